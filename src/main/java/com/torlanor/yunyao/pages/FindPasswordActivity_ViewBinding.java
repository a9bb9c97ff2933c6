/*
 * Binds FindPasswordActivity's phone field and send-code button from a root view by id, and routes
 * the button's debounced clicks to the activity's onViewClicked. The button is also kept in its
 * own field so unbind can remove that listener. The one-argument constructor searches the decor
 * view, so setContentView must have run first; unbind clears both activity fields and throws if
 * called again.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class FindPasswordActivity_ViewBinding implements Unbinder {
  private FindPasswordActivity target;

  private View view2131362035;

  public FindPasswordActivity_ViewBinding(FindPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindPasswordActivity_ViewBinding(final FindPasswordActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws an IllegalStateException here, at bind time.
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_reset_code, "field 'btn_get_reset_code' and method 'onViewClicked'");
    target.btn_get_reset_code = Utils.castView(view, R.id.btn_get_reset_code, "field 'btn_get_reset_code'", TextView.class);
    view2131362035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPhone = null;
    target.btn_get_reset_code = null;

    view2131362035.setOnClickListener(null);
    view2131362035 = null;
  }
}
