/*
 * Lists organization entries by name through BaseQuickAdapter and hands a tapped row's entry to an
 * optional listener.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.ListOrgResp;

import java.util.List;

public class OrgSelectAdapter extends BaseQuickAdapter<ListOrgResp.ContentBean, BaseViewHolder> {
    /**
     * Stays null until set; taps are ignored while it is null.
     */
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public OrgSelectAdapter(int layoutResId, @Nullable List<ListOrgResp.ContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListOrgResp.ContentBean item) {
        helper.setText(R.id.tv_key, item.getName());
        // Set again on every bind so a recycled row reports the entry it was last bound to; the
        // listener field is read at tap time, so setting it after binding still works.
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
        void click(ListOrgResp.ContentBean contentBean);
    }


}
