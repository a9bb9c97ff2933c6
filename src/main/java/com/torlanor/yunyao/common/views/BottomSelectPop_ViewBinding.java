/*
 * Connects BottomSelectPop to its layout: the constructor fills the rv and rlCancel fields and
 * makes the cancel row call onViewClicked. unbind clears both fields and that listener, and may
 * run only once.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class BottomSelectPop_ViewBinding implements Unbinder {
  private BottomSelectPop target;

  /**
   * Holds the cancel row only so unbind can remove its listener.
   */
  private View view2131363229;

  public BottomSelectPop_ViewBinding(BottomSelectPop target, View source) {
    this.target = target;

    View view;
    // rv has no click handling, so it is looked up and cast in one step. The lookup throws if the
    // id is missing or the view is not a RecyclerView.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rlCancel' and method 'onViewClicked'");
    target.rlCancel = Utils.castView(view, R.id.rl_cancel, "field 'rlCancel'", RelativeLayout.class);
    view2131363229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BottomSelectPop target = this.target;
    // A repeated unbind throws here before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.rlCancel = null;

    view2131363229.setOnClickListener(null);
    view2131363229 = null;
  }
}
