/*
 * Presenter behind a 3D scene screen that turns the screen centre or a tapped point into an
 * address, builds measuring and marking sketches, manages the scene's operational layers and looks
 * up features under a tap. Nearly all state lives on the fragment: methods read and write its
 * public fields (pointCol, pointCatchCol, length, area, overlays, buttons) and push shared results
 * into the LWApplication singleton. The measuring and marking tools are driven by a
 * ViewpointChangedListener that redraws a preview on each camera move, while click handlers add
 * vertices, finish the sketch or clear it. A single tap first identifies graphics in the Chengguo
 * overlay and only falls back to HTTP queries against map image sublayers, run on a worker thread,
 * when nothing is hit. initSubDomains has to run before displayCurXiangqianLayer, which picks one
 * of the sub-domain lists it fills.
 */
package com.torlanor.yunyao.pages.presenters;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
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
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.DefaultSceneViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GeoHashUtils.tools.GeoHash;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.common.views.NavigationSelectPop;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.AliasItem;
import com.torlanor.yunyao.model.Config;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.GeomtryReqBean;
import com.torlanor.yunyao.model.GroupLayerListParams;
import com.torlanor.yunyao.model.GroupLayerListResp;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.Map3dFragment;
import com.torlanor.yunyao.pages.fragments.Map3dXinShiXiangFragment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Methods reach the fragment through getView() from inside network callbacks, worker-thread
 * results posted back with runOnUiThread and view listeners, so each of those paths depends on the
 * fragment still being attached when it fires.
 */
public class Map3dXinShiXiangFragmentPresenter extends BasePresenter<Map3dXinShiXiangFragment> {
    private static final String TAG = Map3dFragment.class.getSimpleName();


    /**
     * Replaced by a new MainCalloutView each time a tap falls through to the map service query;
     * the worker thread's UI runnable reads this field when it runs, fills it with the found
     * feature and adds it to the fragment's frame.
     */
    private MainCalloutView mainCalloutView;

    /**
     * Shows the loading indicator here; it is hidden only inside the reverse-geocode callbacks set
     * up by openDaohangPopWithGcj20Point, on either the error or the response path.
     */
    public void getCenterPointandOpenDaohangpop() {
        getView().showLoading();
        //获取屏幕宽高
        Rect rect = new Rect();
        // getLocalVisibleRect fills the rect with the view's visible area, and half its width and
        // height give the centre pixel; for a 1080 by 1920 area that pixel is (540, 960). The int
        // cast is applied before the division, so a width of 1081 also gives 540.
        getView().getSceneView().getLocalVisibleRect(rect);
        float mScreenWidth = (float) rect.width();
        float mScreenHeight = (float) rect.height();
        //获取屏幕中心点坐标
        Point centerpoint = getView().getSceneView().screenToBaseSurface(new android.graphics.Point((int) mScreenWidth / 2, (int) mScreenHeight / 2));
        Point centerpoint1 = (Point) GeometryEngine.project(centerpoint, SpatialReference.create(4326));
        //根据中心点坐标打开导航弹窗
        openDaohangPopWithGcj20Point(centerpoint1);
    }

