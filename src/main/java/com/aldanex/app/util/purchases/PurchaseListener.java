/*
 * Callbacks through which IabHelperManager reports prices and purchase outcomes.
 */
package com.aldanex.app.util.purchases;

import java.util.ArrayList;

public interface PurchaseListener {

    void onPurchasePrice(ArrayList<SkuDetails> items);
    void onPurchaseSuccess();
    void onPurchaseFailed();
}
