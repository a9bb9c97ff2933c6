/*
 * Timer task that, when fired, switches to the UI thread to move the map to a polygon through the
 * presenter and then clears the app-wide current group spot.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.model.RendererBean;

import java.util.TimerTask;

class MainMap2dMoveToPolygonTask extends TimerTask {
   final MainMap2dFragmentPresenter presenter;

   MainMap2dMoveToPolygonTask(final MainMap2dFragmentPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public void run() {
      // If the view or its activity is gone when the timer fires, nothing runs.
      if (this.presenter.getView() != null) {
         if (this.presenter.getView().getActivity() != null) {
            this.presenter.getView().getActivity().runOnUiThread(() -> {
               this.presenter.moveToPolygon();
               new RendererBean();
               LWApplication.getInstance().setCurGroupSpotBean(null);
            });
         }
      }
   }
}
