/*
 * Connects a MyShareActivity to its layout: the recycler and refresh layout are looked up by ID
 * into its fields, and the back icon gets a listener that forwards to onViewClicked. The clickable
 * view is kept here so unbind can detach its listener before every field is cleared.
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

public class MyShareActivity_ViewBinding implements Unbinder {
  private MyShareActivity target;

  private View view7f0a0345;

  @UiThread
  public MyShareActivity_ViewBinding(MyShareActivity target) {
    // The decor view is the search root, so setContentView must run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyShareActivity_ViewBinding(final MyShareActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerNature = Utils.findRequiredViewAsType(source, R.id.recycler_nature, "field 'recyclerNature'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0a0345 = view;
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
    MyShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes any repeat unbind throw IllegalStateException.
    this.target = null;

    target.recyclerNature = null;
    target.refreshLayout = null;

    view7f0a0345.setOnClickListener(null);
    view7f0a0345 = null;
  }
}
