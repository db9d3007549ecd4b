package com.aldanex.app;

import android.provider.Settings;

/**
 * The app as a device runs it: a device has an ANDROID_ID, which Robolectric's host leaves unset.
 * Named in robolectric.properties, so every test and the start command use it.
 */
public class DeviceApp extends App {

    @Override
    public void onCreate() {
        // Written before super.onCreate(), so the app's start-up already finds an ANDROID_ID set.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b9c4e81d07a36");
        super.onCreate();
    }
}
