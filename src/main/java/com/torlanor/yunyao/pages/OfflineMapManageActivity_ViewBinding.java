/*
 * Binds the pager and tab bar of OfflineMapManageActivity and forwards clicks on the back view to
 * onClick through a DebouncingOnClickListener. The back view is kept in view7f0a008f so that
 * unbind can detach its listener and clear the activity's fields.
 */
package com.torlanor.yunyao.pages;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.torlanor.yunyao.R;

public class OfflineMapManageActivity_ViewBinding implements Unbinder {
  private OfflineMapManageActivity target;

  private View view7f0a008f;

  public OfflineMapManageActivity_ViewBinding(OfflineMapManageActivity target) {
    // Looks views up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OfflineMapManageActivity_ViewBinding(final OfflineMapManageActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tableLayout, "field 'tableLayout'", TabLayout.class);
    // back has no field; it is looked up only to attach the click forwarding.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view7f0a008f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    OfflineMapManageActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tableLayout = null;

    view7f0a008f.setOnClickListener(null);
    view7f0a008f = null;
  }
}
