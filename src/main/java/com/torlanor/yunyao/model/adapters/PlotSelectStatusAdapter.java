/*
 * Single-choice filter list: each row shows a StatusBean's text styled by its selected flag, and a
 * tap marks only the tapped row selected, reports its value to an optional listener, then redraws
 * every row.
 */
package com.torlanor.yunyao.model.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.StatusBean;

import java.util.List;

public class PlotSelectStatusAdapter extends BaseQuickAdapter<StatusBean, BaseViewHolder> {
    PlotSelectListener listener;

    public void setListener(PlotSelectListener listener) {
        this.listener = listener;
    }

    public PlotSelectStatusAdapter(int layoutResId, @Nullable List<StatusBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatusBean item) {
        //设置文字
        helper.setText(R.id.tv_text, item.getText());

        // Style comes only from the flag, so every bind resets a recycled row.
        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.tv_text, R.drawable.shape_filter_btn_selected)
                    .setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_feedback_text_selected));
        } else {
            helper.setBackgroundRes(R.id.tv_text, R.drawable.shape_filter_btn_unselect)
                    .setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_feedback_btn_text_normal));
        }
        // Compares each index with the holder's position at tap time, e.g. tapping the second of
        // three clears items 0 and 2, sets item 1 and reports its value; tapping a row that is
        // already selected reports it again.
        helper.itemView.setOnClickListener(v -> {
            //选择情况
            for (int i = 0; i < getData().size(); i++) {
                StatusBean statusBean = getData().get(i);
                if (i == helper.getAdapterPosition()) {
                    statusBean.setSelected(true);
                    if (listener != null) {

                        listener.onAreaSelected(statusBean.getValue());
                    }


                } else {
                    statusBean.setSelected(false);
                }
                getData().set(i, statusBean);
            }
            // Full rebind so every row picks up the changed flags.
            notifyDataSetChanged();
        });


    }

    //添加自定义接口
    public interface PlotSelectListener {
        //地块选择
        void onAreaSelected(String selected);
    }

}
