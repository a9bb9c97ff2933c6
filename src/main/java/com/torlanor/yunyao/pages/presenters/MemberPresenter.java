/*
 * Loads the current user's VIP information for MembersActivity. getVIPInfo shows the loading
 * indicator and sends a GET to the VIP info endpoint; on a successful reply it turns the data
 * object into a VIPInfo for the view to display. A network error hides the indicator and shows a
 * connection-failure message.
 */
package com.torlanor.yunyao.pages.presenters;

import com.google.gson.Gson;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.VIPInfo;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.me.MembersActivity;

import java.io.IOException;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.json.JSONObject;

public class MemberPresenter extends BasePresenter<MembersActivity> {

    @Override
    public void onInitial() {

    }

    public void getVIPInfo(){
        getView().showLoading();
        getInfo(new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                getView().hideLoading();
                getView().showErrorInfo("网络连接失败");
            }

            @SneakyThrows
            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = new JSONObject(response);
                // A missing or non-boolean success field counts as failure, so the view is not
                // refreshed, but loading is still hidden below.
                if (jsonObject.optBoolean("success", false)) {
                    String dataJson = jsonObject.getJSONObject("data").toString();
                    Gson gson = new Gson();
                    VIPInfo vipInfo = gson.fromJson(dataJson , VIPInfo.class);
                    getView().refreshData(vipInfo);
                }
                getView().hideLoading();
            }
        });
    }

    private void getInfo(MyStringCallback myStringCallback) {
        String url = AppConfig.Api.vip_info;
        try {
            // The request carries no parameters, and an IOException from starting it is only
            // printed.
            HttpManager.asyncRequest(url, null, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
