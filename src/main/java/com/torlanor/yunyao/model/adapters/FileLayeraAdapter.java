package com.torlanor.yunyao.model.adapters;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;

import java.util.HashMap;
import java.util.List;

public class FileLayeraAdapter extends BaseQuickAdapter<HashMap,BaseViewHolder> {

    public FileLayeraAdapter(int layoutResId, @Nullable List<HashMap> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap item) {
        final String name = (String) item.get("name");
        // "select" must hold an Integer, where 1 means selected; a null or another numeric type
        // throws.
        final boolean select = ((int)item.get("select") == 1);
        if(select){
            helper.getView(R.id.ib_file_layer_sel).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.ib_file_layer_sel).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_common_layertxt,name);
        ImageButton selectBtn = helper.getView(R.id.ib_file_layer_sel);
        ImageButton removeBtn = helper.getView(R.id.ib_file_layer_remove);
        // Both buttons pass their own view id, so the listener tells select from remove by the id.
        // The listener must be set before either button is clicked.
        selectBtn.setOnClickListener(v -> myOnItemClickListener.click(v.getId(),item));
        removeBtn.setOnClickListener(v -> myOnItemClickListener.click(v.getId(),item));
    }
    private MyOnItemClickListener myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public interface MyOnItemClickListener {
        void click(int id,HashMap item);

    }
}
