/*
 * Timer task that holds its presenter so it can clear that presenter's clicked flag when the timer
 * fires.
 */
package com.torlanor.yunyao.pages.presenters;

import android.app.Activity;

import java.util.TimerTask;

class Map2dResetClickTask extends TimerTask {
    final Map2dFragmentPresenter presenter;

    Map2dResetClickTask(Map2dFragmentPresenter map2dFragmentPresenter) {
        this.presenter = map2dFragmentPresenter;
    }

    /**
     * Resets the clicked flag on the UI thread once the timer fires.
     */
    public void run() {
        // With no view or no activity the task returns early, and the flag stays set.
        Activity activity = this.presenter.getView() == null ? null : this.presenter.getView().getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> presenter.clicked = false);
    }
}
