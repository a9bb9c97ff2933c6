/*
 * Selection list for a popup, in single or multi mode as given by MultiConfigAdapter.ConfigType at
 * construction. Rows show a StatusBean's text, a tick and a color taken from its selected flag. A
 * tap updates the flags, passes the selection to an optional listener and redraws all rows.
 */
package com.torlanor.yunyao.model.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.StatusBean;

import java.util.ArrayList;
import java.util.List;

public class PopSelectAdapter extends BaseQuickAdapter<StatusBean, BaseViewHolder> {
    private MultiConfigAdapter.ConfigType type;
    PopSelectListener listener;

    public MultiConfigAdapter.ConfigType getType() {
        return type;
    }

    public void setListener(PopSelectListener listener) {
        this.listener = listener;
    }

    public PopSelectAdapter(int layoutResId, @Nullable List<StatusBean> data, MultiConfigAdapter.ConfigType type) {
        super(layoutResId, data);
        this.type = type;

    }

    //定义添加选中数据
    private List<StatusBean> getReturnResult() {
        List<StatusBean> results = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            StatusBean item = getData().get(i);
            if (item.isSelected()) {
                results.add(item);
            }
        }
        return results;
    }

    @Override
    protected void convert(BaseViewHolder helper, StatusBean item) {
        helper.setText(R.id.tv_text, item.getText());
        // Tick visibility and text color are both set from the flag on every bind.
        helper.setVisible(R.id.iv_select, item.isSelected());
        if (item.isSelected()) {
            helper.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_beizhu_multi_selected));
        } else {
            helper.setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_feedback_btn_text_normal));
        }
        helper.itemView.setOnClickListener(v -> {
            //先设置holder的状态
            helper.itemView.setSelected(!helper.itemView.isSelected());
            //选择情况
            if (type == MultiConfigAdapter.ConfigType.SINGLE) {

                for (int i = 0; i < getData().size(); i++) {
                    StatusBean statusBean = getData().get(i);
                    if (i == helper.getAdapterPosition()) {
                        statusBean.setSelected(true);
                        if (listener != null) {
                            List<StatusBean> results = new ArrayList<>();
                            results.add(statusBean);
                            listener.onItemClick(results);
                        }

                    } else {
                        statusBean.setSelected(false);

                    }
                    getData().set(i, statusBean);

                }
            } else if (type == MultiConfigAdapter.ConfigType.MULTI) {
                // Multi mode flips only the tapped item and reports the full current selection,
                // e.g. with A selected, tapping C reports [A, C], and tapping A next reports [C].
                if (!item.isSelected()) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                if (listener != null) {
                    listener.onItemClick(getReturnResult());
                }


            }

            // Runs in either mode, and also when type is null or neither value, so rows always
            // rebind after a tap.
            notifyDataSetChanged();


        });
    }

    //添加自定义接口
    public interface PopSelectListener {
        //返回选中项
        void onItemClick(List<StatusBean> selected);
    }

    //单选或者多选选项
    public enum ConfigType {
        SINGLE,
        MULTI
    }
}
