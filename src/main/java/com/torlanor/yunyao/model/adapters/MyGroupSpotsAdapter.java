/*
 * Lists mark groups with their mark count, name and last mark time, and passes a tapped group to
 * an optional listener.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.model.MarkGroup;

import java.util.List;

public class MyGroupSpotsAdapter extends BaseQuickAdapter<MarkGroup, BaseViewHolder>{
    /**
     * Optional; taps do nothing while it is null.
     */
    private OnMyItemClickListner onMyItemClickListner;
    public void setOnMyItemClickListner(OnMyItemClickListner onMyItemClickListner){
        this.onMyItemClickListner = onMyItemClickListner;
    }
    public MyGroupSpotsAdapter(int layoutResId, List<MarkGroup> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarkGroup item) {
        // The count and name are always shown. Time is written only when the count is positive;
        // otherwise the time view is cleared.
        helper.setText(R.id.tv_number, ""+item.getMarkCount());
        if(item.getMarkCount()>0){
            helper.setText(R.id.tv_group_name, item.getName());
            // A time with T after its first character is taken as a UTC timestamp and formatted
            // through DateUtil. Other text, including text that starts with T, is shown as stored.
            // The time must not be null whenever the count is positive.
            if(item.getMarkTime().indexOf("T") >0) {
                helper.setText(R.id.tv_time, "调绘时间： " + DateUtil.getUTCTime(item.getMarkTime(), DateUtil.DatePattern.ALL_TIME));
            } else {
                helper.setText(R.id.tv_time, "调绘时间： " + item.getMarkTime());
            }
        } else {
            helper.setText(R.id.tv_group_name, item.getName());
            helper.setText(R.id.tv_time, "");
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMyItemClickListner!=null){
                    // The listener gets the bound group object itself, not its position.
                    onMyItemClickListner.onItemClick(item);
                }
            }
        });
    }

    public interface OnMyItemClickListner{
        void onItemClick(MarkGroup item);
    }

}
