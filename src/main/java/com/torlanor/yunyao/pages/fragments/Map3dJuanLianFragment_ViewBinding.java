/*
 * Binds the views of a Map3dJuanLianFragment layout into the fragment's fields and wires twelve of
 * them to click handlers. That layout has two SceneView instances, each with its own frame and
 * text views. Clicks are spread over four fragment methods: onViewClicked, onznzViewClicked,
 * onCheckBoxViewClicked and onClickChangeMapBtn. Each handler receives the clicked view and has to
 * work out which of its views was tapped. Each view that gets a listener is also stored in one of
 * this object's view fields, so that unbind can detach the listener and release the view. unbind
 * reverses all of this and may be called only once.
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

/**
 * The fragment keeps this object as an Unbinder and calls unbind when its views are destroyed.
 */
public class Map3dJuanLianFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live. unbind clears it first and uses it to refuse a second call.
   */
  private Map3dJuanLianFragment target;

  /**
   * This field and the eleven after it each keep exactly one view that received a click listener.
   * They exist only so that unbind can detach those listeners.
   */
  private View view2131296655;

  private View view2131296414;

  private View view2131296423;

  private View view2131296437;

  private View view2131296420;

  private View view2131296965;

  private View view2131296492;

  private View view2131296395;

  private View view2131296365;

  private View view2131296363;

  private View view2131296927;

  private View view2131296926;

  /**
   * target is final because each anonymous listener captures it. If any required id is missing
   * under source, or the view is not of the expected class, Butter Knife throws
   * IllegalStateException with the field's description. Fields bound before the failure stay
   * assigned on the fragment.
   */
  public Map3dJuanLianFragment_ViewBinding(final Map3dJuanLianFragment target, View source) {
    this.target = target;

    View view;
    // The first of two SceneView fields. sceneView2 is bound further down from a separate id.
    target.sceneView = Utils.findRequiredViewAsType(source, R.id.sceneView, "field 'sceneView'", SceneView.class);
    // The plain View is fetched before the cast so that the same instance serves both the typed
    // field and the uncast copy kept for unbind.
    view = Utils.findRequiredView(source, R.id.ivCompass, "field 'ivCompass' and method 'onViewClicked'");
    target.ivCompass = Utils.castView(view, R.id.ivCompass, "field 'ivCompass'", ImageView.class);
    view2131296655 = view;
    // The debouncing listener swallows any click that comes before the previous one has been
    // handled and clicks are re-enabled on the main thread. That state is shared across all
    // debouncing listeners in the app.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Captures the fragment, so the view holds a path back to it until unbind sets the
        // listener to null.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageButton.class);
    view2131296414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", ImageButton.class);
    view2131296423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btn_camera' and method 'onViewClicked'");
    target.btn_camera = Utils.castView(view, R.id.btn_camera, "field 'btn_camera'", ImageButton.class);
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daohang, "field 'btnDaohang' and method 'onViewClicked'");
    target.btnDaohang = Utils.castView(view, R.id.btn_daohang, "field 'btnDaohang'", ImageButton.class);
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Unlike the Map3dFragment binding, there is no btnBiaomian or tvLatitudeAndLatitude binding
    // here, and imgCrosshair is a field only.
    target.imgCrosshair = Utils.findRequiredViewAsType(source, R.id.img_crosshair, "field 'imgCrosshair'", ImageView.class);
    // btn_znz and ll_znz both go to onznzViewClicked, so that handler tells them apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.btn_znz, "field 'btn_znz' and method 'onznzViewClicked'");
    target.btn_znz = Utils.castView(view, R.id.btn_znz, "field 'btn_znz'", ImageView.class);
    view2131296965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onznzViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_znz, "field 'll_znz' and method 'onznzViewClicked'");
    target.ll_znz = Utils.castView(view, R.id.ll_znz, "field 'll_znz'", LinearLayout.class);
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onznzViewClicked(clicked);
      }
    });
    // frame and the tl_celiang and tl_mark views are fields only. Any listeners they need must be
    // attached by the fragment.
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    target.tl_celiang_endTrue = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endTrue, "field 'tl_celiang_endTrue'", ImageButton.class);
    target.tl_celiang_endFalse = Utils.findRequiredViewAsType(source, R.id.tl_celiang_endFalse, "field 'tl_celiang_endFalse'", ImageButton.class);
    target.tl_celiang_delete = Utils.findRequiredViewAsType(source, R.id.tl_celiang_delete, "field 'tl_celiang_delete'", ImageButton.class);
    target.tl_celiang_add = Utils.findRequiredViewAsType(source, R.id.tl_celiang_add, "field 'tl_celiang_add'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.mark_location, "field 'mark_location' and method 'onViewClicked'");
    target.mark_location = Utils.castView(view, R.id.mark_location, "field 'mark_location'", ImageButton.class);
    view2131296395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tl_mark_end = Utils.findRequiredViewAsType(source, R.id.tl_mark_end, "field 'tl_mark_end'", ImageButton.class);
    target.tl_mark_delete = Utils.findRequiredViewAsType(source, R.id.tl_mark_delete, "field 'tl_mark_delete'", ImageButton.class);
    target.tl_markImg_true = Utils.findRequiredViewAsType(source, R.id.tl_markImg_true, "field 'tl_markImg_true'", ImageView.class);
    target.tl_markImg_false = Utils.findRequiredViewAsType(source, R.id.tl_markImg_false, "field 'tl_markImg_false'", ImageView.class);
    // celiangTxt and rlSearchView are bound without listeners, so they have no kept view field.
    target.celiangTxt = Utils.findRequiredViewAsType(source, R.id.celiang_txt, "field 'celiangTxt'", TextView.class);
    target.rlSearchView = Utils.findRequiredViewAsType(source, R.id.rl_search_view, "field 'rlSearchView'", RelativeLayout.class);
    // The ImageView btnRixinSrc is a plain field. It is the LinearLayout btnRixin, bound next,
    // that receives clicks.
    target.btnRixinSrc = Utils.findRequiredViewAsType(source, R.id.btn_rixin_src, "field 'btnRixinSrc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_rixin, "field 'btnRixin' and method 'onCheckBoxViewClicked'");
    target.btnRixin = Utils.castView(view, R.id.btn_rixin, "field 'btnRixin'", LinearLayout.class);
    view2131296365 = view;
    // btnRixin and btnXiangqian share onCheckBoxViewClicked, even though both are LinearLayouts
    // and not checkboxes. The handler separates them by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCheckBoxViewClicked(clicked);
      }
    });
    // As with btnRixinSrc, this ImageView is a field only. Clicks go through the btnXiangqian
    // layout.
    target.btnXiangqianSrc = Utils.findRequiredViewAsType(source, R.id.btn_xiangqian_src, "field 'btnXiangqianSrc'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_xiangqian, "field 'btnXiangqian' and method 'onCheckBoxViewClicked'");
    target.btnXiangqian = Utils.castView(view, R.id.btn_xiangqian, "field 'btnXiangqian'", LinearLayout.class);
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCheckBoxViewClicked(clicked);
      }
    });
    // Text and layout fields for the first scene. Their counterparts for the second scene,
    // tvFenbianlv2, tvChuanganqi2 and llSomeTv2, are bound at the end.
    target.tvFenbianlv = Utils.findRequiredViewAsType(source, R.id.tv_fenbianlv, "field 'tvFenbianlv'", TextView.class);
    target.tvChuanganqi = Utils.findRequiredViewAsType(source, R.id.tv_chuanganqi, "field 'tvChuanganqi'", TextView.class);
    target.ll_some_tv = Utils.findRequiredViewAsType(source, R.id.ll_some_tv, "field 'll_some_tv'", LinearLayout.class);
    // Both map layer text views are clickable TextViews routed to onClickChangeMapBtn. The handler
    // must compare the clicked view to know which label was tapped.
    view = Utils.findRequiredView(source, R.id.tv_map1_layer_text, "field 'tvMap1LayerText' and method 'onClickChangeMapBtn'");
    target.tvMap1LayerText = Utils.castView(view, R.id.tv_map1_layer_text, "field 'tvMap1LayerText'", TextView.class);
    view2131296927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangeMapBtn(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_map2_layer_text, "field 'tvMap2LayerText' and method 'onClickChangeMapBtn'");
    target.tvMap2LayerText = Utils.castView(view, R.id.tv_map2_layer_text, "field 'tvMap2LayerText'", TextView.class);
    view2131296926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChangeMapBtn(clicked);
      }
    });
    // From here on the views are fields only: a RelativeLayout named iv, the blue frame, the
    // second SceneView, two frame layouts and the second set of text views.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", RelativeLayout.class);
    target.fl_blue = Utils.findRequiredViewAsType(source, R.id.fl_blue, "field 'fl_blue'", FrameLayout.class);
    // Bound the same way as sceneView, with its own id. This fragment's layout must contain both
    // scene views, or binding fails.
    target.sceneView2 = Utils.findRequiredViewAsType(source, R.id.sceneView2, "field 'sceneView2'", SceneView.class);
    target.frameLayout2 = Utils.findRequiredViewAsType(source, R.id.frame_layout2, "field 'frameLayout2'", FrameLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
    target.tvFenbianlv2 = Utils.findRequiredViewAsType(source, R.id.tv_fenbianlv2, "field 'tvFenbianlv2'", TextView.class);
    target.tvChuanganqi2 = Utils.findRequiredViewAsType(source, R.id.tv_chuanganqi2, "field 'tvChuanganqi2'", TextView.class);
    target.llSomeTv2 = Utils.findRequiredViewAsType(source, R.id.ll_some_tv2, "field 'llSomeTv2'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fragment's fields still be reached after this.target is cleared.
    Map3dJuanLianFragment target = this.target;
    // Clearing this.target before anything else makes a repeated unbind throw here instead of
    // working on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so the fragment keeps no reference to the old
    // view tree, either of its two SceneView instances included.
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
    target.tvMap1LayerText = null;
    target.tvMap2LayerText = null;
    target.iv = null;
    target.fl_blue = null;
    target.sceneView2 = null;
    target.frameLayout2 = null;
    target.frameLayout = null;
    target.tvFenbianlv2 = null;
    target.tvChuanganqi2 = null;
    target.llSomeTv2 = null;

    // Detaching each listener breaks the link from view to fragment held by the captured target,
    // and nulling the kept field releases the view. All twelve were set before the constructor
    // returned, so none is null here.
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
    view2131296423.setOnClickListener(null);
    view2131296423 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296965.setOnClickListener(null);
    view2131296965 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296927.setOnClickListener(null);
    view2131296927 = null;
    view2131296926.setOnClickListener(null);
    view2131296926 = null;
  }
}
