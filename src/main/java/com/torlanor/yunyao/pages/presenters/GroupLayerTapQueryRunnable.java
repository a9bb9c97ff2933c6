/*
 * Looks up map features in a tapped envelope by querying each operational layer's query endpoint
 * in turn, with blocking HTTP calls on a worker thread. Image layers are queried once per sublayer
 * and feature layers at sublayer 0, with the endpoint address built from the layer name. The first
 * result with a feature posts a callout runnable for that feature to the UI thread and stops the
 * search, while empty results hide loading and move on. Camera button changes go through the UI
 * thread, and any exception ends the search with loading hidden.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;

import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.GeomtryReqBean;
import com.torlanor.yunyao.pages.MapLayerActivity;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

class GroupLayerTapQueryRunnable implements Runnable {
    /**
     * Reaches the presenter and its view, and is passed on to the callout runnables.
     */
    final  GroupLayerMapTouchListener listener;
    /**
     * Envelope around the tap, sent in JSON form as the geometry parameter.
     */
    final  GeomtryReqBean geomtryReqBean;
    /**
     * Result overlay handed on to the callout runnables, which draw the selected feature there.
     */
    final  GraphicsOverlay mapTapSearchResultOverlay;
    GroupLayerTapQueryRunnable(GroupLayerMapTouchListener listener, GeomtryReqBean geomtryReqBean, GraphicsOverlay mapTapSearchResultOverlay) {
        this.listener = listener;
        this.geomtryReqBean = geomtryReqBean;
        this.mapTapSearchResultOverlay = mapTapSearchResultOverlay;
    }
    public void run() {
        try {
            // Layers are visited in operational-layer order, so a hit in an earlier layer wins
            // over later ones.
            LayerList layers = this.listener.presenter.getView().mapView.getMap().getOperationalLayers();
            int i = 0;

            for(int size = layers.size(); i < size; ++i) {
                Layer layer = layers.get(i);
                GetRequest getRequest;
                if(layer instanceof ArcGISMapImageLayer) {
                    ArcGISMapImageLayer imageLayer = (ArcGISMapImageLayer)layer;
                    int childLayerSize = imageLayer.getSublayers().size();

                    // Each sublayer j is queried at "<layer name>/<its id>/query", with the layer
                    // name used as the service address.
                    for(int j = 0; j < childLayerSize; ++j) {
                        // Query parameters: JSON output, an envelope geometry with input and
                        // output spatial reference 102100, all fields, intersects, and a where
                        // clause that matches every row.
                        getRequest = OkGo.get(imageLayer.getName() + "/" + imageLayer.getSublayers().get(j).getId() + "/query").params("f", "json", new boolean[0]).params("geometryType", "esriGeometryEnvelope", new boolean[0]).params("inSR", "102100", new boolean[0]).params("outFields", "*", new boolean[0]).params("outSR", "102100", new boolean[0]).params("spatialRel", "esriSpatialRelIntersects", new boolean[0]).params("where", "1=1", new boolean[0]);
                        // execute() blocks until the response arrives, which is why this runs off
                        // the UI thread.
                        Response response = getRequest.params("geometry", new Gson().toJson(this.geomtryReqBean), new boolean[0]).execute();
                        if (response != null) {
                            response.body();
                            Log.e("GroupLayerPresenter", "onMySuccess: " + response.body());
                            // 请求到的数据
                            JSONObject responseJson = new JSONObject(response.body().string());
                            // optString returns an empty string when features is absent, which
                            // sends this sublayer to the camera-disabling branch.
                            String featuresJson = responseJson.optString("features");
                            if (StringUtil.isNotEmpty(featuresJson)) {

                                Type type = new TypeToken<List<Feature>>() {
                                }.getType();
                                List<Feature> mFeatureList = new Gson().fromJson(featuresJson, type);
                                if (mFeatureList != null) {
                                    //如果查询到相应的数据，选中第一个，并且放到highlight 上选中
                                    if (mFeatureList.size() > 0) {
                                        Feature record = mFeatureList.get(0);
                                        if (record != null) {
                                            // Builds the callout on the UI thread, and the return
                                            // ends all further sublayer and layer queries.
                                            this.listener.presenter.getView().runOnUiThread(new GroupLayerImageLayerCalloutRunnable(this,record,imageLayer));
                                            return;
                                        }
                                    } else {
                                        // An empty feature list hides loading, and the loop
                                        // continues with the next sublayer.
                                        this.listener.presenter.hideloading();

                                    }
                                }else{
                                    this.listener.presenter.hideloading();

                                }
                            } else {
                                disableCameraOnUiThread();
                            }
                        } else {
                            this.listener.presenter.hideloading();
                        }
                    }
                } else if(layer instanceof FeatureLayer) {
                    FeatureLayer featureLayer = (FeatureLayer)layer;
                    // Feature layers are always queried at sublayer 0, as "<layer name>/0/query",
                    // with the same parameters as image sublayers.
                    getRequest = OkGo.get(featureLayer.getName() + "/" + 0 + "/query").params("f", "json", new boolean[0]).params("geometryType", "esriGeometryEnvelope", new boolean[0]).params("inSR", "102100", new boolean[0]).params("outFields", "*", new boolean[0]).params("outSR", "102100", new boolean[0]).params("spatialRel", "esriSpatialRelIntersects", new boolean[0]).params("where", "1=1", new boolean[0]).params("geometry", new Gson().toJson(this.geomtryReqBean), new boolean[0]);
                    Response response = getRequest.execute();
                    if (response != null) {
                        response.body();
                        Log.e("GroupLayerPresenter", "onMySuccess: " + response.body());
                        JSONObject responseJson = new JSONObject(response.body().string());
                        // When features is missing or JSON null, the loop moves on to the next
                        // layer with no loading or camera change.
                        if (!responseJson.isNull("features")) {
                            String featuresJson = responseJson.getString("features");
                            Type type = new TypeToken<List<Feature>>() {
                            }.getType();
                            List<Feature> mFeatureList = new Gson().fromJson(featuresJson, type);
                            if (mFeatureList != null) {
                                //如果查询到相应的数据，选中第一个，并且放到highlight 上选中
                                if (mFeatureList.size() > 0) {
                                    Feature  record = mFeatureList.get(0);
                                    if (record != null) {
                                        // Shows the feature's callout on the UI thread and stops
                                        // the search at this first hit.
                                        this.listener.presenter.getView().runOnUiThread(new GroupLayerFeatureLayerCalloutRunnable(this,record,featureLayer));
                                        return;
                                    }
                                } else {
                                    // Here an empty result disables the camera as well as hiding
                                    // loading, unlike the image-layer branch.
                                    disableCameraOnUiThread();
                                    this.listener.presenter.hideloading();
                                }
                            } else {
                                this.listener.presenter.hideloading();
                            }
                        }
                    } else {
                        // A null response hides loading, and the loop continues.
                        this.listener.presenter.hideloading();
                    }
                }
            }
        } catch (Exception e) {
            // Logged on the worker thread and loading is hidden; the exception is not reported back to the UI.
            Log.e("GroupLayerPresenter", "layer query failed", e);
            this.listener.presenter.hideloading();
        }

    }

    // Disables and greys the camera button on the UI thread
    private void disableCameraOnUiThread() {
        // Held in a final local so that the anonymous runnable can use it. The views are changed
        // only on the UI thread, as Android requires.
        final MapLayerActivity view = this.listener.presenter.getView();
        view.runOnUiThread(new Runnable() {
            public void run() {
                view.setCanOpenCamera(false);
                view.btnCamera.setClickable(false);
                view.btnCamera.setBackgroundResource(R.drawable.camera_gray_bg);
                view.btnCamera.setImageResource(0);
            }
        });
    }
}
