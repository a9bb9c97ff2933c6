package com.torlanor.yunyao.pages.presenters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.FileCalloutView;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.common.views.NavigationSelectPop;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyObjectCallback;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Config;
import com.torlanor.yunyao.model.GroupSpotPointBean;
import com.torlanor.yunyao.model.GroupSpotPolygonBean;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.RendererBean;
import com.torlanor.yunyao.model.RendererBean_;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import org.json.JSONException;

/*
 * Presenter of the 2D main map: map layers, location lookups, navigation choices and map preferences.
 */
public class MainMap2dFragmentPresenter extends BasePresenter<MainMap2dFragment> {
    static final String TAG = "MainMap2dFragmentPresenter";

    public static final String TYPE_SPOT = "spot";
    public static final String TYPE_ACHIEVE = "achieve";


    public Point select_piont;

    public boolean clicked;
    public boolean showIcon = true;
    public boolean isInitRiXin = false;

    private float lastBearing;
    private double lastMapRotation;
    private double mapRotation;
    private RotateAnimation rotateAnimation;
    private int index = 0;

    private long switchPintTimeSpace = 0;
    public Boolean drawPolygonType = null;
    public List<Polygon> polygonList = new ArrayList<>();

    public MainCalloutView mainCalloutView;
    FileCalloutView fileCalloutView;

    NavigationSelectPop bottomSelectPop;


    private ExecutorService queryFeatureService;

    /**
     * Created lazily on first use with three worker threads. Unsynchronized, so it is meant to be
     * called from one thread.
     */
    public ExecutorService getQueryFeatureService() {
        if (queryFeatureService == null) {
            //创建一个3个线程的线程池
            queryFeatureService = Executors.newFixedThreadPool(3);
        }
        return queryFeatureService;
    }


    @Override
    public void onDestroy() {
        // This only clears the field. A later call to getQueryFeatureService builds a fresh pool.
        queryFeatureService = null;
    }

    private boolean isLocationServiceEnabled(Context context) {
        //定位服务是否开启
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Either provider is enough to count location as enabled.
        if (gps || network) {
            return true;
        }
        return false;
    }

