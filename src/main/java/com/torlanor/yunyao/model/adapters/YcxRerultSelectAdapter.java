/*
 * Binds result rows with alternating white and color_f5f5f9 backgrounds by adapter position. Each
 * row shows the location and, when present, the creation time reformatted through DateUtil with
 * the ALL_TIME pattern. A tap passes the row object to an optional listener.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.YxcResultResp;

import java.util.List;

public class YcxRerultSelectAdapter extends BaseQuickAdapter<YxcResultResp.DataDTO.RowsDTO, BaseViewHolder> {
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public YcxRerultSelectAdapter(int layoutResId, List<YxcResultResp.DataDTO.RowsDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YxcResultResp.DataDTO.RowsDTO item) {
        int position = helper.getAdapterPosition();
        // Even adapter positions are white and odd ones are shaded, e.g. position 0 is white and
        // position 1 is shaded.
        if (position % 2 == 0) {
            helper.itemView.setBackgroundColor(mContext.getColor(R.color.white));
        } else {
            helper.itemView.setBackgroundColor(mContext.getColor(R.color.color_f5f5f9));
        }
        helper.setText(R.id.tv_location, item.getLocation());
        // When createdAt is empty, tv_time is not set, so it keeps the text from the layout or
        // from an earlier bind of this recycled view.
        if (StringUtil.isNotEmpty(item.getCreatedAt())) {
            // The stored string is parsed into a Date by DateUtil.strToDate and then formatted
            // again with the ALL_TIME pattern.
            helper.setText(R.id.tv_time, DateUtil.dateToString(DateUtil.strToDate(item.getCreatedAt()), DateUtil.DatePattern.ALL_TIME));
        }
        // Each bind attaches a fresh listener that captures the current item. The listener
        // null-check happens at tap time, so it can be set after the rows are bound.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnItemClickListener != null) {
                    myOnItemClickListener.click(item);
                }
            }
        });
    }

    public interface MyOnItemClickListener {
        void click(YxcResultResp.DataDTO.RowsDTO item);
    }
}
