/*
 * Loads pages of result rows for YunCXResultListActivity. getData shows loading, then
 * getNatureResource sends a GET with page, orderBy, the current user's id and a limit of 10. On
 * success the body is parsed as YxcResultResp and its rows go to the view together with isAppend.
 * Both outcomes hide loading first.
 */
package com.torlanor.yunyao.pages.yunchaxun.presenters;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.YxcResultResp;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.yunchaxun.YunCXResultListActivity;

import java.util.HashMap;
import java.util.Map;

public class YunchaxunresultListPresenter extends BasePresenter<YunCXResultListActivity> {


    /**
     * isAppend is passed unchanged to refreshData so the view decides whether rows are appended or
     * replace the list.
     */
    public void getData(final int pageIndex, final boolean isAppend, final String orderBy) {
        getView().showLoading();
        this.getNatureResource(orderBy, pageIndex, new MyOkgoStringCallback() {

            @Override
            public void onError(Response<String> response) {
                // Super runs first so the base callback's own error handling still happens before
                // loading is hidden.
                super.onError(response);
                getView().hideLoading();
            }

            @Override
            protected void onMySuccess(Response<String> response) {
                getView().hideLoading();
                YxcResultResp resultResp = MyJsonUtils.parseObject(response.body(), YxcResultResp.class);
                // With no data or no rows the view is left unchanged; loading was already hidden
                // above.
                if (resultResp.getData() == null || resultResp.getData().rows == null) {
                    return;
                }
                getView().refreshData(resultResp.getData().rows, isAppend);
            }
        });
    }


    private void getNatureResource(String orderBy, int currentPageIndex, MyOkgoStringCallback callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(currentPageIndex));
        params.put("limit", String.valueOf(10));
        // The page size sent is fixed at 10, and the user id is read from the application's
        // current user when the request is built.
        OkGo.<String>get(AppConfig.Api.statistics_list)
                .tag(this)
                .params("page", String.valueOf(currentPageIndex))
                .params("orderBy", orderBy)
                .params("userId", LWApplication.getInstance().getUser_2().getId())
                .params("limit", String.valueOf(10))
                .execute(callBack);
    }

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
