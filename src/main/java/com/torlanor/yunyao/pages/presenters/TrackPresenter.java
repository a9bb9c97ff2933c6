/*
 * Presenter that starts track and track mark list requests through HttpManager and groups DataItem
 * results by the group name in their description.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.mvp.BasePresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class TrackPresenter extends BasePresenter {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Both request methods pass the response to stringCallback; an IOException while starting is
     * only printed.
     */
    public void getTrackMarkList(HashMap params, MyStringCallback stringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.track_mark_list, params, stringCallback, HttpManager.HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getTrackList(HashMap params, MyStringCallback stringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.track_list, params, stringCallback, HttpManager.HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Groups items by group name, in first-appearance order, comparing with Objects.equals so null
     * names share a group. The scan returns at the first item without a description: [A, B, A,
     * null, C] gives [[i0, i2], [i1]], and i4 is neither grouped nor given an operator.
     */
    public List<List<DataItem>> handleData(List<DataItem> list) {
        List<List<DataItem>> result = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            DataItem dataItem = list.get(i);

            if(dataItem.getOperator()==null){
                // Fills a missing operator in the caller's item with the current user's full name.
                dataItem.setOperator(LWApplication.getInstance().getUser_2().getFullname());
            }
            Description description = dataItem.getDescription();

            if(description!=null){
                String group_name = description.getGroupName();

                boolean isExist = judgeGroupNameExist(group_name, result);

                if (!isExist) {
                    List<DataItem> listSame = new ArrayList<>();
                    for (int j = 0; j < list.size(); j++) {
                        DataItem poi = list.get(j);

                        if (poi.getDescription() != null && Objects.equals(group_name, poi.getDescription().getGroupName())) {
                            listSame.add(poi);
                        }
                    }

                    result.add(listSame);
                }

            }else {
                return result;
            }



        }

        return result;
    }

    /**
     * getDescription cannot be null here: each group holds the item that started it and only items
     * with a description are added.
     */
    private boolean judgeGroupNameExist(String group_name, List<List<DataItem>> result) {
        for (int i = 0; i < result.size(); i++) {
            List<DataItem> geoPoints = result.get(i);
            if (geoPoints.size() > 0) {

                if (Objects.equals(group_name, geoPoints.get(0).getDescription().getGroupName())) {
                    return true;
                }

            }
        }

        return false;
    }

}
