/*
 * Drives the map behaviour of the 3D scene fragment. It builds web-tiled basemaps and overlay
 * layers, measures lines and polygons from points taken at the view centre (getCenter), resolves
 * taps to graphics and callouts, and opens a popup whose two options hand a route to AMapUtil,
 * with its address filled in by a reverse-geocode request. Group layer lists are fetched in two
 * chained requests and merged, and each listed layer's features are downloaded on its own worker
 * thread. Those threads share downloadCount and layerListData under the presenter's lock until the
 * batch completes and Map3DLayerLoadEvent is posted. Most results are written into fields of the
 * fragment or into the LWApplication singleton rather than returned. initSubDomains has to run
 * before any tiled layer is created, and mark lists are reduced to GeoPoints and clustered by
 * equal geohash strings.
 */
package com.torlanor.yunyao.pages.presenters;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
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
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.DefaultSceneViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GeoHashUtils.tools.GeoHash;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.TbDiaoHuiUtils;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.common.views.NavigationSelectPop;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.AliasItem;
import com.torlanor.yunyao.model.Config;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.GroupLayerListParams;
import com.torlanor.yunyao.model.GroupLayerListResp;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.TbDiaoHui_;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.HideMoreEvent;
import com.torlanor.yunyao.model.events.Map3DLayerLoadEvent;
import com.torlanor.yunyao.model.events.SearchViewEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.Map3dFragment;

