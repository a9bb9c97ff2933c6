/*
 * Checks the login form fields and sends the login and verification-code requests. Each check
 * replaces the LiveData value with a new LoginFormState, so observers see only the latest result.
 * The request methods hand the caller's callback to HttpManager and return without waiting for a
 * reply.
 */
package com.torlanor.yunyao.model.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;

import java.io.IOException;
import java.util.HashMap;

/**
 * 登录业务类
 **/

public class LoginViewModel  extends ViewModel {

    private MutableLiveData<LoginFormState> loginFormState = new MutableLiveData<>();

    public LiveData<LoginFormState> getLoginFormState() {
        return loginFormState;
    }

    /**
     * The phone is checked first and only the first failure is reported. For example, a valid
     * phone with password "abc12345" gets the password error, since eight characters is not more
     * than eight.
     */
    public void loginDataChanged(String mobile, String password) {
        if (!StringUtil.isPhone(mobile)) {
            loginFormState.setValue(new LoginFormState(R.string.invalid_mobile, null));
        } else if (!isPasswordValid(password)) {
            loginFormState.setValue(new LoginFormState(null, R.string.invalid_password));
        } else {
            loginFormState.setValue(new LoginFormState(true));
        }
    }

    /**
     * Only the phone is needed to ask for a code. The valid state here has isGetCodeValid true but
     * isDataValid false.
     */
    public void getLoginCodeChanged(String mobile){
        if (!StringUtil.isPhone(mobile)) {
            loginFormState.setValue(new LoginFormState(R.string.invalid_mobile, null));
        } else {
            LoginFormState loginFormState1 = new LoginFormState();
            loginFormState1.setGetCodeValid(true);
            loginFormState.setValue(loginFormState1);
        }
    }

    // A placeholder password validation check
    private boolean isPasswordValid(String password) {
        // Needs at least nine characters after trimming; null is invalid.
        return password != null && password.trim().length() > 8;
    }

    public void checkRetPWD() {
    }

    public void login(String username, String password, MyStringCallback myStringCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("isCheck", "false");
        // An IOException from HttpManager is only printed here; this method reports nothing else.
        try {
            HttpManager.asyncRequest(AppConfig.Api.login, params,myStringCallback, HttpManager.HttpType.POST);//登录
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 发送验证码
    public void sendcode(String telephone,MyStringCallback myStringCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", telephone);
        // The type value tells this login code apart from the changepwd code that sendResetCode
        // sends to the same endpoint.
        params.put("type", "login");
        try {
            HttpManager.asyncRequest(AppConfig.Api.sendcode, params,myStringCallback, HttpManager.HttpType.POST);//发送验证码
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 发送找回密码验证码
    public void sendResetCode(String username,MyStringCallback myStringCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", username);
        params.put("type", "changepwd");
        try {
            HttpManager.asyncRequest(AppConfig.Api.sendcode, params,myStringCallback, HttpManager.HttpType.POST);//发送验证码
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
