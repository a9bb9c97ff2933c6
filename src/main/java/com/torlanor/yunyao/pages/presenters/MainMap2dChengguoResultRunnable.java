/*
 * Handles the result of an identify on the Chengguo overlay after a map tap. On a hit it selects
 * the last graphic found, rebuilds its data item from the JSON kept in the graphic, stores the
 * layer and mark ids and opens the pop-up. On a miss it clears the selection and the stored spot
 * attributes, then passes the tap point on to the touch listener's next search. Any exception is
 * only logged.
 */
package com.torlanor.yunyao.pages.presenters;

import android.view.View;

import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;

import java.util.List;

class MainMap2dChengguoResultRunnable implements Runnable {
   final MainMap2dTouchListener touchListener;
   final Point mapPoint;
   final ListenableFuture identifyFuture;

   MainMap2dChengguoResultRunnable(final MainMap2dTouchListener listener, final ListenableFuture identifyFuture, final Point mapPoint) {
      this.touchListener = listener;
      this.identifyFuture = identifyFuture;
      this.mapPoint = mapPoint;
   }

   @Override
   public void run() {
      try {
         // get() blocks until the identify has finished; a failed identify or a wrong result type
         // goes to the catch below.
         List<Graphic> graphics = ((IdentifyGraphicsOverlayResult)this.identifyFuture.get()).getGraphics();
         if (graphics.size() > 0) {
            // The last graphic in the result is taken, e.g. of three hits the one at index 2.
            Graphic graphic = graphics.get(graphics.size() - 1);
            // The old selection is cleared first, so only the new graphic stays selected.
            this.touchListener.presenter.getView().getChengguoOverlay().clearSelection();
            LWApplication.getInstance().setSelectedGraphic(graphic);
            this.touchListener.presenter.getView().getChengguoOverlay().selectGraphics(new MainMap2dChengguoGraphicList(this, graphic));
            // The graphic's msg attribute holds the DataItem as Gson wrote it; Gson reads it back, so its
            // maps (filesinfo) hold the LinkedTreeMaps that ChengguoPop reads.
            String msg = (String)graphic.getAttributes().get("msg");
            KLog.e(MainMap2dFragmentPresenter.TAG, "DataItem: " + msg);
            DataItem item = new Gson().fromJson(msg, DataItem.class);
            // For polygons the coordinates are replaced by the rings from the description's source
            // data; other geometry types keep the coordinates as they were parsed.
            if (item.getGeometry().getType().equals("Polygon")) {
               item.getGeometry().setCoordinates(item.getDescription().getGeoSourceData().getRings());
            }

            // Only the layer id and the mark id are stored as the spot attributes for this kind of
            // graphic.
            JSONObject object = new JSONObject();
            object.put("layer_id", item.getLayerid());
            object.put("mark_id", item.getId());
            LWApplication.getInstance().setSpot_attributes(object);
            this.touchListener.presenter.getView().showChengguoPop(item);
            // The callout frame is hidden while the pop-up shows.
            this.touchListener.presenter.getView().frame.setVisibility(View.INVISIBLE);
         } else {
            // On a miss the stored spot attributes are set to null before the tap is passed to the
            // next overlay search.
            LWApplication.getInstance().setSpot_attributes(null);
            this.touchListener.presenter.getView().getChengguoOverlay().clearSelection();
            this.touchListener.queryTapSearchOverlay2(this.mapPoint);
         }
      } catch (Exception e) {
         KLog.e("RoleModel", e.getMessage());
         e.printStackTrace();
      }

   }
}
