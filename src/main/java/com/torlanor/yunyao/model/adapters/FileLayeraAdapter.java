/*
 * Binds file layer rows of either kind to a name and a selected marker. Taps on the marker or the
 * remove button go to one listener with that button's view id, which tells the two actions apart.
 * A FileLayer row shows only the last segment of its file path.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.FileLayer;

import java.io.File;

import java.util.HashMap;
import java.util.List;

/**
 * Lists file layers: HashMap rows with "name" and "select" (1 = shown), or FileLayer rows named
 * after their file.
 */
public class FileLayeraAdapter<T> extends BaseQuickAdapter<T,BaseViewHolder> {

    public FileLayeraAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final T item) {
        // Any item that is not a FileLayer is cast to HashMap, so other element types throw
        // ClassCastException.
        final String name = item instanceof FileLayer ? new File(((FileLayer) item).getFilePath()).getName() : (String) ((HashMap) item).get("name");
        final boolean select = item instanceof FileLayer ? ((FileLayer) item).isSelect() : ((int)((HashMap) item).get("select") == 1);
        if(select){
            helper.getView(R.id.ib_file_layer_sel).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.ib_file_layer_sel).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_common_layertxt,name);
        ImageButton selectBtn = helper.getView(R.id.ib_file_layer_sel);
        ImageButton removeBtn = helper.getView(R.id.ib_file_layer_remove);
        // The select button is hidden with GONE when the row is unselected, so it can only be
        // tapped while shown. A listener must be set before either button is tapped.
        selectBtn.setOnClickListener(v -> myOnItemClickListener.click(v.getId(),item));
        removeBtn.setOnClickListener(v -> myOnItemClickListener.click(v.getId(),item));
    }
    private MyOnItemClickListener<T> myOnItemClickListener;

    public void setMyOnItemClickListener(MyOnItemClickListener<T> myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    public interface MyOnItemClickListener<T> {
        void click(int id,T item);

    }
}
