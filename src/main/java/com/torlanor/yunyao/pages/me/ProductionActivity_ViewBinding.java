/*
 * Binds ProductionActivity's refresh layout and RecyclerView to its fields, and sends clicks on
 * the back icon to onViewClicked through ButterKnife's debouncing listener. The back icon is not
 * stored in any activity field; it is kept only in view7f0a03b0 so unbind() can remove its
 * listener.
 */
package com.torlanor.yunyao.pages.me;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;

public class ProductionActivity_ViewBinding implements Unbinder {
  private ProductionActivity target;

  private View view7f0a03b0;

  public ProductionActivity_ViewBinding(ProductionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductionActivity_ViewBinding(final ProductionActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_my_production, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerNature = Utils.findRequiredViewAsType(source, R.id.recycler_production, "field 'recyclerNature'", RecyclerView.class);
    // The description names only the method, because this view is not assigned to an activity
    // field.
    view = Utils.findRequiredView(source, R.id.iv_my_production_back, "method 'onViewClicked'");
    view7f0a03b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws on a second call. Otherwise it clears both activity fields and detaches the back icon's
   * listener, which releases the activity captured by the listener.
   */
  @Override
  public void unbind() {
    ProductionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerNature = null;

    view7f0a03b0.setOnClickListener(null);
    view7f0a03b0 = null;
  }
}
