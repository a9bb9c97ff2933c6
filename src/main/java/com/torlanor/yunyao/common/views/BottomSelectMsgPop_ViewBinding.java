/*
 * Wires BottomSelectMsgPop to its inflated layout: the constructor looks up the cancel row and the
 * delete text view, stores them in the popup's fields, and routes their clicks to onViewClicked.
 * unbind reverses all of this and may run only once.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class BottomSelectMsgPop_ViewBinding implements Unbinder {
  private BottomSelectMsgPop target;

  /**
   * Kept only so unbind can detach the listener from the cancel row; the next field does the same
   * for the delete text view.
   */
  private View view2131363229;

  private View view2131363661;

  public BottomSelectMsgPop_ViewBinding(BottomSelectMsgPop target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rlCancel' and method 'onViewClicked'");
    target.rlCancel = Utils.castView(view, R.id.rl_cancel, "field 'rlCancel'", RelativeLayout.class);
    view2131363229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed on so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_file, "field 'tv_delete_file' and method 'onViewClicked'");
    target.tv_delete_file = Utils.castView(view, R.id.tv_delete_file, "field 'tv_delete_file'", TextView.class);
    view2131363661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BottomSelectMsgPop target = this.target;
    // A second unbind call fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCancel = null;
    target.tv_delete_file = null;

    // Each listener captures target, so detaching them drops that reference from the views.
    view2131363229.setOnClickListener(null);
    view2131363229 = null;
    view2131363661.setOnClickListener(null);
    view2131363661 = null;
  }
}
