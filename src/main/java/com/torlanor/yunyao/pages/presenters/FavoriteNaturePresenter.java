/*
 * Lists favorited nature items for FavoriteNatureFragment and reloads the first page after a
 * favorite is posted. The list GET and the favorite POST both target the nature_favorite endpoint
 * and differ only in HTTP method and parameters. Each list response is parsed with Gson into
 * generic maps, and only the nested "hunan" object of each result entry is kept, so the fragment
 * receives a list of LinkedTreeMap items.
 */
package com.torlanor.yunyao.pages.presenters;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.me.FavoriteNatureFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FavoriteNaturePresenter extends BasePresenter {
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
                    Map map = g.fromJson(response, Map.class);
                    ArrayList list = (ArrayList) map.get("result");
                    ArrayList<LinkedTreeMap> plist = new ArrayList<LinkedTreeMap>();
                    // Example: result [{hunan:A}, {other:1}, {hunan:B}] yields [A, B]; entries
                    // without a hunan object are skipped rather than added as null.
                    for (int i = 0; i < list.size(); i++) {
                        LinkedTreeMap tm = (LinkedTreeMap) ((LinkedTreeMap)list.get(i)).get("hunan");
                        if (tm != null) {
                            plist.add(tm);
                        }
                    }

                    ((FavoriteNatureFragment)getView()).refreshData(plist, isAppend);
                } finally {

                }
            }
        });
    }

    private void getNatureResource(int page, MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Requests ten items per page.
        params.put("limit", String.valueOf(10));
        try {
            HttpManager.asyncRequest(AppConfig.Api.nature_favorite, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void postFavorite(String id) {
        natureFavorite(id, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // A successful post reloads page 1 with isAppend false, which also shows the
                // loading indicator again.
                getNatureData(1, false);
            }
        });
    }

    private void natureFavorite(String id, MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        try {
            // Same endpoint as the list request but sent as a POST, with the item id as its only
            // parameter.
            HttpManager.asyncRequest(AppConfig.Api.nature_favorite, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
