/*
 * Process-wide singleton holding app lifecycle flags and a 60-second countdown that gates code
 * requests. isAppAlive checks running tasks for a package. restartApp closes other activities and
 * relaunches the splash screen, recording whether it was called from the main screen.
 * startGetCode, codeSendEnable and resetTimer share codeTimer, codeDelaySecond and isLogin.
 * Starting the timer clears isLogin and each tick stores the seconds left. A request is allowed
 * only when isLogin is false, no seconds remain and no timer exists.
 */
package com.torlanor.yunyao.model.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.socks.library.KLog;
import com.torlanor.yunyao.pages.SplashActivity;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.rtk.AppManager;

import java.util.List;

public class AppStatusManager {

    public static final int APP_FORCE_KILLED = 0;
    public static final int APP_NORMAL = 2;

    /**
     * Defaults to APP_FORCE_KILLED, so a fresh instance reports that status until setAppStatus is
     * called.
     */
    private int appStatus = APP_FORCE_KILLED;

    private int codeDelaySecond;
    private boolean isLogin;

    private CountDownTimer codeTimer;

    private boolean isRestart = false;
    private boolean isMain = false;

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    private AppStatusManager() {
    }

    public boolean isRestart() {
        return isRestart;
    }

    public void setRestart(boolean restart) {
        isRestart = restart;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public int getCodeDelaySecond() {
        return codeDelaySecond;
    }

    public void setCodeDelaySecond(int codeDelaySecond) {
        this.codeDelaySecond = codeDelaySecond;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    private static AppStatusManager mInstance;

    /**
     * Lazily creates the single instance. The outer null check skips locking once the instance
     * exists; the inner one stops two threads that both saw null from each creating one.
     */
    public static AppStatusManager getInstance() {
        if (mInstance == null) {
            synchronized (AppStatusManager.class) {
                if (mInstance == null) {
                    mInstance = new AppStatusManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns APP_NORMAL if the package owns the top activity of any of up to 20 running tasks,
     * checking the first task before the loop. Otherwise returns APP_FORCE_KILLED. An empty task
     * list makes get(0) throw IndexOutOfBoundsException.
     */
    public int isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(20);

        ActivityManager.RunningTaskInfo off = taskInfos.get(0);
        String PkNam = off.topActivity.getPackageName();
        if (PkNam.equals(packageName)) {
            return APP_NORMAL;
        }
        for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
            String string = taskInfo.topActivity.getPackageName();
            if (string.equals(packageName)) {
                return APP_NORMAL;
            }
        }

        return APP_FORCE_KILLED;
    }

    /**
     * Sets isMain by whether the caller is Main2Activity, closes every other activity, then starts
     * SplashActivity with new-task and clear-top flags. Finally it finishes the caller and sets
     * isRestart so later code can tell a restart happened.
     */
    public void restartApp(Activity context) {

        if (context instanceof Main2Activity) {
            isMain = true;
        } else {
            isMain = false;
        }

        AppManager.getAppManager().finishAllOtherActivity(context.getClass());
        KLog.d("vivi", "restartApp: " + context.getClass());
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        context.finish();
        isRestart = true;
    }

    /**
     * The timer is created only while none exists, so repeated calls during the 60 seconds neither
     * restart nor stack timers. Only a new timer clears isLogin.
     */
    public void startGetCode() {
        // 第一次则创建倒计时，否则跳过
        if (AppStatusManager.getInstance().codeTimer == null) {
            AppStatusManager.getInstance().codeTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    // Fires about once a second; for example, 59500 ms left stores 59. If isLogin
                    // turns true mid-countdown, the seconds are forced to 0, but the timer runs on
                    // until it finishes.
                    AppStatusManager.getInstance().setCodeDelaySecond(Math.toIntExact(millisUntilFinished / 1000));
                    if (AppStatusManager.getInstance().isLogin()) {
                        AppStatusManager.getInstance().setCodeDelaySecond(0);
                    }
                }

                @Override
                public void onFinish() {
                    // Dropping the reference lets startGetCode build a new timer and lets
                    // codeSendEnable pass its timer check again.
                    AppStatusManager.getInstance().setCodeDelaySecond(0);
                    AppStatusManager.getInstance().codeTimer = null;
                }
            }.start();
            AppStatusManager.getInstance().setLogin(false);
        }

    }

    /**
     * All three checks must hold. Since resetTimer sets isLogin true, this returns false after a
     * reset until isLogin is set false again.
     */
    public boolean codeSendEnable() {
        return !AppStatusManager.getInstance().isLogin() && AppStatusManager.getInstance().getCodeDelaySecond() == 0 && AppStatusManager.getInstance().codeTimer == null;
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so it is called here by hand. The fields are
     * then cleared and isLogin is set true.
     */
    public void resetTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer.onFinish();
        }
        codeTimer = null;
        codeDelaySecond = 0;
        isLogin = true;

    }

}
