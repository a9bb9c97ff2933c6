/*
 * Connects OfflineMapActivity to its layout. Each view is looked up in source, cast and stored in
 * the matching activity field. The back icon and the three tab TextViews also get a
 * DebouncingOnClickListener that forwards to onViewClicked. The view7f0a… fields keep those
 * clickable views so that unbind can detach their listeners; unbind then clears every reference
 * and refuses a second call.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class OfflineMapActivity_ViewBinding implements Unbinder {
  private OfflineMapActivity target;

  private View view7f0a081d;

  private View view7f0a081f;

  private View view7f0a081b;

  private View view7f0a03b3;

  public OfflineMapActivity_ViewBinding(OfflineMapActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public OfflineMapActivity_ViewBinding(final OfflineMapActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.tv_offline_map_list, "field 'tv_offline_map_list' and method 'onViewClicked'");
    target.tv_offline_map_list = Utils.castView(view, R.id.tv_offline_map_list, "field 'tv_offline_map_list'", TextView.class);
    view7f0a081d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offline_map_select, "field 'tv_offline_map_select' and method 'onViewClicked'");
    target.tv_offline_map_select = Utils.castView(view, R.id.tv_offline_map_select, "field 'tv_offline_map_select'", TextView.class);
    view7f0a081f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_offline_map_download, "field 'tvOfflineMapDownload' and method 'onViewClicked'");
    target.tvOfflineMapDownload = Utils.castView(view, R.id.tv_offline_map_download, "field 'tvOfflineMapDownload'", TextView.class);
    view7f0a081b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // viewPager2 gets no click listener, so it is looked up by type and stored only in the
    // activity field.
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'viewPager2'", ViewPager2.class);
    // The back icon has no activity field; it is kept only in view7f0a03b3 for its click
    // forwarding.
    view = Utils.findRequiredView(source, R.id.iv_offline_map_back, "method 'onViewClicked'");
    view7f0a03b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OfflineMapActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_offline_map_list = null;
    target.tv_offline_map_select = null;
    target.tvOfflineMapDownload = null;
    target.viewPager2 = null;

    // Detaching each listener removes its reference to target from the view.
    view7f0a081d.setOnClickListener(null);
    view7f0a081d = null;
    view7f0a081f.setOnClickListener(null);
    view7f0a081f = null;
    view7f0a081b.setOnClickListener(null);
    view7f0a081b = null;
    view7f0a03b3.setOnClickListener(null);
    view7f0a03b3 = null;
  }
}
