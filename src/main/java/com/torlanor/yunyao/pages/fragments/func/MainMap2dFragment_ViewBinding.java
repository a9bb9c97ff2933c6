/*
 * Connects a MainMap2dFragment to the views of its inflated layout. The constructor finds each
 * view by resource id under a root view and stores it in the matching fragment field, cast to the
 * expected type. It also attaches click listeners that forward to the fragment's onViewClicked,
 * onView2Clicked or menuSelect. Every clickable view is also kept in a private field here so that
 * unbind can later detach its listener. The constructor must run against a layout that holds every
 * listed id, and unbind may run once afterward; between the two, the fragment's bound view fields
 * are all non-null.
 */
package com.torlanor.yunyao.pages.fragments.func;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.rangeseekbar.VerticalRangeSeekBar;
import com.torlanor.yunyao.ui.ColorPickerView;
import com.torlanor.yunyao.ui.SelectView;

/**
 * Holds the fragment and the clickable views between binding and unbinding; the fragment reference
 * also serves as the flag that tells unbind whether bindings are still live.
 */
public class MainMap2dFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, so a non-null value means the listeners
   * below are still attached.
   */
  private MainMap2dFragment target;

  /**
   * Each View field below holds one of the 25 views that get a click listener, kept so unbind can
   * call setOnClickListener(null) on it; for most it is the same object the fragment field points
   * to.
   */
  private View btnDaolulayerView;

  private View btnStreetViewView;

  private View btnDgxView;

  private View btnRadarView;

  private View btn2dYunchaxun2View;

  private View markLocationView;

  private View btnCameraView;

  private View btnDjiCameraView;

  private View btnDaohangView;

  private View btnLocationView;

  private View btnZuduiVisibleView;

  private View btnBiaomianView;

  private View llZnzView;

  private View tvLatitudeAndLatitudeView;

  private View ivMarkColorView;

  private View ibMarkOpacityView;

  private View upView;

  private View downView;

  private View turnRightView;

  private View turnLeftView;

  /**
   * This field, the next three and homeView hold views that have no fragment field at all; they
   * are looked up only to attach a click listener, so these fields are their only reference here.
   */
  private View ivSpotBackView;

  private View btnStartYunchaxunView;

  private View btnZhanlidianView;

  private View btnXyXyView;

  private View homeView;

  /**
   * Each lookup searches the source hierarchy by id and throws IllegalStateException naming the
   * field or method if the id is absent, and castView throws if the view is not the requested
   * class. A failure partway through leaves earlier fields set and earlier listeners attached,
   * while later ones stay untouched, and no binding object is returned to unbind them.
   */
  public MainMap2dFragment_ViewBinding(final MainMap2dFragment target, View source) {
    this.target = target;

    // Views that get no listener use findRequiredViewAsType, which combines the lookup and the
    // cast in one call.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    // Reused for every clickable view: it is looked up, cast into the fragment field, copied into
    // its private field, then given a listener, so each block must finish before the next lookup
    // overwrites it.
    View view;
    // The description string only feeds the exception message; it names both the field and the
    // handler that depend on this id.
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", SelectView.class);
    btnDaolulayerView = view;
    // DebouncingOnClickListener uses one enabled flag shared by all such listeners, so a click
    // that arrives before the main thread runs the posted re-enable step is dropped, even when it
    // lands on a different button. Two fast taps on two buttons therefore fire only the first
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through, so the shared handler receives which view was
        // clicked; onViewClicked serves 18 different views in this binding.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_streetView, "field 'btnStreetView' and method 'onViewClicked'");
    target.btnStreetView = Utils.castView(view, R.id.btn_streetView, "field 'btnStreetView'", SelectView.class);
    btnStreetViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dgx, "field 'btnDgx' and method 'onViewClicked'");
    target.btnDgx = Utils.castView(view, R.id.btn_dgx, "field 'btnDgx'", SelectView.class);
    btnDgxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fragment field keeps the name btn_radar, unlike the camelCase names around it, and the
    // message string repeats that exact name.
    view = Utils.findRequiredView(source, R.id.btn_radar, "field 'btn_radar' and method 'onViewClicked'");
    target.btn_radar = Utils.castView(view, R.id.btn_radar, "field 'btn_radar'", SelectView.class);
    btnRadarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Unlike most buttons here, this one is cast to TextView, so the layout element with this id
    // must be a TextView or a subclass.
    view = Utils.findRequiredView(source, R.id.btn_2d_yunchaxun2, "field 'btn2dYunchaxun2' and method 'onViewClicked'");
    target.btn2dYunchaxun2 = Utils.castView(view, R.id.btn_2d_yunchaxun2, "field 'btn2dYunchaxun2'", TextView.class);
    btn2dYunchaxun2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views bound from here to the next click block get no listener in this binding, so they
    // have no private View field and unbind only nulls their fragment fields.
    target.rl_yunchaxun_btns = Utils.findRequiredViewAsType(source, R.id.rl_yunchaxun_btns, "field 'rl_yunchaxun_btns'", RelativeLayout.class);
    target.tl_celiang_endTrue = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endTrue, "field 'tl_celiang_endTrue'", SelectView.class);
    target.tl_celiang_endFalse = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endFalse, "field 'tl_celiang_endFalse'", SelectView.class);
    target.tl_celiang_delete = Utils.findRequiredViewAsType(source, R.id.tl_celiang_delete, "field 'tl_celiang_delete'", SelectView.class);
    target.tl_celiang_add = Utils.findRequiredViewAsType(source, R.id.tl_celiang_add, "field 'tl_celiang_add'", SelectView.class);
    view = Utils.findRequiredView(source, R.id.mark_location, "field 'mark_location' and method 'onViewClicked'");
    target.mark_location = Utils.castView(view, R.id.mark_location, "field 'mark_location'", SelectView.class);
    markLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tl_mark_end = Utils.findRequiredViewAsType(source, R.id.tl_mark_end, "field 'tl_mark_end'", SelectView.class);
    target.tl_mark_delete = Utils.findRequiredViewAsType(source, R.id.tl_mark_delete, "field 'tl_mark_delete'", SelectView.class);
    target.tl_markImg_true = Utils.findRequiredViewAsType(source, R.id.tl_markImg_true, "field 'tl_markImg_true'", SelectView.class);
    target.tl_markImg_false = Utils.findRequiredViewAsType(source, R.id.tl_markImg_false, "field 'tl_markImg_false'", SelectView.class);
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btn_camera' and method 'onViewClicked'");
    target.btn_camera = Utils.castView(view, R.id.btn_camera, "field 'btn_camera'", SelectView.class);
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dji_camera, "field 'btn_dji_camera' and method 'onViewClicked'");
    target.btn_dji_camera = Utils.castView(view, R.id.btn_dji_camera, "field 'btn_dji_camera'", SelectView.class);
    btnDjiCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_cors_info = Utils.findRequiredViewAsType(source, R.id.tv_cors_info, "field 'tv_cors_info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_daohang, "field 'btn_daohang' and method 'onViewClicked'");
    target.btn_daohang = Utils.castView(view, R.id.btn_daohang, "field 'btn_daohang'", SelectView.class);
    btnDaohangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name and the id differ: the fragment's celiang field is filled from celiang_txt.
    target.celiang = Utils.findRequiredViewAsType(source, R.id.celiang_txt, "field 'celiang'", TextView.class);
    target.imgCrosshair = Utils.findRequiredViewAsType(source, R.id.img_crosshair, "field 'imgCrosshair'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", SelectView.class);
    btnLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This button and btnBiaomian route to onView2Clicked instead of onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_zudui_visible, "field 'btnZuduiVisible' and method 'onView2Clicked'");
    target.btnZuduiVisible = Utils.castView(view, R.id.btn_zudui_visible, "field 'btnZuduiVisible'", SelectView.class);
    btnZuduiVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onView2Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_biaomian, "field 'btnBiaomian' and method 'onView2Clicked'");
    target.btnBiaomian = Utils.castView(view, R.id.btn_biaomian, "field 'btnBiaomian'", SelectView.class);
    btnBiaomianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onView2Clicked(p0);
      }
    });
    target.tv_xq_time = Utils.findRequiredViewAsType(source, R.id.tv_xq_time, "field 'tv_xq_time'", TextView.class);
    target.iv_current = Utils.findRequiredViewAsType(source, R.id.iv_current, "field 'iv_current'", ImageView.class);
    // btn_znz is bound without a listener, while its container ll_znz below carries the click that
    // goes to onViewClicked.
    target.btn_znz = Utils.findRequiredViewAsType(source, R.id.btn_znz, "field 'btn_znz'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_znz, "field 'll_znz' and method 'onViewClicked'");
    target.ll_znz = Utils.castView(view, R.id.ll_znz, "field 'll_znz'", LinearLayout.class);
    llZnzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvXiangqiantu = Utils.findRequiredViewAsType(source, R.id.tv_xiangqiantu, "field 'tvXiangqiantu'", TextView.class);
    target.llXiangqiantu = Utils.findRequiredViewAsType(source, R.id.ll_xiangqiantu, "field 'llXiangqiantu'", LinearLayout.class);
    target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
    // A TextView is clickable here too and shares onViewClicked with the buttons.
    view = Utils.findRequiredView(source, R.id.tv_LatitudeAndLatitude, "field 'tvLatitudeAndLatitude' and method 'onViewClicked'");
    target.tvLatitudeAndLatitude = Utils.castView(view, R.id.tv_LatitudeAndLatitude, "field 'tvLatitudeAndLatitude'", TextView.class);
    tvLatitudeAndLatitudeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mark_color, "field 'ivMarkColor' and method 'onViewClicked'");
    target.ivMarkColor = Utils.castView(view, R.id.iv_mark_color, "field 'ivMarkColor'", SelectView.class);
    ivMarkColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cpMaplayer = Utils.findRequiredViewAsType(source, R.id.cp_maplayer, "field 'cpMaplayer'", ColorPickerView.class);
    view = Utils.findRequiredView(source, R.id.ib_mark_opacity, "field 'ibMarkOpacity' and method 'onViewClicked'");
    target.ibMarkOpacity = Utils.castView(view, R.id.ib_mark_opacity, "field 'ibMarkOpacity'", SelectView.class);
    ibMarkOpacityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The slider is a VerticalRangeSeekBar and the colour picker a ColorPickerView; both are bound
    // only as fields, so their input handling is not attached here.
    target.opacitySeekbar = Utils.findRequiredViewAsType(source, R.id.opacity_seekbar, "field 'opacitySeekbar'", VerticalRangeSeekBar.class);
    target.lvLayeropacity = Utils.findRequiredViewAsType(source, R.id.lv_layeropacity, "field 'lvLayeropacity'", LinearLayout.class);
    target.clDhSetting = Utils.findRequiredViewAsType(source, R.id.cl_dh_setting, "field 'clDhSetting'", ConstraintLayout.class);
    target.tuliSpotCluster = Utils.findRequiredViewAsType(source, R.id.tuli_spot_cluster, "field 'tuliSpotCluster'", LinearLayout.class);
    target.lv_yunchaxun_tiaozheng = Utils.findRequiredViewAsType(source, R.id.lv_yunchaxun_tiaozheng, "field 'lv_yunchaxun_tiaozheng'", RelativeLayout.class);
    target.tl_tiaozheng_bianjie = Utils.findRequiredViewAsType(source, R.id.tl_tiaozheng_bianjie, "field 'tl_tiaozheng_bianjie'", ImageButton.class);
    target.tl_duo_tu_ban = Utils.findRequiredViewAsType(source, R.id.tl_duo_tu_ban, "field 'tl_duo_tu_ban'", ImageButton.class);
    target.rl_ctrl_btns = Utils.findRequiredViewAsType(source, R.id.rl_ctrl_btns, "field 'rl_ctrl_btns'", RelativeLayout.class);
    target.tvTier = Utils.findRequiredViewAsType(source, R.id.tv_tier, "field 'tvTier'", TextView.class);
    target.fl2dOptionView = Utils.findRequiredViewAsType(source, R.id.fl_2d_optionView, "field 'fl2dOptionView'", FrameLayout.class);
    target.lnMap2dDiaohui = Utils.findRequiredViewAsType(source, R.id.ln_map_2d_diaohui, "field 'lnMap2dDiaohui'", LinearLayout.class);
    target.lnMap2dTool = Utils.findRequiredViewAsType(source, R.id.ln_map_2d_tool, "field 'lnMap2dTool'", LinearLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    // The four direction buttons and home route to menuSelect; home has no fragment field, only
    // the private homeView kept in this class.
    view = Utils.findRequiredView(source, R.id.up, "field 'up' and method 'menuSelect'");
    target.up = Utils.castView(view, R.id.up, "field 'up'", ImageButton.class);
    upView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down, "field 'down' and method 'menuSelect'");
    target.down = Utils.castView(view, R.id.down, "field 'down'", ImageButton.class);
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.turn_right, "field 'turn_right' and method 'menuSelect'");
    target.turn_right = Utils.castView(view, R.id.turn_right, "field 'turn_right'", ImageButton.class);
    turnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.turn_left, "field 'turn_left' and method 'menuSelect'");
    target.turn_left = Utils.castView(view, R.id.turn_left, "field 'turn_left'", ImageButton.class);
    turnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    // From here on, views are looked up only for their listener: the message names just the
    // method, and nothing is stored on the fragment.
    view = Utils.findRequiredView(source, R.id.iv_spot_back, "method 'onViewClicked'");
    ivSpotBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start_yunchaxun, "method 'onViewClicked'");
    btnStartYunchaxunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zhanlidian, "method 'onViewClicked'");
    btnZhanlidianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xy_xy, "method 'onViewClicked'");
    btnXyXyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home, "method 'menuSelect'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
  }

  /**
   * May run once, after the constructor succeeded; a second call throws instead of doing nothing.
   */
  @Override
  public void unbind() {
    // Copying to a local before clearing this.target lets the rest of the method reach the
    // fragment after the field is nulled.
    MainMap2dFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before any other work makes every later call hit the check above.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the view tree, so the views can
    // be collected while the fragment object itself stays alive.
    target.mapView = null;
    target.btnDaolulayer = null;
    target.btnStreetView = null;
    target.btnDgx = null;
    target.btn_radar = null;
    target.btn2dYunchaxun2 = null;
    target.rl_yunchaxun_btns = null;
    target.tl_celiang_endTrue = null;
    target.tl_celiang_endFalse = null;
    target.tl_celiang_delete = null;
    target.tl_celiang_add = null;
    target.mark_location = null;
    target.tl_mark_end = null;
    target.tl_mark_delete = null;
    target.tl_markImg_true = null;
    target.tl_markImg_false = null;
    target.btn_camera = null;
    target.btn_dji_camera = null;
    target.tv_cors_info = null;
    target.btn_daohang = null;
    target.celiang = null;
    target.imgCrosshair = null;
    target.btnLocation = null;
    target.btnZuduiVisible = null;
    target.btnBiaomian = null;
    target.tv_xq_time = null;
    target.iv_current = null;
    target.btn_znz = null;
    target.ll_znz = null;
    target.tvXiangqiantu = null;
    target.llXiangqiantu = null;
    target.tv_group_name = null;
    target.tvLatitudeAndLatitude = null;
    target.ivMarkColor = null;
    target.cpMaplayer = null;
    target.ibMarkOpacity = null;
    target.opacitySeekbar = null;
    target.lvLayeropacity = null;
    target.clDhSetting = null;
    target.tuliSpotCluster = null;
    target.lv_yunchaxun_tiaozheng = null;
    target.tl_tiaozheng_bianjie = null;
    target.tl_duo_tu_ban = null;
    target.rl_ctrl_btns = null;
    target.tvTier = null;
    target.fl2dOptionView = null;
    target.lnMap2dDiaohui = null;
    target.lnMap2dTool = null;
    target.frame = null;
    target.up = null;
    target.down = null;
    target.turn_right = null;
    target.turn_left = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // holds the fragment; leaving it would keep the fragment reachable from the view and let a
    // later click call a handler whose view fields are now null.
    btnDaolulayerView.setOnClickListener(null);
    btnDaolulayerView = null;
    btnStreetViewView.setOnClickListener(null);
    btnStreetViewView = null;
    btnDgxView.setOnClickListener(null);
    btnDgxView = null;
    btnRadarView.setOnClickListener(null);
    btnRadarView = null;
    btn2dYunchaxun2View.setOnClickListener(null);
    btn2dYunchaxun2View = null;
    markLocationView.setOnClickListener(null);
    markLocationView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnDjiCameraView.setOnClickListener(null);
    btnDjiCameraView = null;
    btnDaohangView.setOnClickListener(null);
    btnDaohangView = null;
    btnLocationView.setOnClickListener(null);
    btnLocationView = null;
    btnZuduiVisibleView.setOnClickListener(null);
    btnZuduiVisibleView = null;
    btnBiaomianView.setOnClickListener(null);
    btnBiaomianView = null;
    llZnzView.setOnClickListener(null);
    llZnzView = null;
    tvLatitudeAndLatitudeView.setOnClickListener(null);
    tvLatitudeAndLatitudeView = null;
    ivMarkColorView.setOnClickListener(null);
    ivMarkColorView = null;
    ibMarkOpacityView.setOnClickListener(null);
    ibMarkOpacityView = null;
    upView.setOnClickListener(null);
    upView = null;
    downView.setOnClickListener(null);
    downView = null;
    turnRightView.setOnClickListener(null);
    turnRightView = null;
    turnLeftView.setOnClickListener(null);
    turnLeftView = null;
    ivSpotBackView.setOnClickListener(null);
    ivSpotBackView = null;
    btnStartYunchaxunView.setOnClickListener(null);
    btnStartYunchaxunView = null;
    btnZhanlidianView.setOnClickListener(null);
    btnZhanlidianView = null;
    btnXyXyView.setOnClickListener(null);
    btnXyXyView = null;
    // The release order mirrors the attach order; each pair touches only its own view, so
    // reordering them has no effect on the result.
    homeView.setOnClickListener(null);
    homeView = null;
  }
}
