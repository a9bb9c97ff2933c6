/*
 * Drives the real-name verification screen: it sends a face photo for comparison, uploads three
 * identity-card images, submits an ID number with a full name, and updates the user's full name.
 * Each request reads the stored "x-gistack-token" preference. The OkGo calls put the token into
 * OkGo's common headers before posting, while the HttpManager call sends it as a "token"
 * parameter. Face-compare results reach the view through onFaceCompareDone and the loading
 * indicator, and the name update result is posted as a UserInfoChangeEvent on the default
 * EventBus.
 */
package com.torlanor.yunyao.pages.presenters;

import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ReaderUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.events.UserInfoChangeEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.setting.RealNameAuthenticationActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to RealNameAuthenticationActivity; onInitial and onDestroy are empty, so it
 * keeps no state of its own between calls.
 */
public class AuthenPresenter extends BasePresenter<RealNameAuthenticationActivity> {
    @Override
    public void onInitial() {

    }

    public void faceCompare(String path) {
        getView().showLoading();
        face_compare(path, new StringCallback() {
            @SneakyThrows
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONObject js = jsonObject.getJSONObject("data");
                    // A missing success field counts as a failed comparison.
                    boolean bSuccess = js.optBoolean("success", false);
                    getView().onFaceCompareDone(bSuccess);
                    getView().hideLoading();
                } finally {

                }

            }

            @Override
            public void onError(Response<String> response) {
                // Only the default error handling runs here; the indicator is cleared by onFinish.
                super.onError(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and error, so the indicator is hidden on either
                // path.
                getView().hideLoading();
            }
        });
    }

    private void face_compare(String path, final StringCallback callback) {
        HttpHeaders headers=new HttpHeaders();
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        headers.put("x-gistack-token", token);
        // addCommonHeaders stores the header on the OkGo singleton, so it is also sent with later
        // OkGo requests made anywhere in the app.
        OkGo.getInstance().addCommonHeaders(headers);
        // The tag ties the request to this presenter so OkGo can cancel it by tag; the file goes
        // up as the multipart field "face".
        OkGo.<String>post(AppConfig.Api.face_compare)
                .tag(this)
                .params("face", new File(path))
                .execute(callback);
    }

    /**
     * Returns the LocalMedia's Android Q copy path when it is non-empty, otherwise its plain path.
     * The key must be in the map, or ml is null and the first getter throws NullPointerException.
     */
    private String getPath(HashMap<String, LocalMedia> hashMap, String key) {
        LocalMedia ml = hashMap.get(key);
        String s = ml.getPath();
        if (StringUtil.isNotEmpty(ml.getAndroidQToPath())) {
            return ml.getAndroidQToPath();
        }
        return ml.getPath();
    }

    /**
     * Picks the file for one key in this order: the compressed path if it is non-empty; else the
     * path resolved by ReaderUtils.getRealPathFromUri when the candidate has an extension and a
     * URI scheme; else the raw candidate. The candidate is the real path, or the plain path when
     * the real path is null.
     */
    private String getPath1(HashMap<String, LocalMedia> hashMap, String key) {
        LocalMedia ml = hashMap.get(key);
        String ret = null;
        String custompath = ml.getCompressPath();
        if (!StringUtil.isEmpty(custompath)) {
            ret = custompath;
        } else {
            String path = ml.getPath();
            String ucropPath = ml.getRealPath();
            // A non-null real path takes precedence, and the plain path is examined only when the
            // real path is null.
            if (ucropPath != null) {
                if(ReaderUtils.isFilePathWithExtension(ucropPath)) {
                    Uri outputUri = Uri.parse(ucropPath);
                    Uri outputImageUri = null;
                    if (!TextUtils.isEmpty(outputUri.getScheme())) {
                        ret =  ReaderUtils.getRealPathFromUri(getView().getApplicationContext(), outputUri);
                    }
                }
            } else {
                if(ReaderUtils.isFilePathWithExtension(path)) {
                    Uri outputUri = Uri.parse(path);
                    Uri outputImageUri = null;
                    if (!TextUtils.isEmpty(outputUri.getScheme())) {
                        ret =  ReaderUtils.getRealPathFromUri(getView().getApplicationContext(), outputUri);
                    }
                }
            }
            // Covers both a candidate that was never resolved and a resolver that returned null.
            if (ret == null) {
                ret = ucropPath != null ? ucropPath : path;
            }

        }
        return ret;
    }

    //上传图片
    public void upload_auth_image(HashMap<String, LocalMedia> hashMap, StringCallback callback) {
        // Resolves the front, back and handheld images from the map keys front, back and full,
        // then posts them as three multipart files. All three keys must be present in the map.
        HttpHeaders headers=new HttpHeaders();

        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        headers.put("x-gistack-token", token);
        String path1 = getPath1(hashMap, "front");
        String path2 = getPath1(hashMap, "back");
        String path3 = getPath1(hashMap, "full");

        String picpath1 = getPath(hashMap, "front");
        String picpath2 = getPath(hashMap, "back");
        String picpath3 = getPath(hashMap, "full");

        OkGo.getInstance().addCommonHeaders(headers);
        OkGo.<String>post(AppConfig.Api.upload_auth_img)
                .tag(this)
                .params("front", new File(path1))
                .params("back", new File(path2))
                .params("handheld", new File(path3))
                .execute(callback);
    }

    //身份证实名认证申请
    public void apply_idcard(String idcard, String name, MyStringCallback stringCallback) {
        // Sends token, idcard and fullname as POST params through HttpManager, and the caller's
        // callback receives the outcome. An IOException while issuing the request is only printed,
        // so the callback may never fire.
        HashMap<String, String> params = new HashMap<>();
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        params.put("token", token);
        params.put("idcard", idcard);
        params.put("fullname", name);
        try {
            HttpManager.asyncRequest(AppConfig.Api.apply_idcard, params, stringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success this posts UserInfoChangeEvent. A code of 400 (the default when absent) or a
     * missing succeed=true posts it with false.
     */
    public void updateFullName(String userName) {
        update_fullName(userName, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // Example: {"code":200,"succeed":true} posts true; {"code":200} posts false
                    // because succeed defaults to false; {"succeed":true} posts false because code
                    // then defaults to 400.
                    int code = jsonObject.optInt("code", 400);
                    boolean succeed = jsonObject.optBoolean("succeed", false);
                    if (code == 400 || !succeed) {
                        EventBus.getDefault().post(new UserInfoChangeEvent(false, "text"));
                    } else {
                        EventBus.getDefault().post(new UserInfoChangeEvent(true, "text"));
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed is reported the same way as a rejected update.
                    EventBus.getDefault().post(new UserInfoChangeEvent(false, "text"));
                }
            }
        });
    }

    /**
     * Sets the new name on the application's cached User before the request, so the local object
     * changes whatever the server answers. It then posts user.toString() as the multipart field
     * "user", with the token in both the query string and the common header.
     */
    private void update_fullName(String userName, StringCallback callback) {
        User user = null;
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        String api = AppConfig.Api.update_username + "?token=" +token;
        LWApplication app = LWApplication.getInstance();
        user = app.getUser_2();
        user.setFullname(userName);
        HttpHeaders headers=new HttpHeaders();
        headers.put("x-gistack-token", token);
        OkGo.getInstance().addCommonHeaders(headers);
        OkGo.<String>post(api)
                .params("user", user.toString())
                .isMultipart(true)
                .execute(callback);
    }

    @Override
    public void onDestroy() {

    }
}
