/*
 * Binds the rv_group_verify RecyclerView field of GroupVerifyListActivity and clears it again,
 * looking it up in the activity's decor view unless another source view is given.
 */
package com.torlanor.yunyao.pages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class GroupVerifyListActivity_ViewBinding implements Unbinder {
  private GroupVerifyListActivity target;

  public GroupVerifyListActivity_ViewBinding(GroupVerifyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupVerifyListActivity_ViewBinding(GroupVerifyListActivity target, View source) {
    this.target = target;

    target.rv_group_verify = Utils.findRequiredViewAsType(source, R.id.rv_group_verify, "field 'rv_group_verify'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupVerifyListActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_group_verify = null;
  }
}
