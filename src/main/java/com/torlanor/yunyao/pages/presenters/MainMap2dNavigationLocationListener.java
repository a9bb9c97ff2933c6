/*
 * Once the current position is known, launches external route guidance from it to endPoint. An
 * item value of "1" routes through AMapUtil.route with the raw coordinates. Any other value
 * converts both ends with gcj02tobd09 and calls AMapUtil.openBaiDuNavi. The presenter's
 * navigationFinished flag allows one launch: after the first it stays true, and later location
 * callbacks do nothing.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.Point;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;

class MainMap2dNavigationLocationListener implements MainMap2dFragment.OnGetLocationListener {
   final MainMap2dFragmentPresenter presenter;
   final KeyValueBean item;
   final Point endPoint;

   MainMap2dNavigationLocationListener(final MainMap2dFragmentPresenter presenter, final KeyValueBean item, final Point endPoint) {
      this.presenter = presenter;
      this.item = item;
      this.endPoint = endPoint;
   }

   @Override
   public void onGetLocation() {
      // Without a position nothing is launched and the flag stays false, so the next callback can
      // still start navigation.
      if (this.presenter.getView().curPosition != null) {
         if (!this.presenter.navigationFinished) {
            // getValue must not return null here.
            if (this.item.getValue().equals("1")) {
               Transform.newInstance().wgs84togcj02(this.presenter.getView().curPosition.getX(), this.presenter.getView().curPosition.getY());
               // Each point is passed as strings, Y before X.
               AMapUtil.route(this.presenter.getView().getActivity(), "" + this.presenter.getView().curPosition.getY(), "" + this.presenter.getView().curPosition.getX(), "" + this.endPoint.getY(), "" + this.endPoint.getX(), this.presenter.bottomSelectPop.getLocation());
            } else {
               Point startBd09 = Transform.newInstance().gcj02tobd09(this.presenter.getView().curPosition.getX(), this.presenter.getView().curPosition.getY());
               Point endBd09 = Transform.newInstance().gcj02tobd09(this.endPoint.getX(), this.endPoint.getY());
               AMapUtil.openBaiDuNavi(this.presenter.getView().getActivity(), startBd09.getX(), startBd09.getY(), "\u8d77\u70b9", endBd09.getX(), endBd09.getY(), this.presenter.bottomSelectPop.getLocation());
            }

            this.presenter.navigationFinished = true;
         }
      }

   }
}
