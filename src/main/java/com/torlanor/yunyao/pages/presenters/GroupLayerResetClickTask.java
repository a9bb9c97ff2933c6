/*
 * Timer task that sets the presenter's clicked flag back to false, posting the write from the
 * timer thread to the UI thread.
 */
package com.torlanor.yunyao.pages.presenters;

import java.util.TimerTask;

class GroupLayerResetClickTask extends TimerTask {
    final GroupLayerPresenter presenter;

    GroupLayerResetClickTask(GroupLayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.getView().runOnUiThread(() -> {
            presenter.clicked = false;
        });
    }
}
