/*
 * Lets the user ask for a password-reset code to be sent to a phone number. Each edit of the phone
 * field is passed to LoginViewModel. The LoginFormState updates it publishes, seen by the observer
 * set in onCreate, enable and colour the send button and record whether the number passed
 * validation. A button click shows the loading state and asks the view model to send the code; the
 * callback parses the JSON reply with Gson. Code "200" stores the number on the application object
 * and opens ResetPWDActivity, "400" shows a not-registered toast, and any other reply or a network
 * error shows a failure toast.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.viewmodel.LoginFormState;
import com.torlanor.yunyao.model.viewmodel.LoginViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.FindPasswordPresenter;

import java.util.Map;

import okhttp3.Call;

/**
 * 找回密码,通过手机验证码
 */

public class FindPasswordActivity extends BaseActivity<FindPasswordPresenter> {

    private static final String TAG = "FindPasswordActivity";
    @BindView(R.id.btn_get_reset_code)
    TextView btn_get_reset_code;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    // 当前手机号码的验证是否正确
    private boolean isValidPwd;
    /**
     * Set in onCreate before the text watcher that uses it is attached.
     */
    private LoginViewModel loginViewModel;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // Must follow setContentView so that the @BindView fields and the click binding can find
        // their views.
        ButterKnife.bind(this);

        loginViewModel = ViewModelProviders.of(this, new ViewModelFactory())
                .get(LoginViewModel.class);

        // Receives each LoginFormState update while the activity is at least started.
        loginViewModel.getLoginFormState().observe(this, new Observer<LoginFormState>() {
            @Override
            public void onChanged(LoginFormState loginFormState) {
                // The first pass follows isDataValid: for example, false gives a disabled button
                // with color_c7c7c7 text.
                btn_get_reset_code.setEnabled(loginFormState.isDataValid());
                if (btn_get_reset_code.isEnabled()) {
                    btn_get_reset_code.setTextColor(getColor(R.color.white));
                } else {
                    btn_get_reset_code.setTextColor(getColor(R.color.color_c7c7c7));
                }
                isValidPwd = loginFormState.getUsernameError() == null;
                // With no phone error, the button is forced enabled and clickable even if
                // isDataValid was false above, and because isValidPwd is true inside this branch
                // the colour is always color_3d8ee2.
                if (loginFormState.getUsernameError() == null) {
                    btn_get_reset_code.setEnabled(true);
                    btn_get_reset_code.setClickable(true);
                    btn_get_reset_code.setTextColor(ContextCompat.getColor(FindPasswordActivity.this,
                            isValidPwd ? R.color.color_3d8ee2 : R.color.color_d7d7d7));
                }
            }
        });
        TextWatcher loginCodeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s, so each edit sends the full untrimmed text to
                // validation, while the send request below trims it.
                loginViewModel.getLoginCodeChanged(edPhone.getText().toString());
            }
        };

        edPhone.addTextChangedListener(loginCodeTextWatcher);

    }

    private static final int TIME = 60 * 1 * 1000;//倒计时的总时间
    private static final int COUNT_DOWN_INTERVAL = 1000;//固定间隔单位为毫秒

    @Override
    protected FindPasswordPresenter createPresent() {
        return new FindPasswordPresenter();
    }

    // 发送验证码
    @OnClick({R.id.btn_get_reset_code})
    public void onViewClicked(View view) {
        // Only one id is handled; a click from any other view does nothing.
        switch (view.getId()) {
            case R.id.btn_get_reset_code:
                // Loading is shown before the request, and every callback branch hides it again.
                showLoading();
                loginViewModel.sendResetCode(edPhone.getText().toString().trim(), new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        hideLoading();
                        Toast.makeText(getContext(), "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Expects "code" as a JSON string. A numeric code would come back as a
                        // Double and match neither code.
                        Map<String, String> map = gson.fromJson(response, Map.class);
                        // "200" and "400" are handled specifically. Any other code ends the loading
                        // state and shows a generic message.
                        if (map.get("code").equals("200")) {
                            hideLoading();
                            // The trimmed number is saved on the application object before
                            // navigating.
                            LWApplication.getInstance().setResetPhone(edPhone.getText().toString().trim());
                            NavigationUtil.push(FindPasswordActivity.this, ResetPWDActivity.class);
                            sendCodeSuccess();
                        } else if (map.get("code").equals("400")) {
                            hideLoading();
                            Toast toast = Toast.makeText(getContext(), "电话号码尚未注册，请先进行注册", Toast.LENGTH_SHORT);
                            //定义toast在屏幕中显示的位置
                            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                            //显示toast
                            toast.show();

                        } else {
                            hideLoading();
                            Toast.makeText(getContext(), "验证码发送失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                break;
        }
    }

    public void sendCodeSuccess() {
    }

    private void startTimer() {
        btn_get_reset_code.setText("60s后重新发送");
        timer = new CountDownTimer(TIME, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                long currentTime = millisUntilFinished / 1000;
                LogUtil.i(TAG, "seconds remaining: " + (currentTime));
                btn_get_reset_code.setText(currentTime + "秒后重新发送");
            }

            @Override
            public void onFinish() {
                LogUtil.i(TAG, "done!");
                btn_get_reset_code.setText("获取手机验证码");
                timer = null;
                setVerifyCodeStatus();
            }
        }.start();
        setVerifyCodeStatus();
    }

    private void setVerifyCodeStatus() {
        if (timer == null) {
            btn_get_reset_code.setClickable(isValidPwd);
            btn_get_reset_code.setTextColor(ContextCompat.getColor(this, isValidPwd ? R.color.color_3d8ee2 : R.color.color_d7d7d7));
        } else {
            btn_get_reset_code.setClickable(false);
            btn_get_reset_code.setTextColor(ContextCompat.getColor(this, R.color.color_d7d7d7));
        }
    }
}
