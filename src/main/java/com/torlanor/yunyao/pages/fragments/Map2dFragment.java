/*
 * Drives the 2D ArcGIS map screen. It builds the map and its overlays once per view, reacts to
 * EventBus events for layers, basemaps, search, tracks and groups, and hands network and data work
 * to mPresent, which calls back into the public methods here. Scale changes drive clustering:
 * listenMapScale updates mapScale and the cluster levels, then judgeGroupCluster,
 * judgeGroupSpotCluster or the panduanJuhe pair decide which of the juhe, spot cluster and
 * chengguo overlays show. Local group layers go from ObjectBox queries into mGraphicsOverlayList.
 * Shared state lives in LWApplication and PreferencesUtil, above all the offline-map flag.
 */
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
import android.graphics.Bitmap;
import android.view.Gravity;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.torlanor.yunyao.common.utils.ClusterLevelUtils;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.ShotUtils;
import com.torlanor.yunyao.common.views.PictureSharePop;
import com.torlanor.yunyao.model.DHLayerBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.SharePicEvent;
import com.torlanor.yunyao.model.UploadWorkImageResp;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.model.events.TrackChangeEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import java.io.File;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.PermissionRequest;
import android.Manifest;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;
import butterknife.ButterKnife;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.utils.HttpUtils;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.events.BasemapChangeEvent;
import com.torlanor.yunyao.model.events.CommonLayerChangeEvent;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.KmlLayerChangeEvent;
import com.torlanor.yunyao.model.events.LayerChangeEvent;
import com.torlanor.yunyao.model.events.OfflineGroupEvent;
import com.torlanor.yunyao.model.events.OpenDaohangPopEvent;
import com.torlanor.yunyao.model.events.SearchLocationEvent;
import com.torlanor.yunyao.model.events.ZoomEvent;
import android.graphics.Color;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import okhttp3.Call;
import org.json.JSONObject;
import android.content.ClipData;
import android.content.ClipboardManager;
import butterknife.OnClick;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.core.geometry.Point2D;
import com.esri.dbf.DBFField;
import com.esri.dbf.DBFReader;
import com.esri.shp.ShpReader;
import com.torlanor.yunyao.common.utils.EncodeUtil;
import com.torlanor.yunyao.model.events.AnoChangeEvent;
import com.torlanor.yunyao.model.events.HideMoreEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import android.content.Intent;
import android.graphics.Matrix;
import android.util.LruCache;
import androidx.annotation.NonNull;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.JudgeLoginUtils;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.model.events.Map2DRotateEvent;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.PlotImgUtils;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.events.BasemapXqLayerChangeEvent;
import com.torlanor.yunyao.model.events.RefreshChengguoMarkchieveEvent;
import java.util.Date;
import java.util.Map;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.model.AliasItem;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.Feature_;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.OfflineMapBean;
import com.torlanor.yunyao.model.RowsItem_;
import com.torlanor.yunyao.model.events.OfflineMapChangeEvent;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import razerdp.basepopup.BasePopupWindow;
import com.esri.arcgisruntime.data.ShapefileFeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.torlanor.yunyao.common.utils.SDCardUtil;
import com.torlanor.yunyao.common.views.rangeseekbar.OnRangeChangedListener;
import com.torlanor.yunyao.common.views.rangeseekbar.RangeSeekBar;
import com.torlanor.yunyao.model.RendererBean;
import com.torlanor.yunyao.model.RendererBean_;
import com.torlanor.yunyao.model.events.MapXQBorderEvent;
import io.objectbox.Box;
import com.torlanor.yunyao.model.events.OfflineModeChangeEvent;
import com.torlanor.yunyao.model.events.SpotClusterEvent;
import com.torlanor.yunyao.model.events.TuCengSelectEvent;
import com.torlanor.yunyao.ui.WaterWaveView;

/**
 * Fragment hosting the 2D map: offline tile layers, locally stored group layers with their feature
 * overlays, location updates and the result popup.
 *
 * 2d地图基础图层显示和切换
 *
 * 2d地图版
 */
