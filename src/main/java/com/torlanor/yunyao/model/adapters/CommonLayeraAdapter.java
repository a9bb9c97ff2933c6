/*
 * Lists layer rows held as HashMaps with a "name" string and an int "select" flag, and shows a
 * marker when the flag is 1. Tapping a row does not change the flag. Instead, it passes the map
 * and its current adapter position to the listener, which decides what to change.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;

import java.util.HashMap;
import java.util.List;

public class CommonLayeraAdapter extends BaseQuickAdapter<HashMap,BaseViewHolder> {

    public CommonLayeraAdapter(int layoutResId, @Nullable List<HashMap> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap item) {
        final String name = (String) item.get("name");
        // The cast unboxes an Integer: a missing "select" key throws NullPointerException, and a
        // non-Integer value throws ClassCastException.
        final boolean select = ((int)item.get("select") == 1);
        if(select){
            helper.getView(R.id.ib_common_layer_sel).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.ib_common_layer_sel).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_common_layertxt,name);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myOnItemClickListener != null) {
                    // The position is read at click time rather than bind time, so it follows
                    // later inserts and removals.
                    myOnItemClickListener.click(item,helper.getAdapterPosition());
                }
            }
        });
    }
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public interface MyOnItemClickListener {
        void click(HashMap item, int position);

    }
}
