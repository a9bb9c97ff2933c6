/*
 * Checks the registration form and sends the registration requests: sign-up, token login, the
 * registration code and the organisation list. Each check replaces the LiveData value with a new
 * RegisterFormState. The request methods pass the caller's callback to HttpManager, or to OkGo in
 * register2, and return without waiting for a reply.
 */
package com.torlanor.yunyao.model.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.NetWorkUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.RegisterReq;

import java.io.IOException;
import java.util.HashMap;

/**
 * 注册界面ViewModel层
 **/
public class RegisterViewModel extends ViewModel {

    private MutableLiveData<RegisterFormState> loginFormState = new MutableLiveData<>();

    public LiveData<RegisterFormState> getRegisterFormState() {
        return loginFormState;
    }

    /**
     * Fields are checked in this order: phone, password, real name, code. Only the first failure
     * is reported, so a valid phone with password "abcdefgh" gets the password error even if the
     * name is also empty.
     */
    public void registerDataChanged(String mobile, String password, String trueName
            , String code) {
        if (!StringUtil.isPhone(mobile)) {
            loginFormState.setValue(new RegisterFormState(R.string.invalid_mobile, null
                    , null, null));
        } else if (!isPasswordValid(password)) {
            loginFormState.setValue(new RegisterFormState(null, R.string.invalid_password
                    , null, null));
        } else if (!trueNameValid(trueName)) {
            loginFormState.setValue(new RegisterFormState(null, null
                    , R.string.invalid_truename, null));
        } else if (!codeValid(code)) {
            loginFormState.setValue(new RegisterFormState(null, null
                    , null, R.string.invalid_code));

        } else {
            loginFormState.setValue(new RegisterFormState(true));
        }

    }

    private boolean trueNameValid(String trueName) {
        return trueName != null && trueName.trim().length() > 0;
    }

    private boolean codeValid(String code) {
        // The code must be exactly six characters after trimming, so " 123456 " passes; the
        // characters themselves are not checked.
        return code != null && code.trim().length() == 6;
    }

    /**
     * 密码至少8位，需包含字母、数字以外的字符，且不能只由字母和非字母数字字符组成
     */
    private boolean isPasswordValid(String password) {
        // The first look-ahead rejects strings made only of letters and digits, so a non-word
        // character is needed. The second rejects strings of only letters and non-word characters,
        // so a digit is needed. The class then demands eight or more. For example, "abcd1234" and
        // "abcd!@#$" fail, and "abcd12!@" passes.
        String regex = "^(?![A-Za-z0-9]+$)(?![A-Za-z\\W]+$)[a-zA-Z0-9\\W]{8,}$";
        return password.matches(regex);
    }



    // 注册
    public void register2(RegisterReq p, StringCallback callback) {
        String js = new Gson().toJson(p);
        HttpHeaders headers = new HttpHeaders();
        // The device's local network address goes in the x-forwarde-for header only when it is not
        // empty.
        String phone = NetWorkUtils.getIPAddress(LWApplication.getInstance().getApplicationContext()); //获取本机内网IP地址
        if (StringUtil.isNotEmpty(phone)) {
            headers.put("x-forwarde-for", phone);
        }
        // Like register, this posts the request as JSON in a parameter named user. It goes through
        // OkGo with the address header, while register uses HttpManager without it.
        OkGo.<String>post(AppConfig.Api.register)
                .headers(headers)
                .params("user", js)
                .execute(callback);
    }
    // 注册
    public void register(RegisterReq p, MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        String js = new Gson().toJson(p);
        params.put("user", js);
        try {
            HttpManager.asyncRequest(AppConfig.Api.register, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void loginWithToken(String token, MyStringCallback myStringCallback) {
        HashMap<String, String> params = new HashMap<>();
        // Only the token is sent, to the login2 endpoint; no phone or password is needed.
        params.put("token", token);

        try {
            HttpManager.asyncRequest(AppConfig.Api.login2, params,myStringCallback, HttpManager.HttpType.POST);//登录
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 发送验证码
    public void sendcode(String telephone,MyStringCallback myStringCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", telephone);
        // The register type marks this code for sign-up. LoginViewModel sends the login and
        // changepwd types to the same endpoint.
        params.put("type", "register");
        try {
            HttpManager.asyncRequest(AppConfig.Api.sendcode, params,myStringCallback, HttpManager.HttpType.POST);//发送验证码
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void listorgforregist(MyStringCallback myStringCallback) {
        try {
            // A GET with no parameters, so null is passed as the parameter map.
            HttpManager.asyncRequest(AppConfig.Api.listorgforregist, null,myStringCallback, HttpManager.HttpType.GET);//获取注册机构列表
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
