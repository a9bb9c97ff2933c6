/*
 * Shows a 3D globe with a tiled imagery basemap and an elevation surface, and draws satellite
 * orbits and live satellite positions on it. The presenter delivers the default satellites to
 * setDefaultTleList. That method draws one orbital period of sampled positions per satellite as a
 * polyline, then starts a Timer that redraws every satellite marker on the main thread. Positions
 * come from TleUtils as inertial vectors, which are rotated by Greenwich sidereal time and turned
 * into spherical latitude, longitude and altitude. A bottom sheet lists track forecast results
 * passed in through the StatelliteOrbitCallback methods, and the side drawer hosts the search
 * fragment.
 */
package com.torlanor.yunyao.pages.setting;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.ArcGISTiledElevationSource;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Surface;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LayerSceneProperties;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.socks.library.KLog;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.net.response.Satellite;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.fragments.func.StatelliteOrbitCallback;
import com.torlanor.yunyao.pages.fragments.func.StatelliteOrbitSearchFragment;
import com.torlanor.yunyao.pages.fragments.func.TleTrackAdapter;
import com.torlanor.yunyao.pages.presenters.StatelliteOrbitPresenter;
import com.torlanor.yunyao.ui.SelectView;
import com.torlanor.yunyao.utils.Tle3DParser;
import com.torlanor.yunyao.utils.TleUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.math3.geometry.euclidean.threed.Vector3D;

public class StatelliteOrbitActivity extends BaseActivity<StatelliteOrbitPresenter> implements StatelliteOrbitCallback {

    private static final String TAG = "StatelliteOrbitActivity";
    /**
     * WKID 4979 is the three-dimensional WGS84 reference, used for the polylines built from
     * Tle3DParser output; 4326 is used elsewhere.
     */
    private static final SpatialReference WGS84_3D = SpatialReference.create(4979);
    @BindView(R.id.sceneView)
    SceneView sceneView;
    public ArcGISScene scene;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    public GraphicsOverlay daohangOverley;
    public GraphicsOverlay drawOverlay;
    public GraphicsOverlay drawcatchOverlay;
    @BindView(R.id.navigation_view)
    NavigationView navigationView;
    @BindView(R.id.btn_daolulayer)
    SelectView btnDaolulayer;
    boolean drwaerOpening = false;

    public WebTiledLayer base_ano;
    public WebTiledLayer gd_vec_xzx;
    public WebTiledLayer google_ano;
    public List<String> gdSubDomains;
    public List<String> googleSubDomains;
    public List<String> tdtbaseSubDomains;

    public DrawerLayout getDrawer() {
        return drawer;
    }

    /**
     * Gap in pixels between the screen width and the drawer's first measured width, captured once
     * so the drawer can go back to its normal width after a full-screen opening.
     */
    private int metricsWidth = 0;
    private Timer mUpdateTimer;
    /**
     * Two worker threads used by drawSingleSatellite to run TLE parsing off the main thread.
     */
    private ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    @BindView(R.id.tv_title_web_show)
    CommonHeaderView tvTitleWebShow;

    //region share data

