/*
 * Connects HangXianSettingPop to its inflated layout. The constructor looks up each view by ID
 * inside source, casts it and stores it in the matching target field, and gives nine clickable
 * rows a debounced listener that forwards to target.onViewClicked. Each clickable row is also kept
 * in a private field so that unbind can detach its listener. unbind clears the bindings once and
 * throws on a second call.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUISlider;
import com.torlanor.yunyao.R;

public class HangXianSettingPop_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects that it has
   * already run.
   */
  private HangXianSettingPop target;

  /**
   * Each of these nine fields keeps one clickable row, in order ll_add_point, ll_mission_list,
   * ll_settings, ll_go, ll_save, ll_delete_point, ll_resume, ll_pause and ll_stop.
   */
  private View view7f090058;

  private View view7f0901b3;

  private View view7f090065;

  private View view7f0900b2;

  private View view7f0901c2;

  private View view7f090071;

  private View view7f0901d1;

  private View view7f0900bb;

  private View view7f0900c3;

  /**
   * Every lookup is required: if source lacks an ID, or a view's type differs from the field's,
   * ButterKnife's Utils throws an exception quoting the description string, so layout IDs and
   * these lookups must change together.
   */
  public HangXianSettingPop_ViewBinding(final HangXianSettingPop target, View source) {
    this.target = target;

    // Reused for each clickable row: stored in a target field where one exists, saved for unbind,
    // then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_add_point, "field 'llAddPoint' and method 'onViewClicked'");
    target.llAddPoint = Utils.castView(view, R.id.ll_add_point, "field 'llAddPoint'", LinearLayout.class);
    view7f090058 = view;
    // DebouncingOnClickListener ignores taps that arrive before its posted re-enable has run on
    // the main thread, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view; onViewClicked switches on its ID, so all nine rows share this one
        // path.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mission_list, "field 'llMissionList' and method 'onViewClicked'");
    target.llMissionList = Utils.castView(view, R.id.ll_mission_list, "field 'llMissionList'", LinearLayout.class);
    view7f0901b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings, "field 'llSettings' and method 'onViewClicked'");
    target.llSettings = Utils.castView(view, R.id.ll_settings, "field 'llSettings'", LinearLayout.class);
    view7f090065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The scroll panel, sliders and labels have no click handler, so only their target fields are
    // set.
    target.srcroll_settings = Utils.findRequiredViewAsType(source, R.id.srcroll_settings, "field 'srcroll_settings'", ScrollView.class);
    target.seekbar_max_radius = Utils.findRequiredViewAsType(source, R.id.seekbar_max_radius, "field 'seekbar_max_radius'", QMUISlider.class);
    target.seekbar_max_height = Utils.findRequiredViewAsType(source, R.id.seekbar_max_height, "field 'seekbar_max_height'", QMUISlider.class);
    target.seekbar_min_height = Utils.findRequiredViewAsType(source, R.id.seekbar_min_height, "field 'seekbar_min_height'", QMUISlider.class);
    target.seekbar_return_altitude = Utils.findRequiredViewAsType(source, R.id.seekbar_return_altitude, "field 'seekbar_return_altitude'", QMUISlider.class);
    target.seekbar_low_battery_alarm = Utils.findRequiredViewAsType(source, R.id.seekbar_low_battery_alarm, "field 'seekbar_low_battery_alarm'", QMUISlider.class);
    target.tv_max_radius = Utils.findRequiredViewAsType(source, R.id.tv_max_radius, "field 'tv_max_radius'", TextView.class);
    target.tv_max_height = Utils.findRequiredViewAsType(source, R.id.tv_max_height, "field 'tv_max_height'", TextView.class);
    target.tv_min_height = Utils.findRequiredViewAsType(source, R.id.tv_min_height, "field 'tv_min_height'", TextView.class);
    target.tv_return_altitude = Utils.findRequiredViewAsType(source, R.id.tv_return_altitude, "field 'tv_return_altitude'", TextView.class);
    target.tv_low_battery_alarm = Utils.findRequiredViewAsType(source, R.id.tv_low_battery_alarm, "field 'tv_low_battery_alarm'", TextView.class);
    // ll_save and the five rows after it have no target field; they are looked up only to receive
    // a listener.
    view = Utils.findRequiredView(source, R.id.ll_save, "method 'onViewClicked'");
    view7f0901c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete_point, "method 'onViewClicked'");
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_go, "method 'onViewClicked'");
    view7f0900b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stop, "method 'onViewClicked'");
    view7f0900c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pause, "method 'onViewClicked'");
    view7f0900bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_resume, "method 'onViewClicked'");
    view7f0901d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HangXianSettingPop target = this.target;
    // Because this.target is cleared right after this check, any later call takes the throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the target's references to the layout views; code in HangXianSettingPop that reads
    // them afterwards gets null.
    target.llAddPoint = null;
    target.llMissionList = null;
    target.llSettings = null;
    target.srcroll_settings = null;
    target.seekbar_max_radius = null;
    target.seekbar_max_height = null;
    target.seekbar_min_height = null;
    target.seekbar_return_altitude = null;
    target.seekbar_low_battery_alarm = null;
    target.tv_max_radius = null;
    target.tv_max_height = null;
    target.tv_min_height = null;
    target.tv_return_altitude = null;
    target.tv_low_battery_alarm = null;

    // Removing each listener stops the row from calling onViewClicked on the unbound target; the
    // field is then cleared.
    view7f090058.setOnClickListener(null);
    view7f090058 = null;
    view7f0901b3.setOnClickListener(null);
    view7f0901b3 = null;
    view7f090065.setOnClickListener(null);
    view7f090065 = null;
    view7f0901c2.setOnClickListener(null);
    view7f0901c2 = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
    view7f0900b2.setOnClickListener(null);
    view7f0900b2 = null;
    view7f0900c3.setOnClickListener(null);
    view7f0900c3 = null;
    view7f0900bb.setOnClickListener(null);
    view7f0900bb = null;
    view7f0901d1.setOnClickListener(null);
    view7f0901d1 = null;
  }
}
