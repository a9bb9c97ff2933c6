/*
 * Presenter for the spots list screen. It filters mark records by group name, builds the event
 * that asks for a group's layer list, and sends two kinds of network requests. postMarkWithFile
 * sends a PATCH that carries a stored token header. getGcj20PointMessage turns a map point into a
 * location query and passes it to getLocationValue, which issues the GET. No state is kept between
 * calls.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;

import com.esri.arcgisruntime.geometry.Point;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PatchRequest;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.GroupLayerListParams;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.SpotsListActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpotListPresenter extends BasePresenter<SpotsListActivity> {

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Always returns a new list, so the input is never changed, and a null input gives an empty
     * list. Items without a description are skipped. The filter must not be null: filter.equals is
     * called for every item that has a description. Example: with filter "A" and group names "A",
     * "B" and null, only the first item is kept.
     */
    public List<DataItem> handleData(List<DataItem> dataItemList, String filter) {
        List<DataItem> result = new ArrayList<>();
        if(dataItemList == null)
            return result;
        for (DataItem dataItem : dataItemList) {
            Description description = dataItem.getDescription();
            if (description != null) {
                String groupName = description.getGroupName();
                // Because the comparison runs as filter.equals(groupName), a null group name never
                // matches.
                if (filter.equals(groupName))
                    result.add(dataItem);
            }
        }
        return result;
    }

    public DisplayDhTucengListEvent handleGroupInfoGetEvent(String customName, boolean mark_dotype) {
        try {
            // Asks for the first page, starting at 0, of up to 1000 entries of layer type 1 for
            // the named group. mark_dotype is carried along in the event unchanged.
            GroupLayerListParams groupLayerListParams = new GroupLayerListParams();
            groupLayerListParams.setGroupName(customName);
            groupLayerListParams.setLimit(1000);
            groupLayerListParams.setStart(0);
            groupLayerListParams.setLayerType(1);
            DisplayDhTucengListEvent displayDhTucengListEvent = new DisplayDhTucengListEvent(groupLayerListParams, mark_dotype);
            return displayDhTucengListEvent;
        } finally {

        }
    }
    public void postMarkWithFile(MyOkgoStringCallback callback, String id, HttpParams params) {
        // The target URL is addMark + "/" + id. tag(this) links the request to this presenter, so
        // OkGo can cancel it by tag.
        PatchRequest patch = OkGo.<String>patch(AppConfig.Api.addMark + "/" + id).tag(this);
        patch.params(params);
        HttpHeaders headers = new HttpHeaders();
        // The token is read from preferences under "x-gistack-token", with "" as the default when
        // none is stored. It is sent under the same header name.
        String xtoken = (String) PreferencesUtil.get("x-gistack-token", "");
        Log.e("postMarkWithFile", "postMarkWithFile: " + new Gson().toJson(patch.getParams()));
        headers.put("x-gistack-token", xtoken);
        patch.headers(headers);
        patch.execute(callback);
    }

    public void getGcj20PointMessage(Point point, MyStringCallback callback) {
        HashMap<String, String> param = new HashMap<>();
        // The doubles are turned into text by plain concatenation, with no projection change here.
        // For example, x=116.4 and y=39.9 give "116.4,39.9".
        String x = point.getX() + "";
        String y = point.getY() + "";
        String join = x + "," + y;
        param.put("location", join);
        param.put("key", AppConfig.LOCATION_KEY_VALUE);
        this.getLocationValue(param, callback);
    }

    public void getLocationValue(HashMap<String, String> param, MyStringCallback listener) {
        try {
            // An IOException from asyncRequest is only printed, so the caller gets no signal from
            // this method.
            HttpManager.asyncRequest(AppConfig.Api.regeo, param, listener, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
