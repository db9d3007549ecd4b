package com.aldanex.app.data;

/**
 * Chooses which ad network, if any, serves ads; NONE turns ads off.
 */
public enum AdProvider {
    NONE, // no ads
    FACEBOOK, // use facebook
    ADMOB // use admob
}
