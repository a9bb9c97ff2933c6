/*
 * Groups the user's landmark items into lists for MySpotsFragment, using each item's description
 * group name as the key. handleData groups by a normalized date plus the text after it, and
 * handleData1 groups by the normalized date alone. Each walks the input, and for every item whose
 * key no existing group has yet (checked through judgeGroupNameExist or judgeGroupNameExist1), it
 * scans the whole list again to collect all items with that key. handleDate supplies the
 * normalized date used by all four methods. Groups are finally ordered by their first item's
 * createdAt, larger values first.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.MySpotsFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @Decription 我的地标
 */
public class MySpotsFragmentPresenter extends BasePresenter<MySpotsFragment> {

    private static final String TAG = MySpotsFragmentPresenter.class.getSimpleName();

    /**
     * 获取行政区划树形结构
     * @param level
     */
    private void regionList(String level, String pac, final MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("level", level);
        if (pac != null && !pac.isEmpty()) {
            params.put("pac", pac);
        }
        try {
            HttpManager.asyncRequest(AppConfig.Api.region_list, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把数据按导入地标的日期分组
     * @param list
     * @return
     */
    public List<List<DataItem>> handleData(List<DataItem> list) {
        // Runs in quadratic time, because the full list is scanned again for each new key. Items
        // with a null description or an empty group name land in no group, and a null list gives
        // an empty result.
        List<List<DataItem>> datas = new ArrayList<>();

        if (list == null) {
            return datas;
        }


        for (int i = 0 ; i<list.size() ; i++) {
            DataItem dataItem = list.get(i);

            if (dataItem.getDescription() != null) {

                Description description = dataItem.getDescription();
                if (description != null) {

                    String groupNme = description.getGroupName();
                    if (!StringUtil.isEmpty(groupNme)) {

                        // Each key yields one group, because this check stops a later item with
                        // the same key from starting a second one. The group's first element is
                        // the earliest list item with that key, since the inner scan starts at
                        // index 0.
                        if (!judgeGroupNameExist(groupNme, datas)) {

                            List<DataItem> d = new ArrayList<>();
                            //把组名相同的数据分到同一个组
                            for (int j = 0; j < list.size() ; j++) {
                                DataItem dataItem1 = list.get(j);
                                // Items whose group name is empty are skipped here, because the
                                // name is split.
                                if (dataItem1.getDescription() != null && !StringUtil.isEmpty(dataItem1.getDescription().getGroupName())) {
                                    String gn = dataItem1.getDescription().getGroupName();

                                    // The key is the normalized date, then 日, then part of the
                                    // name: the text between the first and second 日 when a date
                                    // was found, otherwise the text before the first 日. Example:
                                    // "A年03月05日B" gives date "A年3月5日" and part "B", so its key is
                                    // "A年3月5日日B" and it groups with "A年3月5日B". "x日y" has no date
                                    // and gives key "日x".
                                    String gnDate = handleDate(groupNme);
                                    String gn1Date = handleDate(gn);

                                    String subStrRight = "";
                                    String subStrRight1 = "";

                                    if (gnDate.equals("")) {
                                        subStrRight = groupNme.split("日")[0];
                                    }else {
                                        // Only split index 1 is taken, so in "A年3月5日B日C" the C is
                                        // ignored and that item shares a group with "A年3月5日B".
                                        subStrRight = groupNme.split("日")[1];
                                    }

                                    if (gn1Date.equals("")) {
                                        subStrRight1 = gn.split("日")[0];
                                    }else {
                                        subStrRight1 = gn.split("日")[1];
                                    }

                                    if ((gnDate + "日" + subStrRight).equals(gn1Date + "日" + subStrRight1)) {
                                        d.add(dataItem1);
                                    }

                                }
                            }

                            // The list always holds at least the item that started it, because
                            // that item's key equals itself; the sort below relies on get(0).
                            datas.add(d);
                        }

                    }
                }
            }
        }

        // o2 is compared against o1, so groups come out in descending createdAt order of their
        // first items.
        Collections.sort(datas, (o1, o2) -> {
            return o2.get(0).getCreatedAt().compareTo(o1.get(0).getCreatedAt());
        });
        return datas;
    }

    /**
     * Builds groupName's key the same way as handleData and compares it only with the first item
     * of each existing group, which is enough because every member of a group shares its key.
     * Empty groups are passed over.
     */
    private boolean judgeGroupNameExist(String groupName, List<List<DataItem>> datas) {
        boolean judgeExist = false;

        if (datas != null && datas.size() > 0) {
            for (List<DataItem> d : datas) {
                if (d.size() > 0) {
                    String gn = d.get(0).getDescription().getGroupName();

                    String gnDate = handleDate(groupName);
                    String gn1Date = handleDate(gn);

                    String subStrRight = "";
                    String subStrRight1 = "";

                    if (gnDate.equals("")) {
                        subStrRight = groupName.split("日")[0];
                    }else {
                        subStrRight = groupName.split("日")[1];
                    }

                    if (gn1Date.equals("")) {
                        subStrRight1 = gn.split("日")[0];
                    }else {
                        subStrRight1 = gn.split("日")[1];
                    }

                    if ((gnDate + "日" + subStrRight).equals(gn1Date + "日" + subStrRight1)) {
                        judgeExist = true;
                        break;
                    }
                }
            }
        }

        return judgeExist;
    }



    /**
     * Same grouping as handleData, except that the key is only the normalized date plus 日, so text
     * after the date is ignored. Every name without a readable date yields date "" and so the same
     * key "日", which puts all such items into one group. Example: "A年3月5日B" and "A年03月05日C" share
     * a group.
     */
    public List<List<DataItem>> handleData1(List<DataItem> list) {
        List<List<DataItem>> datas = new ArrayList<>();

        if (list == null) {
            return datas;
        }


        for (int i = 0 ; i<list.size() ; i++) {
            DataItem dataItem = list.get(i);

            if (dataItem.getDescription() != null) {

                Description description = dataItem.getDescription();
                if (description != null) {

                    String groupNme = description.getGroupName();
                    if (!StringUtil.isEmpty(groupNme)) {

                        if (!judgeGroupNameExist1(groupNme, datas)) {

                            List<DataItem> d = new ArrayList<>();
                            //把组名相同的数据分到同一个组
                            for (int j = 0; j < list.size() ; j++) {
                                DataItem dataItem1 = list.get(j);
                                if (dataItem1.getDescription() != null) {
                                    String gn = dataItem1.getDescription().getGroupName();

                                    String gnDate = handleDate(groupNme);
                                    String gn1Date = handleDate(gn);

                                    String subStrRight = "";
                                    String subStrRight1 = "";

                                    if (gnDate.equals("")) {
                                        subStrRight = groupNme.split("日")[0];
                                    }else {
                                        subStrRight = groupNme.split("日")[1];
                                    }

                                    if (gn1Date.equals("")) {
                                        subStrRight1 = gn.split("日")[0];
                                    }else {
                                        subStrRight1 = gn.split("日")[1];
                                    }

                                    if ((gnDate + "日").equals(gn1Date + "日")) {
                                        d.add(dataItem1);
                                    }

                                }
                            }

                            datas.add(d);
                        }

                    }
                }
            }
        }

        Collections.sort(datas, (o1, o2) -> {
            return o2.get(0).getCreatedAt().compareTo(o1.get(0).getCreatedAt());
        });
        return datas;
    }

    /**
     * Key check matching handleData1. It returns true as soon as any group's first item has the
     * same normalized date, and that includes two dateless names, since both give "".
     */
    private boolean judgeGroupNameExist1(String groupName, List<List<DataItem>> datas) {
        boolean judgeExist = false;

        if (datas != null && datas.size() > 0) {
            for (List<DataItem> d : datas) {
                if (d.size() > 0) {
                    String gn = d.get(0).getDescription().getGroupName();

                    String gnDate = handleDate(groupName);
                    String gn1Date = handleDate(gn);


                    String subStrRight = "";
                    String subStrRight1 = "";

                    if (gnDate.equals("")) {
                        subStrRight = groupName.split("日")[0];
                    }else {
                        subStrRight = groupName.split("日")[1];
                    }

                    if (gn1Date.equals("")) {
                        subStrRight1 = gn.split("日")[0];
                    }else {
                        subStrRight1 = gn.split("日")[1];
                    }

                    if ((gnDate + "日").equals(gn1Date + "日")) {
                        judgeExist = true;
                        break;
                    }
                }
            }
        }

        return judgeExist;
    }



    /**
     * Returns "" when splitting on 日 gives one part, meaning there is no 日 or nothing follows the
     * first one, or when the text before the first 日 is not such a date. Otherwise it rebuilds
     * year, month and day from the text before the first 日, keeping the year as written.
     */
    private String handleDate(String groupName) {
        String res = "";

        String[] strs = groupName.split("日");
        if (strs.length == 1) {
            res = "";
        }else {
            try {
                String str = strs[0];
                // Requires 月 before the first 日 and 年 before 月. Otherwise the result is "".
                String right = str.split("月")[1];
                String left = str.split("月")[0];

                String leftLeft= left.split("年")[0];
                String leftRight = left.split("年")[1];

                // Parsing drops leading zeros ("03" becomes 3); non-digits give "".
                Integer iRight = Integer.parseInt(leftRight);
                Integer iDay = Integer.parseInt(right);

                // leftLeft is not parsed, so any text before 年 is kept as is. Example: "A年03月05日B"
                // gives month 3 and day 5, so the result is "A年3月5日".
                res = leftLeft+"年" + iRight +"月" + iDay+"日";
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                res = "";
            }
        }

        return res;
    }

    /**
     * Lifecycle hooks are empty, since the presenter keeps no instance state to set up or release.
     */
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }

}
