/*
 * Binds map features to spot rows: a fixed type label, the objectid attribute as the spot number,
 * a location label with no value, and an area line shown only when an area_hunan attribute exists.
 * A tapped row hands its feature and position to an optional listener.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.Feature;

import java.util.List;
import java.util.Map;

public class LocalSpotsAdapter extends BaseQuickAdapter<Feature, BaseViewHolder> {
    private LocalSpotsAdapter.MyOnItemClickListener myOnItemClickListener;
    public void setMyOnItemClickListener(LocalSpotsAdapter.MyOnItemClickListener myOnItemClickListener){
        this.myOnItemClickListener = myOnItemClickListener;
    }
    public LocalSpotsAdapter(int layoutResId, List<Feature> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Feature item) {
        Map attr = item.getAttributes();
        helper.setText(R.id.tv_spot_type, "类型: 图斑")
                .setText(R.id.tv_spot_id, "图斑编号: " + attr.get("objectid"))
                .setText(R.id.tv_spot_location, "位置: ");

        // The area may arrive as a Double or as text. Text is parsed, so a non-numeric string
        // throws NumberFormatException, and any other type throws ClassCastException.
        Object value = attr.get("area_hunan");
        if(value!= null) {
            double d = 0;
            if(value instanceof Double) {
                d = (double)value;
            } else {
                d = Double.parseDouble((String) value);
            }
            // Visibility is set in both branches because rows are reused: a row that once hid the
            // area must show it again.
            helper.getView(R.id.tv_spot_area).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_spot_area, "面积: "+StringUtil.formatYYArea(d));
        } else {
            helper.getView(R.id.tv_spot_area).setVisibility(View.GONE);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myOnItemClickListener!=null){
                    myOnItemClickListener.click(item,helper.getAdapterPosition());
                }
            }
        });
    }
    public interface MyOnItemClickListener{
        void click(Feature item, int position);
    }
}
