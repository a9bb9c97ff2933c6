/*
 * Shows two ArcGIS scene views in one layout, each with a chosen imagery layer from one of two
 * modes, rixin or xiangqian, and carries marking, photo, location and clustering tools on the
 * first view. Touches on either view are replayed on the other, a long-pressed bar can be dragged
 * to resize frameLayout, and recover turns both cameras north around the screen center. A camera
 * received in a sticky CenterAndScale3DEvent is applied to both views; getData then queries the
 * services around it and fills the pickers that drive displayCurLayer and
 * displayCurXiangqianLayer. EventBus events from elsewhere redraw marks, rebuild operational and
 * basemap layers, or leave group diaohuizhong, and viewpoint changes on the first view pick a
 * clustering band for the juhe overlay. initial must build the views and scenes before
 * changeOnlineMap adds the layer pairs, and the fragment stays registered with EventBus from
 * onCreate to onDestroy.
 */
package com.torlanor.yunyao.pages.fragments;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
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
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.DefaultSceneViewOnTouchListener;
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
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.PostRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DensityUtil;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ScreenUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.GenerateTokenResp;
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
import com.torlanor.yunyao.model.events.BasemapChangeEvent;
import com.torlanor.yunyao.model.events.CenterAndScale3DEvent;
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
import com.torlanor.yunyao.pages.presenters.Map3dJuanlianFragmentPresenter;
import com.torlanor.yunyao.ui.YYDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import lombok.SneakyThrows;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class Map3dJuanLianFragment extends BaseFragment<Map3dJuanlianFragmentPresenter> implements LoadStatusChangedListener {
    public static final String TAG = Map3dJuanLianFragment.class.getSimpleName();
    public static final int REQUEST_PERMISSION_CODE = 0;
    public static final int REQUEST_PERMISSION_CODE_1 = 1;

    public SceneView getSceneView() {
        return sceneView;
    }

    /**
     * First scene view. It holds the graphics overlays for drawing, marks, clusters and search,
     * the elevation surface, and the viewpoint listener that drives clustering, and recover,
     * switchPoint and getCenter read its camera.
     */
    @BindView(R.id.sceneView)
    public SceneView sceneView;
    /**
     * Second scene view. It mirrors touches from sceneView, has its own copies of the basemap
     * layers and carries only the daohangOverley2 overlay.
     */
    @BindView(R.id.sceneView2)
    SceneView sceneView2;

    @BindView(R.id.frame)
    public FrameLayout frame;
    @BindView(R.id.rl_search_view)
    RelativeLayout rlSearchView;

    @BindView(R.id.iv)
    RelativeLayout iv;

    @BindView(R.id.ivCompass)
    ImageView ivCompass;

    @BindView(R.id.img_crosshair)
    public ImageView imgCrosshair;

    @BindView(R.id.mark_location)
    public ImageButton mark_location;

    /**
     * Last device position after the wgs84togcj02 conversion in updateLocation. It is null until
     * the first fix, and while it is null startLocation and adjustArrow show a message instead of
     * drawing.
     */
    public Point curPosition;

    /**
     * Last mark placed by addPoint, set to the same Point as lastpoint.
     */
    public Geometry geometry;

    public Double area;
    public Double length;

    @BindView(R.id.celiang_txt)
    TextView celiangTxt;

    /**
     * Toggled by the btn_daolulayer button, whose background then shows whether it is visible.
     */
    public WebTiledLayer base_ano;
    /**
     * Layer pairs built in changeOnlineMap. Fields without the 2 suffix belong to scene and those
     * with it to scene2, because one layer object can sit in only one basemap at a time. The mode
     * checkboxes show either the google pair or the tdt pair.
     */
    public WebTiledLayer google_ano;
    private WebTiledLayer google_ano2;
    private WebTiledLayer tdt_ano, tdt_ano2;
    private WebTiledLayer google_img, google_img2;
    private WebTiledLayer tdt_vec_ter, tdt_vec_ter2;
    /**
     * Fetched with the activity as owner, so other fragments of the same activity get the same
     * Map2dViewModel instance.
     */
    private Map2dViewModel map2dViewModel;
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
    @BindView(R.id.tl_mark_end)
    public ImageButton tl_mark_end;
    @BindView(R.id.tl_markImg_true)
    public ImageView tl_markImg_true;
    @BindView(R.id.tl_markImg_false)
    public ImageView tl_markImg_false;

    /**
     * Listeners the drawing code may attach to sceneView; endDraw removes whichever of them is
     * non-null.
     */
    public ViewpointChangedListener viewpointLineChangedListener;
    public ViewpointChangedListener viewpointPolygonChangedListener;


    @Subscribe(sticky = false)
    public void handleRotateEvent(Map2DRotateEvent event) {
        loadMapRotationSetting();

    }

    public void loadMapRotationSetting() {
        boolean mapRotation = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
    }

    //测量线，面
    public PointCollection pointCatchCol;
    /**
     * Vertices of the shape being drawn. addLinePoint and addPolygonPoint append the screen center
     * to it, and endDraw and handUserMarkEvent clear it. It is not created in this class, so it
     * must be assigned before either add method runs.
     */
    public PointCollection pointCol;
    /**
     * Result of the services query in getData, sorted with SortClass. Both xiangqian pickers index
     * into it, and displayCurXiangqianLayer falls back to its first entry.
     */
    private List<ServiceQueryResp.ContentBean> xiangqianDataList;
    /**
     * xiangqian item last shown by displayCurXiangqianLayer; onCheckBoxViewClicked shows it again
     * when the user switches back to that mode.
     */
    ServiceQueryResp.ContentBean curcontentBean;


    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Group mark data drawn by drawChengguoOverlay and clustered by displayJuheoverlay.
     * panduanJuhe returns at once while it is null, and exitGroupBiaohui sets it to null.
     */
    public Response response;

    private boolean displayMarkachieveable;
    /**
     * Points last produced by the presenter for clustering. displayJuheoverlay and
     * displayUserJuheoverlay both replace it, and the first one does so from a background thread.
     */
    public List<GeoPoint> juheGeoPoints = new ArrayList<GeoPoint>();

    public List<GeoPoint> getJuheGeoPoints() {
        return juheGeoPoints;
    }

    public void setJuheGeoPoints(List<GeoPoint> juheGeoPoints) {
        this.juheGeoPoints = juheGeoPoints;
    }

    /**
     * User mark list behind drawUserChengguoOverlay and panUserduanJuhe. endDraw sets it to null,
     * and from then on user clustering returns early.
     */
    private MyMarkListResp markresponse;

    public void setMarkresponse(MyMarkListResp markresponse) {
        this.markresponse = markresponse;
    }

    public MyMarkListResp getMarkresponse() {
        return markresponse;
    }

    private GraphicsOverlay mapTapSearchResultOverley;

    /**
     * Creates the overlay on first use so initBaseMap can add it to sceneView; the other overlay
     * getters below follow the same pattern. exitGroupBiaohui reads the field directly, so it
     * depends on this getter having run in initBaseMap first.
     */
    public GraphicsOverlay getMapTapSearchResultOverley() {
        if (mapTapSearchResultOverley == null) {
            mapTapSearchResultOverley = new GraphicsOverlay();
        }
        return mapTapSearchResultOverley;
    }

    public float currentRotate = 0;
    public GraphicsOverlay drawcatchOverlay;
    public GraphicsOverlay drawOverlay;
    public GraphicsOverlay chengguoOverlay;

    public GraphicsOverlay getChengguoOverlay() {
        if (chengguoOverlay == null) {
            chengguoOverlay = new GraphicsOverlay();
        }
        return chengguoOverlay;
    }

    public GraphicsOverlay juheOverlay;

    public GraphicsOverlay getJuheOverlay() {
        if (juheOverlay == null) {
            juheOverlay = new GraphicsOverlay();
        }
        return juheOverlay;
    }

    public ChengguoPop chengguoPop;

    /**
     * Screen-center point taken by the last add call. The confirm listener set in addPoint reads
     * it when tapped, so a later add changes which point gets confirmed.
     */
    public Point lastpoint;
    /**
     * Scale of sceneView's center-and-scale viewpoint. It is refreshed on each viewpoint change
     * and compared against the clustering thresholds in panduanJuhe and panUserduanJuhe.
     */
    public double mapScale;

    //定位
    public Compass compass;
    /**
     * Azimuth at the last redraw in adjustArrow; readings within 1 degree of it are ignored.
     */
    public float currentAzimuth;

    /**
     * Casts the host activity. Callers need the fragment attached to MainActivity: with no
     * activity the result is null, and a different host makes the cast fail.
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

    private GraphicsOverlay searchLocationOverlay;

    public GraphicsOverlay getSearchLocationOverlay() {
        if (searchLocationOverlay == null) {
            searchLocationOverlay = new GraphicsOverlay();
        }
        return searchLocationOverlay;
    }

    /**
     * Last target camera set by the zoomWithBackcall variants and by
     * zoomWithBackcallFromOtherCamera.
     */
    public Camera initialCamera;
    public Camera initialCamera2;
    /**
     * Scene of sceneView, created in initBaseMap; changeOnlineMap and handleBasemapChangeEvent
     * edit the layers of its basemap.
     */
    public ArcGISScene scene;
    private ArcGISScene scene2;

    @Override
    protected Map3dJuanlianFragmentPresenter createPresent() {
        return new Map3dJuanlianFragmentPresenter();
    }

    public boolean isCanOpenCamera() {
        return canOpenCamera;
    }

    public void setCanOpenCamera(boolean canOpenCamera) {
        this.canOpenCamera = canOpenCamera;
    }

    /**
     * Cleared when a DisplayDhTucengListEvent arrives; other classes read it through
     * isCanOpenCamera.
     */
    public boolean canOpenCamera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before onCreateView, so events posted while the view is being built
        // already reach this instance. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // The compass is created before any view exists because onDestroy stops it and
        // startLocation starts it. toggleStartLocation_server then either asks for location
        // permission or, if it is already granted, starts position updates at once.
        setupCompass();
        toggleStartLocation_server();

        map2dViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactory()).get(Map2dViewModel.class);
        map2dViewModel.getState().observe(this, new Observer<Map2dState>() {
            @Override
            public void onChanged(Map2dState state) {

            }
        });
    }


    @BindView(R.id.btn_rixin)
    LinearLayout btnRixin;
    @BindView(R.id.btn_xiangqian)
    LinearLayout btnXiangqian;
    /**
     * Switches between the rixin and xiangqian modes. Each branch marks its checkbox, shows or
     * hides the info rows, and puts the current item of that mode (or the first one) on both
     * scenes. It then relabels both layer buttons, moves the camera by the datum shift in
     * switchPoint, and flips the basemap pairs: rixin shows the tdt layers and xiangqian the
     * google layers. isShowRixin is set before switchPoint runs, so the shift follows the mode
     * being entered.
     */
    @OnClick({R.id.btn_rixin,R.id.btn_xiangqian})
    public void onCheckBoxViewClicked(View view){
        switch (view.getId()){
            case R.id.btn_rixin:
                btnRixinSrc.setImageResource(R.drawable.icon_checkbox_round__selected);
                btnXiangqianSrc.setImageResource(R.drawable.icon_checkbox_round__unselected);
                isShowRixin = true;
                ll_some_tv.setVisibility(View.VISIBLE);
                llSomeTv2.setVisibility(View.VISIBLE);
                displayCurLayer(curresultBean, scene);
                displayCurLayer(curresultBean, scene2);
                if (curresultBean != null) {
                    tvMap1LayerText.setText(curresultBean.getPickerViewText());
                    tvMap2LayerText.setText(curresultBean.getPickerViewText());
                }
                zoom(switchPoint(sceneView.getCurrentViewpointCamera().getLocation()));
                // displayCurLayer has already set these four on scene; the lines here set them
                // again and also set the scene2 copies.
                google_img.setVisible(false);
                google_ano.setVisible(false);
                tdt_ano.setVisible(true);
                tdt_vec_ter.setVisible(true);
                google_img2.setVisible(false);
                google_ano2.setVisible(false);
                tdt_ano2.setVisible(true);
                tdt_vec_ter2.setVisible(true);
                break;
            case R.id.btn_xiangqian:
                btnRixinSrc.setImageResource(R.drawable.icon_checkbox_round__unselected);
                btnXiangqianSrc.setImageResource(R.drawable.icon_checkbox_round__selected);
                isShowRixin = false;
                ll_some_tv.setVisibility(View.GONE);
                llSomeTv2.setVisibility(View.GONE);
                displayCurXiangqianLayer(curcontentBean, scene);
                displayCurXiangqianLayer(curcontentBean, scene2);
                if (curcontentBean != null) {
                    tvMap1LayerText.setText(curcontentBean.getPickerViewText());
                    tvMap2LayerText.setText(curcontentBean.getPickerViewText());
                }
                zoom(switchPoint(sceneView.getCurrentViewpointCamera().getLocation()));
                google_img.setVisible(true);
                google_ano.setVisible(true);
                tdt_ano.setVisible(false);
                tdt_vec_ter.setVisible(false);
                google_img2.setVisible(true);
                google_ano2.setVisible(true);
                tdt_ano2.setVisible(false);
                tdt_vec_ter2.setVisible(false);
                break;
        }
    }
    @BindView(R.id.fl_blue)
    FrameLayout fl_blue;

    /**
     * Moves the camera location to the point and keeps its heading, pitch and roll; the moveTo
     * copy is applied without animation.
     */
    private void zoom(Point center) {
        sceneView.setViewpointCamera(sceneView.getCurrentViewpointCamera().moveTo(center));

    }
    /**
     * Converts the current camera location between the datums of the two modes. A Web Mercator
     * (wkid 3857) point is first projected to WGS84 (4326). Then rixin mode runs gcj02towgs84 and
     * xiangqian mode runs wgs84togcj02. Points in any other spatial reference go straight to the
     * conversion. The returned point is built from x and y only, so it carries no z.
     */
    private Point switchPoint(Point center) {
        if(center.getSpatialReference().equals(SpatialReference.create(3857))){
            center = (Point) GeometryEngine.project(center,SpatialReference.create(4326));
        }
        Log.e(TAG, "center: " + center.toJson());
        if(isShowRixin){
            double []s = CoordinateTransformUtil.gcj02towgs84(center.getX(),center.getY());
            Point geo_point = new Point(s[0],s[1], SpatialReference.create(4326));
            Log.e(TAG, "center: " + geo_point.toJson());
            return geo_point;
        }else {
            double []s = CoordinateTransformUtil.wgs84togcj02(center.getX(),center.getY());
            Point geo_point = new Point(s[0],s[1], SpatialReference.create(4326));
            Log.e(TAG, "center: " + geo_point.toJson());
            return geo_point;
        }
    }


    /**
     * Puts a rixin item on the given scene as its only operational layer. A null item falls back
     * to the first entry of curResult; if there is nothing to fall back on, the method returns
     * without changes. The tile URL is HIGIS_IMG followed by the item's appid. The sensor text is
     * the part of the id before the first underscore, so id ABC_01 gives ABC. curresultBean is
     * updated before the scene is checked, so a null scene still records the selection.
     */
    private void displayCurLayer(TimeLineResp.ResultBean resultBean, ArcGISScene scene) {
        if(resultBean == null && curResult!=null && curResult.size()>0 ){
            resultBean = curResult.get(0);
        }
        if(resultBean == null){
            return;
        }
        curresultBean = resultBean;
        // These four lines toggle the basemap layers of scene, not those of the scene argument.
        google_img.setVisible(false);
        google_ano.setVisible(false);
        tdt_ano.setVisible(true);
        tdt_vec_ter.setVisible(true);
        // Each layer gets a fresh RequestConfiguration, and the referer header in it is sent with
        // every tile request of that layer.
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        Map<String, String> headers = requestConfiguration.getHeaders();
        headers.put("referer", "https://higis.img.net/");

        String LINK = "%s%s";
        String url = String.format(Locale.CHINA,LINK , AppConfig.Layers.HIGIS_IMG,resultBean.getAppid() );
        String id  =resultBean.getId();
        String [] s = id.split("_");
        String gam = s[0];
        if(StringUtil.isNotEmpty(gam)){
            tvChuanganqi.setText("传感器: "+gam);
        }
        tvFenbianlv.setText("分辨率: "+resultBean.getResolution()+"m");
        Log.e(TAG, "displayCurLayer: " + url);
        WebTiledLayer tiledLayer = new WebTiledLayer(url);
        tiledLayer.setName(id);
        tiledLayer.setRequestConfiguration(requestConfiguration);
        // Load status changes go to loadStatusChanged, which logs them and prints the cause of a
        // failure.
        tiledLayer.addLoadStatusChangedListener(this::loadStatusChanged);
        if(scene!=null){
            // Clearing first keeps a single imagery layer on the scene, so picking another item
            // replaces the layer instead of stacking a new one on top.
            scene.getOperationalLayers().clear();
            scene.getOperationalLayers().add(tiledLayer);
        }

    }

    /**
     * Does for a xiangqian item what displayCurLayer does for a rixin item. It falls back to the
     * first entry of xiangqianDataList, returns when nothing is available, and names the layer
     * after the item's fullname. The URL is the item's resturl plus HIGIS_IMG_PARAMS, with
     * tdtSubDomains filling any subDomain placeholder. tdtSubDomains is filled by changeOnlineMap,
     * which initial runs before any picker can be used.
     */
    public void displayCurXiangqianLayer(ServiceQueryResp.ContentBean contentBean , ArcGISScene scene) {
        if(contentBean == null && xiangqianDataList!=null && xiangqianDataList.size()>0 ){
            contentBean = xiangqianDataList.get(0);
        }
        if(contentBean == null){
            return;
        }
        google_img.setVisible(true);
        google_ano.setVisible(true);
        tdt_ano.setVisible(false);
        tdt_vec_ter.setVisible(false);
        curcontentBean = contentBean;
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        Map<String, String> headers = requestConfiguration.getHeaders();
        headers.put("referer", "https://higis.img.net/");
        String url = contentBean.getResturl()+AppConfig.Layers.HIGIS_IMG_PARAMS;
        Log.e(TAG, "displayCurLayer: " + url);
        WebTiledLayer tiledLayer = new WebTiledLayer(url,tdtSubDomains);
        tiledLayer.setName(contentBean.getFullname());
        tiledLayer.setRequestConfiguration(requestConfiguration);
        tiledLayer.addLoadStatusChangedListener(this::loadStatusChanged);
        scene.getOperationalLayers().clear();
        scene.getOperationalLayers().add(tiledLayer);

    }

    /**
     * Answers a SendExtendEvent with the current camera of sceneView. The answer is posted sticky,
     * so a subscriber that registers later still receives it.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void getCurExtend(SendExtendEvent event) {
        Camera cuerrenCamera = sceneView.getCurrentViewpointCamera();
        EventBus.getDefault().postSticky(new CenterAndScale3DEvent(cuerrenCamera));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the camera button each time the fragment starts, so changes made to
        // diaohuizhong or inNoSpotMode while it was stopped become visible.
        setbtnsVisible();
    }

    @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // ButterKnife must bind before initial, which uses the bound views. listenMapScale
            // needs the bound sceneView. handleRotateEvent does not read its event, so null is
            // accepted here.
            View root = inflater.inflate(R.layout.fragment_map_3d_juanlian, null);
            ButterKnife.bind(this, root);
            initial();
            listenMapScale();
            handleRotateEvent(null);

            return root;
        }



    @Override
    public void onDestroy() {
        // Stopping the compass pairs with setupCompass in onCreate. Unregistering first keeps
        // events from arriving during teardown.
        EventBus.getDefault().unregister(this);
        compass.stop();
        super.onDestroy();
    }

    /**
     * Passes the event to the presenter and disables the camera twice: through the canOpenCamera
     * flag and by making btn_camera unclickable.
     */
    @Subscribe(sticky = false)
    public void handDisplayDhTucengListEvent(DisplayDhTucengListEvent event) {
        mPresent.handleEventInPresenter(event);
        setCanOpenCamera(false);
        btn_camera.setClickable(false);

    }

    /**
     * Pins the point, then sets a viewpoint at SEARCH_PROJECT_ZOOM_LEVEL, which zoom uses as a
     * scale, and turns the views north.
     */
    @Subscribe(sticky = false)
    public void handleZoomEvent(ZoomEvent event) {
        genLocationImage(event.getPoint());
        zoom(event.getPoint(), AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);

    }

    /**
     * Each call replaces the previous search pin: the overlay is cleared before the new 30 by 30
     * marker is added with a y offset of 15, half its height.
     */
    private void genLocationImage(Point point) {
        searchLocationOverlay.getGraphics().clear();
        BitmapDrawable pinStarBlueDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.locaiton_center);
        PictureMarkerSymbol pinStarBlueSymbol = new PictureMarkerSymbol(pinStarBlueDrawable);
        pinStarBlueSymbol.setHeight(30.0f);
        pinStarBlueSymbol.setWidth(30.0f);
        pinStarBlueSymbol.setOffsetY(15f);
        Graphic pinStarBlueGraphic = new Graphic(point, pinStarBlueSymbol);
        searchLocationOverlay.getGraphics().add(pinStarBlueGraphic);
    }

    /**
     * Drops any shape in progress (graphics, both point collections and lastpoint), restores the
     * add-point controls, selects mark_location and lets the presenter show the marks. drawOverlay
     * and drawcatchOverlay are read as fields, so their getters must have run in initBaseMap
     * first.
     */
    @Subscribe(sticky = false)
    public void handUserMarkEvent(UserMarkChangeEvent event) {
        drawOverlay.getGraphics().clear();
        drawcatchOverlay.getGraphics().clear();
        if(pointCol!=null){
            pointCol.clear();
        }
        lastpoint = null;
        if(pointCatchCol!=null){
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
     * A non-null tdt_vec_ter means changeOnlineMap has already run. In that case the previous
     * eight layers are removed from both basemaps before changeOnlineMap builds and adds new ones,
     * so the basemaps never hold two sets.
     */
    @Subscribe(sticky = false)
    public void handleBasemapChangeEvent(BasemapChangeEvent event) {
        if (tdt_vec_ter != null) {
            scene.getBasemap().getReferenceLayers().remove(google_ano);
            scene.getBasemap().getReferenceLayers().remove(tdt_ano);
            scene.getBasemap().getBaseLayers().remove(tdt_vec_ter);
            scene.getBasemap().getBaseLayers().remove(google_img);
            scene2.getBasemap().getReferenceLayers().remove(google_ano2);
            scene2.getBasemap().getReferenceLayers().remove(tdt_ano2);
            scene2.getBasemap().getBaseLayers().remove(tdt_vec_ter2);
            scene2.getBasemap().getBaseLayers().remove(google_img2);
        }

        changeOnlineMap();
    }



    @Subscribe(sticky = false)
    public void handCommonLayerChangeEvent(CommonLayerChangeEvent event) {
        mPresent.changeCommonLayer(event.getLayerData());

    }

    @Subscribe(sticky = false)
    public void handleLayerChangeEvent(LayerChangeEvent event) {

    }

    @Subscribe(sticky = false)
    public void handKmlLayerChangeEvent(KmlLayerChangeEvent event) {
        changeKmlLayer(event.getValue(),event.getType());

    }


    private ArrayList<String> tdtSubDomains;
    public ArrayList<String> gdSubDomains;
    public ArrayList<String> googleSubDomains;
    public ArrayList<String> tdtbaseSubDomains;
    /**
     * Builds the basemap layers for both scenes. Each source gets two WebTiledLayer objects, one
     * per scene, because a layer object cannot belong to two basemaps. The tdt layers use the
     * eight subdomains t0 to t7 and the google layers the four wprd subdomains; WebTiledLayer
     * picks among them to fill the subDomain placeholder of its template. Annotation layers go
     * into the reference layers, which draw above the base layers.
     */
    private void changeOnlineMap() {
        tdtSubDomains = new ArrayList<>(8);
        tdtSubDomains.add("t0");
        tdtSubDomains.add("t1");
        tdtSubDomains.add("t2");
        tdtSubDomains.add("t3");
        tdtSubDomains.add("t4");
        tdtSubDomains.add("t5");
        tdtSubDomains.add("t6");
        tdtSubDomains.add("t7");

        List<String> googleSubDomains = new ArrayList<String>(5);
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

        String GOOGLE_ANO = AppConfig.Layers.GOOGLE_VEC;
        String TDT_ANO ;
        String TDT_VEC_TER;
        String TDT_IMG;
        google_img = new WebTiledLayer(AppConfig.Layers.GD_IMG, gdSubDomains);
        google_img2 = new WebTiledLayer(AppConfig.Layers.GD_IMG, gdSubDomains);

        google_img.setName("googleVec");
        Basemap basemap = scene.getBasemap();
        TDT_ANO = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);
        TDT_VEC_TER = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY);
        TDT_IMG = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
        tdt_vec_ter = new WebTiledLayer(TDT_IMG, tdtSubDomains);

        tdt_vec_ter2 = new WebTiledLayer(TDT_IMG, tdtSubDomains);


        tdt_vec_ter.setName("tdt_img");
        tdt_vec_ter2.setName("tdt_img");

        tdt_ano = new WebTiledLayer(TDT_ANO, tdtSubDomains);

        tdt_ano2 = new WebTiledLayer(TDT_ANO, tdtSubDomains);
        tdt_ano.setName("tdt_ano");

        // These done-loading listeners only log the load error; a tdt layer that failed to load
        // stays in the basemap.
        tdt_ano.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException loadError = tdt_ano.getLoadError();
                if(loadError!=null){
                    LogUtil.e(TAG,loadError.getMessage());
                }
            }
        });
        tdt_vec_ter.setName("tdt_vec_ter");
        tdt_vec_ter.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException loadError = tdt_vec_ter.getLoadError();
                if(loadError!=null){
                    LogUtil.e(TAG,loadError.getMessage());
                }
            }
        });
        // This referer configuration is set on tdt_vec_ter and tdt_ano only; their scene2 copies
        // are created without it.
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        Map<String, String> headers = requestConfiguration.getHeaders();
        headers.put("referer", "http://www.arcgis.com");
        tdt_vec_ter.setRequestConfiguration(requestConfiguration);
        tdt_ano.setRequestConfiguration(requestConfiguration);
        tdt_ano.setName("tdt_ano");
        google_ano = new WebTiledLayer(AppConfig.Layers.GD_ANO, gdSubDomains);
        google_ano2 = new WebTiledLayer(AppConfig.Layers.GD_ANO, gdSubDomains);
        google_ano.setName("GOOGLE_ANO");
        scene.getBasemap().getReferenceLayers().add(google_ano);
        scene.getBasemap().getReferenceLayers().add(tdt_ano);
        scene.getBasemap().getBaseLayers().add(tdt_vec_ter);
        scene.getBasemap().getBaseLayers().add(google_img);
        scene2.getBasemap().getReferenceLayers().add(google_ano2);
        scene2.getBasemap().getReferenceLayers().add(tdt_ano2);
        scene2.getBasemap().getBaseLayers().add(tdt_vec_ter2);
        scene2.getBasemap().getBaseLayers().add(google_img2);
        // The starting visibility is the same one the rixin branch of onCheckBoxViewClicked sets.
        google_img.setVisible(false);
        google_ano.setVisible(false);
        tdt_ano.setVisible(true);
        tdt_vec_ter.setVisible(true);
        google_img2.setVisible(false);
        google_ano2.setVisible(false);
        tdt_ano2.setVisible(true);
        tdt_vec_ter2.setVisible(true);
    }

    /**
     * Rebuilds the operational layers of the first scene from the application's row list.
     * Everything is cleared first, then each selected row is passed to the presenter with its full
     * extent, config, spot id field and layer id. An empty list, or one with no selected row,
     * leaves the scene with no operational layers.
     */
    @Subscribe(sticky = false)
    public void handRefreshDisplayDhLayersEvent(RefreshDisplayDhLayersEvent event) {
        List<RowsItem> dhLayerRowsItems = LWApplication.getInstance().getDhLayerRowsItems();
        sceneView.getScene().getOperationalLayers().clear();
        for (int i = 0; i < dhLayerRowsItems.size(); i++) {
            RowsItem itemBean = dhLayerRowsItems.get(i);
            LayerFullExtent fullextent = itemBean.getFullextentBean();
            boolean isSelected = itemBean.isSelected();
            if(isSelected){
                mPresent.displayDhLayer( fullextent, isSelected, itemBean.getConfig(), itemBean.getSpotidfield(), itemBean.getLayerid() );
            }
        }

    }


    @BindView(R.id.btn_camera)
    public ImageButton btn_camera;
    @BindView(R.id.btn_daolulayer)
    ImageButton btnDaolulayer;
    /**
     * Sets the look of the camera button from two flags. Outside diaohuizhong it shows the white
     * camera on a black circle. During diaohuizhong it keeps that look only with inNoSpotMode, and
     * otherwise becomes a gray background with no image. Only the look changes here; clickability
     * is set elsewhere.
     */
    public void setbtnsVisible(){

        if (LWApplication.getInstance().isDiaohuizhong() == false) {
            btn_camera.setBackgroundResource(R.drawable.shape_black_round);
            btn_camera.setImageResource(R.drawable.icon_camera_white);
        } else {
            if (inNoSpotMode == false) {
                btn_camera.setBackgroundResource(R.drawable.camera_gray_bg);
                btn_camera.setImageResource(0);
            } else {
                btn_camera.setBackgroundResource(R.drawable.shape_black_round);
                btn_camera.setImageResource(R.drawable.icon_camera_white);
            }
        }
    }

    /**
     * Flies to the center of the geometry's extent. A y above 300 cannot be a latitude, so the
     * center is then read as Web Mercator (3857) and projected to WGS84. For example, y 4500000 is
     * projected, while y 39.9 is used as degrees. The center's own spatial reference is not
     * consulted.
     */
    public void zoomByGeometry(Geometry geomtry) {
        Point center = geomtry.getExtent().getCenter();
        if (center.getY() > 300) {
            double x = center.getX();
            double y = center.getY();
            Point geoPoint = new Point(x, y, SpatialReference.create(3857));
            center = (Point) GeometryEngine.project(geoPoint, SpatialReference.create(4326));
        }

        zoomWithBackcall(center);
    }

    /**
     * Handles the center the same way as zoomByGeometry, then uses the higher flight of
     * zoomWithBackcallVeryHeight.
     */
    public void zoomByGeometryVeryHeight(Geometry geomtry) {
        Point center = geomtry.getExtent().getCenter();
        if (center.getY() > 300) {
            double x = center.getX();
            double y = center.getY();
            Point geoPoint = new Point(x, y, SpatialReference.create(3857));
            center = (Point) GeometryEngine.project(geoPoint, SpatialReference.create(4326));
        }

        zoomWithBackcallVeryHeight(center);


    }


    /**
     * Turns both scenes north. The screen center in pixels, e.g. (540, 1170) on a 1080 by 2340
     * screen, is mapped to a surface point asynchronously. In the done listener, sceneView's
     * camera is rotated about that point by minus its heading, which leaves heading 0 and pitch
     * and roll unchanged, and the move is animated over half a second. The rotation sent to
     * sceneView2 is also derived from sceneView's camera, so both views end at the first view's
     * position. If the future fails, the exception is printed and no camera moves.
     */
    public void recover(){
        int x = ScreenUtil.getScreenWidth(getContext());
        int y = ScreenUtil.getScreenHeight(getContext());
        int withPercent =x/2 ;
        int heightPercent = y/2 ;
        android.graphics.Point point = new android.graphics.Point(withPercent,heightPercent);
        ListenableFuture<Point> listenableFuture = sceneView.screenToLocationAsync(point);
        listenableFuture.addDoneListener(() -> {
            try {
                Point point1 = listenableFuture.get();
                Camera camera = sceneView.getCurrentViewpointCamera();
                Camera camera1 = camera.rotateAround(point1 , -camera.getHeading(), 0.0, 0.0);
                ListenableFuture<Boolean> isLocation = sceneView.setViewpointCameraAsync(camera1, 0.5f);

                Camera camera2 = sceneView.getCurrentViewpointCamera();
                Camera camera3 = camera2.rotateAround(point1 , -camera2.getHeading(), 0.0, 0.0);
                ListenableFuture<Boolean> isLocation2 = sceneView2.setViewpointCameraAsync(camera3, 0.5f);

            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }
    /**
     * Applies a camera handed over by another screen one second later. The Timer thread cancels
     * itself on its only run, returns if the fragment has no activity, and posts the work to the
     * UI thread. There zoomWithBackcallFromOtherCamera moves both scenes and loads data for that
     * spot. The sticky event is removed right away so a later registration does not receive it
     * again.
     */
    @Subscribe(sticky = true)
    public void handleCenterAndScaleEvent(CenterAndScale3DEvent event) {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zoomWithBackcallFromOtherCamera(event.getCamera());
                    }
                });

            }
        };
        timer.schedule(timerTask, 1000);
        EventBus.getDefault().removeStickyEvent(event);

    }


    /**
     * Flies sceneView over the viewpoint's target, which must be a Point or the cast fails. The
     * camera looks straight down (pitch 0) from 1000 m above a point at 2080.2511 m elevation, and
     * the flight takes 1 second. When it ends, the exact viewpoint is applied and recover turns
     * both views north.
     */
    public void zoomWithBackcall(Viewpoint viewpoint) {
        Point center = (Point) viewpoint.getTargetGeometry();
        Point cur_point = new Point(center.getX(), center.getY(), 2080.2511, SpatialReference.create(4326));
        this.initialCamera2 = new Camera(cur_point, 1000, 0.0, 0.0, 0.0);
        ListenableFuture<Boolean> isLocation = sceneView.setViewpointCameraAsync(initialCamera2, 1f);
        isLocation.addDoneListener(new Runnable() {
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

    /**
     * Makes the same flight as the viewpoint overload, to the given x and y, and then only calls
     * recover. The point's own z and spatial reference are replaced by 2080.2511 and WGS84.
     */
    public void zoomWithBackcall(Point center) {
        Point cur_point = new Point(center.getX(), center.getY(), 2080.2511, SpatialReference.create(4326));
        this.initialCamera2 = new Camera(cur_point, 1000, 0.0, 0.0, 0.0);
        ListenableFuture<Boolean> isLocation = sceneView.setViewpointCameraAsync(initialCamera2, 1f);
        isLocation.addDoneListener(new Runnable() {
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
     * Puts the received camera on both views with a one-second animation. Only the sceneView
     * future gets a listener, so getData and recover run once that view has arrived. getData
     * receives the camera location, not the ground point the camera looks at.
     */
    public void zoomWithBackcallFromOtherCamera(Camera camera) {
        Point center = camera.getLocation();
        this.initialCamera2 = camera;
        ListenableFuture<Boolean> isLocation = sceneView2.setViewpointCameraAsync(camera, 1f);
        isLocation = sceneView.setViewpointCameraAsync(camera, 1f);
        isLocation.addDoneListener(new Runnable() {
            @Override
            public void run() {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getData(center);
                            recover();

                        }
                    });

            }
        });
    }
    /**
     * Starts two separate requests around center. One chain gets a token and then queries the
     * services; a non-empty result is sorted, given to both xiangqian pickers, and its first item
     * is shown on both scenes with both labels set. The other posts the query polygon to the
     * timeline API and fills both rixin pickers without showing a layer. In this method only the
     * timeline request hides the loading indicator, in onFinish, which runs after both success and
     * failure.
     */
    private void getData(Point center) {
        String queryGeomtry = getQueryGeomtryJson(center);

        getGenerateToken(new MyStringCallback() {
            @Override
            public void onResponse(String response, int id) {
                GenerateTokenResp generateTokenResp = new Gson().fromJson(response,GenerateTokenResp.class);
                String token = generateTokenResp.getContent().getToken();
                servicesQuery(token,new MyStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ServiceQueryResp serviceQueryResp = new Gson().fromJson(response,ServiceQueryResp.class);
                        xiangqianDataList = serviceQueryResp.getContent();
                        if(xiangqianDataList !=null && xiangqianDataList.size()>0) {
                            Collections.sort(xiangqianDataList,new SortClass());

                            xiangqianPickerView1.setPicker(xiangqianDataList);
                            xiangqianPickerView2.setPicker(xiangqianDataList);;
                            displayCurXiangqianLayer(xiangqianDataList.get(0), scene);
                            displayCurXiangqianLayer(xiangqianDataList.get(0), scene2);
                            tvMap1LayerText.setText(xiangqianDataList.get(0).getPickerViewText());
                            tvMap2LayerText.setText(xiangqianDataList.get(0).getPickerViewText());
                        }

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

        getTimeLineData(queryGeomtry, new AbsCallback<String>() {

            @SneakyThrows
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                // convertResponse returns null, so the parsed body is empty and the raw OkHttp
                // body is read here instead. @SneakyThrows lets the IOException from string() pass
                // without a checked declaration.
                String bodyStr = response.getRawResponse().body().string();
                TimeLineResp timeLineResp = new Gson().fromJson(bodyStr,TimeLineResp.class);
                curResult = timeLineResp.getResult();
                // curResult must be set before the pickers, because their callbacks use the
                // selected option as an index into it.
                rixinPickerView1.setPicker(curResult);
                rixinPickerView2.setPicker(curResult);



            }

            @Override
            public String convertResponse(okhttp3.Response response) throws Throwable {
                return null;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Builds the query for getTimeLineData: a square 0.1 degree wide centred on the point. The
     * corners go start, end, end2, start2, that is from lower left up, across and down. For a
     * center at (116.00, 40.00) they are (115.95, 39.95), (115.95, 40.05), (116.05, 40.05) and
     * (116.05, 39.95). The polygon JSON is read back as a GeometryBean to take its rings as
     * coordinates, then wrapped with type Polygon and returnGeom true. The offsets treat the
     * center's x and y as degrees.
     */
    private String getQueryGeomtryJson(Point center) {

        Point start = new Point(center.getX()-0.05 , center.getY()-0.05, SpatialReference.create(4326));
        Point end = new Point(center.getX()-0.05 , center.getY()+0.05, SpatialReference.create(4326));
        Point start2 = new Point(center.getX()+0.05 , center.getY()-0.05, SpatialReference.create(4326));
        Point end2 = new Point(center.getX()+0.05 , center.getY()+0.05, SpatialReference.create(4326));
        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
        pointCollection.add(start);pointCollection.add(end);pointCollection.add(end2);pointCollection.add(start2);
        Polygon polygon = new Polygon(pointCollection);
        polygon = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
        GeometryBean geometryBean = new Gson().fromJson(polygon.toJson(), GeometryBean.class);
        QueryGeometry queryGeometry = new QueryGeometry();
        QueryGeometry.QueryGeometryBean queryGeometryBean = new QueryGeometry.QueryGeometryBean();
        queryGeometryBean.setCoordinates(geometryBean.getRings());
        queryGeometryBean.setType("Polygon");
        queryGeometry.setQueryGeometry(queryGeometryBean);
        queryGeometry.setReturnGeom(true);
        String queryGeomtryjson = new Gson().toJson(queryGeometry);
        return queryGeomtryjson;
    }

    /**
     * Posts the username and password parameters to the generateToken API; getData reads the token
     * from the reply. An IOException raised while starting the request is printed.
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
     * Posts the services query with the token as a URL parameter. The p parameter sets n to 1000,
     * and data asks for entries whose servicetype property exists and equals xq, with properties
     * shown.
     */
    @Override
    public void servicesQuery (String token, MyStringCallback callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("p", "{\"n\":1000}");
        String value = "{\"showprops\":true,\"props\":[{\"code\":\"servicetype\",\"value\":\"xq\",\"exists\":true}]}";
        params.put("data", value);
        try {
            HttpManager.asyncRequest(AppConfig.Api.services_query+"?token="+token, params, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the query JSON as the request body, with the x-gistack-token header read from
     * preferences. The request is tagged with this fragment so OkGo can cancel it by that tag.
     */
    private void getTimeLineData(String queryGeometry, Callback callback) {
        Log.e(TAG, "getTimeLineData: " + queryGeometry);
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(AppConfig.Api.timeline_api).upJson(queryGeometry))
                .headers("x-gistack-token", (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", "")))
                .tag(this)).execute(callback);
    }


    /**
     * Higher version of zoomWithBackcall(Point): the look-at point is at 10208.2511 m and the
     * camera 10000 m from it, then recover runs.
     */
    public void zoomWithBackcallVeryHeight(Point center) {
        Point geo_point = new Point(center.getX(), center.getY(), 10208.2511, SpatialReference.create(4326));
        this.initialCamera2 = new Camera(geo_point, 10000, 0.0, 0.0, 0.0);
        ListenableFuture<Boolean> isLocation = sceneView.setViewpointCameraAsync(initialCamera2, 1f);
        isLocation.addDoneListener(new Runnable() {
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
     * Converts a gcj02 point to WGS84 degrees and logs the point before and after. The input's
     * spatial reference is not checked, and z is dropped.
     */
    public Point getPoint(Point center) {
        Log.e(TAG, "center: " + center.toJson());
        double[] s = CoordinateTransformUtil.gcj02towgs84(center.getX(), center.getY());
        Point geo_point = new Point(s[0], s[1], SpatialReference.create(4326));
        Log.e(TAG, "center: " + geo_point.toJson());
        return geo_point;

    }

    /**
     * The order matters: initView wires listeners and pickers, initScene creates scene and scene2,
     * and changeOnlineMap adds layers to both, so it would fail if it ran before initScene.
     */
    public void initial() {
        initView();
        initScene();
        changeOnlineMap();

    }

    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;

    @BindView(R.id.frame_layout2)
    FrameLayout frameLayout2;
    private Viewpoint cur_viewpoint;

    private void setMapViewHeightFullScreen() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int mapHeight = dm.heightPixels;
                setViewLayoutParams(sceneView, ViewGroup.LayoutParams.MATCH_PARENT, mapHeight);
    }

    /**
     * Applies the new size only when width or height differs, so a drag move that keeps the same
     * size, e.g. a second call with 630 px, does not trigger another layout pass.
     */
    public static void setViewLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height != height || layoutParams.width != width) {
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }
    /**
     * Moves the bar iv to the drag position and resizes the map frame. The dragged view comes from
     * the drag's local state; it is removed from its parent and added to fl_blue, 40 dp tall with
     * its top 20 dp above the finger, which centres it on the finger. frameLayout then gets the
     * finger's y plus 10 dp as its height. If dip2px gives 60 px for 20 dp and y is 600 px,
     * topMargin is 540 and the frame is 630 px high.
     */
    private void handleDrag(DragEvent event) {
        // The event is serialised with Gson only for the log line.
        String json = new Gson().toJson(event);
        Log.e(TAG, "handleDrag: "+json );
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout iv = (RelativeLayout) event.getLocalState();
        ((ViewGroup)iv.getParent()).removeView(iv);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(),40));
        params.topMargin = (int) event.getY() - DensityUtil.dip2px(getActivity(),20);
        fl_blue.addView(iv,params);
        setMapViewHeightFullScreen();
        setViewLayoutParams(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) event.getY()+DensityUtil.dip2px(getActivity(),10));

    }

    /**
     * Log tag for the drag listener, with the same value as TAG.
     */
    private static final String BLUE = Map3dJuanLianFragment.class.getSimpleName();

    private void initView() {
        imgCrosshair.setVisibility(View.INVISIBLE);
        // A long press starts a system drag of the bar. iv itself is passed as the local state,
        // which handleDrag reads back, and no clip data is attached. Returning true consumes the
        // press, so no click follows.
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipData data = ClipData.newIntent("label", new Intent());
                v.startDrag(null, new View.DragShadowBuilder(v), iv, 0);
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                return true;
            }
        });
        //View.OnDragListener拖拽监听
        fl_blue.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                String name = v.getClass().getSimpleName();
                // Every action returns true, so this view keeps receiving the rest of the drag. iv
                // is hidden while dragging and shown again when the drag ends. Both the drop and
                // each location update call handleDrag, so the bar and the frame follow the finger
                // during the drag as well as at release.
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        Log.i(BLUE, "开始拖拽");
                        iv.setVisibility(View.INVISIBLE);
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        Log.i(BLUE, "拖拽的view进入监听的view时");
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        Log.i(BLUE, "拖拽的view离开监听的view时");
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        Log.i(BLUE, "结束拖拽");
                        iv.setVisibility(View.VISIBLE);
                        break;
                    case DragEvent.ACTION_DROP:
                        Log.i(BLUE, "释放拖拽的view");
                        handleDrag(event);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        float x = event.getX();
                        float y = event.getY();
                        long time = SystemClock.currentThreadTimeMillis();
                        handleDrag(event);
                        Log.i(BLUE, "拖拽的view在BLUE中的位置:x =" + x + ",y=" + y);
                        break;
                }
                return true;
            }
        });

        // Touches on either scene are forwarded to the other one; the edge flag marks the origin to avoid loops
        sceneView.setOnTouchListener(new DefaultSceneViewOnTouchListener(sceneView){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getEdgeFlags()!=TOUCH_EVENT_FROM_MAP2){
                    motionEvent.setEdgeFlags(TOUCH_EVENT_FROM_MAP);
                    sceneView2.onTouchEvent(motionEvent);
                }

                return super.onTouch(view, motionEvent);
            }
        });
        sceneView2.setOnTouchListener(new DefaultSceneViewOnTouchListener(sceneView2){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getEdgeFlags()!=TOUCH_EVENT_FROM_MAP){
                    motionEvent.setEdgeFlags(TOUCH_EVENT_FROM_MAP2);
                    sceneView.onTouchEvent(motionEvent);
                }
                return super.onTouch(view, motionEvent);
            }
        });
        // Picker for the rixin item of the first scene. The select callback, which returnData runs
        // on confirm, and the change listener, which runs as the wheel moves, do the same work.
        // Each reads curResult at the chosen index, shows the info row, sets the sensor and
        // resolution text, displays the item on scene and relabels button 1. So scrolling already
        // shows each item on the map before the user confirms. Cancel only dismisses; confirm
        // returns the data and then dismisses.
        rixinPickerView1 = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            TimeLineResp.ResultBean cur_tempalteBean = curResult.get(options1);
            ll_some_tv.setVisibility(View.VISIBLE);
            String id  = cur_tempalteBean.getId();
            String [] s = id.split("_");
            String gam = s[0];
            if(StringUtil.isNotEmpty(gam)){
                tvChuanganqi.setText("传感器: "+gam);
            }
            tvFenbianlv.setText("分辨率: "+cur_tempalteBean.getResolution()+"m");
            displayCurLayer(cur_tempalteBean, scene);
            tvMap1LayerText.setText(cur_tempalteBean.getPickerViewText());
        })

        .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                        TimeLineResp.ResultBean cur_tempalteBean = curResult.get(options1);
                        ll_some_tv.setVisibility(View.VISIBLE);
                        String id  = cur_tempalteBean.getId();
                        String [] s = id.split("_");
                        String gam = s[0];
                        if(StringUtil.isNotEmpty(gam)){
                            tvChuanganqi.setText("传感器: "+gam);
                        }
                        tvFenbianlv.setText("分辨率: "+cur_tempalteBean.getResolution()+"m");
                        displayCurLayer(cur_tempalteBean, scene);
                        tvMap1LayerText.setText(cur_tempalteBean.getPickerViewText());
                    }
                })
                .setLayoutRes(R.layout.picker_option, v -> {
                    MaterialButton ibCancel =(MaterialButton) v.findViewById(R.id.btn_picker_cancel);
                    MaterialButton ibSubmit = (MaterialButton) v.findViewById(R.id.btn_picker_confirm);
                    ibCancel.setOnClickListener((view) -> {
                        if (rixinPickerView1 != null) {
                            rixinPickerView1.dismiss();
                        }
                    });
                    ibSubmit.setOnClickListener((view) -> {
                        if (rixinPickerView1 != null) {
                            rixinPickerView1.returnData();
                            rixinPickerView1.dismiss();
                        }
                    });
                }).build();
        // Same as rixinPickerView1, but for scene2, writing the second set of info views and
        // tvMap2LayerText.
        rixinPickerView2 = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            TimeLineResp.ResultBean cur_tempalteBean = curResult.get(options1);
            llSomeTv2.setVisibility(View.VISIBLE);
            String id  = cur_tempalteBean.getId();
            String [] s = id.split("_");
            String gam = s[0];
            if(StringUtil.isNotEmpty(gam)){
                tvChuanganqi2.setText("传感器: "+gam);
            }
            tvFenbianlv2.setText("分辨率: "+cur_tempalteBean.getResolution()+"m");
            displayCurLayer(cur_tempalteBean, scene2);
            tvMap2LayerText.setText(cur_tempalteBean.getPickerViewText());
        })

                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                        TimeLineResp.ResultBean cur_tempalteBean = curResult.get(options1);
                        llSomeTv2.setVisibility(View.VISIBLE);
                        String id  = cur_tempalteBean.getId();
                        String [] s = id.split("_");
                        String gam = s[0];
                        if(StringUtil.isNotEmpty(gam)){
                            tvChuanganqi2.setText("传感器: "+gam);
                        }
                        tvFenbianlv2.setText("分辨率: "+cur_tempalteBean.getResolution()+"m");
                        displayCurLayer(cur_tempalteBean, scene2);
                        tvMap2LayerText.setText(cur_tempalteBean.getPickerViewText());
                    }
                })
                .setLayoutRes(R.layout.picker_option, v -> {
                    MaterialButton ibCancel =(MaterialButton) v.findViewById(R.id.btn_picker_cancel);
                    MaterialButton ibSubmit = (MaterialButton) v.findViewById(R.id.btn_picker_confirm);
                    ibCancel.setOnClickListener((view) -> {
                        if (rixinPickerView2 != null) {
                            rixinPickerView2.dismiss();
                        }
                    });
                    ibSubmit.setOnClickListener((view) -> {
                        if (rixinPickerView2 != null) {
                            rixinPickerView2.returnData();
                            rixinPickerView2.dismiss();
                        }
                    });
                }).build();
        // xiangqian picker for the first scene. Picking or scrolling shows the entry of
        // xiangqianDataList at that index on scene and hides both info rows, which only the rixin
        // paths fill.
        xiangqianPickerView1 = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            displayCurXiangqianLayer(xiangqianDataList.get(options1), scene);
            tvMap1LayerText.setText(xiangqianDataList.get(options1).getPickerViewText());
            llSomeTv2.setVisibility(View.GONE);
            ll_some_tv.setVisibility(View.GONE);
        })

                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                        llSomeTv2.setVisibility(View.GONE);
                        ll_some_tv.setVisibility(View.GONE);
                        displayCurXiangqianLayer(xiangqianDataList.get(options1), scene);
                        tvMap1LayerText.setText(xiangqianDataList.get(options1).getPickerViewText());

                    }
                })
                .setLayoutRes(R.layout.picker_option, v -> {
                    MaterialButton ibCancel =(MaterialButton) v.findViewById(R.id.btn_picker_cancel);
                    MaterialButton ibSubmit = (MaterialButton) v.findViewById(R.id.btn_picker_confirm);
                    ibCancel.setOnClickListener((view) -> {
                        if (xiangqianPickerView1 != null) {
                            xiangqianPickerView1.dismiss();
                        }
                    });
                    ibSubmit.setOnClickListener((view) -> {
                        if (xiangqianPickerView1 != null) {
                            xiangqianPickerView1.returnData();
                            xiangqianPickerView1.dismiss();
                        }
                    });
                }).build();
        // Same as xiangqianPickerView1, but for scene2 and tvMap2LayerText.
        xiangqianPickerView2 = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            llSomeTv2.setVisibility(View.GONE);
            ll_some_tv.setVisibility(View.GONE);
            displayCurXiangqianLayer(xiangqianDataList.get(options1), scene2);
            tvMap2LayerText.setText(xiangqianDataList.get(options1).getPickerViewText());
        })

                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                        llSomeTv2.setVisibility(View.GONE);
                        ll_some_tv.setVisibility(View.GONE);
                        displayCurXiangqianLayer(xiangqianDataList.get(options1), scene2);
                        tvMap2LayerText.setText(xiangqianDataList.get(options1).getPickerViewText());

                    }
                })
                .setLayoutRes(R.layout.picker_option, v -> {
                    MaterialButton ibCancel =(MaterialButton) v.findViewById(R.id.btn_picker_cancel);
                    MaterialButton ibSubmit = (MaterialButton) v.findViewById(R.id.btn_picker_confirm);
                    ibCancel.setOnClickListener((view) -> {
                        if (xiangqianPickerView2 != null) {
                            xiangqianPickerView2.dismiss();
                        }
                    });
                    ibSubmit.setOnClickListener((view) -> {
                        if (xiangqianPickerView2 != null) {
                            xiangqianPickerView2.returnData();
                            xiangqianPickerView2.dismiss();
                        }
                    });
                }).build();
    }

    /**
     * A true type asks for confirmation before leaving; false leaves at once (see
     * exitGroupBiaohui).
     */
    @Subscribe(sticky = false)
    public void handExitGroupBiaohuiEvent(GroupExitBiaohuiEvent event){
        Boolean type = event.getType();
        exitGroupBiaohui(type);

    }
    /**
     * Hides the attribution text, lets the presenter set up its subdomains, then builds both
     * scenes and the elevation surface. initSurface reads sceneView's scene, so it runs after
     * initBaseMap.
     */
    void initScene() {
        sceneView.setAttributionTextVisible(false);
        mPresent.initSubDomains();;
        initBaseMap();
        initSurface();
    }

    void initBaseMap() {
        // Creates an empty Basemap for each scene, sets it on its view, and adds one base layer
        // that MapHelper builds from a name and the TDT_IMG URL with its key. The load listeners
        // read the load error but log only empty strings.
        Basemap basemap = new Basemap();
        String selectedBaseMapType = LWApplication.getInstance().selectedBaseMapType;
        this.scene = new ArcGISScene(basemap);
        sceneView.setScene(this.scene);

        this.scene.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {

                ArcGISRuntimeException loadError = scene.getLoadError();
                LogUtil.e("","");
            }
        });

        HashMap<String, Object> layerOnline3 = new HashMap<>();
        layerOnline3.put("name", "三维底图");
        layerOnline3.put("weburl", String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY));
        this.scene.getBasemap().getBaseLayers().add(MapHelper.getInstance().createLayerOnline(layerOnline3));
        // The order of overlays sets the drawing order: overlays added later draw above earlier
        // ones, so search pins sit on top and the daohang location icon at the bottom. Each getter
        // creates its overlay here, and later code that reads the fields directly depends on that.
        sceneView.getGraphicsOverlays().add(getDaohangOverley());
        sceneView.getGraphicsOverlays().add(getdrawOverlay());
        sceneView.getGraphicsOverlays().add(getdrawcatchOverlay());
        sceneView.getGraphicsOverlays().add(getJuheOverlay());
        sceneView.getGraphicsOverlays().add(getChengguoOverlay());
        sceneView.getGraphicsOverlays().add(getMapTapSearchResultOverley());
        sceneView.getGraphicsOverlays().add(getSearchLocationOverlay());


        Basemap basemap2 = new Basemap();
        String selectedBaseMapType2 = LWApplication.getInstance().selectedBaseMapType;
        this.scene2 = new ArcGISScene(basemap2);
        sceneView2.setScene(this.scene2);
        this.scene2.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {

                ArcGISRuntimeException loadError = scene2.getLoadError();
                LogUtil.e("","");
            }
        });
        HashMap<String, Object> layerOnline2 = new HashMap<>();
        layerOnline2.put("name", "三维底图");
        layerOnline2.put("weburl", String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY));
        this.scene2.getBasemap().getBaseLayers().add(MapHelper.getInstance().createLayerOnline(layerOnline2));
        // The second view gets only its own daohang overlay, so marks, clusters and drawings
        // appear on the first view alone.
        sceneView2.getGraphicsOverlays().add(getDaohangOverley2());
    }

    void initSurface() {
        // Adds a tiled elevation source, whose URL comes from the world_elevation string, to the
        // first scene only; scene2 keeps a flat surface.
        ArcGISTiledElevationSource elevationSource = new ArcGISTiledElevationSource(
                getResources().getString(R.string.world_elevation));
        sceneView.getScene().getBaseSurface().getElevationSources().add(elevationSource);
    }

    /**
     * Maps the middle of the whole display, not of sceneView, to the scene's base surface
     * synchronously; on a 1080 by 2340 display that is pixel (540, 1170). The result is rebuilt as
     * a WGS84 point from x and y only, so z and the original spatial reference are dropped.
     */
    public Point getCenter() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        android.graphics.Point cent = new android.graphics.Point(width / 2, height / 2);
        Point pCenter = sceneView.screenToBaseSurface(cent);
        Point newpoint = new Point(pCenter.getX(), pCenter.getY(), SpatialReference.create(4326));
        return newpoint;
    }

    /**
     * Enters single-point marking. It hides the camera and daohang buttons, shows the add button
     * and the unconfirmed mark image, and shows mark_location unselected. The add button calls
     * addPoint; the delete button clears drawOverlay, restores the add state and resets the
     * measurement text to 0m².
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
     * Appends the screen center to pointCol and draws a vertex. From the second point on, a
     * polyline through all points so far is added as a new graphic each time, and the earlier,
     * shorter lines stay underneath: after three taps the overlay holds a 2-point line, a 3-point
     * line and three vertices. The line is added before the vertex, so vertices draw above it.
     */
    public void addLinePoint() {
        lastpoint = getCenter();
        pointCol.add(lastpoint);
        Graphic pointGraphic = new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());
        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic lineGraphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(lineGraphic);
        }
        drawOverlay.getGraphics().add(pointGraphic);
    }

    /**
     * Places a 24 by 30 mark at the screen center with a y offset of 15, half its height. It swaps
     * the add button for delete and the unconfirmed image for the confirmed one, and stores the
     * point in geometry. Repeated calls add more marks without clearing. The confirm listener is
     * set again on each call and reads lastpoint at the moment it is tapped.
     */
    public void addPoint() {
        lastpoint = getCenter();
        tl_mark_delete.setVisibility(View.VISIBLE);
        tl_celiang_add.setVisibility(View.GONE);
        tl_markImg_true.setVisibility(View.VISIBLE);
        tl_markImg_false.setVisibility(View.GONE);
        BitmapDrawable pointMarkDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.point_mark);
        PictureMarkerSymbol pointMarkSymbol = new PictureMarkerSymbol(pointMarkDrawable);
        pointMarkSymbol.setHeight(30.0f);
        pointMarkSymbol.setWidth(24.0f);
        pointMarkSymbol.setOffsetY(15f);
        Graphic pointMarkGraphic = new Graphic(lastpoint, pointMarkSymbol);
        geometry = lastpoint;
        drawOverlay.getGraphics().add(pointMarkGraphic);
        tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmed point is projected to WGS84, shared through the application and
                // sent to the presenter for an address; the photo is taken when the reply arrives.
                Point markPoint = (Point) GeometryEngine.project(lastpoint, SpatialReference.create(4326));
                LWApplication.getInstance().setGeometry(markPoint);
                showLoading();
                mPresent.getGcj20PointMessage(markPoint, new MyStringCallback() {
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
                            // During diaohuizhong, a photo is taken only when spot attributes exist or
                            // no-spot mode is on. Otherwise the response is ignored. A missing
                            // regeocode or formatted_address sets no address; the photo goes on.
                            if (LWApplication.getInstance().isDiaohuizhong()) {
                                if (LWApplication.getInstance().getSpot_attributes() != null) {
                                    mainActivity().takePhoto();
                                    String name = new JSONObject(response).getJSONObject("regeocode").getString("formatted_address");
                                    LWApplication.getInstance().setName(name);
                                    LWApplication.getInstance().setLocation(name);
                                } else if (inNoSpotMode) {
                                    mainActivity().takePhoto();
                                    String name = new JSONObject(response).getJSONObject("regeocode").getString("formatted_address");
                                    LWApplication.getInstance().setName(name);
                                    LWApplication.getInstance().setLocation(name);
                                }
                            } else {
                                mainActivity().takePhoto();
                                String name = new JSONObject(response).getJSONObject("regeocode").getString("formatted_address");
                                LWApplication.getInstance().setName(name);
                                LWApplication.getInstance().setLocation(name);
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
     * Works like addLinePoint, with a repeat check once pointCol holds more than two points: the
     * new center is appended only when both its x and its y differ from the last point. With fewer
     * points, any center is appended. A vertex graphic, and from the second point on a polyline
     * through all points, are added whether or not the point was appended.
     */
    public void addPolygonPoint() {
        lastpoint = getCenter();
        if (pointCol.size() > 2) {
            Point previous = pointCol.get(pointCol.size() - 1);
            if (previous.getX() != lastpoint.getX() && previous.getY() != lastpoint.getY()) {
                pointCol.add(lastpoint);
            }
        } else {
            pointCol.add(lastpoint);
        }
        Graphic pointGraphic = new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());
        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic lineGraphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(lineGraphic);
        }
        drawOverlay.getGraphics().add(pointGraphic);
    }

    /**
     * Shows the measurement text through MainActivity, so the fragment must be attached to
     * MainActivity.
     */
    public void setCeliang(String text) {
        mainActivity().setCeliang(text);
    }

    /**
     * Leaves any drawing mode. It detaches both viewpoint listeners if set, clears the user mark
     * data, drawings, marks and clusters, hides every drawing control, shows the camera and
     * daohang buttons again, and clears the shared geometry. Because markresponse is cleared,
     * panUserduanJuhe returns early from then on.
     */
    public void endDraw() {
        if (viewpointPolygonChangedListener != null) {
            sceneView.removeViewpointChangedListener(viewpointPolygonChangedListener);
        }
        if (viewpointLineChangedListener != null) {
            sceneView.removeViewpointChangedListener(viewpointLineChangedListener);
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
     * Reloads the group marks through the presenter and closes the chengguo popup if it is
     * showing.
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

    @BindView(R.id.btn_daohang)
    public ImageButton btnDaohang;


    @BindView(R.id.btn_location)
    ImageButton btnLocation;
    @BindView(R.id.btn_znz)
    public ImageView btn_znz;
    @BindView(R.id.ll_znz)
    public LinearLayout ll_znz;
    @BindView(R.id.btn_rixin_src)
    ImageView btnRixinSrc;

    @BindView(R.id.btn_xiangqian_src)
    ImageView btnXiangqianSrc;
    boolean isShowRixin = false;
    @BindView(R.id.tv_chuanganqi)
    TextView tvChuanganqi;
    @BindView(R.id.tv_fenbianlv)
    TextView tvFenbianlv;

    @BindView(R.id.tv_chuanganqi2)
    TextView tvChuanganqi2;
    @BindView(R.id.tv_fenbianlv2)
    TextView tvFenbianlv2;

    /**
     * Handles the map buttons. The compass turns both views north through recover, and
     * btn_daolulayer toggles base_ano and shows its state in the button background. btn_daohang
     * and mark_location hand off to the presenter, and btn_location starts location display after
     * a permission check.
     */
    @OnClick({R.id.btn_daohang, R.id.btn_camera, R.id.btn_location,R.id.btn_daolulayer, R.id.ivCompass,R.id.mark_location

    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivCompass:
                recover();

                break;
            case R.id.btn_daolulayer:
                base_ano.setVisible(!base_ano.isVisible());
                if (base_ano.isVisible()) {
                    btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
                } else {
                    btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
                }
                break;
            case R.id.btn_camera:

                // Applies the same photo rules as the confirm listener in addPoint, but to the
                // presenter's center point instead of lastpoint.
                Point center1 = mPresent.getCenterPoint();
                LWApplication.getInstance().setGeometry(center1);

                showLoading();
                mPresent.getGcj20PointMessage(center1, new MyStringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e(TAG, "onResponse: " + response);
                            hideLoading();
                            if (LWApplication.getInstance().isDiaohuizhong()) {
                                if (LWApplication.getInstance().getSpot_attributes() != null) {
                                    mainActivity().takePhoto();
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject regeocodeJson = jsonObject.getJSONObject("regeocode");
                                    String name = regeocodeJson.getString("formatted_address");
                                    LWApplication.getInstance().setName(name);
                                    LWApplication.getInstance().setLocation(name);
                                } else if (inNoSpotMode) {
                                    mainActivity().takePhoto();
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject regeocodeJson = jsonObject.getJSONObject("regeocode");
                                    String name = regeocodeJson.getString("formatted_address");
                                    LWApplication.getInstance().setName(name);
                                    LWApplication.getInstance().setLocation(name);
                                }

                            } else {
                                mainActivity().takePhoto();
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject regeocodeJson = jsonObject.getJSONObject("regeocode");
                                String name = regeocodeJson.getString("formatted_address");
                                LWApplication.getInstance().setName(name);
                                LWApplication.getInstance().setLocation(name);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        hideLoading();
                    }

                });

                break;
            case R.id.btn_daohang:
                mPresent.getCenterPointandOpenDaohangpop();
                break;
            case R.id.btn_location:
                toggleStartLocation();
                break;

            case R.id.mark_location:
                mark_location.setSelected(! mark_location.isSelected());
                mPresent.showMark();
                break;

        }
    }
    /**
     * Set by startLocation; from then on each location update redraws the location icon.
     */
    boolean opnLocation = false;


    /**
     * permissionsO is the default request. permissionsQ, filled in the instance initializer below,
     * adds background location and is used only when the device runs Android Q (API 29).
     */
    public String[] permissionsQ ;
    public String[] permissionsO ={
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Clustering band last drawn, shared by panduanJuhe and panUserduanJuhe. Its starting value -1
     * matches none of the band values, so the first scale change that falls into a band draws.
     */
    int cur_juhe_level = -1;
    {
        permissionsQ = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                .ACCESS_BACKGROUND_LOCATION , Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * Starts location display when the permissions are already held. Otherwise it requests them
     * with a rationale dialog, and EasyPermissions calls this method again under
     * REQUEST_PERMISSION_CODE_1 once they are granted.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE_1)
    public void toggleStartLocation() {

        String[] perms = permissionsO;
        // On Android Q alone, background location is requested as well as fine and coarse
        // location; later versions refuse it asked together with them.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            perms = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            boolean isSetting =  isLocationEnabled(getContext());
            startLocation();
        } else {
            boolean isSetting =  isLocationEnabled(getContext());
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE_1, perms)
                    .setRationale(R.string.request_location).setPositiveButtonText("确认").setNegativeButtonText("取消").setTheme(R.style.BDAlertDialog)
                    .build());
        }
    }

    /**
     * 判断手机定位是否开启
     */
    public static boolean isLocationEnabled(Context context) {
        // From KitKat (API 19) on, this reads LOCATION_MODE and reports location as enabled for
        // any mode except off; a missing setting counts as off. On older versions, any non-empty
        // list of allowed providers counts as enabled.
        int locationMode = 0;
        String locationProviders;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }else{
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
    /**
     * Turns on the location icon. With a known curPosition it draws the unrotated icon and zooms
     * to it, darkens the button, and starts the compass if it is not running. Without a position
     * it only shows a message, but opnLocation is already set, so the next update draws the icon.
     */
    public void startLocation() {

        opnLocation = true;
        if (curPosition != null) {
            Bitmap locationImg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
            drawCustomLocationIcon(curPosition, locationImg,true);
            btnLocation.setBackgroundResource(R.drawable.shape_black_round);
            if (!compass.isStart()) {
                compass.start();
            }
        } else {
            showInfo("未获取定位权限");
        }
    }

    /**
     * Creates the compass and routes its readings to adjustArrow; this does not start it,
     * startLocation does.
     */
    public void setupCompass() {
        compass = new Compass(getActivity());
        Compass.CompassListener compassListener = getCompassListener();
        compass.setListener(compassListener);
    }


    /**
     * Azimuth readings are passed to the UI thread only while the fragment is added and its
     * activity is alive; readings that arrive after detach are dropped.
     */
    public Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            public void onNewAzimuth(final float azimuth) {
                if (isAdded()) {
                    if (!isActivityDestroy(getActivity())) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                adjustArrow(azimuth);
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * Redraws the location icon when the azimuth moves by more than 1 degree. Going from 10 to
     * 10.8 does nothing; going to 11.5 redraws the icon and stores 11.5. The redraw passes no
     * bitmap, so drawCustomLocationIcon uses a cached rotated symbol or builds one, reading the
     * angle from the application rather than from this argument.
     */
    public void adjustArrow(float azimuth) {
        int version = Build.VERSION.SDK_INT;
        if (Math.abs(currentAzimuth - azimuth) > 1) {
            if (curPosition != null) {
                drawCustomLocationIcon(curPosition, null,false);
            } else {
                showInfo("未获取定位权限");
            }
            currentAzimuth = azimuth;
        }
    }

    /**
     * Runs the same permission flow as toggleStartLocation, under REQUEST_PERMISSION_CODE, but
     * once the permissions are granted it starts position updates instead of the icon.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    public void toggleStartLocation_server() {
        String[] perms = permissionsO;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            perms = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            boolean isSetting =  isLocationEnabled(getContext());
            requestLocation();
        } else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE, perms)
                    .setRationale(R.string.request_location).setPositiveButtonText("确认").setNegativeButtonText("取消").setTheme(R.style.BDAlertDialog)
                    .build());
        }
    }
    /**
     * Each fix from GpsNewUtils is passed to updateLocation on the UI thread; fixes that arrive
     * while the fragment has no activity are dropped.
     */
    public void requestLocation() {
        GpsNewUtils gpsNewUtils = new GpsNewUtils();
        gpsNewUtils.setOnLocationListner(new GpsNewUtils.OnLocationListner() {
            @Override
            public void sendLocation(final Location location) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateLocation(location);
                        }
                    });
                }
            }
        });
        gpsNewUtils.getLocation(getActivity(), 5000);
    }


    /**
     * Turns a fix into the gcj02 point held in curPosition. The longitude and latitude are wrapped
     * in a point with no spatial reference, passed through GeometryEngine.project to WGS84, and
     * then shifted by wgs84togcj02. The result is also stored in the application. The icon is
     * redrawn, without zooming, only after startLocation has run.
     */
    public void updateLocation(Location location) {
        if (location == null) return;
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        Point newPoint = new Point(longitude, latitude);
        Point point = (Point) GeometryEngine.project(newPoint, SpatialReference.create(4326));

        //坐标系转换
        Transform coordinateFormat = Transform.newInstance();
        curPosition = coordinateFormat.wgs84togcj02(point.getX(), point.getY());
        LWApplication.getInstance().setOperator_location(curPosition);

        if (opnLocation) {
            Bitmap locationImg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
            drawCustomLocationIcon(curPosition, locationImg,false);

        }
    }
    /**
     * Replaces the location icon in daohangOverley. Rotated symbols are cached by the azimuth
     * rounded up, keyed by its string form, so 45.2 gives the key 46.0. A cache hit is drawn at
     * once and returns, ignoring locationImg and isZoom. On a miss, a null locationImg means a
     * rotated icon is built from the resource and cached; a given bitmap is used as it is and not
     * cached. The symbol loads asynchronously, and the graphic, plus the zoom when isZoom is set,
     * is applied on the UI thread.
     */
    public void drawCustomLocationIcon(Point center, Bitmap locationImg,boolean isZoom) {


        LruCache<String, PictureMarkerSymbol> curCompassSymbol = LWApplication.getInstance().getCurCompassSymbol();
        String key = ""+ Math.ceil(LWApplication.getInstance().getCurrentAzimuth());
        PictureMarkerSymbol finalPictureMarkerSymbol1 = curCompassSymbol.get(key);
        Point finalCenter = (Point) GeometryEngine.project(center, SpatialReference.create(4326));


        if(finalPictureMarkerSymbol1 !=null){
            List<Symbol> symbolList = new ArrayList<>();
            symbolList.add(finalPictureMarkerSymbol1);
            CompositeSymbol compositeSymbol = new CompositeSymbol(symbolList);
            Graphic finalPictureMarkerSymbol2 = new Graphic(finalCenter, compositeSymbol);
            finalPictureMarkerSymbol2.setVisible(true);
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(finalPictureMarkerSymbol2);
            return;
        }

        boolean rotated = locationImg == null;
        if(locationImg == null){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outHeight = 96;
            options.outWidth = 96;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp, options);
            locationImg = BitmapUtil.rotateBitmap(bitmap, LWApplication.getInstance().getCurrentAzimuth());
        }

        BitmapDrawable pinStarBlueDrawable = new BitmapDrawable(getResources(),locationImg);
        PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(pinStarBlueDrawable);
        // The cache entry is added right after loadAsync starts, so a later call can find a symbol
        // that is still loading.
        finalPictureMarkerSymbol.loadAsync();
        if (rotated) {
            LWApplication.getInstance().getCurCompassSymbol().put(key,finalPictureMarkerSymbol);
        }
        finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        List<Symbol> symbolList = new ArrayList<>();
                        symbolList.add(finalPictureMarkerSymbol);
                        CompositeSymbol compositeSymbol = new CompositeSymbol(symbolList);
                        Graphic finalPictureMarkerSymbol2 = new Graphic(finalCenter, compositeSymbol);
                        finalPictureMarkerSymbol2.setVisible(true);
                        getDaohangOverley().getGraphics().clear();
                        getDaohangOverley().getGraphics().add(finalPictureMarkerSymbol2);
                        if(isZoom){
                            zoom(finalCenter, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                        }
                    }
                });

            }
        });

    }

    /**
     * The second argument is a scale: the viewpoint is set at once, then recover turns both views
     * north.
     */
    private void zoom(Point mapPoint, float zoom) {
        Viewpoint viewpoint = new Viewpoint(mapPoint, zoom);
        sceneView.setViewpoint(viewpoint);
        recover();
    }


    /**
     * Holds the location icon of the first view; drawCustomLocationIcon clears it before each add,
     * so it keeps one icon.
     */
    public GraphicsOverlay daohangOverley;
    private GraphicsOverlay daohangOverley2;

    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
    }

    public GraphicsOverlay getDaohangOverley2() {
        if (daohangOverley2 == null) {
            daohangOverley2 = new GraphicsOverlay();
        }
        return daohangOverley2;
    }


    /**
     * Creates a new popup for the item on each call; deleting from it reloads the group marks and
     * closes it. The popup is anchored bottom-right on a transparent background.
     */
    public void showChengguoPop(DataItem dataItem) {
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
                .setBackground(Color.TRANSPARENT)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT)
                .showPopupWindow();
    }

    /**
     * Redraws the group marks. The overlay is cleared on the calling thread, then a background
     * thread walks response's data and calls drawChengguoPoint for each item, whose graphics are
     * added later on the UI thread. With response null, the overlay is only cleared.
     */
    public void drawChengguoOverlay () {
        getChengguoOverlay().getGraphics().clear();
        if (response != null) {
            List<DataItem> data = response.getData();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < data.size(); i++) {
                        DataItem dataItem = data.get(i);

                        drawChengguoPoint(dataItem);

                    }

                }
            });thread.start();
        }
    }
    /**
     * Works like drawChengguoOverlay, but for markresponse. On the background thread, a missing
     * operator is filled with the user's full name before drawUserChengguoPoint draws the item.
     */
    public void drawUserChengguoOverlay () {
        getChengguoOverlay().getGraphics().clear();
        if (markresponse != null) {
            List<DataItem> data = markresponse.getResult();
            Thread thread = new Thread(new Runnable() {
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
            });thread.start();
        }
    }

    /**
     * Draws one group mark. Only items whose geometry type is exactly Point and that carry gcj
     * coordinates are drawn, using the first two values as x and y. The marker image is the
     * chengguo layout measured at its natural size and turned into a bitmap by the presenter. The
     * item is stored as JSON under msg on the graphic so it can be read back from it.
     */
    public void drawChengguoPoint(DataItem dataItem) {
        if (dataItem.getOperator() == null) {
            dataItem.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }
        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geo_json = dataItem.getGeometry();
        if(geo_json == null || !geo_json.getType().equals("Point")){
            return;
        }
        List<Double> coords = geo_json.getGcjCoordinates();
        if (coords != null) {
            Double x = coords.get(0);
            Double y = coords.get(1);

            final Point finalCenter = (Point) GeometryEngine.project(new Point(x, y), SpatialReference.create(4326));


            View v = View.inflate(getContext(), R.layout.chengguo_layout, null);
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            BitmapDrawable circleImg = mPresent.clipview(v);

            final PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(circleImg);
            finalPictureMarkerSymbol.loadAsync();
            finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> attributes = new HashMap<>();
                            attributes.put("msg", new Gson().toJson(dataItem));
                            final Graphic finalPictureMarkerSymbol2 = new Graphic(finalCenter, attributes, finalPictureMarkerSymbol);
                            getChengguoOverlay().getGraphics().add(finalPictureMarkerSymbol2);
                        }
                    });

                }
            });

        }

    }

    /**
     * Draws one user mark from its description's geoSourceData or from its geometry; the type
     * comes from geoSourceData when present, otherwise from the geometry. Point types get a 24 by
     * 24 direction image and a pin with a y offset of 25, both at the same spot. With
     * geoSourceData, the direction image is turned by the orientation and the point keeps
     * geoSourceData's wkid. Other types are drawn only when geoSourceData exists, as filled
     * polygons with a pin at each polygon's extent center.
     */
    public void drawUserChengguoPoint(DataItem dataItem) {

        String resultTypeString;
        Description description = dataItem.getDescription();
        if(description ==null){
            resultTypeString = dataItem.getGeometry().getType();
        }else {
            if(description.getGeoSourceData()!=null){
                resultTypeString = description.getGeoSourceData().getType();
            }else {
                resultTypeString = dataItem.getGeometry().getType();
            }
        }

        BitmapDrawable pinStarBlueDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.point_img);
        PictureMarkerSymbol pinStarBlue = new PictureMarkerSymbol(pinStarBlueDrawable);

        BitmapDrawable pinStarBlueDrawable2 = (BitmapDrawable) getResources().getDrawable(R.drawable.direction);
        PictureMarkerSymbol pinStarBlue2 = new PictureMarkerSymbol(pinStarBlueDrawable2);

        Map<String, Object> attributes = new HashMap<>();
        attributes.put("msg", new Gson().toJson(dataItem));
        pinStarBlue2.setHeight(24.0f);
        pinStarBlue2.setWidth(24.0f);
        pinStarBlue.setOffsetY(25f);
        // Both spellings count as a point; any other type goes to the polygon branch.
        if(resultTypeString.equals("point") ||resultTypeString.equals("Point")) {

            if (description == null) {
                com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geometry = dataItem.getGeometry();
                List<Double> coordinates = geometry.getCoordinates();
                Double x = coordinates.get(0);
                Double y = coordinates.get(1);
                final Point point = new Point(x, y, SpatialReference.create(4326));

                final Graphic finalPictureMarkerSymbol3 = new Graphic(point, attributes, pinStarBlue2);
                getChengguoOverlay().getGraphics().add(finalPictureMarkerSymbol3);
                final Graphic finalPictureMarkerSymbol2 = new Graphic(point, attributes, pinStarBlue);
                getChengguoOverlay().getGraphics().add(finalPictureMarkerSymbol2);

            }else {
                if(description.getGeoSourceData()!=null){
                    Float orientation = description.getOrientation();
                    // Negative orientations are moved into the 0 to 360 range, so -90 becomes 270.
                    if(orientation < 0){
                        orientation  = orientation+360;
                    }
                    pinStarBlue2.setAngle(orientation);

                    final Point finalCenter =new Point(
                            description.getGeoSourceData().getX()
                            , description.getGeoSourceData().getY()
                            , SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
                    final Graphic finalPictureMarkerSymbol3 = new Graphic(finalCenter, attributes, pinStarBlue2);
                    getChengguoOverlay().getGraphics().add(finalPictureMarkerSymbol3);
                    final Graphic finalPictureMarkerSymbol2 = new Graphic(finalCenter, attributes, pinStarBlue);
                    getChengguoOverlay().getGraphics().add(finalPictureMarkerSymbol2);
                }
            }

        }else {
            if(description!=null){
                if(description.getGeoSourceData()!=null){
                    ArrayList objects = description.getGeoSourceData().getRings();
                    int spatialReferenceId = description.getGeoSourceData().getSpatialReference().getWkid();
                    // The outline is the opaque colour 0x2B8CEE at width 6; the fill uses the same
                    // colour at alpha 0x33, about 20 percent.
                    SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2B8CEE, 6.0f);
                    SimpleFillSymbol polySymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, lineSymbol);
                    // In WGS84, each ring becomes its own polygon with its own pin; entries that
                    // are not lists are skipped.
                    if (spatialReferenceId == 4326) {
                        for (int i = 0; i < objects.size(); i++) {
                            ArrayList object = (ArrayList) objects.get(i);
                            PointCollection pointCollection = new PointCollection(SpatialReference.create(spatialReferenceId));
                            for (int j = 0; j < object.size(); j++) {
                                if (object.get(j) instanceof ArrayList) {
                                    ArrayList finalObjects = (ArrayList) object.get(j);
                                    Double objectX = (Double) finalObjects.get(0);
                                    Double objectY = (Double) finalObjects.get(1);
                                    Point points = new Point(objectX, objectY ,SpatialReference.create(4326));

                                    pointCollection.add(points);
                                }
                            }
                            pinStarBlue.setOffsetY(25f);
                            Polygon polygon = new Polygon(pointCollection);
                            Point centerPoint = polygon.getExtent().getCenter();

                            final Graphic finalPictureMarkerSymbol = new Graphic(polygon, attributes, polySymbol);
                            getChengguoOverlay().getGraphics().add(finalPictureMarkerSymbol);

                            final Graphic finalPictureMarkerSymbol2 = new Graphic(centerPoint, attributes, pinStarBlue);
                            getChengguoOverlay().getGraphics().add(finalPictureMarkerSymbol2);
                        }
                    } else {

                        // For any other wkid, the points of every ring go into one collection read
                        // as wkid 102100 and are projected to WGS84, giving one polygon and one
                        // pin for all the rings.
                        PointCollection pointCollection = new PointCollection(SpatialReference.create(102100));
                        for (int j = 0; j < objects.size(); j++) {
                            ArrayList ring = (ArrayList) objects.get(j);
                            for (int k = 0; k < ring.size(); k++) {
                                ArrayList finalObjects = (ArrayList) ring.get(k);
                                Double objectX = (Double) finalObjects.get(0);
                                Double objectY = (Double) finalObjects.get(1);

                                pointCollection.add(objectX, objectY);
                            }
                        }

                        Polygon polygon = new Polygon(pointCollection);
                        polygon = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                        Point centerPoint = polygon.getExtent().getCenter();
                        final Graphic finalPictureMarkerSymbol = new Graphic(polygon, attributes, polySymbol);
                        getChengguoOverlay().getGraphics().add(finalPictureMarkerSymbol);
                        final Graphic finalPictureMarkerSymbol2 = new Graphic(centerPoint, attributes, pinStarBlue);
                        getChengguoOverlay().getGraphics().add(finalPictureMarkerSymbol2);

                    }

                }
            }

        }

    }
    /**
     * The MapScaleChangedListener is not added to the view; the viewpoint listener calls it with a
     * null event, which it does not read. Each call reads the scale, logs it with its level from
     * LevelsUtils, and lets both clustering checks redraw if the band has changed.
     */
    public void listenMapScale() {
        MapScaleChangedListener mapScaleChangedListener = new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(final MapScaleChangedEvent mapScaleChangedEvent) {
                mapScale = sceneView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetScale();
                int curLevel = LevelsUtils.getCurLevel(mapScale);

                Log.e(TAG, "mapScale: " + Double.toString(mapScale));
                Log.e(TAG, "curLevel: " + Double.toString(curLevel));
                panduanJuhe(false);
                panUserduanJuhe(false);
            }
        };

        ViewpointChangedListener viewpointChangedListener = new ViewpointChangedListener() {


            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                // Logs the camera distance on each viewpoint change and hands the change to the
                // scale listener, which updates mapScale and the clustering.
                float aFloat = viewpointChangedEvent.getSource().getCameraDistance();
                Log.e(TAG, "height: "+aFloat);
                mapScaleChangedListener.mapScaleChanged(null);
            }
        };
        sceneView.addViewpointChangedListener(viewpointChangedListener);


    }
    /**
     * Picks the cluster band for group marks from mapScale. Each band gives the value passed to
     * displayJuheoverlay and the state stored: above 1222317, 2 and -3; 513650 to 1222317, 4 and
     * 0; 104296 to 513650, 5 and 1; 72343 to 104296, 6 and 2; 20872 to 72343, 7 and 3; below
     * 20872, clusters are hidden, single marks shown and 4 stored. It draws only when the stored
     * state changes, unless b forces a draw. A scale exactly on a bound matches no band. For
     * example, 300000 draws with 5 and stores 1.
     */
    public void panduanJuhe(boolean b){
        if(response==null){return ;}
       if(mapScale>2222317.0){
           if(b){
               displayJuheoverlay(2);
               cur_juhe_level =-3;
               return;

           }
           if(cur_juhe_level != -3){
               displayJuheoverlay(2);
               cur_juhe_level =-3;
           }
       }else if(mapScale>1222317.0 && mapScale<2222317.0){

           if(b){
               displayJuheoverlay(2);
               cur_juhe_level =-3;
               return;

           }
           if(cur_juhe_level != -3){
               displayJuheoverlay(2);
               cur_juhe_level =-3;
           }
       }else if(mapScale<1222317 && mapScale>513650){
           if(b){
               displayJuheoverlay(4);
               cur_juhe_level =0;
               return;
           }
           if(cur_juhe_level != 0){
               displayJuheoverlay(4);
               cur_juhe_level =0;
           }
       }else if(mapScale<513650 && mapScale>104296){

           if(b){
               displayJuheoverlay(5);
               cur_juhe_level =1;
               return;
           }
           if(cur_juhe_level != 1){
               displayJuheoverlay(5);
               cur_juhe_level =1;
           }
       }else if(mapScale<104296 && mapScale>72343){

           if(b){
               displayJuheoverlay(6);
               cur_juhe_level =2;
               return;
           }
           if(cur_juhe_level != 2){
               displayJuheoverlay(6);
               cur_juhe_level =2;
           }
       }else if(mapScale<72343 && mapScale>20872){
           if(b){
               displayJuheoverlay(7);
               cur_juhe_level =3;
               return;
           }
           if(cur_juhe_level != 3){
               displayJuheoverlay(7);
               cur_juhe_level =3;
           }
       }else if(mapScale< 20872){
           if(b){
               getJuheOverlay().setVisible(false);
               getChengguoOverlay().setVisible(true);
               cur_juhe_level =4;
               return;
           }
           if(cur_juhe_level != 4){
               getJuheOverlay().setVisible(false);
               getChengguoOverlay().setVisible(true);
               cur_juhe_level =4;
           }
       }
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n mapScale: " +mapScale);
    }

    /**
     * Uses the same bands as panduanJuhe for markresponse and draws through
     * displayUserJuheoverlay. The two share cur_juhe_level, so when both data sets exist,
     * whichever runs first in a scale change updates the state and the second one sees no change.
     */
    public void panUserduanJuhe(boolean b){
        if(markresponse==null){return ;}
        if(mapScale>2222317.0){
            if(b){
                displayUserJuheoverlay(2);
                cur_juhe_level =-3;
                return;

            }
            if(cur_juhe_level != -3){
                displayUserJuheoverlay(2);
                cur_juhe_level =-3;
            }
        }else if(mapScale>1222317.0 && mapScale<2222317.0){

            if(b){
                displayUserJuheoverlay(2);
                cur_juhe_level =-3;
                return;

            }
            if(cur_juhe_level != -3){
                displayUserJuheoverlay(2);
                cur_juhe_level =-3;
            }
        }else if(mapScale<1222317 && mapScale>513650){
            if(b){
                displayUserJuheoverlay(4);
                cur_juhe_level =0;
                return;
            }
            if(cur_juhe_level != 0){
                displayUserJuheoverlay(4);
                cur_juhe_level =0;
            }
        }else if(mapScale<513650 && mapScale>104296){

            if(b){
                displayUserJuheoverlay(5);
                cur_juhe_level =1;
                return;
            }
            if(cur_juhe_level != 1){
                displayUserJuheoverlay(5);
                cur_juhe_level =1;
            }
        }else if(mapScale<104296 && mapScale>72343){

            if(b){
                displayUserJuheoverlay(6);
                cur_juhe_level =2;
                return;
            }
            if(cur_juhe_level != 2){
                displayUserJuheoverlay(6);
                cur_juhe_level =2;
            }
        }else if(mapScale<72343 && mapScale>20872){
            if(b){
                displayUserJuheoverlay(7);
                cur_juhe_level =3;
                return;
            }
            if(cur_juhe_level != 3){
                displayUserJuheoverlay(7);
                cur_juhe_level =3;
            }
        }else if(mapScale< 20872){
            if(b){
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                cur_juhe_level =4;
                return;
            }
            if(cur_juhe_level != 4){
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                cur_juhe_level =4;
            }
        }
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n mapScale: " +mapScale);
    }

    /**
     * Hides single marks, shows clusters and builds them on a background thread. The presenter
     * turns response into points, and a null result stops here. The overlay is cleared on the UI
     * thread, then the presenter groups the points at the given level. A group of one is drawn at
     * its point with count 1; a larger group is drawn at the center of its points' extent,
     * labelled with its size. For example, points (0,0), (2,0) and (2,4) give center (1,2) and
     * label 3.
     */
    public void displayJuheoverlay(final int level) {
        getChengguoOverlay().setVisible(false);
        getJuheOverlay().setVisible(true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                juheGeoPoints = mPresent.displayMarkachieves(response);
                String jsonGeopoints = new Gson().toJson(juheGeoPoints);
                Log.e(TAG, "juheGeoPoints: " + jsonGeopoints);
                if (juheGeoPoints == null)
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();
                    }});
                List<List<GeoPoint>> juheMarkachieves = mPresent.handleGeopoints(juheGeoPoints, level);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideLoading();
                    }});
                if (juheMarkachieves.size() > 0) {
                    for (int i = 0; i < juheMarkachieves.size(); i++) {
                        List<GeoPoint> geoPoints = juheMarkachieves.get(i);
                        if (geoPoints.size() > 0) {
                            if (geoPoints.size() == 1) {
                                GeoPoint geoPoint = geoPoints.get(0);

                                int total = geoPoints.size();
                                drawJuheoverlayGraphics(geoPoint, total);
                            } else {
                                ArrayList<Point> pointList = new ArrayList<>();
                                for (int k = 0; k < geoPoints.size(); k++) {
                                    GeoPoint geoPoint = geoPoints.get(k);
                                    pointList.add(new Point(geoPoint.x, geoPoint.y));
                                }
                                Multipoint multipoint = new Multipoint(pointList);
                                Point point = multipoint.getExtent().getCenter();

                                int total = geoPoints.size();
                                drawJuheoverlayGraphics(new GeoPoint(point.getX(), point.getY()), total);

                            }
                        }
                    }
                }

            }
        });
        thread.start();
    }



    /**
     * Draws one cluster bubble. The callout layout shows the count, and its text view is sized 30
     * dp plus 0.1 dp per item, with the fraction truncated: 7 items give 30 dp, 50 give 35. The
     * view is measured at its natural size, turned into a bitmap by the presenter, loaded as a
     * picture symbol and added on the UI thread with no attributes.
     */
    private void drawJuheoverlayGraphics(final GeoPoint point, final int total
    ) {
        final Point finalCenter = (Point) GeometryEngine.project(new Point(point.x, point.y), SpatialReference.create(4326));

        View view = View.inflate(getContext(), R.layout.apartment_location_callout, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        TextView textView = view.findViewById(R.id.tv_location_callout_name);

        textView.setText("" + total);
        LinearLayout.LayoutParams temPlateLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        temPlateLayoutParams.width = temPlateLayoutParams.height = PixelUtils.dpToPxWidth((int) (30 + 0.1 * total));
        textView.setLayoutParams(temPlateLayoutParams);
        BitmapDrawable circleImg1 = mPresent.clipview(view);


        final PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(circleImg1);
        finalPictureMarkerSymbol.loadAsync();
        finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Map<String, Object> attributes = new HashMap<>();
                        final Graphic finalPictureMarkerSymbol2 = new Graphic(finalCenter, attributes, finalPictureMarkerSymbol);
                        getJuheOverlay().getGraphics().add(finalPictureMarkerSymbol2);
                    }
                });

            }
        });
    }

    /**
     * Works like displayJuheoverlay, but for markresponse, and the presenter builds the points on
     * the calling thread before the background work starts.
     */
    public void displayUserJuheoverlay(final int level) {
        getChengguoOverlay().setVisible(false);
        getJuheOverlay().setVisible(true);

        juheGeoPoints = mPresent.displayUserMarkachieves(markresponse);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonGeopoints = new Gson().toJson(juheGeoPoints);
                Log.e(TAG, "juheGeoPoints: " + jsonGeopoints);
                if (juheGeoPoints == null)
                    return;

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();
                    }});
                List<List<GeoPoint>> juheMarkachieves = mPresent.handleGeopoints(juheGeoPoints, level);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideLoading();
                    }});
                if (juheMarkachieves.size() > 0) {
                    for (int i = 0; i < juheMarkachieves.size(); i++) {
                        List<GeoPoint> geoPoints = juheMarkachieves.get(i);
                        if (geoPoints.size() > 0) {
                            if (geoPoints.size() == 1) {
                                GeoPoint geoPoint = geoPoints.get(0);

                                int total = geoPoints.size();
                                drawJuheoverlayGraphics(geoPoint, total);
                            } else {
                                ArrayList<Point> pointList = new ArrayList<>();
                                for (int k = 0; k < geoPoints.size(); k++) {
                                    GeoPoint geoPoint = geoPoints.get(k);
                                    pointList.add(new Point(geoPoint.x, geoPoint.y));
                                }
                                Multipoint multipoint = new Multipoint(pointList);
                                Point point = multipoint.getExtent().getCenter();

                                int total = geoPoints.size();
                                drawJuheoverlayGraphics(new GeoPoint(point.getX(), point.getY()), total);

                            }
                        }
                    }
                }

            }
        });
        thread.start();
    }

    /**
     * Tags written into a forwarded event's edge flags. The two values differ so that each view's
     * listener can recognise an event that came from the other view and not send it back.
     */
    private final int TOUCH_EVENT_FROM_MAP =1111;
    private final int TOUCH_EVENT_FROM_MAP2 =2222;;
    @BindView(R.id.tv_map1_layer_text)
    TextView tvMap1LayerText;
    @BindView(R.id.ll_some_tv)
    LinearLayout ll_some_tv;
    @BindView(R.id.tv_map2_layer_text)
    TextView tvMap2LayerText;
    @BindView(R.id.ll_some_tv2)
    LinearLayout llSomeTv2;
    /**
     * rixin items from the timeline request; both rixin pickers use indexes into this list.
     */
    private List<TimeLineResp.ResultBean> curResult;
    /**
     * rixin item last shown by displayCurLayer; onCheckBoxViewClicked shows it again when the user
     * switches back to rixin.
     */
    TimeLineResp.ResultBean curresultBean;

    /**
     * Leaves group diaohuizhong. It resets the application's group state, alias map, layer rows
     * and geometry, and clears marks, selection, search results, clusters and operational layers.
     * It then refreshes the camera button, turns off no-spot mode both here and in the
     * application, and hides frame. With type true, this runs only after the dialog is confirmed;
     * with false it runs at once.
     */
    public void exitGroupBiaohui(final Boolean type) {
        if (type) {
            YYDialog yyDialog = new YYDialog(getContext(), 1);
            yyDialog.setTitleText("请确认").setContentText("请确认退出组队调绘模式").setConfirmText("确认").setConfirmClickListener(new YYDialog.OnSweetClickListener() {
                @Override
                public void onClick(YYDialog yyDialog) {
                    LWApplication.getInstance().setDiaohuizhong(false);

                    LWApplication.getInstance().setCurGoupInfo(null);
                    LWApplication.getInstance().getAlias().clear();;
                    LWApplication.getInstance().getDhLayerRowsItems().clear();
                    LWApplication.getInstance().setGeometry(null);
                    getChengguoOverlay().getGraphics().clear();
                    getChengguoOverlay().clearSelection();
                    mapTapSearchResultOverley.clearSelection();
                    mapTapSearchResultOverley.getGraphics().clear();

                    setResponse(null);
                    getJuheOverlay().getGraphics().clear();
                    setbtnsVisible();
                    sceneView.getScene().getOperationalLayers().clear();
                    inNoSpotMode = false;
                    LWApplication.getInstance().setInNoSpotMode(inNoSpotMode);
                    frame.setVisibility(View.GONE);
                    hideLoading();
                    yyDialog.dismiss(true);
                }
            }).setCancelText("取消").showCancelButton(true).show();

        } else {
            LWApplication.getInstance().setDiaohuizhong(false);
            LWApplication.getInstance().setCurGoupInfo(null);
            LWApplication.getInstance().getAlias().clear();;
            LWApplication.getInstance().getDhLayerRowsItems().clear();
            LWApplication.getInstance().setGeometry(null);
            getChengguoOverlay().getGraphics().clear();
            getChengguoOverlay().clearSelection();
            mapTapSearchResultOverley.clearSelection();
            mapTapSearchResultOverley.getGraphics().clear();

            setResponse(null);
            getJuheOverlay().getGraphics().clear();
            setbtnsVisible();
            sceneView.getScene().getOperationalLayers().clear();
            inNoSpotMode = false;
            LWApplication.getInstance().setInNoSpotMode(inNoSpotMode);
            frame.setVisibility(View.GONE);
            hideLoading();
        }
    }



    /**
     * When set during diaohuizhong, photos are allowed without spot attributes and the camera
     * button keeps its active look. exitGroupBiaohui clears it and copies the cleared value to the
     * application.
     */
    public boolean inNoSpotMode ;

    @OnClick({R.id.btn_znz, R.id.ll_znz})
    public void onznzViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_znz:

                break;

            case R.id.ll_znz:
                break;

        }
    }


    /**
     * Listener for each imagery layer added by displayCurLayer and displayCurXiangqianLayer. It
     * logs every status change and, on FAILED_TO_LOAD, prints the cause of the load error when
     * there is one.
     */
    @Override
    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
        Layer layer = (Layer) loadStatusChangedEvent.getSource();
        Log.e(TAG, "loadStatusChanged: " + layer.getName() + ": " + loadStatusChangedEvent.getNewLoadStatus());
        if (loadStatusChangedEvent.getNewLoadStatus().equals(LoadStatus.FAILED_TO_LOAD)) {
            Throwable throwable = layer.getLoadError().getCause();
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Opens the picker of the current mode for the tapped map, unless it is already showing; in
     * rixin mode it shows that map's info row, in xiangqian mode it hides it.
     */
    @OnClick({R.id.tv_map1_layer_text, R.id.tv_map2_layer_text})
    public void onClickChangeMapBtn(View view){
        switch (view.getId()){
            case R.id.tv_map1_layer_text:
                if(isShowRixin){
                    if(!rixinPickerView1.isShowing()){
                        rixinPickerView1.show();
                        ll_some_tv.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(!xiangqianPickerView1.isShowing()){
                        xiangqianPickerView1.show();
                        ll_some_tv.setVisibility(View.GONE);
                    }

                }
                break;
            case R.id.tv_map2_layer_text:
                if(isShowRixin){
                    if(!rixinPickerView2.isShowing()){
                        rixinPickerView2.show();
                        llSomeTv2.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(!xiangqianPickerView2.isShowing()){
                        xiangqianPickerView2.show();
                        llSomeTv2.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
    /**
     * Built in initView and filled with data in getData.
     */
    private OptionsPickerView<TimeLineResp.ResultBean> rixinPickerView1,rixinPickerView2;
    private OptionsPickerView<TimeLineResp.ResultBean> selectDatePickerView;
    private OptionsPickerView<ServiceQueryResp.ContentBean> selectDatePickerView2;
    private OptionsPickerView<ServiceQueryResp.ContentBean> xiangqianPickerView1,xiangqianPickerView2;


    public void changeKmlLayer(String id, String fullname) {

    }

}
