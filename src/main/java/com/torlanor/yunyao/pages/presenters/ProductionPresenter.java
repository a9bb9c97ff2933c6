/*
 * Serves the works screen: deleting a work by id and loading pages of nature data. Deletion sends
 * a DELETE to the work_delete URL with the id appended, then reports that id to the view. Loading
 * sends an OkGo GET with a fixed page size of 10, parses the result array into BeautyNatureBean
 * items and passes them on together with the isLoadMore flag.
 */
package com.torlanor.yunyao.pages.presenters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.BeautyNatureBean;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.me.ProductionActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.json.JSONObject;

public class ProductionPresenter extends BasePresenter<ProductionActivity> {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 删除作品
     */
    public void delete_work(String id) {
        // Copied into a final local because, inside onResponse, the name id refers to the
        // callback's int parameter, not the work id.
        final String mID = id;
        // For example, id 42 becomes work_delete + "/42".
        String url = AppConfig.Api.work_delete + "/" + id;
        try {
            HttpManager.asyncRequest(url, null, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    // Any response counts as success; the body is not checked.
                    getView().onDeleteWorkSuccess(mID);
                }
            }, HttpManager.HttpType.DELETE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取生态数据列表
     *
     * @param page
     * @param isLoadMore
     */
    public void getNatureData(int page, final boolean isLoadMore) {
        // Hidden in onMySuccess and in onError.
        getView().showLoading();
        getNatureResource(page, new MyOkgoStringCallback() {

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                getView().hideLoading();
            }

            @SneakyThrows
            @Override
            protected void onMySuccess(Response<String> res) {
                // Hidden before parsing, so a body without a result array still clears the
                // indicator.
                getView().hideLoading();
                JSONObject responseJson = new JSONObject(res.body());
                String jsonString = responseJson.getJSONArray("result").toString();
                ArrayList<BeautyNatureBean> natureBeans = new Gson().fromJson(jsonString, new TypeToken<ArrayList<BeautyNatureBean>>() {
                }.getType());
                // isLoadMore is passed through unchanged from the caller.
                getView().refreshData(natureBeans, isLoadMore);
            }
        });
    }

    /**
     * 获取生态数据
     *
     * @param page
     * @param myOkgoStringCallback
     */
    private void getNatureResource(int page, MyOkgoStringCallback myOkgoStringCallback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("page", String.valueOf(page));
        param.put("limit", String.valueOf(10));
        // page and limit go as query parameters, and limit is fixed at 10 for every page.
        OkGo.<String>get(AppConfig.Api.work_list)
                .params("page", String.valueOf(page))
                .params("limit", String.valueOf(10))
                .execute(myOkgoStringCallback);

    }

}
