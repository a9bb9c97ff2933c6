/*
 * Shows the callout for a feature found by a tap query on a map image layer. It stores the
 * feature's attributes, with layer and spot ids, for the whole application and enables the camera
 * button. It then draws the feature as the only selected graphic on the tap-result overlay, fills
 * the presenter's shared callout view and recentres the map. It reaches the view through the query
 * runnable's listener and presenter, and it changes views, so it must run on the UI thread.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;
import android.view.View;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.model.Feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

class GroupLayerImageLayerCalloutRunnable implements Runnable {
    final GroupLayerTapQueryRunnable queryTask;
    final Feature feature;
    final ArcGISMapImageLayer imageLayer;

    GroupLayerImageLayerCalloutRunnable(GroupLayerTapQueryRunnable queryTask, Feature feature, ArcGISMapImageLayer imageLayer) {
        this.queryTask = queryTask;
        this.feature = feature;
        this.imageLayer = imageLayer;
    }

    @SneakyThrows
    @Override
    public void run() {
        queryTask.listener.presenter.getView().setCanOpenCamera(true);
        Map attributes = feature.getAttributes();
        Log.e("GroupLayerPresenter", "attributes: " + new Gson().toJson(attributes));
        // 将 拿到的图层 id 放到 feature 点位属性内
        String LayerId = imageLayer.getId();
        // The layer description is used as an attribute key, not as display text: the feature's
        // value under that key becomes spot_id.
        String spot_id = imageLayer.getDescription();
        // set_attr is a JSON copy made before layer_id is added to attributes, so layer_id is
        // written to both separately; with null attributes an empty JSON object is stored instead.
        JSONObject set_attr = attributes != null ? new JSONObject(attributes) : new JSONObject();
        if (attributes != null) {
            attributes.put("layer_id", LayerId);
            // String concatenation turns a missing key into the text "null" rather than throwing,
            // e.g. an absent key gives spot_id "null".
            String spot_id_id = "" + attributes.get(spot_id);
            set_attr.put("layer_id", LayerId);
            set_attr.put("spot_id", spot_id_id);
        }
        LWApplication.getInstance().setSpot_attributes(set_attr);
        Log.e("GroupLayerPresenter", "点击图斑获取图斑信息 : " + new Gson().toJson(set_attr));
        queryTask.listener.presenter.getView().setCanOpenCamera(true);
        queryTask.listener.presenter.getView().btnCamera.setClickable(true);
        queryTask.listener.presenter.getView().btnCamera.setBackgroundResource(R.drawable.shape_black_round);
        queryTask.listener.presenter.getView().btnCamera.setImageResource(R.drawable.icon_camera_white);
        // The model geometry is round-tripped through Gson JSON so that the ArcGIS
        // Geometry.fromJson parser can build a runtime geometry from it.
        Geometry geometry = Geometry.fromJson(new Gson().toJson(feature.getGeometry()));
        Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);
        Graphic graphic = new Graphic(geometry, symbol);
        // Old child views are removed first so that the shared callout view is not added to the
        // frame a second time.
        queryTask.listener.presenter.getView().frame.removeAllViews();

        // Clearing before adding leaves this one highlighted graphic as the overlay's only
        // content.
        queryTask.mapTapSearchResultOverlay.getGraphics().clear();
        queryTask.mapTapSearchResultOverlay.getGraphics().add(graphic);
        queryTask.mapTapSearchResultOverlay.selectGraphics(new ArrayList<Graphic>() {
            {
                add(graphic);
            }
        });

        // 获取属性信息
        HashMap map = JsonUtil.objectToMap(attributes);
        queryTask.listener.presenter.mainCalloutView.setDatas(new HashMap<String, Object>() {
            {
                put("geometry", geometry);
                put("attributes", map);
                put("isOffline", "0");
            }
        });
        queryTask.listener.presenter.mainCalloutView.setSelectedGraphic(graphic);
        queryTask.listener.presenter.getView().frame.addView(queryTask.listener.presenter.mainCalloutView);
        queryTask.listener.presenter.getView().frame.setVisibility(View.VISIBLE);

        LWApplication.getInstance().setInNoSpotMode(false);
        // Recentres on the centre of the geometry's extent at the current map scale, so the zoom
        // level stays the same.
        queryTask.listener.presenter.getView().zoom(geometry.getExtent().getCenter(), queryTask.listener.presenter.getView().mapView.getMapScale());
        queryTask.listener.presenter.getView().hideLoading();
    }
}
