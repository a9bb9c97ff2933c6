/*
 * Binds each MultipleItem's content to a title and a value text; the value is turned into text by
 * concatenation, so a null value shows as the word null.
 */
package com.torlanor.yunyao.model.adapters;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.MultipleItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalloutMainAdapterX extends BaseQuickAdapter<MultipleItem,BaseViewHolder> {
    private Map dataMap = new HashMap();
    private Context mContext;
    public CalloutMainAdapterX(int layoutResId, List<MultipleItem> data) {
        super(layoutResId, data);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its position, so an item's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        MultipleItem.MapBean content = item.getContent();
        helper.setText(R.id.tv_callout_main_cell_title,content.getKey());
        helper.setText(R.id.tv_callout_main_cell_strvalue,""+content.getValue());
    }




}
