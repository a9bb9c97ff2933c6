/*
 * Connects SettingActivity's fields and click handling to the views of its layout. The constructor
 * looks up each view by id in a source view, casts it to the field type and stores it in the
 * activity. Each clickable view gets a DebouncingOnClickListener that forwards to onViewClicked.
 * Each clickable view is also kept in a field of its own so unbind can later remove its listener.
 * unbind clears the activity's fields and these listeners once; a second call throws.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeated call.
   */
  private SettingActivity target;

  /**
   * The view fields hold the clickable views found in the constructor. They are kept only so
   * unbind can detach each listener and drop the reference.
   */
  private View view2131362607;

  private View view2131363555;

  private View view2131363559;

  private View view2131363560;

  private View view2131363556;

  private View view2131362606;

  private View view2131362603;

  private View view2131362595;

  private View view2131362594;

  private View view2131363231;

  private View view2131362608;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the source so lookups cover the whole content set by
    // setContentView; it therefore has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the id is absent. Both the
    // tablet and phone layouts must therefore contain every id looked up here.
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
    // For views that are both a field and a click target, the view is found once, then cast for
    // the field and also given the listener.
    view = Utils.findRequiredView(source, R.id.item_view_tensileStrength, "field 'itemViewTensileStrength' and method 'onViewClicked'");
    target.itemViewTensileStrength = Utils.castView(view, R.id.item_view_tensileStrength, "field 'itemViewTensileStrength'", LinearLayout.class);
    view2131362607 = view;
    // The debouncing listener filters out rapid repeated clicks before forwarding to the
    // activity's single click handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_lockMapRotation, "field 'toggleLockMapRotation' and method 'onViewClicked'");
    target.toggleLockMapRotation = Utils.castView(view, R.id.toggle_lockMapRotation, "field 'toggleLockMapRotation'", AppCompatToggleButton.class);
    view2131363555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Looked up only as a field; no click listener is attached.
    target.itemViewLockRotation = Utils.findRequiredViewAsType(source, R.id.item_view_lockRotation, "field 'itemViewLockRotation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toggle_showCrossHair, "field 'toggleShowCrossHair' and method 'onViewClicked'");
    target.toggleShowCrossHair = Utils.castView(view, R.id.toggle_showCrossHair, "field 'toggleShowCrossHair'", AppCompatToggleButton.class);
    view2131363559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_showLocation, "field 'toggleShowLocation' and method 'onViewClicked'");
    target.toggleShowLocation = Utils.castView(view, R.id.toggle_showLocation, "field 'toggleShowLocation'", AppCompatToggleButton.class);
    view2131363560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_offlineMode, "field 'toggleOfflineMode' and method 'onViewClicked'");
    target.toggleOfflineMode = Utils.castView(view, R.id.toggle_offlineMode, "field 'toggleOfflineMode'", AppCompatToggleButton.class);
    view2131363556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOfflineMapSize = Utils.findRequiredViewAsType(source, R.id.tv_offline_map_size, "field 'tvOfflineMapSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_view_offline, "field 'itemViewOffline' and method 'onViewClicked'");
    target.itemViewOffline = Utils.castView(view, R.id.item_view_offline, "field 'itemViewOffline'", LinearLayout.class);
    view2131362606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOfflineSize = Utils.findRequiredViewAsType(source, R.id.tv_offline_size, "field 'tvOfflineSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_view_clearCache, "field 'itemViewClearCache' and method 'onViewClicked'");
    target.itemViewClearCache = Utils.castView(view, R.id.item_view_clearCache, "field 'itemViewClearCache'", LinearLayout.class);
    view2131362603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_resetSetting_btn, "field 'itemResetSettingBtn' and method 'onViewClicked'");
    target.itemResetSettingBtn = Utils.castView(view, R.id.item_resetSetting_btn, "field 'itemResetSettingBtn'", TextView.class);
    view2131362595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_login_btn, "field 'itemLoginBtn' and method 'onViewClicked'");
    target.itemLoginBtn = Utils.castView(view, R.id.item_login_btn, "field 'itemLoginBtn'", TextView.class);
    view2131362594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This view and the test-crash view get a listener but no field in the activity; onViewClicked
    // tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.rl_check_update, "method 'onViewClicked'");
    view2131363231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view_test_crash, "method 'onViewClicked'");
    view2131362608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field nulled before anything else, so a second
    // unbind hits the guard and throws.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to views once bindings are cleared.
    target.commonHeader = null;
    target.itemViewTensileStrength = null;
    target.toggleLockMapRotation = null;
    target.itemViewLockRotation = null;
    target.toggleShowCrossHair = null;
    target.toggleShowLocation = null;
    target.toggleOfflineMode = null;
    target.tvOfflineMapSize = null;
    target.itemViewOffline = null;
    target.tvOfflineSize = null;
    target.itemViewClearCache = null;
    target.container = null;
    target.itemResetSettingBtn = null;
    target.itemLoginBtn = null;

    // Removes each listener before dropping the view reference, so the detached views no longer
    // call back into the activity.
    view2131362607.setOnClickListener(null);
    view2131362607 = null;
    view2131363555.setOnClickListener(null);
    view2131363555 = null;
    view2131363559.setOnClickListener(null);
    view2131363559 = null;
    view2131363560.setOnClickListener(null);
    view2131363560 = null;
    view2131363556.setOnClickListener(null);
    view2131363556 = null;
    view2131362606.setOnClickListener(null);
    view2131362606 = null;
    view2131362603.setOnClickListener(null);
    view2131362603 = null;
    view2131362595.setOnClickListener(null);
    view2131362595 = null;
    view2131362594.setOnClickListener(null);
    view2131362594 = null;
    view2131363231.setOnClickListener(null);
    view2131363231 = null;
    view2131362608.setOnClickListener(null);
    view2131362608 = null;
  }
}
