/*
 * Shows each table as a tab labelled with its column text and keeps one selection through the
 * items' own select flags. A tap clears every flag, sets the tapped item's flag, redraws the list
 * and then reports the item to the optional listener.
 */
package com.torlanor.yunyao.pages.yunchaxun.model;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;

import java.util.List;

public class HorizontalSelectAdapter extends BaseQuickAdapter<YxcTable, BaseViewHolder> {
    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    /**
     * May stay null; taps then only change the selection.
     */
    private MyOnItemClickListener myOnItemClickListener;

    public HorizontalSelectAdapter(int layoutResId, List<YxcTable> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final YxcTable item) {
        helper.setText(R.id.tv_key, item.getColumn());
        // Rebound on every bind so the click acts on the item now shown in this recycled view.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                for (YxcTable data : mData) {
                    data.setSelect(false);
                }
                item.setSelect(true);
                // Redraws the whole list because the previously selected row can be anywhere and
                // must lose its highlight.
                notifyDataSetChanged();
                if (myOnItemClickListener != null) {
                    myOnItemClickListener.click(item);
                }
            }
        });
        // Both branches set background and text colour, since a recycled view may still carry the
        // other state.
        if (item.isSelect()) {
            helper.getView(R.id.tv_key).setBackground(mContext.getDrawable(R.drawable.shape_blue_round));
            helper.setTextColor(R.id.tv_key, mContext.getColor(R.color.white));

        } else {
            helper.getView(R.id.tv_key).setBackgroundColor(mContext.getColor(R.color.white));
            helper.setTextColor(R.id.tv_key, mContext.getColor(R.color.black));
        }
    }

    public interface MyOnItemClickListener {
        void click(YxcTable yxcTable);
    }
}
