/*
 * Shows a list of JSON result rows with alternating background colours by adapter position. Each
 * row shows the user_see_file_name field and a second line built from the province, city and file
 * name. A tap hands the row's JSONObject to an optional listener.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import com.alibaba.fastjson2.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;

import java.util.List;

public class ThreeDRerultSelectAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public ThreeDRerultSelectAdapter(int layoutResId, List<JSONObject> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        int position = helper.getAdapterPosition();
        // Even positions are white and odd ones use color_f5f5f9, e.g. position 3 is shaded.
        if (position % 2 == 0) {
            helper.itemView.setBackgroundColor(mContext.getColor(R.color.white));
        } else {
            helper.itemView.setBackgroundColor(mContext.getColor(R.color.color_f5f5f9));
        }
        helper.setText(R.id.tv_location, item.getString("user_see_file_name"));
        // The three strings are joined with no separator. A missing key contributes the text
        // "null".
        helper.setText(R.id.tv_time, item.getString("province_name") + item.getString("city_name") + item.getString("user_see_file_name"));
        // Each bind installs a new listener that captures this item, so a recycled row reports the
        // item it was last bound to.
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
        void click(JSONObject item);
    }
}
