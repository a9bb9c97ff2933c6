package com.torlanor.yunyao.pages.fragments.func;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PlotImgUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.events.BasemapXqLayerChangeEvent;
import com.torlanor.yunyao.model.events.RefreshChengguoMarkchieveEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Main 2D map screen. It shows result overlays, uploads the user's track on a timer, and fetches
 * the quadrant image as the map center moves.
 */
public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {

    public static final String TAG;
    @BindView(R.id.mapView)
    public MapView mapView;
    public ArcGISMap map;
    public Point curPosition;
    public double mapScale;

    public Point lastTrack;
    @BindView(R.id.ll_xiangqiantu)
    public LinearLayout llXiangqiantu;
    @BindView(R.id.tv_xiangqiantu)
    public TextView tvXiangqiantu;
    private Response response;

    @Subscribe(sticky = false)
    public void handBaseapXqLayer(BasemapXqLayerChangeEvent event) {
        // The panel and its text both become visible whenever a new value arrives.
        llXiangqiantu.setVisibility(View.VISIBLE);
        tvXiangqiantu.setVisibility(View.VISIBLE);
        String value = event.getValue();
        tvXiangqiantu.setText("高精图: " + value);
    }

    @Subscribe(sticky = false)
    public void handRefreshChengguoMarkchieveEvent(RefreshChengguoMarkchieveEvent event) {
        // Existing results are dropped before reloading. Any open result popup is closed because
        // it may show a removed item.
        getChengguoOverlay().getGraphics().clear();
        mPresent.showMark();
        if (chengguoPop != null) {
            if (chengguoPop.isShowing()) {
                chengguoPop.dismiss();
            }
        }
    }

    // by now, predefine when should start cluster and when should cluster again.
    public int CLUSTER_MAX_SCALE = 25000;
    //地图视角变化累计超过一定屏幕距离后，延迟1s请求当前地图中心点处的象限图
    public void addXqTimeListen() {
        // Centers build up here across viewpoint changes and are cleared only once the threshold
        // is crossed. The measured length is therefore the total path the center has travelled
        // since the last query, not the straight-line offset.
        PointCollection points = new PointCollection(SpatialReference.create(4326));
        ViewpointChangedListener viewpointChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                mapScale = mapView.getMapScale();
                Geometry visibleAreaGeometry = mapView.getVisibleArea().getExtent();
                Point finalCenter= (Point) GeometryEngine.project(
                        visibleAreaGeometry.getExtent().getCenter(),
                        SpatialReference.create(4326));
                if (finalCenter != null) {
                    points.add(finalCenter);
                }
                //当地图list点数大于1时开始计算地图上单位距离分散度距离
                if (points.size() > 1) {
                    Polyline line = new Polyline(points);//4326
                    Double distanceInMetres = GeometryEngine.lengthGeodetic(line, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));//两点的4326地球距离  单位为米
                    Double distanceInPx = MapUtils.metreToScreenPixel(distanceInMetres, mapScale, getContext());
                    Integer dx = MapUtils.px2dip(getContext(), distanceInPx);
                    // The drift threshold in dp depends on the current scale. Up to
                    // CLUSTER_MAX_SCALE it is 500, up to 194551 it is 300, and below 9216892 it is
                    // 250. At 9216892 and above it is 99999, so queries practically stop. For
                    // example, at scale 50000 the center has to travel more than 300 dp before a
                    // query is sent.
                    int maxCluterWidth = mapScale <= CLUSTER_MAX_SCALE ? 500 : mapScale > CLUSTER_MAX_SCALE && mapScale <= 194551 ? 300 : mapScale > 194551 && mapScale < 9216892 ? 250 : 99999;
                    //当当前分散度距离大于规定的最大分散度距离时，请求象限图服务
                    if (dx>maxCluterWidth) {
                        // The collection is cleared before the request is scheduled. The next
                        // viewpoint change starts a new path, and two points are needed before any
                        // distance is measured again.
                        points.clear();
                        ServiceQueryResp.ContentBean contentBean = LWApplication.getInstance().getContentBean();
                        if (contentBean != null) {
                            if (contentBean.getProps() != null) {
                                List<ServiceQueryResp.ContentBean.PropsBean> propsBeans = contentBean.getProps();
                                for (int i=0;i<propsBeans.size();i++) {
                                    ServiceQueryResp.ContentBean.PropsBean propsBean=propsBeans.get(i);
                                    // Every prop whose code is "xqkserver" schedules its own
                                    // delayed query.
                                    if (propsBean.getCode().equals("xqkserver")) {
                                        String xqksevice = propsBean.getValue();
                                        String url=xqksevice+"/0/query";
                                        // Longitude comes before latitude, in 4326 degrees.
                                        String geometry=finalCenter.getX()+","+finalCenter.getY();
                                                     //延迟1s获取高精度影像上的象限图
                                                    new Timer().schedule(new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            // This runs on the Timer thread one second later.
                                                            // The query is sent only if that center is still on
                                                            // screen, so positions the user has already panned
                                                            // past are skipped.
                                                            if (mPresent.judgePointIsInScreen(finalCenter)) {
                                                                mPresent.getXqkServerTime(url, geometry);
                                                            }
                                                        }
                                                    }, 1000);

                                    }
                                }
                            }

                        }
                    }
                }
            }
        };
        mapView.addViewpointChangedListener(viewpointChangedListener);

    }


    private Timer timer = new Timer();

    public void updateTrack(boolean isStart) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                ChangeTrack();
            }
        };
        if (isStart) {
            // A cancelled java.util.Timer cannot take new tasks, so a fresh Timer replaces it on
            // every start.
            timer.cancel();
            timer = new Timer();
            if (LWApplication.getInstance().isDiaohuizhong()) {
                // The first upload happens after 5 s. It then repeats every 10 s while
                // isDiaohuizhong() is true, and every 30 s otherwise. The interval is fixed at
                // start time.
                timer.schedule(task, 5000, 10000);
            }else {
                timer.schedule(task, 5000, 30000);
            }
        }else {
            timer.cancel();
        }
    }

    //采集轨迹
    public void ChangeTrack() {
        // No upload happens when logged out or when the offline-map setting is on.
        if (!isLogin()) {
            return;
        }
        if ((boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (LWApplication.getInstance().isDiaohuizhong()) {
            // If the first group info is null, the second one is used. If both are null, no
            // groupid is sent.
            CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
            if (curGoupInfo != null) {
                params.put("groupid", curGoupInfo.getId());
            }else {
               CurGoupInfo mCurGroupInfo= LWApplication.getInstance().getMCurGroupInfo();
               if (mCurGroupInfo != null) {
                   params.put("groupid", mCurGroupInfo.getId());
               }
            }
        }
        Date date = new Date();

        String dateString = DateUtil.getNowDate(DateUtil.DatePattern.ALL_TIME);
        Point location = curPosition;
        if (location == null) {
            return;
        }
        // A point closer than 15 m to the last uploaded one is skipped. For example, moving 12 m
        // sends nothing, and moving 20 m sends the point.
        if (lastTrack != null) {
            PointCollection points = new PointCollection(SpatialReference.create(4326));
            points.add(location);
            points.add(lastTrack);
            Polyline line = new Polyline(points);
            Double distanceInMetres = GeometryEngine.lengthGeodetic(line, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));//两点的4326地球距离  单位为米

            if (distanceInMetres < 15) {
                return;
            }
        }
        List<List<Object>> lists = new ArrayList<>();
        List<Object> list = new ArrayList<>();
        list.add(location.getX());
        list.add(location.getY());
        list.add(dateString);
        lists.add(list);
        // "pos" always holds exactly one [x, y, timestamp] entry.
        params.put("pos", lists);
        Gson gson = new Gson();
        String json = gson.toJson(params);
        mPresent.addUserTrack(params, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.e(TAG, e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Map map = MyJsonUtils.parseObject(response, Map.class);
               boolean success= (boolean) map.get("success");
               // lastTrack advances only after a response arrives. After an error the old baseline
               // stays, so the next tick compares against it and retries.
               lastTrack=location;
            }
        });
    }

    public void drawChengguoOverlay() {
        // Both overlays are cleared before the activity check. A detached fragment ends up with
        // empty overlays instead of stale ones.
        getChengguoOverlay().getGraphics().clear();
        getChengguoImgOverlay().getGraphics().clear();
        List<DataItem> data = new ArrayList<>();
        if (response != null) {
            if (response.getData() != null) {
                data.addAll(response.getData());
            }
        }
        if (getActivity() == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            DataItem dataItem = data.get(i);
            drawChengguoPoint(dataItem);
        }
    }
    private MyMarkListResp markresponse;
    /**
     * Unlike drawChengguoOverlay, nothing is drawn if markresponse is null. The overlays are still
     * cleared.
     */
    public void drawUserChengguoOverlay() {
        getChengguoOverlay().getGraphics().clear();
        getChengguoImgOverlay().getGraphics().clear();
        if (markresponse != null) {
            List<DataItem> data = markresponse.getResult();
            // Items are drawn on a background thread. A missing operator is filled with the
            // current user's full name first.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < data.size(); i++) {
                        DataItem dataItem = data.get(i);
                        if (dataItem !=null) {
                            if (dataItem.getOperator() == null) {
                                    dataItem.setOperator(LWApplication.getInstance().getUser_2().getFullname());
                            }
                            drawUserChengguoPoint(dataItem);
                        }

                    }

                }
            }).start();
        }

    }

    private ChengguoPop chengguoPop;

    private int i;
    private volatile List<DataItem> data;

    //在gcj02与wgs84之间转换坐标，3857的点先投影为4326
    public Point switchPoint(Point point, boolean isgcj2wgs) {
        // Only 3857 is projected. Any other spatial reference passes through unchanged, so it must
        // already be in lon/lat degrees. The returned point is always tagged 4326.
        if (point.getSpatialReference().equals(SpatialReference.create(3857))) {
            point = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        }
        Point switch2point=null;
        if (isgcj2wgs) {
            double[] wgs84 = CoordinateTransformUtil.gcj02towgs84(point.getX(), point.getY());
            switch2point= GenerateGeomtryUtils.getP(wgs84[0], wgs84[1], SpatialReference.create(4326));
        }else {
            double[] wgs84 = CoordinateTransformUtil.wgs84togcj02(point.getX(), point.getY());
            switch2point = GenerateGeomtryUtils.getP(wgs84[0], wgs84[1], SpatialReference.create(4326));
        }
        return switch2point;
    }

    /**
     * 画单个成果点
     *
     */
    public void drawChengguoPoint(DataItem dataItem) {
        if (dataItem == null) {
            KLog.i("dataItem=null");
            return;
        }
        TbDiaoHui tbDiaoHui = dataItem.getTbDiaoHui();
        if (tbDiaoHui != null) {
            String gid = tbDiaoHui.getGroupid();
        }
        if (dataItem.getOperator() == null) {
            dataItem.setOperator(LWApplication.getInstance().getUser_2().getFullname());
        }
        BitmapDrawable drawable = PlotImgUtils.getBitmapDrawable(getContext(), dataItem);
        PictureMarkerSymbol fireSymbol = new PictureMarkerSymbol(drawable);
        Description description = dataItem.getDescription();
        com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geometry = dataItem.getGeometry();
        if (geometry != null) {
            String type = geometry.getType();
            if (type.equals("Point") || type.equals("point")) {
                List<Double> coordinates = geometry.getCoordinates();
                if (coordinates != null) {
                    Point point;
                    //tbDiaoHui为空时坐标为3857，投影为4326；否则直接按4326使用
                      if (tbDiaoHui == null) {
                                Point point3857 = GenerateGeomtryUtils.getP(coordinates.get(0), coordinates.get(1), SpatialReference.create(3857));
                                point = (Point) GeometryEngine.project(point3857, SpatialReference.create(4326));
                           }else {
                                point = GenerateGeomtryUtils.getP(coordinates.get(0), coordinates.get(1), SpatialReference.create(4326));
                            }
                    View view = View.inflate(getContext(), R.layout.chengguo_layout, null);
                    ImageView iv_direction = view.findViewById(R.id.iv_direction);
                    ImageView iv_pic = view.findViewById(R.id.iv_pic);

                    if (description != null) {
                        if (description.getGeoSourceData() != null) {
                            Float orientation = description.getOrientation();
                            // Negative headings are mapped into 0–360. For example, -90 becomes
                            // 270.
                            if (orientation < 0) {
                                orientation = 360 + orientation;
                            }
                            iv_direction.setRotation(orientation);
                        }
                    }
                    iv_pic.setImageDrawable(PlotImgUtils.getDrawable(getContext(), dataItem));
                    // The view is never attached to a window. It has to be measured at its natural
                    // size and laid out before it can be rendered into a bitmap.
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    BitmapDrawable bitmapDrawable = mPresent.clipview(view);
                    PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);
                    pictureMarkerSymbol.loadAsync();
                    pictureMarkerSymbol.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                        @Override
                        public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                            KLog.d(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus());
                        }
                    });

                    Point finalPoint = point;
                    // ArcGIS Runtime calls a done-loading listener even when loading finished
                    // before the listener was added. That makes registering after loadAsync()
                    // workable.
                    pictureMarkerSymbol.addDoneLoadingListener(() -> {
                        // The graphic is added on the UI thread, because this callback may arrive
                        // on another thread.
                        getActivity().runOnUiThread(() -> {

                            Graphic chengguo = new Graphic(finalPoint, pictureMarkerSymbol);
                            Map<String, Object> map = new HashMap<>();
                            Gson gson = new Gson();
                            // The item goes through a Map and back to JSON, so "msg" holds the
                            // item's fields as a JSON object string.
                            Map<String, Object> datemap = gson.fromJson(gson.toJson(dataItem), Map.class);
                            map.put("src", "成果");
                            map.put("type", "Point");
                            map.put("msg", gson.toJson(datemap));

                            chengguo.setAttributes(map);
                            getChengguoOverlay().getGraphics().add(chengguo);
                            // Point results draw at z 2, above polygon and line markers at 1 and
                            // their shapes at 0.
                            chengguo.setZIndex(2);
                        });
                    });
                }
            }else if (type.equals("Polygon") || type.equals("polygon")) {
                //顶点数据
                List<List<List<Double>>> rings = description.getGeoSourceData().getRings();
                // Each ring becomes its own filled Polygon with its own center marker. Ring
                // coordinates are read as 4326 whatever tbDiaoHui is.
                for (int i = 0; i < rings.size(); i++) {
                    List<List<Double>> ring = rings.get(i);
                    PointCollection polygonPoints = new PointCollection(SpatialReference.create(4326));
                    for (int j = 0; j < ring.size(); j++) {
                        List<Double> doubles = ring.get(j);
                        Point point = GenerateGeomtryUtils.getP(doubles.get(0), doubles.get(1), SpatialReference.create(4326));
                        polygonPoints.add(point);
                    }
                    Map<String, Object> map = new HashMap<>();
                    // Polygon and line graphics carry only "msg", without the "src" and "type"
                    // attributes that point results get.
                    map.put("msg", new Gson().toJson(dataItem));
                    // Every marker in this item shares fireSymbol, so the same Y offset of 25 is
                    // set on it each time.
                    fireSymbol.setOffsetY(25);
                    SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2B8CEE, 6);
                    SimpleFillSymbol psimpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332B8CEE, simpleLineSymbol);

                    Polygon polygon = new Polygon(polygonPoints);
                    Point center = polygon.getExtent().getCenter();
                    Graphic pgraphic = new Graphic(polygon, map, psimpleFillSymbol);
                    getChengguoOverlay().getGraphics().add(pgraphic);
                    pgraphic.setZIndex(0);

                    // The marker sits at the center of the ring's extent, not on the ring itself.
                    Graphic fireGraphic = new Graphic(center, map, fireSymbol);
                    getChengguoOverlay().getGraphics().add(fireGraphic);
                    fireGraphic.setZIndex(1);
                }
            }
            else {
                //顶点数据
                List<List<List<Double>>> paths = description.getGeoSourceData().getPaths();
                for (int i=0;i<paths.size();i++) {
                    List<List<Double>> ring=paths.get(i);
                    PointCollection polygonPoints = new PointCollection(SpatialReference.create(4326));
                    for (int j = 0; j < ring.size(); j++) {
                        List<Double> doubles = ring.get(j);
                          Point point=GenerateGeomtryUtils.getP(doubles.get(0), doubles.get(1), SpatialReference.create(4326));
                        polygonPoints.add(point);
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("msg", new Gson().toJson(dataItem));
                    fireSymbol.setOffsetY(25);
                    SimpleLineSymbol pline=new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xFF2B8CEE, 6);
                    Polyline polyline = new Polyline(polygonPoints);
                    Point center = polyline.getExtent().getCenter();

                    Graphic pgraphic = new Graphic(polyline, map, pline);
                    getChengguoOverlay().getGraphics().add(pgraphic);
                    pgraphic.setZIndex(0);


                    Graphic fireGraphic = new Graphic(center, map, fireSymbol);
                    getChengguoOverlay().getGraphics().add(fireGraphic);
                    fireGraphic.setZIndex(1);
                }
            }
        }
    }
}
