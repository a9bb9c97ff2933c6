/*
 * A `TimerTask` that, once the timer fires, resets the fragment's `clicked` flag to false on the
 * UI thread, doing nothing if the fragment's activity is already destroyed.
 */
package com.torlanor.yunyao.pages.fragments;

import java.util.TimerTask;

class ResetClickTask extends TimerTask {
    final Map2dXinShiXiangFragment fragment;

    ResetClickTask(Map2dXinShiXiangFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.isActivityDestroy(fragment.getActivity())) return;
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.clicked = false;
            }
        });

    }
}
