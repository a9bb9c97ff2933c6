/*
 * Base RecyclerView adapter that holds a typed item list, the context and a LayoutInflater made
 * from that context. The item count follows the list size, and setList swaps the data and redraws
 * every row. Its holder creation and binding hooks do nothing here, and two helpers start an
 * activity from the held context, with or without extras.
 */
package com.torlanor.yunyao.model.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter {
    // 子项的数据，必须传递实现
    public List<T> mList;
    public Context mContext;

    public LayoutInflater mInflater;
    public int resourceId;

    public BaseRecycleViewAdapter(@NonNull Context context, List<T> list) {

        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    public BaseRecycleViewAdapter(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 用于更新数据
     *
     * @param list 数据列表
     */
    public void setList(List<T> list) {
        // When a list is already held, its contents are replaced in place, so the list object
        // passed earlier changes too; only when none is held is the new list adopted by reference.
        if (this.mList != null) {
            this.mList.clear();
            this.mList.addAll(list);
        } else {
            this.mList = list;
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {

        // A null list, as left by the one-argument constructor, counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }


    public void startActivity(Class c) {
        Intent intent = new Intent(mContext, c);
        mContext.startActivity(intent);
    }


    public void startActivity(Class c, Bundle bundle) {
        Intent intent = new Intent(mContext, c);
        intent.putExtras(bundle);
        mContext.startActivity(intent);

    }
}
