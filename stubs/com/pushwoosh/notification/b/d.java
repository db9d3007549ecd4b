// Stand-in for the Pushwoosh push SDK's internal notification effects interface, which the app's
// NotificationEffectsApplier implements: lights, sound and vibration of a notification.
package com.pushwoosh.notification.b;

import android.app.Notification;
import android.net.Uri;

import com.pushwoosh.notification.PushMessage;
import com.pushwoosh.notification.VibrateType;

interface d {
    void a(Notification notification, int color, int ledOnMs, int ledOffMs);

    void a(Notification notification, Uri soundUri, boolean soundOn);

    void a(Notification notification, VibrateType vibrateType, boolean vibrationOn);

    void a(String title, String message, String ticker, PushMessage pushMessage);
}
