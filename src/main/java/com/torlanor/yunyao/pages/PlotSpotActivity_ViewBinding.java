/*
 * Connects PlotSpotActivity's view fields to views found by id under a root view and routes clicks
 * on the region and filter labels to onViewClicked through ButterKnife's debouncing listener. The
 * one-argument constructor uses the window's decor view as that root. unbind nulls every bound
 * field and detaches both click listeners; a second call throws IllegalStateException because
 * target is already null.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.ui.WBSortView;

public class PlotSpotActivity_ViewBinding implements Unbinder {
  private PlotSpotActivity target;

  /**
   * Kept so unbind can remove the region label's click listener.
   */
  private View tvRegionView;

  private View tvFilterView;

  public PlotSpotActivity_ViewBinding(PlotSpotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlotSpotActivity_ViewBinding(final PlotSpotActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired helpers fail with an exception naming the field when the id is
    // missing or the view has the wrong type.
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
    // The same view is cast into tvRegion and given the click listener, so both share one lookup.
    view = Utils.findRequiredView(source, R.id.tv_region, "field 'tvRegion' and method 'onViewClicked'");
    target.tvRegion = Utils.castView(view, R.id.tv_region, "field 'tvRegion'", TextView.class);
    tvRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onViewClicked'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    tvFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.listPlotSpot = Utils.findRequiredViewAsType(source, R.id.list_plot_spot, "field 'listPlotSpot'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvMarkedCount = Utils.findRequiredViewAsType(source, R.id.tv_marked_count, "field 'tvMarkedCount'", TextView.class);
    target.wbTime = Utils.findRequiredViewAsType(source, R.id.wb_time, "field 'wbTime'", WBSortView.class);
    target.wbArea = Utils.findRequiredViewAsType(source, R.id.wb_area, "field 'wbArea'", WBSortView.class);
    target.searchViewSpot = Utils.findRequiredViewAsType(source, R.id.searchView_spot, "field 'searchViewSpot'", SearchView.class);
    target.fragSpotFilter = Utils.findRequiredViewAsType(source, R.id.frag_spot_filter, "field 'fragSpotFilter'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PlotSpotActivity target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonHeader = null;
    target.tvRegion = null;
    target.tvFilter = null;
    target.listPlotSpot = null;
    target.refreshLayout = null;
    target.tvMarkedCount = null;
    target.wbTime = null;
    target.wbArea = null;
    target.searchViewSpot = null;
    target.fragSpotFilter = null;

    // Listeners are removed before the view references are dropped, so the labels stop calling
    // onViewClicked on the unbound activity.
    tvRegionView.setOnClickListener(null);
    tvRegionView = null;
    tvFilterView.setOnClickListener(null);
    tvFilterView = null;
  }
}
