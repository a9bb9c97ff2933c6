/*
 * Drives the two-step password change of ResetPasswordActivity. sendCode asks the server to send a
 * changepwd verification code to a phone number. resetPassword then posts the new password, user
 * id, code and the current user's cellphone, with the stored token header and, when one is found,
 * the device IP. Both answers are parsed into SendCodeResp and routed to the activity's success or
 * error methods; getView() is cast because the presenter's view type is not bound.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.NetWorkUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.SendCodeResp;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.setting.ResetPasswordActivity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class ResetPwdPresenter extends BasePresenter {
    private static final String TAG ="ResetPwdPresenter" ;

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 修改密码2
     * @param password
     * @param userid
     * @param code
     */
    public void resetPassword(String password,String userid,String code) {
        // Hidden at the end of both onSuccess and onError.
        getView().showLoading();
        resetPasswordRep(password, userid, code, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d(TAG, "onSuccess: "+response.body());
                SendCodeResp sendCodeResp =  new Gson().fromJson(response.body(),SendCodeResp.class);
                // The succeed flag picks the view method; the server's detail text is shown in
                // both cases.
                if(sendCodeResp.isSucceed()) {
                    ((ResetPasswordActivity) getView()).updatePwdSuccess(sendCodeResp.getDetail());
                }else{
                    ((ResetPasswordActivity) getView()).showErrorInfo(sendCodeResp.getDetail());
                }
                getView().hideLoading();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a transport error, the raw response body is shown as the error text.
                Log.d(TAG, "onError: "+response.body());
                ((ResetPasswordActivity) getView()).showErrorInfo(response.body());
                getView().hideLoading();
            }
        });
    }
    /**
     * 修改密码
     */
    public void sendCode(String telephone) {
        // A successful send and a request error reach the view.
        sendcodeRep(telephone, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "onError: " + e);
                ((ResetPasswordActivity) getView()).showErrorInfo("服务器连接失败");
            }
            @Override
            public void onResponse(String response, int id) {
                // The response body is mapped straight onto SendCodeResp.
                SendCodeResp sendCodeResp =  new Gson().fromJson(response,SendCodeResp.class);
                if(sendCodeResp.isSucceed()) {
                    ((ResetPasswordActivity) getView()).sendCodeSuccess();
                }
            }
        });
    }
    /**
     * 修改密码2
     * @param password
     * @param userid
     * @param code
     * @param callback
     */
    private void resetPasswordRep(String password,String userid,String code,StringCallback callback) {

        HttpHeaders headers = new HttpHeaders();
        // Empty if no token was stored.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        headers.put("x-gistack-token", token);
        String ip = NetWorkUtils.getIPAddress(LWApplication.getInstance().getApplicationContext());
        // The IP header is added only when an address was found.
        if (StringUtil.isNotEmpty(ip)) {
            headers.put("x-forwarde-for", ip);
        }
        // The cellphone comes from the application's current user, not from the number passed to
        // sendCode.
        String telephone = LWApplication.getInstance().getUser_2().getCellphone();

        OkGo.<String>post(AppConfig.Api.reset_password)
                .headers(headers)
                .params("newpwd", password)
                .params("userid", userid)
                .params("code", code)
                .params("telephone", telephone)
                .execute(callback);
    }

    /**
     * 修改密码1，发送验证码到手机号
     *
     * @param telephone
     * @param myStringCallback
     */
    private void sendcodeRep(String telephone, MyStringCallback myStringCallback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("telephone", telephone);
        // The fixed type changepwd goes with the phone number in a POST.
        param.put("type", "changepwd");
        try {
            HttpManager.asyncRequest(AppConfig.Api.sendcode, param, myStringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
