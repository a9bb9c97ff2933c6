// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.torlanor.yunyao.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds TrackGroupMapActivity's map view, frame and buttons. Clicks on four views, one of them
 * without an activity field, go to the activity's single onViewClicked(View) through debounced
 * listeners. btn_track_line is bound as a field but gets no listener here. The binding keeps the
 * four clicked views, so unbind(), allowed once, can null the six fields and then detach the
 * listeners.
 */
public class TrackGroupMapActivity_ViewBinding implements Unbinder {
  private TrackGroupMapActivity target;

  private View view7f0a00c7;

  private View view7f0a029d;

  private View view7f0a00ad;

  private View view7f0a0200;

  @UiThread
  public TrackGroupMapActivity_ViewBinding(TrackGroupMapActivity target) {
    // Searches the whole window, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackGroupMapActivity_ViewBinding(final TrackGroupMapActivity target, View source) {
    this.target = target;

    View view;
    // The layout must declare this view as a MapView or subclass; otherwise castView throws
    // IllegalStateException.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.layer_mapView, "field 'mapView'", MapView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageButton.class);
    view7f0a00c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field only; any click handling for it must come from the activity.
    target.btn_track_line = Utils.findRequiredViewAsType(source, R.id.btn_track_line, "field 'btn_track_line'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.mark_location, "field 'mark_location' and method 'onViewClicked'");
    target.mark_location = Utils.castView(view, R.id.mark_location, "field 'mark_location'", ImageButton.class);
    view7f0a029d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", ImageButton.class);
    view7f0a00ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only: onViewClicked must match this view by its id.
    view = Utils.findRequiredView(source, R.id.iv_layermap_back, "method 'onViewClicked'");
    view7f0a0200 = view;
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
    TrackGroupMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind() throws above.
    this.target = null;

    target.mapView = null;
    target.frame = null;
    target.btnLocation = null;
    target.btn_track_line = null;
    target.mark_location = null;
    target.btnDaolulayer = null;

    // Detaching the listeners drops their captured reference to the activity.
    view7f0a00c7.setOnClickListener(null);
    view7f0a00c7 = null;
    view7f0a029d.setOnClickListener(null);
    view7f0a029d = null;
    view7f0a00ad.setOnClickListener(null);
    view7f0a00ad = null;
    view7f0a0200.setOnClickListener(null);
    view7f0a0200 = null;
  }
}
