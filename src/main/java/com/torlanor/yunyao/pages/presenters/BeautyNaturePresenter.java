/*
 * Loads paged nature items for BeautyNatureActivity and sends like, favorite and media-URL
 * requests, all through HttpManager with MyStringCallback. getNatureData shows the loading
 * indicator, requests one page with a fixed limit of 10, parses the result array into
 * BeautyNatureBean objects with Gson, and hands them to the activity together with the append
 * flag. The like and favorite callbacks do nothing with the response, so those calls act only on
 * the server side.
 */
package com.torlanor.yunyao.pages.presenters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.BeautyNatureBean;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.me.BeautyNatureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import lombok.SneakyThrows;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Extends the raw BasePresenter, so the view is cast to BeautyNatureActivity wherever refreshData
 * is needed.
 */
public class BeautyNaturePresenter extends BasePresenter {
    @Override
    public void onInitial() {

    }

    /**
     * Posts the id to the get_url endpoint and reads result.url from the reply. A reply without a
     * result object leaves obj null, and optString then throws NullPointerException.
     */
    public void getRealMediaURL(String id) {
        realMediaURL(id, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @SneakyThrows
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject obj = jsonObject.optJSONObject("result");
                    String url = obj.optString("url");
                } finally {

                }
            }
        });
    }

    /**
     * isAppend is not part of the request; it is only forwarded to refreshData with the parsed
     * list.
     */
    public void getNatureData(int page, boolean isAppend) {
        getView().showLoading();
        getNatureResource(page, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // An error only hides the indicator and leaves the shown list unchanged.
                getView().hideLoading();
            }

            @SneakyThrows
            @Override
            public void onResponse(String response, int id) {
                try {
                    // The indicator is hidden before parsing, so a malformed body still clears it
                    // while its JSONException escapes through @SneakyThrows.
                    getView().hideLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getJSONArray("result").toString();
                    Gson gson = new Gson();
                     // The TypeToken keeps the generic element type, so Gson builds
                     // BeautyNatureBean instances instead of maps.
                     ArrayList<BeautyNatureBean> list = gson.fromJson(data, new TypeToken<ArrayList<BeautyNatureBean>>() {}.getType());

                    ((BeautyNatureActivity)getView()).refreshData(list, isAppend);
                } finally {

                }
            }
        });
    }

    private void getNatureResource(int page, MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // The page size is fixed at 10 items per request.
        params.put("limit", String.valueOf(10));
        try {
            HttpManager.asyncRequest(AppConfig.Api.beauty_nature, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the response and any error are ignored, so the shown list is not refreshed after
     * favoriting.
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

    /**
     * Like postFavorite, this ignores the reply and does not refresh the list.
     */
    public void postLike(String id) {
        natureLike(id, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }

    private void natureLike(String id, MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        try {
            HttpManager.asyncRequest(AppConfig.Api.nature_like, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so that callers can supply their own callback; getRealMediaURL wraps it with one that
     * reads result.url.
     */
    public void realMediaURL(String id, MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        try {
            HttpManager.asyncRequest(AppConfig.Api.get_url, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
