/*
 * Handles a finished chengguo identify on the UI thread. On a hit, it selects the last graphic in
 * the result and parses that graphic's msg attribute into a DataItem. It then stores the item's
 * group, layer and mark ids as the app-wide spot attributes and shows the chengguo popup. On no
 * hit, or on any exception, it clears the spot attributes and the selection and falls back to
 * queryTapmGraphicOverlay with the same tap points.
 */
package com.torlanor.yunyao.pages.presenters;

import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;

import java.util.List;

class MainMap2dOfflineChengguoResultRunnable implements Runnable {
   final MainMap2dOfflineChengguoDoneRunnable doneRunnable;

   MainMap2dOfflineChengguoResultRunnable(final MainMap2dOfflineChengguoDoneRunnable listener) {
      this.doneRunnable = listener;
   }

   @Override
   public void run() {
      try {
         // The future is already done, so get returns at once. A failed identify throws here and
         // takes the catch path.
         List<Graphic> graphics = ((IdentifyGraphicsOverlayResult)this.doneRunnable.identifyFuture.get()).getGraphics();
         if (graphics.size() <= 0) {
            LWApplication.getInstance().setSpot_attributes(null);
            this.doneRunnable.identifyThread.touchListener.presenter.getView().getChengguoOverlay().clearSelection();
            this.doneRunnable.identifyThread.touchListener.presenter.queryTapmGraphicOverlay(this.doneRunnable.identifyThread.mapPoint, this.doneRunnable.identifyThread.screenPoint);
         } else {
            Graphic graphic = graphics.get(graphics.size() - 1);
            // Clearing first leaves only the new graphic selected.
            this.doneRunnable.identifyThread.touchListener.presenter.getView().getChengguoOverlay().clearSelection();
            LWApplication.getInstance().setSelectedGraphic(graphic);
            this.doneRunnable.identifyThread.touchListener.presenter.getView().getChengguoOverlay().selectGraphics(new MainMap2dOfflineChengguoGraphicList(this, graphic));
            // The msg attribute must be a String of JSON. Any other type throws ClassCastException
            // and ends in the catch path.
            String msg = (String)graphic.getAttributes().get("msg");
            KLog.e(MainMap2dFragmentPresenter.TAG, "DataItem: " + msg);
            DataItem item = MyJsonUtils.parseObject(msg, DataItem.class);
            // For polygons, the coordinates are replaced by the rings from the description's
            // geoSourceData. A missing part throws here after the graphic is already selected, and
            // the catch then clears that selection again.
            if (item.getGeometry().getType().equals("Polygon")) {
               item.getGeometry().setCoordinates(item.getDescription().getGeoSourceData().getRings());
            }

            JSONObject object = new JSONObject();
            object.put("group_id", item.getGroupid());
            object.put("layer_id", item.getLayerid());
            object.put("mark_id", item.getId());
            LWApplication.getInstance().setSpot_attributes(object);
            this.doneRunnable.identifyThread.touchListener.presenter.getView().showChengguoPop(item);
         }
      } catch (Exception e) {
         // Any failure, including a failed identify, is logged and handled like a miss.
         KLog.e("RoleModel", e.getMessage());
         LWApplication.getInstance().setSpot_attributes(null);
         this.doneRunnable.identifyThread.touchListener.presenter.getView().getChengguoOverlay().clearSelection();
         this.doneRunnable.identifyThread.touchListener.presenter.queryTapmGraphicOverlay(this.doneRunnable.identifyThread.mapPoint, this.doneRunnable.identifyThread.screenPoint);
      }

   }
}
