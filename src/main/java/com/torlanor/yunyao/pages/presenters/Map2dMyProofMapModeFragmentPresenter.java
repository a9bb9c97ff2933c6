/*
 * Runs the map screen of a two-dimensional proof map: it sends HTTP requests for marks, grouped
 * layer lists and reverse geocoding; it fills the fragment's map with basemap, tile and vector
 * tile layers; and it wires touch, rotation and viewpoint listeners. Most state is held in the
 * fragment obtained through getView(), such as the overlays, point collections, buttons and
 * subdomain lists. The LWApplication singleton holds cross-screen state: the selected graphic,
 * spot attributes, field aliases and the layer rows. initSubDomains must run before
 * changeOnlineMap or displayCurXiangqianLayer, because both read the subdomain lists it creates.
 * The line and polygon tools collect tapped points and draw a rubber-band shape to the map centre
 * on every viewpoint change. Further helpers build mark payloads, group points into geohash cells
 * and animate the compass.
 */
package com.torlanor.yunyao.pages.presenters;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.alibaba.fastjson2.JSONObject;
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
import com.esri.arcgisruntime.geometry.Segment;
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
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GeoHashUtils.tools.GeoHash;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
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
import com.torlanor.yunyao.pages.fragments.Map2dMyProofMapModeFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Presenter bound to Map2dMyProofMapModeFragment; every UI field it touches is reached through
 * getView(), so each method assumes the view is still attached.
 */
public class Map2dMyProofMapModeFragmentPresenter extends BasePresenter<Map2dMyProofMapModeFragment> {

    private static final String TAG = Map2dMyProofMapModeFragmentPresenter.class.getSimpleName();

    /**
     * The latest map rotation in degrees, as seen by the rotation listener; it may be reset to the
     * previous reading when a small turn is snapped back.
     */
    private double mapRotation;
    /**
     * The rotation reading before the current event, used to compute the change in each rotation
     * event.
     */
    private double lastMapRotation;
    /**
     * The compass animation last started; it is replaced on every startIvCompass call.
     */
    private RotateAnimation rotateAnimation;
    /**
     * The compass angle (360 minus map rotation) reached by the last animation, used as the start
     * angle of the next one so the needle turns on from where it stopped.
     */
    private float lastBearing;
    /**
     * The callout view for tap-search results; each tap query creates a fresh instance and
     * overwrites this field before filling it.
     */
    private MainCalloutView mainCalloutView;
    /**
     * While true, the rotation listener neither snaps the map back nor moves the compass; each
     * rotation event in that state schedules a reset to false 500 ms later on the UI thread.
     */
    public boolean clicked;

    /**
     * Required by BasePresenter; it does no work here.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Required by BasePresenter; nothing is prepared here, so the map listeners are installed by
     * intMapViewTouchListener and the other set-up methods.
     */
    @Override
    public void onInitial() {
    }

    /**
     * 检测手机定位服务是否打开
     */
    private boolean isLocationServiceEnabled(Context context) {
        // The system LocationManager supplies the provider states; the cast is needed because
        // getSystemService returns Object.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Reports enabled when either the GPS or the network provider is on; it is false only when
        // both are off.
        return gps || network;
    }

