/*
 * Looks up the views of the 2D map fragment in the layout root it is given and stores each one in
 * the matching fragment field. It also attaches debounced click listeners that forward taps to the
 * fragment's handler methods. The constructor does all the binding in one pass. unbind reverses it
 * by nulling each fragment field and removing each listener the constructor set. The private View
 * fields exist only so unbind can reach the eight clickable views again, and a second unbind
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.torlanor.yunyao.R;

public class Map2dJuanlianFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields get filled; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private Map2dJuanlianFragment target;

  /**
   * Clickable view kept only so unbind can clear its listener; the seven View fields below serve
   * the same purpose for the other click targets.
   */
  private View btnDaolulayerView;

  private View btnCameraView;

  private View btnDaohangView;

  private View btnLocationView;

  private View btnRixinView;

  private View btnXiangqianView;

  private View tvMap1LayerTextView;

  private View tvMap2LayerTextView;

  /**
   * source is the root searched for every id. Each lookup is required: if an id is absent or the
   * view is not of the expected class, Butterknife throws an IllegalStateException whose message
   * includes the quoted description, so binding stops there and later fields stay unassigned.
   */
  public Map2dJuanlianFragment_ViewBinding(final Map2dJuanlianFragment target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    // Click targets are fetched as a plain View first and then cast, so the untyped reference can
    // be saved for unbind while the typed one goes to the fragment.
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", ImageButton.class);
    btnDaolulayerView = view;
    // DebouncingOnClickListener shares one enabled flag across all debounced views and re-enables
    // it through a main-thread post, so a second tap before that post runs is dropped. The clicked
    // view is passed on, which lets the four buttons bound to onViewClicked share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These measurement and marking buttons get no listener from this class, so unbind only has to
    // null their fields.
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
    // The two rows btn_rixin and btn_xiangqian route to onCheckBoxViewClicked; the image views
    // bound after them receive no clicks here.
    view = Utils.findRequiredView(source, R.id.btn_rixin, "field 'btnRixin' and method 'onCheckBoxViewClicked'");
    target.btnRixin = Utils.castView(view, R.id.btn_rixin, "field 'btnRixin'", LinearLayout.class);
    btnRixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xiangqian, "field 'btnXiangqian' and method 'onCheckBoxViewClicked'");
    target.btnXiangqian = Utils.castView(view, R.id.btn_xiangqian, "field 'btnXiangqian'", LinearLayout.class);
    btnXiangqianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxViewClicked(p0);
      }
    });
    target.btnRixinSrc = Utils.findRequiredViewAsType(source, R.id.btn_rixin_src, "field 'btnRixinSrc'", ImageView.class);
    target.btnXiangqianSrc = Utils.findRequiredViewAsType(source, R.id.btn_xiangqian_src, "field 'btnXiangqianSrc'", ImageView.class);
    target.tvFenbianlv = Utils.findRequiredViewAsType(source, R.id.tv_fenbianlv, "field 'tvFenbianlv'", TextView.class);
    target.tvChuanganqi = Utils.findRequiredViewAsType(source, R.id.tv_chuanganqi, "field 'tvChuanganqi'", TextView.class);
    target.ll_some_tv = Utils.findRequiredViewAsType(source, R.id.ll_some_tv, "field 'll_some_tv'", LinearLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", RelativeLayout.class);
    target.fl_blue = Utils.findRequiredViewAsType(source, R.id.fl_blue, "field 'fl_blue'", FrameLayout.class);
    // Both mapView and mapView2 are required, so the layout must contain both ids or binding
    // fails.
    target.mapView2 = Utils.findRequiredViewAsType(source, R.id.mapView2, "field 'mapView2'", MapView.class);
    // Both layer labels share onClickChangeMapBtn, which receives the tapped TextView as its
    // argument.
    view = Utils.findRequiredView(source, R.id.tv_map1_layer_text, "field 'tvMap1LayerText' and method 'onClickChangeMapBtn'");
    target.tvMap1LayerText = Utils.castView(view, R.id.tv_map1_layer_text, "field 'tvMap1LayerText'", TextView.class);
    tvMap1LayerTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeMapBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_map2_layer_text, "field 'tvMap2LayerText' and method 'onClickChangeMapBtn'");
    target.tvMap2LayerText = Utils.castView(view, R.id.tv_map2_layer_text, "field 'tvMap2LayerText'", TextView.class);
    tvMap2LayerTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeMapBtn(p0);
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.tvFenbianlv2 = Utils.findRequiredViewAsType(source, R.id.tv_fenbianlv2, "field 'tvFenbianlv2'", TextView.class);
    target.tvChuanganqi2 = Utils.findRequiredViewAsType(source, R.id.tv_chuanganqi2, "field 'tvChuanganqi2'", TextView.class);
    target.llSomeTv2 = Utils.findRequiredViewAsType(source, R.id.ll_some_tv2, "field 'llSomeTv2'", LinearLayout.class);
    // Looked up without a type check, so any View with this id is accepted.
    target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
  }

  /**
   * Must follow the constructor and works only once: target is read and then cleared first, so a
   * second call finds null and throws IllegalStateException. Nulling the fragment's fields means
   * it holds no views once its hierarchy is discarded.
   */
  @Override
  public void unbind() {
    Map2dJuanlianFragment target = this.target;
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
    target.btnRixin = null;
    target.btnXiangqian = null;
    target.btnRixinSrc = null;
    target.btnXiangqianSrc = null;
    target.tvFenbianlv = null;
    target.tvChuanganqi = null;
    target.ll_some_tv = null;
    target.frameLayout = null;
    target.iv = null;
    target.fl_blue = null;
    target.mapView2 = null;
    target.tvMap1LayerText = null;
    target.tvMap2LayerText = null;
    target.header = null;
    target.tvFenbianlv2 = null;
    target.tvChuanganqi2 = null;
    target.llSomeTv2 = null;
    target.mDecorView = null;

    // Each anonymous listener captures the fragment, so leaving one attached would let a surviving
    // view keep the fragment reachable and call its handlers after unbinding. The saved Views are
    // nulled as well, so this binding drops its own references too.
    btnDaolulayerView.setOnClickListener(null);
    btnDaolulayerView = null;
    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnDaohangView.setOnClickListener(null);
    btnDaohangView = null;
    btnLocationView.setOnClickListener(null);
    btnLocationView = null;
    btnRixinView.setOnClickListener(null);
    btnRixinView = null;
    btnXiangqianView.setOnClickListener(null);
    btnXiangqianView = null;
    tvMap1LayerTextView.setOnClickListener(null);
    tvMap1LayerTextView = null;
    tvMap2LayerTextView.setOnClickListener(null);
    tvMap2LayerTextView = null;
  }
}
