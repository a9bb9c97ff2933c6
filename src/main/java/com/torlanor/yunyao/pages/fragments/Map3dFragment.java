/*
 * Hosts a 3D ArcGIS scene view and the map tools around it: it builds the scene with one online
 * base layer, an elevation surface and a fixed stack of graphics overlays, then reacts to EventBus
 * events and button clicks by switching layers, moving the camera, placing measurement and mark
 * points, and drawing project results. Those results appear either as single graphics or as
 * clusters whose grouping is picked from the current map scale. Most camera moves end in
 * recover(), which turns the view back to a heading of zero around the screen centre. The device
 * location comes from a GPS helper, is converted with a WGS84-to-GCJ-02 transform, and is drawn
 * with an azimuth-rotated icon whose symbols are cached in the application object. State is shared
 * with the presenter and with LWApplication (group mode, no-spot mode, layer lists, current
 * geometry), so onCreate registers for events while onCreateView binds the views and builds the
 * scene that most handlers dereference.
 */
package com.torlanor.yunyao.pages.fragments;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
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
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.ArcGISTiledElevationSource;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.LayerList;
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
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lzy.okgo.utils.HttpUtils;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.JudgeLoginUtils;
import com.torlanor.yunyao.common.utils.LayerConfigFileParser;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.PlotImgUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ScreenUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.OfflineMapBean;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.events.BasemapChangeEvent;
import com.torlanor.yunyao.model.events.BasemapXqLayerChangeEvent;
import com.torlanor.yunyao.model.events.CenterAndScale3DEvent;
import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.torlanor.yunyao.model.events.CommonLayerChangeEvent;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.model.events.KmlLayerChangeEvent;
import com.torlanor.yunyao.model.events.LayerChangeEvent;
import com.torlanor.yunyao.model.events.Map2DRotateEvent;
import com.torlanor.yunyao.model.events.Map3DLayerLoadEvent;
import com.torlanor.yunyao.model.events.OfflineGroupEvent;
import com.torlanor.yunyao.model.events.OfflineMapChangeEvent;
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
import com.torlanor.yunyao.pages.presenters.Map3dFragmentPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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
 * Fragment whose map logic is split with Map3dFragmentPresenter: the presenter (mPresent, built by
 * createPresent) reads and sets many of the public fields and overlays declared here, and this
 * class delegates fetching, clustering, sub-domain set-up and view-to-bitmap rendering to it.
 */
public class Map3dFragment extends BaseFragment<Map3dFragmentPresenter> {
    public static final String TAG = Map3dFragment.class.getSimpleName();

    @BindView(R.id.btn_daohang)
    public ImageButton btnDaohang;

    @BindView(R.id.btn_location)
    ImageButton btnLocation;

    @BindView(R.id.btn_camera)
    public ImageButton btn_camera;

    @BindView(R.id.sceneView)
    public SceneView sceneView;

    @BindView(R.id.mark_location)
    public ImageButton mark_location;

    @BindView(R.id.btn_znz)
    public ImageView btn_znz;
    @BindView(R.id.ll_znz)
    public LinearLayout ll_znz;

    @BindView(R.id.rl_search_view)
    public RelativeLayout rlSearchView;

    @BindView(R.id.frame)
    public FrameLayout frame;


    @BindView(R.id.btn_zudui_visible)
    public ImageButton btnZuduiVisible;

    @BindView(R.id.tv_group_name)
    public TextView tv_group_name;
    @BindView(R.id.tl_mark_end)
    public ImageButton tl_mark_end;

    @BindView(R.id.tl_markImg_true)
    public ImageView tl_markImg_true;
    @BindView(R.id.tl_markImg_false)
    public ImageView tl_markImg_false;

    @BindView(R.id.btn_biaomian)
    public ImageButton btnBiaomian;

    @BindView(R.id.img_crosshair)
    public ImageView imgCrosshair;

    /**
     * Set to true by a long press on the camera button and back to false when a
     * DisplayDhTucengListEvent arrives; the long-press handler reads it to decide whether to show
     * the toast and vibrate.
     */
    public boolean canOpenCamera;

    public boolean isCanOpenCamera() {
        return canOpenCamera;
    }


    public void setCanOpenCamera(boolean canOpenCamera) {
        this.canOpenCamera = canOpenCamera;
    }


    @BindView(R.id.tv_xiangqiantu)
    TextView tvXiangqiantu;

    @BindView(R.id.tv_LatitudeAndLatitude)
    TextView tvLatitudeAndLatitude;


    /**
     * 无卡点模式
     */
    public boolean inNoSpotMode = false;

    @BindView(R.id.ll_xiangqiantu)
    LinearLayout llXiangqiantu;

    @BindView(R.id.ivCompass)
    ImageView ivCompass;

    @BindView(R.id.btn_daolulayer)
    ImageButton btnDaolulayer;


    //在线底图
    public WebTiledLayer google_ano;
    public WebTiledLayer base_ano;
    public ArrayList<String> gdSubDomains;
    public ArrayList<String> googleSubDomains;
    public ArrayList<String> tdtbaseSubDomains;
    /**
     * The overlay fields are created lazily by their getters and added to the scene in
     * initBaseMap, so code that uses a field directly relies on initBaseMap having run first.
     */
    private GraphicsOverlay mapTapSearchResultOverley; //地图点击查询以及搜索定位图层
    public GraphicsOverlay daohangOverley; //导航图层
    private GraphicsOverlay searchLocationOverlay; //定位
    public GraphicsOverlay drawOverlay; //绘图图层
    public GraphicsOverlay drawcatchOverlay; //捕捉图层
    public GraphicsOverlay chengguoOverlay; //成果图层
    public GraphicsOverlay chengguoImgOverlay; //成果图片图层
    public GraphicsOverlay juheOverlay; //聚合图层

    /**
     * Last point taken from the camera position by addPoint, addLinePoint or addPolygonPoint;
     * endDraw and handUserMarkEvent reset it to null.
     */
    public Point lastpoint;
    /**
     * Holds the same point as lastpoint after addPoint, so other code can read the placed mark as
     * a generic Geometry.
     */
    public Geometry geometry; //最后添加的点

    /**
     * Vertices collected while measuring a line or polygon; it is created outside this class's
     * methods and is cleared rather than replaced when drawing ends, so it must be non-null before
     * addLinePoint or addPolygonPoint runs.
     */
    public PointCollection pointCol;
    /**
     * Companion collection for snapped points; endDraw and handUserMarkEvent clear it only when it
     * is non-null.
     */
    public PointCollection pointCatchCol;

    public Double length;
    public Double area;
    public ArcGISScene scene;
    public Point curPosition;
    public Camera initialCamera; //初始视角
    /**
     * Overwritten by every zoomWithBackcall variant and by initCamera with the camera they fly to.
     */
    public Camera initialCamera2; //第二视角

    /**
     * Viewpoint last applied by handleCenterAndScaleEvent; stays null until such an event has been
     * handled.
     */
    private Viewpoint cur_viewpoint; //当前位置
    /**
     * Target scale of the current centre-and-scale viewpoint, refreshed on every viewpoint change
     * by listenMapScale and read by both clustering methods.
     */
    public double mapScale; //当前地图比例尺


    /**
     * Requested only when the device runs Android 10 exactly; it adds background location to the
     * fine and coarse pair.
     */
    public String[] permissionsQ = {//android 10
            Manifest.permission.ACCESS_FINE_LOCATION,//精准定位
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,//允许应用在后台获取定位信息
            Manifest.permission.ACCESS_COARSE_LOCATION//模糊定位
    };

    /**
     * Permission set used on every version other than Android 10.
     */
    public String[] permissionsO = {//android 10以下版本
            Manifest.permission.ACCESS_COARSE_LOCATION,//模糊定位
            Manifest.permission.ACCESS_FINE_LOCATION//精准定位
    };


    /**
     * Becomes true the first time startLocation runs and is never reset in this class.
     */
    boolean opnLocation = false;

    public static final int REQUEST_PERMISSION_CODE = 0;
    public static final int REQUEST_PERMISSION_CODE_1 = 1;

    /**
     * Azimuth for which the location icon was last redrawn; adjustArrow compares new readings
     * against it.
     */
    public float currentAzimuth;
    /**
     * 当前聚合级别
     */
    int cur_juhe_level = -1;

    /**
     * 参与聚合的成果点
     */
    public List<GeoPoint> juheGeoPoints = new ArrayList<>();

    public float currentRotate = 0;
    /**
     * Created in onCreate by setupCompass; onDestroy calls stop() on it, so it must exist by then.
     */
    public Compass compass;


    /**
     * Group result list fetched for the current group; drawChengguoOverlay, panduanJuhe and
     * displayJuheoverlay read it, and leaving group mode sets it to null.
     */
    public Response response;
    /**
     * The user's own mark list; endDraw clears it and panUserduanJuhe does nothing while it is
     * null.
     */
    private MyMarkListResp markresponse;
    private Map2dViewModel map2dViewModel;

    /**
     * Toggled by the btn_biaomian click; endDraw forces it to true when a group is active and
     * mark_location is selected.
     */
    private boolean displayMarkachieveable;
    /**
     * One overlay per displayed local layer row, filled by refreshLocalGraphicsLayer; each graphic
     * carries a layer_id attribute that handRefreshDisplayDhLayersEvent matches against the
     * selected rows.
     */
    private List<GraphicsOverlay> mGraphicsOverlayList = new ArrayList<>();


    public SceneView getSceneView() {
        return sceneView;
    }


    /**
     * Replaces the cluster input list; the clustering methods also overwrite this field on their
     * worker threads.
     */
    public void setJuheGeoPoints(List<GeoPoint> juheGeoPoints) {
        this.juheGeoPoints = juheGeoPoints;
    }

    public List<GeoPoint> getJuheGeoPoints() {
        return juheGeoPoints;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }

    public void setMarkresponse(MyMarkListResp markresponse) {
        this.markresponse = markresponse;
    }

    public MyMarkListResp getMarkresponse() {
        return markresponse;
    }

    /**
     * Each lazy getter creates its overlay on first call and returns the same instance afterwards,
     * so the instance added to the scene in initBaseMap is the one later calls receive.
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




    /**
     * Casts the host activity; calls that use it assume the fragment is attached to a
     * MainActivity, and the cast returns null when detached.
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
     * Returns the live list itself, so callers that change it change what the refresh and exit
     * methods iterate.
     */
    public List<GraphicsOverlay> getMGraphicsOverlayList() {
        return mGraphicsOverlayList;
    }

    /**
     * onCreateView calls this with a null event, which is ignored, so the same path runs at
     * start-up and on each Map2DRotateEvent.
     */
    @Subscribe(sticky = false)
    public void handleRotateEvent(Map2DRotateEvent event) {
        loadMapRotationSetting();
    }


    /**
     * Reads the stored rotation preference, defaulting to enabled, then has the presenter install
     * its touch listener on the scene view again.
     */
    public void loadMapRotationSetting() {
        //读取保存的地图旋转事件设置内容，默认为启用
        boolean rotationValue = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        mPresent.initMapViewTouchListener();
    }


    /**
     * Supplies the presenter that the base fragment stores in mPresent.
     */
    @Override
    protected Map3dFragmentPresenter createPresent() {
        return new Map3dFragmentPresenter();
    }

