/*
 * Binds the six clickable views of the hub adapter's special header holder from an inflated
 * layout, and clears them again on unbind. The constructor looks up each id under source and
 * stores it in the matching holder field. Utils.findRequiredView throws when an id is missing, and
 * its message names the quoted field. unbind nulls every field and then the target reference, so
 * the object can be unbound only once.
 */
package com.aldanex.app.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldanex.app.R;

public class BlackberryHubRecyclerAdapter$SpecialHeaderViewHolder_ViewBinding<T extends BlackberryHubRecyclerAdapter.SpecialHeaderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BlackberryHubRecyclerAdapter$SpecialHeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The ids are taken from the @BindView annotations on the holder's fields, so a renamed layout
    // id has to change in both places.
    target.disclaimerView = Utils.findRequiredView(source, R.id.disclaimer, "field 'disclaimerView'");
    target.guideView = Utils.findRequiredView(source, R.id.guide_item, "field 'guideView'");
    target.questionsView = Utils.findRequiredView(source, R.id.header_button_2, "field 'questionsView'");
    target.forumView = Utils.findRequiredView(source, R.id.header_button_1, "field 'forumView'");
    target.storeView = Utils.findRequiredView(source, R.id.header_button_3, "field 'storeView'");
    target.videosView = Utils.findRequiredView(source, R.id.header_button_4, "field 'videosView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of the first unbind, so a second call ends up here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.disclaimerView = null;
    target.guideView = null;
    target.questionsView = null;
    target.forumView = null;
    target.storeView = null;
    target.videosView = null;

    this.target = null;
  }
}
