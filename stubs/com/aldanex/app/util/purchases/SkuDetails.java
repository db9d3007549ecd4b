// Stand-in for the Play billing helper's SkuDetails: a product offered in the store and its price.
package com.aldanex.app.util.purchases;

public class SkuDetails {
    private final String mItemType;
    private final String mSku;
    private final String mPrice;
    private final String mTitle;

    public SkuDetails(String itemType, String sku, String price, String title) {
        mItemType = itemType;
        mSku = sku;
        mPrice = price;
        mTitle = title;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mSku + " " + mPrice;
    }
}
