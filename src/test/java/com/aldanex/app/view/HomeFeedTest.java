package com.aldanex.app.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.aldanex.app.MainActivity;
import com.aldanex.app.R;
import com.aldanex.app.TestSupport;
import com.aldanex.app.data.RealmArticle;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.startServer();
    }

    @Test
    public void explore() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 1);
        System.out.println("XX count " + list.getAdapter().getItemCount() + " children " + list.getChildCount());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("XX stored " + RealmExtensionsKt.query(new RealmArticle(), q -> Unit.INSTANCE).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("XX children " + list.getChildCount() + " h=" + list.getHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.news_heading);
            System.out.println("XX row " + list.getChildAdapterPosition(list.getChildAt(i)) + " " + (t == null ? null : t.getText()));
        }
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.news_heading);
            System.out.println("XX row " + list.getChildAdapterPosition(list.getChildAt(i)) + " " + (t == null ? null : t.getText()));
        }
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrollStateChanged(RecyclerView r, int st) { System.out.println("XX state " + st); }
        });
        list.smoothScrollBy(0, 50);
        System.out.println("XX state now " + list.getScrollState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("XX stored after scroll " + RealmExtensionsKt.query(new RealmArticle(), q -> Unit.INSTANCE).size() + " state " + list.getScrollState());
    }
}
