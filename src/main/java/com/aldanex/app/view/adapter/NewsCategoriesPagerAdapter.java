/*
 * Pager adapter that shows one NewsCategoryFragment page per NewsSection and uses each section's
 * sectionTitle as the page title. The list is kept by reference, so the page count is its current
 * size.
 */
package com.aldanex.app.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.aldanex.app.data.NewsSection;
import com.aldanex.app.view.fragment.NewsCategoryFragment;

import java.util.ArrayList;

public class NewsCategoriesPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<NewsSection> categories;

    public NewsCategoriesPagerAdapter(FragmentManager fm, ArrayList<NewsSection> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment for the section at that position; the
        // FragmentStatePagerAdapter base decides when to call it.
        return NewsCategoryFragment.newInstance(categories.get(position));
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).sectionTitle;
    }
}