    private List<Satellite> mSatelliteList;
    /**
     * Holds one orbit polyline per satellite, added once and not cleared by the timer.
     */
    private GraphicsOverlay mOrbitOverlay;
    /**
     * Holds the satellite markers; updateSatellitePositions clears and rebuilds its contents on
     * every timer tick.
     */
    private GraphicsOverlay mSatelliteOverlay;
    /**
     * Maps each orbit graphic drawn by drawOrbit to its satellite. A concurrent map is used
     * because entries are added from runOnUiThread callbacks that follow executor work.
     */
    private Map<Graphic, Satellite> mOrbitGraphicMap = new ConcurrentHashMap<>();
    /**
     * Timer tasks run on a background thread, so they post through this handler to change graphics
     * on the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private SpatialReference mWgs84 = SpatialReference.create(4326);

    public List<Satellite> getMSatelliteList() {
        return mSatelliteList;
    }

    public void setMSatelliteList(List<Satellite> mSatelliteList) {
        this.mSatelliteList = mSatelliteList;
    }

    //endregion


    private StatelliteOrbitSearchFragment statelliteOrbitSearchFragment;


    /**
     * ButterKnife.bind must run before btnToggle, rv_tracks and the other bound views are used
     * below. initBaseMap must run before initSurface, because initSurface reads the scene's base
     * surface and that scene is created in initBaseMap. The bottom sheet starts hidden and is only
     * shown once results or a toggle request arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statellite_orbit);

        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);

        sceneView = findViewById(R.id.sceneView);
        sceneView.setAttributionTextVisible(false);

        mPresent.initSubDomains();
        initBaseMap();
        initSurface();

        //加载在线底图
        mPresent.changeOnlineMap();

        tvTitleWebShow.setMiddleTitle("卫星轨道");


        //Fragment
        statelliteOrbitSearchFragment = new StatelliteOrbitSearchFragment();
        //条件选择模块
        behavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheet));
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // Toggles the sheet between expanded and collapsed and flips the arrow to match. A hidden
        // sheet counts as not expanded, so the first tap expands it.
        btnToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    btnToggle.setImageDrawable(getDrawable(R.drawable.arr_up));
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    btnToggle.setImageDrawable(getDrawable(R.drawable.arr_down));
                }
            }
        });


        //初始化所有的轨迹的列表
        rv_tracks.setLayoutManager(new LinearLayoutManager(this));
        int maxHeight = dp2px(this, 200.0f);
        // Runs on every layout pass. It caps the list at 200dp once its content is taller than
        // that, and otherwise lets it wrap. For example, five rows of 56dp give 280dp, so the list
        // is fixed at 200dp and scrolls.
        rv_tracks.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int realHeight = rv_tracks.computeVerticalScrollRange();
            if (realHeight > maxHeight) {
                rv_tracks.getLayoutParams().height = maxHeight;
            } else {
                rv_tracks.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            rv_tracks.requestLayout();
        });

        tleTrackAdapter = new TleTrackAdapter();
        rv_tracks.setAdapter(tleTrackAdapter);

        //加载初始化定义的全部卫星

        mPresent.getDefaultTleList();
    }


    /**
     * Builds an empty Basemap and adds the online imagery layer as its base layer. It then adds
     * the three lazily created overlays first and the orbit and satellite overlays last, so those
     * two draw on top.
     */
    private void initBaseMap() {
        Basemap basemap = new Basemap();

        scene = new ArcGISScene(basemap);
        sceneView.setScene(scene);

        scene.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                KLog.e("zm loadStatusChanged LoadStatus:" + loadStatusChangedEvent.getNewLoadStatus());
                if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {

                }
            }
        });


        HashMap<String, Object> map_tdt_img = new HashMap<>();
        map_tdt_img.put("name", "三维底图");
        // The layer URL is the imagery address with the access key appended directly, with no
        // separator added here.
        map_tdt_img.put("weburl", String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY));
        scene.getBasemap().getBaseLayers().add(MapHelper.getInstance().createLayerOnline(map_tdt_img));


        sceneView.getGraphicsOverlays().add(getDaohangOverley());
        sceneView.getGraphicsOverlays().add(getdrawOverlay());
        sceneView.getGraphicsOverlays().add(getdrawcatchOverlay());

        mOrbitOverlay = new GraphicsOverlay();
        // With ABSOLUTE placement the z value of each point is used as given rather than draped on
        // the terrain, so orbits and markers float at their computed altitudes.
        mOrbitOverlay.getSceneProperties().setSurfacePlacement(LayerSceneProperties.SurfacePlacement.ABSOLUTE);
        mSatelliteOverlay = new GraphicsOverlay();
        mSatelliteOverlay.getSceneProperties().setSurfacePlacement(LayerSceneProperties.SurfacePlacement.ABSOLUTE);

        sceneView.getGraphicsOverlays().addAll(List.of(mOrbitOverlay, mSatelliteOverlay));

    }


    /**
     * Each of these three getters creates its overlay on first call and returns the same instance
     * afterwards.
     */
    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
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

    @Override
    protected void onPause() {
        sceneView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAndroidNativeLightStatusBar(this, false);
        sceneView.resume();
    }

    /**
     * The timer is cancelled before the scene view is disposed, so that no further ticks are
     * scheduled against a disposed view.
     */
    @Override
    protected void onDestroy() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
        }
        sceneView.dispose();
        super.onDestroy();
    }


    /**
     * Loads the elevation service named by the string resource asynchronously. It adds the service
     * to the scene's base surface only after a LOADED event, and logs any load error together with
     * its cause. The saved exaggeration is applied right away, without waiting for the load.
     */
    void initSurface() {
        String surfaceServiceUrl = getString(R.string.hunan_elevation);
        final ArcGISTiledElevationSource hunanSource = new ArcGISTiledElevationSource(surfaceServiceUrl);
        hunanSource.addLoadStatusChangedListener(loadStatusChangedEvent -> {
            if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                if (sceneView != null) {
                    sceneView.getScene().getBaseSurface().getElevationSources().add(hunanSource);
                    LogUtil.d("vivi", "sceneViewSp:" + sceneView.getSpatialReference().toJson());
                }
            }
            ArcGISRuntimeException error = hunanSource.getLoadError();
            if (error != null) {
                KLog.e("高程error" + error.getMessage());
                Throwable cause = error.getCause();
                if (cause != null) {
                    KLog.e("高程errorCause" + cause.getMessage());
                }
            }
        });
        hunanSource.loadAsync();

        setTensile(true);

    }


    /**
     * 设置拉伸
     */
    public void setTensile(boolean isInit) {
        // setTensile reads the stored exaggeration factor, defaulting to 0. During initialisation
        // it is applied only when positive, so the surface keeps its own default when nothing has
        // been saved. A later call applies the stored value unconditionally, including 0.
        if (sceneView == null) {
            return;
        }
        Surface surface = sceneView.getScene().getBaseSurface();
        if (surface == null) {
            return;
        }
        float lastTensile = (float) PreferencesUtil.get(AppConfig.Settings.SETTING_STRENGTH_TENSILE, 0F);
        if (isInit) {
            if (lastTensile > 0) {
                surface.setElevationExaggeration(lastTensile);
            }
        } else {
            surface.setElevationExaggeration(lastTensile);
        }
    }


    // 工具：dp转px
    private int dp2px(Context c, float dp) {
        // Converts using the device density; for example, 200dp at density 3.0 gives 600px,
        // truncated to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, c.getResources().getDisplayMetrics());
    }


    /**
     * When fullScreen is true the drawer is widened to the full screen width; otherwise it is set
     * to the screen width minus the gap captured on the first call. For example, with a 1080px
     * screen and an 800px drawer, metricsWidth becomes 280 and a normal opening restores 800px.
     */
    public void openDrawer(boolean fullScreen) {
        ViewGroup.LayoutParams layoutParams = navigationView.getLayoutParams();
        int screenWidthPx = getResources().getDisplayMetrics().widthPixels;
        if (metricsWidth == 0) {
            metricsWidth = screenWidthPx - layoutParams.width;
        }
        layoutParams.width = fullScreen ? screenWidthPx : screenWidthPx - metricsWidth;
        drawer.openDrawer(GravityCompat.START);
        drwaerOpening = true;

    }


    @Override
    protected StatelliteOrbitPresenter createPresent() {
        return new StatelliteOrbitPresenter();
    }


    /**
     * The road-layer button flips its own selected state and the annotation layer's visibility
     * separately, so the two stay matched only if they start matched. The search button hides the
     * sheet, puts the search fragment into the navigation view and opens the drawer at its normal
     * width.
     */
    @OnClick({R.id.btn_daolulayer, R.id.btn_search})
    public void onSheetViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_daolulayer:
                KLog.e("btn_daolulayer clicked");
                btnDaolulayer.setSelected(!btnDaolulayer.isSelected());
                base_ano.setVisible(!base_ano.isVisible());
                break;

            case R.id.btn_search:
                KLog.e("btn_search clicked");
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                getSupportFragmentManager().beginTransaction().replace(R.id.navigation_view, statelliteOrbitSearchFragment).commit();
                openDrawer(false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly instead of first closing an open drawer or sheet.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //region web call native

    @JavascriptInterface
    public String getDisplayMetrics() {
        // Uses the system resources, so the values describe the whole display rather than this
        // activity's window. They are returned to the web page as a JSON string with width, height
        // and density.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        KLog.e("zm android window width:" + width + ",height" + height);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("width", width);
        jsonObject.put("height", height);
        jsonObject.put("density", density);
        return jsonObject.toString();
    }

    @JavascriptInterface
    public void printAndroidLog(String msg) {
        KLog.e("zm log from web:" + msg);
    }
    //endregion


    @Override
    public void onTleSelectCity(String tag) {

    }

    @Override
    public void clearTrack() {
        KLog.e("clearTrack:");

    }

    @Override
    public void showOriHideTrack(boolean b) {
        KLog.e("showOriHideTrack:" + b);
        if (b) {
            drawer.closeDrawer(Gravity.START);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            btnToggle.setImageDrawable(getDrawable(R.drawable.arr_down));
        } else {
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            btnToggle.setImageDrawable(getDrawable(R.drawable.arr_up));
        }

    }

    @Override
    public void onTrackLoad(JSONObject jsonObject) {
        KLog.e("onTrackLoad:");
        drawer.closeDrawer(Gravity.START);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // The pattern multiplies by 100 and keeps two decimals, so a coverageRate of 0.1234 is
        // shown as 12.34%.
        DecimalFormat df = new DecimalFormat("0.00%");
        tv_rate.setText("过境卫星有效覆盖率总计：" + df.format(jsonObject.get("coverageRate")));
        //根据forecastList 结果集合
        JSONArray forecastList = jsonObject.getJSONArray("forecastList");
        // INVISIBLE keeps the list's space in the layout while the empty message shows. Only the
        // features of the first forecastList entry are passed to the adapter.
        if (forecastList == null || forecastList.isEmpty()) {
            ll_tracks.setVisibility(View.INVISIBLE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            JSONArray features = forecastList.getJSONObject(0).getJSONArray("features");
            if (features == null || features.isEmpty()) {
                ll_tracks.setVisibility(View.INVISIBLE);
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                tvEmpty.setVisibility(View.INVISIBLE);
                ll_tracks.setVisibility(View.VISIBLE);
                this.tleTrackAdapter.setJsonArray(features);
            }
        }
    }

    @BindView(R.id.btnToggle)
    ImageButton btnToggle;
    @BindView(R.id.ll_tracks)
    LinearLayout ll_tracks;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    private BottomSheetBehavior<LinearLayout> behavior;
    TleTrackAdapter tleTrackAdapter;
    @BindView(R.id.rv_tracks)
    RecyclerView rv_tracks;

    @BindView(R.id.tv_rate)
    TextView tv_rate;

    @Override
    public void onTleSelectChange(String s) {

    }


    /**
     * Draws every orbit once and then starts the periodic position updates, but only for a
     * non-empty list.
     */
    public void setDefaultTleList(List<Satellite> tleList) {
        this.mSatelliteList = tleList;
        KLog.e("zm 加载初始默认卫星轨道:" + mSatelliteList.size());
        if (mSatelliteList != null && !mSatelliteList.isEmpty()) {
            String line2 = mSatelliteList.get(0).getLine2();
            String line3 = mSatelliteList.get(0).getLine3();
            drawSatelliteOrbits();
            startRealTimeUpdate();
        }

    }

    /**
     * For each satellite, samples 360 positions across one orbital period starting now and joins
     * them into a closed polyline. Satellites with no usable samples are skipped. Each orbit
     * graphic carries the satellite's norad_number attribute.
     */
    private void drawSatelliteOrbits() {
        for (Satellite satellite : mSatelliteList) {
            double orbitalPeriod = satellite.getOrbitalPeriod();
            int zoomLevel = orbitalPeriod < 3600 ? -1 : orbitalPeriod == 3600 ? 0 : 1;
            List<Point> orbitPoints = generateOrbitPoints(satellite,360);
            if (orbitPoints.isEmpty()) continue;
            KLog.e(TAG, "ZM orbitPoints:" + orbitPoints.get(0) + " vs " + orbitPoints.get(orbitPoints.size() - 2));
            Polyline orbitPolyline = createPolylineFromPoints(orbitPoints);
            if (orbitPolyline == null) continue;


            satellite.getName().contains("巢湖");
            SimpleLineSymbol eventOrbit = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xAAE2E2E2, 1);
            Graphic orbitGraphic = new Graphic(orbitPolyline, eventOrbit);
            orbitGraphic.getAttributes().put("norad_number", satellite.getNoradNumber());
            mOrbitOverlay.getGraphics().add(orbitGraphic);
        }
    }

    /**
     * Takes num evenly spaced samples across one period. The period is treated as seconds and
     * converted to milliseconds. For example, a 5400s period with num 360 gives a 15s step, so i =
     * 10 is 150000ms ahead. Samples whose propagation or conversion fails are dropped, so the list
     * can hold fewer than num points.
     */
    private List<Point> generateOrbitPoints(Satellite satellite,int num) {
        List<Point> points = new ArrayList<>();
        Date currentTime = new Date();
        double orbitalPeriod = satellite.getOrbitalPeriod();
        SpatialReference wgs84 = SpatialReference.create(4326);
        int baseNum = num;
        int intervals =  baseNum;
        for (int i = 0; i < intervals; i++) {
            long timeOffset = (long) (i * orbitalPeriod / intervals * 1000);
            Date time = new Date(currentTime.getTime() + timeOffset);
            Vector3D eciPos = TleUtils.calculateSatellitePosition(satellite, time);
            if (eciPos == null) continue;

            double[] lla = eciToLatLonAlt(eciPos, time);
            if (lla != null) {
                double alt = lla[2] ;
                if (alt < 0) {
                    alt = 0;
                }
                // Altitude from eciToLatLonAlt is in kilometres; the scene needs metres, and
                // negative heights are clamped to 0 first.
                alt = alt  * 1000;
                double lon = lla[1];
                double lat = lla[0];

                points.add(new Point(lon, lat, (alt < 0 ? 0 : alt), wgs84));
            }
        }
        //确保轨道闭合
        if (!points.isEmpty()) {
            // Appending the first sample again closes the ring, so a full list has num + 1 points.
            points.add(points.get(0));
        }
        return points;
    }


    /**
     * Returns null for an empty list, which the caller treats as skip. Points keep their z values,
     * so the polyline stays three-dimensional.
     */
    private Polyline createPolylineFromPoints(List<Point> points) {
        if (points.isEmpty()) return null;

        PolylineBuilder builder = new PolylineBuilder(SpatialReference.create(4326));

        for (Point point : points) {
            builder.addPoint(point);
        }


        return builder.toGeometry();
    }


    private void startRealTimeUpdate() {
        // 动态设置更新频率（周期小于1小时每300毫秒更新，否则每500毫秒）
        long updateInterval = mSatelliteList.stream()
                .mapToDouble(Satellite::getOrbitalPeriod)
                .min()
                .orElse(3600) < 3600 ? 300 : 500;

        // java.util.Timer runs the task on its own background thread at a fixed rate starting
        // immediately. The shortest orbital period in the list picks the rate; for example, a
        // 5400s minimum gives 500ms and a 3000s minimum gives 300ms.
        mUpdateTimer = new Timer();
        mUpdateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateSatellitePositions();


            }
        }, 0, updateInterval);
    }

    /**
     * Each tick posts one runnable to the main thread. That runnable clears all markers and
     * redraws one red dot with a name label per satellite at its current computed position.
     * Satellites whose position cannot be computed are simply left out for that tick.
     */
    private void updateSatellitePositions() {

        mMainHandler.post(() -> {


            mSatelliteOverlay.getGraphics().clear();
            Date currentTime = new Date();
            for (Satellite satellite : mSatelliteList) {
                Vector3D eciPos = TleUtils.calculateSatellitePosition(satellite, currentTime);
                if (eciPos == null) continue;

                double[] lla = eciToLatLonAlt(eciPos, currentTime);
                if (lla == null) continue;

                // 卫星点符号
                SimpleMarkerSymbol sat = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xFFFF0000, 4);

                TextSymbol label = new TextSymbol(
                        6,
                        satellite.getName(),
                        0xFFFFFFFF,
                        TextSymbol.HorizontalAlignment.CENTER,
                        TextSymbol.VerticalAlignment.BOTTOM
                );


                CompositeSymbol current = new CompositeSymbol();
                current.getSymbols().add(sat);
                current.getSymbols().add(label);


                // Point takes longitude first, then latitude; altitude is converted from
                // kilometres to metres.
                Point pos = new Point(lla[1], lla[0], lla[2] * 1000, mWgs84);
                Graphic satGraphic = new Graphic(pos, current);


                satGraphic.getAttributes().put("norad_number", satellite.getNoradNumber());
                mSatelliteOverlay.getGraphics().add(satGraphic);

                updateStatus(satellite, lla);
            }
        });

    }

    /**
     * Rotates the inertial vector about the z axis by the sidereal angle, then reads latitude and
     * longitude from a spherical Earth. Altitude is the distance minus the equatorial radius, in
     * kilometres. For example, (6778.137, 0, 0) at an angle of 0 gives latitude 0, longitude 0 and
     * altitude 400; at an angle of 90 degrees the same vector gives longitude -90. Any exception
     * returns null, which every caller skips.
     */
    private double[] eciToLatLonAlt(Vector3D eci, Date date) {
        try {
            // 1. 获取ECI坐标（单位：公里）
            double x = eci.getX();
            double y = eci.getY();
            double z = eci.getZ();

            // 2. 转换为地固坐标系（TEME → ECEF）
            double gst = calculateGST(date); // 格林威治恒星时
            double cosGst = Math.cos(gst);
            double sinGst = Math.sin(gst);
            double ecefX = x * cosGst + y * sinGst;
            double ecefY = -x * sinGst + y * cosGst;
            double ecefZ = z;

            // 3. 计算经纬度
            double r = Math.sqrt(ecefX * ecefX + ecefY * ecefY + ecefZ * ecefZ);
            double lat = Math.asin(ecefZ / r);
            double lon = Math.atan2(ecefY, ecefX);

            // 4. 单位转换
            lat = Math.toDegrees(lat);       // 弧度 → 角度
            lon = Math.toDegrees(lon);
            // Maps 180 to -180 and leaves values such as -30 unchanged: (-30 + 180) % 360 - 180 =
            // -30.
            lon = (lon + 180) % 360 - 180;   // 规范化到[-180,180]
            double alt = r - 6378.137;       // WGS84赤道半径

            return new double[]{lat, lon, alt};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Evaluates the sidereal time polynomial in degrees from days and centuries since the Julian
     * date 2451545.0, and returns radians. At exactly that epoch t is 0 and the result is
     * 280.46061837 degrees.
     */
    private double calculateGST(Date date) {
        // 简化版格林威治恒星时计算
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTime(date);

        // 计算儒略日
        double jd = getJulianDate(cal);
        double t = (jd - 2451545.0) / 36525.0;

        // GMST公式
        double gst = 280.46061837 + 360.98564736629 * (jd - 2451545.0)
                + 0.000387933 * t * t - t * t * t / 38710000.0;

        gst = gst % 360.0;
        // Java's % keeps the sign of the dividend, so a negative remainder is shifted back into
        // the 0 to 360 range.
        if (gst < 0) gst += 360.0;

        return Math.toRadians(gst);
    }

    /**
     * Julian date from the UTC calendar fields, with Gregorian correction B and the fraction of
     * the day added from UT. Worked example: 2000-01-01 12:00 becomes Y = 1999, M = 13, A = 19, B
     * = -13. That gives 2452653 + 428 + 1 - 13 - 1524.5 + 0.5 = 2451545.0.
     */
    private double getJulianDate(Calendar cal) {
        int Y = cal.get(Calendar.YEAR);
        int M = cal.get(Calendar.MONTH) + 1;
        int D = cal.get(Calendar.DAY_OF_MONTH);
        int h = cal.get(Calendar.HOUR_OF_DAY);
        int m = cal.get(Calendar.MINUTE);
        int s = cal.get(Calendar.SECOND);
        int ms = cal.get(Calendar.MILLISECOND);

        double UT = h + m / 60.0 + s / 3600.0 + ms / 3600000.0;

        // January and February count as months 13 and 14 of the previous year, so the leap day
        // falls at the end of the counted year.
        if (M <= 2) {
            Y -= 1;
            M += 12;
        }

        int A = Y / 100;
        int B = 2 - A + A / 4;

        return (int) (365.25 * (Y + 4716)) + (int) (30.6001 * (M + 1))
                + D + B - 1524.5 + UT / 24.0;
    }

    private void updateStatus(Satellite satellite, double[] lla) {
        String statusText = String.format(
                "%s\n经度: %.2f° 纬度: %.2f° 高度: %.1fkm\n周期: %.1f分钟",
                satellite.getName(),
                lla[1], lla[0], lla[2],
                satellite.getOrbitalPeriod() / 60
        );
    }

    private void drawAllSatellites() {
        if (mSatelliteList == null || mSatelliteList.isEmpty()) return;

        for (Satellite satellite : mSatelliteList) {
            drawSingleSatellite(satellite);
        }
    }

    /**
     * TLE parsing and position computation run on the executor. Both graphics are then added on
     * the UI thread, because overlay changes here are made on the main thread. A ParseException is
     * logged and shown as a toast naming the satellite.
     */
    private void drawSingleSatellite(Satellite satellite) {
        mExecutor.execute(() -> {
            try {
                // 1. 用TLE参数解析，生成当前卫星的3D轨道点（高度+经纬度）
                Tle3DParser tle3DParser = new Tle3DParser(satellite.getLine2(), satellite.getLine3());

                List<double[]> orbitPoints = tle3DParser.calculate3DOrbitPoints();
                // 2. 构建当前卫星的轨道折线（WGS84_3D坐标系）
                Polyline orbitPolyline = buildOrbitPolyline(orbitPoints);

                // 3. 计算当前卫星的实时位置（经纬度+高度）
                double[] latLonAltNum = tle3DParser.calculate3DSatellitePosition(new Date());
                // The third element is written back to the satellite as its altitude before
                // drawing.
                double altitudeKm = latLonAltNum[2];
                satellite.setAltitude(altitudeKm);

                // 4. 切回主线程绘制（避免UI阻塞）
                runOnUiThread(() -> {
                    drawOrbit(orbitPolyline, satellite);
                    drawSatelliteRealTimePosition(latLonAltNum[0], latLonAltNum[1], altitudeKm, satellite);
                });
            } catch (ParseException e) {
                KLog.e(TAG, "绘制卫星失败：" + satellite.getName() + "，" + e.getMessage(), e);
                runOnUiThread(() -> Toast.makeText(this, "绘制" + satellite.getName() + "失败", Toast.LENGTH_SHORT).show());
            }
        });
    }

    // 构建单个卫星的轨道折线（按高度生成立体折线）
    private Polyline buildOrbitPolyline(List<double[]> orbitPoints) {
        PolylineBuilder builder = new PolylineBuilder(WGS84_3D);
        for (double[] point : orbitPoints) {
            double latitude = point[0];  // 纬度
            double longitude = point[1]; // 经度
            double altitude = point[2];  // 高度

            // 注意：ArcGIS Point构造顺序是 (经度, 纬度, 高度, 空间参考)
            // 每个轨道点先以不带空间参考、再以WGS84_3D各加入一次
            Point roadPoint = new Point(longitude, latitude, altitude);
            builder.addPoint(roadPoint);
            builder.addPoint(new Point(longitude, latitude, altitude, WGS84_3D));
        }
        return builder.toGeometry();
    }

    // 绘制单个卫星的轨道线
    private void drawOrbit(Polyline orbitPolyline, Satellite satellite) {
        satellite.getName().contains("巢湖");
        SimpleLineSymbol eventOrbit;

        eventOrbit = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xAAEEEEEE, 1.2f);
        Graphic orbitGraphic = new Graphic(orbitPolyline, eventOrbit);
        mOrbitOverlay.getGraphics().add(orbitGraphic);
        mOrbitGraphicMap.put(orbitGraphic, satellite); // 保存轨道-卫星映射
    }

    // 绘制卫星实时位置（小图标，显示在轨道上）
    private void drawSatelliteRealTimePosition(double lat, double lon, double alt, Satellite satellite) {

        //创建卫星位置点（Graphic）
        SimpleMarkerSymbol sat = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xFFFF0000, 4);

        TextSymbol label = new TextSymbol(
                6,
                satellite.getName(),
                0xFFFFFFFF,
                TextSymbol.HorizontalAlignment.CENTER,
                TextSymbol.VerticalAlignment.BOTTOM
        );
        CompositeSymbol current = new CompositeSymbol();
        current.getSymbols().add(sat);
        current.getSymbols().add(label);


        Point pos = new Point(lon, lat, alt);
        Graphic satGraphic = new Graphic(pos, current);

        mSatelliteOverlay.getGraphics().add(satGraphic);

        // 日志提示
        KLog.d(TAG, "卫星" + satellite.getName() + "实时位置：纬度=" + lat + "°，经度=" + lon + "°，高度=" + alt / 1000.0 + "km");
    }





    private void setOrbitClickListener() {
    }


}
