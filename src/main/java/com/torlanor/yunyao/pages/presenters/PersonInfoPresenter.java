/*
 * Runs the profile screen's server calls: fetching the avatar as Base64 text and decoding it to a
 * Bitmap, uploading a new avatar file, and changing the full name. Each request reads the token
 * stored under "x-gistack-token" in preferences. The avatar fetch goes through HttpManager with a
 * MyStringCallback, while the upload and the name change use OkGo directly with its
 * StringCallback, showing loading first and hiding it in their callbacks.
 */
package com.torlanor.yunyao.pages.presenters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.setting.PersonInfoActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Decription 个人信息
 */
public class PersonInfoPresenter extends BasePresenter<PersonInfoActivity> {

    private static final String TAG = "PersonInfoPresenter";

    /**
     * 获取头像
     */
    public void getHeaderPic() {

        getHeaderPic(new MyStringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                Log.d(TAG, "onError: ");
            }

            @SneakyThrows
            @Override
            public void onResponse(String response, int i) {
                Log.d(TAG, "onResponse: " + response);
                JSONObject jsonObject = new JSONObject(response);
                // code must be the JSON string "200" here. get throws when the key is missing and
                // the cast fails for a numeric code, and @SneakyThrows lets either exception
                // escape onResponse.
                String code = (String) jsonObject.get("code");
                boolean the_succeed = jsonObject.getBoolean("succeed");
                String header = jsonObject.optString("content");
                if (code.equals("200") && the_succeed) {
                    if (StringUtil.isNotEmpty(header)) {
                        // Only the text after the first comma is Base64-decoded.
                        String mBitmapString = header.substring(header.indexOf(",") + 1);
                        byte[] bytes = Base64.decode(mBitmapString,Base64.DEFAULT);
                        // BitmapFactory returns null for bytes that are not a decodable image, and
                        // that null is passed to the view as it is.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);

                        getView().onGetPic(bitmap);
                    }
                }
            }
        });
    }

    private void getHeaderPic(final MyStringCallback callback) {

        HashMap<String, String> map = new HashMap<>();
        map.put("token", (String) PreferencesUtil.get("x-gistack-token", ""));
        try {
            HttpManager.asyncRequest(AppConfig.Api.get_pic, map, callback,HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传头像
     * @param mFilePath
     */
    public void upload_pic(final String mFilePath) {

        getView().showLoading("上传中...");

        upload_pic(new File(mFilePath), new StringCallback() {
            @SneakyThrows
            @Override
            public void onSuccess(Response<String> response) {

                // 返回内容不是 JSON 时直接结束加载
                if (!(response.body().startsWith("{") | response.body().startsWith("["))) {
                    getView().hideLoading();
                    return;
                }
                JSONObject jsonObject = new JSONObject(response.body());
                // optInt accepts 200 sent as a number or as a numeric string; a missing or
                // unparsable code gives 0, which counts as failure.
                int the_code = jsonObject.optInt("code", 0);
                boolean the_succeed = jsonObject.optBoolean("succeed", false);
                String the_detail = jsonObject.optString("detail", "");
                if (the_code == 200 && the_succeed) {

                    getView().onHeaderPicUpload(true, the_detail);
                    // After success the header image is loaded from the local file that was just
                    // sent, not fetched again from the server.
                    Glide.with(getView()).load(mFilePath).into(getView().infoHeaderImage);

                } else {

                    getView().onHeaderPicUpload(false, the_detail);
                }

                getView().hideLoading();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

                getView().onHeaderPicUpload(false, "上传错误");
                getView().hideLoading();
            }
        });
    }

    /**
     * 上传头像
     * @param headerPic
     * @param callback
     */
    private void upload_pic(File headerPic, StringCallback callback) {

        // The token goes in the URL's query string; with no saved token the default "" gives an
        // empty token parameter.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        String url = AppConfig.Api.upload_header_pic;
        url = url + "?token=" + token;


        PostRequest request = OkGo.post(url);
        request.tag(this);
        // 文件上传时,强制使用 multipart/form-data表单上传
        request.isMultipart(true);

        request.params("file", headerPic); // 添加上传的文件
        request.execute(callback);
    }



    /**
     * 上传头像
     * @param headerPic
     * @param callback
     */
    public void upload_pic(File headerPic, MyStringCallback callback) {

        HashMap map = new HashMap<>();
        map.put("file", headerPic);
        map.put("token", (String) PreferencesUtil.get("x-gistack-token", ""));

        try {
            HttpManager.asyncRequest(AppConfig.Api.upload_pic, map, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void updateFullName(String fullName) {
        getView().showLoading();
        update_fullName(fullName, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.d(TAG, "onSuccess: "+response.body());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.body());
                } catch (JSONException e) {
                    Log.e(TAG, "onSuccess: invalid response", e);
                    getView().hideLoading();
                    getView().showToast("修改失败");
                    return;
                }
                // A missing code falls back to 400 and a missing succeed to false, so an
                // incomplete reply counts as failure.
                int the_code = jsonObject.optInt("code", 400);
                boolean the_succeed = jsonObject.optBoolean("succeed", false);
                String the_detail = jsonObject.optString("detail", "");

                // The server's detail is shown whether or not the change succeeded;
                // onUpdateFullName runs only on success.
                getView().showToast(the_detail);
                getView().hideLoading();
                if (the_code == 200 && the_succeed) {
                    getView().onUpdateFullName();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.d(TAG, "onError: "+response.body());
                getView().hideLoading();
            }
        });
    }

    private void update_fullName(String fullName, StringCallback callback) {

        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        String url = AppConfig.Api.update_username;
        url = url + "?token=" + token;

        // setFullname changes the User object held by LWApplication itself, and it does so before
        // the request is sent; the form field is that object's toString.
        User user = LWApplication.getInstance().getUser_2();
        user.setFullname(fullName);

        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);
        // addCommonHeaders registers the token on the shared OkGo instance, so every later OkGo
        // request carries this header too, not only this one.
        OkGo.getInstance().addCommonHeaders(headers);

        Log.d(TAG, "update: "+user.toString());

        PostRequest request = OkGo.post(url);
        request.params("user", user.toString(), new boolean[0]);
        // 强制使用 multipart/form-data表单上传
        request.isMultipart(true);
        request.execute(callback);

    }

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
