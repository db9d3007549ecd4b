/*
 * Butter Knife binding for NewsCategoriesPagerFragment: the constructor finds the view pager and
 * tab layout by id in the inflated view and stores them in the fragment's fields, and unbind sets
 * both back to null. A missing id or wrong view type makes findRequiredViewAsType throw with the
 * field's name in the message.
 */
package com.aldanex.app.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldanex.app.R;

/**
 * Binds NewsCategoriesPagerFragment's view fields to views in the inflated layout.
 */
public class NewsCategoriesPagerFragment_ViewBinding<T extends NewsCategoriesPagerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewsCategoriesPagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.news_categories_pager, "field 'mPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPager = null;
    target.mTabLayout = null;

    this.target = null;
  }
}
