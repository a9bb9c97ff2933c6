package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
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
import com.esri.arcgisruntime.mapping.LayerList;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.TbDiaoHuiUtils;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.MarkAddParam;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.TbDiaoHui_;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.events.MapXQBorderEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter for MainMap2dFragment. It builds mark parameters from the drawn geometry, swaps detail
 * and common layers, loads user marks online or from local records, computes mark centers and
 * builds cluster query parameters.
 */
public class MainMap2dFragmentPresenter extends BasePresenter<MainMap2dFragment> {
    static final String TAG;


    public MarkAddParam GetMarkInfo1() {
        MarkAddParam markAddParam = new MarkAddParam();
        Map<String, Object> projectedGeometry = new HashMap<>();
        Map<String, Object> description = new HashMap<>();
        description.put("info", "");
        description.put("orientation", 0.0);
        Map<String, Object> geoSourceData = new HashMap<>();
        Map<String, Object> spatialReference = new HashMap<>();
        // The wkid comes from the map view so the receiver can tell which spatial reference the
        // coordinates use.
        spatialReference.put("wkid", getView().mapView.getSpatialReference().getWkid());
        geoSourceData.put("spatialReference", spatialReference);
        // Any geometry that is not a polygon must be a Point, or the cast below throws
        // ClassCastException.
        if (getView().geometry.getGeometryType().toString().equals("POLYGON")) {
            projectedGeometry.put("type", "Polygon");
            // Only the first part of the polygon is sent, so other parts are dropped. Each
            // segment's start point is one vertex, so a closed ring of n segments yields its n
            // vertices in order.
            ImmutablePart part = ((Polygon) getView().geometry).getParts().get(0);
            Number[][][] coordinates = new Number[1][part.size() + 1][2];
            for (int i = 0; i < part.size(); i++) {
                if (i < part.size()) {
                    Point ptStart = part.get(i).getStartPoint();
                    coordinates[0][i][0] = ptStart.getX();
                    coordinates[0][i][1] = ptStart.getY();
                } else {
                    Point ptStart = part.get(i).getStartPoint();
                    coordinates[0][i][0] = ptStart.getX();
                    coordinates[0][i][1] = ptStart.getY();
                    Point ptEnd = part.get(i).getEndPoint();
                    coordinates[0][i + 1][0] = ptEnd.getX();
                    coordinates[0][i + 1][1] = ptEnd.getY();
                }
            }
            // The same array serves both as projectedGeometry coordinates and as geoSourceData
            // rings.
            projectedGeometry.put("coordinates", coordinates);
            geoSourceData.put("type", "Polygon");
            geoSourceData.put("complete", false);
            geoSourceData.put("rings", coordinates);
            description.put("geoSourceData", geoSourceData);
        } else {
            projectedGeometry.put("type", "Point");
            Point point = ((Point) getView().geometry);
            double[] coordinates = new double[]{point.getX(), point.getY()};
            projectedGeometry.put("coordinates", coordinates);
            geoSourceData.put("type", "Point");
            geoSourceData.put("x", point.getX());
            geoSourceData.put("y", point.getY());
            description.put("geoSourceData", geoSourceData);
        }
        markAddParam.setMarkPageName("test");
        markAddParam.setName("test");
        markAddParam.setProjectedGeometry(projectedGeometry);
        // projectedGeometry and geometry share one map instance, so changing one changes the
        // other.
        markAddParam.setGeometry(projectedGeometry);
        markAddParam.setDescription(description);
        new JsonObject();
        return markAddParam;
    }

