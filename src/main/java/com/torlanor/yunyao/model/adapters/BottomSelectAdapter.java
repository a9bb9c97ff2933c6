/*
 * Lists key/value choices as a single-select sheet. Tapping a row clears the select flag on every
 * item, sets it on the tapped one, redraws the list and then reports the choice to the optional
 * listener. The check mark follows only each item's select flag.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.KeyValueBean;

import java.util.List;

public class BottomSelectAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    private MyOnItemClickListener myOnItemClickListener;

    public interface MyOnItemClickListener {
        void click(KeyValueBean keyValueBean);

    }

    public BottomSelectAdapter(int layoutResId, @Nullable List<KeyValueBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final KeyValueBean item) {
        helper.setText(R.id.tv_key, item.getKey());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag before setting one keeps at most one item selected.
                // notifyDataSetChanged redraws all rows so the old check mark disappears.
                for (KeyValueBean keyValueBean : mData) {
                    keyValueBean.setSelect(false);
                }
                item.setSelect(true);
                notifyDataSetChanged();
                if (myOnItemClickListener != null) {
                    myOnItemClickListener.click(item);
                }
            }
        });
        if (item.isSelect()) {
            helper.getView(R.id.iv_dagou).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_dagou).setVisibility(View.GONE);
        }
        // The text colour is reset on every bind so a recycled row does not keep a colour set
        // elsewhere.
        helper.setTextColor(R.id.tv_key, mContext.getResources().getColor(R.color.black));
    }
}
