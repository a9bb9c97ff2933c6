/*
 * Shows storage plans. For type 0 the user types a capacity and the price updates as they type,
 * while other types show a fixed capacity with its unit and the plan's own price. The custom
 * field's TextWatcher is kept as a tag on the EditText, so a rebind removes the old watcher before
 * adding a new one.
 */
package com.torlanor.yunyao.model.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.PanPrice;

import java.util.List;

public class PanPriceAdapter extends BaseQuickAdapter<PanPrice.DataBean.PanBean, BaseViewHolder> {
    public PanPriceAdapter(int layoutResId, @Nullable List<PanPrice.DataBean.PanBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PanPrice.DataBean.PanBean item) {
        if (item.getType() == 0) {
            //自定义容量
            helper.getView(R.id.tv_pan_space_custom).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_pan_space).setVisibility(View.GONE);
            helper.setText(R.id.tv_pan_space_unit, item.getUnit());
            EditText et_space_custom = helper.getView(R.id.et_space_custom);//容量
            // Without removing the stored watcher, each rebind of a recycled row would stack
            // another listener on the same field.
            Object oldWatcher = et_space_custom.getTag(R.id.et_space_custom);
            if (oldWatcher instanceof TextWatcher) {
                et_space_custom.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String capacity = et_space_custom.getText().toString().trim();
                    int unitPrice = 1;
                    Integer price;
                    try {
                        // The trimmed entry is parsed as an int at one unit each, e.g. "20" gives
                        // 20; empty text, non-digits or a value beyond int range throw and blank
                        // the price.
                        price = Integer.parseInt(capacity) * unitPrice;
                    } catch (NumberFormatException e) {
                        // 输入为空或不是数字时不显示价格
                        helper.setText(R.id.tv_pan_price, "");
                        return;
                    }
                    //计算价格
                    helper.setText(R.id.tv_pan_price, price + "");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            et_space_custom.addTextChangedListener(watcher);
            et_space_custom.setTag(R.id.et_space_custom, watcher);

        } else {

            //显示容量
            helper.getView(R.id.tv_pan_space_custom).setVisibility(View.GONE);
            helper.getView(R.id.tv_pan_space).setVisibility(View.VISIBLE);
            // Capacity and unit are joined, with the label on a second line, e.g. 100 and "G" give
            // "100G" and then the label.
            helper.setText(R.id.tv_pan_space, item.getCapacity() + item.getUnit() + "\n网盘空间")
                    .setText(R.id.tv_pan_price, item.getPrice());
        }
    }
}
