/*
 * Renders each Bluetooth device row with its name, a connection status text and a progress bar,
 * and sends row clicks to the adapter's item-child click listener.
 */
package com.torlanor.yunyao.model.adapters.rtk;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.model.rtk.MyBluetoothInfo;

import java.util.List;

public class MyBluAdapter extends BaseQuickAdapter<MyBluetoothInfo, BaseViewHolder> {

    public MyBluAdapter(int layoutResId, List<MyBluetoothInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, MyBluetoothInfo item) {

        final boolean isSelected = item.isSelected();
        final boolean isConnecting = item.isConnecting();

        final TextView nameV = viewHolder.getView(R.id.tv_blu_name);
        nameV.setText(item.getName());
        nameV.setSelected(isSelected);

        // The text is chosen from the two flags. Selected gives 已连接 and no progress bar, whatever
        // isConnecting says. Not selected but connecting gives 连接中 with the bar shown. Neither
        // gives 未连接 with no bar. So the bar shows only while connecting and not selected.
        String connectStatus = "";
        final ProgressBar pb = viewHolder.getView(R.id.pb_blu_connect);
        boolean showPb = isConnecting;
        if (!isSelected) {
            if (isConnecting) {
                connectStatus = "连接中";
            } else {
                connectStatus = "未连接";
                showPb = false;
            }
        } else {
            connectStatus = "已连接";
            showPb = false;
        }
        pb.setVisibility(showPb ? View.VISIBLE : View.GONE);

        final TextView statusTv = viewHolder.getView(R.id.tv_blu_status);
        statusTv.setText(connectStatus);
        statusTv.setSelected(isSelected);


        // The whole row reports through the child-click listener, passing the row view and the
        // holder's absolute position as read at click time, not the position at bind time.
        viewHolder.itemView.setOnClickListener(v -> {
            final OnItemChildClickListener onItemChildClickListener = getOnItemChildClickListener();
            if (onItemChildClickListener != null) {
                onItemChildClickListener.onItemChildClick(MyBluAdapter.this, v, viewHolder.getAbsoluteAdapterPosition());
            }
        });
    }
}
