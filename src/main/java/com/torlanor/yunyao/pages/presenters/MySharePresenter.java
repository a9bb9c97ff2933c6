/*
 * Loads the user's share list one page at a time for MyShareActivity. get_share_list shows the
 * loading state, and share_list sends a GET with the page number and a page size. The callback
 * hides loading on both outcomes, and on success it hands the view the caller's append flag.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.me.MyShareActivity;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * @Decription 我的分享
 */
public class MySharePresenter extends BasePresenter<MyShareActivity> {

    /**
     * isAppend is captured by the anonymous callback and only read when the response arrives, so
     * the same call can either extend or replace the view's list.
     */
    public void get_share_list(final int page, final boolean isAppend) {

        getView().showLoading();

        share_list(page, new MyStringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {

                getView().hideLoading();
            }

            @Override
            public void onResponse(String response, int i) {

                getView().hideLoading();
                getView().refreshData(null, isAppend);
            }
        });
    }

    /**
     * 我的分享
     * @param page
     * @param callback
     */
    public void share_list(int page, MyStringCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // The page size is fixed at ten; both values are sent as text because the parameter map
        // holds strings only.
        params.put("limit", "10");

        try {
            HttpManager.asyncRequest(AppConfig.Api.my_share_list, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
