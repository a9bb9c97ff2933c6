/*
 * Binds the views of the spots map-mode fragment from its layout root into the fragment's fields.
 * It wires debounced click listeners to three fragment handlers: onViewClicked, onView2Clicked and
 * onrl_title_listClicked. The constructor binds everything in one pass. unbind nulls the same
 * fields, detaches the eight listeners and clears the target, after which any further unbind
 * throws.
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

public class Map2dMySpotsMapModeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the binding as already released.
   */
  private Map2dMySpotsMapModeFragment target;

  /**
   * Kept only so unbind can detach its listener, like the seven View fields after it.
   */
  private View btnDaolulayerView;

  private View btnCameraView;

  private View btnDaohangView;

  private View btnLocationView;

  private View btnZuduiVisibleView;

  private View btnBiaomianView;

  private View rlTitleListView;

  private View llZnzView;

  /**
   * If any required id is absent from source or belongs to a view of another class, Butterknife
   * throws IllegalStateException naming the field. The constructor stops there, and later fields
   * are left unassigned.
   */
  public Map2dMySpotsMapModeFragment_ViewBinding(final Map2dMySpotsMapModeFragment target,
      View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", ImageButton.class);
    btnDaolulayerView = view;
    // Debounced: a tap on this or any other debounced view is ignored until the shared enabled
    // flag is restored by a main-thread post, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // These two buttons go to onView2Clicked, a handler separate from the onViewClicked group.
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
    target.tvTitleList = Utils.findRequiredViewAsType(source, R.id.tv_title_list, "field 'tvTitleList'", TextView.class);
    // Only the RecyclerView reference is bound here; no adapter or layout manager is set in this
    // class.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.rl_spots_content = Utils.findRequiredViewAsType(source, R.id.rl_spots_content, "field 'rl_spots_content'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_title_list, "field 'rlTitleList' and method 'onrl_title_listClicked'");
    target.rlTitleList = Utils.castView(view, R.id.rl_title_list, "field 'rlTitleList'", RelativeLayout.class);
    rlTitleListView = view;
    // Unlike every other listener here, this one calls onrl_title_listClicked with no argument, so
    // that handler is not told which view was tapped; only the title row is wired to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onrl_title_listClicked();
      }
    });
    // btnZnz gets no listener; the llZnz row below carries the click and passes itself to
    // onViewClicked.
    target.btnZnz = Utils.findRequiredViewAsType(source, R.id.btn_znz, "field 'btnZnz'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_znz, "field 'llZnz' and method 'onViewClicked'");
    target.llZnz = Utils.castView(view, R.id.ll_znz, "field 'llZnz'", LinearLayout.class);
    llZnzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Reading and then clearing target makes unbind single-use: a second call finds null and
    // throws.
    Map2dMySpotsMapModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.frame = null;

    // Detaching each listener breaks the link from the views to the fragment captured by the
    // anonymous listeners, so taps after unbind no longer reach the fragment.
    btnDaolulayerView.setOnClickListener(null);
    btnDaolulayerView = null;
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
    rlTitleListView.setOnClickListener(null);
    rlTitleListView = null;
    llZnzView.setOnClickListener(null);
    llZnzView = null;
  }
}
