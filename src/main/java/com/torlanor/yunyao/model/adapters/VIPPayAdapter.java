/*
 * Binds each VIPInfo.SetBean in the list to one row. The library calls convert for every bound
 * row, which puts a label built from the item's description into tv_vip_times and the item's price
 * into tv_vip_money.
 */
package com.torlanor.yunyao.model.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.VIPInfo;

import java.util.List;

public class VIPPayAdapter extends BaseQuickAdapter<VIPInfo.SetBean, BaseViewHolder> {

    public VIPPayAdapter(int layoutResId, List<VIPInfo.SetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPInfo.SetBean item) {
        // A null description is treated as empty, so the checks below need no null test.
        String temp="";
        if(item.getDesc()!=null){
            temp=item.getDesc();
        }
        if (temp.equals("")){
            helper.setText(R.id.tv_vip_times,"vip特权")
                    .setText(R.id.tv_vip_money,item.getPrice());
        }else  if (temp.indexOf("-") != -1){
            // Only the first two pieces are shown, so "a-b-c" displays as "a- b".
            String[] mydesc = temp.split("-");
            helper.setText(R.id.tv_vip_times,mydesc[0] + "- " +mydesc[1] )
                    .setText(R.id.tv_vip_money,item.getPrice());
        }else {
            helper.setText(R.id.tv_vip_times,temp )
                    .setText(R.id.tv_vip_money,item.getPrice());

        }

    }
}
