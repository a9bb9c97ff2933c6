/*
 * Drives the fragment's 3D scene view: it swaps web-tiled basemaps, loads operational layers from
 * two group-layer requests, measures distance and area with a live preview, reverse-geocodes the
 * screen centre or a drawn polygon, and resolves taps. A tap is first hit-tested against the
 * view's result overlay, then against the sublayers of each map image layer. The presenter reads
 * and writes the fragment's fields directly (pointCol, pointCatchCol, overlays, button
 * visibility), and it shares results through the LWApplication singleton: alias map, layer rows,
 * spot attributes, geometry, name and location. Network replies arrive in callbacks. The sublayer
 * query runs on a plain worker thread and posts its UI work back with runOnUiThread. The subdomain
 * lists that changeOnlineMap and displayCurXiangqianLayer pass to WebTiledLayer are the ones
 * initSubDomains fills, and mark results become GeoPoints grouped by geohash.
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
import com.esri.arcgisruntime.mapping.Basemap;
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
import com.torlanor.yunyao.pages.fragments.Map3dJuanLianFragment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to Map3dJuanLianFragment through BasePresenter. getView() is called again at
 * every access rather than kept in a local, so each callback reads the fragment's fields as they
 * are at that moment, not as they were when the callback was created.
 */
public class Map3dJuanlianFragmentPresenter extends BasePresenter<Map3dJuanLianFragment> {
    private static final String TAG = Map3dFragment.class.getSimpleName();
    /**
     * Replaced by a new MainCalloutView on every tap that reaches queryTapSearchOverlay2. The UI
     * runnable posted by that query fills this instance with the hit feature's data and adds it to
     * the view's frame.
     */
    private MainCalloutView mainCalloutView;

