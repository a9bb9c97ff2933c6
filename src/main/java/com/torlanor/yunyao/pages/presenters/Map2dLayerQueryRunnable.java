/*
 * Finds the spot under a map tap by calling ArcGIS REST query endpoints for the map's operational
 * layers, walking them in list order. For each map image sublayer, and for layer 0 of each feature
 * layer, it sends one synchronous request with a square envelope around the tap point. The first
 * non-null feature that comes back stops the scan. That feature's handling is posted to the UI
 * thread, which stores the spot attributes in LWApplication, draws the geometry as the overlay's
 * only selected graphic, fills and shows the presenter's mainCalloutView, zooms, and hides
 * loading. If no layer yields a feature, loading is hidden at the end of run(). Failures are
 * logged and also hide loading.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISSublayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.GeomtryReqBean;
import com.torlanor.yunyao.model.SpatialReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * listener supplies the presenter and the per-layer envelope size. mapPoint is the tapped
 * location, and overlay receives the highlight graphic.
 */
class Map2dLayerQueryRunnable implements Runnable {
  final Map2dTouchListener listener;
  final Point mapPoint;
  final GraphicsOverlay overlay;

  Map2dLayerQueryRunnable(Map2dTouchListener listener, Point mapPoint, GraphicsOverlay overlay) {
      this.listener = listener;
      this.mapPoint = mapPoint;
      this.overlay = overlay;
  }

