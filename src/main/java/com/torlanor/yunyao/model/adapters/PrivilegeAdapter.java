/*
 * Lists VIP privileges by name, giving each row one of eight background images chosen by its
 * position, and logs each item's name and description while binding.
 */
package com.torlanor.yunyao.model.adapters;

import android.util.Log;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.VIPInfo;

import java.util.List;

public class PrivilegeAdapter extends BaseQuickAdapter<VIPInfo.FuncBean.UserBean, BaseViewHolder> {

    private static final String TAG = "PrivilegeAdapter";

    public PrivilegeAdapter(int layoutResId, @Nullable List<VIPInfo.FuncBean.UserBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, VIPInfo.FuncBean.UserBean item) {
        Log.d(TAG, "convert: " + item.getName());
        Log.d(TAG, "convert: " + item.getDesc());
        helper.setText(R.id.tv_privilege_name, item.getName());

        int layoutPosition = helper.getAdapterPosition();
        // Position modulo 8 cycles through the images, e.g. position 9 uses index 1, the second
        // drawable.
        helper.setBackgroundRes(R.id.iv_privilege_center, imagesVIP[layoutPosition % 8]);

    }

    /**
     * The modulus above matches these eight entries; changing the count means changing it too.
     */
    public static final int[] imagesVIP = new int[]{
            R.drawable.vip_desc_1,
            R.drawable.vip_desc_2,
            R.drawable.vip_desc_3,
            R.drawable.vip_desc_4,
            R.drawable.vip_desc_5,
            R.drawable.vip_desc_6,
            R.drawable.vip_desc_7,
            R.drawable.vip_desc_8,
    };
}
