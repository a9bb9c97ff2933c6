/*
 * Fills the activity's four view fields by looking up their ids in a view tree and checking each
 * view's type with Utils.findRequiredViewAsType. unbind then clears those fields and the stored
 * target, so a second call throws IllegalStateException.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;

public class GroupCankaoLayerActivity_ViewBinding implements Unbinder {
  private GroupCankaoLayerActivity target;

  public GroupCankaoLayerActivity_ViewBinding(GroupCankaoLayerActivity target) {
    // Lookups search the window's decor view, so this must run after setContentView, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  public GroupCankaoLayerActivity_ViewBinding(GroupCankaoLayerActivity target, View source) {
    this.target = target;

    target.recy_cankaolayer = Utils.findRequiredViewAsType(source, R.id.recy_cankaolayer, "field 'recy_cankaolayer'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.et_layer_search = Utils.findRequiredViewAsType(source, R.id.et_layer_search, "field 'et_layer_search'", EditText.class);
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
  }

  @Override
  public void unbind() {
    GroupCankaoLayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes any later unbind call fail at the check above.
    this.target = null;

    target.recy_cankaolayer = null;
    target.refreshLayout = null;
    target.et_layer_search = null;
    target.commonHeader = null;
  }
}
