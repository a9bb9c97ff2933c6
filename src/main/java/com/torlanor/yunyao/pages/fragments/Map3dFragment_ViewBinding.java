/*
 * Puts the views of a Map3dFragment layout into the fragment's fields and sends clicks on ten of
 * them to the fragment's handlers, and later undoes both. The constructor finds each view under
 * the given root by id, casts it to the field's type and assigns it. Views that get a click
 * listener are also kept in this object's own fields so that unbind can detach those listeners.
 * Clicks reach onViewClicked or onznzViewClicked with the clicked view as the argument, so each
 * handler has to tell its buttons apart by that view. The constructor runs once, and unbind may
 * then run only once.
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
 * Returned as an Unbinder, so the fragment only needs to keep this object and call unbind when its
 * views are torn down.
 */
public class Map3dFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind uses it to tell a first call from a
   * repeat.
   */
  private Map3dFragment target;

  /**
   * This field and the nine like it each keep one view that was given a click listener, and only
   * for unbind to detach it. Views bound without a listener are not kept here.
   */
  private View view2131296655;

  private View view2131296414;

  private View view2131296423;

  private View view2131296437;

  private View view2131296420;

  private View view2131296443;

  private View view2131296965;

  private View view2131296492;

  private View view2131296995;

  private View view2131296395;

  /**
   * target is final because the anonymous listeners capture it. Every lookup is required: a
   * missing id, or a view of the wrong class, makes Butter Knife throw IllegalStateException
   * naming the field from the description string. Fields assigned before that point are left set
   * on the target.
   */
  public Map3dFragment_ViewBinding(final Map3dFragment target, View source) {
    this.target = target;

    View view;
    // Lookup and cast in one call, used for views that only need a field and no listener.
    target.sceneView = Utils.findRequiredViewAsType(source, R.id.sceneView, "field 'sceneView'", SceneView.class);
    // The untyped View is fetched first so that the same instance can be cast into the fragment's
    // field and also kept uncast in view2131296655 for unbind.
    view = Utils.findRequiredView(source, R.id.ivCompass, "field 'ivCompass' and method 'onViewClicked'");
    target.ivCompass = Utils.castView(view, R.id.ivCompass, "field 'ivCompass'", ImageView.class);
    view2131296655 = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous click has
    // been handled and clicks are re-enabled on the main thread. That gate is shared by every such
    // listener, so two quick taps on different buttons deliver only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The listener holds target, so the fragment stays reachable from this view until unbind
        // removes the listener.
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
    // Bound as a field only. It has no listener and so no entry among the kept view fields.
    target.tvLatitudeAndLatitude = Utils.findRequiredViewAsType(source, R.id.tv_LatitudeAndLatitude, "field 'tvLatitudeAndLatitude'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_daohang, "field 'btnDaohang' and method 'onViewClicked'");
    target.btnDaohang = Utils.castView(view, R.id.btn_daohang, "field 'btnDaohang'", ImageButton.class);
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_biaomian, "field 'btnBiaomian' and method 'onViewClicked'");
    target.btnBiaomian = Utils.castView(view, R.id.btn_biaomian, "field 'btnBiaomian'", ImageButton.class);
    view2131296443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlSearchView = Utils.findRequiredViewAsType(source, R.id.rl_search_view, "field 'rlSearchView'", RelativeLayout.class);
    target.imgCrosshair = Utils.findRequiredViewAsType(source, R.id.img_crosshair, "field 'imgCrosshair'", ImageView.class);
    // Unlike the buttons above, btn_znz reports to onznzViewClicked. ll_znz and btnZuduiVisible
    // below share the same handler.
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
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_zudui_visible, "field 'btnZuduiVisible' and method 'onznzViewClicked'");
    target.btnZuduiVisible = Utils.castView(view, R.id.btn_zudui_visible, "field 'btnZuduiVisible'", ImageButton.class);
    view2131296995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onznzViewClicked(clicked);
      }
    });
    // The four tl_celiang buttons, like the tl_mark views further down, get no listener here. Any
    // click handling they have must be set up by the fragment itself.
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
    target.tvXiangqiantu = Utils.findRequiredViewAsType(source, R.id.tv_xiangqiantu, "field 'tvXiangqiantu'", TextView.class);
    target.llXiangqiantu = Utils.findRequiredViewAsType(source, R.id.ll_xiangqiantu, "field 'llXiangqiantu'", LinearLayout.class);
    target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fragment's fields still be cleared after this.target is set to null.
    Map3dFragment target = this.target;
    // A second unbind, or one after a failed clear, stops here before it can touch views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment object from keeping the old view tree reachable
    // after its views are gone.
    target.sceneView = null;
    target.ivCompass = null;
    target.btnLocation = null;
    target.btnDaolulayer = null;
    target.btn_camera = null;
    target.tvLatitudeAndLatitude = null;
    target.btnDaohang = null;
    target.btnBiaomian = null;
    target.rlSearchView = null;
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

    // Removing each listener breaks the link from the view back to the fragment that the anonymous
    // listener holds. Nulling the kept field then releases the view from this object as well. All
    // ten are non-null here, because the constructor sets every one of them before it returns.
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
    view2131296443.setOnClickListener(null);
    view2131296443 = null;
    view2131296965.setOnClickListener(null);
    view2131296965 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131296995.setOnClickListener(null);
    view2131296995 = null;
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
  }
}
