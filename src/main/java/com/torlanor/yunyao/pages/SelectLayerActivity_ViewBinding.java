/*
 * Finds SelectLayerActivity's list and two mark views in a root view, and gives the back, tdt and
 * gd rows debounced click listeners that all call onViewClicked; unbind clears the fields and
 * removes all three listeners.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class SelectLayerActivity_ViewBinding implements Unbinder {
  private SelectLayerActivity target;

  private View backView;
  private View tdtView;
  private View gdView;

  /**
   * Uses the window's decor view as the root, so the layout must already be set.
   */
  public SelectLayerActivity_ViewBinding(SelectLayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectLayerActivity_ViewBinding(final SelectLayerActivity target, View source) {
    this.target = target;

    View view;
    target.rv_layer_data = Utils.findRequiredViewAsType(source, R.id.rv_layer_data, "field 'rv_layer_data'", RecyclerView.class);
    target.iv_tdt_sel = Utils.findRequiredViewAsType(source, R.id.iv_tdt_sel, "field 'iv_tdt_sel'", ImageView.class);
    target.iv_gd_sel = Utils.findRequiredViewAsType(source, R.id.iv_gd_sel, "field 'iv_gd_sel'", ImageView.class);
    // The back view has no field on the target and is kept only in backView, so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.iv_layer_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view is reused for each clickable row, while its own field keeps each reference
    // for unbind.
    view = Utils.findRequiredView(source, R.id.ll_tdt_sel, "method 'onViewClicked'");
    tdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gd_sel, "method 'onViewClicked'");
    gdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectLayerActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_layer_data = null;
    target.iv_tdt_sel = null;
    target.iv_gd_sel = null;

    // Detaches each listener so the views no longer reference the activity through the anonymous
    // classes.
    backView.setOnClickListener(null);
    backView = null;
    tdtView.setOnClickListener(null);
    tdtView = null;
    gdView.setOnClickListener(null);
    gdView = null;
  }
}
