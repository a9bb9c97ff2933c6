/*
 * Fetches cloud drive prices for PanActivity. getWangPanList issues a parameterless GET through
 * wangPanList, parses a successful body with Gson into PanPrice and hands its pan data to the
 * view. Errors are ignored, so the view is updated only when the server reports success.
 */
package com.torlanor.yunyao.pages.presenters;

import com.google.gson.Gson;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.PanPrice;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.me.PanActivity;

import java.io.IOException;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.json.JSONObject;

/**
 * @Decription 我的网盘
 */
public class PanPresenter extends BasePresenter<PanActivity> {


    public void getWangPanList() {
        wangPanList(new MyStringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
            }

            // @SneakyThrows lets the checked JSONException from new JSONObject escape the callback
            // without a throws clause, so a malformed body throws out of onResponse.
            @SneakyThrows
            @Override
            public void onResponse(String response, int i) {
                JSONObject jsonObj = new JSONObject(response);
                Gson gson = new Gson();
                PanPrice p = gson.fromJson(jsonObj.toString(), PanPrice.class);

                if (p.isSuccess()) {
                    // Skips the update when getView returns null by the time the response arrives.
                    if (getView() != null) {
                        getView().refreshData(p.getData().getPan());
                    }
                }
            }

        });
    }

    /**
     * 获取网盘价格
     * @param callback
     */
    private void wangPanList(MyStringCallback callback) {

        try {
            HttpManager.asyncRequest(AppConfig.Api.wangpan_list, null, callback, HttpManager.HttpType.GET);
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
