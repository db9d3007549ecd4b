// Stand-in for the Play billing helper's Purchase: a product the user holds and when it was bought.
package com.aldanex.app.util.purchases;

public class Purchase {
    private final String mSku;
    private final long mPurchaseTime;

    /**
     * Built from a sku and a time. The real Purchase parses the store's purchase JSON.
     */
    public Purchase(String sku, long purchaseTime) {
        mSku = sku;
        mPurchaseTime = purchaseTime;
    }

    public String getSku() {
        return mSku;
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    @Override
    public String toString() {
        return "Purchase:" + mSku + " at " + mPurchaseTime;
    }
}
