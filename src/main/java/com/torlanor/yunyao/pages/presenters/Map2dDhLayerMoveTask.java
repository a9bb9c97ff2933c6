/*
 * Timer task that, when fired, switches to the UI thread of the presenter's activity, moves the
 * map to the polygon and then clears the application's current group spot.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.model.RendererBean;

import java.util.TimerTask;

class Map2dDhLayerMoveTask extends TimerTask {
    final Map2dFragmentPresenter presenter;

    Map2dDhLayerMoveTask(Map2dFragmentPresenter map2dFragmentPresenter) {
        this.presenter = map2dFragmentPresenter;
    }

    public void run() {
        // Nothing is posted when the view or its activity is already gone.
        if (this.presenter.getView() != null && this.presenter.getView().getActivity() != null) {
            this.presenter.getView().getActivity().runOnUiThread(() -> {
                presenter.moveToPolygon();
                new RendererBean();
                LWApplication.getInstance().setCurGroupSpotBean(null);
            });
        }
    }
}
