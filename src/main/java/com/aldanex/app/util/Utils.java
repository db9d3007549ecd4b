package com.aldanex.app.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmList;

/**
 * General helpers: device detection and list conversions.
 */
public class Utils {

    /**
     * True on a BlackBerry KEYone (model names BBB100-*).
     */
    public static boolean deviceIsBlackberryKeyone() {
        // The manufacturer is compared ignoring case, but the model must start with BBB100
        // exactly.
        return "BlackBerry".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL.startsWith("BBB100");
    }

    public static List<String> realmStringListToList(RealmList<RealmString> realmStrings) {
        List<String> list = new ArrayList<>();
        for (RealmString realmString : realmStrings) {
            list.add(realmString.value);
        }
        return list;
    }

    /**
     * Joins the items with commas, e.g. [1, 2, 3] gives "1,2,3".
     */
    public static String serializeList(List<?> list) {
        // An empty list gives "". Items are written with their toString, and null as "null".
        return android.text.TextUtils.join(",", list);
    }
}
