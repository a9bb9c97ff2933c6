package com.torlanor.yunyao.pages.yunchaxun.model;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.HandleMapDataUtils;

import java.util.List;

public class TextAdapter extends BaseQuickAdapter<YxcTable.ColumnBean, BaseViewHolder> {
    public TextAdapter(int layoutResId, List<YxcTable.ColumnBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YxcTable.ColumnBean item) {
        // The shown value is in mu (square metres * 3 / 2000). The stored value, including the
        // total row, stays unscaled.
        helper.setText(R.id.tv_key, item.getKey())
                .setText(R.id.tv_value, HandleMapDataUtils.doubleFomat(item.getValue() * 3 / 2000));
    }
}
