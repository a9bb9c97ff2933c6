/*
 * Shows status options as single-choice chips, styling each row's text and background from its
 * item's selected flag. A tap marks that row's item selected and every other item unselected. It
 * then reports the chosen value to an optional listener and redraws the whole list, so every row's
 * style matches the new flags.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.StatusBean;

import java.util.List;

public class SelectStatusAdapter extends BaseQuickAdapter<StatusBean, BaseViewHolder> {

    public SelectStatusAdapter(int layoutResId, List<StatusBean> data) {
        super(layoutResId, data);
    }

    TimeSelectListener listener;

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, StatusBean item) {
        helper.setText(R.id.tv_text, item.getText());

        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.tv_text, R.drawable.shape_text_bg)
                    .setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_feedback_text_selected));
        } else {
            helper.setBackgroundRes(R.id.tv_text, R.drawable.shape_text_bg_unselected)
                    .setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_feedback_btn_text_normal));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not bind time, so it stays correct after
                // inserts or moves. If the holder has no position, no index matches, so every item
                // is cleared and the listener is not called.
                for (int i = 0; i < getData().size(); i++) {
                    StatusBean item = getData().get(i);
                    if (i == helper.getAdapterPosition()) {
                        item.setSelected(true);
                        if (listener != null) {
                            listener.onAreaSelected(item.getValue());
                        }
                    } else {
                        item.setSelected(false);
                    }
                    getData().set(i, item);
                }
                notifyDataSetChanged();
            }
        });

    }

    public interface TimeSelectListener {
        void onAreaSelected(String value);
    }

}
