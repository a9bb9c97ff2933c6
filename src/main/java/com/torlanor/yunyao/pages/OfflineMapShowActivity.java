/*
 * Displays an offline tile set on an ArcGIS map. onCreate binds the views and reads the "data"
 * HashMap from the intent extras. initial() then fills the subdomain lists, creates a Web Mercator
 * map and calls bindData, which adds a tiled layer served over local HTTP and zooms to the stored
 * extent. A scale listener logs the visible extent and its area on every scale change, and the
 * location helpers write the latest fix into curPosition. onDestroy clears the basemap layers and
 * disposes the map view.
 */
package com.torlanor.yunyao.pages;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.PermissionUtils;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.WhiteBackNoRightBtnHeaderView;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupLayerPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OfflineMapShowActivity extends BaseActivity<GroupLayerPresenter> {

    private static final String TAG = OfflineMapShowActivity.class.getSimpleName();

    @BindView(R.id.layer_mapView)
    MapView mapView;
    @BindView(R.id.common_header)
    WhiteBackNoRightBtnHeaderView commonHeader;
    @BindView(R.id.mDecorView)
    View mDecorView;

    private ArcGISMap map;

    private List<String> googleSubDomains; //google里程碑需要的子域名
    private List<String> tdtbaseSubDomains; //天地图需要的子域名
    private List<String> gdSubDomains; //高德地图需要的子域名
    private WebTiledLayer google_ano;
    /**
     * Set only by startLocation, which also starts it and attaches the listener that updates
     * curPosition.
     */
    private LocationDisplay mLocationDisplay;
/**
 * The "data" extra from the intent; bindData reads its "name", "zip" and "extent" keys.
 */
private HashMap mapdata;
    /**
     * Latest position: raw from the LocationDisplay listener in startLocation, or as returned by
     * Transform in updateLocation.
     */
    private Point curPosition;

    @Override
    public void onDestroy() {
         // map is set only by initialBaseMap, which runs from onCreate, so it is non-null here;
         // layers are cleared and the map dropped before the view is disposed.
         map.getBasemap().getBaseLayers().clear();
        map.getBasemap().getReferenceLayers().clear();
        map = null;
        mapView.dispose();
        super.onDestroy();
              EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_show);
        ButterKnife.bind(this);
        setBarPadding2(getWindow().getDecorView(), this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(getContext()));
        mDecorView.setLayoutParams(layoutParams);
        // Assigns inputParam and reads "data" in one expression; getExtras() must return a bundle,
        // and mapdata must be set before initial(), because bindData reads it.
        mapdata=(HashMap) (inputParam = getIntent().getExtras()).get("data");
        initial();
        listenMapScale(); // 监听比例尺变化
    }
    /**
     * Extras bundle of the starting intent, filled in onCreate.
     */
    private Bundle inputParam;
    @Override
    protected GroupLayerPresenter createPresent() {
        return new GroupLayerPresenter();
    }

    /**
     * Counts calls to initial(); only the call made while it is 0 builds the lists, the map and
     * the data layer, so a repeat call adds no second map or tile layer.
     */
    int count=0;
    /**
     * Checked and requested by toggleStartLocation before startLocation runs.
     */
    private String[] permissions={Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_BACKGROUND_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
    private  String[] permissionsO={Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};


    /**
     * Hides the attribution text and, on the first call only, fills the subdomain lists. It then
     * creates the map before bindData, since bindData adds its layer to that map.
     */
    private void initial() {
        mapView. setAttributionTextVisible(false);
        if (count==0){
            tdtbaseSubDomains=new ArrayList<>(8);
            tdtbaseSubDomains.add("t0");
            tdtbaseSubDomains.add("t1");
            tdtbaseSubDomains.add("t2");
            tdtbaseSubDomains.add("t3");
            tdtbaseSubDomains.add("t4");
            tdtbaseSubDomains.add("t5");
            tdtbaseSubDomains.add("t6");
            tdtbaseSubDomains.add("t7");
            googleSubDomains=new ArrayList<>(5);
            googleSubDomains.add("mt0");
            googleSubDomains.add("mt1");
            googleSubDomains.add("mt2");
            googleSubDomains.add("mt3");
            googleSubDomains.add("mt4");

            gdSubDomains=new ArrayList<>(4);
            gdSubDomains.add("wprd01");
            gdSubDomains.add("wprd02");
            gdSubDomains.add("wprd03");
            gdSubDomains.add("wprd04");

            initialBaseMap();
            bindData(mapdata);
        }
        count++;
    }

    /**
     * Expects "name" and "zip" as Strings and an optional "extent" list of four Doubles in
     * EPSG:3857 (first corner x, y, then second corner x, y). A null zip fails at endsWith, and
     * Integer list entries fail the Double cast.
     */
    public void bindData(HashMap f){
        String name= (String) f.get("name");
        commonHeader.setMiddleTitle(name);
        String zip=(String)f.get("zip");

        String baseUrl = "http://127.0.0.1:1996/image?dir=";
        // 去掉 .zip 后缀作为目录名
        String basezipUrl;
        // Drops the last four characters when the name ends with ".zip", for example
        // "area1.zip" becomes "area1".
        if (zip.endsWith(".zip")){
            basezipUrl=zip.substring(0,zip.length()-4);
        }else {
            basezipUrl=zip;
        }
        // With zip "area1.zip", the URL ends in
        // "image?dir=area1&filename={level}_{col}_{row}.png". The tiled layer fills the
        // placeholders per tile, so level 12, column 3400, row 1600 requests "12_3400_1600.png".
        baseUrl=baseUrl+basezipUrl;
        baseUrl = baseUrl + "&filename={level}_{col}_{row}.png";
        WebTiledLayer    webTiledLayer = new WebTiledLayer(baseUrl);
        // initialBaseMap adds no layers, so in this flow this tile layer is the only content
        // drawn.
        map.getOperationalLayers().add(webTiledLayer);
        List zoom_extent= (List) f.get("extent");
        if (zoom_extent!=null){
            if (zoom_extent instanceof List){
                // Corners are read as Web Mercator metres and projected to WGS 84 degrees. The
                // envelope therefore carries the 4326 reference, and the viewpoint is applied
                // asynchronously.
                Point start = new Point((Double) zoom_extent.get(0), (Double) zoom_extent.get(1), SpatialReference.create(3857));
                Point end = new Point((Double) zoom_extent.get(2), (Double) zoom_extent.get(3), SpatialReference.create(3857));
                Point startChange = (Point)GeometryEngine.project(start, SpatialReference.create(4326));
                Point endChange = (Point)GeometryEngine.project(end, SpatialReference.create(4326));
                Envelope envlope=new Envelope(startChange,endChange);
                Viewpoint viewpoint = new Viewpoint(envlope);
                mapView.setViewpointAsync(viewpoint);
            }
        }
    }

    /**
     * Only logs values; nothing on the map changes.
     */
    private void listenMapScale() {
        mapView.addMapScaleChangedListener(new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                Polygon visibleArea = mapView.getVisibleArea();
                // Null until the view has drawn, so early scale events are skipped.
                if (visibleArea != null) {
                    Polygon geometry = (Polygon)GeometryEngine.project(visibleArea, SpatialReference.create(4326));
                    double mapScale = mapView.getMapScale();
                    Log.e(TAG, "mapScale: " + Double.toString(mapScale));
                    Envelope extent = geometry.getExtent();
                    Log.e(TAG, "extent: " + extent.toJson());
                    // Area is in square degrees of the projected extent. For example, a 0.1 by
                    // 0.05 degree extent gives 0.005, and at scale 5000 the logged ratio is
                    // 0.000001.
                    double area = (extent.getXMax() - extent.getXMin()) * (extent.getYMax() - extent.getYMin());
                    Log.e(TAG, "area: " + area);
                    Log.e(TAG, "系数: " + (area / mapScale));
                }
            }
        });
    }

    /**
     * 联网地图
     */
    private void changeOnlineMap() {
        // Builds the base and reference layers from the Gaode URLs in AppConfig. gdSubDomains is
        // filled only in initial(), so this method must run after it.
        tdtbaseSubDomains = new ArrayList<>(8);
        tdtbaseSubDomains.add("t0");
        tdtbaseSubDomains.add("t1");
        tdtbaseSubDomains.add("t2");
        tdtbaseSubDomains.add("t3");
        tdtbaseSubDomains.add("t4");
        tdtbaseSubDomains.add("t5");
        tdtbaseSubDomains.add("t6");
        tdtbaseSubDomains.add("t7");

        List<String> googleDomains = new ArrayList<>(5);
        googleDomains.add("mt0");
        googleDomains.add("mt1");
        googleDomains.add("mt2");
        googleDomains.add("mt3");
        googleDomains.add("mt4");

        // 高德地图
        String gd_img_url = AppConfig.Layers.GD_IMG;
        String gd_vec_url = AppConfig.Layers.GD_VEC;
        String gd_ano_url = AppConfig.Layers.GD_ANO;
        Basemap basemap = map.getBasemap();
        // Imagery goes to the base layers, and the annotation layer to the reference layers drawn
        // above it.
        WebTiledLayer gd_img_layer = new WebTiledLayer(gd_img_url, gdSubDomains);
        gd_img_layer.setName("gd_img");

        WebTiledLayer gd_annotation_layer = new WebTiledLayer(gd_ano_url, gdSubDomains);
        gd_annotation_layer.setName("gd_ano");

        basemap.getBaseLayers().add(gd_img_layer);
        map.getBasemap().getReferenceLayers().add(gd_annotation_layer);
    }


    /**
     * Creates the map in EPSG:3857 and caps zoom-in at 1:1000. The load listener only logs a load
     * error. The map is attached to the view last, once configured.
     */
    private void initialBaseMap() {
        int SPATIAL_REFERENCE_ID = 3857;
        SpatialReference sr = SpatialReference.create(SPATIAL_REFERENCE_ID);
        map = new ArcGISMap(sr);
        map.setMaxScale(1000);
        map.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException exception = map.getLoadError();
                if (exception != null){
                    LogUtil.e(TAG, exception.getMessage());
                }
            }
        });
        mapView.setMap(map);
    }

    /**
     * 缩放到某个位置并定位
     *
     * @param p
     * @param scale
     */
    public void zoom(Point p, double scale) {
        // A null point is ignored and the view stays where it is.
        if (p != null) {
            mapView.setViewpointCenterAsync(p, scale);
        }
    }

    /**
     * 缩放到某个区域
     *
     * @param geometry
     */
    public void zoomByGeometry(Geometry geometry) {
        // Passes the geometry straight to the view with no null check.
        mapView.setViewpointGeometryAsync(geometry);
    }

    /**
     * 开始位置定位
     */
    private void startLocation() {
        // Starts the display in compass-navigation pan mode, then reads the map location and
        // current location right after the asynchronous start. Later fixes arrive through the
        // listener, which stores the unconverted position in curPosition.
        mLocationDisplay = mapView.getLocationDisplay();
        mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.COMPASS_NAVIGATION);
        mLocationDisplay.startAsync();

        Point point = mLocationDisplay.getMapLocation();
        Log.e("xyh", "point: " + point.toString());
        LocationDataSource.Location location = mLocationDisplay.getLocation();
        Point position = location.getPosition();
        if (position != null) {
            Log.e("xyh", "point1: " + position.toString());
        }

        mLocationDisplay.addLocationChangedListener(new LocationDisplay.LocationChangedListener() {
            @Override
            public void onLocationChanged(LocationDisplay.LocationChangedEvent locationChangedEvent) {

                LocationDataSource.Location location = locationChangedEvent.getLocation();
                if (location != null) {
                    curPosition = location.getPosition();
                    if (curPosition != null) {
                        Log.e("xyh", "onLocationChanged: " + curPosition.toString());
                    }
                }
            }
        });
    }

    /**
     * 开始更新定位
     */
    private void toggleStartLocation() {
        // Starts location only when all three permissions are held. Otherwise it requests them
        // with request code 0 and returns without starting.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            startLocation();
        }else{
            PermissionUtils.requestPermissions(this, 0, permissions);
        }
    }

