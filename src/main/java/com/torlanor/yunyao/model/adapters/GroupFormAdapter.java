/*
 * Lists the fields of a group form as rows showing each field's name, control type and default
 * value, taken from Gson LinkedTreeMap entries. The rows do not edit anything themselves. The edit
 * and delete icons pass the row index to the owning GroupFormListActivity, which does the work.
 */
package com.torlanor.yunyao.model.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.pages.GroupFormListActivity;

import java.util.List;

public class GroupFormAdapter extends RecyclerView.Adapter<GroupFormAdapter.ViewHolder> {
    /**
     * The field is typed as the concrete activity because the click handlers call its editForm and
     * deleteForm methods.
     */
    public GroupFormListActivity context; // 定义Context变量
    private List<LinkedTreeMap> dataList;

    // 构造函数，用于传入Context和数据
    public GroupFormAdapter(GroupFormListActivity context, List<LinkedTreeMap> dataList) {
        this.context = context;
        this.dataList = dataList;
    }
    // 更新数据源的方法
    public void updateData(List<LinkedTreeMap> newDataList) {
        // This only swaps the reference; no notify method is called, so the RecyclerView redraws
        // only after one is called on this adapter.
        this.dataList = newDataList;
    }

    // 获取数据集的方法
    public List<LinkedTreeMap> getDataList() {
        // Returns the adapter's own list, so changes a caller makes to it change what this adapter
        // shows.
        return dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 返回布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupform, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull GroupFormAdapter.ViewHolder viewHolder, int position) {
        //item内容控制
        String fieldName = (String) dataList.get(position).get("fieldName");
        // The values under "fieldName", "controlType" and "defaultValue" are cast to String, so
        // these keys must hold text rather than Gson-parsed numbers.
        String fieldType = (String) dataList.get(position).get("controlType");
        String fieldValue = (String) dataList.get(position).get("defaultValue");


        viewHolder.tv_fieldname.setText(fieldName);
        viewHolder.tv_fieldtype.setText(fieldType);
        viewHolder.tv_fieldvalue.setText(fieldValue);

        viewHolder.iv_form_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index is read at click time, so it stays right after rows above it have
                // been removed and the list rebound.
                int position = viewHolder.getLayoutPosition();
                LinkedTreeMap onedata = dataList.get(position);
                // Only the index is passed; the activity looks up and edits the row itself.
                context.editForm(position);
            }
        });

        viewHolder.iv_form_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getLayoutPosition();
                // The adapter does not remove the row; it stays on screen until the activity
                // changes the list and notifies this adapter.
                context.deleteForm(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_form_edit;
        public ImageView iv_form_delete;
        public TextView tv_fieldname;
        public TextView tv_fieldtype;
        public TextView tv_fieldvalue;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_form_edit = itemView.findViewById(R.id.iv_form_edit);
            iv_form_delete = itemView.findViewById(R.id.iv_form_delete);
            tv_fieldname = itemView.findViewById(R.id.tv_fieldname);
            tv_fieldtype = itemView.findViewById(R.id.tv_fieldtype);
            tv_fieldvalue = itemView.findViewById(R.id.tv_fieldvalue);
        }
    }
}
