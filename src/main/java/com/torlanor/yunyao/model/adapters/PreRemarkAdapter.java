/*
 * Shows each remark as "key: value", renaming the key "info" to the remark label.
 */
package com.torlanor.yunyao.model.adapters;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.RemarkBean;

import java.util.List;

public class PreRemarkAdapter extends BaseQuickAdapter<RemarkBean, BaseViewHolder> {
    public PreRemarkAdapter(int layoutResId, @Nullable List<RemarkBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemarkBean item) {
        // The rename is written into the bean itself, so the item keeps the new key after binding;
        // the key must not be null.
        if (item.getKey().equals("info")) {
            item.setKey("备注");

        }

        helper.setText(R.id.tv_pre_remark, item.getKey() + ": " + item.getValue());

    }
}
