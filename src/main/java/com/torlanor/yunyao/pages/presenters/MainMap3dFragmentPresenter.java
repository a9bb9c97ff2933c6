/*
 * Presenter for MainMap3dFragment that drives a 3D SceneView by writing straight into the
 * fragment's public fields and widgets, and by reading and writing shared state on the
 * LWApplication singleton. It rebuilds the online basemap, loads group layers and downloads their
 * features on worker threads, and runs point-by-point line, polygon and slope tools whose preview
 * follows the screen centre through viewpoint listeners. It also fetches marks and groups them by
 * geohash, and turns map taps into popups and callouts. Reverse-geocode replies feed the
 * navigation popup and takePhoto. initSubDomains fills the view's subdomain lists, which
 * changeOnlineMap and displayCurXiangqianLayer pass to every WebTiledLayer they build.
 */
package com.torlanor.yunyao.pages.presenters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.alibaba.fastjson2.JSONObject;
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
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.DefaultSceneViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.util.ListenableList;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GeoHashUtils.tools.GeoHash;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.TbDiaoHuiUtils;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.common.views.NavigationSelectPop;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.AliasItem;
import com.torlanor.yunyao.model.Config;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.GroupLayerListParams;
import com.torlanor.yunyao.model.GroupLayerListResp;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.CalculateSlopeResp;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.TbDiaoHui_;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.Map3DLayerLoadEvent;
import com.torlanor.yunyao.model.events.SearchViewEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.func.MainMap3dFragment;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * The presenter holds few fields of its own: the navigation popup, the tap callout, the download
 * counter and result list shared with worker threads, and the compass angles. Everything else
 * lives on the view or on the application singleton.
 */
public class MainMap3dFragmentPresenter extends BasePresenter<MainMap3dFragment> {


    private static final String TAG = "Map3dFragmentPresenter";
    public boolean clicked;
    /**
     * Callout created by queryTapmGraphicOverlay for a tapped vector-layer graphic. The next
     * single tap removes it from the view's frame, and queryTapmGraphicOverlay empties the frame
     * before adding a new one, so the frame holds at most one.
     */
    private MainCalloutView mainCalloutView;

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {


    }


    /**
     * 工作空间：地图视图的中心点
     */
    public void getCenterPointandOpenDaohangpop() {
        // The visible rectangle is in the view's own coordinates, so half its width and height is
        // the screen centre. For a 1080×1920 view the centre is (540, 960). The float is cast to
        // int before the division, so odd sizes round down: 1081 gives 540.
        Rect rect = new Rect();
        getView().getSceneView().getLocalVisibleRect(rect);
        float x = rect.width();
        float y = rect.height();
        Point centerPoint = getView().getSceneView().screenToBaseSurface(new android.graphics.Point((int) x / 2, (int) y / 2));

        // screenToBaseSurface gives null when the centre pixel has no base-surface location; in
        // that case no popup is opened and nothing is requested.
        if (centerPoint == null) {
            return;
        } else {
            // Projecting to wkid 4326 puts longitude in X and latitude in Y, which
            // openDaohangPopWithGcj20Point sends as "x,y".
            Point p2 = (Point) GeometryEngine.project(centerPoint, SpatialReference.create(4326));

            openDaohangPopWithGcj20Point(p2);
        }
    }

