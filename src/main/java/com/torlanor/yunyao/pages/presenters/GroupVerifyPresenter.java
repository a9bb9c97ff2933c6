/*
 * Sends group verification requests through HttpManager to the same verify_url, logging the
 * parameters first. A new application is sent as JSON by POST, and the query for pending
 * verifications is sent by GET.
 */
package com.torlanor.yunyao.pages.presenters;

import com.socks.library.KLog;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;

import java.io.IOException;
import java.util.HashMap;

public class GroupVerifyPresenter extends BasePresenter{
    private static final String TAG = "GroupCreatePresenter";
    @Override
    public void onInitial() {
    
    }
    
    @Override
    public void onDestroy() {
    
    }
    /**
     * 提交验证申请
     */
    public void applyVerify(HashMap hashMap, MyStringCallback myStringCallback) {
        try {
            KLog.e(MyJsonUtils.toJSONString(hashMap));
            // An IOException from HttpManager is only printed, so the caller's callback gets no
            // notice from here.
            HttpManager.asyncRequest(AppConfig.Api.verify_url, hashMap, myStringCallback, HttpManager
                    .HttpType.POST_JSON);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 查询待审核的验证消息
     */
    public void getVerifyList(HashMap hashMap, MyStringCallback myStringCallback) {
        try {
            KLog.e(MyJsonUtils.toJSONString(hashMap));
            HttpManager.asyncRequest(AppConfig.Api.verify_url, hashMap, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
}
