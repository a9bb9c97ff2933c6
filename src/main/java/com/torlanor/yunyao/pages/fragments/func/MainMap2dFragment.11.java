package com.torlanor.yunyao.pages.fragments.func;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PlotImgUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.model.AliasItem;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.OfflineMapBean;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.RowsItem_;
import com.torlanor.yunyao.model.events.OfflineMapChangeEvent;
import com.torlanor.yunyao.model.events.SpotNullEvent;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;

import razerdp.basepopup.BasePopupWindow;

public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    public final static String TAG=MainMap2dFragment.class.getSimpleName();
    @BindView(R.id.mapView)
    public MapView mapView;
    public ArcGISMap map;
    public Point curPosition;
    public Map2dViewModel map2dViewModel;
    public GraphicsOverlay mapTapSearchResultOverley;

    private List<RowsItem> localDataList;

    private int i;
    @BindView(R.id.frame)
    public FrameLayout frame;

    GpsNewUtils gpsNewUtils = null ;
    GpsNewUtils gpsNewUtils2 = null ;

    /**
     * 成果的弹出框
     */
    private ChengguoPop chengguoPop;
    /**
     * 处理地图上的成果
     * @param datalists
     */
    public void drawUserChengguoPoint(DataItem datalists) {
        // Picks the geometry type in order: the geometry's own type when there is no description,
        // else the type in geoSourceData, else the geometry's type again. The chosen type decides
        // which branch draws, and the drawing branches below read coordinates from geoSourceData
        // whenever a description exists.
        Description description = datalists.getDescription();
        String type = "";
        if (description == null) {
            type = datalists.getGeometry().getType();
        } else {
            if (description.getGeoSourceData() != null){
                type = description.getGeoSourceData().getType();
            }else {
                type = datalists.getGeometry().getType();
            }        }

        /******** 获取 Bitmapdrawable对象 */
        BitmapDrawable drawable = PlotImgUtils.getBitmapDrawable(getContext(), datalists);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(drawable);
        /******** 方向符号 */
        BitmapDrawable directiondrawable =
                (BitmapDrawable) getResources().getDrawable(R.drawable.direction);
        PictureMarkerSymbol symbol = new PictureMarkerSymbol(directiondrawable);

        // Each graphic carries the whole item serialized as JSON under the key "msg".
        HashMap map = new HashMap<String, Object>();
        Gson gson = new Gson();
        String obj = gson.toJson(datalists);
        map.put("msg", obj);

        // The direction arrow is fixed at 24×24, and the item image is offset 25 on Y so it is not
        // centred on the point.
        symbol.setHeight(24);
        symbol.setWidth(24);
        pictureMarkerSymbol.setOffsetY(25);
        /*********************************************************************
         * ${1@point}
         */
        if (type.equals("point") || type.equals("Point")) {
            // Without a description, coordinates are index 0 = x (longitude) and index 1 = y
            // (latitude) in 4326, and the direction arrow keeps angle 0.
            if (description == null){
                List coordinates = datalists.getGeometry().getCoordinates();
                Point pt1 = GenerateGeomtryUtils.getP(((Number) coordinates.get(0)).doubleValue(), ((Number) coordinates.get(1)).doubleValue(), SpatialReference.create(4326));
                Graphic graphic = new Graphic(pt1, map, symbol);
                getChengguoOverlay().getGraphics().add(graphic);
                Graphic graphic2 = new Graphic(pt1, map, pictureMarkerSymbol);
                getChengguoImgOverlay().getGraphics().add(graphic2);
                return;
            }
            // With a description but no geoSourceData, a point draws nothing. The orientation is
            // unboxed here, so it must be present. A negative angle is wrapped into 0–360, e.g.
            // -90 becomes 270.
            if (description.getGeoSourceData() != null){
                Float orientation = description.getOrientation();
                symbol.setAngle(orientation < 0 ? orientation + 360 : orientation);
                Point pt1 = GenerateGeomtryUtils.getP(description.getGeoSourceData().getX(), description.getGeoSourceData().getY(), SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
                Graphic graphic = new Graphic(pt1, map, symbol);
                getChengguoOverlay().getGraphics().add(graphic);
                Graphic graphic2 = new Graphic(pt1, map, pictureMarkerSymbol);
                getChengguoImgOverlay().getGraphics().add(graphic2);

            }

        /*********************************************************************
         * ${2@polygon}
         */
        } else if (type.equals("polygon") || type.equals("Polygon")) {
            // Polygons draw only from geoSourceData; without it nothing is added.
            if (description != null && description.getGeoSourceData() != null){
                List rings = description.getGeoSourceData().getRings();
                int wkid = description.getGeoSourceData().getSpatialReference().getWkid();
                // Opaque outline 6 wide. The fill uses the same colour at alpha 0x33, about 20%
                // opacity.
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2B8CEE, 6);
                SimpleFillSymbol fillSymbols = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, lineSymbol);

                // In 4326, each ring is a list of [x, y] pairs and becomes its own polygon with
                // its own centre icon. Entries that are not lists are skipped.
                if (wkid == 4326)
                {
                    for (int i = 0; i < rings.size(); i++) {
                        List lists = (List) rings.get(i);
                        PointCollection pointCollection = new PointCollection(SpatialReference.create(wkid));
                        for (int j = 0; j < lists.size(); j++) {
                            if (lists.get(j) instanceof List) {
                                List doubles = (List) lists.get(j);
                                Point point = GenerateGeomtryUtils.getP(((Number) doubles.get(0)).doubleValue(), ((Number) doubles.get(1)).doubleValue(), SpatialReference.create(4326));
                                pointCollection.add(point);
                            }
                        }
                        pictureMarkerSymbol.setOffsetY(25);
                        Polygon polygon = new Polygon(pointCollection);
                        // The icon goes at the extent centre, not the centroid, so on a concave
                        // shape it may lie outside the shape.
                        Point center = polygon.getExtent().getCenter();
                        Graphic polygonGraphic = new Graphic(polygon, map, fillSymbols);
                        getChengguoOverlay().getGraphics().add(polygonGraphic);

                        Graphic wkidPointGraphic = new Graphic(center, map, pictureMarkerSymbol);
                        getChengguoImgOverlay().getGraphics().add(wkidPointGraphic);
                    }
                }  else {
                    // Outside 4326, rings is read as one flat list of [x, y] pairs, whatever the
                    // stated wkid. The pairs are taken as 102100 and projected to 4326, so only
                    // one ring is drawn.
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(102100));
                    for (int i = 0; i < rings.size(); i++) {
                        List doubles = (List) rings.get(i);
                        Double x = ((Number) doubles.get(0)).doubleValue();
                        Double y = ((Number) doubles.get(1)).doubleValue();
                        pointCollection.add(x, y);
                    }

                    Polygon polygon = (Polygon) GeometryEngine.project(new Polygon(pointCollection), SpatialReference.create(4326));
                    Point center = polygon.getExtent().getCenter();
                    // 将多边形增加到图形图层
                    Graphic polygonGraphic = new Graphic(polygon, map, fillSymbols);

                    getChengguoOverlay().getGraphics().add(polygonGraphic);
                    Graphic wkidPointGraphic = new Graphic(center, map, pictureMarkerSymbol);
                    getChengguoImgOverlay().getGraphics().add(wkidPointGraphic);


                }
            }

            /*********************************************************************
             * ${3@polyline}
             */
        } else {
            if (description != null && description.getGeoSourceData() != null){
                List paths = description.getGeoSourceData().getPaths();
                int wkid = description.getGeoSourceData().getSpatialReference().getWkid();
                SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID,0xFF2B8CEE,6);
                new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, lineSymbol);

                // Each path becomes its own polyline with a centre icon, following the same rules
                // as polygon rings.
                if (wkid == 4326){
                    for (int i = 0; i < paths.size(); i++) {
                        List lists = (List) paths.get(i);
                        PointCollection pointCollection = new PointCollection(SpatialReference.create(wkid));
                        for (int j = 0; j < lists.size(); j++) {
                            if (lists.get(j) instanceof List) {
                                List doubles = (List) lists.get(j);
                                Point point = GenerateGeomtryUtils.getP(((Number) doubles.get(0)).doubleValue(), ((Number) doubles.get(1)).doubleValue(), SpatialReference.create(4326));
                                pointCollection.add(point);
                            }
                        }
                        pictureMarkerSymbol.setOffsetY(25);
                        Polyline polyline = new Polyline(pointCollection);
                        Point center = polyline.getExtent().getCenter();
                        // 绘制折线图形
                        Graphic polylineGraphic = new Graphic(polyline, map, lineSymbol);
                        getChengguoOverlay().getGraphics().add(polylineGraphic);

                        Graphic wkidPointGraphic = new Graphic(center, map,pictureMarkerSymbol);
                        getChengguoImgOverlay().getGraphics().add(wkidPointGraphic);
                    }

                }else {
                    // As with polygons, a non-4326 path is one flat list of [x, y] pairs taken as
                    // 102100 and projected to 4326.
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(102100));
                    for (int i = 0; i < paths.size(); i++) {
                        List doubles = (List) paths.get(i);

                        Double x = ((Number) doubles.get(0)).doubleValue();
                        Double y = ((Number) doubles.get(1)).doubleValue();
                        pointCollection.add(x, y);

                    }

                    // 创建wkid定义的折线
                    Polyline polyline = (Polyline) GeometryEngine.project(new Polyline(pointCollection), SpatialReference.create(4326));
                    Point center = polyline.getExtent().getCenter();
                    // 绘制折线图形
                    Graphic polygonGraphic = new Graphic(polyline, map, lineSymbol);

                    getChengguoOverlay().getGraphics().add(polygonGraphic);
                    // 绘制中心点图标
                    Graphic wkidPointGraphic = new Graphic(center, map, pictureMarkerSymbol);
                    getChengguoImgOverlay().getGraphics().add(wkidPointGraphic);
                }
            }



        }

    }

    /**
     * 切换地图，更新当前位置
     */
    public void changeBasemapType() {
        // Does nothing until a position is known. The current scale is kept, and only a basemap
        // other than "img" converts the point.
        if (curPosition != null) {
            if (!LWApplication.getInstance().getBasemapType().equals("img")) {
                zoom(switchPoint(curPosition), mapView.getMapScale());
            } else {
                zoom(curPosition, mapView.getMapScale());
            }
        }
    }

    /**
     * 根据当前位置  更新定位
     */
    public Point switchPoint(Point curPosition){
        // A 3857 point is projected to 4326 first, because both datum conversions below take
        // longitude and latitude in degrees. This reassigns only the parameter, not the field of
        // the same name.
        if (curPosition.getSpatialReference().equals(SpatialReference.create(3857))){
            curPosition = (Point) GeometryEngine.project(curPosition,SpatialReference.create(4326));
        }
        KLog.e(TAG, "center: " + curPosition.toJson());
        double[] doubles;
        // A basemap other than "img" treats the input as GCJ-02 and converts it to WGS84, while
        // "img" converts WGS84 to GCJ-02. Either way the result is tagged 4326.
        if (!LWApplication.getInstance().getBasemapType().equals("img")) {
            doubles = CoordinateTransformUtil.gcj02towgs84(curPosition.getX(), curPosition.getY());
            Point locationPoint = GenerateGeomtryUtils.getP(doubles[0], doubles[1], SpatialReference.create(4326));
            KLog.e(TAG, "center: " + locationPoint.toJson());
            return locationPoint;
        } else {
            doubles = CoordinateTransformUtil.wgs84togcj02(curPosition.getX(), curPosition.getY());
            Point locationPoint = GenerateGeomtryUtils.getP(doubles[0], doubles[1], SpatialReference.create(4326));
            KLog.e(TAG, "center: " + locationPoint.toJson());
            return locationPoint;
        }
    }

    private MyMarkListResp markresponse;
    public void showChengguoPop(DataItem itembean) {
        // Copies the collected flag from the cached list onto the item by id, so the popup shows
        // the latest state.
        if (markresponse != null) {
            if (markresponse.getResult() != null) {
                List<DataItem> listdata = markresponse.getResult();

                for (DataItem bean : listdata) {
                    if (bean.getId().equals(itembean.getId())) {
                        itembean.setCollected(bean.isCollected());
                    }
                }
            }
        }
        chengguoPop = new ChengguoPop(getActivity(), itembean);
        chengguoPop.setClickSucess(new ChengguoPop.ClickSucess() {
            @Override
            public void onDeleteClick() {
                //删除成功后刷新数据
                mPresent.getClusterResult(true);
                chengguoPop.dismiss();
            }

            @Override
            public void OnClickSucess(KeyValueBean item) {
            }
        });

        chengguoPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the app-wide selected spot and the overlay highlight, so nothing stays
                // selected after the popup closes.
                LWApplication.getInstance().setSpot_attributes(null);
                getChengguoOverlay().clearSelection();
            }
        });
        chengguoPop.setAdjustInputMethod(true)
                .setBackground(Color.TRANSPARENT)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.RIGHT | Gravity.BOTTOM)
                .showPopupWindow();
    }

    /**
     * 采集界面 删除成功后，清空FrameLayout的内容
     * @param event
     */
    @Subscribe(sticky = false)
    public void setPotNull(SpotNullEvent event){
        // Clears app-wide selection state and highlights on every overlay, then empties the frame.
        // mapTapSearchResultOverley must be set before this event arrives.
        LWApplication.getInstance().setSpot_attributes(null);
        getChengguoOverlay().clearSelection();

        LWApplication.getInstance().setGeometry(null);
        getChengguoImgOverlay().clearSelection();

        frame.removeAllViews();
        mapTapSearchResultOverley.clearSelection();
    }

    /**
     *  请求地图定位
     *  高德地图的定位方式
     */
    private void requestLocation(){
        if (curPosition != null)
        {
            KLog.e(TAG,  curPosition.toString());
        }

        // The helper, its listener and the request are set up only on the first call; later calls
        // only log.
        if (gpsNewUtils == null){
            gpsNewUtils = new GpsNewUtils();
            gpsNewUtils.setOnLocationListner(location -> {
                if (getActivity() != null){
                    getActivity().runOnUiThread(() -> {
                        // Fixes are dropped while isGaoJinLocation is true, and also when the
                        // fragment has no activity.
                        if (!map2dViewModel.isGaoJinLocation()) {
                            KLog.i("高德定位点: " + location.getLatitude() + "; " + location.getLongitude());
                            updateLocation(location);
                        }
                    });
                }

            });
            gpsNewUtils.getLocation(getActivity(), 200);
        }
    }

    /**
     *  请求地图定位
     *  高德地图的定位方式
     */
    private void requestLocation(OnGetLocationListener onGetLocationListener){
        if (curPosition != null)
        {
            KLog.e(TAG,  curPosition.toString());
        }

        if (gpsNewUtils2 == null){
            gpsNewUtils2 = new GpsNewUtils();
        }

        // The listener is replaced on every call, so only the latest caller is notified, and a new
        // request starts each time.
        gpsNewUtils2.setOnLocationListner(location -> {
            if (getActivity() != null){
                getActivity().runOnUiThread(() -> {
                    if (!map2dViewModel.isGaoJinLocation()) {
                        KLog.i("高德定位点2: " + location.getLatitude() + "; " + location.getLongitude());
                        updateLocation(location);
                        // The caller is notified only when a fix was actually applied.
                        if (onGetLocationListener != null) {
                            onGetLocationListener.onGetLocation();
                        }
                    }
                });
            }
        });
        gpsNewUtils2.getLocation(getActivity(), 200);

    }
    /**
     * 更新 datalist 内部DataItem的收藏状态
     * @param dataItem
     */
    @Subscribe(sticky = false)
    public void handleDataItemStar(DataItem dataItem) {
        // Keeps the cached list's collected flags in step with changes made elsewhere, matched by
        // id.
        if (markresponse != null) {
            if (markresponse.getResult().size() > 0) {
                for (int i = 0; i < markresponse.getResult().size(); i++) {
                    DataItem response = markresponse.getResult().get(i);
                    if (dataItem.getId().equals(response.getId())) {
                        response.setCollected(dataItem.isCollected());
                    }
                }
            }
        }
    }
    /**
     * 处理服务列表中选择离线图层的事件
     *
     * @param event
     */
    @Subscribe(sticky = false)
    public void handleOfflineMapSelectEvent(OfflineMapChangeEvent event) {
        OfflineMapBean bean = event.getTreeMap();
        if (bean.isChecked()) {
            String zip = bean.getZip();
            // Tiles come from a local HTTP server on port 1122. The zip selects the tile
            // directory, and the runtime fills in {level}, {col} and {row}.
            String templateUrl = "http://127.0.0.1:1122/image?dir=" + zip + "&filename={level}_{col}_{row}.png";
            WebTiledLayer tiledLayer = new WebTiledLayer(templateUrl);
            // The layer is named after the zip so that unchecking can find and remove it by name.
            tiledLayer.setName(zip);
            // Taken before the new tile layer is added to any list, and used as the bound for both
            // loops below.
            int shpCount = LWApplication.getInstance().getPublicAndMyLayerList().size();
            map.getOperationalLayers().add(tiledLayer);
            tiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    KLog.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent);
                }
            });
            LWApplication.getInstance().getOfflineMapSelectedList().add(bean);
            LWApplication.getInstance().getPublicLayerList().add(tiledLayer);
            if (shpCount > 0) {
                // 先移除再重新添加，使这些图层位于离线图层之上
                for (int i = 0; i < shpCount; i++) {
                    Layer myLayer = LWApplication.getInstance().getPublicAndMyLayerList().get(i);
                    LayerList operationalLayers = map.getOperationalLayers();
                    for (int j = 0; j < operationalLayers.size(); j++) {
                        Layer shpLayer = operationalLayers.get(j);
                        if (shpLayer.getName().equals(myLayer.getName())) {
                            map.getOperationalLayers().remove(shpLayer);
                        }
                    }
                }
                for (int i = 0; i < shpCount; i++) {
                    Layer layer = LWApplication.getInstance().getPublicAndMyLayerList().get(i);
                    map.getOperationalLayers().add(layer);
                }
            }
        } else {
            String zip = bean.getZip();
            LayerList layers = map.getOperationalLayers();
            for (int i = 0; i < layers.size(); i++) {
                Layer layer = layers.get(i);
                if (layer.getName().equals(zip)) {
                    map.getOperationalLayers().remove(layer);
                    LWApplication.getInstance().getPublicLayerList().remove(layer);
                }
            }
            // Only the first selected entry with this zip is removed.
            for(int i=0;i<LWApplication.getInstance().getOfflineMapSelectedList().size();i++){
                OfflineMapBean obj=LWApplication.getInstance().getOfflineMapSelectedList().get(i);
                if(obj.getZip().equals(zip)){
                    LWApplication.getInstance().getOfflineMapSelectedList().remove(obj);
                    break;
                }
            }
        }
    }


    public void displayLocalGroupShpLayer(String groupId, String bean, String groupBean) {
        String layerid = "";
        // Only when bean is given is groupBean stored as the current group and the query narrowed
        // to bean's layer id.
        if (StringUtil.isNotEmpty(bean)) {
            JSONObject data = (JSONObject) MyJsonUtils.parseObject(groupBean, JSONObject.class);
            RowsItem rowsItem = MyJsonUtils.parseObject(bean,  RowsItem.class);
            layerid = rowsItem.getLayerid();

            LWApplication.getInstance().setCurGroupSpotBean(data);
        }

        QueryBuilder<RowsItem> queryBuilder = DBUtil.getInstance().buildQueryBuilder(RowsItem.class);
        // Group and layer id must match exactly, including case.
        queryBuilder.equal(RowsItem_.groupid, groupId, QueryBuilder.StringOrder.CASE_SENSITIVE);
        if (StringUtil.isNotEmpty(layerid)) {
            queryBuilder.equal(RowsItem_.layerid, layerid, QueryBuilder.StringOrder.CASE_SENSITIVE);
        }
        Query<RowsItem> query = DBUtil.getInstance().buildQuery(RowsItem.class, queryBuilder);
        // With no query, nothing is changed, including the alias and layer lists.
        if (query != null) {
            List<RowsItem> rowsList = query.find();
            List<RowsItem> shpOfflineList = new ArrayList<>();
            int shpCount = rowsList.size();
            for (int i = 0; i < shpCount; i++) {
                RowsItem shpOfflineObj = rowsList.get(i);
                shpOfflineObj.setFullextentBean(MyJsonUtils.parseObject(shpOfflineObj.getFullextent(), LayerFullExtent.class));
            }
            // Cleared here and replaced below with aliases keyed by layer id. Layers without a
            // config get no entry.
            LWApplication.getInstance().getAlias().clear();
            LinkedTreeMap<String, List<AliasItem>> map = new LinkedTreeMap<>();
            for (RowsItem shpOfflineObj : rowsList) {
                // Reset first so a stale selection from an earlier call does not survive.
                shpOfflineObj.setSelected(false);
                if (shpOfflineObj.getConfig() != null) {
                    map.put(shpOfflineObj.getLayerid(), shpOfflineObj.getConfig().getAlias());
                }
                // With the offline-map setting on, every row is listed; otherwise only published
                // rows are.
                Boolean settingOfflineMap = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                if (settingOfflineMap) {
                    shpOfflineList.add(shpOfflineObj);
                } else {
                    if (shpOfflineObj.isPublishSuccess()) {
                        shpOfflineList.add(shpOfflineObj);
                    }
                }
            }

            //获取上次存储的勾选情况
            String mapSetting = (String) PreferencesUtil.get(AppConfig.Settings.OFFLINE_SELECT_GROUPLIST, "");
            //获取本地数据库的图层
            if (StringUtil.isNotEmpty(mapSetting)) {
                // The saved value maps a group id to the layer ids ticked last time. Only listed
                // layers that appear there are selected.
                HashMap<String, ArrayList<String>> selectedMap = (HashMap<String, ArrayList<String>>) MyJsonUtils.parseObject(mapSetting, HashMap.class);
                if (selectedMap.containsKey(groupId)) {
                    ArrayList<String> selectedChildList = selectedMap.get(groupId);
                    //判断选择图层的id是否在本地获取的列表内
                    for (int i = 0; i < shpOfflineList.size(); i++) {
                        RowsItem model = shpOfflineList.get(i);
                        for (int j = 0; j < selectedChildList.size(); j++) {
                            if (model.getLayerid().equals(selectedChildList.get(j))) {
                                model.setSelected(true);
                            }
                        }
                    }
                } else {
                    // With no saved choice for this group, only the first of several layers is
                    // selected, and a lone layer is always selected. An empty list stays empty.
                    if (shpOfflineList.size() > 1) {
                        for (int i = 0; i < shpOfflineList.size(); i++) {
                            RowsItem model = shpOfflineList.get(i);
                            if (i == 0) {
                                model.setSelected(true);
                            } else {
                                model.setSelected(false);
                            }
                        }
                    } else {
                        for (RowsItem model : shpOfflineList) {
                            model.setSelected(true);
                        }
                    }
                }
            } else {
                if (shpOfflineList.size() > 1) {
                    for (int i = 0; i < shpOfflineList.size(); i++) {
                        RowsItem model = shpOfflineList.get(i);
                        if (i == 0) {
                            model.setSelected(true);
                        } else {
                            model.setSelected(false);
                        }
                    }
                } else {
                    for (RowsItem model : shpOfflineList) {
                        model.setSelected(true);
                    }
                }
            }
            LWApplication.getInstance().setAlias(map);
            LWApplication.getInstance().getDhLayerRowsItems().clear();
            LWApplication.getInstance().setDhLayerRowsItems(shpOfflineList);
            localDataList = shpOfflineList;

            // Receives every row of the query, including unpublished rows left out of the list
            // above.
            refreshLocalGraphicsLayer(rowsList, groupBean);
        }
    }
    /**
     * Called on the UI thread after a location fix has been applied.
     */
    public interface OnGetLocationListener {
        void onGetLocation();
    }
}
