package com.aldanex.app.fragments;

import android.os.Bundle;

import com.aldanex.app.AppConfig;
import com.aldanex.app.data.NewsSection;
import com.aldanex.app.view.fragment.NewsCategoryFragment;

/**
 * The article list of one shop section: a news category list over that shop category.
 */
public class ShopFragment extends NewsCategoryFragment {

    public static ShopFragment newInstance(String section) {
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        // Keeps the shop section's type and title but uses the given section as the name, so each
        // shop category is cached apart. The carousel is always off.
        args.putParcelable(ARG_NEWS_SECTION, new NewsSection(AppConfig.SHOP_SECTION.type, section,
                AppConfig.SHOP_SECTION.sectionTitle, false));
        fragment.setArguments(args);
        return fragment;
    }
}
