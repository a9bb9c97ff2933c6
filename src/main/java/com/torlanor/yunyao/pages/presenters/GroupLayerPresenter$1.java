package com.torlanor.yunyao.pages.presenters;

import java.util.TimerTask;

class GroupLayerPresenter$1 extends TimerTask {
    final GroupLayerPresenter presenter;

    GroupLayerPresenter$1(GroupLayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Clears the clicked flag on the UI thread once the timer fires.
        presenter.getView().runOnUiThread(() -> {
            presenter.clicked = false;
        });
    }
}