    /**
     * Posts the mark parameters unchanged to the add-mark endpoint; an IOException raised while
     * building the request is only printed, and the callback is then never called.
     */
    public void addMark(HashMap reqParams, MyObjectCallback callback) {
        try {
            KLog.e(MyJsonUtils.toJSONString(reqParams));
            String url =  AppConfig.Api.addMark;
            HttpManager.asyncRequest(url, reqParams, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getGroupLayer(HashMap reqParams, MyStringCallback callback) {
        // Writes platform=app into the caller's own map, so a map that is reused for later calls
        // still carries this key.
        reqParams.put("platform", "app");
        try {
            KLog.e(MyJsonUtils.toJSONString(reqParams));
            String url = AppConfig.Api.group_layer_list;
            // The whole map goes out as GET query parameters, and the response string arrives in
            // the callback.
            HttpManager.asyncRequest(url, reqParams, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据图层配置加载图层
     */
    public void displayDhLayer(LayerFullExtent fullextentBean, boolean show, Config config, String shituIdField, String layerid) {
        // Adds two operational layers for one layer row: a hidden datum layer from the map service
        // URL and a vector tile layer from the vector tile URL. MapHelper builds each layer from a
        // map that holds the same URL under both "name" and "weburl".
        final HashMap<String, Object> dhLayerItem = new HashMap<>();
        //add datum layer
        dhLayerItem.put("name", fullextentBean.getGcj02MapServiceUrl());
        dhLayerItem.put("weburl", fullextentBean.getGcj02MapServiceUrl());
        Layer datumLayer = MapHelper.getInstance().createLayerOnline(dhLayerItem);
        // The layer row id and the spot-id field name are stored on the layer. The tap handlers
        // read them back through getId and getDescription to build spot_attributes, so changing
        // either value changes what a tap on this layer reports.
        datumLayer.setId(layerid);
        datumLayer.setDescription(shituIdField);
        this.getView().getMapView().getMap().getOperationalLayers().add(datumLayer);
        // The datum layer is kept hidden but still loads, so its LOADED event can still zoom the
        // map. Hidden map image layers are also what the hidden-layer tap query scans.
        datumLayer.setVisible(false);
        // The listener sees every status change, but it zooms only on LOADED and only when show
        // was true at call time. The GCJ-02 full extent bean is turned into JSON with Gson and
        // then into an ArcGIS Geometry.
        datumLayer.addLoadStatusChangedListener(event -> {
            if (event.getNewLoadStatus() == LoadStatus.LOADED && show) {
                String json = new Gson().toJson(fullextentBean.getGcj02Fullextent());
                Geometry geometry = Geometry.fromJson(json);
                this.getView().zoomByGeometry(geometry);
            }
        });

        // Second layer for the same row: the vector tile service, which is visible exactly when
        // show is true.
        HashMap<String, Object> d2mmItem = new HashMap<>();
        //add d2mm layer
        d2mmItem.put("name", fullextentBean.getGcj02VectortileServiceUrl());
        d2mmItem.put("weburl", fullextentBean.getGcj02VectortileServiceUrl());
        Layer d2mmlayer = MapHelper.getInstance().createLayerOnline(d2mmItem);
        this.getView().getMapView().getMap().getOperationalLayers().add(d2mmlayer);
        d2mmlayer.setVisible(show);
        // This listener repeats the datum listener. If both layers load with show set,
        // zoomByGeometry runs twice on the same extent.
        d2mmlayer.addLoadStatusChangedListener(event -> {
            if (event.getNewLoadStatus() == LoadStatus.LOADED && show) {
                String json = new Gson().toJson(fullextentBean.getGcj02Fullextent());
                Geometry geometry = Geometry.fromJson(json);
                this.getView().zoomByGeometry(geometry);
            }
        });
    }

    public void getCenterPointandOpenDaohangpop() {
        // The loading indicator shown here is hidden by the error and response callbacks in
        // openDaohangPopWithGcj20Point.
        this.getView().showLoading();
        Rect rect = new Rect();
        // The map view's local visible rectangle gives its width and height in pixels.
        this.getView().getMapView().getLocalVisibleRect(rect);
        float mWidth = rect.width();
        float mHeight = rect.height();
        // The cast binds to the width or height before the division, so the centre is rounded
        // down. A 1081 by 1920 view gives the screen point (540, 960).
        Point curPosition = getView().getMapView().screenToLocation(new android.graphics.Point((int) mWidth / 2, (int) mHeight / 2));
        //mGcj02point
        Point gcj02mapPoint = (Point) GeometryEngine.project(curPosition, SpatialReference.create(4326));
        openDaohangPopWithGcj20Point(gcj02mapPoint);
    }

    public Point getCenterPoint() {
        // Computes the screen-centre location the same way as getCenterPointandOpenDaohangpop, but
        // with no loading indicator and no request.
        Rect rect = new Rect();
        this.getView().getMapView().getLocalVisibleRect(rect);
        float mWidth = rect.width();
        float mHeight = rect.height();
        Point curPosition = getView().getMapView().screenToLocation(new android.graphics.Point((int) mWidth / 2, (int) mHeight / 2));
        //mGcj02point
        Point gcj02mapPoint = (Point) GeometryEngine.project(curPosition, SpatialReference.create(4326));
        return gcj02mapPoint;
    }

    /**
     * 根据gcj02点查询地址并打开导航选择弹框
     */
    public void openDaohangPopWithGcj20Point(Point gcj02mapPoint) {
        HashMap reqParams = new HashMap();
        // The location parameter is "x,y", longitude first, for example "116.4,39.9" for x 116.4
        // and y 39.9.
        reqParams.put("location", gcj02mapPoint.getX() + "," + gcj02mapPoint.getY());
        reqParams.put("key", AppConfig.LOCATION_KEY_VALUE);
        // Both callbacks hide the loading indicator, so any loading state started by the caller
        // ends whether the lookup fails or succeeds.
        this.getLocationValue(reqParams, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                getView().hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "onResponse: " + response);
                getView().hideLoading();
                // A JSONException from building the pop-up is printed and no pop-up appears.
                try {
                    popDaohang(response, gcj02mapPoint);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取gcj02点的逆地理编码信息
     */
    public void getGcj20PointMessage(Point gcj02mapPoint, MyStringCallback call) {
        // Builds the same location and key parameters as openDaohangPopWithGcj20Point but passes
        // the caller's callback straight through, so no pop-up opens and no loading state changes.
        HashMap reqParams = new HashMap();
        reqParams.put("location", gcj02mapPoint.getX() + "," + gcj02mapPoint.getY());
        reqParams.put("key", AppConfig.LOCATION_KEY_VALUE);
        this.getLocationValue(reqParams, call);
    }

    /**
     * Sends the reverse-geocode GET request. Any IOException is printed and the callback is not
     * called.
     */
    public void getLocationValue(HashMap<String, String> reqParams, MyStringCallback callback) {
        try {
            // Only a copy of the parameters is logged, and the key is removed from that copy; the
            // request itself still carries the key. With null parameters, null is logged and the
            // request is still sent.
            HashMap<String, String> logParams = reqParams == null ? null : new HashMap<>(reqParams);
            if (logParams != null) {
                logParams.remove("key");
            }
            KLog.e(MyJsonUtils.toJSONString(logParams));
            String url = AppConfig.Api.regeo;
            HttpManager.asyncRequest(url, reqParams, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The response must contain regeocode.formatted_address; a reply without regeocode (a service
     * error) opens no pop-up, as a failed lookup. The navigation choice needs the current
     * position, and a toast is shown when it is missing.
     */
    private void popDaohang(String response, Point gcj02mapPoint) throws JSONException {
        JSONObject jsonObject1 = MyJsonUtils.parseObject(response);
        if (jsonObject1.getJSONObject("regeocode") == null) {
            return;
        }
        // The formatted address becomes the pop-up title and the destination name passed to both
        // navigation options.
        String formatted_address = jsonObject1.getJSONObject("regeocode").getString("formatted_address");
        //设置每项数据
        List<KeyValueBean> data = new ArrayList<>();
        KeyValueBean keyValueBean = new KeyValueBean("百度导航", "0");
        KeyValueBean keyValueBean2 = new KeyValueBean("高德导航", "1");
        data.add(keyValueBean);
        data.add(keyValueBean2);
        NavigationSelectPop popMenu = new NavigationSelectPop(this.getView().getActivity(), data, formatted_address);
        popMenu.setClickSucess(bean -> {
            // The fragment's curPosition is the start point of any route. Without it the pop-up
            // shows a toast and launches nothing.
            if (this.getView().curPosition != null) {
                if (bean.getValue().equals("1")) {
                    Transform.newInstance().wgs84togcj02(this.getView().curPosition.getX(), this.getView().curPosition.getY());
                    // For option "1" the start and end are passed as strings, latitude first (Y
                    // then X), with the end point taken as the GCJ-02 point given to this method.
                    AMapUtil.route(this.getView().getActivity(), this.getView().curPosition.getY() + "", this.getView().curPosition.getX() + "", gcj02mapPoint.getY() + "", gcj02mapPoint.getX() + "", formatted_address);
                } else {
                    // For option "0" the current position and the target are both converted from
                    // GCJ-02 to BD-09 and passed longitude first, with a fixed start label.
                    Point bd09startPoint = Transform.newInstance().gcj02tobd09(this.getView().curPosition.getX(), this.getView().curPosition.getY());
                    Point bd09mapPoint = Transform.newInstance().gcj02tobd09(gcj02mapPoint.getX(), gcj02mapPoint.getY());
                    AMapUtil.openBaiDuNavi(this.getView().getActivity(), bd09startPoint.getX(), bd09startPoint.getY(), "起点",
                            bd09mapPoint.getX(), bd09mapPoint.getY(), formatted_address);
                }
            } else {
                this.getView().showToast("当前位置获取失败，请稍后重试");
            }
        });
        // The pop-up is anchored at the bottom of the screen and adjusts for the input method
        // before it is shown.
        popMenu.setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();

    }

    /***
     * 加载首选项设置
     */
    public void loadPreferenceSettings() {
        //地图归位； 十字光标； 当前位置
        Boolean bMapRotation = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        // Each setting defaults to true when nothing is stored. The cast requires the stored value
        // to be a Boolean.
        Boolean bCrossHair = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_CROSS_HAIR, true);
        Boolean bLocation = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_LOCATION, true);
        // INVISIBLE keeps the location button's layout space, so surrounding views do not shift
        // when the setting is off.
        if (bLocation) {
            this.getView().btnLocation.setVisibility(View.VISIBLE);
        } else {
            this.getView().btnLocation.setVisibility(View.INVISIBLE);
        }
        if (bCrossHair) {
            this.getView().imgCrosshair.setVisibility(View.VISIBLE);
        } else {
            this.getView().imgCrosshair.setVisibility(View.INVISIBLE);
        }
        // Rotation handling is left to the fragment. The touch listener below also rereads the
        // rotation preference on every rotate gesture.
        this.getView().loadMapRotationSetting();
    }

    /**
     * Adds a rotation listener and replaces the map view's touch listener. The rotation listener
     * is added, not replaced, so calling this method twice makes every rotation event run twice.
     */
    public void intMapViewTouchListener() {
        this.getView().getMapView().addMapRotationChangedListener(event -> {
            // The compass container is made visible on the first rotation event and stays visible.
            this.getView().llZnz.setVisibility(View.VISIBLE);
            // The previous reading is shifted before the new one is read, so rotationChanged is
            // always the change since the last event.
            lastMapRotation = mapRotation;
            mapRotation = event.getSource().getMapRotation();
            double rotationChanged = mapRotation - lastMapRotation;
            // The change is folded into -180..180. Going from 30 to 35 degrees gives 5 and going
            // from 30 to 25 gives -5; both are inside the ±10 band, so the map is turned back to
            // 30.
            if (rotationChanged > 180) {
                rotationChanged -= 360;
            } else if (rotationChanged < -180) {
                rotationChanged += 360;
            }
            if (!clicked) {
                if (rotationChanged > -10 && rotationChanged < 10) {
                    // mapRotation is reset to the kept value, so later small steps are measured
                    // from it. Going 30→35 snaps back, but a later reading of 40 gives 10, which
                    // is not below 10 and is kept.
                    mapRotation = lastMapRotation;
                    // The map is turned back asynchronously, and the compass is animated to the
                    // kept angle, not to the angle the gesture reached.
                    this.getView().getMapView().setViewpointRotationAsync(lastMapRotation);
                    startIvCompass((float) lastMapRotation);
                } else {
                    startIvCompass((float) mapRotation);
                }
            } else {
                // Each rotation event while clicked is true starts its own Timer. clicked is set
                // back on the UI thread because the TimerTask runs on a timer thread.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        getView().getActivity().runOnUiThread(() -> {
                            clicked = false;
                        });
                    }
                }, 500);
            }

        });

        // The base listener keeps the standard pan and zoom gestures; only rotate and single tap
        // are overridden. mMapView is the map view field of that base class.
        this.getView().getMapView().setOnTouchListener(new DefaultMapViewOnTouchListener(this.getView().getContext(), this.getView().getMapView()) {

            @Override
            public boolean onRotate(MotionEvent event, double rotationAngle) {
                // The preference is read on every rotate gesture, so a change in settings takes
                // effect without installing a new listener.
                Boolean isMapRotationMode = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
                if (isMapRotationMode) {
                    return false;//不能进行旋转
                } else {
                    return super.onRotate(event, rotationAngle);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The result list and any earlier selection in the results overlay are cleared
                // before the identify, so a tap on empty map leaves nothing selected.
                getView().hiddenChengGuoList();
                getView().getChengguoOverlay().clearSelection();
                android.graphics.Point screenPoint = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
                Point curPosition = mMapView.screenToLocation(screenPoint);//当前点击的地图坐标
                //根据屏幕坐标点，查询GraphicsOverlay中对应的图形  getChengguoOverlay()
                final ListenableFuture<IdentifyGraphicsOverlayResult> querychengguodataFuture = getView().getMapView().
                        identifyGraphicsOverlayAsync(getView().getChengguoOverlay(), screenPoint, 44, false);
                // The done listener runs after the identify finishes, so get() returns the result
                // without waiting. super.onSingleTapConfirmed below has already run by then.
                querychengguodataFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IdentifyGraphicsOverlayResult ret = querychengguodataFuture.get();
                            final List<Graphic> resultGraphics = ret.getGraphics();
                            if (resultGraphics.size() > 0) {
                                // When several graphics are hit, the last one in the result list
                                // is selected and stored as the app-wide selected graphic.
                                final Graphic searched_offline_graphic = resultGraphics.get(resultGraphics.size() - 1);
                                LWApplication.getInstance().setSelectedGraphic(searched_offline_graphic);
                                //设置单击选中图形的效果
                                getView().getChengguoOverlay().selectGraphics(new ArrayList<Graphic>() {
                                    {
                                        add(searched_offline_graphic);
                                    }
                                });
                                Map attributes = searched_offline_graphic.getAttributes();
                                // The graphic's "msg" attribute must hold a DataItem as JSON. A
                                // missing or malformed value throws, and the catch below only logs
                                // it.
                                String msg = (String) attributes.get("msg");
                                KLog.e(TAG, "DataItem: " + msg);
                                DataItem dataItem = MyJsonUtils.parseObject(msg, DataItem.class);
                                // The group, layer and mark ids go into the app-wide spot
                                // attributes, which the mark photo button checks before taking a
                                // photo.
                                JSONObject spot_attributes = new JSONObject();
                                spot_attributes.put("group_id", dataItem.getGroupid());
                                spot_attributes.put("layer_id", dataItem.getLayerid());
                                spot_attributes.put("mark_id", dataItem.getId());
                                LWApplication.getInstance().setSpot_attributes(spot_attributes);
                                getView().showChengguoPop(dataItem);
                            } else {
                                // A tap that hits no graphic toggles the option panel. Opening it
                                // also shows ll_some_tv, and closing it leaves that view as it
                                // was.
                                if (getView().flOptionView.getVisibility() == View.VISIBLE) {
                                    getView().flOptionView.setVisibility(View.INVISIBLE);
                                } else {
                                    getView().flOptionView.setVisibility(View.VISIBLE);
                                    getView().ll_some_tv.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            KLog.e("RoleModel", e.getMessage());
                        }
                    }
                });

                return super.onSingleTapConfirmed(e);
            }

            // Searches the tapped map point through MapHelper and shows the found feature in a new
            // callout. It first clears the previous selection, callout and result graphics.
            private void queryTapSearchOverlay(Point mapPoint) {//查询点击位置的图斑

                mainCalloutView = new MainCalloutView(getView().getActivity(), mMapView);

                // Any graphic the callout reports as selected is unselected in its own overlay
                // before the result overlay is cleared.
                Graphic selectedGraphic = mainCalloutView.getSelectedGraphic();
                GraphicsOverlay selectedGraphicsoverlay = mainCalloutView.getGraphicsOverlay();
                if (selectedGraphic != null &&
                        selectedGraphicsoverlay != null) {
                    selectedGraphicsoverlay.unselectGraphics(new ArrayList<Graphic>() {{
                        add(selectedGraphic);
                    }});
                }
                mMapView.getCallout().dismiss();
                GraphicsOverlay mapTapSearchResultOverley = getView().getMapTapSearchResultOverley();
                mapTapSearchResultOverley.getGraphics().clear();

                try {
                    MapHelper helper = MapHelper.getInstance();
                    // MapHelper performs the tap query; results come back through the
                    // OnMapTapListener set just after, whose showCallout receives the feature and
                    // the image layer it came from.
                    helper.handleMapTap(mapPoint, getView().getMapView());

                    helper.setOnMapTapListener(new MapHelper.OnMapTapListener
                            () {
                        @Override
                        public void showCallout(Feature f, final ArcGISMapImageLayer imageLayer) {
                            if (f != null) {
                                final Feature result = f;
                                // The feature result may arrive off the UI thread, so every view
                                // change is posted to the UI thread.
                                getView().getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A found feature enables the camera button.
                                        getView().setCanOpenCamera(true);
                                        getView().btn_camera.setClickable(true);


                                        Map attributes = result.getAttributes();
                                        KLog.e(TAG, "attributes: " + new Gson().toJson(attributes));
                                        String layerid = imageLayer.getId();
                                        // The layer's description names the attribute holding the
                                        // spot id, as set in displayDhLayer. For a description
                                        // "OBJECTID" and an attribute value 12 the spot id is
                                        // "12"; a missing attribute gives the string "null"
                                        // because of the string concatenation.
                                        String spot_id_field = imageLayer.getDescription();
                                        // spot_attributes is built from the attributes before
                                        // layer_id is added to the map, so layer_id and spot_id
                                        // are put into it separately.
                                        JSONObject spot_attributes = new JSONObject(attributes);
                                        if (attributes != null) {
                                            attributes.put("layer_id", layerid);
                                            String spot_id = "" + attributes.get(spot_id_field);
                                            spot_attributes.put("layer_id", layerid);
                                            spot_attributes.put("spot_id", spot_id);
                                        }
                                        LWApplication.getInstance().setSpot_attributes(spot_attributes);
                                        // The callout graphic reuses the feature's own geometry
                                        // with the default callout symbol.
                                        Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(result.getGeometry());
                                        Graphic nativegraphic = new Graphic(result.getGeometry(), symbol);
                                        getView().frame.removeAllViews();
                                        final Geometry finalGeometry = result.getGeometry();
                                        // The results overlay is cleared again right before the
                                        // add, so it holds only the newest graphic even if several
                                        // results arrive.
                                        mapTapSearchResultOverley.getGraphics().clear();
                                        mapTapSearchResultOverley.getGraphics().add(nativegraphic);
                                        LWApplication.getInstance().setSelectedGraphic(nativegraphic);
                                        //设置单击选中图形的效果
                                        mapTapSearchResultOverley.selectGraphics(new ArrayList<Graphic>() {
                                            {
                                                add(nativegraphic);
                                            }
                                        });
                                        // The callout receives the geometry, the attributes as a
                                        // plain map, and isOffline "0".
                                        final Map formttedMap = JsonUtil.objectToMap(attributes);
                                        mainCalloutView.setDatas(new HashMap() {
                                            {
                                                put("geometry", finalGeometry);
                                                put("attributes", formttedMap);
                                                put("isOffline", "0");
                                            }
                                        });
                                        mainCalloutView.setSelectedGraphic(nativegraphic);
                                        getView().frame.addView(mainCalloutView);
                                        getView().frame.setVisibility(View.VISIBLE);
                                        // The map is centred on the feature extent's centre at the
                                        // current scale, so the zoom level does not change.
                                        getView().zoom(f.getGeometry().getExtent().getCenter(),getView().mapView.getMapScale());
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

            private void queryTapSearchOverlay2(Point mapPoint) {//按点击范围查询不可见图层的图斑
                // Builds an envelope 6 map units on each side of the tap, so a point (100, 200)
                // gives x 94..106 and y 194..206. The coordinates are used as given and declared
                // as reference 102100.
                GeomtryReqBean reqParams = new GeomtryReqBean();
                reqParams.setXmax(mapPoint.getX() + 6);
                reqParams.setXmin(mapPoint.getX() - 6);
                reqParams.setYmax(mapPoint.getY() + 6);
                reqParams.setYmin(mapPoint.getY() - 6);
                reqParams.setSpatialReference(new com.torlanor.yunyao.model.SpatialReference(102100));
                // As in queryTapSearchOverlay, a new callout replaces the field and any earlier
                // selection and graphics are cleared first.
                mainCalloutView = new MainCalloutView(getView().getActivity(), mMapView);
                Graphic selectedGraphic = mainCalloutView.getSelectedGraphic();
                GraphicsOverlay selectedGraphicsoverlay = mainCalloutView.getGraphicsOverlay();
                if (selectedGraphic != null &&
                        selectedGraphicsoverlay != null) {
                    selectedGraphicsoverlay.unselectGraphics(new ArrayList<Graphic>() {{
                        add(selectedGraphic);
                    }});
                }
                mMapView.getCallout().dismiss();
                GraphicsOverlay mapTapSearchResultOverley = getView().getMapTapSearchResultOverley();
                mapTapSearchResultOverley.getGraphics().clear();
                try {
                    // The HTTP calls below are synchronous, so they run on a new thread, and every
                    // view change inside is posted back to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Layers are checked in list order, and the first feature found in any
                            // sublayer ends the whole search through the return below.
                            LayerList operationalLayers = getView().mapView.getMap().getOperationalLayers();
                            int size = operationalLayers.size();
                            for (int i = 0; i < size; i++) {
                                Layer layer = operationalLayers.get(i);
                                boolean visible = layer.isVisible();
                                // Only hidden map image layers are queried. The layer name is used
                                // as the service base URL, and the id of each sublayer j forms
                                // the path name/id/query.
                                if (!visible && layer instanceof ArcGISMapImageLayer) {
                                    ArcGISMapImageLayer imageLayer = (ArcGISMapImageLayer) layer;
                                    int size1 = imageLayer.getSublayers().size();
                                    for (int j = 0; j < size1; j++) {
                                        String name = imageLayer.getName();
                                        // Each sublayer is queried at the layer name followed by
                                        // "/", the sublayer id and "/query"; a name "B" and
                                        // sublayer id 3 give "B/3/query".
                                        String url = name + "/" + imageLayer.getSublayers().get(j).getId() + "/query";
                                        Response okGoResp = null;
                                        try {
                                            // execute() blocks this worker thread until the
                                            // response arrives. An IOException leaves okGoResp
                                            // null, which falls through to hideloading.
                                            okGoResp = OkGo.get(url)
                                                    .params("f", "json")
                                                    .params("geometryType", "esriGeometryEnvelope")
                                                    .params("inSR", "102100")
                                                    .params("outFields", "*")
                                                    .params("outSR", "102100")
                                                    .params("spatialRel", "esriSpatialRelIntersects")//点查询时必须使用相交关系
                                                    .params("where", "1=1")
                                                    .params("geometry", new Gson().toJson(reqParams))
                                                    .execute();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        if (okGoResp != null) {
                                            okGoResp.body();
                                            KLog.e(TAG, "onMySuccess: " + okGoResp.body());
                                            JSONObject jsonObject1 = null;
                                            try {
                                                // The body string is read once here; OkHttp response
                                                // bodies can only be consumed once. A read error
                                                // hides loading and moves on to the next sublayer.
                                                jsonObject1 = MyJsonUtils.parseObject(okGoResp.body().string());
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                hideloading();
                                                continue;
                                            }
                                            // The "features" array is parsed into model features;
                                            // a null result or an empty list hides loading, and
                                            // the loop then goes on to the next sublayer.
                                            String resultsResp = jsonObject1.getString("features");
                                            List<com.torlanor.yunyao.model.Feature> datas = MyJsonUtils.parseArray(resultsResp, com.torlanor.yunyao.model.Feature.class);
                                            if (datas != null) {
                                                if (datas.size() > 0) {
                                                    // Only the first feature of the first matching
                                                    // sublayer is shown.
                                                    final com.torlanor.yunyao.model.Feature result = datas.get(0);
                                                    if (result != null) {
                                                        getView().getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                getView().setCanOpenCamera(true);
                                                                getView().btn_camera.setClickable(true);

                                                                Map attributes = result.getAttributes();
                                                                KLog.e(TAG, "attributes: " + new Gson().toJson(attributes));
                                                                String layerid = imageLayer.getId();
                                                                String spot_id_field = imageLayer.getDescription();
                                                                // Unlike the MapHelper path, null attributes give an
                                                                // empty JSON object here, so spot_attributes is
                                                                // always stored.
                                                                JSONObject spot_attributes = attributes != null ? new JSONObject(attributes) : new JSONObject();
                                                                if (attributes != null) {
                                                                    attributes.put("layer_id", layerid);
                                                                    String spot_id = "" + attributes.get(spot_id_field);
                                                                    spot_attributes.put("layer_id", layerid);
                                                                    spot_attributes.put("spot_id", spot_id);
                                                                }
                                                                LWApplication.getInstance().setSpot_attributes(spot_attributes);
                                                                // The model geometry is converted to JSON by Gson
                                                                // and parsed by ArcGIS into a Geometry, which the
                                                                // symbol, graphic, callout and zoom all share.
                                                                String resultJsonStr = new Gson().toJson(result.getGeometry());
                                                                final Geometry finalGeometry = Geometry.fromJson(resultJsonStr);
                                                                Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(finalGeometry);
                                                                Graphic nativegraphic = new Graphic(finalGeometry, symbol);
                                                                getView().frame.removeAllViews();
                                                                mapTapSearchResultOverley.getGraphics().clear();
                                                                mapTapSearchResultOverley.getGraphics().add(nativegraphic);
                                                                LWApplication.getInstance().setSelectedGraphic(nativegraphic);
                                                                //设置单击选中图形的效果
                                                                mapTapSearchResultOverley.selectGraphics(new ArrayList<Graphic>() {
                                                                    {
                                                                        add(nativegraphic);
                                                                    }
                                                                });
                                                                final Map formttedMap = JsonUtil.objectToMap(attributes);
                                                                mainCalloutView.setDatas(new HashMap() {
                                                                    {
                                                                        put("geometry", finalGeometry);
                                                                        put("attributes", formttedMap);
                                                                        put("isOffline", "0");
                                                                    }
                                                                });

                                                                mainCalloutView.setSelectedGraphic(nativegraphic);
                                                                getView().frame.addView(mainCalloutView);
                                                                getView().frame.setVisibility(View.VISIBLE);
                                                                getView().zoom(finalGeometry.getExtent().getCenter(),getView().mapView.getMapScale());
                                                                getView().hideLoading();

                                                            }
                                                        });
                                                        // Returns from the worker's run method, so no
                                                        // further layers or sublayers are queried once a
                                                        // result is posted.
                                                        return;
                                                    }
                                                } else {
                                                    hideloading();
                                                }
                                            } else {
                                                hideloading();
                                            }

                                        } else {
                                            hideloading();
                                        }

                                    }

                                }
                            }
                        }
                    }).start();

                } catch (Exception e) {
                    getView().hideLoading();
                }
            }
        });
    }

    /**
     * Hides the callout frame and the loading indicator. It can be called from the worker thread
     * because the view changes are posted to the UI thread.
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

    public void changeOnlineMap() {
        // URLs for all three providers are assembled, and the branches below choose which ones
        // feed the layers.
        String tdtImgUrl = AppConfig.Layers.TDT_IMG + AppConfig.Layers.TDT_KEY;
        String tdtTerUrl = AppConfig.Layers.TDT_TER + AppConfig.Layers.TDT_KEY;
        String tdtAnoUrl = AppConfig.Layers.TDT_ANO + AppConfig.Layers.TDT_KEY;

        String googleImgUrl = AppConfig.Layers.GOOGLE_IMG;
        String googleTerUrl = AppConfig.Layers.GOOGLE_TER;
        String googleAnoUrl = AppConfig.Layers.GOOGLE_ANO;

        String gdImgUrl = AppConfig.Layers.GD_IMG;
        String gdVecUrl = AppConfig.Layers.GD_VEC;
        String gdAnoUrl = AppConfig.Layers.GD_ANO;

        // Both types come from LWApplication and are compared with equals, so neither may be null.
        String mapLayerType = LWApplication.getInstance().getBaseLayerType();
        String terType = LWApplication.getInstance().getBasemapType();
        Basemap oldbasemap = this.getView().map.getBasemap();
        // The existing Basemap is emptied and refilled in place rather than replaced, so other
        // references to the map keep seeing the current basemap.
        oldbasemap.getBaseLayers().clear();
        oldbasemap.getReferenceLayers().clear();
        WebTiledLayer baseLayer = null;

        // Only "google" is tested here; any other base layer type takes the else branch. Within
        // each branch a basemap type of "img" selects imagery and anything else the other tile
        // set.
        if (mapLayerType.equals("google")) {
            // The annotation layer is stored on the fragment and added as a reference layer, so it
            // draws above the base layer.
            this.getView().base_ano = new WebTiledLayer(gdAnoUrl, this.getView().gdSubDomains);
            this.getView().base_ano.setName("google_ano");
            if (terType.equals("img")) {
                baseLayer = new WebTiledLayer(gdImgUrl, this.getView().gdSubDomains);
                baseLayer.setName("google_img");
            } else {
                baseLayer = new WebTiledLayer(googleTerUrl, this.getView().googleSubDomains);
                baseLayer.setName("google_vec");
            }
        } else {
            this.getView().base_ano = new WebTiledLayer(gdAnoUrl, this.getView().gdSubDomains);
            this.getView().base_ano.setName("gd_ano");
            if (terType.equals("img")) {
                baseLayer = new WebTiledLayer(gdImgUrl, this.getView().gdSubDomains);
                baseLayer.setName("gd_img");
            } else {
                baseLayer = new WebTiledLayer(gdVecUrl, this.getView().gdSubDomains);
                baseLayer.setName("gd_vec");
            }
        }
        oldbasemap.getBaseLayers().add(baseLayer);
        oldbasemap.getReferenceLayers().add(this.getView().base_ano);
        String vectortileseriviceurl = "https://tiles.arcgis.com/tiles/AegVO92BkdKrxZ0V/arcgis/rest/services/GCJ02/VectorTileServer";
        // Each call adds one more vector tile layer to the operational layers; earlier ones are
        // not removed here.
        ArcGISVectorTiledLayer arcGISVectorLayer = new ArcGISVectorTiledLayer(vectortileseriviceurl);
        this.getView().map.getOperationalLayers().add(arcGISVectorLayer);
    }

    /**
     * Runs only when the event says the layer mode is being entered. It fetches two layer lists in
     * sequence, merges them and hands them to the fragment.
     */
    public void handleEventInPresenter(DisplayDhTucengListEvent event) {
        if (event.isEnterDH()) {
            GroupLayerListParams sendBean = event.getGroupLayerListParams();
            HashMap reqParams = sendBean.toJson();
            // The first request uses the event's parameters; every row it returns is marked
            // selected. An error in either request is ignored, and the second request is sent only
            // after the first succeeds.
            getGroupLayer(reqParams, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    GroupLayerListResp groupLayerListResp = MyJsonUtils.parseObject(response, GroupLayerListResp.class);
                    List<RowsItem> rows_all = groupLayerListResp.getData().getRows();
                    for (RowsItem item : rows_all) {
                        item.setSelected(true);
                    }

                    // setLayerType mutates the event's own parameter bean, so the second request
                    // asks for layer type 2 and the event keeps that value afterwards.
                    sendBean.setLayerType(2);
                    HashMap typeReqParams = sendBean.toJson();
                    getGroupLayer(typeReqParams, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(TAG, "onResponse: " + response);
                            GroupLayerListResp atherLayerListResp = MyJsonUtils.parseObject(response, GroupLayerListResp.class);
                            List<RowsItem> rows_atherall = atherLayerListResp.getData().getRows();

                            // Rows of the second list start unselected and are appended after the
                            // first list. For a first reply A, B and a second reply C the result
                            // is A (selected), B (selected), C (not selected).
                            for (RowsItem item2 : rows_atherall) {
                                item2.setSelected(false);
                            }
                            rows_all.addAll(rows_atherall);

                            for (int i = 0; i < rows_all.size(); i++) {
                                RowsItem item = rows_all.get(i);
                                // Each row's fullextent field is a JSON string, parsed into a
                                // LayerFullExtent that displayDhLayer reads later.
                                LayerFullExtent fullextentBean = MyJsonUtils.parseObject(item.getFullextent(), LayerFullExtent.class);
                                item.setFullextentBean(fullextentBean);
                            }

                            // The global alias map is cleared and then replaced by a new one keyed
                            // by layer id; when two rows share a layer id, the later row's aliases
                            // win. Rows without a config add no entry.
                            LWApplication.getInstance().getAlias().clear();
                            LinkedTreeMap<String, List<AliasItem>> aliasNmm = new LinkedTreeMap<>();
                            for (RowsItem item : rows_all) {
                                if (item.getConfig() != null) {
                                    List<AliasItem> alias = item.getConfig().getAlias();
                                    String layerid = item.getLayerid();
                                    aliasNmm.put(layerid, alias);
                                }
                            }
                            LWApplication.getInstance().setAlias(aliasNmm);

                            List<RowsItem> dhLayerRowsItems = LWApplication.getInstance().getDhLayerRowsItems();
                            // The app-wide row list is cleared and refilled in place, so holders
                            // of that same list instance see the new rows before the fragment is
                            // told to refresh with event 0.
                            dhLayerRowsItems.clear();
                            dhLayerRowsItems.addAll(rows_all);
                            getView().handRefreshDisplayDhLayersEvent(new RefreshDisplayDhLayersEvent(0));
                        }
                    });
                }
            });
        }
    }

