/*
 * Loads a mark list from the server and hands it to ProofListActivity. getProofList sends a stored
 * token as a request header on a GET call; on success it parses the body into MyMarkListResp and
 * passes that response's result list to the view's refreshData.
 */
package com.torlanor.yunyao.pages.presenters;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.setting.ProofListActivity;

import java.util.List;

public class ProofListPresenter extends BasePresenter<ProofListActivity>{
    private static final String TAG = "ProofListPresent";
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    public void getProofList() {
        // The token is read from preferences on each call, so a value saved after this presenter
        // was created is still used.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);
        getView().showLoading();
        // Asks for page 1 with a limit of 10000, so the whole list comes back in one response
        // rather than page by page.
        OkGo.<String>get(AppConfig.Api.annotation_juzheng_mark)
                .headers(headers)
                .params("page", "1")
                .params("limit", "10000")
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        MyMarkListResp objectObj = MyJsonUtils.parseObject(response.body(),MyMarkListResp.class);
                        List<DataItem> result = objectObj.getResult();
                        getView().refreshData(result);
                    }
                });
    }
}
