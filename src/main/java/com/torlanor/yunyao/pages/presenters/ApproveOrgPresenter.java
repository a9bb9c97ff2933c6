/*
 * Handles the network side of the org approval screen: changing the user's full name, logging in
 * by token and then changing the name, and uploading an org image. A rename with the stored token
 * posts the user as a multipart field. A succeeded reply then refetches the profile and writes it
 * to preferences, the application and the local User box. Token login posts the token, then sends
 * the rename using the token and user from the login reply. Image upload shows loading on the
 * view, posts the file, and passes the server's image name back to the view before loading is
 * hidden.
 */
package com.torlanor.yunyao.pages.presenters;

import com.alibaba.fastjson2.JSONObject;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.LoginResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.ApproveOrgActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

public class ApproveOrgPresenter extends BasePresenter<ApproveOrgActivity> {
    
    @Override
    public void onInitial() {
    
    }
    
    @Override
    public void onDestroy() {
    
    }
    
    // region 修改全名
    public void updateFullName(String fulllname) {

        // An empty name returns before any request.
        if (StringUtil.isEmpty(fulllname)) {
            return;
        }
        // This onSuccess override does not call super, so it alone handles the reply, and
        // onMySuccess stays empty.
        update_fullName(fulllname, new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(Response<String> succeed) {

            }

            @Override
            public void onSuccess(Response<String> succeed) {
                // Any response with code 400 or "succeed" false is logged and not resent. Only a
                // successful response goes on to reload the profile.
                JSONObject jsonObject = MyJsonUtils.parseObject(succeed.body());
                // For example, {"code":200,"succeed":true} leads to requestPersonInfo, while
                // {"code":400,"succeed":true} is logged as a failure because code 400 alone is
                // enough.
                int code = jsonObject.getInteger("code");
                boolean isSucceed = jsonObject.getBoolean("succeed");
                if (code ==400 || !isSucceed) {
                    KLog.e("update full name failed: " + succeed.body());
                } else {
                    requestPersonInfo();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed request is also logged and not resent.
                super.onError(response);
                KLog.e("update full name request failed");
            }
        });
    }

    /**
     * 修改信息(待验证)
     */
    private void update_fullName(String full_name, StringCallback callback) {
        // The token saved under x-gistack-token is sent twice, as the token query parameter and as
        // a header.
        String tokenStr = (String) PreferencesUtil.get("x-gistack-token", "");
        String url = AppConfig.Api.update_username + "?token=" + tokenStr;
        // The full name is set on the User from getUser_2, and that whole user is sent as its
        // toString text in the multipart field user.
        User tempUser = LWApplication.getInstance().getUser_2();
        tempUser.setFullname(full_name);
        //设置header
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", tokenStr);
        // addCommonHeaders puts the token header into OkGo's common headers, so later OkGo
        // requests carry it too. update_fullNameWithToken instead sets the header on its own
        // request only.
        OkGo.getInstance().addCommonHeaders(headers);
        PostRequest<String> stringPostRequest = OkGo.<String>post(url)
                .params("user", tempUser.toString());
        stringPostRequest.isMultipart(true).execute(callback);
    }