    /**
     * Creates fresh subdomain lists on the fragment. changeOnlineMap and displayCurXiangqianLayer
     * pass these lists to WebTiledLayer, so this must run before either of them.
     */
    public void initSubDomains() {
        this.getView().tdtbaseSubDomains = new ArrayList<>(8);
        this.getView().tdtbaseSubDomains.add("t0");
        this.getView().tdtbaseSubDomains.add("t1");
        this.getView().tdtbaseSubDomains.add("t2");
        this.getView().tdtbaseSubDomains.add("t3");
        this.getView().tdtbaseSubDomains.add("t4");
        this.getView().tdtbaseSubDomains.add("t5");
        this.getView().tdtbaseSubDomains.add("t6");
        this.getView().tdtbaseSubDomains.add("t7");


        // Each call replaces all three lists with new instances, and layers built earlier keep the
        // lists they were given.
        this.getView().googleSubDomains = new ArrayList<>(5);
        this.getView().googleSubDomains.add("mt0");
        this.getView().googleSubDomains.add("mt1");
        this.getView().googleSubDomains.add("mt2");
        this.getView().googleSubDomains.add("mt3");
        this.getView().googleSubDomains.add("mt4");

        this.getView().gdSubDomains = new ArrayList<>(4);
        this.getView().gdSubDomains.add("wprd01");
        this.getView().gdSubDomains.add("wprd02");
        this.getView().gdSubDomains.add("wprd03");
        this.getView().gdSubDomains.add("wprd04");

    }

