package com.torlanor.yunyao.pages.fragments;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.compass.SOTWFormatter;
import com.torlanor.yunyao.common.utils.GPSUtils;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.SoftKeyboardUtil;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.common.views.rangeseekbar.VerticalRangeSeekBar;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.NewResponse;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.torlanor.yunyao.model.events.NavEvent;
import com.torlanor.yunyao.model.events.SendExtendEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dState;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.presenters.Map2dFragmentPresenter;
import com.torlanor.yunyao.ui.ColorPickerView;
import com.torlanor.yunyao.ui.YYDialog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pub.devrel.easypermissions.EasyPermissions;

public class Map2dFragment extends BaseFragment<Map2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    public static    final int    REQUEST_PERMISSION_CODE          = 0;
    public static    final int    REQUEST_PERMISSION_CODE_1        = 1;
    public static final String TAG        = Map2dFragment.class.getSimpleName();
    @BindView(R.id.mapView)
    public               MapView mapView;
    public             ArcGISMap                 map;                        //   地图
    public             Map2dViewModel            map2dViewModel;
    public             ArcGISVectorTiledLayer    dhVectorTiledLayer;         //   导航线路图层
    public             ViewpointChangedListener  viewpointChangedListener;
    public             ViewpointChangedListener  viewpointLineChangedListener;
    private            ArcGISVectorTiledLayer    borderLayer;
    public             WebTiledLayer             base_ano;   //   影像注记图层
    public             WebTiledLayer             google_ano;
    @BindView(R.id.ll_xiangqiantu)
    public             LinearLayout              llXiangqiantu;
    public             View                      spotClusterView;
    public             GraphicsOverlay           drawOverlay;
    private            Response                  response;
    private            Layer                     singleFeatureLayer;
    private            NewResponse               newResponse;
    private            NewResponse               newSpotClusterResponse;
    @BindView(R.id.btn_camera)
    public             ImageButton               btn_camera;
    @BindView(R.id.btn_zudui_visible)
    public             ImageButton               btnZuduiVisible;
    @BindView(R.id.btn_daolulayer)
    ImageButton btnDaolulayer;
    public           double                    mapScale;
    public           boolean                   canOpenCamera;
    private          MyMarkListResp            markresponse;
    private          Compass                   compass;
    private          GPSUtils                  gpsUtils;
    @BindView(R.id.tl_markImg_true)
    public           ImageView                 tl_markImg_true;             //  标绘历史记录
    @BindView(R.id.tl_markImg_false)
    public           ImageView                 tl_markImg_false;             //标绘清除记录
    @BindView(R.id.tl_mark_delete)
    public           ImageButton               tl_mark_delete;               //标绘清除按钮
    @BindView(R.id.ib_mark_opacity)
    ImageButton ibMarkOpacity;
    @BindView(R.id.iv_mark_color)
    ImageButton ivMarkColor;
    @BindView(R.id.cp_maplayer)
    ColorPickerView cpMaplayer;
    @BindView(R.id.opacity_seekbar)
    VerticalRangeSeekBar opacitySeekbar;
    @BindView(R.id.cl_dh_setting)
    ConstraintLayout clDhSetting;
    @BindView(R.id.tl_mark_end)
    public      ImageButton               tl_mark_end;               //标绘保存按钮
    @BindView(R.id.lv_xiangqiantu_name)
    public      LinearLayout              lv_xiangqiantu_name;               //图元
    @BindView(R.id.tv_xiangqiantu)
    public      TextView                  tvXiangqiantu;               //图元详情
    @BindView(R.id.tv_xq_time)
    public      TextView                  tv_xq_time;               //时间
    @BindView(R.id.tv_group_name)
    public      TextView                  tv_group_name;               //图元绘制人员
    @BindView(R.id.tv_LatitudeAndLatitude)
    TextView tvLatitudeAndLatitude;

    @BindView(R.id.btn_daohang)
    public    ImageButton                btn_daohang;               //绘制导航线导航
    private   GraphicsOverlay            graphicsOverlay;
    private   GraphicsOverlay            daohangOverley;
    public    GraphicsOverlay            juheOverlay;               //聚合图层
    public    GraphicsOverlay            fileOverley;               //分期图层
    public    GraphicsOverlay            spotClusterOverlay;
    public    GraphicsOverlay            mapTapSearchResultOverley; //查询-地图点击
    public    GraphicsOverlay            searchLocationOverlay;
    private   List<GraphicsOverlay>      mGraphicsOverlayList = new ArrayList<>();  //存储订阅的图层
    @BindView(R.id.frame)
    public    FrameLayout                frame;
    public    Geometry                   geometry;
    public    Double                     area;
    public    Double                     length;
    @BindView(R.id.btn_biaomian)
    public    ImageButton                btnBiaomian;
    @BindView(R.id.img_crosshair)
    public    ImageView                  imgCrosshair;
    public    ArrayList                  spotIdList;
    public    String                     spotidfield;
    public    Point                      curPosition;          //当前位置
    public    Point                      lastpoint;            //起始点
    public    Point                      lastTrack;
    private   Point                      lastCenter;
    @BindView(R.id.btn_location)
    public    ImageButton                btnLocation;          //定位按钮
    @BindView(R.id.tl_celiang_add)
    public    ImageButton                tl_celiang_add;       //测量-增加
    @BindView(R.id.tl_celiang_endTrue)
    public    ImageButton                tl_celiang_endTrue;   //测量-确定
    @BindView(R.id.tl_celiang_delete)
    public    ImageButton                tl_celiang_delete;    //测量-删除
    @BindView(R.id.tl_celiang_endFalse)
    public    ImageButton                tl_celiang_endFalse;  //测量-取消
    public    GraphicsOverlay            drawcatchOverlay;     //对捕捉经纬度绘图
    public    GraphicsOverlay            chengguoOverlay;      //成果图层
    public    GraphicsOverlay            chengguoImgOverlay;      //成果图层
    public    PointCollection            pointCol;             //绘制点集
    public    PointCollection            pointCatchCol;
    @BindView(R.id.celiang_txt)
    public    TextView                   celiang;              //测量面尺结果文字
    @BindView(R.id.btn_znz)
    public    ImageView                  btn_znz;              //指南针
    @BindView(R.id.ll_znz)
    public    LinearLayout               ll_znz;
    public          List<String>                   gdSubDomains;
    public          List<String>                   googleSubDomains;
    public          List<String>                   tdtbaseSubDomains;
    /**
     * Each Timer starts its own background thread when the fragment is constructed, even before
     * any task is scheduled.
     */
    private final   Timer                          timer        = new Timer();
    @BindView(R.id.mark_location)
    public          ImageButton                    mark_location;
    public          float                          currentRotate= 0;
    public          HashMap                        layerParam;
    private         String[]                       permissionsO = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Same location permissions as permissionsO plus ACCESS_BACKGROUND_LOCATION.
     */
    public          String[]                       permissionsQ = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public          ViewpointChangedListener       viewpointPolygonChangedListener;
    public          HashMap<Integer, NewResponse> spotClusterMap = new HashMap<>();
    private TimerTask task;
    private TimerTask locTimerTask;
    public  int     CLUSTER_MAX_SCALE    = 25000;
    private int     i                    = 0;
    private int     last_spot_cluster_level = 0;
    int             cur_juhe_level       = -1;
    public  int     cur_cluster_level    = -1;
    public  int     last_cluster_level   = -1;
    public  boolean inNoSpotMode         = false;
    public  final int      requestCode   = 2;
    public  final String[] write_storage_permission = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private SOTWFormatter                  sotwFormatter;
    private SweetAlertDialog               sweetAlertDialog;
    private ChengguoPop                    chengguoPop;
    private double                         mapRotate    = 0d;
    @BindView(R.id.rl_search_view)
    RelativeLayout rlSearchView;
    private List<DataItem> data = new ArrayList<>();
    @BindView(R.id.iv_current)
    ImageView iv_current;
    @BindView(R.id.lv_layeropacity)
    LinearLayout lvLayeropacity;
    @BindView(R.id.tuli_spot_cluster)
    LinearLayout tuliSpotCluster;
    private LocationManager locationManager;
    Location        location;
    private OnNmeaMessageListener   nmeaListener;
    private GpsStatus.NmeaListener  nmeaListenerOld;
    private boolean         isMoving = false;
    private final   Timer                          locTimer     = new Timer();
    private List<RowsItem> localDataList;
    boolean opnLocation = false;
    public boolean displayMarkachieveable = false;
    Handler handler = new Handler();
    int count = 0;
    String fileEncode = null;
    int requestLocationCount = 0;
    private int mCount = 0;
    /**
     * ARGB: the top byte 0xFF makes the red fully opaque.
     */
    private int linecolor = 0xFFFF0000;   //红色
    private SimpleRenderer render = null;
    private float opacity = 0f;
    private int mBorderWidth = 5;
    private int widthPixels;
    private YYDialog locationDialog;

    //定时请求定位
    Handler handlerLocation = new Handler() {
        @Override
        public void handleMessage(Message message) {
            requestLocation();
            super.handleMessage(message);
        }
    };

    //定时更新轨迹
    Handler handlerTrack = new Handler() {
        @Override
        public void handleMessage(Message message) {
            ChangeTrack();
            super.handleMessage(message);
        }
    };

    private static final int REQUEST_CODE_LOCATION_TO_SETTINGS = 99;
    public boolean isCanOpenCamera() {
        return canOpenCamera;
    }

    public void setCanOpenCamera(boolean canOpenCamera) {
        this.canOpenCamera = canOpenCamera;
    }

    /**
     * Stores the caller's list reference as given; later changes by the caller are visible here.
     */
    public void setJuheGeoPoints(List<GeoPoint> juheGeoPoints) {
        this.juheGeoPoints = juheGeoPoints;
    }

    public List<GeoPoint> getJuheGeoPoints() {
        return juheGeoPoints;
    }

    private List<GeoPoint>                juheGeoPoints   = new ArrayList<>();

    public void setResponse(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }

    public NewResponse getNewResponse() {
        return newResponse;
    }

    public void setNewResponse(NewResponse newResponse) {
        this.newResponse = newResponse;
    }

    public NewResponse getNewSpotClusterResponse() {
        return newSpotClusterResponse;
    }

    public void setNewSpotClusterResponse(NewResponse newSpotClusterResponse) {
        this.newSpotClusterResponse = newSpotClusterResponse;
    }

    public void setMarkresponse(MyMarkListResp markresponse) {
        this.markresponse = markresponse;
    }

    public MyMarkListResp getMarkresponse() {
        return markresponse;
    }

    public Layer getSingleFeatureLayer() {
        return singleFeatureLayer;
    }

    public void setSingleFeatureLayer(Layer singleFeatureLayer) {
        this.singleFeatureLayer = singleFeatureLayer;
    }
    /**
     * Creates the overlay on first call and returns the same instance afterwards. Reading the
     * public field directly can still give null before any getter has run.
     */
    public GraphicsOverlay getdrawOverlay() {
        if (drawOverlay == null) {
            drawOverlay = new GraphicsOverlay();
        }
        return drawOverlay;
    }

    public GraphicsOverlay getSearchLocationOverlay() {
        if (searchLocationOverlay == null) {
            searchLocationOverlay = new GraphicsOverlay();
        }
        return searchLocationOverlay;
    }
    public MapView getMapView() {
        return mapView;
    }
    public GraphicsOverlay getChengguoOverlay() {
        if (chengguoOverlay == null) {
            chengguoOverlay = new GraphicsOverlay();
        }
        return chengguoOverlay;
    }
    public GraphicsOverlay getChengguoImgOverlay() {
        if (chengguoImgOverlay == null) {
            chengguoImgOverlay = new GraphicsOverlay();
        }
        return chengguoImgOverlay;
    }
    public GraphicsOverlay getJuheOverlay() {
        if (juheOverlay == null) {
            juheOverlay = new GraphicsOverlay();
        }
        return juheOverlay;
    }

    public GraphicsOverlay getSpotClusterOverlay() {
        if (spotClusterOverlay == null) {
            spotClusterOverlay = new GraphicsOverlay();
        }
        return spotClusterOverlay;
    }
    public GraphicsOverlay getdrawcatchOverlay() {
        if (null == drawcatchOverlay) {
            drawcatchOverlay = new GraphicsOverlay();
        }
        return drawcatchOverlay;
    }
    /**
     * Returns null when the fragment is not attached. It throws ClassCastException if the host is
     * not a MainActivity.
     */
    public MainActivity mainActivity() {
        return ((MainActivity) getActivity());
    }

    @Override
    protected Map2dFragmentPresenter createPresent() {
        return new Map2dFragmentPresenter();
    }

    @Override
    public void servicesQuery(String token, MyStringCallback callback) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", "{\"n\":1000}");
        map.put("data", "{\"showprops\":true,\"props\":[{\"code\":\"servicetype\",\"value\":\"xq\",\"exists\":true}]}");

        try {
            HttpManager.asyncRequest(AppConfig.Api.services_query + "?token=" + token, map, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets the @Subscribe methods below receive events. It happens in
        // onCreate, before the view and mapView are bound.
        EventBus.getDefault().register(this);
        sotwFormatter = new SOTWFormatter(getActivity());
        setupCompass();
        // The ViewModel is scoped to the activity, so any fragment of the same activity shares
        // this state. The observer is also tied to the activity's lifecycle, not the fragment's,
        // so it can fire while this fragment has no view; hence the null check on rlSearchView.
        map2dViewModel = ViewModelProviders
                .of(getActivity(), new ViewModelFactory())
                .get(Map2dViewModel.class);
        // Receives every state change while the activity is at least started, including changes
        // made by other fragments sharing the ViewModel.
        map2dViewModel.getState().observe(getActivity(), new Observer<Map2dState>() {
            @Override
            public void onChanged(Map2dState map2dState) {
                if (rlSearchView != null) {
                    rlSearchView.setVisibility(map2dState.isSearchFragmentShow() ? View.VISIBLE : View.GONE);
                    if (!map2dState.isSearchFragmentShow()) {
                        SoftKeyboardUtil.hideSoftKeyboard(getActivity());
                    }
                    // The SendExtendEvent argument is never read by getCurExtend; any non-null
                    // getSendExtend only triggers sending the current extent.
                    if(map2dState.getSendExtend()!=null){
                        //发送当前地图中心点和比例尺
                        getCurExtend(new SendExtendEvent(0));
                    }
                }
            }
        });
        // These tasks are only created here, not scheduled. A TimerTask instance can be scheduled
        // once; scheduling the same one again throws IllegalStateException, so a restart needs a
        // new instance.
        task = new TimerTask() {
            public void run() {
                // The Timer runs this on its own background thread. Posting a message moves the
                // work onto the handler's thread, where map and view calls are allowed. The "what"
                // values are not inspected by either handler.
                Message message = new Message();
                message.what = 1;
                handlerTrack.sendMessage(message);
            }
        };
        locTimerTask = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 2;
                handlerLocation.sendMessage(message);
            }
        };
        updateTrack(true);

    }
    /**
     * Runs on the main thread because it reads mapView. Before the map has drawn, getVisibleArea
     * returns null and nothing is posted.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void getCurExtend(SendExtendEvent event) {
        Polygon visibleArea = mapView.getVisibleArea();
        if (visibleArea != null) {
            // Projects the extent centre to WGS84 (wkid 4326), so receivers get longitude/latitude
            // whatever the map's spatial reference.
            Point point4326 = (Point) GeometryEngine.project(visibleArea.getExtent().getCenter(),
                SpatialReference.create(4326));
            // This local shadows the mapScale field; the field is not updated here.
            double mapScale = mapView.getMapScale();
            Log.e(TAG, "mapScale: "+Double.toString(mapScale));
            Log.e(TAG, "center: "+point4326.toJson() );
            // Posted sticky so subscribers registered later still receive the last extent. The
            // same value is also kept on the application object for readers outside EventBus.
            EventBus.getDefault().postSticky(new CenterAndScaleEvent(point4326,mapScale));
            LWApplication.getInstance().setCenterAndScaleEvent(new CenterAndScaleEvent(point4326,mapScale));
        }
    }

    /**
     * No threadMode is given, so EventBus uses POSTING: this runs on whichever thread posted the
     * NavEvent.
     */
    @Subscribe(sticky = false)
    public void handleNavEvent(NavEvent navEvent) {
        if (navEvent.isNav()) {
            mPresent.getCenterPointandOpenDaohangpop();
        }
    }

    public void handleCenterAndScaleEvent(CenterAndScaleEvent event) {
        zoom(event.getCenter(), event.getMapScale());
    }

    /**
     * If the activity is already destroyed, no compass is created and the compass field stays
     * null.
     */
    private void setupCompass() {
        if (!isActivityDestroy(getActivity())) {
            compass = new Compass(getActivity());
            Compass.CompassListener cl = getCompassListener();
            compass.setListener(cl);
            compass.start();
        }
    }

    private Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                // Sensor callbacks can arrive after the fragment is detached, so they are dropped
                // then. The azimuth is always stored application-wide, but the arrow follows it
                // only while opnLocation is set.
                if (isAdded() && !isActivityDestroy(getActivity())) {
                    LWApplication.getInstance().setCurrentAzimuth(azimuth);
                    if (opnLocation) {
                        adjustArrow(azimuth);
                    }
                }
            }
        };
    }

    private float currentAzimuth;

    /**
     * Redraws the location icon only when the heading has moved more than one degree from the last
     * redrawn heading. currentAzimuth is updated only on a redraw, so small steps add up: from 10,
     * a reading of 10.6 is skipped (0.6), then 11.2 redraws (1.2 from 10) and becomes the new
     * reference.
     */
    private void adjustArrow(float azimuth) {
        int sdkInt = Build.VERSION.SDK_INT;
        float azimuth2 = Math.abs(currentAzimuth - azimuth);
        if (azimuth2 > 1) {
            //旋转指北针的时候 同时使绘制定位点来随着转动
            if (curPosition != null) {
                // Only the "img" basemap draws curPosition as it is; every other basemap type
                // passes it through switchPoint first.
                if (!LWApplication.getInstance().getBasemapType().equals("img")) {
                    drawCustomLocationIcon(switchPoint(curPosition), null, false);
                } else {
                    drawCustomLocationIcon(curPosition, null, false);
                }
            } else {
                // With no known position there is nothing to rotate, so a location request is
                // started instead of a redraw.
                toggleStartLocation_server();
            }
            currentAzimuth = azimuth;
        }
    }

    private float currentDegree;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        setbtnsVisible();
    }

    /**
     * While isDiaohuizhong is set, the camera button is enabled only in inNoSpotMode. Otherwise
     * canOpenCamera is cleared and setImageResource(0) removes the icon, leaving only the gray
     * background.
     */
    public void setbtnsVisible() {
        //判断处于调绘状态下
        if (LWApplication.getInstance().isDiaohuizhong()) {
            //点在标绘还是测量，如果是标绘和测量则屏蔽掉影响用户体验的按钮点
            if (LWApplication.getInstance().getDrawType().equals("")) {
                btnBiaomian.setVisibility(View.VISIBLE);
                btnZuduiVisible.setVisibility(View.VISIBLE);
            }
            if (!inNoSpotMode) {
                btn_camera.setBackgroundResource(R.drawable.camera_gray_bg);
                setCanOpenCamera(false);
                btn_camera.setImageResource(0);
            } else {
                btn_camera.setBackgroundResource(R.drawable.shape_black_round);
                btn_camera.setImageResource(R.drawable.icon_camera_white);
                setCanOpenCamera(true);

            }
            // The stored value is unboxed in the condition below. The default false covers a
            // missing key.
            Boolean b1 = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false);
            if (b1 && LWApplication.getInstance().isDiaohuizhong()) {
                tuliSpotCluster.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the legend's layout space, unlike the GONE used for the buttons.
                tuliSpotCluster.setVisibility(View.INVISIBLE);
            }
        } else {
            btnBiaomian.setVisibility(View.GONE);
            btnZuduiVisible.setVisibility(View.GONE);
            btn_camera.setBackgroundResource(R.drawable.shape_black_round);
            setCanOpenCamera(true);
            btn_camera.setImageResource(R.drawable.icon_camera_white);
            tuliSpotCluster.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Disables the camera the same way as normal mode in setbtnsVisible, but leaves inNoSpotMode
     * untouched, so the next setbtnsVisible call can enable it again.
     */
    public void setOfflineModeBtnVisible() {
        btn_camera.setBackgroundResource(R.drawable.camera_gray_bg);
        setCanOpenCamera(false);
        btn_camera.setImageResource(0);
    }

    /**
     * Keeps the fragment flag and the application-wide copy in step. Only the button look changes
     * here; canOpenCamera is not set.
     */
    private void switchToNoSpotMode() {
        inNoSpotMode = true;
        LWApplication.getInstance().setInNoSpotMode(inNoSpotMode);
        btn_camera.setBackgroundResource(R.drawable.shape_black_round);
        btn_camera.setImageResource(R.drawable.icon_camera_white);
    }
}
