/*
 * Binds MainTucengNavigationViewFragment to its layout: each id is looked up in the source view,
 * thirteen views are cast into the fragment's fields, and nine views get a debounced listener that
 * calls onViewClicked(View). Three of the nine also fill fields; the other six are held only in
 * this object's ClickView fields. unbind, allowed once after construction, nulls the thirteen
 * fields and then detaches all nine listeners.
 */
package com.torlanor.yunyao.pages.fragments.func;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the fragment and the nine clicked views between construction and unbind.
 */
public class MainTucengNavigationViewFragment_ViewBinding implements Unbinder {
  private MainTucengNavigationViewFragment target;

  private View btnSanweiToggleClickView;

  private View ivSelectAllClickView;

  private View llSelectAllClickView;

  private View ivBasemapVecClickView;

  private View ivBasemapImgClickView;

  private View ivBasemapMoreClickView;

  private View ibFileRemoveClickView;

  private View llOfflinelayerClickView;

  private View llLayersetClickView;

  /**
   * Any missing id or mismatched view type throws during construction with the quoted description
   * in the message, after earlier fields have already been set.
   */
  public MainTucengNavigationViewFragment_ViewBinding(final MainTucengNavigationViewFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names both a field and a handler because this one view is bound twice: it is
    // cast into btnSanweiToggle and also given a listener.
    view = Utils.findRequiredView(source, R.id.btn_sanwei_toggle, "field 'btnSanweiToggle' and method 'onViewClicked'");
    target.btnSanweiToggle = Utils.castView(view, R.id.btn_sanwei_toggle, "field 'btnSanweiToggle'", ImageButton.class);
    btnSanweiToggleClickView = view;
    // Debounced: a second click that arrives before the listener re-enables itself is dropped; the
    // anonymous class holds the final constructor parameter target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ib_basemap_img_sel = Utils.findRequiredViewAsType(source, R.id.ib_basemap_img_sel, "field 'ib_basemap_img_sel'", ImageButton.class);
    target.ib_basemap_vec_sel = Utils.findRequiredViewAsType(source, R.id.ib_basemap_vec_sel, "field 'ib_basemap_vec_sel'", ImageButton.class);
    target.rv_common_layer = Utils.findRequiredViewAsType(source, R.id.rv_common_layer, "field 'rv_common_layer'", RecyclerView.class);
    target.iv_kmllayer_add = Utils.findRequiredViewAsType(source, R.id.iv_kmllayer_add, "field 'iv_kmllayer_add'", ImageView.class);
    // Cast to CircleImageView, so the view at iv_basebap_more must be that class or a subclass;
    // this id is separate from iv_basemap_more, which gets only a click listener below.
    target.iv_basebap_more = Utils.findRequiredViewAsType(source, R.id.iv_basebap_more, "field 'iv_basebap_more'", CircleImageView.class);
    target.cl_kmllayer_remove = Utils.findRequiredViewAsType(source, R.id.cl_kmllayer_remove, "field 'cl_kmllayer_remove'", ConstraintLayout.class);
    target.tv_file_layer = Utils.findRequiredViewAsType(source, R.id.tv_file_layer, "field 'tv_file_layer'", TextView.class);
    target.rv_team_layers = Utils.findRequiredViewAsType(source, R.id.rv_team_layers, "field 'rv_team_layers'", RecyclerView.class);
    target.rv_files_layers = Utils.findRequiredViewAsType(source, R.id.rv_files_layers, "field 'rv_files_layers'", RecyclerView.class);
    // ivSelectAll and llSelectAll both forward to the same handler, so onViewClicked can receive
    // either view and must accept both ids.
    view = Utils.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll' and method 'onViewClicked'");
    target.ivSelectAll = Utils.castView(view, R.id.iv_select_all, "field 'ivSelectAll'", ImageButton.class);
    ivSelectAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'llSelectAll' and method 'onViewClicked'");
    target.llSelectAll = Utils.castView(view, R.id.ll_select_all, "field 'llSelectAll'", LinearLayout.class);
    llSelectAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining six views have no fragment field; their listener and the reference stored here
    // are all that bind them.
    view = Utils.findRequiredView(source, R.id.iv_basemap_vec, "method 'onViewClicked'");
    ivBasemapVecClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_basemap_img, "method 'onViewClicked'");
    ivBasemapImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_basemap_more, "method 'onViewClicked'");
    ivBasemapMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_file_remove, "method 'onViewClicked'");
    ibFileRemoveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_offlinelayer, "method 'onViewClicked'");
    llOfflinelayerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layerset, "method 'onViewClicked'");
    llLayersetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies and then nulls this.target first, so a repeated call throws IllegalStateException
    // rather than failing on click-view fields that are already null.
    MainTucengNavigationViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment outlive its view tree without holding its views.
    target.btnSanweiToggle = null;
    target.ib_basemap_img_sel = null;
    target.ib_basemap_vec_sel = null;
    target.rv_common_layer = null;
    target.iv_kmllayer_add = null;
    target.iv_basebap_more = null;
    target.cl_kmllayer_remove = null;
    target.tv_file_layer = null;
    target.rv_team_layers = null;
    target.rv_files_layers = null;
    target.ivSelectAll = null;
    target.tvSelectAll = null;
    target.llSelectAll = null;

    // Listeners are removed because each one captured the fragment and would otherwise keep
    // forwarding clicks to it.
    btnSanweiToggleClickView.setOnClickListener(null);
    btnSanweiToggleClickView = null;
    ivSelectAllClickView.setOnClickListener(null);
    ivSelectAllClickView = null;
    llSelectAllClickView.setOnClickListener(null);
    llSelectAllClickView = null;
    ivBasemapVecClickView.setOnClickListener(null);
    ivBasemapVecClickView = null;
    ivBasemapImgClickView.setOnClickListener(null);
    ivBasemapImgClickView = null;
    ivBasemapMoreClickView.setOnClickListener(null);
    ivBasemapMoreClickView = null;
    ibFileRemoveClickView.setOnClickListener(null);
    ibFileRemoveClickView = null;
    llOfflinelayerClickView.setOnClickListener(null);
    llOfflinelayerClickView = null;
    llLayersetClickView.setOnClickListener(null);
    llLayersetClickView = null;
  }
}
