package com.aldanex.app.util;

import io.realm.RealmObject;

/**
 * Basic definition for String realm Object.
 *
 */
public class RealmString extends RealmObject {
    /**
     * Realm stores String values inside lists by wrapping each one in this object.
     */
    public String value;

    /**
     * Realm needs a constructor with no arguments.
     */
    public RealmString() {}

    public RealmString(String value) {
        this.value = value;
    }
}
