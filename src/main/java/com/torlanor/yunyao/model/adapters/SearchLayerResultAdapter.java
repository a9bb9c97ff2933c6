/*
 * Shows each layer search result as a row with its spot id and layer name, each behind a fixed
 * label, and hands a tap on the row to an optional listener along with the tapped result.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.SearchResp2;

import java.util.List;

public class SearchLayerResultAdapter extends BaseQuickAdapter<SearchResp2.LayerData, BaseViewHolder> {
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }


    public SearchLayerResultAdapter(int layoutResId, List<SearchResp2.LayerData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchResp2.LayerData item) {
        // The handler is replaced on every bind, so a recycled row reports only its current item;
        // with no listener set, taps do nothing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myOnItemClickListener !=null)
                    myOnItemClickListener.click(item);
            }
        });
        helper.setText(R.id.tv_layer_id, "图斑编号:"+item.getSpotid())
                .setText(R.id.tv_layer_name, "图层名称:"+item.getLayername());
    }

    public interface MyOnItemClickListener {
        void click(SearchResp2.LayerData item);
    }

}
