/*
 * Binds views of a TrackMapActivity layout to its fields, routes clicks on four image buttons to
 * its onViewClicked, and undoes all of it in unbind. The constructor looks up each required view
 * under the given source view, casting where the field needs a specific type. ButterKnife's
 * required lookups throw, naming the field from the description string, when an id is missing.
 * Each clickable view is also kept in a private field so unbind can detach its listener. Bindings
 * can be cleared only once per instance.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;

public class TrackMapActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. Null here marks bindings that are already
   * released.
   */
  private TrackMapActivity target;

  /**
   * Keeps the track-line button so unbind can remove its listener. The next three view fields do
   * the same for the other buttons.
   */
  private View view2131362254;

  private View view2131362132;

  private View view2131362145;

  private View view2131363143;

  public TrackMapActivity_ViewBinding(TrackMapActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public TrackMapActivity_ViewBinding(final TrackMapActivity target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.layer_mapView, "field 'mapView'", MapView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_track_line, "field 'btn_track_line' and method 'onViewClicked'");
    target.btn_track_line = Utils.castView(view, R.id.btn_track_line, "field 'btn_track_line'", ImageButton.class);
    view2131362254 = view;
    // The debouncing listener ignores further clicks that come in quick succession, so one tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four buttons share this handler, so onViewClicked must tell them apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageButton.class);
    view2131362132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", ImageButton.class);
    view2131362145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mark_location, "field 'mark_location' and method 'onViewClicked'");
    target.mark_location = Utils.castView(view, R.id.mark_location, "field 'mark_location'", ImageButton.class);
    view2131363143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    // Found without a cast, so the field receives it as a plain View.
    target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", WhiteBackBtnCommonHeaderView.class);
  }

  @Override
  public void unbind() {
    TrackMapActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.btn_track_line = null;
    target.btnLocation = null;
    target.btnDaolulayer = null;
    target.mark_location = null;
    target.frame = null;
    target.mDecorView = null;
    target.commonHeader = null;

    // The anonymous listeners hold target, so detaching them stops the views from keeping the
    // activity reachable.
    view2131362254.setOnClickListener(null);
    view2131362254 = null;
    view2131362132.setOnClickListener(null);
    view2131362132 = null;
    view2131362145.setOnClickListener(null);
    view2131362145 = null;
    view2131363143.setOnClickListener(null);
    view2131363143 = null;
  }
}
