/*
 * Butter Knife binding for NewsCategoryFragment: the constructor finds the recycler view and
 * swipe-refresh layout by id and writes them into the fragment's fields, and unbind clears them
 * again. findRequiredViewAsType throws when either id is missing or has the wrong type, naming the
 * field it was meant for.
 */
package com.aldanex.app.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldanex.app.R;

/**
 * Binds NewsCategoryFragment's view fields to views in the inflated layout.
 */
public class NewsCategoryFragment_ViewBinding<T extends NewsCategoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NewsCategoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_layout_news, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    this.target = null;
  }
}
