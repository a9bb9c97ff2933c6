/*
 * Drives a 3D ArcGIS scene that shows one of two imagery sources at a time. When isShowRixin is
 * true, it shows layers picked from a timeline query around the camera; otherwise it shows layers
 * picked from a service catalog query, with the public and survey layers listed in LWApplication
 * stacked on top. onCreate registers for EventBus events, sets up the compass and starts location
 * polling; onCreateView binds the views, builds the scene with its graphics overlays, elevation
 * and basemap layers, then starts the scale listener. A CenterAndScale3DEvent moves the camera and
 * fires both remote queries, whose results fill the two option pickers that a single tap on the
 * scene opens. Group and personal survey results share one overlay that, depending on map scale,
 * is swapped for a cluster overlay, while point marking, reverse geocoding and photo capture work
 * from the screen-center point and hand back to the UI thread through runOnUiThread after checking
 * that the activity is still alive.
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
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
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
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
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
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GoogleTiteLayer;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.LayerConfigFileParser;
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
import com.torlanor.yunyao.model.Config;
import com.torlanor.yunyao.model.DHLayerBean;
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
import com.torlanor.yunyao.pages.presenters.Map3dXinShiXiangFragmentPresenter;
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

/**
 * The fragment doubles as the load-status listener that displayCurLayer and
 * displayCurXiangqianLayer attach to each imagery layer they create. Its presenter, built by
 * createPresent and reached through mPresent, receives the center-point, geocoding,
 * result-conversion, point-grouping and survey-layer calls.
 */
public class Map3dXinShiXiangFragment extends BaseFragment<Map3dXinShiXiangFragmentPresenter> implements LoadStatusChangedListener {
    public static final String TAG=Map3dXinShiXiangFragment.class.getSimpleName();
    public static final int REQUEST_PERMISSION_CODE = 0;
    public static final int REQUEST_PERMISSION_CODE_1 = 1;
    @BindView(R.id.rl_search_view)
    RelativeLayout rlSearchView;

    /**
     * Shown when a single tap opens the dated-imagery picker and hidden when it opens the catalog
     * picker.
     */
    @BindView(R.id.ll_some_tv)
    LinearLayout  ll_some_tv;
    /**
     * All rendering goes through this view. onDestroy disposes it, so asynchronous callbacks that
     * arrive later first check isActivityDestroy.
     */
    @BindView(R.id.sceneView)
    public
    SceneView sceneView;
    /**
     * Hidden by drawPoint while a point is being marked, and shown again by endDraw together with
     * btn_camera.
     */
    @BindView(R.id.btn_daohang)
    public
    ImageButton btnDaohang;
    /**
     * onCreateView sets this view's height to the status bar height, so it fills that strip of the
     * layout.
     */
    @BindView(R.id.mDecorView)
    View mDecorView;
    /**
     * Its look is set by setbtnsVisible from the group-mode and no-spot flags, and a
     * DisplayDhTucengListEvent makes it unclickable. A tap runs the reverse-geocode and photo flow
     * in onViewClicked.
     */
    @BindView(R.id.btn_camera)
    public ImageButton btn_camera;
    @BindView(R.id.img_crosshair)
    public
    ImageView imgCrosshair;
    /**
     * Its background reflects daolu_sel, as set in setBtnDaolulayer: gray while an annotation
     * layer is on, black while both are off.
     */
    @BindView(R.id.btn_daolulayer)
    ImageButton btnDaolulayer;
    /**
     * btnRixin and btnXiangqian act as a two-way switch between the imagery modes; btnRixinSrc and
     * btnXiangqianSrc hold their checked and unchecked icons.
     */
    @BindView(R.id.btn_rixin)
    LinearLayout btnRixin;
    @BindView(R.id.btn_xiangqian)
    LinearLayout btnXiangqian;
    /**
     * A tap calls recover, which re-aims the camera around the ground point at the screen center.
     */
    @BindView(R.id.ivCompass)
    ImageView ivCompass;
    /**
     * Hidden by exitGroupBiaohui when group mode ends.
     */
    @BindView(R.id.frame)
    public
    FrameLayout frame;
    /**
     * These toolbar buttons are switched on and off by drawPoint, addPoint, the delete listener
     * set in drawPoint, endDraw and handUserMarkEvent. endDraw hides all of them.
     */
    @BindView(R.id.tl_celiang_add)
    public
    ImageButton tl_celiang_add;
    @BindView(R.id.tl_celiang_endTrue)
    public
    ImageButton tl_celiang_endTrue;
    @BindView(R.id.tl_celiang_endFalse)
    public
    ImageButton tl_celiang_endFalse;
    @BindView(R.id.tl_celiang_delete)
    public
    ImageButton tl_celiang_delete;
    @BindView(R.id.tl_mark_end)
    public
    ImageButton tl_mark_end;
    @BindView(R.id.tl_mark_delete)
    public
    ImageButton tl_mark_delete;

    /**
     * tl_markImg_true is the confirm button, shown once a point is placed, and tl_markImg_false
     * takes its place before that. Every method that shows one of them hides the other, and
     * endDraw hides both.
     */
    @BindView(R.id.tl_markImg_true)
    public
    ImageView tl_markImg_true;
    @BindView(R.id.tl_markImg_false)
    public
    ImageView tl_markImg_false;
    @BindView(R.id.celiang_txt)
    TextView celiangTxt;
    /**
     * Vertices of the current line or polygon. addLinePoint and addPolygonPoint append the
     * screen-center point and read the collection, so it must be set before either runs; endDraw
     * and handUserMarkEvent empty it when it is non-null.
     */
    public PointCollection pointCol;
    /**
     * Latest GPS fix as GCJ-02 longitude and latitude, written by updateLocation. It stays null
     * until the first fix, and while it is null startLocation and adjustArrow show a message
     * instead of drawing.
     */
    public Point curPosition;
    /**
     * Set by addPoint to the point just marked.
     */
    public Geometry geometry;
    /**
     * The graphics overlays below are created lazily by their getters. initBaseMap calls each
     * getter once to add its overlay to the scene view, and several methods read the fields
     * directly, relying on that having happened.
     */
    public GraphicsOverlay drawcatchOverlay;
    public GraphicsOverlay drawOverlay;
    public PointCollection pointCatchCol;
    public GraphicsOverlay chengguoOverlay;
    public GraphicsOverlay juheOverlay;
    public GraphicsOverlay daohangOverley;
    /**
     * Both listeners are removed from the scene view by endDraw when non-null.
     */
    public ViewpointChangedListener viewpointLineChangedListener;
    public ViewpointChangedListener viewpointPolygonChangedListener;
    public Double length;
    public Double area;
    /**
     * Created in onCreate with this fragment's listener, started by startLocation if it is not
     * already running, and stopped in onDestroy.
     */
    public Compass compass;
    /**
     * Last screen-center point captured by the add*Point methods. The confirm listener set in
     * addPoint reads it when tapped, and endDraw and handUserMarkEvent clear it.
     */
    public Point lastpoint;
    public Camera initialCamera;
    /**
     * Whether the annotation layer is shown. initial restores it from LWApplication, and the road
     * button flips it and writes it back there.
     */
    public boolean daolu_sel=true;
    /**
     * Camera most recently requested by the zoom helpers, initCamera or a CenterAndScale3DEvent.
     */
    public Camera initialCamera2;
    public float currentRotate=0;
    /**
     * Created in initBaseMap. Mode switches and BasemapChangeEvent clear its basemap layers and
     * let changeOnlineMap rebuild them.
     */
    public ArcGISScene scene;
    /**
     * Set to false, with btn_camera made unclickable, when a DisplayDhTucengListEvent arrives.
     */
    public boolean canOpenCamera;
    public ChengguoPop chengguoPop;
    /**
     * Scale of the current center-and-scale viewpoint. Once listenMapScale has run, it is
     * refreshed on every viewpoint change, and both clustering checks read it.
     */
    public double mapScale;
    /**
     * Last scale band applied by the clustering checks: -3 for the two widest bands, 0 to 3 for
     * the middle ones, 4 for the closest, and -1 before any band has been applied. A non-touch
     * check redraws only when the band differs, so moving within one band does not rebuild the
     * clusters.
     */
    int cur_juhe_level = -1;
    private Viewpoint cur_viewpoint;
    private boolean displayMarkachieveable;

    public SceneView getSceneView() {
        return sceneView;
    }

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

    /**
     * GeoPoints derived from the latest results. displayJuheoverlay reassigns it on a worker
     * thread and displayUserJuheoverlay on the calling thread, each time they run.
     */
    public List<GeoPoint> juheGeoPoints=new ArrayList<>();

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Group results, drawn by drawChengguoOverlay and clustered by panduanJuhe. A null value
     * leaves the overlay empty after drawChengguoOverlay clears it, and makes panduanJuhe return
     * at once.
     */
    public Response response;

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
     * Personal results, drawn by drawUserChengguoOverlay and clustered by panUserduanJuhe. endDraw
     * sets it to null, after which panUserduanJuhe returns early.
     */
    private MyMarkListResp markresponse;

    private GraphicsOverlay mapTapSearchResultOverley;

    /**
     * Returns the same overlay on every call and creates it on the first. exitGroupBiaohui clears
     * it through the field.
     */
    public GraphicsOverlay getMapTapSearchResultOverley() {
        if (mapTapSearchResultOverley == null) {
            mapTapSearchResultOverley = new GraphicsOverlay();
        }
        return mapTapSearchResultOverley;
    }



    /**
     * Holds both group and personal result graphics. The clustering checks hide it while the
     * cluster overlay shows and show it again at the closest band.
     */
    public GraphicsOverlay getChengguoOverlay() {
        if (chengguoOverlay ==null) {
            chengguoOverlay =new GraphicsOverlay();

        }
        return  chengguoOverlay ;
    }

    /**
     * Holds the cluster bubbles drawn by drawJuheoverlayGraphics; it is cleared before each
     * rebuild.
     */
    public GraphicsOverlay getJuheOverlay() {
        if (juheOverlay ==null) {
            juheOverlay =new GraphicsOverlay();

        }
        return  juheOverlay ;
    }


    /**
     * Casts the host activity, so it throws ClassCastException if the fragment sits in any other
     * activity and returns null while detached.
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
        if (drawcatchOverlay== null) {
            drawcatchOverlay = new GraphicsOverlay();
        }
        return drawcatchOverlay;
    }

    private GraphicsOverlay searchLocationOverlay;
    /**
     * genLocationImage clears and refills this overlay through the field, so only one search
     * marker shows at a time.
     */
    public GraphicsOverlay getSearchLocationOverlay() {
        if (searchLocationOverlay == null) {
            searchLocationOverlay = new GraphicsOverlay();
        }
        return searchLocationOverlay;
    }
    /**
     * The handler never reads the event, so onCreateView can call it with null.
     */
    @Subscribe(sticky = false)
    public void handleRotateEvent(Map2DRotateEvent event) {
        loadMapRotationSetting();
    }

