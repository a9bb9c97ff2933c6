// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class GpkActivity_ViewBinding implements Unbinder {
  private GpkActivity target;

  private View view7f0a039e;

  private View view7f0a0471;

  @UiThread
  public GpkActivity_ViewBinding(GpkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GpkActivity_ViewBinding(final GpkActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.searchViewSpot = Utils.findRequiredViewAsType(source, R.id.searchView_spot, "field 'searchViewSpot'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.tv_dwlx, "method 'onViewClicked'");
    view7f0a039e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "method 'onViewClicked'");
    view7f0a0471 = view;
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
    GpkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.searchViewSpot = null;

    view7f0a039e.setOnClickListener(null);
    view7f0a039e = null;
    view7f0a0471.setOnClickListener(null);
    view7f0a0471 = null;
  }
}
