/*
 * Shows one survey layer on an ArcGIS map and lets the user recolour it, browse survey results,
 * follow a compass-turned location marker and photograph a spot. onCreate stores the intent's
 * layer map and calls initial, which builds the map and overlays, starts location, and then either
 * binds the layer online through the presenter or draws stored features offline. Picker and seek
 * bar choices flow through initialRender and changeRender, and restoreRenderer saves them per
 * layer id. Result markers switch to count bubbles by scale band, with cur_juhe_level limiting
 * redraws to band changes. Much of the drawing runs on worker threads, and graphics whose symbols
 * load asynchronously are added through runOnUiThread.
 */
package com.torlanor.yunyao.pages;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISSceneLayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.SublayerList;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.PlotImgUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;
import com.torlanor.yunyao.common.views.rangeseekbar.OnRangeChangedListener;
import com.torlanor.yunyao.common.views.rangeseekbar.RangeSeekBar;
import com.torlanor.yunyao.common.views.rangeseekbar.VerticalRangeSeekBar;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.Feature_;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.RendererBean;
import com.torlanor.yunyao.model.RendererBean_;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.RowsItem_;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.events.KmlLayerChangeEvent;
import com.torlanor.yunyao.model.events.NavEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupLayerPresenter;
import com.torlanor.yunyao.ui.ColorPickerView;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import razerdp.basepopup.BasePopupWindow;

/**
 * Public fields and getters expose the map, the overlays and the last replies. The
 * GroupLayerPresenter from createPresent is called for subdomains, online layers, touch handling,
 * reverse geocoding, result fetching, clustering and view-to-drawable rendering. Call order
 * matters: onCreate must run initial before the colour picker and the stored-opacity read, and
 * onDestroy expects map and timer to have been set by that first initial call.
 */
public class MapLayerActivity extends BaseActivity<GroupLayerPresenter> {
    @BindView(R.id.mark_location)
    public ImageButton markLocation;
    @BindView(R.id.common_header)
    WhiteBackBtnCommonHeaderView commonHeader;
    @BindView(R.id.layer_mapView)
    public MapView mapView;