import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Map3dFragmentPresenter extends BasePresenter<Map3dFragment>{
    private static final String TAG = "Map3dFragmentPresenter";
    public boolean clicked;
    /**
     * Popup built anew by popDaoHang2 on each request; popDaohang later writes the
     * reverse-geocoded address into it, so it must exist before a geocode response arrives.
     */
    private NavigationSelectPop bottomSelectPop;
    /**
     * Compass icon angle, in degrees, where the previous rotate animation ended; startIvCompass
     * starts each new animation from here so the icon turns without jumping.
     */
    private float lastBearing;
    private RotateAnimation rotateAnimation;
    /**
     * Callout for the last tapped overlay graphic; the next single tap removes it from the
     * fragment's frame before a new identify starts.
     */
    private MainCalloutView mainCalloutView;
    /**
     * Scene rotations read at the previous and current two-finger rotate events; their difference
     * decides which angle the compass is animated to. resetZnz sets both to zero.
     */
    private double lastMapRotation;
    private double mapRotation;
    /**
     * Count of layers whose download finished with at least one feature, plus the per-layer
     * results it counts. Worker threads change both only while holding the presenter's lock, and
     * restoreLayerListData replaces both at the start of each batch.
     */
    private int downloadCount;
    private List<HashMap> layerListData;

    /**
     * Takes the scene point under the middle of the visible view, projects it to WGS84 (wkid 4326)
     * and opens the popup for it. For a 1080×1920 visible rect the screen point is (540, 960); the
     * local screenHeight holds the width and screenWidth the height, so x and y still come out as
     * the half-width and half-height.
     */
    public void getCenterPointandOpenDaohangpop() {
        Rect rect = new Rect();
        getView().getSceneView().getLocalVisibleRect(rect);
        float screenHeight = rect.width();
        float screenWidth = rect.height();
        Point point = getView().getSceneView().screenToBaseSurface(new android.graphics.Point((int) screenHeight / 2, (int) screenWidth / 2));
        Geometry geometry = GeometryEngine.project(point, SpatialReference.create(4326));
        openDaohangPopWithGcj20Point((Point) geometry);
    }

    /**
     * Shows the popup first, then asks the regeo service for the address of the point, sending its
     * coordinates as "x,y" with the configured key. The address fills in the already visible popup
     * when the response arrives; a network error only prints the trace and hides the loading
     * indicator.
     */
    public void openDaohangPopWithGcj20Point(final Point point) {
        popDaoHang2(point);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("location", point.getX() + "," + point.getY());
        hashMap.put("key", AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(hashMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                getView().hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    Log.e(TAG, "onResponse: " + response);
                    getView().hideLoading();
                    // The response must contain regeocode.formatted_address. Otherwise the
                    // JSONException is only printed and the address line stays empty.
                    popDaohang(response, point);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared reverse-geocode request: a GET to AppConfig.Api.regeo with the given query map. An
     * IOException from HttpManager.asyncRequest is only printed, and the caller gets no error of
     * its own.
     */
    public void getLocationValue(HashMap<String, String> hashMap, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.regeo, hashMap, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads regeocode.formatted_address and refreshes the popup that popDaoHang2 built just before
     * the request was sent, so the call order in openDaohangPopWithGcj20Point must stay popup
     * first, request second.
     */
    private void popDaohang(String response, Point point) throws JSONException {
        JSONObject jsObj = new JSONObject(response);
        JSONObject regeocode = jsObj.getJSONObject("regeocode");
        String formatted_address = regeocode.getString("formatted_address");
        bottomSelectPop.setLocation(formatted_address);
        bottomSelectPop.update();
    }


    /**
     * Builds the two-choice popup for the destination point. The option values "1" and "0" select
     * the branch in the click handler, and the destination label is whatever address
     * bottomSelectPop holds at click time, which is empty until the geocode response has arrived.
     */
    private void popDaoHang2(Point point) {
        List<KeyValueBean> keyValues = new ArrayList<>();
        KeyValueBean keyValue1 = new KeyValueBean("百度导航", "0");
        keyValues.add(keyValue1);
        KeyValueBean keyValue2 = new KeyValueBean("高德导航", "1");
        keyValues.add(keyValue2);
        bottomSelectPop = new NavigationSelectPop(getView().getActivity(), keyValues, "");
        bottomSelectPop.setClickSucess(keyValueBean -> {
            // A route needs the fragment's current position as the start; when it is null only a
            // toast is shown and nothing is opened.
            if (getView().curPosition != null) {
                //高德导航 gcj02坐标系
                if (keyValueBean.getValue().equals("1")) {
                    Transform.newInstance().wgs84togcj02(getView().curPosition.getX(), getView().curPosition.getY());
                    // For value "1" both start and destination are passed as strings with Y before
                    // X, taken straight from curPosition and the popup's point.
                    AMapUtil.route(getView().getActivity(), getView().curPosition.getY() + "", getView().curPosition.getX() + "", point.getY() + "", point.getX() + "", bottomSelectPop.getLocation());
                } else {
                    //百度导航
                    Point startpoint = Transform.newInstance().gcj02tobd09(getView().curPosition.getX(), getView().curPosition.getY());
                    Point endpoint = Transform.newInstance().gcj02tobd09(point.getX(), point.getY());
                    AMapUtil.openBaiDuNavi(getView().getActivity(), startpoint.getX(), startpoint.getY(), "起点", endpoint.getX(), endpoint.getY(), bottomSelectPop.getLocation());

                }
            } else {
                getView().showToast("当前位置获取失败，倾稍后重试");
            }
        });
        // The popup is shown anchored to the bottom of the screen.
        bottomSelectPop.setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();
    }

    /**
     * Rebuilds the scene basemap from LWApplication's base source and basemap type: both layer
     * lists are cleared, then one base layer and one reference layer are added. A basemapType of
     * "img" picks an imagery layer, any other value a terrain or vector layer, and the reference
     * layer is also kept in the fragment's base_ano field. The subdomain lists must already be set
     * by initSubDomains.
     */
    public void changeOnlineMap() {
        // Each of these tile URLs is the base template followed by the key; the locale only
        // affects formatting and does not change the two strings.
        String td_img_base = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
        String td_ter_base = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY);
        String td_ano_base = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);
        String gg_img_base = AppConfig.Layers.GOOGLE_IMG;
        String gg_ter_base = AppConfig.Layers.GOOGLE_TER;
        String gg_ano_base = AppConfig.Layers.GOOGLE_ANO;
        String gd_img_base = AppConfig.Layers.GD_IMG;
        String gd_ter_base = AppConfig.Layers.GD_VEC;
        String gd_ano_base = AppConfig.Layers.GD_ANO;
        String baseSource = LWApplication.getInstance().getBaseLayerType();
        String basemapType = LWApplication.getInstance().getBasemapType();
        Basemap basemap = getView().scene.getBasemap();
        // Clearing first means repeated calls replace the basemap instead of stacking more layers
        // onto it.
        basemap.getBaseLayers().clear();
        basemap.getReferenceLayers().clear();
        WebTiledLayer base_img = null;
        WebTiledLayer base_ter = null;
        if (baseSource.equals("google")) {
            getView().base_ano = new WebTiledLayer(gd_ano_base, getView().gdSubDomains);
            getView().base_ano.setName("google_ano");
            if (basemapType.equals("img")) {
                base_img = new WebTiledLayer(gd_img_base, getView().gdSubDomains);
                base_img.setName("google_img");
            } else {
                base_ter = new WebTiledLayer(gg_ter_base, getView().googleSubDomains);
                base_ter.setName("google_vec");
            }
        } else {
            if (basemapType.equals("img")) {
                getView().base_ano = new WebTiledLayer(gd_ano_base, getView().gdSubDomains);
                getView().base_ano.setName("gd_ano");
                base_img = new WebTiledLayer(gd_img_base, getView().gdSubDomains);
                base_img.setName("gd_img");
            } else {
                getView().base_ano = new WebTiledLayer(td_ano_base, getView().tdtbaseSubDomains);
                getView().base_ano.setName("tdt_ano");
                getView().base_ano = new WebTiledLayer(gd_ano_base, getView().gdSubDomains);
                getView().base_ano.setName("gd_ano");
                base_ter = new WebTiledLayer(td_ter_base, getView().tdtbaseSubDomains);
                base_ter.setName("tdt_vec");
            }
        }
        // Exactly one of base_img and base_ter is non-null here, matching the same basemapType
        // test made above, so the layer added is always the one just built.
        if (baseSource.equals("google")) {
            if (basemapType.equals("img")) {
                basemap.getBaseLayers().add(base_img);
            } else {
                basemap.getBaseLayers().add(base_ter);
            }
        } else {
            if (basemapType.equals("img")) {
                basemap.getBaseLayers().add(base_img);
            } else {
                basemap.getBaseLayers().add(base_ter);
            }
        }
        basemap.getReferenceLayers().add(getView().base_ano);
    }


    /**
     * Acts only when isEnterDH() is true. It fetches the group's layer list twice, first with the
     * event's parameters and then with layer type 2, and the second request is sent from inside
     * the first response so the results merge in a fixed order: rows from the first call come
     * first and are marked selected, rows from the second follow unselected. Errors in either call
     * are ignored, so nothing is updated then.
     */
    public void handleEventInPresenter(DisplayDhTucengListEvent dhTucengListEvent) {
        if (dhTucengListEvent.isEnterDH()) {
            GroupLayerListParams params = dhTucengListEvent.getGroupLayerListParams();
            getGroupLayer(params.toJson(), new MyStringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    GroupLayerListResp groupLayerListResp = new Gson().fromJson(response, GroupLayerListResp.class);
                    List<RowsItem> rows_all = groupLayerListResp.getData().getRows();
                    for (RowsItem item : rows_all) {
                        item.setSelected(true);
                    }

                    // The same params object is changed in place, so the second request differs
                    // from the first only by layer type 2.
                    params.setLayerType(2);
                    getGroupLayer(params.toJson(), new MyStringCallback() {
                        @Override
                        public void onResponse(String response2, int id2) {
                            Log.e(TAG, "onResponse: " + response2);
                            GroupLayerListResp groupLayerListResp = new Gson().fromJson(response2, GroupLayerListResp.class);
                            List<RowsItem> rows = groupLayerListResp.getData().getRows();

                            for (RowsItem item : rows) {
                                item.setSelected(false);
                            }
                            rows_all.addAll(rows);

                            // Each row's fullextent field is a JSON string; it is parsed into a
                            // LayerFullExtent bean and attached to the row.
                            for (int i = 0; i < rows_all.size(); i++) {
                                RowsItem rowsItem = rows_all.get(i);
                                String fullextent = rowsItem.getFullextent();
                                LayerFullExtent fb = new Gson().fromJson(fullextent, LayerFullExtent.class);
                                rowsItem.setFullextentBean(fb);
                            }

                            // The alias map is rebuilt from scratch, keyed by layer id; rows
                            // without a config add no entry, and a later row with the same layer
                            // id replaces an earlier one.
                            LWApplication.getInstance().getAlias().clear();
                            LinkedTreeMap<String, List<AliasItem>> aliasOut = new LinkedTreeMap<>();
                            for (RowsItem item : rows_all) {
                                if (item.getConfig() != null) {
                                    aliasOut.put(item.getLayerid(), item.getConfig().getAlias());
                                }
                            }
                            // Feature downloads start before the alias map and row list are
                            // stored; they run on worker threads and reach LWApplication only
                            // through setLayerdataList once the whole batch has reported.
                            restoreLayerListData(rows_all);
                            LWApplication.getInstance().setAlias(aliasOut);
                            LWApplication.getInstance().getDhLayerRowsItems().clear();
                            LWApplication.getInstance().setDhLayerRowsItems(rows_all);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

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
     * Starts a new download batch: the counter and result list are replaced, then one download is
     * started per row, each given the full list so it can tell when the batch is complete. An
     * empty list starts nothing and never posts the load event.
     */
    private void restoreLayerListData(List<RowsItem> results) {
        downloadCount = 0;
        layerListData = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            RowsItem rowsItem = results.get(i);
            String fullextent = rowsItem.getFullextent();
            LayerFullExtent fullExtentBean = new Gson().fromJson(fullextent, LayerFullExtent.class);
            rowsItem.setFullextentBean(fullExtentBean);
            downloadFeatures(fullExtentBean, rowsItem, results);
        }
    }

    /**
     * 下载图层要素数据
     */
    private void downloadFeatures(LayerFullExtent fullExtentBean, RowsItem rowsItem, List<RowsItem> results) {
        // Creates the layer for the row's GCJ-02 map service URL through MapHelper to learn its
        // type and keep the service URL as its name; the features themselves come from a plain
        // HTTP query on a new thread.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("name", fullExtentBean.getGcj02MapServiceUrl());
        hashMap.put("weburl", fullExtentBean.getGcj02MapServiceUrl());
        com.esri.arcgisruntime.layers.Layer layer = MapHelper.getInstance().createLayerOnline(hashMap);
        // Id, name and description carry the row's layer id, service URL and spot id field; the
        // worker thread reads the name back as the base URL of the query.
        layer.setId(rowsItem.getLayerid());
        layer.setName(fullExtentBean.getGcj02MapServiceUrl());
        layer.setDescription(rowsItem.getSpotidfield());
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (layer instanceof FeatureLayer) {
                            // Blocking GET of sublayer 0's query endpoint: where 1=1 with
                            // outFields * asks for every feature with all attributes, with input
                            // and output coordinates in wkid 4326, returned as JSON.
                            Response okGoresp = OkGo.<String>get(((FeatureLayer) layer).getName() + "/0/query").params("f", "json", new boolean[0]).params("geometryType", "esriGeometryEnvelope", new boolean[0]).params("inSR", "4326", new boolean[0]).params("outFields", "*", new boolean[0]).params("outSR", "4326", new boolean[0]).params("spatialRel", "esriSpatialRelIntersects", new boolean[0]).params("where", "1=1", new boolean[0]).execute();
                            if (okGoresp != null) {
                                okGoresp.body();
                                Log.e(TAG, "onMySuccess: " + okGoresp.body());

                                JSONObject jsObj = new JSONObject(okGoresp.body().string());
                                // The features array is read as a raw JSON string and parsed again
                                // by Gson into Feature objects; a response without a features key
                                // throws JSONException, which only hides loading.
                                String features = jsObj.getString("features");
                                Type type2 = new TypeToken<List<Feature>>() {
                                }.getType();


                                List<Feature> featureList = new Gson().fromJson(features, type2);

                                if (featureList != null) {
                                    // An empty or null feature list only hides loading and does
                                    // not raise downloadCount, so a batch containing such a layer
                                    // never reaches the count that posts Map3DLayerLoadEvent.
                                    if (featureList.size() > 0) {
                                        for (int i = 0; i < featureList.size(); i++) {
                                            Feature feature = featureList.get(i);
                                            if (feature != null) {
                                                feature.setLayerId(rowsItem.getLayerid());
                                            }
                                        }
                                        // Holding the presenter's lock makes the increment, the
                                        // append and the completion test one step, so only one
                                        // thread sees the count equal the batch size. Example:
                                        // with 3 rows, the third thread to finish raises the count
                                        // to 3, stores the list in LWApplication and posts the
                                        // event on the UI thread.
                                        synchronized (Map3dFragmentPresenter.this) {
                                        downloadCount += 1;
                                        HashMap<String, Object> objectHashMap = new HashMap<>();
                                        objectHashMap.put("layer_id", rowsItem.getLayerid());
                                        objectHashMap.put("featureList", featureList);
                                        layerListData.add(objectHashMap);
                                        if (downloadCount == results.size()) {
                                            LWApplication.getInstance().setLayerdataList(layerListData);
                                            getView().getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    EventBus.getDefault().post(new Map3DLayerLoadEvent(true));
                                                }
                                            });
                                        }
                                        }
                                    } else {
                                        getView().hideLoading();
                                    }
                                } else {
                                    getView().hideLoading();
                                }
                            } else {
                                getView().hideLoading();
                            }
                        } else if (layer instanceof ArcGISMapImageLayer) {
                            // Map image services are queried with the same parameters and counted
                            // the same way, but here the completion event is posted directly from
                            // the worker thread, and a null response does nothing. Layers of any
                            // other type are neither queried nor counted.
                            ArcGISMapImageLayer agsLayer = (ArcGISMapImageLayer) layer;
                            agsLayer.getSublayers();
                            Response okGoresp = OkGo.<String>get(agsLayer.getName() + "/0/query").params("f", "json", new boolean[0]).params("geometryType", "esriGeometryEnvelope", new boolean[0]).params("inSR", "4326", new boolean[0]).params("outFields", "*", new boolean[0]).params("outSR", "4326", new boolean[0]).params("spatialRel", "esriSpatialRelIntersects", new boolean[0]).params("where", "1=1", new boolean[0]).execute();
                            if (okGoresp != null) {
                                okGoresp.body();
                                Log.e(TAG, "onMySuccess: " + okGoresp.body());
                                JSONObject jsObj = new JSONObject(okGoresp.body().string());
                                String features = jsObj.getString("features");
                                Type type2 = new TypeToken<List<Feature>>() {
                                }.getType();
                                List<Feature> featureList = new Gson().fromJson(features, type2);
                                if (featureList != null) {
                                    if (featureList.size() > 0) {
                                        for (int i = 0; i < featureList.size(); i++) {
                                            Feature feature = featureList.get(i);
                                            if (feature != null) {
                                                feature.setLayerId(rowsItem.getLayerid());
                                                feature.setSpotidfield(String.valueOf(feature.id));//用id作为图斑编号
                                                feature.id = 0;//设置完成，清除id值
                                            }
                                        }
                                        synchronized (Map3dFragmentPresenter.this) {
                                        downloadCount += 1;
                                        HashMap<String, Object> objectHashMap = new HashMap<>();
                                        objectHashMap.put("layer_id", rowsItem.getLayerid());
                                        objectHashMap.put("featureList", featureList);
                                        layerListData.add(objectHashMap);
                                        if (downloadCount == results.size()) {
                                            LWApplication.getInstance().setLayerdataList(layerListData);
                                            EventBus.getDefault().post(new Map3DLayerLoadEvent(true));
                                        }
                                        }
                                    } else {
                                        getView().hideLoading();
                                    }
                                } else {
                                    getView().hideLoading();
                                }
                            }
                        }

                    } catch (IOException | JSONException e) {
                        // I/O and JSON failures in either branch only hide loading; the failed
                        // layer is not counted.
                        getView().hideLoading();
                    }
                }
            }).start();
        } catch (Exception e) {
            // Only failures while creating or starting the thread land here; errors inside run()
            // are handled by its own catch.
            getView().hideLoading();
        }
    }

    /**
     * Fills the subdomain lists that each WebTiledLayer in this presenter is built with: eight for
     * the "tdt" source, five for "google" and four for the remaining source. It must run before
     * changeOnlineMap or displayCurXiangqianLayer, which pass these lists straight to the layer
     * constructors.
     */
    public void initSubDomains() {
        getView().tdtbaseSubDomains = new ArrayList<>(8);
        getView().tdtbaseSubDomains.add("t0");
        getView().tdtbaseSubDomains.add("t1");
        getView().tdtbaseSubDomains.add("t2");
        getView().tdtbaseSubDomains.add("t3");
        getView().tdtbaseSubDomains.add("t4");
        getView().tdtbaseSubDomains.add("t5");
        getView().tdtbaseSubDomains.add("t6");
        getView().tdtbaseSubDomains.add("t7");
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
     * Sets up line measurement when type is true; false does nothing. Points are placed at the
     * view centre by the fragment's addLinePoint, and a viewpoint listener, attached once the
     * first point exists, redraws a preview polyline from the placed points to the current centre
     * and shows its geodesic length as the view moves.
     */
    public void drawLine(final Boolean type) {
        if (type) {
            // Placed points are kept in the scene view's spatial reference; the preview collection
            // is rebuilt from them on every viewpoint change.
            getView().pointCol = new PointCollection(getView().sceneView.getSpatialReference());
            getView().btn_camera.setVisibility(View.GONE);
            getView().btnDaohang.setVisibility(View.GONE);
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
            getView().tl_celiang_add.setVisibility(View.VISIBLE);

            getView().viewpointLineChangedListener = new ViewpointChangedListener() {
                @Override
                public void viewpointChanged(ViewpointChangedEvent boundingGeometry) {
                    //清除所有绘制图形
                    getView().drawcatchOverlay.getGraphics().clear();
                    // A fresh collection on each change keeps old centre points from piling up:
                    // placed points go in first, then the current centre as the moving end.
                    getView().pointCatchCol = new PointCollection(getView().scene.getSpatialReference());
                    com.esri.arcgisruntime.geometry.Point point = getView().getCenter();
                    //捕捉点使用，十字叉中心
                    for (int i = 0; i < getView().pointCol.size(); i++) {
                        getView().pointCatchCol.add(getView().pointCol.get(i));
                    }
                    getView().pointCatchCol.add(point);
                    Polyline polylineGraphic = new Polyline(getView().pointCatchCol);
                    Graphic graphic1 = new Graphic(polylineGraphic, AppStyleConfig.distinctSymbol());

                    // Length is geodesic on the ellipsoid, in metres.
                    getView().length = GeometryEngine.lengthGeodetic(polylineGraphic, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));//x米

                    // Locale.ROOT keeps the decimal separator a dot so Double.parseDouble can read
                    // the text back. Length is rounded to one decimal, and above 10000 m it is
                    // shown in km with two decimals: 12345.67 m becomes 12345.7, then 12.3457,
                    // shown as "12.35km"; 850.26 m is shown as "850.3m".
                    NumberFormat formatlength = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
                    getView().length = Double.parseDouble(formatlength.format(getView().length));
                    if (getView().length > 10000) {
                        NumberFormat formatlength2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                        getView().length = getView().length / 1000;
                        getView().length = Double.parseDouble(formatlength2.format(getView().length));
                        getView().setCeliang(getView().length + "km");
                    } else {
                        getView().setCeliang(getView().length + "m");
                    }

                    getView().drawcatchOverlay.getGraphics().add(graphic1);
                    // After the first redraw the end button replaces its inactive counterpart.
                    getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.GONE);

                }
            };


            // The listener is added only when the first point is placed, so there is no preview
            // without a start point; later points only extend pointCol, which the listener reads
            // on each change.
            getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getView().addLinePoint();
                    if (getView().pointCol.size() == 1) {
                        getView().sceneView.addViewpointChangedListener(getView().viewpointLineChangedListener);
                    }
                }
            });

            // Ending adds the current centre as the last point and detaches the listener, which
            // freezes the preview; the drawn line stays in drawcatchOverlay until delete is
            // pressed.
            getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getView().addLinePoint();
                    Boolean b = getView().sceneView.removeViewpointChangedListener(getView().viewpointLineChangedListener);

                    getView().tl_celiang_add.setVisibility(View.GONE);
                    getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endTrue.setVisibility(View.GONE);

                }
            });

            // Delete clears both overlays and all points and resets the readout, returning to the
            // state before the first point; the delete button is shown only by the end button,
            // which has already detached the listener.
            getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getView().drawcatchOverlay.getGraphics().clear();
                    getView().drawOverlay.getGraphics().clear();
                    getView().tl_celiang_delete.setVisibility(View.GONE);
                    getView().tl_celiang_add.setVisibility(View.VISIBLE);
                    getView().pointCatchCol.clear();
                    getView().pointCol.clear();
                    getView().lastpoint = null;
                    getView().setCeliang("0m");
                }
            });
        }
    }

    /**
     * Sets up polygon capture in two modes: type true measures an area, type false collects a
     * marked polygon that then goes on to a photo. Both modes share the point collection, preview
     * listener and add button; the mode decides which buttons appear and what the finishing
     * buttons do. Each call replaces pointCol and assigns every click listener again.
     */
    public void drawPolygon(final Boolean type) {
        //捕捉多边形
        if (type) {
            getView().mark_location.setVisibility(View.GONE);
        } else {
            getView().mark_location.setVisibility(View.VISIBLE);
        }

        getView().pointCol = new PointCollection(getView().sceneView.getSpatialReference());
        if (type) {//开始画面积
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
        } else {//开始画描点
            getView().tl_markImg_true.setVisibility(View.GONE);
            getView().tl_markImg_false.setVisibility(View.VISIBLE);
        }
        getView().btn_camera.setVisibility(View.GONE);
        getView().btnDaohang.setVisibility(View.GONE);
        getView().tl_celiang_add.setVisibility(View.VISIBLE);
        // Preview rule: with fewer than three points, placed points plus the centre, a polyline is
        // drawn; from three on, a filled polygon that closes back to the first point, with its
        // geodesic area shown.
        getView().viewpointPolygonChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent boundingGeometry) {
                //清除所有绘制图形
                getView().drawcatchOverlay.getGraphics().clear();
                getView().pointCatchCol = new PointCollection(getView().sceneView.getSpatialReference());
                //捕捉点使用，十字叉中心
                for (int i = 0; i < getView().pointCol.size(); i++) {
                    getView().pointCatchCol.add(getView().pointCol.get(i));
                }
                com.esri.arcgisruntime.geometry.Point point = getView().getCenter();
                getView().pointCatchCol.add(point);
                Polyline polylineGraphic2 = new Polyline(getView().pointCatchCol);

                // Example: two placed points plus the centre give size 3, the first size at which
                // a polygon and an area appear.
                if (getView().pointCatchCol.size() > 2) {
                    //用捕捉点生成多边形
                    Polygon polygon = new Polygon(getView().pointCatchCol);
                    Graphic areaGraphic = new Graphic(polygon, AppStyleConfig.areaSymbol());
                    getView().drawcatchOverlay.getGraphics().add(areaGraphic);
                    if (type) {
                        // Area is geodesic on the ellipsoid, in m². abs() makes the value
                        // independent of ring orientation.
                        getView().area = GeometryEngine.areaGeodetic(polygon, new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                        // Area is rounded to two decimals before abs(), and above 1,000,000 m² it
                        // is shown in km² with two decimals: 2,345,678.9 m² becomes 2345678.9,
                        // then 2.3456789, shown as "2.35km²".
                        NumberFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                        getView().area = Double.parseDouble(format.format(getView().area));
                        getView().area = Math.abs(getView().area);
                        if (getView().area > 1000000) {
                            Double s = getView().area / 1000000;
                            s = Double.parseDouble(format.format(s));
                            getView().setCeliang(s + "km²");
                        } else {
                            getView().setCeliang(getView().area + "m²");
                        }
                    } else {
                        // Marking mode computes the same area, which the photo step later stores,
                        // and also switches straight to the finish button, hiding both photo
                        // buttons.
                        getView().area = GeometryEngine.areaGeodetic(polygon, new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                        NumberFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                        getView().area = Double.parseDouble(format.format(getView().area));
                        getView().area = Math.abs(getView().area);
                        if (getView().area > 1000000) {//平方米
                            Double s = getView().area / 1000000;
                            s = Double.parseDouble(format.format(s));
                            getView().setCeliang(s + "km²");
                        } else {
                            getView().setCeliang(getView().area + "m²");
                        }
                        getView().tl_markImg_true.setVisibility(View.GONE);
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);//点结束采集

                    }
                } else {
                    Graphic graphic1 = new Graphic(polylineGraphic2, AppStyleConfig.distinctSymbol());
                    getView().drawcatchOverlay.getGraphics().add(graphic1);
                }
            }
        };