// 利用安卓原生开启定位
private static final int REQUEST_PERMISSION_CODE = 0;

    /**
     * Logs a last known location for each enabled provider, passing each non-null one to
     * updateLocation. It then registers GPS updates with minimum time 0 and minimum distance 0, so
     * every fix reaches updateLocation. The LocationManager calls need location permission at run
     * time.
     */
    private void startLocationByAndroid() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        //通过gps和网络定位获取手机的位置信息
        //获取用来定位的方法的集合
        List<String> list = locationManager.getProviders(true);

        for (String str : list) {
            //获取提供的定位信息
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                Log.i(str+"==", String.valueOf(location.getLongitude()) + "," + String.valueOf( location.getLatitude()));
                updateLocation(location);
            } else {
                Log.i(str+"==", "无定位信息");
            }
        }

        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    //不为空,显示地理位置经纬度
                    Log.i("GPS==", String.valueOf( location.getLongitude())+","+ String.valueOf(location.getLatitude()));
                    updateLocation(location);
                }else{
                    Log.i("GPS==",  "空的");
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.i( "GPS==","GPS状态变化时触发"+status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.i( "GPS==","GPS状态变化时触发"+provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.i("GPS==",  "GPS状态变化时触发"+provider);
            }
        });
    }

    /**
     * Stores in curPosition the point that Transform's wgs84togcj02 returns for the fix's
     * longitude and latitude, with a 4326 reference passed in.
     */
    private void updateLocation(Location location) {
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();

        curPosition= Transform.newInstance().wgs84togcj02(longitude,latitude,SpatialReference.create(4326));
    }



}
