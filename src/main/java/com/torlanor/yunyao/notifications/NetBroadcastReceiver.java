package com.torlanor.yunyao.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.torlanor.yunyao.common.utils.NetWorkUtils;
import com.torlanor.yunyao.mvp.BaseActivity;

/**
 * Hears connectivity changes and tells the screen on top (BaseActivity.mNetListener) the new
 * network type: -1 none, 1 Wi-Fi, 2 mobile data, 3 other.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public interface NetEvent {
        void onNetChange(int netType);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && BaseActivity.mNetListener != null) {
            int type = NetWorkUtils.getAPNType(context);
            BaseActivity.mNetListener.onNetChange(type == 0 ? -1 : type);
        }
    }
}
