/*
 * Changes the signed-in user's password with a code sent to the user's phone. The user and phone
 * are read once in onCreate and used by both buttons. The send button calls the presenter's
 * sendCode, and sendCodeSuccess locks that button for 60 seconds. submit checks the fields before
 * calling resetPassword, updatePwdSuccess closes the page, and onDestroy stops any running
 * countdown.
 */
package com.torlanor.yunyao.pages.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.ResetPwdPresenter;

/**
 * 修改密码 of the signed-in user, opened from PersonSettingFragment: a code is sent to the user's
 * phone, then the new password is set with it.
 */
public class ResetPasswordActivity extends BaseActivity<ResetPwdPresenter> {

    private TextView tvGetCode;
    private EditText etCode;
    private EditText etPwd1;
    private EditText etPwd2;
    /**
     * The countdown started by the last sendCodeSuccess; null until a code has been sent.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        tvGetCode = findViewById(R.id.tv_reset_get_code);
        etCode = findViewById(R.id.et_reset_code);
        etPwd1 = findViewById(R.id.et_reset_pwd1);
        etPwd2 = findViewById(R.id.et_reset_pwd2);

        // With no user, the phone and the id fall back to empty strings, so the page still opens
        // and requests go out with them.
        User user = LWApplication.getInstance().getUser_2();
        String phone = user == null ? "" : user.getCellphone();
        ((TextView) findViewById(R.id.tv_reset_phone)).setText(getString(R.string.reset_password_phone, phone));
        tvGetCode.setOnClickListener(v -> mPresent.sendCode(phone));
        findViewById(R.id.btn_reset_submit).setOnClickListener(v -> submit(user));
    }

    @Override
    protected ResetPwdPresenter createPresent() {
        return new ResetPwdPresenter();
    }

    private void submit(User user) {
        String code = etCode.getText().toString().trim();
        String pwd = etPwd1.getText().toString().trim();
        // Only the first failure is shown: empty code, empty new password, then the two password
        // fields differing after trimming.
        if (StringUtil.isEmpty(code)) {
            showErrorInfo(getString(R.string.reset_password_code_hint));
        } else if (StringUtil.isEmpty(pwd)) {
            showErrorInfo(getString(R.string.reset_password_new_hint));
        } else if (!pwd.equals(etPwd2.getText().toString().trim())) {
            showErrorInfo(getString(R.string.reset_password_mismatch));
        } else {
            mPresent.resetPassword(pwd, user == null ? "" : user.getId(), code);
        }
    }

    /**
     * The code went out: the button waits 60 seconds before it can send again.
     */
    public void sendCodeSuccess() {
        showSuccessInfo(getString(R.string.reset_password_code_sent));
        // The button stays disabled for the whole countdown, so taps cannot send another code
        // until onFinish re-enables it.
        tvGetCode.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down by integer division: 42,700 ms left shows 42.
                tvGetCode.setText(getString(R.string.reset_password_resend, (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                tvGetCode.setText(R.string.reset_password_get_code);
                tvGetCode.setEnabled(true);
            }
        }.start();
    }

    /**
     * Shows the server's text and closes the page.
     */
    public void updatePwdSuccess(String detail) {
        showSuccessInfo(detail);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the ticks from updating the button after the page is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
