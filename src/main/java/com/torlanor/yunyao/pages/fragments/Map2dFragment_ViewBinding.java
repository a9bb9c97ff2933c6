/*
 * Butter Knife view binding for Map2dFragment. The constructor finds 36 required views in the
 * source layout by id, casts each to its declared type and writes it into a field of the fragment.
 * It attaches debouncing click listeners to 11 of them: nine forward the clicked view to
 * onViewClicked, and two, btn_zudui_visible and btn_biaomian, forward it to onView2Clicked. Those
 * 11 views are also kept in this binding's own fields so unbind() can detach their listeners after
 * nulling the fragment's fields. A second unbind() throws.
 */
package com.torlanor.yunyao.pages.fragments;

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

public class Map2dFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind() sets it to null and uses that to detect a repeated call.
   */
  private Map2dFragment target;

  /**
   * This and the following View fields hold only the views given click listeners, separate from
   * the fragment's fields, so unbind() can still reach them once the fragment is cleared.
   */
  private View btnDaolulayerView;

  private View markLocationView;

  private View btnCameraView;

  private View btnDaohangView;

  private View btnLocationView;

  private View btnZuduiVisibleView;

  private View btnBiaomianView;

  private View llZnzView;

  private View tvLatitudeAndLatitudeView;

  private View ivMarkColorView;

  private View ibMarkOpacityView;

  /**
   * Each lookup throws at once if its id is missing from source or the view has the wrong class.
   * Fields assigned before the failing lookup stay set on the fragment, since nothing rolls them
   * back.
   */
  public Map2dFragment_ViewBinding(final Map2dFragment target, View source) {
    this.target = target;

    View view;
    // The map view is only stored; no listener is attached here.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    // Clickable views take two steps. findRequiredView fetches the untyped view, with a
    // description naming both field and handler for the error message. castView then checks it is
    // an ImageButton before it is stored.
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", ImageButton.class);
    btnDaolulayerView = view;
    // The handler passes the clicked view p0, so one onViewClicked serves nine views and can only
    // tell them apart from p0. Any view newly wired this way reaches that same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four tl_celiang_* buttons are bound without listeners; this binding sets no click
    // handling for them.
    target.tl_celiang_endTrue = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endTrue, "field 'tl_celiang_endTrue'", ImageButton.class);
    target.tl_celiang_endFalse = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endFalse, "field 'tl_celiang_endFalse'", ImageButton.class);
    target.tl_celiang_delete = Utils.findRequiredViewAsType(source, R.id.tl_celiang_delete, "field 'tl_celiang_delete'", ImageButton.class);
    target.tl_celiang_add = Utils.findRequiredViewAsType(source, R.id.tl_celiang_add, "field 'tl_celiang_add'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.mark_location, "field 'mark_location' and method 'onViewClicked'");
    target.mark_location = Utils.castView(view, R.id.mark_location, "field 'mark_location'", ImageButton.class);
    markLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tl_mark_end = Utils.findRequiredViewAsType(source, R.id.tl_mark_end, "field 'tl_mark_end'", ImageButton.class);
    target.tl_mark_delete = Utils.findRequiredViewAsType(source, R.id.tl_mark_delete, "field 'tl_mark_delete'", ImageButton.class);
    // tl_markImg_true and tl_markImg_false are plain ImageViews, not buttons, and receive no
    // listener.
    target.tl_markImg_true = Utils.findRequiredViewAsType(source, R.id.tl_markImg_true, "field 'tl_markImg_true'", ImageView.class);
    target.tl_markImg_false = Utils.findRequiredViewAsType(source, R.id.tl_markImg_false, "field 'tl_markImg_false'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btn_camera' and method 'onViewClicked'");
    target.btn_camera = Utils.castView(view, R.id.btn_camera, "field 'btn_camera'", ImageButton.class);
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daohang, "field 'btn_daohang' and method 'onViewClicked'");
    target.btn_daohang = Utils.castView(view, R.id.btn_daohang, "field 'btn_daohang'", ImageButton.class);
    btnDaohangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field celiang is bound to id celiang_txt, so here the field name does not follow the id as
    // it does elsewhere. Both names appear in this lookup and celiang again in unbind().
    target.celiang = Utils.findRequiredViewAsType(source, R.id.celiang_txt, "field 'celiang'", TextView.class);
    target.imgCrosshair = Utils.findRequiredViewAsType(source, R.id.img_crosshair, "field 'imgCrosshair'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageButton.class);
    btnLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlSearchView = Utils.findRequiredViewAsType(source, R.id.rl_search_view, "field 'rlSearchView'", RelativeLayout.class);
    // This view and btn_biaomian route to onView2Clicked rather than onViewClicked, so their click
    // behaviour lives in that handler.
    view = Utils.findRequiredView(source, R.id.btn_zudui_visible, "field 'btnZuduiVisible' and method 'onView2Clicked'");
    target.btnZuduiVisible = Utils.castView(view, R.id.btn_zudui_visible, "field 'btnZuduiVisible'", ImageButton.class);
    btnZuduiVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onView2Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_biaomian, "field 'btnBiaomian' and method 'onView2Clicked'");
    target.btnBiaomian = Utils.castView(view, R.id.btn_biaomian, "field 'btnBiaomian'", ImageButton.class);
    btnBiaomianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onView2Clicked(p0);
      }
    });
    target.tv_xq_time = Utils.findRequiredViewAsType(source, R.id.tv_xq_time, "field 'tv_xq_time'", TextView.class);
    target.iv_current = Utils.findRequiredViewAsType(source, R.id.iv_current, "field 'iv_current'", ImageView.class);
    // btn_znz gets no listener; clicks on ll_znz, bound just below, go to onViewClicked.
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
    target.lv_xiangqiantu_name = Utils.findRequiredViewAsType(source, R.id.lv_xiangqiantu_name, "field 'lv_xiangqiantu_name'", LinearLayout.class);
    target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
    // A TextView becomes clickable through this listener. Like the buttons, its description string
    // names both the field and the handler.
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
    // ivMarkColor is declared as an ImageButton; if the layout's iv_mark_color is another class,
    // castView throws during binding.
    target.ivMarkColor = Utils.castView(view, R.id.iv_mark_color, "field 'ivMarkColor'", ImageButton.class);
    ivMarkColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The colour picker and the opacity seek bar below are custom view classes.
    // findRequiredViewAsType checks that the layout's view is an instance of them.
    target.cpMaplayer = Utils.findRequiredViewAsType(source, R.id.cp_maplayer, "field 'cpMaplayer'", ColorPickerView.class);
    view = Utils.findRequiredView(source, R.id.ib_mark_opacity, "field 'ibMarkOpacity' and method 'onViewClicked'");
    target.ibMarkOpacity = Utils.castView(view, R.id.ib_mark_opacity, "field 'ibMarkOpacity'", ImageButton.class);
    ibMarkOpacityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here to the end, the views are stored without listeners.
    target.opacitySeekbar = Utils.findRequiredViewAsType(source, R.id.opacity_seekbar, "field 'opacitySeekbar'", VerticalRangeSeekBar.class);
    target.lvLayeropacity = Utils.findRequiredViewAsType(source, R.id.lv_layeropacity, "field 'lvLayeropacity'", LinearLayout.class);
    target.clDhSetting = Utils.findRequiredViewAsType(source, R.id.cl_dh_setting, "field 'clDhSetting'", ConstraintLayout.class);
    target.tuliSpotCluster = Utils.findRequiredViewAsType(source, R.id.tuli_spot_cluster, "field 'tuliSpotCluster'", LinearLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  /**
   * Runs in two phases. First it nulls the 36 fragment fields the constructor assigned. Then it
   * detaches and drops the 11 stored listener views, so neither the fragment nor the views keep
   * references to each other through this binding.
   */
  @Override
  public void unbind() {
    Map2dFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before any field is touched marks the binding as spent.
    this.target = null;

    target.mapView = null;
    target.btnDaolulayer = null;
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
    target.btn_daohang = null;
    target.celiang = null;
    target.imgCrosshair = null;
    target.btnLocation = null;
    target.rlSearchView = null;
    target.btnZuduiVisible = null;
    target.btnBiaomian = null;
    target.tv_xq_time = null;
    target.iv_current = null;
    target.btn_znz = null;
    target.ll_znz = null;
    target.tvXiangqiantu = null;
    target.llXiangqiantu = null;
    target.lv_xiangqiantu_name = null;
    target.tv_group_name = null;
    target.tvLatitudeAndLatitude = null;
    target.ivMarkColor = null;
    target.cpMaplayer = null;
    target.ibMarkOpacity = null;
    target.opacitySeekbar = null;
    target.lvLayeropacity = null;
    target.clDhSetting = null;
    target.tuliSpotCluster = null;
    target.frame = null;

    // Listeners are removed through the stored View fields because the matching fragment fields
    // were just nulled. Each anonymous listener captures the final target, so leaving one attached
    // would keep the fragment reachable from its view.
    btnDaolulayerView.setOnClickListener(null);
    btnDaolulayerView = null;
    markLocationView.setOnClickListener(null);
    markLocationView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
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
  }
}
