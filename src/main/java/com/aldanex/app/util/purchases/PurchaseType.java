/*
 * Subscription spans a user can buy, with fromValue turning a string choice into one.
 */
package com.aldanex.app.util.purchases;

import android.text.TextUtils;

public enum PurchaseType {

    ONE_MONTH("1"),
    THREE_MONTHS("3"),
    TWELVE_MONTHS("12"),
    UNKNOWN("-1");

    private String value;

    PurchaseType(String value) {
        this.value = value;
    }

    /**
     * Matches zero-based strings rather than the stored values, so "1" yields THREE_MONTHS, and
     * null or anything else yields UNKNOWN.
     */
    public static PurchaseType fromValue(String value) {
        if (TextUtils.equals(value, "0"))
            return PurchaseType.ONE_MONTH;

        if (TextUtils.equals(value, "1"))
            return PurchaseType.THREE_MONTHS;

        if (TextUtils.equals(value, "2"))
            return PurchaseType.TWELVE_MONTHS;

        return PurchaseType.UNKNOWN;
    }
}
