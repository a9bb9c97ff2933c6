package com.torlanor.yunyao.pages.fragments.func;
import android.Manifest;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.esri.arcgisruntime.geometry.Envelope;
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
import com.esri.arcgisruntime.symbology.PictureFillSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.compass.SOTWFormatter;
import com.torlanor.yunyao.common.utils.GPSUtils;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.SoftKeyboardUtil;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.common.views.rangeseekbar.VerticalRangeSeekBar;
import com.torlanor.yunyao.model.FileLayer;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.MyProofListResp;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.NewResponse;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.UvaResp;
import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.torlanor.yunyao.model.events.NavEvent;
import com.torlanor.yunyao.model.events.SendExtendEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dState;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;
import com.torlanor.yunyao.ui.ColorPickerView;
import com.torlanor.yunyao.ui.SelectView;
import com.torlanor.yunyao.ui.YYDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * This fragment hosts the 2D ArcGIS map view with its base and overlay layers, graphics overlays,
 * compass and location updates. Location permission results come back through the EasyPermissions
 * callbacks.
 */
public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.mapView)
    public MapView mapView;
    @BindView(R.id.frame)
    public FrameLayout frame;
    public HashMap layerParam;
    public GraphicsOverlay drawOverlay;
    public GraphicsOverlay yunchaxunDianOverlay;
    public GraphicsOverlay yunchaxunDrawedDianOverlay;
    public List<String> gdSubDomains;
    public List<String> googleSubDomains;
    public List<String> tdtbaseSubDomains;
    public List<String> contourLineSubDomains;

    public boolean isCanOpenCamera() {
        return canOpenCamera;
    }

    public boolean isShowStreetView() {
        return isShowStreetView;
    }

    public boolean canOpenCamera; //显示相机图标。
    public boolean isShowStreetView;
    /**
     * Passing a null Boolean throws a NullPointerException when it is unboxed. The buttons must
     * already be bound before this is called. Writing canOpenCamera directly skips the visibility
     * update below.
     */
    public void setCanOpenCamera(Boolean t) {
        canOpenCamera = t;

        // The DJI camera button and the opacity button are never shown together. The camera button
        // needs all three conditions; if any one fails, the opacity button is shown instead.
        if(canOpenCamera && LWApplication.getInstance().isDiaohuizhong() && LWApplication.getInstance().getCurGoupInfo()!= null ){
            btn_dji_camera.setVisibility(View.VISIBLE);
            ibMarkOpacity.setVisibility(View.GONE);
        }else{
            btn_dji_camera.setVisibility(View.GONE);
            ibMarkOpacity.setVisibility(View.VISIBLE);
        }
    }

    public void setJuheGeoPoints(List<GeoPoint> juheGeoPoints) {
        this.juheGeoPoints = juheGeoPoints;
    }

    public List<GeoPoint> getJuheGeoPoints() {
        return this.juheGeoPoints;
    }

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

    public RowsItem getSingleRowsItem() {
        return singleRowsItem;
    }

    public void setSingleRowsItem(RowsItem singleRowsItem) {
        this.singleRowsItem = singleRowsItem;
    }

    //图层
    public ArcGISVectorTiledLayer dhVectorTiledLayer;
    public WebTiledLayer google_ano;
    public WebTiledLayer weatherRadar;
    public WebTiledLayer base_ano; //注记图层
    public WebTiledLayer base_vec_xzx;
    public WebTiledLayer countourLine;

    private ArcGISVectorTiledLayer borderLayer;
    GpsNewUtils gpsNewUtils = null;
    GpsNewUtils gpsNewUtils2 = null;

    public GraphicsOverlay chengguoOverlay;// 成果图层，聚合点，点，线
    public GraphicsOverlay chengguoImgOverlay;//成果图层，带图片的点
    public GraphicsOverlay juheOverlay;//地图聚合图层
    public GraphicsOverlay spotClusterOverlay;//spot聚合图层
    private GraphicsOverlay daohangOverley;//导航图层
    public GraphicsOverlay fileOverley;//导入的文件要素图层
    private GraphicsOverlay graphicsOverlay;//绘制图层
    public GraphicsOverlay searchLocationOverlay;//搜索显示定位区域
    public GraphicsOverlay yunchaxunImageOverlay;
    public GraphicsOverlay mapTapSearchResultOverley;

    public ViewpointChangedListener viewpointChangedListener;
    public ViewpointChangedListener viewpointLineChangedListener;
    public ViewpointChangedListener viewpointPolygonChangedListener;

    public ArcGISMap map;
    public Point curPosition; //定位获取的当前位置
    public Geometry geometry;

    public String[] permissionsQ = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public double mapScale;
    public Point lastTrack;// 保存轨迹点
    public Point lastpoint;
    public float currentRotate = (float) 0.0;//当前视图位置旋转度、罗盘
    private Compass compass;
    private float currentAzimuth;
    private float currentDegree;
    private int currentProgress;
    private SOTWFormatter sotwFormatter;
    private static final int REQUEST_CODE_LOCATION_TO_SETTINGS = 99;
    public static final int REQUEST_PERMISSION_CODE = 0;
    /**
     * 定位权限请求码
     */
    public static final int REQUEST_PERMISSION_CODE_1 = 1;
    /**
     * 定位权限
     */
    private String[] permissionsO = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    //定义标识数组，存储计算几何面积长度时点经纬度
    public PointCollection pointCol;
    public PointCollection pointCatchCol;
    public Double area;
    public Double length;


    public Map2dViewModel map2dViewModel;


    public int CLUSTER_MAX_SCALE = 25000;


    /**
     * 聚合点
     */
    public List spotIdList;
    public String spotidfield;

    private List<GeoPoint> juheGeoPoints = new ArrayList<>();
    /**
     * This is read once, when the fragment is constructed. Later calls to getFileGeometry are not
     * picked up through this field.
     */
    List<FileLayer> fileLayers = LWApplication.getInstance().getFileGeometry();

    public String[] permissionsD = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private double mapRotate = 0.0;


    @BindView(R.id.up)
    ImageButton up;


    @BindView(R.id.down)
    ImageButton down;


    @BindView(R.id.turn_left)
    ImageButton turn_left;

    @BindView(R.id.turn_right)
    ImageButton turn_right;

    @BindView(R.id.btn_zudui_visible)
    public SelectView btnZuduiVisible;
    @BindView(R.id.btn_biaomian)
    public SelectView btnBiaomian;


    // 定时请求定位
    Handler handlerLocation = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            requestLocation();
            super.handleMessage(msg);
        }

    };

    /**
     * Creating a java.util.Timer starts its background thread right away, when the fragment is
     * constructed, before any task is scheduled.
     */
    private Timer timer = new Timer();
    private TimerTask locTimerTask;
    private Timer timerYCX;
    private TimerTask task;

    public boolean inNoSpotMode = false;
    public View spotClusterView;

    public final int requestCode = 2;
    public final String[] write_storage_permission = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};


    private LocationManager locationManager;
    private GPSUtils gpsUtils;
    private Point lastCenter;
    private KProgressHUD kProgressHUD;
    public GraphicsOverlay drawcatchOverlay;

    public static final String TAG = "MainMap2dFragment";


    private int curLevel;

    @BindView(R.id.celiang_txt)
    public TextView celiang;

    @BindView(R.id.tv_xiangqiantu)
    public TextView tvXiangqiantu;
    @BindView(R.id.tv_xq_time)
    public TextView tv_xq_time;
    @BindView(R.id.tv_group_name)
    public TextView tv_group_name;
    @BindView(R.id.ll_xiangqiantu)
    public LinearLayout llXiangqiantu;

    @BindView(R.id.ll_znz)
    public LinearLayout ll_znz;
    @BindView(R.id.btn_znz)
    public ImageView btn_znz;

    @BindView(R.id.tl_celiang_endFalse)
    public SelectView tl_celiang_endFalse;

    @BindView(R.id.tl_celiang_endTrue)
    public SelectView tl_celiang_endTrue;

    @BindView(R.id.tl_mark_end)
    public SelectView tl_mark_end;

    @BindView(R.id.tl_celiang_add)
    public SelectView tl_celiang_add;

    @BindView(R.id.tl_celiang_delete)
    public SelectView tl_celiang_delete;

    @BindView(R.id.tl_mark_delete)
    public SelectView tl_mark_delete;

    @BindView(R.id.tl_markImg_true)
    public SelectView tl_markImg_true;

    @BindView(R.id.btn_camera)
    public SelectView btn_camera;

    @BindView(R.id.btn_dji_camera)
    public SelectView btn_dji_camera;

    @BindView(R.id.cp_maplayer)
    ColorPickerView cpMaplayer;

    @BindView(R.id.btn_streetView)
    SelectView btnStreetView;

    @BindView(R.id.btn_radar)
    SelectView btn_radar;

    /**
     * This field is static, so every instance of this fragment shares one timerUp.
     */
    static Timer timerUp;

    @BindView(R.id.tl_markImg_false)
    public SelectView tl_markImg_false;

    @BindView(R.id.iv_mark_color)
    SelectView ivMarkColor;
    @BindView(R.id.ib_mark_opacity)
    SelectView ibMarkOpacity;
    @BindView(R.id.lv_layeropacity)
    LinearLayout lvLayeropacity;
    @BindView(R.id.opacity_seekbar)
    VerticalRangeSeekBar opacitySeekbar;
    @BindView(R.id.rl_ctrl_btns)
    public RelativeLayout rl_ctrl_btns;


    @BindView(R.id.img_crosshair)
    public ImageView imgCrosshair;

    @BindView(R.id.cl_dh_setting)
    ConstraintLayout clDhSetting;

    boolean opnLocation = false;//是否显示定位指针

    Location location;


    @BindView(R.id.rl_yunchaxun_btns)
    public RelativeLayout rl_yunchaxun_btns;

    @BindView(R.id.lv_yunchaxun_tiaozheng)
    public RelativeLayout lv_yunchaxun_tiaozheng;
    public boolean displayMarkachieveable = false;

    PictureMarkerSymbol imgSymbol;
    PictureFillSymbol fillSymbol;

    @BindView(R.id.tv_tier)
    public TextView tvTier;

    @BindView(R.id.btn_2d_yunchaxun2)
    public TextView btn2dYunchaxun2;
    @BindView(R.id.tl_duo_tu_ban)
    public ImageButton tl_duo_tu_ban;
    @BindView(R.id.tl_tiaozheng_bianjie)
    public ImageButton tl_tiaozheng_bianjie;
    @BindView(R.id.mark_location)
    public SelectView mark_location;
    @BindView(R.id.btn_daohang)
    public SelectView btn_daohang;
    @BindView(R.id.btn_daolulayer)
    SelectView btnDaolulayer;

    @BindView(R.id.btn_dgx)
    SelectView btnDgx;


    @BindView(R.id.ln_map_2d_diaohui)
    public LinearLayout lnMap2dDiaohui;

    @BindView(R.id.iv_current)
    ImageView iv_current;
    @BindView(R.id.btn_location)
    public SelectView btnLocation;
    @BindView(R.id.tv_LatitudeAndLatitude)
    TextView tvLatitudeAndLatitude;
    @BindView(R.id.ln_map_2d_tool)
    public LinearLayout lnMap2dTool;


    private NewResponse newSpotClusterResponse ;//存放spot聚合点集合

    public HashMap<Integer, NewResponse> spotClusterMap = new HashMap<>();


    private Layer singleFeatureLayer;
    private RowsItem singleRowsItem;
    @BindView(R.id.fl_2d_optionView)
    public FrameLayout fl2dOptionView;
    private int widthPixels;
    private Response response;
    private List<RowsItem> localDataList;
    private NewResponse newResponse;
    private MyMarkListResp markresponse;
    private MyProofListResp proofresponse;
    private OptionsPickerBuilder optionsPickerBuilder;
    @BindView(R.id.tv_cors_info)
    TextView tv_cors_info;
    @BindView(R.id.tuli_spot_cluster)
    LinearLayout tuliSpotCluster;
    private SweetAlertDialog sweetAlertDialog;
    private YYDialog locationDialog;
    private OptionsPickerView<UvaResp.ResultBean> selectDatePickerGQView;
    private ChengguoPop chengguoPop;
    private OnNmeaMessageListener nmeaListener;
    private GpsStatus.NmeaListener nmeaListenerOld;

    boolean isLoad = true;
    private int last_spot_cluster_level = 0;
    private int i = 0;
    int cur_juhe_level = -1;
    private List<GraphicsOverlay> mGraphicsOverlayList = new ArrayList<>();
    int old_level = 0;
    Polygon new_visibleArea = null;
    public int motionEvent_Action = 0;
    private boolean isMoving = false;
    Handler handler = new Handler();
    int count = 0;
    String fileEncode = null;
    private int mCount = 0;
    private int linecolor = -65536;
    private SimpleRenderer render = null;
    private float opacity = 0.0F;
    public int cur_cluster_level = -1;
    public int last_cluster_level = -1;
    /**
     * volatile makes a newly assigned list visible across threads. It does not make changes inside
     * the list visible or atomic.
     */
    private volatile List<DataItem> data = new ArrayList<>();
    private int mBorderWidth = 5;
    boolean up_btn_long_press = false;
    boolean dowm_btn_long_press = false;

    @Override
    protected MainMap2dFragmentPresenter createPresent() {
        return new MainMap2dFragmentPresenter();
    }

    public Main2Activity mainActivity() {
        return ((Main2Activity) getActivity());
    }

    public MapView getMapView() {
        return mapView;
    }

    /**
     * Each of these getters creates its overlay on first use and then returns the same instance.
     * None of them adds the overlay to mapView, so the caller has to do that.
     */
    public GraphicsOverlay getdrawOverlay() {
        if (drawOverlay == null) {
            drawOverlay = new GraphicsOverlay();
        }
        return drawOverlay;
    }

    public GraphicsOverlay getYunchaxunDianOverlay() {
        if (yunchaxunDianOverlay == null) {
            yunchaxunDianOverlay = new GraphicsOverlay();
        }
        return yunchaxunDianOverlay;
    }

    public GraphicsOverlay getYunchaxunDrawedDianOverlay() {
        if (yunchaxunDrawedDianOverlay == null) {
            yunchaxunDrawedDianOverlay = new GraphicsOverlay();
        }
        return yunchaxunDrawedDianOverlay;
    }

    public GraphicsOverlay getSearchLocationOverlay() {
        if (searchLocationOverlay == null) {
            searchLocationOverlay = new GraphicsOverlay();
        }
        return searchLocationOverlay;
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
        if (drawcatchOverlay == null) {
            drawcatchOverlay = new GraphicsOverlay();
        }
        return drawcatchOverlay;
    }

    public GraphicsOverlay getYunchaxunImageOverlay() {
        if (yunchaxunImageOverlay == null) {
            yunchaxunImageOverlay = new GraphicsOverlay();
        }
        return yunchaxunImageOverlay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate means the @Subscribe methods can fire before the views are
        // bound. That is why getCurExtend checks mapView for null.
        EventBus.getDefault().register(this);
        sotwFormatter = new SOTWFormatter(getActivity());
        setupCompass();

        // The view model is scoped to the activity, so other fragments of Main2Activity share the
        // same instance. The observer uses the activity as its lifecycle owner, so it stays active
        // for the activity's lifetime, not the fragment's.
        map2dViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactory())
                .get(Map2dViewModel.class);
        map2dViewModel.getState().observe(getActivity(), new Observer<Map2dState>() {
            @Override
            public void onChanged(final Map2dState state) {

                if (!state.isSearchFragmentShow()) {
                    SoftKeyboardUtil.hideSoftKeyboard(getActivity());
                }

                // Any non-null sendExtend pushes the current extent. The 0 passed to
                // SendExtendEvent is not read by getCurExtend.
                if (state.getSendExtend() != null) {
                    getCurExtend(new SendExtendEvent(0));
                }

            }
        });

        // Timer tasks run on the Timer's own thread, so the task only posts a message and
        // handlerLocation does the work on its looper. handlerLocation never reads the value 2 in
        // `what`; any message triggers requestLocation.
        locTimerTask = new TimerTask() {
            @Override
            public void run() {
                        /*切换回主线程操作界面*/
                Message message = new Message();
                message.what = 2; //循环定时器
                handlerLocation.sendMessage(message);

            }

        };

        updateTrack(true);
    }

    //通过EventBus 获取地图中心点和比例尺
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void getCurExtend(SendExtendEvent event) {
        if (mapView == null) return;
        Polygon polygon = mapView.getVisibleArea();
        //获取切片图层的信息；
        mapView.getMap().getBasemap().getBaseLayers();
        // When no visible area is available, nothing is posted and the stored center and scale
        // keep their old values.
        if (polygon != null) {
            Envelope curExtend = polygon.getExtent();
            // Project the center to WGS84 (4326) so listeners get longitude as x and latitude as
            // y, whatever the map's own spatial reference is. For example, a Web Mercator center
            // at (0, 0) becomes (0°, 0°).
            Point lastPoint = (Point) GeometryEngine.project(curExtend.getCenter(), SpatialReference.create(4326));
            double lastMapScale = mapView.getMapScale();
            CenterAndScaleEvent centerAndScaleEvent = new CenterAndScaleEvent(lastPoint, lastMapScale);
            // It is posted sticky so subscribers that register later still get the last center and
            // scale. The same values are also stored in the view model and in the application
            // object. Those three copies stay in step only because all of them are written here.
            EventBus.getDefault().postSticky(centerAndScaleEvent);
            map2dViewModel.setCenterData(centerAndScaleEvent);
            LWApplication.getInstance().setCenterAndScaleEvent(new CenterAndScaleEvent(lastPoint, lastMapScale));
        }


    }

    /**
     * 启动导航获取地图中心点显示导航弹框
     */
    @Subscribe(sticky = false)
    public void handleNavEvent(NavEvent event) {
        if (event.isNav()) {
            mPresent.getCenterPointandOpenDaohangpop();
        }
    }

    public void handleCenterAndScaleEvent(CenterAndScaleEvent event) {
        zoom(event.getCenter(), event.getMapScale());
    }

    /**
     * If the activity is already gone, no compass is created or started. compass then stays null.
     */
    private void setupCompass() {
        if(isActivityDestroy(this.getActivity()) == true)
            return ;

        compass = new Compass(getActivity());
        Compass.CompassListener cl = getCompassListener();
        compass.setListener(cl);
        compass.start();
    }

    private Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {

                // Compass readings can still arrive after the fragment is detached or its activity
                // is destroyed. Both cases are dropped before anything touches the UI.
                if(MainMap2dFragment.this.isAdded() == false)
                    return ;

                if(isActivityDestroy(MainMap2dFragment.this.getActivity()) == true)
                    return ;

                // The azimuth is recorded globally on every reading. The arrow is turned only
                // while the location pointer is shown.
                LWApplication.getInstance().setCurrentAzimuth(azimuth);
                if (opnLocation) {
                    //调整定位指南针
                    adjustArrow(azimuth);
                }
            }


        };
    }

  }
