/*
 * Runs the sign-up screen: every edit to the four input fields is sent to RegisterViewModel, and
 * the form state it publishes enables the register button and sets per-field errors. Tapping the
 * code link sends a verification code for a valid phone number and locks the link for 60 seconds.
 * The register button builds a RegisterReq from the inputs and submits it. The returned token
 * either goes to ShuaLianActivity, when the toggle is checked, or is exchanged for a login session
 * that is stored before MainActivity opens. registerReq is shared by the org picker, the user-type
 * sheet and the submit path, so what each of them does to it shows up in the next submit.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.ActivityCollectorUtil;
import com.torlanor.yunyao.common.utils.EnDecryptUtil;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.SelectOrgPop;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.ListOrgResp;
import com.torlanor.yunyao.model.LoginResp;
import com.torlanor.yunyao.model.RegisterReq;
import com.torlanor.yunyao.model.RegisterResp;
import com.torlanor.yunyao.model.SendCodeResp;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.viewmodel.RegisterFormState;
import com.torlanor.yunyao.model.viewmodel.RegisterViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.RegisterPresenter;
import com.torlanor.yunyao.pages.setting.ServiceTermActivity;
import com.torlanor.yunyao.ui.YYDialog;
import com.torlanor.yunyao.ui.YYSheet;

import java.util.List;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity<RegisterPresenter> {
    private static final String TAG = RegisterActivity.class.getSimpleName();
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_back_login)
    TextView tvBackLogin;
    @BindView(R.id.tv_user_type)
    TextView tvUserType;
    @BindView(R.id.rl_select_user_type)
    RelativeLayout rlSelectUserType;
    private RegisterViewModel registerViewModel;
    /**
     * Draft request: the org picker fills in its org id, the submit path fills in all other
     * fields, and choosing the personal type replaces it with an empty instance.
     */
    private RegisterReq registerReq;
    /**
     * Trimmed name captured at submit and kept in a field so the later callbacks can pass it to
     * ShuaLianActivity and updateFullName.
     */
    private String fullName;
    /**
     * Null until the first successful code request; onDestroy cancels it only when it is set.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.iv_renlianshibie)
    AppCompatToggleButton ivRenlianshibie;
    @BindView(R.id.tv_agree_xieyi)
    TextView tvAgreeXieyi;
    @BindView(R.id.iv_agree_xieyi)
    ImageView ivAgreeXieyi;
    @BindView(R.id.tv_user_org)
    TextView tvUserOrg;
    @BindView(R.id.rl_select_user_org)
    RelativeLayout rlSelectUserOrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every annotated
        // view by id in it and fails if one is missing.
        setContentView(R.layout.activity_register);
        setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);
        registerReq = new RegisterReq();
        // ViewModelProviders scopes the model to this activity, so the model survives
        // configuration changes while the activity is re-created.
        registerViewModel = ViewModelProviders.of(this, new ViewModelFactory())
                .get(RegisterViewModel.class);

        // Each form-state emission recomputes the button's enabled flag, and each field error is
        // applied only when the state carries a resource id for it.
        registerViewModel.getRegisterFormState().observe(this, new Observer<RegisterFormState>() {
            @Override
            public void onChanged(RegisterFormState registerFormState) {
                btnRegister.setEnabled(registerFormState.isDataValid());
                if (registerFormState.getUsernameError() != null) {
                    edPhone.setError(getString(registerFormState.getUsernameError()));
                }
                if (registerFormState.getPasswordError() != null) {
                    SpannableString spannableString = new SpannableString("密码必须是8位及以上的数字、字母和特殊字符(!@#$%等)组合");
                    // highlight the required character classes in red
                    spannableString.setSpan(new ForegroundColorSpan(LWApplication.getInstance().getApplicationContext().getColor(R.color.red)), 11, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The span ends are exclusive, so the spans cover characters 11–12, 14–15 and
                    // 17–28 of the message. Counted out, those are the two characters for digits,
                    // the two for letters, and the special-character words together with the
                    // parenthesised examples.
                    spannableString.setSpan(new ForegroundColorSpan(LWApplication.getInstance().getApplicationContext().getColor(R.color.red)), 14, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(LWApplication.getInstance().getApplicationContext().getColor(R.color.red)), 17, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    edPassword.setError(spannableString);
                }
                if (registerFormState.getTrueNameError() != null) {
                    edName.setError(getString(registerFormState.getTrueNameError()));
                }
                if (registerFormState.getCodeError() != null) {
                    edCode.setError(getString(registerFormState.getCodeError()));
                }
            }
        });

        // The four watchers are identical: a change in any one field revalidates all four current
        // values together, so fixing one field can make the whole form valid.
        edPhone.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                registerViewModel.registerDataChanged(edPhone.getText().toString(),
                        edPassword.getText().toString(), edName.getText().toString(),
                        edCode.getText().toString());
            }
        });

        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                registerViewModel.registerDataChanged(edPhone.getText().toString(),
                        edPassword.getText().toString(), edName.getText().toString(),
                        edCode.getText().toString());
            }
        });


        edName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                registerViewModel.registerDataChanged(edPhone.getText().toString(),
                        edPassword.getText().toString(), edName.getText().toString(),
                        edCode.getText().toString());
            }
        });


        edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                registerViewModel.registerDataChanged(edPhone.getText().toString(),
                        edPassword.getText().toString(), edName.getText().toString(),
                        edCode.getText().toString());
            }
        });

        // The agreement image starts unselected, and its selected flag is the only consent check
        // made at submit.
        ivAgreeXieyi.setSelected(false);

    }

    @Override
    protected RegisterPresenter createPresent() {
        return new RegisterPresenter();
    }

    /**
     * A single handler serves all listed views and dispatches by view id; the org row has its own
     * handler further down.
     */
    @OnClick({R.id.rl_select_user_type, R.id.tv_get_code, R.id.iv_agree_xieyi, R.id.iv_renlianshibie, R.id.btn_register, R.id.tv_back_login, R.id.tv_agree_xieyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_agree_xieyi:
                // Flips the selection on each tap; btn_register reads this flag.
                ivAgreeXieyi.setSelected(!ivAgreeXieyi.isSelected());
                break;
            case R.id.iv_renlianshibie:
                // A toggle button changes its checked state before the click handler runs, so
                // unchecked here means the user has just turned it off, and only then is the
                // warning dialog shown.
                if (!ivRenlianshibie.isChecked()) {
                    new YYDialog(getContext(), 3).setTitleText("    ")
                            .setContentText("你好，关闭人脸识别功能，标绘、分享视频功能将无法使用")
                            .setConfirmText("知道了").setCancelText("取消").show();
                }
                break;
            case R.id.tv_agree_xieyi:
                NavigationUtil.push(this, ServiceTermActivity.class);
                break;
            case R.id.tv_get_code:
                // A number that fails StringUtil.isPhone falls through silently: no request is
                // made, no message is shown and the timer does not start.
                String phone = edPhone.getText().toString().trim();
                if (StringUtil.isPhone(phone)) {
                    showLoading();
                    registerViewModel.sendcode(phone, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            hideLoading();
                            showErrorInfo("服务器连接失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hideLoading();
                            Log.e(TAG, "onResponse: " + response);
                            SendCodeResp sendCodeResp = new Gson().fromJson(response, SendCodeResp.class);
                            // The timer starts only after the server reports success, so a
                            // rejected request leaves the link clickable for a retry.
                            if (sendCodeResp.isSucceed()) {
                                startTimer();
                            } else {
                                showErrorInfo(sendCodeResp.getMessage());
                            }
                        }
                    });
                }
                break;
            case R.id.btn_register:
                // Returns without submitting until the agreement image is selected.
                if (!ivAgreeXieyi.isSelected()) {
                    showYYToast("请阅读并同意协议");
                    return;
                }
                // The trimmed phone number is sent as both the username and the telephone.
                registerReq.setUsername(edPhone.getText().toString().trim());
                registerReq.setTelephone(edPhone.getText().toString().trim());
                fullName = edName.getText().toString().trim();
                registerReq.setFullname(fullName);
                String password = edPassword.getText().toString().trim();
                // The password goes through EnDecryptUtil.encodeBASE64 and is trimmed, and every
                // CRLF, CR or LF is removed, so the value sent is a single line.
                password = EnDecryptUtil.encodeBASE64(password).trim().replaceAll("\r\n|\r|\n", "");
                registerReq.setPassword(password);
                // Any org id set earlier by the picker stays in registerReq; the fields set here
                // overwrite the rest on every submit.
                registerReq.setCode(edCode.getText().toString().trim());
                registerReq.setEnableFace(ivRenlianshibie.isChecked());

                // The spinner is hidden in every outcome: in onSuccess before the token check, in
                // onError, and again inside the login callbacks.
                showLoading();

                registerViewModel.register2(registerReq, new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e(TAG, "onResponse: " + response);
                        hideLoading();
                        RegisterResp registerResp = new Gson().fromJson(response.body(), RegisterResp.class);
                        String token = "";
                        // A null parse or null content leaves the token empty, which sends control
                        // to the error branch below.
                        if (registerResp != null && registerResp.getContent() != null) {
                            token = registerResp.getContent().getToken();
                        }

                        if (StringUtil.isNotEmpty(token)) {
                            // With the toggle on, the presenter logs in with the token, and the
                            // token, the name and the untrimmed phone text are passed to
                            // ShuaLianActivity in a bundle.
                            if (ivRenlianshibie.isChecked()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("token", token);
                                bundle.putString("fullname", fullName);
                                bundle.putString("username", edPhone.getText().toString());
                                mPresent.loginWithToken(token, fullName);
                                NavigationUtil.push(RegisterActivity.this, ShuaLianActivity.class, bundle);

                            } else {
                                // With the toggle off, the token is exchanged for a session here
                                // before the screen is left.
                                registerViewModel.loginWithToken(token, new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        hideLoading();
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        hideLoading();
                                        LoginResp loginResp = new Gson().fromJson(response, LoginResp.class);
                                        // A failed login shows the server message and keeps the
                                        // user on this screen.
                                        if (!loginResp.isSucceed()) {
                                            showErrorInfo(loginResp.getMessage());
                                        } else {
                                            // Before any navigation the user goes into the
                                            // application object, the token and tokenId go into
                                            // preferences, and orgName is stored only when
                                            // non-empty.
                                            if (loginResp.getContent() != null) {
                                                String token = loginResp.getContent().getToken();
                                                String tokenId = loginResp.getContent().getTokenId();
                                                String orgName = loginResp.getContent().getOrg().getName();
                                                User user = loginResp.getContent().getUser();
                                                LWApplication.getInstance().setUser(user);
                                                PreferencesUtil.put(LWApplication.getInstance(), "x-gistack-token", token);
                                                PreferencesUtil.put(LWApplication.getInstance(), "tokenId", tokenId);
                                                mPresent.updateFullName(fullName);
                                                if (StringUtil.isNotEmpty(orgName)) {
                                                    PreferencesUtil.put("orgName", orgName);
                                                }
                                                // The session is stored before these calls, so
                                                // MainActivity opens with the logged-in user already
                                                // in place.
                                                ActivityCollectorUtil.finishAllActivity();
                                                NavigationUtil.popToRoot(RegisterActivity.this, MainActivity.class);
                                            }
                                        }

                                    }
                                });
                            }
                        } else {
                            // Gson returns null for an empty body; in that case no message is
                            // shown and only the spinner is cleared.
                            if (registerResp != null) {
                                showErrorInfo(registerResp.getDetail());
                            }
                            hideLoading();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport errors only clear the spinner; no message is shown.
                        super.onError(response);
                        hideLoading();
                    }
                });
                break;
            case R.id.tv_back_login:
                NavigationUtil.pop(this);
                break;
            case R.id.rl_select_user_type:
                // The positive button selects the organisation type and reveals the org row; the
                // title button selects the personal type and hides the row.
                YYSheet yySheet = new YYSheet(getContext(), "个人用户", "单位用户", "取消", YYSheet.YY_TYPE.TYPE_REGISTER);
                yySheet.setPositiveButtonCallback(() -> {
                    tvUserType.setText("单位用户");
                    rlSelectUserOrg.setVisibility(View.VISIBLE);
                    yySheet.dismiss();
                });
                yySheet.setTitleButtonCallback(() -> {
                    tvUserType.setText("个人用户");
                    rlSelectUserOrg.setVisibility(View.GONE);
                    // Choosing personal discards the draft request, which drops any org id chosen
                    // earlier; the other fields are refilled from the inputs at submit.
                    registerReq = new RegisterReq();
                    tvUserOrg.setText("");
                    yySheet.dismiss();
                });
                yySheet.show();
                break;
        }
    }

    /**
     * Disables the code link for 60 seconds with a tick each second; onFinish restores the text,
     * colour, background and clickability.
     */
    private void startTimer() {
        tvGetCode.setClickable(false);
        tvGetCode.setText("再次获取（60）");
        tvGetCode.setTextColor(getResources().getColor(R.color.color_89e2b7));
        tvGetCode.setBackgroundResource(R.drawable.shape_btn_bg_code_unable);
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                LogUtil.i(TAG, "seconds remaining: " + millisUntilFinished / 1000);
                // Integer division truncates, so 58400 ms remaining shows as 58.
                tvGetCode.setText("再次获取（" + millisUntilFinished / 1000 + "）");
            }

            public void onFinish() {
                LogUtil.i(TAG, "done!");
                tvGetCode.setText("获取验证码");
                tvGetCode.setClickable(true);
                tvGetCode.setTextColor(getResources().getColor(R.color.color_07c167));
                tvGetCode.setBackgroundResource(R.drawable.shape_btn_bg_code);

            }

        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks and onFinish from touching views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick(R.id.rl_select_user_org)
    public void onrl_select_user_orgViewClicked() {
        // Fetches the org list again on every tap and shows it in a popup anchored to the bottom.
        showLoading();
        registerViewModel.listorgforregist(new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                ListOrgResp listOrgResp = new Gson().fromJson(response, ListOrgResp.class);
                List<ListOrgResp.ContentBean> orgs = listOrgResp.getContent();
                SelectOrgPop selectOrgPop = new SelectOrgPop(RegisterActivity.this, orgs);
                selectOrgPop.setClickSucess(new SelectOrgPop.ClickSucess() {
                    @Override
                    public void OnClickSucess(ListOrgResp.ContentBean org) {
                        // The chosen org's name is shown and its id goes into registerReq; a later
                        // switch to personal clears both.
                        tvUserOrg.setText(org.getName());
                        registerReq.setOrg(org.getId());
                    }
                });
                selectOrgPop
                        .setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM)
                        .showPopupWindow();
            }
        });
    }
}
