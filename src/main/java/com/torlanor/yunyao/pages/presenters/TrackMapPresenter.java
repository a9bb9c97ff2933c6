/*
 * Presenter for TrackMapActivity that drives the map page through the view's fields and getters. A
 * touch listener turns a single tap into an asynchronous identify query on the chengguo overlay,
 * falls back to the location overlay on a miss, and hands any hit to the view's popups. Other
 * methods rebuild the basemap from web tiled layers, add a map image layer and a vector layer for
 * one extent, start GET requests through HttpManager, and fetch group mark results with OkGo
 * before asking the view to draw and cluster them. Points can be grouped by shared GeoHash
 * strings. changeOnlineMap reads the subdomain lists that initialSubDomains creates, so
 * initialSubDomains must run first.
 */
package com.torlanor.yunyao.pages.presenters;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GeoHashUtils.tools.GeoHash;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Config;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.TrackMapActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class TrackMapPresenter extends BasePresenter<TrackMapActivity> {
    private static final String TAG = "GroupLayerPresenter";

    private MainCalloutView mainCalloutView;

    public void showDLlayer(Boolean isvisiable){

    }

    /**
     * Replaces the map view's touch listener with a DefaultMapViewOnTouchListener subclass, so any
     * gesture not overridden here keeps the default map behaviour.
     */
    public void intMapViewTouchListener() {
        getView().getMapView().setOnTouchListener(new DefaultMapViewOnTouchListener(getView().getContext(),getView().getMapView()) {
            //重写旋转事件
            @Override
            public boolean onRotate(MotionEvent event, double rotationAngle) {
                //设置项为 true 时不处理旋转手势
                if ((boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true)) {
                    // With true passed as the fallback, rotation stays blocked unless the setting
                    // is stored as false; returning false reports the gesture as not handled.
                    return false;
                }
                return super.onRotate(event, rotationAngle);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            //点击时识别成果图层中的图形
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Touch coordinates are floats and are rounded to the nearest pixel, e.g. x 120.6
                // becomes 121. The same point is reused for the fallback query.
                android.graphics.Point screen_point = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
                mMapView.screenToLocation(screen_point);
                // The identify query returns a future; 44.0 is the tolerance argument, and false
                // asks for graphics rather than popups only.
                ListenableFuture<IdentifyGraphicsOverlayResult> querychengguodataFuture = getView().getMapView().identifyGraphicsOverlayAsync(getView().getChengguoOverlay(), screen_point, 44.0, false);
                // The listener runs when the query completes, after onSingleTapConfirmed has
                // already returned, so the tap's return value never depends on what was hit.
                querychengguodataFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();

                        try {
                            IdentifyGraphicsOverlayResult result = querychengguodataFuture.get();
                            List<Graphic> graphics = result.getGraphics();
                            if (graphics.size() > 0) {
                                // When several graphics fall inside the tolerance, only the last
                                // one in the result list is used.
                                final Graphic searched_offline_graphic = graphics.get(graphics.size() - 1);

                                // Clearing first leaves one selected graphic on the overlay, so a
                                // new tap drops the previous highlight.
                                getView().getChengguoOverlay().clearSelection();
                                getView().getChengguoOverlay().selectGraphics(new ArrayList<Graphic>() {{
                                    add(searched_offline_graphic);
                                }});

                                Map<String, Object> attributes = searched_offline_graphic.getAttributes();

                                // msg must hold a DataItem as a JSON string. A non-string value,
                                // malformed JSON or a missing key (Gson returns null for null
                                // input, so getLayerid then throws) all end in the catch below.
                                String dataItemJson = (String) attributes.get("msg");
                                Log.e("GroupLayerPresenter", "DataItem: " + dataItemJson);

                                Gson gson = new Gson();
                                DataItem dataItem = gson.fromJson(dataItemJson, com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem.class);

                                // The layer id and mark id are stored on the application object
                                // before the popup is shown.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("layer_id",dataItem.getLayerid());
                                jsonObject.put("mark_id",dataItem.getId());

                                LWApplication.getInstance().setSpot_attributes(jsonObject);

                                getView().showChengguoPop(dataItem);
                            } else {
                                //成果图层未命中时查询定位图层
                                queryTapSearchOverlay2(screen_point);
                            }

                        } catch (Exception e) {
                            // Any failure above, including one thrown by the future, ends here;
                            // the tap then shows no popup and the location overlay is not queried.
                            Log.e("RoleModel", e.getMessage());
                            getView().hideLoading();
                        }

                    }
                });
                return super.onSingleTapConfirmed(e);
            }

            // Reached only when the chengguo overlay had no graphic at the point. It repeats the
            // identify on the location overlay with the same tolerance and passes the last hit's
            // raw attribute map to showPopupWindow; a miss here does nothing further.
            public void queryTapSearchOverlay2(android.graphics.Point screen_point) {
                ListenableFuture<IdentifyGraphicsOverlayResult> querychengguodataFuture = getView().getMapView().identifyGraphicsOverlayAsync(getView().getLocationOverlay(), screen_point, 44.0, false);
                querychengguodataFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();

                        try {
                            IdentifyGraphicsOverlayResult result = querychengguodataFuture.get();
                            List<Graphic> graphics = result.getGraphics();
                            if (graphics.size() > 0) {
                                final Graphic searched_offline_graphic = graphics.get(graphics.size() - 1);

                                getView().getLocationOverlay().clearSelection();
                                getView().getLocationOverlay().selectGraphics(new ArrayList<Graphic>() {{
                                    add(searched_offline_graphic);
                                }});

                                Map<String, Object> attributes = searched_offline_graphic.getAttributes();

                                getView().showPopupWindow(attributes);

                            }

                        } catch (Exception e) {
                            Log.e("RoleModel", e.getMessage());
                            getView().hideLoading();
                        }

                    }
                });
            }
        });
    }

    /**
     * Each call replaces both lists with new ones. WebTiledLayer puts one of these names into the
     * subdomain placeholder of its URL template, spreading tile requests across hosts.
     */
    public void initialSubDomains() {
        getView().googleSubDomains = new ArrayList<>(5);
        getView().googleSubDomains.add("mt0");
        getView().googleSubDomains.add("mt1");
        getView().googleSubDomains.add("mt2");
        getView().googleSubDomains.add("mt3");
        getView().googleSubDomains.add("mt4");

        getView().gdSubDomains = new ArrayList<>(4);
        getView().gdSubDomains.add("wprd01");
        getView().gdSubDomains.add("wprd02");
        getView().gdSubDomains.add("wprd03");
        getView().gdSubDomains.add("wprd04");
    }
    /**
     * Edits the current basemap in place: its base and reference layer lists are emptied and
     * refilled with one layer each, so repeated calls do not stack layers.
     */
    public void changeOnlineMap() {
        Basemap basemap;



        final String tdtVecUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
        final String tdtImgUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY);
        final String tdtAnoUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);



        final String googleVecUrl = AppConfig.Layers.GOOGLE_IMG;
        final String googleImgUrl = AppConfig.Layers.GOOGLE_TER;
        final String googleAnoUrl = AppConfig.Layers.GOOGLE_ANO;

        final String gdVecUrl = AppConfig.Layers.GD_IMG;
        final String gdImgUrl = AppConfig.Layers.GD_VEC;
        final String gdAnoUrl = AppConfig.Layers.GD_ANO;

        // equals is called on this value, so getBasemapType must not return null.
        String choiceBasemap = LWApplication.getInstance().getBasemapType();

        basemap = getView().map.getBasemap();
        basemap.getBaseLayers().clear();
        basemap.getReferenceLayers().clear();

        // The annotation layer is the same for every basemap type and is kept on the view's
        // base_ano field.
        getView().base_ano = new WebTiledLayer(gdAnoUrl, getView().gdSubDomains);
        getView().base_ano.setName("google_ano");

        WebTiledLayer base_main;
        // Only the exact string "img" selects gdVecUrl with gdSubDomains; any other value, e.g.
        // "vec", selects googleImgUrl with googleSubDomains.
        if (choiceBasemap.equals("img")) {
            base_main = new WebTiledLayer(gdVecUrl, getView().gdSubDomains);
            base_main.setName("google_img");

        } else {
            base_main = new WebTiledLayer(googleImgUrl, getView().googleSubDomains);
            base_main.setName("google_vec");
        }

        basemap.getBaseLayers().add(base_main);
        basemap.getReferenceLayers().add(getView().base_ano);

    }


    /**
     * Adds two operational layers for one service, both built by MapHelper from the extent's
     * GCJ-02 URLs, each passed under the keys name and weburl. The map image layer is kept on the
     * view's layer field with layerId and layerName and starts hidden; the vector layer is shown
     * only when autoZoom is true.
     */
    public void displayDhLayer(LayerFullExtent fullExtent,boolean autoZoom, Config config,String layerName,String layerId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", fullExtent.getGcj02MapServiceUrl());
        map.put("weburl", fullExtent.getGcj02MapServiceUrl());

        // The cast requires createLayerOnline to return an ArcGISMapImageLayer for this URL,
        // otherwise ClassCastException is thrown here.
        getView().layer= (ArcGISMapImageLayer) MapHelper.getInstance().createLayerOnline(map);
        getView().layer.setId(layerId);
        getView().layer.setDescription(layerName);
        getView().getMapView().getMap().getOperationalLayers().add(getView().layer);
        getView().layer.setVisible(false);
        // Called on every load status change; only reaching LOADED with autoZoom set triggers a
        // zoom.
        getView().layer.addLoadStatusChangedListener(event -> {
            if (event.getNewLoadStatus() == LoadStatus.LOADED) {
                if (autoZoom) {
                    Gson gson = new Gson();
                    // The extent is turned back into JSON with Gson, so its fields must follow the
                    // ArcGIS geometry JSON that Geometry.fromJson expects.
                    Geometry geometry =  Geometry.fromJson(gson.toJson(fullExtent.getGcj02Fullextent()));
                    getView().zoomByGeometry(geometry);
                }
            }
        });


        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("name", fullExtent.getGcj02VectortileServiceUrl());
        map2.put("weburl", fullExtent.getGcj02VectortileServiceUrl());
        Layer vector_layer = MapHelper.getInstance().createLayerOnline(map2);
        getView().getMapView().getMap().getOperationalLayers().add(vector_layer);

        vector_layer.setVisible(autoZoom);
        // With autoZoom true each layer's own LOADED event zooms, so the view can be zoomed to the
        // same extent once per layer.
        vector_layer.addLoadStatusChangedListener(event -> {
            if (event.getNewLoadStatus() == LoadStatus.LOADED) {
                if (autoZoom) {
                    Gson gson = new Gson();
                    Geometry geometry =  Geometry.fromJson(gson.toJson(fullExtent.getGcj02Fullextent()));
                    getView().zoomByGeometry(geometry);
                }
            }
        });
    }

    /**
     * Thin wrapper over HttpManager.asyncRequest with the response going to stringCallback; an
     * IOException while starting the request is only printed, not rethrown.
     */
    public void getGroupLayer(HashMap params, MyStringCallback stringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, params, stringCallback, HttpManager.HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as getGroupLayer, against group_layer_info.
     */
    public void getLayerInfo(HashMap params, MyStringCallback stringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_info, params, stringCallback, HttpManager.HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern against track_list, the endpoint getUserTrack also uses.
     */
    public void getGrouoUserTrack(HashMap params, MyStringCallback stringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.track_list, params, stringCallback, HttpManager.HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern against group_user_mark.
     */
    public void getGrouoUserMark(HashMap params, MyStringCallback stringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_user_mark, params, stringCallback, HttpManager.HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The id is appended as a path segment and the full params map is still sent. A missing id
     * makes the path end in /null; a non-String id throws ClassCastException, which the
     * IOException catch does not handle.
     */
    public void getGroupUser(HashMap params, MyStringCallback stringCallback) {
        try {
            String id = (String) params.get("id");

            HttpManager.asyncRequest(AppConfig.Api.group_user_list + "/" + id,  params, stringCallback, HttpManager.HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getUserTrack(HashMap params, MyStringCallback stringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.track_list, params, stringCallback, HttpManager.HttpType.GET);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one GeoPoint per item from its GCJ coordinates, passing the first and second values
     * in that order, e.g. [113.2, 23.1] gives GeoPoint(113.2, 23.1). Items with a null list or
     * value are skipped, so the result can be shorter; a list with fewer than two entries, or a
     * null data list or geometry, throws.
     */
    public List<GeoPoint> displayMarkachieves(Response response) {
        List<DataItem> dataItems = response.getData();

        List<GeoPoint> listPoint  = new ArrayList<>();

        for (int i = 0; i < dataItems.size(); i++) {
            List<Double> coordinates = dataItems.get(i).getGeometry().getGcjCoordinates();
            if (coordinates == null || coordinates.get(0) == null || coordinates.get(1) == null) {
                continue;
            }

            GeoPoint dko = new GeoPoint(coordinates.get(0), coordinates.get(1));
            listPoint.add(dko);
        }

        return listPoint;

    }

    /**
     * Stores a GeoHash string built from geoHashLen on each point, changing the caller's objects,
     * then groups points with equal strings.
     */
    public List<List<GeoPoint>> handleGeopoints(List<GeoPoint> geopointList, int geoHashLen) {
        for (int i = 0; i < geopointList.size(); i++) {
            GeoPoint geoPoint = geopointList.get(i);

            GeoHash geoHash = new GeoHash(geoHashLen);
            String geoHashString = geoHash.encode(geoPoint);

            geoPoint.setGeoHash_calculate(geoHashString);

        }

        return handleData(geopointList);
    }

    /**
     * Groups points by equal GeoHash string, in the order each group's first member appears, with
     * each point in exactly one group. Example: hashes [a, b, a] give [[p0, p2], [p1]]; at i = 2,
     * a already exists, so nothing is added. Every point needs its hash set, or equals throws on
     * null. The nested scan grows quadratically with the point count.
     */
    public List<List<GeoPoint>> handleData(List<GeoPoint> geopointList) {
        List<List<GeoPoint>> result = new ArrayList<>();

        for (int i = 0; i < geopointList.size(); i++) {
            GeoPoint geoPoint = geopointList.get(i);

            String geoHash = geoPoint.getGeoHash_calculate();

            boolean isExist = judgeGroupNameExist(geoHash, result);

            if (!isExist) {
                List<GeoPoint> listSame = new ArrayList<>();
                for (int j = 0; j < geopointList.size(); j++) {
                    GeoPoint poi = geopointList.get(j);
                    if (geoHash.equals(poi.getGeoHash_calculate())) {
                        listSame.add(poi);
                    }
                }

                result.add(listSame);
            }
        }
        return result;
    }

    /**
     * Checking only the first member is enough, since every group holds points with one shared
     * hash.
     */
    private boolean judgeGroupNameExist(String markeoHash, List<List<GeoPoint>> result) {
        for (int i = 0; i < result.size(); i++) {
            List<GeoPoint> geoPoints = result.get(i);
            if (geoPoints.size() > 0) {
                if (markeoHash.equals(geoPoints.get(0).getGeoHash_calculate())) {
                    return true;
                }


            }
        }

        return false;
    }

    /**
     * Measures the view with UNSPECIFIED specs so it takes its natural content size, lays it out
     * at the origin with that size, draws it into its drawing cache and wraps the cached bitmap.
     */
    public BitmapDrawable clipview(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();


        return new BitmapDrawable(bitmap);
    }

    /**
     * Fetches mark results for one group with OkGo, sending group_id as a query parameter.
     */
    public void getGroupMarkachieve(String groupId) {
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        //将token添加到的请求头中
        headers.put("x-gistack-token", token);

        // In this method, loading is hidden in the success and error handlers below.
        getView().showLoading();

        OkGo.<String>get(AppConfig.Api.annotation_group_markachieve).headers(headers)
                .params("group_id", groupId)
                .execute(new MyOkgoStringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        getView().hideLoading();
                    }

                    @Override
                    protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                        getView().hideLoading();
                        Gson gson = new Gson();
                        Response result = gson.fromJson(response.body(), Response.class);
                        // A null body parses to null and is ignored. With data present the view
                        // stores the response, draws the overlay and runs panduanJuhe in that
                        // order; empty or missing data leaves the overlay unchanged.
                        if (result != null) {

                            List<DataItem> dataItems = result.getData();
                            if (dataItems != null && dataItems.size() > 0) {
                                getView().setResponse(result);
                                getView().drawChengguoOverlay();
                                getView().panduanJuhe();
                            }
                        }


                    }
                });
    }


    /**
     * Same request narrowed by user_id; the callback gets the view's progress HUD, and success
     * runs the same three view calls when data is non-empty.
     */
    public void getGroupUserMarkachieve(String groupId, String userId) {
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        //将token添加到的请求头中
        headers.put("x-gistack-token", token);

        getView().showLoading();

        OkGo.<String>get(AppConfig.Api.annotation_group_markachieve).headers(headers)
                .params("group_id", groupId)
                .params("user_id", userId)
                .execute(new MyOkgoStringCallback(getView().getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                        Gson gson = new Gson();
                        Response result = gson.fromJson(response.body(), Response.class);
                        getView().hideLoading();
                        if (result != null) {

                            List<DataItem> dataItems = result.getData();
                            if (dataItems != null && dataItems.size() > 0) {
                                getView().setResponse(result);
                                getView().drawChengguoOverlay();
                                getView().panduanJuhe();
                            }
                        }
                    }
                });
    }

    @Override
    public void onInitial() {
    }

    @Override
    public void onDestroy() {

    }
}
