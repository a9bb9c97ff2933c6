package com.torlanor.yunyao.pages.fragments.func;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Multipoint;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.google.gson.Gson;
import com.luck.picture.lib.tools.SPUtils;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;
import com.torlanor.yunyao.ui.SelectView;
import com.torlanor.yunyao.ui.YYDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Map screen fragment: shows an ArcGIS map, draws cluster markers for the result, user and proof
 * lists, and lets the user drop a mark at the map centre before taking or picking a photo.
 */
public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements
        EasyPermissions.PermissionCallbacks {
    public static final String TAG;


    public Geometry geometry;
    public Point lastpoint;
    public ArcGISMap map;

    public PointCollection pointCol;
    public GraphicsOverlay drawOverlay;
    /**
     * Replaced wholesale by every display call. displayJuheoverlay assigns it from its worker
     * thread; the other two assign it on the calling thread before starting theirs.
     */
    private List<GeoPoint> juheGeoPoints = new ArrayList<>();


    @BindView(R.id.mapView)
    public MapView mapView;

    @BindView(R.id.btn_camera)
    public SelectView btn_camera;

    @BindView(R.id.btn_daohang)
    public SelectView btn_daohang;

    @BindView(R.id.btn_dji_camera)
    public SelectView btn_dji_camera;

    //拍照
    @BindView(R.id.tl_markImg_true)
    public SelectView tl_markImg_true;
    //画点
    @BindView(R.id.tl_markImg_false)
    public SelectView tl_markImg_false;
    //标记
    @BindView(R.id.mark_location)
    public SelectView mark_location;
    //测量
    @BindView(R.id.tl_celiang_add)
    public SelectView tl_celiang_add;
    //取消标记
    @BindView(R.id.tl_mark_delete)
    public SelectView tl_mark_delete;

    private int i;

    /**
     * Splits decimal degrees into truncated degrees, minutes and seconds, e.g. 116.25 gives
     * "116°15′0″" and 30.5 gives "30°30′0″". The int casts truncate toward zero, so a negative
     * input carries a minus sign into every part.
     */
    public static String dblToLocation(double d) {
        String str = "";
        int n = (int) d;
        str += (n + "°");
        double blueSum = (d - n) * 60;
        n = (int) blueSum;
        str += (n + "′");
        blueSum = (blueSum - n) * 60;
        n = (int) blueSum;
        str += (n + "″");
        return str;
    }



    private Response response;
    private MyMarkListResp markresponse;

    /**
     * Hides the result overlays and redraws clusters on the cluster overlay. Fetching and grouping
     * run on a worker thread; every overlay change is posted back to the UI thread.
     */
    public void displayJuheoverlay(int eps) {
        // Only this variant empties the result overlay; the user and proof variants just hide it.
        getChengguoOverlay().getGraphics().clear();
        getChengguoOverlay().setVisible(false);
        getChengguoImgOverlay().setVisible(false);

        getJuheOverlay().setVisible(true);


        new Thread(new Runnable() {
            @Override
            public void run() {
                juheGeoPoints =
                        mPresent.displayMarkachieves(response);
                String s = new Gson().toJson(juheGeoPoints);
                KLog.e(TAG, "juheGeoPoints: " + s);
                if(juheGeoPoints == null) {
                    return;
                }
                // Posted before grouping, so the old markers are removed before any new marker,
                // which is also posted to the UI thread later, gets added.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();
                    }
                });

                List<List<GeoPoint>> juheObjList =  mPresent.handleGeopoints(juheGeoPoints, eps );
                // Loading is hidden before the empty check, so it also goes away when there are no
                // clusters to draw.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                if (juheObjList.size() <= 0) {
                    return;
                }
                for (int i = 0; i < juheObjList.size(); i++) {
                    List<GeoPoint> pointList = juheObjList.get(i);
                    if (pointList.size() <= 0) {
                        continue;
                    }

                    // A one-point cluster is converted from GCJ-02 to WGS-84 before drawing; the
                    // multi-point branch passes its coordinates through unchanged.
                    if (pointList.size() == 1) {//只有一个点

                        GeoPoint geoPoint1 = pointList.get(0);
                        int count = pointList.size();
                        //一个点为了方便，这里也把坐标转化为 4326
                        double[] doubles = CoordinateTransformUtil.gcj02towgs84(geoPoint1.x, geoPoint1.y);
                        GeoPoint geoPoint = new GeoPoint(doubles[0], doubles[1]);

                        drawJuheoverlayGraphics(geoPoint, count);
                    } else {

                        List<Point> pointList2 = new ArrayList<>();
                        for (int i1 = 0; i1 < pointList.size(); i1++) {
                            GeoPoint geoPoint1 = pointList.get(i1);
                                Point p = GenerateGeomtryUtils.getP(geoPoint1.x, geoPoint1.y);
                                pointList2.add(p);
                        }


                        //显示聚类个数
                        Multipoint multipoint = new Multipoint(pointList2);
                        // The marker sits at the centre of the bounding box, not the mean of the
                        // points: (0,0), (0,2) and (10,0) give (5,1), not about (3.33,0.67).
                        Geometry geometry = multipoint.getExtent();
                        Point pxc = geometry.getExtent().getCenter();


                        int count = pointList.size();

                        drawJuheoverlayGraphics(new GeoPoint(pxc.getX(),pxc.getY()), count);
                    }
                }

            }
        }).start();

    }


    /**
     * Renders the callout layout with the count into a bitmap and adds it as a picture marker at
     * gp, projected to WGS-84. It is called from the worker threads, and only the final add runs
     * on the UI thread.
     */
    private void drawJuheoverlayGraphics(GeoPoint gp, int num) {

        final Point Lgeometry = (Point)  GeometryEngine.project(
                GenerateGeomtryUtils.getP(gp.x,
                        gp.y)
                , SpatialReference.create(4326));
        View view = View.inflate(getContext(), R.layout.apartment_location_callout, null);
        // An UNSPECIFIED measure followed by layout gives the detached view a real size, so it can
        // be turned into a bitmap without being attached to a window.
        int measureWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int measureHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(measureWidth, measureHeight);

        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        view.layout(0, 0, width, height);
        //找到布局中的控件
        TextView tv_location_callout_name = view.findViewById(R.id.tv_location_callout_name);

        tv_location_callout_name.setText(num + "");
        //按聚合个数设置图标的大小，超过60个按200计，基数为30

        int result;
        // Marker size is 30 + 0.1 × count dp, and any count of 60 or more counts as 200. So 1
        // gives 30, 59 gives 35 (35.9 truncated), and 60 or more gives 50. There is a step from 35
        // to 50 at 60.
        int tw = 0;
        if (num >= 60) {
            tw = 200;
        } else {
            tw = num;
        }
        result = (int) (30 + 0.1 * tw);

        // 获取textView的布局参数，通过父容器获取
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                tv_location_callout_name.getLayoutParams();
        //根据我们计算的宽高进行设置
        layoutParams.width = PixelUtils.dpToPxWidth(result);
        // Height also goes through the width conversion, so the badge stays square.
        layoutParams.height = PixelUtils.dpToPxWidth(result);


        // 将我们设置好的宽高 返回到textview的布局中
        tv_location_callout_name.setLayoutParams(layoutParams);

        //把自己布局转为bitmap
        BitmapDrawable bitmapDrawable = mPresent.clipview(view);
        final PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(bitmapDrawable);
        pictureMarkerSymbol.loadAsync();
        // The graphic is added only once the symbol has loaded. The listener may not run on the UI
        // thread, so the add is posted there.
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        HashMap<String, Object> attrs = new HashMap<String, Object>();
                        final Graphic pointGraphic = new Graphic(Lgeometry, attrs, pictureMarkerSymbol);
                        getJuheOverlay().getGraphics().add(pointGraphic);
                    }
                });
            }
        });


    }


    /**
     * Same clustering as displayJuheoverlay, but fed from the mark list. Single points are drawn
     * as they are, with no GCJ-02 conversion.
     */
    public void displayUserJuheoverlay(int disThreshold) {
        getChengguoOverlay().setVisible(false);
        getChengguoImgOverlay().setVisible(false);

        getJuheOverlay().setVisible(true);
        juheGeoPoints = mPresent.displayUserMarkachieves(markresponse);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String s1 = new Gson().toJson(juheGeoPoints);
                KLog.e(TAG,"juheGeoPoints: " + s1);
                if(juheGeoPoints == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();
                    }
                });

                List<List<GeoPoint>> juheObjList =  mPresent.handleGeopoints(juheGeoPoints, disThreshold);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                if (juheObjList.size() <= 0) {
                    return;
                }
                for (int i = 0; i < juheObjList.size(); i++) {
                    List<GeoPoint> pointList = juheObjList.get(i);
                    if (pointList.size() <= 0) {
                        continue;
                    }
                    if (pointList.size() == 1) {//只有一个点

                        GeoPoint geoPoint1 = pointList.get(0);
                        int count = pointList.size();


                        drawJuheoverlayGraphics(geoPoint1, count);
                    } else {

                        List<Point> pointList2 = new ArrayList<>();
                        for (int i1 = 0; i1 < pointList.size(); i1++) {
                            GeoPoint geoPoint1 = pointList.get(i1);
                            Point p = GenerateGeomtryUtils.getP(geoPoint1.x, geoPoint1.y);
                            pointList2.add(p);
                        }

                        //显示聚类个数
                        Multipoint multipoint = new Multipoint(pointList2);
                        Geometry geometry = multipoint.getExtent();
                        Point pxc = geometry.getExtent().getCenter();


                        int count = pointList.size();

                        drawJuheoverlayGraphics(new GeoPoint(pxc.getX(),pxc.getY()), count);
                    }
                }

            }
        }).start();
    }

    /**
     * Identical to displayUserJuheoverlay: it reads the same markresponse through the same
     * presenter call.
     */
    public void displayProofJuheoverlay(int disThreshold) {
        getChengguoOverlay().setVisible(false);
        getChengguoImgOverlay().setVisible(false);

        getJuheOverlay().setVisible(true);
        juheGeoPoints = mPresent.displayUserMarkachieves(markresponse);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String s1 = new Gson().toJson(juheGeoPoints);
                KLog.e(TAG,"juheGeoPoints: " + s1);
                if(juheGeoPoints == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getJuheOverlay().getGraphics().clear();
                    }
                });

                List<List<GeoPoint>> juheObjList =  mPresent.handleGeopoints(juheGeoPoints, disThreshold);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                if (juheObjList.size() <= 0) {
                    return;
                }
                for (int i = 0; i < juheObjList.size(); i++) {
                    List<GeoPoint> pointList = juheObjList.get(i);
                    if (pointList.size() <= 0) {
                        continue;
                    }
                    if (pointList.size() == 1) {//只有一个点

                        GeoPoint geoPoint1 = pointList.get(0);
                        int count = pointList.size();


                        drawJuheoverlayGraphics(geoPoint1, count);
                    } else {

                        List<Point> pointList2 = new ArrayList<>();
                        for (int i1 = 0; i1 < pointList.size(); i1++) {
                            GeoPoint geoPoint1 = pointList.get(i1);
                            Point p = GenerateGeomtryUtils.getP(geoPoint1.x, geoPoint1.y);
                            pointList2.add(p);
                        }


                        //显示聚类个数
                        Multipoint multipoint = new Multipoint(pointList2);
                        Geometry geometry = multipoint.getExtent();
                        Point pxc = geometry.getExtent().getCenter();


                        int count = pointList.size();

                        drawJuheoverlayGraphics(new GeoPoint(pxc.getX(),pxc.getY()), count);
                    }
                }

            }
        }).start();
    }

    /**
     * Builds an empty Web Mercator (3857) map with no basemap layer and attaches it to the map
     * view.
     */
    public void initialBaseMap() {
        String mapSR = " {\n" +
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

        // The parsed reference is not kept; the map uses the plain 3857 reference created below.
        SpatialReference.fromJson(mapSR);
        map = new ArcGISMap(SpatialReference.create(3857));

        // 地图背景色
        map.setBackgroundColor(0);

        // 最大比例
        map.setMaxScale(AppConfig.MAX_SCALE);

        // Registered before setMap, because attaching the map to the view is what starts loading.
        // A load error is only logged, and the location start still runs.
        map.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                ArcGISRuntimeException loadError = map.getLoadError();
                if (loadError != null) {
                    LogUtil.e(TAG, loadError.getMessage());
                }

                if (SPUtils.getInstance().getBoolean(AppConfig.Keys.LOCATION_FIRST)) {
                    toggleStartLocation();
                }

            }
        });


        mapView.setMap(map);
    }

    /**
     * 缩放到某个点
     *
     * @param point
     */
    public void zoom(Point point, double mapScale) {
        if (point != null) {
            mapView.setViewpointCenterAsync(point, mapScale);
        }
    }

    /**
     * Puts the buttons into matrix drawing mode. setOnClickListener replaces any earlier listener,
     * so calling this again does not stack handlers.
     */
    public void drawJuzheng() {
        btn_camera.setVisibility(View.GONE);
        btn_daohang.setVisibility(View.GONE);
        tl_celiang_add.setVisibility(View.VISIBLE);
        KLog.d("vivi","tl_celiang_add: 2");
        tl_markImg_true.setVisibility(View.GONE);
        tl_markImg_false.setVisibility(View.VISIBLE);
        mark_location.setVisibility(View.VISIBLE);
        tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPoint();

            }
        });
        // Clearing removes every graphic on the draw overlay, not only the last mark, and returns
        // the buttons to the add state.
        tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawOverlay.getGraphics().clear();

                tl_celiang_add.setVisibility(View.VISIBLE);
                KLog.d("vivi","tl_celiang_add: 3");
                tl_mark_delete.setVisibility(View.GONE);
                tl_markImg_true.setVisibility(View.GONE);
                tl_markImg_false.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Same as drawJuzheng, but it also hides the DJI camera button.
     */
    public void drawPoint() {

        btn_camera.setVisibility(View.GONE);
        btn_dji_camera.setVisibility(View.GONE);
        btn_daohang.setVisibility(View.GONE);
        tl_celiang_add.setVisibility(View.VISIBLE);
        KLog.d("vivi","tl_celiang_add: 4");
        tl_markImg_true.setVisibility(View.GONE);
        tl_markImg_false.setVisibility(View.VISIBLE);
        mark_location.setVisibility(View.VISIBLE);
        tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //加点-操作按钮隐藏-标记、取消标记点亮
                addPoint();

            }
        });
        tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawOverlay.getGraphics().clear();
                tl_celiang_add.setVisibility(View.VISIBLE);
                KLog.d("vivi","tl_celiang_add: 5");
                tl_mark_delete.setVisibility(View.GONE);
                tl_markImg_true.setVisibility(View.GONE);
                tl_markImg_false.setVisibility(View.VISIBLE);

            }
        });
    }



    //画线部分
    public void addLinePoint() {

        lastpoint = mapView.getVisibleArea().getExtent().getCenter();
        pointCol.add(lastpoint);

        Graphic pt = new Graphic(lastpoint, AppStyleConfig.drawMarkSymbol());
        if (pointCol.size() > 1) {
            Polyline polyline = new Polyline(pointCol);
            Graphic line = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            // The line is added before the marker so the marker draws on top of it.
            drawOverlay.getGraphics().add(line);
        }
        drawOverlay.getGraphics().add(pt);


    }

    //在地图中心加点，点击拍照按钮后拍照
    public void addPoint() {
        lastpoint = mapView.getVisibleArea().getExtent().getCenter();

        tl_mark_delete.setVisibility(View.VISIBLE);
        tl_celiang_add.setVisibility(View.GONE);
        tl_markImg_true.setVisibility(View.VISIBLE);
        tl_markImg_false.setVisibility(View.GONE);


        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.point_mark);
        PictureMarkerSymbol pictureMarkerSymbol1 = new PictureMarkerSymbol(bitmapDrawable);
        pictureMarkerSymbol1.setHeight(30);
        pictureMarkerSymbol1.setWidth(24);
        // 15 is half the 30 height, which lifts the image so its bottom edge sits on the point
        // instead of its centre.
        pictureMarkerSymbol1.setOffsetY((float) 15);


        Graphic graphic = new Graphic(lastpoint, pictureMarkerSymbol1);
        geometry = lastpoint;
        drawOverlay.getGraphics().add(graphic);

        tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Projected to WGS-84 (4326) before being stored on the application and sent to
                // the reverse-geocode request.
                Point pt = (Point) GeometryEngine.project(lastpoint, SpatialReference.create(4326));


                LWApplication.getInstance().setGeometry(pt);

                final Boolean offlineMap = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                final Boolean isNoSpotMode = LWApplication.getInstance().isInNoSpotMode();

                //画图类型是矩阵时，让用户选择拍照还是相册
                if (LWApplication.getInstance().getDrawType().equals("juzheng")) {
                    mPresent.getGcj20PointMessage(pt, new MyStringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            hideLoading();
                        }

                        @Override
                        public void onResponse(String content, int code) {
                            KLog.e(TAG, "onResponse: " + content);
                            hideLoading();

                            new YYDialog(MainMap2dFragment.this.getContext(), 1)
                                    .setTitleText("提示")
                                    .setContentText("请选择拍照还是选择相册？")
                                    .setConfirmText("拍照")
                                    .setConfirmClickListener((yyDialog) -> {

                                        mainActivity().takePhoto();
                                        // The address is read from regeocode.formatted_address in
                                        // the reply and stored as both name and location.
                                        String district = MyJsonUtils.parseObject(content).getJSONObject("regeocode").getString("formatted_address");
                                        LWApplication.getInstance().setName(district);
                                        LWApplication.getInstance().setLocation(district);
                                        yyDialog.dismiss();

                                    }).setCanOutsideDismiss(false)
                                    .setCancelText("选择相册")
                                    .showCancelButton(true)
                                    .setCancelClickListener((yyDialog) -> {

                                        mainActivity().selectPhoto();
                                        String district = MyJsonUtils.parseObject(content).getJSONObject("regeocode").getString("formatted_address");
                                        LWApplication.getInstance().setName(district);
                                        LWApplication.getInstance().setLocation(district);
                                        yyDialog.dismiss();

                                    }).show();
                        }
                    });

                } else {
                    // Offline, the camera opens at once with no reverse-geocode request, so name
                    // and location are left as they were.
                    if (offlineMap) {
                        //离线情况下直接跳转
                        mainActivity().takePhoto();
                        return;
                    } else {

                        mPresent.getGcj20PointMessage(pt, new MyStringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                hideLoading();
                            }

                            @Override
                            public void onResponse(String content, int code) {
                                KLog.e(TAG, "onResponse: " + content);
                                hideLoading();
                                // Every branch below takes a photo and stores the same
                                // formatted_address as name and location.
                                Boolean isDiaohui = LWApplication.getInstance().isDiaohuizhong();
                                if (isDiaohui) {
                                    String mBaseMap = LWApplication.getInstance().getDrawType();
                                    if (LWApplication.getInstance().getSpot_attributes() == null || mBaseMap.equals("point")) {
                                        mainActivity().takePhoto();
                                        String district = MyJsonUtils.parseObject(content).getJSONObject("regeocode").getString("formatted_address");
                                        LWApplication.getInstance().setName(district);
                                        LWApplication.getInstance().setLocation(district);

                                    } else {

                                        mainActivity().takePhoto();
                                        String district = MyJsonUtils.parseObject(content).getJSONObject("regeocode").getString("formatted_address");
                                        LWApplication.getInstance().setName(district);
                                        LWApplication.getInstance().setLocation(district);


                                    }

                                } else {
                                    mainActivity().takePhoto();
                                    String district = MyJsonUtils.parseObject(content).getJSONObject("regeocode").getString("formatted_address");
                                    LWApplication.getInstance().setName(district);
                                    LWApplication.getInstance().setLocation(district);
                                }

                            }
                        });


                    }
                }

            }
        });
    }




}
