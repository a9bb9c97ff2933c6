/*
 * Binds the offline-priority toggle of an OfflineMapSettingActivity to its field and forwards taps
 * on it to onViewClicked. unbind clears the field and the listener, and it may run only once.
 */
package com.torlanor.yunyao.pages.setting;

import android.view.View;

import androidx.appcompat.widget.AppCompatToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class OfflineMapSettingActivity_ViewBinding implements Unbinder {
  private OfflineMapSettingActivity target;

  /**
   * Held so that unbind can detach the toggle's click listener.
   */
  private View view7f090433;

  public OfflineMapSettingActivity_ViewBinding(OfflineMapSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OfflineMapSettingActivity_ViewBinding(final OfflineMapSettingActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an AppCompatToggleButton.
    view = Utils.findRequiredView(source, R.id.toggle_offline_priority, "field 'toggleOfflinePriority' and method 'onViewClicked'");
    target.toggleOfflinePriority = Utils.castView(view, R.id.toggle_offline_priority, "field 'toggleOfflinePriority'", AppCompatToggleButton.class);
    view7f090433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OfflineMapSettingActivity target = this.target;
    // target is set to null on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleOfflinePriority = null;

    view7f090433.setOnClickListener(null);
    view7f090433 = null;
  }
}
