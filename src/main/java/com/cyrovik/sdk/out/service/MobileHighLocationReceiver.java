/*
 * Listens for a broadcast whose surveySound extra has the form type$number and forwards it to the
 * status listener held by the MobileRtkManager singleton, creating that singleton if it is absent.
 * For type "jingtai", number 13 reports MOBILE_HIGH_OPEN, and number 14 stops the manager and
 * reports MOBILE_HIGH_CLOSE. In any jingtai case the number is then passed to onPlaySounds. Other
 * types are ignored, and parse or index errors are caught and printed.
 */
package com.cyrovik.sdk.out.service;

import core.MobileRtkManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrovik.sdk.out.data.Constant;
import com.cyrovik.sdk.out.listener.ESMobileHighStatusListener;

public class MobileHighLocationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, a missing action or any other action makes the method return with no
        // effect.
        if (intent != null && intent.getAction() != null &&
                intent.getAction().equals("cn.programmer.SURVEY_SOUND")) {
            String stringExtra = intent.getStringExtra("surveySound");
            if (stringExtra != null) {
                try {
                    // 格式：类型$声音编号
                    String[] split = stringExtra.split("\\$");
                    String typeSound = split[0];
                    String jingTai = split[1];
                    if ("jingtai".equals(typeSound)) {
                        if ("13".equals(jingTai)) {
                            if (MobileRtkManager.instance == null) {
                                MobileRtkManager.instance = new MobileRtkManager();
                            }
                            MobileRtkManager manager = MobileRtkManager.instance;
                            int status = Constant.MOBILE_HIGH_OPEN;
                            if (status == Constant.MOBILE_HIGH_CLOSE) {
                                manager.stop();
                            }
                            ESMobileHighStatusListener listener = manager.statusListener;
                            if (listener != null) {
                                listener.onChange(status);
                            }
                        } else if ("14".equals(jingTai)) {
                            if (MobileRtkManager.instance == null) {
                                MobileRtkManager.instance = new MobileRtkManager();
                            }
                            MobileRtkManager manager = MobileRtkManager.instance;
                            int status = Constant.MOBILE_HIGH_CLOSE;
                            // The manager is stopped before the listener hears CLOSE, so the
                            // listener sees an already stopped manager.
                            manager.stop();
                            ESMobileHighStatusListener listener = manager.statusListener;
                            if (listener != null) {
                                listener.onChange(status);
                            }
                        }
                        if (MobileRtkManager.instance == null) {
                            MobileRtkManager.instance = new MobileRtkManager();
                        }
                        MobileRtkManager manager = MobileRtkManager.instance;
                        // Runs after either branch above. "jingtai$13" therefore produces
                        // onChange(MOBILE_HIGH_OPEN) followed by onPlaySounds(13), while a
                        // non-numeric value such as "jingtai$x" throws here and plays nothing.
                        int sound = Integer.parseInt(jingTai);
                        ESMobileHighStatusListener listener = manager.statusListener;
                        if (listener != null) {
                            listener.onPlaySounds(sound);
                        }
                    }
                } catch (Exception e) {
                    // Errors are only printed. Any steps already done before the failure, such as
                    // a stop or onChange, are not undone.
                    e.printStackTrace();
                }
            }

        }
    }
}
