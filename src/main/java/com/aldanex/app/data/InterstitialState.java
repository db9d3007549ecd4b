/*
 * Five states an interstitial can be in, declared from NOT_INIT to CLOSED.
 */
package com.aldanex.app.data;

public enum InterstitialState {
    NOT_INIT,
    LOADING,
    SHOWN,
    INACTIVE,
    CLOSED
}
