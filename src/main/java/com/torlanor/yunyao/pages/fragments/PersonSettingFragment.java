/*
 * Shows a personal settings screen whose three rows lead to unit authentication, password reset
 * and real-name authentication, each gated on a login token kept in preferences. The layout is
 * chosen by whether the device is a tablet. ButterKnife then binds the rows and routes their
 * clicks to onViewClicked. On every resume, initUI reads the current user from the application
 * object again and sets the badge's drawable and text by whether identity authentication is done.
 * Logged-out taps open a confirm dialog that leads to the login screen, and unit authentication
 * also needs a user whose identity is already authenticated.
 */
package com.torlanor.yunyao.pages.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.LoginActivity;
import com.torlanor.yunyao.pages.setting.CompanyAuthActivity;
import com.torlanor.yunyao.pages.setting.RealNameAuthenticationActivity;
import com.torlanor.yunyao.pages.setting.ResetPasswordActivity;
import com.torlanor.yunyao.ui.YYDialog;

public class PersonSettingFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The binding class's constructor fills these during onCreateView and its unbind sets them
     * back to null, so they are usable only while the view exists.
     */
    @BindView(R.id.item_view_certificationUnit)
    LinearLayout itemViewCertificationUnit;
    @BindView(R.id.tv_auth_flag)
    TextView tvAuthFlag;
    @BindView(R.id.item_view_authentication)
    LinearLayout itemViewAuthentication;
    @BindView(R.id.item_view_modifyPassword)
    LinearLayout itemViewModifyPassword;


    public PersonSettingFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments, so the fragment takes the user from the application object and the login
     * state from preferences rather than from a Bundle.
     */
    public static PersonSettingFragment newInstance() {
        PersonSettingFragment fragment = new PersonSettingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        // Both layouts must contain every id the binding looks up, since each lookup is required
        // and fails on a missing view.
        if (isTablet()) {
            root = inflater.inflate(R.layout.tablet_fragment_person_setting, container, false);
        }
        else {
            root = inflater.inflate(R.layout.fragment_person_setting, container, false);
        }

        // Binding here, before onResume, is what makes tvAuthFlag non-null when initUI runs.
        ButterKnife.bind(this,root);

        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so coming back from an authentication screen
        // shows the badge for whatever user the application holds at that moment.
        initUI();
    }

    /**
     * 初始化UI
     ***/
    private void initUI() {
        User user = LWApplication.getInstance().getUser_2();
        // A null user is treated the same as an unauthenticated one, so the badge gets the
        // unauthenticated drawable and text.
        if (user != null && user.isIdentityAuth()) {
            tvAuthFlag.setBackground(getContext().getDrawable(R.drawable.setting_authed_flag));
            tvAuthFlag.setText("已认证");
        } else {
            tvAuthFlag.setBackground(getContext().getDrawable(R.drawable.setting_unauth_flag));
            tvAuthFlag.setText("未认证");
        }
    }

    @Override
    protected BasePresenter createPresent() {
        return null;
    }
    /**
     * All three rows share this handler, and the clicked view's id picks the branch.
     */
    @OnClick({R.id.item_view_certificationUnit, R.id.item_view_modifyPassword,R.id.item_view_authentication})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_view_certificationUnit: //单位认证
                goToCompanyAuth();
                break;
            case R.id.item_view_modifyPassword: //修改密码
                authentication(ResetPasswordActivity.class);
                break;
            case R.id.item_view_authentication: //实名认证
             // The break sits inside the if, so a logged-out tap falls through to the login dialog
             // instead of navigating.
             if(isLogin()){
                 NavigationUtil.push(getContext(),RealNameAuthenticationActivity.class);
                 break;
             }
                showNotLoginDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isLogin() {
        // Logged in means the token stored under this key is non-empty; an absent key returns the
        // empty default, so it reads as logged out.
        return !((String) PreferencesUtil.get("x-gistack-token", "")).isEmpty();
    }

    /**
     *未登录提示
     * **/
    private void showNotLoginDialog(){
        // Confirming opens the login screen first and only then dismisses the dialog.
        new YYDialog(getContext(), 1)
                .setTitleText("确认")
                .setContentText("该功能需要登录")
                .setConfirmText("去登录")
                .setConfirmClickListener(sweetAlertDialog -> {
                    NavigationUtil.push(getContext(),LoginActivity.class);
                    sweetAlertDialog.dismiss();
                }).setCancelText("取消")
                .showCancelButton(true)
                .show();
    }
    /**
     * 单位认证
     ***/
    public void goToCompanyAuth() {
        // Two gates in order: with no token the login dialog appears, and with a token but a null
        // or unauthenticated user an error message is shown instead of opening the screen.
        if (isLogin()) {
            User user = LWApplication.getInstance().getUser_2();
            if (user != null && user.isIdentityAuth()) {
                NavigationUtil.push(getContext(), CompanyAuthActivity.class);
            } else {
                showErrorInfo("请先进行身份认证");
            }
        }else{
            showNotLoginDialog();
        }
    }

    /**
     * 未登录拦截
     **/
    private void authentication(Class mclass) {
        // Opens the given activity with a plain Intent only when logged in, and otherwise prompts
        // to log in; the password reset row uses it.
        if (isLogin()) {
            startActivity(new Intent(getContext(), mclass));
        }else{
            showNotLoginDialog();
        }
    }
}
