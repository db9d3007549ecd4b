/*
 * Binds PlayerView's annotated fields to the views in its inflated layout and wires the play and
 * download buttons to onPlayClicked and onDownloadClicked through ButterKnife's debouncing click
 * listeners. The constructor looks up every view as required, so a layout missing one of these ids
 * fails at bind time. unbind clears the fields and listeners and may be called only once.
 */
package com.aldanex.app.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldanex.app.R;

public class PlayerView_ViewBinding<T extends PlayerView> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach this button's click listener.
   */
  private View view2131362258;

  private View view2131362256;

  @UiThread
  public PlayerView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception thrown when the id is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.podcast_play_button, "field 'mPlayButton'");
    target.mPlayButton = Utils.castView(view, R.id.podcast_play_button, "field 'mPlayButton'", Button.class);
    view2131362258 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.podcast_download_button, "field 'mDownloadButton'");
    target.mDownloadButton = Utils.castView(view, R.id.podcast_download_button, "field 'mDownloadButton'", Button.class);
    view2131362256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDownloadClicked();
      }
    });
    target.mSeek = Utils.findRequiredViewAsType(source, R.id.podcast_seek, "field 'mSeek'", SeekBar.class);
    target.mDurationText = Utils.findRequiredViewAsType(source, R.id.podcast_duration, "field 'mDurationText'", TextView.class);
    target.mPositionText = Utils.findRequiredViewAsType(source, R.id.podcast_position, "field 'mPositionText'", TextView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.playerContainer, "field 'mContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPlayButton = null;
    target.mDownloadButton = null;
    target.mSeek = null;
    target.mDurationText = null;
    target.mPositionText = null;
    target.mContainer = null;

    // Clearing the listeners drops their references to target.
    view2131362258.setOnClickListener(null);
    view2131362258 = null;
    view2131362256.setOnClickListener(null);
    view2131362256 = null;

    this.target = null;
  }
}
