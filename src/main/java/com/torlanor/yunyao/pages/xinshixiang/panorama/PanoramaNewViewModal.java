/*
 * Asks the server for a panorama URL by filename with an asynchronous GET request. The request
 * carries the stored token and the filename. The JSON response is read for a "success" flag, and
 * only when that flag is true is the "data" string read.
 */
package com.torlanor.yunyao.pages.xinshixiang.panorama;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson2.JSONObject;
import com.socks.library.KLog;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.mvp.BaseViewModal;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PanoramaNewViewModal extends BaseViewModal {

    public MutableLiveData<List<DataItem>> fileListData = new MutableLiveData<>();
    public void getPanoURL(String filename) {
        Map<String, String> paraMap = new HashMap<>();
        // The token is read from stored preferences under the gistack token key; the caller does
        // not supply it.
        paraMap.put("token", (String) PreferencesUtil.get("x-gistack-token", ""));
        paraMap.put("filename", filename);
        try {
            KLog.e(MyJsonUtils.toJSONString(paraMap));
            // The callback runs later; getPanoURL itself returns as soon as the request is queued.
            HttpManager.asyncRequest(AppConfig.Api.get_pano_url, paraMap, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    JSONObject jsonObject = MyJsonUtils.parseObject(response);
                    Boolean success = jsonObject.getBoolean("success");
                    // The "data" field is read only when the server reports success.
                    if (success) {
                        String data = jsonObject.getString("data");
                        StringUtil.isNotEmpty(data);
                    }
                }
            }, HttpManager.HttpType.GET);
        } catch (IOException e) {
            // Only an IOException thrown while starting the request lands here; failures after
            // that reach the callback's onError instead.
            e.printStackTrace();
        }
    }
}
