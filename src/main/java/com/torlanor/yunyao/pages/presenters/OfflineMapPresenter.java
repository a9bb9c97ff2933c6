/*
 * Wraps the offline map pack endpoints for adding, listing, deleting and updating status. Each
 * method sends the caller's parameter map through HttpManager using a different request type: JSON
 * POST, GET, DELETE and PUT. The presenter holds no state and declares no view type, so results
 * reach the caller only through the MyStringCallback it passes in.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;

import java.io.IOException;
import java.util.HashMap;

/**
 * @Decription 离线地图
 */
public class OfflineMapPresenter extends BasePresenter {

    /**
     * 添加离线地图
     * @param params
     * @param callback
     */
    public void addOfflineMap(HashMap params, MyStringCallback callback) {

        // An IOException is caught and printed, not rethrown, so the caller gets no return value
        // or exception telling it the request could not be started; the same holds for the three
        // methods below.
        try {
            HttpManager.asyncRequest(AppConfig.Api.add_offlinemap_pack, params, callback,HttpManager.HttpType.POST_JSON);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取离线地图列表
     * @param params
     * @param callback
     */
    public void getOfflineMapList(HashMap params, MyStringCallback callback) {

        try {
            HttpManager.asyncRequest(AppConfig.Api.add_offlinemap_list, params, callback,HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteOfflineMap(HashMap params, MyStringCallback callback) {

        try {
            HttpManager.asyncRequest(AppConfig.Api.add_offlinemap_delete, params, callback,HttpManager.HttpType.DELETE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void updateStatusMap(HashMap params, MyStringCallback callback) {

        try {
            HttpManager.asyncRequest(AppConfig.Api.add_offlinemap_status, params, callback,HttpManager.HttpType.PUT);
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
