/*
 * Runs the 2D map screen of Map2dFragment. It builds and swaps ArcGIS layers: online base maps,
 * group feature layers filtered by spot id, detail tile layers and vector tile layers. It loads
 * group layer lists and mark clusters over HTTP, or from the local ObjectBox tables when the
 * offline preference is set, and it drives the distance and polygon drawing tools. The methods
 * read and write public fields and widgets of getView(), so the view must be attached before they
 * run. Shared state goes through LWApplication (current group, pending spot, layer rows, aliases,
 * selected graphic): one method sets it and a later one reads it, e.g. handleEventInPresenter
 * stores the layer rows that generateQueryParams turns into layer ids.
 */
package com.torlanor.yunyao.pages.presenters;

import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.torlanor.yunyao.common.AppStyleConfig;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import com.esri.arcgisruntime.geometry.AreaUnit;
import com.esri.arcgisruntime.geometry.AreaUnitId;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.FileCalloutView;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.common.views.NavigationSelectPop;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Config;
import com.torlanor.yunyao.model.GroupSpotPointBean;
import com.torlanor.yunyao.model.GroupSpotPolygonBean;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.RendererBean;
import com.torlanor.yunyao.model.RendererBean_;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.pages.fragments.Map2dFragment;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import com.torlanor.yunyao.model.AliasItem;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import okhttp3.Call;
import org.json.JSONException;
import android.annotation.SuppressLint;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.Basemap;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.Feature_;
import com.torlanor.yunyao.model.RowsItem_;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import java.util.Locale;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.GroupLayerListParams;
import com.torlanor.yunyao.model.GroupLayerListResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import org.greenrobot.eventbus.EventBus;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.LayerList;
import com.lzy.okgo.model.HttpHeaders;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.TbDiaoHuiUtils;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.TbDiaoHui_;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.events.MapXQBorderEvent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;
import androidx.fragment.app.FragmentActivity;
import com.torlanor.yunyao.common.utils.ClusterLevelUtils;
import com.torlanor.yunyao.common.utils.GeoHashUtils.tools.GeoHash;
import com.torlanor.yunyao.model.GeometryBean;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.NewResponse;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/*
 * Presenter of the 2D map fragment of the first generation (Map2dFragment; Map2dJuanlianFragment and
 * the XinShiXiang fragments create it too but call nothing on it): layers, clusters, marks,
 * location lookups, navigation choices and map preferences. It is the older twin of
 * MainMap2dFragmentPresenter, with Map2dFragment as its view.
 */
public class Map2dFragmentPresenter extends BasePresenter<Map2dFragment> {
    static final String TAG = "Map2dFragmentPresenter";

    /**
     * Public switch read by the rotation listener in initMapViewTouchListener: while true, small
     * turns are not snapped back and Map2dResetClickTask is scheduled 500 ms later instead.
     */
    public boolean clicked;

    /**
     * Compass angle the previous animation ended at, already turned into 360 minus the map
     * rotation; startIvCompass starts the next RotateAnimation from it, so the needle continues
     * from where it stopped.
     */
    private float lastBearing;
    /**
     * Map rotation seen before the latest rotation event; the listener compares against it and
     * restores it when the change is under 10 degrees either way.
     */
    private double lastMapRotation;
    /**
     * 地图旋转 手动旋转检测
     */
    private double mapRotation;
    /**
     * Latest compass animation, replaced on each startIvCompass call.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Number of spot cluster replies received in the current getAllSpotClusterData round; reaching
     * the number of cluster levels triggers drawing and resets it to 0.
     */
    private int index = 0;

    /**
     * Time in ms of the last accepted switchPoint call. A call within 300 ms of it returns null;
     * the starting value 0 lets the first call through.
     */
    private long switchPintTimeSpace = 0;

    /**
     * Callout built by queryTapmGraphicOverlay for the tapped spot; a new instance replaces it on
     * every hit.
     */
    public MainCalloutView mainCalloutView;
    FileCalloutView fileCalloutView;

    /**
     * Navigation chooser built by popDaoHang2; popDaohang later writes the looked-up address into
     * it, so popDaoHang2 must run first, as openDaohangPopWithGcj20Point arranges.
     */
    NavigationSelectPop bottomSelectPop;


    /**
     * Pool created lazily by getQueryFeatureService and shut down and cleared by onDestroy.
     */
    private ExecutorService queryFeatureService;

    /**
     * Returns the shared pool, building it on first use or again after onDestroy has set the field
     * back to null.
     */
    public ExecutorService getQueryFeatureService() {
        if (queryFeatureService == null) {
            //创建一个3个线程的线程池
            queryFeatureService = Executors.newFixedThreadPool(3);
        }
        return queryFeatureService;
    }


    @Override
    public void onDestroy() {
        // This shuts the pool down and clears the field. A later call to getQueryFeatureService builds a fresh pool.
        if (queryFeatureService != null) {
            // shutdown lets tasks already submitted finish but refuses new ones.
            queryFeatureService.shutdown();
        }
        queryFeatureService = null;
    }


    /**
     * Lower-cases the name only when it consists of letters alone: 'SPOTID' becomes 'spotid',
     * while 'SPOT_ID' or 'ID1' are returned unchanged because the underscore or digit fails the
     * pattern. A null name throws on matches.
     */
    public String handleSpotId(String spotidfield) {
        if (spotidfield.matches("[a-zA-Z]+")) {
            return spotidfield.toLowerCase();
        } else {

            return spotidfield;
        }
    }

    /**
     * Builds a definition expression matching any of the given ids, joined by ' or '. With type
     * 'number' the values are written bare, otherwise in single quotes. Example: field 'spotid',
     * ids [3, 7], type 'number' gives "spotid = 3 or spotid = 7"; type 'text' with ['a'] gives
     * "spotid = 'a'". A null or empty list returns an empty expression.
     */
    public String handleLayerDef(String spotidfield, List spotIdList, String type) {

        String layerDef = "";
        if (spotIdList != null && spotIdList.size() > 0) {
            // The single-id case uses the null-tolerant "number".equals(type), so a null type
            // quotes the value; with two or more ids the loop calls type.equals, so type must then
            // be non-null.
            if (spotIdList.size() == 1) {
                if ("number".equals(type))
                    layerDef = spotidfield + " = " + spotIdList.get(0);
                else
                    layerDef = spotidfield + " = '" + spotIdList.get(0) + "'";
            } else {
                // The first id opens the expression and each later id is appended with an ' or '
                // prefix, in list order.
                for (int i = 0; i < spotIdList.size(); i++) {
                    if (type.equals("number")) {
                        if (i == 0)
                            layerDef = layerDef + spotidfield + " = " + spotIdList.get(i);
                        else
                            layerDef = layerDef + " or " + spotidfield + " = " + spotIdList.get(i);
                    } else {
                        if (i == 0)
                            layerDef = layerDef + spotidfield + " = '" + spotIdList.get(i) + "'";
                        else
                            layerDef = layerDef + " or " + spotidfield + " = '" + spotIdList.get(i) + "'";
                    }
                }
            }
        }
        return layerDef;
    }


    /**
     * Sends the map as a GET to the group layer list endpoint. The caller's map itself gains the
     * platform entry because it is changed in place. An IOException from HttpManager is only
     * printed and the callback is not invoked from here.
     */
    public void getGroupLayer(HashMap hashMap, MyStringCallback myStringCallback) {
        // 添加一个字段为platform，其值为app
        hashMap.put("platform", "app");
        try {
            KLog.e(MyJsonUtils.toJSONString(hashMap));
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, hashMap, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches up to 1000 spots (page 1) of the group, stores their spotid values in the view's
     * spotIdList and only then calls displayDhLayerParam, which reads that list to filter the
     * layer. paramsMap is changed in place with limit and page. A reply with no rows returns
     * early, leaving the earlier spotIdList and adding no layer.
     */
    public void groupDhSpotList(final LayerFullExtent fullextentBean, final boolean isVisable, final HashMap paramsMap, final String spotidfield, final String type, final String layerid, final float opacity, final int deccimal) {
        paramsMap.put("limit", "1000");
        paramsMap.put("page", "1");
        groupSpotList(paramsMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideloading();
            }

            @Override
            public void onResponse(String response, int id) {
                // hideloading posts the hide to the UI thread and does nothing once the view or
                // its activity is gone, so it can run first in this network callback.
                hideloading();
                KLog.d(TAG, "onResponse: " + response);
                JSONObject jsonObject = MyJsonUtils.parseObject(response);
                // The reply must carry data.rows; both are read without a null check.
                final JSONObject dataMap = jsonObject.getJSONObject("data");

                JSONArray array = dataMap.getJSONArray("rows");

                // Rows are parsed as plain maps and only each row's spotid is kept, in row order;
                // a row without that key adds null to the list.
                List<Map<String, String>> resultList = MyJsonUtils.parseObject(array.toString(), List.class);

                if (resultList == null || resultList.size() <= 0) {
                    return;
                }
                ArrayList<String> spotIdList = new ArrayList<>();
                for (int i = 0; i < resultList.size(); i++) {
                    spotIdList.add(resultList.get(i).get("spotid"));
                }

                // The list is kept on the view so displayDhLayerParam, called next, builds the
                // definition expression from it through handleLayerDef.
                getView().spotIdList = spotIdList;

                displayDhLayerParam(fullextentBean, isVisable, paramsMap, spotidfield, type, layerid, opacity, deccimal);
            }
        });
    }

