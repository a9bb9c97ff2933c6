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
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Finds TrackMap3DActivity's views by id, stores them in its fields, and routes taps on four
 * buttons to its onViewClicked. unbind later clears those fields and removes the listeners. The
 * constructor must run on the UI thread after the activity's layout is set, because every lookup
 * here is required and fails if its view is absent.
 */
public class TrackMap3DActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the activity's fields. unbind sets it to null, which marks the binding
   * as cleared.
   */
  private TrackMap3DActivity target;

  /**
   * The four clickable views are kept only so unbind can remove the listeners set on them.
   */
  private View view7f0a00ad;

  private View view7f0a00c7;

  private View view7f0a00f4;

  private View view7f0a029d;

  @UiThread
  public TrackMap3DActivity_ViewBinding(TrackMap3DActivity target) {
    // Searching from the window's decor view lets any view in the activity's layout be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackMap3DActivity_ViewBinding(final TrackMap3DActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing, or, when a class is given, if the view is not
    // of that class.
    target.sceneView = Utils.findRequiredViewAsType(source, R.id.layer_sceneView, "field 'sceneView'", SceneView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", ImageButton.class);
    view7f0a00ad = view;
    // The debouncing listener ignores a tap that comes too soon after the previous one. All four
    // buttons call the same onViewClicked, which tells them apart by view id.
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
    view = Utils.findRequiredView(source, R.id.btn_track_line, "field 'btn_track_line' and method 'onViewClicked'");
    target.btn_track_line = Utils.castView(view, R.id.btn_track_line, "field 'btn_track_line'", ImageButton.class);
    view7f0a00f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", WhiteBackBtnCommonHeaderView.class);
    target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
    view = Utils.findRequiredView(source, R.id.mark_location, "field 'mark_location' and method 'onViewClicked'");
    target.mark_location = Utils.castView(view, R.id.mark_location, "field 'mark_location'", ImageButton.class);
    view7f0a029d = view;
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
    TrackMap3DActivity target = this.target;
    // A second call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above rejects any later call.
    this.target = null;

    target.sceneView = null;
    target.frame = null;
    target.btnDaolulayer = null;
    target.btnLocation = null;
    target.btn_track_line = null;
    target.commonHeader = null;
    target.mDecorView = null;
    target.mark_location = null;

    // Each listener captures the activity, so removing it stops these views from keeping the
    // activity reachable.
    view7f0a00ad.setOnClickListener(null);
    view7f0a00ad = null;
    view7f0a00c7.setOnClickListener(null);
    view7f0a00c7 = null;
    view7f0a00f4.setOnClickListener(null);
    view7f0a00f4 = null;
    view7f0a029d.setOnClickListener(null);
    view7f0a029d = null;
  }
}
