/*
 * Connects a TimeRoundSelectPop to its inflated layout. The constructor stores the start label,
 * the end label and fl_root in the popup's fields. It gives seven views (the two labels, the two
 * picker rows, confirm, reset and the outer rl_time_round) debouncing listeners that all call
 * onViewClicked with the clicked view, which then switches on its id. Each clickable view is also
 * kept in a field of this class; unbind removes those listeners, clears the popup's fields and its
 * own, and throws on a second call.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class TimeRoundSelectPop_ViewBinding implements Unbinder {
  private TimeRoundSelectPop target;

  private View view7f0a0952;

  private View view7f0a0950;

  private View view7f0a0530;

  private View view7f0a052f;

  private View view7f0a094f;

  private View view7f0a0951;

  private View view7f0a0730;

  public TimeRoundSelectPop_ViewBinding(final TimeRoundSelectPop target, View source) {
    this.target = target;

    View view;
    // Each label is both a field and a click target, so one lookup serves both; a missing id makes
    // findRequiredView throw, naming the field and the method.
    view = Utils.findRequiredView(source, R.id.tv_file_filter_time_start, "field 'tv_file_filter_time_start' and method 'onViewClicked'");
    target.tv_file_filter_time_start = Utils.castView(view, R.id.tv_file_filter_time_start, "field 'tv_file_filter_time_start'", TextView.class);
    view7f0a0952 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file_filter_time_end, "field 'tv_file_filter_time_end' and method 'onViewClicked'");
    target.tv_file_filter_time_end = Utils.castView(view, R.id.tv_file_filter_time_end, "field 'tv_file_filter_time_end'", TextView.class);
    view7f0a0950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // fl_root is stored in the popup without any click listener.
    target.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", FrameLayout.class);
    // The remaining views have only click handlers, so they are looked up but not stored in the
    // popup.
    view = Utils.findRequiredView(source, R.id.ll_get_start_time, "method 'onViewClicked'");
    view7f0a0530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_get_end_time, "method 'onViewClicked'");
    view7f0a052f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file_filter_time_confirm, "method 'onViewClicked'");
    view7f0a094f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file_filter_time_reset, "method 'onViewClicked'");
    view7f0a0951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_time_round, "method 'onViewClicked'");
    view7f0a0730 = view;
    // Every listener passes the clicked view on, because onViewClicked picks its action from the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TimeRoundSelectPop target = this.target;
    // Guards against a second unbind, which would otherwise find the listener fields already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_file_filter_time_start = null;
    target.tv_file_filter_time_end = null;
    target.fl_root = null;

    // Listeners are detached so these views no longer call into the popup after unbind.
    view7f0a0952.setOnClickListener(null);
    view7f0a0952 = null;
    view7f0a0950.setOnClickListener(null);
    view7f0a0950 = null;
    view7f0a0530.setOnClickListener(null);
    view7f0a0530 = null;
    view7f0a052f.setOnClickListener(null);
    view7f0a052f = null;
    view7f0a094f.setOnClickListener(null);
    view7f0a094f = null;
    view7f0a0951.setOnClickListener(null);
    view7f0a0951 = null;
    view7f0a0730.setOnClickListener(null);
    view7f0a0730 = null;
  }
}
