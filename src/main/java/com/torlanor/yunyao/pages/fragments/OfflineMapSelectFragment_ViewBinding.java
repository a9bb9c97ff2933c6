/*
 * Binds OfflineMapSelectFragment's eight TextViews, four LinearLayouts and a RangeSeekBar from the
 * inflated layout, and routes clicks on six views, the four layouts plus two views with no field,
 * to the fragment's onViewClicked(View), which can tell the source by the view passed. Each
 * clickable view is kept in its own field so unbind() can remove its listener; unbind() then nulls
 * every reference it set, and a second call throws.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.rangeseekbar.RangeSeekBar;

public class OfflineMapSelectFragment_ViewBinding implements Unbinder {
  private OfflineMapSelectFragment target;

  /**
   * Views whose click listener must be cleared in unbind(); the two without a matching fragment
   * field are reachable only through these fields.
   */
  private View downTypeClickView;
  private View areaClickView;
  private View xqmapValueClickView;
  private View xqmapAreaClickView;
  private View mapTypeClickView;
  private View addClickView;

  public OfflineMapSelectFragment_ViewBinding(final OfflineMapSelectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted text only names the field in that error.
    target.tv_offline_map_type_value = Utils.findRequiredViewAsType(source, R.id.tv_offline_map_type_value, "field 'tv_offline_map_type_value'", TextView.class);
    target.tv_offline_map_down_value = Utils.findRequiredViewAsType(source, R.id.tv_offline_map_down_value, "field 'tv_offline_map_down_value'", TextView.class);
    target.tv_offline_map_area = Utils.findRequiredViewAsType(source, R.id.tv_offline_map_area, "field 'tv_offline_map_area'", TextView.class);
    target.tv_offline_map_zoom = Utils.findRequiredViewAsType(source, R.id.tv_offline_map_zoom, "field 'tv_offline_map_zoom'", TextView.class);
    View view;
    // For views that are both a field and a click target, the view is looked up once, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.ll_offline_down_type, "field 'll_offline_down_type' and method 'onViewClicked'");
    target.ll_offline_down_type = Utils.castView(view, R.id.ll_offline_down_type, "field 'll_offline_down_type'", LinearLayout.class);
    downTypeClickView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so
    // quick repeated taps do not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_offline_map_area, "field 'll_offline_map_area' and method 'onViewClicked'");
    target.ll_offline_map_area = Utils.castView(view, R.id.ll_offline_map_area, "field 'll_offline_map_area'", LinearLayout.class);
    areaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_offline_xqmap_value, "field 'll_offline_xqmap_value' and method 'onViewClicked'");
    target.ll_offline_xqmap_value = Utils.castView(view, R.id.ll_offline_xqmap_value, "field 'll_offline_xqmap_value'", LinearLayout.class);
    xqmapValueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_offline_xqmap_area, "field 'll_offline_xqmap_area' and method 'onViewClicked'");
    target.ll_offline_xqmap_area = Utils.castView(view, R.id.ll_offline_xqmap_area, "field 'll_offline_xqmap_area'", LinearLayout.class);
    xqmapAreaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_offline_xqmap_value = Utils.findRequiredViewAsType(source, R.id.tv_offline_xqmap_value, "field 'tv_offline_xqmap_value'", TextView.class);
    target.tv_offline_xqmap_area = Utils.findRequiredViewAsType(source, R.id.tv_offline_xqmap_area, "field 'tv_offline_xqmap_area'", TextView.class);
    target.sb_steps_zoom = Utils.findRequiredViewAsType(source, R.id.sb_steps_zoom, "field 'sb_steps_zoom'", RangeSeekBar.class);
    target.tvRegionSelect = Utils.findRequiredViewAsType(source, R.id.tv_region_select, "field 'tvRegionSelect'", TextView.class);
    target.tvEstimateSize = Utils.findRequiredViewAsType(source, R.id.tv_estimate_size, "field 'tvEstimateSize'", TextView.class);
    // ll_offline_map_type and tv_offlinep_map_add are click targets only; the fragment has no
    // field for them.
    view = Utils.findRequiredView(source, R.id.ll_offline_map_type, "method 'onViewClicked'");
    mapTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offlinep_map_add, "method 'onViewClicked'");
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OfflineMapSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a repeated call fails at the check above.
    this.target = null;

    // After this the fragment's view fields are null, so fragment code must not use them until
    // views are bound again.
    target.tv_offline_map_type_value = null;
    target.tv_offline_map_down_value = null;
    target.tv_offline_map_area = null;
    target.tv_offline_map_zoom = null;
    target.ll_offline_down_type = null;
    target.ll_offline_map_area = null;
    target.ll_offline_xqmap_value = null;
    target.ll_offline_xqmap_area = null;
    target.tv_offline_xqmap_value = null;
    target.tv_offline_xqmap_area = null;
    target.sb_steps_zoom = null;
    target.tvRegionSelect = null;
    target.tvEstimateSize = null;

    // Each anonymous listener holds the fragment, so it is detached from its view before the
    // stored view reference is dropped.
    downTypeClickView.setOnClickListener(null);
    downTypeClickView = null;
    areaClickView.setOnClickListener(null);
    areaClickView = null;
    xqmapValueClickView.setOnClickListener(null);
    xqmapValueClickView = null;
    xqmapAreaClickView.setOnClickListener(null);
    xqmapAreaClickView = null;
    mapTypeClickView.setOnClickListener(null);
    mapTypeClickView = null;
    addClickView.setOnClickListener(null);
    addClickView = null;
  }
}
