/*
 * Declares five constants as a plain enum, with no fields or methods.
 */
package com.aldanex.app.data;

public enum AppType {
    AC,
    CB,
    WP,
    GS,
    IM
}