    /**
     * Sends a reverse-geocode request for the point and, on success, opens the navigation chooser
     * with that same point as the destination; both callbacks hide the loading indicator that the
     * caller showed.
     */
    public void openDaohangPopWithGcj20Point(Point point) {
        //获取坐标地址
        HashMap params = new HashMap();
        // The location parameter is written longitude first, so x = 116.4 and y = 39.9 become
        // "116.4,39.9".
        params.put("location", point.getX() + "," + point.getY());
        params.put("key", AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(params, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                getView().hideLoading();
            }

            // A JSONException from popDaohang is only printed, and no pop-up opens. This happens
            // after loading is already hidden.
            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "onResponse: " + response);
                getView().hideLoading();
                try {
                    popDaohang(response, point);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Thin wrapper over HttpManager.asyncRequest as a GET to the regeo endpoint; an IOException
     * thrown by that call is caught and printed here, so callers never receive it.
     */
    public void getLocationValue(HashMap<String, String> params, MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.regeo, params, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads regeocode.formatted_address from the response; org.json throws JSONException if either
     * key is absent, before any pop-up is created. The chooser offers two entries whose values are
     * "0" and "1", and the selected value decides which routing call is made.
     */
    private void popDaohang(String response, Point point) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        JSONObject object2 = jsonObject.getJSONObject("regeocode");
        String formatted_address = object2.getString("formatted_address");
        ArrayList<KeyValueBean> keyValueBeans = new ArrayList<>();
        keyValueBeans.add(new KeyValueBean("百度导航", "0"));
        keyValueBeans.add(new KeyValueBean("高德导航", "1"));
        NavigationSelectPop navigationSelectPop = new NavigationSelectPop(getView().getActivity(), keyValueBeans, formatted_address);
        // curPosition is read when an entry is clicked, not when the pop-up is built, so a
        // position that arrives while the pop-up is open is still used. A null position only shows
        // a toast.
        navigationSelectPop.setClickSucess(keyValueBean -> {
            if (getView().curPosition != null) {
                if (keyValueBean.getValue().equals("1")) {
                    Transform.newInstance().wgs84togcj02(getView().curPosition.getX(), getView().curPosition.getY());
                    // AMapUtil.route takes each end as latitude then longitude strings, so y is
                    // passed before x for both curPosition and the destination point.
                    AMapUtil.route(getView().getActivity(), getView().curPosition.getY() + "", getView().curPosition.getX() + "", point.getY() + "", point.getX() + "", formatted_address);
                } else {
                    // For any value other than "1" both ends go through Transform.gcj02tobd09
                    // first, and the converted points are handed to openBaiDuNavi as x then y, the
                    // reverse of the order used by route above.
                    Point startpoint = Transform.newInstance().gcj02tobd09(getView().curPosition.getX(), getView().curPosition.getY());
                    Point endpoint1 = Transform.newInstance().gcj02tobd09(point.getX(), point.getY());
                    AMapUtil.openBaiDuNavi(getView().getActivity(), startpoint.getX(), startpoint.getY(), "起点", endpoint1.getX(), endpoint1.getY(), formatted_address);
                }
            } else {
                getView().showToast("当前位置获取失败，倾稍后重试");
            }

        });
        // The adjust-input mode value is passed through unchanged; the pop-up is shown at the
        // bottom only after its click handler is in place.
        navigationSelectPop.setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();
    }


    /**
     * Acts only when the event reports isEnterDH. It fetches the group layer list twice in
     * sequence, the second request nested in the first one's success callback, and neither onError
     * does anything, so a failure at either step leaves the stored alias map and layer rows
     * untouched and sends no refresh event.
     */
    public void handleEventInPresenter(DisplayDhTucengListEvent displayDhTucengListEvent) {
        if (displayDhTucengListEvent.isEnterDH()) {
            GroupLayerListParams groupLayerListParams = displayDhTucengListEvent.getGroupLayerListParams();
            getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    GroupLayerListResp groupLayerListResp = new Gson().fromJson(response, GroupLayerListResp.class);
                    List<RowsItem> rows_all = groupLayerListResp.getData().getRows();
                    for (RowsItem rowsItem : rows_all) {
                        // Rows from the first request, made with the event's parameters as given,
                        // are all marked selected.
                        rowsItem.setSelected(true);
                    }
                    // Mutates the event's own GroupLayerListParams, so after this call the object
                    // carries layer type 2 for any later reader; the second request asks for that
                    // type.
                    groupLayerListParams.setLayerType(2);
                    getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "onResponse: " + response);
                            GroupLayerListResp groupLayerListResp = new Gson().fromJson(response, GroupLayerListResp.class);
                            List<RowsItem> rows = groupLayerListResp.getData().getRows();
                            for (RowsItem rowsItem : rows) {
                                // Rows of layer type 2 are marked unselected, then appended after
                                // the selected rows, so the combined list holds the first
                                // response's rows followed by the second's.
                                rowsItem.setSelected(false);
                            }
                            rows_all.addAll(rows);
                            for (int i = 0; i < rows_all.size(); i++) {
                                RowsItem rowsItem = rows_all.get(i);
                                String fullextent = rowsItem.getFullextent();
                                // Each row's fullextent JSON string is parsed into a
                                // LayerFullExtent bean kept on the row; Gson returns null for a
                                // null string, leaving the bean null for that row.
                                rowsItem.setFullextentBean(new Gson().fromJson(fullextent, LayerFullExtent.class));
                            }
                            // The existing alias map is cleared in place before the new one
                            // replaces it. Rows without a config are skipped, and if two rows
                            // share a layer id the later row's alias list overwrites the earlier
                            // one in the map.
                            LWApplication.getInstance().getAlias().clear();
                            LinkedTreeMap<String, List<AliasItem>> alias = new LinkedTreeMap<>();
                            for (RowsItem rowsItem : rows_all) {
                                if (rowsItem.getConfig() != null)
                                    alias.put(rowsItem.getLayerid(), rowsItem.getConfig().getAlias());
                            }
                            LWApplication.getInstance().setAlias(alias);
                            //获取所有图层并通知
                            LWApplication.getInstance().getDhLayerRowsItems().clear();
                            // The stored layer rows are cleared and replaced with the combined
                            // list, after which the fragment is told to refresh the displayed
                            // layers with event code 0.
                            LWApplication.getInstance().setDhLayerRowsItems(rows_all);
                            getView().handRefreshDisplayDhLayersEvent(new RefreshDisplayDhLayersEvent(0));
                        }
                    });
                }
            });
        }
    }


    /**
     * Fills the three sub-domain lists on the fragment with 8, 5 and 4 entries, matching each
     * list's initial capacity. displayCurXiangqianLayer chooses one of these lists by base layer
     * type, and they are null on the fragment until this runs.
     */
    public void initSubDomains() {
        getView().tdtbaseSubDomains = new ArrayList<>(8);
        getView().tdtbaseSubDomains.add("t0");
        getView().tdtbaseSubDomains.add("t1");
        getView().tdtbaseSubDomains.add("t2");
        getView().tdtbaseSubDomains.add("t3");
        getView().tdtbaseSubDomains.add("t4");
        getView().tdtbaseSubDomains.add("t5");
        getView().tdtbaseSubDomains.add("t6");
        getView().tdtbaseSubDomains.add("t7");
        //谷歌地图子域名
        getView().googleSubDomains = new ArrayList<>(5);
        getView().googleSubDomains.add("mt0");
        getView().googleSubDomains.add("mt1");
        getView().googleSubDomains.add("mt2");
        getView().googleSubDomains.add("mt3");
        getView().googleSubDomains.add("mt4");
        //高德地图子域名
        getView().gdSubDomains = new ArrayList<>(4);
        getView().gdSubDomains.add("wprd01");
        getView().gdSubDomains.add("wprd02");
        getView().gdSubDomains.add("wprd03");
        getView().gdSubDomains.add("wprd04");
    }

    //测量线
    public void drawLine(Boolean addpoint) {
        // Nothing happens when addpoint is false, and a null Boolean throws NullPointerException
        // when unboxed here. When true, the tool resets its vertices, hides the camera and
        // navigation buttons and wires the add, end and delete buttons.
        if (addpoint) {
            // Starts an empty vertex collection in the scene view's spatial reference, discarding
            // earlier vertices; the overlays are not cleared here, so graphics from a previous
            // sketch stay until delete is pressed.
            getView().pointCol = new PointCollection(getView().sceneView.getSpatialReference());
            getView().btn_camera.setVisibility(View.GONE);
            getView().btnDaohang.setVisibility(View.GONE);
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
            getView().tl_celiang_add.setVisibility(View.VISIBLE);
            // Built now but registered only when the first vertex is added. On each camera move it
            // redraws a preview line through all fixed vertices plus the current screen centre and
            // updates the length label.
            getView().viewpointLineChangedListener = new ViewpointChangedListener() {
                @Override
                public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                    //清除之前的捕捉线
                    getView().drawcatchOverlay.getGraphics().clear();
                    getView().pointCatchCol = new PointCollection(getView().scene.getSpatialReference());
                    Point point = getView().getCenter();
                    // Fixed vertices are copied into a separate collection so the moving centre
                    // point never becomes part of pointCol; only the add and end buttons append
                    // real vertices.
                    for (int i = 0; i < getView().pointCol.size(); i++) {
                        getView().pointCatchCol.add(getView().pointCol.get(i));
                    }
                    //添加屏幕上中心点
                    getView().pointCatchCol.add(point);
                    //获取捕捉线
                    Polyline catchPolyline = new Polyline(getView().pointCatchCol);
                    Graphic catchgraphic = new Graphic(catchPolyline, AppStyleConfig.distinctSymbol());
                    // The length is geodesic, in metres.
                    Polyline catchPolylinemercator = (Polyline) GeometryEngine.project(catchPolyline, SpatialReference.create(3857));
                    GeometryEngine.length(catchPolylinemercator);
                    getView().length = GeometryEngine.lengthGeodetic(catchPolylinemercator, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.GEODESIC);
                    // Rounds to one decimal with Locale.ROOT so the formatted text uses a dot and
                    // parseDouble accepts it on any device locale; 1234.56 becomes "1234.6" and
                    // then 1234.6.
                    NumberFormat ddf2 = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
                    getView().length = Double.parseDouble(ddf2.format(getView().length));

                    // Above 10000 metres the label switches to kilometres with two decimals:
                    // 12345.6 becomes 12.3456, then "12.35", shown as "12.35km". Exactly 10000.0
                    // stays in metres. In the kilometre case the fragment's length field holds
                    // kilometres afterwards.
                    if (getView().length > 10000) {
                        NumberFormat ddf1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                        getView().length = getView().length / 1000;
                        getView().length = Double.parseDouble(ddf1.format(getView().length));
                        getView().setCeliang(getView().length + "km");
                    } else {
                        getView().setCeliang(getView().length + "m");
                    }
                    // The catch overlay was cleared at the top of this callback, so it holds a
                    // single preview graphic at any time.
                    getView().drawcatchOverlay.getGraphics().add(catchgraphic);
                    getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.GONE);
                }
            };

            getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView().addLinePoint();
                    // Registers the preview listener only when the first vertex goes in, so later
                    // clicks do not add it again; after delete clears pointCol, the next click
                    // makes the size 1 and registers it once more.
                    if (getView().pointCol.size() == 1) {
                        getView().sceneView.addViewpointChangedListener(getView().viewpointLineChangedListener);
                    }

                }
            });
            // Appends the final vertex, then removes the listener so the preview stops following
            // the screen centre; the last preview graphic and length label stay on screen.
            getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView().addLinePoint();
                    getView().sceneView.removeViewpointChangedListener(getView().viewpointLineChangedListener);
                    getView().tl_celiang_add.setVisibility(View.GONE);
                    getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endTrue.setVisibility(View.GONE);
                }
            });
            // Resets the sketch: both overlays and both vertex collections are emptied, lastpoint
            // is cleared and the label reads 0m, so the next add starts a new line.
            getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView().drawcatchOverlay.getGraphics().clear();
                    getView().drawOverlay.getGraphics().clear();
                    getView().tl_celiang_delete.setVisibility(View.GONE);
                    getView().tl_celiang_add.setVisibility(View.VISIBLE);
                    getView().pointCatchCol.clear();
                    getView().pointCol.clear();
                    getView().lastpoint = null;
                    getView().setCeliang(0 + "m");
                }
            });
        }
    }

    //测量面，标绘面
    public void drawPolygon(Boolean value) {
        // The mark_location toggle is deselected each time this runs. Which mode is active decides
        // both that toggle's visibility and which finishing buttons appear.
        getView().mark_location.setSelected(false);
        //true为测绘  false为标绘
        if (value) {
            getView().mark_location.setVisibility(View.GONE);
        } else {
            getView().mark_location.setVisibility(View.VISIBLE);
        }
        // A fresh vertex collection replaces the old one; as in drawLine, existing overlay
        // graphics are not removed here.
        getView().pointCol = new PointCollection(getView().sceneView.getSpatialReference());
        if (value) {
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
        } else {
            getView().tl_markImg_true.setVisibility(View.GONE);
            getView().tl_markImg_false.setVisibility(View.VISIBLE);
        }
        getView().btn_camera.setVisibility(View.GONE);
        getView().btnDaohang.setVisibility(View.GONE);
        getView().tl_celiang_add.setVisibility(View.VISIBLE);
        // Each camera move rebuilds the preview from the fixed vertices plus the screen centre.
        // With one fixed vertex the preview has 2 points and is drawn as a line; with two fixed
        // vertices it has 3 and becomes a polygon.
        getView().viewpointPolygonChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                //清除之前的捕捉面
                getView().drawcatchOverlay.getGraphics().clear();
                getView().pointCatchCol = new PointCollection(getView().sceneView.getSpatialReference());
                for (int i = 0; i < getView().pointCol.size(); i++) {
                    getView().pointCatchCol.add(getView().pointCol.get(i));
                }
                Point point = getView().getCenter();
                //添加屏幕上中心点
                getView().pointCatchCol.add(point);
                Polyline polyline = new Polyline(getView().pointCatchCol);
                //大于两个顶点即可构成面
                if (getView().pointCatchCol.size() > 2) {
                    Polygon polygon = new Polygon(getView().pointCatchCol);
                    //获取捕捉面
                    Graphic catchgraphic = new Graphic(polygon, AppStyleConfig.areaSymbol());
                    getView().drawcatchOverlay.getGraphics().add(catchgraphic);
                    //获取面积
                    if (value) {
                        // The area is geodesic, in square metres.
                        Polygon polygonmercator = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(3857));
                        // Computes the geodesic area in square metres and rounds it to two
                        // decimals with Locale.ROOT, so parseDouble reads the dot-separated text
                        // on any device locale.
                        getView().area = GeometryEngine.areaGeodetic(polygonmercator, new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.GEODESIC);
                        NumberFormat ddf2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                        getView().area = Double.parseDouble(ddf2.format(getView().area));
                        //投影坐标系出来的是负的
                        getView().area = Math.abs(getView().area);
                        // Above 1,000,000 square metres the label shows square kilometres:
                        // 2345678.9 divided by 1e6 is 2.3456789, formatted as 2.35 and shown as
                        // "2.35km²". Unlike the line tool, the fragment's area field keeps the
                        // square-metre value.
                        if (getView().area > 1000000) {
                            Double area = Double.parseDouble(ddf2.format(getView().area / 1000000));
                            getView().setCeliang(area + "km²");
                        } else {
                            getView().setCeliang(getView().area + "m²");
                        }
                    } else {
                        // In marking mode a polygon preview hides both image buttons and shows the
                        // end-of-mark button instead of computing an area.
                        getView().tl_markImg_true.setVisibility(View.GONE);
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);
                    }
                } else {
                    //不足三个顶点画的是线
                    Graphic catchgraphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
                    getView().drawcatchOverlay.getGraphics().add(catchgraphic);
                }
            }
        };
        // setOnClickListener replaces any earlier listener, so whichever of drawLine or
        // drawPolygon ran last owns the add, end and delete buttons. The listener registers on the
        // first vertex, and from the third click onward the finishing control for the active mode
        // appears.
        getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().addPolygonPoint();
                if (getView().pointCol.size() == 1) {
                    getView().sceneView.addViewpointChangedListener(getView().viewpointPolygonChangedListener);
                }
                if (getView().pointCol.size() > 2) {
                    if (value) {
                        getView().tl_celiang_endFalse.setVisibility(View.GONE);
                        getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    } else {
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Appends a final vertex and stops the preview listener, leaving the last polygon and its
        // area label on screen.
        getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().addPolygonPoint();
                getView().sceneView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);
            }
        });
        //标绘弹窗中末点
        getView().tl_mark_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing a mark appends a last vertex and stops the preview, then shows the
                // next-step and delete buttons in place of the drawing controls.
                getView().addPolygonPoint();
                getView().sceneView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_markImg_true.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.VISIBLE);
                getView().tl_mark_end.setVisibility(View.GONE);
                getView().tl_celiang_endFalse.setVisibility(View.GONE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);
            }
        });
        //标绘弹窗中间下一步
        getView().tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the polygon from the fixed vertices only, not the preview. The 4326 copy
                // is stored in LWApplication before the request starts, so it is set even if
                // reverse geocoding fails, and the extent centre projected to 4326 is the point
                // sent for the address.
                Polygon geoSourceData = new Polygon(getView().pointCol);
                Point center = (Point) GeometryEngine.project(geoSourceData.getExtent().getCenter(), SpatialReference.create(4326));
                Polygon geoSourceData4326 = (Polygon) GeometryEngine.project(geoSourceData, SpatialReference.create(4326));
                LWApplication.getInstance().setGeometry(geoSourceData4326);
                getView().showLoading();
                getGcj20PointMessage(center, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        getView().hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e(TAG, "onResponse: " + response);
                            getView().hideLoading();

                            //调绘过程中的拍照上传处理
                            if (LWApplication.getInstance().isDiaohuizhong()) {
                                //图斑调绘的拍照上传处理
                                if (LWApplication.getInstance().getSpot_attributes() != null) {
                                    // takePhoto runs before the JSON is parsed, so a response
                                    // without regeocode or formatted_address still starts the
                                    // camera but leaves name and location unchanged.
                                    getView().mainActivity().takePhoto();
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject object = jsonObject.getJSONObject("regeocode");
                                    String formatted_address = object.getString("formatted_address");
                                    LWApplication.getInstance().setName(formatted_address);
                                    LWApplication.getInstance().setLocation(formatted_address);
                                } else if (getView().inNoSpotMode) {
                                    //走现势处理
                                    getView().mainActivity().takePhoto();
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject object = jsonObject.getJSONObject("regeocode");
                                    String formatted_address = object.getString("formatted_address");
                                    LWApplication.getInstance().setName(formatted_address);
                                    LWApplication.getInstance().setLocation(formatted_address);
                                }
                            } else {
                                getView().mainActivity().takePhoto();
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject object = jsonObject.getJSONObject("regeocode");
                                String formatted_address = object.getString("formatted_address");
                                LWApplication.getInstance().setName(formatted_address);
                                LWApplication.getInstance().setLocation(formatted_address);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Clears the finished mark so a new one can be drawn: the preview listener was already
        // removed by the end button, and the next add click re-registers it because pointCol is
        // empty again.
        getView().tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().drawcatchOverlay.getGraphics().clear();
                getView().drawOverlay.getGraphics().clear();
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.GONE);
                getView().pointCatchCol.clear();
                getView().pointCol.clear();
                getView().tl_markImg_true.setVisibility(View.GONE);
                getView().tl_markImg_false.setVisibility(View.VISIBLE);
                getView().setCeliang(0 + "m²");
            }
        });

        //清除测量结果
        getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().drawcatchOverlay.getGraphics().clear();
                getView().drawOverlay.getGraphics().clear();
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().pointCatchCol.clear();
                getView().pointCol.clear();
                getView().length = 0.0;
                getView().lastpoint = null;
                getView().setCeliang(0 + "m²");
            }
        });

    }

    /**
     * The toggle's selected state, set elsewhere, decides the branch: selected fetches the user's
     * marks, otherwise the stored mark response is cleared and both the result and cluster
     * overlays are hidden.
     */
    public void showMark() {
        if (getView().mark_location.isSelected()) {
            getView().mark_location.setBackgroundResource(R.drawable.shape_gray_round);
            //请求标绘图斑
            getUserMarkachieve();
        } else {
            getView().setMarkresponse(null);
            getView().mark_location.setBackgroundResource(R.drawable.shape_black_round);
            getView().getChengguoOverlay().setVisible(false);
            getView().getJuheOverlay().setVisible(false);
        }

    }

    //获取分组图层列表
    public void getGroupLayer(HashMap params, MyStringCallback myStringCallback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, params, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示当前选中的现势类
     */
    public void displayCurXiangqianLayer(HashMap item) {
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        // The referer header travels in the RequestConfiguration attached to this layer, so it is
        // sent with each tile request the layer makes.
        requestConfiguration.getHeaders().put("referer", "https://higis.img.net/");
        // The item's restUrl is joined by string concatenation with the fixed image parameters, so
        // whatever object sits under restUrl is turned into text.
        String url = item.get("restUrl") + AppConfig.Layers.HIGIS_IMG_PARAMS;
        Log.e(TAG, "displayCurLayer: " + url);

        WebTiledLayer layer = null;
        String baseLayerType = LWApplication.getInstance().getBaseLayerType();
        // Picks the sub-domain list by base layer type: "tdt" uses the tdt list, "google" the
        // google list and any other value the gd list; these lists come from initSubDomains.
        if (baseLayerType.equals("tdt")) {
            layer = new WebTiledLayer(url, getView().tdtbaseSubDomains);
        } else if (baseLayerType.equals("google")) {
            layer = new WebTiledLayer(url, getView().googleSubDomains);
        } else {
            layer = new WebTiledLayer(url, getView().gdSubDomains);
        }
        layer.setName((String) item.get("name"));
        layer.setRequestConfiguration(requestConfiguration);
        WebTiledLayer finalLayer = layer;
        finalLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                Log.e(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus().toString());
            }
        });
        // Add one layer to the operational layer of the scene.
        getView().getSceneView().getScene().getOperationalLayers().clear();
        // The clear just before removes every operational layer, including ones added by
        // changeCommonLayer and displayDhLayer, so after this call the scene holds only this tiled
        // layer.
        getView().getSceneView().getScene().getOperationalLayers().add(finalLayer);
    }

    //显示和隐藏常用图层 select 是1的时候是显示反之是隐藏

    public void changeCommonLayer(HashMap item) {
        String name = (String) item.get("name");
        // select comes from the map as an Object and is cast to int, which unboxes an Integer and
        // throws ClassCastException for any other type.
        int select = (int) item.get("select");
        String tileUrl = (String) item.get("url");
        if (select == 1) {
            // A select of 1 adds a new vector tiled layer under the given name without checking
            // for an existing one, so two add calls leave two layers with that name.
            ArcGISVectorTiledLayer vectorTiledLayer = new ArcGISVectorTiledLayer(tileUrl);
            vectorTiledLayer.setName(name);
            getView().getSceneView().getScene().getOperationalLayers().add(vectorTiledLayer);
        } else {
            LayerList operationalLayers = getView().getSceneView().getScene().getOperationalLayers();
            for (int i = 0; i < operationalLayers.size(); i++) {
                Layer currentLayer = operationalLayers.get(i);
                if (currentLayer.getName().equals(name)) {
                    getView().getSceneView().getScene().getOperationalLayers().remove(i);
                    // Stepping i back after a removal rechecks the slot the next layer shifted
                    // into: with matching layers at 3 and 4, removing 3 moves the other to 3, and
                    // i-- then i++ examines 3 again. size() is read on each pass, so the bound
                    // shrinks as layers go.
                    i--;
                }
            }
        }
    }

    /**
     * Does nothing for a null extent. The layer's name is set to the service URL and its
     * description and id to the given values; the tap query later reads these back, using the name
     * as the query base URL, the id as layer_id and the description as the attribute key for
     * spot_id.
     */
    public void displayDhLayer(LayerFullExtent layerFullExtent, boolean isNaNagivate, Config config, String Description, String id) {
        if (layerFullExtent == null) {
            return;
        }
        HashMap<String, Object> layerItem1 = new HashMap<>();
        layerItem1.put("name", layerFullExtent.getGcj02MapServiceUrl());
        layerItem1.put("weburl", layerFullExtent.getGcj02MapServiceUrl());
        Layer layer = MapHelper.getInstance().createLayerOnline(layerItem1);
        layer.setId(id);
        layer.setName(layerFullExtent.getGcj02MapServiceUrl());
        layer.setDescription(Description);
        // add the layer to the scene's operational layers
        getView().getSceneView().getScene().getOperationalLayers().add(layer);
        layer.setVisible(true);
        //设置拉近
        layer.addLoadStatusChangedListener((LoadStatusChangedListener) loadStatusChangedEvent -> {
            LoadStatus newLoadStatus = loadStatusChangedEvent.getNewLoadStatus();
            if (newLoadStatus == LoadStatus.LOADED) {
                if (isNaNagivate) {
                    String json = new Gson().toJson(layerFullExtent.getGcj02Fullextent());
                    Geometry geometry = Geometry.fromJson(json);
                    getView().zoomByGeometryVeryHeight(geometry);
                }
            }
        });

    }

    /**
     * Same centre-pixel computation as getCenterPointandOpenDaohangpop, returning the WGS 84 point
     * without showing loading or making a request.
     */
    public Point getCenterPoint() {
        //获取屏幕宽高
        Rect rect = new Rect();
        getView().getSceneView().getLocalVisibleRect(rect);
        float mScreenWidth = (float) rect.width();
        float mScreenHeight = (float) rect.height();
        //获取屏幕中心点坐标
        Point centerpoint = getView().getSceneView().screenToBaseSurface(new android.graphics.Point((int) mScreenWidth / 2, (int) mScreenHeight / 2));
        Point centerpoint1 = (Point) GeometryEngine.project(centerpoint, SpatialReference.create(4326));
        return centerpoint1;
    }

    //根据坐标获取地址信息
    public void getGcj20PointMessage(Point point, MyStringCallback myStringCallback) {
        //获取坐标地址
        HashMap params = new HashMap();
        params.put("location", point.getX() + "," + point.getY());
        params.put("key", AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(params, myStringCallback);
    }


    //地图交互
    public void intMapViewTouchListener() {
        // 加载手势处理程序设置为自定义手势处理程序
        getView().getSceneView().setOnTouchListener(new DefaultSceneViewOnTouchListener(getView().getSceneView()) {
            @Override
            public boolean onTwoPointerRotate(MotionEvent event, double rotationAngle) {
                return super.onTwoPointerRotate(event, rotationAngle);
            }

            @Override
            public void onLongPress(MotionEvent event) {
                super.onLongPress(event);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                //先在成果图层中查找，未找到再查询地图服务图层
                android.graphics.Point mapTapPoint = new android.graphics.Point((int) Math.round(event.getX()), (int) Math.round(event.getY()));
                // The base-surface point is worked out now on the UI thread, because the fallback
                // query that uses it runs later from the identify callback.
                Point point = getView().getSceneView().screenToBaseSurface(mapTapPoint);
                getView().showLoading();
                // Identifies graphics in the Chengguo overlay within a tolerance of 44.0 around
                // the tap; passing false for popups-only returns the graphics themselves.
                ListenableFuture querychengguodataFuture = getView().getSceneView().identifyGraphicsOverlayAsync(getView().getChengguoOverlay(), mapTapPoint, 44.0, false);
                querychengguodataFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        try {
                            IdentifyGraphicsOverlayResult identifyGraphicsOverlayResult = (IdentifyGraphicsOverlayResult) querychengguodataFuture.get();
                            List<Graphic> graphics = identifyGraphicsOverlayResult.getGraphics();
                            //选中多个图斑时取最后一个
                            if (graphics.size() > 0) {
                                Graphic searched_offline_graphic = graphics.get(graphics.size() - 1);
                                getView().getChengguoOverlay().clearSelection();
                                getView().getChengguoOverlay().selectGraphics(
                                        new ArrayList<Graphic>() {
                                            {
                                                add(searched_offline_graphic);
                                            }
                                        }
                                );
                                // The chosen graphic's msg attribute is parsed as a DataItem JSON
                                // string; for a Polygon, the coordinates are replaced by the rings
                                // stored in its description's geoSourceData.
                                String msg = (String) searched_offline_graphic.getAttributes().get("msg");
                                Log.e(TAG, "DataItem: " + msg);
                                DataItem dataItem = new Gson().fromJson(msg, DataItem.class);
                                if (dataItem.getGeometry().getType().equals("Polygon")) {
                                    dataItem.getGeometry().setCoordinates(dataItem.getDescription().getGeoSourceData().getRings());
                                }
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("layer_id", dataItem.getLayerid());
                                jsonObject.put("mark_id", dataItem.getId());
                                //做转换保存当前选中图斑的属性信息
                                LWApplication.getInstance().setSpot_attributes(jsonObject);
                                getView().showChengguoPop(dataItem);
                                getView().frame.setVisibility(View.GONE);
                                getView().hideLoading();
                            } else {
                                LWApplication.getInstance().setSpot_attributes(null);
                                getView().getChengguoOverlay().clearSelection();
                                // On a miss the graphic selection is cleared and the tap point
                                // computed earlier is handed to the map service query.
                                Point mapTapPoint = point;
                                queryTapSearchOverlay2(mapTapPoint);//此方法中有hide和show
                            }
                        } catch (Exception e) {
                            Log.e("RoleModel", e.getMessage());
                            getView().hideLoading();
                        }

                    }
                });
                // The identify call is asynchronous, so this returns before the lookup finishes
                // and default tap handling still runs.
                return super.onSingleTapConfirmed(event);
            }

            private void queryTapSearchOverlay2(Point mapTapPoint) {
                // Projects the tap to Web Mercator and builds a box 6 units either side of it: x =
                // 1000 gives xmin 994 and xmax 1006, a 12 by 12 envelope tagged with wkid 102100.
                Point point = (Point) GeometryEngine.project(mapTapPoint, SpatialReference.create(3857));
                GeomtryReqBean geomtryReqBean = new GeomtryReqBean();
                geomtryReqBean.setXmax(point.getX() + 6);
                geomtryReqBean.setXmin(point.getX() - 6);
                geomtryReqBean.setYmax(point.getY() + 6);
                geomtryReqBean.setYmin(point.getY() - 6);
                geomtryReqBean.setSpatialReference(new com.torlanor.yunyao.model.SpatialReference(102100));
                // inNoSpotMode is reset before the query and set back to true only when a feature
                // is found, so a tap that finds nothing leaves it false.
                getView().inNoSpotMode = false;
                getView().setbtnsVisible();
                mainCalloutView = new MainCalloutView(getView().getActivity(), getView().getSceneView());
                final Graphic selectedGraphic = mainCalloutView.getSelectedGraphic();
                // Unselects a graphic only if the new callout reports both a selected graphic and
                // its overlay; otherwise this step is skipped.
                final GraphicsOverlay graphicsOverlay = mainCalloutView.getGraphicsOverlay();
                if (selectedGraphic != null && graphicsOverlay != null) {
                    graphicsOverlay.unselectGraphics(new ArrayList<Graphic>() {
                        {
                            add(selectedGraphic);
                        }
                    });
                }
                final GraphicsOverlay tapSearchResultOverley = getView().getMapTapSearchResultOverley();
                // Removes the previous tap result before searching, so only the newest hit is
                // drawn.
                tapSearchResultOverley.getGraphics().clear();
                // Copies the operational layer list on the UI thread; the worker iterates this
                // copy, so layers added or removed meanwhile do not change the loop.
                final List<Layer> layerSnapshot = new ArrayList<>(getView().getSceneView().getScene().getOperationalLayers());
                try {
                    // The OkGo calls use execute(), which blocks, so they run on this worker
                    // thread. Every view change is posted back with runOnUiThread. @SneakyThrows
                    // lets IO errors from execute() end the thread, and the surrounding catch covers
                    // only thread creation.
                    new Thread(new Runnable() {
                        @SneakyThrows
                        @Override
                        public void run() {
                            List<Layer> operationalLayers = layerSnapshot;
                            int layerCount = operationalLayers.size();
                            // Every sublayer of every ArcGISMapImageLayer is queried in order,
                            // with the sublayer id used as the path segment. The first response
                            // with at least one feature posts the UI update and returns, which
                            // ends all loops. A
                            // response with no features calls hideloading and the loop goes on to
                            // the next sublayer.
                            for (int i = 0; i < layerCount; i++) {
                                Layer layer = operationalLayers.get(i);
                                if (layer instanceof ArcGISMapImageLayer) {
                                    ArcGISMapImageLayer imageLayer = (ArcGISMapImageLayer) layer;
                                    int size = imageLayer.getSublayers().size();
                                    for (int j = 0; j < size; j++) {
                                        // The query URL is the layer name plus sublayer id plus
                                        // /query, which relies on the name being a service URL as
                                        // displayDhLayer sets it. The envelope is sent and
                                        // returned in wkid 102100 with every field and an
                                        // intersects test.
                                        Response execute = OkGo.get(imageLayer.getName() + "/" + imageLayer.getSublayers().get(j).getId() + "/query")
                                                .params("f", "json", new boolean[0])
                                                .params("geometryType", "esriGeometryEnvelope", new boolean[0])
                                                .params("inSR", "102100", new boolean[0])
                                                .params("outFields", "*", new boolean[0])
                                                .params("outSR", "102100", new boolean[0])
                                                .params("spatialRel", "esriSpatialRelIntersects", new boolean[0])
                                                .params("where", "1=1", new boolean[0])
                                                .params("geometry", new Gson().toJson(geomtryReqBean), new boolean[0])
                                                .execute();
                                        if (execute != null) {
                                            ResponseBody body = execute.body();
                                            Log.e(TAG, "onMySuccess: " + body);
                                            // features stays null if the body is not JSON or has
                                            // no features key; Gson then returns null for it, and
                                            // the branch below hides loading and moves on to the
                                            // next sublayer.
                                            String features = null;
                                            try {
                                                JSONObject jsonObject = new JSONObject(body.string());
                                                features = jsonObject.getString("features");
                                            } catch (JSONException | IOException e) {
                                                Log.e(TAG, "onMyError: " + e.getMessage());
                                            }
                                            Type type2 = new TypeToken<List<Feature>>() {
                                            }.getType();
                                            List<Feature> successRespRows = new Gson().fromJson(features, type2);
                                            if (successRespRows != null) {
                                                if (successRespRows.size() > 0) {
                                                    // Only the first returned feature is used, even if
                                                    // the envelope intersects several.
                                                    Feature feature = successRespRows.get(0);
                                                    if (feature != null) {
                                                        getView().getActivity().runOnUiThread(new Runnable() {
                                                            @SneakyThrows
                                                            @Override
                                                            public void run() {
                                                                getView().inNoSpotMode = true;
                                                                getView().setbtnsVisible();
                                                                getView().setCanOpenCamera(true);
                                                                getView().btn_camera.setClickable(true);
                                                                final Map attributes = feature.getAttributes();
                                                                Log.e(TAG, "attributes: " + new Gson().toJson(attributes));
                                                                // layer_id is the layer's id and spot_id is the
                                                                // attribute named by the layer's description: a
                                                                // description of CODE with CODE = "A01" gives "A01",
                                                                // and a missing key gives the text "null".
                                                                String layer_id = imageLayer.getId();
                                                                String spot_id_key = imageLayer.getDescription();
                                                                //null 的不做转换处理
                                                                JSONObject jsonObject2 = attributes != null ? new JSONObject(attributes) : new JSONObject();
                                                                if (attributes != null) {
                                                                    attributes.put("layer_id", layer_id);
                                                                    String spot_id = attributes.get(spot_id_key) + "";
                                                                    jsonObject2.put("layer_id", layer_id);
                                                                    jsonObject2.put("spot_id", spot_id);
                                                                }
                                                                LWApplication.getInstance().setSpot_attributes(jsonObject2);
                                                                Log.e(TAG, "点击图斑获取图斑信息 : " + new Gson().toJson(jsonObject2));
                                                                // The feature geometry is serialised with Gson and
                                                                // rebuilt with Geometry.fromJson, and the callout
                                                                // symbol is chosen for that geometry.
                                                                Geometry geometry = Geometry.fromJson(new Gson().toJson(feature.getGeometry()));
                                                                Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);
                                                                //触摸画图
                                                                final Graphic graphic = new Graphic(geometry, symbol);
                                                                getView().frame.removeAllViews();
                                                                tapSearchResultOverley.getGraphics().clear();
                                                                tapSearchResultOverley.getGraphics().add(graphic);
                                                                tapSearchResultOverley.selectGraphics(new ArrayList<Graphic>() {
                                                                    {
                                                                        add(graphic);
                                                                    }
                                                                });
                                                                final Map finaldealMap = JsonUtil.objectToMap(attributes);
                                                                // isOffline is "0" here, marking the callout data as
                                                                // coming from this online query.
                                                                mainCalloutView.setDatas(new HashMap() {
                                                                    {
                                                                        put("geometry", geometry);
                                                                        put("attributes", finaldealMap);
                                                                        put("isOffline", "0");
                                                                    }
                                                                });
                                                                mainCalloutView.setSelectedGraphic(graphic);
                                                                getView().frame.addView(mainCalloutView);
                                                                getView().frame.setVisibility(View.VISIBLE);
                                                                //视图往下移动点击点
                                                                getView().zoomByGeometry(geometry.getExtent().getCenter());
                                                                getView().hideLoading();
                                                            }
                                                        });
                                                        // Returning ends run(), so the remaining sublayers
                                                        // and layers are not queried after the first hit.
                                                        return;
                                                    }
                                                } else {
                                                    // hideloading is posted for each sublayer that
                                                    // returns no feature, so with several empty
                                                    // sublayers it runs several times before the loop
                                                    // ends.
                                                    hideloading();
                                                }
                                            } else {
                                                hideloading();
                                            }
                                        } else {
                                            hideloading();
                                        }

                                    }

                                }
                            }
                        }
                    }).start();
                } catch (Exception e) {
                    getView().hideLoading();
                }

            }
        });
    }

    /**
     * Posts to the UI thread so the worker thread can call it; it hides the callout frame along
     * with the loading indicator.
     */
    private void hideloading() {
        getView().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getView().frame.setVisibility(View.GONE);
                getView().hideLoading();
            }
        });
    }

    /**
     * Sends the stored token as a header, defaulting to an empty string, and asks for up to 10000
     * of the user's marks. A non-empty result clears the group response before drawing, so user
     * marks and group marks are not shown together; an empty result only hides loading.
     */
    public void getUserMarkachieve() {
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("x-gistack-token", token);
        getView().showLoading();
        OkGo.<String>get(AppConfig.Api.track_mark_list)
                .headers(httpHeaders)
                .params("all", "1")
                .params("limit", "10000")
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                        MyMarkListResp myMarkListResp = new Gson().fromJson(response.body(), MyMarkListResp.class);
                        getView().hideLoading();
                        if (myMarkListResp != null) {
                            List<DataItem> result = myMarkListResp.getResult();
                            if (result != null && result.size() > 0) {
                                getView().setResponse(null);
                                getView().setMarkresponse(myMarkListResp);
                                getView().drawUserChengguoOverlay();
                                getView().panUserduanJuhe(true);
                            }
                        }
                    }
                });
    }

    /**
     * 获取标绘图斑
     */
    public void getGroupMarkachieve() {
        // Returns before showing loading when no group is set. On success with data it stores the
        // group response and clears the user mark response, the reverse of getUserMarkachieve,
        // then draws the overlay and runs the clustering check.
        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
        if (curGoupInfo == null) {
            return;
        }
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("x-gistack-token", token);
        getView().showLoading();
        if (curGoupInfo != null) {
            OkGo.<String>get(AppConfig.Api.annotation_group_markachieve)
                    .headers(httpHeaders)
                    .params("group_id", curGoupInfo.getId())
                    .execute(new MyOkgoStringCallback(getView().getmKProgressHUD()) {
                        @Override
                        protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                            com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response response1 = new Gson().fromJson(response.body(), com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response.class);
                            getView().hideLoading();
                            if (response1 != null) {
                                List<DataItem> data = response1.getData();
                                if (data != null && data.size() > 0) {
                                    getView().setResponse(response1);
                                    getView().setMarkresponse(null);
                                    getView().drawChengguoOverlay();
                                    getView().panduanJuhe(true);
                                }
                            }
                        }
                    });
        }
    }


    public BitmapDrawable clipview(View view) {
        // Measuring with UNSPECIFIED lets the view take its preferred size, and the layout at the
        // origin gives it that size before the drawing cache is built and wrapped as a drawable.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return new BitmapDrawable(bitmap);
    }


    public void addUserTrack(HashMap params, MyStringCallback myStringCallback) {
        try {
            // Same wrapper pattern as getLocationValue, posting the params as a JSON body to the
            // track add endpoint.
            HttpManager.asyncRequest(AppConfig.Api.track_add, params, myStringCallback, HttpManager.HttpType.POST_JSON);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects one GeoPoint per data item from its gcj coordinate pair, in list order; items with
     * a null list or a null x or y are skipped, so the result can be shorter than the data.
     */
    public List<GeoPoint> displayMarkachieves(com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response response) {
        List<DataItem> data = response.getData();
        List<GeoPoint> geopoints = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DataItem dataItem = data.get(i);
            List<Double> gcjCoordinate = dataItem.getGeometry().getGcjCoordinates();
            if (gcjCoordinate != null) {
                if (gcjCoordinate.get(0) != null && gcjCoordinate.get(1) != null) {
                    double x = gcjCoordinate.get(0);
                    double y = gcjCoordinate.get(1);
                    GeoPoint geoPoint = new GeoPoint(x, y);
                    geopoints.add(geoPoint);
                }
            }
        }
        return geopoints;
    }


    /**
     * Sets a geohash of the given precision on each point, changing the caller's objects, then
     * groups the points by that hash; a higher precision gives longer hashes and so smaller, more
     * numerous groups.
     */
    public List<List<GeoPoint>> handleGeopoints(List<GeoPoint> geopoints, int value) {
        int precise = value;
        for (int i = 0; i < geopoints.size(); i++) {
            GeoPoint geoPoint = geopoints.get(i);
            GeoHash geoHash = new GeoHash(precise);
            geoPoint.setGeoHash_calculate(geoHash.encode(geoPoint));
        }
        return handleData(geopoints);
    }

    /**
     * Groups points whose geohash strings are equal, with groups in order of first appearance:
     * hashes [a, b, a, c] give [[p0, p2], [p1], [p3]]. A hash that already has a group is skipped,
     * so each point lands in exactly one group.
     */
    public List<List<GeoPoint>> handleData(List<GeoPoint> geopoints) {
        List<List<GeoPoint>> lists = new ArrayList<>();
        for (int i = 0; i < geopoints.size(); i++) {
            GeoPoint geoPoint = geopoints.get(i);
            String geoHash_calculate = geoPoint.getGeoHash_calculate();
            //去重
            if (!judgeGroupNameExist(geoHash_calculate, lists)) {
                List geolist = new ArrayList();
                for (int j = 0; j < geopoints.size(); j++) {
                    GeoPoint geoPoint1 = geopoints.get(j);
                    if (geoHash_calculate.equals(geoPoint1.getGeoHash_calculate())) {
                        geolist.add(geoPoint1);
                    }
                }
                lists.add(geolist);
            }
        }
        return lists;
    }

    /**
     * A group is matched by its first element's hash, which stands for the whole group because
     * handleData only builds groups of equal hashes.
     */
    private boolean judgeGroupNameExist(String geoHash_calculate, List<List<GeoPoint>> lists) {
        for (int i = 0; i < lists.size(); i++) {
            List<GeoPoint> geoPoints = lists.get(i);
            if (geoPoints.size() > 0 && geoHash_calculate.equals(geoPoints.get(0).getGeoHash_calculate())) {
                return true;
            }
        }
        return false;
    }

    public List<GeoPoint> displayUserMarkachieves(MyMarkListResp myMarkListResp) {
        List<DataItem> result = myMarkListResp.getResult();
        List<GeoPoint> geopoints = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            DataItem dataItem = result.get(i);
            // Point items use their coordinates as given; other items are reduced to the centre of
            // their extent, so a square ring (0,0), (2,0), (2,2), (0,2) gives (1,1). Items without
            // a description or geoSourceData are skipped.
            if (dataItem.getGeometry().getType().equals("Point")) {
                List<Double> coordinates = dataItem.getGeometry().getCoordinates();
                if (coordinates != null) {
                    double x = coordinates.get(0);
                    double y = coordinates.get(1);
                    GeoPoint geoPoint = new GeoPoint(x, y);
                    geopoints.add(geoPoint);
                }
            } else {
                if (dataItem.getDescription() == null) {
                    continue;
                }
                if (dataItem.getDescription().getGeoSourceData() == null) {
                    continue;
                }
                ArrayList rings = dataItem.getDescription().getGeoSourceData().getRings();
                // For a wkid other than 102100 the first entry of rings is read as a list of
                // coordinate pairs in WGS 84, and entries that are not lists are skipped.
                if (dataItem.getDescription().getGeoSourceData().getSpatialReference().getWkid() != 102100) {
                    //假设只有一个面
                    ArrayList linearRings = (ArrayList) rings.get(0);
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                    for (int j = 0; j < linearRings.size(); j++) {
                        if (linearRings.get(j) instanceof ArrayList) {
                            ArrayList<Double> doubles = (ArrayList<Double>) linearRings.get(j);
                            double x = doubles.get(0);
                            double y = doubles.get(1);
                            pointCollection.add(x, y);
                        }
                    }
                    Polygon polygon = new Polygon(pointCollection);
                    Point center = polygon.getExtent().getCenter();
                    GeoPoint geoPoint = new GeoPoint(center.getX(), center.getY());
                    geopoints.add(geoPoint);
                } else {
                    // For wkid 102100 the entries of rings are themselves read as coordinate
                    // pairs, and the polygon is projected to WGS 84 before its extent centre is
                    // taken, so both branches give points in the same system.
                    PointCollection pointCollection = new PointCollection(SpatialReference.create(102100));
                    for (int j = 0; j < rings.size(); j++) {
                        ArrayList<Double> doubles = (ArrayList<Double>) rings.get(j);
                        double x = doubles.get(0);
                        double y = doubles.get(1);
                        pointCollection.add(x, y);
                    }
                    Polygon polygon = new Polygon(pointCollection);
                    Polygon polygon24844 = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                    Point center = polygon24844.getExtent().getCenter();
                    GeoPoint geoPoint = new GeoPoint(center.getX(), center.getY());
                    geopoints.add(geoPoint);
                }
            }
        }
        return geopoints;
    }


    /**
     * Empty: the viewpoint listeners and click handlers set above are attached to the fragment's
     * views and are not removed here.
     */
    @Override
    public void onDestroy() {


    }

    @Override
    public void onInitial() {

    }
}
