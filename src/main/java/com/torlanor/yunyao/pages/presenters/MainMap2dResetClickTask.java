/*
 * Timer task that, when it fires, hands a reset of the presenter's clicked flag over to the UI
 * thread.
 */
package com.torlanor.yunyao.pages.presenters;

import java.util.TimerTask;

class MainMap2dResetClickTask extends TimerTask {
   final MainMap2dFragmentPresenter presenter;

   MainMap2dResetClickTask(final MainMap2dFragmentPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public void run() {
      // With no view or activity there is no UI thread to post to, so the task returns and clicked
      // keeps its value.
      if (this.presenter.getView() == null || this.presenter.getView().getActivity() == null) {
         return;
      }
      this.presenter.getView().getActivity().runOnUiThread(() -> {
         // Resets clicked on the UI thread once the timer fires.
         this.presenter.clicked = false;
      });
   }
}
