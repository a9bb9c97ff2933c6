package com.torlanor.yunyao.pages.fragments.func;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.core.geometry.Point2D;
import com.esri.dbf.DBFField;
import com.esri.dbf.DBFReader;
import com.esri.shp.ShpReader;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.JudgeLoginUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.rangeseekbar.VerticalRangeSeekBar;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.events.AnoChangeEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.PlotSpotActivity;
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;
import com.torlanor.yunyao.pages.yunchaxun.InputPointActivity;
import com.torlanor.yunyao.ui.ColorPickerView;
import com.torlanor.yunyao.ui.SelectView;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = MainMap2dFragment.class.getSimpleName();
    @BindView(R.id.btn_streetView)
    SelectView btnStreetView;
    @BindView(R.id.tv_LatitudeAndLatitude)
    TextView tvLatitudeAndLatitude;

    public ArcGISMap map;
    @BindView(R.id.mapView)
    public MapView mapView;
    @BindView(R.id.btn_camera)
    public SelectView btn_camera;
    @BindView(R.id.btn_daolulayer)
    SelectView btnDaolulayer;
    @BindView(R.id.btn_dgx)
    SelectView btnDgx;
    @BindView(R.id.btn_radar)
    SelectView btn_radar;
    @BindView(R.id.btn_daohang)
    public SelectView btn_daohang;
    @BindView(R.id.mark_location)
    public SelectView mark_location;
    @BindView(R.id.ll_znz)
    public LinearLayout ll_znz;
    public WebTiledLayer countourLine;
    public WebTiledLayer base_ano;
    public WebTiledLayer weatherRadar;
    @BindView(R.id.opacity_seekbar)
    VerticalRangeSeekBar opacitySeekbar;
    @BindView(R.id.cp_maplayer)
    ColorPickerView cpMaplayer;
    @BindView(R.id.btn_dji_camera)
    public SelectView btn_dji_camera;
    /**
     * Chosen on Android Q and above. It holds the same two permissions as permissionsO in the
     * opposite order.
     */
    public String[] permissionsQ = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    private String[] permissionsO = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    public boolean canOpenCamera;
    /**
     * Read one second after the locate button is pressed to centre the circle. It may still be
     * null at that point.
     */
    public Point curPosition;

    public boolean isShowStreetView;
    public boolean inNoSpotMode = false;
    private Response response;
    private int i;
    private boolean isMoving;
    String fileEncode;

    /**
     * Turns every record of a shapefile into a map graphic carrying its DBF attributes, then hands
     * the whole batch to the UI thread. Attribute values are read from dataInputStream in field
     * order for each record, so the stream must be positioned at the first DBF record and stay in
     * step with the shape reader.
     */
    public void HandleShpReader(ShpReader sr, DBFReader dbfReader, SpatialReference sp, DataInputStream dataInputStream) throws IOException {


        SimpleMarkerSymbol simpleMarkerSymbol = AppStyleConfig.fileMarkSymbol();
        SimpleLineSymbol simpleLineSymbol = AppStyleConfig.autoGatherLineSymbol();
        SimpleFillSymbol simpleFillSymbol = AppStyleConfig.autoGatherPolygonSymbol();

        int shapeType = sr.getHeader().shapeType;
        List<Graphic> graphics = new ArrayList<>();
        // Stays null when there is no DBF file. Every use is guarded by the same dbfReader check.
        List<DBFField> fieldList = null;
        if (dbfReader != null)
            fieldList = dbfReader.getFields();

        while (sr.hasMore()) {//遍历shapefile文件中的每一个要素
            HashMap<String, Object> attributes = new HashMap<>();
            if (dbfReader != null) {
                for (int i = 0; i < fieldList.size(); i++) {
                    DBFField field = fieldList.get(i);
                    // The charset comes from fileEncode, which must be set before this method
                    // runs, or text fields decode with whatever charset the field falls back to.
                    field.setCharsetName(fileEncode);
                    String name = field.fieldName;

                    try {
                        Object val = field.readValue(dataInputStream);//读取属性值
                        // A null value is stored as an empty string, so every field that reads
                        // without error is present in the attribute map.
                        String value = "";
                        if (val != null) {
                            value = val.toString();
                            attributes.put(name, value);
                        } else {
                            attributes.put(name, value);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // 1: point, 3: polyline, 5: polygon
            if (shapeType == 1) {
                com.esri.core.geometry.Point pt = new com.esri.core.geometry.Point();
                sr.queryPoint(pt);
                Double x = pt.getX();
                Double y = pt.getY();
                Point p = null;
                // Point coordinates are normalised to WGS84 and then shifted to GCJ-02. The result
                // is tagged as 4326 even though its values are GCJ-02 offsets. An x below 180 with
                // a known reference is read in that reference and projected to 4326 only if the
                // reference is not already 4326.
                if (x < 180 && sp != null) {
                    p = GenerateGeomtryUtils.getP(x, y, sp);
                    if (!SpatialReference.create(4326).equals(sp)) {
                        Geometry g = GeometryEngine.project(p, SpatialReference.create(4326));
                        double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(((com.esri.arcgisruntime.geometry.Point) g).getX(), ((com.esri.arcgisruntime.geometry.Point) g).getY());
                        p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                    } else {
                        double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(((com.esri.arcgisruntime.geometry.Point) p).getX(), ((com.esri.arcgisruntime.geometry.Point) p).getY());
                        p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                    }
                } else if (x > 180 && sp != null) {
                    Geometry g = GeometryEngine.project(GenerateGeomtryUtils.getP(x, y, sp), SpatialReference.create(4326));
                    double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(((com.esri.arcgisruntime.geometry.Point) g).getX(), ((com.esri.arcgisruntime.geometry.Point) g).getY());
                    p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                } else {
                    Geometry g = GeometryEngine.project(GenerateGeomtryUtils.getP(x, y, SpatialReference.create(102100)), SpatialReference.create(4326));
                    double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(((com.esri.arcgisruntime.geometry.Point) g).getX(), ((com.esri.arcgisruntime.geometry.Point) g).getY());
                    p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                }

                Graphic graphic = new Graphic(p, attributes, simpleMarkerSymbol);
                graphics.add(graphic);
            } else if (shapeType == 5 || shapeType == 3) {
                com.esri.core.geometry.Polygon polygon = new com.esri.core.geometry.Polygon();
                // Polylines (type 3) are also read through queryPolygon. Only the graphic built
                // below differs by shape type.
                sr.queryPolygon(polygon);
                final Point2D[] points2D = polygon.getCoordinates2D();
                // Every vertex of every part goes into this one collection in file order, so a
                // multi-part record is drawn as a single part.
                PointCollection points = new PointCollection(SpatialReference.create(4326));
                for (int i = 0; i < points2D.length; i++) {
                    Point2D point2D = points2D[i];
                    Double cx = point2D.x;
                    Double cy = point2D.y;
                    Point p = null;
                    // Vertices follow the same three-way rule as single points: a file reference
                    // with x below 180, a file reference with x above 180, or an assumed Web
                    // Mercator reference.
                    if (cx < 180 && sp != null) {
                        if (sp != null) {
                            p = GenerateGeomtryUtils.getP(cx, cy, sp);
                            if (!SpatialReference.create(4326).equals(sp)) {
                                Geometry g = GeometryEngine.project(p, SpatialReference.create(4326));
                                double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(((com.esri.arcgisruntime.geometry.Point) g).getX(), ((com.esri.arcgisruntime.geometry.Point) g).getY());
                                p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                            } else {
                                double[] doubles1 = CoordinateTransformUtil.wgs84togcj02((p).getX(), (p).getY());
                                p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                            }
                            points.add(p);
                        } else {
                            double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(cx, cy);
                            p = GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326));
                            points.add(p);
                        }
                    } else if (cx > 180 && sp != null) {
                        Geometry geometry = GeometryEngine.project(GenerateGeomtryUtils.getP(cx, cy, sp), SpatialReference.create(4326));
                        double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(((com.esri.arcgisruntime.geometry.Point) geometry).getX(), ((com.esri.arcgisruntime.geometry.Point) geometry).getY());
                        points.add(GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326)));
                    } else {
                        Geometry g = GeometryEngine.project(GenerateGeomtryUtils.getP(cx, cy, SpatialReference.create(102100)), SpatialReference.create(4326));
                        double[] doubles1 = CoordinateTransformUtil.wgs84togcj02(((com.esri.arcgisruntime.geometry.Point) g).getX(), ((com.esri.arcgisruntime.geometry.Point) g).getY());
                        points.add(GenerateGeomtryUtils.getP(doubles1[0], doubles1[1], SpatialReference.create(4326)));
                    }
                }
                if (shapeType == 3) {
                    com.esri.arcgisruntime.geometry.Polyline line = new com.esri.arcgisruntime.geometry.Polyline(points);
                    Graphic graphic = new Graphic(line, attributes, simpleLineSymbol);
                    graphics.add(graphic);
                } else {
                    com.esri.arcgisruntime.geometry.Polygon line = new com.esri.arcgisruntime.geometry.Polygon(points);
                    Graphic graphic = new Graphic(line, attributes, simpleFillSymbol);
                    graphics.add(graphic);
                }
            }
        }
        // Runs after every record has been read. Types other than 1, 3 and 5 add no graphic.
        handleShpGraphic(graphics);
    }


    /**
     * Graphics overlays must be changed on the UI thread, and this can be called from a reading
     * thread.
     */
    public void handleShpGraphic(List<Graphic> graphics) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getFileOverley().getGraphics().addAll(graphics);
                // The viewpoint uses the extent of the whole file overlay, so graphics added
                // earlier widen the zoom.
                Envelope extent = getFileOverley().getExtent();
                Viewpoint viewpoint = new Viewpoint(extent);
                mapView.setViewpoint(viewpoint);
            }
        });
    }

    /**
     * The layer visibility changes first so the button state copied from it is current.
     */
    @Subscribe(sticky = false)
    public void handleDaoLuChangeEvent(AnoChangeEvent event) {
        this.base_ano.setVisible(event.isShowAno());
        setDaoLuLayer();
    }

    /**
     * The RTK fix is always stored. The map only follows it while the CORS switch is on.
     */
    @Subscribe(sticky = false)
    public void handleRtkLocation(Location event) {
        LWApplication.getInstance().setRtkLocation(event);
        if (LWApplication.getInstance().getBtn_cors()) {
            KLog.e("高精度定位点: " + event.getLatitude() + "; " + event.getLongitude());
            updateLocation(event);
        }
    }

    private void setDaoLuLayer() {
        btnDaolulayer.setSelected(base_ano.isVisible());
    }



    /**
     * With a null context this returns without copying or showing a toast.
     */
    public static void copyToClipboard(final Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        cmb.setPrimaryClip(clipData);
        Toast toast=Toast.makeText(context, "经纬度复制成功！", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.show();
    }

    @OnClick({R.id.btn_zhanlidian,R.id.btn_daolulayer, R.id.btn_dgx, R.id.btn_start_yunchaxun, R.id.btn_xy_xy, R.id.iv_spot_back, R.id.mark_location, R.id.iv_mark_color, R.id.btn_camera, R.id.btn_daohang, R.id.ib_mark_opacity, R.id.btn_radar,
            R.id.btn_location, R.id.btn_streetView,R.id.btn_2d_yunchaxun2,R.id.tv_LatitudeAndLatitude,R.id.ll_znz,R.id.btn_dji_camera
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_2d_yunchaxun2:
                startYunchaxun2();
                break;
            case R.id.btn_radar:
                KLog.e("zm " + "weatherRadar:" + !weatherRadar.isVisible());
                // The button and the radar layer are toggled separately, so they only match if
                // they started in the same state. The contour button below works the same way.
                btn_radar.setSelected(!btn_radar.isSelected());
                weatherRadar.setVisible(!weatherRadar.isVisible());
                break;
            case R.id.btn_daolulayer:
                // The button state, the presenter's icon flag and the app-wide flag are all taken
                // from the layer after the toggle, which keeps the three in step.
                base_ano.setVisible(!base_ano.isVisible());
                mPresent.showIcon = base_ano.isVisible();
                LWApplication.getInstance().setShowAnoLayer(base_ano.isVisible());
                setDaoLuLayer();
                break;
            case R.id.btn_dgx:
                btnDgx.setSelected(!btnDgx.isSelected());
                countourLine.setVisible(!countourLine.isVisible());
                break;

            case R.id.btn_zhanlidian:
                showLoading();
                isMoving = true;
                toggleStartLocation();
                // The timer fires on a background thread, hence the hop to the UI thread. After
                // one second the position is projected to 3857 so the presenter gets planar
                // coordinates. If no position has arrived by then, no circle is drawn and nothing
                // here hides the loading indicator.
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (curPosition != null) {
                                    Point geometry = (Point) GeometryEngine.project(curPosition, SpatialReference.create(3857));
                                    mPresent.getCircle(geometry,170);
                                }
                            }
                        });
                    }
                };
                // 表示此计时器将会在延迟1秒后开始执行 run() 方法
                new Timer().schedule(timerTask, 1000);
                break;
            case R.id.btn_location:
                isMoving = true;
                toggleStartLocation();
                break;
            case R.id.btn_camera:
                takePicture();
                break;
            case R.id.btn_dji_camera:
                // The whole button is ignored until canOpenCamera is set, and this gate is checked
                // before the login check.
                if (!canOpenCamera) {
                    return;
                }
                JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner(){

                    @Override
                    public void onSuccess() {
                        Point centerPoint = mPresent.getCenterPoint();
                        if (centerPoint == null) {
                            showErrorInfo("系统异常,请退出后重试");
                            return;
                        }
                        LWApplication.getInstance().setGeometry(centerPoint);

                        // When the offline map setting is on, the activity opens without the
                        // reverse geocoding call.
                        Boolean isUseKT = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                        boolean isNoSpotMode = LWApplication.getInstance().isInNoSpotMode();
                        LWApplication.getInstance().getDrawType();
                        if (isUseKT){
                            openDjiActivity();
                        }else {
                            mPresent.getGcj20PointMessage(centerPoint, new MyStringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    e.printStackTrace();
                                    hideLoading();
                                    showErrorInfo("获取位置信息失败,请重试");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    KLog.e(TAG, "onResponse: " + response);
                                    hideLoading();
                                    try {
                                        // Parsing happens before the empty check. An empty or
                                        // malformed response therefore throws and reaches the same
                                        // error message as a missing address.
                                        String address = MyJsonUtils.parseObject(response).getJSONObject("regeocode").getString("formatted_address");
                                        if (StringUtil.isEmpty(response) || StringUtil.isEmpty(address)) {
                                            throw new IllegalArgumentException();
                                        } else {
                                            // A formatted address alone is not enough. The
                                            // activity opens only while isDiaohuizhong is true,
                                            // and then either when spot attributes exist with no
                                            // draw type or when in no-spot mode. Otherwise the
                                            // call ends silently.
                                            if (LWApplication.getInstance().isDiaohuizhong()) {
                                                String drawType = LWApplication.getInstance().getDrawType();
                                                if (LWApplication.getInstance().getSpot_attributes() != null && drawType.equals("")) {
                                                    openDjiActivity();
                                                    LWApplication.getInstance().setName(address);
                                                    LWApplication.getInstance().setLocation(address);
                                                } else {
                                                    if (inNoSpotMode) {
                                                        openDjiActivity();
                                                        LWApplication.getInstance().setName(address);
                                                        LWApplication.getInstance().setLocation(address);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        hideLoading();
                                        showErrorInfo("获取位置信息失败,请重试");
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onFails() {

                    }
                }).judgeAndGotoLogin(getContext());


                break;
            case R.id.btn_start_yunchaxun:
                showLoading();
                startYunchaxun();
                break;
            case R.id.btn_xy_xy:
                // The entered point comes back through the activity result with request code 9090.
                NavigationUtil.pushWithResult(getActivity(), InputPointActivity.class, new Bundle(), 9090);
                break;
            case R.id.iv_spot_back:
                JSONObject curLayerInfo = LWApplication.getInstance().getCurLayerInfo();
                if (curLayerInfo != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data",curLayerInfo);
                    // Nothing opens when no current layer is set. The result comes back with
                    // request code 1020.
                    NavigationUtil.pushWithResult(getActivity(), PlotSpotActivity.class, bundle, 1020);
                }
                break;
            case R.id.mark_location:
                if (mark_location.isSelected()) {
                    mark_location.setSelected(false);
                } else {
                    mark_location.setSelected(true);
                }
                // The mark button is toggled first, and the kind of mark shown depends on the
                // current draw type.
                if (LWApplication.getInstance().getDrawType().equals("juzheng")) {
                    mPresent.showJuzhengMark(true);
                } else {
                    mPresent.showMark();
                }

                break;
            case R.id.ib_mark_opacity:
                if (opacitySeekbar.getVisibility() == View.VISIBLE) {
                    opacitySeekbar.setVisibility(View.GONE);
                } else {
                    opacitySeekbar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_mark_color:
                if (cpMaplayer.getVisibility() == View.VISIBLE) {
                    cpMaplayer.setVisibility(View.GONE);
                } else {
                    cpMaplayer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_daohang:
                mPresent.getCenterPointandOpenDaohangpop();
                break;
            case R.id.btn_streetView:
                isShowStreetView = !isShowStreetView;
                btnStreetView.setSelected(isShowStreetView);
                break;

            case R.id.tv_LatitudeAndLatitude:
                String message = tvLatitudeAndLatitude.getText().toString();
                copyToClipboard(getContext(), message);
                break;
            case R.id.ll_znz:
                resetZnz();
                break;
        }
    }

    /**
     * Checks location permission and then starts the camera flow. The permission set depends on
     * the Android version. The button is made unclickable after starting so a second tap cannot
     * start it again.
     */
    public void takePicture() {
        if (canOpenCamera) {
            // The activity may already be gone by the time this is called.
            if (isActivityDestroy(getActivity())) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String[] permissions = permissionsO;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        permissions = permissionsQ;
                    }
                    if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
                        isLocationEnabled(getContext());
                        requestLocation();
                        btnCameraClick();
                        btn_camera.setClickable(false);
                    } else {
                        // The request uses code 0, and the outcome arrives through the
                        // PermissionCallbacks this fragment implements.
                        EasyPermissions.requestPermissions(
                                new PermissionRequest.Builder(getActivity(), 0, permissions)
                                        .setRationale(R.string.request_location)
                                        .setPositiveButtonText("确认")
                                        .setNegativeButtonText("取消")
                                        .setTheme(R.style.BDAlertDialog)
                                        .build());
                        KLog.e("request location");
                    }
                }
            });
        } else {
            if (LWApplication.getInstance().getDrawType().equals("")) {
                Toast toast=Toast.makeText(getContext(), "双击或者长按可进行无图斑标绘", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
                toast.show();
            }
        }
    }



}
