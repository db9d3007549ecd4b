// Stand-in for the Play billing helper IabHelper (the billing service can't be had here). It
// answers "unpaid": setup succeeds, queries return the store's products with their prices and no
// purchases, and every purchase flow fails. Only a test can add a held purchase
// (addPurchaseForTest). Callbacks of setup and queries arrive on the main thread, as with the
// real service.
package com.aldanex.app.util.purchases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    /** The products the store offers: sku, price. */
    private static final String[][] STORE_PRODUCTS = {
            {"no_ads_1_month", "$0.99"},
            {"no_ads_3_months", "$2.49"},
            {"no_ads_12_months", "$7.99"},
            {"no_ads_1_month_subscription", "$0.99"},
            {"no_ads_3_months_subscription", "$2.49"},
            {"no_ads_12_months_subscription", "$7.99"},
    };

    private static final List<Purchase> sPurchases = new ArrayList<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupDone;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * The key is ignored here. The real helper checks purchase signatures against it.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** Test only: makes the store report this purchase as held. */
    public static void addPurchaseForTest(Purchase purchase) {
        sPurchases.add(purchase);
    }

    /** Test only: drops the purchases added with addPurchaseForTest. */
    public static void clearPurchasesForTest() {
        sPurchases.clear();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(() -> {
            mSetupDone = true;
            listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
        });
    }

    /**
     * Checks that setup has finished; throws IllegalStateException otherwise.
     */
    public void test(Activity activity) {
        checkSetupDone("test");
    }

    public void dispose() {
        mSetupDone = false;
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        mHandler.post(() -> {
            Inventory inventory = new Inventory();
            if (querySkuDetails) {
                for (String[] product : STORE_PRODUCTS) {
                    if (moreSkus.contains(product[0])) {
                        inventory.addSkuDetails(new SkuDetails(product[0], product[1]));
                    }
                }
            }
            for (Purchase purchase : sPurchases) {
                inventory.addPurchase(purchase);
            }
            listener.onQueryInventoryFinished(
                    new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
        });
    }

    /**
     * Purchases can't be made here: the listener is told the flow failed.
     */
    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        // The listener is called at once, on the caller's thread. The real helper reports through
        // handleActivityResult after the purchase screen closes.
        listener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_ERROR,
                "Purchases are not available: " + sku), null);
    }

    /**
     * No purchase flow is ever started here, so no activity result belongs to this helper.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }
}
