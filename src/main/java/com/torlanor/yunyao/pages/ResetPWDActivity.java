/*
 * Runs a two-step password reset. The user first types a verification code, which is checked
 * against the phone number held on the application object; only a reply whose code is "200" swaps
 * the code entry for the two password fields. Each edit to either password field goes to the view
 * model, and the form state it posts sets the reset button's state and the field errors. Pressing
 * the button sends the phone number, the encoded second password and the saved code through the
 * presenter, and a "200" reply opens the login screen.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.Base64Util;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.viewmodel.ResetPwdViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.FinePwdPresenter;
import com.torlanor.yunyao.ui.VerifyCodeView;

import java.util.Map;

import okhttp3.Call;

public class ResetPWDActivity extends BaseActivity<FinePwdPresenter> {
    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;
    @BindView(R.id.et_yanzhengma)
    VerifyCodeView et_yanzhengma;
    @BindView(R.id.ll_pwd_input)
    LinearLayout ll_pwd_input;

    @BindView(R.id.ed_pwd_1)
    EditText ed_pwd_1;
    @BindView(R.id.ed_pwd_2)
    EditText ed_pwd_2;
    @BindView(R.id.btn_reset_pwd)
    TextView btn_reset_pwd;
    /**
     * Holds the validity from the latest posted form state; setVerifyCodeStatus reads it.
     */
    private boolean isValidPwd;
    private ResetPwdViewModel resetPwdViewModel;
    /**
     * Set when the code view reports a complete entry, then reused by the reset request; it stays
     * null until that happens.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);

        resetPwdViewModel = ViewModelProviders.of(this, new ViewModelFactory())
                .get(ResetPwdViewModel.class);
        // Each posted state sets the button's enabled flag first, then any field errors, and then
        // picks the text colour from the resulting enabled flag, so the colour always matches the
        // final state.
        resetPwdViewModel.getResetPwdFormState().observe(this, resetPwdFormState -> {
            btn_reset_pwd.setEnabled(resetPwdFormState.isDataValid());
            isValidPwd = resetPwdFormState.isDataValid();
            if (resetPwdFormState.getNewPwdError() != null) {
                ed_pwd_1.setError(getString(resetPwdFormState.getNewPwdError()));
            }
            if (resetPwdFormState.getConfirmPwdError() != null) {
                ed_pwd_2.setError(getString(resetPwdFormState.getConfirmPwdError()));
            }
            // When neither field has an error, the button is enabled even if isDataValid returned
            // false.
            if (resetPwdFormState.getNewPwdError() == null && resetPwdFormState.getConfirmPwdError() == null) {
                btn_reset_pwd.setEnabled(true);
            }
            // Context.getColor needs API level 23, unlike the ContextCompat lookup used in
            // setVerifyCodeStatus.
            btn_reset_pwd.setTextColor(getColor(btn_reset_pwd.isEnabled() ? R.color.white : R.color.color_c7c7c7));
        });


        et_yanzhengma.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                code = et_yanzhengma.getEditContent();
                // Checks the entered code against the phone number the application object stored
                // during the earlier step.
                resetPwdViewModel.checkResetCode(LWApplication.getInstance().getResetPhone(),code, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        final Toast toast = Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                        toast.show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply becomes an untyped map, so "code" must be a JSON string such
                        // as "200"; a numeric code would fail the String cast.
                        Map map = new Gson().fromJson(response, Map.class);
                        if (((String) map.get("code")).equals("200")) {
                            // On success the code entry is hidden and the password fields are
                            // shown, which moves the screen to its second step.
                            et_yanzhengma.setVisibility(View.GONE);
                            commonHeader.setMiddleTitle("设置新密码");
                            ll_pwd_input.setVisibility(View.VISIBLE);

                        } else {
                            // Any other code leaves the code view on screen so the user can try
                            // again.
                            hideLoading();
                            final Toast toast = Toast.makeText(getContext(), "验证码错误", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                            toast.show();
                        }
                    }
                });
            }

            @Override
            public void invalidContent() {

            }
        });


        // Both fields share one watcher, so an edit to either one sends both trimmed values for
        // comparison.
        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                resetPwdViewModel.resetPwdDataChange(getEditString(ed_pwd_1), getEditString(ed_pwd_2));
            }
        };
        ed_pwd_1.addTextChangedListener(afterTextChangedListener);
        ed_pwd_2.addTextChangedListener(afterTextChangedListener);
    }

    /**
     * Applies isValidPwd to the button's clickability, background and text colour, and uses
     * ContextCompat for the colour.
     */
    private void setVerifyCodeStatus() {
        btn_reset_pwd.setClickable(isValidPwd);
        btn_reset_pwd.setBackgroundResource(isValidPwd ? R.drawable.shape_btn_bg_code_show : R.drawable.shape_btn_bg_code_unable);
        btn_reset_pwd.setTextColor(ContextCompat.getColor(this, isValidPwd ? R.color.color_3d8ee2 : R.color.color_d7d7d7));
    }


    /**
     * Trims surrounding whitespace, so "  abc " is checked and sent as "abc".
     */
    private String getEditString(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Shows msg and then opens the login screen.
     */
    public void updatePwdSuccess(String msg) {
        showSuccessInfo(msg);
        NavigationUtil.push(this, LoginActivity.class);
    }

    @Override
    protected FinePwdPresenter createPresent() {
        return new FinePwdPresenter();
    }

    @OnClick(R.id.btn_reset_pwd)
    public void onViewClicked(View view) {
        // Only the reset button is bound to this method, so no other id reaches this switch.
        switch (view.getId()) {
            case R.id.btn_reset_pwd:
                showLoading();
                // Only the second field's trimmed value is sent, after Base64Util encodes it.
                final String pwd = ed_pwd_2.getText().toString().trim();
                String phone = LWApplication.getInstance().getResetPhone();
                // Sends the code captured when input completed, together with the phone number
                // from the application object.
                mPresent.resetPassword(phone, Base64Util.enCodeString(pwd),code, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        hideLoading();
                        final Toast toast = Toast.makeText(getContext(), "修改密码失败", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                        toast.show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        Map map = new Gson().fromJson(response, Map.class);
                        // Unlike the code check, this test treats a null map or a non-string code
                        // as a failure instead of throwing.
                        if (map == null || !"200".equals(map.get("code"))) {
                            final Toast failToast = Toast.makeText(getContext(), "修改密码失败", Toast.LENGTH_SHORT);
                            failToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                            failToast.show();
                            return;
                        }
                        final Toast toast = Toast.makeText(getContext(), "修改密码成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                        toast.show();
                        // On success it opens the login screen directly and does not go through
                        // updatePwdSuccess.
                        NavigationUtil.push(ResetPWDActivity.this, LoginActivity.class);
                    }
                });
                break;

        }
    }
}
