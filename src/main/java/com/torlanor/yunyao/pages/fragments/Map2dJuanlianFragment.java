/*
 * Shows two ArcGIS map views in a split screen that mirror each other's gestures and viewpoint.
 * Each view has a switchable online basemap and one tiled imagery layer picked from a list. The
 * flag isShowRixin chooses the list: a timeline list fetched for the visible area, or a service
 * list fetched after a token request. The same flag also picks the basemap layers and the
 * direction in which points are shifted. onCreateView builds everything in a fixed order and only
 * then registers with EventBus, whose sticky CenterAndScaleEvent re-centres both maps and reloads
 * both lists. Device positions go into curPosition and are drawn as a compass-rotated marker on a
 * navigation overlay of each map.
 */
package com.torlanor.yunyao.pages.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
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
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DensityUtil;
import com.torlanor.yunyao.common.utils.GeometryUtils;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.PermissionUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.CustomDataSource;
import com.torlanor.yunyao.common.views.NavigationSelectPop;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.GenerateTokenResp;
import com.torlanor.yunyao.model.GeometryBean;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.QueryGeometry;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.SortClass;
import com.torlanor.yunyao.model.TimeLineResp;
import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.torlanor.yunyao.model.events.ZoomEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dState;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.JuanlianActivity;
import com.torlanor.yunyao.pages.presenters.Map2dFragmentPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class Map2dJuanlianFragment extends BaseFragment<Map2dFragmentPresenter> {

    /**
     * Request code for the PermissionUtils request that toggleStartLocation_server makes when
     * foreground location is missing at startup.
     */
    public static final int REQUEST_PERMISSION_CODE = 0;
    /**
     * Request code for the EasyPermissions request made from the location button in
     * toggleStartLocation.
     */
    public static final int REQUEST_PERMISSION_CODE_1 = 1;
    private static final String TAG = Map2dJuanlianFragment.class.getSimpleName();
    private static final String BLUE = Map2dJuanlianFragment.class.getSimpleName() ;
    @BindView(R.id.btn_xiangqian)
    LinearLayout btnXiangqian;
    @BindView(R.id.btn_xiangqian_src)
    ImageView btnXiangqianSrc;
    @BindView(R.id.btn_rixin)
    LinearLayout btnRixin;
    @BindView(R.id.btn_rixin_src)
    ImageView btnRixinSrc;
    @BindView(R.id.btn_location)
    ImageButton btnLocation;
    @BindView(R.id.btn_daohang)
    ImageButton btn_daohang;
    @BindView(R.id.btn_camera)
    ImageButton btn_camera;
    @BindView(R.id.btn_daolulayer)
    ImageButton btnDaolulayer;
    /**
     * Upper map. Viewpoint tracking, the query geometry and the centre lookups read only this
     * view, and the touch listeners keep mapView2 equal to it by copying viewpoints.
     */
    @BindView(R.id.mapView)
    MapView mapView;
    /**
     * Second map. It receives each gesture forwarded from mapView and the reverse, and zoom moves
     * both views to the same centre and scale.
     */
    @BindView(R.id.mapView2)
    MapView mapView2;
    /**
     * Sensor and resolution labels for the first map; the second map's pair follows. The sensor is
     * the part of the timeline entry's id before the first "_", and the resolution is shown with
     * an "m" suffix.
     */
    @BindView(R.id.tv_fenbianlv)
    TextView tvFenbianlv;
    @BindView(R.id.tv_chuanganqi)
    TextView tvChuanganqi;
    @BindView(R.id.tv_fenbianlv2)
    TextView tvFenbianlv2;
    @BindView(R.id.tv_chuanganqi2)
    TextView tvChuanganqi2;
    /**
     * Shows the name of the layer on the first map; tapping it opens that map's picker for the
     * current mode.
     */
    @BindView(R.id.tv_map1_layer_text)
    TextView tvMap1LayerText;
    @BindView(R.id.tv_map2_layer_text)
    TextView tvMap2LayerText;
    /**
     * Holds the second map's sensor and resolution labels. It is shown in rixin mode, and hidden
     * by each xiangqian picker selection and by switching to xiangqian.
     */
    @BindView(R.id.ll_some_tv2)
    LinearLayout llSomeTv2;
    @BindView(R.id.ll_some_tv)
    LinearLayout ll_some_tv;
    /**
     * Each map has its own rixin picker and its own xiangqian picker. Picker callbacks turn the
     * selected index back into an entry by indexing curResult or xiangqianDataList at callback
     * time, so those fields must still hold the lists last passed to setPicker.
     */
    private OptionsPickerView<TimeLineResp.ResultBean> rixinPickerView1;
    private OptionsPickerView<ServiceQueryResp.ContentBean>  xiangqianPickerView1;
    private OptionsPickerView<TimeLineResp.ResultBean> rixinPickerView2;
    private OptionsPickerView<ServiceQueryResp.ContentBean>  xiangqianPickerView2;
    /**
     * Foreground location pair. toggleStartLocation_server checks only this set, and
     * toggleStartLocation uses it on every API level except Q.
     */
    private String[] permissionsO = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Adds background location; toggleStartLocation asks for this set only when the device runs
     * API Q.
     */
    public String[] permissionsQ = {
        Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Obtained with the activity as scope, so other fragments of the same activity that ask for
     * Map2dViewModel share this instance and can toggle the search view here.
     */
    private Map2dViewModel map2dViewModel;
    /**
     * Scale of mapView as last read by the viewpoint listener or by handleRixinData. Both the
     * re-query threshold and the rixin filtering branch compare it with 150000.
     */
    public double mapScale;
    //地图中心点
    private Point mapCenterPoint;
    /**
     * False on creation, so the fragment starts in xiangqian mode, which matches the gd basemap
     * that changeOnlineMap leaves visible. The flag selects the picker pair, the basemap layers,
     * the annotation toggle and the shift direction in getPoint and switchPoint.
     */
    boolean isShowRixin;
    //日新数据
    private List<TimeLineResp.ResultBean> curResult;
    //镶嵌数据
    private List<ServiceQueryResp.ContentBean> xiangqianDataList;
    //当前的数据
    private TimeLineResp.ResultBean curresultBean;
    /**
     * Last entry shown by displayCurXiangqianLayer, as curresultBean is for displayCurLayer.
     * Switching modes shows the stored entry again. When it is null, the display methods fall back
     * to the first list element and store that instead.
     */
    private ServiceQueryResp.ContentBean curcontentBean;
    /**
     * Set by startLocation and not reset anywhere in this class; while it is true, onResume
     * restarts the compass.
     */
    boolean opnLocation;
    /**
     * Navigation marker overlay of mapView. The getter creates it on first use, so initial,
     * loadPreferences and drawCustomLocationIcon all work on the same instance whatever order they
     * run in.
     */
    private GraphicsOverlay daohangOverley;
    /**
     * The matching overlay of mapView2; drawCustomLocationIcon gives each overlay its own Graphic
     * object.
     */
    private  GraphicsOverlay daohangOverLay2;
    /**
     * Last device position from updateLocation or startLocationForLocationDisplay. Its coordinates
     * have already been shifted by Transform.wgs84togcj02 or by switchPoint, yet the point carries
     * spatial reference 4326. It stays null until a first fix, which adjustArrow and startLocation
     * check.
     */
    private Point curPosition;
    /**
     * Drawing overlays; initial adds both to mapView only, below the navigation overlay.
     */
    private GraphicsOverlay drawOverlay;
    private GraphicsOverlay drawcatchOverlay;
    /**
     * Kept so listenMapScale can detach the previous listener before attaching a new one. Each
     * reload calls listenMapScale again, and without the removal the listeners would pile up and
     * each would fire its own queries.
     */
    private ViewpointChangedListener mapScaleListener;
    /**
     * Registered with the GPS provider in startLocationByAndroid and removed in onDestroyView.
     */
    private LocationListener gpsListener;
    /**
     * Lazy getter; each call returns the one instance held in daohangOverley.
     */
    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
    }

    public GraphicsOverlay getDaohangOverLay2() {
        if (daohangOverLay2 == null) {
            daohangOverLay2 = new GraphicsOverlay();
        }
        return daohangOverLay2;
    }

    /**
     * Same lazy pattern as getDaohangOverley.
     */
    public GraphicsOverlay getdrawOverlay() {
        if (drawOverlay == null) {
            drawOverlay = new GraphicsOverlay();
        }
        return drawOverlay;
    }

    public GraphicsOverlay getdrawcatchOverlay() {
        if (drawcatchOverlay == null) {
            drawcatchOverlay = new GraphicsOverlay();
        }
        return drawcatchOverlay;
    }

    //指南针
    private Compass compass;
    /**
     * Azimuth at which the marker was last redrawn; adjustArrow compares each new reading with it,
     * starting from 0.
     */
    private float currentAzimuth;

    /**
     * Draggable divider between the two maps; its touch listener in initView resizes frameLayout
     * to follow the finger.
     */
    @BindView(R.id.iv)
    RelativeLayout iv;

    /**
     * Container into which handleDrag(DragEvent) moves the dragged view.
     */
    @BindView(R.id.fl_blue)
    FrameLayout fl_blue;
    /**
     * Holds the upper part of the split; the drag handlers set its height to the drag's Y
     * position.
     */
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.header)
    RelativeLayout header;

    //突出显示放大镜图片
    @BindView(R.id.img_crosshair)
    ImageView imgCrosshair;
    /**
     * Shown or hidden by the view model's search-fragment flag.
     */
    @BindView(R.id.rl_search_view)
    RelativeLayout rlSearchView;
    /**
     * Map of mapView, created in initialBaseMap and set to null in onDestroyView.
     */
    private ArcGISMap map;

    @BindView(R.id.tl_mark_end)
    ImageButton tl_mark_end;
    @BindView(R.id.tl_mark_delete)
    ImageButton tl_mark_delete;
    @BindView(R.id.tl_markImg_false)
    ImageButton tl_markImg_false;
    @BindView(R.id.tl_markImg_true)
    ImageButton tl_markImg_true;


    @BindView(R.id.tl_celiang_add)
    ImageButton tl_celiang_add;
    @BindView(R.id.celiang_txt)
    TextView celiang;
    @BindView(R.id.tl_celiang_delete)
    ImageButton tl_celiang_delete;
    @BindView(R.id.tl_celiang_endTrue)
    ImageButton tl_celiang_endTrue;
    @BindView(R.id.tl_celiang_endFalse)
    ImageButton tl_celiang_endFalse;

    //layer
    private WebTiledLayer tdt_img;
    private WebTiledLayer tdt_img2;
    /**
     * Location source of mLocationDisplay. startLocationForLocationDisplay pushes positions into
     * it, so the display shows those positions instead of reading the device itself.
     */
    private CustomDataSource dataSource;


   /**
    * Location source of mLocationDisplay2, fed the same way.
    */
   private CustomDataSource dataSource2;

    /**
     * Basemap layers come in pairs: one for map and a twin with suffix 2 for map2, so each map
     * gets its own layer objects built from the same URL. The tdt layers show in rixin mode, and
     * the google_img and google_ano layers show in xiangqian mode.
     */
    private WebTiledLayer tdt_ano;//天地图注记图层
    private WebTiledLayer google_img;
    private WebTiledLayer google_ano;
    private WebTiledLayer tdt_ano2;//天地图注记图层
    private WebTiledLayer tdt_vec_ter2;//天地图矢量

    private LocationDisplay mLocationDisplay;
    private LocationDisplay mLocationDisplay2;
    /**
     * Subdomains that WebTiledLayer fills into the gd tile URL templates.
     */
    private ArrayList<String> gdSubDomains;
    private WebTiledLayer google_img2;
    private WebTiledLayer google_ano2;

    /**
     * Subdomains t0 to t7 for the tdt layers, also passed to every xiangqian layer in
     * displayCurXiangqianLayer; null until changeOnlineMap has run.
     */
    private List<String> tdtSubDomains;
    private WebTiledLayer tdt_vec_ter; //天地图矢量

    private ArcGISMap map2;

    /**
     * Stored in a MotionEvent's edge flags to mark which map first received the event. A map
     * listener does not forward an event carrying the other map's mark, so one gesture is not
     * bounced back and forth between the two views. The two values only have to differ.
     */
    private final int TOUCH_EVENT_FROM_MAP = 1111;
    private final int TOUCH_EVENT_FROM_MAP2 = 2222;

    /**
     * Spacer whose height onCreateView sets to the status bar height.
     */
    @BindView(R.id.mDecorView)
    View mDecorView;

    /**
     * Casts the host activity. A different host makes the cast throw ClassCastException, and a
     * detached fragment gets null.
     */
    public JuanlianActivity mainActivity() {
        return ((JuanlianActivity) getActivity());
    }

    @Override
    protected Map2dFragmentPresenter createPresent() {
        return new Map2dFragmentPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        map2dViewModel = ViewModelProviders.of(getActivity(),new ViewModelFactory()).get(Map2dViewModel.class);
        // The observer is tied to the fragment's lifecycle, and LiveData delivers only to a
        // started owner. That happens after onCreateView has bound rlSearchView.
        map2dViewModel.getState().observe(this, new Observer<Map2dState>() {
            @Override
            public void onChanged(Map2dState map2dState) {

                rlSearchView.setVisibility(map2dState.isSearchFragmentShow()?View.VISIBLE:View.GONE);

            }
        });

    }


    /**
     * Sticky, so an event posted before registration is delivered as soon as onCreateView
     * registers. getPoint shifts the centre for the current mode, and zoomWithBackcall then moves
     * both maps and reloads both lists.
     */
    @Subscribe(sticky=true)
    public void handleCenterAndScaleEvent(CenterAndScaleEvent event){
        zoomWithBackcall(getPoint(event.getCenter()),event.getMapScale());
    }

    /**
     * Takes lon/lat degrees and returns a point tagged 4326, using gcj02towgs84 in rixin mode and
     * wgs84togcj02 otherwise. Unlike switchPoint, it does not project a Web Mercator input first,
     * so the caller must already pass degrees.
     */
    private Point getPoint(Point center){
        Point switchPoint = center;
        Log.e(TAG, "偏移前center: "+switchPoint.toJson());
        if (isShowRixin) {

            double[] doubles = CoordinateTransformUtil.gcj02towgs84(switchPoint.getX(), switchPoint.getY());
            switchPoint = new Point(doubles[0], doubles[1], SpatialReference.create(4326));
            Log.e(TAG, "日新偏移后center: "+switchPoint.toJson());
        } else {
            double[] doubles = CoordinateTransformUtil.wgs84togcj02(switchPoint.getX(), switchPoint.getY());
            switchPoint = new Point(doubles[0], doubles[1], SpatialReference.create(4326));
            Log.e(TAG, "镶嵌偏移后center: "+switchPoint.toJson());
        }
        return switchPoint;
    }

    /**
     * Applies the same shift as getPoint, but first projects a point in 3857 to degrees; map-view
     * centres are in 3857 because both maps use that reference. A point in any other reference is
     * treated as degrees unchanged.
     */
    private Point switchPoint(Point point) {
        Point mapPoint = point;
        if (mapPoint.getSpatialReference().equals(SpatialReference.create(3857))){
             mapPoint = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        }
        Log.e(TAG, "偏移前center: "+mapPoint.toJson());
        if (isShowRixin) {

            double[] doubles = CoordinateTransformUtil.gcj02towgs84(mapPoint.getX(), mapPoint.getY());
            mapPoint = new Point(doubles[0], doubles[1], SpatialReference.create(4326));
            Log.e(TAG, "日新偏移后center: "+mapPoint.toJson());
        } else {
            double[] doubles = CoordinateTransformUtil.wgs84togcj02(mapPoint.getX(), mapPoint.getY());
            mapPoint = new Point(doubles[0], doubles[1], SpatialReference.create(4326));
            Log.e(TAG, "镶嵌偏移后center: "+mapPoint.toJson());
        }
        return mapPoint;
    }

    /**
     * Not sticky, so only events posted while registered arrive; the point goes to zoom without
     * any mode shift.
     */
    @Subscribe(sticky = false)
    public void handleZoomEvent(ZoomEvent event) {
        zoom(event.getPoint(), AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied here.
        View inflate = inflater.inflate(R.layout.fragment_map_2d_juanlian, null);
        ButterKnife.bind(this,inflate);
        // Makes the spacer exactly as tall as the status bar.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(getContext()));
        mDecorView.setLayoutParams(params1);
        // initial must run before initView, because the picker callbacks built there pass map and
        // map2, which initial creates.
        initial();
        initView();
        // Registered after initial and initView, so the sticky CenterAndScaleEvent, delivered
        // during this call, finds both maps and all four pickers built.
        EventBus.getDefault().register(this);
        // The compass is created here but not started; startLocation and onResume start it.
        setupCompass();
        loadPreferences();
        setMapViewHeightFullScreen();

        return inflate;
    }

    private void setupCompass() {

        compass = new Compass(getActivity());
        Compass.CompassListener listener = getCompassListener();
        compass.setListener(listener);

    }

    /**
     * Posts each reading to the UI thread for the redraw. isAdded and isActivityDestroy drop
     * readings once the fragment or its activity is gone, before getActivity is used.
     */
    private Compass.CompassListener getCompassListener() {
        Compass.CompassListener listener = new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                if (isAdded()){
                    if (!isActivityDestroy(getActivity())){
                        // UI updates only in UI thread
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adjustArrow(azimuth);
                            }
                        });
                    }
                }
            }
        };
        return listener;
    }

    /**
     * Redraws only when the azimuth has moved more than one degree since the last redraw. Starting
     * from 10.0, a reading of 10.8 is ignored and currentAzimuth stays 10.0, while 11.5 redraws
     * and stores 11.5. currentAzimuth is updated even without a position, so the missing-position
     * message appears once per such change.
     */
    private void adjustArrow(float azimuth) {


        int apiLevel = Build.VERSION.SDK_INT;
        if (Math.abs(this.currentAzimuth - azimuth) > 1.0f){
            if(curPosition != null){

                // In rixin mode the position goes through switchPoint, which applies gcj02towgs84.
                // The null bitmap makes drawCustomLocationIcon reuse or build a rotated, cached
                // symbol, and false leaves the view where it is.
                if (isShowRixin){
                    Point point = switchPoint(curPosition);
                    drawCustomLocationIcon(point,null,false);
                }else {
                    drawCustomLocationIcon(curPosition,null,false);
                }
            }else {
                showInfo("未获取定位权限");
            }
            this.currentAzimuth =azimuth;

        }
    }

    /**
     * Draws the heading marker at center on both navigation overlays. Symbols are cached per whole
     * degree of the application-wide azimuth, not the value handed to adjustArrow: 37.2 rounds up
     * to the key "38.0". On a miss, a symbol rotated here goes into the cache before it has finished
     * loading, and the graphics are added from its load callback.
     */
    private void drawCustomLocationIcon(Point center, Bitmap bitmap , boolean isZoom) {
        LruCache<String, PictureMarkerSymbol> curCompassSymbol = LWApplication.getInstance().getCurCompassSymbol();
        Float curAzimuth = LWApplication.getInstance().getCurrentAzimuth();
        String s = Double.valueOf(Math.ceil(curAzimuth)).toString();

        PictureMarkerSymbol pictureMarkerSymbol = curCompassSymbol.get(s);
        // Projecting to 4326 leaves a 4326 point unchanged and converts a 3857 one, so both
        // overlays get the same degrees whichever form the caller passed.
        Point finalCenter = (Point) GeometryEngine.project(center, SpatialReference.create(4326));
        if (pictureMarkerSymbol != null){
            List<Symbol> symbols = new ArrayList<>();
            symbols.add(pictureMarkerSymbol);
            CompositeSymbol compositeSymbol = new CompositeSymbol(symbols);
            // The composite symbol is shared, but each overlay receives its own Graphic object.
            Graphic graphic = new Graphic(finalCenter, compositeSymbol);
            Graphic graphic2 = new Graphic(finalCenter, compositeSymbol);
            graphic.setVisible(true);

            // Clearing first keeps exactly one marker on each overlay.
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(graphic);

            getDaohangOverLay2().getGraphics().clear();
            getDaohangOverLay2().getGraphics().add(graphic2);
            //确定当前的图层
            if (isZoom){
                if (isShowRixin) {
                    zoom(switchPoint(curPosition), AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                } else {
                    zoom(curPosition, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                }
            }


        }else {
            // A bitmap from the caller, as startLocation passes, is drawn as given and not cached.
            // Only the rotated symbol built here is stored under the azimuth key.
            boolean rotated = bitmap == null;
            if (bitmap == null) {
                //根据options加载指定大小的图片
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.outHeight = 96;
                opts.outWidth = 96;
                Bitmap oldBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp, opts);
                bitmap = BitmapUtil.rotateBitmap(oldBitmap, LWApplication.getInstance().getCurrentAzimuth());
            }
            BitmapDrawable markerView = new BitmapDrawable(getResources(), bitmap);

            PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(markerView);
            // Loading starts before the listener is added. The runtime still calls a done-loading
            // listener that is added after loading has finished, so the callback is not lost.
            finalPictureMarkerSymbol.loadAsync();
            if (rotated) {
                LWApplication.getInstance().getCurCompassSymbol().put(s,finalPictureMarkerSymbol);
            }
            finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    // Done-loading listeners may run off the UI thread, so the overlay changes and
                    // the zoom are posted to it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            List<Symbol> symbols = new ArrayList<>();
                            symbols.add(finalPictureMarkerSymbol);
                            CompositeSymbol compositeSymbol = new CompositeSymbol(symbols);
                            Graphic graphic = new Graphic(finalCenter, compositeSymbol);
                            Graphic graphic2 = new Graphic(finalCenter, compositeSymbol);
                            graphic.setVisible(true);

                            getDaohangOverley().getGraphics().clear();
                            getDaohangOverley().getGraphics().add(graphic);

                            getDaohangOverLay2().getGraphics().clear();
                            getDaohangOverLay2().getGraphics().add(graphic2);
                            //确定当前的图层
                            if (isZoom){
                                if (isShowRixin) {
                                    Point point = switchPoint(curPosition);
                                    zoom(point, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                                } else {
                                    zoom(curPosition, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                                }
                            }

                        }
                    });
                }
            });

        }

    }


    /**
     * Gives both map views the full display height whatever the divider position, so dragging
     * changes only how much of the upper map is visible. On phones the status bar height is added:
     * a 2000 px display with an 80 px bar gives 2080 px.
     */
    private void setMapViewHeightFullScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        android.view.WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        int height;
        int width = dm.widthPixels;
        if (isTablet()){
            height = dm.heightPixels;
        }else {
            height = dm.heightPixels+getStatusBarHeight(requireContext());
        }
        // Passing -1 as the width means ViewGroup.LayoutParams.MATCH_PARENT.
        setViewLayoutParams(mapView, -1, height);
        setViewLayoutParams(mapView2, -1, height);
    }

    /**
     * Calls setLayoutParams only when the width or height differs, so repeated calls during a drag
     * with unchanged sizes do not request a new layout.
     */
    public static void setViewLayoutParams(View view, int width, int height) {

        // Get the current layout params.
        ViewGroup.LayoutParams params = view.getLayoutParams();

        if (params.height != height || params.width != width) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    private void initView() {
        imgCrosshair.setVisibility(View.INVISIBLE);
        // Returning true for each event consumes ACTION_DOWN, which the following ACTION_MOVE
        // events need in order to reach this listener.
        iv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        //按下
                        Log.d(TAG, "view 按下");
                        break;
                    case MotionEvent.ACTION_UP:// 松开
                        Log.d(TAG, "view 松开: ");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        handleDrag(event);
                        //移动
                        break;
                }
                return true;
            }
        });

        mapView.setOnTouchListener(new DefaultMapViewOnTouchListener(getContext(),mapView){
            @Override
            public boolean onRotate(MotionEvent event, double rotationAngle) {
                // SETTING_MAP_ROTATION defaults to true. While it is true, the rotation gesture is
                // swallowed by returning false without calling super, so the map does not rotate.
                boolean dropMapFixed = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
                if (dropMapFixed){
                    return false;
                }else {
                    return super.onRotate(event, rotationAngle);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An event not marked by mapView2 is marked as coming from mapView and forwarded
                // to mapView2. mapView's viewpoint is then copied over, so both views show the
                // same centre and scale after each event.
                if (event.getEdgeFlags() != TOUCH_EVENT_FROM_MAP2){
                    event.setEdgeFlags(TOUCH_EVENT_FROM_MAP);
                    mapView2.onTouchEvent(event);
                    mapView2.setViewpoint(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE));
                }
                return super.onTouch(v,event);
            }


        });
        mapView2.setOnTouchListener(new DefaultMapViewOnTouchListener(getContext(),mapView2){
            @Override
            public boolean onRotate(MotionEvent event, double rotationAngle) {
                boolean dropMapFixed = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
                if (dropMapFixed){
                    return false;
                }else {
                    return super.onRotate(event, rotationAngle);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Mirror image of mapView's listener; it marks events as coming from mapView2 and
                // copies mapView2's viewpoint to mapView.
                if (event.getEdgeFlags() != TOUCH_EVENT_FROM_MAP){
                    event.setEdgeFlags(TOUCH_EVENT_FROM_MAP2);
                    mapView.onTouchEvent(event);
                    mapView.setViewpoint(mapView2.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE));

                }
                return super.onTouch(v,event);
            }

        });
        // The confirm callback and the scroll callback do the same work, so the first map's layer
        // already changes while the wheel scrolls; confirm repeats it through returnData.
        rixinPickerView1 = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            TimeLineResp.ResultBean resultBean = curResult.get(options1);
            ll_some_tv.setVisibility(View.VISIBLE);
            // The sensor name is the id up to the first "_": "abc_001" gives "abc", and an id
            // without "_" is used whole.
            String sensorName = resultBean.getId().split("_")[0];
            if (StringUtil.isNotEmpty(sensorName)) {
                tvChuanganqi.setText("传感器: " + sensorName);
            }
            tvFenbianlv.setText("分辨率: " + resultBean.getResolution() + "m");
            displayCurLayer(resultBean, map);
            tvMap1LayerText.setText(resultBean.getPickerViewText());
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                TimeLineResp.ResultBean resultBean = curResult.get(options1);
                ll_some_tv.setVisibility(View.VISIBLE);
                String sensorName = resultBean.getId().split("_")[0];
                if (StringUtil.isNotEmpty(sensorName)) {
                    tvChuanganqi.setText("传感器: " + sensorName);
                }
                tvFenbianlv.setText("分辨率: " + resultBean.getResolution() + "m");
                displayCurLayer(resultBean, map);
                tvMap1LayerText.setText(resultBean.getPickerViewText());
            }

        }).setOutSideColor(getContext().getResources().getColor(R.color.color_withe_0)).setLayoutRes(R.layout.picker_option, view -> {
            MaterialButton btn_picker_yes = view.findViewById(R.id.btn_picker_cancel);
            MaterialButton btn_picker_ok = view.findViewById(R.id.btn_picker_confirm);
            btn_picker_yes.setOnClickListener(view1 -> {
                if (rixinPickerView1 != null) {
                    rixinPickerView1.dismiss();
                }
            });
            btn_picker_ok.setOnClickListener(view1 -> {
                if (rixinPickerView1 != null) {
                    rixinPickerView1.returnData();
                    rixinPickerView1.dismiss();
                }
            });
        }).build();

        // Second map's rixin picker; unlike the first, it wraps around at both ends of the list.
        rixinPickerView2 = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            TimeLineResp.ResultBean resultBean = curResult.get(options1);
            llSomeTv2.setVisibility(View.VISIBLE);
            String sensorName = resultBean.getId().split("_")[0];
            if (StringUtil.isNotEmpty(sensorName)) {
                tvChuanganqi2.setText("传感器: " + sensorName);
            }
            tvFenbianlv2.setText("分辨率: " + resultBean.getResolution() + "m");
            displayCurLayer(resultBean, map2);
            tvMap2LayerText.setText(resultBean.getPickerViewText());
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                TimeLineResp.ResultBean resultBean = curResult.get(options1);
                llSomeTv2.setVisibility(View.VISIBLE);
                String sensorName = resultBean.getId().split("_")[0];
                if (StringUtil.isNotEmpty(sensorName)) {
                    tvChuanganqi2.setText("传感器: " + sensorName);
                }
                tvFenbianlv2.setText("分辨率: " + resultBean.getResolution() + "m");
                displayCurLayer(resultBean, map2);
                tvMap2LayerText.setText(resultBean.getPickerViewText());
            }
        }).setCyclic(true,true,true).setOutSideColor(getContext().getResources().getColor(R.color.color_withe_0)).setLayoutRes(R.layout.picker_option, view -> {
            MaterialButton btn_picker_yes = view.findViewById(R.id.btn_picker_cancel);
            MaterialButton btn_picker_ok = view.findViewById(R.id.btn_picker_confirm);
            btn_picker_yes.setOnClickListener(view1 -> {
                if (rixinPickerView2 != null) {
                    rixinPickerView2.dismiss();
                }
            });
            btn_picker_ok.setOnClickListener(view1 -> {
                if (rixinPickerView2 != null) {
                    rixinPickerView2.returnData();
                    rixinPickerView2.dismiss();
                }
            });
        }).build();

        // Xiangqian entries carry no sensor or resolution, so selecting one hides the label rows
        // of both maps.
        xiangqianPickerView1 = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            ServiceQueryResp.ContentBean contentBean = xiangqianDataList.get(options1);

            displayCurXiangqianLayer(contentBean, map);

            tvMap1LayerText.setText(contentBean.getPickerViewText());
            llSomeTv2.setVisibility(View.GONE);
            ll_some_tv.setVisibility(View.GONE);

        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                llSomeTv2.setVisibility(View.GONE);
                ll_some_tv.setVisibility(View.GONE);
                displayCurXiangqianLayer(xiangqianDataList.get(options1), map);
                tvMap1LayerText.setText(xiangqianDataList.get(options1).getPickerViewText());
            }
        }).setCyclic(true,true,true).setOutSideColor(getContext().getResources().getColor(R.color.color_withe_0)).setLayoutRes(R.layout.picker_option, view -> {
            MaterialButton btn_picker_yes = view.findViewById(R.id.btn_picker_cancel);
            MaterialButton btn_picker_ok = view.findViewById(R.id.btn_picker_confirm);
            btn_picker_yes.setOnClickListener(view1 -> {
                if (xiangqianPickerView1 != null) {
                    xiangqianPickerView1.dismiss();
                }
            });
            btn_picker_ok.setOnClickListener(view1 -> {
                if (xiangqianPickerView1 != null) {
                    xiangqianPickerView1.returnData();
                    xiangqianPickerView1.dismiss();
                }
            });
        }).build();
        // Second map's xiangqian picker. It keeps the library's default outside colour, while the
        // other three pickers set R.color.color_withe_0.
        xiangqianPickerView2 = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            llSomeTv2.setVisibility(View.GONE);
            ll_some_tv.setVisibility(View.GONE);
            displayCurXiangqianLayer(xiangqianDataList.get(options1), map2);
            tvMap2LayerText.setText(xiangqianDataList.get(options1).getPickerViewText());

        }).setCyclic(true,true,true).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                llSomeTv2.setVisibility(View.GONE);
                ll_some_tv.setVisibility(View.GONE);
                displayCurXiangqianLayer(xiangqianDataList.get(options1), map2);
                tvMap2LayerText.setText(xiangqianDataList.get(options1).getPickerViewText());
            }
        }).setLayoutRes(R.layout.picker_option, view -> {
            MaterialButton btn_picker_yes = view.findViewById(R.id.btn_picker_cancel);
            MaterialButton btn_picker_ok = view.findViewById(R.id.btn_picker_confirm);
            btn_picker_yes.setOnClickListener(view1 -> {
                if (xiangqianPickerView2 != null) {
                    xiangqianPickerView2.dismiss();
                }
            });
            btn_picker_ok.setOnClickListener(view1 -> {
                if (xiangqianPickerView2 != null) {
                    xiangqianPickerView2.returnData();
                    xiangqianPickerView2.dismiss();
                }
            });
        }).build();
    }

    /**
     * Places the divider 20 dp above the finger and makes the upper frame as tall as the raw Y.
     * With raw Y 900 px on a density-3 screen, 20 dp is 60 px, so the margin is 840 px and the
     * frame is 900 px high. Raw Y counts from the top of the screen.
     */
    private void handleDrag(MotionEvent event) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) event.getRawY() - DensityUtil.dip2px(getActivity(), 20);

        iv.setLayoutParams(layoutParams);
        // Map heights are reapplied on each move so the maps stay full height while their frame
        // shrinks or grows.
        setMapViewHeightFullScreen();
        setViewLayoutParams(frameLayout, -1, (int) event.getRawY());

    }

    /**
     * Moves the view carried as the drag's local state from its current parent into fl_blue, 50 dp
     * high and 20 dp above the drop Y. It then resizes the upper frame to that Y. The DragEvent is
     * serialised with Gson only for the log.
     */
    private void handleDrag(DragEvent event) {
        String json = new Gson().toJson(event);
        Log.e(TAG, "handleDrag: "+json );
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        RelativeLayout view = (RelativeLayout) event.getLocalState();
        ViewGroup owner = (ViewGroup) view.getParent();
        owner.removeView(view);//原容器必须要remove子view，target容器才能add子view
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(),50));
        layoutParams.topMargin = (int) event.getY() - DensityUtil.dip2px(getActivity(), 20);
        fl_blue.addView(view,layoutParams);
        setMapViewHeightFullScreen();
        setViewLayoutParams(frameLayout, -1, (int) event.getY() +  DensityUtil.dip2px(getActivity(), 0));

    }



    /**
     * Re-queries the timeline once the map centre has travelled far enough on screen. Each
     * viewpoint change adds the centre, in degrees, to pointCollection. MapUtils then converts the
     * geodesic length of the polyline through all stored centres into dp at the current scale. The
     * query fires past 150 dp below scale 150000 and past 90 dp above it; exactly 150000 never
     * fires.
     */
    public void listenMapScale() {
        //中心点
        PointCollection pointCollection= new PointCollection(SpatialReference.create(4326));
        ViewpointChangedListener viewpointChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                mapScale = mapView.getMapScale();
                Point wgsPoint = (Point) GeometryEngine.project(mapView.getVisibleArea().getExtent().getCenter(), SpatialReference.create(4326));
                pointCollection.add(wgsPoint);
                // A single centre has no length, so nothing is measured until a second viewpoint
                // change. For example, at 1:50000 a path worth 160 dp passes the 150 dp limit and
                // triggers a query.
                if (pointCollection.size() > 1){
                    //获取最后两个点的距离
                    Polyline polyline = new Polyline(pointCollection);
                    LinearUnit meters = new LinearUnit(LinearUnitId.METERS);
                    double v = GeometryEngine.lengthGeodetic(polyline,meters, GeodeticCurveType.valueOf("GEODESIC"));

                    Double screenPixel = MapUtils.metreToScreenPixel(v, mapScale, getContext());
                    Integer integer = MapUtils.px2dip(getContext(), screenPixel);
                    if (integer > 150 && mapScale < 150000 || integer > 90 && mapScale > 150000){
                        if (curResult != null){
                            curResult.clear();
                        }
                        // Clearing restarts the measured path from the next viewpoint change.
                        pointCollection.clear();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The query polygon is mapView's visible area at the moment this
                                // runnable runs.
                                String queryData = getQueryGeomtryJson();
                                getTimeLineData(queryData, new AbsCallback<String>() {
                                    @Override
                                    public String convertResponse(okhttp3.Response response) throws Throwable {
                                        // Returning null leaves the body unread here; onSuccess
                                        // reads it from the raw response on its own thread.
                                        return null;
                                    }

                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        okhttp3.Response rawResponse = response.getRawResponse();
                                        // The body is read and parsed on a new thread, off the UI
                                        // thread on which OkGo delivers onSuccess; handleRixinData
                                        // posts its picker updates back to the UI thread itself.
                                        new Thread(() -> {
                                            try {
                                                String result = rawResponse.body().string();
                                                TimeLineResp projectResp = new Gson().fromJson(result, TimeLineResp.class);
                                                try {
                                                    handleRixinData(projectResp);
                                                }catch (Exception ex){
                                                    Log.e("Exception", ex.getMessage());
                                                }
                                            } catch (IOException e) {
                                                hideLoading();
                                                e.printStackTrace();
                                            }
                                        }).start();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                    }
                                });

                            }
                        });
                    }
                }
                // The level is used only for logging.
                int zoomLevel = LevelsUtils.getCurLevel(mapScale);
                Log.e(TAG, "mapScale: " + Double.toString(mapScale));
                Log.e(TAG, "curLevel: " + Double.toString(zoomLevel));

            }
        };

        // Detaches the listener from an earlier call; the new listener starts with an empty path.
        if (mapScaleListener != null) {
            mapView.removeViewpointChangedListener(mapScaleListener);
        }
        mapScaleListener = viewpointChangedListener;
        mapView.addViewpointChangedListener(viewpointChangedListener);

    }

    /**
     * Fills curResult for both rixin pickers from a timeline response; a null response or null
     * result list changes nothing. Above scale 150000, the first 1000 entries are taken in order.
     * At 150000 or below, each entry's bbox becomes a rectangle that is intersected with the
     * visible area. The entry is kept when GeometryUtils.cutGeometry of that intersection and the
     * visible area exceeds 0.5.
     */
    public void handleRixinData(TimeLineResp projectResp) {
        if (projectResp != null && projectResp.getResult() != null) {
            Polygon updatedGeometry = mapView.getVisibleArea();
            mapScale = mapView.getMapScale();
            if (mapScale > 150000) {
                // With 1234 entries, the first 1000 are kept, as a subList view of the response
                // list.
                if (projectResp.getResult().size() > 1000) {
                    curResult = projectResp.getResult().subList(0, 1000);
                } else {
                    curResult = projectResp.getResult();
                }
                getActivity().runOnUiThread(()->{

                    rixinPickerView1.setPicker(curResult);
                    rixinPickerView2.setPicker(curResult);
                    hideLoading();
                });

            } else {


                List<TimeLineResp.ResultBean> resultBeans = new ArrayList<>();
                for (int i = 0; i < projectResp.getResult().size(); i++) {
                    List<Double> bbox = projectResp.getResult().get(i).getGeom().getBbox();
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    // The bbox is read as xmin, ymin, xmax, ymax in degrees; the corners run
                    // (xmin,ymin), (xmin,ymax), (xmax,ymax), (xmax,ymin).
                    pointCollection.add(bbox.get(0),bbox.get(1));
                    pointCollection.add(bbox.get(0),bbox.get(3));
                    pointCollection.add(bbox.get(2),bbox.get(3));
                    pointCollection.add(bbox.get(2),bbox.get(1));
                    Polygon polygon = new Polygon(pointCollection);
                    // The projection is repeated on each pass; after the first pass the area is
                    // already in 4326 and stays the same.
                    updatedGeometry = (Polygon) GeometryEngine.project(updatedGeometry, SpatialReference.create(4326));
                    Geometry intersection = GeometryEngine.intersection(polygon, updatedGeometry);
                    double areaGeodetic = GeometryUtils.cutGeometry((Polygon) intersection,updatedGeometry);
                    if (areaGeodetic > 0.5){
                        resultBeans.add(projectResp.getResult().get(i));
                    }

                    // The pickers are updated once, on the last entry, from the filtered list. An
                    // empty result list never gets here, so in that case neither the pickers nor
                    // the loading indicator are touched.
                    if (i == projectResp.getResult().size() - 1) {
                        // Returning here also ends the loop, since this is its last pass.
                        if (getActivity() == null){
                            //防止Getactivity空指针
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            if (resultBeans.size() > 1000) {
                                curResult = resultBeans.subList(0, 1000);
                            } else {
                                curResult = resultBeans;
                            }
                            rixinPickerView1.setPicker(curResult);
                            rixinPickerView2.setPicker(curResult);
                            hideLoading();
                        });
                    }
                }

            }
        }
    }

    /**
     * 两个地图定位到指定点，完成后重新加载镶嵌与日新数据
     */
    private void zoomWithBackcall(Point wgc84Point , double scale) {
        showLoading();
        // mapView2 is moved without waiting. The reload below waits only for mapView's move, so
        // the query geometry reflects the new view.
        mapView2.setViewpointCenterAsync(wgc84Point, scale);
        ListenableFuture<Boolean> booleanListenableFuture = mapView.setViewpointCenterAsync(wgc84Point, scale);

        booleanListenableFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {

                // getData runs on a fresh thread once the move is done; it starts the token
                // request and the timeline request from there in parallel.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }).start();

            }

            // Chains the token request and the service query for the xiangqian list, and in
            // parallel requests the timeline for the current visible area. The loading indicator
            // is hidden when the timeline request finishes.
            public void getData() {
                String queryData = getQueryGeomtryJson();
                getGenerateToken(new MyStringCallback() {
                    @Override
                    public void onResponse(String token, int id) {
                        GenerateTokenResp tokenResp = new Gson().fromJson(token, GenerateTokenResp.class);
                        // The token from the first response is the only input the service query
                        // takes.
                        String token2 = tokenResp.getContent().getToken();

                        servicesQuery(token2, new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response2, int id) {
                                ServiceQueryResp serviceQueryResp = new Gson().fromJson(response2, ServiceQueryResp.class);
                                xiangqianDataList = serviceQueryResp.getContent();

                                if (xiangqianDataList != null) {
                                    // Sorted before display, so the first entry, which is the
                                    // fallback when nothing has been selected yet, follows
                                    // SortClass order.
                                    Collections.sort(xiangqianDataList, new SortClass());
                                }

                                if (xiangqianDataList != null && xiangqianDataList.size() > 0) {

                                    // With no earlier selection, curcontentBean is null here.
                                    // displayCurXiangqianLayer then takes the first list entry and
                                    // stores it in curcontentBean, which the second call and the
                                    // label lines below then read.
                                    displayCurXiangqianLayer(curcontentBean, map);
                                    displayCurXiangqianLayer(curcontentBean, map2);
                                    tvMap1LayerText.setText(curcontentBean.getPickerViewText());
                                    tvMap2LayerText.setText(curcontentBean.getPickerViewText());
                                    xiangqianPickerView1.setPicker(xiangqianDataList);
                                    xiangqianPickerView2.setPicker(xiangqianDataList);
                                }


                            }
                        });


                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {


                        e.printStackTrace();
                        showToast("镶嵌数据获取失败");
                    }
                });
                getTimeLineData(queryData, new AbsCallback<String>() {

                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return null;
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        okhttp3.Response rawResponse = response.getRawResponse();
                        new Thread(){
                            // SneakyThrows lets the IOException declared by string() escape run
                            // without a catch block.
                            @SneakyThrows
                            @Override
                            public void run() {
                                super.run();
                                String result = rawResponse.body().string();
                                TimeLineResp projectResp = new Gson().fromJson(result, TimeLineResp.class);

                                FragmentActivity activity = getActivity();

                                // A detached fragment has no activity; the response is then
                                // dropped.
                                if (activity != null){
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                handleRixinData(projectResp);
                                            }catch (Exception ex){
                                                Log.e("Exception", ex.getMessage());
                                            }
                                            // Re-registered after each timeline reload. This
                                            // replaces the previous listener and restarts its
                                            // distance path.
                                            listenMapScale();
                                        }
                                    });
                                }
                            }
                        }.start();

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // OkGo calls onFinish after success or failure, which closes the
                        // showLoading from the start of zoomWithBackcall.
                        hideLoading();
                    }
                });
            }


        });


    }

    /**
     * Requests a token by POST through HttpManager; an IOException thrown while sending is only
     * printed.
     */
    @Override
    public void getGenerateToken(MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", "super");
        params.put("password", "YOUR_PASSWORD");
        try {
            HttpManager.asyncRequest(AppConfig.Api.generateToken, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The token goes in the query string. The p parameter asks for up to 1000 entries. The data
     * parameter keeps only entries whose servicetype prop is "xq" and asks for their props in the
     * response.
     */
    @Override
    public void servicesQuery(String token, MyStringCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        String par = "{\"n\":1000}";
        params.put("p", par);
        String data = "{\"showprops\":true,\"props\":[{\"code\":\"servicetype\",\"value\":\"xq\",\"exists\":true}]}";
        params.put("data", data);
        try {
            HttpManager.asyncRequest(AppConfig.Api.services_query+"?token="+token, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one timeline entry on the given map; a null map does nothing. A null entry falls back
     * to the first element of curResult, and to nothing if that list is empty or null. The entry
     * is stored as curresultBean, and its tile URL is HIGIS_IMG followed by the entry's appid.
     */
    private void displayCurLayer(TimeLineResp.ResultBean resultbean,ArcGISMap map) {
        if (map == null){
            return;
        }
        if (resultbean == null) {
            if (curResult != null && curResult.size() > 0) {
                resultbean = curResult.get(0);
            }
            if (resultbean == null) {
                return;
            }
        }
        //更改成全局变量
        curresultBean = resultbean;
        String referer = "https://tiles.example/";
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer", referer);
        String zxurl = AppConfig.Layers.HIGIS_IMG;
        String format = String.format(Locale.CHINA, "%s%s", zxurl, resultbean.getAppid());
        String layername = resultbean.getId();
        String sensorName = layername.split("_")[0];
        // The parameter map shadows the field, so this.map is needed. Labels are chosen by
        // identity of the map object, and a map that is neither one leaves them unchanged.
        if (map == this.map) {
            if (StringUtil.isNotEmpty(sensorName)) {
                tvChuanganqi.setText("传感器: " + sensorName);
            }
            tvFenbianlv.setText("分辨率: " + resultbean.getResolution() + "m");
        } else if (map == map2) {
            if (StringUtil.isNotEmpty(sensorName)) {
                tvChuanganqi2.setText("传感器: " + sensorName);
            }
            tvFenbianlv2.setText("分辨率: " + resultbean.getResolution() + "m");
        }
        Log.e(TAG, "displayCurLayer: " + format);
        WebTiledLayer higisTiledLayer = new WebTiledLayer(format);
        higisTiledLayer.setName(layername);
        higisTiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {

                Log.e(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus().toString());

            }
        });

        // Clearing first leaves each map with one imagery layer, replacing whatever a previous
        // selection or the other mode put there.
        map.getOperationalLayers().clear();
        map.getOperationalLayers().add(higisTiledLayer);


    }
    /**
     * Counterpart of displayCurLayer for service entries. It falls back to the first element of
     * xiangqianDataList and stores the entry in curcontentBean. The URL is the entry's rest URL
     * plus HIGIS_IMG_PARAMS, with the tdt subdomains, and the layer is named by the entry's full
     * name before replacing the operational layers.
     */
    public void displayCurXiangqianLayer(ServiceQueryResp.ContentBean xiangqianLayerData,ArcGISMap map) {
        if (map == null){
            return;
        }
        if (xiangqianLayerData == null) {
            if (xiangqianDataList != null && xiangqianDataList.size() > 0) {
                xiangqianLayerData = xiangqianDataList.get(0);
            }

            if (xiangqianLayerData == null) {
                return;
            }
        }
        //更改成全局变量
        curcontentBean = xiangqianLayerData;
        String referer = "https://tiles.example/";
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer", referer);
        String format = xiangqianLayerData.getResturl()+AppConfig.Layers.HIGIS_IMG_PARAMS;

        Log.e(TAG, "displayCurLayer: " + format);

        WebTiledLayer higisTiledLayer = new WebTiledLayer(format,tdtSubDomains );
        higisTiledLayer.setName(xiangqianLayerData.getFullname());
        higisTiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                Log.e(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus().toString());
                loadStatusChangedEvent.getNewLoadStatus();
                LoadStatus status = LoadStatus.LOADED;

            }
        });


        map.getOperationalLayers().clear();
        map.getOperationalLayers().add(higisTiledLayer);

    }

    /**
     * Builds the body of the timeline query. The runtime serialises mapView's visible area in
     * degrees, and its rings are copied into a {type: "Polygon", coordinates} object that Gson
     * writes out.
     */
    private String getQueryGeomtryJson() {
        Polygon updatedGeometry = (Polygon) GeometryEngine.project(mapView.getVisibleArea(), SpatialReference.create(4326));
        String geometryJson = updatedGeometry.toJson();
        GeometryBean geometryBean = new Gson().fromJson(geometryJson, GeometryBean.class);
        QueryGeometry queryGeometry = new QueryGeometry();
        QueryGeometry.QueryGeometryBean queryGeometryBean = new QueryGeometry.QueryGeometryBean();
        queryGeometryBean.setCoordinates(geometryBean.getRings());
        queryGeometryBean.setType("Polygon");
        queryGeometry.setQueryGeometry(queryGeometryBean);
        String queryData = new Gson().toJson(queryGeometry);
        return queryData;
    }

    /**
     * POSTs the JSON with an x-gistack-token header read from preferences. Tagging the request
     * with the fragment lets OkGo cancel it by tag.
     */
    private void getTimeLineData(String queryData, Callback callback) {
        Log.e(TAG, "getTimeLineData: " + queryData);
        PostRequest<String> ok = OkGo.<String>post(AppConfig.Api.timeline_api)
                .upJson(queryData)
                .headers("x-gistack-token", (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", ""));
        ok.tag(this)
                .execute(callback);
    }

    /**
     * Builds the basemap layers of both maps, so initialBaseMap must already have created map and
     * map2. Reference layers draw above base layers, and within each list later layers draw above
     * earlier ones. Both maps end with gd layers on and tdt layers off, matching the xiangqian
     * mode the fragment starts in.
     */
    private void changeOnlineMap() {
        //初始化子服务目录
        tdtSubDomains = new ArrayList<String>(8);
        tdtSubDomains.add("t0");
        tdtSubDomains.add("t1");
        tdtSubDomains.add("t2");
        tdtSubDomains.add("t3");
        tdtSubDomains.add("t4");
        tdtSubDomains.add("t5");
        tdtSubDomains.add("t6");
        tdtSubDomains.add("t7");
        List<String> gdSubDomainsImg = new ArrayList<String>(5);
        gdSubDomainsImg.add("mt0");
        gdSubDomainsImg.add("mt1");
        gdSubDomainsImg.add("mt2");
        gdSubDomainsImg.add("mt3");
        gdSubDomainsImg.add("mt4");
        gdSubDomains = new ArrayList<String>(4);
        gdSubDomains.add("wprd01");
        gdSubDomains.add("wprd02");
        gdSubDomains.add("wprd03");
        gdSubDomains.add("wprd04");

        String GoogleVec_URL = AppConfig.Layers.GOOGLE_VEC;
        this.google_img = new WebTiledLayer(AppConfig.Layers.GD_IMG, gdSubDomains);

        this.google_img2 = new WebTiledLayer(AppConfig.Layers.GD_IMG, gdSubDomains);
        this.google_img.setName("googleVec");

        Basemap basemap = map.getBasemap();
        //天地图矢量注记
        String tdt_vec_ter_ano = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER_ANO, AppConfig.Layers.TDT_KEY);
        String tdt_vec_ter_ = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY);
        String tdt_vec_img = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
        String gd_vec = AppConfig.Layers.GD_IMG;
        String gd_vec_ano = AppConfig.Layers.GD_VEC;
        String gd_ano = AppConfig.Layers.GD_ANO;
        tdt_vec_ter = new WebTiledLayer(tdt_vec_ter_, tdtSubDomains);
        tdt_vec_ter.setName("tdt_img");
        this.tdt_vec_ter2 = new WebTiledLayer(tdt_vec_ter_, tdtSubDomains);
        tdt_vec_ter2.setName ("tdt_img");
        //天地图注记
        tdt_ano = new WebTiledLayer(tdt_vec_ter_ano, tdtSubDomains);


        tdt_ano2 = new WebTiledLayer(tdt_vec_ter_ano, tdtSubDomains);

        tdt_ano.setName("tdt_ano");
        // Logs a load failure of the annotation layer; the layer stays in the basemap either way.
        tdt_ano.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException loadError = tdt_ano.getLoadError();
                if (loadError != null) {
                    LogUtil.e(TAG, loadError.getMessage());
                }

            }
        });
        tdt_vec_ter.setName("tdt_vec_ter");
        tdt_vec_ter.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException loadError = tdt_vec_ter.getLoadError();
                if (loadError != null) {
                    LogUtil.e(TAG, loadError.getMessage());
                }
            }
        });
        // The referer header is set on the first map's tdt_vec_ter and tdt_ano layers.
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer", "http://www.arcgis.com");
        tdt_vec_ter.setRequestConfiguration(requestConfiguration);
        tdt_ano.setRequestConfiguration(requestConfiguration);
        //gd注记
        tdt_ano.setName("tdt_ano");
        google_ano = new WebTiledLayer(gd_ano, gdSubDomains);
        google_ano2= new WebTiledLayer(gd_ano, gdSubDomains);
        google_ano.setName("GOOGLE_ANO");

        map.getBasemap().getReferenceLayers().add(google_ano);
        //天地图注记
        map.getBasemap().getReferenceLayers().add(tdt_ano);


        //底图
        map.getBasemap().getBaseLayers().add(tdt_vec_ter);
        map.getBasemap().getBaseLayers().add(google_img);

        //map2
        this.map2.getBasemap().getReferenceLayers().add(google_ano2);
        //天地图注记
        this.map2.getBasemap().getReferenceLayers().add(tdt_ano2);


        //底图
        this.map2.getBasemap().getBaseLayers().add(tdt_vec_ter2);
        this.map2.getBasemap().getBaseLayers().add(google_img2);
        //控制图层v默认可见性
        //gd
        google_ano.setVisible(true);
        google_img.setVisible(true);
        //tdt
        tdt_ano.setVisible(false);
        tdt_vec_ter.setVisible(false);
        google_ano2.setVisible(true);
        google_img2.setVisible(true);
        tdt_ano2.setVisible(false);
        tdt_vec_ter2.setVisible(false);

    }

    /**
     * Both maps use Web Mercator (3857), so centres read from the views are in 3857 and
     * switchPoint projects them before shifting. setMaxScale(1000) stops zooming in beyond 1:1000.
     */
    private void initialBaseMap() {
        this.map = new ArcGISMap(SpatialReference.create(3857));
        map.setMaxScale(1*1000);
        map.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException loadError = map.getLoadError();
                if (loadError != null){
                    LogUtil.e(TAG, loadError.getMessage());
                }
            }
        });
        mapView.setMap(map);
        this.map2 = new ArcGISMap(SpatialReference.create(3857));
        map2.setMaxScale(1*1000);
        map2.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException loadError = map2.getLoadError();
                if (loadError != null){
                    LogUtil.e(TAG, loadError.getMessage());
                }
            }
        });
        mapView2.setMap(map2);
    }

    /**
     * A null point is ignored; otherwise both views start moving to the same centre and scale
     * without waiting for each other.
     */
    public void zoom(Point point, double scale) {
        if (point != null) {
            mapView.setViewpointCenterAsync(point, scale);
            mapView2.setViewpointCenterAsync(point, scale);
        }
    }

    /**
     * Map and overlay setup runs only on the first call for a view, while count rises on every
     * call until onDestroyView resets it. Overlays draw in list order, so the navigation overlay
     * added last sits above the drawing overlays.
     */
    private void initial() {
        mapView.setAttributionTextVisible(false);
        mapView2.setAttributionTextVisible(false);
        // Each location display gets a CustomDataSource, so it shows the positions pushed into
        // that source.
        mLocationDisplay = mapView.getLocationDisplay();
        dataSource = new CustomDataSource();
        mLocationDisplay.setLocationDataSource(dataSource);
        mLocationDisplay2 = mapView2.getLocationDisplay();
        dataSource2 = new CustomDataSource();
        mLocationDisplay2.setLocationDataSource(dataSource2);
        if (count == 0) {
            initialBaseMap();

            //调用加载网络底图
            changeOnlineMap();
            listenMapScale();
            mapView.getGraphicsOverlays().add(getdrawOverlay());

            mapView.getGraphicsOverlays().add(getdrawcatchOverlay());
            mapView.getGraphicsOverlays().add(getDaohangOverley());
            mapView2.getGraphicsOverlays().add(getDaohangOverLay2());
            //首先要定位
            toggleStartLocation_server();
            MapUtils.dip2px(getContext(),1);
            int margin = mainActivity().barHeight;
        }

        count++;

    }
    int initCount = 0;
    int count = 0;
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Starts location tracking at once when both foreground permissions are held. Otherwise it
     * only makes the request with REQUEST_PERMISSION_CODE and does not start tracking itself.
     */
    @SuppressLint("CheckResult")
    private void toggleStartLocation_server() {

        if (PermissionUtils.hasPermissions(getActivity(), permissionsO)) {
            startLocationByAndroid();

        } else {
            PermissionUtils.requestPermissions(getActivity(), REQUEST_PERMISSION_CODE, permissionsO);
        }
    }

    /**
     * Seeds curPosition from each enabled provider's last known fix, with the last non-null fix
     * winning. It then asks the GPS provider for every update (0 ms, 0 m). Updates refresh only
     * curPosition; the marker follows on the next compass turn of more than a degree, or on
     * startLocation.
     */
    @SuppressLint("MissingPermission")
    private void startLocationByAndroid() {
       LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        for (String provider: providers) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null) {
                Log.i(provider+"==", String.valueOf(l.getLongitude()) + "," + String.valueOf(l.getLatitude()));
                updateLocation(l);
            } else {
                Log.i(provider+"==", "无定位信息");
            }
        }

        //创建监听GPS定位信息事件
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, gpsListener = new LocationListener(){
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    //GPS定位时调用
                    Log.i("GPS==", String.valueOf(location.getLongitude()) + "," + String.valueOf(location.getLatitude()));
                    updateLocation(location);
                } else {
                    Log.i("GPS==","空的");
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                //GPS状态变化时调用
                Log.i("GPS==","GPS状态变化时触发"+status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.i("GPS==","GPS状态变化时触发"+provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.i("GPS==","GPS状态变化时触发"+provider);
            }

        });
    }
    /**
     * Seeds positions like startLocationByAndroid, but pushes them into the custom data sources
     * and starts both location displays. The one-element array lets the GPS listener below change
     * the counter, so the zoom and startAsync run once across both the seed loop and GPS updates.
     */
    @SuppressLint("MissingPermission")
    private void startLocationForLocationDisplay() {

        //启动时的定位
        final int[] count = {0};
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = lm.getProviders(true);
        for (String provider: providers) {
            // Reads the network provider whatever the loop variable is, so the same fix is
            // processed once per enabled provider; the counter limits the zoom to the first pass.
            Location l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (l != null) {
                Log.i(provider+"==", String.valueOf(l.getLongitude()) + "," + String.valueOf(l.getLatitude()));
                double longitude = l.getLongitude();
                double latitude = l.getLatitude();
                SpatialReference spatialReference = SpatialReference.create(4326);
                Point point = new Point(longitude, latitude, spatialReference);
                Log.e(TAG, "startLocationForLocationDisplay: "+"当前定位："+point.toJson());
                curPosition = point;
                // Outside rixin mode the fix goes through switchPoint, which applies wgs84togcj02.
                if (!isShowRixin) {
                    curPosition = switchPoint(curPosition);
                }
                LocationDataSource.Location location = new LocationDataSource.Location(curPosition);
                dataSource.UpdateLocation(location);
                dataSource2.UpdateLocation(location);

                if (count[0] == 0){
                    zoom(curPosition, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);

                    mLocationDisplay.startAsync();
                    mLocationDisplay2.startAsync();
                    count[0]++;
                }

            } else {
                Log.i(provider+"==", "无定位信息");
            }
        }

        //创建监听GPS定位信息事件
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0.0f, new LocationListener(){
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    //GPS定位时调用
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    // GPS fixes are shifted with Transform.wgs84togcj02 and pushed only into
                    // dataSource, the first map's source.
                    curPosition = Transform.newInstance().wgs84togcj02(longitude, latitude,SpatialReference.create(4326));
                    dataSource.UpdateLocation(new LocationDataSource.Location(curPosition));
                    if (count[0] == 0){
                        zoom(curPosition, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);

                        mLocationDisplay.startAsync();
                        mLocationDisplay2.startAsync();
                        count[0]++;
                    }
                } else {
                    Log.i("GPS==","空的");
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                //GPS状态变化时调用
                Log.i("GPS==","GPS状态变化时触发"+status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                Log.i("GPS==","GPS状态变化时触发"+provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                Log.i("GPS==","GPS状态变化时触发"+provider);
            }

        });
    }

    /**
     * Stores the fix after Transform.wgs84togcj02, tagged 4326; nothing is redrawn here.
     */
    private void updateLocation(Location l) {
        double longitude = l.getLongitude();
        double latitude = l.getLatitude();
        curPosition = Transform.newInstance().wgs84togcj02(longitude, latitude,SpatialReference.create(4326));
    }

    /**
     * Finds the map location at the centre of mapView's visible rectangle, converts it to degrees
     * and opens the navigation popup for it. The reverse-geocode callback hides the loading
     * indicator shown here.
     */
    private void getCenterPoint() {
        showLoading();
        Rect rect = new Rect();
        mapView.getLocalVisibleRect(rect);
        float width = rect.width();
        float height = rect.height();
        android.graphics.Point center = new android.graphics.Point((int) (width / 2), (int) (height / 2));
        Point point = mapView.screenToLocation(center);
        Point wgs84Point = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        openDaohangPopWithWgs84Point(wgs84Point);
    }

    /**
     * Same centre lookup as getCenterPoint, without the popup or the loading indicator.
     */
    @Nullable
    private Point getMapCenterPoint() {
        Rect rect = new Rect();
        mapView.getLocalVisibleRect(rect);
        float width = rect.width();
        float height = rect.height();
        android.graphics.Point center = new android.graphics.Point((int) (width / 2), (int) (height / 2));
        Point point = mapView.screenToLocation(center);
        Point wgs84Point = (Point) GeometryEngine.project(point, SpatialReference.create(4326));

        return wgs84Point;
    }

    /**
     * Reverse-geocodes the point, shifted with wgs84togcj02 and sent as "x,y", then offers two
     * navigation choices for the returned address. Value "1" routes through AMapUtil.route with
     * wgs84togcj02 points, latitude before longitude. Any other value uses wgs84tobd09 and
     * AMapUtil.openBaiDuNavi, x before y. Without a current position, only a message is shown.
     */
    private void openDaohangPopWithWgs84Point(Point wgs84Point) {
        Point point = Transform.newInstance().wgs84togcj02(wgs84Point.getX(), wgs84Point.getY());
        HashMap<String, String> params = new HashMap<>();
        params.put("location", point.getX() + "," + point.getY());
        params.put("key", AppConfig.LOCATION_KEY_VALUE);

        getLocationValue(params, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
            }

            @SneakyThrows
            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "onResponse: "+response );
                hideLoading();

                // SneakyThrows lets a JSONException, from parsing or from a missing
                // formatted_address, escape the callback unchecked.
                JSONObject jsonObject = new JSONObject(response);
                JSONObject regeocode = jsonObject.optJSONObject("regeocode");
                if (regeocode == null) {
                    showToast("地址获取失败");
                    return;
                }
                String formatted_address = regeocode.getString("formatted_address");
                ArrayList<KeyValueBean> keyValueBeans = new ArrayList<>();
                keyValueBeans.add(new KeyValueBean("百度导航", "0"));
                keyValueBeans.add(new KeyValueBean("高德导航", "1"));
                NavigationSelectPop chooseSelectPop = new NavigationSelectPop(getActivity(), keyValueBeans, formatted_address);
                chooseSelectPop.setClickSucess(keyValueBean -> {
                    if (curPosition != null) {
                        if (keyValueBean.getValue().equals("1")) {
                            Point sourcePoint = Transform.newInstance().wgs84togcj02(curPosition.getX(), curPosition.getY());
                            Point targetPoint = Transform.newInstance().wgs84togcj02(wgs84Point.getX(), wgs84Point.getY());
                            AMapUtil.route(getActivity(), sourcePoint.getY() + "", sourcePoint.getX() + "",
                                    targetPoint.getY() + "", targetPoint.getX() + "", formatted_address);
                        } else {
                            Point sourcePoint = Transform.newInstance().wgs84tobd09(curPosition.getX(), curPosition.getY());
                            Point targetPoint = Transform.newInstance().wgs84tobd09(wgs84Point.getX(), wgs84Point.getY());
                            AMapUtil.openBaiDuNavi(getActivity(), sourcePoint.getX(), sourcePoint.getY(), "起点", targetPoint.getX(), targetPoint.getY(), formatted_address);

                        }
                    } else {
                        showToast("当前位置获取失败，倾稍后重试");
                    }

                });
                chooseSelectPop.setAdjustInputMethod(true).setAdjustInputMode(1048576).setPopupGravity(Gravity.BOTTOM).showPopupWindow();
            }
        });
    }

    /**
     * Sends the parameters by GET; an IOException is only printed.
     */
    private void getLocationValue(HashMap<String, String> params, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.regeo, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Layers are removed from the basemaps before the map references are dropped. The overlays
     * leave the old map views and count is reset, so views created again are set up anew. EventBus
     * is unregistered before the views are disposed, so no sticky or zoom event reaches a disposed
     * MapView.
     */
    @Override
    public void onDestroyView() {
        // Stops the GPS updates started by startLocationByAndroid so the listener no longer
        // receives fixes after the view is gone.
        if (gpsListener != null) {
            LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            lm.removeUpdates(gpsListener);
            gpsListener = null;
        }
        map.getBasemap().getBaseLayers().clear();
        map.getBasemap().getReferenceLayers().clear();
        map = null;
        map2.getBasemap().getBaseLayers().clear();
        map2.getBasemap().getReferenceLayers().clear();
        map2 = null;
        mapView.getGraphicsOverlays().clear();
        mapView2.getGraphicsOverlays().clear();
        count = 0;
        EventBus.getDefault().unregister(this);
        if (mapView != null) {
            mapView.dispose();
        }
        if (mapView2 != null) {
            mapView2.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Pauses both map views and stops the compass until onResume.
     */
    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.pause();
        }
        if (mapView2 != null) {
            mapView2.pause();
        }
        compass.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.resume();
        }
        if (mapView2 != null) {
            mapView2.resume();
        }

        // The compass restarts only if location was turned on with the button.
        if (opnLocation) {
            compass.start();
        }

    }

    /**
     * btn_camera is bound here but falls through to the default case.
     */
    @OnClick({R.id.btn_location, R.id.btn_daolulayer, R.id.btn_camera, R.id.btn_daohang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_daohang:
                getCenterPoint();
                break;
            // Flips the annotation layers of the basemap in use: the tdt pair in rixin mode, and
            // the google_ano pair otherwise. Each layer is flipped on its own, so the two maps
            // match only if they matched before.
            case R.id.btn_daolulayer:
                //切换注记图层的显示
                if (isShowRixin) {
                    tdt_ano2.setVisible(!tdt_ano2.isVisible());
                    tdt_ano.setVisible(!tdt_ano.isVisible());
                    break;
                }
                google_ano.setVisible(!google_ano.isVisible());
                google_ano2.setVisible(!google_ano2.isVisible());
                break;
            case R.id.btn_location:
                toggleStartLocation();
                break;
            default:
                break;
        }
    }

    /**
     * On Android Q alone, the request also includes background location; later versions refuse it
     * asked together with foreground location.
     */
    private void toggleStartLocation() {
        String[] perms = permissionsO;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            perms = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            isLocationEnabled(getContext());
            startLocation();
        } else {
            isLocationEnabled(getContext());
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE_1, perms)
                    .setRationale(R.string.request_location)
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .setTheme(R.style.BDAlertDialog)
                    .build());
        }
    }

    /**
     * On KitKat and later, a location_mode of 0 means location is off, and a missing setting
     * counts as off. On earlier versions, a non-empty location_providers_allowed string means on.
     */
    public static boolean isLocationEnabled(Context context) {
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.KITKAT) {
            try {
                return Settings.Secure.getInt(context.getContentResolver(), "location_mode") != 0;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), "location_providers_allowed"));
    }

    /**
     * Marks opnLocation so onResume restarts the compass, then draws the marker from the unrotated
     * drawable at curPosition and zooms there. Without a position, only a message is shown,
     * although opnLocation is already set.
     */
    private void startLocation() {
        opnLocation = true;
        if (curPosition != null) {
            // A non-null bitmap takes the uncached branch of drawCustomLocationIcon.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
            if (isShowRixin) {
                drawCustomLocationIcon(switchPoint(curPosition), bitmap, true);
            } else {
                drawCustomLocationIcon(curPosition, bitmap, true);
            }
            btnLocation.setBackgroundResource(R.drawable.shape_black_round);
            // Avoids starting the compass a second time when the button is pressed again.
            if (!compass.isStart()) {
                compass.start();
            }
        } else {
            showInfo("未获取定位权限");
        }
    }

    /**
     * Switches mode for both maps. The flag is set first because the display calls and switchPoint
     * read it. Entering rixin mode shifts the current centre with gcj02towgs84, entering xiangqian
     * mode with wgs84togcj02, and both maps are re-centred there at the current scale.
     */
    @OnClick({R.id.btn_rixin, R.id.btn_xiangqian})
    public void onCheckBoxViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_rixin) {
            btnRixinSrc.setImageResource(R.drawable.icon_checkbox_round__selected);
            btnXiangqianSrc.setImageResource(R.drawable.icon_checkbox_round__unselected);
            isShowRixin = true;
            ll_some_tv.setVisibility(View.VISIBLE);
            llSomeTv2.setVisibility(View.VISIBLE);
            displayCurLayer(curresultBean, map);
            displayCurLayer(curresultBean, map2);
            if (curresultBean != null) {
                tvMap1LayerText.setText(curresultBean.getPickerViewText());
                tvMap2LayerText.setText(curresultBean.getPickerViewText());
            }
            zoom(switchPoint(mapView.getVisibleArea().getExtent().getCenter()), mapView.getMapScale());
            //日新使用天地图底图
            google_ano.setVisible(false);
            google_img.setVisible(false);
            tdt_ano.setVisible(true);
            tdt_vec_ter.setVisible(true);
            google_ano2.setVisible(false);
            google_img2.setVisible(false);
            tdt_ano2.setVisible(true);
            tdt_vec_ter2.setVisible(true);
        } else if (id == R.id.btn_xiangqian) {
            btnRixinSrc.setImageResource(R.drawable.icon_checkbox_round__unselected);
            btnXiangqianSrc.setImageResource(R.drawable.icon_checkbox_round__selected);
            isShowRixin = false;
            ll_some_tv.setVisibility(View.GONE);
            llSomeTv2.setVisibility(View.GONE);
            displayCurXiangqianLayer(curcontentBean, map);
            displayCurXiangqianLayer(curcontentBean, map2);
            if (curcontentBean != null) {
                tvMap1LayerText.setText(curcontentBean.getPickerViewText());
                tvMap2LayerText.setText(curcontentBean.getPickerViewText());
            }
            zoom(switchPoint(mapView.getVisibleArea().getExtent().getCenter()), mapView.getMapScale());
            //镶嵌使用gd底图
            google_ano.setVisible(true);
            google_img.setVisible(true);
            tdt_ano.setVisible(false);
            tdt_vec_ter.setVisible(false);
            google_ano2.setVisible(true);
            google_img2.setVisible(true);
            tdt_ano2.setVisible(false);
            tdt_vec_ter2.setVisible(false);
        }
    }

    /**
     * Opens the tapped map's picker for the current mode, unless that picker is already showing.
     */
    @OnClick({R.id.tv_map1_layer_text, R.id.tv_map2_layer_text})
    public void onClickChangeMapBtn(View view) {
        switch (view.getId()) {
            case R.id.tv_map1_layer_text:
                if (isShowRixin) {
                    if (!rixinPickerView1.isShowing()) {
                        rixinPickerView1.show();
                        ll_some_tv.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                if (!xiangqianPickerView1.isShowing()) {
                    xiangqianPickerView1.show();
                    ll_some_tv.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_map2_layer_text:
                if (isShowRixin) {
                    if (!rixinPickerView2.isShowing()) {
                        rixinPickerView2.show();
                        llSomeTv2.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                if (!xiangqianPickerView2.isShowing()) {
                    xiangqianPickerView2.show();
                    llSomeTv2.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * SETTING_LOCATION, true by default, shows or hides the navigation overlays of both maps.
     */
    private void loadPreferences() {


        Boolean valueForLocation = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_LOCATION, true);
        this.getDaohangOverley().setVisible(valueForLocation);
        this.getDaohangOverLay2().setVisible(valueForLocation);


    }
}
