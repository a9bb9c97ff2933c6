/*
 * Connects a Map3dXinShiXiangFragment to the views of its inflated layout using ButterKnife, then
 * releases those links on demand. The constructor looks up each view by resource id, stores it in
 * a field of the fragment, and gives some views debounced click listeners that call one of three
 * fragment handlers. The clickable views are also kept here so that unbind can later detach their
 * listeners and clear every field it set. Creation must come before unbind, and unbind may run
 * only once.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esri.arcgisruntime.mapping.view.SceneView;
import com.torlanor.yunyao.R;

public class Map3dXinShiXiangFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set in the constructor and set to null by unbind, so a null value means
   * the bindings are already cleared.
   */
  private Map3dXinShiXiangFragment target;

  /**
   * Views that were given click listeners are kept in these fields only so that unbind can remove
   * those listeners again.
   */
  private View ivCompassClickView;

  private View btnLocationClickView;

  private View btnDaolulayerClickView;

  private View btnCameraClickView;

  private View btnDaohangClickView;

  private View btnZnzClickView;

  private View llZnzClickView;

  private View markLocationClickView;

  private View btnRixinClickView;

  private View btnXiangqianClickView;

  /**
   * The source must be the root that holds every listed id. ButterKnife's lookup throws if an id
   * is missing or the view has a different type, and the description string becomes part of that
   * error message.
   */
  public Map3dXinShiXiangFragment_ViewBinding(Map3dXinShiXiangFragment target, View source) {
    this.target = target;

    target.sceneView = Utils.findRequiredViewAsType(source, R.id.sceneView, "field 'sceneView'", SceneView.class);
    View view;
    // The view is found first and cast afterwards, so the same View object both fills the typed
    // field and receives the listener.
    view = Utils.findRequiredView(source, R.id.ivCompass, "field 'ivCompass' and method 'onViewClicked'");
    target.ivCompass = Utils.castView(view, R.id.ivCompass, "field 'ivCompass'", ImageView.class);
    ivCompassClickView = view;
    // ButterKnife's debouncing listener shares one enabled flag among all such listeners and turns
    // it back on at the next main-thread pass. A quick double tap, even on two different bound
    // views, therefore reaches a handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on so the handler can branch on its id. Six views in this
        // class route to onViewClicked.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageButton.class);
    btnLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", ImageButton.class);
    btnDaolulayerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btn_camera' and method 'onViewClicked'");
    target.btn_camera = Utils.castView(view, R.id.btn_camera, "field 'btn_camera'", ImageButton.class);
    btnCameraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daohang, "field 'btnDaohang' and method 'onViewClicked'");
    target.btnDaohang = Utils.castView(view, R.id.btn_daohang, "field 'btnDaohang'", ImageButton.class);
    btnDaohangClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This view is only assigned to a field, with no listener, so the lookup and the cast happen
    // in a single call and nothing is kept for unbind.
    target.imgCrosshair = Utils.findRequiredViewAsType(source, R.id.img_crosshair, "field 'imgCrosshair'", ImageView.class);
    // Both btn_znz and ll_znz call onznzViewClicked, so a tap on either one runs the same handler,
    // and the view argument shows which was tapped.
    view = Utils.findRequiredView(source, R.id.btn_znz, "field 'btn_znz' and method 'onznzViewClicked'");
    target.btn_znz = Utils.castView(view, R.id.btn_znz, "field 'btn_znz'", ImageView.class);
    btnZnzClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onznzViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_znz, "field 'll_znz' and method 'onznzViewClicked'");
    target.ll_znz = Utils.castView(view, R.id.ll_znz, "field 'll_znz'", LinearLayout.class);
    llZnzClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onznzViewClicked(clickedView);
      }
    });
    // These measuring and marking controls are only assigned to fields here; any listeners they
    // have are not set by this class, so unbind just nulls the fields.
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    target.tl_celiang_endTrue = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endTrue, "field 'tl_celiang_endTrue'", ImageButton.class);
    target.tl_celiang_endFalse = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endFalse, "field 'tl_celiang_endFalse'", ImageButton.class);
    target.tl_celiang_delete = Utils.findRequiredViewAsType(source, R.id.tl_celiang_delete, "field 'tl_celiang_delete'", ImageButton.class);
    target.tl_celiang_add = Utils.findRequiredViewAsType(source, R.id.tl_celiang_add, "field 'tl_celiang_add'", ImageButton.class);
    // Although mark_location sits among the mark controls, it shares onViewClicked with the map
    // buttons above rather than having a handler of its own.
    view = Utils.findRequiredView(source, R.id.mark_location, "field 'mark_location' and method 'onViewClicked'");
    target.mark_location = Utils.castView(view, R.id.mark_location, "field 'mark_location'", ImageButton.class);
    markLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tl_mark_end = Utils.findRequiredViewAsType(source, R.id.tl_mark_end, "field 'tl_mark_end'", ImageButton.class);
    target.tl_mark_delete = Utils.findRequiredViewAsType(source, R.id.tl_mark_delete, "field 'tl_mark_delete'", ImageButton.class);
    target.tl_markImg_true = Utils.findRequiredViewAsType(source, R.id.tl_markImg_true, "field 'tl_markImg_true'", ImageView.class);
    target.tl_markImg_false = Utils.findRequiredViewAsType(source, R.id.tl_markImg_false, "field 'tl_markImg_false'", ImageView.class);
    target.celiangTxt = Utils.findRequiredViewAsType(source, R.id.celiang_txt, "field 'celiangTxt'", TextView.class);
    target.rlSearchView = Utils.findRequiredViewAsType(source, R.id.rl_search_view, "field 'rlSearchView'", RelativeLayout.class);
    // The image inside each toggle is bound separately from the clickable LinearLayout.
    // onCheckBoxViewClicked receives the layout, so the handler must go through these fields to
    // change the image.
    target.btnRixinSrc = Utils.findRequiredViewAsType(source, R.id.btn_rixin_src, "field 'btnRixinSrc'", ImageView.class);
    // btn_rixin and btn_xiangqian both call onCheckBoxViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_rixin, "field 'btnRixin' and method 'onCheckBoxViewClicked'");
    target.btnRixin = Utils.castView(view, R.id.btn_rixin, "field 'btnRixin'", LinearLayout.class);
    btnRixinClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCheckBoxViewClicked(clickedView);
      }
    });
    target.btnXiangqianSrc = Utils.findRequiredViewAsType(source, R.id.btn_xiangqian_src, "field 'btnXiangqianSrc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_xiangqian, "field 'btnXiangqian' and method 'onCheckBoxViewClicked'");
    target.btnXiangqian = Utils.castView(view, R.id.btn_xiangqian, "field 'btnXiangqian'", LinearLayout.class);
    btnXiangqianClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCheckBoxViewClicked(clickedView);
      }
    });
    target.tvFenbianlv = Utils.findRequiredViewAsType(source, R.id.tv_fenbianlv, "field 'tvFenbianlv'", TextView.class);
    target.tvChuanganqi = Utils.findRequiredViewAsType(source, R.id.tv_chuanganqi, "field 'tvChuanganqi'", TextView.class);
    target.ll_some_tv = Utils.findRequiredViewAsType(source, R.id.ll_some_tv, "field 'll_some_tv'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
  }

  @Override
  public void unbind() {
    // The fragment is copied into a local variable and the field is cleared before any other work,
    // so a second call fails at the check instead of clearing things twice.
    Map3dXinShiXiangFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are nulled, the fragment no longer holds the views; any fragment code
    // that reads them afterwards will get null.
    target.sceneView = null;
    target.ivCompass = null;
    target.btnLocation = null;
    target.btnDaolulayer = null;
    target.btn_camera = null;
    target.btnDaohang = null;
    target.imgCrosshair = null;
    target.btn_znz = null;
    target.ll_znz = null;
    target.frame = null;
    target.tl_celiang_endTrue = null;
    target.tl_celiang_endFalse = null;
    target.tl_celiang_delete = null;
    target.tl_celiang_add = null;
    target.mark_location = null;
    target.tl_mark_end = null;
    target.tl_mark_delete = null;
    target.tl_markImg_true = null;
    target.tl_markImg_false = null;
    target.celiangTxt = null;
    target.rlSearchView = null;
    target.btnRixinSrc = null;
    target.btnRixin = null;
    target.btnXiangqianSrc = null;
    target.btnXiangqian = null;
    target.tvFenbianlv = null;
    target.tvChuanganqi = null;
    target.ll_some_tv = null;
    target.mDecorView = null;

    // Each anonymous listener captured the fragment, so clearing the listener breaks the link from
    // the view back to the fragment, and nulling the stored field drops this object's own
    // reference to the view.
    ivCompassClickView.setOnClickListener(null);
    ivCompassClickView = null;
    btnLocationClickView.setOnClickListener(null);
    btnLocationClickView = null;
    btnDaolulayerClickView.setOnClickListener(null);
    btnDaolulayerClickView = null;
    btnCameraClickView.setOnClickListener(null);
    btnCameraClickView = null;
    btnDaohangClickView.setOnClickListener(null);
    btnDaohangClickView = null;
    btnZnzClickView.setOnClickListener(null);
    btnZnzClickView = null;
    llZnzClickView.setOnClickListener(null);
    llZnzClickView = null;
    markLocationClickView.setOnClickListener(null);
    markLocationClickView = null;
    btnRixinClickView.setOnClickListener(null);
    btnRixinClickView = null;
    btnXiangqianClickView.setOnClickListener(null);
    btnXiangqianClickView = null;
  }
}
