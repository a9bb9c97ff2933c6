/*
 * Shows marks on an ArcGIS map: either one item passed to the constructor as JSON, or a group's
 * marks fetched from the server and merged with offline rows from the local box. The marks are
 * clustered or drawn one by one depending on map scale, and listed in a collapsible list.
 * initial() builds the map and adds the lazily created overlays once per view, and freshData loads
 * and draws the marks. A viewpoint listener re-queries an imagery timeline for the visible area,
 * and picking an entry replaces the operational layers with that imagery plus the shared public
 * layers. EventBus subscribers, location and compass callbacks, file loading and a pool of upload
 * threads all work on the fragment's shared fields.
 */
package com.torlanor.yunyao.pages.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.socks.library.KLog;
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
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.PlotImgUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.ShotUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.TbDiaoHuiUtils;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.common.views.PictureSharePop;
import com.torlanor.yunyao.http.MyObjectCallback;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.AddMarkParams;
import com.torlanor.yunyao.model.FileLayer;
import com.torlanor.yunyao.model.GeometryBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MarkListResponse;
import com.torlanor.yunyao.model.MarkResultBean;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.QueryGeometry;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.SharePicEvent;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.TbDiaoHui_;
import com.torlanor.yunyao.model.TimeLineResp;
import com.torlanor.yunyao.model.UploadWorkImageResp;
import com.torlanor.yunyao.model.adapters.ProofSpotsListAdapter;
import com.torlanor.yunyao.model.events.BasemapChangeEvent;
import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.torlanor.yunyao.model.events.CommonLayerChangeEvent;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.LayerChangeEvent;
import com.torlanor.yunyao.model.events.Map2DRotateEvent;
import com.torlanor.yunyao.model.events.OpenDaohangPopEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.model.events.UserJuzhengEvent;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.model.events.ZoomEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.model.viewmodel.ViewModelFactory;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.presenters.Map2dMyProofMapModeFragmentPresenter;
import com.torlanor.yunyao.ui.SelectView;

