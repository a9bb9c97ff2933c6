package com.torlanor.yunyao.pages.fragments.func;
import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.dortanor.pridertkalpha.PosInfo;
import com.lzy.okgo.utils.HttpUtils;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.GeometryUtils;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;
import com.torlanor.yunyao.ui.SelectView;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 地图主构造Fragment
 */
public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = MainMap2dFragment.class.getSimpleName();

    @BindView(R.id.mapView)
    public MapView mapView;
    @BindView(R.id.tv_cors_info)
    TextView tv_cors_info;
    @BindView(R.id.btn_camera)
    public SelectView btn_camera;
    @BindView(R.id.tv_LatitudeAndLatitude)
    TextView tvLatitudeAndLatitude;
    @BindView(R.id.tv_tier)
    public TextView tvTier;

    public ArcGISMap map;  //arcgis地图
    public WebTiledLayer base_ano;//arcgis行政区划图注
    public WebTiledLayer weatherRadar;//arcgis气象雷达
    public WebTiledLayer countourLine;//arcgis等高线

    public int motionEvent_Action;
    private boolean isMoving;

    public Map2dViewModel map2dViewModel;

    public double mapScale;//地图比例尺
    public String[] permissionsQ = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    private String[] permissionsO = {//安卓O的权限
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    int count;
    private int widthPixels;//屏幕宽度的0.8


    /**
     * Map scale at or above this value skips cluster recomputation.
     */
    public int CLUSTER_MAX_SCALE = 25000;//超过这个比例尺不进行聚合
    public boolean inNoSpotMode = false;
    int old_level;
    Polygon new_visibleArea;
    boolean opnLocation;
    public boolean displayMarkachieveable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_map_2d, null);
        // Views must be bound before initial(), because it uses mapView and btn_camera.
        ButterKnife.bind(this, rootView);

        initial();
        listenMapScale();
        mPresent.loadPreferenceSettings();
        mPresent.initMapViewTouchListener();
        initViewpointChangeListener();
        initChengguoViewPointListener();
        initSpotClusterViews();

        ViewpointChangedListener viewpointChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                // Any failure here is printed and dropped, so the listener stays attached for
                // later events.
                try {
                    mapScale = mapView.getMapScale();
                    curLevel = LevelsUtils.getCurLevel(mapScale);
                    map2dViewModel.curLevel = curLevel;

                    Polygon visibleArea = mapView.getVisibleArea();
                    boolean isNew = false;
                    // The first event only records a baseline area. After that the baseline moves
                    // only when a pan ends more than 2000 m from its centre.
                    if (new_visibleArea == null) {
                        new_visibleArea = visibleArea;
                    } else {
                        // Distance is checked only once the finger is lifted, so a drag in
                        // progress never counts as a new area.
                        if (motionEvent_Action == MotionEvent.ACTION_UP) {
                            Point oldCenter = new_visibleArea.getExtent().getCenter();
                            Point newCenter = visibleArea.getExtent().getCenter();
                            PointCollection pc = new PointCollection(mapView.getSpatialReference());
                            pc.add(oldCenter);
                            pc.add(newCenter);
                            Polyline line = new Polyline(pc);
                            // Geodesic length in metres between the old and new visible-area
                            // centres.
                            double distance = GeometryEngine.lengthGeodetic(line, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
                            KLog.e(distance);
                            if (distance > 2000) {
                                isNew = true;
                            }
                        }
                    }
                    boolean isLevelChage = false;
                    // old_level starts at 0, so the first event at any nonzero level counts as a
                    // level change.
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
                        if (curLevel > 9) {
                            Viewpoint viewpoint = mapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY);
                            KLog.e(viewpoint.getTargetGeometry().toJson());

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
                            // The GeoJSON coordinates are read as 4326 and projected to 3857
                            // before being compared with the view geometry.
                            Geometry polygon = GeometryEngine.project(polygonToGeometry, SpatialReference.create(3857));
                            KLog.e(polygon.toJson());
                            //判断是否相交
                            boolean Intersects = GeometryEngine.intersects(viewpoint.getTargetGeometry(), polygon);
                            //判断图形是否包括在视图中
                            boolean Contains1 = GeometryEngine.contains(viewpoint.getTargetGeometry(), polygon);
                            //判断视图是否包含在图形中
                            boolean Contains =  GeometryEngine.contains(polygon,viewpoint.getTargetGeometry());

                            // Above level 9, the annotation layer shows only when showIcon is on
                            // and the view neither touches, contains, nor lies inside the fixed
                            // polygon. At level 9 or below it just follows showIcon.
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

    private void setLevalText(int level) {
        String text = String.valueOf(level);
        // Level 0 is shown as "-".
        if (level == 0) {
            text = "-";
        }
        tvTier.setText("层级:" + text);
    }

    /**
     * Reset only when clustering is recomputed.
     */
    private Point lastCenter;//上一次计算过聚合后，地图中心点坐标


    public void initChengguoViewPointListener() {
        lastCenter = (Point) mPresent.getCenterPoint();
        ViewpointChangedListener viewpointChangedListener = event -> {
            // Returns early while mark display is off or while isMoving is set, so no recompute
            // happens then.
            if (!displayMarkachieveable) {
                return;
            }
            if (isMoving) {
                return;
            }
            mapScale = mapView.getMapScale();
            // No recompute at or beyond CLUSTER_MAX_SCALE, which means zoomed out past 1:25000.
            if (mapScale >= CLUSTER_MAX_SCALE) {
                return;
            }
            // The centre is projected to 4326, so distanceBetween below returns degrees, not
            // metres.
            Point mapViewCenter = (Point) GeometryEngine.project(mapView.getVisibleArea().getExtent().getCenter(), SpatialReference.create(4326));
            if (lastCenter == null) {
                lastCenter = mapViewCenter;
            }
            double distance = GeometryEngine.distanceBetween(lastCenter, mapViewCenter);
            // Converts the 4326 distance with a flat 100,000 metres per degree, so 0.01 degrees
            // becomes 1,000 m. The result goes to screen pixels at the current scale, then to dp.
            double meter = distance * 1000 * 100;
            double metreToScreenPixel = MapUtils.metreToScreenPixel(meter, mapScale, getContext());
            double dp = MapUtils.px2dip(getContext(), metreToScreenPixel);
            // lastCenter moves only when a recompute happens. Small pans therefore add up against
            // the same anchor until the total passes widthPixels.
            if (dp > widthPixels) {
                //如果像素距离大于 widthPixels 就重新计算聚合数据
                lastCenter = mapViewCenter;
                mPresent.getClusterResult(false);
            }
        };
        mapView.addViewpointChangedListener(viewpointChangedListener);
    }

    public ViewpointChangedListener viewpointChangedListener;

    /**
     * 地图中心点坐标
     */
    private void initViewpointChangeListener() {
        // The listener is built once and reused, so later calls don't create a second instance.
        if (viewpointChangedListener == null) {
            viewpointChangedListener = (ViewpointChangedListener) viewpointChangedEvent -> {
                Point centerPoint = (Point) mPresent.getCenterPoint();
                if (centerPoint != null) {
                    // The map centre is held in GCJ-02 and is shown to the user as WGS-84.
                    double[] latlngs = CoordinateTransformUtil.gcj02towgs84(centerPoint.getX(), centerPoint.getY());
                    // BigDecimal keeps the exact double value, and setScale(4, HALF_UP) shows four
                    // decimals, so 113.04365 becomes 113.0437.
                    tvLatitudeAndLatitude.setText(
                            new BigDecimal(latlngs[0]).setScale(4, RoundingMode.HALF_UP) + "," + new BigDecimal(latlngs[1]).setScale(4, RoundingMode.HALF_UP)
                    );
                }
            };
        }
        // The coordinate listener is attached 3 seconds later on the UI thread. mapView is checked
        // because the view may be gone by then.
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
        if (isActivityDestroy(getActivity())) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] server_perms = permissionsO;
                // API 29 and up uses permissionsQ. Both arrays hold the same two location
                // permissions.
                if (Build.VERSION.SDK_INT >= 29) {//安卓Q的权限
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
        int locationMode = 0;
        String locationProviders;
        boolean isAvailable;
        // From API 19 the LOCATION_MODE setting decides, and a missing setting counts as off.
        // Below that, any nonempty allowed-providers string counts as on.
        if (Build.VERSION.SDK_INT >= 19) {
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


    public Point curPosition;
    private int curLevel;

    /**
     * 更新定位
     */
    public void updateLocation(Location bdLocation) {
        // A null fix is ignored and curPosition keeps its last value.
        if (bdLocation == null) return;
        NumberFormat nf = new DecimalFormat("0.00");
        Double latitude = bdLocation.getLatitude();
        Double longitude = bdLocation.getLongitude();

        Point pt_src = new Point(longitude, latitude);
        Point pt_84 = (Point) GeometryEngine.project(pt_src, SpatialReference.create(4326));
        // The CORS receiver position is used only when the CORS switch is on, the connection is
        // up, and the receiver reports a nonzero longitude and latitude. Otherwise the device fix
        // is used.
        if (LWApplication.getInstance().btn_cors && map2dViewModel.isQianxunConnect()) {
            PosInfo posInfo = LWApplication.getInstance().getPosInfo();
            if (posInfo != null && posInfo.lon != 0 && posInfo.lat != 0) {// 判断是否使用千寻定位
                tv_cors_info.setVisibility(View.VISIBLE);
                Point cors_84 = new Point(posInfo.lon, posInfo.lat, SpatialReference.create(4326));
                // Every branch converts WGS-84 to GCJ-02 before storing the operator location.
                curPosition = Transform.newInstance().wgs84togcj02(cors_84.getX(), cors_84.getY(), SpatialReference.create(4326));
                LWApplication.getInstance().setOperator_location(curPosition);
                KLog.d(TAG, "LocationState2: 千寻定位");
                if (opnLocation) {
                    Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_custom_daohang_wp);
                    drawCustomLocationIcon(curPosition, bitmap, false);
                    String cors_des = "坐标:" + posInfo.lon + "," + posInfo.lat;
                    Double cors_dis = Double.valueOf(nf.format(getCorsDis(Double.valueOf(posInfo.sdn), Double.valueOf(posInfo.sde))));
                    String cors_local = "组合定位";
                    // Status codes 1, 2 and 4 get their own labels. Any other code keeps the
                    // default label.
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
                    // Values are rounded to two decimals and then parsed back to double, so
                    // trailing zeros drop: 1.50 shows as 1.5.
                    cors_des = cors_des + "\n水平误差:±" + Double.parseDouble(nf.format(posInfo.getSdp())) + "米";
                    cors_des = cors_des + "\n高程:" + Double.parseDouble(nf.format(posInfo.h)) + "(±" + Double.parseDouble(nf.format(posInfo.sdu)) + ")米";
                    cors_des = cors_des + "\n定位状态:" + cors_local;
                    cors_des = cors_des + "\n观测卫星:" + posInfo.ns;
                    cors_des = cors_des + "\n数据来源:天线";
                    String finalData = cors_des;
                    KLog.d(TAG, "LocationState2: 千寻定位--" + finalData);
                    // The text update runs on the UI thread. The method itself may be called from
                    // another thread.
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

        if (curPosition != null) {
            // initial() leaves count at 1, so only the first location fix zooms to
            // ZOOM_INIT_SCALE. That fix raises count to 2 and later fixes leave the view alone.
            if (count <= 1) {
                zoom(curPosition, AppConfig.ZOOM_INIT_SCALE);
                count++;
            }
        }
    }

    /**
     * Combined horizontal error from the north and east standard deviations: 0.03 and 0.04 give
     * 0.05.
     */
    private Double getCorsDis(Double sdn, Double sde) {
        Double sdn_ = sdn * sdn;
        Double sde_ = sde * sde;
        return Math.sqrt(sdn_ + sde_);
    }

    public Geometry geometry;
    public PointCollection pointCol;

    public void initial() {
        // Threshold for cluster recompute, set to 0.8 of the screen width in pixels: a 1080 px
        // screen gives 864.
        widthPixels = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        pointCol = new PointCollection(mapView.getSpatialReference());
        btn_camera.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false without an activity, so the long click is not consumed.
                if (mainActivity() == null) return false;
                if (!isCanOpenCamera()) {
                    Toast toast = Toast.makeText(getContext(), "点击地图空白处可退出无图斑调绘", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER | Gravity.TOP, 0, 400);
                    toast.show();
                    //获取系统震动服务
                    Vibrator vib = (Vibrator) mainActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vib.hasVibrator()) {
                        // Waits 300 ms, then vibrates 300 ms. An index of -1 plays the pattern
                        // once.
                        long[] pattern = {300, 300};  // 停止 开启
                        //-1不重复，非-1为从pattern的指定下标开始重复
                        vib.vibrate(pattern, -1);
                    }
                }
                setCanOpenCamera(true);
                btn_camera.setDisAble(false);
                LWApplication.getInstance().setInNoSpotMode(true);//无图斑模式
                // switchToNoSpotMode runs only on entry into no-spot mode, not on repeated long
                // clicks.
                if (!inNoSpotMode) {
                    switchToNoSpotMode();
                }
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

        mapView.setAttributionTextVisible(false);
        // The overlay and base map setup runs only on the first call, while count is 0. A later
        // call only bumps count, which also shuts off the first-fix zoom in updateLocation.
        if (count == 0) {
            mapView.getGraphicsOverlays().add(getMapTapSearchResultOverley());
            mapView.getGraphicsOverlays().add(getDaohangOverley());

            mPresent.initSubDomains();
            // countourLine and weatherRadar are used right after, so the base map and online map
            // setup must come first.
            initialBaseMap();
            mPresent.changeOnlineMap();
            countourLine.setVisible(false);
            weatherRadar.setVisible(false);
            initBaseMap(map.getBasemap());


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
            Point pt = (Point) GeometryEngine.project(GenerateGeomtryUtils.getP(113.04368704055344, 27.6398518896398, SpatialReference.create(4326)), SpatialReference.create(3857));
            // Starting view: a fixed 4326 point projected to 3857, shown at scale
            // 2.2259126370905526E07.
            zoom(pt, 2.2259126370905526E07);
            // The coordinate listener is attached only after a 3 second delay, so the centre text
            // is filled once here after 1 second.
            mapView.postDelayed(() -> {
                Point centerPoint = (Point) mPresent.getCenterPoint();
                if (centerPoint != null) {
                    double[] latlngs = CoordinateTransformUtil.gcj02towgs84(centerPoint.getX(), centerPoint.getY());
                    tvLatitudeAndLatitude.setText(
                            new BigDecimal(latlngs[0]).setScale(4, RoundingMode.HALF_UP) + "," + new BigDecimal(latlngs[1]).setScale(4, RoundingMode.HALF_UP)
                    );
                }
            }, 1000);
            // A pending center-and-scale request is applied last, after the default zoom, so it
            // wins.
            if (LWApplication.getInstance().getCenterAndScaleEvent() != null) {
                handleCenterAndScaleEvent(LWApplication.getInstance().getCenterAndScaleEvent());
            }
        }
        count++;
    }
}
