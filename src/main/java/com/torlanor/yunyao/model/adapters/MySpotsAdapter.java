/*
 * Lists groups of achievement items, one list per row. The row shows how many items the list
 * holds, and the first item gives the group name from its description and the time from its
 * creation stamp. A tapped row hands its whole list to an optional listener.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;

import java.util.List;

/**
 * 我的图斑列表
 */

public class MySpotsAdapter extends BaseQuickAdapter<List<DataItem>, BaseViewHolder>{
    private OnMyItemClickListner onMyItemClickListner;
    public void setOnMyItemClickListner(OnMyItemClickListner onMyItemClickListner){
        this.onMyItemClickListner = onMyItemClickListner;
    }
    public MySpotsAdapter(int layoutResId, List<List<DataItem>> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, List<DataItem> item) {
        // An empty group shows 0 and clears the name and time views.
        helper.setText(R.id.tv_number, ""+(0+item.size()));
        if(item.size()>0){
            helper.setText(R.id.tv_group_name, item.get(0).getDescription().getGroupName());
            // Only the first item is read. A creation time with T after its first character goes
            // through DateUtil as UTC; any other text is shown raw.
            if(item.get(0).getCreatedAt().indexOf("T") >0) {
                helper.setText(R.id.tv_time, "调绘时间： " + DateUtil.getUTCTime(item.get(0).getCreatedAt(), DateUtil.DatePattern.ALL_TIME));
            } else {
                helper.setText(R.id.tv_time, "调绘时间： " + item.get(0).getCreatedAt());
            }
        } else {
            helper.setText(R.id.tv_group_name, "");
            helper.setText(R.id.tv_time, "");
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMyItemClickListner!=null){
                    onMyItemClickListner.onItemClick(item);
                }
            }
        });
    }

    public interface OnMyItemClickListner{
        void onItemClick(List<DataItem> item);
    }

}
