/*
 * Connects BeautyNatureActivity's layout to its refreshLayout and recyclerNature fields and sends
 * back-button clicks to onViewClicked; unbind undoes both. The one-argument constructor searches
 * the whole window's decor view. Each lookup throws IllegalStateException if the id is missing or
 * the view has the wrong type, so the layout must contain all three ids.
 */
package com.torlanor.yunyao.pages.me;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;

public class BeautyNatureActivity_ViewBinding implements Unbinder {
  private BeautyNatureActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View ivBeautifulHunanBackView;

  @UiThread
  public BeautyNatureActivity_ViewBinding(BeautyNatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BeautyNatureActivity_ViewBinding(final BeautyNatureActivity target,
      View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerNature = Utils.findRequiredViewAsType(source, R.id.recycler_nature, "field 'recyclerNature'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_beautifulHunan_back, "method 'onViewClicked'");
    ivBeautifulHunanBackView = view;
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
    BeautyNatureActivity target = this.target;
    // unbind may run only once: target is cleared first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerNature = null;

    ivBeautifulHunanBackView.setOnClickListener(null);
    ivBeautifulHunanBackView = null;
  }
}
