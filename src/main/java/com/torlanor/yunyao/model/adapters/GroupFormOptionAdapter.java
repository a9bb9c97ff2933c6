/*
 * Manages the options of a drop-down form field as a list of HashMaps, each with a "key" label and
 * an Integer "select" flag of 0 or 1. It adds and deletes options, and keeps at most one option
 * selected. Each change edits the list in place and calls notifyDataSetChanged, so every row is
 * rebound to show its current flag. getDataList exposes the same list so the owning
 * GroupFormAddActivity can read the options back.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.pages.GroupFormAddActivity;

import java.util.HashMap;
import java.util.List;

public class GroupFormOptionAdapter extends RecyclerView.Adapter<GroupFormOptionAdapter.ViewHolder> {
    public GroupFormAddActivity context; // 定义Context变量
    /**
     * Each map needs the "select" key set to an Integer before it is bound, since onBindViewHolder
     * reads it on every row.
     */
    private List<HashMap> dataList;

    // 构造函数，用于传入Context和数据
    public GroupFormOptionAdapter(GroupFormAddActivity context, List<HashMap> dataList) {
        this.context = context;
        this.dataList = dataList;
    }
    // 更新数据源的方法
    public void updateData(List<HashMap> newDataList) {
        this.dataList = newDataList;
        notifyDataSetChanged(); // 通知 RecyclerView 更新
    }
    //增加数据
    public void addData(HashMap newData) {
        // New options are appended to the same list given to the constructor or to updateData, so
        // that list must allow adding.
        dataList.add(newData); // 将新数据添加到数据源中
        notifyDataSetChanged(); // 通知 RecyclerView 更新
    }
    //选择下拉框选项数据
    public void setSelect(int position) {
        //剔除其余数据
        for (int i = 0; i < dataList.size(); i++) {
            // Tapping toggles only the tapped row and clears all the others; for example, flags
            // [0,1,0] become [1,0,0] after tapping row 0, and a second tap on row 0 gives [0,0,0].
            if (i == position) {
                Integer select = (Integer) dataList.get(i).get("select");
                // A tapped row whose "select" is null keeps its null value; only 0 and 1 are
                // toggled.
                if(select != null && select == 1){
                    dataList.get(i).put("select",0);
                }else if(select != null && select == 0){
                    dataList.get(i).put("select",1);
                }
            } else {
                dataList.get(i).put("select",0);
            }
        }

        notifyDataSetChanged(); // 通知 RecyclerView 更新
    }
    //删除数据
    public void deleteData(int position) {
        // The index must be in range of the list, otherwise List.remove throws
        // IndexOutOfBoundsException.
        dataList.remove(position); // 从数据源中删除数据
        notifyDataSetChanged(); // 通知 RecyclerView 更新
    }
    // 获取数据集的方法
    public List<HashMap> getDataList() {
        return dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 返回布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_form_selfield, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull GroupFormOptionAdapter.ViewHolder viewHolder, int position) {
        //item内容控制
        String fieldName = (String) dataList.get(position).get("key");
        Integer select = (Integer) dataList.get(position).get("select");
        // The flag drives the text view's selected state; after setSelect rebinds every row, only
        // the chosen row shows as selected.
        if(select == 1){
            viewHolder.tv_fieldoptname.setSelected(true);
        }else {
            viewHolder.tv_fieldoptname.setSelected(false);
        }

        viewHolder.tv_fieldoptname.setText(fieldName);
        viewHolder.iv_form_opt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at click time, because the row may have moved since this
                // listener was bound.
                int position = viewHolder.getLayoutPosition();
                deleteData(position);
            }
        });

        viewHolder.tv_fieldoptname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelect clears every other row, so tapping one option deselects the previously
                // chosen one.
                int position = viewHolder.getLayoutPosition();
                setSelect(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_form_opt_delete;
        public TextView tv_fieldoptname;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_form_opt_delete = itemView.findViewById(R.id.iv_form_opt_delete);
            tv_fieldoptname = itemView.findViewById(R.id.tv_field_option);
        }
    }
}
