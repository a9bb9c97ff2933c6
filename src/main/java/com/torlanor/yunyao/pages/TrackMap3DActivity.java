/*
 * Shows tracks, group members' last positions and marked items on a 3D scene, plus the device's
 * own position as an icon that turns with the compass. onCreate binds the views, registers for
 * EventBus events and creates the compass. It then calls initial, which builds the base map,
 * stacks four graphics overlays and picks one of three modes from the intent's "type" extra: a
 * passed list of items, one member's track, or a whole group's members and items. Replies arrive
 * through presenter callbacks and are drawn into the location overlay or the marked-item overlay,
 * and each marked item also adds a point to juheGeoPoints. Each viewpoint change recomputes
 * mapScale and, by scale band, either regroups those points into counted cluster markers on a
 * background thread or shows the single markers; juheLock keeps that regrouping apart from the
 * thread that redraws items.
 */
package com.torlanor.yunyao.pages;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.GPSUtils;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.ScreenUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.events.CenterAndScale3DEvent;
import com.torlanor.yunyao.model.events.LoactionListChangeEvent;
import com.torlanor.yunyao.model.events.SendExtendEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dState;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.TrackMap3DPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * The inherited mPresent, built by createPresent, carries out the network requests, sub-domain
 * setup and point grouping that the methods below hand off to it.
 */
public class TrackMap3DActivity extends BaseActivity<TrackMap3DPresenter> {
    private static final String TAG = TrackMap3DActivity.class.getSimpleName();
    public static final int REQUEST_PERMISSION_CODE = 0;
    public static final int REQUEST_PERMISSION_CODE_1 = 1;
    @BindView(R.id.layer_sceneView)
    public SceneView sceneView;
    @BindView(R.id.frame)
    public FrameLayout frame;

    @BindView(R.id.btn_daolulayer)
    ImageButton btnDaolulayer;
    @BindView(R.id.btn_location)
    public ImageButton btnLocation;

    @BindView(R.id.btn_track_line)
    public ImageButton btn_track_line;

    @BindView(R.id.common_header)
    WhiteBackBtnCommonHeaderView commonHeader;
    @BindView(R.id.mDecorView)
    View mDecorView;
    @BindView(R.id.mark_location)
    ImageButton mark_location;
    /**
     * groupid comes from the extras in every mode except "user_track", and showChengguoPop reuses
     * it to fetch the marked items again after a delete; userid is read only in "groupuser_track".
     */
    public String groupid;
    public String userid;

    public WebTiledLayer base_ano;
    public List<String> googleSubDomains;
    public List<String> gdSubDomains;
    public Map2dViewModel map2dViewModel;
    public ArcGISMap map;
    public ArcGISMapImageLayer layer;
    /**
     * Raw location rows from the application or an event. handleLoactionListChange accepts a new
     * list only while this one is empty, so the first non-empty list that arrives is the one kept.
     */
    public ArrayList userLocationList = new ArrayList();
    public ArcGISScene scene;
    /**
     * Last target scale read by the viewpoint listener. It stays 0 until the first viewpoint
     * change, so pressing mark_location before that treats the view as below 20872 and shows
     * single markers.
     */
    public double mapScale;

    /**
     * Set by handleLoaction to the first item's createdAt; handleLocotionList keeps only rows from
     * the same day and within ten minutes of it. While it is empty, splitting on "T" yields one
     * part and nothing is drawn.
     */
    public String time = "";
    public ArrayList showLocation = new ArrayList();
    /**
     * Holds the last camera built by zoomWithBackcall; the camera that recover flies to afterwards
     * is not stored here.
     */
    public Camera initialCamera2;
    public MainCalloutView mainCalloutView;
    public GraphicsOverlay chengguoOverlay;
    /**
     * Created on first use, so initial and every later caller share one instance. It holds the
     * marked-item arrows, icons and polygons, and stays hidden unless mark_location is selected
     * and the scale is below 20872.
     */
    public GraphicsOverlay getChengguoOverlay() {
        if (chengguoOverlay == null) {
            chengguoOverlay = new GraphicsOverlay();
        }
        return chengguoOverlay;
    }
    private GraphicsOverlay locationOverlay;
    /**
     * Holds the member markers with name labels and the track lines with start and end icons;
     * btn_track_line flips its visibility as a whole.
     */
    public GraphicsOverlay getLocationOverlay() {
        if (locationOverlay == null) {
            locationOverlay = new GraphicsOverlay();
        }
        return locationOverlay;
    }

    public GraphicsOverlay juheOverlay;
    /**
     * Holds the counted cluster markers that displayJuheoverlay rebuilds; it is shown instead of
     * the marked-item overlay while mark_location is selected and the scale is at or above 20872.
     */
    public GraphicsOverlay getJuheOverlay() {
        if (juheOverlay == null) {
            juheOverlay = new GraphicsOverlay();
        }
        return juheOverlay;
    }

    private GraphicsOverlay daohangOverley;