    /**
     * GET to the group spot list endpoint; an IOException is printed and the callback is not
     * invoked from here.
     */
    private void groupSpotList(HashMap<String, String> hashMap, MyStringCallback myStringCallback) {
        try {
            KLog.e(MyJsonUtils.toJSONString(hashMap));
            HttpManager.asyncRequest(AppConfig.Api.group_spot_list, hashMap, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the group's feature service as a FeatureLayer filtered to the ids in the view's
     * spotIdList, with layerid as its id and the spot id field name as given as its description.
     * Zooming waits for the layer's load events. A null extent bean returns at once and adds
     * nothing.
     */
    public void displayDhLayerParam(final LayerFullExtent fullextentBean, final boolean isVisable, final HashMap paramsMap, final String spotidfield, final String type, final String layerid, final float opacity, final int deccimal) {
        if (fullextentBean == null) return;

        HashMap hashMap = new HashMap();
        hashMap.put("name", fullextentBean.getGcj02MapServiceUrl());
        hashMap.put("weburl", fullextentBean.getGcj02MapServiceUrl());

        // '/0' selects the first sublayer of the GCJ-02 map service as the feature table.
        String data = fullextentBean.getGcj02MapServiceUrl() + "/0";

        ServiceFeatureTable featureTable = new ServiceFeatureTable(data);
        FeatureLayer featureLayer = new FeatureLayer(featureTable);

        // The field name goes through handleSpotId for the query, while the layer description
        // keeps the name exactly as passed in.
        String spotIdField = handleSpotId(spotidfield);
        String layerDef = handleLayerDef(spotIdField, getView().spotIdList, type);
        featureLayer.setDefinitionExpression(layerDef);


        featureLayer.setId(layerid);
        featureLayer.setName(fullextentBean.getGcj02MapServiceUrl());
        featureLayer.setDescription(spotidfield);
        getView().getMapView().getMap().getOperationalLayers().add(featureLayer);
        featureLayer.setVisible(true);

        // On LOADED, a deccimal of -1 turns off any move. With a pending group spot the map moves
        // to it; otherwise it zooms to the full extent only when isVisable is true and opacity is
        // exactly -1.
        featureLayer.addLoadStatusChangedListener(loadStatusChangedEvent -> {
            KLog.e("zm displayDhLayerParam layer loadStatusChangedEvent:"
                    + loadStatusChangedEvent.getNewLoadStatus() + " ,type:" + deccimal);
            if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED && deccimal != -1) {
                if (LWApplication.getInstance().getCurGroupSpotBean() != null) {
                    // The move runs on the UI thread after 800 ms and clears the pending spot, so
                    // later load events fall back to the full-extent zoom.
                    new Timer().schedule(new Map2dDhLayerParamMoveTask(this), 800);
                } else {
                    if (isVisable && opacity == -1) {

                        // The extent bean is written to JSON with Gson so Geometry.fromJson can
                        // read it, which needs the bean's field names to match the Esri JSON
                        // envelope keys.
                        String fullExtentJson = new Gson().toJson(fullextentBean.getGcj02Fullextent());
                        Geometry geometry = Geometry.fromJson(fullExtentJson);
                        getView().zoomByGeometry(geometry);

                    }
                }
            } else if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.FAILED_TO_LOAD) {

                // On failure the toast is shown and the layer stays in the operational layers;
                // nothing removes it.
                Toast.makeText(getView().getContext(), "要素服务加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
        });
    }

    /**
     * Adds the GCJ-02 map service through MapHelper.createLayerOnline with the given visibility
     * and the absolute value of opacity. For a FeatureLayer, a stored RendererBean for this layer
     * id replaces its renderer, and the stored color and opacity are pushed to the view. A null
     * extent bean returns at once.
     */
    public void displayDhLayer(final LayerFullExtent fullextentBean, final boolean isVisible, final Config config, final String spotidfield, final String layerid, final float opacity, final int deccimal) {
        if (fullextentBean == null) return;

        HashMap hashMap = new HashMap();
        hashMap.put("name", fullextentBean.getGcj02MapServiceUrl());
        hashMap.put("weburl", fullextentBean.getGcj02MapServiceUrl());
        // createLayerOnline decides the layer type from the name and weburl entries; only the
        // FeatureLayer branch below receives a renderer.
        Layer layer = MapHelper.getInstance().createLayerOnline(hashMap);

        layer.setId(layerid);
        layer.setName(fullextentBean.getGcj02MapServiceUrl());
        layer.setDescription(spotidfield);
        getView().getMapView().getMap().getOperationalLayers().add(layer);
        layer.setVisible(isVisible);
        // Math.abs turns the -1 marker into full opacity 1.0, so -1 means opaque and also asks for
        // the full-extent zoom in the listener below; any other negative value becomes its
        // positive.
        layer.setOpacity(Math.abs(opacity));


        if (layer instanceof FeatureLayer) {
            getView().setSingleFeatureLayer(layer);
            // Renderer settings are looked up in ObjectBox by exact, case-sensitive layer id, and
            // only the first match is used.
            QueryBuilder<RendererBean> builder = DBUtil.getInstance().buildQueryBuilder(RendererBean.class);
            builder.equal(RendererBean_.layerID, layerid, QueryBuilder.StringOrder.CASE_SENSITIVE);
            Query<RendererBean> query = DBUtil.getInstance().buildQuery(RendererBean.class, builder);
            if (query != null) {
                List<RendererBean> rendererBeanList = query.find();
                if (rendererBeanList.size() > 0) {
                    RendererBean rendererBean = rendererBeanList.get(0);
                    int red = Color.red(rendererBean.getColor());
                    int green = Color.green(rendererBean.getColor());
                    int blue = Color.blue(rendererBean.getColor());
                    // Stored opacity is a 0..1 fraction scaled to an alpha byte: 0.4 gives (int)
                    // 102.0 = 102. The fill is the stored color's RGB at that alpha, and the
                    // 2-pixel outline keeps the stored color unchanged.
                    int alpha = (int) (255 * rendererBean.getOpacity());
                    SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, rendererBean.getColor(), 2);
                    SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(alpha, red, green, blue), lineSymbol);
                    SimpleRenderer renderer = new SimpleRenderer(simpleFillSymbol);
                    ((FeatureLayer) layer).setRenderer(renderer);
                    getView().setLinecolor(rendererBean.getColor());
                    getView().setOpacity(rendererBean.getOpacity());
                }

            }


        }


        // Unlike displayDhLayerParam, the full-extent zoom here does not depend on visibility, and
        // load failures raise no toast. deccimal -1 again turns off every move.
        layer.addLoadStatusChangedListener(loadStatusChangedEvent -> {
            KLog.e("zm displayDhLayer layer loadStatusChangedEvent:"
                    + loadStatusChangedEvent.getNewLoadStatus() + " ,type:" + deccimal);
            if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED && deccimal != -1) {

                if (LWApplication.getInstance().getCurGroupSpotBean() != null) {
                    new Timer().schedule(new Map2dDhLayerMoveTask(this), 800);

                } else if (opacity == -1) {

                    String fullExtentJson = new Gson().toJson(fullextentBean.getGcj02Fullextent());
                    Geometry geometry = Geometry.fromJson(fullExtentJson);
                    getView().zoomByGeometry(geometry);
                }
            }
        });
    }

