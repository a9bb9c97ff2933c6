/*
 * Shows one card per group from a list of raw maps, filling in the group name, leader, formatted
 * create and update times and an avatar loaded with Glide. The list is set in the constructor or
 * replaced by updateData. Tapping a card tags that row's map with a data type and sends it in a
 * Bundle to GroupMDetailActivity. The activity set through setGroupListActivity starts that
 * screen, so it must be set before the first click.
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
import java.io.Serializable;
import java.util.Map;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.GroupMDetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class GroupCreateMAdapter extends RecyclerView.Adapter<GroupCreateMAdapter.ViewHolder> {
    public Context context; // 定义Context变量
    /**
     * Each map must hold String values under "name", "fullname", "updatetime", "datetime" and
     * "avatar"; onBindViewHolder casts them straight to String.
     */
    private List<? extends Map> dataList;
    // 定义GroupListActivity
    private BaseActivity groupListActivity;
    /**
     * The stored activity is the one handed to NavigationUtil.pushWithResult when a card is
     * clicked.
     */
    public void setGroupListActivity(BaseActivity activity) {
        this.groupListActivity = activity;
    }
    // 构造函数，用于传入Context和数据
    public GroupCreateMAdapter(Context context, List<? extends Map> dataList) {
        this.context = context;
        this.dataList = dataList;
    }
    // 更新数据源的方法
    public void updateData(List<? extends Map> newDataList) {
        this.dataList = newDataList;
        notifyDataSetChanged(); // 通知 RecyclerView 更新
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 返回布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull GroupCreateMAdapter.ViewHolder viewHolder, int position) {
        //item内容控制
        viewHolder.tv_group_diaohui.setVisibility(View.GONE);

        String groupname = (String) dataList.get(position).get("name");
        String groupleader = (String) dataList.get(position).get("fullname");

        String updatetime_temp = (String) dataList.get(position).get("updatetime");
        // The timestamp arrives as a numeric string, so it is parsed as a double and truncated to
        // epoch milliseconds; for example "1500.0" becomes new Date(1500).
        Date time2 = new Date((long) Double.parseDouble(updatetime_temp));
        String updatetime = DateUtil.dateToString(time2, DateUtil.DatePattern.ALL_TIME_CHINESE_YYMMDD);

        String createtime_temp = (String) dataList.get(position).get("datetime");
        Date time1 = new Date((long) Double.parseDouble(createtime_temp));
        String createtime = DateUtil.dateToString(time1, DateUtil.DatePattern.ALL_TIME_CHINESE_YYMMDD);

        String avator_id = (String) dataList.get(position).get("avatar");
        // A non-empty avatar id is appended to the preview URL; the card uses noimg1 as its
        // placeholder while the image loads.
        if(!avator_id.equals("")){
            String avator_url = "https://img.example/v1/group/avatar/preview/"+(String) dataList.get(position).get("avatar");
            Glide.with(context).load(avator_url).placeholder(R.drawable.noimg1).into(viewHolder.imageView);
        }else {
            // Glide is called on this branch too, so a recycled holder gets a new request and
            // shows the placeholder instead of the avatar from the row it showed before.
            Glide.with(context).load("").placeholder(R.drawable.noimg1).into(viewHolder.imageView);
        }
        viewHolder.tv_group_name.setText(groupname);
        viewHolder.tv_group_leader.setText("队长:"+groupleader);
        viewHolder.tv_group_createtime.setText("创建时间:"+createtime);
        viewHolder.tv_group_updatetime.setText("更改时间:"+updatetime);
        // 在ViewHolder的onClickListener中设置点击事件监听
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 处理item的点击事件
                Bundle bundle = new Bundle();
                // The position is read when the click happens, not captured at bind time, so it
                // points at the row where the card is now.
                int position = viewHolder.getLayoutPosition();
                Map createMdata = dataList.get(position);
                //添加数据类型
                createMdata.put("datatype","createM");
                // The cast needs the row's Map implementation to be Serializable, otherwise it
                // throws ClassCastException.
                bundle.putSerializable("data", (Serializable) createMdata);
                //跳出
                NavigationUtil.pushWithResult(groupListActivity,GroupMDetailActivity.class, bundle,10200);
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
         * Despite its tv_ prefix this field is a RelativeLayout, bound to R.id.tv_enter_diaohui.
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
