/*
 * Binds the two member lists of the group user screen into the activity and routes taps on the
 * back icon to onViewClicked. unbind clears them once and throws if called again.
 */
package com.torlanor.yunyao.pages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class GroupMUserListActivity_ViewBinding implements Unbinder {
  private GroupMUserListActivity target;

  /**
   * Kept only so unbind can remove the back icon's click listener, since the activity has no field
   * for that view.
   */
  private View ivGroupUserBackView;

  public GroupMUserListActivity_ViewBinding(GroupMUserListActivity target) {
    // Uses the window's decor view as the root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public GroupMUserListActivity_ViewBinding(final GroupMUserListActivity target, View source) {
    this.target = target;

    target.rv_group_duizhang = Utils.findRequiredViewAsType(source, R.id.rv_group_duizhang, "field 'rv_group_duizhang'", RecyclerView.class);
    target.rv_group_duiyuan = Utils.findRequiredViewAsType(source, R.id.rv_group_duiyuan, "field 'rv_group_duiyuan'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_group_user_back, "method 'onViewClicked'");
    ivGroupUserBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupMUserListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_group_duizhang = null;
    target.rv_group_duiyuan = null;

    ivGroupUserBackView.setOnClickListener(null);
    ivGroupUserBackView = null;
  }
}