    /**
     * Holds at most one graphic, the device icon, because drawCustomLocationIcon clears it before
     * every add.
     */
    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
    }

    Location location;
    private GPSUtils gpsUtils;
    private Response response;


    public SceneView getSceneView() {
        return sceneView;
    }

    public boolean canOpenCamera;

    /**
     * Answers a SendExtendEvent with the current camera. The reply is posted sticky, so a
     * subscriber that registers later still receives the last camera sent.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void getCurExtend(SendExtendEvent event) {
        Camera currentViewpointCamera = sceneView.getCurrentViewpointCamera();
        EventBus.getDefault().postSticky(new CenterAndScale3DEvent(currentViewpointCamera));
    }

    @Override
    public void onDestroy() {
        scene.getBasemap().getBaseLayers().clear();
        scene.getBasemap().getReferenceLayers().clear();
        scene.getOperationalLayers().remove(layer);
        scene.getOperationalLayers().clear();
        locationOverlay.getGraphics().clear();
        chengguoOverlay.getGraphics().clear();
        map = null;
        if (opnLocation) {
            compass.stop();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before anything that touches sceneView or the buttons.
        // EventBus is registered before initial so that events posted while the data loads are
        // delivered.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_track_3d);
        ButterKnife.bind(this);
        setBarPadding2(getWindow().getDecorView(), this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(getContext()));
        mDecorView.setLayoutParams(layoutParams);
        sceneView.setAttributionTextVisible(false);
        EventBus.getDefault().register(this);
        setupCompass();
        initial();
        map2dViewModel = ViewModelProviders.of(this, new ViewModelFactory()).get(Map2dViewModel.class);
        // Any state carrying a non-null sendExtend goes through the same path as a
        // SendExtendEvent, so the current camera is posted as a sticky event.
        map2dViewModel.getState().observe(this, new Observer<Map2dState>() {
            @Override
            public void onChanged(Map2dState map2dState) {
                if (map2dState.getSendExtend() != null) {
                    getCurExtend(new SendExtendEvent(0));
                }
            }
        });
        // Registered after initial, so the first panduanJuhe call already sees the overlays that
        // initial added.
        listenMapScale();
    }

    Handler handler = new Handler();
    private Compass compass;
    private Point curPosition;
    /**
     * Azimuth at which the arrow was last redrawn; adjustArrow compares each new reading against
     * it.
     */
    private float currentAzimuth;

    /**
     * Only creates the compass and attaches the listener; startLocation starts and stops it, so no
     * readings arrive before the location button turns tracking on.
     */
    private void setupCompass() {
        compass = new Compass(this);
        Compass.CompassListener compassListener = getCompassListener();
        compass.setListener(compassListener);
    }
    private Compass.CompassListener getCompassListener() {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so adjustArrow and its overlay changes always run on the UI thread.
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adjustArrow(azimuth);
                    }
                });
            }
        };
    }

    /**
     * The scale listener is never added to the view on its own. The viewpoint listener calls it
     * directly with a null event, which it never reads, so every camera move refreshes mapScale
     * and re-runs panduanJuhe.
     */
    public void listenMapScale() {
        MapScaleChangedListener mapScaleChangedListener = new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                // The current viewpoint's target scale is stored as mapScale, and panduanJuhe's
                // bands compare against this value.
                mapScale = sceneView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetScale();
                // curLevel is only logged; no decision below depends on it.
                int curLevel = LevelsUtils.getCurLevel(mapScale);
                Log.e(TAG, "mapScale: " + Double
                        .toString(mapScale));
                Log.e(TAG, "curLevel: " + Double
                        .toString(curLevel));

                panduanJuhe();
            }
        };
        // Reads the height of the view that sent the event only for logging, then hands off to the
        // scale listener.
        ViewpointChangedListener listener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                SceneView source = (SceneView) viewpointChangedEvent.getSource();
                int height = source.getHeight();
                Log.e(TAG, "height: " + height);
                mapScaleChangedListener.mapScaleChanged(null);
            }
        };
        sceneView.addViewpointChangedListener(listener);
    }

    /**
     * Chooses clustering by scale band and redraws only when the band changes, with cur_juhe_level
     * remembering the last band. For example, moving from 600000 to 550000 stays in the band
     * between 513650 and 1222317, so the second call sees level 0 already set and does nothing.
     * Nothing happens while the marked-item overlay is empty, so no clustering runs before items
     * are drawn.
     */
    public void panduanJuhe() {
        if (getChengguoOverlay().getGraphics().size() == 0) {
            return;
        }

        // Both bands above 1222317 pass 2 and store -3, so moving between them causes no redraw.
        if (mapScale > 2222317) {
            if (cur_juhe_level != -3) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
            }
        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (cur_juhe_level != -3) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
            }
        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (cur_juhe_level != 0) {
                displayJuheoverlay(4);
                cur_juhe_level = 0;
            }
        } else if (mapScale < 513650 && mapScale > 104296) {
            if (cur_juhe_level != 1) {
                displayJuheoverlay(5);
                cur_juhe_level = 1;
            }
        } else if (mapScale < 104296 && mapScale > 72343) {
            if (cur_juhe_level != 2) {
                displayJuheoverlay(6);
                cur_juhe_level = 2;
            }
        } else if (mapScale < 72343 && mapScale > 20872) {
            if (cur_juhe_level != 3) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
            }
        } else if (mapScale < 20872) {
            if (cur_juhe_level != 4) {
                if (mark_location.isSelected()) {
                    getJuheOverlay().setVisible(false);
                    getChengguoOverlay().setVisible(true);
                }
                cur_juhe_level = 4;
            }
        }
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n"
                + " mapScale: " + mapScale);
    }

    /**
     * Starts at -1, which matches no band, so the first call that reaches a band always acts.
     */
    int cur_juhe_level = -1;

    /**
     * Clusters juheGeoPoints with the band's parameter and draws one counted marker per group. The
     * overlay swap happens at once on the calling thread, while the grouping runs on a new thread.
     * When mark_location is not selected the clusters are still rebuilt but both overlays keep
     * their visibility.
     */
    public void displayJuheoverlay(int ied) {
        if (mark_location.isSelected()) {
            getChengguoOverlay().setVisible(false);
            getJuheOverlay().setVisible(true);
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Holding juheLock keeps drawChengguoOverlay's thread from appending to
                // juheGeoPoints while this thread reads and groups them.
                synchronized (juheLock) {
                String s = new Gson().toJson(juheGeoPoints);
                Log.e(TAG, "juheGeoPoints: " + s);
                // With no points the thread returns before clearing old clusters or calling
                // hideLoading.
                if (juheGeoPoints == null || juheGeoPoints.size() == 0) {
                    return;
                }
                // The clear is queued on the UI thread before any marker is built, and the markers
                // are added later from symbol load callbacks that also post to the UI thread, so
                // the old markers go first.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();
                    }
                });


                // The presenter splits the points into groups using ied, the value chosen by the
                // band in panduanJuhe; each group becomes one marker whose label is the group
                // size.
                List<List<GeoPoint>> group = mPresent
                        .handleGeopoints(juheGeoPoints, ied);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });

                if (group.size() > 0) {
                    for (int i = 0; i < group.size(); i++) {
                        List<GeoPoint> geoPointList = group.get(i);
                        if (geoPointList.size() > 0) {
                            // A one-point group is drawn at its own coordinates with the count 1.
                            if (geoPointList.size() == 1) {
                                GeoPoint geoPoint = geoPointList.get(0);
                                int count = geoPointList.size();
                                drawJuheoverlayGraphics(geoPoint, count);
                            } else {
                                ArrayList<Point> points = new ArrayList<>();
                                for (int j = 0; j < geoPointList.size(); j++) {
                                    GeoPoint geoPoint = geoPointList.get(j);
                                    Point point = new Point(geoPoint.x, geoPoint.y);
                                    points.add(point);
                                }
                                // A larger group is drawn at the centre of its points' bounding
                                // box. For example, (0,0), (4,2) and (2,6) span x 0 to 4 and y 0
                                // to 6, giving a marker at (2,3) labelled 3.
                                Multipoint multipoint = new Multipoint(points);
                                Envelope extent = multipoint.getExtent();
                                Point center = extent.getCenter();
                                int count = geoPointList.size();
                                GeoPoint geoPoint = new GeoPoint(center.getX(), center.getY());
                                drawJuheoverlayGraphics(geoPoint, count);
                            }
                        }
                    }
                }
                }
            }
        });
        thread.start();
    }

    /**
     * Turns an inflated callout view into a picture symbol showing count and adds it to the
     * cluster overlay once the symbol has loaded. The graphic carries an empty attribute map, so
     * it holds no item data.
     */
    private void drawJuheoverlayGraphics(GeoPoint geoPoint, int count) {
        Point point = new Point(geoPoint.x, geoPoint.y);
        Point center = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        View view = View.inflate(getContext(), R.layout.apartment_location_callout, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        TextView tvLocationCalloutName = view.findViewById(R.id.tv_location_callout_name);
        tvLocationCalloutName.setText("" + count);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvLocationCalloutName.getLayoutParams();
        // The label grows by 0.1 dp per point before the cast to int drops the fraction. For
        // example, a count of 5 gives 30.5, so 30 dp, and a count of 25 gives 32.5, so 32 dp; the
        // height is set equal to the width.
        layoutParams.width = PixelUtils.dpToPxWidth((int) (30 + count * 0.1));
        layoutParams.height = layoutParams.width;
        tvLocationCalloutName.setLayoutParams(layoutParams);
        // The presenter's clipview converts the laid-out view into the drawable that the marker
        // symbol uses.
        BitmapDrawable drawable = mPresent.clipview(view);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        pictureMarkerSymbol.loadAsync();
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> map = new HashMap<>();
                        Graphic graphic = new Graphic(center, map, pictureMarkerSymbol);
                        getJuheOverlay().getGraphics().add(graphic);
                    }
                });
            }
        });
    }

    /**
     * Without a threadMode this runs on the thread that posts the event. The list is taken only
     * while none is stored, and an empty incoming list leaves it empty, so a later event can still
     * be accepted.
     */
    @Subscribe(sticky = false)
    public void handleLoactionListChange(LoactionListChangeEvent event) {
        ArrayList value = event.getValue();
        if (userLocationList.size() == 0) {
            userLocationList = value;
            handleLocotionList(value);
        }
    }

    /**
     * Redraws the device icon only when the reading has moved more than one degree since the last
     * redraw. For example, readings of 10.0 and then 10.8 leave the icon alone, while 12.0 redraws
     * it. currentAzimuth is updated even when the redraw returns early because no position is
     * known yet.
     */
    private void adjustArrow(float azimuth) {
        float abs1 = Math.abs(currentAzimuth - azimuth);
        if (abs1 > 1) {
            // A null bitmap makes drawCustomLocationIcon build or reuse a rotated symbol, and
            // false keeps the camera still.
            drawCustomLocationIcon(curPosition, null, false);
            currentAzimuth = azimuth;

        }

    }

    @Override
    protected TrackMap3DPresenter createPresent() {
        return new TrackMap3DPresenter();
    }

    /**
     * Builds the scene, adds the overlays and starts the request for the device location, then
     * reads the intent's extras to pick the data mode; the extras and their "type" string must be
     * present.
     */
    private void initial() {
        sceneView.setAttributionTextVisible(false);
        mPresent.initialSubDomains();
        btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
        // 底图
        initialBaseMap();
        // Overlays are drawn in list order, so the device icon sits at the bottom and the cluster
        // markers on top.
        sceneView.getGraphicsOverlays().add(getDaohangOverley());

        sceneView.getGraphicsOverlays().add(getChengguoOverlay());

        sceneView.getGraphicsOverlays().add(getLocationOverlay());

        sceneView.getGraphicsOverlays().add(getJuheOverlay());

        // Both item overlays start hidden; only the mark_location button and panduanJuhe make them
        // visible.
        getChengguoOverlay().setVisible(false);
        getJuheOverlay().setVisible(false);

        mPresent.changeOnlineMap();
        toggleStartLocation_server();
        type = getIntent().getExtras().getString("type");

        // "user_track" draws items passed as JSON in the intent, "groupuser_track" fetches one
        // member's track and items, and any other value loads the whole group's members and items.
        if (type.equals("user_track")) {
            String list_string = getIntent().getExtras().getString("list_string");
            if (StringUtil.isNotEmpty(list_string)) {
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds DataItem
                // objects rather than plain maps.
                com.google.gson.reflect.TypeToken<List<DataItem>> typeToken = new com.google.gson.reflect.TypeToken<List<DataItem>>() {
                };
                Type type1 = typeToken.getType();
                List<DataItem> list = new Gson().fromJson(list_string, type1);
            bindUserData(list);
            }
        } else if (type.equals("groupuser_track")) {
            groupid = getIntent().getExtras().getString("groupid");
            userid = getIntent().getExtras().getString("userid");
            handGroupUserData(groupid, userid);
        } else {
            groupid = getIntent().getExtras().getString("groupid");
            getGroupUser(groupid);
            mPresent.getGroupMarkachieve(groupid);
        }

    }

    /**
     * Sends two independent requests: the member's track rows, drawn as a line by drawLoaction
     * when the reply's success flag is true, and the member's marked items, which the presenter
     * fetches on its own.
     */
    public void handGroupUserData(String groupid, String userid) {
        HashMap hashMap = new HashMap();
        hashMap.put("groupid", groupid);
        hashMap.put("userid", userid);
        mPresent.getGrouoUserTrack(hashMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                Map map = new Gson().fromJson(response, Map.class);
                Boolean success = (Boolean) map.get("success");
                if (success) {
                    LinkedTreeMap data = (LinkedTreeMap) map.get("data");
                    List<LinkedTreeMap> rows = (ArrayList) data.get("rows");
                    drawLoaction((ArrayList<LinkedTreeMap>) rows);
                }
            }
        });
        mPresent.getGroupUserMarkachieve(groupid, userid);
    }

    /**
     * Fetches the group record, then the group's track rows, merges each member's last position
     * into the group record and draws every member who has one. The loading dialog opened here is
     * closed on each error path and on each reply whose success flag is false.
     */
    public void getGroupUser(String groupid) {
        HashMap hashMap = new HashMap();
        hashMap.put("id", groupid);
        HashMap trackParam = new HashMap();
        trackParam.put("groupid", groupid);
        showLoading();
        mPresent.getGroupUser(hashMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                Map resMap = new Gson().fromJson(response, Map.class);
                LinkedTreeMap result = (LinkedTreeMap) resMap.get("result");
                Boolean success = (Boolean) resMap.get("success");
                if (success) {
                    // The track request starts only after the group reply succeeds, because the
                    // merge below needs that reply's captain, mcaptains and users lists.
                    mPresent.getUserTrack(trackParam, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int trackId) {
                            e.printStackTrace();
                            hideLoading();
                        }

                        @Override
                        public void onResponse(String trackResponse, int trackId) {
                            Map map = new Gson().fromJson(trackResponse, Map.class);
                            Boolean trackSuccess = (Boolean) map.get("success");
                            if (trackSuccess) {
                                Map data = (Map) map.get("data");
                                List<LinkedTreeMap> rows = (ArrayList) data.get("rows");
                                LinkedTreeMap dataMap = (LinkedTreeMap) resMap.get("data");
                                LinkedTreeMap captain = (LinkedTreeMap) dataMap.get("captain");
                                String userid = (String) captain.get("userid");
                                List<LinkedTreeMap> mcaptains = (List<LinkedTreeMap>) dataMap.get("mcaptains");
                                List<LinkedTreeMap> users = (List<LinkedTreeMap>) dataMap.get("users");
                                // Copies lastLocation and lastPos from each track row onto every
                                // captain, vice-captain or user entry with the same userid, so a
                                // person listed in more than one role gets the position in each.
                                for (int i = 0; i < rows.size(); i++) {
                                    LinkedTreeMap linkedTreeMap = rows.get(i);
                                    String userid1 = (String) linkedTreeMap.get("userid");
                                    String lastLocation = (String) linkedTreeMap.get("lastLocation");
                                    LinkedTreeMap lastPos = (LinkedTreeMap) linkedTreeMap.get("lastPos");
                                    if (userid1.equals(userid)) {
                                        captain.put("lastLocation", lastLocation);
                                        captain.put("lastPos", lastPos);
                                    }
                                    for (int z = 0; z < mcaptains.size(); z++) {
                                        LinkedTreeMap mcaptain = mcaptains.get(z);
                                        String userid2 = (String) mcaptain.get("userid");
                                        if (userid1.equals(userid2)) {
                                            mcaptain.put("lastLocation", lastLocation);
                                            mcaptain.put("lastPos", lastPos);
                                        }
                                    }
                                    for (int z = 0; z < users.size(); z++) {
                                        LinkedTreeMap linkedTreeMap1 = users.get(z);
                                        String userid2 = (String) linkedTreeMap1.get("userid");
                                        if (userid1.equals(userid2)) {
                                            linkedTreeMap1.put("lastLocation", lastLocation);
                                            linkedTreeMap1.put("lastPos", lastPos);
                                        }
                                    }
                                }

                                hideLoading();

                                // Members are keyed by fullname and only those whose lastLocation
                                // is non-empty are kept. The captain goes in first, then users,
                                // then mcaptains, so a later entry with the same fullname replaces
                                // an earlier one.
                                HashMap<Object, Object> userlocation = new HashMap<>();
                                if (!((String) captain.get("lastLocation")).equals("")) {
                                    userlocation.put((String) captain.get("fullname"), captain);
                                }
                                for (int i = 0; i < users.size(); i++) {
                                    if (!((String) users.get(i).get("lastLocation")).equals("")) {
                                        userlocation.put(users.get(i).get("fullname"), users.get(i));
                                    }
                                }
                                for (int i = 0; i < mcaptains.size(); i++) {
                                    if (!((String) mcaptains.get(i).get("lastLocation")).equals("")) {
                                        userlocation.put(mcaptains.get(i).get("fullname"), mcaptains.get(i));
                                    }
                                }
                                bindUserLocation(userlocation);
                            } else {
                                hideLoading();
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
     * Draws a marker and a label for each member and collects the positions, then zooms to the
     * extent of a polyline through them. With a single member the extent is one point and the
     * camera flies straight to it.
     */
    public void bindUserLocation(HashMap userlocation) {
        Iterator iterator = userlocation.keySet().iterator();
        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Map map = (Map) userlocation.get(key);
            LinkedTreeMap position = (LinkedTreeMap) map.get("lastPos");
            Double longitude = (Double) position.get("longitude");
            Double latitude = (Double) position.get("latitude");

            Point point = new Point(longitude, latitude, SpatialReference.create(4326));
            pointCollection.add(point);
            drawLocation(map);
        }
        Polyline polyline = new Polyline(pointCollection);
        Envelope extent = polyline.getExtent();
        zoomByGeometry(extent);
    }

    /**
     * Draws one member as a 35 by 35 picture with the fullname as a size 16 label 28 points above
     * it. The picture comes from a Base64 "img" value, decoded with flag 0 (Base64.DEFAULT), when
     * the map has that key, and from the group_user drawable otherwise.
     */
    public void drawLocation(Map map) {

        PictureMarkerSymbol pictureMarkerSymbol;
        if (map.containsKey("img")) {
            String img = (String) map.get("img");
            byte[] decode = Base64.decode(img, 0);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            pictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);
        } else {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.group_user);
             pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        }
        pictureMarkerSymbol.setWidth(35);
        pictureMarkerSymbol.setHeight(35);
        String fullname = (String) map.get("fullname");
        TextSymbol textSymbol = new TextSymbol();
        textSymbol.setText(fullname);
        textSymbol.setOffsetY(28);
        textSymbol.setSize(16);
        LinkedTreeMap lastPos = (LinkedTreeMap) map.get("lastPos");
        Double longitude = (Double) lastPos.get("longitude");
        Double latitude = (Double) lastPos.get("latitude");

        Point point = new Point(longitude, latitude, SpatialReference.create(4326));
        Graphic graphic = new Graphic(point, pictureMarkerSymbol);
        Graphic graphic1 = new Graphic(point, textSymbol);

        getLocationOverlay().getGraphics().add(graphic);
        getLocationOverlay().getGraphics().add(graphic1);

    }

    /**
     * Draws every passed item and then the matching track. An item adds its gcjCoordinates to
     * juheGeoPoints only when both values are present, on top of any ring centres that drawMark
     * adds for polygons.
     */
    public void bindUserData(List<DataItem> list) {
        for (int i = 0; i < list.size(); i++) {
            drawMark(list.get(i));
            List<Double> gcjCoordinates = list.get(i).getGeometry().getGcjCoordinates();
            if (gcjCoordinates != null) {
                if (gcjCoordinates.get(0) != null && gcjCoordinates.get(1) != null) {
                    GeoPoint geoPoint = new GeoPoint(gcjCoordinates.get(0), gcjCoordinates.get(1));
                    juheGeoPoints.add(geoPoint);
                }
            }
        }
        handleLoaction(list);
    }



    /**
     * Draws one item with fixed icons and, unlike drawChengguoPoint, does not pick an icon by
     * owner. A point item gets a direction arrow and a location pin; a polygon item gets one
     * filled polygon and one pin per ring. Every graphic carries the item's JSON under "msg".
     */
    private void drawMark(DataItem dataItem) {
        Description description = dataItem.getDescription();
        String type = description.getGeoSourceData().getType();
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.point_img);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        BitmapDrawable drawable2 = (BitmapDrawable) getResources().getDrawable(R.drawable.direction);
        PictureMarkerSymbol pictureMarkerSymbol1 = new PictureMarkerSymbol(drawable2);
        HashMap<String, Object> map = new HashMap<>();
        map.put("msg", new Gson().toJson(dataItem));
        pictureMarkerSymbol1.setHeight(24);
        pictureMarkerSymbol1.setWidth(24);
        pictureMarkerSymbol.setOffsetY(25);
        if (type.equals("point")) {
            Float orientation = description.getOrientation();
            // Negative orientations are moved into the 0 to 360 range before being used as the
            // arrow angle; for example, -30 becomes 330.
            if (orientation < 0) {
                orientation = orientation + 360f;
            }
            pictureMarkerSymbol1.setAngle(orientation);
            // A point item uses its own wkid, while the rings below are always read as WGS84
            // (4326).
            Point point = new Point(description.getGeoSourceData().getX(),
                    description.getGeoSourceData().getY(),
                    SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
            Graphic graphic = new Graphic(point, map, pictureMarkerSymbol1);
            Graphic graphic1 = new Graphic(point, map, pictureMarkerSymbol);
            getChengguoOverlay().getGraphics().add(graphic);
            getChengguoOverlay().getGraphics().add(graphic1);
        } else {
            // Each ring becomes its own polygon, its extent centre carries the pin, and that
            // centre is also added to juheGeoPoints for clustering.
            ArrayList rings = description.getGeoSourceData().getRings();
            for (int i = 0; i < rings.size(); i++) {
                ArrayList  ringsList = (ArrayList) rings.get(i);
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int j = 0; j < ringsList.size(); j++) {
                    ArrayList ringList = (ArrayList) ringsList.get(j);
                    Double x = (Double) ringList.get(0);
                    Double y = (Double) ringList.get(1);
                    Point point = new Point(x, y, SpatialReference.create(4326));
                    pointCollection.add(point);
                }
                pictureMarkerSymbol.setOffsetY(25);
                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xff2b8cee, 6.0f);
                SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332b8cee, simpleLineSymbol);
                Polygon polygon = new Polygon(pointCollection);
                Envelope extent = polygon.getExtent();
                Point point = extent.getCenter();
                // 添加数据 便于 计算聚合点
                GeoPoint geoPoint = new GeoPoint(point.getX(), point.getY());
                juheGeoPoints.add(geoPoint);
                Graphic graphic = new Graphic(polygon, map, simpleFillSymbol);
                Graphic graphic1 = new Graphic(point, map, pictureMarkerSymbol);
                getChengguoOverlay().getGraphics().add(graphic);
                getChengguoOverlay().getGraphics().add(graphic1);
            }
        }
    }

    /**
     * Takes the first item's createdAt as the reference time, so the list must not be empty. The
     * track is drawn only if the application already holds location rows; otherwise it waits for a
     * LoactionListChangeEvent.
     */
    public void handleLoaction(List<DataItem> list) {
        String createdAt = list.get(0).getCreatedAt();
        time = createdAt;
        ArrayList userLoaction = LWApplication.getInstance().getUserLoaction();
        if (userLoaction.size() > 0) {
            userLocationList = userLoaction;
            handleLocotionList(userLocationList);
        }
    }

    /**
     * Keeps the rows whose createdAt contains the reference day, shares the reference hour and
     * whose minutes are at most ten before the reference minutes. For example, with the reference
     * clock 08:30:15, a row at 08:25:40 gives 30 - 25 = 5 and is kept, 08:41 gives -11 and is
     * dropped, and 09:25 is dropped because the hour differs.
     */
    public void handleLocotionList(ArrayList userLoaction) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // time must be a "T" separated timestamp with a colon-separated clock part, or
                // nothing is drawn. Matches are appended to showLocation, which this method never
                // clears.
                String[] split = time.split("T");
                if (split.length < 2) {
                    return;
                }
                String year_month_day = split[0];
                String hour_min_second = split[1];
                String[] hour_min_second_list = hour_min_second.split(":");
                for (int i = 0; i < userLoaction.size(); i++) {
                    LinkedTreeMap userlocation = (LinkedTreeMap) userLoaction.get(i);
                    String createdAt = (String) userlocation.get("createdAt");
                    if (createdAt.indexOf(year_month_day) != -1) {
                        String[] split1 = createdAt.split("T");
                        String time = split1[1];
                        String[] split2 = time.split(":");
                        // Despite the names, both values are the minute fields, index 1 of each
                        // clock split on ":"; the hours are compared as strings on the next
                        // condition.
                        Integer current_hour = Integer.parseInt(hour_min_second_list[1]);
                        Integer location_hour = Integer.parseInt(split2[1]);
                        Integer sub = current_hour - location_hour;
                        if (split2[0].equals(hour_min_second_list[0])) {
                            if (sub <= 10 && sub >= 0) {
                                showLocation.add(userlocation);
                            }
                        }
                    }
                }

                drawLoaction(showLocation);
            }
        });
    }

    /**
     * Joins every position of every row, in order, into one WGS84 line with start and end icons.
     * Nothing is drawn for an empty list.
     */
    public void drawLoaction(ArrayList showLocation) {
        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xfff4b301, 2.0f);
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.trackstart);
        PictureMarkerSymbol pictureMarkerSymbol_start = new PictureMarkerSymbol(drawable);
        BitmapDrawable drawable_end = (BitmapDrawable) getResources().getDrawable(R.drawable.trackend);
        PictureMarkerSymbol pictureMarkerSymbol_end = new PictureMarkerSymbol(drawable_end);
        if (showLocation.size() > 0) {
            Point startPoint = null;
            Point endPoint = null;
            for (int i = 0; i < showLocation.size(); i++) {
                LinkedTreeMap showLocation_item = (LinkedTreeMap) showLocation.get(i);
                ArrayList position = (ArrayList) showLocation_item.get("position");
                for (int j = 0; j < position.size(); j++) {
                    LinkedTreeMap position_map = (LinkedTreeMap) position.get(j);
                    Double longitude = (Double) position_map.get("longitude");
                    Double latitude = (Double) position_map.get("latitude");
                    Point point = new Point(longitude, latitude, SpatialReference.create(4326));
                    pointCollection.add(point);
                    // With two or more rows the very first point becomes the start and each later
                    // point overwrites the end, so the end is the last point. With a single row
                    // the start stays null and only the end icon is drawn.
                    if (i == 0 && j == 0 && showLocation.size() - 1 != 0) {
                        startPoint = point;
                    } else {
                        endPoint = point;
                    }
                    if (i == showLocation.size() - 1 && j == position.size() - 1) {
                        endPoint = point;
                    }
                }
            }
            // With several points the camera frames the line's extent, unless the start equals the
            // end, in which case it flies to that point and no line is added. A single point is
            // flown to directly.
            if (pointCollection.size() > 1) {
                if (startPoint != null && startPoint.equals(endPoint)) {
                    zoomWithBackcall(endPoint);
                } else {
                    Polyline polyline = new Polyline(pointCollection);
                    Envelope extent = polyline.getExtent();
                    zoomByGeometry(extent);
                    Graphic polylineGraphic = new Graphic(polyline, simpleLineSymbol);
                    locationOverlay.getGraphics().add(polylineGraphic);
                }
            } else {
                zoomWithBackcall(endPoint);
            }
            Graphic pointGraphic_start = new Graphic(startPoint, pictureMarkerSymbol_start);
            Graphic pointGraphic_end = new Graphic(endPoint, pictureMarkerSymbol_end);

            if (startPoint != null) {
                locationOverlay.getGraphics().add(pointGraphic_start);
            }
            locationOverlay.getGraphics().add(pointGraphic_end);

        }
    }

    /**
     * Builds the scene on an empty basemap and adds one online base layer created by MapHelper;
     * the layer's URL is the concatenation of two AppConfig layer constants.
     */
    private void initialBaseMap() {
        Basemap basemap = new Basemap();
        String baseMapType = LWApplication.getInstance().selectedBaseMapType;
        scene = new ArcGISScene(basemap);
        this.sceneView.setScene(scene);

        scene.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                //返回加载错误的对象
                Throwable loadError = TrackMap3DActivity.this.scene.getLoadError();
                LogUtil.e("", "");

            }
        });
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", "三维底图");
        map.put("weburl", String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY));
        scene.getBasemap().getBaseLayers().add(MapHelper.getInstance().createLayerOnline(map));
    }

    /**
     * Background location is added only on Q, the first release that has that permission; later
     * releases refuse it asked together with foreground location.
     */
    public String[] permissionsQ = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            "android.permission.ACCESS_BACKGROUND_LOCATION",
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private String[] permissionsO = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };



    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    public void toggleStartLocation_server() {
        String[] permissions = permissionsO;
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.Q) {
            permissions = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            isLocationEnabled(getContext());
            requestLocation();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE, permissions)
                            .setRationale(R.string.request_location)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
        }
    }

    /**
     * Each location that GpsNewUtils reports is moved to the UI thread and stored by
     * updateLocation; nothing is drawn here.
     */
    private void requestLocation() {
        GpsNewUtils gpsNewUtils = new GpsNewUtils();
        gpsNewUtils.setOnLocationListner(new GpsNewUtils.OnLocationListner() {
            @Override
            public void sendLocation(Location location) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLocation(location);
                    }
                });
            }
        });
        gpsNewUtils.getLocation(this, 5000);
    }

    /**
     * The null check on gpsUtils keeps repeated calls from starting a second polling loop.
     */
    private void getGpsLocation() {
        if (gpsUtils == null) {
            gpsUtils = new GPSUtils(this);
            handler.postDelayed(runnable, 0);
        }
    }

    /**
     * Flies in one second to a camera above center, then straightens the heading through recover
     * once the flight finishes.
     */
    public void zoomWithBackcall(Point center) {
        double tilt = 0;
        double heading = 0;
        Point point = new Point(center.getX(), center.getY(), 208.2511, SpatialReference.create(4326));
        // The five-argument Camera takes a look-at point, a distance, then heading, pitch and
        // roll, so the camera looks at the point from 1000 metres with all three angles at 0,
        // which points it straight down.
        initialCamera2 = new Camera(point, 1000, tilt, heading, 0);
        ListenableFuture<Boolean> booleanListenableFuture = sceneView.setViewpointCameraAsync(initialCamera2, 1f);
        booleanListenableFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recover();
                    }
                });

            }
        });
    }

    /**
     * Finds the map point under the middle of the screen and flies in half a second to a camera
     * turned about that point by minus its heading, which leaves it facing north. Failures of the
     * screen lookup are printed and the camera stays put.
     */
    public void recover() {
        int w = ScreenUtil.getScreenWidth(getContext());
        int h = ScreenUtil.getScreenHeight(getContext());
        android.graphics.Point windowMiddle = new android.graphics.Point(w / 2, h / 2);
        ListenableFuture<Point> pointFuture = sceneView.screenToLocationAsync(windowMiddle);
        pointFuture.addDoneListener(() -> {
            try {
                Point p = pointFuture.get();
                //获取当前视角
                Camera camera1 = sceneView.getCurrentViewpointCamera();
                // rotateAround takes changes in heading, pitch and roll. The heading change passed
                // here turns the camera to north; pitch and roll stay as they are.
                Camera camera = camera1.rotateAround(p, -camera1.getHeading(), 0, 0);
                //动画飞行到新视角
                sceneView.setViewpointCameraAsync(camera, .5f);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * A valid latitude never exceeds 90, so a centre Y above 300 is read as Web Mercator (3857)
     * metres and projected to WGS84 before the flight; for example, a Y of 4000000 is projected,
     * while 39.9 is used as is.
     */
    public void zoomByGeometry(Geometry geometry) {
        Envelope extent = geometry.getExtent();
        Point center = extent.getCenter();
        if (center.getY() > 300) {
            Point point = new Point(center.getX(), center.getY(),SpatialReference.create(3857));
            Point center_transform = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
            center = center_transform;
        }
        zoomWithBackcall(center);
    }

    /**
     * True while device tracking is on; startLocation flips it and onDestroy reads it to decide
     * whether to stop the compass.
     */
    boolean opnLocation = false;

    public void startLocation() {
        // Each press flips tracking. Starting draws the icon and flies to it, while stopping only
        // halts the compass. Nothing is drawn until curPosition is set.
        opnLocation = !opnLocation;
        if (opnLocation) {
            Bitmap cbm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
            drawCustomLocationIcon(curPosition, cbm, true);
            btnLocation.setBackgroundResource(R.drawable.shape_black_round);
            compass.start();
            return;
        } else {
            btnLocation.setBackgroundResource(R.drawable.shape_gray_round);
            compass.stop();
        }
    }
    /**
     * Draws the device icon at curPosition, reusing a symbol cached by whole degree when one
     * exists. The cache key comes from the application's current azimuth, not from the caller. For
     * example, 12.3 rounds up to 13.0 and gives the tag "13.0".
     */
    public void drawCustomLocationIcon(Point curPosition, Bitmap cbm, boolean back_to_location) {
        LruCache<String, PictureMarkerSymbol> curCompassSymbol = LWApplication.getInstance().getCurCompassSymbol();
        String tag = "" + Math.ceil(LWApplication.getInstance().getCurrentAzimuth());
        PictureMarkerSymbol cur_finalPictureMarkerSymbol = curCompassSymbol.get(tag);
        // Nothing is drawn until updateLocation has set curPosition.
        if (curPosition == null) {
            return;
        }
        Point center = (Point) GeometryEngine.project(curPosition, SpatialReference.create(4326));
        // A cached symbol is drawn at once, and the camera flies to it when back_to_location is
        // set.
        if (cur_finalPictureMarkerSymbol != null) {
            List<Symbol> symbolList = new ArrayList<>();
            symbolList.add(cur_finalPictureMarkerSymbol);
            CompositeSymbol compositeSymbol = new CompositeSymbol(symbolList);

            final Graphic graphic = new Graphic(center, compositeSymbol);
            graphic.setVisible(true);
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(graphic);
            if (back_to_location) {
                zoomWithBackcall(center);
            }
        } else {
            // Only a symbol built here from the drawable and rotated by the azimuth is cached. A
            // bitmap passed in by startLocation is drawn unrotated and never stored.
            boolean rotated = cbm == null;
            if (cbm == null) {
                final BitmapFactory.Options imageOption = new BitmapFactory.Options();
                imageOption.outHeight = 96;
                imageOption.outWidth = 96;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_custom_daohang_wp, imageOption);
                cbm = BitmapUtil.rotateBitmap(bitmap, LWApplication.getInstance().getCurrentAzimuth());

            }

            BitmapDrawable adjust_bitmap = new BitmapDrawable(getResources(), cbm);
            final PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(adjust_bitmap);
            finalPictureMarkerSymbol.loadAsync();
            // A rotated symbol is cached before it finishes loading, so later calls in the same
            // degree reuse it instead of building another.
            if (rotated) {
                LWApplication.getInstance().getCurCompassSymbol().put(tag, finalPictureMarkerSymbol);
            }
            finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<Symbol> symbolList = new ArrayList<>();
                            symbolList.add(finalPictureMarkerSymbol);
                            CompositeSymbol compositeSymbol = new CompositeSymbol(symbolList);
                            final Graphic graphic = new Graphic(center, compositeSymbol);
                            graphic.setVisible(true);
                            getDaohangOverley().getGraphics().clear();
                            getDaohangOverley().getGraphics().add(graphic);
                            if (back_to_location) {
                                zoomWithBackcall(center);
                            }
                        }
                    });

                }
            });

        }
    }

    /**
     * Like toggleStartLocation_server but flips tracking instead of starting a location request,
     * and asks with code 1 when the permissions are missing.
     */
    private void toggleStartLocation() {
        String[] permissions = permissionsO;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            permissions = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            isLocationEnabled(getContext());
            startLocation();
        } else {
            isLocationEnabled(getContext());
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE_1, permissions)
                            .setRationale(R.string.request_location)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());

        }

    }

    /**
     * 方法描述：判断GPS是否可用
     */
    public static boolean isLocationEnabled(Context mContext) {
        // On KitKat and later returns true when the location mode is anything but off, and false
        // when the setting cannot be found. Before KitKat returns true when the allowed-providers
        // string is non-empty.
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * The lint suppression does not grant anything; the location permission must already be held,
     * or the LocationManager calls below throw a SecurityException.
     */
    @SuppressLint("MissingPermission")
    private void startLocationByAndroid() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        List<String> allProviderS = locationManager.getProviders(true);
        for (String provider : allProviderS) {
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                Log.i(provider + "==", String.valueOf(location.getLongitude()) + "," + String.valueOf(location.getLatitude()));
                updateLocation(location);
            } else {
                Log.i(provider + "==", "无定位信息");
            }
        }
        //开启定位服务
        String provider = LocationManager.GPS_PROVIDER;
        // Registers for GPS updates with zero minimum time and distance, so every fix is
        // delivered, and each non-null one goes through updateLocation.
        locationManager.requestLocationUpdates(provider, 0, 0, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    Log.i("GPS==", String.valueOf(location.getLongitude()) + "," + String.valueOf(location.getLatitude()));
                    updateLocation(location);
                } else {
                    Log.i("GPS==", "空的");
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                Log.i("GPS==", "GPS状态变化时触发" + status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.i("GPS==", "GPS状态变化时触发" + provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.i("GPS==", "GPS状态变化时触发" + provider);
            }
        });
    }

    /**
     * Converts the WGS84 fix to GCJ-02 through Transform and only stores it; the icon moves on the
     * next compass redraw or when tracking is turned on.
     */
    private void updateLocation(Location location) {
        Double x = location.getLongitude();
        Double y = location.getLatitude();
        this.curPosition = Transform.newInstance().wgs84togcj02(x, y, SpatialReference.create(4326));

    }


    /**
     * Clears the marked-item graphics on the calling thread, then redraws every item of the stored
     * response on a new thread under juheLock. juheGeoPoints is not cleared here, so each call
     * appends the points again. Nothing is redrawn while no response is stored.
     */
    public void drawChengguoOverlay() {
        getChengguoOverlay().getGraphics().clear();
        if (response != null) {
            List<DataItem> data = response.getData();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (juheLock) {
                        for (int i = 0; i < data.size(); i++) {
                            DataItem dataItem = data.get(i);
                            drawChengguoPoint(dataItem);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Points fed to clustering: drawMark, bindUserData and drawChengguoPoint append to this list
     * and displayJuheoverlay reads it, with the two background threads kept apart by juheLock.
     */
    private List<GeoPoint> juheGeoPoints = new ArrayList<>();
    private final Object juheLock = new Object();

    /**
     * Replaces the list reference itself, so a caller's later edits to the passed list reach
     * clustering directly.
     */
    public void setJuheGeoPoints(List<GeoPoint> juheGeoPoints) {
        this.juheGeoPoints = juheGeoPoints;
    }

    public List<GeoPoint> getJuheGeoPoints() {
        return juheGeoPoints;
    }


    /**
     * Like drawMark, but the pin depends on the item: group items and personal items each have a
     * self and an other icon, chosen by comparing the item's userid with the signed-in user's id.
     * Any exception while choosing leaves the default point_img. A point item also adds its own x
     * and y to juheGeoPoints.
     */
    public void drawChengguoPoint(DataItem dataItem) {
        Description description = dataItem.getDescription();
        String type = description.getGeoSourceData().getType();
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.point_img);
        try {
            String personalId = LWApplication.getInstance().getUser_2().getId();
            if (dataItem.getDescription().getGroupId() != null) {
                if (dataItem.getUserid().equals(personalId)) {
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.team_point_img_self);
                } else {
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.team_point_other);
                }
            } else {
                if (dataItem.getUserid().equals(personalId)) {
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.point_self);
                } else {
                    drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.point_other);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        BitmapDrawable drawable2 = (BitmapDrawable) getResources().getDrawable(R.drawable.direction);
        PictureMarkerSymbol pictureMarkerSymbol1 = new PictureMarkerSymbol(drawable2);
        HashMap<String, Object> map = new HashMap<>();
        map.put("msg", new Gson().toJson(dataItem));
        pictureMarkerSymbol1.setHeight(24);
        pictureMarkerSymbol1.setWidth(24);
        pictureMarkerSymbol.setOffsetY(25);
        if (type.equals("point")) {
            Float orientation = description.getOrientation();
            if (orientation < 0) {
                orientation = orientation + 360f;
            }
            pictureMarkerSymbol1.setAngle(orientation);
            Point point = new Point(description.getGeoSourceData().getX(),
                    description.getGeoSourceData().getY(),
                    SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
            GeoPoint geoPoint = new GeoPoint(description.getGeoSourceData().getX(),
                    description.getGeoSourceData().getY());
            juheGeoPoints.add(geoPoint);
            Graphic graphic = new Graphic(point, map, pictureMarkerSymbol1);
            Graphic graphic1 = new Graphic(point, map, pictureMarkerSymbol);
            getChengguoOverlay().getGraphics().add(graphic);
            getChengguoOverlay().getGraphics().add(graphic1);
        } else {
            ArrayList rings = description.getGeoSourceData().getRings();
            for (int i = 0; i < rings.size(); i++) {
                ArrayList  ringsList = (ArrayList) rings.get(i);
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int j = 0; j < ringsList.size(); j++) {
                    ArrayList ringList = (ArrayList) ringsList.get(j);
                    Double x = (Double) ringList.get(0);
                    Double y = (Double) ringList.get(1);
                    Point point1 = new Point(x, y, SpatialReference.create(4326));
                    pointCollection.add(point1);
                }
                pictureMarkerSymbol.setOffsetY(25);
                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xff2b8cee, 6.0f);
                SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332b8cee, simpleLineSymbol);
                Polygon polygon = new Polygon(pointCollection);
                Envelope extent = polygon.getExtent();
                Point point2 = extent.getCenter();
                // 添加数据 便于 计算聚合点
                GeoPoint geoPoint = new GeoPoint(point2.getX(), point2.getY());
                juheGeoPoints.add(geoPoint);
                Graphic graphic_polygon = new Graphic(polygon, map, simpleFillSymbol);
                Graphic graphic_polygon_point = new Graphic(point2, map, pictureMarkerSymbol);
                getChengguoOverlay().getGraphics().add(graphic_polygon);
                getChengguoOverlay().getGraphics().add(graphic_polygon_point);
            }
        }
    }

    public String type;
    private HashMap userlocation;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Polls GPSUtils every 5000 ms on the handler's thread and hands each result to
     * updateLocation. It reposts itself on every run, so once started by getGpsLocation it keeps
     * running until its posts are removed from the handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            location = GPSUtils.getLocation();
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
    private Bundle inputParam;
    private ChengguoPop chengguoPop;

    /**
     * Holds the marked-item reply; drawChengguoOverlay draws from it and does nothing while it is
     * null.
     */
    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Shows the item's popup at the bottom right. A delete in the popup fetches the group's marked
     * items again through the presenter and then closes the popup.
     */
    public void showChengguoPop(DataItem item) {
        chengguoPop = new ChengguoPop(getContext(), item);
        chengguoPop.setClickSucess(new ChengguoPop.ClickSucess() {
            @Override
            public void onDeleteClick() {
                mPresent.getGroupMarkachieve(groupid);
                chengguoPop.dismiss();
            }

            @Override
            public void OnClickSucess(KeyValueBean keyValueBean) {

            }
        });
        chengguoPop.setAdjustInputMethod(true)
                .setBackground(0)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM|Gravity.RIGHT)
                .showPopupWindow();

    }

    @OnClick({R.id.btn_daolulayer, R.id.btn_location, R.id.mark_location, R.id.btn_track_line})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The location overlay holds both the member markers and the track lines, so this one
            // button shows or hides them all.
            case R.id.btn_track_line:
                boolean visible = getLocationOverlay().isVisible();
                getLocationOverlay().setVisible(!visible);
                break;
            // The button turns gray while the annotation layer base_ano is visible and black while
            // it is hidden.
            case R.id.btn_daolulayer:
                base_ano.setVisible(!base_ano.isVisible());
                if (base_ano.isVisible()) {
                    btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
                } else {
                    btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
                }
                break;
            case R.id.btn_location:
                toggleStartLocation();
                break;
            // Uses the same 20872 threshold as panduanJuhe to pick single markers or clusters,
            // then calls panduanJuhe; when the band has not changed since its last run it returns
            // without redrawing and the visibility set here stays.
            case R.id.mark_location:
                mark_location.setSelected(!mark_location.isSelected());
                if (mark_location.isSelected()) {
                    if (mapScale < 20872) {
                        getChengguoOverlay().setVisible(true);
                        getJuheOverlay().setVisible(false);
                    } else {
                        getChengguoOverlay().setVisible(false);
                        getJuheOverlay().setVisible(true);
                    }
                    panduanJuhe();
                } else {
                    getChengguoOverlay().setVisible(false);
                    getJuheOverlay().setVisible(false);
                }
                break;
        }
    }
    /**
     * canOpenCamera is only stored and returned here; nothing in this class reads it.
     */
    public boolean isCanOpenCamera() {
        return canOpenCamera;
    }

    public void setCanOpenCamera(boolean canOpenCamera) {
        this.canOpenCamera = canOpenCamera;
    }
}
