package com.torlanor.yunyao.pages.presenters;
import android.graphics.Color;
import android.view.View;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.ClusterLevelUtils;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.NewResponse;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Presenter for the 2D map page; every helper that touches the view reads fields and methods of
 * MainMap2dFragment directly.
 */
public class MainMap2dFragmentPresenter extends BasePresenter<MainMap2dFragment> {


    /**
     * 处理新的聚合数据
     *
     * @param response
     */
    public List<NewResponse.DataBean.ResAggregatedBean> handleNewClusterData(NewResponse response) {
        // Without data there is nothing to merge, so an empty list is returned instead of null.
        NewResponse.DataBean dataBean = response.getData();
        if (dataBean == null) {
            return new ArrayList<>();
        }
        List<NewResponse.DataBean.ResAggregatedBean> newList = dataBean.getRes_aggregated();
        // Here the server list is returned untouched, and it is null when the server sent none.
        if (newList == null || response.getLocalData() == null || newList.size() < 1 || response.getLocalData().size() == 0) {
            return dataBean.getRes_aggregated();
        }
        // With a single aggregate, every local item is counted into it, whatever its geometry
        // type.
        if (newList.size() == 1) {
            newList.get(0).setCount(newList.get(0).getCount() + response.getLocalData().size());
            return newList;
        } else {
            // Each local point adds one to the nearest aggregate. The beans are changed in place,
            // so the caller's response sees the new counts.
            for (int i = 0; i < response.getLocalData().size(); i++) {
                DataItem dataItem = (DataItem) response.getLocalData().get(i);
                com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geometry = dataItem.getGeometry();
                if (geometry == null) {
                    continue;
                }
                // Only "Point" or "point" items are counted; other geometry types are skipped.
                if (dataItem.getGeometry().getType().equals("Point") || dataItem.getGeometry().getType().equals("point")) {
                    List doubles = geometry.getCoordinates();
                    // A point with fewer than two coordinates ends the merge at once; items before
                    // it stay counted and later ones are not.
                    if (doubles.size() == 0 || doubles.size() == 1) {
                        return newList;
                    } else {
                        Point point = GenerateGeomtryUtils.getP(((Number) doubles.get(0)).doubleValue(), ((Number) doubles.get(1)).doubleValue(), SpatialReference.create(4326));

                        // pick the aggregated bean nearest to this local point
                        NewResponse.DataBean.ResAggregatedBean minNewDataItem = newList.get(0);
                        // The aggregate geometry goes through JSON and is projected to WGS84
                        // (4326) so both points share one reference for the distance.
                        double min = GeometryEngine.distanceBetween(point, (Point) GeometryEngine.project(Geometry.fromJson(new Gson().toJson(minNewDataItem.getGeoSourceData())), SpatialReference.create(4326)));
                        for (int j = 1; j < newList.size(); j++) {
                            NewResponse.DataBean.ResAggregatedBean newDataItem = newList.get(j);
                           double newDis= GeometryEngine.distanceBetween(point, (Point) GeometryEngine.project(Geometry.fromJson(new Gson().toJson(newDataItem.getGeoSourceData())), SpatialReference.create(4326)));
                           if (newDis<min){
                               min=newDis;
                               minNewDataItem=newDataItem;
                           }
                        }
                        minNewDataItem.setCount(minNewDataItem.getCount() + 1);
                    }
                }
            }
            return newList;
        }
    }

    /**
     * 判断一个点是否在当前屏幕
     *
     * @param point
     * @return
     */
    public boolean judgePointIsInScreen(Point point) {
        // The extent is read as [minX, maxY, maxX, minY]: x must lie between indices 0 and 2, and
        // y between 3 and 1.
        List<Double> extent = getQueryRectExtent();
        if (extent == null || extent.size() != 4) {
            return false;
        }
        // The bounds are strict, so a point exactly on the screen edge counts as outside.
        if (point.getX() > extent.get(0) && point.getX() < extent.get(2) && point.getY() > extent.get(3) && point.getY() < extent.get(1)) {
            return true;
        }
        return false;
    }

