/*
 * Binds JSON items to rows on alternating white and light grey backgrounds. Each row shows a
 * poster image from posterurl, the title in tv_location and the profile text in tv_time. A tap
 * hands the row's JSON object to the listener set through setMyOnItemClickListener.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson2.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;

import java.util.List;

public class GushiAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public GushiAdapter(int layoutResId, List<JSONObject> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // Even positions are white and odd ones tinted, so row 0 is white and row 1 is grey.
        if (helper.getAdapterPosition() % 2 == 0) {
            helper.itemView.setBackgroundColor(mContext.getColor(R.color.white));
        } else {
            helper.itemView.setBackgroundColor(mContext.getColor(R.color.color_f5f5f9));
        }
        ImageView img = helper.getView(R.id.iv_pic);
        // DiskCacheStrategy.ALL keeps both the downloaded original and the centre-cropped result
        // on disk, so a recycled row that is bound again can skip the network.
        Glide.with(mContext)
                .load(item.getString("posterurl"))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);
        helper.setText(R.id.tv_location, item.getString("title"));
        helper.setText(R.id.tv_time, item.getString("profile"));
        // With no listener set, the tap does nothing.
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
