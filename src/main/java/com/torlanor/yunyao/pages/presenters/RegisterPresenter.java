/*
 * Changes the user's full name on the server along two paths. updateFullName posts the name using
 * the stored token and the application's current user. On a reported success, requestPersonInfo
 * reloads the profile and stores it in preferences, the application object and the ObjectBox
 * store. loginWithToken(token, fullname) first logs in with a token, then posts the name update
 * using the token and user taken from the login response.
 */
package com.torlanor.yunyao.pages.presenters;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.LoginResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.mvp.BasePresenter;

import java.io.IOException;
import java.util.HashMap;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 更新lawClient用户信息
     */
    public void updateFullName(String fullname) {
        // An empty name returns before any request is made.
        if (StringUtil.isEmpty(fullname)) return;

        update_fullName(fullname, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.body());
                } catch (JSONException e) {
                    // A body that is not JSON is a rejection too.
                    return;
                }
                // Success needs both a code other than 400 and succeed set to true. Absent fields
                // default to 400 and false, so a body lacking them counts as a failure.
                int code = jsonObject.optInt("code", 400);
                boolean succeed = jsonObject.optBoolean("succeed", false);
                if (code != 400 && succeed) {
                    // The profile is read again so the locally kept user is replaced with the
                    // server's copy.
                    requestPersonInfo();
                } else {
                    // A rejection is not resent, since the same request would be rejected again.
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Transport errors are not resent automatically.
            }
        });
    }

    /**
     * 从本务系统获取用户信息
     */
    private void requestPersonInfo() {
        try {
            HttpManager.asyncRequest(AppConfig.Api.self_api, null, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @SneakyThrows
                @Override
                public void onResponse(String response, int id) {
                    JSONObject jsonObject = new JSONObject(response);
                    // The profile is expected under a result object and is mapped directly onto
                    // User.
                    JSONObject content = jsonObject.getJSONObject("result");
                    User user = new Gson().fromJson(content.toString(), User.class);
                    PreferencesUtil.put("userName", user.getUsername());
                    PreferencesUtil.put("telephone", user.getCellphone());
                    LWApplication.getInstance().setUser(user);
                    // removeAll before put leaves exactly one User in the box.
                    DBUtil.getInstance().buildBox(User.class).removeAll();
                    DBUtil.getInstance().buildBox(User.class).put(user);
                }
            }, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新lawClient用户信息
     */
    private void update_fullName(String fullname, StringCallback
            stringCallback
    ) {
        // The token comes from preferences (empty if never stored) and is sent both as a query
        // parameter and as a header.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");

        String url = AppConfig.Api.update_username + "?token=" + token;

        User user = LWApplication.getInstance().getUser_2();
        user.setFullname(fullname);

        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);
        // addCommonHeaders sets the header on the global OkGo instance, so it also goes with later
        // OkGo requests. update_fullNameWithToken sets it on its single request instead.
        OkGo.getInstance().addCommonHeaders(headers);
        // The user, with the new fullname already set, is sent as its toString text in the
        // multipart field user.
        OkGo.<String>post(url)
                .params("user", user.toString())
                .isMultipart(true)
                .execute(stringCallback);

    }

    /**
     * 登录成功返回的对象
     *
     * @param token
     * @param myStringCallback
     */
    public void loginWithToken(String token, MyStringCallback myStringCallback) {
        // POSTs the token to the login2 API; the caller's callback handles the answer.
        HashMap<String, String> param = new HashMap<>();
        param.put("token", token);
        try {
            HttpManager.asyncRequest(AppConfig.Api.login2, param, myStringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loginWithToken(String token, String fullname) {
        loginWithToken(token, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @SneakyThrows
            @Override
            public void onResponse(String response, int id) {
                // Null if the response has no content object; it is read only after the succeed check.
                JSONObject content = new JSONObject(response).optJSONObject("content");
                // The same body is mapped onto LoginResp to check succeed and read the content;
                // content above is the raw JSON of that same object.
                LoginResp loginResp = new Gson().fromJson(response, LoginResp.class);
                if (loginResp.isSucceed() && loginResp.getContent() != null) {
                    String userId = content.getJSONObject("user").getString("id");
                    String token = loginResp.getContent().getToken();
                    String tokenId = loginResp.getContent().getTokenId();
                    User user = loginResp.getContent().getUser();
                    // The name update uses the fresh token and user from the login response, not
                    // the stored ones.
                    update_fullNameWithToken(token,fullname,user);
                }
            }
        });
    }

    public void update_fullNameWithToken(String token, String fullname, User user) {
        String url = AppConfig.Api.update_username + "?token=" + token;
        user.setFullname(fullname);
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);

        // The token header is attached to this request only.
        OkGo.<String>post(url)
                .headers(headers)
                .params("user", user.toString())
                .isMultipart(true)
                .execute(new MyOkgoStringCallback() {
                    // The success body is ignored.
                    @Override
                    protected void onMySuccess(Response<String> response) {
                    }
                });
    }
}
