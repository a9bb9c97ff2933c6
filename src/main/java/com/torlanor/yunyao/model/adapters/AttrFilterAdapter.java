/*
 * Shows one editable row per attribute filter and collects the typed values into a map keyed by
 * attribute key. The constructor puts an empty string under every key. Each bound row shows its
 * key's current value, and a text watcher writes edits back. As a result, getAttrFilterMap holds
 * what the user typed even for rows scrolled off screen.
 */
package com.torlanor.yunyao.model.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.AttrFilterBean;

import java.util.HashMap;
import java.util.List;

public class AttrFilterAdapter extends BaseQuickAdapter<AttrFilterBean, BaseViewHolder> {
    /**
     * Maps each attribute key to its trimmed value; getAttrFilterMap hands out this same map
     * object.
     */
    private HashMap<String, String> attrFilterMap = new HashMap<String, String>();

    public HashMap<String, String> getAttrFilterMap() {
        return attrFilterMap;
    }

    public AttrFilterAdapter(int layoutResId, @Nullable List<AttrFilterBean> data) {
        super(layoutResId, data);
        if (data != null) {
            for (AttrFilterBean attrFilterBean : data) {
                // Duplicate keys collapse into one entry, so beans sharing a key also share one
                // value.
                attrFilterMap.put(attrFilterBean.getKey(), "");
            }
        }

    }
    @Override
    protected void convert(BaseViewHolder helper, AttrFilterBean item) {
        final AttrFilterBean attrFilterBean = item;
        helper.setText(R.id.tv_attr_key, item.getKey());
        final EditText etValue = helper.getView(R.id.et_attr_value);
        // A recycled EditText still carries the watcher of the row it last showed. Removing it
        // first stops setText below from writing this row's value under the old key, and keeps
        // watchers from piling up.
        Object oldWatcher = etValue.getTag(R.id.et_attr_value);
        if (oldWatcher instanceof TextWatcher) {
            etValue.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        etValue.setText(attrFilterMap.get(item.getKey()));
        etValue.setHint("请输入"+item.getKey());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                attrFilterMap.put(attrFilterBean.getKey(), etValue.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        etValue.addTextChangedListener(watcher);
        etValue.setTag(R.id.et_attr_value, watcher);

    }

}
