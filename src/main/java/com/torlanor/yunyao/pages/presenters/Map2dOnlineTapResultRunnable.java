/*
 * Reads a finished identify on the chengguo overlay for an online tap. On a hit it selects the
 * last graphic, parses its "msg" attribute into a data item, stores layer and mark ids as the spot
 * attributes, shows the result popup and hides the fragment's frame. On a miss it clears the spot
 * attributes and selection and passes the map point to the touch listener's second search.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;
import android.view.View;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;

import java.util.List;

import org.json.JSONObject;

class Map2dOnlineTapResultRunnable implements Runnable {

    final ListenableFuture queryChengguoDataFuture;

    final Point mapPoint;

    Map2dTouchListener listener;

    Map2dOnlineTapResultRunnable(Map2dTouchListener listener, ListenableFuture queryChengguoDataFuture, Point mapPoint) {
        this.listener = listener;
        this.queryChengguoDataFuture = queryChengguoDataFuture;
        this.mapPoint = mapPoint;
    }

    @Override
    public void run() {
        try {
            // The cast turns the raw future's value into an identify result; get() blocks until
            // done if called early.
            IdentifyGraphicsOverlayResult result = (IdentifyGraphicsOverlayResult) queryChengguoDataFuture.get();

            List<Graphic> graphics = result.getGraphics();

            if (graphics.size() > 0) {
                Graphic searchedOfflineGraphic = graphics.get(graphics.size() - 1);

                listener.presenter.getView().getChengguoOverlay().clearSelection();

                listener.presenter.getView().getChengguoOverlay().selectGraphics(new Map2dOnlineTapSelectedGraphicList(this, searchedOfflineGraphic));
                String msg = (String) searchedOfflineGraphic.getAttributes().get("msg");

                Log.e(Map2dFragmentPresenter.TAG,"DataItem: "+msg);

                DataItem dataItem = new Gson().fromJson(msg, DataItem.class);

                if (dataItem.getGeometry().getType().equals("Polygon")) {
                    // Polygon coordinates are replaced by the rings of the description's geo
                    // source data.
                    dataItem.getGeometry().setCoordinates(dataItem.getDescription().getGeoSourceData().getRings());
                }
                // Unlike the offline path, no group id is stored.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("layer_id", dataItem.getLayerid());
                jsonObject.put("mark_id", dataItem.getId());
                LWApplication.getInstance().setSpot_attributes(jsonObject);
                listener.presenter.getView().showChengguoPop(dataItem);
                // INVISIBLE hides the frame holding the callout but keeps its layout space.
                listener.presenter.getView().frame.setVisibility(View.INVISIBLE);

            } else {
                LWApplication.getInstance().setSpot_attributes(null);

                listener.presenter.getView().getChengguoOverlay().clearSelection();
                listener.queryTapSearchOverlay2(mapPoint);
            }

        } catch (Exception e) {
            // Failures are only logged under the tag RoleModel.
            Log.e("RoleModel", e.getMessage());
        }
    }
}
