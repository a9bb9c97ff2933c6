/*
 * Drives a map fragment through its view. It fills the ArcGIS map with base, reference and
 * operational layers, and turns single taps into a selected graphic or a queried feature shown in
 * a callout. It turns map rotation into compass animation, measures lines and areas or records a
 * polygon mark, reverse-geocodes points for a navigation pop-up, and groups points by geohash.
 * Most state lives on the view reached through getView(); the presenter keeps rotation values, the
 * callout view and the clicked flag. Tap results are stored on LWApplication as spot attributes,
 * which the photo button checks.
 */
package com.torlanor.yunyao.pages.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GeoHashUtils.tools.GeoHash;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.common.views.NavigationSelectPop;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyObjectCallback;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.AliasItem;
import com.torlanor.yunyao.model.Config;
import com.torlanor.yunyao.model.GeomtryReqBean;
import com.torlanor.yunyao.model.GroupLayerListParams;
import com.torlanor.yunyao.model.GroupLayerListResp;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MarkAddParam;
import com.torlanor.yunyao.model.PointBean;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.Map2dMySpotsMapModeFragment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import lombok.SneakyThrows;
import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Map2dMySpotsMapModeFragmentPresenter extends BasePresenter<Map2dMySpotsMapModeFragment> {

    private static final String TAG = Map2dMySpotsMapModeFragmentPresenter.class.getSimpleName();
    /**
     * Target angle of the last compass animation. startIvCompass starts the next animation from
     * it, so the compass turns from where it last stopped. It starts at 0.
     */
    private float lastBearing;

    /**
     * Reports only whether providers are switched on in settings, not whether a position is
     * available yet.
     */
    private boolean isLocationServiceEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // 检查GPS和网络位置提供器是否启用
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // 只有当GPS或网络位置服务任一启用，我们认为位置服务是可用的
        return isGpsEnabled || isNetworkEnabled;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onInitial() {

    }

    /**
     * Sends params as a POST to the addMark endpoint, and the callback receives the reply. If
     * asyncRequest throws IOException, the trace is printed and neither callback method runs, so
     * the caller gets no signal.
     */
    public void addMark(HashMap params, MyObjectCallback callback) {

        try {
            HttpManager.asyncRequest(AppConfig.Api.addMark,params,  callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as addMark, but a GET to the group layer list. handleEventInPresenter calls it
     * twice in sequence and parses each reply as GroupLayerListResp.
     */
    public void getGroupLayer(HashMap params, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list,params,  callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Adds two online layers for one layer bean: one from the map service URL and one from the
     * vector tile service URL. When isDhExtent is true, a LOADED event on either layer zooms the
     * view to the bean's fullextent, so the view may zoom twice.
     */
    public void displayDhLayer(LayerFullExtent bean, boolean isDhExtent, Config config, String displayName,String layerId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", bean.getGcj02MapServiceUrl());
        params.put("weburl", bean.getGcj02MapServiceUrl());
        Layer layer = MapHelper.getInstance().createLayerOnline(params);
        
        // Only this first layer gets an id and a description. If it is an ArcGISMapImageLayer,
        // queryTapSearchOverlay2 reads them back: the id as layer_id, and the description as the
        // attribute name whose value becomes spot_id.
        layer.setId(layerId);
        layer.setDescription(displayName);
        getView().getMapView().getMap().getOperationalLayers().add(layer);
        // The layer stays hidden after being added. queryTapSearchOverlay2 sends feature queries
        // only to hidden map image layers, so this layer answers lookups while the second layer
        // does the drawing.
        layer.setVisible(false);
        layer.addLoadStatusChangedListener(loadStatusChangedEvent -> {
            if(loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED && isDhExtent){
                // Gson turns the fullextent bean back into JSON and Geometry.fromJson parses it,
                // so the bean's fields must serialize into ArcGIS geometry JSON for the zoom to
                // work.
                Geometry geometry = Geometry.fromJson(new Gson().toJson(bean.getGcj02Fullextent()));
                getView().zoomByGeometry(geometry);
            }
        });
        // The second layer comes from the vector tile URL. It gets no id or description, so only
        // the first layer carries the keys the tap query uses.
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("name", bean.getGcj02VectortileServiceUrl());
        params1.put("weburl", bean.getGcj02VectortileServiceUrl());
        Layer layer1 = MapHelper.getInstance().createLayerOnline(params1);
        getView().getMapView().getMap().getOperationalLayers().add(layer1);
        // Visible only when isDhExtent is true; otherwise both layers are left hidden by this
        // call.
        layer1.setVisible(isDhExtent);
        layer1.addLoadStatusChangedListener(loadStatusChangedEvent -> {
            if(loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED && isDhExtent){
                Geometry geometry = Geometry.fromJson(new Gson().toJson(bean.getGcj02Fullextent()));
                getView().zoomByGeometry(geometry);
            }
        });
    }

    /**
     * Shows loading, then reverse-geocodes the point under the screen centre. The response or
     * error callback in openDaohangPopWithGcj20Point hides the indicator. If getLocationValue
     * fails to send, neither callback runs and loading stays up.
     */
    public void getCenterPointandOpenDaohangpop() {
        getView().showLoading();
        Rect rect = new Rect();
        getView().getMapView().getLocalVisibleRect(rect);
        int width = rect.width();
        float height = rect.height();
        // Centre of the view's visible rect in pixels. Integer division drops halves: a 1081×1920
        // rect gives (540, 960).
        android.graphics.Point screenPoint = new android.graphics.Point(width/2, (int) height/2);
        // 执行坐标转换
        Point mapPoint = getView().getMapView().screenToLocation(screenPoint);
        SpatialReference targetSR = SpatialReference.create(4326);
        // screenToLocation gives a point in the map's spatial reference. Projecting it to wkid
        // 4326 yields longitude as x and latitude as y for the query string.
        Point projections = (Point) GeometryEngine.project(mapPoint, targetSR);
        openDaohangPopWithGcj20Point(projections);

    }

    /**
     * Same centre computation as getCenterPointandOpenDaohangpop. It returns the wkid 4326 point
     * and sends no request and shows no loading indicator.
     */
    public Point getCenterPoint() {
        Rect rect = new Rect();
        getView().getMapView().getLocalVisibleRect(rect);
        int width = rect.width();
        float height = rect.height();
        android.graphics.Point screenPoint = new android.graphics.Point(width/2, (int) height/2);
        // 执行坐标转换
        Point mapPoint = getView().getMapView().screenToLocation(screenPoint);
        SpatialReference targetSR = SpatialReference.create(4326);
        Point projections = (Point) GeometryEngine.project(mapPoint, targetSR);
        return projections;

    }

    /**
     * Reverse-geocodes the given point through getLocationValue and, on reply, opens the
     * navigation choice pop-up. The point is sent unconverted, unlike
     * openDaohangPopWithWgs84Point, which converts with wgs84togcj02 first.
     */
    public void openDaohangPopWithGcj20Point(Point projections) {
        HashMap<String,String> params = new HashMap<>();
        // The query value is "x,y" with default double formatting: x 116.4 and y 39.9 give
        // "116.4,39.9".
        params.put("location",projections.getX()+","+projections.getY());
        params.put("key",AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(params, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                getView().hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "onResponse: "+ response );
                // Loading is hidden before parsing, so a JSONException from popDaohang does not
                // leave it showing. That exception is only printed, and no pop-up opens.
                getView().hideLoading();
                try {
                    popDaohang(response,projections);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }
    /**
     * Sends the same regeo query as openDaohangPopWithGcj20Point but hands the raw reply to the
     * caller's callback. It opens no pop-up and does not change loading.
     */
    public void getGcj20PointMessage(Point projections,MyStringCallback callback) {
        HashMap<String,String> params = new HashMap<>();
        params.put("location",projections.getX()+","+projections.getY());
        params.put("key",AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(params, callback);
    }
    /**
     * A GET to the regeo endpoint with the given params. An IOException while sending is printed
     * and no callback runs, so a loading indicator shown by the caller stays up.
     */
    public void getLocationValue(HashMap<String,String> params, MyStringCallback callback){
        try {
            HttpManager.asyncRequest(AppConfig.Api.regeo,params,  callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the regeo reply and opens a bottom pop-up titled with its formatted address. A reply
     * lacking regeocode or formatted_address throws JSONException to the caller before any pop-up
     * is built.
     */
    private void popDaohang(String response, Point projections) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        JSONObject regeocode = jsonObject.getJSONObject("regeocode");
        String formatted_address = regeocode.getString("formatted_address");
        ArrayList<KeyValueBean> itemBeans = new ArrayList<>();
        // The click handler tests the item values "0" and "1". Value "1" takes the AMapUtil.route
        // path, and any other value takes the openBaiDuNavi path.
        itemBeans.add(new KeyValueBean( "百度导航","0"));
        itemBeans.add(new KeyValueBean( "高德导航","1"));


        NavigationSelectPop  navigationSelectPop = new NavigationSelectPop (getView().getActivity(), itemBeans,formatted_address);
        navigationSelectPop.setClickSucess(value -> {
            // curPosition is read at click time, not when the pop-up opens, so a position that
            // arrives while the pop-up is open is still used. With no position, only a toast is
            // shown.
            if(getView().curPosition != null){
                if(value.getValue().equals("1")){
                    Transform transform = Transform.newInstance();

                    Point gcj02_curlocation = transform.wgs84togcj02(getView().curPosition.getX(),getView().curPosition.getY());
                    // AMapUtil.route takes string coordinates with y before x. The start is
                    // converted from curPosition, while the end point is passed exactly as
                    // received.
                    AMapUtil.route(getView().getActivity(),gcj02_curlocation.getY()+"",gcj02_curlocation.getX()+"",projections.getY()+"",projections.getX()+"",formatted_address);

                }else{
                    //百度导航调用
                    Transform transform = Transform.newInstance();
                    // openBaiDuNavi takes longitude first and expects bd09 values, so the WGS84
                    // start and the gcj02 end are converted here.
                    Point gcj02_curlocation = transform.wgs84tobd09(getView().curPosition.getX(),getView().curPosition.getY());
                    Point gcj02_end = transform.gcj02tobd09(projections.getX(),projections.getY());
                    AMapUtil.openBaiDuNavi(getView().getActivity(),gcj02_curlocation.getX(),gcj02_curlocation.getY(),"起点",gcj02_end.getX(),gcj02_end.getY(),formatted_address);
                }

            }else{
                getView().showToast("当前位置获取失败，倾稍后重试");
            }


        });
        // The settings are chained before showPopupWindow, and Gravity.BOTTOM places the pop-up at
        // the bottom of the screen.
        navigationSelectPop .setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();


    }

    /**
     * Applies stored display settings to the view. Each preference defaults to true when unset, so
     * without saved settings the location button and crosshair are shown. The view's
     * loadMapRotationSetting applies the rotation setting.
     */
    public void loadPreferenceSettings() {
        Boolean map_rotation =(Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        Boolean cross_hair = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_CROSS_HAIR, true);
        Boolean location = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_LOCATION, true);
        if(location){
            getView().btnLocation.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so nearby views
            // do not shift when the setting changes.
            getView().btnLocation.setVisibility(View.INVISIBLE);

        }
        if(cross_hair){
            getView().imgCrosshair.setVisibility(View.VISIBLE);
        }else {
            getView().imgCrosshair.setVisibility(View.INVISIBLE);
        }
        getView().loadMapRotationSetting();
    }

    /**
     * Recreated by each tap query, so the UI callbacks fill and show the callout built for the
     * latest tap.
     */
    private MainCalloutView mainCalloutView;
    private RotateAnimation rotateAnimation;
    /**
     * Chooses which branch the rotation listener takes. It is public and is only read within this
     * class.
     */
    public boolean clicked;
    /**
     * mapRotation holds the rotation from the latest event and lastMapRotation the one before it;
     * their difference drives the compass decision.
     */
    private double mapRotation;
    private double lastMapRotation;
    /**
     * Installs two listeners on the view's MapView. One reacts to rotation changes to keep the
     * compass in step; the other handles rotate gestures and single-tap identification. Each call
     * adds another rotation listener, while setOnTouchListener replaces the touch listener.
     */
    public void intMapViewTouchListener() {
        getView().getMapView().addMapRotationChangedListener(new MapRotationChangedListener() {

            @Override
            public void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent) {
                // The compass container is shown on every rotation event, even one that is then
                // undone.
                getView().llZnz.setVisibility(View.VISIBLE);
                lastMapRotation = mapRotation;
                mapRotation = mapRotationChangedEvent.getSource().getMapRotation();
                // The change is folded into -180..180. For example, 20 → 30 gives 10, so the
                // compass follows. 30 → 25 gives -5 and 25 → 30 gives 5, which lie inside (-10,
                // 10), so the map is set back.
                double result  = mapRotation-lastMapRotation ;
                if (result > 180){
                    result -=360;
                }else if (result < -180){
                    result +=360;
                }
                // Taken when clicked is false. The rotation is compared with the previous event's
                // rotation, not with where the gesture began.
                if (!clicked){
                    if(result <= -10|| result >= 10){

                        startIvCompass((float) mapRotation);
                    }else {
                        // mapRotation is set back before the view is restored, so the next event's
                        // difference is measured from the kept angle rather than the rejected one.
                        mapRotation = lastMapRotation;
                        getView().getMapView().setViewpointRotationAsync(lastMapRotation);
                        startIvCompass((float) lastMapRotation);
                    }
                }else {
                    // A new Timer is created for each event. Its task fires on the timer's own
                    // thread 500 ms later and posts a re-check of the current rotation to the UI
                    // thread.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            getView().getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            // This local shadows the lastMapRotation field, so only mapRotation is
                            // updated here and the field keeps the value from the last event.
                            double lastMapRotation = mapRotation;
                            mapRotation = getView().getMapView().getMapRotation();
                            double result  = mapRotation-lastMapRotation;
                            // Only positive changes are folded: a rise of 5 becomes 355, which
                            // passes the check and animates to the earlier angle. A fall of 0.5,
                            // giving -0.5, and no change (0) both reach the else branch and follow
                            // the current rotation.
                            if (result > 0){
                                result =360-result;
                            }
                            if (result <= -1|| result >= 1){
                                startIvCompass((float) lastMapRotation);
                            }else {
                                getView().llZnz.setVisibility(View.VISIBLE);
                                startIvCompass((float) mapRotation);
                            }
                                }
                            });
                        }
                    },500);
                    // A second timer runs Map2dMySpotsResetTask with this presenter at the same
                    // 500 ms delay. Each Timer has its own thread, so which task runs first is not
                    // fixed.
                    new Timer().schedule(new Map2dMySpotsResetTask(Map2dMySpotsMapModeFragmentPresenter.this), 500);

                }


            }
        });


        // DefaultMapViewOnTouchListener keeps the standard pan and zoom gestures for every
        // override that calls super.
        getView().getMapView().setOnTouchListener(new DefaultMapViewOnTouchListener(getView().getContext(), getView().getMapView()) {
            @Override
            public boolean onRotate(MotionEvent event, double rotationAngle) {
                // The setting is read on every rotate gesture, so a change takes effect without
                // reinstalling listeners. When it is true, the method returns false before super
                // and the default rotate handling does not run. When it is false, the gesture goes
                // to the default handler.
                Boolean map_rotation =(Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
                if(map_rotation){
                    return false;
                }else {
                    return super.onRotate(event, rotationAngle);
                }
            }


            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {


                // The previous result list and selection are cleared first, so a tap that hits
                // nothing leaves nothing selected on the result overlay.
                getView().hiddenChengGuoList();
                getView().getChengguoOverlay().clearSelection();

                final android.graphics.Point screenPoint = new android.graphics.Point(Math.round(motionEvent.getX()), Math.round(motionEvent.getY()));
                // Identifies graphics within a 44 dp tolerance of the tap on the result overlay
                // only. Passing false means graphics are returned whether or not they have
                // pop-ups.
                final ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphics = getView().getMapView().identifyGraphicsOverlayAsync(getView().getChengguoOverlay(), screenPoint, 44, false);
                // 执行坐标转换
                Point mapPoint = mMapView.screenToLocation(screenPoint);
                identifyGraphics.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // get() rethrows identify failures. The catch below logs them, and
                            // nothing else happens for this tap.
                            List<Graphic> graphicList = identifyGraphics.get().getGraphics();
                            if (graphicList.size() > 0){
                                // 获取最后一个要素
                                final Graphic searched_offline_graphic = graphicList.get(graphicList.size() - 1);
                                getView().getChengguoOverlay().selectGraphics(new ArrayList<Graphic>(){
                                    {
                                        add(searched_offline_graphic);
                                    }
                                });

                                // The "msg" attribute must hold a DataItem as a JSON string. A
                                // missing or non-string value ends in the catch, and the selection
                                // made above remains.
                                String attrValue = (String) searched_offline_graphic.getAttributes().get("msg");
                                Log.e(TAG, "DataItem: "+attrValue );
                                DataItem dataItem = new Gson().fromJson(attrValue, DataItem.class);
                                JSONObject spot_attributes = new JSONObject();
                                spot_attributes.put("group_id",dataItem.getGroupid());
                                spot_attributes.put("layer_id",dataItem.getLayerid());
                                spot_attributes.put("mark_id",dataItem.getId());
                                // Group, layer and mark ids go to the application object,
                                // replacing any earlier spot. The photo button checks this value.
                                LWApplication.getInstance().setSpot_attributes(spot_attributes);
                                getView().showChengguoPop(dataItem);
                            }else {
                                Point mapPont = mapPoint;
                                // No graphic lies under the tap, so the code falls back to
                                // querying hidden map image layers around the tapped map point.
                                queryTapSearchOverlay2(mapPont);
                            }
                        } catch (Exception e) {
                            // This tag differs from TAG, so these failures appear under a separate
                            // log tag.
                            Log.e("RoleModel", e.getMessage());
                        }
                    }
                });

                // Returns the base listener's result, which lets its own tap handling run while
                // the identify completes asynchronously.
                return super.onSingleTapConfirmed(motionEvent);
            }
            // Resets the previous callout and the tap result overlay, then asks MapHelper to
            // resolve the tapped feature. Its listener either shows the feature in a callout or
            // hides the frame and loading, both on the UI thread.
            private void queryTapSearchOverlay(Point mapPoint) {
                mainCalloutView = new MainCalloutView(getView().getActivity(), mMapView);
                final Graphic selectedGraphic = mainCalloutView.getSelectedGraphic();
                final GraphicsOverlay graphicsOverlay = mainCalloutView.getGraphicsOverlay();
                // Unselects the graphic that the callout view reports as selected, on that view's
                // own overlay, before the result overlay is cleared.
                if (selectedGraphic != null && graphicsOverlay != null) {
                    graphicsOverlay.unselectGraphics(new ArrayList<Graphic>() {
                        {
                            add(selectedGraphic);
                        }
                    });
                }
                // Any open callout on the MapView is closed before the new result is shown.
                mMapView.getCallout().dismiss();
                final GraphicsOverlay searchTapOverlay = getView().getMapTapSearchResultOverley();

                searchTapOverlay.getGraphics().clear();

                try {
                    MapHelper mapHelper = MapHelper.getInstance();
                    // handleMapTap starts the lookup for the point. The listener set right after
                    // receives either showCallout or hideLoading.
                    mapHelper.handleMapTap(mapPoint, getView().getMapView());
                    mapHelper.setOnMapTapListener(new MapHelper.OnMapTapListener() {
                        @Override
                        public void showCallout(Feature feature, ArcGISMapImageLayer base) {
                            if (feature != null) {
                                // View work is posted with runOnUiThread, so it runs on the UI
                                // thread whichever thread calls showCallout.
                                getView().getActivity().runOnUiThread(new Runnable() {
                                    @SneakyThrows
                                    @Override
                                    public void run() {
                                        getView().setCanOpenCamera(true);
                                        getView().btn_camera.setClickable(true);
                                        Map featureAttributes = feature.getAttributes();
                                        String text = new Gson().toJson(featureAttributes);
                                        Log.e(TAG, "attributes: "+ text );
                                        //获取当前图层的数据
                                        //获取当前点击查询的数据的对应图层的id和对应的fid
                                        String layerid = base.getId();
                                        // The layer's description names the attribute that holds
                                        // the spot id, and its id is reported as layer_id.
                                        String spot_idkey = base.getDescription();

                                        JSONObject spot_attributes = new JSONObject(featureAttributes);
                                        if(featureAttributes != null){
                                            featureAttributes.put("layer_id",layerid);
                                            // A missing key yields the string "null", because
                                            // string concatenation turns a null value into "null".
                                            String spot_id = featureAttributes.get(spot_idkey)+"";
                                            spot_attributes.put("layer_id",layerid);
                                            spot_attributes.put("spot_id",spot_id);
                                        }
                                        LWApplication.getInstance().setSpot_attributes(spot_attributes);
                                        Log.e(TAG, "点击图斑获取图斑信息 : "+new Gson().toJson(spot_attributes));


                                        // AppStyleConfig picks the symbol from the geometry, and
                                        // the same geometry becomes the single selected graphic on
                                        // the result overlay.
                                        Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(feature.getGeometry());

                                        final Graphic firstGraphic = new Graphic(feature.getGeometry(), symbol);
                                        // Old callout views are removed from the frame before the
                                        // new one is added below, so one callout is shown at a
                                        // time.
                                        getView().frame.removeAllViews();
                                        Geometry geometry = feature.getGeometry();
                                        searchTapOverlay.getGraphics().clear();
                                        searchTapOverlay.getGraphics().add(firstGraphic);
                                        searchTapOverlay.selectGraphics(new ArrayList<Graphic>() {
                                            {
                                                add(firstGraphic);
                                            }
                                        });
                                        Map formttedMap = JsonUtil.objectToMap(featureAttributes);
                                        // The callout receives the geometry, the attributes
                                        // converted by JsonUtil.objectToMap, and isOffline "0" for
                                        // this online result.
                                        mainCalloutView.setDatas(new HashMap<String, Object>() {
                                            {
                                                put("geometry", geometry);
                                                put("attributes", formttedMap);
                                                put("isOffline", "0");
                                            }
                                        });
                                        mainCalloutView.setSelectedGraphic(firstGraphic);
                                        getView().frame.addView(mainCalloutView);
                                        getView().frame.setVisibility(View.VISIBLE);
                                        // Centres on the feature's extent while passing the
                                        // current map scale.
                                        getView().zoom(feature.getGeometry().getExtent().getCenter(), getView().mapView.getMapScale());
                                        getView().hideLoading();

                                    }
                                });
                            }
                        }

                        @Override
                        public void hideLoading() {
                            getView().getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    getView().frame.setVisibility(View.GONE);
                                    getView().hideLoading();
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    getView().hideLoading();
                }
            }
            // Queries features around the tapped point on a worker thread and shows the first one
            // found in the callout. A synchronous REST query goes to each sublayer of each hidden
            // ArcGISMapImageLayer, and the first response containing a feature ends the search.
            private void queryTapSearchOverlay2(Point pos) {

                // An envelope of half-width 6 in the point's units: x 1000 and y 2000 give x from
                // 994 to 1006 and y from 1994 to 2006.
                double deviationDeg = 6;
                GeomtryReqBean geomtryReqBean = new GeomtryReqBean();
                geomtryReqBean.setXmax((pos.getX()+deviationDeg));
                geomtryReqBean.setXmin((pos.getX()-deviationDeg));
                geomtryReqBean.setYmax((pos.getY()+deviationDeg));
                geomtryReqBean.setYmin((pos.getY()-deviationDeg));
                // The envelope is labelled wkid 102100, the same reference given as inSR and outSR
                // in the request.
                geomtryReqBean.setSpatialReference(new com.torlanor.yunyao.model.SpatialReference(102100));
                mainCalloutView = new MainCalloutView(getView().getActivity(), mMapView);
                final Graphic selectedGraphic = mainCalloutView.getSelectedGraphic();
                final GraphicsOverlay graphicsOverlay = mainCalloutView.getGraphicsOverlay();
                if (selectedGraphic != null && graphicsOverlay != null) {
                    graphicsOverlay.unselectGraphics(new ArrayList<Graphic>() {
                        {
                            add(selectedGraphic);
                        }
                    });
                }
                mMapView.getCallout().dismiss();
                final GraphicsOverlay searchTapOverlay = getView().getMapTapSearchResultOverley();

                searchTapOverlay.getGraphics().clear();
                try{
                    // OkGo's execute() blocks, so the requests run on a plain new thread. Every
                    // view update from it goes through runOnUiThread or hideloading.
                    new Thread(new Runnable() {
                        @SneakyThrows
                        @Override
                        public void run() {
                            try {
                            LayerList operationalLayers = getView().mapView.getMap().getOperationalLayers();
                            // Layers are scanned in list order and sublayers in sublayer order, so
                            // the earliest match wins.
                            for (int i = 0; i < operationalLayers.size(); i++) {
                                Layer layer = operationalLayers.get(i);
                                // Only hidden layers are queried, which matches displayDhLayer
                                // keeping its map service layer hidden for lookups.
                                if(!layer.isVisible()){
                                    if(layer instanceof  ArcGISMapImageLayer){
                                        ArcGISMapImageLayer base = (ArcGISMapImageLayer) layer;

                                        int size = base.getSublayers().size();
                                        for (int j = 0; j < size; j++) {
                                            // The layer name is used as the service base, and
                                            // sublayer j is queried at name + "/" + its id + "/query".
                                            // The query asks for all fields with a 1=1 filter,
                                            // limited to features that intersect the envelope.
                                            Response execute = OkGo.get(base.getName()+"/"+base.getSublayers().get(j).getId()+"/query")
                                                    .params("f","json")
                                                    .params("geometryType","esriGeometryEnvelope")
                                                    .params("inSR","102100")
                                                    .params("outFields","*")
                                                    .params("outSR","102100")
                                                    .params("spatialRel","esriSpatialRelIntersects")
                                                    .params("where","1=1")
                                                    .params("geometry",new Gson().toJson(geomtryReqBean))
                                                    .execute();
                                            // A sublayer with no response, a null list or an empty
                                            // list calls hideloading and the scan moves on.
                                            // Loading may be hidden several times. A later hit
                                            // still shows the frame, because its post runs after
                                            // the earlier hide.
                                            if(execute != null){
                                                execute.body();
                                                Log.e(TAG, "onMySuccess: " + execute.body() );
                                                // The body must be JSON with a "features" key. A
                                                // missing key throws JSONException, which
                                                // the catch at the end of run() handles.
                                                JSONObject jsonObject1 = new JSONObject(execute.body().string());
                                                String features = jsonObject1.getString("features");
                                                Type type = new TypeToken<List<com.torlanor.yunyao.model.Feature>>() {
                                                }.getType();
                                                // features is parsed as a JSON array of the app's
                                                // own Feature model, not the ArcGIS Feature class
                                                // imported under that name.
                                                List<com.torlanor.yunyao.model.Feature> featureList = new Gson().fromJson(features, type);
                                                if(featureList != null){
                                                    if(featureList.size() >0){
                                                        // Only the first feature of a response is used.
                                                        com.torlanor.yunyao.model.Feature feature = featureList.get(0);
                                                        if(feature != null){
                                                            getView().getActivity().runOnUiThread(new Runnable() {
                                                                @SneakyThrows
                                                                @Override
                                                                public void run() {
                                                                    getView().setCanOpenCamera(true);
                                                                    getView().btn_camera.setClickable(true);
                                                                    Map featureAttributes = feature.getAttributes();
                                                                    String text = new Gson().toJson(featureAttributes);
                                                                    Log.e(TAG, "attributes: "+ text );
                                                                    //获取当前图层的数据
                                                                    //获取当前点击查询的数据的对应图层的id和对应的fid
                                                                    String layerid = base.getId();
                                                                    String spot_idkey =  base.getDescription();

                                                                    // With null attributes, an empty JSONObject is
                                                                    // stored, without layer_id or spot_id.
                                                                    JSONObject spot_attributes = featureAttributes != null ? new JSONObject(featureAttributes) : new JSONObject();
                                                                    if(featureAttributes != null){
                                                                        featureAttributes.put("layer_id",layerid);
                                                                        String spot_id = featureAttributes.get(spot_idkey)+"";
                                                                        spot_attributes.put("layer_id",layerid);
                                                                        spot_attributes.put("spot_id",spot_id);
                                                                    }
                                                                    LWApplication.getInstance().setSpot_attributes(spot_attributes);
                                                                    Log.e(TAG, "点击图斑获取图斑信息 : "+new Gson().toJson(spot_attributes));

                                                                    // Gson serializes the model geometry and
                                                                    // Geometry.fromJson parses it, so the geometry must
                                                                    // carry ArcGIS JSON fields.
                                                                    Geometry geometry = Geometry.fromJson(new Gson().toJson(feature.getGeometry()));

                                                                    Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);

                                                                    final Graphic firstGraphic = new Graphic(geometry, symbol);
                                                                    getView().frame.removeAllViews();
                                                                    searchTapOverlay.getGraphics().clear();
                                                                    searchTapOverlay.getGraphics().add(firstGraphic);
                                                                    searchTapOverlay.selectGraphics(new ArrayList<Graphic>() {
                                                                        {
                                                                            add(firstGraphic);
                                                                        }
                                                                    });
                                                                    Map formttedMap = JsonUtil.objectToMap(featureAttributes);
                                                                    mainCalloutView.setDatas(new HashMap<String, Object>() {
                                                                        {
                                                                            put("geometry", geometry);
                                                                            put("attributes", formttedMap);
                                                                            put("isOffline", "0");
                                                                        }
                                                                    });
                                                                    mainCalloutView.setSelectedGraphic(firstGraphic);
                                                                    getView().frame.addView(mainCalloutView);
                                                                    getView().frame.setVisibility(View.VISIBLE);
                                                                    // Centres on the feature's extent while passing the
                                                                    // current map scale.
                                                                    getView().zoom(geometry.getExtent().getCenter(), getView().mapView.getMapScale());
                                                                    getView().hideLoading();
                                                                }
                                                            });
                                                           // Returns from run() right after posting, so no
                                                           // further sublayers or layers are queried once a
                                                           // feature is found.
                                                           return;

                                                        }
                                                    }else{
                                                        hideloading();
                                                    }
                                                }else{
                                                    hideloading();
                                                }
                                            }else {
                                                hideloading();
                                            }

                                        }
                                    }

                                }


                            }
                            } catch (Exception e) {
                                // Any thrown failure, such as a network error or a reply lacking
                                // "features", stops the whole scan and hides loading.
                                Log.e(TAG, "queryTapSearchOverlay2: " + e.getMessage());
                                hideloading();
                            }

                        }
                    }).start();
                }catch (Exception e){
                    // Only errors from creating or starting the thread land here; the inner catch
                    // handles failures inside run().
                    getView().hideLoading();
                }

            }

        });
    }

    /**
     * Hides the callout frame and the loading indicator on the UI thread, so worker threads can
     * call it.
     */
    private void hideloading() {
        getView().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                getView().frame.setVisibility(View.GONE);
                getView().hideLoading();


            }
        });
    }

    /**
     * Rebuilds the basemap. It clears the base and reference layers and adds one base layer and
     * one annotation layer, chosen by the application's base layer type and basemap type. It then
     * appends a vector tiled layer to the operational layers.
     */
    public void changeOnlineMap(){
        String imgtdt1 = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
        String terrorTdt1 = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY);
        String anotdt1 = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);

        String imgtdt = AppConfig.Layers.GOOGLE_IMG;
        String terrorTdt = AppConfig.Layers.GOOGLE_TER;
        String anotdt = AppConfig.Layers.GOOGLE_ANO;

        String imgtdt2 = AppConfig.Layers.GD_IMG;
        String terrorTdt2 = AppConfig.Layers.GD_VEC;
        String anotdt2 = AppConfig.Layers.GD_ANO;
        // Both values are compared with equals, so neither may be null.
        String base_layer_type = LWApplication.getInstance().getBaseLayerType();
        String basemapType = LWApplication.getInstance().getBasemapType();
        // 获取底图
        final Basemap basemap = getView().map.getBasemap();
        // 清除图层
        basemap.getBaseLayers().clear();
        // Reference layers are cleared too, so the new annotation layer replaces the old one
        // instead of stacking.
        basemap.getReferenceLayers().clear();
        WebTiledLayer base_img ;
        // In this branch, the annotation layer and the image layer use the GD templates with
        // gdSubDomains. Only the non-image case uses GOOGLE_TER with googleSubDomains.
        if(base_layer_type.equals("google")){
            // The annotation layer is also kept on the view as base_ano.
            getView().base_ano = new WebTiledLayer(anotdt2,getView().gdSubDomains);
            getView().base_ano.setName("google_ano");
            if(basemapType.equals("img")){
                base_img = new WebTiledLayer(imgtdt2,getView().gdSubDomains);
                base_img.setName("google_img");
            }else {
                base_img = new WebTiledLayer(terrorTdt,getView().googleSubDomains);
                base_img.setName("google_vec");
            }
        }else {
            // Every other type takes this branch, with gdSubDomains for every layer.
            getView().base_ano = new WebTiledLayer(anotdt2,getView().gdSubDomains);
            getView().base_ano.setName("gd_ano");
            if(basemapType.equals("img")){
                base_img = new WebTiledLayer(imgtdt2,getView().gdSubDomains);
                base_img.setName("gd_img");
            }else {
                base_img = new WebTiledLayer(terrorTdt2,getView().gdSubDomains);
                base_img.setName("gd_vec");
            }
        }


        // The base layer goes under the annotation layer, which is added as a reference layer on
        // top.
        basemap.getBaseLayers().add(base_img);
        basemap.getReferenceLayers().add(getView().base_ano);

        // Operational layers are not cleared here, so each call appends one more of these vector
        // tiled layers.
        ArcGISVectorTiledLayer vectorTiledLayer = new ArcGISVectorTiledLayer(
                        "https://tiles.arcgis.com/tiles/AegVO92BkdKrxZ0V/arcgis/rest/services/GCJ02/VectorTileServer");
        getView().map.getOperationalLayers().add(vectorTiledLayer);

    }

    /**
     * When event.isEnterDH() is true, loads the group layer list twice: first with the params as
     * given, then with layerType 2. The merged rows, each with its parsed fullextent, replace the
     * application's DH row list and alias map. The view is then told to refresh the displayed DH
     * layers.
     */
    public void handleEventInPresenter(DisplayDhTucengListEvent event) {
        if(event.isEnterDH()){
            GroupLayerListParams groupLayerListParams = event.getGroupLayerListParams();
            getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    // The reply must contain data and rows. A missing part throws inside this
                    // callback, and the second request is not sent.
                    List<RowsItem> rowsAll = new Gson().fromJson(response, GroupLayerListResp.class).getData().getRows();
                    for (RowsItem rowsItem : rowsAll) {
                        // Rows from the first request are marked selected and rows from the
                        // layerType 2 request unselected, so the flag records which request each
                        // row came from.
                        rowsItem.setSelected(true);
                    }
                    // setLayerType changes the event's own params object, so it keeps layerType 2
                    // after this call.
                    groupLayerListParams.setLayerType(2);
                    getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                        @Override
                        public void onResponse(String response1, int id1) {
                            Log.e(TAG, "onResponse: "+ response1 );
                            List<RowsItem> rows = new Gson().fromJson(response1, GroupLayerListResp.class).getData().getRows();
                            for (RowsItem rowsItem : rows) {
                                rowsItem.setSelected(false);
                            }
                            // First-request rows come first, followed by the layerType 2 rows,
                            // because the second request starts only inside the first one's
                            // response.
                            rowsAll.addAll(rows);
                            for (int i = 0; i < rowsAll.size(); i++) {
                                RowsItem rowsItem = rowsAll.get(i);
                                String fullextent = rowsItem.getFullextent();
                                // fullextent arrives as a JSON string and is parsed into
                                // LayerFullExtent, the type displayDhLayer takes for its service
                                // URLs and extent.
                                rowsItem.setFullextentBean(new Gson().fromJson(fullextent, LayerFullExtent.class));
                            }
                            // The current alias map is cleared before the new one is set, so
                            // anything still holding the old map sees it empty.
                            LWApplication.getInstance().getAlias().clear();
                            LinkedTreeMap<String, List<AliasItem>> aliasMap = new LinkedTreeMap<>();
                            for (RowsItem rowsItem : rowsAll) {
                                if(rowsItem.getConfig() != null){
                                    // Keyed by layer id. Rows without config are left out, and a
                                    // repeated layer id keeps the alias of the later row.
                                    aliasMap.put(rowsItem.getLayerid(), rowsItem.getConfig().getAlias());
                                }
                            }
                            LWApplication.getInstance().setAlias(aliasMap);
                            // The shared list is cleared and refilled in place, so anything
                            // holding it sees the new rows.
                            List dhLayerRowsItems = LWApplication.getInstance().getDhLayerRowsItems();
                            dhLayerRowsItems.clear();
                            dhLayerRowsItems.addAll(rowsAll);
                            getView().handRefreshDisplayDhLayersEvent(new RefreshDisplayDhLayersEvent(0));
                        }

                        // Both onError methods are empty, so a failed request leaves the stored
                        // rows and aliases unchanged and gives the user no feedback.
                        @Override
                        public void onError(Call call, Exception e, int id1) {

                        }
                    });
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        }
    }

    /**
     * Fills the view's three subdomain lists: eight entries for tdtbaseSubDomains, five for
     * googleSubDomains and four for gdSubDomains. WebTiledLayer puts one of them into the
     * subDomain placeholder of each tile URL. changeOnlineMap and displayCurXiangqianLayer pass
     * these lists, so this belongs before them.
     */
    public void initSubDomains() {
        getView().tdtbaseSubDomains = new ArrayList<>(8);
        // 添加子域名
        getView().tdtbaseSubDomains.add("t0");
        getView().tdtbaseSubDomains.add("t1");
        getView().tdtbaseSubDomains.add("t2");
        getView().tdtbaseSubDomains.add("t3");
        getView().tdtbaseSubDomains.add("t4");
        getView().tdtbaseSubDomains.add("t5");
        getView().tdtbaseSubDomains.add("t6");
        getView().tdtbaseSubDomains.add("t7");
        getView().googleSubDomains  = new ArrayList<>(5);
        // 添加子域名
        getView().googleSubDomains.add("mt0");
        getView().googleSubDomains.add("mt1");
        getView().googleSubDomains.add("mt2");
        getView().googleSubDomains.add("mt3");
        getView().googleSubDomains.add("mt4");

        getView().gdSubDomains  = new ArrayList<>(4);
        // 添加子域名
        getView().gdSubDomains.add("wprd01");
        getView().gdSubDomains.add("wprd02");
        getView().gdSubDomains.add("wprd03");
        getView().gdSubDomains.add("wprd04");

    }

    /**
     * Sets up line measurement when isfinish0 is true; false does nothing. Points go into the
     * view's pointCol. After the first point, each viewpoint change redraws a preview line through
     * the saved points and the current screen centre and shows its length.
     */
    public void drawLine(Boolean isfinish0) {
        if(isfinish0){
            // A new collection in the map's spatial reference discards the points of any earlier
            // measurement.
            getView().pointCol = new PointCollection(getView().mapView.getSpatialReference());
            getView(). btn_camera.setVisibility(View.GONE);
            getView(). btn_daohang.setVisibility(View.GONE);
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
            getView().tl_celiang_add.setVisibility(View.VISIBLE);
            getView().viewpointLineChangedListener = new ViewpointChangedListener() {
                @Override
                public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                    getView(). drawcatchOverlay.getGraphics().clear();
                    getView(). pointCatchCol = new PointCollection(getView(). mapView.getSpatialReference());
                    // The centre of the visible extent stands in for the next point, so panning
                    // the map moves the line's free end.
                    Point center = getView().mapView.getVisibleArea().getExtent().getCenter();

                    for (int i = 0; i < getView(). pointCol.size(); i++) {
                        getView().pointCatchCol.add(getView(). pointCol.get(i));
                    }
                    // With saved points A and B, the preview is A-B-centre, and the label shows
                    // the geodesic length of both segments together.
                    getView().pointCatchCol.add(center);
                    Polyline pPoly = new Polyline(getView(). pointCatchCol);
                    final Graphic firstGraphic = new Graphic(pPoly, AppStyleConfig.distinctSymbol());
                    // The length is geodesic, in metres. The label only appends "M".
                    getView(). length = GeometryEngine.lengthGeodetic(pPoly, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.GEODESIC);
                    getView(). celiang.setText(getView().length + "M");
                    getView(). drawcatchOverlay.getGraphics().add(firstGraphic);
                    getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.GONE);
                }
            };
            // Click listeners set here replace any that drawPolygon set on the same buttons, and
            // the reverse, so the mode entered last decides what the buttons do.
            getView(). tl_celiang_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView().addLinePoint();
                    // The viewpoint listener is added once, on the first point; later points rely
                    // on it.
                    if( getView().pointCol.size() ==1){
                        getView(). mapView.addViewpointChangedListener(getView().viewpointLineChangedListener);
                    }
                }
            });

            // Finishing adds one more point, then removes the listener so the preview stops
            // following the centre.
            getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView().addLinePoint();
                    Boolean action = getView().mapView.removeViewpointChangedListener(getView().viewpointLineChangedListener);
                    getView().tl_celiang_add.setVisibility(View.GONE);
                    getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endTrue.setVisibility(View.GONE);
                }
            });

            // Clears both overlays, both point collections and the label, and shows the add button
            // again for a new line.
            getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView(). drawcatchOverlay.getGraphics().clear();
                    getView(). drawOverlay.getGraphics().clear();
                    getView().tl_celiang_delete.setVisibility(View.GONE);
                    getView().tl_celiang_add.setVisibility(View.VISIBLE);
                    getView().pointCatchCol.clear();
                    getView().pointCol.clear();
                    getView().lastpoint = null;

                    getView().celiang.setText("");
                }
            });
        }
    }

    /**
     * Sets up polygon drawing. With isArea true it measures area; with false it builds a mark
     * polygon that tl_mark_end sends to the server. Points go into pointCol, and after the first
     * point each viewpoint change redraws the shape through the saved points and the screen
     * centre.
     */
    public void drawPolygon(Boolean isArea) {
        getView(). pointCol = new PointCollection(getView().mapView.getSpatialReference());
        // The two modes show different controls: the measurement end button, or the photo buttons
        // in their not-ready state.
        if (isArea) {
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
        }else {
            getView().tl_markImg_true.setVisibility(View.GONE);
            getView().tl_markImg_false.setVisibility(View.VISIBLE);
        }
        getView(). btn_camera.setVisibility(View.GONE);
        getView(). btn_daohang.setVisibility(View.GONE);
        getView().tl_celiang_add.setVisibility(View.VISIBLE);

        getView().viewpointPolygonChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                getView(). drawcatchOverlay.getGraphics().clear();
                getView(). pointCatchCol = new PointCollection(getView(). mapView.getSpatialReference());
                for (int i = 0; i < getView(). pointCol.size(); i++) {
                    getView().pointCatchCol.add(getView(). pointCol.get(i));
                }
                final Point center = getView().mapView.getVisibleArea().getExtent().getCenter();
                getView().pointCatchCol.add(center);
                Polyline pPoly = new Polyline(getView(). pointCatchCol);

                // Three or more points, counting the centre, make a polygon, for example two saved
                // points plus the centre. With one saved point, only a line is drawn.
                if(getView().pointCatchCol.size() > 2){
                    Polygon areaPolygon = new Polygon(getView().pointCatchCol);
                    final Graphic firstGraphic = new Graphic(areaPolygon, AppStyleConfig.areaSymbol());
                    getView(). drawcatchOverlay.getGraphics().add(firstGraphic);
                    if(isArea){
                        // Geodesic area, in square metres.
                        getView(). area = GeometryEngine.areaGeodetic(areaPolygon, new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.GEODESIC);
                        // The label appends "M²" to the raw double, with no rounding.
                        getView(). celiang.setText(getView().area + "M²");
                    }else {
                        // In mark mode, once a polygon exists, the end button replaces the photo
                        // buttons.
                        getView().tl_markImg_true.setVisibility(View.GONE);
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);
                    }

                }else {
                    final Graphic firstGraphic = new Graphic(pPoly, AppStyleConfig.distinctSymbol());
                    getView(). drawcatchOverlay.getGraphics().add(firstGraphic);
                }

            }
        };
        getView(). tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().addPolygonPoint();
                if( getView().pointCol.size() ==1){
                    getView(). mapView.addViewpointChangedListener(getView().viewpointPolygonChangedListener);
                }
                // The end controls appear after three saved points. In mark mode the listener can
                // show tl_mark_end earlier, with two saved points plus the centre.
                if(getView().pointCol.size() > 2){
                    if(isArea){

                        getView().tl_celiang_endFalse.setVisibility(View.GONE);
                        getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    }else {
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);
                    }
                }


            }
        });

        // Finishing a measurement adds a last point and stops the live preview.
        getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().addPolygonPoint();
                Boolean action = getView().mapView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);
            }
        });

        // Ends the polygon in either mode by adding a last point and stopping the preview. In mark
        // mode it then builds a Polygon from pointCol, stores it on the view, and posts it through
        // GetMarkInfo1 and addMark.
        getView().tl_mark_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().addPolygonPoint();
                Boolean action = getView().mapView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                if(!isArea){
                    getView().geometry = new Polygon(getView().pointCol);
                    // GetMarkInfo1 reads the geometry just stored on the view, so that assignment
                    // has to come first.
                    HashMap params = GetMarkInfo1().toJson();
                    addMark(params, new MyObjectCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // The reply is only logged. The controls below change at once, before
                            // the reply arrives.
                            Log.e(TAG, "onResponse: :"+response );

                        }
                    });
                }
                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_markImg_true.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.VISIBLE);
                getView().tl_mark_end.setVisibility(View.GONE);
                getView().tl_celiang_endFalse.setVisibility(View.GONE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);
            }
        });

        // Photo capture goes ahead only when a spot has been stored on the application, as tap
        // identification does.
        getView().tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object spot_attributes = LWApplication.getInstance().getSpot_attributes();
                if (spot_attributes != null){
                    getView().mainActivity().takePhoto();
                }

            }
        });

        // Clears the drawn mark and its points and returns to the state before any point was
        // added, with the add button and the not-ready photo button shown.
        getView().tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView(). drawcatchOverlay.getGraphics().clear();
                getView(). drawOverlay.getGraphics().clear();
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.GONE);
                getView().pointCatchCol.clear();
                getView().pointCol.clear();

                getView().tl_markImg_true.setVisibility(View.GONE);

                getView().tl_markImg_false.setVisibility(View.VISIBLE);
            }
        });

        // Replaces any delete handler that drawLine set. Unlike that one, it resets length to 0
        // and leaves the label text as it was.
        getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView(). drawcatchOverlay.getGraphics().clear();
                getView(). drawOverlay.getGraphics().clear();
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().pointCatchCol.clear();
                getView().pointCol.clear();
                getView().length = 0.0D;
                getView().lastpoint = null;
            }
        });
    }

    /**
     * Builds the MarkAddParam that tl_mark_end posts, from the view's geometry in the map's
     * spatial reference. A polygon is written as the coordinates of its first part plus
     * geoSourceData rings; a point as an x, y pair plus x and y fields.
     */
    public MarkAddParam GetMarkInfo1() {

        MarkAddParam params = new MarkAddParam();
        JsonObject jsonObject = new JsonObject();
        Map<String ,Object> projectGeometryl = new HashMap<>();
        Map<String ,Object> description = new HashMap<>();
        description.put("info","");
        description.put("orientation",0.0D);



        Map<String ,Object> geoSourceData = new HashMap<>();
        Map<String ,Object> spatialReference = new HashMap<>();
        // The wkid is the map's own, so the coordinates below are sent unprojected, in that
        // reference.
        spatialReference.put("wkid",getView().mapView.getSpatialReference().getWkid());
        geoSourceData.put("spatialReference",spatialReference);

        // Any geometry whose type string is not POLYGON is cast to Point, so the view's geometry
        // must be one of the two.
        if(getView().geometry.getGeometryType().toString().equals("POLYGON")){
            projectGeometryl.put("type","Polygon");
            // Only the first part is written; any further parts of a multi-part polygon are left
            // out.
            ImmutablePart immutablePart = ((Polygon) getView(). geometry).getParts().get(0);
            // One ring of part.size()+1 rows of [x, y]. The loop writes each segment's start
            // point, and the last segment's end point closes the ring. A closed triangle has 3
            // segments, so rows 0 to 3 are written.
            Number[][][] coordinates = new Number[1][immutablePart.size()+1][2];
            for (int i = 0; i < immutablePart.size(); i++) {
                if(i < immutablePart.size()-1){
                    Point startPoint = immutablePart.get(i).getStartPoint();
                    coordinates[0][i][0] = startPoint.getX();
                    coordinates[0][i][1] = startPoint.getY();
                }else {
                    Point startPoint = immutablePart.get(i).getStartPoint();
                    coordinates[0][i][0] = startPoint.getX();
                    coordinates[0][i][1] = startPoint.getY();
                    Point endPoint = immutablePart.get(i).getEndPoint();
                    coordinates[0][i+1][0] = endPoint.getX();
                    coordinates[0][i+1][1] = endPoint.getY();
                }

            }


            projectGeometryl.put("coordinates",coordinates);
            geoSourceData.put("type","Polygon");
            // The same coordinate array is used for coordinates and for rings, and complete is
            // always false here.
            geoSourceData.put("complete",false);
            geoSourceData.put("rings",coordinates);
            description.put("geoSourceData",geoSourceData);

        }else {
            projectGeometryl.put("type","Point");
            Point point = (Point) getView().geometry;
            double[] coordinates = new double[2];
            coordinates[0] = point.getX();
            coordinates[1] = point.getY();
            projectGeometryl.put("coordinates",coordinates);

            geoSourceData.put("type","Point");
            geoSourceData.put("x",point.getX());
            geoSourceData.put("y",point.getY());
            description.put("geoSourceData",geoSourceData);
        }
        // The mark page name and the name are fixed values, not user input.
        params.setMarkPageName("test");
        params.setName("test");
        // geometry and projectedGeometry get the same map, so both carry coordinates in the map's
        // reference.
        params.setProjectedGeometry(projectGeometryl);
        params.setGeometry(projectGeometryl);


        params.setDescription(description);
        return params;


    }

    /**
     * Replaces all operational layers with one web tiled layer built from the bean's restUrl plus
     * fixed parameters and named from the bean's name. The subdomain list follows the
     * application's base layer type, and each tile request carries a fixed referer header.
     */
    public void displayCurXiangqianLayer(HashMap bean, HashMap map_aliasJiancha) {
        Object ly_mapUrl = bean.get("restUrl");
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        Map<String, String> headers = requestConfiguration.getHeaders();
        headers.put("referer","https://higis.img.net/");
        // restUrl is concatenated as an Object, so a missing key puts the text "null" at the start
        // of the template.
        String format = ly_mapUrl + AppConfig.Layers.HIGIS_IMG_PARAMS;
        Log.e(TAG, "displayCurLayer: " + format);

        String base_layer_type = LWApplication.getInstance().getBaseLayerType();
        WebTiledLayer  tiledLayer;
        // Any type other than the two tested values falls to gdSubDomains.
        if(base_layer_type.equals("tdt")){
            tiledLayer = new WebTiledLayer(format,getView().tdtbaseSubDomains);
        }else if(base_layer_type.equals("google")){
            tiledLayer = new WebTiledLayer(format,getView().googleSubDomains);
        }else {
            tiledLayer = new WebTiledLayer(format,getView().gdSubDomains);

        }

        tiledLayer.setName((String) bean.get("name"));
        tiledLayer.setRequestConfiguration(requestConfiguration);
        // The listener only logs each load status, so load failures do not reach the user.
        tiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                Log.e(TAG, "loadStatusChanged: "+loadStatusChangedEvent.getNewLoadStatus().toString() );
                LoadStatus newLoadStatus = loadStatusChangedEvent.getNewLoadStatus();

            }

        });
        // Clearing first drops every operational layer, including DH layers and the vector tiled
        // layer that changeOnlineMap adds.
        getView().map.getOperationalLayers().clear();
        getView().map.getOperationalLayers().add(tiledLayer);
    }




    /**
     * When select is 1, adds a vector tiled layer from the bean's url. Otherwise it removes every
     * operational layer that has the bean's name. Repeated adds with the same name stack, and a
     * removal then takes all of them.
     */
    public void changeCommonLayer(HashMap bean) {
        String name = (String) bean.get("name");
        // select must be a non-null Integer; unboxing null throws before either branch runs.
        Integer isCheck = (Integer) bean.get("select");
        String url = (String) bean.get("url");
        if(isCheck == 1){
            ArcGISVectorTiledLayer arcGISVectorTiledLayer = new ArcGISVectorTiledLayer(url);
            arcGISVectorTiledLayer.setName(name);
            getView().map.getOperationalLayers().add(arcGISVectorTiledLayer);

        }else {
           LayerList operationalLayers = getView().map.getOperationalLayers();
            for (int i = 0; i < operationalLayers.size(); i++) {
                if(operationalLayers.get(i).getName().equals(name)){
                    getView().map.getOperationalLayers().remove(i);
                    // Stepping back rechecks the index the next layer slid into. For names a, b,
                    // b, c, the removal at 1 is followed by i-- and i++, so index 1 is checked
                    // again and the second b is removed.
                    i--;
                }

            }
        }
    }
    /**
     * A HashMap variant of GetMarkInfo1, with markPageName "point" and orientation 20. Polygons
     * get coordinates only. A point is projected to wkid 4326 for both its coordinates and its
     * geoSourceData, which GetMarkInfo1 does not do.
     */
    public HashMap GetMarkInfo() {

       HashMap params = new HashMap();
        Map<String ,Object> projectGeometryl = new HashMap<>();
        Map<String ,Object> description = new HashMap<>();
        description.put("info","");
        description.put("orientation",20D);

        if(getView().geometry.getGeometryType().toString().equals("POLYGON")){
            projectGeometryl.put("type","Polygon");
            ImmutablePart immutablePart = ((Polygon) getView(). geometry).getParts().get(0);
            Number[][][] coordinates = new Number[1][immutablePart.size()+1][2];
            for (int i = 0; i < immutablePart.size(); i++) {
                if(i < immutablePart.size()-1){
                    Point startPoint = immutablePart.get(i).getStartPoint();
                    coordinates[0][i][0] = startPoint.getX();
                    coordinates[0][i][1] = startPoint.getY();
                }else {
                    Point startPoint = immutablePart.get(i).getStartPoint();
                    coordinates[0][i][0] = startPoint.getX();
                    coordinates[0][i][1] = startPoint.getY();
                    Point endPoint = immutablePart.get(i).getEndPoint();
                    coordinates[0][i+1][0] = endPoint.getX();
                    coordinates[0][i+1][1] = endPoint.getY();
                }

            }


            projectGeometryl.put("coordinates",coordinates);

        }else {
            projectGeometryl.put("type","Point");
            Point point =(Point) getView().geometry;
            // The point is projected to wkid 4326 before being written, so the coordinates are
            // longitude and latitude, not map units.
            Point gcj02Point = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
             List<Double> coordinates = new ArrayList<>();
            coordinates.add(gcj02Point.getX());
            coordinates.add(gcj02Point.getY());
            projectGeometryl.put("coordinates",coordinates);
            String json = gcj02Point.toJson();
            // The point's ArcGIS JSON is read back as a PointBean, so geoSourceData carries
            // whichever fields PointBean maps from that JSON.
            PointBean pointBean = new Gson().fromJson(json, PointBean.class);
            description.put("geoSourceData",pointBean);


        }

        params.put("markPageName","point");
        params.put("name","test");
        params.put("projectedGeometry",projectGeometryl);
        params.put("geometry",projectGeometryl);
        params.put("description",description);
        return params;


    }

    /**
     * Works like openDaohangPopWithGcj20Point, but the input is taken as WGS84. It is converted
     * with wgs84togcj02 for the regeo query, and each navigation choice converts the input point
     * again for its app.
     */
    public void openDaohangPopWithWgs84Point(Point projections) {
        Transform transform = Transform.newInstance();
        Point gcj02point = transform.wgs84togcj02(projections.getX(),projections.getY());
        HashMap<String,String> params = new HashMap<>();
        params.put("location",gcj02point.getX()+","+gcj02point.getY());
        params.put("key",AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(params, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                getView().hideLoading();
            }

            // SneakyThrows lets a JSONException from getString leave onResponse without a throws
            // clause. The loading indicator is already hidden by then.
            @SneakyThrows
            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "onResponse: "+ response );
                getView().hideLoading();
                JSONObject jsonObject = new JSONObject(response);
                JSONObject regeocode = jsonObject.optJSONObject("regeocode");
                // A reply without regeocode (a service error) opens no pop-up, as a failed lookup.
                if (regeocode == null) {
                    return;
                }
                String formatted_address = regeocode.getString("formatted_address");
                ArrayList<KeyValueBean> itemBeans = new ArrayList<>();
                itemBeans.add(new KeyValueBean( "百度导航","0"));
                itemBeans.add(new KeyValueBean( "高德导航","1"));
                NavigationSelectPop  navigationSelectPop = new NavigationSelectPop (getView().getActivity(), itemBeans,formatted_address);
                navigationSelectPop.setClickSucess(value -> {
                    if(getView().curPosition != null){
                        // Value "1" converts both ends with wgs84togcj02, and the other path
                        // converts both with wgs84tobd09. Both start from curPosition and the
                        // input point, not from the converted query point.
                        if(value.getValue().equals("1")){
                            Transform transform = Transform.newInstance();

                            Point gcj02_curlocation = transform.wgs84togcj02(getView().curPosition.getX(),getView().curPosition.getY());

                            Point gcj02_end = transform.wgs84togcj02(projections.getX(),projections.getY());
                            AMapUtil.route(getView().getActivity(),gcj02_curlocation.getY()+"",gcj02_curlocation.getX()+"",gcj02_end.getY()+"",gcj02_end.getX()+"",formatted_address);


                        }else{
                            //百度导航调用
                            Transform transform = Transform.newInstance();


                            Point gcj02_curlocation = transform.wgs84tobd09(getView().curPosition.getX(),getView().curPosition.getY());

                            Point gcj02_end = transform.wgs84tobd09(projections.getX(),projections.getY());
                            AMapUtil.openBaiDuNavi(getView().getActivity(),gcj02_curlocation.getX(),gcj02_curlocation.getY(),"起点",gcj02_end.getX(),gcj02_end.getY(),formatted_address);
                        }

                    }else{
                        getView().showToast("当前位置获取失败，倾稍后重试");
                    }


                });
                navigationSelectPop .setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM)
                        .showPopupWindow();

            }
        });
    }

    /**
     * Returns one GeoPoint per DataItem, in the same order. Point items use the view's data
     * centre; all other items use the extent centre of their first ring.
     */
    public List<GeoPoint> displayMarkachieves(com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response dataPoint) {
        List<DataItem> features = dataPoint.getData();
        List<GeoPoint> list = new ArrayList<>();
        for (int i = 0; i < features.size(); i++) {
            DataItem feature = features.get(i);
            String type = feature.getGeometry().getType();
            // The geometry type must not be null, and any value other than "Point" is read as a
            // polygon ring.
            if(type.equals("Point")){
                Point dataCenter = getView().getDataCenter(feature);
                GeoPoint geoPoint = new GeoPoint(dataCenter.getX(), dataCenter.getY());
                list.add(geoPoint);
            }else {
                // Rings arrive as untyped nested lists, so the first ring is a list of [x, y]
                // lists.
                ArrayList objects = (ArrayList) feature.getDescription().getGeoSourceData().getRings().get(0);
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int j = 0; j < objects.size(); j++) {
                    ArrayList<Object> objects1 = (ArrayList<Object>)objects.get(j);
                    // The casts expect Double values, which is what Gson produces for numbers
                    // inside untyped lists.
                    Double x = (Double)objects1.get(0);
                    Double y = (Double)objects1.get(1);
                    pointCollection.add(x, y);

                }
                Polygon polygon = new Polygon(pointCollection);
                // This is the extent centre, not a centroid: the ring (0,0), (4,0), (0,2) has
                // extent centre (2,1).
                Point center = polygon.getExtent().getCenter();
                GeoPoint geoPoint = new GeoPoint(center.getX(), center.getY());
                list.add(geoPoint);

            }
        }

        return list;
    }
    /**
     * Stores a geohash of the given length on each point, then groups points with equal hashes. A
     * longer hash means smaller cells and more groups. The points are changed in place.
     */
    public List<List<GeoPoint>> handleGeopoints(List<GeoPoint> list,int geohashLength) {
        for (int i = 0; i < list.size(); i++) {
            GeoPoint geoPoint = list.get(i);
            String groupName = new GeoHash(geohashLength).encode(geoPoint);
            geoPoint.setGeoHash_calculate(groupName);

        }
        return handleData(list);

    }
    /**
     * Groups points by their stored geohash, in order of first appearance: hashes a, b, a give
     * [[p0, p2], [p1]]. Each point lands in exactly one group. Every point needs a non-null hash,
     * which handleGeopoints sets.
     */
    public List<List<GeoPoint>> handleData(List<GeoPoint> list) {
        List<List<GeoPoint>> resultList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            GeoPoint dataBean = list.get(i);
            String groupName = dataBean.getGeoHash_calculate();
            // A hash that already has a group is skipped, so later members do not start duplicate
            // groups.
            if(!judgeGroupNameExist(groupName,resultList)){
                List<GeoPoint> resultSet = new ArrayList<>();
                // The whole list is scanned for each new hash, so grouping takes time quadratic in
                // the number of points.
                for (int j = 0; j < list.size(); j++) {
                    GeoPoint dataBean1 = list.get(j);
                    if(groupName.equals(dataBean1.getGeoHash_calculate())){
                        resultSet.add(dataBean1);
                    }
                }
                resultList.add(resultSet);
            }

        }
        return resultList;
    }

    /**
     * True when any group's first point has this hash. Each group holds its founding point, so
     * checking the first element is enough.
     */
    private boolean judgeGroupNameExist(String groupName,List<List<GeoPoint>> list) {
        boolean isExsit = false;
        for (int i = 0; i < list.size(); i++) {
            List<GeoPoint> dataBeans = list.get(i);
            // Empty groups are skipped, though handleData never builds one.
            if(dataBeans.size()>0){
                GeoPoint dataBean1 = dataBeans.get(0);
                if(groupName.equals(dataBean1.getGeoHash_calculate())){
                    isExsit = true;
                    break;
                }
            }
        }
        return  isExsit;
    }

    /**
     * Renders a view to a drawable at its natural size: it measures with no limits, lays the view
     * out at the origin, then reads the drawing cache bitmap.
     */
    public BitmapDrawable clipview(View mainView) {
        // UNSPECIFIED lets the view report the size its content needs, so the bitmap follows the
        // content, not a parent's bounds.
        mainView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
         //设置x,y , width,height
        mainView.layout(0, 0,mainView.getMeasuredWidth(),mainView.getMeasuredHeight());
        mainView.buildDrawingCache();//建立视图缓存
        Bitmap bitmap = mainView.getDrawingCache();//获取视图缓存
        return new BitmapDrawable(bitmap);
    }
    /**
     * Returns the items whose description group name equals groupName, in their original order.
     * Items without a description are skipped, and groupName must not be null.
     */
    public List<DataItem> handleData(List<DataItem> data,String groupName) {
        List<DataItem>  resultSet = new ArrayList<>();
        for (int j = 0; j < data.size(); j++) {
            DataItem dataItem = data.get(j);
            Description description = dataItem.getDescription();
            if(description != null) {
                String name = description.getGroupName();
                if (groupName.equals(name)) {
                    resultSet.add(dataItem);
                }
            }
        }
        return resultSet;
    }
    /**
     * Animates the compass image from lastBearing to 360 minus the map rotation, then stores that
     * target as the next start. From 0, a rotation of 30 animates to 330, and a following rotation
     * of 45 animates from 330 to 315.
     */
    public void startIvCompass(float curRotate) {

        // 创建旋转动画（反向旋转）
        /*
         * RotateAnimation类：旋转变化动画类
         * 参数说明
         * fromDegrees：旋转的开始角度。
         * toDegrees：旋转的结束角度。
         * pivotXType：X轴的伸缩模式，
         * 可以取值为ABSOLUTE、RELATIVE_TO_SELF、RELATIVE_TO_PARENT。
         * pivotXValue：X坐标的伸缩值。
         * pivotYType：Y轴的伸缩模式，
         * 可以取值为ABSOLUTE、RELATIVE_TO_SELF、RELATIVE_TO_PARENT。
         * pivotYValue：Y坐标的伸缩值。
         */
        float toDegrees = 360.0F - curRotate;
        // The pivot is half the image's own width and height, so the image spins about its centre.
        rotateAnimation = new RotateAnimation(
                lastBearing, toDegrees,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 设置动画结束后保持当前位置（不然会回到原来位置）
        rotateAnimation.setFillAfter(true);
        // 将动画设置到 ImageView 上
        getView().btnZnz.startAnimation(rotateAnimation);

        // 更新已经完成旋转的角度
        lastBearing = toDegrees;
    }

}
