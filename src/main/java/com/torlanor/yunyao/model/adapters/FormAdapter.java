/*
 * Binds form-field maps to BaseQuickAdapter rows, showing each entry's fieldName, controlType and
 * defaultValue. Taps on a row's delete or edit icon go to one registered listener, along with the
 * tapped view id, the entry and its current position.
 */
package com.torlanor.yunyao.model.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.R;

import java.util.List;

public class FormAdapter extends BaseQuickAdapter<LinkedTreeMap, BaseViewHolder> {

    private MyOnItemClickListener myOnItemClickListener;
    public void setMyOnItemClickListener(MyOnItemClickListener l) {
        this.myOnItemClickListener = l;
    }

    public FormAdapter(int layoutResId, List<LinkedTreeMap> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, LinkedTreeMap map) {
        // Each key must hold a String or be absent; an absent key gives null and an empty text,
        // and any other type throws ClassCastException.
        String fieldname = (String) map.get("fieldName");
        String fieldtype = (String) map.get("controlType");
        String fieldvalue = (String) map.get("defaultValue");
        viewHolder.setText(R.id.tv_fieldname,fieldname);
        viewHolder.setText(R.id.tv_fieldtype,fieldtype);
        viewHolder.setText(R.id.tv_fieldvalue,fieldvalue);
        // Both icons share one callback, so the listener tells them apart by viewId. The position
        // is read at tap time, and the listener must be set before the first tap.
        viewHolder.getView(R.id.iv_form_delete).setOnClickListener(view -> {
            myOnItemClickListener.click(view.getId(),map, viewHolder.getAdapterPosition());
        });
        viewHolder.getView(R.id.iv_form_edit).setOnClickListener(view -> {
            myOnItemClickListener.click(view.getId(),map, viewHolder.getAdapterPosition());
        });

    }

    public interface MyOnItemClickListener {
        void click(int viewId, LinkedTreeMap map, int position);
    }

}