import io.objectbox.query.QueryBuilder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class Map2dMyProofMapModeFragment extends BaseFragment<Map2dMyProofMapModeFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = "Map2dMyProofMapModeFragment";
    /**
     * Shared by every instance. debounce cancels whatever this holds before scheduling anew, so
     * only the latest callback within the delay survives.
     */
    static Timer timer;//防抖动计算器
    @BindView(R.id.mapView)
    public MapView mapView;

    public ArcGISMap map;
    @BindView(R.id.btn_location)
    public SelectView btnLocation;
    @BindView(R.id.img_crosshair)
    public ImageView imgCrosshair;
    @BindView(R.id.celiang_txt)
    public TextView celiang;

    @BindView(R.id.frame)
    public FrameLayout frame;
    @BindView(R.id.btn_camera)
    public ImageButton btn_camera;
    @BindView(R.id.btn_daohang)
    public ImageButton btn_daohang;
    /**
     * Latest map scale. The scale and viewpoint listeners and handleRixinData refresh it, and
     * panduanJuhe, handleMap and the timeline filter compare it against their thresholds.
     */
    public double mapScale;
    /**
     * Vertices gathered by addLinePoint and addPolygonPoint, one per tap at the visible-area
     * center. endDraw clears it together with pointCatchCol.
     */
    public PointCollection pointCol;
    public PointCollection pointCatchCol;
    public Point lastpoint;
    /**
     * Device position after the WGS84-to-gcj02 step in updateLocation. It stays null until the
     * first fix, and startLocation and adjustArrow draw the location icon only once it is set.
     */
    public Point curPosition;
    public Double area;
    public Double length;

    public boolean isCanOpenCamera() {
        return canOpenCamera;
    }

    public void setCanOpenCamera(boolean canOpenCamera) {
        this.canOpenCamera = canOpenCamera;
    }

    /**
     * handDisplayDhTucengListEvent clears this together with the camera button's clickability, and
     * a long press on that button sets it again.
     */
    public boolean canOpenCamera;

    @BindView(R.id.tl_markImg_false)
    public ImageButton tl_markImg_false;
    @BindView(R.id.tl_markImg_true)
    public ImageButton tl_markImg_true;
    @BindView(R.id.tl_mark_end)
    public ImageButton tl_mark_end;
    @BindView(R.id.tl_mark_delete)
    public ImageButton tl_mark_delete;
    @BindView(R.id.tl_celiang_delete)
    public ImageButton tl_celiang_delete;

    @BindView(R.id.tl_celiang_add)
    public ImageButton tl_celiang_add;
    @BindView(R.id.tl_celiang_endFalse)
    public ImageButton tl_celiang_endFalse;
    @BindView(R.id.tl_celiang_endTrue)
    public ImageButton tl_celiang_endTrue;


    public GraphicsOverlay drawOverlay;//用来绘制点、线的图层
    public GraphicsOverlay drawcatchOverlay;//用来绘制点、线的图层
    public GraphicsOverlay juheOverlay;//聚合图层
    /**
     * Holds the graphics of each individual mark. panduanJuhe shows it only in the smallest scale
     * band, and displayJuheoverlay hides it whenever the cluster overlay is shown instead.
     */
    public GraphicsOverlay chengguoOverlay;
    /**
     * initial() adds this overlay first, so its graphics are drawn beneath every other overlay of
     * this fragment.
     */
    public GraphicsOverlay mapTapSearchResultOverley;
    public Geometry geometry;
    /**
     * Used from Android Q on. permissionsO holds the same two permissions in the other order for
     * older releases.
     */
    public String[] permissionsQ = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,};
    private String[] permissionsO = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    public LocationDisplay mLocationDisplay;
    public Map2dViewModel map2dViewModel;
    private SweetAlertDialog sweetAlertDialog;
    @BindView(R.id.btn_znz)
    public ImageView btnZnz;
    /**
     * Filters offline rows by their isGroup flag in freshData and refreshList. Only the
     * constructor sets it.
     */
    private boolean isGroup = true;//自定义群组标注
    /**
     * Mode switch set by the constructor. "DataItem" or "TbDiaoHui" means a single passed-in item
     * is shown and the list is hidden; null means the group's marks are fetched from the server.
     */
    private String type = null;

    /**
     * Points the presenter extracts from response for clustering. displayJuheoverlay refills it on
     * each call.
     */
    private List<GeoPoint> juheGeoPoints;

    public void setJuheGeoPoints(List<GeoPoint> juheGeoPoints) {
        this.juheGeoPoints = juheGeoPoints;
    }

    public List<GeoPoint> getJuheGeoPoints() {
        return juheGeoPoints;
    }


    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * The mark set currently drawn. panduanJuhe and drawChengguoOverlay return early while it is
     * null, and a "delete" UserMarkChangeEvent resets it.
     */
    private Response response;

    public Response getResponse() {
        return response;
    }


    /**
     * Lazy creation keeps one instance for the fragment's life. initial() adds that instance to
     * the MapView, and endDraw and handUserMarkEvent clear its graphics.
     */
    public GraphicsOverlay getdrawOverlay() {
        if (drawOverlay == null) {
            drawOverlay = new GraphicsOverlay();
        }
        return drawOverlay;
    }

    @BindView(R.id.btn_biaomian)
    ImageButton btnBiaomian;
    @BindView(R.id.btn_zudui_visible)
    ImageButton btnZuduiVisible;
    /**
     * Replaces the single item of the current mode and redraws it. The JSON is parsed with
     * MyJsonUtils, written out with Gson and parsed again, so the stored object is built from
     * Gson's output. chengguoPop must already exist here, because it is read without a null check.
     */
    public void setNetData(String item) {
        if(type!=null){
            if(type.equals("DataItem")){
                DataItem dataItem1 = MyJsonUtils.parseObject(item,DataItem.class);
                dataItem = MyJsonUtils.parseObject(new Gson().toJson(dataItem1), DataItem.class);
            }else if(type.equals("TbDiaoHui")){
                TbDiaoHui tbDiaoHui1 = MyJsonUtils.parseObject(item,TbDiaoHui.class);
                tbDiaoHui = MyJsonUtils.parseObject(new Gson().toJson(tbDiaoHui1), TbDiaoHui.class);
            }
        }
        if(chengguoPop.isShowing()) {
            chengguoPop.dismiss();
        }
        freshData();
    }

    public MapView getMapView() {
        return mapView;
    }

    /**
     * Same lazy pattern as the other overlay getters. changeKmlLayer, drawFileGeometry and
     * handleShpGraphic all write to this one instance.
     */
    public GraphicsOverlay getFileOverleyOverley() {
        if (fileOverley == null) {
            fileOverley = new GraphicsOverlay();
        }
        return fileOverley;
    }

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

    /*
     *使用定时器来完成防抖
     */
    public static void debounce(final DebouncerCallback callback, int delay) {
        // Drops the pending timer so its callback never runs. With calls 200 ms apart and a delay
        // of 1000, only the last call's callback fires, 1000 ms after that call.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = null;
        timer = new Timer();
        // The callback runs on the Timer's own background thread, not on the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.callback();
                }
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
            }
        }, delay);
    }

    /*
     *防抖回调接口
     */
    @FunctionalInterface
    public interface DebouncerCallback {
        /**
         * Implementations run on the debounce Timer thread, so any view work must be posted to the
         * UI thread. listenMapScale1 calls getRinxiData from here.
         */
        public void callback();
    }

    private GraphicsOverlay daohangOverley;
    private GraphicsOverlay fileOverley;
    @BindView(R.id.ll_some_tv)
    public LinearLayout ll_some_tv;
    @BindView(R.id.ll_znz)
    public LinearLayout llZnz;

    private GPSUtils gpsUtils;
    private static final int REQUEST_CODE_LOCATION_TO_SETTINGS = 99;
    /**
     * Request code for the start-up location request. onPermissionsGranted sends it back to
     * toggleStartLocation_server.
     */
    public static final int REQUEST_PERMISSION_CODE = 0;
    /**
     * Request code for the location button. onPermissionsGranted turns a grant with this code into
     * a startLocation toggle.
     */
    public static final int REQUEST_PERMISSION_CODE_1 = 1;
    private String filePath;
    private Compass compass;
    private float currentDegree;
    /**
     * Azimuth that last caused a redraw of the location icon. adjustArrow redraws only when a new
     * reading differs from it by more than one degree.
     */
    private float currentAzimuth;
    private SOTWFormatter sotwFormatter;
    public List<String> googleSubDomains;
    public List<String> tdtbaseSubDomains;
    public List<String> gdSubDomains;
    /**
     * btn_daolulayer flips base_ano's visibility, so base_ano must be set before that button is
     * pressed.
     */
    public WebTiledLayer google_ano, base_ano;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.rl_title_list)
    RelativeLayout rlTitleList;
    @BindView(R.id.rl_search_view)
    RelativeLayout rlSearchView;
    @BindView(R.id.rl_spots_content)
    RelativeLayout rl_spots_content;

    /**
     * Created by showChengguoPop. setNetData, handUserMarkEvent and onDelete dismiss it when it is
     * showing.
     */
    private ChengguoPop chengguoPop;
    private ProofSpotsListAdapter spotsListAdapter;
    @BindView(R.id.tv_title_list)
    TextView tvTitleList;
    /**
     * Server marks from the last group-mode reply. refreshList puts them ahead of the local rows
     * in the list.
     */
    private List<DataItem> dataItemList;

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
     * Casts the host activity, so this fragment has to be attached to a MainActivity when the
     * camera or photo actions run.
     */
    public MainActivity mainActivity() {
        return ((MainActivity) getActivity());
    }




    @Override
    protected Map2dMyProofMapModeFragmentPresenter createPresent() {
        return new Map2dMyProofMapModeFragmentPresenter();
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so the subscribers also stay
     * active between onDestroyView and the next onCreateView.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        sotwFormatter = new SOTWFormatter(getActivity());
        setupCompass();

        // Scoped to the activity, so fragments of the same activity share one Map2dViewModel
        // instance.
        map2dViewModel = ViewModelProviders.of(getActivity(), new ViewModelFactory()).get(Map2dViewModel.class);
    }

    /**
     * Adds the shared public layers to the current map, then draws the loaded file if its overlay is empty.
     * displayCurLayer calls this again after clearing the operational layers, so these layers
     * always end up above the imagery layer.
     */
    private void loadPublicAndOfflineMap() {
        List<Layer> layerList = LWApplication.getInstance().getPublicLayerList();
        // Longer names sort first. Operational layers draw in list order, so the layer with the
        // shortest name ends up on top. Example: names "ab" and "abcd" are added as "abcd" first,
        // then "ab". Names of equal length keep their order.
        layerList.sort((layer1, layer2) -> Integer.compare(layer2.getName().length(), layer1.getName().length()));
        if (layerList == null || layerList.size() == 0) {
            return;
        }
        for (int i = 0; i < layerList.size(); i++) {
            Layer layer = layerList.get(i);
            // A new layer is built from the stored URI instead of adding the shared one. An ArcGIS
            // Runtime layer can belong to only one map at a time, and this method runs again after
            // every imagery switch.
            if (layer instanceof ArcGISVectorTiledLayer) {
                ArcGISVectorTiledLayer vectorTiledLayer = (ArcGISVectorTiledLayer) layer;
                ArcGISVectorTiledLayer cloneLayer = new ArcGISVectorTiledLayer(vectorTiledLayer.getUri());
                KLog.d(TAG, "ArcGISVectorTiledLayer: " + vectorTiledLayer.getUri());
                map.getOperationalLayers().add(cloneLayer);
                cloneLayer.loadAsync();
                cloneLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                    @Override
                    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                        KLog.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent);
                    }
                });
            } else if (layer instanceof WebTiledLayer) {
                WebTiledLayer webTiledLayer = (WebTiledLayer) layer;
                WebTiledLayer cloneLayer = new WebTiledLayer(webTiledLayer.getTemplateUri());
                KLog.d(TAG, "WebTiledLayer: " + webTiledLayer.getTemplateUri());
                cloneLayer.setId(webTiledLayer.getId());
                cloneLayer.setName(webTiledLayer.getName());
                map.getOperationalLayers().add(cloneLayer);
                cloneLayer.loadAsync();
                cloneLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                    @Override
                    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                        KLog.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent);
                    }
                });

            }
        }
        // Only a non-empty path is drawn, and only while the file overlay is still empty. Any
        // failure in changeKmlLayer is logged and swallowed so that map setup continues.
        filePath = LWApplication.getInstance().getKmlPath();
        if (filePath != null && !filePath.equals("") && getFileOverleyOverley().getGraphics().isEmpty()) {
            try {
                refreshKml();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last CenterAndScaleEvent received. It is stored here and read nowhere in this class.
     */
    CenterAndScaleEvent centerAndScaleEvent;

    /**
     * Sticky delivery hands over the most recently posted event as soon as this fragment
     * registers, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleCenterAndScaleEvent(CenterAndScaleEvent centerAndScaleEvent) {
        this.centerAndScaleEvent = centerAndScaleEvent;
    }

    /**
     * Runs on the posting thread, EventBus's default mode. drawOverlay and drawcatchOverlay are
     * read directly, so initial() must have created them. For "delete", response is nulled after
     * freshData starts: in group mode the network reply sets it again later, while in single-item
     * mode the response that freshData just built is dropped.
     */
    @Subscribe(sticky = false)
    public void handUserMarkEvent(UserMarkChangeEvent event) {
        drawOverlay.getGraphics().clear();
        drawcatchOverlay.getGraphics().clear();
        if (event.getMessage().equals("delete")) {
            getChengguoOverlay().getGraphics().clear();
            freshData();
            response = null;
        } else {
            freshData();
        }

        if (chengguoPop != null && chengguoPop.isShowing()) {
            chengguoPop.dismiss();
        }
    }


    /**
     * Centers the map and, once that viewpoint change completes, queries the imagery timeline for
     * the new visible area on a separate thread.
     */
    private void zoomWithBackcall(Point p, double scale, String status) {
        showLoading();
        // addDoneListener waits for the animated move to finish, so getQueryGeomtryJson reads the
        // visible area at the target position rather than partway through the animation.
        mapView.setViewpointCenterAsync(p, scale).addDoneListener(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }).start();
            }

            private void getData() {
                String json = getQueryGeomtryJson(true);
                getRinxiData(json);
            }
        });
    }

    /**
     * Builds the compass once in onCreate. It starts only when location display is turned on, in
     * startLocation or onResume.
     */
    private void setupCompass() {
        compass = new Compass(getActivity());
        Compass.CompassListener compassListener = getCompassListener();
        compass.setListener(compassListener);
    }

    private Compass.CompassListener getCompassListener() {
        return new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                // Compass readings can arrive after the fragment is detached. These guards stop
                // the UI post from running against a null or finishing activity.
                if (!isAdded()) {
                    return;
                }
                if (isActivityDestroy(getActivity())) {
                    return;
                }
                // UI updates only in UI thread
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
     * Redraws only on a change above one degree. From 10.0 to 10.8 nothing happens; from 10.0 to
     * 11.5 the icon is redrawn and 11.5 becomes the new reference. The icon's direction is taken
     * from the application's current azimuth, not from this argument.
     */
    private void adjustArrow(float azimuth) {
        int apiLevel = Build.VERSION.SDK_INT;
        if (Math.abs(currentAzimuth - azimuth) > 1) {
            if (curPosition != null) {
                drawCustomLocationIcon(curPosition, null, false);
            } else {
                showInfo("未获取定位权限");
            }
            currentAzimuth = azimuth;
        }
    }

    /**
     * The compass runs only while location display is on, so it is paused and resumed with the
     * fragment under that same flag.
     */
    @Override
    public void onPause() {
        super.onPause();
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
        if (!LWApplication.getInstance().isDiaohuizhong()) {
            btnBiaomian.setVisibility(View.GONE);
            btnZuduiVisible.setVisibility(View.GONE);
        } else {
            btnBiaomian.setVisibility(View.VISIBLE);
            btnZuduiVisible.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    public static final int requestCode = 2;
    public final String[] write_storage_permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Subscribe(sticky = false)
    public void handSharePicEvent(SharePicEvent sharePicEvent) {
        methodRequiresTwoPermission();
    }

    /**
     * Entry point for SharePicEvent. It takes the screenshot at once when write-storage permission
     * is held; otherwise it asks for the permission with a rationale dialog.
     */
    @AfterPermissionGranted(requestCode)
    public void methodRequiresTwoPermission() {
        if (EasyPermissions.hasPermissions(getActivity(), write_storage_permission)) {
            shot();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, requestCode, write_storage_permission)
                            .setRationale(R.string.WRITE_EXTERNAL_STORAGE_rationale)
                            .setPositiveButtonText("确认")
                            .setNegativeButtonText("取消")
                            .setTheme(R.style.BDAlertDialog)
                            .build());
        }

    }

    //共享图片
    public void shot() {
        // Captures the map view asynchronously. When the file is ready, the share popup opens at
        // once, and the upload of that file fills in the picture id on the popup once the server
        // answers. A reply that cannot be parsed shows a log-in prompt instead.
        ShotUtils.captureScreenshotAsync(
                mapView,
                null,
                new ShotUtils.ShotCallback() {
                    @Override
                    public void onShotComplete(Bitmap bitmap, String filePath) {
                        PictureSharePop sharePop = new PictureSharePop(getActivity(), filePath);
                        sharePop.setAdjustInputMethod(true)
                                .setAdjustInputMode(1048576)
                                .setPopupGravity(Gravity.BOTTOM)
                                .showPopupWindow();
                        showLoading();
                        upload_pic(new File(filePath), new MyOkgoStringCallback(getmKProgressHUD()) {
                            @Override
                            protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                                UploadWorkImageResp uploadWorkImageResp = MyJsonUtils.parseObject(response.body(), UploadWorkImageResp.class);
                                if (uploadWorkImageResp != null) {
                                    String picid = uploadWorkImageResp.getResultX().getId();
                                    sharePop.setPicid(picid);
                                } else {
                                    showInfo("请先登陆");
                                }
                            }

                        });
                    }
                }
        );
    }

    /**
     * Sends the file as a multipart POST with fixed title and description fields and the token as
     * a form field. The token header is added to OkGo's common headers, so it is attached to every
     * later OkGo request as well, not only this one.
     */
    public void upload_pic(File file, MyOkgoStringCallback callback) {
        HttpHeaders headers = new HttpHeaders();
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        headers.put("x-gistack-token", token);
        OkGo.getInstance().addCommonHeaders(headers);
        ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(AppConfig.Api.work_image).tag(this))
                .params("image", file))
                .params("title", "图片", new boolean[0]))
                .params("description", "图片", new boolean[0]))
                .isMultipart(true)
                ).params("token", token, new boolean[0]))
                .execute(callback);
    }

    /**
     * Each scale change stores the new scale and re-evaluates clustering. panduanJuhe redraws only
     * when the scale moves into another band.
     */
    public void listenMapScale() {
        MapScaleChangedListener listener = new MapScaleChangedListener() {
            @Override
            public void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent) {
                mapScale = mapView.getMapScale();
                panduanJuhe(false);
            }
        };

        mapView.addMapScaleChangedListener(listener);
    }

    /**
     * Band last drawn by panduanJuhe. The values are -3 for both bands above 1.222317E06 (eps 2),
     * 0 to 3 for eps 4 to 7, and 4 for individual marks. Starting at -1 makes the first evaluation
     * draw whatever band applies.
     */
    int cur_juhe_level = -1;

    /**
     * Maps the current scale to a clustering eps and redraws only when the band changes, unless
     * freshNow forces it. Example: at 300000 the band between 104296 and 513650 gives eps 5 and
     * level 1; moving to 250000 stays in level 1, so nothing is redrawn. A scale exactly on a
     * boundary matches no branch and leaves the display as it is.
     */
    public void panduanJuhe(boolean freshNow) {
        if (response == null) return;
        // The two largest bands share eps 2 and level -3, so crossing 2.222317E06 on its own never
        // redraws.
        if (mapScale > 2.222317E06) {
            if (freshNow) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {
                    displayJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }
        } else if (mapScale > 1.222317E06 && mapScale < 2.222317E06) {
            if (freshNow) {
                displayJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {
                    displayJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }
        } else if (mapScale < 1.222317E06 && mapScale > 513650.0) {
            if (freshNow) {
                displayJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            } else {
                if (cur_juhe_level != 0) {
                    displayJuheoverlay(4);
                    cur_juhe_level = 0;
                }
            }
        } else if (mapScale < 513650.0 && mapScale > 104296.0) {
            if (freshNow) {
                displayJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            } else {
                if (cur_juhe_level != 1) {
                    displayJuheoverlay(5);
                    cur_juhe_level = 1;
                }
            }
        } else if (mapScale < 104296.0 && mapScale > 72343.0) {
            if (freshNow) {
                displayJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            } else {
                if (cur_juhe_level != 2) {
                    displayJuheoverlay(6);
                    cur_juhe_level = 2;
                }
            }

        } else if (mapScale < 72343.0 && mapScale > 20872) {
            if (freshNow) {
                displayJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            } else {
                if (cur_juhe_level != 3) {
                    displayJuheoverlay(7);
                    cur_juhe_level = 3;
                }
            }
        } else if (mapScale < 20872) {
            // Below 20872 marks are shown one by one. The cluster overlay is hidden and the
            // per-mark overlay shown, with nothing recomputed.
            if (freshNow) {
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            } else {
                if (cur_juhe_level != 4) {
                    getJuheOverlay().setVisible(false);
                    getChengguoOverlay().setVisible(true);
                    cur_juhe_level = 4;
                }
            }
        }
        KLog.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n mapScale: " + mapScale);
    }

    /**
     * Removes every operational layer, including the imagery and public layers added by
     * displayCurLayer. Each selected row is then drawn through the presenter; unselected rows add
     * nothing.
     */
    @Subscribe(sticky = false)
    public void handRefreshDisplayDhLayersEvent(RefreshDisplayDhLayersEvent event) {
        List<RowsItem> rowsItems = LWApplication.getInstance().getDhLayerRowsItems();
        //清除其它图层，只保留这批图层，类似图层选择的单选
        map.getOperationalLayers().clear();
        for (int i = 0; i < rowsItems.size(); i++) {
            RowsItem rowsItem = rowsItems.get(i);
            LayerFullExtent layerFullExtent = rowsItem.getFullextentBean();
            //TODO 要注意可能是弹窗选择的显示图层
            boolean visible = rowsItem.isSelected();
            if (visible) {
                mPresent.displayDhLayer(layerFullExtent, visible, rowsItem.getConfig(), rowsItem.getSpotidfield(), rowsItem.getLayerid());
            }
        }
    }

    /**
     * Besides the presenter's handling, the camera is disabled until a long press on it resets the
     * group state.
     */
    @Subscribe(sticky = false)
    public void handDisplayDhTucengListEvent(DisplayDhTucengListEvent event) {
        mPresent.handleEventInPresenter(event);
        this.setCanOpenCamera(false);
        this.btn_camera.setClickable(false);
    }

    @Subscribe(sticky = false)
    public void handleOpenDaohangPopEvent(OpenDaohangPopEvent event) {
        mPresent.openDaohangPopWithGcj20Point(event.getPoint());
    }


    public void zoomByGeometry(Geometry geometry) {
        mapView.setViewpointGeometryAsync(geometry);
    }

    /**
     * zoom ignores a null point, so an event without a point leaves the view as it is.
     */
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

    @Subscribe(sticky = false)
    public void handleRotateEvent(Map2DRotateEvent event) {
        loadMapRotationSetting();
    }

    //刷新kml文件
    public void refreshKml() throws Exception {
        // Reloads the path last read from the application in loadPublicAndOfflineMap.
        // changeKmlLayer may throw; that caller swallows the exception.
        changeKmlLayer(filePath, "add");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // shutdown lets uploads that were already submitted finish, but the pool accepts no new
        // ones.
        executorService.shutdown();
    }

    @Override
    public void onDestroyView() {
        // Basemap layers are cleared before the map is dropped. map stays null until the next
        // initial() builds a new one, and displayCurLayer skips its layer swap in the meantime.
        map.getBasemap().getBaseLayers().clear();
        map.getBasemap().getReferenceLayers().clear();
        map = null;
        mapView.getGraphicsOverlays().clear();
        // Resetting the counter lets initial() run its one-time setup again for the new view. The
        // overlay fields survive, so the same overlay objects are re-added with their graphics.
        count = 0;
        super.onDestroyView();
    }

    /**
     * Order matters here. initial() creates the map and overlays that the scale listener,
     * presenter settings and public layers rely on, and loadPublicAndOfflineMap runs last so its
     * layers go onto the map built here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_2d_my_proof_map_mode, null);
        ButterKnife.bind(this, view);
        initial();
        listenMapScale();
        // The viewpoint listener that drives the imagery timeline is installed only when spotsType
        // is not empty.
        if (StringUtil.isNotEmpty(spotsType)) {
            listenMapScale1();
        }
        mPresent.loadPreferenceSettings();

        // Both single-item types hide the marks list and its panel; group mode leaves them
        // visible.
        if(type!=null){
            if(type.equals("DataItem")){
                rl_spots_content.setVisibility(View.INVISIBLE);
                rvData.setVisibility(View.GONE);
            }else if(type.equals("TbDiaoHui")){
                rl_spots_content.setVisibility(View.INVISIBLE);
                rvData.setVisibility(View.GONE);
            }
        }

        mPresent.intMapViewTouchListener();
        loadPublicAndOfflineMap();
        return view;
    }


    @AfterPermissionGranted(REQUEST_PERMISSION_CODE)
    public void toggleStartLocation_server() {
        String[] permissions = permissionsO;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            //如果有定位权限,扩展方法返回值是否开启了GPS
            isLocationEnabled(getContext());
            requestLocation();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE, permissions).setRationale(R.string.request_location).setPositiveButtonText("确认").setNegativeButtonText("取消").setTheme(R.style.BDAlertDialog).build()
            );
        }
    }

    /**
     * From KitKat on, the secure LOCATION_MODE setting decides: any mode except OFF counts as
     * enabled, and a missing setting returns false. Older releases count location as enabled when
     * the allowed-providers string is not empty.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Converts a system fix into the map's gcj02 convention and publishes it to the application.
     * The icon is drawn, without zooming, only while location display is toggled on; otherwise
     * only curPosition changes.
     */
    public void updateLocation(Location location) {
        if (location == null) {
            return;
        }
        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        Point own_point = GenerateGeomtryUtils.getP(longitude, latitude);
        // Projected to WGS84 (wkid 4326), so the x and y handed to wgs84togcj02 are longitude and
        // latitude.
        Point p = (Point) GeometryEngine.project(own_point, SpatialReference.create(4326));
        //系统获取位置是84，需要转为gcj02，跟地图一致
        Transform instance = Transform.newInstance();
        curPosition = instance.wgs84togcj02(p.getX(), p.getY());
        LWApplication.getInstance().setOperator_location(curPosition);
        if (opnLocation) {
            /* 绘制当前位置图层 */
            Bitmap locationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_custom_daohang_wp);
            drawCustomLocationIcon(curPosition, locationIcon, false);
        }

    }

    /**
     * Counts calls to initial(). The setup block runs only while the count is 0, and onDestroyView
     * resets the count for the next view.
     */
    int count = 0;

    /**
     * Wires the camera long press on every call, then performs the one-time setup only while count
     * is 0.
     */
    public void initial() {

        // A long press drops the current group session from the application, removes all
        // operational layers and re-enables the camera. Returning false leaves the long press
        // unconsumed, so releasing the button also runs the normal camera click.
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
        //隐藏版权相关信息
        mapView.setAttributionTextVisible(false);
        // Overlays are added in draw order, each later one on top: search results, location, the
        // two drawing overlays, clusters, per-mark graphics, and the loaded file last.
        if (count == 0) {
            mapView.getGraphicsOverlays().add(getMapTapSearchResultOverley());
            mapView.getGraphicsOverlays().add(getDaohangOverley());
            mPresent.initSubDomains();
            // Rows of item type 1 are server DataItems and zoom to their center. Other rows are
            // offline TbDiaoHui records: they go through clickTbDIaohui, and their sync button
            // uploads that single record.
            spotsListAdapter = new ProofSpotsListAdapter(R.layout.item_spot_list_new, null, true);
            spotsListAdapter.setOnMyItemClickListner(new ProofSpotsListAdapter.OnMyItemClickListner() {
                @Override
                public void onItemClick(MultiItemEntity item, int pos) {
                    if (item.getItemType() == 1) {
                        DataItem dataItem = (DataItem) item;
                        Point center = getDataCenter(dataItem);
                        zoom(center, AppConfig.CHENGGUO_MAP_MODE_LEVEL);
                    } else {
                        TbDiaoHui tbDiaoHui = (TbDiaoHui) item;
                        clickTbDIaohui(tbDiaoHui);
                    }
                }

                @Override
                public void onDeleteClick() {
                    freshData();
                }

                @Override
                public void onTongbuClick(TbDiaoHui tbDiaoHui) {
                    showSweetDialog(tbDiaoHui);
                }
            });
            rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvData.setAdapter(spotsListAdapter);
            // initialBaseMap must run first, because the next two calls read the basemap of the
            // map it creates.
            initialBaseMap();
            getBaseMap(map.getBasemap());
            mPresent.changeOnlineMap();
            mapView.getGraphicsOverlays().add(getdrawOverlay());
            mapView.getGraphicsOverlays().add(getdrawcatchOverlay());
            mapView.getGraphicsOverlays().add(getJuheOverlay());
            mapView.getGraphicsOverlays().add(getChengguoOverlay());
            mapView.getGraphicsOverlays().add(getFileOverleyOverley());
            getBaseMap(map.getBasemap());
            // Location, marks and the picker are set up after the overlays exist, since freshData
            // draws straight into them. The picker area stays hidden until timeline results
            // arrive.
            toggleStartLocation_server();//定位

            freshData();
            initialPicker();
            flOptionView.setVisibility(View.INVISIBLE);
        }
        // Counted on every call, so a second initial() on the same view skips overlay creation,
        // adapter wiring and the location start.
        count++;
    }

    @BindView(R.id.fl_optionView)
    public FrameLayout flOptionView;
    @BindView(R.id.fl_optionViewLoading)
    public FrameLayout flOptionViewLoading;


    /**
     * Converting to a DataItem lets getDataCenter treat offline rows and server marks the same
     * way.
     */
    private void clickTbDIaohui(TbDiaoHui tbDiaoHui) {
        DataItem dataItem = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(tbDiaoHui);
        Point center = getDataCenter(dataItem);
        zoom(center, AppConfig.CHENGGUO_MAP_MODE_LEVEL);
    }

    /**
     * Shows the cluster overlay instead of individual marks. The presenter extracts the points on
     * the caller's thread; clustering and symbol building run on a new thread. A one-point cluster
     * is drawn at its own position, larger clusters at the center of their extent, labelled with
     * the count. Example: points (0,0), (2,0) and (1,4) give an extent from (0,0) to (2,4), so the
     * label "3" sits at (1,2).
     */
    public void displayJuheoverlay(int eps) {
        getJuheOverlay().getGraphics().clear();
        getChengguoOverlay().setVisible(false);
        getJuheOverlay().setVisible(true);
        juheGeoPoints = mPresent.displayMarkachieves(response);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (juheGeoPoints == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();
                    }
                });
                // The presenter groups the points using the eps chosen by panduanJuhe, between 2
                // and 7.
                List<List<GeoPoint>> result = mPresent.handleGeopoints(juheGeoPoints, eps);
                // No clusters means nothing is drawn; the overlay was already cleared above.
                if (result.size() <= 0) {
                    return;
                }
                for (int a = 0; a < result.size(); a++) {
                    List<GeoPoint> geoPointList = result.get(a);
                    if (geoPointList.size() > 0) {
                        if (geoPointList.size() == 1) {
                            GeoPoint geoPoint = geoPointList.get(0);
                            int num = geoPointList.size();
                            drawJuheoverlayGraphics(geoPoint, num);
                        } else {
                            List<Point> temp = new ArrayList<>();
                            for (int i = 0; i < geoPointList.size(); i++) {
                                GeoPoint geoPoint = geoPointList.get(i);
                                temp.add(GenerateGeomtryUtils.getP(geoPoint.x, geoPoint.y));
                            }
                            Multipoint multipoint = new Multipoint(temp);
                            Point center = multipoint.getExtent().getCenter();
                            int num = geoPointList.size();
                            drawJuheoverlayGraphics(new GeoPoint(center.getX(), center.getY()), num);
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Renders a count badge into a picture symbol. The callout view is measured and laid out
     * without a parent so the presenter can draw it into a bitmap. Its side is dpToPxWidth(size *
     * 2 + 40), so 3 points give 46 and 10 points give 60. The graphic is added on the UI thread
     * once the symbol has loaded.
     */
    private void drawJuheoverlayGraphics(GeoPoint p, int size) {
        // Cluster centers are projected to WGS84 before they become graphic positions.
        Point center = (Point) GeometryEngine.project(GenerateGeomtryUtils.getP(p.x, p.y), SpatialReference.create(4326));
        View view = View.inflate(getContext(), R.layout.apartment_location_callout, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        TextView tvName = view.findViewById(R.id.tv_location_callout_name);
        tvName.setText("" + size);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvName.getLayoutParams();
        layoutParams.width = layoutParams.height = PixelUtils.dpToPxWidth(size * 2 + 40);
        tvName.setLayoutParams(layoutParams);
        BitmapDrawable drawable = mPresent.clipview(view);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        pictureMarkerSymbol.loadAsync();
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty attribute map: cluster graphics carry no mark data.
                        Map map = new HashMap();
                        Graphic graphic = new Graphic(center, map, pictureMarkerSymbol);
                        getJuheOverlay().getGraphics().add(graphic);
                    }
                });
            }
        });

    }

    /**
     * Creates the map in Web Mercator (wkid 3857), stops zooming in at scale 1:1000 and only logs
     * a load failure. The map is attached to the view at the end.
     */
    public void initialBaseMap() {
        String jsonsr = " {\n" +
                "\t\t\t\"wkid\": 102100,\n" +
                "\t\t\t\"latestWkid\": 3857,\n" +
                "\t\t\t\"xyTolerance\": 0.001,\n" +
                "\t\t\t\"zTolerance\": 0.001,\n" +
                "\t\t\t\"mTolerance\": 0.001,\n" +
                "\t\t\t\"falseX\": -20037700,\n" +
                "\t\t\t\"falseY\": -30241100,\n" +
                "\t\t\t\"xyUnits\": 10000,\n" +
                "\t\t\t\"falseZ\": -100000,\n" +
                "\t\t\t\"zUnits\": 10000,\n" +
                "\t\t\t\"falseM\": -100000,\n" +
                "\t\t\t\"mUnits\": 10000\n" +
                "\t\t}";
        SpatialReference spatialReference = SpatialReference.fromJson(jsonsr);
        map = new ArcGISMap(SpatialReference.create(3857));


        map.setMaxScale(1000);
        map.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException error = map.getLoadError();
                if (error != null) {
                    LogUtil.e(TAG, error.getMessage());
                }
            }
        });
        mapView.setMap(map);
    }


    /**
     * A null point leaves the view unchanged; otherwise the map animates to the point at the given
     * scale.
     */
    public void zoom(Point p, double scale) {
        if (p != null) {
            mapView.setViewpointCenterAsync(p, scale);
        }
    }

    //画点
    public void drawPoint() {
        // Enters point-mark mode. It hides the camera and navigation buttons and makes each tap of
        // the add button drop a mark at the map center.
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

    //画线，添加点
    public void addLinePoint() {
        //每次获取中心点增加到点集合，绘制第一个点的时候要判断一下，或者判断点集合是否有一个点
        lastpoint = mapView.getVisibleArea().getExtent().getCenter();
        // Each tap appends the visible-area center. From the second point on, a new polyline
        // through every collected point is added on top of the earlier ones, so after three taps
        // the overlay holds a two-point line, a three-point line and three markers.
        pointCol.add(lastpoint);
        BitmapDrawable pin_target_off = (BitmapDrawable) getResources().getDrawable(R.drawable.bumen_person_sel);
        PictureMarkerSymbol symbol = new PictureMarkerSymbol(pin_target_off);
        symbol.setHeight(10);
        symbol.setWidth(10);
        Graphic graphic = new Graphic(lastpoint, symbol);

        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic linegra = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(linegra);

        }

        drawOverlay.getGraphics().add(graphic);
    }

    //画点时，添加点  和手机地图测距一致
    public void addPoint() {
        // Drops a marker at the visible-area center, keeps it in geometry and posts the
        // presenter's mark info. The reply is only logged, so the marker stays even if the post
        // fails.
        lastpoint = mapView.getVisibleArea().getExtent().getCenter();
        BitmapDrawable pin_target_off = (BitmapDrawable) getResources().getDrawable(R.drawable.bumen_person_sel);
        PictureMarkerSymbol symbol = new PictureMarkerSymbol(pin_target_off);
        Graphic graphic = new Graphic(lastpoint, symbol);
        geometry = lastpoint;
        drawOverlay.getGraphics().add(graphic);

        //向后台增加标注
        HashMap map = mPresent.GetMarkInfo();
        // This JSONObject is built only for the log line.
        JSONObject jsonObject = new JSONObject(map);
        KLog.e(TAG, "param: :" + jsonObject.toString());
        mPresent.addMark(map, new MyObjectCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Object response, int id) {
                KLog.e(TAG, "onResponse: :" + response);
            }
        });

    }


    //画多边形时，添加点  体验和手机地图测距一致
    public void addPolygonPoint() {
        // Appends the map center as a polygon vertex. With more than two points, a new one is kept
        // only if both its x and its y differ from the last point: after (5,7), a center at (5,9)
        // is skipped because x matches. The outline is drawn as an open polyline through all
        // points.
        lastpoint = mapView.getVisibleArea().getExtent().getCenter();
        if (pointCol.size() > 2) {
            Point last_second_point = pointCol.get(pointCol.size() - 1);
            if (last_second_point.getX() != lastpoint.getX() && last_second_point.getY() != lastpoint.getY()) {
                pointCol.add(lastpoint);
            }
        } else {
            pointCol.add(lastpoint);
        }
        BitmapDrawable pin_target_off = (BitmapDrawable) getResources().getDrawable(R.drawable.bumen_person_sel);
        PictureMarkerSymbol symbol = new PictureMarkerSymbol(pin_target_off);
        symbol.setHeight(10);
        symbol.setWidth(10);
        Graphic graphic = new Graphic(lastpoint, AppStyleConfig.locationPointSymbol());
        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic linegra = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            drawOverlay.getGraphics().add(linegra);
        }
        drawOverlay.getGraphics().add(graphic);
    }

    /**
     * When these are set, endDraw removes them from the map view.
     */
    public ViewpointChangedListener viewpointPolygonChangedListener;
    public ViewpointChangedListener viewpointLineChangedListener;

    /**
     * Leaves any drawing mode. The viewpoint listeners are removed, drawn graphics and collected
     * points cleared, and tool buttons hidden; the camera and navigation buttons are shown again.
     */
    public void endDraw() {
        if (viewpointPolygonChangedListener != null) {
            Boolean removePolygon = mapView.removeViewpointChangedListener(viewpointPolygonChangedListener);
        }
        if (viewpointLineChangedListener != null) {
            Boolean removeviewpointLine = mapView.removeViewpointChangedListener(viewpointLineChangedListener);
        }
        drawcatchOverlay.getGraphics().clear();
        drawOverlay.getGraphics().clear();
        btn_camera.setVisibility(View.VISIBLE);
        btn_daohang.setVisibility(View.VISIBLE);
        //button control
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


    @BindView(R.id.btn_daolulayer)
    ImageButton btnDaolulayer;

    @OnClick({R.id.btn_camera, R.id.btn_daohang, R.id.btn_location, R.id.ll_znz, R.id.btn_daolulayer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_znz:
                resetZnz();
                break;
            case R.id.btn_location:
                toggleStartLocation();
                break;
            case R.id.btn_camera:
                // The center point is stored for the photo flow before the reverse geocode
                // returns. The photo screen opens only once the response arrives, and the address,
                // if the reply has one, is written after takePhoto has been called.
                Point point = mPresent.getCenterPoint();
                LWApplication.getInstance().setGeometry(point);
                showLoading();
                mPresent.getGcj20PointMessage(point, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        KLog.e(TAG, "onResponse: " + response);
                        hideLoading();
                        if (LWApplication.getInstance().getSpot_attributes() != null) {
                            mainActivity().takePhoto();
                            // A reply without a regeocode object leaves the stored name and
                            // location unchanged.
                            JSONObject regeocode = MyJsonUtils.parseObject(response).getJSONObject("regeocode");
                            if (regeocode != null) {
                                String name = regeocode.getString("formatted_address");
                                LWApplication.getInstance().setName(name);
                                LWApplication.getInstance().setLocation(name);
                            }
                        } else {
                            mainActivity().takePhoto();
                            JSONObject regeocode = MyJsonUtils.parseObject(response).getJSONObject("regeocode");
                            if (regeocode != null) {
                                String name = regeocode.getString("formatted_address");
                                LWApplication.getInstance().setName(name);
                                LWApplication.getInstance().setLocation(name);
                            }
                        }
                    }
                });
                break;
            case R.id.btn_daohang:
                mPresent.getCenterPointandOpenDaohangpop();
                break;
            case R.id.btn_daolulayer:
                // Flips base_ano's visibility and matches the button background to the new state:
                // black when shown, gray when hidden.
                base_ano.setVisible(!base_ano.isVisible());
                if (base_ano.isVisible()) {
                    btnDaolulayer.setBackgroundResource(R.drawable.shape_black_round);
                } else {
                    btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
                }
                break;
        }

    }

    /**
     * Resets rotation to north only while the presenter's clicked flag is false, and sets that
     * flag. The compass layout is hidden 300 ms after each tap, from the timer thread through
     * runOnUiThread, and the timer then cancels itself.
     */
    private void resetZnz() {
        if (!mPresent.clicked) {
            mPresent.clicked = true;
            mapView.setViewpointRotationAsync(0.0D);
            mPresent.startIvCompass(0.0F);
        }
        Timer znzTimer = new Timer();
        znzTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                znzTimer.cancel();
                getActivity().runOnUiThread(() -> {
                    llZnz.setVisibility(View.GONE);
                });
            }
        }, 300);
    }

    /**
     * Toggled by startLocation. It gates compass start and stop in the lifecycle callbacks and
     * icon drawing in updateLocation.
     */
    private boolean opnLocation = false;

    /**
     * Location button handler. With permission it toggles location display; otherwise it asks with
     * request code 1, and a grant with that code leads to startLocation.
     */
    @AfterPermissionGranted(REQUEST_PERMISSION_CODE_1)
    public void toggleStartLocation() {
        String[] permiss = permissionsO;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permiss = permissionsQ;
        }
        if (EasyPermissions.hasPermissions(getActivity(), permiss)) {
            isLocationEnabled(getContext());
            this.startLocation();
        } else {
            isLocationEnabled(getContext());
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, REQUEST_PERMISSION_CODE_1, permiss).setRationale(R.string.request_location).setPositiveButtonText("确认").setNegativeButtonText("取消").setTheme(R.style.BDAlertDialog).build()
            );
        }
    }

    /**
     * Each call flips location display. Turning it on with a known position draws the icon, zooms
     * to it and starts the compass. Turning it on without a position shows a message but leaves
     * the flag on, so the next fix in updateLocation draws the icon. Turning it off only stops the
     * compass; the drawn icon stays.
     */
    public void startLocation() {
        opnLocation = !opnLocation;
        if (opnLocation) {
            if (curPosition != null) {
                Bitmap locationIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_custom_daohang_wp);
                drawCustomLocationIcon(curPosition, locationIcon, true);
                compass.start();
            } else {
                showInfo("未获取定位权限");
            }
        } else {
            compass.stop();
        }
    }


    /**
     * Replaces the location overlay's content with an arrow for the application's current azimuth.
     * Symbols are cached under a direction key, the ceiling of the azimuth as text, so 37.2
     * degrees maps to "38.0". On a cache hit the graphic is replaced at once; on a miss a symbol
     * is built, cached before it has loaded, and drawn from its load callback.
     */
    private void drawCustomLocationIcon(final Point p, Bitmap locationIcon, boolean ifZoom) {

        LruCache<String, PictureMarkerSymbol> compassCache = LWApplication.getInstance().getCurCompassSymbol();
        String curDirection = "" + Math.ceil(LWApplication.getInstance().getCurrentAzimuth());
        PictureMarkerSymbol pictureMarkerSymbol = compassCache.get(curDirection);
        // 坐标转换
        final Point point = (Point) GeometryEngine.project(p, SpatialReference.create(4326));

        if (pictureMarkerSymbol != null) {
            List<Symbol> symbolList = new ArrayList<>();
            symbolList.add(pictureMarkerSymbol);
            CompositeSymbol compositeSymbol = new CompositeSymbol(symbolList);
            Graphic graphic = new Graphic(point, compositeSymbol);
            graphic.setVisible(true);
            getDaohangOverley().getGraphics().clear();
            getDaohangOverley().getGraphics().add(graphic);

            // Zooming keeps the current scale when it is already at or closer than
            // SEARCH_PROJECT_ZOOM_LEVEL (a smaller scale number); otherwise it uses that level. If
            // the level were 10000, a current scale of 5000 would stay 5000.
            if (ifZoom) {
                if (mapView.getMapScale() <= AppConfig.SEARCH_PROJECT_ZOOM_LEVEL) {
                    zoom(point, mapView.getMapScale());

                } else {
                    zoom(point, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                }
            }
            return;
        }

        // Without a caller-supplied icon, the bitmap is decoded and rotated by the current
        // azimuth. A passed-in icon is used unrotated but is still cached under the current
        // direction key, so later lookups for that direction reuse it.
        if (locationIcon == null) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.outHeight = 96;
            option.outWidth = 96;
            // 以图标箭头当前朝向为北朝向，实时绘制定位图标,顺时针旋转角度为当前角度
            locationIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_custom_daohang_wp, option);
            locationIcon = BitmapUtil.rotateBitmap(locationIcon, LWApplication.getInstance().getCurrentAzimuth());
        }
        BitmapDrawable drawable = new BitmapDrawable(this.getResources(), locationIcon);
        PictureMarkerSymbol finalPictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        finalPictureMarkerSymbol.loadAsync();
        LWApplication.getInstance().getCurCompassSymbol().put(curDirection, finalPictureMarkerSymbol);
        finalPictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Symbol> symbolList = new ArrayList<>();
                        symbolList.add(finalPictureMarkerSymbol);
                        CompositeSymbol compositeSymbol = new CompositeSymbol(symbolList);
                        Graphic graphic = new Graphic(point, compositeSymbol);
                        graphic.setVisible(true);
                        getDaohangOverley().getGraphics().clear();
                        getDaohangOverley().getGraphics().add(graphic);
                        if (ifZoom) {
                            if (mapView.getMapScale() <= AppConfig.SEARCH_PROJECT_ZOOM_LEVEL) {
                                zoom(point, mapView.getMapScale());

                            } else {
                                zoom(point, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
                            }
                        }

                    }
                });


            }
        });

    }


    //地图转动事件更新指北针状态
    public void loadMapRotationSetting() {

        // Reads the rotation setting, which defaults to true when unset, then has the presenter
        // install its touch listener again.
        Boolean mapRotation = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        if (!mapRotation) {
            mapView.removeMapRotationChangedListener(new MapRotationChangedListener() {
                @Override
                public void mapRotationChanged(MapRotationChangedEvent mapRotationChangedEvent) {
                    KLog.d(TAG, "mapRotationChanged: ");
                }
            });
        }

        mPresent.intMapViewTouchListener();
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        KLog.e(TAG, "onPermissionsGranted: "
                + requestCode + "\n perms: " + perms.toString());

        // Routes grants by request code: 0 repeats the start-up location request, 1 toggles
        // location display, and 2 takes the screenshot.
        switch (requestCode) {
            case REQUEST_PERMISSION_CODE: {
                toggleStartLocation_server();
                break;
            }
            case REQUEST_PERMISSION_CODE_1: {
                startLocation();
                break;
            }
            case Map2dMyProofMapModeFragment.requestCode: {
                shot();
                break;
            }
        }
    }

    /**
     * Only a denied background-location permission leads to the dialog. The same dialog object is
     * reused and shown once even if several denials arrive, and confirming opens the system
     * location settings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        KLog.e(TAG, "onPermissionsDenied: " + "requestCode:" + requestCode + "\n perms: " + perms.toString());
        for (String perm : perms) {
            if (perm.equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                if (sweetAlertDialog == null) {
                    sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                }
                sweetAlertDialog.setTitleText("本应用需要获取后台定位权限").setContentText("是否打开设置界面，打开权限")
                        .setConfirmText("确认").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        sDialog.dismiss();
                    }
                })
                        .setCancelText("取消").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                });
                if (!sweetAlertDialog.isShowing()) {
                    sweetAlertDialog.show();
                }
            }
        }

    }

    @OnClick({R.id.btn_zudui_visible, R.id.btn_biaomian})
    public void onView2Clicked(View view) {
        // Leaves the group session: clears the application's group state, the mark and cluster
        // graphics, and every operational layer. A tap on btn_biaomian does nothing here.
        if (view.getId() == R.id.btn_zudui_visible) {
            LWApplication.getInstance().setDiaohuizhong(false);
            LWApplication.getInstance().setCurGoupInfo(null);
            LWApplication.getInstance().getAlias().clear();
            LWApplication.getInstance().getDhLayerRowsItems().clear();
            LWApplication.getInstance().setGeometry(null);
            getChengguoOverlay().getGraphics().clear();
            getJuheOverlay().getGraphics().clear();
            mapView.getMap().getOperationalLayers().clear();
        }
    }


    @BindView(R.id.tv_chuanganqi)
    TextView tvChuanganqi;
    @BindView(R.id.tv_fenbianlv)
    TextView tvFenbianlv;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private DataItem dataItem;
    private TbDiaoHui tbDiaoHui;
    /**
     * "FavItem" sends every drawn coordinate and the initial center through gcj02towgs84. Any
     * non-empty value also installs the imagery-timeline viewpoint listener.
     */
    public String spotsType=null;

    /**
     * Stores the mode arguments before any lifecycle call. data is parsed according to type, and
     * paramsJson becomes the query parameters for group mode; freshData overwrites their page and
     * limit.
     */
    public Map2dMyProofMapModeFragment(String type, String data, String spotsType, boolean isGroup, String groupName, String paramsJson) {
        this.groupName = groupName;
        this.isGroup = isGroup;
        this.type=type;
        this.spotsType=spotsType;
        if(type!=null){
            if(type.equals("DataItem")){
                DataItem dataItem1 = MyJsonUtils.parseObject(data,DataItem.class);
                this.dataItem = MyJsonUtils.parseObject(new Gson().toJson(dataItem1), DataItem.class);
            }else if(type.equals("TbDiaoHui")){
                TbDiaoHui tbDiaoHui1 = MyJsonUtils.parseObject(data,TbDiaoHui.class);
                this.tbDiaoHui = MyJsonUtils.parseObject(new Gson().toJson(tbDiaoHui1), TbDiaoHui.class);
            }
        }

        this.httpParams = MyJsonUtils.parseObject(paramsJson, HttpParams.class);
    }

    /**
     * Clears the per-mark overlay and draws every item of response, each on its own thread, so 50
     * marks start 50 threads and graphics arrive in no fixed order.
     */
    public void drawChengguoOverlay() {
        getChengguoOverlay().getGraphics().clear();
        if (response == null) {
            return;
        }
        List<DataItem> dataItems = response.getData();
        for (int i = 0; i < dataItems.size(); i++) {
            DataItem dataItem = dataItems.get(i);
            new Thread(new Runnable() {// 插入点的逻辑时间消耗很大，新建线程，提升灵敏度
                @Override
                public void run() {
                    drawChengguoPoint(dataItem);
                }
            }).start();

        }
    }

    /**
     * Builds the graphics of one mark. Every graphic carries a "msg" attribute holding the whole
     * item as JSON. An item without an operator first gets the current user's full name, written
     * into the item itself. Points get a marker raised by 25 plus a direction arrow; polygons and
     * lines get one shape per ring or path, with the marker at its extent center.
     */
    public void drawChengguoPoint(DataItem dataItem) {
        if (dataItem == null) {
            return;
        }
        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description description = dataItem.getDescription();
        String type = description.getGeoSourceData().getType();
        BitmapDrawable pin_target_off = PlotImgUtils.getBitmapDrawable(getContext(), dataItem);
        PictureMarkerSymbol symbol = new PictureMarkerSymbol(pin_target_off);

        //朝向箭头
        BitmapDrawable orientation_off = (BitmapDrawable) getResources().getDrawable(R.drawable.direction);
        PictureMarkerSymbol orientation_symbol = new PictureMarkerSymbol(orientation_off);

        HashMap map = new HashMap<>();
        if (dataItem.getOperator() == null) {
            String userName = LWApplication.getInstance().getUser_2().getFullname();
            dataItem.setOperator(userName);
        }
        map.put("msg", new Gson().toJson(dataItem));
        orientation_symbol.setHeight(24);
        orientation_symbol.setWidth(24);
        symbol.setOffsetY(25);
        if (type.equals("point")) {
            Float orientation = description.getOrientation();
            // Negative orientations are wrapped into the 0 to 360 range: -90 becomes 270.
            if (orientation < 0) {
                orientation = orientation + 360;
            }
            orientation_symbol.setAngle(orientation);
            // The point keeps the wkid stored with the mark's source data.
            Point center = GenerateGeomtryUtils.getP(description.getGeoSourceData().getX(), description.getGeoSourceData().getY(), SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
            if (spotsType != null) {
                if (spotsType.equals("FavItem")) {
                    double[] doubles = CoordinateTransformUtil.gcj02towgs84(center.getX(), center.getY());
                    center = GenerateGeomtryUtils.getP(doubles[0], doubles[1], SpatialReference.create(4326));
                }
            }
            Graphic orientation_graphic = new Graphic(center, map, orientation_symbol);
            try {
                getChengguoOverlay().getGraphics().add(orientation_graphic);
                Graphic gra = new Graphic(center, map, symbol);
                getChengguoOverlay().getGraphics().add(gra);
            } catch (Exception e) {
                KLog.e("Exception", e.getMessage());
            }

        } else if (type.equals("polygon")) {
            // Each ring becomes its own polygon and marker, read as [x, y] number pairs in WGS84.
            // The fill sits at z-index 0 and the marker at 1, so the marker stays on top.
            List rings = description.getGeoSourceData().getRings();
            for (int i = 0; i < rings.size(); i++) {
                List points = (List) rings.get(i);
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int j = 0; j < points.size(); j++) {
                    List point = (List) points.get(j);
                    Point point1 = GenerateGeomtryUtils.getP(((Number) point.get(0)).doubleValue(), ((Number) point.get(1)).doubleValue(), SpatialReference.create(4326));
                    if (spotsType != null) {
                        if (spotsType.equals("FavItem")) {
                            double[] doubles = CoordinateTransformUtil.gcj02towgs84(point1.getX(), point1.getY());
                            point1 = GenerateGeomtryUtils.getP(doubles[0], doubles[1], SpatialReference.create(4326));
                        }
                    }
                    pointCollection.add(point1);
                }
                symbol.setOffsetY(25);
                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, -13923090, 6);
                SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 858492142, simpleLineSymbol);
                Polygon polygon = new Polygon(pointCollection);
                Point center = polygon.getExtent().getCenter();
                try {
                    Graphic polygonGraphic = new Graphic(polygon, map, simpleFillSymbol);
                    getChengguoOverlay().getGraphics().add(polygonGraphic);
                    polygonGraphic.setZIndex(0);//设置图层高度
                    Graphic polygonCenterGraphic = new Graphic(center, map, symbol);
                    getChengguoOverlay().getGraphics().add(polygonCenterGraphic);
                    polygonCenterGraphic.setZIndex(1);//设置图层高度
                } catch (Exception e) {
                    KLog.e("Exception", e.getMessage());
                }
            }
        } else {
            // Every type other than point and polygon is read from paths and drawn as polylines.
            List paths = description.getGeoSourceData().getPaths();
            for (int i = 0; i < paths.size(); i++) {
                List points = (List) paths.get(i);
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int j = 0; j < points.size(); j++) {
                    List point = (List) points.get(j);
                    Point point1 = GenerateGeomtryUtils.getP(((Number) point.get(0)).doubleValue(), ((Number) point.get(1)).doubleValue(), SpatialReference.create(4326));
                    if (spotsType != null) {
                        if (spotsType.equals("FavItem")) {
                            double[] doubles = CoordinateTransformUtil.gcj02towgs84(point1.getX(), point1.getY());
                            point1 = GenerateGeomtryUtils.getP(doubles[0], doubles[1], SpatialReference.create(4326));
                        }
                    }
                    pointCollection.add(point1);
                }
                symbol.setOffsetY(25);
                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, -13923090, 6);
                Polyline polyline = new Polyline(pointCollection);
                Point center = polyline.getExtent().getCenter();
                try {
                    Graphic polylineGraphic = new Graphic(polyline, map, simpleLineSymbol);
                    getChengguoOverlay().getGraphics().add(polylineGraphic);
                    polylineGraphic.setZIndex(0);//设置图层高度
                    Graphic polylineCenterGraphic = new Graphic(center, map, symbol);
                    getChengguoOverlay().getGraphics().add(polylineCenterGraphic);
                    polylineCenterGraphic.setZIndex(1);//设置图层高度
                } catch (Exception e) {
                    KLog.e("Exception", e.getMessage());
                }
            }
        }
    }

    /**
     * Collapses the list when it is shown; calling this while the list is collapsed does nothing.
     */
    public void hiddenChengGuoList() {
        if (rvDataVisible) {
            onrl_title_listClicked();
        }
    }

    /**
     * Records "juzheng" as the application's draw type, then opens the mark's popup anchored to
     * the list title with top gravity.
     */
    public void showChengguoPop(DataItem dataItem) {
        LWApplication.getInstance().setDrawType("juzheng");
        chengguoPop = new ChengguoPop(getActivity(), dataItem);
        chengguoPop.setAdjustInputMethod(true).setBackground(0)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.TOP).showPopupWindow(rlTitleList);
    }

    private void requestLocation() {
        GpsNewUtils gpsNewUtils = new GpsNewUtils();
        // The listener may fire off the UI thread, so the update is posted, and it is dropped once
        // the fragment has no activity.
        gpsNewUtils.setOnLocationListner(location -> {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> updateLocation(location));

            }
        });
        gpsNewUtils.getLocation(getActivity(), 5000);
    }

    /**
     * Reloads and redraws the marks. Single-item mode wraps the item in a one-entry response,
     * draws it, forces a clustering pass and zooms to it. Group mode fetches the group's marks,
     * appends offline rows from the local box, draws them, refreshes the list and zooms to the
     * first mark.
     */
    private void freshData() {
        KLog.e("freshData");
        showLoading();
        if (type != null) {
            List<DataItem> dataItemList = new ArrayList<>();
            dataItemList.add(dataItem);
            Response response = new Response();
            response.setData(dataItemList);
            setResponse(response);
            drawChengguoOverlay();
            panduanJuhe(true);
            Point center = getDataCenter(dataItem);
            // An item without a resolvable center stops here, so no zoom happens.
            if (center == null) {
                return;
            }
            // For "FavItem" the center is converted from gcj02 to WGS84, matching how
            // drawChengguoPoint places the marks.
            if(spotsType!=null) {
                    if (spotsType.equals("FavItem")) {
                        double[] doubles = CoordinateTransformUtil.gcj02towgs84(center.getX(), center.getY());
                        center = GenerateGeomtryUtils.getP(doubles[0], doubles[1], SpatialReference.create(4326));
                    }
            }
            // Only "FavItem" uses the callback variant, which queries the imagery timeline once
            // the map has arrived. Other modes just zoom to scale 18000.
            if(spotsType!=null&&spotsType.equals("FavItem")){
                Point finalCenter = center;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showRixinLoading();
                        zoomWithBackcall(finalCenter, 18000,"init");
                    }
                });
            }else {
                zoom(center, 18000);
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
        } else {
            GetRequest request = OkGo.get(AppConfig.Api.group_markAchieve);
            String token1 = (String) PreferencesUtil.get("x-gistack-token", "");
            HttpHeaders headers = new HttpHeaders();
            headers.put("x-gistack-token", token1);
            // Adding the token to OkGo's common headers affects every later OkGo request too.
            OkGo.getInstance().addCommonHeaders(headers);
            // Overwrites any page and limit in the stored params, so group mode shows at most 1000
            // server marks plus the offline rows.
            httpParams.put("page", 1,new boolean[0]);
            httpParams.put("limit", 1000,new boolean[0]);
            request.params(httpParams);

            request.execute(new MyOkgoStringCallback(getmKProgressHUD()) {
                @Override
                protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                    MarkListResponse markListResponse = MyJsonUtils.parseObject(response.body(), MarkListResponse.class);
                    List<DataItem> dataItemList = new ArrayList<>();
                    // A reply without data returns before anything is replaced, so the previous
                    // marks stay drawn.
                    if (markListResponse.getData() == null) {
                        return;
                    }
                    dataItemList = markListResponse.getData();
                    // Kept for refreshList, which lists the server marks before the offline rows.
                    Map2dMyProofMapModeFragment.this.dataItemList = dataItemList;
                    List<DataItem> dataItemListAll = new ArrayList<>();
                    dataItemListAll.addAll(dataItemList);
                    Response r = new Response();
                    //本地离线标注
                    QueryBuilder builder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                    // Offline rows are matched on the same isGroup flag and case-sensitive group
                    // name that refreshList uses.
                    builder.equal(TbDiaoHui_.isGroup, isGroup);
                    //组名称
                    builder.equal(TbDiaoHui_.groupName, groupName, QueryBuilder.StringOrder.CASE_SENSITIVE);
                    List<TbDiaoHui> tbDiaoHuiList = (List<TbDiaoHui>) DBUtil.getInstance().buildQuery(TbDiaoHui.class, builder).find();
                    for (TbDiaoHui t :
                            tbDiaoHuiList) {
                        DataItem dataItem = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(t);
                        dataItemListAll.add(dataItem);
                    }
                    r.setData(dataItemListAll);
                    setResponse(r);
                    drawChengguoOverlay();
                    panduanJuhe(true);
                    refreshList();
                    // Zooms to the first merged entry, which is a server mark whenever the server
                    // returned any.
                    if (dataItemListAll.size() > 0) {
                        DataItem dataItem = dataItemListAll.get(0);
                        Point center = getDataCenter(dataItem);
                        zoom(center, AppConfig.CHENGGUO_MAP_MODE_LEVEL);
                    }
                }
            });
        }
    }

    private HttpParams httpParams;

    /**
     * Returns a representative point for a mark, or null. Without geometry the operator's
     * coordinates are used. Points come from the plain geometry when there is no description,
     * otherwise from the source data in its own wkid. Lines and polygons use an extent center,
     * taken from WGS84 rings or paths, or from a flat list of projected pairs converted to WGS84.
     */
    public Point getDataCenter(DataItem dataItem) {
        Point p = null;
        if (dataItem == null) {
            return null;
        }
        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description description = dataItem.getDescription();
        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geometry = dataItem.getGeometry();
        if (geometry == null) {
            return GenerateGeomtryUtils.getP((Number) dataItem.getOperatorGeometry().getCoordinates().get(0), (Number) dataItem.getOperatorGeometry().getCoordinates().get(1), SpatialReference.create(4326));
        }
        // Type sources in order: the description's source data, then the geometry, then "". With
        // no description and geometry type "Point", the result is "Point".
        String type = description == null ? geometry != null ? geometry.getType() : "" : description.getGeoSourceData() != null ? description.getGeoSourceData().getType() : geometry != null ? geometry.getType() : "";
        if (type.equals("point") || type.equals("Point")) {
            if (description == null) {
                //从其它页面传过来的，没有gcj02转换，geometry直接用即可
                p = GenerateGeomtryUtils.getP(((Number) geometry.getCoordinates().get(0)).doubleValue(), ((Number) geometry.getCoordinates().get(1)).doubleValue(), SpatialReference.create(4326));
            } else {
                if (description.getGeoSourceData() != null) {
                    Float orientation = description.getOrientation();
                    if (orientation < 0) {
                        orientation = orientation + 360;
                    }
                    p = GenerateGeomtryUtils.getP(description.getGeoSourceData().getX(), description.getGeoSourceData().getY(), SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
                }
            }
        } else {
            if (description != null&&description.getGeoSourceData()!=null) {
                List rings = type.equals("polygon")||type.equals("Polygon") ? description.getGeoSourceData().getRings() : description.getGeoSourceData().getPaths();
                int wkid = description.getGeoSourceData().getSpatialReference().getWkid();
                PointCollection pointCollection;
                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, -13923090, 6);
                SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 858492142, simpleLineSymbol);
                // With wkid 4326 every ring or path is parsed, but p is overwritten for each one,
                // so a mark with two rings returns the center of the second.
                if (wkid == 4326) {
                    for (int i = 0; i < rings.size(); i++) {
                        List points = (List) rings.get(i);
                        pointCollection = new PointCollection(SpatialReference.create(wkid));
                        for (int j = 0; j < points.size(); j++) {
                            Object o = points.get(j);
                            // Entries that are not [x, y] lists are skipped.
                            if(o instanceof List) {
                                List point = (List) points.get(j);
                                Point point1 = GenerateGeomtryUtils.getP(((Number) point.get(0)).doubleValue(), ((Number) point.get(1)).doubleValue(), SpatialReference.create(4326));
                                pointCollection.add(point1);
                            }
                        }
                        if (type.equals("polygon")||type.equals("Polygon")) {
                            Polygon polygon = new Polygon(pointCollection);
                            p = polygon.getExtent().getCenter();
                        } else {
                            Polyline polyline = new Polyline(pointCollection);
                            p = polyline.getExtent().getCenter();
                        }
                    }
                } else {
                     // Other wkids treat each element of the list as one [x, y] pair in wkid
                     // 102100, and the shape is projected to WGS84 before its extent center is
                     // taken.
                     pointCollection = new PointCollection(SpatialReference.create(102100));
                    for (int i = 0; i < rings.size(); i++) {
                        List points = (List) rings.get(i);
                        Double x = ((Number) points.get(0)).doubleValue();
                        Double y = ((Number) points.get(1)).doubleValue();
                        pointCollection.add(x,y);
                    }
                    if (type.equals("polygon")||type.equals("Polygon")) {
                        Polygon polygon = new Polygon(pointCollection);
                        Polygon polygonTransform = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                        p = polygonTransform.getExtent().getCenter();
                    } else {
                        Polyline polyline = new Polyline(pointCollection);
                        Polyline polylineTransform = (Polyline) GeometryEngine.project(polyline, SpatialReference.create(4326));
                        p = polylineTransform.getExtent().getCenter();
                    }
                }
            }
        }
        return p;
    }

    /**
     * Reads offline rows with the same filter as freshData, then shows server marks first and
     * offline rows after. dataItemList must have been set by a group-mode reply before this runs.
     * The adapter update is posted to the UI thread.
     */
    private void refreshList() {
        QueryBuilder builder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
        builder.equal(TbDiaoHui_.isGroup, isGroup);
        builder.equal(TbDiaoHui_.groupName, groupName, QueryBuilder.StringOrder.CASE_SENSITIVE);
        List<TbDiaoHui> tbDiaoHuiListFromDb = DBUtil.getInstance().buildQuery(TbDiaoHui.class, builder)
                .find();
        // A null query result keeps the previous offline list.
        if (tbDiaoHuiListFromDb != null) {
            tbDiaoHuiList = tbDiaoHuiListFromDb;
        }
        List<MultiItemEntity> multiItemEntities = new ArrayList<>(dataItemList);
        multiItemEntities.addAll(tbDiaoHuiList);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                spotsListAdapter.setNewData(multiItemEntities);
            }
        });
    }

    /**
     * Starts true, matching the list being shown when the view opens.
     */
    boolean rvDataVisible = true;

    /**
     * Toggles the list and swaps the title's trailing arrow: down while the list is shown, up
     * while it is collapsed.
     */
    @OnClick(R.id.rl_title_list)
    public void onrl_title_listClicked() {
        rvDataVisible = !rvDataVisible;
        if (rvDataVisible) {
            rvData.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_chengguo_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTitleList.setCompoundDrawables(null, null, drawable, null);
        } else {
            rvData.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_chengguo_arrow_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTitleList.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Picks a loader from substrings of the path, checked in the order .shp, .kml, .kmz, .zip, so
     * "a.shp.zip" goes to handleShpFile. KML and KMZ draw geometry that the application has
     * already parsed. Any operator other than "add" clears the file overlay.
     */
    public void changeKmlLayer(String filePath, String operator) throws Exception {
        //KML类型判断
        if (operator.equals("add")) {
            if (filePath.indexOf(".shp") >= 0) {
                //加载shp
                handleShpFile(filePath);
            } else if (filePath.indexOf(".kml") >= 0) {
                drawFileGeometry(LWApplication.getInstance().getFileGeometry());
            } else if (filePath.indexOf(".kmz") >= 0) {
                drawFileGeometry(LWApplication.getInstance().getFileGeometry());
            } else if (filePath.indexOf(".zip") >= 0) {
                parseZip(filePath);
            } else {
                Toast.makeText(getContext(), "请加载kml、shp、kmz的文件", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {//删除操作
            getFileOverleyOverley().getGraphics().clear();
        }
    }

    /**
     * Draws parsed file geometries. Each entry has a "type", "coordinates" as lists of [x, y]
     * strings, and optionally "attribute". Coordinates go through wgs84togcj02, and graphics are
     * added on the UI thread. The first layer that is not selected ends the whole method, and so
     * does an unknown geometry type.
     */
    private void drawFileGeometry(List<FileLayer> fileLayers) {
        if (fileLayers == null) return;
        SimpleMarkerSymbol simpleMarkerSymbol = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol simpleLineSymbol = AppStyleConfig.autoGatherLineSymbol();
        SimpleFillSymbol simpleFillSymbol = AppStyleConfig.autoGatherPolygonSymbol();
        for (int i = 0; i < fileLayers.size(); i++) {
            FileLayer fileLayer = fileLayers.get(i);
            if (!fileLayer.isSelect()) {
                return;
            }
            List<HashMap> fileGemotry = fileLayer.getGeometries();
            for (int j = 0; j < fileGemotry.size(); j++) {
                HashMap fileGemotryMap = fileGemotry.get(j);
                String fileGemotryType = (String) fileGemotryMap.get("type");
                HashMap attr = null;
                if (fileGemotryMap.containsKey("attribute")) {
                    attr = (HashMap) fileGemotryMap.get("attribute");
                }
                // A Point entry may hold several coordinates; each becomes its own marker sharing
                // the entry's attributes.
                if (fileGemotryType.equals("Point")) {
                    List<List<String>> fileGemotryMapCoord = (List<List<String>>) fileGemotryMap.get("coordinates");
                    for (int k = 0; k < fileGemotryMapCoord.size(); k++) {
                        Double x = Double.parseDouble(fileGemotryMapCoord.get(k).get(0));
                        Double y = Double.parseDouble(fileGemotryMapCoord.get(k).get(1));
                        double[] transform = CoordinateTransformUtil.wgs84togcj02(x, y);
                        Point p = GenerateGeomtryUtils.getP(transform[0], transform[1], SpatialReference.create(4326));
                        HashMap finalAttr = attr;
                        SimpleMarkerSymbol finalSimpleMarkerSymbol = simpleMarkerSymbol;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Graphic graphic = null;
                                if (finalAttr != null) {
                                    graphic = new Graphic(p, finalAttr, finalSimpleMarkerSymbol);
                                } else {
                                    graphic = new Graphic(p, finalSimpleMarkerSymbol);
                                }
                                getFileOverleyOverley().getGraphics().add(graphic);
                            }
                        });
                    }
                } else if (fileGemotryType.equals("Polyline")) {
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    List<List<String>> fileGemotryMapCoord = (List<List<String>>) fileGemotryMap.get("coordinates");
                    for (int k = 0; k < fileGemotryMapCoord.size(); k++) {
                        Double x = Double.parseDouble(fileGemotryMapCoord.get(k).get(0));
                        Double y = Double.parseDouble(fileGemotryMapCoord.get(k).get(1));
                        double[] transform = CoordinateTransformUtil.wgs84togcj02(x, y);
                        Point p = GenerateGeomtryUtils.getP(transform[0], transform[1], SpatialReference.create(4326));
                        pointCollection.add(p);
                    }
                    Polyline polyline = new Polyline(pointCollection);
                    SimpleLineSymbol finalSimpleLineSymbol = simpleLineSymbol;
                    HashMap finalAttr1 = attr;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Graphic polylineGraphic = null;
                            if (finalAttr1 != null) {
                                polylineGraphic = new Graphic(polyline, finalAttr1, finalSimpleLineSymbol);
                            } else {
                                polylineGraphic = new Graphic(polyline, finalSimpleLineSymbol);
                            }
                            getFileOverleyOverley().getGraphics().add(polylineGraphic);
                        }
                    });

                } else if (fileGemotryType.equals("Polygon")) {
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    List<List<String>> fileGemotryMapCoord = (List<List<String>>) fileGemotryMap.get("coordinates");
                    for (int k = 0; k < fileGemotryMapCoord.size(); k++) {
                        Double x = Double.parseDouble(fileGemotryMapCoord.get(k).get(0));
                        Double y = Double.parseDouble(fileGemotryMapCoord.get(k).get(1));
                        double[] transform = CoordinateTransformUtil.wgs84togcj02(x, y);
                        Point p = GenerateGeomtryUtils.getP(transform[0], transform[1], SpatialReference.create(4326));
                        pointCollection.add(p);
                    }
                    Polygon polygon = new Polygon(pointCollection);
                    SimpleFillSymbol finalSimpleFillSymbol = simpleFillSymbol;
                    HashMap finalAttr2 = attr;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Graphic polylineGraphic = null;
                            if (finalAttr2 != null) {
                                polylineGraphic = new Graphic(polygon, finalAttr2, finalSimpleFillSymbol);
                            } else {
                                polylineGraphic = new Graphic(polygon, finalSimpleFillSymbol);
                            }
                            getFileOverleyOverley().getGraphics().add(polylineGraphic);
                        }
                    });
                } else {
                    return;
                }
                // After a layer's last geometry, the view moves to the overlay's extent as it
                // stands at that moment.
                if (j == fileGemotry.size() - 1) {
                    Envelope envelope = getFileOverleyOverley().getExtent();
                    mapView.setViewpointGeometryAsync(envelope);
                }
            }
        }

    }

    /**
     * Reads a loose .shp with no projection file, so HandleShpReader treats its coordinates as
     * wkid 102100. try-with-resources closes the stream after HandleShpReader has read every
     * record.
     */
    private void handleShpFile(final String filePath) {
        File file = new File(filePath);
        try (FileInputStream is = new FileInputStream(file)) {
            HandleShpReader(new ShpReader(new DataInputStream(new BufferedInputStream(is))), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the archive with an entry-name charset detected from the file. The last entry ending
     * in "shp" becomes the geometry source and the last ending in "prj" the projection, read as
     * WKT. Both are required; otherwise a toast asks for a zip with shp and prj files.
     */
    public void parseZip(String path) throws Exception {
        File filePath = new File(path);
        InputStream is = null;
        ShpReader shpReader = null;
        SpatialReference sp = null;
        ZipFile zipFile = null;
        ZipInputStream zipInputStream = null;
        try {
            String charset = EncodeUtil.getEncode(path, true);
            zipFile = new ZipFile(new File(path), Charset.forName(charset));
            zipInputStream = new ZipInputStream(new FileInputStream(filePath));
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String fileName = entry.getName();

                if (fileName.endsWith("shp")) {
                    is = zipFile.getInputStream(entry);
                    shpReader = new ShpReader(new DataInputStream(new BufferedInputStream(is)));
                }
                if (fileName.endsWith("prj")) {
                    is = zipFile.getInputStream(entry);
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    String wkt = new String(buffer);
                    sp = SpatialReference.create(wkt);
                }
            }
            if (shpReader == null || sp == null) {
                Toast.makeText(getContext(), "请加载shp和prj文件的zip", Toast.LENGTH_SHORT).show();
                return;
            }
            // Drawing happens before the streams are closed, while the shp entry is still open.
            HandleShpReader(shpReader, sp);
            zipInputStream.close();
            is.close();

        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipInputStream != null) {
                zipInputStream.close();
            }
            if (zipFile != null) {
                zipFile.close();
            }
        }


    }

    public void HandleShpReader(ShpReader shpReader, SpatialReference sp) throws IOException {
        SimpleMarkerSymbol simpleMarkerSymbol = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol simpleLineSymbol = AppStyleConfig.autoGatherLineSymbol();
        SimpleFillSymbol simpleFillSymbol = AppStyleConfig.autoGatherPolygonSymbol();
        // The shape type comes from the file header, so every record is read as that one type.
        int shapeType = shpReader.getHeader().shapeType;
        List<Graphic> graphics = new ArrayList<>();
        while (shpReader.hasMore()) {
            // 1:点 3:线 5:面
            if (shapeType == 1) {
                // Point rules: with a projection and x below 180, the point is read in that
                // projection, projected to WGS84 unless it already is, then converted to gcj02.
                // With a projection and x above 180, it is read the same way. With no projection,
                // or x exactly 180, it is taken as wkid 102100. Example: x 12958000 with no
                // projection lies about 116.4 degrees east.
                com.esri.core.geometry.Point pt = new com.esri.core.geometry.Point();
                shpReader.queryPoint(pt);
                Double x = pt.getX();
                Double y = pt.getY();
                Point pt1 = null;
                if (x < 180 && sp != null) {
                    pt1 = GenerateGeomtryUtils.getP(x, y, sp);
                    if (!SpatialReference.create(4326).equals(sp)) {
                        Point project = (Point) GeometryEngine.project(pt1, SpatialReference.create(4326));
                        double[] transform = CoordinateTransformUtil.wgs84togcj02(project.getX(), project.getY());
                        pt1 = GenerateGeomtryUtils.getP(transform[0], transform[1], SpatialReference.create(4326));
                    } else {
                        double[] transform = CoordinateTransformUtil.wgs84togcj02(pt1.getX(), pt1.getY());
                        pt1 = GenerateGeomtryUtils.getP(transform[0], transform[1], SpatialReference.create(4326));
                    }
                } else if (x > 180 && sp != null) {
                    Point pt0 = GenerateGeomtryUtils.getP(x, y, sp);
                    pt1 = (Point) GeometryEngine.project(pt0, SpatialReference.create(4326));
                    double[] transform = CoordinateTransformUtil.wgs84togcj02(pt1.getX(), pt1.getY());
                    pt1 = GenerateGeomtryUtils.getP(transform[0], transform[1], SpatialReference.create(4326));
                } else {
                    Point pt0 = GenerateGeomtryUtils.getP(x, y, SpatialReference.create(102100));
                    pt1 = (Point) GeometryEngine.project(pt0, SpatialReference.create(4326));
                    double[] transform = CoordinateTransformUtil.wgs84togcj02(pt1.getX(), pt1.getY());
                    pt1 = GenerateGeomtryUtils.getP(transform[0], transform[1], SpatialReference.create(4326));
                }
                Graphic graphic = new Graphic(pt1, simpleMarkerSymbol);
                graphics.add(graphic);
            } else if (shapeType == 5 || shapeType == 3) {
                com.esri.core.geometry.Polygon poly = new com.esri.core.geometry.Polygon();

                shpReader.queryPolygon(poly);
                // The vertices of all parts are read into one collection, so a multi-part record
                // becomes a single-part shape.
                Point2D[] coordinates2Ds = poly.getCoordinates2D();
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));

                for (int i = 0; i < coordinates2Ds.length; i++) {
                    Point2D point2D = coordinates2Ds[i];
                    Double x = point2D.x;
                    Double y = point2D.y;
                    Point point1 = null;
                    if (x < 180 && sp != null) {
                        if (sp != null) {
                            Point pt1 = GenerateGeomtryUtils.getP(x, y, sp);
                            if (!SpatialReference.create(4326).equals(sp)) {
                                Point project = (Point) GeometryEngine.project(pt1, SpatialReference.create(4326));
                                double[] transform = CoordinateTransformUtil.wgs84togcj02(project.getX(), project.getY());
                                point1 = GenerateGeomtryUtils.getP(transform[0], transform[1], SpatialReference.create(4326));
                            } else {
                                double[] transform = CoordinateTransformUtil.wgs84togcj02(pt1.getX(), pt1.getY());
                                point1 = GenerateGeomtryUtils.getP(transform[0], transform[1], SpatialReference.create(4326));
                            }
                        } else {
                            double[] transform = CoordinateTransformUtil.wgs84togcj02(x, y);
                            point1 = GenerateGeomtryUtils.getP(transform[0], transform[1], SpatialReference.create(4326));
                        }
                    } else if (x > 180 && sp != null) {
                        Point pt0 = GenerateGeomtryUtils.getP(x, y, sp);
                        Point pt1 = (Point) GeometryEngine.project(pt0, SpatialReference.create(4326));
                        double[] transform = CoordinateTransformUtil.wgs84togcj02(pt1.getX(), pt1.getY());
                        point1 = GenerateGeomtryUtils.getP(transform[0], transform[1], SpatialReference.create(4326));
                    } else {
                        Point pt0 = GenerateGeomtryUtils.getP(x, y, SpatialReference.create(102100));
                        Point pt1 = (Point) GeometryEngine.project(pt0, SpatialReference.create(4326));
                        double[] transform = CoordinateTransformUtil.wgs84togcj02(pt1.getX(), pt1.getY());
                        point1 = GenerateGeomtryUtils.getP(transform[0], transform[1], SpatialReference.create(4326));
                    }
                    pointCollection.add(point1);
                }
                // Type 3 builds a polyline from these vertices, and type 5 a polygon.
                if (shapeType == 3) {
                    Polyline polyline = new Polyline(pointCollection);
                    Graphic graphic = new Graphic(polyline, simpleLineSymbol);
                    graphics.add(graphic);
                } else {
                    Polygon polygon = new Polygon(pointCollection);
                    Graphic graphic = new Graphic(polygon, simpleFillSymbol);
                    graphics.add(graphic);
                }

            }
        }
        // All graphics go to the UI thread in one batch.
        handleShpGraphic(graphics);
    }

    /**
     * Adds the batch and jumps, without animation, to the overlay's full extent, which also covers
     * earlier file graphics.
     */
    public void handleShpGraphic(List<Graphic> graphics) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFileOverleyOverley().getGraphics().addAll(graphics);
                Envelope envelope = getFileOverleyOverley().getExtent();

                Viewpoint viewpoint = new Viewpoint(envelope);
                mapView.setViewpoint(viewpoint);
            }
        });
    }

    private OptionsPickerBuilder selectDataTypeBuilder;
    /**
     * Built once by initialPicker and shown by handleRixinData. Its wheel positions index
     * curResult.
     */
    OptionsPickerView<TimeLineResp.ResultBean> selectDatePickerView;
    /**
     * Entries the picker currently offers, capped at 1000 by handleRixinData; listenMapScale1
     * clears it before each new query.
     */
    List<TimeLineResp.ResultBean> curResult;

    /**
     * Builds the imagery picker once, inside flOptionView. Both confirming and merely scrolling
     * call displayCurLayer, so the imagery changes while the wheel moves. Confirm returns the
     * selection and dismisses; cancel only dismisses.
     */
    private void initialPicker() {
        selectDataTypeBuilder = new OptionsPickerBuilder(getContext(),
                (int options1, int option2, int options3, View v) -> {
                    //选择器中的选中监听，用来显示已经选择的内容
                    TimeLineResp.ResultBean selectLayerData = curResult.get(options1);
                    // Uses the first wheel's index; the other two are not read.
                    displayCurLayer(selectLayerData);
                }
        )
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int i, int i1, int i2) {
                        TimeLineResp.ResultBean selectLayerData = curResult.get(i);
                        displayCurLayer(selectLayerData);
                    }
                })
                //循环设置，true全部循环，false全部不循环
                //分别对应显示的三个滚轮:options1, options2, options3
                .setCyclic(true, true, true).setDecorView(flOptionView)
                .setLayoutRes(R.layout.picker_option, new CustomListener() {
                    /*
                        实现自定义布局的回调接口，这里可以自己定义View并且对里面的View进行事件设置，注意不要让设计图在picker_option的上方，会对列表点击事件有干扰。
                         */
                    @Override
                    public void customLayout(View v) {
                        final MaterialButton btnPickerCancel = (MaterialButton) v.findViewById(R.id.btn_picker_cancel);
                        final MaterialButton btnPickerConfirm = (MaterialButton) v.findViewById(R.id.btn_picker_confirm);
                        btnPickerCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (selectDatePickerView != null) {
                                    selectDatePickerView.dismiss();
                                }
                            }
                        });
                        btnPickerConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //确认时返回选中项
                                if (selectDatePickerView != null) {
                                    selectDatePickerView.returnData();
                                    selectDatePickerView.dismiss();
                                }
                            }
                        });
                    }
                });

        // The view is built only on the first call, so a second initialPicker keeps the existing
        // view.
        if (selectDatePickerView == null) {
            selectDatePickerView = selectDataTypeBuilder.build();
        }

    }


    /**
     * Decides whether the queried area is still near the current view. The first ring of
     * "queryGeometry" gives a polygon whose extent center is measured geodesically against the map
     * center; the distance is converted to pixels at the current scale, then to dp. Near means
     * under 120 dp below scale 400000 or under 80 dp above it, and exactly 400000 gives false.
     * Example: 100 dp is near at 200000 but not at 500000.
     */
    public Boolean handleMap(HashMap map) {
        // 解析返回的坐标值
        List<List<List<Number>>> coordinates = (List<List<List<Number>>>) ((JSONObject) map.get("queryGeometry")).get("coordinates");
        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
        for (int i = 0; i < coordinates.get(0).size(); i++) {
            List<Number> xy = coordinates.get(0).get(i);
            Point point = GenerateGeomtryUtils.getP(xy.get(0), xy.get(1), SpatialReference.create(4326));
            pointCollection.add(point);

        }
        Polygon polygon = new Polygon(pointCollection);
        Point centerPolygon = polygon.getExtent().getCenter();
        Point centerMap = mapView.getVisibleArea().getExtent().getCenter();
        PointCollection pointsAll = new PointCollection(SpatialReference.create(4326));
        pointsAll.add(centerPolygon);
        pointsAll.add((Point) GeometryEngine.project(centerMap, SpatialReference.create(4326)));
        Polyline polyline = new Polyline(pointsAll, SpatialReference.create(4326));
        Double length = GeometryEngine.lengthGeodetic(polyline, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
        Double scale = mapView.getMapScale();
        Double px = MapUtils.metreToScreenPixel(length, scale, getContext());
        Integer dpValue = MapUtils.px2dip(getContext(), px);
        if ((dpValue < 120 && mapScale < 400000.0) || (dpValue < 80 && mapScale > 400000)) {
            return true;
        }
        return false;
    }

    /**
     * Load-status hook for imagery layers. It logs every change and prints the cause's stack trace
     * on failure.
     */
    public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
        Layer source = (Layer) loadStatusChangedEvent.getSource();
        KLog.e(TAG, "loadStatusChanged: " + source.getName() + ": " + loadStatusChangedEvent.getNewLoadStatus());
        if (loadStatusChangedEvent.getNewLoadStatus().equals(LoadStatus.FAILED_TO_LOAD)) {
            source.getLoadError().getCause().printStackTrace();
        }
    }

    /**
     * 地图视点移动距离足够大时重新查询影像时间线
     */
    public void listenMapScale1() {
        // Kept across events. Every viewpoint change adds the WGS84 center, and the geodesic
        // length of the path through all of them is measured, so several small moves add up.
        // Example at scale 100000: moves of 50 dp and 80 dp sum to 130 dp, which is over 120, so
        // the timeline is queried and the path starts over.
        PointCollection pointCollectionTemp = new PointCollection(SpatialReference.create(4326));
        ViewpointChangedListener viewpointChangedListener = new ViewpointChangedListener() {

            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                try {
                    mapScale = mapView.getMapScale();
                    Point centerPoint = mapView.getVisibleArea().getExtent().getCenter();
                    Point pw = (Point) GeometryEngine.project(centerPoint, SpatialReference.create(4326));
                    if (pw != null) {
                        pointCollectionTemp.add(pw);
                    }
                    if (pointCollectionTemp.size() > 1) {
                        Polyline polyline = new Polyline(pointCollectionTemp);
                        Double length = GeometryEngine.lengthGeodetic(polyline, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
                        Double px = MapUtils.metreToScreenPixel(length, mapScale, getContext());
                        Integer dpValue = MapUtils.px2dip(getContext(), px);
                        // Same thresholds as handleMap with the comparison reversed: over 120 dp
                        // below scale 400000, over 80 dp above it.
                        if ((dpValue > 120 && mapScale < 400000.0) || (dpValue > 80 && mapScale > 400000)) {

                            // The old results and the path are dropped before the new query
                            // starts.
                            if (curResult != null) {
                                curResult.clear();
                            }
                            if (pointCollectionTemp != null) {
                                pointCollectionTemp.clear();
                            }

                            if (isActivityDestroy(getActivity())) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showRixinLoading();
                                }
                            });
                            // The query JSON is built on the UI thread, and the request is
                            // debounced by 1000 ms, so a burst of moves sends one request carrying
                            // the last qualifying view's geometry.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String json = getQueryGeomtryJson(true);
                                    debounce(new DebouncerCallback() {
                                        @Override
                                        public void callback() {
                                            getRinxiData(json);
                                        }
                                    }, 1000);
                                }
                            });
                        }

                    }
                    // curLevel is only logged.
                    int curLevel = LevelsUtils.getCurLevel(mapScale);
                    KLog.e(TAG, "mapScale: " + Double.toString(mapScale));
                    KLog.e(TAG, "curLevel: " + Double.toString(curLevel));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };


        mapView.addViewpointChangedListener(viewpointChangedListener);
    }

    /**
     * Posts the visible-area query and judges the reply. A body with a "result" array whose query
     * area is still near the view at reply time (handleMap) goes to handleRixinData. Anything else
     * shows an error and hides both loading views.
     */
    private void getRinxiData(String json) {
        HashMap hashMap = MyJsonUtils.parseObject(json, HashMap.class);
        getTimeLineData(json, new MyOkgoStringCallback(getmKProgressHUD()) {
            @Override
            protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                String body = response.body();
                if (body != null && body.length() > 0) {
                    JSONObject jsonObject = MyJsonUtils.parseObject(body);
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    boolean nearCenter = handleMap(hashMap);
                    if (nearCenter && jsonArray != null) {
                        handleRixinData(MyJsonUtils.parseObject(body, TimeLineResp.class));
                    } else {
                        showErrorInfo("数据与中心点相隔太远，请重新加载");
                        hideRixinLoading();
                        hideLoading();
                    }
                } else {
                    showErrorInfo("数据与中心点相隔太远，请重新加载");
                    hideRixinLoading();
                    hideLoading();
                }

            }


        });
    }

    /**
     * Fills the imagery picker. Above scale 400000 the first 1000 results are offered as they
     * come; otherwise only footprints containing the view center are kept. The previously shown
     * entry is selected again by id when it is still offered; otherwise the first entry is shown.
     */
    public void handleRixinData(TimeLineResp timeLineResp) {
        if (timeLineResp == null || timeLineResp.getResult() == null) {
            return;
        }
        if (isActivityDestroy(getActivity())) {
            return;
        }
        Polygon visibleAreaPolygon = mapView.getVisibleArea();
        Point visibleAreaPoint = mapView.getVisibleArea().getExtent().getCenter();
        Point visibleAreaPointTransform = (Point) GeometryEngine.project(visibleAreaPoint, SpatialReference.create(4326));
        mapScale = mapView.getMapScale();
        if (mapScale > 400000.0) {
            //地图等级过大，就显示所有结果
            if (timeLineResp.getResult().size() > 1000) {
                // subList is a view onto the response's list, not a copy.
                curResult = timeLineResp.getResult().subList(0, 1000);
            } else {
                curResult = timeLineResp.getResult();
            }
            int resultSize = timeLineResp.getResult().size();
            Integer selPosition = -1;
            // In this branch the previous id is searched directly. If it is no longer present,
            // nothing is displayed and the old imagery stays.
            if (curresultBean != null) {
                String id = curresultBean.getId();
                for (int i = 0; i < curResult.size(); i++) {
                    if (id.equals(curResult.get(i).getId())) {
                        displayCurLayer(curResult.get(i));
                        break;
                    }
                }
            } else if (curResult.size() > 0) {
                displayCurLayer(curResult.get(0));
            }

            getActivity().runOnUiThread(() -> {
                selectDatePickerView.setPicker(curResult);
                selectDatePickerView.show();
                hideRixinLoading();
                hideLoading();
            });

        } else {
            //将每个图层的范围与地图中心点做包含分析，只显示包含中心点的结果
            List<TimeLineResp.ResultBean> result = new ArrayList<>();
            Integer selPosition = -1;
            if (timeLineResp == null || timeLineResp.getResult() == null || timeLineResp.getResult().size() == 0) {
                return;
            }
            List<TimeLineResp.ResultBean> resultBeans = timeLineResp.getResult();
            int resultSize = resultBeans.size();
            if (resultSize == 0) {
                return;
            }
            String curId = "";
            if (curresultBean != null) {
                curId = curresultBean.getId();
            }
            for (int i = 0; i < resultSize; i++) {
                TimeLineResp.ResultBean resultBean = resultBeans.get(i);
                TimeLineResp.ResultBean.GeomBean geom = resultBean.getGeom();
                geom.getBbox();
                // Only the first ring of the first polygon of each footprint is tested, and
                // results without coordinates are left out.
                List<List<List<List<Double>>>> coordinates = geom.getCoordinates();
                if (coordinates != null) {
                    List<List<Double>> pointList = coordinates.get(0).get(0);
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    for (int k = 0; k < pointList.size(); k++) {
                        pointCollection.add(pointList.get(k).get(0), pointList.get(k).get(1));
                    }
                    Polygon polygon = new Polygon(pointCollection);
                    Boolean contains = GeometryEngine.within(visibleAreaPointTransform, polygon);
                    if (contains) {
                        // selPosition records where the current entry lands in the filtered list.
                        // With five results where the second and fourth contain the center and the
                        // current id is the fourth, it becomes 1.
                        if (StringUtil.isNotEmpty(curId)) {
                            if (curId.equals(resultBeans.get(i).getId())) {
                                selPosition = result.size();
                            }
                        }
                        result.add(timeLineResp.getResult().get(i));
                    }
                }

                // The UI update is posted on the last iteration, after the whole list has been
                // filtered.
                if (i == timeLineResp.getResult().size() - 1) {
                    if (isActivityDestroy(getActivity())) {
                        return;
                    }
                    Integer finalSelPosition = selPosition;
                    getActivity().runOnUiThread(() -> {
                        if (result.size() > 1000) {
                            curResult = result.subList(0, 1000);
                        } else {
                            curResult = result;
                        }
                        selectDatePickerView.setPicker(curResult);
                        selectDatePickerView.show();
                        // A kept entry is selected on the wheel again and redisplayed; otherwise
                        // the first filtered entry is shown.
                        if (finalSelPosition != -1) {
                            selectDatePickerView.setSelectOptions(finalSelPosition);
                            if (finalSelPosition < curResult.size()) {
                                displayCurLayer(curResult.get(finalSelPosition));
                            }
                        } else {
                            if (curResult != null && curResult.size() > 0) {
                                displayCurLayer(curResult.get(0));
                            }
                        }
                        hideRixinLoading();
                        hideLoading();
                    });
                }

            }
        }
    }


    /**
     * Last imagery entry shown; its id carries the selection over to the next timeline query.
     */
    private TimeLineResp.ResultBean curresultBean;

    /**
     * Replaces all operational layers with the chosen imagery, then re-adds the public layers; the
     * file overlay stays on top. A null argument falls back to the first picker entry; nothing happens if
     * there is none.
     */
    private void displayCurLayer(TimeLineResp.ResultBean result) {
        if (result == null) {
            if (curResult != null && curResult.size() > 0) {
                result = curResult.get(0);
            }
            if (result == null) {
                return;
            }
        }
        if (isActivityDestroy(getActivity())) {
            return;
        }
        curresultBean = result;
        // Every tile request of this layer carries a fixed referer header.
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer", "https://higis.img.net/");
        // The template is the imagery base URL constant followed by the entry's appid.
        String urlTemplate1 = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.HIGIS_IMG_NEW, result.getAppid());
        String layername = result.getId();
        // The sensor label is the part of the id before the first "_": an id like "ABC_123" shows
        // "ABC".
        String[] split = layername.split("_");
        String chuanganqi = split[0];
        if (StringUtil.isNotEmpty(chuanganqi)) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvChuanganqi.setText("传感器: " + chuanganqi);
                }
            });
        }
        Double resolution = result.getResolution();
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvFenbianlv.setText("分辨率: " + String.valueOf(resolution) + "m");
            }
        });
        // The access key and token are appended only when a token is stored; without one the
        // template is used bare.
        String accessKey = StringUtil.getSecretKey();
        String token = (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", "");
        if (StringUtil.isNotEmpty(token)) {
            urlTemplate1 = urlTemplate1 + "&x-gistack-token=" + token + "&token=" + accessKey;
        }
        // The log cuts the URL before the token parameter.
        KLog.e(TAG, "displayCurLayer: " + urlTemplate1.split("&x-gistack-token=")[0]);
        WebTiledLayer webTiledLayer = new WebTiledLayer(urlTemplate1);
        webTiledLayer.setName(layername);
        webTiledLayer.setRequestConfiguration(requestConfiguration);
        // The imagery is hidden closer than scale 1:400, and blank tiles are shown where the
        // service has no data.
        webTiledLayer.setMaxScale(400.0);
        webTiledLayer.setNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior.BLANK);
        webTiledLayer.addLoadStatusChangedListener(this::loadStatusChanged);
        // With no map, as after onDestroyView, the layer is built but not added.
        if (map != null) {
            map.getOperationalLayers().clear();
            map.getOperationalLayers().add(webTiledLayer);
            loadPublicAndOfflineMap();
        }

    }

    /**
     * 生成当前可视范围的查询参数
     */
    private String getQueryGeomtryJson(Boolean showLoading) {

        // Builds the timeline query: the visible-area polygon, projected to WGS84, as
        // "queryGeometry" with type "Polygon" and returnGeom set. handleMap later reads the first
        // ring of this same JSON.
        Point centerPoint = mapView.getVisibleArea().getExtent().getCenter();
        Polygon visibleAreaPolygon = mapView.getVisibleArea();
        Polygon visibleAreaPolygonTransform = (Polygon) GeometryEngine.project(visibleAreaPolygon, SpatialReference.create(4326));
        changeSp(visibleAreaPolygonTransform);
        Point visibleAreaPoint = mapView.getVisibleArea().getExtent().getCenter();
        Point visibleAreaPointTransform = (Point) GeometryEngine.project(visibleAreaPoint, SpatialReference.create(4326));
        GeometryBean geometryBeanPoint = MyJsonUtils.parseObject(visibleAreaPolygonTransform.toJson(), GeometryBean.class);
        QueryGeometry queryGeometry = new QueryGeometry();
        List xy = new ArrayList<>();
        xy.add(visibleAreaPointTransform.getX());
        xy.add(visibleAreaPointTransform.getY());
        QueryGeometry.GeometryBean geometryBean = new QueryGeometry.GeometryBean();
        geometryBean.setCoordinates(xy);
        geometryBean.setType("Point");
        QueryGeometry.QueryGeometryBean queryGeometryBean = new QueryGeometry.QueryGeometryBean();
        queryGeometryBean.setCoordinates(geometryBeanPoint.getRings());
        queryGeometryBean.setType("Polygon");
        queryGeometry.setQueryGeometry(queryGeometryBean);
        queryGeometry.setReturnGeom(true);
        return new Gson().toJson(queryGeometry);
    }

    /**
     * Returns a new single-part polygon with the first part's vertices converted from WGS84 to
     * gcj02. Later parts are dropped, and the input is left unchanged.
     */
    public Polygon changeSp(Polygon polygon) {
        ImmutablePart part = polygon.getParts().get(0);
        PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
        for (int i = 0; i < part.size(); i++) {
            Point point = part.getPoint(i);
            double[] doubles = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
            Point point1 = GenerateGeomtryUtils.getP(doubles[0], doubles[1], SpatialReference.create(4326));
            pointCollection.add(point1);
        }
        return new Polygon(pointCollection);
    }

    /**
     * Posts the query JSON with the token header. Tagging with the fragment lets OkGo cancel these
     * requests by that tag.
     */
    private void getTimeLineData(String json, MyOkgoStringCallback callback) {
        KLog.e(TAG, "getTimeLineData: " + json);
        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(AppConfig.Api.timeline_api).upJson(json))
                .headers("x-gistack-token",
                        (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", "")))
                .tag(Map2dMyProofMapModeFragment.this))
                .execute(callback);

    }

    /**
     * Swaps the picker area for its loading view; hideRixinLoading reverses the swap.
     */
    public void showRixinLoading() {
        flOptionView.setVisibility(View.GONE);//隐藏日辛ListView
        flOptionViewLoading.setVisibility(View.VISIBLE);
    }

    public void hideRixinLoading() {
        flOptionView.setVisibility(View.VISIBLE);//显示日辛ListView
        flOptionViewLoading.setVisibility(View.GONE);
    }

    //基于标绘组，名称为空时先逆地理编码获取名称再上传
    public void handleGroupName(int i, TbDiaoHui tbDiaoHui) throws JSONException, IOException, IllegalArgumentException {
        // Prepares an offline group row for upload. It runs on a pool thread, since the
        // reverse-geocode request below is synchronous. Empty params, and any failure inside, end
        // in IllegalArgumentException, which startAsync counts as a failed row.
        String params = tbDiaoHui.getParams();
        if (StringUtil.isEmpty(params)) {
            throw new IllegalArgumentException();
        }
        try {
            HttpParams httpParams1 = new Gson().fromJson(params, HttpParams.class);
            LinkedHashMap<String, List<String>> urlParamsMap = httpParams1.urlParamsMap;
            Map geometryMap = MyJsonUtils.parseObject(urlParamsMap.get("geometry").get(0), Map.class);
            String type = (String) geometryMap.get("type");
            // A row that already has a name is uploaded at once, skipping the geocoding.
            if (!urlParamsMap.get("name").get(0).equals("")) {
                asyncInGroup(i, tbDiaoHui);
                return;
            }
            Point point;
            // The representative point is the coordinates of a point, or the extent center of a
            // line's vertices or a polygon's first ring. For other types point stays null, and the
            // location step below throws into the catch.
            if (type.toLowerCase().equals("point")) {
                List coordinates = (List) geometryMap.get("coordinates");
                point = GenerateGeomtryUtils.getP(((Number) coordinates.get(0)).doubleValue(), ((Number) coordinates.get(1)).doubleValue(), SpatialReference.create(4326));
            } else if (type.toLowerCase().equals("linestring")) {
                List coordinates = (List) geometryMap.get("coordinates");
                PointCollection centerCollection = new PointCollection(SpatialReference.create(4326));
                for (int i2 = 0; i2 < coordinates.size(); i2++) {
                    List xy = (List) coordinates.get(i2);
                    centerCollection.add(GenerateGeomtryUtils.getP(((Number) xy.get(0)).doubleValue(), ((Number) xy.get(1)).doubleValue(), SpatialReference.create(4326)));
                }
                point = new Polygon(centerCollection).getExtent().getCenter();
            } else if (type.toLowerCase().equals("polygon")) {
                List coordinates = (List) ((List) geometryMap.get("coordinates")).get(0);
                PointCollection centerCollection = new PointCollection(SpatialReference.create(4326));
                for (int i2 = 0; i2 < coordinates.size(); i2++) {
                    List xy = (List) coordinates.get(i2);
                    centerCollection.add(GenerateGeomtryUtils.getP(((Number) xy.get(0)).doubleValue(), ((Number) xy.get(1)).doubleValue(), SpatialReference.create(4326)));
                }
                point = new Polygon(centerCollection).getExtent().getCenter();
            } else {
                point = null;
            }

            //面积为0时计算面积
            if (type.toLowerCase().equals("polygon")) {
                com.torlanor.yunyao.model.Description description = MyJsonUtils.parseObject(urlParamsMap.get("description").get(0), com.torlanor.yunyao.model.Description.class);
                // A polygon stored with area 0 gets a geodesic area in square meters, rounded to
                // two decimals with a dot separator and made positive: 1234.567 becomes 1234.57.
                if (Double.valueOf(description.getArea()) == 0.0) {
                    List coordinates = (List) ((List) geometryMap.get("coordinates")).get(0);
                    PointCollection centerCollection = new PointCollection(SpatialReference.create(4326));
                    for (int i2 = 0; i2 < coordinates.size(); i2++) {
                        List xy = (List) coordinates.get(i2);
                        centerCollection.add(GenerateGeomtryUtils.getP(((Number) xy.get(0)).doubleValue(), ((Number) xy.get(1)).doubleValue(), SpatialReference.create(4326)));
                    }
                    Double areaMeters = GeometryEngine.areaGeodetic(new Polygon(centerCollection), new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                    description.setArea(Math.abs(Double.valueOf(Double.parseDouble(df.format(areaMeters)))));
                    httpParams1.put("description", new Gson().toJson(description));
                }
            }
            httpParams1.put("location", point.getX() + "," + point.getY());
            httpParams1.put("key", AppConfig.LOCATION_KEY_VALUE);
            String token1 = (String) PreferencesUtil.get("x-gistack-token", "");
            HttpHeaders headers = new HttpHeaders();
            headers.put("x-gistack-token", token1);
            GetRequest regeo = (GetRequest) OkGo.get(AppConfig.Api.regeo).tag(this);
            regeo.headers(headers);
            HttpParams regeoParams = new HttpParams();
            regeoParams.put("location", point.getX() + "," + point.getY());
            regeoParams.put("key", AppConfig.LOCATION_KEY_VALUE);
            regeo.params(regeoParams);
            // Blocking reverse geocode. A reply without regeocode throws and fails the row.
            String name = MyJsonUtils.parseObject(regeo.execute().body().string()).getJSONObject("regeocode").getString("formatted_address");
            // name and location are both replaced by the formatted address, and "key" is removed
            // so it is not uploaded. The row's params are saved back before the upload starts.
            urlParamsMap.get("name").remove(0);
            urlParamsMap.get("name").add(name);
            urlParamsMap.get("location").remove(0);
            urlParamsMap.get("location").add(name);
            urlParamsMap.remove("key");
            tbDiaoHui.setParams(new Gson().toJson(httpParams1));
            // The upload runs on a fresh thread rather than on the pool thread this method is
            // running on.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    asyncInGroup(i, tbDiaoHui);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException();
        }
    }

    //基于标绘组
    private void asyncInGroup(int i, TbDiaoHui tbDiaoHui) {
        // Uploads one group row synchronously. Rows without a spot id go to the custom-mark
        // endpoint, the others to the spot-mark endpoint. Each finished reply counts one row down;
        // success deletes the local row, and a reported failure adds to errorCount.
        try {
            String params = tbDiaoHui.getParams();
            PostRequest postRequest;
            if(tbDiaoHui.getSpot_id()==null) {
                 postRequest = (PostRequest) OkGo.post(AppConfig.Api.annotation_group_custom_mark).tag(this);
            }else {
                postRequest = (PostRequest) OkGo.post(AppConfig.Api.annotation_group_spot_mark).tag(this);
            }
            // Params are parsed fresh from the row, so a name filled in by handleGroupName is
            // included.
            HttpParams httpParams1 = new Gson().fromJson(params, HttpParams.class);
            HttpHeaders headers = new HttpHeaders();
            headers.put("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", ""));
            postRequest.params(httpParams1);
            postRequest.headers(headers);
            okhttp3.Response execute = postRequest.execute();
            String body = execute.body().string();
            MarkResultBean markResultBean = MyJsonUtils.parseObject(body,MarkResultBean.class);
            offlineCount.decrementAndGet();
            if (markResultBean.isSuccess()) {
                DBUtil.getInstance().buildBox(TbDiaoHui.class).remove(tbDiaoHui);
            }else {
                errorCount++;
            }
            getActivity().runOnUiThread(() -> {

                KLog.d(TAG, "asyncInGroup: offlineCount:   " + offlineCount.intValue());
                // Progress shows the row being worked on. With 3 rows and 2 remaining it shows
                // 2/3; when none remain, 4 is capped to 3/3.
                int onUploadCount = selDiaoHuiList.size() - offlineCount.intValue() + 1;
                if (onUploadCount > selDiaoHuiList.size()) {
                    onUploadCount = selDiaoHuiList.size();
                }
                if (tbDiaoHuiList.size() > 0)
                    showLoading("上传进度:" + onUploadCount + "/" + selDiaoHuiList.size());

            });
            // The row whose countdown reaches zero finishes the batch: it clears the selection,
            // reports failures or shows success, and freshData reloads the marks.
            if (offlineCount.intValue() <= 0 && tbDiaoHuiList.size() > 0) {
                selDiaoHuiList.clear();
                KLog.d(TAG, "onMySuccess: 同步完成");
                getActivity().runOnUiThread(() -> {
                    isAsyncing = false;
                    if (errorCount > 0) {
                        showErrorInfo(errorCount + "条数据上传失败,请重试");
                    } else {
                        showToast("同步成功");
                    }
                    hideLoading();
                    freshData();

                });
                return;
            }
        } catch (IOException e) {
            // A transport failure is counted through onGroupRowFailed, which also finishes the
            // batch when this was the last row.
            e.printStackTrace();
            onGroupRowFailed();
            hideLoading();
        }

    }

    /**
     * Counts one failed row. When that was the last outstanding row, it finishes the batch on the
     * UI thread with the failure count and a reload.
     */
    private void onGroupRowFailed() {
        errorCount++;
        if (offlineCount.decrementAndGet() <= 0) {
            selDiaoHuiList.clear();
            getActivity().runOnUiThread(() -> {
                isAsyncing = false;
                showErrorInfo(errorCount + "条数据上传失败,请重试");
                hideLoading();
                freshData();
            });
        }
    }

    //基于非标绘组
    public void handleName(int i, TbDiaoHui tbDiaoHui) throws JSONException, IOException {
        // Non-group counterpart of handleGroupName. It fills an empty name and location by reverse
        // geocoding the representative point, fills a zero polygon area or polyline length, then
        // uploads. Gson parses JSON numbers into Double, and the List<Double> casts depend on
        // that.
        String params = tbDiaoHui.getParams();
        HttpParams httpParams1 = new Gson().fromJson(params, HttpParams.class);
        LinkedHashMap<String, List<String>> urlParamsMap = httpParams1.urlParamsMap;
        String geometry = urlParamsMap.get("geometry").get(0);
        Map geometryMap = new Gson().fromJson(geometry, Map.class);
        String type = (String) geometryMap.get("type");
        //name、location按照以下逻辑填充
        if (urlParamsMap.get("name").get(0).equals("")) {
            //获取name
            Point point = null;
            if (type.toLowerCase().equals("point")) {
                List<Double> coordinates = (List<Double>) geometryMap.get("coordinates");
                Double x = coordinates.get(0);
                Double y = coordinates.get(1);
                point = new Point(x, y, SpatialReference.create(4326));
            } else if (type.toLowerCase().equals("polygon")) {
                List<List<Double>> coordinates = (List<List<Double>>) ((List) geometryMap.get("coordinates")).get(0);
                PointCollection centerCollection = new PointCollection(SpatialReference.create(4326));
                for (int i2 = 0; i2 < coordinates.size(); i2++) {
                    Double x = coordinates.get(i2).get(0);
                    Double y = coordinates.get(i2).get(1);
                    Point pointTemp = new Point(x, y, SpatialReference.create(4326));
                    centerCollection.add(pointTemp);
                }
                point = new Polygon(centerCollection).getExtent().getCenter();
            } else {
                // Every type other than point and polygon is read as a list of [x, y] pairs, and
                // the polyline's extent center is used.
                List<List<Double>> coordinates = (List<List<Double>>) geometryMap.get("coordinates");
                PointCollection centerCollection = new PointCollection(SpatialReference.create(4326));
                for (int i2 = 0; i2 < coordinates.size(); i2++) {
                    Double x = coordinates.get(i2).get(0);
                    Double y = coordinates.get(i2).get(1);
                    Point pointTemp = new Point(x, y, SpatialReference.create(4326));
                    centerCollection.add(pointTemp);
                }
                point = new Polyline(centerCollection).getExtent().getCenter();
            }

            //测算面积、长度
            if (type.toLowerCase().equals("polygon")) {
                String descriptionStr = urlParamsMap.get("description").get(0);
                com.torlanor.yunyao.model.Description description = new Gson().fromJson(descriptionStr, com.torlanor.yunyao.model.Description.class);
                Double areaDes = Double.valueOf(description.getArea());
                if (areaDes == 0.000) {
                    //矢量数据，计算面积
                    List<List<Double>> coordinates = (List<List<Double>>) ((List) geometryMap.get("coordinates")).get(0);
                    PointCollection centerCollection = new PointCollection(SpatialReference.create(4326));
                    for (int i2 = 0; i2 < coordinates.size(); i2++) {
                        Double x = coordinates.get(i2).get(0);
                        Double y = coordinates.get(i2).get(1);
                        Point pointTemp = new Point(x, y, SpatialReference.create(4326));
                        centerCollection.add(pointTemp);
                    }
                    // 地面距离（球面距离）平方米
                    Double areaMeters = GeometryEngine.areaGeodetic(new Polygon(centerCollection), new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                    description.setArea(Math.abs(Double.valueOf(Double.parseDouble(df.format(areaMeters)))));
                    httpParams1.put("description", new Gson().toJson(description));
                }
            } else if (type.toLowerCase().equals("polyline")) {
                String descriptionStr = urlParamsMap.get("description").get(0);
                com.torlanor.yunyao.model.Description description = new Gson().fromJson(descriptionStr, com.torlanor.yunyao.model.Description.class);
                // Polyline rows stored with length 0 get a geodesic length in meters, rounded like
                // the area: 15.678 becomes 15.68.
                Double areaDes = Double.valueOf(description.getLength());
                if (areaDes == 0.000) {
                    //矢量数据，计算长度
                    List<List<Double>> coordinates = (List<List<Double>>) ((List) geometryMap.get("coordinates")).get(0);
                    PointCollection centerCollection = new PointCollection(SpatialReference.create(4326));
                    for (int i2 = 0; i2 < coordinates.size(); i2++) {
                        Double x = coordinates.get(i2).get(0);
                        Double y = coordinates.get(i2).get(1);
                        Point pointTemp = new Point(x, y, SpatialReference.create(4326));
                        centerCollection.add(pointTemp);
                    }
                    // 地面距离（球面距离）米
                    Double areaMeters = GeometryEngine.lengthGeodetic(new Polyline(centerCollection), new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
                    DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                    description.setLength(Math.abs(Double.valueOf(Double.parseDouble(df.format(areaMeters)))));
                    httpParams1.put("description", new Gson().toJson(description));
                }
            }
            httpParams1.put("location", point.getX() + "," + point.getY());
            httpParams1.put("key", AppConfig.LOCATION_KEY_VALUE);
            String token1 = (String) PreferencesUtil.get("x-gistack-token", "");
            HttpHeaders headers = new HttpHeaders();
            headers.put("x-gistack-token", token1);
            GetRequest regeo = (GetRequest) OkGo.get(AppConfig.Api.regeo).tag(this);
            regeo.headers(headers);
            // Here the whole row params, with location and key added, are sent as the geocode
            // query.
            regeo.params(httpParams1);
            okhttp3.Response execute = regeo.execute();
            String s = execute.body().string();
            org.json.JSONObject jsonObject = new org.json.JSONObject(s);
            String name = jsonObject.getJSONObject("regeocode").getString("formatted_address");
            urlParamsMap.get("name").remove(0);
            urlParamsMap.get("name").add(name);
            urlParamsMap.get("location").remove(0);
            urlParamsMap.get("location").add(name);

            urlParamsMap.remove("key");
            tbDiaoHui.setParams(new Gson().toJson(httpParams1));
            asyncInNoGroup(i, tbDiaoHui);
        } else {
            asyncInNoGroup(i, tbDiaoHui);
        }

    }

    /**
     * Uploads one non-group row in two steps: a JSON POST of description, name and geometry, then,
     * if the reply carries a result id, a PATCH of the row's remaining params to that mark. The
     * local row is deleted and counted down only after the PATCH succeeds.
     */
    private void asyncInNoGroup(int i, TbDiaoHui tbDiaoHui) throws JSONException {
        String params = tbDiaoHui.getParams();
        PostRequest postRequest = (PostRequest) OkGo.post(AppConfig.Api.addMark).tag(this);
        postRequest.isMultipart(true);
        HttpParams httpParams1 = new Gson().fromJson(params, HttpParams.class);
        LinkedHashMap<String, List<String>> urlParamsMap = httpParams1.urlParamsMap;
        HttpHeaders headers = new HttpHeaders();
        String token1 = (String) PreferencesUtil.get("x-gistack-token", "");
        KLog.e(TAG, "postCustomMark: " + new Gson().toJson(httpParams1));
        headers.put("x-gistack-token", token1);
        postRequest.headers(headers);

        AddMarkParams addMarkParams = new AddMarkParams();
        addMarkParams.setDescription(MyJsonUtils.parseObject(tbDiaoHui.getDescription(), com.torlanor.yunyao.model.Description.class));

        // The name comes from the application's current name, not from this row's params.
        addMarkParams.setName(LWApplication.getInstance().getName());

        Map geometryMap = MyJsonUtils.parseObject(tbDiaoHui.getGeometry(), Map.class);
        String type = (String) geometryMap.get("type");
        // For polygons (matched only as "Polygon") and for every non-point type, the parsed
        // geometry is replaced by a bean rebuilt from the raw coordinates and typed "Polygon" or
        // "LineString".
        if (type.equals("Polygon")) {
            addMarkParams.setGeometry(MyJsonUtils.parseObject(tbDiaoHui.getGeometry(), QueryGeometry.GeometryBean.class));
            List coordinates = (List) geometryMap.get("coordinates");
            addMarkParams.setGeometry(getPolygonGeometryJson(coordinates));
        } else if (type.toLowerCase().equals("point")) {
            addMarkParams.setGeometry(MyJsonUtils.parseObject(tbDiaoHui.getGeometry(), QueryGeometry.GeometryBean.class));
        } else {
            addMarkParams.setGeometry(MyJsonUtils.parseObject(tbDiaoHui.getGeometry(), QueryGeometry.GeometryBean.class));
            List coordinates = (List) geometryMap.get("coordinates");
            addMarkParams.setGeometry(getPolylineGeometryJson(coordinates));
        }
        KLog.e(new Gson().toJson(addMarkParams));
        postRequest.upJson(new Gson().toJson(addMarkParams));
        try {
            okhttp3.Response execute = postRequest.execute();
            String s = execute.body().string();
            KLog.e(s);
            JSONObject jsonObject = MyJsonUtils.parseObject(s);
            // Without a result id, nothing more happens for this row.
            if (jsonObject != null && jsonObject.get("result") != null) {
                String id = jsonObject.getJSONObject("result").getString("id");
                postMarkWithFile(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                        DBUtil.getInstance().buildBox(TbDiaoHui.class).remove(tbDiaoHui);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Counted down on the UI thread, unlike the group path, which
                                // counts on the worker thread.
                                offlineCount.decrementAndGet();
                                int onUploadCount = selDiaoHuiList.size() - offlineCount.intValue() + 1;
                                if (onUploadCount > selDiaoHuiList.size()) {
                                    onUploadCount = selDiaoHuiList.size();
                                }
                                showLoading("上传进度:" + onUploadCount + "/" + selDiaoHuiList.size());
                            }
                        });
                        if ((offlineCount.intValue() <= 0 && selDiaoHuiList.size() > 0)) {
                            selDiaoHuiList.clear();
                            KLog.d(TAG, "onMySuccess: 同步完成");
                            getActivity().runOnUiThread(() -> {
                                isAsyncing = false;

                                showToast("同步成功");
                                freshData();

                            });
                            return;
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);

                    }
                }, id, httpParams1);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows 1/N at once, then submits each selected group row to the pool. A thrown exception
     * counts as a failed row.
     */
    private void startAsync() {
        if (selDiaoHuiList.size() == 0) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading("上传进度: 1/" + selDiaoHuiList.size());
            }
        });
        for (int i = 0; i < selDiaoHuiList.size(); i++) {
            TbDiaoHui tbDiaoHui = selDiaoHuiList.get(i);
            int finalI = i;
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        KLog.e(MyJsonUtils.toJSONString(tbDiaoHui));
                        handleGroupName(finalI, tbDiaoHui);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onGroupRowFailed();
                    }
                }
            });
        }
    }

    /**
     * PATCHes the given params, with the token header, to the mark with this id. The callback
     * receives the result asynchronously.
     */
    public void postMarkWithFile(MyOkgoStringCallback callback, String id, HttpParams httpParams1) {
        PatchRequest request = (PatchRequest) OkGo.patch(AppConfig.Api.addMark + "/" + id).tag(this);
        request.params(httpParams1);
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", ""));
        request.headers(headers);
        request.execute(callback);
    }


    /**
     * Copies the coordinate list into a new list, so later changes to the outer list do not reach
     * the bean; the nested lists are shared.
     */
    private QueryGeometry.GeometryBean getPolygonGeometryJson(List list) {
        QueryGeometry.GeometryBean geometryBean = new QueryGeometry.GeometryBean();
        geometryBean.setType("Polygon");
        List coordList = new ArrayList<>();
        coordList.addAll(list);
        geometryBean.setCoordinates(coordList);
        return geometryBean;
    }

    /**
     * Same as getPolygonGeometryJson, with the type "LineString".
     */
    private QueryGeometry.GeometryBean getPolylineGeometryJson(List list) {
        QueryGeometry.GeometryBean geometryBean = new QueryGeometry.GeometryBean();
        geometryBean.setType("LineString");
        List coordList = new ArrayList<>();
        coordList.addAll(list);
        geometryBean.setCoordinates(coordList);
        return geometryBean;
    }

    /**
     * 上传中
     */
    private boolean isAsyncing;

    /**
     * Uploads one offline row without showing a dialog. It refuses while a batch is running,
     * resets the batch to this single row with a countdown of 1 and no errors, and on a new thread
     * picks the group or non-group path by the row's flag.
     */
    private void showSweetDialog(TbDiaoHui item) {
        if (isAsyncing) {
            showErrorInfo("同步中，请稍后..");
            return;
        }
        ArrayList<TbDiaoHui> list = new ArrayList<>();
        list.add(item);
        selDiaoHuiList = list;
        offlineCount.set(selDiaoHuiList.size());
        if (selDiaoHuiList.size() == 0) return;
        errorCount = 0;
        if (selDiaoHuiList.size() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isAsyncing is cleared again on the UI thread when a batch finishes.
                isAsyncing = true;
                if (item.isGroup()) {
                    startAsync();
                } else {
                    startAsyncForNoGroup();
                }
            }
        }).start();
    }

    //基于非标绘组
    private void startAsyncForNoGroup() {
        // Same shape as startAsync, except that JSON and IO failures in handleName are only
        // printed.
        if (selDiaoHuiList.size() == 0) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading("上传进度: 1/" + selDiaoHuiList.size());
            }
        });
        for (int i = 0; i < selDiaoHuiList.size(); i++) {
            TbDiaoHui tbDiaoHui = selDiaoHuiList.get(i);
            int finalI = i;
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        handleName(finalI, tbDiaoHui);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }


    /**
     * Rows of the running batch. Its size is the denominator of the progress text.
     */
    private List<TbDiaoHui> selDiaoHuiList = new ArrayList<>();
    /**
     * Offline rows from the last refreshList. asyncInGroup reports progress and finishes the batch
     * only while this list is not empty.
     */
    private List<TbDiaoHui> tbDiaoHuiList = new ArrayList<>();
    private String groupName;//群组名称
    /**
     * Rows still outstanding in the batch. Pool threads and the UI thread both decrement it, so it
     * is atomic.
     */
    private AtomicInteger offlineCount = new AtomicInteger();
    /**
     * Failed rows in the current batch, reset when a batch starts.
     */
    private int errorCount = 0;


    /**
     * Up to 20 rows upload at the same time; onDestroy shuts the pool down.
     */
    ExecutorService executorService = Executors.newFixedThreadPool(20);

    /**
     * Adds the single item's offline record to tbDiaoHuiList and makes that same list the
     * selection, so clearing the selection later also empties tbDiaoHuiList.
     */
    public void generateDHList() {
        tbDiaoHuiList.add(dataItem.getTbDiaoHui());
        selDiaoHuiList = tbDiaoHuiList;
        offlineCount.set(selDiaoHuiList.size());
        if (tbDiaoHuiList.size() == 0) return;
        errorCount = 0;
    }

    /**
     * Delivered on the posting thread. A true status dismisses the popup and removes the per-mark
     * graphics without reloading.
     */
    @Subscribe
    public void onDelete(UserJuzhengEvent event){
        if(event.getStatus()){
            if(chengguoPop!=null&&chengguoPop.isShowing()) {
                chengguoPop.dismiss();
            }
            getChengguoOverlay().getGraphics().clear();
        }
    }
}
