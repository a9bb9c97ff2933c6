/*
 * Finds what lies under a map tap by querying the ArcGIS REST endpoints behind the map's
 * operational layers, one blocking HTTP GET at a time. Layers are walked in list order. Each query
 * asks for features that intersect a square envelope centred on the tapped point, sized per layer
 * by touchListener.getOutSize. The first response whose features array has a non-null first
 * element ends the walk: a runnable chosen by layer kind is posted to the UI thread with that
 * feature and the layer, and run returns. Empty or failed responses hide the loading indicator and
 * the walk goes on; after the loop, loading is hidden once more.
 */
package com.torlanor.yunyao.pages.presenters;

import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.socks.library.KLog;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.GeomtryReqBean;
import com.torlanor.yunyao.model.SpatialReference;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

class MainMap2dLayerQueryRunnable implements Runnable {
    /**
     * Supplies the presenter, whose view holds the map and whose hideloading is called, and
     * getOutSize, which gives each layer's envelope half-width.
     */
    final MainMap2dTouchListener touchListener;
    /**
     * Centre of every query envelope. Its X and Y are used unchanged with WKID 102100 as inSR, so
     * they must already be in that reference.
     */
    final Point mapPoint;
    final GraphicsOverlay mapTapSearchResultOverley;

    MainMap2dLayerQueryRunnable(final MainMap2dTouchListener touchListener, final Point mapPoint, final GraphicsOverlay mapTapSearchResultOverley) {
        super();
        this.touchListener = touchListener;
        this.mapPoint = mapPoint;
        this.mapTapSearchResultOverley = mapTapSearchResultOverley;
    }