    /**
     * Zooms to the pending group spot held by LWApplication. A point is moved to directly; a
     * polygon goes through moveTo, which uses its first vertex. Only the exact spellings
     * 'Point'/'point' and 'Polygon'/'polygon' match, so a type such as 'MultiPolygon' moves
     * nothing but still shows the toast. Nothing happens when there is no spot or no geom.
     */
    final void moveToPolygon() {


        JSONObject jsonObject_struct = LWApplication.getInstance().getCurGroupSpotBean();
        if (jsonObject_struct == null) return;


        JSONObject geomMap = (JSONObject) jsonObject_struct.get("geom");
        if (geomMap == null) return;

        String geomType = (String) geomMap.get("type");

        // The spot is written back to a JSON string so it can be re-read as a typed bean: Gson is
        // used for points and the app's JSON parser for polygons.
        String jsonObject = MyJsonUtils.toJSONString(jsonObject_struct);

        if ("Point".equals(geomType) || "point".equals(geomType)) {
            Gson gson = new Gson();

            GroupSpotPointBean groupSpotPointBean = gson.fromJson(jsonObject, GroupSpotPointBean.class);
            moveTo(groupSpotPointBean.getGeom().getCoordinates());
        } else if ("Polygon".equals(geomType) || "polygon".equals(geomType)) {


            GroupSpotPolygonBean polygonBean = MyJsonUtils.parseObject(jsonObject, GroupSpotPolygonBean.class);
            moveTo(polygonBean.getGeom().getCoordinates());
        }

        // The toast is placed at the top, centred and offset 400 px down.
        Toast toast = Toast.makeText(getView().getContext(), "您已进入图层调绘", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.show();
    }

    /**
     * Accepts either a Double[] [lon, lat] or a polygon coordinate list [[[lon, lat], ...], ...].
     * Coordinates are taken as WGS84, shifted to GCJ-02 and zoomed to at scale 6500. Any other
     * object type is ignored.
     */
    public void moveTo(Object object) {
        if (object instanceof Double[]) {
            Double[] coordinates = (Double[]) object;
            // wgs84togcj02 takes longitude then latitude, and its result is read back in the same
            // order as x and y.
            double[] llon = CoordinateTransformUtil.wgs84togcj02(coordinates[0], coordinates[1]);
            com.esri.arcgisruntime.geometry.Point tointPoint = (com.esri.arcgisruntime.geometry.Point) GeometryEngine.project(GenerateGeomtryUtils.getP(llon[0], llon[1]), SpatialReference.create(4326));
            getView().zoom(tointPoint, 6500);
        } else if (object instanceof List) {
            List jsonArray = (List) object;

            KLog.d(TAG, "moveToPolygon: " + jsonArray.toString());

            // jsonArray.get(0) is the outer ring and its get(0) the first vertex, so a polygon is
            // approached at a corner, not its center. The values are cast straight to double, so
            // they must already be Double; an Integer or BigDecimal element fails the cast.
            List listArray = (List) (((List) jsonArray.get(0)).get(0));

            double[] llon = CoordinateTransformUtil.wgs84togcj02((double) listArray.get(0), (double) listArray.get(1));

            Point tointPoint = (Point) GeometryEngine.project(GenerateGeomtryUtils.getP(llon[0], llon[1]), SpatialReference.create(4326));

            getView().zoom(tointPoint, 6500);
        }

    }


    /**
     * Takes the map location under the centre of the map view's visible rectangle, projects it to
     * 4326 and opens the navigation chooser for it. Example: a 1080 x 1600 rectangle gives the
     * screen point (540, 800).
     */
    public void getCenterPointandOpenDaohangpop() {
        Rect visibleMapRect = new Rect();
        getView().getMapView().getLocalVisibleRect(visibleMapRect);
        float x = visibleMapRect.width();
        float y = visibleMapRect.height();
        // (int) x / 2 casts before dividing, so integer division drops the half pixel of an odd
        // size: a width of 1081 gives 540.
        Point point = getView().getMapView().screenToLocation(new android.graphics.Point((int) x / 2, (int) y / 2));
        Point curPoint = (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        openDaohangPopWithGcj20Point(curPoint);
    }

    /**
     * Same centre lookup, but returns null when the view is detached or the screen point has no
     * map location, so callers must handle null.
     */
    public Point getCenterPoint() {
        Rect visibleMapRect = new Rect();
        if (getView() == null) {
            return null;
        }
        getView().getMapView().getLocalVisibleRect(visibleMapRect);
        float x = visibleMapRect.width();
        float y = visibleMapRect.height();
        Point point = getView().getMapView().screenToLocation(new android.graphics.Point((int) x / 2, (int) y / 2));
        // screenToLocation can give null here, e.g. before the map has a viewpoint, hence the
        // check before projecting.
        if (point != null) {
            return (Point) GeometryEngine.project(point, SpatialReference.create(4326));
        }

        return null;
    }

    /**
     * Shows the navigation chooser at once, then asks the reverse-geocoding endpoint for the
     * address of point and fills it into the chooser when the reply arrives. popDaoHang2 treats
     * point's x and y as GCJ-02 longitude and latitude in its conversions. A failed request only
     * hides the spinner, leaving the chooser without an address.
     */
    public void openDaohangPopWithGcj20Point(Point point) {

        popDaoHang2(point);

        HashMap paramsMap = new HashMap();
        // Sent longitude first: a point at x 116.4, y 39.9 becomes location '116.4,39.9'.
        paramsMap.put("location", point.getX() + "," + point.getY());
        paramsMap.put("key", AppConfig.LOCATION_KEY_VALUE);

        getLocationValue(paramsMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideloading();
            }

            @Override
            public void onResponse(String response, int id) {
                KLog.e(TAG, "onResponse: " + response);

                hideloading();
                try {
                    popDaohang(response, point);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same reverse lookup as openDaohangPopWithGcj20Point without the chooser; the caller's
     * callback receives the raw response.
     */
    public void getGcj20PointMessage(Point point, MyStringCallback myStringCallback) {
        HashMap paramsMap = new HashMap();
        paramsMap.put("location", point.getX() + "," + point.getY());
        paramsMap.put("key", AppConfig.LOCATION_KEY_VALUE);

        getLocationValue(paramsMap, myStringCallback);

    }

    /**
     * GET to the regeo endpoint with the given location and key; an IOException is printed and the
     * callback is not invoked from here.
     */
    public void getLocationValue(HashMap<String, String> hashMap, MyStringCallback myStringCallback) {
        try {
            KLog.e(MyJsonUtils.toJSONString(hashMap));
            HttpManager.asyncRequest(AppConfig.Api.regeo, hashMap, myStringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts regeocode.formatted_address into the open chooser and redraws it; bottomSelectPop must
     * already exist, which popDaoHang2 ensures when called first.
     */
    private void popDaohang(String response, Point point) throws JSONException {
        JSONObject jsonObject = MyJsonUtils.parseObject(response);
        // A reply without regeocode (a service error) leaves the popup without an address, as a
        // failed lookup does.
        if (jsonObject.getJSONObject("regeocode") == null) {
            return;
        }
        String regeocode = jsonObject.getJSONObject("regeocode").getString("formatted_address");
        bottomSelectPop.setLocation(regeocode);
        bottomSelectPop.update();
    }

    /**
     * Cleared at the start of a navigation choice; both branches of that listener set it back to
     * true before returning, so it is false only while the listener runs.
     */
    boolean navigationFinished = true;

    /**
     * Builds and shows the bottom chooser with entry values '0' and '1'. With a known current
     * position, '1' routes through AMapUtil.route from the view's curPosition as it stands to
     * point; any other value converts both points with gcj02tobd09 and calls
     * AMapUtil.openBaiDuNavi. The destination name is whatever address the chooser holds at tap
     * time, which is still empty if the lookup has not answered.
     */
    private void popDaoHang2(Point point) {
        List<KeyValueBean> list = new ArrayList<>();
        list.add(new KeyValueBean("百度导航", "0"));
        list.add(new KeyValueBean("高德导航", "1"));
        bottomSelectPop = new NavigationSelectPop(getView().getActivity(), list, "");
        bottomSelectPop.setClickSucess(curBean -> {
            // Cleared while a launch is pending and set back to true once it is done.
            navigationFinished = false;

            if (getView().curPosition != null) {
                if (curBean.getValue().equals("1")) {
                    Transform.newInstance().wgs84togcj02(getView().curPosition.getX(), getView().curPosition.getY());
                    // Start and end are passed as strings, latitude (y) before longitude (x).
                    AMapUtil.route(getView().getActivity(), getView().curPosition.getY() + "", getView().curPosition.getX() + "", point.getY() + "", point.getX() + "", bottomSelectPop.getLocation());
                } else {
                    // Both the current position and the target go through gcj02tobd09 before being
                    // handed over, x as longitude and y as latitude.
                    Point gcj2bd = Transform.newInstance().gcj02tobd09(getView().curPosition.getX(), getView().curPosition.getY());
                    Point gcj2bd_1 = Transform.newInstance().gcj02tobd09(point.getX(), point.getY());
                    AMapUtil.openBaiDuNavi(getView().getActivity(), gcj2bd.getX(), gcj2bd.getY(), "起点", gcj2bd_1.getX(), gcj2bd_1.getY(), bottomSelectPop.getLocation());
                }
                navigationFinished = true;
            } else {
                // Map2dFragment has no location callback: it starts locating, and the user picks
                // the navigation again once the position is known.
                getView().showToast("正在重新获取当前位置");
                getView().toggleStartLocation();
                navigationFinished = true;
            }

        });


        // The chooser is shown before any address is known; popDaohang fills it in later.
        bottomSelectPop
                .setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();

    }

    /**
     * Applies the stored map preferences, each defaulting to true when unset. The location setting
     * shows or hides the view's navigation overlay; the crosshair setting makes it VISIBLE or
     * INVISIBLE, which keeps its layout space. Rotation itself is applied by the view's
     * loadMapRotationSetting. The preferences are read before the null check, so a detached view
     * changes nothing.
     */
    public void loadPreferenceSettings() {
        //load the map settings from preferences
        Boolean rotation = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        Boolean isCrossHair = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_CROSS_HAIR, true);
        Boolean isLocation = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_LOCATION, true);


        if (getView() == null) return;
        getView().getDaohangOverley().setVisible(isLocation);
        if (isCrossHair) {
            getView().imgCrosshair.setVisibility(View.VISIBLE);
        } else {
            getView().imgCrosshair.setVisibility(View.INVISIBLE);
        }

        getView().loadMapRotationSetting();
    }

    /**
     * Registers the rotation listener and the touch listener on the map view; each call adds one
     * more rotation listener, so it is meant to run once per map view.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initMapViewTouchListener() {
        // Every rotation event shows the compass button, then either snaps a small turn back,
        // turns the compass, or, while clicked is set, defers to Map2dResetClickTask.
        getView().getMapView().addMapRotationChangedListener(event -> {
            getView().ll_znz.setVisibility(View.VISIBLE);
            lastMapRotation = mapRotation;
            mapRotation = event.getSource().getMapRotation();

            // The change is folded into -180..180. Going from 10° to 15° gives 5 and going from
            // 15° to 10° gives -5, so both are snapped back.
            double delta = mapRotation - lastMapRotation;
            if (delta > 180) {
                delta -= 360;
            } else if (delta < -180) {
                delta += 360;
            }
            if (!clicked) {
                // Example: a turn from 350° to 355° gives delta 5 and is undone. From 350° to 20°
                // the raw -330 folds to 30, so it is kept and the compass turns to 20°.
                if (delta > -10.0 && delta < 10.0) {
                    // 旋转幅度较小时恢复到上一次的旋转角度
                    mapRotation = lastMapRotation;
                    getView().getMapView().setViewpointRotationAsync(lastMapRotation);
                    startIvCompass((float) lastMapRotation);
                } else {
                    startIvCompass((float) mapRotation);
                }
            } else {
                //在定位状态下  设置延迟
                new Timer().schedule(new Map2dResetClickTask(this), 500);
            }
        });
        getView().getMapView().setOnTouchListener(new Map2dTouchListener(this, getView().getContext(), getView().getMapView()));
    }

    /**
     * 查询选中图斑
     *
     * @param mapPoint 地图位置
     * @param screenPoint 屏幕位置
     */
    final void queryTapmGraphicOverlay(Point mapPoint, android.graphics.Point screenPoint) {
        // Identifies at the screen point in each graphics overlay in list order, with a tolerance
        // of 44 and false so graphics rather than popups come back. Each future is awaited with
        // get(), so the loop blocks the calling thread until every overlay has answered.
        List<GraphicsOverlay> mGraphicsOverlayList = getView().getMGraphicsOverlayList();
        String spotObjectId_field = null;
        List<IdentifyGraphicsOverlayResult> results = new ArrayList<>();
        for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
            GraphicsOverlay graphicsOverlay = mGraphicsOverlayList.get(i);
            // Selection is cleared on every overlay before identifying, so a tap that hits nothing
            // still removes the old highlight.
            graphicsOverlay.clearSelection();//先清空之前的
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyFuture = getView().getMapView().identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, 44, false);
            IdentifyGraphicsOverlayResult identifyResult = null;
            try {
                // A failed or interrupted identify only drops that overlay from the results.
                identifyResult = identifyFuture.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (identifyResult != null) {
                results.add(identifyResult);
            }
        }
        Graphic spotNew = null;
        // The first overlay in list order that returned any graphic wins; only its first graphic
        // is selected and stored as the app's selected graphic.
        for (int j = 0; j < results.size(); j++) {
            IdentifyGraphicsOverlayResult result = results.get(j);
            List<Graphic> spots = result.getGraphics();
            if (spots.size() <= 0) {//如果有一个选中的graphicsOverlay是空的，则跳过继续点下一个
                continue;
            }
            Graphic spot = spots.get(0);
            spotNew = spot;
            List<Graphic> listSpot = new ArrayList<>();
            listSpot.add(spot);
            //设置选中图斑
            LWApplication.getInstance().setSelectedGraphic(spot);
            result.getGraphicsOverlay().selectGraphics(listSpot);
            break;
        }
        // With no hit the method ends here, after the selections were cleared.
        if (spotNew != null) {
            // The geometry is held in a one-element array that the anonymous HashMap initializer
            // below reads.
            final Geometry[] target = new Geometry[1];
            target[0] = spotNew.getGeometry();
            getView().inNoSpotMode = true;
            getView().setbtnsVisible();
            getView().setCanOpenCamera(true);
            final Map attributes = spotNew.getAttributes();
            KLog.e(TAG, "attributes: " + new Gson().toJson(attributes));
            // The graphic must carry a Long 'offlineid' attribute, the ObjectBox id of the local
            // Feature row that names its layer; a missing attribute makes the unboxing throw.
            long offlineid = (Long) attributes.get("offlineid");
            QueryBuilder<Feature> builder = DBUtil.getInstance().buildQueryBuilder(Feature.class);
            builder.equal(Feature_.id, offlineid);
            Query<Feature> query = DBUtil.getInstance().buildQuery(Feature.class, builder);
            List<Feature> list = query.find();
            // If no local Feature matches, no callout appears and the spinner is not hidden here,
            // though the graphic stays selected.
            if (list.size() > 0) {
                Feature f = list.get(0);
                String layer_id = f.getLayerId();
                // The layer's RowsItem supplies the name of its spot id field; without a match the
                // field name stays null and the spot_id lookup below uses a null key.
                QueryBuilder<RowsItem> rowsItemQueryBuilder = DBUtil.getInstance().buildQueryBuilder(RowsItem.class);
                rowsItemQueryBuilder.equal(RowsItem_.layerid, layer_id, QueryBuilder.StringOrder.CASE_SENSITIVE);
                Query<RowsItem> rowsItemQuery = DBUtil.getInstance().buildQuery(RowsItem.class, rowsItemQueryBuilder);
                if (rowsItemQuery != null) {
                    List<RowsItem> rowsItems = rowsItemQuery.find();
                    if (rowsItems.size() > 0) {
                        spotObjectId_field = rowsItems.get(0).getSpotidfield();
                    }
                }
                // The JSONObject built from the attributes gains layer_id and spot_id and becomes
                // the app's current spot attributes, which drawPolygon's photo handler checks
                // while isDiaohuizhong() is true.
                JSONObject dataStr = new JSONObject(attributes);
                if (attributes != null) {
                    String spotObjectIdStr = "" + attributes.get(spotObjectId_field);
                    dataStr.put("layer_id", layer_id);
                    dataStr.put("spot_id", spotObjectIdStr);
                }
                LWApplication.getInstance().setSpot_attributes(dataStr);
                KLog.e(TAG, "点击图斑获取图斑信息 : " + MyJsonUtils.toJSONString(dataStr));
                // The frame holds one callout at a time: old views are removed before the new one
                // is added and made visible.
                getView().frame.removeAllViews();
                mainCalloutView = new MainCalloutView(getView().getActivity(), getView().getMapView());
                mainCalloutView.setDatas(new HashMap<String, Object>() {{
                    put("geometry", target[0]);
                    put("attributes", attributes);
                    put("isOffline", "0");
                }});
                getView().frame.addView(mainCalloutView);
                getView().frame.setVisibility(View.VISIBLE);
                // Centres on the spot's extent centre while keeping the current map scale.
                getView().zoom(target[0].getExtent().getCenter(), getView().mapView.getMapScale());
                hideloading();
            }
        }

    }

    /**
     * 切换点位 gcj02 与 wgs84 互转
     *
     * @param p 输入点位
     * @param isShowRixin 为true时 gcj02 转 wgs84，否则 wgs84 转 gcj02
     * @return 转换后的点位，两次调用间隔过短时返回null
     */
    final Point switchPoint(Point p, Boolean isShowRixin) {
        long currentTimeMillis = System.currentTimeMillis();
        // Debounce: with calls at 1000 ms and 1200 ms the second is 200 ms later and returns null,
        // while a call at 1300 ms passes. Only accepted calls move the timestamp, so rejected
        // calls do not extend the wait.
        if (currentTimeMillis - switchPintTimeSpace < 300) {
            KLog.e("zm   防抖");
            return null;
        }
        switchPintTimeSpace = currentTimeMillis;
        // A Web Mercator (3857) point is projected to 4326 first because both datum shifts work on
        // degrees; points in other references are used as they are.
        if (p.getSpatialReference().equals(SpatialReference.create(3857))) {
            p = (Point) GeometryEngine.project(p, SpatialReference.create(4326));
        }
        SpatialReference spatialReference;
        Point geometry;

        KLog.e(TAG, "center: " + p.toJson());
        if (isShowRixin) {
            // Both branches build a 4326 point and keep the input z; only the direction of the
            // shift differs.
            spatialReference = SpatialReference.create(4326);
            double[] lonLat = CoordinateTransformUtil.gcj02towgs84(p.getX(), p.getY());
            Double lon = lonLat[0];
            Double lat = lonLat[1];
            geometry = GenerateGeomtryUtils.getP(lon, lat, p.getZ(), spatialReference);
            KLog.e(TAG, "center: " + geometry.toJson());
        } else {
            // wgs84 转 gcj02
            spatialReference = SpatialReference.create(4326);
            double[] lonLat = CoordinateTransformUtil.wgs84togcj02(p.getX(), p.getY());
            Double lon = lonLat[0];
            Double lat = lonLat[1];
            geometry = GenerateGeomtryUtils.getP(lon, lat, p.getZ(), spatialReference);
            KLog.e(TAG, "center: " + geometry.toJson());
        }
        return geometry;
    }

    /**
     * hideloading
     */
    final void hideloading() {
        // Can be called from network or worker threads: the hide is posted to the UI thread, and
        // nothing happens once the view or its activity is gone.
        if (getView() != null && getView().getActivity() != null) {
            getView().getActivity().runOnUiThread(() -> getView().hideLoading());
        }
    }

    /**
     * 切换在线底图
     */
    public void changeOnlineMap() {
        // The TDT templates get TDT_KEY appended by plain concatenation ('%s%s'); the GOOGLE_ and
        // GD_ templates are used as stored.
        String base_img_key = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
        String base_ano_key = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);
        String base_vec_key = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY);
        String base_vec_ano_key = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER_ANO, AppConfig.Layers.TDT_KEY);
        String google_img_key = AppConfig.Layers.GOOGLE_IMG;
        String google_vec_key = AppConfig.Layers.GOOGLE_TER;
        String google_ano_key = AppConfig.Layers.GOOGLE_ANO;
        String gd_img_key = AppConfig.Layers.GD_IMG;
        String gd_vec_key = AppConfig.Layers.GD_VEC;
        String gd_ano_key = AppConfig.Layers.GD_ANO;
        // Two settings pick the pair: base layer type ('google', 'gd' or anything else) and
        // basemap type ('img' or anything else). Both must be non-null because equals is called on
        // them.
        final String baseType = LWApplication.getInstance().getBaseLayerType();
        final String baseMoreType = LWApplication.getInstance().getBasemapType();
        final Basemap basemap = getView().map.getBasemap();
        // Existing base and reference layers are cleared first, so exactly one base layer and one
        // annotation layer remain afterwards.
        basemap.getBaseLayers().clear();
        basemap.getReferenceLayers().clear();
        final WebTiledLayer baseLayers;
        //判断是哪个底图和注记
        if (baseType.equals("google")) {
            getView().base_ano = new WebTiledLayer(gd_ano_key, getView().gdSubDomains);
            getView().base_ano.setName("google_ano");
            if (baseMoreType.equals("img")) {
                baseLayers = new WebTiledLayer(gd_img_key, getView().gdSubDomains);
                baseLayers.setName("google_img");
            } else {
                baseLayers = new WebTiledLayer(google_vec_key, getView().googleSubDomains);
                baseLayers.setName("google_vec");
            }
        } else if (baseType.equals("gd")) {
            if (baseMoreType.equals("img")) {
                getView().base_ano = new WebTiledLayer(gd_ano_key, getView().gdSubDomains);
                getView().base_ano.setName("gd_ano");
                baseLayers = new WebTiledLayer(gd_img_key, getView().gdSubDomains);
                baseLayers.setName("gd_img");
            } else {
                getView().base_ano = new WebTiledLayer(base_vec_ano_key, getView().tdtbaseSubDomains);
                getView().base_ano.setName("tdt_ano");
                baseLayers = new WebTiledLayer(base_vec_key, getView().tdtbaseSubDomains);
                baseLayers.setName("tdt_vec");
            }
        } else {
            // Any other type, 'tdt' included, uses TDT_ANO annotations with TDT_IMG imagery or the
            // TDT_TER vector template.
            getView().base_ano = new WebTiledLayer(base_ano_key, getView().tdtbaseSubDomains);
            getView().base_ano.setName("tdt_ano");
            if (baseMoreType.equals("img")) {
                baseLayers = new WebTiledLayer(base_img_key, getView().tdtbaseSubDomains);
                baseLayers.setName("tdt_img");
            } else {
                baseLayers = new WebTiledLayer(base_vec_key, getView().tdtbaseSubDomains);
                baseLayers.setName("tdt_vec");
            }
        }
        // 底图和注记请求加上referer请求头
        final WebTiledLayer defaultWebTiledLayer = MapUtils.getDefaultWebTiledLayer(baseLayers);
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        // One RequestConfiguration is shared by the base layer and the annotation layer.
        requestConfiguration.getHeaders().put("referer", "http://www.arcgis.com");
        defaultWebTiledLayer.setRequestConfiguration(requestConfiguration);
        // NoDataTileBehavior.SHOW keeps tiles the service marks as having no data visible instead
        // of leaving those cells empty.
        defaultWebTiledLayer.setNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior.SHOW);
        getView().base_ano.setRequestConfiguration(requestConfiguration);
        //将基础底图和网络底图添加进入底图当中
        basemap.getBaseLayers().add(defaultWebTiledLayer);
        basemap.getReferenceLayers().add(getView().base_ano);
        getView().changeBasemapType();
    }


    /**
     * On entering a group (isEnterDH) it runs two chained layer-list requests of up to 1000 rows,
     * first layerType 1 and then layerType 2. The rows are merged, their full extents parsed, the
     * alias map rebuilt, the published rows kept (all rows when offline), the selection restored,
     * and RefreshDisplayDhLayersEvent(0) posted. When the event names one layer (layerInfo), only
     * that layer from the first list is kept. Events with isEnterDH false do nothing.
     */
    public void handleEventInPresenter(DisplayDhTucengListEvent event) {
        if (event.isEnterDH()) {
            Boolean filter = event.getFilter();
            GroupLayerListParams groupLayerListParams = event.getGroupLayerListParams();
            // platform=app is put into the params only when filter is null or false; getGroupLayer
            // also puts platform=app into the map it sends.
            if (filter == null || !filter) {
                groupLayerListParams.setPlatform("app");
            }
            groupLayerListParams.setLimit(1000);
            groupLayerListParams.setLayerType(1);
            String groupName = groupLayerListParams.getGroupName();
            // The group name bar is shown before the request, so it appears even if the list
            // request fails.
            getView().llXiangqiantu.setVisibility(View.VISIBLE);
            getView().tv_group_name.setVisibility(View.VISIBLE);
            getView().tv_group_name.setText(groupName);
            getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    GroupLayerListResp groupLayerListResp = MyJsonUtils.parseObject(response, GroupLayerListResp.class);
                    List<RowsItem> rows = groupLayerListResp.getData().getRows();

                    List<RowsItem> rows_all = new ArrayList<>();
                    List<RowsItem> success_list = new ArrayList<>();
                    // With layerInfo set, spotInfo becomes the pending group spot that the load
                    // listeners move to, and rows_all gets only the first-list row with the same
                    // layer id. setSelected(i == 0) selects it only when it is the first row of
                    // that list.
                    if(StringUtil.isNotEmpty(event.getLayerInfo())) {
                        JSONObject object = MyJsonUtils.parseObject(event.getSpotInfo(), JSONObject.class);
                        LWApplication.getInstance().setCurGroupSpotBean(object);
                        RowsItem rowsItem = MyJsonUtils.parseObject(event.getLayerInfo(), RowsItem.class);
                        for (int i=0;i<rows.size();i++) {
                            RowsItem rowsItem1 = rows.get(i);
                            if(rowsItem1.getLayerid().equals(rowsItem.getLayerid())){
                                rowsItem1.setSelected(i == 0);
                                rows_all.add(rowsItem1);
                                break;
                            }
                        }
                    }else{
                        rows_all.addAll(rows);
                    }
                    // The same params object is reused with layerType switched to 2; the second
                    // request starts inside the first reply, so the two never overlap.
                    groupLayerListParams.setLayerType(2);
                    getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            KLog.e(TAG, "onResponseException: " + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(TAG, "onResponse: " + response);
                            GroupLayerListResp groupLayerListResp1 = MyJsonUtils.parseObject(response, GroupLayerListResp.class);
                            List<RowsItem> rows1 = groupLayerListResp1.getData().getRows();
                            // Rows of the second list all start unselected.
                            for (RowsItem rowsItem1 : rows1) {
                                rowsItem1.setSelected(false);
                            }
                            // Second-list rows are merged only when no single layer was named.
                            if(StringUtil.isEmpty(event.getLayerInfo())) {
                                rows_all.addAll(rows1);
                            }

                            //reset fullextent to  layerfullextent
                            for (int i=0;i<rows_all.size();i++) {
                                RowsItem rowsItem1 = rows_all.get(i);
                                LayerFullExtent layerFullExtent = MyJsonUtils.parseObject(rowsItem1.getFullextent(), LayerFullExtent.class);
                                rowsItem1.setFullextentBean(layerFullExtent);
                            }
                            // Aliases are rebuilt from scratch: the old map is cleared here and
                            // replaced later by stringStringMap, keyed by layer id. Rows without a
                            // config add no entry, and a repeated layer id keeps the last row's
                            // aliases.
                            LWApplication.getInstance().getAlias().clear();
                            LinkedTreeMap<String, List<AliasItem>> stringStringMap = new LinkedTreeMap<>();
                            for (RowsItem rowsItem1 : rows_all) {
                                if(rowsItem1.getConfig() != null){
                                    stringStringMap.put(rowsItem1.getLayerid(), rowsItem1.getConfig().getAlias());
                                }
                                // In offline mode every merged row is kept; online, only rows
                                // whose isPublishSuccess() is true.
                                if((boolean)PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP,false)) {
                                    success_list.add(rowsItem1);
                                }else{
                                    if (rowsItem1.isPublishSuccess()) {
                                        success_list.add(rowsItem1);
                                    }
                                }
                            }

                            //刷新本地保存选中的状态
                            CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
                            if(curGoupInfo == null){
                                return;
                            }
                            String groupId = curGoupInfo.getId();
                            String stringListMap = (String) PreferencesUtil.get(AppConfig.Settings.SELECT_GROUPLIST, "");
                            // The saved selection (a JSON map from group id to selected layer ids)
                            // is applied only when it exists and no single layer was named.
                            if (StringUtil.isNotEmpty(stringListMap) && StringUtil.isEmpty(event.getLayerInfo())) {
                                HashMap<String, List<String>> selectedListMap = MyJsonUtils.parseObject(stringListMap, HashMap.class);
                                //之前选中过的
                                if (selectedListMap.containsKey(groupId)) {
                                    List<String> layerIds = selectedListMap.get(groupId);
                                    int count = 0;
                                    // Example: success_list [A, B, C] with saved ids [C, A]
                                    // selects A and C, and A becomes the current layer because it
                                    // comes first in success_list.
                                    for (int i=0;i<success_list.size();i++) {
                                        RowsItem rowsItem1 = success_list.get(i);
                                        for (int j=0;j<layerIds.size();j++) {
                                            if (rowsItem1.getLayerid().equals(layerIds.get(j))) {
                                                rowsItem1.setSelected(true);
                                                if(count == 0){
                                                    LWApplication.getInstance().setCurLayer(rowsItem1.getLayerid());
                                                    count++;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if(success_list.size() > 1){
                                        for (int i=0;i<success_list.size();i++) {
                                            RowsItem rowsItem1 = success_list.get(i);
                                            rowsItem1.setSelected(i == 0);
                                        }
                                        LWApplication.getInstance().setCurLayer(success_list.get(0).getLayerid());
                                    }else{

                                        for (RowsItem rowsItem1 : success_list) {
                                            rowsItem1.setSelected(true);
                                            LWApplication.getInstance().setCurLayer(rowsItem1.getLayerid());
                                        }
                                    }
                                }
                            } else {
                                // Same rule when nothing is saved or a single layer was named. A
                                // named layer that passed the publish filter is the only row, so
                                // it ends selected and current; with no rows nothing changes.
                                if(success_list.size() > 1){
                                    for (int i=0;i<success_list.size();i++) {
                                        RowsItem rowsItem1 = success_list.get(i);
                                        rowsItem1.setSelected(i == 0);
                                    }
                                    LWApplication.getInstance().setCurLayer(success_list.get(0).getLayerid());
                                }else{
                                    for (RowsItem rowsItem1 : success_list) {
                                        rowsItem1.setSelected(true);
                                        LWApplication.getInstance().setCurLayer(rowsItem1.getLayerid());
                                    }
                                }
                            }

                            // Aliases, the kept rows and then the refresh event are published in
                            // that order, so subscribers to RefreshDisplayDhLayersEvent see the
                            // new rows and aliases. The old row list is cleared before being
                            // replaced, which also empties it for any code still holding that
                            // list.
                            KLog.e("/layer/list接口配置字段 :" + MyJsonUtils.toJSONString(stringStringMap));
                            LWApplication.getInstance().setAlias(stringStringMap);
                            LWApplication.getInstance().getDhLayerRowsItems().clear();
                            LWApplication.getInstance().setDhLayerRowsItems(success_list);
                            EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(0));
                        }
                    });
                }

                // A failure of the first list request is ignored: the group name stays shown and
                // no layers are refreshed.
                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        }
    }

