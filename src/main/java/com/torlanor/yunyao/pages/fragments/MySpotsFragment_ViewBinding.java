/*
 * Connects MySpotsFragment to its inflated layout by finding the search view, the three filter
 * labels and the list, and assigning them to the fragment's fields. Clicks on each label go
 * through a debouncing listener to onViewClicked. A required id that is missing makes the
 * constructor fail. unbind undoes the work by clearing the fields and click listeners, and a
 * second call throws.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class MySpotsFragment_ViewBinding implements Unbinder {
  private MySpotsFragment target;

  /**
   * The label views are kept so unbind can detach their click listeners after the fragment's
   * fields are cleared.
   */
  private View tvRegionView;
  private View tvTimeView;
  private View tvTypeView;

  public MySpotsFragment_ViewBinding(final MySpotsFragment target, View source) {
    this.target = target;

    View view;
    target.searchViewSpot = Utils.findRequiredViewAsType(source, R.id.searchView_spot, "field 'searchViewSpot'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.tv_region, "field 'tvRegion' and method 'onViewClicked'");
    target.tvRegion = Utils.castView(view, R.id.tv_region, "field 'tvRegion'", TextView.class);
    tvRegionView = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap
    // opens a popup only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    tvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MySpotsFragment target = this.target;
    // The target is cleared on the first call, so a second unbind fails here instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchViewSpot = null;
    target.tvRegion = null;
    target.tvTime = null;
    target.tvType = null;
    target.rvData = null;

    tvRegionView.setOnClickListener(null);
    tvRegionView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
  }
}
