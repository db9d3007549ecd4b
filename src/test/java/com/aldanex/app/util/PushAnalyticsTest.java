/*
 * Robolectric tests that app startup configures Pushwoosh and Appboy, and that PushUtils sends a
 * uid tag and switches the Appboy user to a hash of the mail. They also check that a carousel
 * swipe and opened articles are logged to FirebaseAnalytics. Each test resets singletons and
 * starts the local server. Results are read back through the libraries' recorded state:
 * Pushwoosh's last tags, the Appboy current user and FirebaseAnalytics' logged-event list.
 */
package com.aldanex.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.util.Pair;

import com.aldanex.app.ArticlePagerActivity;
import com.aldanex.app.MainActivity;
import com.aldanex.app.R;
import com.aldanex.app.TestSupport;
import com.appboy.Appboy;
import com.appboy.AppboyLifecycleCallbackListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.notification.PushwooshNotificationSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushAnalyticsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.startServer();
    }

    @Test
    public void startSetsUpPushAndTagsNeedNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These hold because startup already ran when Robolectric created the application.
        assertTrue(PushwooshNotificationSettings.isMultiNotificationMode());
        assertTrue(Pushwoosh.getInstance().isRegistered());
        // Scans Application's private list of lifecycle callbacks for Appboy's listener.
        Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        callbacks.setAccessible(true);
        boolean tracked = false;
        for (Object callback : (List<?>) callbacks.get(app)) {
            tracked |= callback instanceof AppboyLifecycleCallbackListener;
        }
        assertTrue(tracked);
        // the engagement user is the device's ANDROID_ID
        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID),
                Appboy.getInstance(app).getCurrentUser().getUserId());

        // The uid tag is sent while notifications are enabled. Once they are disabled, "reader-43"
        // is not sent and the last tag stays "reader-42".
        PushUtils.sendUID(app, "reader-42");
        assertEquals("reader-42", Pushwoosh.getInstance().getLastTags().getString("uid"));
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        PushUtils.sendUID(app, "reader-43");
        assertEquals("reader-42", Pushwoosh.getInstance().getLastTags().getString("uid"));

        // the user becomes the SHA-256 of the mail as 64 lowercase hex digits (bytes below 0x10 keep their 0)
        String hash = "d108b279434fe1d54ac0f1da633564604b26c2e0e221d108b0fbadb87aba02c0";
        PushUtils.linkUserMailToAppboyUser(app, "reader@example.com");
        assertEquals(hash, Appboy.getInstance(app).getCurrentUser().getUserId());
        // An empty mail leaves the current user unchanged.
        PushUtils.linkUserMailToAppboyUser(app, "");
        assertEquals(hash, Appboy.getInstance(app).getCurrentUser().getUserId());
    }

    @Test
    public void carouselSwipeAndOpenedArticleAreLogged() throws Exception {
        // The logged-event list carries over between tests, so it is cleared first. lastEvent then
        // sees only this test's events.
        FirebaseAnalytics.getLoggedEvents().clear();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the carousel has more than one page, so setCurrentItem(1) is a real swipe.
        TestSupport.waitFor(() -> {
            ViewPager pager = (ViewPager) main.findViewById(R.id.featured_pager);
            return pager != null && pager.getAdapter().getCount() > 1;
        });
        ((ViewPager) main.findViewById(R.id.featured_pager)).setCurrentItem(1);
        // lastEvent returns null unless the newest event is "ga_event". In that case the getString
        // call below throws rather than failing an assertion.
        Bundle swipe = lastEvent("ga_event");
        assertEquals("SwipeEvent", swipe.getString("category"));
        assertEquals("Featuredswipe", swipe.getString("action"));

        // Opens the article with nid 107 directly.
        Robolectric.buildActivity(ArticlePagerActivity.class, new Intent(main, ArticlePagerActivity.class)
                .putExtra("nid", 107L).putExtra("sectionTitle", "News").putExtra("sectionName", "news")).setup();
        // each loaded page (the opened one and its neighbours) registers its screen, spaces removed
        TestSupport.waitFor(() -> FirebaseAnalytics.getLoggedEvents().stream().anyMatch(e ->
                e.first.equals(FirebaseAnalytics.Event.VIEW_ITEM)
                        && "SCREEN_V2".equals(e.second.getString(FirebaseAnalytics.Param.ITEM_CATEGORY))
                        && "CorvoTwoupdatebringsanewkeyboardshortcutmenu".equals(e.second.getString(FirebaseAnalytics.Param.ITEM_NAME))));
    }

    /**
     * Returns the bundle of the newest event only when its name matches. It returns null for an
     * empty list or for a different name.
     */
    private static Bundle lastEvent(String name) {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getLoggedEvents();
        Pair<String, Bundle> last = events.isEmpty() ? null : events.get(events.size() - 1);
        return last != null && last.first.equals(name) ? last.second : null;
    }
}
