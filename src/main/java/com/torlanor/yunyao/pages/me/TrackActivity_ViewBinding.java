/*
 * Connects TrackActivity to its layout: the constructor looks up the RecyclerView field and the
 * back icon, whose clicks are forwarded to onViewClicked, and unbind releases both.
 */
package com.torlanor.yunyao.pages.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class TrackActivity_ViewBinding implements Unbinder {
  private TrackActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View view7f0a03dc;

  @UiThread
  public TrackActivity_ViewBinding(TrackActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackActivity_ViewBinding(final TrackActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type, so a layout
    // without these views fails at bind time.
    target.rv_my_track_list = Utils.findRequiredViewAsType(source, R.id.rv_my_track_list, "field 'rv_my_track_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_track_detail_back, "method 'onViewClicked'");
    view7f0a03dc = view;
    // The debouncing listener drops further clicks until the current one is handled on the main
    // thread, so a double tap pops only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_my_track_list = null;

    view7f0a03dc.setOnClickListener(null);
    view7f0a03dc = null;
  }
}
