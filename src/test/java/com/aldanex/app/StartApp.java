/*
 * Starts StubServer on the port named in BuildConfig.API_URL and launches MainActivity under
 * Robolectric. It then lets the main looper run for about three seconds, lays the window out at a
 * fixed 480 by 800, prints the visible texts of the screen and of any showing dialog, and renders
 * the screen to target/screen.png. The server is stopped in a finally block, so a failure anywhere
 * after the start still frees the port.
 */
package com.aldanex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * The README's start command (not part of the suite): starts the stand-in server, launches MainActivity
 * under Robolectric, prints the texts of the visible screen (and of a dialog over it) and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start(new URL(BuildConfig.API_URL).getPort());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Thirty rounds of idling with a 100 ms sleep between them give background requests
            // about three seconds to post their results; a single idle would only run what is
            // already queued.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            // Fixes the decor view at the same 480 by 800 size as the bitmap drawn below, so the
            // printed tree and the image share one layout.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            System.out.println("=== Visible screen ===");
            print(root);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("=== Dialog ===");
                print(dialog.getWindow().getDecorView());
            }
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== Wrote target/screen.png ===");
        } finally {
            StubServer.stop();
        }
    }

    /**
     * Depth-first walk that prints each non-empty TextView text in child order. isShown is false
     * when the view or any ancestor is not visible, so returning here skips a whole hidden
     * subtree.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