  public void run() {
   try {
     // The layer list is read when run() executes, so it reflects the layers present at that
     // moment.
     LayerList layerList = listener.presenter.getView().mapView.getMap().getOperationalLayers();
     // The size is captured once, so the loop bound does not change while the loop runs.
     int lenth = layerList.size();
     for (int i = 0; i < lenth; i++) {
         Layer layer = layerList.get(i);
         // These are declared final without a value, so each feature-layer branch assigns them
         // once and the posted runnable can capture featureLayer.
         final FeatureLayer featureLayer;
         String url;
         // Map image layers, visible or hidden for spot clustering, are queried once per
         // sublayer. Other layer types are skipped entirely.
         if (layer instanceof ArcGISMapImageLayer) {
             GeomtryReqBean condition = new GeomtryReqBean();
             // out is half the envelope's side. For a point (1000, 2000) with out 50, the envelope
             // spans x 950 to 1050 and y 1950 to 2050.
             int out = listener.getOutSize(layer.getId());
             condition.setXmax(this.mapPoint.getX() + (double) out);
             condition.setXmin(this.mapPoint.getX() - (double) out);
             condition.setYmax(this.mapPoint.getY() + (double) out);
             condition.setYmin(this.mapPoint.getY() - (double) out);
             // Wkid 102100 matches the inSR and outSR parameters sent with the request, so the
             // envelope and the returned geometry share one reference.
             condition.setSpatialReference(new SpatialReference(102100));
             final ArcGISMapImageLayer arcGISMapImageLayer = (ArcGISMapImageLayer)layer;
             List layers = ((ArcGISMapImageLayer) layer).getSublayers();
             int layersSize = layers.size();
             // The id of sublayer j is used in the query URL, and the layer name is used as the
             // service base URL.
             for (int j = 0; j < layersSize; j++) {
                 // execute() runs the request on the current thread and blocks until it returns.
                 // An IOException goes to the outer catch. The parameters ask for JSON output,
                 // every field, and features whose geometry intersects the Gson-serialized
                 // envelope.
                 Response resp = OkGo.get(arcGISMapImageLayer.getName() + "/" + ((ArcGISSublayer) layers.get(j)).getId() + "/query").params("f", "json", new boolean[0]).params("geometryType", "esriGeometryEnvelope", new boolean[0]).params("inSR", "102100", new boolean[0]).params("outFields", "*", new boolean[0]).params("outSR", "102100", new boolean[0]).params("spatialRel", "esriSpatialRelIntersects", new boolean[0]).params("geometry", new Gson().toJson(condition), new boolean[0]).execute();
                 if (resp != null) {
                     resp.body();
                     Log.e(Map2dFragmentPresenter.TAG, "onMySuccess: " + resp.body());
                     // string() consumes the body, so the text is read here once and parsed from
                     // this copy.
                     JSONObject jsonObject = new JSONObject(resp.body().string());
                     // A missing or null "features" key does nothing for this sublayer, and the
                     // loop moves on to the next one.
                     if (!jsonObject.isNull("features")) {
                         // fastjson parses the array into the Type taken from a Gson TypeToken,
                         // which yields List<Feature>.
                         List<Feature> features = JSON.parseObject(jsonObject.getString("features"), new TypeToken<List<Feature>>() {}.getType());

                         if (features != null) {
                             // 不为null
                             if (features.size() > 0) {
                                 // 有数据
                                 final Feature feature = features.get(0);
                                 // Only the first feature is used. With features [A, B], A is
                                 // shown and B is ignored.
                                 if (feature != null) {
                                     // All view and overlay changes below run on the UI thread
                                     // through the activity. The query loop itself stays on the
                                     // calling thread.
                                     listener.presenter.getView().getActivity().runOnUiThread(new Runnable() {
                                         public void run() {
                                           try {
                                             // These view flags are set before the callout is
                                             // built.
                                             listener.presenter.getView().inNoSpotMode = true;
                                             listener.presenter.getView().setbtnsVisible();
                                             listener.presenter.getView().setCanOpenCamera(true);

                                             // 弹出弹框
                                             final Map attributes = feature.getAttributes();

                                             Log.e(Map2dFragmentPresenter.TAG, "attributes: " + new Gson().toJson(attributes));

                                             // description names the attribute key that holds the
                                             // spot id, so the layer's metadata selects which
                                             // field becomes spot_id.
                                             String layer_id = arcGISMapImageLayer.getId();
                                             String description = arcGISMapImageLayer.getDescription(); // 图斑名称 图层英文名描述

                                             // The JSONObject copies the attribute entries at this
                                             // point. Values added to attributes later reach
                                             // spot_attributes only through their own put calls
                                             // below.
                                             JSONObject spot_attributes = attributes != null ? new JSONObject(attributes) : new JSONObject();
                                             if (attributes != null) {
                                                 // attributes is changed in place, so the map later
                                                 // passed to the callout also carries layer_id.
                                                 attributes.put("layer_id", layer_id);
                                                 // Concatenating with "" turns a missing value into
                                                 // the text "null", which is why the check below
                                                 // compares against "null". If the key "ABC" is
                                                 // absent but "abc" exists, the lowercase lookup
                                                 // supplies the id.
                                                 String spot_id = "" + attributes.get(description);
                                                 if (StringUtil.isEmpty(spot_id) || "null".equals(spot_id)) {
                                                     spot_id = "" + attributes.get(description.toLowerCase());
                                                 }
                                                 spot_attributes.put("layer_id", layer_id);
                                                 spot_attributes.put("spot_id", spot_id);
                                             }

                                             // The spot is stored application-wide.
                                             // Map2dFileTapResultRunnable resets it to null when a
                                             // file tap finds nothing.
                                             LWApplication.getInstance().setSpot_attributes(spot_attributes);

                                             Log.e(Map2dFragmentPresenter.TAG, "点击图斑获取图斑信息 : " + new Gson().toJson(spot_attributes));

                                             // The parsed feature geometry is serialized back to
                                             // JSON with Gson so that Geometry.fromJson can
                                             // rebuild an ArcGIS geometry.
                                             Geometry geometry = Geometry.fromJson(new Gson().toJson(feature.getGeometry()));
                                             Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);

                                             Graphic graphic = new Graphic(geometry, symbol);
                                             // The frame is emptied before mainCalloutView is
                                             // added again. Adding a view that already has a
                                             // parent throws IllegalStateException, so the removal
                                             // has to come first.
                                             listener.presenter.getView().frame.removeAllViews();
                                             // The overlay is cleared, so exactly one spot graphic
                                             // is drawn and selected at a time.
                                             overlay.getGraphics().clear();
                                             overlay.getGraphics().add(graphic);
                                             overlay.selectGraphics(new ArrayList<Graphic>() {
                                                 {
                                                     this.add(graphic);
                                                 }
                                             });

                                             // The attribute map is converted by JsonUtil into the
                                             // HashMap the callout receives under "attributes".
                                             HashMap<String, Object> hashMap = JsonUtil.objectToMap(attributes);
                                             listener.presenter.mainCalloutView.setDatas(new HashMap<String, Object>() {
                                                 {
                                                     put("geometry", geometry);
                                                     put("attributes", hashMap);
                                                     put("isOffline", "0");
                                                 }
                                             });
                                             listener.presenter.mainCalloutView.setSelectedGraphic(graphic);
                                             listener.presenter.getView().frame.addView(listener.presenter.mainCalloutView);
                                             listener.presenter.getView().frame.setVisibility(View.VISIBLE);

                                             // The map recenters on the center of the geometry's
                                             // extent while keeping the current scale.
                                             listener.presenter.getView().zoom(geometry.getExtent().getCenter(), listener.presenter.getView().mapView.getMapScale());
                                             listener.presenter.getView().hideLoading();
                                             return;
                                           } catch (Throwable e) {
                                             // Any throwable, including the checked JSONException
                                             // from put, is rethrown unchanged without being
                                             // wrapped or declared.
                                             throw sneakyThrow(e);
                                           }
                                         }
                                     });
                                     // Returning here leaves run() right after posting. Later
                                     // sublayers and layers are not queried, the hideloading call
                                     // after the loop is skipped, and the UI runnable hides
                                     // loading instead.
                                     return;
                                 }
                             } else {
                                 // 无数据
                                 listener.presenter.hideloading();
                             }
                         } else {
                             listener.presenter.hideloading();
                         }
                     }
                 } else {
                     // A null response hides loading, but the loop still continues with the next
                     // sublayer.
                     listener.presenter.hideloading();
                 }
             }

         } else if (!layer.isVisible() && (layer instanceof FeatureLayer)) {
             // 含有图斑类型图层 且图层关闭
             GeomtryReqBean condition = new GeomtryReqBean();
             // This branch matches feature layers that are hidden. The envelope is built exactly
             // as for map image layers, with this layer's size.
             int out = listener.getOutSize(layer.getId());
             condition.setXmax(this.mapPoint.getX() + (double) out);
             condition.setXmin(this.mapPoint.getX() - (double) out);
             condition.setYmax(this.mapPoint.getY() + (double) out);
             condition.setYmin(this.mapPoint.getY() - (double) out);
             condition.setSpatialReference(new SpatialReference(102100));

             featureLayer = (FeatureLayer)layer;
             // The feature layer's name serves as the service base URL, and only its sublayer 0 is
             // queried.
             url = featureLayer.getName() + "/0/query";
             // This request sends the same parameter set as the map image query, so results are
             // parsed the same way.
             Response resp = OkGo.get(url).params("f", "json", new boolean[0]).params("geometryType", "esriGeometryEnvelope", new boolean[0]).params("inSR", "102100", new boolean[0]).params("outFields", "*", new boolean[0]).params("outSR", "102100", new boolean[0]).params("spatialRel", "esriSpatialRelIntersects", new boolean[0]).params("geometry", new Gson().toJson(condition), new boolean[0]).execute();
             if (resp != null) {
                 resp.body();
                 Log.e(Map2dFragmentPresenter.TAG, "onMySuccess: " + resp.body());
                 JSONObject jsonObject = new JSONObject(resp.body().string());
                 // With no "features" key, nothing is shown and the scan continues with the next
                 // layer.
                 if (!jsonObject.isNull("features")) {
                     List<Feature> features = JSON.parseObject(jsonObject.getString("features"), new TypeToken<List<Feature>>() {
                     }.getType());
                     if (features != null) {
                         if (features.size() > 0) {
                             // 有数据
                             final Feature feature = features.get(0);
                             // Only the first returned feature is used for the callout.
                             if (feature != null) {
                                 listener.presenter.getView().getActivity().runOnUiThread(new Runnable() {
                                     public void run() {
                                       try {
                                         listener.presenter.getView().inNoSpotMode = true;
                                         listener.presenter.getView().setbtnsVisible();
                                         listener.presenter.getView().setCanOpenCamera(true);

                                         // 弹出弹框
                                         final Map attributes = feature.getAttributes();
                                         Log.e(Map2dFragmentPresenter.TAG, "attributes: " + new Gson().toJson(attributes));

                                         // featureLayer was assigned in this branch, so the id and
                                         // description come from the hidden layer just queried.
                                         String layer_id = featureLayer.getId();
                                         String description = featureLayer.getDescription(); // 图斑名称 图层英文名描述

                                         JSONObject spot_attributes = attributes != null ? new JSONObject(attributes) : new JSONObject();
                                         // The spot id falls back to the lowercase key when the
                                         // exact key gives null or an empty value.
                                         if (attributes != null) {
                                             attributes.put("layer_id", layer_id);
                                             String spot_id = "" + attributes.get(description);
                                             if (StringUtil.isEmpty(spot_id) || "null".equals(spot_id)) {
                                                 spot_id = "" + attributes.get(description.toLowerCase());
                                             }
                                             spot_attributes.put("layer_id", layer_id);
                                             spot_attributes.put("spot_id", spot_id);
                                         }

                                         LWApplication.getInstance().setSpot_attributes(spot_attributes);

                                         Log.e(Map2dFragmentPresenter.TAG, "点击图斑获取图斑信息 : " + new Gson().toJson(spot_attributes));

                                         // The geometry is rebuilt from Gson JSON, as in the map
                                         // image branch.
                                         Geometry geometry = Geometry.fromJson(new Gson().toJson(feature.getGeometry()));
                                         Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);

                                         Graphic graphic = new Graphic(geometry, symbol);
                                         // The frame is cleared first so that the callout can be
                                         // added again without a parent conflict.
                                         listener.presenter.getView().frame.removeAllViews();
                                         overlay.getGraphics().clear();
                                         overlay.getGraphics().add(graphic);
                                         overlay.selectGraphics(new ArrayList<Graphic>() {
                                             {
                                                 this.add(graphic);
                                             }
                                         });

                                         HashMap<String, Object> hashMap = JsonUtil.objectToMap(attributes);
                                         listener.presenter.mainCalloutView.setDatas(new HashMap<String, Object>() {
                                             {
                                                 put("geometry", geometry);
                                                 put("attributes", hashMap);
                                                 put("isOffline", "0");
                                             }
                                         });
                                         listener.presenter.mainCalloutView.setSelectedGraphic(graphic);
                                         listener.presenter.getView().frame.addView(listener.presenter.mainCalloutView);
                                         listener.presenter.getView().frame.setVisibility(View.VISIBLE);
                                         // The map zooms to the geometry's center at the current
                                         // map scale.
                                         listener.presenter.getView().zoom(geometry.getExtent().getCenter(), listener.presenter.getView().mapView.getMapScale());
                                         listener.presenter.getView().hideLoading();
                                         return;
                                       } catch (Throwable e) {
                                         throw sneakyThrow(e);
                                       }
                                     }
                                 });
                                 // The scan stops once the UI work is posted, and the loading
                                 // indicator is hidden inside the posted runnable.
                                 return;
                             }
                         } else {
                             // 无数据
                             listener.presenter.hideloading();
                         }
                     } else {
                         // A null list hides loading, and the loop then moves on.
                         listener.presenter.hideloading();
                     }
                 }
             } else {
                 listener.presenter.hideloading();
             }

         } else if (layer.isVisible() && (layer instanceof FeatureLayer)) {
             // 含有图斑类型图层  且图层开启
             GeomtryReqBean condition = new GeomtryReqBean();
             // This branch handles visible feature layers. Because the branch above takes hidden
             // feature layers, each FeatureLayer goes through exactly one of the two branches.
             int out = listener.getOutSize(layer.getId());
             condition.setXmax(this.mapPoint.getX() + (double) out);
             condition.setXmin(this.mapPoint.getX() - (double) out);
             condition.setYmax(this.mapPoint.getY() + (double) out);
             condition.setYmin(this.mapPoint.getY() - (double) out);
             condition.setSpatialReference(new SpatialReference(102100));

             featureLayer = (FeatureLayer)layer;
             url = featureLayer.getName() + "/0/query";
             // The request and the response handling here match the hidden feature layer branch.
             Response resp = OkGo.get(url).params("f", "json", new boolean[0]).params("geometryType", "esriGeometryEnvelope", new boolean[0]).params("inSR", "102100", new boolean[0]).params("outFields", "*", new boolean[0]).params("outSR", "102100", new boolean[0]).params("spatialRel", "esriSpatialRelIntersects", new boolean[0]).params("geometry", new Gson().toJson(condition), new boolean[0]).execute();
             if (resp != null) {
                 resp.body();
                 Log.e(Map2dFragmentPresenter.TAG, "onMySuccess: " + resp.body());
                 JSONObject jsonObject = new JSONObject(resp.body().string());
                 if (!jsonObject.isNull("features")) {
                     List<Feature> features = JSON.parseObject(jsonObject.getString("features"), new TypeToken<List<Feature>>() {
                     }.getType());
                     // A null list, an empty list, or a null response hides loading but does not
                     // stop the loop. hideloading can therefore run several times in one tap.
                     if (features != null) {
                         if (features.size() > 0) {
                             // 有数据
                             final Feature feature = features.get(0);
                             if (feature != null) {
                                 listener.presenter.getView().getActivity().runOnUiThread(new Runnable() {
                                     public void run() {
                                       try {
                                         listener.presenter.getView().inNoSpotMode = true;
                                         listener.presenter.getView().setbtnsVisible();
                                         listener.presenter.getView().setCanOpenCamera(true);

                                         // 弹出弹框
                                         final Map attributes = feature.getAttributes();
                                         Log.e(Map2dFragmentPresenter.TAG, "attributes: " + new Gson().toJson(attributes));

                                         // The id and description come from the visible layer that
                                         // was queried.
                                         String layer_id = featureLayer.getId();
                                         String description = featureLayer.getDescription(); // 图斑名称 图层英文名描述

                                         JSONObject spot_attributes = attributes != null ? new JSONObject(attributes) : new JSONObject();
                                         if (attributes != null) {
                                             attributes.put("layer_id", layer_id);
                                             String spot_id = "" + attributes.get(description);
                                             if (StringUtil.isEmpty(spot_id) || "null".equals(spot_id)) {
                                                 spot_id = "" + attributes.get(description.toLowerCase());
                                             }
                                             spot_attributes.put("layer_id", layer_id);
                                             spot_attributes.put("spot_id", spot_id);
                                         }

                                         LWApplication.getInstance().setSpot_attributes(spot_attributes);

                                         Log.e(Map2dFragmentPresenter.TAG, "点击图斑获取图斑信息 : " + new Gson().toJson(spot_attributes));

                                         // The feature geometry is converted back into an ArcGIS
                                         // Geometry through Gson JSON.
                                         Geometry geometry = Geometry.fromJson(new Gson().toJson(feature.getGeometry()));
                                         Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);

                                         Graphic graphic = new Graphic(geometry, symbol);
                                         listener.presenter.getView().frame.removeAllViews();
                                         // The overlay is reset to hold only the new spot graphic.
                                         overlay.getGraphics().clear();
                                         overlay.getGraphics().add(graphic);
                                         overlay.selectGraphics(new ArrayList<Graphic>() {
                                             {
                                                 this.add(graphic);
                                             }
                                         });

                                         HashMap<String, Object> hashMap = JsonUtil.objectToMap(attributes);
                                         listener.presenter.mainCalloutView.setDatas(new HashMap<String, Object>() {
                                             {
                                                 put("geometry", geometry);
                                                 put("attributes", hashMap);
                                                 put("isOffline", "0");
                                             }
                                         });
                                         listener.presenter.mainCalloutView.setSelectedGraphic(graphic);
                                         listener.presenter.getView().frame.addView(listener.presenter.mainCalloutView);
                                         listener.presenter.getView().frame.setVisibility(View.VISIBLE);
                                         // The map is centered on the spot while the current scale
                                         // is kept.
                                         listener.presenter.getView().zoom(geometry.getExtent().getCenter(), listener.presenter.getView().mapView.getMapScale());
                                         listener.presenter.getView().hideLoading();
                                         return;
                                       } catch (Throwable e) {
                                         throw sneakyThrow(e);
                                       }
                                     }
                                 });
                                 // Posting the UI work ends the whole run, so no further layers
                                 // are queried.
                                 return;
                             }
                         } else {
                             // 无数据
                             listener.presenter.hideloading();
                         }
                     } else {
                         listener.presenter.hideloading();
                     }
                 }
             } else {
                 listener.presenter.hideloading();
             }

         }
     }
     // This line is reached only when no layer produced a feature, and it hides loading again even
     // if an earlier branch already did.
     listener.presenter.hideloading();
   } catch (Exception e) {
     // Any failure, including IO from execute() and JSON parsing errors, is logged and loading
     // is hidden.
     Log.e(Map2dFragmentPresenter.TAG, "query failed", e);
     // Loading is hidden here, so a failure does not leave the indicator showing.
     listener.presenter.hideloading();
   }
  }

  // Rethrows any throwable, checked ones included, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at runtime, so the original throwable leaves unchanged. The
      // RuntimeException return type lets callers write it as a throw statement.
      throw (T) thrown;
  }
}
