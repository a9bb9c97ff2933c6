/*
 * Looks up the four views MySpotsActivity uses by id, assigns them to its fields, and clears them
 * again on unbind. Neither method installs listeners; the activity wires its own tab and header
 * callbacks after binding.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;

public class MySpotsActivity_ViewBinding implements Unbinder {
  private MySpotsActivity target;

  @UiThread
  public MySpotsActivity_ViewBinding(MySpotsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySpotsActivity_ViewBinding(MySpotsActivity target, View source) {
    this.target = target;

    target.tl1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'tl1'", SegmentTabLayout.class);
    target.vp2 = Utils.findRequiredViewAsType(source, R.id.vp_2, "field 'vp2'", ViewPager2.class);
    target.contain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'contain'", RelativeLayout.class);
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySpotsActivity target = this.target;
    // Throws on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl1 = null;
    target.vp2 = null;
    target.contain = null;
    target.commonHeader = null;
  }
}
