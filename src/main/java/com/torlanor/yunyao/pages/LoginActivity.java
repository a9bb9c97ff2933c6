/*
 * Drives a login screen with two modes: phone number plus password, or phone number only with
 * btnGetLoginCode to request a one-time code. A third path checks the number and may open
 * CameraXLoginActivity for face login. One TextWatcher on both fields keeps the active button
 * enabled only while its required fields are non-empty, reading the isPasswordLogin flag that
 * toggleYzm flips. onCreate restores the remembered phone and password from the SaveLogin box, and
 * a password login overwrites that box before its request is sent. On success the token goes into
 * preferences and OkGo's common headers, the collected activities are finished and MainActivity is
 * opened as root.
 */
package com.torlanor.yunyao.pages;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.ActivityCollectorUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.CheckFaceResp;
import com.torlanor.yunyao.model.LoginResp;
import com.torlanor.yunyao.model.SaveLogin;
import com.torlanor.yunyao.model.SendCodeResp;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.viewmodel.LoginViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.LoginPresenter;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;
import com.torlanor.yunyao.ui.YYEditText;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LoginActivity extends BaseActivity<LoginPresenter> {
    @BindView(R.id.tv_show_label)
    TextView tvShowLabel;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.ed_phone)
    YYEditText edPhone;
    @BindView(R.id.ed_password)
    YYEditText edPassword;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.tv_shualian)
    TextView tvShualian;
    @BindView(R.id.relative)
    RelativeLayout relative;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_zhaohuimima)
    TextView tvZhaohuimima;
    @BindView(R.id.btn_get_login_code)
    Button btnGetLoginCode;

    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.iv_pwd_check)
    ImageView iv_pwd_check;


    private LoginViewModel loginViewModel;
    /**
     * true means password mode, with btnLogin and edPassword shown; false means code mode, with
     * btnGetLoginCode shown. It starts true, so a single toggleYzm call from onCreate lands in
     * code mode.
     */
    boolean isPasswordLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before any view field is used, since every @BindView field stays null until
        // this call fills it through LoginActivity_ViewBinding.
        ButterKnife.bind(this);
        // Scoped to this activity through ViewModelFactory; it sends the password login and the
        // code request, while the face-login checks go through mPresent instead.
        loginViewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(LoginViewModel.class);
        setAndroidNativeLightStatusBar(this,true);

        TextWatcher textWatcher =     new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(isPasswordLogin){
                    btnLogin.setEnabled(StringUtil.isNotEmpty(edPassword.getText()) && StringUtil.isNotEmpty(edPhone.getText()));
                }else {
                    btnGetLoginCode.setEnabled(StringUtil.isNotEmpty( edPhone.getText() ));
                }
                // The colour always follows btnLogin, even in code mode where btnLogin is
                // invisible and only btnGetLoginCode changes its enabled state.
                btnLogin.setTextColor(btnLogin.isEnabled() ? getColor(R.color.white) : getColor(R.color.color_c7c7c7));

            }
        };
        // One watcher serves both fields, so editing either one re-checks the enable state. It is
        // attached to the inner clearEditText of each YYEditText.
        edPhone.clearEditText.addTextChangedListener(      textWatcher    );
         edPassword.clearEditText.addTextChangedListener(      textWatcher );
        //登录用户名与密码记忆
        QueryBuilder<SaveLogin> o = DBUtil.getInstance().buildQueryBuilder(SaveLogin.class);
        // Only the first stored record is read. The login click removes all records before putting
        // one, so after any login there is exactly one.
        List<SaveLogin> saveLogins = DBUtil.getInstance().buildQuery(SaveLogin.class, o).find();
        if (saveLogins.size() > 0){
            String saveUser = saveLogins.get(0).getSaveUser();
            String savePwd = saveLogins.get(0).getSavePwd();
            // Null or empty saved values leave the field as it is; a record saved with the
            // remember box off fills only the phone.
            if (saveUser != null && !saveUser.equals("")){
                edPhone.setText(saveUser);
            }
            if (savePwd != null && !savePwd.equals("")){
                edPassword.setText(savePwd);
            }
        }
        // The remember box starts selected on every launch, so a login stores the password unless
        // the user unselects it first.
        iv_pwd_check.setSelected(true);
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            // A caller can pass go_yzm as true to open straight into code mode; a missing key
            // reads as false.
            boolean go_yzm = extras.getBoolean("go_yzm");
           if (go_yzm){
               toggleYzm();
           }
        }

    }

    @Override
    protected LoginPresenter createPresent() {
        return new LoginPresenter();
    }

    /**
     * Shared handler for every clickable except btnGetLoginCode; it switches on the clicked view's
     * id.
     */
    @OnClick({R.id.back,R.id.tv_yzm, R.id.tv_shualian, R.id.btn_login, R.id.tv_register, R.id.tv_zhaohuimima,R.id.iv_pwd_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                NavigationUtil.pop((Activity) getContext());
                break;
            case R.id.tv_yzm:
                toggleYzm();
                break;
            case R.id.tv_shualian:
                goToCameraXLogin();
                break;
            case R.id.btn_login:
                // The loading indicator stays up until one of the callbacks below hides it.
                showLoading();
                String phone = edPhone.getText();
                String password = edPassword.getText();
                SaveLogin saveLogin = new SaveLogin();
                saveLogin.setSaveUser(phone);
                // With the box unselected no password is set on the record, so the next launch
                // pre-fills the phone but not the password.
                if (iv_pwd_check.isSelected()){
                    saveLogin.setSavePwd(password);
                }
                ArrayList<SaveLogin> list = new ArrayList<>();
                list.add(saveLogin);
                // Clearing first keeps a single remembered record, which is the one onCreate reads
                // back.
                DBUtil.getInstance().buildBox(SaveLogin.class).removeAll();
                DBUtil.getInstance().buildBox(SaveLogin.class).put(list);
                loginViewModel.login(edPhone.getText(), edPassword.getText(), new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        e.printStackTrace();
                        showErrorInfo("服务器连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        Log.e(TAG, "onResponse");
                        LoginResp loginResp = new Gson().fromJson(response, LoginResp.class);
                        // On failure only the server's message is shown, and the user stays on
                        // this screen.
                        if (!loginResp.isSucceed()) {
                            showErrorInfo(loginResp.getMessage());
                        } else {
                            // A successful response with null content only hides the loading
                            // indicator and does nothing else.
                            if (loginResp.getContent() != null) {
                                String token = loginResp.getContent().getToken();
                                String tokenId = loginResp.getContent().getTokenId();
                                String orgName = loginResp.getContent().getOrg().getName();
                                User user = loginResp.getContent().getUser();
                                LWApplication.getInstance().setUser(user);
                                PreferencesUtil.put("userName",user.getUsername());
                                PreferencesUtil.put(LWApplication.getInstance(), "x-gistack-token", token);
                                PreferencesUtil.put(LWApplication.getInstance(), "tokenId", tokenId);
                                PreferencesUtil.put("orgName",orgName);
                                // OkGo's common header was read at start, when no one was logged in
                                HttpHeaders headers = new HttpHeaders();
                                headers.put("x-gistack-token", token);
                                OkGo.getInstance().addCommonHeaders(headers);
                                // Finishing the collected activities before popToRoot makes
                                // MainActivity the new root of the stack.
                                ActivityCollectorUtil.finishAllActivity();
                                NavigationUtil.popToRoot(LoginActivity.this,MainActivity.class);
                            }
                        }
                    }
                });
                break;
            case R.id.tv_register:
                NavigationUtil.push(this, RegisterActivity.class);
                break;
            case R.id.tv_zhaohuimima:
                NavigationUtil.push(this, FindPasswordActivity.class);
                break;
            case R.id.iv_pwd_check:
                // Only flips the selection; it is read at the next login click.
                iv_pwd_check.setSelected(!iv_pwd_check.isSelected());
                break;
            default:
                break;
        }
    }

    /**
     * Face login is a chain of two requests. sendcode is called here only to learn from its detail
     * text whether the number is registered, and then checkOpenFaceLogin asks whether face login
     * is enabled for it. Loading is shown here and hidden by whichever callback ends the chain.
     */
    private void goToCameraXLogin() {
        if(StringUtil.isEmpty(edPhone.getText())){
            showYYToast("请输入手机号");
            return;
        }
        showLoading();
        mPresent.sendcode(edPhone.getText(), new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showErrorInfo("服务器连接失败");
            }

            @Override
            public void onResponse(String response, int id) {
                SendCodeResp sendCodeResp = new Gson().fromJson(response, SendCodeResp.class);
                // Registration is judged by an exact match on the detail text; any other detail
                // ends the chain with a toast.
                if(sendCodeResp.getDetail().equals("电话号码已经注册")){
                    checkOpenFaceLogin();
                }else {
                    showYYToast("您输入的手机号尚未注册");
                    hideLoading();
                }
            }
        });
    }

    /**
     * Needs the loading indicator already shown by goToCameraXLogin, since each of its callbacks
     * hides it. Only when both succeed and content are true is the phone passed as username to
     * CameraXLoginActivity and this screen finished; otherwise a toast is shown.
     */
    public void checkOpenFaceLogin(){
        mPresent.checkFace(edPhone.getText(), new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showErrorInfo("服务器连接失败");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CheckFaceResp cfr = new Gson().fromJson(response, CheckFaceResp.class);
                if(cfr.isSucceed() && cfr.isContent()){
                    Bundle bundle = new Bundle();
                    bundle.putString("username",edPhone.getText());
                    NavigationUtil.push(LoginActivity.this,CameraXLoginActivity.class,bundle);
                    finish();
                }else {
                    showYYToast("您的手机号暂不支持人脸识别登录功能");
                }

            }
        });
    }

    /**
     * Flips the mode and reapplies visibility and enabled state at once, since the TextWatcher
     * only reacts to later edits.
     */
    private void toggleYzm() {
        isPasswordLogin = !isPasswordLogin;
        if(isPasswordLogin){
            tvYzm.setText("验证码登录");
            btnLogin.setVisibility(View.VISIBLE);
            btnGetLoginCode.setVisibility(View.INVISIBLE);
            edPassword.setVisibility(View.VISIBLE);
            btnLogin.setEnabled(StringUtil.isNotEmpty(edPassword.getText()) && StringUtil.isNotEmpty(edPhone.getText()));

        }else {
            tvYzm.setText("密码登录");
            btnLogin.setVisibility(View.INVISIBLE);
            btnGetLoginCode.setVisibility(View.VISIBLE);
            btnGetLoginCode.setEnabled(StringUtil.isNotEmpty( edPhone.getText() ));

            // GONE collapses the password field's space, while the two buttons swap with INVISIBLE
            // and so keep their place in the layout.
            edPassword.setVisibility(View.GONE);
        }
    }

    /**
     * Requests a code for the current phone. On success the phone is passed as mobile to
     * InputCodeActivity while this screen stays open; on failure the server's message is shown.
     */
    @OnClick(R.id.btn_get_login_code)
    public void onbtn_get_login_codeViewClicked() {
        showLoading();
        loginViewModel.sendcode(edPhone.getText(), new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
                showErrorInfo("服务器连接失败");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SendCodeResp loginResp = new Gson().fromJson(response, SendCodeResp.class);
                if (loginResp.isSucceed()) {
                    showInfo("验证码发送成功");
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", edPhone.getText());
                    NavigationUtil.push(LoginActivity.this, InputCodeActivity.class, bundle);
                } else {
                    showErrorInfo(loginResp.getMessage());
                }
            }
        });
    }

    /**
     * Nested static activity that only inflates activity_setting with a XieyiPresenter; it shares
     * no fields or state with the login screen.
     */
    public static class SettingActivity extends BaseActivity<XieyiPresenter> {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_setting);
        }

        @Override
        protected XieyiPresenter createPresent() {
            return new XieyiPresenter();
        }
    }
}
