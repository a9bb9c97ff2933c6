/*
 * Shows group records as item_group rows with avatar, name, leader, creation time and update time,
 * and hides the enter/exit block so these rows offer no such action. Tapping a row tags its entry
 * with datatype "addm" and stores a Gson copy as the application's temp group only. It then opens
 * GroupDetailActivity from the GroupMDetailActivity set through setActivity.
 */
package com.torlanor.yunyao.model.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.pages.GroupDetailActivity;
import com.torlanor.yunyao.pages.GroupMDetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class GroupCAdapter extends RecyclerView.Adapter<GroupCAdapter.ViewHolder> {
    private List<LinkedTreeMap> dataList;
    public Context context;

    /**
     * Navigation starts from this activity, so it must be set before the first tap.
     */
    public GroupMDetailActivity activity;

    public void setActivity(GroupMDetailActivity activity) {
        this.activity = activity;
    }

    public GroupCAdapter(Context context, List<LinkedTreeMap> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * The new list is kept by reference and every row is redrawn.
     */
    public void updateData(List<LinkedTreeMap> newData) {
        this.dataList = newData; // 更新数据
        notifyDataSetChanged(); // 通知数据已更改
    }

    @NonNull
    @Override
    public GroupCAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);
        return new GroupCAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupCAdapter.ViewHolder viewHolder, int position) {
        viewHolder.tv_group_diaohui.setVisibility(View.GONE);
        // Values are cast to String. Timestamps must be numeric strings in milliseconds, e.g.
        // "1.7E12" becomes 1700000000000L; a missing or non-numeric one throws during bind.
        String groupName = (String) dataList.get(position).get("name"); // 分组名称
        String leadername = (String) dataList.get(position).get("fullname"); // 队长姓名
        // 更新时间
        String updatetime = DateUtil.dateToString(new Date((long) Double.parseDouble((String) dataList.get(position).get("updatetime"))), DateUtil.DatePattern.ALL_TIME_CHINESE_YYMMDD);
        // 创建时间
        String createtime = DateUtil.dateToString(new Date((long) Double.parseDouble((String) dataList.get(position).get("datetime"))), DateUtil.DatePattern.ALL_TIME_CHINESE_YYMMDD);

        String avatar = (String) dataList.get(position).get("avatar");
        // A null or empty avatar loads an empty model with noimg1 as placeholder. Otherwise the id
        // is appended to the preview path, without the thumb=true query the other two group
        // adapters add.
        if (avatar == null || avatar.equals("")) {
            Glide.with(context).load("").placeholder(R.drawable.noimg1).into(viewHolder.imageView);
        } else {
            String imagUrl = "https://img.example/v1/group/avatar/preview/" + (String) dataList.get(position).get("avatar");
            Glide.with(context).load(imagUrl).placeholder(R.drawable.noimg1).into(viewHolder.imageView);
        }

        viewHolder.tv_group_name.setText(groupName);
        // String concatenation turns a missing leader into "队长:null".
        viewHolder.tv_group_leader.setText("队长" + ":" + leadername);
        viewHolder.tv_group_createtime.setText("创建时间" + ":" + createtime);
        viewHolder.tv_group_updatetime.setText("更改时间" + ":" + updatetime);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Read at tap time, so it matches the row currently shown.
                int dindex = viewHolder.getLayoutPosition();
                LinkedTreeMap singledata = dataList.get(dindex);
                // Written into the list's own map, so the flag stays on that entry and is included
                // in the JSON copy below.
                singledata.put("datatype", "addm"); // 给详情页面的参数
                // LinkedTreeMap is Serializable, so it goes into the bundle without a cast.
                bundle.putSerializable("data", singledata); // 传值（不拼接也可以）

                // Only the temp group is set here, from a Gson round trip of the map; unlike the
                // add and create lists, the current group is left unchanged.
                String jsonstring1 = new Gson().toJson(singledata);
                CurGoupInfo group1 = new Gson().fromJson(jsonstring1, CurGoupInfo.class);
                LWApplication.getInstance().setMTempGroupInfo(group1);

                NavigationUtil.pushWithResult(activity, GroupDetailActivity.class, bundle, 10200); // 跳转至详情页面
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView imageView;
        public TextView tv_group_name;
        public TextView tv_group_leader;
        public TextView tv_group_createtime;
        public TextView tv_group_updatetime;
        /**
         * Bound to the same tv_enter_diaohui view that the other adapters use for the enter/exit
         * button.
         */
        public RelativeLayout tv_group_diaohui;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.cv_group_image);
            tv_group_name = itemView.findViewById(R.id.tv_group_name);
            tv_group_leader = itemView.findViewById(R.id.tv_group_leader);
            tv_group_createtime = itemView.findViewById(R.id.tv_group_createtime);
            tv_group_updatetime = itemView.findViewById(R.id.tv_group_updatetime);
            tv_group_diaohui = itemView.findViewById(R.id.tv_enter_diaohui);
        }
    }
}
