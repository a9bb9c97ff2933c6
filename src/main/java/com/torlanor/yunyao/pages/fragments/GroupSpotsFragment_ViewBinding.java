/*
 * Connects GroupSpotsFragment's fields to the views in its layout and sends taps on the region,
 * time and type labels to onViewClicked through debouncing listeners. unbind reverses this by
 * nulling the fields and detaching the listeners.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class GroupSpotsFragment_ViewBinding implements Unbinder {
  private GroupSpotsFragment target;

  /**
   * The clicked views are kept here so unbind can remove their listeners after the fragment's
   * fields are nulled.
   */
  private View tvRegionView;
  private View tvTimeView;
  private View tvTypeView;

  @UiThread
  public GroupSpotsFragment_ViewBinding(final GroupSpotsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.searchViewSpot = Utils.findRequiredViewAsType(source, R.id.searchView_spot, "field 'searchViewSpot'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.tv_region, "field 'tvRegion' and method 'onViewClicked'");
    target.tvRegion = Utils.castView(view, R.id.tv_region, "field 'tvRegion'", TextView.class);
    tvRegionView = view;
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
  @CallSuper
  public void unbind() {
    GroupSpotsFragment target = this.target;
    // A second unbind call fails here, because the first call nulls target before clearing
    // anything.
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
