package com.torlanor.yunyao.pages.fragments.func;
import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.luck.picture.lib.tools.SPUtils;
import com.lzy.okgo.utils.HttpUtils;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.JudgeLoginUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.NewResponse;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.model.events.Map2DRotateEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;
import com.torlanor.yunyao.ui.SelectView;
import com.torlanor.yunyao.ui.YYDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = MainMap2dFragment.class.getSimpleName();

    @BindView(R.id.mapView)
    public MapView mapView;

    @BindView(R.id.frame)
    public FrameLayout frame;

    public ArcGISMap map;
    public GraphicsOverlay mapTapSearchResultOverley;

    //topic spot
    public List spotIdList;
    public HashMap layerParam;
    @BindView(R.id.tv_group_name)
    public TextView tv_group_name;
    @BindView(R.id.btn_biaomian)
    public SelectView btnBiaomian;
    @BindView(R.id.btn_camera)
    public SelectView btn_camera;

    public String[] permissionsQ = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,

    };
    private String[] permissionsO = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,

    };
    public boolean inNoSpotMode = false;
    @BindView(R.id.ll_znz)
    public LinearLayout ll_znz;
    public Point curPosition;
    public String spotidfield;
    /**
     * Keyed by Integer; emptied when leaving group mode.
     */
    public HashMap<Integer, NewResponse> spotClusterMap = new HashMap<>();
    @BindView(R.id.ll_xiangqiantu)
    public LinearLayout llXiangqiantu;
    @BindView(R.id.tv_xiangqiantu)
    public TextView tvXiangqiantu;
    @BindView(R.id.cl_dh_setting)
    ConstraintLayout clDhSetting;
    private Compass compass;
    private YYDialog locationDialog;
    private Response response;
    private NewResponse newResponse;
    public Map2dViewModel map2dViewModel;
    private int i;
    private List<GraphicsOverlay> mGraphicsOverlayList;
    public boolean displayMarkachieveable;
    /**
     * Volatile because the reference may be read from other threads; exitGroupDiaoHui clears its
     * contents.
     */
    private volatile List<DataItem> data;

    @OnClick({R.id.btn_biaomian, R.id.btn_zudui_visible})
    public void onView2Clicked(View view) {
        switch (view.getId()) {
            //展示成果
            case R.id.btn_biaomian:
                // Hiding only makes the three overlays invisible and keeps their graphics. Showing
                // asks the presenter for fresh cluster results.
                displayMarkachieveable = !displayMarkachieveable;
                if (displayMarkachieveable) {
                    btnBiaomian.setSelected(true);
                    mPresent.getClusterResult(true, true);
                } else {
                    btnBiaomian.setSelected(false);
                    getChengguoOverlay().setVisible(false);
                    getChengguoImgOverlay().setVisible(false);
                    getJuheOverlay().setVisible(false);
                }
                break;
            //退出组队调绘
            case R.id.btn_zudui_visible:
                exitGroupBiaohui(true);
                break;
        }
    }

    private void btnCameraClick() {
        JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
            @Override
            public void onSuccess() {
                // A null center aborts before the application geometry is set.
                Point centerPoint = mPresent.getCenterPoint();
                if (centerPoint == null) {
                    showErrorInfo("系统异常,请退出后重试");
                    return;
                }
                LWApplication.getInstance().setGeometry(centerPoint);
                // Offline mode skips reverse geocoding, so the photo is taken without a name or
                // location being set.
                boolean offLineMap = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                if (offLineMap) {
                    mainActivity().takePhoto();
                } else {
                    mPresent.getGcj20PointMessage(centerPoint, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            hideLoading();
                            showErrorInfo("获取位置信息失败,请重试");
                            // The camera button is made clickable again in both callbacks.
                            btn_camera.setClickable(true);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(TAG, "onResponse: " + response);
                            hideLoading();
                            btn_camera.setClickable(true);
                            try {
                                // A missing "regeocode" object or an empty address ends in the
                                // catch block, with the same message as a network error.
                                String myResult = MyJsonUtils.parseObject(response).getJSONObject("regeocode")
                                        .getString("formatted_address");
                                if (StringUtil.isEmpty(response) || StringUtil.isEmpty(myResult)) {
                                    throw new IllegalArgumentException();
                                }
                                // In group mode a photo is taken only when spot attributes exist
                                // with an empty draw type, or in no-spot mode. Otherwise the tap
                                // does nothing.
                                if (LWApplication.getInstance().isDiaohuizhong()) {
                                    String drawType = LWApplication.getInstance().getDrawType();
                                    if (LWApplication.getInstance().getSpot_attributes() != null && drawType.equals("")) {
                                        mainActivity().takePhoto();
                                        LWApplication.getInstance().setName(myResult);
                                        LWApplication.getInstance().setLocation(myResult);
                                    } else if (inNoSpotMode) {
                                        mainActivity().takePhoto();
                                        LWApplication.getInstance().setName(myResult);
                                        LWApplication.getInstance().setLocation(myResult);
                                    } else if (inNoSpotMode) {
                                        mainActivity().takePhoto();
                                        LWApplication.getInstance().setName(myResult);
                                        LWApplication.getInstance().setLocation(myResult);
                                    }
                                } else {//不在组调绘制模式下,直接进行拍照
                                    mainActivity().takePhoto();
                                    LWApplication.getInstance().setName(myResult);
                                    LWApplication.getInstance().setLocation(myResult);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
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


    private void resetZnz() {
        // The clicked flag makes the rotation reset run once until the presenter clears the flag.
        // The hide below still runs on every call.
        if (!mPresent.clicked) {
            mPresent.clicked = true;
            mapView.setViewpointRotationAsync(0);
            mPresent.startIvCompass(0);
        }

        // TimerTask runs on the timer's own thread, so the visibility change is posted to the UI
        // thread after 300 ms.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                HttpUtils.runOnUiThread(() -> ll_znz.setVisibility(View.GONE));

            }
        }, 300);
    }

    /**
     * A grant for request code 1 reinvokes this method through EasyPermissions and also reaches
     * startLocation through onPermissionsGranted.
     */
    @AfterPermissionGranted(1)
    public void toggleStartLocation() {
        // Both arrays hold the same two location permissions; only their order differs by SDK
        // level.
        String[] perms = permissionsO;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            perms = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            if (isLocationEnabled(getContext())) {
                LWApplication.getInstance().setOpnLocation(true);
                requestLocation();
                //开启轨迹
                startLocation();
                // The key reads false when absent, so it is written true after the first
                // successful location start.
                boolean first =SPUtils.getInstance().getBoolean(AppConfig.Keys.LOCATION_FIRST);
                if (!first){
                    SPUtils.getInstance().put(AppConfig.Keys.LOCATION_FIRST,true);
                }

            } else {
                isMoving = false;
                showInfo("未获取定位权限");
            }
        } else {
            isMoving = false;
            //若未获取到权限,展示另一个提示弹框,提示获取位置权限
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            // The return value is ignored here; only the call itself is wanted before requesting
            // permissions.
            isLocationEnabled(getContext());

            // Request code 1 must match @AfterPermissionGranted(1) and the requestCode == 1 branch
            // in onPermissionsGranted.
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 1, perms)
                            .setRationale(R.string.request_location)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
            KLog.e("request location");
        }
    }


    /**
     * 请求定位,不缩放地图
     */
    public void toggleStartLocationNOZoom(OnGetLocationListener onGetLocationListener) {
        String[] perms = permissionsO;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            perms = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            if (isLocationEnabled(getContext())) {
                LWApplication.getInstance().setOpnLocation(true);
                requestLocation(onGetLocationListener);
            } else {
                isMoving = false;
                showInfo("未获取定位权限");
            }
        } else {
            isMoving = false;
            //若未获取到权限,展示另一个提示弹框,提示获取位置权限
            if (locationDialog != null && locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
            isLocationEnabled(getContext());
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 1, perms)
                            .setRationale(R.string.request_location)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
            KLog.e("request location");
        }
    }

    //轨迹定位
    private boolean isMoving;

    public interface OnGetLocationListener {
        public void onGetLocation();
    }


    boolean opnLocation;

    /**
     * 开始进行轨迹,不断更新当前位置
     */
    public void startLocation() {
        opnLocation = true;
        LWApplication.getInstance().setOpnLocation(true);
        // With no known position yet, nothing is drawn or zoomed and isMoving keeps its value.
        if (curPosition != null) {
            String type = LWApplication.getInstance().getBasemapType();
            Point curPoint;
            // Only the "img" basemap uses curPosition as it is; every other type goes through
            // switchPoint first.
            if (!type.equals("img")) {
                curPoint = switchPoint(curPosition);
            } else {
                curPoint = curPosition;
            }
            // The first start draws the icon and starts the compass. Later calls only recenter,
            // capped at ZOOM_INIT_SCALE.
            if (!compass.isStart()) {
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
                if (!type.equals("img")) {
                    drawCustomLocationIcon(switchPoint(curPosition), bmp, true);
                } else {
                    drawCustomLocationIcon(curPosition, bmp, true);
                }
                compass.start();
            } else {
                Double curScale = mapView.getMapScale();
                if (curScale > AppConfig.ZOOM_INIT_SCALE) {
                    zoom(curPoint, AppConfig.ZOOM_INIT_SCALE);
                } else {
                    mapView.getVisibleArea().getExtent().getCenter();
                    zoom(curPoint, curScale);
                }
            }
            isMoving = false;
        }
    }

    /**
     * Width and height are scaled independently, so the aspect ratio is not kept. For example,
     * 200x100 to 96x96 gives factors 0.48 and 0.96. A new bitmap is returned.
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
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    // 按当前方位角绘制定位图标,符号按角度缓存
    private void drawCustomLocationIcon(Point point, Bitmap bmp, boolean reloadZoom) {
        LruCache<String, PictureMarkerSymbol> curCompassSymbol = LWApplication.getInstance().getCurCompassSymbol();
        //角度
        String currentAzimuth = Math.ceil(LWApplication.getInstance().getCurrentAzimuth().floatValue()) + "";
        PictureMarkerSymbol cms = curCompassSymbol.get(currentAzimuth);
        // Projected to WGS 84 (wkid 4326), so the graphic gets that spatial reference whatever
        // reference the incoming point has.
        Point finalCenter = (Point) GeometryEngine.project(point,
                SpatialReference.create(4326));
        if (cms != null) {
            List<Symbol> symbols = new ArrayList<>();
            symbols.add(cms);
            CompositeSymbol cs2 = new CompositeSymbol(symbols);
            Graphic cgraphic = new Graphic(finalCenter, cs2);
            cgraphic.setVisible(true);
            // Clearing before adding keeps exactly one location graphic in the overlay.
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(cgraphic);
            // Zoom in to ZOOM_INIT_SCALE only when the current scale value is larger, which means
            // further out. Otherwise keep the current scale and just recenter.
            if (reloadZoom) {
                Double curScale = mapView.getMapScale();
                if (curScale > AppConfig.ZOOM_INIT_SCALE) {
                    zoom(finalCenter, AppConfig.ZOOM_INIT_SCALE);
                } else {
                    zoom(finalCenter, curScale);
                }
            }
        } else {
            // A bitmap is decoded and rotated here only when the caller passed none. Callers that
            // pass a bitmap get it unrotated.
            if (bmp == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.outHeight = 96;
                options.outWidth = 96;
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp, options);
                bmp = BitmapUtil.rotateBitmap(bm, LWApplication.getInstance().getCurrentAzimuth().floatValue());
            }
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
            PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(drawable);
            finalPictureMarkerSymbol.loadAsync();
            // The symbol is cached before loading finishes, so a later call with the same angle
            // reuses it from the branch above while it may still be loading.
            LWApplication.getInstance().getCurCompassSymbol().put(currentAzimuth, finalPictureMarkerSymbol);
            finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    // The done-loading callback can arrive after the fragment has left its
                    // activity. Without this check, getActivity() would be null or already
                    // destroyed.
                    if (getActivity() == null || isActivityDestroy(getActivity())) {
                        return;
                    }
                    // The overlay and viewpoint are changed on the UI thread, whichever thread the
                    // load listener runs on.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<Symbol> symbols = new ArrayList<>();
                            symbols.add(finalPictureMarkerSymbol);
                            CompositeSymbol cs2 = new CompositeSymbol(symbols);
                            Graphic cgraphic = new Graphic(finalCenter, cs2);
                            cgraphic.setVisible(true);
                            getDaohangOverley().getGraphics().clear();
                            getDaohangOverley().getGraphics().add(cgraphic);
                            if (reloadZoom) {
                                Double curScale = mapView.getMapScale();
                                if (curScale > AppConfig.ZOOM_INIT_SCALE) {
                                    zoom(finalCenter, AppConfig.ZOOM_INIT_SCALE);
                                } else {
                                    zoom(finalCenter, curScale);
                                }
                            }


                        }
                    });

                }
            });
        }
    }

    /**
     * 处理地图旋转事件后动态修改设置
     */
    @Subscribe(sticky = false)
    public void handleRotateEvent(Map2DRotateEvent rotateEvent) {
        loadMapRotationSetting();
    }

    public void loadMapRotationSetting() {
        // Defaults to true when the setting has never been stored.
        boolean resetToNorth = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        if (!resetToNorth) {
            mapView.removeMapRotationChangedListener(mapRotationChangedEvent -> {
                KLog.d(TAG, "mapRotationChanged: ");
            });
        }
        mPresent.initMapViewTouchListener();
    }

    //授权成功
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        KLog.e(TAG, "onPermissionsGranted: " + requestCode + "\n" + " perms: " + list.toString());
        // Request code 1 is location and 2 is the camera shot. Other codes are ignored.
        if (requestCode == 1) {
            startLocation();
        } else if (requestCode == 2) {
            shot();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        KLog.e(TAG, "onPermissionsDenied: " + "requestCode:" + requestCode + "\n perms: " + list.toString());
    }

    /**
     * true asks for confirmation first; false exits at once. initViewpointChangeListener runs
     * immediately either way, before the user confirms.
     */
    public void exitGroupBiaohui(Boolean removeAll) {
        if (removeAll) {
            YYDialog gotoScanDialog = new YYDialog(getContext(), 1);
            gotoScanDialog
                    .setTitleText("请确认")
                    .setContentText("请确认退出组队调绘模式")
                    .setConfirmText("确认")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        exitGroupDiaoHui(removeAll);
                        sweetAlertDialog.dismiss();
                    })
                    .setCancelText("取消")
                    .showCancelButton(true)
                    .show();
        } else {
            //不弹框,直接退出
            exitGroupDiaoHui(removeAll);
        }
        initViewpointChangeListener();

    }

    /**
     * 删除组队调绘图层
     */
    private void exitGroupDiaoHui(boolean clearPublic) {
        //清除调绘中标志
        LWApplication.getInstance().setDiaohuizhong(false);
        LWApplication.getInstance().setCurGoupInfo(null);
        LWApplication.getInstance().setCurLayerInfo(null);
        LWApplication.getInstance().setMTempGroupInfo(null);
        hideLoading();
        // Only the overlays in mGraphicsOverlayList are removed; the fragment's own overlays are
        // cleared further down.
        if (mGraphicsOverlayList != null && mGraphicsOverlayList.size() > 0) {
            mapView.getGraphicsOverlays().removeAll(mGraphicsOverlayList);
        }
        List<Layer> publicLayerList = LWApplication.getInstance().getPublicLayerList();
        // With no public layers recorded, every operational layer goes.
        if (publicLayerList == null || publicLayerList.size() == 0) {
            map.getOperationalLayers().clear();
        } else {
            LayerList operationalLayers = map.getOperationalLayers();
            if (operationalLayers == null || operationalLayers.size() == 0) {
                map.getOperationalLayers().clear();
            } else {
                // 倒序遍历,删除时不会跳过后面的图层
                for (int i = operationalLayers.size() - 1; i >= 0; i--) {
                    Layer layer = operationalLayers.get(i);
                    boolean contain = false;
                    for (int j = 0; j < publicLayerList.size(); j++) {
                        Layer layer2 = publicLayerList.get(j);
                        // Layers are matched by name, not identity. A layer stays if any public
                        // layer has the same name.
                        if (layer.getName().equals(layer2.getName())) {
                            contain = true;
                            break;
                        }
                    }
                    if (!contain) {
                        map.getOperationalLayers().remove(layer);
                    }
                }
            }
        }

        layerParam = null;
        spotidfield = null;
        spotIdList = null;
        LWApplication.getInstance().getAlias().clear();
        displayMarkachieveable = false;
        btnBiaomian.setSelected(false);
        LWApplication.getInstance().getDhLayerRowsItems().clear();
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
        // true also drops the public layers and the cached layer lists. false leaves that to
        // clearOperationLayer.
        if (clearPublic) {
            //删除全部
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
        // The row is hidden only when its text view is not visible.
        if (tvXiangqiantu.getVisibility()!=View.VISIBLE) {
            llXiangqiantu.setVisibility(View.INVISIBLE);
        }
        tv_group_name.setVisibility(View.INVISIBLE);
        setbtnsVisible();
        clDhSetting.setVisibility(View.GONE);
        LWApplication.getInstance().setTuCengDH(false);
        // The list is cleared in place, so any holder of the same reference sees it empty.
        if (data != null) {
            data.clear();
        }
        if (clearPublic) {
            map2dViewModel.setDiaohuiData(false);
            btn_camera.setVisibility(View.GONE);
        }

    }

    @Subscribe(sticky = false)
    public void handExitGroupBiaohuiEvent(GroupExitBiaohuiEvent event) {
        // A hidden fragment ignores the event. Otherwise the event type becomes removeAll, and
        // true shows the confirmation dialog.
        if (isHidden()) return;
        exitGroupBiaohui(event.getType());
    }
}
