package com.torlanor.yunyao.pages.fragments;
import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.utils.HttpUtils;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.Transform;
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
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.Map2dFragmentPresenter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

//消息处理
public class Map2dFragment extends BaseFragment<Map2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    public Point curPosition;
    private Point lastCenter;
    public boolean displayMarkachieveable;

    //判断字段是字符串类型还是数字类型
    private String handleField(String field, List fields) {
        // Starts as "number" and becomes "string" once any entry's "name" equals the lowercased
        // field and its "type" is esriFieldTypeString. Null or empty fields give "number". field
        // must not be null, and each entry must be a LinkedTreeMap, the map type Gson produces for
        // JSON objects.
        String fieldType = "number";
        if (fields != null && fields.size() > 0) {
            for (int i = 0; i < fields.size(); i++) {
                LinkedTreeMap fieldInfo = (LinkedTreeMap) fields.get(i);
                if (((String) fieldInfo.get("name")).equals(field.toLowerCase())
                        && ((String) fieldInfo.get("type")).equals("esriFieldTypeString")) {
                    fieldType = "string";
                }
            }
        }
        return fieldType;
    }

    //清除业务图层，在线模式下保留公共图层
    private void clearOperationLayer() {
        // Offline mode removes only the graphics overlays in mGraphicsOverlayList and leaves
        // operational layers alone. Online mode keeps operational layers whose name matches a
        // public layer and removes the rest.
        if ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, Boolean.valueOf(false))) {
            for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
                mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
            }
        } else {
            List<Layer> publicLayerList = LWApplication.getInstance().getPublicLayerList();
            if (publicLayerList != null && publicLayerList.size() != 0) {
                LayerList operationalLayers = map.getOperationalLayers();
                if (operationalLayers != null && operationalLayers.size() != 0) {
                    // 倒序遍历，删除时不会跳过下一个图层
                    for (int i = operationalLayers.size() - 1; i >= 0; i--) {
                        Layer layer = operationalLayers.get(i);
                        boolean isPublicLayer = false;
                        for (int j = 0; j < publicLayerList.size(); j++) {
                            if (layer.getName().equals(publicLayerList.get(j).getName())) {
                                isPublicLayer = true;
                                break;
                            }
                        }
                        if (!isPublicLayer) {
                            map.getOperationalLayers().remove(layer);
                        }
                    }
                } else {
                    map.getOperationalLayers().clear();
                }
            } else {
                // With no public layers there is nothing to keep, so every operational layer goes.
                map.getOperationalLayers().clear();
            }
        }
    }

    @Subscribe(sticky = false)
    //显示导航图层事件
    public void handDisplayDhTucengListEvent(DisplayDhTucengListEvent event) {
        String param = event.getParam();
        if (StringUtil.isNotEmpty(param)) {
            // An empty param or spotidfield leaves the earlier layerParam or spotidfield in place.
            // Both are set before the presenter handles the event.
            layerParam = new Gson().fromJson(param, HashMap.class);
        }
        String spotidfield = event.getSpotidfield();
        if (StringUtil.isNotEmpty(spotidfield)) {
            this.spotidfield = spotidfield;
        }
        if (spotIdList != null && spotIdList.size() > 0) {
            spotIdList.clear();
        }
        mPresent.handleEventInPresenter(event);
        setCanOpenCamera(false);
        setSingleDHLayerVisible(event);

        // 在此处获取所有的采样点参数列表
        mPresent.getAllSpotClusterData();

    }

    @Subscribe(sticky = false)
    //显示/关闭导航覆盖物事件
    public void handleOpenDaohangPopEvent(OpenDaohangPopEvent event) {
        mPresent.openDaohangPopWithGcj20Point(event.getPoint());

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    //显示离线地图
    public void handleOfflineMapEvent(OfflineGroupEvent event) {
        //如果处于离线模式
        if (event.isOfflineMode()) {
            tv_group_name.setVisibility(View.VISIBLE);
            tv_group_name.setText(event.getGroupName());
            DisplayDhTucengListEvent displayDhTucengListEvent = new DisplayDhTucengListEvent();
            displayDhTucengListEvent.setLayerInfo(event.getLayerInfo());
            setSingleDHLayerVisible(displayDhTucengListEvent);

        } else {
            //如果处于在线模式
            tv_group_name.setVisibility(View.VISIBLE);
            tv_group_name.setText(event.getGroupName());

        }

    }

    public void zoomByGeometry(Geometry geometry) {
        mapView.setViewpointGeometryAsync(geometry);
    }

    @Subscribe(sticky = false)
    //缩放事件
    public void handleZoomEvent(ZoomEvent event) {
        // A null or empty pointType draws no marker and only zooms. "layer" also draws nothing.
        Point point = event.getPoint();
        String pointType = event.getPointType();

        if (StringUtil.isNotEmpty(pointType)) {
            HashMap attrs = new HashMap();
            if (pointType.equals("address")) {
                attrs.put("地址", event.getAddress());
                attrs.put("类型", event.getType());
                attrs.put("电话", event.getTel());
                genLocationImage(point, attrs);
                // genLocationImage clears the overlay first, so the second call still leaves a
                // single marker.
                genLocationImage(point, attrs);
            } else if (!pointType.equals("layer")) {

                attrs.put("经纬度", point.getX() + "," + point.getY());
                genLocationImage(point, attrs);
            }

        }
        zoom(point, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
        if (StringUtil.isNotEmpty(pointType) && "location".equals(pointType)) {
            // Runs 1000 ms later on the UI thread so this value replaces the center coordinates
            // that the viewpoint listener writes while the zoom moves the map.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    HttpUtils.runOnUiThread(() -> {
                        tvLatitudeAndLatitude.setText(event.getValue());
                    });
                }
            }, 1000);

        }
    }


    //绘制地址定位图标
    private void genLocationImage(Point point, HashMap attrs) {
        // Only one search marker is kept at a time.
        searchLocationOverlay.getGraphics().clear();
        //位置点图人
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.getResources().getDrawable(R.drawable.locaiton_center);
        PictureMarkerSymbol pinSourceSymbol = new PictureMarkerSymbol(bitmapDrawable);
        pinSourceSymbol.setHeight(30);
        pinSourceSymbol.setWidth(30);
        // Shifts the 30-high marker by half its height, so its lower edge rather than its middle
        // sits on the point.
        pinSourceSymbol.setOffsetY(15);
        //重点位置
        Graphic locationGraphic = new Graphic(point, attrs, pinSourceSymbol);
        searchLocationOverlay.getGraphics().add(locationGraphic);


    }

    @Subscribe(sticky = false)
    //询查事件
    public void handleHiddenSearchLocationEvent(SearchLocationEvent event) {
        if (event.isHidden()) {
            if (searchLocationOverlay != null) {
                searchLocationOverlay.getGraphics().clear();
            }
        }
    }


    @Subscribe(sticky = false)
    //镶嵌图的切换
    public void handleLayerChangeEvent(LayerChangeEvent event) {
        HashMap newLayerData = event.getNewlayerData();
        HashMap oldlayerData = event.getOldlayerData();

        mPresent.displayCurXiangqianLayer(newLayerData, oldlayerData);
        // With no "content" entry the application's content bean is reset to null.
        if (newLayerData.get("content") != null) {
            LWApplication.getInstance().setContentBean((ServiceQueryResp.ContentBean) newLayerData.get("content"));

        } else {
            LWApplication.getInstance().setContentBean(null);
        }

        String type = (String) newLayerData.get("type");
        if ("header".equals(type)) {
            // llXiangqiantu stays visible while tv_group_name is shown. Types other than "header"
            // and "layer" leave these views unchanged.
            if (tv_group_name.getVisibility() != View.VISIBLE) {
                llXiangqiantu.setVisibility(View.INVISIBLE);
            }
            tvXiangqiantu.setVisibility(View.INVISIBLE);
        } else if ("layer".equals(type)) {
            llXiangqiantu.setVisibility(View.VISIBLE);
            String layerName = (String) newLayerData.get("name");
            tvXiangqiantu.setVisibility(View.VISIBLE);
            tvXiangqiantu.setText("镶嵌图: " + layerName);
        }

    }

    public ArrayList spotIdList;
    public HashMap layerParam;
    public String spotidfield;

    @Subscribe(sticky = false)
    //图底的切换事件
    public void handleBasemapChangeEvent(BasemapChangeEvent event) {
        // The base map is re-read only for the "img" basemap type, and that happens before the
        // presenter switches the online map.
        if ("img".equals(LWApplication.getInstance().getBasemapType())) {
            getBaseMap(map.getBasemap());
        }
        mPresent.changeOnlineMap();
    }

    @Subscribe(sticky = false)
    //常用的图切换事件
    public void handCommonLayerChangeEvent(CommonLayerChangeEvent event) {
        mPresent.changeCommonLayer(event.getLayerData());
    }

    @Subscribe(sticky = false)
    //KML（Keyhole Markup Language)图层切换事件
    public void handKmlLayerChangeEvent(KmlLayerChangeEvent event) throws Exception {
        changeKmlLayer(event.getValue(), event.getType());
        // Any type other than "add" counts as removal: the file overlay is emptied and the stored
        // KML path is cleared.
        if (event.getType().equals("add")) {
            LWApplication.getInstance().setKmlPath(event.getValue());
        } else {
            getFileOverleyOverley().getGraphics().clear();
            LWApplication.getInstance().setKmlPath(null);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        compass.stop();
    }

    @Override
    public void onDestroyView() {
        // Base and reference layers are emptied before the map reference is dropped. Handlers that
        // use map need it set again.
        map.getBasemap().getBaseLayers().clear();
        map.getBasemap().getReferenceLayers().clear();
        map = null;
        super.onDestroyView();
    }

    /**
     * From API 29 background location is also requested, as chosen in toggleStartLocation_server.
     */
    public String[] permissionsQ = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private String[] permissionsO = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private int widthPixels;


    //覆盖物
    public GraphicsOverlay fileOverley;
    public GraphicsOverlay mapTapSearchResultOverley;
    public GraphicsOverlay searchLocationOverlay;
    private GraphicsOverlay daohangOverley;
    private int i;

    public GraphicsOverlay getMapTapSearchResultOverley() {
        // Created once and then reused, so the overlay added to mapView in initial is the same one
        // cleared elsewhere.
        if (mapTapSearchResultOverley == null) {
            mapTapSearchResultOverley = new GraphicsOverlay();
        }

        return mapTapSearchResultOverley;
    }

    public GraphicsOverlay getFileOverleyOverley() {
        if (fileOverley == null) {
            fileOverley = new GraphicsOverlay();
        }

        return fileOverley;
    }

    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();
        }

        return daohangOverley;
    }

    private List<GraphicsOverlay> mGraphicsOverlayList;

    public List<GraphicsOverlay> getMGraphicsOverlayList() {
        return mGraphicsOverlayList;
    }

    @BindView(R.id.tv_group_name)
    //离线地图分组
    public TextView tv_group_name;
    @BindView(R.id.tv_xiangqiantu)
    public TextView tvXiangqiantu;
    @BindView(R.id.ll_xiangqiantu)
    public LinearLayout llXiangqiantu;
    @BindView(R.id.lv_xiangqiantu_name)
    public LinearLayout lv_xiangqiantu_name;
    @BindView(R.id.mapView)
    public MapView mapView;
    public ArcGISMap map;
    public ViewpointChangedListener viewpointChangedListener;

    public PointCollection pointCol;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_2d, null);
        // Views must be bound before initial, which uses mapView and btn_camera.
        ButterKnife.bind(this, view);
        initial();
        listenMapScale();
        mPresent.loadPreferenceSettings();
        //获得点地图点击事件
        mPresent.initMapViewTouchListener();

        initViewpointChangeListener();
        initChengguoViewPointListener();

        initSpotClusterViews();

        int barHeight = mainActivity().barHeight;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lv_xiangqiantu_name.getLayoutParams();
        // Bottom margin equal to the activity's barHeight.
        layoutParams.setMargins(0, 0, 0, barHeight);
        lv_xiangqiantu_name.setLayoutParams(layoutParams);

        return view;
    }


    private boolean isMoving;

    public void initChengguoViewPointListener() {

        lastCenter = mPresent.getCenterPoint();
        ViewpointChangedListener viewpointChangedListener = event -> {
            // No cluster requests while moving, while markers are off, or at scales of 25000 or
            // more.
            if (!displayMarkachieveable || isMoving) {
                return;
            }

            mapScale = mapView.getMapScale();
            if (mapScale >= CLUSTER_MAX_SCALE) {
                return;
            }


            Point centerPoint = (Point) mapView.getVisibleArea().getExtent().getCenter();
            // The center is in 4326, so distanceBetween returns degrees. The factor 100000 roughly
            // turns degrees into metres before converting to screen pixels.
            centerPoint = (Point) GeometryEngine.project(centerPoint, SpatialReference.create(4326));

            if(lastCenter==null){
                lastCenter=centerPoint;
            }
            double distanceBetween = GeometryEngine.distanceBetween(lastCenter, centerPoint);
            double pixel = MapUtils.metreToScreenPixel(distanceBetween * 1000 * 100, mapScale, getContext());

            double px2dip_x = MapUtils.px2dip(getContext(), pixel);
            // Reloads clusters only after the center moves more than widthPixels, for example 864
            // on a 1080-pixel-wide screen. lastCenter moves only then, so small pans add up until
            // they cross it.
            if (px2dip_x > widthPixels) {
                lastCenter = centerPoint;
                mPresent.getClusterResult(false);
            }


        };

        mapView.addViewpointChangedListener(viewpointChangedListener);

    }

    private void initViewpointChangeListener() {
        // The listener object is built once and reused.
        if (viewpointChangedListener == null) {
            viewpointChangedListener = event -> {
                //显示当前位置的经纬度和投影信息
                Point mapCenterPoint = mPresent.getCenterPoint();
                if (mapCenterPoint != null) {
                    tvLatitudeAndLatitude.setText(dblToLocation(mapCenterPoint.getX()) + "E," + dblToLocation(mapCenterPoint.getY()) + "N");
                }
            };
        }

        // 等待地图view加载完毕，再加viewpoint改变监听
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                HttpUtils.runOnUiThread(() -> {
                    mapView.addViewpointChangedListener(viewpointChangedListener);
                });
            }
        }, 3000);
    }

    @BindView(R.id.tv_LatitudeAndLatitude)
    TextView tvLatitudeAndLatitude;

    public int CLUSTER_MAX_SCALE = 25000;

    /**
     * Request code 0 matches the request below, so this method runs again once permission is
     * granted.
     */
    @AfterPermissionGranted(0)
    //弹框要求提供位置信息
    public void toggleStartLocation_server() {
        if (isActivityDestroy(getActivity())) return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] permissions = permissionsO;
                if (Build.VERSION.SDK_INT >= 29) {
                    permissions = permissionsQ;
                }


                boolean hasPermissions = EasyPermissions.hasPermissions(getActivity(), permissions);
                if (hasPermissions) {
                    boolean locationEnabled = isLocationEnabled(getContext());
                    requestLocation();
                } else {
                    EasyPermissions.requestPermissions(
                            new PermissionRequest.Builder(getActivity(), 0, permissions)
                                    .setRationale(R.string.request_location)
                                    .setPositiveButtonText("确认")
                                    .setNegativeButtonText("取消")
                                    .setTheme(R.style.BDAlertDialog)
                                    .build());

                }
            }
        });

    }

    public static boolean isLocationEnabled(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= 19) {//android4.4及以上
            try {
                // A missing LOCATION_MODE setting counts as disabled.
                return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {//android4.4以下
            return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }
    }

    public double mapScale;
    public boolean inNoSpotMode = false;


    public void updateLocation(Location location) {
        // A null location leaves curPosition unchanged.
        if (location == null) {
            return;
        }
        double longitude = location.getLongitude();//经度
        double latitude = location.getLatitude();//纬度
        Point point = new Point(longitude, latitude);
        point = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        //获得偏移的位置
        Transform transform = Transform.newInstance();
        // curPosition and the application's operator location hold GCJ-02 coordinates, not the raw
        // WGS84 fix.
        Point gcj02Point = transform.wgs84togcj02(point.getX(), point.getY(), SpatialReference.create(4326));//高德的位置
        curPosition = gcj02Point;
        LWApplication.getInstance().setOperator_location(curPosition);

        // The location icon is drawn only while opnLocation is set. The position is updated either
        // way.
        if (opnLocation) {
            //创建一个用于绘制指定标注的图像。
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
            //根据创建好的图像绘制导航
            drawCustomLocationIcon(curPosition, bitmap, false);

        }

    }


    boolean opnLocation;//打开定位

    int count;

    //初始化
    public void initial() {
        // Threshold for cluster reloads: 80% of the screen width in pixels, cut to an int, e.g.
        // 1080 gives 864.
        widthPixels = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        pointCol = new PointCollection(mapView.getSpatialReference());

        btn_camera.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The toast and vibration appear only when the camera was not already enabled.
                if (!isCanOpenCamera()) {
                    Toast toast = Toast.makeText(getContext(), "点击地图空白处可退出无图斑调绘", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                    toast.show();
                    Vibrator vibrator = (Vibrator) mainActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator.hasVibrator()) {
                        long[] longs = {300, 300};
                        // Pattern {300, 300}: wait 300 ms, vibrate 300 ms. -1 means no repeat.
                        vibrator.vibrate(longs, -1);
                    }
                }
                setCanOpenCamera(true);

                btn_camera.setBackgroundResource(R.drawable.shape_black_round);
                btn_camera.setImageResource(R.drawable.icon_camera_white);
                LWApplication.getInstance().setInNoSpotMode(true);
                //切换到无图斑模式
                if (!inNoSpotMode) {
                    switchToNoSpotMode();
                }


                // Returning true consumes the long press, so no plain click follows it.
                return true;
            }
        });

        mapView.setAttributionTextVisible(false);

        // Overlays, base map and start position are set up only on the first call. count makes
        // later calls skip this block.
        if (count == 0) {
            // The order of adding sets the drawing order: overlays added later are drawn above
            // earlier ones, so the file overlay ends on top.
            mapView.getGraphicsOverlays().add(getMapTapSearchResultOverley());
            mapView.getGraphicsOverlays().add(getDaohangOverley());

            mPresent.initSubDomains();

            initialBaseMap();

            getBaseMap(map.getBasemap());
            //获取离线地图 默认获取在线
            mPresent.changeOnlineMap();
            //获取点击添加点的图层
            mapView.getGraphicsOverlays().add(getdrawOverlay());
            //获取地址的position
            mapView.getGraphicsOverlays().add(getSearchLocationOverlay());
            mapView.getGraphicsOverlays().add(getdrawcatchOverlay());
            mapView.getGraphicsOverlays().add(getJuheOverlay());
            mapView.getGraphicsOverlays().add(getSpotClusterOverlay());
            mapView.getGraphicsOverlays().add(getChengguoOverlay());
            mapView.getGraphicsOverlays().add(getChengguoImgOverlay());
            mapView.getGraphicsOverlays().add(getFileOverleyOverley());

            toggleStartLocation_server();


            //定位到默认初始位置
            Point point = new Point(113.04368704055344, 27.6398518896398, SpatialReference.create(4326));
            // The default point is given in 4326 and projected to 3857 before zooming.
            point = (Point) GeometryEngine.project(point, SpatialReference.create(3857));

            zoom(point, 22_259_126.370905526);

            // 在此处取出LWApplication中缓存的mapCenterAndScaleEvent(最近一次的中心点坐标和缩放级别)进行地图移动
            if (LWApplication.getInstance().getCenterAndScaleEvent() != null) {
                // Applied after the default zoom so the last cached center and scale win over it.
                handleCenterAndScaleEvent(LWApplication.getInstance().getCenterAndScaleEvent());
            }

            // 最后显示外链图层
            String filePath = (String) PreferencesUtil.get(AppConfig.Settings.FILE_LAYER, "");
            if (StringUtil.isNotEmpty(filePath)) {
                // The external file layer is opened last, after all overlays exist.
                mainActivity().openExternalFileByPath(filePath);
            }

        }

        count++;

    }

    //将十进制度数转换为度分秒格式
    public static String dblToLocation(double pointData) {

        // Each part is truncated, not rounded. For example 27.6398518896398 gives 27°, 0.63985×60
        // = 38.39 → 38′, and 0.39×60 = 23.47 → 23″. A negative input carries the sign into every
        // part, e.g. "-27°-38′-23″".
        int degree = (int) pointData;
        String bd = String.valueOf(degree) + "°";

        double min = (pointData - degree) * 60;
        int intMin = (int) min;
        bd = bd + String.valueOf(intMin) + "′";

        double second = (min - intMin) * 60;
        int intSecond = (int) second;
        bd = bd + String.valueOf(intSecond) + "″";
        return bd;
    }


    private Compass compass;

    @BindView(R.id.btn_camera)
    public ImageButton btn_camera;


}