    @Override
    public void run() {
        int i = 0;
        LayerList layers = this.touchListener.presenter.getView().mapView.getMap().getOperationalLayers();
        int size = layers.size();
        while (i < size) {
            int outSize;
            GetRequest<String> getRequest;
            Response response;
            JSONObject jsonObject = null;
            Layer layer = layers.get(i);
            // An ArcGISMapImageLayer, visible or hidden for spot clustering, goes to the outer
            // else, a hidden FeatureLayer to the inner else, and a visible FeatureLayer to the
            // innermost block. Any other layer sends no request.
            if (!(layer instanceof ArcGISMapImageLayer)) {
                if (layer.isVisible() || !(layer instanceof FeatureLayer)) {
                    if (layer.isVisible() && (layer instanceof FeatureLayer)) {
                        GeomtryReqBean geomtryReqBean = new GeomtryReqBean();
                        // outSize is the half-width of the envelope in map units. For example, a
                        // tap at X 1000, Y 500 with outSize 20 gives xmin 980, xmax 1020, ymin 480
                        // and ymax 520, a 40 by 40 square.
                        outSize = this.touchListener.getOutSize(layer.getId());
                        geomtryReqBean.setXmax(this.mapPoint.getX() + outSize);
                        geomtryReqBean.setXmin(this.mapPoint.getX() - outSize);
                        geomtryReqBean.setYmax(this.mapPoint.getY() + outSize);
                        geomtryReqBean.setYmin(this.mapPoint.getY() - outSize);
                        // The envelope carries WKID 102100, matching the inSR and outSR params
                        // below, so the request geometry and the returned geometry share one
                        // reference.
                        geomtryReqBean.setSpatialReference(new SpatialReference(102100));
                        FeatureLayer feltlayer = (FeatureLayer) layer;
                        // The URL is the layer's name plus /0/query, so the name must hold the
                        // service's base URL, and only sublayer 0 of that service is queried.
                        // f=json asks for a JSON reply.
                        getRequest = OkGo.<String>get(new StringBuffer().append(feltlayer.getName()).append("/0").append("/query").toString()).params("f", "json", new boolean[0]);
                        getRequest = getRequest.params("geometryType", "esriGeometryEnvelope", new boolean[0]);
                        getRequest = getRequest.params("inSR", "102100", new boolean[0]);
                        getRequest = getRequest.params("outFields", "*", new boolean[0]);
                        getRequest = getRequest.params("outSR", "102100", new boolean[0]);
                        getRequest = getRequest.params("spatialRel", "esriSpatialRelIntersects", new boolean[0]);
                        // The bean is serialised by Gson, so its JSON field names must match the
                        // envelope keys the query endpoint reads.
                        getRequest = getRequest.params("geometry", new Gson().toJson(geomtryReqBean), new boolean[0]);
                        try {
                            // OkGo's execute runs the request synchronously on the calling thread.
                            // An IOException is printed and turned into a null response, which
                            // hides loading and moves on to the next layer.
                            response = getRequest.execute();
                        } catch (IOException e) {
                            e.printStackTrace();
                            response = null;
                        }
                        if (response != null) {
                            response.body();
                            KLog.e(MainMap2dFragmentPresenter.TAG, new StringBuffer().append("onMySuccess: ").append(response.body()).toString());
                            try {
                                // string() consumes the body stream, which can be read only once.
                                // A parse failure is printed and leaves jsonObject null.
                                jsonObject = MyJsonUtils.parseObject(response.body().string());
                                KLog.e(MainMap2dFragmentPresenter.TAG, new StringBuffer().append("onMySuccess jsonObject: ").append(jsonObject).toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // When parsing failed or the reply has no features key, nothing is
                            // hidden here and the loop goes on to the next layer. Loading is then
                            // hidden by a later empty response or after the loop.
                            if (jsonObject != null && jsonObject.get("features") != null) {
                                List array = MyJsonUtils.parseArray(jsonObject.getString("features"), Feature.class);
                                if (array != null) {
                                    // Only the first feature is used, even when the envelope hits
                                    // several.
                                    if (array.size() > 0) {
                                        Feature feature = (Feature) array.get(0);
                                        // A null first element neither hides loading nor returns;
                                        // the walk just continues.
                                        if (feature != null) {
                                            // Posting to the UI thread and returning here skips
                                            // the hideloading call after the loop. The
                                            // visible-layer runnable gets the feature and this
                                            // layer.
                                            this.touchListener.presenter.getView().getActivity().runOnUiThread(new MainMap2dVisibleFeatureLayerRunnable(this, feature, feltlayer));
                                            return;
                                        }
                                    } else {
                                        // An empty features array hides loading, but the walk
                                        // still continues, so later layers can still find a hit.
                                        this.touchListener.presenter.hideloading();
                                    }
                                } else {
                                    this.touchListener.presenter.hideloading();
                                }
                            }
                        } else {
                            this.touchListener.presenter.hideloading();
                        }
                    }
                } else {
                    // A hidden FeatureLayer gets the same envelope and query as the visible case;
                    // only the runnable posted on a hit differs. Because layers are walked in
                    // order, a hidden layer earlier in the list wins over a visible one later.
                    GeomtryReqBean geomtryReqBean2 = new GeomtryReqBean();
                    outSize = this.touchListener.getOutSize(layer.getId());
                    geomtryReqBean2.setXmax(this.mapPoint.getX() + outSize);
                    geomtryReqBean2.setXmin(this.mapPoint.getX() - outSize);
                    geomtryReqBean2.setYmax(this.mapPoint.getY() + outSize);
                    geomtryReqBean2.setYmin(this.mapPoint.getY() - outSize);
                    geomtryReqBean2.setSpatialReference(new SpatialReference(102100));
                    FeatureLayer feltlayer = (FeatureLayer) layer;
                    getRequest = OkGo.<String>get(new StringBuffer().append(feltlayer.getName()).append("/0").append("/query").toString()).params("f", "json", new boolean[0]);
                    getRequest = getRequest.params("geometryType", "esriGeometryEnvelope", new boolean[0]);
                    getRequest = getRequest.params("inSR", "102100", new boolean[0]);
                    getRequest = getRequest.params("outFields", "*", new boolean[0]);
                    getRequest = getRequest.params("outSR", "102100", new boolean[0]);
                    getRequest = getRequest.params("spatialRel", "esriSpatialRelIntersects", new boolean[0]);
                    getRequest = getRequest.params("geometry", new Gson().toJson(geomtryReqBean2), new boolean[0]);
                    try {
                        response = getRequest.execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                        response = null;
                    }
                    if (response != null) {
                        response.body();
                        KLog.e(MainMap2dFragmentPresenter.TAG, new StringBuffer().append("onMySuccess: ").append(response.body()).toString());
                        JSONObject jsonObject2 = null;
                        try {
                            jsonObject2 = MyJsonUtils.parseObject(response.body().string());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (jsonObject2 != null && jsonObject2.get("features") != null) {
                            List array2 = MyJsonUtils.parseArray(jsonObject2.getString("features"), Feature.class);
                            if (array2 != null) {
                                if (array2.size() > 0) {
                                    Feature feature2 = (Feature) array2.get(0);
                                    if (feature2 != null) {
                                        // Hands the hit to MainMap2dHiddenFeatureLayerRunnable
                                        // instead, then returns as in the visible case.
                                        this.touchListener.presenter.getView().getActivity().runOnUiThread(new MainMap2dHiddenFeatureLayerRunnable(this, feature2, feltlayer));
                                        return;
                                    }
                                } else {
                                    this.touchListener.presenter.hideloading();
                                }
                            } else {
                                this.touchListener.presenter.hideloading();
                            }
                        }
                    } else {
                        this.touchListener.presenter.hideloading();
                    }
                }
            } else {
                // One envelope, sized by the image layer's id, is shared by the queries for all of
                // its sublayers.
                GeomtryReqBean geomtryReqBean3 = new GeomtryReqBean();
                outSize = this.touchListener.getOutSize(layer.getId());
                geomtryReqBean3.setXmax(this.mapPoint.getX() + outSize);
                geomtryReqBean3.setXmin(this.mapPoint.getX() - outSize);
                geomtryReqBean3.setYmax(this.mapPoint.getY() + outSize);
                geomtryReqBean3.setYmin(this.mapPoint.getY() - outSize);
                geomtryReqBean3.setSpatialReference(new SpatialReference(102100));
                ArcGISMapImageLayer mapImagelayer = (ArcGISMapImageLayer) layer;
                // Counts the sublayers returned by getSublayers. If there are none, this layer
                // sends no request.
                int size2 = mapImagelayer.getSublayers().size();
                // query every sublayer of the map image service in turn
                for (int i2 = 0; i2 < size2; i2++) {
                    // The id of sublayer i2 is used in the URL.
                    StringBuilder append = new StringBuilder().append(mapImagelayer.getName()).append("/");
                    // For example, a sublayer with id 3 yields the layer's name followed by
                    // /3/query, so, as for feature layers, the name must be the service base URL.
                    getRequest = OkGo.<String>get(append.append(mapImagelayer.getSublayers().get(i2).getId()).append("/query").toString()).params("f", "json", new boolean[0]);
                    getRequest = getRequest.params("geometryType", "esriGeometryEnvelope", new boolean[0]);
                    getRequest = getRequest.params("inSR", "102100", new boolean[0]);
                    getRequest = getRequest.params("outFields", "*", new boolean[0]);
                    getRequest = getRequest.params("outSR", "102100", new boolean[0]);
                    getRequest = getRequest.params("spatialRel", "esriSpatialRelIntersects", new boolean[0]);
                    getRequest = getRequest.params("geometry", new Gson().toJson(geomtryReqBean3), new boolean[0]);
                    try {
                        response = getRequest.execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                        response = null;
                    }
                    if (response != null) {
                        response.body();
                        KLog.e(MainMap2dFragmentPresenter.TAG, new StringBuffer().append("onMySuccess: ").append(response.body()).toString());
                        JSONObject jsonObject3 = null;
                        try {
                            jsonObject3 = MyJsonUtils.parseObject(response.body().string());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (jsonObject3 != null && jsonObject3.get("features") != null) {
                            List array3 = MyJsonUtils.parseArray(jsonObject3.getString("features"), Feature.class);
                            if (array3 != null) {
                                if (array3.size() > 0) {
                                    Feature feature3 = (Feature) array3.get(0);
                                    if (feature3 != null) {
                                        // The first sublayer with a hit ends everything: the
                                        // remaining sublayers and layers are not queried.
                                        this.touchListener.presenter.getView().getActivity().runOnUiThread(new MainMap2dImageLayerFeatureRunnable(this, feature3, mapImagelayer));
                                        return;
                                    }
                                } else {
                                    // A miss on one sublayer hides loading, but the loop goes on
                                    // to the next sublayer.
                                    this.touchListener.presenter.hideloading();
                                }
                            } else {
                                this.touchListener.presenter.hideloading();
                            }
                        }
                    } else {
                        this.touchListener.presenter.hideloading();
                    }
                }
            }
            i = i + 1;
        }
        // Reached only when no layer or sublayer produced a hit. It may follow several earlier
        // hideloading calls from individual misses.
        this.touchListener.presenter.hideloading();
    }
}
