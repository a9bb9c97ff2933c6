/*
 * Backs a 3D scene screen: it reverse-geocodes a scene point to open a navigation chooser, loads a
 * group's layer lists into LWApplication, and adds or replaces layers in the scene's operational
 * layer list. Distance, area and polygon capture commit points by button, while a
 * ViewpointChangedListener, added at the first point and removed on finish, redraws a preview
 * ending at the view center. A tap identifies graphics on the results overlay first and otherwise
 * queries map image sublayers on a worker thread. Mark lists are reduced to points and grouped by
 * geohash. State lives mostly in view fields reached through getView() and in LWApplication.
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
import com.torlanor.yunyao.pages.fragments.Map3dXinShiXiangLuzhiFragment;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Map3dXinShiXiangLuzhiFragmentPresenter extends BasePresenter<Map3dXinShiXiangLuzhiFragment> {
    private static final String TAG = Map3dFragment.class.getSimpleName();
    /**
     * Callout built anew on every tap that falls through to the sublayer query. The worker
     * thread's UI runnable fills it and attaches it to the view's frame, so it always holds the
     * latest tap's callout.
     */
    private MainCalloutView mainCalloutView;

    /**
     * Lifecycle hook with no setup; all wiring happens in the explicit init and draw methods
     * below.
     */
    @Override
    public void onInitial() {

    }

    /**
     * Lifecycle hook with nothing to release. Listeners added to the scene view by the draw
     * methods are not removed here.
     */
    @Override
    public void onDestroy() {

    }

    /**
     * Shows loading, then finds the middle of the scene view's visible rect and converts it to a
     * base-surface point projected to WGS 84 (4326). The request started by
     * openDaohangPopWithGcj20Point hides the loading in both of its callbacks.
     */
    public void getCenterPointandOpenDaohangpop() {
        getView().showLoading();
        Rect rect = new Rect();
        getView().getSceneView().getLocalVisibleRect(rect);
        float width = rect.width();
        float height = rect.height();
        Point centerGcj20Point;
        // The int cast binds before the division, so a visible rect 1081 pixels wide gives screen
        // x 540, not 540.5.
        centerGcj20Point = (Point) GeometryEngine.project(getView().getSceneView().screenToBaseSurface(new android.graphics.Point((int) width / 2, (int) height / 2)), SpatialReference.create(4326));
        openDaohangPopWithGcj20Point(centerGcj20Point);
    }
    /**
     * Builds the reverse-geocode query with location as "x,y", that is longitude before latitude;
     * a point at x 116.4 and y 39.9 gives "116.4,39.9". The same point is passed on to popDaohang
     * as the navigation destination.
     */
    public void openDaohangPopWithGcj20Point(Point centerGcj20Point) {
        HashMap<String, String> params = new HashMap<>();
        params.put("location", centerGcj20Point.getX() + "," + centerGcj20Point.getY());
        params.put("key", AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(params, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                getView().hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e(TAG, "onResponse: " + response);
                getView().hideLoading();
                try {
                    popDaohang(response, centerGcj20Point);
                } catch (JSONException e) {
                    // A response lacking "regeocode" or "formatted_address" is reported to the
                    // user with a toast.
                    e.printStackTrace();
                    getView().showToast("地址解析失败，请稍后重试");
                }
            }
        });
    }
    /**
     * Sends a GET with the given params to AppConfig.Api.regeo. If asyncRequest throws
     * IOException, the exception is only printed and neither callback method is called.
     */
    public void getLocationValue(HashMap<String, String> params, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.regeo, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulls formatted_address from the regeocode object; a missing key throws JSONException to the
     * caller. It then offers two choices, values "0" and "1", in a bottom popup titled with that
     * address. The start point of any route is the view's curPosition, read when the user picks an
     * option, not when the popup opens.
     */
    private void popDaohang(String jsonStr, Point point) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        JSONObject regeocode = jsonObject.getJSONObject("regeocode");
        String formatted_address = regeocode.getString("formatted_address");
        ArrayList<KeyValueBean> keyValueBeans = new ArrayList<>();
        keyValueBeans.add(new KeyValueBean("百度导航", "0"));
        keyValueBeans.add(new KeyValueBean("高德导航", "1"));
        NavigationSelectPop navigationSelectPop = new NavigationSelectPop(getView().getActivity(), keyValueBeans, formatted_address);
        // The handler needs a known current position, since that position is the route start;
        // without it only a toast is shown.
        navigationSelectPop.setClickSucess(bean -> {
            if (getView().curPosition != null) {
                // Value "1" passes coordinates to AMapUtil.route as y then x, so latitude comes
                // before longitude for both start and destination.
                if(bean.getValue().equals("1")){
                    Transform.newInstance().wgs84togcj02(getView().curPosition.getX(),getView().curPosition.getY());
                    AMapUtil.route(getView().getActivity(), ""+getView().curPosition.getY(), ""+getView().curPosition.getX(), ""+point.getY(), ""+point.getX(), formatted_address);
                }else {
                    // Any other value, which here means "0", converts both the start and the
                    // destination with gcj02tobd09 before calling AMapUtil.openBaiDuNavi, which
                    // takes x before y.
                    Point point1 = Transform.newInstance().gcj02tobd09(getView().curPosition.getX(), getView().curPosition.getY());
                    Point point2 = Transform.newInstance().gcj02tobd09(point.getX(), point.getY());
                    AMapUtil.openBaiDuNavi(getView().getActivity(), point1.getX(), point1.getY(), "起点", point2.getX(), point2.getY(), formatted_address);
                }
            } else {
                getView().showToast("当前位置获取失败，倾稍后重试");
            }
        });
        navigationSelectPop.setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();
    }


    /**
     * Acts only when the event says the screen is being entered. Two requests run in sequence: the
     * first loads rows that start selected, and the second, sent only after the first succeeds,
     * loads layer type 2 rows that start unselected. An error in either request is ignored, so
     * LWApplication keeps its previous rows and aliases.
     */
    public void handleEventInPresenter(DisplayDhTucengListEvent displayDhTucengListEvent) {
        if (displayDhTucengListEvent.isEnterDH()) {
            //开始请求图层数据
            GroupLayerListParams groupLayerListParams = displayDhTucengListEvent.getGroupLayerListParams();
            getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    GroupLayerListResp groupLayerListResp = new Gson().fromJson(response, GroupLayerListResp.class);
                    List<RowsItem> rows_all = groupLayerListResp.getData().getRows();
                    for (RowsItem rowsItem : rows_all) {
                        rowsItem.setSelected(true);
                    }
                    // The event's own params object is changed here, so after this call the event
                    // keeps layer type 2.
                    groupLayerListParams.setLayerType(2);
                    getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "onResponse: " + response);
                            GroupLayerListResp groupLayerListResp = new Gson().fromJson(response, GroupLayerListResp.class);
                            List<RowsItem> rows = groupLayerListResp.getData().getRows();
                            for (RowsItem rowsItem : rows) {
                                rowsItem.setSelected(false);
                            }
                            // The second response's rows are appended to the first list, so
                            // selected rows come first and unselected rows follow in the final
                            // list.
                            rows_all.addAll(rows);
                            for (int i = 0; i < rows_all.size(); i++) {
                                RowsItem rowsItem = rows_all.get(i);
                                String fullextent = rowsItem.getFullextent();
                                // Each row's fullextent string becomes a LayerFullExtent bean. For
                                // a null string Gson returns null, and displayDhLayer returns
                                // early when it is given such a null extent.
                                LayerFullExtent layerFullExtent = new Gson().fromJson(fullextent, LayerFullExtent.class);
                                rowsItem.setFullextentBean(layerFullExtent);
                            }
                            // Old aliases are cleared before the new map is built, so rows with no
                            // config end up with no alias entry at all.
                            LWApplication.getInstance().getAlias().clear();
                            LinkedTreeMap<String, List<AliasItem>> alias = new LinkedTreeMap<>();
                            for (RowsItem rowsItem : rows_all) {
                                Config config = rowsItem.getConfig();
                                if (config != null) {
                                    // Rows are keyed by layer id, so when two rows share an id the
                                    // later one wins; an unselected row's alias then replaces that
                                    // of a selected row with the same id.
                                    alias.put(rowsItem.getLayerid(), config.getAlias());
                                }
                            }
                            LWApplication.getInstance().setAlias(alias);
                            // The row list is cleared and replaced only after the alias map is
                            // set, and then the view is told to refresh with event code 0.
                            LWApplication.getInstance().getDhLayerRowsItems().clear();
                            LWApplication.getInstance().setDhLayerRowsItems(rows_all);
                            getView().handRefreshDisplayDhLayersEvent(new RefreshDisplayDhLayersEvent(0));
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }
                    });
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        }
    }

    /**
     * 获取图层信息
     *
     * @param params
     * @param callback
     */
    public void getGroupLayer(HashMap params, MyStringCallback callback) {
        // Sends a GET with the given params to AppConfig.Api.group_layer_list. An IOException is
        // printed and the callback never runs.
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the subdomain lists that displayCurXiangqianLayer passes to WebTiledLayer, so this
     * must run first. Each call makes new lists, so calling it again replaces the entries and does
     * not add duplicates. The capacities 8, 5 and 4 equal the number of entries added.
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
        getView().googleSubDomains = new ArrayList<>(5);
        getView().googleSubDomains.add("mt0");
        getView().googleSubDomains.add("mt1");
        getView().googleSubDomains.add("mt2");
        getView().googleSubDomains.add("mt3");
        getView().googleSubDomains.add("mt4");
        getView().gdSubDomains = new ArrayList<>(4);
        getView().gdSubDomains.add("wprd01");
        getView().gdSubDomains.add("wprd02");
        getView().gdSubDomains.add("wprd03");
        getView().gdSubDomains.add("wprd04");
    }


    //根据图层是否是高德图层来判断
    public void drawLine(Boolean ISGD) {
        // A false flag does nothing at all. A true flag starts a fresh distance session: pointCol
        // is emptied, camera and navigation buttons are hidden, and the add and inactive-finish
        // buttons are shown. The handlers below then drive the session in this order: add points,
        // finish, delete.
        if (ISGD) {
            getView().pointCol = new PointCollection(getView().sceneView.getSpatialReference());
            getView().btn_camera.setVisibility(View.GONE);
            getView().btnDaohang.setVisibility(View.GONE);
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
            getView().tl_celiang_add.setVisibility(View.VISIBLE);
            //监听视图中心发生变化
            getView().viewpointLineChangedListener = new ViewpointChangedListener() {
                @Override
                public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                    //连线
                    getView().drawcatchOverlay.getGraphics().clear();
                    // Points are copied into a separate collection so the committed pointCol never
                    // holds the moving center. Every redraw builds the preview again from the
                    // committed points plus the current center.
                    getView().pointCatchCol = new PointCollection(getView().scene.getSpatialReference());
                    Point centerPoint = getView().getCenter();
                    for (int i = 0; i < getView().pointCol.size(); i++) {
                        getView().pointCatchCol.add(getView().pointCol.get(i));
                    }
                    getView().pointCatchCol.add(centerPoint);
                    Polyline polyline = new Polyline(getView().pointCatchCol);
                    Graphic line = new Graphic(polyline, AppStyleConfig.distinctSymbol());
                    // Length is measured geodetically, in metres.
                    Polyline projectedGeometry = (Polyline) GeometryEngine.project(polyline, SpatialReference.create(3857));
                    double geodeticlength = GeometryEngine.length(projectedGeometry);
                    // The geodesic length is rounded to one decimal. Above 10000 m it is divided
                    // by 1000 and rounded to two decimals. For example, 12345.67 m becomes
                    // 12345.7, then 12.3457, then "12.35km", while 9876.54 m shows as "9876.5m".
                    getView().length = GeometryEngine.lengthGeodetic(polyline, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.GEODESIC);
                    // Locale.ROOT keeps the decimal separator a dot. In a comma locale,
                    // Double.parseDouble would throw on the formatted text.
                    NumberFormat fmt = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
                    getView().length = Double.parseDouble(fmt.format(getView().length));
                    if (getView().length > 10000) {
                        NumberFormat fmt2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                        getView().length = getView().length / 1000;
                        getView().length = Double.parseDouble(fmt2.format(getView().length));
                        getView().setCeliang(getView().length + "km");
                    } else {
                        getView().setCeliang(getView().length + "m");
                    }
                    getView().drawcatchOverlay.getGraphics().add(line);
                    // The first redraw switches the inactive finish button for the active one, so
                    // the user can finish once a preview line exists.
                    getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.GONE);

                }
            };
            //点击连线按钮
            getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getView().addLinePoint();
                    // The listener is added only when the count becomes exactly one, so later
                    // points do not add it twice. After a delete empties pointCol, the next first
                    // point adds it again.
                    if (getView().pointCol.size() == 1) {
                        getView().sceneView.addViewpointChangedListener(getView().viewpointLineChangedListener);
                    }
                }
            });
            //完成
            getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getView().addLinePoint();
                    // Removing the listener stops the preview from following the camera, so the
                    // last drawn line and value stay on screen.
                    Boolean viewpointResult = Boolean.valueOf(getView().sceneView.removeViewpointChangedListener(getView().viewpointLineChangedListener));
                    getView().tl_celiang_add.setVisibility(View.GONE);
                    getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endTrue.setVisibility(View.GONE);
                }
            });
            // Delete becomes visible only after finish has removed the listener. The reset here
            // clears both overlays, both collections, lastpoint and the "0m" label, and shows add
            // again for a new session.
            getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getView().drawcatchOverlay.getGraphics().clear();
                    getView().drawOverlay.getGraphics().clear();
                    getView().tl_celiang_delete.setVisibility(View.GONE);
                    getView().tl_celiang_add.setVisibility(View.VISIBLE);
                    getView().pointCatchCol.clear();
                    getView().pointCol.clear();
                    getView().lastpoint = null;
                    getView().setCeliang("0m");
                }
            });
        }
    }

    //画多边形
    public void drawPolygon(Boolean ISGD) {
      // Unlike drawLine, setup runs for both flag values. True measures area and finishes with
      // tl_celiang_endTrue. False captures a polygon for marking and finishes with tl_mark_end,
      // after which tl_markImg_true starts the photo step. The mark_location toggle is always
      // cleared, and it is hidden only in measuring mode.
      getView().mark_location.setSelected(false);
        if (ISGD) {
            getView().mark_location.setVisibility(View.GONE);
        } else {
            getView().mark_location.setVisibility(View.VISIBLE);
        }
        getView().pointCol = new PointCollection(getView().sceneView.getSpatialReference());
        if (ISGD) {
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
        } else {
            getView().tl_markImg_true.setVisibility(View.GONE);
            getView().tl_markImg_false.setVisibility(View.VISIBLE);
        }
        getView().btn_camera.setVisibility(View.GONE);
        getView().btnDaohang.setVisibility(View.GONE);
        getView().tl_celiang_add.setVisibility(View.VISIBLE);
        //监听视图中心发生变化
        getView().viewpointPolygonChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                //连线
                getView().drawcatchOverlay.getGraphics().clear();
                getView().pointCatchCol = new PointCollection(getView().sceneView.getSpatialReference());
                for (int i = 0; i < getView().pointCol.size(); i++) {
                    getView().pointCatchCol.add(getView().pointCol.get(i));
                }
                Point centerPoint = getView().getCenter();
                getView().pointCatchCol.add(centerPoint);
                Polyline polyline = new Polyline(getView().pointCatchCol);

                // The preview counts the center as a vertex: one committed point plus the center
                // gives 2 and draws a line, while two committed points plus the center give 3 and
                // draw a filled polygon.
                if (getView().pointCatchCol.size() > 2) {
                    Polygon polygon = new Polygon(getView().pointCatchCol);
                    Graphic areaGraphic = new Graphic(polygon, AppStyleConfig.areaSymbol());
                    getView().drawcatchOverlay.getGraphics().add(areaGraphic);
                    if (ISGD) {
                        // Area is computed geodetically, rounded to two decimals and made
                        // non-negative. Above 1,000,000 m² it is shown in km²; for example,
                        // 2500000.456 becomes 2500000.46 and then "2.5km²".
                        Polygon projectedGeometry = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(3857));
                        getView().area = GeometryEngine.areaGeodetic(polygon, new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.GEODESIC);
                        NumberFormat fmt = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                        getView().area = Double.parseDouble(fmt.format(getView().area));
                        getView().area = Math.abs(getView().area);
                        if (getView().area > 1000000) {
                            // The km² value is rounded again with the same two-decimal format
                            // before it is shown.
                            Double area = getView().area / 1000000;
                            area = Double.parseDouble(fmt.format(area));
                            getView().setCeliang(area + "km²");
                        } else {
                            getView().setCeliang(getView().area + "m²");
                        }
                    } else {
                        // In capture mode, any preview with three or more vertices hides both
                        // camera buttons and shows the finish button. This repeats on every camera
                        // move.
                        getView().tl_markImg_true.setVisibility(View.GONE);
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);
                    }
                } else {
                    Graphic line = new Graphic(polyline, AppStyleConfig.distinctSymbol());
                    getView().drawcatchOverlay.getGraphics().add(line);
                }
            }
        };
        //点击连线按钮
        getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().addPolygonPoint();
                if (getView().pointCol.size() == 1) {
                    getView().sceneView.addViewpointChangedListener(getView().viewpointPolygonChangedListener);
                }
                // Three committed points are the minimum for a closed polygon, so only then does
                // the finish control for the current mode appear.
                if (getView().pointCol.size() > 2) {
                    if (ISGD) {
                        getView().tl_celiang_endFalse.setVisibility(View.GONE);
                        getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    } else {
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //完成高德
        getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Measuring finish removes the polygon listener and shows delete with the inactive
                // finish button, the same flow as in drawLine.
                getView().addPolygonPoint();
                Boolean viewpointResult = Boolean.valueOf(getView().sceneView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener));
                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);
            }
        });
        //完成Monline
        getView().tl_mark_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Capture finish removes the listener, hides every measuring control and shows the
                // camera and mark-delete buttons. From here the only ways on are photo or delete.
                getView().addPolygonPoint();
                Boolean viewpointResult = Boolean.valueOf(getView().sceneView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener));
                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_markImg_true.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.VISIBLE);
                getView().tl_mark_end.setVisibility(View.GONE);
                getView().tl_celiang_endFalse.setVisibility(View.GONE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);
            }
        });
        //摄像头（MonLine）
        getView().tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only committed points form this polygon; the preview center is not part of it.
                // The whole polygon in WGS 84 is stored on LWApplication for upload, and the
                // center of its extent, also in WGS 84, is reverse-geocoded to name the mark.
                Polygon polygon = new Polygon(getView().pointCol);
                Point center = (Point) GeometryEngine.project(polygon.getExtent().getCenter(), SpatialReference.create(4326));
                Polygon gd_polygon = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                //赋值上传数据
                LWApplication.getInstance().setGeometry(gd_polygon);
                getView().showLoading();
                getGcj20PointMessage(center, new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        getView().hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, "onResponse: " + response);
                        getView().hideLoading();
                        // A photo is taken when there is no survey in progress, when a survey has
                        // spot attributes, or when a survey has none but the view is in no-spot
                        // mode. For a survey with no spot attributes outside no-spot mode, nothing
                        // happens. takePhoto runs before parsing, so a bad response still takes
                        // the photo but leaves name and location unchanged.
                        if (LWApplication.getInstance().isDiaohuizhong()) {
                            if (LWApplication.getInstance().getSpot_attributes() != null) {
                                getView().mainActivity().takePhoto();
                                JSONObject regeocode = null;
                                try {
                                    regeocode = new JSONObject(response).getJSONObject("regeocode");
                                    String name = regeocode.getString("formatted_address");
                                    LWApplication.getInstance().setName(name);
                                    LWApplication.getInstance().setLocation(name);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                if (getView().inNoSpotMode) {
                                    getView().mainActivity().takePhoto();
                                    JSONObject regeocode = null;
                                    try {
                                        regeocode = new JSONObject(response).getJSONObject("regeocode");
                                        String name = regeocode.getString("formatted_address");
                                        LWApplication.getInstance().setName(name);
                                        LWApplication.getInstance().setLocation(name);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            getView().mainActivity().takePhoto();
                            JSONObject regeocode = null;
                            try {
                                regeocode = new JSONObject(response).getJSONObject("regeocode");
                                String name = regeocode.getString("formatted_address");
                                LWApplication.getInstance().setName(name);
                                LWApplication.getInstance().setLocation(name);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        //删除（MonLine）
        getView().tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Capture delete clears both overlays and both collections and brings back add and
                // the inactive camera button. lastpoint and length are left as they were.
                getView().drawcatchOverlay.getGraphics().clear();
                getView().drawOverlay.getGraphics().clear();
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.GONE);
                getView().pointCatchCol.clear();
                getView().pointCol.clear();
                getView().tl_markImg_true.setVisibility(View.GONE);
                getView().tl_markImg_false.setVisibility(View.VISIBLE);
                getView().setCeliang("0m²");
            }
        });
        //删除（Gaode）
        getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Measuring delete also zeroes length and clears lastpoint, so the next session
                // starts without a previous point.
                getView().drawcatchOverlay.getGraphics().clear();
                getView().drawOverlay.getGraphics().clear();
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().pointCatchCol.clear();
                getView().pointCol.clear();
                getView().length = 0.0;
                getView().lastpoint = null;
                getView().setCeliang("0m²");
            }
        });
    }

    /**
     * mark_location's selected state is set elsewhere and only read here. Selected shows the gray
     * background and fetches the user's marks. Unselected drops the user mark response and hides
     * both the results overlay and the cluster overlay.
     */
    public void showMark() {
        if (getView().mark_location.isSelected()) {
            getView().mark_location.setBackgroundResource(R.drawable.shape_gray_round);
            getUserMarkachieve();
        } else {
            getView().setMarkresponse(null);
            getView().mark_location.setBackgroundResource(R.drawable.shape_black_round);
            getView().getChengguoOverlay().setVisible(false);
            getView().getJuheOverlay().setVisible(false);
        }
    }

    /**
     * The tile URL is the restUrl value followed by AppConfig.Layers.HIGIS_IMG_PARAMS; a missing
     * restUrl puts the text "null" in front. Base layer type "tdt" or "google" picks its own
     * subdomain list and any other value uses the gd list. The load listener only logs.
     */
    public void displayCurXiangqianLayer(HashMap params) {
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer","https://higis.img.net/");
        String url = params.get("restUrl")+AppConfig.Layers.HIGIS_IMG_PARAMS;
        Log.e(TAG, "displayCurLayer: "+url );
        WebTiledLayer baseTiledLayer;
        String baseLayerType = LWApplication.getInstance().getBaseLayerType();
        if(baseLayerType.equals("tdt")){
            baseTiledLayer = new WebTiledLayer(url, getView().tdtbaseSubDomains);
        }else if(baseLayerType.equals("google")){
            baseTiledLayer = new WebTiledLayer(url, getView().googleSubDomains);
        }else{
            baseTiledLayer = new WebTiledLayer(url, getView().gdSubDomains);
        }
        baseTiledLayer.setName((String) params.get("name"));
        baseTiledLayer.setRequestConfiguration(requestConfiguration);
        baseTiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                Log.e(TAG, "loadStatusChanged: "+loadStatusChangedEvent.getNewLoadStatus().toString() );
                if(loadStatusChangedEvent.getNewLoadStatus()== LoadStatus.LOADED){
                }
            }
        });
        // Clearing first makes this layer the only operational layer, which also removes layers
        // added by changeCommonLayer and displayDhLayer.
        getView().getSceneView().getScene().getOperationalLayers().clear();
        getView().getSceneView().getScene().getOperationalLayers().add(baseTiledLayer);
    }

    /**
     * params must hold "name" and an int "select". A select of 1 adds a vector tiled layer from
     * "url" without checking for a duplicate. Any other value removes every operational layer with
     * that name.
     */
    public void changeCommonLayer(HashMap params) {
        String name = (String) params.get("name");
        int select = (int) params.get("select");
        if (select == 1) {
            String url = (String) params.get("url");
            ArcGISVectorTiledLayer tiledLayer = new ArcGISVectorTiledLayer(url);
            tiledLayer.setName(name);
            getView().getSceneView().getScene().getOperationalLayers().add(tiledLayer);
        } else {
            LayerList operationalLayers = getView().getSceneView().getScene().getOperationalLayers();
            for (int i = 0; i < operationalLayers.size(); i++) {
                Layer layer = operationalLayers.get(i);
                String name1 = layer.getName();
                if (name1.equals(name)) {
                    getView().getSceneView().getScene().getOperationalLayers().remove(i);
                    // Stepping back after a removal keeps the next layer, which has moved into
                    // slot i, from being skipped. With names a, b, b, c and target b, both b
                    // layers go.
                    i--;
                }
            }
        }

    }

    /**
     * Does nothing for a null extent. The layer's name holds the service URL and its description
     * holds the alias, because the tap query builds request URLs from a map image layer's name and
     * reads spot_id from the attribute the description names. Its id, the url argument, becomes
     * layer_id.
     */
    public void displayDhLayer(LayerFullExtent gcj02Fullextent, boolean isHt, Config config, String alias, String url) {
        if (gcj02Fullextent == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", gcj02Fullextent.getGcj02MapServiceUrl());
        params.put("weburl", gcj02Fullextent.getGcj02MapServiceUrl());
        Layer layer = MapHelper.getInstance().createLayerOnline(params);
        layer.setId(url);
        layer.setName(gcj02Fullextent.getGcj02MapServiceUrl());
        layer.setDescription(alias);
        getView().getSceneView().getScene().getOperationalLayers().add(layer);
        layer.setVisible(true);
        // The listener is added after the layer joins the scene. Only a LOADED status with isHt
        // set zooms to the stored full extent.
        layer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                    if (isHt) {
                        //zoom to Heightened
                        Geometry geometry = Geometry.fromJson(new Gson().toJson(gcj02Fullextent.getGcj02Fullextent()));
                        getView().zoomByGeometryVeryHeight(geometry);
                    }
                }
            }
        });
    }

    /**
     * Gives the scene-view center as a WGS 84 point, found the same way as in
     * getCenterPointandOpenDaohangpop, without starting any request.
     */
    public Point getCenterPoint(){
        Rect rect = new Rect();
        getView().getSceneView().getLocalVisibleRect(rect);
        float width = rect.width();
        float height = rect.height();
        Point centerGcj20Point = (Point) GeometryEngine.project(getView().getSceneView().screenToBaseSurface(new android.graphics.Point((int) width / 2, (int) height / 2)), SpatialReference.create(4326));
        return centerGcj20Point;
    }
    /**
     * Builds the same location and key query as openDaohangPopWithGcj20Point, but hands the reply
     * to the caller's callback, which must hide any loading it showed.
     */
    public void getGcj20PointMessage(Point centerGcj20Point, MyStringCallback callback){
        HashMap<String, String> params = new HashMap<>();
        params.put("location", centerGcj20Point.getX() + "," + centerGcj20Point.getY());
        params.put("key", AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(params, callback);
    }

    //注册监听事件
    public void intMapViewTouchListener() {
        // Replaces the scene view's touch listener. Rotation and long press only pass through to
        // the default handling, while a single tap runs the two-stage lookup below.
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
            public boolean onSingleTapConfirmed(final MotionEvent event) {
                final android.graphics.Point screenPoint = new android.graphics.Point(Math.round(event.getX()), Math.round(event.getY()));
                final Point mapPoint = getView().getSceneView().screenToBaseSurface(screenPoint);
                getView().showLoading();
                // Tolerance 44, with graphics instead of popups only. The tap returns the default
                // result at once, and the lookup finishes later in the done listener.
                final ListenableFuture<IdentifyGraphicsOverlayResult> querychengguodataFuture = getView().getSceneView().identifyGraphicsOverlayAsync(getView().getChengguoOverlay(), screenPoint, 44, false);
                querychengguodataFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        try {
                            IdentifyGraphicsOverlayResult identifyOyResult = querychengguodataFuture.get();
                            List<Graphic> graphics = identifyOyResult.getGraphics();
                            if (graphics.size() > 0) {
                                // When graphics overlap, the last one in the result list is
                                // chosen.
                                int index = graphics.size() - 1;
                                final Graphic searched_offline_graphic = graphics.get(index);
                                getView().getChengguoOverlay().clearSelection();
                                // show the selected feature
                                getView().getChengguoOverlay().selectGraphics(new ArrayList<Graphic>() {{
                                    add(searched_offline_graphic);
                                }});
                                String msg = (String) searched_offline_graphic.getAttributes().get("msg");
                                Log.e(TAG, "DataItem: " + msg);
                                // The graphic's msg attribute holds a serialized DataItem. For
                                // polygons its coordinates are replaced with the rings from the
                                // description's source data before the popup shows it.
                                DataItem dataItem = new Gson().fromJson(msg, DataItem.class);
                                if (dataItem.getGeometry().getType().equals("Polygon")) {
                                    dataItem.getGeometry().setCoordinates(dataItem.getDescription().getGeoSourceData().getRings());
                                }
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("layer_id", dataItem.getLayerid());
                                jsonObject.put("mark_id", dataItem.getId());
                                // A hit on a result graphic stores layer_id and mark_id as the
                                // spot attributes. A miss clears them before the sublayer query
                                // runs.
                                LWApplication.getInstance().setSpot_attributes(jsonObject);
                                getView().showChengguoPop(dataItem);
                                getView().frame.setVisibility(View.GONE);
                                getView().hideLoading();


                            } else {
                                LWApplication.getInstance().setSpot_attributes(null);
                                getView().getChengguoOverlay().clearSelection();
                                queryTapSearchOverlay2(mapPoint);
                            }
                        } catch (Exception e) {
                            Log.e("RoleModel",e.getMessage());
                            getView().hideLoading();
                        }
                    }
                });
                return super.onSingleTapConfirmed(event);
            }

            private void queryTapSearchOverlay2(Point mapPoint) {
                // The tap is projected to Web Mercator, so the 6-unit margin is in that system's
                // units. A point at x 12960000 gives xmin 12959994 and xmax 12960006.
                final Point wgs84Point = (Point) GeometryEngine.project(mapPoint, SpatialReference.create(3857));
                // query envelope of 6 units around the tapped point
                final GeomtryReqBean geometry = new GeomtryReqBean();
                geometry.setXmax(wgs84Point.getX() + 6.0);
                geometry.setXmin(wgs84Point.getX() - 6.0);
                geometry.setYmax(wgs84Point.getY() + 6.0);
                geometry.setYmin(wgs84Point.getY() - 6.0);
                geometry.setSpatialReference(new com.torlanor.yunyao.model.SpatialReference(102100));
                // No-spot mode is turned off first and set true again only if a feature is found,
                // so a miss leaves the camera state from setbtnsVisible with no-spot mode off.
                getView().inNoSpotMode = false;
                getView().setbtnsVisible();
                mainCalloutView = new MainCalloutView(getView().getActivity(), getView().getSceneView());
                Graphic oldGraphic = mainCalloutView.getSelectedGraphic();
                GraphicsOverlay oldOverlay = mainCalloutView.getGraphicsOverlay();
                if (oldGraphic != null && oldOverlay != null){
                    oldOverlay.unselectGraphics(new ArrayList<Graphic>() {{
                        add(oldGraphic);
                    }});
                }
                final GraphicsOverlay mapTapSearchResultOverley = getView().getMapTapSearchResultOverley();
                // Old results are cleared before the thread starts, so the overlay is empty while
                // queries run.
                mapTapSearchResultOverley.getGraphics().clear();
                try {
                    // OkGo's execute() blocks, so the queries run on a new thread. All view
                    // changes are posted to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LayerList arcGISSublayers = getView().getSceneView().getScene().getOperationalLayers();
                            int lersizit = arcGISSublayers.size();
                            // Each sublayer is queried by its id as the path segment. The thread
                            // stops at the first sublayer that returns a feature, because of the
                            // return after posting to the UI thread. Only the first feature of
                            // that response is used.
                            for (int m = 0; m < lersizit; m++) {
                                Layer layer = arcGISSublayers.get(m);
                                if (layer instanceof ArcGISMapImageLayer) {
                                    ArcGISMapImageLayer arcGISSublayer = (ArcGISMapImageLayer) layer;
                                    int sublayessize = arcGISSublayer.getSublayers().size();
                                    for (int h = 0; h < sublayessize; h++) {
                                        try {
                                            // Each request asks for features of any kind (where
                                            // 1=1) whose geometry meets the envelope, with all
                                            // fields, and with input and output in spatial
                                            // reference 102100.
                                            Response ore = OkGo.get(arcGISSublayer.getName() + "/" + arcGISSublayer.getSublayers().get(h).getId() + "/query").params("f", "json").params("geometryType", "esriGeometryEnvelope").params("inSR", "102100").params("outFields", "*").params("outSR", "102100").params("spatialRel", "esriSpatialRelIntersects").params("where", "1=1").params("geometry", new Gson().toJson(geometry)).execute();
                                            if (ore != null) {
                                                ore.body();
                                                Log.e(TAG, "onMySuccess: " + ore.body());
                                                JSONObject oreobj = new JSONObject(ore.body().string());
                                                // A missing features key throws JSONException, which
                                                // the catch below treats like an empty result.
                                                String itemstr = oreobj.getString("features");
                                                List<Feature> items = new Gson().fromJson(itemstr, new TypeToken<List<Feature>>() {
                                                }.getType());
                                                if (items != null) {
                                                    if (items.size() > 0) {
                                                        Feature point = items.get(0);
                                                        if (point != null) {
                                                            getView().getActivity().runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    getView().inNoSpotMode = true;
                                                                    getView().setbtnsVisible();
                                                                    getView().setCanOpenCamera(true);
                                                                    getView().btn_camera.setClickable(true);
                                                                    Map attributes = point.getAttributes();
                                                                    Log.e(TAG, "attributes: " + new Gson().toJson(attributes));
                                                                    String layerid = arcGISSublayer.getId();
                                                                    String describption = arcGISSublayer.getDescription();
                                                                    JSONObject jsonObject = attributes != null ? new JSONObject(attributes) : new JSONObject();
                                                                    if (attributes != null) {
                                                                        attributes.put("layer_id", layerid);
                                                                        // spot_id is the value of the attribute whose name
                                                                        // is the layer description. With description
                                                                        // "OBJECTID" and attribute OBJECTID 12, spot_id is
                                                                        // "12". A missing attribute gives the text "null".
                                                                        String markID = attributes.get(describption) + "";
                                                                        try {
                                                                            jsonObject.put("layer_id", layerid);
                                                                            jsonObject.put("spot_id", markID);
                                                                        } catch (JSONException e) {
                                                                            throw new RuntimeException(e);
                                                                        }
                                                                    }
                                                                    LWApplication.getInstance().setSpot_attributes(jsonObject);
                                                                    Log.e(TAG, "点击图斑获取图斑信息 : " + new Gson().toJson(jsonObject));
                                                                    // The feature geometry is turned back into a runtime
                                                                    // Geometry through JSON. It then becomes the only,
                                                                    // selected graphic in the result overlay and the
                                                                    // callout's data, with isOffline "0".
                                                                    Geometry geometry = Geometry.fromJson(new Gson().toJson(point.getGeometry()));
                                                                    Symbol callOutSymbol = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);
                                                                    Graphic searchResultGraphic = new Graphic(geometry, callOutSymbol);
                                                                    getView().frame.removeAllViews();
                                                                    mapTapSearchResultOverley.getGraphics().clear();
                                                                    mapTapSearchResultOverley.getGraphics().add(searchResultGraphic);
                                                                    mapTapSearchResultOverley.selectGraphics(new ArrayList<Graphic>() {{
                                                                        add(searchResultGraphic);
                                                                    }});
                                                                    Map formttedMap = JsonUtil.objectToMap(attributes);
                                                                    mainCalloutView.setDatas(new HashMap() {{
                                                                        put("geometry", geometry);
                                                                        put("attributes", formttedMap);
                                                                        put("isOffline","0");
                                                                    }});
                                                                    mainCalloutView.setSelectedGraphic(searchResultGraphic);
                                                                    getView().frame.addView(mainCalloutView);
                                                                    getView().frame.setVisibility(View.VISIBLE);
                                                                    //定位
                                                                    getView().zoomByGeometry(geometry.getExtent().getCenter());
                                                                    getView().hideLoading();
                                                                }
                                                            });
                                                            // This return ends run(), so both loops stop and no
                                                            // later sublayer is queried after a hit.
                                                            return;
                                                        }

                                                    } else {
                                                        // Every empty or failed sublayer posts hideloading,
                                                        // so the frame and loading indicator can be hidden
                                                        // several times before the loop ends.
                                                        hideloading();
                                                    }
                                                } else {
                                                    hideloading();
                                                }
                                            } else {
                                                hideloading();
                                            }
                                        } catch (Exception e) {
                                            // Any parse or network failure is logged, the loading
                                            // indicator is hidden and the next sublayer is queried.
                                            // The outer catch covers only creating and starting
                                            // the thread.
                                            Log.e(TAG, "queryTapSearchOverlay2: ", e);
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
     * Posts to the UI thread, which lets the query worker call it. It hides the callout frame as
     * well as the loading indicator.
     */
    private void hideloading(){
        getView().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getView().frame.setVisibility(View.GONE);
                getView().hideLoading();
            }
        });
    }


    //获取用户添加的爽点
    public void getUserMarkachieve() {
        // Uses the stored token, or an empty string if none is saved, as a header, and asks for up
        // to 10000 marks. A non-empty result clears the group response so that only user marks are
        // drawn and clustered. An empty result only hides loading and leaves the overlays
        // untouched.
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
                                //判断并且画图
                                getView().drawUserChengguoOverlay();
                                getView().panUserduanJuhe(true);
                            }
                        }
                    }
                });
    }

    //切换组织
    //获取定义组织的爽点map
    public void getGroupMarkachieve() {
        // Returns at once when no group is selected. A non-empty result sets the group response
        // and clears the user mark response, the mirror of getUserMarkachieve, so after a
        // non-empty load only one of the two responses is set.
        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
        if(curGoupInfo==null){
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
                            com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response groupResponse = new Gson().fromJson(response.body(), com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response.class);
                            getView().hideLoading();
                            if (groupResponse != null) {
                                List<DataItem> data = groupResponse.getData();
                                if (data != null && data.size() > 0) {
                                    getView().setResponse(groupResponse);
                                    getView().setMarkresponse(null);
                                    //判断并且画图
                                    getView().drawChengguoOverlay();
                                    getView().panduanJuhe(true);
                                }
                            }
                        }
                    });
        }
    }

    //截取View得图片
    public BitmapDrawable clipview(View v) {
        // UNSPECIFIED specs let the view take its natural size. Laying it out at the origin with
        // that size gives it bounds, which buildDrawingCache needs before getDrawingCache can
        // return a bitmap of it.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 利用layout函数，传入View的四个顶点坐标，执行测量操作
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap b = v.getDrawingCache();
        return new BitmapDrawable(b);
    }

    //添加爽点
    public void addUserTrack(HashMap map, MyStringCallback callback) {
        // Sends the map as a JSON body with a POST to AppConfig.Api.track_add. An IOException is
        // printed and the callback is not called.
        try {
            HttpManager.asyncRequest(AppConfig.Api.track_add, map, callback, HttpManager.HttpType.POST_JSON);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps input order and takes the first two gcj coordinates of each item. Items with a null
     * coordinate list or a null first or second value are skipped. A list with fewer than two
     * entries would throw.
     */
    public List<GeoPoint> displayMarkachieves(com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response response) {
        List<DataItem> data = response.getData();
        List<GeoPoint> geoPoints = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DataItem dataItem = data.get(i);
            List<Double> gcjCoordinates = dataItem.getGeometry().getGcjCoordinates();
            if(gcjCoordinates==null){
                continue;
            }
            if(gcjCoordinates.get(0)==null||gcjCoordinates.get(1)==null){
                continue;
            }
            GeoPoint geoPoint = new GeoPoint(gcjCoordinates.get(0), gcjCoordinates.get(1));
            geoPoints.add(geoPoint);
        }
        return geoPoints;
    }

    /**
     * Each point gets its GeoHash string at the given level stored on it, which changes the input
     * objects, and then the points are grouped by that string.
     */
    public List<List<GeoPoint>> handleGeopoints(List<GeoPoint> geoPoints, int geoHash_level) {
        for (int i = 0; i < geoPoints.size(); i++) {
            GeoPoint geoPoint = geoPoints.get(i);
            String geoHash = new GeoHash(geoHash_level).encode(geoPoint);
            geoPoint.setGeoHash_calculate(geoHash);
        }
        return handleData(geoPoints);
    }

    /**
     * Groups appear in the order their hash first appears, and points keep input order inside a
     * group. Hashes a, b, a, c give groups [p0, p2], [p1], [p3]. Every point must have a hash,
     * since equals is called on it. Each new hash rescans all points.
     */
    public List<List<GeoPoint>> handleData(List<GeoPoint> geoPoints) {
        List<List<GeoPoint>> grouppoints = new ArrayList<>();
        for (int i = 0; i < geoPoints.size(); i++) {
            String name = geoPoints.get(i).getGeoHash_calculate();
            if (judgeGroupNameExist(name, grouppoints)) {
                continue;
            } else {
                List<GeoPoint> curGroupPoints = new ArrayList<>();
                for (int j = 0; j < geoPoints.size(); j++) {
                    GeoPoint geoPoint = geoPoints.get(j);
                    if (name.equals(geoPoint.getGeoHash_calculate())) {
                        curGroupPoints.add(geoPoint);
                    }
                }
                grouppoints.add(curGroupPoints);
            }
        }
        return grouppoints;
    }

    /**
     * Compares only against each group's first point, which is enough because every point in a
     * group has the same hash. Groups built by handleData are never empty.
     */
    private boolean judgeGroupNameExist(String geoalph, List<List<GeoPoint>> grouppoints) {
        for (List<GeoPoint> geoPoints : grouppoints) {
            if (geoPoints.size() > 0) {
                if (geoalph.equals(geoPoints.get(0).getGeoHash_calculate())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Point marks use their first two coordinates. Other marks are reduced to the center of the
     * first ring's extent, not the centroid, so a ring (0,0), (10,0), (10,4), (0,4) gives (5,2).
     * Marks with no description or source data are skipped.
     */
    public List<GeoPoint> displayUserMarkachieves(MyMarkListResp myMarkListResp) {
        List<DataItem> result = myMarkListResp.getResult();
        List<GeoPoint> geoPoints = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            DataItem dataItem = result.get(i);
            if (dataItem.getGeometry().getType().equals("Point")) {
                List<Double> coordinates = dataItem.getGeometry().getCoordinates();
                if (coordinates != null) {
                    GeoPoint geoPoint = new GeoPoint(coordinates.get(0), coordinates.get(1));
                    geoPoints.add(geoPoint);
                }
            } else {
                //绘制面的中心点
                if (dataItem.getDescription() != null) {
                    if (dataItem.getDescription().getGeoSourceData() != null) {
                        ArrayList rings = dataItem.getDescription().getGeoSourceData().getRings();
                        //判断坐标系是否是3857
                        if (dataItem.getDescription().getGeoSourceData().getSpatialReference().getWkid() != 102100) {
                            //是4326
                            ArrayList ringone = (ArrayList) rings.get(0);
                            //转换成wgs84五点
                            PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                            for (int j = 0; j < ringone.size(); j++) {
                                Object o = ringone.get(j);
                                if (o instanceof ArrayList) {
                                    ArrayList tmp = (ArrayList) o;
                                    // These Double casts work because Gson stores numbers in
                                    // untyped lists as Double.
                                    Double x = (Double) tmp.get(0);
                                    Double y = (Double) tmp.get(1);
                                    pointCollection.add(x, y);
                                }
                            }
                            Polygon cur4326Polygon = new Polygon(pointCollection);
                            Point cur4326PolygonCenter = cur4326Polygon.getExtent().getCenter();
                            GeoPoint geoPoint = new GeoPoint(cur4326PolygonCenter.getX(), cur4326PolygonCenter.getY());
                            geoPoints.add(geoPoint);

                        } else {
                            //是3857
                            PointCollection pointCollection = new PointCollection(SpatialReference.create(102100));
                            // This branch casts every vertex to a list, unlike the 4326 branch,
                            // which skips entries that are not lists.
                            for (int j = 0; j < ((ArrayList) rings.get(0)).size(); j++) {
                                ArrayList arrayList = (ArrayList) ((ArrayList) rings.get(0)).get(j);
                                Double x = (Double) arrayList.get(0);
                                Double y = (Double) arrayList.get(1);
                                pointCollection.add(x, y);
                            }
                            Polygon polygon = new Polygon(pointCollection);
                            Polygon polygon4326 = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                            Point pointcursor = polygon4326.getExtent().getCenter();
                            GeoPoint geoPoint = new GeoPoint(pointcursor.getX(), pointcursor.getY());
                            geoPoints.add(geoPoint);
                        }
                    }
                }
            }
        }
        return geoPoints;
    }
}
