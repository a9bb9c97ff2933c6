/*
 * Binds WBFilterView's views. The constructor looks up each required view by id and stores it in
 * the matching field of the popup; a missing id or wrong view type fails at lookup time. No click
 * handlers are bound here, because the popup sets its own button listeners in initView. unbind
 * nulls every bound field and may be called only once.
 */
package com.torlanor.yunyao.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.torlanor.yunyao.R;

public class WBFilterView_ViewBinding implements Unbinder {
  private WBFilterView target;

  /**
   * Every field is assigned before WBFilterView.initView touches the views, as long as binding has
   * already run.
   */
  public WBFilterView_ViewBinding(WBFilterView target, View source) {
    this.target = target;

    target.listStatus = Utils.findRequiredViewAsType(source, R.id.list_status, "field 'listStatus'", RecyclerView.class);
    target.listShowPlot = Utils.findRequiredViewAsType(source, R.id.list_show_plot, "field 'listShowPlot'", RecyclerView.class);
    target.llShowPlot = Utils.findRequiredViewAsType(source, R.id.ll_show_plot, "field 'llShowPlot'", LinearLayout.class);
    target.llPlotSpotArea = Utils.findRequiredViewAsType(source, R.id.ll_plot_spot_area, "field 'llPlotSpotArea'", ConstraintLayout.class);
    target.listAttrFilter = Utils.findRequiredViewAsType(source, R.id.list_attr_filter, "field 'listAttrFilter'", RecyclerView.class);
    target.btnFilterReset = Utils.findRequiredViewAsType(source, R.id.btn_filter_reset, "field 'btnFilterReset'", MaterialButton.class);
    target.btnFilterConfirm = Utils.findRequiredViewAsType(source, R.id.btn_filter_confirm, "field 'btnFilterConfirm'", MaterialButton.class);
    target.etFilterAreaStart = Utils.findRequiredViewAsType(source, R.id.et_filter_area_start, "field 'etFilterAreaStart'", EditText.class);
    target.etFilterAreaEnd = Utils.findRequiredViewAsType(source, R.id.et_filter_area_end, "field 'etFilterAreaEnd'", EditText.class);
  }

  /**
   * Nulls each bound field after clearing target, so no view reference is kept through this
   * binding.
   */
  @Override
  public void unbind() {
    WBFilterView target = this.target;
    // Calling unbind a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listStatus = null;
    target.listShowPlot = null;
    target.llShowPlot = null;
    target.llPlotSpotArea = null;
    target.listAttrFilter = null;
    target.btnFilterReset = null;
    target.btnFilterConfirm = null;
    target.etFilterAreaStart = null;
    target.etFilterAreaEnd = null;
  }
}
