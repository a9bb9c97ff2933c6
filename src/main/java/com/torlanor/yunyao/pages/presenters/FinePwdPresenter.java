/*
 * Sends password-reset requests. resetPassword posts phone, new password and code through
 * HttpManager and leaves the result to the caller's callback. Two private helpers offer other
 * routes. One posts directly through OkGo with a stored token header and the device IP. The other
 * requests a verification code of type changepwd through HttpManager.
 */
package com.torlanor.yunyao.pages.presenters;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.NetWorkUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;

import java.io.IOException;
import java.util.HashMap;

public class FinePwdPresenter extends BasePresenter {
    private static final String TAG = "ResetPwdPresenter";
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    //重置密码
    public void resetPassword(String phone, String pwd, String code, MyStringCallback StringCallback) {
        // The reset endpoint receives the form keys telephone, newpwd and code, filled from the
        // phone, pwd and code arguments in that order.
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("telephone", phone);
        requestParams.put("newpwd", pwd);
        requestParams.put("code", code);
        try {
            HttpManager.asyncRequest(AppConfig.Api.reset_password, requestParams, StringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void resetPasswordRep(String newPwd, String phone, String code, StringCallback StringCallback) {
        HttpHeaders headers = new HttpHeaders();
        // The token is read from preferences on each call and defaults to an empty string when
        // none is stored.
        headers.put("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", ""));
        String ipAddress = NetWorkUtils.getIPAddress(LWApplication.getInstance().getApplicationContext());
        // The forwarding header is added only when an IP address was found, so an empty lookup
        // sends no such header.
        if (StringUtil.isNotEmpty(ipAddress)) {
            headers.put("x-forwarde-for", ipAddress);
        }
        // The telephone parameter comes from the phone stored by the application for the reset
        // rather than from the phone argument.
        String phone0 = LWApplication.getInstance().getResetPhone();
        OkGo.<String>post(AppConfig.Api.reset_password)
                .headers(headers)
                .params("newpwd", newPwd)
                .params("code", code)
                .params("telephone", phone0)
                .execute(StringCallback);
    }

    private void sendcodeRep(String phone, MyStringCallback StringCallback) {
        HashMap<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("telephone", phone);
        // The fixed type value changepwd tells the send-code endpoint that the code is for a
        // password change.
        requestParams.put("type", "changepwd");
        try {
            HttpManager.asyncRequest(AppConfig.Api.sendcode, requestParams, StringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
