/*
 * Exercises the app's helper code under Robolectric: cache clearing, the file log, inline HTML
 * images, custom tabs, text and date helpers, density conversion, the HTML template, the push
 * library's notification effects and the ad-interval preference. Before every test, setUp resets
 * shared instances and starts the local server, so the image fetches to BuildConfig.API_URL have
 * something to answer them. Results that arrive later, such as log lines or downloaded images, are
 * awaited with TestSupport.waitFor on a condition instead of being asserted at once.
 */
package com.aldanex.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.aldanex.app.BuildConfig;
import com.aldanex.app.ChromeCustomTabsService;
import com.aldanex.app.TestSupport;
import com.aldanex.app.Writter;
import com.aldanex.app.data.Article;
import com.aldanex.app.data.NewsDataSource;
import com.pushwoosh.internal.platform.AndroidPlatformModule;
import com.pushwoosh.notification.VibrateType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric supplies working Android classes such as TextView, Html and Notification, and its
 * shadows expose started intents, bound service connections, logs and granted permissions to the
 * assertions.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * Taken from Robolectric only after the reset and server start in setUp, so every test begins
     * with the same application state.
     */
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        // Runs first so that instances created by an earlier test, such as the data source, the
        // log or the preferences, do not carry their state into this one.
        TestSupport.resetSingletons();
        TestSupport.startServer();
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void cacheLogInlineImagesAndCustomTabsWork() throws Exception {
        NewsDataSource store = NewsDataSource.getInstance(mApp);
        Article saved = new Article();
        saved.nid = 77;
        saved.saved = true;
        store.toggleArticleSave(saved);
        // The article saved above must be gone from the store straight after clearCache, while the
        // "Cache clear complete" line under the empty log tag can appear later, so the test waits
        // for it.
        new StorageHelper(mApp).clearCache();
        assertNull(store.getArticle(77));
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("").stream().anyMatch(l -> l.msg.equals("Cache clear complete")));

        Writter log = Writter.get(mApp);
        // Only the "0: " prefix of initialize's returned string is checked; once it has run, write
        // appends one line per call to test/test.txt under the external files directory.
        assertTrue(log.initialize(mApp, true).startsWith("0: "));
        log.write("Sync", "started");
        log.write("Sync", "done");
        File file = new File(mApp.getExternalFilesDir(null), "test/test.txt");
        List<String> lines = Files.readAllLines(file.toPath());
        assertEquals(2, lines.size());
        // Each line holds a bracketed date and time, then the bracketed tag, then the message, so
        // the second write gives "[dd/dd/dddd dd:dd:dd][Sync] done".
        assertTrue(lines.get(1).matches("\\[\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d]\\[Sync] done"));
        // Calling initialize again with true empties the log file, which leaves a length of 0
        // bytes.
        log.initialize(mApp, true);
        assertEquals(0, file.length());

        TextView text = new TextView(mApp);
        // InlineImageGetter is the image getter Html.fromHtml calls for the img tag, so the
        // resulting ImageSpan holds a URLDrawable placeholder.
        text.setText(Html.fromHtml("<p>Chart <img src=\"" + BuildConfig.API_URL + "files/inline.png\"></p>",
                new InlineImageGetter(text, mApp), null));
        final URLDrawable image = (URLDrawable) ((Spanned) text.getText())
                .getSpans(0, text.length(), ImageSpan.class)[0].getDrawable();
        // Before the download finishes, the placeholder has no inner drawable and is 16 pixels
        // wide; once the image arrives, the bounds are reset to the loaded image's 3 by 2 size.
        assertNull(image.drawable);
        assertEquals(16, image.getBounds().width());
        TestSupport.waitFor(() -> image.drawable != null);
        assertEquals(3, image.getBounds().width());
        assertEquals(2, image.getBounds().height());

        // The launch needs a real Activity, because the custom-tab intent is started from it and
        // read back through its shadow.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChromeCustomTabsService tabs = new ChromeCustomTabsService(activity, ChromeCustomTabsService.DISCLAIMER_DEFAULT_URL);
        // The warm-up binds a service with the tabs object itself as the ServiceConnection, which
        // is why that object is looked up among the application's bound connections.
        tabs.initWarmup();
        assertTrue(shadowOf(mApp).getBoundServiceConnections().contains(tabs));
        tabs.launchUrl("https://www.newsportal.example/deals");
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://www.newsportal.example/deals", tab.getDataString());
        // The tab intent carries the toolbar colour #154F86 and asks for the page title to be
        // shown.
        assertEquals(Color.parseColor("#154F86"), tab.getIntExtra(CustomTabsIntent.EXTRA_TOOLBAR_COLOR, 0));
        assertEquals(CustomTabsIntent.SHOW_PAGE_TITLE, tab.getIntExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE, 0));
    }

    @Test
    public void inlineImagesLoadingTogetherEachFillTheirOwnPlaceholder() throws Exception {
        TextView text = new TextView(mApp);
        text.setText(Html.fromHtml("<p><img src=\"" + BuildConfig.API_URL + "files/a.png\"><img src=\""
                + BuildConfig.API_URL + "files/b.png\"></p>", new InlineImageGetter(text, mApp), null));
        // Both images are requested together, and each span's own URLDrawable must end up with a
        // drawable, so neither load may land in the other's placeholder.
        ImageSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
        TestSupport.waitFor(() -> ((URLDrawable) spans[0].getDrawable()).drawable != null
                && ((URLDrawable) spans[1].getDrawable()).drawable != null);
    }

    @Test
    public void relativeDatesTrimmingAndInsertions() {
        // getPublishedAgo takes epoch seconds, so the current time in milliseconds is divided by
        // 1000.
        long now = System.currentTimeMillis() / 1000L;
        // 90 seconds is 1.5 minutes and reads "2m", and 5400 seconds is 1.5 hours and reads "2h",
        // so a half unit shows as the next whole count; 730 days less 1000 seconds still reads
        // "2y".
        assertEquals("2m", TextUtils.getPublishedAgo(now - 90));
        assertEquals("2h", TextUtils.getPublishedAgo(now - 5400));
        assertEquals("3d", TextUtils.getPublishedAgo(now - 3 * 86400));
        assertEquals("2y", TextUtils.getPublishedAgo(now - 2 * 365 * 86400L - 1000));

        // Only trailing whitespace, newline and tab included, is removed, and the leading space
        // stays; a string of spaces gives "" and null gives "" rather than an exception.
        assertEquals(" a b", TextUtils.trimTrailingWhitespace(" a b \n\t").toString());
        assertEquals("", TextUtils.trimTrailingWhitespace("  ").toString());
        assertEquals("", TextUtils.trimTrailingWhitespace(null).toString());

        String page = "<html><body><p>x</p></body><body></html>";
        // The page holds "<body>" twice, and the insertion goes only after the first occurrence.
        assertEquals("<html><body><hr><p>x</p></body><body></html>", TextUtils.insertAfterPattern(page, "<body>", "<hr>"));
        assertEquals("<html><body><p>x</p><hr></body><body></html>", TextUtils.insertBeforePattern(page, "</body>", "<hr>"));
        // A pattern that is not found, like an empty pattern on the next line, returns the page
        // unchanged.
        assertEquals(page, TextUtils.insertAfterPattern(page, "<main>", "<hr>"));
        assertEquals(page, TextUtils.insertBeforePattern(page, "", "<hr>"));
        // a pattern at the very start is found too
        assertEquals("<body><hr></body>", TextUtils.insertAfterPattern("<body></body>", "<body>", "<hr>"));
        assertEquals("<hr><body>", TextUtils.insertBeforePattern("<body>", "<body>", "<hr>"));
    }

    @Test
    public void dpAndPxConvertWithTheDisplayDensity() {
        // xhdpi means density 2, so 10 dp is 20 px and 20 px is 10 dp; the font scale of 1.5 and
        // the xdpi of 267 are set to show that neither changes the result.
        RuntimeEnvironment.setQualifiers("xhdpi");
        RuntimeEnvironment.setFontScale(1.5f);
        mApp.getResources().getDisplayMetrics().xdpi = 267f;
        assertEquals(20, TextUtils.dpToPx(mApp, 10));
        assertEquals(10, TextUtils.pxToDp(mApp, 20));
    }

    @Test
    public void templateKeepsMissingKeysAndTakesDollarValuesLiterally() {
        Map<String, String> values = new HashMap<>();
        // The values contain $1, $0 and a backslash, which must land in the page as written rather
        // than be read as group references or escapes.
        values.put("TITLE", "Save $1 on C:\\cases");
        values.put("CONTENT", "<p>$0 shipping</p>");
        String page = new SimpleTemplate(mApp, "article_template").applyMapping(values);
        assertTrue(page.contains("<title>Save $1 on C:\\cases</title>"));
        assertTrue(page.contains("<div class=\"content\"><p>$0 shipping</p></div>"));
        // AUTHOR has no value in the map, so its placeholder stays in the page untouched.
        assertTrue(page.contains("<meta name=\"author\" content=\"@{{AUTHOR}}\">"));
        // A template name that cannot be loaded makes applyMapping return null.
        assertNull(new SimpleTemplate(mApp, "no_such_template").applyMapping(values));
    }

    @Test
    public void notificationEffectsSetLightsSoundAndPermittedVibration() throws Exception {
        AndroidPlatformModule.init(mApp);
        // The applier and its methods are reached by reflection; the three methods share one name
        // and are told apart only by their parameter types.
        Class<?> type = Class.forName("com.pushwoosh.notification.b.NotificationEffectsApplier");
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object applier = constructor.newInstance();
        Method lights = type.getMethod("a", Notification.class, int.class, int.class, int.class);
        Method sound = type.getMethod("a", Notification.class, Uri.class, boolean.class);
        Method vibrate = type.getMethod("a", Notification.class, VibrateType.class, boolean.class);
        lights.setAccessible(true);
        sound.setAccessible(true);
        vibrate.setAccessible(true);

        Notification notification = new Notification();
        // The lights call sets FLAG_SHOW_LIGHTS, the colour, and the on and off times in
        // milliseconds.
        lights.invoke(applier, notification, Color.RED, 300, 700);
        assertEquals(Notification.FLAG_SHOW_LIGHTS, notification.flags & Notification.FLAG_SHOW_LIGHTS);
        assertEquals(Color.RED, notification.ledARGB);
        assertEquals(300, notification.ledOnMS);
        assertEquals(700, notification.ledOffMS);

        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // With false, only the given sound Uri is stored; with true, DEFAULT_SOUND is also added
        // to defaults.
        sound.invoke(applier, notification, tone, false);
        assertEquals(tone, notification.sound);
        assertEquals(0, notification.defaults & Notification.DEFAULT_SOUND);
        sound.invoke(applier, notification, tone, true);
        assertEquals(Notification.DEFAULT_SOUND, notification.defaults & Notification.DEFAULT_SOUND);

        // vibration needs the VIBRATE permission; DEFAULT_MODE follows the ringer
        vibrate.invoke(applier, notification, VibrateType.ALWAYS, false);
        // The same Notification is reused throughout, so each check masks only the DEFAULT_VIBRATE
        // bit; without the VIBRATE permission, even ALWAYS leaves it clear.
        assertEquals(0, notification.defaults & Notification.DEFAULT_VIBRATE);
        shadowOf(mApp).grantPermissions(Manifest.permission.VIBRATE);
        AudioManager audio = (AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        vibrate.invoke(applier, notification, VibrateType.DEFAULT_MODE, false);
        // With the permission granted and a normal ringer, DEFAULT_MODE still adds no vibration;
        // only the vibrate ringer mode below sets the bit.
        assertEquals(0, notification.defaults & Notification.DEFAULT_VIBRATE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        vibrate.invoke(applier, notification, VibrateType.DEFAULT_MODE, false);
        assertEquals(Notification.DEFAULT_VIBRATE, notification.defaults & Notification.DEFAULT_VIBRATE);
    }

    @Test
    public void adIntervalIsReadFromItsTextPreference() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(mApp);
        // With nothing stored, the interval is 5.
        assertEquals(5, prefs.getAdInterval());
        // The setting is stored as the text "8" under prefs_ad_interval in AldaNexPrefs, and the
        // instance already read from sees it, so the value is read again on each call and not kept
        // from the first read.
        mApp.getSharedPreferences("AldaNexPrefs", Context.MODE_PRIVATE).edit().putString("prefs_ad_interval", "8").commit();
        assertEquals(8, prefs.getAdInterval());
    }
}
