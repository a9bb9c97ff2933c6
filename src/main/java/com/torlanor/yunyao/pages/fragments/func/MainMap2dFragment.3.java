package com.torlanor.yunyao.pages.fragments.func;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.google.gson.Gson;
import com.lzy.okgo.utils.HttpUtils;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.compass.Compass;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.DHLayerBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyProofListResp;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.events.BasemapChangeEvent;
import com.torlanor.yunyao.model.events.CommonLayerChangeEvent;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.KmlLayerChangeEvent;
import com.torlanor.yunyao.model.events.LayerChangeEvent;
import com.torlanor.yunyao.model.events.OfflineGroupEvent;
import com.torlanor.yunyao.model.events.OpenDaohangPopEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.model.events.SearchLocationEvent;
import com.torlanor.yunyao.model.events.ZoomEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import pub.devrel.easypermissions.EasyPermissions;

public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    public final static String TAG = MainMap2dFragment.class.getSimpleName();


    @BindView(R.id.mapView)
    public MapView mapView;
    @BindView(R.id.ll_xiangqiantu)
    public LinearLayout llXiangqiantu;
    @BindView(R.id.tv_LatitudeAndLatitude)
    TextView tvLatitudeAndLatitude;

    @BindView(R.id.tv_group_name)
    public TextView tv_group_name;

    public double mapScale;
    private Timer timer = new Timer();
    private Compass compass;
    private int i;
    private MyProofListResp proofresponse;

    GpsNewUtils gpsNewUtils = null;
    GpsNewUtils gpsNewUtils2 = null;

    @BindView(R.id.tv_xiangqiantu)
    public TextView tvXiangqiantu;


    public List spotIdList;

    public String spotidfield;

    public GraphicsOverlay fileOverley;
    private GraphicsOverlay daohangOverley;

    int cur_juhe_level;

    public HashMap layerParam;
    public ArcGISMap map;

    // 离线模式下的图层列表
    private List<GraphicsOverlay> mGraphicsOverlayList;

    // 点击、搜索定位图层
    public GraphicsOverlay searchLocationOverlay;
    // 点跳转图层
    public GraphicsOverlay mapTapSearchResultOverley;


    /**
     * （Descripton）根据地图比例尺切换聚合层级
     * @Param boolean freashNow 强制刷新
     **/
    public void panJuzhengduanJuhe(boolean freashNow) {
        if (proofresponse == null) {
            return;
        }
        // The scale bands pick an aggregation level for displayUserJuheoverlay. cur_juhe_level
        // records the band last applied, so a call that is not forced redraws only when the band
        // changes. For example, mapScale 800000 falls between 513650 and 1222317, which calls
        // displayUserJuheoverlay(4) and stores 0. Both top bands store -3, so moving between them
        // never redraws.
        if (mapScale > 2222317) {
            if (freashNow) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {
                    displayUserJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }
        } else if (mapScale > 1222317 && mapScale < 2222317) {
            if (freashNow) {
                displayUserJuheoverlay(2);
                cur_juhe_level = -3;
                return;
            } else {
                if (cur_juhe_level != -3) {
                    displayUserJuheoverlay(2);
                    cur_juhe_level = -3;
                }
            }
        } else if (mapScale < 1222317 && mapScale > 513650) {
            if (freashNow) {
                displayUserJuheoverlay(4);
                cur_juhe_level = 0;
                return;
            } else {
                if (cur_juhe_level != 0) {
                    displayUserJuheoverlay(4);
                    cur_juhe_level = 0;
                }
            }
        } else if (mapScale < 513650 && mapScale > 104296) {
            if (freashNow) {
                displayUserJuheoverlay(5);
                cur_juhe_level = 1;
                return;
            } else {
                if (cur_juhe_level != 1) {
                    displayUserJuheoverlay(5);
                    cur_juhe_level = 1;
                }
            }
        } else if (mapScale < 104296 && mapScale > 72343) {
            if (freashNow) {
                displayUserJuheoverlay(6);
                cur_juhe_level = 2;
                return;
            } else {
                if (cur_juhe_level != 2) {
                    displayUserJuheoverlay(6);
                    cur_juhe_level = 2;
                }
            }
        } else if (mapScale < 72343 && mapScale > 20872) {
            if (freashNow) {
                displayUserJuheoverlay(7);
                cur_juhe_level = 3;
                return;
            } else {
                if (cur_juhe_level != 3) {
                    displayUserJuheoverlay(7);
                    cur_juhe_level = 3;
                }
            }
        } else if (mapScale < 20872) {   // 小比例尺下显示成果、成果影像图层，隐藏聚合
            if (freashNow) {
                getJuheOverlay().setVisible(false);

                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                cur_juhe_level = 4;
                return;
            } else {
                if (cur_juhe_level != 4) {
                    getJuheOverlay().setVisible(false);

                    getChengguoOverlay().setVisible(true);
                    getChengguoImgOverlay().setVisible(true);
                    cur_juhe_level = 4;
                }
            }
        }
        KLog.e(TAG, "panduanJuhe cur_juhe_level: " + cur_juhe_level + "\n mapScale: " + mapScale);
    }

    /**
     * （Descripton）根据图层是否选中以及搜索结果来显示图层
     *
     * @param event
     **/
    @Subscribe(sticky = false)
    public void handRefreshDisplayDhLayersEvent(RefreshDisplayDhLayersEvent event) {
        List<RowsItem> dhLayerRowsItems = LWApplication.getInstance().getDhLayerRowsItems();    // 通过获取选中图层id来对比展示数据
        // This runs first so that only layers still selected are put back. In offline mode it
        // removes every overlay in mGraphicsOverlayList from the map view.
        clearOperationLayer();
        if ((boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
            // Offline overlays are matched to selected rows by the "layer_id" attribute of their
            // first graphic, so each overlay is expected to hold graphics of one layer. The loop
            // stops at the first empty overlay, and overlays after it are never re-added.
            for (int m = 0; m < mGraphicsOverlayList.size(); m++) {
                // This counter is reset for each overlay. It limits the no-current-layer zoom to
                // once per overlay, not once per refresh.
                int btyDisplayCount = 0;
                // 遇到没有图形的图层即停止
                if (mGraphicsOverlayList.get(m).getGraphics().size() == 0) {
                    break;
                }
                for (int i = 0; i < dhLayerRowsItems.size(); i++) {
                    String controlledLayerId = dhLayerRowsItems.get(i).getLayerid();
                    String graphicsLayerId;
                    graphicsLayerId = (String) mGraphicsOverlayList.get(m).getGraphics().get(0).getAttributes().get("layer_id");
                    RowsItem item = (RowsItem) dhLayerRowsItems.get(i);
                    boolean selected = item.isSelected();
                    if (selected && controlledLayerId.equals(graphicsLayerId)) {   // 图层被选中且与图层id相等 展示（把定点绘制在地图上）
                        mapView.getGraphicsOverlays().add(mGraphicsOverlayList.get(m));
                        LayerFullExtent fullextentBean = item.getFullextentBean();  // 定位图层范围
                        String curLayer = LWApplication.getInstance().getCurLayer();
                        // When a current layer is set, only the overlay with that id zooms.
                        // Otherwise the first matching row of each overlay zooms, so later
                        // overlays override earlier zooms.
                        if (curLayer != null && graphicsLayerId.equals(curLayer)) {
                            // The GCJ-02 extent is serialized with Gson and parsed by
                            // Geometry.fromJson, so its JSON form must match ArcGIS geometry JSON.
                            Geometry geometry = Geometry.fromJson(new Gson().toJson(fullextentBean.getGcj02Fullextent()));
                            zoomByGeometry(geometry);
                        } else if (curLayer == null && btyDisplayCount == 0) {
                            Geometry geometry = Geometry.fromJson(new Gson().toJson(fullextentBean.getGcj02Fullextent()));
                            zoomByGeometry(geometry);
                            btyDisplayCount++;
                        }
                    }
                }
            }
            // Offline mode returns here. Cluster data and the stored DHLayerBean list are left as
            // they were.
            return;
        }

        List<DHLayerBean> dhLayerBeans = new ArrayList<>();
        boolean spotCluster = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false);
        // Cluster data is refetched only when rows exist, clustering is on, and the event was not
        // raised automatically.
        if (dhLayerRowsItems.size() > 0 && spotCluster && !event.isAuto()) {
            mPresent.getAllSpotClusterData();
        }

        for (int i = 0; i < dhLayerRowsItems.size(); i++) {
            RowsItem item = dhLayerRowsItems.get(i);
            LayerFullExtent fullextentBean = item.getFullextentBean();
            boolean selected = item.isSelected();
            if (selected) {
                if (null != layerParam) {
                    // 搜索的图层
                    if (layerParam.size()>4){
                        String fieldType = handleField(spotidfield, item.getAttr());
                        // With no spot ids the layer is grouped from the query; with ids it is
                        // displayed filtered by them.
                        if (spotIdList == null || spotIdList.size() == 0) {
                            mPresent.groupDhSpotList(fullextentBean, selected, layerParam, item, fieldType, item.getLayerid(),-1.0F,event.getType());
                        }else{
                            mPresent.displayDhLayerParam(fullextentBean, selected, layerParam, item, fieldType, item.getLayerid(),-1.0F,event.getType());
                        }
                    }else{
                        // 选中的图层
                        if (mapScale >= 25000.0) {
                            mPresent.displayDhLayer(fullextentBean, !spotCluster, item.getConfig(), item, item.getLayerid(),-1.0F,event.getType()); // setVisible 聚合 false 不聚合 true
                        } else {
                            mPresent.displayDhLayer(fullextentBean, selected, item.getConfig(), item, item.getLayerid(),-1.0F,event.getType());
                        }
                        // Only layers on the selection path are recorded; search results are not
                        // added to dhLayerBeans.
                        dhLayerBeans.add(new DHLayerBean(fullextentBean, item.getConfig(), item.getSpotidfield(), item.getLayerid()));
                    }
                } else {
                    if (mapScale >= 25000.0) {
                        // Without search parameters, only layertype 1 follows the cluster setting
                        // at large scales.
                        if (item.getLayertype() == 1) {
                            mPresent.displayDhLayer(fullextentBean, !spotCluster, item.getConfig(), item, item.getLayerid(),-1.0F,event.getType()); // setVisible 聚合 false 不聚合 true
                        } else {
                            mPresent.displayDhLayer(fullextentBean, selected, item.getConfig(), item, item.getLayerid(),-1.0F,event.getType());
                        }
                    } else {
                        // 显示给定系统范围内的给定图层
                        mPresent.displayDhLayer(fullextentBean, selected, item.getConfig(), item, item.getLayerid(),-1.0F,event.getType());
                    }
                    dhLayerBeans.add(new DHLayerBean(fullextentBean, item.getConfig(), item.getSpotidfield(), item.getLayerid()));
                }
            }
        }
        // This replaces the stored list on every online refresh, and the list is empty when
        // nothing is selected.
        LWApplication.getInstance().setDhLayerBeans(dhLayerBeans);
    }

    /**
     * （Descripton）判断编号字段是字符串还是数字类型
     **/
    private String handleField(String spotidfield, List attr) {
        String fieldType = "number";
        if (attr != null && attr.size() > 0) {
            for (int i = 0; i < attr.size(); i++) {
                // Each attr entry must be a fastjson JSONObject with non-null "name" and "type".
                // Only spotidfield is lowercased, so names in attr must already be lowercase to
                // match. The last matching entry decides the type, and the default stays "number".
                JSONObject field = (JSONObject) attr.get(i);
                String name = (String) field.get("name");
                if (name.equals(spotidfield.toLowerCase())) {
                    String type = (String) field.get("type");
                    if (type.equals("esriFieldTypeString")) {
                        fieldType = "string";
                    }
                }
            }
        }
        return fieldType;
    }

    private void clearOperationLayer() {
        if ((boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
            for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
                mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
            }
            return;
        }

        List<Layer> layers = LWApplication.getInstance().getPublicLayerList();
        // With no public layers, every operational layer is removed.
        if (layers == null || layers.size() == 0) {
            map.getOperationalLayers().clear();
            return;
        }
        LayerList operationalLayers = map.getOperationalLayers();
        if (operationalLayers == null || operationalLayers.size() == 0) {
            map.getOperationalLayers().clear();
            return;
        }
        // 去除不属于公共图层的图层，倒序遍历以免删除后跳过元素
        for (int ci = operationalLayers.size() - 1; ci >= 0; ci--) {
            Layer layer = operationalLayers.get(ci);
            boolean res = false;
            // Layers are kept by name match against the public layer list.
            for (int i = 0; i < layers.size(); i++) {
                if (layer.getName().equals(layers.get(i).getName())) {
                    res = true;
                    break;
                }
            }
            if (!res) {
                map.getOperationalLayers().remove(layer);
            }
        }
    }

    /**
     * （Descripton）该图层要求单独选中
     *
     * @param event
     **/
    @Subscribe(sticky = false)
    public void handDisplayDhTucengListEvent(DisplayDhTucengListEvent event) {
        // An empty param keeps the previous layerParam, and an empty spotidfield keeps the
        // previous value.
        if (StringUtil.isNotEmpty(event.getParam())) {
            HashMap paramsMap = MyJsonUtils.parseObject(event.getParam(), HashMap.class);
            layerParam=paramsMap;
        }
        if (StringUtil.isNotEmpty(event.getSpotidfield())) {
            spotidfield = event.getSpotidfield();
        }
        // Clearing the ids sends the next refresh down the group path instead of the id-filter
        // path.
        if (spotIdList != null && spotIdList.size() > 0) {
            spotIdList.clear();
        }
        mPresent.handleEventInPresenter(event);

        setCanOpenCamera(false);
        setSingleDHLayerVisible(event);
        mPresent.getAllSpotClusterData();
    }

    /**
     * （Descripton）展示导航处的目的定位
     *
     * @param event
     **/
    @Subscribe(sticky = false)
    public void handleOpenDaohangPopEvent(OpenDaohangPopEvent event) {
        mPresent.openDaohangPopWithGcj20Point(event.getPoint());
    }

    /**
     * （Descripton）显示组名称，离线模式下切换组图层
     *
     * @param eventData
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOfflineMapEvent(OfflineGroupEvent eventData) {
        // The group name is shown in both modes. Only offline mode switches layers, and it calls
        // setSingleDHLayerVisible directly, so layerParam, spotidfield and spotIdList stay
        // unchanged.
        if (eventData.isOfflineMode()) {
            tv_group_name.setVisibility(View.VISIBLE);
            tv_group_name.setText(eventData.getGroupName());
            // 切换业务图层事件
            DisplayDhTucengListEvent event = new DisplayDhTucengListEvent();
            event.setLayerInfo(eventData.getLayerInfo());
            setSingleDHLayerVisible(event);
        } else {
            tv_group_name.setVisibility(View.VISIBLE);
            tv_group_name.setText(eventData.getGroupName());
        }
    }

    /**
     * （Descripton）地图缩放到定位图层范围
     **/
    public void zoomByGeometry(Geometry geometry){
        mapView.setViewpointGeometryAsync(geometry);
    }

    /**
     * 搜索图层点跳转
     *
     * @param event
     */
    @Subscribe(sticky = false)
    public void handleZoomEvent(ZoomEvent event) {
        Point point = event.getPoint();
        String pointType = event.getPointType();
        HashMap map=new HashMap();
        // For "layer" no marker is drawn. Any other non-empty type draws a marker with
        // coordinates. A null or empty type only zooms.
        if(StringUtil.isNotEmpty(pointType)){
            if(pointType.equals("address")){
                map.put("地址",event.getAddress());
                map.put("类型",event.getType());
                map.put("电话",event.getTel());
                genLocationImage(point,map);
                genLocationImage(point,map);
            }else if(pointType.equals("layer")){
                // 图层点不生成定位图标
            }else{
                map.put("经纬度", point.getX() + "," +point.getY());
                genLocationImage(point,map);
            }
        }
        zoom(point, AppConfig.SEARCH_PROJECT_ZOOM_LEVEL);
        if(StringUtil.isNotEmpty(pointType)&&"location".equals(pointType)){
            // TimerTask runs on the timer thread, so the text update is posted to the UI thread
            // after 1000 ms. This local Timer is separate from the field cancelled in onDestroy.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    HttpUtils.runOnUiThread(()->{
                        setLatitudeText(event.getValue());
                    });
                }
            },1000);
        }
    }


    private void setLatitudeText(String value) {
        tvLatitudeAndLatitude.setText(value);
    }

    private void genLocationImage(Point gcjPoint, HashMap attributes) {
        // Clearing first keeps at most one search marker on the overlay.
        searchLocationOverlay.getGraphics().clear();
        BitmapDrawable drawable = (BitmapDrawable)getResources().getDrawable(R.drawable.locaiton_center);
        PictureMarkerSymbol symbol = new PictureMarkerSymbol(drawable);
        symbol.setHeight(30);
        symbol.setWidth(30);
        // The offset is 15, half of the 30 height, which moves the image vertically by half its
        // size relative to the point.
        symbol.setOffsetY(15);
        Graphic g = new Graphic(gcjPoint, attributes, symbol);
        searchLocationOverlay.getGraphics().add(g);
    }

    /**
     * 隐藏搜索定位点
     *
     * @param event
     */
    @Subscribe(sticky = false)
    public void handleHiddenSearchLocationEvent(SearchLocationEvent event) {
        if(event.isHidden()){
            if(searchLocationOverlay!=null){
                searchLocationOverlay.getGraphics().clear();
            }
        }
    }

    /**
     * 镶嵌图切换
     */
    @Subscribe(sticky = false)
    public void handleLayerChangeEvent(LayerChangeEvent event) {
        HashMap newlayerData = event.getNewlayerData();
        HashMap oldlayerData = event.getOldlayerData();
        mPresent.displayCurXiangqianLayer(newlayerData, oldlayerData);
        // The stored content is set or cleared every time, so it never keeps the previous layer's
        // value.
        if (newlayerData.get("content") != null) {
            LWApplication.getInstance().setContentBean((ServiceQueryResp.ContentBean) newlayerData.get("content"));
        } else {
            LWApplication.getInstance().setContentBean(null);
        }
        String type = (String) newlayerData.get("type");
        if ("header".equals(type)) {
            // While the group name is visible, the container stays shown; only the mosaic label is
            // hidden.
            if (tv_group_name.getVisibility() != View.VISIBLE) {
                llXiangqiantu.setVisibility(View.INVISIBLE);
            }
            tvXiangqiantu.setVisibility(View.INVISIBLE);
        } else if ("layer".equals(type)) {
            llXiangqiantu.setVisibility(View.VISIBLE);
            String name = (String) newlayerData.get("name");
            tvXiangqiantu.setVisibility(View.VISIBLE);
            tvXiangqiantu.setText("高精图: " + name);
        }
    }



    /**
     * 切换匹配影像
     */
    @Subscribe(sticky = false)
    public void handleBasemapChangeEvent(BasemapChangeEvent event) {
        // The basemap is rebuilt here only when the basemap type is "img".
        if ("img".equals(LWApplication.getInstance().getBasemapType())) {
            getBaseMap(map.getBasemap());
        }
        mPresent.changeOnlineMap();
    }

    /**
     * 控制图层的显隐
     * @param event
     */
    @Subscribe(sticky = false)
    public void handCommonLayerChangeEvent(CommonLayerChangeEvent event) {
       mPresent.changeCommonLayer(event.getLayerData());
    }


    /**
     * 加载KML文件图层
     *
     * @param event
     */
    @Subscribe(sticky = true)
    public void handKmlLayerChangeEvent(KmlLayerChangeEvent event) {
        // The file overlay is emptied even if loading fails. Failures are only printed.
        getFileOverley().getGraphics().clear();
        try {
            changeKmlLayer(event.getValue(), event.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The sticky event is removed so it is not delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onDestroy() {
        // The map view is disposed and nulled before super.onDestroy.
        if (null != mapView) {
            mapView.dispose();
            mapView = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //关闭指南针
        if (compass != null) {
            compass.stop();
        }

        //关闭gps
        if (gpsNewUtils != null) {
            gpsNewUtils.stop();
            gpsNewUtils = null;
        }
        if (gpsNewUtils2 != null) {
            gpsNewUtils2.stop();
            gpsNewUtils2 = null;
        }
        // This cancels only the field timer.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        if (map!=null){
            // Basemap layers are cleared and map is set to null, so any handler that reads map
            // after this sees null.
            map.getBasemap().getBaseLayers().clear();
            map.getBasemap().getReferenceLayers().clear();
            map=null;
        }
        super.onDestroyView();
    }

    /**
     * The overlay is created lazily on first access. This getter does not add it to the map view.
     */
    public GraphicsOverlay getMapTapSearchResultOverley() {
        if (null == mapTapSearchResultOverley) {
            mapTapSearchResultOverley = new GraphicsOverlay();
        }
        return mapTapSearchResultOverley;
    }



    public GraphicsOverlay getFileOverley() {
        if (null == fileOverley) {
            fileOverley = new GraphicsOverlay();
        }
        return fileOverley;
    }

    public GraphicsOverlay getDaohangOverley() {
        if (null == daohangOverley) {
            daohangOverley = new GraphicsOverlay();
        }
        return daohangOverley;
    }

    public List<GraphicsOverlay> getMGraphicsOverlayList() {
        return mGraphicsOverlayList;
    }
}
