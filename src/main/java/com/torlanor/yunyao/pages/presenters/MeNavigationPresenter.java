/*
 * Joins groups for the me navigation screen through the shared HTTP layer. joinGroup chains two
 * requests: it checks the invite code with a GET, and only when that check succeeds with a
 * non-empty result id does it POST the id to add the user, then shows a success or failure toast.
 * joinMgroup posts a management-group id as JSON and, on success, shows a toast and posts
 * GroupChangeEvent("createM") on the event bus. Network errors print the stack trace and hide the
 * view's loading indicator.
 */
package com.torlanor.yunyao.pages.presenters;

import android.widget.Toast;

import com.google.gson.Gson;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.CheckCodeResp;
import com.torlanor.yunyao.model.events.GroupChangeEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.MeNavigationViewFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MeNavigationPresenter extends BasePresenter<MeNavigationViewFragment> {

    @Override
    public void onInitial() {

    }

    public void joinGroup(String code) {
        HashMap<String, String> info = new HashMap<>();
        info.put("code", code);
        checkGroupCode(info, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                getView().hideLoading();
            }

            // @SneakyThrows lets the checked JSONException from parsing leave this callback
            // without a throws clause.
            @SneakyThrows
            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = new JSONObject(response);
                Gson gson = new Gson();
                // Parsing into a JSONObject first makes non-object text fail before Gson maps the
                // reply onto CheckCodeResp.
                CheckCodeResp checkCodeResp = gson.fromJson(jsonObject.toString(), CheckCodeResp.class);

                // When the check fails, has no result, or has an empty id, no second request is
                // sent and this callback does nothing more.
                if (checkCodeResp.isSuccess() && checkCodeResp.getResult() != null) {
                    String id1 = checkCodeResp.getResult().getId();
                    if (StringUtil.isNotEmpty(id1)) {
                        HashMap<String, String> info = new HashMap<>();
                        info.put("id", id1);
                        addGroupUser(info, new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                getView().hideLoading();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                getView().hideLoading();
                                // The Gson instance from the outer callback is reused to read the
                                // add-user reply as a generic map.
                                Map<String, Object> result = gson.fromJson(response, Map.class);
                                // The join counts as successful only when success is true and
                                // result is not the text false. For example, a reply with success
                                // true and result false gives the failure toast, because Gson
                                // reads false as a Boolean whose string form is false.
                                if ((boolean) result.get("success") && !result.get("result").toString().equals("false")) {
                                    Toast.makeText(getView().getContext(), "加入队伍成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getView().getContext(), "加入队伍失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public void joinMgroup(String mid) {
        HashMap<String, String> info = new HashMap<>();
        info.put("mid", mid);
        String url = AppConfig.Api.mgroup_addadmin_api;
        try {
            HttpManager.asyncRequest(url, info, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    getView().hideLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    getView().hideLoading();
                    Gson gson = new Gson();
                    Map<String, Object> resp = gson.fromJson(response, Map.class);
                    // Only a true success flag shows the toast and posts the group change; any
                    // other reply just hides loading.
                    if ((Boolean) resp.get("success")) {
                        Toast.makeText(getView().getContext(), "加入管理队伍成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new GroupChangeEvent("createM"));
                    }
                }
            }, HttpManager.HttpType.POST_JSON);
        } catch (IOException e) {
            getView().hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * An IOException from starting the request is caught and printed here and is not passed to the
     * given callback.
     */
    public void checkGroupCode(HashMap<String, String> info, MyStringCallback myStringCallback) {
        String url = AppConfig.Api.group_list_api;
        try {
            HttpManager.asyncRequest(url, info, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the plain POST type, while joinMgroup sends POST_JSON.
     */
    public void addGroupUser(HashMap<String, String> info, MyStringCallback myStringCallback) {
        String url = AppConfig.Api.group_adduser;
        try {
            HttpManager.asyncRequest(url, info, myStringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }


}
