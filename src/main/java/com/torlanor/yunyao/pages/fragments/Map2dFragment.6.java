package com.torlanor.yunyao.pages.fragments;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.lzy.okgo.utils.HttpUtils;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.JudgeLoginUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.NewResponse;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.model.events.Map2DRotateEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.Map2dFragmentPresenter;
import com.torlanor.yunyao.ui.YYDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class Map2dFragment extends BaseFragment<Map2dFragmentPresenter>
        implements EasyPermissions.PermissionCallbacks{
    /**
     * Used from Android 10 (Q) on, where background location is a separate permission. A denial of
     * ACCESS_BACKGROUND_LOCATION is what brings up the settings dialog in onPermissionsDenied.
     */
    public String[] permissionsQ = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    /**
     * Permission set for versions below Q, which have no separate background location permission.
     */
    private String[] permissionsO = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };


    public static final String TAG = Map2dFragment.class.getSimpleName();
    @BindView(R.id.mapView)
    public MapView mapView;
    @BindView(R.id.btn_camera)
    public ImageButton btn_camera;
    @BindView(R.id.btn_location)
    public ImageButton btnLocation;
    @BindView(R.id.btn_biaomian)
    public ImageButton btnBiaomian;
    @BindView(R.id.tv_xiangqiantu)
    public TextView tvXiangqiantu;
    @BindView(R.id.ll_xiangqiantu)
    public LinearLayout llXiangqiantu;
    @BindView(R.id.frame)
    public FrameLayout frame;
    @BindView(R.id.tv_group_name)
    public TextView tv_group_name;
    @BindView(R.id.ll_znz)
    public LinearLayout ll_znz;
    @BindView(R.id.cl_dh_setting)
    ConstraintLayout clDhSetting;
    public Point curPosition;
    public ArcGISMap map;
    // 图层参数
    public HashMap layerParam;
    // 图斑id
    public String spotidfield;
    /**
     * Emptied in exitGroupDiaoHui together with response and newResponse.
     */
    public HashMap<Integer, NewResponse> spotClusterMap = new HashMap<>();
    private Response response;
    private NewResponse newResponse;
    public ArrayList spotIdList;
    private List<GraphicsOverlay> mGraphicsOverlayList;
    public boolean inNoSpotMode = false;
    private Compass compass;
    private boolean isMoving;

    public boolean displayMarkachieveable;
    private List<DataItem> data;
    private YYDialog locationDialog;
    private int i;


    public GraphicsOverlay mapTapSearchResultOverley;

    /**
     * Turning results display off only hides the three overlays and keeps their graphics; the
     * graphics are cleared only when group survey mode is exited. Turning it on asks the presenter
     * for the cluster result again.
     */
    @OnClick({R.id.btn_zudui_visible, R.id.btn_biaomian})
    public void onView2Clicked(View view) {
        switch (view.getId()) {
            case R.id.btn_biaomian:
                //显示标绘成果
                displayMarkachieveable = !displayMarkachieveable;
                if (displayMarkachieveable) {
                    btnBiaomian.setBackgroundResource(R.drawable.shape_gray_round);
                    mPresent.getClusterResult(true, true);
                } else {
                    btnBiaomian.setBackgroundResource(R.drawable.shape_black_round);
                    getChengguoOverlay().setVisible(false);
                    getChengguoImgOverlay().setVisible(false);
                    getJuheOverlay().setVisible(false);
                }
                break;
            case R.id.btn_zudui_visible:
                exitGroupBiaohui(true);
                break;
        }
    }

    /**
     * Runs only after the login check passes. The photo position is the map center, not the device
     * location. In offline mode the photo is taken without reverse geocoding, so name and location
     * are left unchanged.
     */
    private void btnCameraClick(){
        //拍照
        JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
            @Override
            public void onSuccess() {
                Point pointMap = mPresent.getCenterPoint();
                if (pointMap == null){
                    showErrorInfo("系统异常,请退出后重试");
                    return;
                }
                Point centerPoint = pointMap;
                LWApplication.getInstance().setGeometry(centerPoint);
                Boolean isOffline = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                if (isOffline){
                    mainActivity().takePhoto();
                }else{
                    mPresent.getGcj20PointMessage(centerPoint, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            hideLoading();
                            showErrorInfo("获取位置信息失败,请重试");
                            btn_camera.setClickable(true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "onResponse: " + response);
                            hideLoading();
                            btn_camera.setClickable(true);
                            try {
                                JSONObject jos = new JSONObject(response);
                                // A response without regeocode.formatted_address throws here and
                                // ends in the catch below, with the same message as a network
                                // failure.
                                String result = jos.getJSONObject("regeocode")
                                        .getString("formatted_address");
                                if (StringUtil.isEmpty(response) || StringUtil.isEmpty(result)) {
                                    throw new IllegalArgumentException();
                                }

                                // 用户选择图斑
                                if(LWApplication.getInstance().isDiaohuizhong()){
                                    String drawType = LWApplication.getInstance().getDrawType();
                                    // 检查绘制选择,如果是有属性，
                                    if (LWApplication.getInstance().getSpot_attributes() != null && drawType.equals("")) {
                                        mainActivity().takePhoto();
                                        LWApplication.getInstance().setName(result);
                                        LWApplication.getInstance().setLocation(result);
                                    } else if (inNoSpotMode) {
                                        // 如果是无图斑模式,随意点击位置均可拍照
                                        mainActivity().takePhoto();
                                        LWApplication.getInstance().setName(result);
                                        LWApplication.getInstance().setLocation(result);
                                    }else if(inNoSpotMode){
                                        mainActivity().takePhoto();
                                        LWApplication.getInstance().setName(result);
                                        LWApplication.getInstance().setLocation(result);
                                    }
                                }else{
                                    mainActivity().takePhoto();
                                    LWApplication.getInstance().setName(result);
                                    LWApplication.getInstance().setLocation(result);
                                }

                            } catch (Exception e1) {
                                e1.printStackTrace();
                                hideLoading();
                                showErrorInfo("获取位置信息失败,请重试");
                            }
                        }
                    });
                }
            }
            @Override
            public void onFails() {

            }
        }).judgeAndGotoLogin(getContext());
    }

    /**
     * 重置指南针
     */
    private void resetZnz() {
        // The clicked flag keeps a reset already under way from being started again. The compass
        // panel is hidden after 300 ms either way.
        if (!mPresent.clicked) {
            mPresent.clicked = true;
            mapView.setViewpointRotationAsync(0);
            mPresent.startIvCompass(0);
        }
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a timer thread, so the view change is posted to the UI thread.
                HttpUtils.runOnUiThread(() -> ll_znz.setVisibility(View.GONE));
            }
        }, 300);
    }

    @AfterPermissionGranted(1)
    public void toggleStartLocation() {
        String[] perms = permissionsO;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            perms = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            boolean locationEnabled = isLocationEnabled(getContext());
            if (locationEnabled) {
                startLocation();
            }else {
                isMoving = false;
                showInfo("未获取定位权限");
            }
        } else {
            // Do not have permissions, request them now
            isMoving = false;
            // Dismiss any open settings dialog so it does not stack with the permission rationale.
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            isLocationEnabled(getContext());
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 1, perms)
                    .setRationale(R.string.request_location)
                    .setPositiveButtonText("确认")
                    .setNegativeButtonText("取消")
                    .setTheme(R.style.BDAlertDialog)
                    .build());
        }
    }

    boolean opnLocation;

    /**
     * Sets the location flags even when no position is known yet; in that case nothing is drawn or
     * zoomed. A basemap of type "img" uses curPosition as is, any other type goes through
     * switchPoint first. The first call draws the icon and starts the compass; later calls only
     * zoom.
     */
    public void startLocation() {
        //开启定位
        opnLocation = true;
        LWApplication.getInstance().setOpnLocation(true);
        if (curPosition != null) {
            String basemapType = LWApplication.getInstance().getBasemapType();
            Point pointMap;
            if (basemapType.equals("img")) {
                pointMap = curPosition;
            } else {
                pointMap = switchPoint(curPosition);
            }
            if (!compass.isStart()) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
                if (basemapType.equals("img")) {
                    drawCustomLocationIcon(curPosition, bitmap, true);
                } else {
                    drawCustomLocationIcon(switchPoint(curPosition), bitmap, true);
                }
                btnLocation.setBackgroundResource(R.drawable.shape_black_round);
                compass.start();
            } else {
                Double mapScale = mapView.getMapScale();
                // Caps the scale at 1:3195. For example, at 1:10000 the map zooms in to 1:3195,
                // while at 1:2000 it stays at 1:2000.
                if (mapScale > 3195) {
                    zoom(pointMap, 3195);
                } else {
                    zoom(pointMap, mapScale);
                }
            }
            isMoving = false;
        }
    }

    /**
     * Width and height are scaled independently, so the aspect ratio is not kept: 200x100 to 96x96
     * gives factors 0.48 and 0.96. The last argument turns on filtering when scaling.
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }

    /**
     * 根据LruCach绘制地图显示角度的图标
     *
     * @param pointMap
     * @param bitmap     如果LruCach中没有该对应角度的图片,则使用该bitmap进行旋转绘制
     * @param isZoomFull
     */
    private void drawCustomLocationIcon(Point pointMap, Bitmap bitmap, boolean isZoomFull) {
        List<Symbol> symbolList;
        LruCache<String, PictureMarkerSymbol> curCompassSymbol = LWApplication.getInstance().getCurCompassSymbol();
        Float currentAzimuth = LWApplication.getInstance().getCurrentAzimuth();
        // Math.ceil returns a double, so 45.2 degrees gives the key "46.0".
        String key = "" + Math.ceil(currentAzimuth);
        PictureMarkerSymbol pictureMarkerSymbol = curCompassSymbol.get(key);
        Point finalCenter = (Point) GeometryEngine.project(pointMap, SpatialReference.create(4326));

        if (pictureMarkerSymbol != null) {
            symbolList = new ArrayList<>();
            symbolList.add(pictureMarkerSymbol);
            CompositeSymbol compSymbol = new CompositeSymbol(symbolList);
            Graphic pictureGraphic1 = new Graphic(finalCenter, compSymbol);
            pictureGraphic1.setVisible(true);
            // Clearing first keeps exactly one marker on the overlay.
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(pictureGraphic1);
            if (isZoomFull){
                Double mapScale = mapView.getMapScale();
                if (mapScale > 3195) {
                    zoom(finalCenter, 3195);
                } else {
                    zoom(finalCenter, mapScale);
                }
            }
        } else {
            if (bitmap==null){
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.outHeight = 96;
                options.outWidth = 96;
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp,options);
                bitmap = BitmapUtil.rotateBitmap(bmp, LWApplication.getInstance().getCurrentAzimuth());
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);
            finalPictureMarkerSymbol.loadAsync();
            // Cached before loading finishes, so a later call with the same key reuses this symbol
            // at once.
            LWApplication.getInstance().getCurCompassSymbol().put(key, finalPictureMarkerSymbol);
            // The done-loading callback may not run on the UI thread. The graphic update is posted
            // to it, and skipped once the activity is destroyed.
            finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {

                    if (!isActivityDestroy(getActivity())) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<Symbol> symbolList = new ArrayList<>();
                                symbolList.add(finalPictureMarkerSymbol);
                                CompositeSymbol compSymbol = new CompositeSymbol(symbolList);
                                Graphic pictureGraphic1 = new Graphic(finalCenter, compSymbol);
                                pictureGraphic1.setVisible(true);
                                getDaohangOverley().getGraphics().clear();
                                getDaohangOverley().getGraphics().add(pictureGraphic1);
                                if (isZoomFull){
                                    Double mapScale = mapView.getMapScale();
                                    if (mapScale > 3195) {
                                        zoom(finalCenter, 3195);
                                    } else {
                                        zoom(finalCenter, mapScale);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Subscribe(sticky = false)
    public void handleRotateEvent(Map2DRotateEvent event) {
        loadMapRotationSetting();
    }

    /**
     * Rotation is on by default. The presenter's touch listener is set up again on every call,
     * whatever the setting.
     */
    public void loadMapRotationSetting() {
        boolean isMapRotation = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);

        if (!isMapRotation) {
            mapView.removeMapRotationChangedListener(event -> {
                // 地图旋转监听
                Log.d(TAG, "mapRotationChanged: ");
            });
        }
        mPresent.initMapViewTouchListener();

    }

    @Override
    public void onPermissionsGranted(
            int requestCode,
            @NonNull List<String> perms) {
        Log.e(TAG, "onPermissionsGranted: " + requestCode + "\n perms: " + perms.toString());
        // 1 is the location request and 2 the shot request; 0 and other codes do nothing.
        switch (requestCode) {
            case 0:
                break;
            case 1:
                toggleStartLocation_server();
                startLocation();
                break;
            case 2:
                shot();
                break;
            default:
                break;
        }


    }

    @Override
    public void onPermissionsDenied(
            int requestCode,
            @NonNull List<String> perms) {
        Log.e(TAG, "onPermissionsDenied: requestCode:" + requestCode + "\n perms: " + perms.toString());

        // Only a denial of background location shows the dialog. The dialog is created once and
        // reused, and it is shown only when not already visible, so repeated denials do not stack
        // it.
        for (int i = 0; i < perms.size(); i++) {
            if (perms.get(i).equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                if (locationDialog == null){
                    locationDialog  = new YYDialog(mainActivity().getContext(), 0);
                }
                locationDialog.setCancelText("取消")
                        .setConfirmText("确认")
                        .setContentText("是否打开设置界面，打开权限")
                        .setTitleText("本应用需要获取后台定位权限")
                        .setConfirmClickListener(new YYDialog.OnYYDialogClickListener() {
                            @Override
                            public void onClick(YYDialog yyDialog) {
                                // Opens the system location source settings.
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                                locationDialog.dismiss();
                            }
                        }).setCancelClickListener(new YYDialog.OnYYDialogClickListener() {
                    @Override
                    public void onClick(YYDialog yyDialog) {
                        locationDialog.cancel();
                    }
                });

                if (!locationDialog.isShowing()) {
                    locationDialog.show();
                }
            }
        }

    }

    @Subscribe(sticky = false)
    public void handExitGroupBiaohuiEvent(GroupExitBiaohuiEvent event) {
        exitGroupBiaohui(event.getType());

    }

    /**
     * With isshow true the exit happens only after the user confirms; with false it happens at
     * once. The viewpoint listener is set up right away in both cases, even before confirmation.
     */
    public void exitGroupBiaohui(Boolean isshow) {
        if (isshow) {
            new YYDialog(getContext(), 1)
                    .setTitleText("请确认")
                    .setContentText("请确认退出组队调绘模式")
                    .setConfirmText("确认")
                    .setConfirmClickListener(sDialog -> {
                        exitGroupDiaoHui(isshow);
                        sDialog.dismiss();
                    })
                    .setCancelText("取消")
                    .showCancelButton(true)
                    .show();

        } else {
            exitGroupDiaoHui(isshow);
        }
        initViewpointChangeListener();
    }

    /**
     * Resets all group survey state: app flags, overlays, cached responses, layer lists and UI
     * controls.
     */
    private void exitGroupDiaoHui(boolean isshow) {
        LWApplication.getInstance().setDiaohuizhong(false);
        LWApplication.getInstance().setCurGoupInfo(null);
        hideLoading();
        if (mGraphicsOverlayList != null && mGraphicsOverlayList.size() > 0) {
            mapView.getGraphicsOverlays().removeAll(mGraphicsOverlayList);
        }
        // 移除临时调绘的图层
        List<Layer> publicLayerList = LWApplication.getInstance().getPublicLayerList();
        if (publicLayerList != null && publicLayerList.size() != 0) {
            LayerList operationalLayers = map.getOperationalLayers();
            if (operationalLayers == null || operationalLayers.size() == 0) {
                map.getOperationalLayers().clear();
            } else {
                // 倒序遍历, 删除图层时不会跳过后面的图层
                for (int i = operationalLayers.size() - 1; i >= 0; i--) {
                    Layer layer = operationalLayers.get(i);
                    boolean flag = false;
                    for (int j = 0; j < publicLayerList.size(); j++) {
                        if (layer.getName().equals(publicLayerList.get(j).getName())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        map.getOperationalLayers().remove(layer);
                    }
                }
            }
        } else {
            map.getOperationalLayers().clear();
        }
        layerParam = null;
        spotidfield = null;
        spotIdList = null;
        LWApplication.getInstance().getAlias().clear();
        displayMarkachieveable = false;
        btnBiaomian.setBackgroundResource(R.drawable.shape_black_round);
        LWApplication.getInstance().getDhLayerRowsItems().clear();
        // Posted after the survey layer rows are cleared, so listeners refresh from the empty
        // list.
        EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(0));
        LWApplication.getInstance().setGeometry(null);
        getChengguoOverlay().getGraphics().clear();
        getChengguoOverlay().clearSelection();
        getChengguoImgOverlay().getGraphics().clear();
        getChengguoImgOverlay().clearSelection();
        frame.removeAllViews();
        mapTapSearchResultOverley.clearSelection();
        mapTapSearchResultOverley.getGraphics().clear();
        response = null;
        newResponse = null;
        spotClusterMap.clear();
        getJuheOverlay().getGraphics().clear();
        getSpotClusterOverlay().getGraphics().clear();
        // With isshow true, all operational layers and the public layer lists are cleared here
        // regardless of the name filter above.
        if (isshow) {
            mapView.getMap().getOperationalLayers().clear();
            LWApplication.getInstance().getPublicAndMyLayerList().clear();
            LWApplication.getInstance().getPublicLayerList().clear();
            if (LWApplication.getInstance().getDhLayerBeans() != null) {
                LWApplication.getInstance().getDhLayerBeans().clear();
            }
        } else {
            clearOperationLayer();
        }
        inNoSpotMode = false;
        LWApplication.getInstance().setInNoSpotMode(inNoSpotMode);
        // The container is hidden only while its text view is not visible.
        if (tvXiangqiantu.getVisibility() != View.VISIBLE) {
            llXiangqiantu.setVisibility(View.INVISIBLE);
        }
        tv_group_name.setVisibility(View.INVISIBLE);

        setbtnsVisible();
        clDhSetting.setVisibility(View.GONE);
        LWApplication.getInstance().setTuCengDH(false);
        if (data != null) {
            data.clear();
        }

    }


}
