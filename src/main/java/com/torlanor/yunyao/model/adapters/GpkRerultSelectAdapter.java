/*
 * Shows feature records from JSON objects as list rows, each with a name line, a type line, a
 * thumbnail and a measurement date, on alternating white and light grey backgrounds. The thumbnail
 * URL is built from the record's id and the first entry of its img JSON array, and Glide loads it
 * with a placeholder. Tapping a row passes its whole JSON object to the listener set through
 * setMyOnItemClickListener, if one is set.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.socks.library.KLog;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.MyJsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GpkRerultSelectAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public GpkRerultSelectAdapter(int layoutResId, List<JSONObject> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        // Even adapter positions get white and odd ones the light grey tint, so position 0 is
        // white and position 1 is grey.
        if (helper.getAdapterPosition() % 2 == 0) {
            helper.itemView.setBackgroundColor(mContext.getColor(R.color.white));
        } else {
            helper.itemView.setBackgroundColor(mContext.getColor(R.color.color_f5f5f9));
        }
        KLog.d("vivi", "width: " + helper.itemView.getWidth());
        // The listener is looked up when the tap happens, so a listener set after binding still
        // receives clicks; with none set, the tap is ignored.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnItemClickListener != null) {
                    myOnItemClickListener.click(item);
                }
            }
        });
        ((TextView) helper.getView(R.id.tv_dwmc)).setTextColor(mContext.getColor(R.color.color_333333));
        ((TextView) helper.getView(R.id.tv_dwlx)).setTextColor(mContext.getColor(R.color.color_7f7f7f));
        ((TextView) helper.getView(R.id.tv_time)).setTextColor(mContext.getColor(R.color.color_7f7f7f));
        // The name line joins dot_mark and feature_type with no separator, so feature_type appears
        // both here and on the type line.
        helper.setText(R.id.tv_dwmc, "地物名称：" + item.getString("dot_mark") + item.getString("feature_type"));
        helper.setText(R.id.tv_dwlx, "地物类型：" + item.getString("feature_type"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The img field holds a JSON array of image names, and only its first element is used for
        // the thumbnail.
        List<String> lis = MyJsonUtils.parseArray(item.getString("img"), String.class);

        String imgPath = "https://img.example/api/v1/ms/img?id=" + item.getString("id") + "&image=" + lis.get(0);
        Glide.with(mContext).load(imgPath).placeholder(R.drawable.default_thumb).centerCrop().into((ImageView) helper.getView(R.id.iv_image));
        // Turns "yyyy-MM-dd HH:mm:ss" into a day-level Chinese date. Month and day lose leading
        // zeros, so month 05 becomes 5. If parsing fails, tv_time shows the label with no date.
        try {
            Date date = simpleDateFormat.parse(item.getString("created_at"));
            SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");
            String result = format.format(date);
            helper.setText(R.id.tv_time, "测量时间：" + result);
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tv_time, "测量时间：");
        }
    }

    public interface MyOnItemClickListener {
        void click(JSONObject item);
    }
}
