/*
 * Loads pages from the mark_favorite endpoint for FavoriteMarkFragment and can post a favorite
 * request for a nature item. getNatureData shows the loading indicator, requests one page, and
 * parses the body generically with Gson into maps. It passes data.rows to the fragment together
 * with the append flag.
 */
package com.torlanor.yunyao.pages.presenters;

import com.google.gson.Gson;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.me.FavoriteMarkFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FavoriteMarkPresenter extends BasePresenter {
    @Override
    public void onInitial() {

    }

    public void getNatureData(int page, boolean isAppend) {
        getView().showLoading();
        getNatureResource(page, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                getView().hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    getView().hideLoading();
                    Gson g = new Gson();
                    // Parsing into Map turns every JSON object into a map and every array into an
                    // ArrayList, so rows reaches the fragment as a list of maps rather than beans,
                    // with numbers as Double.
                    Map map = g.fromJson(response, Map.class);
                    Map data = (Map) map.get("data");
                    // If the body has no data object, data is null and this line throws
                    // NullPointerException out of onResponse; the indicator has already been
                    // hidden.
                    ArrayList list = (ArrayList) data.get("rows");
                    ((FavoriteMarkFragment)getView()).refreshData(list, isAppend);
                } finally {

                }
            }
        });
    }

    /**
     * Only page is sent; unlike the nature list requests, no limit parameter is included.
     */
    private void getNatureResource(int page, MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        try {
            HttpManager.asyncRequest(AppConfig.Api.mark_favorite, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The response and any error are ignored, so the shown list is not reloaded after the post.
     */
    public void postFavorite(String id) {
        natureFavorite(id, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    private void natureFavorite(String id, MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        try {
            HttpManager.asyncRequest(AppConfig.Api.nature_favorite, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
