/*
 * Binds GroupFormListActivity's RecyclerView field and routes clicks on the back and add icons to
 * its onViewClicked; unbind undoes both the field and the listeners.
 */
package com.torlanor.yunyao.pages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class GroupFormListActivity_ViewBinding implements Unbinder {
  private GroupFormListActivity target;

  /**
   * Kept so unbind can detach the listener from this view.
   */
  private View ivGroupFormBackView;

  private View tlFormAddView;

  /**
   * Uses the window's decor view as the root to search for the bound ids.
   */
  public GroupFormListActivity_ViewBinding(GroupFormListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupFormListActivity_ViewBinding(final GroupFormListActivity target, View source) {
    this.target = target;

    View view;
    target.rv_group_duizhang = Utils.findRequiredViewAsType(source, R.id.rv_group_duizhang, "field 'rv_group_duizhang'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_group_form_back, "method 'onViewClicked'");
    ivGroupFormBackView = view;
    // DebouncingOnClickListener drops clicks that follow one another too closely, so a double tap
    // does not open the add screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tl_form_add, "method 'onViewClicked'");
    tlFormAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupFormListActivity target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_group_duizhang = null;

    ivGroupFormBackView.setOnClickListener(null);
    ivGroupFormBackView = null;
    tlFormAddView.setOnClickListener(null);
    tlFormAddView = null;
  }
}
