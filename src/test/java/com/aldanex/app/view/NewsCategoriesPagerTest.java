/*
 * Opens News from the drawer and checks that the pager fragment replaces the content, that the
 * title is "News", and that there is one tab per AppConfig.getNewsSections entry, each titled by
 * its sectionTitle. Each tab's list must then show the expected articles in order, and laying out
 * a tab's list prefetches that tab's first screenful into Realm. Finally, a pager built with a
 * single section hides the tab strip and has one page.
 */
package com.aldanex.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldanex.app.AppConfig;
import com.aldanex.app.MainActivity;
import com.aldanex.app.R;
import com.aldanex.app.TestSupport;
import com.aldanex.app.data.NewsSection;
import com.aldanex.app.view.adapter.NewsViewHolder;
import com.aldanex.app.view.fragment.NewsCategoriesPagerFragment;
import com.aldanex.app.view.fragment.NewsCategoryFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** News (drawer): the category pager, one tab per configured section, each a list of its section. */
@RunWith(RobolectricTestRunner.class)
public class NewsCategoriesPagerTest {

    /**
     * Each test starts with reset shared instances and a running server, as in HomeFeedTest.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        TestSupport.startServer();
    }

    @Test
    public void newsShowsOneTabPerSectionEachListingThatSection() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.showDrawerItem(R.id.nav_news);
        // The screen switch finishes some time after showDrawerItem returns, so the test waits
        // until the pager view exists.
        TestSupport.waitFor(() -> activity.findViewById(R.id.news_categories_pager) != null);
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(screen instanceof NewsCategoriesPagerFragment);
        assertEquals("News", activity.getSupportActionBar().getTitle().toString());

        List<NewsSection> sections = AppConfig.getNewsSections();
        TabLayout tabs = (TabLayout) screen.getView().findViewById(R.id.tabs);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(sections.size(), tabs.getTabCount());
        for (int i = 0; i < sections.size(); i++) {
            assertEquals(sections.get(i).sectionTitle, tabs.getTabAt(i).getText().toString());
        }

        Map<Long, JsonObject> byNid = new HashMap<>();
        for (JsonObject article : HomeFeedTest.serverArticles()) byNid.put(article.get("nid").getAsLong(), article);
        // "news" (a section, with the carousel as row 0) and "reviews" (a category, no carousel).
        long[][] expected = {{101, 107, 102, 105, 103}, {104, 106}};
        // The rows before the first article in each tab: 1 for the carousel in "news", 0 in
        // "reviews".
        int[] firstRow = {1, 0};
        ViewPager pager = (ViewPager) screen.getView().findViewById(R.id.news_categories_pager);
        for (int tab = 0; tab < expected.length; tab++) {
            // instantiateItem returns the fragment for that position, so its list can be read even
            // for a tab that is not selected.
            NewsCategoryFragment page = (NewsCategoryFragment) pager.getAdapter().instantiateItem(pager, tab);
            RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.recyclerview);
            // For "news" this is 5 articles plus the carousel, so 6 rows; for "reviews" it is 2.
            int rows = expected[tab].length + firstRow[tab];
            TestSupport.waitFor(() -> list.getAdapter().getItemCount() == rows);
            List<String> titles = new ArrayList<>();
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < expected[tab].length; i++) {
                titles.add(byNid.get(expected[tab][i]).get("title").getAsString());
                // Each article is read through HomeFeedTest.row, which scrolls to the row and
                // binds it before the title is taken.
                shown.add(((NewsViewHolder) HomeFeedTest.row(list, i + firstRow[tab])).titleView.getText().toString());
            }
            assertEquals(titles, shown);
        }
        // A tab's first screenful is prefetched once its list is laid out (the home showed only 101).
        TestSupport.waitFor(() -> HomeFeedTest.stored(104) != null);

        // The first section is copied into an ArrayList, which is the list type newInstance takes.
        ArrayList<NewsSection> one = new ArrayList<>(sections.subList(0, 1));
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, NewsCategoriesPagerFragment.newInstance(one, "News")).commitNow();
        Fragment single = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // With only one section, the tab strip is GONE and the pager holds one page.
        assertEquals(View.GONE, single.getView().findViewById(R.id.tabs).getVisibility());
        assertEquals(1, ((ViewPager) single.getView().findViewById(R.id.news_categories_pager)).getAdapter().getCount());
    }
}
