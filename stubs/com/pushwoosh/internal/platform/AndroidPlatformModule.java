// Stand-in for the Pushwoosh push SDK's internal platform module: gives the SDK's code the
// application context and system services. The real SDK sets itself up from its own manifest
// entry; here a test calls init(Context).
package com.pushwoosh.internal.platform;

import android.content.Context;
import android.media.AudioManager;

public class AndroidPlatformModule {
    private static Context sContext;
    private static final ManagerProvider sManagerProvider = new ManagerProvider();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public static ManagerProvider getManagerProvider() {
        return sManagerProvider;
    }

    public static class ManagerProvider {
        /**
         * The AudioManager, or null before init.
         */
        public AudioManager k() {
            return sContext == null ? null : (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
        }
    }
}
