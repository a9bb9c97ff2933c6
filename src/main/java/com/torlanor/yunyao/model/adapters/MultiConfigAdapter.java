/*
 * Draws StatusBean options as text chips whose background and color follow each bean's selected
 * flag, and handles taps in one of two modes. In SINGLE mode the tapped bean becomes the only
 * selected one; in MULTI mode a tap flips that bean. Each tap updates the beans and the result
 * list, reports the result to an optional listener and redraws every row.
 */
package com.torlanor.yunyao.model.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.StatusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选/多选配置列表
 */
public class MultiConfigAdapter extends BaseQuickAdapter<StatusBean, BaseViewHolder> {
    /**
     * Fixed at construction; only a getter exists.
     */
    public enum ConfigType{
        SINGLE,
        MULTI
    }
    public interface MultiViewListener{
        /**
         * 选中
         */
        void onItemClick(List<StatusBean> beans);
    }
    private ConfigType type;    // 选择类型
    private List<StatusBean> result = new ArrayList<>();   // 选中结果
    /**
     * May stay null. Then SINGLE taps leave result unchanged, while MULTI taps still update it.
     */
    MultiViewListener listener;
    public ConfigType getType() {
        return type;
    }

    public void setListener(MultiViewListener listener) {
        this.listener = listener;
    }

    public MultiConfigAdapter(int layoutResId, List<StatusBean> data, ConfigType type){
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, StatusBean item) {
        helper.setText(R.id.tv_text, item.getText());
        if (item.isSelected()) {
            helper.setBackgroundRes(R.id.tv_text, R.drawable.shape_beizhu_bg)
                    .setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_beizhu_multi_selected));
        } else {
            helper.setBackgroundRes(R.id.tv_text, R.drawable.shape_text_bg_unselected)
                    .setTextColor(R.id.tv_text, mContext.getResources().getColor(R.color.color_feedback_btn_text_normal));
        }

        helper.itemView.setOnClickListener(v -> {
            // The view's own selected flag is toggled first. In MULTI mode the bean, not this
            // flag, decides whether the item is added or removed.
            helper.itemView.setSelected(!helper.itemView.isSelected());
            if (type == ConfigType.SINGLE) {
                // Walks every bean so that only the one at the tapped position ends up selected;
                // tapping position 2 of three beans leaves the flags false, false, true.
                for (int i = 0; i < getData().size(); i++) {
                    StatusBean sb = getData().get(i);
                    if (i == helper.getAdapterPosition()) {
                        sb.setSelected(true);

                        if(listener != null) {
                            // Result is cleared and refilled with a single bean. The same list
                            // object is passed on every call, so a listener that keeps it will see
                            // later changes.
                            result.clear();
                            result.add(sb);
                            listener.onItemClick(result);
                        }
                    } else {
                        sb.setSelected(false);
                    }
                    getData().set(i, sb);
                }
            } else if (type == ConfigType.MULTI) {
                // Add or remove follows the bean's current selected state.
                if (!item.isSelected()) {
                    item.setSelected(true);
                    result.add(item);
                } else {
                    item.setSelected(false);
                    result.remove(item);
                }

                if(listener != null) {
                    listener.onItemClick(result);
                }
            }
            // A full redraw is needed because a SINGLE tap also changes the colors of other rows.
            notifyDataSetChanged();
        });
    }
}
