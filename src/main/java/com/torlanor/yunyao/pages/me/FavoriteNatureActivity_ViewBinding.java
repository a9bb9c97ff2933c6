/*
 * Fills FavoriteNatureActivity's tl1 and vp2 fields and sends back-button clicks to onViewClicked;
 * unbind reverses both. onCreate runs this binding through ButterKnife.bind before initView, which
 * needs both fields to be set already.
 */
package com.torlanor.yunyao.pages.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.torlanor.yunyao.R;

public class FavoriteNatureActivity_ViewBinding implements Unbinder {
  private FavoriteNatureActivity target;

  private View ivFavBackView;

  @UiThread
  public FavoriteNatureActivity_ViewBinding(FavoriteNatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteNatureActivity_ViewBinding(final FavoriteNatureActivity target, View source) {
    this.target = target;

    View view;
    target.tl1 = Utils.findRequiredViewAsType(source, R.id.tl_1, "field 'tl1'", SegmentTabLayout.class);
    target.vp2 = Utils.findRequiredViewAsType(source, R.id.vp_2, "field 'vp2'", ViewPager2.class);
    // The back button gets no field in the activity; this binding keeps its only reference so that
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.iv_fav_back, "method 'onViewClicked'");
    ivFavBackView = view;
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
    FavoriteNatureActivity target = this.target;
    // Clearing target first makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl1 = null;
    target.vp2 = null;

    ivFavBackView.setOnClickListener(null);
    ivFavBackView = null;
  }
}
