/*
 * Timer task that, when it fires, moves the map to the polygon and clears the application's
 * current group spot, doing this work on the UI thread.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.model.RendererBean;

import java.util.TimerTask;

class GroupLayerMoveToPolygonTask extends TimerTask {
    final GroupLayerPresenter presenter;
    GroupLayerMoveToPolygonTask(GroupLayerPresenter groupLayerPresenter) {
        this.presenter = groupLayerPresenter;
    }

    public void run() {
        if (this.presenter.getView() != null && this.presenter.getView() != null) {
            // TimerTask runs on the timer's thread, so map and view work is posted to the
            // activity's UI thread.
            this.presenter.getView().runOnUiThread(()->{
                this.presenter.moveToPolygon();
                new RendererBean();
                LWApplication.getInstance().setCurGroupSpotBean(null);
            });
        }
    }
}
