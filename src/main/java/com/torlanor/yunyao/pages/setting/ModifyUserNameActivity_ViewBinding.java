/*
 * Binds the header view and the name input of a ModifyUserNameActivity to its fields, and clears
 * them again in unbind. The one-argument constructor searches the window's decor view, so the
 * layout must already be set.
 */
package com.torlanor.yunyao.pages.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.ui.LimitEditText;

public class ModifyUserNameActivity_ViewBinding implements Unbinder {
  private ModifyUserNameActivity target;

  public ModifyUserNameActivity_ViewBinding(ModifyUserNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyUserNameActivity_ViewBinding(ModifyUserNameActivity target, View source) {
    this.target = target;

    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
    target.editTextTextPersonName = Utils.findRequiredViewAsType(source, R.id.editTextTextPersonName, "field 'editTextTextPersonName'", LimitEditText.class);
  }

  @Override
  public void unbind() {
    ModifyUserNameActivity target = this.target;
    // target is set to null on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonHeader = null;
    target.editTextTextPersonName = null;
  }
}
