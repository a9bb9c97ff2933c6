/*
 * Finds ResetPWDActivity's view fields inside a root view, checks their types, and sends
 * reset-button clicks to onViewClicked; unbind clears the fields and detaches the listener.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.ui.VerifyCodeView;

public class ResetPWDActivity_ViewBinding implements Unbinder {
  private ResetPWDActivity target;

  private View btnResetPwdView;

  /**
   * Uses the window's decor view as the root, so it must run after setContentView has built the
   * layout.
   */
  public ResetPWDActivity_ViewBinding(ResetPWDActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetPWDActivity_ViewBinding(final ResetPWDActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type, and the quoted
    // field name appears in the error message.
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
    target.et_yanzhengma = Utils.findRequiredViewAsType(source, R.id.et_yanzhengma, "field 'et_yanzhengma'", VerifyCodeView.class);
    target.ll_pwd_input = Utils.findRequiredViewAsType(source, R.id.ll_pwd_input, "field 'll_pwd_input'", LinearLayout.class);
    target.ed_pwd_1 = Utils.findRequiredViewAsType(source, R.id.ed_pwd_1, "field 'ed_pwd_1'", EditText.class);
    target.ed_pwd_2 = Utils.findRequiredViewAsType(source, R.id.ed_pwd_2, "field 'ed_pwd_2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_pwd, "field 'btn_reset_pwd' and method 'onViewClicked'");
    target.btn_reset_pwd = Utils.castView(view, R.id.btn_reset_pwd, "field 'btn_reset_pwd'", TextView.class);
    // Keeps the button view so unbind can detach its listener after the target's fields are set to
    // null.
    btnResetPwdView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap sends one reset request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPWDActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonHeader = null;
    target.et_yanzhengma = null;
    target.ll_pwd_input = null;
    target.ed_pwd_1 = null;
    target.ed_pwd_2 = null;
    target.btn_reset_pwd = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // class.
    btnResetPwdView.setOnClickListener(null);
    btnResetPwdView = null;
  }
}
