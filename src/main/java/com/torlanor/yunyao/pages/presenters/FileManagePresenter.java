/*
 * Thin request layer for the file management screen: each method forwards the caller's parameter
 * map and callback to HttpManager and leaves all response handling to that callback.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.me.PanFileManageActivity;

import java.io.IOException;
import java.util.HashMap;

public class FileManagePresenter extends BasePresenter<PanFileManageActivity> {
    //获取文件列表
    public void getPanFileList(HashMap params, MyStringCallback stringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.pan_file_list, params, stringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //删除文件
    public void deleteFile(HashMap params, MyStringCallback stringCallback) {
        // Deletion targets the same endpoint as the listing but uses PUT instead of GET. As in
        // getPanFileList, an IOException is only printed.
        try {
            HttpManager.asyncRequest(AppConfig.Api.pan_file_list, params, stringCallback, HttpManager.HttpType.PUT);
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
