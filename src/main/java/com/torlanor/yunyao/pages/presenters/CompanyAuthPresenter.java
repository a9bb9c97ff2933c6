/*
 * Sends company-authentication requests through HttpManager: a GET of the listorgforregist
 * endpoint and a POST to auth_company carrying an organization, a message and the stored token.
 * Both pass their results straight to the caller's MyStringCallback.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;

import java.io.IOException;
import java.util.HashMap;

public class CompanyAuthPresenter extends BasePresenter {
    @Override
    public void onInitial() {

    }

    public void get_org_list(MyStringCallback stringCallback) {
        try {
            // No parameters are sent, so null is passed instead of a map.
            HttpManager.asyncRequest(AppConfig.Api.listorgforregist, null, stringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void create_auth(String org, String message, MyStringCallback stringCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("org", org);
        params.put("message", message);
        // The token is sent as an ordinary "token" parameter, not a header; an empty string is
        // sent when none is stored.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        params.put("token", token);
        try {
            HttpManager.asyncRequest(AppConfig.Api.auth_company, params, stringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
