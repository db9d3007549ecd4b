// Stand-in for the Pushwoosh push SDK's internal permission check used before vibrating.
package com.pushwoosh.internal.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import com.pushwoosh.internal.platform.AndroidPlatformModule;

public class f {
    /**
     * Whether the app holds the VIBRATE permission.
     */
    public static boolean a() {
        return AndroidPlatformModule.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.VIBRATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
