/*
 * Handles the finished offline identify on the UI thread: on a hit it selects the last graphic,
 * rebuilds its data item from the "msg" attribute, stores group, layer and mark ids as the spot
 * attributes and shows the result popup; on a miss it clears both and hands the tap on to the
 * presenter's own overlay query.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;

import java.util.List;

import org.json.JSONObject;

class Map2dOfflineTapResultRunnable implements Runnable {
        final Map2dOfflineTapDoneRunnable doneRunnable;

        Map2dOfflineTapResultRunnable(Map2dOfflineTapDoneRunnable doneRunnable) {
            this.doneRunnable = doneRunnable;
        }

        public void run() {
            try {
                // The done listener has already fired, so get() returns at once.
                List<Graphic> list = ((IdentifyGraphicsOverlayResult) this.doneRunnable.queryChengguoDataFuture.get()).getGraphics();
                if (list.size() > 0) {
                    // When several graphics overlap, the last one in the result list wins.
                    Graphic searchedOfflineGraphic = list.get(list.size() - 1);
                    this.doneRunnable.thread.listener.presenter.getView().getChengguoOverlay().clearSelection();
                    this.doneRunnable.thread.listener.presenter.getView().getChengguoOverlay().selectGraphics(new Map2dOfflineTapSelectedGraphicList(this, searchedOfflineGraphic));
                    String msg = (String) searchedOfflineGraphic.getAttributes().get("msg");
                    Log.e(Map2dFragmentPresenter.TAG, "DataItem: " + msg);
                    DataItem item = new Gson().fromJson(msg, DataItem.class);
                    // For polygons, the coordinates are taken from the rings of the description's
                    // geo source data.
                    if (item.getGeometry().getType().equals("Polygon")) {
                        item.getGeometry().setCoordinates(item.getDescription().getGeoSourceData().getRings());
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("group_id", item.getGroupid());
                    jsonObject.put("layer_id", item.getLayerid());
                    jsonObject.put("mark_id", item.getId());
                    LWApplication.getInstance().setSpot_attributes(jsonObject);
                    this.doneRunnable.thread.listener.presenter.getView().showChengguoPop(item);
                    return;
                }
                LWApplication.getInstance().setSpot_attributes(null);
                this.doneRunnable.thread.listener.presenter.getView().getChengguoOverlay().clearSelection();
                this.doneRunnable.thread.listener.presenter.queryTapmGraphicOverlay(this.doneRunnable.thread.mapPoint, this.doneRunnable.thread.screenPoint);
            } catch (Exception e) {
                Log.e("RoleModel", e.getMessage());
            }
        }
    }
