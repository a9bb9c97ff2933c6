/*
 * Connects RegisterActivity's annotated fields to views found under a root view and routes clicks
 * to the activity's two handlers. The constructor looks up each view by id and throws when one is
 * absent or of the wrong type. For the eight clickable views it installs a
 * DebouncingOnClickListener that forwards to onViewClicked, or to onrl_select_user_orgViewClicked
 * for the org row. Those views are also kept in private fields so that unbind can detach their
 * listeners. unbind clears the activity's fields and the listeners and may run only once.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings have already been
   * released.
   */
  private RegisterActivity target;

  private View rlSelectUserTypeView;
  private View tvGetCodeView;
  private View ivAgreeXieyiView;
  private View ivRenlianshibieView;
  private View btnRegisterView;
  private View tvBackLoginView;
  private View tvAgreeXieyiView;
  private View rlSelectUserOrgView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the id is missing or the cast
    // fails.
    view = Utils.findRequiredView(source, R.id.rl_select_user_type, "field 'rlSelectUserType' and method 'onViewClicked'");
    target.rlSelectUserType = Utils.castView(view, R.id.rl_select_user_type, "field 'rlSelectUserType'", RelativeLayout.class);
    rlSelectUserTypeView = view;
    // The debounced listener drops a repeat click that arrives before the main thread has handled
    // the previous one, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Input fields get no listener; only their references are stored.
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_agree_xieyi, "field 'ivAgreeXieyi' and method 'onViewClicked'");
    target.ivAgreeXieyi = Utils.castView(view, R.id.iv_agree_xieyi, "field 'ivAgreeXieyi'", ImageView.class);
    ivAgreeXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_renlianshibie, "field 'ivRenlianshibie' and method 'onViewClicked'");
    target.ivRenlianshibie = Utils.castView(view, R.id.iv_renlianshibie, "field 'ivRenlianshibie'", AppCompatToggleButton.class);
    ivRenlianshibieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_login, "field 'tvBackLogin' and method 'onViewClicked'");
    target.tvBackLogin = Utils.castView(view, R.id.tv_back_login, "field 'tvBackLogin'", TextView.class);
    tvBackLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tvUserType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_agree_xieyi, "field 'tvAgreeXieyi' and method 'onViewClicked'");
    target.tvAgreeXieyi = Utils.castView(view, R.id.tv_agree_xieyi, "field 'tvAgreeXieyi'", TextView.class);
    tvAgreeXieyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserOrg = Utils.findRequiredViewAsType(source, R.id.tv_user_org, "field 'tvUserOrg'", TextView.class);
    // The org row is the only view routed to the no-argument handler instead of onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_select_user_org, "field 'rlSelectUserOrg' and method 'onrl_select_user_orgViewClicked'");
    target.rlSelectUserOrg = Utils.castView(view, R.id.rl_select_user_org, "field 'rlSelectUserOrg'", RelativeLayout.class);
    rlSelectUserOrgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onrl_select_user_orgViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind fails here instead of working on references that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else is what makes a repeat call hit the guard above.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree.
    target.rlSelectUserType = null;
    target.edPhone = null;
    target.edName = null;
    target.edPassword = null;
    target.edCode = null;
    target.tvGetCode = null;
    target.ivAgreeXieyi = null;
    target.ivRenlianshibie = null;
    target.btnRegister = null;
    target.tvBackLogin = null;
    target.tvUserType = null;
    target.tvAgreeXieyi = null;
    target.tvUserOrg = null;
    target.rlSelectUserOrg = null;

    // Each listener captures the activity, so detaching it removes the link from the view to the
    // activity before the private reference is dropped.
    rlSelectUserTypeView.setOnClickListener(null);
    rlSelectUserTypeView = null;
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    ivAgreeXieyiView.setOnClickListener(null);
    ivAgreeXieyiView = null;
    ivRenlianshibieView.setOnClickListener(null);
    ivRenlianshibieView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    tvBackLoginView.setOnClickListener(null);
    tvBackLoginView = null;
    tvAgreeXieyiView.setOnClickListener(null);
    tvAgreeXieyiView = null;
    rlSelectUserOrgView.setOnClickListener(null);
    rlSelectUserOrgView = null;
  }
}
