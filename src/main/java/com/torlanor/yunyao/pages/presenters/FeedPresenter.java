/*
 * Drives the feedback screen's network work. submitFeedback posts the text form through
 * HttpManager and hands the parsed success flag to the view. upload_media picks one file for each
 * usable selected media item, posts them as a multipart form through OkGo and passes the returned
 * media id to the view. Both paths call back into the view held by BasePresenter, so it must still
 * be attached when a response arrives, and network errors only hide its loading indicator. A
 * nested item decoration supplies spacing for a RecyclerView.
 */
package com.torlanor.yunyao.pages.presenters;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.setting.FeedbackActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.json.JSONObject;

public class FeedPresenter extends BasePresenter<FeedbackActivity> {
    private static final String TAG = "FeedPresenter";
    @Override
    public void onInitial() {

    }

    public void submitFeedback(String type, String content, String contact, String id) {
        submit_feedback(type, content, contact, id, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "onError: ");
                // A failed request only clears the loading indicator; onUploadFeed is not called,
                // so the view gets no success or failure result from this path.
                getView().hideLoading();
            }

            // The body is reduced to one boolean: {"success":true} leads to onUploadFeed(true). A
            // missing or non-boolean success key makes getBoolean throw, and @SneakyThrows lets
            // that checked JSONException escape without a throws clause.
            @SneakyThrows
            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "onResponse: " + response);
                JSONObject jsonObject = new JSONObject(response);
                boolean success = jsonObject.getBoolean("success");
                getView().onUploadFeed(success);
            }
        });
    }

    private void submit_feedback(String type, String content, String contact, String id, MyStringCallback Mystringcallback) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("type", type);
        requestParams.put("content", content);
        requestParams.put("contact", contact);
        // The id key goes into the form only when id is non-null and non-empty, so a null or empty
        // id leaves the key out instead of posting an empty value.
        if (id != null) {
            if (!id.isEmpty()) {
                requestParams.put("id", id);
            }
        }
        // A checked IOException from starting the request is caught and printed here, so callers
        // of submit_feedback never see it.
        try {
            HttpManager.asyncRequest(AppConfig.Api.feedback_api, requestParams, Mystringcallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void upload(List<LocalMedia> selectedListMedia) {
        String xgistackToken = (String) PreferencesUtil.get("x-gistack-token", "");

    }

    //上传媒体资源
    public void upload_media(List<LocalMedia> selectedListMedia) {
        String xgistackToken = (String) PreferencesUtil.get("x-gistack-token", "");

        List<File> imgList = new ArrayList<>();
        // Items whose path is null or the literal "placeholder" are skipped and add no file to the
        // upload.
        for (LocalMedia media : selectedListMedia) {
            String path = media.getPath();
            if (path != null && !path.equals("placeholder")) {
                // 压缩后的路径
                LogUtil.i(TAG, "压缩::" + media.getCompressPath());
                // 原图路径
                LogUtil.i(TAG, "原图::" + media.getPath());
                // 裁剪后的路径
                LogUtil.i(TAG, "裁剪::" + media.getCutPath());
                // 是否开启原图
                LogUtil.i(TAG, "是否开启原图::" + media.isOriginal());
                // 原图路径
                LogUtil.i(TAG, "原图路径::" + media.getOriginalPath());
                // 获取真实路径
                LogUtil.i(TAG, "真实路径: " + media.getRealPath());
                // Android Q版本特有返回的字段，此字段有值就用来做上传使用
                LogUtil.i(TAG, "Android Q 特有Path::" + media.getAndroidQToPath());

                // The path is chosen in this order: cut but uncompressed gives the cut path, any
                // compressed item gives the compressed path, and anything else keeps the original
                // path. For example, isCut=true with isCompressed=true fails the first test and
                // takes getCompressPath().
                if (media.isCut() && !media.isCompressed()) {
                    // 裁剪过
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    path = media.getCompressPath();
                } else {
                    // 原图
                    path = media.getPath();
                }
                // A non-empty Android Q path overrides whichever path the branches above chose.
                if (StringUtil.isNotEmpty(media.getAndroidQToPath())) {
                    path = media.getAndroidQToPath();
                }
                File file = new File(path);
                imgList.add(file);
            }
        }

        // Every chosen file is attached under the same form field name "file". Tagging the request
        // with this presenter lets OkGo find or cancel it by that tag.
        OkGo.<String>post(AppConfig.Api.feedback_media)
                .tag(this)
                .isMultipart(true)         // 强制使用 multipart/form-data 表单上传
                .addFileParams("file", imgList)
                .execute(new StringCallback() {
                    @SneakyThrows
                    @Override
                    public void onSuccess(Response<String> response)
                    {
                        Log.d(TAG, "onSuccess: " + response.body());
                        // The body must hold a data object whose id is a JSON string, because the
                        // cast fails on any other type. An empty id means onUploadMedia is not
                        // called.
                        JSONObject object = new JSONObject(response.body());
                        JSONObject jsonObject = object.getJSONObject("data");
                        String mediaId = (String) jsonObject.get("id");
                        Log.d(TAG, "onSuccess: " + mediaId);
                        if (StringUtil.isNotEmpty(mediaId)){
                            getView().onUploadMedia(mediaId);
                        }
                    }

                    @Override
                    public void onError(Response<String> response)
                    {
                        super.onError(response);
                        Log.d(TAG, "onError: " + response);
                        getView().hideLoading();
                    }

                    // onFinish also hides the loading indicator, so the view is cleared after a
                    // successful upload as well as after onError.
                    @Override
                    public void onFinish()
                    {
                        super.onFinish();
                        getView().hideLoading();
                        Log.d(TAG, "onFinish: ");
                    }
                });
    }



    /**
     * Gives every item a gap of space pixels above it and to its left and leaves right and bottom
     * at zero. With space=10, each cell is offset 10 px from the top and the left.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.left = space;
        }

    }

    @Override
    public void onDestroy() {

    }
}