    public void addMark(HashMap hashMap, MyObjectCallback myObjectCallback) {
        try {
            KLog.e(MyJsonUtils.toJSONString(hashMap));
            // An IOException from queuing the request is only printed, and nothing is reported
            // back here.
            HttpManager.asyncRequest(AppConfig.Api.addMark, hashMap, myObjectCallback, HttpManager.HttpType.POST_JSON);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public String handleSpotId(String spotidfield) {
        // Only names made purely of ASCII letters are lower-cased: "SPOTID" becomes "spotid",
        // while "Spot_Id", "id1" and "" are returned unchanged.
        if (spotidfield.matches("[a-zA-Z]+")) {
            return spotidfield.toLowerCase();
        } else {

            return spotidfield;
        }
    }

    /**
     * Returns true for a null or empty list. Any element that is not all digits gives false, so
     * "-1" or "1.5" also give false. Elements are cast to String, so another type throws
     * ClassCastException.
     */
    public Boolean handleSpotList(List spotIdList) {
        Boolean isNumber = true;
        if (isNumber && spotIdList != null && spotIdList.size() > 0) {
            for (int i = 0; i < spotIdList.size(); i++) {
                if (!((String) spotIdList.get(i)).matches("[0-9]+")) {
                    isNumber = false;
                }
            }
        }
        return isNumber;

    }

    /**
     * Builds an OR chain of equality tests. For field "spotid" and ids ["1","2"], type "number"
     * gives "spotid = 1 or spotid = 2", and any other type quotes the values: "spotid = '1' or
     * spotid = '2'". A null or empty list gives "". With a single id the result equals the loop's
     * first step, so both branches agree.
     */
    public String handleLayerDef(String spotidfield, List spotIdList, String type) {

        String layerDef = "";
        if (spotIdList != null && spotIdList.size() > 0) {
            if (spotIdList.size() == 1) {
                if ("number".equals(type))
                    layerDef = spotidfield + " = " + spotIdList.get(0);
                else
                    layerDef = spotidfield + " = '" + spotIdList.get(0) + "'";
            } else {
                for (int i = 0; i < spotIdList.size(); i++) {
                    // Unlike the single-id branch, this compares with type.equals, so a null type
                    // throws here.
                    if (type.equals("number")) {
                        if (i == 0)
                            layerDef = layerDef + spotidfield + " = " + spotIdList.get(i);
                        else
                            layerDef = layerDef + " or " + spotidfield + " = " + spotIdList.get(i);
                    } else {
                        if (i == 0)
                            layerDef = layerDef + spotidfield + " = '" + spotIdList.get(i) + "'";
                        else
                            layerDef = layerDef + " or " + spotidfield + " = '" + spotIdList.get(i) + "'";
                    }
                }
            }
        }
        return layerDef;
    }


    public void getGroupLayer(HashMap hashMap, MyStringCallback myStringCallback) {
        // 添加一个字段为platform，其值为app
        hashMap.put("platform", "app");
        try {
            KLog.e(MyJsonUtils.toJSONString(hashMap));
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, hashMap, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void groupDhSpotList(final LayerFullExtent fullextentBean, final boolean isVisable, final HashMap paramsMap, final RowsItem rowsItem, final String type, final String layerid, final float opacity, final int deccimal) {
        // Only the first page of up to 1000 rows is fetched, so later spot ids never reach the
        // layer filter.
        paramsMap.put("limit", "1000");
        paramsMap.put("page", "1");
        groupSpotList(paramsMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideloading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideloading();
                KLog.d(TAG, "onResponse: " + response);
                JSONObject jsonObject = MyJsonUtils.parseObject(response);
                final JSONObject dataMap = jsonObject.getJSONObject("data");

                JSONArray array = dataMap.getJSONArray("rows");

                List<Map<String, String>> resultList = MyJsonUtils.parseObject(array.toString(), List.class);

                // With no rows the layer is never added.
                if (resultList == null || resultList.size() <= 0) {
                    return;
                }
                List<String> spotIdList = new ArrayList<>();
                for (int i = 0; i < resultList.size(); i++) {
                    spotIdList.add(resultList.get(i).get("spotid"));
                }

                // Must be set before displayDhLayerParam, which reads the view's spotIdList to
                // build the definition expression.
                getView().spotIdList = spotIdList;

                displayDhLayerParam(fullextentBean, isVisable, paramsMap, rowsItem, type, layerid, opacity, deccimal);
            }
        });
    }

    private void groupSpotList(HashMap<String, String> hashMap, MyStringCallback myStringCallback) {
        try {
            KLog.e(MyJsonUtils.toJSONString(hashMap));
            HttpManager.asyncRequest(AppConfig.Api.group_spot_list, hashMap, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void displayDhLayerParam(final LayerFullExtent fullextentBean, final boolean isVisable, final HashMap paramsMap, final RowsItem rowsItem, final String type, final String layerid, final float opacity, final int deccimal) {
        if (fullextentBean == null) return;

        HashMap hashMap = new HashMap();
        hashMap.put("name", fullextentBean.getGcj02MapServiceUrl());
        hashMap.put("weburl", fullextentBean.getGcj02MapServiceUrl());

        // Always uses sublayer 0 of the GCJ-02 map service.
        String data = fullextentBean.getGcj02MapServiceUrl() + "/0";

        ServiceFeatureTable featureTable = new ServiceFeatureTable(data);
        FeatureLayer featureLayer = new FeatureLayer(featureTable);

        String spotidfield = handleSpotId(rowsItem.getSpotidfield());
        // An empty spotIdList yields an empty expression.
        String layerDef = handleLayerDef(spotidfield, getView().spotIdList, type);
        featureLayer.setDefinitionExpression(layerDef);


        featureLayer.setId(layerid);
        featureLayer.setName(fullextentBean.getGcj02MapServiceUrl());
        featureLayer.setDescription(rowsItem.getSpotidfield());
        getView().getMapView().getMap().getOperationalLayers().add(featureLayer);
        // The layer is always shown here. isVisable only decides whether to zoom to the full
        // extent after loading.
        featureLayer.setVisible(true);

        featureLayer.addLoadStatusChangedListener(loadStatusChangedEvent -> {
            KLog.e("zm displayDhLayerParam layer loadStatusChangedEvent:"
                    + loadStatusChangedEvent.getNewLoadStatus() + " ,type:" + deccimal);
            // A deccimal of -1 skips all positioning after load.
            if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED && deccimal != -1) {
                if (LWApplication.getInstance().getCurGroupSpotBean() != null) {
                    // The Timer runs on its own thread, so the move is posted back to the UI
                    // thread after 800 ms.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            getView().getActivity().runOnUiThread(() -> {
                                moveToPolygon();
                                // The pending spot is cleared after one move, so later load events
                                // fall back to the full-extent zoom.
                                LWApplication.getInstance().setCurGroupSpotBean(null);
                            });
                        }
                    }, 800);
                } else {
                    // An opacity of -1 asks for a zoom to the layer's full extent.
                    if (isVisable && opacity == -1) {

                        String a1 = new Gson().toJson(fullextentBean.getGcj02Fullextent());
                        Geometry geometry = Geometry.fromJson(a1);
                        getView().zoomByGeometry(geometry);

                    }
                }
            } else if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.FAILED_TO_LOAD) {

                Toast.makeText(getView().getContext(), "要素服务加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
        });
    }

