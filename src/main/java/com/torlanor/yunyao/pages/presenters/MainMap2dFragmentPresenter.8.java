package com.torlanor.yunyao.pages.presenters;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.fragment.app.FragmentActivity;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.ClusterLevelUtils;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPointSet;
import com.torlanor.yunyao.common.utils.GeoHashUtils.tools.GeoHash;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.TbDiaoHuiUtils;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.GeometryBean;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.NewResponse;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.TbDiaoHui_;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MainMap2dFragmentPresenter extends BasePresenter<MainMap2dFragment> {

    private RotateAnimation rotateAnimation;
    private float lastBearing;

    //获取聚合结果
    private void getClusterResultWithType(String type, boolean isRefreshNow) {
        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
        if (curGoupInfo == null) {
            return;
        }
        Double mScale = getView().mapScale;
        HashMap<String, Object> params = generateQueryParams(type);
        // No params means no query, and nothing is fetched or drawn.
        if (params == null) {
            return;
        }
        // "type" is added after the params are built so it goes into the JSON body.
        // getResultCluster also reads it back as the request tag.
        params.put("type",type);
        // In offline mode, records are matched by group name (case-sensitive) rather than by group
        // id, and nothing goes over the network.
        if ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
            String groupNameStr = curGoupInfo.getName();
            com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response response = new com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response();

            QueryBuilder<TbDiaoHui> qb = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
            qb.equal(TbDiaoHui_.isGroup, true);
            qb.equal(TbDiaoHui_.groupName, groupNameStr, QueryBuilder.StringOrder.CASE_SENSITIVE);
            Query<TbDiaoHui> query = DBUtil.getInstance().buildQuery(TbDiaoHui.class, qb);
            List<TbDiaoHui> tbDiaoHuiList = query.find();

            List<DataItem> data = new ArrayList<>();
            for (int i = 0; i < tbDiaoHuiList.size(); i++) {
                TbDiaoHui tbDiaoHui = tbDiaoHuiList.get(i);
                DataItem dataItem = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(tbDiaoHui);
                dataItem.setTbDiaoHui(tbDiaoHui);
                data.add(dataItem);
            }
            hideloading();
            response.setData(data);
            getView().setResponse(response);
            getView().setMarkresponse(null);
            getView().drawChengguoOverlay();
            getView().panduanJuhe(true);

        } else {
            getResultCluster(params, new MyOkgoStringCallback() {
                @Override
                protected void onMySuccess(Response<String> response) {
                    // JSON parsing and the local database query run on a worker thread. View
                    // changes are posted back with runOnUiThread, and the view may detach in
                    // between.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            NewResponse newResponse = MyJsonUtils.parseObject(response.body(), NewResponse.class);

                            List<DataItem> newAchieveList = new ArrayList<>();
                            //本地数据
                            if ("achieve".equals(type)) {
                                QueryBuilder<TbDiaoHui> qb = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                                qb.equal(TbDiaoHui_.isGroup, true);
                                qb.equal(TbDiaoHui_.groupid, curGoupInfo.getId(), QueryBuilder.StringOrder.CASE_SENSITIVE);
                                Query<TbDiaoHui> query = DBUtil.getInstance().buildQuery(TbDiaoHui.class, qb);
                                List<TbDiaoHui> tbDiaoHuiList = query.find();
                                for (int i = 0; i < tbDiaoHuiList.size(); i++) {
                                    TbDiaoHui tbDiaoHui = tbDiaoHuiList.get(i);
                                    DataItem dataItem = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(tbDiaoHui);
                                    dataItem.setTbDiaoHui(tbDiaoHui);
                                    newAchieveList.add(dataItem);
                                }
                            }
                            // The fragment can detach while the thread runs. Without this check,
                            // getActivity() would be called on a missing view.
                            if (getView() != null) {
                                FragmentActivity activity = getView().getActivity();
                                activity.runOnUiThread(() -> {
                                    // The level comes from mScale, captured when the request was
                                    // built, not the current scale. The spotClusterMap key
                                    // therefore matches the scale the query used.
                                    int currentLevel = ClusterLevelUtils.getCurLevel(mScale);
                                    // If the body fails to parse, the view is not updated. Local
                                    // records fetched above are then dropped.
                                    if (newResponse != null) {
                                        //如果用户数据不为空
                                        newResponse.setLocalData(newAchieveList);
                                        if (type.equals("achieve")) {
                                            getView().setNewResponse(newResponse);
                                        } else {
                                            if (getView() == null) return;
                                            // Non-"achieve" results are cached per cluster level,
                                            // and a later result for the same level replaces the
                                            // earlier one.
                                            getView().spotClusterMap.put(currentLevel, newResponse);
                                            getView().setNewSpotClusterResponse(newResponse);
                                        }

                                        getView().setMarkresponse(null);
                                        getView().panDuanJuHeNew(currentLevel, isRefreshNow, type);
                                    }
                                });
                            }
                        }
                    }).start();

                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Loading is hidden on error only while the view is still attached.
                    if (getView()!= null) {
                        hideloading();
                    }
                }
            });
        }

    }

    private List<Double> getQueryRectExtent() {
        // When detached, an empty list is returned, so callers must not index into the result.
        if (getView() == null) {
            return new ArrayList<>();
        }
        Polygon visibleArea = getView().getMapView().getVisibleArea();
        // The visible area is projected to WGS 84 (4326), so the extent is in longitude and
        // latitude degrees.
        Polygon polygon = (Polygon) GeometryEngine.project(visibleArea, SpatialReference.create(4326));
        GeometryBean bean = MyJsonUtils.parseObject(polygon.toJson(), GeometryBean.class);
        // Min and max are seeded from the first vertex of ring 0, and only that ring is scanned.
        // Because min <= max always holds, a value can be below min or above max but not both, so
        // else-if is enough.
        double minX = bean.getRings().get(0).get(0).get(0);
        double maxX = bean.getRings().get(0).get(0).get(0);
        double minY = bean.getRings().get(0).get(0).get(1);
        double maxY = bean.getRings().get(0).get(0).get(1);
        List<Double> extent = new ArrayList<>();
        for (int i = 0; i < bean.getRings().get(0).size(); i++) {
            List<Double> coord = bean.getRings().get(0).get(i);
            if (coord.get(0) < minX) {
                minX = coord.get(0);
            } else if (coord.get(0) > maxX) {
                maxX = coord.get(0);
            }
            if (coord.get(1) < minY) {
                minY = coord.get(1);
            } else if (coord.get(1) > maxY) {
                maxY = coord.get(1);
            }
        }
        // Order is [minX, maxY, maxX, minY], the top-left corner then the bottom-right. For
        // example, ring (110,30),(112,30),(112,32),(110,32) gives [110, 32, 112, 30].
        extent.add(minX);
        extent.add(maxY);
        extent.add(maxX);
        extent.add(minY);
        return extent;
    }

    //获取调绘图斑
    public void getGroupMarkachieve() {
        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
        if (curGoupInfo == null) {
            return;
        }
        getView().showLoading();
        if ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
            String groupNameStr = curGoupInfo.getName();
            com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response response = new com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response();

            QueryBuilder<TbDiaoHui> qb = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
            qb.equal(TbDiaoHui_.isGroup, true);
            qb.equal(TbDiaoHui_.groupName, groupNameStr, QueryBuilder.StringOrder.CASE_SENSITIVE);
            Query<TbDiaoHui> query = DBUtil.getInstance().buildQuery(TbDiaoHui.class, qb);
            List<TbDiaoHui> tbDiaoHuiList = query.find();

            List<DataItem> data = new ArrayList<>();
            for (int i = 0; i < tbDiaoHuiList.size(); i++) {
                TbDiaoHui tbDiaoHui = tbDiaoHuiList.get(i);
                DataItem dataItem = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(tbDiaoHui);
                dataItem.setTbDiaoHui(tbDiaoHui);
                data.add(dataItem);
            }
            hideloading();
            response.setData(data);
            getView().setResponse(response);
            getView().setMarkresponse(null);
            getView().drawChengguoOverlay();

        } else {
            String token = (String) PreferencesUtil.get("x-gistack-token", "");
            HttpHeaders headers = new HttpHeaders();
            // The group name is captured here for use inside the async callback.
            final String groupNameStr = curGoupInfo.getName();
            headers.put("x-gistack-token", token);
            getView().showLoading();
            if (curGoupInfo != null) {
                OkGo.<String>get(AppConfig.Api.annotation_group_markachieve)
                        .headers(headers)
                        .params("group_id", curGoupInfo.getId())
                        .params("offset", "0")
                        .execute(new MyOkgoStringCallback() {
                            @Override
                            protected void onMySuccess(Response<String> response) {
                                com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response newResponse = MyJsonUtils.parseObject(response.body(),
                                        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response.class);

                                QueryBuilder<TbDiaoHui> qb = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                                qb.equal(TbDiaoHui_.isGroup, true);
                                qb.equal(TbDiaoHui_.groupName, groupNameStr, QueryBuilder.StringOrder.CASE_SENSITIVE);
                                Query<TbDiaoHui> query = DBUtil.getInstance().buildQuery(TbDiaoHui.class, qb);
                                List<TbDiaoHui> tbDiaoHuiList = query.find();

                                // Local records are appended after the server items in the same
                                // list. The server items keep their order and come first.
                                List<DataItem> data = newResponse.getData();
                                for (int i = 0; i < tbDiaoHuiList.size(); i++) {
                                    TbDiaoHui tbDiaoHui = tbDiaoHuiList.get(i);
                                    DataItem dataItem = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(tbDiaoHui);
                                    dataItem.setTbDiaoHui(tbDiaoHui);
                                    data.add(dataItem);
                                }
                                hideloading();
                                if (data != null) {
                                    getView().setResponse(newResponse);
                                    getView().setMarkresponse(null);
                                    getView().drawChengguoOverlay();
                                }
                            }
                        });

            }
        }

    }

    //展示调绘成果图斑
    public List<GeoPoint> displayMarkachieves(com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response response) {
        // Each item yields GeoPoints as follows. A Point gives its own coordinates. A polygon
        // gives the extent centre of its first ring. Any other type gives one point per path.
        List<com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem> data = response.getData();
        List<GeoPoint> geoPoints = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DataItem dataItem = data.get(i);
            // "Point" is compared case-sensitively, while polygon is compared case-insensitively.
            if (dataItem.getGeometry().getType().equals("Point")) {
                List<Number> coordinate = dataItem.getGeometry().getCoordinates();
                // Points with missing coordinates are skipped, so they are not plotted at 0,0.
                if (coordinate == null || coordinate.get(0) == null || coordinate.get(1) == null) {
                    continue;
                }
                double x = coordinate.get(0).doubleValue();
                double y = coordinate.get(1).doubleValue();
                GeoPoint point = new GeoPoint(x, y);
                geoPoints.add(point);
            } else if (dataItem.getGeometry().getType().toLowerCase().equals("polygon")) {

                List<List<Number>> ringSet = dataItem.getDescription().getGeoSourceData().getRings().get(0);
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int j = 0; j < ringSet.size(); j++) {
                    List<Number> pointPair = ringSet.get(j);
                    double x = pointPair.get(0).doubleValue();
                    double y = pointPair.get(1).doubleValue();
                    pointCollection.add(x, y);
                }

                // This is the centre of the bounding box, not the centroid. For example, ring
                // (0,0),(4,0),(4,2),(0,2) gives (2,1).
                Point point = (new Polygon(pointCollection)).getExtent().getCenter();
                GeoPoint geoPoint = new GeoPoint(point.getX(), point.getY());
                geoPoints.add(geoPoint);
            } else {
                // Line items without source geometry are skipped.
                if (dataItem.getDescription() == null || dataItem.getDescription().getGeoSourceData() == null)
                    continue;
                List<List<List<Number>>> lineSetList = dataItem.getDescription().getGeoSourceData().getPaths();

                // A multi-path line contributes one point per path, so one item can add several
                // GeoPoints.
                for (int k = 0; k < lineSetList.size(); k++) {
                    List<List<Number>> lineSet = lineSetList.get(k);
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    for (int j = 0; j < lineSet.size(); j++) {
                        List<Number> pointPair = lineSet.get(j);
                        double x = pointPair.get(0).doubleValue();
                        double y = pointPair.get(1).doubleValue();
                        pointCollection.add(new Point(x, y, SpatialReference.create(4326)));
                    }

                    Point point = new Polyline(pointCollection).getExtent().getCenter();
                    GeoPoint geoPoint = new GeoPoint(point.getX(), point.getY());
                    geoPoints.add(geoPoint);
                }
            }
        }
        return geoPoints;
    }

    //展示举证图斑
    public void showJuzhengMark(boolean flag) {
        // The marks are fetched only when the location button is selected and flag is true.
        // Otherwise the mark response is cleared and all three overlays are hidden.
        if (getView().mark_location.isSelected() && flag) {
            getUserJuzhengMarkachieve();
        } else {
            getView().setMarkresponse(null);
            getView().getChengguoOverlay().setVisible(false);
            getView().getChengguoImgOverlay().setVisible(false);
            getView().getJuheOverlay().setVisible(false);
        }
    }

    //展示调绘图斑
    public void showMark() {
        if (getView().mark_location.isSelected()) {
            //如果处在调绘中
            if (LWApplication.getInstance().isDiaohuizhong()) {
                getClusterResult(true);
            } else {
                //如果处在非调绘中 获取我的调绘结果
                getUserMarkachieve();
            }
        } else {
            getView().setMarkresponse(null);
            getView().getChengguoOverlay().setVisible(false);
            getView().getChengguoImgOverlay().setVisible(false);
            getView().getJuheOverlay().setVisible(false);
        }
    }

    /**
     * This writes each point's geohash onto the point itself, so the input list is modified. Then
     * it groups the points by that hash. A higher precision gives smaller cells and more groups.
     */
    public List<List<GeoPoint>> handleGeopoints(List<GeoPoint> geoPoints, int precision) { // geoPoints 为获取的点集合，precision 为GeoHash精度
        for (int i = 0; i < geoPoints.size(); i++) {
            GeoPoint geoPoint = geoPoints.get(i);
            GeoHash geoHash = new GeoHash(precision);
            geoPoint.setGeoHash_calculate(geoHash.encode(geoPoint));
        }
        return handleData(geoPoints);
    }


    /**
     * Points with the same geohash are grouped, and groups follow the order in which each hash
     * first appears. For example, hashes a,b,a give [[p0,p2],[p1]]. The cost is quadratic in the
     * number of points.
     */
    public List<List<GeoPoint>> handleData(List<GeoPoint> result) {
        List<List<GeoPoint>> returnList = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            String groupName = result.get(i).getGeoHash_calculate();
            boolean b = judgeGroupNameExist(groupName, returnList);

            if (!b) {
                List<GeoPoint> tempReturnList = new ArrayList<>();
                for (int j = 0; j < result.size(); j++) {
                    GeoPoint oneResult = result.get(j);
                    String oneGroupName = oneResult.getGeoHash_calculate();
                    if (groupName.equals(oneGroupName)) {
                        tempReturnList.add(oneResult);
                    }
                }
                returnList.add(tempReturnList);
            }
        }
        return returnList;
    }

    private boolean judgeGroupNameExist(String groupName, List<List<GeoPoint>> returnList) {
        boolean b = false;
        for (List<GeoPoint> subList : returnList) {
            // Every member of a group shares one hash, so checking the first element is enough.
            if (subList.size() > 0) {
                GeoPoint point = subList.get(0);
                String oldGroupName = point.getGeoHash_calculate();
                if (groupName.equals(oldGroupName)) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    /**
     * Returns the points whose clusterID equals the given id, in the set's order.
     */
    private List<GeoPoint> getSet(GeoPointSet geoPointSet, int clusterID) {
        List<GeoPoint> list = new ArrayList<>();
        for (GeoPoint p : geoPointSet.value) {
            if (p.clusterID == clusterID) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * 截屏工具
     */
    public BitmapDrawable clipview(View view) {
        // UNSPECIFIED specs let the view report its natural size. Measure and layout must come
        // before buildDrawingCache so the cache has a non-zero size.
        int widthms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthms, heightms);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        return bitmapDrawable;
    }


    //添加用户轨迹
    public void addUserTrack(HashMap params, MyStringCallback callback) {
        try {
            // Logs the full params as JSON before sending. An IOException from the request is only
            // printed, and the callback is not notified of it.
            KLog.e(MyJsonUtils.toJSONString(params));
            HttpManager.asyncRequest(AppConfig.Api.track_add, params, callback, HttpManager.HttpType.POST_JSON);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //设置指南针转动角度
    public void startIvCompass(float angle) {
        // Turns the heading into the opposite rotation, so the compass stays pointing north. For
        // example, a heading of 90 becomes 270.
        angle = 360 - angle;

        //构造Animation对象(fromDegree,toDegree都为角度值)
        rotateAnimation = new RotateAnimation(lastBearing,
                angle, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        //设置是否保持动画结束位置
        rotateAnimation.setFillAfter(true);
        //true:设置动画结束后图片不返回原位

        //执行动画
        getView().btn_znz.startAnimation(rotateAnimation);

        // This is stored as the start angle for the next call.
        lastBearing = angle;
    }

    private void getResultCluster(HashMap<String, Object> params, MyOkgoStringCallback callback) {
        String type = (String) params.get("type");
        // Every param, including "type", is serialised by Gson into the JSON body.
        String body = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        // The token comes from preferences, and an empty string is sent when none is stored.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        OkGo.<String>post(AppConfig.Api.cluster)
                .headers("x-gistack-token", token)
                .tag(type)
                .upRequestBody(requestBody)
                .execute(callback);
    }
}
