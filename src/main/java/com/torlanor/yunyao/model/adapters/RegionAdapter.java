/*
 * Binds each region's name into a list row and passes a tap on the row, with the tapped region, to
 * an optional listener that is read at tap time, so it may be set before or after binding.
 */
package com.torlanor.yunyao.model.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.RegionBean;

import java.util.List;

public class RegionAdapter extends BaseQuickAdapter<RegionBean, BaseViewHolder> {
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.myOnItemClickListener = listener;
    }


    public RegionAdapter(int layoutResId, List<RegionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegionBean item) {
        helper.setText(R.id.tv_item_region, item.getName());
        // The lambda captures the item of this bind, so a recycled row reports only the region it
        // was last bound to.
        helper.itemView.setOnClickListener(view -> {
            if (myOnItemClickListener != null)
                myOnItemClickListener.onRegionClick(item);
        });
    }

    public interface MyOnItemClickListener {
        void onRegionClick(RegionBean item);
    }

}
