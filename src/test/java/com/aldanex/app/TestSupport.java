package com.aldanex.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.aldanex.app.data.ForumData;
import com.aldanex.app.data.NewsDataSource;
import com.aldanex.app.util.PreferenceHelper;
import com.aldanex.app.view.presenter.NewsCategoryPresenter;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;

import server.StubServer;

/** Shared by the tests: the stand-in server, waiting for background work, per-test singletons. */
public final class TestSupport {

    /**
     * Set by startServer() and cleared by stopServer(); it keeps a second start off the same port
     * within one run.
     */
    private static boolean sServerStarted;

    private TestSupport() {
    }

    /** Starts the stand-in server once per test run, on the port the build's endpoints name. */
    public static synchronized void startServer() throws Exception {
        // Later calls in the same run do nothing while the flag is set.
        if (!sServerStarted) {
            StubServer.start(port());
            sServerStarted = true;
        }
    }

    /** Stops the stand-in server, so requests fail until startServer() runs again. */
    public static synchronized void stopServer() {
        StubServer.stop();
        // Cleared so the next startServer() starts the server again.
        sServerStarted = false;
    }

    public static int port() throws Exception {
        return new URL(BuildConfig.API_URL).getPort();
    }

    /** Runs the main looper until the condition holds; background requests post their results there. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 15 s limit. The condition is checked after each idle, so one that already holds returns
        // without any sleep.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idle before checking: results posted to the main looper only run when it is drained.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // A short pause gives background threads time to post before the next idle.
            Thread.sleep(50);
        }
    }

    /** The options menu that the activity's action bar (the theme's, not a layout's Toolbar) shows. */
    public static Menu actionBarMenu(AppCompatActivity activity) {
        // Fails with a clear message here rather than a NullPointerException on the lookup below.
        if (activity.getSupportActionBar() == null) {
            throw new AssertionError("no action bar");
        }
        // Drains queued work first, so a pending menu rebuild runs before the menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        // R.id.action_bar is the Toolbar inside the decor view that backs the support action bar;
        // its menu is the options menu.
        return ((Toolbar) activity.getWindow().getDecorView().findViewById(R.id.action_bar)).getMenu();
    }

    /** Drops the singletons that hold the previous test's Application. */
    public static void resetSingletons() throws Exception {
        // Each field is set to null, so nothing built on the previous test's Application is
        // reused.
        clear(NewsDataSource.class, "instance");
        clear(PreferenceHelper.class, "instance");
        clear(ForumData.class, "instance");
        // A terms dialog shown in an earlier test's run of the app is not up in this one
        ReflectionHelpers.setStaticField(NewsCategoryPresenter.class, "sTosShowing", false);
    }

    private static void clear(Class<?> type, String name) throws Exception {
        // Throws NoSuchFieldException if the field is renamed, which fails setup rather than
        // leaving a stale singleton.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A static field, so the receiver is null.
        field.set(null, null);
    }
}
