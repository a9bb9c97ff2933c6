/*
 * Lists a group's layers as cards showing name, layer type label, creator and upload time, and
 * sets where the detail button leads. The constructor's type chooses the detail button's target: 1
 * opens PlotSpotActivity for a result through the activity given to setActivity, and 2 opens the
 * 2D or 3D map screen depending on the app's map type. A separate attribute-form button shows only
 * on rows whose groupType is "create" and whose layertype is 1. It opens GroupFormListActivity
 * with the layer and group ids and names.
 */
package com.torlanor.yunyao.model.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.pages.GroupCankaoLayerActivity;
import com.torlanor.yunyao.pages.GroupFormListActivity;
import com.torlanor.yunyao.pages.MapLayer3DActivity;
import com.torlanor.yunyao.pages.MapLayerActivity;
import com.torlanor.yunyao.pages.PlotSpotActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GroupLayerAdapter extends RecyclerView.Adapter<GroupLayerAdapter.ViewHolder> {
    public Context context; // 定义Context变量
    private List<LinkedTreeMap> dataList;
    /**
     * The detail button does nothing for values other than 1 or 2, apart from storing the row in
     * LWApplication.
     */
    private int type;
    private HashMap groupdata;
    /**
     * Used only when type is 1, so setActivity must be called before such a click.
     */
    private GroupCankaoLayerActivity activity;
    // 构造函数，用于传入Context和数据
    public GroupLayerAdapter(Context context, List<LinkedTreeMap> dataList, int type, HashMap groupdata) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
        this.groupdata = groupdata;
    }
    // 更新数据源的方法
    public void updateData(List<LinkedTreeMap> newDataList) {
        this.dataList = newDataList;
        notifyDataSetChanged(); // 通知 RecyclerView 更新
    }

    /**
     * Appends to the current list in place, so that list must allow adding; the new rows show
     * after notifyDataSetChanged.
     */
    public void addData(List<LinkedTreeMap> dextralDataList) {
        this.dataList.addAll(dextralDataList);
        notifyDataSetChanged(); // 通知 RecyclerView 更新
    }
    public void setActivity(GroupCankaoLayerActivity groupCankaoLayerActivity) {
        this.activity = groupCankaoLayerActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 返回布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_layer, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull GroupLayerAdapter.ViewHolder viewHolder, int position) {

        String layername = (String) dataList.get(position).get("layername");
        // Gson parses JSON numbers into a LinkedTreeMap as Double, so layertype is cast to Double
        // here and compared with double literals below.
        Double layerleixing = (Double) dataList.get(position).get("layertype");
        String layertype = handleType(layerleixing);
        String creatorname = (String) dataList.get(position).get("fullname");
        String groupType = (String) dataList.get(position).get("groupType");

        String createtime_temp = (String) dataList.get(position).get("uploadtime");
        // "uploadtime" is a numeric string truncated to epoch milliseconds, for example "2500.0"
        // becomes new Date(2500).
        Date time1 = new Date((long) Double.parseDouble(createtime_temp));
        String createtime = DateUtil.dateToString(time1, DateUtil.DatePattern.ALL_TIME_CHINESE_YYMMDD);
        LWApplication myApp =  LWApplication.getInstance();
        String userFullName = myApp.getUser_2().getFullname();
        //按钮显示控制
        if(StringUtil.isNotEmpty(groupType) && groupType.equals("create") && layerleixing == 1D){
            viewHolder.tv_group_layerform.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tv_group_layerform.setVisibility(View.GONE);
        }

        viewHolder.tv_group_layername.setText("图层名称:"+layername);
        viewHolder.tv_group_layertype.setText("图层类型:"+layertype);
        viewHolder.tv_group_layer_createuser.setText("创建人:"+creatorname);
        viewHolder.tv_group_layer_createtime.setText("创建时间:"+createtime);

        viewHolder.tv_group_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                int position = viewHolder.getLayoutPosition();
                LinkedTreeMap data = dataList.get(position);
                bundle.putSerializable("data", data);
                // The tapped row is stored in LWApplication before the switch, so this happens
                // even when type matches no case.
                LWApplication.getInstance().setCurLayerInfo(data);
                // For type 2 the Bundle goes through NavigationUtil.push with the plain context;
                // only type 1 asks for a result.
                switch (type){
                    case 1:
                        NavigationUtil.pushWithResult(activity, PlotSpotActivity.class,bundle, 1020);
                        break;
                    case 2:
                        // Any map type other than exactly "2D" opens the 3D screen.
                        if(LWApplication.getInstance().getMapType().equals("2D")){
                            NavigationUtil.push(context, MapLayerActivity.class,bundle);
                        }else {
                            NavigationUtil.push(context, MapLayer3DActivity.class,bundle);
                        }
                        break;
                }
            }
        });

        viewHolder.tv_group_layerform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                int position = viewHolder.getLayoutPosition();
                LinkedTreeMap data = dataList.get(position);

                //属性表数据准备
                String layerid = (String) data.get("layerid");
                String groupid = (String) data.get("groupid");
                String groupname = (String) data.get("groupname");
                String layername = (String) data.get("layername");

                bundle.putString("layerid",layerid);
                bundle.putString("groupid",groupid);
                bundle.putString("layername",layername);
                bundle.putString("groupname",groupname);
                bundle.putString("type", "layer");
                NavigationUtil.push(context, GroupFormListActivity.class, bundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_group_layername;
        public TextView tv_group_layertype;
        public TextView tv_group_layer_createuser;
        public TextView tv_group_layer_createtime;
        public TextView tv_group_detail;
        public TextView tv_group_layerform;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_group_layername = itemView.findViewById(R.id.tv_group_layername);
            tv_group_layertype = itemView.findViewById(R.id.tv_group_layertype);
            tv_group_layer_createuser = itemView.findViewById(R.id.tv_group_layer_createuser);
            tv_group_layer_createtime = itemView.findViewById(R.id.tv_group_layer_createtime);
            tv_group_detail = itemView.findViewById(R.id.tv_group_detail);
            tv_group_layerform = itemView.findViewById(R.id.tv_group_layerform);
        }
    }

    /**
     * Maps the numeric layer type to its display label; for example, 2.0 gives "参考图层". Any value
     * outside 1 to 5 gives an empty string, so the card shows only the prefix.
     */
    public String handleType(Double leixing){
        String result = "";
        if(leixing == 1D){
            result = "调绘图斑";
        }else if(leixing == 2D){
            result = "参考图层";
        }else if(leixing == 3D){
            result = "视频图层";
        }else if(leixing == 4D){
            result = "图片图层";
        }else if(leixing == 5D){
            result = "全景图层";
        }
        return result;
    }

}
