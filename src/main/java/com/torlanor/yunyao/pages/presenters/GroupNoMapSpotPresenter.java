/*
 * Runs the requests behind a group's no-map mark list and turns their replies into view updates.
 * Loading the list sends a GET whose page and limit come from the attached view's params map. The
 * reply's "data" array is parsed into MapspotResp objects and passed to refreshData. Deleting a
 * mark sends an OkGo DELETE and, on success, asks the view to reload through loadData. Favoriting
 * posts the mark id with a header value read from preferences. Both list and delete show the
 * view's loading indicator before the request and hide it in their callbacks.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.MapspotResp;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.GroupNoMapSpotActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoMapSpotPresenter extends BasePresenter<GroupNoMapSpotActivity> {
    private static final String TAG = "GroupNoMapSpotPresenter";

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {
    }

    public void loadGroupMarkAchieve(String type, String groupId, String achieve,int offset) {
        // getView() is dereferenced here without a check, so this must be called while a view is
        // attached; the matching hideLoading happens in both callbacks below.
        getView().showLoading();
        getGroupMarkAchieve(type, groupId, achieve,offset,
                new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The view can be detached while the request is in flight, so this returns
                        // before touching it.
                        if(getView() == null) return;
                        getView().hideLoading();
                    }

                    @Override
                    public void onResponse(String result, int id) {
                        if(getView() == null) return;
                        getView().hideLoading();
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(result);
                            // getJSONArray throws JSONException if "data" is absent or not an
                            // array, and the catch below rethrows that unchecked, so it leaves the
                            // callback.
                            String data = jsonObj.getJSONArray("data").toString();
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds MapspotResp objects rather than generic maps.
                            ArrayList<MapspotResp> groupMarkAchieveList =
                                    gson.fromJson(data, new TypeToken<ArrayList<MapspotResp>>() {
                                    }.getType());
                            getView().refreshData(groupMarkAchieveList);
                        } catch (JSONException e) {
                            throw sneakyThrow(e);
                        }
                    }
                });
    }

    private void getGroupMarkAchieve(String type, String groupId, String achieve,
                                     int offset, MyStringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        params.put("achieve", achieve);
        params.put("offset", String.valueOf(offset));
        // Paging is not passed in but read from the view's params map, so the view must hold
        // "page" and "limit" entries before loading.
        params.put("page", String.valueOf(getView().params.get("page")));
        params.put("limit", String.valueOf(getView().params.get("limit")));
        try {
            // A failing asyncRequest is printed and not passed on to the caller.
            HttpManager.asyncRequest(AppConfig.Api.group_markAchieve, params, callback,
                    HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteMapSpotMark(String id) {
        getView().showLoading();
        deleteMarkAchieve(id, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                getView().hideLoading();
                Log.d(TAG, "onSuccess: " + response.body());
                // A successful delete triggers a full reload, so the list shows the removal
                // without editing it locally.
                getView().loadData();
            }

            @Override
            public void onError(Response<String> response) {
                // Calling super keeps OkGo's default error handling before the loading indicator
                // is hidden.
                super.onError(response);
                getView().hideLoading();
                Log.d(TAG, "onError: " + response.body());
            }
        });
    }

    private void deleteMarkAchieve(String markId, StringCallback stringCallback) {
        // The id is concatenated straight into the URL as the mark_id query parameter, and
        // tag(this) groups the request under this presenter so it can be cancelled by tag.
        OkGo.<String>delete(AppConfig.Api.group_mark_delete2 + "?mark_id=" + markId)
                .tag(this)
                .execute(stringCallback);
    }

    public void favorite(String markId) {
        favoriteMark(markId, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jo = null;
                try {
                    // A body that is not a JSON object throws JSONException, which is rethrown
                    // unchecked out of the callback.
                    jo = new JSONObject(response.body());
                    jo.optBoolean("success", false);
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    private void favoriteMark(String markId, StringCallback stringCallback) {
        // Falls back to "" when no value is stored, so the header is always present, possibly
        // empty.
        String  token = (String) PreferencesUtil.get("x-gistack-token", "");
        OkGo.<String>post(AppConfig.Api.no_map_favorite)
                .headers("x-gistack-token", token)
                .tag(this)
                .params("id", markId)
                .execute(stringCallback);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
