/*
 * Handles the result of a map tap that comes back through MapHelper's tap callback. When a runtime
 * feature arrives with its image layer, it enables the camera button, stores the feature's
 * attributes with layer and spot ids for the whole application, and highlights the feature as the
 * only selected graphic on the tap-result overlay. It then fills and shows the presenter's callout
 * view and recentres the map at the current scale. A null feature does nothing here. hideLoading
 * instead hides the callout frame and the loading indicator, and both paths reach the view through
 * the touch listener's presenter.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;
import android.view.View;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.common.utils.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

class GroupLayerMapTapListener implements MapHelper.OnMapTapListener {
    final GroupLayerMapTouchListener listener;
    /**
     * Holds only the highlighted tap result; it is cleared before each new graphic is added.
     */
    final GraphicsOverlay mapTapSearchResultOverlay;

    GroupLayerMapTapListener(GroupLayerMapTouchListener listener, GraphicsOverlay mapTapSearchResultOverlay) {
        this.listener = listener;
        this.mapTapSearchResultOverlay = mapTapSearchResultOverlay;
    }

    @Override
    public void showCallout(Feature feature, ArcGISMapImageLayer imageLayer) {
        //返回feature
        if (feature != null) {
            // View changes are posted with runOnUiThread because Android views may only be changed
            // on the UI thread.
            listener.presenter.getView().runOnUiThread(new Runnable() {
                @SneakyThrows
                @Override
                public void run() {
                    listener.presenter.getView().setCanOpenCamera(true);
                    listener.presenter.getView().btnCamera.setClickable(true);
                    listener.presenter.getView().btnCamera.setBackgroundResource(R.drawable.shape_black_round);
                    listener.presenter.getView().btnCamera.setImageResource(R.drawable.icon_camera_white);
                    Map attributes = feature.getAttributes();
                    Log.e("GroupLayerPresenter", "attributes: " + new Gson().toJson(attributes));
                    // 将 拿到的图层 id 放到 feature 点位属性内
                    String LayerId = imageLayer.getId();
                    // The description names the attribute that holds the spot id: if it is "code",
                    // spot_id becomes the string form of the feature's "code" attribute, or "null"
                    // when there is none.
                    String spot_id = imageLayer.getDescription();

                    // Unlike the image layer runnable, this writes layer_id only to the JSON copy
                    // and not to the feature's attributes map.
                    JSONObject set_attr = new JSONObject(attributes);
                    String spot_id_id = "" + attributes.get(spot_id);
                    set_attr.put("layer_id", LayerId);
                    set_attr.put("spot_id", spot_id_id);
                    LWApplication.getInstance().setSpot_attributes(set_attr);
                    Log.e("GroupLayerPresenter", "点击图斑获取图斑信息 : " + new Gson().toJson(set_attr));

                    Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(feature.getGeometry());
                    Graphic graphic = new Graphic(feature.getGeometry(), symbol);
                    // Old child views are cleared so that the shared callout view can be added to
                    // the frame again.
                    listener.presenter.getView().frame.removeAllViews();

                    Geometry geometry = feature.getGeometry();

                    mapTapSearchResultOverlay.getGraphics().clear();
                    mapTapSearchResultOverlay.getGraphics().add(graphic);
                    mapTapSearchResultOverlay.selectGraphics(new ArrayList<Graphic>() {
                        {
                            add(graphic);
                        }
                    });


                    // 获取属性信息
                    HashMap map = JsonUtil.objectToMap(attributes);
                    // This map has the same shape as the one GroupLayerCalloutDataMap builds:
                    // geometry, converted attributes and isOffline set to "0".
                    listener.presenter.mainCalloutView.setDatas(new HashMap<String, Object>() {
                        {
                            put("geometry", geometry);
                            put("attributes", map);
                            put("isOffline", "0");

                        }
                    });
                    listener.presenter.mainCalloutView.setSelectedGraphic(graphic);
                    listener.presenter.getView().frame.addView(listener.presenter.mainCalloutView);
                    listener.presenter.getView().frame.setVisibility(View.VISIBLE);
                    // Recentres on the centre of the feature's extent at the current map scale, so
                    // the zoom level does not change.
                    listener.presenter.getView().zoom(feature.getGeometry().getExtent().getCenter(), listener.presenter.getView().getMapView().getMapScale());
                    Log.d("GroupLayerPresenter", "getgeometry: " + feature.getGeometry().toJson());
                    listener.presenter.getView().hideLoading();
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        // Hides the callout frame as well as the loading indicator, so no earlier callout stays on
        // screen.
        listener.presenter.getView().runOnUiThread(() -> {
            listener.presenter.getView().frame.setVisibility(View.GONE);
            listener.presenter.getView().hideLoading();
        });
    }

}
