/*
 * The Android Application subclass, which the platform creates once per process before any
 * activity starts. It sets up process-wide libraries at startup, then acts as a shared in-memory
 * store that screens reach through getInstance(). A static initializer first registers the
 * pull-to-refresh header and footer builders. onCreate then detects tablet screens and uses the
 * result for screen adaptation, configures two HTTP stacks and the map runtime, and starts crash
 * reporting only after the user has confirmed the privacy prompt. Nearly all other members are
 * plain fields whose getters hand out the live object, so any caller that mutates a returned list
 * or map changes what every other caller sees.
 */
package com.torlanor.yunyao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.LruCache;
import android.widget.Toast;

import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.dortanor.pridertkalpha.PosInfo;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;

import com.torlanor.yunyao.model.AliasItem;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.DHLayerBean;
import com.torlanor.yunyao.model.MarkImg;
import com.torlanor.yunyao.model.OfflineMapBean;
import com.torlanor.yunyao.model.RendererBean;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.events.CenterAndScaleEvent;
import com.wanjian_local.support.DebugSafeModeUI;
import com.wshunli.map.tianditu.TianDiTuLayer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.AutoSizeLog;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONObject;

/**
 * Singleton-style holder: the platform builds the instance, and onCreate stores it in mInstance.
 * Its state lives only as long as the process, so nothing kept here outlives a process restart.
 */