    /**
     * Registers for events before any view exists, so a sticky CenterAndScaleEvent can be
     * delivered here; its handler therefore delays its work, see handleCenterAndScaleEvent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setupCompass();
        toggleStartLocation_server();
        // The view model is scoped to the activity, so state set by another fragment of the same
        // activity reaches this observer.
        map2dViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactory()).get(Map2dViewModel.class);
        map2dViewModel.getState().observe(this, new Observer<Map2dState>() {
            @Override
            public void onChanged(Map2dState state) {
                // Views are bound only in onCreateView, so a state change that arrives while they
                // are unbound is skipped entirely, including the extent request below it.
                if (rlSearchView != null) {
                    rlSearchView.setVisibility(state.isSearchFragmentShow() ? View.VISIBLE : View.GONE);
                    // A non-null send-extent request in the state triggers the same broadcast that
                    // a SendExtendEvent would.
                    if (state.getSendExtend() != null) {
                        getCurExtend(new SendExtendEvent(0));
                    }
                }
            }
        });


    }


    /**
     * 发送当前中心点与比例尺
     */

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void getCurExtend(SendExtendEvent event) {
        // Broadcasts the current camera as two sticky events: a centre-and-scale pair and the full
        // camera, so subscribers that register later still receive the last values.
        Camera camera = sceneView.getCurrentViewpointCamera();
        Point center = camera.getLocation();
        Log.e(TAG, "center: " + center.toJson());
        double scaleA = cur_viewpoint != null ? cur_viewpoint.getTargetScale() : 0;
        // The scale is the camera altitude times 4.89; for example a camera at Z = 1000 gives a
        // scale of 4890.
        double scale = center.getZ() * 4.89;
        CenterAndScaleEvent centerandScaleEvent = new CenterAndScaleEvent(center, scale);
        // This fragment also subscribes to CenterAndScaleEvent, so posting it here also schedules
        // this fragment's own handleCenterAndScaleEvent.
        EventBus.getDefault().postSticky(centerandScaleEvent);
        EventBus.getDefault().postSticky(new CenterAndScale3DEvent(camera));
    }

    /**
     * Button visibility depends on group mode and no-spot mode, which can change while the
     * fragment is stopped, so it is re-evaluated each time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        setbtnsVisible();
    }

    /**
     * Builds the scene and attaches listeners as soon as the views are bound, because event
     * handlers that arrive afterwards dereference sceneView and the overlays.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_3d, null);
        ButterKnife.bind(this, view);
        initial();
        listenMapScale();
        // Passing null runs the rotation setup once without an event; the handler never reads its
        // argument.
        handleRotateEvent(null);
        return view;
    }

    /**
     * fragment的生命周期
     */

    @Override
    public void onDestroy() {
        // Unregisters before stopping the compass so no further event is delivered to a fragment
        // that is being destroyed.
        EventBus.getDefault().unregister(this);
        compass.stop();
        super.onDestroy();
    }


    /**
     * Lets the presenter handle the layer list event, then disables the camera button until a long
     * press enables it again.
     */
    @Subscribe(sticky = false)
    public void handDisplayDhTucengListEvent(DisplayDhTucengListEvent event) {
        mPresent.handleEventInPresenter(event);
        setCanOpenCamera(false);
        btn_camera.setClickable(false);
    }

    /**
     * 缩放调用事件
     */

    @Subscribe(sticky = false)
    public void handleZoomEvent(ZoomEvent event) {
        // Drops a location marker at the event point and zooms there using
        // AppConfig.SEARCH_PROJECT_ZOOM_LEVEL as the viewpoint scale.
        genLocationImage(event.getPoint());
        zoom(event.getPoint(), AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
    }

    /**
     * Uses the searchLocationOverlay field directly, so it depends on initBaseMap having created
     * it through getSearchLocationOverlay.
     */
    private void genLocationImage(Point point) {
        // Clearing first keeps at most one search marker visible at a time.
        searchLocationOverlay.getGraphics().clear();
        BitmapDrawable bmpDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.locaiton_center);
        PictureMarkerSymbol pistureMarkerSymbol = new PictureMarkerSymbol(bmpDrawable);
        pistureMarkerSymbol.setHeight((float) 30.0);
        pistureMarkerSymbol.setWidth((float) 30.0);
        // An offset of 15 is half of the 30-unit height, lifting the image so its lower edge sits
        // on the point instead of its centre.
        pistureMarkerSymbol.setOffsetY((float) 15.0);
        Graphic graphic = new Graphic(point, pistureMarkerSymbol);
        searchLocationOverlay.getGraphics().add(graphic);
    }


    /**
     * Resets any drawing in progress and switches the UI into mark-placing mode, with
     * mark_location selected before the presenter shows the marks.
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

    /**
     * The presenter swaps the mosaic layers first; the label below only reflects the new choice.
     */
    @Subscribe(sticky = false)
    public void handleLayerChangeEvent(LayerChangeEvent event) {
        HashMap newlayerData = event.getNewlayerData();
        HashMap oldlayerData = event.getOldlayerData();
        mPresent.displayCurXiangqianLayer(newlayerData, oldlayerData);
        // A "header" entry hides the mosaic label, and hides its container only when the group
        // name is not showing, because both share that container; a "layer" entry shows its name.
        String type = (String) newlayerData.get("type");
        if ("header".equals(type)) {
            if (tv_group_name.getVisibility() != View.VISIBLE) {
                llXiangqiantu.setVisibility(View.INVISIBLE);
            }
            tvXiangqiantu.setVisibility(View.INVISIBLE);
        } else if ("layer".equals(type)) {
            llXiangqiantu.setVisibility(View.VISIBLE);
            String name = (String) newlayerData.get("name");
            tvXiangqiantu.setVisibility(View.VISIBLE);
            tvXiangqiantu.setText("镶嵌图: " + name);
        }
    }


    /**
     * Runs on the main thread because it changes views; when the event is not in offline mode the
     * group name view is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOfflineMapEvent(OfflineGroupEvent event) {
        if (event.isOfflineMode()) {
            tv_group_name.setVisibility(View.VISIBLE);
            tv_group_name.setText(event.getGroupName());
        }
    }

    /**
     * Shows the container and label with the value carried by the event.
     */
    @Subscribe(sticky = false)
    public void handBaseapXqLayer(BasemapXqLayerChangeEvent event) {
        llXiangqiantu.setVisibility(View.VISIBLE);
        tvXiangqiantu.setVisibility(View.VISIBLE);
        String value = event.getValue();
        tvXiangqiantu.setText("镶嵌图: " + value);
    }


    /**
     * Rebuilds the online base layers through the presenter whenever the base map choice changes.
     */
    @Subscribe(sticky = false)
    public void handleBasemapChangeEvent(BasemapChangeEvent event) {
        mPresent.changeOnlineMap();
    }

    /**
     * Hands the layer data of the event to the presenter unchanged.
     */
    @Subscribe(sticky = false)
    public void handCommonLayerChangeEvent(CommonLayerChangeEvent event) {
        mPresent.changeCommonLayer(event.getLayerData());
    }


    /**
     * Forwards the path and type to changeKmlLayer.
     */
    @Subscribe(sticky = false)
    public void handKmlLayerChangeEvent(KmlLayerChangeEvent event) {
        changeKmlLayer(event.getValue(), event.getType());
    }

    /**
     * 刷新选择的离线调绘内容
     */

