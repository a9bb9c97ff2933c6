/*
 * Runs the main two-dimensional map screen. It builds an ArcGIS map in spatial reference 3857,
 * stacks graphics overlays on the MapView in a fixed order, and reacts to EventBus events, view
 * model observers, map scale and viewpoint listeners, and button clicks. Most drawing choices
 * depend on mapScale, which the listeners cache and the cluster methods then read to switch
 * between cluster bubbles, single result markers and spot cluster graphics. Location fixes reach
 * updateLocation from a location helper or an RTK source and are stored in curPosition, which the
 * compass arrow, the track timer and the camera flows read later. Much of the work runs on plain
 * threads or timers and posts back to the UI thread before it touches overlays, and group state,
 * draw type and layer selection are shared through the application singleton.
 */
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
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pub.devrel.easypermissions.EasyPermissions;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.Gravity;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.socks.library.KLog;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.ClusterLevelUtils;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ShotUtils;
import com.torlanor.yunyao.common.views.PictureSharePop;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.SharePicEvent;
import com.torlanor.yunyao.model.UploadWorkImageResp;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.model.events.TrackChangeEvent;
import com.torlanor.yunyao.model.events.UserJuzhengEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import java.io.File;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.PermissionRequest;
import android.graphics.drawable.BitmapDrawable;
import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.google.gson.Gson;
import com.lzy.okgo.utils.HttpUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.DHLayerBean;
import com.torlanor.yunyao.model.LayerFullExtent;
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
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;
import butterknife.ButterKnife;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.dortanor.pridertkalpha.PosInfo;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.GeometryUtils;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.Transform;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.text.NumberFormat;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.luck.picture.lib.tools.SPUtils;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.http.MyStringCallback;
import okhttp3.Call;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.dbf.DBFReader;
import com.esri.shp.ShpReader;
import com.torlanor.yunyao.common.utils.EncodeUtil;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import android.content.ClipData;
import android.content.ClipboardManager;
import butterknife.OnClick;
import com.esri.core.geometry.Point2D;
import com.esri.dbf.DBFField;
import com.torlanor.yunyao.common.utils.JudgeLoginUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.model.events.AnoChangeEvent;
import com.torlanor.yunyao.pages.PlotSpotActivity;
import com.torlanor.yunyao.pages.yunchaxun.InputPointActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import androidx.core.content.FileProvider;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.android.material.button.MaterialButton;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.model.req.PostYcxReq;
import com.torlanor.yunyao.pages.yunchaxun.YunCXResultListActivity;
import com.torlanor.yunyao.pages.yunchaxun.YunChaXunNewWebActivity;
import es.dmoral.toasty.Toasty;
import java.util.Map;
import android.graphics.Matrix;
import android.util.LruCache;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.model.events.Map2DRotateEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.PlotImgUtils;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.events.BasemapXqLayerChangeEvent;
import com.torlanor.yunyao.model.events.RefreshChengguoMarkchieveEvent;
import java.util.Date;
import android.graphics.Color;
import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.model.AliasItem;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.OfflineMapBean;
import com.torlanor.yunyao.model.RowsItem_;
import com.torlanor.yunyao.model.events.OfflineMapChangeEvent;
import com.torlanor.yunyao.model.events.SpotNullEvent;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import razerdp.basepopup.BasePopupWindow;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.data.ShapefileFeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.torlanor.yunyao.common.utils.SDCardUtil;
import com.torlanor.yunyao.common.views.rangeseekbar.OnRangeChangedListener;
import com.torlanor.yunyao.common.views.rangeseekbar.RangeSeekBar;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.Feature_;
import com.torlanor.yunyao.model.RendererBean;
import com.torlanor.yunyao.model.RendererBean_;
import com.torlanor.yunyao.model.events.MapXQBorderEvent;
import com.torlanor.yunyao.ui.WaterWaveView;
import com.esri.arcgisruntime.util.ListenableList;
import com.cyrovik.sdk.out.data.LocationState;
import com.torlanor.yunyao.model.events.OfflineModeChangeEvent;
import com.torlanor.yunyao.model.events.SpotClusterEvent;
import com.torlanor.yunyao.model.events.TuCengSelectEvent;
import com.torlanor.yunyao.model.net.response.YunChaXunResponse;
import com.torlanor.yunyao.pages.fragments.Map3dFragment;

/**
 * This fragment hosts the 2D ArcGIS map view with its base and overlay layers, graphics overlays,
 * compass and location updates. Location permission results come back through the EasyPermissions
 * callbacks.
 *
 * 地图主构造Fragment
 *
 * Map screen fragment: shows an ArcGIS map, draws cluster markers for the result, user and proof
 * lists, and lets the user drop a mark at the map centre before taking or picking a photo.
 *
 * Main 2D map screen. It shows result overlays, uploads the user's track on a timer, and fetches
 * the quadrant image as the map center moves.
 *
 * 2d地图
 */