//        添加采集点
        getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap adds the centre as a point; the preview listener is attached at the
                // first point, and from the third point the finishing control of the current mode
                // appears.
                getView().addPolygonPoint();
                if (getView().pointCol.size() == 1) {
                    getView().sceneView.addViewpointChangedListener(getView().viewpointPolygonChangedListener);
                }
                if (getView().pointCol.size() > 2) {//第三个点捕捉时候，可以点击结束捕捉
                    if (type) {
                        getView().tl_celiang_endFalse.setVisibility(View.GONE);
                        getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    } else {
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);
                    }

                }
            }
        });


        // Area finish: adds the centre as the final point and detaches the preview listener; the
        // last preview stays on screen.
        getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                getView().addPolygonPoint();
                Boolean b = getView().sceneView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);

                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);

            }
        });

        // Marking finish: the same final point and listener removal, after which only the
        // photo-confirm and mark-delete buttons remain visible.
        getView().tl_mark_end.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                getView().addPolygonPoint();
                Boolean b = getView().sceneView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);

                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_markImg_true.setVisibility(View.VISIBLE);

                getView().tl_mark_delete.setVisibility(View.VISIBLE);
                getView().tl_mark_end.setVisibility(View.GONE);

                getView().tl_celiang_endFalse.setVisibility(View.GONE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);


            }
        });

        getView().tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The polygon is built from the placed points only, so the last preview centre is
                // not part of it; the polygon and its extent centre are projected to WGS84, the
                // polygon and area are stored in LWApplication, and the centre is then
                // reverse-geocoded.
                Polygon polygon = new Polygon(getView().pointCol);
                Point pt = (Point) GeometryEngine.project(polygon.getExtent().getCenter(), SpatialReference.create(4326));
                Polygon p = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                LWApplication.getInstance().setGeometry(p);
                getView().showLoading();
                String drawType = LWApplication.getInstance().getDrawType();
                LWApplication.getInstance().setDrawArea(getView().area);
                getGcj20PointMessage(pt, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        getView().hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            Log.e(TAG, "onResponse: " + response);
                            getView().hideLoading();
                            // Three cases: outside isDiaohuizhong mode the photo is always taken;
                            // inside it, non-null spot attributes take the photo, while without
                            // them the photo is taken only in no-spot mode, and otherwise nothing
                            // happens. When taken, the address is stored as both name and
                            // location.
                            if (LWApplication.getInstance().isDiaohuizhong()) {
                                if (LWApplication.getInstance().getSpot_attributes() != null) {
                                    // takePhoto runs before the address is parsed, so name and
                                    // location are set after the photo flow has already started.
                                    getView().mainActivity().takePhoto();
                                    JSONObject jsObj = new JSONObject(response);
                                    JSONObject regeocode = jsObj.getJSONObject("regeocode");
                                    String location = regeocode.getString("formatted_address");
                                    LWApplication.getInstance().setName(location);
                                    LWApplication.getInstance().setLocation(location);
                                } else {
                                    if (getView().inNoSpotMode || LWApplication.getInstance().isInNoSpotMode()) {
                                        if (drawType.equals("polygon")) {
                                            LWApplication.getInstance().setDrawArea(getView().area);
                                        }
                                        getView().mainActivity().takePhoto();
                                        JSONObject jsObj = new JSONObject(response);
                                        JSONObject regeocode = jsObj.getJSONObject("regeocode");
                                        String location = regeocode.getString("formatted_address");
                                        LWApplication.getInstance().setName(location);
                                        LWApplication.getInstance().setLocation(location);
                                    }
                                }
                            } else {
                                getView().mainActivity().takePhoto();
                                JSONObject jsObj = new JSONObject(response);
                                JSONObject regeocode = jsObj.getJSONObject("regeocode");
                                String location = regeocode.getString("formatted_address");
                                LWApplication.getInstance().setName(location);
                                LWApplication.getInstance().setLocation(location);
                            }
                        } catch (JSONException e) {
                            // A response without regeocode.formatted_address (a service error)
                            // sets no address; the photo goes on without it.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Clears the marked polygon and restores the add and inactive photo buttons so a new
        // polygon can be drawn.
        getView().tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().drawcatchOverlay.getGraphics().clear();
                getView().drawOverlay.getGraphics().clear();
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.GONE);
                getView().pointCatchCol.clear();
                getView().pointCol.clear();
                getView().tl_markImg_true.setVisibility(View.GONE);
                getView().tl_markImg_false.setVisibility(View.VISIBLE);
                getView().setCeliang("0m²");
            }
        });

        // Area delete also zeroes length and lastpoint, which are shared with line measurement.
        getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().drawcatchOverlay.getGraphics().clear();
                getView().drawOverlay.getGraphics().clear();
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().pointCatchCol.clear();
                getView().pointCol.clear();
                getView().length = 0.0;
                getView().lastpoint = null;
                getView().setCeliang("0m²");
            }
        });
    }

    /**
     * Follows the mark_location button's selected state: when selected it loads group marks in
     * isDiaohuizhong mode and the user's own marks otherwise; when not selected it drops the user
     * mark response and hides the overlays from getChengguoOverlay, getChengguoImgOverlay and
     * getJuheOverlay.
     */
    public void showMark() {
        boolean selected = getView().mark_location.isSelected();
        if (selected) {
            if (LWApplication.getInstance().isDiaohuizhong()) {
                getGroupMarkachieve();
            } else {
                getUserMarkachieve();
            }
        } else {
            getView().setMarkresponse(null);
            getView().getChengguoOverlay().setVisible(false);
            getView().getChengguoImgOverlay().setVisible(false);
            getView().getJuheOverlay().setVisible(false);

        }
    }

    /**
     * GET to the group layer list API with the given query map; handleEventInPresenter passes
     * params.toJson() here. An IOException is only printed.
     */
    public void getGroupLayer(HashMap hashMap, MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, hashMap, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces one tiled image overlay. A new WebTiledLayer is built from hashMap's restUrl plus
     * fixed image parameters, with a referer header, then each layer named restMap's "name" is
     * removed from the base and operational lists before the new layer is inserted at index 0 of
     * the operational layers. Without a restUrl only the removal happens.
     */
    public void displayCurXiangqianLayer(HashMap hashMap, HashMap restMap) {
        String layerUrl = "";
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        Map<String, String> headers = requestConfiguration.getHeaders();
        headers.put("referer", "https://imagery.example/");
        WebTiledLayer curXiangqianLayer = null;
        String restUrl = (String) hashMap.get("restUrl");
        if (restUrl != null) {
            layerUrl = hashMap.get("restUrl") + AppConfig.Layers.HIGIS_IMG_PARAMS;
        }
        Log.e(TAG, "displayCurLayer: " + layerUrl);
        String baseLayerType = LWApplication.getInstance().getBaseLayerType();
        if (restUrl != null) {

            // The subdomain list follows the current base source: "tdt", "google", or the
            // remaining list for any other value.
            if (baseLayerType.equals("tdt")) {
                curXiangqianLayer = new WebTiledLayer(layerUrl, getView().tdtbaseSubDomains);
            } else if (baseLayerType.equals("google")) {
                curXiangqianLayer = new WebTiledLayer(layerUrl, getView().googleSubDomains);
            } else {//高德瓦片
                curXiangqianLayer = new WebTiledLayer(layerUrl, getView().gdSubDomains);
            }

            curXiangqianLayer.setName((String) hashMap.get("name"));
            curXiangqianLayer.setRequestConfiguration(requestConfiguration);
            curXiangqianLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    Log.e(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus().toString());
                    if (loadStatusChangedEvent.getNewLoadStatus().equals(LoadStatus.LOADED)) {

                    }
                }
            });
        }

        String name = (String) restMap.get("name");
        LayerList baseLayers = getView().getSceneView().getScene().getBasemap().getBaseLayers();
        if (baseLayers != null && baseLayers.size() > 0) {
            for (int i = 0; i < baseLayers.size(); i++) {
                // Matching is by exact layer name, against restMap's name rather than the name
                // given to the new layer from hashMap.
                if (baseLayers.get(i).getName().equals(name)) {
                    getView().getSceneView().getScene().getBasemap().getBaseLayers().remove(i);
                }
            }
        }

        LayerList operationalLayers = getView().getSceneView().getScene().getOperationalLayers();
        if (operationalLayers != null && operationalLayers.size() > 0) {
            for (int i = 0; i < operationalLayers.size(); i++) {
                if (operationalLayers.get(i).getName().equals(name)) {
                    getView().getSceneView().getScene().getOperationalLayers().remove(i);
                }
            }
        }
        if (curXiangqianLayer != null) {
            // Index 0 places the image layer beneath the other operational layers, so they draw
            // above it.
            getView().getSceneView().getScene().getOperationalLayers().add(0, curXiangqianLayer);
        }
    }


    /**
     * A select of 1 adds a vector tile layer for the URL under the given name; any other value
     * removes each operational layer with that name. The i-- after a removal rechecks the element
     * that shifted into index i: for names [A, B, B], removing at 1 leaves [A, B], and the second
     * B is still found.
     */
    public void changeCommonLayer(HashMap objectHashMap) {
        String name = (String) objectHashMap.get("name");
        int select = (int) objectHashMap.get("select");
        String url = (String) objectHashMap.get("url");
        if (select == 1) {
            ArcGISVectorTiledLayer vectorTiledLayer = new ArcGISVectorTiledLayer(url);
            vectorTiledLayer.setName(name);
            getView().getSceneView().getScene().getOperationalLayers().add(vectorTiledLayer);
        } else {
            LayerList operationalLayers = getView().getSceneView().getScene().getOperationalLayers();
            for (int i = 0; i < operationalLayers.size(); i++) {
                if (operationalLayers.get(i).getName().equals(name)) {
                    getView().getSceneView().getScene().getOperationalLayers().remove(i);
                    i--;
                }
            }
        }
    }


    /**
     * 展示矢量或影像图层
     * @param fb
     * @param isFirst
     */
    public void displayDhLayer(LayerFullExtent fb, boolean isFirst, Config config, String spotidfield, String layerId) {

        // Adds a row's layer to the scene: it is created from the GCJ-02 vector tile URL but named
        // with the map service URL and tagged with the layer id and spot id field, as
        // downloadFeatures does. A null extent adds nothing. When isFirst is true the camera zooms
        // to the layer's GCJ-02 full extent once it has loaded.
        if (fb == null) {
            return;
        }


        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("name", fb.getGcj02VectortileServiceUrl());
        hashMap.put("weburl", fb.getGcj02VectortileServiceUrl());
        com.esri.arcgisruntime.layers.Layer vectorTileLayer = MapHelper.getInstance().createLayerOnline(hashMap);
        vectorTileLayer.setId(layerId);
        vectorTileLayer.setName(fb.getGcj02MapServiceUrl());
        vectorTileLayer.setDescription(spotidfield);

        getView().getSceneView().getScene().getOperationalLayers().add(vectorTileLayer);
        vectorTileLayer.setVisible(true);
        vectorTileLayer.addLoadStatusChangedListener(loadStatusChangedEvent -> {
            if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                if (isFirst) {
                    // The extent bean is serialized back to JSON so Geometry.fromJson can build
                    // the geometry to zoom to.
                    Geometry geometry = Geometry.fromJson(new Gson().toJson(fb.getGcj02Fullextent()));
                    getView().zoomByGeometryVeryHeight(geometry);
                }
            }
        });
    }

    /**
     * Same centre lookup as getCenterPointandOpenDaohangpop, but returns null when the middle of
     * the view hits no base surface, so callers must handle null.
     */
    public Point getCenterPoint() {
        Rect rect = new Rect();
        getView().getSceneView().getLocalVisibleRect(rect);
        float screenHeight = rect.width();
        float screenWidth = rect.height();
        Point point = getView().getSceneView().screenToBaseSurface(new android.graphics.Point((int) screenHeight / 2, (int) screenWidth / 2));
        if (point == null) {
            return null;
        }
        Geometry geometry = GeometryEngine.project(point, SpatialReference.create(4326));
        return (Point) geometry;
    }

    /**
     * Reverse-geocodes a point with the same "x,y" location and key format as
     * openDaohangPopWithGcj20Point, leaving all handling of the response to the callback.
     */
    public void getGcj20PointMessage(Point point, MyStringCallback callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("location", point.getX() + "," + point.getY());
        hashMap.put("key", AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(hashMap, callback);
    }


    /**
     * Rotates the compass icon to 360 − angle degrees around its own centre, starting from where
     * the last animation stopped. Example: lastBearing 0 and angle 30 animate from 0 to 330; a
     * following call with 40 animates 330 to 320. setFillAfter keeps the icon at the end angle.
     */
    public void startIvCompass(float angle) {
        float sensorAngle = 360 - angle;
        rotateAnimation = new RotateAnimation(lastBearing, sensorAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        getView().btn_znz.startAnimation(rotateAnimation);
        lastBearing = sensorAngle;
    }



    /**
     * Resets the view through recover() and zeroes all rotation state, then calls
     * startIvCompass(0), which animates from 0 to 360 and leaves lastBearing at 360, an upright
     * icon.
     */
    public void resetZnz() {
        getView().recover();
        lastBearing = 0.0f;
        lastMapRotation=0;
        mapRotation=0;
        startIvCompass(0.0f);
    }

    /**
     * Replaces the scene view's touch listener with the default one plus two behaviours:
     * two-finger rotation drives the compass icon, and a single tap resets selections and
     * identifies the graphic under the finger. Both overrides still call super, so the default
     * touch handling keeps working.
     */
    public void initMapViewTouchListener() {
        getView().getSceneView().setOnTouchListener(new DefaultSceneViewOnTouchListener(getView().getSceneView()) {

            @Override
            public boolean onTwoPointerRotate(MotionEvent event, double rotationAngle) {

                Log.d(TAG, "onTwoPointerRotate: " + rotationAngle);
                getView().ll_znz.setVisibility(View.VISIBLE);
                // append is the change since the last event, with a positive change turned into
                // 360 − change. Traced: last 10, now 15 gives 5, turned into 355, so the compass
                // follows mapRotation; last 15, now 12 gives −3, inside (−10, 10), so it follows
                // lastMapRotation.
                lastMapRotation = mapRotation;
                Viewpoint viewpoint = getView().getSceneView().getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
                mapRotation = viewpoint.getRotation();
                double append = (mapRotation - lastMapRotation);
                if (append > 0) {
                    append = 360 - append;
                }
                if (append > -10 && append < 10) {
                    startIvCompass((float) lastMapRotation);
                } else {
                    startIvCompass((float) mapRotation);
                }

                return super.onTwoPointerRotate(event, rotationAngle);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                //查拍照点位数据
                LWApplication.getInstance().setInNoSpotMode(false);
                // Before identifying, the tap clears no-spot mode, hides the search and more
                // panels, resets buttons, drops the selection and callout, and in isDiaohuizhong
                // mode greys out the camera button until a graphic is found.
                EventBus.getDefault().post(new SearchViewEvent(false));
                EventBus.getDefault().post(new HideMoreEvent(true));
                //控制按钮的隐藏
                getView().setbtnsVisible();

                getView().getChengguoOverlay().clearSelection();
                if (mainCalloutView != null) {
                    mainCalloutView.setSelectedGraphic(null);
                    getView().frame.removeView(mainCalloutView);
                    getView().frame.setVisibility(View.INVISIBLE);
                }

                if (LWApplication.getInstance().isDiaohuizhong()) {
                    getView().btn_camera.setClickable(false);
                    getView().setCanOpenCamera(false);
                    getView().btn_camera.setBackgroundResource(R.drawable.camera_gray_bg);
                    getView().btn_camera.setImageResource(0);
                }

                // Spot attributes are cleared so that, if nothing is hit, no earlier spot stays
                // selected.
                LWApplication.getInstance().setSpot_attributes(null);
                getView().getChengguoOverlay().clearSelection();
                EventBus.getDefault().post(new SearchViewEvent(false));


                //点击屏幕坐标点
                android.graphics.Point screenPoint = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
                Point mapPoint = getView().getSceneView().screenToBaseSurface(screenPoint);
                // The chengguo overlay is identified first with a tolerance of 44, returning
                // graphics only; when it has no hit, the other overlays are searched in
                // queryTapmGraphicOverlay.
                final ListenableFuture<IdentifyGraphicsOverlayResult> querychengguodataFuture = getView().getSceneView().identifyGraphicsOverlayAsync(getView().getChengguoOverlay(), screenPoint, 44.0, false);
                querychengguodataFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IdentifyGraphicsOverlayResult identifyGraphicsOverlayResult = querychengguodataFuture.get();
                            List<Graphic> graphics = identifyGraphicsOverlayResult.getGraphics();
                            if (graphics.size() > 0) {
                                // The last graphic of the result is chosen; its "msg" attribute
                                // holds the item as JSON and is parsed back into a DataItem. For
                                // polygons the geometry's coordinates are replaced by the rings of
                                // the description's source data before the popup is shown.
                                Graphic searched_offline_graphic = graphics.get(graphics.size() - 1);
                                getView().getChengguoOverlay().clearSelection();
                                getView().getChengguoOverlay().selectGraphics(new ArrayList<Graphic>() {
                                    {
                                        add(searched_offline_graphic);
                                    }
                                });

                                String msg = (String) searched_offline_graphic.getAttributes().get("msg");
                                Log.e(TAG, "DataItem: " + msg);
                                DataItem dataItem = new Gson().fromJson(msg, DataItem.class);
                                if (dataItem.getGeometry().getType().equals("Polygon")) {
                                    dataItem.getGeometry().setCoordinates(dataItem.getDescription().getGeoSourceData().getRings());
                                }
                                JSONObject attributes = new JSONObject();
                                attributes.put("layer_id", dataItem.getLayerid());
                                attributes.put("mark_id", dataItem.getId());
                                // layer_id and mark_id identify the chosen item for later steps
                                // that read the spot attributes.
                                LWApplication.getInstance().setSpot_attributes(attributes);
                                getView().showChengguoPop(dataItem);
                                getView().frame.setVisibility(View.GONE);

                                getView().hideLoading();

                            } else {
                                LWApplication.getInstance().setSpot_attributes(null);
                                getView().getChengguoOverlay().clearSelection();
                                queryTapmGraphicOverlay(mapPoint, screenPoint);
                            }
                        } catch (Exception ex) {
                            // Any failure while reading the result, including a missing msg or
                            // description, is logged and only hides loading.
                            Log.e("RoleModel", ex.getMessage());
                            getView().hideLoading();
                        }
                    }
                });
                return super.onSingleTapConfirmed(e);
            }

        });
    }

    /**
     * Runs inside the identify done listener and waits for each overlay's identify in turn. The
     * first overlay in the fragment's list order with a hit wins and its first graphic is
     * selected; no later overlay is checked after that. A hit enables the camera, sets no-spot
     * mode, builds spot attributes, opens a callout and zooms to the graphic's extent centre.
     */
    private void queryTapmGraphicOverlay(Point mapPoint, android.graphics.Point screenPoint) {
        List<GraphicsOverlay> layers = getView().getMGraphicsOverlayList();

        List<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayResultList = new ArrayList<>();
        for (int i = 0; i < layers.size(); i++) {
            GraphicsOverlay graphicsOverlay = layers.get(i);
            // Each overlay's old selection is cleared, whether or not it ends up with a hit.
            graphicsOverlay.clearSelection();
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyLayerFuture = getView().getSceneView().identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, 44.0, false);
            IdentifyGraphicsOverlayResult identifyLayerResult = null;
            try {
                identifyLayerResult = identifyLayerFuture.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            identifyGraphicsOverlayResultList.add(identifyLayerResult);

        }


        // 遍历 GraphicsOverlay 获取点击的图形
        Graphic searched_offline_graphic = null;
        for (int j = 0; j < identifyGraphicsOverlayResultList.size(); j++) {
            // 获取识别结果
            IdentifyGraphicsOverlayResult identifyLayerResult = identifyGraphicsOverlayResultList.get(j);
            List<Graphic> gs = identifyLayerResult.getGraphics();
            if (gs.size() > 0) {

                Graphic g = gs.get(0);
                searched_offline_graphic = g;
                List<Graphic> selectGraphics = new ArrayList<>();
                selectGraphics.add(g);
                identifyLayerResult.getGraphicsOverlay().selectGraphics(selectGraphics);
                break;
            }

        }
        if (searched_offline_graphic != null) {
            Geometry searceedgeometry = searched_offline_graphic.getGeometry();
            getView().inNoSpotMode = true;
            getView().setbtnsVisible();
            getView().setCanOpenCamera(true);
            getView().btn_camera.setClickable(true);
            Map attributes = searched_offline_graphic.getAttributes();
            Log.e(TAG, "attributes: " + new Gson().toJson(attributes));
            List<RowsItem> dhLayerRowsItems = LWApplication.getInstance().getDhLayerRowsItems();
            // The spot id field name comes from the cached row whose layer id equals the graphic's
            // layer_id; when several rows match, the last one counts.
            String layer_id=(String)attributes.get("layer_id");
            String spotid=null;
            for (int i = 0; i < dhLayerRowsItems.size(); i++) {
                RowsItem rowsItem = dhLayerRowsItems.get(i);
                if (rowsItem.getLayerid().equals(layer_id)) {
                    spotid = rowsItem.getSpotidfield();
                }
            }
            // The JSON object starts from all graphic attributes, then layer_id and the value of
            // the spot id field, as text, are added as spot_id.
            JSONObject jsonObject = new JSONObject(attributes);
            if (attributes != null) {
                String spotid_value = attributes.get(spotid)+"";
                try {
                    jsonObject.put("layer_id", layer_id);
                    jsonObject.put("spot_id", spotid_value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            LWApplication.getInstance().setSpot_attributes(jsonObject);
            Log.e(TAG, "点击图斑获取图斑信息 : " + new Gson().toJson(jsonObject));
            // Earlier callout views are removed before the new one is added, so the frame holds a
            // single callout.
            getView().frame.removeAllViews();
            mainCalloutView = new MainCalloutView(getView().getActivity(), getView().getSceneView());
            mainCalloutView.setDatas(new HashMap<String, Object>() {{
                put("geometry", searceedgeometry);
                put("attributes", attributes);
            }});

            getView().frame.addView(mainCalloutView);
            getView().frame.setVisibility(View.VISIBLE);
            getView().zoomByGeometry(searceedgeometry.getExtent().getCenter());
            getView().hideLoading();
        }
    }

    /**
     * Hides the callout frame and the loading indicator on the UI thread, so it can be called from
     * a worker thread.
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
     * Fetches the user's own marks with the stored token, all=1 and limit 10000. Only a non-empty
     * result is drawn: the group response is cleared so the fragment draws from the user list,
     * then clustering is applied. An empty or null result leaves earlier drawings in place;
     * loading is hidden in either case.
     */
    public void getUserMarkachieve() {
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("x-gistack-token", token);
        getView().showLoading();
        OkGo.<String>get(AppConfig.Api.track_mark_list).headers(httpHeaders).params("all", "1").params("limit", "10000").execute(new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                MyMarkListResp myMarkListResp = new Gson().fromJson(response.body(), MyMarkListResp.class);
                getView().hideLoading();
                if (myMarkListResp != null) {
                    List<DataItem> result = myMarkListResp.getResult();
                    if (result != null && result.size() > 0) {
                        getView().setResponse(null);
                        getView().setMarkresponse(myMarkListResp);
                        getView().drawUserChengguoOverlay();
                        getView().panUserduanJuhe(true);
                    }

                }
            }
        });
    }

    /**
     * Fetches the current group's marks from offset 0, and returns at once if no group is
     * selected. On success, marks stored in the local database for this group are converted to
     * DataItems and appended to the server list, so the drawing includes both. If the server list
     * is null nothing is added or drawn.
     */
    public void getGroupMarkachieve() {
        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
        if (curGoupInfo == null) {
            return;
        }
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders httpHeaders = new HttpHeaders();
        String name = curGoupInfo.getName();
        httpHeaders.put("x-gistack-token", token);
        getView().showLoading();
        if (curGoupInfo != null) {
            OkGo.<String>get(AppConfig.Api.annotation_group_markachieve).headers(httpHeaders).params("group_id", curGoupInfo.getId()).params("offset", "0").execute(new MyOkgoStringCallback(getView().getmKProgressHUD()) {
                @Override
                protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                    com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response markachieveResponse = new Gson().fromJson(response.body(), com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response.class);

                    // Local rows are matched by isGroup true and by group name, not by group id.
                    QueryBuilder<TbDiaoHui> tbDiaoHuiQueryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                    tbDiaoHuiQueryBuilder.equal(TbDiaoHui_.isGroup, true);
                    tbDiaoHuiQueryBuilder.equal(TbDiaoHui_.groupName, name);
                    List<TbDiaoHui> tbDiaoHuis = DBUtil.getInstance().buildQuery(TbDiaoHui.class, tbDiaoHuiQueryBuilder).find();

                    List<DataItem> data = markachieveResponse.getData();
                    // The null test in the loop condition skips merging when the server sent no
                    // list, so data.add is never reached on null.
                    for (int i = 0; data != null && i < tbDiaoHuis.size(); i++) {
                        TbDiaoHui tbDiaoHui = tbDiaoHuis.get(i);
                        DataItem dataItem = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(tbDiaoHui);
                        dataItem.setTbDiaoHui(tbDiaoHui);
                        data.add(dataItem);
                    }
                    getView().hideLoading();
                    if (data != null) {
                        getView().setResponse(markachieveResponse);
                        getView().setMarkresponse(null);
                        getView().drawChengguoOverlay();
                        getView().panduanJuhe(true);
                    }

                }
            });
        }
    }


    /**
     * Renders a view into a drawable without needing a parent layout: it is measured
     * unconstrained, laid out at that natural size at the origin, and its drawing cache becomes
     * the bitmap.
     */
    public BitmapDrawable clipview(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap bmp = v.getDrawingCache();
        // 根据bitmap创建drawable

        return new BitmapDrawable(bmp);

    }


    /**
     * Posts the track map as JSON to the track add API; an IOException from HttpManager is only
     * printed.
     */
    public void addUserTrack(HashMap hashMap, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.track_add, hashMap, callback, HttpManager.HttpType.POST_JSON);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInitial() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Turns group marks into GeoPoints for clustering: each item's first two coordinates are read
     * as a WGS84 point, converted with the fragment's switchPoint(point, true) and kept. Items
     * with null coordinates are skipped, so the output can be shorter than the input and indexes
     * do not line up.
     */
    public List<GeoPoint> displayMarkachieves(com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response response) {
        List<DataItem> data = response.getData();
        List<GeoPoint> geoPoints = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DataItem dataItem = data.get(i);
            List<Double> coordinates = dataItem.getGeometry().getCoordinates();

            if (coordinates != null && coordinates.get(0) != null && coordinates.get(1) != null) {
                Point point = new Point(coordinates.get(0), coordinates.get(1), SpatialReference.create(4326));
                Point gcjPoint = getView().switchPoint(point, true);
                GeoPoint geoPoint = new GeoPoint(gcjPoint.getX(), gcjPoint.getY());
                geoPoints.add(geoPoint);
            }
        }

        return geoPoints;
    }

    /**
     * Tags each point with a geohash of the given bit length, then groups points whose hashes are
     * equal. More bits give longer hashes and smaller cells, so fewer points share a group. The
     * hash is written onto the input GeoPoints themselves.
     */
    public List<List<GeoPoint>> handleGeopoints(List<GeoPoint> geoPoints, int bits) {
        for (int i = 0; i < geoPoints.size(); i++) {
            GeoPoint geoPoint = geoPoints.get(i);
            GeoHash geoHash = new GeoHash(bits);
            String hash = geoHash.encode(geoPoint);
            geoPoint.setGeoHash_calculate(hash);
        }
        List<List<GeoPoint>> allClusteredPoints = handleData(geoPoints);
        return allClusteredPoints;
    }

    /**
     * Groups points by exact hash in first-seen order: a point starts a new group only if no group
     * with its hash exists, and the inner loop then gathers every point with that hash. Example:
     * hashes a, b, a, c give [[p0, p2], [p1], [p3]]. The work grows with the square of the point
     * count.
     */
    public List<List<GeoPoint>> handleData(List<GeoPoint> geoPoints) {
        List<List<GeoPoint>> allClusteredPoints = new ArrayList<>();
        for (int i = 0; i < geoPoints.size(); i++) {
            GeoPoint geoPoint = geoPoints.get(i);
            String geoHash_calculate = geoPoint.getGeoHash_calculate();
            boolean b = judgeGroupNameExist(geoHash_calculate, allClusteredPoints);
            if (b) {
                continue;
            } else {
                List<GeoPoint> clusteredPoint = new ArrayList<>();
                for (int j = 0; j < geoPoints.size(); j++) {
                    GeoPoint seconrdgeoPpint = geoPoints.get(j);
                    if (geoHash_calculate.equals(seconrdgeoPpint.getGeoHash_calculate())) {
                        clusteredPoint.add(seconrdgeoPpint);
                    }
                }
                allClusteredPoints.add(clusteredPoint);
            }
        }
        return allClusteredPoints;
    }

    /**
     * Checks whether a group already holds the hash by comparing with each group's first point
     * only, which is enough because handleData puts a single hash in each group; empty groups are
     * skipped.
     */
    private boolean judgeGroupNameExist(String groupName1, List<List<GeoPoint>> allClusteredPoints) {
        boolean isExist = false;
        for (List<GeoPoint> group : allClusteredPoints) {
            if (group.size() > 0) {
                if (groupName1.equals(group.get(0).getGeoHash_calculate())) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * Reduces the user's marks to one GeoPoint each: Point items use their coordinates as they
     * are, other items use the extent centre of the first ring from the description's source data.
     * Items without a description or source data are skipped.
     */
    public List<GeoPoint> displayUserMarkachieves(MyMarkListResp markachieveResponse) {
        List<DataItem> result = markachieveResponse.getResult();
        List<GeoPoint> geoPoints = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            DataItem dataItem = result.get(i);
            if (dataItem.getGeometry().getType().equals("Point")) {
                List<Double> coordinates = dataItem.getGeometry().getCoordinates();

                if (coordinates != null) {
                    GeoPoint geoPoint = new GeoPoint(coordinates.get(0), coordinates.get(1));
                    geoPoints.add(geoPoint);
                }
            } else {
                if (dataItem.getDescription() == null || dataItem.getDescription().getGeoSourceData() == null) {
                    continue;
                }
                ArrayList<Object> rings = dataItem.getDescription().getGeoSourceData().getRings();
                // For 102100 (Web Mercator) the first ring is read as a list of [x, y] pairs
                // and projected to WGS84 before the centre is taken.
                if (dataItem.getDescription().getGeoSourceData().getSpatialReference().getWkid() == 102100) {
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(102100));
                    for (int k = 0; k < ((ArrayList<Object>) rings.get(0)).size(); k++) {
                        ArrayList<Object> temppoint = (ArrayList<Object>) ((ArrayList<Object>) rings.get(0)).get(k);
                        Double xpoint = (Double) temppoint.get(0);
                        Double ypoint = (Double) temppoint.get(1);
                        pointCollection.add(xpoint, ypoint);
                    }
                    Polygon p = new Polygon(pointCollection);
                    Polygon polygon = (Polygon) GeometryEngine.project(p, SpatialReference.create(4326));
                    Point center = polygon.getExtent().getCenter();
                    GeoPoint geoPoint = new GeoPoint(center.getX(), center.getY());
                    geoPoints.add(geoPoint);
                } else {
                    // For other spatial references the ring points are taken as WGS84 without
                    // projection, and entries that are not lists are skipped.
                    ArrayList<Object> points1 = (ArrayList<Object>) rings.get(0);
                    PointCollection pStart = new PointCollection(SpatialReference.create(4326));
                    for (int k = 0; k < points1.size(); k++) {
                        if (points1.get(k) instanceof ArrayList) {

                            ArrayList<Object> temppoint = (ArrayList<Object>) points1.get(k);
                            Double xpoint = (Double) temppoint.get(0);
                            Double ypoint = (Double) temppoint.get(1);
                            pStart.add(xpoint, ypoint);
                        }
                    }
                    Polygon ps = new Polygon(pStart);
                    // The extent centre is the middle of the bounding box, not the area centroid:
                    // a ring (0,0), (4,0), (0,2) yields (2,1).
                    Point center = ps.getExtent().getCenter();
                    GeoPoint geoPoint = new GeoPoint(center.getX(), center.getY());
                    geoPoints.add(geoPoint);
                }

            }
        }
        return geoPoints;
    }

}
