/*
 * Handles an identify on the overlay of saved results. If a graphic was hit, it selects that
 * graphic, rebuilds the stored item from the graphic's JSON msg attribute, records the group,
 * layer and mark ids for the whole application, converts the operator's coordinates and opens the
 * result popup. If nothing was hit, it clears the stored spot and the selection and sends the tap
 * on to the presenter's own query.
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
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.OperatorGeometry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class GroupLayerOfflineIdentifyRunnable implements Runnable {
    final GroupLayerMapTouchListener listener;
    final ListenableFuture<IdentifyGraphicsOverlayResult> future;
    final Point mapPoint;
    final android.graphics.Point screenPoint;

    GroupLayerOfflineIdentifyRunnable(GroupLayerMapTouchListener listener, ListenableFuture<IdentifyGraphicsOverlayResult> future,
            Point mapPoint, android.graphics.Point screenPoint) {
        this.listener = listener;
        this.future = future;
        this.mapPoint = mapPoint;
        this.screenPoint = screenPoint;
    }

    @Override
    public void run() {
        try {
            // future.get() blocks until the identify is done and rethrows its failure, which lands
            // in the catch below.
            List<Graphic> identifyGraphics = future.get().getGraphics();
            if (identifyGraphics.size() > 0) {
                // With several hits the last one in the list is chosen; of three graphics, the one
                // at index 2 is used.
                Graphic selectedGraphics = identifyGraphics.get(identifyGraphics.size() - 1);
                // The previous selection is cleared so that only one saved result is highlighted
                // at a time.
                listener.presenter.getView().getChengguoOverlay().clearSelection();
                listener.presenter.getView().getChengguoOverlay().selectGraphics(new ArrayList<Graphic>() {
                    {
                        add(selectedGraphics);
                    }
                });
                // The graphic carries the whole item as JSON text under msg; a failed cast or
                // parse goes to the catch.
                String msg = (String) selectedGraphics.getAttributes().get("msg");
                Log.e("GroupLayerPresenter", "DataItem: " + msg);
                DataItem dataItem = new Gson().fromJson(msg, DataItem.class);
                // For polygons, the coordinates are replaced by the rings taken from the
                // description's source data.
                if (dataItem.getGeometry().getType().equals("Polygon")) {
                    dataItem.getGeometry().setCoordinates(dataItem.getDescription().getGeoSourceData().getRings());
                }
                // Only these three ids are stored for the tapped result, with no other feature
                // attributes.
                JSONObject attributesJS = new JSONObject();

                attributesJS.put("group_id", dataItem.getGroupid());
                attributesJS.put("layer_id", dataItem.getLayerid());
                attributesJS.put("mark_id", dataItem.getId());
                LWApplication.getInstance().setSpot_attributes(attributesJS);
                OperatorGeometry operatorGeometry = dataItem.getOperatorGeometry();
                if (operatorGeometry != null) {
                    List<Double> lonlatList = operatorGeometry.getCoordinates();
                    // The list holds longitude then latitude and is converted from WGS84 to
                    // GCJ-02; a list with fewer than two entries throws into the catch.
                    double[] tempArr = CoordinateTransformUtil.wgs84togcj02(lonlatList.get(0), lonlatList.get(1));
                    List<Double> tempDoubleList = new ArrayList<Double>();
                    tempDoubleList.add(tempArr[0]);
                    tempDoubleList.add(tempArr[1]);
                    operatorGeometry.setCoordinates(tempDoubleList);
                }
                listener.presenter.getView().showChengguoPop(dataItem);
                // The callout frame is hidden so that the popup is the only detail view shown.
                listener.presenter.getView().frame.setVisibility(View.GONE);
            } else {
                LWApplication.getInstance().setSpot_attributes(null);
                listener.presenter.getView().getChengguoOverlay().clearSelection();
                // With nothing identified, the tap is passed on to the presenter's query at the
                // same map and screen points.
                listener.presenter.queryTapmGraphicOverlay(mapPoint, screenPoint);
            }
        } catch (Exception e) {
            // Failures are logged, and the stored spot and the selection are cleared so that nothing
            // stays selected without a popup.
            Log.e("RoleModel", "Identify result handling failed", e);
            LWApplication.getInstance().setSpot_attributes(null);
            listener.presenter.getView().getChengguoOverlay().clearSelection();
        }
    }
}
