/*
 * Robolectric test that takes MainActivity through setup and checks the start screen: the toolbar
 * title, the home fragment in the content frame, the six drawer entries in order, and a home list
 * that ends up with more than one item. Before each test, setUp resets TestSupport's singletons
 * and starts its server.
 */
package com.aldanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.aldanex.app.view.fragment.GamestashHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.startServer();
    }

    @Test
    public void launcherShowsHomeWithToolbarAndDrawerEntries() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Home", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof GamestashHomeFragment);

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        String[] entries = {"Home", "News", "Device hub", "Saved", "Forums", "Remove ads"};
        // The size is checked first, so an extra or missing drawer entry fails as a count mismatch
        // rather than an index error.
        assertEquals(entries.length, menu.size());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], menu.getItem(i).getTitle().toString());
        }

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The list is filled after setup returns, so the test polls until more than one item is
        // present instead of asserting at once.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 1);
    }
}