public class LWApplication extends Application {
    /**
     * 设置全局的Header构建器
     */
    static {
        // Runs once, when the class is loaded, which happens before onCreate. Refresh layouts that
        // do not set their own header get one from this builder, which first applies the app's
        // refresh background and title colours to the layout and then returns a classic text
        // header.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {

                layout.setPrimaryColorsId(R.color.refreshBgColor, R.color.refreshTitleColor);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header，默认是 贝塞尔雷达Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // The footer builder works the same way, returning a classic footer whose icon size is
            // set to 20 and whose colours are left at the library defaults.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Assigned in onCreate, so getInstance() returns null to any code that runs before that
     * assignment.
     */
    private static LWApplication mInstance;
    /**
     * Starts as an empty User, so getUser_2 returns a non-null object unless setUser(null) is
     * called.
     */
    private User user = new User();
    private Bitmap default_layer_bg;
    /**
     * Computed once in onCreate from the screen-size class. It drives both sizeInDp and the
     * private font scale in configAutoSize.
     */
    private boolean isTablet;
    private RendererBean rendererBean;

    public Bitmap getDefault_layer_bg() {
        return default_layer_bg;
    }

    public boolean isTablet() {
        return isTablet;
    }

    public User getUser_2() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    boolean inNoSpotMode = false;
    public boolean isInNoSpotMode() {
        return inNoSpotMode;
    }

    public void setInNoSpotMode(boolean inNoSpotMode) {
        this.inNoSpotMode = inNoSpotMode;
    }

    boolean inSpotPlotActivity;
    public boolean isInSpotPlotActivity() {
        return inSpotPlotActivity;
    }

    public void setInSpotPlotActivity(boolean inSpotPlotActivity) {
        this.inSpotPlotActivity = inSpotPlotActivity;
    }

    private String TAG = LWApplication.class.getSimpleName();

    /**
     * Getters in this class return the stored list itself, not a copy. Adding to the result
     * changes shared state, while a setter swaps the reference and leaves lists fetched earlier
     * holding their old contents.
     */
    List<OfflineMapBean>offlineMapSelectedList = new ArrayList<>();

    public List<OfflineMapBean> getOfflineMapSelectedList() {
        return offlineMapSelectedList;
    }

    public void setOfflineMapSelectedList(List<OfflineMapBean> offlineMapSelectedList) {
        this.offlineMapSelectedList = offlineMapSelectedList;
    }

    List<Layer>publicLayerList = new ArrayList<>();

    public List<Layer> getPublicLayerList() {
        return publicLayerList;
    }

    public void setPublicLayerList(List<Layer> publicLayerList) {
        this.publicLayerList = publicLayerList;
    }

    List<Layer>publicAndMyLayerList = new ArrayList<>();

    public List<Layer> getPublicAndMyLayerList() {
        return publicAndMyLayerList;
    }

    public void setPublicAndMyLayerList(List<Layer> publicAndMyLayerList) {
        this.publicAndMyLayerList = publicAndMyLayerList;
    }

    Bitmap decodedByte;
    public Bitmap getDecodedByte() {
        return decodedByte;
    }

    public void setDecodedByte(Bitmap decodedByte) {
        this.decodedByte = decodedByte;
    }

    String kmlPath;
    public String getKmlPath() {
        return kmlPath;
    }

    public void setKmlPath(String kmlPath) {
        this.kmlPath = kmlPath;
    }

    List fileGeometry;
    /**
     * Unchecked generic: the caller chooses T and no check is made here. An element of the wrong
     * type fails with ClassCastException only where the caller uses it.
     */
    public <T> List<T> getFileGeometry() {
        return fileGeometry;
    }

    public void setFileGeometry(List fileGeometry) {
        this.fileGeometry = fileGeometry;
    }

    List<HashMap> fileList;

    public List<HashMap> getFileList() {
        return fileList;
    }

    public void setFileList(List<HashMap> fileList) {
        this.fileList = fileList;
    }

    /**
     * Starts as an empty list, so callers can iterate it before any setter runs. Passing null to
     * the setter removes that guarantee.
     */
    private List<RowsItem> dhLayerRowsItems=new ArrayList<>();

    public void setDhLayerRowsItems(List<RowsItem> dhLayerRowsItems) {
        this.dhLayerRowsItems = dhLayerRowsItems;
    }

    String curLayer;

    public String getCurLayer() {
        return curLayer;
    }

    public void setCurLayer(String curLayer) {
        this.curLayer = curLayer;
    }

    List<DHLayerBean> dhLayerBeans;
    public List<DHLayerBean> getDhLayerBeans() {
        return dhLayerBeans;
    }

    public void setDhLayerBeans(List<DHLayerBean> dhLayerBeans) {
        this.dhLayerBeans = dhLayerBeans;
    }

    List <HashMap>layerListData;

    public List<HashMap> getLayerListData() {
        return layerListData;
    }

    public void setLayerListData(List<HashMap> layerListData) {
        this.layerListData = layerListData;
    }

    Point searchLocationPoint;
    public Point getSearchLocationPoint() {
        return searchLocationPoint;
    }

    public void setSearchLocationPoint(Point searchLocationPoint) {
        this.searchLocationPoint = searchLocationPoint;
    }

    public List<RowsItem> getDhLayerRowsItems() {
        return dhLayerRowsItems;
    }

    private List<RowsItem> selLayerRowsItems=new ArrayList<>();



    public List<RowsItem> getSelLayerRowsItems() {
        return selLayerRowsItems;
    }

    public void setSelLayerRowsItems(List<RowsItem> selLayerRowsItems) {
        this.selLayerRowsItems = selLayerRowsItems;
    }

    private boolean loadExternalKML;
    public boolean isLoadExternalKML() {
        return loadExternalKML;
    }

    public void setLoadExternalKML(boolean loadExternalKML) {
        this.loadExternalKML = loadExternalKML;
    }

    private String loadKMLName;
    public String getLoadKMLName() {
        return loadKMLName;
    }

    public void setLoadKMLName(String loadKMLName) {
        this.loadKMLName = loadKMLName;
    }

    private boolean dismissRemind;
    public boolean isDismissRemind() { return dismissRemind; }

    public void setDismissRemind(boolean dismissRemind) { this.dismissRemind = dismissRemind; }

    private boolean diaohuizhong;
    public boolean isDiaohuizhong() { return diaohuizhong; }

    public void setDiaohuizhong(boolean diaohuizhong) { this.diaohuizhong = diaohuizhong; }

    private Map curLayerInfo;
    public void setCurLayerInfo(Map curLayerInfo) {
        this.curLayerInfo = curLayerInfo;
    }
    /**
     * The cast to T is unchecked and erased, so a mismatch surfaces as ClassCastException at the
     * caller's assignment, not here.
     */
    public <T extends Map> T getCurLayerInfo() {
        return (T) curLayerInfo;
    }

    private CurGoupInfo goupInfo;
    public void setGoupInfo(CurGoupInfo goupInfo) { this.goupInfo = goupInfo; }
    public CurGoupInfo getGoupInfo() { return goupInfo; }

    private CurGoupInfo curGoupInfo;
    public void setCurGoupInfo(CurGoupInfo curGoupInfo) { this.curGoupInfo = curGoupInfo; }
    public CurGoupInfo getCurGoupInfo() { return curGoupInfo; }

    private CurGoupInfo mTempGroupInfo;
    public CurGoupInfo getMTempGroupInfo() {
        return mTempGroupInfo;
    }

    public void setMTempGroupInfo(CurGoupInfo mTempGroupInfo) {
        this.mTempGroupInfo = mTempGroupInfo;
    }

    private Map curGroupSpotBean;
    /**
     * Same unchecked pattern as getCurLayerInfo: the caller picks the Map subtype it expects to
     * receive.
     */
    public <T extends Map> T getCurGroupSpotBean() {
        return (T) curGroupSpotBean;
    }

    public void setCurGroupSpotBean(Map curGroupSpotBean) {
        this.curGroupSpotBean = curGroupSpotBean;
    }

    private boolean isTuCengDH;
    public boolean isTuCengDH() {
        return isTuCengDH;
    }

    public void setTuCengDH(boolean tuCengDH) {
        isTuCengDH = tuCengDH;
    }

    private CurGoupInfo mCurGroupInfo;
    public void setMCurGroupInfo(CurGoupInfo mCurGroupInfo) { this.mCurGroupInfo = mCurGroupInfo; }
    public CurGoupInfo getMCurGroupInfo() { return mCurGroupInfo; }

    /**
     * Gson's LinkedTreeMap keeps keys in insertion order, so callers iterating the aliases see
     * them in the order they were added.
     */
    private LinkedTreeMap<String, List<AliasItem>> alias = new LinkedTreeMap<>();

    public LinkedTreeMap<String, List<AliasItem>> getAlias() {
        return alias;
    }

    public void setAlias(LinkedTreeMap<String, List<AliasItem>> alias) {
        this.alias = alias;
    }

    public Point operator_location;
    public void setOperator_location(Point operator_location) {
        this.operator_location = operator_location;
    }
    public Point getOperator_location() {
        return operator_location;
    }

    public Geometry geometry;
    public Geometry getGeometry() {
        return geometry;
    }
    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    /**
     * These three strings default to empty text rather than null, so callers can concatenate or
     * compare them before anything is set.
     */
    public String location ="";
    public String name = "";
    public String resetPhone = "";
    public String getLocation() {
        return location;
    }
    public void setLocation(String location) {
        this.location = location;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getResetPhone() {
        return resetPhone;
    }
    public void setResetPhone(String resetPhone) {
        this.resetPhone = resetPhone;
    }
    /**
     * Boxed Boolean: it can be set to null, and a caller that unboxes it in a condition would then
     * throw NullPointerException.
     */
    public Boolean btn_location = false;

    /**
     * Null until the first setCurrentAzimuth call, so readers must handle a missing heading.
     */
    public Float currentAzimuth;




    public Float getCurrentAzimuth() {
        return currentAzimuth;
    }
    public void setCurrentAzimuth(Float currentAzimuth) {
        this.currentAzimuth = currentAzimuth;
    }
    public ArrayList userLoaction = new ArrayList();
    public JSONObject spot_attributes;
    public JSONObject getSpot_attributes() {
        return spot_attributes;
    }

    /**
     * Accepts either a Map, which is wrapped in a new JSONObject, or a JSONObject, which is stored
     * as is. Null passes the instanceof test as false and is stored as null. Any other type throws
     * ClassCastException.
     */
    public void setSpot_attributes(Object spot_attributes) {
        this.spot_attributes = spot_attributes instanceof Map ? new JSONObject((Map) spot_attributes) : (JSONObject) spot_attributes;
    }
    public String layerId;

    public String getLayerId() {
        return layerId;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public HashMap selectData;

    public HashMap getSelectData() {
        return selectData;
    }

    public void setSelectData(HashMap selectData) {
        this.selectData = selectData;
    }

    public HashMap cachedOnlineLayersForCreateGeometry;

    public HashMap getCachedOnlineLayersForCreateGeometry() {
        return cachedOnlineLayersForCreateGeometry;
    }

    public void setCachedOnlineLayersForCreateGeometry(HashMap cachedOnlineLayersForCreateGeometry) {
        this.cachedOnlineLayersForCreateGeometry = cachedOnlineLayersForCreateGeometry;
    }

    public Boolean getBtn_location() {
        return btn_location;
    }

    public void setBtn_location(Boolean btn_location) {
        this.btn_location = btn_location;
    }

    public ArrayList getUserLoaction() {
        return userLoaction;
    }

    public void setUserLoaction(ArrayList userLoaction) {
        this.userLoaction = userLoaction;
    }
    /**
     * A boxed Double that stays null until set, so unboxing it early throws.
     */
    public  Double downId ;

    public Double getDownId() {

        return downId;
    }

    public void setDownId(Double downId) {
        this.downId = downId;
    }
    public HashMap cached3DOnlineLayers;
    public HashMap getCached3DOnlineLayers() {
        return cached3DOnlineLayers;
    }

    public void setCached3DOnlineLayers(HashMap cached3DOnlineLayers) {
        this.cached3DOnlineLayers = cached3DOnlineLayers;
    }

    public List<HashMap> curCountryChildBarriers; //当前区域内的子区域围栏

    public List<HashMap> getCurCountryChildBarriers() {
        return curCountryChildBarriers;
    }

    public void setCurCountryChildBarriers(List<HashMap> curCountryChildBarriers) {
        this.curCountryChildBarriers = curCountryChildBarriers;
    }

    public HashMap cachedOnlineLayers;

    public HashMap getCachedOnlineLayers() {
        return cachedOnlineLayers;
    }

    public void setCachedOnlineLayers(HashMap cachedOnlineLayers) {
        this.cachedOnlineLayers = cachedOnlineLayers;
    }

    /**
     * Starts with an initial capacity of 7. The HashMap grows automatically once more layers are
     * cached.
     */
    public HashMap<String, Layer> cachedLayers = new HashMap<>(7);

    public HashMap<String, Layer> getCachedLayers() {
        return cachedLayers;
    }

    public void setCachedLayers(HashMap<String, Layer> cachedLayers) {
        this.cachedLayers = cachedLayers;
    }



    /**
     * Defaults to "tdt". This field is independent of baseLayerType, which defaults to "gd", and
     * nothing in this class keeps the two in step.
     */
    public String selectedBaseMapType = "tdt";//默认底图为天地图
    public void setCurrentLocation(Point currentLocation) {
        this.currentLocation = currentLocation;
    }

    private boolean opnLocation = false;

    public boolean isOpnLocation() {
        return opnLocation;
    }

    public void setOpnLocation(boolean opnLocation) {
        this.opnLocation = opnLocation;
    }

    private String currentLocationAddress;

    public void setCurrentLocationAddress(String currentLocationAddress) {
        this.currentLocationAddress = currentLocationAddress;
    }

    public String getCurrentLocationAddress() {
        return currentLocationAddress;
    }

    private Date selectedDate;
    public Date getSelectedDate() {
        return selectedDate;
    }
    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    private Date dataSelectDate;//数据生命日历选择时间

    public Date getDataSelectDate() {
        return dataSelectDate;
    }

    public void setDataSelectDate(Date dataSelectDate) {
        this.dataSelectDate = dataSelectDate;
    }

    private  List<Map> stuffList;

    public List<Map> getStuffList() {
        return stuffList;
    }

    public void setStuffList(List<Map> stuffList) {
        this.stuffList = stuffList;
    }

    /**
     * Defaults to "2D". The value is stored as free text, and no check limits it to particular
     * strings.
     */
    private String mapType ="2D"; //地图切换类型

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    String LocalGaodeAddress;
    public String getLocalGaodeAddress() {
        return LocalGaodeAddress;
    }

    public void setLocalGaodeAddress(String localGaodeAddress) {
        LocalGaodeAddress = localGaodeAddress;
    }

    private String drawType= "";

    public String getDrawType() {
        return drawType;
    }

    public void setDrawType(String drawType) {
        this.drawType = drawType;
    }

    /**
     * Boxed and set to 0.0, so it reads as zero area rather than null before any drawing.
     */
    private Double drawArea = 0.0;

    public Double getDrawArea() {
        return drawArea;
    }

    public void setDrawArea(Double drawArea) {
        this.drawArea = drawArea;
    }

    String curGroupId;

    public String getCurGroupId() {
        return curGroupId;
    }

    public void setCurGroupId(String curGroupId) {
        this.curGroupId = curGroupId;
    }

    private ArrayList<MarkImg> imgDataList =new ArrayList();

    public ArrayList<MarkImg> getImgDataList() {
        return imgDataList;
    }

    public void setImgDataList(ArrayList<MarkImg> imgDataList) {
        this.imgDataList = imgDataList;
    }



    private List layerSelectOrderList=new ArrayList();

    public List getLayerSelectOrderList() {
        return layerSelectOrderList;
    }

    public void setLayerSelectOrderList(List layerSelectOrderList) {
        this.layerSelectOrderList = layerSelectOrderList;
    }

    /**
     * Fixed at 1.0 within this class: it has only a getter, and nothing here changes it.
     */
    private Double xunchaRoleId=1.0;

    public Double getXunchaRoleId() {
        return xunchaRoleId;
    }

    boolean isWeifaYongdi;

    public boolean isWeifaYongdi() {
        return isWeifaYongdi;
    }

    public void setWeifaYongdi(boolean weifaYongdi) {
        isWeifaYongdi = weifaYongdi;
    }

    /**
     * Only a getter exists, so callers fill or clear this map in place. Entries persist across
     * screens until some caller removes them.
     */
    private HashMap statisQueryParam=new HashMap();

    public HashMap getStatisQueryParam() {
        return statisQueryParam;
    }

    /**
     * Shared in the same way as statisQueryParam: a single map, mutated in place by callers.
     */
    private HashMap layerQueryParam=new HashMap();

    public HashMap getLayerQueryParam() {
        return layerQueryParam;
    }

    private List<ServiceQueryResp.ContentBean> xiangqianDataList;

    public void setXiangqianDataList(List<ServiceQueryResp.ContentBean> xiangqianDataList) {
        this.xiangqianDataList = xiangqianDataList;
    }

    public List<ServiceQueryResp.ContentBean> getXiangqianDataList() {
        return xiangqianDataList;
    }

    private List<HashMap> layerdataList =new ArrayList<>();

    public void setLayerdataList(List<HashMap> layerdataList) {
        this.layerdataList = layerdataList;
    }

    public List<HashMap> getLayerdataList() {
        return layerdataList;
    }

    private List<HashMap> layerdata =new ArrayList<>();

    public void setLayerdata(List<HashMap> layerdata) {
        this.layerdata = layerdata;
    }

    public List<HashMap> getLayerdata() {
        return layerdata;
    }

    /**
     * Left null until setCurrentLocation runs. getCurrentLocation then falls back to the
     * configured initial point.
     */
    private Point currentLocation;
    /**
     * Base map defaults: provider "gd" and style "img", with no extra overlay service (empty
     * string). The setters accept any string without checking it.
     */
    private String baseLayerType = "gd";//底图地图类型
    private String basemapType = "img";//底图地图样式
    private String basemapXqLayer = "";//底图行前服务

    public void setBaseLayerType(String baseLayerType) {
        this.baseLayerType = baseLayerType;
    }

    public String getBaseLayerType() {
        return baseLayerType;
    }

    public void setBasemapType(String basemapType) {
        this.basemapType = basemapType;
    }

    public String getBasemapType() {
        return basemapType;
    }

    public void setBasemapXqLayer(String basemapXqLayer) {
        this.basemapXqLayer = basemapXqLayer;
    }

    public String getBasemapXqLayer() {
        return basemapXqLayer;
    }

    private String ipAddress ="";

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    private CenterAndScaleEvent centerAndScaleEvent;

    public void setCenterAndScaleEvent(CenterAndScaleEvent centerAndScaleEvent) {
        this.centerAndScaleEvent = centerAndScaleEvent;
    }

    public CenterAndScaleEvent getCenterAndScaleEvent() {
        return centerAndScaleEvent;
    }

    private PointCollection customPointCollection;

    public PointCollection getCustomPointCollection() {
        return customPointCollection;
    }

    public void setCustomPointCollection(PointCollection customPointCollection) {
        this.customPointCollection = customPointCollection;
    }

    /**
     * True by default, so the border stays hidden until a caller sets this to false.
     */
    private Boolean hiddenXQBorder=true; //隐藏行前界限

    public void setHiddenXQBorder(Boolean hiddenXQBorder) {
        this.hiddenXQBorder = hiddenXQBorder;
    }

    public Boolean getHiddenXQBorder() {
        return hiddenXQBorder;
    }



    private ServiceQueryResp.ContentBean contentBean;//巡查上报JSON记录

    public ServiceQueryResp.ContentBean getContentBean() {
        return contentBean;
    }

    public void setContentBean(ServiceQueryResp.ContentBean contentBean) {
        this.contentBean = contentBean;
    }

    private boolean isOfflineMode;

    public boolean isOfflineMode() {
        return isOfflineMode;
    }

    public void setOfflineMode(boolean offlineMode) {
        isOfflineMode = offlineMode;
    }

    /**
     * The 2D and 3D annotation layers each have their own flag, and both start as true.
     */
    private boolean showAnoLayer = true;

    public boolean isShowAnoLayer() {
        return showAnoLayer;
    }

    public void setShowAnoLayer(boolean showAnoLayer) {
        this.showAnoLayer = showAnoLayer;
    }

    private boolean show3DAnoLayer = true;

    public boolean isShow3DAnoLayer() {
        return show3DAnoLayer;
    }

    public void setShow3DAnoLayer(boolean show3DAnoLayer) {
        this.show3DAnoLayer = show3DAnoLayer;
    }

    private LinkedTreeMap exchangeData;

    public LinkedTreeMap getExchangeData() {
        return exchangeData;
    }

    public void setExchangeData(LinkedTreeMap exchangeData) {
        this.exchangeData = exchangeData;
    }

    /**
     * LruCache counts each entry as 1 unless sizeOf is overridden, and it is not overridden here.
     * The limit of 1024*64 therefore means up to 65536 cached symbols before the least recently
     * used one is evicted.
     */
    private LruCache<String, PictureMarkerSymbol> curCompassSymbol =new LruCache<>(1024*64);

    public LruCache<String, PictureMarkerSymbol> getCurCompassSymbol() {
        return curCompassSymbol;
    }

    public void setCurCompassSymbol(LruCache<String, PictureMarkerSymbol> curCompassSymbol) {
        this.curCompassSymbol = curCompassSymbol;
    }

    /**
     * Lazily substitutes AppConfig.initialPoint and stores it when no location is set, so this
     * never returns null unless that point is null. Setting null later makes the next call fall
     * back to the initial point again.
     */
    public Point getCurrentLocation() {
        if(currentLocation==null){
            currentLocation = AppConfig.initialPoint;
        }
        return currentLocation;
    }

    /**
     * Returns the instance stored in onCreate. There is no lazy creation here.
     */
    public static LWApplication getInstance() {
        return mInstance;
    }

    /**
     * Called only from onCreate, and only after the privacy confirmation flag has been stored as
     * true.
     */
    private void install() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Toast.makeText(this, "", Toast.LENGTH_SHORT);

        DebugSafeModeUI.init(this);
    }

    /**
     * Must run after isTablet is computed, because the font scale at the end depends on it.
     * onCreate keeps that order.
     */
    private void configAutoSize() {
        // 屏幕适配
        AutoSize.initCompatMultiProcess(this);
        // Settings chosen here: fragments are adapted too, text ignores the system font scale,
        // size is measured on the full device screen, and every adaptation logs a line before and
        // after it runs.
        AutoSizeConfig.getInstance()
                .setCustomFragment(true)//使用 CustomAdapt 时, 此属性表示 Fragment 是否也要适配, 默认为 false
                .setExcludeFontScale(true)//字体大小不随系统字体大小的改变而改变
                .setOnAdaptListener(new onAdaptListener() {
                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                        AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
                    }

                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {
                        AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
                    }
                })
                .setUseDeviceSize(true);
        // A fixed scale applies instead of the system font size: 1.3 on large screens and 1.1 on
        // others.
        if(isTablet){
            AutoSizeConfig.getInstance().setPrivateFontScale(1.3f);
        }else {
            AutoSizeConfig.getInstance().setPrivateFontScale(1.1f);
        }

    }

    /**
     * Design width in dp: 360 by default, and onCreate raises it to 720 for tablets.
     */
    float sizeInDp = 360; //屏幕宽度

    public float getSizeInDp() {
        return sizeInDp;
    }

    @Override
    public void onCreate() {
        // Must come first so the base Application is fully set up before the libraries below use
        // this context.
        super.onCreate();

        // Database setup is the first library call, ahead of every preference read further down.
        DBUtil.init(this);

        // The size class is masked out of screenLayout. LARGE and XLARGE count as tablet, while a
        // typical phone reporting NORMAL does not, and so gets sizeInDp 360 and font scale 1.1.
        isTablet = (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        if(isTablet()){
            sizeInDp = 720;
        }else {
            sizeInDp = 360;
        }


        // Tile-layer setup runs before mInstance is assigned.
        TianDiTuLayer.getInstance().init(this, AppConfig.Layers.TDT_KEY);// 初始化天地图图层
        // From this point on, getInstance() returns this object.
        mInstance = this;

        // Read once at startup: the common header carries whatever token is stored at that moment,
        // or the default when none is stored.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");

        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token",token);


        // Client for OkGo: HTTP/1.1 only, a 180000 ms (3 minute) connect timeout, retry on
        // connection failure, and a pool keeping up to 50 idle connections for 5 minutes.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectTimeout(180000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .connectionPool(new ConnectionPool(50, 5L, TimeUnit.MINUTES))
                .build();
        // Every OkGo request made through this client gets the token header added to it.
        OkGo.getInstance().init(this) //必须调用初始化
                .addCommonHeaders(headers)
                .setOkHttpClient(okHttpClient);
        //屏幕适配
        configAutoSize();

        // The default is false, so a first launch skips crash reporting and install() until the
        // privacy prompt has been confirmed and saved.
        Boolean privacyConfirm = (Boolean) PreferencesUtil.get(AppConfig.Settings.PRIVACY_POP, false);
        if (privacyConfirm) {
            install();

            // Crash reporting starts with its debug flag set to false.
            CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);
        }

        // A stored value of 0 and a missing value look the same, so either is replaced with 500
        // (metres, per the comment below). The stored distance can therefore never stay at 0
        // across launches.
        int juli =(int)PreferencesUtil.get(this, "XUNCHA_JULI", 0);
        if(juli==0){
            //默认巡查距离只有500米
            PreferencesUtil.put(this, "XUNCHA_JULI", 500);
        }

        // 初始化 通过OkHttpClient
        PersistentCookieStore cookieStore = new PersistentCookieStore(getApplicationContext());
        // Cookies live in a persistent store, so sessions survive app restarts for requests made
        // through OkHttpUtils.
        CookieJarImpl cookieJar = new CookieJarImpl(cookieStore);
        // Second, separate client for OkHttpUtils: logs requests under the "HTTP" tag and sets
        // 300000 ms (5 minute) connect and read timeouts. It does not share settings or its pool
        // with the OkGo client above.
        OkHttpClient okHttpClient_http = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("HTTP"))
                .connectTimeout(300000L, TimeUnit.MILLISECONDS)
                .readTimeout(300000L, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .build();
        // From here on, OkHttpUtils calls use this client.
        OkHttpUtils.initClient(okHttpClient_http);


        // Installed as the global configuration, so ArcGIS runtime requests made after this point
        // carry these headers.
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer","http://www.arcgis.com");
        requestConfiguration.getHeaders().put("referer","http://map.tianditu.gov.cn/");
        requestConfiguration.getHeaders().put("referer","https://app.img.net");
        RequestConfiguration.setGlobalRequestConfiguration(requestConfiguration);

        // The runtime license is set before any map view is created in the app's screens.
        ArcGISRuntimeEnvironment.setLicense("ARCGIS_LICENSE_KEY");

        // Video views build their players with the Ijk factory.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                //使用IjkPlayer解码
                .setPlayerFactory(IjkPlayerFactory.create())
                .build());

    }

