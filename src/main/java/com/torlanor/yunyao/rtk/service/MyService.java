/*
 * Service whose creation checks whether a process named exactly like the app package is running.
 * When none is found, it relaunches the app's launch activity. It then records the result in
 * preferences under "DOUBLE_BACK" as "YES" or "NO", and destroying the service writes "YES".
 * isRunningProcess and getProcessName are static helpers that need no service instance.
 */
package com.torlanor.yunyao.rtk.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.socks.library.KLog;
import com.torlanor.yunyao.common.utils.PreferencesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class MyService extends Service {
    private static final String TAG = "KeepLifeService";
    private ActivityManager mActivityManager;
    private String mPackName;

    @Override
    public void onCreate() {
        super.onCreate();
        mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        getProcessName();
        mPackName = getPackageName();

        //判断当前app进程是否在运行
        boolean appIsForeground = isRunningProcess(mActivityManager, mPackName);
        // Reached when the process list is unavailable or holds no matching name; CLEAR_TOP
        // together with CLEAR_TASK starts the launch activity on a cleared task, and a null launch
        // intent means nothing is started.
        if (!appIsForeground) {
            //获取app的启动intent
            Intent intent = getPackageManager().getLaunchIntentForPackage(mPackName);

            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        // Runs after any relaunch, so the stored flag is "NO" whenever no matching process was
        // found, whether or not a launch intent existed.
        setBackStatus(appIsForeground);
    }

    /**
     * 设置双击返回按钮退出应用前台变量
     * doubleFinish
     */
    private void setBackStatus(boolean isFront) {
        String doublePre = isFront ? "YES" : "NO";
        PreferencesUtil.put("DOUBLE_BACK", doublePre);
        // Reads the value back with "YES" as the default, so the log shows what was just stored.
        KLog.d("vivi", "Service doubleFinish: " + PreferencesUtil.get("DOUBLE_BACK", "YES"));
    }

    public static String getProcessName() {
        try {
            // cmdline ends the name with a NUL byte; trim removes it because it strips characters
            // at or below space.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * am 是activityManager
     * pkgName  目标应用的包名
     *
     * @return boolean
     */
    public static boolean isRunningProcess(ActivityManager am, String pkgName) {
        if (am == null) {
            return false;
        }

        // Returns true at the first entry whose processName equals pkgName; TextUtils.equals
        // treats two nulls as equal and a single null as unequal.
        List<ActivityManager.RunningAppProcessInfo> runProcess = am.getRunningAppProcesses();
        if (runProcess != null) {
            for (ActivityManager.RunningAppProcessInfo proInfo : runProcess) {
                if (TextUtils.equals(proInfo.processName, pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        setBackStatus(true);
        super.onDestroy();
    }
}