    private void requestPersonInfo() {
        try {
            // Fetches the current profile with a GET. onError does nothing, so a failed fetch
            // leaves the stored profile as it was.
            HttpManager.asyncRequest(AppConfig.Api.self_api, null, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    JSONObject jsonObject = MyJsonUtils.parseObject(response);
                    // The user object sits under result in the reply and is mapped to User from
                    // that sub-object's JSON text.
                    String content = jsonObject.getJSONObject("result").toString();
                    User user = MyJsonUtils.parseObject(content, User.class);
                    // Username and cellphone go to preferences and the user goes to the
                    // application. The User box is emptied before the put, so it ends up holding
                    // just this fetched user.
                    PreferencesUtil.put("userName", user.getUsername());
                    PreferencesUtil.put("telephone", user.getCellphone());
                    LWApplication.getInstance().setUser(user);
                    DBUtil.getInstance().buildBox(User.class).removeAll();
                    DBUtil.getInstance().buildBox(User.class).put(user);
                }
            }, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    // endregion
    
    // region Token登录并修改全名
    public void update_fullNameWithToken(String tokenId, String fulllname, User user) {
        // The token comes from the caller instead of preferences, and it is used as both the query
        // parameter and the header.
        String url = AppConfig.Api.update_username + "?token=" + tokenId;
        user.setFullname(fulllname);
        //设置header
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", tokenId);
        PostRequest<String> stringPostRequest = OkGo.<String>post(url)
                .headers(headers)
                .params("user", user.toString());
        // The reply is not examined, so nothing follows this request on success or failure.
        stringPostRequest.isMultipart(true).execute(new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(Response<String> succeed) {

            }
        });
    }
    
    // Token登录
    public void loginWithToken(String token, MyStringCallback callback) {
        HashMap hashMap = new HashMap();
        // The request body is a single token entry. An IOException from HttpManager is only
        // printed here.
        hashMap.put("token", token);
        try {
            KLog.e(MyJsonUtils.toJSONString(hashMap));
            HttpManager.asyncRequest(AppConfig.Api.login2, hashMap, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 使用token 登录账号, 成功后修改全名
     */
    public void loginWithToken(String token, String full_name) {
        loginWithToken(token, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }
            
            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = MyJsonUtils.parseObject(response);
                JSONObject content = jsonObject.getJSONObject("content");
    
                LoginResp loginResp = MyJsonUtils.parseObject(response, LoginResp.class);
                // Only a succeeded login that has content goes on to the rename. Any other reply
                // ends here with no notice.
                if (loginResp.isSucceed()) {
                    if (loginResp.getContent() != null) {
                        String userId = content.getJSONObject("user").getString(("id"));
                        // The rename uses the token returned by this login, not the token passed
                        // in, and the user object from the login reply.
                        String loginToken = loginResp.getContent().getToken();
                        String tokenId = loginResp.getContent().getTokenId();
                        User user = loginResp.getContent().getUser();
                        // 这里调用下修改信息个
                        update_fullNameWithToken(loginToken, full_name, user);

                    }
                }
            }
        });
    }
    
    // endregion
    
    // region 修改头像
    private void upload_pics(File file, StringCallback callback) {
        // The request is tagged with this presenter, and the file goes in the multipart field
        // name.
        PostRequest<String> tag = OkGo.<String>post(AppConfig.Api.add_approve_org_image)
                .tag(this);
        tag
                .params("name", file)
                .isMultipart(true).execute(callback);
    }
    
    public void upload_pic(String compressPath) {
    }
    
    public void upload_pic2(String path) {
        // Loading is shown here, and every reply path below hides it again.
        getView().showLoading("上传中...");
        upload_pics(new File(path), new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(Response<String> succeed) {

            }

            @Override
            public void onSuccess(Response<String> succeed) {
                // 过滤掉 error 情况
                if (!(succeed.body().startsWith("{") | succeed.body().startsWith("["))) {
                    getView().hideLoading();
                    return;
                }
                
                JSONObject jsonObject = MyJsonUtils.parseObject(succeed.body());
                
                String header_url = AppConfig.Api.base_url + "/api/v1/org/image?name=" + jsonObject.getString("orgImage");
                // The view gets the server's orgImage name, while the preview loads the local file
                // at path rather than the uploaded copy.
                getView().onHeaderPicUpload(true, jsonObject.getString("orgImage"));
                Glide.with(getView())
                        .load(path).into(getView().infoHeaderImage);
                getView().hideLoading();
            }
            
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On failure the view gets false, with a message in place of the image name.
                getView().onHeaderPicUpload(false, "上传错误");
                getView().hideLoading();
            }
        });
        
    }

    // endregion
}
