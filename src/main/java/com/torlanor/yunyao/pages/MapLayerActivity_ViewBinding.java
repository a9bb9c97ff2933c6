// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;
import com.torlanor.yunyao.common.views.rangeseekbar.VerticalRangeSeekBar;
import com.torlanor.yunyao.ui.ColorPickerView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects a MapLayerActivity to its layout. The constructor finds each view by id, stores it in
 * the activity's fields, and gives seven views a debounced click listener. Every listener forwards
 * to the activity's single onViewClicked(View), so that method must tell the clicks apart by the
 * view it receives. The binding keeps its own reference to each clicked view so that unbind() can
 * detach the listeners later. unbind() may run only once; afterwards the activity's bound fields
 * are null.
 */
public class MapLayerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() treats a null value as a repeated call.
   */
  private MapLayerActivity target;

  /**
   * Each of these holds a view that got a listener here, so unbind() can remove that listener even
   * when the activity has no field for the view.
   */
  private View view7f0a029d;

  private View view7f0a0288;

  private View view7f0a00a3;

  private View view7f0a00c7;

  private View view7f0a00ad;

  private View view7f0a019a;

  private View view7f0a0206;

  @UiThread
  public MapLayerActivity_ViewBinding(MapLayerActivity target) {
    // Searches the whole window, so setContentView must come first, or the first required lookup
    // throws IllegalStateException naming the missing field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapLayerActivity_ViewBinding(final MapLayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is absent,
    // so the error names both the field and the click method it was meant for.
    view = Utils.findRequiredView(source, R.id.mark_location, "field 'markLocation' and method 'onViewClicked'");
    // castView throws IllegalStateException if the found view is not an ImageButton, rather than
    // failing later with a ClassCastException.
    target.markLocation = Utils.castView(view, R.id.mark_location, "field 'markLocation'", ImageButton.class);
    view7f0a029d = view;
    // The debounced listener drops a click that arrives before it re-enables itself on the main
    // thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", WhiteBackBtnCommonHeaderView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.layer_mapView, "field 'mapView'", MapView.class);
    target.btnZnz = Utils.findRequiredViewAsType(source, R.id.btn_znz, "field 'btnZnz'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_znz, "field 'llZnz' and method 'onViewClicked'");
    target.llZnz = Utils.castView(view, R.id.ll_znz, "field 'llZnz'", LinearLayout.class);
    view7f0a0288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgLayermapCrosshair = Utils.findRequiredViewAsType(source, R.id.img_layermap_crosshair, "field 'imgLayermapCrosshair'", ImageView.class);
    target.lv_layeropacity = Utils.findRequiredViewAsType(source, R.id.lv_layeropacity, "field 'lv_layeropacity'", LinearLayout.class);
    target.opacity_seekbar = Utils.findRequiredViewAsType(source, R.id.opacity_seekbar, "field 'opacity_seekbar'", VerticalRangeSeekBar.class);
    // Bound as a plain View with no type check, unlike the other fields.
    target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
    target.cp_maplayer = Utils.findRequiredViewAsType(source, R.id.cp_maplayer, "field 'cp_maplayer'", ColorPickerView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_camera, "field 'btnCamera' and method 'onViewClicked'");
    target.btnCamera = Utils.castView(view, R.id.btn_camera, "field 'btnCamera'", ImageButton.class);
    view7f0a00a3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageButton.class);
    view7f0a00c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only binding: the activity has no field for this view, so view7f0a00ad is the only
    // handle unbind() has to it.
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "method 'onViewClicked'");
    view7f0a00ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_mark_opacity, "method 'onViewClicked'");
    view7f0a019a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mark_color, "method 'onViewClicked'");
    view7f0a0206 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapLayerActivity target = this.target;
    // this.target is cleared before the fields, so a second unbind() fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.markLocation = null;
    target.commonHeader = null;
    target.mapView = null;
    target.btnZnz = null;
    target.llZnz = null;
    target.imgLayermapCrosshair = null;
    target.lv_layeropacity = null;
    target.opacity_seekbar = null;
    target.mDecorView = null;
    target.cp_maplayer = null;
    target.frame = null;
    target.btnCamera = null;
    target.btnLocation = null;

    // Removing the listeners releases the anonymous listeners, each of which holds the activity
    // through the captured target.
    view7f0a029d.setOnClickListener(null);
    view7f0a029d = null;
    view7f0a0288.setOnClickListener(null);
    view7f0a0288 = null;
    view7f0a00a3.setOnClickListener(null);
    view7f0a00a3 = null;
    view7f0a00c7.setOnClickListener(null);
    view7f0a00c7 = null;
    view7f0a00ad.setOnClickListener(null);
    view7f0a00ad = null;
    view7f0a019a.setOnClickListener(null);
    view7f0a019a = null;
    view7f0a0206.setOnClickListener(null);
    view7f0a0206 = null;
  }
}
