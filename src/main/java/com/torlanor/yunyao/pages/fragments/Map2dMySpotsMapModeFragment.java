/*
 * Shows spots on an ArcGIS map and switches between clustered count markers and full spot graphics
 * as the map scale changes. The spots are DataItem results from the server, TbDiaoHui records from
 * the local ObjectBox store, or both. The constructor fixes the mode through type, and onCreate
 * registers for EventBus events and builds the compass. onCreateView binds the views, runs
 * initial() to create the map and overlays once per view, then loads the public layers and any
 * chosen kml, kmz, shp or zip file. freshData fills response, which drawChengguoOverlay and
 * panduanJuhe both read, and cur_juhe_level remembers the current cluster bucket. Location fixes,
 * the compass azimuth and the opnLocation flag drive the rotated location icon, and most map
 * actions are handed to the presenter mPresent.
 */
package com.torlanor.yunyao.pages.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.esri.arcgisruntime.ArcGISRuntimeException;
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
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.CompositeSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.core.geometry.Point2D;
import com.esri.shp.ShpReader;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.compass.SOTWFormatter;
import com.torlanor.yunyao.common.utils.BitmapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.EncodeUtil;
import com.torlanor.yunyao.common.utils.GPSUtils;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.PlotImgUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ShotUtils;
import com.torlanor.yunyao.common.utils.TbDiaoHuiUtils;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.common.views.PictureSharePop;
import com.torlanor.yunyao.http.MyObjectCallback;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MarkListResponse;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.SharePicEvent;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.TbDiaoHui_;
import com.torlanor.yunyao.model.UploadWorkImageResp;
import com.torlanor.yunyao.model.adapters.SpotsListAdapter;
import com.torlanor.yunyao.model.events.BasemapChangeEvent;
import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.torlanor.yunyao.model.events.CommonLayerChangeEvent;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.LayerChangeEvent;
import com.torlanor.yunyao.model.events.Map2DRotateEvent;
import com.torlanor.yunyao.model.events.OpenDaohangPopEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.model.events.ZoomEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.presenters.Map2dMySpotsMapModeFragmentPresenter;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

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


public class Map2dMySpotsMapModeFragment extends BaseFragment<Map2dMySpotsMapModeFragmentPresenter> implements EasyPermissions.PermissionCallbacks {


    private static final int REQUEST_CODE_LOCATION_TO_SETTINGS = 99;
    public static final String TAG = Map2dMySpotsMapModeFragment.class.getSimpleName();
    public static final int REQUEST_PERMISSION_CODE = 0;
    public static final int REQUEST_PERMISSION_CODE_1 = 1;

    /**
     * Obtained in onCreate with ViewModelProviders.of(getActivity()), so it is scoped to the
     * hosting activity rather than to this fragment.
     */
    public Map2dViewModel map2dViewModel;
    @BindView(R.id.mapView)
    public MapView mapView;
    /**
     * Created by initialBaseMap during the first initial() call for a view. onDestroyView sets it
     * back to null after clearing the basemap's base and reference layers.
     */
    public ArcGISMap map;
    public GraphicsOverlay drawOverlay;
    public GraphicsOverlay drawcatchOverlay;
    /**
     * pointCol collects the vertices that addLinePoint and addPolygonPoint place at the screen
     * centre. endDraw clears both collections when drawing stops.
     */
    public PointCollection pointCol,pointCatchCol;
    public Point lastpoint;
    public Geometry geometry;
    public Double area;
    public Double length;
    public LocationDisplay mLocationDisplay;
    /**
     * The btn_daolulayer click flips this layer's visibility and swaps the button background to
     * match.
     */
    public WebTiledLayer base_ano;
    public WebTiledLayer google_ano;
    public List<String> gdSubDomains;
    public List<String> googleSubDomains;
    public List<String> tdtbaseSubDomains;
    /**
     * endDraw removes these two listeners from mapView only when they are non-null.
     */
    public ViewpointChangedListener viewpointLineChangedListener;
    public ViewpointChangedListener viewpointPolygonChangedListener;
    @BindView(R.id.btn_camera)
    public ImageButton btn_camera;
    @BindView(R.id.btn_daohang)
    public ImageButton btn_daohang;
    @BindView(R.id.tl_celiang_delete)
    public ImageButton tl_celiang_delete;
    @BindView(R.id.tl_celiang_add)
    public ImageButton tl_celiang_add;
    @BindView(R.id.tl_celiang_endFalse)
    public ImageButton tl_celiang_endFalse;
    @BindView(R.id.tl_celiang_endTrue)
    public ImageButton tl_celiang_endTrue;
    @BindView(R.id.tl_mark_end)
    public ImageButton tl_mark_end;
    @BindView(R.id.tl_mark_delete)
    public ImageButton tl_mark_delete;
    @BindView(R.id.tl_markImg_true)
    public ImageButton tl_markImg_true;
    @BindView(R.id.tl_markImg_false)
    public ImageButton tl_markImg_false;
    @BindView(R.id.celiang_txt)
    public TextView celiang;

    @BindView(R.id.ll_znz)
    public LinearLayout llZnz;
    @BindView(R.id.btn_znz)
    public ImageView btnZnz;
    @BindView(R.id.btn_zudui_visible)
    ImageButton btnZuduiVisible;
    @BindView(R.id.rl_search_view)
    RelativeLayout rlSearchView;
    @BindView(R.id.btn_daolulayer)
    ImageButton btnDaolulayer;
    @BindView(R.id.btn_biaomian)
    ImageButton btnBiaomian;
    @BindView(R.id.btn_location)
    public ImageButton btnLocation;
    @BindView(R.id.frame)
    public FrameLayout frame;
    /**
     * The overlays below are created lazily by their getters. initial() adds them to mapView in a
     * fixed order, and later-added overlays draw on top.
     */
    private GraphicsOverlay daohangOverley;
    private GraphicsOverlay fileOverley;
    public GraphicsOverlay mapTapSearchResultOverley;
    /**
     * The Q set adds ACCESS_BACKGROUND_LOCATION. Both location flows switch to it on Android Q
     * alone; later versions refuse it asked together with foreground location.
     */
    public  String[] permissionsQ = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_BACKGROUND_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
    private String[] permissionsO = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The constructor overwrites this value. freshData and refreshList use it with groupName to
     * filter the local TbDiaoHui records.
     */
    boolean isGroup =true;
    /**
     * Filled from LWApplication.getKmlPath in loadPublicAndOfflineMap and read by refreshKml.
     */
    private String filePath;
    private GPSUtils gpsUtils;
    private LocationManager locationManager;
    private OnNmeaMessageListener nmeaListener;
    private GpsStatus.NmeaListener nmeaListenerOld;

    public MainActivity mainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    protected Map2dMySpotsMapModeFragmentPresenter createPresent() {
        return new Map2dMySpotsMapModeFragmentPresenter();
    }

    @BindView(R.id.img_crosshair)
    public ImageView imgCrosshair;


    Location location ;

    private SOTWFormatter sotwFormatter;
    /**
     * Holds the azimuth of the last redraw, not of the last compass reading, so adjustArrow
     * compares each new reading against the angle last drawn.
     */
    private float currentAzimuth;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so it outlives view recreation. A sticky
        // CenterAndScaleEvent that was already posted is delivered during this call.
        EventBus.getDefault().register(this);
        sotwFormatter = new SOTWFormatter(getActivity());
        // The compass is only built here. It starts in onResume or startLocation, and only while
        // opnLocation is true.
        setupCompass();


