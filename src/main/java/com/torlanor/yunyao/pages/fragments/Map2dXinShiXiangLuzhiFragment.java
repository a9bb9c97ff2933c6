/*
 * Loads satellite imagery timelines for the visible map area, lets the user trim them, and sends
 * the trimmed list off to be rendered as a time-lapse video. Two data sets share the screen: rixin
 * items come from the timeline API and xiangqian items from the services query. Each set has a
 * range seek bar, a select bar for stepping through and deleting single items, an undo stack and a
 * delete badge. isShowRixin picks the active set, which basemap pair (tdt or google) is visible,
 * and how the location marker and loaded files are converted between coordinate systems. Loading
 * starts from a sticky EventBus event and repeats, debounced, once the map centre has moved far
 * enough. Export posts a request built from the visible extent and the selected items, then polls
 * every two seconds until the export reports done and opens a player.
 */
package com.torlanor.yunyao.pages.fragments;

import android.Manifest;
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
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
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
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.core.geometry.Point2D;
import com.esri.shp.ShpReader;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.EncodeUtil;
import com.torlanor.yunyao.common.utils.GeometryUtils;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PermissionUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.CircleProgressSelectPop;
import com.torlanor.yunyao.common.views.CustomDataSource;
import com.torlanor.yunyao.common.views.LuzhiSettingsPop;
import com.torlanor.yunyao.common.views.NavigationSelectPop;
import com.torlanor.yunyao.common.views.rangeseekbar.OnRangeChangedListener;
import com.torlanor.yunyao.common.views.rangeseekbar.RangeSeekBar;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.GenerateTokenResp;
import com.torlanor.yunyao.model.GenerateVideoReq;
import com.torlanor.yunyao.model.GenerateVideoResp;
import com.torlanor.yunyao.model.GeometryBean;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.QueryGeometry;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.SortClass;
import com.torlanor.yunyao.model.TimeLineResp;
import com.torlanor.yunyao.model.VideoExportResp;
import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.torlanor.yunyao.model.events.ZoomEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dState;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.VideoPlayerActivity;
import com.torlanor.yunyao.pages.presenters.Map2dFragmentPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class Map2dXinShiXiangLuzhiFragment extends BaseFragment<Map2dFragmentPresenter> {
    private static final String TAG = Map2dXinShiXiangLuzhiFragment.class.getSimpleName();

    /**
     * Request code that PermissionUtils uses when setting up the view; the locate button's
     * EasyPermissions request uses REQUEST_PERMISSION_CODE_1 instead.
     */
    private static final int REQUEST_PERMISSION_CODE = 0;
    public static final int REQUEST_PERMISSION_CODE_1 = 1;
    @BindView(R.id.btn_daohang)
    public ImageButton btn_daohang;
    @BindView(R.id.btn_location)
    public ImageButton btnLocation;
    @BindView(R.id.btn_daolulayer)
    public ImageButton btnDaolulayer;
    @BindView(R.id.btn_camera)
    public ImageButton btn_camera;
    /**
     * The single MapView. initial() and listenMapScale() set up its layers, overlays and
     * listeners, and onDestroyView clears its overlays and drops its map.
     */
    @BindView(R.id.mapView)
    public MapView mapView;
    /**
     * Range bar over rixinResDataList. Its steps equal the list size, and its two thumbs choose
     * the span that getRixinData's listener copies into selectedRixinList.
     */
    @BindView(R.id.sb_steps)
    public RangeSeekBar sb_steps;
    @BindView(R.id.img_crosshair)
    public ImageView imgCrosshair;

    /**
     * Tab buttons handled by onCheckBoxViewClicked. The _src image views below them show the
     * checked or unchecked icon for the active data set.
     */
    @BindView(R.id.btn_rixin)
    public LinearLayout btnRixin;
    @BindView(R.id.btn_xiangqian)
    public LinearLayout btnXiangqian;
    @BindView(R.id.btn_rixin_src)
    public ImageView btnRixinSrc;
    @BindView(R.id.btn_xiangqian_src)
    public ImageView btnXiangqianSrc;
    /**
     * Arrow buttons that move one thumb of the outer range bar by one step. The saixuan arrows
     * move only the left thumb of the select bar.
     */
    @BindView(R.id.btn_rx_left)
    ImageView btnRxLeft;
    @BindView(R.id.btn_rx_right)
    ImageView btnRxRight;
    @BindView(R.id.btn_rx_saixuan_left)
    ImageView btnRxSaixuanLeft;
    @BindView(R.id.btn_rx_saixuan_right)
    ImageView btnRxSaixuanRight;
    @BindView(R.id.btn_xq_left)
    ImageView btnXqLeft;
    @BindView(R.id.btn_xq_right)
    ImageView btnXqRight;
    @BindView(R.id.btn_xq_saixuan_left)
    ImageView btnXqSaixuanLeft;
    @BindView(R.id.btn_xq_saixuan_right)
    ImageView btnXqSaixuanRight;
    @BindView(R.id.view_rixin)
    View view_rixin;
    @BindView(R.id.view_xiangqian)
    View view_xiangqian;
    @BindView(R.id.ll_rixintu)
    LinearLayout ll_rixintu;
    @BindView(R.id.ll_xiangqiantu)
    LinearLayout ll_xiangqiantu;
    @BindView(R.id.rl_rixin_btns)
    RelativeLayout rl_rixin_btns;
    @BindView(R.id.rl_xiangqian_btns)
    RelativeLayout rl_xiangqian_btns;
    @BindView(R.id.tv_rixin_size)
    TextView tv_rixin_size;
    /**
     * Badges that show the size of removeRixinList. refreshRemoveRixinListSizeUI hides them when
     * the stack is empty.
     */
    @BindView(R.id.tv_delete_count)
    TextView tv_delete_count;
    @BindView(R.id.tv_delete_count_2)
    TextView tv_delete_count_2;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    /**
     * Select bar for rixin. Only its left value is read, as an index into selectedRixinList that
     * picks the item to show or delete.
     */
    @BindView(R.id.sb_steps_select)
    RangeSeekBar sb_steps_select;
    @BindView(R.id.btn_chexiao)
    ImageView btn_chexiao;
    @BindView(R.id.rl_luzhi_saixuan_rixin)
    RelativeLayout rl_luzhi_saixuan_rixin;
    @BindView(R.id.rl_luzhi_first)
    RelativeLayout rl_luzhi_first;
    @BindView(R.id.btn_delete)
    ImageView btn_delete;
    @BindView(R.id.rl_luzhi_saixuan_xiangqian)
    RelativeLayout rl_luzhi_saixuan_xiangqian;
    @BindView(R.id.btn_back_xiangqian)
    RelativeLayout btn_back_xiangqian;
    @BindView(R.id.sb_steps_select_xiangqian)
    RangeSeekBar sb_steps_select_xiangqian;
    @BindView(R.id.btn_chexiao_xiangqian)
    ImageView btn_chexiao_xiangqian;
    @BindView(R.id.tv_delete_count_xiangqian)
    TextView tv_delete_count_xiangqian;
    @BindView(R.id.tv_delete_count_2_xiangqian)
    TextView tv_delete_count_2_xiangqian;
    @BindView(R.id.btn_delete_xiangqian)
    ImageView btn_delete_xiangqian;
    /**
     * Range bar over xiangqianDataList. Its steps are size - 1, one step for each gap between
     * items.
     */
    @BindView(R.id.sb_steps_xiangqiantu)
    public RangeSeekBar sb_steps_xiangqiantu;
    @BindView(R.id.rl_search_view)
    public RelativeLayout rlSearchView;
    @BindView(R.id.ll_some_tv)
    public LinearLayout ll_some_tv;

    @BindView(R.id.celiang_txt)
    public TextView celiang;
    @BindView(R.id.tl_celiang_endFalse)
    public ImageButton tl_celiang_endFalse;   //End=false

    @BindView(R.id.tl_celiang_endTrue)
    public ImageButton tl_celiang_endTrue;    //End=true

    @BindView(R.id.tl_celiang_delete)
    public ImageButton tl_celiang_delete;    //删除

    @BindView(R.id.tl_celiang_add)
    public ImageButton tl_celiang_add;    //添加
    //----------------------
    @BindView(R.id.tl_mark_delete)
    public ImageButton tl_mark_delete;    //删除标记

    @BindView(R.id.tl_mark_end)
    public ImageButton tl_mark_end;    //添加标记

    @BindView(R.id.tl_markImg_false)
    public ImageButton tl_markImg_false;    //添加标记的Icon,不存在pin

    @BindView(R.id.tl_markImg_true)
    public ImageButton tl_markImg_true;    //添加标记的Icon,pin是存在的


    /**
     * Label for the current rixin item's resolution, set by displayCurRixinLayer. The xiangqian
     * display leaves it unchanged.
     */
    @BindView(R.id.tv_fenbianlv)
    public TextView tvFenbianlv;
    @BindView(R.id.tv_chuanganqi)
    public TextView tvChuanganqi;

    /**
     * Spacer that onCreateView sizes to the status bar height, so the content starts below the
     * status bar.
     */
    @BindView(R.id.mDecorView)
    View mDecorView;
    /**
     * Created in initialBaseMap with spatial reference 3857 and set to null in onDestroyView.
     */
    private ArcGISMap map;


    /**
     * Scoped to the activity through ViewModelProviders.of(getActivity()), so its state is shared
     * with other users of that activity scope; here the state only toggles rlSearchView.
     */
    private Map2dViewModel map2dViewModel;
    /**
     * Raw timeline result. getResData filters it into rixinResDataList, and the resolution setting
     * filters it again later, so it has to stay as received.
     */
    private List<TimeLineResp.ResultBean> rixinDataList;
    private List<ServiceQueryResp.ContentBean> xiangqianDataList;
    /**
     * Filtered rixin items, reversed in place after each filter. Index math on sb_steps maps into
     * this list, so its order is the order the user sees.
     */
    private List<TimeLineResp.ResultBean> rixinResDataList ;
    /**
     * Span picked on sb_steps, rebuilt as a new list on each range change. Deletes remove items
     * from it, undo re-inserts them, and the video request is built from it in order.
     */
    private ArrayList<TimeLineResp.ResultBean> selectedRixinList;
    /**
     * Item under the select bar's left thumb. Delete removes this item, or the first item of the
     * selection when this is null.
     */
    private TimeLineResp.ResultBean curSelectRixinItem;
    ServiceQueryResp.ContentBean curSelectXiangqianItem;
    /**
     * Xiangqian counterpart of selectedRixinList. The range bar rebuilds it, delete and undo
     * change it, and the xiangqian export reads it.
     */
    private ArrayList<ServiceQueryResp.ContentBean> selectedXiangqianList;
    /**
     * Subdomains for the two tdt layers; changeOnlineMap rebuilds the list each time it runs.
     */
    private List<String> tdtSubDomains;
    public List<String> tdtbaseSubDomains;
    private WebTiledLayer tdt_vec_ter;
    private WebTiledLayer tdt_ano;
    /**
     * Filled by initSubDomains. changeOnlineMap passes gdSubDomains to both google layers, so
     * initSubDomains must run first.
     */
    public List<String> googleSubDomains;
    public List<String> gdSubDomains;

    /**
     * Built from AppConfig.Layers.GD_ANO and GD_IMG over gdSubDomains. This pair is visible while
     * xiangqian is active.
     */
    private WebTiledLayer google_ano;
    private WebTiledLayer google_img;
    public WebTiledLayer base_ano;
    /**
     * The one imagery layer on the map. Each display method builds a new layer and clears all
     * operational layers first, so only one item's imagery shows at a time.
     */
    private WebTiledLayer webTiledLayer;

    /**
     * Holds only the location marker, because drawCustomLocationIcon clears it before each add.
     */
    private GraphicsOverlay daohangOverley;  //导航图层
    /**
     * changeKmlLayer clears it at the start, so each file load replaces the graphics from the
     * previous file.
     */
    private GraphicsOverlay fileOverley;    //文件图层
    private GraphicsOverlay drawOverlay;    //绘制的图层
    private GraphicsOverlay drawcatchOverlay;    //绘制的捕捉图层

    private CircleProgressSelectPop circleProgressSelectPop;
    /**
     * Built on first open and then reused. Its listener writes into baseReq and resolution.
     */
    private LuzhiSettingsPop luzhiSettingsPop;
    /**
     * Path of the last loaded file. When it is set, switching tabs reloads the file so its
     * coordinates are converted for the newly active set.
     */
    private String filePath;

    /**
     * Created on first use. initial() adds this same instance to the map view, so later draws land
     * on the visible overlay.
     */
    public GraphicsOverlay getFileOverleyOverley() {
        if (fileOverley == null) {
            fileOverley = new GraphicsOverlay();
        }
        return fileOverley;
    }
    /**
     * Lazy getters like this one return the same overlay every time; initial() adds them to the
     * map view in a fixed order.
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


    /**
     * Last map scale read. Both map listeners and getResData write it.
     */
    private double mapScale;
    /**
     * Zoom level from LevelsUtils, written only by the scale listener; the viewpoint listener uses
     * a local variable of the same name. getGenerateVideoReq sends it as the video zoom.
     */
    private int curLevel;
    NumberFormat nf = new DecimalFormat("0.00");
    /**
     * Select bar left value in percent, 0 to 100. The select bar's range listener sets it, and the
     * saixuan arrows step from it.
     */
    private float rx_select_left;
    private float rx_select_right;
    /**
     * Percent width of one item on the select bar, computed when an item is deleted.
     */
    Double rxRange = 0.0;
    Double xqRange = 0.0;
    /**
     * Undo stack of deleted rixin items, newest last. It is cleared when the outer range changes
     * or new data arrives.
     */
    private ArrayList<TimeLineResp.ResultBean> removeRixinList = new ArrayList<>();
    private ArrayList<ServiceQueryResp.ContentBean> removeXiangqianList = new ArrayList<>();
    private float xq_select_left;
    private float xq_select_right;
    /**
     * Last thumb positions of sb_steps in percent. The range listener compares new values against
     * them to find which thumb moved.
     */
    private float rx_left;
    private float rx_right;
    private float xq_left;
    private float xq_right;
    private LocationDisplay mLocationDisplay;
    /**
     * Location source fed by startLocationForLocationDisplay. mLocationDisplay reads positions
     * from here, not straight from the device.
     */
    private CustomDataSource dataSource;
    /**
     * Upper bound on item resolution kept by getResData; an item passes when its resolution is <=
     * this value. It starts at 1.0 and the settings pop-up changes it.
     */
    private double resolution = 1.0;     //分辨率过滤

    /**
     * Runs the two-second export polls. onDestroy cancels it for good, and a java.util.Timer
     * cannot be reused once cancelled.
     */
    Timer mTimer = new Timer();
    /**
     * The pending poll. Each retry overwrites it, so onDestroy cancels the latest one.
     */
    TimerTask mTimerTask;

    int initCount = 0;
    int count = 0;
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,   //精度内容
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,     //后台定位权限
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Requested on every API level except Q (29), where permissionsQ adds background location.
     */
    private String[] permissionsO = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * True while the first page shows instead of the rixin select page; toggleUi_rixin flips it.
     */
    boolean visibleRixinFirstPage = true;
    boolean visibleXiangqianFirstPage = true;

    /**
     * Each assignment stores the result of wgs84togcj02. The rixin view passes it through
     * switchPoint, which converts it back with gcj02towgs84.
     */
    private Point curPosition;  //当前地图定位的坐标
    boolean opnLocation = false;
    private Point mapCenterPoint;
    /**
     * Listener registered by startLocationByAndroid, kept so onDestroyView can remove it from the
     * LocationManager.
     */
    private LocationListener gpsLocationListener;
    /**
     * Index in selectedRixinList under the select bar's left thumb. Its range listener sets it,
     * and deleting uses it to place the thumb afterwards.
     */
    private int leftRXIndex;
    private int leftXQIndex;
    public String[] permissionsQ = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
            , Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Active data set. Besides the panels and basemap pair, it decides coordinate handling: true
     * keeps file points as parsed and passes curPosition through switchPoint, false sends file
     * points through wgs84togcj02.
     */
    boolean isShowRixin = true;
    /**
     * Shared export template. Settings write fps, tag, satellite, logo and quality into it, and
     * getGenerateVideoReq returns this same object, so each export overwrites its extent, urls and
     * zoom.
     */
    GenerateVideoReq baseReq = new GenerateVideoReq();

    /**
     * Built and started in onCreate and stopped in onDestroy. Each heading it reports can redraw
     * the location marker.
     */
    public Compass compass;
    /**
     * Heading at the last marker redraw. adjustArrow redraws only when the new heading differs
     * from it by more than one degree.
     */
    public float currentAzimuth;



    /**
     * Static, so at most one debounced callback is pending, shared by all instances of this class.
     */
    static Timer timer;

    //防抖
    public static void debounce(Map2dXinShiXiangFragment.DebouncerCallback callback, int delaye) {
        // Cancelling the previous timer drops its pending callback, so of calls spaced less than
        // delaye apart only the last runs. Example: calls at 0 ms and 1500 ms with delaye 2000
        // give one callback, at 3500 ms.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = null;
        final Timer curTimer = new Timer();
        timer = curTimer;
        // The callback runs on the Timer's own background thread, not the UI thread. The timer
        // then cancels itself.
        curTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.callback();
                }
                curTimer.cancel();
                curTimer.purge();
            }
        }, delaye);
    }


    /**
     * Adds two base layers and two reference layers to the basemap, showing the google pair and
     * hiding the tdt pair; clickRixin and clickXiangQian later switch which pair shows. It needs
     * map to exist and gdSubDomains to be filled first.
     */
    public void changeOnlineMap() {
        Basemap basemap = map.getBasemap();
        tdtSubDomains = new ArrayList<String>(8);
        tdtSubDomains.add("t0");
        tdtSubDomains.add("t1");
        tdtSubDomains.add("t2");
        tdtSubDomains.add("t3");
        tdtSubDomains.add("t4");
        tdtSubDomains.add("t5");
        tdtSubDomains.add("t6");
        tdtSubDomains.add("t7");
        List<String> googleDomains = new ArrayList<String>(5);
        googleDomains.add("mt0");
        googleDomains.add("mt1");
        googleDomains.add("mt2");
        googleDomains.add("mt3");
        googleDomains.add("mt4");
        String google_img_Url = AppConfig.Layers.GOOGLE_VEC;
        // google_img and google_ano take the GD_IMG and GD_ANO URLs with gdSubDomains. The two
        // google-named lists built above are not passed to them.
        google_img = new WebTiledLayer(AppConfig.Layers.GD_IMG, gdSubDomains);
        google_img.setName("googleVec");

        // Each tdt URL is its template with AppConfig.Layers.TDT_KEY appended, with no separator
        // added here.
        String tdtLayerAnoUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);
        String tdtLayerImgUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
        tdt_vec_ter = new WebTiledLayer(tdtLayerImgUrl ,tdtSubDomains);
        tdt_vec_ter.setName("tdt_img");

        tdt_ano = new WebTiledLayer(tdtLayerAnoUrl, tdtSubDomains);
        tdt_ano.setName("tdt_ano");
        // A load failure is only logged, and the layer stays in the basemap.
        tdt_ano.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException e = tdt_ano.getLoadError();
                if (e != null) {
                    LogUtil.e(TAG,e.getMessage());
                }
            }
        });
        tdt_vec_ter.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException e = tdt_vec_ter.getLoadError();
                if (e != null) {
                    LogUtil.e(TAG,e.getMessage());
                }
            }
        });
        // One RequestConfiguration with a referer header is set on both tdt layers. The google
        // layers get no configuration here.
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        Map<String, String> header = requestConfiguration.getHeaders();
        header.put("referer", "http://www.arcgis.com");
        tdt_vec_ter.setRequestConfiguration(requestConfiguration);
        tdt_ano.setRequestConfiguration(requestConfiguration);
        tdt_ano.setName("tdt_ano");
        google_ano = new WebTiledLayer(AppConfig.Layers.GD_ANO, gdSubDomains);
        google_ano.setName("GOOGLE_ANO");
        // Base layers draw in list order, so tdt_vec_ter draws above google_img. Visibility alone
        // decides which imagery shows.
        basemap.getBaseLayers().add(google_img);
        basemap.getReferenceLayers().add(google_ano);
        basemap.getBaseLayers().add(tdt_vec_ter);
        basemap.getReferenceLayers().add(tdt_ano);

        // The google pair starts visible. clickXiangQian(true), run after the first centring, sets
        // isShowRixin to false to match.
        google_ano.setVisible(true);
        google_img.setVisible(true);
        tdt_ano.setVisible(false);
        tdt_vec_ter.setVisible(false);
    }

    /**
     * Fills the three subdomain lists that spread tile requests across hosts, replacing any lists
     * built before.
     */
    public void initSubDomains() {

        tdtbaseSubDomains = new ArrayList<String>(8);
        tdtbaseSubDomains.add("t0");
        tdtbaseSubDomains.add("t1");
        tdtbaseSubDomains.add("t2");
        tdtbaseSubDomains.add("t3");
        tdtbaseSubDomains.add("t4");
        tdtbaseSubDomains.add("t5");
        tdtbaseSubDomains.add("t6");
        tdtbaseSubDomains.add("t7");
        googleSubDomains = new ArrayList<String>(5);
        googleSubDomains.add("mt0");
        googleSubDomains.add("mt1");
        googleSubDomains.add("mt2");
        googleSubDomains.add("mt3");
        googleSubDomains.add("mt4");
        gdSubDomains = new ArrayList<String>(4);
        gdSubDomains.add("wprd01");
        gdSubDomains.add("wprd02");
        gdSubDomains.add("wprd03");
        gdSubDomains.add("wprd04");

    }

    /**
     * Inflates with a null parent, then binds views before initial() uses mapView. EventBus
     * registration comes after initial(), so a sticky event delivered during register already
     * finds the map set up.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_2d_xsx_luzhi, null);
        ButterKnife.bind(this, view);
        // getStatusBarHeight comes from the base fragment; the spacer takes that height at full
        // width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(getContext()));
        mDecorView.setLayoutParams(layoutParams);
        initial();
        EventBus.getDefault().register(this);
        listenMapScale();

        return view;
    }

    /**
     * Presenter created for BaseFragment; this fragment also overrides getGenerateToken and
     * servicesQuery itself.
     */
    @Override
    protected Map2dFragmentPresenter createPresent() {
        return new Map2dFragmentPresenter();
    }


    /**
     * The compass starts here, before any view exists, which is why its listener checks isAdded.
     * The view model observer only shows or hides the search view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupCompass();

        map2dViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactory()).get(Map2dViewModel.class);

        map2dViewModel.getState().observe(this, new Observer<Map2dState>() {
            @Override
            public void onChanged(Map2dState state) {
                rlSearchView.setVisibility(state.isSearchFragmentShow() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Sticky: EventBus hands over the latest event of this type when register runs, so an event
     * posted before the view existed still centres the map and starts the first load.
     */
    @Subscribe(sticky = true)
    public void handleCenterAndScaleEvent(CenterAndScaleEvent centerAndScaleEvent) {
        zoomWithBackcall(centerAndScaleEvent.getCenter(), centerAndScaleEvent.getMapScale());
    }

    /**
     * Not sticky, so only events posted while the fragment is registered move the map.
     * AppConfig.SEARCH_PROJECT_ZOOM_LEVEL is passed as the scale.
     */
    @Subscribe(sticky = false)
    public void handleZoomEvent(ZoomEvent zoomEvent) {
        Point point = zoomEvent.getPoint();
        zoom(point, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
    }
    /**
     * Redraws the last loaded file, so its coordinates are converted again for the set that is now
     * active.
     */
    public void refreshKml() throws Exception {
        String filePath = this.filePath;
        changeKmlLayer(filePath, "add");
    }

    /**
     * Stops the compass, cancels the pending poll and cancels the timer. This instance cannot poll
     * again after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        compass.stop();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimer.cancel();
    }

    /**
     * Undoes initial(). It clears basemap layers and overlays, drops the map, resets count so a
     * new view repeats setup, removes the stored GPS listener and unregisters from EventBus.
     */
    @Override
    public void onDestroyView() {
        map.getBasemap().getBaseLayers().clear();
        map.getBasemap().getReferenceLayers().clear();
        map = null;
        mapView.getGraphicsOverlays().clear();
        count = 0;
        if (gpsLocationListener != null) {
            ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gpsLocationListener);
            gpsLocationListener = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Picks permissionsQ only on API 29 exactly and permissionsO everywhere else. With the
     * permissions present it starts GPS listening; otherwise it only requests them.
     */
    private void toggleStartLocation_server() {
        String[] permissions = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q ? permissionsQ : permissionsO;
        if (PermissionUtils.hasPermissions(getActivity(), permissions)) {
            startLocationByAndroid();
        } else {
            PermissionUtils.requestPermissions(getActivity(), REQUEST_PERMISSION_CODE, permissions);
        }
    }
    /**
     * Seeds curPosition from a last known fix, then listens for GPS fixes with zero minimum time
     * and distance, so every fix replaces curPosition. Nothing is drawn here; the marker appears
     * when startLocation or adjustArrow read curPosition.
     */
    private void startLocationByAndroid() {
        //1.获取位置管理器对象
        LocationManager locationManager;
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        // The loop runs once per enabled provider but always reads the network provider's last
        // fix, so the same fix is applied once per provider. With no enabled providers there is no
        // seed.
        for (String provider: providers) {
            //2.获取网络定位的最后位置
            Location lastKnownLocation = locationManager.getLastKnownLocation(
                    LocationManager.NETWORK_PROVIDER);
            if (lastKnownLocation != null) {
                updateLocation(lastKnownLocation);
            } else {
                Log.i(provider + "==", "无定位信息");
            }
        }
        //3.获取位置的改变事件
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                0, 0, gpsLocationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            updateLocation(location);
                        } else {
                            Log.i("GPS==", "空的");
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        //GPS状态变化时触发
                        Log.i("GPS==","GPS状态变化时触发"+provider);
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        //GPS状态变化时触发
                        Log.i("GPS==","GPS状态变化时触发"+provider);
                    }
                });
    }

    /**
     * Like startLocationByAndroid, but it also pushes each position into dataSource for the
     * LocationDisplay. The first position, from the seed loop or from GPS, zooms there and starts
     * the display.
     */
    private void startLocationForLocationDisplay() {
        //1.获取位置管理器对象
        int[] count = {0};
        LocationManager locationManager;
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        for (String provider: providers) {
            //2.获取网络定位的最后位置
            Location lastKnownLocation = locationManager.getLastKnownLocation(
                    LocationManager.NETWORK_PROVIDER);
            if (lastKnownLocation != null) {
                double longitude = lastKnownLocation.getLongitude();
                double latitude = lastKnownLocation.getLatitude();
                // Converted with wgs84togcj02 and tagged 4326, so dataSource and curPosition hold
                // the same coordinates.
                curPosition = Transform.newInstance().wgs84togcj02(longitude, latitude, SpatialReference.create(4326));
                LocationDataSource.Location location = new LocationDataSource.Location(curPosition);
                dataSource.UpdateLocation(location);
                if (count[0] == 0) {
                    //移动至定位处
                    zoom(curPosition, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                    mLocationDisplay.startAsync();
                    ++count[0];
                }

            } else {
                Log.i(provider + "==", "无定位信息");

            }
        }
        //3.获取位置的改变事件
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                0, 0, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            double longitude = location.getLongitude();
                            double latitude = location.getLatitude();
                            curPosition = Transform.newInstance().wgs84togcj02(longitude, latitude, SpatialReference.create(4326));
                            LocationDataSource.Location location1 = new LocationDataSource.Location(curPosition);
                            dataSource.UpdateLocation(location1);
                            if (count[0] == 0) {
                                //移动至定位处
                                zoom(curPosition, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                                mLocationDisplay.startAsync();
                                ++count[0];
                            }

                        } else {
                            Log.i("GPS==", "空的");
                        }
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                        //GPS状态变化时触发
                        Log.i("GPS==","GPS状态变化时触发"+status);
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        //GPS状态变化时触发
                        Log.i("GPS==","GPS状态变化时触发"+provider);
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        //GPS状态变化时触发
                        Log.i("GPS==","GPS状态变化时触发"+provider);
                    }
                });
    }
    /**
     * 更新当前位置
     *
     * @param location 位置
     */
    public void updateLocation(Location location) {
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        // Only the position is stored. The marker moves on the next heading change over one degree
        // or on the next locate press.
        curPosition = Transform.newInstance().wgs84togcj02(longitude, latitude, SpatialReference.create(4326));


    }

    /**
     * Navigate button. It shows loading, turns the map view's centre pixel into a lon/lat point
     * and opens the navigation pop-up for it; the reverse-geocode callbacks hide the loading.
     */
    private void getCenterPoint() {
        showLoading();
        Rect rect = new Rect(); // 存放MapView的位置信息 ， 一个矩形
        mapView.getLocalVisibleRect(rect); // 获取到mapView的矩形区域
        float callOutCenterX = rect.width();
        float calloutCenterY = rect.height();
        // Example: a visible rect of 1080 by 1920 gives the pixel (540, 960). screenToLocation
        // returns a point in the map's 3857, hence the projection to 4326.
        android.graphics.Point mCenterPoint = new android.graphics.Point((int) callOutCenterX / 2, (int) calloutCenterY / 2); // 获取中心点显示像素位置
        Point mMapCenterPoint = (Point) GeometryEngine.project(mapView.screenToLocation(mCenterPoint),SpatialReference.create(4326)); // 根据屏幕中心像素位置  获取中心点位置  地图坐标
        openDaohangPopWithWgs84Point(mMapCenterPoint);
    }

    /**
     * Same screen-centre lookup as getCenterPoint, returning the lon/lat point without loading or
     * a pop-up.
     */
    private Point getMapCenterPoint() {
        Rect rect = new Rect(); // 存放MapView的位置信息 ， 一个矩形
        mapView.getLocalVisibleRect(rect); // 获取到mapView的矩形区域
        float callOutCenterX = rect.width();
        float calloutCenterY = rect.height();
        android.graphics.Point mCenterPoint = new android.graphics.Point((int) callOutCenterX / 2, (int) calloutCenterY / 2); // 获取中心点显示像素位置
        Point mMapCenterPoint = (Point) GeometryEngine.project(mapView.screenToLocation(mCenterPoint),SpatialReference.create(4326)); // 根据屏幕中心像素位置  获取中心点位置  地图坐标

        return mMapCenterPoint;
    }

    /**
     * Reverse-geocodes the point to get an address, then offers two navigation choices for it. The
     * query uses the point after wgs84togcj02, and navigation needs curPosition; without it only a
     * message shows.
     */
    private void openDaohangPopWithWgs84Point(Point point) {
        //使用高德经纬度获取
        Point daohangPoint;
        daohangPoint = Transform.newInstance().wgs84togcj02(point.getX(), point.getY());
        HashMap<String, String> params = new HashMap<>();
        // The location param is longitude then latitude, joined by a comma.
        params.put("location", daohangPoint.getX() + "," + daohangPoint.getY());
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
                String json = response;
                Log.e(TAG, "onResponse: " + json);
                hideLoading();
                // @SneakyThrows lets JSONException out of onResponse. A malformed body, or a
                // regeocode without formatted_address, throws here and opens no pop-up.
                JSONObject mjo = new JSONObject(json);
                JSONObject jsonObject = mjo.optJSONObject("regeocode");
                // A reply without regeocode (a service error) opens no pop-up, as a failed lookup.
                if (jsonObject == null) {
                    return;
                }
                String formatted_address = jsonObject.getString("formatted_address");
                ArrayList<KeyValueBean> items = new ArrayList<>();
                items.add(new KeyValueBean("百度导航", "0"));
                items.add(new KeyValueBean("高德导航", "1"));
                NavigationSelectPop popWindow = new NavigationSelectPop(getActivity(), items, formatted_address);
                // Value "1" calls AMapUtil.route with latitude before longitude for both ends. Any
                // other value converts both ends with wgs84tobd09 and calls the other navigation
                // method with longitude first.
                popWindow.setClickSucess(keyValueBean -> {
                    if (curPosition != null) {
                        if (keyValueBean.getValue().equals("1")) {
                            Point startPoint = curPosition;
                            Point endPoint = Transform.newInstance().wgs84togcj02(point.getX(), point.getY());
                            AMapUtil.route(getActivity(), startPoint.getY() + "", startPoint.getX() + "", endPoint.getY() + "", endPoint.getX() + "", formatted_address);
                        } else {
                            // curPosition is stored after wgs84togcj02, so gcj02towgs84 turns it
                            // back to WGS84 before wgs84tobd09. Without this step the start point
                            // would be converted twice.
                            double[] startWgs = CoordinateTransformUtil.gcj02towgs84(curPosition.getX(), curPosition.getY());
                            Point startPoint = Transform.newInstance().wgs84tobd09(startWgs[0], startWgs[1]);
                            Point endPoint = Transform.newInstance().wgs84tobd09(point.getX(), point.getY());
                            AMapUtil.openBaiDuNavi(getActivity(), startPoint.getX(),
                                    startPoint.getY(), "起点", endPoint.getX(), endPoint.getY(), formatted_address);
                        }
                    } else {
                        showInfo("当前位置获取失败，倾稍后重试");
                    }

                });
                popWindow
                        .setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM)
                        .showPopupWindow();
            }
        });

    }

    /**
     * GET to AppConfig.Api.regeo. An IOException while setting up the request is printed and not
     * passed on.
     */
    private void getLocationValue(HashMap<String, String> params, MyStringCallback stringCallback) {
        String path = AppConfig.Api.regeo;
        try {
            HttpManager.asyncRequest(path, params, stringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The count guard runs setup once per view, as onDestroyView resets it. initSubDomains has to
     * run before changeOnlineMap. Overlays draw in list order, so drawOverlay is lowest and
     * fileOverley is on top.
     */
    private void initial() {
        mapView.setAttributionTextVisible(false);
        // The location display reads from dataSource, not from the device;
        // startLocationForLocationDisplay feeds it.
        mLocationDisplay = mapView.getLocationDisplay();
        dataSource = new CustomDataSource();
        mLocationDisplay.setLocationDataSource(dataSource);
        if (count == 0) {
            initialBaseMap();
            initSubDomains();
            changeOnlineMap();
            // Copies the application-wide location flag; startLocation sets opnLocation too.
            if (LWApplication.getInstance().isOpnLocation()) {
                opnLocation = true;
            }
            mapView.getGraphicsOverlays().add(getdrawOverlay());
            mapView.getGraphicsOverlays().add(getdrawcatchOverlay());
            mapView.getGraphicsOverlays().add(getDaohangOverley());
            mapView.getGraphicsOverlays().add(getFileOverleyOverley());
            // Starts GPS listening during first setup only, requesting permission first when
            // needed.
            toggleStartLocation_server();
        }
        count++;
    }

    /**
     * Adds two listeners. The scale listener keeps mapScale and curLevel current. The viewpoint
     * listener collects view centres and, while rixin is active, reloads rixin data once the
     * centre has moved far enough on screen.
     */
    public void listenMapScale() {
        MapScaleChangedListener mapScaleChangedListener = new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                mapScale = mapView.getMapScale();
                curLevel = LevelsUtils.getCurLevel(mapScale);
                Log.e(TAG, "mapScale: " + Double.toString(mapScale));
                Log.e(TAG, "curLevel: " + Double.toString(curLevel));
            }
        };
        mapView.addMapScaleChangedListener(mapScaleChangedListener);

        // Shared by every viewpoint event and cleared only on reload. The polyline length below
        // therefore measures the whole path travelled by the centre, not the straight distance.
        final PointCollection points = new PointCollection(SpatialReference.create(4326));

        ViewpointChangedListener viewpointChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                try {
                    mapScale = mapView.getMapScale();
                    Point curMapCenPoint = (Point) GeometryEngine.project(mapView.getVisibleArea().getExtent().getCenter(),SpatialReference.create(4326))  ;
                    if (curMapCenPoint != null) {
                        points.add(curMapCenPoint);
                    }
                    // While xiangqian is active, centres still collect in points, so on return to
                    // rixin the whole path travelled counts at once.
                    if (!isShowRixin){
                        return;
                    }

                    if (points.size()>1){
                        // Geodesic length of the centre path in metres, converted to screen pixels
                        // at the current scale and then to dp. A reload needs more than 120 dp
                        // below scale 400000 or more than 80 dp above it; at exactly 400000
                        // neither test passes and nothing reloads.
                        Double length = GeometryEngine.lengthGeodetic(new Polyline(points), new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
                        Double pxV2 = MapUtils.metreToScreenPixel(length, mapScale, getContext());
                        Integer dip = MapUtils.px2dip(getContext(), pxV2);
                        if ((dip > 120 && mapScale < 400000) || (dip > 80 && mapScale > 400000)) {
                            if (points != null) {
                                points.clear();
                            }
                            // Posted to the UI thread to read the visible area, then debounced by
                            // 2000 ms. A burst of pans gives one query, for the area visible at
                            // the last trigger.
                            if (isActivityDestroy(getActivity())) return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String json = getQueryGeomtryJson();
                                        Map2dXinShiXiangLuzhiFragment.debounce(new Map2dXinShiXiangFragment.DebouncerCallback() {
                                            @Override
                                            public void callback() {
                                                getRixinData(json);
                                            }
                                        }, 2000);
                                    }
                                });
                        }
                    }
                    // This local curLevel shadows the field, so this listener never changes the
                    // field.
                    int curLevel = LevelsUtils.getCurLevel(mapScale);
                    Log.e(TAG, "mapScale: "+Double.toString(mapScale));
                    Log.e(TAG, "curLevel: "+Double.toString(curLevel));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        mapView.addViewpointChangedListener(viewpointChangedListener);
    }

    /**
     * Centres the map, and only when that finishes loads data for the new visible area: xiangqian
     * through a token and services query, rixin through the timeline API. It then switches the UI
     * to xiangqian with init true, which skips the redisplay and re-centre.
     */
    private void zoomWithBackcall(Point curPosition, double scale) {
        showLoading();
        mapView.setViewpointCenterAsync(curPosition, scale).addDoneListener(new Runnable() {
            @Override
            public void run() {
                // clickXiangQian runs as soon as the requests are sent, before any reply. The
                // xiangqian reply then shows its first item itself.
                getData();
                clickXiangQian(true);
            }

            private void getData() {
                String json = getQueryGeomtryJson();
                // The services query needs the token from this reply, so the calls nest. Errors in
                // either call are ignored and leave the xiangqian bar as it was.
                getGenerateToken(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        GenerateTokenResp generateTokenResp = new Gson().fromJson(response, GenerateTokenResp.class);
                        String token = generateTokenResp.getContent().getToken();
                        servicesQuery(token, new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Sorted with SortClass and then reversed in place. Labels and
                                // indexes follow this final order.
                                ServiceQueryResp serviceQueryResp = new Gson().fromJson(response, ServiceQueryResp.class);
                                xiangqianDataList = serviceQueryResp.getContent();
                                Collections.sort(xiangqianDataList, new SortClass());
                                ArrayList<String> xqTime = new ArrayList<>();

                                        Collections.reverse(xiangqianDataList);
                                        for (ServiceQueryResp.ContentBean bean : xiangqianDataList) {
                                            xqTime.add(bean.getPickerViewText());
                                        }
                                        // Both thumbs reset to the full range, with size - 1
                                        // steps. Example: 5 items give 4 steps of 25 percent each.
                                        sb_steps_xiangqiantu.setProgress(0, 100);
                                        xq_left = 0;
                                        xq_right = 100;
                                        sb_steps_xiangqiantu.setDrawIndicatorText(xqTime);
                                        sb_steps_xiangqiantu.setSteps(xiangqianDataList.size() - 1);
                                        selectedXiangqianList = new ArrayList<>();
                                        selectedXiangqianList.addAll(xiangqianDataList);
                                        tv_rixin_size.setText("当前数据量:" + selectedXiangqianList.size());
                                        // Shows the first item at once. With an empty content
                                        // list, get(0) throws IndexOutOfBoundsException in this
                                        // callback.
                                        displayCurXiangqianLayer(selectedXiangqianList.get(0));
                                        sb_steps_xiangqiantu.setOnRangeChangedListener(new OnRangeChangedListener() {
                                            @Override
                                            public void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser) {
                                                // Events flagged isFromUser are skipped; the
                                                // selection is recomputed only for the others.
                                                if (!isFromUser) {
                                                    float leftValue = left;
                                                    float rightValue = right;
                                                    // Maps percent to index as round((size - 1) *
                                                    // percent / 100) to match the count - 1 steps,
                                                    // clamped to size - 1.
                                                    float yuan_leftIndex = (xiangqianDataList.size() - 1) * leftValue / 100;
                                                    int leftIndex = Math.round(yuan_leftIndex);
                                                    if (leftIndex == xiangqianDataList.size()) {
                                                        leftIndex = xiangqianDataList.size() - 1;
                                                    }
                                                    // The thumb whose value changed sets isSelectXqLef,
                                                    // which tells the arrow buttons which thumb to move.
                                                    // If both changed, the right thumb wins because it
                                                    // is checked last.
                                                    if (xq_left != left) {
                                                        isSelectXqLef = true;
                                                        xq_left = left;
                                                    }

                                                    float yuan_rightIndex = (xiangqianDataList.size() - 1) * rightValue / 100;
                                                    int rightIndex = Math.round(yuan_rightIndex);
                                                    if (rightIndex == xiangqianDataList.size()) {
                                                        rightIndex = xiangqianDataList.size() - 1;
                                                    }
                                                    if (xq_right != right) {
                                                        isSelectXqLef = false;
                                                        xq_right = right;
                                                    }
                                                    // A new list over the inclusive index range.
                                                    // Example: 5 items with thumbs at 25 and 75 give
                                                    // indices 1 to 3, three items.
                                                    selectedXiangqianList = new ArrayList<>();
                                                    for (int i = leftIndex; i <= rightIndex; i++) {
                                                        selectedXiangqianList.add(xiangqianDataList.get(i));
                                                    }
                                                    tv_rixin_size.setText("当前数据量:" + selectedXiangqianList.size());
                                                    // A new outer range clears the undo stack and resets
                                                    // the select bar, because saved indexes and thumb
                                                    // values belong to the old selection.
                                                    removeXiangqianList.clear();
                                                    sb_steps_select_xiangqian.setProgress(0);
                                                    refreshRemoveXiangqianListSizeUI();
                                                }
                                            }

                                            @Override
                                            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                                            }

                                            @Override
                                            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                                                // On release it shows the item at the dragged thumb:
                                                // the first of the selection for the left thumb, the
                                                // last for the right.
                                                if (isLeft) {
                                                    displayCurXiangqianLayer(selectedXiangqianList.get(0));
                                                } else {
                                                    displayCurXiangqianLayer(selectedXiangqianList.get(selectedXiangqianList.size() - 1));
                                                }
                                            }
                                        });



                            }
                        });
                    }
                });
                // Sent right after the token request, so the rixin and xiangqian loads run at the
                // same time.
                getRixinData(json);
            }
        });
    }

    /**
     * Posts the query polygon to the timeline API, filters the result with getResData, reverses it
     * and rebuilds sb_steps and selectedRixinList over the full range. Each call replaces the
     * range listener and clears the undo stack.
     */
    public void getRixinData(String json){
        getTimeLineData(json, new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(Response<String> response) {
                TimeLineResp timeLineResp = new Gson().fromJson(response.body(), TimeLineResp.class);
                rixinDataList = timeLineResp.getResult();
                // getResData reads the map view's scale and visible area, so the view must still
                // exist when this reply arrives.
                rixinResDataList = getResData(rixinDataList);
                if (isShowRixin) {
                    tv_rixin_size.setText("当前数据量:" + rixinResDataList.size());
                }
                ArrayList<String> rxTime = new ArrayList<>();

                // Reversed in place after filtering; labels, indexes and selections all use the
                // reversed order.
                Collections.reverse(rixinResDataList);
                for (TimeLineResp.ResultBean bean : rixinResDataList) {
                    rxTime.add(bean.getPickerViewText());
                }
                sb_steps.setDrawIndicatorText(rxTime);
                sb_steps.setProgress(0, 100);
                // Steps equal the item count here, not count - 1 as on the xiangqian bar, and the
                // index math below uses size to match. Example: 10 items give 10 steps of 10
                // percent.
                sb_steps.setSteps(rixinResDataList.size());
                removeRixinList.clear();
                rx_left = 0;
                rx_right = 100;
                selectedRixinList = new ArrayList<>();
                selectedRixinList.addAll(rixinResDataList);
                sb_steps.setOnRangeChangedListener(new OnRangeChangedListener() {
                    @Override
                    public void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser) {
                        if (!isFromUser) {
                            float leftValue = left;
                            float rightValue = right;
                            // Percent becomes an index as round(size * percent / 100), clamped to
                            // size - 1. Example: 10 items with a thumb at 95 give round(9.5) = 10,
                            // clamped to 9; at 100 the result is also clamped to 9.
                            float yuan_leftIndex = rixinResDataList.size() * leftValue / 100;
                            int leftIndex = Math.round(yuan_leftIndex);
                            if (leftIndex == rixinResDataList.size()) {
                                leftIndex = rixinResDataList.size() - 1;
                            }
                            // As on the xiangqian bar, the thumb that changed sets isSelectRxLef
                            // for the arrow buttons, and the right thumb wins when both changed.
                            if (rx_left != left) {
                                isSelectRxLef = true;
                                rx_left = left;
                            }
                            if (rx_right != right) {
                                isSelectRxLef = false;
                                rx_right = right;
                            }
                            float yuan_rightIndex = rightValue * rixinResDataList.size() / 100;
                            int rightIndex = Math.round(yuan_rightIndex);
                            if (rightIndex == rixinResDataList.size()) {
                                rightIndex = rixinResDataList.size() - 1;
                            }
                            // Example: 10 items with thumbs at 20 and 50 give indices 2 to 5, four
                            // items.
                            selectedRixinList = new ArrayList<>();
                            for (int i = leftIndex; i <= rightIndex; i++) {
                                selectedRixinList.add(rixinResDataList.get(i));
                            }
                            // Both sets share the count label, so it is written only while rixin
                            // is active.
                            if (isShowRixin) {
                                tv_rixin_size.setText("当前数据量:" + selectedRixinList.size());
                            }
                            removeRixinList.clear();
                            sb_steps_select.setProgress(0);
                            refreshRemoveRixinListSizeUI();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                    }

                    @Override
                    public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                        if (isLeft) {
                            displayCurRixinLayer(selectedRixinList.get(0));
                        } else {
                            displayCurRixinLayer(selectedRixinList.get(selectedRixinList.size() - 1));
                        }
                    }
                });
                // Loading is hidden here and again in onFinish, which OkGo calls after success or
                // error.
                hideLoading();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Filters rixin items by resolution and, for smaller results at closer scales, by how much of
     * the view each footprint covers. Below 500 items and below scale 400000, an item with polygon
     * coordinates needs a GeometryUtils.cutGeometry ratio above 0.6, and one with only a bbox
     * needs above 0.3. Otherwise only the resolution test applies.
     */
    public List<TimeLineResp.ResultBean> getResData(List<TimeLineResp.ResultBean> rixinDataList) {
        List<TimeLineResp.ResultBean> reList = new ArrayList<>();
        mapScale = mapView.getMapScale();
        // Example: 499 items at scale 100000 get the footprint test. 500 items, or a scale of
        // 400000 and up, get only the resolution test.
        if (rixinDataList.size() < 500) {
            if (mapScale < 400000) {
                Polygon viewPolygon = mapView.getVisibleArea();
                // 判断数据是否在屏幕内
                for (int i = 0; i < rixinDataList.size(); i++) {
                    TimeLineResp.ResultBean resultBean = rixinDataList.get(i);
                    TimeLineResp.ResultBean.GeomBean geomBean = resultBean.getGeom();
                    List<List<List<List<Double>>>> coordinates = geomBean.getCoordinates();
                    List<Double> doubleList = geomBean.getBbox();
                    if (coordinates != null) {
                        // Only the first ring of the first polygon is read, so holes and further
                        // parts of a multipolygon play no part in the test.
                        List<List<Double>> pointList = coordinates.get(0).get(0);
                        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                        for (int k = 0; k < pointList.size(); k++) {
                            double x = pointList.get(k).get(0);
                            double y = pointList.get(k).get(1);
                            pointCollection.add(x,y);
                        }
                        Polygon polygon = new Polygon(pointCollection);
                        // Repeated for each item; after the first pass viewPolygon is already in
                        // 4326.
                        viewPolygon = (Polygon) GeometryEngine.project(viewPolygon,SpatialReference.create(4326));
                        Polygon intersectionPolygon = (Polygon) GeometryEngine.intersection(polygon, viewPolygon);
                        Double aDouble = GeometryUtils.cutGeometry(intersectionPolygon, viewPolygon);
                        if (aDouble > 0.6) {
                            // The resolution test uses <=, so with the default 1.0 an item of
                            // exactly 1.0 is kept.
                            if (rixinDataList.get(i).getResolution() <= resolution) {
                                reList.add(rixinDataList.get(i));
                            }
                        }
                    } else if(coordinates == null && doubleList != null){
                        // 由bbox四个角点构成多边形
                        Point leftUpPoint = new Point(doubleList.get(0), doubleList.get(1),SpatialReference.create(4326));
                        Point leftDownPoint = new Point(doubleList.get(0), doubleList.get(3),SpatialReference.create(4326));
                        Point rightDownPoint = new Point(doubleList.get(2), doubleList.get(3),SpatialReference.create(4326));
                        Point rightUpPoint = new Point(doubleList.get(2), doubleList.get(1),SpatialReference.create(4326));
                        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                        pointCollection.add(leftUpPoint);
                        pointCollection.add(leftDownPoint);
                        pointCollection.add(rightDownPoint);
                        pointCollection.add(rightUpPoint);
                        Polygon polygon = new Polygon(pointCollection);
                        viewPolygon = (Polygon) GeometryEngine.project(viewPolygon,SpatialReference.create(4326));
                        Polygon intersectionPolygon = (Polygon) GeometryEngine.intersection((com.esri.arcgisruntime.geometry.Geometry) polygon, (com.esri.arcgisruntime.geometry.Geometry) viewPolygon);
                        Double aDouble = GeometryUtils.cutGeometry(intersectionPolygon, viewPolygon);
                        if (aDouble > 0.3) {
                            if (rixinDataList.get(i).getResolution() <= resolution) {
                                reList.add(rixinDataList.get(i));
                            }
                        }
                    }
                }
            } else {
                for (int j = 0; j < rixinDataList.size(); j++) {
                    if (rixinDataList.get(j).getResolution() <= resolution) {
                        reList.add(rixinDataList.get(j));
                    }
                }
            }
        } else {
            for (int l = 0; l < rixinDataList.size(); l++) {
                if (rixinDataList.get(l).getResolution() <= resolution) {
                    reList.add(rixinDataList.get(l));
                }
            }
        }
        return reList;
    }

    /**
     * Posts fixed credential params to the token endpoint. The reply's content token feeds
     * servicesQuery.
     */
    @Override
    public void getGenerateToken(MyStringCallback stringCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", "super");
        params.put("password", "YOUR_PASSWORD");
        String path = AppConfig.Api.generateToken;
        try {
            HttpManager.asyncRequest(path, params, stringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The token goes in the query string. The p param carries an n of 1000, and data filters on a
     * servicetype prop of xq with props returned; getXiangqianUrlsBeans later reads maxlevel from
     * those props.
     */
    @Override
    public void servicesQuery(String token, MyStringCallback stringCallback) {
        String path = AppConfig.Api.services_query + "?token=" + token;
        HashMap<String, String> params = new HashMap<>();
        params.put("p", "{\"n\":1000}");
        params.put("data", "{\"showprops\":true,\"props\":[{\"code\":\"servicetype\",\"value\":\"xq\",\"exists\":true}]}");
        try {
            HttpManager.asyncRequest(path, params, stringCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces all operational layers with one tiled layer for the item, built from HIGIS_IMG plus
     * the item's appid, and updates the sensor and resolution labels. The layer name is the full
     * id.
     */
    private void displayCurRixinLayer(TimeLineResp.ResultBean curSelectItem) {
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        Map<String, String> header = requestConfiguration.getHeaders();
        header.put("referer", "https://tiles.example/");

        String url = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.HIGIS_IMG, curSelectItem.getAppid());
        String chuanganqi = curSelectItem.getId();
        String[] split = chuanganqi.split("_");
        String chuanganqiStr = split[0];
        // The sensor label is the id's text before the first underscore, so "ABC_123" shows "ABC".
        // An id that starts with an underscore gives an empty part, and the label keeps its
        // previous text.
        if (StringUtil.isNotEmpty(chuanganqiStr)){
            tvChuanganqi.setText("传感器: " + chuanganqiStr);
        }
        tvFenbianlv.setText("分辨率: " + curSelectItem.getResolution() + "m");
        Log.e(TAG, "displayCurLayer: " + url);
        webTiledLayer = new WebTiledLayer(url);
        webTiledLayer.setName(chuanganqi);
        webTiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                Log.e(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus().toString());
                if (loadStatusChangedEvent.getNewLoadStatus().equals(LoadStatus.LOADED)) {

                }
            }
        });

        // Clearing first keeps a single imagery layer. Loaded files live in graphics overlays and
        // are not touched.
        map.getOperationalLayers().clear();
        map.getOperationalLayers().add(webTiledLayer);
    }

    /**
     * Xiangqian version of the layer swap. The URL is the item's resturl plus HIGIS_IMG_PARAMS and
     * the layer takes the fullname; the sensor and resolution labels stay as they were.
     */
    public void displayCurXiangqianLayer(ServiceQueryResp.ContentBean curSelectItem) {
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        Map<String, String> header = requestConfiguration.getHeaders();
        header.put("referer", "https://tiles.example/");

        String url = curSelectItem.getResturl() + AppConfig.Layers.HIGIS_IMG_PARAMS;
        Log.e(TAG, "displayCurLayer: " + url);
        webTiledLayer = new WebTiledLayer(url);
        webTiledLayer.setName(curSelectItem.getFullname());
        webTiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                Log.e(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus().toString());
                if (loadStatusChangedEvent.getNewLoadStatus().equals(LoadStatus.LOADED)) {

                }
            }
        });

        map.getOperationalLayers().clear();
        map.getOperationalLayers().add(webTiledLayer);
    }

    /**
     * Builds the timeline query body from the visible area in 4326. The polygon's rings are copied
     * into a coordinates object typed Polygon, with returnGeom set to true.
     */
    private String getQueryGeomtryJson() {
        Polygon visibleArea = mapView.getVisibleArea();
        Polygon visibleAreaWgs84 = (Polygon) GeometryEngine.project(visibleArea,SpatialReference.create(4326));
        String json = visibleAreaWgs84.toJson();
        GeometryBean geometryBean = new Gson().fromJson(json, GeometryBean.class);
        QueryGeometry queryGeometry = new QueryGeometry();
        QueryGeometry.QueryGeometryBean geometryBean1 = new QueryGeometry.QueryGeometryBean();
        geometryBean1.setCoordinates(geometryBean.getRings());
        geometryBean1.setType("Polygon");
        queryGeometry.setQueryGeometry(geometryBean1);
        queryGeometry.setReturnGeom(true);
        return new Gson().toJson(queryGeometry);
    }

    /**
     * Sends the x-gistack-token header from preferences, or an empty string when none is saved.
     * The tag lets OkGo cancel requests by this fragment.
     */
    private void getTimeLineData(String json, Callback callback) {
        PostRequest request = OkGo.<String>post(AppConfig.Api.timeline_api)
                .upJson(json)
                .headers("x-gistack-token", (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", ""))
                .tag(this);
        request.execute(callback);
    }

    /**
     * Map in 3857 with a maximum scale of 1000, so the view stops zooming in at 1:1000. Load
     * errors are only logged.
     */
    private void initialBaseMap() {
        map = new ArcGISMap(SpatialReference.create(3857));
        map.setMaxScale(1000);
        map.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException e = map.getLoadError();
                if (e != null) {
                    LogUtil.e(TAG,e.getMessage());
                }
            }
        });
        mapView.setMap(map);
    }

    /**
     * Does nothing for a null point. Otherwise it starts the animated move at the given scale and
     * returns without waiting.
     */
    public void zoom(Point mapPoint, double scale) {
        if (mapPoint != null) {
            mapView.setViewpointCenterAsync(mapPoint, scale);
        }
    }

    /**
     * Rebinds the select bar to the current selectedRixinList: steps equal its size, labels follow
     * its order, and the listener maps the left thumb to leftRXIndex and shows that item. Any
     * change to the selection calls this so the bar matches the new length.
     */
    private void refreshRixinStepSaixuanUi() {
        rx_select_left = 0;
        rx_select_right = 100;
        sb_steps_select.setSteps(selectedRixinList.size());
        ArrayList<String> rxTime = new ArrayList<>();
        for (TimeLineResp.ResultBean bean : selectedRixinList) {
            rxTime.add(bean.getPickerViewText());
        }
        sb_steps_select.setDrawIndicatorText(rxTime);
        sb_steps_select.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser) {
                if (!isFromUser) {
                    Log.e(TAG, "leftValue: " + left + "\n+rightValue: " + right);
                    // Same round(size * percent / 100) mapping as sb_steps. Example: 4 items at 75
                    // give index 3; at 100 the result of 4 is clamped to 3.
                    float yuan_leftIndex = selectedRixinList.size() * left / 100;
                    leftRXIndex = Math.round(yuan_leftIndex);
                    if (leftRXIndex == selectedRixinList.size()) {
                        leftRXIndex = selectedRixinList.size() - 1;
                    }
                    rx_select_left = left;
                    curSelectRixinItem = selectedRixinList.get(leftRXIndex);
                    displayCurRixinLayer(curSelectRixinItem);
                }

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Touch start and end save the item's index and thumb value on the item itself.
                // Undo later uses them to move the thumb back or to re-insert the item.
                curSelectRixinItem = selectedRixinList.get(leftRXIndex);
                curSelectRixinItem.setYuan_index(leftRXIndex);
                curSelectRixinItem.setLeftValue(view.getLeftSeekBar().getProgress());
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                curSelectRixinItem = selectedRixinList.get(leftRXIndex);
                curSelectRixinItem.setYuan_index(leftRXIndex);
                curSelectRixinItem.setLeftValue(view.getLeftSeekBar().getProgress());
            }
        });
    }

    /**
     * Like the rixin version but with count - 1 steps. Its listener writes leftXQIndex, so the two
     * select bars keep separate indices.
     */
    private void refreshXiangqianStepSaixuanUi() {
        xq_select_left = 0;
        xq_select_right = 100;
        sb_steps_select_xiangqian.setSteps(selectedXiangqianList.size() - 1);
        ArrayList<String> xqTime = new ArrayList<>();
        for (ServiceQueryResp.ContentBean bean : selectedXiangqianList) {
            xqTime.add(bean.getPickerViewText());
        }
        sb_steps_select_xiangqian.setDrawIndicatorText(xqTime);
        sb_steps_select_xiangqian.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float left, float right, boolean isFromUser) {
                if (!isFromUser) {
                    Log.e(TAG, "leftValue: " + left + "\n+rightValue: " + right);
                    // Example: 5 items at 50 give round(2.0) = 2, the middle item.
                    float yuan_leftIndex = (selectedXiangqianList.size() - 1) * left / 100;
                    leftXQIndex = Math.round(yuan_leftIndex);
                    if (leftXQIndex == selectedXiangqianList.size()) {
                        leftXQIndex = selectedXiangqianList.size() - 1;
                    }
                    xq_select_left = left;
                    if (xq_select_left != left) {
                        isInSelectModeXqLef = true;
                        xq_select_left = left;
                    }
                    leftXQIndex = Math.round(yuan_leftIndex);
                    if (leftXQIndex == selectedXiangqianList.size()) {
                        leftXQIndex = selectedXiangqianList.size() - 1;
                    }
                    curSelectXiangqianItem = selectedXiangqianList.get(leftXQIndex);
                    displayCurXiangqianLayer(curSelectXiangqianItem);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                curSelectXiangqianItem = selectedXiangqianList.get(leftXQIndex);
                curSelectXiangqianItem.setYuan_index(leftXQIndex);
                curSelectXiangqianItem.setLeftValue(view.getLeftSeekBar().getProgress());
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                curSelectXiangqianItem = selectedXiangqianList.get(leftXQIndex);
                curSelectXiangqianItem.setYuan_index(leftXQIndex);
                curSelectXiangqianItem.setLeftValue(view.getLeftSeekBar().getProgress());
            }
        });
    }

    /**
     * Switches between the first page and the rixin select page. The select and back buttons both
     * call it, so each press alternates.
     */
    private void toggleUi_rixin() {
        visibleRixinFirstPage = !visibleRixinFirstPage;
        if (visibleRixinFirstPage) {
            rl_luzhi_first.setVisibility(View.VISIBLE);
            rl_luzhi_saixuan_rixin.setVisibility(View.GONE);
        } else {
            rl_luzhi_first.setVisibility(View.GONE);
            rl_luzhi_saixuan_rixin.setVisibility(View.VISIBLE);
        }

    }

    private void toggleUi_Xiangqian() {
        visibleXiangqianFirstPage = !visibleXiangqianFirstPage;
        if (visibleXiangqianFirstPage) {
            rl_luzhi_first.setVisibility(View.VISIBLE);
            rl_luzhi_saixuan_xiangqian.setVisibility(View.GONE);
        } else {
            rl_luzhi_first.setVisibility(View.GONE);
            rl_luzhi_saixuan_xiangqian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Locate button. With the permissions present it draws the marker through startLocation;
     * otherwise EasyPermissions asks with a rationale dialog. Either way the system location
     * setting is checked first.
     */
    private void toggleStartLocation() {
        String[] permissions = this.permissionsO;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            permissions = permissionsQ;
        }
        boolean hasAlreadyPermission = EasyPermissions.hasPermissions(getActivity(), permissions);
        if (hasAlreadyPermission) {
            isLocationEnabled(getContext());
            startLocation();
        } else {
            isLocationEnabled(getContext());
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE_1, permissions)
                    .setRationale(R.string.request_location)
                    .setPositiveButtonText("确认").setNegativeButtonText("取消")
                    .setTheme(R.style.BDAlertDialog)
                    .build());
        }
    }

    /**
     * From KitKat on it reads LOCATION_MODE and treats any mode but off as enabled, returning
     * false when the setting is missing. Before KitKat, any non-empty allowed-providers string
     * counts as enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
    /**
     * Lazy getter for the marker overlay; initial() adds this same instance to the map view.
     */
    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
    }

    /**
     * Draws the single location marker and replaces any previous one. Symbols are cached in the
     * application-wide LruCache, keyed by the heading rounded up and written as a double, so 123.2
     * becomes "124.0". On a cache miss with no bitmap passed, the default icon is rotated by the
     * current heading and cached. A bitmap passed in is used as given and not cached.
     * With isZoomToDeng, the map zooms to the marker: it goes in to scale 3195 only when the map
     * is further out, and otherwise keeps the current scale.
     */
    private void drawCustomLocationIcon(Point point, Bitmap bitmap, boolean isZoomToDeng) {

        LruCache<String, PictureMarkerSymbol> curCompassSymbol = LWApplication.getInstance().getCurCompassSymbol();
        String curDuShu = "" + Math.ceil(LWApplication.getInstance().getCurrentAzimuth());
        PictureMarkerSymbol pictureMarkerSymbol = curCompassSymbol.get(curDuShu);
        Point centerPoint = point;
        // Projected to 4326 whatever the input reference; a point already in 4326 comes back
        // unchanged.
        final Point finalCenter = (Point) GeometryEngine.project(centerPoint,SpatialReference.create(4326));
        if (pictureMarkerSymbol != null) {
            List<Symbol> symbols = new ArrayList<>();
            symbols.add(pictureMarkerSymbol);
            CompositeSymbol compositeSymbol = new CompositeSymbol(symbols);
            final Graphic graphic = new Graphic(finalCenter, compositeSymbol);
            graphic.setVisible(true);
            // Clearing first keeps exactly one marker in the overlay.
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(graphic);
            if (isZoomToDeng) {
                Double scale = mapView.getMapScale();
                if (scale > 3195.0) {
                    zoom(finalCenter, 3195.0);
                } else {
                    zoom(finalCenter, scale);
                }
            }
        } else {
            boolean rotated = bitmap == null;
            Bitmap curBitmap;
            if (bitmap == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // outHeight and outWidth are output fields that decoding overwrites, so the icon
                // decodes at its resource size; they do not request a 96 by 96 bitmap.
                options.outHeight = 96;
                options.outWidth = 96;
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp, options);
                curBitmap = BitmapUtil.rotateBitmap(bitmap, LWApplication.getInstance().getCurrentAzimuth());
            } else {
                curBitmap = bitmap;
            }
            BitmapDrawable imgDrawable = new BitmapDrawable(getResources(), curBitmap);
            final PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(imgDrawable);
            // The symbol is cached before it finishes loading, so a later call with the same
            // heading takes the first branch at once.
            finalPictureMarkerSymbol.loadAsync();
            if (rotated) {
                LWApplication.getInstance().getCurCompassSymbol().put(curDuShu, finalPictureMarkerSymbol);
            }
            // The graphic is added on the UI thread after the symbol loads, and skipped if the
            // activity is gone.
            finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    if (isActivityDestroy(getActivity())) return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<Symbol> symbols = new ArrayList<>();
                                symbols.add(finalPictureMarkerSymbol);
                                CompositeSymbol compositeSymbol = new CompositeSymbol(symbols);
                                final Graphic graphic = new Graphic(finalCenter, compositeSymbol);
                                graphic.setVisible(true);
                                getDaohangOverley().getGraphics().clear();
                                getDaohangOverley().getGraphics().add(graphic);
                                if (isZoomToDeng) {
                                    Double scale = mapView.getMapScale();
                                    if (scale > 3195.0) {
                                        zoom(finalCenter, 3195.0);
                                    } else {
                                        zoom(finalCenter, scale);
                                    }
                                }
                            }
                        });
                }
            });
        }
    }

    /**
     * Draws the marker at curPosition and zooms to it, then starts the compass if it has stopped.
     * In the rixin view the point goes through switchPoint, which converts it back from GCJ-02; in
     * the xiangqian view it is drawn as stored.
     */
    public void startLocation() {
        opnLocation = true;
        if (curPosition != null) {
            // If a symbol for the current heading is already cached, that rotated symbol is drawn
            // and this bitmap is ignored.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
            if (isShowRixin) {
                drawCustomLocationIcon(switchPoint(curPosition), bitmap, true);
            } else {
                drawCustomLocationIcon(curPosition, bitmap, true);
            }
            btnLocation.setBackgroundResource(R.drawable.shape_black_round);
            if (!compass.isStart()) {
                compass.start();
            }
        } else {
            showInfo("未获取定位权限");
        }
    }

    /**
     * Needs getActivity(), so it runs from onCreate after attach. The compass starts at once.
     */
    public void setupCompass() {
        compass = new Compass(getActivity());
        Compass.CompassListener compassListener = getCompassListener();
        compass.setListener(compassListener);
        compass.start();
    }

    /**
     * Hands each heading to adjustArrow on the UI thread, and drops it when the fragment is not
     * added or the activity is gone.
     */
    public Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                // UI updates only in UI thread
                if (!isAdded() || isActivityDestroy(getActivity())) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adjustArrow(azimuth);
                        }
                    });


            }
        };
    }

    /**
     * Redraws the marker, without zooming, when the heading has moved more than one degree since
     * the last redraw. Example: from 10.0, a heading of 10.8 does nothing, while 11.5 redraws and
     * stores 11.5. The icon's rotation comes from LWApplication's azimuth, not from this argument.
     */
    public void adjustArrow(final float azimuth) {
        final float xx = azimuth;
        if (Math.abs(currentAzimuth - xx) > 1) {
            if (curPosition != null) {
                if (isShowRixin) {
                    drawCustomLocationIcon(switchPoint(curPosition), null, false);
                } else {
                    drawCustomLocationIcon(curPosition, null, false);
                }

            } else {
                showInfo("未获取定位权限");
            }
            currentAzimuth = azimuth;
        }
    }

    /**
     * 坐标系转化
     */
    private Point switchPoint(Point point) {
        // A 3857 point is first projected to lon/lat. Any other reference is used as given.
        if (point.getSpatialReference().equals(SpatialReference.create(3857))) {
            point = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        }
        Point centerPoint;
        // The direction follows the active set: rixin applies gcj02towgs84 and xiangqian applies
        // wgs84togcj02. Z is kept and the result is tagged 4326.
        if (isShowRixin) {
            double[] mercaror_tdt = CoordinateTransformUtil.gcj02towgs84(point.getX(), point.getY());
            centerPoint = new Point(mercaror_tdt[0], mercaror_tdt[1], point.getZ(), SpatialReference.create(4326));
        } else {
            double[] mercaror_tdt = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
            centerPoint = new Point(mercaror_tdt[0], mercaror_tdt[1], point.getZ(), SpatialReference.create(4326));
        }
        return centerPoint;
    }

    /**
     * Tab switch. When a file has been loaded it is redrawn so its coordinates use the new set's
     * conversion; exceptions from the reload are only printed.
     */
    @OnClick({R.id.btn_rixin, R.id.btn_xiangqian})
    public void onCheckBoxViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_rixin:
                clickRixin();
                if (filePath != null) {
                    try {
                        refreshKml();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_xiangqian:
                clickXiangQian(false);
                if (filePath != null) {
                    try {
                        refreshKml();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Does nothing when xiangqian is already active. Otherwise it shows the xiangqian controls,
     * switches to the google basemap pair and, unless init, shows the first selected item and
     * re-centres.
     */
    private void clickXiangQian(boolean init) {
        if (!isShowRixin) return;
        if (selectedXiangqianList != null && selectedXiangqianList.size() > 0) {
            tv_rixin_size.setText("当前数据量:" + selectedXiangqianList.size());
        }
        btnRixinSrc.setImageResource(R.drawable.icon_checkbox_round__unselected);
        btnXiangqianSrc.setImageResource(R.drawable.icon_checkbox_round__selected);
        view_rixin.setVisibility(View.INVISIBLE);
        ll_rixintu.setVisibility(View.GONE);
        rl_rixin_btns.setVisibility(View.GONE);
        view_xiangqian.setVisibility(View.VISIBLE);
        ll_xiangqiantu.setVisibility(View.VISIBLE);
        rl_xiangqian_btns.setVisibility(View.VISIBLE);
        isShowRixin = false;
        google_ano.setVisible(true);
        google_img.setVisible(true);
        tdt_ano.setVisible(false);
        tdt_vec_ter.setVisible(false);
        if (!init) {
            if (selectedXiangqianList != null && selectedXiangqianList.size() > 0) {
                displayCurXiangqianLayer(selectedXiangqianList.get(0));
            }
            // isShowRixin is set to false above, so switchPoint applies wgs84togcj02 here; the
            // scale stays the same.
            zoom(switchPoint(mapView.getVisibleArea().getExtent().getCenter()), mapView.getMapScale());
        }
    }

    /**
     * Mirror of clickXiangQian without the init flag. It always shows the first selected rixin
     * item when one exists and re-centres, with switchPoint now applying gcj02towgs84.
     */
    private void clickRixin() {
        if (isShowRixin) return;
        if (selectedRixinList != null && selectedRixinList.size() > 0) {
            tv_rixin_size.setText("当前数据量:" + selectedRixinList.size());
        }
        btnRixinSrc.setImageResource(R.drawable.icon_checkbox_round__selected);
        btnXiangqianSrc.setImageResource(R.drawable.icon_checkbox_round__unselected);
        view_rixin.setVisibility(View.VISIBLE);
        ll_rixintu.setVisibility(View.VISIBLE);
        rl_rixin_btns.setVisibility(View.VISIBLE);
        view_xiangqian.setVisibility(View.INVISIBLE);
        ll_xiangqiantu.setVisibility(View.GONE);
        rl_xiangqian_btns.setVisibility(View.GONE);
        isShowRixin = true;
        google_ano.setVisible(false);
        google_img.setVisible(false);
        tdt_ano.setVisible(true);
        tdt_vec_ter.setVisible(true);
        if (selectedRixinList != null && selectedRixinList.size() > 0) {
            displayCurRixinLayer(selectedRixinList.get(0));
        }
        zoom(switchPoint(mapView.getVisibleArea().getExtent().getCenter()), mapView.getMapScale());
    }

    @OnClick({R.id.btn_daohang, R.id.btn_location, R.id.btn_camera,
            R.id.btn_daolulayer, R.id.btn_chexiao, R.id.btn_back,
            R.id.btn_saixuan, R.id.btn_delete, R.id.btn_settings, R.id.btn_luzhishipin,
            R.id.btn_chexiao_xiangqian, R.id.btn_saixuan_xiangqian, R.id.btn_back_xiangqian,
            R.id.btn_delete_xiangqian, R.id.btn_luzhishipin_xiangqian, R.id.btn_settings_xiangqian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_chexiao:
                // Rixin undo. If an item with the same imagedate is still in the selection, the
                // thumb returns to the saved value and that item shows; otherwise the item is
                // re-inserted at its saved index and the thumb goes to 0. Either way the item
                // leaves the stack and the bar is rebuilt.
                if (removeRixinList.size() > 0) {
                    TimeLineResp.ResultBean curItem = removeRixinList.get(removeRixinList.size() - 1);
                    boolean isContainer = false;
                    for (int i = 0; i < selectedRixinList.size(); i++) {
                        if (selectedRixinList.get(i).getImagedate().equals(curItem.getImagedate())) {
                            isContainer = true;
                            break;
                        }
                    }
                    if (isContainer) {
                        sb_steps_select.setProgress(curItem.getLeftValue());
                        curSelectRixinItem = curItem;
                        displayCurRixinLayer(curSelectRixinItem);
                    } else {
                        selectedRixinList.add(curItem.getYuan_index(), curItem);
                        sb_steps_select.setProgress(0f);
                    }
                    removeRixinList.remove(curItem);
                    if (isShowRixin) {
                        tv_rixin_size.setText("当前数据量:" + selectedRixinList.size());
                    }
                    refreshRixinStepSaixuanUi();
                    refreshRemoveRixinListSizeUI();
                }
                break;
            case R.id.btn_chexiao_xiangqian:
                if (removeXiangqianList.size() > 0) {
                    ServiceQueryResp.ContentBean curItem = removeXiangqianList.get(removeXiangqianList.size() - 1);
                    boolean isContainer = false;
                    for (int i = 0; i < selectedXiangqianList.size(); i++) {
                        // Xiangqian undo matches by name instead of imagedate, and otherwise
                        // follows the rixin steps.
                        if (selectedXiangqianList.get(i).getName().equals(curItem.getName())) {
                            isContainer = true;
                            break;
                        }
                    }
                    if (isContainer) {
                        sb_steps_select_xiangqian.setProgress(curItem.getLeftValue());
                        curSelectXiangqianItem = curItem;
                        displayCurXiangqianLayer(curSelectXiangqianItem);
                    } else {
                        selectedXiangqianList.add(curItem.getYuan_index(), curItem);
                        sb_steps_select_xiangqian.setProgress(0f);
                    }
                    removeXiangqianList.remove(curItem);
                    if (!isShowRixin) {
                        tv_rixin_size.setText("当前数据量:" + selectedXiangqianList.size());
                    }
                    refreshXiangqianStepSaixuanUi();
                    refreshRemoveXiangqianListSizeUI();
                }
                break;
            case R.id.btn_daohang:
                getCenterPoint();
                break;
            case R.id.btn_location:
                toggleStartLocation();
                break;
            case R.id.btn_daolulayer:
                // Road-label button. It toggles the reference layer of the active pair; a gray
                // background marks the labels as visible.
                if (isShowRixin) {
                    tdt_ano.setVisible(!tdt_ano.isVisible());
                    if (tdt_ano.isVisible()) {
                        btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
                    } else {
                        btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
                    }
                } else {
                    google_ano.setVisible(!google_ano.isVisible());
                    if (google_ano.isVisible()) {
                        btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
                    } else {
                        btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
                    }
                }
                break;
            // Opening a select page rebuilds its bar from the current selection. Back only flips
            // the page.
            case R.id.btn_saixuan:
                toggleUi_rixin();
                refreshRixinStepSaixuanUi();
                break;
            case R.id.btn_saixuan_xiangqian:
                toggleUi_Xiangqian();
                refreshXiangqianStepSaixuanUi();
                break;
            case R.id.btn_back:
                toggleUi_rixin();
                break;
            case R.id.btn_back_xiangqian:
                toggleUi_Xiangqian();
                break;
            case R.id.btn_delete:
                deleteCurSelectItemAndFreshUI();
                break;
            case R.id.btn_delete_xiangqian:
                deleteCurXiangqianSelectItemAndFreshUI();
                break;
            case R.id.btn_settings:
                showSettingsPop();
                break;
            case R.id.btn_settings_xiangqian:
                showSettingsPop();
                break;
            case R.id.btn_luzhishipin:
                // With more than 20 items, a confirm dialog with the time estimate comes first;
                // with 20 or fewer, recording starts at once.
                if (selectedRixinList.size() > 20) {
                    String createTime = getCreateTime(selectedRixinList.size());
                    new YYDialog(getContext(), 6)
                            .setContentText(createTime)
                            .setConfirmText("确定")
                            .setConfirmClickListener(sDialog -> {
                                luzhiRixinVideo();
                                sDialog.dismiss();
                            })
                            .setCancelText("取消")
                            .setCancelClickListener(sDialog -> sDialog.dismiss(true))
                            .show();
                } else {
                    luzhiRixinVideo();
                }
                break;
            case R.id.btn_luzhishipin_xiangqian:
                luzhiXiangqianVideo();
                break;
        }
    }

    /**
     * size / 20 is integer division before the float, so the estimate counts whole groups of 20.
     * Example: 45 items give 2 and the over-2-minutes text; 65 give 3 and the failure warning; 21
     * give 1. Below 20 the result is an empty string.
     */
    private String getCreateTime(Integer size) {
        float time = size / 20;
        int xqfloat = Math.round(time);
        if (xqfloat >= 3) {
            return "预计录制时间超过3分钟，录制可能失败，是否继续录制";
        } else if (xqfloat >= 1 && xqfloat < 3) {
            return "预计录制时间超过" + xqfloat + "分钟，是否继续录制";
        } else {
            return "";
        }
    }

    /**
     * Builds the request from baseReq, the visible extent and the selected rixin items, posts it,
     * and on success starts polling by the returned id.
     */
    private void luzhiRixinVideo() {
        GenerateVideoReq videoReq = getGenerateVideoReq();
        Envelope envelope = mapView.getVisibleArea().getExtent();
        List<Double> extent = new ArrayList<>();
        double xMinD = envelope.getXMin();
        double yMinD = envelope.getYMin();
        double xMaxD = envelope.getXMax();
        double yMaxD = envelope.getYMax();
        // The corners are tagged 3857, projected to 4326, rebuilt and projected back to 3857, so
        // the extent sent is the visible envelope in 3857.
        Point xyMin = new Point(xMinD,yMinD,SpatialReference.create(3857));
        Point xyMax = new Point(xMaxD,yMaxD,SpatialReference.create(3857));
        xyMin = (Point) GeometryEngine.project(xyMin,SpatialReference.create(4326));
        xyMax = (Point) GeometryEngine.project(xyMax,SpatialReference.create(4326));
        xyMin = new Point(xyMin.getX(),xyMin.getY(),SpatialReference.create(4326));
        xyMax = new Point(xyMax.getX(),xyMax.getY(),SpatialReference.create(4326));
        xyMin = (Point) GeometryEngine.project(xyMin,SpatialReference.create(3857));
        xyMax = (Point) GeometryEngine.project(xyMax,SpatialReference.create(3857));

        extent.add(xyMin.getX());
        extent.add(xyMin.getY());
        extent.add(xyMax.getX());
        extent.add(xyMax.getY());
        videoReq.setExtent(extent);
        ArrayList<GenerateVideoReq.UrlsBean> urlsBeans = getRixinUrlsBeans(videoReq);
        videoReq.setUrls(urlsBeans);
        videoGenerate(videoReq, new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(Response<String> response) {
                String body = response.body();
                GenerateVideoResp generateVideoResp = new Gson().fromJson(body, GenerateVideoResp.class);
                if (generateVideoResp.isSuccess()) {
                    String videoId = generateVideoResp.getResult().getId();
                    checkVideoExportById(videoId);
                } else {
                    showInfo("服务内部错误");
                }
            }
        });
    }

    /**
     * Same as the rixin export, except that the envelope coordinates are sent as read, in the
     * map's 3857, and the entries come from getXiangqianUrlsBeans.
     */
    private void luzhiXiangqianVideo() {
        GenerateVideoReq videoReq = getGenerateVideoReq();
        Envelope envelope = mapView.getVisibleArea().getExtent();
        List<Double> extent = new ArrayList<>();
        double xMinD = envelope.getXMin();
        double yMinD = envelope.getYMin();
        double xMaxD = envelope.getXMax();
        double yMaxD = envelope.getYMax();
        Point xyMin = new Point(xMinD,yMinD);
        Point xyMax = new Point(xMaxD,yMaxD);
        extent.add(xyMin.getX());
        extent.add(xyMin.getY());
        extent.add(xyMax.getX());
        extent.add(xyMax.getY());
        videoReq.setExtent(extent);
        ArrayList<GenerateVideoReq.UrlsBean> urlsBeans = getXiangqianUrlsBeans(videoReq);
        videoReq.setUrls(urlsBeans);
        videoGenerate(videoReq, new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(Response<String> response) {
                String body = response.body();
                GenerateVideoResp generateVideoResp = new Gson().fromJson(body, GenerateVideoResp.class);
                if (generateVideoResp.isSuccess()) {
                    String videoId = generateVideoResp.getResult().getId();
                    checkVideoExportById(videoId);
                } else {
                    showInfo("服务内部错误");
                }
            }
        });
    }

    /**
     * One entry per selected item in selection order, with custom numbered from 0. imagedate is
     * parsed as epoch milliseconds and formatted as a day, and maxlevel comes from the first item,
     * so an empty selection throws at get(0).
     */
    private ArrayList<GenerateVideoReq.UrlsBean> getRixinUrlsBeans(GenerateVideoReq videoReq) {
        int size = selectedRixinList.size();
        ArrayList<GenerateVideoReq.UrlsBean> urlsBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TimeLineResp.ResultBean resultBean = selectedRixinList.get(i);
            GenerateVideoReq.UrlsBean bean = new GenerateVideoReq.UrlsBean();
            bean.setCustom(i);
            bean.setUrl(String.format(Locale.CHINA, "%s%s", AppConfig.Layers.HIGIS_IMG_2, resultBean.getAppid()));
            // Long.parseLong throws NumberFormatException when imagedate is not a number.
            bean.setImagedate(DateUtil.dateToCHineseString(new Date(Long.parseLong(resultBean.getImagedate())), DateUtil.DatePattern.ONLY_DAY));
            bean.setSatellite(resultBean.getSatelliteid());
            urlsBeans.add(bean);
        }
        videoReq.setMaxlevel(selectedRixinList.get(0).getMaxlevel() + "");
        return urlsBeans;
    }

    /**
     * The date text is the name's part before the first underscore, or the whole name when that
     * part is empty, followed by 年 and the fullname. Example: name "2019_x" with fullname "F"
     * gives "2019年F". maxlevel comes from the first item's prop with code maxlevel; without one,
     * baseReq keeps its earlier value.
     */
    private ArrayList<GenerateVideoReq.UrlsBean> getXiangqianUrlsBeans(GenerateVideoReq videoReq) {
        int size = selectedXiangqianList.size();
        ArrayList<GenerateVideoReq.UrlsBean> urlsBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ServiceQueryResp.ContentBean resultBean = selectedXiangqianList.get(i);
            GenerateVideoReq.UrlsBean bean = new GenerateVideoReq.UrlsBean();
            bean.setCustom(i);
            bean.setUrl(resultBean.getResturl() + AppConfig.Layers.HIGIS_IMG_PARAMS2);
            String imagedate = resultBean.getName();
            String[] split = imagedate.split("_");
            String xiangqianStr = split[0];
            if (StringUtil.isNotEmpty(xiangqianStr)){
                imagedate = xiangqianStr;
            }
            bean.setImagedate(imagedate + "年" + resultBean.getFullname());
            urlsBeans.add(bean);
        }
        List<ServiceQueryResp.ContentBean.PropsBean> props = selectedXiangqianList.get(0).getProps();
        for (int i = 0; i < props.size(); i++) {
            ServiceQueryResp.ContentBean.PropsBean propsBean = props.get(i);
            if ("maxlevel".equals(propsBean.getCode())) {
                videoReq.setMaxlevel(propsBean.getValue());
            }
        }
        return urlsBeans;
    }

        /**
         * Shows the long loading message and returns the shared baseReq with its zoom set to
         * curLevel. The callers then overwrite extent and urls on that same object.
         */
        private GenerateVideoReq getGenerateVideoReq() {
        showLoading("录制视频中,请耐心等待");
        GenerateVideoReq generateVideoReq = baseReq != null ? baseReq : new GenerateVideoReq();

        generateVideoReq.setZoom(curLevel);
        return generateVideoReq;
    }

    /**
     * Polls an export. When the first result has status 1 and a finished progress, it hides
     * loading, fetches the video URL and opens the player; otherwise it checks again after 2000
     * ms. A reply with success false, or with no results, ends polling without a message.
     */
    private void checkVideoExportById(String videoId) {
        GetRequest request = OkGo.<String>get(AppConfig.Api.videoExport_byId)
                .params("id", videoId)
                .headers("x-gistack-token", (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", ""))
                .tag(this);
        request.execute(new MyOkgoStringCallback() {

            @Override
            public void onError(Response<String> response) {
                hideLoading();
                super.onError(response);
            }

            @Override
            protected void onMySuccess(Response<String> response) {
                String body = response.body();
                VideoExportResp videoExportResp = new Gson().fromJson(body, VideoExportResp.class);
                if (videoExportResp.isSuccess()) {
                    List<VideoExportResp.ResultBean> result = videoExportResp.getResult();
                    if (result != null && result.size() > 0) {
                        // Progress is compared as text, so only "100" and "100.00" count as done;
                        // "100.0" does not.
                        if (1 == result.get(0).getStatus() && ("100.00".equals(result.get(0).getProgress()) || "100".equals(result.get(0).getProgress()))) {
                            Log.e(TAG, "onSuccess: " + body);
                            showInfo("视频生成成功");
                            hideLoading();
                            //成功了
                            getVideoUrl(videoId, new MyStringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    e.printStackTrace();
                                }

                                @SneakyThrows
                                @Override
                                public void onResponse(String response, int id) {
                                    Bundle bundle = new Bundle();
                                    JSONObject mjo = new JSONObject(response);
                                    // org.json's getJSONObject throws JSONException when the key
                                    // is missing, and @SneakyThrows lets that out of onResponse.
                                    JSONObject jsonObject = mjo.getJSONObject("result");
                                    if (jsonObject != null) {
                                        String url = jsonObject.getString("url");
                                        bundle.putString("url", url);
                                        bundle.putString("videoId", videoId);
                                        NavigationUtil.push(getActivity(), VideoPlayerActivity.class, bundle);

                                    } else {
                                        showInfo("找不到视频地址");
                                    }

                                }
                            });
                        } else {
                            // A new task for each retry. It runs on the timer thread and posts the
                            // next check to the UI thread, and mTimerTask always holds the newest
                            // task so onDestroy cancels the pending one.
                            mTimerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkVideoExportById(videoId);
                                        }
                                    });
                                }
                            };
                            mTimer.schedule(mTimerTask, 2000);
                        }
                    }
                }
            }
        });
    }

    /**
     * GET to AppConfig.Api.get_url with the export id. The reply's result object holds the url for
     * the player.
     */
    private void getVideoUrl(String videoId, MyStringCallback myStringCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", videoId);
        String path = AppConfig.Api.get_url;
        try {
            HttpManager.asyncRequest(path, params, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises the whole request with Gson and posts it with the token header. The caller's
     * callback parses the reply.
     */
    private void videoGenerate(GenerateVideoReq videoReq, Callback callback) {
        String json = new Gson().toJson(videoReq);
        Log.e(TAG, "videoGenerate: " + json);
        PostRequest request = OkGo.<String>post(AppConfig.Api.videoExport_generate)
                .upJson(json)
                .headers("x-gistack-token", (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", ""))
                .tag(this);
        request.execute(callback);
    }

    /**
     * The pop-up and its listener are built on first open only, and later opens just show it
     * again, so settings add up in baseReq and resolution over time.
     */
    private void showSettingsPop() {
        if (luzhiSettingsPop == null) {
            luzhiSettingsPop = new LuzhiSettingsPop(getActivity());
            luzhiSettingsPop
                    .setAdjustInputMethod(true)
                    .setAdjustInputMode(1048576)
                    .setPopupGravity(Gravity.BOTTOM)
                    .showPopupWindow();
            luzhiSettingsPop.setSettingsChangeListener(new LuzhiSettingsPop.SettingsChangeListener() {
                @Override
                public void onResolutionChange(String value) {
                    // A new resolution filters rixinDataList again against the current view and
                    // rebuilds sb_steps and the selection over the full range. The undo stack and
                    // the count label are left as they were.
                    resolution = Double.parseDouble(value);
                    rixinResDataList = getResData(rixinDataList);
                    ArrayList<String> rxTime = new ArrayList<>();
                    Collections.reverse(rixinResDataList);
                    for (TimeLineResp.ResultBean bean : rixinResDataList) {
                        rxTime.add(bean.getPickerViewText());
                    }
                    sb_steps.setDrawIndicatorText(rxTime);
                    sb_steps.setProgress(0, 100);
                    sb_steps.setSteps(rixinResDataList.size());
                    rx_left = 0;
                    rx_right = 100;
                    selectedRixinList = new ArrayList<>();
                    selectedRixinList.addAll(rixinResDataList);
                }

                @Override
                public void onCanJiJianGeChange(int value) {
                    // Each setting goes straight into baseReq, so it applies to the next export of
                    // either set.
                    baseReq.setFps(value);
                    Log.e(TAG, "onVisibleDateChange: " + new Gson().toJson(baseReq));
                }

                @Override
                public void onVisibleDateChange(boolean value) {
                    // Booleans are sent as 1 or 0.
                    baseReq.setTag(value ? 1 : 0);
                    Log.e(TAG, "onVisibleDateChange: " + new Gson().toJson(baseReq));
                }

                @Override
                public void onVisibleWeixinChange(boolean value) {
                    baseReq.setSatellite(value ? 1 : 0);
                    Log.e(TAG, "onVisibleDateChange: " + new Gson().toJson(baseReq));
                }

                @Override
                public void onVisibleShuiyinChange(boolean value) {
                    baseReq.setLogo(value ? 1 : 0);
                    Log.e(TAG, "onVisibleDateChange: " + new Gson().toJson(baseReq));
                }

                @Override
                public void onQinxiduChange(int value) {
                    baseReq.setQuality(value);
                    Log.e(TAG, "onVisibleDateChange: " + new Gson().toJson(baseReq));
                }
            });
        } else {
            luzhiSettingsPop.showPopupWindow();
        }
    }

    /**
     * Moves the current rixin item, or the first item when none is current, from the selection to
     * the undo stack; the last remaining item cannot be deleted. The thumb then goes to
     * leftRXIndex times 100 / new size. Example: 5 items, index 2 deleted, 4 left, range 25, thumb
     * at 50, which maps back to index 2, the next item.
     */
    private void deleteCurSelectItemAndFreshUI() {
        if (selectedRixinList.size() == 1) {
            Toast.makeText(getContext(), "无法删除", Toast.LENGTH_SHORT).show();
            return;
        }
        if (curSelectRixinItem == null) {
            TimeLineResp.ResultBean item = selectedRixinList.get(0);
            removeRixinList.add(item);
            // remove(Object) drops the first element equal to the item.
            selectedRixinList.remove(item);
        } else {
            removeRixinList.add(curSelectRixinItem);
            selectedRixinList.remove(curSelectRixinItem);
        }
        if (isShowRixin) {
            tv_rixin_size.setText("当前数据量:" + selectedRixinList.size());
        }
        rxRange = 100 / Double.valueOf(selectedRixinList.size());
        Double progressValue = rxRange * leftRXIndex;
        // The Double passes through a string to become a Float.
        sb_steps_select.setProgress(Float.valueOf("" + progressValue));
        refreshRixinStepSaixuanUi();
        refreshRemoveRixinListSizeUI();
    }

    /**
     * Xiangqian delete, with a range of 100 / (size - 1) to match its count - 1 steps. Example: 5
     * items, index 2 deleted, 4 left, range 33.3 and thumb at 66.7, which maps to round(3 * 0.667)
     * = 2. When one item is left, the range is 0 and the thumb goes to 0.
     */
    private void deleteCurXiangqianSelectItemAndFreshUI() {
        if (selectedXiangqianList.size() == 1) {
            Toast.makeText(getContext(), "无法删除", Toast.LENGTH_SHORT).show();

            return;
        }
        if (curSelectXiangqianItem == null) {
            ServiceQueryResp.ContentBean item = selectedXiangqianList.get(0);
            removeXiangqianList.add(item);
            selectedXiangqianList.remove(item);
        } else {
            removeXiangqianList.add(curSelectXiangqianItem);
            selectedXiangqianList.remove(curSelectXiangqianItem);
        }
        if (!isShowRixin) {
            tv_rixin_size.setText("当前数据量:" + selectedXiangqianList.size());
        }
        xqRange = selectedXiangqianList.size() > 1 ? 100 / Double.valueOf(selectedXiangqianList.size() - 1) : 0.0;
        Double progressValue = xqRange * leftXQIndex;
        sb_steps_select_xiangqian.setProgress(Float.valueOf("" + progressValue));
        refreshXiangqianStepSaixuanUi();
        refreshRemoveXiangqianListSizeUI();
    }

    /**
     * Both badges show the undo stack size and hide when the stack is empty.
     */
    private void refreshRemoveRixinListSizeUI() {
        if (removeRixinList.size() > 0) {
            tv_delete_count.setVisibility(View.VISIBLE);
            tv_delete_count_2.setVisibility(View.VISIBLE);
            tv_delete_count.setText("" + removeRixinList.size());
            tv_delete_count_2.setText("" + removeRixinList.size());
        } else {
            tv_delete_count.setVisibility(View.GONE);
            tv_delete_count_2.setVisibility(View.GONE);
        }
    }

    private void refreshRemoveXiangqianListSizeUI() {
        if (removeXiangqianList.size() > 0) {
            tv_delete_count_xiangqian.setVisibility(View.VISIBLE);
            tv_delete_count_2_xiangqian.setVisibility(View.VISIBLE);
            tv_delete_count_xiangqian.setText("" + removeXiangqianList.size());
            tv_delete_count_2_xiangqian.setText("" + removeXiangqianList.size());
        } else {
            tv_delete_count_xiangqian.setVisibility(View.GONE);
            tv_delete_count_2_xiangqian.setVisibility(View.GONE);
        }

    }

    /**
     * True when the left thumb of sb_steps changed last; the arrow buttons then move the left
     * thumb, otherwise the right.
     */
    private boolean isSelectRxLef;
    private boolean isInSelectModeXqLef;
    private boolean isSelectXqLef;

    /**
     * Ratio of two ints as text with four decimals, parsed back by callers as a step in percent.
     * Example: txfloat(100, 8) gives "12.5000". A size_2 of 0 gives infinity, which DecimalFormat
     * prints as a symbol that Float.parseFloat rejects.
     */
    public String txfloat(int size_1, int size_2) {
        DecimalFormat df = new DecimalFormat("0.0000");
        return df.format((float) size_1 / size_2);// 返回的是String类型的
    }

    /**
     * Moves one thumb of sb_steps_xiangqiantu by one step of 100 / steps percent; isSelectXqLef
     * picks the thumb. Example: with 4 steps each press moves 25, so a left thumb at 50 goes to
     * 25.
     */
    @OnClick({R.id.btn_xq_left, R.id.btn_xq_right})
    public void onXqLeftRightViewClicked(View view) {
        String str = txfloat(100, sb_steps_xiangqiantu.getSteps());
        float rxbuchang = Float.parseFloat(str);
        switch (view.getId()) {
            case R.id.btn_xq_left:
                if (isSelectXqLef) {
                    if (xq_left > 0) {
                        if (xq_left - rxbuchang > 0) {
                            sb_steps_xiangqiantu.setProgress(xq_left - rxbuchang, xq_right);
                        } else {
                            // The left thumb clamps at 0. Moving left, the right thumb stays put
                            // when a step would reach 0 or less.
                            sb_steps_xiangqiantu.setProgress(0, xq_right);
                        }
                    }
                } else {
                    if (xq_right > 0 && (xq_right - rxbuchang > 0)) {
                        sb_steps_xiangqiantu.setProgress(xq_left, xq_right - rxbuchang);
                    }
                }
                break;
            case R.id.btn_xq_right:
                float right = xq_right + rxbuchang;
                if (!isSelectXqLef) {
                    if (xq_right < 100) {

                        // Moving right, the right thumb clamps at 100, while the left thumb moves
                        // only if the new value stays below 100.
                        if (right < 100) {
                            sb_steps_xiangqiantu.setProgress(xq_left, right);
                        } else {
                            sb_steps_xiangqiantu.setProgress(xq_left, 100);
                        }

                    }
                } else {
                    float left = xq_left + rxbuchang;
                    if (xq_left < 100 && (left < 100)) {
                        sb_steps_xiangqiantu.setProgress(left, xq_right);
                    }
                }
                break;
        }
    }

    /**
     * The step here is 100 / (size + 1), while the bar itself has size steps. Example: 9 items
     * give 10.0 per press against a bar spacing of 11.11.
     */
    @OnClick({R.id.btn_rx_left, R.id.btn_rx_right})
    public void onRxLeftRightViewClicked(View view) {
        String str = txfloat(100, rixinResDataList.size() + 1);
        float rxbuchang = Float.parseFloat(str);
        switch (view.getId()) {
            case R.id.btn_rx_left:
                if (isSelectRxLef) {
                    if (rx_left > 0) {

                        if (rx_left - rxbuchang > 0) {
                            sb_steps.setProgress(rx_left - rxbuchang, rx_right);
                        } else {
                            sb_steps.setProgress(0, rx_right);
                        }
                    }
                } else {
                    if (rx_right > 0 && (rx_right - rxbuchang > 0)) {
                        sb_steps.setProgress(rx_left, rx_right - rxbuchang);
                    }
                }
                break;
            case R.id.btn_rx_right:
                float right = rx_right + rxbuchang;
                if (!isSelectRxLef) {
                    if (rx_right < 100) {
                        if (right < 100) {
                            sb_steps.setProgress(rx_left, right);
                        } else {
                            sb_steps.setProgress(rx_left, 100);
                        }

                    }
                } else {
                    float left = rx_left + rxbuchang;
                    if (rx_left < 100 && (left < 100)) {
                        sb_steps.setProgress(left, rx_right);
                    }
                }
                break;
        }
    }

    /**
     * Moves only the select bar's left thumb by 100 / steps. The bar's range listener writes the
     * new value back into xq_select_left.
     */
    @OnClick({R.id.btn_xq_saixuan_left, R.id.btn_xq_saixuan_right})
    public void onXqSeekbarsaixuanViewClicked(View view) {
        String str = txfloat(100, sb_steps_select_xiangqian.getSteps());
        float rxbuchang = Float.parseFloat(str);
        switch (view.getId()) {

            case R.id.btn_xq_saixuan_left:
                if (xq_select_left > 0) {

                    if (xq_select_left - rxbuchang > 0) {
                        sb_steps_select_xiangqian.setProgress(xq_select_left - rxbuchang, xq_select_right);
                    } else {
                        sb_steps_select_xiangqian.setProgress(0, xq_select_right);
                    }
                }

                break;
            case R.id.btn_xq_saixuan_right:
                float left = xq_select_left + rxbuchang;
                if (xq_select_left < 100 && (left < 100)) {
                    sb_steps_select_xiangqian.setProgress(left, xq_select_right);
                }
                break;
        }
    }

    /**
     * Rixin version of the select-bar arrows. The range listener in refreshRixinStepSaixuanUi
     * writes rx_select_left.
     */
    @OnClick({R.id.btn_rx_saixuan_left, R.id.btn_rx_saixuan_right})
    public void onRxSeekbarsaixuanViewClicked(View view) {
        String str = txfloat(100, sb_steps_select.getSteps());
        float rxbuchang = Float.parseFloat(str);
        switch (view.getId()) {
            case R.id.btn_rx_saixuan_left:
                if (rx_select_left > 0) {

                    if (rx_select_left - rxbuchang > 0) {
                        sb_steps_select.setProgress(rx_select_left - rxbuchang, rx_select_right);
                    } else {
                        sb_steps_select.setProgress(0, rx_select_right);
                    }
                }

                break;
            case R.id.btn_rx_saixuan_right:
                float left = rx_select_left + rxbuchang;
                if (rx_select_left < 100 && (left < 100)) {
                    sb_steps_select.setProgress(left, rx_select_right);
                }
                break;
        }
    }

    /**
     * Clears the file overlay, then for type "add" picks a loader by the first matching substring
     * of the path, in the order .shp, .kml, .kmz, .zip; "data.shp.zip" goes to handleShpFile. kml
     * and kmz ignore the path and draw LWApplication's stored getFileGeometry. Any other type only
     * clears.
     */
    public  void changeKmlLayer(String path, String type) throws Exception {
        //清除之前的绘制层
        getFileOverleyOverley().getGraphics().clear();
        if (type.equals("add")) {
            if (path.indexOf(".shp") >= 0) {
                //加载本地shp绘制
                handleShpFile(path);
            } else if (path.indexOf(".kml") >= 0) {
                List<HashMap> fileGeometry = LWApplication.getInstance().getFileGeometry();
                drawFileGeometry(fileGeometry);
            } else if (path.indexOf(".kmz") >= 0) {
                List<HashMap> fileGeometry = LWApplication.getInstance().getFileGeometry();
                drawFileGeometry(fileGeometry);
            } else if (path.indexOf(".zip") >= 0) {
                parseZip(path);
            } else {
                Toast.makeText(getContext(), "请加载kml、shp、kmz的文件", Toast.LENGTH_SHORT).show();
            }

        } else {
            //清除之前的绘制层
            getFileOverleyOverley().getGraphics().clear();
        }
    }

    /**
     * Draws parsed items, each a map with a type and a list of [x, y] string pairs. Each Point
     * pair becomes its own graphic, and a Polyline or Polygon becomes one graphic from all its
     * pairs. An unknown type ends the loop at that item, skipping the later items and the final
     * zoom.
     */
    private void drawFileGeometry(List<HashMap> fileGeometry) {
        final SimpleMarkerSymbol fileMarkSymbol = AppStyleConfig.fileMarkSymbol();
        final SimpleLineSymbol fileLineSymbol = AppStyleConfig.autoGatherLineSymbol();
        final SimpleFillSymbol fileFillSymbol = AppStyleConfig.autoGatherPolygonSymbol();
        for (int i = 0; i < fileGeometry.size(); i++) {
            HashMap fileGeometryItem = fileGeometry.get(i);
            String type = (String) fileGeometryItem.get("type");
            if (type.equals("Point")) {
                List precoordinates = (List) fileGeometryItem.get("coordinates");
                for (int j = 0; j < precoordinates.size(); j++) {
                    // Coordinates are cast to String before parsing, so a numeric entry throws
                    // ClassCastException.
                    Double x = Double.parseDouble((String) ((List) precoordinates.get(j)).get(0));
                    Double y = Double.parseDouble((String) ((List) precoordinates.get(j)).get(1));
                    Point point = null;
                    if(isShowRixin){
                        point = new Point(x,y,SpatialReference.create(4326));
                    }else{
                        double[] mercaror_tdt = CoordinateTransformUtil.wgs84togcj02(x, y);
                        point = new Point(mercaror_tdt[0], mercaror_tdt[1], SpatialReference.create(4326));
                    }
                    Point finalPoint = point;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Graphic graphic = new Graphic(finalPoint, fileMarkSymbol);
                            getFileOverleyOverley().getGraphics().add(graphic);
                        }
                    });
                }
            } else if (type.equals("Polyline")) {
                PointCollection polylinePoint = new PointCollection(SpatialReference.create(4326));
                List precoordinates = (List) fileGeometryItem.get("coordinates");
                for (int j = 0; j < precoordinates.size(); j++) {
                    Double x = Double.parseDouble((String) ((List) precoordinates.get(j)).get(0));
                    Double y = Double.parseDouble((String) ((List) precoordinates.get(j)).get(1));
                    Point point = null;
                    if(isShowRixin){
                        point = new Point(x,y,SpatialReference.create(4326));
                    }else{
                        double[] mercaror_tdt = CoordinateTransformUtil.wgs84togcj02(x, y);
                        point = new Point(mercaror_tdt[0], mercaror_tdt[1], SpatialReference.create(4326));
                    }
                    Point finalPoint = point;
                    polylinePoint.add(finalPoint);
                }
                Polyline polyline = new Polyline(polylinePoint);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Graphic polylineGraphic = new Graphic(polyline, fileLineSymbol);
                        getFileOverleyOverley().getGraphics().add(polylineGraphic);
                    }
                });
            } else if (type.equals("Polygon")) {
                PointCollection polygonPoint = new PointCollection(SpatialReference.create(4326));
                List precoordinates = (List) fileGeometryItem.get("coordinates");
                for (int j = 0; j < precoordinates.size(); j++) {
                    Double x = Double.parseDouble((String) ((List) precoordinates.get(j)).get(0));
                    Double y = Double.parseDouble((String) ((List) precoordinates.get(j)).get(1));
                    Point point = null;
                    if(isShowRixin){
                        point = new Point(x,y,SpatialReference.create(4326));
                    }else{
                        double[] mercaror_tdt = CoordinateTransformUtil.wgs84togcj02(x, y);
                        point = new Point(mercaror_tdt[0], mercaror_tdt[1], SpatialReference.create(4326));
                    }
                    Point finalPoint1 = point;
                    polygonPoint.add(finalPoint1);
                }
                Polygon polygon = new Polygon(polygonPoint);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Graphic polygonGraphic = new Graphic(polygon, fileFillSymbol);
                        getFileOverleyOverley().getGraphics().add(polygonGraphic);
                    }
                });
            } else {
                return;
            }
            // runOnUiThread runs at once when called on the UI thread, and the extent read here
            // then includes the graphics just added.
            if (i == fileGeometry.size() - 1) {
                Envelope envelope = getFileOverleyOverley().getExtent();
                mapView.setViewpointGeometryAsync(envelope);
            }
        }

    }

    /**
     * Reads a bare .shp with no prj, so HandleShpReader gets a null reference and reads every
     * coordinate as 102100 before projecting it to lon/lat. The stream closes when the try block
     * ends.
     */
    private void handleShpFile(String path) {
        File localFile = new File(path);
        try (InputStream inputStream = new FileInputStream(localFile)) {
            ShpReader shpreader = new ShpReader(new DataInputStream(new BufferedInputStream(inputStream)));
            HandleShpReader(shpreader, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens the zip with the charset that EncodeUtil detects for its entry names. It keeps the
     * last entry ending in shp and the last ending in prj, and draws only when both are found. The
     * prj text goes to SpatialReference.create as WKT.
     */
    public void parseZip(String path) throws Exception {
        ShpReader shpreader = null;
        File localFile = new File(path);
        SpatialReference spatialReference = null;
        try {
            InputStream inputStream = null;
            String encode = EncodeUtil.getEncode(path, true);
            try (ZipFile zf = new ZipFile(new File(path), Charset.forName(encode));
            ZipInputStream zipIst = new ZipInputStream(new FileInputStream(localFile))) {
            Enumeration en = zf.entries();
            while (en.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) en.nextElement();
                String zName = ze.getName();
                if (zName.endsWith("shp")) {
                    inputStream = zf.getInputStream(ze);
                    shpreader = new ShpReader(new DataInputStream(new BufferedInputStream(inputStream)));
                }
                if (zName.endsWith("prj")) {
                    inputStream = zf.getInputStream(ze);
                    byte[] b = new byte[inputStream.available()];
                    inputStream.read(b);
                    // The prj bytes are decoded with the platform default charset.
                    String s = new String(b);
                    spatialReference = SpatialReference.create(s);
                }
            }
            if (shpreader != null && spatialReference != null) {
                HandleShpReader(shpreader, spatialReference);
            } else {
                // Returning inside the try still closes zf and zipIst.
                Toast.makeText(getContext(), "请加载shp和prj文件的zip", Toast.LENGTH_SHORT).show();
                return;
            }
            zipIst.close();
            inputStream.close();
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns records into Graphics and adds them all in one UI-thread step at the end; shape types
     * 1 (point), 3 (polyline) and 5 (polygon) are handled. Each coordinate takes a branch by x:
     * below 180 with a reference it is read in that reference, above 180 it is projected from it,
     * and anything else is read as 102100. Every branch ends in lon/lat and then goes through
     * wgs84togcj02 outside the rixin view.
     */
    public void HandleShpReader(ShpReader shpreader, SpatialReference spatialReference) throws IOException {
        final SimpleMarkerSymbol fileMarkSymbol = AppStyleConfig.fileMarkSymbol();
        final SimpleLineSymbol fileLineSymbol = AppStyleConfig.autoGatherLineSymbol();
        final SimpleFillSymbol fileFillSymbol = AppStyleConfig.autoGatherPolygonSymbol();
        int shpType = shpreader.getHeader().shapeType;
        List<Graphic> shpGraphics = new ArrayList<>();
        while (shpreader.hasMore()) {
//            点类型
            if (shpType == 1) {
                com.esri.core.geometry.Point geometry = new com.esri.core.geometry.Point();
                shpreader.queryPoint(geometry);
                Double x = geometry.getX();
                Double y = geometry.getY();
                Point point = null;
                // Branch for x below 180 with a reference: 4326 is kept as is and any other
                // reference is projected to 4326.
                if(x < 180 && spatialReference != null){
                    Point sourcePoint = new Point(x, y, spatialReference);
                    // In this branch a lon/lat point is converted to GCJ-02 only outside the rixin view.
                    if(SpatialReference.create(4326).equals(spatialReference)){
                        point = sourcePoint;
                    }else{
                        point = (Point) GeometryEngine.project(sourcePoint,SpatialReference.create(4326));
                    }
                    if(!isShowRixin){
                        double[] mercaror_tdt = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
                        point = new Point(mercaror_tdt[0], mercaror_tdt[1], SpatialReference.create(4326));
                    }
                }else if(x > 180 && spatialReference != null){
                    point = new Point(x, y, spatialReference);
                    point = (Point) GeometryEngine.project(point,SpatialReference.create(4326));
                    //如果是火星坐标系
                    if(!isShowRixin){
                        double[] mercaror_tdt = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
                        point = new Point(mercaror_tdt[0], mercaror_tdt[1], SpatialReference.create(4326));
                    }
                }else{
                    // An x of exactly 180, and every coordinate when no reference was given, lands
                    // here and is read as 102100.
                    Point wgsPoint = new Point(x, y, SpatialReference.create(102100));
                    point = (Point) GeometryEngine.project(wgsPoint,SpatialReference.create(4326));
                    if(!isShowRixin) {
                        double[] mercaror_tdt = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
                        point = new Point(mercaror_tdt[0], mercaror_tdt[1], SpatialReference.create(4326));
                    }
                }
                Graphic pointGraphic = new Graphic(point, fileMarkSymbol);
                shpGraphics.add(pointGraphic);
//                面、线类型
            } else if (shpType == 5 || shpType == 3) {
                PointCollection polygonPointCollection = null;
                com.esri.core.geometry.Polygon geometry = new com.esri.core.geometry.Polygon();
                shpreader.queryPolygon(geometry);
                // The polygon query and getCoordinates2D flatten all parts and rings of a record
                // into one point list.
                Point2D[] points = geometry.getCoordinates2D();
                polygonPointCollection = new PointCollection(SpatialReference.create(4326));
                for (int i = 0; i < points.length; i++) {
                    Point2D point2D = points[i];
                    Double x = point2D.x;
                    Double y = point2D.y;
                    Point point = null;
//                    如果为wgs84的坐标系
                    if(x < 180 && spatialReference != null){
                        if(spatialReference != null){
                            point = new Point(x, y, spatialReference);
                            if(!SpatialReference.create(4326).equals(spatialReference)){
                                point = (Point) GeometryEngine.project(point,SpatialReference.create(4326));
                            }
                            //添加判断高德还是天地图
                            if(!isShowRixin){
                                double[] mercaror_tdt = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
                                point = new Point(mercaror_tdt[0], mercaror_tdt[1], SpatialReference.create(4326));
                            }
                        }else{
                            if(isShowRixin){
                                point = new Point(x, y, SpatialReference.create(4326));
                            }else{
                                double[] mercaror_tdt = CoordinateTransformUtil.wgs84togcj02(x, y);
                                point = new Point(mercaror_tdt[0], mercaror_tdt[1], SpatialReference.create(4326));
                            }

                        }
                        polygonPointCollection.add(point);
                    } else if(x > 180 && spatialReference != null){
                        point = new Point(x, y, spatialReference);
                        point = (Point) GeometryEngine.project(point,SpatialReference.create(4326));
                        //如果是火星坐标系
                        if(!isShowRixin){
                            double[] mercaror_tdt = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
                            point = new Point(mercaror_tdt[0], mercaror_tdt[1], SpatialReference.create(4326));
                        }
                        polygonPointCollection.add(point);
                    }else{
                        Point wgsPoint = new Point(x, y, SpatialReference.create(102100));
                        point = (Point) GeometryEngine.project(wgsPoint,SpatialReference.create(4326));
                        if(!isShowRixin) {
                            double[] mercaror_tdt = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
                            point = new Point(mercaror_tdt[0], mercaror_tdt[1], SpatialReference.create(4326));
                        }
                        polygonPointCollection.add(point);
                    }

                }
//                如果为线类型
                if (shpType == 3) {
                    // Type 3 becomes a Polyline and type 5 a Polygon, both built from the same
                    // collected points.
                    final Polyline polyline = new Polyline(polygonPointCollection);
                    Graphic polylineGraphic = new Graphic(polyline, fileLineSymbol);
                    shpGraphics.add(polylineGraphic);
                } else {
                    final Polygon polygon = new Polygon(polygonPointCollection);
                    Graphic polygonGraphic = new Graphic(polygon, fileFillSymbol);
                    shpGraphics.add(polygonGraphic);
                }
            }

        }
        handleShpGraphic(shpGraphics);
    }

    /**
     * Adds all graphics on the UI thread in one call, then fits the view to the overlay's extent,
     * which covers every graphic in the overlay at that moment.
     */
    public void handleShpGraphic(List<Graphic> shpGraphics) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFileOverleyOverley().getGraphics().addAll(shpGraphics);
                Envelope envelope = getFileOverleyOverley().getExtent();
                Viewpoint viewpoint = new Viewpoint(envelope);
                mapView.setViewpoint(viewpoint);
            }
        });

    }
}
