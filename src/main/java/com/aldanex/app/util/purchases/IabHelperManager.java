/*
 * Wraps the in-app billing helper for one activity: it starts billing setup on construction, then
 * queries owned items, sends subscription prices to a PurchaseListener and stores premium status
 * in UserPreferences. Setup runs asynchronously and sets mSetupSuccess, and until it succeeds
 * checkUserPurchases and launchPurchase do nothing beyond logging. A purchase started by
 * launchPurchase completes only when the host activity forwards its results through
 * onActivityResult. The inner listener then updates preferences and notifies the PurchaseListener.
 * Crashlytics keys are set along the way to describe the billing state in crash reports, and
 * destroy releases the helper.
 */
package com.aldanex.app.util.purchases;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.aldanex.app.data.UserPreferences;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class IabHelperManager {

    private static final String SKU = "android.test.purchased"; // FOR TESTING ONLY
    private static final String SKU_ID_1 = "no_ads_1_month_subscription";
    private static final String SKU_ID_3 = "no_ads_3_months_subscription";
    private static final String SKU_ID_12 = "no_ads_12_months_subscription";

    private static final String SKU_ID_1_PRODUCT = "no_ads_1_month";
    private static final String SKU_ID_3_PRODUCT = "no_ads_3_months";
    private static final String SKU_ID_12_PRODUCT = "no_ads_12_months";

    /**
     * Tags the purchase flow, and onActivityResult passes only results carrying this code on to
     * the helper.
     */
    private static final int PURCHASES_REQUEST_CODE = 101;

    private static final String PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    private IabHelper mIabHelper;
    private Activity mActivity;
    private UserPreferences mPreferences;
    private PurchaseListener mPurchaseListener;

    /**
     * Stays false until the setup callback reports success, and it gates both inventory queries
     * and purchase launches.
     */
    private boolean mSetupSuccess;
    private String mSetupMessage;

    /**
     * Setup begins immediately, but the object can only query or sell once the asynchronous
     * callback has set mSetupSuccess.
     */
    public IabHelperManager(Activity activity) {
        mActivity = activity;
        mPreferences = new UserPreferences(activity);

        mIabHelper = new IabHelper(mActivity, PUBLIC_KEY);
        mSetupMessage = "";

        setup();
    }

    private void setup() {
        mIabHelper.startSetup(result -> {
            mSetupMessage = result.getMessage();

            if (result.isSuccess()) {
                mSetupSuccess = true;

                mIabHelper.test(mActivity);

                // Refreshes premium status as soon as billing is ready, without waiting for a
                // caller to ask.
                checkUserPurchases();
            } else {
                mSetupSuccess = false;
            }
        });
    }

    /**
     * Exceptions of type IllegalArgumentException from dispose are printed rather than thrown, so
     * calling this during teardown does not crash the activity.
     */
    public void destroy() {
        try {
            mIabHelper.dispose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an inventory query for all six product and subscription ids and then returns false at
     * once. The real outcome is written to UserPreferences when the query callback runs. When
     * setup has not succeeded, only the Crashlytics keys are set.
     */
    public boolean checkUserPurchases() {
        // Added for crash logging
        Crashlytics.setBool("setupSuccess", mSetupSuccess);
        Crashlytics.setString("setupMessage", mSetupMessage);

        if (mSetupSuccess) {
            List<String> additionalSKUs = new ArrayList<>();
            additionalSKUs.add(SKU_ID_1_PRODUCT);
            additionalSKUs.add(SKU_ID_3_PRODUCT);
            additionalSKUs.add(SKU_ID_12_PRODUCT);
            additionalSKUs.add(SKU_ID_1);
            additionalSKUs.add(SKU_ID_3);
            additionalSKUs.add(SKU_ID_12);

            mIabHelper.queryInventoryAsync(true, additionalSKUs, (result, inventory) -> {
                // When the query fails, the stored premium flag is left unchanged.
                if (result.isSuccess()) {
                    // Added for crash logging
                    Crashlytics.setBool("inventorySuccess", result.isSuccess());

                    // Get sku item prices
                    ArrayList<SkuDetails> items = new ArrayList<>();
                    // Only the three subscription prices are reported to the listener, in one,
                    // three and twelve month order.
                    SkuDetails oneMonthItem = inventory.getSkuDetails(SKU_ID_1);
                    SkuDetails threeMonthsItem = inventory.getSkuDetails(SKU_ID_3);
                    SkuDetails twelveMonthsItem = inventory.getSkuDetails(SKU_ID_12);
                    items.add(oneMonthItem);
                    items.add(threeMonthsItem);
                    items.add(twelveMonthsItem);

                    // Added for crash logging
                    Crashlytics.setString("skuItems", items.toString());

                    if (mPurchaseListener != null) {
                        mPurchaseListener.onPurchasePrice(items);
                    }

                    List<Purchase> purchaseItems = inventory.getAllPurchases();
                    if (purchaseItems != null && purchaseItems.size() > 0) {
                        // Added for crash logging
                        Crashlytics.setString("purchaseItems", purchaseItems.toString());

                        // Check purchases; stop at the first active one
                        for (Purchase purchase : purchaseItems) {
                            // Owning any subscription counts as premium with no time check, and
                            // the scan stops there.
                            if (TextUtils.equals(purchase.getSku(), SKU_ID_1) || TextUtils.equals(purchase.getSku(), SKU_ID_3) || TextUtils.equals(purchase.getSku(), SKU_ID_12)) {
                                mPreferences.setPremium(true);

                                // Added for crash logging
                                Crashlytics.setString("purchaseActive", purchase.toString());
                                return;
                            } else {
                                // One-time products grant a fixed span of 30, 90 or 360 days.
                                // Unknown ids keep days at 0 and so never grant premium.
                                int days = 0;

                                if (TextUtils.equals(purchase.getSku(), SKU_ID_1_PRODUCT)) {
                                    days = 30;
                                } else if (TextUtils.equals(purchase.getSku(), SKU_ID_3_PRODUCT)) {
                                    days = 90;
                                } else if (TextUtils.equals(purchase.getSku(), SKU_ID_12_PRODUCT)) {
                                    days = 360;
                                } else {
                                    // Added for crash logging
                                    Crashlytics.setString("purchaseUnknown", purchase.toString());
                                }

                                if (days > 0 && isPurchaseActive(purchase, days)) {
                                    mPreferences.setPremium(true);

                                    // Added for crash logging
                                    Crashlytics.setString("purchaseActive", purchase.toString());
                                    return;
                                } else {
                                    // An expired or unknown item clears premium, but the loop goes
                                    // on, so a later active item can still set it. When none is
                                    // active, the last item checked decides.
                                    mPreferences.setPremium(false);
                                }
                            }
                        }
                    } else {
                        // Having no purchases at all means the user is not premium.
                        mPreferences.setPremium(false);

                        // Added for crash logging
                        Crashlytics.setBool("purchaseItemsEmpty", true);
                    }
                }
            });
        }

        // Added for crash logging
        Crashlytics.setBool("isPremium", mPreferences.isPremium());
        Crashlytics.logException(new Exception("CheckUserPurchases"));

        return false;
    }

    /**
     * A purchase is active when its time lies in the past and less than the given number of days
     * ago. For example, 30 days gives 2,592,000,000 ms, so a purchase 10 days old (864,000,000 ms)
     * is active while one 31 days old is not. A purchase time later than now gives a negative
     * difference and counts as inactive.
     */
    protected boolean isPurchaseActive(Purchase purchase, int days) {
        long purchaseTime = purchase.getPurchaseTime();

        long ms = TimeUnit.DAYS.toMillis(days);
        long dateDiff = System.currentTimeMillis() - purchaseTime;

        return dateDiff > 0 && dateDiff < ms;
    }

    public void setPurchaseListener(PurchaseListener purchaseListener) {
        mPurchaseListener = purchaseListener;
    }

    /**
     * Receives the outcome of a purchase flow. It expects setPurchaseListener to have been called
     * before any purchase completes.
     */
    private class IabPurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase info) {
            if (mIabHelper != null) {
                if (result.isFailure()) {
                    Log.d("PurchasesListener", "Purchase error. ");

                    mPurchaseListener.onPurchaseFailed();

                    // A failed flow clears the stored premium flag, even one set earlier by
                    // checkUserPurchases.
                    mPreferences.setPremium(false);
                } else {
                    Log.d("PurchasesListener", "Purchase successful.");

                    mPurchaseListener.onPurchaseSuccess();

                    mPreferences.setPremium(true);
                }
            }
        }
    }

    /**
     * Starts the subscription flow for the chosen span. Nothing happens before setup succeeds, or
     * for UNKNOWN, which has no case. Any exception from the helper is printed and swallowed, so
     * callers get no failure signal.
     */
    public void launchPurchase(PurchaseType purchaseType) {
        try {
            if (mSetupSuccess) {
                switch (purchaseType) {
                    case ONE_MONTH:
                        mIabHelper.launchSubscriptionPurchaseFlow(mActivity, SKU_ID_1, PURCHASES_REQUEST_CODE, new IabPurchaseFinishedListener(), "");
                        break;
                    case THREE_MONTHS:
                        mIabHelper.launchSubscriptionPurchaseFlow(mActivity, SKU_ID_3, PURCHASES_REQUEST_CODE, new IabPurchaseFinishedListener(), "");
                        break;
                    case TWELVE_MONTHS:
                        mIabHelper.launchSubscriptionPurchaseFlow(mActivity, SKU_ID_12, PURCHASES_REQUEST_CODE, new IabPurchaseFinishedListener(), "");
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host activity must forward its results here so that a purchase flow can complete, and
     * only results with PURCHASES_REQUEST_CODE reach the helper.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PURCHASES_REQUEST_CODE) {
            mIabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }
}
