package com.dortanor.pridertkalpha.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dortanor.pridertkalpha.RTKMsgMedium;

/**
 * Told by FtpClient (action cn.programmer.CUSTOM_INTENT_1, extra "GetEph") that the day's broadcast
 * ephemeris is ready.
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cn.programmer.CUSTOM_INTENT_1".equals(intent.getAction())) {
            RTKMsgMedium.GetEph = intent.getBooleanExtra("GetEph", false);
            Log.i("MyReceiver", "GetEph: " + RTKMsgMedium.GetEph);
        }
    }
}
