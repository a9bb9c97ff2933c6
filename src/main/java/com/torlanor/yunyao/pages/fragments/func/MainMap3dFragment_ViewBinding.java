/*
 * Wires a MainMap3dFragment to the views of its layout. The constructor looks up each view by
 * resource id and stores it in a field of the fragment. It also attaches click listeners that
 * forward to one of three fragment methods: onViewClicked, onznzViewClicked or menuSelect. The
 * binding keeps its own reference to every view that got a listener, so that unbind can detach
 * those listeners later. The constructor must run before the fragment reads any bound field, and
 * unbind must run only once, when the fragment's views go away; after it, every bound field on the
 * fragment is null.
 */
package com.torlanor.yunyao.pages.fragments.func;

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
import com.torlanor.yunyao.ui.SelectView;

/**
 * Implements ButterKnife's Unbinder, so the owner can release all bindings through one interface
 * call without knowing the concrete fields.
 */
public class MainMap3dFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled here; unbind sets it to null, and that null also marks
   * the bindings as already cleared.
   */
  private MainMap3dFragment target;

  /**
   * Holds the ivCompass view so unbind can remove the listener attached in the constructor; each
   * view field below plays the same role for one clickable view.
   */
  private View view7f0a03f2;

  private View view7f0a014d;

  private View view7f0a010b;

  private View view7f0a00fe;

  private View view7f0a010a;

  private View view7f0a00f4;

  private View view7f0a01bc;

  /**
   * Holds ll_znz, a LinearLayout rather than a button, which still forwards its clicks to
   * onznzViewClicked.
   */
  private View view7f0a059f;

  private View view7f0a01be;

  private View view7f0a05dc;

  private View view7f0a0106;

  private View view7f0a090e;

  private View view7f0a0a53;

  private View view7f0a0aff;

  private View view7f0a0278;

  private View view7f0a08bc;

  private View view7f0a08bb;

  /**
   * Holds the home view, which has no field on the fragment, so this reference is the only way
   * unbind can reach its listener.
   */
  private View view7f0a0391;

  /**
   * Every lookup is required: if source lacks any listed id, or a view has another type, the
   * constructor throws and the fragment is left partly bound.
   */
  public MainMap3dFragment_ViewBinding(final MainMap3dFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType combines lookup and type check; the quoted description goes into the
    // exception message if the view is missing or has the wrong type.
    target.sceneView = Utils.findRequiredViewAsType(source, R.id.sceneView, "field 'sceneView'", SceneView.class);
    // Scratch variable, reused for each view that needs both a field and a listener.
    View view;
    // The description names both the field and the method, so a missing view reports every member
    // that depended on it.
    view = Utils.findRequiredView(source, R.id.ivCompass, "field 'ivCompass' and method 'onViewClicked'");
    // castView checks the raw view against the declared type before it is assigned to the
    // fragment.
    target.ivCompass = Utils.castView(view, R.id.ivCompass, "field 'ivCompass'", ImageView.class);
    view7f0a03f2 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap reaches the
    // handler once. The anonymous class captures target, which keeps the fragment reachable from
    // this view until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Ten views in this constructor forward to onViewClicked, so the view passed here is the
        // only thing that tells the handler which one was clicked.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", SelectView.class);
    view7f0a014d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", SelectView.class);
    view7f0a010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btn_camera' and method 'onViewClicked'");
    target.btn_camera = Utils.castView(view, R.id.btn_camera, "field 'btn_camera'", SelectView.class);
    view7f0a00fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only view: it gets a field but no listener, so unbind has no listener to clear for
    // it.
    target.tvLatitudeAndLatitude = Utils.findRequiredViewAsType(source, R.id.tv_LatitudeAndLatitude, "field 'tvLatitudeAndLatitude'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_daohang, "field 'btnDaohang' and method 'onViewClicked'");
    target.btnDaohang = Utils.castView(view, R.id.btn_daohang, "field 'btnDaohang'", SelectView.class);
    view7f0a010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_biaomian, "field 'btnBiaomian' and method 'onViewClicked'");
    target.btnBiaomian = Utils.castView(view, R.id.btn_biaomian, "field 'btnBiaomian'", SelectView.class);
    view7f0a00f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgCrosshair = Utils.findRequiredViewAsType(source, R.id.img_crosshair, "field 'imgCrosshair'", ImageView.class);
    // First of three views (btn_znz, ll_znz, btnZuduiVisible) whose clicks go to onznzViewClicked
    // instead of onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_znz, "field 'btn_znz' and method 'onznzViewClicked'");
    target.btn_znz = Utils.castView(view, R.id.btn_znz, "field 'btn_znz'", ImageView.class);
    view7f0a01bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onznzViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_znz, "field 'll_znz' and method 'onznzViewClicked'");
    target.ll_znz = Utils.castView(view, R.id.ll_znz, "field 'll_znz'", LinearLayout.class);
    view7f0a059f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onznzViewClicked(p0);
      }
    });
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    // Its field name is unlike the znz views above, but it shares their onznzViewClicked handler.
    view = Utils.findRequiredView(source, R.id.btn_zudui_visible, "field 'btnZuduiVisible' and method 'onznzViewClicked'");
    target.btnZuduiVisible = Utils.castView(view, R.id.btn_zudui_visible, "field 'btnZuduiVisible'", SelectView.class);
    view7f0a01be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onznzViewClicked(p0);
      }
    });
    // These four views are bound as fields only; no listener is attached here, so the
    // listener-clearing part of unbind does not touch them.
    target.tl_celiang_endTrue = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endTrue, "field 'tl_celiang_endTrue'", SelectView.class);
    target.tl_celiang_endFalse = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endFalse, "field 'tl_celiang_endFalse'", SelectView.class);
    target.tl_celiang_delete = Utils.findRequiredViewAsType(source, R.id.tl_celiang_delete, "field 'tl_celiang_delete'", SelectView.class);
    target.tl_celiang_add = Utils.findRequiredViewAsType(source, R.id.tl_celiang_add, "field 'tl_celiang_add'", SelectView.class);
    view = Utils.findRequiredView(source, R.id.mark_location, "field 'mark_location' and method 'onViewClicked'");
    target.mark_location = Utils.castView(view, R.id.mark_location, "field 'mark_location'", SelectView.class);
    view7f0a05dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field-only bindings again: the fragment gets the references, but no click handling is wired
    // here.
    target.tl_mark_end = Utils.findRequiredViewAsType(source, R.id.tl_mark_end, "field 'tl_mark_end'", SelectView.class);
    target.tl_mark_delete = Utils.findRequiredViewAsType(source, R.id.tl_mark_delete, "field 'tl_mark_delete'", SelectView.class);
    target.tl_markImg_true = Utils.findRequiredViewAsType(source, R.id.tl_markImg_true, "field 'tl_markImg_true'", SelectView.class);
    target.tl_markImg_false = Utils.findRequiredViewAsType(source, R.id.tl_markImg_false, "field 'tl_markImg_false'", SelectView.class);
    target.tvXiangqiantu = Utils.findRequiredViewAsType(source, R.id.tv_xiangqiantu, "field 'tvXiangqiantu'", TextView.class);
    target.llXiangqiantu = Utils.findRequiredViewAsType(source, R.id.ll_xiangqiantu, "field 'llXiangqiantu'", LinearLayout.class);
    target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cloud, "field 'btn_cloud' and method 'onViewClicked'");
    target.btn_cloud = Utils.castView(view, R.id.btn_cloud, "field 'btn_cloud'", SelectView.class);
    view7f0a0106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_cloud = Utils.findRequiredViewAsType(source, R.id.ll_cloud, "field 'll_cloud'", LinearLayout.class);
    target.tv_cloud_time = Utils.findRequiredViewAsType(source, R.id.tv_cloud_time, "field 'tv_cloud_time'", TextView.class);
    // A TextView used as a clickable control; it is bound the same way as the buttons, with a
    // field and an onViewClicked listener.
    view = Utils.findRequiredView(source, R.id.tv_cloud_start, "field 'tv_cloud_start' and method 'onViewClicked'");
    target.tv_cloud_start = Utils.castView(view, R.id.tv_cloud_start, "field 'tv_cloud_start'", TextView.class);
    view7f0a090e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_cloud_end = Utils.findRequiredViewAsType(source, R.id.tv_cloud_end, "field 'tv_cloud_end'", TextView.class);
    // RangeSeekBar is a view class of this project; it is only assigned here, with no listener.
    target.sb_steps = Utils.findRequiredViewAsType(source, R.id.sb_steps, "field 'sb_steps'", RangeSeekBar.class);
    view = Utils.findRequiredView(source, R.id.tv_play_start, "field 'tv_play_start' and method 'onViewClicked'");
    target.tv_play_start = Utils.castView(view, R.id.tv_play_start, "field 'tv_play_start'", TextView.class);
    view7f0a0a53 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTier = Utils.findRequiredViewAsType(source, R.id.tv_tier, "field 'tvTier'", TextView.class);
    target.rl3dMain = Utils.findRequiredViewAsType(source, R.id.rl_3d_main, "field 'rl3dMain'", RelativeLayout.class);
    // First of five views whose clicks go to menuSelect; up, down, turn_right and turn_left also
    // get fields, while home does not.
    view = Utils.findRequiredView(source, R.id.up, "field 'up' and method 'menuSelect'");
    target.up = Utils.castView(view, R.id.up, "field 'up'", ImageButton.class);
    view7f0a0aff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down, "field 'down' and method 'menuSelect'");
    target.down = Utils.castView(view, R.id.down, "field 'down'", ImageButton.class);
    view7f0a0278 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.turn_right, "field 'turn_right' and method 'menuSelect'");
    target.turn_right = Utils.castView(view, R.id.turn_right, "field 'turn_right'", ImageButton.class);
    view7f0a08bc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.turn_left, "field 'turn_left' and method 'menuSelect'");
    target.turn_left = Utils.castView(view, R.id.turn_left, "field 'turn_left'", ImageButton.class);
    view7f0a08bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    // Only the method is bound here, so the description names no field, and unbind has no fragment
    // field to null for this view.
    view = Utils.findRequiredView(source, R.id.home, "method 'menuSelect'");
    view7f0a0391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
  }

  /**
   * Undoes the constructor in two passes: first it nulls the fragment's view fields, then it
   * detaches and drops each listener reference.
   */
  @Override
  public void unbind() {
    // Copies the field to a local because the field is cleared next, but the fragment is still
    // needed to null its view fields.
    MainMap3dFragment target = this.target;
    // Guards against a second unbind: a repeat call finds target null and throws here, instead of
    // calling setOnClickListener on view references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the check above fails on every later call even if a step
    // below throws.
    this.target = null;

    // Drops each view reference the constructor assigned, so the fragment no longer holds the old
    // view hierarchy.
    target.sceneView = null;
    target.ivCompass = null;
    target.btnLocation = null;
    target.btnDaolulayer = null;
    target.btn_camera = null;
    target.tvLatitudeAndLatitude = null;
    target.btnDaohang = null;
    target.btnBiaomian = null;
    target.imgCrosshair = null;
    target.btn_znz = null;
    target.ll_znz = null;
    target.frame = null;
    target.btnZuduiVisible = null;
    target.tl_celiang_endTrue = null;
    target.tl_celiang_endFalse = null;
    target.tl_celiang_delete = null;
    target.tl_celiang_add = null;
    target.mark_location = null;
    target.tl_mark_end = null;
    target.tl_mark_delete = null;
    target.tl_markImg_true = null;
    target.tl_markImg_false = null;
    target.tvXiangqiantu = null;
    target.llXiangqiantu = null;
    target.tv_group_name = null;
    target.btn_cloud = null;
    target.ll_cloud = null;
    target.tv_cloud_time = null;
    target.tv_cloud_start = null;
    target.tv_cloud_end = null;
    target.sb_steps = null;
    target.tv_play_start = null;
    target.tvTier = null;
    target.rl3dMain = null;
    target.up = null;
    target.down = null;
    target.turn_right = null;
    target.turn_left = null;

    // Listeners are removed before the references are dropped because each anonymous listener
    // holds the fragment; left attached, they would keep the fragment reachable from the old
    // views. The 18 view fields are cleared in the order they were bound.
    view7f0a03f2.setOnClickListener(null);
    view7f0a03f2 = null;
    view7f0a014d.setOnClickListener(null);
    view7f0a014d = null;
    view7f0a010b.setOnClickListener(null);
    view7f0a010b = null;
    view7f0a00fe.setOnClickListener(null);
    view7f0a00fe = null;
    view7f0a010a.setOnClickListener(null);
    view7f0a010a = null;
    view7f0a00f4.setOnClickListener(null);
    view7f0a00f4 = null;
    view7f0a01bc.setOnClickListener(null);
    view7f0a01bc = null;
    view7f0a059f.setOnClickListener(null);
    view7f0a059f = null;
    view7f0a01be.setOnClickListener(null);
    view7f0a01be = null;
    view7f0a05dc.setOnClickListener(null);
    view7f0a05dc = null;
    view7f0a0106.setOnClickListener(null);
    view7f0a0106 = null;
    view7f0a090e.setOnClickListener(null);
    view7f0a090e = null;
    view7f0a0a53.setOnClickListener(null);
    view7f0a0a53 = null;
    view7f0a0aff.setOnClickListener(null);
    view7f0a0aff = null;
    view7f0a0278.setOnClickListener(null);
    view7f0a0278 = null;
    view7f0a08bc.setOnClickListener(null);
    view7f0a08bc = null;
    view7f0a08bb.setOnClickListener(null);
    view7f0a08bb = null;
    // home is cleared like the others even though no fragment field mirrors it, since this binding
    // reference is the only handle to its listener.
    view7f0a0391.setOnClickListener(null);
    view7f0a0391 = null;
  }
}
