package com.torlanor.yunyao.pages.presenters;

import java.util.TimerTask;

class Map2dFragmentPresenter$5 extends TimerTask {
    final Map2dFragmentPresenter presenter;

    Map2dFragmentPresenter$5(Map2dFragmentPresenter map2dFragmentPresenter) {
        this.presenter = map2dFragmentPresenter;
    }

    /**
     * Resets the clicked flag on the UI thread once the timer fires.
     */
    public void run() {
        this.presenter.getView().getActivity().runOnUiThread(() -> presenter.clicked = false);
    }
}
