package com.torlanor.yunyao.pages.fragments.func;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.ImmutablePart;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.util.ListenableList;
import com.cyrovik.sdk.out.data.LocationState;
import com.lzy.okgo.utils.HttpUtils;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.LevelsUtils;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.NewResponse;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.UvaResp;
import com.torlanor.yunyao.model.events.OfflineModeChangeEvent;
import com.torlanor.yunyao.model.events.SpotClusterEvent;
import com.torlanor.yunyao.model.events.TuCengSelectEvent;
import com.torlanor.yunyao.model.net.response.YunChaXunResponse;
import com.torlanor.yunyao.model.viewmodel.Map2dViewModel;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.fragments.Map3dFragment;
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;
import com.torlanor.yunyao.ui.SelectView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;

public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.mapView)
    public MapView mapView;
    @BindView(R.id.tuli_spot_cluster)
    LinearLayout tuliSpotCluster;
    @BindView(R.id.up)
    ImageButton up;
    public ArcGISMap map;
    public GraphicsOverlay drawOverlay, drawcatchOverlay;
    @BindView(R.id.fl_2d_optionView)
    public FrameLayout fl2dOptionView;
    public double mapScale;
    /*当前用户移动的位置点*/
    public Point curPosition;
    public Geometry geometry;
    private Response response;
    /**
     * Cleared whenever the layer selection changes, so entries never outlive a layer switch.
     */
    public HashMap<Integer, NewResponse> spotClusterMap = new HashMap<>();
    /**
     * Scale denominator that switches between clustered display and detailed results.
     */
    public int CLUSTER_MAX_SCALE = 25000;
    @BindView(R.id.ln_map_2d_diaohui)
    public LinearLayout lnMap2dDiaohui;
    @BindView(R.id.down)
    ImageButton down;
    @BindView(R.id.turn_left)
    ImageButton turn_left;
    @BindView(R.id.turn_right)
    ImageButton turn_right;
    @BindView(R.id.ln_map_2d_tool)
    public LinearLayout lnMap2dTool;
    private OptionsPickerView<UvaResp.ResultBean> selectDatePickerGQView;
    private int i;
    /**
     * volatile only makes the list reference visible across threads. The list contents are not
     * guarded.
     */
    private volatile List<DataItem> data;
    @BindView(R.id.btn_biaomian)
    public SelectView btnBiaomian;
    @BindView(R.id.mark_location)
    public SelectView mark_location;

    @BindView(R.id.btn_zudui_visible)
    public SelectView btnZuduiVisible;

    @BindView(R.id.btn_dji_camera)
    public SelectView btn_dji_camera;

    @BindView(R.id.tv_cors_info)
    TextView tv_cors_info;

    PictureFillSymbol fillSymbol;

    private int curLevel;

    public Map2dViewModel map2dViewModel;

    @Subscribe(sticky = false)
    public void handSpotClusterEvent(SpotClusterEvent spotClusterEvent) {
        // Cluster graphics are always cleared first, so hiding never leaves stale clusters. Data
        // is fetched only when showing is requested and the application-wide flag also allows it.
        getSpotClusterOverlay().getGraphics().clear();
        if (spotClusterEvent.isShow() && LWApplication.getInstance().isDiaohuizhong()) {
            tuliSpotCluster.setVisibility(View.VISIBLE);
            getSpotClusterOverlay().setVisible(true);
            mPresent.getAllSpotClusterData();
        } else {
            getSpotClusterOverlay().setVisible(false);
            tuliSpotCluster.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(sticky = false)
    public void handleTucengClusterEvent(TuCengSelectEvent tuCengSelectEvent) {
        if (tuCengSelectEvent.isChange()) {
            spotClusterMap.clear();
            // Above 1:25000, the cluster and aggregate overlays are shown, so those are cleared.
            // At or below it, the detailed result data and overlays are cleared instead. Both
            // branches then reload the cluster data.
            if (mapScale > CLUSTER_MAX_SCALE) {
                getSpotClusterOverlay().getGraphics().clear();
                getJuheOverlay().getGraphics().clear();
            } else {
                data.clear();
                getChengguoOverlay().getGraphics().clear();
                getChengguoImgOverlay().getGraphics().clear();
            }
            mPresent.getAllSpotClusterData();
        }
    }

    @Subscribe(sticky = false)
    public void handleOfflineModeChangeEvent(OfflineModeChangeEvent offlineModeChangeEvent) {
        // Only switching back to online mode reloads the basemap. Entering offline mode is ignored
        // here.
        if (!offlineModeChangeEvent.isOfflineMode()) {
            getBaseMap(map.getBasemap());
            mPresent.changeOnlineMap();
        }
    }


    public PointCollection pointCol;
    public PointCollection pointCatchCol;

    /**
     * Splits on ASCII commas and falls back to full-width commas when that yields fewer than three
     * parts. Fewer than three parts stops with a message. Parts that getP rejects are dropped
     * silently, so the polygon can end up with fewer vertices than parts entered.
     */
    public void generatePoints(String text) {
        pointCol.clear();
        String[] points = text.split(",");
        if (points.length < 3) {
            points = text.split("，");
        }
        if (points.length < 3) {
            showInfo("请至少输入三个坐标点");
            return;
        }

        for (int i = 0; i < points.length; i++) {
            getP(points[i]);
        }

        // Appending the first point again closes the ring. If the first part was rejected, the
        // ring is closed on whichever point was parsed last.
        getP(points[0]);
        SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.parseColor("#FC8145"), 3);
        SimpleFillSymbol sfs = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.parseColor("#33e97676"), simpleLineSymbol);

        Polygon featurePolygon = new Polygon(pointCol);

        zoomByGeometry(featurePolygon.getExtent());

        Graphic graphic = new Graphic(featurePolygon, sfs);

        drawcatchOverlay.getGraphics().add(graphic);

        startYunchaxun();
    }

    /**
     * Each point must be two space-separated numbers, longitude then latitude in WGS84 (4326).
     * They are projected to Web Mercator (3857). Only values above zero are kept, so a zero or
     * negative coordinate, an unparsable token, a double space's empty token or a third positive
     * number changes the count. Any count other than two drops the point without a message. For
     * example, "112.9 28.2" adds one vertex, and "-70.5 40.1" adds none.
     */
    private void getP(String point) {
        String[] xys = point.split(" ");

        List<Double> ds = new ArrayList<>();
        for (int i = 0; i < xys.length; i++) {
            try {

                double xy = Double.parseDouble(xys[i]);
                if (xy > 0) {
                    ds.add(xy);
                }
            } catch (Exception e) {
            }
        }

        if (ds.size() == 2) {
            Point tem = new Point(ds.get(0), ds.get(1), SpatialReference.create(4326));

            Point projectPoint = (Point) GeometryEngine.project(tem, SpatialReference.create(3857));

            if (projectPoint != null) {
                pointCol.add(projectPoint);
            }
        }
    }

    @OnClick({R.id.up, R.id.down, R.id.turn_left, R.id.btn_zudui_select, R.id.turn_right})
    public void menuSelect(View v) {
        switch (v.getId()) {
            case R.id.up:
                // Each arrow step moves the vertex 10 map units: up is +y, down is -y, left is -x,
                // right is +x.
                upPoint(0, 10);
                break;
            case R.id.down:
                downPoint();
                break;
            case R.id.turn_left:
                leftPoint();
                break;
            case R.id.btn_zudui_select:
                break;
            case R.id.turn_right:
                rightPoint();
                break;
        }
    }

    /**
     * Shifts the selected vertex by (x, y) in the map's spatial-reference units. It does nothing
     * unless a vertex is selected and the vertex overlay holds at least three points. The vertex
     * graphics are rebuilt in their original order so the ring keeps its shape. Any stored polygon
     * containing the old vertex is then swapped for the rebuilt one.
     */
    private void upPoint(int x, int y) {
        if (mPresent.select_piont == null) {
            return;
        }
        if (getYunchaxunDianOverlay().getGraphics().size() < 3) {
            return;
        }


        getdrawOverlay().getGraphics().clear();
        drawcatchOverlay.getGraphics().clear();


        ListenableList<Graphic> graphics = getYunchaxunDianOverlay().getGraphics();
        List<Point> list = new ArrayList<>();

        KLog.e("调整前：" + graphics.size());


        for (int i = 0; i < graphics.size(); i++) {
            Point geometry = (Point) graphics.get(i).getGeometry();

            // Matching uses Point.equals on the stored graphic geometry, so the selection must be
            // the same coordinates as an overlay vertex.
            if (geometry.equals(mPresent.select_piont)) {
                mPresent.select_piont = new Point(mPresent.select_piont.getX() + x, mPresent.select_piont.getY() + y,
                        mPresent.select_piont.getSpatialReference());


                for (int j = 0; j < mPresent.polygonList.size(); j++) {
                    Polygon polygon = mPresent.polygonList.get(j);
                    ImmutablePart part = polygon.getParts().get(0);

                    for (int i1 = 0; i1 < part.size(); i1++) {
                        if (geometry.equals(part.getPoint(i1))) {
                            KLog.e("选中了polygonList中的面");
                            mPresent.polygonList.remove(polygon);
                        }
                    }
                }

                list.add(mPresent.select_piont);
            } else {

                list.add(geometry);

            }
        }
        getYunchaxunDianOverlay().getGraphics().clear();
        pointCatchCol = new PointCollection(mapView.getSpatialReference());

        for (int i = 0; i < list.size(); i++) {
            Point point = list.get(i);
            Graphic graphic = new Graphic(point, AppStyleConfig.drawMarkSymbol());
            getYunchaxunDianOverlay().getGraphics().add(graphic);

            pointCatchCol.add(point);
        }


        KLog.e("调整后：" + getYunchaxunDianOverlay().getGraphics().size());
        // pointCol and pointCatchCol now refer to the same collection. The closing point appended
        // below therefore also ends up in pointCol.
        pointCol = pointCatchCol;


        mPresent.polygonList.add(new Polygon(pointCol));

        // The polygon above is built before this closing point is added. The outline polyline
        // needs the repeated first point to draw its last edge.
        pointCatchCol.add(list.get(0));
        Polyline featurePolygon = new Polyline(pointCatchCol);

        Graphic graphic = new Graphic(featurePolygon, AppStyleConfig.distinctSymbol());

        drawcatchOverlay.getGraphics().add(graphic);

        KLog.e(mPresent.polygonList.size());

    }

    final void rightPoint() {
        upPoint(10, 0);
    }

    final void leftPoint() {
        upPoint(-10, 0);
    }

    final void downPoint() {
        upPoint(0, -10);
    }

    /**
     * Each long press starts a repeating move every 500 ms, and lifting the finger cancels it.
     * Every listener returns false, so the touch and click handling of the framework still
     * proceeds.
     */
    private void initLongPressListner() {
        up.setOnLongClickListener(v -> {
            KLog.e("up长按");
            up_btn_long_press = true;
            debounce(new Map3dFragment.DebouncerCallback() {
                @Override
                public void callback() {
                    upPoint(0, 10);
                }
            }, 0, 500);
            return false;
        });

        up.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dowm_btn_long_press = false;
                KLog.e("up长按结束");
                if (timerUp != null) {
                    timerUp.cancel();
                    timerUp.purge();
                }
            }
            return false;
        });

        down.setOnLongClickListener(v -> {
            KLog.e("dowm长按");
            dowm_btn_long_press = true;
            debounce(new Map3dFragment.DebouncerCallback() {
                @Override
                public void callback() {
                    downPoint();
                }
            }, 0, 500);
            return false;
        });

        down.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                up_btn_long_press = false;
                KLog.e("dowm长按结束");
                if (timerUp != null) {
                    timerUp.cancel();
                    timerUp.purge();
                }
            }
            return false;
        });

        turn_left.setOnLongClickListener(v -> {
            KLog.e("turn_left长按");
            debounce(new Map3dFragment.DebouncerCallback() {
                @Override
                public void callback() {
                    leftPoint();
                }
            }, 0, 500);
            return false;
        });

        turn_left.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                KLog.e("turn_left长按结束");
                if (timerUp != null) {
                    timerUp.cancel();
                    timerUp.purge();
                }
            }
            return false;
        });

        turn_right.setOnLongClickListener(v -> {
            KLog.e("turn_right长按");
            debounce(new Map3dFragment.DebouncerCallback() {
                @Override
                public void callback() {
                    rightPoint();
                }
            }, 0, 500);
            return false;
        });

        turn_right.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                KLog.e("turn_right长按结束");
                if (timerUp != null) {
                    timerUp.cancel();
                    timerUp.purge();
                }
            }
            return false;
        });

    }


    /**
     * A single static timer is shared by all four arrow buttons and every fragment instance.
     * Starting a new repeat cancels the previous one, and any button's release cancels whichever
     * repeat is running.
     */
    static Timer timerUp = null;
    boolean up_btn_long_press;
    boolean dowm_btn_long_press;

    // Cancels any running timer and starts a new repeating one that invokes the callback
    public static void debounce(final Map3dFragment.DebouncerCallback callback, int delay, long time) {
        if (timerUp != null) {
            timerUp.cancel();
            timerUp.purge();
        }
        timerUp = null;
        timerUp = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                if (callback != null) {
                    callback.callback();
                }
            }
        };

        // delay and time are in milliseconds. With delay 0 and time 500, the callback runs at once
        // and then every 500 ms until the timer is cancelled. It runs on the Timer's own thread,
        // not the main thread.
        timerUp.schedule(task, delay, time);
    }

    @FunctionalInterface
    public interface DebouncerCallback {
        void callback();
    }

    public void scroll() {
        int x = mapView.getScrollX();
        int y = mapView.getScrollY();
        mapView.scrollTo(x, y);
    }

    private void observeView() {
        map2dViewModel.postYCXData.observe(getActivity(), baseResponse -> {
            if (baseResponse != null) {
                hideLoading();
                // A null response leaves the loading indicator shown. Any code other than 200
                // shows the server message.
                if (baseResponse.getCode() != 200) {
                    showToast(baseResponse.getMessage().toString());
                    return;
                }
            }
        });
        map2dViewModel.getYcxResultData().observe(getActivity(), new Observer<YunChaXunResponse.YunChaXunImageData>() {
            @Override
            public void onChanged(YunChaXunResponse.YunChaXunImageData data2) {
                hideLoading();
                if (data2 != null) {
                    showYunImage(data2);
                } else {
                    showToast("未搜索到图片");
                }
            }
        });
        map2dViewModel.getBluetoothFlagData().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (null != aBoolean) {
                    if (aBoolean) {
                        // The searching message is shown only while the info line is hidden, so an
                        // existing position text is not overwritten.
                        if (tv_cors_info.getVisibility() == View.GONE) {
                            setGpsText(true, "定位中，请移动到开阔地点...");
                        }
                    }
                }
            }
        });
        map2dViewModel.getUsbFlagData().observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isUsb) {
                if (null != isUsb) {
                    if (isUsb) {
                        if (tv_cors_info.getVisibility() == View.GONE) {
                            setGpsText(true, "定位中，请移动到开阔地点...");
                        }
                    }
                }
            }
        });
        map2dViewModel.locationStateData.observe(getActivity(), new Observer<LocationState>() {
            @Override
            public void onChanged(LocationState locationState) {
                if (!map2dViewModel.isQianxunConnect()) {
                    if (locationState != null) {
                        // Positions with longitude at or below zero do not update curPosition.
                        // Accepted values are rounded to six decimals, then shifted from WGS84 to
                        // GCJ-02 before being shared application-wide.
                        if (locationState.getLon() > 0) {
                            DecimalFormat df1 = new DecimalFormat("0.000000");
                            double lon1 = Double.parseDouble((df1.format(locationState.getLon())));
                            double lat1 = Double.parseDouble(df1.format(locationState.getLat()));

                            Point source = new Point(lon1, lat1, SpatialReference.create(4326));
                            Point transPoint = Transform.newInstance().wgs84togcj02(source.getX(), source.getY(), SpatialReference.create(4326));
                            curPosition = transPoint;
                            LWApplication.getInstance().setOperator_location(curPosition);
                        }

                        String locaStr = map2dViewModel.getRtkLocationStr();
                        String goState = tv_cors_info.getText().toString();
                        // The text is rewritten only when it differs from what is shown, which
                        // avoids a UI post on every location update.
                        if (getActivity() != null)
                            if (!TextUtils.equals(locaStr, goState)) {
                                setGpsText(true, locaStr);
                            }

                    }
                }
            }
        });
    }

    /**
     * Posts to the UI thread so observers and timer threads can call it. The fragment must still
     * be attached.
     */
    private void setGpsText(boolean visible, String content) {
        getActivity().runOnUiThread(() -> {
            tv_cors_info.setText(content);
            tv_cors_info.setVisibility(visible ? View.VISIBLE : View.GONE);
        });
    }

    public interface OnGetLocationListener {
        void onGetLocation();
    }

    /**
     * 25.39999918 is millimetres per inch. Dividing it by dpi gives millimetres per pixel;
     * multiplying by the scale denominator and dividing by 1000 gives ground metres per pixel. For
     * example, at 160 dpi and a scale of 1000, one pixel is about 0.159 m, so 100 m is about 630
     * pixels.
     */
    public static double metreToScreenPixel(double metre, double mapScale, Context context) {
        double mapWidth = metre / ((25.39999918 / (float) context.getResources().getDisplayMetrics().densityDpi) * mapScale / 1000);
        return mapWidth;
    }

    /**
     * Builds a closed five-point ring (first point repeated) in 4326 and shifts each vertex from
     * WGS84 to GCJ-02. It replaces the previous drawing on drawOverlay and recentres at the
     * current scale.
     */
    private void showYunImage(YunChaXunResponse.YunChaXunImageData data) {
        mapView.getVisibleArea();

        SpatialReference sr = SpatialReference.create(4326);
        SpatialReference wm = SpatialReference.create(3857);

        PointCollection pointCol = new PointCollection(sr);
        Point[] points1 = new Point[5];
        points1[0] = new Point(112.93696989, 28.213727929, sr);
        points1[1] = new Point(112.93696989, 28.223637334, sr);
        points1[2] = new Point(112.953894968, 28.223637334, sr);
        points1[3] = new Point(112.953894968, 28.213727929, sr);
        points1[4] = new Point(112.93696989, 28.213727929, sr);


        for (int i = 0; i < points1.length; i++) {
            Point point1 = points1[i];

            double[] doubles = CoordinateTransformUtil.wgs84togcj02(point1.getX(), point1.getY());

            pointCol.add(new Point(doubles[0], doubles[1], sr));
        }


        Polygon polygon = new Polygon(pointCol);

        Envelope envelope = polygon.getExtent();

        double distanceW = envelope.getHeight();
        double distanceL = envelope.getWidth();

        KLog.d("vivi", "showYunImage: " + distanceL + distanceW);

        Point screenCoorPoint = polygon.getExtent().getCenter();

        getYunchaxunImageOverlay().getGraphics().clear();

        drawOverlay.getGraphics().clear();
        Graphic graphic = new Graphic(polygon, AppStyleConfig.distinctSymbol());
        drawOverlay.getGraphics().add(graphic);

        zoom(polygon.getExtent().getCenter(), mapScale);

    }

    /**
     * Only levels 18 and 19 change the fill scale, to 2 and 3. Other levels keep whatever scale
     * was last set. The level comes from the stored mapScale field.
     */
    private void updateMarkerSize() {
        mapView.getMapScale();
        curLevel = LevelsUtils.getCurLevel(mapScale);
        if (fillSymbol != null) {

            double scaleX = fillSymbol.getScaleX();
            double scaleY = fillSymbol.getScaleY();

            if (curLevel == 18) {
                fillSymbol.setScaleX(2);
                fillSymbol.setScaleY(2);
            }
            if (curLevel == 19) {
                fillSymbol.setScaleX(3);
                fillSymbol.setScaleY(3);
            }
        }


    }

    /**
     * Does nothing until the picker has been created.
     */
    private void showCQPickerView(boolean isShow) {
        if (selectDatePickerGQView != null) {
            if (isShow) {
                fl2dOptionView.setVisibility(View.VISIBLE);
                selectDatePickerGQView.show();
            } else {
                fl2dOptionView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Hides the four side buttons before entering line-drawing mode.
     */
    public void onClickCeju() {
        btnBiaomian.setVisibility(View.GONE);
        mark_location.setVisibility(View.GONE);
        btnZuduiVisible.setVisibility(View.GONE);
        btn_dji_camera.setVisibility(View.GONE);
        getMPresent().drawLine(true);
    }

    public void onShowCQOptionView() {
    }

    public void onClickTool() {
        HttpUtils.runOnUiThread(() -> {
            lnMap2dDiaohui.setVisibility(View.GONE);
            lnMap2dTool.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Posted to the UI thread, so it may be called from background callbacks.
     */
    public void onClickTool(boolean isShowTool,boolean isShowDiaoHui) {
        HttpUtils.runOnUiThread(() -> {
            lnMap2dDiaohui.setVisibility(isShowDiaoHui?View.VISIBLE:View.GONE);
            lnMap2dTool.setVisibility(isShowTool?View.VISIBLE:View.GONE);
        });
    }

    public void onClickDiaohui() {
        HttpUtils.runOnUiThread(() -> {
            lnMap2dDiaohui.setVisibility(View.VISIBLE);
            lnMap2dTool.setVisibility(View.GONE);
        });
    }

    /**
     * 获取底图中的选择元素，是一个JSON
     */
    public String getTubanSelect() {
        // Returns the geometry of the selected feature as JSON. It returns null when there is no
        // callout, no feature map, or no Geometry under "geometry".
        if (mPresent.mainCalloutView!=null){
            Map featureMap = mPresent.mainCalloutView.getFeatureMap();
            if (featureMap != null) {

                Object obj = featureMap.get("geometry");
                if (obj instanceof Geometry) {
                    return ((Geometry) obj).toJson();
                }
            }
        }
        return null;
    }

    private void initSpotClusterViews() {

    }


}