    /**
     * Holds the last position object handed over by a caller. It stays null until set.
     */
    private PosInfo posInfo;
    public PosInfo getPosInfo() { return posInfo; }
    public void setPosInfo(PosInfo posInfo) { this.posInfo = posInfo; }

    /**
     * No setter exists in this class, so this flag stays at its default of false.
     */
    private boolean showConnectRTK;
    public boolean isShowConnectRTK() { return showConnectRTK; }

    private boolean showQidongYinqing;
    public boolean isShowQidongYinqing() { return showQidongYinqing; }

    /**
     * Write-only here: the class has no getter for the stored location.
     */
    private Location rtkLocation;
    public void setRtkLocation(Location rtkLocation) { this.rtkLocation = rtkLocation; }

    /**
     * Public as well as exposed through a getter, so callers may also write it directly.
     */
    public boolean btn_cors;
    public boolean getBtn_cors() { return btn_cors; }

    private Graphic selectedGraphic;
    public Graphic getSelectedGraphic() { return selectedGraphic; }
    public void setSelectedGraphic(Graphic selectedGraphic) { this.selectedGraphic = selectedGraphic; }

    private boolean showCloud;
    public boolean isShowCloud() { return showCloud; }
    public void setShowCloud(boolean showCloud) { this.showCloud = showCloud; }

    /**
     * Only a setter exists, and the value starts at 0.0.
     */
    private double drawLength;
    public void setDrawLength(double drawLength) { this.drawLength = drawLength; }

    private String img_templateurl;
    public String getImg_templateurl() { return img_templateurl; }

    /**
     * Reads preferences on every call, not a cached field, so a token saved after startup is
     * picked up straight away. The default is returned when none is stored.
     */
    public String getServer_token() { return (String) PreferencesUtil.get(AppConfig.Settings.SERVER_TOKEN, ""); }

    private boolean mark;
    public boolean getMark() { return mark; }
    public void setMark(boolean mark) { this.mark = mark; }

    /**
     * Shared cached pool: it creates threads as tasks arrive and reuses idle ones. Nothing in this
     * class shuts it down, so it lives as long as the process.
     */
    public ExecutorService threadPool = Executors.newCachedThreadPool();

}
