/*
 * Presenter that loads one page of 3D results. getData shows the view's loading state and sends a
 * POST with a stored token header. When the response arrives, it hides the loading state and hands
 * the "data.rows" array to the view together with the caller's isAppend flag. The page number is
 * written into the view's own httpParams map, so any other parameters the view stored there go
 * with every request.
 */
package com.torlanor.yunyao.pages.presenters;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.ThreeDResultListActivity;

public class ThreeDresultListPresenter extends BasePresenter<ThreeDResultListActivity> {
    @Override
    public void onInitial() {

    }
    @Override
    public void onDestroy() {

    }

    /**
     * hideLoading is called in onMySuccess and in onError. isAppend is passed through to the view unchanged.
     */
    public void getData(int page, boolean isAppend, String orderBy) {
        getView().showLoading();
        getNatureResource(orderBy, page, new MyOkgoStringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (getView() != null) {
                    getView().hideLoading();
                }
            }

            @Override
            protected void onMySuccess(Response<String> response) {
                if (getView()!=null){
                    getView().hideLoading();
                }
                // If the body has no "data" object, refreshData is not called and the view keeps
                // its current list. The body is parsed once for this check and again to read the
                // rows.
                if (null != MyJsonUtils.parseObject(response.body()).getJSONObject("data")) {
                    JSONArray jsonArray = MyJsonUtils.parseObject(response.body()).getJSONObject("data").getJSONArray("rows");
                    if (getView() != null)
                        getView().refreshData(jsonArray.toList(JSONObject.class), isAppend);
                }
            }
        });
    }

    private void getNatureResource(String orderBy, int pagenumber, MyOkgoStringCallback myOkgoStringCallback) {
        // Mutates the view's shared map, so the page value stays there after the call.
        getView().httpParams.put("page",pagenumber);
        KLog.e(getView().httpParams);
        // When no token has been stored, the header is sent with an empty value.
        String token = (String) PreferencesUtil.get("x-gistack-token","");
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token",token);
        // Tagging with the presenter groups the request under this object in OkGo, so it can be
        // addressed by that tag later.
        OkGo.<String>post(AppConfig.Api.three_d_list)
                .headers(headers)
                .tag(this)
                .params(getView().httpParams)
                .execute(myOkgoStringCallback);
    }
}