public class Map2dFragment extends BaseFragment<Map2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    public static    final int    REQUEST_PERMISSION_CODE          = 0;
    public static    final int    REQUEST_PERMISSION_CODE_1        = 1;
    public static final String TAG        = Map2dFragment.class.getSimpleName();
    @BindView(R.id.mapView)
    public               MapView mapView;
    /**
     * Created in initialBaseMap and set to null in onDestroyView, so every handler that reaches
     * map.getOperationalLayers() or map.getBasemap() assumes the fragment currently has a view.
     */
    public             ArcGISMap                 map;                        //   地图
    public             Map2dViewModel            map2dViewModel;
    public             ArcGISVectorTiledLayer    dhVectorTiledLayer;         //   导航线路图层
    public             ViewpointChangedListener  viewpointChangedListener;
    public             ViewpointChangedListener  viewpointLineChangedListener;
    /**
     * At most one border vector tile layer is held here; handleHideXQ_BorderEvent removes the
     * previous one from the map before it builds a new one.
     */
    private            ArcGISVectorTiledLayer    borderLayer;
    /**
     * Its visibility is flipped by the road-layer button and by AnoChangeEvent, and setDaoLuLayer
     * copies that visibility into the button background.
     */
    public             WebTiledLayer             base_ano;   //   影像注记图层
    public             WebTiledLayer             google_ano;
    @BindView(R.id.ll_xiangqiantu)
    public             LinearLayout              llXiangqiantu;
    public             View                      spotClusterView;
    public             GraphicsOverlay           drawOverlay;
    /**
     * Group result data read by panduanJuhe, displayJuheoverlay and drawChengguoOverlay.
     * panduanJuhe returns at once while this is null, and exitGroupDiaoHui resets it to null.
     */
    private            Response                  response;
    private            Layer                     singleFeatureLayer;
    /**
     * Latest filtered result set. drawChengguoOverlayNew merges its res_filtered and local data
     * into data, and the achieve branch of generateClusterData clusters it through the presenter.
     */
    private            NewResponse               newResponse;
    /**
     * Spot cluster response for the current level. judgeGroupSpotCluster picks it from
     * spotClusterMap, and the spot branch of generateClusterData draws it.
     */
    private            NewResponse               newSpotClusterResponse;
    @BindView(R.id.btn_camera)
    public             ImageButton               btn_camera;
    @BindView(R.id.btn_zudui_visible)
    public             ImageButton               btnZuduiVisible;
    @BindView(R.id.btn_daolulayer)
    ImageButton btnDaolulayer;
    /**
     * Cached map scale, refreshed by the scale and viewpoint listeners. The cluster, juhe and
     * layer display logic read this copy rather than asking mapView again.
     */
    public           double                    mapScale;
    /**
     * When false, a tap on the camera button shows a hint instead of taking a photo.
     * setbtnsVisible, the long-press handler and setOfflineModeBtnVisible change it together with
     * the button's background and icon.
     */
    public           boolean                   canOpenCamera;
    /**
     * The user's own results. panUserduanJuhe and drawUserChengguoOverlay return early while it is
     * null, and endDraw clears it.
     */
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
    /**
     * Holds one overlay per locally stored layer, rebuilt by refreshLocalGraphicsLayer or
     * refreshLocalGraphicsLayerWithRender. These overlays reach the map view only when
     * handRefreshDisplayDhLayersEvent, in offline mode, adds those whose first graphic's layer_id
     * belongs to a selected row.
     */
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
    /**
     * When non-empty, handRefreshDisplayDhLayersEvent uses displayDhLayerParam; when null or empty
     * it uses groupDhSpotList. It is emptied on each new layer list event and set to null on group
     * exit.
     */
    public    ArrayList                  spotIdList;
    //地图容器
    public    String                     spotidfield;
    /**
     * Last position fix after Transform.wgs84togcj02 in updateLocation. It stays null until the
     * first fix, so adjustArrow and startLocation must handle null, and changeBasemapType returns
     * early on it.
     */
    public    Point                      curPosition;          //当前位置
    public    Point                      lastpoint;            //起始点
    /**
     * Last point the server accepted in ChangeTrack. A new point within 15 m of it, measured
     * geodesically, is not uploaded.
     */
    public    Point                      lastTrack;
    /**
     * Reference center for initChengguoViewPointListener. Results are fetched again once the view
     * has moved far enough from it, and the new center then replaces it.
     */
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
    /**
     * Points of the shape being drawn, in the map view's spatial reference. drawBack removes from
     * this and from pointCatchCol at the same index, so the two are meant to stay the same length.
     */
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
     * Runs the track upload task from updateTrack. It is cancelled in onDestroy, and a cancelled
     * java.util.Timer cannot schedule again.
     */
    private final   Timer                          timer        = new Timer();
    @BindView(R.id.mark_location)
    public          ImageButton                    mark_location;
    public          float                          currentRotate= 0;
    // 图层参数
    public          HashMap                        layerParam;
    /**
     * Location permissions requested on every API level except exactly Q (29), where permissionsQ
     * also asks for background location. Later levels use this shorter set again.
     */
    private         String[]                       permissionsO = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    public          String[]                       permissionsQ = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public          ViewpointChangedListener       viewpointPolygonChangedListener;
    /**
     * Spot cluster responses keyed by cluster level, read by judgeGroupSpotCluster. It is cleared
     * on group exit and whenever the layer selection changes.
     */
    public          HashMap<Integer, NewResponse> spotClusterMap = new HashMap<>();
    private TimerTask task;
    private TimerTask locTimerTask;
    /**
     * Scale limit for results. At or above it, initChengguoViewPointListener stops fetching again.
     * Above it, handleTucengClusterEvent clears the cluster overlays instead of the result
     * overlays, and addXqTimeListen picks a smaller movement threshold.
     */
    public  int     CLUSTER_MAX_SCALE    = 25000;
    private int     i                    = 0;
    /**
     * Last spot cluster level acted on. It starts at 0, so the first computed level other than 0
     * counts as a change.
     */
    private int     last_spot_cluster_level = 0;
    /**
     * Band last drawn by panduanJuhe or panUserduanJuhe: -4, -3, or 0 to 4, with -1 before any.
     * Both methods share it, so a band drawn by one counts as current for the other.
     */
    int             cur_juhe_level       = -1;
    /**
     * Set from ClusterLevelUtils in the scale listener while online. judgeGroupCluster acts only
     * when it differs from last_cluster_level, and both start at -1.
     */
    public  int     cur_cluster_level    = -1;
    public  int     last_cluster_level   = -1;
    /**
     * Set by a long press on the camera button and cleared on group exit. While it is true in
     * group mode, setbtnsVisible keeps the camera enabled and btnCameraClick takes a photo at any
     * map position.
     */
    public  boolean inNoSpotMode         = false;
    public  final int      requestCode   = 2;
    //截图保存所需的存储权限
    public  final String[] write_storage_permission = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private SOTWFormatter                  sotwFormatter;
    private SweetAlertDialog               sweetAlertDialog;
    private ChengguoPop                    chengguoPop;
    private double                         mapRotate    = 0d;
    @BindView(R.id.rl_search_view)
    RelativeLayout rlSearchView;
    /**
     * Results drawn at cluster level 1. drawChengguoOverlayNew appends ids not yet present and
     * redraws the whole list. It is cleared on a forced reload, on a layer change below the
     * cluster scale, and on group exit.
     */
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
    /**
     * True from a tap on the location button until startLocation finishes with a known position.
     * While it is true, the result viewpoint listener does not fetch again. startLocation leaves
     * it true when curPosition is null.
     */
    private boolean         isMoving = false;
    private final   Timer                          locTimer     = new Timer();
    /**
     * Published rows of the current group, kept so changeRender can rebuild the local overlays
     * with a new color in offline mode.
     */
    private List<RowsItem> localDataList;
    /**
     * Set by startLocation. Once it is true, each fix in updateLocation and each compass change of
     * more than a degree redraws the location icon.
     */
    boolean opnLocation = false;
    /**
     * Whether results are shown. It is flipped by btn_biaomian, set by a finished mark and by
     * endDraw, and cleared on group exit; judgeGroupCluster, the achieve branch and the result
     * viewpoint listener check it.
     */
    public boolean displayMarkachieveable = false;
    Handler handler = new Handler();
    //打开定位

    int count = 0;
    /**
     * Charset found by parseZip. HandleShpReader applies it to every dbf field it reads; it stays
     * null when a plain .shp file is loaded first.
     */
    String fileEncode = null;
    int requestLocationCount = 0;
    /**
     * Makes setSingleDHLayerVisible set up the color picker and opacity bar listeners once per
     * fragment instance.
     */
    private int mCount = 0;
    /**
     * ARGB color used for outlines and fills of local layers, starting as opaque red and changed
     * by the color picker.
     */
    private int linecolor = 0xFFFF0000;   //红色
    private SimpleRenderer render = null;
    /**
     * Fill opacity from 0 to 1 in steps of 0.1, turned into an alpha with (int)(opacity*255). At 0
     * the fill is fully transparent and only the outline shows.
     */
    private float opacity = 0f;
    //水波纹周围的圆圈的宽度
    private int mBorderWidth = 5;
    /**
     * 80% of the screen width in pixels, set in initial(). The result viewpoint listener compares
     * its moved distance, converted to dp, against this value.
     */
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
     * Overlays are created lazily, so initial() and the event handlers share one instance
     * whichever touches it first. Code that uses the field drawOverlay directly relies on this
     * getter having run in initial().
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
     * Casts the host. The fragment assumes it lives in MainActivity, and the result is null once
     * the fragment is detached.
     */
    public MainActivity mainActivity() {
        return ((MainActivity) getActivity());
    }

    @Override
    protected Map2dFragmentPresenter createPresent() {
        return new Map2dFragmentPresenter();
    }

    /**
     * Asks for up to 1000 services whose servicetype prop is xq, with the token in the query
     * string. An IOException while sending is only printed.
     */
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

    /**
     * Registers on the EventBus first so the handlers below can receive events. The compass and
     * the track timer start here, before any view exists, and onDestroy undoes all three.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        sotwFormatter = new SOTWFormatter(getActivity());
        setupCompass();
        // The ViewModel is scoped to the activity, so any fragment of the same activity shares
        // this state. The observer is tied to this fragment's lifecycle, so a replaced fragment
        // stops observing.
        map2dViewModel = ViewModelProviders
                .of(getActivity(), new ViewModelFactory())
                .get(Map2dViewModel.class);
        // Receives every state change while this fragment is at least started, including changes
        // made by other fragments sharing the ViewModel.
        map2dViewModel.getState().observe(this, new Observer<Map2dState>() {
            @Override
            public void onChanged(Map2dState map2dState) {
                if (rlSearchView != null) {
                    rlSearchView.setVisibility(map2dState.isSearchFragmentShow() ? View.VISIBLE : View.GONE);
                    if (!map2dState.isSearchFragmentShow()) {
                        SoftKeyboardUtil.hideSoftKeyboard(getActivity());
                    }
                    if(map2dState.getSendExtend()!=null){
                        //发送当前地图中心点和比例尺
                        getCurExtend(new SendExtendEvent(0));
                    }
                }
            }
        });
        // This first track task is replaced at once: updateTrack(true) at the end of onCreate
        // cancels it and schedules a fresh one.
        task = new TimerTask() {
            public void run() {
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
     * Projects the visible area's center to WGS 84 and posts it with the current scale as a sticky
     * event, also storing a copy in LWApplication. initial() reads that copy to restore the view
     * when the view is rebuilt. Nothing happens before the map has a visible area.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void getCurExtend(SendExtendEvent event) {
        Polygon visibleArea = mapView.getVisibleArea();
        if (visibleArea != null) {
            Point point4326 = (Point) GeometryEngine.project(visibleArea.getExtent().getCenter(),
                SpatialReference.create(4326));
            double mapScale = mapView.getMapScale();
            Log.e(TAG, "mapScale: "+Double.toString(mapScale));
            Log.e(TAG, "center: "+point4326.toJson() );
            EventBus.getDefault().postSticky(new CenterAndScaleEvent(point4326,mapScale));
            LWApplication.getInstance().setCenterAndScaleEvent(new CenterAndScaleEvent(point4326,mapScale));
        }
    }

    @Subscribe(sticky = false)
    public void handleNavEvent(NavEvent navEvent) {
        if (navEvent.isNav()) {
            // Fired by NavEvent; only an event with isNav() true opens the navigation popup at the
            // map center.
            mPresent.getCenterPointandOpenDaohangpop();
        }
    }

    /**
     * Replays a stored center and scale. zoom ignores a null center, so an event without a center
     * does nothing.
     */
    public void handleCenterAndScaleEvent(CenterAndScaleEvent event) {
        zoom(event.getCenter(), event.getMapScale());
    }

    /**
     * When the activity is already destroyed this leaves compass null, and onDestroy and
     * startLocation then call methods on it.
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
                // Stores every heading in LWApplication, where drawCustomLocationIcon reads it,
                // but redraws only after startLocation has turned location display on.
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
     * Redraws only when the heading differs from the last redrawn one by more than one degree.
     * With a last value of 10, a reading of 10.8 is ignored, while 11.5 redraws and becomes the
     * new reference. The difference is not wrapped, so 359 then 1 also redraws.
     */
    private void adjustArrow(float azimuth) {
        int sdkInt = Build.VERSION.SDK_INT;
        float azimuth2 = Math.abs(currentAzimuth - azimuth);
        if (azimuth2 > 1) {
            //旋转指北针的时候 同时使绘制定位点来随着转动
            if (curPosition != null) {
                // Basemaps other than img get the point converted with switchPoint before drawing.
                // Passing null as the bitmap makes drawCustomLocationIcon rotate and cache the
                // default icon.
                if (!LWApplication.getInstance().getBasemapType().equals("img")) {
                    drawCustomLocationIcon(switchPoint(curPosition), null, false);
                } else {
                    drawCustomLocationIcon(curPosition, null, false);
                }
            } else {
                // No fix yet, so it asks for permissions or a fresh location instead of drawing.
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
        // Button states are worked out again on each start, because group mode, drawType and
        // no-spot mode may have changed while the fragment was stopped.
        setbtnsVisible();
    }

    /**
     * Sets the camera, group and cluster legend controls from group mode (isDiaohuizhong),
     * drawType and inNoSpotMode. In group mode the camera is off unless in no-spot mode, and the
     * legend shows only with the spot cluster setting. Outside group mode the camera is on and the
     * group buttons are gone.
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
                // Image resource 0 clears the icon, so the gray background alone marks the
                // disabled camera.
                btn_camera.setImageResource(0);
            } else {
                btn_camera.setBackgroundResource(R.drawable.shape_black_round);
                btn_camera.setImageResource(R.drawable.icon_camera_white);
                setCanOpenCamera(true);

            }
            Boolean b1 = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false);
            if (b1 && LWApplication.getInstance().isDiaohuizhong()) {
                tuliSpotCluster.setVisibility(View.VISIBLE);
            } else {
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
     * Offline mode disables the camera button in the same way group mode does.
     */
    public void setOfflineModeBtnVisible() {
        btn_camera.setBackgroundResource(R.drawable.camera_gray_bg);
        setCanOpenCamera(false);
        btn_camera.setImageResource(0);
    }

    /**
     * Updates both the local flag and the LWApplication copy, so btnCameraClick and other readers
     * agree, and shows the enabled camera icon.
     */
    private void switchToNoSpotMode() {
        inNoSpotMode = true;
        LWApplication.getInstance().setInNoSpotMode(inNoSpotMode);
        btn_camera.setBackgroundResource(R.drawable.shape_black_round);
        btn_camera.setImageResource(R.drawable.icon_camera_white);
    }



    //以下是与图片分享有关的内容
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and runs any matching @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }




    /**
     * Goes through the storage permission check, which takes the screenshot right away when
     * permission is already held.
     */
    @Subscribe(sticky = false)
    public void handSharePicEvent(SharePicEvent event) {
        methodRequiresTwoPermission();
    }

    //Track状态改变时
    @Subscribe(sticky = false)
    public void handTrackEvent(TrackChangeEvent event) {
        // Starts or stops the periodic track upload according to the event status.
        updateTrack(event.getStatus());
    }

    //测量点状态改变
    @Subscribe(sticky = false)
    public void handUserMarkEvent(UserMarkChangeEvent event) {
        // Only events of type main reset the drawing: both drawing overlays and both point lists
        // are emptied, lastpoint is cleared and the add button is shown again. drawOverlay and
        // drawcatchOverlay are used directly, so initial() must already have created them.
        if (event.getType().equals("main")) {
            //清空数据
            drawOverlay.getGraphics().clear();
            drawcatchOverlay.getGraphics().clear();
            if (pointCol != null) {
                pointCol.clear();
            }
            lastpoint = null;
            if (pointCatchCol != null) {
                pointCatchCol.clear();
            }
            //设置按钮状态
            tl_celiang_add.setVisibility(View.VISIBLE);
            tl_mark_delete.setVisibility(View.GONE);
            tl_markImg_true.setVisibility(View.GONE);
            tl_markImg_false.setVisibility(View.VISIBLE);

            String drawType = LWApplication.getInstance().getDrawType();
            //如果取消编辑
            if (drawType.equals("") && !LWApplication.getInstance().isDiaohuizhong()) {
                mainActivity().markPoint();
            } else {
                if (drawType.equals("polygon")) {
                    setCeliang("标面");
                }
            }

            // Marks the result toggle as selected, which endDraw later checks to turn result
            // display back on.
            mark_location.setSelected(true);

            //生成完状态后
            if (event.getStatus()) {
                // A finished mark closes any callout and result popup, clears the selection, turns
                // result display on and reloads the marks. Group-spot marks also fetch spot
                // cluster data again.
                mapView.getCallout().dismiss();
                getChengguoOverlay().clearSelection();
                if (chengguoPop != null && chengguoPop.isShowing()) {
                    chengguoPop.dismiss();
                }

                displayMarkachieveable = true;
                btnBiaomian.setBackgroundResource(R.drawable.shape_gray_round);

                mPresent.showMark();
                if (event.isGroupSpot()) {
                    mPresent.getAllSpotClusterData();
                }


            }


        }
    }


    @AfterPermissionGranted(2)
    public void methodRequiresTwoPermission() {
        if (EasyPermissions.hasPermissions(getActivity(), write_storage_permission)) {
            // Have permission, do the thing!
            shot();
        } else {
            // Request one permission
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 2, write_storage_permission)
                            .setRationale(R.string.WRITE_EXTERNAL_STORAGE_rationale)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
        }
    }

    /**
     * Captures the map view asynchronously, shows the share popup with the local file, then
     * uploads that same file. The popup gets the server id only when the reply parses to an
     * object; a null parse result shows a login prompt.
     */
    public void shot() {
        ShotUtils.captureScreenshotAsync(mapView, null, new ShotUtils.ShotCallback() {
            @Override
            public void onShotComplete(Bitmap bitmap, String picPath) {
                //展示图片分享界面
                PictureSharePop pictureSharePop = new PictureSharePop(getActivity(), picPath);
                pictureSharePop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM)
                        .showPopupWindow();


                showLoading();
                upload_pic(new File(picPath), new MyOkgoStringCallback(getmKProgressHUD()) {

                    @Override
                    protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                        Gson gson = new Gson();
                        UploadWorkImageResp uploadHandleSpotResp = gson.fromJson(response.body(), UploadWorkImageResp.class);
                        if (uploadHandleSpotResp != null) {
                            String fid = uploadHandleSpotResp.getResult().getId();
                            pictureSharePop.setPicid(fid);
                        }else{
                            showInfo("请先登陆");
                        }


                    }


                });
            }
        });
    }

    /**
     * Adds the stored token as an OkGo common header, which then also applies to later OkGo
     * requests. It sends the file as a multipart form with a fixed title and description, tagged
     * with this fragment.
     */
    public void upload_pic(File file, MyOkgoStringCallback callback) {
        HttpHeaders headers = new HttpHeaders();
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        headers.put("x-gistack-token", token);
        OkGo.getInstance().addCommonHeaders(headers);

        OkGo.<String>post(AppConfig.Api.work_image)//
                .tag(this)//
                .params("image", file)//
                .params("title", "图片")//
                .params("description", "图片")//
                .isMultipart(true)//
                .params("token", token)
                .execute(callback);
    }


    /**
     * Each scale change updates mapScale. With offline maps on, only the group juhe bands are
     * checked. Online, cur_cluster_level is recomputed, the result clusters are checked when
     * results are shown, and then the spot clusters. The user's own juhe bands are checked in both
     * modes.
     */
    public void listenMapScale() {
        MapScaleChangedListener mapScaleChangedListener = new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                mapScale = mapView.getMapScale();
                int curLevel = LevelsUtils.getCurLevel(mapScale);
                Log.e(TAG, "mapScale: " + Double.toString(mapScale));
                Log.e(TAG, "curLevel: " + Double.toString(curLevel));

                if ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
                    panduanJuhe(false);
                } else {
                    cur_cluster_level = ClusterLevelUtils.getCurLevel(mapScale);
                    if (displayMarkachieveable) {
                        judgeGroupCluster();
                    }
                    judgeGroupSpotCluster();
                }

                // Returns at once when markresponse is null. It shares cur_juhe_level with
                // panduanJuhe, so the two can hide each other's band changes.
                panUserduanJuhe(false);

            }
        };
        mapView.addMapScaleChangedListener(mapScaleChangedListener);
    }

    /**
     * Returns unless a group is active, spot clustering is enabled and offline maps are off. After
     * that it acts only when the scale's cluster level changed.
     */
    private void judgeGroupSpotCluster() {

        if (LWApplication.getInstance().getCurGoupInfo() == null) {
            return;
        }
        Boolean spot_cluster = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false);
        if (!spot_cluster) {
            return;
        }
        Boolean offlineMap = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        if (offlineMap) {
            return;
        }

        int curLevel = ClusterLevelUtils.getCurLevel(mapScale);
        if (last_spot_cluster_level != curLevel) {
            // cur_cluster_level was set from the same scale in the scale listener just before this
            // call, so it equals curLevel here.
            last_spot_cluster_level = cur_cluster_level;
            if (last_spot_cluster_level != 1) {
                // Away from level 1 the spot cluster overlay replaces the result overlays and is
                // emptied before redrawing; at level 1 it is hidden.
                getSpotClusterOverlay().setVisible(true);
                getSpotClusterOverlay().getGraphics().clear();
                getChengguoOverlay().setVisible(false);
                getChengguoImgOverlay().setVisible(false);

            } else {
                getSpotClusterOverlay().setVisible(false);
            }
            if (last_spot_cluster_level != 1) {
                // A cached response for this level is drawn if one exists. Otherwise the overlay
                // stays empty until new spot cluster data arrives.
                NewResponse cur_response = spotClusterMap.get(last_spot_cluster_level);
                if (cur_response != null) {
                    setNewSpotClusterResponse(cur_response);
                    panDuanJuHeNew(ClusterLevelUtils.getCurLevel(mapScale), true, "spot");
                }
            }
            // Levels 1 to 3 redraw the layer points. This event is built with a second argument of
            // true, and the handler fetches spot cluster data again only when isAuto() is false.
            if (last_spot_cluster_level == 1 || last_spot_cluster_level == 2 || last_spot_cluster_level == 3) {
                //刷新地图上的点
                EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(-1, true));
            }
        }
    }

    /**
     * Maps mapScale to a juhe band and grouping key. With isNew the band is drawn and recorded
     * even if unchanged; otherwise it is drawn only when the band differs from cur_juhe_level. For
     * example, a scale of 300,000 lies between 104296 and 513650, so grouping 5 is drawn and the
     * level becomes 1; a later 400,000 stays in the band and draws nothing.
     */
    public void panduanJuhe(boolean isNew) {
        if (response == null) {
            return;
        }
        // Bounds are strict on both sides, so a scale exactly equal to a bound such as 1222317 or
        // 20872 matches no branch and leaves the overlays as they are.
        if (mapScale > 2222317) {
            if (isNew) {
                displayJuheoverlay(1);
                cur_juhe_level = -4;
                return;
            }
            if (cur_juhe_level != -4) {
                displayJuheoverlay(1);
                cur_juhe_level = -4;
            }
        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (isNew) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            }
            if (cur_juhe_level != -3) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
            }
        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (isNew) {
                displayJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            }
            if (cur_juhe_level != 0) {
                displayJuheoverlay(4);
                cur_juhe_level = 0;
            }
        } else if (mapScale < 513650 && mapScale > 104296) {
            if (isNew) {
                displayJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            }
            if (cur_juhe_level != 1) {
                displayJuheoverlay(5);
                cur_juhe_level = 1;
            }
        } else if (mapScale < 104296 && mapScale > 72343) {
            if (isNew) {
                displayJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            }
            if (cur_juhe_level != 2) {
                displayJuheoverlay(6);
                cur_juhe_level = 2;
            }
        } else if (mapScale < 72343 && mapScale > 20872) {
            if (isNew) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            }
            if (cur_juhe_level != 3) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
            }
        } else if (mapScale < 20872) {
            // Below 20872 there is no clustering: the juhe overlay is hidden and the individual
            // result overlays are shown.
            if (isNew) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            }
            if (cur_juhe_level != 4) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
            }
        }
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n mapScale: " + mapScale);
    }

    /**
     * Same banding as panduanJuhe, but for the user's own results through displayUserJuheoverlay.
     */
    public void panUserduanJuhe(boolean isNew) {
        if (markresponse == null) {
            return;
        }
        // Both upper bands use grouping 2 and level -3, so moving between them redraws nothing.
        if (mapScale > 2222317) {
            if (isNew) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            }
            if (cur_juhe_level != -3) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
            }
        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (isNew) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            }
            if (cur_juhe_level != -3) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
            }
        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (isNew) {
                displayUserJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            }
            if (cur_juhe_level != 0) {
                displayUserJuheoverlay(4);
                cur_juhe_level = 0;
            }
        } else if (mapScale < 513650 && mapScale > 104296) {
            if (isNew) {
                displayUserJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            }
            if (cur_juhe_level != 1) {
                displayUserJuheoverlay(5);
                cur_juhe_level = 1;
            }
        } else if (mapScale < 104296 && mapScale > 72343) {
            if (isNew) {
                displayUserJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            }
            if (cur_juhe_level != 2) {
                displayUserJuheoverlay(6);
                cur_juhe_level = 2;
            }
        } else if (mapScale < 72343 && mapScale > 20872) {
            if (isNew) {
                displayUserJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            }
            if (cur_juhe_level != 3) {
                displayUserJuheoverlay(7);
                cur_juhe_level = 3;
            }
        } else if (mapScale < 20872) {
            if (isNew) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            }
            if (cur_juhe_level != 4) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
            }
        }
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n mapScale: " + mapScale);
    }






    /**
     * Rebuilds what layers the map shows from the current rows in LWApplication. Offline, it
     * re-adds the stored local overlays for selected rows. Online, it asks the presenter to
     * display each selected row and records the displayed layers.
     */
    @Subscribe(sticky = false)
    public void handRefreshDisplayDhLayersEvent(RefreshDisplayDhLayersEvent event) {
        List<RowsItem> dhLayerRowsItems = LWApplication.getInstance().getDhLayerRowsItems();
        // Everything is removed first; the loops below add back only what the current rows select.
        clearOperationLayer();
        if ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
            //将已勾选图层对应的 overlay 重新加到地图上
            for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
                // Skips an empty overlay, so the overlays after it are still re-added.
                if (mGraphicsOverlayList.get(i).getGraphics().size() == 0) {
                    continue;
                }
                int count = 0;
                // An overlay belongs to a row when the layer_id of its first graphic equals the
                // row's layer id. It is added once for each selected row that matches.
                for (int j = 0; j < dhLayerRowsItems.size(); j++) {
                    String layerid = dhLayerRowsItems.get(j).getLayerid();
                    String layerid2 = (String) mGraphicsOverlayList.get(i).getGraphics().get(0).getAttributes().get("layer_id");
                    //遍历overlay中的图层，如果选择的有相同的图层名称才进行显示
                    RowsItem rowsItem = dhLayerRowsItems.get(j);
                    boolean selected = rowsItem.isSelected();
                    if (selected && layerid.equals(layerid2)) {
                        this.mapView.getGraphicsOverlays().add(mGraphicsOverlayList.get(i));
                        String curLayer = LWApplication.getInstance().getCurLayer();
                        LayerFullExtent fullextentBean = rowsItem.getFullextentBean();
                        // The view zooms to the current layer's stored extent when it is set. When
                        // no current layer is set, the local count makes only the first matching
                        // overlay zoom the view.
                        if (curLayer != null && layerid2.equals(curLayer)) {
                            //如果当前的图层名称存在并且当前图层勾选状态为true
                            String json = new Gson().toJson(fullextentBean.getGcj02Fullextent());
                            Geometry geometry = Geometry.fromJson(json);
                            zoomByGeometry(geometry);

                        } else {
                            if (curLayer == null && count == 0) {
                                String json = new Gson().toJson(fullextentBean.getGcj02Fullextent());
                                Geometry geometry = Geometry.fromJson(json);
                                zoomByGeometry(geometry);
                                count++;
                            }
                        }
                    }

                }
            }
        } else {
            List<DHLayerBean> dhLayerBeans = new ArrayList<>();
            Boolean spot_cluster = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false);

            // Spot cluster data is fetched again only when rows exist, clustering is on, and the
            // event was not raised automatically.
            if (dhLayerRowsItems.size() > 0 && spot_cluster && !event.isAuto()) {
                mPresent.getAllSpotClusterData();
            }

            for (int i = 0; i < dhLayerRowsItems.size(); i++) {
                RowsItem rowsItem = dhLayerRowsItems.get(i);
                LayerFullExtent fullextentBean = rowsItem.getFullextentBean();
                boolean selected = rowsItem.isSelected();
                if (selected) {
                    if (this.layerParam != null) {
                        // More than four parameters means the layer uses its own display settings,
                        // so handleField types the spot id field first.
                        if (this.layerParam.size() > 4) {
                            String attGroupVal = handleField(this.spotidfield, rowsItem.getAttr());
                            //此处判断当前位标识服务已经存在其他勾选的属性
                            if (this.spotIdList != null && this.spotIdList.size() != 0) {
                                //此处判断曾经判断过，进行地图显示就是
                                this.mPresent.displayDhLayerParam(fullextentBean, selected, this.layerParam, this.spotidfield, attGroupVal, rowsItem.getLayerid(), -1, event.getType());

                            } else {

                                //这里处理稀释之后的显示处理
                                //加载图层
                                //加载所有稀释数据
                                this.mPresent.groupDhSpotList(fullextentBean, selected, this.layerParam, this.spotidfield, attGroupVal, rowsItem.getLayerid(), -1, event.getType());
                            }
                        } else {
                            //如果点因素属性中传了稀释设置，那么在25以上，就不再显示图层
                            if (mapScale >= 25000) {
                                // At scale 25000 and above, visibility follows the cluster setting
                                // instead of the row: layers are hidden while spot clustering is
                                // on. Below it, the row's selected flag is used.
                                mPresent.displayDhLayer(fullextentBean, !spot_cluster, rowsItem.getConfig(), rowsItem.getSpotidfield(), rowsItem.getLayerid(), -1, event.getType());
                            } else {
                                mPresent.displayDhLayer(fullextentBean, selected, rowsItem.getConfig(), rowsItem.getSpotidfield(), rowsItem.getLayerid(), -1, event.getType());
                            }
                            DHLayerBean dhLayerBean = new DHLayerBean(fullextentBean, rowsItem.getConfig(), rowsItem.getSpotidfield(), rowsItem.getLayerid());
                            dhLayerBeans.add(dhLayerBean);
                        }
                    } else {
                        if (mapScale >= 25000) {
                            mPresent.displayDhLayer(fullextentBean, !spot_cluster, rowsItem.getConfig(), rowsItem.getSpotidfield(), rowsItem.getLayerid(), -1, event.getType());
                        } else {
                            mPresent.displayDhLayer(fullextentBean, selected, rowsItem.getConfig(), rowsItem.getSpotidfield(), rowsItem.getLayerid(), -1, event.getType());
                        }
                        DHLayerBean dhLayerBean = new DHLayerBean(fullextentBean, rowsItem.getConfig(), rowsItem.getSpotidfield(), rowsItem.getLayerid());
                        dhLayerBeans.add(dhLayerBean);
                    }
                }
            }
            //一次性设置好数据
            LWApplication.getInstance().setDhLayerBeans(dhLayerBeans);
        }


    }

    //判断字段是字符串类型还是数字类型
    private String handleField(String field, List fields) {
        // Returns "string" when any field entry named like the lowercased field has type
        // esriFieldTypeString, otherwise "number". A null or empty field list gives "number". For
        // example, field SpotId with an entry {name: spotid, type: esriFieldTypeString} gives
        // "string".
        String fieldType = "number";
        if (fields != null && fields.size() > 0) {
            for (int i = 0; i < fields.size(); i++) {
                LinkedTreeMap fieldInfo = (LinkedTreeMap) fields.get(i);
                if (((String) fieldInfo.get("name")).equals(field.toLowerCase())
                        && ((String) fieldInfo.get("type")).equals("esriFieldTypeString")) {
                    fieldType = "string";
                }
            }
        }
        return fieldType;
    }

    //清除业务图层，在线模式下保留公共图层
    private void clearOperationLayer() {
        // Offline business layers are the local overlays, so only those are taken off the map
        // view. Online, operational layers are removed except those whose name matches a public
        // layer, and the map is cleared entirely when there are no public layers.
        if ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, Boolean.valueOf(false))) {
            for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
                mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
            }
        } else {
            List<Layer> publicLayerList = LWApplication.getInstance().getPublicLayerList();
            if (publicLayerList != null && publicLayerList.size() != 0) {
                LayerList operationalLayers = map.getOperationalLayers();
                if (operationalLayers != null && operationalLayers.size() != 0) {
                    // 倒序遍历，删除时不会跳过下一个图层
                    for (int i = operationalLayers.size() - 1; i >= 0; i--) {
                        Layer layer = operationalLayers.get(i);
                        boolean isPublicLayer = false;
                        for (int j = 0; j < publicLayerList.size(); j++) {
                            if (layer.getName().equals(publicLayerList.get(j).getName())) {
                                isPublicLayer = true;
                                break;
                            }
                        }
                        if (!isPublicLayer) {
                            map.getOperationalLayers().remove(layer);
                        }
                    }
                } else {
                    map.getOperationalLayers().clear();
                }
            } else {
                map.getOperationalLayers().clear();
            }
        }
    }

    @Subscribe(sticky = false)
    //显示导航图层事件
    public void handDisplayDhTucengListEvent(DisplayDhTucengListEvent event) {
        // A parameter string or spot id field that is empty keeps the previous value. Only the
        // spot id list is reset on each event.
        String param = event.getParam();
        if (StringUtil.isNotEmpty(param)) {
            layerParam = new Gson().fromJson(param, HashMap.class);
        }
        String spotidfield = event.getSpotidfield();
        if (StringUtil.isNotEmpty(spotidfield)) {
            this.spotidfield = spotidfield;
        }
        if (spotIdList != null && spotIdList.size() > 0) {
            spotIdList.clear();
        }
        mPresent.handleEventInPresenter(event);
        // Showing a layer list disables the camera until setbtnsVisible or a long press turns it
        // back on.
        setCanOpenCamera(false);
        setSingleDHLayerVisible(event);

        // 在此处获取所有的采样点参数列表
        mPresent.getAllSpotClusterData();

    }

    @Subscribe(sticky = false)
    //显示/关闭导航覆盖物事件
    public void handleOpenDaohangPopEvent(OpenDaohangPopEvent event) {
        // Passes the event point to the presenter, which opens the navigation popup for it.
        mPresent.openDaohangPopWithGcj20Point(event.getPoint());

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    //显示离线地图
    public void handleOfflineMapEvent(OfflineGroupEvent event) {
        //如果处于离线模式
        if (event.isOfflineMode()) {
            // The group name is shown in both modes. Only offline mode also opens the layer
            // settings panel, through a synthetic layer list event carrying the group's layer
            // info.
            tv_group_name.setVisibility(View.VISIBLE);
            tv_group_name.setText(event.getGroupName());
            DisplayDhTucengListEvent displayDhTucengListEvent = new DisplayDhTucengListEvent();
            displayDhTucengListEvent.setLayerInfo(event.getLayerInfo());
            setSingleDHLayerVisible(displayDhTucengListEvent);

        } else {
            //如果处于在线模式
            tv_group_name.setVisibility(View.VISIBLE);
            tv_group_name.setText(event.getGroupName());

        }

    }

    /**
     * Starts an asynchronous viewpoint change that fits the given geometry; it returns before the
     * animation ends.
     */
    public void zoomByGeometry(Geometry geometry) {
        mapView.setViewpointGeometryAsync(geometry);
    }

    @Subscribe(sticky = false)
    //缩放事件
    public void handleZoomEvent(ZoomEvent event) {
        // address points get address, type and phone attributes. Other point types except layer
        // get their coordinates as text. Every point is then zoomed to at the search scale.
        Point point = event.getPoint();
        String pointType = event.getPointType();

        if (StringUtil.isNotEmpty(pointType)) {
            HashMap attrs = new HashMap();
            if (pointType.equals("address")) {
                attrs.put("地址", event.getAddress());
                attrs.put("类型", event.getType());
                attrs.put("电话", event.getTel());
                genLocationImage(point, attrs);
                genLocationImage(point, attrs);
            } else if (!pointType.equals("layer")) {

                attrs.put("经纬度", point.getX() + "," + point.getY());
                genLocationImage(point, attrs);
            }

        }
        zoom(point, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
        if (StringUtil.isNotEmpty(pointType) && "location".equals(pointType)) {
            // The coordinate label is also written by the viewpoint listener on each view change.
            // Setting it one second later puts the event's own value after the updates the zoom
            // starts.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    HttpUtils.runOnUiThread(() -> {
                        tvLatitudeAndLatitude.setText(event.getValue());
                    });
                }
            }, 1000);

        }
    }


    //绘制地址定位图标
    private void genLocationImage(Point point, HashMap attrs) {
        // Only one search pin is kept: earlier pins are cleared. The 15-pixel vertical offset
        // lifts the 30-pixel marker so its lower end sits on the point. The field is used
        // directly, so initial() must have created it.
        searchLocationOverlay.getGraphics().clear();
        //位置点图人
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.getResources().getDrawable(R.drawable.locaiton_center);
        PictureMarkerSymbol pinSourceSymbol = new PictureMarkerSymbol(bitmapDrawable);
        pinSourceSymbol.setHeight(30);
        pinSourceSymbol.setWidth(30);
        pinSourceSymbol.setOffsetY(15);
        //重点位置
        Graphic locationGraphic = new Graphic(point, attrs, pinSourceSymbol);
        searchLocationOverlay.getGraphics().add(locationGraphic);


    }

    @Subscribe(sticky = false)
    //询查事件
    public void handleHiddenSearchLocationEvent(SearchLocationEvent event) {
        // Only clears the pin when the event asks to hide it; a show event does nothing here.
        if (event.isHidden()) {
            if (searchLocationOverlay != null) {
                searchLocationOverlay.getGraphics().clear();
            }
        }
    }


    @Subscribe(sticky = false)
    //镶嵌图的切换
    public void handleLayerChangeEvent(LayerChangeEvent event) {
        HashMap newLayerData = event.getNewlayerData();
        HashMap oldlayerData = event.getOldlayerData();

        // The presenter swaps the layers; this method stores the new layer's content bean, which
        // addXqTimeListen and the border handler read, and updates the caption.
        mPresent.displayCurXiangqianLayer(newLayerData, oldlayerData);
        if (newLayerData.get("content") != null) {
            LWApplication.getInstance().setContentBean((ServiceQueryResp.ContentBean) newLayerData.get("content"));

        } else {
            LWApplication.getInstance().setContentBean(null);
        }

        String type = (String) newLayerData.get("type");
        if ("header".equals(type)) {
            // A header entry hides the caption row only while no group name is shown there.
            if (tv_group_name.getVisibility() != View.VISIBLE) {
                llXiangqiantu.setVisibility(View.INVISIBLE);
            }
            tvXiangqiantu.setVisibility(View.INVISIBLE);
        } else if ("layer".equals(type)) {
            llXiangqiantu.setVisibility(View.VISIBLE);
            String layerName = (String) newLayerData.get("name");
            tvXiangqiantu.setVisibility(View.VISIBLE);
            tvXiangqiantu.setText("镶嵌图: " + layerName);
        }

    }

    @Subscribe(sticky = false)
    //图底的切换事件
    public void handleBasemapChangeEvent(BasemapChangeEvent event) {
        // With the img basemap the base map is loaded again through getBaseMap before the
        // presenter switches the online map.
        if ("img".equals(LWApplication.getInstance().getBasemapType())) {
            getBaseMap(map.getBasemap());
        }
        mPresent.changeOnlineMap();
    }

    @Subscribe(sticky = false)
    //常用的图切换事件
    public void handCommonLayerChangeEvent(CommonLayerChangeEvent event) {
        mPresent.changeCommonLayer(event.getLayerData());
    }

    @Subscribe(sticky = false)
    //KML（Keyhole Markup Language)图层切换事件
    public void handKmlLayerChangeEvent(KmlLayerChangeEvent event) throws Exception {
        // The file is drawn first. A non-add event then clears the file overlay and forgets the
        // path, so a later rebuild does not load it again.
        changeKmlLayer(event.getValue(), event.getType());
        if (event.getType().equals("add")) {
            LWApplication.getInstance().setKmlPath(event.getValue());
        } else {
            getFileOverleyOverley().getGraphics().clear();
            LWApplication.getInstance().setKmlPath(null);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses onCreate: unregisters from the EventBus, stops the compass and cancels both
        // timers.
        EventBus.getDefault().unregister(this);
        compass.stop();
        timer.cancel();
        locTimer.cancel();
    }

    @Override
    public void onDestroyView() {
        // Base and reference layers are emptied before the map reference is dropped. The overlays
        // leave the old map view and count is reset, so a view created again is set up anew; that
        // setup draws the stored file layer again, so its graphics go here.
        map.getBasemap().getBaseLayers().clear();
        map.getBasemap().getReferenceLayers().clear();
        map = null;
        mapView.getGraphicsOverlays().clear();
        getFileOverleyOverley().getGraphics().clear();
        count = 0;
        super.onDestroyView();
    }

    public GraphicsOverlay getMapTapSearchResultOverley() {
        if (mapTapSearchResultOverley == null) {
            mapTapSearchResultOverley = new GraphicsOverlay();
        }

        return mapTapSearchResultOverley;
    }

    public GraphicsOverlay getFileOverleyOverley() {
        if (fileOverley == null) {
            fileOverley = new GraphicsOverlay();
        }

        return fileOverley;
    }

    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();
        }

        return daohangOverley;
    }

    public List<GraphicsOverlay> getMGraphicsOverlayList() {
        return mGraphicsOverlayList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is bound, the map set up and listeners added in order. initial() must come
        // first because the listeners read mapView, map and the overlays it prepares.
        View view = inflater.inflate(R.layout.fragment_map_2d, null);
        ButterKnife.bind(this, view);
        initial();
        listenMapScale();
        mPresent.loadPreferenceSettings();
        //获得点地图点击事件
        mPresent.initMapViewTouchListener();

        initViewpointChangeListener();
        initChengguoViewPointListener();

        initSpotClusterViews();

        // A bottom margin equal to the activity's bar height keeps the caption row above that bar.
        int barHeight = mainActivity().barHeight;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lv_xiangqiantu_name.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, barHeight);
        lv_xiangqiantu_name.setLayoutParams(layoutParams);

        return view;
    }

    /**
     * Adds a viewpoint listener that fetches results again when results are shown, the view is not
     * following a location move, and the scale is below CLUSTER_MAX_SCALE.
     */
    public void initChengguoViewPointListener() {

        lastCenter = mPresent.getCenterPoint();
        ViewpointChangedListener viewpointChangedListener = event -> {
            if (!displayMarkachieveable || isMoving) {
                return;
            }

            mapScale = mapView.getMapScale();
            if (mapScale >= CLUSTER_MAX_SCALE) {
                return;
            }


            Point centerPoint = mapView.getVisibleArea().getExtent().getCenter();
            centerPoint = (Point) GeometryEngine.project(centerPoint, SpatialReference.create(4326));

            if(lastCenter==null){
                lastCenter=centerPoint;
            }
            // The planar distance between the two WGS 84 centers is multiplied by 100,000 before
            // MapUtils turns it into screen pixels and then dp. A new fetch happens only when that
            // value exceeds widthPixels.
            double distanceBetween = GeometryEngine.distanceBetween(lastCenter, centerPoint);
            double pixel = MapUtils.metreToScreenPixel(distanceBetween * 1000 * 100, mapScale, getContext());

            double px2dip_x = MapUtils.px2dip(getContext(), pixel);
            if (px2dip_x > widthPixels) {
                lastCenter = centerPoint;
                mPresent.getClusterResult(false);
            }


        };

        mapView.addViewpointChangedListener(viewpointChangedListener);

    }

    /**
     * The coordinate listener is created once but added after a 3-second delay on the UI thread.
     * Each call schedules another add of the same listener instance.
     */
    private void initViewpointChangeListener() {
        if (viewpointChangedListener == null) {
            viewpointChangedListener = event -> {
                //显示当前位置的经纬度和投影信息
                Point mapCenterPoint = mPresent.getCenterPoint();
                if (mapCenterPoint != null) {
                    tvLatitudeAndLatitude.setText(dblToLocation(mapCenterPoint.getX()) + "E," + dblToLocation(mapCenterPoint.getY()) + "N");
                }
            };
        }

        // 等待地图view加载完毕，再加viewpoint改变监听
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                HttpUtils.runOnUiThread(() -> {
                    mapView.addViewpointChangedListener(viewpointChangedListener);
                });
            }
        }, 3000);
    }

    /**
     * Runs on the UI thread because the compass callback can call it too. When location permission
     * is held it starts a location request; otherwise it asks with request code 0.
     */
    @AfterPermissionGranted(0)
    //弹框要求提供位置信息
    public void toggleStartLocation_server() {
        if (isActivityDestroy(getActivity())) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] permissions = permissionsO;
                // Only API 29 exactly uses the set that includes background location.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    permissions = permissionsQ;
                }


                boolean hasPermissions = EasyPermissions.hasPermissions(getActivity(), permissions);
                if (hasPermissions) {
                    boolean locationEnabled = isLocationEnabled(getContext());
                    requestLocation();
                } else {
                    EasyPermissions.requestPermissions(
                            new PermissionRequest.Builder(getActivity(), 0, permissions)
                                    .setRationale(R.string.request_location)
                                    .setPositiveButtonText("确认")
                                    .setNegativeButtonText("取消")
                                    .setTheme(R.style.BDAlertDialog)
                                    .build());

                }
            }
        });

    }

    /**
     * From KitKat on it reads LOCATION_MODE and treats a missing setting as disabled. Older levels
     * count location as on when the allowed providers string is not empty.
     */
    public static boolean isLocationEnabled(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {//android4.4及以上
            try {
                return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {//android4.4以下
            return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }


    /**
     * A null fix is ignored. The point is built in longitude and latitude, converted with
     * Transform.wgs84togcj02, and stored both here and in LWApplication. The icon is drawn only
     * after startLocation has turned location display on.
     */
    public void updateLocation(Location location) {
        if (location == null) {
            return;
        }
        double longitude = location.getLongitude();//经度
        double latitude = location.getLatitude();//纬度
        Point point = new Point(longitude, latitude);
        point = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        //获得偏移的位置
        Transform transform = Transform.newInstance();
        Point gcj02Point = transform.wgs84togcj02(point.getX(), point.getY(), SpatialReference.create(4326));//高德的位置
        curPosition = gcj02Point;
        LWApplication.getInstance().setOperator_location(curPosition);

        if (opnLocation) {
            //创建一个用于绘制指定标注的图像。
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
            //根据创建好的图像绘制导航
            drawCustomLocationIcon(curPosition, bitmap, false);

        }

    }

    //初始化
    public void initial() {
        // The 0.8 factor makes the cluster-fetch threshold 80% of the screen width.
        widthPixels = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        pointCol = new PointCollection(mapView.getSpatialReference());

        btn_camera.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press works even while the camera is disabled: it shows a hint, vibrates
                // once when the device can, then enables the camera and enters no-spot mode.
                if (!isCanOpenCamera()) {
                    Toast toast = Toast.makeText(getContext(), "点击地图空白处可退出无图斑调绘", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                    toast.show();
                    Vibrator vibrator = (Vibrator) mainActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator.hasVibrator()) {
                        long[] longs = {300, 300};
                        vibrator.vibrate(longs, -1);
                    }
                }
                setCanOpenCamera(true);

                btn_camera.setBackgroundResource(R.drawable.shape_black_round);
                btn_camera.setImageResource(R.drawable.icon_camera_white);
                LWApplication.getInstance().setInNoSpotMode(true);
                //切换到无图斑模式
                if (!inNoSpotMode) {
                    switchToNoSpotMode();
                }


                return true;
            }
        });

        // Hides the map's attribution text.
        mapView.setAttributionTextVisible(false);

        // Overlays, base map and start position are set up only on the first call for a view.
        // count makes later calls skip this block until onDestroyView resets it.
        if (count == 0) {
            // Overlays draw in list order, so those added later, such as the result and file
            // overlays, draw above the search result and navigation overlays.
            mapView.getGraphicsOverlays().add(getMapTapSearchResultOverley());
            mapView.getGraphicsOverlays().add(getDaohangOverley());

            mPresent.initSubDomains();

            initialBaseMap();

            getBaseMap(map.getBasemap());
            //获取离线地图 默认获取在线
            mPresent.changeOnlineMap();
            //获取点击添加点的图层
            mapView.getGraphicsOverlays().add(getdrawOverlay());
            //获取地址的position
            mapView.getGraphicsOverlays().add(getSearchLocationOverlay());
            mapView.getGraphicsOverlays().add(getdrawcatchOverlay());
            mapView.getGraphicsOverlays().add(getJuheOverlay());
            mapView.getGraphicsOverlays().add(getSpotClusterOverlay());
            mapView.getGraphicsOverlays().add(getChengguoOverlay());
            mapView.getGraphicsOverlays().add(getChengguoImgOverlay());
            mapView.getGraphicsOverlays().add(getFileOverleyOverley());

            // Location is requested before the view is positioned, so a fix may already be
            // arriving while the default view loads.
            toggleStartLocation_server();


            //定位到默认初始位置
            Point point = new Point(113.04368704055344, 27.6398518896398, SpatialReference.create(4326));
            point = (Point) GeometryEngine.project(point, SpatialReference.create(3857));

            // This fixed start view is replaced at once when LWApplication holds a center and
            // scale saved by getCurExtend.
            zoom(point, 22_259_126.370905526);

            // 在此处取出LWApplication中缓存的mapCenterAndScaleEvent(最近一次的中心点坐标和缩放级别)进行地图移动
            if (LWApplication.getInstance().getCenterAndScaleEvent() != null) {
                handleCenterAndScaleEvent(LWApplication.getInstance().getCenterAndScaleEvent());
            }

            // 最后显示外链图层
            String filePath = (String) PreferencesUtil.get(AppConfig.Settings.FILE_LAYER, "");
            // A file layer path saved in preferences is opened again last. onDestroyView cleared
            // the file overlay so it is not drawn twice.
            if (StringUtil.isNotEmpty(filePath)) {
                mainActivity().openExternalFileByPath(filePath);
            }

        }

        // Counts every call, so a second call for the same view skips the whole setup block above.
        count++;

    }

    //将十进制度数转换为度分秒格式
    public static String dblToLocation(double pointData) {

        // Truncates toward zero at each step. For example, 27.6398518896398 gives 27 degrees,
        // 38.39 minutes giving 38, then 23.47 seconds giving 23, so the text is 27°38′23″. A
        // negative value gives negative parts, so -1.5 becomes -1°-30′0″.
        int degree = (int) pointData;
        String bd = String.valueOf(degree) + "°";

        double min = (pointData - degree) * 60;
        int intMin = (int) min;
        bd = bd + String.valueOf(intMin) + "′";

        double second = (min - intMin) * 60;
        int intSecond = (int) second;
        bd = bd + String.valueOf(intSecond) + "″";
        return bd;
    }

    /**
	 * 生成聚合label标签
	 *
	 * @param groupkey
	 */
	public void displayJuheoverlay(int groupkey) {
		// Result graphics are cleared and hidden before the clustering starts, so only the juhe
		// overlay shows while the background thread computes.
		getChengguoOverlay().getGraphics().clear();
		getChengguoOverlay().setVisible(false);
		getChengguoImgOverlay().setVisible(false);
		getJuheOverlay().setVisible(true);
		new Thread(new Runnable() {
			@Override
			public void run() {

				// The presenter builds the point list from response on the background thread. A
				// null result leaves the juhe overlay with its previous graphics.
				juheGeoPoints = mPresent.displayMarkachieves(response);
				String geopoints = new Gson().toJson(juheGeoPoints);
				Log.e(TAG, "juheGeoPoints: " + geopoints);
				if (juheGeoPoints == null) {
					return;
				} else {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getJuheOverlay().getGraphics().clear();
						}
					});

				}

				List<List<GeoPoint>> handledGeopoints = mPresent.handleGeopoints(juheGeoPoints, groupkey);
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLoading();
					}
				});
				if (handledGeopoints.size() > 0) {
					for (int i = 0; i < handledGeopoints.size(); i++) {
						List<GeoPoint> geoPoints = handledGeopoints.get(i);
						if (geoPoints.size() > 0) {
							if (geoPoints.size() == 1) {
								GeoPoint geoPoint = geoPoints.get(0);
								final int finalCount = geoPoints.size();

								// A single point is converted with gcj02towgs84 before drawing,
								// while a group is drawn at its envelope center with no
								// conversion.
								double[] doubles = CoordinateTransformUtil.gcj02towgs84(geoPoint.x, geoPoint.y);
								GeoPoint gp=new GeoPoint(doubles[0], doubles[1]);
								drawJuheoverlayGraphics(gp, finalCount);
							} else {
								// A cluster is placed at the center of its points' bounding
								// envelope, not at their average.
								ArrayList<Point> pointList = new ArrayList<>();
								for (int j = 0; j < geoPoints.size(); j++) {
									GeoPoint geoPoint = geoPoints.get(j);
									Point point = new Point(geoPoint.x, geoPoint.y);
									pointList.add(point);
								}
								Multipoint multipoint = new Multipoint(pointList);
								Envelope extent = multipoint.getExtent();
								Point center = extent.getCenter();

								final int finalCount = geoPoints.size();
								drawJuheoverlayGraphics(new GeoPoint(center.getX(), center.getY()), finalCount);
							}
						}
					}
				}
			}
		}).start();
	}



	/**
	 * Renders the callout layout into a bitmap and adds it as a marker once the symbol has loaded.
	 * Point coordinates are taken as WGS 84.
	 */
	private void drawJuheoverlayGraphics(GeoPoint geoPoint, final int finalCount) {
		final Point finalCenter = (Point) GeometryEngine.project(new Point(geoPoint.x, geoPoint.y), SpatialReference.create(4326));
		View pop = View.inflate(getContext(), R.layout.apartment_location_callout, null);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		pop.measure(w, h);// 将控件放在View.MeasureSpec.UNSPECIFIED的情况下来测量，这样可以获取到View实际的大小（宽度）。
		pop.layout(0, 0, pop.getMeasuredWidth(), pop.getMeasuredHeight());
		TextView tv_location_callout_name = (TextView) pop.findViewById(R.id.tv_location_callout_name);
		tv_location_callout_name.setText(finalCount + "");
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) tv_location_callout_name.getLayoutParams();
		int count=finalCount;
		// Counts of 60 or more are treated as 200, so the circle grows from 30 dp to 35 dp up to
		// 59 items, then jumps to 50 dp. For example, 25 items give 32 dp and 75 give 50 dp.
		if (count>=60){count=200;}
		int pixelWidth = (int) (count * 0.1+30) ;
		linearParams.width = PixelUtils.dpToPxWidth(pixelWidth);
		linearParams.height = PixelUtils.dpToPxWidth(pixelWidth);
		tv_location_callout_name.setLayoutParams(linearParams);
		BitmapDrawable datasource = mPresent.clipview(pop);
		final PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(datasource);
		// Graphics are added from the load callback on the UI thread, so the symbol's bitmap is
		// ready when drawn.
		pictureMarkerSymbol.loadAsync();
		pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						HashMap<String, Object> att=new HashMap<>();
						Graphic graphic = new Graphic(finalCenter, att,pictureMarkerSymbol);
						getJuheOverlay().getGraphics().add(graphic);
					}
				});
			}
		});
	}

	/**
	 * 用户成果聚合
	 * @param groupkey
	 */
	public void displayUserJuheoverlay(int groupkey) {
			// Unlike displayJuheoverlay, the result graphics are hidden but kept, and the point
			// list is built on the calling thread.
			getChengguoOverlay().setVisible(false);
			getChengguoImgOverlay().setVisible(false);
			getJuheOverlay().setVisible(true);
		// A null list makes the background thread return before it clears the juhe overlay.
		juheGeoPoints = mPresent.displayUserMarkachieves(markresponse);
		new Thread(new Runnable() {
				@Override
				public void run() {

					String geopoints = new Gson().toJson(juheGeoPoints);
					Log.e(TAG, "juheGeoPoints: " + geopoints);
					if (juheGeoPoints == null) {
						return;
					} else {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								getJuheOverlay().getGraphics().clear();
							}
						});

					}

					List<List<GeoPoint>> lists = mPresent.handleGeopoints(juheGeoPoints, groupkey);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideLoading();
						}
					});
					if (lists.size() > 0) {
						for (int i = 0; i < lists.size(); i++) {
							List<GeoPoint> geoPoints = lists.get(i);
							if (geoPoints.size() > 0) {
								if (geoPoints.size() == 1) {
									GeoPoint geoPoint = geoPoints.get(0);
									final int finalCount = geoPoints.size();
									// Single points are drawn as given, without the gcj02towgs84
									// step used for group results.
									drawJuheoverlayGraphics(geoPoint, finalCount);
								} else {
									ArrayList<Point> pointList = new ArrayList<>();
									for (int j = 0; j < geoPoints.size(); j++) {
										GeoPoint geoPoint = geoPoints.get(j);
										Point point = new Point(geoPoint.x, geoPoint.y);
										pointList.add(point);
									}
									Multipoint multipoint = new Multipoint(pointList);
									Envelope extent = multipoint.getExtent();
									Point center = extent.getCenter();

									final int finalCount = geoPoints.size();
									drawJuheoverlayGraphics(new GeoPoint(center.getX(), center.getY()), finalCount);
								}
							}
						}
					}
				}
			}).start();
	}






	/**
	 * Builds a Web Mercator map with a transparent background and sets it on the map view. The
	 * view cannot zoom in past scale 570. A load failure is only logged.
	 */
	public void initialBaseMap() {
		String wktWGS84 = " {\n" +
				"\t\t\t\"wkid\": 102100,\n" +
				"\t\t\t\"latestWkid\": 3857,\n" +
				"\t\t\t\"xyTolerance\": 0.001,\n" +
				"\t\t\t\"zTolerance\": 0.001,\n" +
				"\t\t\t\"mTolerance\": 0.001,\n" +
				"\t\t\t\"falseX\": -20037700,\n" +
				"\t\t\t\"falseY\": -30241100,\n" +
				"\t\t\t\"xyUnits\": 10000,\n" +
				"\t\t\t\"falseZ\": -100000,\n" +
				"\t\t\t\"zUnits\": 10000,\n" +
				"\t\t\t\"falseM\": -100000,\n" +
				"\t\t\t\"mUnits\": 10000\n" +
				"\t\t}";
		SpatialReference sr = SpatialReference.fromJson(wktWGS84);
		map = new ArcGISMap(SpatialReference.create(3857));
		map.setBackgroundColor(Color.TRANSPARENT);
		map.setMaxScale(570);

		map.addDoneLoadingListener(new Runnable() {
			@Override
			public void run() {
				ArcGISRuntimeException mapError = map.getLoadError();
				if (mapError != null) {
					LogUtil.e(TAG, mapError.getMessage());
				}
			}
		});
		mapView.setMap(map);
	}

	/**
	 * 以指定点为中心按比例尺缩放地图
	 */
	public void zoom(Point center, double scale) {
		// A null center is ignored rather than passed to the map view.
		if (center != null) {
			mapView.setViewpointCenterAsync(center, scale);
		}
	}

	/**
	 * Switches the toolbar to single-point marking and wires the add and delete buttons. Delete
	 * clears the drawn marker but leaves lastpoint and geometry as they were.
	 */
	public void drawPoint() {
		btn_camera.setVisibility(View.GONE);
		btn_daohang.setVisibility(View.GONE);
		tl_celiang_add.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tl_mark_end.getLayoutParams();
		layoutParams.bottomMargin = mainActivity().getPixelsFromDp(38);
		tl_markImg_true.setVisibility(View.GONE);
		tl_markImg_false.setVisibility(View.VISIBLE);
		mark_location.setVisibility(View.VISIBLE);

		tl_celiang_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addPoint();
			}
		});

		tl_mark_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drawOverlay.getGraphics().clear();
				tl_celiang_add.setVisibility(View.VISIBLE);
				tl_mark_delete.setVisibility(View.GONE);
				tl_markImg_true.setVisibility(View.GONE);
				tl_markImg_false.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 连续打点
	 */
	public void addLinePoint() {
		// Each tap adds the current map center. With two or more points a polyline through all
		// points is added again, so the overlay holds one polyline for each tap after the first.
		lastpoint = mapView.getVisibleArea().getExtent().getCenter();
		pointCol.add(lastpoint);
		SimpleMarkerSymbol simpleMarkerSymbol = AppStyleConfig.drawMarkSymbol();
		Graphic mExtentGraphic = new Graphic(lastpoint, simpleMarkerSymbol);
		if (pointCol.size() > 1) {
			Polyline polyline = new Polyline(pointCol);
			SimpleLineSymbol distinctSymbol = AppStyleConfig.distinctSymbol();
			Graphic lineGraphic = new Graphic(polyline, distinctSymbol);
			drawOverlay.getGraphics().add(lineGraphic);
		}
		drawOverlay.getGraphics().add(mExtentGraphic);
	}


	/**
	 * Drops a marker at the map center and makes the confirm button usable. The confirm handler
	 * reads lastpoint when pressed, so a later addPoint moves the photo location.
	 */
	public void addPoint() {
		lastpoint = mapView.getVisibleArea().getExtent().getCenter();
		tl_mark_delete.setVisibility(View.VISIBLE);
		tl_celiang_add.setVisibility(View.GONE);
		tl_markImg_true.setVisibility(View.VISIBLE);
		tl_markImg_false.setVisibility(View.GONE);

		BitmapDrawable datasource = (BitmapDrawable) getResources().getDrawable(R.drawable.point_mark);

		PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(datasource);
		pictureMarkerSymbol.setHeight(30);
		pictureMarkerSymbol.setWidth(24);
		// The marker is 24 by 30 pixels and lifted by 15 pixels, so its lower end points at the
		// center.
		pictureMarkerSymbol.setOffsetY(15);
		final Graphic mExtentGraphic = new Graphic(lastpoint, pictureMarkerSymbol);
		geometry = lastpoint;
		drawOverlay.getGraphics().add(mExtentGraphic);
		tl_markImg_true.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//拍照
				Point geometry = (Point) GeometryEngine.project(lastpoint, SpatialReference.create(4326));
				// The photo location is stored in WGS 84. Offline, the photo is taken at once with
				// no address lookup.
				LWApplication.getInstance().setGeometry(geometry);
				if ((boolean) (PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false))) {
					//直接拍照
					mainActivity().takePhoto();
				} else {
					mPresent.getGcj20PointMessage(geometry, new MyStringCallback() {
						@Override
						public void onError(Call call, Exception e, int id) {
							e.printStackTrace();
							hideLoading();
						}

						@Override
						public void onResponse(String response, int id) {
							try {
								Log.e(TAG, "onResponse: " + response);
								hideLoading();
								// Every branch below ends the same way: takePhoto, then the
								// formatted_address under regeocode stored as both name and
								// location. A reply without those keys throws after the photo has
								// started, and the catch only prints it.
								if (LWApplication.getInstance().isDiaohuizhong()) {
									String drawType = LWApplication.getInstance().getDrawType();
									if (LWApplication.getInstance().getSpot_attributes() != null) {
										if (drawType.equals("point")) {
											mainActivity().takePhoto();
											JSONObject jsonObject = new JSONObject(response);
											JSONObject regeocode = jsonObject.getJSONObject("regeocode");
											String formatted_address = regeocode.getString("formatted_address");
											LWApplication.getInstance().setName(formatted_address);
											LWApplication.getInstance().setLocation(formatted_address);
										} else {
											mainActivity().takePhoto();
											JSONObject jsonObject = new JSONObject(response);
											JSONObject regeocode = jsonObject.getJSONObject("regeocode");
											String formatted_address = regeocode.getString("formatted_address");
											LWApplication.getInstance().setName(formatted_address);
											LWApplication.getInstance().setLocation(formatted_address);
										}

									} else {
										mainActivity().takePhoto();

										JSONObject jsonObject = new JSONObject(response);
										JSONObject regeocode = jsonObject.getJSONObject("regeocode");
										String formatted_address = regeocode.getString("formatted_address");
										LWApplication.getInstance().setName(formatted_address);
										LWApplication.getInstance().setLocation(formatted_address);
									}

								} else {
									mainActivity().takePhoto();

									JSONObject jsonObject = new JSONObject(response);
									JSONObject regeocode = jsonObject.getJSONObject("regeocode");
									String formatted_address = regeocode.getString("formatted_address");
									LWApplication.getInstance().setName(formatted_address);
									LWApplication.getInstance().setLocation(formatted_address);
								}
							} catch (Throwable e) {
								// Parse errors, including checked JSONException, are logged and
								// not rethrown.
								e.printStackTrace();
							}
						}

						// 将异常（包括受检异常）原样抛出
						@SuppressWarnings("unchecked")
						private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
							throw (T) thrown;
						}
					});
				}
			}
		});
	}


	/**
	 * With more than two points, a center equal to the last point is not appended again; with up
	 * to two points it is always appended. For example, with A, B, C and the center still at C,
	 * the list stays A, B, C, but the marker and the polyline are still added again.
	 */
	public void addPolygonPoint() {
		lastpoint = mapView.getVisibleArea().getExtent().getCenter();
		if (pointCol.size() > 2) {
			int i = pointCol.size() - 1;
			Point point = pointCol.get(i);
			double x = point.getX();
			double y = point.getY();
			if (x != lastpoint.getX() || y != lastpoint.getY()) {
				pointCol.add(lastpoint);
			}
		} else {
			pointCol.add(lastpoint);
		}
		SimpleMarkerSymbol simpleMarkerSymbol = AppStyleConfig.drawMarkSymbol();
		Graphic markGraphic = new Graphic(lastpoint, simpleMarkerSymbol);
		if (pointCol.size() > 1) {
			Polyline polyline = new Polyline(pointCol);
			SimpleLineSymbol distinctSymbol = AppStyleConfig.distinctSymbol();
			Graphic lineGraphic = new Graphic(polyline, distinctSymbol);
			drawOverlay.getGraphics().add(lineGraphic);
		}

		drawOverlay.getGraphics().add(markGraphic);

	}

	/**
	 * 绘制中地物回删功能
	 */
	public void drawBack() {
		// Both overlays are emptied and rebuilt from the shortened lists. Nothing is removed when
		// either list is null.
		drawOverlay.getGraphics().clear();
		drawcatchOverlay.getGraphics().clear();

		SimpleMarkerSymbol drawSymbol = AppStyleConfig.drawMarkSymbol();
		SimpleLineSymbol distinctSymbol = AppStyleConfig.distinctSymbol();
		SimpleFillSymbol areaSymbol = AppStyleConfig.areaSymbol();

		if (pointCol == null || pointCatchCol == null) {
			return;
		}

		// Both lists drop the index taken from pointCol's size, so pointCatchCol must be exactly
		// as long as pointCol. With four points each, index 3 goes from both.
		int size = pointCol.size();
		if (pointCol.size() >= 1) {
			pointCol.remove(size - 1);
		}
		if (pointCatchCol.size() >= 1) {
			pointCatchCol.remove(size - 1);
		}
		if (pointCol.size() > 0) {
			for (int i = 0; i < pointCol.size(); i++) {
				Graphic markGraphic = new Graphic(pointCol.get(i), drawSymbol);
				drawOverlay.getGraphics().add(markGraphic);
			}

		}
		// The snapped outline is redrawn as a polygon from three points and as a line at two. With
		// one point or none, only markers remain.
		if (pointCatchCol.size() > 2) {
			Polygon polygon = new Polygon(pointCatchCol);
			final Graphic mExtentGraphic2 = new Graphic(polygon, areaSymbol);
			drawcatchOverlay.getGraphics().add(mExtentGraphic2);
		} else if (pointCatchCol.size() == 2) {
			Polyline polygon = new Polyline(pointCatchCol);
			final Graphic mExtentGraphic2 = new Graphic(polygon, distinctSymbol);
			drawcatchOverlay.getGraphics().add(mExtentGraphic2);
		}
		if (pointCol.size() == 0) {
			mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
		}
	}

	//设置长度
	public void setCeliang(String celiang) {
		mainActivity().setCeliang(celiang);
	}

	public void endDraw() {


		// Removes the drawing viewpoint listeners, clears the sketch overlays and point lists, and
		// restores the default toolbar.
		if (viewpointPolygonChangedListener != null) {
			Boolean aBoolean = mapView.removeViewpointChangedListener(viewpointPolygonChangedListener);
		}
		if (viewpointLineChangedListener != null) {
			Boolean aBoolean = mapView.removeViewpointChangedListener(viewpointLineChangedListener);
		}
		if (LWApplication.getInstance().getCurGoupInfo() != null){
			LWApplication.getInstance().setInNoSpotMode(false);
		}
		markresponse = null;

		drawcatchOverlay.getGraphics().clear();
		drawOverlay.getGraphics().clear();
		btn_camera.setVisibility(View.VISIBLE);
		btn_daohang.setVisibility(View.VISIBLE);
		tl_celiang_endTrue.setVisibility(View.GONE);
		tl_celiang_endFalse.setVisibility(View.GONE);
		tl_celiang_delete.setVisibility(View.GONE);
		tl_mark_delete.setVisibility(View.GONE);
		tl_celiang_add.setVisibility(View.GONE);
		tl_mark_end.setVisibility(View.GONE);
		tl_markImg_true.setVisibility(View.GONE);
		tl_markImg_false.setVisibility(View.GONE);
		LWApplication.getInstance().setGeometry(null);
		mark_location.setVisibility(View.GONE);
		getJuheOverlay().getGraphics().clear();
		// Without a group the result overlays are emptied. In a group, result display is turned
		// back on when the result toggle was selected.
		if (LWApplication.getInstance().getCurGoupInfo() == null) {
			getChengguoImgOverlay().getGraphics().clear();
			getChengguoOverlay().getGraphics().clear();
		} else {
				if (mark_location.isSelected()){
				displayMarkachieveable=true;
				btnBiaomian.setBackgroundResource(R.drawable.shape_gray_round);
				}
		}
		if (pointCatchCol!=null){
			pointCatchCol.clear();
		}
		if (pointCol!=null){
			pointCol.clear();
		}
		celiang.setText("");
		lastpoint=null;
	}


    /**
     * Chooses the loader by the first extension found anywhere in the path, checking .shp first,
     * so a name like a.shp.zip goes to handleShpFile. kml and kmz use the features already parsed
     * into LWApplication.
     */
    public void changeKmlLayer(String filePath, String type) throws Exception {
        if (type.equals("add")) {
            if (filePath.indexOf(".shp") >= 0) {
                handleShpFile(filePath);
            } else if (filePath.indexOf(".kml") >= 0) {
                drawFileGeometry(LWApplication.getInstance().getFileGeometry());

            } else if (filePath.indexOf(".kmz") >= 0) {
                drawFileGeometry(LWApplication.getInstance().getFileGeometry());
            } else if (filePath.indexOf(".zip") >= 0) {
                parseZip(filePath);
            } else {
                Toast.makeText(getContext(), "请加载kml、shp、kmz的文件", Toast.LENGTH_SHORT).show();
            }
        } else {
            getFileOverleyOverley().getGraphics().clear();
        }
    }


    /**
     * Each feature map carries a type, a list of coordinate pairs as strings, and an optional
     * attribute map. Each pair is converted with wgs84togcj02 and graphics are added on the UI
     * thread. An unknown type stops the loop, leaving the later features undrawn and skipping the
     * zoom.
     */
    private void drawFileGeometry(List<HashMap> featrues) {
        if (featrues == null) return;
        SimpleMarkerSymbol sm = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol sl = AppStyleConfig.autoGatherLineSymbol();
        SimpleFillSymbol sf = AppStyleConfig.autoGatherPolygonSymbol();
        for (int i = 0; i < featrues.size(); i++) {
            HashMap featrue = featrues.get(i);
            String type = (String) featrue.get("type");
            HashMap attr = null;
            if (featrue.containsKey("attribute")) {
                attr = (HashMap) featrue.get("attribute");
            }
            if (type.equals("Point")) {
                List coordinates = (List) featrue.get("coordinates");
                for (int j = 0; j < coordinates.size(); j++) {
                    // Coordinates must be strings; a numeric value fails the cast.
                    Double x = Double.parseDouble((String) ((List) coordinates.get(j)).get(0));
                    Double y = Double.parseDouble((String) ((List) coordinates.get(j)).get(1));
                    double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(x, y);
                    Point esriPoint = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                    HashMap finalAttr = attr;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Graphic addGraphic;
                            if (finalAttr != null) {
                                addGraphic = new Graphic(esriPoint, finalAttr, sm);
                            } else {
                                addGraphic = new Graphic(esriPoint, sm);
                            }
                            getFileOverleyOverley().getGraphics().add(addGraphic);
                        }
                    });
                }
            } else if (type.equals("Polyline")) {
                PointCollection pc = new PointCollection(SpatialReference.create(4326));
                List coordinates = (List) featrue.get("coordinates");
                for (int j = 0; j < coordinates.size(); j++) {
                    Double x = Double.parseDouble((String) ((List) coordinates.get(j)).get(0));
                    Double y = Double.parseDouble((String) ((List) coordinates.get(j)).get(1));
                    double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(x, y);
                    Point point = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                    pc.add(point);
                }
                Polyline polyline = new Polyline(pc);
                HashMap finalAttr = attr;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Graphic addGraphic;
                        if (finalAttr != null) {
                            addGraphic = new Graphic(polyline, finalAttr, sl);
                        } else {
                            addGraphic = new Graphic(polyline, sl);
                        }
                        getFileOverleyOverley().getGraphics().add(addGraphic);
                    }
                });
            } else if (type.equals("Polygon")) {
                PointCollection pc = new PointCollection(SpatialReference.create(4326));
                List coordinates = (List) featrue.get("coordinates");
                for (int j = 0; j < coordinates.size(); j++) {
                    Double x = Double.parseDouble((String) ((List) coordinates.get(j)).get(0));
                    Double y = Double.parseDouble((String) ((List) coordinates.get(j)).get(1));
                    double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(x, y);
                    Point point = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                    pc.add(point);
                }
                Polygon polygon = new Polygon(pc);
                HashMap finalAttr = attr;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Graphic addGraphic;
                        if (finalAttr != null) {
                            addGraphic = new Graphic(polygon, finalAttr, sf);
                        } else {
                            addGraphic = new Graphic(polygon, sf);
                        }
                        getFileOverleyOverley().getGraphics().add(addGraphic);
                    }
                });
            } else {
                // an unknown geometry type stops the drawing
                return;
            }
            // After the last feature the view is fitted to the file overlay's extent.
            if (i == featrues.size() - 1) {
                Envelope extent = getFileOverleyOverley().getExtent();
                mapView.setViewpointGeometryAsync(extent);
            }
        }
    }

    /**
     * The same file stream feeds both the shape reader and the attribute stream, and no spatial
     * reference is passed, so HandleShpReader reads every coordinate as Web Mercator (102100).
     */
    private void handleShpFile(String filePath) {
        File file = new File(filePath);
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            DataInputStream dis_shp = new DataInputStream(new BufferedInputStream(fileInputStream));
            ShpReader reader = new ShpReader(dis_shp);
            DataInputStream dis_dbf = new DataInputStream(new BufferedInputStream(fileInputStream));

            HandleShpReader(reader, null, null, dis_dbf);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Opens the zip with the encoding that EncodeUtil detects and takes the entries ending in shp,
     * prj and dbf. Both the shape and the projection are required; the dbf is optional.
     */
    public void parseZip(String filePath) throws Exception {
        File file = new File(filePath);
        ShpReader reader = null;
        SpatialReference spatialReference = null;
        DBFReader readerdbf = null;
        ZipFile zipFile = null;
        ZipInputStream zipIn = null;
        InputStream inputStream = null;
        DataInputStream dis = null;
        try {
            // The detected encoding is kept in fileEncode for the dbf fields read later.
            fileEncode = EncodeUtil.getEncode(filePath,true);
            zipFile = new ZipFile(new File(filePath), Charset.forName(fileEncode));
            zipIn = new ZipInputStream((new FileInputStream(file)));
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String zipEntryName = entry.getName();
                if (zipEntryName .endsWith("shp")) {
                    inputStream = zipFile.getInputStream(entry);
                    DataInputStream dis1 = new DataInputStream((new BufferedInputStream(inputStream)));
                    reader = new ShpReader(dis1);
                }
                if (zipEntryName .endsWith("prj")) {
                    inputStream = zipFile.getInputStream(entry);
                    // The projection text is read in one read call sized by available() and given
                    // to SpatialReference.create.
                    byte[] bytes_prj = new byte[inputStream.available()];
                    inputStream.read(bytes_prj);
                    spatialReference = SpatialReference.create(new String(bytes_prj));

                }
                if (zipEntryName .endsWith("dbf")) {
                    inputStream = zipFile.getInputStream(entry);
                    dis = new DataInputStream((new BufferedInputStream(inputStream)));
                    readerdbf = new DBFReader(dis);
                }

            }
            // Without a shape or a projection the user is told which files are needed and nothing
            // is drawn.
            if (reader == null || spatialReference == null) {
                Toast.makeText(getContext(), "请加载shp和prj文件的zip", Toast.LENGTH_SHORT).show();
                return;
            }
            HandleShpReader(reader, readerdbf, spatialReference, dis);
            zipIn.close();
            inputStream.close();
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipIn != null) {
                zipIn.close();
            }
            if (zipFile != null) {
                zipFile.close();
            }
        }
    }

    /**
     * Reads shapefile records in order, pairing each with the next dbf row when a dbf reader is
     * given. Shape types 1, 3 and 5 of the shapefile format become a point, a polyline or a
     * single-ring polygon. All coordinates end in WGS 84 after wgs84togcj02. Graphics are added
     * only once all records have been read.
     */
    public void HandleShpReader(ShpReader reader, DBFReader readerdbf, SpatialReference spatialReference, DataInputStream dis) throws IOException {
        SimpleMarkerSymbol sm = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol sl = AppStyleConfig.autoGatherLineSymbol();
        SimpleFillSymbol sf = AppStyleConfig.autoGatherPolygonSymbol();
        int shpType = reader.getHeader().shapeType;//读取shp图形类型(点线面)
        List<Graphic> graphicList = new ArrayList<>();
        List dbfFields = null;
        if (readerdbf != null) {
             dbfFields = readerdbf.getFields();
        }
        while (reader.hasMore()) {
            HashMap<String, Object> attr = new HashMap<>();
            if (readerdbf != null) {
                // Attributes are read field by field from the dbf stream, so records and rows must
                // be in the same order. A field that fails to read is printed and left out, and a
                // null value is stored as an empty string.
                for (int i = 0; i < dbfFields.size(); i++) {
                    DBFField dbfField = (DBFField) dbfFields.get(i);
                    dbfField.setCharsetName(fileEncode);
                    String fieldName = dbfField.fieldName;
                    try {
                        Object o = dbfField.readValue(dis);
                        if (o != null) {
                            String enFieldData = o.toString();
                            attr.put(fieldName, enFieldData);
                        } else {
                            attr.put(fieldName, "");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            if (shpType == 1) {
                com.esri.core.geometry.Point pEs = new com.esri.core.geometry.Point();
                reader.queryPoint(pEs);
                Double x = pEs.getX();
                Double y = pEs.getY();
                Point pEsrigcj = null;
                // An x below 180 with a known projection is treated as degrees when that
                // projection is WGS 84 and projected otherwise. A larger x is always projected
                // from the given reference. With no projection, or x exactly 180, the point is
                // read as Web Mercator.
                if (x < 180 && spatialReference != null) {
                    Point point_target = new Point(x, y, spatialReference);
                    if (SpatialReference.create(4326).equals(spatialReference)) {
                        double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(point_target.getX(), point_target.getY());
                        pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                    } else {
                        Point projectPoint = (Point) GeometryEngine.project(point_target, SpatialReference.create(4326));
                        double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(projectPoint.getX(), projectPoint.getY());
                        pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                    }
                } else if (x > 180 && spatialReference != null) {
                    Point pEsri = new Point(x, y, spatialReference);
                    Point projectPoint = (Point) GeometryEngine.project(pEsri, SpatialReference.create(4326));
                    double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(projectPoint.getX(), projectPoint.getY());
                    pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                } else {
                    // Fallback for files without a projection. For example, x 12,600,000 with no
                    // prj is read as Web Mercator and projected to WGS 84.
                    Point pEsri = new Point(x, y, SpatialReference.create(102100));
                    Point projectPoint = (Point) GeometryEngine.project(pEsri, SpatialReference.create(4326));
                    double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(projectPoint.getX(), projectPoint.getY());
                    pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                }
                Graphic graphic_point = new Graphic(pEsrigcj, attr, sm);
                graphicList.add(graphic_point);
            } else if (shpType == 5 || shpType == 3) {
                //polygon
                com.esri.core.geometry.Polygon polygonEs = new com.esri.core.geometry.Polygon();
                // Every part's vertices go into one ring, so several parts are joined into a
                // single outline.
                reader.queryPolygon(polygonEs);
                Point2D[] point2DS = polygonEs.getCoordinates2D();
                PointCollection pc = new PointCollection(SpatialReference.create(4326));//单环
                for (int i = 0; i < point2DS.length; i++) {
                    Point2D point2D = point2DS[i];
                    Double x = point2D.x;
                    Double y = point2D.y;
                    Point pEsrigcj = null;
                    if (x < 180 && spatialReference != null) {
                        if (spatialReference != null) {
                            Point pEsri = new Point(x, y, spatialReference);
                            if (SpatialReference.create(4326).equals(spatialReference)) {
                                double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(pEsri.getX(), pEsri.getY());
                                pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                            } else {
                                Point projectPoint = (Point) GeometryEngine.project(pEsri, SpatialReference.create(4326));
                                double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(projectPoint.getX(), projectPoint.getY());
                                pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                            }
                        } else {
                            double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(x, y);
                            pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                        }
                        pc.add(pEsrigcj);
                    } else if (x > 180 && spatialReference != null) {
                        Point pEsri = new Point(x, y, spatialReference);
                        Point projectPoint = (Point) GeometryEngine.project(pEsri, SpatialReference.create(4326));
                        double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(projectPoint.getX(), projectPoint.getY());
                        pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                        pc.add(pEsrigcj);
                    } else {
                        Point pEsri = new Point(x, y, SpatialReference.create(102100));
                        Point projectPoint = (Point) GeometryEngine.project(pEsri, SpatialReference.create(4326));
                        double[] wgs84togcj02 = CoordinateTransformUtil.wgs84togcj02(projectPoint.getX(), projectPoint.getY());
                        pEsrigcj = new Point(wgs84togcj02[0], wgs84togcj02[1], SpatialReference.create(4326));
                        pc.add(pEsrigcj);
                    }
                }
                // Type 3 reuses the same vertex list as a polyline; other types reaching here are
                // drawn as polygons.
                if (shpType == 3) {
                    Polyline polyline = new Polyline(pc);
                    Graphic graphic_polyline = new Graphic(polyline, attr, sl);
                    graphicList.add(graphic_polyline);
                } else {
                    Polygon polygonGcj = new Polygon(pc);
                    Graphic graphic_polygon = new Graphic(polygonGcj, attr, sf);
                    graphicList.add(graphic_polygon);
                }
            }
        }
        handleShpGraphic(graphicList);
    }

    /**
     * Adds all graphics on the UI thread and jumps straight to the overlay's extent, without the
     * animation that setViewpointGeometryAsync would use.
     */
    public void handleShpGraphic(List<Graphic> graphicList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFileOverleyOverley().getGraphics().addAll(graphicList);
                Envelope extent = getFileOverleyOverley().getExtent();
                Viewpoint targetViewpoint = new Viewpoint(extent);
                mapView.setViewpoint(targetViewpoint);
            }
        });
    }

    @Subscribe(sticky = false)
    public void handleDaoLuChangeEvent(AnoChangeEvent action) {
        // The event sets the road layer's visibility directly, and the button look follows it.
        base_ano.setVisible(action.isShowAno());
        setDaoLuLayer();
    }

    private void setDaoLuLayer() {
        if (base_ano.isVisible()) {
            btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
        } else {
            btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
        }
    }

    /**
     * 复制到剪切板
     */
    public static void copyToClipboard(Context context, String copyStr) {
        // Copies the text as plain clip data and shows a confirmation toast near the top of the
        // screen.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", copyStr);
        clipboard.setPrimaryClip(clip);
        Toast toast = Toast.makeText(context, "经纬度复制成功！", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.show();
    }

    @OnClick({R.id.btn_camera,
            R.id.btn_daolulayer,
            R.id.btn_daohang,
            R.id.btn_location, R.id.tv_LatitudeAndLatitude,
            R.id.mark_location, R.id.ll_znz, R.id.iv_mark_color, R.id.ib_mark_opacity})
    public void onViewClicked(View view) {
        // Every button here first tells other screens to close their extra menus.
        EventBus.getDefault().post(new HideMoreEvent(true));
        switch (view.getId()) {

            case R.id.btn_camera:
                // The camera button is disabled after a tap until the login or address callbacks
                // enable it again, so repeated taps cannot start several photos.
                if (canOpenCamera) {
                    btnCameraClick();
                    btn_camera.setClickable(false);
                } else {
                    if (LWApplication.getInstance().getDrawType().equals("")) {
                        Toast toast = Toast.makeText(getContext(), "双击或者长按可进行无图斑标绘", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                        toast.show();
                    }
                }
                break;
            case R.id.btn_daolulayer:
                // The road layer's visibility is also stored in LWApplication, so other screens
                // can read it.
                base_ano.setVisible(!base_ano.isVisible());
                LWApplication.getInstance().setShowAnoLayer(base_ano.isVisible());
                setDaoLuLayer();
                break;
            case R.id.btn_daohang:
                mPresent.getCenterPointandOpenDaohangpop();
                break;
            case R.id.btn_location:
                // isMoving stops the result listener from fetching while the view moves to the
                // user's position.
                isMoving = true;
                toggleStartLocation();
                break;
            case R.id.tv_LatitudeAndLatitude:
                String Latitude_Latitude = tvLatitudeAndLatitude.getText().toString();
                copyToClipboard(getContext(), Latitude_Latitude);
                break;
            case R.id.mark_location:
                // Flips the result marks toggle and asks the presenter to show or hide the marks
                // to match.
                if (mark_location.isSelected()) {
                    mark_location.setSelected(false);
                } else {
                    mark_location.setSelected(true);
                }
                mPresent.showMark();
                break;
            case R.id.ll_znz:
                resetZnz();
                break;
            case R.id.iv_mark_color:
                if(cpMaplayer.getVisibility()==View.VISIBLE){
                    cpMaplayer.setVisibility(View.GONE);
                }else{
                    cpMaplayer.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.ib_mark_opacity:
                if(opacitySeekbar.getVisibility()==View.VISIBLE){
                    opacitySeekbar.setVisibility(View.GONE);
                }else{
                    opacitySeekbar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @OnClick({R.id.btn_zudui_visible, R.id.btn_biaomian})
    public void onView2Clicked(View view) {
        switch (view.getId()) {
            case R.id.btn_biaomian:
                //显示标绘成果
                displayMarkachieveable = !displayMarkachieveable;
                // Turning results on fetches them through the presenter; turning them off only
                // hides the three overlays and keeps their graphics.
                if (displayMarkachieveable) {
                    btnBiaomian.setBackgroundResource(R.drawable.shape_gray_round);
                    mPresent.getClusterResult(true, true);
                } else {
                    btnBiaomian.setBackgroundResource(R.drawable.shape_black_round);
                    getChengguoOverlay().setVisible(false);
                    getChengguoImgOverlay().setVisible(false);
                    getJuheOverlay().setVisible(false);
                }
                break;
            case R.id.btn_zudui_visible:
                // Passing true asks for confirmation before leaving group marking.
                exitGroupBiaohui(true);
                break;
        }
    }

    private void btnCameraClick(){
        //拍照
        JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
            @Override
            public void onSuccess() {
                // Runs only after the login check passes. The map center is stored as the photo
                // location, and a missing center re-enables the button and stops.
                Point pointMap = mPresent.getCenterPoint();
                if (pointMap == null){
                    showErrorInfo("系统异常,请退出后重试");
                    btn_camera.setClickable(true);
                    return;
                }
                Point centerPoint = pointMap;
                LWApplication.getInstance().setGeometry(centerPoint);
                Boolean isOffline = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                if (isOffline){
                    mainActivity().takePhoto();
                    btn_camera.setClickable(true);
                }else{
                    // Online, the photo waits for the address lookup. Both failure paths re-enable
                    // the button and show an error.
                    mPresent.getGcj20PointMessage(centerPoint, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            hideLoading();
                            showErrorInfo("获取位置信息失败,请重试");
                            btn_camera.setClickable(true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "onResponse: " + response);
                            hideLoading();
                            btn_camera.setClickable(true);
                            // An empty address counts as a failure through the thrown exception.
                            // In group mode a photo is taken when spot attributes exist and no
                            // drawing type is set, or in no-spot mode; otherwise nothing is taken.
                            try {
                                JSONObject jos = new JSONObject(response);
                                String result = jos.getJSONObject("regeocode")
                                        .getString("formatted_address");
                                if (StringUtil.isEmpty(response) || StringUtil.isEmpty(result)) {
                                    throw new IllegalArgumentException();
                                }

                                // 用户选择图斑
                                if(LWApplication.getInstance().isDiaohuizhong()){
                                    String drawType = LWApplication.getInstance().getDrawType();
                                    // 检查绘制选择,如果是有属性，
                                    if (LWApplication.getInstance().getSpot_attributes() != null && drawType.equals("")) {
                                        mainActivity().takePhoto();
                                        LWApplication.getInstance().setName(result);
                                        LWApplication.getInstance().setLocation(result);
                                    } else if (inNoSpotMode) {
                                        // 如果是无图斑模式,随意点击位置均可拍照
                                        mainActivity().takePhoto();
                                        LWApplication.getInstance().setName(result);
                                        LWApplication.getInstance().setLocation(result);
                                    }else if(inNoSpotMode){
                                        mainActivity().takePhoto();
                                        LWApplication.getInstance().setName(result);
                                        LWApplication.getInstance().setLocation(result);
                                    }
                                }else{
                                    mainActivity().takePhoto();
                                    LWApplication.getInstance().setName(result);
                                    LWApplication.getInstance().setLocation(result);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                hideLoading();
                                showErrorInfo("获取位置信息失败,请重试");
                            }
                        }
                    });
                }
            }
            @Override
            public void onFails() {
                btn_camera.setClickable(true);
            }
        }).judgeAndGotoLogin(getContext());
    }

    /**
     * 重置指南针
     */
    private void resetZnz() {
        // mPresent.clicked stops a second reset while one is running. The compass control is
        // hidden 300 ms later either way.
        if (!mPresent.clicked) {
            mPresent.clicked = true;
            mapView.setViewpointRotationAsync(0);
            mPresent.startIvCompass(0);
        }
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                HttpUtils.runOnUiThread(() -> ll_znz.setVisibility(View.GONE));
            }
        }, 300);
    }

    @AfterPermissionGranted(1)
    public void toggleStartLocation() {
        // Uses the same permission sets as toggleStartLocation_server, but request code 1 and a
        // check that location is enabled.
        String[] perms = permissionsO;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            perms = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // With permission held but location off, the move flag is cleared and a message shown
            // instead of starting location.
            boolean locationEnabled = isLocationEnabled(getContext());
            if (locationEnabled) {
                startLocation();
            }else {
                isMoving = false;
                showInfo("未获取定位权限");
            }
        } else {
            // Do not have permissions, request them now
            isMoving = false;
            // An open settings dialog from an earlier denial is closed before asking again.
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            isLocationEnabled(getContext());
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 1, perms)
                    .setRationale(R.string.request_location)
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .setTheme(R.style.BDAlertDialog)
                    .build());
        }
    }

    public void startLocation() {
        //开启定位
        opnLocation = true;
        // The flag is stored in LWApplication as well as locally.
        LWApplication.getInstance().setOpnLocation(true);
        if (curPosition != null) {
            String basemapType = LWApplication.getInstance().getBasemapType();
            Point pointMap;
            if (basemapType.equals("img")) {
                pointMap = curPosition;
            } else {
                pointMap = switchPoint(curPosition);
            }
            // The first start draws the icon, zooms to it and starts the compass. While the
            // compass is already running, the view just zooms to the position. Nothing happens
            // until curPosition is known.
            if (!compass.isStart()) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
                if (basemapType.equals("img")) {
                    drawCustomLocationIcon(curPosition, bitmap, true);
                } else {
                    drawCustomLocationIcon(switchPoint(curPosition), bitmap, true);
                }
                btnLocation.setBackgroundResource(R.drawable.shape_black_round);
                compass.start();
            } else {
                Double mapScale = mapView.getMapScale();
                // Zooms in to at most scale 3195 but never zooms out. For example, 10,000 becomes
                // 3195, while 2000 stays 2000.
                if (mapScale > 3195) {
                    zoom(pointMap, 3195);
                } else {
                    zoom(pointMap, mapScale);
                }
            }
            isMoving = false;
        }
    }

    /**
     * Builds a new bitmap scaled separately in each direction, so the aspect ratio changes unless
     * the targets match it. For example, 100 by 50 scaled to 50 by 50 uses factors 0.5 and 1.
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }

    /**
     * 根据LruCach绘制地图显示角度的图标
     *
     * @param pointMap
     * @param bitmap     如果LruCach中没有该对应角度的图片,则使用该bitmap进行旋转绘制
     * @param isZoomFull
     */
    private void drawCustomLocationIcon(Point pointMap, Bitmap bitmap, boolean isZoomFull) {
        // Shows the location icon at the current heading, using a symbol cached per rounded
        // heading when one exists. Only the newest icon is kept in the navigation overlay.
        List<Symbol> symbolList;
        LruCache<String, PictureMarkerSymbol> curCompassSymbol = LWApplication.getInstance().getCurCompassSymbol();
        Float currentAzimuth = LWApplication.getInstance().getCurrentAzimuth();
        // The key rounds the heading up, so 45.2 degrees is stored under "46.0".
        String key = "" + Math.ceil(currentAzimuth);
        PictureMarkerSymbol pictureMarkerSymbol = curCompassSymbol.get(key);
        // The point is projected to WGS 84 before drawing, whatever reference it came in.
        Point finalCenter = (Point) GeometryEngine.project(pointMap, SpatialReference.create(4326));

        if (pictureMarkerSymbol != null) {
            symbolList = new ArrayList<>();
            symbolList.add(pictureMarkerSymbol);
            CompositeSymbol compSymbol = new CompositeSymbol(symbolList);
            Graphic pictureGraphic1 = new Graphic(finalCenter, compSymbol);
            pictureGraphic1.setVisible(true);
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(pictureGraphic1);
            if (isZoomFull){
                Double mapScale = mapView.getMapScale();
                if (mapScale > 3195) {
                    zoom(finalCenter, 3195);
                } else {
                    zoom(finalCenter, mapScale);
                }
            }
        } else {
            // Only icons rotated here from the default image are cached, since a caller's bitmap
            // is not rotated to the heading.
            boolean rotated = bitmap == null;
            if (bitmap==null){
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.outHeight = 96;
                options.outWidth = 96;
                // Setting outWidth and outHeight on Options does not change decoding; they are
                // output fields that BitmapFactory fills in.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp,options);
                bitmap = BitmapUtil.rotateBitmap(bmp, LWApplication.getInstance().getCurrentAzimuth());
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);
            finalPictureMarkerSymbol.loadAsync();
            // The symbol is cached before it finishes loading, so a later call for the same
            // heading can draw a symbol that is still loading.
            if (rotated) {
                LWApplication.getInstance().getCurCompassSymbol().put(key, finalPictureMarkerSymbol);
            }
            finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {

                    // The load callback can arrive after the activity is gone, so drawing is
                    // skipped then.
                    if (!isActivityDestroy(getActivity())) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<Symbol> symbolList = new ArrayList<>();
                                symbolList.add(finalPictureMarkerSymbol);
                                CompositeSymbol compSymbol = new CompositeSymbol(symbolList);
                                Graphic pictureGraphic1 = new Graphic(finalCenter, compSymbol);
                                pictureGraphic1.setVisible(true);
                                getDaohangOverley().getGraphics().clear();
                                getDaohangOverley().getGraphics().add(pictureGraphic1);
                                if (isZoomFull){
                                    Double mapScale = mapView.getMapScale();
                                    if (mapScale > 3195) {
                                        zoom(finalCenter, 3195);
                                    } else {
                                        zoom(finalCenter, mapScale);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Subscribe(sticky = false)
    public void handleRotateEvent(Map2DRotateEvent event) {
        // Reloads the rotation setting when another screen changes it.
        loadMapRotationSetting();
    }

    public void loadMapRotationSetting() {
        boolean isMapRotation = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);

        if (!isMapRotation) {
            mapView.removeMapRotationChangedListener(event -> {
                // 地图旋转监听
                Log.d(TAG, "mapRotationChanged: ");
            });
        }
        // The presenter's touch listener is set up again, so it reads the current rotation
        // setting.
        mPresent.initMapViewTouchListener();

    }

    @Override
    public void onPermissionsGranted(
            int requestCode,
            @NonNull List<String> perms) {
        Log.e(TAG, "onPermissionsGranted: " + requestCode + "\n perms: " + perms.toString());
        // Code 0 needs no work here because @AfterPermissionGranted(0) already reruns
        // toggleStartLocation_server.
        switch (requestCode) {
            case 0:
                break;
            case 1:
                toggleStartLocation_server();
                startLocation();
                break;
            case 2:
                shot();
                break;
            default:
                break;
        }


    }

    @Override
    public void onPermissionsDenied(
            int requestCode,
            @NonNull List<String> perms) {
        Log.e(TAG, "onPermissionsDenied: requestCode:" + requestCode + "\n perms: " + perms.toString());

        // Only a denied background location permission opens the dialog; other denials are just
        // logged. The dialog is created once and reused, and opens location settings on confirm.
        for (int i = 0; i < perms.size(); i++) {
            if (perms.get(i).equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                if (locationDialog == null){
                    locationDialog  = new YYDialog(mainActivity().getContext(), 0);
                }
                locationDialog.setCancelText("取消")
                        .setConfirmText("确认")
                        .setContentText("是否打开设置界面，打开权限")
                        .setTitleText("本应用需要获取后台定位权限")
                        .setConfirmClickListener(new YYDialog.OnYYDialogClickListener() {
                            @Override
                            public void onClick(YYDialog yyDialog) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                locationDialog.dismiss();
                            }
                        }).setCancelClickListener(new YYDialog.OnYYDialogClickListener() {
                    @Override
                    public void onClick(YYDialog yyDialog) {
                        locationDialog.cancel();
                    }
                });

                if (!locationDialog.isShowing()) {
                    locationDialog.show();
                }
            }
        }

    }

    @Subscribe(sticky = false)
    public void handExitGroupBiaohuiEvent(GroupExitBiaohuiEvent event) {
        exitGroupBiaohui(event.getType());

    }

    /**
     * Asks for confirmation when isshow is true, otherwise leaves at once. The coordinate
     * viewpoint listener is scheduled again in both cases, even before the dialog is answered.
     */
    public void exitGroupBiaohui(Boolean isshow) {
        if (isshow) {
            new YYDialog(getContext(), 1)
                    .setTitleText("请确认")
                    .setContentText("请确认退出组队调绘模式")
                    .setConfirmText("确认")
                    .setConfirmClickListener(sDialog -> {
                        exitGroupDiaoHui(isshow);
                        sDialog.dismiss();
                    })
                    .setCancelText("取消")
                    .showCancelButton(true)
                    .show();

        } else {
            exitGroupDiaoHui(isshow);
        }
        initViewpointChangeListener();
    }

    private void exitGroupDiaoHui(boolean isshow) {
        // Clears all group state in LWApplication and on the map: local overlays, non-public
        // layers, parameters, aliases, rows, results, cluster caches and search marks. Then it
        // restores the buttons for non-group mode.
        LWApplication.getInstance().setDiaohuizhong(false);
        LWApplication.getInstance().setCurGoupInfo(null);
        hideLoading();
        if (mGraphicsOverlayList != null && mGraphicsOverlayList.size() > 0) {
            mapView.getGraphicsOverlays().removeAll(mGraphicsOverlayList);
        }
        // 移除临时调绘的图层
        List<Layer> publicLayerList = LWApplication.getInstance().getPublicLayerList();
        if (publicLayerList != null && publicLayerList.size() != 0) {
            LayerList operationalLayers = map.getOperationalLayers();
            if (operationalLayers == null || operationalLayers.size() == 0) {
                map.getOperationalLayers().clear();
            } else {
                // 倒序遍历, 删除图层时不会跳过后面的图层
                for (int i = operationalLayers.size() - 1; i >= 0; i--) {
                    Layer layer = operationalLayers.get(i);
                    boolean flag = false;
                    for (int j = 0; j < publicLayerList.size(); j++) {
                        if (layer.getName().equals(publicLayerList.get(j).getName())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        map.getOperationalLayers().remove(layer);
                    }
                }
            }
        } else {
            map.getOperationalLayers().clear();
        }
        layerParam = null;
        spotidfield = null;
        spotIdList = null;
        LWApplication.getInstance().getAlias().clear();
        displayMarkachieveable = false;
        btnBiaomian.setBackgroundResource(R.drawable.shape_black_round);
        LWApplication.getInstance().getDhLayerRowsItems().clear();
        // Posting the refresh after the rows are cleared rebuilds the layer display with nothing
        // selected.
        EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(0));
        LWApplication.getInstance().setGeometry(null);
        getChengguoOverlay().getGraphics().clear();
        getChengguoOverlay().clearSelection();
        getChengguoImgOverlay().getGraphics().clear();
        getChengguoImgOverlay().clearSelection();
        frame.removeAllViews();
        mapTapSearchResultOverley.clearSelection();
        mapTapSearchResultOverley.getGraphics().clear();
        response = null;
        newResponse = null;
        spotClusterMap.clear();
        getJuheOverlay().getGraphics().clear();
        getSpotClusterOverlay().getGraphics().clear();
        // A user exit clears every operational layer and the public layer lists too; a non-user
        // exit keeps public layers through clearOperationLayer.
        if (isshow) {
            mapView.getMap().getOperationalLayers().clear();
            LWApplication.getInstance().getPublicAndMyLayerList().clear();
            LWApplication.getInstance().getPublicLayerList().clear();
            if (LWApplication.getInstance().getDhLayerBeans() != null) {
                LWApplication.getInstance().getDhLayerBeans().clear();
            }
        } else {
            clearOperationLayer();
        }
        inNoSpotMode = false;
        LWApplication.getInstance().setInNoSpotMode(inNoSpotMode);
        if (tvXiangqiantu.getVisibility() != View.VISIBLE) {
            llXiangqiantu.setVisibility(View.INVISIBLE);
        }
        tv_group_name.setVisibility(View.INVISIBLE);

        setbtnsVisible();
        clDhSetting.setVisibility(View.GONE);
        LWApplication.getInstance().setTuCengDH(false);
        if (data != null) {
            data.clear();
        }

    }

    //调会时每10秒刷新轨迹一次
    public void updateTrack(boolean isStart){
        // The period is fixed at scheduling time: 10 s while isDiaohuizhong(), otherwise 30 s,
        // with the first run after 5 s. A later change of that flag does not change the period.
        // Each start schedules a fresh task, and a stop cancels only that task, so the timer stays
        // usable.
        if(isStart){
            if (task != null) {
                task.cancel();
            }
            task = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handlerTrack.sendMessage(message);
                }
            };
            if (LWApplication.getInstance().isDiaohuizhong()){
                timer.schedule(task,5000,10000);
            }else {
                //没有调会每30秒刷新位置一次
                timer.schedule(task,5000,30000);
            }
        }else {
            if (task != null) {
                task.cancel();
            }
            timer.purge();
        }
    }

    /**
     * Keeps the scale and moves the view to the current position, converted with switchPoint when
     * the basemap is not img.
     */
    public void changeBasemapType(){
        if (curPosition == null){
            return;
        }
        if (!LWApplication.getInstance().getBasemapType().equals("img")){
            Point point = switchPoint(curPosition);
            zoom(point,mapView.getMapScale());
        }else {
            Point point = curPosition;
            zoom(point,mapView.getMapScale());
        }
    }

    /**
     * Draws one group result. Points become a rendered callout marker; other types become a fill
     * with an icon at its extent center. Each graphic carries the item as JSON under msg for the
     * result popup.
     */
    public void drawChengguoPoint(DataItem item){

        TbDiaoHui diaoHui = item.getTbDiaoHui();
        if(diaoHui!=null){
            diaoHui.getGroupid();
        }

        //operator为空时用当前用户的名字
        if(item.getOperator()==null){
            // A result without an operator is shown with the current user's full name.
            item.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }

        BitmapDrawable bitmapDrawable = PlotImgUtils.getBitmapDrawable(getContext(),item);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);

        Description description = item.getDescription();
        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geometry = item.getGeometry();
        if(geometry==null){
            return;
        }
        // Both capitalisations of point are accepted. An item without geometry is skipped
        // entirely.
        if(geometry.getType().equals("Point")||geometry.getType().equals("point")){
            List coordinates = geometry.getCoordinates();
            if(coordinates!=null){
                Point mRealPoint;
                // 没有调会信息时坐标为3857, 需要投影到4326
                if(diaoHui == null){
                    Point location = new Point((Double) coordinates.get(0), (Double) coordinates.get(1),
                            SpatialReference.create(3857));
                    mRealPoint = (Point) GeometryEngine.project(location,
                            SpatialReference.create(4326));

                } else {
                    mRealPoint = new Point((Double) coordinates.get(0), (Double) coordinates.get(1),
                            SpatialReference.create(4326));
                }

                //这个view是给marksymbol用的view
                View viewxq = View.inflate(getContext(), R.layout.chengguo_layout, null);
                ImageView ivDirection = viewxq.findViewById(R.id.iv_direction);
                ImageView ivPic = viewxq.findViewById(R.id.iv_pic);
                if (description != null && description.getGeoSourceData() != null) {
                    // Negative headings are moved into 0 to 360, so -30 becomes 330.
                    Float originalOrientation = description.getOrientation();
                    if(originalOrientation<0){
                        originalOrientation += 360;
                    }
                    ivDirection.setRotation(originalOrientation);
                }
                ivPic.setImageDrawable(PlotImgUtils.getDrawable(getContext(),item));


                // The view is measured without limits and laid out at that size, so clipview can
                // render it to a bitmap off screen.
                viewxq.measure(
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED));
                viewxq.layout(0, 0, viewxq.getMeasuredWidth(), viewxq.getMeasuredHeight());
                BitmapDrawable bitmapDrawableXq = mPresent.clipview(viewxq);

                PictureMarkerSymbol pictureMarkerSymbolXq = new PictureMarkerSymbol(bitmapDrawableXq);
                pictureMarkerSymbolXq.loadAsync();

                pictureMarkerSymbolXq.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                    @Override
                    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                        Log.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus());
                    }
                });

                final Point finalMRealPoint1 = mRealPoint;
                // The marker is added only after the symbol loads, on the UI thread, so markers
                // can appear in a different order from the items.
                pictureMarkerSymbolXq.addDoneLoadingListener(() -> {

                        getActivity().runOnUiThread(
                        new Runnable() {

                            @Override
                            public void run() {
                                HashMap<String, Object> attributes = new HashMap<String, Object>();
                                attributes.put("msg", new Gson().toJson(item));
                                Graphic marker = new Graphic(finalMRealPoint1, attributes, pictureMarkerSymbolXq);
                                getChengguoOverlay().getGraphics().add(marker);
                            }
                        });

                });

            }
        }
        else {

            // Non-point items must carry description.geoSourceData with rings of coordinate pairs
            // already in WGS 84; each ring becomes its own polygon and icon.
            ArrayList rings = description.getGeoSourceData().getRings();
            for ( int i= 0 ;i<rings.size();i++){
                ArrayList<ArrayList<Double>> pointlist = (ArrayList<ArrayList<Double>>) rings.get(i);
                PointCollection pointCollection2
                        = new PointCollection(SpatialReference.create(4326));
                for(int i2 = 0;i2<pointlist.size();i2++){
                    ArrayList<Double> doubles = pointlist.get(i2);
                    Double x =doubles.get(0);
                    Double y =doubles.get(1);
                    Point mHistoryPoint = new Point(x, y, SpatialReference.create(4326));

                    pointCollection2.add(mHistoryPoint);
                }
                HashMap<String, Object> attributes = new HashMap<String, Object>();
                String jsonDiaoHui = new Gson().toJson(item);
                attributes.put("msg", jsonDiaoHui);

                // The icon is lifted 25 pixels so its lower end sits at the polygon center.
                pictureMarkerSymbol.setOffsetY(25);
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,0xFF2B8CEE, 6f);
                SimpleFillSymbol fillSymbol = new SimpleFillSymbol(
                        SimpleFillSymbol.Style.SOLID,
                        858492142, lineSymbol);

                Polygon mPolygon = new Polygon(pointCollection2);

                //获取多边形的中心点作为图钉的点
                Envelope envelope5 = mPolygon.getExtent();
                Point centerPoint = envelope5.getCenter();

                // 画出多边形
                Graphic graphic = new Graphic(mPolygon,attributes,fillSymbol);
                getChengguoOverlay().getGraphics().add(graphic);
                // Z-index 0 for the fill and 1 for the icon keeps the icon above its polygon.
                graphic.setZIndex(0);

                //将图标放在多边形中心点上
                Graphic graphic1 = new Graphic(centerPoint,attributes,pictureMarkerSymbol);
                getChengguoOverlay().getGraphics().add(graphic1);
                graphic1.setZIndex(1);


            }
        }

    }

    /**
     * 用户自己的调会
     * @param item
     **/

    public void drawUserChengguoPoint(DataItem item) {

        // Draws one of the user's own results. The type comes from geoSourceData when present,
        // otherwise from the item geometry. Point markers go into the result image overlay and
        // direction arrows or polygons into the result overlay.
        Gson gson2 = new Gson();
        Description description = item.getDescription();
        String op1 = "";
        if(description==null){
            //没有description
            op1 = item.getGeometry().getType();
        }else if(description.getGeoSourceData()!=null){
            op1 = description.getGeoSourceData().getType();
        }else {
            op1 = item.getGeometry().getType();
        }

        BitmapDrawable bitmapDrawable = PlotImgUtils.getBitmapDrawable(getContext(),item);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);

        BitmapDrawable bitmapDrawable2 = (BitmapDrawable) getResources().getDrawable(R.drawable.direction);
        PictureMarkerSymbol pictureMarkerSymbol2 = new PictureMarkerSymbol(bitmapDrawable2);


        String json = gson2.toJson(item);
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        // 利用json传递 混合类型的参数
        attributes.put("msg", json);

        // The direction arrow is 24 by 24 pixels, and the result icon is lifted 25 pixels.
        pictureMarkerSymbol2.setHeight(24);
        pictureMarkerSymbol2.setWidth(24);
        pictureMarkerSymbol.setOffsetY(25);
        if(op1.equals("point")||op1.equals("Point")){

            if(description==null){
                //没有description
                List coordinates = item.getGeometry().getCoordinates();
                Double x = (Double) coordinates.get(0);
                Double y = (Double) coordinates.get(1);

                Point mRealPoint = new Point(
                        x,
                        y,
                        SpatialReference.create(4326));
                // Without a description the arrow is drawn unrotated at coordinates taken as WGS
                // 84.
                Graphic graphicArrow = new Graphic(mRealPoint,attributes,pictureMarkerSymbol2);
                getChengguoOverlay().getGraphics().add(graphicArrow);
                //没有方向的marker
                Graphic graphic =
                        new Graphic(mRealPoint, attributes, pictureMarkerSymbol);
                getChengguoImgOverlay().getGraphics().add(graphic);

            }else if(description.getGeoSourceData()!=null){
                Double x = description.getGeoSourceData().getX();
                Double y = description.getGeoSourceData().getY();

                Point mRealPoint = new Point(
                        x,
                        y,
                        SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
                //获取方向
                Float originalOrientation = description.getOrientation();
                if(originalOrientation<0){
                    originalOrientation += 360;
                }
                // The arrow is rotated by the stored heading after negative values are moved into
                // 0 to 360.
                pictureMarkerSymbol2.setAngle(originalOrientation);

                //加入方向图标
                Graphic graphic = new Graphic(mRealPoint, attributes, pictureMarkerSymbol2);
                getChengguoOverlay().getGraphics().add(graphic);
                //没有方向的marker
                Graphic graphic2 =
                        new Graphic(mRealPoint, attributes, pictureMarkerSymbol);
                getChengguoImgOverlay().getGraphics().add(graphic2);

            }

        }
        else {

            if(description!=null&&description.getGeoSourceData()!=null){
                //服务器传来的是具体坐标,不一定是wgs84
                ArrayList rings = description.getGeoSourceData().getRings();
                int spatialReference = description.getGeoSourceData().getSpatialReference().getWkid();
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,0xFF2B8CEE, 6f);
                SimpleFillSymbol fillSymbol = new SimpleFillSymbol(
                        SimpleFillSymbol.Style.SOLID,
                        858492142, lineSymbol);
                // WGS 84 rings are nested lists of pairs, and each ring becomes its own polygon
                // with its own icon.
                if(spatialReference==4326){
                    for ( int i= 0 ;i<rings.size();i++){
                        ArrayList<ArrayList<Double>> pointlist = (ArrayList<ArrayList<Double>>) rings.get(i);
                        PointCollection pointCollection2
                                = new PointCollection(SpatialReference.create(spatialReference));
                        for(int i2 = 0;i2<pointlist.size();i2++) {
                            // Entries that are not lists are skipped, so stray values in a ring do
                            // not break the polygon.
                            if (!(pointlist.get(i2) instanceof ArrayList)){
                                continue;
                            }
                            ArrayList<Double> doubles = pointlist.get(i2);
                            Double x = doubles.get(0);
                            Double y = doubles.get(1);
                            Point mHistoryPoint = new Point(x, y, SpatialReference.create(4326));

                            pointCollection2.add(mHistoryPoint);
                        }



                        pictureMarkerSymbol.setOffsetY(25);


                        Polygon mPolygon = new Polygon(pointCollection2);

                        //获取多边形的中心点作为图钉的点
                        Envelope envelope5 = mPolygon.getExtent();
                        Point centerPoint = envelope5.getCenter();

                        // 画出多边形
                        Graphic graphic = new Graphic(mPolygon,attributes,fillSymbol);
                        getChengguoOverlay().getGraphics().add(graphic);


                        //将图标放在多边形中心点上
                        Graphic graphic1 = new Graphic(centerPoint,attributes,pictureMarkerSymbol);
                        getChengguoImgOverlay().getGraphics().add(graphic1);



                    }

                }else {
                    //非4326的情况
                    PointCollection pointCollection
                            = new PointCollection(SpatialReference.create(102100));
                    // Other references are read as one flat ring of coordinate pairs in Web
                    // Mercator (102100), then projected to WGS 84 as one polygon.
                    for ( int i= 0 ;i<rings.size();i++) {
                        ArrayList<Double> doubles = (ArrayList<Double>) rings.get(i);
                        Double x = doubles.get(0);
                        Double y = doubles.get(1);
                        pointCollection.add(x,y);
                    }

                    Polygon mPolygon = new Polygon(pointCollection);
                    Polygon mRealPolygon = (Polygon) GeometryEngine.project(mPolygon,
                            SpatialReference.create(4326));

                    //获取多边形的中心点作为图钉的点
                    Envelope envelope5 = mRealPolygon.getExtent();
                    Point centerPoint = envelope5.getCenter();

                    // 画出多边形
                    Graphic graphic = new Graphic(mRealPolygon,attributes,fillSymbol);
                    getChengguoOverlay().getGraphics().add(graphic);

                    //将图标放在多边形中心点上
                    Graphic graphic1 = new Graphic(centerPoint,attributes,pictureMarkerSymbol);
                    getChengguoImgOverlay().getGraphics().add(graphic1);

                }

            }


        }
    }

    /**
     * Uploads the current position as a track point while logged in and online. In group mode the
     * group id is added. Points within 15 m of the last accepted point are skipped.
     */
    public void ChangeTrack(){
        if(!isLogin()){
            return;
        }

        if((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP,false)){
            return;
        }

        HashMap<String,Object> map =  new HashMap<>();
        // The active group info is used first, with the other stored group info as fallback.
        if(LWApplication.getInstance().isDiaohuizhong()){
            CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
            if(curGoupInfo!=null){
                map.put("groupid",curGoupInfo.getId());
            }else {
                map.put("groupid",LWApplication.getInstance().getMCurGroupInfo().getId());
            }

        }

        new Date();
        String dateNowStr = DateUtil.getNowDate(DateUtil.DatePattern.ALL_TIME);
        Point location = curPosition;
        if(location==null){
            return;
        }
        // The distance is measured as a geodesic line between the new and last points, in meters.
        if(lastTrack!=null) {
            PointCollection pointCollection
                    = new PointCollection(SpatialReference.create(4326));
            pointCollection.add(location);
            pointCollection.add(lastTrack);
            double v = GeometryEngine.lengthGeodetic(new Polyline(pointCollection), new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
            if(v<15){
                //如果小于15米，则不上传
                return;
            }

        }

        // The payload is a list holding one [x, y, time] entry.
        ArrayList<ArrayList<Object>> arrayList = new ArrayList<>();
        ArrayList<Object> objects = new ArrayList<>();
        objects.add(location.getX());
        objects.add(location.getY());
        objects.add(dateNowStr);
        arrayList.add(objects);

        map.put("pos",arrayList);

        mPresent.addUserTrack(map,new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String json, int id) {
                Gson gson = new Gson();
                Map o = gson.fromJson(json,Map.class);
                boolean success = (boolean) o.get("success");
                // lastTrack moves once a reply arrives and parses; the success value is read but
                // does not decide this.
                lastTrack = location;
            }
        });

    }

    /**
     * Rebuilds the group result graphics from response. Both result overlays are emptied first, so
     * a null response leaves them empty.
     */
    public void drawChengguoOverlay(){
        //清除overlay,准备更新
        getChengguoOverlay().getGraphics().clear();
        getChengguoImgOverlay().getGraphics().clear();

        List<DataItem> dataList = new ArrayList<>();
        if(response!=null&&response.getData()!=null){
            //获取调会
            dataList.addAll(response.getData());

        }

        // The overlays are already cleared, so leaving the screen mid-call leaves them empty.
        if(getActivity()==null){
            //已退出当前界面
            return;
        }

        for(int i = 0;i<dataList.size();i++){
            DataItem dataItem = dataList.get(i);
            drawChengguoPoint(dataItem);
        }

    }


    /**
     * Rebuilds the user's own result graphics from markresponse. Items are drawn on a background
     * thread, and missing operators are filled with the current user's full name.
     */
    public void drawUserChengguoOverlay(){
        //清除overlay,准备更新
        getChengguoOverlay().getGraphics().clear();
        getChengguoImgOverlay().getGraphics().clear();
        if(markresponse==null){
            return;
        }
        List datarList = markresponse.getResult();

        new Thread(new Runnable() {
            @Override
            public void run() {
                for(int i = 0;i<datarList.size();i++){
                    DataItem dataItem = (DataItem) datarList.get(i);
                    if(dataItem.getOperator()==null){
                        dataItem.setOperator(LWApplication.getInstance().getUser_2().getFullname());
                    }
                    drawUserChengguoPoint(dataItem);
                }

            }
        }).start();

    }

    /**
     * Web Mercator input is projected to WGS 84 first. isWgs84 true applies gcj02towgs84, false
     * applies wgs84togcj02, and the result is always in WGS 84.
     */
    public Point switchPoint(Point mapPoint,boolean isWgs84){

        if(mapPoint.getSpatialReference().equals(SpatialReference.create(3857))){
            mapPoint = (Point) GeometryEngine.project(mapPoint, SpatialReference.create(4326));

        }
        Point origin = null;

        if(isWgs84){
            double[] bd = CoordinateTransformUtil.gcj02towgs84(
                    mapPoint.getX(),
                    mapPoint.getY());
            origin = new Point(
                    bd[0],
                    bd[1],
                    SpatialReference.create(4326));

        }else {
            double[] bd = CoordinateTransformUtil.wgs84togcj02(mapPoint.getX(),
                    mapPoint.getY());
            origin = new Point(
                    bd[0],
                    bd[1],
                    SpatialReference.create(4326));

        }
        return origin;
    }
    
    /**
     * Same conversion as the two-argument form, but the direction depends on the basemap:
     * gcj02towgs84 when it is not img, wgs84togcj02 when it is.
     */
    public Point switchPoint(Point mapPoint){

        if(mapPoint.getSpatialReference().equals(SpatialReference.create(3857))){
            mapPoint = (Point) GeometryEngine.project(mapPoint, SpatialReference.create(4326));

        }
        Log.e(TAG,"center: " + mapPoint.toJson());

        Point origin = null;

        if(!LWApplication.getInstance().getBasemapType().equals("img")){
            double[] bd = CoordinateTransformUtil.gcj02towgs84(
                    mapPoint.getX(),
                    mapPoint.getY());
            origin = new Point(
                    bd[0],
                    bd[1],
                    SpatialReference.create(4326));

            Log.e(TAG,"center: " + origin.toJson());
        }else {
            double[] bd = CoordinateTransformUtil.wgs84togcj02(mapPoint.getX(),
                    mapPoint.getY());
            origin = new Point(
                    bd[0],
                    bd[1],
                    SpatialReference.create(4326));
            Log.e(TAG,"center: " + origin.toJson());

        }
        return origin;
    }


    @Subscribe
    public void handBaseapXqLayer(BasemapXqLayerChangeEvent event){
        // Shows the caption row and names the mosaic layer given by the event.
        llXiangqiantu.setVisibility(View.VISIBLE);
        tvXiangqiantu.setVisibility(View.VISIBLE);
        String value = event.getValue();
        tvXiangqiantu.setText("镶嵌图: "+ value);

    }

    /**
     * 刷新成果标注
     **/
    @Subscribe
    public void handRefreshChengguoMarkchieveEvent(RefreshChengguoMarkchieveEvent event){
        // Only the result overlay is cleared before showMark; the image overlay is left to the
        // presenter.
        getChengguoOverlay().getGraphics().clear();
        mPresent.showMark();
        if(chengguoPop!=null&&chengguoPop.isShowing()){
            chengguoPop.dismiss();
        }
    }

    /**
     * 监听地图视角变化事件
     **/
    public void addXqTimeListen(){
        // Records each view center and, once the total path moved exceeds a scale-based threshold
        // in dp, queries the xqkserver prop of the current content bean. The query waits one
        // second and runs only if the center is still on screen.
        PointCollection pointCollection
                = new PointCollection(SpatialReference.create(4326));
        ViewpointChangedListener listener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                mapScale = mapView.getMapScale();

                Point center = mapView.getVisibleArea().getExtent().getCenter();
                Point finalCenter = (Point)GeometryEngine.project(center, SpatialReference.create(4326));
                if(finalCenter!=null) {
                    pointCollection.add(finalCenter);

                }
                // The path is measured geodesically through every recorded center, so
                // back-and-forth panning also adds up.
                if(pointCollection.size()>1){
                    double lengthGeodetic = GeometryEngine.lengthGeodetic(
                            new Polyline(pointCollection),
                            new LinearUnit(LinearUnitId.METERS),
                            GeodeticCurveType.valueOf("GEODESIC"));

                    // 移动距离换算成屏幕dp

                    Double distanMetersReal = MapUtils.metreToScreenPixel(lengthGeodetic, mapScale,getContext());
                    Integer distanMetersRealDp  = MapUtils.px2dip(getContext(),distanMetersReal);

                    // At or below CLUSTER_MAX_SCALE the threshold is 500 dp, up to 194551 it is
                    // 300, below 9216892 it is 250, and beyond that 99999. For example, a scale of
                    // 100,000 uses 300 dp.
                    int maxDiistance = 99999;

                    if(mapScale<=CLUSTER_MAX_SCALE){
                        maxDiistance = 500;
                    }else if (mapScale>CLUSTER_MAX_SCALE&&mapScale<=194551){
                        maxDiistance = 300;
                    }else if(mapScale>194551&&mapScale<9216892){
                        maxDiistance = 250;
                    }

                    // The path is reset only when the threshold is passed, so the next query needs
                    // a fresh stretch of movement.
                    if(distanMetersRealDp>maxDiistance){
                        //获取网址
                        pointCollection.clear();
                        ServiceQueryResp.ContentBean contentBean = LWApplication.getInstance().getContentBean();
                        if(contentBean!=null){
                            if(contentBean.getProps()!=null){

                                List<ServiceQueryResp.ContentBean.PropsBean> props = contentBean.getProps();
                                for(int i = 0;i<props.size();i++){
                                    ServiceQueryResp.ContentBean.PropsBean propsBean = props.get(i);
                                    if(propsBean.getCode().equals("xqkserver")){

                                        String weburl = propsBean.getValue()+"/0/query";


                                        String geometryStr = finalCenter.getX()+","+finalCenter.getY();

                                        // Each query gets its own Timer, so several pending
                                        // queries can overlap during fast panning.
                                        Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                //请求服务器资源
                                                if (mPresent.judgePointIsInScreen(finalCenter)) {

                                                    mPresent.getXqkServerTime(weburl, geometryStr);
                                                }
                                            }
                                        }, 1000);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
        mapView.addViewpointChangedListener(listener);

    }


    /**
     * Copies the collected flag from the user's results into the item by id, then shows the popup
     * at the lower right.
     */
    public void showChengguoPop(DataItem item){
        if(markresponse!=null&&markresponse.getResult()!=null){
            for (DataItem result:markresponse.getResult()) {
                if(result.getId().equals(item.getId())){
                    item.setCollected(result.isCollected());
                }
            }

        }
        chengguoPop = new ChengguoPop(getActivity(),item);
        chengguoPop.setClickSucess(new ChengguoPop.ClickSucess() {
            @Override
            public void OnClickSucess(KeyValueBean keyValueBean) {

            }

            @Override
            public void onDeleteClick() {
                // After a delete, results are fetched again and the popup closes.
                mPresent.getClusterResult(true);
                chengguoPop.dismiss();
            }

        });

        // Closing the popup clears the stored spot attributes and the result selection.
        chengguoPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LWApplication.getInstance().setSpot_attributes(null);
                getChengguoOverlay().clearSelection();
            }
        });


        chengguoPop.setAdjustInputMethod(true)
                .setBackground(0)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.RIGHT|Gravity.BOTTOM)
                .showPopupWindow();
    }

    /**
     * Each call creates a new GpsNewUtils request. Fixes are applied to the map on the UI thread
     * while the fragment is attached.
     */
    private void requestLocation() {
        if(curPosition!=null){
            Log.e(TAG, curPosition.toString());
        }

        GpsNewUtils gpsNewUtils = new GpsNewUtils();
        gpsNewUtils.setOnLocationListner(new GpsNewUtils.OnLocationListner() {
            @Override
            public void sendLocation(final Location location) {
                if(getActivity()!=null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateLocation(location);
                        }
                    });

                }
            }
        });
         gpsNewUtils.getLocation(getActivity(),0x00c8);
    }



    @Subscribe(sticky = false)
    public void handleDataItemStar(DataItem dataItem) {
        // Copies the collected flag of a starred item onto every entry in the user's results with
        // the same id, so a popup opened later shows it.
        if (markresponse == null || markresponse.getResult() == null) {
            return;
        }

        for(int i=0;i<markresponse.getResult().size();i++){
            DataItem item=markresponse.getResult().get(i);
            if(dataItem.getId().equals(item.getId())){
                item.setCollected(dataItem.isCollected());
            }
        }

    }





    /**
     * Checking an offline map adds a tile layer for its zip and registers it as public. The online
     * layers are then removed and added again, so they draw above it. Unchecking removes that tile
     * layer by name and forgets its selection.
     */
    @Subscribe(sticky = false)
    public void handleOfflineMapSelectEvent(OfflineMapChangeEvent event) {
        OfflineMapBean treeMap = event.getTreeMap();
        boolean checked =treeMap.isChecked();
        String zipKey=treeMap.getZip();
        if(checked){
            // 本地切片服务
            String url = "http://127.0.0.1:1996/image?dir="+zipKey+"&filename={level}_{col}_{row}.png";
            // The tile URL names the selected zip and uses level, column and row placeholders for
            // the local tile service.
            WebTiledLayer webTiledLayer = new WebTiledLayer(url);
            webTiledLayer.setName(zipKey);
            // The online layer count is read before the tile layer is added, and the loops below
            // re-add exactly that many.
            int size=LWApplication.getInstance().getPublicAndMyLayerList().size();
            map.getOperationalLayers().add(webTiledLayer);
            webTiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    Log.d(TAG, "loadStatusChanged: "+loadStatusChangedEvent);
                }
            });
            LWApplication.getInstance().getOfflineMapSelectedList().add(treeMap);
            LWApplication.getInstance().getPublicLayerList().add(webTiledLayer);
            // 重新添加线上图层，使其位于离线切片图层之上
            if(size>0){
                for (int i=0;i<size;i++){
                    Layer layer=LWApplication.getInstance().getPublicAndMyLayerList().get(i);
                    LayerList  layers=map.getOperationalLayers();
                   for (int j=0;j<layers.size();j++){
                       Layer layer1=layers.get(j);
                       if(layer1.getName().equals(layer.getName())){
                           map.getOperationalLayers().remove(layer1);
                       }
                   }

                }
                for (int i=0;i<size;i++){
                    Layer layer=LWApplication.getInstance().getPublicAndMyLayerList().get(i);
                    map.getOperationalLayers().add(layer);
                }
            }

        }else{
            // Removal walks backwards, so removing a layer does not skip the next one, and drops
            // every layer with that zip name.
            LayerList  layers=map.getOperationalLayers();
            for (int j=layers.size()-1;j>=0;j--){
                Layer layer1=layers.get(j);
                if(layer1.getName().equals(zipKey)){
                    map.getOperationalLayers().remove(layer1);
                    LWApplication.getInstance().getPublicLayerList().remove(layer1);
                }
            }
            for (int i=0;i<LWApplication.getInstance().getOfflineMapSelectedList().size();i++){
                OfflineMapBean offlineMapBean=LWApplication.getInstance().getOfflineMapSelectedList().get(i);
                if(offlineMapBean.getZip().equals(zipKey)){
                    LWApplication.getInstance().getOfflineMapSelectedList().remove(offlineMapBean);
                    break;
                }

            }
        }

    }
    /**
     * Loads a group's stored layer rows, filtered by one layer when layerjson is given, and
     * restores their extents. It builds the alias map, keeps published rows, and restores which
     * rows are selected. It then stores the rows in LWApplication and rebuilds the local overlays.
     */
    public void displayLocalGroupShpLayer(String groupId, String layerjson,String spotItem) {
        String layerid ="";
        if(StringUtil.isNotEmpty(layerjson)){
            LinkedTreeMap spot_attributes=new Gson().fromJson(spotItem,LinkedTreeMap.class);
            RowsItem rowsItem=new Gson().fromJson(layerjson,RowsItem.class);
            layerid=rowsItem.getLayerid();
            LWApplication.getInstance().setCurGroupSpotBean(spot_attributes);
        }
        // The optional layer filter narrows the query to one layer of the group.
        QueryBuilder qb = DBUtil.getInstance().buildQueryBuilder(RowsItem.class);
        qb.equal(RowsItem_.groupid, groupId);
        if(StringUtil.isNotEmpty(layerid)){
            qb.equal(RowsItem_.layerid, layerid);
        }
        Query<RowsItem> query = DBUtil.getInstance().buildQuery(RowsItem.class,qb);
        if(query!=null){
            List<RowsItem> itemList=query.find();
            List<RowsItem> resultList=new ArrayList<>();
            if(itemList.size()>0){

            }

            for(int i=0;i<itemList.size();i++){
                RowsItem item = itemList.get(i);
                String fullextent = item.getFullextent();
                LayerFullExtent layerFullExtent = new Gson().fromJson(fullextent, LayerFullExtent.class);
                item.setFullextentBean(layerFullExtent);
            }
            // Aliases are rebuilt from scratch for the group's rows, keyed by layer id.
            LWApplication.getInstance().getAlias().clear();
            LinkedTreeMap<String,List<AliasItem>> aliasMap=new LinkedTreeMap<>();
            for(RowsItem item:itemList){
                item.setSelected(false);
                if(item.getConfig()!=null){
                    aliasMap.put(item.getLayerid(),item.getConfig().getAlias());
                }
                // Only published rows become display rows, and every row starts unselected.
                if(item.isPublishSuccess()){
                    resultList.add(item);
                }

            }
            // A saved selection for this group marks its layers selected. Without one, only the
            // first of several rows, or the single row, is selected.
            String groups=(String) PreferencesUtil.get(AppConfig.Settings.OFFLINE_SELECT_GROUPLIST,"");
            if(StringUtil.isNotEmpty(groups)){

                HashMap<String,List<String>> hashMap = new Gson().fromJson(groups,HashMap.class);
                boolean containsKey = hashMap.containsKey(groupId);
                if(containsKey){
                    List<String> selectLayer = hashMap.get(groupId);
                    for(int i=0;i<resultList.size();i++){
                        RowsItem item = resultList.get(i);
                        for(int j=0;j<selectLayer.size();j++){
                            Object selectedId = selectLayer.get(j);
                            if(item.getLayerid().equals(selectedId)){
                                item.setSelected(true);
                            }
                        }
                    }

                }else{
                    if(resultList.size()>1){
                        for(int i=0;i<resultList.size();i++){
                            RowsItem item = resultList.get(i);
                            item.setSelected(i==0);
                        }
                    }else{
                        for(RowsItem item:resultList){
                            item.setSelected(true);
                        }
                    }
                }

            }else{
                if(resultList.size()>1){
                    for(int i=0;i<resultList.size();i++){
                        RowsItem item = resultList.get(i);
                        item.setSelected(i==0);
                    }
                }else{
                    for(RowsItem item:resultList){
                        item.setSelected(true);
                    }
                }
            }
            // The row list is replaced, not merged, so rows from an earlier group do not stay
            // selected.
            LWApplication.getInstance().setAlias(aliasMap);
            LWApplication.getInstance().getDhLayerRowsItems().clear();
            LWApplication.getInstance().setDhLayerRowsItems(resultList);//保存当前分组已发布的图层列表
            this.localDataList=resultList;

            // itemList includes unpublished rows, so they get overlays too, though only published
            // rows can be selected for display.
            refreshLocalGraphicsLayer(itemList,spotItem);//生成各图层的要素图形并通知刷新

    }
    }

    /**
     * Replaces every local overlay with one per row that has an extent, filled from that layer's
     * stored features. The renderer and symbol follow the row's geometry type, and the objectid
     * field is labelled. Then the refresh event adds the selected overlays to the map.
     */
    private void refreshLocalGraphicsLayer(List<RowsItem> itemList,String spotJson) {
        for(int i=0;i<mGraphicsOverlayList.size();i++){
            mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
        }
        mGraphicsOverlayList.clear();

            for (int i=0;i<itemList.size();i++){
            RowsItem item = itemList.get(i);
            LayerFullExtent fullextentBean = item.getFullextentBean();
            // Rows without a stored extent get no overlay, so the list can be shorter than the row
            // list.
            if(fullextentBean!=null) {
                String layerId = item.getLayerid();
                QueryBuilder qb = DBUtil.getInstance().buildQueryBuilder(Feature.class);
                qb.equal(Feature_.layerId, layerId);
                Query<Feature> query = DBUtil.getInstance().buildQuery(Feature.class, qb);
                List<Feature> featureList = query.find();
                graphicsOverlay = new GraphicsOverlay();
                // 定义简单线符号
                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 1.5F);
                SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.TRANSPARENT, simpleLineSymbol);
                Renderer renderer = new SimpleRenderer(simpleFillSymbol);
                // Polygons use a transparent fill with a red outline; points and lines get their
                // renderers from JSON.
                if("Polygon".equals(item.getGeomtype())){
                    renderer = new SimpleRenderer(simpleFillSymbol);
                }else if("Point".equals(item.getGeomtype())){
                    renderer= Renderer.fromJson("{\n" +
                            "    \"type\": \"simple\",\n" +
                            "    \"symbol\": {\n" +
                            "        \"type\": \"esriPMS\",\n" +
                            "        \"url\": \"04f8451f113ea4991094cddc0cd3359e\",\n" +
                            "        \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAABIAAAAcCAYAAABsxO8nAAAACXBIWXMAAA7EAAAOxAGVKw4bAAABHElEQVQ4jbWUu23DMBRFzwM8hCdITY+RBdJrgajOBKrtBVQnC3iMsM4C0RYvBT9mKFKk7OQChCQCOrjve+CPdPhXkIIBnv0BOAKfwAJM4p7bIIUBePM/pwrQQWEUmKsghTMO1NJZwQiMK5APpwcSNCjMAjZ3dNkBCfoAniLIuzF3gI4+RBscne6ABJ1IQHmF9sjALUf2AdCSgr4fAF0jSMCqI+8N0ZbKP+Eaco9id0eQwOzHo7cNrJRAiav3TtCUfvwCCVzVxdxyZcUnueYI4AX4aoBe84sVSGBRF3ttgOOgthwhMGoZtJDlZhPkNbJuh+J23AQV2sHmW7HXEbg9bZL3qlqgiVuuqm6aoKSClCq1x1HTSTeo5aQb1KsfZyRDZErh76cAAAAASUVORK5CYII=\",\n" +
                            "        \"contentType\": \"image/png\",\n" +
                            "        \"width\": 13,\n" +
                            "        \"height\": 21,\n" +
                            "        \"angle\": 0,\n" +
                            "        \"xoffset\": 0,\n" +
                            "        \"yoffset\": 0\n" +
                            "    }\n" +
                            "}");
                }else if("LineString".equals(item.getGeomtype())){
                    renderer= Renderer.fromJson("{\n" +
                            "    \"type\": \"simple\",\n" +
                            "    \"symbol\": {\n" +
                            "        \"type\": \"esriSLS\",\n" +
                            "        \"style\": \"esriSLSSolid\",\n" +
                            "        \"color\": [\n" +
                            "            255,\n" +
                            "            0,\n" +
                            "            0,\n" +
                            "            242\n" +
                            "        ],\n" +
                            "        \"width\": 1.5\n" +
                            "    }\n" +
                            "}");
                }

                renderer.toJson();

                TextSymbol textSymbol = new TextSymbol();
                textSymbol.setSize(10f);
                textSymbol.setColor(Color.RED);

                for (int m = 0; m < featureList.size(); m++) {
                    Feature feature = featureList.get(m);
                    Map geomMap = feature.getGeometry();
                    Geometry geometry;
                    // Features whose geometry JSON cannot be parsed are skipped instead of
                    // stopping the loop.
                    try {
                        geometry = Geometry.fromJson(new Gson().toJson(geomMap));
                    } catch (Exception e) {
                        continue;
                    }
                        Symbol symbol= simpleFillSymbol;
                        if("Polygon".equals(item.getGeomtype())){
                            symbol= simpleFillSymbol;
                        }else if("Point".equals(item.getGeomtype())){
                            symbol= Symbol.fromJson("{\n" +
                                    "    \"type\": \"esriPMS\",\n" +
                                    "    \"url\": \"04f8451f113ea4991094cddc0cd3359e\",\n" +
                                    "    \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAABIAAAAcCAYAAABsxO8nAAAACXBIWXMAAA7EAAAOxAGVKw4bAAABHElEQVQ4jbWUu23DMBRFzwM8hCdITY+RBdJrgajOBKrtBVQnC3iMsM4C0RYvBT9mKFKk7OQChCQCOrjve+CPdPhXkIIBnv0BOAKfwAJM4p7bIIUBePM/pwrQQWEUmKsghTMO1NJZwQiMK5APpwcSNCjMAjZ3dNkBCfoAniLIuzF3gI4+RBscne6ABJ1IQHmF9sjALUf2AdCSgr4fAF0jSMCqI+8N0ZbKP+Eaco9id0eQwOzHo7cNrJRAiav3TtCUfvwCCVzVxdxyZcUnueYI4AX4aoBe84sVSGBRF3ttgOOgthwhMGoZtJDlZhPkNbJuh+J23AQV2sHmW7HXEbg9bZL3qlqgiVuuqm6aoKSClCq1x1HTSTeo5aQb1KsfZyRDZErh76cAAAAASUVORK5CYII=\",\n" +
                                    "    \"contentType\": \"image/png\",\n" +
                                    "    \"width\": 13,\n" +
                                    "    \"height\": 21,\n" +
                                    "    \"angle\": 0,\n" +
                                    "    \"xoffset\": 0,\n" +
                                    "    \"yoffset\": 0\n" +
                                    "}");
                        }else if("LineString".equals(item.getGeomtype())){
                            symbol= Symbol.fromJson("{\n" +
                                    "    \"type\": \"esriSLS\",\n" +
                                    "    \"style\": \"esriSLSSolid\",\n" +
                                    "    \"color\": [\n" +
                                    "        255,\n" +
                                    "        0,\n" +
                                    "        0,\n" +
                                    "        242\n" +
                                    "    ],\n" +
                                    "    \"width\": 1.5\n" +
                                    "}");
                        }


                        // Every graphic is tagged with its layer id and stored feature id;
                        // handRefreshDisplayDhLayersEvent matches overlays to rows through
                        // layer_id.
                        if (geometry != null) {
                            Map attrMap = feature.getAttributes();
                            attrMap.put("layer_id", layerId);
                            attrMap.put("offlineid", feature.getId());

                            Graphic graphic = new Graphic(geometry, attrMap, symbol);
                            graphicsOverlay.getGraphics().add(graphic);


                        }

                }
                // The overlay renderer overrides the per-graphic symbols for drawing.
                graphicsOverlay.setRenderer(renderer);
                Geometry geometry = Geometry.fromJson(new Gson().toJson(fullextentBean.getGcj02Fullextent()));
            // 一个空的JsonObject对象
                JsonObject jsonObject = new JsonObject();

            // 创建表达式对象并添加到JsonObject中
            JsonObject expressionObject = new JsonObject();
            expressionObject.add("expression", new JsonPrimitive("$feature.objectid"));
                jsonObject.add("labelExpressionInfo", expressionObject);

            // 添加其他属性到JsonObject中
            jsonObject.add("labelPlacement", new JsonPrimitive("esriServerPolygonPlacementAlwaysHorizontal"));
            JsonObject defObj = jsonObject.deepCopy();


            defObj.add("where", new JsonPrimitive("1=1"));
            JsonElement symbolElement = JsonParser.parseString(textSymbol.toJson());
            defObj.add("symbol", symbolElement);


                // The label definition shows each feature's objectid horizontally in red 10-point
                // text for every feature.
                LabelDefinition json = LabelDefinition.fromJson(defObj.toString());
                // 添加标签定义到图层的标签定义列表中
                graphicsOverlay.getLabelDefinitions().add(json);
                // 启用图层的标签
                graphicsOverlay.setLabelsEnabled(true);
                mGraphicsOverlayList.add(graphicsOverlay);
                // Only the first row zooms the view, to the spot geometry when one is given, else
                // to the row's extent. This runs only when row 0 has an extent.
                if(i==0){
                    if(StringUtil.isNotEmpty(spotJson)) {
                        Feature feature = new Gson().fromJson(spotJson, Feature.class);
                        Geometry spotGeometry= Geometry.fromJson(new Gson().toJson(feature.getGeometry()));
                        zoomByGeometry(spotGeometry);
                    }else{
                        zoomByGeometry(geometry);
                    }
                }
                }
        }
            // The overlays are not on the map yet; this event lets handRefreshDisplayDhLayersEvent
            // add the selected ones.
            EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(0));
    }


    /**
     * 设置图层颜色变化
     * @param linecolor
     */
    public void setLinecolor(int linecolor) {
        // Only stores the color; it takes effect on the next initialRender.
        this.linecolor = linecolor;
    }
    /**
     * 设置图层透明度变化
     * @param opacity
     */
    public void setOpacity(float opacity) {
        // Only stores the opacity; it takes effect on the next initialRender or local rebuild.
        this.opacity = opacity;

    }


    /**
     * Loads every sub folder of the cached shapefile folder for layerInfo as a feature layer.
     * Features get unique value symbols from status and mainCategory. Each layer is added to the
     * map once loaded, and the view zooms to its extent center at scale 31198.
     */
    private void handleShp(String layerInfo) {
        String cacheDir = SDCardUtil.getDiskCacheDir(getView().getContext()).getAbsolutePath()+"/"+ AppConfig.LOCAL_SHP_DIR;
        String fileDirName = cacheDir+"/"+layerInfo;
        File dir = new File(fileDirName);
        File[] files = dir.listFiles();
        for (int fileSize = 0; fileSize < files.length; fileSize++) {
            File itemFile = files[fileSize];
            File[] itemFiles = itemFile.listFiles();
            File shpFile = null;
            for (int len = 0; len < itemFiles.length; len++) {
                File item = itemFiles[len];
                // The last file whose path contains .shp wins, and a folder without one is
                // skipped.
                if(item.getAbsolutePath().contains(".shp")){
                    shpFile = item;
                }
            }
            if(shpFile!=null){

                itemFile.getAbsolutePath();
                ShapefileFeatureTable table = new ShapefileFeatureTable(shpFile.getAbsolutePath());
                FeatureLayer  shapefileFeatureLayer = new FeatureLayer(table);
                List<String> fieldList = new ArrayList<>();
                fieldList.add("status");
                fieldList.add("mainCategory");

                Symbol defaultSymbol = AppStyleConfig.defaultXunchaSymbol();
                // Features whose values match none of the unique values are drawn with the default
                // symbol.
                UniqueValueRenderer renderer = new UniqueValueRenderer(fieldList,AppStyleConfig.xunchaUniqValues(),"待确认", defaultSymbol);
                shapefileFeatureLayer.setRenderer(renderer);
                shapefileFeatureLayer.setRenderingMode(FeatureLayer.RenderingMode.AUTOMATIC);
                shapefileFeatureLayer.loadAsync();
                table.addDoneLoadingListener(() -> {
                    if (table.getLoadStatus() != LoadStatus.LOADED) {
                        String error = "Shapefile feature table failed to load: " + table.getLoadError().toString();
                        Toast.makeText(  getActivity() , error, Toast.LENGTH_LONG).show();
                        Log.e(TAG,error);
                    }
                });


                // The extent is projected to WGS 84 and then to Web Mercator, so the center
                // matches the map's reference.
                shapefileFeatureLayer.addDoneLoadingListener(new Runnable() {
                    @Override
                    public void run() {
                        getMapView().getMap().getOperationalLayers().add(shapefileFeatureLayer);
                        Envelope originEPS = shapefileFeatureLayer.getFullExtent();
                        Geometry originEPSGeo = GeometryEngine.project(originEPS, SpatialReference.create(4326));
                        Envelope mercator = (Envelope)  GeometryEngine.project(originEPSGeo, SpatialReference.create(3857));
                        if(mercator!=null){
                            Point centerPoint = mercator.getCenter();
                            zoom(centerPoint,31198);
                        }
                    }
                });
            }

        }

    }

    /**
     * @param mapXQBorderEvent
     */
    @Subscribe(sticky = false)
    public void handleHideXQ_BorderEvent(MapXQBorderEvent mapXQBorderEvent){

        // Any existing border layer is removed first, so at most one is shown.
        if(borderLayer!=null){
            map.getOperationalLayers().remove(borderLayer);
            borderLayer = null;
        }
        ServiceQueryResp.ContentBean contentBean = LWApplication.getInstance().getContentBean();
        if(!mapXQBorderEvent.isHide()&&contentBean!=null){  //显示界限
            List<ServiceQueryResp.ContentBean.PropsBean> props = contentBean.getProps();
            if(props!=null&&props.size()>0){
                for (int proSize = 0; proSize < props.size(); proSize++) {
                    ServiceQueryResp.ContentBean.PropsBean propsBean = props.get(proSize);
                    // The border layer comes from the xqkvectorserver prop; its URL also serves as
                    // name and id, and an empty value adds nothing.
                    if(propsBean.getCode().equals("xqkvectorserver")){
                        if(StringUtil.isNotEmpty(propsBean.getValue())){
                            borderLayer = new ArcGISVectorTiledLayer(propsBean.getValue());
                            borderLayer.setName(propsBean.getValue());
                            borderLayer.setId(propsBean.getValue());
                            borderLayer.loadAsync();
                            borderLayer.addDoneLoadingListener(new Runnable() {
                                @Override
                                public void run() {
                                    ArcGISRuntimeException loadError = borderLayer.getLoadError();
                                    if(loadError!=null){
                                        LogUtil.e(TAG,loadError.getMessage());
                                    }
                                }
                            });
                            borderLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                                @Override
                                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                                    if(loadStatusChangedEvent.getNewLoadStatus()==LoadStatus.LOADED){
                                        Log.d(TAG, "loadStatusChanged: loaded");
                                    }
                                }
                            });
                            ArcGISMap currentMap = map;
                            currentMap.getOperationalLayers().add(borderLayer);
                        }
                    }
                }
            }
        }else{ //隐藏界限
            if(borderLayer!=null){
                map.getOperationalLayers().remove(borderLayer);
            }
        }
    }



    /**
     * 断点图层地图配置开关
     * @param displayDhTucengListEvent
     */
    private void setSingleDHLayerVisible(DisplayDhTucengListEvent displayDhTucengListEvent) {
        // An event with layer info shows the layer settings panel, and the first such event also
        // wires the color picker and opacity bar.
        if(displayDhTucengListEvent!=null&&StringUtil.isNotEmpty(displayDhTucengListEvent.getLayerInfo())){
            if(mCount==0){
                initColorPicker();
                initSingleDHViews();
                mCount++;
            }

            Boolean offlineMap = (Boolean)PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
            clDhSetting.setVisibility(View.VISIBLE);
        }else{
            clDhSetting.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化seekbar
     */
    private void initSingleDHViews() {
        // Labels the opacity bar from 0 to 1 in ten steps and starts it at 0.
        ArrayList<String> scaleDescription = new ArrayList<>();
        scaleDescription.add("0");
        scaleDescription.add("0.1");
        scaleDescription.add("0.2");
        scaleDescription.add("0.3");
        scaleDescription.add("0.4");
        scaleDescription.add("0.5");
        scaleDescription.add("0.6");
        scaleDescription.add("0.7");
        scaleDescription.add("0.8");
        scaleDescription.add("0.9");
        scaleDescription.add("1");
        //刻度描述
        opacitySeekbar.setDrawIndicatorText(scaleDescription);
        opacitySeekbar.setSteps(10);
        opacitySeekbar.setProgress(0.0f);
        opacitySeekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Rounds the slider value to one decimal place, so opacity is always a multiple of
                // 0.1. For example, leftValue 50 gives 50/10 = 5, which becomes 0.5, and leftValue
                // 100 gives 1.
                float result =  Math.round(leftValue/10)/10f;
                opacity = result;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // When the user lets go, the renderer is rebuilt with the rounded opacity and the
                // settings are saved for the layer.
                initialRender(linecolor);
                restoreRenderer();

            }
        });
    }
    /**
     * 初始化颜色选取器
     */
    private void initColorPicker() {
        // A vertical picker over the seven listed colors, with red at both ends, so the gradient
        // wraps back to red.
        cpMaplayer.setOrientation(ColorPickerView.Orientation.VERTICAL);

        int red = getContext().getResources().getColor(R.color.cp_red);
        int orange = getContext().getResources().getColor(R.color.cp_orange);
        int yellow = getContext().getResources().getColor(R.color.cp_yellow);
        int green = getContext().getResources().getColor(R.color.cp_green);
        int indigo = getContext().getResources().getColor(R.color.cp_indigo);
        int blue = getContext().getResources().getColor(R.color.cp_blue);
        int violet = getContext().getResources().getColor(R.color.cp_violet);
        cpMaplayer.setPosition(0, 0);
        // The picker is set to its start position.
        cpMaplayer.setColors(red,orange,yellow,green,indigo,blue,violet,red);
        cpMaplayer.setIndicatorColor(Color.WHITE);

        cpMaplayer.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                linecolor = picker.getColor();
                // The renderer is rebuilt on a new thread for each color change while dragging;
                // saving waits until the drag ends.
                new  Thread(new Runnable() {
                    @Override
                    public void run() {
                        initialRender(linecolor);
                    }
                }).start();
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {


            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {
                restoreRenderer();

            }
        });

    }
    /**
     * 保存颜色与透明度设置
     */
    private void restoreRenderer() {
        // Replaces the saved color and opacity rows for the single feature layer on a background
        // thread. Nothing is saved without a layer that has an id.
        new Thread(()->{
            if(singleFeatureLayer!=null&&StringUtil.isNotEmpty(singleFeatureLayer.getId())){
                QueryBuilder<RendererBean> queryBuilder = DBUtil.getInstance().buildQueryBuilder(RendererBean.class);
                queryBuilder.equal(RendererBean_.layerID,singleFeatureLayer.getId());
                Query<RendererBean> rendererBeanQuery = DBUtil.getInstance().buildQuery(RendererBean.class, queryBuilder);
                if(rendererBeanQuery!=null){
                    List<RendererBean> rendererBeans = rendererBeanQuery.find();
                    if(rendererBeans.size()>0){
                        Box<RendererBean> rendererBeanBox = DBUtil.getInstance().buildBox(RendererBean.class);
                        rendererBeanBox.remove(rendererBeans);
                    }
                }
                RendererBean rendererBean = new RendererBean();
                rendererBean.setColor(linecolor);
                rendererBean.setOpacity(opacity);
                rendererBean.setLayerID(singleFeatureLayer.getId());
                Box<RendererBean> rendererBeanBox = DBUtil.getInstance().buildBox(RendererBean.class);
                rendererBeanBox.put(rendererBean);
            }
        }).start();

    }

    /**
     * Builds a solid fill of linecolor with alpha from opacity and a 2-pixel outline. For example,
     * opacity 0.4 gives alpha 102.
     */
    public void initialRender(int linecolor){
        render = new SimpleRenderer();
        int red = android.graphics.Color.red(linecolor);
        int green = android.graphics.Color.green(linecolor);
        int blue = android.graphics.Color.blue(linecolor);
        // Alpha ranges from 0 to 255 because opacity is kept between 0 and 1.
        int alpha = (int)(opacity*255);
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, linecolor, 2);
        SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, android.graphics.Color.argb(alpha,red, green, blue), lineSymbol);

        changeRender(new SimpleRenderer(simpleFillSymbol));
    }

    /**
     * Offline, the local overlays are rebuilt on the UI thread with linecolor, and the renderer
     * argument is not used. Online, the renderer is applied only when the single layer is a
     * FeatureLayer.
     */
    public void changeRender(SimpleRenderer render) {
        boolean offlineMap = (boolean)PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        if(offlineMap){

            HttpUtils.runOnUiThread(()->{
                refreshLocalGraphicsLayerWithRender(localDataList,linecolor);
            });

        }else{
           if(singleFeatureLayer instanceof FeatureLayer){
            ((FeatureLayer)singleFeatureLayer).setRenderer(render);
           }
        }

    }
    /**
     * Rebuilds the local overlays like refreshLocalGraphicsLayer, but polygons use linecolor with
     * the current opacity and a 1.5-pixel outline. Every row is assumed to have an extent and
     * parseable geometry, and the view is not zoomed.
     */
    private void refreshLocalGraphicsLayerWithRender(List<RowsItem> rowsItemlist,int linecolor) {
        for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
            mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
        }
        mGraphicsOverlayList.clear();
        //进行单个颜色以面要素的形式显示，否则为单个显示，没有多个渲染模式
        int red = android.graphics.Color.red(linecolor);
        int green = android.graphics.Color.green(linecolor);
        int blue = android.graphics.Color.blue(linecolor);
        int alpha = (int)(opacity*255);
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, linecolor, 1.5f);
        SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, android.graphics.Color.argb(alpha,red, green, blue), lineSymbol);
        SimpleRenderer simpleRenderer = new SimpleRenderer(simpleFillSymbol);

        for (int i = 0; i < rowsItemlist.size(); i++) {
            RowsItem rowsItem = rowsItemlist.get(i);
            String layerId = rowsItem.getLayerid();
            QueryBuilder<Feature> queryBuilder = DBUtil.getInstance().buildQueryBuilder(Feature.class);
            queryBuilder.equal(Feature_.layerId,layerId);
            Query<Feature> featureQuery = DBUtil.getInstance().buildQuery(Feature.class, queryBuilder);
            List<Feature> featureList = featureQuery.find();
            graphicsOverlay = new GraphicsOverlay();
            Renderer render_l = simpleRenderer;
            String s  ="";
            if("Polygon".equals(rowsItem.getGeomtype())){
                render_l = simpleRenderer;
            }else if("Point".equals(rowsItem.getGeomtype())){
                s = "{\n" +
                        "    \"type\": \"simple\",\n" +
                        "    \"symbol\": {\n" +
                        "        \"type\": \"esriPMS\",\n" +
                        "        \"url\": \"04f8451f113ea4991094cddc0cd3359e\",\n" +
                        "        \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAABIAAAAcCAYAAABsxO8nAAAACXBIWXMAAA7EAAAOxAGVKw4bAAABHElEQVQ4jbWUu23DMBRFzwM8hCdITY+RBdJrgajOBKrtBVQnC3iMsM4C0RYvBT9mKFKk7OQChCQCOrjve+CPdPhXkIIBnv0BOAKfwAJM4p7bIIUBePM/pwrQQWEUmKsghTMO1NJZwQiMK5APpwcSNCjMAjZ3dNkBCfoAniLIuzF3gI4+RBscne6ABJ1IQHmF9sjALUf2AdCSgr4fAF0jSMCqI+8N0ZbKP+Eaco9id0eQwOzHo7cNrJRAiav3TtCUfvwCCVzVxdxyZcUnueYI4AX4aoBe84sVSGBRF3ttgOOgthwhMGoZtJDlZhPkNbJuh+J23AQV2sHmW7HXEbg9bZL3qlqgiVuuqm6aoKSClCq1x1HTSTeo5aQb1KsfZyRDZErh76cAAAAASUVORK5CYII=\",\n" +
                        "        \"contentType\": \"image/png\",\n" +
                        "        \"width\": 13,\n" +
                        "        \"height\": 21,\n" +
                        "        \"angle\": 0,\n" +
                        "        \"xoffset\": 0,\n" +
                        "        \"yoffset\": 0\n" +
                        "    }\n" +
                        "}";
                render_l = Renderer.fromJson(s);
            }else if("LineString".equals(rowsItem.getGeomtype())){
                s="{\n" +
                        "    \"type\": \"simple\",\n" +
                        "    \"symbol\": {\n" +
                        "        \"type\": \"esriSLS\",\n" +
                        "        \"style\": \"esriSLSSolid\",\n" +
                        "        \"color\": [\n" +
                        "            255,\n" +
                        "            0,\n" +
                        "            0,\n" +
                        "            242\n" +
                        "        ],\n" +
                        "        \"width\": 1.5\n" +
                        "    }\n" +
                        "}";
                render_l = Renderer.fromJson(s);
            }
            s = render_l.toJson();
            TextSymbol textSymbol = new TextSymbol();
            textSymbol.setSize(10);
            textSymbol.setColor(Color.RED);
            for (int j = 0; j < featureList.size(); j++) {
                Feature feature = featureList.get(j);
                String fatureGeomJson = new Gson().toJson(feature.getGeometry());
                // There is no try here, unlike refreshLocalGraphicsLayer, so a feature with
                // unparseable geometry is not skipped in the same way.
                Geometry geometry = Geometry.fromJson(fatureGeomJson);
                Symbol symbol = simpleFillSymbol;
                if("Polygon".equals(rowsItem.getGeomtype())){
                    symbol = simpleFillSymbol;
                }else if("Point".equals(rowsItem.getGeomtype())){
                    s = "{\n" +
                            "    \"type\": \"esriPMS\",\n" +
                            "    \"url\": \"04f8451f113ea4991094cddc0cd3359e\",\n" +
                            "    \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAABIAAAAcCAYAAABsxO8nAAAACXBIWXMAAA7EAAAOxAGVKw4bAAABHElEQVQ4jbWUu23DMBRFzwM8hCdITY+RBdJrgajOBKrtBVQnC3iMsM4C0RYvBT9mKFKk7OQChCQCOrjve+CPdPhXkIIBnv0BOAKfwAJM4p7bIIUBePM/pwrQQWEUmKsghTMO1NJZwQiMK5APpwcSNCjMAjZ3dNkBCfoAniLIuzF3gI4+RBscne6ABJ1IQHmF9sjALUf2AdCSgr4fAF0jSMCqI+8N0ZbKP+Eaco9id0eQwOzHo7cNrJRAiav3TtCUfvwCCVzVxdxyZcUnueYI4AX4aoBe84sVSGBRF3ttgOOgthwhMGoZtJDlZhPkNbJuh+J23AQV2sHmW7HXEbg9bZL3qlqgiVuuqm6aoKSClCq1x1HTSTeo5aQb1KsfZyRDZErh76cAAAAASUVORK5CYII=\",\n" +
                            "    \"contentType\": \"image/png\",\n" +
                            "    \"width\": 13,\n" +
                            "    \"height\": 21,\n" +
                            "    \"angle\": 0,\n" +
                            "    \"xoffset\": 0,\n" +
                            "    \"yoffset\": 0\n" +
                            "}";
                    symbol = Symbol.fromJson(s);
                }else if("LineString".equals(rowsItem.getGeomtype())){
                    s="{\n" +
                            "    \"type\": \"esriSLS\",\n" +
                            "    \"style\": \"esriSLSSolid\",\n" +
                            "    \"color\": [\n" +
                            "        255,\n" +
                            "        0,\n" +
                            "        0,\n" +
                            "        242\n" +
                            "    ],\n" +
                            "    \"width\": 1.5\n" +
                            "}";
                    symbol = Symbol.fromJson(s);
                }
                Map<String, Object> attributes = feature.getAttributes();

                attributes.put("layer_id",layerId);
                attributes.put("offlineid",feature.getId());
                Graphic graphic = new Graphic(geometry, attributes,symbol);
                graphicsOverlay.getGraphics().add(graphic);
            }
            graphicsOverlay.setRenderer(render_l);
            Geometry wgsGeo = Geometry.fromJson(new Gson().toJson(rowsItem.getFullextentBean().getGcj02Fullextent()));
            JsonObject labelJsonObj = new JsonObject();
            JsonObject labelExpressionInfo = new JsonObject();
            labelExpressionInfo.add("expression", new JsonPrimitive("$feature.objectid"));
            labelJsonObj.add("labelExpressionInfo",labelExpressionInfo);
            labelJsonObj.add("labelPlacement", new JsonPrimitive("esriServerPolygonPlacementAlwaysHorizontal"));
            JsonObject newJsonObj = labelJsonObj.deepCopy();
            newJsonObj.add("where",new JsonPrimitive("1=1"));
            newJsonObj.add("symbol",JsonParser.parseString(textSymbol.toJson()));
            LabelDefinition labelDefinition =  LabelDefinition.fromJson(newJsonObj.toString());
            graphicsOverlay.getLabelDefinitions().add(labelDefinition);
            graphicsOverlay.setLabelsEnabled(true);
            mGraphicsOverlayList.add(graphicsOverlay);

        }
        // The refresh event adds the selected rebuilt overlays back to the map.
        EventBus.getDefault().post( new RefreshDisplayDhLayersEvent(0));
    }


    private void initSpotClusterViews() {

    }

    /**
     * On a level change, levels other than 1 show the cluster overlay empty and fetch results
     * again, and level 1 fetches results to draw individually. Whatever the change, levels above 1
     * hide the juhe overlay while results are not shown.
     */
    public void judgeGroupCluster() {
        if (last_cluster_level != cur_cluster_level) {
            last_cluster_level = cur_cluster_level;
            if (cur_cluster_level != 1) {
                displayClusterOverlay(cur_cluster_level);//展示聚合图层
                getJuheOverlay().getGraphics().clear();//清空聚合图层内容
                mPresent.getClusterResult(true);
            } else {
                mPresent.getClusterResult(true);//获取成果数据
            }
        }
        // Levels above 1 hide the juhe overlay while results are off, even when the level did not
        // change.
        if (cur_cluster_level > 1 && !displayMarkachieveable) {
            getJuheOverlay().setVisible(false);
        }
    }

    /**
     * 展示对应的聚合图层
     *
     * @param cur_cluster_level
     */
    public void displayClusterOverlay(int cur_cluster_level) {
        // The parameter is not used; the result overlays are always hidden and the juhe overlay
        // shown.
        getChengguoOverlay().setVisible(false);
        getChengguoImgOverlay().setVisible(false);
        getJuheOverlay().setVisible(true);

    }

    /**
     * Draws only if the scale's cluster level still equals the level the data was fetched for, so
     * late replies for an old level are dropped.
     */
    public void panDuanJuHeNew(int level, boolean isLoadMore, String classification) {
        int curLevel = ClusterLevelUtils.getCurLevel(mapScale);
        if (curLevel == level) {
            generateClusterData(curLevel, isLoadMore, classification);
        }
    }

    /**
     * Level 1 shows every result, clearing the old ones first when isLoadMore is true. Higher
     * levels draw result clusters for achieve, only while results are shown. Any other
     * classification draws the spot clusters.
     */
    public void generateClusterData(int level, boolean isLoadMore, String classification) {
        if (level == 1) {
            //全部显示
            getJuheOverlay().setVisible(false);
            getChengguoOverlay().setVisible(true);
            getChengguoImgOverlay().setVisible(true);
            // When isLoadMore is false the new data is merged with what is already drawn.
            if (isLoadMore) {
                data.clear();
                getChengguoImgOverlay().getGraphics().clear();
                getChengguoOverlay().getGraphics().clear();
            }
            // Merging and drawing are posted to the UI thread inside drawChengguoOverlayNew.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //绘制成果图形
                    drawChengguoOverlayNew();
                }
            }).start();
        } else {
            if ("achieve".equals(classification)) {
                if (displayMarkachieveable) {
                    new Thread(() -> {
                        // The presenter clusters newResponse on a background thread, and the
                        // circles are drawn on the UI thread.
                        List tempResAggregated = mPresent.handleNewClusterData(newResponse);
                        displayClusterOverlay(1);//展示聚合图层
                        HttpUtils.runOnUiThread(() -> {
                            for (int i = 0; i < tempResAggregated.size(); i++) {
                                NewResponse.DataBean.ResAggregatedBean item = (NewResponse.DataBean.ResAggregatedBean) tempResAggregated.get(i);
                                Point point = (Point) GeometryEngine.project(Geometry.fromJson(new Gson().toJson(item.getGeoSourceData())), SpatialReference.create(4326));
                                drawClusterOverlayGraphics(point, item.getCount());
                            }
                        });
                    }).start();
                } else {
                    getJuheOverlay().getGraphics().clear();
                    getJuheOverlay().setVisible(false);
                }

            } else {
                new Thread(() -> {
                    Log.d("cluster", "开始绘制: ");
                    NewResponse spotClusterResponse = newSpotClusterResponse;
                    if (spotClusterResponse == null) {
                        return;
                    }
                    NewResponse.DataBean data = spotClusterResponse.getData();
                    if (data == null) {
                        return;
                    }
                    List<NewResponse.DataBean.ResAggregatedBean> resAggregated = data.getRes_aggregated();
                    for (int i = 0; i < resAggregated.size(); i++) {
                        NewResponse.DataBean.ResAggregatedBean item = resAggregated.get(i);
                        Point point = (Point) GeometryEngine.project(Geometry.fromJson(new Gson().toJson(item.getGeoSourceData())), SpatialReference.create(4326));
                        try {
                            // Each circle shows the unmarked count, the total minus the marked
                            // count, next to the marked count. A failing item is logged and
                            // skipped.
                            drawSpotClusterOverlayGraphics(point, item.getCount() - item.getMarkedCount(), item.getMarkedCount());
                            if (i == resAggregated.size() - 1) {
                                Log.d("cluster", "绘制完成: ");
                            }
                        } catch (Exception e) {
                            Log.e("Exception", e.getMessage());
                        }
                    }
                }).start();
            }
        }
    }


    /**
     * Merges newResponse into data by id, filtered results first and then local data, and redraws
     * every item in data. Nothing runs when newResponse has no filtered results. An id repeated
     * inside the response is added each time, because onLineMap is filled only from data before
     * the merge.
     */
    public void drawChengguoOverlayNew() {
        HashMap<Object, DataItem> onLineMap = new HashMap<>();
        if (newResponse != null && newResponse.getData() != null && newResponse.getData().getRes_filtered() != null) {
            NewResponse curResponse = newResponse;
            // Merging and drawing both run on the UI thread, where data is also cleared.
            HttpUtils.runOnUiThread(() -> {
                List<DataItem> toAddList = new ArrayList<>();
                for (DataItem item : data) {
                    onLineMap.put(item.getId(), item);
                }
                // Items whose id is already drawn are kept as they are, not replaced by the newer
                // copy.
                for (DataItem item : curResponse.getData().getRes_filtered()) {
                    if (!onLineMap.containsKey(item.getId())) {
                        toAddList.add(item);
                    }
                }

                for (DataItem item : curResponse.getLocalData()) {
                    if (!onLineMap.containsKey(item.getId())) {
                        toAddList.add(item);
                    }
                }
                if (toAddList.size() > 0) {
                    data.addAll(toAddList);
                }
                for (int i = 0; i < data.size(); i++) {
                    drawChengguoPoint(data.get(i));
                }
            });
        }
    }


    /**
     * The view is inflated and measured once and then reused.
     */
    public View getSpotClusterView() {
        if (spotClusterView == null) {
            spotClusterView = View.inflate(getContext(), R.layout.layout_spot_cluster, null);
            spotClusterView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            spotClusterView.layout(0, 0, spotClusterView.getMeasuredWidth(),
                    spotClusterView.getMeasuredHeight());
        }
        return spotClusterView;
    }


    /**
     * Draws a spot cluster marker with the unmarked and marked counts. Both circles share one
     * layout params object, so both take the size set by the unmarked count.
     */
    private void drawSpotClusterOverlayGraphics(final Point finalCenter, int data, int markCount) {
        final View hospital_call_out = View.inflate(getContext(), R.layout.layout_spot_cluster_new, null);
        hospital_call_out.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        hospital_call_out.layout(0, 0, hospital_call_out.getMeasuredWidth(),
                hospital_call_out.getMeasuredHeight());
        TextView unMarkTv = (TextView) hospital_call_out.findViewById(R.id.tv_unMark);
        TextView markTV = (TextView) hospital_call_out.findViewById(R.id.tv_Mark);
        unMarkTv.setText(data + "");
        markTV.setText(markCount + "");
        // 设定文字大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) unMarkTv.getLayoutParams();
        // The size grows by 0.1 dp per unmarked item up to 200 items. For example, 40 gives 34 dp
        // and 300 gives 50 dp.
        int width = (int) (30 + (0.1) * Math.min(data, 200));
        layoutParams.width = layoutParams.height = PixelUtils.dpToPxWidth(width);
        markTV.setLayoutParams(layoutParams);
        unMarkTv.setLayoutParams(layoutParams);

        BitmapDrawable drawable = mPresent.clipview(hospital_call_out);

        final PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        pictureMarkerSymbol.loadAsync();
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        Graphic graphic = new Graphic(finalCenter, map, pictureMarkerSymbol);
                        Map2dFragment.this.getSpotClusterOverlay().getGraphics().add(graphic);
                    }
                });
            }
        });
    }


    /**
     * Shows the marked share as a wave level; for example, 3 marked and 1 unmarked give 0.75. With
     * both counts at 0 the float division gives NaN.
     */
    private void drawSpotClusterOverlayGraphics2(final Point finalCenter, int data, int markCont) {
        final View hospital_call_out = View.inflate(getContext(), R.layout.layout_spot_cluster, null);
        hospital_call_out.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        hospital_call_out.layout(0, 0, hospital_call_out.getMeasuredWidth(),
                hospital_call_out.getMeasuredHeight());
        WaterWaveView waterWaveView = (WaterWaveView) hospital_call_out.findViewById(R.id.waveView);
        int unEnableSurfaceColor = Color.parseColor("#dd2196f3");
        int enableSurfaceColor = Color.parseColor("#dd2196f3");
        waterWaveView.setWaveColor(enableSurfaceColor, unEnableSurfaceColor);

        //mBorderWidth 水波纹周围的圆圈的宽度
        waterWaveView.setBorder(mBorderWidth, enableSurfaceColor);
        waterWaveView.setWaterLevelRatio((float) markCont / (float) (markCont + data));
        waterWaveView.setNumbers(markCont, data);

        waterWaveView.setShowWave(true);


        BitmapDrawable drawable = mPresent.clipview(hospital_call_out);

        final PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        pictureMarkerSymbol.loadAsync();
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        Graphic graphic = new Graphic(finalCenter, map, pictureMarkerSymbol);
                        Map2dFragment.this.getSpotClusterOverlay().getGraphics().add(graphic);
                    }
                });
            }
        });
    }

    /**
     * Draws a result cluster circle labelled with its count, sized like the spot circles, into the
     * juhe overlay.
     */
    private void drawClusterOverlayGraphics(final Point finalCenter, int data) {
        final View hospital_call_out = View.inflate(getContext(), R.layout.apartment_location_callout, null);
        hospital_call_out.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        hospital_call_out.layout(0, 0, hospital_call_out.getMeasuredWidth(),
                hospital_call_out.getMeasuredHeight());
        TextView textView = (TextView) hospital_call_out.findViewById(R.id.tv_location_callout_name);
        textView.setText(data + "");
        // 设定文字大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // For example, 150 items give 45 dp and any count over 200 gives 50 dp.
        int width = (int) (30 + (0.1) * Math.min(data, 200));
        layoutParams.width = layoutParams.height = PixelUtils.dpToPxWidth(width);
        textView.setLayoutParams(layoutParams);

        BitmapDrawable drawable = mPresent.clipview(hospital_call_out);

        final PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        pictureMarkerSymbol.loadAsync();
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        Graphic graphic = new Graphic(finalCenter, map, pictureMarkerSymbol);
                        Map2dFragment.this.getJuheOverlay().getGraphics().add(graphic);
                    }
                });
            }
        });
    }


    @Subscribe(sticky = false)
    public void handSpotClusterEvent(SpotClusterEvent spotClusterEvent) {
        // The overlay is always emptied. It is shown again, with a fresh fetch, only when the
        // event asks and a group session is active.
        getSpotClusterOverlay().getGraphics().clear();
        if (spotClusterEvent.isShow() && LWApplication.getInstance().isDiaohuizhong()) {
            tuliSpotCluster.setVisibility(View.VISIBLE);
            getSpotClusterOverlay().setVisible(true);
            mPresent.getClusterResult(true);
        } else {
            getSpotClusterOverlay().setVisible(false);
            tuliSpotCluster.setVisibility(View.INVISIBLE);
        }
    }



    @Subscribe(sticky = false)
    public void handleTucengClusterEvent(TuCengSelectEvent tuCengSelectEvent) {
        // On a layer selection change the cluster cache is dropped. Above CLUSTER_MAX_SCALE the
        // cluster overlays are cleared; otherwise the drawn results are. Then spot cluster data is
        // fetched again.
        if (tuCengSelectEvent.isChange()) {
            spotClusterMap.clear();
            if (mapScale > CLUSTER_MAX_SCALE) {
                getSpotClusterOverlay().getGraphics().clear();
                getJuheOverlay().getGraphics().clear();
            } else {
                data.clear();
                getChengguoOverlay().getGraphics().clear();
                getChengguoImgOverlay().getGraphics().clear();
            }
            mPresent.getAllSpotClusterData();
        }
    }

    @Subscribe(sticky = false)
    public void handleOfflineModeChangeEvent(OfflineModeChangeEvent offlineModeChangeEvent) {
        // Only leaving offline mode does anything: the base map and the online map are loaded
        // again.
        if (!offlineModeChangeEvent.isOfflineMode()) {
            getBaseMap(map.getBasemap());
            mPresent.changeOnlineMap();
        }
    }
}
