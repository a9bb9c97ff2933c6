/*
 * Presenter for the group member list screen. Its request method sends an asynchronous PUT with
 * the given parameters to the group_addmuser endpoint and hands the reply to the caller's
 * callback.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.GroupMUserListActivity;

import java.io.IOException;
import java.util.HashMap;

public class GroupMUserPresenter extends BasePresenter<GroupMUserListActivity> {

    private static final String TAG = "GroupMUserPresenter";

    @Override
    public void onInitial() {

    }

    public void removeMGroup() throws IOException {

    }

    public void removeAdmin(HashMap<String, Object> params, MyStringCallback callback) {

        try {
            // An IOException thrown while starting the request is only printed here.
            HttpManager.asyncRequest(AppConfig.Api.group_addmuser, params, callback, HttpManager.HttpType.PUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }




    @Override
    public void onDestroy() {

    }

}
