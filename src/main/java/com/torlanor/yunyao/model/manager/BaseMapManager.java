/*
 * Singleton that asks the server for a services list and picks the base map from it. initData
 * clears earlier state, sends the query through servicesQuery and, on response, stores the content
 * list here and on the application object. It then sorts the list with SortClass and keeps the
 * first service with a prop whose code is isbasemap and value is yes. The list and the chosen
 * service can also be read or replaced through the getters and setters.
 */
package com.torlanor.yunyao.model.manager;

import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.SortClass;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class BaseMapManager {

    private List<ServiceQueryResp.ContentBean> xiangqianDataList; // 服务document 接口返回

    /**
     * Null until initData finds a service marked isbasemap=yes; clear resets it to null.
     */
    private ServiceQueryResp.ContentBean mContentBean;

    private BaseMapManager() {
    }

    /**
     * The holder class is loaded when getInstance first touches it, so the instance is created
     * once without explicit locking.
     */
    private static class SingletonHelper {
        private static final BaseMapManager INSTANCE = new BaseMapManager();
    }

    public static BaseMapManager getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public List<ServiceQueryResp.ContentBean> getXiangqianDataList() {
        return xiangqianDataList;
    }

    public void setXiangqianDataList(List<ServiceQueryResp.ContentBean> xiangqianDataList) {
        this.xiangqianDataList = xiangqianDataList;
    }

    public ServiceQueryResp.ContentBean getmContentBean() {
        return mContentBean;
    }

    public void setmContentBean(ServiceQueryResp.ContentBean mContentBean) {
        this.mContentBean = mContentBean;
    }

    public void initData() {
        // Clearing first means a response with no matching service leaves no earlier base map
        // selected.
        clear();
        BaseMapManager.getInstance().servicesQuery("", new MyStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                final ServiceQueryResp serviceQueryResp = MyJsonUtils.parseObject(response, ServiceQueryResp.class);
                xiangqianDataList = serviceQueryResp.getContent();
                // The application object gets the list even when it is null or empty.
                LWApplication.getInstance().setXiangqianDataList(xiangqianDataList);
                if (xiangqianDataList != null && !xiangqianDataList.isEmpty()) {
                    KLog.d("vivi", "xiangqianDataList: " + xiangqianDataList.size());
                    // The list is sorted before scanning; the first service with isbasemap=yes in
                    // sorted order is kept.
                    Collections.sort(xiangqianDataList, new SortClass());
                    for (int i = 0; i < xiangqianDataList.size(); i++) {

                        ServiceQueryResp.ContentBean contentBean = xiangqianDataList.get(i);
                        final List<ServiceQueryResp.ContentBean.PropsBean> propsBeans = contentBean.getProps();

                        // Props that are null or have an empty code are skipped. The first
                        // isbasemap prop with value exactly yes ends the whole callback through
                        // return, so no later service is examined.
                        for (int j = 0; j < propsBeans.size(); j++) {
                            ServiceQueryResp.ContentBean.PropsBean propsBean = propsBeans.get(j);
                            if (propsBean != null && StringUtil.isNotEmpty(propsBean.getCode())) {

                                if ("isbasemap".equals(propsBean.getCode())) {
                                    if (StringUtil.isNotEmpty(propsBean.getValue()) && propsBean.getValue().equals("yes")) {
                                        LWApplication.getInstance().setContentBean(contentBean);
                                        mContentBean = contentBean;
                                        KLog.d("vivi", "isbasemap: " + contentBean.getResturl());
                                        return;
                                    }
                                }

                            }
                        }

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * keyWord is appended as the token query parameter; initData passes an empty string. An
     * IOException while issuing the request is printed and not rethrown.
     */
    public void servicesQuery(String keyWord, MyStringCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // Fixed JSON bodies: p sets n to 1000, and data asks for props to be shown and filters by
        // a servicetype prop equal to xq.
        map.put("p", "{\"n\":1000}");
        map.put("data", "{\"showprops\":true,\"props\":[{\"code\":\"servicetype\",\"value\":\"xq\",\"exists\":true}]}");

        try {
            KLog.e(MyJsonUtils.toJSONString(map));
            HttpManager.asyncRequest(AppConfig.Api.services_query_new + "?token=" + keyWord, map, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The existing list is emptied in place rather than dropped, so any other holder of that same
     * list object sees it empty too.
     */
    public void clear() {
        mContentBean = null;
        if (xiangqianDataList != null) {
            xiangqianDataList.clear();
        }
    }
}
