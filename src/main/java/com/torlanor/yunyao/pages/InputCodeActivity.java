/*
 * Handles phone-code login. The screen shows the number passed as the "mobile" extra and starts a
 * 60-second resend countdown. When the code view reports complete input, it posts telephone and
 * code to the token_telephone endpoint. It then posts the returned detail string as the token to
 * login2. On success it stores the user name, token, tokenId and the org name if present, sets the
 * application user, finishes the tracked activities and opens MainActivity. Tapping resend
 * restarts the countdown and requests a new "login" code, and onDestroy cancels the timer.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.ActivityCollectorUtil;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.LoginResp;
import com.torlanor.yunyao.model.RegisterResp;
import com.torlanor.yunyao.model.SendCodeResp;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.InputCodePresenter;
import com.torlanor.yunyao.ui.VerifyCodeView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class InputCodeActivity extends BaseActivity<InputCodePresenter>  {

    private static final String TAG = InputCodeActivity.class.getSimpleName();

    @BindView(R.id.verify_code_view)
    VerifyCodeView verifyCodeView;
    @BindView(R.id.tv_phone_name)
    TextView tvPhoneName;
    @BindView(R.id.tv_resend)
    TextView tvResend;

    /**
     * Read from the "mobile" intent extra. If the extra is missing this is null, and the string
     * concatenation below shows the text "null".
     */
    private String mobile;

    /**
     * Replaced on every startTimer call; only the latest instance is cancelled in onDestroy.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_code);
        // Must follow setContentView, because binding looks the views up in the already inflated
        // layout.
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);

        mobile = getIntent().getStringExtra("mobile");

        tvPhoneName.setText("验证码已发送" + mobile);

        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {

            @Override
            public void invalidContent() {
                //验证码不完整
            }

            @Override
            public void inputComplete() {
                // The loading indicator shown here is hidden in each callback branch below: on
                // first-request error, on an empty token, and on either outcome of the login
                // request.
                showLoading();

                String code = verifyCodeView.getEditContent();

                getTelePhoneToken(mobile, code, new MyStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The detail field carries the token for the second request; when it is
                        // null or empty, the flow stops with an error message.
                        RegisterResp resp = new Gson().fromJson(response, RegisterResp.class);
                        String tokenString = resp.getDetail();
                        if (StringUtil.isNotEmpty(tokenString)) {
                            // The second request runs only after the first response arrives, so
                            // the two posts are strictly ordered.
                            loginWithToken(tokenString, new MyStringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    hideLoading();
                                    e.printStackTrace();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    hideLoading();
                                    LoginResp resp = new Gson().fromJson(response, LoginResp.class);
                                    if (!resp.isSucceed()) {
                                        showErrorInfo(resp.getMessage());
                                    } else {
                                        // If the response succeeds but carries no content, nothing
                                        // is stored and the user stays on this screen; loading was
                                        // already hidden above.
                                        if (resp.getContent() != null) {
                                            String token = resp.getContent().getToken();
                                            String tokenId = resp.getContent().getTokenId();
                                            String orgName = resp.getContent().getOrg().getName();
                                            User user = resp.getContent().getUser();
                                            PreferencesUtil.put("userName", user.getUsername());
                                            LWApplication.getInstance().setUser(user);
                                            // Token and tokenId go to preferences through the
                                            // application context, while userName and orgName use
                                            // the overload without a context.
                                            PreferencesUtil.put(LWApplication.getInstance(), "x-gistack-token", token);
                                            PreferencesUtil.put(LWApplication.getInstance(), "tokenId", tokenId);
                                            if (StringUtil.isNotEmpty(orgName)) {
                                                PreferencesUtil.put("orgName", orgName);
                                            }
                                            // The activities tracked by ActivityCollectorUtil are
                                            // finished first, then popToRoot opens MainActivity
                                            // from this activity.
                                            ActivityCollectorUtil.finishAllActivity();
                                            NavigationUtil.popToRoot(InputCodeActivity.this, MainActivity.class);
                                        }
                                    }
                                }
                            });
                        } else {
                            showErrorInfo("登陆异常");
                            hideLoading();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                    }
                });
            }
        });

        startTimer();
    }

    // POST，参数：token
    private void loginWithToken(String token, MyStringCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        try {
            HttpManager.asyncRequest(AppConfig.Api.login2, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // POST，参数：telephone，code
    private void getTelePhoneToken(String telephone, String code, MyStringCallback callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("telephone", telephone);
        params.put("code", code);

        try {
            HttpManager.asyncRequest(AppConfig.Api.token_telephone, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected InputCodePresenter createPresent() {
        return new InputCodePresenter();
    }

    /**
     * The countdown starts before the request, so tvResend becomes unclickable right away even if
     * the request later fails. Both callbacks hide the loading indicator.
     */
    @OnClick(R.id.tv_resend)
    public void onViewClicked() {
        startTimer();
        showLoading();
        sendcode(mobile, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showErrorInfo("服务器连接失败");
            }

            @Override
            public void onResponse(String response, int id) {
                SendCodeResp resp = new Gson().fromJson(response, SendCodeResp.class);
                if (resp.isSucceed()) {
                    showInfo("验证码发送成功");
                } else {
                    showErrorInfo(resp.getMessage());
                }
                hideLoading();
            }
        });
    }

    //构造CountDownTimer对象
    private void startTimer() {
        // Disables resend for 60000 ms with 1000 ms ticks. In onTick, integer division truncates,
        // so 59000 ms remaining shows "59秒后重新发送" and 58999 ms shows 58.
        tvResend.setClickable(false);
        tvResend.setText("60秒后重新发送");
        mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished/1000;
                LogUtil.i(TAG, "seconds remaining: " + seconds);
                tvResend.setText(seconds + "秒后重新发送");
            }

            @Override
            public void onFinish() {
                // Re-enables tvResend only when the countdown runs out, which is the only place
                // clickability is restored.
                LogUtil.i(TAG, "done!");
                tvResend.setText("重新发送");
                tvResend.setClickable(true);

            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from writing to tvResend after the activity is destroyed;
        // the null check covers a destroy before any timer exists.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Requests a new code with type "login" for the given number; the result reaches the caller
     * only through the callback.
     */
    public void sendcode(String telephone, MyStringCallback callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("telephone", telephone);
        params.put("type", "login");

        try {
            HttpManager.asyncRequest(AppConfig.Api.sendcode, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