        map2dViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactory()).get(Map2dViewModel.class);
        // The task only posts message 1 to handlerTrack, so ChangeTrack runs on the handler's
        // thread rather than on the Timer's background thread.
        task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                handlerTrack.sendMessage(message);
            }
        };
    }

    /**
     * 加载公共layer，并加载已选择的kml/shp文件
     */
    @SneakyThrows
    private void loadPublicAndOfflineMap() {
        // Each public layer is rebuilt from its URI before being added, so the instances held by
        // LWApplication are never themselves added to this map.
        List<Layer> layerList = LWApplication.getInstance().getPublicLayerList();

        // Sorts by name length, longest first. Names of length 8 and 4 come out in that order, so
        // the longer-named layer is added first and the later one draws above it.
        Collections.sort(layerList, new Comparator<Layer>() {
            @Override
            public int compare(Layer o1, Layer o2) {
                return Integer.compare(o2.getName().length(), o1.getName().length());
            }
        });

        // The kml step is inside this check, so a chosen offline file is drawn only when at least
        // one public layer exists.
        if (layerList != null && layerList.size() != 0) {
            for (int i = 0; i < layerList.size(); i++) {
                Layer layer = layerList.get(i);
                if (layer instanceof ArcGISVectorTiledLayer) {
                    ArcGISVectorTiledLayer arcGISVectorTiledLayer2 = (ArcGISVectorTiledLayer) layer;
                    // Only the URI is carried over to the new vector tiled layer. Its id and name
                    // are not copied, unlike in the web tiled branch below.
                    ArcGISVectorTiledLayer layer2 = new ArcGISVectorTiledLayer(arcGISVectorTiledLayer2.getUri());
                    Log.d(TAG, "ArcGISVectorTiledLayer: " + arcGISVectorTiledLayer2.getUri());

                    map.getOperationalLayers().add(layer2);
                    layer2.loadAsync();
                    // The listener only logs status changes. A load failure leaves the layer in
                    // the operational list without any other handling.
                    layer2.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                        @Override
                        public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                            Log.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent);
                        }
                    });
                } else if (layer instanceof WebTiledLayer) {
                    WebTiledLayer mwebTiledLayer2 = (WebTiledLayer) layer;
                    // The template URI, id and name are copied, so code that later finds layers by
                    // id or name sees the same values as the application's list.
                    WebTiledLayer layer2 = new WebTiledLayer(mwebTiledLayer2.getTemplateUri());
                    Log.d(TAG, "WebTiledLayer: " + mwebTiledLayer2.getTemplateUri());
                    layer2.setId(mwebTiledLayer2.getId());
                    layer2.setName(mwebTiledLayer2.getName());
                    map.getOperationalLayers().add(layer2);
                    layer2.loadAsync();
                    layer2.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                        @Override
                        public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                            Log.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent);
                        }
                    });
                }
            }
            filePath = LWApplication.getInstance().getKmlPath();
            // A null or empty path skips the file step. Any other value is dispatched by suffix in
            // changeKmlLayer.
            if (filePath != null && !filePath.equals("")) {
                refreshKml();
            }
        }
    }

    CenterAndScaleEvent centerAndScaleEvent;





    /**
     * Only stores the event. ChangeTrack later hands it to zoomWithBackcall when the track timer
     * fires.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleCenterAndScaleEvent(CenterAndScaleEvent event) {
        centerAndScaleEvent = event;
    }

    @Subscribe(sticky = false)
    public void handUserMarkEvent(UserMarkChangeEvent event) {
        // Runs on the posting thread because no threadMode is given. Both drawing overlays are
        // wiped before either branch below.
        drawOverlay.getGraphics().clear();
        drawcatchOverlay.getGraphics().clear();

        // In the single-item modes a deletion clears the spot graphics and sets response to null,
        // so panduanJuhe returns early until new data arrives. Any other message, or any other
        // mode, reloads through freshData.
        if (event.getMessage().equals("delete") && ("DataItem".equals(type) || "TbDiaoHui".equals(type))) {
            getChengguoOverlay().getGraphics().clear();
            response = null;
        } else {
            freshData();
        }
        if (chengguoPop != null && chengguoPop.isShowing()) {
            chengguoPop.dismiss();
        }
    }

    /**
     * 缩放到事件中的中心点和比例尺，完成后隐藏加载框
     *
     * @param event
     */
    private void zoomWithBackcall(CenterAndScaleEvent event) {
        // The loading view stays up until the viewpoint animation's future completes.
        showLoading();
        Point targetPoint = event.getCenter();
        ListenableFuture<Boolean> listenableFuture = mapView.setViewpointCenterAsync(targetPoint, event.getMapScale());
        listenableFuture.addDoneListener(new Runnable() {


            @Override
            public void run() {
                // The done listener may run off the UI thread, so hideLoading is posted through
                // runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });

            }
        });


    }

    private Compass compass;

    /**
     * 初始化指南针
     */
    private void setupCompass() {
        this.compass = new Compass(getActivity());
        // The listener built below drops readings when the fragment is detached or its activity is
        // destroyed, because it would otherwise post UI work to a dead activity.
        Compass.CompassListener cl = getCompassListener();
        compass.setListener(cl);
    }

    private Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                // UI updates only in UI thread
                if(!isAdded()){
                    return;
                }
                Activity activity = getActivity();
                if(isActivityDestroy(activity)){
                    return;
                }
                // Compass readings arrive from the sensor callback, and adjustArrow touches the
                // map, so the work is posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adjustArrow(azimuth);
                    }
                });
            }
        };
    }


    private float currentDegree;

    public Point curPosition;

    /**
     * 指南针方向变化超过1度时刷新定位图标
     *
     * @param azimuth
     */
    private void adjustArrow(float azimuth) {
        // Redraws only when the reading differs by more than 1 degree from the last drawn angle.
        // From 10, a reading of 10.6 is ignored, but a later 11.2 redraws because it is compared
        // with 10, not 10.6. The redraw uses LWApplication's current azimuth for the icon, not
        // this value.
        float changeAngle = Math.abs(currentAzimuth - azimuth);
        if (changeAngle > 1) {
            if (curPosition != null) {
                drawCustomLocationIcon(curPosition, null, false);
            } else {
                // This message appears on every qualifying azimuth change until a first location
                // fix sets curPosition.
                showInfo("未获取定位权限");
            }

            currentAzimuth = azimuth;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The compass runs only while the location display is on, so pause and resume stop and
        // restart it under the same flag.
        if (opnLocation) {
            compass.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (opnLocation) {
            compass.start();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void setbtnsVisible() {
        // btn_biaomian and btn_zudui_visible are shown only while the application reports
        // isDiaohuizhong as true.
        if (!LWApplication.getInstance().isDiaohuizhong()) {
            btnBiaomian.setVisibility(View.GONE);
            btnZuduiVisible.setVisibility(View.GONE);
        } else {
            btnBiaomian.setVisibility(View.VISIBLE);
            btnZuduiVisible.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted, onPermissionsDenied
        // and the annotated method whose request code matches.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public final int requestCode = 2;

    @Subscribe(sticky = false)
    public void handSharePicEvent(SharePicEvent event) {
        methodRequiresTwoPermission();
    }


    /**
     * 有存储权限时截图分享，否则先申请权限
     */
    @AfterPermissionGranted(requestCode)
    public void methodRequiresTwoPermission() {


        // Once storage permission is granted, EasyPermissions calls this method again through
        // @AfterPermissionGranted(requestCode), and the second pass reaches shot().
        if (EasyPermissions.hasPermissions(getActivity(), write_storage_permission)) {
            // Already have permission, do the thing
            shot();
            // Do not have permission, request them now
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, requestCode, write_storage_permission)
                            .setRationale(R.string.WRITE_EXTERNAL_STORAGE_rationale)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
        }


    }

    public void shot() {
        // The share popup opens as soon as the image file exists. The upload then runs, and a
        // successful reply adds the server picture id to the popup.
        ShotUtils.captureScreenshotAsync(mapView, null, new ShotUtils.ShotCallback() {
            @Override
            public void onShotComplete(Bitmap mapshot, String filePatch) {
                PictureSharePop pictureSharePop = new PictureSharePop(getActivity(), filePatch);
                pictureSharePop.setAdjustInputMethod(true)
                        .setAdjustInputMode(1048576)
                        .setPopupGravity(Gravity.BOTTOM)
                        .showPopupWindow();
                showLoading();
                upload_pic(new File(filePatch), new MyOkgoStringCallback(getmKProgressHUD()) {
                    @Override
                    protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {

                        UploadWorkImageResp resp = new Gson().fromJson(response.body(), UploadWorkImageResp.class);
                        // A body that Gson parses to null is treated as a sign that the user is
                        // not logged in.
                        if (resp != null) {
                            String picid = resp.getResult().getId();
                            pictureSharePop.setPicid(picid);

                        } else {
                            showInfo("请先登陆");
                        }
                    }
                });

            }
        });
    }

    /**
     * The token is sent twice, as a header and as a form field. The header is added to the common
     * headers of the shared OkGo instance, so later OkGo requests carry it too.
     */
    public void upload_pic(File file, MyOkgoStringCallback callback) {

        HttpHeaders headers = new HttpHeaders();

        String token_1 = (String) PreferencesUtil.get("x-gistack-token", "");
        headers.put("x-gistack-token", token_1);

        OkGo.getInstance().addCommonHeaders(headers);

        // The request is multipart with the image file and fixed title and description fields. It
        // is tagged with this fragment, so OkGo can cancel it by tag.
        OkGo.<String>post(AppConfig.Api.work_image)//
                .tag(this)//
                .params("image", file)
                .params("title", "图片")
                .params("description", "图片")
                .isMultipart(true)
                .params("token", token_1)
                .execute(callback);

    }

    public GraphicsOverlay getdrawOverlay() {
        // Later calls return the same instance. Code that reads drawOverlay directly, such as
        // handUserMarkEvent and endDraw, relies on initial() having called this getter first.
        if (drawOverlay == null) {
            drawOverlay = new GraphicsOverlay();
        }
        return drawOverlay;
    }

    /**
     * 收到成果数据变更后刷新
     */
    public void setNetData(String sopt) {
        // Only the single-item modes re-parse the passed JSON into their kept item. The FavItem
        // branch and a null type change nothing before the reload.
        if (type != null) {
            if (type.equals("DataItem")) {
                dataItem = new Gson().fromJson(sopt, DataItem.class);
                String mString = new Gson().toJson(dataItem);
                dataItem = new Gson().fromJson(mString, DataItem.class);
            } else if (type.equals("TbDiaoHui")) {
                tbDiaoHui = new Gson().fromJson(sopt, TbDiaoHui.class);
                String mString = new Gson().toJson(tbDiaoHui);
                tbDiaoHui = new Gson().fromJson(mString, TbDiaoHui.class);
            } else if (type.equals("FavItem")) {

            }
        }
        // The detail popup is closed before freshData redraws the spots it described.
        if (chengguoPop.isShowing()) {
            chengguoPop.dismiss();
        }
        freshData();
    }

    public MapView getMapView() {
        return mapView;
    }

    public GraphicsOverlay getFileOverleyOverley() {
        if (fileOverley == null) {
            fileOverley = new GraphicsOverlay();
        }
        return fileOverley;
    }

    private ChengguoPop chengguoPop;

    public GraphicsOverlay chengguoOverlay;
    public GraphicsOverlay juheOverlay;

    public GraphicsOverlay getChengguoOverlay() {
        if (chengguoOverlay == null) {
            chengguoOverlay = new GraphicsOverlay();
        }
        return chengguoOverlay;
    }

    public GraphicsOverlay getJuheOverlay() {
        if (juheOverlay == null) {
            juheOverlay = new GraphicsOverlay();
        }
        return juheOverlay;
    }

    public GraphicsOverlay getdrawcatchOverlay() {
        if (drawcatchOverlay == null) {
            drawcatchOverlay = new GraphicsOverlay();
        }
        return drawcatchOverlay;
    }

    public double mapScale;

    public void listenMapScale() {
        // Every scale change caches the new scale and asks panduanJuhe to recheck the cluster
        // bucket. A redraw happens only when the bucket changes.
        MapScaleChangedListener mapScaleChangedListener = new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                mapScale = mapView.getMapScale();
                panduanJuhe(false);
            }
        };
        // Called once per onCreateView, and each new view has its own MapView, so one listener is
        // added per view.
        mapView.addMapScaleChangedListener(mapScaleChangedListener);
    }

    /**
     * 根据当前比例尺切换聚合级别，forcRefresh 为 true 时强制重绘
     */
    public void panduanJuhe(boolean forcRefresh) {
        // With no data loaded nothing is clustered. freshData calls this again with forcRefresh
        // true once response is set.
        if (response == null) {
            return;
        }
        // Scale buckets map to a clustering eps and a level. At scale 300000, which lies between
        // 104296 and 513650, eps 5 and level 1 apply; a later move to 250000 stays at level 1 and
        // redraws nothing. The starting level of -1 matches no bucket, so the first call always
        // draws.
        if (mapScale > 2222317) {
            if (forcRefresh) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else if (cur_juhe_level != -3) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
            }
        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (forcRefresh) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else if (cur_juhe_level != -3) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
            }

        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (forcRefresh) {
                displayJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            } else if (cur_juhe_level != 0) {
                displayJuheoverlay(4);
                cur_juhe_level = 0;
            }
        } else if (mapScale < 513650 && mapScale > 104296) {
            if (forcRefresh) {
                displayJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            } else if (cur_juhe_level != 1) {
                displayJuheoverlay(5);
                cur_juhe_level = 1;
            }

        } else if (mapScale < 104296 && mapScale > 72343) {
            if (forcRefresh) {
                displayJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            } else if (cur_juhe_level != 2) {
                displayJuheoverlay(6);
                cur_juhe_level = 2;
            }
        } else if (mapScale < 72343 && mapScale > 20872) {
            if (forcRefresh) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            } else if (cur_juhe_level != 3) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
            }
        } else if (mapScale < 20872) {
            // Below 20872 clustering stops. The cluster overlay is hidden and the individual spot
            // graphics in the chengguo overlay are shown.
            if (forcRefresh) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            } else if (cur_juhe_level != 4) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                cur_juhe_level = 4;
            }
        }
        // Only non-forced calls reach this log, because every forced branch returns first.
        Log.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level +
                "\n mapScale: " + mapScale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The track timer and the EventBus registration both live for the fragment instance, so
        // both end here rather than in onDestroyView.
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Base and reference layers are cleared before the map is dropped. The overlay fields keep
        // their instances and graphics and are re-added to the next MapView.
        Basemap basemap = map.getBasemap();
        basemap.getBaseLayers().clear();

        basemap.getReferenceLayers().clear();

        map = null;
        mapView.getGraphicsOverlays().clear();
        // Resetting count makes the next initial() call rebuild the map and overlays for the new
        // view.
        count = 0;
        super.onDestroyView();
    }


    public GraphicsOverlay getMapTapSearchResultOverley() {
        if (mapTapSearchResultOverley == null) {
            mapTapSearchResultOverley = new GraphicsOverlay();
        }
        return mapTapSearchResultOverley;
    }

    public GraphicsOverlay getDaohangOverley() {
        if (daohangOverley == null) {
            daohangOverley = new GraphicsOverlay();


        }
        return daohangOverley;
    }

    /**
     * Holds the bucket last drawn by panduanJuhe, as -3, 0, 1, 2, 3 or 4. The starting value of -1
     * matches none of them.
     */
    int cur_juhe_level = -1;
    Handler handler = new Handler();

    @Subscribe(sticky = false)
    public void handRefreshDisplayDhLayersEvent(RefreshDisplayDhLayersEvent event) {

        List<RowsItem> curDhLayers = LWApplication.getInstance().getDhLayerRowsItems();
        // All operational layers are removed first, including the public layers from
        // loadPublicAndOfflineMap. After that, only the selected rows are re-added through the
        // presenter.
        map.getOperationalLayers().clear();
        for (int i = 0; i < curDhLayers.size(); i++) {
            RowsItem rowsItem = curDhLayers.get(i);
            LayerFullExtent fullextentBean = rowsItem.getFullextentBean();
            boolean selected = rowsItem.isSelected();
            if(selected){
                mPresent.displayDhLayer(fullextentBean,selected,rowsItem.getConfig(),rowsItem.getSpotidfield(),rowsItem.getLayerid());
            }
        }
    }

    @Subscribe(sticky = false)
    public void handDisplayDhTucengListEvent(DisplayDhTucengListEvent event){
        // After the presenter handles the event, the camera is disabled. A long press on
        // btn_camera, set up in initial(), enables it again.
        mPresent.handleEventInPresenter(event);

        setCanOpenCamera(false);
        btn_camera.setClickable(false);

    }

    @Subscribe(sticky = false)
    public void handleOpenDaohangPopEvent(OpenDaohangPopEvent event){

        mPresent.openDaohangPopWithGcj20Point(event.getPoint());
    }

    /**
     * 按几何范围缩放地图
     * @param geometry
     */
    public void zoomByGeometry(Geometry geometry){
        // The viewpoint change is asynchronous and its result is not awaited.
        mapView.setViewpointGeometryAsync(geometry);
    }

    @Subscribe(sticky = false)
    public void handleZoomEvent(ZoomEvent event) {
        zoom(event.getPoint(), AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
    }

    @Subscribe(sticky = false)
    public void handleLayerChangeEvent(LayerChangeEvent event) {
        mPresent.displayCurXiangqianLayer(event.getNewlayerData(), event.getOldlayerData());
    }

    @Subscribe(sticky = false)
    public void handleBasemapChangeEvent(BasemapChangeEvent event) {
        mPresent.changeOnlineMap();
    }

    @Subscribe(sticky = false)
    public void handCommonLayerChangeEvent(CommonLayerChangeEvent event) {
        mPresent.changeCommonLayer(event.getLayerData());
    }

    public void refreshKml() throws Exception {
        // Uses the filePath field that loadPublicAndOfflineMap set, with "add" as the status.
        changeKmlLayer(filePath, "add");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_2d_my_spots_map_mode, null);
        // Views must be bound before initial(), which uses mapView, btn_camera and rvData.
        ButterKnife.bind(this, view);
        initial();
        listenMapScale();
        mPresent.loadPreferenceSettings();
        // The single-item modes show one spot, so the list panel and its RecyclerView are hidden.
        if (type != null) {
            if (type.equals("DataItem")) {
                rl_spots_content.setVisibility(View.INVISIBLE);
                rvData.setVisibility(View.GONE);
            } else if (type.equals("TbDiaoHui")) {
                rl_spots_content.setVisibility(View.INVISIBLE);
                rvData.setVisibility(View.GONE);
            }

        }
        mPresent.intMapViewTouchListener();
        // This runs last because it adds layers to map, which initial() creates on the first call
        // for a view.
        loadPublicAndOfflineMap();
        return view;
    }



    //请求获取后台定位权限
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    public void toggleStartLocation_server() {

        // The set with background location is used only on API level 29; every other level asks
        // for the two foreground permissions.
        String[] perms = permissionsO;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            perms = permissionsQ;
        }

        // With permission held, periodic fixes start through requestLocation. Otherwise the
        // request is made, and on grant EasyPermissions re-enters this method through code 0.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            isLocationEnabled(getContext());
            requestLocation();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE, perms)
                            .setRationale(R.string.request_location)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
        }
    }

    /**
     * Returns whether location is switched on in the system settings.
     */
    public static boolean isLocationEnabled(Context mContext) {
        // From API 19 the LOCATION_MODE setting decides, and any mode other than off counts as
        // enabled. A missing setting is reported as false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(mContext.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // Before API 19, any non-empty list of allowed providers counts as enabled.
            String locationProviders = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public void updateLocation(final Location location) {
        // A null fix is ignored, so curPosition keeps its last value.
        if (location == null) {
            return;
        }
        double x = location.getLongitude();
        double y = location.getLatitude();
        Point wgspoint = new Point(x, y);
        Point point;
        SpatialReference spatialReference = SpatialReference.create(4326);
        point = (Point) GeometryEngine.project(wgspoint, spatialReference);

        // The projected point goes through wgs84togcj02 before being stored here and in
        // LWApplication. Compass redraws and the location button read this stored value.
        curPosition = Transform.newInstance().wgs84togcj02(point.getX(), point.getY());
        LWApplication.getInstance().setOperator_location(curPosition);
        // The icon is redrawn only while the location display is on. The non-null bitmap is drawn
        // unrotated when no symbol is cached for the current angle.
        if (opnLocation) {
            Bitmap drawable_location = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
            drawCustomLocationIcon(curPosition, drawable_location, false);
        }
    }


    /**
     * Toggled by startLocation. It gates the compass start and stop and the icon redraws in
     * updateLocation and onResume.
     */
    boolean opnLocation = false;

    public void initial() {

        // Long-pressing the camera button enables the camera and clears the application's diaohui
        // group state and every operational layer. Returning false leaves the long press
        // unconsumed, so releasing the finger also runs the btn_camera click.
        btn_camera.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                setCanOpenCamera(true);
                btn_camera.setClickable(true);
                LWApplication.getInstance().setDiaohuizhong(false);
                LWApplication.getInstance().setCurGoupInfo(null);
                LWApplication.getInstance().getAlias().clear();
                LWApplication.getInstance().getDhLayerRowsItems().clear();

                LWApplication.getInstance().setGeometry(null);
                mapView.getMap().getOperationalLayers().clear();
                return false;
            }
        });
        mapView.setAttributionTextVisible(false);


        // One-time setup guarded by count, which onDestroyView resets, so a recreated view is set
        // up again. Later calls for the same view skip map creation, overlays and the first load.
        if (count == 0) {

            // These two overlays are added before the drawing, cluster, spot and file overlays
            // further down, so they draw beneath all of them.
            mapView.getGraphicsOverlays().add(getMapTapSearchResultOverley());
            mapView.getGraphicsOverlays().add(getDaohangOverley());

            mPresent.initSubDomains();
            // Type 1 list items are DataItem spots and are zoomed to directly. Every other item is
            // cast to TbDiaoHui and converted first. A delete in the list reloads everything
            // through freshData.
            spotsListAdapter = new SpotsListAdapter(R.layout.item_spot_list_new, null);
            spotsListAdapter.setOnMyItemClickListner(new SpotsListAdapter.OnMyItemClickListner() {
                @Override
                public void onItemClick(MultiItemEntity data, int position) {
                    if (data.getItemType() == 1) {
                        DataItem dataItem = (DataItem) data;
                        Point dataCenter = getDataCenter(dataItem);
                        zoom(dataCenter, AppConfig.CHENGGUO_MAP_MODE_LEVEL);
                    } else {
                        TbDiaoHui tbDiaoHui = (TbDiaoHui) data;
                        clickTbDIaohui(tbDiaoHui);
                    }
                }

                @Override
                public void onDeleteClick() {
                    freshData();
                }
            });
            rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvData.setAdapter(spotsListAdapter);
            // The map must exist before its basemap is read on the next line.
            initialBaseMap();

            Basemap basemap = map.getBasemap();
            getBaseMap(basemap);
            // Subdomain lists are filled by initSubDomains above, before changeOnlineMap is
            // called.
            mPresent.changeOnlineMap();

            mapView.getGraphicsOverlays().add(getdrawOverlay());
            mapView.getGraphicsOverlays().add(getdrawcatchOverlay());
            mapView.getGraphicsOverlays().add(getJuheOverlay());
            mapView.getGraphicsOverlays().add(getChengguoOverlay());
            mapView.getGraphicsOverlays().add(getFileOverleyOverley());

            Basemap map = mapView.getMap().getBasemap();
            getBaseMap(map);
            // Location permission and the first data load start only once per view, together with
            // the rest of the setup.
            toggleStartLocation_server();

            freshData();
        }
        count++;
    }

    private void clickTbDIaohui(TbDiaoHui tbdiaohui) {
        // Reuses the DataItem conversion so that getDataCenter handles both kinds of item.
        DataItem dataItem = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(tbdiaohui);
        Point dataCenter = getDataCenter(dataItem);
        zoom(dataCenter, AppConfig.CHENGGUO_MAP_MODE_LEVEL);
    }

    private void clickDataItem(DataItem dataItem) {
        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geometry = dataItem.getGeometry();
        // Coordinates with at least two values are read as x then y in WGS84.
        if(geometry!=null&&geometry.getCoordinates()!=null&&geometry.getCoordinates().size()>1){
            Double x = geometry.getCoordinates().get(0);
            Double y = geometry.getCoordinates().get(1);
            Point point = new Point(x,y,SpatialReference.create(4326));
            zoom(point, AppConfig.CHENGGUO_MAP_MODE_LEVEL);
        }else {
            Description description = dataItem.getDescription();
            if(description!=null){
                // Without usable coordinates the type is compared case-insensitively, so "Polygon"
                // and "POLYGON" both zoom to the extent centre of the first ring. Any other type
                // leaves the view unchanged.
                String type = description.getGeoSourceData().getType();
                if ("polygon".toUpperCase().equals(type.toUpperCase())) {
                    ArrayList rings = dataItem.getDescription().getGeoSourceData().getRings();
                    ArrayList o = (ArrayList) rings.get(0);
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    for (int i = 0; i < o.size(); i++) {
                        ArrayList o2 = (ArrayList) o.get(i);
                        Double x_ = (Double) o2.get(0);
                        Double y_ = (Double) o2.get(1);
                        pointCollection.add(x_, y_);
                    }
                    Polygon polygon = new Polygon(pointCollection);
                    Point center2 = polygon.getExtent().getCenter();

                    zoom(center2, AppConfig.CHENGGUO_MAP_MODE_LEVEL);
                }
            }
        }
    }

    private List<GeoPoint> juheGeoPoints;

    public void setJuheGeoPoints(List<GeoPoint> juheGeoPoints) {
        this.juheGeoPoints = juheGeoPoints;
    }

    public List<GeoPoint> getJuheGeoPoints() {
        return juheGeoPoints;
    }

    /**
     * 展示聚合图层
     *
     * @param eps
     */
    public void displayJuheoverlay(int eps) {
        // The old clusters are cleared, and the spot overlay is hidden in favour of the cluster
        // overlay. Points are taken from response on the calling thread before the background work
        // starts.
        getJuheOverlay().getGraphics().clear();
        getChengguoOverlay().setVisible(false);
        getJuheOverlay().setVisible(true);
        juheGeoPoints = mPresent.displayMarkachieves(response);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result from displayMarkachieves means there is nothing to cluster.
                if (juheGeoPoints == null) {
                    return;
                }
                // This clear is posted before any of this run's graphics, which are also added
                // through runOnUiThread, so it runs ahead of them.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();
                    }
                });
                // Grouping by eps runs on the background thread. A larger eps comes from
                // panduanJuhe at larger scales.
                List<List<GeoPoint>> lists = mPresent.handleGeopoints(juheGeoPoints, eps);
                if (lists.size() > 0) {
                    for (int i = 0; i < lists.size(); i++) {
                        List<GeoPoint> geoPoints = lists.get(i);
                        if (geoPoints.size() > 0) {
                            // A single-member group is drawn at its own point with the label 1.
                            if (geoPoints.size() == 1) {
                                GeoPoint geoPoint = geoPoints.get(0);
                                int length = geoPoints.size();
                                drawJuheoverlayGraphics(geoPoint, length);
                            } else {
                                List<Point> centerPoints = new ArrayList<>();
                                for (int j = 0; j < geoPoints.size(); j++) {
                                    GeoPoint geoPoint = geoPoints.get(j);
                                    centerPoints.add(new Point(geoPoint.x, geoPoint.y));
                                }
                                // A group is drawn at the centre of its members' extent. Points
                                // (0,0), (2,0) and (2,4) give a centre of (1,2) and the label 3.
                                Multipoint multipoint = new Multipoint(centerPoints);
                                com.esri.arcgisruntime.geometry.Point center = multipoint.getExtent().getCenter();
                                int length = geoPoints.size();
                                GeoPoint geoPoint = new GeoPoint(center.getX(), center.getY());
                                drawJuheoverlayGraphics(geoPoint, length);
                            }

                        }
                    }

                }
            }
        }).start();

    }

    /**
     * @param centerPoint
     * @param txtSize     聚合的成果数量
     */
    private void drawJuheoverlayGraphics(GeoPoint centerPoint, int txtSize) {
        // The marker is a rendered layout, so it is measured and laid out by hand because it is
        // never attached to a window.
        Point finalCenter = (Point) GeometryEngine.project(new Point(centerPoint.x, centerPoint.y), SpatialReference.create(4326));
        View view = View.inflate(getContext(), R.layout.apartment_location_callout, null);

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        TextView txtView = (TextView) view.findViewById(R.id.tv_location_callout_name);

        txtView.setText("" + txtSize);

        ViewGroup.LayoutParams layoutParams = txtView.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;

        // The badge grows with the count at 40 plus 2 dp per spot: 5 spots give 50 dp and 30 spots
        // give 100 dp, square.
        layoutParams1.width = PixelUtils.dpToPxWidth(40 + txtSize * 2);
        layoutParams1.height = PixelUtils.dpToPxWidth(40 + txtSize * 2);

        txtView.setLayoutParams(layoutParams1);
        final BitmapDrawable drawable = mPresent.clipview(view);
        final PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        pictureMarkerSymbol.loadAsync();
        // The graphic is added only after the picture symbol has loaded, and the add is posted to
        // the UI thread.
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> ex = new HashMap<>();
                        //创建一个新要素（可指定几何视图）。
                        Graphic graphic = new Graphic(finalCenter, ex, pictureMarkerSymbol);
                        //将新要素添加到覆盖范围。
                        getJuheOverlay().getGraphics().add(graphic);

                    }
                });

            }
        });
    }

    public void initialBaseMap() {
        SpatialReference.fromJson(" {\n\t\t\t\"wkid\": 102100,\n\t\t\t\"latestWkid\": 3857,\n\t\t\t\"xyTolerance\": 0.001,\n\t\t\t\"zTolerance\": 0.001,\n\t\t\t\"mTolerance\": 0.001,\n\t\t\t\"falseX\": -20037700,\n\t\t\t\"falseY\": -30241100,\n\t\t\t\"xyUnits\": 10000,\n\t\t\t\"falseZ\": -100000,\n\t\t\t\"zUnits\": 10000,\n\t\t\t\"falseM\": -100000,\n\t\t\t\"mUnits\": 10000\n\t\t}");
        // The map uses spatial reference 3857. setMaxScale(1000) stops zooming in beyond a scale
        // of 1000.
        map = new ArcGISMap(SpatialReference.create(3857));
        map.setMaxScale(1000);
        // A load failure is only logged through LogUtil.
        map.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException loadError = map.getLoadError();
                if (loadError != null) {
                    LogUtil.e(TAG, loadError.getMessage());
                }
            }
        });
        mapView.setMap(map);
    }

    public void zoom(Point point, double scale) {
        // A null point, such as a failed getDataCenter result, is ignored.
        if (point != null) {
            mapView.setViewpointCenterAsync(point, scale);
        }
    }

    public void drawPoint() {
        // Point-marking mode hides the camera and navigation buttons, and each tap on the add
        // button places a mark at the screen centre.
        btn_camera.setVisibility(View.GONE);
        btn_daohang.setVisibility(View.GONE);
        tl_celiang_add.setVisibility(View.VISIBLE);
        tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPoint();
            }
        });
    }

    public void addLinePoint() {
        // Each vertex is the centre of the visible extent, so the user pans the map to place it.
        lastpoint = mapView.getVisibleArea().getExtent().getCenter();
        pointCol.add(lastpoint);
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.bumen_person_sel);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        pictureMarkerSymbol.setHeight(10);
        pictureMarkerSymbol.setWidth(10);
        Graphic pointGraphic = new Graphic(lastpoint, pictureMarkerSymbol);
        // A line graphic through every vertex so far is added each time without removing the
        // earlier ones. After three points the overlay holds a two-point line, a three-point line
        // and three markers.
        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic lineGraphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(lineGraphic);
        }
        drawOverlay.getGraphics().add(pointGraphic);
    }

    public void addPoint() {
        lastpoint = mapView.getVisibleArea().getExtent().getCenter();
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.bumen_person_sel);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        Graphic pointGraphic = new Graphic(lastpoint, pictureMarkerSymbol);
        // geometry is assigned before GetMarkInfo builds the mark info on the next lines.
        geometry = lastpoint;
        drawOverlay.getGraphics().add(pointGraphic);
        HashMap markInfo = mPresent.GetMarkInfo();
        JSONObject param = new JSONObject(markInfo);
        Log.e(TAG, "param: :" + param.toString());
        // The server reply is only logged and errors are only printed. The marker drawn above
        // stays in either case.
        mPresent.addMark(markInfo, new MyObjectCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Object response, int id) {
                Log.e(TAG, "onResponse: :" + response);
            }
        });
    }

    public void addPolygonPoint() {
        lastpoint = mapView.getVisibleArea().getExtent().getCenter();
        // The first three vertices are always added. After that a centre is added only when both
        // its x and y differ from the last vertex, so a centre of (5,8) after (5,5) is not added,
        // though its marker is still drawn below.
        if (pointCol.size() > 2) {
            Point lastAdded = pointCol.get(pointCol.size() - 1);
            if (lastAdded.getX() != lastpoint.getX() && lastAdded.getY() != lastpoint.getY()) {
                pointCol.add(lastpoint);
            }
        } else {
            pointCol.add(lastpoint);
        }
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.bumen_person_sel);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        pictureMarkerSymbol.setHeight(10);
        pictureMarkerSymbol.setWidth(10);
        Graphic pointGraphic = new Graphic(lastpoint, AppStyleConfig.locationPointSymbol());
        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic lineGraphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(lineGraphic);
        }
        drawOverlay.getGraphics().add(pointGraphic);
    }

    public void endDraw() {
        // Both viewpoint listeners are removed before the overlays and collections are cleared, so
        // no listener adds to them afterward.
        if (viewpointPolygonChangedListener != null) {
            mapView.removeViewpointChangedListener(viewpointPolygonChangedListener);
        }
        if (viewpointLineChangedListener != null) {
            mapView.removeViewpointChangedListener(viewpointLineChangedListener);
        }
        drawcatchOverlay.getGraphics().clear();
        drawOverlay.getGraphics().clear();
        btn_camera.setVisibility(View.VISIBLE);
        btn_daohang.setVisibility(View.VISIBLE);
        tl_celiang_endTrue.setVisibility(View.GONE);
        tl_celiang_endFalse.setVisibility(View.GONE);
        tl_celiang_delete.setVisibility(View.GONE);
        tl_celiang_add.setVisibility(View.GONE);
        tl_mark_end.setVisibility(View.GONE);
        tl_markImg_true.setVisibility(View.GONE);
        tl_markImg_false.setVisibility(View.GONE);
        pointCatchCol.clear();
        pointCol.clear();
        celiang.setText("");
        lastpoint = null;
    }

    private DataItem dataItem;

    private TbDiaoHui tbDiaoHui;
    /**
     * Built once from the constructor's JSON. freshData adds limit, and in one mode page, to this
     * same object on each call.
     */
    private final HttpParams httpParams;
    private String groupName;

    /**
     * Each message runs ChangeTrack, which zooms to the stored centre and scale and then calls
     * updateTrack(false).
     */
    Handler handlerTrack = new Handler() {
        public void handleMessage(Message msg) {
            ChangeTrack();
            super.handleMessage(msg);
        }
    };
    /**
     * Selects the data mode: "DataItem" or "TbDiaoHui" for one kept item, "perList" for a server
     * list filtered by group, and null for the group result list. The value "FavItem" takes the
     * null path in no branch and loads nothing.
     */
    private String type = null;

    public boolean isCanOpenCamera() {
        return canOpenCamera;
    }

    public void setCanOpenCamera(boolean canOpenCamera) {
        this.canOpenCamera = canOpenCamera;
    }

    public Map2dMySpotsMapModeFragment(String fragmentType, String data, boolean isGroup, String groupName, String httpParamsJson) {
        this.groupName = groupName;
        this.isGroup = isGroup;
        this.type = fragmentType;
        // For the single-item modes the passed JSON is parsed into the kept item that freshData
        // later reloads.
        if (type != null) {
            if (type.equals("DataItem")) {
                DataItem mdataItem = new Gson().fromJson(data, DataItem.class);
                String m_string = new Gson().toJson(mdataItem);
                dataItem = new Gson().fromJson(m_string, DataItem.class);
            } else if (type.equals("TbDiaoHui")) {
                TbDiaoHui tbDiaoHui = new Gson().fromJson(data, TbDiaoHui.class);
                String m_string = new Gson().toJson(tbDiaoHui);
                this.tbDiaoHui = new Gson().fromJson(m_string, TbDiaoHui.class);
            } else if (type.equals("FavItem")) {

            }
        }
        // The parameters freshData sends with its list requests come from this JSON.
        httpParams = new Gson().fromJson(httpParamsJson, HttpParams.class);
    }


    private List<TbDiaoHui> tbDiaoHuiList = new ArrayList<>();

    /**
     * The list panel starts visible, and each click on rl_title_list flips it.
     */
    boolean rvDataVisible = true;
    @BindView(R.id.rl_spots_content)
    RelativeLayout rl_spots_content;


    private SpotsListAdapter spotsListAdapter;

    @OnClick({R.id.ll_znz, R.id.btn_camera, R.id.btn_daohang, R.id.btn_daolulayer, R.id.btn_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_znz:
                resetZnz();
                break;
            case R.id.btn_daohang:
                //打开导航 的pop，并传递当前坐标
                mPresent.getCenterPointandOpenDaohangpop();
                break;
            case R.id.btn_camera:
                // The centre point is stored as the application's geometry before the address
                // lookup starts.
                Point centerPoint = mPresent.getCenterPoint();
                LWApplication.getInstance().setGeometry(centerPoint);
                showLoading();
                mPresent.getGcj20PointMessage(centerPoint, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Loading is hidden on both the error and the success paths.
                        e.printStackTrace();
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e(TAG, "onResponse: " + response);
                            hideLoading();
                            if (LWApplication.getInstance().getSpot_attributes() != null) {
                                // takePhoto is started before the response is parsed. The address is
                                // read from regeocode.formatted_address; a reply without it (a service
                                // error) sets no address, and the photo goes on without it.
                                mainActivity().takePhoto();
                                // A reply missing either key throws a JSONException, which is
                                // caught below, so the name and location keep their earlier
                                // values.
                                JSONObject json = new JSONObject(response);
                                JSONObject regeocode = json.getJSONObject("regeocode");
                                String location_message = regeocode.getString("formatted_address");
                                LWApplication.getInstance().setName(location_message);
                                LWApplication.getInstance().setLocation(location_message);
                            } else {

                                mainActivity().takePhoto();
                                JSONObject json = new JSONObject(response);
                                JSONObject regeocode = json.getJSONObject("regeocode");
                                String location_message = regeocode.getString("formatted_address");
                                LWApplication.getInstance().setName(location_message);
                                LWApplication.getInstance().setLocation(location_message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.btn_daolulayer:
                // The road layer is toggled, and the button turns black while the layer is shown
                // and gray while it is hidden.
                base_ano.setVisible(!base_ano.isVisible());
                if (base_ano.isVisible()) {
                    btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
                } else {
                    btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
                }
                break;
            case R.id.btn_location:
                // The location button goes through the foreground permission check before the
                // display is toggled.
                toggleStartLocation();
                break;
        }
    }


    private void resetZnz() {
        // Rotation is reset only while the presenter's clicked flag is false, and the flag is set
        // at once, so repeated taps do not restart the reset.
        if (!mPresent.clicked) {
            mPresent.clicked = true;
            mapView.setViewpointRotationAsync(0);
            mPresent.startIvCompass(0);
        }
        // Each tap starts a new Timer, which hides the north-arrow control 300 ms later on the UI
        // thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(() -> llZnz.setVisibility(View.GONE));
            }
        }, 300);
    }
    //请求获取前端定位权限
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE_1)
    public void toggleStartLocation() {

        // As in toggleStartLocation_server, the set with background location is used only on API
        // level 29.
        String[] perms = permissionsO;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            perms = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // When location is switched off, the settings screen is opened, but startLocation
            // still runs and toggles the display.
            if (!isLocationEnabled(getContext())) {
                showInfo("请打开定位服务");
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
            startLocation();
        } else {
            isLocationEnabled(getContext());
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE_1, perms)
                            .setRationale(R.string.request_location)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
        }

    }

    public void startLocation() {

        // Each call flips the flag. With no fix yet, the first tap still sets it to true and only
        // shows a message without starting the compass, and the next tap switches it off again.
        opnLocation = !opnLocation;

        if (opnLocation) {
            if (curPosition != null) {
                Bitmap drawable_location = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
                // The first draw after switching on also zooms to the fix.
                drawCustomLocationIcon(curPosition, drawable_location, true);
                btnLocation.setBackgroundResource(R.drawable.shape_black_round);
                compass.start();

            } else {
                showInfo("未获取定位权限");
            }

        } else {
            btnLocation.setBackgroundResource(R.drawable.shape_gray_round);
            compass.stop();
        }

    }


    private void drawCustomLocationIcon(Point newPoint, @Nullable Bitmap mbitmap, boolean isZoomIn) {
        // Location symbols are cached per rounded-up angle. The key is the string of a double, so
        // an azimuth of 47.2 gives the key "48.0".
        LruCache<String, PictureMarkerSymbol> curCompassSymbol = LWApplication.getInstance().getCurCompassSymbol();
        double curAngle = LWApplication.getInstance().getCurrentAzimuth();

        String angle_str = "" + Math.ceil(curAngle);
        // A one-element array lets the done listener below read the symbol created in the else
        // branch.
        final PictureMarkerSymbol[] finalPictureMarkerSymbol = {curCompassSymbol.get(angle_str)};
        final Point finalCenter = (Point) GeometryEngine.project(newPoint, SpatialReference.create(4326));

        // On a cache hit the cached symbol is used and any passed bitmap is ignored.
        if (finalPictureMarkerSymbol[0] != null) {
            List<Symbol> symbols = new ArrayList<>();
            symbols.add(finalPictureMarkerSymbol[0]);
            CompositeSymbol symbol = new CompositeSymbol(symbols);
            Graphic graphic = new Graphic(finalCenter, symbol);
            graphic.setVisible(true);
            // Clearing first keeps a single location graphic in the overlay.
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(graphic);

            // Zooming never widens the view. A current scale at or below SEARCH_PROJECT_ZOOM_LEVEL
            // is kept, and a larger one is replaced by that level.
            if (isZoomIn) {
                if (mapView.getMapScale() <= AppConfig.SEARCH_PROJECT_ZOOM_LEVEL) {
                    zoom(finalCenter, mapView.getMapScale());
                } else {
                    zoom(finalCenter, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                }
            }

        } else {
            boolean rotated = mbitmap == null;
            if (mbitmap == null) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.outHeight = 96;
                option.outWidth = 96;
                // Only a freshly decoded icon is rotated by the azimuth and cached under the
                // current angle key. A bitmap passed in is used as given.
                mbitmap = BitmapUtil.rotateBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp, option), 96, 96, true), LWApplication.getInstance().getCurrentAzimuth());
            }

            final BitmapDrawable drawable = new BitmapDrawable(getResources(), mbitmap);
            // The new symbol is stored in the array so the done listener draws this one.
            final PictureMarkerSymbol pictureMarkerSymbol = finalPictureMarkerSymbol[0] = new PictureMarkerSymbol(drawable);
            pictureMarkerSymbol.loadAsync();
            if (rotated) {
                LWApplication.getInstance().getCurCompassSymbol().put(angle_str, pictureMarkerSymbol);
            }
            pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    // The graphic is added and the view zoomed only after the symbol has loaded,
                    // and the work is posted to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<Symbol> symbols = new ArrayList<>();
                            symbols.add(finalPictureMarkerSymbol[0]);
                            CompositeSymbol symbol = new CompositeSymbol(symbols);
                            Graphic graphic = new Graphic(finalCenter, symbol);
                            graphic.setVisible(true);
                            getDaohangOverley().getGraphics().clear();
                            getDaohangOverley().getGraphics().add(graphic);
                            if (isZoomIn) {

                                if (mapView.getMapScale() <= AppConfig.SEARCH_PROJECT_ZOOM_LEVEL) {
                                    zoom(finalCenter, mapView.getMapScale());
                                } else {
                                    zoom(finalCenter, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                                }
                            }

                        }
                    });

                }
            });

        }


    }


    public boolean canOpenCamera;


    @Subscribe(sticky = false)
    public void handleRotateEvent(Map2DRotateEvent event) {
        loadMapRotationSetting();
    }

    public void loadMapRotationSetting() {
        // The rotation setting defaults to true when it was never saved. The presenter's touch
        // listener is installed again on every call.
        boolean setting = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        if (!setting) {
            mapView.removeMapRotationChangedListener(mapRotationChangedEvent -> {
                Log.d(TAG, "mapRotationChanged: ");
            });

        }

        mPresent.intMapViewTouchListener();
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        //对应上面的requestCode按需执行
        Log.e(TAG, "onPermissionsGranted: " + requestCode +
                "\n perms: " + perms.toString());
        // The @AfterPermissionGranted methods run the follow-up action for each requestCode.
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.e(TAG, "onPermissionsDenied: " + "requestCode:" + requestCode +
                "\n perms: " + perms.toString());
        // The settings dialog appears only when background location is among the denied
        // permissions, and other denials are only logged.
        for (int i = 0; i < perms.size(); i++) {
            if (perms.get(i).equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                // One dialog is reused, and it is shown only if it is not already on screen.
                if (sweetAlertDialog == null) {
                    sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                }
                sweetAlertDialog.setTitleText("本应用需要获取后台定位权限")
                        .setContentText("是否打开设置界面，打开权限")
                        .setConfirmText("确认")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // This action string opens the same location settings screen as
                                // Settings.ACTION_LOCATION_SOURCE_SETTINGS, which
                                // toggleStartLocation uses.
                                startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                                sweetAlertDialog.dismiss();
                            }
                        })
                        .setCancelText("取消")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        });
                if (!sweetAlertDialog.isShowing()) {
                    sweetAlertDialog.show();
                }
            }
        }
    }

    private SweetAlertDialog sweetAlertDialog;

    public final String[] write_storage_permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @OnClick({R.id.btn_zudui_visible, R.id.btn_biaomian})
    public void onView2Clicked(View view) {
        // Only btn_zudui_visible has a case, so a btn_biaomian click does nothing here.
        switch (view.getId()) {
            case R.id.btn_zudui_visible:
                // This applies the same group reset as the camera long press. It also wipes the
                // spot and cluster graphics.
                LWApplication.getInstance().setDiaohuizhong(false);
                LWApplication.getInstance().setCurGoupInfo(null);
                LWApplication.getInstance().getAlias().clear();
                LWApplication.getInstance().getDhLayerRowsItems().clear();

                LWApplication.getInstance().setGeometry(null);
                getChengguoOverlay().getGraphics().clear();
                getJuheOverlay().getGraphics().clear();
                mapView.getMap().getOperationalLayers().clear();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private TimerTask task;
    private final Timer timer = new Timer();

    public void updateTrack(boolean checked) {
        // The task runs at once and then every second. Its first run posts to handlerTrack, which
        // zooms and then calls updateTrack(false), so each schedule yields one zoom.
        if (checked) {
            timer.schedule(task, 0, 1000);
        } else {
            timer.cancel();
        }
    }


    public void ChangeTrack() {
        // The zoom reads centerAndScaleEvent, which the sticky event handler stores.
        if (mapView != null) {
            zoomWithBackcall(centerAndScaleEvent);
            updateTrack(false);
        }


    }

    /**
     * 在地图上绘制成果
     */
    public void drawChengguoOverlay() {
        // The overlay is cleared before the null check, so a null response leaves it empty.
        getChengguoOverlay().getGraphics().clear();
        if (response == null) {
            return;
        }
        List<DataItem> data = response.getData();
        // Each spot is drawn on its own thread, so graphics arrive in no fixed order.
        for (int i = 0; i < data.size(); i++) {
            DataItem dataItem = data.get(i);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    drawChengguoPoint(dataItem);
                }
            }).start();

        }
    }

    /**
     * @param dataItem 一个成果
     */
    public void drawChengguoPoint(DataItem dataItem) {
        Description description = dataItem.getDescription();
        String type = description.getGeoSourceData().getType();
        BitmapDrawable drawable = PlotImgUtils.getBitmapDrawable(getContext(), dataItem);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        BitmapDrawable drawable2 = (BitmapDrawable) getResources().getDrawable(R.drawable.direction);
        PictureMarkerSymbol pictureMarkerSymbol2 = new PictureMarkerSymbol(drawable2);

        HashMap<String, Object> ex = new HashMap<>();
        // An item with no operator gets the current user's full name before it is serialised, so
        // the stored JSON includes the name.
        if (dataItem.getOperator() == null) {
            dataItem.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }
        String data_text = new Gson().toJson(dataItem);
        // Every graphic for this spot carries the item's JSON under the key "msg".
        ex.put("msg", data_text);
        pictureMarkerSymbol2.setHeight(24);
        pictureMarkerSymbol2.setWidth(24);
        // The spot picture is shifted by 25 on y, and the direction arrow is fixed at 24 by 24.
        pictureMarkerSymbol.setOffsetY(25f);
        if (type.equals("point")) {
            Float angle = description.getOrientation();
            // Negative orientations are moved into 0 to 360, so -30 becomes 330.
            if (angle < 0) {
                angle = angle + 360;
            }
            pictureMarkerSymbol2.setAngle(angle);
            double x = description.getGeoSourceData().getX();
            double y = description.getGeoSourceData().getY();

            // A point spot keeps the wkid of its source data rather than being converted.
            Point originpoint = new Point(x, y, SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));

            Graphic graphic2 = new Graphic(originpoint, ex, pictureMarkerSymbol2);
            try {
                getChengguoOverlay().getGraphics().add(graphic2);
                //创建一个新要素（可指定几何视图）。

                Graphic graphic = new Graphic(originpoint, ex, pictureMarkerSymbol);

                //将新要素添加到覆盖范围。

                getChengguoOverlay().getGraphics().add(graphic);
            } catch (Exception e) {

                Log.e("Exception", e.getMessage());
            }

        } else {
            // Each ring becomes a separate polygon read as WGS84, with its marker at the centre of
            // the ring's extent.
            ArrayList rings = description.getGeoSourceData().getRings();
            for (int i1 = 0; i1 < rings.size(); i1++) {
                ArrayList o = (ArrayList) rings.get(i1);
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int j = 0; j < o.size(); j++) {
                    ArrayList o2 = (ArrayList) o.get(j);
                    Double x_ = (Double) o2.get(0);
                    Double y_ = (Double) o2.get(1);
                    Point p_ = new Point(x_, y_, SpatialReference.create(4326));
                    pointCollection.add(p_);

                }
                pictureMarkerSymbol.setOffsetY(25);

                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xff2b8cee, 6);
                // The fill and outline share one RGB value. The fill's alpha byte of 0x33 makes it
                // translucent while the 0xff outline stays opaque.
                SimpleFillSymbol polygonSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332b8cee, lineSymbol);
                Polygon polygon = new Polygon(pointCollection);
                Point center2 = polygon.getExtent().getCenter();

                Graphic graphic2 = new Graphic(polygon, ex, polygonSymbol);
                try {


                    getChengguoOverlay().getGraphics().add(graphic2);
                    // The polygon is given z-index 0 and its marker z-index 1, so the marker draws
                    // above the fill.
                    graphic2.setZIndex(0);

                    //创建一个新要素（可指定几何视图）。
                    Graphic graphic = new Graphic(center2, ex, pictureMarkerSymbol);

                    //将新要素添加到覆盖范围。
                    getChengguoOverlay().getGraphics().add(graphic);
                    graphic.setZIndex(1);
                } catch (Exception e) {

                    Log.e("Exception", e.getMessage());
                }
            }
        }
    }


    public void hiddenChengGuoList() {
        // Toggling only when the list is visible means this call can only hide it.
        if (rvDataVisible) {
            onrl_title_listClicked();
        }
    }

    public void showChengguoPop(DataItem dataItem) {
        // A new popup is built on every call and anchored below the title bar. setNetData and
        // handUserMarkEvent dismiss it.
        chengguoPop = new ChengguoPop(getActivity(), dataItem);
        chengguoPop.setAdjustInputMethod(true)
                .setBackground(0)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.TOP)
                .showPopupWindow(rlTitleList);


    }


    private void requestLocation() {
        GpsNewUtils utils = new GpsNewUtils();
        utils.setOnLocationListner(new GpsNewUtils.OnLocationListner() {
            @Override
            public void sendLocation(final Location location) {
                // Fixes that arrive after the fragment detaches are dropped, because
                // updateLocation needs resources and views.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLocation(location);
                    }
                });
            }
        });
        // The value 5000 is passed unchanged to GpsNewUtils.getLocation.
        utils.getLocation(getActivity(), 5000);
    }

    /**
     * Counts initial() calls for the current view. Only the first does setup.
     */
    int count = 0;
    int requestLocationCount = 0;


    private void freshData() {
        showLoading();
        // The load source follows type. A single server item is refreshed by id, a single local
        // record is read from ObjectBox, and both list modes merge server items with local
        // TbDiaoHui records.
        if (type != null) {
            if (type.equals("DataItem")) {
                ArrayList<DataItem> dataItems = new ArrayList<>();
                String url = AppConfig.Api.addMark + "/" + dataItem.getId();
                // The blocking OkGo execute() call must stay off the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            okhttp3.Response response1 = OkGo.<String>get(url).execute();
                            if (response1 != null) {
                                String string = response1.body().string();
                                JSONObject result = new JSONObject(string).getJSONObject("result");

                                //用服务器返回的成果补全文件信息和文件名
                                DataItem dataItem_temp = new Gson().fromJson(result.toString(), DataItem.class);
                                // Only the file info and file name come from the server. Every
                                // other field of the kept item stays as it was.
                                dataItem.setFilesinfo(dataItem_temp.getFilesinfo());
                                dataItem.setFilename(dataItem_temp.getFilename());

                                dataItems.add(dataItem);
                                Response response = new Response();
                                response.setData(dataItems);
                                // The response is set before drawing because drawChengguoOverlay
                                // and panduanJuhe both read it.
                                setResponse(response);
                                drawChengguoOverlay();
                                // A forced check redraws for the current scale even when the
                                // bucket is unchanged.
                                panduanJuhe(true);
                                Point center = getDataCenter(dataItem);
                                // A single item is shown at scale 18000 rather than at
                                // CHENGGUO_MAP_MODE_LEVEL.
                                zoom(center, 18000);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideLoading();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                }
                            });
                        }

                    }
                }).start();

            } else if (type.equals("TbDiaoHui")) {
                ArrayList<DataItem> dataItems = new ArrayList<>();
                QueryBuilder<TbDiaoHui> queryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                // The ObjectBox query runs on the calling thread and matches the kept record's id.
                // If no row is found, nothing is drawn and only the loading view is hidden.
                queryBuilder.equal(TbDiaoHui_.id, tbDiaoHui.id);
                Query<TbDiaoHui> diaohuiQuery = DBUtil.getInstance().buildQuery(TbDiaoHui.class, queryBuilder);
                List<TbDiaoHui> listTdiaohui = diaohuiQuery.find();
                if (listTdiaohui.size() > 0) {
                    DataItem dataItem_temp = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(listTdiaohui.get(0));
                    dataItems.add(dataItem_temp);
                    Response response = new Response();
                    response.setData(dataItems);
                    setResponse(response);
                    drawChengguoOverlay();
                    panduanJuhe(true);
                    Point center = getDataCenter(dataItem_temp);
                    zoom(center, 18000);
                }
                hideLoading();

            } else if (type.equals("perList")) {

                String url = AppConfig.Api.addMark;
                GetRequest<String> getRequest = OkGo.<String>get(url);

                String token_1 = (String) PreferencesUtil.get("x-gistack-token", "");
                HttpHeaders headers = new HttpHeaders();
                headers.put("x-gistack-token", token_1);
                OkGo.getInstance().addCommonHeaders(headers);
                // At most 1000 server spots are requested in one page.
                httpParams.put("limit", 1000);

                getRequest.params(httpParams)
                        .execute(new MyOkgoStringCallback(getmKProgressHUD()) {

                              @Override
                              protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                                  MyMarkListResp markListResponse = new Gson().fromJson(response.body(), MyMarkListResp.class);
                                  ArrayList<DataItem> list = new ArrayList<>();
                                  if (markListResponse.getResult() == null) {
                                      return;
                                  } else {
                                      // The server result is filtered through the presenter by
                                      // groupName and kept in dataItemList, which refreshList
                                      // later reads.
                                      dataItemList = mPresent.handleData(markListResponse.getResult(), groupName);

                                      list.addAll(dataItemList);
                                      Response responseDaizhuceBase = new Response();
                                      QueryBuilder<TbDiaoHui> queryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                                      // Local records with the same isGroup and groupName are
                                      // appended after the server spots.
                                      queryBuilder.equal(TbDiaoHui_.isGroup, isGroup);
                                      queryBuilder.equal(TbDiaoHui_.groupName, groupName);
                                      Query<TbDiaoHui> diaohuiQuery = DBUtil.getInstance().buildQuery(TbDiaoHui.class, queryBuilder);
                                      List<TbDiaoHui> listTdiaohui = diaohuiQuery.find();

                                      for (TbDiaoHui hui : listTdiaohui) {
                                          DataItem item = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(hui);
                                          list.add(item);
                                      }
                                      responseDaizhuceBase.setData(list);
                                      setResponse(responseDaizhuceBase);

                                      // Drawing and the list refresh run on a new thread.
                                      // refreshList posts its adapter update back to the UI
                                      // thread.
                                      new Thread(new Runnable() {
                                          @Override
                                          public void run() {
                                              drawChengguoOverlay();
                                              panduanJuhe(true);

                                              refreshList();
                                          }
                                      }).start();

                                      // The first item is a server spot whenever the server
                                      // returned any, because local records come last.
                                      if (list.size() > 0) {
                                          DataItem item = list.get(0);
                                          Point center = getDataCenter(item);
                                          zoom(center, AppConfig.CHENGGUO_MAP_MODE_LEVEL);
                                      }
                                  }
                              }
                          }
                        );
            }
        } else {
            String url = AppConfig.Api.group_markAchieve;
            GetRequest<String> getRequest = OkGo.<String>get(url);

            String token_1 = (String) PreferencesUtil.get("x-gistack-token", "");

            HttpHeaders headers = new HttpHeaders();

            headers.put("x-gistack-token", token_1);
            OkGo.getInstance().addCommonHeaders(headers);
            // Only page 1 with up to 1000 items is requested, so server spots beyond that are not
            // shown.
            httpParams.put("page",1);
            httpParams.put("limit",1000);

            getRequest
                    .params(httpParams)
                    .execute(new MyOkgoStringCallback(getmKProgressHUD()) {
                        @Override
                        protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                            MarkListResponse markListResponse = new Gson().fromJson(response.body(), MarkListResponse.class);
                            ArrayList<DataItem> list = new ArrayList<>();
                            if (markListResponse.getData() == null) {
                                return;
                            } else {
                                dataItemList = markListResponse.getData();
                                list.addAll(dataItemList);
                                Response responseDaizhuceBase = new Response();
                                QueryBuilder<TbDiaoHui> queryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                                queryBuilder.equal(TbDiaoHui_.isGroup, isGroup);
                                queryBuilder.equal(TbDiaoHui_.groupName, groupName);
                                Query<TbDiaoHui> diaohuiQuery = DBUtil.getInstance().buildQuery(TbDiaoHui.class, queryBuilder);
                                List<TbDiaoHui> listTdiaohui = diaohuiQuery.find();

                                for (TbDiaoHui hui : listTdiaohui) {
                                    DataItem item = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(hui);
                                    list.add(item);
                                }
                                responseDaizhuceBase.setData(list);
                                setResponse(responseDaizhuceBase);
                                // Unlike the perList branch, drawing and refreshList run on the
                                // callback thread here.
                                drawChengguoOverlay();
                                panduanJuhe(true);

                                refreshList();
                                if (list.size() > 0) {
                                    DataItem dataItem = list.get(0);
                                    Point center = getDataCenter(dataItem);
                                    zoom(center, AppConfig.CHENGGUO_MAP_MODE_LEVEL);
                                }
                            }
                        }

                    });
        }

    }

    public Point getDataCenter(DataItem dataItem) {

        Point center = null;
        String type;
        // The type comes from the description's source data when present, and from the item's
        // geometry otherwise.
        Description description = dataItem.getDescription();
        if (description == null) {
            type = dataItem.getGeometry().getType();
        } else {
            if (description.getGeoSourceData() != null) {
                type = description.getGeoSourceData().getType();
            } else {
                type = dataItem.getGeometry().getType();
            }
        }


        if (type.equals("point") || type.equals("Point")) {
            if (description == null) {
                // With no description, the geometry coordinates are read as x then y in WGS84.
                double x = dataItem.getGeometry().getCoordinates().get(0);
                double y = dataItem.getGeometry().getCoordinates().get(1);
                center = new Point(x, y, SpatialReference.create(4326));
            }else {


                if (description.getGeoSourceData() != null) {
                    Point originpoint;
                    Float angle = description.getOrientation();
                    if (angle < 0) {
                        angle = angle + 360;
                    }
                    double x = description.getGeoSourceData().getX();
                    double y = description.getGeoSourceData().getY();

                    // A point with source data keeps that data's wkid, so the result is not always
                    // in WGS84.
                    originpoint = new Point(x, y, SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
                    center = originpoint;
                }
            }
        } else if (description != null && description.getGeoSourceData() != null) {
            int outwkid;
            ArrayList rings = description.getGeoSourceData().getRings();
            outwkid = description.getGeoSourceData().getSpatialReference().getWkid();
            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xff2b8cee, 6);
            SimpleFillSymbol polygonSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332b8cee, lineSymbol);
            // For wkid 4326 each ring is a list of [x, y] pairs, and each ring overwrites center,
            // so two rings yield the extent centre of the second.
            if (outwkid == 4326) {

                PointCollection pointCollection2 = new PointCollection(SpatialReference.create(outwkid));
                for (int i = 0; i < rings.size(); i++) {
                    final ArrayList o = (ArrayList) rings.get(i);
                    pointCollection2 = new PointCollection(SpatialReference.create(outwkid));
                    for (int j = 0; j < o.size(); j++) {
                        // Entries that are not lists are skipped, so only well-formed pairs become
                        // vertices.
                        if (o.get(j) instanceof ArrayList) {
                            ArrayList o2 = (ArrayList) o.get(j);
                            Double x_ = (Double) o2.get(0);
                            Double y_ = (Double) o2.get(1);
                            Point p_ = new Point(x_, y_, SpatialReference.create(4326));
                            pointCollection2.add(p_);
                        }

                    }
                    Polygon polygon = new Polygon(pointCollection2);
                    center = polygon.getExtent().getCenter();

                }

            } else {
                // For any other wkid the rings list is read as a flat list of [x, y] pairs in
                // 102100, and their extent centre is projected to WGS84.
                PointCollection pointCollection2 = new PointCollection(SpatialReference.create(102100));
                for (int i = 0; i < rings.size(); i++) {
                    final ArrayList o = (ArrayList) rings.get(i);
                    Double x_ = (Double) o.get(0);
                    Double y_ = (Double) o.get(1);
                    pointCollection2.add(x_, y_);
                }
                Polygon polygon = new Polygon(pointCollection2);
                Polygon bright_polygon = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));

                center = bright_polygon.getExtent().getCenter();
            }
        }

        // Null is returned when no branch applies, and zoom() ignores a null point.
        return center;
    }



    private void refreshList() {
        // The last good local list is kept when the query returns null.
        QueryBuilder<TbDiaoHui> queryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
        queryBuilder.equal(TbDiaoHui_.isGroup,isGroup);
        queryBuilder.equal(TbDiaoHui_.groupName,groupName);
        List<TbDiaoHui> tbDiaoHuis = DBUtil.getInstance().buildQuery(TbDiaoHui.class, queryBuilder).find();
        if (tbDiaoHuis != null) {
            tbDiaoHuiList = tbDiaoHuis;
        }
        List<DataItem> dataItemList = new ArrayList<>();
        dataItemList.addAll(this.dataItemList);

        // Server spots come first, then local records. The adapter treats type-1 items as DataItem
        // and the others as TbDiaoHui.
        List<MultiItemEntity> multiItemEntities = new ArrayList<>(dataItemList);
        multiItemEntities.addAll(tbDiaoHuiList);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spotsListAdapter.setNewData(multiItemEntities);
            }
        });

    }


    @OnClick(R.id.rl_title_list)
    public void onrl_title_listClicked() {


        // The arrow points down while the list is shown and up while it is hidden.
        rvDataVisible = !rvDataVisible;

        if (rvDataVisible) {
            rvData.setVisibility(View.VISIBLE);
            Drawable nav_up = getResources().getDrawable(R.drawable.icon_chengguo_arrow_down);
            // setCompoundDrawables uses the drawable's bounds, so the bounds are set from its
            // minimum size first.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tvTitleList.setCompoundDrawables(null, null, nav_up, null);
        } else {
            rvData.setVisibility(View.GONE);
            Drawable nav_up = getResources().getDrawable(R.drawable.icon_chengguo_arrow_up);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            tvTitleList.setCompoundDrawables(null, null, nav_up, null);
        }

    }

    @BindView(R.id.rl_title_list)
    RelativeLayout rlTitleList;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_title_list)
    TextView tvTitleList;
    private List<DataItem> dataItemList;
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }


    public void changeKmlLayer(String filePath, String Status) throws Exception {
        // Any status other than "add" clears the file overlay.
        if (Status.equals("add")) {
            // Suffixes are matched anywhere in the path, in this order, so a path of "a.shp.zip"
            // is read as a bare shp file, not a zip.
            if (filePath.indexOf(".shp") >= 0) {
                handleShpFile(filePath);
            } else if (filePath.indexOf(".kml") >= 0) {
                // Both kml and kmz draw geometry already parsed and held by LWApplication, not the
                // file at filePath.
                List<HashMap> mfileGeometry = LWApplication.getInstance().getFileGeometry();
                drawFileGeometry(mfileGeometry);
            } else if (filePath.indexOf(".kmz") >= 0) {
                List<HashMap> mfileGeometry = LWApplication.getInstance().getFileGeometry();
                drawFileGeometry(mfileGeometry);
            } else if (filePath.indexOf(".zip") >= 0) {
                parseZip(filePath);
            } else {
                Toast.makeText(getContext(), "请加载kml、shp、kmz的文件", Toast.LENGTH_SHORT).show();
            }
        } else {
            getFileOverleyOverley().getGraphics().clear();
        }
    }

    private void drawFileGeometry(List<HashMap> mfileGeometry) {

        SimpleMarkerSymbol fileMarkSymbol = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol fileLineSymbol = AppStyleConfig.autoGatherLineSymbol();
        SimpleFillSymbol fileFillSymbol = AppStyleConfig.autoGatherPolygonSymbol();
        for (int i = 0; i < mfileGeometry.size(); i++) {
            HashMap hashMap = mfileGeometry.get(i);
            // Each entry holds a type of "Point", "Polyline" or "Polygon" and coordinates as pairs
            // of number strings. Every vertex goes through wgs84togcj02 and is tagged 4326.
            String type = (String) hashMap.get("type");
            if (type.equals("Point")) {
                List<List<String>> coordinates = (List<List<String>>) hashMap.get("coordinates");
                for (int j = 0; j < coordinates.size(); j++) {
                    Double x = Double.parseDouble(coordinates.get(j).get(0));
                    Double y = Double.parseDouble(coordinates.get(j).get(1));
                    double[] gcj02s = CoordinateTransformUtil.wgs84togcj02(x, y);
                    Point p = new Point(gcj02s[0], gcj02s[1], SpatialReference.create(4326));
                    // runOnUiThread runs at once when the caller is already on the UI thread, so
                    // in that case the graphics exist before the extent is read.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Graphic pointGraphic = new Graphic(p, fileMarkSymbol);
                            getFileOverleyOverley().getGraphics().add(pointGraphic);
                        }
                    });

                }

            } else if (type.equals("Polyline")) {
                PointCollection collection = new PointCollection(SpatialReference.create(4326));
                List<List<String>> coordinates = (List<List<String>>) hashMap.get("coordinates");
                for (int j = 0; j < coordinates.size(); j++) {
                    Double x = Double.parseDouble(coordinates.get(j).get(0));
                    Double y = Double.parseDouble(coordinates.get(j).get(1));
                    double[] gcj02s = CoordinateTransformUtil.wgs84togcj02(x, y);

                    Point p = new Point(gcj02s[0], gcj02s[1], SpatialReference.create(4326));
                    collection.add(p);

                }
                final Polyline polyline = new Polyline(collection);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Graphic pointGraphic = new Graphic(polyline, fileLineSymbol);
                        getFileOverleyOverley().getGraphics().add(pointGraphic);
                    }
                });


            } else if (type.equals("Polygon")) {

                PointCollection collection = new PointCollection(SpatialReference.create(4326));
                List<List<String>> coordinates = (List<List<String>>) hashMap.get("coordinates");
                for (int j = 0; j < coordinates.size(); j++) {
                    Double x = Double.parseDouble(coordinates.get(j).get(0));
                    Double y = Double.parseDouble(coordinates.get(j).get(1));
                    double[] gcj02s = CoordinateTransformUtil.wgs84togcj02(x, y);
                    Point p = new Point(gcj02s[0], gcj02s[1], SpatialReference.create(4326));
                    collection.add(p);
                }
                final Polygon polygon = new Polygon(collection);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Graphic pointGraphic = new Graphic(polygon, fileFillSymbol);
                        getFileOverleyOverley().getGraphics().add(pointGraphic);
                    }
                });

            } else {
                // An unknown type ends the loop, so the remaining entries and the final zoom are
                // skipped.
                return;
            }
            // The view zooms to the whole file overlay's extent after the last entry, including
            // graphics from earlier files.
            if (i == mfileGeometry.size() - 1) {

                Envelope envelope = getFileOverleyOverley().getExtent();
                mapView.setViewpointGeometryAsync(envelope);

            }


        }


    }


    private void handleShpFile(String shpFileUri) {
        File file = new File(shpFileUri);
        ShpReader shpReader = null;
        // The stream stays open until HandleShpReader has read every record, then
        // try-with-resources closes it.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            shpReader = new ShpReader(new DataInputStream(new BufferedInputStream(inputStream)));
            // A bare shp file has no reference, so HandleShpReader reads every coordinate as
            // 102100.
            HandleShpReader(shpReader, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void parseZip(String filepath) throws Exception {
        File file = new File(filepath);
        ShpReader shpReader = null;
        SpatialReference spatialReference = null;
        try {
            //获取编码的格式
            String encode = EncodeUtil.getEncode(filepath, true);
            try (ZipFile zipFile = new ZipFile(new File(filepath), Charset.forName(encode));
                 ZipInputStream inZip = new ZipInputStream(new FileInputStream(file))) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            InputStream input = null;
            // Entries are scanned in order, so the last entry ending in "shp" and the last ending
            // in "prj" are the ones used.
            while (entries.hasMoreElements()) {
                ZipEntry ze1 = entries.nextElement();


                String name = ze1.getName();
                if (name.endsWith("shp")) {
                    input = zipFile.getInputStream(ze1);

                    shpReader = new ShpReader(new DataInputStream(new BufferedInputStream(input)));
                }
                if (name.endsWith("prj")) {
                    input = zipFile.getInputStream(ze1);
                    byte[] buffer = new byte[input.available()];
                    input.read(buffer);
                    String prjString = new String(buffer);
                    // The prj text is passed to SpatialReference.create as its well-known text.
                    spatialReference = SpatialReference.create(prjString);
                }
            }
            // Both a shape entry and a projection entry are required, or only a message is shown.
            if (shpReader == null || spatialReference == null) {
                Toast.makeText(getContext(), "请加载shp和prj文件的zip", Toast.LENGTH_SHORT).show();
                return;
            }
            HandleShpReader(shpReader, spatialReference);
            inZip.close();
            input.close();
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void HandleShpReader(ShpReader shpReader, SpatialReference spatialReference) throws IOException {

        SimpleMarkerSymbol fileMarkSymbol = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol fileLineSymbol = AppStyleConfig.autoGatherLineSymbol();
        SimpleFillSymbol fileFillSymbol = AppStyleConfig.autoGatherPolygonSymbol();
        // The header's shape type applies to every record: 1 is read as points, 3 as polylines and
        // 5 as polygons.
        int shapeType = shpReader.getHeader().shapeType;
        List<Graphic> graphicList = new ArrayList<>();
        while (shpReader.hasMore()) {
            // 1: 点, 3: 线, 5: 面
            if (shapeType == 1) {
                com.esri.core.geometry.Point point = new com.esri.core.geometry.Point();
                shpReader.queryPoint(point);
                Double x = point.getX();
                Double y = point.getY();
                Point p = null;
                // With a reference, x below 180 is taken as geographic. A 4326 reference is
                // converted directly, and any other reference is first projected to 4326.
                if (x < 180 && spatialReference != null) {
                    p = new Point(x, y, spatialReference);
                    if (!SpatialReference.create(4326).equals(spatialReference)) {
                        Point destinationPoint = (Point) GeometryEngine.project(p, SpatialReference.create(4326));
                        double[] gcj02s = CoordinateTransformUtil.wgs84togcj02(destinationPoint.getX(), destinationPoint.getY());
                        p = new Point(gcj02s[0], gcj02s[1], SpatialReference.create(4326));
                    } else {
                        double[] gcj02s = CoordinateTransformUtil.wgs84togcj02(p.getX(), p.getY());
                        p = new Point(gcj02s[0], gcj02s[1], SpatialReference.create(4326));
                    }

                } else if (x > 180 && spatialReference != null) {
                    p = new Point(x, y, spatialReference);
                    Point destinationPoint = (Point) GeometryEngine.project(p, SpatialReference.create(4326));

                    double[] gcj02s = CoordinateTransformUtil.wgs84togcj02(destinationPoint.getX(), destinationPoint.getY());
                    p = new Point(gcj02s[0], gcj02s[1], SpatialReference.create(4326));

                } else {
                    // Without a reference, or with x exactly 180, the point is read as 102100 and
                    // projected to 4326 before conversion.
                    p = new Point(x, y, SpatialReference.create(102100));
                    Point destinationPoint = (Point) GeometryEngine.project(p, SpatialReference.create(4326));
                    double[] gcj02s = CoordinateTransformUtil.wgs84togcj02(destinationPoint.getX(), destinationPoint.getY());
                    p = new Point(gcj02s[0], gcj02s[1], SpatialReference.create(4326));
                }
                Graphic pointGraphic = new Graphic(p, fileMarkSymbol);
                graphicList.add(pointGraphic);
            } else if (shapeType == 5 || shapeType == 3) {
                com.esri.core.geometry.Polygon polygon_ = new com.esri.core.geometry.Polygon();
                // Polylines are also read through queryPolygon, and the vertices of all parts go
                // into one collection, so each record becomes one graphic.
                shpReader.queryPolygon(polygon_);
                Point2D[] point2DS = polygon_.getCoordinates2D();
                PointCollection collection = new PointCollection(SpatialReference.create(4326));


                for (int j = 0; j < point2DS.length; j++) {
                    Point2D point2D = point2DS[j];
                    Double x = point2D.x;
                    Double y = point2D.y;
                    Point p;


                    if (x < 180 && spatialReference != null) {
                        if (spatialReference != null) {
                            p = new Point(x, y, spatialReference);
                            if (!SpatialReference.create(4326).equals(spatialReference)) {
                                Point destinationPoint = (Point) GeometryEngine.project(p, SpatialReference.create(4326));
                                double[] gcj02s = CoordinateTransformUtil.wgs84togcj02(destinationPoint.getX(), destinationPoint.getY());
                                p = new Point(gcj02s[0], gcj02s[1], SpatialReference.create(4326));

                            } else {

                                double[] gcj02s = CoordinateTransformUtil.wgs84togcj02(p.getX(), p.getY());
                                p = new Point(gcj02s[0], gcj02s[1], SpatialReference.create(4326));
                            }
                        } else {
                            double[] gcj02s = CoordinateTransformUtil.wgs84togcj02(x, y);
                            p = new Point(gcj02s[0], gcj02s[1], SpatialReference.create(4326));
                        }
                        collection.add(p);

                    } else if (x > 180 && spatialReference != null) {
                        p = new Point(x, y, spatialReference);
                        Point destinationPoint = (Point) GeometryEngine.project(p, SpatialReference.create(4326));

                        double[] gcj02s = CoordinateTransformUtil.wgs84togcj02(destinationPoint.getX(), destinationPoint.getY());
                        p = new Point(gcj02s[0], gcj02s[1], SpatialReference.create(4326));
                        collection.add(p);

                    } else {
                        p = new Point(x, y, SpatialReference.create(102100));
                        Point destinationPoint = (Point) GeometryEngine.project(p, SpatialReference.create(4326));
                        double[] gcj02s = CoordinateTransformUtil.wgs84togcj02(destinationPoint.getX(), destinationPoint.getY());
                        p = new Point(gcj02s[0], gcj02s[1], SpatialReference.create(4326));
                        collection.add(p);
                    }

                }

                // Type 3 records become polylines and type 5 records become polygons, both drawn
                // with the file symbols.
                if (shapeType == 3) {
                    Polyline polyline = new Polyline(collection);
                    Graphic polyGraphic = new Graphic(polyline, fileLineSymbol);
                    graphicList.add(polyGraphic);

                } else {
                    final Polygon polygon = new Polygon(collection);
                    Graphic polyGraphic = new Graphic(polygon, fileFillSymbol);
                    graphicList.add(polyGraphic);
                }

            }
        }
        // All graphics are built first and handed over in one list, so the overlay changes in a
        // single UI-thread step.
        handleShpGraphic(graphicList);

    }

    public void handleShpGraphic(final List<Graphic> graphicList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The graphics are added and the viewpoint set on the UI thread. The extent covers
                // the whole file overlay, including graphics from earlier files.
                getFileOverleyOverley().getGraphics().addAll(graphicList);
                Envelope envelope = getFileOverleyOverley().getExtent();

                Viewpoint vpt = new Viewpoint(envelope);
                mapView.setViewpoint(vpt);
            }
        });

    }


    public static void juhe() {
    }
}
