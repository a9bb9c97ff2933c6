/*
 * Turns survey broadcasts into location updates. When the app's current activity is MainActivity
 * or Main2Activity and the action is "cn.programmer.SURVEY_INTENT", the receiver logs every extra
 * and stores the PosInfo extra on the LWApplication instance. It then posts an Android Location
 * built from that PosInfo on the default EventBus. Broadcasts that arrive while any other activity
 * is current are dropped.
 */
package com.torlanor.yunyao.rtk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanor.pridertkalpha.PosInfo;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.rtk.AppManager;

import org.greenrobot.eventbus.EventBus;

public class MyReceiver extends BroadcastReceiver{
    public MyReceiver(){

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //只在主页面处理定位广播
        AppCompatActivity currentActivity = AppManager.getAppManager().currentActivity();
        // AppManager supplies the current activity; any other activity, or none at all, ends
        // handling here.
        if(!(currentActivity instanceof MainActivity) && !(currentActivity instanceof Main2Activity))return;

        if (intent.getAction().equals("cn.programmer.SURVEY_INTENT"))  {
            Bundle bundle = intent.getExtras();
            for (String key : bundle.keySet()) {
                KLog.i("Bundle Content", "Key=" + key + ", content=" + bundle.get(key));
            }
            double[] staticSurveyPos = intent.getDoubleArrayExtra("staticSurveyPos");
            PosInfo posInfo = (PosInfo)intent.getSerializableExtra("posInfo");
            int test = intent.getIntExtra("test", 5);

            if (posInfo != null) {
                LWApplication.getInstance().setPosInfo(posInfo);

                double latitude = posInfo.lat;
                // The provider "gps" is only a label; latitude, longitude and height are copied
                // from posInfo, and EventBus subscribers for Location receive this object.
                Location location = new Location("gps");
                location.setLatitude(posInfo.lat);
                location.setLongitude(posInfo.lon);
                location.setAltitude(posInfo.h);

                EventBus.getDefault().post(location);
            }
        }
    }

}
