/*
 * Connects MapSettingActivity's annotated fields to views in its layout and routes their clicks to
 * the activity's handlers. The constructor looks up each view by id and casts it to the field's
 * type. For clickable views it installs a debouncing listener that forwards to onViewClicked, or
 * to onClick for the two cluster toggles. Each listened view is also kept in a private field here,
 * so unbind can detach its listener; unbind then clears every field it set, so the activity and
 * its views are no longer referenced.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;

public class MapSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private MapSettingActivity target;

  private View view7f0a032f;

  private View view7f0a06e3;

  private View view7f0a06e1;

  private View view7f0a032e;

  private View view7f0a032b;

  private View view7f0a06e6;

  private View view7f0a06e9;

  private View view7f0a058f;

  @UiThread
  public MapSettingActivity_ViewBinding(MapSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapSettingActivity_ViewBinding(final MapSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description if the id is missing from the
    // layout or the view has another type.
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
    // Lookup and cast are split here because the same view is needed both as a typed field and as
    // the owner of the listener.
    view = Utils.findRequiredView(source, R.id.item_view_tensileStrength, "field 'itemViewTensileStrength' and method 'onViewClicked'");
    target.itemViewTensileStrength = Utils.castView(view, R.id.item_view_tensileStrength, "field 'itemViewTensileStrength'", LinearLayout.class);
    view7f0a032f = view;
    // DebouncingOnClickListener drops further clicks until the main thread has finished with the
    // current one, so a quick double tap does not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_lockMapRotation, "field 'toggleLockMapRotation' and method 'onViewClicked'");
    target.toggleLockMapRotation = Utils.castView(view, R.id.toggle_lockMapRotation, "field 'toggleLockMapRotation'", AppCompatToggleButton.class);
    view7f0a06e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.itemViewLockRotation = Utils.findRequiredViewAsType(source, R.id.item_view_lockRotation, "field 'itemViewLockRotation'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toggle_hideXqkOutline, "field 'toggleHideXqkOutline' and method 'onViewClicked'");
    target.toggleHideXqkOutline = Utils.castView(view, R.id.toggle_hideXqkOutline, "field 'toggleHideXqkOutline'", AppCompatToggleButton.class);
    view7f0a06e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOfflineMapSize = Utils.findRequiredViewAsType(source, R.id.tv_offline_map_size, "field 'tvOfflineMapSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_view_offline, "field 'itemViewOffline' and method 'onViewClicked'");
    target.itemViewOffline = Utils.castView(view, R.id.item_view_offline, "field 'itemViewOffline'", LinearLayout.class);
    view7f0a032e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOfflineSize = Utils.findRequiredViewAsType(source, R.id.tv_offline_size, "field 'tvOfflineSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_view_clearCache, "field 'itemViewClearCache' and method 'onViewClicked'");
    target.itemViewClearCache = Utils.castView(view, R.id.item_view_clearCache, "field 'itemViewClearCache'", LinearLayout.class);
    view7f0a032b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two cluster toggles forward to onClick instead of onViewClicked, matching the activity's
    // second @OnClick group.
    view = Utils.findRequiredView(source, R.id.toggle_result_cluster, "field 'toggleResultCluster' and method 'onClick'");
    target.toggleResultCluster = Utils.castView(view, R.id.toggle_result_cluster, "field 'toggleResultCluster'", AppCompatToggleButton.class);
    view7f0a06e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_spot_cluster, "field 'toggleSpotCluster' and method 'onClick'");
    target.toggleSpotCluster = Utils.castView(view, R.id.toggle_spot_cluster, "field 'toggleSpotCluster'", AppCompatToggleButton.class);
    view7f0a06e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view has no field in the activity. It is looked up only to attach the click handler,
    // and kept here only so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.reset_default_setting, "method 'onViewClicked'");
    view7f0a058f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapSettingActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonHeader = null;
    target.itemViewTensileStrength = null;
    target.toggleLockMapRotation = null;
    target.itemViewLockRotation = null;
    target.toggleHideXqkOutline = null;
    target.tvOfflineMapSize = null;
    target.itemViewOffline = null;
    target.tvOfflineSize = null;
    target.itemViewClearCache = null;
    target.toggleResultCluster = null;
    target.toggleSpotCluster = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // listeners that capture the activity.
    view7f0a032f.setOnClickListener(null);
    view7f0a032f = null;
    view7f0a06e3.setOnClickListener(null);
    view7f0a06e3 = null;
    view7f0a06e1.setOnClickListener(null);
    view7f0a06e1 = null;
    view7f0a032e.setOnClickListener(null);
    view7f0a032e = null;
    view7f0a032b.setOnClickListener(null);
    view7f0a032b = null;
    view7f0a06e6.setOnClickListener(null);
    view7f0a06e6 = null;
    view7f0a06e9.setOnClickListener(null);
    view7f0a06e9 = null;
    view7f0a058f.setOnClickListener(null);
    view7f0a058f = null;
  }
}
