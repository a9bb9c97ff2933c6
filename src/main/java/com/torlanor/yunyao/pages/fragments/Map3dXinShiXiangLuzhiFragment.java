/*
 * Shows a 3D ArcGIS scene with two imagery modes: rixin, a timeline of tiles from
 * AppConfig.Layers.HIGIS_IMG, and xiangqian, a list of services with their own REST URLs. In each
 * mode the user narrows a range of frames with a RangeSeekBar, browses them one by one, deletes or
 * restores frames, and asks a server to render the remaining frames over the visible extent into a
 * video. getData fills both lists after the camera lands on a place. videoGenerate starts the
 * export, checkVideoExportById polls it every second until it completes, and the finished video
 * opens in VideoPlayerActivity. The same fragment also draws location and compass icons, point,
 * line and polygon marks, and result (chengguo) markers, which are clustered by map scale.
 * EventBus events and the presenter drive much of this, and the flag isShowRixin decides which
 * basemap pair, coordinate conversion and picker apply.
 */
package com.torlanor.yunyao.pages.fragments;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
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
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.ArcGISTiledElevationSource;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Surface;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.DefaultSceneViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.Callback;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ScreenUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.common.views.LuzhiSettingsPop;
import com.torlanor.yunyao.common.views.rangeseekbar.OnRangeChangedListener;
import com.torlanor.yunyao.common.views.rangeseekbar.RangeSeekBar;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.GenerateTokenResp;
import com.torlanor.yunyao.model.GenerateVideoReq;
import com.torlanor.yunyao.model.GenerateVideoResp;
import com.torlanor.yunyao.model.GeometryBean;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.QueryGeometry;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.SortClass;
import com.torlanor.yunyao.model.TimeLineResp;
import com.torlanor.yunyao.model.VideoExportResp;
import com.torlanor.yunyao.model.events.BasemapChangeEvent;
import com.torlanor.yunyao.model.events.CenterAndScale3DEvent;
import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.torlanor.yunyao.model.events.CommonLayerChangeEvent;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.model.events.KmlLayerChangeEvent;
import com.torlanor.yunyao.model.events.LayerChangeEvent;
import com.torlanor.yunyao.model.events.Map2DRotateEvent;
import com.torlanor.yunyao.model.events.RefreshChengguoMarkchieveEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.model.events.SendExtendEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.model.events.ZoomEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dState;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.VideoPlayerActivity;
import com.torlanor.yunyao.pages.presenters.Map3dXinShiXiangLuzhiFragmentPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Also serves as the LoadStatusChangedListener for the layer built in displayCurLayer, so load
 * failures of that layer arrive in loadStatusChanged below.
 */
public class Map3dXinShiXiangLuzhiFragment extends BaseFragment<Map3dXinShiXiangLuzhiFragmentPresenter> implements LoadStatusChangedListener {
    public static final int REQUEST_PERMISSION_CODE = 0;
    public static final int REQUEST_PERMISSION_CODE_1 = 1;

    public static final String TAG = Map3dXinShiXiangFragment.class.getSimpleName();
    @BindView(R.id.sceneView)
    public SceneView sceneView;

    @BindView(R.id.tl_markImg_true)
    public ImageView tl_markImg_true;
    @BindView(R.id.tl_markImg_false)
    public ImageView tl_markImg_false;
    @BindView(R.id.celiang_txt)
    TextView celiangTxt;
    @BindView(R.id.tl_celiang_endTrue)
    public ImageButton tl_celiang_endTrue;
    @BindView(R.id.tl_celiang_endFalse)
    public ImageButton tl_celiang_endFalse;
    @BindView(R.id.tl_celiang_delete)
    public ImageButton tl_celiang_delete;

    @BindView(R.id.tl_celiang_add)
    public ImageButton tl_celiang_add;

    @BindView(R.id.tl_mark_delete)
    public ImageButton tl_mark_delete;

    @BindView(R.id.tl_mark_end)
    public ImageButton tl_mark_end;
    @BindView(R.id.btn_daohang)
    public ImageButton btnDaohang;
    /**
     * The last screen-centre point captured by addPoint, addLinePoint or addPolygonPoint;
     * handUserMarkEvent and endDraw reset it to null.
     */
    public Point lastpoint;
    public Geometry geometry;
    /**
     * Overlay for user marks and the lines between them; initBaseMap creates it through
     * getdrawOverlay, and several methods then use the field directly, so they rely on that call
     * having run first.
     */
    public GraphicsOverlay drawOverlay;
    public GraphicsOverlay drawcatchOverlay;
    public GraphicsOverlay juheOverlay;
    public GraphicsOverlay chengguoOverlay;
    public GraphicsOverlay daohangOverley;
    private GraphicsOverlay searchLocationOverlay;
    private GraphicsOverlay mapTapSearchResultOverley;

    public Double length;
    public Double area;
    /**
     * Vertices of the line or polygon being drawn; addLinePoint and addPolygonPoint call add and
     * size on it directly, so it must be assigned before either runs, while the reset paths check
     * it for null first.
     */
    public PointCollection pointCol;
    public PointCollection pointCatchCol;


    public Response response;
    private MyMarkListResp markresponse;

    /**
     * Cleared by handDisplayDhTucengListEvent together with disabling btn_camera.
     */
    public boolean canOpenCamera;//是否可以打开相机

    private ArrayList<String> tdtSubDomains;



    private WebTiledLayer google_img;



    /**
     * Device position after updateLocation has passed it through Transform.wgs84togcj02, stored
     * with a 4326 label; startLocation and adjustArrow show "未获取定位权限" while it is still null.
     */
    public Point curPosition;


    public ArrayList<String> tdtbaseSubDomains;



    private OptionsPickerView<ServiceQueryResp.ContentBean> selectDatePickerView2;
    private OptionsPickerView<TimeLineResp.ResultBean> selectDatePickerView;
    private WebTiledLayer tdt_ano;
    private WebTiledLayer tdt_vec_ter;
    public WebTiledLayer google_ano;
    public WebTiledLayer base_ano;
    public ArrayList<String> googleSubDomains;
    public ArrayList<String> gdSubDomains;
    @BindView(R.id.btn_camera)
    public ImageButton btn_camera;
    @BindView(R.id.mark_location)
    public ImageButton mark_location;
    private WebTiledLayer webTiledLayer;
    public ArcGISScene scene;


    @BindView(R.id.img_crosshair)
    public ImageView imgCrosshair;
    @BindView(R.id.tv_delete_count)
    TextView tv_delete_count;
    @BindView(R.id.tv_delete_count_2)
    TextView tv_delete_count_2;
    public float currentRotate = 0.0f;
    public List<GeoPoint> juheGeoPoints = new ArrayList<>();
    @BindView(R.id.btn_rixin_src)
    ImageView btnRixinSrc;

    /**
     * True while rixin mode is shown. It starts true, but onCreateView calls clickXiangQian, so
     * the fragment opens in xiangqian mode. switchPoint reads it to choose the conversion
     * direction, and the tap handler reads it to choose a picker.
     */
    boolean isShowRixin = true;
    @BindView(R.id.btn_rixin)
    LinearLayout btnRixin;

    /**
     * Full rixin timeline as returned by the timeline request, reversed in place; the main rixin
     * slider indexes into it.
     */
    private List<TimeLineResp.ResultBean> rixinDataList;
    /**
     * Rixin frames the user is working with: the range picked on sb_steps minus any deleted
     * frames. Video requests are built from this list in its current order.
     */
    private ArrayList<TimeLineResp.ResultBean> selectedRixinList;
    /**
     * Undo stack of deleted rixin frames; btn_chexiao pops the last one and reinserts it at its
     * stored yuan_index. A new range selection clears it.
     */
    private ArrayList<TimeLineResp.ResultBean> removeRixinList = new ArrayList<>();
    private boolean displayMarkachieveable;
    TimeLineResp.ResultBean curresultBean;
    @BindView(R.id.ll_selecter)
    LinearLayout llSelecter;
    @BindView(R.id.btn_daolulayer)
    ImageButton btnDaolulayer;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;
    @BindView(R.id.ll_some_tv)
    LinearLayout ll_some_tv;
    @BindView(R.id.btn_saixuan)
    ImageView btnSaixuan;
    @BindView(R.id.rl_search_view)
    RelativeLayout rlSearchView;
    @BindView(R.id.sb_steps)
    RangeSeekBar sb_steps;


    @BindView(R.id.btn_location)
    ImageButton btnLocation;
    @BindView(R.id.tv_chuanganqi)
    TextView tvChuanganqi;

    @BindView(R.id.ivCompass)
    ImageView ivCompass;
    public Camera initialCamera;
    public ChengguoPop chengguoPop;


    private LuzhiSettingsPop luzhiSettingsPop;


