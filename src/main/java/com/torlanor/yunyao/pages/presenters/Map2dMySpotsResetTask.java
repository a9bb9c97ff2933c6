/*
 * Timer task that, when it fires, clears the presenter's clicked flag on the UI thread of the
 * presenter's view activity.
 */
package com.torlanor.yunyao.pages.presenters;

import java.util.TimerTask;

class Map2dMySpotsResetTask extends TimerTask {
    final Map2dMySpotsMapModeFragmentPresenter presenter;
    Map2dMySpotsResetTask(Map2dMySpotsMapModeFragmentPresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void run() {
        presenter.getView().getActivity().runOnUiThread(()-> presenter.clicked = false);
    }
}