    public void displayDhLayer(final LayerFullExtent fullextentBean, final boolean isVisible, final Config config, final RowsItem rowsItem, final String layerid, final float opacity, final int deccimal) {
        if (fullextentBean == null) return;

        HashMap hashMap = new HashMap();
        hashMap.put("name", fullextentBean.getGcj02MapServiceUrl());
        hashMap.put("weburl", fullextentBean.getGcj02MapServiceUrl());
        Layer layer = MapHelper.getInstance().createLayerOnline(hashMap);

        layer.setId(layerid);
        layer.setName(fullextentBean.getGcj02MapServiceUrl());
        layer.setDescription(rowsItem.getSpotidfield());
        getView().getMapView().getMap().getOperationalLayers().add(layer);
        layer.setVisible(isVisible);
        // Math.abs turns the -1 zoom request into full opacity 1.0.
        layer.setOpacity(Math.abs(opacity));


        if (layer instanceof FeatureLayer) {
            getView().setSingleFeatureLayer(layer);
            getView().setSingleRowsItem(rowsItem);
            QueryBuilder<RendererBean> builder = DBUtil.getInstance().buildQueryBuilder(RendererBean.class);
            // Renderer settings are looked up by exact, case-sensitive layer id, and only the
            // first match is used.
            builder.equal(RendererBean_.layerID, layerid, QueryBuilder.StringOrder.CASE_SENSITIVE);
            Query<RendererBean> query = DBUtil.getInstance().buildQuery(RendererBean.class, builder);
            if (query != null) {
                List<RendererBean> rendererBeanList = query.find();
                // Point layers keep the service's own symbology.
                if (!rowsItem.getGeomtype().toLowerCase().equals("point")) {
                    if (rendererBeanList.size() > 0) {
                        RendererBean rendererBean = rendererBeanList.get(0);
                        int red = Color.red(rendererBean.getColor());
                        int green = Color.green(rendererBean.getColor());
                        int blue = Color.blue(rendererBean.getColor());
                        // Opacity is a 0–1 fraction, so 0.5 gives (int) 127.5 = 127. The outline
                        // keeps the stored colour with its own alpha at width 2.
                        int alpha = (int) (255 * rendererBean.getOpacity());
                        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, rendererBean.getColor(), 2);
                        SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(alpha, red, green, blue), lineSymbol);
                        SimpleRenderer renderer = new SimpleRenderer(simpleFillSymbol);
                        ((FeatureLayer) layer).setRenderer(renderer);
                        getView().setLinecolor(rendererBean.getColor());
                        getView().setOpacity(rendererBean.getOpacity());
                    }

                }

            }


        }


        layer.addLoadStatusChangedListener(loadStatusChangedEvent -> {
            KLog.e("zm displayDhLayer layer loadStatusChangedEvent:"
                    + loadStatusChangedEvent.getNewLoadStatus() + " ,type:" + deccimal);
            if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED && deccimal != -1) {

                if (LWApplication.getInstance().getCurGroupSpotBean() != null) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            getView().getActivity().runOnUiThread(() -> {
                                moveToPolygon();
                                LWApplication.getInstance().setCurGroupSpotBean(null);
                            });
                        }
                    }, 800);

                } else if (opacity == -1) {

                    String a1 = new Gson().toJson(fullextentBean.getGcj02Fullextent());
                    Geometry geometry = Geometry.fromJson(a1);
                    getView().zoomByGeometry(geometry);
                }
            }
        });
    }

    /**
     * Zooms to the spot held in LWApplication's current group spot bean. It returns quietly when
     * there is no bean or no "geom". The toast still shows when the geometry type is neither point
     * nor polygon.
     */
    final void moveToPolygon() {


        JSONObject jsonObject_struct = LWApplication.getInstance().getCurGroupSpotBean();
        if (jsonObject_struct == null) return;


        JSONObject geomMap = (JSONObject) jsonObject_struct.get("geom");
        if (geomMap == null) return;

        String geomType = (String) geomMap.get("type");

        String jsonObject = MyJsonUtils.toJSONString(jsonObject_struct);

        // The service sends the type in either case, so both spellings are accepted.
        if ("Point".equals(geomType) || "point".equals(geomType)) {
            Gson gson = new Gson();

            GroupSpotPointBean groupSpotPointBean = gson.fromJson(jsonObject, GroupSpotPointBean.class);
            moveTo(groupSpotPointBean.getGeom().getCoordinates());
        } else if ("Polygon".equals(geomType) || "polygon".equals(geomType)) {


            GroupSpotPolygonBean polygonBean = MyJsonUtils.parseObject(jsonObject, GroupSpotPolygonBean.class);
            moveTo(polygonBean.getGeom().getCoordinates());
        }

        Toast toast = Toast.makeText(getView().getContext(), "您已进入图层调绘", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.show();
    }

    /**
     * Coordinates are taken as WGS-84 with x first, shifted to GCJ-02 and projected to EPSG:4326
     * before zooming. Objects other than Double[] or List are ignored.
     */
    public void moveTo(Object object) {
        if (object instanceof Double[]) {
            Double[] coordinates = (Double[]) object;
            double[] llon = CoordinateTransformUtil.wgs84togcj02(coordinates[0], coordinates[1]);
            com.esri.arcgisruntime.geometry.Point tointPoint = (com.esri.arcgisruntime.geometry.Point) GeometryEngine.project(GenerateGeomtryUtils.getP(llon[0], llon[1]), SpatialReference.create(4326));
            getView().zoom(tointPoint, 6500);
        } else if (object instanceof List) {
            List jsonArray = (List) object;

            KLog.d(TAG, "moveToPolygon: " + jsonArray.toString());

            // For a polygon only the first vertex of the first ring is used, not the centroid.
            List listArray = (List) (((List) jsonArray.get(0)).get(0));

            // The casts need the parsed values to be Double. Integer values in the JSON would
            // throw here.
            double[] llon = CoordinateTransformUtil.wgs84togcj02((double) listArray.get(0), (double) listArray.get(1));

            Point tointPoint = (Point) GeometryEngine.project(GenerateGeomtryUtils.getP(llon[0], llon[1]), SpatialReference.create(4326));

            getView().zoom(tointPoint, 6500);
        }

    }


    public void getCenterPointandOpenDaohangpop() {
        Rect visibleMapRect = new Rect();
        getView().getMapView().getLocalVisibleRect(visibleMapRect);
        float x = visibleMapRect.width();
        float y = visibleMapRect.height();
        // The int cast happens before the division: a width of 1081 gives x = 540.
        Point point = getView().getMapView().screenToLocation(new android.graphics.Point((int) x / 2, (int) y / 2));
        Point curPoint = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        openDaohangPopWithGcj20Point(curPoint);
    }

    /**
     * Returns null when the fragment is detached or the centre cannot be mapped to a location yet.
     */
    public Point getCenterPoint() {
        Rect visibleMapRect = new Rect();
        if (getView() == null) {
            return null;
        }
        getView().getMapView().getLocalVisibleRect(visibleMapRect);
        float x = visibleMapRect.width();
        float y = visibleMapRect.height();
        Point point = getView().getMapView().screenToLocation(new android.graphics.Point((int) x / 2, (int) y / 2));
        if (point != null) {
            Point curPoint = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
            return curPoint;
        }

        return null;
    }

    public void openDaohangPopWithGcj20Point(Point point) {

        // The popup must exist before the reverse-geocode reply arrives, because popDaohang writes
        // the address into it.
        popDaoHang2(point);

        HashMap paramsMap = new HashMap();
        // The location goes out as "x,y", which is longitude before latitude.
        paramsMap.put("location", point.getX() + "," + point.getY());
        paramsMap.put("key", AppConfig.LOCATION_KEY_VALUE);

        getLocationValue(paramsMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideloading();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "onResponse: " + response);

                hideloading();
                try {
                    popDaohang(response, point);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getGcj20PointMessage(Point point, MyStringCallback myStringCallback) {
        HashMap paramsMap = new HashMap();
        paramsMap.put("location", point.getX() + "," + point.getY());
        paramsMap.put("key", AppConfig.LOCATION_KEY_VALUE);

        getLocationValue(paramsMap, myStringCallback);

    }

    public void getLocationValue(HashMap<String, String> hashMap, MyStringCallback myStringCallback) {
        try {
            KLog.e(MyJsonUtils.toJSONString(hashMap));
            HttpManager.asyncRequest(AppConfig.Api.regeo, hashMap, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void popDaohang(String response, Point point) throws JSONException {
        JSONObject jsonObject = MyJsonUtils.parseObject(response);
        // Expects the reply to hold regeocode.formatted_address. A reply without it throws rather
        // than reaching the catch for JSONException.
        String regeocode = jsonObject.getJSONObject("regeocode").getString("formatted_address");
        bottomSelectPop.setLocation(regeocode);
        bottomSelectPop.update();
    }

    boolean navigationFinished = true;

    private void popDaoHang2(Point point) {
        List<KeyValueBean> list = new ArrayList<>();
        list.add(new KeyValueBean("百度导航", "0"));
        list.add(new KeyValueBean("高德导航", "1"));
        bottomSelectPop = new NavigationSelectPop(getView().getActivity(), list, "");
        bottomSelectPop.setClickSucess(curBean -> {
            // Cleared while a launch is pending and set back to true once it is done, whether the
            // position was already known or came from the listener below.
            navigationFinished = false;

            if (((MainMap2dFragment) getView()).curPosition != null) {
                // Value "1" is the second list entry and opens AMap. Every other value opens
                // Baidu.
                if (curBean.getValue().equals("1")) {
                    Transform.newInstance().wgs84togcj02(((MainMap2dFragment) getView()).curPosition.getX(), ((MainMap2dFragment) getView()).curPosition.getY());
                    // The route arguments take latitude first, so Y is passed before X for both
                    // start and end.
                    AMapUtil.route(((MainMap2dFragment) getView()).getActivity(), ((MainMap2dFragment) getView()).curPosition.getY() + "", ((MainMap2dFragment) getView()).curPosition.getX() + "", point.getY() + "", point.getX() + "", bottomSelectPop.getLocation());
                } else {
                    // Baidu needs BD-09, so both ends are converted from GCJ-02 first.
                    Point gcj2bd = Transform.newInstance().gcj02tobd09(((MainMap2dFragment) getView()).curPosition.getX(), ((MainMap2dFragment) getView()).curPosition.getY());
                    Point gcj2bd_1 = Transform.newInstance().gcj02tobd09(point.getX(), point.getY());
                    AMapUtil.openBaiDuNavi(((MainMap2dFragment) getView()).getActivity(), gcj2bd.getX(), gcj2bd.getY(), "起点", gcj2bd_1.getX(), gcj2bd_1.getY(), bottomSelectPop.getLocation());
                }
                navigationFinished = true;
            } else {
                ((MainMap2dFragment) getView()).showToast("正在重新获取当前位置");
                ((MainMap2dFragment) getView()).toggleStartLocationNOZoom(new MainMap2dFragment.MyLocationListener() {
                    @Override
                    public void onLocationLisense(Point curPosition) {
                        Log.d(TAG, "toggleStartLocationNOZoom: 已获取到当前位置，开始导航 ");
                        // A launch only happens from here when navigationFinished is true at the
                        // moment the location arrives.
                        if (navigationFinished) {
                            if (((MainMap2dFragment) getView()).curPosition != null) {
                                if (curBean.getValue().equals("1")) {
                                    Transform.newInstance().wgs84togcj02(((MainMap2dFragment) getView()).curPosition.getX(), ((MainMap2dFragment) getView()).curPosition.getY());
                                    AMapUtil.route(((MainMap2dFragment) getView()).getActivity(), ((MainMap2dFragment) getView()).curPosition.getY() + "", ((MainMap2dFragment) getView()).curPosition.getX() + "", point.getY() + "", point.getX() + "", bottomSelectPop.getLocation());
                                } else {
                                    Point gcj2bd = Transform.newInstance().gcj02tobd09(((MainMap2dFragment) getView()).curPosition.getX(), ((MainMap2dFragment) getView()).curPosition.getY());
                                    Point gcj2bd_1 = Transform.newInstance().gcj02tobd09(point.getX(), point.getY());
                                    AMapUtil.openBaiDuNavi(((MainMap2dFragment) getView()).getActivity(), gcj2bd.getX(), gcj2bd.getY(), "起点", gcj2bd_1.getX(), gcj2bd_1.getY(), bottomSelectPop.getLocation());
                                }
                            } else if (!isLocationServiceEnabled(getView().getContext())) {
                                ((MainMap2dFragment) getView()).showToast("定位失败，请开启GPS");
                            } else {
                                ((MainMap2dFragment) getView()).showToast("位置定位失败");
                            }


                        }
                        // Reset whatever the outcome, so the next choice can start again.
                        navigationFinished = true;

                    }
                });

            }

        });


        // The popup is shown before any address is known and is updated in place when the reply
        // arrives.
        bottomSelectPop
                .setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();

    }

    public void loadPreferenceSettings() {
        //load the map settings from preferences
        Boolean rotation = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        Boolean isCrossHair = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_CROSS_HAIR, true);
        Boolean isLocation = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_LOCATION, true);


        if (getView() == null) return;
        getView().getDaohangOverley().setVisible(isLocation);
        if (isCrossHair) {
            getView().imgCrosshair.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the crosshair keeps its space in the layout.
            getView().imgCrosshair.setVisibility(View.INVISIBLE);
        }

        getView().loadMapRotationSetting();
    }


}
