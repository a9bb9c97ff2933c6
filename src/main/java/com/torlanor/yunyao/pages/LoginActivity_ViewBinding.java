/*
 * Connects LoginActivity's annotated fields and click handlers to views found under a root view,
 * which is the window's decor view when only the activity is given. Each lookup fails with a
 * message naming the field or method if the id is missing or the view has the wrong type. Every
 * clickable view is kept in a field of its own, so unbind can detach its listener later. unbind
 * clears the activity's fields and these listeners, and it can run only once; a second call
 * throws.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.ui.YYEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null here marks the binding as already cleared.
   */
  private LoginActivity target;

  /**
   * Each clickable view is held here so its listener can still be removed after the target's
   * fields are nulled.
   */
  private View btnLoginView;
  private View tvYzmView;
  private View tvShualianView;
  private View tvRegisterView;
  private View tvZhaohuimimaView;
  private View btnGetLoginCodeView;
  private View ivPwdCheckView;
  /**
   * back has no field on the activity, so this is the only reference to it.
   */
  private View backView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view as root, so any id in the whole window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.tvShowLabel = Utils.findRequiredViewAsType(source, R.id.tv_show_label, "field 'tvShowLabel'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", YYEditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", YYEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap on btnLogin
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_yzm, "field 'tvYzm' and method 'onViewClicked'");
    target.tvYzm = Utils.castView(view, R.id.tv_yzm, "field 'tvYzm'", TextView.class);
    tvYzmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shualian, "field 'tvShualian' and method 'onViewClicked'");
    target.tvShualian = Utils.castView(view, R.id.tv_shualian, "field 'tvShualian'", TextView.class);
    tvShualianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.relative = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relative'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zhaohuimima, "field 'tvZhaohuimima' and method 'onViewClicked'");
    target.tvZhaohuimima = Utils.castView(view, R.id.tv_zhaohuimima, "field 'tvZhaohuimima'", TextView.class);
    tvZhaohuimimaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_login_code, "field 'btnGetLoginCode' and method 'onbtn_get_login_codeViewClicked'");
    target.btnGetLoginCode = Utils.castView(view, R.id.btn_get_login_code, "field 'btnGetLoginCode'", Button.class);
    btnGetLoginCodeView = view;
    // This button alone calls onbtn_get_login_codeViewClicked, matching its own @OnClick; every
    // other clickable goes to onViewClicked, which switches on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onbtn_get_login_codeViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd_check, "field 'iv_pwd_check' and method 'onViewClicked'");
    target.iv_pwd_check = Utils.castView(view, R.id.iv_pwd_check, "field 'iv_pwd_check'", ImageView.class);
    ivPwdCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // back is bound only for its click, so no target field is assigned.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShowLabel = null;
    target.ivLogo = null;
    target.edPhone = null;
    target.edPassword = null;
    target.btnLogin = null;
    target.tvYzm = null;
    target.tvShualian = null;
    target.relative = null;
    target.tvRegister = null;
    target.tvZhaohuimima = null;
    target.btnGetLoginCode = null;
    target.iv_pwd_check = null;

    // Listeners are removed through the stored views, because the target's fields were just set to
    // null.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvYzmView.setOnClickListener(null);
    tvYzmView = null;
    tvShualianView.setOnClickListener(null);
    tvShualianView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    tvZhaohuimimaView.setOnClickListener(null);
    tvZhaohuimimaView = null;
    btnGetLoginCodeView.setOnClickListener(null);
    btnGetLoginCodeView = null;
    ivPwdCheckView.setOnClickListener(null);
    ivPwdCheckView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
