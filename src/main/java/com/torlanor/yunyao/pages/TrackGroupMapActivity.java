/*
 * Shows a group's map: a Web Mercator ArcGIS map with three graphics overlays, the group's saved
 * marks drawn as pins, arrows and polygons, and the device's own position as a compass-rotated
 * icon. onCreate binds the views, registers with EventBus, builds the compass and then runs
 * initial, which asks the presenter for marks, builds the map and overlays, and starts location
 * permission handling. Location callbacks only store the converted point in curPosition. The
 * compass listener and the location button then redraw the icon from that point, using rotated
 * symbols cached on LWApplication and keyed by rounded-up azimuth. getGroupUser chains two
 * presenter requests that merge members' last known positions before drawing them.
 */
package com.torlanor.yunyao.pages;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.GPSUtils;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.events.LoactionListChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.TrackGroupMapPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * The presenter type passed to BaseActivity is created by createPresent and used through mPresent
 * for every network request and map setup step in this activity.
 */
public class TrackGroupMapActivity extends BaseActivity<TrackGroupMapPresenter> {

    private static final String TAG = TrackGroupMapActivity.class.getSimpleName();


    /**
     * Injected by ButterKnife.bind in onCreate, so it is null before that call and must not be
     * touched earlier.
     */
    @BindView(R.id.layer_mapView)
    MapView mapView;

    /**
     * Built in initialBaseMap and set to null in onDestroy after its layers are cleared, so no
     * method may use it after the activity is destroyed.
     */
    public ArcGISMap map;
    @BindView(R.id.frame)
    public FrameLayout frame;
    @BindView(R.id.btn_location)
    public ImageButton btnLocation;

    @BindView(R.id.btn_track_line)
    public ImageButton btn_track_line;

    @BindView(R.id.mark_location)
    ImageButton mark_location;

    @BindView(R.id.btn_daolulayer)
    ImageButton btnDaolulayer;

    /**
     * Read from the launching intent's extras in initial before getGroupUserMark sends it as the
     * group_id parameter.
     */
    public String groupid;

    private Bundle inputParam;

    public ArrayList userLocationList = new ArrayList();

    public String time = "";

    public ArrayList showLocation = new ArrayList();
    /**
     * Like the other two overlays, this is created lazily by its getter; onDestroy reads the field
     * directly and relies on initial having called the getter first.
     */
    private GraphicsOverlay locationOverlay;//定位的图层


    /**
     * Creates the overlay on first call and returns the same instance afterwards, so every caller
     * draws into the one overlay that initial added to the map view.
     */
    public GraphicsOverlay getLocationOverlay() {
        if (locationOverlay == null) {
            locationOverlay = new GraphicsOverlay();
        }
        return locationOverlay;
    }

    public boolean isCanOpenCamera() {
        return canOpenCamera;
    }


    public void setCanOpenCamera(boolean canOpenCamera) {
        this.canOpenCamera = canOpenCamera;
    }


    public boolean canOpenCamera;

    public GraphicsOverlay chengguoOverlay;

    /**
     * The marks overlay holds the group's pins, arrows and polygons; initial adds it hidden, and
     * the mark_location button toggles it.
     */
    public GraphicsOverlay getChengguoOverlay() {
        if (chengguoOverlay == null) {
            chengguoOverlay = new GraphicsOverlay();
        }
        return chengguoOverlay;
    }