public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    /**
     * Bound by ButterKnife in onCreateView. onDestroy disposes it and sets the field to null,
     * which is why the scale listener, getCurExtend, onPause, onResume and the delayed listener
     * registration all check for null before using it.
     */
    @BindView(R.id.mapView)
    public MapView mapView;
    /**
     * Container whose child views are removed when group mode is left (exitGroupDiaoHui) and when
     * a deleted spot is cleared (setPotNull).
     */
    @BindView(R.id.frame)
    public FrameLayout frame;
    /**
     * Raw parameter map parsed from the JSON in a DisplayDhTucengListEvent.
     * handRefreshDisplayDhLayersEvent treats a map with more than four entries as a layer search
     * and a smaller map as a plain selection. It is set back to null when group mode is left.
     */
    public HashMap layerParam;
    /**
     * Overlay for the marks and lines the user places at the screen centre. getdrawOverlay creates
     * it on first use and initial() attaches it, so code that reads the field directly expects
     * initial() to have run.
     */
    public GraphicsOverlay drawOverlay;
    /**
     * Vertex markers of a polygon drawn for the yunchaxun query. addYunchaxunPolygonPoint refuses
     * a point that already has a marker here, drawBack removes the last marker, and upPoint
     * rebuilds all of them after a nudge.
     */
    public GraphicsOverlay yunchaxunDianOverlay;
    /**
     * Created lazily and attached in initial(); endDraw clears it together with the other
     * yunchaxun overlay.
     */
    public GraphicsOverlay yunchaxunDrawedDianOverlay;
    /**
     * Subdomain lists for tiled layers. Nothing in this class fills them; initial() calls
     * mPresent.initSubDomains before the base map is built.
     */
    public List<String> gdSubDomains;
    public List<String> googleSubDomains;
    public List<String> tdtbaseSubDomains;
    public List<String> contourLineSubDomains;

    /**
     * Read by the camera long-press handler and by takePicture to decide whether the photo flow
     * may start.
     */
    public boolean isCanOpenCamera() {
        return canOpenCamera;
    }

    public boolean isShowStreetView() {
        return isShowStreetView;
    }

    /**
     * Change this through setCanOpenCamera rather than directly, because the setter also switches
     * the two camera-related buttons; writing the field alone leaves the buttons out of step.
     */
    public boolean canOpenCamera; //显示相机图标。
    /**
     * Flipped by the btn_streetView click, which also mirrors the new value in the button's
     * selected state.
     */
    public boolean isShowStreetView;
    /**
     * Stores the flag and then decides between two buttons. The second camera button appears only
     * when the flag is true, group mode is on and a group is set; in every other case it is hidden
     * and the opacity button is shown instead, so exactly one of the two is visible after each
     * call.
     */
    public void setCanOpenCamera(Boolean t) {
        canOpenCamera = t;

        if(canOpenCamera && LWApplication.getInstance().isDiaohuizhong() && LWApplication.getInstance().getCurGoupInfo()!= null ){
            btn_dji_camera.setVisibility(View.VISIBLE);
            ibMarkOpacity.setVisibility(View.GONE);
        }else{
            btn_dji_camera.setVisibility(View.GONE);
            ibMarkOpacity.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These accessors let the presenter hand in and read back cached server responses, the user
     * mark list and the current single layer; the cluster and drawing methods below read the
     * fields directly instead of taking parameters.
     */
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
    //arcgis行政区划图注
    public WebTiledLayer weatherRadar;
    //arcgis地图
    public WebTiledLayer base_ano; //注记图层
    /**
     * Outline basemap layer. The scale listener hides it at level 4 and above and shows it below
     * level 4.
     */
    public WebTiledLayer base_vec_xzx;
    //arcgis气象雷达
    public WebTiledLayer countourLine;

    /**
     * Vector tile layer for the border service. handleHideXQ_BorderEvent removes the layer held
     * here before it may add a new one, so this field tracks the layer it added last.
     */
    private ArcGISVectorTiledLayer borderLayer;
    /**
     * Two independent location helpers. The first is created once by requestLocation() and kept;
     * the second is reused by requestLocation(listener), which replaces its callback and calls
     * getLocation on every call. onDestroy stops both and sets them to null.
     */
    GpsNewUtils gpsNewUtils = null;
    GpsNewUtils gpsNewUtils2 = null;

    /**
     * Result overlays. The scale band methods make them visible only when mapScale is below 20872
     * and hide them while juheOverlay shows clusters; the spot cluster switch also hides them
     * above cluster level 1.
     */
    public GraphicsOverlay chengguoOverlay;// 成果图层，聚合点，点，线
    /**
     * Holds the picture markers of results, drawn alongside the shapes in chengguoOverlay; both
     * are cleared and shown together throughout the class.
     */
    public GraphicsOverlay chengguoImgOverlay;//成果图层，带图片的点
    /**
     * Cluster bubbles for results and user marks. The display methods clear it on the UI thread
     * before adding a new set of bubbles.
     */
    public GraphicsOverlay juheOverlay;//地图聚合图层
    /**
     * Spot cluster bubbles that show marked and unmarked counts; judgeGroupSpotCluster and
     * handSpotClusterEvent control its visibility.
     */
    public GraphicsOverlay spotClusterOverlay;//spot聚合图层
    /**
     * Holds only the location arrow; drawCustomLocationIcon clears it before each add, so there is
     * never more than one arrow graphic.
     */
    private GraphicsOverlay daohangOverley;//导航图层
    /**
     * Graphics loaded from imported KML, shapefile or zip files; handKmlLayerChangeEvent empties
     * it before each load.
     */
    public GraphicsOverlay fileOverley;//导入的文件要素图层
    /**
     * Reassigned for every row by refreshLocalGraphicsLayer and
     * refreshLocalGraphicsLayerWithRender; the overlays built through it are kept in
     * mGraphicsOverlayList.
     */
    private GraphicsOverlay graphicsOverlay;//绘制图层
    /**
     * Holds at most one search pin, because genLocationImage clears it before adding.
     */
    public GraphicsOverlay searchLocationOverlay;//搜索显示定位区域
    public GraphicsOverlay yunchaxunImageOverlay;
    // 点跳转图层
    public GraphicsOverlay mapTapSearchResultOverley;

    /**
     * Centre-label listener. initViewpointChangeListener creates it once and adds it after a
     * three-second delay.
     */
    public ViewpointChangedListener viewpointChangedListener;
    /**
     * Line and polygon drawing listeners; endDraw removes each one that is set.
     */
    public ViewpointChangedListener viewpointLineChangedListener;
    public ViewpointChangedListener viewpointPolygonChangedListener;

    /**
     * ArcGISMap created in initialBaseMap with spatial reference 3857. onDestroyView empties its
     * base and reference layers and sets the field to null.
     */
    public ArcGISMap map;
    /**
     * Last known position after conversion with wgs84togcj02, tagged 4326. updateLocation and the
     * RTK state observer write it; the compass arrow, startLocation, ChangeTrack and
     * btn_zhanlidian read it.
     */
    public Point curPosition; //定位获取的当前位置
    public Geometry geometry;

    //地图比例尺
    public String[] permissionsQ = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Scale cached by the scale and viewpoint listeners. The band and cluster methods read this
     * value rather than asking the MapView, so they work from whatever the last listener call
     * stored.
     */
    public double mapScale;
    /**
     * Point of the last track upload that received a response; ChangeTrack skips uploads closer
     * than 15 metres to it.
     */
    public Point lastTrack;// 保存轨迹点
    /**
     * Screen-centre point added most recently by the drawing methods; endDraw and
     * handUserMarkEvent set it back to null.
     */
    public Point lastpoint;
    public float currentRotate = (float) 0.0;//当前视图位置旋转度、罗盘
    /**
     * Started in onCreate through setupCompass and stopped in onDestroy; startLocation checks
     * isStart() to choose between drawing the arrow and only zooming.
     */
    private Compass compass;
    /**
     * Azimuth at which the arrow was last redrawn; adjustArrow compares each new reading against
     * it.
     */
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
    /**
     * Points of the shape shown in drawcatchOverlay. drawBack draws nothing for fewer than two
     * points, a line for two and a polygon for three or more; upPoint replaces it with the nudged
     * ring.
     */
    public PointCollection pointCatchCol;
    public Double area;
    public Double length;


    /**
     * Scoped to the activity in onCreate, so other fragments of the same activity share its state
     * and data.
     */
    public Map2dViewModel map2dViewModel;


    //屏幕宽度的0.8


    public int CLUSTER_MAX_SCALE = 25000;


    /**
     * 聚合点
     */
    public List spotIdList;
    /**
     * Spot id field name from the last DisplayDhTucengListEvent; handleField compares it in lower
     * case with layer attribute names, and exitGroupDiaoHui sets it back to null.
     */
    public String spotidfield;

    /**
     * Points grouped by the cluster display methods; they assign it from worker threads as well as
     * from the calling thread.
     */
    private List<GeoPoint> juheGeoPoints = new ArrayList<>();
    /**
     * Taken from the application singleton when the fragment object is built and read again by
     * changeKmlLayer before each draw, so later changes to the file list are picked up.
     */
    List<FileLayer> fileLayers = LWApplication.getInstance().getFileGeometry();

    /**
     * Storage permission that openDjiActivity checks before downloading the flight-control app.
     */
    public String[] permissionsD = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private double mapRotate = 0.0;


    /**
     * Nudge buttons for the selected yunchaxun vertex; menuSelect and the long-press handlers
     * route them to upPoint with an offset of 10.
     */
    @BindView(R.id.up)
    ImageButton up;


    @BindView(R.id.down)
    ImageButton down;


    @BindView(R.id.turn_left)
    ImageButton turn_left;

    @BindView(R.id.turn_right)
    ImageButton turn_right;

    /**
     * Button that leaves group mode. onHiddenChanged also uses it as the view whose postDelayed
     * schedules the button refresh.
     */
    @BindView(R.id.btn_zudui_visible)
    public SelectView btnZuduiVisible;
    @BindView(R.id.btn_biaomian)
    public SelectView btnBiaomian;


    // 定时请求定位
    Handler handlerLocation = new Handler() {
        // Runs on the looper of the thread that built the fragment, so requestLocation starts on
        // that thread when locTimerTask posts its message; the message's what value is not read
        // here.
        @Override
        public void handleMessage(Message msg) {

            requestLocation();
            super.handleMessage(msg);
        }

    };

    /**
     * Track upload timer. updateTrack cancels it and puts a new Timer here, because a cancelled
     * Timer cannot schedule tasks again.
     */
    private Timer timer = new Timer();
    /**
     * Task created in onCreate that posts message 2 to handlerLocation.
     */
    private TimerTask locTimerTask;
    private Timer timerYCX;
    private TimerTask task;

    //超过这个比例尺不进行聚合
    public boolean inNoSpotMode = false;
    /**
     * Cached by getSpotClusterView so the layout is inflated and measured only once.
     */
    public View spotClusterView;

    public final int requestCode = 2;
    //permission
    public final String[] write_storage_permission = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};


    private LocationManager locationManager;
    private GPSUtils gpsUtils;
    /**
     * Map centre, in 4326, at which result clusters were last recomputed;
     * initChengguoViewPointListener measures how far the view has moved from it.
     */
    private Point lastCenter;
    /**
     * Progress dialog for the app download, created anew each time a download starts and dismissed
     * from the download callbacks.
     */
    private KProgressHUD kProgressHUD;
    /**
     * Shows the caught shape (line or polygon) while drawing; created lazily and attached in
     * initial().
     */
    public GraphicsOverlay drawcatchOverlay;

    public static final String TAG = "MainMap2dFragment";


    /**
     * Level derived from mapScale with LevelsUtils.getCurLevel. It is shown in tvTier, copied to
     * the view model and compared with old_level in the viewpoint listener.
     */
    private int curLevel;

    /**
     * Measurement text; endDraw empties it.
     */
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

    //测量
    @BindView(R.id.tl_celiang_add)
    public SelectView tl_celiang_add;

    @BindView(R.id.tl_celiang_delete)
    public SelectView tl_celiang_delete;

    //取消标记
    @BindView(R.id.tl_mark_delete)
    public SelectView tl_mark_delete;

    //拍照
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

    static Timer timerUp;

    //画点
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

    /**
     * Set only by startLocation. Until then fixes update curPosition without drawing the arrow,
     * and compass readings are stored but not drawn.
     */
    boolean opnLocation = false;//是否显示定位指针

    Location location;


    @BindView(R.id.rl_yunchaxun_btns)
    public RelativeLayout rl_yunchaxun_btns;

    @BindView(R.id.lv_yunchaxun_tiaozheng)
    public RelativeLayout lv_yunchaxun_tiaozheng;
    /**
     * Whether results are shown. btn_biaomian toggles it and some mark events force it on; the
     * result viewpoint listener returns at once while it is false, and judgeGroupCluster hides
     * clusters above level 1 while it is false.
     */
    public boolean displayMarkachieveable = false;

    /**
     * Query image symbol; endDraw cancels its load if still running and drops the reference.
     */
    PictureMarkerSymbol imgSymbol;
    /**
     * Symbol scaled up at levels 18 and 19 by updateMarkerSize.
     */
    PictureFillSymbol fillSymbol;

    @BindView(R.id.tv_tier)
    public TextView tvTier;

    @BindView(R.id.btn_2d_yunchaxun2)
    public TextView btn2dYunchaxun2;
    @BindView(R.id.tl_duo_tu_ban)
    public ImageButton tl_duo_tu_ban;
    @BindView(R.id.tl_tiaozheng_bianjie)
    public ImageButton tl_tiaozheng_bianjie;
    //标记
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


    /**
     * Spot cluster response drawn by generateClusterData's non-"achieve" branch;
     * judgeGroupSpotCluster sets it from spotClusterMap.
     */
    private NewResponse newSpotClusterResponse ;//存放spot聚合点集合

    /**
     * Spot cluster responses keyed by cluster level. judgeGroupSpotCluster reads the entry for the
     * new level; handleTucengClusterEvent and exitGroupDiaoHui clear the whole map.
     */
    public HashMap<Integer, NewResponse> spotClusterMap = new HashMap<>();


    //研究区范围矢量

    private Layer singleFeatureLayer;
    /**
     * Row that describes singleFeatureLayer; changeRender reads its geometry type and leaves point
     * layers unchanged.
     */
    private RowsItem singleRowsItem;
    @BindView(R.id.fl_2d_optionView)
    public FrameLayout fl2dOptionView;
    /**
     * Eighty percent of the screen width in pixels, set in initial(). The result viewpoint
     * listener compares the dp distance of a pan with this value before recomputing clusters.
     */
    private int widthPixels;
    /**
     * Result list used by panduanJuhe, displayJuheoverlay and drawChengguoOverlay; panduanJuhe
     * returns at once while it is null, and exitGroupDiaoHui resets it.
     */
    private Response response;
    /**
     * Offline rows of the current group, kept by displayLocalGroupShpLayer for
     * refreshLocalGraphicsLayerWithRender.
     */
    private List<RowsItem> localDataList;
    /**
     * Server result set; drawChengguoOverlayNew merges its filtered and local items into data, and
     * the "achieve" branch of generateClusterData clusters it.
     */
    private NewResponse newResponse;
    /**
     * User mark list. panUserduanJuhe returns at once while it is null, showChengguoPop and
     * handleDataItemStar copy collected flags through it, and endDraw sets it to null.
     */
    private MyMarkListResp markresponse;
    private MyProofListResp proofresponse;
    /**
     * Built once by getYunChaXunTimeLine and kept, so later calls only request data.
     */
    private OptionsPickerBuilder optionsPickerBuilder;
    @BindView(R.id.tv_cors_info)
    TextView tv_cors_info;
    @BindView(R.id.tuli_spot_cluster)
    LinearLayout tuliSpotCluster;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Dismissed if showing before a new location permission request is raised.
     */
    private YYDialog locationDialog;
    /**
     * Picker built once from optionsPickerBuilder; its custom confirm button returns the data and
     * closes it.
     */
    private OptionsPickerView<UvaResp.ResultBean> selectDatePickerGQView;
    /**
     * 成果的弹出框
     */
    private ChengguoPop chengguoPop;
    private OnNmeaMessageListener nmeaListener;
    private GpsStatus.NmeaListener nmeaListenerOld;

    boolean isLoad = true;
    /**
     * Cluster level at which spot clusters were last drawn. It starts at 0, and
     * judgeGroupSpotCluster redraws only when the level differs from it.
     */
    private int last_spot_cluster_level = 0;
    private int i = 0;
    /**
     * Band code last drawn by panduanJuhe, panUserduanJuhe and panJuzhengduanJuhe, with values -4,
     * -3, 0, 1, 2, 3 and 4. The three methods share this one field, so whichever ran last decides
     * whether an unforced call to any of them redraws.
     */
    int cur_juhe_level = -1;
    // 离线模式下的图层列表
    private List<GraphicsOverlay> mGraphicsOverlayList = new ArrayList<>();
    /**
     * Level seen by the last event of the viewpoint listener built in onCreateView; a different
     * level marks a level change.
     */
    int old_level = 0;
    /**
     * Visible area at the last accepted pan. A later finished pan counts as new when its centre
     * lies more than 2000 metres from this area's centre.
     */
    Polygon new_visibleArea = null;
    //arcgis等高线

    public int motionEvent_Action = 0;
    //轨迹定位
    private boolean isMoving = false;
    Handler handler = new Handler();
    /**
     * Shared counter for initial() and updateLocation. initial() builds layers only while it is 0
     * and leaves it at 1; the first location fix then zooms to the position and raises it to 2,
     * and later fixes leave the view alone.
     */
    int count = 0;
    /**
     * Charset detected for the last zip by parseZip; HandleShpReader applies it to every DBF field
     * before reading values.
     */
    String fileEncode = null;
    //线的颜色
    private int mCount = 0;
    //透明度
    private int linecolor = -65536;
    private SimpleRenderer render = null;
    /**
     * Fill opacity from 0 to 1 chosen on the seek bar. initialRender and
     * refreshLocalGraphicsLayerWithRender multiply it by 255 and truncate for the alpha channel,
     * so 0.5 gives 127.
     */
    private float opacity = 0.0F;
    //聚合
        public int cur_cluster_level = -1;
    //当前统计指数
        public int last_cluster_level = -1;
    /**
     * volatile makes a newly assigned list visible across threads. The copy-on-write list lets the
     * cluster thread add to it and iterate it while the UI thread clears it.
     */
    private volatile List<DataItem> data = new CopyOnWriteArrayList<>();
    /**
     * Border width handed to WaterWaveView.setBorder by drawSpotClusterOverlayGraphics2.
     */
    private int mBorderWidth = 5;
    /**
     * Long-press flags written by the nudge button handlers.
     */
    boolean up_btn_long_press = false;
    boolean dowm_btn_long_press = false;

    @Override
    protected MainMap2dFragmentPresenter createPresent() {
        return new MainMap2dFragmentPresenter();
    }

    /**
     * Casts the host activity to Main2Activity; the result is null once the fragment is detached,
     * and the cast fails if the fragment is hosted by any other activity.
     */
    public Main2Activity mainActivity() {
        return ((Main2Activity) getActivity());
    }

    public MapView getMapView() {
        return mapView;
    }

    /**
     * The overlay getters below follow one rule: create on first use, then return the same
     * instance, so initial() and the drawing code always share one overlay per role.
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

    /**
     * Registers for EventBus events, starts the compass, attaches to the activity-scoped view
     * model and starts the track timer. The view does not exist yet; it is built later in
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        sotwFormatter = new SOTWFormatter(getActivity());
        setupCompass();

        map2dViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactory())
                .get(Map2dViewModel.class);
        // Observed with the activity as lifecycle owner, so this observer lives as long as the
        // activity rather than as long as this fragment's view.
        map2dViewModel.getState().observe(getActivity(), new Observer<Map2dState>() {
            @Override
            public void onChanged(final Map2dState state) {

                // Closes the soft keyboard whenever the state reports the search panel as not
                // shown.
                if (!state.isSearchFragmentShow()) {
                    SoftKeyboardUtil.hideSoftKeyboard(getActivity());
                }

                // A non-null send-extend request publishes the centre and scale the same way a
                // SendExtendEvent does.
                if (state.getSendExtend() != null) {
                    getCurExtend(new SendExtendEvent(0));
                }

            }
        });

        // Timer tasks run on a background thread, so this task only posts a message;
        // handlerLocation performs the location request on its own looper.
        locTimerTask = new TimerTask() {
            @Override
            public void run() {
                        /*切换回主线程操作界面*/
                Message message = new Message();
                message.what = 2; //循环定时器
                handlerLocation.sendMessage(message);

            }

        };

        // Starts periodic track uploads: first after five seconds, then every ten seconds in group
        // mode or every thirty seconds otherwise.
        updateTrack(true);
    }

    //通过EventBus 获取地图中心点和比例尺
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void getCurExtend(SendExtendEvent event) {
        // Does nothing once mapView is disposed. Otherwise takes the centre of the visible extent,
        // projects it to 4326 and publishes it with the current scale in three places: a sticky
        // EventBus event, the view model and the application singleton, so later subscribers and
        // other screens can restore the same view.
        if (mapView == null) return;
        Polygon polygon = mapView.getVisibleArea();
        //获取切片图层的信息；
        mapView.getMap().getBasemap().getBaseLayers();
        // A null visible area publishes nothing.
        if (polygon != null) {
            Envelope curExtend = polygon.getExtent();
            Point lastPoint = (Point) GeometryEngine.project(curExtend.getCenter(), SpatialReference.create(4326));
            double lastMapScale = mapView.getMapScale();
            CenterAndScaleEvent centerAndScaleEvent = new CenterAndScaleEvent(lastPoint, lastMapScale);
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
        // Only events with isNav() set open the navigation popup at the map centre; others are
        // ignored.
        if (event.isNav()) {
            mPresent.getCenterPointandOpenDaohangpop();
        }
    }

    /**
     * Not an EventBus subscriber. initial() calls it to restore a centre and scale that another
     * screen saved on the application singleton.
     */
    public void handleCenterAndScaleEvent(CenterAndScaleEvent event) {
        zoom(event.getCenter(), event.getMapScale());
    }

    private void setupCompass() {
        // Skipped if the host activity is already destroyed; otherwise a compass is started whose
        // listener stores every azimuth and redraws the arrow while location display is on.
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

                // Compass readings can arrive after the fragment is detached or the activity
                // destroyed; both guards drop such readings before anything touches resources or
                // views.
                if(MainMap2dFragment.this.isAdded() == false)
                    return ;

                if(isActivityDestroy(MainMap2dFragment.this.getActivity()) == true)
                    return ;

                // Stored even while the arrow is off, because drawCustomLocationIcon and the
                // flight-control hand-off read the azimuth later.
                LWApplication.getInstance().setCurrentAzimuth(azimuth);
                if (opnLocation) {
                    //调整定位指南针
                    adjustArrow(azimuth);
                }
            }


        };
    }

    /**
     * Redraws only when the heading moved by more than one degree from the last redraw: from 90.0,
     * a reading of 90.8 is ignored, while 91.5 redraws and becomes the new reference. With no
     * position yet it starts location instead of drawing. On basemaps other than "img" the stored
     * position passes through switchPoint first.
     */
    private void adjustArrow(float azimuth) {

        int api = Build.VERSION.SDK_INT;
        if (Math.abs(currentAzimuth - azimuth) > 1.0f) {
            if (curPosition != null) {
                if (!LWApplication.getInstance().getBasemapType().equals("img")) {
                    drawCustomLocationIcon(switchPoint(curPosition), null, false);
                } else {
                    drawCustomLocationIcon(curPosition, null, false);
                }
            } else {
                toggleStartLocation_server();
            }
            currentAzimuth = azimuth;
        }
    }

    /**
     * Pauses MapView rendering with the fragment; guarded because onDestroy sets mapView to null.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.resume();
        }
    }

    @Override
    public void onStart() {
        // Recomputes the toolbar each time the fragment starts, since group mode may have changed
        // elsewhere.
        super.onStart();
        setbtnsVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            btnZuduiVisible.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setbtnsVisible();
                }
            }, 200);

        }

    }

    /**
     * Recomputes the toolbar from group mode. Outside it the group buttons and camera button are
     * hidden and the camera is allowed; in it the camera button shows but is disabled unless
     * no-spot mode is on, and the spot cluster legend follows the stored setting.
     */
    public void setbtnsVisible() {
        cpMaplayer.setVisibility(View.GONE);
        Boolean isDiao = LWApplication.getInstance().isDiaohuizhong();
        if (!isDiao) {
            btnBiaomian.setVisibility(View.GONE);
            btnZuduiVisible.setVisibility(View.GONE);
            btn_camera.setVisibility(View.GONE);
            setCanOpenCamera(true);
            tuliSpotCluster.setVisibility(View.INVISIBLE);
        } else {
            // The group buttons appear only while the draw type is empty.
            if (LWApplication.getInstance().getDrawType().equals("")) {
                btnBiaomian.setVisibility(View.VISIBLE);
                btnZuduiVisible.setVisibility(View.VISIBLE);
                // While the tool panel is hidden, the add-point button is hidden too.
                if (lnMap2dTool.getVisibility() != View.VISIBLE) {
                    if (tl_celiang_add.getVisibility() == View.VISIBLE)
                        tl_celiang_add.setVisibility(View.GONE);
                }
            }

            btn_camera.setVisibility(View.VISIBLE);
            // In group mode the camera needs no-spot mode: with inNoSpotMode false the button is
            // disabled and the camera refused.
            if (!inNoSpotMode) {
                btn_camera.setDisAble(true);
                setCanOpenCamera(false);
            } else {
                btn_camera.setDisAble(false);
                setCanOpenCamera(true);
            }
            // The legend needs both the stored spot-cluster setting and group mode.
            Boolean flag = ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false))
                    && LWApplication.getInstance().isDiaohuizhong();
            if (flag)
                tuliSpotCluster.setVisibility(View.VISIBLE);
            else
                tuliSpotCluster.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Disables the camera button and refuses the camera, the same state group mode without no-spot
     * mode gives.
     */
    public void setOfflineModeBtnVisible() {
        btn_camera.setDisAble(true);
        setCanOpenCamera(false);
    }


    /**
     * Sets no-spot mode here and on the application singleton and enables the camera button;
     * setCanOpenCamera is left to the caller.
     */
    private void switchToNoSpotMode() {
        inNoSpotMode = true;
        LWApplication.getInstance().setInNoSpotMode(inNoSpotMode);
        btn_camera.setDisAble(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Subscribe(sticky = false)
    public void handSharePicEvent(SharePicEvent event) {
        methodRequiresTwoPermission();
    }

    @Subscribe(sticky = false)
    public void handTrackEvent(TrackChangeEvent event) {
        updateTrack(event.getStatus());
    }

    /**
     * Empties the caught-shape points in place; a null list is left as it is.
     */
    public void clearPointCatch() {
        if (pointCatchCol != null) {
            pointCatchCol.clear();
        }
    }

    @Subscribe(sticky = false)
    public void handUserMarkEvent(UserMarkChangeEvent event) {
        // Ignored while the fragment is hidden, so only the visible map reacts.
        if (isHidden()) return;
        // Only mark events of type "main" are handled. They reset both drawing overlays, the point
        // lists and the mark buttons before choosing a flow from the draw type.
        if (event.getType().equals("main")) {
            drawOverlay.getGraphics().clear();
            drawcatchOverlay.getGraphics().clear();
            if (pointCol != null) pointCol.clear();
            lastpoint = null;
            clearPointCatch();
            tl_celiang_add.setVisibility(View.VISIBLE);
            tl_mark_delete.setVisibility(View.GONE);
            tl_markImg_true.setVisibility(View.GONE);

            String drawType = LWApplication.getInstance().getDrawType();
            // A plain mark outside group mode is handed to the activity's markPoint; a polygon
            // draw relabels the measure text and shows the photo-less confirm button.
            if (drawType.equals("") && !LWApplication.getInstance().isDiaohuizhong()) {
                mainActivity().markPoint();
            } else if (drawType.equals("polygon")) {
                setCeliang("标面");
                tl_markImg_false.setVisibility(View.VISIBLE);
            }
            mark_location.setSelected(true);

            // With status set, any open callout and result popup are closed and results are
            // switched on and redrawn.
            if (event.getStatus()) {
                mapView.getCallout().dismiss();
                getChengguoOverlay().clearSelection();
                if (chengguoPop != null && chengguoPop.isShowing()) {
                    chengguoPop.dismiss();
                }


                displayMarkachieveable = true;
                btnBiaomian.setSelected(true);
                mPresent.showMark();
                // Group spot marks also reload all spot cluster data.
                if (event.isGroupSpot()) {
                    mPresent.getAllSpotClusterData();
                }
            }

        }

    }

    @Subscribe(sticky = false)
    public void handUserJuzhengEvent(UserJuzhengEvent event) {
        // Ignored while hidden. Otherwise starts the juzheng marking flow in the activity,
        // switches the mark toggle on and resets the add, delete and photo buttons to the state
        // before a point is placed.
        if (isHidden()) return;

        mainActivity().markJuzheng();
        mark_location.setSelected(true);
        mPresent.showJuzhengMark(event.getStatus());
        tl_celiang_add.setVisibility(View.VISIBLE);
        tl_mark_delete.setVisibility(View.GONE);
        tl_markImg_true.setVisibility(View.GONE);
        tl_markImg_false.setVisibility(View.VISIBLE);
        drawOverlay.getGraphics().clear();

    }

    /**
     * Takes the screenshot at once when storage write permission is held. Otherwise it asks with
     * request code 2; after a grant EasyPermissions calls this method again through the
     * annotation.
     */
    @AfterPermissionGranted(2)
    public void methodRequiresTwoPermission() {
        if (EasyPermissions.hasPermissions(getActivity(), write_storage_permission)) {
            shot();
        } else {
            // Do not have permissions, request them now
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
     * Captures the map asynchronously, opens the share popup on the saved file, then uploads the
     * file. A reply that parses gives the popup the uploaded image id; a reply that cannot be
     * parsed shows a login prompt.
     */
    public void shot() {
        ShotUtils.captureScreenshotAsync(mapView, null, new ShotUtils.ShotCallback() {
            @Override
            public void onShotComplete(Bitmap b, String sdCardImagePath) {
                PictureSharePop pictureSharePop = new PictureSharePop(getActivity(), sdCardImagePath);
                pictureSharePop.setAdjustInputMethod(true).setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM).showPopupWindow();
                showLoading();
                upload_pic(new File(sdCardImagePath), new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                        UploadWorkImageResp loginResp = MyJsonUtils.parseObject(response.body(), UploadWorkImageResp.class);
                        if (loginResp != null) {
                            String id = loginResp.getResultX().getId();
                            pictureSharePop.setPicid(id);
                        } else {
                            MainMap2dFragment.this.showInfo("请先登陆");
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the file as a multipart form with fixed title and description. The stored token goes
     * both in a header and as a form field. addCommonHeaders changes OkGo's global headers, so
     * every later OkGo request carries this token as well.
     */
    public void upload_pic(File file, MyOkgoStringCallback callback) {
        HttpHeaders headers = new HttpHeaders();
        String TOKEN = (String) PreferencesUtil.get("x-gistack-token", "");
        headers.put("x-gistack-token", TOKEN);
        OkGo.getInstance().addCommonHeaders(headers);
        OkGo.<String>post(AppConfig.Api.work_image)
                .tag(this)
                .params("image", file)
                .params("title", "图片")
                .params("description", "图片")
                .isMultipart(true)
                .params("token", TOKEN)
                .execute(callback);
    }

    /**
     * Registers one scale listener that, on each change, refreshes the level label, hides the
     * outline basemap at level 4 and above, and reruns clustering. Offline uses the result bands
     * of panduanJuhe; online updates cur_cluster_level and the group and spot clusters. User mark
     * clustering runs last in both modes.
     */
    public void listenMapScale() {
        MapScaleChangedListener mapScaleChangedListener = new MapScaleChangedListener() {

            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                // Scale events can still arrive after onDestroy has dropped mapView.
                if (mapView == null) return;

                mapScale = mapView.getMapScale();
                curLevel = LevelsUtils.getCurLevel(mapScale);
                setLevalText(curLevel);
                KLog.e(TAG, "mapScale: " + Double.toString(mapScale));
                KLog.e(TAG, "curLevel: " + Double.toString(curLevel));
                /**
                 * 纯色底图显示与隐藏
                 */
                if (curLevel >= 4) {
                    base_vec_xzx.setVisible(false);
                } else {
                    base_vec_xzx.setVisible(true);
                }

                //聚合显示
                Boolean IsOffLineMode = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                // Offline mode clusters from the cached response; online mode clusters by server
                // level.
                if (IsOffLineMode) {
                    panduanJuhe(false);
                } else {
                    cur_cluster_level = ClusterLevelUtils.getCurLevel(mapScale);
                    if (displayMarkachieveable) {
                        judgeGroupCluster();
                    }
                    judgeGroupSpotCluster();
                }
                // Runs in both modes but does nothing until markresponse is set.
                panUserduanJuhe(false);


            }
        };
        mapView.addMapScaleChangedListener(mapScaleChangedListener);
    }

    private void judgeGroupSpotCluster() {
        // Spot clusters are redrawn only inside a group, with the spot-cluster setting on and the
        // offline setting off.
        if (LWApplication.getInstance().getCurGoupInfo() == null) return;
        if (!(Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false))
            return;
        Boolean IsOffLineMode = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        if (IsOffLineMode)
            return;
        int curLevel = ClusterLevelUtils.getCurLevel(mapScale);
        // On a level change, level 1 hides the spot overlay; any other level hides the result
        // overlays and clears and shows the spot overlay, then redraws it from the cached response
        // for that level if one exists.
        if (last_spot_cluster_level != curLevel) {
            last_spot_cluster_level = cur_cluster_level;
            if (last_spot_cluster_level != 1) {
                getSpotClusterOverlay().setVisible(true);
                getSpotClusterOverlay().getGraphics().clear();
                getChengguoOverlay().setVisible(false);
                getChengguoImgOverlay().setVisible(false);
            } else {
                getSpotClusterOverlay().setVisible(false);
            }

            if (last_spot_cluster_level != 1) {
                // A level with no cached response leaves the spot overlay empty until data
                // arrives.
                NewResponse newResponse = spotClusterMap.get(last_spot_cluster_level);
                if (newResponse != null) {
                    setNewSpotClusterResponse(newResponse);
                    int curlevel = ClusterLevelUtils.getCurLevel(mapScale);
                    panDuanJuHeNew(curlevel, true, "spot");
                }

            }
            // At levels 1, 2 and 3 the displayed layers are refreshed as well.
            if (last_spot_cluster_level == 1 || last_spot_cluster_level == 2 || last_spot_cluster_level == 3) {
                EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(-1, true));
            }
        }

    }


    /**
     * Maps mapScale to a cluster distance and a band code. Above 2222317 it draws with 1 (band
     * -4); between 1222317 and 2222317 with 2 (-3); between 513650 and 1222317 with 4 (0); between
     * 104296 and 513650 with 5 (1); between 72343 and 104296 with 6 (2); between 20872 and 72343
     * with 7 (3). Below 20872 clusters are hidden and results shown (4). For example mapScale
     * 80000 draws with 6 and stores band 2.
     */
    public void panduanJuhe(boolean freashNow) {
        if (response == null) return;
        // With freashNow true the band is drawn and the method returns before logging; with false
        // it redraws only when the stored band differs from the new one.
        if (mapScale > 2222317) {
            if (freashNow) {
                displayJuheoverlay(1);
                cur_juhe_level = -4;
                return;
            } else {
                if (cur_juhe_level != -4) {
                    displayJuheoverlay(1);
                    cur_juhe_level = -4;
                }
            }

        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (freashNow) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {
                    displayJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }

        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (freashNow) {
                displayJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            } else {
                if (cur_juhe_level != 0) {
                    displayJuheoverlay(4);
                    cur_juhe_level = 0;
                }
            }
        } else if (mapScale < 513650 && mapScale > 104296) {
            if (freashNow) {
                displayJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            } else {
                if (cur_juhe_level != 1) {
                    displayJuheoverlay(5);
                    cur_juhe_level = 1;
                }
            }
        } else if (mapScale < 104296 && mapScale > 72343) {
            if (freashNow) {
                displayJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            } else {
                if (cur_juhe_level != 2) {
                    displayJuheoverlay(6);
                    cur_juhe_level = 2;
                }
            }
        } else if (mapScale < 72343 && mapScale > 20872) {
            if (freashNow) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            } else {
                if (cur_juhe_level != 3) {
                    displayJuheoverlay(7);
                    cur_juhe_level = 3;
                }
            }

        } else if (mapScale < 20872) {
            // At the smallest scale numbers the cluster overlay is replaced by the individual
            // result overlays.
            if (freashNow) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            } else {
                if (cur_juhe_level != 4) {
                    getJuheOverlay().setVisible(false);
                    getChengguoOverlay().setVisible(true);
                    getChengguoImgOverlay().setVisible(true);
                    cur_juhe_level = 4;
                }
            }

        }
        // Reached only by unforced calls, because forced branches return earlier.
        KLog.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n" +
                " mapScale: " + mapScale);
    }

    public void panUserduanJuhe(boolean freashNow) {
        // Same band table as panduanJuhe for the user mark list, except that the two largest bands
        // both draw with distance 2 and store band -3. For example mapScale 3000000 draws with 2
        // and stores -3.
        if (markresponse == null) return;
        if (mapScale > 2222317) {
            if (freashNow) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {
                    displayUserJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }

        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (freashNow) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {
                    displayUserJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }

        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (freashNow) {
                displayUserJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            } else {
                if (cur_juhe_level != 0) {
                    displayUserJuheoverlay(4);
                    cur_juhe_level = 0;
                }
            }
        } else if (mapScale < 513650 && mapScale > 104296) {
            if (freashNow) {
                displayUserJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            } else {
                if (cur_juhe_level != 1) {
                    displayUserJuheoverlay(5);
                    cur_juhe_level = 1;
                }
            }
        } else if (mapScale < 104296 && mapScale > 72343) {
            if (freashNow) {
                displayUserJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            } else {
                if (cur_juhe_level != 2) {
                    displayUserJuheoverlay(6);
                    cur_juhe_level = 2;
                }
            }
        } else if (mapScale < 72343 && mapScale > 20872) {
            if (freashNow) {
                displayUserJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            } else {
                if (cur_juhe_level != 3) {
                    displayUserJuheoverlay(7);
                    cur_juhe_level = 3;
                }
            }

        } else if (mapScale < 20872) {
            if (freashNow) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            } else {
                if (cur_juhe_level != 4) {
                    getJuheOverlay().setVisible(false);
                    getChengguoOverlay().setVisible(true);
                    getChengguoImgOverlay().setVisible(true);
                    cur_juhe_level = 4;
                }
            }

        }
        KLog.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n" +
                " mapScale: " + mapScale);
    }


    /**
     * （Descripton）根据地图比例尺切换聚合层级
     * @Param boolean freashNow 强制刷新
     **/
    public void panJuzhengduanJuhe(boolean freashNow) {
        // Applies the same band table and codes as panUserduanJuhe, drawing through
        // displayUserJuheoverlay, once proofresponse is set.
        if (proofresponse == null) {
            return;
        }
        if (mapScale > 2222317) {
            if (freashNow) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {
                    displayUserJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }
        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (freashNow) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {
                    displayUserJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }
        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (freashNow) {
                displayUserJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            } else {
                if (cur_juhe_level != 0) {
                    displayUserJuheoverlay(4);
                    cur_juhe_level = 0;
                }
            }
        } else if (mapScale < 513650 && mapScale > 104296) {
            if (freashNow) {
                displayUserJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            } else {
                if (cur_juhe_level != 1) {
                    displayUserJuheoverlay(5);
                    cur_juhe_level = 1;
                }
            }
        } else if (mapScale < 104296 && mapScale > 72343) {
            if (freashNow) {
                displayUserJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            } else {
                if (cur_juhe_level != 2) {
                    displayUserJuheoverlay(6);
                    cur_juhe_level = 2;
                }
            }
        } else if (mapScale < 72343 && mapScale > 20872) {
            if (freashNow) {
                displayUserJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            } else {
                if (cur_juhe_level != 3) {
                    displayUserJuheoverlay(7);
                    cur_juhe_level = 3;
                }
            }
        } else if (mapScale < 20872) {   // 小比例尺下显示成果、成果影像图层，隐藏聚合
            if (freashNow) {
                getJuheOverlay().setVisible(false);

                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            } else {
                if (cur_juhe_level != 4) {
                    getJuheOverlay().setVisible(false);

                    getChengguoOverlay().setVisible(true);
                    getChengguoImgOverlay().setVisible(true);
                    cur_juhe_level = 4;
                }
            }
        }
        KLog.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n mapScale: " + mapScale);
    }

    /**
     * （Descripton）根据图层是否选中以及搜索结果来显示图层
     *
     * @param event
     **/
    @Subscribe(sticky = false)
    public void handRefreshDisplayDhLayersEvent(RefreshDisplayDhLayersEvent event) {
        // Rebuilds the displayed layers from the selected rows. It first strips layers (all stored
        // overlays offline, non-public layers online). Offline it re-adds the overlays that match
        // selected rows and returns; online it asks the presenter to display each selected row and
        // saves the displayed rows as DHLayerBean entries.
        List<RowsItem> dhLayerRowsItems = LWApplication.getInstance().getDhLayerRowsItems();    // 通过获取选中图层id来对比展示数据
        clearOperationLayer();
        if ((boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
            // Offline overlays are matched to selected rows by the "layer_id" attribute of their
            // first graphic, so each overlay is expected to hold graphics of one layer. An empty
            // overlay is skipped, and the overlays after it are still re-added.
            for (int m = 0; m < mGraphicsOverlayList.size(); m++) {
                // btyDisplayCount is reset for each overlay, so with no current layer each added
                // overlay requests one zoom to its extent.
                int btyDisplayCount = 0;
                // 跳过没有图形的图层
                if (mGraphicsOverlayList.get(m).getGraphics().size() == 0) {
                    continue;
                }
                for (int i = 0; i < dhLayerRowsItems.size(); i++) {
                    String controlledLayerId = dhLayerRowsItems.get(i).getLayerid();
                    String graphicsLayerId;
                    // The match uses the layer_id attribute set on each graphic by
                    // refreshLocalGraphicsLayer.
                    graphicsLayerId = (String) mGraphicsOverlayList.get(m).getGraphics().get(0).getAttributes().get("layer_id");
                    RowsItem item = dhLayerRowsItems.get(i);
                    boolean selected = item.isSelected();
                    if (selected && controlledLayerId.equals(graphicsLayerId)) {   // 图层被选中且与图层id相等 展示（把定点绘制在地图上）
                        mapView.getGraphicsOverlays().add(mGraphicsOverlayList.get(m));
                        LayerFullExtent fullextentBean = item.getFullextentBean();  // 定位图层范围
                        // The current layer, when set, decides which overlay the view zooms to.
                        String curLayer = LWApplication.getInstance().getCurLayer();
                        if (curLayer != null && graphicsLayerId.equals(curLayer)) {
                            // Extents are stored as objects, turned back into JSON with Gson and
                            // parsed as a Geometry before zooming.
                            Geometry geometry = Geometry.fromJson(new Gson().toJson(fullextentBean.getGcj02Fullextent()));
                            zoomByGeometry(geometry);
                        } else if (curLayer == null && btyDisplayCount == 0) {
                            Geometry geometry = Geometry.fromJson(new Gson().toJson(fullextentBean.getGcj02Fullextent()));
                            zoomByGeometry(geometry);
                            btyDisplayCount++;
                        }
                    }
                }
            }
            return;
        }

        List<DHLayerBean> dhLayerBeans = new ArrayList<>();
        // A full spot cluster reload is requested only when rows exist, the setting is on and the
        // event is not flagged auto.
        boolean spotCluster = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false);
        if (dhLayerRowsItems.size() > 0 && spotCluster && !event.isAuto()) {
            mPresent.getAllSpotClusterData();
        }

        for (int i = 0; i < dhLayerRowsItems.size(); i++) {
            RowsItem item = dhLayerRowsItems.get(i);
            LayerFullExtent fullextentBean = item.getFullextentBean();
            boolean selected = item.isSelected();
            if (selected) {
                if (null != layerParam) {
                    // 搜索的图层
                    if (layerParam.size()>4){
                        // A search map (more than four entries) groups spots when no spot ids are
                        // known yet and otherwise displays the filtered layer.
                        String fieldType = handleField(spotidfield, item.getAttr());
                        if (spotIdList == null || spotIdList.size() == 0) {
                            mPresent.groupDhSpotList(fullextentBean, selected, layerParam, item, fieldType, item.getLayerid(),-1.0F,event.getType());
                        }else{
                            mPresent.displayDhLayerParam(fullextentBean, selected, layerParam, item, fieldType, item.getLayerid(),-1.0F,event.getType());
                        }
                    }else{
                        // 选中的图层
                        if (mapScale >= 25000.0) {
                            // At 25000 and above the visibility flag passed is the inverse of the
                            // spot-cluster setting, so with clustering on the layer loads hidden;
                            // below 25000 the row's selected flag, always true here, is passed.
                            mPresent.displayDhLayer(fullextentBean, !spotCluster, item.getConfig(), item, item.getLayerid(),-1.0F,event.getType()); // setVisible 聚合 false 不聚合 true
                        } else {
                            mPresent.displayDhLayer(fullextentBean, selected, item.getConfig(), item, item.getLayerid(),-1.0F,event.getType());
                        }
                        dhLayerBeans.add(new DHLayerBean(fullextentBean, item.getConfig(), item.getSpotidfield(), item.getLayerid()));
                    }
                } else {
                    if (mapScale >= 25000.0) {
                        // Without search parameters only layer type 1 follows the cluster setting
                        // at large scale numbers; other types are passed as visible.
                        if (item.getLayertype() == 1) {
                            mPresent.displayDhLayer(fullextentBean, !spotCluster, item.getConfig(), item, item.getLayerid(),-1.0F,event.getType()); // setVisible 聚合 false 不聚合 true
                        } else {
                            mPresent.displayDhLayer(fullextentBean, selected, item.getConfig(), item, item.getLayerid(),-1.0F,event.getType());
                        }
                    } else {
                        // 显示给定系统范围内的给定图层
                        mPresent.displayDhLayer(fullextentBean, selected, item.getConfig(), item, item.getLayerid(),-1.0F,event.getType());
                    }
                    dhLayerBeans.add(new DHLayerBean(fullextentBean, item.getConfig(), item.getSpotidfield(), item.getLayerid()));
                }
            }
        }
        // Replaces the saved list with the rows displayed in this pass.
        LWApplication.getInstance().setDhLayerBeans(dhLayerBeans);
    }

    /**
     * （Descripton）判断编号字段是字符串还是数字类型
     **/
    private String handleField(String spotidfield, List attr) {
        // Returns "string" when some attribute has a name equal to spotidfield in lower case and
        // type esriFieldTypeString, otherwise "number". For example spotidfield "TBBH" matches a
        // field named "tbbh". The attribute entries must be fastjson JSONObject instances for the
        // casts below.
        String fieldType = "number";
        if (attr != null && attr.size() > 0) {
            for (int i = 0; i < attr.size(); i++) {
                JSONObject field = (JSONObject) attr.get(i);
                String name = (String) field.get("name");
                if (name.equals(spotidfield.toLowerCase())) {
                    String type = (String) field.get("type");
                    if (type.equals("esriFieldTypeString")) {
                        fieldType = "string";
                    }
                }
            }
        }
        return fieldType;
    }

    /**
     * Offline, removes every stored group overlay from the MapView. Online, keeps only operational
     * layers whose names match a public layer, and clears all layers when either list is empty.
     */
    private void clearOperationLayer() {
        if ((boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
            for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
                mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
            }
            return;
        }

        List<Layer> layers = LWApplication.getInstance().getPublicLayerList();
        if (layers == null || layers.size() == 0) {
            map.getOperationalLayers().clear();
            return;
        }
        LayerList operationalLayers = map.getOperationalLayers();
        if (operationalLayers == null || operationalLayers.size() == 0) {
            map.getOperationalLayers().clear();
            return;
        }
        // 去除不属于公共图层的图层，倒序遍历以免删除后跳过元素
        for (int ci = operationalLayers.size() - 1; ci >= 0; ci--) {
            Layer layer = operationalLayers.get(ci);
            boolean res = false;
            for (int i = 0; i < layers.size(); i++) {
                if (layer.getName().equals(layers.get(i).getName())) {
                    res = true;
                    break;
                }
            }
            if (!res) {
                map.getOperationalLayers().remove(layer);
            }
        }
    }

    /**
     * （Descripton）该图层要求单独选中
     *
     * @param event
     **/
    @Subscribe(sticky = false)
    public void handDisplayDhTucengListEvent(DisplayDhTucengListEvent event) {
        // Stores the search parameters and the spot id field, empties the spot id list, lets the
        // presenter handle the event, then refuses the camera, shows the single-layer panel if the
        // event names a layer and reloads spot cluster data.
        if (StringUtil.isNotEmpty(event.getParam())) {
            HashMap paramsMap = MyJsonUtils.parseObject(event.getParam(), HashMap.class);
            layerParam=paramsMap;
        }
        if (StringUtil.isNotEmpty(event.getSpotidfield())) {
            spotidfield = event.getSpotidfield();
        }
        // Cleared in place rather than replaced, so any other holder of the same list sees it
        // emptied.
        if (spotIdList != null && spotIdList.size() > 0) {
            spotIdList.clear();
        }
        mPresent.handleEventInPresenter(event);

        setCanOpenCamera(false);
        setSingleDHLayerVisible(event);
        mPresent.getAllSpotClusterData();
    }

    /**
     * （Descripton）展示导航处的目的定位
     *
     * @param event
     **/
    @Subscribe(sticky = false)
    public void handleOpenDaohangPopEvent(OpenDaohangPopEvent event) {
        // Opens the navigation popup for the point carried by the event.
        mPresent.openDaohangPopWithGcj20Point(event.getPoint());
    }

    /**
     * （Descripton）显示组名称，离线模式下切换组图层
     *
     * @param eventData
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOfflineMapEvent(OfflineGroupEvent eventData) {
        // Shows the group name in both modes; only offline mode also switches the single-layer
        // panel to the group's layer info.
        if (eventData.isOfflineMode()) {
            tv_group_name.setVisibility(View.VISIBLE);
            tv_group_name.setText(eventData.getGroupName());
            // 切换业务图层事件
            DisplayDhTucengListEvent event = new DisplayDhTucengListEvent();
            event.setLayerInfo(eventData.getLayerInfo());
            setSingleDHLayerVisible(event);
        } else {
            tv_group_name.setVisibility(View.VISIBLE);
            tv_group_name.setText(eventData.getGroupName());
        }
    }

    /**
     * （Descripton）地图缩放到定位图层范围
     **/
    public void zoomByGeometry(Geometry geometry){
        // Asynchronous: the MapView starts fitting the geometry's extent and the call returns at
        // once.
        mapView.setViewpointGeometryAsync(geometry);
    }

    /**
     * 搜索图层点跳转
     *
     * @param event
     */
    @Subscribe(sticky = false)
    public void handleZoomEvent(ZoomEvent event) {
        // Marks the searched point unless it is a layer hit, with attributes chosen by point type,
        // then centres on it at the search zoom scale. For type "location" the coordinate label is
        // set to the event's value one second later, after the zoom has started.
        Point point = event.getPoint();
        String pointType = event.getPointType();
        HashMap map=new HashMap();
        if(StringUtil.isNotEmpty(pointType)){
            if(pointType.equals("address")){
                map.put("地址",event.getAddress());
                map.put("类型",event.getType());
                map.put("电话",event.getTel());
                genLocationImage(point,map);
                genLocationImage(point,map);
            }else if(pointType.equals("layer")){
                // 图层点不生成定位图标
            }else{
                // Other point types show their raw coordinates as "x,y".
                map.put("经纬度", point.getX() + "," +point.getY());
                genLocationImage(point,map);
            }
        }
        zoom(point, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
        if(StringUtil.isNotEmpty(pointType)&&"location".equals(pointType)){
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on a background thread, so the label update is posted to the
                    // UI thread.
                    HttpUtils.runOnUiThread(()->{
                        setLatitudeText(event.getValue());
                    });
                }
            },1000);
        }
    }


    private void setLatitudeText(String value) {
        tvLatitudeAndLatitude.setText(value);
    }

    /**
     * Keeps one search pin: clears the overlay, then adds a 30 by 30 pin shifted up by 15, half
     * its height, with the given attributes attached to the graphic.
     */
    private void genLocationImage(Point gcjPoint, HashMap attributes) {
        searchLocationOverlay.getGraphics().clear();
        BitmapDrawable drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.locaiton_center);
        PictureMarkerSymbol symbol = new PictureMarkerSymbol(drawable);
        symbol.setHeight(30);
        symbol.setWidth(30);
        symbol.setOffsetY(15);
        Graphic g = new Graphic(gcjPoint, attributes, symbol);
        searchLocationOverlay.getGraphics().add(g);
    }

    /**
     * 隐藏搜索定位点
     *
     * @param event
     */
    @Subscribe(sticky = false)
    public void handleHiddenSearchLocationEvent(SearchLocationEvent event) {
        // Clears the search pin only for hide events; the null check covers events that arrive
        // before initial() has created the overlay.
        if(event.isHidden()){
            if(searchLocationOverlay!=null){
                searchLocationOverlay.getGraphics().clear();
            }
        }
    }

    /**
     * 镶嵌图切换
     */
    @Subscribe(sticky = false)
    public void handleLayerChangeEvent(LayerChangeEvent event) {
        // Lets the presenter swap the mosaic layer, stores the new layer's content bean or null
        // (read later by addXqTimeListen and handleHideXQ_BorderEvent), and updates the label:
        // header entries hide it, layer entries show the name.
        HashMap newlayerData = event.getNewlayerData();
        HashMap oldlayerData = event.getOldlayerData();
        mPresent.displayCurXiangqianLayer(newlayerData, oldlayerData);
        if (newlayerData.get("content") != null) {
            LWApplication.getInstance().setContentBean((ServiceQueryResp.ContentBean) newlayerData.get("content"));
        } else {
            LWApplication.getInstance().setContentBean(null);
        }
        String type = (String) newlayerData.get("type");
        if ("header".equals(type)) {
            // The label row stays visible while the group name is shown in it.
            if (tv_group_name.getVisibility() != View.VISIBLE) {
                llXiangqiantu.setVisibility(View.INVISIBLE);
            }
            tvXiangqiantu.setVisibility(View.INVISIBLE);
        } else if ("layer".equals(type)) {
            llXiangqiantu.setVisibility(View.VISIBLE);
            String name = (String) newlayerData.get("name");
            tvXiangqiantu.setVisibility(View.VISIBLE);
            tvXiangqiantu.setText("高精图: " + name);
        }
    }



    /**
     * 切换匹配影像
     */
    @Subscribe(sticky = false)
    public void handleBasemapChangeEvent(BasemapChangeEvent event) {
        // Rebuilds the base map only for basemap type "img", then always lets the presenter switch
        // the online map.
        if ("img".equals(LWApplication.getInstance().getBasemapType())) {
            getBaseMap(map.getBasemap());
        }
        mPresent.changeOnlineMap();
    }

    /**
     * 控制图层的显隐
     * @param event
     */
    @Subscribe(sticky = false)
    public void handCommonLayerChangeEvent(CommonLayerChangeEvent event) {
       // Passes the layer data to the presenter, which controls common layer visibility.
       mPresent.changeCommonLayer(event.getLayerData());
    }


    /**
     * 加载KML文件图层
     *
     * @param event
     */
    @Subscribe(sticky = true)
    public void handKmlLayerChangeEvent(KmlLayerChangeEvent event) {
        // The file overlay is emptied even if loading fails. Failures are printed and shown to
        // the user.
        getFileOverley().getGraphics().clear();
        // A failure during loading is printed and reported to the user instead of escaping the
        // handler.
        try {
            changeKmlLayer(event.getValue(), event.getType());
        } catch (Exception e) {
            e.printStackTrace();
            showInfo("文件加载失败");
        }
        // EventBus keeps sticky events until they are removed; removing it stops the same file
        // from loading again when the fragment registers anew.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Disposes the MapView before the superclass call and drops the field, then unregisters from
     * EventBus and stops the compass, both location helpers and the track timer.
     */
    @Override
    public void onDestroy() {
        if (null != mapView) {
            mapView.dispose();
            mapView = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //关闭指南针
        if (compass != null) {
            compass.stop();
        }

        //关闭gps
        if (gpsNewUtils != null) {
            gpsNewUtils.stop();
            gpsNewUtils = null;
        }
        if (gpsNewUtils2 != null) {
            gpsNewUtils2.stop();
            gpsNewUtils2 = null;
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Empties the basemap's base and reference layer lists and drops the map before the view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        if (map!=null){
            map.getBasemap().getBaseLayers().clear();
            map.getBasemap().getReferenceLayers().clear();
            map=null;
        }
        super.onDestroyView();
    }

    /**
     * Created lazily; initial() attaches it first, so it lies beneath the overlays added after it.
     */
    public GraphicsOverlay getMapTapSearchResultOverley() {
        if (null == mapTapSearchResultOverley) {
            mapTapSearchResultOverley = new GraphicsOverlay();
        }
        return mapTapSearchResultOverley;
    }



    public GraphicsOverlay getFileOverley() {
        if (null == fileOverley) {
            fileOverley = new GraphicsOverlay();
        }
        return fileOverley;
    }

    public GraphicsOverlay getDaohangOverley() {
        if (null == daohangOverley) {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
    }

    /**
     * Returns the live list rather than a copy, so callers change the offline overlay set
     * directly.
     */
    public List<GraphicsOverlay> getMGraphicsOverlayList() {
        return mGraphicsOverlayList;
    }

    /**
     * Inflates the layout, binds views and builds the map and overlays in initial(), then wires
     * listeners in this order: scale, presenter settings and touch, centre label, result clusters,
     * and finally a viewpoint listener that decides whether base_ano is visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a container, so the root layout's layout_* attributes are not applied.
        View rootView = inflater.inflate(R.layout.fragment_main_map_2d, null);
        ButterKnife.bind(this, rootView);

        initial();
        listenMapScale();
        mPresent.loadPreferenceSettings();
        mPresent.initMapViewTouchListener();
        initViewpointChangeListener();
        initChengguoViewPointListener();
        initSpotClusterViews();

        // On each viewpoint change, refreshes the level; only a level change or a finished pan of
        // more than 2000 metres re-evaluates the annotation layer.
        ViewpointChangedListener viewpointChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                try {
                    mapScale = mapView.getMapScale();
                    curLevel = LevelsUtils.getCurLevel(mapScale);
                    map2dViewModel.curLevel = curLevel;

                    Polygon visibleArea = mapView.getVisibleArea();
                    boolean isNew = false;
                    if (new_visibleArea == null) {
                        new_visibleArea = visibleArea;
                    } else {
                        // Pans are measured only when the last touch action was ACTION_UP, so a
                        // drag in progress never counts as a new area.
                        if (motionEvent_Action == MotionEvent.ACTION_UP) {
                            Point oldCenter = new_visibleArea.getExtent().getCenter();
                            Point newCenter = visibleArea.getExtent().getCenter();
                            PointCollection pc = new PointCollection(mapView.getSpatialReference());
                            pc.add(oldCenter);
                            pc.add(newCenter);
                            Polyline line = new Polyline(pc);
                            // Geodesic length in metres between the old and new centres: a 2500 m
                            // move marks the area as new, a 1500 m move does not.
                            double distance = GeometryEngine.lengthGeodetic(line, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
                            KLog.e(distance);
                            if (distance > 2000) {
                                isNew = true;
                            }
                        }
                    }
                    boolean isLevelChage = false;
                    if (old_level != curLevel) {
                        old_level = curLevel;
                        isLevelChage = true;
                    }
                    if (isNew) {
                        new_visibleArea = visibleArea;
                    }

                    if (isLevelChage || isNew) {
                        KLog.e(TAG, "mapScale: " + Double.toString(mapScale));
                        KLog.e(TAG, "curLevel: " + Double.toString(curLevel));
                        // Above level 9, base_ano is visible only when the icon setting is on and
                        // the current view neither intersects, contains nor lies inside a fixed
                        // polygon; at level 9 and below it simply follows the icon setting.
                        if (curLevel > 9) {
                            Viewpoint viewpoint = mapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY);
                            KLog.e(viewpoint.getTargetGeometry().toJson());

                            // Hard-coded GeoJSON polygon in longitude and latitude; it is
                            // projected to 3857 below so it can be compared with the view
                            // geometry.
                            String emptyGeojson = "{\n" +
                                    "        \"coordinates\": [\n" +
                                    "          [\n" +
                                    "            [\n" +
                                    "              121.55913585566753,\n" +
                                    "              25.462032123622492\n" +
                                    "            ],\n" +
                                    "            [\n" +
                                    "              120.84417230342206,\n" +
                                    "              25.076389093337\n" +
                                    "            ],\n" +
                                    "            [\n" +
                                    "              119.70272728030778,\n" +
                                    "              23.04353326872679\n" +
                                    "            ],\n" +
                                    "            [\n" +
                                    "              120.91315962518411,\n" +
                                    "              21.744663085229405\n" +
                                    "            ],\n" +
                                    "            [\n" +
                                    "              122.10477695951647,\n" +
                                    "              25.12182784131359\n" +
                                    "            ],\n" +
                                    "            [\n" +
                                    "              121.55913585566753,\n" +
                                    "              25.462032123622492\n" +
                                    "            ]\n" +
                                    "          ]\n" +
                                    "        ],\n" +
                                    "        \"type\": \"Polygon\"\n" +
                                    "      }";
                            Geometry polygonToGeometry = GeometryUtils.parseGeojsonToGeometry(MyJsonUtils.parseObject(emptyGeojson));
                            Geometry polygon = GeometryEngine.project(polygonToGeometry, SpatialReference.create(3857));
                            KLog.e(polygon.toJson());
                            //判断是否相交
                            boolean Intersects = GeometryEngine.intersects(viewpoint.getTargetGeometry(), polygon);
                            //判断图形是否包括在视图中
                            boolean Contains1 = GeometryEngine.contains(viewpoint.getTargetGeometry(), polygon);
                            //判断视图是否包含在图形中
                            boolean Contains =  GeometryEngine.contains(polygon,viewpoint.getTargetGeometry());

                            if (mPresent.showIcon && !Contains1 && !Intersects && !Contains) {
                                base_ano.setVisible(true);
                            } else {
                                base_ano.setVisible(false);
                            }
                        } else {
                            base_ano.setVisible(mPresent.showIcon);
                        }
                        mapView.getUnitsPerDensityIndependentPixel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mapView.addViewpointChangedListener(viewpointChangedListener);

        observeView();

        return rootView;
    }

    /**
     * Shows level 0 as "-" and any other level as its number, for example "层级:12".
     */
    private void setLevalText(int level) {
        String text = String.valueOf(level);
        if (level == 0) {
            text = "-";
        }
        tvTier.setText("层级:" + text);
    }//上一次计算过聚合后，地图中心点坐标


    /**
     * Recomputes result clusters after the map has moved far enough, but only while results are
     * shown, no location jump is running and mapScale is below CLUSTER_MAX_SCALE.
     */
    public void initChengguoViewPointListener() {
        lastCenter = mPresent.getCenterPoint();
        ViewpointChangedListener viewpointChangedListener = event -> {
            if (!displayMarkachieveable) {
                return;
            }
            if (isMoving) {
                return;
            }
            mapScale = mapView.getMapScale();
            // Above CLUSTER_MAX_SCALE clustering is handled by the scale listener instead.
            if (mapScale >= CLUSTER_MAX_SCALE) {
                return;
            }
            Point mapViewCenter = (Point) GeometryEngine.project(mapView.getVisibleArea().getExtent().getCenter(), SpatialReference.create(4326));
            if (lastCenter == null) {
                lastCenter = mapViewCenter;
            }
            // distanceBetween on 4326 points gives degrees; the code multiplies by 100000 to treat
            // them as metres, converts to pixels at the current scale, then to dp, and compares
            // with widthPixels. For example 0.01 degrees becomes 1000 m.
            double distance = GeometryEngine.distanceBetween(lastCenter, mapViewCenter);
            double meter = distance * 1000 * 100;
            double metreToScreenPixel = MapUtils.metreToScreenPixel(meter, mapScale, getContext());
            double dp = MapUtils.px2dip(getContext(), metreToScreenPixel);
            if (dp > widthPixels) {
                //如果像素距离大于 widthPixels 就重新计算聚合数据
                lastCenter = mapViewCenter;
                // The reference centre moves only when a recompute is triggered, so small moves
                // add up until they pass the threshold.
                mPresent.getClusterResult(false);
            }
        };
        mapView.addViewpointChangedListener(viewpointChangedListener);
    }

    /**
     * 地图中心点坐标
     */
    private void initViewpointChangeListener() {
        // Builds the centre-label listener once; the timer below adds it three seconds later on
        // the UI thread, skipped if the view has gone by then.
        if (viewpointChangedListener == null) {
            viewpointChangedListener = (ViewpointChangedListener) viewpointChangedEvent -> {
                Point centerPoint = mPresent.getCenterPoint();
                if (centerPoint != null) {
                    // The centre is converted with gcj02towgs84 and shown as "x,y" with four
                    // decimals rounded half up, so 113.043687 becomes 113.0437.
                    double[] latlngs = CoordinateTransformUtil.gcj02towgs84(centerPoint.getX(), centerPoint.getY());
                    tvLatitudeAndLatitude.setText(
                            new BigDecimal(latlngs[0]).setScale(4, RoundingMode.HALF_UP) + "," + new BigDecimal(latlngs[1]).setScale(4, RoundingMode.HALF_UP)
                    );
                }
            };
        }
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                HttpUtils.runOnUiThread(() -> {
                    if (mapView != null) {
                        mapView.addViewpointChangedListener(viewpointChangedListener);
                    }
                });
            }
        }, 3000);
    }

    /**
     * 开始定位(查看权限)
     */
    @AfterPermissionGranted(0)
    public void toggleStartLocation_server() {
        // Does nothing once the activity is destroyed. Otherwise checks location permission on the
        // UI thread: with it, starts location requests; without it, requests with code 0, whose
        // @AfterPermissionGranted(0) runs this method again after a grant.
        if (isActivityDestroy(getActivity())) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] server_perms = permissionsO;
                // Android Q and later use permissionsQ; both arrays hold the same two location
                // permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//安卓Q的权限
                    server_perms = permissionsQ;
                }
                if (EasyPermissions.hasPermissions(getActivity(), server_perms)) {//权限已获取
                    isLocationEnabled(MainMap2dFragment.this.getContext());
                    requestLocation();
                } else {//权限未获取
                    EasyPermissions.requestPermissions(
                            new PermissionRequest.Builder(getActivity(), 0, server_perms)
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
     * 判断手机GPS是否打开
     *
     * @return true 表示开启
     */
    public static boolean isLocationEnabled(Context context) {
        // On KitKat and later reads Settings.Secure.LOCATION_MODE and reports any mode other than
        // LOCATION_MODE_OFF as enabled, or false when the setting is missing. Earlier versions
        // count a non-empty list of allowed providers as enabled.
        int locationMode = 0;
        String locationProviders;
        boolean isAvailable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException ex) {
                ex.printStackTrace();
                return false;
            }
            isAvailable = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
            return isAvailable;
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            isAvailable = !TextUtils.isEmpty(locationProviders);
            return isAvailable;
        }
    }

    /**
     * 更新定位
     */
    public void updateLocation(Location bdLocation) {
        // Turns a fix into curPosition and draws the arrow while location display is on. When
        // btn_cors is set and the view model's connection check passes, a non-zero PosInfo
        // position from the application replaces the fix and its accuracy text is shown; otherwise
        // the fix is used. A null fix is ignored.
        if (bdLocation == null) return;
        // Root locale keeps a dot as decimal separator, so the formatted text parses back with
        // Double.parseDouble; 1.2345 formats as "1.23".
        NumberFormat nf = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        Double latitude = bdLocation.getLatitude();
        Double longitude = bdLocation.getLongitude();

        Point pt_src = new Point(longitude, latitude);
        Point pt_84 = (Point) GeometryEngine.project(pt_src, SpatialReference.create(4326));
        if (LWApplication.getInstance().btn_cors && map2dViewModel.isQianxunConnect()) {
            PosInfo posInfo = LWApplication.getInstance().getPosInfo();
            // A zero longitude or latitude counts as no RTK position, so the plain fix is used
            // instead.
            if (posInfo != null && posInfo.lon != 0 && posInfo.lat != 0) {// 判断是否使用千寻定位
                tv_cors_info.setVisibility(View.VISIBLE);
                Point cors_84 = new Point(posInfo.lon, posInfo.lat, SpatialReference.create(4326));
                curPosition = Transform.newInstance().wgs84togcj02(cors_84.getX(), cors_84.getY(), SpatialReference.create(4326));
                LWApplication.getInstance().setOperator_location(curPosition);
                KLog.d(TAG, "LocationState2: 千寻定位");
                if (opnLocation) {
                    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_custom_daohang_wp);
                    drawCustomLocationIcon(curPosition, bitmap, false);
                    String cors_des = "坐标:" + posInfo.lon + "," + posInfo.lat;
                    Double cors_dis = Double.valueOf(nf.format(getCorsDis(Double.valueOf(posInfo.sdn), Double.valueOf(posInfo.sde))));
                    String cors_local = "组合定位";
                    // Solution status codes pick the label: 1 fixed, 2 float, 4 pseudorange
                    // differential; any other code keeps the combined label.
                    switch (posInfo.stat) {
                        case 1: {
                            cors_local = "固定解";
                        }
                        break;
                        case 2: {
                            cors_local = "浮点解";
                        }
                        break;
                        case 4: {
                            cors_local = "伪距差分";
                        }
                        break;
                    }
                    // Each value is rounded to two decimals through nf and parsed back, so a
                    // horizontal error of 0.0347 is shown as ±0.03 米.
                    cors_des = cors_des + "\n水平误差:±" + Double.parseDouble(nf.format(posInfo.getSdp())) + "米";
                    cors_des = cors_des + "\n高程:" + Double.parseDouble(nf.format(posInfo.h)) + "(±" + Double.parseDouble(nf.format(posInfo.sdu)) + ")米";
                    cors_des = cors_des + "\n定位状态:" + cors_local;
                    cors_des = cors_des + "\n观测卫星:" + posInfo.ns;
                    cors_des = cors_des + "\n数据来源:天线";
                    String finalData = cors_des;
                    KLog.d(TAG, "LocationState2: 千寻定位--" + finalData);
                    // The label is set on the UI thread, since this method is also reached from
                    // location callbacks.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_cors_info.getVisibility() == View.GONE) {
                                tv_cors_info.setVisibility(View.VISIBLE);
                            }
                            tv_cors_info.setText(finalData);
                        }
                    });
                }
            } else {
                curPosition = Transform.newInstance().wgs84togcj02(pt_84.getX(), pt_84.getY(), SpatialReference.create(4326));
                LWApplication.getInstance().setOperator_location(curPosition);
                KLog.d(TAG, "LocationState2: 千寻定位2");
                if (opnLocation) {
                    // Without an RTK position the label shows the connection stage: the CORS
                    // message while that flag is set, else the engine message, else the plain GPS
                    // label.
                    boolean isshow = LWApplication.getInstance().isShowConnectRTK();
                    String date = "定位模式:GPS定位";
                    if (isshow || LWApplication.getInstance().isShowQidongYinqing()) {
                        if (LWApplication.getInstance().isShowConnectRTK()) {
                            date = "正在连接CORS...";
                        } else if (LWApplication.getInstance().isShowQidongYinqing()) {
                            date = "正在启动解算引擎...";
                        }
                    }
                    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_custom_daohang_wp);
                    drawCustomLocationIcon(curPosition, bitmap, false);
                    setGpsText(true, date);
                }
            }
        } else {
            // Without the RTK option the fix is converted and the arrow drawn on the UI thread,
            // and the accuracy label is hidden.
            curPosition = Transform.newInstance().wgs84togcj02(pt_84.getX(), pt_84.getY(), SpatialReference.create(4326));
            LWApplication.getInstance().setOperator_location(curPosition);
            KLog.d(TAG, "LocationState2: 高德定位");
            if (opnLocation) {
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_custom_daohang_wp);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        drawCustomLocationIcon(curPosition, bitmap, false);
                        tv_cors_info.setVisibility(View.GONE);
                    }
                });
            }
        }

        // Zooms only while count is 1 or less; see the count field for how initial() and the first
        // fix share it.
        if (curPosition != null) {
            if (count <= 1) {
                zoom(curPosition, AppConfig.ZOOM_INIT_SCALE);
                count++;
            }
        }
    }

    /**
     * Square root of the sum of the squared north and east deviations: 0.03 and 0.04 give 0.05.
     */
    private Double getCorsDis(Double sdn, Double sde) {
        Double sdn_ = sdn * sdn;
        Double sde_ = sde * sde;
        return Math.sqrt(sdn_ + sde_);
    }

    /**
     * Builds the map once per fragment object, guarded by count == 0. It attaches the search and
     * navigation overlays first, builds the base map, then attaches the drawing, cluster, result,
     * file and query overlays; later overlays draw above earlier ones. It also wires the camera
     * long-press and sets the start view.
     */
    public void initial() {
        // For example a 1080 px wide screen gives 864.
        widthPixels = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        pointCol = new PointCollection(mapView.getSpatialReference());
        // A long press enters no-spot mode. When the camera was not yet allowed, it first shows a
        // hint and vibrates once: a 300 ms pause, then 300 ms of vibration, with -1 meaning no
        // repeat.
        btn_camera.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mainActivity() == null) return false;
                if (!isCanOpenCamera()) {
                    Toast toast = Toast.makeText(getContext(), "点击地图空白处可退出无图斑调绘", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.TOP, 0, 400);
                    toast.show();
                    //获取系统震动服务
                    Vibrator vib = (Vibrator) mainActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vib.hasVibrator()) {
                        long[] pattern = {300, 300};  // 停止 开启
                        //-1不重复，非-1为从pattern的指定下标开始重复
                        vib.vibrate(pattern, -1);
                    }
                }
                setCanOpenCamera(true);
                btn_camera.setDisAble(false);
                // The singleton flag is set even when this fragment already is in no-spot mode.
                LWApplication.getInstance().setInNoSpotMode(true);//无图斑模式
                if (!inNoSpotMode) {
                    switchToNoSpotMode();
                }
                return true;
            }
        });

        mapView.setAttributionTextVisible(false);
        if (count == 0) {
            mapView.getGraphicsOverlays().add(getMapTapSearchResultOverley());
            mapView.getGraphicsOverlays().add(getDaohangOverley());

            mPresent.initSubDomains();
            initialBaseMap();
            mPresent.changeOnlineMap();
            // The contour and weather layers start hidden; their buttons toggle them later.
            countourLine.setVisible(false);
            weatherRadar.setVisible(false);
            getBaseMap(map.getBasemap());


            // 添加绘制图层
            mapView.getGraphicsOverlays().add(getdrawOverlay());
            mapView.getGraphicsOverlays().add(getYunchaxunDianOverlay());
            mapView.getGraphicsOverlays().add(getYunchaxunDrawedDianOverlay());
            mapView.getGraphicsOverlays().add(getSearchLocationOverlay());
            mapView.getGraphicsOverlays().add(getdrawcatchOverlay());
            mapView.getGraphicsOverlays().add(getJuheOverlay());
            mapView.getGraphicsOverlays().add(getSpotClusterOverlay());
            mapView.getGraphicsOverlays().add(getChengguoOverlay());
            mapView.getGraphicsOverlays().add(getChengguoImgOverlay());

            mapView.getGraphicsOverlays().add(getFileOverley());

            mapView.getGraphicsOverlays().add(getYunchaxunImageOverlay());
            // Starts centred on a fixed point at a very large scale number, and updates the
            // coordinate label after one second, once the view has a centre.
            Point pt = (Point) GeometryEngine.project(GenerateGeomtryUtils.getP(113.04368704055344, 27.6398518896398, SpatialReference.create(4326)), SpatialReference.create(3857));
            zoom(pt, 2.2259126370905526E07);
            mapView.postDelayed(() -> {
                Point centerPoint = mPresent.getCenterPoint();
                if (centerPoint != null) {
                    double[] latlngs = CoordinateTransformUtil.gcj02towgs84(centerPoint.getX(), centerPoint.getY());
                    tvLatitudeAndLatitude.setText(
                            new BigDecimal(latlngs[0]).setScale(4, RoundingMode.HALF_UP) + "," + new BigDecimal(latlngs[1]).setScale(4, RoundingMode.HALF_UP)
                    );
                }
            }, 1000);
            // A centre and scale saved earlier by another screen override the start view.
            if (LWApplication.getInstance().getCenterAndScaleEvent() != null) {
                handleCenterAndScaleEvent(LWApplication.getInstance().getCenterAndScaleEvent());
            }
        }
        count++;
    }

    /**
     * Splits decimal degrees into whole degrees, minutes and seconds by truncation: 113.5125 gives
     * 113°30′45″. A negative input carries its sign on each part.
     */
    public static String dblToLocation(double d) {
        String str = "";
        int n = (int) d;
        str += (n + "°");
        double blueSum = (d - n) * 60;
        n = (int) blueSum;
        str += (n + "′");
        blueSum = (blueSum - n) * 60;
        n = (int) blueSum;
        str += (n + "″");
        return str;
    }

    /**
     * Hides the results and shows the cluster overlay at once, then on a worker thread gets result
     * points from the presenter, groups them with distance eps and adds one bubble per group. A
     * single point is converted with gcj02towgs84 first; a group is placed at the centre of its
     * points' extent.
     */
    public void displayJuheoverlay(int eps) {
        getChengguoOverlay().getGraphics().clear();
        getChengguoOverlay().setVisible(false);
        getChengguoImgOverlay().setVisible(false);

        getJuheOverlay().setVisible(true);


        new Thread(new Runnable() {
            @Override
            public void run() {
                // juheGeoPoints is assigned on the worker thread.
                juheGeoPoints =
                        mPresent.displayMarkachieves(response);
                String s = new Gson().toJson(juheGeoPoints);
                KLog.e(TAG, "juheGeoPoints: " + s);
                if(juheGeoPoints == null) {
                    return;
                }
                // The clear is posted to the UI thread before any bubble is drawn.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();
                    }
                });

                List<List<GeoPoint>> juheObjList =  mPresent.handleGeopoints(juheGeoPoints, eps );
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                // An empty grouping leaves the overlay cleared and visible.
                if (juheObjList.size() <= 0) {
                    return;
                }
                for (int i = 0; i < juheObjList.size(); i++) {
                    List<GeoPoint> pointList = juheObjList.get(i);
                    if (pointList.size() <= 0) {
                        continue;
                    }

                    if (pointList.size() == 1) {//只有一个点

                        GeoPoint geoPoint1 = pointList.get(0);
                        int count = pointList.size();
                        //一个点为了方便，这里也把坐标转化为 4326
                        double[] doubles = CoordinateTransformUtil.gcj02towgs84(geoPoint1.x, geoPoint1.y);
                        GeoPoint geoPoint = new GeoPoint(doubles[0], doubles[1]);

                        drawJuheoverlayGraphics(geoPoint, count);
                    } else {

                        List<Point> pointList2 = new ArrayList<>();
                        for (int i1 = 0; i1 < pointList.size(); i1++) {
                            GeoPoint geoPoint1 = pointList.get(i1);
                                Point p = GenerateGeomtryUtils.getP(geoPoint1.x, geoPoint1.y);
                                pointList2.add(p);
                        }


                        //显示聚类个数
                        Multipoint multipoint = new Multipoint(pointList2);
                        Geometry geometry = multipoint.getExtent();
                        Point pxc = geometry.getExtent().getCenter();


                        int count = pointList.size();

                        drawJuheoverlayGraphics(new GeoPoint(pxc.getX(),pxc.getY()), count);
                    }
                }

            }
        }).start();

    }


    /**
     * Renders a count bubble from a layout into a picture symbol and adds it once the symbol has
     * loaded. Its size in dp is 30 + 0.1 × count, truncated, with counts of 60 or more counted as
     * 200: 10 gives 31, 59 gives 35, and 60 gives 50.
     */
    private void drawJuheoverlayGraphics(GeoPoint gp, int num) {

        final Point Lgeometry = (Point)  GeometryEngine.project(
                GenerateGeomtryUtils.getP(gp.x,
                        gp.y)
                , SpatialReference.create(4326));
        View view = View.inflate(getContext(), R.layout.apartment_location_callout, null);
        int measureWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // A view that is not attached must be measured with UNSPECIFIED and laid out at the
        // measured size before it can be drawn into a bitmap.
        view.measure(measureWidth, measureHeight);

        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        view.layout(0, 0, width, height);
        //找到布局中的控件
        TextView tv_location_callout_name = view.findViewById(R.id.tv_location_callout_name);

        tv_location_callout_name.setText(num + "");
        //按聚合个数设置图标的大小，超过60个按200计，基数为30

        int result;
        int tw = 0;
        if (num >= 60) {
            tw = 200;
        } else {
            tw = num;
        }
        result = (int) (30 + 0.1 * tw);

        // 获取textView的布局参数，通过父容器获取
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                tv_location_callout_name.getLayoutParams();
        //根据我们计算的宽高进行设置
        layoutParams.width = PixelUtils.dpToPxWidth(result);
        layoutParams.height = PixelUtils.dpToPxWidth(result);


        // 将我们设置好的宽高 返回到textview的布局中
        tv_location_callout_name.setLayoutParams(layoutParams);

        //把自己布局转为bitmap
        BitmapDrawable bitmapDrawable = mPresent.clipview(view);
        final PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);
        pictureMarkerSymbol.loadAsync();
        // The graphic is added only after the symbol loads, on the UI thread, because the
        // done-loading callback may run on another thread.
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        HashMap<String, Object> attrs = new HashMap<String, Object>();
                        final Graphic pointGraphic = new Graphic(Lgeometry, attrs, pictureMarkerSymbol);
                        getJuheOverlay().getGraphics().add(pointGraphic);
                    }
                });
            }
        });


    }


    /**
     * Works like displayJuheoverlay for the user mark list, with three differences: the points are
     * read on the calling thread, single points are drawn without conversion, and the result
     * overlay keeps its graphics while hidden.
     */
    public void displayUserJuheoverlay(int disThreshold) {
        getChengguoOverlay().setVisible(false);
        getChengguoImgOverlay().setVisible(false);

        getJuheOverlay().setVisible(true);
        juheGeoPoints = mPresent.displayUserMarkachieves(markresponse);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String s1 = new Gson().toJson(juheGeoPoints);
                KLog.e(TAG,"juheGeoPoints: " + s1);
                if(juheGeoPoints == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();
                    }
                });

                List<List<GeoPoint>> juheObjList =  mPresent.handleGeopoints(juheGeoPoints, disThreshold);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                if (juheObjList.size() <= 0) {
                    return;
                }
                for (int i = 0; i < juheObjList.size(); i++) {
                    List<GeoPoint> pointList = juheObjList.get(i);
                    if (pointList.size() <= 0) {
                        continue;
                    }
                    if (pointList.size() == 1) {//只有一个点

                        GeoPoint geoPoint1 = pointList.get(0);
                        int count = pointList.size();


                        drawJuheoverlayGraphics(geoPoint1, count);
                    } else {

                        List<Point> pointList2 = new ArrayList<>();
                        for (int i1 = 0; i1 < pointList.size(); i1++) {
                            GeoPoint geoPoint1 = pointList.get(i1);
                            Point p = GenerateGeomtryUtils.getP(geoPoint1.x, geoPoint1.y);
                            pointList2.add(p);
                        }

                        //显示聚类个数
                        Multipoint multipoint = new Multipoint(pointList2);
                        Geometry geometry = multipoint.getExtent();
                        Point pxc = geometry.getExtent().getCenter();


                        int count = pointList.size();

                        drawJuheoverlayGraphics(new GeoPoint(pxc.getX(),pxc.getY()), count);
                    }
                }

            }
        }).start();
    }

    /**
     * Same steps as displayUserJuheoverlay, also reading the points from markresponse.
     */
    public void displayProofJuheoverlay(int disThreshold) {
        getChengguoOverlay().setVisible(false);
        getChengguoImgOverlay().setVisible(false);

        getJuheOverlay().setVisible(true);
        juheGeoPoints = mPresent.displayUserMarkachieves(markresponse);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String s1 = new Gson().toJson(juheGeoPoints);
                KLog.e(TAG,"juheGeoPoints: " + s1);
                if(juheGeoPoints == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();
                    }
                });

                List<List<GeoPoint>> juheObjList =  mPresent.handleGeopoints(juheGeoPoints, disThreshold);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                if (juheObjList.size() <= 0) {
                    return;
                }
                for (int i = 0; i < juheObjList.size(); i++) {
                    List<GeoPoint> pointList = juheObjList.get(i);
                    if (pointList.size() <= 0) {
                        continue;
                    }
                    if (pointList.size() == 1) {//只有一个点

                        GeoPoint geoPoint1 = pointList.get(0);
                        int count = pointList.size();


                        drawJuheoverlayGraphics(geoPoint1, count);
                    } else {

                        List<Point> pointList2 = new ArrayList<>();
                        for (int i1 = 0; i1 < pointList.size(); i1++) {
                            GeoPoint geoPoint1 = pointList.get(i1);
                            Point p = GenerateGeomtryUtils.getP(geoPoint1.x, geoPoint1.y);
                            pointList2.add(p);
                        }


                        //显示聚类个数
                        Multipoint multipoint = new Multipoint(pointList2);
                        Geometry geometry = multipoint.getExtent();
                        Point pxc = geometry.getExtent().getCenter();


                        int count = pointList.size();

                        drawJuheoverlayGraphics(new GeoPoint(pxc.getX(),pxc.getY()), count);
                    }
                }

            }
        }).start();
    }

    /**
     * Creates an empty map in 3857 with a transparent background and the app's maximum scale, and
     * sets it on the MapView. When it has loaded, any load error is logged and location starts
     * automatically if it was started successfully before.
     */
    public void initialBaseMap() {
        String mapSR = " {\n" +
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

        SpatialReference.fromJson(mapSR);
        map = new ArcGISMap(SpatialReference.create(3857));

        // 地图背景色
        map.setBackgroundColor(0);

        // 最大比例
        map.setMaxScale(AppConfig.MAX_SCALE);

        map.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException loadError = map.getLoadError();
                if (loadError != null) {
                    LogUtil.e(TAG, loadError.getMessage());
                }

                // LOCATION_FIRST is written by toggleStartLocation after the first successful
                // start, so later launches begin locating as soon as the map loads.
                if (SPUtils.getInstance().getBoolean(AppConfig.Keys.LOCATION_FIRST)) {
                    toggleStartLocation();
                }

            }
        });


        mapView.setMap(map);
    }

    /**
     * 缩放到某个点
     *
     * @param point
     */
    public void zoom(Point point, double mapScale) {
        // Null points are ignored. Otherwise the view is centred asynchronously at the given scale
        // number, where a larger number shows more area.
        if (point != null) {
            mapView.setViewpointCenterAsync(point, mapScale);
        }
    }

    /**
     * Prepares juzheng marking: hides the camera and navigation buttons, shows the add and
     * photo-less buttons, and wires add to addPoint and delete to clearing the mark and returning
     * to the add state.
     */
    public void drawJuzheng() {
        btn_camera.setVisibility(View.GONE);
        btn_daohang.setVisibility(View.GONE);
        tl_celiang_add.setVisibility(View.VISIBLE);
        KLog.d("vivi","tl_celiang_add: 2");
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
                KLog.d("vivi","tl_celiang_add: 3");
                tl_mark_delete.setVisibility(View.GONE);
                tl_markImg_true.setVisibility(View.GONE);
                tl_markImg_false.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Same preparation as drawJuzheng for point marking, also hiding the second camera button.
     */
    public void drawPoint() {

        btn_camera.setVisibility(View.GONE);
        btn_dji_camera.setVisibility(View.GONE);
        btn_daohang.setVisibility(View.GONE);
        tl_celiang_add.setVisibility(View.VISIBLE);
        KLog.d("vivi","tl_celiang_add: 4");
        tl_markImg_true.setVisibility(View.GONE);
        tl_markImg_false.setVisibility(View.VISIBLE);
        mark_location.setVisibility(View.VISIBLE);
        tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //加点-操作按钮隐藏-标记、取消标记点亮
                addPoint();

            }
        });
        tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawOverlay.getGraphics().clear();
                tl_celiang_add.setVisibility(View.VISIBLE);
                KLog.d("vivi","tl_celiang_add: 5");
                tl_mark_delete.setVisibility(View.GONE);
                tl_markImg_true.setVisibility(View.GONE);
                tl_markImg_false.setVisibility(View.VISIBLE);

            }
        });
    }



    //画线部分
    public void addLinePoint() {

        // Adds the screen centre to pointCol and draws its mark. From the second point on it also
        // draws the whole line so far, so each call adds one more polyline graphic on top of the
        // earlier ones.
        lastpoint = mapView.getVisibleArea().getExtent().getCenter();
        pointCol.add(lastpoint);

        Graphic pt = new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());
        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic line = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(line);
        }
        drawOverlay.getGraphics().add(pt);


    }

    //在地图中心加点，点击拍照按钮后拍照
    public void addPoint() {
        // Places one mark at the screen centre, swaps the add button for delete and photo, and
        // arms the photo button. The pin is 24 by 30 and shifted up by 15, half its height.
        lastpoint = mapView.getVisibleArea().getExtent().getCenter();

        tl_mark_delete.setVisibility(View.VISIBLE);
        tl_celiang_add.setVisibility(View.GONE);
        tl_markImg_true.setVisibility(View.VISIBLE);
        tl_markImg_false.setVisibility(View.GONE);


        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.point_mark);
        PictureMarkerSymbol pictureMarkerSymbol1 = new PictureMarkerSymbol(bitmapDrawable);
        pictureMarkerSymbol1.setHeight(30);
        pictureMarkerSymbol1.setWidth(24);
        pictureMarkerSymbol1.setOffsetY((float) 15);


        Graphic graphic = new Graphic(lastpoint, pictureMarkerSymbol1);
        geometry = lastpoint;
        drawOverlay.getGraphics().add(graphic);

        // Pressing photo projects the point to 4326 and stores it. Juzheng marks first fetch the
        // address and then ask camera or gallery; other marks start the camera at once offline, or
        // after the address lookup online.
        tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Point pt = (Point) GeometryEngine.project(lastpoint, SpatialReference.create(4326));


                LWApplication.getInstance().setGeometry(pt);

                final Boolean offlineMap = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                final Boolean isNoSpotMode = LWApplication.getInstance().isInNoSpotMode();

                //画图类型是矩阵时，让用户选择拍照还是相册
                if (LWApplication.getInstance().getDrawType().equals("juzheng")) {
                    mPresent.getGcj20PointMessage(pt, new MyStringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            hideLoading();
                        }

                        @Override
                        public void onResponse(String content, int code) {
                            KLog.e(TAG, "onResponse: " + content);
                            hideLoading();

                            new YYDialog(MainMap2dFragment.this.getContext(), 1)
                                    .setTitleText("提示")
                                    .setContentText("请选择拍照还是选择相册？")
                                    .setConfirmText("拍照")
                                    .setConfirmClickListener((yyDialog) -> {

                                        mainActivity().takePhoto();
                                        // The address is read from regeocode.formatted_address in
                                        // the reply, if it has one, and stored as both name and
                                        // location.
                                        JSONObject regeocode = MyJsonUtils.parseObject(content).getJSONObject("regeocode");
                                        if (regeocode != null) {
                                            String district = regeocode.getString("formatted_address");
                                            LWApplication.getInstance().setName(district);
                                            LWApplication.getInstance().setLocation(district);
                                        }
                                        yyDialog.dismiss();

                                    }).setCanOutsideDismiss(false)
                                    .setCancelText("选择相册")
                                    .showCancelButton(true)
                                    .setCancelClickListener((yyDialog) -> {

                                        mainActivity().selectPhoto();
                                        JSONObject regeocode = MyJsonUtils.parseObject(content).getJSONObject("regeocode");
                                        if (regeocode != null) {
                                            String district = regeocode.getString("formatted_address");
                                            LWApplication.getInstance().setName(district);
                                            LWApplication.getInstance().setLocation(district);
                                        }
                                        yyDialog.dismiss();

                                    }).show();
                        }
                    });

                } else {
                    // Offline there is no address lookup; the photo flow starts immediately.
                    if (offlineMap) {
                        //离线情况下直接跳转
                        mainActivity().takePhoto();
                        return;
                    } else {

                        mPresent.getGcj20PointMessage(pt, new MyStringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                hideLoading();
                            }

                            @Override
                            public void onResponse(String content, int code) {
                                KLog.e(TAG, "onResponse: " + content);
                                hideLoading();
                                // Every branch below takes a photo and stores the same
                                // formatted_address, if the reply has one, as name and location.
                                Boolean isDiaohui = LWApplication.getInstance().isDiaohuizhong();
                                if (isDiaohui) {
                                    String mBaseMap = LWApplication.getInstance().getDrawType();
                                    if (LWApplication.getInstance().getSpot_attributes() == null || mBaseMap.equals("point")) {
                                        mainActivity().takePhoto();
                                        JSONObject regeocode = MyJsonUtils.parseObject(content).getJSONObject("regeocode");
                                        if (regeocode != null) {
                                            String district = regeocode.getString("formatted_address");
                                            LWApplication.getInstance().setName(district);
                                            LWApplication.getInstance().setLocation(district);
                                        }

                                    } else {

                                        mainActivity().takePhoto();
                                        JSONObject regeocode = MyJsonUtils.parseObject(content).getJSONObject("regeocode");
                                        if (regeocode != null) {
                                            String district = regeocode.getString("formatted_address");
                                            LWApplication.getInstance().setName(district);
                                            LWApplication.getInstance().setLocation(district);
                                        }


                                    }

                                } else {
                                    mainActivity().takePhoto();
                                    JSONObject regeocode = MyJsonUtils.parseObject(content).getJSONObject("regeocode");
                                    if (regeocode != null) {
                                        String district = regeocode.getString("formatted_address");
                                        LWApplication.getInstance().setName(district);
                                        LWApplication.getInstance().setLocation(district);
                                    }
                                }

                            }
                        });


                    }
                }

            }
        });
    }

    /**
     * Adds the screen centre to the polygon's points. With three or more points already held, a
     * point is added only when both its x and its y differ from the last point. It then draws the
     * mark and the outline so far.
     */
    public void addPolygonPoint() {
        lastpoint = mapView.getVisibleArea().getExtent().getCenter();//增加点
        //如果点位不同，则添加，否则不添加
        if (pointCol.size() > 2) {
            Point p = pointCol.get(pointCol.size() - 1);
            if (p.getX() != lastpoint.getX() && p.getY() != lastpoint.getY()) {
                pointCol.add(lastpoint);
            }
        } else {
            pointCol.add(lastpoint);
        }
        Graphic markGraphic = new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());
        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic graphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(graphic);
        }
        drawOverlay.getGraphics().add(markGraphic);
    }

    /**
     * Same point rule as addPolygonPoint, but marks go on the yunchaxun vertex overlay, and the
     * method returns without drawing when a marker already sits at exactly this position.
     */
    public void addYunchaxunPolygonPoint() {
        lastpoint = mapView.getVisibleArea().getExtent().getCenter();//增加点
        //如果点位不同，则添加，否则不添加
        if (pointCol.size() > 2) {
            Point p = pointCol.get(pointCol.size() - 1);
            if (p.getX() != lastpoint.getX() && p.getY() != lastpoint.getY()) {
                pointCol.add(lastpoint);
            }
        } else {
            pointCol.add(lastpoint);
        }
        Graphic markGraphic = new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());
        for (int i = 0; i < getYunchaxunDianOverlay().getGraphics().size(); i++) {
            Point geometry = (Point) getYunchaxunDianOverlay().getGraphics().get(i).getGeometry();
            if (lastpoint.getX() == geometry.getX() && lastpoint.getY() == geometry.getY()) {
                return;
            }
        }

        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic graphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(graphic);//线
        }
        getYunchaxunDianOverlay().getGraphics().add(markGraphic);//点
    }

    /**
     * Undo step: removes the last point from pointCol, pointCatchCol and the vertex overlay, then
     * redraws the marks and the caught shape. It then updates the end buttons and lets the
     * presenter refresh measurements for tool types 2 and 5.
     */
    public void drawBack() {
        drawOverlay.getGraphics().clear();
        drawcatchOverlay.getGraphics().clear();
        Graphic markGraphic, graphic;
        SimpleMarkerSymbol pointSymbol = AppStyleConfig.drawMarkSymbol();
        SimpleLineSymbol lineSymbol = AppStyleConfig.distinctSymbol();
        SimpleFillSymbol fillSymbol = AppStyleConfig.areaSymbol();
        // If either list is missing, the method returns after clearing both overlays, leaving them
        // empty.
        if (pointCol == null || pointCatchCol == null) return;
        int j = pointCol.size();
        if (!pointCol.isEmpty()) pointCol.remove(j - 1);
        int z = pointCatchCol.size();
        if (!pointCatchCol.isEmpty()) {
            pointCatchCol.remove(z - 1);
        }

        if (!getYunchaxunDianOverlay().getGraphics().isEmpty()) {
            getYunchaxunDianOverlay().getGraphics().remove(getYunchaxunDianOverlay().getGraphics().size() - 1);
        }
        if (!pointCol.isEmpty()) {
            for (int i = 0; i < pointCol.size(); i++) {
                markGraphic = new Graphic(pointCol.get(i), pointSymbol);
                drawOverlay.getGraphics().add(markGraphic);
            }
        }
        int size = pointCatchCol.size();
        // Fewer than two caught points hide the end button; exactly two draw a line; three or more
        // draw a filled polygon.
        if (size < 2) {
            tl_mark_end.setVisibility(View.GONE);
        } else if (size > 2) {
            Polygon polygon = new Polygon(pointCatchCol);
            graphic = new Graphic(polygon, fillSymbol);
            drawcatchOverlay.getGraphics().add(graphic);
        } else {
            Polyline polyline = new Polyline(pointCatchCol);
            graphic = new Graphic(polyline, lineSymbol);
            drawcatchOverlay.getGraphics().add(graphic);
        }
        if (mPresent.drawPolygonType != null) mPresent.onViewPointChange();
        Integer toolsType = map2dViewModel.getToolsTypeData().getValue();
        if (pointCol.isEmpty()) {
            mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
            tl_celiang_endTrue.setVisibility(View.GONE);
            // Tool types 5 and 6 never show the unfinished-end button.
            if (toolsType != null && toolsType.intValue() != 5 && toolsType.intValue() != 6) {
                tl_celiang_endFalse.setVisibility(View.VISIBLE);
            }
        } else {
            tl_celiang_endFalse.setVisibility(View.GONE);
        }


        if (toolsType != null) {
            if (toolsType.intValue() == 2) {//测距回退
                mPresent.onCeJuPointChanged();
            } else if (toolsType.intValue() == 5) {//表面积回退
                mPresent.onBiaoXianPointChanged();
            }
        }

    }

    public void setCeliang(String str) {
        // Relays to the activity, which owns the measurement label text.
        mainActivity().setCeliang(str);
    }

    public String getCeliang() {
        return mainActivity().getCeliang();
    }

    /**
     * Leaves any drawing mode. It removes the line and polygon viewpoint listeners, hides drawing
     * and yunchaxun controls, clears the drawing, vertex, image and cluster overlays, and resets
     * the point lists and draw type. Results are cleared outside a group; inside a group they are
     * switched back on when the mark toggle is selected.
     */
    public void endDraw() {
        //1.删除回调
        if (viewpointPolygonChangedListener != null) {
            mapView.removeViewpointChangedListener(viewpointPolygonChangedListener);
        }
        if (viewpointLineChangedListener != null) {
            mapView.removeViewpointChangedListener(viewpointLineChangedListener);
        }
        // Leaving a draw inside a group also leaves no-spot mode on the singleton.
        if (LWApplication.getInstance().getCurGoupInfo() != null) {
            LWApplication.getInstance().setInNoSpotMode(false);
        }
        //3.关画线、关画图
        rl_ctrl_btns.setVisibility(View.GONE);
        lv_yunchaxun_tiaozheng.setVisibility(View.GONE);

        markresponse = null;
        //4.关回退符、关测距面积符、关闭路径
        drawcatchOverlay.getGraphics().clear();
        drawOverlay.getGraphics().clear();
        // In diaohui mode the camera button stays visible.
        if (!isDiaoHui()) btn_camera.setVisibility(View.GONE);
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

        rl_yunchaxun_btns.setVisibility(View.GONE);
        btn2dYunchaxun2.setVisibility(View.GONE);
        onClickTool(false, isDiaoHui());


        getYunchaxunImageOverlay().getGraphics().clear();
        // Cancels a picture symbol that may still be loading, so it does not finish after its
        // overlay is cleared.
        if (imgSymbol != null) {
            imgSymbol.cancelLoad();
            imgSymbol = null;
        }
        getYunchaxunDianOverlay().getGraphics().clear();
        getYunchaxunDrawedDianOverlay().getGraphics().clear();
        getJuheOverlay().getGraphics().clear();

        if (LWApplication.getInstance().getCurGoupInfo() == null) {

            getChengguoImgOverlay().getGraphics().clear();
            getChengguoOverlay().getGraphics().clear();
        } else {
            if (mark_location.isSelected()) {
                displayMarkachieveable = true;
                btnBiaomian.setSelected(true);
            }
        }
        //最后清空点集合
        if (pointCatchCol != null) pointCatchCol.clear();
        if (pointCol != null) pointCol.clear();
        celiang.setText("");
        lastpoint = null;
        mPresent.drawPolygonType = null;
    }

    /**
     * For "add", accepts a path that contains .shp, .kml, .kmz or .zip and draws every selected
     * file layer; "change" redraws without that check; any other type clears the file overlay.
     */
    public void changeKmlLayer(String kmlPath, String type) throws Exception {
        if (type.equals("add")) {
            if (kmlPath.indexOf(".shp") < 0) {
                if (kmlPath.indexOf(".kml") < 0) {
                    if (kmlPath.indexOf(".kmz") < 0) {
                        if (kmlPath.indexOf(".zip") < 0) {
                            Toast.makeText(getContext(), "请加载kml、shp、kmz的文件", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
            fileLayers = LWApplication.getInstance().getFileGeometry();
            drawFileGeometry(fileLayers, true);
        } else if (type.equals("change")) {
            fileLayers = LWApplication.getInstance().getFileGeometry();
            drawFileGeometry(fileLayers, true);
        } else {
            getFileOverley().getGraphics().clear();
        }
    }

    /**
     * Draws the stored geometries of each selected file layer. Coordinates are string pairs in x,
     * y order, parsed and converted with wgs84togcj02; graphics are posted to the UI thread. An
     * unknown geometry type ends the whole method at that point.
     */
    private void drawFileGeometry(List<FileLayer> fileLayers, Boolean isMoving) {
        if (fileLayers == null) return;
        SimpleMarkerSymbol pointSymbol = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol lineSymbol = AppStyleConfig.autoGatherLineSymbol();
        // 创建一个FillSymbol样式，用于在MapView展示Polygon类型的Geometry
        SimpleFillSymbol fillSymbol = AppStyleConfig.autoGatherPolygonSymbol();
        //第一层循环  外部 图层（多个）
        for (int i = 0; i < fileLayers.size(); i++) {
            if (fileLayers.get(i).isSelect()) {//判断是否被选中显示
                //第二层循环 内部 geometry（多个）
                List<HashMap> geometries = fileLayers.get(i).getGeometries();
                for (int j = 0; j < geometries.size(); j++) {
                    HashMap geometryHashMap = geometries.get(j);
                    String type = (String) geometryHashMap.get("type");
                    //判断是否存在属性
                    HashMap attribute = null;
                    if (geometryHashMap.containsKey("attribute")) {
                        attribute = (HashMap) geometryHashMap.get("attribute");
                    }

                    //获取geometry的type，方便创建不同的geometry
                    if (type.equals("Point")) {
                        //第二层循环 coordinates 里面多个二维数组,属性只有一个
                        List<List<String>> coordinates = (List<List<String>>) geometryHashMap.get("coordinates");
                        // Every coordinate pair becomes its own point graphic, all sharing the
                        // geometry's one attribute map.
                        for (int k = 0; k < coordinates.size(); k++) {
                            //第三层循环 二维数组里的  第一维定经度  第二维定纬度
                            Double x = Double.parseDouble(coordinates.get(k).get(0));
                            Double y = Double.parseDouble(coordinates.get(k).get(1));
                            double[] gcj02points = CoordinateTransformUtil.wgs84togcj02(x, y);//转换为gcj02坐标系
                            Point point = GenerateGeomtryUtils.getP(gcj02points[0], gcj02points[1], SpatialReference.create(4326));
                            HashMap finalAttribute = attribute;
                            SimpleMarkerSymbol finalPointSymbol = pointSymbol;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Graphic pointGraphic = finalAttribute != null ? new Graphic(point, finalAttribute, finalPointSymbol) : new Graphic(point, finalPointSymbol);
                                    getFileOverley().getGraphics().add(pointGraphic);
                                }
                            });
                        }

                    } else if (type.equals("Polyline")) {
                        //第二层循环 coordinates 里面多个二维数组,属性只有一个
                        PointCollection polylineCol = new PointCollection(SpatialReference.create(4326));
                        List<List<String>> coordinates = (List<List<String>>) geometryHashMap.get("coordinates");
                        for (int k = 0; k < coordinates.size(); k++) {
                            //第三层循环 二维数组里的  第一维定经度  第二维定纬度
                            Double x = Double.parseDouble(coordinates.get(k).get(0));
                            Double y = Double.parseDouble(coordinates.get(k).get(1));
                            double[] gcj02points = CoordinateTransformUtil.wgs84togcj02(x, y);//转换为gcj02坐标系

                            polylineCol.add(GenerateGeomtryUtils.getP(gcj02points[0], gcj02points[1], SpatialReference.create(4326)));
                        }
                        Polyline polyline = new Polyline(polylineCol);
                        HashMap finalAttribute = attribute;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Graphic polylineGraphic = finalAttribute != null ? new Graphic(polyline, finalAttribute, lineSymbol) : new Graphic(polyline, lineSymbol);
                                getFileOverley().getGraphics().add(polylineGraphic);
                            }
                        });
                    } else if (type.equals("Polygon")) {
                        //第二层循环 coordinates 里面多个二维数组,属性只有一个
                        PointCollection cityBoundary = new PointCollection(SpatialReference.create(4326));
                        List<List<String>> coordinates = (List<List<String>>) geometryHashMap.get("coordinates");
                        for (int k = 0; k < coordinates.size(); k++) {
                            //第三层循环 二维数组里的  第一维定经度  第二维定纬度
                            Double x = Double.parseDouble(coordinates.get(k).get(0));
                            Double y = Double.parseDouble(coordinates.get(k).get(1));
                            double[] gcj02points = CoordinateTransformUtil.wgs84togcj02(x, y);//转换为gcj02坐标系

                            cityBoundary.add(GenerateGeomtryUtils.getP(gcj02points[0], gcj02points[1], SpatialReference.create(4326)));
                        }
                        Polygon polygon = new Polygon(cityBoundary);
                        HashMap finalAttribute = attribute;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Graphic polygonGraphic = finalAttribute != null ? new Graphic(polygon, finalAttribute, fillSymbol) : new Graphic(polygon, fillSymbol);
                                getFileOverley().getGraphics().add(polygonGraphic);
                            }
                        });
                    } else {
                        return;
                    }
                    // After the last geometry of a layer, the view fits the file overlay's extent
                    // when isMoving is true.
                    if (j == geometries.size() - 1 && isMoving) {//到了最后一个geometry时缩放到文件图层的范围
                        Envelope envelope1 = getFileOverley().getExtent();
                        mapView.setViewpointGeometryAsync(envelope1);
                    }
                }
            }


        }
    }

    //处理shp文件
    private void handleShpFile(String path) {
        // Reads a shapefile from a path with no projection and no DBF, so HandleShpReader takes
        // its 102100 branch for every coordinate.
        File shpFile = new File(path);
        try {
            FileInputStream shpFileInputStream = new FileInputStream(shpFile);

            ShpReader shpReader = new ShpReader(new DataInputStream(
                    new BufferedInputStream(shpFileInputStream)));
            DataInputStream sin = new DataInputStream(new BufferedInputStream(
                    shpFileInputStream));
            HandleShpReader(shpReader, null, null, sin);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Detects the zip's name charset, scans the entries by suffix for the .shp, .prj and .dbf
     * parts, builds a spatial reference from the .prj text, and hands the readers to
     * HandleShpReader. Without a .shp or a .prj it only shows a toast.
     */
    public void parseZip(String localPathName) throws Exception {
        File file = new File(localPathName);
        ZipFile zipFile = null;
        ZipInputStream zipInputStream = null;

        try {
            // The detected charset is also stored for DBF field text read later.
            fileEncode = EncodeUtil.getEncode(localPathName, true);
            zipFile = new ZipFile(new File(localPathName), Charset.forName(fileEncode));
            zipInputStream = new ZipInputStream(
                    new FileInputStream(file));
            Enumeration<ZipEntry> zipEnumeration = (Enumeration<ZipEntry>) zipFile.entries();
            SpatialReference sp = null;
            DataInputStream sin = null;
            ShpReader shpReader = null;
            DBFReader dbfReader = null;
            InputStream is = null;
            while (zipEnumeration.hasMoreElements()){
                ZipEntry entry = zipEnumeration.nextElement();

                String fileName = entry.getName();
                if (fileName.endsWith("shp")){
                    is = zipFile.getInputStream(entry);
                    shpReader= new ShpReader(new DataInputStream(new BufferedInputStream(is)));
                }
                if (fileName.endsWith("prj")){
                    is = zipFile.getInputStream(entry);
                    // available() is used as the entry length and the text is read in one call.
                    byte [] bytes = new byte[is.available()];
                    is.read(bytes);
                    String prj = new String(bytes);
                    sp = SpatialReference
                            .create(prj);
                }

                if (fileName.endsWith("dbf")){
                    is = zipFile.getInputStream(entry);
                    sin = new DataInputStream(new BufferedInputStream(is));
                    dbfReader = new DBFReader(sin);
                }

            }
            // A missing DBF is allowed; features then get empty attribute maps.
            if (shpReader == null || sp==null){
                Toast.makeText(getContext(), "请加载shp和prj文件的zip", Toast.LENGTH_SHORT).show();
                return;
            }
            HandleShpReader(shpReader,dbfReader,sp,sin);

            zipInputStream.close();
            is.close();

        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The zip file and stream are closed whichever path was taken.
            try {
                if (zipInputStream != null) zipInputStream.close();
                if (zipFile != null) zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Turns each shapefile record into a graphic in 4326 converted with wgs84togcj02, reading one
     * DBF row per record when a DBF reader is given, and adds all graphics in one step at the end.
     * Shape type 1 gives points, 3 polylines and 5 polygons; other types add no graphic.
     */
    public void HandleShpReader(ShpReader sr, DBFReader dbfReader, SpatialReference sp, DataInputStream dataInputStream) throws IOException {


        SimpleMarkerSymbol simpleMarkerSymbol = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol simpleLineSymbol = AppStyleConfig.autoGatherLineSymbol();
        SimpleFillSymbol simpleFillSymbol = AppStyleConfig.autoGatherPolygonSymbol();

        int shapeType = sr.getHeader().shapeType;
        List<Graphic> graphics = new ArrayList<>();
        List<DBFField> fieldList = null;
        if (dbfReader != null)
            fieldList = dbfReader.getFields();

        while (sr.hasMore()) {//遍历shapefile文件中的每一个要素
            // Null DBF values are stored as empty strings, so every field appears on every
            // feature.
            HashMap<String, Object> attributes = new HashMap<>();
            if (dbfReader != null) {
                for (int i = 0; i < fieldList.size(); i++) {
                    DBFField field = fieldList.get(i);
                    // The charset detected for the zip is applied to each field before its value
                    // is read.
                    field.setCharsetName(fileEncode);
                    String name = field.fieldName;

                    try {
                        Object val = field.readValue(dataInputStream);//读取属性值
                        String value = "";
                        if (val != null) {
                            value = val.toString();
                            attributes.put(name, value);
                        } else {
                            attributes.put(name, value);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // 1: point, 3: polyline, 5: polygon
            if (shapeType == 1) {
                com.esri.core.geometry.Point pt = new com.esri.core.geometry.Point();
                sr.queryPoint(pt);
                Double x = pt.getX();
                Double y = pt.getY();
                Point p = null;
                // x below 180 with a projection is taken in that projection and projected to 4326
                // unless already 4326; x above 180 is projected from the file's projection; with
                // no projection the value is read as 102100 and projected. For example x 12600000
                // without a .prj is read as 102100 metres.
                if (x < 180 && sp != null) {
                    p = GenerateGeomtryUtils.getP(x, y, sp);
                    if (!SpatialReference.create(4326).equals(sp)) {
                        Geometry g = GeometryEngine.project(p, SpatialReference.create(4326));
                        double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(((com.esri.arcgisruntime.geometry.Point) g).getX(), ((com.esri.arcgisruntime.geometry.Point) g).getY());
                        p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                    } else {
                        double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(p.getX(), p.getY());
                        p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                    }
                } else if (x > 180 && sp != null) {
                    Geometry g = GeometryEngine.project(GenerateGeomtryUtils.getP(x, y, sp), SpatialReference.create(4326));
                    double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(((com.esri.arcgisruntime.geometry.Point) g).getX(), ((com.esri.arcgisruntime.geometry.Point) g).getY());
                    p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                } else {
                    Geometry g = GeometryEngine.project(GenerateGeomtryUtils.getP(x, y, SpatialReference.create(102100)), SpatialReference.create(4326));
                    double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(((com.esri.arcgisruntime.geometry.Point) g).getX(), ((com.esri.arcgisruntime.geometry.Point) g).getY());
                    p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                }

                Graphic graphic = new Graphic(p, attributes, simpleMarkerSymbol);
                graphics.add(graphic);
            } else if (shapeType == 5 || shapeType == 3) {
                // Lines and polygons are both read with queryPolygon; the points of all parts are
                // collected into one list.
                com.esri.core.geometry.Polygon polygon = new com.esri.core.geometry.Polygon();
                sr.queryPolygon(polygon);
                final Point2D[] points2D = polygon.getCoordinates2D();
                PointCollection points = new PointCollection(SpatialReference.create(4326));
                for (int i = 0; i < points2D.length; i++) {
                    Point2D point2D = points2D[i];
                    Double cx = point2D.x;
                    Double cy = point2D.y;
                    Point p = null;
                    if (cx < 180 && sp != null) {
                        if (sp != null) {
                            p = GenerateGeomtryUtils.getP(cx, cy, sp);
                            if (!SpatialReference.create(4326).equals(sp)) {
                                Geometry g = GeometryEngine.project(p, SpatialReference.create(4326));
                                double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(((com.esri.arcgisruntime.geometry.Point) g).getX(), ((com.esri.arcgisruntime.geometry.Point) g).getY());
                                p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                            } else {
                                double[] doubles1 = CoordinateTransformUtil.wgs84togcj02((p).getX(), (p).getY());
                                p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                            }
                            points.add(p);
                        } else {
                            double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(cx, cy);
                            p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                            points.add(p);
                        }
                    } else if (cx > 180 && sp != null) {
                        Geometry geometry = GeometryEngine.project(GenerateGeomtryUtils.getP(cx, cy, sp), SpatialReference.create(4326));
                        double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(((com.esri.arcgisruntime.geometry.Point) geometry).getX(), ((com.esri.arcgisruntime.geometry.Point) geometry).getY());
                        points.add(GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326)));
                    } else {
                        Geometry g = GeometryEngine.project(GenerateGeomtryUtils.getP(cx, cy, SpatialReference.create(102100)), SpatialReference.create(4326));
                        double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(((com.esri.arcgisruntime.geometry.Point) g).getX(), ((com.esri.arcgisruntime.geometry.Point) g).getY());
                        points.add(GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326)));
                    }
                }
                if (shapeType == 3) {
                    com.esri.arcgisruntime.geometry.Polyline line = new com.esri.arcgisruntime.geometry.Polyline(points);
                    Graphic graphic = new Graphic(line, attributes, simpleLineSymbol);
                    graphics.add(graphic);
                } else {
                    com.esri.arcgisruntime.geometry.Polygon line = new com.esri.arcgisruntime.geometry.Polygon(points);
                    Graphic graphic = new Graphic(line, attributes, simpleFillSymbol);
                    graphics.add(graphic);
                }
            }
        }
        handleShpGraphic(graphics);
    }


    /**
     * Adds all graphics in one call on the UI thread and then jumps, without animation, to the
     * file overlay's extent.
     */
    public void handleShpGraphic(List<Graphic> graphics) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFileOverley().getGraphics().addAll(graphics);
                Envelope extent = getFileOverley().getExtent();
                Viewpoint viewpoint = new Viewpoint(extent);
                mapView.setViewpoint(viewpoint);
            }
        });
    }

    @Subscribe(sticky = false)
    public void handleDaoLuChangeEvent(AnoChangeEvent event) {
        this.base_ano.setVisible(event.isShowAno());
        setDaoLuLayer();
    }

    @Subscribe(sticky = false)
    public void handleRtkLocation(Location event) {
        LWApplication.getInstance().setRtkLocation(event);
        if (LWApplication.getInstance().getBtn_cors()) {
            KLog.e("高精度定位点: " + event.getLatitude() + "; " + event.getLongitude());
            updateLocation(event);
        }
    }

    /**
     * Button state follows the layer's actual visibility.
     */
    private void setDaoLuLayer() {
        btnDaolulayer.setSelected(base_ano.isVisible());
    }



    /**
     * Copies plain text and shows a toast 400 px below the top; a null context does nothing.
     */
    public static void copyToClipboard(final Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        cmb.setPrimaryClip(clipData);
        Toast toast=Toast.makeText(context, "经纬度复制成功！", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.show();
    }

    /**
     * One handler for many buttons bound by ButterKnife; each case is independent of the others.
     */
    @OnClick({R.id.btn_zhanlidian,R.id.btn_daolulayer, R.id.btn_dgx, R.id.btn_start_yunchaxun, R.id.btn_xy_xy, R.id.iv_spot_back, R.id.mark_location, R.id.iv_mark_color, R.id.btn_camera, R.id.btn_daohang, R.id.ib_mark_opacity, R.id.btn_radar,
            R.id.btn_location, R.id.btn_streetView,R.id.btn_2d_yunchaxun2,R.id.tv_LatitudeAndLatitude,R.id.ll_znz,R.id.btn_dji_camera
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_2d_yunchaxun2:
                startYunchaxun2();
                break;
            // The button state and the layer visibility are each flipped from their own current
            // value.
            case R.id.btn_radar:
                KLog.e("zm " + "weatherRadar:" + !weatherRadar.isVisible());
                btn_radar.setSelected(!btn_radar.isSelected());
                weatherRadar.setVisible(!weatherRadar.isVisible());
                break;
            // The annotation choice is stored in three places: the layer, mPresent.showIcon, which
            // the viewpoint listener reads, and the application singleton.
            case R.id.btn_daolulayer:
                base_ano.setVisible(!base_ano.isVisible());
                mPresent.showIcon = base_ano.isVisible();
                LWApplication.getInstance().setShowAnoLayer(base_ano.isVisible());
                setDaoLuLayer();
                break;
            case R.id.btn_dgx:
                btnDgx.setSelected(!btnDgx.isSelected());
                countourLine.setVisible(!countourLine.isVisible());
                break;

            // Starts location, then one second later draws a circle with radius argument 170
            // around the position projected to 3857, if a position exists by then.
            case R.id.btn_zhanlidian:
                showLoading();
                isMoving = true;
                toggleStartLocation();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (curPosition != null) {
                                    Point geometry = (Point) GeometryEngine.project(curPosition, SpatialReference.create(3857));
                                    mPresent.getCircle(geometry,170);
                                }
                            }
                        });
                    }
                };
                // 表示此计时器将会在延迟1秒后开始执行 run() 方法
                new Timer().schedule(timerTask, 1000);
                break;
            case R.id.btn_location:
                isMoving = true;
                toggleStartLocation();
                break;
            case R.id.btn_camera:
                takePicture();
                break;
            // Needs camera permission and login. It stores the map centre as the geometry, then
            // offline opens the flight-control hand-off at once; online it does so only after the
            // address lookup and only in group mode with a spot selected and an empty draw type,
            // or in no-spot mode.
            case R.id.btn_dji_camera:
                if (!canOpenCamera) {
                    return;
                }
                JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner(){

                    @Override
                    public void onSuccess() {
                        Point centerPoint = mPresent.getCenterPoint();
                        if (centerPoint == null) {
                            showErrorInfo("系统异常,请退出后重试");
                            return;
                        }
                        LWApplication.getInstance().setGeometry(centerPoint);

                        Boolean isUseKT = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                        boolean isNoSpotMode = LWApplication.getInstance().isInNoSpotMode();
                        LWApplication.getInstance().getDrawType();
                        if (isUseKT){
                            openDjiActivity();
                        }else {
                            mPresent.getGcj20PointMessage(centerPoint, new MyStringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    e.printStackTrace();
                                    hideLoading();
                                    showErrorInfo("获取位置信息失败,请重试");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    KLog.e(TAG, "onResponse: " + response);
                                    hideLoading();
                                    try {
                                        // A missing regeocode or address throws and ends with the
                                        // same message as a network error.
                                        String address = MyJsonUtils.parseObject(response).getJSONObject("regeocode").getString("formatted_address");
                                        if (StringUtil.isEmpty(response) || StringUtil.isEmpty(address)) {
                                            throw new IllegalArgumentException();
                                        } else {
                                            if (LWApplication.getInstance().isDiaohuizhong()) {
                                                String drawType = LWApplication.getInstance().getDrawType();
                                                if (LWApplication.getInstance().getSpot_attributes() != null && drawType.equals("")) {
                                                    openDjiActivity();
                                                    LWApplication.getInstance().setName(address);
                                                    LWApplication.getInstance().setLocation(address);
                                                } else {
                                                    if (inNoSpotMode) {
                                                        openDjiActivity();
                                                        LWApplication.getInstance().setName(address);
                                                        LWApplication.getInstance().setLocation(address);
                                                    }
                                                }
                                            }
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

                    }
                }).judgeAndGotoLogin(getContext());


                break;
            case R.id.btn_start_yunchaxun:
                showLoading();
                startYunchaxun();
                break;
            case R.id.btn_xy_xy:
                // Opens coordinate input with request code 9090.
                NavigationUtil.pushWithResult(getActivity(), InputPointActivity.class, new Bundle(), 9090);
                break;
            case R.id.iv_spot_back:
                // The spot list opens only when a current layer is known, with request code 1020.
                LinkedTreeMap curLayerInfo = LWApplication.getInstance().getCurLayerInfo();
                if (curLayerInfo != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",curLayerInfo);
                    NavigationUtil.pushWithResult(getActivity(), PlotSpotActivity.class, bundle, 1020);
                }
                break;
            case R.id.mark_location:
                // Flips the mark toggle, then reruns the mark display that matches the draw type.
                if (mark_location.isSelected()) {
                    mark_location.setSelected(false);
                } else {
                    mark_location.setSelected(true);
                }
                if (LWApplication.getInstance().getDrawType().equals("juzheng")) {
                    mPresent.showJuzhengMark(true);
                } else {
                    mPresent.showMark();
                }

                break;
            case R.id.ib_mark_opacity:
                if (opacitySeekbar.getVisibility() == View.VISIBLE) {
                    opacitySeekbar.setVisibility(View.GONE);
                } else {
                    opacitySeekbar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_mark_color:
                if (cpMaplayer.getVisibility() == View.VISIBLE) {
                    cpMaplayer.setVisibility(View.GONE);
                } else {
                    cpMaplayer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_daohang:
                mPresent.getCenterPointandOpenDaohangpop();
                break;
            case R.id.btn_streetView:
                isShowStreetView = !isShowStreetView;
                btnStreetView.setSelected(isShowStreetView);
                break;

            case R.id.tv_LatitudeAndLatitude:
                // Copies the coordinate label's current text.
                String message = tvLatitudeAndLatitude.getText().toString();
                copyToClipboard(getContext(), message);
                break;
            case R.id.ll_znz:
                resetZnz();
                break;
        }
    }

    /**
     * When the camera is allowed, checks location permission on the UI thread, requests a fix,
     * starts the camera flow and makes the button unclickable until that flow answers. Otherwise,
     * with an empty draw type, shows a hint about double-tap or long-press.
     */
    public void takePicture() {
        if (canOpenCamera) {
            if (isActivityDestroy(getActivity())) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String[] permissions = permissionsO;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        permissions = permissionsQ;
                    }
                    if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
                        isLocationEnabled(getContext());
                        requestLocation();
                        btnCameraClick();
                        btn_camera.setClickable(false);
                    } else {
                        EasyPermissions.requestPermissions(
                                new PermissionRequest.Builder(getActivity(), 0, permissions)
                                        .setRationale(R.string.request_location)
                                        .setPositiveButtonText("确认")
                                        .setNegativeButtonText("取消")
                                        .setTheme(R.style.BDAlertDialog)
                                        .build());
                        KLog.e("request location");
                    }
                }
            });
        } else {
            if (LWApplication.getInstance().getDrawType().equals("")) {
                Toast toast=Toast.makeText(getContext(), "双击或者长按可进行无图斑标绘", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                toast.show();
            }
        }
    }

    /**
     * Opens the query web screen with the visible extent as JSON under "EXRTA" and its centre
     * projected to 4326 under "CENTER".
     */
    public void startYunchaxun2() {
        btn2dYunchaxun2.setVisibility(View.VISIBLE);
        Envelope extent = mapView.getVisibleArea().getExtent();
        String extent2 = extent.toJson();
        String center2 = ((Point) GeometryEngine.project(extent.getCenter(), SpatialReference.create(4326))).toJson();
        Intent intent = new Intent(getActivity(), YunChaXunNewWebActivity.class);
        intent.putExtra("EXRTA", extent2);
        intent.putExtra("CENTER", center2);
        startActivity(intent);
    }

    private void getYunChaXunTimeLine() {
        // Builds the picker once, with cyclic lists, placed inside fl2dOptionView and with custom
        // cancel and confirm buttons; both a confirmed choice and every scroll change start a
        // query. It then requests data for the visible centre.
        if (null == optionsPickerBuilder) {
            optionsPickerBuilder = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
                onTimerOptionsSelected(options1);
            }).setOptionsSelectChangeListener((options1, options2, options3) -> {
                onTimerOptionsSelected(options1);
            })
                    .setCyclic(true, true, true)
                    .setDecorView(fl2dOptionView)
                    .setLayoutRes(R.layout.picker_option,

                            v -> {
                                MaterialButton btnCancel = v.findViewById(R.id.btn_picker_cancel);
                                MaterialButton btnSubmit = v.findViewById(R.id.btn_picker_confirm);
                                btnCancel.setOnClickListener(v1 -> {
                                    if (null != selectDatePickerGQView) {
                                        selectDatePickerGQView.dismiss();
                                    }
                                });
                                btnSubmit.setOnClickListener(v1 -> {
                                    if (null != selectDatePickerGQView) {
                                        selectDatePickerGQView.returnData();
                                        selectDatePickerGQView.dismiss();
                                    }
                                });

                            });
            if (null == selectDatePickerGQView) {
                selectDatePickerGQView = optionsPickerBuilder.build();
            }
        }
        showLoading();
        map2dViewModel.getUvaData(mapView.getVisibleArea().getExtent().getCenter());
    }


    /**
     * Starts a query for the visible area with the chosen index behind a loading dialog that
     * cannot be cancelled.
     */
    private void onTimerOptionsSelected(int options) {
        getmKProgressHUD().setCancellable(false);
        showLoading();
        map2dViewModel.startYunChaXun(mapView.getVisibleArea(), options);
    }


    /**
     * Builds a query request from the drawn polygons: looks up the address of the combined
     * extent's centre, then sends district plus township, a bounding box and each polygon's first
     * ring converted with changeSpGcj02toWgs84. Success and failure both clear the polygon list
     * and hide the adjust panel.
     */
    public void startYunchaxun() {
        showLoading();
        // At least one drawn polygon is required.
        if (mPresent.polygonList.size() == 0) {
            showInfo("请至少绘制一个面");
            return;
        }
        /*获取到画的点 将点加入到点集合里去*/
        PointCollection p = new PointCollection(mapView.getSpatialReference());
        for (int i = 0; i < mPresent.polygonList.size(); i++) {
            ImmutablePart immutablePart = mPresent.polygonList.get(i).getParts().get(0);
            for (int k = 0; k < immutablePart.size(); k++) {
                p.add(immutablePart.getPoint(k));
            }
        }

        /*用所有面的点构造一个面，取其范围中心*/
        Polygon arcgisPolgon = new Polygon(p);
        Point pointCenter = (Point) GeometryEngine.project(arcgisPolgon.getExtent().getCenter(), SpatialReference.create(4326));
        pointCenter.toJson();
        mPresent.getGcj20PointMessage(pointCenter, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                e.printStackTrace();
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject response2 = MyJsonUtils.parseObject(response);

                JSONObject regeocode = response2.getJSONObject("regeocode");
                // A reply without regeocode (a service error) starts no query, as a failed lookup.
                if (regeocode == null) {
                    hideLoading();
                    return;
                }
                JSONObject pois = regeocode.getJSONObject("addressComponent");
                String district = pois.getString("district");
                Object township = pois.get("township");
                String location = district + township;
                PostYcxReq ycxRequest = new PostYcxReq();
                ycxRequest.setLocation(location);
                ycxRequest.setZoom(16);
                ycxRequest.setUserId(LWApplication.getInstance().getUser_2().getId());
                List<Double> boundaryList = new ArrayList<>();
                Envelope extent = arcgisPolgon.getExtent();
                // The extent is re-tagged as 3857 without projecting, so the polygon coordinates
                // are taken as already in 3857.
                Envelope envelope3857 = new Envelope(extent.getXMin(), extent.getYMin(), extent.getXMax(), extent.getYMax(), SpatialReference.create(3857));
                // Despite its name, pointRightBottom is the upper-right corner, so the boundary is
                // sent as minX, minY, maxX, maxY after conversion.
                Point pointLeftBottom = new Point(envelope3857.getXMin(), envelope3857.getYMin(), SpatialReference.create(3857));
                Point pointRightBottom = new Point(envelope3857.getXMax(), envelope3857.getYMax(), SpatialReference.create(3857));
                Point pointLeftBottom4326 = (Point) GeometryEngine.project(pointLeftBottom, SpatialReference.create(4326));
                Point point4326LeftBottom = changeSpGcj02toWgs84(pointLeftBottom4326);
                Point pointRightBottom4326 = (Point) GeometryEngine.project(pointRightBottom, SpatialReference.create(4326));
                Point point4326RightBottom = changeSpGcj02toWgs84(pointRightBottom4326);

                boundaryList.add(point4326LeftBottom.getX());
                boundaryList.add(point4326LeftBottom.getY());
                boundaryList.add(point4326RightBottom.getX());
                boundaryList.add(point4326RightBottom.getY());
                ycxRequest.setBoundary(boundaryList);

                PostYcxReq.GeomDTO geom = ycxRequest.getGeom();
                PostYcxReq.GeomDTO.FeaturesDTO featuresDTO = new PostYcxReq.GeomDTO.FeaturesDTO();
                geom.getFeatures().add(featuresDTO);
                PostYcxReq.GeomDTO.FeaturesDTO.GeometryDTO geometryDTO = new PostYcxReq.GeomDTO.FeaturesDTO.GeometryDTO();
                List coordinates = new ArrayList<>();

                for (int k = 0; k < mPresent.polygonList.size(); k++) {
                    Polygon polygonTemp = mPresent.polygonList.get(k);
                    List<List<Double>> coordinatesPart = new ArrayList<>();
                    for (int l = 0; l < polygonTemp.getParts().get(0).size(); l++) {
                        // Each vertex is projected to 3857, then to 4326, converted and stored as
                        // an [x, y] list.
                        Point point3857 = (Point) GeometryEngine.project(polygonTemp.getParts().get(0).getPoint(l), SpatialReference.create(3857));
                        Point point4326 = (Point) GeometryEngine.project(point3857, SpatialReference.create(4326));
                        Point pointgcj20 = changeSpGcj02toWgs84(point4326);
                        List<Double> coordinates2List = new ArrayList<>();
                        coordinates2List.add(pointgcj20.getX());
                        coordinates2List.add(pointgcj20.getY());
                        coordinatesPart.add(coordinates2List);
                    }
                    // 首点再加一次，使环闭合
                    Point point3857 = (Point) GeometryEngine.project(polygonTemp.getParts().get(0).getPoint(0), SpatialReference.create(3857));
                    Point point4326 = (Point) GeometryEngine.project(point3857, SpatialReference.create(4326));
                    Point pointgcj20 = changeSpGcj02toWgs84(point4326);
                    List<Double> coordinates2List = new ArrayList<>();
                    coordinates2List.add(pointgcj20.getX());
                    coordinates2List.add(pointgcj20.getY());
                    coordinatesPart.add(coordinates2List);

                    // Each polygon is wrapped as a list holding one ring, so coordinates has one
                    // polygon-style array per drawn polygon.
                    List<List<List<Double>>> coordinatesPart2 = new ArrayList<>();
                    coordinatesPart2.add(coordinatesPart);
                    coordinates.add(coordinatesPart2);
                }
                geometryDTO.setCoordinates(coordinates);
                featuresDTO.setGeometry(geometryDTO);
                ycxRequest.setGeom(geom);
                KLog.e("vivi", "ycx=" + MyJsonUtils.toJSONString(ycxRequest));
                OkGo.<String>post(AppConfig.Api.start_statistics)
                        .upJson(MyJsonUtils.toJSONString(ycxRequest))
                        .tag(this)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                hideLoading();
                                showInfo("云查询请求发送成功");
                                mainActivity().drawBack();
                                lv_yunchaxun_tiaozheng.setVisibility(View.GONE);
                                NavigationUtil.push(getContext(), YunCXResultListActivity.class);
                                mPresent.polygonList.clear();
                                lv_yunchaxun_tiaozheng.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                KLog.e(response.body());
                                hideLoading();
                                Toasty.info(getActivity(), "当前区域无法查询到结果，请重新选择区域", Toast.LENGTH_LONG, true).show();
                                mainActivity().drawBack();
                                lv_yunchaxun_tiaozheng.setVisibility(View.GONE);
                                mPresent.polygonList.clear();
                                lv_yunchaxun_tiaozheng.setVisibility(View.GONE);
                            }

                        });
            }
        });

    }

    public Polygon changeSpGcj02toWgs84(Polygon polygon) {
        // Converts the first part only, tagging the result 4326; any other parts are not carried
        // over.
        ImmutablePart immutablePart = polygon.getParts().get(0);
        PointCollection p = new PointCollection(SpatialReference.create(4326));
        for (int i = 0; i < immutablePart.size(); i++) {
            Point point = immutablePart.getPoint(i);
            double[] doubles = CoordinateTransformUtil.gcj02towgs84(point.getX(), point.getY());
            Point point4326 = new Point(doubles[0], doubles[1], SpatialReference.create(4326));
            p.add(point4326);
        }
        return new Polygon(p);
    }

    public Point changeSpGcj02toWgs84(Point point) {
        // Converts with gcj02towgs84 and returns a new point tagged 4326, whatever the input's
        // spatial reference.
        double[] doubles = CoordinateTransformUtil.gcj02towgs84(point.getX(), point.getY());
        Point point4326 = new Point(doubles[0], doubles[1], SpatialReference.create(4326));
        return point4326;
    }

    /**
     * 打开无人机飞控app，未安装时提示下载
     */
    private void openDjiActivity() {
        // When the flight-control app is installed, a confirmation launches its main activity for
        // result code 1057 with the operator location, geometry, group spot, azimuth and any
        // selected graphic as JSON strings. Otherwise it offers to download and install the app.
        KLog.e("点击无人接拍照按钮，判断是否下载无人机飞控app");
        if (AMapUtil.isInstallApp(getContext(),
                "com.htzy.fly_ctrl")) {
            YYDialog yyDialog = new YYDialog(getActivity(), 1)
                    .setTitleText("提示")
                    .setContentText("请确认是否打开无人机界面？")
                    .setConfirmText("确认")
                    .setConfirmClickListener(yyDialog1 -> {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cn = new ComponentName(
                                "com.htzy.fly_ctrl",
                                "com.htzy.fly_ctrl.MainActivity");
                        intent.setComponent(cn);
                        Bundle bundle = new Bundle();
                        bundle.putString("from_activity", "com.torlanor.yunyao.pages.main.Main2Activity");
                        KLog.e("from_activity", "com.torlanor.yunyao.pages.main.Main2Activity");
                        bundle.putString("operator_location", LWApplication.getInstance().getOperator_location().toJson());
                        KLog.e("operator_location", LWApplication.getInstance().getOperator_location().toJson());
                        bundle.putString("geometry", LWApplication.getInstance().getGeometry().toJson());
                        KLog.e("geometry", LWApplication.getInstance().getGeometry().toJson());
                        bundle.putString("curGroupSpotBean", MyJsonUtils.toJSONString(LWApplication.getInstance().getCurGroupSpotBean()));
                        KLog.e("curGroupSpotBean", MyJsonUtils.toJSONString(LWApplication.getInstance().getCurGroupSpotBean()));
                        bundle.putFloat("currentAzimuth", LWApplication.getInstance().getCurrentAzimuth());
                        KLog.e("currentAzimuth", LWApplication.getInstance().getCurrentAzimuth());
                        Graphic selectedGraphic = LWApplication.getInstance().getSelectedGraphic();
                        if (null != selectedGraphic) {
                            Map<String, Object> attr = selectedGraphic.getAttributes();
                            Symbol sym = selectedGraphic.getSymbol();
                            bundle.putString("selectedGraphic_attributes", MyJsonUtils.toJSONString(attr));
                            KLog.e("selectedGraphic_attributes", MyJsonUtils.toJSONString(attr));
                            bundle.putString("selectedGraphic_geometry", selectedGraphic.getGeometry().toJson());
                            KLog.e("selectedGraphic_geometry", selectedGraphic.getGeometry().toJson());
                            bundle.putString("selectedGraphic_symbol", sym.toJson());
                            KLog.e("selectedGraphic_symbol", sym.toJson());
                        }
                        intent.putExtras(bundle);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        mainActivity().startActivityForResult(intent, 1057);
                        btn_dji_camera.setClickable(true);
                        yyDialog1.dismiss();
                    })
                    .setCanOutsideDismiss(false)
                    .setCancelText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(yyDialog1 -> {
                        btn_dji_camera.setClickable(true);
                        yyDialog1.dismiss();
                    });
            yyDialog.show();
        } else {
            showInfo("未检测到无人机飞控app");
            YYDialog yyDialog = new YYDialog(getActivity(), 1)
                    .setTitleText("提示")
                    .setContentText("未检测到无人机飞控app,是否下载？")
                    .setConfirmText("确认")
                    .setConfirmClickListener(yyDialog1 -> {
                        // Downloading needs storage permission; without it the dialog stays open
                        // and permission is requested.
                        if (EasyPermissions.hasPermissions(getActivity(), permissionsD)) {
                            //写入权限
                            kProgressHUD = KProgressHUD.create(getContext())
                                    .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                                    .setLabel("下载中。。。")
                                    .setMaxProgress(100);
                            kProgressHUD.show();
                            HttpHeaders headers = new HttpHeaders();
                            headers.put("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", ""));
                            GetRequest<File> request = OkGo.get("https://files.example/apk-release/native_feikong_1.0.apk");
                            request.headers(headers);
                            String folder = OkDownload.getInstance().getFolder();
                            String fileName = "native_feikong_1.0.apk";
                            try {
                                // An existing copy of the file is deleted so the download starts
                                // fresh.
                                File file = new File(folder + fileName);
                                if (file.exists()) {
                                    file.delete();

                                }
                            } catch (Exception e) {
                            }
                            OkDownload.request("https://files.example/apk-release/native_feikong_1.0.apk", request)
                                    .save()
                                    .fileName(fileName)
                                    .register(new DownloadListener("https://files.example/apk-release/native_feikong_1.0.apk") {
                                        @Override
                                        public void onStart(Progress progress) {
                                        }

                                        @Override
                                        public void onProgress(Progress progress) {
                                            // Percent from bytes: 512 of 2048 gives 25.
                                            double currentProgress = progress.currentSize * 1.0 / progress.totalSize * 100;
                                            KLog.e("progress: " + currentProgress);
                                            kProgressHUD.setProgress(Double.valueOf(currentProgress).intValue());
                                            if (progress.currentSize == progress.totalSize)
                                                kProgressHUD.dismiss();
                                        }

                                        @Override
                                        public void onError(Progress progress) {
                                            KLog.e(TAG, "Download File Failed");
                                            currentProgress = -1;
                                            HttpUtils.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    kProgressHUD.dismiss();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFinish(File file, Progress progress) {
                                            // The finished file is handed straight to the
                                            // installer.
                                            installAPK(getContext(), file);
                                        }

                                        @Override
                                        public void onRemove(Progress progress) {
                                        }
                                    })
                                    .start();

                            btn_dji_camera.setClickable(true);
                            yyDialog1.dismiss();
                        } else {
                            //Do not have permissions, request them now
                            EasyPermissions.requestPermissions(new PermissionRequest.Builder(getActivity(), 0, permissionsD)
                                    .setRationale("请授权下载")
                                    .setPositiveButtonText("确认")
                                    .setNegativeButtonText("取消")
                                    .setTheme(R.style.BDAlertDialog)
                                    .build());
                        }
                    })
                    .setCanOutsideDismiss(false)
                    .setCancelText("取消")
                    .showCancelButton(true)
                    .setCancelClickListener(yyDialog12 -> {
                        btn_dji_camera.setClickable(true);
                        yyDialog12.dismiss();
                    });
            yyDialog.show();

        }
    }

    /**
     * From Android N a FileProvider content URI with a read grant is used, since file URIs cannot
     * be shared with other apps there; older versions use a file URI with the view action.
     */
    private void installAPK(Context context, File file) {
        Intent intent = new Intent();
        if (context == null) {
            return;
        }
        if (!file.exists()) {
            KLog.e("apk不存在");
            return;
        }
        String authority = getActivity().getApplicationContext().getPackageName() + ".fileProvider";
        context.getPackageName();
        Uri uri;
        if (file != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // authority 即清单文件中 FileProvider 配置的 authorities
                uri = FileProvider.getUriForFile(context, authority, file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            } else {
                uri = Uri.fromFile(file);
                intent.setAction("android.intent.action.VIEW");
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    /**
     * btn_biaomian toggles result display: on asks the presenter for a forced cluster result, off
     * hides results and clusters. btn_zudui_visible asks for confirmation before leaving group
     * mode.
     */
    @OnClick({R.id.btn_biaomian, R.id.btn_zudui_visible})
    public void onView2Clicked(View view) {
        switch (view.getId()) {
            //展示成果
            case R.id.btn_biaomian:
                displayMarkachieveable = !displayMarkachieveable;
                if (displayMarkachieveable) {
                    btnBiaomian.setSelected(true);
                    mPresent.getClusterResult(true, true);
                } else {
                    btnBiaomian.setSelected(false);
                    getChengguoOverlay().setVisible(false);
                    getChengguoImgOverlay().setVisible(false);
                    getJuheOverlay().setVisible(false);
                }
                break;
            //退出组队调绘
            case R.id.btn_zudui_visible:
                exitGroupBiaohui(true);
                break;
        }
    }

    /**
     * After login, stores the map centre as the geometry and starts the photo flow: offline at
     * once, online after an address lookup. In group mode the photo starts only with a spot
     * selected and an empty draw type, or in no-spot mode; outside group mode it always starts.
     * The button becomes clickable again once the lookup answers or fails.
     */
    private void btnCameraClick() {
        JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
            @Override
            public void onSuccess() {
                Point centerPoint = mPresent.getCenterPoint();
                if (centerPoint == null) {
                    showErrorInfo("系统异常,请退出后重试");
                    return;
                }
                LWApplication.getInstance().setGeometry(centerPoint);
                boolean offLineMap = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                if (offLineMap) {
                    mainActivity().takePhoto();
                    btn_camera.post(() -> btn_camera.setClickable(true));
                } else {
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
                            KLog.e(TAG, "onResponse: " + response);
                            hideLoading();
                            btn_camera.setClickable(true);
                            try {
                                // A missing regeocode or address throws and shows the same message
                                // as a network error.
                                String myResult = MyJsonUtils.parseObject(response).getJSONObject("regeocode")
                                        .getString("formatted_address");
                                if (StringUtil.isEmpty(response) || StringUtil.isEmpty(myResult)) {
                                    throw new IllegalArgumentException();
                                }
                                if (LWApplication.getInstance().isDiaohuizhong()) {
                                    String drawType = LWApplication.getInstance().getDrawType();
                                    if (LWApplication.getInstance().getSpot_attributes() != null && drawType.equals("")) {
                                        mainActivity().takePhoto();
                                        LWApplication.getInstance().setName(myResult);
                                        LWApplication.getInstance().setLocation(myResult);
                                    } else if (inNoSpotMode) {
                                        mainActivity().takePhoto();
                                        LWApplication.getInstance().setName(myResult);
                                        LWApplication.getInstance().setLocation(myResult);
                                    } else if (inNoSpotMode) {
                                        mainActivity().takePhoto();
                                        LWApplication.getInstance().setName(myResult);
                                        LWApplication.getInstance().setLocation(myResult);
                                    }
                                } else {//不在组调绘制模式下,直接进行拍照
                                    mainActivity().takePhoto();
                                    LWApplication.getInstance().setName(myResult);
                                    LWApplication.getInstance().setLocation(myResult);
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

            }
        }).judgeAndGotoLogin(getContext());

    }


    /**
     * Rotates the map back to north and resets the compass icon only while mPresent.clicked is
     * false, setting it true; the compass button is hidden 300 ms later.
     */
    private void resetZnz() {
        if (!mPresent.clicked) {
            mPresent.clicked = true;
            mapView.setViewpointRotationAsync(0);
            mPresent.startIvCompass(0);
        }

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                HttpUtils.runOnUiThread(() -> ll_znz.setVisibility(View.GONE));

            }
        }, 300);
    }

    @AfterPermissionGranted(1)
    public void toggleStartLocation() {
        String[] perms = permissionsO;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            perms = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            if (isLocationEnabled(getContext())) {
                LWApplication.getInstance().setOpnLocation(true);
                requestLocation();
                //开启轨迹
                startLocation();
                boolean first =SPUtils.getInstance().getBoolean(AppConfig.Keys.LOCATION_FIRST);
                if (!first){
                    SPUtils.getInstance().put(AppConfig.Keys.LOCATION_FIRST,true);
                }

            } else {
                isMoving = false;
                showInfo("未获取定位权限");
            }
        } else {
            isMoving = false;
            //若未获取到权限,展示另一个提示弹框,提示获取位置权限
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            isLocationEnabled(getContext());

            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 1, perms)
                            .setRationale(R.string.request_location)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
            KLog.e("request location");
        }
    }


    /**
     * 请求定位,不缩放地图
     */
    public void toggleStartLocationNOZoom(OnGetLocationListener onGetLocationListener) {
        // Same checks as toggleStartLocation, but it requests a fix through the second helper and
        // calls the listener after each fix, without starting the arrow, zooming or storing
        // LOCATION_FIRST.
        String[] perms = permissionsO;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            perms = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            if (isLocationEnabled(getContext())) {
                LWApplication.getInstance().setOpnLocation(true);
                requestLocation(onGetLocationListener);
            } else {
                isMoving = false;
                showInfo("未获取定位权限");
            }
        } else {
            isMoving = false;
            //若未获取到权限,展示另一个提示弹框,提示获取位置权限
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            isLocationEnabled(getContext());
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 1, perms)
                            .setRationale(R.string.request_location)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
            KLog.e("request location");
        }
    }

    /**
     * Called on the UI thread after each fix that requestLocation(listener) applies.
     */
    public interface OnGetLocationListener {
        public void onGetLocation();
    }

    /**
     * 开始进行轨迹,不断更新当前位置
     */
    public void startLocation() {
        // Turns on arrow display. With a position known, it draws the arrow and zooms when the
        // compass was stopped, or else only zooms; the zoom never shows more area than
        // ZOOM_INIT_SCALE. Without a position only the flags change and isMoving stays as it was.
        opnLocation = true;
        LWApplication.getInstance().setOpnLocation(true);
        if (curPosition != null) {
            String type = LWApplication.getInstance().getBasemapType();
            Point curPoint;
            if (!type.equals("img")) {
                curPoint = switchPoint(curPosition);
            } else {
                curPoint = curPosition;
            }
            if (!compass.isStart()) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
                if (!type.equals("img")) {
                    drawCustomLocationIcon(switchPoint(curPosition), bmp, true);
                } else {
                    drawCustomLocationIcon(curPosition, bmp, true);
                }
                compass.start();
            } else {
                Double curScale = mapView.getMapScale();
                // Zooms in to ZOOM_INIT_SCALE when the view shows more area than that; otherwise
                // keeps the current scale.
                if (curScale > AppConfig.ZOOM_INIT_SCALE) {
                    zoom(curPoint, AppConfig.ZOOM_INIT_SCALE);
                } else {
                    mapView.getVisibleArea().getExtent().getCenter();
                    zoom(curPoint, curScale);
                }
            }
            isMoving = false;
        }
    }

    /**
     * Scales a bitmap to the given size with a filtered matrix: 200 by 100 to 100 by 100 uses
     * factors 0.5 and 1.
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
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    // 按当前方位角绘制定位图标,符号按角度缓存
    private void drawCustomLocationIcon(Point point, Bitmap bmp, boolean reloadZoom) {
        // Draws the arrow as the only graphic in the navigation overlay. Symbols are cached in an
        // LruCache on the application under the azimuth rounded up to a whole degree, so 90.2 and
        // 90.9 share the key "91.0". When bmp is null a rotated icon is built and cached; a given
        // bmp is used as is and not cached.
        LruCache<String, PictureMarkerSymbol> curCompassSymbol = LWApplication.getInstance().getCurCompassSymbol();
        //角度
        String currentAzimuth = Math.ceil(LWApplication.getInstance().getCurrentAzimuth().floatValue()) + "";
        PictureMarkerSymbol cms = curCompassSymbol.get(currentAzimuth);
        Point finalCenter = (Point) GeometryEngine.project(point,
                SpatialReference.create(4326));
        if (cms != null) {
            List<Symbol> symbols = new ArrayList<>();
            symbols.add(cms);
            CompositeSymbol cs2 = new CompositeSymbol(symbols);
            Graphic cgraphic = new Graphic(finalCenter, cs2);
            cgraphic.setVisible(true);
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(cgraphic);
            // reloadZoom also zooms to the arrow, never showing more area than ZOOM_INIT_SCALE.
            if (reloadZoom) {
                Double curScale = mapView.getMapScale();
                if (curScale > AppConfig.ZOOM_INIT_SCALE) {
                    zoom(finalCenter, AppConfig.ZOOM_INIT_SCALE);
                } else {
                    zoom(finalCenter, curScale);
                }
            }
        } else {
            boolean rotated = bmp == null;
            if (bmp == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.outHeight = 96;
                options.outWidth = 96;
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp, options);
                bmp = BitmapUtil.rotateBitmap(bm, LWApplication.getInstance().getCurrentAzimuth().floatValue());
            }
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
            PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(drawable);
            finalPictureMarkerSymbol.loadAsync();
            if (rotated) {
                LWApplication.getInstance().getCurCompassSymbol().put(currentAzimuth, finalPictureMarkerSymbol);
            }
            finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    // The load callback can fire after the activity is gone; it then returns
                    // without drawing.
                    if (getActivity() == null || isActivityDestroy(getActivity())) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<Symbol> symbols = new ArrayList<>();
                            symbols.add(finalPictureMarkerSymbol);
                            CompositeSymbol cs2 = new CompositeSymbol(symbols);
                            Graphic cgraphic = new Graphic(finalCenter, cs2);
                            cgraphic.setVisible(true);
                            getDaohangOverley().getGraphics().clear();
                            getDaohangOverley().getGraphics().add(cgraphic);
                            if (reloadZoom) {
                                Double curScale = mapView.getMapScale();
                                if (curScale > AppConfig.ZOOM_INIT_SCALE) {
                                    zoom(finalCenter, AppConfig.ZOOM_INIT_SCALE);
                                } else {
                                    zoom(finalCenter, curScale);
                                }
                            }


                        }
                    });

                }
            });
        }
    }

    /**
     * 处理地图旋转事件后动态修改设置
     */
    @Subscribe(sticky = false)
    public void handleRotateEvent(Map2DRotateEvent rotateEvent) {
        // Reloads the rotation setting whenever a rotation change event arrives.
        loadMapRotationSetting();
    }

    /**
     * Re-reads the rotation setting and reinitialises the presenter's touch listener.
     */
    public void loadMapRotationSetting() {
        boolean resetToNorth = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        if (!resetToNorth) {
            mapView.removeMapRotationChangedListener(mapRotationChangedEvent -> {
                KLog.d(TAG, "mapRotationChanged: ");
            });
        }
        mPresent.initMapViewTouchListener();
    }

    //授权成功
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Code 1 starts the arrow and code 2 takes the screenshot; EasyPermissions also runs the
        // matching @AfterPermissionGranted method.
        KLog.e(TAG, "onPermissionsGranted: " + requestCode + "\n" + " perms: " + list.toString());
        if (requestCode == 1) {
            startLocation();
        } else if (requestCode == 2) {
            shot();
        }
    }

    /**
     * Denials are only logged; no retry or message follows.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        KLog.e(TAG, "onPermissionsDenied: " + "requestCode:" + requestCode + "\n perms: " + list.toString());
    }

    /**
     * With removeAll true the user confirms before leaving group mode; with false it leaves at
     * once. Either way the centre-label listener is scheduled again right away.
     */
    public void exitGroupBiaohui(Boolean removeAll) {
        if (removeAll) {
            YYDialog gotoScanDialog = new YYDialog(getContext(), 1);
            gotoScanDialog
                    .setTitleText("请确认")
                    .setContentText("请确认退出组队调绘模式")
                    .setConfirmText("确认")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        exitGroupDiaoHui(removeAll);
                        sweetAlertDialog.dismiss();
                    })
                    .setCancelText("取消")
                    .showCancelButton(true)
                    .show();
        } else {
            //不弹框,直接退出
            exitGroupDiaoHui(removeAll);
        }
        initViewpointChangeListener();

    }

    /**
     * 删除组队调绘图层
     */
    private void exitGroupDiaoHui(boolean clearPublic) {
        //清除调绘中标志
        LWApplication.getInstance().setDiaohuizhong(false);
        // Leaves group mode: clears group state on the application, removes offline overlays and
        // non-public layers, drops search parameters and cached responses, clears result, cluster
        // and search overlays, and resets no-spot mode and the toolbar. clearPublic also removes
        // every operational layer and the public layer lists and turns the diaohui flag off in the
        // view model.
        LWApplication.getInstance().setCurGoupInfo(null);
        LWApplication.getInstance().setCurLayerInfo(null);
        LWApplication.getInstance().setMTempGroupInfo(null);
        hideLoading();
        if (mGraphicsOverlayList != null && mGraphicsOverlayList.size() > 0) {
            mapView.getGraphicsOverlays().removeAll(mGraphicsOverlayList);
        }
        List<Layer> publicLayerList = LWApplication.getInstance().getPublicLayerList();
        if (publicLayerList == null || publicLayerList.size() == 0) {
            map.getOperationalLayers().clear();
        } else {
            LayerList operationalLayers = map.getOperationalLayers();
            if (operationalLayers == null || operationalLayers.size() == 0) {
                map.getOperationalLayers().clear();
            } else {
                // 倒序遍历,删除时不会跳过后面的图层
                for (int i = operationalLayers.size() - 1; i >= 0; i--) {
                    Layer layer = operationalLayers.get(i);
                    boolean contain = false;
                    for (int j = 0; j < publicLayerList.size(); j++) {
                        Layer layer2 = publicLayerList.get(j);
                        if (layer.getName().equals(layer2.getName())) {
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        map.getOperationalLayers().remove(layer);
                    }
                }
            }
        }

        layerParam = null;
        spotidfield = null;
        spotIdList = null;
        LWApplication.getInstance().getAlias().clear();
        displayMarkachieveable = false;
        btnBiaomian.setSelected(false);
        LWApplication.getInstance().getDhLayerRowsItems().clear();
        // Posted after the row list is emptied, so the refresh finds no selected layers.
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
        if (clearPublic) {
            //删除全部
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
        if (tvXiangqiantu.getVisibility()!=View.VISIBLE) {
            llXiangqiantu.setVisibility(View.INVISIBLE);
        }
        tv_group_name.setVisibility(View.INVISIBLE);
        setbtnsVisible();
        clDhSetting.setVisibility(View.GONE);
        LWApplication.getInstance().setTuCengDH(false);
        // data is a copy-on-write list, so a worker iterating it keeps its earlier snapshot while
        // it is cleared here.
        if (data != null) {
            data.clear();
        }
        if (clearPublic) {
            map2dViewModel.setDiaohuiData(false);
            btn_camera.setVisibility(View.GONE);
        }

    }

    @Subscribe(sticky = false)
    public void handExitGroupBiaohuiEvent(GroupExitBiaohuiEvent event) {
        if (isHidden()) return;
        exitGroupBiaohui(event.getType());
    }

    @Subscribe(sticky = false)
    public void handBaseapXqLayer(BasemapXqLayerChangeEvent event) {
        llXiangqiantu.setVisibility(View.VISIBLE);
        tvXiangqiantu.setVisibility(View.VISIBLE);
        String value = event.getValue();
        tvXiangqiantu.setText("高精图: " + value);
    }

    @Subscribe(sticky = false)
    public void handRefreshChengguoMarkchieveEvent(RefreshChengguoMarkchieveEvent event) {
        getChengguoOverlay().getGraphics().clear();
        mPresent.showMark();
        if (chengguoPop != null) {
            if (chengguoPop.isShowing()) {
                chengguoPop.dismiss();
            }
        }
    }
    //地图视角变化累计超过一定屏幕距离后，延迟1s请求当前地图中心点处的象限图
    public void addXqTimeListen() {
        // Collects the map centre at each viewpoint change. Once the geodesic length along the
        // collected centres exceeds a dp threshold for the scale, it clears them and, for each
        // xqkserver property of the content bean, schedules a quadrant query one second later if
        // the point is still on screen.
        PointCollection points = new PointCollection(SpatialReference.create(4326));
        ViewpointChangedListener viewpointChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                mapScale = mapView.getMapScale();
                Geometry visibleAreaGeometry = mapView.getVisibleArea().getExtent();
                Point finalCenter= (Point) GeometryEngine.project(
                        visibleAreaGeometry.getExtent().getCenter(),
                        SpatialReference.create(4326));
                if (finalCenter != null) {
                    points.add(finalCenter);
                }
                //当地图list点数大于1时开始计算地图上单位距离分散度距离
                if (points.size() > 1) {
                    Polyline line = new Polyline(points);//4326
                    Double distanceInMetres = GeometryEngine.lengthGeodetic(line, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));//两点的4326地球距离  单位为米
                    Double distanceInPx = MapUtils.metreToScreenPixel(distanceInMetres, mapScale, getContext());
                    Integer dx = MapUtils.px2dip(getContext(), distanceInPx);
                    // Threshold in dp by scale: up to 25000 is 500, up to 194551 is 300, below
                    // 9216892 is 250, and 99999 from there on. At scale 100000 more than 300 dp of
                    // movement is needed.
                    int maxCluterWidth = mapScale <= CLUSTER_MAX_SCALE ? 500 : mapScale > CLUSTER_MAX_SCALE && mapScale <= 194551 ? 300 : mapScale > 194551 && mapScale < 9216892 ? 250 : 99999;
                    //当当前分散度距离大于规定的最大分散度距离时，请求象限图服务
                    if (dx>maxCluterWidth) {
                        points.clear();
                        ServiceQueryResp.ContentBean contentBean = LWApplication.getInstance().getContentBean();
                        if (contentBean != null) {
                            if (contentBean.getProps() != null) {
                                List<ServiceQueryResp.ContentBean.PropsBean> propsBeans = contentBean.getProps();
                                for (int i=0;i<propsBeans.size();i++) {
                                    ServiceQueryResp.ContentBean.PropsBean propsBean=propsBeans.get(i);
                                    if (propsBean.getCode().equals("xqkserver")) {
                                        String xqksevice = propsBean.getValue();
                                        String url=xqksevice+"/0/query";
                                        // The query point is sent as "x,y" in 4326, for example
                                        // "10.5,20.25".
                                        String geometry=finalCenter.getX()+","+finalCenter.getY();
                                                     //延迟1s获取高精度影像上的象限图
                                                    new Timer().schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            if (mPresent.judgePointIsInScreen(finalCenter)) {
                                                                mPresent.getXqkServerTime(url, geometry);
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
        mapView.addViewpointChangedListener(viewpointChangedListener);

    }

    /**
     * Replaces the track timer: the old one is always cancelled, and for a start a new one runs
     * ChangeTrack after five seconds and then every ten seconds in group mode or thirty otherwise.
     * The interval is fixed when scheduled, so entering group mode later needs another call.
     */
    public void updateTrack(boolean isStart) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ChangeTrack();
            }
        };
        if (isStart) {
            timer.cancel();
            timer = new Timer();
            if (LWApplication.getInstance().isDiaohuizhong()) {
                timer.schedule(task, 5000, 10000);
            }else {
                timer.schedule(task, 5000, 30000);
            }
        }else {
            timer.cancel();
        }
    }

    //采集轨迹
    public void ChangeTrack() {
        // Runs on the timer thread. Skips when logged out, offline, without a position or within
        // 15 m of the last uploaded point; otherwise posts one [x, y, time] entry, with the group
        // id in group mode. lastTrack changes only when a response arrives, so a failed upload is
        // retried at the next tick.
        if (!isLogin()) {
            return;
        }
        if ((boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (LWApplication.getInstance().isDiaohuizhong()) {
            CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
            // Falls back to the second stored group info when the current one is null.
            if (curGoupInfo != null) {
                params.put("groupid", curGoupInfo.getId());
            }else {
               CurGoupInfo mCurGroupInfo= LWApplication.getInstance().getMCurGroupInfo();
               if (mCurGroupInfo != null) {
                   params.put("groupid", mCurGroupInfo.getId());
               }
            }
        }
        Date date = new Date();

        String dateString = DateUtil.getNowDate(DateUtil.DatePattern.ALL_TIME);
        Point location = curPosition;
        if (location == null) {
            return;
        }
        if (lastTrack != null) {
            PointCollection points = new PointCollection(SpatialReference.create(4326));
            points.add(location);
            points.add(lastTrack);
            Polyline line = new Polyline(points);
            Double distanceInMetres = GeometryEngine.lengthGeodetic(line, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));//两点的4326地球距离  单位为米

            // A point 12 m from the last one is skipped; one 20 m away is sent.
            if (distanceInMetres < 15) {
                return;
            }
        }
        List<List<Object>> lists = new ArrayList<>();
        List<Object> list = new ArrayList<>();
        list.add(location.getX());
        list.add(location.getY());
        list.add(dateString);
        lists.add(list);
        params.put("pos", lists);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        mPresent.addUserTrack(params, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Map map = MyJsonUtils.parseObject(response, Map.class);
               boolean success= (boolean) map.get("success");
               lastTrack=location;
            }
        });
    }

    /**
     * Clears both result overlays and draws each item of the cached response on the calling
     * thread, from a local copy of the list.
     */
    public void drawChengguoOverlay() {
        getChengguoOverlay().getGraphics().clear();
        getChengguoImgOverlay().getGraphics().clear();
        List<DataItem> data = new ArrayList<>();
        if (response != null) {
            if (response.getData() != null) {
                data.addAll(response.getData());
            }
        }
        if (getActivity() == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            DataItem dataItem = data.get(i);
            drawChengguoPoint(dataItem);
        }
    }
    /**
     * Clears both result overlays, then draws the user mark list on a worker thread, filling in
     * the current user's name for items with no operator.
     */
    public void drawUserChengguoOverlay() {
        getChengguoOverlay().getGraphics().clear();
        getChengguoImgOverlay().getGraphics().clear();
        if (markresponse != null) {
            List<DataItem> data = markresponse.getResult();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < data.size(); i++) {
                        DataItem dataItem = data.get(i);
                        if (dataItem !=null) {
                            if (dataItem.getOperator() == null) {
                                    dataItem.setOperator(LWApplication.getInstance().getUser_2().getFullname());
                            }
                            drawUserChengguoPoint(dataItem);
                        }

                    }

                }
            }).start();
        }

    }

    //在gcj02与wgs84之间转换坐标，3857的点先投影为4326
    public Point switchPoint(Point point, boolean isgcj2wgs) {
        // Input in 3857 is first projected to 4326; then true converts with gcj02towgs84 and false
        // with wgs84togcj02. The result is always tagged 4326.
        if (point.getSpatialReference().equals(SpatialReference.create(3857))) {
            point = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        }
        Point switch2point=null;
        if (isgcj2wgs) {
            double[] wgs84 = CoordinateTransformUtil.gcj02towgs84(point.getX(), point.getY());
            switch2point= GenerateGeomtryUtils.getP(wgs84[0], wgs84[1], SpatialReference.create(4326));
        }else {
            double[] wgs84 = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
            switch2point = GenerateGeomtryUtils.getP(wgs84[0], wgs84[1], SpatialReference.create(4326));
        }
        return switch2point;
    }

    /**
     * 画单个成果点
     *
     */
    public void drawChengguoPoint(DataItem dataItem) {
        // Draws one result item. A point becomes a rendered layout with the item's picture and a
        // direction arrow, added after its symbol loads; polygons and lines draw each ring or path
        // with a blue outline plus the item picture at its extent centre. Null items are logged
        // and skipped.
        if (dataItem == null) {
            KLog.i("dataItem=null");
            return;
        }
        TbDiaoHui tbDiaoHui = dataItem.getTbDiaoHui();
        if (tbDiaoHui != null) {
            String gid = tbDiaoHui.getGroupid();
        }
        if (dataItem.getOperator() == null) {
            dataItem.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }
        BitmapDrawable drawable = PlotImgUtils.getBitmapDrawable(getContext(), dataItem);
        PictureMarkerSymbol fireSymbol = new PictureMarkerSymbol(drawable);
        Description description = dataItem.getDescription();
        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geometry = dataItem.getGeometry();
        if (geometry != null) {
            String type = geometry.getType();
            if (type.equals("Point") || type.equals("point")) {
                List<Double> coordinates = geometry.getCoordinates();
                if (coordinates != null) {
                    Point point;
                    //tbDiaoHui为空时坐标为3857，投影为4326；否则直接按4326使用
                      if (tbDiaoHui == null) {
                                Point point3857 = GenerateGeomtryUtils.getP(coordinates.get(0), coordinates.get(1), SpatialReference.create(3857));
                                point = (Point) GeometryEngine.project(point3857, SpatialReference.create(4326));
                           }else {
                                point = GenerateGeomtryUtils.getP(coordinates.get(0), coordinates.get(1), SpatialReference.create(4326));
                            }
                    View view = View.inflate(getContext(), R.layout.chengguo_layout, null);
                    ImageView iv_direction = view.findViewById(R.id.iv_direction);
                    ImageView iv_pic = view.findViewById(R.id.iv_pic);

                    if (description != null) {
                        if (description.getGeoSourceData() != null) {
                            // Negative orientations wrap into 0 to 360, so -30 becomes 330.
                            Float orientation = description.getOrientation();
                            if (orientation < 0) {
                                orientation = 360 + orientation;
                            }
                            iv_direction.setRotation(orientation);
                        }
                    }
                    iv_pic.setImageDrawable(PlotImgUtils.getDrawable(getContext(), dataItem));
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    BitmapDrawable bitmapDrawable = mPresent.clipview(view);
                    PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);
                    pictureMarkerSymbol.loadAsync();
                    pictureMarkerSymbol.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                        @Override
                        public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                            KLog.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus());
                        }
                    });

                    Point finalPoint = point;
                    pictureMarkerSymbol.addDoneLoadingListener(() -> {
                        // Attributes are built on the UI thread once the symbol loads; src "成果",
                        // type and the item JSON as msg travel with the graphic.
                        getActivity().runOnUiThread(() -> {

                            Graphic chengguo = new Graphic(finalPoint, pictureMarkerSymbol);
                            Map<String, Object> map = new HashMap<>();
                            Gson gson = new Gson();
                            // Round-trips the item through Gson into a plain map, then stores that
                            // map as a JSON string.
                            Map<String, Object> datemap = gson.fromJson(gson.toJson(dataItem), Map.class);
                            map.put("src", "成果");
                            map.put("type", "Point");
                            map.put("msg", gson.toJson(datemap));

                            chengguo.setAttributes(map);
                            getChengguoOverlay().getGraphics().add(chengguo);
                            // Z-index 2 puts point results above the shapes (0) and their icons
                            // (1) in the same overlay.
                            chengguo.setZIndex(2);
                        });
                    });
                }
            }else if (type.equals("Polygon") || type.equals("polygon")) {
                //顶点数据
                List<List<List<Double>>> rings = description.getGeoSourceData().getRings();
                for (int i = 0; i < rings.size(); i++) {
                    List<List<Double>> ring = rings.get(i);
                    PointCollection polygonPoints = new PointCollection(SpatialReference.create(4326));
                    for (int j = 0; j < ring.size(); j++) {
                        List<Double> doubles = ring.get(j);
                        Point point = GenerateGeomtryUtils.getP(doubles.get(0), doubles.get(1), SpatialReference.create(4326));
                        polygonPoints.add(point);
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("msg", new Gson().toJson(dataItem));
                    // The offset is set rather than added, so repeating it for each ring does not
                    // stack.
                    fireSymbol.setOffsetY(25);
                    // Opaque outline and a fill of the same colour with alpha 0x33, which is 51 of
                    // 255.
                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2B8CEE, 6);
                    SimpleFillSymbol psimpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, simpleLineSymbol);

                    Polygon polygon = new Polygon(polygonPoints);
                    Point center = polygon.getExtent().getCenter();
                    Graphic pgraphic = new Graphic(polygon, map, psimpleFillSymbol);
                    getChengguoOverlay().getGraphics().add(pgraphic);
                    pgraphic.setZIndex(0);

                    Graphic fireGraphic = new Graphic(center, map, fireSymbol);
                    getChengguoOverlay().getGraphics().add(fireGraphic);
                    fireGraphic.setZIndex(1);
                }
            }
            else {
                //顶点数据
                List<List<List<Double>>> paths = description.getGeoSourceData().getPaths();
                for (int i=0;i<paths.size();i++) {
                    List<List<Double>> ring=paths.get(i);
                    PointCollection polygonPoints = new PointCollection(SpatialReference.create(4326));
                    for (int j = 0; j < ring.size(); j++) {
                        List<Double> doubles = ring.get(j);
                          Point point=GenerateGeomtryUtils.getP(doubles.get(0), doubles.get(1), SpatialReference.create(4326));
                        polygonPoints.add(point);
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("msg", new Gson().toJson(dataItem));
                    fireSymbol.setOffsetY(25);
                    SimpleLineSymbol pline=new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2B8CEE, 6);
                    Polyline polyline = new Polyline(polygonPoints);
                    Point center = polyline.getExtent().getCenter();

                    Graphic pgraphic = new Graphic(polyline, map, pline);
                    getChengguoOverlay().getGraphics().add(pgraphic);
                    pgraphic.setZIndex(0);


                    Graphic fireGraphic = new Graphic(center, map, fireSymbol);
                    getChengguoOverlay().getGraphics().add(fireGraphic);
                    fireGraphic.setZIndex(1);
                }
            }
        }
    }
    /**
     * 处理地图上的成果
     * @param datalists
     */
    public void drawUserChengguoPoint(DataItem datalists) {
        // Draws one user mark: the arrow or shape goes on chengguoOverlay and the picture on
        // chengguoImgOverlay, both with the item JSON as msg. The type comes from the
        // description's source data when present, else from the item geometry.
        Description description = datalists.getDescription();
        String type = "";
        if (description == null) {
            type = datalists.getGeometry().getType();
        } else {
            if (description.getGeoSourceData() != null){
                type = description.getGeoSourceData().getType();
            }else {
                type = datalists.getGeometry().getType();
            }        }

        /******** 获取 Bitmapdrawable对象 */
        BitmapDrawable drawable = PlotImgUtils.getBitmapDrawable(getContext(), datalists);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        /******** 方向符号 */
        BitmapDrawable directiondrawable =
                (BitmapDrawable) getResources().getDrawable(R.drawable.direction);
        PictureMarkerSymbol symbol = new PictureMarkerSymbol(directiondrawable);

        HashMap map = new HashMap<String, Object>();
        Gson gson = new Gson();
        String json = gson.toJson(datalists);
        map.put("msg", json);

        symbol.setHeight(24);
        symbol.setWidth(24);
        pictureMarkerSymbol.setOffsetY(25);
        /*********************************************************************
         * ${1@point}
         */
        if (type.equals("point") || type.equals("Point")) {
            // Without a description, the point is drawn at the geometry's coordinates in 4326 with
            // no rotation.
            if (description == null){
                List coordinates = datalists.getGeometry().getCoordinates();
                Point pt1 = GenerateGeomtryUtils.getP(((Number) coordinates.get(0)).doubleValue(), ((Number) coordinates.get(1)).doubleValue(), SpatialReference.create(4326));
                Graphic graphic = new Graphic(pt1, map, symbol);
                getChengguoOverlay().getGraphics().add(graphic);
                Graphic graphic2 = new Graphic(pt1, map, pictureMarkerSymbol);
                getChengguoImgOverlay().getGraphics().add(graphic2);
                return;
            }
            if (description.getGeoSourceData() != null){
                Float orientation = description.getOrientation();
                // Arrow rotation wraps negative values, so -90 becomes 270.
                symbol.setAngle(orientation < 0 ? orientation + 360 : orientation);
                // The point keeps the wkid given by the source data rather than being projected.
                Point pt1 = GenerateGeomtryUtils.getP(description.getGeoSourceData().getX(), description.getGeoSourceData().getY(), SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
                Graphic graphic = new Graphic(pt1, map, symbol);
                getChengguoOverlay().getGraphics().add(graphic);
                Graphic graphic2 = new Graphic(pt1, map, pictureMarkerSymbol);
                getChengguoImgOverlay().getGraphics().add(graphic2);

            }

        /*********************************************************************
         * ${2@polygon}
         */
        } else if (type.equals("polygon") || type.equals("Polygon")) {
            if (description != null && description.getGeoSourceData() != null){
                List rings = description.getGeoSourceData().getRings();
                int wkid = description.getGeoSourceData().getSpatialReference().getWkid();
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2B8CEE, 6);
                SimpleFillSymbol fillSymbols = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, lineSymbol);

                // For wkid 4326 each ring is a list of [x, y] pairs; for any other wkid each entry
                // of rings is read as one pair in 102100 and the polygon is projected to 4326.
                if (wkid == 4326)
                {
                    for (int i = 0; i < rings.size(); i++) {
                        List lists = (List) rings.get(i);
                        PointCollection pointCollection = new PointCollection(SpatialReference.create(wkid));
                        for (int j = 0; j < lists.size(); j++) {
                            // Entries that are not lists are skipped.
                            if (lists.get(j) instanceof List) {
                                List doubles = (List) lists.get(j);
                                Point point = GenerateGeomtryUtils.getP(((Number) doubles.get(0)).doubleValue(), ((Number) doubles.get(1)).doubleValue(), SpatialReference.create(4326));
                                pointCollection.add(point);
                            }
                        }
                        pictureMarkerSymbol.setOffsetY(25);
                        Polygon polygon = new Polygon(pointCollection);
                        Point center = polygon.getExtent().getCenter();
                        Graphic polygonGraphic = new Graphic(polygon, map, fillSymbols);
                        getChengguoOverlay().getGraphics().add(polygonGraphic);

                        Graphic wkidPointGraphic = new Graphic(center, map, pictureMarkerSymbol);
                        getChengguoImgOverlay().getGraphics().add(wkidPointGraphic);
                    }
                }  else {
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(102100));
                    for (int i = 0; i < rings.size(); i++) {
                        List doubles = (List) rings.get(i);
                        Double x = ((Number) doubles.get(0)).doubleValue();
                        Double y = ((Number) doubles.get(1)).doubleValue();
                        pointCollection.add(x, y);
                    }

                    Polygon polygon = (Polygon) GeometryEngine.project(new Polygon(pointCollection), SpatialReference.create(4326));
                    Point center = polygon.getExtent().getCenter();
                    // 将多边形增加到图形图层
                    Graphic polygonGraphic = new Graphic(polygon, map, fillSymbols);

                    getChengguoOverlay().getGraphics().add(polygonGraphic);
                    Graphic wkidPointGraphic = new Graphic(center, map, pictureMarkerSymbol);
                    getChengguoImgOverlay().getGraphics().add(wkidPointGraphic);


                }
            }

            /*********************************************************************
             * ${3@polyline}
             */
        } else {
            if (description != null && description.getGeoSourceData() != null){
                List paths = description.getGeoSourceData().getPaths();
                int wkid = description.getGeoSourceData().getSpatialReference().getWkid();
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,0xFF2B8CEE,6);
                new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, lineSymbol);

                // Lines follow the same wkid rule as polygons, with the picture placed at each
                // path's extent centre.
                if (wkid == 4326){
                    for (int i = 0; i < paths.size(); i++) {
                        List lists = (List) paths.get(i);
                        PointCollection pointCollection = new PointCollection(SpatialReference.create(wkid));
                        for (int j = 0; j < lists.size(); j++) {
                            if (lists.get(j) instanceof List) {
                                List doubles = (List) lists.get(j);
                                Point point = GenerateGeomtryUtils.getP(((Number) doubles.get(0)).doubleValue(), ((Number) doubles.get(1)).doubleValue(), SpatialReference.create(4326));
                                pointCollection.add(point);
                            }
                        }
                        pictureMarkerSymbol.setOffsetY(25);
                        Polyline polyline = new Polyline(pointCollection);
                        Point center = polyline.getExtent().getCenter();
                        // 绘制折线图形
                        Graphic polylineGraphic = new Graphic(polyline, map, lineSymbol);
                        getChengguoOverlay().getGraphics().add(polylineGraphic);

                        Graphic wkidPointGraphic = new Graphic(center, map,pictureMarkerSymbol);
                        getChengguoImgOverlay().getGraphics().add(wkidPointGraphic);
                    }

                }else {
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(102100));
                    for (int i = 0; i < paths.size(); i++) {
                        List doubles = (List) paths.get(i);

                        Double x = ((Number) doubles.get(0)).doubleValue();
                        Double y = ((Number) doubles.get(1)).doubleValue();
                        pointCollection.add(x, y);

                    }

                    // 创建wkid定义的折线
                    Polyline polyline = (Polyline) GeometryEngine.project(new Polyline(pointCollection), SpatialReference.create(4326));
                    Point center = polyline.getExtent().getCenter();
                    // 绘制折线图形
                    Graphic polygonGraphic = new Graphic(polyline, map, lineSymbol);

                    getChengguoOverlay().getGraphics().add(polygonGraphic);
                    // 绘制中心点图标
                    Graphic wkidPointGraphic = new Graphic(center, map, pictureMarkerSymbol);
                    getChengguoImgOverlay().getGraphics().add(wkidPointGraphic);
                }
            }



        }

    }

    /**
     * 切换地图，更新当前位置
     */
    public void changeBasemapType() {
        // Re-centres on the position at the current scale, switching datum through switchPoint for
        // basemaps other than "img".
        if (curPosition != null) {
            if (!LWApplication.getInstance().getBasemapType().equals("img")) {
                zoom(switchPoint(curPosition), mapView.getMapScale());
            } else {
                zoom(curPosition, mapView.getMapScale());
            }
        }
    }

    /**
     * 根据当前位置  更新定位
     */
    public Point switchPoint(Point curPosition){
        // After projecting 3857 input to 4326, converts with gcj02towgs84 for basemaps other than
        // "img" and with wgs84togcj02 for "img"; the result is tagged 4326.
        if (curPosition.getSpatialReference().equals(SpatialReference.create(3857))){
            curPosition = (Point) GeometryEngine.project(curPosition,SpatialReference.create(4326));
        }
        KLog.e(TAG, "center: " + curPosition.toJson());
        double[] doubles;
        if (!LWApplication.getInstance().getBasemapType().equals("img")) {
            doubles = CoordinateTransformUtil.gcj02towgs84(curPosition.getX(), curPosition.getY());
            Point locationPoint = GenerateGeomtryUtils.getP(doubles[0], doubles[1], SpatialReference.create(4326));
            KLog.e(TAG, "center: " + locationPoint.toJson());
            return locationPoint;
        } else {
            doubles = CoordinateTransformUtil.wgs84togcj02(curPosition.getX(), curPosition.getY());
            Point locationPoint = GenerateGeomtryUtils.getP(doubles[0], doubles[1], SpatialReference.create(4326));
            KLog.e(TAG, "center: " + locationPoint.toJson());
            return locationPoint;
        }
    }
    /**
     * Copies the collected flag from the matching user mark into the item, by id, then shows the
     * popup at the bottom right. A delete reloads results; dismissal clears the selected spot and
     * the result selection.
     */
    public void showChengguoPop(DataItem itembean) {
        if (markresponse != null) {
            if (markresponse.getResult() != null) {
                List<DataItem> listdata = markresponse.getResult();

                for (DataItem bean : listdata) {
                    if (bean.getId().equals(itembean.getId())) {
                        itembean.setCollected(bean.isCollected());
                    }
                }
            }
        }
        chengguoPop = new ChengguoPop(getActivity(), itembean);
        chengguoPop.setClickSucess(new ChengguoPop.ClickSucess() {
            @Override
            public void onDeleteClick() {
                //删除成功后刷新数据
                mPresent.getClusterResult(true);
                chengguoPop.dismiss();
            }

            @Override
            public void OnClickSucess(KeyValueBean item) {
            }
        });

        chengguoPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LWApplication.getInstance().setSpot_attributes(null);
                getChengguoOverlay().clearSelection();
            }
        });
        chengguoPop.setAdjustInputMethod(true)
                .setBackground(Color.TRANSPARENT)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.RIGHT | Gravity.BOTTOM)
                .showPopupWindow();
    }

    /**
     * 采集界面 删除成功后，清空FrameLayout的内容
     * @param event
     */
    @Subscribe(sticky = false)
    public void setPotNull(SpotNullEvent event){
        // Clears the selected spot, the stored geometry, both result selections, the search
        // selection and the frame's child views after a delete.
        LWApplication.getInstance().setSpot_attributes(null);
        getChengguoOverlay().clearSelection();

        LWApplication.getInstance().setGeometry(null);
        getChengguoImgOverlay().clearSelection();

        frame.removeAllViews();
        mapTapSearchResultOverley.clearSelection();
    }

    /**
     *  请求地图定位
     *  高德地图的定位方式
     */
    private void requestLocation(){
        // Creates the first helper once and starts it with interval argument 200; later calls only
        // log. Each fix is applied on the UI thread unless map2dViewModel.isGaoJinLocation() is
        // true.
        if (curPosition != null)
        {
            KLog.e(TAG,  curPosition.toString());
        }

        if (gpsNewUtils == null){
            gpsNewUtils = new GpsNewUtils();
            gpsNewUtils.setOnLocationListner(location -> {
                if (getActivity() != null){
                    getActivity().runOnUiThread(() -> {
                        if (!map2dViewModel.isGaoJinLocation()) {
                            KLog.i("高德定位点: " + location.getLatitude() + "; " + location.getLongitude());
                            updateLocation(location);
                        }
                    });
                }

            });
            gpsNewUtils.getLocation(getActivity(), 200);
        }
    }

    /**
     *  请求地图定位
     *  高德地图的定位方式
     */
    private void requestLocation(OnGetLocationListener onGetLocationListener){
        // Unlike the other overload, this replaces the callback and calls getLocation on every
        // call, and it calls the listener after each fix it applies.
        if (curPosition != null)
        {
            KLog.e(TAG,  curPosition.toString());
        }

        if (gpsNewUtils2 == null){
            gpsNewUtils2 = new GpsNewUtils();
        }

        gpsNewUtils2.setOnLocationListner(location -> {
            if (getActivity() != null){
                getActivity().runOnUiThread(() -> {
                    if (!map2dViewModel.isGaoJinLocation()) {
                        KLog.i("高德定位点2: " + location.getLatitude() + "; " + location.getLongitude());
                        updateLocation(location);
                        if (onGetLocationListener != null) {
                            onGetLocationListener.onGetLocation();
                        }
                    }
                });
            }
        });
        gpsNewUtils2.getLocation(getActivity(), 200);

    }
    /**
     * 更新 datalist 内部DataItem的收藏状态
     * @param dataItem
     */
    @Subscribe(sticky = false)
    public void handleDataItemStar(DataItem dataItem) {
        // Subscribed to DataItem events: copies the collected flag onto every user mark with the
        // same id.
        if (markresponse != null) {
            if (markresponse.getResult().size() > 0) {
                for (int i = 0; i < markresponse.getResult().size(); i++) {
                    DataItem response = markresponse.getResult().get(i);
                    if (dataItem.getId().equals(response.getId())) {
                        response.setCollected(dataItem.isCollected());
                    }
                }
            }
        }
    }
    /**
     * 处理服务列表中选择离线图层的事件
     *
     * @param event
     */
    @Subscribe(sticky = false)
    public void handleOfflineMapSelectEvent(OfflineMapChangeEvent event) {
        // Checked: adds a tiled layer for the zip, named after it, records it as selected and
        // public, then re-adds the user's layers so they draw above it. Unchecked: removes layers
        // named after the zip and its selection entry.
        OfflineMapBean bean = event.getTreeMap();
        if (bean.isChecked()) {
            String zip = bean.getZip();
            // Tiles are requested as {level}_{col}_{row}.png files from the zip's directory.
            String templateUrl = "http://127.0.0.1:1122/image?dir=" + zip + "&filename={level}_{col}_{row}.png";
            WebTiledLayer tiledLayer = new WebTiledLayer(templateUrl);
            tiledLayer.setName(zip);
            int shpCount = LWApplication.getInstance().getPublicAndMyLayerList().size();
            map.getOperationalLayers().add(tiledLayer);
            tiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    KLog.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent);
                }
            });
            LWApplication.getInstance().getOfflineMapSelectedList().add(bean);
            LWApplication.getInstance().getPublicLayerList().add(tiledLayer);
            // Removing and then adding moves these layers to the end of the list, and later layers
            // draw on top.
            if (shpCount > 0) {
                // 先移除再重新添加，使这些图层位于离线图层之上
                for (int i = 0; i < shpCount; i++) {
                    Layer myLayer = LWApplication.getInstance().getPublicAndMyLayerList().get(i);
                    LayerList operationalLayers = map.getOperationalLayers();
                    for (int j = 0; j < operationalLayers.size(); j++) {
                        Layer shpLayer = operationalLayers.get(j);
                        if (shpLayer.getName().equals(myLayer.getName())) {
                            map.getOperationalLayers().remove(shpLayer);
                        }
                    }
                }
                for (int i = 0; i < shpCount; i++) {
                    Layer layer = LWApplication.getInstance().getPublicAndMyLayerList().get(i);
                    map.getOperationalLayers().add(layer);
                }
            }
        } else {
            String zip = bean.getZip();
            LayerList layers = map.getOperationalLayers();
            // Backward iteration keeps indexes valid while layers are removed.
            for (int i = layers.size() - 1; i >= 0; i--) {
                Layer layer = layers.get(i);
                if (layer.getName().equals(zip)) {
                    map.getOperationalLayers().remove(layer);
                    LWApplication.getInstance().getPublicLayerList().remove(layer);
                }
            }
            for(int i=0;i<LWApplication.getInstance().getOfflineMapSelectedList().size();i++){
                OfflineMapBean obj=LWApplication.getInstance().getOfflineMapSelectedList().get(i);
                if(obj.getZip().equals(zip)){
                    LWApplication.getInstance().getOfflineMapSelectedList().remove(obj);
                    break;
                }
            }
        }
    }


    /**
     * Loads a group's layer rows from the local database, optionally narrowed to one layer. It
     * parses extents and aliases, keeps all rows offline or only published rows online, decides
     * which rows are selected, stores them on the application and rebuilds the offline overlays.
     */
    public void displayLocalGroupShpLayer(String groupId, String bean, String groupBean) {
        String layerid = "";
        if (StringUtil.isNotEmpty(bean)) {
            JSONObject data = MyJsonUtils.parseObject(groupBean, JSONObject.class);
            RowsItem rowsItem = MyJsonUtils.parseObject(bean,  RowsItem.class);
            layerid = rowsItem.getLayerid();

            LWApplication.getInstance().setCurGroupSpotBean(data);
        }

        QueryBuilder<RowsItem> queryBuilder = DBUtil.getInstance().buildQueryBuilder(RowsItem.class);
        queryBuilder.equal(RowsItem_.groupid, groupId, QueryBuilder.StringOrder.CASE_SENSITIVE);
        if (StringUtil.isNotEmpty(layerid)) {
            queryBuilder.equal(RowsItem_.layerid, layerid, QueryBuilder.StringOrder.CASE_SENSITIVE);
        }
        Query<RowsItem> query = DBUtil.getInstance().buildQuery(RowsItem.class, queryBuilder);
        if (query != null) {
            List<RowsItem> rowsList = query.find();
            List<RowsItem> shpOfflineList = new ArrayList<>();
            int shpCount = rowsList.size();
            for (int i = 0; i < shpCount; i++) {
                RowsItem shpOfflineObj = rowsList.get(i);
                shpOfflineObj.setFullextentBean(MyJsonUtils.parseObject(shpOfflineObj.getFullextent(), LayerFullExtent.class));
            }
            LWApplication.getInstance().getAlias().clear();
            LinkedTreeMap<String, List<AliasItem>> map = new LinkedTreeMap<>();
            for (RowsItem shpOfflineObj : rowsList) {
                shpOfflineObj.setSelected(false);
                if (shpOfflineObj.getConfig() != null) {
                    map.put(shpOfflineObj.getLayerid(), shpOfflineObj.getConfig().getAlias());
                }
                Boolean settingOfflineMap = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                if (settingOfflineMap) {
                    shpOfflineList.add(shpOfflineObj);
                } else {
                    if (shpOfflineObj.isPublishSuccess()) {
                        shpOfflineList.add(shpOfflineObj);
                    }
                }
            }

            //获取上次存储的勾选情况
            String mapSetting = (String) PreferencesUtil.get(AppConfig.Settings.OFFLINE_SELECT_GROUPLIST, "");
            //获取本地数据库的图层
            if (StringUtil.isNotEmpty(mapSetting)) {
                // Saved selections map group ids to selected layer ids. With nothing saved for
                // this group, several rows select only the first, and a single row is selected.
                HashMap<String, ArrayList<String>> selectedMap = (HashMap<String, ArrayList<String>>) MyJsonUtils.parseObject(mapSetting, HashMap.class);
                if (selectedMap.containsKey(groupId)) {
                    ArrayList<String> selectedChildList = selectedMap.get(groupId);
                    //判断选择图层的id是否在本地获取的列表内
                    for (int i = 0; i < shpOfflineList.size(); i++) {
                        RowsItem model = shpOfflineList.get(i);
                        for (int j = 0; j < selectedChildList.size(); j++) {
                            if (model.getLayerid().equals(selectedChildList.get(j))) {
                                model.setSelected(true);
                            }
                        }
                    }
                } else {
                    if (shpOfflineList.size() > 1) {
                        for (int i = 0; i < shpOfflineList.size(); i++) {
                            RowsItem model = shpOfflineList.get(i);
                            if (i == 0) {
                                model.setSelected(true);
                            } else {
                                model.setSelected(false);
                            }
                        }
                    } else {
                        for (RowsItem model : shpOfflineList) {
                            model.setSelected(true);
                        }
                    }
                }
            } else {
                if (shpOfflineList.size() > 1) {
                    for (int i = 0; i < shpOfflineList.size(); i++) {
                        RowsItem model = shpOfflineList.get(i);
                        if (i == 0) {
                            model.setSelected(true);
                        } else {
                            model.setSelected(false);
                        }
                    }
                } else {
                    for (RowsItem model : shpOfflineList) {
                        model.setSelected(true);
                    }
                }
            }
            LWApplication.getInstance().setAlias(map);
            LWApplication.getInstance().getDhLayerRowsItems().clear();
            LWApplication.getInstance().setDhLayerRowsItems(shpOfflineList);
            localDataList = shpOfflineList;

            refreshLocalGraphicsLayer(rowsList, groupBean);
        }
    }    //控制初始化



    /**
     * 刷新本地标注的图层
     */
    private void refreshLocalGraphicsLayer(List<RowsItem> list, String groupSpotInfo) {

        // clear mapview overlays
        for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
            // Rebuilds one overlay per row that has an extent: reads its features from the
            // database, parses each geometry from JSON, tags it with layer_id and offlineid, picks
            // a symbol by geometry type and labels features by objectid. The first row zooms to
            // the group spot, or to the row's extent. Ends by posting a refresh that adds the
            // selected overlays.
            mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
        }
        mGraphicsOverlayList.clear();

        for (int i = 0; i < list.size(); i++) {

            RowsItem item = list.get(i);
            // Rows without a parsed extent get no overlay.
            if (item.getFullextentBean() == null) {
                continue;
            }

            String layerID = item.getLayerid();
            QueryBuilder<Feature> builder = DBUtil.getInstance().buildQueryBuilder(Feature.class);
            builder.equal(Feature_.layerId, layerID, QueryBuilder.StringOrder.CASE_SENSITIVE);
            Query<Feature> query = DBUtil.getInstance().buildQuery(Feature.class, builder);
            List<Feature> featureList = query.find();
            // New graphics overlay layer.
            graphicsOverlay = new GraphicsOverlay();

            SimpleLineSymbol rightOutline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 1.5f);
            Symbol rightSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.TRANSPARENT, rightOutline);
            Renderer simpleRenderer = new SimpleRenderer(rightSymbol);


            // Polygons use a red outline with a transparent fill; points and lines use fixed JSON
            // symbols.
            if ("Polygon".equals(item.getGeomtype())) {
                simpleRenderer = new SimpleRenderer(rightSymbol);
            } else if ("Point".equals(item.getGeomtype())) {

                // Picture marker symbol given as JSON with inline image data, 13 by 21.
                String image = "{\n    \"type\": \"esriPMS\",\n    \"url\": \"04f8451f113ea4991094cddc0cd3359e\",\n    \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAABIAAAAcCAYAAABsxO8nAAAACXBIWXMAAA7EAAAOxAGVKw4bAAABHElEQVQ4jbWUu23DMBRFzwM8hCdITY+RBdJrgajOBKrtBVQnC3iMsM4C0RYvBT9mKFKk7OQChCQCOrjve+CPdPhXkIIBnv0BOAKfwAJM4p7bIIUBePM/pwrQQWEUmKsghTMO1NJZwQiMK5APpwcSNCjMAjZ3dNkBCfoAniLIuzF3gI4+RBscne6ABJ1IQHmF9sjALUf2AdCSgr4fAF0jSMCqI+8N0ZbKP+Eaco9id0eQwOzHo7cNrJRAiav3TtCUfvwCCVzVxdxyZcUnueYI4AX4aoBe84sVSGBRF3ttgOOgthwhMGoZtJDlZhPkNbJuh+J23AQV2sHmW7HXEbg9bZL3qlqgiVuuqm6aoKSClCq1x1HTSTeo5aQb1KsfZyRDZErh76cAAAAASUVORK5CYII=\",\n    \"contentType\": \"image/png\",\n    \"width\": 13,\n    \"height\": 21,\n    \"angle\": 0,\n    \"xoffset\": 0,\n    \"yoffset\": 0\n}";
                String renderJson = "{\n    \"type\": \"simple\",\n    \"symbol\": " + image + "\n}";
                simpleRenderer = Renderer.fromJson(renderJson);
            } else if ("LineString".equals(item.getGeomtype())) {

                String simpleJson = "{\n    \"type\": \"esriSLS\",\n    \"style\": \"esriSLSSolid\",\n    \"color\": [\n        255,\n        0,\n        0,\n        242\n    ],\n    \"width\": 1.5\n}";
                String renderJson = "{\n    \"type\": \"simple\",\n    \"symbol\": " + simpleJson + "\n}";
                simpleRenderer = Renderer.fromJson(renderJson);
            }
            simpleRenderer.toJson();
            TextSymbol textSymbol = new TextSymbol();
            textSymbol.setSize(10f);
            textSymbol.setColor(Color.RED);
            for (int m = 0; m < featureList.size(); m++) {
                Feature feature = featureList.get(m);
                Symbol symbol = null;
                Map featureGeom = feature.getGeometry();

                Geometry featureGeometry = null;
                Gson gson = new Gson();
                try {
                    featureGeometry = Geometry.fromJson(gson.toJson(featureGeom));
                } catch (Exception e) {
                    // Features whose geometry JSON fails to parse are skipped.
                    continue;
                }
                if ("Polygon".equals(item.getGeomtype())) {
                    symbol = rightSymbol;
                } else if ("Point".equals(item.getGeomtype())) {
                    String image = "{\n    \"type\": \"esriPMS\",\n    \"url\": \"04f8451f113ea4991094cddc0cd3359e\",\n    \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAABIAAAAcCAYAAABsxO8nAAAACXBIWXMAAA7EAAAOxAGVKw4bAAABHElEQVQ4jbWUu23DMBRFzwM8hCdITY+RBdJrgajOBKrtBVQnC3iMsM4C0RYvBT9mKFKk7OQChCQCOrjve+CPdPhXkIIBnv0BOAKfwAJM4p7bIIUBePM/pwrQQWEUmKsghTMO1NJZwQiMK5APpwcSNCjMAjZ3dNkBCfoAniLIuzF3gI4+RBscne6ABJ1IQHmF9sjALUf2AdCSgr4fAF0jSMCqI+8N0ZbKP+Eaco9id0eQwOzHo7cNrJRAiav3TtCUfvwCCVzVxdxyZcUnueYI4AX4aoBe84sVSGBRF3ttgOOgthwhMGoZtJDlZhPkNbJuh+J23AQV2sHmW7HXEbg9bZL3qlqgiVuuqm6aoKSClCq1x1HTSTeo5aQb1KsfZyRDZErh76cAAAAASUVORK5CYII=\",\n    \"contentType\": \"image/png\",\n    \"width\": 13,\n    \"height\": 21,\n    \"angle\": 0,\n    \"xoffset\": 0,\n    \"yoffset\": 0\n}";
                    symbol = Symbol.fromJson(image);
                } else if ("LineString".equals(item.getGeomtype())) {
                    String symbolJson = "{\n    \"type\": \"esriSLS\",\n    \"style\": \"esriSLSSolid\",\n    \"color\": [\n        255,\n        0,\n        0,\n        242\n    ],\n    \"width\": 1.5\n}";
                    symbol = Symbol.fromJson(symbolJson);
                } else {
                    symbol = rightSymbol;
                }
                if (featureGeometry != null) {
                    Map<String, Object> attribute = feature.getAttributes();
                    // layer_id is what handRefreshDisplayDhLayersEvent matches against selected
                    // rows; offlineid keeps the database id. Both are written into the feature's
                    // own attribute map.
                    attribute.put("layer_id", layerID);
                    attribute.put("offlineid", feature.getId());
                    // add graphic to overlay
                    Graphic graphic = null;
                    try {
                        KLog.e(featureGeometry.toJson());
                        Map<String, Object> stringObjectMap = GeometryUtils.removeBigDecimal(attribute);
                        graphic = new Graphic(featureGeometry, stringObjectMap, symbol);
                    } catch (Exception e) {
                        KLog.e(e.getMessage());
                    }
                    if (symbol != null) {
                        KLog.e(symbol.toJson());
                    }
                    if (graphic != null) {
                        graphicsOverlay.getGraphics().add(graphic);
                    }
                }

            }


            graphicsOverlay.setRenderer(simpleRenderer);

            Geometry geomNew = Geometry.fromJson(MyJsonUtils.toJSONString(item.getFullextentBean().getGcj02Fullextent()));
            JsonObject jsonObject = new JsonObject();
            JsonObject labelExpressionInfoObj = new JsonObject();
            // Labels every feature, through the where clause 1=1, with its objectid in 10-point
            // red text placed horizontally.
            labelExpressionInfoObj.add("expression", new JsonPrimitive("$feature.objectid"));
            jsonObject.add("labelExpressionInfo", labelExpressionInfoObj);
            jsonObject.add("labelPlacement", new JsonPrimitive("esriServerPolygonPlacementAlwaysHorizontal"));
            JsonObject labelFinal = jsonObject.deepCopy();
            labelFinal.add("where", new JsonPrimitive("1=1"));
            labelFinal.add("symbol", JsonParser.parseString(textSymbol.toJson()));
            LabelDefinition labelD = LabelDefinition.fromJson(labelFinal.toString());
            KLog.e(labelD.toJson());
            graphicsOverlay.getLabelDefinitions().add(labelD);
            graphicsOverlay.setLabelsEnabled(true);
            mGraphicsOverlayList.add(graphicsOverlay);


            if (i == 0) {
                if (StringUtil.isNotEmpty(groupSpotInfo)) {
                    Feature feature = MyJsonUtils.parseObject(groupSpotInfo, Feature.class);
                    Gson gson = new Gson();
                    Geometry geometry = Geometry.fromJson(gson.toJson(feature.getGeometry()));
                    zoomByGeometry(geometry);
                } else {
                    zoomByGeometry(geomNew);
                }
            }

        }

        EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(0));
    }


    private void handleShp(String recordid) {

        // Looks for a .shp file in each sub-folder of the record's cache directory, loads it as a
        // feature layer coloured by status and mainCategory with "待确认" as default label, adds it
        // once loaded and centres on it at scale 31198.
        String shpCacheDir = SDCardUtil.getDiskCacheDir(getContext()).getAbsolutePath() + "/" + AppConfig.LOCAL_SHP_DIR;
        String unzippedCacheDir = shpCacheDir + "/" + recordid;
        File shpFile = new File(unzippedCacheDir);
        File[] files = shpFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            File[] files1 = file.listFiles();
            String shpPath = null;
            for (int j = 0; j < files1.length; j++) {
                File file1 = files1[j];
                // The last matching file in a folder is the one used.
                if (file1.getAbsolutePath().contains(".shp")) {
                    shpPath = file1.getAbsolutePath();
                }
            }
            if (shpPath != null) {
                file.getAbsolutePath();
                final ShapefileFeatureTable shapefileFeatureTable =
                        new ShapefileFeatureTable(shpPath);

                // create shapefile layer from shapefile feature table
                FeatureLayer shapefileFeatureLayer = new FeatureLayer(shapefileFeatureTable);
                List<String> listUniqueValueField = new ArrayList<>();
                listUniqueValueField.add("status");
                listUniqueValueField.add("mainCategory");

                Symbol symbol = AppStyleConfig.defaultXunchaSymbol();

                UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer(listUniqueValueField, AppStyleConfig.xunchaUniqValues(), "待确认", symbol);
                shapefileFeatureLayer.setRenderer(uniqueValueRenderer);
                shapefileFeatureLayer.setRenderingMode(FeatureLayer.RenderingMode.AUTOMATIC);

                // start loading asynchronously
                shapefileFeatureLayer.loadAsync();
                shapefileFeatureTable.addDoneLoadingListener(() -> {
                    // check load status
                    if (shapefileFeatureTable.getLoadStatus() != LoadStatus.LOADED) {
                        // A table that fails to load reports its error in a toast and the log.
                        String error = "Shapefile feature table failed to load: " + shapefileFeatureTable.getLoadError().toString();
                        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                        KLog.e(TAG, error);
                        return;
                    }
                });

                shapefileFeatureLayer.addDoneLoadingListener(new Runnable() {
                    @Override
                    public void run() {
                        getMapView().getMap().getOperationalLayers().add(shapefileFeatureLayer);
                        // The full extent is projected to 4326 and then to 3857 before its centre
                        // is used.
                        Envelope envelopeTempt2 = (Envelope) GeometryEngine.project(shapefileFeatureLayer.getFullExtent(), SpatialReference.create(4326));
                        Envelope envelopeTempt = (Envelope) GeometryEngine.project(envelopeTempt2, SpatialReference.create(3857));
                        if (envelopeTempt != null) {
                            Point center = envelopeTempt.getCenter();
                            zoom(center, 31198);
                        }
                    }
                });

            }
        }

    }

    /**
     * Always removes the previous border layer first. Unless the event hides borders or there is
     * no content bean, it adds a vector tile layer for each non-empty xqkvectorserver property,
     * named and identified by its value, and logs load errors.
     */
    @Subscribe(sticky = false)
    public void handleHideXQ_BorderEvent(MapXQBorderEvent event) {
        if (borderLayer != null) {
            map.getOperationalLayers().remove(borderLayer);
            borderLayer = null;
        }
        ServiceQueryResp.ContentBean contentBean = LWApplication.getInstance().getContentBean();
        if (event.isHide() || contentBean == null) {
            if (borderLayer != null) {
                map.getOperationalLayers().remove(borderLayer);
            }
        } else {
            List<ServiceQueryResp.ContentBean.PropsBean> propsBeanList = contentBean.getProps();
            if (propsBeanList != null && propsBeanList.size() > 0) {
                for (int i = 0; i < propsBeanList.size(); i++) {
                    ServiceQueryResp.ContentBean.PropsBean propsBean = propsBeanList.get(i);
                    if (propsBean.getCode().equals("xqkvectorserver")) {
                        if (StringUtil.isNotEmpty(propsBean.getValue())) {
                            borderLayer = new ArcGISVectorTiledLayer(propsBean.getValue());
                            borderLayer.setName(propsBean.getValue());
                            borderLayer.setId(propsBean.getValue());
                            borderLayer.loadAsync();

                            borderLayer.addDoneLoadingListener(new Runnable() {
                                @Override
                                public void run() {
                                    ArcGISRuntimeException arcGISRuntimeException = borderLayer.getLoadError();
                                    if (arcGISRuntimeException != null) {
                                        LogUtil.e(TAG, arcGISRuntimeException.getMessage());
                                    }
                                }
                            });

                            borderLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                                @Override
                                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                                    // check that status of layer or task is loaded
                                    if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                                        KLog.d(TAG, "loadStatusChanged: loaded");
                                    }
                                }
                            });

                            // add layer to map
                            map.getOperationalLayers().add(borderLayer);
                        }
                    }
                }
            }
        }
    }

    //控制单个地图图层显示
    private void setSingleDHLayerVisible(DisplayDhTucengListEvent event) {
        // Shows the single-layer settings panel when the event names a layer, building the colour
        // and opacity controls only on first use, tracked by mCount.
        if (event != null && StringUtil.isNotEmpty(event.getLayerInfo())) {
            if (mCount == 0) {
                initColorPicker();
                initSingleDHViews();
                mCount++;
            }
            Boolean isOfflineMap = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
            clDhSetting.setVisibility(View.VISIBLE);
        } else {
            clDhSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Eleven labels from 0 to 1 on a ten-step bar that starts at 0; releasing the bar re-renders
     * with the current colour and saves colour and opacity.
     */
    private void initSingleDHViews() {
        List<String> list = new ArrayList<>();
        list.add("0");
        list.add("0.1");
        list.add("0.2");
        list.add("0.3");
        list.add("0.4");
        list.add("0.5");
        list.add("0.6");
        list.add("0.7");
        list.add("0.8");
        list.add("0.9");
        list.add("1");
        opacitySeekbar.setDrawIndicatorText(list);
        // Ten steps across eleven labels, from 0 to 1.
        opacitySeekbar.setSteps(10);
        opacitySeekbar.setProgress(0f);
        opacitySeekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Snaps the bar value to one decimal between the labelled stops, e.g. leftValue 45
                // gives round(4.5) / 10 = 0.5, and 40 gives round(4.0) / 10 = 0.4.
                float opacity = Math.round(leftValue / 10f) / 10f;
                MainMap2dFragment.this.opacity = opacity;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                // Rendering and saving happen only when the finger lifts, not on every change.
                initialRender(linecolor);
                restoreRenderer();
            }
        });
    }

    //线的颜色
    public void setLinecolor(final int color) {
        linecolor = color;
    }

    //透明度调整
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /**
     * Vertical colour picker starting and ending with red. Each change re-renders on a worker
     * thread, and releasing the picker saves the style.
     */
    private void initColorPicker() {
        cpMaplayer.setOrientation(ColorPickerView.Orientation.VERTICAL);
        int color_red = getContext().getResources().getColor(R.color.cp_red);
        int color_orange = getContext().getResources().getColor(R.color.cp_orange);
        int color_yellow = getContext().getResources().getColor(R.color.cp_yellow);
        int color_green = getContext().getResources().getColor(R.color.cp_green);
        int color_indigo = getContext().getResources().getColor(R.color.cp_indigo);
        int color_blue = getContext().getResources().getColor(R.color.cp_blue);
        int color_violet = getContext().getResources().getColor(R.color.cp_violet);
        cpMaplayer.setPosition(0, 0);
        cpMaplayer.setColors(color_red, color_orange, color_yellow, color_green, color_indigo, color_blue, color_violet, color_red);
        cpMaplayer.setIndicatorColor(Color.WHITE);
        cpMaplayer.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onStartTrackingTouch(ColorPickerView colorPickerView) {

            }

            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                // Rendering runs off the UI thread; changeRender posts offline overlay rebuilds
                // back to it.
                linecolor = picker.getColor();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initialRender(linecolor);
                    }
                }).start();

            }


            @Override
            public void onStopTrackingTouch(ColorPickerView colorPickerView) {

                restoreRenderer();
            }
        });
    }

    /**
     * On a worker thread, replaces any saved style rows for the single layer's id with one new row
     * holding the current colour and opacity. Nothing is saved when there is no layer or layer id.
     */
    private void restoreRenderer() {
        new Thread(() -> {
            if (singleFeatureLayer != null && StringUtil.isNotEmpty(singleFeatureLayer.getId())) {
                QueryBuilder<RendererBean> builder1 = DBUtil.getInstance().buildQueryBuilder(RendererBean.class);
                builder1.equal(RendererBean_.layerID, singleFeatureLayer.getId(), QueryBuilder.StringOrder.CASE_SENSITIVE);
                Query<RendererBean> query1 = DBUtil.getInstance().buildQuery(RendererBean.class, builder1);
                if (query1 != null) {
                    List<RendererBean> list2 = query1.find();
                    if (list2.size() > 0) {
                        DBUtil.getInstance().buildBox(RendererBean.class).remove(list2);
                    }
                }
                RendererBean rendererBean = new RendererBean();
                rendererBean.setColor(linecolor);
                rendererBean.setOpacity(opacity);
                rendererBean.setLayerID(singleFeatureLayer.getId());
                DBUtil.getInstance().buildBox(RendererBean.class).put(rendererBean);
            }
        }).start();
    }


    /**
     * 初始化render
     */
    public void initialRender(int color) {
        // Builds a 2-wide outline in the picked colour and a fill with the same RGB and alpha from
        // opacity (0.3 gives 76), then applies it.
        render = new SimpleRenderer();
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (opacity * 255);
        SimpleLineSymbol markerSymbol1 = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 2.0f);
        SimpleFillSymbol rightSymbol1 = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(alpha, red, green, blue), markerSymbol1);
        changeRender(new SimpleRenderer(rightSymbol1));
    }


    /**
         * 统计图标渲染
         *
         * @param sr
         */
        public void changeRender(final SimpleRenderer sr) {
            // Offline, rebuilds the local overlays with the current colour on the UI thread and
            // does not use sr; online, applies sr to the single feature layer unless its geometry
            // type is point.
            boolean readyForOffline = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);

            if (readyForOffline) {
                HttpUtils.runOnUiThread(() -> {
                    refreshLocalGraphicsLayerWithRender(localDataList, linecolor);
                });
            } else if (singleFeatureLayer instanceof FeatureLayer &&
                    !singleRowsItem.getGeomtype().toLowerCase().equals("point")) {
                ((FeatureLayer) singleFeatureLayer).setRenderer(sr);
            }
        }

        /**
         * Offline restyle: removes and rebuilds every overlay from the database for the given
         * rows, polygons filled with the picked colour and opacity, points and lines with fixed
         * symbols, labelled by objectid, then posts a refresh that re-adds the selected ones.
         */
        private void refreshLocalGraphicsLayerWithRender(List<RowsItem> rowsItemList, int linecolor) {
            for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
                mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
            }
            mGraphicsOverlayList.clear();
            int linecolr = Color.red(linecolor);//红
            int linecolg = Color.green(linecolor);//绿
            int linecolb = Color.blue(linecolor);//蓝
            int aopha = (int) (opacity * 255);    //透明

            SimpleLineSymbol outLine = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, linecolor, 1.5f);
            SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(aopha, linecolr, linecolg, linecolb), outLine);
            SimpleRenderer simpleRenderer = new SimpleRenderer(simpleFillSymbol);
            for (int i = 0; i < rowsItemList.size(); i++) {
                RowsItem dataItemListBean = rowsItemList.get(i);
                String layerId = dataItemListBean.getLayerid();
                QueryBuilder<Feature> queryBuilder = DBUtil.getInstance().buildQueryBuilder(Feature.class);
                queryBuilder.equal(Feature_.layerId, layerId, QueryBuilder.StringOrder.CASE_SENSITIVE);

                List<Feature> list = DBUtil.getInstance().buildQuery(Feature.class, queryBuilder).find();
                Renderer render = simpleRenderer;
                graphicsOverlay = new GraphicsOverlay();
                //1、获取渲染render
                if ("Polygon".equals(dataItemListBean.getGeomtype())) {
                    // 面图层使用填充渲染
                } else if ("Point".equals(dataItemListBean.getGeomtype())) {
                    render = Renderer.fromJson("{\n" +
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
                } else if ("LineString".equals(dataItemListBean.getGeomtype())) {
                    render = Renderer.fromJson("{\n" +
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
                render.toJson();
                Symbol symbol;
                TextSymbol textSymbol = new TextSymbol();
                textSymbol.setSize(10);
                textSymbol.setColor(Color.RED);
                for (int j = 0; j < list.size(); j++) {
                    Feature feature = list.get(j);
                    String geometry = new Gson().toJson(feature.getGeometry());
                    Geometry geometry1 = Geometry.fromJson(geometry);
                    //3、设置symbol(符号)
                    if ("Polygon".equals(dataItemListBean.getGeomtype())) {
                        symbol = simpleFillSymbol;
                    } else if ("Point".equals(dataItemListBean.getGeomtype())) {
                        symbol = Symbol.fromJson("{\n" +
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
                    } else if ("LineString".equals(dataItemListBean.getGeomtype())) {
                        symbol = Symbol.fromJson("{\n" +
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
                    } else {
                        symbol = simpleFillSymbol;
                    }

                    Map<String, Object> attributes = feature.getAttributes();
                    // Uses the same attributes as refreshLocalGraphicsLayer, so selection matching
                    // still works after a restyle.
                    attributes.put("layer_id", layerId);
                    // 将离线中的记录的objectId也保存进去
                    attributes.put("offlineid", feature.getId());
                    Graphic graphic = new Graphic(geometry1, attributes, symbol);
                    graphicsOverlay.getGraphics().add(graphic);
                }
                graphicsOverlay.setRenderer(render);
//                创建label文本标记
                Geometry geometry2 = Geometry.fromJson(new Gson().toJson(dataItemListBean.getFullextentBean().getGcj02Fullextent()));
                JsonObject jsonObject = new JsonObject();
                JsonObject labeling_info = new JsonObject();//创建文本 表达式对象并赋值
                labeling_info.add("expression", new JsonPrimitive("$feature.objectid"));

                jsonObject.add("labelExpressionInfo", labeling_info);
                jsonObject.add("labelPlacement", new JsonPrimitive("esriServerPolygonPlacementAlwaysHorizontal"));

                JsonObject deepCopy = jsonObject.deepCopy();
                deepCopy.add("where", new JsonPrimitive("1=1"));
                deepCopy.add("symbol", JsonParser.parseString(textSymbol.toJson()));////创建文本 符号(颜色等信息)对象并赋值
                String labelDefDef = deepCopy.toString();
                LabelDefinition labelDefinition = LabelDefinition.fromJson(labelDefDef);
                graphicsOverlay.getLabelDefinitions().add(labelDefinition);
                graphicsOverlay.setLabelsEnabled(true);
                mGraphicsOverlayList.add(graphicsOverlay);
            }
            EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(0));
        } //上一次统计指数
        /**
         * On a cluster level change, requests fresh results; for levels other than 1 it first
         * shows the cluster overlay and clears its bubbles. Above level 1 clusters are hidden
         * whenever results are off.
         */
        public void judgeGroupCluster() {

            if(last_cluster_level != cur_cluster_level){
                last_cluster_level = cur_cluster_level;
                if(cur_cluster_level != 1){
                    displayClusterOverlay(cur_cluster_level);
                    getJuheOverlay().getGraphics().clear();
                    mPresent.getClusterResult(true);
                }else{
                    mPresent.getClusterResult(true);
                }
            }

            if(cur_cluster_level > 1 && !displayMarkachieveable){
                getJuheOverlay().setVisible(false);
            }

        }


        /**
         * level is not read; the method swaps the result overlays for the cluster overlay.
         */
        public void displayClusterOverlay(int level) {

            getChengguoOverlay().setVisible(false);
            getChengguoImgOverlay().setVisible(false);
            getJuheOverlay().setVisible(true);
        }

        /**
         * 现势性获取数据，进行聚合判断。
         * @param level
         */
        public void panDuanJuHeNew(int level, boolean isRefreshNow, String chengguoOrJuhe) {
            // Draws only if the level still matches the current scale, so data that arrives after
            // a zoom to another level is dropped.
            int cur_level = ClusterLevelUtils.getCurLevel(mapScale);  //当前统计指数

            if(cur_level != level) {
                return;
            }
            generateClusterData(cur_level, isRefreshNow, chengguoOrJuhe);
        }


        /**
         * Level 1 draws individual results on a worker thread, clearing data and both overlays
         * first when isRefreshNow is set. Other levels draw result clusters for "achieve" while
         * results are shown, or spot clusters from newSpotClusterResponse showing marked and
         * unmarked counts.
         */
        public void generateClusterData(int cur_level, boolean isRefreshNow, String chengguoOrJuhe) {

            if(cur_level == 1){
                //绘制成果
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                if (isRefreshNow) {
                    data.clear();
                    getChengguoImgOverlay().getGraphics().clear();
                    getChengguoOverlay().getGraphics().clear();
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        drawChengguoOverlayNew();
                    }
                }).start();
            }else{
                if("achieve".equals(chengguoOrJuhe)){
                    //绘制成果聚合
                    if (displayMarkachieveable) {
                        new Thread(()->{
                            List<NewResponse.DataBean.ResAggregatedBean> res_filtered = mPresent.handleNewClusterData(newResponse);
                            displayClusterOverlay(1);
                                // Bubbles are built on the UI thread; the worker only filters the
                                // response.
                                HttpUtils.runOnUiThread(()->{
                                    for (int i = 0; i < res_filtered.size(); i += 1) {
                                        NewResponse.DataBean.ResAggregatedBean item = res_filtered.get(i);
                                        String geoSourceData = new Gson().toJson(item.getGeoSourceData());
                                        Geometry geometry1 = Geometry.fromJson(geoSourceData);
                                        Point finalCenter = (Point) GeometryEngine.project(geometry1, SpatialReference.create(4326));
                                        drawClusterOverlayGraphics(finalCenter, item.getCount());
                                    }
                                });
                        }).start();
                    }else{
                        getJuheOverlay().getGraphics().clear();
                        getJuheOverlay().setVisible(false);
                    }
                }else{
                    //绘制现势聚合
                    new Thread(()->{
                        KLog.d("cluster", "开始绘制: ");

                        // Reads the field once, so a response replaced during the loop does not
                        // change what is drawn.
                        NewResponse spotClusterResponse = newSpotClusterResponse;
                        if(spotClusterResponse == null){
                            return;
                        }
                        NewResponse.DataBean dataBean = spotClusterResponse.getData();
                        if(dataBean == null){
                            return;
                        }

                        List<NewResponse.DataBean.ResAggregatedBean> res_filtered = dataBean.getRes_aggregated();
                        for (int i = 0; i < res_filtered.size(); i += 1 ) {
                            NewResponse.DataBean.ResAggregatedBean item = res_filtered.get(i);
                            String geoSourceData = new Gson().toJson(item.getGeoSourceData());
                            Geometry geometry1 = Geometry.fromJson(geoSourceData);
                            Point finalCenter = (Point) GeometryEngine.project(geometry1, SpatialReference.create(4326));
                            try {
                                int markedCount = item.getMarkedCount();
                                // Unmarked is the total minus the marked count: 12 with 5 marked
                                // gives 7.
                                int unMarkedCount = item.getCount() - markedCount;
                                drawSpotClusterOverlayGraphics(finalCenter, unMarkedCount, markedCount);
                                if(i == res_filtered.size() - 1){
                                    KLog.d("cluster", "绘制完成: ");
                                }
                            }catch (Exception e) {
                                KLog.e("Exception", e.getMessage());
                            }
                          }
                    }).start();
                }
            }

        }

        /**
         * 解析多边形并切割填充图层, 绘制标绘数据
         */
        public synchronized void drawChengguoOverlayNew(){
            //防止重复显示, 监测id是否已经存在, 存在则跳过
            HashMap<String, DataItem> existIdsMap =new HashMap<>();


            // Synchronized so two workers cannot merge at once. Items already in data are skipped
            // by id, new server and local items are appended, then every item in data is drawn on
            // the UI thread. With ids 1 and 2 held and 2 and 3 received, only 3 is added, and 1, 2
            // and 3 are drawn.
            if(newResponse != null && newResponse.getData() != null && newResponse.getData().getRes_filtered() != null){
                List<DataItem>  list = new ArrayList<DataItem>();
                //从原有图层中取出旧的数据
                for (DataItem item: data
                        ) {
                    if (null != item){
                        existIdsMap.put(item.getId(), item);
                    }
                }

                //从网络获取到的并上
                for (DataItem item : newResponse.getData().getRes_filtered()
                ) {
                    if (!existIdsMap.containsKey(item.getId())){
                        list.add(item);
                    }
                }
                //从本地数据库获取到的并上
                for (DataItem item : newResponse.getLocalData()
                ) {
                    if (!existIdsMap.containsKey(item.getId())){
                        list.add(item);
                    }
                }
                if (list.size() > 0)
                    data.addAll(list);
                HttpUtils.runOnUiThread(()->{
                    for (int i = 0; i < data.size(); i += 1) {

                        drawChengguoPoint(data.get(i));

                          }
                });

            }

        }
        /**
         * Inflates and lays out the spot cluster view once, then returns the cached instance.
         */
        public View getSpotClusterView(){
            if( spotClusterView == null ){
                spotClusterView = View.inflate(getContext(), R.layout.layout_spot_cluster, null);
                spotClusterView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                spotClusterView.layout(0, 0, spotClusterView.getMeasuredWidth(), spotClusterView.getMeasuredHeight());

            }
            return spotClusterView;
        }
        //现势性聚合
        private void drawSpotClusterOverlayGraphics(Point finalCenter, int unmarkedCount, int markedCount) {
            // 找到布局里面的文本, 并更新数字
            View view = View.inflate(getContext(), R.layout.layout_spot_cluster_new, null);
            // Renders both counts into a newly inflated layout, with both circles sized from the
            // unmarked count as 30 + 0.1 × min(count, 200) dp, truncated: 50 gives 35 and 500
            // gives 50. The graphic is added after the symbol loads.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            TextView tv_unMark = view.findViewById(R.id.tv_unMark);
            TextView tv_Mark = view.findViewById(R.id.tv_Mark);
            tv_unMark.setText(unmarkedCount + "");
            tv_Mark.setText(markedCount + "");

            LinearLayout.LayoutParams linLay1 = (LinearLayout.LayoutParams) tv_unMark.getLayoutParams();
            linLay1.width = (int)(30 + 0.1 * Math.min(unmarkedCount, 200));
            linLay1.width = PixelUtils.dpToPxWidth(linLay1.width);
            linLay1.height = linLay1.width;
            // The same params object goes to both text views, so they share one size.
            tv_Mark.setLayoutParams(linLay1);
            tv_unMark.setLayoutParams(linLay1);

            BitmapDrawable s = mPresent.clipview(view);
            PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(s);
            pictureMarkerSymbol.loadAsync();

                      pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                          @Override
                          public void run() {
                                 getActivity().runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      Map<String, Object> attributes1 = new HashMap<>();
                                      Graphic graphic1 = new Graphic(finalCenter, attributes1, pictureMarkerSymbol);
                                      getSpotClusterOverlay().getGraphics().add(graphic1);
                                  }
                              });
                          }
                      });


        }

        /**
         * Alternative style using a wave gauge whose water level is the marked share: 3 marked of
         * 12 in total gives 0.25.
         */
        private void drawSpotClusterOverlayGraphics2(Point finalCenter, int unmarkedCount, int markedCount) {
            View view = View.inflate(getContext(), R.layout.layout_spot_cluster, null);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            WaterWaveView waveView = view.findViewById(R.id.waveView);
            waveView.setWaveColor(Color.parseColor("#dd2196f3"),Color.parseColor("#dd2196f3"));
            int mBorderColor = Color.parseColor("#dd2196f3");
            waveView.setBorder(mBorderWidth, mBorderColor);
            waveView.setWaterLevelRatio(1.0f * markedCount / (markedCount + unmarkedCount));
            waveView.setNumbers(markedCount, unmarkedCount);
            waveView.setShowWave(true);

            BitmapDrawable s = mPresent.clipview(view);
            PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(s);
            pictureMarkerSymbol.loadAsync();

            pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    if(getActivity() != null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, Object> attributes1 = new HashMap<>();
                                Graphic graphic1 = new Graphic(finalCenter, attributes1, pictureMarkerSymbol);
                                getSpotClusterOverlay().getGraphics().add(graphic1);
                            }
                        });
                    }
                }
            });


        }

    //聚合render
    private void drawClusterOverlayGraphics(Point finalCenter, int size) {
        // Count bubble for result clusters, sized 30 + 0.1 × min(size, 200) dp, truncated, so 100
        // gives 40; added to the cluster overlay after the symbol loads, and skipped when
        // detached.
        View view = View.inflate(getContext(), R.layout.apartment_location_callout, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        TextView textView = view.findViewById(R.id.tv_location_callout_name);
        textView.setText(size+"");
        LinearLayout.LayoutParams linLay = (LinearLayout.LayoutParams) textView.getLayoutParams();

        linLay.width = (int)(30 + 0.1 * Math.min(size, 200));
        linLay.width = PixelUtils.dpToPxWidth(linLay.width);
        linLay.height = linLay.width;
        textView.setLayoutParams(linLay);

        BitmapDrawable s = mPresent.clipview(view);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(s);
        pictureMarkerSymbol.loadAsync();
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> attributes1 = new HashMap<>();
                            Graphic graphic1 = new Graphic(finalCenter, attributes1, pictureMarkerSymbol);
                            getJuheOverlay().getGraphics().add(graphic1);
                        }
                    });
                }

            }
        });

    }

    @Subscribe(sticky = false)
    public void handSpotClusterEvent(SpotClusterEvent spotClusterEvent) {
        // Always clears spot clusters; shows and reloads them only when the event asks to show and
        // group mode is on, otherwise hides them and the legend.
        getSpotClusterOverlay().getGraphics().clear();
        if (spotClusterEvent.isShow() && LWApplication.getInstance().isDiaohuizhong()) {
            tuliSpotCluster.setVisibility(View.VISIBLE);
            getSpotClusterOverlay().setVisible(true);
            mPresent.getAllSpotClusterData();
        } else {
            getSpotClusterOverlay().setVisible(false);
            tuliSpotCluster.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(sticky = false)
    public void handleTucengClusterEvent(TuCengSelectEvent tuCengSelectEvent) {
        // On a selection change, drops cached spot clusters, clears cluster bubbles above
        // CLUSTER_MAX_SCALE or results at or below it, then reloads spot cluster data.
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
        // Leaving offline mode rebuilds the base map and the online layers; entering it does
        // nothing here.
        if (!offlineModeChangeEvent.isOfflineMode()) {
            getBaseMap(map.getBasemap());
            mPresent.changeOnlineMap();
        }
    }

    /**
     * Parses "x y" pairs separated by ASCII or full-width commas and needs at least three. It
     * closes the ring by repeating the first, draws the polygon, zooms to it, adds it to the
     * presenter's list and starts a query. "113 28,114 28,114 29" gives four points in 3857.
     */
    public void generatePoints(String text) {
        pointCol.clear();
        String[] points = text.split(",");
        if (points.length < 3) {
            points = text.split("，");
        }
        if (points.length < 3) {
            showInfo("请至少输入三个坐标点");
            return;
        }

        for (int i = 0; i < points.length; i++) {
            getP(points[i]);
        }

        getP(points[0]);
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FC8145"), 3);
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#33e97676"), simpleLineSymbol);

        Polygon featurePolygon = new Polygon(pointCol);

        zoomByGeometry(featurePolygon.getExtent());

        Graphic graphic = new Graphic(featurePolygon, sfs);

        drawcatchOverlay.getGraphics().add(graphic);
        mPresent.polygonList.add(featurePolygon);

        startYunchaxun();
    }

    /**
     * Splits on single spaces and keeps only positive numbers; exactly two give a 4326 point,
     * projected to 3857 and added. Any other count, for example from a negative value or a third
     * number, adds nothing.
     */
    private void getP(String point) {
        String[] xys = point.split(" ");

        List<Double> ds = new ArrayList<>();
        for (int i = 0; i < xys.length; i++) {
            try {

                double xy = Double.parseDouble(xys[i]);
                if (xy > 0) {
                    ds.add(xy);
                }
            } catch (Exception e) {
            }
        }

        if (ds.size() == 2) {
            Point tem = new Point(ds.get(0), ds.get(1), SpatialReference.create(4326));

            Point projectPoint = (Point) GeometryEngine.project(tem, SpatialReference.create(3857));

            if (projectPoint != null) {
                pointCol.add(projectPoint);
            }
        }
    }

    /**
     * Direction buttons nudge the selected vertex by 10 in its own units per press;
     * btn_zudui_select does nothing here.
     */
    @OnClick({R.id.up, R.id.down, R.id.turn_left, R.id.btn_zudui_select, R.id.turn_right})
    public void menuSelect(View v) {
        switch (v.getId()) {
            case R.id.up:
                upPoint(0, 10);
                break;
            case R.id.down:
                downPoint();
                break;
            case R.id.turn_left:
                leftPoint();
                break;
            case R.id.btn_zudui_select:
                break;
            case R.id.turn_right:
                rightPoint();
                break;
        }
    }

    /**
     * Moves the selected vertex by (x, y) and rebuilds the shape; it needs a selection and at
     * least three vertex markers. Polygons holding the old vertex leave the presenter's list,
     * markers are redrawn with the moved point, and the new ring is added as a polygon and drawn
     * closed as a line. (0, 10) moves the vertex 10 units up the y axis.
     */
    private void upPoint(int x, int y) {
        if (mPresent.select_piont == null) {
            return;
        }
        if (getYunchaxunDianOverlay().getGraphics().size() < 3) {
            return;
        }


        getdrawOverlay().getGraphics().clear();
        drawcatchOverlay.getGraphics().clear();


        ListenableList<Graphic> graphics = getYunchaxunDianOverlay().getGraphics();
        List<Point> list = new ArrayList<>();

        KLog.e("调整前：" + graphics.size());


        for (int i = 0; i < graphics.size(); i++) {
            Point geometry = (Point) graphics.get(i).getGeometry();

            if (geometry.equals(mPresent.select_piont)) {
                mPresent.select_piont = new Point(mPresent.select_piont.getX() + x, mPresent.select_piont.getY() + y,
                        mPresent.select_piont.getSpatialReference());


                // Backward loop, so removing by index does not skip the next polygon.
                for (int j = mPresent.polygonList.size() - 1; j >= 0; j--) {
                    Polygon polygon = mPresent.polygonList.get(j);
                    ImmutablePart part = polygon.getParts().get(0);

                    for (int i1 = 0; i1 < part.size(); i1++) {
                        if (geometry.equals(part.getPoint(i1))) {
                            KLog.e("选中了polygonList中的面");
                            mPresent.polygonList.remove(j);
                            break;
                        }
                    }
                }

                list.add(mPresent.select_piont);
            } else {

                list.add(geometry);

            }
        }
        getYunchaxunDianOverlay().getGraphics().clear();
        pointCatchCol = new PointCollection(mapView.getSpatialReference());

        for (int i = 0; i < list.size(); i++) {
            Point point = list.get(i);
            Graphic graphic = new Graphic(point, AppStyleConfig.drawMarkSymbol());
            getYunchaxunDianOverlay().getGraphics().add(graphic);

            pointCatchCol.add(point);
        }


        KLog.e("调整后：" + getYunchaxunDianOverlay().getGraphics().size());
        // pointCol and pointCatchCol now name one collection, so the closing point added below
        // lands in both.
        pointCol = pointCatchCol;


        mPresent.polygonList.add(new Polygon(pointCol));

        pointCatchCol.add(list.get(0));
        Polyline featurePolygon = new Polyline(pointCatchCol);

        Graphic graphic = new Graphic(featurePolygon, AppStyleConfig.distinctSymbol());

        drawcatchOverlay.getGraphics().add(graphic);

        KLog.e(mPresent.polygonList.size());

    }

    final void rightPoint() {
        // Left, right and down reuse upPoint with offsets of 10 along one axis.
        upPoint(10, 0);
    }

    final void leftPoint() {
        upPoint(-10, 0);
    }

    final void downPoint() {
        upPoint(0, -10);
    }

    private void initLongPressListner() {
        // Holding a nudge button repeats its move every 500 ms through debounce, and lifting the
        // finger cancels the shared timer. Returning false lets the normal click fire as well.
        up.setOnLongClickListener(v -> {
            KLog.e("up长按");
            up_btn_long_press = true;
            debounce(new DebouncerCallback() {
                @Override
                public void callback() {
                    upPoint(0, 10);
                }
            }, 0, 500);
            return false;
        });

        up.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dowm_btn_long_press = false;
                KLog.e("up长按结束");
                if (timerUp != null) {
                    timerUp.cancel();
                    timerUp.purge();
                }
            }
            return false;
        });

        down.setOnLongClickListener(v -> {
            KLog.e("dowm长按");
            dowm_btn_long_press = true;
            debounce(new DebouncerCallback() {
                @Override
                public void callback() {
                    downPoint();
                }
            }, 0, 500);
            return false;
        });

        down.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                up_btn_long_press = false;
                KLog.e("dowm长按结束");
                if (timerUp != null) {
                    timerUp.cancel();
                    timerUp.purge();
                }
            }
            return false;
        });

        turn_left.setOnLongClickListener(v -> {
            KLog.e("turn_left长按");
            debounce(new DebouncerCallback() {
                @Override
                public void callback() {
                    leftPoint();
                }
            }, 0, 500);
            return false;
        });

        turn_left.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                KLog.e("turn_left长按结束");
                if (timerUp != null) {
                    timerUp.cancel();
                    timerUp.purge();
                }
            }
            return false;
        });

        turn_right.setOnLongClickListener(v -> {
            KLog.e("turn_right长按");
            debounce(new DebouncerCallback() {
                @Override
                public void callback() {
                    rightPoint();
                }
            }, 0, 500);
            return false;
        });

        turn_right.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                KLog.e("turn_right长按结束");
                if (timerUp != null) {
                    timerUp.cancel();
                    timerUp.purge();
                }
            }
            return false;
        });

    }

    // Cancels any running timer and starts a new repeating one that invokes the callback
    public static void debounce(final DebouncerCallback callback, int delay, long time) {
        // timerUp is static, so only one repeating timer exists at a time. The callback runs on
        // the Timer thread, not the UI thread.
        if (timerUp != null) {
            timerUp.cancel();
            timerUp.purge();
        }
        timerUp = null;
        timerUp = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                if (callback != null) {
                    callback.callback();
                }
            }
        };

        timerUp.schedule(task, delay, time);
    }

    @FunctionalInterface
    public interface DebouncerCallback {
        void callback();
    }

    public void scroll() {
        // Scrolls the MapView to its own current scroll position.
        int x = mapView.getScrollX();
        int y = mapView.getScrollY();
        mapView.scrollTo(x, y);
    }

    private void observeView() {
        // Observes view model data with the activity as owner: query replies hide loading and
        // toast codes other than 200, image results draw the footprint, Bluetooth or USB
        // connection shows a waiting message while the info label is hidden, and RTK state updates
        // curPosition and the label.
        map2dViewModel.postYCXData.observe(getActivity(), baseResponse -> {
            if (baseResponse != null) {
                hideLoading();
                if (baseResponse.getCode() != 200) {
                    showToast(baseResponse.getMessage().toString());
                    return;
                }
            }
        });
        map2dViewModel.getYcxResultData().observe(getActivity(), new Observer<YunChaXunResponse.YunChaXunImageData>() {
            @Override
            public void onChanged(YunChaXunResponse.YunChaXunImageData data2) {
                hideLoading();
                if (data2 != null) {
                    showYunImage(data2);
                } else {
                    showToast("未搜索到图片");
                }
            }
        });
        map2dViewModel.getBluetoothFlagData().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (null != aBoolean) {
                    if (aBoolean) {
                        if (tv_cors_info.getVisibility() == View.GONE) {
                            setGpsText(true, "定位中，请移动到开阔地点...");
                        }
                    }
                }
            }
        });
        map2dViewModel.getUsbFlagData().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isUsb) {
                if (null != isUsb) {
                    if (isUsb) {
                        if (tv_cors_info.getVisibility() == View.GONE) {
                            setGpsText(true, "定位中，请移动到开阔地点...");
                        }
                    }
                }
            }
        });
        map2dViewModel.locationStateData.observe(getActivity(), new Observer<LocationState>() {
            @Override
            public void onChanged(LocationState locationState) {
                if (!map2dViewModel.isQianxunConnect()) {
                    if (locationState != null) {
                        // Non-positive longitudes count as no position. Values are rounded to six
                        // decimals in the root locale before conversion, so 10.1234567 becomes
                        // 10.123457.
                        if (locationState.getLon() > 0) {
                            DecimalFormat df1 = new DecimalFormat("0.000000", DecimalFormatSymbols.getInstance(Locale.ROOT));
                            double lon1 = Double.parseDouble((df1.format(locationState.getLon())));
                            double lat1 = Double.parseDouble(df1.format(locationState.getLat()));

                            Point source = new Point(lon1, lat1, SpatialReference.create(4326));
                            Point transPoint = Transform.newInstance().wgs84togcj02(source.getX(), source.getY(), SpatialReference.create(4326));
                            curPosition = transPoint;
                            LWApplication.getInstance().setOperator_location(curPosition);
                        }

                        String locaStr = map2dViewModel.getRtkLocationStr();
                        String goState = tv_cors_info.getText().toString();
                        if (getActivity() != null)
                            if (!TextUtils.equals(locaStr, goState)) {
                                setGpsText(true, locaStr);
                            }

                    }
                }
            }
        });
    }

    /**
     * Posts to the UI thread so callers on any thread can use it.
     */
    private void setGpsText(boolean visible, String content) {
        getActivity().runOnUiThread(() -> {
            tv_cors_info.setText(content);
            tv_cors_info.setVisibility(visible ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Converts ground metres to pixels at a map scale using 25.4 mm per inch: one pixel covers
     * 25.4/dpi mm on screen, that is (25.4/dpi) × scale / 1000 metres on the ground. At 254 dpi
     * and scale 10000 one pixel is about 1 m, so 100 m is about 100 px.
     */
    public static double metreToScreenPixel(double metre, double mapScale, Context context) {
        double mapWidth = metre / ((25.39999918 / (float) context.getResources().getDisplayMetrics().densityDpi) * mapScale / 1000);
        return mapWidth;
    }

    /**
     * Draws a fixed rectangle, converted with wgs84togcj02, as a line-styled graphic in
     * drawOverlay, and centres on it at the current scale.
     */
    private void showYunImage(YunChaXunResponse.YunChaXunImageData data) {
        mapView.getVisibleArea();

        SpatialReference sr = SpatialReference.create(4326);
        SpatialReference wm = SpatialReference.create(3857);

        PointCollection pointCol = new PointCollection(sr);
        Point[] points1 = new Point[5];
        points1[0] = new Point(112.93696989, 28.213727929, sr);
        points1[1] = new Point(112.93696989, 28.223637334, sr);
        points1[2] = new Point(112.953894968, 28.223637334, sr);
        points1[3] = new Point(112.953894968, 28.213727929, sr);
        points1[4] = new Point(112.93696989, 28.213727929, sr);


        for (int i = 0; i < points1.length; i++) {
            Point point1 = points1[i];

            double[] doubles = CoordinateTransformUtil.wgs84togcj02(point1.getX(), point1.getY());

            pointCol.add(new Point(doubles[0], doubles[1], sr));
        }


        Polygon polygon = new Polygon(pointCol);

        Envelope envelope = polygon.getExtent();

        double distanceW = envelope.getHeight();
        double distanceL = envelope.getWidth();

        KLog.d("vivi", "showYunImage: " + distanceL + distanceW);

        Point screenCoorPoint = polygon.getExtent().getCenter();

        getYunchaxunImageOverlay().getGraphics().clear();

        drawOverlay.getGraphics().clear();
        Graphic graphic = new Graphic(polygon, AppStyleConfig.distinctSymbol());
        drawOverlay.getGraphics().add(graphic);

        zoom(polygon.getExtent().getCenter(), mapScale);

    }

    /**
     * Sets fillSymbol's scale to 2 at level 18 and 3 at level 19; other levels leave it as it was.
     * The level comes from the cached mapScale.
     */
    private void updateMarkerSize() {
        mapView.getMapScale();
        curLevel = LevelsUtils.getCurLevel(mapScale);
        if (fillSymbol != null) {

            double scaleX = fillSymbol.getScaleX();
            double scaleY = fillSymbol.getScaleY();

            if (curLevel == 18) {
                fillSymbol.setScaleX(2);
                fillSymbol.setScaleY(2);
            }
            if (curLevel == 19) {
                fillSymbol.setScaleX(3);
                fillSymbol.setScaleY(3);
            }
        }


    }

    /**
     * Shows the picker inside its frame, or hides only the frame; nothing happens before the
     * picker is built.
     */
    private void showCQPickerView(boolean isShow) {
        if (selectDatePickerGQView != null) {
            if (isShow) {
                fl2dOptionView.setVisibility(View.VISIBLE);
                selectDatePickerGQView.show();
            } else {
                fl2dOptionView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Hides the mark and group controls and starts line drawing in the presenter.
     */
    public void onClickCeju() {
        btnBiaomian.setVisibility(View.GONE);
        mark_location.setVisibility(View.GONE);
        btnZuduiVisible.setVisibility(View.GONE);
        btn_dji_camera.setVisibility(View.GONE);
        getMPresent().drawLine(true);
    }

    public void onShowCQOptionView() {
    }

    public void onClickTool() {
        // Shows the tool panel and hides the diaohui panel on the UI thread.
        HttpUtils.runOnUiThread(() -> {
            lnMap2dDiaohui.setVisibility(View.GONE);
            lnMap2dTool.setVisibility(View.VISIBLE);
        });
    }

    public void onClickTool(boolean isShowTool,boolean isShowDiaoHui) {
        // Sets both panels from the flags on the UI thread.
        HttpUtils.runOnUiThread(() -> {
            lnMap2dDiaohui.setVisibility(isShowDiaoHui?View.VISIBLE:View.GONE);
            lnMap2dTool.setVisibility(isShowTool?View.VISIBLE:View.GONE);
        });
    }

    public void onClickDiaohui() {
        // Shows the diaohui panel and hides the tool panel on the UI thread.
        HttpUtils.runOnUiThread(() -> {
            lnMap2dDiaohui.setVisibility(View.VISIBLE);
            lnMap2dTool.setVisibility(View.GONE);
        });
    }

    /**
     * 获取底图中的选择元素，是一个JSON
     */
    public String getTubanSelect() {
        // Returns the geometry JSON of the feature in the presenter's callout, or null when there
        // is no callout, no feature map or no Geometry under "geometry".
        if (mPresent.mainCalloutView!=null){
            Map featureMap = mPresent.mainCalloutView.getFeatureMap();
            if (featureMap != null) {

                Object obj = featureMap.get("geometry");
                if (obj instanceof Geometry) {
                    return ((Geometry) obj).toJson();
                }
            }
        }
        return null;
    }

    private void initSpotClusterViews() {

    }

  }
