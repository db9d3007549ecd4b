/*
 * Wraps two messaging SDKs: Pushwoosh for push registration, badge clearing and tags, and Appboy
 * for session tracking and user identity. Every Pushwoosh call other than the startup setting runs
 * only when NotificationManagerCompat reports that notifications are enabled for the app. Each
 * Pushwoosh call catches its exceptions and prints them rather than passing them on. The Appboy
 * linking methods switch the current Appboy user to either the device ANDROID_ID or a SHA-256 hex
 * hash of a mail address, and flush data at once whenever the id changes.
 */
package com.aldanex.app.util;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.appboy.Appboy;
import com.appboy.AppboyLifecycleCallbackListener;
import com.appboy.configuration.AppboyConfig;
import com.appboy.support.AppboyLogger;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.badge.PushwooshBadge;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.notification.PushwooshNotificationSettings;
import com.pushwoosh.tags.TagsBundle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushUtils {

    private static final String TAG_UID = "uid";

    public static void onStartup(final Context context) {
        try {
            // Turns on Pushwoosh's multi-notification mode; if that throws, the exception is
            // printed and startup continues.
            PushwooshNotificationSettings.setMultiNotificationMode(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initPush(Context context, boolean clearBadge) {
        try {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // When the user has turned notifications off, no registration call is made at all.
            if (notificationManager.areNotificationsEnabled()) {
                Pushwoosh.getInstance().registerForPushNotifications();
                if (clearBadge) {
                    // The badge is reset only together with a registration.
                    PushwooshBadge.setBadgeNumber(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disablePush(Context context) {
        try {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // Unregistering is also gated on notifications being enabled, so with notifications
            // off no unregister call is sent.
            if (notificationManager.areNotificationsEnabled()) {
                Pushwoosh.getInstance().unregisterForPushNotifications();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendUID(Context context, String uid) {
        // The uid is stored under the tag key "uid" and goes through sendTags, so it is also
        // dropped when notifications are disabled.
        final TagsBundle tags = new TagsBundle.Builder().putString(TAG_UID, uid).build();
        sendTags(context, tags);
    }

    public static void sendTags(Context context, final TagsBundle tags) {
        try {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            if (notificationManager.areNotificationsEnabled()) {
                Pushwoosh.getInstance().sendTags(tags, new Callback<Void, PushwooshException>() {
                    @Override
                    public void process(@NonNull Result<Void, PushwooshException> result) {
                        // The result is only logged; a failure never reaches the caller.
                        Log.d("Push", "Tags registered result: " + result.toString() + " tags " +  tags.toString());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackAppboySession(Application application) {
        // Appboy's own GCM registration is turned off, and Appboy handles push deep links itself.
        AppboyConfig config = new AppboyConfig.Builder().setGcmMessagingRegistrationEnabled(false).setHandlePushDeepLinksAutomatically(true).build();
        Appboy.configure(application, config);
        application.registerActivityLifecycleCallbacks(new AppboyLifecycleCallbackListener());
        // Sets Appboy's log output to verbose.
        AppboyLogger.setLogLevel(Log.VERBOSE);
    }

    public static void linkAndroidIdToAppboyUser(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The ids are compared ignoring case, and the user is changed and flushed only when they
        // differ, so repeated calls with the same id do nothing.
        if (!androidId.equalsIgnoreCase(Appboy.getInstance(context).getCurrentUser().getUserId())) {
            Appboy.getInstance(context).changeUser(androidId);
            Appboy.getInstance(context).requestImmediateDataFlush();
        }
    }

    public static void linkUserMailToAppboyUser(Context context, String mail) {
        String userMailHash = getHash(mail);
        String currentUserId = Appboy.getInstance(context).getCurrentUser().getUserId();
        // An empty hash, from an empty or null mail or a missing algorithm, never replaces the
        // current user.
        if (!TextUtils.isEmpty(userMailHash) && !userMailHash.equalsIgnoreCase(currentUserId)) {
            Appboy.getInstance(context).changeUser(userMailHash);
            Appboy.getInstance(context).requestImmediateDataFlush();
        }
    }

    private static String getHash(String text) {

        if(TextUtils.isEmpty(text)){
            return "";
        }

        String hash = "";

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // String.getBytes uses the platform default charset, which is UTF-8 on Android.
            md.update(text.getBytes());

            byte[] byteData = md.digest();

            //convert the byte to hex format
            hash = bytesToHexString(byteData);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }

        return hash;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for(int i=0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0 to 255. A byte of -1 becomes "ff",
            // and 10 becomes "a", which is padded to "0a", so a 32-byte digest always yields 64
            // hex characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                // could use a for loop, but we're only dealing with a single byte
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
