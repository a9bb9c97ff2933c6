/*
 * Binds each PanoramaModal to one row by writing its title into the name view. A row click passes
 * the bound item to the optional listener set through the setter.
 */
package com.torlanor.yunyao.model.adapters.quanjin;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.interf.OnMyItemClickListener;
import com.torlanor.yunyao.model.net.response.PanoramaModal;

import java.util.List;

public class QuanJinSearchAdapter extends BaseQuickAdapter<PanoramaModal, BaseViewHolder> {

    private OnMyItemClickListener<PanoramaModal> myOnItemClickListener;

    public void setMyOnItemClickListener(OnMyItemClickListener<PanoramaModal> myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public QuanJinSearchAdapter(int layoutResId, List<PanoramaModal> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PanoramaModal t) {
        // The listener field is read when the click happens, not at bind time, so a listener set
        // after binding still works; while it is null, clicks do nothing.
        helper.itemView.setOnClickListener(v -> {
            if (myOnItemClickListener != null) {
                myOnItemClickListener.onItemClick(t);
            }
        });
        helper.setText(R.id.tv_quanjin_name, t.getTitle());
    }
}