    @BindView(R.id.btn_chexiao)
    ImageView btnChexiao;
    @BindView(R.id.btn_chexiao_xiangqian)
    ImageView btnChexiaoXiangqian;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.btn_luzhishipin)
    RelativeLayout btnLuzhishipin;
    @BindView(R.id.btn_luzhishipin_xiangqian)
    RelativeLayout btnLuzhishipinXiangqian;
    @BindView(R.id.btn_xiangqian)
    LinearLayout btnXiangqian;
    @BindView(R.id.tv_fenbianlv)
    TextView tvFenbianlv;
    @BindView(R.id.btn_settings)
    ImageView btnSettings;


    @BindView(R.id.rl_rixin_btns)
    RelativeLayout rl_rixin_btns;


    @BindView(R.id.rl_xiangqian_btns)
    RelativeLayout rl_xiangqian_btns;
    @BindView(R.id.ll_rixintu)
    LinearLayout ll_rixintu;
    @BindView(R.id.view_rixin)
    View view_rixin;
    @BindView(R.id.btn_back_xiangqian)
    RelativeLayout btnBackXiangqian;
    @BindView(R.id.tv_delete_count_xiangqian)
    TextView tvDeleteCountXiangqian;
    @BindView(R.id.tv_delete_count_2_xiangqian)
    TextView tvDeleteCount2Xiangqian;
    @BindView(R.id.btn_delete_xiangqian)
    ImageView btnDeleteXiangqian;
    @BindView(R.id.btn_saixuan_xiangqian)
    ImageView btnSaixuanXiangqian;
    @BindView(R.id.btn_settings_xiangqian)
    ImageView btnSettingsXiangqian;
    @BindView(R.id.ll_xiangqiantu)
    LinearLayout ll_xiangqiantu;
    @BindView(R.id.btn_xiangqian_src)
    ImageView btnXiangqianSrc;
    @BindView(R.id.view_xiangqian)
    View view_xiangqian;
    @BindView(R.id.rl_luzhi_first)
    RelativeLayout rl_luzhi_first;
    @BindView(R.id.sb_steps_xiangqiantu)
    RangeSeekBar sb_steps_xiangqiantu;
    /**
     * Xiangqian services from servicesQuery, sorted with SortClass and then reversed;
     * sb_steps_xiangqiantu and selectDatePickerView2 index into it.
     */
    private List<ServiceQueryResp.ContentBean> xiangqianDataList;
    private ArrayList<ServiceQueryResp.ContentBean> selectedXiangqianList;
    /**
     * Undo stack for deleted xiangqian frames, working the same way as removeRixinList.
     */
    private ArrayList<ServiceQueryResp.ContentBean> removeXiangqianList = new ArrayList<>();
    @BindView(R.id.rl_luzhi_saixuan_rixin)
    RelativeLayout rl_luzhi_saixuan_rixin;
    /**
     * Tracks which rixin panel is shown: true for rl_luzhi_first, false for the
     * rl_luzhi_saixuan_rixin filter page. toggleUi_rixin flips it.
     */
    boolean visibleRixinFirstPage = true;
    boolean visibleXiangqianFirstPage = true;
    ServiceQueryResp.ContentBean curcontentBean;
    @BindView(R.id.sb_steps_select)
    RangeSeekBar sb_steps_select;
    @BindView(R.id.rl_luzhi_saixuan_xiangqian)
    RelativeLayout rl_luzhi_saixuan_xiangqian;
    @BindView(R.id.sb_steps_select_xiangqian)
    RangeSeekBar sb_steps_select_xiangqian;
    /**
     * Frame last chosen on sb_steps_select; btn_delete removes this item, and nothing happens
     * while it is null.
     */
    private TimeLineResp.ResultBean curSelectRixinItem;
    ServiceQueryResp.ContentBean curSelectXiangqianItem;

    public Compass compass;
    /**
     * Azimuth at the last redraw of the location icon; adjustArrow compares each new reading
     * against it and updates it only when it redraws.
     */
    public float currentAzimuth;
    boolean opnLocation = false;
    @BindView(R.id.btn_znz)
    public ImageView btn_znz;
    @BindView(R.id.ll_znz)
    public LinearLayout ll_znz;
    @BindView(R.id.frame)
    public FrameLayout frame;
    /**
     * Set when the user is in the mode where a spot list is empty; with isDiaohuizhong true it
     * decides whether the camera button is active and whether a geocoded tap leads to takePhoto.
     */
    public boolean inNoSpotMode;
    private Viewpoint cur_viewpoint;
    private Point mapCenterPoint;

    public void setCanOpenCamera(boolean canOpenCamera) {
        this.canOpenCamera = canOpenCamera;

    }

    public boolean isCanOpenCamera() {
        return canOpenCamera;
    }

    public SceneView getSceneView() {
        return sceneView;
    }

    public void setJuheGeoPoints(List<GeoPoint> juheGeoPoints) {
        this.juheGeoPoints = juheGeoPoints;
    }

    public List<GeoPoint> getJuheGeoPoints() {
        return juheGeoPoints;
    }

    public void setResponse(com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response response) {
        this.response = response;
    }

    public com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response getResponse() {
        return response;
    }

    public void setMarkresponse(MyMarkListResp markresponse) {
        this.markresponse = markresponse;
    }

    public MyMarkListResp getMarkresponse() {
        return markresponse;
    }

    /**
     * Each overlay getter creates its overlay on first call and returns the same instance
     * afterwards; initBaseMap calls them all, so every overlay field is non-null once the scene is
     * built.
     */
    public GraphicsOverlay getMapTapSearchResultOverley() {
        if (mapTapSearchResultOverley == null) {
            mapTapSearchResultOverley = new GraphicsOverlay();
        }
        return mapTapSearchResultOverley;
    }


    public GraphicsOverlay getChengguoOverlay() {
        if (chengguoOverlay == null) {
            chengguoOverlay = new GraphicsOverlay();
        }

        return chengguoOverlay;

    }

    public GraphicsOverlay getJuheOverlay() {
        if (juheOverlay == null) {
            juheOverlay = new GraphicsOverlay();
        }
        return juheOverlay;

    }

    /**
     * Casts the host activity; callers such as the camera flow assume the fragment is attached to
     * a MainActivity, otherwise the cast throws ClassCastException.
     */
    public MainActivity mainActivity() {
        return (MainActivity) getActivity();
    }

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

    public GraphicsOverlay getSearchLocationOverlay() {
        if (searchLocationOverlay == null) {
            searchLocationOverlay = new GraphicsOverlay();
        }
        return searchLocationOverlay;

    }

    /**
     * Empties the basemap's layer lists before dropping the scene reference, so the layers are
     * released with the view; the EventBus registration made in onCreate or onCreateView also ends
     * here.
     */
    @Override
    public void onDestroyView() {
        scene.getBasemap().getBaseLayers().clear();
        scene.getBasemap().getReferenceLayers().clear();
        scene = null;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(sticky = false)
    public void handleRotateEvent(Map2DRotateEvent event) {
        loadMapRotationSetting();
    }

    public void loadMapRotationSetting() {
        boolean mapRotation = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
    }

    private Map2dViewModel map2dViewModel;

    @Override
    protected Map3dXinShiXiangLuzhiFragmentPresenter createPresent() {
        return new Map3dXinShiXiangLuzhiFragmentPresenter();
    }

    private int curLevel;
    private double mapScale;

    private List<TimeLineResp.ResultBean> curResult;


    /**
     * Registers for EventBus before any view exists, and builds the compass here so that onDestroy
     * can always stop it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        EventBus.getDefault().register(this);

        setupCompass();


        // The view model is scoped to the activity, so it is shared with any other fragment that
        // asks the same activity for Map2dViewModel.
        map2dViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactory()).get(Map2dViewModel.class);
        map2dViewModel.getState().observe(this, new Observer<Map2dState>() {
            @Override
            public void onChanged(Map2dState map2dState) {


            }
        });

    }

    /**
     * Mode switch between rixin and xiangqian; each click method returns early when its mode is
     * already active, so repeated taps do nothing.
     */
    @OnClick({R.id.btn_rixin, R.id.btn_xiangqian})
    public void onCheckBoxViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_rixin:
                clickRixin();
                break;
            case R.id.btn_xiangqian:
                clickXiangQian();
                break;
            default:
                break;
        }
    }

    /**
     * Switches to xiangqian mode: swaps the checkbox images and panels, shows the google_img and
     * google_ano pair and hides the tdt pair, then moves the camera.
     */
    private void clickXiangQian() {
        if (!isShowRixin) return;

        btnRixinSrc.setImageResource(R.drawable.icon_checkbox_round__unselected);
        btnXiangqianSrc.setImageResource(R.drawable.icon_checkbox_round__selected);
        view_rixin.setVisibility(View.INVISIBLE);
        ll_rixintu.setVisibility(View.GONE);
        rl_rixin_btns.setVisibility(View.GONE);
        view_xiangqian.setVisibility(View.VISIBLE);
        ll_xiangqiantu.setVisibility(View.VISIBLE);
        rl_xiangqian_btns.setVisibility(View.VISIBLE);
        // The flag must flip before switchPoint runs below, because switchPoint reads isShowRixin
        // to pick the conversion direction; here it uses wgs84togcj02.
        isShowRixin = false;

        google_ano.setVisible(true);
        google_img.setVisible(true);

        tdt_ano.setVisible(false);
        tdt_vec_ter.setVisible(false);

        // Rebuilds the camera at the converted location and keeps heading, pitch and roll, so the
        // view stays on the same ground spot after the basemap changes to the other coordinate
        // convention.
        Camera currentViewpointCamera = sceneView.getCurrentViewpointCamera();
        Point location1 = currentViewpointCamera.getLocation();
        location1 = switchPoint(location1);
        Camera camera = new Camera(location1, currentViewpointCamera.getHeading(), currentViewpointCamera.getPitch(), currentViewpointCamera.getRoll());
        sceneView.setViewpointCamera(camera);
    }

    /**
     * Mirror of clickXiangQian: shows the tdt layers, hides the google_* pair, and after the flag
     * turns true, switchPoint converts the camera location with gcj02towgs84.
     */
    private void clickRixin() {
        if (isShowRixin) return;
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
        Camera currentViewpointCamera = sceneView.getCurrentViewpointCamera();
        Point location1 = currentViewpointCamera.getLocation();
        location1 = switchPoint(location1);
        Camera camera = new Camera(location1, currentViewpointCamera.getHeading(), currentViewpointCamera.getPitch(), currentViewpointCamera.getRoll());
        sceneView.setViewpointCamera(camera);
    }


    private void zoom(Point curPosition3) {
        Camera cameraCenter = sceneView.getCurrentViewpointCamera();
        cameraCenter.moveTo(curPosition3);
    }

    /**
     * Converts a point between the two coordinate conventions used by the two basemaps. Web
     * Mercator (3857) input is first projected to 4326, then the x/y pair goes through
     * CoordinateTransformUtil, and the result keeps the original Z and is labelled 4326.
     */
    private Point switchPoint(Point location1) {
        SpatialReference webMercator = SpatialReference.create(3857);
        boolean equals = location1.getSpatialReference().equals(webMercator);
        if (equals) {
            location1 = (Point) GeometryEngine.project(location1, SpatialReference.create(4326));
        }
        Point center;
        Log.e(TAG, "before-center: " + location1.toJson());
        // The direction depends on the current mode: rixin mode uses gcj02towgs84, xiangqian mode
        // uses wgs84togcj02, so callers must set isShowRixin before calling.
        if (isShowRixin) {
            double[] doubles = CoordinateTransformUtil.gcj02towgs84(location1.getX(), location1.getY());
            center = new Point(doubles[0], doubles[1], location1.getZ(), SpatialReference.create(4326));
            Log.e(TAG, "after-center: " + center.toJson());


        } else {
            double[] doubles = CoordinateTransformUtil.wgs84togcj02(location1.getX(), location1.getY());
            center = new Point(doubles[0], doubles[1], location1.getZ(), SpatialReference.create(4326));
            Log.e(TAG, "after-center: " + center.toJson());

        }
        return center;
    }

    /**
     * Shows one rixin timeline entry as the only operational layer and updates the sensor and
     * resolution labels. A null bean falls back to the first entry of curResult; if that is also
     * missing, it returns without touching the map.
     */
    private void displayCurLayer(TimeLineResp.ResultBean bean) {
        if (bean == null) {
            if (curResult != null && curResult.size() > 0) {
                bean = curResult.get(0);
            }
            if (bean == null) return;
        }
        // Remembered as the current rixin entry; it also forces the tdt basemap pair visible
        // whatever mode the buttons show.
        curresultBean = bean;

        google_ano.setVisible(false);
        google_img.setVisible(false);
        tdt_ano.setVisible(true);
        tdt_vec_ter.setVisible(true);
        RequestConfiguration config = new RequestConfiguration();
        config.getHeaders().put("referer", "https://imagery.example/");

        // The tile URL is the HIGIS_IMG prefix directly followed by the entry's appid, with no
        // separator added.
        String url = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.HIGIS_IMG, bean.getAppid());
        String layerName = bean.getId();
        // The sensor label is the id text before the first underscore; for an id "A1_0042" the
        // label shows "A1". An id without an underscore is shown whole.
        String[] split = layerName.split("_");
        String cg = split[0];
        if (StringUtil.isNotEmpty(cg)) {
            tvChuanganqi.setText("传感器: " + cg);
        }
        tvFenbianlv.setText("分辨率: " + bean.getResolution() + "m");

        Log.e(TAG, "displayCurLayer: " + url);
        WebTiledLayer layer = new WebTiledLayer(url);
        layer.setName(layerName);
        layer.addLoadStatusChangedListener(this::loadStatusChanged);
        // Clearing before adding keeps exactly one timeline layer in the scene; when scene is
        // null, as after onDestroyView, only the labels change.
        if (scene != null) {
            scene.getOperationalLayers().clear();
            scene.getOperationalLayers().add(layer);
        }
    }

    /**
     * 将当前camera以粘性事件发送出去
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void getCurExtend(SendExtendEvent event) {
        // Answers SendExtendEvent with the live camera; because the reply is posted sticky, a
        // subscriber that registers later still receives the last camera sent.
        Camera cur_camera = sceneView.getCurrentViewpointCamera();
        EventBus.getDefault().postSticky(new CenterAndScale3DEvent(cur_camera));
    }

    /**
     * Refreshes the camera button on every start, because isDiaohuizhong and inNoSpotMode can
     * change while the fragment is hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        setbtnsVisible();
    }


    /**
     * Click handler for the map tool buttons; each case hands off to the presenter or to a local
     * method.
     */
    @OnClick({R.id.btn_camera, R.id.btn_daohang,R.id.btn_daolulayer,R.id.ivCompass,R.id.mark_location,R.id.btn_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:
                //点击跳转相机页面
                Point centerPoint = mPresent.getCenterPoint();
                // The centre point is stored app-wide before the geocode request, so the photo
                // flow can read the geometry even while the request is still running.
                LWApplication.getInstance().setGeometry(centerPoint);
                showLoading();
                // Reverse-geocodes the centre. On a response, regeocode.formatted_address becomes
                // both the name and the location of the photo; a body without those keys throws
                // JSONException, which is printed, after takePhoto has already been called.
                mPresent.getGcj20PointMessage(centerPoint, new MyStringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                Log.e(TAG, "onResponse: " + response);
                                hideLoading();

                                // In diaohuizhong mode the camera opens only when spot attributes
                                // exist or inNoSpotMode is set; otherwise the geocode result is
                                // dropped. This matches the gray camera button that setbtnsVisible
                                // shows in that state.
                                if (LWApplication.getInstance().isDiaohuizhong()) {
                                    if (LWApplication.getInstance().getSpot_attributes() != null) {
                                        mainActivity().takePhoto();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            JSONObject regeocoe = jsonObject.getJSONObject("regeocode");
                                            String formated_address = regeocoe.getString("formatted_address");
                                            LWApplication.getInstance().setName(formated_address);
                                            LWApplication.getInstance().setLocation(formated_address);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        //点位列为空的情况
                                        if (inNoSpotMode) {
                                            // With no spot attributes, inNoSpotMode alone allows
                                            // the photo.
                                            mainActivity().takePhoto();
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                JSONObject regeocoe = jsonObject.getJSONObject("regeocode");
                                                String formated_address = regeocoe.getString("formatted_address");
                                                LWApplication.getInstance().setName(formated_address);
                                                LWApplication.getInstance().setLocation(formated_address);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    }
                                } else {
                                    //打开相机，同时调用接口拍照
                                    mainActivity().takePhoto();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        JSONObject regeocoe = jsonObject.getJSONObject("regeocode");
                                        String formated_address = regeocoe.getString("formatted_address");
                                        LWApplication.getInstance().setName(formated_address);
                                        LWApplication.getInstance().setLocation(formated_address);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                hideLoading();

                            }
                        }
                );


                break;
            case R.id.btn_daohang:
                //点击进入导航界面
                mPresent.getCenterPointandOpenDaohangpop();
                break;
            case R.id.btn_daolulayer:

                // Toggles the annotation layer of the active mode only (tdt_ano for rixin,
                // google_ano for xiangqian) and shows black when it is now visible and gray when
                // hidden.
                if (isShowRixin) {
                    tdt_ano.setVisible(!tdt_ano.isVisible());
                    if (tdt_ano.isVisible()) {
                        btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
                    } else {
                        btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
                    }
                } else {
                    google_ano.setVisible(!google_ano.isVisible());

                    if (google_ano.isVisible()) {
                        btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
                    } else {
                        btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
                    }

                }
                break;
            case R.id.ivCompass:
                //重置地图
                recover();
                break;
            case R.id.btn_location:
                toggleStartLocation();


                break;
            // Flips the selected state before the presenter's showMark runs, so showMark sees the
            // new state.
            case R.id.mark_location:
                mark_location.setSelected(!mark_location.isSelected());
                mPresent.showMark();

                break;
            default:
                break;
        }
    }

    /**
     * Handles the recording panels of both modes: undo, delete, settings, record, and switching
     * between the main page and the filter page.
     */
    @OnClick({R.id.btn_saixuan_xiangqian, R.id.btn_saixuan, R.id.btn_back, R.id.btn_back_xiangqian, R.id.btn_delete,R.id.btn_chexiao,R.id.btn_luzhishipin,R.id.btn_luzhishipin_xiangqian,R.id.btn_settings,R.id.btn_delete_xiangqian,R.id.btn_chexiao_xiangqian,R.id.btn_settings_xiangqian})
    public void onOtherViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_chexiao_xiangqian:
                // Pops the newest deleted frame and inserts it at its recorded yuan_index.
                // Example: [A,B,C,D], delete B (index 1) giving [A,C,D], then delete D (index 2)
                // giving [A,C]; two undos insert D at 2 and then B at 1, which restores [A,B,C,D].
                // Only last-in-first-out order brings the indices back like this.
                if (removeXiangqianList.size()>0){
                    ServiceQueryResp.ContentBean last= removeXiangqianList.get(removeXiangqianList.size() - 1);
                    selectedXiangqianList.add(last.getYuan_index(),last);
                    removeXiangqianList.remove(last);
                    refreshXiangqianStepSaixuanUi();
                    sb_steps_select_xiangqian.setProgress(0);
                    refreshRemoveXiangqianListSizeUI();
                }

                break;
            case R.id.btn_settings_xiangqian:
                //进行设置操作
                showSettingsPop();
                break;
            case R.id.btn_luzhishipin_xiangqian:
                //录制视频
                luzhiXiangqianVideo();

                break;
            case R.id.btn_luzhishipin:
                //录制视频
                luzhiRixinVideo();
                break;
            // Delete and undo refresh the filter slider and reset it to the start, because the
            // step count and tick labels change with the list size.
            case R.id.btn_delete_xiangqian:
                deleteCurXiangqianSelectItemAndFreshUI();
                break;
            case R.id.btn_chexiao:
                if (removeRixinList.size()>0){
                    TimeLineResp.ResultBean last= removeRixinList.get(removeRixinList.size() - 1);
                    selectedRixinList.add(last.getYuan_index(),last);
                    removeRixinList.remove(last);
                    refreshRixinStepSaixuanUi();
                    sb_steps_select.setProgress(0);

                    refreshRemoveRixinListSizeUI();

                }
                break;
            case R.id.btn_settings:
                //进行设置操作
                showSettingsPop();
                break;
            case R.id.btn_delete:
                deleteCurSelectItemAndFreshUI();

                break;
            // Opening the filter page rebuilds the select slider from the current selected list,
            // so it reflects the range just chosen on the main slider.
            case R.id.btn_saixuan_xiangqian:

                toggleUi_Xiangqian();
                refreshXiangqianStepSaixuanUi();
                break;
            case R.id.btn_saixuan:
                toggleUi_rixin();
                refreshRixinStepSaixuanUi();
                break;
            // Back uses the same toggle as the filter button, so it works only when the filter
            // page is showing.
            case R.id.btn_back:
                toggleUi_rixin();
                break;
            case R.id.btn_back_xiangqian:
                toggleUi_Xiangqian();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the single-thumb filter slider for the current rixin selection: one step per gap
     * between frames, one tick label per frame, and a listener that shows the frame under the
     * thumb.
     */
    private void refreshRixinStepSaixuanUi() {
        sb_steps_select.setSteps(selectedRixinList.size() - 1);
        ArrayList<String> TickMarkTextArray = new ArrayList<>();

        for (TimeLineResp.ResultBean bean : selectedRixinList) {
            TickMarkTextArray.add(bean.getPickerViewText());

        }
        sb_steps_select.setDrawIndicatorText(TickMarkTextArray);

        sb_steps_select.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

                Log.e(TAG, "leftValue: " + leftValue + "\n" + "+rightValue: " + rightValue);
                // Maps the thumb position (0–100) to a frame index. For 5 frames, 50 gives
                // round(50·4/100) = 2, and 60 gives round(2.4) = 2. The index is stored on the
                // item as yuan_index so a later delete and undo can put it back at the same
                // position.
                int s1 = Math.round(leftValue * (selectedRixinList.size() - 1) / 100);    //计算当前位置处于第几段

                if (s1 == selectedRixinList.size())
                    s1 = selectedRixinList.size() - 1;

                curSelectRixinItem = selectedRixinList.get(s1);
                curSelectRixinItem.setYuan_index(s1);
                displayCurRixinLayer(curSelectRixinItem);

            }
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

        });
    }

    /**
     * Same rebuild as refreshRixinStepSaixuanUi, for the xiangqian selection and its slider.
     */
    private void refreshXiangqianStepSaixuanUi() {
        sb_steps_select_xiangqian.setSteps(selectedXiangqianList.size() - 1);
        ArrayList<String> TickMarkTextArray = new ArrayList<>();

        for (ServiceQueryResp.ContentBean bean : selectedXiangqianList) {
            TickMarkTextArray.add(bean.getPickerViewText());

        }
        sb_steps_select_xiangqian.setDrawIndicatorText(TickMarkTextArray);
        sb_steps_select_xiangqian.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

                Log.e(TAG, "leftValue: " + leftValue + "\n" + "+rightValue: " + rightValue);
                // Here the thumb value is scaled by the full list size, and a result equal to the
                // size is clamped to the last index.
                int s1 = Math.round(leftValue * selectedXiangqianList.size() / 100);    //计算当前位置处于第几段

                if (s1 == selectedXiangqianList.size())
                    s1 = selectedXiangqianList.size() - 1;

                curSelectXiangqianItem = selectedXiangqianList.get(s1);
                curSelectXiangqianItem.setYuan_index(s1);
                displayCurXiangqianLayer(curSelectXiangqianItem);

            }
            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

        });
    }

    /**
     * Flips between rl_luzhi_first and the rixin filter page; rl_luzhi_first is the same view for
     * both modes, so this shares it with toggleUi_Xiangqian.
     */
    private void toggleUi_rixin() {
        visibleRixinFirstPage = !visibleRixinFirstPage;

        if (visibleRixinFirstPage) {  //处于第一页面
            rl_luzhi_first.setVisibility(View.VISIBLE);
            rl_luzhi_saixuan_rixin.setVisibility(View.GONE);
        } else {
            rl_luzhi_first.setVisibility(View.GONE);
            rl_luzhi_saixuan_rixin.setVisibility(View.VISIBLE);
        }
    }

    private void toggleUi_Xiangqian() {
        visibleXiangqianFirstPage = !visibleXiangqianFirstPage;

        if (visibleXiangqianFirstPage) {  //处于第一页面
            rl_luzhi_first.setVisibility(View.VISIBLE);
            rl_luzhi_saixuan_xiangqian.setVisibility(View.GONE);
        } else {
            rl_luzhi_first.setVisibility(View.GONE);
            rl_luzhi_saixuan_xiangqian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a video request for the rixin frames over the visible area and submits it. On success
     * it starts polling with the returned id; a failed request hides the loading dialog and
     * reports "视频生成失败".
     */
    private void luzhiRixinVideo() {
        GenerateVideoReq generateVideoReq = getGenerateVideoReq();
        Envelope envelope = getVisibleArea();
        if (envelope==null)return;
        ArrayList<Double> extent = new ArrayList<>();
        double minX = envelope.getXMin();
        double minY = envelope.getYMin();
        double maxX = envelope.getXMax();
        double maxY = envelope.getYMax();
        // The envelope corners are taken as 3857, projected to 4326, rebuilt as 2D points without
        // Z, and projected back to 3857, so the extent sent has plain x/y values in Web Mercator.
        Point ptFrom = new Point(minX,minY,SpatialReference.create(3857));
        Point ptTo = new Point(maxX,maxY,SpatialReference.create(3857));
        Point ptFromOld = (Point) GeometryEngine.project(ptFrom, SpatialReference.create(4326));
        Point ptToOld = (Point) GeometryEngine.project(ptTo, SpatialReference.create(4326));
        Point ptFrom2 = new Point (ptFromOld.getX(),ptFromOld.getY(), SpatialReference.create(4326));
        Point ptTo2 = new Point (ptToOld.getX(),ptToOld.getY(), SpatialReference.create(4326));
        Point ptFrom3 = (Point) GeometryEngine.project(ptFrom2, SpatialReference.create(3857));
        Point ptTo3 = (Point) GeometryEngine.project(ptTo2, SpatialReference.create(3857));

        // The extent list is always [minX, minY, maxX, maxY] in that order.
        extent.add(ptFrom3.getX());
        extent.add(ptFrom3.getY());
        extent.add(ptTo3.getX());
        extent.add(ptTo3.getY());
        generateVideoReq.setExtent(extent);
        ArrayList<GenerateVideoReq.UrlsBean> urlsBeans =getRixinUrlsBeans(generateVideoReq);
        generateVideoReq.setUrls(urlsBeans);

        videoGenerate(generateVideoReq, new AbsCallback<String>() {
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                hideLoading();
                showInfo("视频生成失败");
            }

            // Returning null leaves the body unread, so onSuccess can read the raw response body
            // itself and parse it with Gson.
            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {


                return null;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    // The raw body can be read only once; an IOException here is rethrown
                    // unchecked on the callback thread.
                    String s = response.getRawResponse().body().string();
                    GenerateVideoResp generateVideoResp = new Gson().fromJson(s, GenerateVideoResp.class);
                    if (generateVideoResp.isSuccess()){
                        String id = generateVideoResp.getResult().getId();
                        checkVideoExportById(id);
                    }else {
                        showInfo("服务内部错误");
                    }

                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

            }
        });

    }

    /**
     * Estimates the visible ground extent from two screen points: the top-left corner (0,0) and
     * the screen centre, both projected to 3857. The opposite corner is taken as the mirror of the
     * top-left through the centre.
     */
    private Envelope getVisibleArea() {
        Camera currentViewpointCamera = sceneView.getCurrentViewpointCamera();
        currentViewpointCamera.getLocation();

        Integer width = ScreenUtil.getScreenWidth(getContext());
        Integer Height = ScreenUtil.getScreenHeight(getContext());


        // Uses the full screen size from ScreenUtil rather than the SceneView's size, so it
        // assumes the scene fills the screen.
        android.graphics.Point origin = new android.graphics.Point(0, 0);
        android.graphics.Point test = new android.graphics.Point(  width / 2, Height / 2);
        Point origin1 = sceneView.screenToBaseSurface(origin);
        origin1 = (Point) GeometryEngine.project(origin1,SpatialReference.create(3857));
        Point test1 = sceneView.screenToBaseSurface(test);
        test1 = (Point) GeometryEngine.project(test1, SpatialReference.create(3857));
        // 以屏幕中心为对称点推算右下角
        double x = test1.getX() + (test1.getX() - origin1.getX());
        // Worked example: top-left (1000, 5000) and centre (1400, 4700) give a mirrored corner of
        // (1800, 4400), so the envelope spans 1000–1800 in x and 4400–5000 in y.
        double y = test1.getY() + (test1.getY() - origin1.getY());
        test1 = (Point) GeometryEngine.project(new Point(x, y, test1.getZ(), test1.getSpatialReference()), SpatialReference.create(3857));
        return new Envelope(origin1, test1);
    }

    /**
     * Xiangqian version of the recording request: the envelope values go into the extent as they
     * are, in 3857 from getVisibleArea, and the frame URLs come from the services' REST URLs.
     */
    private void luzhiXiangqianVideo() {
        GenerateVideoReq generateVideoReq = getGenerateVideoReq();
        Envelope envelope = getVisibleArea();
        if (envelope==null)return;
        ArrayList<Double> extent = new ArrayList<>();
        Point ptFrom = new Point(envelope.getXMin(),envelope.getYMin());
        Point ptTo = new Point(envelope.getXMax(),envelope.getYMax());
        extent.add(ptFrom.getX());
        extent.add(ptFrom.getY());
        extent.add(ptTo.getX());
        extent.add(ptTo.getY());
        generateVideoReq.setExtent(extent);
        ArrayList<GenerateVideoReq.UrlsBean> urlsBeans =getXiangqianUrlsBeans(generateVideoReq);
        generateVideoReq.setUrls(urlsBeans);

        videoGenerate(generateVideoReq, new AbsCallback<String>() {
            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {


                return null;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    String s = response.getRawResponse().body().string();
                    GenerateVideoResp generateVideoResp = new Gson().fromJson(s, GenerateVideoResp.class);
                    if (generateVideoResp.isSuccess()){
                        String id = generateVideoResp.getResult().getId();
                        checkVideoExportById(id);
                    }else {
                        showInfo("服务内部错误");
                    }

                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

            }
        });
    }

    /**
     * One UrlsBean per selected rixin frame, in list order, with custom set to the position index
     * (0, 1, 2, …). The request's maxlevel comes from the first frame, so the list must not be
     * empty or get(0) throws.
     */
    private ArrayList<GenerateVideoReq.UrlsBean> getRixinUrlsBeans(GenerateVideoReq generateVideoReq) {
        int size = selectedRixinList.size();
        ArrayList<GenerateVideoReq.UrlsBean> urlsBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TimeLineResp.ResultBean resultBean = selectedRixinList.get(i);
            GenerateVideoReq.UrlsBean urlsBean = new GenerateVideoReq.UrlsBean();
            urlsBean.setCustom(i);
            String url = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.HIGIS_IMG_2, resultBean.getAppid());
            urlsBean.setUrl(url);
            // imagedate must be epoch milliseconds in a string; Long.parseLong throws
            // NumberFormatException on anything else. DateUtil then formats it to day precision.
            urlsBean.setImagedate(DateUtil.dateToCHineseString(new Date(Long.parseLong(resultBean.getImagedate())),  DateUtil.DatePattern.ONLY_DAY));
            urlsBean.setSatellite(resultBean.getSatelliteid());
            urlsBeans.add(urlsBean);
        }
        generateVideoReq.setMaxlevel(""+selectedRixinList.get(0).getMaxlevel());
        return urlsBeans;
    }
    /**
     * Builds the xiangqian frame list. maxlevel is set only when the first service has a prop
     * whose code is "maxlevel"; otherwise the shared request keeps whatever maxlevel an earlier
     * recording left.
     */
    private ArrayList<GenerateVideoReq.UrlsBean> getXiangqianUrlsBeans(GenerateVideoReq generateVideoReq) {
        int size = selectedXiangqianList.size();
        ArrayList<GenerateVideoReq.UrlsBean> urlsBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ServiceQueryResp.ContentBean resultBean = selectedXiangqianList.get(i);
            GenerateVideoReq.UrlsBean urlsBean = new GenerateVideoReq.UrlsBean();
            urlsBean.setCustom(i);
            String url = String.format(Locale.CHINA, "%s%s",resultBean.getResturl(), AppConfig.Layers.HIGIS_IMG_PARAMS2);
            urlsBean.setUrl(url);
            String name = resultBean.getName();
            // The caption is the name text before the first underscore followed by "年" and the
            // full name; a name "2021_x" gives "2021年" plus fullname. A name starting with "_"
            // keeps its whole text because split[0] is empty.
            String[] split = name.split("_");
            String cg = split[0];
            if (StringUtil.isNotEmpty(cg)) {
                name = cg;
            }
            urlsBean.setImagedate(name+"年"+resultBean.getFullname());
            urlsBeans.add(urlsBean);
        }
        List<ServiceQueryResp.ContentBean.PropsBean> props = selectedXiangqianList.get(0).getProps();
        for (int i = 0; i < props.size(); i++) {
           ServiceQueryResp.ContentBean.PropsBean propsBean = props.get(i);
           if ("maxlevel".equals(propsBean.getCode())){
               generateVideoReq.setMaxlevel(propsBean.getValue());
           }
        }
        return urlsBeans;
    }

    /**
     * Shows the recording dialog and returns the shared baseReq, which already holds the choices
     * from LuzhiSettingsPop, with zoom set to the level for the current camera height. Being
     * shared, fields set by an earlier recording stay until they are overwritten.
     */
    private GenerateVideoReq getGenerateVideoReq() {
        showLoading("录制视频中");
        GenerateVideoReq videoReq = baseReq;
        if (videoReq == null) {
            videoReq = new GenerateVideoReq();
        }
        // The camera altitude times a fixed factor gives the value LevelsUtils converts into a
        // zoom level; listenMapScale uses the same formula, so both agree.
        mapScale = sceneView.getCurrentViewpointCamera().getLocation().getZ() * 4.89;
        curLevel = LevelsUtils.getCurLevel(mapScale);
        videoReq.setZoom(curLevel);
        return videoReq;
    }

    /**
     * Polls the export job by id. A result whose first entry has status 1 and progress "100" or
     * "100.00" ends the polling and fetches the video URL; any other entry schedules another check
     * one second later. A failed parse or an empty result list ends the chain without another
     * poll.
     */
    private void checkVideoExportById(String videoId) {

        // The token saved in preferences under "x-gistack-token" goes in the header; tagging with
        // this fragment lets OkGo cancel the request by tag.
        OkGo.<String>get(AppConfig.Api.videoExport_byId)
                .params("id", videoId)
                .headers("x-gistack-token", (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", ""))
                .tag(this)
                .execute(new AbsCallback<String>() {
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {

                        return null;
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            String s = response.getRawResponse().body().string();
                            VideoExportResp videoExportResp = new Gson().fromJson(s, VideoExportResp.class);
                            if (videoExportResp.isSuccess()) {
                                List<VideoExportResp.ResultBean> result = videoExportResp.getResult();
                                if (result == null || result.size() <= 0) {
                                    return;
                                }else {
                                    if (1 == result.get(0).getStatus() && ("100.00".equals(result.get(0).getProgress()) || "100".equals(result.get(0).getProgress()))){
                                        hideLoading();
                                        Log.e(TAG, "onSuccess: "+s );
                                        showInfo("视频生成成功");
                                        // Only when the job is complete is the playable URL
                                        // fetched; result.url and the job id are passed as extras
                                        // to VideoPlayerActivity.
                                        getVideoUrl(videoId, new MyStringCallback() {
                                            @Override
                                            public void onResponse(String response, int id) {
                                                Bundle extras = new Bundle();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    JSONObject result1 = jsonObject.getJSONObject("result");
                                                    if (result1 != null) {
                                                        extras.putString("url", result1.getString("url"));
                                                        extras.putString("videoId", videoId);
                                                        NavigationUtil.push(getActivity(), VideoPlayerActivity.class, extras);

                                                    } else {
                                                        showInfo("找不到视频地址");
                                                    }
                                                } catch (JSONException e) {
                                                    throw new RuntimeException(e);
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int id) {

                                            }
                                        });
                                    }else {
                                        // 未完成时每秒轮询一次
                                        Timer timer = new Timer();
                                        // A fresh Timer for each poll; the task cancels its own
                                        // timer, so no timer thread outlives its single run. The
                                        // next check is posted to the UI thread, which fails if
                                        // the fragment has been detached by then, because
                                        // getActivity() returns null.
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                timer.cancel();
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        checkVideoExportById(videoId);
                                                    }
                                                });
                                            }

                                        }, 1000L);

                                    }
                                }

                            }

                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }

                    }
                });
    }

    /**
     * GET with only the job id; IOException while building the request is printed and the callback
     * is never called.
     */
    private void getVideoUrl(String id, MyStringCallback myStringCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);

        try {
            HttpManager.asyncRequest(AppConfig.Api.get_url, params, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Serialises the request with Gson and posts it as JSON, with the same token header and tag as
     * the polling calls.
     */
    private void videoGenerate(GenerateVideoReq generateVideoReq, Callback callback) {


       String json = new Gson().toJson(generateVideoReq);
        Log.e(TAG, "videoGenerate: "+json );

        OkGo.<String>post(AppConfig.Api.videoExport_generate)
                .upJson(json)
                .headers("x-gistack-token", (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", ""))
                .tag(this)
                .execute(callback);


    }

    /**
     * A single request object shared by all recordings; the settings pop writes into it and
     * getGenerateVideoReq returns it as it is.
     */
    GenerateVideoReq baseReq = new GenerateVideoReq();

    /**
     * Creates the settings pop once and attaches the listener after the first show; later calls
     * only show it again, so settings made earlier stay in baseReq.
     */
    private void showSettingsPop() {
        if (luzhiSettingsPop == null) {
            luzhiSettingsPop = new LuzhiSettingsPop(getActivity());
            luzhiSettingsPop.setAdjustInputMethod(true)
                    .setAdjustInputMode(1048576)
                    .setPopupGravity(Gravity.BOTTOM)

                    .showPopupWindow();
            luzhiSettingsPop.setSettingsChangeListener(new LuzhiSettingsPop.SettingsChangeListener() {
                @Override
                public void onVisibleWeixinChange(boolean visible) {
                    // Each toggle is stored as 1 for on and 0 for off; quality and fps are copied
                    // as ints, and a resolution change is ignored.
                    baseReq.setSatellite(visible ? 1 : 0);
                    Log.e(TAG, "onVisibleDateChange: "+new Gson().toJson(baseReq));

                }

                @Override
                public void onVisibleDateChange(boolean visible) {
                    baseReq.setTag(visible ? 1 : 0);
                    Log.e(TAG, "onVisibleDateChange: "+new Gson().toJson(baseReq));

                }

                @Override
                public void onVisibleShuiyinChange(boolean visible) {
                    baseReq.setLogo(visible ? 1 : 0);
                    Log.e(TAG, "onVisibleDateChange: "+new Gson().toJson(baseReq));

                }

                @Override
                public void onResolutionChange(String resolution) {

                }

                @Override
                public void onQinxiduChange(int qinxidu) {
                    baseReq.setQuality(qinxidu);
                    Log.e(TAG, "onVisibleDateChange: "+new Gson().toJson(baseReq));

                }

                @Override
                public void onCanJiJianGeChange(int jiangeValue) {
                    baseReq.setFps(jiangeValue);
                    Log.e(TAG, "onVisibleDateChange: "+new Gson().toJson(baseReq));

                }
            });

        } else {
            luzhiSettingsPop.showPopupWindow();
        }
    }

    /**
     * Moves the current frame from the selection onto the undo stack, then refreshes the slider
     * and counter. Without a current frame nothing happens.
     */
    private void deleteCurSelectItemAndFreshUI() {
        if (curSelectRixinItem == null) return;
        selectedRixinList.remove(curSelectRixinItem);
        removeRixinList.add(curSelectRixinItem);
        refreshRixinStepSaixuanUi();
        sb_steps_select.setProgress(0);

        refreshRemoveRixinListSizeUI();
    }

    private void deleteCurXiangqianSelectItemAndFreshUI() {
        selectedXiangqianList.remove(curSelectXiangqianItem);
        removeXiangqianList.add(curSelectXiangqianItem);
        refreshXiangqianStepSaixuanUi();
        sb_steps_select_xiangqian.setProgress(0);

        refreshRemoveXiangqianListSizeUI();

    }

    /**
     * Both counter badges show the number of deleted frames and are hidden when none are waiting
     * to be restored.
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
            tvDeleteCountXiangqian.setVisibility(View.VISIBLE);
            tvDeleteCount2Xiangqian.setVisibility(View.VISIBLE);
            tvDeleteCountXiangqian.setText("" + removeXiangqianList.size());
            tvDeleteCount2Xiangqian.setText("" + removeXiangqianList.size());
        } else {
            tvDeleteCountXiangqian.setVisibility(View.GONE);
            tvDeleteCount2Xiangqian.setVisibility(View.GONE);

        }

    }


    /**
     * Inflation, binding, the scene build in initial(), the scale listener and the initial switch
     * to xiangqian mode all happen here, in that order; a loading dialog is left up until a data
     * request finishes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_3d_xsx_luzhi, null);
        ButterKnife.bind(this, view);
        // The guard avoids registering twice, because onCreate already registers and EventBus
        // rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initial();
        listenMapScale();
        handleRotateEvent(null);
        // Runs after initial(), which creates the google_* and tdt_* layers that clickXiangQian
        // toggles; calling it earlier would hit null layers.
        clickXiangQian();
        showLoading();
        return view;
    }

    /**
     * Stops the compass sensor listener that onCreate set up.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        compass.stop();
        super.onDestroy();


    }

    /**
     * Turns camera use off and makes btn_camera unclickable after passing the event to the
     * presenter.
     */
    @Subscribe(sticky = false)
    public void handDisplayDhTucengListEvent(DisplayDhTucengListEvent event) {
        mPresent.handleEventInPresenter(event);
        setCanOpenCamera(false);

        btn_camera.setClickable(false);
    }

    /**
     * Puts a marker on the point and then zooms to it at the search zoom level.
     */
    @Subscribe(sticky = false)
    public void handleZoomEvent(ZoomEvent event) {
        genLocationImage(event.getPoint());
        zoom(event.getPoint(), AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
    }

    /**
     * Keeps a single search marker: the overlay is cleared before the new 30×30 icon, offset 15 on
     * the y axis, is added.
     */
    private void genLocationImage(Point point) {
        searchLocationOverlay.getGraphics().clear();


        BitmapDrawable symbol1 = (BitmapDrawable) getResources().getDrawable(R.drawable.locaiton_center);
        PictureMarkerSymbol locationSymbol = new PictureMarkerSymbol(symbol1);
        locationSymbol.setHeight(30);
        locationSymbol.setWidth(30);
        locationSymbol.setOffsetY(15);
        Graphic locationGraphic = new Graphic(point, locationSymbol);
        searchLocationOverlay.getGraphics().add(locationGraphic);
    }

    /**
     * Resets every drawing: clears both draw overlays, empties the point collections that exist,
     * sets lastpoint to null, restores the add-mark buttons and reselects mark_location before
     * showMark.
     */
    @Subscribe(sticky = false)
    public void handUserMarkEvent(UserMarkChangeEvent event) {
        drawOverlay.getGraphics().clear();
        drawcatchOverlay.getGraphics().clear();
        if (pointCol != null) {
            pointCol.clear();
        }
        lastpoint = null;
        if (pointCatchCol != null) {
            pointCatchCol.clear();
        }
        tl_celiang_add.setVisibility(View.VISIBLE);
        tl_mark_delete.setVisibility(View.GONE);
        tl_markImg_true.setVisibility(View.GONE);
        tl_markImg_false.setVisibility(View.VISIBLE);
        mark_location.setSelected(true);
        mPresent.showMark();

    }

    @Subscribe(sticky = false)
    public void handleBasemapChangeEvent(BasemapChangeEvent event) {
        //底图切换
        changeOnlineMap();
    }

    @Subscribe(sticky = false)
    public void handleLayerChangeEvent(LayerChangeEvent event) {

    }

    @Subscribe(sticky = false)
    public void handCommonLayerChangeEvent(CommonLayerChangeEvent event) {
        mPresent.changeCommonLayer(event.getLayerData());
    }

    @Subscribe(sticky = false)
    public void handKmlLayerChangeEvent(KmlLayerChangeEvent event) {

        changeKmlLayer(event.getValue(), event.getType());
    }

    /**
     * Rebuilds the mode basemaps: the old google_* and tdt_* layers are removed if they already
     * exist, new layers are added, and the method ends with the google pair visible and the tdt
     * pair hidden, the state clickXiangQian sets.
     */
    private void changeOnlineMap() {
        Basemap baseMap = scene.getBasemap();
        // google_img is null only on the first call, so this check detects a rebuild and removes
        // all four previous layers before new ones are added.
        if (google_img != null) {
            baseMap.getReferenceLayers().remove(google_ano);
            baseMap.getReferenceLayers().remove(tdt_ano);
            baseMap.getBaseLayers().remove(tdt_vec_ter);
            baseMap.getBaseLayers().remove(google_img);
        }
        // The tdt layers cycle through the eight subdomains t0 to t7 for their tile requests.
        tdtSubDomains = new ArrayList<>(8);
        tdtSubDomains.add("t0");
        tdtSubDomains.add("t1");
        tdtSubDomains.add("t2");
        tdtSubDomains.add("t3");
        tdtSubDomains.add("t4");
        tdtSubDomains.add("t5");
        tdtSubDomains.add("t6");
        tdtSubDomains.add("t7");
        List<String> baseSubDomains = new ArrayList<>(5);
        baseSubDomains.add("mt0");
        baseSubDomains.add("mt1");
        baseSubDomains.add("mt2");
        baseSubDomains.add("mt3");
        baseSubDomains.add("mt4");
        String googleVec = AppConfig.Layers.GOOGLE_VEC;
        // Uses gdSubDomains, which initScene is expected to fill through mPresent.initSubDomains()
        // before this runs.
        google_img = new WebTiledLayer(AppConfig.Layers.GD_IMG, gdSubDomains);
        google_img.setName("googleVec");
        String tdtAnoUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);
        String tdtTerUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY);
        tdt_vec_ter = new WebTiledLayer(tdtTerUrl, tdtSubDomains);
        tdt_vec_ter.setName("tdt_ter");
        this.tdt_ano = new WebTiledLayer(tdtAnoUrl, tdtSubDomains);
        this.tdt_ano.setName("tdt_ano");
        // The load listeners only log the load error; a failed tile layer stays in the basemap
        // without any tiles.
        this.tdt_ano.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException loadError = tdt_ano.getLoadError();
                if (loadError != null) {
                    LogUtil.e(TAG, loadError.getMessage());
                }
            }
        });
        tdt_vec_ter.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException loadError = tdt_vec_ter.getLoadError();
                if (loadError != null) {
                    LogUtil.e(TAG, loadError.getMessage());
                }
            }
        });

        // One request configuration with a referer header is shared by both tdt layers.
        RequestConfiguration config = new RequestConfiguration();
        config.getHeaders().put("referer", "http://www.arcgis.com");
        tdt_vec_ter.setRequestConfiguration(config);
        this.tdt_ano.setRequestConfiguration(config);
        this.tdt_ano.setName("tdt_ano");
        this.google_ano = new WebTiledLayer(AppConfig.Layers.GD_ANO, gdSubDomains);
        this.google_ano.setName("GOOGLE_ANO");
        // Annotation layers go into the reference layers, so they draw above the base imagery
        // layers.
        baseMap.getReferenceLayers().add(google_ano);
        baseMap.getReferenceLayers().add(this.tdt_ano);
        baseMap.getBaseLayers().add(tdt_vec_ter);
        baseMap.getBaseLayers().add(google_img);
        google_ano.setVisible(true);
        google_img.setVisible(true);
        this.tdt_ano.setVisible(false);
        tdt_vec_ter.setVisible(false);
    }


    /**
     * Replaces all operational layers with the selected rows' layers; if nothing is selected, the
     * scene is left with no operational layers.
     */
    @Subscribe(sticky = false)
    public void handRefreshDisplayDhLayersEvent(RefreshDisplayDhLayersEvent event) {
        List<RowsItem> dhLayerRowsItems = LWApplication.getInstance().getDhLayerRowsItems();
        sceneView.getScene().getOperationalLayers().clear();

        for (int i=0;i<dhLayerRowsItems.size();i++){
            RowsItem rowsItem = dhLayerRowsItems.get(i);
            LayerFullExtent fullextentBean = rowsItem.getFullextentBean();
            boolean selected = rowsItem.isSelected();
            if (selected){
                mPresent.displayDhLayer(fullextentBean,selected,rowsItem.getConfig(),rowsItem.getSpotidfield(),rowsItem.getLayerid());
            }

        }
    }

    /**
     * Camera button style: active outside diaohuizhong; inside it, gray without icon unless
     * inNoSpotMode is set. These are the same conditions under which btn_camera's handler goes on
     * to takePhoto.
     */
    public void setbtnsVisible() {

        if (!LWApplication.getInstance().isDiaohuizhong()) {
            btn_camera.setBackgroundResource(R.drawable.shape_black_round);
            btn_camera.setImageResource(R.drawable.icon_camera_white);
        } else {
            if (!inNoSpotMode) {
                btn_camera.setBackgroundResource(R.drawable.camera_gray_bg);
                btn_camera.setImageResource(0);
            } else {
                btn_camera.setBackgroundResource(R.drawable.shape_black_round);
                btn_camera.setImageResource(R.drawable.icon_camera_white);
            }
        }
    }

    /**
     * Flies to the centre of the geometry's extent. A y above 300 cannot be latitude in degrees,
     * so such a centre is read as 3857 and projected to 4326; y = 3,500,000 is projected, y = 30
     * is used as it is.
     */
    public void zoomByGeometry(Geometry geometry) {
        Envelope extent = geometry.getExtent();
        Point point = extent.getCenter();
        if (point.getY() > 300) {
            point = new Point(point.getX(), point.getY(), SpatialReference.create(3857));
            point = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        }
        zoomWithBackcall(point);
    }

    /**
     * Same centre logic as zoomByGeometry, but with the higher camera of
     * zoomWithBackcallVeryHeight.
     */
    public void zoomByGeometryVeryHeight(Geometry geometry) {
        Envelope extent = geometry.getExtent();
        Point point = extent.getCenter();
        if (point.getY() > 300) {
            point = new Point(point.getX(), point.getY(), SpatialReference.create(3857));
            point = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        }
        zoomWithBackcallVeryHeight(point);
    }

    /**
     * Turns the view back to north-up: finds the ground point under the screen centre, then
     * rotates the camera around it by minus its heading over half a second, with pitch and roll
     * unchanged.
     */
    public void recover() {

        int centerX = 0;
        int centerY = 0;
        int width = ScreenUtil.getScreenWidth(getContext());
        int height = ScreenUtil.getScreenHeight(getContext());

        centerX = width / 2;
        centerY = height / 2;
        android.graphics.Point point = new android.graphics.Point(centerX, centerY);
        // The lookup is asynchronous, so the rotation happens in the done listener; errors from
        // future.get() are printed and the view stays as it was.
        ListenableFuture<Point> future = sceneView.screenToLocationAsync(point);
        future.addDoneListener(() -> {
            try {
                Point location = future.get();
                Camera cameraCenter = sceneView.getCurrentViewpointCamera();
                // A heading of 90 rotates by −90 and ends at 0, so the orbit keeps the same ground
                // point at the centre.
                Camera camera = cameraCenter.rotateAround(location, -cameraCenter.getHeading(), 0, 0);

                sceneView.setViewpointCameraAsync(camera, 0.5f);


            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 跳转视图
     */
    @Subscribe(sticky = true)
    public void handleCenterAndScaleEvent(CenterAndScaleEvent centerAndScaleEvent) {
        // Waits one second before moving, on a timer thread, then builds the viewpoint on the UI
        // thread; the delay gives the scene time to come up after a sticky delivery.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Point center = centerAndScaleEvent.getCenter();
                        Log.e(TAG, "center: " + center.toJson());

                        cur_viewpoint = new Viewpoint(center, centerAndScaleEvent.getMapScale());
                        Log.e(TAG, "center: " + center.toJson());
                        zoomWithBackcall(cur_viewpoint);

                    }
                });

            }

        }, 1000);

        // Removed right away, so this sticky event is handled once and is not delivered again when
        // the fragment registers later.
        EventBus.getDefault().removeStickyEvent(centerAndScaleEvent);
    }

    /**
     * Last camera chosen by one of the zoomWithBackcall methods, kept in a public field.
     */
    public Camera initialCamera2;

    /**
     * Flies to a top-down camera over the viewpoint's centre, then applies the viewpoint, loads
     * both imagery lists for that centre and turns north-up. getData runs only from this method
     * and zoomWithBackcallFromOtherCamera.
     */
    public void zoomWithBackcall(Viewpoint viewpoint) {
        Point center = (Point) viewpoint.getTargetGeometry();
        Point location = new Point(center.getX(), center.getY(), 2080.2511, SpatialReference.create(4326));
        // The Camera(Point, distance, heading, pitch, roll) form: it looks at the location from
        // 1000 m, with heading, pitch and roll at 0, straight down.
        Camera camera2 = new Camera(location, 1000.0, 0.0, 0.0, 0.0);
        initialCamera2 = camera2;
        sceneView.setViewpointCameraAsync(camera2, 1.0f).addDoneListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs after the one-second flight finishes; the viewpoint's own scale
                        // then replaces the fixed camera distance.
                        sceneView.setViewpoint(viewpoint);
                        getData(center);
                        recover();
                    }
                });
            }
        });


    }


    /**
     * Same fly-to as the Viewpoint version for a 4326 point, but afterwards it only turns north-up
     * and loads no imagery lists.
     */
    public void zoomWithBackcall(Point point4326) {
        Point location = new Point(point4326.getX(), point4326.getY(), 2080.2511, SpatialReference.create(4326));
        Camera camera2 = new Camera(location, 1000.0, 0.0, 0.0, 0.0);
        initialCamera2 = camera2;

        sceneView.setViewpointCameraAsync(camera2, 1.0f).addDoneListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recover();


                    }
                });
            }
        });

    }

    /**
     * Flies to another camera's pose, keeping its heading, pitch and roll, then loads imagery for
     * that camera's location and turns north-up.
     */
    public void zoomWithBackcallFromOtherCamera(Camera camera3) {
        Point location = camera3.getLocation();
        Point wgs84 = camera3.getLocation();
        Camera camera2 = new Camera(wgs84, camera3.getHeading(), camera3.getPitch(), camera3.getRoll());
        sceneView.setViewpointCameraAsync(camera2, 1.0f).addDoneListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        getData(location);
                        recover();
                    }
                });
            }
        });

        initialCamera2 = camera2;

    }

    /**
     * Builds the query area for both imagery lists: a square 0.05° on each side of the location,
     * so a centre at (120.00, 30.00) gives corners 119.95–120.05 and 29.95–30.05. Its rings are
     * copied into a QueryGeometry of type "Polygon" and serialised with Gson.
     */
    private String getQueryGeomtryJson(Point location) {
        Point p1 = new Point(location.getX() - 0.05, location.getY() - 0.05, SpatialReference.create(4326));
        Point p2 = new Point(location.getX() - 0.05, location.getY() + 0.05, SpatialReference.create(4326));
        Point p3 = new Point(location.getX() + 0.05, location.getY() + 0.05, SpatialReference.create(4326));
        Point p4 = new Point(location.getX() + 0.05, location.getY() - 0.05, SpatialReference.create(4326));
        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
        pointCollection.add(p1);
        pointCollection.add(p2);
        pointCollection.add(p3);
        pointCollection.add(p4);
        Polygon polygon = new Polygon(pointCollection);
        polygon = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
        String json1 = polygon.toJson();
        // The ArcGIS JSON of the polygon is parsed into GeometryBean only to extract its rings
        // array for the request body.
        GeometryBean geometryBean = new Gson().fromJson(json1, GeometryBean.class);
        QueryGeometry queryGeometry = new QueryGeometry();
        QueryGeometry.QueryGeometryBean bean1 = new QueryGeometry.QueryGeometryBean();
        bean1.setCoordinates(geometryBean.getRings());
        bean1.setType("Polygon");
        queryGeometry.setQueryGeometry(bean1);
        return new Gson().toJson(queryGeometry);
    }

    /**
     * Posts the query JSON to the timeline API with the stored token header; the callback in
     * getData parses the rixin list.
     */
    private void getTimeLineData(String json, Callback queryCallback) {
        Log.e(TAG, "getTimeLineData: " + json);
        OkGo.<String>post(AppConfig.Api.timeline_api)
                .upJson(json)
                .headers("x-gistack-token", (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", ""))
                .tag(this)
                .execute(queryCallback);


    }







    /**
     * Requests a token through HttpManager; getData reads the response as GenerateTokenResp and
     * passes content.token on to servicesQuery.
     */
    @Override
    public void getGenerateToken(MyStringCallback getCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", "super");
        params.put("password", "YOUR_PASSWORD");

        try {
            HttpManager.asyncRequest(AppConfig.Api.generateToken, params, getCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a fixed paging parameter and a filter on the servicetype prop, with the token as a
     * query parameter; getData parses the reply as ServiceQueryResp.
     */
    @Override
    public void servicesQuery(String token, MyStringCallback getCallback) {
        HashMap<String, Object> params = new HashMap<>();

        String p = "{\"n\":1000}";
        params.put("p", p);
        String config = "{\"showprops\":true,\"props\":[{\"code\":\"servicetype\",\"value\":\"xq\",\"exists\":true}]}";

        params.put("data", config);

        try {
            HttpManager.asyncRequest(AppConfig.Api.services_query + "?token=" + token, params, getCallback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Loads both imagery lists for one place, in parallel: the xiangqian chain (token, then
     * service query) and the rixin timeline post. Each branch resets its slider to the full range
     * and makes its working list a copy of the whole list.
     */
    private void getData(Point location) {
        String queryGeomtry = getQueryGeomtryJson(location);


        // Error callbacks in this chain are empty, so a failed token or service call leaves the
        // xiangqian slider unchanged and the loading dialog up unless the timeline branch hides
        // it.
        getGenerateToken(new MyStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                GenerateTokenResp generateTokenResp = new Gson().fromJson(response, GenerateTokenResp.class);
                String token = generateTokenResp.getContent().getToken();
                servicesQuery(token, new MyStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        ServiceQueryResp serviceQueryResp = new Gson().fromJson(response, ServiceQueryResp.class);




                        // Sorted with SortClass and then reversed in place; sb_steps_xiangqiantu,
                        // selectDatePickerView2 and the range listener all index into this
                        // reversed order.
                        xiangqianDataList = serviceQueryResp.getContent();
                        Collections.sort(xiangqianDataList, new SortClass());
                        ArrayList<String> options1Items = new ArrayList<>();
                        Collections.reverse(xiangqianDataList);
                        for (ServiceQueryResp.ContentBean bean : xiangqianDataList) {
                            options1Items.add(bean.getPickerViewText());
                        }

                        // Both thumbs start at the ends, and steps is size − 1, so each step lands
                        // on one service.
                        sb_steps_xiangqiantu.setProgress(0, 100);
                        sb_steps_xiangqiantu.setDrawIndicatorText(options1Items);


                        sb_steps_xiangqiantu.setSteps(xiangqianDataList.size() - 1);

                        // The working list starts as a copy of the whole list, so recording right
                        // after a load includes every service.
                        selectedXiangqianList = new ArrayList<>();
                        selectedXiangqianList.addAll(xiangqianDataList);
                        sb_steps_xiangqiantu.setOnRangeChangedListener(new OnRangeChangedListener() {
                            @Override
                            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                                // Each thumb is mapped with round(value · n / 100) and clamped to
                                // n − 1. For 4 services, left 30 gives 1 and right 100 gives 4,
                                // clamped to 3, so services 1 to 3 are selected.
                                int s1 = Math.round(leftValue * xiangqianDataList.size() / 100);    //计算当前位置处于第几段

                                if (s1 == xiangqianDataList.size())
                                    s1 = xiangqianDataList.size() - 1;


                                int s2 = Math.round(rightValue * xiangqianDataList.size() / 100);    //计算当前位置处于第几段

                                if (s2 == xiangqianDataList.size())
                                    s2 = xiangqianDataList.size() - 1;

                                // A new range replaces the working list and clears the undo stack,
                                // because the stored yuan_index values referred to the old list.
                                selectedXiangqianList = new ArrayList<>();
                                for (int i = s1; i <= s2; i++) {
                                    ServiceQueryResp.ContentBean bean = xiangqianDataList.get(i);
                                    selectedXiangqianList.add(bean);
                                }
                                removeXiangqianList.clear();
                                refreshRemoveXiangqianListSizeUI();

                            }
                            @Override
                            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                            }

                            @Override
                            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                            }


                        });

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });


            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });


        // Timeline callback for rixin: parses the body, reverses it, and sets up sb_steps the same
        // way as the xiangqian slider, with curResult pointing at the same reversed list for the
        // picker.
        AbsCallback<String> queryTimeLineCallback = new AbsCallback<String>() {
            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                return null;
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                try {
                    String s1 = response.getRawResponse().body().string();
                    TimeLineResp timeLineResp = new Gson().fromJson(s1, TimeLineResp.class);
                    // curResult and rixinDataList are the same list object, so the reverse below
                    // also changes the order the picker and displayCurLayer see.
                    rixinDataList = timeLineResp.getResult();
                    curResult = rixinDataList;



                    ArrayList<String> options1Items = new ArrayList<>();
                    Collections.reverse(rixinDataList);
                    for (TimeLineResp.ResultBean bean : rixinDataList) {
                        options1Items.add(bean.getPickerViewText());
                    }

                    sb_steps.setDrawIndicatorText(options1Items);


                    sb_steps.setProgress(0, 100);

                    selectedRixinList = new ArrayList<>();
                    selectedRixinList.addAll(rixinDataList);
                    sb_steps.setOnRangeChangedListener(new OnRangeChangedListener() {
                        @Override
                        public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                            // Same range mapping as the xiangqian slider: for 4 frames, left 0 and
                            // right 100 give indices 0 and 3, selecting all four.
                            int s1 = Math.round(leftValue * rixinDataList.size() / 100);    //计算当前位置处于第几段
                            if (s1 == rixinDataList.size())
                                s1 = rixinDataList.size() - 1;

                            int s2 = Math.round(rightValue * rixinDataList.size() / 100);    //计算当前位置处于第几段

                            if (s2 == rixinDataList.size())
                                s2 = rixinDataList.size() - 1;

                            selectedRixinList = new ArrayList<>();
                            for (int i = s1; i <= s2; i++) {
                                TimeLineResp.ResultBean bean = rixinDataList.get(i);
                                selectedRixinList.add(bean);
                            }
                            // A new range empties the rixin undo stack and hides its counters,
                            // since the stored indices no longer match.
                            removeRixinList.clear();
                            refreshRemoveRixinListSizeUI();
                        }
                        @Override
                        public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                        }

                        @Override
                        public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                        }

                    });
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            // onFinish runs after success or error, so the loading dialog always goes away once
            // the timeline request ends.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        };
        getTimeLineData(queryGeomtry, queryTimeLineCallback);
    }

    /**
     * Like zoomWithBackcall(Point), but the camera looks at the point from 10000 m, giving a wider
     * view before turning north-up.
     */
    public void zoomWithBackcallVeryHeight(Point center) {
        Point location = new Point(center.getX(), center.getY(), 10208.2511,
                SpatialReference.create(4326));
        Camera camera2 = new Camera(location, 10000, 0.0, 0.0, 0.0);
        initialCamera2 = camera2;
        sceneView.setViewpointCameraAsync(camera2, 1.0f).addDoneListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recover();
                    }
                });
            }
        });

    }

    /**
     * Converts a point with CoordinateTransformUtil.gcj02towgs84 and returns it labelled 4326,
     * without Z; the input's own spatial reference is not checked.
     */
    public Point getPoint(Point center) {

        Log.e(TAG, "center: " + center.toJson());
        double[] doubles = CoordinateTransformUtil.gcj02towgs84(center.getX(), center.getY());
        Point wgs84 = new Point(doubles[0], doubles[1], SpatialReference.create(4326));
        Log.e(TAG, "center: " + wgs84.toJson());
        return wgs84;

    }


    /**
     * Order matters: the pickers and touch listener come first, then the scene with its basemap,
     * overlays and elevation, and only then the mode layers that changeOnlineMap adds to that
     * basemap.
     */
    public void initial() {
        initView();
        initScene();
        changeOnlineMap();

    }

    /**
     * A confirmed single tap opens the date picker of the current mode if it is not already open;
     * ll_some_tv is shown only for rixin. The default listener still gets the tap, so normal scene
     * gestures keep working.
     */
    private void initView() {
        sceneView.setOnTouchListener(new DefaultSceneViewOnTouchListener(sceneView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isShowRixin) {
                    if (!selectDatePickerView.isShowing()) {
                        selectDatePickerView.show();
                        ll_some_tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!selectDatePickerView2.isShowing()) {
                        selectDatePickerView2.show();
                        ll_some_tv.setVisibility(View.GONE);
                    }
                }
                return super.onSingleTapConfirmed(e);
            }

        });


        // Both picking and scrolling show the entry at that index of curResult at once; picker and
        // list must share an order, which holds because curResult is the reversed timeline list.
        selectDatePickerView = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            displayCurLayer(curResult.get(options1));


        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

                displayCurLayer(curResult.get(options1));
            }
        }).setLayoutRes(R.layout.picker_option, v -> {
            // The custom layout supplies its own buttons: cancel only dismisses, while confirm
            // calls returnData, which fires the select listener above, and then dismisses.
            MaterialButton materialButton1 = v.findViewById(R.id.btn_picker_cancel);
            MaterialButton materialButton2 = v.findViewById(R.id.btn_picker_confirm);
            materialButton1.setOnClickListener(v1 -> {
                if (selectDatePickerView != null)
                    selectDatePickerView.dismiss();

            });
            materialButton2.setOnClickListener(v2 -> {
                if (selectDatePickerView != null) {
                    selectDatePickerView.returnData();
                    selectDatePickerView.dismiss();
                }
            });
        }).build();


        // Xiangqian picker; it indexes xiangqianDataList, so it must only be used after the
        // service query has filled that list.
        selectDatePickerView2 = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            displayCurXiangqianLayer(xiangqianDataList.get(options1));

        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {

                displayCurXiangqianLayer(xiangqianDataList.get(options1));
            }
        }).setLayoutRes(R.layout.picker_option, v -> {
            MaterialButton materialButton1 = v.findViewById(R.id.btn_picker_cancel);
            MaterialButton materialButton2 = v.findViewById(R.id.btn_picker_confirm);
            materialButton1.setOnClickListener(v1 -> {
                if (selectDatePickerView2 != null)
                    selectDatePickerView2.dismiss();

            });
            materialButton2.setOnClickListener(v2 -> {
                if (selectDatePickerView2 != null) {
                    selectDatePickerView2.returnData();
                    selectDatePickerView2.dismiss();
                }
            });
        }).build();
    }

    /**
     * Builds the scene without attribution text; the presenter fills the subdomain lists before
     * initBaseMap and changeOnlineMap use them.
     */
    void initScene() {
        sceneView.setAttributionTextVisible(false);
        mPresent.initSubDomains();
        initBaseMap();
        initSurface();

    }





    /**
     * Creates the scene on an empty basemap, adds the online image layer built by MapHelper as the
     * first base layer, and attaches every graphics overlay. Overlays added later draw above
     * earlier ones, so search markers end up on top.
     */
    void initBaseMap() {
        Basemap basemap1 = new Basemap();
        String baseMapType=LWApplication.getInstance().selectedBaseMapType;

           scene = new ArcGISScene(basemap1);
        // set the scene to the view
        sceneView.setScene(scene);


        // The listener reads the load error and writes an empty log line; it does not react to the
        // status.
        scene.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                scene.getLoadError();
                LogUtil.e("","");
            }
        });

        // MapHelper builds the layer from this name and weburl map; the URL is the TDT_IMG prefix
        // followed by the TDT key.
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", "三维底图");
        map.put("weburl",String.format(Locale.CHINA, "%s%s",AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY));
        Layer imagelayer = MapHelper.getInstance().createLayerOnline(map);
        scene.getBasemap().getBaseLayers().add(imagelayer);
        // Adding the overlays here through their getters also creates every overlay field, which
        // later code uses directly.
        sceneView.getGraphicsOverlays().add(getDaohangOverley());
        sceneView.getGraphicsOverlays().add(getdrawOverlay());
        sceneView.getGraphicsOverlays().add(getdrawcatchOverlay());
        sceneView.getGraphicsOverlays().add(getJuheOverlay());
        sceneView.getGraphicsOverlays().add(getChengguoOverlay());
        sceneView.getGraphicsOverlays().add(getMapTapSearchResultOverley());

        sceneView.getGraphicsOverlays().add(getSearchLocationOverlay());

    }
    @Subscribe(sticky = false)
    public void handExitGroupBiaohuiEvent(GroupExitBiaohuiEvent event) {

        exitGroupBiaohui();

    }




    /**
     * Adds an elevation source to the base surface, taken from the world_elevation string
     * resource, so the scene shows terrain relief.
     */
    void initSurface() {
        //Add elevation
        String elevationImageServiceUrl = getResources().getString(R.string.world_elevation);
        ArcGISTiledElevationSource elevationSource = new ArcGISTiledElevationSource(elevationImageServiceUrl);
        Surface surface = sceneView.getScene().getBaseSurface();
        surface.getElevationSources().add(elevationSource);
    }

    /**
     * Returns the ground point under the screen centre, using display metrics for the screen size,
     * rebuilt as a 2D point labelled 4326 (Z is dropped).
     */
    public Point getCenter() {
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        int mScreenWidth = mDisplayMetrics.widthPixels;
        int mScreenHeight = mDisplayMetrics.heightPixels;

        int centerX = 0;
        int centerY = 0;


        centerX = mScreenWidth / 2;
        centerY = mScreenHeight / 2;
        android.graphics.Point point = new android.graphics.Point(centerX, centerY);
        Point pointa = sceneView.screenToBaseSurface(point);
        Point cent4326 = new Point(pointa.getX(), pointa.getY(), SpatialReference.create(4326));
        return cent4326;
    }


    /**
     * Enters single-mark mode: hides camera and navigation, shows the add button and an unselected
     * mark_location, and wires add and delete. Delete clears drawOverlay and sets the measurement
     * label back to "0m²".
     */
    public void drawPoint() {

        btn_camera.setVisibility(View.GONE);
        btnDaohang.setVisibility(View.GONE);
        tl_celiang_add.setVisibility(View.VISIBLE);
        tl_markImg_true.setVisibility(View.GONE);
        tl_markImg_false.setVisibility(View.VISIBLE);
        mark_location.setVisibility(View.VISIBLE);
        mark_location.setSelected(false);
        tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPoint();
            }
        });

        tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawOverlay.getGraphics().clear();
                tl_celiang_add.setVisibility(View.VISIBLE);
                tl_mark_delete.setVisibility(View.GONE);
                tl_markImg_true.setVisibility(View.GONE);
                tl_markImg_false.setVisibility(View.VISIBLE);
                setCeliang("0m²");
            }
        });

    }

    /**
     * Adds the screen centre as a line vertex. From the second vertex on, each call adds a new
     * polyline through all vertices so far, on top of the earlier ones, then the vertex marker.
     */
    public void addLinePoint() {
        lastpoint = getCenter();
        pointCol.add(lastpoint);
        Graphic pointgraphic = new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());
        /**
         * 达到两个及以上点,画出线
         */
        if (pointCol.size() > 1) {
            Polyline polyLine = new Polyline(pointCol);
            Graphic linegraphic = new Graphic(polyLine, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(linegraphic);
        }
        drawOverlay.getGraphics().add(pointgraphic);

    }

    /**
     * Places one mark at the screen centre, swaps add for delete, and stores the point as the
     * current geometry. The confirm image then runs the same geocode and photo flow as btn_camera,
     * for this point.
     */
    public void addPoint() {


        lastpoint = getCenter();
        tl_mark_delete.setVisibility(View.VISIBLE);
        tl_celiang_add.setVisibility(View.GONE);
        tl_markImg_true.setVisibility(View.VISIBLE);
        tl_markImg_false.setVisibility(View.GONE);
        // The point_mark drawable is drawn at 24×30 and shifted by 15 on the y axis.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.point_mark);
        PictureMarkerSymbol symbol3 = new PictureMarkerSymbol(drawable);
        //设置大小、偏移量
        symbol3.setHeight(30);
        symbol3.setWidth(24);
        symbol3.setOffsetY(15);

        Graphic gg = new Graphic(lastpoint, symbol3);
        geometry = lastpoint;
        drawOverlay.getGraphics().add(gg);

        tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // lastpoint is projected to 4326 before it is stored and geocoded, so the request
                // receives degrees.
                Point ptgcj = (Point) GeometryEngine.project(lastpoint, SpatialReference.create(4326));
                LWApplication.getInstance().setGeometry(ptgcj);
                showLoading();
                mPresent.getGcj20PointMessage(ptgcj, new MyStringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                Log.e(TAG, "onResponse: " + response);
                                hideLoading();
                                if (LWApplication.getInstance().isDiaohuizhong()) {
                                    if (LWApplication.getInstance().getSpot_attributes() != null) {
                                        mainActivity().takePhoto();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            JSONObject regeocoe = jsonObject.getJSONObject("regeocode");
                                            String formated_address = regeocoe.getString("formatted_address");
                                            LWApplication.getInstance().setName(formated_address);
                                            LWApplication.getInstance().setLocation(formated_address);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        //点位列为空的情况
                                        if (inNoSpotMode) {
                                            mainActivity().takePhoto();
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                JSONObject regeocoe = jsonObject.getJSONObject("regeocode");
                                                String formated_address = regeocoe.getString("formatted_address");
                                                LWApplication.getInstance().setName(formated_address);
                                                LWApplication.getInstance().setLocation(formated_address);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    }
                                } else {
                                    //打开相机，同时调用接口拍照
                                    mainActivity().takePhoto();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        JSONObject regeocoe = jsonObject.getJSONObject("regeocode");
                                        String formated_address = regeocoe.getString("formatted_address");
                                        LWApplication.getInstance().setName(formated_address);
                                        LWApplication.getInstance().setLocation(formated_address);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                hideLoading();
                            }
                        }
                );


            }
        });
    }

    /**
     * Adds the screen centre as a polygon vertex. With up to two vertices a point is always added;
     * after that it is added only if both x and y differ from the last vertex. Last (10, 20) and
     * new (10, 25) share x and are skipped, while (11, 25) is added.
     */
    public void addPolygonPoint() {
        lastpoint = getCenter();
        if (pointCol.size() > 2) {
            int index = pointCol.size() - 1;
            Point markPoint = pointCol.get(index);
            // Even when the vertex is skipped, a vertex marker and a polyline are still drawn
            // below.
            if (markPoint.getX() != lastpoint.getX() && markPoint.getY() != lastpoint.getY()) {
                pointCol.add(lastpoint);
            }
        } else {
            pointCol.add(lastpoint);
        }
        Graphic pointgraphic = new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());
        if (pointCol.size() > 1) {
            Polyline polyLine = new Polyline(pointCol);
            Graphic linegraphic = new Graphic(polyLine, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(linegraphic);
        }
        drawOverlay.getGraphics().add(pointgraphic);
    }

    /**
     * The measurement text is shown by the activity, not by this fragment.
     */
    public void setCeliang(String txt) {
        mainActivity().setCeliang(txt);
    }

    /**
     * Ends any drawing or measuring: detaches the viewpoint listeners that were set, clears draw,
     * result and cluster graphics and both collections, puts the buttons back to normal and clears
     * the app-wide geometry.
     */
    public void endDraw() {//清除地图上的画框
        // A listener is removed only if it was assigned, so calling endDraw several times is
        // harmless.
        if (viewpointPolygonChangedListener != null) {
            boolean b = sceneView.removeViewpointChangedListener(viewpointPolygonChangedListener);
        }
        if (viewpointLineChangedListener != null) {
            boolean b = sceneView.removeViewpointChangedListener(viewpointLineChangedListener);
        }
        markresponse=null;
        drawcatchOverlay.getGraphics().clear();

        drawOverlay.getGraphics().clear();
        btn_camera.setVisibility(View.VISIBLE);
        btnDaohang.setVisibility(View.VISIBLE);
        tl_celiang_endTrue.setVisibility(View.GONE);
        tl_celiang_endFalse.setVisibility(View.GONE);
        tl_celiang_delete.setVisibility(View.GONE);
        tl_mark_delete.setVisibility(View.GONE);
        tl_celiang_add.setVisibility(View.GONE);
        tl_mark_end.setVisibility(View.GONE);
        tl_markImg_true.setVisibility(View.GONE);
        tl_markImg_false.setVisibility(View.GONE);
        LWApplication.getInstance().setGeometry(null);
        getChengguoOverlay().getGraphics().clear();
        getJuheOverlay().getGraphics().clear();
        if (pointCatchCol != null) {
            pointCatchCol.clear();
        }
        if (pointCol != null) {
            pointCol.clear();

        }
        lastpoint = null;
    }

    /**
     * Viewpoint listeners set elsewhere during line or polygon drawing; endDraw removes them from
     * the scene view when they are set.
     */
    public ViewpointChangedListener viewpointLineChangedListener;
    public ViewpointChangedListener viewpointPolygonChangedListener;

    /**
     * Reloads the group results through the presenter and closes an open detail pop, so the pop
     * cannot show an item that was deleted.
     */
    @Subscribe(sticky = false)
    public void handRefreshChengguoMarkchieveEvent(RefreshChengguoMarkchieveEvent event) {
        mPresent.getGroupMarkachieve();
        if (chengguoPop != null) {
            if (chengguoPop.isShowing()) {
                chengguoPop.dismiss();

            }

        }
    }

    /**
     * Clears the result overlay and then draws each item of response on a background thread;
     * drawChengguoPoint posts the graphic to the UI thread once its symbol has loaded.
     */
    public void drawChengguoOverlay() {
        getChengguoOverlay().getGraphics().clear();
        if (response != null) {

            List<DataItem> data = response.getData();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < data.size(); i++) {
                        DataItem dataItem = data.get(i);
                        drawChengguoPoint(dataItem);
                    }
                }
            }).start();
        }

    }

    /**
     * Same as drawChengguoOverlay for the user's own results; items without an operator get the
     * current user's full name before drawing.
     */
    public void drawUserChengguoOverlay() {
        getChengguoOverlay().getGraphics().clear();
        if (markresponse != null) {

            List<DataItem> data = markresponse.getResult();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < data.size(); i++) {
                        DataItem dataItem = data.get(i);
                        if (dataItem.getOperator() == null) {
                            dataItem.setOperator(LWApplication.getInstance().getUser_2().getFullname());
                        }
                        drawUserChengguoPoint(dataItem);
                    }
                }
            }).start();
        }
    }

    /**
     * Draws one Point result at its gcj coordinates as a picture of chengguo_layout. Other
     * geometry types, and points without gcj coordinates, are skipped.
     */
    public void drawChengguoPoint(final DataItem dataItem) {
        if (dataItem.getOperator() == null) {
            dataItem.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }


        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geometry = dataItem.getGeometry();
        if (geometry != null) {
            String type = geometry.getType();
            if (type.equals("Point")) {

                List<Double> coordinates = geometry.getGcjCoordinates();
                if (coordinates != null) {
                    Point point = new Point(coordinates.get(0), coordinates.get(1));
                    point = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
                        final Point point3 = point;
                    View inflate = View.inflate(getContext(), R.layout.chengguo_layout, null);

                    // The view is never attached to a window, so it is measured without limits and
                    // laid out at its natural size before the presenter turns it into a bitmap.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    inflate.measure(widthSpec, heightSpec);
                    inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());


                    BitmapDrawable asynint = mPresent.clipview(inflate);
                    PictureMarkerSymbol pictureMarkerSymbol=new PictureMarkerSymbol(asynint);
                    pictureMarkerSymbol.loadAsync();
                    // The graphic is added only after the symbol has loaded, on the UI thread;
                    // until then the item is not on the map.
                    pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HashMap<String, Object> map = new HashMap<>();
                                    // The whole item is stored as JSON under "msg", so anything
                                    // that reads the graphic later can rebuild the DataItem from
                                    // its attributes.
                                    map.put("msg", new Gson().toJson(dataItem));
                                    Graphic mapPointGraphic = new Graphic(point3, map, pictureMarkerSymbol);
                                    getChengguoOverlay().getGraphics().add(mapPointGraphic);
                                }
                            });
                        }
                    });


                }
            }
        }

    }

    /**
     * Draws one of the user's results. The type comes from description.geoSourceData when present,
     * else from the item's geometry; points get a direction arrow plus a pin, polygons a
     * translucent fill plus a pin at the extent centre.
     */
    public void drawUserChengguoPoint(final DataItem dataItem) {

        Description description = dataItem.getDescription();
        String typeName = "";
        if (description == null) {
            typeName = dataItem.getGeometry().getType();
        } else {
            if (description.getGeoSourceData() != null) {
                typeName = description.getGeoSourceData().getType();
            } else {
                typeName = dataItem.getGeometry().getType();
            }
        }

        String type = typeName;
        BitmapDrawable symbol1 = (BitmapDrawable) getResources().getDrawable(R.drawable.point_img);
        PictureMarkerSymbol pointSymbol = new PictureMarkerSymbol(symbol1);


        BitmapDrawable symbol2 = (BitmapDrawable) getResources().getDrawable(R.drawable.direction);
        PictureMarkerSymbol angelSymbol = new PictureMarkerSymbol(symbol2);
        HashMap<String, Object> map = new HashMap<>();

        map.put("msg", new Gson().toJson(dataItem));


        // The arrow is 24×24 with no offset, while the pin is shifted by 25 on the y axis, so the
        // two symbols do not overlap exactly.
        angelSymbol.setHeight(24);
        angelSymbol.setWidth(24);
        pointSymbol.setOffsetY(25);
        if (type.equals("point") || type.equals("Point")) {


            // Without a description the point uses the item's coordinates as 4326 and the arrow
            // keeps angle 0.
            if (description == null) {

                Point mapPoint = new Point(dataItem.getGeometry().getCoordinates().get(0), dataItem.getGeometry().getCoordinates().get(1), SpatialReference.create(4326));

                Graphic mapPointGraphic2 = new Graphic(mapPoint, map, angelSymbol);
                getChengguoOverlay().getGraphics().add(mapPointGraphic2);

                Graphic mapPointGraphic = new Graphic(mapPoint, map, pointSymbol);
                getChengguoOverlay().getGraphics().add(mapPointGraphic);

            } else {


                if (description.getGeoSourceData() != null) {
                    Float orientation = description.getOrientation();

                    // Negative orientations are moved into 0–360, so −90 becomes 270 before it
                    // sets the arrow angle.
                    if (orientation < 0) {
                        orientation = orientation+360;

                    }
                    angelSymbol.setAngle(orientation);

                    // The point keeps the wkid reported by geoSourceData instead of being
                    // projected here.
                    Point mapPoint = new Point(description.getGeoSourceData().getX(), description.getGeoSourceData().getY(),  SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));

                    Graphic mapPointGraphic2 = new Graphic(mapPoint, map, angelSymbol);
                    getChengguoOverlay().getGraphics().add(mapPointGraphic2);

                    Graphic mapPointGraphic = new Graphic(mapPoint, map, pointSymbol);
                    getChengguoOverlay().getGraphics().add(mapPointGraphic);


                }
            }
        } else {
            // Polygons are drawn only when geoSourceData exists; otherwise a non-point result adds
            // nothing.
            if (description != null&& description.getGeoSourceData ()!= null) {


                ArrayList coordinates = description.getGeoSourceData().getRings();

                int wkid = description.getGeoSourceData().getSpatialReference().getWkid();
                // ARGB colours: an opaque blue outline 6 wide, and the same blue with alpha 0x33
                // as a translucent fill.
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,   0xFF2B8CEE, 6);
                SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID,  0x332B8CEE, lineSymbol);
                // In 4326, each ring becomes its own polygon with its own pin; entries in a ring
                // that are not lists are skipped.
                if (wkid == 4326) {
                    for (int j = 0; j < coordinates.size(); j++) {

                        ArrayList coordinate = (ArrayList) coordinates.get(j);
                        PointCollection pointCollection = new PointCollection(SpatialReference.create(wkid));

                        for (int i = 0; i < coordinate.size(); i++) {
                            Object o = coordinate.get(i);
                            if (o instanceof ArrayList) {
                                ArrayList coordinate2 = (ArrayList) o;
                                Double aDouble = (Double) coordinate2.get(0);
                                Double aDouble2 = (Double) coordinate2.get(1);
                                Point point = new Point(aDouble, aDouble2, SpatialReference.create(4326));
                                pointCollection.add(point);
                            }


                        }
                        pointSymbol.setOffsetY(25);
                        Polygon polygon = new Polygon(pointCollection);
                        Point center = polygon.getExtent().getCenter();
                        //获取多边形中心点


                        Graphic mapPointGraphic2 = new Graphic(polygon, map, simpleFillSymbol);
                        getChengguoOverlay().getGraphics().add(mapPointGraphic2);

                        Graphic mapPointGraphic = new Graphic(center, map, pointSymbol);
                        getChengguoOverlay().getGraphics().add(mapPointGraphic);
                    }
                } else {

                    // For any other wkid, each top-level entry is read as one x,y pair of a single
                    // ring in 102100, and the polygon is projected to 4326 before drawing.
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(102100));

                    for (int i = 0; i < coordinates.size(); i++) {

                        ArrayList coordinate = (ArrayList) coordinates.get(i);
                        Double aDouble = (Double) coordinate.get(0);
                        Double aDouble2 = (Double) coordinate.get(1);

                        pointCollection.add(aDouble, aDouble2);
                    }
                    Polygon polygon = new Polygon(pointCollection);
                    polygon = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                    final Point center = polygon.getExtent().getCenter();
                    //获取多边形中心点


                    Graphic mapPointGraphic2 = new Graphic(polygon, map, simpleFillSymbol);
                    getChengguoOverlay().getGraphics().add(mapPointGraphic2);



                    Graphic mapPointGraphic = new Graphic(center, map, pointSymbol);
                    getChengguoOverlay().getGraphics().add(mapPointGraphic);
                }
            }

        }



    }




    /**
     * Keeps mapScale and curLevel in line with the camera altitude on every viewpoint change;
     * getGenerateVideoReq also recalculates both before recording.
     */
    public void listenMapScale() {
        sceneView.addViewpointChangedListener(new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                mapScale = sceneView.getCurrentViewpointCamera().getLocation().getZ() * 4.89;
                curLevel = LevelsUtils.getCurLevel(mapScale);
                Log.e(TAG, "mapScale: " + Double.toString(mapScale));
                Log.e(TAG, "curLevel: " + Double.toString(curLevel));


            }
        });
    }

    //根据比例尺聚合图谱
    public void panduanJuhe(boolean clearoverlay) {
        // Chooses the cluster radius from mapScale, highest band first: above 1222317 radius 2,
        // then 4, 5, 6 and 7 in the lower bands, and below 20872 no clusters. Each band has its
        // own cur_juhe_level. For mapScale 300000 the band is 104296–513650, radius 5, level 1.
        if (response == null) {
            return;
        }
        if (mapScale > 2222317) {
            // With clearoverlay the band is always redrawn; without it, drawing happens only when
            // the band differs from cur_juhe_level, so small zoom changes inside one band cost
            // nothing.
            if (clearoverlay) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {

                    displayJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }
        } else if (mapScale > 1222317 && mapScale < 2222317) {//聚合
            if (clearoverlay) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {

                    displayJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }

        }
        else if (mapScale < 1222317 && mapScale > 513650) {//聚合

            // The two bands above this one both use radius 2 and level −3, so moving between them
            // causes no redraw.
            if (clearoverlay) {
                displayJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            } else {
                if (cur_juhe_level != 0) {

                    displayJuheoverlay(4);
                    cur_juhe_level = 0;
                }
            }

        } else if (mapScale < 513650 && mapScale > 104296) {//聚合

            if (clearoverlay) {
                displayJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            } else {
                if (cur_juhe_level != 1) {

                    displayJuheoverlay(5);
                    cur_juhe_level = 1;
                }
            }


        } else if (mapScale < 104296 && mapScale > 72343) {//聚合
            if (clearoverlay) {
                displayJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            } else {
                if (cur_juhe_level != 2) {

                    displayJuheoverlay(6);
                    cur_juhe_level = 2;
                }
            }


        } else if (mapScale < 72343 && mapScale > 20872) {//聚合
            if (clearoverlay) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            } else {
                if (cur_juhe_level != 3) {

                    displayJuheoverlay(7);
                    cur_juhe_level = 3;
                }
            }


        } else if (mapScale < 20872) {//不聚合
            // At the closest scales the individual result markers replace the clusters: the
            // cluster overlay is hidden and the result overlay shown.
            if (clearoverlay) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            } else {
                if (cur_juhe_level != 4) {
                    getJuheOverlay().setVisible(false);
                    getChengguoOverlay().setVisible(true);

                    cur_juhe_level = 4;
                }
            }

        }
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n" + " mapScale: " + mapScale);
    }


    /**
     * Same band selection as panduanJuhe, for markresponse and displayUserJuheoverlay; both share
     * cur_juhe_level.
     */
    public void panUserduanJuhe(boolean clearoverlay) {
        if (markresponse == null) {
            return;
        }
        if (mapScale > 2222317) {
            if (clearoverlay) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {

                    displayUserJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }
        } else if (mapScale > 1222317 && mapScale < 2222317) {//聚合
            if (clearoverlay) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {

                    displayUserJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }

        }
        else if (mapScale < 1222317 && mapScale > 513650) {//聚合

            if (clearoverlay) {
                displayUserJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            } else {
                if (cur_juhe_level != 0) {

                    displayUserJuheoverlay(4);
                    cur_juhe_level = 0;
                }
            }

        } else if (mapScale < 513650 && mapScale > 104296) {//聚合

            if (clearoverlay) {
                displayUserJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            } else {
                if (cur_juhe_level != 1) {

                    displayUserJuheoverlay(5);
                    cur_juhe_level = 1;
                }
            }


        } else if (mapScale < 104296 && mapScale > 72343) {//聚合
            if (clearoverlay) {
                displayUserJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            } else {
                if (cur_juhe_level != 2) {

                    displayUserJuheoverlay(6);
                    cur_juhe_level = 2;
                }
            }


        } else if (mapScale < 72343 && mapScale > 20872) {//聚合
            if (clearoverlay) {
                displayUserJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            } else {
                if (cur_juhe_level != 3) {

                    displayUserJuheoverlay(7);
                    cur_juhe_level = 3;
                }
            }


        } else if (mapScale < 20872) {//不聚合
            if (clearoverlay) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            } else {
                if (cur_juhe_level != 4) {
                    getJuheOverlay().setVisible(false);
                    getChengguoOverlay().setVisible(true);

                    cur_juhe_level = 4;
                }
            }

        }
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n" + " mapScale: " + mapScale);
    }

    /**
     * Starts at −1, which matches no band, so the first non-forced call always draws.
     */
    int cur_juhe_level = -1;

    /**
     * Shows clusters of the group results: hides the single markers, then on a background thread
     * asks the presenter for points and groups, clears old graphics on the UI thread, and draws
     * one graphic per group.
     */
    public void displayJuheoverlay(final int pixelRadius) {
        getChengguoOverlay().setVisible(false);
        getJuheOverlay().setVisible(true);





        new Thread(new Runnable() {
            @Override
            public void run() {
                // The presenter call runs off the UI thread; a null result stops here and leaves
                // the old clusters and the loading dialog in place.
                juheGeoPoints = mPresent.displayMarkachieves(response);
                String s = new Gson().toJson(juheGeoPoints);
                Log.e(TAG, "juheGeoPoints: "+s );
                if (juheGeoPoints == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();

                    }
                });
                // The presenter groups the points using pixelRadius; each inner list is one
                // cluster.
                List<List<GeoPoint>> items = mPresent.handleGeopoints(juheGeoPoints, pixelRadius);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideLoading();

                    }
                });
                if (items.size() > 0) {


                    for (int i = 0; i < items.size(); i++) {
                        List<GeoPoint> geoPoints = items.get(i);

                        if (geoPoints.size() > 0) {


                            // A single point is drawn where it is with count 1; larger groups are
                            // drawn at the centre of their extent with their size as the count. An
                            // empty group draws nothing.
                            if (geoPoints.size() == 1) {
                                GeoPoint geoPoint = geoPoints.get(0);
                                int size = geoPoints.size();
                                drawJuheoverlayGraphics(geoPoint, size);
                            } else {

                                List<Point> points = new ArrayList<>();
                                for (int j = 0; j < geoPoints.size(); j++) {
                                    GeoPoint geoPoint = geoPoints.get(j);
                                    points.add(new Point(geoPoint.x, geoPoint.y));
                                }
                                Envelope extent = new Multipoint(points).getExtent();
                                Point center = extent.getCenter();
                                int size = geoPoints.size();
                                drawJuheoverlayGraphics(new GeoPoint(center.getX(), center.getY()), size);
                            }

                        }

                    }
                }
            }
        }).start();



    }

    /**
     * Draws one cluster bubble: the callout layout shows the count, and its size grows with the
     * count; the bitmap becomes a picture symbol that is added on the UI thread once loaded.
     */
    private void drawJuheoverlayGraphics(GeoPoint geoPoint, int n) {
        // The GeoPoint has no spatial reference, so a point is built from x/y alone and projected
        // to 4326.
        final Point point3 = (Point) GeometryEngine.project(new Point(geoPoint.x, geoPoint.y), SpatialReference.create(4326));

        View inflate = View.inflate(getContext(), R.layout.apartment_location_callout, null);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        inflate.measure(widthSpec, heightSpec);
        inflate.layout(0, 0, inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
        TextView Quantitytv = inflate.findViewById(R.id.tv_location_callout_name);
        Quantitytv.setText("" + n);
        LinearLayout.LayoutParams linerParam = (LinearLayout.LayoutParams) Quantitytv.getLayoutParams();

        // Diameter in dp is 30 + 0.1 per member, cut to an int: 5 members give 30 dp and 120 give
        // 42 dp.
        double v = 30 + (n * 0.1);
        linerParam.width = PixelUtils.dpToPxWidth((int) v);
        linerParam.height = PixelUtils.dpToPxWidth((int) v);
        Quantitytv.setLayoutParams(linerParam);

        BitmapDrawable asynint = mPresent.clipview(inflate);
        PictureMarkerSymbol pictureMarkerSymbol=new PictureMarkerSymbol(asynint);
        pictureMarkerSymbol.loadAsync();

        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        HashMap<String, Object> map = new HashMap<>();
                        Graphic mapPointGraphic = new Graphic(point3, map, pictureMarkerSymbol);
                        getJuheOverlay().getGraphics().add(mapPointGraphic);

                    }
                });
            }
        });

    }

    /**
     * User version of displayJuheoverlay; the presenter reads markresponse here on the calling
     * thread, and only the grouping and drawing run on the background thread.
     */
    public void displayUserJuheoverlay(final int pixelRadius) {
        getChengguoOverlay().setVisible(false);
        getJuheOverlay().setVisible(true);
        juheGeoPoints = mPresent.displayUserMarkachieves(markresponse);

        new Thread(new Runnable() {
            @Override
            public void run() {
                        String s = new Gson().toJson(juheGeoPoints);
                Log.e(TAG, "juheGeoPoints: "+s );
                if (juheGeoPoints == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();

                    }
                });
                List<List<GeoPoint>> items = mPresent.handleGeopoints(juheGeoPoints, pixelRadius);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideLoading();

                    }
                });
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        List<GeoPoint> geoPoints = items.get(i);

                        if (geoPoints.size() > 0) {


                            if (geoPoints.size() == 1) {
                                GeoPoint geoPoint = geoPoints.get(0);
                                int size = geoPoints.size();
                                drawJuheoverlayGraphics(geoPoint, size);
                            } else {

                                List<Point> points = new ArrayList<>();
                                for (int j = 0; j < geoPoints.size(); j++) {
                                    GeoPoint geoPoint = geoPoints.get(j);
                                    points.add(new Point(geoPoint.x, geoPoint.y));
                                }
                                Envelope extent = new Multipoint(points).getExtent();
                                Point center = extent.getCenter();
                                int size = geoPoints.size();
                                drawJuheoverlayGraphics(new GeoPoint(center.getX(), center.getY()), size);
                            }

                        }

                    }
                }
            }
        }).start();


    }


    /**
     * Leaves group work: resets the app-wide group state, clears results, search and cluster
     * graphics and every operational layer, turns off no-spot mode on both sides, then hides the
     * frame and the loading dialog.
     */
    public void exitGroupBiaohui() {
        LWApplication.getInstance().setDiaohuizhong(false);
        LWApplication.getInstance().setCurGoupInfo(null);
        LWApplication.getInstance().getAlias().clear();
        LWApplication.getInstance().getDhLayerRowsItems().clear();
        LWApplication.getInstance().setGeometry(null);
        getChengguoOverlay().getGraphics().clear();

        getChengguoOverlay().clearSelection();
        // Uses the field directly; it is non-null because initBaseMap created it through its
        // getter.
        mapTapSearchResultOverley.clearSelection();
        mapTapSearchResultOverley.getGraphics().clear();
        response = null;
        getJuheOverlay().getGraphics().clear();
        setbtnsVisible();
        sceneView.getScene().getOperationalLayers().clear();
        inNoSpotMode = false;
        LWApplication.getInstance().setInNoSpotMode(inNoSpotMode);
        frame.setVisibility(View.GONE);



        hideLoading();
    }

    @OnClick({R.id.btn_znz, R.id.ll_znz})
    public void onznzViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_znz:
            case R.id.ll_znz:
                break;
            default:
                break;
        }
    }


    /**
     * Listener for the displayCurLayer layer: logs each status with the layer name and prints the
     * cause stack trace on FAILED_TO_LOAD.
     */
    @Override
    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
        Layer layer = (Layer) loadStatusChangedEvent.getSource();
        // get the layer's current loading status
        LoadStatus status = loadStatusChangedEvent.getNewLoadStatus();
        String s = layer.getName();
        Log.e(TAG, "loadStatusChanged: " + s + ": " + status);


        if (loadStatusChangedEvent.getNewLoadStatus().equals(LoadStatus.FAILED_TO_LOAD)) {
            layer.getLoadError().getCause().printStackTrace();
        }


    }

    public void changeKmlLayer(String value, String type) {

    }

    /**
     * 原生权限申请
     */
    public String[] permissionsQ = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    /**
     * Permissions asked for on every API level except 29, which uses permissionsQ with background
     * location added.
     */
    public String[] permissionsO = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Shows the device location: with permissions granted it draws the icon right away, otherwise
     * EasyPermissions asks for them and reruns this method after they are granted.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE_1)
    public void toggleStartLocation() {
        String[] permissions = permissionsO;

        // An exact match on API 29; other versions use the two foreground permissions.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            permissions = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            isLocationEnabled(getContext());
            startLocation();
        } else {
            //系统定位
            isLocationEnabled(getContext());
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE_1, permissions).setRationale(R.string.request_location).setPositiveButtonText("确认").setNegativeButtonText("取消").setTheme(R.style.BDAlertDialog).build());
        }


    }
    /**
     * Reads the system location switch: on KitKat and later a mode other than LOCATION_MODE_OFF
     * counts as enabled, a missing setting as disabled; earlier versions check that the
     * allowed-providers string is not empty.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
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
     * Draws the location icon at curPosition, zooming to it, and starts the compass if it is not
     * running. curPosition comes only from updateLocation, so without a fix the message "未获取定位权限"
     * is shown.
     */
    public void startLocation() {
        opnLocation = true;

        if (curPosition != null) {
            Bitmap daohangbmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
            if (isShowRixin) {
                drawCustomLocationIcon(curPosition,daohangbmp, true);
            } else {
                drawCustomLocationIcon(curPosition, daohangbmp,true);
            }
            btnLocation.setBackgroundResource(R.drawable.shape_black_round);
            // The compass keeps the icon's direction current through adjustArrow once it is
            // started here.
            if (!compass.isStart()) {
                compass.start();

            }
        }else {
            showInfo("未获取定位权限");
        }



    }

    /**
     * Connects the compass to this fragment's listener; onDestroy stops it.
     */
    public void setupCompass() {
        compass = new Compass(getActivity());
        Compass.CompassListener cl = getCompassListener();
        compass.setListener(cl);
    }

    public Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                // Readings that arrive after the fragment is detached or the activity is destroyed
                // are dropped, because runOnUiThread needs a live activity.
                if (!isAdded()) return;
                if (isActivityDestroy(getActivity())) return;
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
     * Redraws the location icon only when the azimuth has moved more than 1° from the last redraw,
     * and in rixin mode converts the position with switchPoint first; icons drawn here never zoom.
     */
    public void adjustArrow(float azimuth) {
        int SDK_INT = Build.VERSION.SDK_INT;

        // Example: after a redraw at 90.0, a reading of 90.8 is skipped and 91.2 redraws.
        // currentAzimuth changes only on a redraw, so slow drift builds up until it passes 1°.
        if ( Math.abs(currentAzimuth - azimuth) > 1f) {
            if (curPosition != null) {
                if (isShowRixin) {
                    Point point = curPosition;
                    point = switchPoint(point);
                    drawCustomLocationIcon(point, null, false);

                } else {
                    drawCustomLocationIcon( curPosition, null,false);

                }
            }else {
                showInfo("未获取定位权限");
            }

             currentAzimuth = azimuth;
        }


    }


    /**
     * Shows one rixin frame as the only operational layer and updates the sensor and resolution
     * labels. The layer is kept in webTiledLayer, and its load status is only logged.
     */
    private void displayCurRixinLayer(TimeLineResp.ResultBean bean) {
        RequestConfiguration config = new RequestConfiguration();
        config.getHeaders().put("referer", "https://imagery.example/");

        String url = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.HIGIS_IMG, bean.getAppid());
        String layerName = bean.getId();
        String[] split = layerName.split("_");
        String cg = split[0];
        if (StringUtil.isNotEmpty(cg)) {
            tvChuanganqi.setText("传感器: " + cg);
        }
        tvFenbianlv.setText("分辨率: " + bean.getResolution() + "m");

        Log.e(TAG, "displayCurLayer: " + url);
        webTiledLayer = new WebTiledLayer(url);
        webTiledLayer.setName(layerName);
        webTiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                Log.e(TAG, "loadStatusChanged: "+loadStatusChangedEvent.getNewLoadStatus().toString() );
            }
        });

        // Clearing first keeps exactly one frame on the map; xiangqian frames replace it the same
        // way.
        scene.getOperationalLayers().clear();
        scene.getOperationalLayers().add(webTiledLayer);
    }

    /**
     * Shows one xiangqian service as the only operational layer, named after the service's full
     * name.
     */
    private void displayCurXiangqianLayer(ServiceQueryResp.ContentBean bean) {
        RequestConfiguration config = new RequestConfiguration();
        config.getHeaders().put("referer", "https://imagery.example/");

        // The tile URL is the service's REST URL followed by the HIGIS_IMG_PARAMS suffix.
        String url = bean.getResturl() + AppConfig.Layers.HIGIS_IMG_PARAMS;


        Log.e(TAG, "displayCurLayer: " + url);
        webTiledLayer = new WebTiledLayer(url);
        webTiledLayer.setName(bean.getFullname());
        webTiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                Log.e(TAG, "loadStatusChanged: "+loadStatusChangedEvent.getNewLoadStatus().toString() );
            }
        });
        scene.getOperationalLayers().clear();
        scene.getOperationalLayers().add(webTiledLayer);

    }





    /**
     * Same permission check as toggleStartLocation, but it ends by asking for a GPS fix, which is
     * what fills curPosition.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    public void toggleStartLocation_server() {

        String[] permissions = permissionsO;

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            permissions = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            isLocationEnabled(getContext());
            requestLocation();
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE, permissions).setRationale(R.string.request_location).setPositiveButtonText("确认").setNegativeButtonText("取消").setTheme(R.style.BDAlertDialog).build());
        }


    }


    /**
     * Asks GpsNewUtils for a location with 5000 as its second argument; each reported location is
     * applied on the UI thread, and reports after detach are ignored.
     */
    public void requestLocation() {
        GpsNewUtils gpsNewUtils = new GpsNewUtils();

        gpsNewUtils.setOnLocationListner(new GpsNewUtils.OnLocationListner() {
            @Override
            public void sendLocation(Location location) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLocation(location);
                    }
                });
            }
        });

        gpsNewUtils.getLocation(getActivity(), 5000);


    }

    /**
     * Stores the fix as curPosition: longitude and latitude become a 4326 point that goes through
     * Transform.wgs84togcj02. A null location leaves the old position in place.
     */
    public void updateLocation(Location location) {
        if (location == null) return;
        double pFloatLon = location.getLongitude();//经度
        double pFloatLat = location.getLatitude();//纬度
        Point cur_pos84 = new Point(pFloatLon, pFloatLat);
        cur_pos84 = (Point) GeometryEngine.project(cur_pos84, SpatialReference.create(4326));
        Point cur_posGcj = Transform.newInstance().wgs84togcj02(cur_pos84.getX(), cur_pos84.getY());
        curPosition = new Point(cur_posGcj.getX(), cur_posGcj.getY(), cur_posGcj.getZ(), SpatialReference.create(4326));
    }

    /**
     * Draws a single location icon rotated to the app's current azimuth. Symbols are cached by the
     * azimuth rounded up, so on a cache hit the graphic is replaced at once and the method returns
     * without zooming.
     */
    public void drawCustomLocationIcon( final Point destinationPoint,  Bitmap daohangbmp ,final boolean zoom) {
        LruCache<String, PictureMarkerSymbol> curCompassSymbol = LWApplication.getInstance().getCurCompassSymbol();
        // Math.ceil returns a double, so 45.2 gives the key "46.0", and every azimuth in (45, 46]
        // shares that cached symbol.
        String key = "" + Math.ceil(LWApplication.getInstance().getCurrentAzimuth());
        PictureMarkerSymbol pictureMarkerSymbol = curCompassSymbol.get(key);//obtain the point symbol from memory given key

        final Point destinationPoint3 = (Point) GeometryEngine.project(destinationPoint, SpatialReference.create(4326));
        if (pictureMarkerSymbol!=null){
            List<Symbol> testSymbolList = new ArrayList<>();

            testSymbolList.add(pictureMarkerSymbol);

            CompositeSymbol compositeSymbol = new CompositeSymbol(testSymbolList);

            Graphic mapPointGraphic = new Graphic(destinationPoint3, compositeSymbol);
            mapPointGraphic.setVisible(true);
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(mapPointGraphic);
            return;
        }
        // Only a bitmap decoded here is rotated; a bitmap passed in by the caller, as
        // startLocation does, is used as it is.
        if (daohangbmp==null) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outHeight = 96;
            options.outWidth = 96;
            daohangbmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp, options);
            daohangbmp  = BitmapUtil.rotateBitmap(daohangbmp, LWApplication.getInstance().getCurrentAzimuth());
        }

        BitmapDrawable drawable = new BitmapDrawable(getResources(), daohangbmp);
        PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        finalPictureMarkerSymbol.loadAsync();
        // The symbol is cached before it finishes loading, so a call with the same key in the
        // meantime reuses it without waiting.
        LWApplication.getInstance().getCurCompassSymbol().put(key,finalPictureMarkerSymbol);
        finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Symbol> testSymbolList = new ArrayList<>();

                        testSymbolList.add(finalPictureMarkerSymbol);

                        CompositeSymbol compositeSymbol = new CompositeSymbol(testSymbolList);

                        Graphic mapPointGraphic = new Graphic(destinationPoint3, compositeSymbol);
                        mapPointGraphic.setVisible(true);
                        getDaohangOverley().getGraphics().clear();
                        getDaohangOverley().getGraphics().add(mapPointGraphic);

                        // Zooming only follows a fresh symbol load; the overlay keeps one graphic
                        // because it is cleared before each add.
                        if (zoom) {
                            zoom(destinationPoint3,AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);


                        }


                    }
                });
            }
        });




    }


    /**
     * Jumps to the point at scale v without animation, then turns north-up through recover.
     */
    private void zoom(Point destinationPoint, float v) {
        Viewpoint viewpoint = new Viewpoint(destinationPoint, v);
        sceneView.setViewpoint(viewpoint);
        recover();
    }

    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
    }

    /**
     * Builds a new detail pop for each item; deleting from it reloads the group results and closes
     * the pop.
     */
    public void showChengguoPop(final DataItem dataItem) {
        chengguoPop = new ChengguoPop(getActivity(), dataItem);
        chengguoPop.setClickSucess(new ChengguoPop.ClickSucess() {
            @Override
            public void OnClickSucess(KeyValueBean keyValueBean) {

            }

            @Override
            public void onDeleteClick() {
                mPresent.getGroupMarkachieve();
                chengguoPop.dismiss();
            }
        });
        chengguoPop.setAdjustInputMethod(true)
                .setBackground(0)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT)
                .showPopupWindow();
    }

}
