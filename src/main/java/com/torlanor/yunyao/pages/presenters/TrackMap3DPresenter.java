/*
 * Presenter for a 3D scene screen. It sets a tap handler that identifies graphics in the view's
 * result overlay and opens a popup for the hit item. It rebuilds the basemap from web tile layers
 * chosen by two app-wide settings and adds a group's map services as operational layers. It sends
 * HTTP requests whose replies go to caller callbacks or, for group marks, back into the view for
 * drawing, and it groups mark points by geohash. The state lives in the view (scene, overlays,
 * layers, subdomain lists), so initialSubDomains must run before changeOnlineMap reads those
 * lists.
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
import com.esri.arcgisruntime.mapping.view.DefaultSceneViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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
import com.torlanor.yunyao.pages.TrackMap3DActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Every method reaches the screen through getView(), and the async callbacks call it again when
 * they complete, so a view must still be attached at that point.
 */
public class TrackMap3DPresenter extends BasePresenter<TrackMap3DActivity> {
    private static final String TAG = "GroupLayerPresenter";
    private MainCalloutView mainCalloutView;

    @Override
    public void onInitial() {

    }

    /**
     * Replaces the scene view's touch listener with default scene navigation plus a tap handler;
     * rotate and long-press only defer to the default behaviour.
     */
    public void intMapViewTouchListener(){
        getView().getSceneView().setOnTouchListener(new DefaultSceneViewOnTouchListener(getView().getSceneView()) {
            @Override
            public boolean onTwoPointerRotate(MotionEvent event, double rotationAngle) {
                return super.onTwoPointerRotate(event, rotationAngle);
            }

            @Override
            public void onLongPress(MotionEvent android_opt_e) {
                super.onLongPress(android_opt_e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent android_opt_e) {
                // Rounds the tap's float coordinates to the integer pixel point that identify
                // expects.
                android.graphics.Point screenPoint = new android.graphics.Point(Math.round(android_opt_e.getX()), Math.round(android_opt_e.getY()));
                getView().getSceneView().screenToBaseSurface(screenPoint);

                getView().showLoading();
                // Identifies graphics in the result overlay within a 44-pixel tolerance; false
                // asks for graphics rather than popups only. The loading indicator shown just
                // above is hidden when the future completes, whether or not anything was hit.
                final ListenableFuture<IdentifyGraphicsOverlayResult> querychengguodataFuture = getView().getSceneView().identifyGraphicsOverlayAsync(
                        getView().getChengguoOverlay(), screenPoint, 44, false);
                querychengguodataFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        try {

                            // get() does not block here because the done listener runs after
                            // completion; a failed identify is rethrown as an exception and
                            // handled by the catch below.
                            List<Graphic> graphics = querychengguodataFuture.get().getGraphics();
                            if (graphics.size() > 0) {
                                // When several graphics lie under the tap, only the last one in
                                // the result list is selected and shown.
                                final Graphic searched_offline_graphic = graphics.get(graphics.size() - 1);
                                //clear selections
                                getView().getChengguoOverlay().clearSelection();
                                // The selection is cleared first so only one graphic stays
                                // highlighted; the anonymous ArrayList with an initializer block
                                // builds a one-element list.
                                getView().getChengguoOverlay().selectGraphics(new ArrayList<Graphic>() {{
                                    add(searched_offline_graphic);
                                }});

                                // The graphic's "msg" attribute is parsed as DataItem JSON; a
                                // missing attribute or bad JSON makes the following calls throw,
                                // which ends in the catch with nothing shown.
                                String msg =  (String) searched_offline_graphic.getAttributes().get("msg");
                                Log.e(TAG, "DataItem: " + msg);
                                DataItem item = new Gson().fromJson(msg, DataItem.class);
                                // For polygons the geometry coordinates are replaced with the
                                // rings from the description's source data before the item reaches
                                // the popup.
                                if(item.getGeometry().getType().equals("Polygon")){
                                    item.getGeometry().setCoordinates(item.getDescription().getGeoSourceData().getRings());
                                }
                                // The selected item's layer id and mark id are stored app-wide as
                                // a JSON object, overwriting the previous selection on every
                                // successful tap.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("layer_id", item.getLayerid());
                                jsonObject.put("mark_id", item.getId());
                                LWApplication.getInstance().setSpot_attributes(jsonObject);

                                getView().showChengguoPop(item);
                                getView().frame.setVisibility(View.GONE);
                                getView().hideLoading();
                            }
                        } catch (Exception e) {
                            Log.e("RoleModel", e.getMessage());
                            getView().hideLoading();
                        }
                    }
                });

                // Returns the default result immediately; the identify work above finishes later
                // on its own listener.
                return super.onSingleTapConfirmed(android_opt_e);
            }

        });



    }


    /**
     * Fills the view's two subdomain lists that the tile layers receive in changeOnlineMap; the
     * lists are replaced on each call, not appended to.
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
     * Empties the basemap's base and reference layers, then adds exactly one base layer and one
     * annotation reference layer. Both settings must be non-null because equals is called on them.
     * Any baseLayerType other than "google" takes the second branch, and any basemapType other
     * than "img" takes a vector branch. Example: baseLayerType "gd" and basemapType "vec" give a
     * base layer from gdvecUrl named gd_vec plus the gd_ano reference layer.
     */
    public void changeOnlineMap(){
        String tdtvecUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG,
                AppConfig.Layers.TDT_KEY);
        String tdtterUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER,
                AppConfig.Layers.TDT_KEY);
        String tdtanoUrl =String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO,
                AppConfig.Layers.TDT_KEY);

        String googleimgUrl =  AppConfig.Layers.GOOGLE_IMG;
        String googleterUrl =  AppConfig.Layers.GOOGLE_TER;
        String googleanoUrl =  AppConfig.Layers.GOOGLE_ANO;

        String gdimgUrl =  AppConfig.Layers.GD_IMG;
        String gdvecUrl =  AppConfig.Layers.GD_VEC;
        String gdanoUrl =  AppConfig.Layers.GD_ANO;

        String baseLayerType = LWApplication.getInstance().getBaseLayerType();
        String basemapType = LWApplication.getInstance().getBasemapType();

        // Clearing both lists first makes repeated calls swap layers instead of stacking them.
        Basemap basemap = getView().scene.getBasemap();
        basemap.getBaseLayers().clear();
        basemap.getReferenceLayers().clear();

        WebTiledLayer base_vec,base_img;
        if(baseLayerType.equals("google")){
            // The annotation layer is kept on the view as base_ano and is added to the reference
            // layers at the end of the method.
            getView().base_ano = new WebTiledLayer(gdanoUrl, getView().gdSubDomains);
            getView().base_ano.setName("google_ano");

            if(basemapType.equals("img")){
                base_img = new WebTiledLayer(gdimgUrl, getView().gdSubDomains);
                base_img.setName("google_img");
                basemap.getBaseLayers().add(base_img);
            }else{
                base_vec = new WebTiledLayer(googleterUrl, getView().googleSubDomains);
                base_vec.setName("google_vec");
                basemap.getBaseLayers().add(base_vec);
            }


        }else{
            getView().base_ano = new WebTiledLayer(gdanoUrl, getView().gdSubDomains);
            getView().base_ano.setName("gd_ano");
            if(basemapType.equals("img")){
                base_img = new WebTiledLayer(gdimgUrl, getView().gdSubDomains);
                base_img.setName("gd_img");
                basemap.getBaseLayers().add(base_img);
            }else{
                base_vec = new WebTiledLayer(gdvecUrl, getView().gdSubDomains);
                base_vec.setName("gd_vec");
                basemap.getBaseLayers().add(base_vec);
            }
        }
        // Reference layers draw above the base layers, so annotations overlay the chosen imagery
        // or vector map.
        basemap.getReferenceLayers().add(getView().base_ano);
    }

    /**
     * Adds two operational layers for a group's GCJ-02 services. The map-image layer is kept on
     * the view, hidden, and tagged with groupId as its id and poiUrl as its description. The
     * second layer is visible only when iszoom is true. With iszoom, each layer zooms to the full
     * extent once it loads, so the zoom can run twice.
     */
    public void displayDhLayer(LayerFullExtent layerFullExtent, boolean iszoom, Config config, String poiUrl, String groupId) {
        HashMap<String, Object> para = new HashMap<>();
        para.put("name", layerFullExtent.getGcj02MapServiceUrl());
        para.put("weburl", layerFullExtent.getGcj02MapServiceUrl());

        // The cast requires createLayerOnline to return an ArcGISMapImageLayer for this URL; any
        // other layer type throws ClassCastException here.
        getView().layer = (ArcGISMapImageLayer) MapHelper.getInstance().createLayerOnline(para);
        getView().layer.setId(groupId);
        getView().layer.setDescription(poiUrl);
        getView().getSceneView().getScene().getOperationalLayers().add(getView().layer);
        getView().layer.setVisible(false);
        getView().layer.addLoadStatusChangedListener(event -> {
            if (event.getNewLoadStatus() == LoadStatus.LOADED && iszoom == true) {
                // 定位到当前区域
                Gson gson = new Gson();
                // The full extent is serialized with Gson and parsed as ArcGIS geometry JSON, so
                // its field names must match that format for fromJson to produce a geometry.
                String maxjson = gson.toJson(layerFullExtent.getGcj02Fullextent());
                Geometry geometry = Geometry.fromJson(maxjson);
                getView().zoomByGeometry(geometry);

            }
        });


        //Vector
        HashMap<String, Object> para2 = new HashMap<>();
        para2.put("name", layerFullExtent.getGcj02VectortileServiceUrl());
        para2.put("weburl", layerFullExtent.getGcj02VectortileServiceUrl());

        final Layer layer2 = MapHelper.getInstance().createLayerOnline(para2);
        getView().getSceneView().getScene().getOperationalLayers().add(layer2);
        // The vector layer's visibility follows iszoom, whereas the image layer above is always
        // hidden.
        layer2.setVisible(iszoom);
        layer2.addLoadStatusChangedListener(event -> {
            if (event.getNewLoadStatus() == LoadStatus.LOADED && iszoom == true) {
                // 定位到当前区域
                Gson gson = new Gson();
                String maxjson = gson.toJson(layerFullExtent.getGcj02Fullextent());
                Geometry geometry = Geometry.fromJson(maxjson);
                getView().zoomByGeometry(geometry);

            }
        });

    }

    public void showDLlayer(Boolean show) {
    }

    /**
     * Sends map as GET parameters to the group layer list endpoint; the reply goes to the
     * callback. An IOException while starting the request is only printed, and the callback is
     * then never called. The request helpers below follow the same pattern.
     */
    public void getGroupLayer(HashMap map, MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, map, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void getLayerInfo(HashMap map, MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_info, map, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same track list endpoint as getUserTrack; only the caller's parameters differ.
     */
    public void getGrouoUserTrack(HashMap map, MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.track_list, map, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void getGrouoUserMark(HashMap map, MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_user_mark, map, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void getGroupUser(HashMap map, MyStringCallback myStringCallback) {
        try {
            String group_user_id = (String) map.get("id");
            // The "id" entry is appended as a path segment and is also sent among the parameters;
            // if it is absent, string concatenation makes the path end in "/null".
            HttpManager.asyncRequest(AppConfig.Api.group_user_list + "/" + group_user_id, map, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getUserTrack(HashMap map, MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.track_list, map, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds one GeoPoint per mark from its GCJ coordinates, passing index 0 then index 1. Marks
     * whose coordinate list is null or holds a null entry are skipped. A list shorter than two
     * entries throws.
     */
    public List<GeoPoint> displayMarkachieves(Response response) {
        List<DataItem> dataList =  response.getData();
        List<GeoPoint> list = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            List<Double> coordinates = dataList.get(i).getGeometry().getGcjCoordinates();
            if(coordinates!=null){
                if(coordinates.get(0)!=null && coordinates.get(1)!=null){
                    list.add(new GeoPoint(coordinates.get(0),coordinates.get(1)));
                }
            }
        }
        return list;

    }





    /**
     * Stamps each point in place with its geohash code at geoHashLevel, then groups the points by
     * that code. Points that are close enough to share a prefix of that length fall into the same
     * group.
     */
    public List<List<GeoPoint>> handleGeopoints( List<GeoPoint> geoPointList, int geoHashLevel){



        for (int i=0;i<geoPointList.size();i++){
            GeoPoint geoPoint = geoPointList.get(i);
            GeoHash geoHash = new GeoHash(geoHashLevel);
            String geoHashCode = geoHash.encode(geoPoint);
            geoPoint.setGeoHash_calculate(geoHashCode);
        }

        return handleData(geoPointList);
    }


    /**
     * Groups points with equal geohash codes. Groups appear in order of their first member, and
     * members keep input order. Example: codes [a, b, a] give [[p0, p2], [p1]]. For each new code
     * it rescans the whole list, so the cost grows with the square of the count. Every point needs
     * a non-null code, since equals is called on it.
     */
    public List<List<GeoPoint>> handleData(List<GeoPoint> geoPointList) {
        List<List<GeoPoint>> groupedBlue = new ArrayList<>();
        for (int i = 0; i < geoPointList.size(); i++) {
            String groupName = geoPointList.get(i).getGeoHash_calculate();
            if (!judgeGroupNameExist(groupName, groupedBlue)) {
                List<GeoPoint> oneGroup = new ArrayList<>();
                for (int j = 0; j < geoPointList.size(); j++) {
                    GeoPoint current = geoPointList.get(j);
                    if (groupName.equals(current.getGeoHash_calculate())) {
                        oneGroup.add(current);
                    }
                }
                groupedBlue.add(oneGroup);
            }
        }
        return groupedBlue;
    }

    /**
     * Checking only each group's first element is enough because every member of a group shares
     * the same code; empty groups are skipped.
     */
    private boolean judgeGroupNameExist(String groupName, List<List<GeoPoint>> listAddedObjects) {
        for (List<GeoPoint> addedObject : listAddedObjects) {
            if (addedObject.size() > 0 && groupName.equals(addedObject.get(0).getGeoHash_calculate())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {

    }


    /**
     * @param v 需要截图的view
     * @return  根据传递进来的view,截图为bitmap
     */
    public BitmapDrawable clipview(View v){
        // Measuring with UNSPECIFIED lets the view take its natural size and laying it out at the
        // origin gives it bounds, so the view can be rendered to a bitmap without being on screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        v.layout(0,0,v.getMeasuredWidth(),v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        return new BitmapDrawable(bitmap);
    }

    /**
     * Sends the stored token (empty string if none) as a header and requests marks for group_id.
     * On success with a non-empty data list, it stores the reply on the view, draws the result
     * overlay and then calls panduanJuhe, in that order. An empty or unparsable reply leaves the
     * overlay as it was.
     */
    public void getGroupMarkachieve(String group_id) {
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("x-gistack-token", token);
        getView().showLoading();
        OkGo.<String>get(AppConfig.Api.annotation_group_markachieve)
                .headers(httpHeaders)
                .params("group_id",group_id)
                .execute(new MyOkgoStringCallback(getView().getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                        getView().hideLoading();
                        Response result = parseResponse(response.body());
                        if(result != null){
                            List<DataItem> dataItemList = result.getData();
                            if(dataItemList != null && dataItemList.size() > 0){
                                getView().setResponse(result);
                                getView().drawChengguoOverlay();
                                getView().panduanJuhe();
                            }
                        }
                    }
                });
    }

    /** The marks reply, or null when its body has another shape. */
    private Response parseResponse(String body) {
        try {
            // Gson also returns null for an empty body, which callers treat the same as a parse
            // failure.
            return new Gson().fromJson(body, Response.class);
        } catch (JsonParseException e) {
            Log.e(TAG, "Response: " + e.getMessage());
            return null;
        }
    }

    /**
     * Same flow as getGroupMarkachieve, with user_id added so the server filters the marks to one
     * group member.
     */
    public void getGroupUserMarkachieve(String group_id, String group_user_id) {
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("x-gistack-token", token);
        getView().showLoading();
        OkGo.<String>get(AppConfig.Api.annotation_group_markachieve)
                .headers(httpHeaders)
                .params("group_id",group_id)
                .params("user_id",group_user_id)
                .execute(new MyOkgoStringCallback(getView().getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                        getView().hideLoading();
                        Response result = parseResponse(response.body());
                        if(result != null){
                            List<DataItem> dataItemList = result.getData();
                            if(dataItemList != null && dataItemList.size() > 0){
                                getView().setResponse(result);
                                getView().drawChengguoOverlay();
                                getView().panduanJuhe();
                            }
                        }
                    }
                });
    }
}
