/*
 * Binds the views of an inflated layout into fields of a Map2dMyProofMapModeFragment and wires
 * their clicks, then undoes both. The constructor looks up each id under the source view with
 * ButterKnife's Utils, casts it to the field's type and stores it on the target. Eight clickable
 * views get a DebouncingOnClickListener that forwards to onViewClicked, onView2Clicked or
 * onrl_title_listClicked, and are also kept in private fields. unbind clears every target field
 * and detaches those eight listeners, and it may run only once per binding.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.ui.SelectView;

public class Map2dMyProofMapModeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private Map2dMyProofMapModeFragment target;

  /**
   * Each of these eight View fields holds a view that received a click listener, so unbind can
   * remove that listener later.
   */
  private View daoluLayerBtnView;

  private View cameraBtnView;

  private View daohangBtnView;

  private View locationBtnView;

  private View zuduiVisibleBtnView;

  private View biaomianBtnView;

  private View titleListRowView;

  private View znzLayoutView;

  /**
   * source must already contain every id looked up below, because each required lookup throws if a
   * view is absent or has a different type.
   */
  public Map2dMyProofMapModeFragment_ViewBinding(final Map2dMyProofMapModeFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType performs the lookup and the cast in one call; it is used for views
    // that only need a field and no listener.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    // Reused for each clickable view, which needs the raw view both for the cast and for attaching
    // the listener.
    View view;
    // The description string names both the field and the handler method, so a failed lookup
    // reports both.
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", ImageButton.class);
    daoluLayerBtnView = view;
    // The debouncing listener lets a rapid double tap reach the handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Five views share onViewClicked, so the handler must tell them apart by the view passed
        // in as p0.
        target.onViewClicked(p0);
      }
    });
    target.tl_celiang_endTrue = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endTrue, "field 'tl_celiang_endTrue'", ImageButton.class);
    target.tl_celiang_endFalse = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endFalse, "field 'tl_celiang_endFalse'", ImageButton.class);
    target.tl_celiang_delete = Utils.findRequiredViewAsType(source, R.id.tl_celiang_delete, "field 'tl_celiang_delete'", ImageButton.class);
    target.tl_celiang_add = Utils.findRequiredViewAsType(source, R.id.tl_celiang_add, "field 'tl_celiang_add'", ImageButton.class);
    target.tl_mark_end = Utils.findRequiredViewAsType(source, R.id.tl_mark_end, "field 'tl_mark_end'", ImageButton.class);
    target.tl_mark_delete = Utils.findRequiredViewAsType(source, R.id.tl_mark_delete, "field 'tl_mark_delete'", ImageButton.class);
    target.tl_markImg_true = Utils.findRequiredViewAsType(source, R.id.tl_markImg_true, "field 'tl_markImg_true'", ImageButton.class);
    target.tl_markImg_false = Utils.findRequiredViewAsType(source, R.id.tl_markImg_false, "field 'tl_markImg_false'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btn_camera' and method 'onViewClicked'");
    target.btn_camera = Utils.castView(view, R.id.btn_camera, "field 'btn_camera'", ImageButton.class);
    cameraBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daohang, "field 'btn_daohang' and method 'onViewClicked'");
    target.btn_daohang = Utils.castView(view, R.id.btn_daohang, "field 'btn_daohang'", ImageButton.class);
    daohangBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.celiang = Utils.findRequiredViewAsType(source, R.id.celiang_txt, "field 'celiang'", TextView.class);
    target.imgCrosshair = Utils.findRequiredViewAsType(source, R.id.img_crosshair, "field 'imgCrosshair'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", SelectView.class);
    locationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlSearchView = Utils.findRequiredViewAsType(source, R.id.rl_search_view, "field 'rlSearchView'", RelativeLayout.class);
    // This button and btnBiaomian below both go to onView2Clicked rather than onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_zudui_visible, "field 'btnZuduiVisible' and method 'onView2Clicked'");
    target.btnZuduiVisible = Utils.castView(view, R.id.btn_zudui_visible, "field 'btnZuduiVisible'", ImageButton.class);
    zuduiVisibleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onView2Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_biaomian, "field 'btnBiaomian' and method 'onView2Clicked'");
    target.btnBiaomian = Utils.castView(view, R.id.btn_biaomian, "field 'btnBiaomian'", ImageButton.class);
    biaomianBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onView2Clicked(p0);
      }
    });
    target.tvTitleList = Utils.findRequiredViewAsType(source, R.id.tv_title_list, "field 'tvTitleList'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.rl_spots_content = Utils.findRequiredViewAsType(source, R.id.rl_spots_content, "field 'rl_spots_content'", RelativeLayout.class);
    // The title row is found and cast like the buttons, but its handler takes no arguments.
    view = Utils.findRequiredView(source, R.id.rl_title_list, "field 'rlTitleList' and method 'onrl_title_listClicked'");
    target.rlTitleList = Utils.castView(view, R.id.rl_title_list, "field 'rlTitleList'", RelativeLayout.class);
    titleListRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped here because onrl_title_listClicked takes no parameter.
        target.onrl_title_listClicked();
      }
    });
    // btnZnz is only bound to a field; clicks are taken by its container llZnz below, which
    // forwards to onViewClicked.
    target.btnZnz = Utils.findRequiredViewAsType(source, R.id.btn_znz, "field 'btnZnz'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_znz, "field 'llZnz' and method 'onViewClicked'");
    target.llZnz = Utils.castView(view, R.id.ll_znz, "field 'llZnz'", LinearLayout.class);
    znzLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_some_tv = Utils.findRequiredViewAsType(source, R.id.ll_some_tv, "field 'll_some_tv'", LinearLayout.class);
    target.tvFenbianlv = Utils.findRequiredViewAsType(source, R.id.tv_fenbianlv, "field 'tvFenbianlv'", TextView.class);
    target.tvChuanganqi = Utils.findRequiredViewAsType(source, R.id.tv_chuanganqi, "field 'tvChuanganqi'", TextView.class);
    target.flOptionView = Utils.findRequiredViewAsType(source, R.id.fl_optionView, "field 'flOptionView'", FrameLayout.class);
    target.flOptionViewLoading = Utils.findRequiredViewAsType(source, R.id.fl_optionViewLoading, "field 'flOptionViewLoading'", FrameLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  /**
   * Releases every reference this binding placed on the target and every listener it attached, so
   * the fragment no longer holds views from the layout.
   */
  @Override
  public void unbind() {
    Map2dMyProofMapModeFragment target = this.target;
    // A second unbind call fails here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so even a call made partway through the cleanup counts as
    // already unbound.
    this.target = null;

    // Nulling each field drops the fragment's hold on the view hierarchy; any fragment code that
    // runs after this must allow for these fields being null.
    target.mapView = null;
    target.btnDaolulayer = null;
    target.tl_celiang_endTrue = null;
    target.tl_celiang_endFalse = null;
    target.tl_celiang_delete = null;
    target.tl_celiang_add = null;
    target.tl_mark_end = null;
    target.tl_mark_delete = null;
    target.tl_markImg_true = null;
    target.tl_markImg_false = null;
    target.btn_camera = null;
    target.btn_daohang = null;
    target.celiang = null;
    target.imgCrosshair = null;
    target.btnLocation = null;
    target.rlSearchView = null;
    target.btnZuduiVisible = null;
    target.btnBiaomian = null;
    target.tvTitleList = null;
    target.rvData = null;
    target.rl_spots_content = null;
    target.rlTitleList = null;
    target.btnZnz = null;
    target.llZnz = null;
    target.ll_some_tv = null;
    target.tvFenbianlv = null;
    target.tvChuanganqi = null;
    target.flOptionView = null;
    target.flOptionViewLoading = null;
    target.frame = null;

    // Each anonymous listener captures target, so it is detached from its view before the saved
    // view reference is dropped.
    daoluLayerBtnView.setOnClickListener(null);
    daoluLayerBtnView = null;
    cameraBtnView.setOnClickListener(null);
    cameraBtnView = null;
    daohangBtnView.setOnClickListener(null);
    daohangBtnView = null;
    locationBtnView.setOnClickListener(null);
    locationBtnView = null;
    zuduiVisibleBtnView.setOnClickListener(null);
    zuduiVisibleBtnView = null;
    biaomianBtnView.setOnClickListener(null);
    biaomianBtnView = null;
    titleListRowView.setOnClickListener(null);
    titleListRowView = null;
    znzLayoutView.setOnClickListener(null);
    znzLayoutView = null;
  }
}
