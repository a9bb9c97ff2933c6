package com.torlanor.yunyao.common.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the activities that BaseActivity registers, newest last, so that a login can close them
 * all and the app can find the screen on top. Closed activities are dropped on each register.
 */
public class ActivityCollectorUtil {

    /**
     * The open activities, newest last. Raw, as callers read it both as a list of Activity and as
     * a list of AppCompatActivity (every registered screen is a BaseActivity, an AppCompatActivity).
     */
    @SuppressWarnings("rawtypes")
    public static ArrayList mActivityList = new ArrayList<Activity>();

    @SuppressWarnings("unchecked")
    public static synchronized void addActivity(Activity activity) {
        Iterator<Activity> it = mActivityList.iterator();
        while (it.hasNext()) {
            Activity old = it.next();
            if (old.isFinishing() || old.isDestroyed()) {
                it.remove();
            }
        }
        mActivityList.add(activity);
    }

    /** The registered activities that are still open, oldest first. */
    @SuppressWarnings("unchecked")
    public static synchronized List<Activity> getActivities() {
        List<Activity> open = new ArrayList<>();
        for (Activity activity : (List<Activity>) mActivityList) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                open.add(activity);
            }
        }
        return open;
    }

    /** Finishes every registered activity that is still open and forgets them. */
    @SuppressWarnings("unchecked")
    public static synchronized void finishAllActivity() {
        for (Activity activity : (List<Activity>) mActivityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityList.clear();
    }
}
