/*
 * Shows group records (maps with id, name, fullname, avatar and timestamp strings) as item_group
 * rows with an enter/exit button. On each bind the row's id is compared with the application's
 * current group to choose the button's label. Taps on that button go to an OnSomeClickListener.
 * Tapping the row tags its entry with datatype "add", stores Gson copies of it as the current and
 * temp group around the navigation call, and opens GroupDetailActivity from the activity given to
 * setGroupListActivity.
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
import java.io.Serializable;
import java.util.Map;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.pages.GroupDetailActivity;
import com.torlanor.yunyao.mvp.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class GroupAddAdapter extends RecyclerView.Adapter<GroupAddAdapter.ViewHolder> {

    /**
     * Raw maps read by string key. The caller's list is kept by reference, both here and in
     * updateData, and row taps write into its entries.
     */
    private List<? extends Map> dataList;
    public Context context;
    /**
     * Navigation starts from this activity, so it must be set before any row is tapped.
     */
    private BaseActivity groupListActivity;

    public void setGroupListActivity(BaseActivity groupListActivity) {
        this.groupListActivity = groupListActivity;
    }

    public GroupAddAdapter(Context context, List<? extends Map> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Every row is redrawn, which also recomputes each enter/exit label against the current group.
     */
    public void updateData(List<? extends Map> newData) {
        this.dataList = newData; // 更新数据
        notifyDataSetChanged(); // 通知数据已更改
    }

    // 点击进入/退出调绘的回调
    private OnSomeClickListener onSomeClickListener;

    /**
     * Receives the bound map when the enter/exit button is tapped; the adapter changes no state of
     * its own on that tap.
     */
    public interface OnSomeClickListener {
        void onDiaohuiClick(Map data);
    }

    public void setOnSomeClickListener(OnSomeClickListener listener) {
        this.onSomeClickListener = listener;
    }

    @NonNull
    @Override
    public GroupAddAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false);
        return new GroupAddAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupAddAdapter.ViewHolder viewHolder, int position) {
        String groupId = (String) dataList.get(position).get("id"); // 分组ID

        // "退出调绘" with color_FF8529 and the red border shows only when a current group exists and
        // its id equals this row's "id". Every other row, including all rows when there is no
        // current group, gets "进入调绘" in green. Both branches set text, colour and background
        // because a recycled holder keeps the previous row's styling.
        if (null != LWApplication.getInstance().getCurGoupInfo() && LWApplication.getInstance().getCurGoupInfo().getId().equals(groupId)) {
            viewHolder.tv_group_type_diaohui.setText("退出调绘");
            viewHolder.tv_group_type_diaohui.setTextColor(context.getResources().getColor(R.color.color_FF8529));
            viewHolder.tv_group_type_diaohui.setBackgroundResource(R.drawable.shape_redborder_round);
        } else {
            viewHolder.tv_group_type_diaohui.setText("进入调绘");
            viewHolder.tv_group_type_diaohui.setTextColor(context.getResources().getColor(R.color.color_07c167));
            viewHolder.tv_group_type_diaohui.setBackgroundResource(R.drawable.shape_greenborder_round);
        }
        // Values are cast to String. The timestamps below are parsed as doubles and truncated,
        // e.g. "1.7E12" becomes 1700000000000L milliseconds. A missing or non-numeric timestamp
        // throws during bind, even though both time views are hidden further down.
        String groupName = (String) dataList.get(position).get("name"); // 分组名称
        String leadername = (String) dataList.get(position).get("fullname"); // 队长姓名
        // 更新时间
        String updatetime = DateUtil.dateToString(new Date((long) Double.parseDouble((String) dataList.get(position).get("updatetime"))), DateUtil.DatePattern.ALL_TIME_CHINESE_YYMMDD);
        // 创建时间
        String createtime = DateUtil.dateToString(new Date((long) Double.parseDouble((String) dataList.get(position).get("datetime"))), DateUtil.DatePattern.ALL_TIME_CHINESE_YYMMDD);

        String avatar = (String) dataList.get(position).get("avatar");
        // A null or empty avatar loads an empty model with noimg1 as placeholder, which still
        // replaces the image of a recycled row. Otherwise the avatar id goes into the group-avatar
        // preview path with a thumb=true query.
        if (avatar == null || avatar.equals("")) {
            Glide.with(context).load("").placeholder(R.drawable.noimg1).into(viewHolder.imageView);
        } else {
            String avatarImgUrl = "https://img.example/v1/group/avatar/preview/" + (String) dataList.get(position).get("avatar") + "?thumb=true";
            Glide.with(context).load(avatarImgUrl).placeholder(R.drawable.noimg1).into(viewHolder.imageView);
        }

        viewHolder.tv_group_name.setText(groupName);
        viewHolder.tv_group_leader.setText("队长" + ":" + leadername);
        viewHolder.tv_group_createtime.setVisibility(View.GONE);
        viewHolder.tv_group_updatetime.setVisibility(View.GONE);

        viewHolder.tv_enter_diaohui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSomeClickListener != null) {
                    // Uses the position captured when the row was bound, not the holder's position
                    // at tap time.
                    onSomeClickListener.onDiaohuiClick(dataList.get(position));
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Read at tap time, so it indexes the entry this row currently shows.
                int dindex = viewHolder.getLayoutPosition();
                Map singledata = dataList.get(dindex);
                // Written into the list's own map, so the flag stays on that entry and appears in
                // both JSON copies below.
                singledata.put("datatype", "add"); // 给详情页面的参数  add
                bundle.putSerializable("data", (Serializable) singledata); // 传值（不拼接也可以）
                // The Gson round trip builds a new CurGoupInfo from the map's JSON; keys with no
                // matching field are ignored.
                String jsonstring = new Gson().toJson(singledata);
                CurGoupInfo group = new Gson().fromJson(jsonstring, CurGoupInfo.class);
                // The current group is set before navigating. The temp group comes from a second
                // round trip after pushWithResult returns, so the two are separate objects with
                // equal content.
                LWApplication.getInstance().setMCurGroupInfo(group);

                NavigationUtil.pushWithResult(groupListActivity, GroupDetailActivity.class, bundle, 10200); // 跳转至详情页面

                String jsonstring1 = new Gson().toJson(singledata);
                CurGoupInfo group1 = new Gson().fromJson(jsonstring1, CurGoupInfo.class);
                LWApplication.getInstance().setMTempGroupInfo(group1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Child views are looked up once when a row is inflated and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView imageView;
        public TextView tv_group_name;
        public TextView tv_group_leader;
        public TextView tv_group_createtime;
        public TextView tv_group_updatetime;
        public RelativeLayout tv_enter_diaohui;
        public TextView tv_group_type_diaohui;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.cv_group_image);
            tv_group_name = itemView.findViewById(R.id.tv_group_name);
            tv_group_leader = itemView.findViewById(R.id.tv_group_leader);
            tv_group_createtime = itemView.findViewById(R.id.tv_group_createtime);
            tv_group_updatetime = itemView.findViewById(R.id.tv_group_updatetime);
            tv_enter_diaohui = itemView.findViewById(R.id.tv_enter_diaohui);
            tv_group_type_diaohui = itemView.findViewById(R.id.tv_group_type_diaohui);
        }
    }

}
