/*
 * Connects VideoActivity's toolbar field to the toolbar in the given layout root, and unbind
 * clears that field and the held activity.
 */
package com.aldanex.app.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldanex.app.R;

/**
 * Binds VideoActivity's view fields to views in the inflated layout.
 */
public class VideoActivity_ViewBinding<T extends VideoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the layout has no view with this id or the view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