    /**
     * The popup is built and shown first by popDaoHang2, so bottomSelectPop exists before the
     * asynchronous reverse-geocode reply arrives; the reply then only fills in the address. If the
     * lookup fails, the popup stays open without an address and its navigation choices still work.
     */
    public void openDaohangPopWithGcj20Point(Point centerPoint) {
        popDaoHang2(centerPoint);

        HashMap<String, String> valueHashMap = new HashMap<String, String>();
        // Example: a point with x 116.4 and y 39.9 is sent as location "116.4,39.9", longitude
        // first.
        valueHashMap.put("location", centerPoint.getX() + "," + centerPoint.getY());
        valueHashMap.put("key", AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(valueHashMap, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                getView().hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // The loader is hidden on both outcomes. A JSONException from popDaohang is only
                // printed, so the popup stays open either way.
                KLog.e("Map3dFragmentPresenter", "onResponse: " + response);
                getView().hideLoading();
                try {

                    popDaohang(response, centerPoint);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The JSON string is built only for the log; the map itself goes to HttpManager as GET
     * parameters for the regeo endpoint. An IOException is only printed here, and nothing reaches
     * the callback from this method.
     */
    public void getLocationValue(HashMap<String, String> data, MyStringCallback call) {
        try {
            String json = MyJsonUtils.toJSONString(data);
            KLog.e(json);
            HttpManager.asyncRequest(AppConfig.Api.regeo, data, call, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by popDaoHang2, which replaces it with a new popup on every call, and popDaohang,
     * which sets the address on whatever popup the field holds when the reply arrives.
     */
    private NavigationSelectPop bottomSelectPop;

    /**
     * The response must contain a "regeocode" object with "formatted_address". A reply without
     * it (a service error) leaves the popup without an address, as a failed lookup does.
     */
    private void popDaohang(String response, Point centerPoint) throws JSONException {

        JSONObject jsonObject = MyJsonUtils.parseObject(response);
        if (jsonObject.getJSONObject("regeocode") == null) {
            return;
        }
        // formatted_address is read only after regeocode is known to exist. setLocation runs
        // before update, so the redraw shows the new address.
        String location = jsonObject.getJSONObject("regeocode").getString("formatted_address");
        bottomSelectPop.setLocation(location);
        bottomSelectPop.update();

    }

    /**
     * Builds the bottom popup with two choices whose values are "0" and "1". The click handler
     * tests only for "1", so any other value takes the else path.
     */
    private void popDaoHang2(Point centerPoint) {

        List<KeyValueBean> types = new ArrayList<>();
        types.add(new KeyValueBean("百度导航", "0"));
        types.add(new KeyValueBean("高德导航", "1"));

        bottomSelectPop = new NavigationSelectPop(getView().getActivity(), types, "");
        bottomSelectPop.setClickSucess((t) -> {
                    // curPosition is read from the view at click time, not when the popup opens,
                    // so a position that arrives while the popup is open is still used. Without
                    // one, the user only sees a toast.
                    if (getView().curPosition != null) {
                        // Value "1" passes curPosition and the target straight to AMapUtil.route,
                        // latitude (Y) before longitude (X) for each end, with the popup's address
                        // as the destination label.
                        if (t.getValue().equals("1")) {
                            Transform.newInstance().wgs84togcj02(getView().curPosition.getX(), getView().curPosition.getY());
                            AMapUtil.route(getView().getActivity(), getView().curPosition.getY() + "", getView().curPosition.getX() + "", centerPoint.getY() + "", centerPoint.getX() + "", bottomSelectPop.getLocation());
                        } else {
                            // Any other value converts both ends with gcj02tobd09 before calling
                            // openBaiDuNavi, which takes X then Y for each end.
                            Point bd1 = Transform.newInstance().gcj02tobd09(getView().curPosition.getX(), getView().curPosition.getY());
                            Point bd2 = Transform.newInstance().gcj02tobd09(centerPoint.getX(), centerPoint.getY());
                            AMapUtil.openBaiDuNavi(getView().getActivity(), bd1.getX(), bd1.getY(), "起点", bd2.getX(), bd2.getY(), bottomSelectPop.getLocation());
                        }
                    } else {
                        getView().showToast(("当前位置获取失败，请稍后重试"));
                    }

                }
        );
        // Each builder call returns the popup, so the settings chain into showPopupWindow. The
        // gravity pins the popup to the bottom of the screen.
        bottomSelectPop.setAdjustInputMethod(true).setAdjustInputMode(1048576).setPopupGravity(Gravity.BOTTOM).showPopupWindow();
    }

    /**
     * Refills the current basemap: both layer lists are cleared, then one base layer is added,
     * followed by two reference layers, the chosen annotation layer and gd_vec_xzx. The choice
     * comes from two application settings, baseLayerType and basemapType, and both must be
     * non-null because equals is called on them.
     */
    public void changeOnlineMap() {
        String TDT_IMG_URL = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
        String TDT_VEC_URL = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY);
        String TDT_ANO_URL = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);
        String GOOGLE_IMG_URL = AppConfig.Layers.GOOGLE_IMG;
        String GOOGLE_VEC_URL = AppConfig.Layers.GOOGLE_TER;
        String GOOGLE_ANO_URL = AppConfig.Layers.GOOGLE_ANO;
        String GD_IMG_URL = AppConfig.Layers.GD_IMG;
        String GD_VEC_URL = AppConfig.Layers.GD_VEC;
        String GD_ANO_URL = AppConfig.Layers.GD_ANO;
        // 底图
        String baseLayerType = LWApplication.getInstance().getBaseLayerType();
        String basemapType = LWApplication.getInstance().getBasemapType();

        // The scene's existing Basemap object is modified in place rather than replaced with a new
        // Basemap.
        Basemap basemap = getView().scene.getBasemap();
        basemap.getBaseLayers().clear();
        basemap.getReferenceLayers().clear();


        String GD_VEC_XZX = AppConfig.Layers.GD_VEC_XZX;
        // gd_vec_xzx is rebuilt on every call and added whatever type is chosen. It gets no
        // RequestConfiguration, unlike the base and annotation layers.
        getView().gd_vec_xzx = new WebTiledLayer(GD_VEC_XZX, getView().gdSubDomains);
        getView().gd_vec_xzx.setName("google_vec_xzx");

        WebTiledLayer webTiledLayer = null;
        // Base layer choice: "google" with "img" uses GD_IMG with gdSubDomains; "google" with
        // anything else uses GOOGLE_TER with googleSubDomains; any other type with "img" uses
        // GD_IMG named "gd_img"; any other type with anything else uses TDT_TER with
        // tdtbaseSubDomains.
        if (baseLayerType.equals("google")) {
            getView().base_ano = new WebTiledLayer(GD_ANO_URL, getView().gdSubDomains);
            getView().base_ano.setName("google_ano");

            if (basemapType.equals("img")) {
                webTiledLayer = new WebTiledLayer(GD_IMG_URL, getView().gdSubDomains);
                webTiledLayer.setName("google_img");

            } else {
                webTiledLayer = new WebTiledLayer(GOOGLE_VEC_URL, getView().googleSubDomains);
                webTiledLayer.setName("google_vec");
            }

        } else {

            if (basemapType.equals("img")) {
                getView().base_ano = new WebTiledLayer(GD_ANO_URL, getView().gdSubDomains);
                getView().base_ano.setName("gd_ano");
                webTiledLayer = new WebTiledLayer(GD_IMG_URL, getView().gdSubDomains);

                webTiledLayer.setName("gd_img");
            } else {
                getView().base_ano = new WebTiledLayer(TDT_ANO_URL, getView().tdtbaseSubDomains);
                getView().base_ano.setName("tdt_ano");

                getView().base_ano = new WebTiledLayer(GD_ANO_URL, getView().gdSubDomains);
                getView().base_ano.setName("gd_ano");
                webTiledLayer = new WebTiledLayer(TDT_VEC_URL, getView().tdtbaseSubDomains);
                webTiledLayer.setName("tdt_vec");
            }

        }

        // The layer returned by MapUtils.getDefaultWebTiledLayer replaces the local one, so the
        // request configuration set below goes on the returned layer.
        webTiledLayer = MapUtils.getDefaultWebTiledLayer(webTiledLayer);

        // One RequestConfiguration carrying a referer header is shared by the base layer and the
        // annotation layer.
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        Map<String, String> headerRequestConfiguration = requestConfiguration.getHeaders();
        headerRequestConfiguration.put("referer", "http://www.arcgis.com");

        //添加一个自定义请求头到RequestConfiguration，这里是HTTP referer标头
        webTiledLayer.setRequestConfiguration(requestConfiguration);

        getView().base_ano.setRequestConfiguration(requestConfiguration);
        // Reference layers draw above base layers. Within the reference list, gd_vec_xzx is added
        // after base_ano, so it draws on top of it.
        basemap.getBaseLayers().add(webTiledLayer);
        basemap.getReferenceLayers().add(getView().base_ano);
        basemap.getReferenceLayers().add(getView().gd_vec_xzx);

    }

    /**
     * Does nothing unless the event's isEnterDH() is true. Two chained requests to
     * group_layer_list fetch the group's layers: the first with the caller's params, the second
     * with layerType 2. Rows from the first batch are marked selected and rows from the second
     * unselected, then both are merged in that order. Request errors are ignored, so a failed
     * request leaves the previous layer list and alias map in place.
     */
    public void handleEventInPresenter(DisplayDhTucengListEvent event) {
        boolean enterDH = event.isEnterDH();
        if (enterDH) {

            GroupLayerListParams groupLayerListParams = event.getGroupLayerListParams();

            getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    GroupLayerListResp resp = MyJsonUtils.parseObject(response, GroupLayerListResp.class);
                    List<RowsItem> rows_all = resp.getData().getRows();
                    for (RowsItem rowsItem : rows_all) {
                        rowsItem.setSelected(true);

                    }
                    // The same params object is reused, so it keeps layerType 2 after this call.
                    groupLayerListParams.setLayerType(2);
                    getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("Map3dFragmentPresenter", "onResponse: " + response);
                            GroupLayerListResp resp2 = MyJsonUtils.parseObject(response, GroupLayerListResp.class);
                            List<RowsItem> rows = resp2.getData().getRows();
                            for (RowsItem rowsItem2 : rows) {
                                rowsItem2.setSelected(false);
                            }
                            // rows_all is the list from the first reply, so the merged list is
                            // that same object with the second batch appended. Example: 3 rows
                            // then 2 rows give 5 rows, the first 3 selected.
                            rows_all.addAll(rows);

                            // Each row's fullextent JSON string is parsed into a LayerFullExtent
                            // bean. downloadFeatures later skips any row whose bean is null.
                            for (int i = 0; i < rows_all.size(); i++) {
                                RowsItem item = rows_all.get(i);
                                LayerFullExtent es = MyJsonUtils.parseObject(item.getFullextent(), LayerFullExtent.class);
                                item.setFullextentBean(es);
                            }
                            // 获取图层字段别名
                            LWApplication.getInstance().getAlias().clear();
                            // Aliases are keyed by layer id. Rows without a config are left out,
                            // and a repeated layer id keeps the later row's alias list.
                            LinkedTreeMap<String, List<AliasItem>> alias = new LinkedTreeMap<>();
                            for (RowsItem rowsItem : rows_all) {

                                if (rowsItem.getConfig() != null) {
                                    alias.put(rowsItem.getLayerid(), rowsItem.getConfig().getAlias());
                                }

                            }
                            // Downloads start before the alias map and row list are stored below.
                            // They run on separate threads, so their completion is not ordered
                            // relative to these stores.
                            restoreLayerListData(rows_all);

                            LWApplication.getInstance().setAlias(alias);
                            LWApplication.getInstance().getDhLayerRowsItems().clear();
                            LWApplication.getInstance().setDhLayerRowsItems(rows_all);
                        }
                    });

                }
            });

        }
    }

    /**
     * Resets the shared counter and result list, then starts one download per row. The fields are
     * replaced, not cleared, so threads from an earlier call that finish after this point add to
     * the new list and count.
     */
    private void restoreLayerListData(List<RowsItem> downRows) {
        downloadCount = 0;
        layerListData = new ArrayList<>();
        for (int i = 0; i < downRows.size(); i++) {
            RowsItem rowsItem = downRows.get(i);
            LayerFullExtent es = MyJsonUtils.parseObject(rowsItem.getFullextent(), LayerFullExtent.class);
            rowsItem.setFullextentBean(es);
            downloadFeatures(es, rowsItem, downRows);
        }
    }

    /**
     * downloadCount counts rows whose features arrived. Worker threads touch both fields only
     * inside synchronized blocks on the presenter; restoreLayerListData resets them on the calling
     * thread.
     */
    private int downloadCount;
    private List<HashMap> layerListData;

    /**
     * Builds a layer from the row's gcj02 map-service URL only to learn its type, then queries
     * sublayer 0 of that service for every feature with a blocking GET on a new thread.
     * FeatureLayer and ArcGISMapImageLayer take separate branches, and any other layer type does
     * nothing. Each successful row adds a map holding layer_id and featureList to layerListData.
     */
    private void downloadFeatures(LayerFullExtent fullextentBean, RowsItem rowsItem, List<RowsItem> downRows) {
        HashMap<String, Object> data = new HashMap<>();
        // A null bean returns before any thread starts, so this row never advances downloadCount.
        if (fullextentBean == null) {
            return;
        }
        String url = fullextentBean.getGcj02MapServiceUrl();
        data.put("name", url);
        data.put("weburl", url);
        // The type of the layer returned by createLayerOnline picks the branch below. The name is
        // set to the same URL because the worker builds the query address from getName().
        Layer layer = MapHelper.getInstance().createLayerOnline(data);
        layer.setId(rowsItem.getLayerid());
        layer.setName(fullextentBean.getGcj02MapServiceUrl());
        layer.setDescription(rowsItem.getSpotidfield());
        try {
            // execute() blocks, so it runs on this new thread. Each row with a bean gets its own
            // thread, and the rows finish in any order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (layer instanceof FeatureLayer) {
                        // Example: a name ending in "/MapServer" gives ".../MapServer/0/query",
                        // the query endpoint of sublayer 0.
                        String MapServiceUrl_layerId = ((FeatureLayer) layer).getName() + "/0/query";

                        // where 1=1 with outFields * asks for every feature and every attribute,
                        // with geometry in wkid 4326. The empty boolean arrays fill OkGo's
                        // isReplace varargs, so no replace flag is passed.
                        GetRequest request = OkGo.get(MapServiceUrl_layerId).params("f", "json", new boolean[0])//输出的数据数据格式
                                .params("geometryType", "esriGeometryEnvelope", new boolean[0])//要素几何体的类型
                                .params("inSR", "4326", new boolean[0])//几何图形中使用的空间参考的格式
                                .params("outFields", "*", new boolean[0])//指定要返回的字段以字符逗号分隔 全部字段为*
                                .params("outSR", "4326", new boolean[0])//空间信息参照系
                                .params("spatialRel", "esriSpatialRelIntersects", new boolean[0])//定义空间关系以查询要素
                                .params("where", "1=1", new boolean[0]);//定义一个SQL 当要素满足表达式时返回

                        Response execute = null;
                        try {
                            // An IOException leaves execute null, which only hides the loader; the
                            // row is not counted.
                            execute = request.execute();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (execute != null) {
                            execute.body();
                            KLog.e("Map3dFragmentPresenter", "onMySuccess: " + execute.body());
                            JSONObject jsonObject1 = null;
                            try {
                                // body().string() reads the whole body text. The log line above
                                // prints the body object, not its text.
                                jsonObject1 = MyJsonUtils.parseObject(execute.body().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A reply that fails to parse leaves list null. A null or empty list
                            // only hides the loader, and the row is not counted.
                            List<Feature> list = jsonObject1 == null ? null : MyJsonUtils.parseArray(jsonObject1.getString("features"), Feature.class);

                            if (list != null) {
                                if (list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        Feature feature = list.get(i);
                                        if (feature != null) {
                                            // Each feature is tagged with the row's layer id, so
                                            // features from different rows remain identifiable
                                            // once merged into layerListData.
                                            feature.setLayerId(rowsItem.getLayerid());
                                        }
                                    }
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    hashMap.put("layer_id", rowsItem.getLayerid());
                                    hashMap.put("featureList", list);
                                    boolean lastRow;
                                    // Counting and adding happen in one synchronized block, so
                                    // exactly one thread sees the count reach downRows.size().
                                    // Example: with 3 rows, the thread whose increment makes it 3
                                    // stores the list and posts Map3DLayerLoadEvent. If any row
                                    // returned early or found no features, the count stays below 3
                                    // and no event is posted.
                                    synchronized (MainMap3dFragmentPresenter.this) {
                                        downloadCount++;
                                        layerListData.add(hashMap);
                                        lastRow = downloadCount == downRows.size();
                                    }
                                    if (lastRow) {
                                        LWApplication.getInstance().setLayerdataList(layerListData);
                                        // In this branch the event is posted through
                                        // runOnUiThread, so subscribers that run on the posting
                                        // thread run on the UI thread.
                                        getView().getActivity().runOnUiThread
                                                (new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        EventBus.getDefault().post(new Map3DLayerLoadEvent(true));
                                                    }
                                                });
                                    }
                                } else {
                                    getView().hideLoading();
                                }
                            } else {
                                getView().hideLoading();

                            }
                        } else {
                            getView().hideLoading();
                        }
                    } else if (layer instanceof ArcGISMapImageLayer) {
                        ArcGISMapImageLayer subtypeGroupLayer = (ArcGISMapImageLayer) layer;
                        subtypeGroupLayer.getSublayers();
                        // The map-image branch builds the same "/0/query" address from the layer
                        // name and sends the same parameters.
                        String MapServiceUrl_layerId = subtypeGroupLayer.getName() + "/0/query";

                        GetRequest request = OkGo.get(MapServiceUrl_layerId).params("f", "json", new boolean[0])//输出的数据数据格式
                                .params("geometryType", "esriGeometryEnvelope", new boolean[0])//要素几何体的类型
                                .params("inSR", "4326", new boolean[0])//几何图形中使用的空间参考的格式
                                .params("outFields", "*", new boolean[0])//指定要返回的字段以字符逗号分隔 全部字段为*
                                .params("outSR", "4326", new boolean[0])//空间信息参照系
                                .params("spatialRel", "esriSpatialRelIntersects", new boolean[0])//定义空间关系以查询要素
                                .params("where", "1=1", new boolean[0]);//定义一个SQL 当要素满足表达式时返回

                        Response execute1 = null;
                        try {
                            execute1 = request.execute();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (execute1 != null) {
                            execute1.body();
                            KLog.e("Map3dFragmentPresenter", "onMySuccess: " + execute1.body());
                            JSONObject jsonObject1 = null;
                            try {
                                jsonObject1 = MyJsonUtils.parseObject(execute1.body().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            List<Feature> list = jsonObject1 == null ? null : MyJsonUtils.parseArray(jsonObject1.getString("features"), Feature.class);

                            if (list != null) {

                                if (list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        Feature feature = list.get(i);
                                        if (feature != null) {
                                            feature.setLayerId(rowsItem.getLayerid());
                                            // Each feature's id is copied as a decimal string into
                                            // spotidfield, and the id is then set to 0. Afterwards
                                            // the original id is only available through
                                            // spotidfield.
                                            feature.setSpotidfield(String.valueOf(feature.id));

                                            feature.id = 0L;
                                        }
                                    }
                                    HashMap<String, Object> hashMap = new HashMap<>();
                                    hashMap.put("layer_id", rowsItem.getLayerid());
                                    hashMap.put("featureList", list);
                                    boolean lastRow;
                                    synchronized (MainMap3dFragmentPresenter.this) {
                                        downloadCount++;
                                        layerListData.add(hashMap);
                                        lastRow = downloadCount == downRows.size();
                                    }

                                    // Here the event is posted directly from the worker thread,
                                    // unlike in the FeatureLayer branch.
                                    if (lastRow) {
                                        LWApplication.getInstance().setLayerdataList(layerListData);
                                        EventBus.getDefault().post(new Map3DLayerLoadEvent(true));

                                    }
                                } else {
                                    getView().hideLoading();
                                }
                            } else {
                                getView().hideLoading();

                            }
                        }
                    }

                }
            }).start();
        } catch (Exception e) {
            getView().hideLoading();
        }
    }

    /**
     * Adds platform=app to the caller's own map before sending, so the map passed in is changed.
     * The JSON is built only for logging.
     */
    public void getGroupLayer(HashMap data, MyStringCallback call) {
        data.put("platform", "app");
        try {
            String json = MyJsonUtils.toJSONString(data);
            KLog.e(json);
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, data, call, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps one imagery tile layer for another. It builds a WebTiledLayer from contentBean's
     * restUrl, removes layers named like oldData's "name" from the base and operational lists,
     * then inserts the new layer at index 0 of the operational layers. When restUrl is null no new
     * layer is created, so the call only removes the old one.
     */
    public void displayCurXiangqianLayer(HashMap contentBean, HashMap oldData) {
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        requestConfiguration.getHeaders().put("referer", "https://higis.img.net/");
        String restUrl = (String) contentBean.get("restUrl");
        String url;
        if (restUrl != null) {
            // Example: a restUrl R gives R + HIGIS_IMG_PARAMS. With a stored token T and secret
            // key K it becomes R + HIGIS_IMG_PARAMS + "&x-gistack-token=T&token=K".
            url = contentBean.get("restUrl") + AppConfig.Layers.HIGIS_IMG_PARAMS;
        } else {
            url = "";
        }
        String token = (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", "");
        String secretKey = StringUtil.getSecretKey();
        // An empty stored token leaves the URL without either parameter, even though the secret
        // key has been fetched.
        if (StringUtil.isNotEmpty(token)) {
            url = url + "&x-gistack-token=" + token + "&token=" + secretKey;
        }
        // 日志中不输出令牌
        KLog.e("Map3dFragmentPresenter", "displayCurLayer: " + restUrl);
        WebTiledLayer layer = null;
        String baseLayerType = LWApplication.getInstance().getBaseLayerType();
        if (restUrl != null) {
            WebTiledLayer webTiledLayer;
            // The subdomain list follows the basemap choice: "tdt" and "google" pick their own
            // lists, and any other value falls back to gdSubDomains.
            if (baseLayerType.equals("tdt")) {
                webTiledLayer = new WebTiledLayer(url, getView().tdtbaseSubDomains);
            } else if (baseLayerType.equals("google")) {
                webTiledLayer = new WebTiledLayer(url, getView().googleSubDomains);
            } else {
                webTiledLayer = new WebTiledLayer(url, getView().gdSubDomains);
            }
            KLog.e("设置图层最大比例尺为1000");
            webTiledLayer.setName((String) contentBean.get("name"));
            Object content = contentBean.get("content");
            // When content is a ServiceQueryResp.ContentBean, the layer is built by
            // getScaleWebTiledLayer with it. Otherwise, including when content is null, the
            // default builder is used.
            layer = content instanceof ServiceQueryResp.ContentBean
                    ? MapUtils.getScaleWebTiledLayer(webTiledLayer, (ServiceQueryResp.ContentBean) content)
                    : MapUtils.getDefaultWebTiledLayer(webTiledLayer);
            layer.setRequestConfiguration(requestConfiguration);
            // The listener only logs each new load status.
            layer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    KLog.e("Map3dFragmentPresenter", "loadStatusChanged: " + loadStatusChangedEvent.getNewLoadStatus().toString());
                    loadStatusChangedEvent.getNewLoadStatus();
                    LoadStatus status = LoadStatus.LOADED;
                }
            });
        }
        // 移除旧图层
        String oldName = (String) oldData.get("name");
        LayerList baseLayers = getView().getSceneView().getScene().getBasemap().getBaseLayers();
        if (baseLayers != null && baseLayers.size() > 0) {
            for (int i = 0; i < baseLayers.size(); i++) {
                if (baseLayers.get(i).getName().equals(oldName)) {
                    getView().getSceneView().getScene().getBasemap().getBaseLayers().remove(i);
                }
            }
        }
        LayerList operationalLayers = getView().getSceneView().getScene().getOperationalLayers();
        if (operationalLayers != null && operationalLayers.size() > 0) {
            for (int i = 0; i < operationalLayers.size(); i++) {
                if (operationalLayers.get(i).getName().equals(oldName)) {
                    getView().getSceneView().getScene().getOperationalLayers().remove(i);
                }
            }
        }
        if (layer != null) {
            // Index 0 is the first position of the operational list, which draws beneath the other
            // operational layers.
            getView().getSceneView().getScene().getOperationalLayers().add(0, layer);
        }
    }

    /**
     * select 1 adds a vector tiled layer built from url and named name. Any other value removes
     * every operational layer with that name; the list is walked from the end, so a removal does
     * not shift layers still to be checked. data must hold an Integer under "select", since
     * unboxing a missing value throws.
     */
    public void changeCommonLayer(HashMap data) {
        String name = (String) data.get("name");
        int select = (Integer) data.get("select");
        String url = (String) data.get("url");
        if (select == 1) {
            ArcGISVectorTiledLayer vectorTiledLayer = new ArcGISVectorTiledLayer(url);
            vectorTiledLayer.setName(name);
            getView().getSceneView().getScene().getOperationalLayers().add(vectorTiledLayer);
        } else {
            LayerList operationalLayers = getView().getSceneView().getScene().getOperationalLayers();
            for (int i = operationalLayers.size() - 1; i >= 0; i--) {
                if (operationalLayers.get(i).getName().equals(name)) {
                    getView().getSceneView().getScene().getOperationalLayers().remove(i);
                }
            }
        }
    }

    /**
     * Adds a group layer to the scene. The layer is created from the vector-tile URL, but its name
     * is set to the map-service URL, the same string downloadFeatures queries. The layer is always
     * made visible; the visible flag only decides whether the camera zooms to the layer's gcj02
     * full extent once it has loaded.
     */
    public void displayDhLayer(LayerFullExtent fullextentBean, boolean visible, Config config, String spotidfield,
                               String layerid) {
        if (fullextentBean == null) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("name", fullextentBean.getGcj02VectortileServiceUrl());
        data.put("weburl", fullextentBean.getGcj02VectortileServiceUrl());
        Layer layer = MapHelper.getInstance().createLayerOnline(data);
        layer.setId(layerid);
        layer.setName(fullextentBean.getGcj02MapServiceUrl());
        layer.setDescription(spotidfield);
        getView().getSceneView().getScene().getOperationalLayers().add(layer);
        layer.setVisible(true);
        // The listener runs on every status change but acts only on LOADED. The extent bean is
        // converted to JSON with Gson so Geometry.fromJson can read it.
        layer.addLoadStatusChangedListener(event -> {
            // 加载完成后缩放到图层范围
            if (event.getNewLoadStatus() == LoadStatus.LOADED && visible) {
                Geometry geometry = Geometry.fromJson(new Gson().toJson(fullextentBean.getGcj02Fullextent()));
                getView().zoomByGeometryVeryHeight(geometry);
            }
        });
    }

    /**
     * Same centre computation as getCenterPointandOpenDaohangpop, but it returns null instead of
     * stopping silently when the view is missing or the centre has no base-surface location. A
     * returned point has longitude in X and latitude in Y.
     */
    public Point getCenterPoint() {
        if (getView().getSceneView() == null) {
            return null;
        }
        Rect rect = new Rect();
        getView().getSceneView().getLocalVisibleRect(rect);
        float x = rect.width();
        float y = rect.height();
        Point centerPoint = getView().getSceneView().screenToBaseSurface(new android.graphics.Point((int) x / 2, (int) y / 2));
        if (centerPoint == null) {
            return null;
        }
        return (Point) GeometryEngine.project(centerPoint, SpatialReference.create(4326));
    }


    /**
     * Fills the view's subdomain lists: 8 entries t0–t7, 5 entries mt0–mt4 and 4 entries
     * wprd01–wprd04. Each call replaces the lists with new ones.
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

    float previousScaleFactor = 1f;

    /**
     * Line-measure tool. With line true it starts an empty point list, swaps the camera and
     * navigation buttons for the measure buttons, and wires three of them: add fixes the screen
     * centre as a point, end fixes a final point and stops the preview, and delete clears
     * everything. With line false nothing happens.
     */
    public void drawLine(Boolean line) {
        if (line) {
            getView().pointCol = new PointCollection(getView().sceneView.getSpatialReference());
            getView().btn_camera.setVisibility(View.GONE);
            getView().btnDaohang.setVisibility(View.GONE);

            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
            getView().tl_celiang_add.setVisibility(View.VISIBLE);

            // Runs on every camera move once registered. It redraws the fixed points plus the
            // current screen centre as one polyline in drawcatchOverlay and updates the length
            // label, so the last segment follows the centre as the map moves.
            getView().viewpointLineChangedListener = new ViewpointChangedListener() {
                @Override
                public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                    getView().drawcatchOverlay.getGraphics().clear();
                    getView().pointCatchCol = new PointCollection(getView().scene.getSpatialReference());
                    Point centerPoint = getView().getCenter();
                    for (int i = 0; i < getView().pointCol.size(); i++) {
                        getView().pointCatchCol.add(getView().pointCol.get(i));
                    }
                    getView().pointCatchCol.add(centerPoint);
                    Polyline polyline = new Polyline(getView().pointCatchCol);
                    Graphic graphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
                    // The length is a geodesic length in metres, measured as in
                    // onBiaoXianPointChanged.
                    Geometry polyline_4326 = GeometryEngine.project(polyline, SpatialReference.create(3857));
                    Double length = GeometryEngine.lengthGeodetic(polyline_4326, new LinearUnit(LinearUnitId.METERS),
                            GeodeticCurveType.GEODESIC);
                    getView().length = length;

                    // Locale.ROOT symbols keep the decimal point a dot, so Double.parseDouble can
                    // read the formatted text back in any device locale.
                    DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));//格式化小数
                    getView().length = Double.parseDouble(decimalFormat.format(getView().length));//保留1位小数
                    // Example: 12345.67 m → 12345.7 → 1000 times smaller 12.3457 → 12.35, shown as
                    // "12.35km". 9876.54 m is shown as "9876.5m", and exactly 10000.0 stays in
                    // metres.
                    if (getView().length > 10000.00) {
                        DecimalFormat decimalFormat1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//格式化小数
                        getView().length = getView().length / 1000;
                        getView().length = Double.parseDouble(decimalFormat1.format(getView().length));//保留2位小数
                        getView().setCeliang(getView().length+"km");
                    } else {
                        getView().setCeliang(getView().length+"m");
                    }

                    getView().drawcatchOverlay.getGraphics().add(graphic);
                    // The end button replaces the disabled one only after a preview has been
                    // drawn, so finishing is offered only after a camera move following the first
                    // point.
                    getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.GONE);

                }
            };



            getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    getView().addLinePoint();
                    // The listener is attached when the first point is fixed. It is removed before
                    // being added, so a new first point after a delete does not register it twice.
                    if (getView().pointCol.size() == 1) {
                        getView().sceneView.removeViewpointChangedListener(getView().viewpointLineChangedListener);
                        getView().sceneView.addViewpointChangedListener(getView().viewpointLineChangedListener);
                    }
                }
            });

            getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The final point is the current centre. Removing the listener freezes the
                    // preview, so later camera moves no longer change the line or the label.
                    getView().addLinePoint();
                    Boolean remove = getView().sceneView.removeViewpointChangedListener(getView().viewpointLineChangedListener);
                    getView().tl_celiang_add.setVisibility(View.GONE);
                    getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endTrue.setVisibility(View.GONE);
                    getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);

                }
            });
            //删除测量


            getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete clears both overlays and both point lists and resets the label to
                    // "0m"; add is shown again so a new line can start.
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

    /**
     * Slope tool. It replaces the scene view's touch listener, including the one set by
     * initMapViewTouchListener, and draws its marks in drawcatchOverlay. Each confirmed tap adds a
     * red point; the second point also adds a line and requests slope and distance from the
     * calculateSlope endpoint. With line false nothing happens.
     */
    public void drawPodu(Boolean line) {

        if (line) {
            getView().pointCol = new PointCollection(getView().sceneView.getSpatialReference());
            getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
            getView().btn_camera.setVisibility(View.GONE);
            getView().btnDaohang.setVisibility(View.GONE);
            getView().tl_celiang_endFalse.setVisibility(View.GONE);
            getView().tl_celiang_add.setVisibility(View.GONE);
            getView().setCeliang("测坡度(单击地图选点)");
            // 创建画笔
            //红色圆点标记地图上的点（探针）
            SimpleMarkerSymbol markerSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.RED, 10);
            // graphics is captured once, so the tap handler keeps using this overlay's list for
            // the life of the listener.
            ListenableList<Graphic> graphics = getView().getdrawcatchOverlay().getGraphics();
            //清除上次显示的点（探针）
            graphics.clear();
            //设置地图的点击监听
            getView().sceneView.setOnTouchListener(new DefaultSceneViewOnTouchListener(getView().sceneView) {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {


                    //清除上次的点（探针）
                    if (graphics.size() >=2) {
                        graphics.clear();
                    }

                    //获取手指点击时地图位置，并在地图上标记出该点（画点）
                    android.graphics.Point clickLocation = new android.graphics.Point(Math.round(event.getX()), Math.round(event.getY()));
                    Point point = getView().sceneView.screenToBaseSurface(clickLocation);
                    // A tap with no base-surface location draws nothing and leaves earlier points
                    // in place.
                    if (point == null) {
                        getView().showInfo("无法获取该点的高程。");
                        return super.onSingleTapConfirmed(event);
                    }
                    Graphic newSymbol = new Graphic(point, markerSymbol);
                    graphics.add(newSymbol);


                    //选满两点后转为WGS84坐标并请求坡度计算
                    if (graphics.size() == 1) {
                        getView().showInfo("在地图点击第二点,完成测量坡度");

                    } else if (graphics.size() == 2) {
                        Geometry start = graphics.get(0).getGeometry();
                        Geometry endpoint = graphics.get(1).getGeometry();

                        // Each point is projected to wkid 4326 and passed through gcj02towgs84
                        // before being sent. ha is the first tap and hb the second.
                        Point p3 = (Point)GeometryEngine.project(start, SpatialReference.create(4326));
                        double[] sss = CoordinateTransformUtil.gcj02towgs84(p3.getX(),p3.getY());
                        Point  sp = GenerateGeomtryUtils.getP(Double.valueOf(sss[0]), Double.valueOf(sss[1]), SpatialReference.create(4326));

                        Point p4 = (Point)GeometryEngine.project(endpoint, SpatialReference.create(4326));
                        double[] eee = CoordinateTransformUtil.gcj02towgs84(p4.getX(),p4.getY());
                        Point  ep = GenerateGeomtryUtils.getP(Double.valueOf(eee[0]), Double.valueOf(eee[1]), SpatialReference.create(4326));
                        double ha_lon = sp.getX();
                        double ha_lat = sp.getY();
                        double hb_lon = ep.getX();
                        double hb_lat = ep.getY();

                        // The line itself is drawn from the unconverted points in scene
                        // coordinates.
                        PointCollection points = new PointCollection(getView().scene.getSpatialReference());
                        points.add((Point)start);
                        points.add((Point) endpoint);

                        Polyline polyline = new Polyline(points);
                        Graphic newSymbol2 = new Graphic(polyline, AppStyleConfig.distinctSymbol());
                        graphics.add(newSymbol2);

                        getView().showLoading("坡度计算中");


                        // The request is asynchronous. The loader is hidden only in onMySuccess,
                        // and further taps are still taken while the request runs.
                        GetRequest<String> stringGetRequest = OkGo.<String>get(AppConfig.Api.calculateSlope)
                                .params("hb_lon", hb_lon)
                                .params("hb_lat", hb_lat)
                                .params("ha_lon", ha_lon)
                                .params("ha_lat", ha_lat);
                        stringGetRequest.execute(new MyOkgoStringCallback() {
                            @Override
                            protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                                KLog.e(response.body());

                                // slope is rounded to two decimals. distance uses the line tool's
                                // format: one decimal in metres, or two decimals in km above
                                // 10000. Example: 12000.04 m → 12000.0 → 12.0, shown as "12.0km".
                                CalculateSlopeResp calculateSlopeResp = MyJsonUtils.parseObject(response.body(), CalculateSlopeResp.class);
                                Double slope = calculateSlopeResp.getSlope();
                                DecimalFormat decimalFormat1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//格式化小数
                                double slop = Double.parseDouble(decimalFormat1.format(slope));//保留2位小数

                                Double distance = calculateSlopeResp.distance;

                                DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));//格式化小数
                                double distane = Double.parseDouble(decimalFormat.format(distance));//保留1位小数
                                String value = "";
                                if (distane > 10000.00) {
                                    value = Double.parseDouble(decimalFormat1.format( distane / 1000)) + "km";
                                } else {
                                    value = distane + "m";
                                }
                                getView().setCeliang("距离: "+value+" 坡度: "+slop+"°");
                                getView().hideLoading();

                            }
                        });
                    }


                    return super.onSingleTapConfirmed(event);
                }

            });

        }

    }


    /**
     * Line-marking tool, the marking counterpart of drawLine. It uses the same point list and a
     * centre-following preview through onBiaoXianPointChanged, but ends with a confirm button that
     * stores the finished line on the application and calls takePhoto.
     */
    public void drawPolyline() {
        getView().mark_location.setVisibility(View.VISIBLE);
        getView().pointCol = new PointCollection(getView().sceneView.getSpatialReference());
        getView().tl_markImg_true.setVisibility(View.GONE);
        getView().tl_markImg_false.setVisibility(View.VISIBLE);
        getView().btn_camera.setVisibility(View.GONE);
        getView().btnDaohang.setVisibility(View.GONE);
        getView().tl_celiang_add.setVisibility(View.VISIBLE);

        getView().viewpointLineChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                onBiaoXianPointChanged();
            }
        };

        getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().addLinePoint();
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.VISIBLE);
                // The first fixed point swaps the disabled mark button for the end button and
                // starts the preview. Later points only keep the end button visible.
                if (getView().pointCol.size() == 1) {
                    getView().tl_markImg_false.setVisibility(View.GONE);
                    getView().tl_mark_end.setVisibility(View.VISIBLE);

                    getView().sceneView.removeViewpointChangedListener(getView().viewpointLineChangedListener);
                    getView().sceneView.addViewpointChangedListener(getView().viewpointLineChangedListener);
                } else if (getView().pointCol.size() > 1) {
                    getView().tl_mark_end.setVisibility(View.VISIBLE);
                }
            }
        });


        getView().tl_mark_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ending adds the centre as the last point, stops the preview and leaves only
                // confirm and delete visible.
                getView().addLinePoint();
                Boolean remove = getView().sceneView.removeViewpointChangedListener(getView().viewpointLineChangedListener);
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_markImg_true.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.VISIBLE);
                getView().tl_mark_end.setVisibility(View.GONE);
                getView().tl_celiang_endFalse.setVisibility(View.GONE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);

            }
        });

        getView().tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete also removes the preview listener and resets the label to its starting
                // text. The point lists are null-checked before clearing.
                getView().drawcatchOverlay.getGraphics().clear();
                Boolean remove = getView().sceneView.removeViewpointChangedListener(getView().viewpointLineChangedListener);
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
                getView().drawOverlay.getGraphics().clear();
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().tl_mark_delete.setVisibility(View.GONE);
                if (getView().pointCatchCol != null) {
                    getView().pointCatchCol.clear();
                }
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
                if (getView().pointCol != null) {
                    getView().pointCol.clear();
                }
                getView().tl_markImg_true.setVisibility(View.GONE);
                getView().tl_markImg_false.setVisibility(View.VISIBLE);
                getView().setCeliang("标线");
            }
        });


        getView().tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The line's extent centre, not a point on the line, is projected to wkid 4326 for
                // the address lookup. The line itself is stored on the application in wkid 4326.
                Polyline polyline = new Polyline(getView().pointCol);
                Point centerPoint = polyline.getExtent().getCenter();
                centerPoint = (Point) GeometryEngine.project(centerPoint, SpatialReference.create(4326));


                Polyline geometry_4326 = (Polyline) GeometryEngine.project(polyline, SpatialReference.create(4326));
                LWApplication.getInstance().setGeometry(geometry_4326);

                Boolean isOfflineMap = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
                String drawType = LWApplication.getInstance().getDrawType();

                Boolean isInNoSpotMode = LWApplication.getInstance().isInNoSpotMode();
                String drawType2 = LWApplication.getInstance().getDrawType();

                // With the offline-map setting on, takePhoto runs at once with no address.
                // Otherwise it waits for the reverse-geocode reply.
                if (isOfflineMap) {
                    getView().mainActivity().takePhoto();
                } else {
                    Point finalPoint1 = centerPoint;
                    getGcj20PointMessage(finalPoint1, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            getView().hideLoading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            getView().hideLoading();
                            // Every online branch does the same thing: takePhoto runs first, then
                            // name and location are set from regeocode.formatted_address, if the
                            // reply has one. Anything takePhoto reads synchronously therefore sees
                            // the previous values.
                            if (LWApplication.getInstance().isDiaohuizhong()) {
                                String drawType = LWApplication.getInstance().getDrawType();
                                if (LWApplication.getInstance().getSpot_attributes() != null) {
                                    if (!drawType.equals("polyline")) {
                                    getView().mainActivity().takePhoto();
                                    JSONObject jsonObject = MyJsonUtils.parseObject(response);
                                    JSONObject regeocode = jsonObject.getJSONObject("regeocode");
                                    if (regeocode != null) {
                                        String location = regeocode.getString("formatted_address");
                                        LWApplication.getInstance().setName(location);
                                        LWApplication.getInstance().setLocation(location);
                                    }
                                    } else {
                                        getView().mainActivity().takePhoto();
                                        JSONObject jsonObject = MyJsonUtils.parseObject(response);
                                        JSONObject regeocode = jsonObject.getJSONObject("regeocode");
                                        if (regeocode != null) {
                                            String location = regeocode.getString("formatted_address");
                                            LWApplication.getInstance().setName(location);
                                            LWApplication.getInstance().setLocation(location);
                                        }
                                    }
                                } else {
                                    getView().mainActivity().takePhoto();
                                    JSONObject jsonObject = MyJsonUtils.parseObject(response);
                                    JSONObject regeocode = jsonObject.getJSONObject("regeocode");
                                    if (regeocode != null) {
                                        String location = regeocode.getString("formatted_address");
                                        LWApplication.getInstance().setName(location);
                                        LWApplication.getInstance().setLocation(location);
                                    }
                                }

                            } else {
                                getView().mainActivity().takePhoto();
                                JSONObject jsonObject = MyJsonUtils.parseObject(response);
                                JSONObject regeocode = jsonObject.getJSONObject("regeocode");
                                if (regeocode != null) {
                                    String location = regeocode.getString("formatted_address");
                                    LWApplication.getInstance().setName(location);
                                    LWApplication.getInstance().setLocation(location);
                                }
                            }
                        }
                    });
                }


            }
        });


    }


    /**
     * Preview for the line-marking tool. It rebuilds the fixed points plus the screen centre,
     * measures the geodesic length of the wkid 4326 projection, and stores the raw length on the
     * application before any rounding. The view's length and the label use drawLine's format.
     * Example: 543.21 m is stored as 543.21 but shown as "543.2m".
     */
    public void onBiaoXianPointChanged() {
        getView().drawcatchOverlay.getGraphics().clear();
        getView().pointCatchCol = new PointCollection(getView().sceneView.getSpatialReference());
        Point centerPoint = getView().getCenter();
        for (int i = 0; i < getView().pointCol.size(); i++) {
            getView().pointCatchCol.add(getView().pointCol.get(i));
        }
        getView().pointCatchCol.add(centerPoint);
        Polyline polyline = new Polyline(getView().pointCatchCol);

        Geometry polyline_4326 = GeometryEngine.project(polyline, SpatialReference.create(4326));
        Graphic graphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
        Double length = GeometryEngine.lengthGeodetic(polyline_4326, new LinearUnit(LinearUnitId.METERS),
                GeodeticCurveType.valueOf("GEODESIC"));
        LWApplication.getInstance().setDrawLength(length);
        getView().length = length;
        DecimalFormat decimalFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT));//格式化小数
        getView().length = Double.parseDouble(decimalFormat.format(getView().length));//保留1位小数
        if (getView().length > 10000.00) {
            DecimalFormat decimalFormat1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//格式化小数
            getView().length = getView().length / 1000;
            getView().length = Double.parseDouble(decimalFormat1.format(getView().length));//保留2位小数
            getView().setCeliang(getView().length+"km");
        } else {
            getView().setCeliang(getView().length+"m");
        }

        getView().drawcatchOverlay.getGraphics().add(graphic);
        getView().tl_celiang_endFalse.setVisibility(View.GONE);
    }




    /**
     * Polygon tool for two uses: type true measures area, type false marks an area for takePhoto.
     * Both start a new point list, follow the screen centre through onDrawPolygonViewPointChange,
     * and wire add, end, confirm and delete buttons. The end button appears once more than two
     * points are fixed.
     */
    public void drawPolygon(Boolean type) {


        if (type) {
            getView().mark_location.setVisibility(View.GONE);
        } else {
            getView().mark_location.setVisibility(View.VISIBLE);
        }
        getView().pointCol = new PointCollection(getView().sceneView.getSpatialReference());
        if (type) {
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
        } else {
            getView().tl_markImg_true.setVisibility(View.GONE);
            getView().tl_markImg_false.setVisibility(View.VISIBLE);
        }
        getView().btn_camera.setVisibility(View.GONE);
        getView().btnDaohang.setVisibility(View.GONE);
        getView().tl_celiang_add.setVisibility(View.VISIBLE);

        getView().viewpointPolygonChangedListener = new ViewpointChangedListener() {
            @Override
            public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                onDrawPolygonViewPointChange(type);


            }


        };

        getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                getView().addPolygonPoint();
                // As in the line tools, the listener is registered on the first point with
                // remove-then-add, so it is never attached twice.
                if (getView().pointCol.size() == 1) {
                    getView().sceneView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                    getView().sceneView.addViewpointChangedListener(getView().viewpointPolygonChangedListener);
                }
                // Example: after the third add, pointCol has 3 points and the end button appears;
                // with 2 points only the preview is drawn.
                if (getView().pointCol.size() > 2) {
                    if (type) {
                        getView().tl_celiang_endFalse.setVisibility(View.GONE);
                        getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    } else {
                        getView().tl_markImg_false.setVisibility(View.GONE);
                        getView().tl_mark_end.setVisibility(View.VISIBLE);
                    }
                }

                getView().mainActivity().iv_draw_chexiao.setVisibility(View.VISIBLE);
            }
        });
        getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Measure end adds the final centre point, freezes the preview and shows delete.
                // The label keeps the last computed area.
                getView().addPolygonPoint();
                Boolean remove = getView().sceneView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
                getView().tl_celiang_add.setVisibility(View.GONE);
                getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                getView().tl_celiang_endTrue.setVisibility(View.GONE);
                getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);

            }
        });
        getView().tl_mark_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mark end adds the same final point and freezes the preview, then shows confirm
                // and delete.
                getView().addPolygonPoint();
                Boolean remove = getView().sceneView.removeViewpointChangedListener(getView().viewpointPolygonChangedListener);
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

        getView().tl_markImg_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm builds a polygon from the fixed points only, then projects it and its
                // extent centre to wkid 4326. It stores the polygon, and the area last computed by
                // the viewpoint listener, on the application before the address lookup.
                Polygon polygon = new Polygon(getView().pointCol);
                Point centerPoint = polygon.getExtent().getCenter();
                centerPoint = (Point) GeometryEngine.project(centerPoint, SpatialReference.create(4326));

                Polygon geometry_4326 = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                LWApplication.getInstance().setGeometry(geometry_4326);

                getView().showLoading();

                String drawType = LWApplication.getInstance().getDrawType();

                LWApplication.getInstance().setDrawArea(getView().area);

                Point finalCenterPoint = centerPoint;
                    getGcj20PointMessage(finalCenterPoint, new MyStringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            getView().hideLoading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            KLog.e("Map3dFragmentPresenter", "onResponse: " + response);
                            getView().hideLoading();
                            // When isDiaohuizhong() is true, takePhoto runs only if a spot is
                            // selected or no-spot mode is on; if neither holds, the reply is
                            // dropped after the loader is hidden. Otherwise takePhoto always runs.
                            if (LWApplication.getInstance().isDiaohuizhong()) {

                                if (LWApplication.getInstance().getSpot_attributes() != null) {
                                    getView().mainActivity().takePhoto();
                                    JSONObject jsonObject = MyJsonUtils.parseObject(response);
                                    JSONObject regeocode = jsonObject.getJSONObject("regeocode");
                                    if (regeocode != null) {
                                        String location = regeocode.getString("formatted_address");
                                        LWApplication.getInstance().setName(location);
                                        LWApplication.getInstance().setLocation(location);
                                    }
                                } else if (getView().inNoSpotMode || LWApplication.getInstance().isInNoSpotMode()) {
                                    if (drawType.equals("polygon")) {

                                        LWApplication.getInstance().setDrawArea(getView().area);
                                    }
                                    getView().mainActivity().takePhoto();
                                    JSONObject jsonObject = MyJsonUtils.parseObject(response);
                                    JSONObject regeocode = jsonObject.getJSONObject("regeocode");
                                    if (regeocode != null) {
                                        String location = regeocode.getString("formatted_address");
                                        LWApplication.getInstance().setName(location);
                                        LWApplication.getInstance().setLocation(location);
                                    }
                                }

                            } else {
                                getView().mainActivity().takePhoto();
                                JSONObject jsonObject = MyJsonUtils.parseObject(response);
                                JSONObject regeocode = jsonObject.getJSONObject("regeocode");
                                if (regeocode != null) {
                                    String location = regeocode.getString("formatted_address");
                                    LWApplication.getInstance().setName(location);
                                    LWApplication.getInstance().setLocation(location);
                                }
                            }

                        }
                    });

            }
        });

        getView().tl_mark_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mark delete is shown only after mark end, when the listener has already been
                // removed, so clearing the lists and graphics is enough to start over.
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


        getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Measure delete also zeroes the view's length and lastpoint, then resets the
                // label to "0m²".
                getView().drawcatchOverlay.getGraphics().clear();
                getView().drawOverlay.getGraphics().clear();
                getView().tl_celiang_delete.setVisibility(View.GONE);
                getView().tl_celiang_add.setVisibility(View.VISIBLE);
                getView().pointCatchCol.clear();
                getView().pointCol.clear();
                getView().length = 0.00;
                getView().lastpoint = null;
                getView().setCeliang("0m²");
            }
        });

    }

    /**
     * Draws the fixed points plus the screen centre. With fewer than three points in total it
     * draws a line; otherwise it draws a polygon and its area, geodesic when measuring and planar
     * Web Mercator when marking.
     */
    public void onDrawPolygonViewPointChange(boolean type) {
        getView().drawcatchOverlay.getGraphics().clear();
        getView().pointCatchCol = new PointCollection(getView().sceneView.getSpatialReference());

        for (int i = 0; i < getView().pointCol.size(); i++) {
            getView().pointCatchCol.add(getView().pointCol.get(i));
        }
        Point centerPoint = getView().getCenter();
        getView().pointCatchCol.add(centerPoint);

        Polyline polyline = new Polyline(getView().pointCatchCol);

        // Example: one fixed point plus the centre is 2 points and draws a line; two fixed points
        // plus the centre is 3 points and draws the polygon.
        if (getView().pointCatchCol.size() > 2) {
            Polygon polygon = new Polygon(getView().pointCatchCol);
            Graphic graphic = new Graphic(polygon, AppStyleConfig.areaSymbol());

            getView().drawcatchOverlay.getGraphics().add(graphic);


            if (type) {
                // The measure path uses areaGeodetic in square metres. The mark path uses planar
                // area on the same wkid 3857 polygon, so the two paths can report different areas
                // for the same shape.
                Geometry polygon_3857 = GeometryEngine.project(polygon, SpatialReference.create(3857));
                getView().area = GeometryEngine.areaGeodetic(polygon_3857, new AreaUnit(AreaUnitId.SQUARE_METERS),
                        GeodeticCurveType.GEODESIC);


                DecimalFormat decimalFormat1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//格式化小数
                getView().area = Double.parseDouble(decimalFormat1.format(getView().area));//保留2位小数

                // abs makes the shown area non-negative. Example: 1234567.891 → 1234567.89 →
                // 1.23456789 → "1.23km²". Values up to 1000000 stay in m².
                getView().area = Math.abs(getView().area);
                if (getView().area > 1000000) {
                    Double d = Double.parseDouble(decimalFormat1.format( (getView().area / 1000000.0)));
                    getView().setCeliang(d + "km²");
                } else {
                    getView().setCeliang(getView().area+"m²");
                }
            } else {
                //测量面积
                Geometry polygon_3857 = GeometryEngine.project(polygon, SpatialReference.create(3857));
                getView().area = GeometryEngine.area(polygon_3857);

                DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//格式化小数
                getView().area = Double.parseDouble(decimalFormat.format(getView().area));//保留2位小数
                getView().area = Math.abs(getView().area);
                if (getView().area > 1000000) {
                    Double d = Double.parseDouble(decimalFormat.format( (getView().area / 1000000.0)));
                    getView().setCeliang(d + "km²");
                } else {
                    getView().setCeliang(getView().area+"m²");
                }
                // On every preview with three or more points, the mark path also hides confirm and
                // the disabled mark button and shows the end button.
                getView().tl_markImg_true.setVisibility(View.GONE);
                getView().tl_markImg_false.setVisibility(View.GONE);
                getView().tl_mark_end.setVisibility(View.VISIBLE);
            }
        } else {
            Graphic polyineGraphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());
            getView().drawcatchOverlay.getGraphics().add(polyineGraphic);
        }
    }


    /**
     * Mark display follows the mark_location button's selected state. When selected, it fetches
     * group marks if isDiaohuizhong() is true and the user's own marks otherwise. When unselected,
     * it clears the stored user marks and hides the three mark overlays.
     */
    public void showMark() {
        Boolean isSelected = getView().mark_location.isSelected();
        if (isSelected) {
            boolean diaohuizhong = LWApplication.getInstance().isDiaohuizhong();
            if (diaohuizhong) {
                getGroupMarkachieve();

            } else {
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
     * Both the button and the argument must be true to fetch; otherwise the same clearing as in
     * showMark runs.
     */
    public void showJuzhengMark(boolean isSelected) {
        Boolean isSelected1 = getView().mark_location.isSelected();
        if (isSelected1 && isSelected) {
            getUserJuzhengMarkachieve();
        } else {
            getView().setMarkresponse(null);
            getView().getChengguoOverlay().setVisible(false);
            getView().getChengguoImgOverlay().setVisible(false);
            getView().getJuheOverlay().setVisible(false);
        }
    }


    /**
     * Fetches the user's marks from annotation_juzheng_mark as one page of up to 10000, sending
     * the stored token as a header. Only a non-empty result replaces the view's data: group marks
     * are cleared, user marks are set, then drawn and passed to panUserduanJuhe.
     */
    public void getUserJuzhengMarkachieve() {
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);

        getView().showLoading();

        GetRequest<String> stringGetRequest = OkGo.<String>get(AppConfig.Api.annotation_juzheng_mark)
                .headers(headers)
                .params("page", "1")
                .params("limit", "10000");
        stringGetRequest.execute(new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                MyMarkListResp myMarkListResp = MyJsonUtils.parseObject(response.body(), MyMarkListResp.class);
                List<DataItem> data = myMarkListResp.getResult();
                getView().hideLoading();
                if (data != null && !data.isEmpty()) {
                    getView().setResponse(null);
                    getView().setMarkresponse(myMarkListResp);
                    getView().drawUserChengguoOverlay();
                    getView().panUserduanJuhe(true);

                }
            }
        });
    }

    /**
     * Same flow as getUserJuzhengMarkachieve, but against track_mark_list with all=1, and it
     * checks the parsed reply for null. An empty result changes nothing, so earlier marks stay on
     * screen.
     */
    public void getUserMarkachieve() {
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);
        getView().showLoading();

        GetRequest<String> stringGetRequest = OkGo.<String>get(AppConfig.Api.track_mark_list)
                .headers(headers)
                .params("all", "1")
                .params("limit", "10000");

        stringGetRequest.execute(new MyOkgoStringCallback() {
            @Override
            protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                MyMarkListResp myMarkListResp = MyJsonUtils.parseObject(response.body(), MyMarkListResp.class);
                getView().hideLoading();
                if (myMarkListResp != null) {
                    List<DataItem> data = myMarkListResp.getResult();
                    if (data != null && data.size() > 0) {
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
     * Returns at once when there is no current group. The server's list is extended with the
     * locally stored group records whose groupName equals the group's name exactly. Each record is
     * converted to a DataItem that keeps a reference to it, then the combined list is drawn and
     * passed to panduanJuhe.
     */
    public void getGroupMarkachieve() {
        CurGoupInfo curGoupInfo = LWApplication.getInstance().getCurGoupInfo();
        if (curGoupInfo == null) {
            return;
        }
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        String name = curGoupInfo.getName();
        headers.put("x-gistack-token", token);
        getView().showLoading();
        if (curGoupInfo != null) {
            GetRequest<String> stringGetRequest = OkGo.<String>get(AppConfig.Api.annotation_group_markachieve)
                    .headers(headers)
                    .params("group_id", curGoupInfo.getId())
                    .params("offset", "0");
            stringGetRequest.execute(new MyOkgoStringCallback(getView().getmKProgressHUD()) {
                @Override
                protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                    com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response groupMarkachieve = MyJsonUtils.parseObject(response.body(), com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response.class);

                    QueryBuilder<TbDiaoHui> tbDiaoHuiQueryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                    tbDiaoHuiQueryBuilder.equal(TbDiaoHui_.isGroup, true);
                    tbDiaoHuiQueryBuilder.equal(TbDiaoHui_.groupName, name, QueryBuilder.StringOrder.CASE_SENSITIVE);
                    Query<TbDiaoHui> build = DBUtil.getInstance().buildQuery(TbDiaoHui.class, tbDiaoHuiQueryBuilder);

                    List<TbDiaoHui> data1 = build.find();
                    List<DataItem> data = groupMarkachieve.getData();

                    // Local records are merged only when the server list is not null; otherwise
                    // the loop stops at once and nothing is drawn.
                    for (int i1 = 0; data != null && i1 < data1.size(); i1++) {
                        TbDiaoHui diaoHui = data1.get(i1);

                        DataItem childData = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(diaoHui);
                        childData.setTbDiaoHui(diaoHui);
                        data.add(childData);
                    }


                    getView().hideLoading();
                    if (data != null) {
                        getView().setResponse(groupMarkachieve);
                        getView().setMarkresponse(null);

                        getView().drawChengguoOverlay();

                        getView().panduanJuhe(true);
                    }
                }
            });
        }

    }


    /**
     * Renders a view that need not be on screen into a bitmap. Measuring with UNSPECIFIED lets it
     * take its natural size, layout places it at 0,0 with that size, and the drawing cache then
     * holds its pixels. The returned drawable wraps that cache bitmap.
     */
    public BitmapDrawable clipview(View container) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        container.measure(w, h);
        container.layout(0, 0, container.getMeasuredWidth(),
                container.getMeasuredHeight());

        container.buildDrawingCache();
        Bitmap bitmap = container.getDrawingCache();

        return new BitmapDrawable(bitmap);
    }


    /**
     * POSTs the map as a JSON body to track_add. As in the other request helpers, the JSON string
     * is only logged and an IOException is only printed.
     */
    public void addUserTrack(HashMap data, MyStringCallback call) {
        try {
            String json = MyJsonUtils.toJSONString(data);
            KLog.e(json);
            HttpManager.asyncRequest(AppConfig.Api.track_add, data, call, HttpManager.HttpType.POST_JSON);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each group mark with a coordinate pair into a GeoPoint: the point is built in wkid
     * 4326 and then passed through switchPoint. Marks whose coordinates list is null are skipped,
     * so the result can be shorter than data. Coordinates are read as Numbers, which covers both
     * integer and decimal JSON values.
     */
    public List<GeoPoint> displayMarkachieves(com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response resp) {

        List<com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem> data = resp.getData();
        List<GeoPoint> pointList = new ArrayList<>();
        Point point = null;
        for (int i = 0; i < data.size(); i++) {
            com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem dataItem = data.get(i);
            List coordinates = dataItem.getGeometry().getCoordinates();

            if (coordinates != null && coordinates.get(0) != null && coordinates.get(1) != null) {
                point = GenerateGeomtryUtils.getP(((Number) coordinates.get(0)).doubleValue(), ((Number) coordinates.get(1)).doubleValue(), SpatialReference.create(4326));
                point = getView().switchPoint(point, true);
                pointList.add(new GeoPoint(point.getX(),point.getY()));
            }

        }
        return pointList;

    }


    /**
     * Stamps every point with its geohash at the given precision, changing the caller's GeoPoint
     * objects, then groups points with equal hashes. A higher precision gives longer hashes and
     * therefore smaller groups.
     */
    public List<List<GeoPoint>> handleGeopoints(List<GeoPoint> lot, int geoHashPrecision) {
        GeoPoint geoPoint = null;
        for (int i = 0; i < lot.size(); i++) {
            geoPoint = lot.get(i);
            geoPoint.setGeoHash_calculate(new GeoHash(geoHashPrecision).encode(geoPoint));
        }
        List<List<GeoPoint>> geoPointsList = handleData(lot);
        return geoPointsList;
    }

    /**
     * Groups points in first-seen order: for each point whose hash has no group yet, a full scan
     * collects every point with that hash. Example: hashes [a, b, a, c] give [[p0, p2], [p1],
     * [p3]]. The nested scans make the cost grow with the square of the point count.
     */
    public List<List<GeoPoint>> handleData(List<GeoPoint> geoPoints) {
        List<List<GeoPoint>> returnList = new ArrayList<>();
        for (int i = 0; i < geoPoints.size(); i++) {
            final GeoPoint pGeoPoint = geoPoints.get(i);
            final String groupName = pGeoPoint.getGeoHash_calculate();//统计的名字
            final boolean exist = judgeGroupNameExist(groupName, returnList);
            if (exist) {
                continue;
            }
            List<GeoPoint> group = new ArrayList<GeoPoint>();
            for (int j = 0; j < geoPoints.size(); j++) {
                GeoPoint childpGeoPoint = geoPoints.get(j);
                if (groupName.equals(childpGeoPoint.getGeoHash_calculate())) {
                    group.add(childpGeoPoint);
                }
            }
            returnList.add(group);

        }
        return returnList;
    }


    /**
     * A group's name is the hash of its first point, so checking element 0 of each non-empty group
     * is enough.
     */
    private boolean judgeGroupNameExist(String groupName, List<List<GeoPoint>> returnList) {
        boolean flag = false;
        for (List<GeoPoint> list : returnList) {
            if (list.size() > 0 && groupName.equals(list.get(0).getGeoHash_calculate())) {
                flag = true;
                break;
            }
        }
        return flag;
    }


    /**
     * Builds one GeoPoint per user mark. A Point mark uses its coordinates directly as x then y.
     * Any other geometry needs a description with geoSourceData; its first ring becomes a polygon,
     * represented by its extent centre in wkid 4326. Marks without that data are skipped.
     */
    public List<GeoPoint> displayUserMarkachieves(MyMarkListResp resp) {
        List<DataItem> data = resp.getResult();
        List<GeoPoint> pointList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DataItem dataItem = data.get(i);
            if (dataItem.getGeometry().getType().equals("Point")) {
                //判断点
                List coordinates = dataItem.getGeometry().getCoordinates();
                if (coordinates != null) {
                    pointList.add(new GeoPoint(((Number) coordinates.get(0)).doubleValue(), ((Number) coordinates.get(1)).doubleValue()));
                }
            } else {

                //判断面
                if (dataItem.getDescription() != null && dataItem.getDescription().getGeoSourceData() != null) {
                    List pointArray = dataItem.getDescription().getGeoSourceData().getRings();

                    // A wkid other than 102100 is read as wkid 4326 coordinates, and ring entries
                    // that are not lists are skipped. Only the first ring is used, so holes and
                    // extra rings do not move the centre.
                    if (dataItem.getDescription().getGeoSourceData().getSpatialReference().getWkid() != 102100) {

                        PointCollection pc = new PointCollection(SpatialReference.create(4326));
                        List ptArray = (List) pointArray.get(0);
                        for (int kk = 0; kk < ptArray.size(); kk++) {
                            if (ptArray.get(kk) instanceof List) {
                                List pt = (List) ptArray.get(kk);
                                Double px = ((Number) pt.get(0)).doubleValue();
                                Double py = ((Number) pt.get(1)).doubleValue();
                                pc.add(px, py);
                            }
                        }
                        Polygon polygon4326 = new Polygon(pc);
                        //根据polygon4326获取中心点Point
                        Point extentCenterpPoint4326 = polygon4326.getExtent().getCenter();

                        pointList.add(new GeoPoint(extentCenterpPoint4326.getX(), extentCenterpPoint4326.getY()));
                    } else {
                        // This branch reads the points of the first ring as [x, y] in 102100, then
                        // projects to 4326.
                        PointCollection pc = new PointCollection(SpatialReference.create(102100));

                        List ptArray = (List) pointArray.get(0);
                        for (int kk = 0; kk < ptArray.size(); kk++) {
                            List pt = (List) ptArray.get(kk);
                            Double px = ((Number) pt.get(0)).doubleValue();
                            Double py = ((Number) pt.get(1)).doubleValue();
                            pc.add(px, py);
                        }
                        Polygon polygon3857 = new Polygon(pc);
                        Geometry geometry4326 = GeometryEngine.project(polygon3857, SpatialReference.create(4326));
                        //根据polygon4326获取中心点Point
                        Point extentCenterpPoint4326 = ((Polygon) geometry4326).getExtent().getCenter();

                        pointList.add(new GeoPoint(extentCenterpPoint4326.getX(), extentCenterpPoint4326.getY()));
                    }
                }

            }

        }
        return pointList;
    }

    /**
     * Reverse-geocode helper used by the line and polygon confirm buttons. The point must already
     * be in wkid 4326, so X is sent as longitude and Y as latitude.
     */
    public void getGcj20PointMessage(Point finalPoint1, MyStringCallback call) {

        HashMap<String, String> valueHashMap = new HashMap<String, String>();
        valueHashMap.put("location", finalPoint1.getX() + "," + finalPoint1.getY());
        valueHashMap.put("key", AppConfig.LOCATION_KEY_VALUE);

        getLocationValue(valueHashMap, call);
    }

    // 云影
    public void getCloudImage(HashMap data, MyStringCallback call) {
        // Sends data with HttpType.POST, not POST_JSON, to cloud_image. The JSON string is only
        // logged.
        try {
            String json = MyJsonUtils.toJSONString(data);
            KLog.e(json);
            HttpManager.asyncRequest(AppConfig.Api.cloud_image, data, call, HttpManager.HttpType.POST);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates the compass icon around its centre, from the last drawn bearing to 360 -
     * rotateValue, and keeps the end state through setFillAfter. Example: rotateValue 30 animates
     * to 330, and a later call with 45 animates from 330 to 315. rotateValue 0 ends at 360, which
     * looks the same as 0.
     */
    public void startIvCompass(float rotateValue) {

        /* 添加旋转动画，旋转中心为指南针中心 */
        rotateAnimation = new RotateAnimation(lastBearing, 360 - rotateValue,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        getView().btn_znz.startAnimation(rotateAnimation);
        // 将此次旋转角度保存以便下次旋转的时候获得起始位置
        lastBearing = 360 - rotateValue;

    }

    private RotateAnimation rotateAnimation;

    private float lastBearing;
    private double lastMapRotation;
    private double mapRotation;

    /**
     * Setting lastBearing to 0 before startIvCompass(0) makes the icon animate from 0 to 360, one
     * full turn ending upright.
     */
    public void resetZnz() {
        getView().recover();
        lastBearing = 0;
        lastMapRotation = 0.0;
        mapRotation = 0.0;
        startIvCompass(0);
    }


    /**
     * Same reset as resetZnz, but without the view's recover(), so only the compass fields and the
     * icon change.
     */
    public void resetZnzDegree() {
        // 重置指南针的旋转角度
        lastBearing = 0;
        lastMapRotation = 0.0;
        mapRotation = 0.0;
        startIvCompass(0);
    }


    /**
     * 地图操作事件监听
     */
    public void initMapViewTouchListener() {
        // Installs the main gesture handler. drawPodu replaces it with its own listener, so this
        // method must run again to bring back tap identification, compass tracking and the zoom
        // and pitch limits.
        getView().getSceneView().setOnTouchListener(new DefaultSceneViewOnTouchListener(getView().getSceneView()) {
            @Override
            public boolean onTwoPointerRotate(MotionEvent event, double rotationAngle) {
                KLog.d(TAG, "onTwoPointerRotate: " + rotationAngle);
                getView().ll_znz.setVisibility(View.VISIBLE);
                //添加罗盘
                //获取上次旋转的数值
                lastMapRotation = mapRotation;
                Viewpoint viewpoint = getView().getSceneView().getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
                mapRotation = viewpoint.getRotation();
                // 将地图目前旋转的数值进一步处理
                double mapRotation2 = mapRotation - lastMapRotation;
                if (mapRotation2 > 0.0) {
                    mapRotation2 = 360.0 - mapRotation2;
                }
                if (mapRotation2 > -10.0 && mapRotation2 < 10.0) {

                    //计算临界点
                    startIvCompass((float) lastMapRotation);
                } else {
                    startIvCompass((float) mapRotation);
                }
                return super.onTwoPointerRotate(event, rotationAngle);

            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Every tap first leaves no-spot mode and closes the search view, then clears the
                // selection and removes any open callout. When isDiaohuizhong() is true it also
                // disables the camera button, which only a hit found by queryTapmGraphicOverlay
                // enables again.
                LWApplication.getInstance().setInNoSpotMode(false);
                EventBus.getDefault().post(new SearchViewEvent(false));


                //上次显示的点和面
                if (getView() == null) {
                    return super.onSingleTapConfirmed(e);
                }
                getView().setbtnsVisible();
                getView().getChengguoOverlay().clearSelection();
                if (mainCalloutView != null) {
                    mainCalloutView.setSelectedGraphic(null);
                    getView().frame.removeView(mainCalloutView);
                    getView().frame.setVisibility(View.INVISIBLE);
                }
                if (LWApplication.getInstance().isDiaohuizhong()) {

                    getView().btn_camera.setClickable(false);
                    getView().setCanOpenCamera(false);
                    getView().btn_camera.setDisAble(true);
                }

                LWApplication.getInstance().setSpot_attributes(null);
                getView().getChengguoOverlay().clearSelection();
                EventBus.getDefault().post(new SearchViewEvent(false));

                android.graphics.Point clickPoint = new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()));
                Point mapClickPoint = getView().getSceneView().screenToBaseSurface(clickPoint);

                //地图相关
                final ListenableFuture<IdentifyGraphicsOverlayResult> querychengguodataFuture = getView().getSceneView().identifyGraphicsOverlayAsync(getView().getChengguoOverlay(), clickPoint, 44, false);
                //监听完成时的要素查询
                querychengguodataFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // call get on the future to get the result
                            IdentifyGraphicsOverlayResult result = querychengguodataFuture.get();
                            List<Graphic> resultGraphics = result.getGraphics();

                            if (resultGraphics.size() > 0) {
                                //只选择一个面;
                                final Graphic searched_offline_graphic = resultGraphics.get(resultGraphics.size() - 1);
                                getView().getChengguoOverlay().clearSelection();

                                LWApplication.getInstance().setSelectedGraphic(searched_offline_graphic);
                                getView().getChengguoOverlay().selectGraphics(new ArrayList<Graphic>() {
                                    {
                                        add(searched_offline_graphic);
                                    }
                                });

                                //展示Callout

                                String afterReplaceJsonStr = (String) searched_offline_graphic.getAttributes().get("msg");
                                KLog.e("Map3dFragmentPresenter", "DataItem: " + afterReplaceJsonStr);
                                DataItem currentItem = MyJsonUtils.parseObject(afterReplaceJsonStr, DataItem.class);

                                if (currentItem.getGeometry().getType().equals("Polygon")) {
                                    currentItem.getGeometry().setCoordinates(currentItem.getDescription().getGeoSourceData().getRings());

                                }
                                // Here spot_attributes holds layer_id and mark_id, while a
                                // vector-layer hit stores layer_id and spot_id. The line and
                                // polygon confirm handlers only check it for null.
                                JSONObject jsonObject = new JSONObject();
                                Object layerid = currentItem.getLayerid();
                                String mark_id = currentItem.getId();
                                jsonObject.put("layer_id", layerid);
                                jsonObject.put("mark_id", mark_id);

                                LWApplication.getInstance().setSpot_attributes(jsonObject);
                                //打开图斑详情
                                getView().showChengguoPop(currentItem);

                                getView().frame.setVisibility(View.GONE);
                                getView().hideLoading();

                            } else {
                                LWApplication.getInstance().setSpot_attributes(null);

                                //查询矢量图层
                                getView().getChengguoOverlay().clearSelection();
                                queryTapmGraphicOverlay(mapClickPoint, clickPoint);
                            }
                        } catch (Exception e) {
                            KLog.e("RoleModel", e.getMessage());
                            getView().hideLoading();
                        }
                    }
                });

                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                KLog.d("vivi", "onScale: ------");
                Viewpoint viewpoint = getView().getSceneView().getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
                double currentScale = viewpoint.getTargetScale();
                KLog.d("vivi", "targetScale: " + currentScale);


                float scaleFactor = scaleGestureDetector.getScaleFactor();
                // The detector's factor is already relative to the previous event, so a value
                // above 1, such as 1.05, counts as zooming in.
                // previousScaleFactor is never reset between gestures.
                float changeFactor = scaleFactor;
                previousScaleFactor = scaleFactor;


                //拦截放大操作
                if (changeFactor > 1 && currentScale <= 720) {
                    return false;
                }
                return super.onScale(scaleGestureDetector);

            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {

                return super.onDoubleTap(motionEvent);
            }


            // touchY is the finger's y at ACTION_DOWN, and currentY is the latest y seen during a
            // two-pointer pitch. Both keep their values between gestures.
            float touchY = 0;
            float currentY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchY = event.getY();
                }
                return super.onTouch(v, event);
            }

            @Override
            public boolean onTwoPointerPitch(MotionEvent motionEvent, double v) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    currentY = motionEvent.getY();
                }
                // Example: down at y 500 and a pitch move at y 470 give value 30, an upward drag
                // of at least 20, so the pitch is refused while the camera pitch is 85 or more.
                // Every other drag reaches super.
                float value = touchY - currentY;
                //俯仰角过大时拦截俯仰操作
                if (value > 0 && Math.abs(value) >= 20) {
                    Camera currentViewpointCamera = getView().getSceneView().getCurrentViewpointCamera();
                    if (currentViewpointCamera.getPitch() >= 85) {
                        return false;
                    }
                }
                if (value <= 0 && Math.abs(value) >= 20) {
                    return super.onTwoPointerPitch(motionEvent, v);
                }
                return super.onTwoPointerPitch(motionEvent, v);
            }
        });
    }

    /**
     * Identifies the tap in each overlay of getMGraphicsOverlayList in list order, clearing each
     * overlay's selection first and blocking on each future. The first overlay with any hit wins
     * and its first graphic is selected; later overlays are not selected even if they also hit.
     */
    private void queryTapmGraphicOverlay(Point mapclickPoint, android.graphics.Point clickPoint) {
        List<GraphicsOverlay> graphicsOverlayList = getView().getMGraphicsOverlayList();

        List<IdentifyGraphicsOverlayResult> res = new ArrayList<>();

        for (int i = 0; i < graphicsOverlayList.size(); i++) {
            GraphicsOverlay graphicsOverlay = graphicsOverlayList.get(i);
            graphicsOverlay.clearSelection();
            ListenableFuture<IdentifyGraphicsOverlayResult> future = getView().getSceneView().identifyGraphicsOverlayAsync(graphicsOverlay, clickPoint, 44, false);
            IdentifyGraphicsOverlayResult identifyGraphicsOverlayResult = null;
            try {
                identifyGraphicsOverlayResult = future.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            res.add(identifyGraphicsOverlayResult);
        }

        Graphic currentGraphic = null;
        for (int i = 0; i < res.size(); i++) {
            IdentifyGraphicsOverlayResult ite = res.get(i);
            List<Graphic> graphics = ite.getGraphics();
            if (graphics.size() > 0) {
                currentGraphic = graphics.get(0);
                List<Graphic> _selectedGraphics = new ArrayList<>();
                _selectedGraphics.add(currentGraphic);
                LWApplication.getInstance().setSelectedGraphic(currentGraphic);
                ite.getGraphicsOverlay().selectGraphics(_selectedGraphics);
                break;
            }
        }
        //加载 callout
        if (currentGraphic != null) {
            Geometry geometry = currentGraphic.getGeometry();
            // A vector-layer hit puts the view into no-spot mode and enables the camera button,
            // reversing what the tap handler set before the identify.
            getView().inNoSpotMode = true;
            getView().setbtnsVisible();
            getView().setCanOpenCamera(true);
            getView().btn_camera.setClickable(true);

            getView().btn_camera.setDisAble(false);

            //获取属性并判断是哪个图层
            final Map<String, Object> attributes = currentGraphic.getAttributes();
            KLog.e(TAG, "attributes: " + new Gson().toJson(attributes));

            List<RowsItem> dhLayerRowsItems = LWApplication.getInstance().getDhLayerRowsItems();
            String layer_id = (String) attributes.get("layer_id");
            String spotidField = null;
            // The spot id field comes from the DH row whose layer id matches the graphic's
            // layer_id; when several rows match, the last one wins. Example: spotidfield "FID" and
            // attribute FID 12 give spot_id "12". When the attribute value is null, the
            // concatenation gives the string "null".
            for (int i = 0; i < dhLayerRowsItems.size(); i++) {
                RowsItem item = dhLayerRowsItems.get(i);
                if (item.getLayerid().equals(layer_id)) {
                    spotidField = item.getSpotidfield();
                }

            }
            //获取图层id和图斑id
            JSONObject jsonObject = new JSONObject(attributes);

            if (attributes != null) {

                String spotId = "" + attributes.get(spotidField);

                jsonObject.put("layer_id", layer_id);
                jsonObject.put("spot_id", spotId);
            }

            LWApplication.getInstance().setSpot_attributes(jsonObject);
            KLog.e(TAG, "点击图斑获取图斑信息 : " + new Gson().toJson(jsonObject));
            // The frame is emptied before the new callout is added, so it holds only this callout.
            // The camera then zooms to the centre of the graphic's extent.
            getView().frame.removeAllViews();
            mainCalloutView = new MainCalloutView(getView().getActivity(), getView().getSceneView());

            mainCalloutView.setDatas(new HashMap() {
                {
                    put("geometry", geometry);
                    put("attributes", attributes);
                }
            });

            getView().frame.addView(mainCalloutView);
            getView().frame.setVisibility(View.VISIBLE);

            getView().zoomByGeometry(geometry.getExtent().getCenter());
            getView().hideLoading();
        }

    }


    /**
     * Posts to the UI thread, so it can be called from a worker or listener thread. It hides the
     * callout frame and the loader.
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


}
