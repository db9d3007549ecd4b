/*
 * Holder for a news header row that hides the disclaimer, sets up a featured ViewPager with its
 * own FeaturedPagerAdapter and a circle indicator, and exposes four header buttons, their labels
 * and two containers to subclasses. The constructor wires the pager, the adapter, the caller's
 * page listener and the indicator in that order. loadPagerContent reloads the pager only when the
 * incoming list holds an nid that was not in the last loaded list, and mItems tracks that list
 * between calls. When the featured adapter needs ads, the content is loaded once at once and again
 * after AdHeaderManager reports that ads are loaded.
 */
package com.aldanex.app.view.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aldanex.app.R;
import com.aldanex.app.data.RealmArticleSlim;
import com.aldanex.app.util.AdHeaderManager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsHeaderViewHolder extends RecyclerView.ViewHolder {
    private final View disclaimerView;
    private final ViewPager featuredPager;
    private final CirclePageIndicator featuredIndicator;
    private final FeaturedPagerAdapter featuredAdapter;

    protected final View buttonsContainer;
    protected final View featuredNewsContainer;

    protected final View button1;
    protected final View button2;
    protected final View button3;
    protected final View button4;
    protected TextView buttonText1;
    protected TextView buttonText2;
    protected TextView buttonText3;
    protected TextView buttonText4;

    private Context context;

    private Set<Long> mItems = new HashSet<>();

    NewsHeaderViewHolder(View view, Context context, FragmentManager fm, boolean blackberry, long objectId, ViewPager.OnPageChangeListener pageChangeListener) {
        super(view);
        this.context = context;
        disclaimerView = view.findViewById(R.id.disclaimer);
        disclaimerView.setVisibility(View.GONE);

        featuredPager = (ViewPager) view.findViewById(R.id.featured_pager);
        // Keeps five pages on each side of the current page alive instead of recreating them while
        // swiping.
        featuredPager.setOffscreenPageLimit(5);
        featuredAdapter = new FeaturedPagerAdapter(fm, this.context, blackberry, objectId);
        featuredPager.setAdapter(featuredAdapter);
        featuredPager.addOnPageChangeListener(pageChangeListener);

        featuredIndicator = (CirclePageIndicator) view.findViewById(R.id.featured_indicator);
        // The pager already has its adapter at this point, which the indicator reads for the
        // number of dots.
        featuredIndicator.setViewPager(featuredPager);
        featuredAdapter.notifyDataSetChanged();

        button1 = view.findViewById(R.id.header_button_1);
        button2 = view.findViewById(R.id.header_button_2);
        button3 = view.findViewById(R.id.header_button_3);
        button4 = view.findViewById(R.id.header_button_4);

        buttonText1 = (TextView) view.findViewById(R.id.button_1_text_view);
        buttonText2 = (TextView) view.findViewById(R.id.button_2_text_view);
        buttonText3 = (TextView) view.findViewById(R.id.button_3_text_view);
        buttonText4 = (TextView) view.findViewById(R.id.button_4_text_view);

        buttonsContainer = view.findViewById(R.id.header_buttons_container);
        featuredNewsContainer = view.findViewById(R.id.featured_news_container);
    }

    /**
     * A reload happens only when an item has an nid missing from mItems. For example, with mItems
     * {1,2,3}, a list [2,3] changes nothing, even though it is shorter. A list [3,4] reloads the
     * pager and leaves mItems as {3,4}. An empty list never reloads.
     */
    protected void loadPagerContent(List<RealmArticleSlim> items) {
        boolean show = false;
        for (RealmArticleSlim item : items) {
            if (!mItems.contains(item.realmGet$nid())) {
                show = true;
                break;
            }
        }
        if (show) {
            if (featuredAdapter.mustShowAds()) {
                // The listener is registered before loadAds starts, so it is in place when loading
                // finishes; it then loads the same items again and refreshes the indicator.
                AdHeaderManager.getInstance().setLoaderListener(() -> {
                    featuredAdapter.loadContent(items);
                    featuredIndicator.notifyDataSetChanged();
                });
                AdHeaderManager.getInstance().loadAds(context.getApplicationContext());
            }
            featuredAdapter.loadContent(items);
            featuredIndicator.notifyDataSetChanged();
            // mItems is replaced rather than merged, so the next comparison is made only against
            // this list's nids.
            mItems.clear();
            for (RealmArticleSlim item : items)
                mItems.add(item.realmGet$nid());
        }
    }
}
