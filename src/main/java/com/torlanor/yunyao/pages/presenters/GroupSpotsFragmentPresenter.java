/*
 * Groups mark records for the group spots fragment. The DataItem form of handleData buckets items
 * by group name. The TbDiaoHui forms and handleLayerData fold records into MarkGroup summaries
 * keyed by name or by layer id. Each summary keeps a record count and the latest creation time.
 * The judge helpers are not pure checks: on a match they increment the group's count and may move
 * its time forward, and they rely on this when they return true. Two request methods send region
 * and layer-group queries through the shared HTTP helpers.
 */
package com.torlanor.yunyao.pages.presenters;

import com.lzy.okgo.OkGo;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.MarkGroup;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.GroupSpotsFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSpotsFragmentPresenter extends BasePresenter<GroupSpotsFragment> {
    private static final String TAG = GroupSpotsFragmentPresenter.class.getSimpleName();

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * pac is added only for a non-null, non-empty parent, so a top-level query sends level alone.
     */
    private void regionList(String level, String parentRegion, MyStringCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("level", level);
        if (parentRegion != null && !parentRegion.isEmpty()) {
            params.put("pac", parentRegion);
        }
        try {
            HttpManager.asyncRequest(AppConfig.Api.region_list, params, callback,
                    HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 地图标注/无图服务 数据处理
     */
    public List<List<DataItem>> handleData(List<DataItem> dataItems) {
        // Example: names A, B, A, "" give [[item0, item2], [item1]]; the empty name is skipped and
        // buckets follow the order of each name's first appearance.
        List<List<DataItem>> markClientAchieveList = new ArrayList<>();
        for (int i = 0; i < dataItems.size(); i++) {
            DataItem dataItem = dataItems.get(i);
            // getDescription() is dereferenced without a check, so every item needs a description.
            String groupName = dataItem.getDescription().getGroupName();

            if (StringUtil.isNotEmpty(groupName)){
                // A bucket is built only on a name's first occurrence; later items with that name
                // find the bucket and are skipped.
                if(!judgeGroupNameExist( groupName, markClientAchieveList)){
                    List<DataItem> commidDataList = new ArrayList<>();
                    // groupname一样的数据
                    for (int j = 0; j < dataItems.size(); j++) {
                        // Rescans the whole list, including the current item, so each bucket holds
                        // every item with that name in input order.
                        DataItem commidDataItem = dataItems.get(j);
                        if(StringUtil.isNotEmpty(groupName) &&
                                groupName.equals(commidDataItem.getDescription().getGroupName())){
                            commidDataList.add(commidDataItem);
                        }
                    }
                    markClientAchieveList.add(commidDataList);
                }
            }
        }
        return markClientAchieveList;
    }

    public List<MarkGroup> handleLayerData(List<MarkGroup> markGroups, List<TbDiaoHui> list){
        // A null or empty list returns markGroups unchanged.
        if(list != null && list.size() != 0){
            for (int i = 0; i < list.size(); i++) {
                TbDiaoHui diaoHui = list.get(i);
                String layerId = diaoHui.getLayer_id();
                // Records without a layer id share one fixed fallback id and are counted together
                // as a single group.
                if (StringUtil.isEmpty(layerId)) {
                    layerId = "wtbdh";
                }
                // For an existing id the helper has already bumped the count, so a new level 2
                // group is added only when no group matches. Three records with empty layer ids
                // and no prior group give one group with count 3.
                if (!judgeLayerIdExistIn(markGroups,layerId,diaoHui.getCreatedAt())){
                    MarkGroup markGroup1 = new MarkGroup();
                    markGroup1.setId(layerId);
                    markGroup1.setMarkTime(diaoHui.getCreatedAt());
                    markGroup1.setMarkCount(1);
                    markGroup1.setName("无图斑调绘");
                    markGroup1.setLevel(2);
                    markGroups.add(markGroup1);
                }
            }
        }
        return markGroups;
    }

    public boolean judgeLayerIdExistIn(List<MarkGroup> markGroups,String layerId,String time){
        // No groups means no match, and nothing is mutated.
        if(markGroups == null || markGroups.size() == 0){
            return false;
        }
        for (MarkGroup markGroup:markGroups ){
            if(layerId.equals(markGroup.getId())){
                // The count rises before any time check, so a record still counts when the group
                // has no stored time.
                markGroup.setMarkCount(markGroup.getMarkCount() + 1);
                String markTime = markGroup.getMarkTime();
                if (markTime == null) {
                    return true;
                }
                // A "T" after the first character triggers conversion through DateUtil.getUTCTime
                // into the ALL_TIME pattern, so both sides are compared as timestamps in the same
                // format.
                if (markTime.indexOf("T") > 0) {
                    markTime = DateUtil.getUTCTime(markGroup.getMarkTime(), DateUtil.DatePattern.ALL_TIME);
                }
                Long long2 = DateUtil.dateToStamp(time);
                Long long1 = DateUtil.dateToStamp(markTime);
                // Only a strictly newer time replaces the stored one, and the raw incoming string
                // is stored, not the converted value.
                if (long2 > long1) {
                    markGroup.setMarkTime(time);
                }
                return true;
            }
        }
        return false;
    }
    /**
     * 数据处理
     */
    public List<MarkGroup> handleData(List<MarkGroup> markGroups, List<TbDiaoHui> list) {
        // list is iterated without a null check, unlike handleLayerData, so callers must pass a
        // non-null list.
        for (int i = 0; i < list.size(); i++) {
            TbDiaoHui diaoHui = list.get(i);
            String groupName = diaoHui.getGroupName();
            if (StringUtil.isNotEmpty(groupName)){
                // New groups take their id from getGroupid but are matched later by name, so two
                // ids sharing a name merge into the first group.
                if(!judgeGroupNameExist1( diaoHui,markGroups)){
                    MarkGroup markGroup = new MarkGroup();
                    markGroup.setId(diaoHui.getGroupid());
                    markGroup.setMarkTime(diaoHui.getCreatedAt());
                    markGroup.setMarkCount(1);
                    markGroup.setName(diaoHui.getGroupName());
                    markGroup.setLevel(1);
                    markGroups.add(markGroup);
                }
            }
        }
        return markGroups;
    }

    public List<MarkGroup> handleOfflineData(List<TbDiaoHui> list, int level) {
        // Works like the two-list handleData but starts from an empty list and takes the level
        // from the caller.
        List<MarkGroup> markGroups = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TbDiaoHui diaoHui = list.get(i);
            String groupName = diaoHui.getGroupName();
            if (StringUtil.isNotEmpty(groupName)){
                if(!judgeGroupNameExist1( diaoHui,markGroups)){
                    MarkGroup markGroup = new MarkGroup();
                    markGroup.setId(diaoHui.getGroupid());
                    markGroup.setMarkTime(diaoHui.getCreatedAt());
                    markGroup.setMarkCount(1);
                    markGroup.setName(diaoHui.getGroupName());
                    markGroup.setLevel(level);
                    markGroups.add(markGroup);
                }
            }
        }
        return markGroups;
    }

    private boolean judgeGroupNameExist1(TbDiaoHui diaoHui,List<MarkGroup> markGroups){
        // markGroups is used without a null check; only an empty list short-circuits.
        if(markGroups.size() == 0){
            return  false;
        }
        String groupName = diaoHui.getGroupName();
        // Any exception raised while matching is printed. After a match it returns true, otherwise false.
        try {
            for (MarkGroup markGroup: markGroups) {
                // Groups are matched by name, not id, and the first match wins.
                if (groupName.equals(markGroup.getName())) {
                    markGroup.setMarkCount(markGroup.getMarkCount() + 1);
                    // Date failures are caught here so a match still returns true with its count
                    // already incremented.
                    try {
                    String createTime = diaoHui.getCreatedAt();// 新发布的标注的创建时间
                    String markTime = markGroup.getMarkTime();
                    if (markTime.indexOf("T") > 0) {
                        markTime = DateUtil.getUTCTime(markGroup.getMarkTime(), DateUtil.DatePattern.ALL_TIME);
                    }
                    if (createTime == null || markTime == null){
                        return true;
                    }
                    Long cersong = DateUtil.dateToStamp(createTime);// 新创建时间戳
                    Long mucersong = DateUtil.dateToStamp(markTime);// 时间戳
                    // Keeps the later creation time, so the group shows its most recent mark.
                    if (cersong > mucersong) {
                        markGroup.setMarkTime(createTime);
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }catch (Exception e){
            // Any exception during matching leaves the method to return false.
            e.printStackTrace();
        }

        return  false;
    }

    private boolean judgeGroupNameExist(String groupName, List<List<DataItem>> markAchieveList){
        boolean isExist = false;
        for (List<DataItem> markItemList : markAchieveList){
            // Each bucket is identified by its first item's group name; empty buckets never match.
            if (markItemList.size() > 0 && groupName.equals(markItemList.get(0).getDescription().getGroupName())){
                isExist = true;
                break;
            }
        }
        return isExist;
    }
    public void getLayerData(String value,MyOkgoStringCallback callback) {
        // Sends the group id as the "gid" query parameter, and the result goes to the supplied
        // callback.
        OkGo.<String>get(AppConfig.Api.mark_group_list)
                .params("gid",value)
                .execute(callback);
    }
}
