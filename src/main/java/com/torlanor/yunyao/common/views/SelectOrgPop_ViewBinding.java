/*
 * Binds SelectOrgPop's close button, list and name field from its layout, and sends close-button
 * clicks to onViewClicked, which dismisses the popup. unbind clears those fields and the close
 * listener, and throws if it is called a second time.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class SelectOrgPop_ViewBinding implements Unbinder {
  private SelectOrgPop target;

  /**
   * The close button, kept so unbind can detach its listener.
   */
  private View view2131363233;

  public SelectOrgPop_ViewBinding(SelectOrgPop target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_close, "field 'rlClose' and method 'onViewClicked'");
    target.rlClose = Utils.castView(view, R.id.rl_close, "field 'rlClose'", RelativeLayout.class);
    view2131363233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // Looked up without a click handler; only the close button gets a listener.
    target.rvOrg = Utils.findRequiredViewAsType(source, R.id.rv_org, "field 'rvOrg'", RecyclerView.class);
    target.etOrgName = Utils.findRequiredViewAsType(source, R.id.et_org_name, "field 'etOrgName'", EditText.class);
  }

  @Override
  public void unbind() {
    SelectOrgPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes a repeat unbind fail the check above.
    this.target = null;

    target.rlClose = null;
    target.rvOrg = null;
    target.etOrgName = null;

    view2131363233.setOnClickListener(null);
    view2131363233 = null;
  }
}