    /**
     * 显示详情中的图层
     */
    public void displayCurXiangqianLayer(HashMap contentBean, HashMap oldData) {
        // Shows the layer of the current detail, replacing any layer named like the one in
        // oldData.
        String restURl = null;
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer", "https://maptiles.example/");
        // Without restUrl the URL stays empty and no new layer is built, but the old one is still
        // removed below.
        if (contentBean.get("restUrl") != null) {
            restURl = (String) contentBean.get("restUrl") + AppConfig.Layers.HIGIS_IMG_PARAMS;
        } else {
            restURl = "";
        }
        String x_gistack_token = (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", "");
        String token = StringUtil.getSecretKey();
        // Token parameters are added only when a gistack token is stored; they are joined with "&"
        // after HIGIS_IMG_PARAMS.
        if (StringUtil.isNotEmpty(x_gistack_token)) {
            restURl += "&x-gistack-token=" + x_gistack_token + "&token=" + token;
        }
        KLog.e(TAG, "displayCurLayer: " + restURl);
        WebTiledLayer webTiledLayer = null;
        String baseType = LWApplication.getInstance().getBaseLayerType();
        if (contentBean.get("restUrl") != null) {
            // getBaseLayerType must not be null. tdt and google only pick subdomains; every other
            // base type also goes through MapUtils.getScaleWebTiledLayer, which needs "content" to
            // hold a ServiceQueryResp.ContentBean.
            if (baseType.equals("tdt")) {
                webTiledLayer = new WebTiledLayer(restURl, getView().tdtbaseSubDomains);
            } else if (baseType.equals("google")) {
                webTiledLayer = new WebTiledLayer(restURl, getView().googleSubDomains);
            } else {
                webTiledLayer = new WebTiledLayer(restURl, getView().gdSubDomains);
                webTiledLayer = MapUtils.getScaleWebTiledLayer(webTiledLayer, (ServiceQueryResp.ContentBean) contentBean.get("content"));
            }
            webTiledLayer.setName((String) contentBean.get("name"));
            webTiledLayer.setNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior.SHOW);
            webTiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    KLog.e(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus().toString());
                    if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {

                    }
                }
            });
        }
        // Layers named like the previous detail layer are removed from the basemap list, the
        // operational list and the application's combined layer list before the new one is added.
        String name = (String) oldData.get("name");
        LayerList layerList = getView().map.getBasemap().getBaseLayers();
        if (layerList != null && layerList.size() > 0) {
            for (int i = 0; i < layerList.size(); i++) {
                Layer curLayer = layerList.get(i);
                if (curLayer.getName().equals(name)) {
                    getView().map.getBasemap().getBaseLayers().remove(i);
                    LWApplication.getInstance().getPublicAndMyLayerList().remove(curLayer);
                }
            }
        }

        LayerList layerList2 = getView().map.getOperationalLayers();
        if (layerList2 != null && layerList2.size() > 0) {
            for (int i = 0; i < layerList2.size(); i++) {
                Layer curLayer = layerList2.get(i);
                if (curLayer.getName().equals(name)) {
                    getView().map.getOperationalLayers().remove(i);
                    LWApplication.getInstance().getPublicAndMyLayerList().remove(curLayer);
                }
            }
        }
        if (webTiledLayer != null) {
            // Index 0 puts the new layer at the bottom of the operational stack, beneath existing
            // overlays.
            getView().map.getOperationalLayers().add(0, webTiledLayer);
        }
        // Posted after the layer swap so listeners can reapply the hidden-border setting.
        EventBus.getDefault().post(new MapXQBorderEvent(LWApplication.getInstance().getHiddenXQBorder()));
    }


    /**
     * "select" must be present as an int. A value of 1 adds a vector tile layer from "url"; any
     * other value removes layers with that name from the map and both application lists.
     */
    public void changeCommonLayer(HashMap contentBean) {
        String name = (String) contentBean.get("name");
        int selected = (int) contentBean.get("select");
        String restUrl = (String) contentBean.get("url");
        // In offline mode nothing is added or removed, so the map and the lists stay unchanged.
        boolean offlineMap=(boolean)PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP,false);
        if(offlineMap){
            return;
        }
        if (selected == 1) {
            //添加
            ArcGISVectorTiledLayer gatewayVectorTiledLayer = new ArcGISVectorTiledLayer(restUrl);
            gatewayVectorTiledLayer.setName(name);
            getView().map.getOperationalLayers().add(gatewayVectorTiledLayer);
            // The layer is kept in both application lists so the removal branch can take it out of
            // each.
            LWApplication.getInstance().getPublicAndMyLayerList().add(gatewayVectorTiledLayer);
            LWApplication.getInstance().getPublicLayerList().add(gatewayVectorTiledLayer);
        } else {
            //移除
            LayerList layerList2 = getView().map.getOperationalLayers();
            if (layerList2 != null && layerList2.size() > 0) {
                for (int i = 0; i < layerList2.size(); i++) {
                    Layer curLayer = layerList2.get(i);
                    if (curLayer.getName().equals(name)) {
                        getView().map.getOperationalLayers().remove(i);
                        LWApplication.getInstance().getPublicAndMyLayerList().remove(curLayer);
                        LWApplication.getInstance().getPublicLayerList().remove(curLayer);
                    }
                }
            }
        }
    }


    public void getUserJuzhengMarkachieve() {
        String x_gistack_token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", x_gistack_token);
        getView().showLoading();
        // Only one page of up to 10000 marks is requested.
        OkGo.<String>get(AppConfig.Api.annotation_juzheng_mark)
                .headers(headers)
                .params("page", "1")
                .params("limit", "10000")
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        MyMarkListResp markResponse = MyJsonUtils.parseObject(response.body(), MyMarkListResp.class);
                        List<DataItem> result = markResponse.getResult();
                        hideloading();
                        if (result != null) {
                            // The view is updated only for a non-empty result; an empty list
                            // leaves the previous marks shown.
                            if (result != null && result.size() > 0) {
                                getView().setResponse(null);
                                getView().setMarkresponse(markResponse);
                                getView().drawUserChengguoOverlay();
                                getView().panUserduanJuhe(true);
                            }
                        }
                    }
                });
    }

    /**
     * 获取用户成果默认 在线
     */
    public void getUserMarkachieve() {
        boolean offlineMap = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        if (offlineMap) {
            // Offline, marks come only from local TbDiaoHui records with isGroup false.
            QueryBuilder<TbDiaoHui> builder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
            builder.equal(TbDiaoHui_.isGroup, false);
            Query<TbDiaoHui> query = DBUtil.getInstance().buildQuery(TbDiaoHui.class, builder);
            List<TbDiaoHui> list = query.find();
            List<DataItem> dataList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    TbDiaoHui tbDiaoHui = list.get(i);
                    DataItem dataItem = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(tbDiaoHui);
                    dataList.add(dataItem);
                }
            }

            hideloading();
            if (dataList.size() > 0) {
                MyMarkListResp markResponse = new MyMarkListResp();
                markResponse.setResult(dataList);
                markResponse.setTotal(dataList.size());
                getView().setResponse(null);
                getView().setMarkresponse(markResponse);
                getView().drawUserChengguoOverlay();
                getView().panUserduanJuhe(true);
            }

        } else {
            String x_gistack_token = (String) PreferencesUtil.get("x-gistack-token", "");
            HttpHeaders headers = new HttpHeaders();
            headers.put("x-gistack-token", x_gistack_token);
            getView().showLoading();
            OkGo.<String>get(AppConfig.Api.track_mark_list)
                    .headers(headers)
                    .params("all", "1")
                    .params("limit", "10000")
                    .execute(new MyOkgoStringCallback() {
                        @Override
                        protected void onMySuccess(Response<String> response) {
                            QueryBuilder<TbDiaoHui> builder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                            builder.equal(TbDiaoHui_.isGroup, false);
                            Query<TbDiaoHui> query = DBUtil.getInstance().buildQuery(TbDiaoHui.class, builder);
                            List<TbDiaoHui> list = query.find();
                            MyJsonUtils.parse(response.body());
                            MyMarkListResp markResponse = MyJsonUtils.parseObject(response.body(), MyMarkListResp.class);
                            List<DataItem> result = markResponse.getResult();
                            // Local records with isGroup false are appended to the server result
                            // so the view shows them alongside server marks. Nothing is appended
                            // when the server result is null.
                            if (result != null && list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    TbDiaoHui tbDiaoHui = list.get(i);
                                    DataItem dataItem = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(tbDiaoHui);
                                    result.add(dataItem);
                                }
                            }

                            hideloading();
                            // Online, the view is refreshed even for an empty list, unlike
                            // offline, where an empty list leaves it unchanged.
                            if (result != null) {
                                if (result != null) {
                                    getView().setResponse(null);
                                    getView().setMarkresponse(markResponse);
                                    getView().drawUserChengguoOverlay();
                                    getView().panUserduanJuhe(true);
                                }
                            }
                        }
                    });
        }

    }

    /**
     * 获取点的中心点
     */
    public List<GeoPoint> displayUserMarkachieves(MyMarkListResp markResponse) {
        List<DataItem> dataItems = markResponse.getResult();
        List<GeoPoint> centerList = new ArrayList<>();
        if (dataItems != null && dataItems.size() > 0) {
            for (int i = 0; i < dataItems.size(); i++) {
                DataItem dataItem = dataItems.get(i);
                if (dataItem.getGeometry().getType().equals("Point")) {
                    if (dataItem.getGeometry().getCoordinates() != null) {
                        // The point comes from description.geoSourceData x and y, not from the
                        // geometry coordinates that are checked, and is added without projection.
                        // "Point" is matched case-sensitively, while polygon is matched in any
                        // case.
                        centerList.add(new GeoPoint(dataItem.getDescription().getGeoSourceData().getX(), dataItem.getDescription().getGeoSourceData().getY()));
                    }
                } else if (dataItem.getGeometry().getType().toLowerCase().equals("polygon")) {
                    if (dataItem.getDescription() != null && dataItem.getDescription().getGeoSourceData() != null) {
                        List rings = dataItem.getDescription().getGeoSourceData().getRings();
                        // Rings are read in two shapes. For any wkid other than 102100, the first
                        // element of rings is a list of [x, y] pairs taken as WGS84 (4326). For
                        // 102100, rings itself is the list of pairs, built in Web Mercator and
                        // projected to 4326 before the center is taken. The spatial reference must
                        // be present or this call throws.
                        if (dataItem.getDescription().getGeoSourceData().getSpatialReference().getWkid() != 102100) {
                            if (rings != null && rings.size() > 0) {
                                List ring = (List) rings.get(0);
                                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                                for (int j = 0; j < ring.size(); j++) {
                                    if (ring.get(j) instanceof List) {
                                        List coordinate = (List) ring.get(j);
                                        Double x = ((Number) coordinate.get(0)).doubleValue();
                                        Double y = ((Number) coordinate.get(1)).doubleValue();
                                        pointCollection.add(x, y);
                                    }
                                }
                                Polygon polygon = new Polygon(pointCollection);
                                // The center is the middle of the bounding extent, not the area
                                // centroid: a ring spanning x 0 to 10 and y 0 to 4 gives (5, 2).
                                Point center = polygon.getExtent().getCenter();
                                centerList.add(new GeoPoint(center.getX(), center.getY()));
                            }
                        } else {
                            PointCollection pointCollectionSource = new PointCollection(SpatialReference.create(102100));
                            for (int k = 0; k < rings.size(); k++) {
                                List coordinate = (List) rings.get(k);
                                Double x = ((Number) coordinate.get(0)).doubleValue();
                                Double y = ((Number) coordinate.get(1)).doubleValue();
                                pointCollectionSource.add(x, y);
                            }
                            Polygon polygon = new Polygon(pointCollectionSource);
                            Polygon polygontPro = (Polygon) (GeometryEngine.project(polygon, SpatialReference.create(4326)));
                            Point center = polygontPro.getExtent().getCenter();
                            centerList.add(new GeoPoint(center.getX(), center.getY()));
                        }
                    }
                } else {
                    if (dataItem.getDescription() != null && dataItem.getDescription().getGeoSourceData() != null) {
                        List paths = dataItem.getDescription().getGeoSourceData().getPaths();
                        // Each path adds its own center, so an item with three paths contributes
                        // three points and the result can hold more entries than the input.
                        for (int j = 0; j < paths.size(); j++) {
                            List points = (List) paths.get(j);
                            PointCollection pointCollectionSource = new PointCollection(SpatialReference.create(4326));
                            for (int k = 0; k < points.size(); k++) {
                                List coordinate = (List) points.get(k);
                                Double x = ((Number) coordinate.get(0)).doubleValue();
                                Double y = ((Number) coordinate.get(1)).doubleValue();
                                pointCollectionSource.add(new Point(x, y, SpatialReference.create(4326)));
                            }
                            Polyline polyline = new Polyline(pointCollectionSource);
                            Point center = polyline.getExtent().getCenter();
                            centerList.add(new GeoPoint(center.getX(), center.getY()));
                        }
                    }
                }
            }
        }
        return centerList;
    }

    public HashMap<String, Object> generateQueryParams(String type) {
        CurGoupInfo groupBean = LWApplication.getInstance().getCurGoupInfo();
        User user = LWApplication.getInstance().getUser_2();
        HashMap params = new HashMap();
        // userid is sent only outside diaohuizhong mode and only for a user with a non-empty id.
        if (!LWApplication.getInstance().isDiaohuizhong()) {
            if (user != null && StringUtil.isNotEmpty(user.getId())) {
                params.put("userid", user.getId());
            }
        }
        params.put("scale", getView().mapScale);
        // The visible extent is sent only at cluster level 1.
        if (getView().cur_cluster_level == 1) {
            List<Double> extent = getQueryRectExtent();
            params.put("extent", extent);
        }
        // getCurGoupInfo must be non-null here or this throws.
        params.put("groupid", groupBean.getId());

        List<RowsItem> rowsItemList = LWApplication.getInstance().getDhLayerRowsItems();//调绘图层
        if (rowsItemList != null && rowsItemList.size() > 0) {
            boolean addquery = false;
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < rowsItemList.size(); i++) {
                RowsItem rowsItem = rowsItemList.get(i);
                if (rowsItem.isSelected()) {
                    addquery = true;
                    ids.add(rowsItem.getLayerid());
                }
            }
            // With layer rows present but none selected, a "spot" query returns null and callers
            // must handle that; any other type asks for mtype 2 instead. With no layer rows at
            // all, neither filter is set.
            if (!addquery) {
                if (type.equals("spot")) {
                    return null;
                } else {
                    params.put("mtype", 2);
                }
            } else {
                if (ids.size() > 0) {
                    params.put("layerids", ids);
                }
            }
        }
        return params;
    }


    /**
     * 获取成果聚合结果
     */
    public void getClusterResult(boolean isRefreshNow) {
        double mapScale = getView().mapScale;
        boolean isDisplayPolyline = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false);
        // Clusters are requested only when displayMarkachieveable is true, whatever the scale.
        if (mapScale < getView().CLUSTER_MAX_SCALE && getView().displayMarkachieveable) {
            getClusterResultWithType("achieve", isRefreshNow);
        } else {
            if (getView().displayMarkachieveable) {
                getClusterResultWithType("achieve", isRefreshNow);
            }
        }
    }

    /**
     * The button path skips the displayMarkachieveable check; nothing happens when
     * isFromDisplayMarkBtn is false.
     */
    public void getClusterResult(boolean isRefreshNow, boolean isFromDisplayMarkBtn) {
        //点按钮使用
        if (isFromDisplayMarkBtn) {
            getClusterResultWithType("achieve", isRefreshNow);
        }
    }

}
