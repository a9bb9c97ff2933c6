/*
 * Binds layer entries, each a HashMap, to rows that show a name and a selected or unselected icon,
 * and passes a tapped row's map and position to an optional listener.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;

import java.util.HashMap;
import java.util.List;

public class LayerDataAdapter extends BaseQuickAdapter<HashMap, BaseViewHolder>{
    private MyOnItemClickListener myOnItemClickListener;
    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener){
        this.myOnItemClickListener = myOnItemClickListener;
    }
    public LayerDataAdapter(int layoutResId, List<HashMap> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap item) {
        String layerName=(String) item.get("name");
        // The map must hold a String under "name" and an Integer under "select"; a missing select
        // throws when unboxed. Only 1 shows the selected icon, and any other value shows the
        // unselected one.
        int select=(int)item.get("select");
        //根据layerItem选择情况，显示icon

        if(select==1) {
            helper.setImageResource(R.id.tv_layer_sel_icon,R.drawable.selected);
        }else{
            helper.setImageResource(R.id.tv_layer_sel_icon,R.drawable.unselect);
        }
        helper.setText(R.id.tv_layer_sel_text,layerName);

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
        void click(HashMap item, int position);
    }
}
