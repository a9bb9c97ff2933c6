/*
 * Wires a Map2dXinShiXiangLuzhiFragment to the views of an already inflated layout. The
 * constructor finds each view by resource ID under a root view and stores it in a field of the
 * fragment. It also attaches click listeners that forward to six handler methods on the fragment.
 * Every view that gets a listener is kept in a field of this object too, because unbind needs it
 * later to detach that listener. The fragment's fields written here are valid from the end of the
 * constructor until unbind runs, and unbind may be called only once; a second call throws.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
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
import com.torlanor.yunyao.common.views.rangeseekbar.RangeSeekBar;

public class Map2dXinShiXiangLuzhiFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields receive the views. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private Map2dXinShiXiangLuzhiFragment target;

  /**
   * Each view7f... field holds a view that got a click listener in the constructor. In this class
   * only unbind reads these fields: it detaches each listener and clears the field. Six of them,
   * the last six assigned, have no matching field on the fragment, so this binding keeps the only
   * reference to them.
   */
  private View view7f0a00cc;

  private View view7f0a00c1;

  private View view7f0a00cb;

  private View view7f0a010a;

  private View view7f0a0136;

  private View view7f0a0164;

  private View view7f0a00c6;

  private View view7f0a00d6;

  private View view7f0a00b2;

  private View view7f0a00b3;

  private View view7f0a00c7;

  private View view7f0a00d8;

  private View view7f0a0169;

  private View view7f0a016a;

  private View view7f0a0138;

  private View view7f0a0139;

  private View view7f0a013a;

  private View view7f0a013b;

  private View view7f0a016b;

  private View view7f0a016c;

  private View view7f0a013c;

  private View view7f0a014a;

  private View view7f0a010e;

  private View view7f0a010f;

  private View view7f0a014b;

  private View view7f0a013d;

  /**
   * source must be the root whose subtree contains every ID used below. Each lookup is required:
   * if an ID is absent, or the view found is not of the requested class, the ButterKnife utility
   * throws, and the string argument naming the field or method goes into that error message. The
   * steps run in order, so a failure part way leaves the earlier listeners attached and the
   * earlier fragment fields filled, with no binding returned to unbind them.
   */
  public Map2dXinShiXiangLuzhiFragment_ViewBinding(final Map2dXinShiXiangLuzhiFragment target,
      View source) {
    // Stored before any lookup so unbind can later clear the same fragment. The listeners capture
    // the final parameter target rather than this field, so clearing the field does not disconnect
    // them; that is why unbind detaches each listener itself.
    this.target = target;

    // Scratch reference reused for each clickable view. Each view is found untyped, cast for the
    // fragment field, then saved to a view7f... field and given its listener.
    View view;
    // Fields are assigned directly, so the fragment's fields must be visible from this package
    // rather than private. The ArcGIS MapView is only stored here; nothing in this binding
    // configures it.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    // The description names both the field and the method, so an error for a missing view reports
    // what it was meant to fill and which handler it was meant to feed.
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", ImageButton.class);
    view7f0a00cc = view;
    // DebouncingOnClickListener ignores a click that comes in before a previous debounced click
    // has been released, and otherwise calls doClick. The clicked view is passed on unchanged, so
    // onViewClicked, which many buttons here share, gets the sender as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These tool buttons get a fragment field but no listener. This binding sets no click handling
    // for them, and unbind does not touch their listeners.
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
    view7f0a00c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daohang, "field 'btn_daohang' and method 'onViewClicked'");
    target.btn_daohang = Utils.castView(view, R.id.btn_daohang, "field 'btn_daohang'", ImageButton.class);
    view7f0a00cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field celiang is filled from the ID celiang_txt. The field and the ID have different
    // names, so trace this view in the layout by the ID.
    target.celiang = Utils.findRequiredViewAsType(source, R.id.celiang_txt, "field 'celiang'", TextView.class);
    target.imgCrosshair = Utils.findRequiredViewAsType(source, R.id.img_crosshair, "field 'imgCrosshair'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageButton.class);
    view7f0a010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlSearchView = Utils.findRequiredViewAsType(source, R.id.rl_search_view, "field 'rlSearchView'", RelativeLayout.class);
    // btnRixin and btnXiangqian are cast to LinearLayout, not to a button type, and they route to
    // onCheckBoxViewClicked instead of onViewClicked. If a layout change made either view a
    // different class, the cast here would throw.
    view = Utils.findRequiredView(source, R.id.btn_rixin, "field 'btnRixin' and method 'onCheckBoxViewClicked'");
    target.btnRixin = Utils.castView(view, R.id.btn_rixin, "field 'btnRixin'", LinearLayout.class);
    view7f0a0136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckBoxViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xiangqian, "field 'btnXiangqian' and method 'onCheckBoxViewClicked'");
    target.btnXiangqian = Utils.castView(view, R.id.btn_xiangqian, "field 'btnXiangqian'", LinearLayout.class);
    view7f0a0164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckBoxViewClicked(v);
      }
    });
    // Plain typed lookups with no listener. The RangeSeekBar fields come from the app's own
    // rangeseekbar package, and the binding only stores them.
    target.btnRixinSrc = Utils.findRequiredViewAsType(source, R.id.btn_rixin_src, "field 'btnRixinSrc'", ImageView.class);
    target.btnXiangqianSrc = Utils.findRequiredViewAsType(source, R.id.btn_xiangqian_src, "field 'btnXiangqianSrc'", ImageView.class);
    target.tvFenbianlv = Utils.findRequiredViewAsType(source, R.id.tv_fenbianlv, "field 'tvFenbianlv'", TextView.class);
    target.tvChuanganqi = Utils.findRequiredViewAsType(source, R.id.tv_chuanganqi, "field 'tvChuanganqi'", TextView.class);
    target.ll_some_tv = Utils.findRequiredViewAsType(source, R.id.ll_some_tv, "field 'll_some_tv'", LinearLayout.class);
    target.sb_steps = Utils.findRequiredViewAsType(source, R.id.sb_steps, "field 'sb_steps'", RangeSeekBar.class);
    target.sb_steps_xiangqiantu = Utils.findRequiredViewAsType(source, R.id.sb_steps_xiangqiantu, "field 'sb_steps_xiangqiantu'", RangeSeekBar.class);
    target.rl_luzhi_saixuan_rixin = Utils.findRequiredViewAsType(source, R.id.rl_luzhi_saixuan_rixin, "field 'rl_luzhi_saixuan_rixin'", RelativeLayout.class);
    target.rl_luzhi_first = Utils.findRequiredViewAsType(source, R.id.rl_luzhi_first, "field 'rl_luzhi_first'", RelativeLayout.class);
    target.sb_steps_select = Utils.findRequiredViewAsType(source, R.id.sb_steps_select, "field 'sb_steps_select'", RangeSeekBar.class);
    // From here the undo, delete and back views are bound twice: once without and once with the
    // _xiangqian suffix. Both sets send their clicks to the same onViewClicked, so that handler
    // receives views from both.
    view = Utils.findRequiredView(source, R.id.btn_chexiao, "field 'btn_chexiao' and method 'onViewClicked'");
    target.btn_chexiao = Utils.castView(view, R.id.btn_chexiao, "field 'btn_chexiao'", ImageView.class);
    view7f0a00c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btn_delete' and method 'onViewClicked'");
    target.btn_delete = Utils.castView(view, R.id.btn_delete, "field 'btn_delete'", ImageView.class);
    view7f0a00d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_back is a RelativeLayout but still serves as a click target, since any View accepts a
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onViewClicked'");
    target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
    view7f0a00b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_delete_count_2 = Utils.findRequiredViewAsType(source, R.id.tv_delete_count_2, "field 'tv_delete_count_2'", TextView.class);
    target.tv_delete_count = Utils.findRequiredViewAsType(source, R.id.tv_delete_count, "field 'tv_delete_count'", TextView.class);
    target.rl_xiangqian_btns = Utils.findRequiredViewAsType(source, R.id.rl_xiangqian_btns, "field 'rl_xiangqian_btns'", RelativeLayout.class);
    target.rl_rixin_btns = Utils.findRequiredViewAsType(source, R.id.rl_rixin_btns, "field 'rl_rixin_btns'", RelativeLayout.class);
    target.tv_delete_count_xiangqian = Utils.findRequiredViewAsType(source, R.id.tv_delete_count_xiangqian, "field 'tv_delete_count_xiangqian'", TextView.class);
    target.tv_delete_count_2_xiangqian = Utils.findRequiredViewAsType(source, R.id.tv_delete_count_2_xiangqian, "field 'tv_delete_count_2_xiangqian'", TextView.class);
    target.ll_xiangqiantu = Utils.findRequiredViewAsType(source, R.id.ll_xiangqiantu, "field 'll_xiangqiantu'", LinearLayout.class);
    target.ll_rixintu = Utils.findRequiredViewAsType(source, R.id.ll_rixintu, "field 'll_rixintu'", LinearLayout.class);
    // view_rixin and view_xiangqian are stored as plain View with no cast, so any view class in
    // the layout is accepted for these IDs.
    target.view_rixin = Utils.findRequiredView(source, R.id.view_rixin, "field 'view_rixin'");
    target.view_xiangqian = Utils.findRequiredView(source, R.id.view_xiangqian, "field 'view_xiangqian'");
    target.rl_luzhi_saixuan_xiangqian = Utils.findRequiredViewAsType(source, R.id.rl_luzhi_saixuan_xiangqian, "field 'rl_luzhi_saixuan_xiangqian'", RelativeLayout.class);
    target.sb_steps_select_xiangqian = Utils.findRequiredViewAsType(source, R.id.sb_steps_select_xiangqian, "field 'sb_steps_select_xiangqian'", RangeSeekBar.class);
    view = Utils.findRequiredView(source, R.id.btn_back_xiangqian, "field 'btn_back_xiangqian' and method 'onViewClicked'");
    target.btn_back_xiangqian = Utils.castView(view, R.id.btn_back_xiangqian, "field 'btn_back_xiangqian'", RelativeLayout.class);
    view7f0a00b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chexiao_xiangqian, "field 'btn_chexiao_xiangqian' and method 'onViewClicked'");
    target.btn_chexiao_xiangqian = Utils.castView(view, R.id.btn_chexiao_xiangqian, "field 'btn_chexiao_xiangqian'", ImageView.class);
    view7f0a00c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_xiangqian, "field 'btn_delete_xiangqian' and method 'onViewClicked'");
    target.btn_delete_xiangqian = Utils.castView(view, R.id.btn_delete_xiangqian, "field 'btn_delete_xiangqian'", ImageView.class);
    view7f0a00d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The arrow pairs share one handler per pair. Both Xq arrows call onXqLeftRightViewClicked and
    // both Rx arrows call onRxLeftRightViewClicked, and the saixuan arrows below follow the same
    // pattern. Within a pair, only the view passed in distinguishes left from right.
    view = Utils.findRequiredView(source, R.id.btn_xq_left, "field 'btnXqLeft' and method 'onXqLeftRightViewClicked'");
    target.btnXqLeft = Utils.castView(view, R.id.btn_xq_left, "field 'btnXqLeft'", ImageView.class);
    view7f0a0169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onXqLeftRightViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xq_right, "field 'btnXqRight' and method 'onXqLeftRightViewClicked'");
    target.btnXqRight = Utils.castView(view, R.id.btn_xq_right, "field 'btnXqRight'", ImageView.class);
    view7f0a016a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onXqLeftRightViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rx_left, "field 'btnRxLeft' and method 'onRxLeftRightViewClicked'");
    target.btnRxLeft = Utils.castView(view, R.id.btn_rx_left, "field 'btnRxLeft'", ImageView.class);
    view7f0a0138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRxLeftRightViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rx_right, "field 'btnRxRight' and method 'onRxLeftRightViewClicked'");
    target.btnRxRight = Utils.castView(view, R.id.btn_rx_right, "field 'btnRxRight'", ImageView.class);
    view7f0a0139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRxLeftRightViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rx_saixuan_left, "field 'btnRxSaixuanLeft' and method 'onRxSeekbarsaixuanViewClicked'");
    target.btnRxSaixuanLeft = Utils.castView(view, R.id.btn_rx_saixuan_left, "field 'btnRxSaixuanLeft'", ImageView.class);
    view7f0a013a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRxSeekbarsaixuanViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rx_saixuan_right, "field 'btnRxSaixuanRight' and method 'onRxSeekbarsaixuanViewClicked'");
    target.btnRxSaixuanRight = Utils.castView(view, R.id.btn_rx_saixuan_right, "field 'btnRxSaixuanRight'", ImageView.class);
    view7f0a013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRxSeekbarsaixuanViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xq_saixuan_left, "field 'btnXqSaixuanLeft' and method 'onXqSeekbarsaixuanViewClicked'");
    target.btnXqSaixuanLeft = Utils.castView(view, R.id.btn_xq_saixuan_left, "field 'btnXqSaixuanLeft'", ImageView.class);
    view7f0a016b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onXqSeekbarsaixuanViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_xq_saixuan_right, "field 'btnXqSaixuanRight' and method 'onXqSeekbarsaixuanViewClicked'");
    target.btnXqSaixuanRight = Utils.castView(view, R.id.btn_xq_saixuan_right, "field 'btnXqSaixuanRight'", ImageView.class);
    view7f0a016c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onXqSeekbarsaixuanViewClicked(v);
      }
    });
    // mDecorView is looked up under source like every other view, not taken from the window, so
    // its ID must exist inside this layout.
    target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
    target.tv_rixin_size = Utils.findRequiredViewAsType(source, R.id.tv_rixin_size, "field 'tv_rixin_size'", TextView.class);
    // The remaining six views are wired for clicks only. The description names just the method,
    // and each view is kept only in a view7f... field so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_saixuan, "method 'onViewClicked'");
    view7f0a013c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settings, "method 'onViewClicked'");
    view7f0a014a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_luzhishipin, "method 'onViewClicked'");
    view7f0a010e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_luzhishipin_xiangqian, "method 'onViewClicked'");
    view7f0a010f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settings_xiangqian, "method 'onViewClicked'");
    view7f0a014b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_saixuan_xiangqian, "method 'onViewClicked'");
    view7f0a013d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Reads and clears this.target before any other work, so a second call finds null and throws
   * instead of running on cleared fields. It then nulls every fragment field the constructor set,
   * so the fragment keeps no view after its view is gone. Finally it detaches each listener and
   * drops each stored view.
   */
  @Override
  public void unbind() {
    Map2dXinShiXiangLuzhiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, fragment code that reads these fields gets null, so it must not use them
    // once unbind has run.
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
    target.sb_steps = null;
    target.sb_steps_xiangqiantu = null;
    target.rl_luzhi_saixuan_rixin = null;
    target.rl_luzhi_first = null;
    target.sb_steps_select = null;
    target.btn_chexiao = null;
    target.btn_delete = null;
    target.btn_back = null;
    target.tv_delete_count_2 = null;
    target.tv_delete_count = null;
    target.rl_xiangqian_btns = null;
    target.rl_rixin_btns = null;
    target.tv_delete_count_xiangqian = null;
    target.tv_delete_count_2_xiangqian = null;
    target.ll_xiangqiantu = null;
    target.ll_rixintu = null;
    target.view_rixin = null;
    target.view_xiangqian = null;
    target.rl_luzhi_saixuan_xiangqian = null;
    target.sb_steps_select_xiangqian = null;
    target.btn_back_xiangqian = null;
    target.btn_chexiao_xiangqian = null;
    target.btn_delete_xiangqian = null;
    target.btnXqLeft = null;
    target.btnXqRight = null;
    target.btnRxLeft = null;
    target.btnRxRight = null;
    target.btnRxSaixuanLeft = null;
    target.btnRxSaixuanRight = null;
    target.btnXqSaixuanLeft = null;
    target.btnXqSaixuanRight = null;
    target.mDecorView = null;
    target.tv_rixin_size = null;

    // Each anonymous listener holds the final target captured in the constructor. Without this
    // step, a view that outlives this call would keep the fragment reachable and still forward
    // clicks to it. Setting the listener to null removes that capture, and clearing the field
    // means this binding holds no view either.
    view7f0a00cc.setOnClickListener(null);
    view7f0a00cc = null;
    view7f0a00c1.setOnClickListener(null);
    view7f0a00c1 = null;
    view7f0a00cb.setOnClickListener(null);
    view7f0a00cb = null;
    view7f0a010a.setOnClickListener(null);
    view7f0a010a = null;
    view7f0a0136.setOnClickListener(null);
    view7f0a0136 = null;
    view7f0a0164.setOnClickListener(null);
    view7f0a0164 = null;
    view7f0a00c6.setOnClickListener(null);
    view7f0a00c6 = null;
    view7f0a00d6.setOnClickListener(null);
    view7f0a00d6 = null;
    view7f0a00b2.setOnClickListener(null);
    view7f0a00b2 = null;
    view7f0a00b3.setOnClickListener(null);
    view7f0a00b3 = null;
    view7f0a00c7.setOnClickListener(null);
    view7f0a00c7 = null;
    view7f0a00d8.setOnClickListener(null);
    view7f0a00d8 = null;
    view7f0a0169.setOnClickListener(null);
    view7f0a0169 = null;
    view7f0a016a.setOnClickListener(null);
    view7f0a016a = null;
    view7f0a0138.setOnClickListener(null);
    view7f0a0138 = null;
    view7f0a0139.setOnClickListener(null);
    view7f0a0139 = null;
    view7f0a013a.setOnClickListener(null);
    view7f0a013a = null;
    view7f0a013b.setOnClickListener(null);
    view7f0a013b = null;
    view7f0a016b.setOnClickListener(null);
    view7f0a016b = null;
    view7f0a016c.setOnClickListener(null);
    view7f0a016c = null;
    // These six views have no fragment field, so this is the only place their listeners are
    // removed.
    view7f0a013c.setOnClickListener(null);
    view7f0a013c = null;
    view7f0a014a.setOnClickListener(null);
    view7f0a014a = null;
    view7f0a010e.setOnClickListener(null);
    view7f0a010e = null;
    view7f0a010f.setOnClickListener(null);
    view7f0a010f = null;
    view7f0a014b.setOnClickListener(null);
    view7f0a014b = null;
    view7f0a013d.setOnClickListener(null);
    view7f0a013d = null;
  }
}
