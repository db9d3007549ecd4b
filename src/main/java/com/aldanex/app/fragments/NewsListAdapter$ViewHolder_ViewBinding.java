/*
 * Connects each of the nine view fields of a news row holder to its view in an inflated row, and
 * later clears those fields. The constructor looks up every view by id and checks its type;
 * ButterKnife throws if a view is missing or has the wrong class. unbind nulls the fields and the
 * stored target. Bind first, then unbind at most once per instance.
 */
package com.aldanex.app.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldanex.app.R;
import com.aldanex.app.widget.NativeAdView;

public class NewsListAdapter$ViewHolder_ViewBinding<T extends NewsListAdapter.ViewHolder> implements Unbinder {
  /**
   * Set to null by unbind, so a null here marks bindings that were already cleared.
   */
  protected T target;

  @UiThread
  public NewsListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. The quoted field name only appears in the exception message when a
    // view is missing or has the wrong type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.news_heading, "field 'titleView'", TextView.class);
    target.authorView = Utils.findRequiredViewAsType(source, R.id.news_by, "field 'authorView'", TextView.class);
    target.commentView = Utils.findRequiredViewAsType(source, R.id.news_comment_count, "field 'commentView'", TextView.class);
    target.commentIcon = Utils.findRequiredViewAsType(source, R.id.news_comment_icon, "field 'commentIcon'", ImageView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.news_published_date, "field 'dateView'", TextView.class);
    target.heroImageView = Utils.findRequiredViewAsType(source, R.id.news_hero_image, "field 'heroImageView'", ImageView.class);
    target.articleContainer = Utils.findRequiredViewAsType(source, R.id.article_container, "field 'articleContainer'", RelativeLayout.class);
    target.nativeAdView = Utils.findRequiredViewAsType(source, R.id.native_ad, "field 'nativeAdView'", NativeAdView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", LinearLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.authorView = null;
    target.commentView = null;
    target.commentIcon = null;
    target.dateView = null;
    target.heroImageView = null;
    target.articleContainer = null;
    target.nativeAdView = null;
    target.adView = null;

    // Dropping the target stops this binding from keeping the holder alive.
    this.target = null;
  }
}
