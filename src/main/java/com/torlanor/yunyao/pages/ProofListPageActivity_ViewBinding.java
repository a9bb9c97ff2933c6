// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages;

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
import com.torlanor.yunyao.common.views.CommonHeaderView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds ProofListPageActivity's header, refresh layout, list and the tvStatus and tvTongbuy text
 * views, looking them up from the window. Clicks on those two text views and on one view with no
 * field go to the activity's single onViewClicked(View) through debounced listeners. The three
 * clicked views are also held here, so unbind() can null the activity's fields and then clear
 * their listeners; unbind() works only once.
 */
public class ProofListPageActivity_ViewBinding implements Unbinder {
  private ProofListPageActivity target;

  private View view7f0a046d;

  private View view7f0a0479;

  private View view7f0a0478;

  @UiThread
  public ProofListPageActivity_ViewBinding(ProofListPageActivity target) {
    // The decor view is the search root, so call this after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProofListPageActivity_ViewBinding(final ProofListPageActivity target, View source) {
    this.target = target;

    View view;
    // A missing or non-TextView view makes this lookup throw IllegalStateException. Construction
    // then stops at the first bad view, and fields assigned before it stay set.
    view = Utils.findRequiredView(source, R.id.tv_status, "field 'tvStatus' and method 'onViewClicked'");
    target.tvStatus = Utils.castView(view, R.id.tv_status, "field 'tvStatus'", TextView.class);
    view7f0a046d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_data, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_tongbuy, "field 'tvTongbuy' and method 'onViewClicked'");
    target.tvTongbuy = Utils.castView(view, R.id.tv_tongbuy, "field 'tvTongbuy'", TextView.class);
    view7f0a0479 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
    // Click-only: onViewClicked receives this view only as its argument and must branch on its id.
    view = Utils.findRequiredView(source, R.id.tv_tongbuSelect, "method 'onViewClicked'");
    view7f0a0478 = view;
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
    ProofListPageActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.refreshLayout = null;
    target.rvData = null;
    target.tvTongbuy = null;
    target.commonHeader = null;

    // Detaching the listeners lets go of the activity, which each anonymous listener captures.
    view7f0a046d.setOnClickListener(null);
    view7f0a046d = null;
    view7f0a0479.setOnClickListener(null);
    view7f0a0479 = null;
    view7f0a0478.setOnClickListener(null);
    view7f0a0478 = null;
  }
}
