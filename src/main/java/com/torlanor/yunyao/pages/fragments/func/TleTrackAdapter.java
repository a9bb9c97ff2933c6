/*
 * Shows a list of JSON objects in a RecyclerView, one item_tle_track row per object, filled from
 * the object's properties sub-object, and tracks one selected row. setJsonArray replaces the list
 * and clears the selection. A row tap moves the highlight, redraws the old and new rows, and
 * passes the position and the Gson-serialized object to the registered listener.
 */
package com.torlanor.yunyao.pages.fragments.func;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.google.gson.Gson;
import com.torlanor.yunyao.R;

import java.util.ArrayList;
import java.util.List;

public class TleTrackAdapter extends RecyclerView.Adapter<TleTrackAdapter.Holder>{

    private final List<JSONObject> data = new ArrayList<>();
    /**
     * Index of the highlighted row, or -1 for none. setJsonArray resets it, so it never points
     * into a list that has been replaced.
     */
    private int selected = -1;
    TleTrackAdapter.OnItemClickListener onItemClickListener;

    /**
     * Returns null both before any tap and after each setJsonArray call.
     */
    public JSONObject getSelectedObject() {
        if(selected>-1) return data.get(selected);
        else return null;
    }

    public interface OnItemClickListener {
        void onItemClick(int position,String track);
    }

    public void setOnItemClickListener(TleTrackAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @SuppressLint("NotifyDataSetChanged")
    public void setJsonArray(JSONArray jsonArray) {
        // The old rows are cleared before copying, so a null array leaves an empty list rather
        // than the old rows.
        this.data.clear();
        selected = -1;
        if(jsonArray!=null){
            for (int i = 0; i <jsonArray.size() ; i++) {
                this.data.add(jsonArray.getJSONObject(i));
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tle_track, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final JSONObject data1 = data.get(position);
        // Rows are recycled, so the activated state is set on every bind, including false for a
        // row that has lost the selection.
        holder.itemView.setActivated(position == selected);
        holder.itemView.setOnClickListener(view -> {
            // Example: with row 2 selected, a tap on row 5 sets selected to 5 and redraws rows 2
            // and 5, so only row 5 stays activated. The position is read from the holder at tap
            // time because the bound position parameter may be out of date by then.
            int former = selected;
            selected = holder.getAdapterPosition();
            notifyItemChanged(former);
            notifyItemChanged(selected);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition(),new Gson().toJson(data1));
            }
        });

        // Text is set only when both the entry and its properties object are present; otherwise
        // the row's views are left as they were.
        if (data1 != null) {
            final JSONObject properties = data1.getJSONObject("properties");
            if (properties != null) {
                // getString returns null for an absent key, and setText then shows empty text.
                holder.tvInTime.setText(properties.getString("sdate"));
                holder.tvOutTime.setText(properties.getString("edate"));
                holder.tvTleType.setText(properties.getString("code"));
                holder.tvAngle.setText(properties.getString("sideSwingAngle"));
                holder.tvPrice.setText(properties.getString("cost"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the five text views once for each created row, so binding does not search the view
     * hierarchy again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView tvInTime,tvOutTime,tvTleType,tvAngle,tvPrice;
        Holder(View itemView) {
            super(itemView);
            tvInTime = itemView.findViewById(R.id.tvInTime);
            tvOutTime = itemView.findViewById(R.id.tvOutTime);
            tvTleType = itemView.findViewById(R.id.tvTleType);
            tvAngle = itemView.findViewById(R.id.tvAngle);
            tvPrice = itemView.findViewById(R.id.tvPrice);

        }
    }
}
