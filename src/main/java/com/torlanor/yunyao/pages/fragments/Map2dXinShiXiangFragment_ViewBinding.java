/*
 * Wires the views of the map fragment's inflated layout into its fields and routes clicks back
 * into it, using ButterKnife's binding conventions. The constructor looks up every required view
 * by id in the `source` root, casts it to the expected widget type and assigns it to the fragment.
 * For seven clickable views it also keeps the view reference and attaches a debouncing click
 * listener that forwards to `onViewClicked` or `onCheckBoxViewClicked`. `unbind` undoes all of
 * this, clearing the fragment's view fields and detaching the listeners, and may be called only
 * once.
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

public class Map2dXinShiXiangFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first `unbind`; `unbind` uses it as its "already
   * cleared" guard.
   */
  private Map2dXinShiXiangFragment target;

  /**
   * Each of these click-view fields keeps a clickable view purely so `unbind` can remove its
   * listener later, since the fragment field alone may be reassigned.
   */
  private View daolulayerClick;
  private View cameraClick;
  private View daohangClick;
  private View locationClick;
  private View rixinClick;
  private View xiangqianClick;
  private View znzClick;

  /**
   * Every id must exist in `source`, or ButterKnife's `findRequired...` throws
   * `IllegalStateException` naming the field in the quoted description. Assignments run in order,
   * so fields set before a failing lookup stay set.
   */
  public Map2dXinShiXiangFragment_ViewBinding(final Map2dXinShiXiangFragment target,
      View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    // The view is fetched untyped first so the same reference can both be cast into the field and
    // receive the listener; `castView` fails if the widget is not an `ImageButton`.
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", ImageButton.class);
    daolulayerClick = view;
    // ButterKnife's `DebouncingOnClickListener` ignores a click that arrives while an earlier
    // click is still being handled on the main thread. The clicked view is passed on so
    // `onViewClicked` can tell the five views that share it apart.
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
    cameraClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daohang, "field 'btn_daohang' and method 'onViewClicked'");
    target.btn_daohang = Utils.castView(view, R.id.btn_daohang, "field 'btn_daohang'", ImageButton.class);
    daohangClick = view;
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
    locationClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlSearchView = Utils.findRequiredViewAsType(source, R.id.rl_search_view, "field 'rlSearchView'", RelativeLayout.class);
    // Unlike the other clickables, the two `LinearLayout` toggles (`btnRixin` and `btnXiangqian`)
    // go to `onCheckBoxViewClicked`.
    view = Utils.findRequiredView(source, R.id.btn_rixin, "field 'btnRixin' and method 'onCheckBoxViewClicked'");
    target.btnRixin = Utils.castView(view, R.id.btn_rixin, "field 'btnRixin'", LinearLayout.class);
    rixinClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xiangqian, "field 'btnXiangqian' and method 'onCheckBoxViewClicked'");
    target.btnXiangqian = Utils.castView(view, R.id.btn_xiangqian, "field 'btnXiangqian'", LinearLayout.class);
    xiangqianClick = view;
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
    view = Utils.findRequiredView(source, R.id.ll_znz, "field 'llZnz' and method 'onViewClicked'");
    target.llZnz = Utils.castView(view, R.id.ll_znz, "field 'llZnz'", LinearLayout.class);
    znzClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnZnz = Utils.findRequiredViewAsType(source, R.id.btn_znz, "field 'btnZnz'", ImageView.class);
    target.flOptionView = Utils.findRequiredViewAsType(source, R.id.fl_optionView, "field 'flOptionView'", FrameLayout.class);
    target.flOptionViewLoading = Utils.findRequiredViewAsType(source, R.id.fl_optionViewLoading, "field 'flOptionViewLoading'", FrameLayout.class);
    target.flOptionView2 = Utils.findRequiredViewAsType(source, R.id.fl_optionView2, "field 'flOptionView2'", FrameLayout.class);
    // Bound as a plain `View` with no cast, so any widget type with this id is accepted.
    target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
  }

  @Override
  public void unbind() {
    Map2dXinShiXiangFragment target = this.target;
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
    target.llZnz = null;
    target.btnZnz = null;
    target.flOptionView = null;
    target.flOptionViewLoading = null;
    target.flOptionView2 = null;
    target.mDecorView = null;

    // Each anonymous listener captured `target`, so the listeners are removed to drop the
    // view-to-fragment reference; the stored views are then released too.
    daolulayerClick.setOnClickListener(null);
    daolulayerClick = null;
    cameraClick.setOnClickListener(null);
    cameraClick = null;
    daohangClick.setOnClickListener(null);
    daohangClick = null;
    locationClick.setOnClickListener(null);
    locationClick = null;
    rixinClick.setOnClickListener(null);
    rixinClick = null;
    xiangqianClick.setOnClickListener(null);
    xiangqianClick = null;
    znzClick.setOnClickListener(null);
    znzClick = null;
  }
}