    /**
     * Reads the map-rotation preference, with true as the default when nothing is stored.
     */
    public void loadMapRotationSetting() {
        ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true)).booleanValue();
    }


    @Override
    protected Map3dXinShiXiangFragmentPresenter createPresent() {
        return new Map3dXinShiXiangFragmentPresenter();
    }


    /**
     * Sticky events are delivered during register, before onCreateView has bound the views;
     * handleCenterAndScaleEvent therefore puts its camera work behind a one-second timer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        // setupCompass needs the activity, which is attached by the time onCreate runs.
        setupCompass();
        // Starts location polling now if permission is held; otherwise it asks for permission and
        // EasyPermissions calls it again after a grant.
        toggleStartLocation_server();
        // The view model is taken from the activity's scope, so other fragments of the same
        // activity get the same instance.
        map2dViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactory()).get(Map2dViewModel.class);

        map2dViewModel.getState().observe(this, new Observer<Map2dState>() {
            @Override
            public void onChanged(Map2dState state) {
            }
        });
    }
    /**
     * Needs the annotation layers built by changeOnlineMap. With the button on, the dated-imagery
     * mode shows tdt_ano and the catalog mode shows google_ano; with it off, both are hidden.
     */
    private void setBtnDaolulayer() {

        if (daolu_sel) {
            if (isShowRixin) {

                tdt_ano.setVisible(true);
                google_ano.setVisible(false);
            } else {
                google_ano.setVisible(true);
                tdt_ano.setVisible(false);
            }
            btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);

        }else {
            google_ano.setVisible(false);
            tdt_ano.setVisible(false);
            btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
        }
    }

    /**
     * Switches between the imagery modes. Each branch clears the operational, base and reference
     * layers, rebuilds the basemap through changeOnlineMap, picks which base layer is visible,
     * re-applies the annotation setting and re-shows the entry last chosen in that mode. The
     * camera is then moved to the same place under the other mode's coordinate offset: dated
     * imagery is placed in WGS-84 and the catalog mode in GCJ-02.
     */
    @OnClick({R.id.btn_rixin,R.id.btn_xiangqian})
    public void onCheckBoxViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_xiangqian:
                // A tap on the mode already active returns before any layer is touched.
                if (!isShowRixin) {
                    return;
                }
                btnRixinSrc.setImageResource(R.drawable.icon_checkbox_round__unselected);
                btnXiangqianSrc.setImageResource(R.drawable.icon_checkbox_round__selected);
                // The flag must change before switchPoint runs, because switchPoint reads it to
                // choose the conversion direction.
                isShowRixin=false;
                scene.getOperationalLayers().clear();
                scene.getBasemap().getBaseLayers().clear();
                scene.getBasemap().getReferenceLayers().clear();
                // changeOnlineMap leaves google_img visible and tdt_vec_ter hidden, which is the
                // state this mode keeps.
                changeOnlineMap();
                google_img.setVisible(true);
                tdt_vec_ter.setVisible(false);
                setBtnDaolulayer();
                // A null curcontentBean falls back to the first catalog entry, and nothing is
                // shown if that list is empty or not loaded. This call also re-adds the public and
                // survey layers.
                displayCurXiangqianLayer(curcontentBean);
                // An ArcGIS Camera is immutable, so a new one is built with the converted location
                // and the old heading, pitch and roll.
                Camera camera = sceneView.getCurrentViewpointCamera();
                Point loc = switchPoint(camera.getLocation());
                Camera new_cam = new Camera(
                        loc,
                        camera.getHeading(),
                        camera.getPitch(),
                        camera.getRoll());

                sceneView.setViewpointCamera(new_cam);
                break;
            case R.id.btn_rixin:
                if (isShowRixin) {
                    return;
                }
                // Mirror of the branch above. The dated imagery shows over tdt_vec_ter, the
                // location converts from GCJ-02 to WGS-84, and a null curresultBean falls back to
                // the first timeline entry.
                btnRixinSrc.setImageResource(R.drawable.icon_checkbox_round__selected);
                btnXiangqianSrc.setImageResource(R.drawable.icon_checkbox_round__unselected);

                isShowRixin=true;
                scene.getOperationalLayers().clear();
                scene.getBasemap().getBaseLayers().clear();
                scene.getBasemap().getReferenceLayers().clear();
                changeOnlineMap();
                google_img.setVisible(false);
                tdt_vec_ter.setVisible(true);
                setBtnDaolulayer();
                displayCurLayer(curresultBean);
                Camera camera1 = sceneView.getCurrentViewpointCamera();
                Point loc1 = switchPoint(camera1.getLocation());
                Camera new_cam1 = new Camera(
                        loc1,
                        camera1.getHeading(),
                        camera1.getPitch(),
                        camera1.getRoll());

                sceneView.setViewpointCamera(new_cam1);
                break;
        }
    }

    private void zoom(Point geometry) {
        sceneView.getCurrentViewpointCamera().moveTo(geometry);
    }

    /**
     * Converts a point between the coordinate offsets of the two modes, reading isShowRixin as the
     * target mode: true turns GCJ-02 into WGS-84 and false turns WGS-84 into GCJ-02. A Web
     * Mercator input is first projected to WGS-84 longitude and latitude, and Z is carried over so
     * the camera altitude survives the switch.
     */
    private Point switchPoint(Point geometry) {
        Point pt=geometry;
        if (pt.getSpatialReference().equals(SpatialReference.create(3857))) {
            pt = (Point) GeometryEngine.project(pt, SpatialReference.create(4326));
        }
        Log.e(TAG, "center: "+pt.toJson() );
        if (isShowRixin) {
           double[] zz = CoordinateTransformUtil.gcj02towgs84(pt.getX(), pt.getY());
            pt=new Point(zz[0],zz[1],pt.getZ(),SpatialReference.create(4326));
            Log.e(TAG, "center: "+pt.toJson() );
        } else {
           double[] zz = CoordinateTransformUtil.wgs84togcj02(pt.getX(), pt.getY());
            pt=new Point(zz[0],zz[1],pt.getZ(),SpatialReference.create(4326));
            Log.e(TAG, "center: "+pt.toJson() );
        }
        return pt;
    }


    /**
     * Dispatches the map tool buttons; the compass icon and the location button reuse recover and
     * toggleStartLocation.
     */
    @OnClick({R.id.ivCompass, R.id.btn_location, R.id.btn_daolulayer, R.id.btn_camera, R.id.btn_daohang, R.id.mark_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:
                // The center point goes into LWApplication before the reverse-geocode request, and
                // the loading indicator stays up until one of the two callbacks runs.
                Point centerPoint = mPresent.getCenterPoint();
                LWApplication.getInstance().setGeometry(centerPoint);
                showLoading();
                mPresent.getGcj20PointMessage(centerPoint, new MyStringCallback() {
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
                            // Same branching as the confirm listener in addPoint, whose comment
                            // spells out the cases.
                            if (LWApplication.getInstance().isDiaohuizhong() == true) {
                                if (LWApplication.getInstance().getSpot_attributes() != null) {
                                    mainActivity().takePhoto();
                                    JSONObject jsonObject = new JSONObject(response);
                                    String regeocode = jsonObject.getJSONObject("regeocode").getString("formatted_address");
                                    LWApplication.getInstance().setName(regeocode);
                                    LWApplication.getInstance().setLocation(regeocode);
                                } else {
                                    if (inNoSpotMode) {
                                        mainActivity().takePhoto();
                                        JSONObject jsonObject = new JSONObject(response);
                                        String regeocode = jsonObject.getJSONObject("regeocode").getString("formatted_address");
                                        LWApplication.getInstance().setName(regeocode);
                                        LWApplication.getInstance().setLocation(regeocode);
                                    }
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
                break;
            case R.id.btn_daohang:
                mPresent.getCenterPointandOpenDaohangpop();
                break;
            case R.id.btn_daolulayer:
                // The new setting is written to LWApplication so that initial restores it when the
                // view is rebuilt.
                daolu_sel = !daolu_sel;
                setBtnDaolulayer();
                LWApplication.getInstance().setShow3DAnoLayer(daolu_sel);
                break;
            case R.id.btn_location:
                toggleStartLocation();
                break;
            case R.id.ivCompass:
                recover();
                break;
            case R.id.mark_location:
                // Flips the mark button's selection before the presenter's showMark runs.
                mark_location.setSelected(!mark_location.isSelected());
                mPresent.showMark();
                break;
            default:
                break;
        }
    }

    /**
     * Centers on the geometry's extent. A Y above 300 cannot be a latitude, so the center is then
     * taken as Web Mercator meters and projected to WGS-84: a center Y of 3270000 is projected,
     * while a Y of 28.2 is used as is. The point is then reached through zoomWithBackcall.
     */
    public void zoomByGeometry(Geometry geometry_data) {
        Point center = geometry_data.getExtent().getCenter();
        if (center.getY() > 300) {
            Point point = new Point(center.getX(), center.getY(), SpatialReference.create(3857));
            center = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        }
        zoomWithBackcall(center);

    }

    /**
     * Same as zoomByGeometry, but goes through zoomWithBackcallVeryHeight, which views the point
     * from ten times farther.
     */
    public void zoomByGeometryVeryHeight(Geometry geometry_data) {
        Point center = geometry_data.getExtent().getCenter();
        if (center.getY() > 300) {
            Point point = new Point(center.getX(), center.getY(), SpatialReference.create(3857));
            center = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        }
        zoomWithBackcallVeryHeight(center);

    }
    /**
     * Finds the scene point under the screen center. Once that asynchronous lookup finishes, it
     * rebuilds the camera around the point with rotateAround, passing the current heading and zero
     * for the other two angles, and animates there over half a second. A failed lookup is only
     * printed and leaves the camera where it is.
     */
    public void recover() {
        int screenWidth = ScreenUtil.getScreenWidth(getContext());//获取屏幕宽（px）
        int screenHeight = ScreenUtil.getScreenHeight(getContext());//获取屏幕高（px）
        int x=screenWidth/2;
        int y=screenHeight/2;
        android.graphics.Point point = new android.graphics.Point(x,y);

        // 调用 screenToLocationAsync 方法将屏幕坐标点转换为三维点坐标
        final ListenableFuture<Point> listenableFuture = sceneView.screenToLocationAsync(point);

        // 添加完成监听器
        listenableFuture.addDoneListener(() -> {
            try {
                // 获取屏幕坐标点对应的三维点坐标
                Point point1 = listenableFuture.get();
                // 获取当前相机视点，绕屏幕中心点旋转到俯仰角为0
                Camera camera1 = sceneView.getCurrentViewpointCamera();
                Camera newCamera1 = camera1.rotateAround(point1,
                        camera1.getHeading(),
                        0,
                        0);
                // 设置当前相机视点为旋转后的相机视点
                sceneView.setViewpointCameraAsync(newCamera1,0.5f);

            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Applies a camera handed over through the event. A one-shot timer waits one second, cancels
     * itself and, if the activity still lives, applies the camera on the UI thread with type init,
     * which also turns on scale listening. The sticky copy is removed right after scheduling, so a
     * later registration does not replay it.
     */
    @Subscribe(sticky = true)
    public void handleCenterAndScaleEvent(CenterAndScale3DEvent event) {


        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if (isActivityDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zoomWithBackcallFromOtherCamera(event.getCamera(),"init");
                    }
                });

            }
        };
        //延迟1000 ms再执行
        timer.schedule(timerTask, 1000);

        EventBus.getDefault().removeStickyEvent(event);
    }
    /**
     * Flies in one second to a look-at camera 1000 m from a target at 2080.2511 m altitude, with
     * heading, pitch and roll all zero, then sets the given viewpoint and re-aims through recover.
     * The viewpoint's target geometry must be a Point or the cast throws ClassCastException; its X
     * and Y are used as WGS-84 longitude and latitude.
     */
    public void zoomWithBackcall(Viewpoint viewpoint) {
        Point origin=(Point)(viewpoint.getTargetGeometry());
        Point wgs84Point = new Point(origin.getX(), origin.getY(), 2080.2511, SpatialReference.create(4326));
        initialCamera2 = new Camera(wgs84Point, 1000d,0, 0, 0);
        ListenableFuture<Boolean> listenableFuture=  sceneView.setViewpointCameraAsync(initialCamera2,1);
        listenableFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                if (isActivityDestroy(getActivity())) {
                    return;
                }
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
     * Same flight as the Viewpoint overload, without the final setViewpoint. The point's X and Y
     * are read as WGS-84 longitude and latitude whatever its spatial reference.
     */
    public void zoomWithBackcall(Point origin) {
        Point wgs84Point = new Point(origin.getX(), origin.getY(), 2080.2511, SpatialReference.create(4326));
        initialCamera2 = new Camera(wgs84Point, 1000d,0, 0, 0);
        ListenableFuture<Boolean> lister=sceneView.setViewpointCameraAsync(initialCamera2,1);
        lister.addDoneListener(new Runnable() {
            @Override
            public void run() {
                if (isActivityDestroy(getActivity())) {
                    return;
                }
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
     * Applies the given camera over one second. After the flight, a worker thread fetches both
     * imagery lists around the camera's own location rather than its target, through two request
     * chains. The first gets a token, then runs the catalog query, sorts the entries, shows the
     * first and opens its picker; the second is the timeline query, which fills the dated picker
     * and, with type init, starts scale listening.
     */
    public void zoomWithBackcallFromOtherCamera(Camera camera1,String type) {
        Point center = camera1.getLocation();

        initialCamera2 = camera1;
        ListenableFuture<Boolean> mListenableFuture= sceneView.setViewpointCameraAsync(camera1,1);
        mListenableFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // getData only starts the requests, so recover runs right after without
                        // waiting for their replies.
                        getData(center);

                        recover();
                    }

                    private  void getData(Point center) {
                        String querymsg=getQueryGeomtryJson(center);

                        // The catalog query needs a fresh token, so it is sent only from the token
                        // reply.
                        getGenerateToken(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                hideLoading();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The token is read from content.token in the reply.
                                String token = new Gson().fromJson(response, GenerateTokenResp.class).getContent().getToken();
                                servicesQuery(token, new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        ServiceQueryResp mServiceQueryResp = new Gson().fromJson(response, ServiceQueryResp.class);


                                        // Entries are sorted with SortClass before the picker
                                        // receives them, so index 0 in the picker and in the list
                                        // is the same entry shown here.
                                        xiangqianDataList = mServiceQueryResp.getContent();
                                        if (xiangqianDataList != null && xiangqianDataList.size()>0) {
                                            Collections.sort(xiangqianDataList, new SortClass());
                                            selectDatePickerView2.setPicker(xiangqianDataList);
                                            displayCurXiangqianLayer(xiangqianDataList.get(0));
                                            selectDatePickerView2.show();
                                        }
                                        hideLoading();
                                    }
                                });
                            }
                        });
                        // convertResponse below returns null without reading the body, so
                        // onSuccess reads the raw OkHttp body itself, on its own thread because
                        // that read is blocking I/O.
                        getTimeLineData(querymsg, new AbsCallback<String>() {
                            @Override
                            public void onError(com.lzy.okgo.model.Response<String> response) {
                                super.onError(response);
                            }

                            @Override
                            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                                Thread thread1=new Thread(()->{
                                    okhttp3.Response rawResponse = response.getRawResponse();
                                    String json = null;
                                    try {
                                        json = rawResponse.body().string();
                                        TimeLineResp resp = new Gson().fromJson(json, TimeLineResp.class);
                                        if (isActivityDestroy(getActivity())) {
                                            return;
                                        }
                                        getActivity().runOnUiThread(() -> {
                                            // curResult must be set before the picker is used,
                                            // because its listeners index into it.
                                            curResult = resp.getResult();
                                            selectDatePickerView.setPicker(curResult);
                                            handleRixinData(resp);

                                            // Only the camera coming from
                                            // handleCenterAndScaleEvent passes init.
                                            // listenMapScale replaces any earlier listener, so
                                            // repeated calls do not stack listeners.
                                            if (type.equals("init")) {
                                                listenMapScale();
                                            }
                                            // In dated mode the previously chosen entry is shown
                                            // again, or the first entry of the new list if none
                                            // was chosen.
                                            if (isShowRixin) {
                                                displayCurLayer(curresultBean);
                                            }
                                        });
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                });
                                thread1.start();

                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();

                            }

                            @Override
                            public String convertResponse(okhttp3.Response response) throws Throwable {
                                return null;
                            }
                        });

                    }
                });

                thread.start();
            }
        });
    }
    /**
     * Builds the timeline request body from a square 0.1 degree on each side, centered on the
     * point. For a center of (113.0, 28.0), the ring runs (112.95, 27.95), (112.95, 28.05),
     * (113.05, 28.05), (113.05, 27.95). Its JSON rings are read through GeometryBean and wrapped
     * as a Polygon query with returnGeom set to true.
     */
    private String getQueryGeomtryJson(Point center) {
        Point p1=new Point(center.getX()-0.05, center.getY()-0.05, SpatialReference.create(4326));
        Point p2=new Point(center.getX()-0.05, center.getY()+0.05, SpatialReference.create(4326));
        Point p3=new Point(center.getX()+0.05, center.getY()+0.05, SpatialReference.create(4326));
        Point p4=new Point(center.getX()+0.05, center.getY()-0.05, SpatialReference.create(4326));
        PointCollection pointCollection=new PointCollection(SpatialReference.create(4326));
        pointCollection.add(p1);
        pointCollection.add(p2);
        pointCollection.add(p3);
        pointCollection.add(p4);
        Polygon polygon=new Polygon(pointCollection);
        Polygon pt = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));

        Gson gson = new Gson();

       GeometryBean geometryBean= gson.fromJson(pt.toJson(), GeometryBean.class);
       QueryGeometry mQueryGeometry=new QueryGeometry();
       QueryGeometry.QueryGeometryBean queryGeometryBean=new QueryGeometry.QueryGeometryBean();
       queryGeometryBean.setCoordinates(geometryBean.getRings());
       queryGeometryBean.setType("Polygon");
       mQueryGeometry.setQueryGeometry(queryGeometryBean);
       mQueryGeometry.setReturnGeom(true);
        return gson.toJson(mQueryGeometry);
    }

    /**
     * Posts the credentials in the map to the token endpoint, and the reply reaches the callback.
     * An IOException while sending is only printed.
     */
    @Override
    public void getGenerateToken(MyStringCallback callback){


        HashMap<String,Object> hashMap=new HashMap<>();

        hashMap.put("username", "YOUR_USERNAME");
        hashMap.put("password", "YOUR_PASSWORD");

        try {
            HttpManager.asyncRequest(AppConfig.Api.generateToken,hashMap,callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the service catalog with the token as a query parameter. The p field asks for up to
     * 1000 entries, and data filters on the servicetype property with the value shown in the
     * comment above.
     */
    @Override
    public void servicesQuery(String token, MyStringCallback callback){
        //{"p":{"n":1000},"data":{"showprops":true,"props":[{"code":"servicetype","value":"xq","exists":true}]}}
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("p", "{\"n\":1000}");
        hashMap.put("data", "{\"showprops\":true,\"props\":[{\"code\":\"servicetype\",\"value\":\"xq\",\"exists\":true}]}");
        try {
            HttpManager.asyncRequest(AppConfig.Api.services_query+"?token="+token,hashMap,callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Posts the query JSON to the timeline endpoint, with the x-gistack-token header read from
     * preferences. Tagging the request with this fragment lets OkGo cancel it by tag.
     */
    private void getTimeLineData(String json,Callback callback) {
        Log.e(TAG, "getTimeLineData: "+json);


        PostRequest<String> request = OkGo.<String>post(AppConfig.Api.timeline_api)
                .upJson(json)
                .headers("x-gistack-token", (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", ""))
                .tag(this);

        request.execute(callback);
    }

    public void handleRixinData(TimeLineResp resp) {

        if (resp != null) {
            if (resp.getResult()==null) {

            }
        }




    }

    /**
     * Like zoomWithBackcall(Point), but the camera looks from 10000 m away at a target placed at
     * 10208.2511 m altitude.
     */
    public void zoomWithBackcallVeryHeight(Point origin) {
        Point wgs84Point = new Point(origin.getX(), origin.getY(), 10208.2511, SpatialReference.create(4326));
        initialCamera2  = new Camera(wgs84Point, 10000d,0, 0, 0);
        ListenableFuture<Boolean> mListenableFuture=sceneView.setViewpointCameraAsync(initialCamera2,1);
        mListenableFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                if (isActivityDestroy(getActivity())) {
                    return;
                }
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
     * Treats the point's X and Y as GCJ-02 longitude and latitude and returns the WGS-84
     * equivalent without Z.
     */
    public Point getPoint(Point point) {
        Point center = point;


        Point pt = null;

        Log.e(TAG, "center: "+center.toJson() );

        double[] zz = CoordinateTransformUtil.gcj02towgs84(center.getX(), center.getY());

        pt=new Point(zz[0],zz[1],SpatialReference.create(4326));
        Log.e(TAG, "center: "+pt.toJson() );
        return pt;

    }


    /**
     * Order matters here: initScene creates the scene that changeOnlineMap fills, and
     * setBtnDaolulayer needs the annotation layers that changeOnlineMap creates.
     */
    public void initial() {
        initView();

        initScene();
        changeOnlineMap();
        //显示道路注记图
        daolu_sel = LWApplication.getInstance().isShow3DAnoLayer();
        setBtnDaolulayer();

    }
   /**
    * A single tap opens the picker of the current mode unless it is already open. The tap is then
    * handed to the default handler, whose result is returned.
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
               } else if (!selectDatePickerView2.isShowing()) {

                   selectDatePickerView2.show();
                   ll_some_tv.setVisibility(View.GONE);
               }
               return super.onSingleTapConfirmed(e);
           }
       });

       // Dated-imagery picker. Both the final selection and each scroll change show the entry at
       // options1, so scrolling previews layers live; curResult must be filled before the picker
       // is used.
       selectDatePickerView =  new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
           @Override
           public void onOptionsSelect(int options1, int options2, int options3, View v) {
               //返回的分别是三个级别的选中位置
               displayCurLayer(curResult.get(options1));
           }
           }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
               @Override
               public void onOptionsSelectChanged(int options1, int option2, int options3) {
                   displayCurLayer(curResult.get(options1));
               }
           }).setLayoutRes(R.layout.picker_option, new CustomListener() {

                   @Override
                   public void customLayout(View v) {
                       // In the custom layout, cancel only dismisses the picker, while confirm
                       // calls returnData, which fires the selection listener, and then dismisses
                       // it.
                       final MaterialButton btn_picker_cancel = (MaterialButton) v.findViewById(R.id.btn_picker_cancel);
                       final MaterialButton btn_picker_confirm = (MaterialButton) v.findViewById(R.id.btn_picker_confirm);
                       btn_picker_cancel.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               if (selectDatePickerView != null) {
                                   selectDatePickerView.dismiss();
                               }
                           }
                       });
                       btn_picker_confirm.setOnClickListener(new View.OnClickListener(){
                           @Override
                           public void onClick(View view) {
                               if (selectDatePickerView != null) {
                                   selectDatePickerView.returnData();
                                   selectDatePickerView.dismiss();
                               }
                           }
                       });
                   }

               }).build();

       // Catalog picker, built the same way over xiangqianDataList.
       selectDatePickerView2 = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
           @Override
           public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    displayCurXiangqianLayer(xiangqianDataList.get(options1));
                }
           }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
               @Override
               public void onOptionsSelectChanged(int options1, int option2, int options3) {
                   displayCurXiangqianLayer(xiangqianDataList.get(options1));
                   }
               }).setLayoutRes(R.layout.picker_option, new CustomListener() {

               @Override
               public void customLayout(View v) {
                   final MaterialButton btn_picker_cancel = (MaterialButton) v.findViewById(R.id.btn_picker_cancel);
                   final MaterialButton btn_picker_confirm = (MaterialButton) v.findViewById(R.id.btn_picker_confirm);
                   btn_picker_cancel.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           if (selectDatePickerView2 != null) {
                               selectDatePickerView2.dismiss();
                           }
                       }
                   });
                   btn_picker_confirm.setOnClickListener(new View.OnClickListener(){
                       @Override
                       public void onClick(View view) {
                           if (selectDatePickerView2 != null) {
                               selectDatePickerView2.returnData();
                               selectDatePickerView2.dismiss();
                           }
                       }
                   });
               }

           }).build();
    }

    /**
     * initBaseMap must run before initSurface, which reads the scene created there back from the
     * scene view.
     */
    void initScene() {
        sceneView.setAttributionTextVisible(false);
        mPresent.initSubDomains();
        initBaseMap();
        initSurface();
    }
    /**
     * Creates the scene with an empty basemap and adds one image layer built by MapHelper from a
     * name and a tile URL. It then adds every graphics overlay to the scene view. That first base
     * layer lasts until a mode switch or a BasemapChangeEvent clears the base layers.
     */
    void initBaseMap() {
        Basemap basemap = new Basemap();
        String currentBaseMapType = LWApplication.getInstance().selectedBaseMapType;
        //底图设置

        scene = new ArcGISScene(basemap);
        sceneView.setScene(scene);
        scene.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                scene.getLoadError();
                LogUtil.e("", "");
            }
        });
        // MapHelper reads the layer's display name and tile URL from these two keys.
        HashMap<String, Object> mapMessage = new HashMap<>();
        mapMessage.put("name", "三维底图");
        mapMessage.put("weburl", String.format(Locale.CHINA, "%s%s",
                AppConfig.Layers.TDT_IMG,
                AppConfig.Layers.TDT_KEY));
        Layer layer = MapHelper.getInstance().createLayerOnline(mapMessage);

        this.scene.getBasemap().getBaseLayers().add(layer);

        // The overlays are added once, here, in this order. The drawing and clearing code
        // elsewhere relies on the fields these getters fill.
        sceneView.getGraphicsOverlays().add(this.getDaohangOverley());

        sceneView.getGraphicsOverlays().add(this.getdrawOverlay());
        sceneView.getGraphicsOverlays().add(this.getdrawcatchOverlay());


        sceneView.getGraphicsOverlays().add(this.getJuheOverlay());
        sceneView.getGraphicsOverlays().add(this.getChengguoOverlay());



        sceneView.getGraphicsOverlays().add(this.getMapTapSearchResultOverley());

        sceneView.getGraphicsOverlays().add(this.getSearchLocationOverlay());
    }

    @Subscribe(sticky = false)
    public void handExitGroupBiaohuiEvent(GroupExitBiaohuiEvent event) {
        exitGroupBiaohui(event.getType());
    }

    /**
     * Adds the elevation service named in resources to the scene's base surface, so imagery drapes
     * over terrain.
     */
    void initSurface() {
        //指定地表（一般只有3D场景才有地表）
        ArcGISTiledElevationSource elevationSource = new ArcGISTiledElevationSource(getResources().getString(R.string.world_elevation));
        sceneView.getScene().getBaseSurface().getElevationSources().add(elevationSource);
    }

    /**
     * Reads the scene configuration and returns if there is none. The view ends up on a look-at
     * camera around a fixed point at 108.2511 m; the five-argument Camera constructor takes the
     * target, distance, heading, pitch and roll, here 200, 1000, 15 and 0.
     */
    void initCamera() {
        Map<String, Object> map = LayerConfigFileParser.getInstance().getSceneConfigMap();
        if (map == null) return;
        Map<String, String> cameraMap = (Map<String, String>) map.get("camera");
        String x;
        String y;
        if (cameraMap == null) {
            x = "113.153154";
            y = "28.227320";
        } else {
            x = cameraMap.get("x");
            y = cameraMap.get("y");
            String heading = cameraMap.get("heading");
            String distince = cameraMap.get("distince");
            String roll = cameraMap.get("roll");
            String tilt = cameraMap.get("tilt");
        }

        Point wgs84Point1 = new Point(Double.parseDouble(x), Double.parseDouble(y), 48.2511, SpatialReference.create(4326));
        Point origin1 = new Point(Double.parseDouble("113.04368704055344"), Double.parseDouble("27.6398518896398"), 108.2511, SpatialReference.create(4326));

        this.initialCamera2 = new Camera(origin1, Double.parseDouble("200"), Double.parseDouble("1000"), Double.parseDouble("15"), Double.parseDouble("0"));

        sceneView.setViewpointCamera(initialCamera2);
    }


    /**
     * @description 得到整个地图的中心点
     */
    public Point getCenter() {
        // Returns the base-surface point under the middle of the display, rebuilt in WGS-84
        // without Z. The display metrics, not the view size, define that middle.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth=dm.widthPixels;
        int screenHeight=dm.heightPixels;
        int x=screenWidth/2;
        int y=screenHeight/2;
        android.graphics.Point point = new android.graphics.Point(x,y);

        Point center= sceneView.screenToBaseSurface(point);

        return  new Point(center.getX(),center.getY(),SpatialReference.create(4326));
    }


    /**
     * Enters single-point marking: hides the camera and navigation buttons and shows the add
     * button with the unconfirmed image. Each call sets fresh listeners on the add and delete
     * buttons, replacing the earlier ones.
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
                // Delete clears every graphic in drawOverlay, returns the buttons to their state
                // before a point was added and resets the measurement text to 0m².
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
     * Appends the screen center to pointCol and draws a marker there. From the second point on, a
     * polyline through all points so far is added as a new graphic and the older ones stay, so
     * after three points the overlay holds two polylines and three markers.
     */
    public void addLinePoint() {
        lastpoint =getCenter();


        pointCol.add(lastpoint);
        Graphic graphic=new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());

        if (pointCol.size()> 1) {
            Polyline polyline=new Polyline(pointCol);
            Graphic polylineGraphic= new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(polylineGraphic);
        }
        drawOverlay.getGraphics().add(graphic);
    }
    /**
     * Places the single marked point at the screen center and swaps the add and delete buttons.
     * The pin image is 24 by 30 and offset up by 15, half its height, so its lower edge sits on
     * the point.
     */
    public void addPoint() {
        lastpoint = getCenter();
        tl_mark_delete.setVisibility(View.VISIBLE);
        tl_celiang_add.setVisibility(View.GONE);
        tl_markImg_true.setVisibility(View.VISIBLE);
        tl_markImg_false.setVisibility(View.GONE);

        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.point_mark);
        final PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        finalPictureMarkerSymbol.setHeight(30f);
        finalPictureMarkerSymbol.setWidth(24f);
        finalPictureMarkerSymbol.setOffsetY(15f);

        Graphic graphic=new Graphic(lastpoint, finalPictureMarkerSymbol);
        geometry=lastpoint;
        drawOverlay.getGraphics().add(graphic);
        // Confirming projects the point to WGS-84, stores it in LWApplication, reverse-geocodes it
        // and starts a photo according to the cases below.
        tl_markImg_true.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Point pt1 = (Point) GeometryEngine.project(lastpoint,
                        SpatialReference.create(4326));
                LWApplication.getInstance().setGeometry(pt1);
                showLoading();

                mPresent.getGcj20PointMessage(pt1, new MyStringCallback() {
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
                            // takePhoto runs in three cases: outside group mode, in group mode with
                            // spot attributes set, or without them in no-spot mode. Otherwise the
                            // request ends with nothing done. The address is read from
                            // regeocode.formatted_address; a reply without it (a service error) sets
                            // no address, and the photo goes on without it.
                            if (LWApplication.getInstance().isDiaohuizhong() == true) {
                                if (LWApplication.getInstance().getSpot_attributes() != null) {
                                    mainActivity().takePhoto();
                                    JSONObject jsonObject = new JSONObject(response);
                                    String regeocode = jsonObject.getJSONObject("regeocode").getString("formatted_address");
                                    LWApplication.getInstance().setName(regeocode);
                                    LWApplication.getInstance().setLocation(regeocode);
                                } else {
                                    if (inNoSpotMode) {
                                        mainActivity().takePhoto();
                                        JSONObject jsonObject = new JSONObject(response);
                                        String regeocode = jsonObject.getJSONObject("regeocode").getString("formatted_address");
                                        LWApplication.getInstance().setName(regeocode);
                                        LWApplication.getInstance().setLocation(regeocode);
                                    }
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
     * Adds the screen center as a vertex, then draws an open polyline through all vertices plus a
     * marker. With more than two vertices, the new point is added only if both its X and its Y
     * differ from the last one. A last vertex (113.0, 28.0) and a center (113.0, 28.1) share X, so
     * no vertex is added, though the marker and polyline are still drawn.
     */
    public void addPolygonPoint() {

        lastpoint =getCenter();
        if (pointCol.size()> 2) {
            int lastIndex = pointCol.size() - 1;
            Point lastInCollection = pointCol.get(lastIndex);

            if (lastInCollection.getX() != lastpoint.getX() && lastInCollection.getY() != lastpoint.getY()) {
                pointCol.add(lastpoint);
            }
        } else {
            pointCol.add(lastpoint);
        }
        Graphic graphic=new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());

        if (pointCol.size()> 1) {
            Polyline polyline=new Polyline(pointCol);
            Graphic polylineGraphic= new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(polylineGraphic);

        }
        drawOverlay.getGraphics().add(graphic);
    }
    public void setCeliang(String name) {
        mainActivity().setCeliang(name);
    }
    /**
     * Leaves drawing mode: detaches the line and polygon listeners, empties the drawing, result
     * and cluster overlays and the vertex lists, and restores the camera and navigation buttons.
     * It also hides every drawing button and clears the shared geometry. Setting markresponse to
     * null makes later personal-cluster checks return early.
     */
    public void endDraw() {
        ViewpointChangedListener mViewpointChangedListener1= viewpointPolygonChangedListener;
        if (mViewpointChangedListener1 != null) {
            sceneView.removeViewpointChangedListener(mViewpointChangedListener1);
        }
        ViewpointChangedListener mViewpointChangedListener2= viewpointLineChangedListener;
        if (mViewpointChangedListener2 != null) {
            sceneView.removeViewpointChangedListener(mViewpointChangedListener2);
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

        lastpoint =null;
    }

    /**
     * Asks the presenter to reload group results and closes the results popup if it is open.
     */
    @Subscribe(sticky = false)
    public void handRefreshChengguoMarkchieveEvent(RefreshChengguoMarkchieveEvent event) {
        mPresent.getGroupMarkachieve();
        //刷新成果数据后关闭弹窗
        if (chengguoPop != null && chengguoPop.isShowing()) {
            chengguoPop.dismiss();
        }
    }
    /**
     * These subdomain lists and web tiled layers are rebuilt on every changeOnlineMap call.
     * setBtnDaolulayer, the mode switch and the two display methods toggle their visibility.
     */
    public ArrayList<String> googleSubDomains;

    private WebTiledLayer google_img;

    private WebTiledLayer tdt_vec_ter;
    private WebTiledLayer tdt_ano;

    /**
     * displayCurXiangqianLayer also uses this list for catalog tiles, so changeOnlineMap must run
     * before it.
     */
    private ArrayList<String> tdtSubDomains;

    public ArrayList<String> tdtbaseSubDomains;
    public WebTiledLayer base_ano;

    public ArrayList<String> gdSubDomains;
    public WebTiledLayer google_ano;

    /**
     * Builds fresh basemap layers on each call and adds them to the existing basemap, so callers
     * that rebuild clear the base and reference layers first. TDT image and annotation tiles
     * rotate over subdomains t0 to t7 and carry a referer header. The google_img and google_ano
     * that end up in the basemap come from the GD templates over four subdomains. The method ends
     * with google_img visible and tdt_vec_ter hidden, and leaves annotation visibility to
     * setBtnDaolulayer.
     */
    private void changeOnlineMap() {


        Basemap basemap = scene.getBasemap();

        tdtSubDomains = new ArrayList<String>(8);
        tdtSubDomains.add("t0");
        tdtSubDomains.add("t1");
        tdtSubDomains.add("t2");
        tdtSubDomains.add("t3");
        tdtSubDomains.add("t4");
        tdtSubDomains.add("t5");
        tdtSubDomains.add("t6");
        tdtSubDomains.add("t7");
        ArrayList<String> mtSubDomains = new ArrayList<>(5);
        mtSubDomains.add("mt0");
        mtSubDomains.add("mt1");
        mtSubDomains.add("mt2");
        mtSubDomains.add("mt3");
        mtSubDomains.add("mt4");

        gdSubDomains = new ArrayList<String>(4);
        gdSubDomains.add("wprd01");
        gdSubDomains.add("wprd02");
        gdSubDomains.add("wprd03");
        gdSubDomains.add("wprd04");

        String google_img_url = AppConfig.Layers.GOOGLE_VEC;
        google_img=GoogleTiteLayer.createWebTiteLayer(GoogleTiteLayer.Type.IMAGE);
        google_img.setName("googleVec");
        String tdt_ano_url = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);
        String tdt_vec_ter_url = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY);
        tdt_vec_ter = new WebTiledLayer(tdt_vec_ter_url, tdtSubDomains);
        tdt_vec_ter.setName("tdt_img");
        tdt_ano = new WebTiledLayer(tdt_ano_url, tdtSubDomains);
        tdt_ano.setName("tdt_ano");

        // Load failures of the TDT layers are only logged, and the layers stay in the basemap.
        tdt_ano.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException errLoadLayerEx2 = tdt_ano.getLoadError();
                if (errLoadLayerEx2 != null) {
                    LogUtil.e(TAG, errLoadLayerEx2.getMessage());
                }
            }
        });
        tdt_vec_ter.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException errLoadLayerEx2 = tdt_vec_ter.getLoadError();
                if (errLoadLayerEx2 != null) {
                    LogUtil.e(TAG, errLoadLayerEx2.getMessage());
                }
            }
        });
        // A single request configuration carrying the referer header is shared by both TDT layers.
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        Map<String, String> maps = requestConfiguration.getHeaders();
        maps.put("referer", "http://www.arcgis.com");
        tdt_vec_ter.setRequestConfiguration(requestConfiguration);
        tdt_ano.setRequestConfiguration(requestConfiguration);
        tdt_ano.setName("tdt_ano");

        google_img = new WebTiledLayer(AppConfig.Layers.GD_IMG, gdSubDomains);
        google_ano = new WebTiledLayer(AppConfig.Layers.GD_ANO, gdSubDomains);
        google_img.setName("GOOGLE_IMG");
        google_ano.setName("GOOGLE_ANO");

        basemap.getReferenceLayers().add(google_ano);
        basemap.getReferenceLayers().add(tdt_ano);

        basemap.getBaseLayers().add(tdt_vec_ter);
        basemap.getBaseLayers().add(google_img);
        google_img.setVisible(true);
        tdt_vec_ter.setVisible(false);
    }

    /**
     * Rebuilds the survey layers from LWApplication. Every operational layer is removed, the
     * current imagery layer included, and the presenter then adds one layer per selected row.
     */
    @Subscribe(sticky = false)
    public void handRefreshDisplayDhLayersEvent(RefreshDisplayDhLayersEvent event) {
        List<RowsItem> dhLayerRowsItems = LWApplication.getInstance().getDhLayerRowsItems();
        sceneView.getScene().getOperationalLayers().clear();
        for (int i = 0; i < dhLayerRowsItems.size(); i++) {
            RowsItem rowsItem = dhLayerRowsItems.get(i);
            LayerFullExtent fullextentBean = rowsItem.getFullextentBean();
            boolean selected = rowsItem.isSelected();
            if (selected) {
                mPresent.displayDhLayer(fullextentBean, selected, rowsItem.getConfig(), rowsItem.getSpotidfield(),
                        rowsItem.getLayerid());
            }
        }
    }

    /**
     * Opens a results popup for one item at the bottom right: gravity 85 is Gravity.BOTTOM (80)
     * combined with Gravity.RIGHT (5). Deleting from the popup reloads group results and closes
     * it.
     */
    public void showChengguoPop(DataItem dataItem) {
        chengguoPop = new ChengguoPop(getActivity(), dataItem);
        chengguoPop.setClickSucess(new ChengguoPop.ClickSucess() {
            @Override
            public void onDeleteClick() {
                mPresent.getGroupMarkachieve();
                chengguoPop.dismiss();
            }

            @Override
            public void OnClickSucess(KeyValueBean bean) {
            }
        });
        chengguoPop.setAdjustInputMethod(true)
                .setBackground(0)
                .setAdjustInputMode(1048576)
                .setPopupGravity(85)
                .showPopupWindow();
    }

    /**
     * Clears the result overlay and, if group results are loaded, draws each item from a worker
     * thread. The graphics appear only as their symbols finish loading.
     */
    public void drawChengguoOverlay() {
        getChengguoOverlay().getGraphics().clear();
        if (response != null) {
            List<DataItem> data = response.getData();
            //插入组队成果数据
            Thread thread1 = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < data.size(); i++) {
                        DataItem dataItem = data.get(i);
                        drawChengguoPoint(dataItem);
                    }
                }
             });
            thread1.start();
        }
    }
    /**
     * Personal counterpart of drawChengguoOverlay. Items without an operator get the current
     * user's full name before they are drawn.
     */
    public void drawUserChengguoOverlay() {
        getChengguoOverlay().getGraphics().clear();
        if (markresponse != null) {
            List<DataItem> data = markresponse.getResult();
            //插入个人成果数据
            Thread thread1 = new Thread(new Runnable() {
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
            });
            thread1.start();

        }
    }
    /**
     * Draws one group result only when its geometry is a Point with GCJ coordinates; any other
     * type or missing data draws nothing. The item's layout is measured at its natural size and
     * rendered to a bitmap by the presenter. The graphic is added on the UI thread after the
     * symbol loads, carrying the item as JSON under the key msg.
     */
    public void drawChengguoPoint(DataItem dataItem) {
        // A missing operator is filled with the current user's full name before the item is
        // serialized into the graphic.
        if (dataItem.getOperator() == null) {
            dataItem.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }
        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geometryData = dataItem.getGeometry();
        if (geometryData == null) return;
        String type = geometryData.getType();
        if (type.equals("Point")) {
            List geometryCoordinates = geometryData.getGcjCoordinates();
            if (geometryCoordinates == null) return;
            Point pt = new Point((Double) geometryCoordinates.get(0), (Double) geometryCoordinates.get(1));
            final Point finalCenter = (Point) GeometryEngine.project(pt, SpatialReference.create(4326));
            View view = View.inflate(getContext(), R.layout.chengguo_layout, null);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            final BitmapDrawable lwBitmapLetterDrawable = mPresent.clipview(view);
            final PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(lwBitmapLetterDrawable);
            finalPictureMarkerSymbol.loadAsync();
            finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    if (isActivityDestroy(getActivity())) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> maps = new HashMap<>();
                            Gson gson = new Gson();
                            String json = gson.toJson(dataItem);
                            maps.put("msg", json);
                            Graphic graphic = new Graphic(finalCenter, maps, finalPictureMarkerSymbol);
                            getChengguoOverlay().getGraphics().add(graphic);
                        }
                    });
                }
            });
        }
    }
    /**
     * Draws one personal result. The type comes from description.geoSourceData when present, else
     * from the item geometry, and both point and Point count as points. A non-point item is drawn
     * only when geoSourceData exists: in WGS-84, one filled polygon with a center icon per ring;
     * otherwise, one polygon from a flat list of Web Mercator pairs projected to WGS-84. Points
     * get a direction arrow plus an image, and a point with a description but no geoSourceData
     * draws nothing.
     */
    public void drawUserChengguoPoint(DataItem dataItem) {

        Description description = dataItem.getDescription();
        String type="";
        if (description==null) {
            type = dataItem.getGeometry().getType();
        } else {
            if (description.getGeoSourceData()!=null) {
                type = description.getGeoSourceData().getType();
            } else {
                type = dataItem.getGeometry().getType();

            }
        }
        BitmapDrawable point_img = (BitmapDrawable) getResources().getDrawable(R.drawable.point_img);
        final PictureMarkerSymbol point_img_symbol = new PictureMarkerSymbol(point_img);

        BitmapDrawable direction = (BitmapDrawable) getResources().getDrawable(R.drawable.direction);
        final PictureMarkerSymbol Markersymbol = new PictureMarkerSymbol(direction);
        Map<String, Object> maps = new HashMap<>();
        Gson gson = new Gson();
        String json = gson.toJson(dataItem);
        maps.put("msg", json);

        // 图标高宽定义为24 24
        Markersymbol.setHeight(24f);
        Markersymbol.setWidth(24f);

        point_img_symbol.setOffsetY(25f);
        if (!type.equals("point") && !type.equals("Point")) {
            if (description != null && description.getGeoSourceData() != null) {

                ArrayList rings = description.getGeoSourceData().getRings();
                int wkid = description.getGeoSourceData().getSpatialReference().getWkid();

                // Blue outline 6 wide; the fill uses the same blue at alpha 0x33, about 20 percent
                // opacity.
                SimpleLineSymbol markerRingSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2B8CEE, 6);
                SimpleFillSymbol polygonSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, markerRingSymbol);

                // In WGS-84, rings is a list of rings, each a list of [x, y] lists; entries that
                // are not lists are skipped.
                if (wkid == 4326) {

                    for (int i = 0; i < rings.size(); i++) {
                        ArrayList ring = (ArrayList) rings.get(i);
                        PointCollection pointCol = new PointCollection(SpatialReference.create(wkid));

                        for (int j = 0; j < ring.size(); j++) {
                            if (ring.get(j) instanceof ArrayList) {
                                ArrayList points = (ArrayList) ring.get(j);
                                Double x = (Double) points.get(0);
                                Double y = (Double) points.get(1);
                                pointCol.add(new Point(x, y, SpatialReference.create(4326)));
                            }
                        }

                        point_img_symbol.setOffsetY(25f);
                        Polygon polygon = new Polygon(pointCol);
                        Point center = polygon.getExtent().getCenter();
                        Graphic graphic1 = new Graphic(polygon,maps,polygonSymbol);
                        getChengguoOverlay().getGraphics().add(graphic1);
                        Graphic graphic = new Graphic(center, maps, point_img_symbol);
                        getChengguoOverlay().getGraphics().add(graphic);
                    }
                } else {

                    // Otherwise rings is read as one flat list of [x, y] pairs in Web Mercator
                    // (102100) that form a single ring.
                    PointCollection pointCol = new PointCollection(SpatialReference.create(102100));
                    for (int i = 0; i < rings.size(); i++) {
                        ArrayList ring = (ArrayList) rings.get(i);
                        Double x = (Double) ring.get(0);
                        Double y = (Double) ring.get(1);
                        pointCol.add(x, y);
                    }
                    Polygon pt = (Polygon) GeometryEngine.project(new Polygon(pointCol),
                            SpatialReference.create(4326));
                    Point center = pt.getExtent().getCenter();

                    Graphic graphic1 = new Graphic(pt, maps, polygonSymbol);
                    getChengguoOverlay().getGraphics().add(graphic1);
                    Graphic graphic = new Graphic(center, maps, point_img_symbol);
                    getChengguoOverlay().getGraphics().add(graphic);
                }
            }
        } else if (description==null) {
            List geometryCoordinates = dataItem.getGeometry().getCoordinates();
            Point pt = new Point((Double) geometryCoordinates.get(0), (Double) geometryCoordinates.get(1), SpatialReference.create(4326));
            Graphic graphic= new Graphic(pt,maps,Markersymbol);

            getChengguoOverlay().getGraphics().add(graphic);
            Graphic graphic2= new Graphic(pt,maps,point_img_symbol);
            getChengguoOverlay().getGraphics().add(graphic2);

        } else if (description.getGeoSourceData() != null) {
            // The orientation is mapped into the 0 to 360 range before the arrow is rotated: -30
            // becomes 330, while 45 stays 45.
            float jaw = description.getOrientation();
            if (jaw < 0) {
                jaw = 360 + jaw;
            }
            Markersymbol.setAngle(jaw);
            Point pt = new Point(description.getGeoSourceData().getX(), description.getGeoSourceData().getY(), SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));

            Graphic graphic = new Graphic(pt, maps, Markersymbol);
            getChengguoOverlay().getGraphics().add(graphic);
            Graphic graphic2 = new Graphic(pt, maps, point_img_symbol);
            getChengguoOverlay().getGraphics().add(graphic2);
        }

    }

    /**
     * The single viewpoint listener installed by listenMapScale, kept so that the next call can
     * remove it.
     */
    private ViewpointChangedListener scaleViewpointListener;

    /**
     * Each call replaces the viewpoint listener added by the previous call.
     */
    public void listenMapScale() {
        // This listener is not registered with the view. The viewpoint listener below calls it
        // directly with null, and its body never reads the event.
        MapScaleChangedListener mapScaleChangedListener = new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                mapScale = sceneView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetScale();
                int cur_drawget_level = LevelsUtils.getCurLevel(mapScale);
                Log.e(TAG, "mapScale: " + Double.toString(mapScale));
                Log.e(TAG, "curLevel: " + Double.toString(cur_drawget_level));

                panduanJuhe(false);
                panUserduanJuhe(false);
            }
        };
        if (scaleViewpointListener != null) {
            sceneView.removeViewpointChangedListener(scaleViewpointListener);
        }
        scaleViewpointListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                float height = viewpointChangedEvent.getSource().getCameraDistance();
                Log.e(TAG, "height: " + height);
                mapScaleChangedListener.mapScaleChanged(null);
            }
        };
        sceneView.addViewpointChangedListener(scaleViewpointListener);
    }

    /**
     * Chooses how group results are shown from mapScale, with each band mapped to a grouping value
     * for displayJuheoverlay. Above 2222317, and from 1222317 to 2222317, the value is 2; it is 4
     * down to 513650, 5 down to 104296, 6 down to 72343 and 7 down to 20872. Below 20872 the
     * cluster overlay hides and individual results show. For example, a scale of 300000 falls
     * between 104296 and 513650, which gives value 5 and band 1.
     */
    public void panduanJuhe(boolean istouch) {
        if (response == null) {
            return;
        }

        // Every comparison is strict, so a scale exactly on a bound such as 513650 matches no
        // branch and changes nothing.
        if (mapScale > 2.222317e+006 ) {
            // A touch-driven check applies the band unconditionally, while a non-touch check skips
            // the work when cur_juhe_level already holds this band. panUserduanJuhe shares that
            // field, so once either check applies a band, the other's next non-touch check in the
            // same band does nothing.
            if (istouch) {
                displayJuheoverlay(2);
                cur_juhe_level=-3;
                return;
            } else {
                if (cur_juhe_level !=-3) {
                    displayJuheoverlay(2);
                    cur_juhe_level=-3;
                }
            }
        } else if (mapScale>1.222317e+006&&mapScale<2.222317e+006 ) {
            if (istouch) {
                displayJuheoverlay(2);
                cur_juhe_level=-3;
                return;
            } else {
                if (cur_juhe_level !=-3) {
                    displayJuheoverlay(2);
                    cur_juhe_level=-3;
                }
            }
        } else if (mapScale<1.222317e+006&&mapScale>513650 ) {
            if (istouch) {
                displayJuheoverlay(4);
                cur_juhe_level=0;
                return;
            } else {
                if (cur_juhe_level !=0) {
                    displayJuheoverlay(4);
                    cur_juhe_level=0;
                }
            }
        } else if (mapScale<513650&&mapScale>104296 ) {
            if (istouch) {
                displayJuheoverlay(5);
                cur_juhe_level=1;
                return;
            } else {
                if (cur_juhe_level !=1) {
                    displayJuheoverlay(5);
                    cur_juhe_level=1;
                }
            }
        } else if (mapScale<104296&&mapScale>72343 ) {
            if (istouch) {
                displayJuheoverlay(6);
                cur_juhe_level=2;
                return;
            } else {
                if (cur_juhe_level !=2) {
                    displayJuheoverlay(6);
                    cur_juhe_level=2;
                }
            }
        } else if (mapScale<72343&&mapScale>20872 ) {
            if (istouch) {
                displayJuheoverlay(7);
                cur_juhe_level=3;
                return;
            } else {
                if (cur_juhe_level !=3) {
                    displayJuheoverlay(7);
                    cur_juhe_level=3;
                }
            }
        } else if (mapScale<20872 ) {
            if (istouch) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                cur_juhe_level=4;
                return;
            } else {
                if (cur_juhe_level !=4) {
                    getJuheOverlay().setVisible(false);
                    getChengguoOverlay().setVisible(true);
                    cur_juhe_level=4;
                }
            }
        }
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n mapScale: "+ mapScale);
    }
    /**
     * Same bands as panduanJuhe, applied to personal results through displayUserJuheoverlay.
     */
    public void panUserduanJuhe(boolean istouch) {
        if (markresponse == null) {
            return;
        }

        if (mapScale > 2.222317e+006 ) {
            if (istouch) {
                displayUserJuheoverlay(2);
                cur_juhe_level=-3;
                return;
            } else {
                if (cur_juhe_level !=-3) {
                    displayUserJuheoverlay(2);
                    cur_juhe_level=-3;
                }
            }
        } else if (mapScale>1.222317e+006&&mapScale<2.222317e+006 ) {
            if (istouch) {
                displayUserJuheoverlay(2);
                cur_juhe_level=-3;
                return;
            } else {
                if (cur_juhe_level !=-3) {
                    displayUserJuheoverlay(2);
                    cur_juhe_level=-3;
                }
            }
        } else if (mapScale<1.222317e+006&&mapScale>513650 ) {
            if (istouch) {
                displayUserJuheoverlay(4);
                cur_juhe_level=0;
                return;
            } else {
                if (cur_juhe_level !=0) {
                    displayUserJuheoverlay(4);
                    cur_juhe_level=0;
                }
            }
        } else if (mapScale<513650&&mapScale>104296 ) {
            if (istouch) {
                displayUserJuheoverlay(5);
                cur_juhe_level=1;
                return;
            } else {
                if (cur_juhe_level !=1) {
                    displayUserJuheoverlay(5);
                    cur_juhe_level=1;
                }
            }
        } else if (mapScale<104296&&mapScale>72343 ) {
            if (istouch) {
                displayUserJuheoverlay(6);
                cur_juhe_level=2;
                return;
            } else {
                if (cur_juhe_level !=2) {
                    displayUserJuheoverlay(6);
                    cur_juhe_level=2;
                }
            }
        } else if (mapScale<72343&&mapScale>20872 ) {
            if (istouch) {
                displayUserJuheoverlay(7);
                cur_juhe_level=3;
                return;
            } else {
                if (cur_juhe_level !=3) {
                    displayUserJuheoverlay(7);
                    cur_juhe_level=3;
                }
            }
        } else if (mapScale<20872 ) {
            if (istouch) {

                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                cur_juhe_level=4;
                return;
            } else {
                if (cur_juhe_level !=4) {

                    getJuheOverlay().setVisible(false);
                    getChengguoOverlay().setVisible(true);
                    cur_juhe_level=4;
                }
            }
        }
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n mapScale: "+ mapScale);
    }
    /**
     * Hides individual results, shows the cluster overlay and rebuilds it on a worker thread. The
     * presenter turns the group results into points, the overlay is cleared on the UI thread, and
     * the presenter splits the points into groups using eps. A lone point is drawn with count 1,
     * and a larger group is drawn at the center of its bounding box rather than its mean: (113.0,
     * 28.0), (113.2, 28.0) and (113.0, 28.4) give (113.1, 28.2).
     */
    public void displayJuheoverlay(final int eps) {
        getChengguoOverlay().setVisible(false);
        getJuheOverlay().setVisible(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isActivityDestroy(getActivity())) {
                    return;
                }
                juheGeoPoints = mPresent.displayMarkachieves(response);

                Gson gson = new Gson();
                String json = gson.toJson(juheGeoPoints);

                Log.e(TAG, "juheGeoPoints: " + json);

                if (juheGeoPoints == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();
                    }
                });
                List<List<GeoPoint>> pointsIn9Grid = mPresent.handleGeopoints(juheGeoPoints, eps);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading indicator is hidden once grouping finishes, before the
                        // bubbles are drawn.
                        hideLoading();
                    }
                });
                if (pointsIn9Grid.size() > 0) {
                    for (int i = 0; i < pointsIn9Grid.size(); i++) {
                        List<GeoPoint> tmpgeopoints = pointsIn9Grid.get(i);
                        if (tmpgeopoints.size() > 0) {
                            if (tmpgeopoints.size() == 1) {
                                final GeoPoint point = tmpgeopoints.get(0);
                                int num = tmpgeopoints.size();
                                drawJuheoverlayGraphics(point, num);
                            } else {

                                ArrayList<Point> pts = new ArrayList<>();
                                for (int j = 0; j < tmpgeopoints.size(); j++) {
                                    GeoPoint geoPoint = tmpgeopoints.get(j);
                                    double x = geoPoint.x;
                                    double y = geoPoint.y;
                                    Point point = new Point(x, y);
                                    pts.add(point);
                                }
                                //计算这组点的中心点
                                Multipoint multipoint=new Multipoint(pts);
                                Point multipoint_center=multipoint.getExtent().getCenter();
                                int num = tmpgeopoints.size();
                                GeoPoint point = new GeoPoint(multipoint_center.getX(), multipoint_center.getY());

                                drawJuheoverlayGraphics(point, num);

                            }
                        }
                    }

                }

            }
        }).start();

    }

    /**
     * Renders one cluster bubble. The layout's text shows the count, and its square side is 30 +
     * 0.1 × count dp truncated to an int, so a count of 1 gives 30, 25 gives 32 and 100 gives 40.
     * The presenter draws the view to a bitmap, and the graphic joins the cluster overlay on the
     * UI thread once the symbol loads.
     */
    private void drawJuheoverlayGraphics(GeoPoint point, int num) {
        final Point center = new Point(point.x, point.y);
        final Point finalCenter = (Point) GeometryEngine.project(center, SpatialReference.create(4326));
        View view = View.inflate(getContext(), R.layout.apartment_location_callout, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        final TextView txt = view.findViewById(R.id.tv_location_callout_name);
        txt.setText("" + num);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) txt.getLayoutParams();
        int txt_size = (int) (30 + 0.1 * num);

        lp.width = PixelUtils.dpToPxWidth(txt_size);
        lp.height = PixelUtils.dpToPxWidth(txt_size);

        txt.setLayoutParams(lp);

        BitmapDrawable lwBitmapLetterDrawable = mPresent.clipview(view);

        final PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(lwBitmapLetterDrawable);
        pictureMarkerSymbol.loadAsync();
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                if (isActivityDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Map<String, Object> maps = new HashMap<>();
                        final Graphic graphic = new Graphic(finalCenter, maps, pictureMarkerSymbol);
                        getJuheOverlay().getGraphics().add(graphic);
                    }
                });

            }
        });

    }
    /**
     * Personal counterpart of displayJuheoverlay. Here the points are derived from markresponse on
     * the calling thread before the worker starts; grouping and drawing follow the same steps.
     */
    public void displayUserJuheoverlay(int eps) {

        getChengguoOverlay().setVisible(false);
        getJuheOverlay().setVisible(true);
        juheGeoPoints = mPresent.displayUserMarkachieves(markresponse);
        final int finalEps = eps;
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (isActivityDestroy(getActivity())) {
                    return;
                }

                Gson gson = new Gson();
                String json = gson.toJson(juheGeoPoints);

                Log.e(TAG, "juheGeoPoints: " + json);

                if (juheGeoPoints == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();
                    }
                });
                List<List<GeoPoint>> pointsIn9Grid = mPresent.handleGeopoints(juheGeoPoints, finalEps);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                if (pointsIn9Grid.size() > 0) {
                    for (int i = 0; i < pointsIn9Grid.size(); i++) {
                        List<GeoPoint> tmpgeopoints = pointsIn9Grid.get(i);
                        if (tmpgeopoints.size() > 0) {
                            if (tmpgeopoints.size() == 1) {
                                final GeoPoint point = tmpgeopoints.get(0);
                                int num = tmpgeopoints.size();
                                drawJuheoverlayGraphics(point, num);
                            } else {

                                ArrayList<Point> pts = new ArrayList<>();
                                for (int j = 0; j < tmpgeopoints.size(); j++) {
                                    GeoPoint geoPoint = tmpgeopoints.get(j);
                                    double x = geoPoint.x;
                                    double y = geoPoint.y;
                                    Point point = new Point(x, y);
                                    pts.add(point);
                                }
                                //计算这组点的中心点
                                Multipoint multipoint=new Multipoint(pts);
                                Point multipoint_center=multipoint.getExtent().getCenter();
                                int num = tmpgeopoints.size();
                                GeoPoint point = new GeoPoint(multipoint_center.getX(), multipoint_center.getY());

                                drawJuheoverlayGraphics(point, num);

                            }
                        }
                    }

                }

            }
        }).start();

    }

    /**
     * Leaves group mode, after a confirmation dialog when needConfirm is true. Both paths clear
     * the group state held in LWApplication, the result, cluster and tap-search graphics and
     * response, turn off no-spot mode, restore the camera button and hide frame. Only the path
     * without a dialog also clears the scene's operational layers.
     */
    public void exitGroupBiaohui(Boolean needConfirm) {
        if (needConfirm) {
            new YYDialog(getContext(), 1)
                    .setTitleText("请确认")
                    .setContentText("请确认退出组队调绘模式")
                    .setConfirmText("确认")
                    .setConfirmClickListener(dialog -> {
                        LWApplication.getInstance().setDiaohuizhong(false);

                        LWApplication.getInstance().setCurGoupInfo(null);
                        LWApplication.getInstance().getAlias().clear();
                        LWApplication.getInstance().getDhLayerRowsItems().clear();
                        LWApplication.getInstance().setGeometry(null);
                        getChengguoOverlay().getGraphics().clear();
                        getChengguoOverlay().clearSelection();
                        mapTapSearchResultOverley.clearSelection();
                        mapTapSearchResultOverley.getGraphics().clear();
                        response = null;
                        getJuheOverlay().getGraphics().clear();
                        setbtnsVisible();

                        inNoSpotMode = false;
                        LWApplication.getInstance().setInNoSpotMode(inNoSpotMode);

                        frame.setVisibility(View.GONE);
                        hideLoading();
                        dialog.dismiss();
                    }).setCancelText("取消").showCancelButton(true).show();
        } else {
            LWApplication.getInstance().setDiaohuizhong(false);

            LWApplication.getInstance().setCurGoupInfo(null);
            LWApplication.getInstance().getAlias().clear();
            LWApplication.getInstance().getDhLayerRowsItems().clear();
            LWApplication.getInstance().setGeometry(null);
            getChengguoOverlay().getGraphics().clear();
            getChengguoOverlay().clearSelection();
            mapTapSearchResultOverley.clearSelection();
            mapTapSearchResultOverley.getGraphics().clear();
            response = null;
            getJuheOverlay().getGraphics().clear();
            setbtnsVisible();
            getSceneView().getScene().getOperationalLayers().clear();
            inNoSpotMode = false;
            LWApplication.getInstance().setInNoSpotMode(inNoSpotMode);

            frame.setVisibility(View.GONE);
            hideLoading();

        }

    }

    @OnClick({R.id.btn_znz, R.id.ll_znz})
    public void onznzViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_znz:
                break;
            case R.id.ll_znz:
                break;
        }
    }
    @BindView(R.id.btn_znz)
    public ImageView btn_znz;
    @BindView(R.id.ll_znz)
    public LinearLayout ll_znz;
    /**
     * When true, the camera works in group mode even without spot attributes. exitGroupBiaohui
     * resets it and mirrors the value into LWApplication.
     */
    public boolean inNoSpotMode;
    private Map2dViewModel map2dViewModel;



    /**
     * Logs each status change of the imagery layers created in displayCurLayer and
     * displayCurXiangqianLayer. The cast to Layer holds because this listener is registered only
     * on layers. On FAILED_TO_LOAD, the error's underlying cause is printed if there is one.
     */
    @Override
    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
        Layer layer = (Layer) loadStatusChangedEvent.getSource();
        Log.e(TAG, "loadStatusChanged: "+layer.getName()+": "+loadStatusChangedEvent.getNewLoadStatus());
        if (loadStatusChangedEvent.getNewLoadStatus().equals(LoadStatus.FAILED_TO_LOAD)
                && layer.getLoadError().getCause() != null)
            layer.getLoadError().getCause().printStackTrace();
    }
    /**
     * Adds the shared public layers and the survey layers above the current imagery. The list from
     * LWApplication is sorted in place by name length, longest first, so a name of length 4 comes
     * before one of length 2. Vector tiled and web tiled layers are re-created from their URIs
     * instead of adding the shared objects, because an ArcGIS layer can belong to only one map or
     * scene; other layer types are skipped.
     */
    private void loadPublicAndOfflineMap() {
        List<Layer> layers = LWApplication.getInstance().getPublicLayerList();
        // 按图层名称长度降序排列
        layers.sort((layer1, layer2) -> Integer.compare(layer2.getName().length(), layer1.getName().length()));
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);
            if (layer instanceof ArcGISVectorTiledLayer) {
                final ArcGISVectorTiledLayer arcGISVectorTiledLayer = (ArcGISVectorTiledLayer) layer;
                ArcGISVectorTiledLayer layer2 = new ArcGISVectorTiledLayer(arcGISVectorTiledLayer.getUri());
                Log.d(TAG, "ArcGISVectorTiledLayer: " + arcGISVectorTiledLayer.getUri());
                scene.getOperationalLayers().add(layer2);
                layer2.loadAsync();
                layer2.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                    @Override
                    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                        Log.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent);

                    }
                });
            } else if (layer instanceof WebTiledLayer) {
                WebTiledLayer webTiledLayerWrapper = (WebTiledLayer) layer;
                WebTiledLayer webTiledLayer = new WebTiledLayer(webTiledLayerWrapper.getTemplateUri());
                Log.d(TAG, "WebTiledLayer: " + webTiledLayerWrapper.getTemplateUri());

                // The copy keeps the original layer's id and name.
                webTiledLayer.setId(webTiledLayerWrapper.getId());
                webTiledLayer.setName(webTiledLayerWrapper.getName());

                scene.getOperationalLayers().add(webTiledLayer);
                webTiledLayer.loadAsync();
                webTiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                    @Override
                    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                        Log.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent);
                    }
                });
            }
        }
        // Then one survey layer is added per DHLayerBean through displayDhLayer.
        List<DHLayerBean> dhLayerBeans = LWApplication.getInstance().getDhLayerBeans();
        if (dhLayerBeans != null && dhLayerBeans.size() > 0) {
            for (int i = 0; i < dhLayerBeans.size(); i++) {
                DHLayerBean dhLayerBean = dhLayerBeans.get(i);
                LayerFullExtent fullExtent = dhLayerBean.getLayerFullExtent();
                Config config = dhLayerBean.getConfig();
                String layerid = dhLayerBean.getLayerid();
                String spotIdField = dhLayerBean.getSpotidfield();
                displayDhLayer(fullExtent, config, spotIdField, layerid);

            }
        }
    }

    /**
     * Adds one survey layer, created by MapHelper from the GCJ-02 vector tile service URL, which
     * serves as both its name and its URL. A null extent adds nothing.
     */
    public void displayDhLayer(LayerFullExtent layerFullExtent, Config config, String spotIdField, String layerid) {
        if (layerFullExtent == null) {
            return;
        }
        Map<String, Object> mapMessages_dh = new HashMap<>();
        mapMessages_dh.put("name", layerFullExtent.getGcj02MapServiceUrl());
        mapMessages_dh.put("weburl", layerFullExtent.getGcj02MapServiceUrl());
        HashMap<String, Object> mapMessages_dh_fx = new HashMap<>();
        mapMessages_dh_fx.put("name", layerFullExtent.getGcj02VectortileServiceUrl());
        mapMessages_dh_fx.put("weburl", layerFullExtent.getGcj02VectortileServiceUrl());



        Layer dh_online = MapHelper.getInstance().createLayerOnline(mapMessages_dh_fx);
        scene.getOperationalLayers().add(dh_online);
        dh_online.setVisible(true);
    }

    public void changeKmlLayer(String name, String checked) {

    }

    @Subscribe(sticky = false)
    public void handleLayerChangeEvent(LayerChangeEvent event) {
    }

    /**
     * False at start, matching changeOnlineMap, which leaves the catalog mode's base layer
     * visible.
     */
    boolean isShowRixin = false;
    @BindView(R.id.btn_rixin_src)
    ImageView btnRixinSrc;
    @BindView(R.id.btn_xiangqian_src)
    ImageView btnXiangqianSrc;
    /**
     * Entry last shown in dated mode, shown again when switching back to it.
     */
    TimeLineResp.ResultBean curresultBean;
    private List<TimeLineResp.ResultBean> curResult;
    private OptionsPickerView<TimeLineResp.ResultBean> selectDatePickerView;

    private OptionsPickerView<ServiceQueryResp.ContentBean> selectDatePickerView2;

    @BindView(R.id.tv_chuanganqi)
    TextView tvChuanganqi;
    @BindView(R.id.tv_fenbianlv)
    TextView tvFenbianlv;

    /**
     * Shows one timeline entry as the only operational layer, which also removes the survey and
     * public layers. A null entry falls back to the first entry of curResult, and with no list
     * nothing happens. The tile URL is the HIGIS_IMG template plus the entry's appid. The sensor
     * label is the id text before the first underscore, so ab_cd gives ab, and an id without an
     * underscore is used whole.
     */
    private void displayCurLayer(TimeLineResp.ResultBean resultBean) {

        if (resultBean == null) {
            if (curResult != null && curResult.size() > 0) {

                resultBean = curResult.get(0);
            }
            if (resultBean==null) {
                return;
            }

        }
        if (isActivityDestroy(getActivity())) {
            return;
        }


        this.curresultBean = resultBean;
        google_img.setVisible(false);
        tdt_vec_ter.setVisible(true);

        RequestConfiguration requestConfiguration = new RequestConfiguration();
        Map<String, String> maps = requestConfiguration.getHeaders();
        maps.put("referer", "https://higis.img.net/");
        String template_url = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.HIGIS_IMG,resultBean.getAppid());

        String name = resultBean.getId();
        String sensorId = name.split("_")[0];
        // The labels are set through runOnUiThread, which runs the update at once when already on
        // the UI thread.
        if (StringUtil.isNotEmpty(sensorId)) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvChuanganqi.setText("传感器: " + sensorId);
                }
            });

        }
        Double fenbianlv = resultBean.getResolution();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvFenbianlv.setText("分辨率: " + String.valueOf(fenbianlv) + "m");
            }
        });

        Log.e(TAG, "displayCurLayer: " + template_url);
        WebTiledLayer webTiledLayer = new WebTiledLayer(template_url);
        webTiledLayer.setName(name);
        webTiledLayer.setRequestConfiguration(requestConfiguration);
        // The fragment's loadStatusChanged logs this layer's load progress.
        webTiledLayer.addLoadStatusChangedListener(this::loadStatusChanged);
        if (scene != null) {
            this.scene.getOperationalLayers().clear();
            this.scene.getOperationalLayers().add(webTiledLayer);
        }
    }
    /**
     * Catalog entries sorted with SortClass; the picker's indexes refer to this list.
     */
    private List<ServiceQueryResp.ContentBean> xiangqianDataList;
    ServiceQueryResp.ContentBean curcontentBean;
    /**
     * Shows one catalog entry as the operational imagery layer, then re-adds the public and survey
     * layers above it. A null entry falls back to the first entry of xiangqianDataList, and with
     * no list nothing happens. Tiles come from the entry's REST URL plus fixed parameters and
     * rotate over tdtSubDomains, which changeOnlineMap must have built.
     */
    public void displayCurXiangqianLayer(ServiceQueryResp.ContentBean contentBean) {

        if (contentBean == null) {
            if (xiangqianDataList != null && xiangqianDataList.size() > 0) {

                contentBean = xiangqianDataList.get(0);
            }
            if (contentBean==null) {
                return;
            }

        }
        google_img.setVisible(true);
        tdt_vec_ter.setVisible(false);
        this.curcontentBean = contentBean;
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        Map<String, String> maps = requestConfiguration.getHeaders();
        maps.put("referer", "https://higis.img.net/");
        String template_url = contentBean.getResturl()+ AppConfig.Layers.HIGIS_IMG_PARAMS;

        Log.e(TAG, "displayCurLayer: " + template_url);
        WebTiledLayer webTiledLayer = new WebTiledLayer(template_url,tdtSubDomains);
        webTiledLayer.setName(contentBean.getFullname());
        webTiledLayer.setRequestConfiguration(requestConfiguration);
        webTiledLayer.addLoadStatusChangedListener(this::loadStatusChanged);
        this.scene.getOperationalLayers().clear();
        this.scene.getOperationalLayers().add(webTiledLayer);
        loadPublicAndOfflineMap();
    }
    /**
     * Posts the current camera as a sticky CenterAndScale3DEvent, on the main thread. This
     * fragment subscribes to that event too, so posting it also runs handleCenterAndScaleEvent
     * here, which removes the sticky copy after scheduling its camera move.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void getCurExtend(SendExtendEvent event) {
        Camera camera = sceneView.getCurrentViewpointCamera();
        EventBus.getDefault().postSticky(new CenterAndScale3DEvent(camera));

    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the camera button each time the fragment starts, since group mode may have
        // changed in the meantime.
        setbtnsVisible();
    }

    /**
     * Outside group mode, or in group mode with no-spot mode on, the camera button is black with
     * the camera icon. In group mode otherwise it turns gray, and image resource 0 clears its
     * icon.
     */
    public void setbtnsVisible() {
        if (!LWApplication.getInstance().isDiaohuizhong()) {
            // camera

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
     * Inflates without a parent, binds the views and sizes the status-bar spacer, then builds the
     * scene in initial before listening for scale changes and reading the rotation setting.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.fragment_map_3d_xsx, null);
        ButterKnife.bind(this, view1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(getContext()));

        mDecorView.setLayoutParams(layoutParams);

        initial();


        listenMapScale();
        handleRotateEvent(null);
        return view1;
    }

    /**
     * Unregisters from EventBus before stopping the compass and disposing the scene view.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        compass.stop();
        sceneView.dispose();

        super.onDestroy();
    }

    /**
     * The presenter handles the event; the camera is disabled afterwards.
     */
    @Subscribe(sticky = false)
    public void handDisplayDhTucengListEvent(DisplayDhTucengListEvent event) {
        mPresent.handleEventInPresenter(event);
        setCanOpenCamera(false);
        btn_camera.setClickable(false);
    }

    /**
     * Marks the searched point, then jumps to it at the search zoom scale and re-aims the camera
     * with recover.
     */
    @Subscribe(sticky = false)
    public void handleZoomEvent(ZoomEvent event) {
        genLocationImage(event.getPoint());
        zoom(event.getPoint(), AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
    }
    /**
     * Replaces the previous search marker with a 30 by 30 pin lifted by 15, half its height, so
     * its lower edge sits on the point.
     */
    private void genLocationImage(Point geometry) {
        searchLocationOverlay.getGraphics().clear();
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.locaiton_center);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        pictureMarkerSymbol.setHeight(30f);
        pictureMarkerSymbol.setWidth(30f);
        pictureMarkerSymbol.setOffsetY(15f);
        Graphic graphic = new Graphic(geometry, pictureMarkerSymbol);
        searchLocationOverlay.getGraphics().add(graphic);
    }
    /**
     * Resets any drawing in progress to the empty single-point state and turns the mark button on
     * before the presenter's showMark runs.
     */
    @Subscribe(sticky = false)
    public void handUserMarkEvent(UserMarkChangeEvent event) {
        drawOverlay.getGraphics().clear();
        drawcatchOverlay.getGraphics().clear();
        if (pointCol!= null) {
            pointCol.clear();
        }
        lastpoint=null;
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
     * Rebuilds the base and reference layers and leaves the operational layers as they are.
     */
    @Subscribe(sticky = false)
    public void handleBasemapChangeEvent(BasemapChangeEvent event) {
        scene.getBasemap().getBaseLayers().clear();
        scene.getBasemap().getReferenceLayers().clear();
        changeOnlineMap();
    }

    @Subscribe(sticky = false)
    public void handCommonLayerChangeEvent(CommonLayerChangeEvent event) {
        mPresent.changeCommonLayer(event.getLayerData());
    }

    @Subscribe(sticky = false)
    public void handKmlLayerChangeEvent(KmlLayerChangeEvent event) {
        changeKmlLayer(event.getValue(), event.getType());
    }

    @BindView(R.id.mark_location)
    public ImageButton mark_location;
    @BindView(R.id.btn_location)
    ImageButton btnLocation;
    /**
     * Azimuth at the last icon redraw, compared against new readings in adjustArrow.
     */
    public float currentAzimuth;
    /**
     * permissionsQ adds background location and is used only when the device runs Android 10
     * exactly (API level 29); every other version uses permissionsO.
     */
    public String [] permissionsQ ={Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_BACKGROUND_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
    public String [] permissionsO ={Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Set by startLocation. From then on, each location update redraws the position icon.
     */
    boolean opnLocation=false;

    /**
     * Location button handler. With permission, it draws the position through startLocation;
     * without it, it asks, and EasyPermissions runs this method again after a grant under
     * REQUEST_PERMISSION_CODE_1.
     */
    @AfterPermissionGranted (REQUEST_PERMISSION_CODE_1)
    //gps定位
    public void toggleStartLocation() {
        String[] permissions = this.permissionsO;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
            permissions = this.permissionsQ;
        }

        if (EasyPermissions.hasPermissions(this.getActivity(), permissions)) {
            isLocationEnabled(this.getContext());
            this.startLocation();
        } else {
            isLocationEnabled(this.getContext());
            // ask for permissions
            EasyPermissions.requestPermissions(new PermissionRequest
                    .Builder(this, REQUEST_PERMISSION_CODE_1, permissions)
                    .setRationale(R.string.request_location)
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .setTheme(R.style.BDAlertDialog)
                    .build());
        }
    }

    // Check GPS and/or network is enabled
    public static boolean isLocationEnabled(final Context mContext) {
        // From KitKat on, location counts as enabled unless the mode setting is off, and a missing
        // setting reads as off. Earlier versions need a non-empty list of allowed providers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }





    /**
     * Draws the known position with isFirst true, so this draw also zooms to it, and starts the
     * compass. In dated mode the GCJ-02 position is first converted with switchPoint to match that
     * imagery.
     */
    public void startLocation() {
        opnLocation=true;
        if (curPosition != null) {
            Bitmap directionbm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_custom_daohang_wp);

            if (isShowRixin) {
                drawCustomLocationIcon(switchPoint(curPosition), directionbm, true);
            } else {
                drawCustomLocationIcon(curPosition, directionbm, true);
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
     * 根据手机方向获取移动方向
     */


    public void setupCompass() {
        // The listener is attached here, but the compass only starts later, in startLocation.
        compass = new Compass(getActivity());
        Compass.CompassListener cl = getCompassListener();
        compass.setListener(cl);
    }

    /**
     * Azimuth callbacks may arrive off the UI thread, so the arrow is adjusted there, and only
     * while the fragment is added and its activity is alive.
     */
    public Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                // UI updates only in UI thread
                if (isAdded()) {
                    if (!isActivityDestroy(getActivity())) {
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
    }
    /**
     * Redraws the position icon only when the azimuth has moved more than one degree since the
     * last redraw. Starting from 10.0, a reading of 10.8 is ignored, while 11.5 redraws and
     * becomes the new reference. The icon's rotation comes from LWApplication's azimuth, not from
     * this argument.
     */
    public void adjustArrow(float azimuth) {
        if (Math.abs(currentAzimuth-azimuth)>1) {
            if (curPosition != null) {
                drawCustomLocationIcon(curPosition, null, false);
            } else {
                showInfo("未获取定位权限");
            }


            this.currentAzimuth=azimuth;
        }
    }


    /**
     * Polling counterpart of toggleStartLocation, called from onCreate. With permission it starts
     * requestLocation; without it, it asks under REQUEST_PERMISSION_CODE.
     */
    @AfterPermissionGranted (REQUEST_PERMISSION_CODE)
    //gps定位
    public  void  toggleStartLocation_server(){
        String[] permissions = this.permissionsO;

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q){
            permissions = this.permissionsQ;
        }

        if (EasyPermissions.hasPermissions(this.getActivity(), permissions)) {
            isLocationEnabled(this.getContext());
            requestLocation();
        } else {
            // ask for permissions
            EasyPermissions.requestPermissions(new PermissionRequest
                    .Builder(this, REQUEST_PERMISSION_CODE, permissions)
                    .setRationale(R.string.request_location)
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .setTheme(R.style.BDAlertDialog)
                    .build());
        }
    }

    /**
     * While the fragment is attached, each fix that GpsNewUtils reports is passed to
     * updateLocation on the UI thread.
     */
    public  void  requestLocation(){
        // 请求位置
        GpsNewUtils yourLocation = new GpsNewUtils();
        yourLocation.setOnLocationListner(new GpsNewUtils.OnLocationListner() {
            @Override
            public void sendLocation(Location location) {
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
        yourLocation.getLocation(getActivity(), 5000);
    }

    /**
     * Converts a fix from WGS-84 to GCJ-02, stores it as curPosition tagged with the WGS-84
     * spatial reference and shares it with LWApplication. Once startLocation has run, the icon is
     * redrawn with the supplied direction bitmap; on a cache miss that bitmap is drawn unrotated,
     * is not cached and does not trigger a zoom.
     */
    public void updateLocation(Location location){
        if (location == null) return;

        Double lon = location.getLongitude();
        Double lat = location.getLatitude();

        Point latLon = new Point(lon,lat);
        Point pt = (Point)GeometryEngine.project(latLon, SpatialReference.create(4326));
        Transform transform = Transform.newInstance();
        curPosition = transform.wgs84togcj02(pt.getX(), pt.getY());
        curPosition= new Point(curPosition.getX(), curPosition.getY(),curPosition.getZ(),SpatialReference.create(4326));
        LWApplication.getInstance().setOperator_location(curPosition);
        if (opnLocation) {
            Bitmap directionbm = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon_custom_daohang_wp);
            drawCustomLocationIcon(curPosition, directionbm, false);
        }
    }
    /**
     * Created lazily and added to the scene view by initBaseMap; only drawCustomLocationIcon draws
     * into it, one position icon at a time.
     */
    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
    }

    /**
     * Symbols are cached by azimuth rounded up, so 123.2 gives the key "124.0". A cache hit draws
     * at once and returns, so isFirst has no effect then. On a miss, a symbol rotated here is cached
     * before it loads, and the graphic replaces the previous one when loading ends; isFirst then
     * also zooms to it.
     */
    public void drawCustomLocationIcon(Point location, Bitmap directionbm, boolean isFirst) {
        LruCache<String,PictureMarkerSymbol> curCompassSymbol = LWApplication.getInstance().getCurCompassSymbol();
        String azimuth_int=""+ Math.ceil(LWApplication.getInstance().getCurrentAzimuth().floatValue());
        PictureMarkerSymbol finalPictureMarkerSymbol=curCompassSymbol.get(azimuth_int);
        final Point center = location;
        final Point finalCenter = (Point) GeometryEngine.project(center, SpatialReference.create(4326));
        if (finalPictureMarkerSymbol!=null) {
            List<Symbol> symbols=new ArrayList<Symbol>();
            symbols.add(finalPictureMarkerSymbol);

            CompositeSymbol compositeSymbol=new CompositeSymbol(symbols);
            Graphic mMarkerGraphic = new Graphic(finalCenter, compositeSymbol);
            mMarkerGraphic.setVisible(true);
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(mMarkerGraphic);
            return;
        }
        // A symbol built from a supplied bitmap is used unrotated and not cached; only symbols
        // rotated here go into the cache.
        boolean rotated = directionbm == null;
        if (directionbm == null) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.outHeight=96;
            bitmapOptions.outWidth=96;

            // The icon is decoded from resources and rotated by LWApplication's current azimuth.
            Bitmap  bitmapSource = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp,bitmapOptions);
            directionbm = BitmapUtil.rotateBitmap(bitmapSource, LWApplication.getInstance().getCurrentAzimuth());

        }

        final PictureMarkerSymbol finalPictureMarkerSymbol1=new PictureMarkerSymbol(new BitmapDrawable(getResources(), directionbm));

        finalPictureMarkerSymbol1.loadAsync();
        if (rotated) {
            // The symbol is cached before loading finishes, so a second call with the same key
            // reuses it right away.
            LWApplication.getInstance().getCurCompassSymbol().put(azimuth_int, finalPictureMarkerSymbol1);
        }
        finalPictureMarkerSymbol1.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {

                if (isActivityDestroy(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Symbol> symbols=new ArrayList<Symbol>();
                        symbols.add(finalPictureMarkerSymbol1);

                        CompositeSymbol compositeSymbol=new CompositeSymbol(symbols);

                        Graphic mMarkerGraphic = new Graphic(finalCenter, compositeSymbol);
                        mMarkerGraphic.setVisible(true);
                        // Clearing first keeps a single position icon in the overlay.
                        getDaohangOverley().getGraphics().clear();
                        getDaohangOverley().getGraphics().add(mMarkerGraphic);
                        if (isFirst) {
                            zoom(finalCenter, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                        }

                    }
                });

            }
        });

    }

    /**
     * Sets a center-and-scale viewpoint at once, without animation, then lets recover re-aim the
     * camera around the new center.
     */
    private void zoom(Point finalCenter, float v) {
        sceneView.setViewpoint(new Viewpoint(finalCenter,v));
        recover();
    }

}
