/*
 * Binds a list of satellites to check-box rows and records the checked rows as a set of positions.
 * Both select-all and each row's own listener write to that set. The outer listener is called only
 * after the set has changed, so reading getSelected inside it already gives the new state.
 */
package com.torlanor.yunyao.pages.fragments.func;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.net.response.TleListBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Multi-select of satellites: one check per satellite, with a select-all and a listener for every change. */
public class TwoCheckAdapter extends RecyclerView.Adapter<TwoCheckAdapter.VH> {

    private final List<TleListBean> mList;
    /**
     * Holds row indexes, not items, so the entries refer to whatever item sits at that position in
     * the list.
     */
    private final Set<Integer> mSelected = new HashSet<>();
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public TwoCheckAdapter(List<TleListBean> list) {
        mList = list;
    }

    /** The checked positions, live. */
    public Set<Integer> getSelected() {
        // The set itself is returned, so the caller sees later changes and can also change it;
        // rows show such outside changes only when they are next bound.
        return mSelected;
    }

    /** Called after each check change, once the selection is updated. */
    public void setmOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /** Checks or clears every row. */
    public void selectAll(boolean checked) {
        // Clearing first means false leaves nothing checked; with true every index from 0 to
        // size-1 is added, e.g. a list of 3 gives {0, 1, 2}.
        mSelected.clear();
        if (checked) {
            for (int i = 0; i < mList.size(); i++) {
                mSelected.add(i);
            }
        }
        // The rebind sets each box while its listener is detached, so select-all never reaches the
        // outer listener.
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tle_cekckbox, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH h, int position) {
        // The row shows the satellite's code as its label.
        h.tvName.setText(mList.get(position).getCode());
        // The old listener goes first, so setChecked does not report for the recycled row.
        h.checkBox.setOnCheckedChangeListener(null);
        h.checkBox.setChecked(mSelected.contains(position));
        h.checkBox.setOnCheckedChangeListener((btn, isChecked) -> {
            // The lambda captures the position from this bind; when the row is rebound for another
            // index it gets a new listener with that index.
            if (isChecked) mSelected.add(position);
            else mSelected.remove(position);
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(btn, isChecked);
            }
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
            tvName = v.findViewById(R.id.tv_name);
        }
    }
}
