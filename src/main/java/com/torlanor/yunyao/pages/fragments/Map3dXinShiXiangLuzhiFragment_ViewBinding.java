/*
 * Connects a Map3dXinShiXiangLuzhiFragment to the views inside a given source view. The
 * constructor looks up each id, stores the result in a field on the fragment, and attaches click
 * listeners that forward to four handler methods on the fragment. Twenty-two of the clickable
 * views are also kept in this object's own fields, so unbind can still reach them after it has
 * cleared the fragment's fields. The expected sequence is to construct once with a source that
 * holds every id, then call unbind once; a second unbind throws. Every lookup is required, so a
 * layout missing any id fails in the constructor rather than leaving a null field behind.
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
import com.torlanor.yunyao.common.views.rangeseekbar.RangeSeekBar;

/**
 * Holds the fragment and the clickable views between binding and unbinding; the target field also
 * records whether unbind has already run.
 */
public class Map3dXinShiXiangLuzhiFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which tests it for null to catch a repeated
   * call. The click listeners do not read this field; they capture the constructor parameter of
   * the same name instead.
   */
  private Map3dXinShiXiangLuzhiFragment target;

  /**
   * This field and the View fields after it each keep one view that received a listener. They are
   * typed as plain View because unbind only calls setOnClickListener on them.
   */
  private View viewIvCompass;

  private View viewBtnLocation;

  private View viewBtnDaolulayer;

  private View viewBtnCamera;

  private View viewBtnDaohang;

  private View viewBtnZnz;

  private View viewLlZnz;

  private View viewBtnLuzhishipin;

  private View viewMarkLocation;

  private View viewBtnRixin;

  private View viewBtnXiangqian;

  private View viewBtnSettings;

  private View viewBtnLuzhishipinXiangqian;

  private View viewBtnSettingsXiangqian;

  private View viewBtnSaixuanXiangqian;

  private View viewBtnSaixuan;

  private View viewBtnBack;

  private View viewBtnChexiao;

  private View viewBtnDelete;

  private View viewBtnBackXiangqian;

  private View viewBtnChexiaoXiangqian;

  private View viewBtnDeleteXiangqian;

  /**
   * The source must already contain every id looked up below. Each failed lookup throws
   * IllegalStateException from Utils, and the quoted description string is placed in that
   * exception's message. Fragment fields assigned before the failing lookup stay set.
   */
  public Map3dXinShiXiangLuzhiFragment_ViewBinding(final Map3dXinShiXiangLuzhiFragment target,
      View source) {
    // Stored before any lookup so that unbind finds a non-null target once construction has
    // finished.
    this.target = target;

    // A reused scratch variable. Each clickable block finds the view once, casts it into the
    // fragment field, records it in this object's field and attaches the listener to that same
    // instance.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step. It is used for views that
    // need a field but no listener.
    target.sceneView = Utils.findRequiredViewAsType(source, R.id.sceneView, "field 'sceneView'", SceneView.class);
    // The view is fetched as a plain View first, so the same reference can be cast for the
    // fragment and also kept for unbind. If a view with this id exists but is not an ImageView,
    // castView throws IllegalStateException rather than ClassCastException.
    view = Utils.findRequiredView(source, R.id.ivCompass, "field 'ivCompass' and method 'onViewClicked'");
    target.ivCompass = Utils.castView(view, R.id.ivCompass, "field 'ivCompass'", ImageView.class);
    viewIvCompass = view;
    // DebouncingOnClickListener ignores a click that arrives before an earlier click has been
    // handled and the listener has re-enabled itself on the main thread, so a rapid double tap
    // reaches the fragment once. The anonymous listener captures the fragment parameter, so this
    // view keeps the fragment reachable until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked is shared by ivCompass, btnLocation, btnDaolulayer, btn_camera, btnDaohang
        // and mark_location. The View argument is the only thing that differs between these six
        // calls.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageButton.class);
    viewBtnLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", ImageButton.class);
    viewBtnDaolulayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btn_camera' and method 'onViewClicked'");
    target.btn_camera = Utils.castView(view, R.id.btn_camera, "field 'btn_camera'", ImageButton.class);
    viewBtnCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daohang, "field 'btnDaohang' and method 'onViewClicked'");
    target.btnDaohang = Utils.castView(view, R.id.btn_daohang, "field 'btnDaohang'", ImageButton.class);
    viewBtnDaohang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // imgCrosshair gets a field but no listener. Its position among the listener blocks is only
    // lookup order and does not change behaviour.
    target.imgCrosshair = Utils.findRequiredViewAsType(source, R.id.img_crosshair, "field 'imgCrosshair'", ImageView.class);
    // btn_znz and ll_znz both route to onznzViewClicked. A tap on the ImageView or on the
    // LinearLayout gives the same call, with a different View argument.
    view = Utils.findRequiredView(source, R.id.btn_znz, "field 'btn_znz' and method 'onznzViewClicked'");
    target.btn_znz = Utils.castView(view, R.id.btn_znz, "field 'btn_znz'", ImageView.class);
    viewBtnZnz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onznzViewClicked(v);
      }
    });
    // ll_znz is cast to LinearLayout. Changing its layout element to another container type makes
    // castView throw here.
    view = Utils.findRequiredView(source, R.id.ll_znz, "field 'll_znz' and method 'onznzViewClicked'");
    target.ll_znz = Utils.castView(view, R.id.ll_znz, "field 'll_znz'", LinearLayout.class);
    viewLlZnz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onznzViewClicked(v);
      }
    });
    // frame and the tl_celiang_* buttons after it are bound as fields only. No listener is
    // attached to them in this class.
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    target.tl_celiang_endTrue = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endTrue, "field 'tl_celiang_endTrue'", ImageButton.class);
    target.tl_celiang_endFalse = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endFalse, "field 'tl_celiang_endFalse'", ImageButton.class);
    target.tl_celiang_delete = Utils.findRequiredViewAsType(source, R.id.tl_celiang_delete, "field 'tl_celiang_delete'", ImageButton.class);
    target.tl_celiang_add = Utils.findRequiredViewAsType(source, R.id.tl_celiang_add, "field 'tl_celiang_add'", ImageButton.class);
    // mark_location joins the onViewClicked group even though it sits among views bound without
    // listeners. Any change to onViewClicked therefore affects it as well.
    view = Utils.findRequiredView(source, R.id.mark_location, "field 'mark_location' and method 'onViewClicked'");
    target.mark_location = Utils.castView(view, R.id.mark_location, "field 'mark_location'", ImageButton.class);
    viewMarkLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tl_mark_* and tl_markImg_* views are bound without listeners. tl_markImg_true and
    // tl_markImg_false are cast to ImageView, while the others are cast to ImageButton.
    target.tl_mark_end = Utils.findRequiredViewAsType(source, R.id.tl_mark_end, "field 'tl_mark_end'", ImageButton.class);
    target.tl_mark_delete = Utils.findRequiredViewAsType(source, R.id.tl_mark_delete, "field 'tl_mark_delete'", ImageButton.class);
    target.tl_markImg_true = Utils.findRequiredViewAsType(source, R.id.tl_markImg_true, "field 'tl_markImg_true'", ImageView.class);
    target.tl_markImg_false = Utils.findRequiredViewAsType(source, R.id.tl_markImg_false, "field 'tl_markImg_false'", ImageView.class);
    target.celiangTxt = Utils.findRequiredViewAsType(source, R.id.celiang_txt, "field 'celiangTxt'", TextView.class);
    target.rlSearchView = Utils.findRequiredViewAsType(source, R.id.rl_search_view, "field 'rlSearchView'", RelativeLayout.class);
    target.btnRixinSrc = Utils.findRequiredViewAsType(source, R.id.btn_rixin_src, "field 'btnRixinSrc'", ImageView.class);
    // btnRixin and btnXiangqian share onCheckBoxViewClicked. Both are LinearLayouts, and their
    // related ImageViews btnRixinSrc and btnXiangqianSrc are bound separately with no listener.
    view = Utils.findRequiredView(source, R.id.btn_rixin, "field 'btnRixin' and method 'onCheckBoxViewClicked'");
    target.btnRixin = Utils.castView(view, R.id.btn_rixin, "field 'btnRixin'", LinearLayout.class);
    viewBtnRixin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckBoxViewClicked(v);
      }
    });
    target.btnXiangqianSrc = Utils.findRequiredViewAsType(source, R.id.btn_xiangqian_src, "field 'btnXiangqianSrc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_xiangqian, "field 'btnXiangqian' and method 'onCheckBoxViewClicked'");
    target.btnXiangqian = Utils.castView(view, R.id.btn_xiangqian, "field 'btnXiangqian'", LinearLayout.class);
    viewBtnXiangqian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckBoxViewClicked(v);
      }
    });
    // From here to the next listener block, every view is a field only: text views, layouts, plain
    // views and range seek bars.
    target.tvFenbianlv = Utils.findRequiredViewAsType(source, R.id.tv_fenbianlv, "field 'tvFenbianlv'", TextView.class);
    target.tvChuanganqi = Utils.findRequiredViewAsType(source, R.id.tv_chuanganqi, "field 'tvChuanganqi'", TextView.class);
    target.ll_some_tv = Utils.findRequiredViewAsType(source, R.id.ll_some_tv, "field 'll_some_tv'", LinearLayout.class);
    // view_rixin and view_xiangqian use findRequiredView without a cast, so any view type with
    // these ids is accepted.
    target.view_rixin = Utils.findRequiredView(source, R.id.view_rixin, "field 'view_rixin'");
    target.view_xiangqian = Utils.findRequiredView(source, R.id.view_xiangqian, "field 'view_xiangqian'");
    target.llSelecter = Utils.findRequiredViewAsType(source, R.id.ll_selecter, "field 'llSelecter'", LinearLayout.class);
    // sb_steps is one of four RangeSeekBar fields, together with sb_steps_xiangqiantu,
    // sb_steps_select and sb_steps_select_xiangqian. The layout must use the app's own
    // RangeSeekBar class, or the cast fails here.
    target.sb_steps = Utils.findRequiredViewAsType(source, R.id.sb_steps, "field 'sb_steps'", RangeSeekBar.class);
    target.ll_rixintu = Utils.findRequiredViewAsType(source, R.id.ll_rixintu, "field 'll_rixintu'", LinearLayout.class);
    target.sb_steps_xiangqiantu = Utils.findRequiredViewAsType(source, R.id.sb_steps_xiangqiantu, "field 'sb_steps_xiangqiantu'", RangeSeekBar.class);
    target.ll_xiangqiantu = Utils.findRequiredViewAsType(source, R.id.ll_xiangqiantu, "field 'll_xiangqiantu'", LinearLayout.class);
    // onOtherViewClicked serves twelve controls, from btnLuzhishipin through btnDeleteXiangqian.
    // Its View argument is sometimes a RelativeLayout and sometimes an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_luzhishipin, "field 'btnLuzhishipin' and method 'onOtherViewClicked'");
    target.btnLuzhishipin = Utils.castView(view, R.id.btn_luzhishipin, "field 'btnLuzhishipin'", RelativeLayout.class);
    viewBtnLuzhishipin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherViewClicked(v);
      }
    });
    // btnSettings and btnSaixuan complete the first group of three on onOtherViewClicked. Their
    // xiangqian counterparts follow after two field-only lookups.
    view = Utils.findRequiredView(source, R.id.btn_settings, "field 'btnSettings' and method 'onOtherViewClicked'");
    target.btnSettings = Utils.castView(view, R.id.btn_settings, "field 'btnSettings'", ImageView.class);
    viewBtnSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_saixuan, "field 'btnSaixuan' and method 'onOtherViewClicked'");
    target.btnSaixuan = Utils.castView(view, R.id.btn_saixuan, "field 'btnSaixuan'", ImageView.class);
    viewBtnSaixuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherViewClicked(v);
      }
    });
    // tv_delete_count and rl_rixin_btns have xiangqian counterparts, tvDeleteCountXiangqian and
    // rl_xiangqian_btns, bound a few lines later. Each one is looked up independently by its own
    // id.
    target.tv_delete_count = Utils.findRequiredViewAsType(source, R.id.tv_delete_count, "field 'tv_delete_count'", TextView.class);
    target.rl_rixin_btns = Utils.findRequiredViewAsType(source, R.id.rl_rixin_btns, "field 'rl_rixin_btns'", RelativeLayout.class);
    // btnLuzhishipinXiangqian, btnSettingsXiangqian and btnSaixuanXiangqian repeat the view types
    // of the btnLuzhishipin, btnSettings and btnSaixuan group, and they route to the same handler.
    view = Utils.findRequiredView(source, R.id.btn_luzhishipin_xiangqian, "field 'btnLuzhishipinXiangqian' and method 'onOtherViewClicked'");
    target.btnLuzhishipinXiangqian = Utils.castView(view, R.id.btn_luzhishipin_xiangqian, "field 'btnLuzhishipinXiangqian'", RelativeLayout.class);
    viewBtnLuzhishipinXiangqian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settings_xiangqian, "field 'btnSettingsXiangqian' and method 'onOtherViewClicked'");
    target.btnSettingsXiangqian = Utils.castView(view, R.id.btn_settings_xiangqian, "field 'btnSettingsXiangqian'", ImageView.class);
    viewBtnSettingsXiangqian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_saixuan_xiangqian, "field 'btnSaixuanXiangqian' and method 'onOtherViewClicked'");
    target.btnSaixuanXiangqian = Utils.castView(view, R.id.btn_saixuan_xiangqian, "field 'btnSaixuanXiangqian'", ImageView.class);
    viewBtnSaixuanXiangqian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherViewClicked(v);
      }
    });
    target.tvDeleteCountXiangqian = Utils.findRequiredViewAsType(source, R.id.tv_delete_count_xiangqian, "field 'tvDeleteCountXiangqian'", TextView.class);
    target.rl_xiangqian_btns = Utils.findRequiredViewAsType(source, R.id.rl_xiangqian_btns, "field 'rl_xiangqian_btns'", RelativeLayout.class);
    // rl_luzhi_first and sb_steps_select are bound as fields only, just before the btnBack,
    // btnChexiao and btnDelete listener group.
    target.rl_luzhi_first = Utils.findRequiredViewAsType(source, R.id.rl_luzhi_first, "field 'rl_luzhi_first'", RelativeLayout.class);
    target.sb_steps_select = Utils.findRequiredViewAsType(source, R.id.sb_steps_select, "field 'sb_steps_select'", RangeSeekBar.class);
    // btnBack is a RelativeLayout, while btnChexiao and btnDelete are ImageViews. All three
    // forward to onOtherViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onOtherViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chexiao, "field 'btnChexiao' and method 'onOtherViewClicked'");
    target.btnChexiao = Utils.castView(view, R.id.btn_chexiao, "field 'btnChexiao'", ImageView.class);
    viewBtnChexiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onOtherViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherViewClicked(v);
      }
    });
    // tv_delete_count_2 is bound next to tv_delete_count, and its xiangqian twin
    // tvDeleteCount2Xiangqian comes last. Field names mix snake case and camel case, and each
    // description string repeats its field name exactly.
    target.tv_delete_count_2 = Utils.findRequiredViewAsType(source, R.id.tv_delete_count_2, "field 'tv_delete_count_2'", TextView.class);
    target.rl_luzhi_saixuan_rixin = Utils.findRequiredViewAsType(source, R.id.rl_luzhi_saixuan_rixin, "field 'rl_luzhi_saixuan_rixin'", RelativeLayout.class);
    target.sb_steps_select_xiangqian = Utils.findRequiredViewAsType(source, R.id.sb_steps_select_xiangqian, "field 'sb_steps_select_xiangqian'", RangeSeekBar.class);
    // The back, chexiao and delete group repeats here for the xiangqian views, with the same
    // RelativeLayout and ImageView types and the same handler.
    view = Utils.findRequiredView(source, R.id.btn_back_xiangqian, "field 'btnBackXiangqian' and method 'onOtherViewClicked'");
    target.btnBackXiangqian = Utils.castView(view, R.id.btn_back_xiangqian, "field 'btnBackXiangqian'", RelativeLayout.class);
    viewBtnBackXiangqian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chexiao_xiangqian, "field 'btnChexiaoXiangqian' and method 'onOtherViewClicked'");
    target.btnChexiaoXiangqian = Utils.castView(view, R.id.btn_chexiao_xiangqian, "field 'btnChexiaoXiangqian'", ImageView.class);
    viewBtnChexiaoXiangqian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_xiangqian, "field 'btnDeleteXiangqian' and method 'onOtherViewClicked'");
    target.btnDeleteXiangqian = Utils.castView(view, R.id.btn_delete_xiangqian, "field 'btnDeleteXiangqian'", ImageView.class);
    viewBtnDeleteXiangqian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherViewClicked(v);
      }
    });
    // These are the final lookups. When the constructor returns normally, all 58 fragment fields
    // that unbind clears have been assigned.
    target.tvDeleteCount2Xiangqian = Utils.findRequiredViewAsType(source, R.id.tv_delete_count_2_xiangqian, "field 'tvDeleteCount2Xiangqian'", TextView.class);
    target.rl_luzhi_saixuan_xiangqian = Utils.findRequiredViewAsType(source, R.id.rl_luzhi_saixuan_xiangqian, "field 'rl_luzhi_saixuan_xiangqian'", RelativeLayout.class);
  }

  /**
   * Releases the bindings in two passes. It first nulls the fragment's view fields, then detaches
   * listeners through this object's own references.
   */
  @Override
  public void unbind() {
    // Copied into a local so the field can be cleared before the nulling below. Any later call
    // then fails the guard.
    Map3dXinShiXiangLuzhiFragment target = this.target;
    // A repeated unbind throws instead of returning quietly, so each binding must be paired with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a call made after this point sees null even if a later
    // step in this method throws.
    this.target = null;

    // After these assignments, fragment code that reads any of these 58 fields gets null. Such
    // code cannot run safely after unbind.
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
    target.view_rixin = null;
    target.view_xiangqian = null;
    target.llSelecter = null;
    target.sb_steps = null;
    target.ll_rixintu = null;
    target.sb_steps_xiangqiantu = null;
    target.ll_xiangqiantu = null;
    target.btnLuzhishipin = null;
    target.btnSettings = null;
    target.btnSaixuan = null;
    target.tv_delete_count = null;
    target.rl_rixin_btns = null;
    target.btnLuzhishipinXiangqian = null;
    target.btnSettingsXiangqian = null;
    target.btnSaixuanXiangqian = null;
    target.tvDeleteCountXiangqian = null;
    target.rl_xiangqian_btns = null;
    target.rl_luzhi_first = null;
    target.sb_steps_select = null;
    target.btnBack = null;
    target.btnChexiao = null;
    target.btnDelete = null;
    target.tv_delete_count_2 = null;
    target.rl_luzhi_saixuan_rixin = null;
    target.sb_steps_select_xiangqian = null;
    target.btnBackXiangqian = null;
    target.btnChexiaoXiangqian = null;
    target.btnDeleteXiangqian = null;
    target.tvDeleteCount2Xiangqian = null;
    target.rl_luzhi_saixuan_xiangqian = null;

    // The listeners are removed through this object's fields because the fragment's fields are
    // already null. Removing each listener also drops the fragment reference it captured. These 22
    // pairs match the 22 listeners set in the constructor, and a view left out would keep its
    // listener, and with it the fragment.
    viewIvCompass.setOnClickListener(null);
    viewIvCompass = null;
    viewBtnLocation.setOnClickListener(null);
    viewBtnLocation = null;
    viewBtnDaolulayer.setOnClickListener(null);
    viewBtnDaolulayer = null;
    viewBtnCamera.setOnClickListener(null);
    viewBtnCamera = null;
    viewBtnDaohang.setOnClickListener(null);
    viewBtnDaohang = null;
    viewBtnZnz.setOnClickListener(null);
    viewBtnZnz = null;
    viewLlZnz.setOnClickListener(null);
    viewLlZnz = null;
    viewMarkLocation.setOnClickListener(null);
    viewMarkLocation = null;
    viewBtnRixin.setOnClickListener(null);
    viewBtnRixin = null;
    viewBtnXiangqian.setOnClickListener(null);
    viewBtnXiangqian = null;
    viewBtnLuzhishipin.setOnClickListener(null);
    viewBtnLuzhishipin = null;
    viewBtnSettings.setOnClickListener(null);
    viewBtnSettings = null;
    viewBtnSaixuan.setOnClickListener(null);
    viewBtnSaixuan = null;
    viewBtnLuzhishipinXiangqian.setOnClickListener(null);
    viewBtnLuzhishipinXiangqian = null;
    viewBtnSettingsXiangqian.setOnClickListener(null);
    viewBtnSettingsXiangqian = null;
    viewBtnSaixuanXiangqian.setOnClickListener(null);
    viewBtnSaixuanXiangqian = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnChexiao.setOnClickListener(null);
    viewBtnChexiao = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnBackXiangqian.setOnClickListener(null);
    viewBtnBackXiangqian = null;
    viewBtnChexiaoXiangqian.setOnClickListener(null);
    viewBtnChexiaoXiangqian = null;
    viewBtnDeleteXiangqian.setOnClickListener(null);
    viewBtnDeleteXiangqian = null;
  }
}
