// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages.yunchaxun;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the refresh layout, the list and the time label, and routes clicks on the label to
 * onViewClicked; unbind nulls the fields and detaches that click listener.
 */
public class YunCXResultListActivity_ViewBinding implements Unbinder {
  private YunCXResultListActivity target;

  /**
   * Keeps the tv_time view so unbind can still reach it after the activity's field is nulled.
   */
  private View view7f0a0471;

  @UiThread
  public YunCXResultListActivity_ViewBinding(YunCXResultListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YunCXResultListActivity_ViewBinding(final YunCXResultListActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'recyclerView'", RecyclerView.class);
    // Fetched as a plain View first, so one reference both fills tv_time after the cast and
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onViewClicked'");
    target.tv_time = Utils.castView(view, R.id.tv_time, "field 'tv_time'", TextView.class);
    view7f0a0471 = view;
    // Butter Knife's debouncing listener ignores clicks that follow one another too quickly, so a
    // fast double tap reaches onViewClicked once.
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
    YunCXResultListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind fails at the check above because target is null from here on.
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.tv_time = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view7f0a0471.setOnClickListener(null);
    view7f0a0471 = null;
  }
}