    /**
     * Holds the single own-position graphic; drawCustomLocationIcon clears it before each add, so
     * it never holds more than that one graphic.
     */
    private GraphicsOverlay daohangOverley;//添加导航的图层

    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
    }

    public MapView getMapView() {
        return mapView;
    }

    public List<String> googleSubDomains;

    public List<String> gdSubDomains;
    public String type;

    /**
     * Must be assigned before the road-layer button is clicked, because onViewClicked calls
     * isVisible on it with no null check.
     */
    public WebTiledLayer base_ano;

    public String userid;

    public MainCalloutView mainCalloutView;
    /**
     * Written only by the polling runnable from gpsUtils.getLocation and then passed to
     * updateLocation.
     */
    Location location;
    /**
     * Counts calls to initial; the setup block there runs only while it is still zero.
     */
    int count = 0;
    /**
     * Request code that EasyPermissions matches to the annotated toggleStartLocation_server so it
     * re-runs once the permissions are granted; code 1 is used by the button-driven request.
     */
    public static final int REQUEST_PERMISSION_CODE = 0;
    public static final int REQUEST_PERMISSION_CODE_1 = 1;

    public ArcGISMapImageLayer layer;

    /**
     * Teardown order matters: layers and graphics are cleared while map is still set, and map is
     * nulled only afterwards. The overlays and compass must already exist or these calls throw
     * NullPointerException.
     */
    @Override
    public void onDestroy() {
        compass.stop();
        map.getBasemap().getBaseLayers().clear();
        map.getBasemap().getReferenceLayers().clear();
        map.getOperationalLayers().remove(layer);
        map.getOperationalLayers().clear();
        locationOverlay.getGraphics().clear();
        chengguoOverlay.getGraphics().clear();
        map = null;
        super.onDestroy();
        // Unregisters after super.onDestroy; EventBus no longer delivers LoactionListChangeEvent
        // to this instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The Q set adds background location to fine and coarse; toggleStartLocation_server and
     * toggleStartLocation pick it only when SDK_INT equals Q exactly.
     */
    public String[] permissionsQ = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private String[] permissionsO = {

            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Order matters: the layout must be set before ButterKnife.bind, bind must run before mapView
     * is used, and setupCompass must run before initial and before anything calls compass.start or
     * compass.stop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_track);
        setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);
        mapView.setAttributionTextVisible(false);
        btn_track_line.setVisibility(View.GONE);
        //注册EventBus
        EventBus.getDefault().register(this);
        setupCompass();
        initial();
        listenMapScale();

    }

    /**
     * Creates the compass but does not start it; startLocation starts and stops it, and onDestroy
     * stops it.
     */
    private void setupCompass() {
        compass = new Compass(this);

        Compass.CompassListener compassListener = getCompassListener();
        compass.setListener(compassListener);
    }

    private Compass.CompassListener getCompassListener() {
        Compass.CompassListener compassListener = new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                // UI updates only in UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adjustArrow(azimuth);
                    }
                });
            }
        };
        return compassListener;
    }

    /**
     * 接收定位列表变化的 eventbus 消息
     */
    @Subscribe(sticky = false)
    public void handleLoactionListChange(LoactionListChangeEvent event) {
        event.getValue();
    }

    /**
     * Redraws only when the heading moves by more than one degree from the last redraw, which
     * limits symbol rebuilds. Example: stored 10.0 and new 10.8 do nothing, while new 11.5 redraws
     * and stores 11.5. The first reading differs from the initial 0 by more than one unless it
     * lies within a degree of north.
     */
    private void adjustArrow(float currentAzimuth) {
        if (Math.abs(this.currentAzimuth - currentAzimuth) > 1) {
            // No bitmap is passed, so on a cache miss drawCustomLocationIcon rotates the default
            // icon by LWApplication's current azimuth, not by the value passed here. zoomTo is
            // false so the view stays still. A null curPosition makes the call return at once.
            drawCustomLocationIcon(curPosition, null, false);
            this.currentAzimuth = currentAzimuth;
        }
    }

    @Override
    protected TrackGroupMapPresenter createPresent() {
        return new TrackGroupMapPresenter();
    }

    private Point curPosition;
    private Compass compass;
    private GPSUtils gpsUtils;
    Handler handler = new Handler();
    /**
     * Heading of the last redraw, compared in adjustArrow; it starts at 0.
     */
    private float currentAzimuth;

    /**
     * Extras must include type and groupid; getExtras returning null would throw here. The mark
     * request starts before the map exists, and its answer is drawn into the lazily created marks
     * overlay either way.
     */
    private void initial() {
        mapView.setAttributionTextVisible(false);
        type = getIntent().getExtras().getString("type");
        groupid = getIntent().getExtras().getString("groupid");
        getGroupUserMark();
        if (count == 0) {
            mPresent.initialSubDomains();
            btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);


            // initialBaseMap must run before map.getBasemap is read, since it is what assigns map.
            initialBaseMap();
            getBaseMap(map.getBasemap());
            // Overlays are added in this order, so location graphics draw above marks, which draw
            // above the own-position icon.
            mapView.getGraphicsOverlays().add(getDaohangOverley());

            mapView.getGraphicsOverlays().add(getChengguoOverlay());

            mapView.getGraphicsOverlays().add(getLocationOverlay());
            // Marks start hidden; the mark_location button shows them.
            getChengguoOverlay().setVisible(false);
            mPresent.changeOnlineMap();
            toggleStartLocation_server();
            // Centers on a fixed WGS84 longitude and latitude at a fixed map scale; zoom passes
            // the second value to setViewpointCenterAsync as a scale.
            zoom(new Point(113.04368704055344, 27.6398518896398, SpatialReference.create(4326)), 3.429032E6);

        }
        count++;
    }

    /**
     * Runs two requests in sequence: the group's member structure (captain, mcaptains, users)
     * comes from the first response's data, and each member's last position comes from the second
     * response's data.rows. The loading indicator is shown here and hidden on either error or
     * after merging.
     */
    public void getGroupUser(String groupId) {
        HashMap data = new HashMap();
        data.put("id", groupId);
        HashMap trackparam = new HashMap();
        trackparam.put("groupid", groupId);
        showLoading();
        mPresent.getGroupUser(data, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // Gson parsing into Map.class yields LinkedTreeMap for JSON objects, ArrayList for
                // arrays and Double for numbers, which is why the casts below use those types.
                Gson gson = new Gson();
                Map map = gson.fromJson(response, Map.class);
                LinkedTreeMap data = (LinkedTreeMap) map.get("result");
                Boolean re = (Boolean) map.get("success");
                // A missing success key unboxes null and throws NullPointerException.
                if (re) {
                    mPresent.getUserTrack(trackparam, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            e.printStackTrace();
                            hideLoading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            Map rr = gson.fromJson(response, Map.class);
                            if ((Boolean) rr.get("success")) {
                                Map da = (Map) rr.get("data");
                                ArrayList tempList = (ArrayList) da.get("rows");
                                // map here is the first response captured from the enclosing
                                // callback, so the captain, mcaptains and users objects are that
                                // response's own maps and are edited in place.
                                LinkedTreeMap datatemp = (LinkedTreeMap) map.get("data");
                                LinkedTreeMap captains = (LinkedTreeMap) datatemp.get("captain");
                                String captainId = (String) captains.get("userid");
                                List mcaptains = (List) datatemp.get("mcaptains");
                                List users = (List) datatemp.get("users");
                                // For each track row, copies lastLocation and lastPos onto the
                                // captain and onto any mcaptain or user whose userid matches. One
                                // row can update several entries if the same userid appears in
                                // more than one list.
                                for (int i = 0; i < tempList.size(); i++) {
                                    LinkedTreeMap tem = (LinkedTreeMap) tempList.get(i);
                                    String userid = (String) tem.get("userid");
                                    String lastLocation = (String) tem.get("lastLocation");
                                    LinkedTreeMap lastPos = (LinkedTreeMap) tem.get("lastPos");
                                    // Each row's userid must be non-null, or equals throws.
                                    if (userid.equals(captainId)) {
                                        captains.put("lastLocation", lastLocation);
                                        captains.put("lastPos", lastPos);
                                    }
                                    for (int j = 0; j < mcaptains.size(); j++) {
                                        LinkedTreeMap cap = (LinkedTreeMap) mcaptains.get(j);
                                        String baseuserid = (String) cap.get("userid");
                                        if (userid.equals(baseuserid)) {
                                            cap.put("lastLocation", lastLocation);
                                            cap.put("lastPos", lastPos);
                                        }
                                    }
                                    for (int k = 0; k < users.size(); k++) {
                                        LinkedTreeMap use = (LinkedTreeMap) users.get(k);
                                        String mainuserid = (String) use.get("userid");
                                        if (userid.equals(mainuserid)) {
                                            use.put("lastLocation", lastLocation);
                                            use.put("lastPos", lastPos);
                                        }
                                    }
                                }
                                hideLoading();
                                // Keyed by fullname, so members sharing a name collapse to one
                                // entry. Insertion order is captain, then users, then mcaptains,
                                // so an mcaptain overwrites a user or captain of the same name.
                                // Example: user "Li" and mcaptain "Li" both with locations leave
                                // only the mcaptain map.
                                HashMap hashMap = new HashMap();
                                // Entries with an empty lastLocation are left out. Every entry
                                // needs a lastLocation string by now, since a missing one makes
                                // equals throw.
                                if (!((String) captains.get("lastLocation")).equals("")) {
                                    hashMap.put((String) captains.get("fullname"), captains);
                                }
                                for (int i = 0; i < users.size(); i++) {
                                    if (!((String) ((LinkedTreeMap) users.get(i)).get("lastLocation")).equals("")) {
                                        hashMap.put((String) ((LinkedTreeMap) users.get(i)).get("fullname"), users.get(i));
                                    }
                                }
                                for (int i = 0; i < mcaptains.size(); i++) {
                                    if (!((String) ((LinkedTreeMap) mcaptains.get(i)).get("lastLocation")).equals("")) {

                                        hashMap.put((String) ((LinkedTreeMap) mcaptains.get(i)).get("fullname"), mcaptains.get(i));
                                    }
                                }
                                bindUserLocation(hashMap);
                            }
                        }
                    });
                } else {
                    hideLoading();
                }
            }
        });
    }

    /**
     * Non-String keys are skipped. HashMap iteration gives no fixed order, so members are visited
     * in no particular order.
     */
    public void bindUserLocation(HashMap data) {
        Iterator<String> iter = data.keySet().iterator();
        String key;
        while (iter.hasNext()) {
            Object next = iter.next();
            if (!(next instanceof String)) {
                continue;
            }
            key = (String) next;
            drawLocation((Map) data.get(key));
        }
    }

    /**
     * Chooses the marker image from the member map: a Base64 img field is decoded into a bitmap,
     * otherwise the shared group_user drawable is used.
     */
    public void drawLocation(Map point) {
        String img;
        if (point.containsKey("img")) {
            img = (String) point.get("img");
            byte[] bytes = Base64.decode(img, Base64.DEFAULT);//解码
            // decodeByteArray returns null for bytes that are not a decodable image.
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), bmp);
            PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(bmpDraw);
        } else {
            Resources res = getResources();
            BitmapDrawable bmpDraw = (BitmapDrawable) res.getDrawable(R.drawable.group_user);
            PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(bmpDraw);
        }
    }

    /**
     * Draws one closed area into the marks overlay as a translucent filled polygon with a solid
     * outline, plus a pin at the polygon's extent center.
     */
    public void showPolygonMark(PointCollection pointCollection) {

        Resources res1 = this.getResources();
        BitmapDrawable bmpDraw = (BitmapDrawable) res1.getDrawable(R.drawable.point_img);
        PictureMarkerSymbol picSymbol = new PictureMarkerSymbol(bmpDraw);
        // Shifts the pin 25 on the y axis so it sits offset from the point it marks, matching the
        // pins in handleGroupUserMark.
        picSymbol.setOffsetY(25);

        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2B8CEE, 6);

        // Same ARGB color as the outline but with alpha 0x33 instead of 0xFF, so the fill is
        // mostly transparent and the map shows through.
        SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, lineSymbol);

        Polygon polygon = new Polygon(pointCollection);

        // The center of the bounding envelope, not the area's centroid; for a concave or L-shaped
        // area it can fall outside the polygon.
        Point point = polygon.getExtent().getCenter();

        Graphic polygonGraphic = new Graphic(polygon, simpleFillSymbol);

        Graphic picGraphic = new Graphic(point, picSymbol);
        getChengguoOverlay().getGraphics().add(polygonGraphic);
        getChengguoOverlay().getGraphics().add(picGraphic);
    }

    /**
     * 获取标记
     */
    public void getGroupUserMark() {
        // Requests the group's marks with group_id and achieve "0"; errors are only printed, and a
        // response without success true draws nothing.
        HashMap data = new HashMap();
        data.put("group_id", groupid);
        data.put("achieve", "0");
        mPresent.getGrouoUserMark(data, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                Map map = gson.fromJson(response, Map.class);
                Boolean re = (Boolean) map.get("success");
                if (re) {
                    ArrayList list = (ArrayList) map.get("data");
                    handleGroupUserMark(list);
                }
            }
        });
    }

    /**
     * Each list entry needs description.geoSourceData.type. A "point" entry is drawn as a
     * direction arrow plus a pin at x, y. Any other type is read as rings of [x, y] pairs, and
     * each ring becomes its own polygon. Every coordinate is taken as WGS84 (4326).
     */
    private void handleGroupUserMark(ArrayList<LinkedTreeMap> list) {
        if (list != null && list.size() > 0) {
            Resources res1 = this.getResources();
            BitmapDrawable bmpDraw = (BitmapDrawable) res1.getDrawable(R.drawable.point_img);
            // One pin symbol is shared by every mark in the list; each point mark gets its own arrow symbol.
            PictureMarkerSymbol picSymbol = new PictureMarkerSymbol(bmpDraw);

            BitmapDrawable bmpDrawOrientation = (BitmapDrawable) res1.getDrawable(R.drawable.direction);
            PictureMarkerSymbol picSymbolOrientation = new PictureMarkerSymbol(bmpDrawOrientation);
            picSymbolOrientation.setHeight(24);
            picSymbolOrientation.setWidth(24);
            for (int i = 0; i < list.size(); i++) {
                LinkedTreeMap temMarkLocation = list.get(i);
                LinkedTreeMap descriptionLocation = (LinkedTreeMap) temMarkLocation.get("description");
                LinkedTreeMap geoSourceData = (LinkedTreeMap) descriptionLocation.get("geoSourceData");
                String type = (String) geoSourceData.get("type");
                picSymbol.setOffsetY(25);
                if (type.equals("point")) {
                    // orientation must be present as a JSON number, since Gson gives Double and a
                    // missing value throws on floatValue. The arrow's angle comes from the value
                    // as received.
                    Double orientation = (Double) descriptionLocation.get("orientation");
                    Float angle = orientation.floatValue();
                    if (orientation < 0) {
                        orientation = orientation + 360;
                    }
                    // Each point mark gets its own arrow symbol instance with its own angle.
                    picSymbolOrientation = new PictureMarkerSymbol(bmpDrawOrientation);
                    picSymbolOrientation.setHeight(24);
                    picSymbolOrientation.setWidth(24);
                    picSymbolOrientation.setAngle(angle);
                    Double x = (Double) geoSourceData.get("x");
                    Double y = (Double) geoSourceData.get("y");

                    Point polygon = new Point(x, y, SpatialReference.create(4326));
                    Graphic orientationGraphic = new Graphic(polygon, picSymbolOrientation);
                    Graphic picGraphic = new Graphic(polygon,  picSymbol);

                    // The arrow is added before the pin, so the pin draws on top where they
                    // overlap.
                    getChengguoOverlay().getGraphics().add(orientationGraphic);
                    getChengguoOverlay().getGraphics().add(picGraphic);
                } else {
                    // Example: rings [[[1,2],[3,2],[3,4]]] holds one ring of three points, so one
                    // polygon with those three vertices and one pin is drawn.
                    ArrayList rings = (ArrayList) geoSourceData.get("rings");
                    for (int j = 0; j < rings.size(); j++) {
                        ArrayList rings_temp = (ArrayList) rings.get(j);
                        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                        for (int k = 0; k < rings_temp.size(); k++) {
                            // Each vertex must be a list whose first two items are numbers; extra
                            // items such as a z value are ignored.
                            ArrayList rings1_temp = (ArrayList) rings_temp.get(k);
                            Double x = (Double) rings1_temp.get(0);
                            Double y = (Double) rings1_temp.get(1);
                            pointCollection.add(new Point(x, y, SpatialReference.create(4326)));
                        }
                        showPolygonMark(pointCollection);
                    }
                }
            }
        }
    }

    /**
     * Logs, on every scale change, the visible area's WGS84 envelope, its size in square degrees
     * and that size divided by the map scale; nothing is drawn or stored. getVisibleArea can be
     * null before the view is ready, and that case is skipped.
     */
    private void listenMapScale() {
        MapScaleChangedListener mapScaleChangedListener = event -> {
            Polygon geometryFu = mapView.getVisibleArea();
            if (geometryFu != null) {
                Geometry newGeometry = GeometryEngine.project(geometryFu, SpatialReference.create(4326));
                Polygon geometry = (Polygon) newGeometry;
                double mapScale = mapView.getMapScale();
                Log.e(TAG, "mapScale: " + mapScale);
                Envelope envelope = geometry.getExtent();
                Log.e(TAG, "extent: " + envelope.toJson());
                // Width times height of the envelope in degrees. Example: an envelope 2 degrees
                // wide and 1 high gives 2.0, and at scale 1000000 the logged ratio is 0.000002.
                double area = (envelope.getXMax() - envelope.getXMin()) * (envelope.getYMax() - envelope.getYMin());
                Log.e(TAG, "area: " + area);
                Log.e(TAG, "系数: " + area / mapScale);

            }
        };

        mapView.addMapScaleChangedListener(mapScaleChangedListener);
    }

    private void initialBaseMap() {

        // Web Mercator (3857) is the map's spatial reference; point data in 4326 is drawn on it.
        map = new ArcGISMap(SpatialReference.create(3857));

        // set the max zoom level
        map.setMaxScale(1000);

        // Set an event listener for when the map has been loaded
        map.addDoneLoadingListener(() -> {
            // Load failures are only logged; the map view is set either way.
            if (map.getLoadError() != null) {
                // handle the error encountered loading the map
                ArcGISRuntimeException error = map.getLoadError();
                LogUtil.e(TAG, error.getMessage());
            }
        });
        mapView.setMap(map);
        mPresent.intMapViewTouchListener();
    }

    /**
     * EasyPermissions calls this again after every permission in the request is granted under code
     * 0, so the granted branch then runs without another click.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    public void toggleStartLocation_server() {
        String[] requestPermissions = permissionsO;

        // On Android Q, background location is a separate permission that can be asked for with
        // the others; later versions reject that combined request.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            requestPermissions = permissionsQ;
        }

        // With the permissions held, it checks the location setting and starts GpsNewUtils
        // updates. Otherwise it shows the rationale dialog and requests them.
        if (EasyPermissions.hasPermissions(getContext(), requestPermissions)) {

            // 已获得定位权限，开始定位
            isLocationEnabled(getContext());
            requestLocation();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE,
                            requestPermissions)
                            .setRationale(R.string.request_location)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
        }
    }

    /**
     * Each fix from GpsNewUtils is handed to the UI thread before updateLocation writes
     * curPosition, which adjustArrow and startLocation read there.
     */
    private void requestLocation() {
        GpsNewUtils gpsNewUtils = new GpsNewUtils();
        gpsNewUtils.setOnLocationListner(new GpsNewUtils.OnLocationListner() {
            @Override
            public void sendLocation(Location location1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLocation(location1);
                    }
                });
            }
        });
        gpsNewUtils.getLocation(this, 5000);
    }

    /**
     * Polls gpsUtils every 5000 ms by re-posting itself on handler after each run, so it keeps
     * repeating once started. gpsUtils.getLocation must return a non-null Location, or
     * updateLocation throws when it reads the longitude.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            location = gpsUtils.getLocation();
            if (getContext() != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLocation(location);
                    }
                });
            }

            handler.postDelayed(this, 5000);
        }
    };

    /**
     * The null check means polling starts on the first call only; later calls find gpsUtils set
     * and do nothing.
     */
    private void getGpsLocation() {
        if (gpsUtils == null) {
            gpsUtils = new GPSUtils(TrackGroupMapActivity.this);
            handler.postDelayed(runnable, 0);
        }
    }

    /**
     * A null point is ignored. The second argument is a map scale, where a smaller value shows
     * more detail.
     */
    public void zoom(Point location, double zoomLevel) {

        if (location != null) {
            mapView.setViewpointCenterAsync(location, zoomLevel);
        }
    }

    public void zoomByGeometry(Geometry geometry) {
        mapView.setViewpointGeometryAsync(geometry);
    }

    /**
     * Tracks whether own-position display is on; startLocation flips it on every call.
     */
    boolean opnLocation = false;

    public void startLocation() {

        // The assignment flips the flag and the if tests the new value. The first call turns
        // display on, draws the icon, zooms to it and starts the compass. The next call greys the
        // button and stops the compass, but leaves the last icon on the map.
        if (opnLocation = !opnLocation) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);

            // Passing an unrotated bitmap only matters on a cache miss. On a hit the cached
            // rotated symbol is drawn instead. With no position yet nothing is drawn, but the
            // compass still starts.
            drawCustomLocationIcon(curPosition, bitmap, true);
            btnLocation.setBackgroundResource(R.drawable.shape_black_round);
            compass.start();
        } else {
            btnLocation.setBackgroundResource(R.drawable.shape_gray_round);
            compass.stop();
        }
    }

    /**
     * On a cache hit the graphic is replaced at once. On a miss a new symbol is built and the
     * graphic is replaced only when that symbol finishes loading. Either way the own-position
     * overlay ends with just this one graphic.
     */
    private void drawCustomLocationIcon(Point location, Bitmap locationBitmap, boolean zoomTo) {
        if (location == null) {
            return;
        }

        LruCache<String, PictureMarkerSymbol> compass_cache = LWApplication.getInstance().getCurCompassSymbol();
        // Math.ceil returns a double, so keys look like "13.0". Example: azimuth 12.3 gives
        // "13.0", so every heading above 12 up to 13 shares one cached symbol.
        String degreeInt = "" + Math.ceil(LWApplication.getInstance().getCurrentAzimuth());
        PictureMarkerSymbol pictureMarkerSymbol = compass_cache.get(degreeInt);
        // The point is projected to WGS84 before drawing, so callers may pass any spatial
        // reference.
        Point projectedCenter = (Point) GeometryEngine.project(location, SpatialReference.create(4326));
        if (pictureMarkerSymbol != null) {
            List<Symbol> list = new ArrayList<>(); // Creating a list of symbols in a composite symbol
            list.add(pictureMarkerSymbol); // First symbol - point symbol
            CompositeSymbol symbol = new CompositeSymbol(list);
            Graphic graphic = new Graphic(projectedCenter, symbol);
            graphic.setVisible(true);
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(graphic);
            if (zoomTo) {
                // If the map already shows at least as much detail as SEARCH_PROJECT_ZOOM_LEVEL,
                // only the center moves and the current scale is kept. Otherwise it zooms in to
                // that scale.
                if (mapView.getMapScale() <= AppConfig.SEARCH_PROJECT_ZOOM_LEVEL) {
                    zoom(projectedCenter, mapView.getMapScale());
                } else {
                    zoom(projectedCenter, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                }
            }
            return;
        }

        // Only symbols built from the rotated default icon are cached, so a bitmap passed by the
        // caller never ends up in the shared cache under an azimuth key.
        boolean rotatedBitmap = locationBitmap == null;
        if (locationBitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outHeight = 96;
            options.outWidth = 96;
            // Rotates the decoded default icon by LWApplication's current azimuth, the same value
            // used for the cache key.
            locationBitmap = BitmapUtil.rotateBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_custom_daohang_wp, options), LWApplication.getInstance().getCurrentAzimuth());
        }
        final Bitmap finalLocationBitmap = locationBitmap;
        BitmapDrawable bmpDraw = new BitmapDrawable(getResources(), finalLocationBitmap);
        PictureMarkerSymbol pictureMarkerSymbol1 = new PictureMarkerSymbol(bmpDraw);
        pictureMarkerSymbol1.loadAsync();
        // A rotated symbol goes into the shared cache before it has finished loading. A later call that
        // hits the cache uses it at once, while this call waits for the done-loading listener
        // below.
        if (rotatedBitmap) {
            LWApplication.getInstance().getCurCompassSymbol().put(degreeInt, pictureMarkerSymbol1);
        }

        final PictureMarkerSymbol finalPictureMarkerSymbol = pictureMarkerSymbol1;
        // The done-loading callback is not guaranteed to run on the UI thread, so the overlay
        // update and zoom are posted there.
        finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Symbol> list = new ArrayList<>(); // Creating a list of symbols in a composite symbol
                        list.add(finalPictureMarkerSymbol); // First symbol - point symbol
                        CompositeSymbol symbol = new CompositeSymbol(list);
                        Graphic graphic = new Graphic(projectedCenter, symbol);
                        graphic.setVisible(true);
                        getDaohangOverley().getGraphics().clear();
                        getDaohangOverley().getGraphics().add(graphic);

                        if (zoomTo) {
                            if (mapView.getMapScale() <= AppConfig.SEARCH_PROJECT_ZOOM_LEVEL) {
                                zoom(projectedCenter, mapView.getMapScale());
                            } else {
                                zoom(projectedCenter, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                            }
                        }
                    }
                });
            }
        });

    }

    private void toggleStartLocation() {
        String[] requestPermissions = permissionsO;

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            requestPermissions = permissionsQ;
        }

        if (EasyPermissions.hasPermissions(getContext(), requestPermissions)) {

            // 已获得定位权限，开始定位
            isLocationEnabled(getContext());
            startLocation();
        } else {
            isLocationEnabled(getContext());
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE_1,
                            requestPermissions)
                            .setRationale(R.string.request_location)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
        }
    }

    /**
     * Returns whether the device location setting is on. From KitKat it reads LOCATION_MODE and
     * returns false if that setting is missing. Earlier versions count any non-empty
     * allowed-providers string as on.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(
                        context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Pushes the last known network fix once for each enabled provider, then listens to the "gps"
     * provider with zero minimum time and distance, so every GPS fix reaches updateLocation. The
     * provider name from the loop only labels the log line.
     */
    private void startLocationByAndroid() {
        // 获取 LocationManager 服务
        LocationManager locationManager = (LocationManager) getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        List<String> list = locationManager.getProviders(true);
        for (final String item : list) {
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                Log.i(item + "==", String.valueOf(location.getLongitude()) + "," + String.valueOf(location.getLatitude()));
                updateLocation(location);
            } else {
                Log.i(item + "==", "无定位信息");
            }
        }

        // requestLocationUpdates throws SecurityException if location permission is not held, so
        // callers must check it first.
        locationManager.requestLocationUpdates("gps", 0, 0, new LocationListener() {

            @Override
            public void onLocationChanged(Location loc) {
                if (loc != null) {
                    Log.i("GPS" + "==", String.valueOf(loc.getLongitude()) + "," + String.valueOf(loc.getLatitude()));
                    updateLocation(loc);
                } else {
                    Log.i("GPS" + "==", "空的");
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.i("GPS" + "==", "GPS状态变化时触发" + status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.i("GPS" + "==", "GPS状态变化时触发" + provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.i("GPS" + "==", "GPS状态变化时触发" + provider);
            }
        });
    }

    /**
     * Only stores the converted point; the icon moves on the next compass redraw or location
     * toggle, not here. A null location throws on getLongitude.
     */
    private void updateLocation(Location location) {
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();

        // Longitude and latitude go to Transform.wgs84togcj02 with a WGS84 reference, and its
        // result becomes the point every own-position draw uses.
        curPosition = Transform.newInstance().wgs84togcj02(longitude, latitude, SpatialReference.create(4326));
    }

    @OnClick({R.id.iv_layermap_back, R.id.btn_location, R.id.btn_daolulayer
            , R.id.mark_location})
    public void onViewClicked(View view) {
        // Each toggle button's background shows its state: gray means the item is shown and black
        // means it is hidden, for marks and for the road layer.
        switch (view.getId()) {
            case R.id.iv_layermap_back:
                NavigationUtil.pop((Activity) getContext());
                break;
            case R.id.btn_location:
                toggleStartLocation();
                break;
            case R.id.mark_location:

                // Flips marks visibility and then reads it back, so the background matches the new
                // state.
                getChengguoOverlay().setVisible(!getChengguoOverlay().isVisible());
                if (getChengguoOverlay().isVisible()) {
                    mark_location.setBackgroundResource(R.drawable.shape_gray_round);
                } else {
                    mark_location.setBackgroundResource(R.drawable.shape_black_round);
                }
                break;


            case R.id.btn_daolulayer:
                // base_ano starts with a gray button set in initial; each click flips the layer
                // and sets the matching background.
                base_ano.setVisible(!base_ano.isVisible());
                if (base_ano.isVisible()) {
                    btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
                } else {
                    btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
                }
                break;
            default:
        }
    }
}
