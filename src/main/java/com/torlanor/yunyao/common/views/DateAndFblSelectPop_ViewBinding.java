/*
 * Connects the popup's inflated view tree to DateAndFblSelectPop: the constructor looks up each
 * required view by id, stores the typed ones in the popup's fields and routes clicks on eight
 * views to onViewClicked. A lookup fails with an exception naming the field or method if its id is
 * missing from the layout. unbind undoes all of this once: it nulls the popup's fields and
 * detaches every click listener, and a second call throws.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.rangeseekbar.RangeSeekBar;

public class DateAndFblSelectPop_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here is how a repeated unbind is detected.
   */
  private DateAndFblSelectPop target;

  /**
   * Click views are kept so unbind can remove their listeners, including those for views that have
   * no field on the popup.
   */
  private View tvDateClearView;

  private View tvFileFilterTimeStartView;

  private View tvFileFilterTimeEndView;

  private View tvFileFilterTimeResetView;

  private View tvFileFilterTimeConfirmView;

  private View llGetStartTimeView;

  private View llGetEndTimeView;

  private View headerBackBtnView;

  /**
   * source must be the inflated popup content; each lookup throws if the id is absent and uses the
   * quoted description in its message.
   */
  public DateAndFblSelectPop_ViewBinding(final DateAndFblSelectPop target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_date_clear, "field 'tv_date_clear' and method 'onViewClicked'");
    target.tv_date_clear = Utils.castView(view, R.id.tv_date_clear, "field 'tv_date_clear'", TextView.class);
    tvDateClearView = view;
    // ButterKnife's debouncing ignores further debounced clicks until the main thread re-enables
    // them after the current one, so a fast double tap on confirm can't call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are both fields and click targets take the cast and the listener from the same
    // lookup.
    view = Utils.findRequiredView(source, R.id.tv_file_filter_time_start, "field 'tv_file_filter_time_start' and method 'onViewClicked'");
    target.tv_file_filter_time_start = Utils.castView(view, R.id.tv_file_filter_time_start, "field 'tv_file_filter_time_start'", TextView.class);
    tvFileFilterTimeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file_filter_time_end, "field 'tv_file_filter_time_end' and method 'onViewClicked'");
    target.tv_file_filter_time_end = Utils.castView(view, R.id.tv_file_filter_time_end, "field 'tv_file_filter_time_end'", TextView.class);
    tvFileFilterTimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file_filter_time_reset, "field 'tv_file_filter_time_reset' and method 'onViewClicked'");
    target.tv_file_filter_time_reset = Utils.castView(view, R.id.tv_file_filter_time_reset, "field 'tv_file_filter_time_reset'", TextView.class);
    tvFileFilterTimeResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file_filter_time_confirm, "field 'tv_file_filter_time_confirm' and method 'onViewClicked'");
    target.tv_file_filter_time_confirm = Utils.castView(view, R.id.tv_file_filter_time_confirm, "field 'tv_file_filter_time_confirm'", TextView.class);
    tvFileFilterTimeConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one call.
    target.ll_file_filter_content_time = Utils.findRequiredViewAsType(source, R.id.ll_file_filter_content_time, "field 'll_file_filter_content_time'", LinearLayout.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", RelativeLayout.class);
    target.fl_root = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'fl_root'", FrameLayout.class);
    target.sb_steps = Utils.findRequiredViewAsType(source, R.id.sb_steps, "field 'sb_steps'", RangeSeekBar.class);
    // The row containers only carry clicks, so there is no cast or field assignment.
    view = Utils.findRequiredView(source, R.id.ll_get_start_time, "method 'onViewClicked'");
    llGetStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_get_end_time, "method 'onViewClicked'");
    llGetEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_back_btn, "method 'onViewClicked'");
    headerBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local so the field can be cleared before the popup's fields are nulled.
    DateAndFblSelectPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the popup's references to the views.
    target.tv_date_clear = null;
    target.tv_file_filter_time_start = null;
    target.tv_file_filter_time_end = null;
    target.tv_file_filter_time_reset = null;
    target.tv_file_filter_time_confirm = null;
    target.ll_file_filter_content_time = null;
    target.ll_root = null;
    target.fl_root = null;
    target.sb_steps = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // target.
    tvDateClearView.setOnClickListener(null);
    tvDateClearView = null;
    tvFileFilterTimeStartView.setOnClickListener(null);
    tvFileFilterTimeStartView = null;
    tvFileFilterTimeEndView.setOnClickListener(null);
    tvFileFilterTimeEndView = null;
    tvFileFilterTimeResetView.setOnClickListener(null);
    tvFileFilterTimeResetView = null;
    tvFileFilterTimeConfirmView.setOnClickListener(null);
    tvFileFilterTimeConfirmView = null;
    llGetStartTimeView.setOnClickListener(null);
    llGetStartTimeView = null;
    llGetEndTimeView.setOnClickListener(null);
    llGetEndTimeView = null;
    headerBackBtnView.setOnClickListener(null);
    headerBackBtnView = null;
  }
}
