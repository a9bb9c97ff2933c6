/*
 * Sends login-screen requests through HttpManager. sendcode POSTs a telephone number with the type
 * fixed to "register". checkFace GETs by username. Both hand replies to the caller's callback and
 * only print an IOException from the request helper.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter {

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {
        
    }

    public void sendcode(String tel,MyStringCallback callback) {
        Map<String,String> params = new HashMap<>();
        params.put("telephone",tel);
        // The type is always "register", whatever screen calls this.
        params.put("type","register");
        try {
            HttpManager.asyncRequest(AppConfig.Api.sendcode,params,callback,
                    HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the username is sent, as a query parameter of a GET.
     */
    public void checkFace(String username, MyStringCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("username", username);
        try {
            HttpManager.asyncRequest(AppConfig.Api.check_face, param, callback,
                    HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
