// Stand-in for the Pushwoosh push SDK's vibration setting for notifications.
package com.pushwoosh.notification;

public enum VibrateType {
    DEFAULT_MODE, // vibrate only when the phone is in vibrate mode
    ALWAYS
}
