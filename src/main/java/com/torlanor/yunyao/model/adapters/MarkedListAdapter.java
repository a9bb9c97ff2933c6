/*
 * Fills each mark record row with the operator name and the mark time, which DateUtil formats as a
 * UTC time in the ALL_TIME pattern. Rows come from the list passed to the constructor and have no
 * click handling.
 */
package com.torlanor.yunyao.model.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.model.GroupSpotBean;

import java.util.List;

/**
 * 图斑调绘记录列表（调绘人、调绘时间）
 */
public class MarkedListAdapter extends BaseQuickAdapter<GroupSpotBean.Marks, BaseViewHolder> {
    public MarkedListAdapter(int layoutResId, List<GroupSpotBean.Marks> data){
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupSpotBean.Marks item) {
        helper.setText(R.id.tv_mark_user, item.getOperator())
                .setText(R.id.tv_mark_time, DateUtil.getUTCTime(item.getMarktime(), DateUtil.DatePattern.ALL_TIME));
    }
}
