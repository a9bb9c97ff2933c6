/*
 * Shows an offline tile set in a 3D ArcGIS scene. onCreate reads a HashMap from the intent extras,
 * initialBaseMap builds the scene with an online imagery base layer, and changeOnlineMap adds a
 * second online base layer and a reference layer. bindData then puts the offline tiles on top as
 * an operational layer fetched from a local HTTP address. The scene field is created first and
 * every later layer step reads it, so that order matters. zoomByGeometry and zoomWithBackcall fly
 * the camera to a target, then recover turns the view back to a north heading, while
 * LocationManager fixes are converted and kept in curPosition.
 */
package com.torlanor.yunyao.pages;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.ScreenUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupLayerPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

/***
 * 显示离线地图数据的activity
 */
public class OfflineMapShow3DActivity
        extends BaseActivity<GroupLayerPresenter>
{

    private static final String TAG = OfflineMapShow3DActivity.class.getSimpleName();

    /**
     * Filled from the layout by ButterKnife in onCreate, so it is null until bind runs.
     */
    @BindView(R.id.layer_sceneView)
    SceneView sceneView;


    @BindView(R.id.tv_offline_map_name)
    TextView tv_offline_map_name;

    @BindView(R.id.img_layermap_test)
    ImageView img_layermap_test;

    /**
     * Created in initialBaseMap, filled by changeOnlineMap and bindData, and set to null in
     * onDestroy.
     */
    private ArcGISScene scene;

    /**
     * Subdomain lists for WebTiledLayer, which fills the {subDomain} part of a URL template from
     * the list so tile requests are spread across hosts.
     */
    private List<String> tdtbaseSubDomains;

    private List<String> googleSubDomains;

    /**
     * This is the list changeOnlineMap passes to both of its layers, so initial must fill it
     * before that call.
     */
    private List<String> gdSubDomains;

    private Bundle inputParam;
    private WebTiledLayer google_ano;
    private static final int REQUEST_PERMISSION_CODE = 0;

    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private String[] permissionsO = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private LocationDisplay mLocationDisplay;
    private GraphicsOverlay daohangOverley;
    /**
     * Last converted device position, written only by updateLocation and null until a fix arrives.
     */
    private Point curPosition;
    public double mapScale;
    public Map2dViewModel map2dViewModel;

    /**
     * Creates the overlay on first use and returns the same instance afterwards, so the overlay
     * initial adds to sceneView is the one later callers draw into.
     */
    public GraphicsOverlay getDaohangOverley()
    {
        if (daohangOverley == null)
        {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
    }

    @Override
    public void onDestroy()
    {
        // Releases the scene's layers and the view's rendering resources before super.onDestroy;
        // scene is null afterwards, so nothing may use it once this has run.
        scene.getBasemap().getBaseLayers().clear();
        scene.getBasemap().getReferenceLayers().clear();
        scene = null;
        sceneView.dispose();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_show_3d);
        // Binding must come before initial, which reads sceneView and tv_offline_map_name.
        ButterKnife.bind(this);


        // The caller must pass extras holding a HashMap under "data" with String entries "name"
        // and "zip"; missing extras throw here, and a missing map or "zip" entry throws in
        // bindData.
        inputParam = getIntent().getExtras();
        mapdata = (HashMap) inputParam.get("data");

        initial();
        listenMapScale();
    }

    /**
     * Number of times initial has run; layers are built only while it is 0, so a second call adds
     * nothing.
     */
    int count = 0;

    @Override
    protected GroupLayerPresenter createPresent()
    {
        return new GroupLayerPresenter();
    }

    private HashMap mapdata;

    /***
     * 初始化
     */
    private void initial()
    {
        // Hides the attribution text the scene view would otherwise draw over the map.
        sceneView.setAttributionTextVisible(false);
        // Only the first run builds the lists and layers; count is incremented on every call.
        if (count == 0)
        {
            if (count == 0)
            {
                tdtbaseSubDomains = new ArrayList<>(8);
                tdtbaseSubDomains.add("t0");
                tdtbaseSubDomains.add("t1");
                tdtbaseSubDomains.add("t2");
                tdtbaseSubDomains.add("t3");
                tdtbaseSubDomains.add("t4");
                tdtbaseSubDomains.add("t5");
                tdtbaseSubDomains.add("t6");
                tdtbaseSubDomains.add("t7");

                googleSubDomains = new ArrayList<>(5);
                googleSubDomains.add("mt0");
                googleSubDomains.add("mt1");
                googleSubDomains.add("mt2");
                googleSubDomains.add("mt3");
                googleSubDomains.add("mt4");

                gdSubDomains = new ArrayList<>(4);
                gdSubDomains.add("wprd01");
                gdSubDomains.add("wprd02");
                gdSubDomains.add("wprd03");
                gdSubDomains.add("wprd04");
            }

            // initialBaseMap must run first because it creates scene, which changeOnlineMap and
            // bindData read.
            initialBaseMap();
            changeOnlineMap();
            // Puts the lazily created overlay into the view so graphics drawn into it appear over
            // the layers.
            this.sceneView.getGraphicsOverlays().add(getDaohangOverley());
            bindData(mapdata);
        }
        count++;
    }

    /**
     * Sets the title from the "name" entry and adds the offline tiles named by the "zip" entry; a
     * null map or a null "zip" value throws.
     */
    public void bindData(HashMap mapdata)
    {
        String url = null;
        String name = (String) mapdata.get("name");
        tv_offline_map_name.setText(name);
        String zip = (String) mapdata.get("zip");
        LWApplication.getInstance().getIpAddress();
        //截取中间文件名称
        //http://127.0.0.1:1996/image?dir=YDYE_dark&filename=13_7126_2597.png

        String substring = null;
        // The part before the extension is the tile directory, e.g. "YDYE_dark.zip" becomes
        // "YDYE_dark". A value not ending in ".zip" is used as it is.
        if (zip.endsWith(".zip"))
        {
            substring = zip.substring(0, zip.length() - 4);
        } else
        {
            substring = zip;

        }
        // Tiles are fetched over HTTP from port 1996 on the device itself, and the layer fills
        // {level}, {col} and {row} for each tile it needs.
        url = "http://127.0.0.1:1996/image?dir=" + substring + "&filename={level}_{col}_{row}.png";

        WebTiledLayer tdt_img = new WebTiledLayer(url);
        // Added as an operational layer, so it draws over the base layers of the basemap.
        scene.getOperationalLayers().add(tdt_img);
    }

    public void listenMapScale()
    {
        MapScaleChangedListener mapScaleChangedListener = new MapScaleChangedListener()
        {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent)
            {
                mapScale = sceneView.getHeight();
                LevelsUtils.getCurLevel(OfflineMapShow3DActivity.this.mapScale);
            }
        };

        ViewpointChangedListener viewpointChangedListener = new ViewpointChangedListener()
        {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent)
            {
                double source = viewpointChangedEvent.getSource().getHeight();
            }
        };
        sceneView.addViewpointChangedListener(viewpointChangedListener);
    }

    /***
     * 修改在线地图类型
     */
    private void changeOnlineMap()
    {

        tdtbaseSubDomains = new ArrayList<>(8);
        tdtbaseSubDomains.add("t0");
        tdtbaseSubDomains.add("t1");
        tdtbaseSubDomains.add("t2");
        tdtbaseSubDomains.add("t3");
        tdtbaseSubDomains.add("t4");
        tdtbaseSubDomains.add("t5");
        tdtbaseSubDomains.add("t6");
        tdtbaseSubDomains.add("t7");

        List<String> googleSubDomains = new ArrayList<>(5);
        googleSubDomains.add("mt0");
        googleSubDomains.add("mt1");
        googleSubDomains.add("mt2");
        googleSubDomains.add("mt3");
        googleSubDomains.add("mt4");

        String google_online = AppConfig.Layers.GD_IMG;
        String google_online_ano = AppConfig.Layers.GD_VEC;
        String weburl = AppConfig.Layers.GD_ANO;

        // Uses the basemap made in initialBaseMap, so scene must already exist.
        Basemap basemap = scene.getBasemap();
        // Imagery goes into the base layers and annotation into the reference layers, which the
        // scene draws above operational layers, so labels stay visible over the offline tiles.
        WebTiledLayer google_layer = new WebTiledLayer(google_online, gdSubDomains);
        google_layer.setName("gd_img");
        WebTiledLayer google_ano = new WebTiledLayer(weburl, gdSubDomains);
        google_ano.setName("gd_ano");
        basemap.getBaseLayers().add(google_layer);
        scene.getBasemap().getReferenceLayers().add(google_ano);
    }

    /***
     * 初始化底图
     */
    private void initialBaseMap()
    {
        // Starts with an empty basemap; the online imagery layer is added at the end of this
        // method once the scene exists.
        Basemap basemap = new Basemap();
        String weburl = LWApplication.getInstance().selectedBaseMapType;

        // Creates the scene that every later layer step and onDestroy rely on.
        scene = new ArcGISScene(basemap);
        sceneView.setScene(scene);
        scene.addLoadStatusChangedListener(new LoadStatusChangedListener()
        {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent)
            {
                Throwable loadError = scene.getLoadError();
                LogUtil.e("", "");
            }
        });

        // MapHelper.createLayerOnline builds the layer from this map; "%s%s" simply joins the
        // imagery URL and the key into the "weburl" entry.
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", "三维底图");

        //影像
        String url = AppConfig.Layers.TDT_IMG;
        String key = AppConfig.Layers.TDT_KEY;
        map.put("weburl", String.format(Locale.CHINA, "%s%s", url, key));

        scene.getBasemap().getBaseLayers().add(MapHelper.getInstance().createLayerOnline(map));
    }

    /**
     * Camera built by the most recent zoomWithBackcall call.
     */
    public Camera initialCamera2;

    /**
     * Treats X and Y as longitude and latitude in WGS84 with a fixed altitude of 208.2511, and
     * looks at that point from 1000 metres with heading, pitch and roll 0, which looks straight
     * down with north up.
     */
    public void zoomWithBackcall(Point mercatorPoint)
    {
        Point point = new Point(mercatorPoint.getX(), mercatorPoint.getY(), 208.2511, SpatialReference.create(4326));
        initialCamera2 = new Camera(point, 1000, 0, 0, 0);
        // The flight takes one second, and recover is posted to the UI thread once it completes.
        sceneView.setViewpointCameraAsync(initialCamera2, 1f)
                .addDoneListener(() -> runOnUiThread(() -> OfflineMapShow3DActivity.this.recover()));
    }

    /**
     * Turns the camera back to north around the ground point under the screen centre: on a 1080 by
     * 2340 screen the centre is 540, 1170, and a current heading of 30 gives a rotation of -30,
     * ending at heading 0 with pitch and roll unchanged.
     */
    public void recover()
    {
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        int screenHeight = ScreenUtil.getScreenHeight(getContext());

        int i = screenWidth / 2;
        int i1 = screenHeight / 2;
        android.graphics.Point pCenter = new android.graphics.Point(i, i1);
        // Resolves asynchronously; the done listener reads the result, and a failed lookup only
        // prints a stack trace and leaves the camera where it is.
        ListenableFuture<Point> future = sceneView.screenToLocationAsync(pCenter);
        future.addDoneListener(() -> {
            try
            {
                Point point = future.get();
                Camera camera = sceneView.getCurrentViewpointCamera();
                Camera camera1 = camera.rotateAround(point, -camera.getHeading(), 0, 0);
                // Animates to the north-facing camera over half a second.
                sceneView.setViewpointCameraAsync(camera1, 0.5F);
            } catch (ExecutionException e)
            {
                e.printStackTrace();
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        });


    }

    /**
     * Flies to the centre of the geometry's extent. Latitude in degrees never exceeds 90, so a
     * centre Y above 300 is read as Web Mercator metres and projected to WGS84: Y = 3,500,000 is
     * projected, while Y = 30.5 is used as it is.
     */
    public void zoomByGeometry(Geometry geometry)
    {
        Envelope extent = geometry.getExtent();
        Point center = extent.getCenter();
        if (center.getY() > 300)
        {
            Point point = new Point(center.getX(), center.getY(), SpatialReference.create(3857));
            center = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        }
        zoomWithBackcall(center);

    }

    /**
     * Reads the last known fix of each enabled provider in turn, and each non-null fix overwrites
     * curPosition, so the last provider in the list with a fix wins. It then asks for GPS updates
     * with 0 ms and 0 m thresholds, so every new fix calls updateLocation. Location permission
     * must already be granted, or the platform throws SecurityException.
     */
    private void startLocationByAndroid()
    {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        for (String providerName : providers)
        {

            Location lastKnownLocation = locationManager.getLastKnownLocation(providerName);
            if (lastKnownLocation != null)
            {
                Log.i(providerName + "==", String.valueOf(lastKnownLocation.getLongitude()) + "," + String.valueOf(lastKnownLocation.getLatitude()));
                updateLocation(lastKnownLocation);
            } else
            {
                Log.i(providerName + "==", "无定位信息");
            }

        }

        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener()
        {
            @Override
            public void onLocationChanged(Location location)
            {

                if (location != null)
                {
                    Log.i("GPS==", String.valueOf(location.getLongitude()) + "," + String.valueOf(location.getLatitude()));
                    updateLocation(location);
                } else
                {
                    Log.i("GPS==", "空的");
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras)
            {

                Log.i("GPS==", "GPS状态变化时触发" + status);
            }

            @Override
            public void onProviderEnabled(String provider)
            {
                Log.i("GPS==", "GPS状态变化时触发" + provider);
            }

            @Override
            public void onProviderDisabled(String provider)
            {
                Log.i("GPS==", "GPS状态变化时触发" + provider);
            }
        });
    }

    /**
     * Stores in curPosition the point Transform.wgs84togcj02 returns for the fix's longitude and
     * latitude; nothing else here is changed.
     */
    private void updateLocation(Location location)
    {
        double lon = location.getLongitude();
        double lat = location.getLatitude();

        Transform newInstance = Transform.newInstance();
        curPosition = newInstance.wgs84togcj02(lon, lat, SpatialReference.create(4326));
    }


    /**
     * Back button handler wired through OfflineMapShow3DActivity_ViewBinding; it leaves the screen
     * through NavigationUtil.pop.
     */
    @OnClick({R.id.iv_offline_map_back})
    public void onViewClicked(View view)
    {
        if (view.getId() == R.id.iv_offline_map_back)
        {
            NavigationUtil.pop((Activity) getContext());
        }
    }
}
