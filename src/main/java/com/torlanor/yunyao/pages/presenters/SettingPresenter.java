/*
 * Sends the logout request for SettingActivity. It is a POST to the logout API with an empty
 * tokenId parameter, and its success body is ignored, so the view is not told the result.
 */
package com.torlanor.yunyao.pages.presenters;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.SettingActivity;

public class SettingPresenter extends BasePresenter<SettingActivity> {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 注销接口
     */
    public void logout() {
        OkGo.<String>post(AppConfig.Api.logout)
                .params("tokenId", "")
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {

                    }
                });
    }

}
