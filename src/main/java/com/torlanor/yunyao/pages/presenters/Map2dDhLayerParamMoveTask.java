/*
 * Timer task that, on the UI thread of the presenter's activity, moves the map to the polygon and
 * clears the application's current group spot.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.LWApplication;

import java.util.TimerTask;

class Map2dDhLayerParamMoveTask extends TimerTask {
    final Map2dFragmentPresenter presenter;

    Map2dDhLayerParamMoveTask(Map2dFragmentPresenter map2dFragmentPresenter) {
        this.presenter = map2dFragmentPresenter;
    }

    public void run() {
        // Returns early when the view or its activity is gone, so nothing is posted.
        if (this.presenter.getView() == null || this.presenter.getView().getActivity() == null) {
            return;
        }
        this.presenter.getView().getActivity().runOnUiThread(() -> {
            presenter.moveToPolygon();
            LWApplication.getInstance().setCurGroupSpotBean(null);
        });
    }
}