    /**
     * Sets up the line-measuring tool; a false argument does nothing. Placed points go into
     * pointCol, and a viewpoint listener draws a rubber-band line from them to the current map
     * centre.
     */
    public void drawLine(Boolean bLine) {
        if (bLine){
            // A new point collection in the map's spatial reference discards points from any
            // earlier run.
            getView().pointCol = new PointCollection(getView().mapView.getSpatialReference());
            getView().btn_camera.setVisibility(View.GONE);
            getView().btn_daohang.setVisibility(View.GONE);

            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
            getView().tl_celiang_add.setVisibility(View.VISIBLE);

            // The listener runs on every pan or zoom. It rebuilds pointCatchCol as the placed
            // points plus the visible-area centre, so the drawn line always ends at the crosshair.
            getView().viewpointLineChangedListener = new ViewpointChangedListener() {
                @Override
                public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {

                    // Only the temporary overlay is cleared; graphics in drawOverlay are kept.
                    getView().drawcatchOverlay.getGraphics().clear();
                    getView().pointCatchCol = new PointCollection(getView().mapView.getSpatialReference());
                    Point centerPoint = getView().mapView.getVisibleArea().getExtent().getCenter();
                    for (int i = 0; i < getView().pointCol.size(); i++) {
                        getView(). pointCatchCol.add(getView().pointCol.get(i));
                    }
                    getView().pointCatchCol.add(centerPoint);
                    Polyline catchline=new Polyline(getView().pointCatchCol);
                    Graphic catchgraphic=new Graphic(catchline, AppStyleConfig.distinctSymbol());
                    // The length is geodesic, in metres. The raw double is shown with an "M"
                    // suffix and is not rounded.
                    getView().length = GeometryEngine.lengthGeodetic(catchline, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.GEODESIC);
                    getView(). celiang.setText(getView().length+"M");
                    getView(). drawcatchOverlay.getGraphics().add(catchgraphic);

                    // The finish button replaces the inactive end button as soon as a rubber-band
                    // line has been drawn.
                    getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.GONE);


                }
            };

            getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is added only when the first point is placed, when the size
                    // becomes 1. It is therefore registered once per drawing, until a finish
                    // removes it.
                    getView(). addLinePoint();
                    if (getView().pointCol.size()==1){
                        getView().mapView.addViewpointChangedListener(getView().viewpointLineChangedListener );
                    }
                }
            });

            getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing adds one last point and removes the listener, so the line and the
                    // length text stay as last drawn.
                    getView(). addLinePoint();
                    Boolean bRemove = getView().mapView.removeViewpointChangedListener(getView().viewpointLineChangedListener);
                    getView().tl_celiang_add.setVisibility(View.GONE);
                    getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                    getView(). tl_celiang_endFalse.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endTrue.setVisibility(View.GONE);

                }
            });

            getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears both overlays and both collections and resets lastpoint and the text,
                    // so the next point starts a new line.
                    getView(). drawcatchOverlay.getGraphics().clear();
                    getView(). drawOverlay.getGraphics().clear();
                    getView(). tl_celiang_delete.setVisibility(View.GONE);
                    getView(). tl_celiang_add.setVisibility(View.VISIBLE);
                    getView(). pointCatchCol.clear();
                    getView(). pointCol.clear();
                    getView().lastpoint = null;
                    getView().celiang.setText("");
                }
            });

        }
    }

    /**
     * Sets up polygon drawing. With bAddMark true it measures area and shows the end buttons; with
     * false it draws a mark outline that tl_mark_end uploads, showing the mark image buttons
     * instead.
     */
    public void drawPolygon(Boolean bAddMark) {
            getView().pointCol = new PointCollection(getView().mapView.getSpatialReference());
        if(bAddMark){
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
        }else {
            getView().tl_markImg_true.setVisibility(View.GONE);
            getView().tl_markImg_false.setVisibility(View.VISIBLE);
        }
            getView().btn_camera.setVisibility(View.GONE);
            getView().btn_daohang.setVisibility(View.GONE);

            getView().tl_celiang_add.setVisibility(View.VISIBLE);

            // On each viewpoint change the placed points plus the map centre are redrawn. With
            // fewer than three points the shape is a line; with three or more it is a polygon, for
            // example two placed points plus the centre.
            getView().viewpointPolygonChangedListener = new ViewpointChangedListener() {
                @Override
                public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                    getView(). drawcatchOverlay.getGraphics().clear();
                    getView(). pointCatchCol = new PointCollection(getView().mapView.getSpatialReference());
                    for (int i = 0; i < getView(). pointCol.size(); i++) {
                        getView(). pointCatchCol.add(getView(). pointCol.get(i));
                    }
                    Point center = getView(). mapView.getVisibleArea().getExtent().getCenter();
                    getView(). pointCatchCol.add(center);
                    Polyline line = new Polyline(getView(). pointCatchCol);
                    // 添加当前图形到GraphicsOverlay图层中
                    if (getView(). pointCatchCol.size() > 2) {
                        Polygon sur = new Polygon(getView(). pointCatchCol);
                        Graphic g_surface = new Graphic(sur, AppStyleConfig.areaSymbol());
                        getView(). drawcatchOverlay.getGraphics().add(g_surface);
                        if (bAddMark){
                        // The area is geodesic, in square metres, and shown unrounded with an "M²"
                        // suffix.
                        getView(). area = GeometryEngine.areaGeodetic(sur, new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.GEODESIC);
                        getView(). celiang.setText(getView().area + "M²");
                        }else {
                            // In mark mode a closed shape swaps the mark image buttons for the
                            // mark finish button.
                            getView(). tl_markImg_true.setVisibility(View.GONE);
                            getView(). tl_markImg_false.setVisibility(View.GONE);
                            getView(). tl_mark_end.setVisibility(View.VISIBLE);

                        }
                    } else {
                        Graphic g_line = new Graphic(line, AppStyleConfig.distinctSymbol());
                        getView(). drawcatchOverlay.getGraphics().add(g_line);
                    }
                }
            };

            getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getView(). addPolygonPoint();
                    // As in drawLine, the viewpoint listener is added when the first point is
                    // placed. From the third point on, the finish control of the current mode is
                    // shown.
                    if (getView(). pointCol.size() == 1) {
                        getView().mapView.addViewpointChangedListener(getView(). viewpointPolygonChangedListener);
                    }
                    if (getView(). pointCol.size() > 2) {
                        if (bAddMark){
                            getView(). tl_celiang_endFalse.setVisibility(View.GONE);
                            getView(). tl_celiang_endTrue.setVisibility(View.VISIBLE);
                        }else {
                            getView(). tl_markImg_false.setVisibility(View.GONE);
                            getView(). tl_mark_end.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // Finish in area mode: a last point is added and the listener removed, leaving the
            // last polygon and area on screen.
            getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getView(). addPolygonPoint();
                    Boolean bRemove = getView().mapView.removeViewpointChangedListener(getView(). viewpointPolygonChangedListener);
                    getView(). tl_celiang_add.setVisibility(View.GONE);
                    getView(). tl_celiang_delete.setVisibility(View.VISIBLE);
                    getView(). tl_celiang_endFalse.setVisibility(View.VISIBLE);
                    getView(). tl_celiang_endTrue.setVisibility(View.GONE);
                }
            });



            // Finish for the mark flow. It adds a last point and removes the listener, and in mark
            // mode builds a Polygon from pointCol into the fragment's geometry, which GetMarkInfo1
            // then turns into the add-mark request.
            getView().tl_mark_end.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getView(). addPolygonPoint();
                    Boolean bRemove = getView().mapView.removeViewpointChangedListener(getView(). viewpointPolygonChangedListener);
                    if (!bAddMark){
                        getView(). geometry = new Polygon(getView(). pointCol);
                        HashMap markInfo = GetMarkInfo1().toJson();
                        // The add-mark response is only logged and errors are printed, so the UI
                        // below switches state without waiting for the server.
                        addMark(markInfo, new MyObjectCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                KLog.e(TAG, "onResponse: :" + response);
                            }
                        });
                    }

                    // Both modes end with the same controls: add, delete and end hidden, and the
                    // mark photo and mark delete buttons shown.
                    getView(). tl_celiang_add.setVisibility(View.GONE);
                    getView(). tl_celiang_delete.setVisibility(View.GONE);
                    getView(). tl_markImg_true.setVisibility(View.VISIBLE);
                    getView(). tl_mark_delete.setVisibility(View.VISIBLE);
                    getView(). tl_mark_end.setVisibility(View.GONE);
                    getView(). tl_celiang_endFalse.setVisibility(View.GONE);
                    getView(). tl_celiang_endTrue.setVisibility(View.GONE);
                }
            });

            getView().tl_markImg_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A photo is taken only when spot attributes exist; they are set app-wide by a
                    // tap on a result graphic or feature.
                    if (LWApplication.getInstance().getSpot_attributes()!=null){
                        getView().mainActivity().takePhoto();
                    }

                }
            });

            getView().tl_mark_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the mark drawing: both overlays and collections are cleared, and the
                    // add and mark image buttons are restored.
                    getView(). drawcatchOverlay.getGraphics().clear();
                    getView(). drawOverlay.getGraphics().clear();
                    getView(). tl_celiang_add.setVisibility(View.VISIBLE);
                    getView(). tl_mark_delete.setVisibility(View.GONE);
                    getView(). pointCatchCol.clear();
                    getView(). pointCol.clear();
                    getView(). tl_markImg_true.setVisibility(View.GONE);
                    getView(). tl_markImg_false.setVisibility(View.VISIBLE);
                }
            });

            // This listener replaces the one drawLine set on the same button, so the delete
            // behaviour depends on the tool set up last. It resets length, but not area, to 0.
            getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getView(). drawcatchOverlay.getGraphics().clear();
                    getView(). drawOverlay.getGraphics().clear();
                    getView(). tl_celiang_delete.setVisibility(View.GONE);
                    getView(). tl_celiang_add.setVisibility(View.VISIBLE);
                    getView(). pointCatchCol.clear();
                    getView(). pointCol.clear();
                    getView(). length=0.0;
                    getView().lastpoint = null;
                }
            });

    }

    /**
     * Builds the add-mark request from the fragment's geometry, which must be a Polygon or a
     * Point; any other type fails the cast in the else branch. Coordinates stay in the map's
     * spatial reference, and its wkid is recorded.
     */
    public MarkAddParam GetMarkInfo1(){
        MarkAddParam stringObjectMap = new MarkAddParam();
        Map geometry_tk=new HashMap();

        Map markha=new HashMap();
        markha.put("info","");
        markha.put("orientation",0.0000);
        Map markha1=new HashMap();
        HashMap<Object, Object> spatialReference = new HashMap<>();
        spatialReference.put("wkid",getView().mapView.getSpatialReference().getWkid());
        markha1.put("spatialReference",spatialReference);
        // The type test compares the geometry type's name with "POLYGON". Only the first part (the
        // outer ring) of a polygon is used.
        if (getView().geometry.getGeometryType().toString().equals("POLYGON")){
            geometry_tk.put("type","Polygon");
            Polygon polygon = (Polygon) getView().geometry;
            ImmutablePart exteriorRing = polygon.getParts().get(0);
            // A ring of n segments needs n+1 positions: the start point of every segment plus the
            // end point of the last. A triangle ABC with segments AB, BC and CA gives A, B, C, A.
            Number[][][] arcPoints = new Number[1][exteriorRing.size() + 1][2];
            int i=0;
            while (i<exteriorRing.size()) {
                if (i<exteriorRing.size() - 1) {
                    Segment segment = exteriorRing.get(i);
                    Point start = segment.getStartPoint();
                    arcPoints[0][i][0] = start.getX();
                    arcPoints[0][i][1] = start.getY();
                }else{
                    Segment segment = exteriorRing.get(i);
                    Point start = segment.getStartPoint();
                    arcPoints[0][i][0] = start.getX();
                    arcPoints[0][i][1] = start.getY();
                    Point end = segment.getEndPoint();
                    arcPoints[0][i+1][0] = end.getX();
                    arcPoints[0][i+1][1] = end.getY();
                }

                i++;
            }
            // The same nested array serves as the GeoJSON-style coordinates and as the rings of
            // the source geometry, with complete set to false.
            geometry_tk.put("coordinates", arcPoints);

            markha1.put("type","Polygon");
            markha1.put("complete",false);
            markha1.put("rings", arcPoints);
            markha.put("geoSourceData",markha1);
        }else {
            // For a point, coordinates is [x, y] and the source data holds x and y separately.
            geometry_tk.put("type","Point");
            Point point = (Point) getView().geometry;
            double[] arcPoints = new double[2];
            double x = point.getX();
            double y = point.getY();
            arcPoints[0] = x;
            arcPoints[1] = y;
            geometry_tk.put("coordinates", arcPoints);
            markha1.put("type","Point");
            markha1.put("x",point.getX());
            markha1.put("y",point.getY());
            markha.put("geoSourceData",markha1);

        }
        stringObjectMap.setMarkPageName("test");
        stringObjectMap.setName("test");
        // The same geometry_tk map is stored as both projected geometry and geometry, so changing
        // one changes the other.
        stringObjectMap.setProjectedGeometry(geometry_tk);
        stringObjectMap.setGeometry(geometry_tk);


        stringObjectMap.setDescription(markha);

        JsonObject AddParams = new JsonObject();
        return stringObjectMap;
    }

    /***
     *显示当前想签图层
     * @param localDataResp
     * @param sendBean
     */
    public void displayCurXiangqianLayer(HashMap localDataResp, HashMap sendBean) {
        // Every tile request of this layer carries a referer header set through a request
        // configuration.
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer", "https://tiles.example/");
        // The tile URL is restUrl followed by the fixed parameters. A non-empty saved token is
        // appended as "&token=" plus the token, and an empty one leaves the URL unchanged.
        String mapImgurl = localDataResp.get("restUrl") + AppConfig.Layers.HIGIS_IMG_PARAMS;
        String token = (String) PreferencesUtil.get(AppConfig.Settings.SERVER_TOKEN, "");
        if (StringUtil.isNotEmpty(token)) {
            mapImgurl += "&token=" + token;
        }
        KLog.e(TAG, "displayCurLayer: " + localDataResp.get("restUrl"));

        WebTiledLayer webTiledLayer_mapImg = null;
        String mapLayerType = LWApplication.getInstance().getBaseLayerType();
        // The subdomain list follows the base layer type: "tdt", "google", or anything else for
        // the third list.
        if (mapLayerType.equals("tdt")) {
            webTiledLayer_mapImg = new WebTiledLayer(mapImgurl, this.getView().tdtbaseSubDomains);
        } else if (mapLayerType.equals("google")) {
            webTiledLayer_mapImg = new WebTiledLayer(mapImgurl, this.getView().googleSubDomains);
        } else {
            webTiledLayer_mapImg = new WebTiledLayer(mapImgurl, this.getView().gdSubDomains);
        }
        webTiledLayer_mapImg.setName( (String)localDataResp.get("name"));
        webTiledLayer_mapImg.setRequestConfiguration(requestConfiguration);
        // The load listener only logs the new status; loading failures do not change the UI.
        webTiledLayer_mapImg.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                KLog.e(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus().toString());
                LoadStatus newLoadStatus = loadStatusChangedEvent.getNewLoadStatus();
            }
        });
        // All operational layers are removed first, so this tile layer becomes the only
        // operational layer, and layers added by displayDhLayer or changeCommonLayer are dropped.
        this.getView().map.getOperationalLayers().clear();
        this.getView().map.getOperationalLayers().add(webTiledLayer_mapImg);
    }

    /**
     * 根据普通图层配置加载图层（mvt的图层）
     *
     * @param groupLayerListBean
     */
    public void changeCommonLayer(HashMap groupLayerListBean) {
        // The bean must hold a String "name" and "url" and an Integer "select"; the int cast
        // throws when select is missing.
        String name = (String) groupLayerListBean.get("name");
        int select = (int) groupLayerListBean.get("select");
        String mvtUrl = (String) groupLayerListBean.get("url");
        // select 1 adds a vector tile layer named after the bean; calling it twice adds two layers
        // with the same name.
        if (select == 1) {
            ArcGISVectorTiledLayer arcGISVectorLayer_d2mm = new ArcGISVectorTiledLayer(mvtUrl);
            arcGISVectorLayer_d2mm.setName(name);
            this.getView().map.getOperationalLayers().add(arcGISVectorLayer_d2mm);
        } else {
            LayerList layerList = this.getView().map.getOperationalLayers();
            // Any other select removes every layer with that name. Walking backwards keeps indices
            // valid: for names [X, Y, X], removing X deletes index 2, skips 1, then deletes 0.
            for (int i = layerList.size() - 1; i >= 0; i--) {
                Layer layer = layerList.get(i);
                if (layer.getName().equals(name)) {
                    this.getView().map.getOperationalLayers().remove(i);
                }
            }
        }
    }

    /**
     * Builds a mark payload as a plain map from the fragment's geometry. Polygons keep map
     * coordinates through the same ring conversion as GetMarkInfo1, while points are projected to
     * reference 4326 first.
     */
    public HashMap GetMarkInfo() {
        HashMap stringStringHashMap = new HashMap();

        Map geometry_tk=new HashMap();
        Map markha=new HashMap();
        markha.put("info","");
        // The orientation recorded here is 20 rather than the 0 used by GetMarkInfo1.
        markha.put("orientation",20.0000);
        if (getView().geometry.getGeometryType().toString().equals("POLYGON")){
            geometry_tk.put("type","Polygon");
            Polygon polygon = (Polygon) getView().geometry;
            ImmutablePart exteriorRing = polygon.getParts().get(0);
            Number[][][] arcPoints = new Number[1][exteriorRing.size() + 1][2];
            int i=0;
            while (i<exteriorRing.size()) {
                if (i<exteriorRing.size() - 1) {
                    Segment segment = exteriorRing.get(i);
                    Point start = segment.getStartPoint();
                    arcPoints[0][i][0] = start.getX();
                    arcPoints[0][i][1] = start.getY();
                }else{
                    Segment segment = exteriorRing.get(i);
                    Point start = segment.getStartPoint();
                    arcPoints[0][i][0] = start.getX();
                    arcPoints[0][i][1] = start.getY();
                    Point end = segment.getEndPoint();
                    arcPoints[0][i+1][0] = end.getX();
                    arcPoints[0][i+1][1] = end.getY();
                }

                i++;
            }
            geometry_tk.put("coordinates", arcPoints);
        }else {
            geometry_tk.put("type","Point");

            // A point is projected to reference 4326, and coordinates becomes a two-item list [x,
            // y] of the projected values.
            Point projectPoint = (Point) GeometryEngine.project((Point)getView().geometry, SpatialReference.create(4326));
            List<Double> coordinates = new ArrayList<>();
            coordinates.add(projectPoint.getX());
            coordinates.add(projectPoint.getY());
            geometry_tk.put("coordinates", coordinates);

            // The projected point's ArcGIS JSON is parsed into a PointBean and stored as the
            // description's source geometry.
            PointBean geoSourceData = MyJsonUtils.parseObject(projectPoint.toJson(), PointBean.class);
            markha.put("geoSourceData", geoSourceData);

        }


        // Point payloads are labelled with the mark page name "point", while polygons get the same
        // label here.
        stringStringHashMap.put("markPageName","point");
        stringStringHashMap.put("name","test");
        stringStringHashMap.put("projectedGeometry", geometry_tk);
        stringStringHashMap.put("geometry", geometry_tk);
        stringStringHashMap.put("description", markha);

        return stringStringHashMap;
    }

    /**
     * Takes a WGS 84 point. It converts it to GCJ-02 only for the reverse-geocode lookup, while
     * each navigation option converts from the original WGS 84 points.
     */
    public void openDaohangPopWithWgs84Point(Point wgs84mapPoint) {
        Point gcj02mapPoint = Transform.newInstance().wgs84togcj02(wgs84mapPoint.getX(), wgs84mapPoint.getY());
        HashMap reqParams = new HashMap();
        reqParams.put("location", gcj02mapPoint.getX() + "," + gcj02mapPoint.getY());
        reqParams.put("key", AppConfig.LOCATION_KEY_VALUE);
        this.getLocationValue(reqParams, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                getView().hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "onResponse: " + response);
                // Loading is hidden on both response and error before the reply is parsed, so a
                // failed parse leaves no spinner.
                getView().hideLoading();
                JSONObject jsonObject1 = MyJsonUtils.parseObject(response);
                // A reply without regeocode (a service error) opens no pop-up, as a failed lookup.
                if (jsonObject1.getJSONObject("regeocode") == null) {
                    return;
                }
                String formatted_address = jsonObject1.getJSONObject("regeocode").getString("formatted_address");
                //设置每项数据
                List<KeyValueBean> data = new ArrayList<>();
                KeyValueBean keyValueBean = new KeyValueBean("百度导航", "0");
                KeyValueBean keyValueBean2 = new KeyValueBean("高德导航", "1");
                data.add(keyValueBean);
                data.add(keyValueBean2);
                NavigationSelectPop popMenu = new NavigationSelectPop(getView().getActivity(), data, formatted_address);
                popMenu.setClickSucess(bean -> {
                    if (getView().curPosition != null) {
                        if (bean.getValue().equals("1")) {
                            // Option "1" converts both the current position and the target from
                            // WGS 84 to GCJ-02 and passes latitude first, as strings.
                            Point gcj02Startpoint = Transform.newInstance().wgs84togcj02(getView().curPosition.getX(), getView().curPosition.getY());
                            Point gcj02Endpoint = Transform.newInstance().wgs84togcj02(wgs84mapPoint.getX(), wgs84mapPoint.getY());
                            AMapUtil.route(getView().getActivity(), gcj02Startpoint.getY() + "", gcj02Startpoint.getX() + "", gcj02Endpoint.getY() + "", gcj02Endpoint.getX() + "", formatted_address);
                        } else {
                            // Option "0" converts both points from WGS 84 to BD-09 and passes
                            // longitude first.
                            Point bd09startPoint = Transform.newInstance().wgs84tobd09(getView().curPosition.getX(), getView().curPosition.getY());
                            Point bd09mapPoint = Transform.newInstance().wgs84tobd09(wgs84mapPoint.getX(), wgs84mapPoint.getY());
                            AMapUtil.openBaiDuNavi(getView().getActivity(), bd09startPoint.getX(), bd09startPoint.getY(), "起点",
                                    bd09mapPoint.getX(), bd09mapPoint.getY(), formatted_address);
                        }

                    } else {
                        // Without a current position nothing is launched; a toast is shown and the
                        // pop-up stays.
                        getView().showToast("当前位置获取失败，请稍后重试");
                    }

                });
                popMenu.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM)
                        .showPopupWindow();
            }
        });
    }

    /**
     * Returns one GeoPoint per non-null item, so the output can be shorter than the input and its
     * indexes need not match. Points use the fragment's data centre; polygons and lines use the
     * centre of their first ring's or path's extent.
     */
    public List<GeoPoint> displayMarkachieves(com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response markAchieves) {
        List<DataItem> data = markAchieves.getData();
        List<GeoPoint> points = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DataItem dataItem = data.get(i);
            Point geo = null;
            if (dataItem == null) {
                continue;
            }
            if (dataItem.getGeometry().getType().equals("Point")) {
                geo = getView().getDataCenter(dataItem);
                // For the "FavItem" spots type each centre is converted from GCJ-02 to WGS 84
                // before it is stored; other types keep the coordinates as computed.
                if (getView().spotsType != null && getView().spotsType.equals("FavItem")){
                    double[] wgs = CoordinateTransformUtil.gcj02towgs84(geo.getX(), geo.getY());
                    geo = GenerateGeomtryUtils.getP(wgs[0], wgs[1], SpatialReference.create(4326));
                }
                points.add(new GeoPoint(geo.getX(), geo.getY()));
            } else if (dataItem.getGeometry().getType().equals("Polygon")) {
                // The first ring comes from the description's source data as a list of [lng, lat]
                // lists. The Number cast accepts integer or decimal JSON values.
                List geoSourceData = (List) dataItem.getDescription().getGeoSourceData().getRings().get(0);
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));

                for (int j = 0; j < geoSourceData.size(); j++) {
                    List doubles = (List) geoSourceData.get(j);
                    Double lng = ((Number) doubles.get(0)).doubleValue();
                    Double lat = ((Number) doubles.get(1)).doubleValue();
                    pointCollection.add(lng, lat);
                }
                Polygon polygon = new Polygon(pointCollection);
                // The extent centre is used, not a true centroid: the ring [[0,0],[2,0],[2,2]]
                // gives the extent 0..2 on both axes and the centre (1,1).
                geo = polygon.getExtent().getCenter();
                if (getView().spotsType != null && getView().spotsType.equals("FavItem")){
                    double[] wgs = CoordinateTransformUtil.gcj02towgs84(geo.getX(), geo.getY());
                    geo = GenerateGeomtryUtils.getP(wgs[0], wgs[1], SpatialReference.create(4326));
                }
                points.add(new GeoPoint(geo.getX(), geo.getY()));
            } else {//线
                List geoSourceData = (List) dataItem.getDescription().getGeoSourceData().getPaths().get(0);
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int j = 0; j < geoSourceData.size(); j++) {
                    List doubles = (List) geoSourceData.get(j);
                    Double lng = ((Number) doubles.get(0)).doubleValue();
                    Double lat = ((Number) doubles.get(1)).doubleValue();
                    pointCollection.add(lng, lat);
                }

                Polyline Polyline = new Polyline(pointCollection);
                geo = Polyline.getExtent().getCenter();
                if (getView().spotsType != null && getView().spotsType.equals("FavItem")){
                    double[] wgs = CoordinateTransformUtil.gcj02towgs84(geo.getX(), geo.getY());
                    geo = GenerateGeomtryUtils.getP(wgs[0], wgs[1], SpatialReference.create(4326));
                }
                points.add(new GeoPoint(geo.getX(), geo.getY()));
            }

        }
        return points;
    }

    /**
     * Encodes each point as a geohash of precision id and stores the code on the point itself, so
     * the input list is changed. The points are then grouped by code.
     */
    public List<List<GeoPoint>> handleGeopoints(List<GeoPoint> geopoints, int id) {
        GeoHash geoHash;
        for (int i = 0; i < geopoints.size(); i++) {
            GeoPoint geoPoint = geopoints.get(i);
            String geoHashCode = null;
            // 按给定精度创建GeoHash
            geoHash = new GeoHash(id);
            // 编码获得GEO值
            geoHashCode = geoHash.encode(geoPoint);
            geoPoint.setGeoHash_calculate(geoHashCode);
        }
        return handleData(geopoints);
    }

    /**
     * Groups points with the same geohash code, in order of each code's first appearance. For
     * codes [a, b, a] it returns [[p0, p2], [p1]]; the nested scan makes it quadratic in the
     * number of points.
     */
    public List<List<GeoPoint>> handleData(List<GeoPoint> result) {
        List<List<GeoPoint>> returnList = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            GeoPoint searchStationEntity = result.get(i);
            String pinYinName = searchStationEntity.getGeoHash_calculate();
            // A code already grouped is skipped, so each point is in exactly one group and
            // repeated codes add no empty groups.
            boolean exit = judgeGroupNameExist(pinYinName, returnList);
            if (!exit) {
                List<GeoPoint> nameList = new ArrayList<>();
                for (int j = 0; j < result.size(); j++) {
                    GeoPoint searchStationEntity1 = result.get(j);
                    if (pinYinName.equals(searchStationEntity1.getGeoHash_calculate())) {
                        nameList.add(searchStationEntity1);
                    }

                }

                returnList.add(nameList);
            }

        }
        return returnList;
    }

    /**
     * Only the first member of each group is checked, which is enough because every member of a
     * group has the same code.
     */
    private boolean judgeGroupNameExist(String pinYinName, List<List<GeoPoint>> resultList) {

        for (List<GeoPoint> item : resultList) {
            if (item.size() > 0 && pinYinName.equals(item.get(0).getGeoHash_calculate())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renders a view that need not be attached into a drawable. It measures it with no size
     * limits, lays it out at its natural size and draws it into the drawing cache.
     */
    public BitmapDrawable clipview(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        //设置view的布局，宽高，之后该View的位置会根据内容大小改变
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        //获得bitmap
        view.buildDrawingCache();
        android.graphics.Bitmap bitmap = view.getDrawingCache();
        //生成支持透明度的图标样式
        return new BitmapDrawable(bitmap);
    }


    /**
     * Returns the items whose description's group name equals groupName, keeping their order.
     * Items without a description are skipped, and groupName must not be null because equals is
     * called on it.
     */
    public List<DataItem> handleData(List<DataItem> result, String groupName) {
        List<DataItem> returnList = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            DataItem searchStationEntity = result.get(i);
            Description description = searchStationEntity.getDescription();
            if (description != null) {
                String name = description.getGroupName();
                if (groupName.equals(name)) {
                    returnList.add(searchStationEntity);
                }
            }
        }
        return returnList;
    }

    public void startIvCompass(float bearing) {
        // The compass turns opposite to the map, so a map rotation of 90 gives a compass angle of
        // 270.
        float bearing1 = 360 - bearing;
        // The animation runs from the last compass angle to the new one about the view's centre. A
        // previous angle of 330 and a rotation of 90 animate from 330 to 270.
        rotateAnimation = new RotateAnimation(lastBearing, bearing1,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        // fillAfter keeps the compass at its end angle after the animation, since no other code
        // sets the rotation.
        rotateAnimation.setFillAfter(true);
        getView().btnZnz.startAnimation(rotateAnimation);
        lastBearing = bearing1;
    }

}
