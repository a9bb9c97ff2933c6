package com.torlanor.yunyao.rtk;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.torlanor.yunyao.common.utils.ActivityCollectorUtil;

import java.util.List;

/**
 * The open screens, as BaseActivity registers them with ActivityCollectorUtil: the one on top,
 * one of a given class, and closing all but one class.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    /** The most recently opened screen that is still open; null when none is. */
    public AppCompatActivity currentActivity() {
        List<Activity> open = ActivityCollectorUtil.getActivities();
        for (int i = open.size() - 1; i >= 0; i--) {
            if (open.get(i) instanceof AppCompatActivity) {
                return (AppCompatActivity) open.get(i);
            }
        }
        return null;
    }

    /** The most recent open screen of the class; null when there is none. */
    public Activity getActivity(Class<?> cls) {
        List<Activity> open = ActivityCollectorUtil.getActivities();
        for (int i = open.size() - 1; i >= 0; i--) {
            if (open.get(i).getClass().equals(cls)) {
                return open.get(i);
            }
        }
        return null;
    }

    /** Finishes every open screen that is not of the given class. */
    public void finishAllOtherActivity(Class<?> cls) {
        for (Activity activity : ActivityCollectorUtil.getActivities()) {
            if (!activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