    /**
     * Fills the view's subdomain lists used by the WebTiledLayer templates: t0..t7 for TDT,
     * mt0..mt4 for 'google' and wprd01..wprd03 for GD. changeOnlineMap and
     * displayCurXiangqianLayer pass these lists to WebTiledLayer, so this must run before them.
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

    }

    /**
     * 显示详情中的图层
     */
    public void displayCurXiangqianLayer(HashMap contentBean, HashMap oldData) {
        // Replaces the detail tile layer. A WebTiledLayer is built from contentBean's restUrl,
        // every base or operational layer whose name equals oldData's name is removed, and the new
        // layer is inserted at index 0 of the operational layers, below the others.
        String restURl = null;
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer", "https://maptiles.example/");
        // Without restUrl no new layer is made, so the call only removes the old layer and posts
        // the border event.
        if (contentBean.get("restUrl") != null) {
            restURl = (String) contentBean.get("restUrl") + AppConfig.Layers.HIGIS_IMG_PARAMS;
        } else {
            restURl = "";
        }
        String x_gistack_token = (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", "");
        String token = StringUtil.getSecretKey();
        // The token pair is appended only when a gistack token is stored: restUrl 'u' becomes 'u'
        // + HIGIS_IMG_PARAMS + '&x-gistack-token=' + stored token + '&token=' + the secret key.
        if (StringUtil.isNotEmpty(x_gistack_token)) {
            restURl += "&x-gistack-token=" + x_gistack_token + "&token=" + token;
        }
        KLog.e(TAG, "displayCurLayer: " + restURl);
        WebTiledLayer webTiledLayer = null;
        String baseType = LWApplication.getInstance().getBaseLayerType();
        // The subdomains follow the base type: 'tdt' and 'google' use their own lists. Any other
        // type uses the GD list and also goes through MapUtils.getScaleWebTiledLayer, so
        // contentBean's 'content' entry must then hold a ServiceQueryResp.ContentBean.
        if (contentBean.get("restUrl") != null) {
            if (baseType.equals("tdt")) {
                webTiledLayer = new WebTiledLayer(restURl, getView().tdtbaseSubDomains);
            } else if (baseType.equals("google")) {
                webTiledLayer = new WebTiledLayer(restURl, getView().googleSubDomains);
            } else {
                webTiledLayer = new WebTiledLayer(restURl, getView().gdSubDomains);
                webTiledLayer = MapUtils.getScaleWebTiledLayer(webTiledLayer, (ServiceQueryResp.ContentBean) contentBean.get("content"));
            }
            webTiledLayer.setName((String) contentBean.get("name"));
            webTiledLayer.setRequestConfiguration(requestConfiguration);
            webTiledLayer.setNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior.SHOW);
            // The listener only logs status changes.
            webTiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    KLog.e(TAG, "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus().toString());
                    if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {

                    }
                }
            });
        }
        // Removal matches on layer name, so every layer with that name goes from both lists and
        // from the app's public-and-mine list. Every layer must have a non-null name, since equals
        // is called on it.
        String name = (String) oldData.get("name");
        LayerList layerList = getView().map.getBasemap().getBaseLayers();
        if (layerList != null && layerList.size() > 0) {
            for (int i = 0; i < layerList.size(); i++) {
                Layer curLayer = layerList.get(i);
                if (curLayer.getName().equals(name)) {
                    getView().map.getBasemap().getBaseLayers().remove(i);
                    LWApplication.getInstance().getPublicAndMyLayerList().remove(curLayer);
                    // i-- keeps the index on the element that slid into the freed slot: removing
                    // index 2 of [a, b, c, d] moves d to index 2, which is checked next.
                    i--;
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
                    i--;
                }
            }
        }
        if (webTiledLayer != null) {
            getView().map.getOperationalLayers().add(0, webTiledLayer);
        }
        // The border event is posted in every case, carrying the app's hidden-border flag.
        EventBus.getDefault().post(new MapXQBorderEvent(LWApplication.getInstance().getHiddenXQBorder()));
    }


    /**
     * Adds or removes a vector tile layer by name. select 1 adds a new ArcGISVectorTiledLayer for
     * url above the other operational layers and records it in both app lists; any other value
     * removes every operational layer with that name from the map and both lists. Offline mode
     * makes the call do nothing. contentBean must hold an Integer under 'select', or the unboxing
     * throws.
     */
    public void changeCommonLayer(HashMap contentBean) {
        String name = (String) contentBean.get("name");
        int selected = (int) contentBean.get("select");
        String restUrl = (String) contentBean.get("url");
        boolean offlineMap=(boolean)PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP,false);
        if(offlineMap){
            return;
        }
        if (selected == 1) {
            //添加
            ArcGISVectorTiledLayer gatewayVectorTiledLayer = new ArcGISVectorTiledLayer(restUrl);
            gatewayVectorTiledLayer.setName(name);
            // Selecting twice adds two layers with the same name; a later removal drops both,
            // since removal matches every layer with that name.
            getView().map.getOperationalLayers().add(gatewayVectorTiledLayer);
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
                        i--;
                    }
                }
            }
        }
    }

    /**
     * 获取用户成果默认 在线
     */
    public void getUserMarkachieve() {
        // Offline, the user's marks are the local TbDiaoHui rows with isGroup false, converted to
        // DataItems; with none, only the spinner is hidden and the old overlay stays. Online, all
        // marks (limit 10000) are fetched with the gistack token header, and the local non-group
        // rows are appended to the server list before drawing.
        boolean offlineMap = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        if (offlineMap) {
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
                // The group response is cleared and the user mark response set before the overlay
                // is drawn and clustered.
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
                            // Local rows are appended only when the server sent a result list;
                            // without one nothing is drawn, local rows included.
                            if (result != null && list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    TbDiaoHui tbDiaoHui = list.get(i);
                                    DataItem dataItem = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(tbDiaoHui);
                                    result.add(dataItem);
                                }
                            }

                            hideloading();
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
        // Returns one centre per point or polygon item and one per path of other items, as
        // GeoPoints. The type 'Point' must match exactly, 'polygon' matches in any case, and every
        // other type is read as lines.
        List<DataItem> dataItems = markResponse.getResult();
        List<GeoPoint> centerList = new ArrayList<>();
        if (dataItems != null && dataItems.size() > 0) {
            for (int i = 0; i < dataItems.size(); i++) {
                DataItem dataItem = dataItems.get(i);
                // Point items take x and y from the description's geoSourceData; the geometry
                // coordinates are only checked for null, so geoSourceData must be present for
                // point items.
                if (dataItem.getGeometry().getType().equals("Point")) {
                    if (dataItem.getGeometry().getCoordinates() != null) {
                        centerList.add(new GeoPoint(dataItem.getDescription().getGeoSourceData().getX(), dataItem.getDescription().getGeoSourceData().getY()));
                    }
                } else if (dataItem.getGeometry().getType().toLowerCase().equals("polygon")) {
                    if (dataItem.getDescription() != null && dataItem.getDescription().getGeoSourceData() != null) {
                        List rings = dataItem.getDescription().getGeoSourceData().getRings();
                        // The first element of rings is a list of [x, y] pairs. For any wkid
                        // other than 102100 they are taken as WGS84 (4326). For 102100 they are
                        // built in Web Mercator and projected to 4326 before the center is taken.
                        // The spatial reference must be present or this call throws.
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
                                // Example: ring [[0,0],[4,0],[4,2],[0,2]] has extent centre (2,
                                // 1). The extent centre is used, not the area centroid.
                                Polygon polygon = new Polygon(pointCollection);
                                Point center = polygon.getExtent().getCenter();
                                centerList.add(new GeoPoint(center.getX(), center.getY()));
                            }
                        } else {
                            // In this branch rings must hold at least one ring, since it is read
                            // without a size check.
                            PointCollection pointCollectionSource = new PointCollection(SpatialReference.create(102100));
                            List ring = (List) rings.get(0);
                            for (int k = 0; k < ring.size(); k++) {
                                List coordinate = (List) ring.get(k);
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
                    // Each path gives its own centre, so a two-path line adds two points; path
                    // [[0,0],[2,4]] gives (1, 2). The paths list must be non-null.
                    if (dataItem.getDescription() != null && dataItem.getDescription().getGeoSourceData() != null) {
                        List paths = dataItem.getDescription().getGeoSourceData().getPaths();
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

    /**
     * Builds the cluster request body: userid when isDiaohuizhong() is false and the user has an
     * id, the view's scale, the visible extent only when cur_cluster_level is 1, the current group
     * id, and the ids of selected drawing layers. The current group must be set, or getId throws.
     */
    public HashMap<String, Object> generateQueryParams(String type) {
        CurGoupInfo groupBean = LWApplication.getInstance().getCurGoupInfo();
        User user = LWApplication.getInstance().getUser_2();
        HashMap params = new HashMap();
        if (!LWApplication.getInstance().isDiaohuizhong()) {
            if (user != null && StringUtil.isNotEmpty(user.getId())) {
                params.put("userid", user.getId());
            }
        }
        params.put("scale", getView().mapScale);
        if (getView().cur_cluster_level == 1) {
            List<Double> extent = getQueryRectExtent();
            params.put("extent", extent);
        }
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
            // Example: rows A (selected), B, C (selected) give layerids [A, C]. If no row is
            // selected, a 'spot' request returns null so no request is sent, and any other type
            // sends mtype 2. With no rows at all neither key is added.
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
        // Both branches request 'achieve' clusters when displayMarkachieveable is set, so the
        // outcome depends only on that flag.
        double mapScale = getView().mapScale;
        boolean isDisplayPolyline = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false);
        if (mapScale < getView().CLUSTER_MAX_SCALE && getView().displayMarkachieveable) {
            getClusterResultWithType("achieve", isRefreshNow);
        } else {
            if (getView().displayMarkachieveable) {
                getClusterResultWithType("achieve", isRefreshNow);
            }
        }
    }

    /**
     * Overload for the show-marks button: requests 'achieve' clusters only when
     * isFromDisplayMarkBtn is true, regardless of displayMarkachieveable or scale.
     */
    public void getClusterResult(boolean isRefreshNow, boolean isFromDisplayMarkBtn) {
        //点按钮使用
        if (isFromDisplayMarkBtn) {
            getClusterResultWithType("achieve", isRefreshNow);
        }
    }

    //获取聚合结果
    private void getClusterResultWithType(String type, boolean isRefreshNow) {
        // Stops without a current group or when generateQueryParams returns null. Offline, no
        // request is sent: local group rows matched by group name are drawn through
        // drawChengguoOverlay and panduanJuhe. Online, the cluster endpoint is called and, for
        // 'achieve', local group rows matched by group id are attached to the reply.
        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
        if (curGoupInfo == null) {
            return;
        }
        // The scale is read at request time and used later to pick the cluster level, so a zoom
        // during the request still draws the level of the scale that was requested.
        Double mScale = getView().mapScale;
        HashMap<String, Object> params = generateQueryParams(type);
        if (params == null) {
            return;
        }
        // type travels in the body and also becomes the request tag in getResultCluster.
        params.put("type",type);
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
                    // Parsing and the ObjectBox query run on a separate thread; only the view
                    // updates are posted back to the UI thread.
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
                            if (getView() != null) {
                                FragmentActivity activity = getView().getActivity();
                                if (activity == null) return;
                                activity.runOnUiThread(() -> {
                                    // Spot replies are cached per level in spotClusterMap, while
                                    // achieve replies replace the view's single new response. A
                                    // null parse result leaves the view untouched.
                                    int currentLevel = ClusterLevelUtils.getCurLevel(mScale);
                                    if (newResponse != null) {
                                        //如果用户数据不为空
                                        newResponse.setLocalData(newAchieveList);
                                        if (type.equals("achieve")) {
                                            getView().setNewResponse(newResponse);
                                        } else {
                                            if (getView() == null) return;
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
                    // On failure only the spinner is hidden; earlier cluster graphics stay on the
                    // map.
                    super.onError(response);
                    if (getView()!= null) {
                        hideloading();
                    }
                }
            });
        }

    }

    /**
     * Returns the visible area's bounding box in 4326 as [minX, maxY, maxX, minY], top-left then
     * bottom-right, from the first ring of the projected polygon; a detached view gives an empty
     * list. Example: ring points (1,5), (3,5), (3,2), (1,2) give [1, 5, 3, 2].
     */
    private List<Double> getQueryRectExtent() {
        if (getView() == null) {
            return new ArrayList<>();
        }
        Polygon visibleArea = getView().getMapView().getVisibleArea();
        Polygon polygon = (Polygon) GeometryEngine.project(visibleArea, SpatialReference.create(4326));
        GeometryBean bean = MyJsonUtils.parseObject(polygon.toJson(), GeometryBean.class);
        double minX = bean.getRings().get(0).get(0).get(0);
        double maxX = bean.getRings().get(0).get(0).get(0);
        double minY = bean.getRings().get(0).get(0).get(1);
        double maxY = bean.getRings().get(0).get(0).get(1);
        List<Double> extent = new ArrayList<>();
        for (int i = 0; i < bean.getRings().get(0).size(); i++) {
            List<Double> coord = bean.getRings().get(0).get(i);
            // else-if is enough: min and max both start at the first vertex, so no value can be
            // below the minimum and above the maximum at once.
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
        extent.add(minX);
        extent.add(maxY);
        extent.add(maxX);
        extent.add(minY);
        return extent;
    }

    //展示调绘成果图斑
    public List<GeoPoint> displayMarkachieves(com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response response) {
        // Returns cluster points for group items. Point items use their geometry coordinates and
        // skip items with a missing value. Polygon items use the extent centre of their first
        // geoSourceData ring taken as 4326. Other types give one centre per path. Unlike
        // displayUserMarkachieves there is no wkid check.
        List<com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem> data = response.getData();
        List<GeoPoint> geoPoints = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DataItem dataItem = data.get(i);
            if (dataItem.getGeometry().getType().equals("Point")) {
                List<Number> coordinate = (List) dataItem.getGeometry().getCoordinates();
                if (coordinate == null || coordinate.get(0) == null || coordinate.get(1) == null) {
                    continue;
                }
                double x = coordinate.get(0).doubleValue();
                double y = coordinate.get(1).doubleValue();
                GeoPoint point = new GeoPoint(x, y);
                geoPoints.add(point);
            } else if (dataItem.getGeometry().getType().toLowerCase().equals("polygon")) {

                // Polygon items must carry description and geoSourceData with at least one ring;
                // this branch reads them without checks.
                List<List<Number>> ringSet = (List) dataItem.getDescription().getGeoSourceData().getRings().get(0);
                PointCollection pointCollection = new PointCollection(SpatialReference.create(4326));
                for (int j = 0; j < ringSet.size(); j++) {
                    List<Number> pointPair = ringSet.get(j);
                    double x = pointPair.get(0).doubleValue();
                    double y = pointPair.get(1).doubleValue();
                    pointCollection.add(x, y);
                }

                Point point = (new Polygon(pointCollection)).getExtent().getCenter();
                GeoPoint geoPoint = new GeoPoint(point.getX(), point.getY());
                geoPoints.add(geoPoint);
            } else {
                // Line items without description or geoSourceData are skipped rather than failing.
                if (dataItem.getDescription() == null || dataItem.getDescription().getGeoSourceData() == null)
                    continue;
                List<List<List<Number>>> lineSetList = dataItem.getDescription().getGeoSourceData().getPaths();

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

    //展示调绘图斑
    public void showMark() {
        // When mark_location is selected, marks are loaded: group clusters while isDiaohuizhong()
        // is true, otherwise the user's own marks. When it is not, the user mark response is
        // cleared and the three mark overlays hidden; the group cluster data stays in the view.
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
     * Tags each point with a GeoHash of the given precision, then groups points sharing a hash
     * through handleData. The points are changed in place.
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
     * Groups points by their stored hash. Groups follow the order in which each hash first
     * appears, and points keep input order within a group: hashes [a, b, a] give [[p0, p2], [p1]].
     * A new hash rescans the whole list, so the cost grows with points times groups. A null hash
     * makes equals throw.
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

    /**
     * True when some existing group's first point has the same hash; empty groups never match.
     */
    private boolean judgeGroupNameExist(String groupName, List<List<GeoPoint>> returnList) {
        boolean b = false;
        for (List<GeoPoint> subList : returnList) {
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
     * 截屏工具
     */
    public BitmapDrawable clipview(View view) {
        // Measures the view with UNSPECIFIED specs so it takes its natural size, lays it out at
        // that size from (0, 0), builds its drawing cache and wraps that bitmap in a
        // BitmapDrawable.
        int widthms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthms, heightms);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return new BitmapDrawable(bitmap);
    }


    //添加用户轨迹
    public void addUserTrack(HashMap params, MyStringCallback callback) {
        // POSTs params as JSON to the track endpoint; an IOException is printed and the callback
        // is not invoked from here.
        try {
            KLog.e(MyJsonUtils.toJSONString(params));
            HttpManager.asyncRequest(AppConfig.Api.track_add, params, callback, HttpManager.HttpType.POST_JSON);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //设置指南针转动角度
    public void startIvCompass(float angle) {
        // The needle turns opposite to the map, so a map rotation of 30° becomes 330°.
        // RotateAnimation turns by the plain difference from lastBearing, so going from 350 to 10
        // sweeps back 340 degrees.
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

        // Stored so the next call animates from where this one ends; fillAfter keeps the needle
        // there meanwhile.
        lastBearing = angle;
    }

    /**
     * POSTs the params as a Gson JSON body with the gistack token header. The request is tagged
     * with params' 'type', which lets getAllSpotClusterData cancel pending 'spot' requests by tag.
     */
    private void getResultCluster(HashMap<String, Object> params, MyOkgoStringCallback callback) {
        String type = (String) params.get("type");
        String body = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        OkGo.<String>post(AppConfig.Api.cluster)
                .headers("x-gistack-token", token)
                .tag(type)
                .upRequestBody(requestBody)
                .execute(callback);
    }


    /**
     * 处理新的聚合数据
     *
     * @param response
     */
    public List<NewResponse.DataBean.ResAggregatedBean> handleNewClusterData(NewResponse response) {
        // Merges local marks into the server's aggregated clusters, changing the cluster beans in
        // place. Without data the result is an empty list; without clusters or local items the
        // server list is returned as is.
        NewResponse.DataBean dataBean = response.getData();
        if (dataBean == null) {
            return new ArrayList<>();
        }
        List<NewResponse.DataBean.ResAggregatedBean> newList = dataBean.getRes_aggregated();
        if (newList == null || response.getLocalData() == null || newList.size() < 1 || response.getLocalData().size() == 0) {
            return dataBean.getRes_aggregated();
        }
        if (newList.size() == 1) {
            // Example: a single cluster with count 12 and 3 local items becomes 15, whatever the
            // items' types or positions.
            newList.get(0).setCount(newList.get(0).getCount() + response.getLocalData().size());
            return newList;
        } else {
            for (int i = 0; i < response.getLocalData().size(); i++) {
                DataItem dataItem = response.getLocalData().get(i);
                com.torlanor.yunyao.model.Resp.GroupMarkachieve.Geometry geometry = dataItem.getGeometry();
                if (geometry == null) {
                    continue;
                }
                // With several clusters only local point items are counted, each adding 1 to its
                // nearest cluster; local polygons and lines add nothing.
                if (dataItem.getGeometry().getType().equals("Point") || dataItem.getGeometry().getType().equals("point")) {
                    List doubles = geometry.getCoordinates();
                    // A point with fewer than two coordinates ends the merge and returns at once,
                    // so local items after it are not counted.
                    if (doubles.size() == 0 || doubles.size() == 1) {
                        return newList;
                    } else {
                        Point point = GenerateGeomtryUtils.getP(((Number) doubles.get(0)).doubleValue(), ((Number) doubles.get(1)).doubleValue(), SpatialReference.create(4326));

                        // pick the aggregated bean nearest to this local point
                        NewResponse.DataBean.ResAggregatedBean minNewDataItem = newList.get(0);
                        // Distances between two 4326 points come out in degrees, which is enough
                        // for choosing the nearest. Example: a local point (116.0, 40.0) with
                        // clusters at (116.1, 40.0) and (115.5, 40.2) goes to the first, 0.1
                        // against about 0.54. The strict < keeps the earlier cluster on a tie.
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
        // Compares against [minX, maxY, maxX, minY] from getQueryRectExtent with strict bounds, so
        // a point on the edge counts as off screen and a detached view gives false. The point must
        // be in 4326 like the extent. Example: extent [1, 5, 3, 2] accepts (2, 3) but not (3, 3).
        List<Double> extent = getQueryRectExtent();
        if (extent == null || extent.size() != 4) {
            return false;
        }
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
        // Queries url for features intersecting a 4326 point given as Esri JSON, without geometry,
        // and shows the first feature's 'SX' attribute in tv_xq_time as '时间: ' plus that value. No
        // feature, a parse error, a non-text SX or a request error hides the label. An empty url
        // or point returns at once and leaves the label as it was.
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
                        // Parsing runs on a separate thread; each label change is posted to the UI
                        // thread after checking that the view and its activity still exist.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String respJson = response.body();
                                    String featuresArrJson = MyJsonUtils.parseObject(respJson).getString("features");
                                    List<Feature> featureList = MyJsonUtils.parseArray(featuresArrJson, Feature.class);
                                    if (featureList != null && featureList.size() > 0) {
                                        Feature feature = featureList.get(0);
                                        String sxTime = (String) feature.getAttributes().get("SX");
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
                                    e.printStackTrace();
                                    if (getView() != null && getView().getActivity() != null) {
                                        getView().getActivity().runOnUiThread(() -> getView().tv_xq_time.setVisibility(View.GONE));
                                    }
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        if (getView() != null) {
                            getView().tv_xq_time.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取所有点数据的聚合数据
     */
    public void getAllSpotClusterData() {
        // Rebuilds the per-level spot cluster cache. Pending 'spot' requests are cancelled first,
        // even when the spot cluster setting is off. Then the cache is cleared and one request
        // sent per entry of ClusterLevelUtils.LEVEL_LIST, each with that level's scale. When the
        // counted replies reach the number of levels, the level for the current scale is drawn.
        OkGo.getInstance().cancelTag("spot");
        if (!(boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false)) {
            return;
        }
        if (getView() == null) {
            return;
        }
        //清空点数据
        getView().spotClusterMap.clear();
        index = 0;
        for (int i = 0; i < ClusterLevelUtils.LEVEL_LIST.length; i++) {
            HashMap<String, Object> params = generateQueryParams("spot");
            if (params != null) {
                params.put("type", "spot");
                params.put("scale", ClusterLevelUtils.LEVEL_LIST[i]);
                // extent is removed so each level covers the whole group rather than the visible
                // screen.
                params.remove("extent");
                getResultCluster(params, new MyOkgoStringCallback(params) {
                    @Override
                    protected void onMySuccess(Response<String> response) {
                        NewResponse pointClusterBean = MyJsonUtils.parseObject(response.body(), NewResponse.class);
                        // params is the map built in this loop turn, so each reply is stored under
                        // its own level whatever order the replies arrive in.
                        Double curScale = (Double) params.get("scale");
                        getView().spotClusterMap.put(ClusterLevelUtils.getCurLevel(curScale), pointClusterBean);
                        // Only successful replies are counted; if any level fails, drawing waits
                        // until a later round, which starts again from 0.
                        index++;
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

    @Override
    public void onInitial() {

    }

    /**
     * Mode of the current polygon tool, set by drawPolygon: true measures area and false marks a
     * surface. While it is still null, onViewPointChange returns without drawing.
     */
    public Boolean drawPolygonType = null;

    /**
     * Starts the distance tool when type is true: a fresh point collection in the map's spatial
     * reference, the measuring buttons shown and their click handlers set. Points come from the
     * view's addLinePoint. After the first point, each viewpoint change redraws the preview line
     * to the map centre through onCeJuPointChanged. A false type does nothing; a null type throws
     * on unboxing.
     */
    public void drawLine(Boolean type ){
        if(type){
            getView().pointCol = new PointCollection(getView().mapView.getSpatialReference());
            getView().btn_camera.setVisibility(View.GONE);
            getView().btn_daohang.setVisibility(View.GONE);
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
            getView().tl_celiang_add.setVisibility(View.VISIBLE);
            // Kept on the view so the add and finish handlers remove this same listener instance.
            getView().viewpointLineChangedListener = new ViewpointChangedListener() {
                @Override
                public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {

                    onCeJuPointChanged();
                }
            };
            getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getView().addLinePoint();
                    // 第一个点加入后才开始跟随地图中心画线
                    if(getView().pointCol.size()==1){
                        // Removing before adding keeps a single registration however often this
                        // branch runs.
                        getView().mapView.removeViewpointChangedListener(getView().viewpointLineChangedListener);
                        getView().mapView.addViewpointChangedListener(getView().viewpointLineChangedListener);

                    }
                    getView().mainActivity().iv_draw_chexiao.setVisibility(View.VISIBLE);


                }
            });
            getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Finishing adds the centre as the last point and stops following the map, so
                    // the drawn line no longer changes.
                    getView().addLinePoint();
                    getView().mapView.removeViewpointChangedListener(getView().viewpointLineChangedListener);

                    getView().tl_celiang_add.setVisibility(View.GONE);
                    getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endTrue.setVisibility(View.GONE);
                    getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);


                }
            });
            getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing empties both overlays and both point lists and resets lastpoint and
                    // the label to '0m'; length keeps its old value until the next redraw.
                    getView().drawcatchOverlay.getGraphics().clear();
                    getView().drawOverlay.getGraphics().clear();
                    getView().mainActivity().iv_draw_chexiao.setVisibility(View.VISIBLE);
                    getView().tl_celiang_delete.setVisibility(View.GONE);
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

    /**
     * Redraws the distance preview from the fixed points plus the current map centre and writes
     * the geodesic length to the view and label. It is rounded to 0.1 m, and above 10000 m it is
     * shown in km with two decimals. Example: 12345.67 m rounds to 12345.7, becomes 12.3457 and
     * then '12.35km'; 850.04 m shows as '850.0m'.
     */
    public void onCeJuPointChanged(){

        getView().drawcatchOverlay.getGraphics().clear();

        // pointCatchCol is rebuilt on each call, so the preview never accumulates older centre
        // points.
        getView().pointCatchCol = new PointCollection(getView().mapView.getSpatialReference());

        Point curPoint = getView().mapView.getVisibleArea().getExtent().getCenter();

        for(int i=0;i<getView().pointCol.size();i++){
            getView().pointCatchCol.add(getView().pointCol.get(i));
        }
        getView().pointCatchCol.add(curPoint);

        final Polyline startPolyline = new Polyline(getView().pointCatchCol);
        // The length is measured on the line projected to 4326, while the drawn graphic keeps the
        // map's spatial reference.
        Polyline endPolyline = (Polyline) GeometryEngine.project(startPolyline, SpatialReference.create(4326));
        Graphic lineGraphic = new Graphic(startPolyline, AppStyleConfig.distinctSymbol());

        getView(). length = GeometryEngine.lengthGeodetic(endPolyline, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
        // Locale.ROOT keeps '.' as the decimal separator, so parseDouble can read the formatted
        // text back in any device locale.
        NumberFormat format1 = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
        getView(). length = Double.parseDouble(format1.format(getView(). length));
        if(getView(). length >10000) {
            NumberFormat format2 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
            getView(). length = getView(). length / (double)1000;
            getView(). length = Double.parseDouble(format2.format(getView(). length));
            getView().setCeliang(getView(). length + "km");
        }else{
            getView().setCeliang(getView(). length + "m");
        }

        getView().drawcatchOverlay.getGraphics().add(lineGraphic);
        // Once a preview exists, the finish button takes the place of the inactive one.
        getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
        getView().tl_celiang_endFalse.setVisibility(View.GONE);
    }

    /**
     * 多边形采点功能
     *
     * @param type true:测量 false:标注
     */
    public void drawPolygon(Boolean type) {
        // Stored first because onViewPointChange reads the mode from this field, not from an
        // argument.
        drawPolygonType = type;
        if (type) {
            getView().mark_location.setVisibility(View.GONE);
        } else {
            getView().mark_location.setVisibility(View.VISIBLE);
        }
        // 点集合
        getView().pointCol = new PointCollection(getView().mapView.getSpatialReference());
        // 设置底部面板
        if (type) {
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
        } else {
            getView().tl_markImg_true.setVisibility(View.GONE);
            getView().tl_markImg_false.setVisibility(View.VISIBLE);
        }
        getView().btn_camera.setVisibility(View.GONE);
        getView().btn_daohang.setVisibility(View.GONE);
        getView().tl_celiang_add.setVisibility(View.VISIBLE);
        KLog.d("vivi", "tl_celiang_add: 8");
        // 视角变化监听
        getView().viewpointPolygonChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                onViewPointChange();
            }
        };

        // 添加点
        getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().addPolygonPoint();
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.VISIBLE);
                // The viewpoint listener is attached at the first point, as in drawLine. From the
                // third point on, the shape can close, so the finish button of the current mode
                // appears.
                if (getView().pointCol.size() == 1) {
                    getView().mapView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                    getView().mapView.addViewpointChangedListener(getView().viewpointPolygonChangedListener);
                }
                if (getView().pointCol.size() > 2) {
                    if (type) {
                        getView().tl_celiang_endFalse.setVisibility(View.GONE);
                        getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    } else {
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // 测量-绘制完成
        getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Measuring finish: the centre becomes the last vertex, following stops and the
                // panel switches to the clear button.
                getView().addPolygonPoint();
                getView().mapView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
            }
        });

        // 标注-绘制完成
        getView().tl_mark_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking finish: the same freeze, then the photo button and the clear button of
                // the marking panel appear.
                getView().addPolygonPoint();
                getView().mapView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_markImg_true.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.VISIBLE);
                getView().tl_mark_end.setVisibility(View.GONE);
                getView().tl_celiang_endFalse.setVisibility(View.GONE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
            }
        });

        // 标注-相机
        getView().tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 投影到 4326
                Polygon geometry = new Polygon(getView().pointCol);
                // p1, the extent centre in 4326, is used for the address lookup; p2, the whole
                // polygon in 4326, is stored as the app geometry for the photo step.
                Point p1 = (Point) GeometryEngine.project(geometry.getExtent().getCenter(), SpatialReference.create(4326));
                Polygon p2 = (Polygon) GeometryEngine.project(geometry, SpatialReference.create(4326));
                LWApplication.getInstance().setGeometry(p2);
                Boolean offline = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                String drawType = LWApplication.getInstance().getDrawType();
                // Offline the photo is taken at once with no address; the area is stored only for
                // draw type 'polygon'.
                if (offline) {
                    if (drawType.equals("polygon")){
                        LWApplication.getInstance().setDrawArea(getView().area);
                    }
                    getView().mainActivity().takePhoto();
                } else {
                    // Online, the photo is taken only after the lookup answers. The address from
                    // regeocode.formatted_address, if the reply has one, is stored as both name
                    // and location after the photo call.
                    getGcj20PointMessage(p1, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            hideloading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e(TAG, "onResponse: " + response);
                            hideloading();
                            // drawType was read when the button was tapped, and currentDrawType is
                            // read again when the reply arrives. If isDiaohuizhong() is true, spot
                            // attributes are set and the current draw type is not 'polygon', the
                            // area is not stored. Every other path stores it for draw type
                            // 'polygon'.
                            if (LWApplication.getInstance().isDiaohuizhong()){
                                String currentDrawType = LWApplication.getInstance().getDrawType();
                                if (LWApplication.getInstance().getSpot_attributes()!=null &&
                                        !currentDrawType.equals("polygon")) {
                                    getView().mainActivity().takePhoto();
                                    JSONObject regeocode = MyJsonUtils.parseObject(response).getJSONObject("regeocode");
                                    if (regeocode != null) {
                                        String formatted_address = regeocode.getString("formatted_address");
                                        LWApplication.getInstance().setName(formatted_address);
                                        LWApplication.getInstance().setLocation(formatted_address);
                                    }
                                }else{
                                    if (drawType.equals("polygon")){
                                        LWApplication.getInstance().setDrawArea(getView().area);
                                    }
                                    getView().mainActivity().takePhoto();
                                    JSONObject regeocode = MyJsonUtils.parseObject(response).getJSONObject("regeocode");
                                    if (regeocode != null) {
                                        String formatted_address = regeocode.getString("formatted_address");
                                        LWApplication.getInstance().setName(formatted_address);
                                        LWApplication.getInstance().setLocation(formatted_address);
                                    }
                                }
                            }else{
                                if (drawType.equals("polygon")){
                                    LWApplication.getInstance().setDrawArea(getView().area);
                                }
                                getView().mainActivity().takePhoto();
                                JSONObject regeocode = MyJsonUtils.parseObject(response).getJSONObject("regeocode");
                                if (regeocode != null) {
                                    String formatted_address = regeocode.getString("formatted_address");
                                    LWApplication.getInstance().setName(formatted_address);
                                    LWApplication.getInstance().setLocation(formatted_address);
                                }
                            }
                        }
                    });
                }
            }
        });
        // 移除采点
        getView().tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing a mark resets the overlays, both point lists and the buttons; the label
                // shows '0m²' in measuring mode and '标面' in marking mode.
                getView().drawcatchOverlay.getGraphics().clear();
                getView().drawOverlay.getGraphics().clear();
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.GONE);
                getView().pointCatchCol.clear();
                getView().pointCol.clear();
                getView().tl_markImg_true.setVisibility(View.GONE);
                getView().tl_markImg_false.setVisibility(View.VISIBLE);
                if (type) {
                    getView().setCeliang("0m²");
                } else {
                    getView().setCeliang("标面");
                }
            }
        });

        // 移除测量点
        getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing a measurement also zeroes length and lastpoint; the null checks allow
                // it before any preview has created pointCatchCol.
                getView().drawcatchOverlay.getGraphics().clear();
                getView().drawOverlay.getGraphics().clear();
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                if (getView().pointCatchCol != null) {
                    getView().pointCatchCol.clear();
                }
                if (getView().pointCol != null) {
                    getView().pointCol.clear();
                }
                getView().length = 0.0;
                getView().lastpoint = null;
                if (type) {
                    getView().setCeliang("0m²");
                } else {
                    getView().setCeliang("标面");
                }
            }
        });
    }

    /**
     * 视角变化监听
     */
    public void onViewPointChange() {
        // Redraws the preview from the fixed vertices plus the current centre. With three or more
        // points it fills a polygon and shows its geodesic area, rounded to 0.01 m² and shown in
        // km² above 1,000,000 m². Example: 2,500,000 m² formats to 2.50 and shows '2.5km²'. With
        // fewer points only a line is drawn.
        if (drawPolygonType == null) return;
        Boolean type = drawPolygonType;
        // 清空画线点位
        getView().drawcatchOverlay.getGraphics().clear();
        // 获取闭合线
        getView().pointCatchCol = new PointCollection(getView().mapView.getSpatialReference());
        for (int i = 0; i < getView().pointCol.size(); i++) {
            getView().pointCatchCol.add(getView().pointCol.get(i));
        }
        Point Point = getView().mapView.getVisibleArea().getExtent().getCenter();
        getView().pointCatchCol.add(Point);
        Polyline polyline = new Polyline(getView().pointCatchCol);
        // Two fixed vertices plus the centre are enough for a filled preview, one step before the
        // add handler offers the finish button.
        if (getView().pointCatchCol.size() > 2) {
            Polygon polygon = new Polygon(getView().pointCatchCol);
            Graphic polylineGraphic = new Graphic(polygon, AppStyleConfig.areaSymbol());
            getView().drawcatchOverlay.getGraphics().add(polylineGraphic);
            if (type) {
                Polygon p = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                getView().area = GeometryEngine.areaGeodetic(p, new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                NumberFormat nf = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                getView().area = Double.parseDouble(nf.format(getView().area));
                // Math.abs keeps the stored area and label positive if areaGeodetic returns a
                // negative value.
                getView().area = Math.abs(getView().area);
                if (getView().area > 1000000) {
                    Double km = Double.parseDouble(nf.format(getView().area / 1000000));
                    getView().setCeliang(km + "km²");
                } else {
                    getView().setCeliang(getView().area + "m²");
                }
            } else {
                Polygon p = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                getView().area = GeometryEngine.areaGeodetic(p, new AreaUnit(AreaUnitId.SQUARE_METERS), GeodeticCurveType.valueOf("GEODESIC"));
                NumberFormat nf = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
                getView().area = Double.parseDouble(nf.format(getView().area));
                getView().area = Math.abs(getView().area);
                if (getView().area > 1000000) {
                    Double km = Double.parseDouble(nf.format(getView().area / 1000000));
                    getView().setCeliang("标面(" + km + "km²)");
                } else {
                    getView().setCeliang("标面(" + getView().area + "m²)");
                }
                // In marking mode every filled redraw shows the finish button and hides both photo
                // buttons until finish is tapped.
                getView().tl_markImg_true.setVisibility(View.GONE);
                getView().tl_markImg_false.setVisibility(View.GONE);
                getView().tl_mark_end.setVisibility(View.VISIBLE);
            }
        } else {
            // 画闭合路线
            Graphic polylineGraphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            getView().drawcatchOverlay.getGraphics().add(polylineGraphic);
        }
    }
}
