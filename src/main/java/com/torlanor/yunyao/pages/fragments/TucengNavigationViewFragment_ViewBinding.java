/*
 * Binds a TucengNavigationViewFragment's widget fields and click handlers to views inside a given
 * root view, and undoes that binding on unbind. The constructor looks up each id in source and
 * casts it to the field's declared type. For each clickable id it keeps the view in a private
 * field and attaches a debounced listener that passes the clicked view to the target's
 * onViewClicked(View). After construction, unbind may run only once: it clears the target's
 * fields, detaches every listener and drops the held views.
 */
package com.torlanor.yunyao.pages.fragments;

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

public class TucengNavigationViewFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared, which unbind checks before doing anything.
   */
  private TucengNavigationViewFragment target;

  /**
   * Each view-prefixed field keeps one clickable view so unbind can remove its listener. Nine
   * views are kept: three also fill a target field (btnSanweiToggle, ivSelectAll, llSelectAll),
   * and six are held only here.
   */
  private View view7f09005b;

  private View view7f090257;

  private View view7f09029e;

  private View view7f090071;

  private View view7f09007f;

  private View view7f090029;

  private View view7f090033;

  private View view7f090031;

  private View view7f0a045f;

  /**
   * Every id looked up must exist in source, or the lookup fails. The quoted description names the
   * field or method that needed the view, for use in that failure message.
   */
  public TucengNavigationViewFragment_ViewBinding(final TucengNavigationViewFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_sanwei_toggle, "field 'btnSanweiToggle' and method 'onViewClicked'");
    target.btnSanweiToggle = Utils.castView(view, R.id.btn_sanwei_toggle, "field 'btnSanweiToggle'", ImageButton.class);
    view7f09005b = view;
    // The debouncing listener ignores clicks that arrive before it resets on the main thread, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same onViewClicked, which receives the
        // clicked view and must tell the buttons apart by it.
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in one step; their order here does not
    // matter.
    target.ib_basemap_img_sel = Utils.findRequiredViewAsType(source, R.id.ib_basemap_img_sel, "field 'ib_basemap_img_sel'", ImageButton.class);
    target.ib_basemap_vec_sel = Utils.findRequiredViewAsType(source, R.id.ib_basemap_vec_sel, "field 'ib_basemap_vec_sel'", ImageButton.class);
    target.rv_common_layer = Utils.findRequiredViewAsType(source, R.id.rv_common_layer, "field 'rv_common_layer'", RecyclerView.class);
    target.iv_kmllayer_add = Utils.findRequiredViewAsType(source, R.id.iv_kmllayer_add, "field 'iv_kmllayer_add'", ImageView.class);
    target.iv_basebap_more = Utils.findRequiredViewAsType(source, R.id.iv_basebap_more, "field 'iv_basebap_more'", CircleImageView.class);
    target.cl_kmllayer_remove = Utils.findRequiredViewAsType(source, R.id.cl_kmllayer_remove, "field 'cl_kmllayer_remove'", ConstraintLayout.class);
    target.tv_file_layer = Utils.findRequiredViewAsType(source, R.id.tv_file_layer, "field 'tv_file_layer'", TextView.class);
    target.rv_team_layers = Utils.findRequiredViewAsType(source, R.id.rv_team_layers, "field 'rv_team_layers'", RecyclerView.class);
    target.rv_files_layers = Utils.findRequiredViewAsType(source, R.id.rv_files_layers, "field 'rv_files_layers'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll' and method 'onViewClicked'");
    target.ivSelectAll = Utils.castView(view, R.id.iv_select_all, "field 'ivSelectAll'", ImageButton.class);
    view7f090257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectAll = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'llSelectAll' and method 'onViewClicked'");
    target.llSelectAll = Utils.castView(view, R.id.ll_select_all, "field 'llSelectAll'", LinearLayout.class);
    view7f09029e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views exist only for their clicks: the target has no field for them, and
    // only this binding's fields keep them for unbind.
    view = Utils.findRequiredView(source, R.id.iv_basemap_vec, "method 'onViewClicked'");
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_basemap_img, "method 'onViewClicked'");
    view7f09007f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_basemap_more, "method 'onViewClicked'");
    view7f090029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_file_remove, "method 'onViewClicked'");
    view7f090033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_offlinelayer, "method 'onViewClicked'");
    view7f090031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_layerset, "method 'onViewClicked'");
    view7f0a045f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be nulled before the clearing starts; a second call finds
    // null and throws.
    TucengNavigationViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views of a hierarchy that is being torn
    // down.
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

    // Removing each listener breaks the path from the view back to the target through the
    // anonymous listener, which captured target.
    view7f09005b.setOnClickListener(null);
    view7f09005b = null;
    view7f090257.setOnClickListener(null);
    view7f090257 = null;
    view7f09029e.setOnClickListener(null);
    view7f09029e = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
    view7f09007f.setOnClickListener(null);
    view7f09007f = null;
    view7f090029.setOnClickListener(null);
    view7f090029 = null;
    view7f090033.setOnClickListener(null);
    view7f090033 = null;
    view7f090031.setOnClickListener(null);
    view7f090031 = null;
    view7f0a045f.setOnClickListener(null);
    view7f0a045f = null;
  }
}