    @Subscribe(sticky = false)
    public void handRefreshDisplayDhLayersEvent(RefreshDisplayDhLayersEvent event) {
        // Takes the current row list from the application, removes every local overlay from the
        // scene, and re-adds only those whose layer is selected.
        List<RowsItem> displayContainerBeanList = LWApplication.getInstance().getDhLayerRowsItems();
        clearOperationLayer();
        // Empty overlays are skipped because the match reads the first graphic's layer_id.
        for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
            if (mGraphicsOverlayList.get(i).getGraphics().size() == 0) {
                continue;
            }

            for (int j = 0; j < displayContainerBeanList.size(); j++) {
                String containerid = displayContainerBeanList.get(j).getLayerid();
                // All graphics of an overlay come from one row in refreshLocalGraphicsLayer, so
                // the first graphic's layer_id identifies the whole overlay.
                Graphic graphic = mGraphicsOverlayList.get(i).getGraphics().get(0);
                String container_id = (String) graphic.getAttributes().get("layer_id");
                // An overlay is shown when some selected row has its layer id; with no selected
                // rows the scene ends with none of the local overlays.
                if (displayContainerBeanList.get(j).isSelected() && containerid.equals(container_id)) {
                    sceneView.getGraphicsOverlays().add(mGraphicsOverlayList.get(i));
                }
            }
        }
    }

    /**
     * Rebuilds the local layer overlays from the application's stored data; when no layer data is
     * stored it returns and the existing overlays stay as they are.
     */
    @Subscribe(sticky = false)
    public void handLayerEvent(Map3DLayerLoadEvent event) {
        List<RowsItem> displayContainerBeanList = LWApplication.getInstance().getDhLayerRowsItems();
        List<HashMap> dhLayerBeanList = LWApplication.getInstance().getLayerdataList();
        if (dhLayerBeanList == null || dhLayerBeanList.size() == 0) return;
        refreshLocalGraphicsLayer(displayContainerBeanList, dhLayerBeanList);
    }


    /**
     * Outside group mode the group buttons are hidden and the camera button keeps its active look;
     * inside group mode the group buttons appear only when the draw type is empty, and the camera
     * looks active only in no-spot mode.
     */
    public void setbtnsVisible() {
        if (!LWApplication.getInstance().isDiaohuizhong()) {
            btnBiaomian.setVisibility(View.GONE);
            btnZuduiVisible.setVisibility(View.GONE);
            btn_camera.setBackgroundResource(R.drawable.shape_black_round);
            btn_camera.setImageResource(R.drawable.icon_camera_white);

        } else {
            // With a non-empty draw type the two buttons keep whatever visibility they had.
            if (LWApplication.getInstance().getDrawType().equals("")) {
                btnBiaomian.setVisibility(View.VISIBLE);
                btnZuduiVisible.setVisibility(View.VISIBLE);
            }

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
     * Frames the envelope, then turns the camera back to a heading of zero.
     */
    public void zoomByEnvelope(Envelope envelope) {
        Viewpoint viewpoint = new Viewpoint(envelope);
        sceneView.setViewpoint(viewpoint);
        recover();
    }


    /**
     * Flies to the centre of the geometry's extent while keeping the current camera height.
     */
    public void zoomByGeometry(Geometry geometry) {
        Envelope envelope = geometry.getExtent();
        Point center = envelope.getCenter();
        // A Y above 300 cannot be a latitude, so the centre is taken as Web Mercator metres and
        // projected to WGS84; for example Y = 3200000 is projected while Y = 28.2 is kept as
        // degrees.
        if (center.getY() > 300) {
            Point srcPoint = new Point(center.getX(), center.getY(), SpatialReference.create(3857));
            center = (Point) GeometryEngine.project(srcPoint, SpatialReference.create(4326));
        }
        zoomWithBackcall(center);
    }


    /**
     * Same centre logic as zoomByGeometry, but flies to the high fixed camera of
     * zoomWithBackcallVeryHeight.
     */
    public void zoomByGeometryVeryHeight(Geometry geometry) {
        Envelope envelope = geometry.getExtent();
        Point center = envelope.getCenter();
        if (center.getY() > 300) {
            Point srcPoint = new Point(center.getX(), center.getY(), SpatialReference.create(3857));
            center = (Point) GeometryEngine.project(srcPoint, SpatialReference.create(4326));
        }
        zoomWithBackcallVeryHeight(center);
    }


    /**
     * Finds the scene location under the screen centre asynchronously, then rotates the camera
     * around that location so its heading returns to zero over half a second.
     */
    public void recover() {
        final int screenWidth = ScreenUtil.getScreenWidth(getContext());
        final int screenHeight = ScreenUtil.getScreenHeight(getContext());
        final int x1 = screenWidth / 2;
        final int y1 = screenHeight / 2;
        final android.graphics.Point startScreenPoint = new android.graphics.Point(x1, y1);
        // Uses the full device screen size, so the centre matches the view centre only when the
        // scene view fills the screen.
        final ListenableFuture<Point> locationTask = sceneView.screenToLocationAsync(startScreenPoint);
        locationTask.addDoneListener(() -> {
            try {
                Point centerOfCamera = locationTask.get();
                Camera nowCamera = sceneView.getCurrentViewpointCamera();
                // Rotating by the negative heading cancels it while the pitch and roll deltas of
                // zero keep the tilt; for example a heading of 30 gives a delta of -30 and a final
                // heading of 0.
                Camera camera = nowCamera.rotateAround(centerOfCamera, -nowCamera.getHeading(), 0, 0);
                sceneView.setViewpointCameraAsync(camera, 0.5f);
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Sticky, so a CenterAndScaleEvent posted before this fragment registered is delivered on
     * registration, while handlers without a threadMode run on the posting thread.
     */
    @Subscribe(sticky = true)
    public void handleCenterAndScaleEvent(CenterAndScaleEvent event) {
        Point center = event.getCenter();
        // Registration happens in onCreate, before onCreateView binds sceneView, so the zoom is
        // deferred one second and then moved to the UI thread; the activity checks drop it once
        // the fragment is detached.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Cancelling inside the task ends the timer's thread after this single run.
                timer.cancel();
                android.app.Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again on the UI thread because the fragment can detach between
                        // posting and running.
                        if (getActivity() == null) return;
                        Viewpoint viewpoint = new Viewpoint(event.getCenter(), event.getMapScale());
                        cur_viewpoint = viewpoint;
                        zoomWithBackcall(viewpoint);
                    }
                });
            }
        }, 1000);
    }


    /**
     * Scales above 10,000,000 are applied straight away; smaller ones first fly a look-at camera
     * to the point and then apply the exact viewpoint, and both paths end in recover.
     */
    public void zoomWithBackcall(Viewpoint viewpoint) {
        // The direct path is posted to the UI thread, so the method can be called from background
        // threads as long as the fragment is attached.
        if (viewpoint.getTargetScale() > 10000000) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    sceneView.setViewpoint(viewpoint);
                    recover();
                }
            });


        } else {
            // The target geometry must be a Point in degrees; it is relabelled as WGS84 without
            // projection, so a Web Mercator point here would be read as degrees.
            Point center = (Point) viewpoint.getTargetGeometry();
            Point wgs84Point = new Point(center.getX(), center.getY(), SpatialReference.create(4326));
            // Looks at the point from 1000 units away with heading, pitch and roll at zero, giving
            // a top-down view before the final viewpoint is applied.
            Camera camera2 = new Camera(wgs84Point, 1000, 0, 0, 0);
            initialCamera2 = camera2;
            // Animates for one second; the done listener then applies the requested scale and
            // restores the heading.
            sceneView.setViewpointCameraAsync(camera2, 1f)
                    .addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    sceneView.setViewpoint(viewpoint);
                                    recover();
                                }
                            });
                        }
                    });
        }

    }

    /**
     * Flies straight down onto the point while keeping the current camera altitude as the look-at
     * distance, then restores the heading.
     */
    public void zoomWithBackcall(Point wgs84Point) {
        Point center = new Point(wgs84Point.getX(), wgs84Point.getY(), 0, SpatialReference.create(4326));
        Camera nowCamera = sceneView.getCurrentViewpointCamera();
        // Reusing the camera's Z keeps the zoom level unchanged across the move; for example a
        // camera at Z = 5000 lands 5000 units above the new point.
        Double offset = nowCamera.getLocation().getZ();
        Camera camera2 = new Camera(center, offset, 0, 0, 0);
        initialCamera2 = camera2;
        sceneView.setViewpointCameraAsync(camera2, 1f)
                .addDoneListener(new Runnable() {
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


    public void zoomWithBackcallVeryHeight(Point wgs84Point) {
        // The point is given a fixed Z and looked at from 10000 units, so the camera ends far
        // above the target regardless of the current zoom.
        Point center = new Point(wgs84Point.getX(), wgs84Point.getY(), 10208.2511, SpatialReference.create(4326));
        Camera camera2 = new Camera(center, 10000, 0, 0, 0);
        initialCamera2 = camera2;
        sceneView.setViewpointCameraAsync(camera2, 1f)
                .addDoneListener(new Runnable() {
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
     * Converts a GCJ-02 point to WGS84 through CoordinateTransformUtil and logs the point before
     * and after; the result is labelled WGS84.
     */
    public Point getPoint(Point Point) {
        Log.e(TAG, "center: " + Point.toJson());
        double[] res = CoordinateTransformUtil.gcj02towgs84(Point.getX(), Point.getY());
        Point = new Point(res[0], res[1], SpatialReference.create(4326));
        Log.e(TAG, "center: " + Point.toJson());
        return Point;
    }


    /**
     * 初始化
     */
    public void initial() {
        // Order matters: the scene must exist before the presenter can add online layers to it and
        // before its basemap is handed to getBaseMap.
        initScene();
        mPresent.changeOnlineMap();
        getBaseMap(scene.getBasemap());
        initViewpointChangeListener();

    }

    /**
     * 初始化arcgisScene
     */
    void initScene() {
        // Builds the scene, its layers and elevation, then attaches the long-press handler that
        // enables the camera button.
        sceneView.setAttributionTextVisible(false);
        mPresent.initSubDomains();
        initBaseMap();
        initSurface();

        // A long press is the only path in this class that turns the camera back on after a layer
        // list event disabled it.
        btn_camera.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // When the camera was disabled, the user gets a toast and a vibration as
                // confirmation.
                if (!isCanOpenCamera()) {
                    showToast("相机已开启");
                    Vibrator mVibrator =  (Vibrator) (mainActivity().getSystemService(mainActivity().VIBRATOR_SERVICE));
                    if (mVibrator.hasVibrator()) { //判断是否有马达
                        // The pattern waits 300 ms and vibrates 300 ms; a repeat index of -1 plays
                        // it once.
                        mVibrator.vibrate(new long[]{300, 300}, -1);
                    }

                }
                setCanOpenCamera(true);
                btn_camera.setClickable(true);
                btn_camera.setBackgroundResource(R.drawable.shape_black_round);
                btn_camera.setImageResource(R.drawable.icon_camera_white);
                LWApplication.getInstance().setInNoSpotMode(true);

                // The application flag is already set above, but the fragment's own flag and
                // button style change only when it was not in no-spot mode yet.
                if (!inNoSpotMode) {
                    switchToNoSpotMode();
                }

                // Returning true consumes the long press so no click is dispatched after it.
                return true;
            }
        });
    }


    /**
     * Keeps the fragment flag and the application flag equal and gives the camera button its
     * active look.
     */
    private void switchToNoSpotMode() {
        inNoSpotMode = true;
        LWApplication.getInstance().setInNoSpotMode(inNoSpotMode);
        btn_camera.setBackgroundResource(R.drawable.shape_black_round);
        btn_camera.setImageResource(R.drawable.icon_camera_white);
    }


    /**
     * 加载地图
     */
    void initBaseMap() {
        // Starts from an empty basemap and adds its one online base layer by hand further below.
        Basemap basemap = new Basemap();
        String selectedBaseType = LWApplication.getInstance().selectedBaseMapType;
        this.scene = new ArcGISScene(basemap);
        sceneView.setScene(scene);
        // The listener reads the load error and writes an empty log line.
        scene.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                Throwable throwable = (Throwable) scene.getLoadError();
                LogUtil.e("", "");
            }
        });
        // The layer description uses the same keys as layer data elsewhere: a display name and a
        // URL built from the image service address and its key.
        HashMap dataItem = new HashMap();
        dataItem.put("name", "三维底图");
        dataItem.put("weburl", String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY));

        // MapHelper turns the description into a layer; it becomes the only base layer added here.
        scene.getBasemap().getBaseLayers().add(MapHelper.getInstance().createLayerOnline(dataItem));
        // Overlays draw in the order they are added, so the navigation icon is at the bottom and
        // the search location marker on top.
        sceneView.getGraphicsOverlays().add(getDaohangOverley());
        sceneView.getGraphicsOverlays().add(getdrawOverlay());
        sceneView.getGraphicsOverlays().add(getdrawcatchOverlay());
        sceneView.getGraphicsOverlays().add(getJuheOverlay());
        sceneView.getGraphicsOverlays().add(getChengguoOverlay());
        sceneView.getGraphicsOverlays().add(getChengguoImgOverlay());
        sceneView.getGraphicsOverlays().add(getMapTapSearchResultOverley());
        sceneView.getGraphicsOverlays().add(getSearchLocationOverlay());

    }

    //退出组队调绘
    @Subscribe(sticky = false)
    public void handExitGroupBiaohuiEvent(GroupExitBiaohuiEvent event) {
        // Passes the event's flag on; true asks for confirmation and removes all layers, false
        // removes only the group content.
        exitGroupBiaohui(event.getType());
    }

    /**
     * 添加高程
     */
    void initSurface() {
        // The elevation source URL comes from a string resource; without it the scene would have a
        // flat surface.
        ArcGISTiledElevationSource elevationSource = new ArcGISTiledElevationSource(getResources().getString(R.string.world_elevation));
        sceneView.getScene().getBaseSurface().getElevationSources().add(elevationSource);
        // the terrain exaggeration set in TensileStrengthActivity; 0 (none stored) keeps the default
        float tensile = (float) PreferencesUtil.get(AppConfig.Settings.SETTING_STRENGTH_TENSILE, 0F);
        if (tensile > 0) {
            sceneView.getScene().getBaseSurface().setElevationExaggeration(tensile);
        }
    }


    /**
     * 初始化镜头位置
     */
    void initCamera() {
        // Builds a starting camera; when the layer config parser has no scene config the method
        // returns and the camera is left as it is.
        Map xmlConfig = LayerConfigFileParser.getInstance().getSceneConfigMap();
        // The coordinates read below are parsed but the camera is built from the fixed point that
        // follows.
        if (xmlConfig == null){
            return;
        }
        Map cameraConfig = (Map) xmlConfig.get("camera");
        String x, y, heading, distince, roll, tilt;
        // Default coordinates are used when the config has no camera section.
        if (cameraConfig == null) {
            x = "113.153154";
            y = "28.227320";
        } else {
            x = (String) cameraConfig.get("x");
            y = (String) cameraConfig.get("y");
            heading = (String) cameraConfig.get("heading");
            distince = (String) cameraConfig.get("distince");
            roll = (String) cameraConfig.get("roll");
            tilt = (String) cameraConfig.get("tilt");
        }
        Point wgs84Point = new Point(
                Double.parseDouble(x),
                Double.parseDouble(y),
                48.2511, SpatialReference.create(4326));


        // Fixed look-at point, in degrees, that the starting camera targets.
        Point cgcs2000_point = new Point(
                Double.parseDouble("113.04368704055344"),
                Double.parseDouble("27.6398518896398"),
                108.2511, SpatialReference.create(4326));

        // Look-at camera with a distance of 200, a heading of 1000, a pitch of 15 and a roll of 0,
        // applied immediately without animation.
        Camera camera = new Camera(cgcs2000_point, Double.parseDouble("200"),
                Double.parseDouble("1000"),
                Double.parseDouble("15"), Double.parseDouble("0"));

        initialCamera2 = camera;
        sceneView.setViewpointCamera(camera);

    }


    /**
     * 获取map的中心点
     *
     * @return
     */
    public Point getCenter() {
        // Returns the camera's own position, including its altitude in Z, rather than the ground
        // point under the screen centre; the drawing methods place their points there.
        Camera nowCamera = sceneView.getCurrentViewpointCamera();
        return nowCamera.getLocation();
    }

    @BindView(R.id.tl_celiang_add)
    public ImageButton tl_celiang_add;

    @BindView(R.id.tl_celiang_delete)
    public ImageButton tl_celiang_delete;

    @BindView(R.id.tl_celiang_endTrue)
    public ImageButton tl_celiang_endTrue;

    @BindView(R.id.tl_celiang_endFalse)
    public ImageButton tl_celiang_endFalse;

    @BindView(R.id.tl_mark_delete)
    public ImageButton tl_mark_delete;


    /**
     * Switches to single-mark mode: navigation and camera buttons go away and the add button and
     * mark controls appear.
     */
    public void drawPoint() {
        btn_camera.setVisibility(View.GONE);
        btnDaohang.setVisibility(View.GONE);
        tl_celiang_add.setVisibility(View.VISIBLE);
        tl_markImg_true.setVisibility(View.GONE);
        tl_markImg_false.setVisibility(View.VISIBLE);
        mark_location.setVisibility(View.VISIBLE);
        // Listeners are attached again each time this runs; each replacement overrides the
        // previous one.
        tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPoint();
            }
        });


        // Deleting clears the whole draw overlay and returns the buttons to their before-add state
        // so a new point can be placed.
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
     * Appends the camera position as a vertex and draws a marker for it.
     */
    public void addLinePoint() {
        lastpoint = getCenter();
        pointCol.add(lastpoint);
        Graphic graphic1 = new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());
        // From the second vertex on, a polyline through all vertices is added on each call, so
        // earlier shorter polylines stay under the newer one; three taps leave lines of 2 and 3
        // vertices and three markers.
        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic graphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(graphic);
        }
        drawOverlay.getGraphics().add(graphic1);
    }


    /***
     * 添加图片位置
     */

    public void addPoint() {
        // Places the mark at the camera position, flips the buttons to confirm or delete, and arms
        // the confirm button to fetch an address and take a photo.
        lastpoint = getCenter();
        tl_mark_delete.setVisibility(View.VISIBLE);
        tl_celiang_add.setVisibility(View.GONE);
        tl_markImg_true.setVisibility(View.VISIBLE);
        tl_markImg_false.setVisibility(View.GONE);
        BitmapDrawable bmpDrawable1 = (BitmapDrawable) getResources().getDrawable(R.drawable.point_mark);
        PictureMarkerSymbol pistureMarkerSymbol1 = new PictureMarkerSymbol(bmpDrawable1);
        pistureMarkerSymbol1.setHeight((float) 30.0);
        pistureMarkerSymbol1.setWidth((float) 24.0);
        // The offset of 15 is half the 30-unit height, so the image's lower edge sits on the
        // point.
        pistureMarkerSymbol1.setOffsetY((float) 15.0);
        Graphic drawPointGraphic = new Graphic(lastpoint, pistureMarkerSymbol1);
        geometry = lastpoint;
        drawOverlay.getGraphics().add(drawPointGraphic);
        // Confirm projects the mark to WGS84, stores it as the application's current geometry and
        // asks the presenter to reverse-geocode it.
        tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Projection makes the stored geometry WGS84 whatever spatial reference the camera
                // position carried.
                Point dstPoint = (Point) GeometryEngine.project(lastpoint, SpatialReference.create(4326));
                LWApplication.getInstance().setGeometry(dstPoint);
                showLoading();
                mPresent.getGcj20PointMessage(dstPoint, new MyStringCallback() {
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

                            // In group mode the photo is taken only when spot attributes exist or
                            // no-spot mode is on; outside group mode it is always taken.
                            if (LWApplication.getInstance().isDiaohuizhong()) {
                                if (LWApplication.getInstance().getSpot_attributes() != null) {
                                    mainActivity().takePhoto();
                                    JSONObject jsonObject = new JSONObject(response);
                                    String regeocode = jsonObject.getJSONObject("regeocode").getString("formatted_address");
                                    LWApplication.getInstance().setName(regeocode);
                                    LWApplication.getInstance().setLocation(regeocode);
                                } else if (inNoSpotMode) {
                                    mainActivity().takePhoto();
                                    JSONObject jsonObject = new JSONObject(response);
                                    String regeocode = jsonObject.getJSONObject("regeocode").getString("formatted_address");
                                    LWApplication.getInstance().setName(regeocode);
                                    LWApplication.getInstance().setLocation(regeocode);
                                }
                            } else {
                                mainActivity().takePhoto();
                                JSONObject jsonObject = new JSONObject(response);
                                String regeocode = jsonObject.getJSONObject("regeocode").getString("formatted_address");
                                LWApplication.getInstance().setName(regeocode);
                                LWApplication.getInstance().setLocation(regeocode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }

    /**
     * Like addLinePoint, but refuses a vertex equal in X and Y to the last one once the collection
     * holds three or more points.
     */
    public void addPolygonPoint() {
        lastpoint = getCenter();
        // The first three taps are appended unconditionally; only later taps are compared with the
        // last vertex.
        if (pointCol.size() > 2) {
            int size = pointCol.size() - 1;
            Point point = pointCol.get(size);
            // For example, with three vertices ending at (5, 7), a fourth tap at (5, 7) is not
            // added, yet the marker and polyline below are still drawn again.
            if (!(point.getX() == lastpoint.getX() && point.getY() == lastpoint.getY())) {
                pointCol.add(lastpoint);
            }
        } else {
            pointCol.add(lastpoint);
        }
        Graphic graphic1 = new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());
        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic graphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(graphic);
        }
        drawOverlay.getGraphics().add(graphic1);
    }


    /**
     * Passes the measurement text to the activity, which owns the view that shows it.
     */
    public void setCeliang(String s) {
        mainActivity().setCeliang(s);
    }


    /**
     * 测量结束
     */


    public void endDraw() {
        // Detaches the measurement listeners first so viewpoint changes no longer update a
        // finished drawing.
        if (viewpointPolygonChangedListener != null) {
            Boolean aBoolean = getSceneView().removeViewpointChangedListener(viewpointPolygonChangedListener);
        }
        if (viewpointLineChangedListener != null) {
            Boolean aBoolean = getSceneView().removeViewpointChangedListener(viewpointLineChangedListener);
        }
        // While a group is active, ending a drawing also turns the application's no-spot mode off;
        // the fragment's own flag is left unchanged.
        if (LWApplication.getInstance().getCurGoupInfo() != null) {
            LWApplication.getInstance().setInNoSpotMode(false);
        }
        markresponse = null;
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
        mark_location.setVisibility(View.GONE);
        getJuheOverlay().getGraphics().clear();

        // Without a group the result overlays are emptied; with a group they are kept and, when
        // marks were shown, the results toggle is marked as on again.
        if (LWApplication.getInstance().getCurGoupInfo() == null) {
            getChengguoImgOverlay().getGraphics().clear();
            getChengguoOverlay().getGraphics().clear();
        } else {
            if (mark_location.isSelected()) {
                displayMarkachieveable = true;
                btnBiaomian.setBackgroundResource(R.drawable.shape_gray_round);
            }

        }


        // Collections are cleared, not nulled, so the next drawing reuses the same objects.
        if (pointCatchCol != null) {
            pointCatchCol.clear();
        }
        if (pointCol != null) {
            pointCol.clear();
        }
        lastpoint = null;
    }


    /**
     * Fetches group results again and closes the detail popup if it is showing, since its item may
     * have changed.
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
     * Popup for a single result; showChengguoPop replaces it each time it is shown.
     */
    public ChengguoPop chengguoPop;

    /**
     * One handler for the map buttons; ButterKnife binds these ids to it.
     */
    @OnClick({R.id.ivCompass, R.id.btn_location, R.id.btn_daolulayer, R.id.btn_camera, R.id.btn_daohang, R.id.btn_biaomian, R.id.mark_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_biaomian: {
                // Turning the toggle on fetches results through the presenter; turning it off only
                // hides the result, image and cluster overlays, keeping their graphics.
                displayMarkachieveable = !displayMarkachieveable;
                if (displayMarkachieveable) {
                    btnBiaomian.setBackgroundResource(R.drawable.shape_gray_round);
                    mPresent.getGroupMarkachieve();
                } else {
                    btnBiaomian.setBackgroundResource(R.drawable.shape_black_round);
                    getChengguoOverlay().setVisible(false);
                    getChengguoImgOverlay().setVisible(false);
                    getJuheOverlay().setVisible(false);
                }
                break;
            }
            case R.id.btn_camera: {
                // The button can be made non-clickable by a layer list event; in that case the
                // click is ignored.
                if (btn_camera.isClickable()) {
                    btnCameraClick();
                }
                break;
            }

            case R.id.btn_daohang: {
                mPresent.getCenterPointandOpenDaohangpop();
                break;
            }

            case R.id.btn_daolulayer:
                // base_ano is dereferenced directly, so it must have been set before this button
                // is pressed; the new visibility is also stored in the application.
                base_ano.setVisible(!base_ano.isVisible());
                LWApplication.getInstance().setShow3DAnoLayer(base_ano.isVisible());
                if (base_ano.isVisible()) {
                    btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
                } else {
                    btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
                }
                break;

            case R.id.btn_location:
                toggleStartLocation();
                break;

            case R.id.ivCompass:

                recover();

                break;
            case R.id.mark_location:

                // Toggles the selection and lets the presenter show or hide marks according to it.
                if (mark_location.isSelected()) {
                    mark_location.setSelected(false);
                } else {
                    mark_location.setSelected(true);

                }
                mPresent.showMark();
                break;


        }
    }


    /**
     * Runs the photo flow only after the login check succeeds; on failure nothing happens.
     */
    private void btnCameraClick() {
        JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
            @Override
            public void onSuccess() {
                Point dstPoint = mPresent.getCenterPoint();
                // A null centre from the presenter stops the flow before any geometry is stored.
                if (dstPoint == null) return;
                LWApplication.getInstance().setGeometry(dstPoint);
                // With the offline map setting on, the photo is taken without reverse geocoding,
                // so the stored name and location are not updated.
                if ((boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
                    mainActivity().takePhoto();
                } else {
                    mPresent.getGcj20PointMessage(dstPoint, new MyStringCallback() {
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

                                if (LWApplication.getInstance().isDiaohuizhong()) {
                                    String type = LWApplication.getInstance().getDrawType();
                                    // In group mode the photo is taken when spot attributes exist
                                    // and the draw type is empty, or when no-spot mode is on;
                                    // otherwise the response is ignored.
                                    if (LWApplication.getInstance().getSpot_attributes() != null && type.equals("")) {
                                        mainActivity().takePhoto();
                                        JSONObject jsonObject = new JSONObject(response);
                                        String regeocode = jsonObject.getJSONObject("regeocode").getString("formatted_address");
                                        LWApplication.getInstance().setName(regeocode);
                                        LWApplication.getInstance().setLocation(regeocode);
                                    } else if (inNoSpotMode) {
                                        mainActivity().takePhoto();
                                        JSONObject jsonObject = new JSONObject(response);
                                        String regeocode = jsonObject.getJSONObject("regeocode").getString("formatted_address");
                                        LWApplication.getInstance().setName(regeocode);
                                        LWApplication.getInstance().setLocation(regeocode);
                                    }
                                } else {
                                    mainActivity().takePhoto();
                                    JSONObject jsonObject = new JSONObject(response);
                                    String regeocode = jsonObject.getJSONObject("regeocode").getString("formatted_address");
                                    LWApplication.getInstance().setName(regeocode);
                                    LWApplication.getInstance().setLocation(regeocode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            // A failed login check leaves everything unchanged.
            @Override
            public void onFails() {
            }
        }).judgeAndGotoLogin(getContext());

    }


    /**
     * EasyPermissions calls this method again once every permission of request code 1 has been
     * granted, so the grant path re-enters here and reaches startLocation.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE_1)
    public void toggleStartLocation() {
        String[] permissions = permissionsO;
        // The range Q to below R matches Android 10 only; other versions use the shorter list.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            permissions = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            isLocationEnabled(getContext());
            startLocation();

        } else {
            isLocationEnabled(getContext());
            // When permissions are missing the rationale dialog is shown; startLocation runs only
            // after a later grant re-invokes the method.
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE_1, permissions)
                    .setRationale(R.string.request_location)
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .setTheme(R.style.BDAlertDialog)
                    .build());
        }
    }


    /**
     * 检测是否打开了GPS开关
     *
     * @param context
     * @return
     */
    public static boolean isLocationEnabled(Context context) {
        // Reports whether any location source is on: the location mode on KitKat and later, the
        // allowed providers string before it.
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // A missing setting is treated as location off.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            // A mode of 0 is the off mode, so any other mode counts as enabled.
            return locationMode != 0;

        } else {
            // An empty or null providers string means no provider is allowed.
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }


    }

    /**
     * With no fix yet nothing happens beyond setting the flag; the first tap starts the compass
     * and draws the icon, later taps zoom to the position.
     */
    public void startLocation() {
        opnLocation = true;
        // curPosition is set by updateLocation, so the button has no effect until the first fix
        // arrives.
        if (curPosition != null) {

            String type = LWApplication.getInstance().getBasemapType();
            Point point = null;
            // The stored position is converted for any basemap type other than "img", and used as
            // is on "img".
            if (!type.equals("img")) {
                point = switchPoint(curPosition);
            } else {
                point = curPosition;
            }

            // The icon is drawn with rotation set, so on a symbol cache miss the view also zooms
            // to it once the symbol loads.
            if (!compass.isStart()) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);

                if (!type.equals("img")) {
                    drawCustomLocationIcon(switchPoint(curPosition), bitmap, true);
                } else {
                    drawCustomLocationIcon(curPosition, bitmap, true);
                }
                btnLocation.setBackgroundResource(R.drawable.shape_black_round);
                compass.start();
            } else {
                // Scale 3195 is the same fixed scale drawCustomLocationIcon zooms to.
                zoom(point, 3195);
            }

        }

    }


    /**
     * Skipped when the activity is already destroyed; onDestroy still calls stop, so the compass
     * needs to exist by then.
     */
    public void setupCompass() {
        if (!isActivityDestroy(getActivity())) {
            this.compass = new Compass(getActivity());
            Compass.CompassListener cl = getCompassListener();
            this.compass.setListener(cl);
        }
    }


    /**
     * Azimuth updates may arrive off the UI thread, so redraws are posted to it and dropped once
     * the fragment is detached or its activity destroyed.
     */
    public Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                if (Map3dFragment.this.isAdded() && !isActivityDestroy(Map3dFragment.this.getActivity())) {
                    Map3dFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adjustArrow(azimuth);
                        }
                    });
                }
            }
        };
    }


    public void adjustArrow(float azimuth) {
        // Redraws only when the heading moved more than one degree; for example 10 to 10.8 is
        // ignored, while 10 to 11.5 redraws and stores 11.5.
        if (Math.abs(currentAzimuth - azimuth) > 1) {
            if (curPosition != null) {
                drawCustomLocationIcon(curPosition, null, false);
            } else {
                showInfo("未获取定位权限");
            }
            currentAzimuth = azimuth;
        }
    }



    /**
     * Requested from onCreate; EasyPermissions calls this method again when request code 0 is
     * granted, and it then starts location updates.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    public void toggleStartLocation_server() {
        String[] permissions = permissionsO;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            permissions = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            isLocationEnabled(getContext());
            requestLocation();
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE, permissions)
                    .setRationale(R.string.request_location)
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .setTheme(R.style.BDAlertDialog)
                    .build());
        }
    }


    /**
     * The helper reports fixes through a callback; each one is moved to the UI thread, and fixes
     * are dropped while the fragment has no activity.
     */
    public void requestLocation() {
        GpsNewUtils gpsNewUtils = new GpsNewUtils();
        gpsNewUtils.setOnLocationListner(new GpsNewUtils.OnLocationListner() {
            @Override
            public void sendLocation(Location location) {
                if (Map3dFragment.this.getActivity() != null) {
                    Map3dFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateLocation(location);
                        }
                    });
                }
            }
        });
        // 5000 is passed to the helper together with the activity.
        gpsNewUtils.getLocation(getActivity(), 5000);
    }


    /**
     * Stores the latest fix as a GCJ-02-converted point labelled WGS84, both here and in the
     * application as the operator location; a null fix is ignored.
     */
    public void updateLocation(Location location) {
        if (location == null) return;
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        Point srcLocation = new Point(longitude, latitude);
        // The point is built from longitude and latitude, which keeps X as longitude and Y as
        // latitude.
        srcLocation = (Point) GeometryEngine.project(srcLocation, SpatialReference.create(4326));
        // After this line curPosition holds transformed coordinates, which is why startLocation
        // converts it again for non-"img" basemaps.
        curPosition = Transform.newInstance().wgs84togcj02(srcLocation.getX(), srcLocation.getY(), SpatialReference.create(4326));
        LWApplication.getInstance().setOperator_location(curPosition);
        if (opnLocation) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
        }
    }


    /**
     * Draws the location icon for the application's current azimuth, reusing a cached symbol when
     * one exists and building, loading and caching one otherwise.
     */
    public void drawCustomLocationIcon(Point point, Bitmap bitmap, boolean rotation) {
        LruCache<String, PictureMarkerSymbol> urlCache = LWApplication.getInstance().getCurCompassSymbol();
        // The key is the azimuth rounded up, turned into text; for example 42.3 becomes "43.0", so
        // headings within one degree share a symbol.
        String snapsShotKey = "" + Math.ceil(LWApplication.getInstance().getCurrentAzimuth());
        PictureMarkerSymbol cachedPictureMarkerSymbol = urlCache.get(snapsShotKey);
        final Point center = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        // A cache hit is drawn at once and skips the zoom that a cache miss does after loading.
        if (cachedPictureMarkerSymbol != null) {
            List<Symbol> symbolList = new ArrayList<>();
            symbolList.add(cachedPictureMarkerSymbol);
            CompositeSymbol compositeSymbol = new CompositeSymbol(symbolList);
            final Graphic graphic = new Graphic(center, compositeSymbol);
            graphic.setVisible(true);

            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(graphic);
        } else {
            // Callers that pass null get the resource image rotated by the current azimuth; a
            // passed bitmap is used as given.
            if (bitmap == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.outHeight = 96;
                options.outWidth = 96;
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp, options);
                bitmap = BitmapUtil.rotateBitmap(bitmap, LWApplication.getInstance().getCurrentAzimuth());
            }

            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            final PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(drawable);
            // The symbol is cached before its load finishes, so a later call with the same key
            // gets the same instance and draws it straight away.
            finalPictureMarkerSymbol.loadAsync();
            LWApplication.getInstance().getCurCompassSymbol().put(snapsShotKey, finalPictureMarkerSymbol);
            finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    // Load listeners may run off the UI thread, so the overlay update is posted to
                    // it; this needs the fragment to still be attached.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<Symbol> symbolList = new ArrayList<>();
                            symbolList.add(finalPictureMarkerSymbol);
                            CompositeSymbol compositeSymbol = new CompositeSymbol(symbolList);
                            final Graphic graphic = new Graphic(center, compositeSymbol);
                            graphic.setVisible(true);
                            getDaohangOverley().getGraphics().clear();
                            getDaohangOverley().getGraphics().add(graphic);
                            // Only callers that request rotation also move the view, to scale 3195
                            // at the icon.
                            if (rotation) {
                                zoom(center, 3195);
                            }

                        }
                    });
                }
            });
        }

    }

    /**
     * Applies a centre-and-scale viewpoint immediately and then turns the camera back to a heading
     * of zero.
     */
    private void zoom(Point location, float mapScale) {
        Viewpoint viewpoint = new Viewpoint(location, mapScale);
        sceneView.setViewpoint(viewpoint);
        recover();
    }


    /**
     * Created lazily; drawCustomLocationIcon clears it before adding, so it holds only the current
     * location icon.
     */
    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
    }

    /**
     * Each call replaces the popup; deleting in it refreshes group results and closes the popup.
     */
    public void showChengguoPop(DataItem dataItem) {
        chengguoPop = new ChengguoPop(getActivity(), dataItem);
        chengguoPop.setClickSucess(new ChengguoPop.ClickSucess() {
            @Override
            public void OnClickSucess(KeyValueBean bean) {

            }

            @Override
            public void onDeleteClick() {
                mPresent.getGroupMarkachieve();
                chengguoPop.dismiss();
            }
        });
        // Shown at the bottom right with a transparent background and input-method adjustment
        // enabled.
        chengguoPop
                .setAdjustInputMethod(true)
                .setBackground(0)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT)
                .showPopupWindow();
    }


    /**
     * Clears the result overlay on the calling thread, then draws every item of the group response
     * on a worker thread.
     */
    public void drawChengguoOverlay() {
        getChengguoOverlay().getGraphics().clear();
        if (response != null) {
            List<DataItem> data = response.getData();
            // Point items add their graphics through UI-thread posts; the polygon branch of
            // drawChengguoPoint adds graphics on this worker thread.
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
     * Same as drawChengguoOverlay but for the user's own marks, filling in a missing operator with
     * the logged-in user's full name.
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
                        // The name is written into the item itself, so it is part of the JSON
                        // stored on the graphic below.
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
     * Projects Web Mercator input to WGS84 first, then converts GCJ-02 to WGS84 when the flag is
     * true and WGS84 to GCJ-02 when it is false; the result is labelled WGS84 in both cases.
     */
    public Point switchPoint(Point curPosition, boolean isGaoToWgs) {
        if (curPosition.getSpatialReference().equals(SpatialReference.create(3857))) {
            curPosition = (Point) GeometryEngine.project(curPosition, SpatialReference.create(4326));
        }
        // Only 3857 input is projected; any other spatial reference is converted as if it were
        // already in degrees.
        if (isGaoToWgs) {
            double[] res = CoordinateTransformUtil.gcj02towgs84(curPosition.getX(), curPosition.getY());
            curPosition = new Point(res[0], res[1], SpatialReference.create(4326));
        } else {
            double[] res = CoordinateTransformUtil.wgs84togcj02(curPosition.getX(), curPosition.getY());
            curPosition = new Point(res[0], res[1], SpatialReference.create(4326));
        }
        return curPosition;
    }


    /**
     * Same conversion as the two-argument form, with the direction chosen by the basemap type
     * instead of a flag.
     */
    public Point switchPoint(Point curPosition) {
        if (curPosition.getSpatialReference().equals(SpatialReference.create(3857))) {
            curPosition = (Point) GeometryEngine.project(curPosition, SpatialReference.create(4326));
        }
        Log.e(TAG, "center: " + curPosition.toJson());
        String type = LWApplication.getInstance().getBasemapType();
        // Any basemap type other than "img" converts GCJ-02 to WGS84; "img" converts WGS84 to
        // GCJ-02.
        if (!type.equals("img")) {
            double[] res = CoordinateTransformUtil.gcj02towgs84(curPosition.getX(), curPosition.getY());
            curPosition = new Point(res[0], res[1], SpatialReference.create(4326));
            Log.e(TAG, "center: " + curPosition.toJson());
        } else {
            double[] res = CoordinateTransformUtil.wgs84togcj02(curPosition.getX(), curPosition.getY());
            curPosition = new Point(res[0], res[1], SpatialReference.create(4326));
            Log.e(TAG, "center: " + curPosition.toJson());
        }


        return curPosition;
    }


    /**
     * Draws one group result: a point becomes a rendered badge image, and a non-point with a
     * description becomes one polygon plus a centre marker per ring.
     */
    public void drawChengguoPoint(DataItem mark) {

        TbDiaoHui tbDiaoHui = mark.getTbDiaoHui();
        String groupID = "";
        if (tbDiaoHui != null) {
            groupID = tbDiaoHui.getGroupid();
        }

        // A missing operator is filled with the logged-in user's full name before the badge image
        // is built from the item.
        if (mark.getOperator() == null) {
            mark.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }
        BitmapDrawable bitmapDrawable = PlotImgUtils.getBitmapDrawable(getContext(), mark);
        PictureMarkerSymbol pictureMarkerSymbols = new PictureMarkerSymbol(bitmapDrawable);

        Description description = mark.getDescription();
        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geometry = mark.getGeometry();


        if (geometry != null) {

            // The type test is case-sensitive, so only "Point" takes the badge path.
            if (geometry.getType().equals("Point")) {
                List<Double> coordinates = geometry.getCoordinates();
                if (coordinates != null) {
                    Point appeartmentLocation = null;
                    appeartmentLocation = new Point(coordinates.get(0), coordinates.get(1), SpatialReference.create(4326));
                    // Items without a TbDiaoHui are treated as GCJ-02 and converted to WGS84;
                    // items with one are used as stored.
                    if (tbDiaoHui == null) {
                        appeartmentLocation = switchPoint(appeartmentLocation, true);
                    }


                    // The badge is an inflated layout that is never attached to a window; it is
                    // measured and laid out by hand so it can be rendered to a bitmap.
                    View view = View.inflate(getContext(), R.layout.chengguo_layout, null);
                    ImageView ivDirection = view.findViewById(R.id.iv_direction);
                    ImageView ivPic = view.findViewById(R.id.iv_pic);
                    if (description != null) {
                        if (description.getGeoSourceData() != null) {
                            Float heading = description.getOrientation();
                            // Negative headings are wrapped into 0–360; for example -90 becomes
                            // 270 before the arrow view is rotated.
                            if (heading < 0) {
                                heading += 360;
                            }
                            ivDirection.setRotation(heading);
                        }
                    }
                    ivPic.setImageDrawable(PlotImgUtils.getDrawable(getContext(), mark));
                    // UNSPECIFIED lets the layout take its natural size, which layout() then
                    // applies at the origin.
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    BitmapDrawable bitmapDrawable2 = mPresent.clipview(view);
                    PictureMarkerSymbol circleBitmapDrawable = new PictureMarkerSymbol(bitmapDrawable2);
                    circleBitmapDrawable.loadAsync();
                    // A final copy is needed because the location is used inside the anonymous
                    // listener below.
                    final Point finalAppeartmentLocation = appeartmentLocation;
                    circleBitmapDrawable.addDoneLoadingListener(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HashMap<String, Object> attrs = new HashMap<>();
                                    // The whole item is stored as JSON under "msg" so a tapped
                                    // graphic carries its full data.
                                    attrs.put("msg", new Gson().toJson(mark));
                                    Graphic graphic1 = new Graphic(finalAppeartmentLocation, attrs, circleBitmapDrawable);
                                    getChengguoOverlay().getGraphics().add(graphic1);
                                }
                            });
                        }
                    });
                }
            } else if (description != null) {
                // Each ring becomes its own polygon in WGS84; coordinates are read as [x, y] lists
                // without conversion.
                ArrayList<ArrayList> rings = description.getGeoSourceData().getRings();
                for (int i = 0; i < rings.size(); i++) {
                    ArrayList<ArrayList> points = rings.get(i);
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    for (int j = 0; j < points.size(); j++) {
                        ArrayList<Double> point = points.get(j);
                        Double x = point.get(0);
                        Double y = point.get(1);
                        pointCollection.add(new Point(x, y, SpatialReference.create(4326)));
                    }
                    HashMap<String, Object> attrs = new HashMap<>();
                    attrs.put("msg", new Gson().toJson(mark));
                    // The marker is lifted 25 units so it sits above the polygon centre instead of
                    // on it.
                    pictureMarkerSymbols.setOffsetY((float) 25);
                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xff2B8CEE, 6);
                    SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, simpleLineSymbol);
                    Polygon polygon = new Polygon(pointCollection);
                    Point point = polygon.getExtent().getCenter();
                    // Z-index 0 for the polygon and 1 for its marker keeps the marker drawn above
                    // the fill.
                    Graphic graphicPolygon = new Graphic(polygon, attrs, simpleFillSymbol);
                    getChengguoOverlay().getGraphics().add(graphicPolygon);

                    graphicPolygon.setZIndex(0);
                    Graphic graphic11 = new Graphic(point, attrs, pictureMarkerSymbols);
                    getChengguoOverlay().getGraphics().add(graphic11);
                    graphic11.setZIndex(1);
                }

            }


        }

    }


    /**
     * Draws one of the user's own marks: points get a direction arrow and an image marker at the
     * same spot, and polygons get a translucent fill plus a centre marker.
     */
    public void drawUserChengguoPoint(DataItem mark) {
        String type = "";
        Description description = mark.getDescription();
        // The type comes from the description's source data when present and from the item's
        // geometry otherwise.
        if (description == null) {
            type = mark.getGeometry().getType();
        } else {
            if (description.getGeoSourceData() != null) {
                type = description.getGeoSourceData().getType();
            } else {
                type = mark.getGeometry().getType();
            }
        }

        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.point_img);


        PictureMarkerSymbol pictureMarkerSymbols = new PictureMarkerSymbol(bitmapDrawable);
        BitmapDrawable bitmapDrawableUpdown = (BitmapDrawable) getResources().getDrawable(R.drawable.direction);
        PictureMarkerSymbol pictureMarkerSymbolsUpDown = new PictureMarkerSymbol(bitmapDrawableUpdown);


        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("msg", new Gson().toJson(mark));
        pictureMarkerSymbolsUpDown.setHeight((float) 24.0);
        pictureMarkerSymbolsUpDown.setWidth((float) 24.0);
        pictureMarkerSymbols.setOffsetY((float) 25);
        // Both "point" and "Point" are accepted here, unlike drawChengguoPoint.
        if (type.equals("point") || type.equals("Point")) {
            if (description == null) {
                Point point;
                // Without a description, the geometry's first two coordinates are used as WGS84
                // and the arrow keeps its default angle.
                point = new Point(mark.getGeometry().getCoordinates().get(0), mark.getGeometry().getCoordinates().get(1), SpatialReference.create(4326));
                Graphic graphic1Updown = new Graphic(point, attrs, pictureMarkerSymbolsUpDown);
                getChengguoOverlay().getGraphics().add(graphic1Updown);

                Graphic graphic1 = new Graphic(point, attrs, pictureMarkerSymbols);
                getChengguoOverlay().getGraphics().add(graphic1);


            } else {

                if (description.getGeoSourceData() != null) {
                    // Negative orientations are wrapped into 0–360 before they set the arrow
                    // angle; for example -45 becomes 315.
                    Float heading = description.getOrientation();
                    if (heading < 0) {
                        heading += 360;
                    }
                    pictureMarkerSymbolsUpDown.setAngle(heading);
                    Point appeartmentLocation = null;
                    // The point keeps the spatial reference of its source data instead of being
                    // projected.
                    appeartmentLocation = new Point(description.getGeoSourceData().getX(), description.getGeoSourceData().getY(), SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
                    Graphic graphicUncountDown = new Graphic(appeartmentLocation, attrs, pictureMarkerSymbolsUpDown);
                    getChengguoOverlay().getGraphics().add(graphicUncountDown);
                    Graphic graphic1 = new Graphic(appeartmentLocation, attrs, pictureMarkerSymbols);
                    getChengguoOverlay().getGraphics().add(graphic1);
                }

            }
        } else {
            if (description != null) {
                if (description.getGeoSourceData() != null) {
                    ArrayList<ArrayList> rings = description.getGeoSourceData().getRings();
                    int wkid = description.getGeoSourceData().getSpatialReference().getWkid();
                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xff2B8CEE, 6);
                    SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, simpleLineSymbol);
                    // WGS84 rings become one polygon each; any other spatial reference is handled
                    // below as a single Web Mercator polygon.
                    if (wkid == 4326) {
                        for (int i = 0; i < rings.size(); i++) {
                            ArrayList<ArrayList> points = rings.get(i);
                            PointCollection pointCollection = new PointCollection(SpatialReference.create(wkid));
                            for (int j = 0; j < points.size(); j++) {
                                // Entries that are not lists are skipped, so a malformed vertex
                                // drops out instead of failing the cast.
                                if (points.get(j) instanceof ArrayList) {
                                    ArrayList<Double> point = (ArrayList<Double>) points.get(j);
                                    Double x = point.get(0);
                                    Double y = point.get(1);
                                    pointCollection.add(new Point(x, y, SpatialReference.create(4326)));
                                }

                            }
                            pictureMarkerSymbols.setOffsetY((float) 25);
                            Polygon polygon = new Polygon(pointCollection);
                            Point point = polygon.getExtent().getCenter();
                            Graphic graphicPolygon = new Graphic(polygon, attrs, simpleFillSymbol);
                            getChengguoOverlay().getGraphics().add(graphicPolygon);
                            Graphic graphic11 = new Graphic(point, attrs, pictureMarkerSymbols);
                            getChengguoOverlay().getGraphics().add(graphic11);
                        }
                    } else {


                        // Vertices of all rings go into one collection, so several rings are drawn
                        // as a single polygon.
                        PointCollection pointCollection = new PointCollection(SpatialReference.create(102100));
                        for (int j = 0; j < rings.size(); j++) {
                            for (Object item : rings.get(j)) {
                                ArrayList<Double> point = (ArrayList<Double>) item;
                                Double x = point.get(0);
                                Double y = point.get(1);
                                pointCollection.add(x, y);
                            }
                        }

                        Polygon polygon = new Polygon(pointCollection);

                        // Projecting to WGS84 places the polygon and its centre marker in the same
                        // reference as the other results.
                        Polygon geometry = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                        Point point = geometry.getExtent().getCenter();
                        Graphic graphicPolygon = new Graphic(geometry, attrs, simpleFillSymbol);
                        getChengguoOverlay().getGraphics().add(graphicPolygon);
                        Graphic graphic11 = new Graphic(point, attrs, pictureMarkerSymbols);
                        getChengguoOverlay().getGraphics().add(graphic11);
                    }

                }
            }
        }
    }


    /**
     * 监听缩放级别的变化
     */
    public void listenMapScale() {
        // This listener is not registered with the view; the viewpoint listener below calls it
        // directly with a null event, which it ignores.
        MapScaleChangedListener mapScaleChangedListener = new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent event) {
                // The scale is read from the current viewpoint each time instead of from the
                // event, then used by both clustering methods.
                mapScale = sceneView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetScale();
                int level = LevelsUtils.getCurLevel(mapScale);
                Log.e(TAG, "mapScale: " + Double.toString(mapScale));
                Log.e(TAG, "curLevel: " + Double.toString(level));
                panduanJuhe(false);
                panUserduanJuhe(false);
            }
        };

        // Runs on every camera move, so cluster levels are re-checked continuously; the height and
        // heading read here are only logged.
        sceneView.addViewpointChangedListener(new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                double height = viewpointChangedEvent.getSource().getCameraDistance();
                double heading = sceneView.getCurrentViewpointCamera().getHeading();
                Log.e(TAG, "height: " + heading);
                mapScaleChangedListener.mapScaleChanged(null);
            }
        });
    }


    /**
     * Set while a polygon or line is being measured; endDraw removes them from the scene view when
     * they are non-null.
     */
    public ViewpointChangedListener viewpointPolygonChangedListener;
    public ViewpointChangedListener viewpointLineChangedListener;


    /**
     * Kept in a field so the same instance is the one added to the scene view.
     */
    public ViewpointChangedListener viewpointChangedListener;

    /**
     * Creates the coordinate readout listener and attaches it three seconds later on the main
     * thread, so the readout does not change during that delay.
     */
    private void initViewpointChangeListener() {

        // Shows the presenter's centre point as degrees, minutes and seconds with fixed "E" and
        // "N" suffixes; a null centre leaves the text unchanged.
        viewpointChangedListener = viewpointChangedEvent -> {
            Point point = mPresent.getCenterPoint();
            if (point == null) return;
                tvLatitudeAndLatitude.setText(dblToLocation(point.getX()) + "E," + dblToLocation(point.getY()) + "N");

        };
        // One-shot timer; after its single run no further task is scheduled.
        Timer firstTimer = new Timer();//定时器
        firstTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                HttpUtils.runOnUiThread(() -> {
                    sceneView.addViewpointChangedListener(viewpointChangedListener);
                });

            }

        }, 3000);
    }


    /**
     * Formats decimal degrees by truncating at each step; for example 113.153154 gives 113°,
     * 0.153154 × 60 = 9.189 gives 9′, 0.189 × 60 = 11.35 gives 11″, so "113°9′11″".
     */
    public static String dblToLocation(double d) {
        String location = "";
        // Casting truncates toward zero, so a negative value yields a negative degree and negative
        // minute and second parts.
        int du = (int) d;
        location = location + String.valueOf(du) + "°";

        double fen = (d - du) * 60;
        d = fen;
        int fen2 = (int) fen;
        location = location + String.valueOf(fen2) + "′";

        double miao = (d - fen2) * 60;
        d = miao;

        int miao2 = (int) miao;
        location = location + String.valueOf(miao2) + "″";
        return location;
    }


    /**
     * 计算当前缩放级别下的聚合级别
     */

    public void panduanJuhe(boolean isforceChange) {
        // Picks the clustering band for the current scale and redraws the group clusters only when
        // the band differs from cur_juhe_level, unless forced; nothing happens while there is no
        // group response.
        if (response == null) {
            return;
        }
        // Bands: above 1222317 uses eps 2 and level -3, 513650–1222317 uses 4 and level 0,
        // 104296–513650 uses 5 and level 1, 72343–104296 uses 6 and level 2, 20872–72343 uses 7
        // and level 3, below 20872 shows single results at level 4.
        if (mapScale > 2222317) {
            if (isforceChange) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {
                    displayJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }

        } else if (mapScale > 1222317 && mapScale < 2222317) {
            // A forced call redraws even in the same band and returns before the log line.
            if (isforceChange) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                // For example, moving from scale 300000 to 200000 stays in the eps 5 band, so no
                // redraw happens; the level starts at -1, which no band uses, so the first check
                // after start-up always draws.
                if (cur_juhe_level != -3) {
                    displayJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }

        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (isforceChange) {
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
            if (isforceChange) {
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
            if (isforceChange) {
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
            if (isforceChange) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            } else {
                if (cur_juhe_level != 3) {
                    displayJuheoverlay(7);
                    cur_juhe_level = 3;
                }
            }

        } else if (mapScale < 20872) { //显示单个图层成果
            // Below the lowest threshold clusters are hidden and the individual results are shown
            // instead of being redrawn.
            if (isforceChange) {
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
        // Bounds are strict, so a scale exactly equal to a threshold matches no band and leaves
        // the level and overlays unchanged.
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n mapScale: " + mapScale);
    }

    /**
     * 计算当前缩放级别下的聚合级别
     */

    public void panUserduanJuhe(boolean isforceChange) {
        // Same bands as panduanJuhe applied to the user's marks; cur_juhe_level is shared, so when
        // both run for a new band the first one updates it and the second sees the band as current
        // and does not redraw unless forced.
        if (markresponse == null) {
            return;
        }
        // The eps values and level numbers match panduanJuhe band for band.
        if (mapScale > 2222317) {
            if (isforceChange) {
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
            if (isforceChange) {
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
            if (isforceChange) {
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
            if (isforceChange) {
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
            if (isforceChange) {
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
            if (isforceChange) {
                displayUserJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            } else {
                if (cur_juhe_level != 3) {
                    displayUserJuheoverlay(7);
                    cur_juhe_level = 3;
                }
            }

        } else if (mapScale < 20872) { //显示单个图层成果
            if (isforceChange) {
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
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n mapScale: " + mapScale);
    }


    /**
     * 根据聚合级别，对成果图层进行聚合
     *
     * @param eps 相对于当前的图面精度
     */
    public void displayJuheoverlay(int eps) {
        // Swaps to the cluster overlay, then builds clusters from the group response on a worker
        // thread.
        getChengguoOverlay().setVisible(false); //隐藏单个成果
        getJuheOverlay().setVisible(true);
        // The presenter's point extraction and grouping run off the UI thread; every overlay
        // change inside is posted back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Overwrites juheGeoPoints on the worker thread with the points taken from the
                // group response.
                juheGeoPoints = mPresent.displayMarkachieves(response);
                String json123 = new Gson().toJson(juheGeoPoints);
                Log.e(TAG, "juheGeoPoints: "+json123 );

                // With no points the thread ends before the old clusters are cleared and before
                // hideLoading runs.
                if (juheGeoPoints == null) return;
                // Posted before any cluster symbol is created, so the clear runs on the UI thread
                // ahead of the drawing callbacks that follow.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();

                    }
                });
                // Groups the points with the given eps; larger eps values are used at smaller
                // scales in panduanJuhe.
                List<List<GeoPoint>> geoPoints = mPresent.handleGeopoints(juheGeoPoints, eps);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();

                    }
                });
                // Empty groups are skipped, so only groups with at least one point produce a
                // graphic.
                if (geoPoints.size() > 0) {
                    for (int i = 0; i < geoPoints.size(); i++) {
                        List<GeoPoint> points = geoPoints.get(i);
                        if (points.size() > 0) {
                            // A single-point group is drawn at that point with the count 1.
                            if (points.size() == 1) { //聚合图层只有一个点，聚合点的数字为1
                                GeoPoint geoPoint = points.get(0);
                                int pointNum = points.size();
                                drawJuheoverlayGraphics(geoPoint, pointNum);
                            } else {
                                ArrayList<Point> pointCollection = new ArrayList<>();
                                for (int j = 0; j < points.size(); j++) {
                                    GeoPoint point = points.get(j);
                                    pointCollection.add(new Point(point.x, point.y));
                                }
                                // A group of several points is drawn at the centre of their
                                // bounding extent with the group size as its count; for example
                                // (0,0) and (2,4) give (1,2) labelled 2.
                                Multipoint multipoint = new Multipoint(pointCollection);
                                Point point = multipoint.getExtent().getCenter();
                                int pointNum = points.size();
                                drawJuheoverlayGraphics(new GeoPoint(point.getX(), point.getY()), pointNum);
                            }
                        }

                    }
                }


            }
        }).start();

    }


    /**
     * 聚合成果样式绘制
     *
     * @param center
     * @param pointNum
     */
    private void drawJuheoverlayGraphics(GeoPoint center, int pointNum) {
        // The point is built without a spatial reference and projected to WGS84 before it is used
        // as the graphic location.
        Point dstPoint = (Point) GeometryEngine.project(new Point(center.x, center.y), SpatialReference.create(4326));
        View view = View.inflate(getContext(), R.layout.apartment_location_callout, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        TextView tvLocationCalloutName = view.findViewById(R.id.tv_location_callout_name);
        tvLocationCalloutName.setText(pointNum + "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvLocationCalloutName.getLayoutParams();
        // The badge grows slowly with the count and is truncated to whole dp; for example 1 point
        // gives 30 dp and 25 points give 32 dp.
        int widthAndHeight = (int) (30.0 + 0.1 * pointNum);
        widthAndHeight = PixelUtils.dpToPxWidth(widthAndHeight);
        layoutParams.width = widthAndHeight;
        layoutParams.height = widthAndHeight;
        tvLocationCalloutName.setLayoutParams(layoutParams);
        // The presenter renders the prepared view into a drawable that becomes the picture marker.
        BitmapDrawable bitmapDrawable = mPresent.clipview(view);
        final PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);
        finalPictureMarkerSymbol.loadAsync();
        // The graphic is added only after the symbol has loaded, on the UI thread, with empty
        // attributes.
        finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> attrs = new HashMap<>();
                        Graphic graphic = new Graphic(dstPoint, attrs, finalPictureMarkerSymbol);
                        getJuheOverlay().getGraphics().add(graphic);
                    }
                });
            }
        });
    }


    /**
     * Same clustering as displayJuheoverlay for the user's marks, except the points are extracted
     * on the calling thread before the worker starts.
     */
    public void displayUserJuheoverlay(int eps) {
        getChengguoOverlay().setVisible(false); //隐藏单个成果
        getJuheOverlay().setVisible(true);
        // Runs on the caller's thread; only the grouping and drawing below happen on the worker.
        juheGeoPoints = mPresent.displayUserMarkachieves(markresponse);
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String json123 = new Gson().toJson(juheGeoPoints);
                    Log.e(TAG, "juheGeoPoints: "+json123 );

                    if (juheGeoPoints == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getJuheOverlay().getGraphics().clear();

                        }
                    });
                    List<List<GeoPoint>> geoPoints = mPresent.handleGeopoints(juheGeoPoints, eps);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();

                        }
                    });
                    if (geoPoints.size() > 0) {
                        for (int i = 0; i < geoPoints.size(); i++) {
                            List<GeoPoint> points = geoPoints.get(i);
                            if (points.size() > 0) {
                                if (points.size() == 1) { //聚合图层只有一个点，聚合点的数字为1
                                    GeoPoint geoPoint = points.get(0);
                                    int pointNum = points.size();
                                    drawJuheoverlayGraphics(geoPoint, pointNum);
                                } else {
                                    ArrayList<Point> pointCollection = new ArrayList<>();
                                    for (int j = 0; j < points.size(); j++) {
                                        GeoPoint point = points.get(j);
                                        pointCollection.add(new Point(point.x, point.y));
                                    }
                                    Multipoint multipoint = new Multipoint(pointCollection);
                                    Point point = multipoint.getExtent().getCenter();
                                    int pointNum = points.size();
                                    drawJuheoverlayGraphics(new GeoPoint(point.getX(), point.getY()), pointNum);
                                }
                            }

                        }
                    }
                }

            }).start();
        }
    }


    /**
     * Leaving all of group mode asks for confirmation first; the partial exit runs at once.
     */
    public void exitGroupBiaohui(Boolean isexitAll) {
        if (isexitAll) {
            new YYDialog(getContext(), 1)
                    .setTitleText("请确认")
                    .setContentText("请确认退出组队调绘模式")
                    .setConfirmText("确认")
                    .setConfirmClickListener(dialog -> {
                        exitGroupDiaoHui(isexitAll);
                        dialog.dismiss();
                    }).setCancelText("取消")
                    .showCancelButton(true)
                    .show();
        } else {
            exitGroupDiaoHui(isexitAll);
        }
    }

    private void exitGroupDiaoHui(boolean isexitAll) {

        // Removes the local layer overlays from the scene while keeping them in
        // mGraphicsOverlayList.
        for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
            sceneView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
        }

        // Operational layers are kept only when a layer of the same name is in the public layer
        // list; when that list is empty all are removed.
        List<Layer> storeBeanList = LWApplication.getInstance().getPublicLayerList();
        if (storeBeanList == null || storeBeanList.size() == 0) {
            scene.getOperationalLayers().clear();

        } else {
            LayerList operationalLayers = scene.getOperationalLayers();
            if (operationalLayers == null || operationalLayers.size() == 0) {
                scene.getOperationalLayers().clear();
            } else {
                // Stepping the index back after a removal keeps the next layer from being skipped;
                // for example with layers A, B, C and only A public, B and C are both removed.
                for (int i = 0; i < operationalLayers.size(); i++) {
                    Layer op_Layer = operationalLayers.get(i);
                    boolean isexist = false;
                    for (int j = 0; j < storeBeanList.size(); j++) {
                        Layer storeLayerBean = storeBeanList.get(j);
                        if (op_Layer.getName().equals(storeLayerBean.getName())) {
                            isexist = true;
                            break;
                        }
                    }
                    if (isexist == false) {
                        scene.getOperationalLayers().remove(op_Layer);
                        // 移除后下一个图层前移到当前下标
                        i--;
                    }
                }

            }
        }


        // Resets the application's group state before posting the refresh, so the refresh handler
        // finds no rows and re-adds no local overlay.
        LWApplication.getInstance().setDiaohuizhong(false);
        LWApplication.getInstance().setCurGoupInfo(null);
        LWApplication.getInstance().getAlias().clear();
        LWApplication.getInstance().getDhLayerRowsItems().clear();
        // Delivered at once on this thread to handRefreshDisplayDhLayersEvent in this fragment, as
        // the handler has the default thread mode.
        EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(0));
        LWApplication.getInstance().setGeometry(null);
        getChengguoOverlay().getGraphics().clear();
        getChengguoOverlay().clearSelection();
        getChengguoImgOverlay().getGraphics().clear();
        getChengguoImgOverlay().clearSelection();
        frame.removeAllViews();
        // Uses the field directly; it was created in initBaseMap, so this requires the scene to
        // have been built.
        mapTapSearchResultOverley.clearSelection();
        mapTapSearchResultOverley.getGraphics().clear();
        response = null;
        getJuheOverlay().getGraphics().clear();
        // A full exit also clears every operational layer and the application's layer lists; a
        // partial exit only removes the local overlays again.
        if (isexitAll) {
            scene.getOperationalLayers().clear();
            LWApplication.getInstance().getPublicAndMyLayerList().clear();
            LWApplication.getInstance().getPublicLayerList().clear();
            if (LWApplication.getInstance().getDhLayerBeans() != null) {
                LWApplication.getInstance().getDhLayerBeans().clear();
            }
        } else {
            clearOperationLayer();

        }
        // The fragment and application no-spot flags are reset together before setbtnsVisible
        // reads them.
        inNoSpotMode = false;
        LWApplication.getInstance().setInNoSpotMode(inNoSpotMode);
        // The shared container is hidden only when the mosaic label is not using it.
        if (tvXiangqiantu.getVisibility() != View.VISIBLE) {
            llXiangqiantu.setVisibility(View.INVISIBLE);
        }
        tv_group_name.setVisibility(View.INVISIBLE);
        setbtnsVisible();
        hideLoading();
    }

    /**
     * Removes the overlays from the scene but keeps them in the list so they can be shown again.
     */
    private void clearOperationLayer() {
        for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
            sceneView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
        }
    }


    /**
     * The group-exit button leaves all of group mode after confirmation; both compass views reset
     * the compass through the presenter.
     */
    @OnClick({R.id.ll_znz, R.id.btn_znz, R.id.btn_zudui_visible})
    public void onznzViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_zudui_visible:
                exitGroupBiaohui(true);
                break;
            case R.id.btn_znz:
            case R.id.ll_znz:
                mPresent.resetZnz();
                break;

        }
    }

    /**
     * Adds or removes an offline tile layer for the selected package, using the package's zip name
     * as the layer name and as the key in the application's lists.
     */
    @Subscribe(sticky = false)
    public void handleOfflineMapSelectEvent(OfflineMapChangeEvent event) {
        OfflineMapBean bean = event.getTreeMap();
        boolean isChecked = bean.isChecked();

        // The zip name becomes both the tile directory in the URL and the layer name used to find
        // the layer when it is unchecked.
        String localName = bean.getZip();
        if (isChecked) {
            // Tiles are fetched from a service on the device itself, with {level}, {col} and {row}
            // filled in per tile.
            String uri = "http://127.0.0.1:1996/image?dir=" + localName + "&filename={level}_{col}_{row}.png";
            WebTiledLayer kmlLayer = new WebTiledLayer(uri);
            kmlLayer.setName(localName);
            // The count is taken before anything is added so the loops below cover only the layers
            // listed before this call.
            int size = LWApplication.getInstance().getPublicAndMyLayerList().size();
            scene.getOperationalLayers().add(kmlLayer);
            kmlLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    Log.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent);
                }
            });
            // The bean and layer are recorded so the unchecked branch and later group exits can
            // find them.
            LWApplication.getInstance().getOfflineMapSelectedList().add(bean);
            LWApplication.getInstance().getPublicLayerList().add(kmlLayer);

            // Layers in the public-and-my list are removed and re-added after the new offline
            // layer, so they stay drawn above it.
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    Layer myLayerBean = LWApplication.getInstance().getPublicAndMyLayerList().get(i);
                    LayerList layerList = scene.getOperationalLayers();
                    for (int j = 0; j < layerList.size(); j++) {
                        Layer layerBean = layerList.get(j);
                        if (layerBean.getName().equals(myLayerBean.getName())) {
                            scene.getOperationalLayers().remove(layerBean);
                            // 移除后下一个图层前移到当前下标
                            j--;
                        }
                    }
                }


                // Re-adding in list order keeps their relative order while moving them to the top.
                for (int k = 0; k < size; k++) {
                    Layer myLayerBean = LWApplication.getInstance().getPublicAndMyLayerList().get(k);
                    scene.getOperationalLayers().add(myLayerBean);
                }
            }
        } else { //取消选择时移除对应离线图层
            // Unchecking removes every operational layer with that name from the scene and from
            // the public layer list.
            LayerList layerList = scene.getOperationalLayers();
            for (int j = 0; j < layerList.size(); j++) {
                Layer layerBean = layerList.get(j);
                if (layerBean.getName().equals(localName)) {
                    scene.getOperationalLayers().remove(layerBean);
                    LWApplication.getInstance().getPublicLayerList().remove(layerBean);
                }
            }
            // Only the first selected bean with the same zip name is removed.
            for (int k = 0; k < LWApplication.getInstance().getOfflineMapSelectedList().size(); k++) {
                OfflineMapBean bean1 = LWApplication.getInstance().getOfflineMapSelectedList().get(k);
                if (bean1.getZip().equals(localName)) {
                    LWApplication.getInstance().getOfflineMapSelectedList().remove(bean1);
                    break;
                }
            }

        }

    }

    public void changeKmlLayer(String filePath, String type) {
    }

    /**
     * Rebuilds one overlay per displayed row from the stored feature lists, styles and labels it,
     * adds all to the scene, then posts a refresh that leaves only the selected rows visible.
     */
    public void refreshLocalGraphicsLayer(List<RowsItem> displayContainerBeanList, List<HashMap> dhLayerBeanList) {
        for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
            sceneView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
        }
        // The old overlays are removed from the scene before the list is emptied, so none stays on
        // screen untracked.
        mGraphicsOverlayList.clear();
        for (int j = 0; j < displayContainerBeanList.size(); j++) {
            RowsItem disPlayLayer = displayContainerBeanList.get(j);
            String containerid = disPlayLayer.getLayerid();
            List<Feature> featureList = null;
            // The search continues after a match, so when several entries share a layer id the
            // last one wins.
            for (int i = 0; i < dhLayerBeanList.size(); i++) {
                HashMap map = dhLayerBeanList.get(i);
                if (containerid.equals((String) map.get("layer_id"))) {
                    featureList = (List<Feature>) map.get("featureList");
                }
            }
            // Rows without a matching feature list get no overlay and cannot trigger the zoom
            // below.
            if (featureList != null) {
                GraphicsOverlay dhgroupOverlay = new GraphicsOverlay();
                SimpleLineSymbol mSimpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 1.5f);
                SimpleFillSymbol mSimpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.TRANSPARENT, mSimpleLineSymbol);
                // Polygon rows and unknown types fall back to a transparent fill with a 1.5-wide
                // red outline.
                Renderer pictureMarkerRenderer1 = new SimpleRenderer(mSimpleFillSymbol);
                if ("Polygon".equals(disPlayLayer.getGeomtype())) {
                    pictureMarkerRenderer1 = new SimpleRenderer(mSimpleFillSymbol);
                } else if ("Point".equals(disPlayLayer.getGeomtype())) {
                    // Point rows use a simple renderer built from inline picture-marker JSON of 13
                    // by 21.
                    pictureMarkerRenderer1 = Renderer.fromJson("{\n" +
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


                } else if ("LineString".equals(disPlayLayer.getGeomtype())) {
                    pictureMarkerRenderer1 = Renderer.fromJson("{\n" +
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


                String json123 = pictureMarkerRenderer1.toJson();

                TextSymbol mTextSymbol = new TextSymbol();
                mTextSymbol.setSize(10);
                mTextSymbol.setColor(Color.RED);

                // Each feature also gets its own symbol of the same style; a graphic's own symbol
                // takes precedence over the overlay renderer.
                for (int i = 0; i < featureList.size(); i++) {
                    Feature feature = featureList.get(i);
                    // Features without geometry are logged and skipped so one bad record does not
                    // stop the layer.
                    if (feature.getGeometry() == null) {
                        Log.d(TAG, "异常数据: " + new Gson().toJson(feature));
                        continue;
                    }
                    String json = new Gson().toJson(feature.getGeometry());
                    Geometry polygon = Geometry.fromJson(json);
                    // Polygon rows keep the transparent red-outline fill; points and lines get
                    // symbols matching their renderer.
                    Symbol mPictureMarkerSymbol1 = mSimpleFillSymbol;
                    if ("Polygon".equals(disPlayLayer.getGeomtype())) {

                    } else if ("Point".equals(disPlayLayer.getGeomtype())) {
                        mPictureMarkerSymbol1 = Symbol.fromJson("{\n" +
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

                    } else if ("LineString".equals(disPlayLayer.getGeomtype())) {
                        mPictureMarkerSymbol1 = Symbol.fromJson("{\n" +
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

                    // Tags each graphic with its layer and feature id; the layer_id tag is what
                    // handRefreshDisplayDhLayersEvent matches to decide visibility.
                    feature.getAttributes().put("layer_id",containerid);
                    feature.getAttributes().put("offlineid",feature.getId());
                    Graphic graphic = new Graphic(polygon, feature.getAttributes(), mPictureMarkerSymbol1);
                    dhgroupOverlay.getGraphics().add(graphic);
                }
                // The renderer is set after the graphics are added.
                dhgroupOverlay.setRenderer(pictureMarkerRenderer1);

                // The row's stored GCJ-02 full extent is parsed as the envelope used for zooming.
                String mbr = new Gson().toJson(disPlayLayer.getFullextentBean().getGcj02Fullextent());
                Geometry mbrGeometry = Geometry.fromJson(mbr);
                Envelope envelope = (Envelope) mbrGeometry;

                // 按 objectid 显示标注
                JsonObject jsonObject = new JsonObject();
                // Builds a label definition in JSON that shows each feature's objectid, placed
                // horizontally.
                JsonObject object = new JsonObject();
                object.add("expression", new JsonPrimitive("$feature.objectid"));
                jsonObject.add("labelExpressionInfo", object);
                JsonPrimitive labelPlacement = new JsonPrimitive("esriServerPolygonPlacementAlwaysHorizontal");

                jsonObject.add("labelPlacement",labelPlacement);

                // The where clause 1=1 selects every feature, and the symbol is the size 10 red
                // text symbol serialised to JSON.
                JsonObject labelDefDef = jsonObject.deepCopy();
                JsonPrimitive where=new JsonPrimitive("1=1");
                labelDefDef.add("where",where);
                JsonElement jsonElement = JsonParser.parseString(mTextSymbol.toJson());
                labelDefDef.add("symbol",jsonElement);


                // The JSON is parsed by the ArcGIS runtime, so any key it does not accept surfaces
                // here.
                LabelDefinition labelDefinition = LabelDefinition.fromJson(labelDefDef.toString());

                dhgroupOverlay.getLabelDefinitions().add(labelDefinition);
                dhgroupOverlay.setLabelsEnabled(true);

                mGraphicsOverlayList.add(dhgroupOverlay);
                // Only the first row zooms, and only when it has features; later rows never move
                // the camera.
                if (j == 0) {
                    zoomByEnvelope(envelope);
                }

            }
        }
        // Every built overlay is added here, unfiltered; the refresh posted below then removes
        // those whose rows are not selected.
        for(int i=0;i<mGraphicsOverlayList.size();i++){
            sceneView.getGraphicsOverlays().add(mGraphicsOverlayList.get(i));
        }

        // Handled at once by this fragment, which removes all local overlays and re-adds only
        // those whose layer id matches a selected row.
        EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(0));
    }

}
