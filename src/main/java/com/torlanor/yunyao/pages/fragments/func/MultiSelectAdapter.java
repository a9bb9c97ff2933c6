/*
 * Shows one row per string with a checkbox and records which row positions are checked in a set of
 * indices, which callers read through getSelected.
 */
package com.torlanor.yunyao.pages.fragments.func;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlanor.yunyao.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 多选适配器 */
public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.VH> {

    private final List<String> mList;
    /**
     * Holds positions, not strings, and maps back to text through mList.get(i); the set survives
     * rebinding, so recycled rows restore their check state from it.
     */
    private final Set<Integer> mSelected = new HashSet<>();   // 已选位置集合

    public MultiSelectAdapter(List<String> list) {
        mList = list;
    }

    /** 获取已选下标集合 */
    public Set<Integer> getSelected() {
        // Returns the adapter's own set, not a copy, so a caller sees later checks, and any change
        // the caller makes alters what rows show when they are rebound.
        return mSelected;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tle_cekckbox, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH h, int position) {
        h.tvName.setText(mList.get(position));
        // 先移除复用前的监听，避免 setChecked 触发旧位置的回调
        h.checkBox.setOnCheckedChangeListener(null);
        h.checkBox.setChecked(mSelected.contains(position));

        // 勾选状态变化时更新已选集合
        h.checkBox.setOnCheckedChangeListener((btn, isChecked) -> {
            if (isChecked) mSelected.add(position);
            else mSelected.remove(position);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class VH extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView tvName;
        VH(View v) {
            super(v);
            checkBox = v.findViewById(R.id.cb);
            tvName   = v.findViewById(R.id.tv_name);
        }
    }
}
