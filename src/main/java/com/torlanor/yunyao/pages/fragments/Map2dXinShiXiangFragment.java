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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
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
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.EncodeUtil;
import com.torlanor.yunyao.common.utils.GeometryUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.PermissionUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.CustomDataSource;
import com.torlanor.yunyao.common.views.LoadingView;
import com.torlanor.yunyao.common.views.NavigationSelectPop;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Config;
import com.torlanor.yunyao.model.DHLayerBean;
import com.torlanor.yunyao.model.GenerateTokenResp;
import com.torlanor.yunyao.model.GeometryBean;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.QueryGeometry;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.SortClass;
import com.torlanor.yunyao.model.TimeLineResp;
import com.torlanor.yunyao.model.events.AnoChangeEvent;
import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.torlanor.yunyao.model.events.ZoomEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dState;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.Map2dFragmentPresenter;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Besides the presenter-backed behaviour from BaseFragment, the class is the
 * LoadStatusChangedListener that the imagery layers built in displayCurLayer and
 * displayCurXiangqianLayer report to through loadStatusChanged.
 */
public class Map2dXinShiXiangFragment extends BaseFragment<Map2dFragmentPresenter>
        implements LoadStatusChangedListener {

    /**
     * Work passed to debounce; callback() runs on the Timer's own background thread, not on the UI
     * thread, so view changes inside it have to be posted.
     */
    @FunctionalInterface
    public interface DebouncerCallback {
        void callback();
    }

    /**
     * Request code sent with the permission request made in toggleStartLocation_server.
     */
    public static final int REQUEST_PERMISSION_CODE = 0;

    public static final int REQUEST_PERMISSION_CODE_1 = 1;

    /**
     * Static, so one pending debounce task exists across every instance of this fragment; debounce
     * cancels the Timer held here before it creates the next one.
     */
    static Timer timer;

    static final String TAG = Map2dXinShiXiangFragment.class.getSimpleName();


    /**
     * On Android Q, background location is a separate permission that may be asked for together
     * with the others, so it is asked for only there.
     */
    public String[] permissionsQ = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};



    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.mDecorView)
    View mDecorView;
    /**
     * Shown or made invisible by loadPrefenences according to the cross-hair setting.
     */
    @BindView(R.id.img_crosshair)
    public ImageView imgCrosshair;
    /**
     * Row holding the sensor and resolution texts; it is shown with the Rixin picker panel and
     * hidden when the Xiangqian panel opens.
     */
    @BindView(R.id.ll_some_tv)
    LinearLayout ll_some_tv;
    /**
     * Compass needle image; startIvCompass turns it opposite to the map rotation and leaves it at
     * the end angle.
     */
    @BindView(R.id.btn_znz)
    ImageView btnZnz;
    @BindView(R.id.btn_location)
    ImageButton btnLocation;
    /**
     * Its background marks the annotation switch: a gray round shape while daolu_sel is true, a
     * black one while it is false.
     */
    @BindView(R.id.btn_daolulayer)
    ImageButton btnDaolulayer;
    /**
     * Mode selectors handled by onCheckBoxViewClicked; the two _src images show which of the two
     * modes is checked.
     */
    @BindView(R.id.btn_rixin)
    LinearLayout btnRixin;
    @BindView(R.id.btn_rixin_src)
    ImageView btnRixinSrc;
    @BindView(R.id.btn_xiangqian)
    LinearLayout btnXiangqian;
    @BindView(R.id.btn_xiangqian_src)
    ImageView btnXiangqianSrc;
    @BindView(R.id.btn_camera)
    ImageButton btn_camera;
    @BindView(R.id.rl_search_view)
    RelativeLayout rlSearchView;
    @BindView(R.id.btn_daohang)
    ImageButton btn_daohang;
    /**
     * Container of the compass needle; the rotation listener makes it visible and resetZnz hides
     * it 300 ms after a reset.
     */
    @BindView(R.id.ll_znz)
    LinearLayout llZnz;
    @BindView(R.id.tl_celiang_add)
    ImageButton tl_celiang_add;
    @BindView(R.id.tl_celiang_delete)
    ImageButton tl_celiang_delete;
    @BindView(R.id.tl_celiang_endFalse)
    ImageButton tl_celiang_endFalse;
    @BindView(R.id.tl_celiang_endTrue)
    ImageButton tl_celiang_endTrue;
    @BindView(R.id.tl_mark_end)
    ImageButton tl_mark_end;
    @BindView(R.id.tl_markImg_false)
    ImageButton tl_markImg_false;
    @BindView(R.id.tl_markImg_true)
    ImageButton tl_markImg_true;
    @BindView(R.id.tl_mark_delete)
    ImageButton tl_mark_delete;
    @BindView(R.id.celiang_txt)
    TextView celiang;


    /**
     * Decor view the Rixin picker is attached to; a single tap toggles its visibility while
     * isShowRixin is true.
     */
    @BindView(R.id.fl_optionView)
    FrameLayout flOptionView;

    /**
     * Decor view for the Xiangqian picker, toggled by single taps while isShowRixin is false.
     */
    @BindView(R.id.fl_optionView2)
    FrameLayout flOptionView2;

    /**
     * Hosts the LoadingView created in onCreateView; showRixinLoading and hideRixinLoading swap
     * this container with flOptionView.
     */
    @BindView(R.id.fl_optionViewLoading)
    FrameLayout flOptionViewLoading;

    /**
     * Filled by displayCurLayer from the item id and resolution, always through runOnUiThread,
     * since that method is also reached from worker threads.
     */
    @BindView(R.id.tv_chuanganqi)
    TextView tvChuanganqi;

    @BindView(R.id.tv_fenbianlv)
    TextView tvFenbianlv;



    /**
     * Location source given to mLocationDisplay in initial; this class pushes positions into it
     * with UpdateLocation.
     */
    private CustomDataSource dataSource;
    /**
     * Obtained with the activity as scope in onCreate, so other fragments of the same activity see
     * and change the same state.
     */
    private Map2dViewModel map2dViewModel;
    /**
     * Created by initialBaseMap and set to null in onDestroyView; displayCurLayer and
     * displayCurXiangqianLayer check it before touching layers, while the other methods expect it
     * to be set.
     */
    private ArcGISMap map;
    private LocationDisplay mLocationDisplay;
    /**
     * Lazily created overlays; initial adds them to the map view the first time it runs for a
     * view.
     */
    private GraphicsOverlay drawOverlay;
    private GraphicsOverlay drawcatchOverlay;

    /**
     * 添加测量时绘制的顶点覆盖物
     *
     * @return
     */
    public GraphicsOverlay getdrawOverlay() {
        // The field outlives the view, so after onDestroyView has emptied the map view's overlay
        // list the same overlay object is handed back here and initial adds it again.
        if (drawOverlay == null) {
            drawOverlay = new GraphicsOverlay();
        }
        return drawOverlay;
    }

    /**
     * 添加测量时绘制捕捉的顶点覆盖物
     *
     * @return
     */
    public GraphicsOverlay getdrawcatchOverlay() {
        if (drawcatchOverlay == null) {
            drawcatchOverlay = new GraphicsOverlay();
        }
        return drawcatchOverlay;
    }


    /**
     * Spinner placed inside flOptionViewLoading and started once in onCreateView; only the
     * container around it is shown and hidden afterwards.
     */
    private LoadingView loadingView;
    /**
     * Public and read directly by genLocationImage, which only works after
     * getSearchLocationOverlay has created it; initial calls the getter before it calls
     * genLocationImage.
     */
    public GraphicsOverlay searchLocationOverlay;

    public GraphicsOverlay getSearchLocationOverlay() {
        if (searchLocationOverlay == null) {
            searchLocationOverlay = new GraphicsOverlay();
        }
        return searchLocationOverlay;
    }

    /**
     * Graphics drawn from a loaded shp, kml, kmz or zip file; changeKmlLayer empties it before
     * each draw, and its extent is what the view is fitted to afterwards.
     */
    private GraphicsOverlay fileOverley;

    public GraphicsOverlay getFileOverleyOverley() {
        if (fileOverley == null) {
            fileOverley = new GraphicsOverlay();
        }
        return fileOverley;
    }

    /**
     * Holds at most the one location marker, since drawCustomLocationIcon clears it before every
     * add; loadPrefenences sets its visibility from the location setting.
     */
    private GraphicsOverlay daohangOverley;

    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
    }

    /**
     * Whether the annotation layer of the current mode is visible; loadPrefenences loads it from
     * LWApplication and the btn_daolulayer click flips it.
     */
    public boolean daolu_sel = true;
    int initCount = 0;
    /**
     * How many times initial has run for the current view; the one-time setup happens only at 0,
     * and onDestroyView puts it back to 0 so a new view is set up again.
     */
    int count = 0;
    /**
     * Same list object as the eight t0 to t7 subdomains built in changeOnlineMap;
     * displayCurXiangqianLayer reuses it for its tile layer.
     */
    private List<String> tdtSubDomains;
    private ArrayList<String> gdSubDomains;
    /**
     * Basemap pairs: google_img with google_ano are shown in Xiangqian mode and tdt_vec_ter with
     * tdt_ano in Rixin mode; the annotation layer of each pair also depends on daolu_sel.
     */
    private WebTiledLayer tdt_vec_ter;
    private WebTiledLayer tdt_ano;
    private WebTiledLayer google_img;
    private WebTiledLayer google_ano;
    /**
     * Last compass animation; startIvCompass replaces it on every call.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Items in the Rixin picker, at most 1000; the picker's selected index is used directly as an
     * index into this list, so the two must stay in step.
     */
    List<TimeLineResp.ResultBean> curResult;
    /**
     * Last Xiangqian service shown; it is displayed again when switching back to that mode, and
     * setXQ_BorderLayer reads its props.
     */
    ServiceQueryResp.ContentBean curcontentBean;
    /**
     * Rixin picker, built once in initView and refilled with setPicker after each timeline result.
     */
    OptionsPickerView<TimeLineResp.ResultBean> selectDatePickerView;
    private OptionsPickerView<ServiceQueryResp.ContentBean> selectDatePickerView2;
    OptionsPickerBuilder selectDataTypeBuilder;
    private OptionsPickerBuilder selectDataTypeBuilder2;
    /**
     * Last Rixin item displayed; handleRixinData looks for its id among new results so the
     * selection survives a re-query.
     */
    TimeLineResp.ResultBean curresultBean;
    /**
     * Xiangqian service list from the services query, sorted with SortClass; picker indexes point
     * straight into it.
     */
    private List<ServiceQueryResp.ContentBean> xiangqianDataList;
    /**
     * Latest device position, always stored in GCJ-02 by updateLocation whatever the mode; it is
     * null until the first fix, and Rixin-mode readers pass it through switchPoint before drawing.
     */
    private Point curPosition;
    private Point mapCenterPoint;
    /**
     * Path of the file last drawn into the file overlay; loadPublicAndOfflineMap compares it with
     * the path held by LWApplication to decide whether to draw again.
     */
    private String filePath;
    /**
     * End angle of the previous compass animation, used as the start angle of the next one; it
     * starts at 0.
     */
    private float lastBearing;
    /**
     * Rotation before and after the latest rotation event; the listener in initView measures the
     * turn between them.
     */
    private double lastMapRotation;
    private double mapRotation;
    /**
     * Map scale read when the last timeline result was handled; handleMap chooses its pixel
     * threshold from it.
     */
    public double mapScale;


    /**
     * This set includes background location on every version. toggleStartLocation_server picks a
     * set by version instead.
     */
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Permission set asked for on every Android version except Q.
     */
    private String[] permissionsO = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private Compass compass;
    /**
     * Kept so onDestroy and onDestroyView can remove the GPS updates started by
     * startLocationByAndroid.
     */
    private LocationListener gpsLocationListener;
    /**
     * Heading the location marker was last redrawn for; adjustArrow compares each new reading with
     * it.
     */
    private float currentAzimuth;
    /**
     * Set once location display is turned on; onResume restarts the compass only while it is true.
     */
    boolean opnLocation = false;
    /**
     * Mode flag: true for Rixin, false for Xiangqian, the starting mode. Coordinate conversion,
     * basemap choice, picker panels and annotation layers all follow it.
     */
    boolean isShowRixin = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view.
        View rotView = inflater.inflate(R.layout.fragment_map_2d_xsx, null);
        ButterKnife.bind(this, rotView);
        // Gives the placeholder view the full width and the status bar's height, reserving room at
        // the top of the layout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(getContext()));
        mDecorView.setLayoutParams(layoutParams);
        // Order matters here: initial creates the map, basemap layers and overlays that initView,
        // loadPrefenences and setBtnDaolulayer then use.
        initial();
        initView();
        setupCompass();
        loadPrefenences();
        loadingView = new LoadingView(getActivity());
        loadingView.startLoading();
        flOptionViewLoading.addView(loadingView);
        // Registered last, so the sticky CenterAndScaleEvent, which is delivered at once on
        // registration, finds the map and both pickers ready.
        EventBus.getDefault().register(this);
        return rotView;
    }

    private void initView() {
        // Each rotation event either keeps a small turn from sticking or lets the compass needle
        // follow a larger one.
        mapView.addMapRotationChangedListener(event -> {
            // Any rotation brings the compass button back; resetZnz hides it again.
            llZnz.setVisibility(View.VISIBLE);
            lastMapRotation = mapRotation;
            mapRotation = event.getSource().getMapRotation();

            // sub is the change from the previous rotation, folded into -180..180. Going from 10
            // to 15 gives 5 and going from 15 to 10 gives -5; both are inside ±10, so the map is
            // pushed back. Larger turns are kept and the compass follows.
            double sub = mapRotation - lastMapRotation;
            if (sub > 180) {
                sub -= 360;
            } else if (sub < -180) {
                sub += 360;
            }
            // While clicked is true (set by resetZnz) no snap-back happens, so a reset to 0 from a
            // small angle such as 5 is not pushed back to 5; a timer clears clicked 500 ms after
            // such an event.
            if (!clicked) {
                if (sub > -10 && sub < 10) {
                    // mapRotation is put back before the async call so the event that call fires
                    // measures its change from the held angle: holding at 10 gives sub 0 on that
                    // event and the map stays at 10.
                    mapRotation = lastMapRotation;
                    mapView.setViewpointRotationAsync(lastMapRotation);
                    startIvCompass((float) lastMapRotation);
                } else {
                    startIvCompass((float) mapRotation);
                }
            } else {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        clicked = false;
                    }
                }, 500);
            }
        });

        // The Rixin picker panel starts hidden until a tap or a mode switch shows it.
        flOptionView.setVisibility(View.INVISIBLE);

        mapView.setOnTouchListener(new DefaultMapViewOnTouchListener(getContext(), mapView) {
            @Override
            public boolean onRotate(MotionEvent event, double rotationAngle) {
                // With the setting true, which is its default, the gesture is swallowed and super
                // is not called, so pinch rotation does nothing; only with it false does the
                // default handler rotate the map.
                if ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true)) {
                    return false;
                }
                return super.onRotate(event, rotationAngle);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap toggles the picker panel of the current mode; opening the Rixin panel also
                // brings back the sensor and resolution row, opening the Xiangqian one hides it.
                // Returning true keeps the default single-tap handling from running.
                if (isShowRixin) {
                    if (flOptionView.getVisibility() == View.VISIBLE) {
                        flOptionView.setVisibility(View.INVISIBLE);
                    } else {
                        flOptionView.setVisibility(View.VISIBLE);
                        ll_some_tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (flOptionView2.getVisibility() == View.VISIBLE) {
                        flOptionView2.setVisibility(View.INVISIBLE);
                    } else {
                        flOptionView2.setVisibility(View.VISIBLE);
                        ll_some_tv.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });


        // Both the confirm callback and every wheel change call displayCurLayer, so scrolling the
        // wheel already swaps the imagery; options1 must index curResult, the list last passed to
        // setPicker.
        selectDataTypeBuilder = new OptionsPickerBuilder(getContext(), (int options1, int option2, int options3, View v) -> {
            displayCurLayer(curResult.get(options1));
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {
                displayCurLayer(curResult.get(options1));
            }
        }).setCyclic(true, true, true)
                .setDecorView(flOptionView)
                .setLayoutRes(R.layout.picker_option, v -> {
                    // The layout's own buttons replace the built-in ones: cancel only dismisses,
                    // while confirm hands the current wheel selection to the select callback
                    // through returnData and then dismisses.
                    MaterialButton btnCancel = (MaterialButton) v.findViewById(R.id.btn_picker_cancel);

                    MaterialButton btnConfirm = (MaterialButton) v.findViewById(R.id.btn_picker_confirm);

                    btnCancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (selectDatePickerView != null) {
                                selectDatePickerView.dismiss();
                            }
                        }
                    });

                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (selectDatePickerView != null) {
                                selectDatePickerView.returnData();
                                selectDatePickerView.dismiss();
                            }
                        }
                    });
                });
        // Built once; later results are loaded into it with setPicker.
        if (selectDatePickerView == null) {
            selectDatePickerView = selectDataTypeBuilder.build();
        }


        // Same wiring for the Xiangqian picker over xiangqianDataList; its layout buttons get no
        // listeners, and the picker itself is built in zoomWithBackcall when the first non-empty
        // list arrives.
        selectDataTypeBuilder2 = new OptionsPickerBuilder(getContext(), (int options1, int option2, int options3, View v) -> {
            displayCurXiangqianLayer(xiangqianDataList.get(options1));
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {
                displayCurXiangqianLayer(xiangqianDataList.get(options1));
            }
        }).setCyclic(true, true, true)
                .setDecorView(flOptionView2)
                .setLayoutRes(R.layout.picker_option, v -> {

                });

    }


    @Override
    protected Map2dFragmentPresenter createPresent() {
        return new Map2dFragmentPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so state set by other screens of it shows or hides the search
        // view here; the observer is tied to this fragment's lifecycle and stops with it.
        map2dViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactory()).get(Map2dViewModel.class);
        map2dViewModel.getState().observe(this, new Observer<Map2dState>() {
            @Override
            public void onChanged(Map2dState state) {
                rlSearchView.setVisibility(state.isSearchFragmentShow() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Sticky, so an event posted before registration still arrives. getPoint converts the centre
     * into the mode's coordinates, and "init" makes zoomWithBackcall register the viewpoint
     * listener after the first timeline result.
     */
    @Subscribe(sticky = true)
    public void handleCenterAndScaleEvent(CenterAndScaleEvent event) {
        zoomWithBackcall(getPoint(event.getCenter()), event.getMapScale(), "init");
    }

    /**
     * 延迟执行回调，期间再次调用会取消之前的任务
     */
    public static void debounce(DebouncerCallback callback, int delay) {
        // Cancelling the previous Timer drops its task if it has not run: calls every 100 ms with
        // a delay of 500 run the callback once, 500 ms after the last call.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        // A cancelled Timer cannot schedule again, so each call needs a new one.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.callback();
                }
                // Cancels whichever Timer the static field holds when the task finishes, ending
                // that Timer's background thread.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
            }
        }, delay);
    }


    /**
     * In Rixin mode the incoming GCJ-02 centre becomes WGS84, with X read as longitude and Y as
     * latitude; in Xiangqian mode the same point object is returned unchanged.
     */
    private Point getPoint(Point mapCenterPoint) {
        Point wgs84Point;
        Log.e(TAG, "center: " + mapCenterPoint.toJson());
        if (isShowRixin) {
            double[] pointList = CoordinateTransformUtil.gcj02towgs84(mapCenterPoint.getX(), mapCenterPoint.getY());
            wgs84Point = new Point(pointList[0], pointList[1], SpatialReference.create(4326));
            Log.e(TAG, "center: " + wgs84Point.toJson());
        } else {
            wgs84Point = mapCenterPoint;
        }
        return wgs84Point;
    }

    /**
     * Called after isShowRixin has already flipped, it converts toward the new mode: GCJ-02 to
     * WGS84 while Rixin is on, WGS84 to GCJ-02 otherwise. A 3857 point is projected first so the
     * conversion receives longitude and latitude, and the result is always a new point tagged
     * 4326.
     */
    private Point switchPoint(Point point) {
        if (point.getSpatialReference().equals(SpatialReference.create(3857))) {
            //说明 还是之前3857 的坐标系
            point = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        }
        Point xinshiPoint;
        Log.e(TAG, "center: " + point.toJson());
        if (isShowRixin) {
           //点击切换到新世纪，然后地图中心点也是gcj02坐标系，将地图中心点转换成 wgs84 坐标系即可
            double[] pointList = CoordinateTransformUtil.gcj02towgs84(point.getX(), point.getY());
            xinshiPoint = new Point(pointList[0], pointList[1], SpatialReference.create(4326));
            Log.e(TAG, "center: " + xinshiPoint.toJson());
        } else {
            //将地图中心点从 wgs84 转换成 gcj02 坐标系
            double[] pointList = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
            xinshiPoint = new Point(pointList[0], pointList[1], SpatialReference.create(4326));
            Log.e(TAG, "center: " + xinshiPoint.toJson());
        }
        return xinshiPoint;
    }


    @Subscribe(sticky = false)
    public void handleZoomEvent(ZoomEvent event) {
        // Non-sticky, so only events posted while this fragment is registered move the map, to the
        // fixed search zoom level.
        zoom(event.getPoint(), AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
    }


    /**
     * filePath must be non-null, since changeKmlLayer calls indexOf on it; both callers check that
     * before calling.
     */
    public void refreshKml() throws Exception {
        changeKmlLayer(filePath, "add");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // compass is expected to have been set by setupCompass. If onDestroyView has already
        // removed the GPS listener the field is null and the removal below is skipped.
        compass.stop();
        if (gpsLocationListener != null) {
            ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gpsLocationListener);
        }
    }

    /**
     * Basemap layers are detached before the map reference is dropped. The overlays leave the old
     * map view, the GPS listener stops and count is reset, so a view created again is set up anew
     * and starts its own listener.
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
        // Pairs with the register call in onCreateView, so a newly created view registers again
        // and receives the sticky event anew.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    private void toggleStartLocation_server() {
        // Q gets the set with background location; every other version gets the two foreground
        // permissions.
        String[] permissions = Build.VERSION.SDK_INT == Build.VERSION_CODES.Q ? permissionsQ : permissionsO;
        // With the permissions held, updates start at once; otherwise a request goes out with code
        // 0.
        if (PermissionUtils.hasPermissions(getActivity(), permissions)) {
            startLocationByAndroid();
        } else {
            PermissionUtils.requestPermissions(getActivity(), REQUEST_PERMISSION_CODE, permissions);
        }
    }

    /**
     * Seeds curPosition from the last known network fix, then asks for GPS fixes with 0 ms and 0 m
     * limits, so every fix the provider reports updates curPosition. Only curPosition changes
     * here; the marker is drawn by startLocation and adjustArrow. The listener is kept in
     * gpsLocationListener for removal, and callbacks arrive on the looper of the calling thread,
     * the UI thread when reached from initial.
     */
    private void startLocationByAndroid() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location loc1 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            //最近的网络定位信息
            if (loc1 != null) {
                Log.i(provider + "==", String.valueOf(loc1.getLongitude()) + "," + String.valueOf(loc1.getLatitude()));
                updateLocation(loc1);
            } else {
                Log.i(provider + "==", "无定位信息");
            }
        }
        //持续获取GPS定位信息
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    //当前有定位信息发生变化 故在这加入自己的处理方案
                    updateLocation(location);
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        });
    }

    private void startLocationForLocationDisplay() {
        int[] count = {0};
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location loc1 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            //最近的网络定位信息
            if (loc1 != null) {
                Log.i(provider + "==", String.valueOf(loc1.getLongitude()) + "," + String.valueOf(loc1.getLatitude()));
                double lng = loc1.getLongitude();
                double  lat = loc1.getLatitude();
                curPosition = Transform.newInstance().wgs84togcj02(lng, lat, SpatialReference.create(4326));
                if (!isShowRixin) {
                    //若目前不是新世纪象 要转一下
                    curPosition = switchPoint(curPosition);
                }
                LocationDataSource.Location location = new LocationDataSource.Location(curPosition);
                dataSource.UpdateLocation(location);
                if (count[0] == 0) {
                    zoom(curPosition, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                    mLocationDisplay.startAsync();
                    count[0]++;
                }
            } else {
                Log.i(provider + "==", "无定位信息");
            }
        }

        //持续获取GPS定位信息
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    //当前有定位信息发生变化 故在这加入自己的处理方案
                    double lng = location.getLongitude();
                    double lat = location.getLatitude();
                    curPosition = Transform.newInstance().wgs84togcj02(lng, lat, SpatialReference.create(4326));
                    LocationDataSource.Location locationA = new LocationDataSource.Location(curPosition);
                    dataSource.UpdateLocation(locationA);
                    if (count[0] == 0) {
                        zoom(curPosition, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                        mLocationDisplay.startAsync();
                        count[0]++;
                    }
                } else {
                    //GPS信号弱没获取到位置
                    Log.i("GPS==", "空的");
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        });
    }


    /**
     * Fixes arrive in WGS84; storing them converted means curPosition holds GCJ-02 in both modes.
     */
    private void updateLocation(Location loc1) {
        double lng = loc1.getLongitude();
        double lat = loc1.getLatitude();
        curPosition = Transform.newInstance().wgs84togcj02(lng, lat, SpatialReference.create(4326));
    }


    /**
     * Shows the spinner first; the reverse-geocode callback hides it on error or on a response.
     */
    private void getCenterPoint() {
        showLoading();
        Rect rect = new Rect();
        mapView.getLocalVisibleRect(rect);  // 以该view实测的区域。当Map展示不全时，这个很有用。
        float height = rect.height();
        float width = rect.width();
        // Centre of the visible rect in pixels, e.g. (540, 960) for a 1080 by 1920 view, turned
        // into map coordinates and then projected to WGS84 for the navigation pop-up.
        Point point = mapView.screenToLocation(new android.graphics.Point((int) width / 2, (int) height / 2));
        Point mapCenterPoint = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        openDaohangPopWithWgs84Point(mapCenterPoint);
    }

    private Point getMapCenterPoint() {
        Rect rect = new Rect();
        mapView.getLocalVisibleRect(rect);  // 以该view实测的区域。当Map展示不全时，这个很有用。
        float height = rect.height();
        float width = rect.width();
        Point point = mapView.screenToLocation(new android.graphics.Point((int) width / 2, (int) height / 2));
        return (Point) GeometryEngine.project(point, SpatialReference.create(4326));
    }


    /**
     * The WGS84 centre is converted to GCJ-02 for the reverse-geocode request, whose
     * formatted_address labels the pop-up offering the two navigation choices.
     */
    private void openDaohangPopWithWgs84Point(Point mapCenterPoint) {

        Point point = Transform.newInstance().wgs84togcj02(mapCenterPoint.getX(), mapCenterPoint.getY());
        HashMap<String, String> hashMap = new HashMap<>();
        // Longitude first: X 1.5 and Y 2.5 are sent as "1.5,2.5".
        hashMap.put("location", point.getX() + "," + point.getY());
        hashMap.put("key", AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(hashMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception ex, int id) {
                ex.printStackTrace();
                hideLoading();
            }

            @SneakyThrows
            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "onResponse: " + response);
                hideLoading();
                // A JSONException from parsing is rethrown unchecked by @SneakyThrows; a regeocode
                // object without formatted_address throws from getString.
                JSONObject jsonObject = new JSONObject(response);
                JSONObject regeocodeObject = jsonObject.optJSONObject("regeocode");
                // A reply without regeocode (a service error) opens no pop-up, as a failed lookup.
                if (regeocodeObject == null) {
                    return;
                }
                String formatted_address = regeocodeObject.getString("formatted_address");

                ArrayList<KeyValueBean> typeDataList = new ArrayList<>();
                typeDataList.add(new KeyValueBean("百度导航","0"));
                typeDataList.add(new KeyValueBean("高德导航","1"));
                NavigationSelectPop navigationSelectPop = new NavigationSelectPop(getActivity(),typeDataList,formatted_address);
                // Value "1" hands GCJ-02 start and end to AMapUtil.route with latitude before
                // longitude; any other value converts both ends to BD-09, curPosition first going
                // back to WGS84 because it is stored in GCJ-02.
                navigationSelectPop.setClickSucess(mapType -> {
                    if (curPosition != null) {
                        if (mapType.getValue().equals("1")) {
                            //通过AMapUtil的route()方法进行路线规划
                            Point curPoint = curPosition;
                            Point gcjCenter = Transform.newInstance().wgs84togcj02(mapCenterPoint.getX(), mapCenterPoint.getY());
                            AMapUtil.route(getActivity(), "" + curPoint.getY(), "" + curPoint.getX(), "" + gcjCenter.getY(), "" + gcjCenter.getX(), formatted_address);
                        } else {
                            double[] curWgs = CoordinateTransformUtil.gcj02towgs84(curPosition.getX(), curPosition.getY());
                            Point curPoint = Transform.newInstance().wgs84tobd09(curWgs[0], curWgs[1]);
                            Point bdCenter = Transform.newInstance().wgs84tobd09(mapCenterPoint.getX(), mapCenterPoint.getY());
                            AMapUtil.openBaiDuNavi(getActivity(),curPoint.getX(),curPoint.getY(), "起点", bdCenter.getX(), bdCenter.getY(), formatted_address);
                        }
                    } else {
                        // No fix has arrived yet, so there is no start point for a route.
                        Map2dXinShiXiangFragment.this.showToast("当前位置获取失败，倾稍后重试");
                    }
                });

                // Shown from the bottom of the screen.
                navigationSelectPop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM).showPopupWindow();
            }
        });
    }


    /**
     * An IOException while sending is only printed, and the callback is not called in that case.
     */
    private void getLocationValue(HashMap<String, String> hashMap, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.regeo, hashMap, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * count restricts this setup to the first call for a view; onDestroyView resets it. The map
     * must exist before changeOnlineMap fills its basemap.
     */
    private void initial() {
        // These steps run on every call; everything inside the count check runs only on the first
        // call for a given view.
        mapView.setAttributionTextVisible(false);
        mLocationDisplay = mapView.getLocationDisplay();
        dataSource = new CustomDataSource();
        mLocationDisplay.setLocationDataSource(dataSource);
        if (count == 0) {
            initialBaseMap();
            changeOnlineMap();

            // Taken from the application so onResume restarts the compass when location display
            // was already on.
            if (LWApplication.getInstance().isOpnLocation()) {
                opnLocation = true;
            }

            // Overlays are drawn in list order, so the file overlay added last draws above the
            // search pin, the location marker and the measuring overlays.
            mapView.getGraphicsOverlays().add(getdrawOverlay());
            mapView.getGraphicsOverlays().add(getdrawcatchOverlay());
            mapView.getGraphicsOverlays().add(getDaohangOverley());
            mapView.getGraphicsOverlays().add(getSearchLocationOverlay());
            mapView.getGraphicsOverlays().add(getFileOverleyOverley());
            toggleStartLocation_server();

            // A saved search point is drawn again, in the coordinates of the current mode.
            Point point = LWApplication.getInstance().getSearchLocationPoint();
            if (point != null) {
                genLocationImage(point);
            }
        }

        count++;
    }


    /**
     * Hides the Rixin picker panel and shows the spinner in its place; hideRixinLoading does the
     * reverse.
     */
    public void showRixinLoading() {
        flOptionView.setVisibility(View.GONE);
        flOptionViewLoading.setVisibility(View.VISIBLE);
    }

    public void hideRixinLoading() {
        flOptionView.setVisibility(View.VISIBLE);
        flOptionViewLoading.setVisibility(View.GONE);
    }


    /**
     * Decides whether a query area lies near the view's centre. The first ring of
     * queryGeometry.coordinates, whose numbers Gson parsed as Double, becomes a polygon; the
     * geodesic metres between its extent centre and the visible extent centre become screen pixels
     * at the current scale, then dp. Near means under 120 dp when mapScale is below 400000 and
     * under 80 dp above it; exactly 400000 gives false. Thus 100 dp is near at 200000 but not at
     * 500000.
     */
    public Boolean handleMap(HashMap map) {

        LinkedTreeMap coordinatesHashMap = (LinkedTreeMap) map.get("queryGeometry");
        List rings = (List) coordinatesHashMap.get("coordinates");
        //后台返回的范围，先转换成esri 的 Polygon
        PointCollection pointsYS = new PointCollection(SpatialReference.create(4326));
        List points = (List) rings.get(0);
        for (int i = 0; i < points.size(); i++) {
            List aPoint = (List) ((List) rings.get(0)).get(i);
            pointsYS.add(new Point((double) aPoint.get(0), (double) aPoint.get(1), SpatialReference.create(4326)));
        }
        //得到后台返回数据 的 中心点
        Polygon polygonYS = new Polygon(pointsYS);
        Point centerPointYS = polygonYS.getExtent().getCenter();

        // The visible extent centre is in the map's 3857 reference, hence the projection to 4326
        // before measuring.
        Point centerPoint = mapView.getVisibleArea().getExtent().getCenter();

        PointCollection points_zero = new PointCollection(SpatialReference.create(4326));
        points_zero.add(centerPointYS);
        points_zero.add((Point) GeometryEngine.project(centerPoint, SpatialReference.create(4326)));
        //这里需要像素距离，然后在根据屏幕的像素距离算出来 米多少dp 多少
        Polyline polyline = new Polyline(points_zero, SpatialReference.create(4326));
        LinearUnit linearUnitTest = new LinearUnit(LinearUnitId.valueOf("METERS"));
        Double aDouble = GeometryEngine.lengthGeodetic(polyline, linearUnitTest, GeodeticCurveType.valueOf("GEODESIC"));
        Double currentScale = mapView.getMapScale();
        Integer distance = 0;
        Double pixelDistance = MapUtils.metreToScreenPixel(aDouble, currentScale, getContext());

        distance = MapUtils.px2dip(getContext(), pixelDistance);
        if ((distance < 120 && mapScale < 400000) || (distance < 80 && mapScale > 400000)) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Each call registers another listener with its own empty point list; zoomWithBackcall calls
     * it after the first timeline result of an "init" zoom.
     */
    public void listenMapScale() {
        PointCollection points = new PointCollection(SpatialReference.create(4326));
        ViewpointChangedListener viewpointChangedListener = new Map2dXinShiXiangFragment.ViewpointListener(points);
        mapView.addViewpointChangedListener(viewpointChangedListener);
    }


    /**
     * Fills the Rixin picker from a timeline response. It runs on a worker thread, so picker and
     * panel changes are posted to the UI thread. Above scale 400000 the first 1000 items are used
     * as they are; otherwise each item's footprint is tested against the visible area and the
     * earlier selection is carried over by id.
     */
    public void handleRixinData(TimeLineResp timeLineResp) {
        // A null response or result ends quietly, leaving the picker and spinner as they were.
        if (timeLineResp == null || timeLineResp.getResult() == null) {
            return;
        }
        if (isActivityDestroy(getActivity())) {
            return;
        }
        //得到即将负责的范围，其实是可见范围
        Polygon curVisiblePolygon = mapView.getVisibleArea();
        mapScale = mapView.getMapScale();
        // Example: 1500 results at scale 500000 keep items 0 to 999 with no footprint test.
        if (mapScale > 400000) {
            if (timeLineResp.getResult().size() > 1000) {
                curResult = timeLineResp.getResult().subList(0, 1000);
            } else {
                curResult = timeLineResp.getResult();
            }
            int size = timeLineResp.getResult().size();
            //做兼容，如果已经在进行日新象套图，然后去找curCenter
            Integer rixinIndex = -1;
            TimeLineResp.ResultBean resultBean = this.curresultBean;
            // The previous item is looked up by id and shown again; with no previous item the
            // first one is shown, and an empty list shows nothing.
            if (resultBean != null) {
                String curId = resultBean.getId();

                for (int j = 0; j < curResult.size(); j++) {
                    if (curId.equals(curResult.get(j).getId())) {
                        displayCurLayer(curResult.get(j));
                        break;
                    }
                }
            } else if (!curResult.isEmpty()) {
                displayCurLayer(curResult.get(0));
            }
            // The picker always gets the new list, but it is shown and the spinner swapped back
            // only in Rixin mode.
            getActivity().runOnUiThread(() -> {
                selectDatePickerView.setPicker(this.curResult);
                if (Map2dXinShiXiangFragment.this.isShowRixin) {
                    selectDatePickerView.show();
                    hideRixinLoading();
                }
                hideLoading();
            });
            return;
        }
        //先把后台数据 构建成多个esri Polygon
        List<TimeLineResp.ResultBean> curVisibleArray = new ArrayList<>();


        if (timeLineResp == null || timeLineResp.getResult() == null || timeLineResp.getResult().size() == 0) {
            return;
        }

        List<TimeLineResp.ResultBean> beans = timeLineResp.getResult();
        int size = beans.size();
        if (size == 0) {
            return;
        }

        //做兼容，如果已经在进行日新象套图，然后去找curCenter
        Integer rixinIndex = -1;

        // curId stays empty when nothing has been shown yet, so no index matches below and
        // rixinIndex stays -1.
        TimeLineResp.ResultBean resultBean = this.curresultBean;
        String curId = "";
        if (resultBean != null) {
            curId = resultBean.getId();
        }

        for (int i = 0; i < size; i++) {
            TimeLineResp.ResultBean dataBean = beans.get(i);
            TimeLineResp.ResultBean.GeomBean geomBean = dataBean.getGeom();
            geomBean.getBbox();
            List<List<List<List<Double>>>> coordinates = geomBean.getCoordinates();
            if (StringUtil.isNotEmpty(curId) && curId.equals(dataBean.getId())) {
                rixinIndex = i;
            }
            if (coordinates != null) {
                // Only the first ring of the first polygon is used; coordinates nest polygon,
                // ring, point, then x and y.
                List<List<Double>> coordinatesNow = coordinates.get(0).get(0);
                PointCollection singlePoints = new PointCollection(SpatialReference.create(4326));
                for (int j = 0; j < coordinatesNow.size(); j++) {
                    singlePoints.add(coordinatesNow.get(j).get(0), coordinatesNow.get(j).get(1));
                }
                Polygon polygon = new Polygon(singlePoints);
                curVisiblePolygon = (Polygon) GeometryEngine.project(curVisiblePolygon, SpatialReference.create(4326));
                //去看当前显示的 与 polygon的 交集 有没有大于 当前显示 的一半，如果是的话，才放入能显示的内容中
                Polygon overlayByIntersectPolygon = (Polygon) GeometryEngine.intersection(polygon, curVisiblePolygon);
                Double aDouble = GeometryUtils.cutGeometry(overlayByIntersectPolygon, curVisiblePolygon);
                // The share has to be strictly above 0.5; exactly half leaves the item out.
                if (aDouble > 0.5) {
                    //说明在当前可见范围里面有优质套图
                    if (dataBean != null) {
                        curVisibleArray.add(dataBean);
                    }
                }
            }
            // The picker update is queued on the last pass, even when that item had no geometry.
            // The index found is mapped to its position in the filtered list.
            if (i == timeLineResp.getResult().size() - 1) {//最后一次
                //update UI
                if (isActivityDestroy(getActivity())) {
                    return;
                }
                // The match is mapped from the full list to the filtered one: the item at index 7,
                // kept as the third survivor, becomes 2; if it was filtered out, indexOf gives -1.
                Integer finalRixinIndex = rixinIndex == -1 ? -1 : curVisibleArray.indexOf(beans.get(rixinIndex));
                getActivity().runOnUiThread(() -> {
                    // Capped at 1000 like the large-scale path.
                    if (curVisibleArray.size() > 1000) {
                        curResult = curVisibleArray.subList(0, 1000);
                    } else {
                        curResult = curVisibleArray;
                    }
                    selectDatePickerView.setPicker(this.curResult);
                    if (isShowRixin) {
                        selectDatePickerView.show();
                        if (finalRixinIndex != -1) {
                            // The wheel moves to the kept item, but its layer is shown only if the
                            // index fits the capped list: an index of 1200 moves the wheel and
                            // shows nothing.
                            selectDatePickerView.setSelectOptions(finalRixinIndex);
                            if (finalRixinIndex < curResult.size()) {
                                displayCurLayer(curResult.get(finalRixinIndex));
                            }
                        } else if (!curResult.isEmpty()) {
                            // With no earlier match the first kept item is shown; an empty list
                            // shows nothing.
                            displayCurLayer(curResult.get(0));
                        }
                        hideRixinLoading();
                    }
                    hideLoading();
                });
            }
        }

    }


    /**
     * Centres the map, then, once the move has finished, queries both imagery lists for the new
     * visible area on a fresh thread. The token and services query fill the Xiangqian picker, the
     * timeline query fills the Rixin one; the two chains run independently and may finish in
     * either order. The token error path and the services response hide the spinner, and
     * handleRixinData hides it on the timeline side.
     */
    private void zoomWithBackcall(Point point, double zoomScale, String from) {
        showLoading();
        ListenableFuture<Boolean> booleanListenableFuture = mapView.setViewpointCenterAsync(point, zoomScale);
        booleanListenableFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Built only after the viewpoint has been set, so the query covers the new
                        // view rather than the old one.
                        String queryGeometryJson = getQueryGeomtryJson(true);
                        getGenerateToken(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception ex, int id) {
                                hideLoading();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                GenerateTokenResp resp = new Gson().fromJson(response, GenerateTokenResp.class);
                                GenerateTokenResp.ContentBean content = resp.getContent();
                                // The token from the content object is required by the services
                                // query that follows.
                                String token = content.getToken();
                                servicesQuery(token, new MyStringCallback() {
                                    @Override
                                    public void onResponse(String response, int id) {
                                        //这里存放重要的 地图的 服务地址，得到一组list，然后选择进入哪一个地图服务
                                        ServiceQueryResp serviceQueryResp = new Gson().fromJson(response, ServiceQueryResp.class);
                                        xiangqianDataList = serviceQueryResp.getContent();
                                        Collections.sort(xiangqianDataList, new SortClass());
                                        // On a non-empty list the picker is built if needed, gets
                                        // the list, shows the first service and opens.
                                        if (xiangqianDataList != null && xiangqianDataList.size() > 0) {
                                            if (selectDatePickerView2 == null) {
                                                selectDatePickerView2 = selectDataTypeBuilder2.build();
                                            }
                                            selectDatePickerView2.setPicker(Map2dXinShiXiangFragment.this.xiangqianDataList);
                                            displayCurXiangqianLayer(xiangqianDataList.get(0));
                                            selectDatePickerView2.show();
                                        }
                                        hideLoading();
                                    }

                                    @Override
                                    public void onError(Call call, Exception ex, int id) {
                                    }
                                });
                            }
                        });

                        //验证json是否有效
                        HashMap hashMap = new Gson().fromJson(queryGeometryJson, HashMap.class);
                        getTimeLineData(queryGeometryJson, new MyOkgoStringCallback(hashMap) {
                            @Override
                            public void onMySuccess(Response<String> response) {
                                //处理数据
                                new Thread(() -> {
                                    try {
                                        TimeLineResp resp = new Gson().fromJson(response.body(), TimeLineResp.class);
                                        handleRixinData(resp);
                                        // Only the first, "init", zoom adds the viewpoint
                                        // listener, so later zooms do not stack listeners.
                                        if (from.equals("init")) {
                                            listenMapScale();
                                        }
                                        // In Rixin mode the current item is shown again;
                                        // displayCurLayer falls back to the first of curResult
                                        // when none is set.
                                        if (isShowRixin) {
                                            displayCurLayer(curresultBean);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }).start();
                            }
                        });

                    }
                }).start();
            }
        });
    }


    @Override
    public void getGenerateToken(MyStringCallback callback) {
        // Sends a form with username and password fields as a POST; an IOException while sending
        // is only printed and the callback is not called.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("username", "demo_user");
        hashMap.put("password", "YOUR_PASSWORD");
        try {
            HttpManager.asyncRequest(AppConfig.Api.generateToken, hashMap, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void servicesQuery(String token, MyStringCallback callback) {
        // The token travels as a URL query parameter; the p field carries n of 1000, and the data
        // field asks for entries whose servicetype property exists with value xq, with their
        // properties included.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("p", "{\"n\":1000}");
        hashMap.put("data", "{\"showprops\":true,\"props\":[{\"code\":\"servicetype\",\"value\":\"xq\",\"exists\":true}]}");
        try {
            HttpManager.asyncRequest(AppConfig.Api.services_query + "?token=" + token, hashMap, callback, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Points the Rixin imagery at one timeline item. A null item falls back to the first in
     * curResult and the method returns when there is none. The tile URL is HIGIS_IMG followed by
     * the item's appid; the part of the id before the first underscore is shown as the sensor, so
     * "S1_A_B" gives "S1" and an id without underscores is shown whole.
     */
    private void displayCurLayer(TimeLineResp.ResultBean resultBean) {
        if (resultBean == null) {
            if (curResult != null && curResult.size() > 0) {
                resultBean = curResult.get(0);
            }
            if (resultBean == null) {
                return;
            }
        }
        if (isActivityDestroy(getActivity())) {
            return;
        }
        // Stored before the later checks, so the item is remembered for the next mode switch even
        // when no layer can be added.
        curresultBean = resultBean;
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer", "https://imagery.example/");
        String mapServiceUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.HIGIS_IMG, resultBean.getAppid());
        String rixinName = resultBean.getId();
        String[] split = rixinName.split("_");
        String sensor = split[0];
        if (StringUtil.isNotEmpty(sensor)) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvChuanganqi.setText("传感器: " + sensor);
                }
            });
        }
        // A null resolution prints as "null" followed by m.
        Double res = resultBean.getResolution();
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvFenbianlv.setText("分辨率: " + String.valueOf(res) + "m");
            }
        });
        Log.e(TAG, "displayCurLayer: " + mapServiceUrl);
        WebTiledLayer webTiledLayer = new WebTiledLayer(mapServiceUrl);
        webTiledLayer.setName(rixinName);
        webTiledLayer.addLoadStatusChangedListener(this::loadStatusChanged);
        // Clearing first keeps a single imagery layer; loadPublicAndOfflineMap then adds the
        // public and dh layers after it, so they draw above the imagery.
        if (map != null) {
            map.getOperationalLayers().clear();
            map.getOperationalLayers().add(webTiledLayer);
            loadPublicAndOfflineMap();
        }
    }

    /**
     * Points the Xiangqian imagery at one service. A null item falls back to the first of
     * xiangqianDataList. The basemap switches to the google_img pair and the item is stored before
     * the map check, so both take effect even with no map.
     */
    public void displayCurXiangqianLayer(ServiceQueryResp.ContentBean contentBean) {
        if (contentBean == null) {
            if (xiangqianDataList != null && xiangqianDataList.size() > 0) {
                contentBean = xiangqianDataList.get(0);
            }
            if (contentBean == null) {
                return;
            }
        }

        google_img.setVisible(true);
        tdt_vec_ter.setVisible(false);

        this.curcontentBean = contentBean;
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer", "https://imagery.example/");
        // The tile URL is the service's resturl plus HIGIS_IMG_PARAMS, served over the t0 to t7
        // subdomains with the referer header applied below.
        String mapServiceUrl = contentBean.getResturl() + AppConfig.Layers.HIGIS_IMG_PARAMS;
        Log.e(TAG, "displayCurLayer: " + mapServiceUrl);
        WebTiledLayer webTiledLayer = new WebTiledLayer(mapServiceUrl, tdtSubDomains);
        webTiledLayer.setName(contentBean.getFullname());
        webTiledLayer.addLoadStatusChangedListener(this::loadStatusChanged);
        webTiledLayer.setRequestConfiguration(requestConfiguration);
        if(map==null){
            return;
        }
        // Same rebuild order as displayCurLayer; the border layers of this service then go on top
        // of everything.
        map.getOperationalLayers().clear();
        map.getOperationalLayers().add(webTiledLayer);
        loadPublicAndOfflineMap();
        setXQ_BorderLayer();
    }


    /**
     * Describes the visible area as a query for the timeline service: the area is projected to
     * WGS84, its JSON goes through Gson into GeometryBean to pick out the rings, and those are
     * wrapped in a QueryGeometry of type Polygon with returnGeom set.
     */
    final String getQueryGeomtryJson(Boolean noBackGatheringSymbol) {
        Polygon visibleArea = (Polygon) GeometryEngine.project(mapView.getVisibleArea(), SpatialReference.create(4326));
        changeSp(visibleArea);
        Gson gson = new Gson();
        GeometryBean geometryBean = gson.fromJson(visibleArea.toJson(), GeometryBean.class);
        QueryGeometry queryGeometry = new QueryGeometry();
        QueryGeometry.QueryGeometryBean queryGeometryBean = new QueryGeometry.QueryGeometryBean();
        queryGeometryBean.setCoordinates(geometryBean.getRings());
        queryGeometryBean.setType("Polygon");
        queryGeometry.setQueryGeometry(queryGeometryBean);
        queryGeometry.setReturnGeom(true);
        String jsonQueryGeometry = gson.toJson(queryGeometry);
        return jsonQueryGeometry;
    }

    /**
     * Returns a new polygon made of the first part's vertices converted from WGS84 to GCJ-02;
     * other parts are left out and the input is not changed. The polygon needs at least one part,
     * or get(0) throws.
     */
    public Polygon changeSp(Polygon visibleArea) {
        List<ImmutablePart> parts = visibleArea.getParts();
        ImmutablePart immutablePart = parts.get(0);
        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
        for (int i = 0; i < immutablePart.size(); i++) {
            Point point = immutablePart.getPoint(i);
            double[] pointList = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
            Point point1 = new Point(pointList[0], pointList[1], SpatialReference.create(4326));
            pointCollection.add(point1);
        }
        return new Polygon(pointCollection);
    }


    /**
     * Posts the query JSON with the token header read from preferences, an empty string when none
     * is stored. Tagging with this fragment lets OkGo cancel the request by that tag.
     */
    final void getTimeLineData(String queryGeom, MyOkgoStringCallback callback) {
        Log.e(TAG, "getTimeLineData: " + queryGeom);
        OkGo.<String>post(AppConfig.Api.timeline_api)
                .upJson(queryGeom)
                .headers("x-gistack-token", (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", ""))
                .tag(this)
                .execute(callback);

    }

    /**
     * Builds the two basemap pairs and needs map from initialBaseMap. Each pair adds one base and
     * one reference layer; the google pair starts visible and the tdt pair hidden, matching
     * Xiangqian as the starting mode. Load errors of the tdt layers are logged when their loading
     * ends.
     */
    public void changeOnlineMap() {
        Basemap basemap = map.getBasemap();
        List<String> googleSubDomains = new ArrayList<>(8);
        googleSubDomains.add("t0");
        googleSubDomains.add("t1");
        googleSubDomains.add("t2");
        googleSubDomains.add("t3");
        googleSubDomains.add("t4");
        googleSubDomains.add("t5");
        googleSubDomains.add("t6");
        googleSubDomains.add("t7");
        // tdtSubDomains keeps this same list, later used for the Xiangqian imagery.
        tdtSubDomains = googleSubDomains;
        List<String> gdGoogleSubDomains = new ArrayList<>(5);
        gdGoogleSubDomains.add("mt0");
        gdGoogleSubDomains.add("mt1");
        gdGoogleSubDomains.add("mt2");
        gdGoogleSubDomains.add("mt3");
        gdGoogleSubDomains.add("mt4");
        List<String> gdSubDomains = new ArrayList<>(4);
        gdSubDomains.add("wprd01");
        gdSubDomains.add("wprd02");
        gdSubDomains.add("wprd03");
        gdSubDomains.add("wprd04");
        this.gdSubDomains = (ArrayList<String>) gdSubDomains;
        String googleMap = AppConfig.Layers.GOOGLE_VEC;
        google_img = new WebTiledLayer(AppConfig.Layers.GD_IMG, gdSubDomains);
        google_img.setName("googleVec");
        String tdtLabelUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);
        String tdtMapUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
        tdt_vec_ter = new WebTiledLayer(tdtMapUrl, googleSubDomains);
        tdt_vec_ter.setName("tdt_img");
        tdt_ano = new WebTiledLayer(tdtLabelUrl, googleSubDomains);
        tdt_ano.setName("tdt_ano");
        tdt_ano.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException arcGISRuntimeException = tdt_ano.getLoadError();
                if (arcGISRuntimeException != null) {
                    LogUtil.e(TAG, arcGISRuntimeException.getMessage());
                }
            }
        });
        tdt_vec_ter.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException arcGISRuntimeException = tdt_vec_ter.getLoadError();
                if (arcGISRuntimeException != null) {
                    LogUtil.e(TAG, arcGISRuntimeException.getMessage());
                }
            }
        });

        // The tdt pair gets the referer header; the google pair is built without one.
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer", "http://www.arcgis.com");
        tdt_vec_ter.setRequestConfiguration(requestConfiguration);
        tdt_ano.setRequestConfiguration(requestConfiguration);

        tdt_ano.setName("tdt_ano");
        google_ano = new WebTiledLayer(AppConfig.Layers.GD_ANO, gdSubDomains);
        google_ano.setName("GOOGLE_ANO");
        // Base layers draw in list order, google_img below tdt_vec_ter; only the visible one of
        // each pair shows.
        basemap.getBaseLayers().add(google_img);
        basemap.getReferenceLayers().add(google_ano);
        basemap.getBaseLayers().add(tdt_vec_ter);
        basemap.getReferenceLayers().add(tdt_ano);
        google_ano.setVisible(true);
        google_img.setVisible(true);
        tdt_ano.setVisible(false);
        tdt_vec_ter.setVisible(false);
    }


    private void initialBaseMap() {
        // The map is in 3857 and will not zoom in past scale 1000.
        map = new ArcGISMap(SpatialReference.create(3857));
        map.setMaxScale(1000);

        this.map.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException arcGISRuntimeException = map.getLoadError();
                if (arcGISRuntimeException != null) {
                    LogUtil.e(TAG, arcGISRuntimeException.getMessage());
                }
            }
        });
        // Attaching the map to the view makes it load; the listener above logs any load error.
        mapView.setMap(map);

    }


    /**
     * A null point is ignored; the move is started without waiting for it to finish.
     */
    public void zoom(Point point, double zoomScale) {
        if (point == null) {
            return;
        }
        mapView.setViewpointCenterAsync(point, zoomScale);
    }


    @OnClick({R.id.btn_location, R.id.btn_daolulayer, R.id.btn_camera, R.id.ll_znz, R.id.btn_daohang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_daohang:
                getCenterPoint();
                break;
            case R.id.btn_location:
                toggleStartLocation();
                break;
            case R.id.ll_znz:
                resetZnz();
                break;
            case R.id.btn_daolulayer:
                // Flips the annotation switch, applies it to the layers and button, saves it in
                // LWApplication and posts AnoChangeEvent for other subscribers.
                this.daolu_sel = !this.daolu_sel;
                setBtnDaolulayer();
                LWApplication.getInstance().setShowAnoLayer(this.daolu_sel);
                EventBus.getDefault().post(new AnoChangeEvent(daolu_sel));

                return;
            default:
                break;

        }
    }


    /**
     * With daolu_sel on, the mode's own annotation layer shows, tdt_ano in Rixin and google_ano in
     * Xiangqian; with it off both are hidden. Needs the layers built by changeOnlineMap.
     */
    private void setBtnDaolulayer() {
        if (daolu_sel) {

            if (isShowRixin) {
                google_ano.setVisible(false);
                tdt_ano.setVisible(true);
            } else {
                google_ano.setVisible(true);
                tdt_ano.setVisible(false);
            }
            btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
        } else {
            google_ano.setVisible(false);
            tdt_ano.setVisible(false);
            btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
        }
    }

    /**
     * Set by resetZnz so the rotation listener does not snap the reset back; that listener clears
     * it 500 ms after its next event.
     */
    public boolean clicked;

    private void resetZnz() {
        // A second tap while a reset is pending rotates nothing but still schedules the hide.
        if (!clicked) {
            clicked = true;
            mapView.setViewpointRotationAsync(0);
            // Bearing 0 turns the needle to 360, upright.
            startIvCompass(0);
        }
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                // Hidden on the UI thread 300 ms later, unless the fragment has lost its activity
                // by then.
                getActivity().runOnUiThread(() -> llZnz.setVisibility(View.GONE));
            }
        }, 300);
    }

    /**
     * EasyPermissions calls this again after request code 1 is granted. Android Q alone needs
     * the background-location permission as well; later versions refuse it asked with the others.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE_1)
    public void toggleStartLocation() {
        String[] permissions = permissionsO;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            permissions = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            //已经授予这些权限
            boolean locationEnabled = isLocationEnabled(getContext());
            // With the permissions held, only the marker is drawn at the position already known;
            // GPS updates are started by startLocationByAndroid.
            startLocation();
        } else {
            //未授予权限
            boolean locationEnabled = isLocationEnabled(getContext());
            // Asks with a rationale dialog; once granted, the annotation calls this method again
            // and the first branch runs.
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE_1, permissions)
                            .setRationale(R.string.request_location)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
        }
    }

    /**
     * On KITKAT and later any location mode other than OFF counts as enabled, and a missing
     * setting leaves the result false; before that, a non-empty list of allowed providers counts
     * as enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        boolean isOpen = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                isOpen = locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (!TextUtils.isEmpty(locationProviders)) {
                isOpen = true;
            }

        }
        return isOpen;
    }


    /**
     * Turns location display on: marks it for onResume, draws the marker at curPosition converted
     * for the mode and zooms there, darkens the button and starts the compass if idle. Without a
     * fix it only shows a message.
     */
    public void startLocation() {
        opnLocation = true;
        if (curPosition != null) {
            Bitmap mbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
            if (isShowRixin) {
                drawCustomLocationIcon(switchPoint(curPosition), mbitmap, true);
            } else {
                drawCustomLocationIcon(curPosition, mbitmap, true);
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
     * Draws the single location marker with an icon turned to the current heading. Symbols are
     * cached in the application's LruCache under the heading rounded up: 12.3 degrees gives
     * Math.ceil 13.0 and key "13.0". A hit is drawn at once; on a miss a new PictureMarkerSymbol
     * is cached and drawn once its loading ends.
     */
    private void drawCustomLocationIcon(Point point, Bitmap mbitmap, boolean needZoom) {
        LruCache<String, PictureMarkerSymbol> compassLruCache = LWApplication.getInstance().getCurCompassSymbol();
        String azimuthKey = "" + Math.ceil(LWApplication.getInstance().getCurrentAzimuth());
        PictureMarkerSymbol markerSymbol = compassLruCache.get(azimuthKey);
        // Drawn in 4326; a point already in that reference keeps its values.
        Point finalCenter = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        if (markerSymbol != null) {
            List<Symbol> symbolList = new ArrayList<>();
            symbolList.add(markerSymbol);
            CompositeSymbol compositeSymbol = new CompositeSymbol(symbolList);
            Graphic graphic = new Graphic(finalCenter, compositeSymbol);
            graphic.setVisible(true);
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(graphic);

            // With needZoom the map moves to curPosition at the search zoom level, converted first
            // in Rixin mode.
            if (needZoom) {
                if (isShowRixin) {
                    zoom(switchPoint(curPosition), AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                } else {
                    zoom(curPosition, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                }
            }
            return;
        }

        // With no bitmap passed, as from adjustArrow, the icon is decoded and rotated by the
        // application's current azimuth.
        if (mbitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outHeight = 96;
            options.outWidth = 96;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp, options);
            mbitmap = BitmapUtil.rotateBitmap(bitmap, LWApplication.getInstance().getCurrentAzimuth());
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), mbitmap);
        PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        finalPictureMarkerSymbol.loadAsync();
        // Cached before loading finishes, so a later call with the same heading reuses this
        // symbol.
        LWApplication.getInstance().getCurCompassSymbol().put(azimuthKey, finalPictureMarkerSymbol);
        finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Symbol> symbolList = new ArrayList<>();
                        symbolList.add(finalPictureMarkerSymbol);
                        CompositeSymbol compositeSymbol = new CompositeSymbol(symbolList);
                        Graphic graphic = new Graphic(finalCenter, compositeSymbol);
                        graphic.setVisible(true);
                        getDaohangOverley().getGraphics().clear();
                        getDaohangOverley().getGraphics().add(graphic);
                        // This zoom never zooms out: a current scale of 10000 becomes 3195 and
                        // 2000 stays 2000.
                        if (needZoom) {

                                Double currentScale = mapView.getMapScale();
                                if (isShowRixin) {
                                    Point newxinspoint = switchPoint(curPosition);
                                    if (currentScale > 3195) {
                                        zoom(newxinspoint, 3195);
                                    } else {
                                        zoom(newxinspoint, currentScale);
                                    }
                                } else {
                                    if (currentScale > 3195) {
                                        zoom(curPosition, 3195);
                                    } else {
                                        zoom(curPosition, currentScale);
                                    }
                                }
                        }
                    }
                });
            }
        });
    }

    @OnClick({R.id.btn_rixin, R.id.btn_xiangqian})
    public void onCheckBoxViewClicked(View view) {
        // Each branch returns at once when its mode is already active. The flag is flipped before
        // anything else, so the file redraw, search pin, annotation layers and switchPoint all
        // work in the new mode.
        switch (view.getId()) {
            case R.id.btn_rixin:
                if (isShowRixin) {
                    return;
                }
                btnRixinSrc.setImageResource(R.drawable.icon_checkbox_round__selected);
                btnXiangqianSrc.setImageResource(R.drawable.icon_checkbox_round__unselected);
                isShowRixin = true;
                // An exception from redrawing the file is printed and the switch carries on.
                if (filePath != null) {
                    try {
                        refreshKml();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                Point point = LWApplication.getInstance().getSearchLocationPoint();
                if (point != null) {
                    genLocationImage(point);
                }
                // Operational layers are removed and the basemap pair swapped; without a saved
                // Rixin item they stay empty until an item is displayed.
                map.getOperationalLayers().clear();
                google_img.setVisible(false);
                tdt_vec_ter.setVisible(true);
                setBtnDaolulayer();
                if (curresultBean != null) {
                    displayCurLayer(curresultBean);
                }
                // The visible centre, in 3857, is converted into the new mode's coordinates and
                // the map re-centred at the same scale.
                Polygon visibleArea = mapView.getVisibleArea();
                Point centerPoint = visibleArea.getExtent().getCenter();
                Double currentScale = mapView.getMapScale();
                zoom(switchPoint(centerPoint), currentScale);
                ll_some_tv.setVisibility(View.VISIBLE);

                // Rixin mode shows its picker panel and hides the Xiangqian panel and the spinner.
                flOptionView2.setVisibility(View.GONE);
                flOptionView.setVisibility(View.VISIBLE);
                flOptionViewLoading.setVisibility(View.GONE);

                break;
            case R.id.btn_xiangqian:
                if (!isShowRixin) {
                    return;
                }
                // Mirror of the branch above for Xiangqian mode, except that the map is re-centred
                // before the saved service is shown again.
                ll_some_tv.setVisibility(View.GONE);
                btnRixinSrc.setImageResource(R.drawable.icon_checkbox_round__unselected);
                btnXiangqianSrc.setImageResource(R.drawable.icon_checkbox_round__selected);
                isShowRixin = false;
                if (filePath != null) {
                    try {
                        refreshKml();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                Point point2 = LWApplication.getInstance().getSearchLocationPoint();
                if (point2 != null) {
                    genLocationImage(point2);
                }
                map.getOperationalLayers().clear();
                google_img.setVisible(true);
                tdt_vec_ter.setVisible(false);
                setBtnDaolulayer();
                Polygon visibleArea2 = mapView.getVisibleArea();
                Point centerPoint2 = visibleArea2.getExtent().getCenter();
                Double currentScale2 = mapView.getMapScale();
                zoom(switchPoint(centerPoint2), currentScale2);
                if (curcontentBean != null) {
                    displayCurXiangqianLayer(curcontentBean);
                }

                // Xiangqian panel shown; Rixin panel and spinner hidden.
                flOptionView2.setVisibility(View.VISIBLE);
                flOptionView.setVisibility(View.GONE);
                flOptionViewLoading.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }


    @Override
    public void loadStatusChanged(LoadStatusChangedEvent event) {
        Layer layer = (Layer) event.getSource();
        Log.e(TAG, "loadStatusChanged: " + layer.getName() + ": " + event.getNewLoadStatus());
        // A failed layer prints its load error's cause; other statuses are only logged.
        if (event.getNewLoadStatus().equals(LoadStatus.FAILED_TO_LOAD)) {
            layer.getLoadError().getCause().printStackTrace();
        }
    }


    /**
     * Re-queries timeline data once the map centre has moved far enough. points holds the centre
     * at the last query and the latest centre, never more than two: the first event stores A; at B
     * it is [A, B], 30 dp apart, so nothing happens; at C it is [A, C], 60 dp, so points becomes
     * [C] and a query is scheduled.
     */
    class ViewpointListener implements ViewpointChangedListener {
        PointCollection points;

        public ViewpointListener(PointCollection pointCollectiones) {
            points = pointCollectiones;
        }

        @Override
        public void viewpointChanged(ViewpointChangedEvent event) {
            // Projected to WGS84 so the geodesic length below comes out in metres.
            Point point = (Point) GeometryEngine.project(mapView.getVisibleArea().getExtent().getCenter(),
                    SpatialReference.create(4326));
            // 第一个点为上次查询时的中心点，第二个点为当前中心点
            if (points.size() == 2) {
                points.remove(1);
            }
            points.add(point);
            if (points.size() < 2) {
                return;
            }
            Polyline polyline2 = new Polyline(points);
            LinearUnit linearUnitTest2 = new LinearUnit(LinearUnitId.valueOf("METERS"));
            Double aDouble2 = GeometryEngine.lengthGeodetic(polyline2, linearUnitTest2, GeodeticCurveType.valueOf("GEODESIC"));
            Double currentScale2 = mapView.getMapScale();
            Double pixelDistance = MapUtils.metreToScreenPixel(aDouble2, currentScale2, getContext());
            Integer distance = MapUtils.px2dip(getContext(), pixelDistance);
            // More than 50 dp on screen, measured at the current scale.
            if (distance > 50) {
                // 地图中心移动足够远时，重新查询当前范围内的日新象数据
                points.clear();
                points.add(point);
                // Debounced by 500 ms, so a fling fires one query; the task reads the visible area
                // when it runs, not when it was scheduled.
                debounce(() -> {
                    String queryGeometryJson = getQueryGeomtryJson(true);
                    HashMap hashMap = new Gson().fromJson(queryGeometryJson, HashMap.class);
                    getTimeLineData(queryGeometryJson, new MyOkgoStringCallback(hashMap) {
                        @Override
                        public void onMySuccess(Response<String> response) {
                            // Parsed on a new thread; handleRixinData posts its own view changes.
                            new Thread(() -> {
                                try {
                                    TimeLineResp resp = new Gson().fromJson(response.body(), TimeLineResp.class);
                                    handleRixinData(resp);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }).start();
                        }
                    });
                }, 500);
            }

        }
    }

    /**
     * Skipped when the activity is gone; otherwise the compass starts listening at once, and
     * onPause and onResume stop and restart it.
     */
    private void setupCompass() {
        if (isActivityDestroy(getActivity())) {
            return;
        }
        compass = new Compass(getActivity());
        Compass.CompassListener cl = getCompassListener();
        compass.setListener(cl);
        compass.start();
    }


    private Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                // Readings after detach are dropped; the redraw itself runs on the UI thread.
                if (!isAdded()) {
                    return;
                }
                if (isActivityDestroy(getActivity())) {
                    return;
                }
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
     * Redraws the marker only when the heading moved more than 1 degree since the last redraw:
     * from 90, a reading of 90.8 does nothing and 91.5 redraws and becomes the new reference. No
     * bitmap and no zoom are passed, so the icon is rotated for the application's azimuth and the
     * map stays put. Without a fix a message is shown on each such change.
     */
    private void adjustArrow(float azimuth) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (Math.abs(currentAzimuth - azimuth) > 1) {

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


    @Override
    public void onPause() {
        super.onPause();
        // Stops the sensor while the fragment is not in the foreground.
        compass.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted only once location display was turned on, by startLocation or the application
        // flag.
        if (opnLocation) {
            compass.start();
        }
    }

    /**
     * 加载配置文件并修改地图界面
     */
    public void loadPrefenences() {
        // Both settings default to true when never stored.
        Boolean mShowCrossHair = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_CROSS_HAIR, true);
        Boolean mLocationPoint = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_LOCATION, true);
        if (mShowCrossHair) {
            imgCrosshair.setVisibility(View.VISIBLE);
        } else {
            imgCrosshair.setVisibility(View.INVISIBLE);
        }
        // With the location setting off the marker overlay is hidden, while the marker itself
        // keeps being updated.
        getDaohangOverley().setVisible(mLocationPoint);

        // Needs the annotation layers from changeOnlineMap, so this must run after initial.
        daolu_sel = LWApplication.getInstance().isShowAnoLayer();
        setBtnDaolulayer();
    }


    /**
     * Turns the needle opposite to the map: bearing 30 gives 330. Each animation starts where the
     * last ended, so a reset from 30 animates from 330 to 360; setFillAfter keeps the end angle.
     */
    public void startIvCompass(float bearing) {
        final float mapBearing = 360 - bearing;
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(
                    lastBearing,
                    mapBearing,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotateAnimation.setFillAfter(true); // 保留角度
            btnZnz.startAnimation(rotateAnimation);
        } else {
            rotateAnimation = new RotateAnimation(
                    lastBearing,
                    mapBearing,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotateAnimation.setFillAfter(true); // 保留角度
            btnZnz.startAnimation(rotateAnimation);
        }
        lastBearing = mapBearing;
    }

    @SneakyThrows
    private void loadPublicAndOfflineMap() {
        List<Layer> arrayList = LWApplication.getInstance().getPublicLayerList();
        // The comparator sorts longer names first. List.sort reorders the
        // shared list held by LWApplication in place.
        arrayList.sort((layoutA, layoutB) -> Integer.compare(layoutB.getName().length(), layoutA.getName().length()));
        // Each vector tiled or web tiled layer is rebuilt from its URI as a new object, so the
        // instance in the shared list is not itself added to this map; web tiled copies also keep
        // the id and name. Layers of other types are skipped.
        for (int j = 0; j < arrayList.size(); j++) {
            Layer itemLayoutObjt = arrayList.get(j);
            if (itemLayoutObjt instanceof ArcGISVectorTiledLayer) {
                Layer layerObj = (ArcGISVectorTiledLayer) itemLayoutObjt;
                ArcGISVectorTiledLayer arcGISContentLayer = new ArcGISVectorTiledLayer(((ArcGISVectorTiledLayer) layerObj).getUri());
                Log.d(TAG, "ArcGISVectorTiledLayer: " + ((ArcGISVectorTiledLayer) layerObj).getUri());
                map.getOperationalLayers().add(arcGISContentLayer);
                arcGISContentLayer.loadAsync();
                arcGISContentLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                    @Override
                    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                        Log.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent);
                    }
                });

            } else if (itemLayoutObjt instanceof WebTiledLayer) {
                Layer layerObj = (WebTiledLayer) itemLayoutObjt;
                WebTiledLayer arcGISContentLayer = new WebTiledLayer(((WebTiledLayer) layerObj).getTemplateUri());
                Log.d(TAG, "WebTiledLayer: " + ((WebTiledLayer) layerObj).getTemplateUri());
                arcGISContentLayer.setId(((WebTiledLayer) layerObj).getId());
                arcGISContentLayer.setName(((WebTiledLayer) layerObj).getName());
                map.getOperationalLayers().add(arcGISContentLayer);
                arcGISContentLayer.loadAsync();
                arcGISContentLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                    @Override
                    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                        Log.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent);
                    }
                });
            }
        }
        // Each stored dh layer is added through displayDhLayer in the current mode.
        List<DHLayerBean> dhLayerBeans = LWApplication.getInstance().getDhLayerBeans();
        if (dhLayerBeans != null && dhLayerBeans.size() > 0) {
            for (int i = 0; i < dhLayerBeans.size(); i++) {
                DHLayerBean dhLayerBean = dhLayerBeans.get(i);
                displayDhLayer(dhLayerBean.getLayerFullExtent(), dhLayerBean.getConfig(), dhLayerBean.getSpotidfield(), dhLayerBean.getLayerid());
            }
        }
        // The loaded file is drawn here when its path changes. A mode switch redraws it itself,
        // converted for the new mode.
        String kmlPath = LWApplication.getInstance().getKmlPath();
        // Example: with filePath null and kmlPath "a.kml" the file is drawn; the next call with
        // "a.kml" draws nothing; a null kmlPath sets filePath to null and leaves drawn graphics in
        // place.
        boolean fileChanged = kmlPath != null && !kmlPath.equals(filePath);
        filePath = kmlPath;
        if (fileChanged && !filePath.equals("")) {
            //shp、kml类型
            refreshKml();
        }
    }


    /**
     * Adds one vector tile layer for the extent's service, the WGS84 URL in Rixin mode and the
     * GCJ-02 URL otherwise, built by MapHelper from a map with name and weburl both set to that
     * URL. A null extent adds nothing.
     */
    public void displayDhLayer(LayerFullExtent layerFullExtent, Config config, String spotidField, String preLayerid) {
        if (layerFullExtent == null) {
            return;
        }
        if (isShowRixin) {
            HashMap hashMap = new HashMap();
            hashMap.put("name", layerFullExtent.getGcj02MapServiceUrl());
            hashMap.put("weburl", layerFullExtent.getGcj02MapServiceUrl());
            HashMap hashMapVector = new HashMap();
            hashMapVector.put("name", layerFullExtent.getWgs84VectortileServiceUrl());
            hashMapVector.put("weburl", layerFullExtent.getWgs84VectortileServiceUrl());
            Layer layer = MapHelper.getInstance().createLayerOnline(hashMapVector);
            map.getOperationalLayers().add(layer);
            layer.setVisible(true);
        } else {
            HashMap hashMap = new HashMap();
            hashMap.put("name", layerFullExtent.getGcj02MapServiceUrl());
            hashMap.put("weburl", layerFullExtent.getGcj02MapServiceUrl());
            HashMap hashMapVector = new HashMap();
            hashMapVector.put("name", layerFullExtent.getGcj02VectortileServiceUrl());
            hashMapVector.put("weburl", layerFullExtent.getGcj02VectortileServiceUrl());
            Layer layer = MapHelper.getInstance().createLayerOnline(hashMapVector);
            map.getOperationalLayers().add(layer);
            layer.setVisible(true);
        }
    }


    /**
     * Replaces the search pin with a 30 by 30 marker shifted 15 on Y, half its height. The
     * incoming point is taken as GCJ-02 and converted to WGS84 in Rixin mode;
     * searchLocationOverlay must already exist.
     */
    private void genLocationImage(Point point) {
        searchLocationOverlay.getGraphics().clear();

        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.locaiton_center);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        pictureMarkerSymbol.setHeight(30);
        pictureMarkerSymbol.setWidth(30);
        pictureMarkerSymbol.setOffsetY(15);
        Graphic graphic;
        if (isShowRixin) {
            double[] pointList = CoordinateTransformUtil.gcj02towgs84(point.getX(), point.getY());
            Point newPoint = new Point(pointList[0], pointList[1]);
            Point center = (Point) GeometryEngine.project(newPoint, SpatialReference.create(4326));
            graphic = new Graphic(center, pictureMarkerSymbol);
        } else {
            graphic = new Graphic(point, pictureMarkerSymbol);
        }
        searchLocationOverlay.getGraphics().add(graphic);
    }


    /**
     * 显示或关闭变化图斑
     */
    public void setXQ_BorderLayer() {
        if (isShowRixin) {
            return;
        }
        if (LWApplication.getInstance().getHiddenXQBorder()) {
            //用户设置隐藏边界
            return;
        }
        // curcontentBean must be set, as displayCurXiangqianLayer does before calling. Each prop
        // with code xqkserver and a non-empty value adds a PNG map image layer from that URL above
        // the imagery.
        List<ServiceQueryResp.ContentBean.PropsBean> props = curcontentBean.getProps();
        if (props != null && props.size() > 0) {
            for (int i = 0; i < props.size(); i++) {
                ServiceQueryResp.ContentBean.PropsBean propsBean = props.get(i);
                if (propsBean.getCode().equals("xqkserver") && StringUtil.isNotEmpty(propsBean.getValue())) {
                    ArcGISMapImageLayer imageLayer = new ArcGISMapImageLayer(propsBean.getValue());
                    imageLayer.setName(propsBean.getValue());
                    imageLayer.setImageFormat(ArcGISMapImageLayer.ImageFormat.PNG);
                    map.getOperationalLayers().add(imageLayer);
                }
            }
        }
    }


    /**
     * Clears the file overlay, then picks a reader by the first of .shp, .kml, .kmz and .zip found
     * anywhere in the path, so "x.shp.zip" goes to the shp reader. kml and kmz draw geometry
     * already parsed and held by LWApplication. Other extensions show a message, and any
     * changeType other than "add" only clears.
     */
    public void changeKmlLayer(String filePath, String changeType) throws Exception {
        getFileOverleyOverley().getGraphics().clear();
        if (changeType.equals("add")) {
            if (filePath.indexOf(".shp") >= 0) {
                handleShpFile(filePath);
            } else if (filePath.indexOf(".kml") >= 0) {
                drawFileGeometry(LWApplication.getInstance().getFileGeometry());
            } else if (filePath.indexOf(".kmz") >= 0) {
                drawFileGeometry(LWApplication.getInstance().getFileGeometry());
            } else if (filePath.indexOf(".zip") >= 0) {
                parseZip(filePath);
            } else {
                android.widget.Toast.makeText(getContext(), "请加载kml、shp、kmz的文件", android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            getFileOverleyOverley().getGraphics().clear();
        }
    }


    /**
     * Draws parsed file items, each a map with a type and coordinates as lists of string pairs. In
     * Rixin mode the values are used as WGS84 as they are; otherwise they are converted to GCJ-02.
     * Graphics are added on the UI thread.
     */
    private void drawFileGeometry(List<HashMap> pointList) {
        if (isActivityDestroy(getActivity())) {
            return;
        }
        SimpleMarkerSymbol sms = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol sls = AppStyleConfig.autoGatherLineSymbol();
        SimpleFillSymbol sfs = AppStyleConfig.autoGatherPolygonSymbol();
        for (int i = 0; i < pointList.size(); i++) {
            HashMap pileUIDragEvent = pointList.get(i);
            String type = (String) pileUIDragEvent.get("type");
            // A Point item gives one graphic per coordinate pair, not one multipoint.
            if (type.equals("Point")) {
                //绘制Point
                List<List<String>> coordinate = (List<List<String>>) pileUIDragEvent.get("coordinates");
                for (int j = 0; j < coordinate.size(); j++) {
                    Double aDouble = Double.parseDouble(coordinate.get(j).get(0));
                    Double aDouble1 = Double.parseDouble(coordinate.get(j).get(1));
                    Point curGeometry = null;
                    if (isShowRixin) {
                        curGeometry = new Point(aDouble, aDouble1, SpatialReference.create(4326));
                    } else {
                        double[] pointGcjList = CoordinateTransformUtil.wgs84togcj02(aDouble, aDouble1);
                        curGeometry = new Point(pointGcjList[0], pointGcjList[1], SpatialReference.create(4326));
                    }
                    Point finalPoint = curGeometry;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Graphic graphic = new Graphic(finalPoint,sms);
                            getFileOverleyOverley().getGraphics().add(graphic);
                        }
                    });
                }
            } else if (type.equals("Polyline")) {
                //绘制Polyline
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                List<List<String>> coordinate = (List<List<String>>) pileUIDragEvent.get("coordinates");
                for (int j = 0; j < coordinate.size(); j++) {
                    Double aDouble = Double.parseDouble(coordinate.get(j).get(0));
                    Double aDouble1 = Double.parseDouble(coordinate.get(j).get(1));
                    Point curGeometry;
                    if (isShowRixin) {
                        curGeometry = new Point(aDouble, aDouble1, SpatialReference.create(4326));
                    } else {
                        double[] pointGcjList = CoordinateTransformUtil.wgs84togcj02(aDouble, aDouble1);
                        curGeometry = new Point(pointGcjList[0], pointGcjList[1], SpatialReference.create(4326));
                    }
                    pointCollection.add(curGeometry);
                }
                Polyline polyline = new Polyline(pointCollection);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Graphic graphic = new Graphic(polyline, sls);
                        getFileOverleyOverley().getGraphics().add(graphic);
                    }
                });
            } else if (type.equals("Polygon")) {
                //绘制Polygon
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                List<List<String>> coordinate = (List<List<String>>) pileUIDragEvent.get("coordinates");
                for (int j = 0; j < coordinate.size(); j++) {
                    Double aDouble = Double.parseDouble(coordinate.get(j).get(0));
                    Double aDouble1 = Double.parseDouble(coordinate.get(j).get(1));
                    Point curGeometry;
                    if (isShowRixin) {
                        curGeometry = new Point(aDouble, aDouble1, SpatialReference.create(4326));
                    } else {
                        double[] pointGcjList = CoordinateTransformUtil.wgs84togcj02(aDouble, aDouble1);
                        curGeometry = new Point(pointGcjList[0], pointGcjList[1], SpatialReference.create(4326));
                    }
                    pointCollection.add(curGeometry);
                }
                Polygon polygon = new Polygon(pointCollection);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Graphic graphic = new Graphic(polygon, sfs);
                        getFileOverleyOverley().getGraphics().add(graphic);
                    }
                });
            } else {
                // An item of any other type ends the method, so later items and the final fit are
                // skipped.
                return;
            }

            // After the last item the view is fitted to the overlay's extent.
            if (i == pointList.size() - 1) {

                Envelope fileExtent = getFileOverleyOverley().getExtent();
                mapView.setViewpointGeometryAsync(fileExtent);

            }

        }
    }


    /**
     * A bare .shp file has no projection, so null is passed and HandleShpReader judges each
     * coordinate by its value; the stream is closed in finally either way.
     */
    private void handleShpFile(String filePath) {
        File fileShp = new File(filePath);
        FileInputStream shpIs = null;
        try {
            shpIs = new FileInputStream(fileShp);
            ShpReader shpReader;
            shpReader = new ShpReader(new DataInputStream(new BufferedInputStream(shpIs)));
            //是shp文件的时候 直接拿到shp_path 就行了。解析shpreader
            HandleShpReader(shpReader, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(shpIs);
        }
    }


    /**
     * Reads a zipped shapefile. Entry names are decoded with the charset EncodeUtil detects; an
     * entry ending in shp gives the reader and one ending in prj gives the spatial reference built
     * from its text, the last of each winning. Both are needed: a zip with a.shp, a.dbf and a.prj
     * is drawn, one with only a.shp shows a message.
     */
    public void parseZip(String filePath) throws Exception {

        File f = new File(filePath);
        java.util.zip.ZipFile zipFile = null;
        ZipInputStream Zin = null;
        try {
            String encode = EncodeUtil.getEncode(filePath, true);
            zipFile = new java.util.zip.ZipFile(new File(filePath), Charset.forName(encode));   //按检测到的编码读取文件名
            Zin = new ZipInputStream(new FileInputStream(f));//输入源zip路径

            ShpReader shpReader = null;
            SpatialReference spatialReference = null;
            InputStream ins = null;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                if (name.endsWith("shp")) {
                    ins = zipFile.getInputStream(zipEntry);
                    shpReader = new ShpReader(new DataInputStream(new BufferedInputStream(ins)));
                }
                if (name.endsWith("prj")) {
                    ins = zipFile.getInputStream(zipEntry);
                    byte[] bytes = new byte[ins.available()];
                    ins.read(bytes);
                    String prj = new String(bytes);
                    //根据prj数据创建坐标系
                    spatialReference = SpatialReference.create(prj);
                }
            }

            if (shpReader != null && spatialReference != null) {
                HandleShpReader(shpReader, spatialReference);
                Zin.close();
                ins.close();
            } else {
                Toast.makeText(getContext(), "请加载shp和prj文件的zip", Toast.LENGTH_SHORT).show();
                return;
            }

        } catch (ZipException zipExceptione) {
            zipExceptione.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed quietly in finally, whichever path was taken.
            closeQuietly(Zin);
            closeQuietly(zipFile);
        }
    }

    /**
     * Null is ignored and a failing close is only printed, so cleanup never throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns shapefile records into graphics in the current mode's coordinates, WGS84 in Rixin mode
     * and GCJ-02 otherwise. Shape type 1 gives points, 3 lines and 5 polygons; any other type
     * stops at the first record. Graphics are gathered in a list and handed to handleShpGraphic
     * together.
     */
    public void HandleShpReader(ShpReader shpReader, SpatialReference spatialReference) throws IOException {
        SimpleMarkerSymbol sms = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol sls = AppStyleConfig.autoGatherLineSymbol();
        SimpleFillSymbol sfs = AppStyleConfig.autoGatherPolygonSymbol();

        int type = shpReader.getHeader().shapeType;

        List<Graphic> graphicList = new ArrayList<>();


        Point curGeometry;
        while (shpReader.hasMore()) {

            if (type == 1) {
                //解析点数据
                com.esri.core.geometry.Point point = new com.esri.core.geometry.Point();
                shpReader.queryPoint(point);
                Double aDouble = point.getX();
                Double aDouble1 = point.getY();
                Point newPoint = null;
                // Point rule: with spatialReference set, x below 180 is built in it and projected
                // to WGS84 when it is not 4326, and x above 180 is projected from it; every other
                // case, including a null spatialReference, reads the values as wkid 102100.
                if (aDouble < 180 && spatialReference != null) {
                    // 只能用点来 转换 坐标体系
                    newPoint = new Point(aDouble, aDouble1, spatialReference);
                    //如果本身就是经纬度的，不用再转换了
                    if (!SpatialReference.create(4326).equals(spatialReference)) {
                        newPoint = (Point) GeometryEngine.project(newPoint, SpatialReference.create(4326));
                        double[] pointGcjList = CoordinateTransformUtil.wgs84togcj02(newPoint.getX(), newPoint.getY());
                        curGeometry = new Point(pointGcjList[0], pointGcjList[1], SpatialReference.create(4326));
                    } else {
                        double[] pointGcjList = CoordinateTransformUtil.wgs84togcj02(newPoint.getX(), newPoint.getY());
                        curGeometry = new Point(pointGcjList[0], pointGcjList[1], SpatialReference.create(4326));
                    }
                    // In Rixin mode the WGS84 point replaces the GCJ-02 one computed above.
                    if (isShowRixin) {
                        curGeometry = newPoint;
                    }
                } else if (aDouble > 180 && spatialReference != null) {
                    newPoint = (Point) GeometryEngine.project(new Point(aDouble, aDouble1, spatialReference), SpatialReference.create(4326));
                    if (!isShowRixin) {
                        //新世纪象状态下不用转换
                        double[] pointGcjList = CoordinateTransformUtil.wgs84togcj02(newPoint.getX(), newPoint.getY());
                        curGeometry = new Point(pointGcjList[0], pointGcjList[1], SpatialReference.create(4326));
                    } else {
                        curGeometry = newPoint;
                    }
                } else {
                    Point point1 = new Point(aDouble, aDouble1, SpatialReference.create(102100));
                    newPoint = (Point) GeometryEngine.project(point1, SpatialReference.create(4326));
                    if (!isShowRixin) {
                        double[] pointGcjList = CoordinateTransformUtil.wgs84togcj02(newPoint.getX(), newPoint.getY());
                        curGeometry = new Point(pointGcjList[0], pointGcjList[1], SpatialReference.create(4326));
                    } else {
                        curGeometry = newPoint;
                    }
                }
                Graphic graphic = new Graphic(curGeometry,sms);
                graphicList.add(graphic);
            } else if (type == 5 || type == 3) {
                //解析面数据（5 为面，3 为线）
                com.esri.core.geometry.Polygon polygon = new com.esri.core.geometry.Polygon();
                shpReader.queryPolygon(polygon);
                Point2D[] shpPolygonDouble = polygon.getCoordinates2D();
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int i = 0; i < shpPolygonDouble.length; i++) {
                    Point2D point2D = shpPolygonDouble[i];
                    Double aDouble = point2D.x;
                    Double aDouble1 = point2D.y;
                    Point newPoint = null;
                    // Vertex rule: x below 180 is taken here when a spatialReference is set or x
                    // is above -180, and without a reference such values are read as WGS84
                    // longitude and latitude. With a reference, x above 180 is projected from it;
                    // the rest, such as x 12950000 with no reference, is read as wkid 102100.
                    if (aDouble < 180 && (spatialReference != null || aDouble > -180)) {
                        // 只能用点来 转换 坐标体系
                        if (spatialReference != null) {
                            newPoint = new Point(aDouble, aDouble1, spatialReference);
                            if (!SpatialReference.create(4326).equals(spatialReference)) {
                                //如果本身spatialReference 不是4326
                                newPoint = (Point) GeometryEngine.project(newPoint, SpatialReference.create(4326));
                            }
                            //兼容新世纪象
                            if (!isShowRixin) {
                                double[] pointGcjList = CoordinateTransformUtil.wgs84togcj02(newPoint.getX(), newPoint.getY());
                                newPoint = new Point(pointGcjList[0], pointGcjList[1], SpatialReference.create(4326));
                            }
                        } else {
                            if (isShowRixin) {
                                newPoint = new Point(aDouble, aDouble1, SpatialReference.create(4326));
                            } else {
                                double[] pointGcjList = CoordinateTransformUtil.wgs84togcj02(aDouble, aDouble1);
                                newPoint = new Point(pointGcjList[0], pointGcjList[1], SpatialReference.create(4326));
                            }

                        }
                        pointCollection.add(newPoint);
                    } else if (aDouble > 180 && spatialReference != null) {
                        newPoint = new Point(aDouble, aDouble1, spatialReference);
                        newPoint = (Point) GeometryEngine.project(newPoint, SpatialReference.create(4326));
                        if (!isShowRixin) {
                            double[] pointGcjList = CoordinateTransformUtil.wgs84togcj02(newPoint.getX(), newPoint.getY());
                            newPoint = new Point(pointGcjList[0], pointGcjList[1], SpatialReference.create(4326));
                        }
                        pointCollection.add(newPoint);
                    } else {
                        Point point1 = new Point(aDouble, aDouble1, SpatialReference.create(102100));
                        newPoint = (Point) GeometryEngine.project(point1, SpatialReference.create(4326));
                        if (!isShowRixin) {
                            //新世纪象状态下不用转换
                            double[] pointGcjList = CoordinateTransformUtil.wgs84togcj02(newPoint.getX(), newPoint.getY());
                            newPoint = new Point(pointGcjList[0], pointGcjList[1], SpatialReference.create(4326));
                        }
                        pointCollection.add(newPoint);
                    }
                }
                // Type 3 becomes a polyline with the line symbol, type 5 a polygon with the fill
                // symbol.
                if (type == 3) {
                    Polyline line = new Polyline(pointCollection);
                    Graphic graphic = new Graphic(line,sls);
                    graphicList.add(graphic);
                } else {
                    Polygon polygon1 = new Polygon(pointCollection);
                    Graphic graphic = new Graphic(polygon1,sfs);
                    graphicList.add(graphic);
                }
            } else {
                break;
            }
        }
        handleShpGraphic(graphicList);
    }


    /**
     * Adds the graphics on the UI thread and jumps, without animation, to the overlay's extent;
     * with no activity nothing is drawn.
     */
    public void handleShpGraphic(List<Graphic> graphicList) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFileOverleyOverley().getGraphics().addAll(graphicList);
                Envelope fileExtent = getFileOverleyOverley().getExtent();
                Viewpoint vp = new Viewpoint(fileExtent);
                mapView.setViewpoint(vp);
            }
        });
    }

}
