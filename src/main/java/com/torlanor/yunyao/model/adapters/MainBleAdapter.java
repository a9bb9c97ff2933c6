/*
 * Lists Bluetooth devices from the SDK's BluetoothInfo objects, one row per device, and writes
 * each device's name into tv_main_ble in the given row layout.
 */
package com.torlanor.yunyao.model.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrovik.sdk.out.data.BluetoothInfo;
import com.torlanor.yunyao.R;

import java.util.List;

public class MainBleAdapter extends BaseQuickAdapter<BluetoothInfo, BaseViewHolder> {
    public MainBleAdapter(int layoutResId, List<BluetoothInfo> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, BluetoothInfo item) {
        helper.setText(R.id.tv_main_ble,item.getName());
    }
}