    /**
     * 获取一个点的时间
     *
     * @param url
     * @param xqkPointJson
     */
    public void getXqkServerTime(String url, String xqkPointJson) {
        // With no url or no point json, no request is sent.
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(xqkPointJson)) {
            return;
        }
        OkGo.<String>get(url)
                .params("geometry", xqkPointJson)
                .params("f", "pjson")
                .params("geometryType", "esriGeometryPoint")
                .params("inSR", "4326")
                .params("outFields", "*")
                .params("spatialRel", "esriSpatialRelIntersects")
                .params("returnGeometry", false)
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        // Parsing runs off the UI thread; only the label update is posted back to
                        // it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String respJson = response.body();
                                    String featuresArrJson = MyJsonUtils.parseObject(respJson).getString("features");
                                    List<Feature> featureList = MyJsonUtils.parseArray(featuresArrJson, Feature.class);
                                    if (featureList != null && featureList.size() > 0) {
                                        Feature feature = featureList.get(0);
                                        // Only the first matching feature's "SX" attribute is
                                        // shown.
                                        String sxTime = (String) feature.getAttributes().get("SX");
                                        // The fragment may be detached by the time the response is
                                        // parsed; without a view or activity the label is left
                                        // unchanged.
                                        if (getView() == null) {
                                            return;
                                        }
                                        if (getView().getActivity() == null) {
                                            return;
                                        }
                                        getView().getActivity().runOnUiThread(() -> {
                                            getView().tv_xq_time.setVisibility(View.VISIBLE);
                                            getView().tv_xq_time.setText("时间: " + sxTime);
                                        });
                                    } else {
                                        if (getView() == null) {
                                            return;
                                        }
                                        if (getView().getActivity() == null) {
                                            return;
                                        }
                                        getView().getActivity().runOnUiThread(() -> getView().tv_xq_time.setVisibility(View.GONE));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onError(Response<String> response) {
                    }
                });
    }


    /**
     * Counts the cluster responses in the current round; it is reset to 0 once all levels have
     * arrived.
     */
    private int index = 0;

    /**
     * 获取所有点数据的聚合数据
     */
    public void getAllSpotClusterData() {
        // Pending "spot" requests are cancelled before the setting check, so switching clustering
        // off still stops them.
        OkGo.getInstance().cancelTag("spot");
        if (!(boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false)) {
            return;
        }
        if (getView() == null) {
            return;
        }
        //清空点数据
        getView().spotClusterMap.clear();
        for (int i = 0; i < ClusterLevelUtils.LEVEL_LIST.length; i++) {
            HashMap<String, Object> params = generateQueryParams("spot");
            if (params != null) {
                params.put("type", "spot");
                params.put("scale", ClusterLevelUtils.LEVEL_LIST[i]);
                // Without "extent", each level is clustered over all data rather than only the
                // visible area.
                params.remove("extent");
                getResultCluster(params, new MyOkgoStringCallback(params) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        NewResponse pointClusterBean = MyJsonUtils.parseObject(response.body(), NewResponse.class);
                        Double curScale = (Double) params.get("scale");
                        getView().spotClusterMap.put(ClusterLevelUtils.getCurLevel(curScale), pointClusterBean);
                        index++;
                        // Only after every level has answered is the level for the current map
                        // scale pushed to the view.
                        if (index >= ClusterLevelUtils.LEVEL_LIST.length) {
                            int Level = ClusterLevelUtils.getCurLevel(getView().mapScale);
                            NewResponse newResponse = getView().spotClusterMap.get(Level);
                            getView().setNewSpotClusterResponse(newResponse);
                            getView().panDuanJuHeNew(Level, true, "spot");
                            index = 0;
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a 25-vertex ring starting due north and going clockwise. For example, centre (0,0)
     * with radius 100 gives (0,100) as its first vertex. The radius uses the same units as the
     * point's coordinates.
     */
    public static Point[] getPoints(Point point, double radius) {
        Point[] tempPoints = new Point[25];
        for (double i = 0; i < 25; i++) {
            double angle = 2 * Math.PI * i / 25;
            double dx = Math.sin(angle);
            double dy = Math.cos(angle);
            double x = point.getX() + (dx * radius);
            double y = point.getY() + (dy * radius);
            tempPoints[(int) i] = new Point(x, y);
        }
        return tempPoints;
    }

    public void getCircle(Point point, double radinsMeter) {
        Point[] points = getPoints(point, radinsMeter);
        // Both are cleared first, so only one circle and centre marker are ever shown.
        getView().pointCol.clear();
        getView().drawcatchOverlay.getGraphics().clear();

        for (Point p : points) {
            getView().pointCol.add(p);
        }

        Polygon po = new Polygon(getView().pointCol);

        SimpleMarkerSymbol nodo = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 10);
        Graphic gr_node = new Graphic(point, nodo);
        getView().drawcatchOverlay.getGraphics().add(gr_node);

        SimpleLineSymbol sls_cluster = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FC8145"), 3);
        // Alpha 0x33 gives a fill of about 20% opacity, so the map stays visible under the circle.
        SimpleFillSymbol sfs_group = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#33e97676"), sls_cluster);
        Graphic gra_cluster = new Graphic(po, sfs_group);
        getView().drawcatchOverlay.getGraphics().add(gra_cluster);
        // The query starts only after the circle is drawn.
        getView().startYunchaxun();
    }

    @Override
    public void onInitial() {

    }
}