    @Override
    public void onInitial() {
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Shows loading and turns the centre pixel of the scene view's visible rect into a
     * base-surface point. It projects that point to WGS84 and passes it to the reverse-geocode
     * popup flow, whose callbacks hide the loading indicator again.
     */
    public void getCenterPointandOpenDaohangpop() {
        getView().showLoading();
        //获取屏幕中心点
        Rect rect = new Rect();
        //获取屏幕长宽
        getView().getSceneView().getLocalVisibleRect(rect);
        float width = rect.width();
        float height = rect.height();
        // The cast binds before the division, so this is integer division: a visible rect 1081 px
        // wide and 1921 px high gives the pixel (540, 960).
        Point pointf = getView().getSceneView().screenToBaseSurface(new android.graphics.Point((int) width / 2, (int) height / 2));
        // Projecting to 4326 makes getX the longitude and getY the latitude in degrees, which is
        // the order the location parameter is built in.
        Geometry wgs84Point = GeometryEngine.project(pointf, SpatialReference.create(4326));
        openDaohangPopWithGcj20Point((Point) wgs84Point);
    }

    /**
     * Sends the point to the reverse-geocode endpoint. On success it opens the navigation chooser;
     * on error it only prints the exception and hides loading. Both callbacks hide loading, so
     * callers are expected to have shown it before calling.
     */
    public void openDaohangPopWithGcj20Point(Point point) {
        HashMap params = new HashMap<>();
        // The location is "x,y" built by plain double concatenation with no rounding. Example: x
        // 116.4 and y 39.9 give "116.4,39.9".
        params.put("location", point.getX() + "," + point.getY());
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
                    popDaohang(response, point);
                } catch (JSONException jsonException) {
                    // A reply without regeocode.formatted_address is logged here and no popup is
                    // shown.
                    jsonException.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared GET wrapper for the reverse-geocode endpoint, used by openDaohangPopWithGcj20Point
     * and getGcj20PointMessage. An IOException while issuing the request is caught and printed
     * here and is not forwarded to the callback.
     */
    public void getLocationValue( HashMap<String, String> params, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.regeo, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //处理地图导航弹窗
    private void popDaohang(String response, final Point tapPoint) throws JSONException {
        JSONObject object = new JSONObject(response);
        JSONObject regeocodeValue = object.getJSONObject("regeocode");
        String ads = regeocodeValue.getString("formatted_address");
        // The values "0" and "1" are what the click handler below branches on; the labels are what
        // the popup lists.
        ArrayList<KeyValueBean> list = new ArrayList<KeyValueBean>();
        list.add(new KeyValueBean("百度导航", "0"));
        list.add(new KeyValueBean("高德导航", "1"));
        // ads, the formatted address from the reply, is handed to the popup and is also the
        // destination name passed to whichever navigation launcher is picked.
        final NavigationSelectPop pop = new NavigationSelectPop(getView().getActivity(), list, ads);
        // The handler runs at click time, so curPosition is read when the user chooses, not when
        // the popup opened. A null position shows a toast instead of launching anything.
        pop.setClickSucess((KeyValueBean bean) -> {
            if (getView().curPosition != null) {
                // Value "1" calls AMapUtil.route with curPosition and tapPoint as they stand. For
                // both start and end it passes getY before getX.
                if (bean.getValue().equals("1")) {
                    Transform.newInstance().wgs84togcj02(getView().curPosition.getX(), getView().curPosition.getY());
                    AMapUtil.route(getView().getActivity(),
                            "" + getView().curPosition.getY(),
                            "" + getView().curPosition.getX(),
                            "" + tapPoint.getY(),
                            "" + tapPoint.getX(),
                            ads);
                } else {
                    // Any other value converts both ends with gcj02tobd09 and passes x before y,
                    // the reverse of the order used in the route call above.
                    Point point2 = Transform.newInstance().gcj02tobd09(getView().curPosition.getX(), getView().curPosition.getY());
                    Point point3 = Transform.newInstance().gcj02tobd09(tapPoint.getX(), tapPoint.getY());
                    AMapUtil.openBaiDuNavi(getView().getActivity(),
                            point2.getX(),
                            point2.getY(),
                            "起点",
                            point3.getX(),
                            point3.getY(), ads);
                }
            } else {
                getView().showToast("当前位置获取失败，倾稍后重试");
            }
        });
        // The settings are chained before showPopupWindow, so the input adjustment and the bottom
        // gravity are in place when the chooser appears.
        pop.setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();
    }

    //切换在线二维底图
    public void changeOnlineMap() {
        //天地图在线地图
        String imgTempUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
        String terTempUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY);
        String anoTempUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);
        String google_img = AppConfig.Layers.GOOGLE_IMG;
        String google_ter = AppConfig.Layers.GOOGLE_TER;
        String google_ano = AppConfig.Layers.GOOGLE_ANO;
        String gd_img = AppConfig.Layers.GD_IMG;
        String gd_ter = AppConfig.Layers.GD_VEC;
        String gd_ano = AppConfig.Layers.GD_ANO;

        // Both preferences come from LWApplication. A base layer type of exactly "google" takes
        // the first branch; every other value, "tdt" included, takes the else branch.
        String localBaseMapString = LWApplication.getInstance().getBaseLayerType();
        String localBaseMapName = LWApplication.getInstance().getBasemapType();

        // The base and reference lists are cleared first and then get exactly one layer each, so
        // repeated calls replace the tiles instead of stacking them.
        Basemap basemap = getView().scene.getBasemap();
        basemap.getBaseLayers().clear();
        basemap.getReferenceLayers().clear();

        Layer layer = null;
        //判断底图类型：google或其他（高德）
        if (localBaseMapString.equals("google")) {
            // The label layer is stored on the view as base_ano. Being a reference layer, it draws
            // above the base layer added below.
            getView().base_ano = new WebTiledLayer(gd_ano, getView().gdSubDomains);
            getView().base_ano.setName("google_ano");
            //判断底图名称：影像或矢量
            if (localBaseMapName.equals("img")) {
                layer = new WebTiledLayer(gd_img, getView().gdSubDomains);
                layer.setName("google_img");
            } else {
                layer = new WebTiledLayer(google_ter, getView().googleSubDomains);
                layer.setName("google_vec");
            }
        } else {
            getView().base_ano = new WebTiledLayer(gd_ano, getView().gdSubDomains);
            getView().base_ano.setName("gd_ano");
            //判断底图名称：影像或矢量
            if (localBaseMapName.equals("img")) {
                layer = new WebTiledLayer(gd_img, getView().gdSubDomains);
                layer.setName("gd_img");
            } else {
                layer = new WebTiledLayer(gd_ter, getView().gdSubDomains);
                layer.setName("gd_vec");
            }
        }
        basemap.getBaseLayers().add(layer);
        basemap.getReferenceLayers().add(getView().base_ano);
    }


    /**
     * Acts only when the event marks entering. The second request is sent from inside the first
     * one's success callback, so the merged list is built only after both replies have arrived.
     * onError is empty at both steps, so a failure leaves the global rows and alias map as they
     * were.
     */
    public void handleEventInPresenter(DisplayDhTucengListEvent event) {
        if (event.isEnterDH()) {
            // One params object serves both requests. The first getGroupLayer call serializes it
            // through toJson before setLayerType(2) runs in its callback, so the two requests
            // differ only in layer type.
            final GroupLayerListParams groupLayerListParams = event.getGroupLayerListParams();
            //1.先请求默认类型的图层
            getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    //解析结果
                    GroupLayerListResp groupLayersResp = gson.fromJson(response, GroupLayerListResp.class);
                    final List<RowsItem> rows_all_dongtai = groupLayersResp.getData().getRows();
                    //第一批图层默认选中
                    for (RowsItem item : rows_all_dongtai) {
                        item.setSelected(true);
                    }
                    //2.再请求layerType为2的图层
                    groupLayerListParams.setLayerType(2);
                    getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "onResponse: " + response);
                            Gson gson = new Gson();
                            //解析结果
                            GroupLayerListResp groupLayersResp = gson.fromJson(response, GroupLayerListResp.class);
                            final List<RowsItem> rows_dongtai = groupLayersResp.getData().getRows();
                            for (RowsItem item : rows_dongtai) {
                                //第二批图层默认不选中
                                item.setSelected(false);
                            }
                            // Appending keeps the first batch ahead of the layerType-2 rows. The
                            // merged list is the first reply's own list object, rows_all_dongtai.
                            rows_all_dongtai.addAll(rows_dongtai);
                            //解析每个图层的范围
                            for (int i = 0; i < rows_all_dongtai.size(); i++) {
                                RowsItem item = rows_all_dongtai.get(i);
                                String fullextent = item.getFullextent();
                                // fullextent arrives as a JSON string in each row. It is parsed
                                // into the LayerFullExtent bean, the type displayDhLayer takes for
                                // its service URL and zoom extent.
                                LayerFullExtent layerFullExtent = gson.fromJson(fullextent, LayerFullExtent.class);
                                item.setFullextentBean(layerFullExtent);
                            }
                            //收集图层别名
                            LWApplication.getInstance().getAlias().clear();
                            LinkedTreeMap<String, List<AliasItem>> map = new LinkedTreeMap<>();
                            for (RowsItem item : rows_all_dongtai) {
                                Config config = item.getConfig();
                                if (config != null) {
                                    List<AliasItem> alias = item.getConfig().getAlias();
                                    map.put(item.getLayerid(), alias);
                                }
                            }
                            LWApplication.getInstance().setAlias(map);
                            //图层赋值到全局变量，清空旧的
                            LWApplication.getInstance().getDhLayerRowsItems().clear();
                            LWApplication.getInstance().setDhLayerRowsItems(rows_all_dongtai);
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

    //初始化子域名：天地图、google、高德
    public void initSubDomains() {
        //建立相应的子域名
        getView().tdtbaseSubDomains = new ArrayList<>(8);
        // Eight, five and four subdomains are listed. WebTiledLayer substitutes one of them into
        // the subdomain placeholder of a template URL, which spreads tile requests over several
        // hosts.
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

    //测量距离
    public void drawLine(Boolean isline){
        // A false argument does nothing. True starts an empty pointCol in the scene view's spatial
        // reference, hides the camera and navigation buttons, and wires the add, finish and delete
        // buttons for the line tool.
        if (isline) {
            getView().pointCol = new PointCollection(getView().sceneView.getSpatialReference());
            getView().btn_camera.setVisibility(View.GONE);
            getView().btnDaohang.setVisibility(View.GONE);
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
            getView().tl_celiang_add.setVisibility(View.VISIBLE);
            // Rebuilds the preview on every camera move: the committed points plus the view's
            // getCenter() as a trailing vertex, drawn on the cleared drawcatchOverlay. The
            // listener is registered only once the first point has been added, so the preview has
            // at least one committed vertex.
            getView().viewpointLineChangedListener = new ViewpointChangedListener() {
                @Override
                public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                    getView().drawcatchOverlay.getGraphics().clear();
                    // pointCatchCol is created anew on each move rather than appended to, so
                    // centres from earlier moves do not pile up in the preview.
                    getView().pointCatchCol = new PointCollection(getView().scene.getSpatialReference());
                    Point center = getView().getCenter();
                    for (int i = 0; i < getView().pointCol.size(); i++) {
                        getView().pointCatchCol.add(getView().pointCol.get(i));
                    }
                    getView().pointCatchCol.add(center);
                    Polyline polyline = new Polyline(getView().pointCatchCol);
                    //线符号
                    Graphic catchPolylineGraphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
                    // The preview is projected to Web Mercator (3857) first. lengthGeodetic
                    // measures along geodesic curves in metres whatever planar system the line is
                    // in.
                    Polyline towgs84 = (Polyline) GeometryEngine.project(polyline, SpatialReference.create(3857));
                    GeometryEngine.length(towgs84);
                    getView().length = GeometryEngine.lengthGeodetic(towgs84, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.GEODESIC);
                    // The Locale.ROOT symbols force '.' as the decimal separator, so parseDouble
                    // can read the one-decimal string back. A locale that writes ',' would make
                    // the parse fail.
                    NumberFormat ddf1 = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
                    getView().length = Double.parseDouble(ddf1.format(getView().length));
                    // Above 10000 m, length is overwritten with kilometres at two decimals.
                    // Example: 12345.67 m becomes 12345.7, then 12.3457, then 12.35, shown as
                    // "12.35km". A length of 850.26 m shows as "850.3m".
                    if (getView().length > 10000) {
                        NumberFormat ddf2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                        getView().length = getView().length / 1000;
                        getView().length = Double.parseDouble(ddf2.format(getView().length));
                        getView().setCeliang(getView().length + "km");
                    } else {
                        getView().setCeliang(getView().length + "m");
                    }
                    getView().drawcatchOverlay.getGraphics().add(catchPolylineGraphic);
                    // After the first camera move with at least one committed point, the confirm
                    // button replaces the end button, so a line can be finished.
                    getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.GONE);
                }
            };
            // Add commits a point through the view's addLinePoint. The listener is registered only
            // when that produces the first point, so repeated adds do not register it more than
            // once.
            getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView().addLinePoint();
                    if (getView().pointCol.size() == 1) {
                        getView().sceneView.addViewpointChangedListener(getView().viewpointLineChangedListener);
                    }
                }
            });
            // Finish commits one more point and then removes the listener, which freezes the
            // preview. Add is hidden and delete is shown, so starting a new line goes through
            // delete.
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
            // Delete empties both overlays and both point collections and resets lastpoint and the
            // label. This brings back the state in which add is the next action.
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
                    getView().setCeliang("0m");
                }
            });
        }
    }

    //测量面积、画面圈点
    public void drawPolygon(Boolean isarea){
        // Two modes share this method. isarea true measures area. False draws a polygon for the
        // mark workflow: mark_location stays visible and the markImg buttons lead to taking a
        // photo. In both modes mark_location starts deselected.
        getView().mark_location.setSelected(false);
        if (isarea) {
            getView().mark_location.setVisibility(View.GONE);
        } else {
            getView().mark_location.setVisibility(View.VISIBLE);
        }
        // A new pointCol is created on every call, which discards any points committed for a
        // previous shape.
        getView().pointCol = new PointCollection(getView().sceneView.getSpatialReference());

        if (isarea) {
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
        } else {
            getView().tl_markImg_true.setVisibility(View.GONE);
            getView().tl_markImg_false.setVisibility(View.VISIBLE);
        }
        getView().btn_camera.setVisibility(View.GONE);
        getView().btnDaohang.setVisibility(View.GONE);
        getView().tl_celiang_add.setVisibility(View.VISIBLE);
        // Uses the same preview scheme as the line tool, except that the shape is filled as a
        // polygon once it reaches three vertices; with fewer vertices it is drawn as a line.
        getView().viewpointPolygonChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                getView().drawcatchOverlay.getGraphics().clear();
                getView().pointCatchCol = new PointCollection(getView().sceneView.getSpatialReference());
                for (int i = 0; i < getView().pointCol.size(); i++) {
                    getView().pointCatchCol.add(getView().pointCol.get(i));
                }
                //下一跳点
                Point center = getView().getCenter();
                getView().pointCatchCol.add(center);
                //线符号
                Polyline polyline = new Polyline(getView().pointCatchCol);
                // Example: two committed points plus the centre make three vertices, which is
                // enough for a polygon. One committed point plus the centre gives a two-vertex
                // preview line.
                if (getView().pointCatchCol.size() > 2) {
                    Polygon polygon = new Polygon(getView().pointCatchCol);
                    Graphic catchPolylineGraphic = new Graphic(polygon, AppStyleConfig.areaSymbol());
                    getView().drawcatchOverlay.getGraphics().add(catchPolylineGraphic);
                    if (isarea) {
                        Polygon towgs84 = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(3857));
                        // areaGeodetic returns square metres, rounded to two decimals with the
                        // Locale.ROOT format. Math.abs keeps the shown value non-negative whatever
                        // the ring's orientation.
                        getView().area = GeometryEngine.areaGeodetic(towgs84, new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.GEODESIC);
                        NumberFormat ddf1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                        getView().area = Double.parseDouble(ddf1.format(getView().area));
                        getView().area = Math.abs(getView().area);
                        // Above 1,000,000 m² the label shows km² with two decimals: 2,345,678.9 m²
                        // shows as "2.35km²". An area of 5000 m² shows as "5000.0m²", because
                        // parseDouble of "5000.00" prints back as 5000.0.
                        if (getView().area > 1000000) {
                            Double val = Double.parseDouble(ddf1.format(getView().area / 1000000));
                            getView().setCeliang(val + "km\u00B2");
                        } else {
                            getView().setCeliang(getView().area + "m\u00B2");
                        }
                    } else {
                        // In mark mode, once a polygon preview exists, both markImg buttons are
                        // hidden and tl_mark_end is shown so the shape can be closed.
                        getView().tl_markImg_true.setVisibility(View.GONE);
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);
                    }
                } else {
                    Graphic catchPolylineGraphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
                    getView().drawcatchOverlay.getGraphics().add(catchPolylineGraphic);
                }
            }
        };
        // The first committed point registers the preview listener. From the third committed point
        // on, area mode swaps endFalse for endTrue and mark mode shows tl_mark_end.
        getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().addPolygonPoint();
                if (getView().pointCol.size() == 1) {
                    getView().sceneView.addViewpointChangedListener(getView().viewpointPolygonChangedListener);
                }
                if (getView().pointCol.size() > 2) {
                    if (isarea) {
                        getView().tl_celiang_endFalse.setVisibility(View.GONE);
                        getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    } else {
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Area finish commits one more point, stops the preview and shows delete in place of add,
        // so the measured shape stays on screen.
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
        // Mark finish commits a final point and stops the preview. It then hides every measuring
        // button and leaves only tl_markImg_true, which takes the photo, and tl_mark_delete.
        getView().tl_mark_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Builds the polygon from the committed points alone; the preview vertex lives only in
        // pointCatchCol. The WGS84 copy is stored globally, and the extent centre is
        // reverse-geocoded before the photo is taken.
        getView().tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Polygon polygon = new Polygon(getView().pointCol);
                // The extent centre is projected to 4326 so the request sends degrees. For a
                // concave shape, such as an L, this centre can lie outside the polygon.
                Point wgs84Point = (Point) GeometryEngine.project(polygon.getExtent().getCenter(), SpatialReference.create(4326));
                Polygon wgsPolygon = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                LWApplication.getInstance().setGeometry(wgsPolygon);

                getView().showLoading();
                getGcj20PointMessage(wgs84Point, new MyStringCallback() {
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
                            // The photo is taken and the address stored as name and location in
                            // three cases: outside diaohuizhong mode; inside it with spot
                            // attributes set; or inside it without attributes while inNoSpotMode
                            // is true. The remaining case does nothing after hiding loading.
                            if (LWApplication.getInstance().isDiaohuizhong()) {
                                if (LWApplication.getInstance().getSpot_attributes() != null) {
                                    // takePhoto runs before the reply is parsed, so a reply
                                    // without formatted_address still opens the camera. Only
                                    // setName and setLocation are skipped when the JSONException
                                    // is thrown.
                                    getView().mainActivity().takePhoto();
                                    JSONObject resObject = new JSONObject(response);
                                    String address = resObject.getJSONObject("regeocode").getString("formatted_address");
                                    LWApplication.getInstance().setName(address);
                                    LWApplication.getInstance().setLocation(address);
                                } else {
                                    if (getView().inNoSpotMode) {
                                        getView().mainActivity().takePhoto();
                                        JSONObject resObject = new JSONObject(response);
                                        String address = resObject.getJSONObject("regeocode").getString("formatted_address");
                                        LWApplication.getInstance().setName(address);
                                        LWApplication.getInstance().setLocation(address);
                                    }
                                }
                            } else {
                                getView().mainActivity().takePhoto();
                                JSONObject resObject = new JSONObject(response);
                                String address = resObject.getJSONObject("regeocode").getString("formatted_address");
                                LWApplication.getInstance().setName(address);
                                LWApplication.getInstance().setLocation(address);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Mark delete clears the drawings and points and returns to the markImg_false state, so a
        // new polygon can be drawn. The mark end handler has already removed the preview listener.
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
                getView().setCeliang("0m\u00B2");
            }
        });
        // Setting this listener replaces the line tool's delete handler on the same button. This
        // version also resets length, and it labels the result with the squared unit.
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
                getView().setCeliang("0m\u00B2");
            }
        });
    }

    /**
     * Uses mark_location's selected state, which is toggled elsewhere, as the switch. Selected
     * loads the user's marks; unselected clears the view's mark response and hides both the result
     * overlay and the cluster overlay.
     */
    public void showMark() {
        if (getView().mark_location.isSelected()) {
            getView().mark_location.setBackgroundResource(R.drawable.shape_gray_round);
            getUserMarkachieve();
            return;
        } else {
            getView().setMarkresponse(null);
            getView().mark_location.setBackgroundResource(R.drawable.shape_black_round);
            //隐藏成果覆盖物和聚合覆盖物
            getView().getChengguoOverlay().setVisible(false);
            getView().getJuheOverlay().setVisible(false);
            return;
        }
    }

    /**
     * params is the map produced by GroupLayerListParams.toJson, sent as a GET. An IOException is
     * printed here and no callback is invoked from this method.
     */
    public void getGroupLayer(HashMap params, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //显示当前详签图层
    public void displayCurXiangqianLayer(HashMap layerMap) {
        RequestConfiguration tokenRc = new RequestConfiguration();
        Map<String, String> headers = tokenRc.getHeaders();
        headers.put("referer", "https://tiles.example/");

        // layerMap must supply "restUrl" and "name". The tile template gets the subdomain list
        // that matches the current base layer type: "tdt", "google", or the wprd list for any
        // other value.
        String layerUrl = layerMap.get("restUrl") + AppConfig.Layers.HIGIS_IMG_PARAMS;
        Log.e(TAG, "displayCurLayer: " + layerUrl);
        WebTiledLayer tileLayer = null;
        String localBaseMapString = LWApplication.getInstance().getBaseLayerType();
        if (localBaseMapString.equals("tdt")) {
            tileLayer = new WebTiledLayer(layerUrl, getView().tdtbaseSubDomains);
        } else if (localBaseMapString.equals("google")) {
            tileLayer = new WebTiledLayer(layerUrl, getView().googleSubDomains);
        } else {
            tileLayer = new WebTiledLayer(layerUrl, getView().gdSubDomains);
        }
        tileLayer.setName((String) layerMap.get("name"));
        tileLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
            @Override
            public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                Log.e(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus().toString());
                LoadStatus newLoadStatus = loadStatusChangedEvent.getNewLoadStatus();
            }
        });
        //如果以前添加过图层列表，直接删除
        getView().getSceneView().getScene().getOperationalLayers().clear();
        //将此图层加入到场景的图层列表中
        getView().getSceneView().getScene().getOperationalLayers().add(tileLayer);
    }

    /**
     * layerMap needs "name", "select" and "url"; "select" is unboxed to int, so a missing value
     * throws. A select of 1 adds a vector tiled layer; any other value removes every operational
     * layer with that name. Selecting the same name twice adds two layers, and one later deselect
     * removes both.
     */
    public void changeCommonLayer(HashMap layerMap) {
        String layerName = (String) layerMap.get("name");
        int isSelect = (int) layerMap.get("select");
        String url = (String) layerMap.get("url");

        if (isSelect == 1) {
            //作为矢量切片图层添加到场景中
            ArcGISVectorTiledLayer vectorLayer = new ArcGISVectorTiledLayer(url);
            vectorLayer.setName(layerName);
            getView().getSceneView().getScene().getOperationalLayers().add(vectorLayer);
        } else {
            LayerList layers = getView().getSceneView().getScene().getOperationalLayers();
            for (int i = 0; i < layers.size(); i++) {
                Layer layer = layers.get(i);
                if (layer.getName().equals(layerName)) {
                    getView().getSceneView().getScene().getOperationalLayers().remove(i);
                    // After remove(i) the next layer moves down to index i, and i-- makes the loop
                    // test it. Example: with names [a, b, b], removing index 1 moves the second b
                    // to index 1, which is checked next.
                    i--;
                }
            }
        }
    }

    //显示动态图层-单个图层
    public void displayDhLayer(LayerFullExtent layerFullExtent, boolean followForward, Config config, String description,String layer_id) {
        // A null extent skips the layer without any message. The tap query depends on these
        // properties: it builds request URLs from the layer name, reports the layer id as
        // layer_id, and reads the attribute named by the description as spot_id.
        if (layerFullExtent == null) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", layerFullExtent.getGcj02MapServiceUrl());
        map.put("weburl", layerFullExtent.getGcj02MapServiceUrl());
        // The same URL goes in under "name" and "weburl". The tap query only looks at
        // ArcGISMapImageLayer instances, so the layer takes part in taps only if MapHelper returns
        // that type.
        Layer arcGISMapServiceLayer = MapHelper.getInstance().createLayerOnline(map);
        arcGISMapServiceLayer.setId(layer_id);
        arcGISMapServiceLayer.setName(layerFullExtent.getGcj02MapServiceUrl());
        arcGISMapServiceLayer.setDescription(description);
        getView().getSceneView().getScene().getOperationalLayers().add(arcGISMapServiceLayer);
        arcGISMapServiceLayer.setVisible(true);
        // The zoom waits for LOADED and happens only when followForward is true; a failed load
        // never zooms. The full extent bean is converted through Gson JSON into an ArcGIS
        // Geometry.
        arcGISMapServiceLayer.addLoadStatusChangedListener(loadStatusChangedEvent -> {
            LoadStatus newStatus = loadStatusChangedEvent.getNewLoadStatus();
            if (newStatus == LoadStatus.LOADED && followForward) {
                //在地图上显示图层的全范围
                Geometry geometry = Geometry.fromJson((new Gson()).toJson(layerFullExtent.getGcj02Fullextent()));
                getView().zoomByGeometryVeryHeight(geometry);
            }
        });
    }

    /**
     * Uses the same centre computation as getCenterPointandOpenDaohangpop but only returns the
     * WGS84 point. The cast holds because projecting a Point yields a Point.
     */
    public Point getCenterPoint() {
        //获取屏幕中心点
        Rect rect = new Rect();
        getView().getSceneView().getLocalVisibleRect(rect);
        float width = rect.width();
        float height = rect.height();
        Point pointf = getView().getSceneView().screenToBaseSurface(new android.graphics.Point((int) width / 2, (int) height / 2));
        Point wgs84Point = (Point) GeometryEngine.project(pointf, SpatialReference.create(4326));
        return wgs84Point;
    }
    //获取火星坐标地址信息
    public void getGcj20PointMessage(Point point, MyStringCallback callback) {
        // Builds the same location and key parameters as openDaohangPopWithGcj20Point but takes
        // the caller's callback, so loading is left entirely to the caller.
        HashMap params = new HashMap<>();
        params.put("location", point.getX() + "," + point.getY());
        params.put("key", AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(params, callback);
    }

    //设置mapview的触摸事件
    public void intMapViewTouchListener() {
        //单击事件
        getView().getSceneView().setOnTouchListener(new DefaultSceneViewOnTouchListener(getView().getSceneView()) {

            // Rotation and long press only delegate to the default scene view behaviour.
            @Override
            public boolean onTwoPointerRotate(MotionEvent event, double rotationAngle) {
                return super.onTwoPointerRotate(event, rotationAngle);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // The tap pixel is rounded to ints. mapPoint is computed now, before the
                // asynchronous identify, so the fallback query uses the spot that was tapped even
                // if the camera moves in the meantime.
                android.graphics.Point appCrs = new android.graphics.Point(Math.round(event.getX()), Math.round(event.getY()));
                Point mapPoint = getView().getSceneView().screenToBaseSurface(appCrs);

                //显示进度条
                getView().showLoading();
                // Identify searches only the view's result overlay, with a 44 dp tolerance.
                // Passing false for the last argument returns every graphic hit, not only those
                // with popups.
                final ListenableFuture<IdentifyGraphicsOverlayResult> querychengguodataFuture =
                        getView().getSceneView().identifyGraphicsOverlayAsync(getView().getChengguoOverlay(),
                                appCrs, 44, false);

                querychengguodataFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        try {
                            IdentifyGraphicsOverlayResult result = querychengguodataFuture.get();
                            final List<Graphic> resultGraphics = result.getGraphics();
                            if (resultGraphics.size() > 0) {
                                // When several graphics are hit, the last one in the result list
                                // is taken and becomes the only selection.
                                final Graphic searched_offline_graphic = resultGraphics.get(resultGraphics.size() - 1);
                                getView().getChengguoOverlay().clearSelection();
                                getView().getChengguoOverlay().selectGraphics(new ArrayList<Graphic>() {{
                                    add(searched_offline_graphic);
                                }});
                                //传递msg
                                String msg = (String) searched_offline_graphic.getAttributes().get("msg");
                                Log.e(TAG, "DataItem: " + msg);
                                DataItem dataItem = new Gson().fromJson(msg, DataItem.class);

                                if (dataItem.getGeometry().getType().equals("Polygon")) {
                                    //转换图形
                                    ArrayList rings = dataItem.getDescription().getGeoSourceData().getRings();
                                    dataItem.getGeometry().setCoordinates(rings);
                                }

                                // The global spot attributes record the chosen result's layer and
                                // mark ids, which the photo flow checks through
                                // getSpot_attributes. The callout frame is hidden while the result
                                // popup is shown.
                                JSONObject spotAttributes = new JSONObject();
                                spotAttributes.put("layer_id", dataItem.getLayerid());
                                spotAttributes.put("mark_id", dataItem.getId());
                                LWApplication.getInstance().setSpot_attributes(spotAttributes);
                                //弹窗
                                getView().showChengguoPop(dataItem);
                                getView().frame.setVisibility(View.GONE);
                                getView().hideLoading();
                            } else {
                                // A miss clears the global spot attributes and the highlight, then
                                // falls back to querying service sublayers at the tapped point.
                                LWApplication.getInstance().setSpot_attributes(null);
                                //清除点选的成果高亮
                                getView().getChengguoOverlay().clearSelection();
                                queryTapSearchOverlay2(mapPoint);
                            }
                        } catch (Exception e) {
                            Log.e("RoleModel", e.getMessage());
                            getView().hideLoading();
                        }
                    }
                });
                // The default handler's result is returned, so normal tap handling goes on
                // alongside the asynchronous identify.
                return super.onSingleTapConfirmed(event);
            }


            private void queryTapSearchOverlay2( final Point mapPoint) {
                // The tap is projected to Web Mercator and widened by 6 metres each way, giving a
                // 12 × 12 m query envelope. Example: x = 13,000,000 gives xmin 12,999,994 and xmax
                // 13,000,006.
                Point pp = (Point) GeometryEngine.project(mapPoint, SpatialReference.create(3857));
                //创建过滤条件
                final GeomtryReqBean geomtryReqBean = new GeomtryReqBean();
                geomtryReqBean.setXmax(pp.getX() + 6.0);
                geomtryReqBean.setXmin(pp.getX() - 6.0);
                geomtryReqBean.setYmax(pp.getY() + 6.0);
                geomtryReqBean.setYmin(pp.getY() - 6.0);
                // 102100 is the Web Mercator id the service expects, matching the inSR and outSR
                // sent with the query.
                geomtryReqBean.setSpatialReference(new com.torlanor.yunyao.model.SpatialReference(102100));

                // inNoSpotMode is reset before any reply arrives, so a tap that finds no feature
                // leaves it false.
                getView().inNoSpotMode = false;
                getView().setbtnsVisible();

                // Replaces the shared callout. Any graphic it reports as selected is unselected in
                // its overlay, and the previous tap's result graphics are cleared before the query
                // starts.
                mainCalloutView = new MainCalloutView(getView().getActivity(), getView().getSceneView());
                Graphic selectedGraphic = mainCalloutView.getSelectedGraphic();
                final GraphicsOverlay graphicsOverlay = mainCalloutView.getGraphicsOverlay();
                if (selectedGraphic != null && graphicsOverlay != null) {
                    graphicsOverlay.unselectGraphics(new ArrayList<Graphic>() {{
                        add(selectedGraphic);
                    }});
                }
                final GraphicsOverlay mapTapSearchResultOverley = getView().getMapTapSearchResultOverley();
                //清除以前的点击结果
                mapTapSearchResultOverley.getGraphics().clear();
                try {
                    //在子线程里面执行请求
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The operational layer list is read on this worker thread, and its
                            // size is captured once, so a layer added while the loop runs is not
                            // visited.
                            LayerList layerEntities = getView().getSceneView().getScene().getOperationalLayers();
                            int size = layerEntities.size();
                            for (int m = 0; m < size; m++) {
                                Layer layer = layerEntities.get(m);
                                if (layer instanceof ArcGISMapImageLayer) {
                                    ArcGISMapImageLayer mapServer = (ArcGISMapImageLayer) layer;
                                    for (int i = 0; i < mapServer.getSublayers().size(); i++) {
                                        //遍历并请求所有的子图层信息
                                        try {
                                            // The layer name is used as the service URL, which is
                                            // why displayDhLayer names each layer after its
                                            // service URL. The id of each sublayer i is queried in
                                            // turn with a blocking execute(), so this must stay
                                            // off the UI thread.
                                            Response response = OkGo.<String>get(mapServer.getName() + "/" + mapServer.getSublayers().get(i).getId() + "/query")
                                                    .params("f", "json")
                                                    .params("geometryType", "esriGeometryEnvelope")
                                                    .params("inSR", "102100")
                                                    .params("outFields", "*")
                                                    .params("outSR", "102100")
                                                    .params("spatialRel", "esriSpatialRelIntersects")
                                                    .params("where", "1=1")
                                                    .params("geometry", new Gson().toJson(geomtryReqBean))
                                                    .execute();
                                            if (response != null) {
                                                //解析响应请求
                                                response.body();
                                                Log.e(TAG, "onMySuccess: " + response.body());
                                                //1.取出结果
                                                JSONObject json1 = new JSONObject(response.body().string());
                                                String features = json1.getString("features");
                                                Type tye = new TypeToken<List<Feature>>() {
                                                }.getType();
                                                List<Feature> features1 = new Gson().fromJson(features, tye);
                                                //2.判断是否存在
                                                if (features1 == null) {
                                                    hideloading();
                                                    continue;
                                                }
                                                //3.取出第一个
                                                if (features1.size() > 0) {
                                                    final Feature feature = features1.get(0);
                                                    if (feature != null) {
                                                        // Only the first feature of the first matching
                                                        // sublayer is shown. The runnable captures feature
                                                        // and mapServer, and the return right after posting
                                                        // stops all further queries.
                                                        getView().getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                try {
                                                                    getView().inNoSpotMode = true;
                                                                    getView().setbtnsVisible();
                                                                    getView().setCanOpenCamera(true);
                                                                    getView().btn_camera.setClickable(true);

                                                                    //获取要素属性
                                                                    Map attributes = feature.getAttributes();
                                                                    Log.e(TAG, "attributes: " + new Gson().toJson(attributes));
                                                                    //为属性增加触摸的图层id
                                                                    String layerId = mapServer.getId();
                                                                    String idFiled = mapServer.getDescription();
                                                                    // spotAttributes is built from the feature's
                                                                    // attributes and then gains layer_id and spot_id.
                                                                    // The attributes map itself gains only layer_id
                                                                    // before it is formatted for the callout.
                                                                    JSONObject spotAttributes = attributes != null ? new JSONObject(attributes) : new JSONObject();
                                                                    if (attributes != null) {
                                                                        attributes.put("layer_id", layerId);
                                                                        String spot_id = attributes.get(idFiled) + "";
                                                                        spotAttributes.put("layer_id", layerId);
                                                                        spotAttributes.put("spot_id", spot_id);
                                                                    }
                                                                    LWApplication.getInstance().setSpot_attributes(spotAttributes);
                                                                    Log.e(TAG, "点击图斑获取图斑信息 : " + new Gson().toJson(spotAttributes));
                                                                    final Geometry geometry = Geometry.fromJson((new Gson()).toJson(feature.getGeometry()));
                                                                    Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);
                                                                    final Graphic graphic = new Graphic(geometry, symbol);
                                                                    //清除以前的弹窗view
                                                                    getView().frame.removeAllViews();
                                                                    mapTapSearchResultOverley.getGraphics().clear();
                                                                    mapTapSearchResultOverley.getGraphics().add(graphic);
                                                                    mapTapSearchResultOverley.selectGraphics(new ArrayList<Graphic>() {{
                                                                        add(graphic);
                                                                    }});
                                                                    final Map formttedMap = JsonUtil.objectToMap(attributes);
                                                                    mainCalloutView.setDatas(new HashMap() {{
                                                                        put("geometry", geometry);
                                                                        put("attributes", formttedMap);
                                                                        put("isOffline", "0");
                                                                    }});
                                                                    mainCalloutView.setSelectedGraphic(graphic);
                                                                    getView().frame.addView(mainCalloutView);
                                                                    getView().frame.setVisibility(View.VISIBLE);
                                                                    getView().zoomByGeometry(geometry.getExtent().getCenter());
                                                                    getView().hideLoading();
                                                                } catch (JSONException e) {
                                                                    throw new RuntimeException(e);
                                                                }
                                                            }
                                                        });
                                                        return;
                                                    }
                                                } else {
                                                    hideloading();
                                                }
                                            } else {
                                                hideloading();
                                            }
                                        } catch (Exception e) {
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
     * Posted to the UI thread so the worker thread can call it. It also hides the callout frame,
     * so each miss collapses any frame shown before.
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
     * Fetches the current user's marks in a single request with all=1 and limit=10000. Only a
     * non-empty result changes the view: the group response is cleared, the mark response is set,
     * then drawUserChengguoOverlay and panUserduanJuhe(true) run in that order. An empty result
     * leaves the earlier overlays as they were.
     */
    public void getUserMarkachieve() {
        // A missing token falls back to "" and the header is still sent.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);
        getView().showLoading();
        OkGo.<String>get(AppConfig.Api.track_mark_list)
                .headers(headers)
                .params("all", "1")
                .params("limit", "10000")
                .execute(new MyOkgoStringCallback() {
                    @Override
                    protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                        Gson gson = new Gson();
                        MyMarkListResp markListResp = gson.fromJson(response.body(), MyMarkListResp.class);
                        getView().hideLoading();
                        if (markListResp != null) {
                            List<DataItem> data = markListResp.getResult();
                            if (data != null && data.size() > 0) {
                                getView().setResponse(null);
                                getView().setMarkresponse(markListResp);
                                getView().drawUserChengguoOverlay();
                                getView().panUserduanJuhe(true);
                            }
                        }
                    }
                });
    }

    /**
     * Returns before showing loading when no group is current. Otherwise it mirrors
     * getUserMarkachieve against the group endpoint, but sets the group response and clears the
     * user one, so only one mark source is held at a time. The progress HUD is handed to the
     * callback.
     */
    public void getGroupMarkachieve() {
        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
        if (curGoupInfo == null) {
            return;
        }
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);
        getView().showLoading();
        if (curGoupInfo != null) {
            OkGo.<String>get(AppConfig.Api.annotation_group_markachieve)
                    .headers(headers)
                    .params("group_id", curGoupInfo.getId())
                    .execute(new MyOkgoStringCallback(getView().getmKProgressHUD()) {
                        @Override
                        protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                            Gson gson = new Gson();
                            com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response markachieveResponse = gson.fromJson(response.body(), com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response.class);
                            getView().hideLoading();
                            if (markachieveResponse != null) {
                                List<DataItem> data = markachieveResponse.getData();
                                if (data != null && data.size() > 0) {
                                    getView().setResponse(markachieveResponse);
                                    getView().setMarkresponse(null);
                                    getView().drawChengguoOverlay();
                                    getView().panduanJuhe(true);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Measures the view with UNSPECIFIED specs so it takes its natural size, lays it out at the
     * origin, builds its drawing cache and wraps that bitmap in a drawable.
     */
    public BitmapDrawable clipview(View view) {
        // 测量并布局view
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // 获取保存的图片
        Bitmap cacheBitmap = view.getDrawingCache();
        return new BitmapDrawable(cacheBitmap);
    }

    /**
     * Posts params as a JSON body to the track-add endpoint. As with the GET wrappers, an
     * IOException is only printed.
     */
    public void addUserTrack(HashMap params, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.track_add, params, callback,HttpManager.HttpType.POST_JSON);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //将团队标注成果的坐标处理到经纬度点集合中
    public List<GeoPoint> displayMarkachieves(com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response response) {
        // Collects one GeoPoint per item from getGcjCoordinates, read as [longitude, latitude].
        // Items with a null list, or a null first or second value, are skipped, so the result can
        // be shorter than data. A list with fewer than two entries throws.
        List<DataItem> data = response.getData();
        List<GeoPoint> markerLatLngs = new ArrayList<>();
        for (int m = 0; m < data.size(); m++) {
            DataItem dataItem = data.get(m);
            List<Double> gcjCoordinates = dataItem.getGeometry().getGcjCoordinates();
            if (gcjCoordinates == null) continue;
            if (gcjCoordinates.get(0) == null || gcjCoordinates.get(1) == null) continue;
            double longitude = gcjCoordinates.get(0);
            double latitude = gcjCoordinates.get(1);
            GeoPoint geoPoint = new GeoPoint(longitude, latitude);
            markerLatLngs.add(geoPoint);
        }
        return markerLatLngs;
    }

    /**
     * Changes the input points: each one keeps the geohash computed at the given precision in its
     * geoHash_calculate field, and the grouping is done on that field.
     */
    public List<List<GeoPoint>> handleGeopoints(List<GeoPoint> markerLatLngs, int precision) {
        for (int i = 0; i < markerLatLngs.size(); i++) {
            GeoPoint geoPoint = markerLatLngs.get(i);
            GeoHash geoHash_traval = new GeoHash(precision);
            String geoHashCode = geoHash_traval.encode(geoPoint);
            geoPoint.setGeoHash_calculate(geoHashCode);
        }
        return handleData(markerLatLngs);
    }

    //按geoHash封装聚合数据
    public List<List<GeoPoint>> handleData(List<GeoPoint> points) {
        // Groups points by geohash in the order each hash first appears; for a new hash, a full
        // scan collects every point that shares it. Example: hashes [a, b, a] give [[p0, p2],
        // [p1]]. The work grows with the square of the number of points.
        List<List<GeoPoint>> lists = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            String geoHash = points.get(i).getGeoHash_calculate();
            if (!judgeGroupNameExist(geoHash, lists)) {
                List<GeoPoint> list = new ArrayList<>();
                for (int j = 0; j < points.size(); j++) {
                    GeoPoint geoPoint = points.get(j);
                    if (geoHash.equals(geoPoint.getGeoHash_calculate())) {
                        list.add(geoPoint);
                    }
                }
                lists.add(list);
            }
        }
        return lists;
    }

    /**
     * A group is identified by its first point's hash. Empty groups are skipped, although
     * handleData never builds one, because each group holds at least the point that started it.
     */
    private boolean judgeGroupNameExist(String geoHash, List<List<GeoPoint>> list) {
        boolean existent = false;  //geoHash哈希值不存在
        for (List<GeoPoint> trackPointList : list) {
            if (trackPointList.size() > 0) {
                String pahtName = trackPointList.get(0).getGeoHash_calculate();
                if (geoHash.equals(pahtName)) {
                    existent = true;
                    break;
                }
            }
        }
        return existent;
    }

    /**
     * Produces one point per mark. Point marks use their coordinates directly; other marks use the
     * extent centre of the first ring from geoSourceData. Marks without a description or
     * geoSourceData are dropped.
     */
    public List<GeoPoint> displayUserMarkachieves(MyMarkListResp response) {
        //提取标注成果的中心坐标
        List<DataItem> data = response.getResult();
        List<GeoPoint> markerLatLngs = new ArrayList<>();
        for (int m = 0; m < data.size(); m++) {
            DataItem dataItem = data.get(m);
            // Point marks read getCoordinates, unlike displayMarkachieves, which reads
            // getGcjCoordinates.
            if (dataItem.getGeometry().getType().equals("Point")) {
                List<Double> gcjCoordinates = dataItem.getGeometry().getCoordinates();
                if (gcjCoordinates == null) continue;
                double longitude = gcjCoordinates.get(0);
                double latitude = gcjCoordinates.get(1);
                GeoPoint geoPoint = new GeoPoint(longitude, latitude);
                markerLatLngs.add(geoPoint);
            } else {
                if (dataItem.getDescription() == null || dataItem.getDescription().getGeoSourceData() == null) {
                    continue;
                }
                ArrayList rings = dataItem.getDescription().getGeoSourceData().getRings();
                // Any wkid other than 102100 treats the ring values as degrees and builds the
                // polygon in 4326; entries that are not ArrayList pairs are skipped. Example: a
                // square from (120, 30) to (121, 31) yields GeoPoint(120.5, 30.5).
                if (dataItem.getDescription().getGeoSourceData().getSpatialReference().getWkid() != 102100) {
                    ArrayList rings1 = (ArrayList) rings.get(0);
                    PointCollection trackPointsCollection = new PointCollection(SpatialReference.create(4326));
                    for (int i = 0; i < rings1.size(); i++) {
                        if (rings1.get(i) instanceof ArrayList) {
                            ArrayList point = (ArrayList) rings1.get(i);
                            Double ringX = (Double) point.get(0);
                            Double ringY = (Double) point.get(1);
                            trackPointsCollection.add(ringX, ringY);
                        }
                    }
                    Polygon polygon = new Polygon(trackPointsCollection);
                    Point poiGdCenter = polygon.getExtent().getCenter();
                    markerLatLngs.add(new GeoPoint(poiGdCenter.getX(), poiGdCenter.getY()));
                } else {
                    // For 102100, each element of the first ring is read as one [x, y] pair. The
                    // polygon is then projected to 4326 so every returned point is in degrees.
                    PointCollection trackPointsCollection = new PointCollection(SpatialReference.create(102100));
                    for (int i = 0; i < ((ArrayList) rings.get(0)).size(); i++) {
                        ArrayList point = (ArrayList) ((ArrayList) rings.get(0)).get(i);
                        Double ringX = (Double) point.get(0);
                        Double ringY = (Double) point.get(1);
                        trackPointsCollection.add(ringX, ringY);
                    }
                    Polygon polygon = new Polygon(trackPointsCollection);
                    Geometry towgs84 = GeometryEngine.project(polygon, SpatialReference.create(4326));
                    Point poiGdCenter = ((Polygon) towgs84).getExtent().getCenter();
                    markerLatLngs.add(new GeoPoint(poiGdCenter.getX(), poiGdCenter.getY()));
                }
            }
        }
        return markerLatLngs;
    }
}