    private static final String TAG = MapLayerActivity.class.getSimpleName();
    /**
     * Filled by bindData from the intent map. layername is the title and also the prefix of the
     * per-layer preference keys for opacity and colour. layerId selects the rows for offline
     * display.
     */
    private String layername;
    private String layerId;
    private String groupId;
    /**
     * Holds result graphics: polygons and point markers for group results, and shapes and
     * direction arrows for user marks. Its visibility is switched against juheOverlay by scale
     * band.
     */
    public GraphicsOverlay chengguoOverlay;
    public GraphicsOverlay chengguoImgOverlay;//绘制图片
    /**
     * Holds count bubbles for grouped results. It is shown instead of the result overlays at small
     * scales.
     */
    public GraphicsOverlay juheOverlay;

    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Coarse and fine location, requested on every version other than API 29.
     */
    private String[] permissionsO = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Used on API 29 alone; later versions refuse background location asked with foreground
     * location. permissionsO covers the others.
     */
    public String[] permissionsQ = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};//android10
    /**
     * Kind of spot, taken from the intent's polygon value. bindData sets it, and refreshLineColor
     * skips recolouring for TYPE_POINT.
     */
    enum SPOT_TYPE {
        TYPE_NORMAL, TYPE_POINT, TYPE_POLYGON
    }
    /**
     * These request codes tell the two location-permission requests apart. Code 0 comes from the
     * start-up path and code 1 from the location button.
     */
    public static final int REQUEST_PERMISSION_CODE = 0;
    public static final int REQUEST_PERMISSION_CODE_1 = 1;

    //视图类型
    private SPOT_TYPE spot_type;

    @BindView(R.id.btn_znz)
    public ImageView btnZnz;

    @BindView(R.id.ll_znz)
    public LinearLayout llZnz;

    @BindView(R.id.img_layermap_crosshair)
    public ImageView imgLayermapCrosshair;

    /**
     * Latest device fix, converted from WGS84 to GCJ-02 by updateLocation. It is null until the
     * first fix arrives, and both startLocation and adjustArrow check for that before drawing.
     */
    private Point curPosition;
    public WebTiledLayer base_ano;
    private WebTiledLayer tdt_ano;

    /**
     * False until the camera button is long-pressed. While it is false, a tap on the camera only
     * shows a hint.
     */
    public boolean canOpenCamera;
    @BindView(R.id.lv_layeropacity)
    LinearLayout lv_layeropacity;
    @BindView(R.id.opacity_seekbar)
    VerticalRangeSeekBar opacity_seekbar;
    /**
     * Created once in initialBaseMap. onDestroy clears its layers, disposes the view and then sets
     * it to null.
     */
    public ArcGISMap map;

    @BindView(R.id.mDecorView)
    View mDecorView;
    /**
     * Taken out of the operational layers in onDestroy before the rest are cleared, then nulled.
     */
    public Layer mLayer;
    public List<String> gdSubDomains;
    public List<String> tdtbaseSubDomains;
    public List<String> googleSubDomains;
    /**
     * The intent map stored under key data. bindData reads layername, groupid, layerid,
     * spotidfield, polygon and fullextent from it.
     */
    private HashMap layerdata;
    public Layer layer_vector;
    private MyMarkListResp myMarkListResp;
    @BindView(R.id.cp_maplayer)
    ColorPickerView cp_maplayer;

    /**
     * Fill opacity from 0 to 1, scaled to an alpha of 0 to 255 whenever symbols are built. A value
     * of 0 gives a fully transparent fill, so only the outline shows.
     */
    private float opacity = 0f;

    boolean opnLocation = false;
    @BindView(R.id.frame)
    public FrameLayout frame;
    /**
     * The colour choice is applied to this layer online, but only when it is a FeatureLayer. Its
     * id also keys the stored RendererBean.
     */
    private Layer singleFeatureLayer;
    @BindView(R.id.btn_camera)
    public ImageButton btnCamera;
    @BindView(R.id.btn_location)
    ImageButton btnLocation;
    /**
     * Last group result reply. Without it, drawChengguoOverlay draws nothing and panduanJuhe
     * returns at once.
     */
    private Response response;
    /**
     * Reassigned to each new overlay in refreshLocalGraphicsLayerWithRender, so it ends as the
     * last overlay built there.
     */
    private GraphicsOverlay graphicsOverlay;
    /**
     * Points last handed to clustering. Each display call replaces them.
     */
    private List<GeoPoint> juheGeoPoints;
    /**
     * Offline layer rows kept by displayLocalGroupShpLayer so a colour change can rebuild their
     * overlays. It is null until offline layers load, and the coloured rebuild then returns
     * without drawing.
     */
    private List<RowsItem> localDataList;
    private LocationDisplay mLocationDisplay;
    private SimpleRenderer render = null;

    /**
     * One overlay for tapped search points and one holding the location icon. Both are created on
     * the first getter call.
     */
    private GraphicsOverlay mapTapSearchResultOverlay, daohangOverley;
    /**
     * Raw intent value: null, a Double array or an ArrayList. It decides spot_type and is passed
     * to moveToPolygon after the offline layers are drawn.
     */
    private Object polygon;

    private GraphicsOverlay drawOverlay;

    /**
     * Created on the first call and reused afterwards, so every caller gets the same overlay.
     */
    public GraphicsOverlay getDrawOverlay() {
        if (drawOverlay == null) {
            this.drawOverlay = new GraphicsOverlay();
        }
        return drawOverlay;
    }

    /**
     * Updated on each scale change. The two clustering methods compare it against their fixed
     * scale bands.
     */
    public double mapScale;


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

    public MainCalloutView mainCalloutView;

    public Layer getSingleFeatureLayer() {
        return singleFeatureLayer;
    }

    public void setSingleFeatureLayer(Layer singleFeatureLayer) {
        this.singleFeatureLayer = singleFeatureLayer;
    }

    public void setResponse(com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response response) {
        this.response = response;
    }


    public Response getResponse() {
        return response;
    }
    public HashMap getLayerdata() {
        return layerdata;
    }

    private Map2dViewModel map2dViewModel;

    private Layer tiledLayer=null;

    private int fillcolor = 0;
    /**
     * Offline overlays currently on the map. Both refresh methods first remove these from mapView,
     * then clear and refill the list, so repeated refreshes never stack overlays.
     */
    private List<GraphicsOverlay> mGraphicsOverlayList=new ArrayList<>();

    public List<GraphicsOverlay> getMGraphicsOverlayList() {
        return mGraphicsOverlayList;
    }

    /**
     * Counts calls to initial. Only the first call does the one-time map setup.
     */
    int count = 0;
    /**
     * Runs loadPublicAndOfflineMap once, five seconds after setup.
     */
    private Timer timer;

    /**
     * Outline colour as ARGB. It starts as opaque red, and initColorPicker replaces it with the
     * stored colour or the picker's red.
     */
    private int linecolor = 0xFFff0000;

    private Bundle inputParam;

    public MapView getMapView() {
        return mapView;
    }
    //所属集团
    private CurGoupInfo mCurGroupInfo;


    /**
     * Resumes map drawing and marks this screen as active in the application; onDestroy clears the
     * same flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.resume();
        LWApplication.getInstance().setInSpotPlotActivity(true);
    }

    /**
     * Pauses map drawing while the screen is hidden; onResume resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.pause();
    }

    /**
     * map and timer must be non-null here; both are set on the first call to initial.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LWApplication.getInstance().setInSpotPlotActivity(false);
        // Cancelling keeps a public-layer load that has not run yet from adding layers to the map
        // that is released below.
        timer.cancel();
        // clear the basemap
        map.getBasemap().getBaseLayers().clear();
        // clear the basemaps reference layers
        map.getBasemap().getReferenceLayers().clear();
        //先remove该图层，再置空
        map.getOperationalLayers().remove(mLayer);
        mLayer = null;
        map.getOperationalLayers().clear();
        // dispose and clean up the MapView
        mapView.dispose();
        map = null;
        // The compass is stopped and dropped only if it was started. A compass that was never
        // started keeps its reference.
        if (this.compass != null && this.compass.isStart()) {
            this.compass.stop();
            this.compass = null;
        }
        // Matches the register in onCreate, so handleNavEvent and handUserMarkEvent stop receiving
        // events after this.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_layer);
        // Views must be bound before anything below touches mapView, the seek bar, the picker or
        // the buttons.
        ButterKnife.bind(this);
        setBarPadding2(getWindow().getDecorView(), this);
        // The spacer view at the top gets the status bar's height, so the header starts below the
        // status bar.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(getContext()));

        mDecorView.setLayoutParams(param);//设置顶部区域的高度，方便状态栏的沉浸
        EventBus.getDefault().register(this);
        spot_type = SPOT_TYPE.TYPE_NORMAL;
        // Eleven labels for the seek bar, one per tenth from 0 to 1. They match the ten steps set
        // further down, which give eleven stops.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("0");
        strings.add("0.1");
        strings.add("0.2");
        strings.add("0.3");
        strings.add("0.4");
        strings.add("0.5");
        strings.add("0.6");
        strings.add("0.7");
        strings.add("0.8");
        strings.add("0.9");
        strings.add("1");
        mapView.setAttributionTextVisible(false);
        // The extras must carry a HashMap under data. initial hands it to bindData.
        inputParam = getIntent().getExtras();
        layerdata = (HashMap) inputParam.get("data");
        // initial must come before initColorPicker and the opacity read below. bindData inside it
        // sets layername, which prefixes both preference keys.
        initial();
        mPresent.loadPreferenceSettings();
        // The compass is created here, after initial. startLocation and adjustArrow use it without
        // a null check.
        setupCompass();

        //初始化样式控件
        lv_layeropacity.setVisibility(View.GONE);
        cp_maplayer.setVisibility(View.GONE);

        // initColorPicker already renders once through initialRender, which reads opacity. The
        // stored opacity is only loaded on the next line, so that first render uses the value the
        // field holds at this point.
        initColorPicker();

        // The key is the layer name followed by _OPACITY, so layer A uses A_OPACITY. The value is
        // 0 if nothing is stored.
        opacity = (Float) PreferencesUtil.get(layername + OPACITY, 0f);

        opacity_seekbar.setDrawIndicatorText(strings);
        opacity_seekbar.setSteps(10);
        opacity_seekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // Maps the seek bar position to an opacity in tenths. For example, min 50 gives
                // round(50 / 10) / 10 = 0.5. The value is only applied when the touch ends, in
                // onStopTrackingTouch.
                float convertedPointOne = Math.round(min / 10f) / 10f;
                opacity = convertedPointOne;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // During the drag, only opacity changes. On release, the renderer is rebuilt with
                // the current colour and the new opacity, and both are then written to the
                // database.
                initialRender(linecolor);
                restoreRenderer();
            }
        });
        //监听地图放大缩小事件，刷新标记物
        listenMapScale();
        // The camera button starts greyed and unclickable. The long-press listener set in initial
        // enables it.
        btnCamera.setBackgroundResource(R.drawable.camera_gray_bg);
        btnCamera.setImageResource(0);
        btnCamera.setClickable(false);
        // No-spot mode stays off until that long press turns it on.
        LWApplication.getInstance().setInNoSpotMode(false);


    }

    /**
     * Stores the current colour and opacity as one RendererBean under the single feature layer's
     * id. Existing rows with that id are removed first and a new row is put, so sequential calls
     * leave at most one row per layer id. The work runs on a new thread, so the caller returns
     * before the write finishes. Nothing happens when there is no single feature layer or its id
     * is empty.
     */
    private void restoreRenderer() {
        new Thread(() -> {
            if (singleFeatureLayer != null) {
                if (StringUtil.isNotEmpty(singleFeatureLayer.getId())) {
                    QueryBuilder<RendererBean> rendererBeanQueryBuilder = DBUtil.getInstance().buildQueryBuilder(RendererBean.class);
                    rendererBeanQueryBuilder.equal(RendererBean_.layerID, singleFeatureLayer.getId());
                    Query<RendererBean> rendererBeanQuery = DBUtil.getInstance().buildQuery(RendererBean.class, rendererBeanQueryBuilder);
                    // When the query cannot be built, no old rows are removed and only the new row
                    // is written.
                    if (rendererBeanQuery!=null){
                        List<RendererBean> rendererBeans = rendererBeanQuery.find();
                        if (rendererBeans.size()>0) {
                            DBUtil.getInstance().buildBox(RendererBean.class).remove(rendererBeans);
                        }
                    }
                    //保存到本地数据库
                    RendererBean rendererBean = new RendererBean();
                    rendererBean.setColor(linecolor);
                    rendererBean.setOpacity(opacity);
                    rendererBean.setLayerID(singleFeatureLayer.getId());
                    DBUtil.getInstance().buildBox(RendererBean.class).put(rendererBean);
                }
            }
        }).start();
    }

    /**
     * Supplies the presenter that every mPresent call in this screen goes to.
     */
    @Override
    protected GroupLayerPresenter createPresent() {
        return new GroupLayerPresenter();
    }
    /**
     * Copies the application's public layers into this map. Vector tile layers are rebuilt from
     * their URI, and web tiled layers from their template URI with the same id and name. Each new
     * layer starts loading at once; other layer types are skipped. The status listeners only log.
     */
    private void loadPublicAndOfflineMap() {
        List<Layer> publicLayerList = LWApplication.getInstance().getPublicLayerList();
        // Nothing to add when the application has no public layers yet. This runs once, five
        // seconds after initial unless the screen is closed first, so layers that arrive later are
        // not picked up here.
        if(publicLayerList==null||publicLayerList.size()==0){
            return;
        }
        // Sorted by name length, longest first. For example, names of 8, 3 and 5 characters end up
        // in the order 8, 5, 3.
        publicLayerList.sort((layer, t1) -> {
            return Integer.compare(t1.getName().length(), layer.getName().length());
        });
        for (int i = 0; i < publicLayerList.size(); i++) {
            Layer item = publicLayerList.get(i);
            if(item instanceof ArcGISVectorTiledLayer){
                ArcGISVectorTiledLayer item1 = (ArcGISVectorTiledLayer) item;
                // A new layer object is made from the source's URI instead of adding the
                // application's instance to this map.
                ArcGISVectorTiledLayer arcGISVectorTiledLayer = new ArcGISVectorTiledLayer(item1.getUri());
                Log.d(TAG, "ArcGISVectorTiledLayer: "+ item1.getUri());
                // Public layers are inserted from index 0 upward, below the layer this screen
                // shows, which bindData added before.
                map.getOperationalLayers().add(i, arcGISVectorTiledLayer);
                arcGISVectorTiledLayer.loadAsync();
                arcGISVectorTiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                    @Override
                    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                        Log.d(TAG, "loadStatusChanged: "+loadStatusChangedEvent);
                    }
                });
            }else if(item instanceof WebTiledLayer){
                WebTiledLayer radarOriginLayer= (WebTiledLayer) item;
                final WebTiledLayer radarLayer = new WebTiledLayer(radarOriginLayer.getTemplateUri());
                Log.d(TAG, "WebTiledLayer: "+ radarOriginLayer.getTemplateUri());
                radarLayer.setId(radarOriginLayer.getId());
                radarLayer.setName(radarOriginLayer.getName());
                map.getOperationalLayers().add(i, radarLayer);
                radarLayer.loadAsync();
                radarLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                    @Override
                    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                        Log.d(TAG, "loadStatusChanged: "+loadStatusChangedEvent);
                    }
                });
            }
        }
    }
    /**
     * Sets up the map on the first call only, with count as the guard, and re-attaches the camera
     * long-press listener on every call. The first call runs, in order: subdomain setup, base map
     * creation, online map setup, scheduling of the delayed public-layer load, location start, an
     * opening viewpoint, binding of the intent data and, in offline mode with a current group,
     * drawing of the stored layer.
     */
    private void initial() {
        mapView.setAttributionTextVisible(false);
        if (count== 0) {
            mPresent.initialSubDomains();

            //初始化基础底图
            initialBaseMap();

            mPresent.changeOnlineMap();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    loadPublicAndOfflineMap();
                }
            };
            timer = new Timer();
            // Public layers are added five seconds later, on the Timer's own thread, once the base
            // map and online layers are in place. onDestroy cancels it, as it drops the map.
            timer.schedule(task,5000);
            //开启并注册定位服务监听器
            toggleStartLocation_server();
            // The opening view is centred on longitude 113.04, latitude 27.64 in WGS84 at scale
            // 1:3429032. Offline drawing later zooms again to each layer's extent.
            zoom(new Point(113.04368704055344, 27.6398518896398, SpatialReference.create(4326)), 3429032);
            //界面内容设置
            bindData(layerdata);
            // Logs the names of the operational layers present after binding.
            for (int i = 0; i < map.getOperationalLayers().size(); i++) {
                Log.d(TAG, "initial: "+ map.getOperationalLayers().get(i).getName());
            }
            // Offline layers are drawn only when a current group exists and the offline-map
            // setting is on. With the setting off, bindData has already asked the presenter for
            // the online layer.
            mCurGroupInfo = LWApplication.getInstance().getMCurGroupInfo();
            if (mCurGroupInfo != null) {
                if ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false) ) {
                    displayLocalGroupShpLayer(layerId);
                }
            }
        }

        // Counts every call, so later calls skip the setup block above.
        count++;
        // Registered on every call, and each registration replaces the previous listener.
        // Returning true consumes the long press, so no click is delivered after it.
        btnCamera.setOnLongClickListener(view->{

            // The hint and vibration come only while the camera is still disabled. A long press on
            // an enabled camera just re-applies the enabled state and its styling.
            if (!isCanOpenCamera()) {
                showToast("点击地图空白处可退出无图斑调绘");
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                //检查设备是否有振动器vibrator.hasVibrator()
                if (vibrator.hasVibrator()) {
                    // The pattern waits 300 ms and then vibrates for 300 ms, played once because
                    // the repeat index is -1.
                    long[] pattern = {300, 300};
                    vibrator.vibrate(pattern, -1);
                }
            }
            LWApplication.getInstance().setInNoSpotMode(true);
            setCanOpenCamera(true);
            btnCamera.setClickable(true);
            btnCamera.setBackgroundResource( R.drawable.shape_black_round);
            btnCamera.setImageResource( R.drawable.icon_camera_white);
            return true;

        });
    }

    /**
     * Applies a colour choice in one of two ways, depending on the offline-map setting. Offline,
     * the local overlays are rebuilt from localDataList using linecolor and opacity, and the
     * renderer argument is not used. Online, the renderer is set on singleFeatureLayer only when
     * it is a FeatureLayer; otherwise nothing changes.
     */
    public void changeRender(SimpleRenderer render) {
        if ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
            // Callers such as the colour picker reach this from a worker thread, so the overlay
            // rebuild is posted to the UI thread.
            runOnUiThread(() -> {
                refreshLocalGraphicsLayerWithRender(localDataList, linecolor);
            });


        } else {
            if (singleFeatureLayer instanceof FeatureLayer) {
                FeatureLayer layer = (FeatureLayer) singleFeatureLayer;
                layer.setRenderer(render);
            }
        }
    }

    /**
     * Rebuilds the local layer overlays with the picked colour and the current opacity. A null
     * list leaves the existing overlays untouched. The new overlays are collected in
     * mGraphicsOverlayList and added to mapView.
     */
    private void refreshLocalGraphicsLayerWithRender(List<RowsItem> rowslist, int selectedcolor) {
        if (rowslist == null) {
            return;
        }
        // Overlays from the previous draw come off the map first, so each call replaces them
        // instead of stacking new ones.
        for (int index = 0; index < mGraphicsOverlayList.size(); index++) {
            mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(index));
        }
        mGraphicsOverlayList.clear();
        int _red = Color.red(selectedcolor);
        int _green = Color.green(selectedcolor);
        int _blue = Color.blue(selectedcolor);
        // Alpha comes from opacity. For example, opacity 0.5 gives (int) 127.5 = 127, so a picked
        // 0xFF00FF00 becomes a fill of argb(127, 0, 255, 0) while the outline keeps full alpha.
        int _alpha = (int) (opacity * 255);
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, selectedcolor, 1.5f);
        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(_alpha, _red, _green, _blue), lineSymbol);
        // This is the default renderer for Polygon rows. Point and LineString rows switch to the
        // fixed JSON renderers below, which do not use the picked colour.
        Renderer rendererjson = new SimpleRenderer(fillSymbol);
        for (int i = 0; i < rowslist.size(); i++) {
            RowsItem item = rowslist.get(i);
            String layerId = item.getLayerid();
            // Features for one offline layer are matched by layer id in the object database. Each
            // row gets its own overlay.
            QueryBuilder<Feature> featureQueryBuilder = DBUtil.getInstance().buildQueryBuilder(Feature.class);
            featureQueryBuilder.equal(Feature_.layerId, layerId);
            List<Feature> features = DBUtil.getInstance().buildQuery(Feature.class, featureQueryBuilder).find();
            graphicsOverlay = new GraphicsOverlay();
            Renderer renderer = rendererjson;
            if ("Polygon".equals(item.getGeomtype())) {
                renderer = rendererjson;
            } else if ("Point".equals(item.getGeomtype())) {
                renderer = Renderer.fromJson("{\n" +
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

            } else if ("LineString".equals(item.getGeomtype())) {
                renderer = Renderer.fromJson("{\n" +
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
            textSymbol.setColor(0xFFFF0000);

            // Each graphic also carries its own symbol, chosen by the same geometry-type rules.
            // For Point and LineString rows these are the fixed JSON symbols.
            for (int j = 0; j < features.size(); j++) {
                Feature feature = features.get(j);
                Gson gson = new Gson();
                // The stored geometry is written back to JSON with Gson and parsed by the runtime,
                // so it must be in the runtime's JSON geometry form.
                String geojson = gson.toJson(feature.getGeometry());
                Geometry geometry = Geometry.fromJson(geojson);
                Symbol symbol_feature = fillSymbol;
                if ("Polygon".equals(item.getGeomtype())) {
                    symbol_feature = fillSymbol;
                } else if ("Point".equals(item.getGeomtype())) {
                    symbol_feature = Symbol.fromJson("{\n" +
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

                } else if ("LineString".equals(item.getGeomtype())) {

                    symbol_feature = Symbol.fromJson("{\n" +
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

                // Each graphic carries its layer id under layer_id and the stored feature's id
                // under offlineid, alongside the feature's own attributes.
                Map<String, Object> attributes = feature.getAttributes();
                attributes.put("layer_id", layerId);
                attributes.put("offlineid", feature.getId());
                Graphic graphic1 = new Graphic(geometry, attributes, symbol_feature);
                graphicsOverlay.getGraphics().add(graphic1);
            }
            graphicsOverlay.setRenderer(renderer);
            Geometry.fromJson(new Gson().toJson(item.getFullextentBean().getGcj02Fullextent()));
            // The label definition uses the Arcade expression $feature.objectid as its text and
            // always-horizontal placement. Its where clause is 1=1, so every graphic is labelled,
            // and the text is 10-point red.
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("expression", new JsonPrimitive("$feature.objectid"));
            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.add("labelExpressionInfo", jsonObject);
            jsonObject1.add("labelPlacement", new JsonPrimitive("esriServerPolygonPlacementAlwaysHorizontal"));
            JsonObject clone = jsonObject1.deepCopy();
            clone.add("where", new JsonPrimitive("1=1"));
            clone.add("symbol", JsonParser.parseString(textSymbol.toJson()));
            LabelDefinition labelDefinition = LabelDefinition.fromJson(clone.toString());
            graphicsOverlay.getLabelDefinitions().add(labelDefinition);
            graphicsOverlay.setLabelsEnabled(true);
            mGraphicsOverlayList.add(graphicsOverlay);
            mapView.getGraphicsOverlays().add(graphicsOverlay);
        }
        // Posted once all rebuilt overlays are on the map.
        EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(0));
    }

    /**
     * Only stores the value; nothing is redrawn until initialRender runs.
     */
    public void setLinecolor(int linecolor) {
        this.linecolor = linecolor;
    }

    /**
     * Only stores the value; it takes effect the next time symbols are built.
     */
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /**
     * Suffixes appended to layername to form the per-layer preference keys.
     */
    public static final String OPACITY = "_OPACITY";
    public static final String RENDERER = "_RENDERER";

    /**
     * Sets up a seven-colour picker whose strip starts and ends with red, so the gradient wraps
     * around. It restores this layer's stored line colour and renders once with it. Every colour
     * change during a drag recolours on a new worker thread, and lifting the finger stores colour
     * and opacity through restoreRenderer.
     */
    private void initColorPicker() {
        //设置颜色指示块，用于显示当前选中颜色。
        cp_maplayer.setIndicatorColor(Color.GREEN);
        cp_maplayer.setOrientation(ColorPickerView.Orientation.VERTICAL);
        //设置渐变色的颜色数组，当某指定一种颜色时，会在颜色指示块中显示该种颜色。
        int red = getContext().getResources().getColor(R.color.cp_red);
        int orange = getContext().getResources().getColor(R.color.cp_orange);
        int yellow = getContext().getResources().getColor(R.color.cp_yellow);
        int green = getContext().getResources().getColor(R.color.cp_green);
        int indigo = getContext().getResources().getColor(R.color.cp_indigo);
        int blue = getContext().getResources().getColor(R.color.cp_blue);
        int violet = getContext().getResources().getColor(R.color.cp_violet);
        // Reads the key layername + _RENDERER, for example A_RENDERER, and falls back to the
        // picker's red.
        linecolor = (int) PreferencesUtil.get(this, layername + RENDERER, red);
        initialRender(linecolor);
        cp_maplayer.setPosition(0, 0);
        cp_maplayer.setColors(red, orange, yellow, green, indigo, blue, violet, red);
        //设置选中颜色后颜色指示块的颜色。
        cp_maplayer.setIndicatorColor(Color.WHITE);
        cp_maplayer.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {
            }

            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                linecolor = picker.getColor();
                // Each change starts its own thread. changeRender then posts any offline rebuild
                // to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initialRender(linecolor);
                    }
                }).start();
            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {
                restoreRenderer();
            }
        });
    }
    /**
     * Builds a solid fill in the given colour, with alpha taken from opacity and an outline of
     * width 2 in the full colour, and hands it to changeRender. For example, colour 0xFF0000FF at
     * opacity 0.2 gives a fill alpha of 51. The render field is replaced by a new empty renderer
     * on each call.
     */
    public void initialRender(int selectedcolor) {
        render = new SimpleRenderer();
        int _red = Color.red(selectedcolor);
        int _green = Color.green(selectedcolor);
        int _blue = Color.blue(selectedcolor);
        int _alpha = (int) (opacity * 255);
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, selectedcolor, 2f);
        SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(_alpha, _red, _green, _blue), lineSymbol);
        changeRender(new SimpleRenderer(fillSymbol));
    }

    /**
     * Re-applies linecolor unless the spot is a point, in which case nothing is recoloured.
     */
    public void refreshLineColor() {
        if (spot_type != SPOT_TYPE.TYPE_POINT) {
            initialRender(linecolor);
        }
    }

    /**
     * Returns the colour with its alpha replaced by opacity scaled to 0–255. For example,
     * 0xFF3366CC at opacity 0.3 gives alpha 76 and so 0x4C3366CC.
     */
    public int changeColor(int selectedcolor) {

        int _red = Color.red(selectedcolor);
        int _green = Color.green(selectedcolor);
        int _blue = Color.blue(selectedcolor);
        int _alpha = (int) (opacity * 255);
        toHex(_alpha, _red, _green, _blue);
        return Color.argb(_alpha, _red, _green, _blue);



    }

    /**
     * Joins the four components as lowercase hex with no separator. 0 is written as 00, and other
     * values as Integer.toHexString gives them, so values 1 to 15 take one digit. For example,
     * (255, 0, 128, 64) gives ff008040.
     */
    public String toHex(int _alpha, int _red, int _green, int _blue) {
        String alpha = _alpha == 0 ? "00" : Integer.toHexString(_alpha);
        String red = _red == 0 ? "00" : Integer.toHexString(_red);
        String green = _green == 0 ? "00" : Integer.toHexString(_green);
        String blue = _blue == 0 ? "00" : Integer.toHexString(_blue);
        return alpha + red + green + blue;
    }

    /**
     * Replaces the alpha byte of baseColor. alpha is scaled to 0–255, clamped and shifted into the
     * top byte, then added to the low 24 bits, which never overlap it. For example, alpha 0.5 and
     * 0xFF336699 give (127 << 24) + 0x336699 = 0x7F336699. An alpha of 128 or more makes the int
     * negative, which Android colour ints allow.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        int rgb = 0x00ffffff & baseColor;
        return a + rgb;
    }

    /**
     * Reads the layer map, sets the title, the ids and spot_type, parses the fullextent JSON and,
     * in online mode, asks the presenter to show the layer. The operational layers are cleared
     * first, so this replaces whatever was bound before.
     */
    public void bindData(HashMap data) {
        //数据准备
        mapView.getMap().getOperationalLayers().clear();
        layername = (String) data.get("layername");
        groupId = (String) data.get("groupid");
        commonHeader.setMiddleTitle(layername);
        layerId = (String) data.get("layerid");
        String spotidfield = (String) data.get("spotidfield");
        polygon = data.get("polygon");
        // polygon decides the spot type: null gives TYPE_NORMAL, a Double array TYPE_POINT and an
        // ArrayList TYPE_POLYGON. Any other type leaves spot_type unchanged.
        if (polygon == null) {
            spot_type = SPOT_TYPE.TYPE_NORMAL;
        } else {
            if (polygon instanceof Double[]) {
                spot_type = SPOT_TYPE.TYPE_POINT;
            } else if (polygon instanceof ArrayList) {
                spot_type = SPOT_TYPE.TYPE_POLYGON;
            }
        }
        String spots_fullextent = (String) data.get("fullextent");//图层范围


        Gson gson = new Gson();
        // fullextent is a JSON string. A missing value makes Gson return null, which is then
        // passed on as the extent.
        LayerFullExtent fullExtent = gson.fromJson(spots_fullextent, LayerFullExtent.class);
        // Offline mode skips the online layer; initial draws the stored layer instead when a group
        // is set.
        if (!(boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
            mPresent.displayDhLayer(fullExtent, spotidfield, layerId, -1, 0);
        }
    }

    /**
     * Registers a listener for scale changes. When the visible area is known, it projects that
     * area to WGS84, stores the current scale in mapScale and calls panduanJuhe(false), which
     * redraws clusters only when the scale band changes.
     */
    private void listenMapScale() {
        MapScaleChangedListener mapScaleChangedListener = mapScaleChangedEvent -> {
            Polygon viewpointPolygon = mapView.getVisibleArea();
            // The visible area is null before the view has drawn, and such events are ignored.
            if (viewpointPolygon != null) {
                Polygon geographicPolygon = (Polygon) GeometryEngine.project(viewpointPolygon, SpatialReference.create(4326));
                mapScale = mapView.getMapScale();
                Envelope envelope = geographicPolygon.getExtent();
                envelope.getXMax();
                envelope.getXMin();
                envelope.getYMax();
                envelope.getYMin();

                panduanJuhe(false);
            }
        };
        mapView.addMapScaleChangedListener(mapScaleChangedListener);
    }

    /**
     * Picks a layer type from the last path segment of the service URL. MapServer gives a map
     * image layer whose sublayers load after it does, SceneServer a scene layer, VectorTileServer
     * a vector tiled layer, and anything else a feature layer over a ServiceFeatureTable. For
     * example, .../Roads/MapServer becomes a map image layer, while .../Roads/MapServer/0 ends in
     * 0 and becomes a feature layer. A trailing slash does not matter, because String.split drops
     * trailing empty strings.
     */
    private Layer getMLayer(String gzmcmc) {
        Layer layer;
        String[] split = gzmcmc.split("/");
        String type_service = split[split.length - 1];
        if (type_service.indexOf("MapServer") >= 0) {
            layer = new ArcGISMapImageLayer(gzmcmc);
            ArcGISMapImageLayer arcGISMapImageLayer = (ArcGISMapImageLayer) layer;
            // This branch starts no load itself. The listener runs whenever the layer finishes
            // loading, for example when the map loads it.
            arcGISMapImageLayer.addDoneLoadingListener(() -> {
                if (arcGISMapImageLayer.getLoadStatus() == LoadStatus.LOADED) {
                    SublayerList sublayerList = arcGISMapImageLayer.getSublayers();
                    int sublayerCount = sublayerList.size();
                    for (int i = 0; i < sublayerCount; i++) {
                        // Each sublayer is loaded on its own once the parent has loaded.
                        sublayerList.get(i).loadAsync();
                    }
                }
            });
        } else if (type_service.indexOf("SceneServer") >= 0) {
            layer = new ArcGISSceneLayer(gzmcmc);
            ArcGISSceneLayer arcGISSceneLayer = (ArcGISSceneLayer) layer;
            layer.loadAsync();
            layer.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    if (arcGISSceneLayer.getLoadStatus() == LoadStatus.LOADED) {
                        arcGISSceneLayer.loadAsync();

                    }
                }
            });
        } else if (type_service.indexOf("VectorTileServer") >= 0) {
            layer = new ArcGISVectorTiledLayer(gzmcmc);
            ArcGISVectorTiledLayer arcGISVectorTiledLayer = (ArcGISVectorTiledLayer) layer;
            arcGISVectorTiledLayer.loadAsync();
            arcGISVectorTiledLayer.addDoneLoadingListener(() -> {
                if (arcGISVectorTiledLayer.getLoadStatus() == LoadStatus.LOADED) {
                    arcGISVectorTiledLayer.loadAsync();
                }
            });

        } else {
            ServiceFeatureTable featureTable = new ServiceFeatureTable(gzmcmc);
            layer = new FeatureLayer(featureTable);
        }
        return layer;
    }

    /**
     * Creates the map in Web Mercator (wkid 3857) and caps zooming in at scale 1:1000. Load errors
     * are only logged. The map is put in mapView and four overlays are added. Overlays draw in the
     * order added, so the location-icon overlay, added last, lies above the tap, cluster and
     * result overlays.
     */
    private void initialBaseMap() {
        map = new ArcGISMap(SpatialReference.create(3857));
        map.setMaxScale(1000);
        map.addDoneLoadingListener(() -> {
            ArcGISRuntimeException loadError = map.getLoadError();
            if (loadError != null) {
                LogUtil.e(TAG, loadError.getMessage());
            }
        });
        mapView.setMap(map);
        mapView.getGraphicsOverlays().add(getMapTapSearchResultOverlay());//用于绘制点击坐标点
        mapView.getGraphicsOverlays().add(getJuheOverlay());//用于绘制成果数据聚合
        mapView.getGraphicsOverlays().add(getChengguoOverlay());//用于绘制成果数据
        mapView.getGraphicsOverlays().add(getDaohangOverley());
        // Touch handling is set up once the map and overlays are in mapView.
        mPresent.initMapViewTouchListener();
        getBaseMap(map.getBasemap());
    }

    /**
     * On API 29 alone, background location is requested too. Without permission, the request
     * uses code 0. The button path in toggleStartLocation uses code 1, so the two can be told
     * apart.
     */
    private void toggleStartLocation_server() {
        String[] perms;
        // An SDK_INT equal to Q (API 29) selects the list that includes background location. Every
        // other version asks for coarse and fine only.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            perms = permissionsQ;
        } else {
            perms = permissionsO;
        }
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            isLocationEnabled(getContext());
            // With permission already held, fixes start arriving through requestLocation straight
            // away.
            requestLocation();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE, perms)
                    .setRationale(R.string.request_location)
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .setTheme(R.style.BDAlertDialog)
                    .build());
        }
    }

    /**
     * Starts GpsNewUtils with this activity and the value 5000. Each reported fix is posted to the
     * UI thread, where updateLocation converts it into curPosition. Only the stored position
     * changes; the icon is redrawn by adjustArrow or startLocation.
     */
    private void requestLocation() {
        GpsNewUtils instacne = new GpsNewUtils();
        instacne.setOnLocationListner(new GpsNewUtils.OnLocationListner() {
            @Override
            public void sendLocation(final Location location) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLocation(location);
                    }
                });
            }
        });
        //获取定位信息
        instacne.getLocation(this, 5000);
    }

    /**
     * Centres the view on the point at the given map scale, for example 1:3429032 from initial. A
     * null point does nothing.
     */
    public void zoom(Point curPosition, double groupzoom) {
        if (curPosition != null) {
            mapView.setViewpointCenterAsync(curPosition, groupzoom);
        }
    }

    /**
     * Fits the view to the geometry's extent. Offline drawing calls it with each layer's GCJ-02
     * full extent.
     */
    public void zoomByGeometry(com.esri.arcgisruntime.geometry.Geometry fullExtent) {
        mapView.setViewpointGeometryAsync(fullExtent);
    }

    /**
     * Reached from the location button once permission is held. With a fix, it draws the heading
     * icon at curPosition, zooms to it, styles the button and starts the compass, so later heading
     * changes redraw the icon. Without a fix it only shows a message. The compass must already
     * exist, which setupCompass in onCreate ensures.
     */
    private void startLocation() {
        opnLocation = true;
        if (curPosition != null) {
            //绘制我的定位位置
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
            //根据方向转动图标
            drawCustomLocationIcon(curPosition, bitmap, true);
            btnLocation.setBackgroundResource(R.drawable.shape_black_round);
            if (!compass.isStart()) {
                compass.start();
            }

        } else {
            showInfo("未获取定位权限");
            return;
        }
    }

    /**
     * Draws the location marker for the current compass heading, reusing a PictureMarkerSymbol
     * cached per whole degree in the application's LruCache. The key is the ceiling of the azimuth
     * as a double string, so 45.2 gives "46.0". On a cache hit, the graphic replaces the overlay's
     * content at once. On a miss, a symbol is built from the given bitmap, or from the resource
     * rotated by the azimuth when the bitmap is null, and it is cached and then drawn on the UI
     * thread once loaded.
     */
    private void drawCustomLocationIcon(Point point, Bitmap bitmap, boolean isZoom) {
        Point finalCenter;
        LruCache<String, PictureMarkerSymbol> curCompassSymbol = LWApplication.getInstance().getCurCompassSymbol();
        String str_key = "" + Math.ceil(LWApplication.getInstance().getCurrentAzimuth());
        PictureMarkerSymbol finalPictureMarkerSymbol = curCompassSymbol.get(str_key);
        finalCenter = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        if (finalPictureMarkerSymbol != null) {
            List<Symbol> symbolList = new ArrayList<>();
            symbolList.add(finalPictureMarkerSymbol);
            CompositeSymbol finalCompositeSymbol = new CompositeSymbol(symbolList);
            Graphic graphic = new Graphic(finalCenter, finalCompositeSymbol);
            graphic.setVisible(true);
            // Clearing first keeps a single location graphic in the overlay.
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(graphic);
            if (isZoom) {
                zoom(finalCenter, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
            }
            return;
        }
        if (bitmap == null) {
            /*自定义尺寸*/
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outHeight = 96;
            options.outWidth = 96;
            bitmap = BitmapUtil.rotateBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp, options), LWApplication.getInstance().getCurrentAzimuth());
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        PictureMarkerSymbol finalPictureMarkerSymbol1 = new PictureMarkerSymbol(bitmapDrawable);
        finalPictureMarkerSymbol1.loadAsync();
        // The symbol is cached before its load completes, so a second call with the same heading
        // reuses it even while it is still loading.
        LWApplication.getInstance().getCurCompassSymbol().put(str_key, finalPictureMarkerSymbol1);
        // The listener is added after loadAsync. The runtime still calls it if loading has already
        // finished.
        finalPictureMarkerSymbol1.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Symbol> symbolList = new ArrayList<>();
                        symbolList.add(finalPictureMarkerSymbol1);
                        CompositeSymbol finalCompositeSymbol = new CompositeSymbol(symbolList);
                        Graphic graphic = new Graphic(finalCenter, finalCompositeSymbol);
                        graphic.setVisible(true);
                        getDaohangOverley().getGraphics().clear();
                        getDaohangOverley().getGraphics().add(graphic);
                        if (isZoom) {
                            zoom(finalCenter, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                        }
                    }
                });
            }
        });
    }
    /**
     * Reports whether location is switched on in system settings. From API 19, this means
     * LOCATION_MODE is not off, and a missing setting counts as off. Before API 19, it means the
     * list of allowed providers is non-empty.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Location-button path. With permission it calls startLocation; otherwise it requests the same
     * permission set as the start-up path, but with code 1.
     */
    private void toggleStartLocation() {
        String[] perms;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            perms = permissionsQ;
        } else {
            perms = permissionsO;
        }
        if (EasyPermissions.hasPermissions(this, perms)) {
            isLocationEnabled(getContext());

            startLocation();
        } else {
            // Do not have permissions, request them now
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
     * Applies a last known fix and then subscribes to GPS updates, passing each non-null fix to
     * updateLocation. It needs location permission, because the platform throws SecurityException
     * on requestLocationUpdates without it.
     */
    private void startLocationByAndroid() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        Location location = null;
        for (String provider : providers) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                Log.i(provider + "==", String.valueOf(location.getLongitude()) + "," + String.valueOf(location.getLatitude()));
                updateLocation(location);
            } else {
                Log.i(provider + "==", "无定位信息");
            }
        }
        // A minimum time and distance of 0 ask for every update the GPS provider delivers.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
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

    //地图定位
    private void updateLocation(Location location) {
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        SpatialReference spatialReference = SpatialReference.create(4326);
        // The WGS84 fix is stored as GCJ-02 in curPosition; nothing is redrawn here.
        curPosition = Transform.newInstance().wgs84togcj02(longitude, latitude, spatialReference);
    }

    /**
     * Dispatches the bound buttons: the colour picker and opacity panel toggles, the compass
     * reset, the camera, the result markers, the base_ano layer toggle and location.
     */
    @OnClick({R.id.mark_location, R.id.btn_daolulayer, R.id.btn_location, R.id.ll_znz, R.id.btn_camera, R.id.ib_mark_opacity, R.id.iv_mark_color})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mark_color:
                if (cp_maplayer.getVisibility() == View.VISIBLE) {
                    cp_maplayer.setVisibility(View.GONE);
                } else {
                    cp_maplayer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_znz:
                resetZnz();
                break;
            case R.id.btn_camera:
                // The camera works only after a long press has enabled it; before that, a hint is
                // shown.
                if (isCanOpenCamera()){

                    // The map centre from the presenter is stored as the spot geometry and
                    // reverse-geocoded before the camera opens.
                    Point center = mPresent.getCenterPoint();

                    LWApplication.getInstance().setGeometry(center);
                    // diaohuizhong is set true just before the request, so the outer else below
                    // runs only if it was cleared while the request was in flight.
                    LWApplication.getInstance().setDiaohuizhong(true);
                    showLoading();
                    mPresent.getGcj20PointMessage(center, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            hideLoading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hideLoading();
                            // In this mode, the photo is taken only in no-spot mode or when a spot
                            // is selected. Otherwise the reply is dropped and no camera opens.
                            if (LWApplication.getInstance().isDiaohuizhong()) {
                                if(LWApplication.getInstance().isInNoSpotMode()){
                                    // takePhoto only starts the camera screen and returns. The
                                    // address from regeocode.formatted_address is then set as both
                                    // name and location before the photo result comes back.
                                    takePhoto();
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        JSONObject regeocode = json.getJSONObject("regeocode");
                                        String formatted_address = regeocode.getString("formatted_address");
                                        LWApplication.getInstance().setName(formatted_address);
                                        LWApplication.getInstance().setLocation(formatted_address);
                                    } catch (JSONException e) {
                                        // A reply without regeocode.formatted_address (a service
                                        // error) sets no address; the photo goes on without it.
                                        e.printStackTrace();
                                    }
                                }else if (LWApplication.getInstance().getSpot_attributes() != null) {
                                    takePhoto();
                                    try {
                                        JSONObject json = new JSONObject(response);
                                        JSONObject regeocode = json.getJSONObject("regeocode");
                                        String formatted_address = regeocode.getString("formatted_address");
                                        LWApplication.getInstance().setName(formatted_address);
                                        LWApplication.getInstance().setLocation(formatted_address);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                takePhoto();
                                try {
                                    JSONObject json = new JSONObject(response);
                                    JSONObject regeocode = json.getJSONObject("regeocode");
                                    String formatted_address = regeocode.getString("formatted_address");
                                    LWApplication.getInstance().setName(formatted_address);
                                    LWApplication.getInstance().setLocation(formatted_address);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });


                }else {
                    showInfo("长按可进行无图斑调绘");
                }

                break;
            case R.id.mark_location:
                // Toggles selection. Selecting shows the cluster overlay and fetches group
                // results; deselecting hides the cluster overlay and both result overlays.
                markLocation.setSelected(!markLocation.isSelected());
                if (markLocation.isSelected()) {
                    getJuheOverlay().setVisible(true);
                    mPresent.getGroupMarkachieve();
                } else {
                    getJuheOverlay().setVisible(false);
                    getChengguoOverlay().setVisible(false);
                    getChengguoImgOverlay().setVisible(false);
                }


                break;
            case R.id.btn_daolulayer:
                // Flips base_ano's visibility; base_ano must be non-null by the time this button
                // is tapped.
                base_ano.setVisible(!base_ano.isVisible());

                break;
            case R.id.btn_location:
                toggleStartLocation();
                break;

            case R.id.ib_mark_opacity:
                if (lv_layeropacity.getVisibility() == View.VISIBLE) {
                    lv_layeropacity.setVisibility(View.GONE);
                } else {
                    lv_layeropacity.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Opens the camera through PictureSelector for a single compressed capture of any media type,
     * using its custom camera. The result arrives in onActivityResult under request code 188.
     */
    public void takePhoto() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofAll())
                .compress(true)
                .isUseCustomCamera(true)
                .maxSelectNum(1)// 最大图片选择数量
                .isSingleDirectReturn(true)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188);
    }

    /**
     * Handles only successful results. Code 1 resolves a picked image to its file path and posts
     * it as a KmlLayerChangeEvent with the action add. Code 188 forwards the captured media as
     * JSON, with the current heading, to ImageMarkActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://从相册选择图片处理方法
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    // The content URI is resolved to a file path through the DATA column, and the
                    // first row is used.
                    Cursor c = managedQuery(selectedImage, filePathColumns, null, null, null);
                    int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    c.moveToFirst();
                    String picturePath = c.getString(columnIndex);
                    EventBus.getDefault().post(new KmlLayerChangeEvent(picturePath, "add"));
                    break;
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    Gson gson=new Gson();
                    String json = gson.toJson(selectList);
                    Bundle bundle = new Bundle();
                    bundle.putString("selectList", json);
                    // currentAzimuth is the heading at the last icon redraw. Once the compass is
                    // running, it differs from the live heading by at most one degree.
                    bundle.putFloat("ori", currentAzimuth);
                    NavigationUtil.pushWithResult(this, ImageMarkActivity.class, bundle, 1);

                    break;
            }
        }
    }

    /**
     * Popup for the selected result, kept so handUserMarkEvent can dismiss it.
     */
    private ChengguoPop chengguoPop;
    /**
     * Heading in degrees at the last icon redraw. adjustArrow updates it only when the compass
     * moves more than one degree from it.
     */
    private float currentAzimuth;//当前方向

    /**
     * Stores the user's mark list, which drawUserChengguoOverlay, panUserduanJuhe and
     * showChengguoPop read.
     */
    public void setMarkresponse(MyMarkListResp markresponse) {
        this.myMarkListResp = markresponse;
    }

    public MyMarkListResp getMarkresponse() {
        return myMarkListResp;
    }

    /**
     * Created on the first call and reused, so the instance added in initialBaseMap is the one
     * later drawing goes into.
     */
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

    /**
     * Created on the first call and reused; initialBaseMap adds this same instance to the map.
     */
    public GraphicsOverlay getJuheOverlay() {
        if (juheOverlay == null) {
            juheOverlay = new GraphicsOverlay();
        }
        return juheOverlay;
    }

    /**
     * Created on the first call and reused; it is the first overlay initialBaseMap adds.
     */
    public GraphicsOverlay getMapTapSearchResultOverlay() {
        if (mapTapSearchResultOverlay == null) {
            mapTapSearchResultOverlay = new GraphicsOverlay();
        }
        return mapTapSearchResultOverlay;
    }

    /**
     * Created on the first call and reused; drawCustomLocationIcon clears it and puts the location
     * graphic here.
     */
    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
    }

    /**
     * EventBus subscriber. A NavEvent with isNav true asks the presenter for the centre point and
     * the navigation popup; any other NavEvent is ignored.
     */
    @Subscribe(sticky = false)
    public void handleNavEvent(NavEvent naveEventBean) {
        //update ui
        if (naveEventBean.isNav()) {
            mPresent.getCenterPointandOpenDaohangpop();
        }

    }

    /**
     * Shows the popup for a result, first copying the collected flag from the user's mark with the
     * same id when the mark list is loaded. Deleting from the popup refetches group results and
     * closes it. Any dismissal clears the application's selected spot and the overlay selection.
     */
    public void showChengguoPop(DataItem spot_attributes) {
        if (myMarkListResp != null && myMarkListResp.getResult() != null) {
            for (DataItem item : myMarkListResp.getResult()) {
                if (item.getId().equals(spot_attributes.getId())) {
                    spot_attributes.setCollected(item.isCollected());
                }
            }
        }
        chengguoPop = new ChengguoPop(this, spot_attributes);
        chengguoPop.setClickSucess(new ChengguoPop.ClickSucess() {
            @Override
            public void onDeleteClick() {

                mPresent.getGroupMarkachieve();//绘制图形

                chengguoPop.dismiss();
            }

            @Override
            public void OnClickSucess(KeyValueBean bean) {

            }
        });
        chengguoPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LWApplication.getInstance().setSpot_attributes(null);

                getChengguoOverlay().clearSelection();
            }
        });
        // The popup sits at the bottom right and adjusts for the soft keyboard.
        chengguoPop.setAdjustInputMethod(true)
                .setBackground(0)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.RIGHT | Gravity.BOTTOM).showPopupWindow();

    }

    /**
     * Clears both result overlays on the calling thread, then draws each item of the last group
     * reply on one new thread. With no reply or no items, the overlays are simply left empty.
     */
    public void drawChengguoOverlay() {
        getChengguoOverlay().getGraphics().clear();
        getChengguoImgOverlay().getGraphics().clear();
        if (response != null) {
            List<DataItem> data = response.getData();
            if (data != null && data.size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < data.size(); i++) {
                            DataItem item = data.get(i);

                            drawChengguoPoint(item);
                        }
                    }
                }).start();

            }

        }

    }

    /**
     * Draws one group result. A Point becomes a rendered marker once its symbol loads. Anything
     * else with geoSourceData is read as rings from it, producing one polygon plus a centre picture
     * per ring.
     */
    public void drawChengguoPoint(DataItem item) {
        Point finalCenter;
        TbDiaoHui tbDiaoHui = item.getTbDiaoHui();
        if (tbDiaoHui != null) {
            tbDiaoHui.getGroupid();
        }
        // An item without an operator gets the current user's full name before it is drawn or
        // serialised.
        if (item.getOperator() == null) {
            item.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }
        BitmapDrawable bitmapDrawable = PlotImgUtils.getBitmapDrawable(getContext(), item);
        /*生成一个图标symbol*/
        PictureMarkerSymbol symbol = new PictureMarkerSymbol(bitmapDrawable);


        Description description = item.getDescription();
        // description and its geoSourceData may be missing; a point is then drawn without a heading.
        if (description != null && description.getGeoSourceData() != null) {
            description.getGeoSourceData().getType();
        }
        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geometry = item.getGeometry();
        if (geometry != null) {
            // A Point uses coordinates [x, y] read as WGS84; any other type goes to the ring
            // branch below.
            if (geometry.getType().equals("Point")) {
                List<Double> coordinates = geometry.getCoordinates();
                if (coordinates != null) {
                    finalCenter = new Point(coordinates.get(0), coordinates.get(1), SpatialReference.create(4326));
                    // Items without a tbDiaoHui are treated as GCJ-02 and converted to WGS84 by
                    // switchPoint. Items that have one are drawn as given.
                    if (tbDiaoHui == null) {
                        finalCenter = switchPoint(finalCenter, true);
                    }
                    //获取自定义view
                    View view = View.inflate(getContext(), R.layout.chengguo_layout, null);
                    ImageView iv_direction = view.findViewById(R.id.iv_direction);
                    ImageView iv_pic = view.findViewById(R.id.iv_pic);
                    if (description != null && description.getGeoSourceData() != null) {
                        Float orientation = description.getOrientation();
                        // Negative headings are shifted into 0–360, so -30 becomes 330.
                        if (orientation < 0) {
                            orientation = orientation + 360;
                        }
                        iv_direction.setRotation(orientation);

                    }
                    iv_pic.setImageDrawable(PlotImgUtils.getDrawable(this, item));
                    //初始化布局，没有这几句代码View的高宽是0
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    //设置大小、位置
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    // The measured and laid-out view goes to the presenter's clipview, and the
                    // drawable it returns becomes the marker picture.
                    BitmapDrawable drawable1 = mPresent.clipview(view);

                    PictureMarkerSymbol finalPictureMarkerSymbol1 = new PictureMarkerSymbol(drawable1);
                    finalPictureMarkerSymbol1.loadAsync();
                    // A copy for the listener, since finalCenter is reassigned above and cannot be
                    // captured itself.
                    Point finalCenter1 = finalCenter;
                    finalPictureMarkerSymbol1.addDoneLoadingListener(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                                    Gson gson = new Gson();
                                    String json_item = gson.toJson(item);
                                    // The item's JSON is stored on the graphic under msg.
                                    stringObjectHashMap.put("msg", json_item);

                                    Graphic graphic = new Graphic(finalCenter1, stringObjectHashMap, finalPictureMarkerSymbol1);
                                    getChengguoOverlay().getGraphics().add(graphic);


                                }
                            });
                        }
                    });
                }
            } else if (description != null && description.getGeoSourceData() != null) {
                // Each ring, a list of [x, y] pairs in WGS84, becomes its own polygon with a
                // marker at the centre of its extent, so two rings give two polygons and two
                // markers.
                ArrayList<ArrayList> rings = description.getGeoSourceData().getRings();
                for (int i = 0; i < rings.size(); i++) {
                    ArrayList<ArrayList<Double>> ring = rings.get(i);
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    for (int j = 0; j < ring.size(); j++) {
                        ArrayList<Double> doubles = ring.get(j);
                        double x = doubles.get(0);
                        double y = doubles.get(1);
                        pointCollection.add(new Point(x, y, SpatialReference.create(4326)));
                    }
                    HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                    Gson gson = new Gson();
                    String json_item = gson.toJson(item);
                    stringObjectHashMap.put("msg", json_item);
                    // The picture symbol, shared by all rings of this item, is offset by 25 on the
                    // y axis.
                    symbol.setOffsetY(25);
                    SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2B8CEE, 6f);
                    // The outline is opaque blue with width 6, and the fill is the same blue at
                    // alpha 0x33, which is 51 of 255.
                    SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, lineSymbol);
                    Polygon polygon = new Polygon(pointCollection);
                    Point center = polygon.getExtent().getCenter();
                    Graphic graphic1 = new Graphic(polygon, stringObjectHashMap, fillSymbol);
                    getChengguoOverlay().getGraphics().add(graphic1);
                    // The polygon has z-index 0 and the marker 1, so the marker draws above its
                    // polygon.
                    graphic1.setZIndex(0);
                    Graphic graphic2 = new Graphic(center, stringObjectHashMap, symbol);
                    getChengguoOverlay().getGraphics().add(graphic2);
                    graphic2.setZIndex(1);
                }


            }


        }

    }

    /**
     * Converts a point between GCJ-02 and WGS84. A Web Mercator point is first projected to WGS84.
     * With isGcj02 true, the point is then treated as GCJ-02 and WGS84 is returned; with false,
     * the conversion runs the other way. The result always carries wkid 4326, whichever direction
     * was taken.
     */
    public Point switchPoint(Point finalCenter, boolean isGcj02) {
        if (finalCenter.getSpatialReference().equals(SpatialReference.create(3857))) {
            finalCenter = (Point) GeometryEngine.project(finalCenter, SpatialReference.create(4326));
        }

        if (isGcj02) {
            //gcj02towgs84
            double[] gcj02towgs84 = CoordinateTransformUtil.gcj02towgs84(finalCenter.getX(), finalCenter.getY());
            finalCenter = new Point(gcj02towgs84[0], gcj02towgs84[1], SpatialReference.create(4326));
        } else {
            double[] gcj02towgs84 = CoordinateTransformUtil.wgs84togcj02(finalCenter.getX(), finalCenter.getY());
            finalCenter = new Point(gcj02towgs84[0], gcj02towgs84[1], SpatialReference.create(4326));


        }
        return finalCenter;
    }

    /**
     * Scale band last drawn by the clustering methods: -3, 0, 1, 2 and 3 for cluster bands, 4 for
     * individual markers, and -1 before any draw. panduanJuhe and panUserduanJuhe share it.
     */
    int cur_juhe_level = -1;


    /*判断是否聚合方法*/
    public void panduanJuhe(boolean isClick) {
        // Maps mapScale to a band and redraws when the band differs from cur_juhe_level or isClick
        // forces it. Above 1:1222317, clusters are drawn with the value 2. Lower bands use 4, 5, 6
        // and 7 down to 1:20872, and below that individual markers replace the clusters. For
        // example, scale 300000 falls in 104296–513650, draws with 5 and sets level 1, and zooming
        // within that band leaves the overlays alone. A scale exactly on a boundary, such as
        // 513650, matches no branch and changes nothing.
        if (response == null) {
            return;
        }
        if (mapScale > 2222317) {
            if (isClick) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
            } else if (cur_juhe_level != -3) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
            }


        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (isClick) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
            } else if (cur_juhe_level != -3) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
            }

        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (isClick) {
                displayJuheoverlay(4);
                cur_juhe_level = 0;
            } else if (cur_juhe_level != 0) {
                displayJuheoverlay(4);
                cur_juhe_level = 0;
            }


        } else if (mapScale < 513650 && mapScale > 104296) {
            if (isClick) {
                displayJuheoverlay(5);
                cur_juhe_level = 1;
            } else if (cur_juhe_level != 1) {
                displayJuheoverlay(5);
                cur_juhe_level = 1;
            }

        } else if (mapScale < 104296 && mapScale > 72343) {
            if (isClick) {
                displayJuheoverlay(6);
                cur_juhe_level = 2;

            } else if (cur_juhe_level != 2) {
                displayJuheoverlay(6);
                cur_juhe_level = 2;
            }

        } else if (mapScale < 72343 && mapScale > 20872) {
            if (isClick) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
            } else if (cur_juhe_level != 3) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
            }

        } else if (mapScale < 20872) {
            // Below 1:20872 there is no clustering: result markers are shown and the cluster
            // overlay is hidden.
            if (isClick) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                cur_juhe_level = 4;
            } else if (cur_juhe_level != 4) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                cur_juhe_level = 4;
            }

        }
    }

    /**
     * Swaps the result overlay for the cluster overlay and fills it on a new thread. The presenter
     * turns the reply into points, the overlay is cleared on the UI thread, the points are grouped
     * with epsJuhe and each group becomes one count bubble. A single-point group is drawn at its
     * point, and a larger group at the centre of its extent, so (1, 1) and (3, 5) give a bubble at
     * (2, 3) labelled 2. A null point list stops after the visibility swap, leaving the previous
     * bubbles.
     */
    public void displayJuheoverlay(int epsJuhe) {
        getChengguoOverlay().setVisible(false);
        getJuheOverlay().setVisible(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                juheGeoPoints = mPresent.displayMarkachieves(response);
                Gson gson = new Gson();
                gson.toJson(juheGeoPoints);
                if (juheGeoPoints == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the UI thread before any bubble of this run is created.
                        getJuheOverlay().getGraphics().clear();
                    }
                });
                List<List<GeoPoint>> juheGroup = mPresent.handleGeopoints(juheGeoPoints,  epsJuhe);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is hidden once grouping is done, before the bubbles finish
                        // drawing.
                        hideLoading();
                    }
                });
                if (juheGroup.size() > 0) {
                    for (int i = 0; i < juheGroup.size(); i++) {
                        List<GeoPoint> key = juheGroup.get(i);
                        if (key.size() > 0) {
                            if (key.size() == 1) {
                                GeoPoint geoPoint = key.get(0);
                                int size = key.size();
                                drawJuheoverlayGraphics(geoPoint, size);

                            } else {
                                ArrayList<Point> points = new ArrayList<>();
                                for (int j = 0; j < key.size(); j++) {
                                    GeoPoint geoPoint = key.get(j);
                                    Point e = new Point(geoPoint.x, geoPoint.y);
                                    points.add(e);
                                }
                                Multipoint multipoint = new Multipoint(points);
                                Envelope extent = multipoint.getExtent();
                                Point center = extent.getCenter();
                                int size = key.size();
                                drawJuheoverlayGraphics(new GeoPoint(center.getX(), center.getY()), size);
                            }
                        }
                    }
                }


            }
        }).start();
    }

    /**
     * Turns a count bubble into a marker. The callout layout shows the count, and its text view is
     * sized (int)(30 + count × 0.1) dp square through PixelUtils, so 25 points give (int) 32.5 =
     * 32 dp and a single point 30 dp. The presenter's clipview turns the view into a drawable, and
     * the graphic is added on the UI thread once the symbol has loaded.
     */
    private void drawJuheoverlayGraphics(GeoPoint geoPoint, int geoPointsSize) {
        // Bubbles carry no attributes.
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();

        Point e = new Point(geoPoint.x, geoPoint.y);
        Point finalCenter;

        finalCenter = (Point) GeometryEngine.project(e, SpatialReference.create(4326));
        View view2 = View.inflate(getContext(), R.layout.apartment_location_callout, null);
        //初始化布局，没有这几句代码View的高宽是0
        view2.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //设置大小、位置
        view2.layout(0, 0, view2.getMeasuredWidth(), view2.getMeasuredHeight());
        TextView textView = view2.findViewById(R.id.tv_location_callout_name);
        textView.setText(geoPointsSize + "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        int dpToPxWidth = PixelUtils.dpToPxWidth((int) (30 + geoPointsSize * 0.1));
        layoutParams.height = layoutParams.width = dpToPxWidth;
        textView.setLayoutParams(layoutParams);
        BitmapDrawable drawable = mPresent.clipview(view2);

        PictureMarkerSymbol finalPictureMarkerSymbol1 = new PictureMarkerSymbol(drawable);
        finalPictureMarkerSymbol1.loadAsync();
        finalPictureMarkerSymbol1.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Graphic graphic = new Graphic(finalCenter, stringObjectHashMap, finalPictureMarkerSymbol1);
                        getJuheOverlay().getGraphics().add(graphic);
                    }
                });
            }
        });
    }

    /*指南针功能实现*/
    private Compass compass;

    /**
     * Creates the compass and attaches the listener. startLocation starts it, and onDestroy stops
     * it.
     */
    private void setupCompass() {
        compass = new Compass(this);
        Compass.CompassListener compassListener = getCompassListener();
        compass.setListener(compassListener);
    }

    /**
     * Each new azimuth is handed to adjustArrow on the UI thread.
     */
    private Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                // UI updates only in UI thread
                // 调整箭头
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
     * Redraws the location icon when the heading moves more than one degree from currentAzimuth,
     * which is updated only at such moves. For example, from 10 a reading of 10.8 is ignored,
     * while 11.5 redraws and stores 11.5. Without a fix, a message is shown instead, and
     * currentAzimuth is still updated.
     */
    private void adjustArrow(float azimuth) {
        // 方向变化超过1度时重绘定位图标
        if (( Math.abs( currentAzimuth - azimuth) > 1)) {
            if (curPosition != null) {

                drawCustomLocationIcon(curPosition, null, false);
            } else {
                showInfo("未获取定位权限");
            }
            currentAzimuth = azimuth;
        }

    }


    /**
     * Rotates the map back to north and resets the compass image through the presenter, guarded by
     * the presenter's clicked flag so this part is skipped while that flag is set. The compass
     * button is hidden 300 ms later on the UI thread in every case.
     */
    private void resetZnz() {
        if(!mPresent.clicked){
           mPresent.clicked = true;

            mapView.setViewpointRotationAsync(0f);
            mPresent.startIvCompass(0);

        }

        // Each call creates its own Timer for the delayed hide.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
               runOnUiThread(() ->  llZnz.setVisibility(View.GONE) );
            }
        },300);

    }

    /*调绘部分*/
    @Subscribe(sticky = false)
    public void handUserMarkEvent(UserMarkChangeEvent user_change) {
        //update ui
        mapView.getCallout().dismiss();
        // On a user mark change, the callout, the selection and any open result popup are closed
        // before showMark is called.
        getChengguoOverlay().clearSelection();
        if (chengguoPop != null && chengguoPop.isShowing()) {
            chengguoPop.dismiss();
        }

        mPresent.showMark();

    }

    /**
     * Follows the same pattern as drawChengguoOverlay, but for the user's own marks. Both result
     * overlays are cleared on the calling thread. On one new thread, each mark without an operator
     * gets the current user's full name and is then drawn.
     */
    public void drawUserChengguoOverlay() {
        getChengguoOverlay().getGraphics().clear();
        getChengguoImgOverlay().getGraphics().clear();
        if (myMarkListResp != null) {
            List<DataItem> result = myMarkListResp.getResult();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < result.size(); i++) {
                        DataItem dataItem = result.get(i);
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
     * Draws one user mark as two parts: a shape or direction arrow in chengguoOverlay and a
     * picture in chengguoImgOverlay, so the two can be shown or hidden separately. The geometry
     * type comes from geoSourceData when present, otherwise from the item's geometry.
     */
    public void drawUserChengguoPoint(DataItem item) {
        Description description = item.getDescription();
        String geometryType;
        if (description == null) {
            geometryType = item.getGeometry().getType();
        } else {
            if (description.getGeoSourceData() != null) {
                geometryType = description.getGeoSourceData().getType();
            } else {
               geometryType = item.getGeometry().getType();
            }
        }
        BitmapDrawable bitmapDrawable = PlotImgUtils.getBitmapDrawable(getContext(), item);

        PictureMarkerSymbol symbol = new PictureMarkerSymbol(bitmapDrawable);
        BitmapDrawable direction = (BitmapDrawable) getResources().getDrawable(R.drawable.direction);
        PictureMarkerSymbol directionSymbol = new PictureMarkerSymbol(direction);
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        Gson gson = new Gson();
        String json_item = gson.toJson(item);
        stringObjectHashMap.put("msg", json_item);
        // The direction arrow is 24 by 24, and the picture is offset by 25 on the y axis.
        directionSymbol.setHeight(24);
        directionSymbol.setWidth(24);
        symbol.setOffsetY(25);

        // The type is matched as either point or Point.
        if (geometryType.equals("point") || geometryType.equals("Point")) {
            // With no description, the point comes from the item's coordinates in WGS84, and the
            // arrow keeps angle 0.
            if (description == null) {
                double x = (double) item.getGeometry().getCoordinates().get(0);
                double y = (double) item.getGeometry().getCoordinates().get(1);
                Point e = new Point(x, y, SpatialReference.create(4326));
                Graphic graphic_2 = new Graphic(e, stringObjectHashMap, directionSymbol);
                getChengguoOverlay().getGraphics().add(graphic_2);
                Graphic graphic = new Graphic(e, stringObjectHashMap, symbol);
                getChengguoImgOverlay().getGraphics().add(graphic);

            } else if (description.getGeoSourceData() != null) {
                // With geoSourceData, the arrow turns to the orientation shifted into 0–360, and
                // the point uses geoSourceData's x, y and wkid. A description without
                // geoSourceData draws nothing for a point.
                Float orientation = description.getOrientation();
                if (orientation < 0) {
                    orientation = orientation + 360;
                }
                directionSymbol.setAngle(orientation);
                Point e = new Point(description.getGeoSourceData().getX(), description.getGeoSourceData().getY(), SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
                Graphic graphic_2 = new Graphic(e, stringObjectHashMap, directionSymbol);
                getChengguoOverlay().getGraphics().add(graphic_2);
                Graphic graphic = new Graphic(e, stringObjectHashMap, symbol);
                getChengguoImgOverlay().getGraphics().add(graphic);

            }
        } else {
            if (description != null && description.getGeoSourceData() != null) {
                ArrayList<ArrayList> rings = description.getGeoSourceData().getRings();
                int wkid = description.getGeoSourceData().getSpatialReference().getWkid();
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2B8CEE, 6f);
                SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, lineSymbol);
                // With wkid 4326, each ring becomes a polygon, and entries that are not lists are
                // skipped. Any other wkid treats rings as one flat list of [x, y] pairs and builds
                // a single polygon from them.
                if (wkid == 4326) {
                    for (int i = 0; i < rings.size(); i++) {
                        ArrayList<ArrayList<Double>> ring = rings.get(i);
                        PointCollection pointCollection = new PointCollection(SpatialReference.create(wkid));
                        for (int j = 0; j < ring.size(); j++) {
                            if (ring.get(j) instanceof ArrayList) {
                                ArrayList<Double> doubles = ring.get(j);
                                double x = doubles.get(0);
                                double y = doubles.get(1);
                                pointCollection.add(new Point(x, y, SpatialReference.create(4326)));
                            }
                        }
                        symbol.setOffsetY(25);

                        Polygon polygon = new Polygon(pointCollection);
                        Point center = polygon.getExtent().getCenter();

                        Graphic graphic1 = new Graphic(polygon, stringObjectHashMap, fillSymbol);
                        getChengguoOverlay().getGraphics().add(graphic1);
                        Graphic graphic2 = new Graphic(center, stringObjectHashMap, symbol);

                        getChengguoImgOverlay().getGraphics().add(graphic2);
                    }
                } else {
                    // 102100 is the older id for Web Mercator. The polygon is projected
                    // afterwards, so this branch also hands WGS84 geometry to the overlays.
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(102100));
                    for (int i = 0; i < rings.size(); i++) {
                        ArrayList<Double> doubles = rings.get(i);
                        double x = doubles.get(0);
                        double y = doubles.get(1);
                        pointCollection.add(x, y);
                    }
                    Polygon polygon_un = new Polygon(pointCollection);

                    Polygon polygon = (Polygon) GeometryEngine.project(polygon_un, SpatialReference.create(4326));
                    Point center = polygon.getExtent().getCenter();
                    Graphic graphic1 = new Graphic(polygon, stringObjectHashMap, fillSymbol);
                    getChengguoOverlay().getGraphics().add(graphic1);
                    Graphic graphic2 = new Graphic(center, stringObjectHashMap, symbol);
                    getChengguoImgOverlay().getGraphics().add(graphic2);
                }
            }

        }


    }

    /**
     * Uses the same scale bands and the shared cur_juhe_level as panduanJuhe, but for the user's
     * marks. In the closest band, both result overlays are shown, including the picture overlay.
     */
    public void panUserduanJuhe(boolean isClick) {
        if (myMarkListResp == null) {
            return;
        }
        if (mapScale > 2222317) {
            if (isClick) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
            } else if (cur_juhe_level != -3) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
            }


        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (isClick) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
            } else if (cur_juhe_level != -3) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
            }

        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (isClick) {
                displayUserJuheoverlay(4);
                cur_juhe_level = 0;
            } else if (cur_juhe_level != 0) {
                displayUserJuheoverlay(4);
                cur_juhe_level = 0;
            }


        } else if (mapScale < 513650 && mapScale > 104296) {
            if (isClick) {
                displayUserJuheoverlay(5);
                cur_juhe_level = 1;
            } else if (cur_juhe_level != 1) {
                displayUserJuheoverlay(5);
                cur_juhe_level = 1;
            }

        } else if (mapScale < 104296 && mapScale > 72343) {
            if (isClick) {
                displayUserJuheoverlay(6);
                cur_juhe_level = 2;

            } else if (cur_juhe_level != 2) {
                displayUserJuheoverlay(6);
                cur_juhe_level = 2;
            }

        } else if (mapScale < 72343 && mapScale > 20872) {
            if (isClick) {
                displayUserJuheoverlay(7);
                cur_juhe_level = 3;
            } else if (cur_juhe_level != 3) {
                displayUserJuheoverlay(7);
                cur_juhe_level = 3;
            }

        } else if (mapScale < 20872) {
            if (isClick) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
            } else if (cur_juhe_level != 4) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
            }

        }
    }

    /**
     * Works like displayJuheoverlay but also hides the picture overlay. The presenter builds the
     * point list on the calling thread before the worker starts; the worker then clears the
     * overlay, groups with epsJuhe and draws the bubbles the same way.
     */
    public void displayUserJuheoverlay(int epsJuhe) {
        getChengguoOverlay().setVisible(false);
        getChengguoImgOverlay().setVisible(false);
        getJuheOverlay().setVisible(true);
        juheGeoPoints = mPresent.displayUserMarkachieves(myMarkListResp);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                gson.toJson(juheGeoPoints);
                if (juheGeoPoints == null) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();

                    }

                });
                List<List<GeoPoint>> userJuheGroup = mPresent.handleGeopoints(juheGeoPoints,  epsJuhe);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }

                });
                if (userJuheGroup.size() > 0) {
                    for (int i = 0; i < userJuheGroup.size(); i++) {
                        List<GeoPoint> key = userJuheGroup.get(i);
                        if (key.size() > 0) {
                            if (key.size() == 1) {
                                GeoPoint geoPoint = key.get(0);
                                int size = key.size();
                                drawJuheoverlayGraphics(geoPoint, size);

                            } else {
                                ArrayList<Point> points = new ArrayList<>();
                                for (int j = 0; j < key.size(); j++) {
                                    GeoPoint geoPoint = key.get(j);
                                    Point e = new Point(geoPoint.x, geoPoint.y);
                                    points.add(e);
                                }
                                Multipoint multipoint = new Multipoint(points);
                                Envelope extent = multipoint.getExtent();
                                Point center = extent.getCenter();
                                int size = key.size();
                                drawJuheoverlayGraphics(new GeoPoint(center.getX(), center.getY()), size);
                            }
                        }
                    }
                }


            }
        }).start();
    }

    /**
     * Loads the offline rows for a layer id from the object database and parses each row's
     * fullextent JSON into its bean. It then rebuilds the application's alias map from the row
     * configs, keeps the rows in localDataList for later recolouring and draws them. Nothing
     * happens when the query cannot be built.
     */
    public void displayLocalGroupShpLayer(String layerId) {
        QueryBuilder<RowsItem> rowsItemQueryBuilder = DBUtil.getInstance().buildQueryBuilder(RowsItem.class);
        rowsItemQueryBuilder.equal(RowsItem_.layerid, layerId);
        Query<RowsItem> rowsItemQuery = DBUtil.getInstance().buildQuery(RowsItem.class, rowsItemQueryBuilder);
        if (rowsItemQuery != null) {
            List<RowsItem> rowsItems = rowsItemQuery.find();
            rowsItems.size();
            for (int i = 0; i < rowsItems.size(); i++){
                RowsItem item = rowsItems.get(i);
                String fullextent = item.getFullextent();
                item.setFullextentBean(new Gson().fromJson(fullextent, LayerFullExtent.class));
            }
            // The application-wide alias map is refilled from the offline layers each time they are loaded.
            LWApplication.getInstance().getAlias().clear();
            // Keyed by layer id in row order. When rows share a layer id, the alias of the last
            // one is kept.
            LinkedTreeMap alias = new LinkedTreeMap<>();
            for (RowsItem item : rowsItems) {
                if (item.getConfig() != null) {
                    alias.put(item.getLayerid(), item.getConfig().getAlias());
                }
            }
            LWApplication.getInstance().setAlias(alias);

            List<RowsItem> sameLayers = rowsItems;
            // Kept so changeRender can rebuild these same rows with a picked colour.
            localDataList = sameLayers;

            refreshLocalGraphicsLayer(sameLayers);
        }
    }
    /**
     * Default offline drawing. It removes the overlays from the last draw and builds one labelled
     * overlay per row from that row's stored features, fitting the view to each row's GCJ-02
     * extent. Only then are all overlays added to the map, and it ends with the presenter's
     * moveToPolygon on the intent's polygon. Unlike the coloured variant, it adds no layer_id
     * attribute and posts no event.
     */
    private void refreshLocalGraphicsLayer(List<RowsItem> rowslist) {
        for (int index = 0; index < mGraphicsOverlayList.size(); index++) {
            mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(index));
        }
        mGraphicsOverlayList.clear();

        for (int i = 0; i < rowslist.size(); i++) {
            RowsItem item = rowslist.get(i);
            String layerId = item.getLayerid();
            QueryBuilder<Feature> featureQueryBuilder = DBUtil.getInstance().buildQueryBuilder(Feature.class);
            featureQueryBuilder.equal(Feature_.layerId, layerId);
            Query<Feature> featureQuery = DBUtil.getInstance().buildQuery(Feature.class, featureQueryBuilder);
            List<Feature> features = featureQuery.find();
            GraphicsOverlay overlay = new GraphicsOverlay();
            // -65536 is 0xFFFF0000, opaque red, drawn at width 1.5. Fill colour 0 is fully
            // transparent, so polygons show as outlines only.
            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, -65536, 1.5f);
            SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0, lineSymbol);
            Renderer renderer = new SimpleRenderer(fillSymbol);
            if ("Polygon".equals(item.getGeomtype())) {
                Symbol symbol = fillSymbol;
                renderer = new SimpleRenderer(symbol);
            } else if ("Point".equals(item.getGeomtype())) {
                renderer = Renderer.fromJson("{\n" +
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

            } else if ("LineString".equals(item.getGeomtype())) {
                renderer = Renderer.fromJson("{\n" +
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
            textSymbol.setColor(0xFFFF0000);

            for (int j = 0; j < features.size(); j++) {
                Feature feature = features.get(j);
                Gson gson = new Gson();
                String geojson = gson.toJson(feature.getGeometry());
                com.esri.arcgisruntime.geometry.Geometry geometry = com.esri.arcgisruntime.geometry.Geometry.fromJson(geojson);
                Symbol symbol_feature = fillSymbol;
                if ("Polygon".equals(item.getGeomtype())) {
                    symbol_feature = fillSymbol;
                } else if ("Point".equals(item.getGeomtype())) {
                    symbol_feature = Symbol.fromJson("{\n" +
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

                } else if ("LineString".equals(item.getGeomtype())) {

                    symbol_feature = Symbol.fromJson("{\n" +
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

                Map<String, Object> attributes = feature.getAttributes();
                attributes.put("offlineid", feature.getId());
                Graphic graphic1 = new Graphic(geometry, attributes, symbol_feature);
                overlay.getGraphics().add(graphic1);


            }
            overlay.setRenderer(renderer);

            // The full extent bean must already be set, which displayLocalGroupShpLayer does for
            // every row before drawing.
            Geometry geometry = Geometry.fromJson(new Gson().toJson(item.getFullextentBean().getGcj02Fullextent()));
            JsonObject jsonObject = new JsonObject();
            jsonObject.add("expression", new JsonPrimitive("$feature.objectid"));
            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.add("labelExpressionInfo", jsonObject);
            jsonObject1.add("labelPlacement", new JsonPrimitive("esriServerPolygonPlacementAlwaysHorizontal"));
            JsonObject clone = jsonObject1.deepCopy();
            clone.add("where", new JsonPrimitive("1=1"));
            clone.add("symbol", JsonParser.parseString(textSymbol.toJson()));
            LabelDefinition labelDefinition = LabelDefinition.fromJson(clone.toString());
            overlay.getLabelDefinitions().add(labelDefinition);
            overlay.setLabelsEnabled(true);
            mGraphicsOverlayList.add(overlay);
            // The view is asked to fit each row's extent in turn.
            zoomByGeometry(geometry);
        }
        // The overlays are added only after the loop, so the map receives the complete set
        // together.
        for (int index = 0; index < mGraphicsOverlayList.size(); index++) {
            mapView.getGraphicsOverlays().add(mGraphicsOverlayList.get(index));
        }


        // polygon is the raw intent value and may be null.
        mPresent.moveToPolygon(polygon);

    }

}
