/*
 * Shows a single-choice list of key/value options, where each row displays its key and a check
 * mark when selected. The selection state is stored in each KeyValueBean's own select flag. A tap
 * clears every flag, sets the tapped one, rebinds all rows and then reports the bean to the
 * listener.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.KeyValueBean;

import java.util.List;

public class ProofListPageAdapter extends BaseQuickAdapter<KeyValueBean,BaseViewHolder> {

    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener listener){
        this.myOnItemClickListener = listener;
    }
    public interface MyOnItemClickListener{
        void click(KeyValueBean bean);
    }
    public ProofListPageAdapter(int layoutResId, List<KeyValueBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, final KeyValueBean item) {
        helper.setText(R.id.tv_key,item.getKey());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every bean first keeps at most one selected. notifyDataSetChanged
                // rebinds all rows, so the previous check mark disappears.
                for (KeyValueBean bean : mData) {
                    bean.setSelect(false);
                }
                item.setSelect(true);
                notifyDataSetChanged();
                if(myOnItemClickListener!=null){
                    myOnItemClickListener.click(item);
                }
            }
        });
        // Both branches are needed because recycled rows keep the visibility from their last bind.
        if(item.isSelect()){
            helper.getView(R.id.iv_dagou).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_dagou).setVisibility(View.GONE);
        }
        // The text colour is reset to black on every bind, whatever the selection.
        helper.setTextColor(R.id.tv_key,mContext.getResources().getColor(R.color.black));
    }
}
