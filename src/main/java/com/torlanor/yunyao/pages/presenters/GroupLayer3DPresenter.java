/*
 * Presenter for the 3D scene screen (MapLayer3DActivity). It handles single taps on the scene
 * view. It first identifies a graphic in the result overlay, then falls back to the view's other
 * graphics overlays, and shows a popup or callout for the hit while storing the selected spot's
 * attributes on the application object. It loads a group's layer list and downloads every matching
 * layer's features on worker threads. A shared counter and list decide when all downloads are in,
 * and then the data is handed to the application and a load event is posted. It also merges server
 * marks with offline records and rebuilds the web tiled basemap. Other tasks are reverse-geocoding
 * a point for the navigation popup, grouping points by geohash and animating the compass. Call
 * order matters in two places: initialSubDomains must run before changeOnlineMap, and popDaoHang2
 * creates the popup that popDaohang later fills in.
 */
package com.torlanor.yunyao.pages.presenters;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.DefaultSceneViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.AMapUtil;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint;
import com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPointSet;
import com.torlanor.yunyao.common.utils.GeoHashUtils.tools.GeoHash;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.TbDiaoHuiUtils;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.common.views.NavigationSelectPop;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Config;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.GroupLayerListParams;
import com.torlanor.yunyao.model.GroupLayerListResp;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.TbDiaoHui_;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.HideMoreEvent;
import com.torlanor.yunyao.model.events.Map3DGroupLayerLoadEvent;
import com.torlanor.yunyao.model.events.Map3DLayerLoadEvent;
import com.torlanor.yunyao.model.events.SearchViewEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.MapLayer3DActivity;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import lombok.SneakyThrows;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupLayer3DPresenter extends BasePresenter<MapLayer3DActivity> {

    private static final String TAG = "GroupLayerPresenter";

    private double mapRotation;

    private double lastMapRotation;

    /**
     * Angle in degrees where the last compass animation ended; startIvCompass starts the next
     * animation from it, so the compass turns on from where it stopped. It starts at 0.
     */
    private float lastBearing;

    private RotateAnimation rotateAnimation;

    /**
     * One map per layer whose download returned a non-empty feature list, holding "layer_id" and
     * "featureList". restoreLayerListData replaces it, and download threads add to it while
     * holding the presenter's lock.
     */
    private List<HashMap> layerListData; // 已下载的各图层要素列表

    /**
     * Number of layers counted as downloaded in the current batch. When it equals the number of
     * rows passed to restoreLayerListData, the collected list is published. It is reset to 0 at
     * each restore.
     */
    private int downloadCount = 0; // 下载数量

    public boolean clicked;

    /**
     * Created anew by popDaoHang2 each time the popup opens; popDaohang later writes the
     * reverse-geocoded address into it, so it must exist before the geocode response arrives.
     */
    private NavigationSelectPop bottomSelectPop;

    /**
     * Takes the centre pixel of the scene view's visible rectangle, finds where it meets the base
     * surface and projects that point to WGS84 (4326) before opening the navigation popup. For
     * example, a 1080 by 1920 visible rect gives screen point (540, 960). The loading indicator
     * shown here is hidden by the geocode callbacks in openDaohangPopWithGcj20Point.
     */
    public void getCenterPointandOpenDaohangpop() {
        getView().showLoading();
        Rect rect = new Rect();
        getView().getSceneView().getLocalVisibleRect(rect);
        float width = rect.width();
        float height = rect.height();

        Point mapPoint = getView().getSceneView().screenToBaseSurface(new android.graphics.Point((int) width / 2, (int) height / 2));
        Point point84 = (Point) GeometryEngine.project(mapPoint, SpatialReference.create(4326));

        openDaohangPopWithGcj20Point(point84);
    }

    /**
     * Each of the three settings defaults to true when it was never saved; the method returns
     * before touching any view when the presenter has no view.
     */
    public void loadPreferenceSettings() {
        // 用户设置
        Boolean mapRote = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        Boolean hair = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_CROSS_HAIR, true);
        Boolean showGps = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_LOCATION, true);

        if (getView() == null) {
            return;
        }

        // The location setting only toggles the visibility of the navigation overlay; the
        // overlay's contents are left as they are.
        getView().getDaohangOverley().setVisible(showGps);

        // INVISIBLE rather than GONE keeps the crosshair's layout space, so hiding it does not
        // shift neighbouring views.
        if (hair) {
            getView().imgLayermapCrosshair.setVisibility(View.VISIBLE);
        } else {
            getView().imgLayermapCrosshair.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onInitial() {

    }

    /**
     * Installs the scene view's touch listener. The rotate and long-press overrides only delegate
     * to the defaults, so single tap is the only gesture with extra behaviour.
     */
    public void initMapViewTouchListener() {

        getView().getSceneView().setOnTouchListener(new DefaultSceneViewOnTouchListener(getView().getSceneView()) {

            @Override
            public boolean onTwoPointerRotate(MotionEvent e, double zoomFactor) {
                return super.onTwoPointerRotate(e, zoomFactor);
            }

            @Override
            public void onLongPress(MotionEvent event) {
                super.onLongPress(event);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // Every single tap first resets the selection state: it leaves no-spot mode, posts
                // events that collapse the search view and the more panel, clears the result
                // overlay selection and removes any callout. This way nothing from the previous
                // tap remains when the new tap hits nothing.
                LWApplication.getInstance().setInNoSpotMode(false);
                //收起键盘
                EventBus.getDefault().post(new SearchViewEvent(false));
                EventBus.getDefault().post(new HideMoreEvent(true));

                getView().getChengguoOverlay().clearSelection();

                // The callout is only created by queryTapmGraphicOverlay, so it is null until a
                // graphic in the other overlays has been hit once.
                if (mainCalloutView != null) {
                    mainCalloutView.setSelectedGraphic(null);
                    getView().frame.removeView(mainCalloutView);
                    getView().frame.setVisibility(View.INVISIBLE);
                }

                // The camera button stays disabled and greyed out until queryTapmGraphicOverlay
                // finds a graphic and turns it back on; the stored spot attributes are cleared
                // along with it.
                getView().btnCamera.setClickable(false);
                getView().setCanOpenCamera(false);
                getView().btnCamera.setBackgroundResource(R.drawable.camera_gray_bg);
                getView().btnCamera.setImageResource(0);
                LWApplication.getInstance().setSpot_attributes(null);

                getView().getChengguoOverlay().clearSelection();

                EventBus.getDefault().post(new SearchViewEvent(false));

                // get the point that was clicked and convert it to a point in map coordinates
                android.graphics.Point screenPoint = new android.graphics.Point(Math.round(event.getX()), Math.round(event.getY()));
                // The map point is computed here, before the asynchronous identify, and captured
                // for the fallback lookup in queryTapmGraphicOverlay.
                Point mapPoint = getView().getSceneView().screenToBaseSurface(screenPoint);

                // Identifies only the result overlay first, with a tolerance of 44 and popups-only
                // set to false. The result is handled in the done listener after this handler has
                // already returned.
                ListenableFuture<IdentifyGraphicsOverlayResult> querychengguodataFuture = getView().getSceneView().identifyGraphicsOverlayAsync(getView().getChengguoOverlay(), screenPoint, 44, false);
                querychengguodataFuture.addDoneListener(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            IdentifyGraphicsOverlayResult identifyGraphicsOverlayResult = querychengguodataFuture.get();
                            // get the graphics from the identify result
                            List<Graphic> graphics2 = identifyGraphicsOverlayResult.getGraphics();
                            // When several result graphics lie under the tap, the last one in the
                            // returned list is the one selected.
                            if (graphics2.size() > 0) {
                                // get the graphic selected from the graphics overlay
                                final Graphic searched_offline_graphic = graphics2.get(graphics2.size() - 1);
                                getView().getChengguoOverlay().clearSelection();

                                // select the feature
                                getView().getChengguoOverlay().selectGraphics(new ArrayList<Graphic>() {{
                                    add(searched_offline_graphic);

                                }});

                                // Each result graphic carries its whole DataItem as a JSON string
                                // under the "msg" attribute, which is parsed back here for the
                                // popup.
                                String msg = (String) searched_offline_graphic.getAttributes().get("msg");
                                Log.e(TAG, "DataItem: " + msg);
                                DataItem dataItem = new Gson().fromJson(msg, DataItem.class);
                                // For polygons, the geometry's coordinates are replaced by the
                                // rings from the description's source data before the popup reads
                                // them.
                                if (dataItem.getGeometry().getType().equals("Polygon")) {
                                    dataItem.getGeometry().setCoordinates(dataItem.getDescription().getGeoSourceData().getRings());
                                }

                                // For a result graphic the stored spot attributes hold only
                                // layer_id and mark_id. A hit in the other overlays stores the
                                // full attribute set instead.
                                JSONObject OBJ = new JSONObject();
                                OBJ.put("layer_id", dataItem.getLayerid());
                                OBJ.put("mark_id", dataItem.getId());
                                LWApplication.getInstance().setSpot_attributes(OBJ);

                                getView().showChengguoPop(dataItem);

                                getView().frame.setVisibility(View.GONE);

                                getView().hideLoading();

                            } else {
                                // Only when no result graphic is hit does the lookup fall through
                                // to the other overlays, using the tap's map and screen points.
                                LWApplication.getInstance().setSpot_attributes(null);
                                getView().getChengguoOverlay().clearSelection();
                                queryTapmGraphicOverlay(mapPoint, screenPoint);
                            }
                        } catch (Exception e) {
                            // Any failure here is logged and the loading indicator hidden, which
                            // leaves the cleared state set at the start of the tap. This covers a
                            // failed identify, JSON that does not parse and missing fields.
                            Log.e("RoleModel", e.getMessage());
                            getView().hideLoading();
                        }
                    }
                });

                return super.onSingleTapConfirmed(event);
            }
        });
    }

    /**
     * Callout for a graphic found in the other overlays; it is replaced on each hit and removed
     * from the frame on the next single tap.
     */
    private MainCalloutView mainCalloutView;

    /**
     * 查询点中的grapgic
     *
     * @param mapPoint
     * @param screenPoint
     */
    private void queryTapmGraphicOverlay(final Point mapPoint, final android.graphics.Point screenPoint) {
        // Identifies each overlay from the view's list in turn, clearing its selection first and
        // waiting on each future before moving to the next. The results are collected in list
        // order.
        List<GraphicsOverlay> mGraphicsOverlayList = getView().getMGraphicsOverlayList();
        List<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayResultList = new ArrayList<IdentifyGraphicsOverlayResult>();
        for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
            GraphicsOverlay graphicsOverlay = mGraphicsOverlayList.get(i);
            graphicsOverlay.clearSelection();
            ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlay = getView().getSceneView().identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, 44, false);
            IdentifyGraphicsOverlayResult identifyGraphicsOverlayResult = null;
            try {
                identifyGraphicsOverlayResult = identifyGraphicsOverlay.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            identifyGraphicsOverlayResultList.add(identifyGraphicsOverlayResult);
        }
        // The first overlay in list order with any hit wins: its first graphic is selected and the
        // search stops, so graphics in later overlays are ignored.
        Graphic graphic = null;
        for (int i = 0; i < identifyGraphicsOverlayResultList.size(); i++) {
            IdentifyGraphicsOverlayResult identifyGraphicsOverlayResult = identifyGraphicsOverlayResultList.get(i);
            List<Graphic> graphics = identifyGraphicsOverlayResult.getGraphics();
            if (graphics.size() > 0) {
                graphic = graphics.get(0);
                final List<Graphic> list = new ArrayList<Graphic>();
                list.add(graphic);
                identifyGraphicsOverlayResult.getGraphicsOverlay().selectGraphics(list);
                break;
            }
        }
        if (graphic != null) {
            Geometry mapPointLocation = graphic.getGeometry();;
            // Marks the view as holding a selected spot.
            getView().inNoSpotMode = true;

            Map<String, Object> attributes = graphic.getAttributes();
            Gson attributesGson = new Gson();
            String attributesstr = attributesGson.toJson(attributes);
            Log.e(TAG, "attributes: " + attributesstr);
            // Finds the spot id field name by matching the graphic's layer_id against the selected
            // layer rows; if several rows match, the last one wins.
            List<RowsItem> selLayerRowsItems = LWApplication.getInstance().getSelLayerRowsItems();
            String layer_id = (String) attributes.get("layer_id");
            String spotidField = null;
            for (int i = 0; i < selLayerRowsItems.size(); i++) {
                RowsItem rowsItem = selLayerRowsItems.get(i);
                if (rowsItem.getLayerid().equals(layer_id)) {
                    spotidField = rowsItem.getSpotidfield();
                }
            }
            // The JSON holds every graphic attribute plus layer_id and spot_id. When spotidField
            // is null or its value is missing, spot_id becomes the text "null", because a null is
            // concatenated with an empty string.
            JSONObject OBJ = new JSONObject(attributes);
            if (attributes != null) {
                String spot_id = attributes.get(spotidField) + "";
                try {
                    OBJ.put("layer_id", layer_id);
                    OBJ.put("spot_id", spot_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The attributes are stored on the application as the current spot, replacing whatever
            // the tap reset had cleared.
            LWApplication.getInstance().setSpot_attributes(OBJ);
            Log.e(TAG, "点击图斑获取图斑信息 : " + new Gson().toJson(OBJ));
            // The frame is emptied before the new callout is added, so at most one callout is
            // shown; the callout receives the graphic's geometry and attributes.
            getView().frame.removeAllViews();
            mainCalloutView = new MainCalloutView(getView().getContext(), getView().getSceneView());
            mainCalloutView.setDatas(new HashMap() {{
                put("geometry", mapPointLocation);
                put("attributes", attributes);
            }});

            // The camera is enabled only once a spot is selected, undoing the disabling done at
            // the start of the tap.
            getView().setCanOpenCamera(true);
            getView().btnCamera.setClickable(true);
            getView().btnCamera.setBackgroundResource(R.drawable.shape_black_round);
            getView().btnCamera.setImageResource(R.drawable.icon_camera_white);

            getView().frame.addView(mainCalloutView);
            getView().frame.setVisibility(View.VISIBLE);

            // The view zooms to the centre of the graphic's extent, so polygons and lines are
            // centred as well as points.
            getView().zoomByGeometry(mapPointLocation.getExtent().getCenter());
            getView().hideLoading();

        }
    }

    /**
     * Fills the two subdomain lists that the WebTiledLayer templates in changeOnlineMap are given.
     * Each call replaces both lists, and the initial capacities match the 5 and 4 entries added.
     */
    public void initialSubDomains() {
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

    /**
     * Posts to the UI thread hiding the callout frame and the loading indicator, so it can be
     * called from background threads.
     */
    private void hideloading() {
        getView().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                getView().frame.setVisibility(View.GONE);
                getView().hideLoading();
            }
        });
    }

    /**
     * Loads and draws the group's marks through getGroupMarkachieve.
     */
    public void showMark() {
        getGroupMarkachieve();
    }

    /**
     * Rebuilds the scene's basemap in place from two application settings. baseLayerType chooses
     * between the "google" branch and the other one, and basemapType "img" chooses imagery over
     * vector. Both layer lists are cleared first, so afterwards exactly one base layer and one
     * reference layer remain.
     */
    public void changeOnlineMap() {
        String URL_TDT_IMG = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
        String URL_TDT_TER = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY);
        String URL_TDT_ANO = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);
        String URL_GD_IMG = AppConfig.Layers.GOOGLE_IMG;
        String URL_GD_TER = AppConfig.Layers.GOOGLE_TER;
        String URL_GD_ANO = AppConfig.Layers.GOOGLE_ANO;
        String URL_GD_AMAP_IMG = AppConfig.Layers.GD_IMG;
        String URL_GD_AMAP_VEC = AppConfig.Layers.GD_VEC;
        String URL_GD_AMAP_ANO = AppConfig.Layers.GD_ANO;
        String baseLayerType = LWApplication.getInstance().getBaseLayerType();
        String basemapType = LWApplication.getInstance().getBasemapType(); // img / vec
        final Basemap basemap = getView().scene.getBasemap();
        basemap.getBaseLayers().clear();
        basemap.getReferenceLayers().clear();
        if (baseLayerType.equals("google")) {
            // In this branch the reference layer and the imagery layer use the GD_ANO and GD_IMG
            // templates with gdSubDomains. Only the vector layer uses GOOGLE_TER with
            // googleSubDomains, and the layer names carry the google_ prefix.
            getView().base_ano = new WebTiledLayer(URL_GD_AMAP_ANO, getView().gdSubDomains);
            getView().base_ano.setName("google_ano");
            WebTiledLayer base_google;
            if (basemapType.equals("img")) {
                base_google = new WebTiledLayer(URL_GD_AMAP_IMG, getView().gdSubDomains);
                base_google.setName("google_img");
            } else {
                base_google = new WebTiledLayer(URL_GD_TER, getView().googleSubDomains);
                base_google.setName("google_vec");
            }
            basemap.getBaseLayers().add(base_google);
            basemap.getReferenceLayers().add(getView().base_ano);

        } else {
            // In this branch all three layers use the GD templates with gdSubDomains and carry gd_
            // names.
            getView().base_ano = new WebTiledLayer(URL_GD_AMAP_ANO, getView().gdSubDomains);
            getView().base_ano.setName("gd_ano");
            WebTiledLayer base_google;
            if (basemapType.equals("img")) {
                base_google = new WebTiledLayer(URL_GD_AMAP_IMG, getView().gdSubDomains);
                base_google.setName("gd_img");
            } else {
                base_google = new WebTiledLayer(URL_GD_AMAP_VEC, getView().gdSubDomains);
                base_google.setName("gd_vec");

            }
            basemap.getBaseLayers().add(base_google);
            basemap.getReferenceLayers().add(getView().base_ano);
        }
    }

    /**
     * Fetches the group's layer list and keeps the rows for layer_id, which feeds the feature
     * downloads and becomes the selected rows. After a short delay it zooms either to the given
     * full extent or to the given coordinates.
     */
    public void displayDhLayer(LayerFullExtent fullextentBean, boolean isgroup, Config config, String geohash, String group_id, String layer_id, Object coordinates) {
        HashMap paramsMap = new HashMap();
        paramsMap.put("group_id", group_id);
        // layer_type is the type of the layer the screen was opened for, and limit the number 999.
        paramsMap.put("layer_type", String.valueOf(((Number) LWApplication.getInstance().getCurLayerInfo().get("layertype")).intValue()));
        paramsMap.put("limit", 999);

        getGroupLayer(paramsMap, new MyStringCallback() {

            // A failed request does nothing further: no downloads start and the map is not moved.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                GroupLayerListResp grouplayerList = new Gson().fromJson(response, GroupLayerListResp.class);
                List<RowsItem> rowsItems = grouplayerList.getData().getRows();
                List<RowsItem> temprowsItems = new ArrayList<>();
                // Only rows whose layerid equals layer_id are kept; the remaining rows are used
                // for the alias map alone.
                for (RowsItem rowsItem : rowsItems) {
                    String layerid = rowsItem.getLayerid();
                    if (layerid.equals(layer_id)) {
                        temprowsItems.add(rowsItem);
                    }
                }

                // Each kept row's fullextent JSON string is parsed into its LayerFullExtent bean.
                for (int i = 0; i < temprowsItems.size(); i++) {
                    RowsItem rowsItem = temprowsItems.get(i);
                    String cJsonStr = rowsItem.getFullextent();
                    Gson gson = new Gson();
                    LayerFullExtent fullExtentBean = gson.fromJson(cJsonStr, LayerFullExtent.class);
                    rowsItem.setFullextentBean(fullExtentBean);
                }

                // The alias map is cleared and rebuilt from every row in the response, not only
                // the kept ones, keyed by layer id; rows with no config are skipped.
                LWApplication.getInstance().getAlias().clear();
                LinkedTreeMap alias = new LinkedTreeMap();
                for (RowsItem rowsItem : rowsItems) {
                    Config config = rowsItem.getConfig();
                    if (config != null) {
                        alias.put(rowsItem.getLayerid(), config.getAlias());
                    }
                }

                LWApplication.getInstance().getAlias().putAll(alias);
                restoreLayerListData(temprowsItems);

                // The kept rows replace the selected rows that queryTapmGraphicOverlay searches
                // for the spot id field.
                LWApplication.getInstance().getSelLayerRowsItems().clear();
                LWApplication.getInstance().setSelLayerRowsItems(temprowsItems);

                // A separate thread waits 800 ms and then zooms on the UI thread, so the wait
                // never blocks the UI. The full extent taken from the fullextentBean argument is
                // turned into JSON and read back as an ArcGIS Geometry. Line colours are refreshed
                // after the zoom.
                new Thread(() -> {
                    try {
                        Thread.sleep(800);
                        getView().runOnUiThread(() -> {
                            if (coordinates == null) {
                                Geometry geometry = Geometry.fromJson(new Gson().toJson(fullextentBean.getGcj02Fullextent()));
                                getView().zoomByGeometry(geometry);
                            } else {
                                moveToPolygon(coordinates);
                            }
                            getView().refreshLineColor();
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }).start();
            }
        });
    }

    /**
     * Accepts either a Double[] pair or a nested ArrayList; any other type does nothing. The
     * chosen pair is converted with wgs84togcj02, made into a point, projected to 4326 and zoomed
     * to.
     */
    private void moveToPolygon(Object coordinates) {
        if (coordinates instanceof Double[]) {
            // The first two array elements are passed to wgs84togcj02 in the order they are
            // stored.
            Double[] pointLocation = (Double[]) coordinates;
            double[] pointArray = CoordinateTransformUtil.wgs84togcj02(pointLocation[0], pointLocation[1]);
            SpatialReference SPATIAL_REFERENCE_WGS84 = SpatialReference.create(4326); // WGS84 空间参考
            Point point = new Point(pointArray[0], pointArray[1]);
            point = (Point) GeometryEngine.project(point, SPATIAL_REFERENCE_WGS84);
            getView().zoomByGeometry(point);
        } else if (coordinates instanceof ArrayList) {
            // For a list, the first element of the first element is taken as the pair: for
            // [[[120.1, 30.2], [120.3, 30.4]]], wgspoint is [120.1, 30.2]. So the view zooms to
            // the first vertex of the first ring.
            ArrayList x = (ArrayList) coordinates;
            Log.d(TAG, "moveToPolygon: " + x.toString());
            ArrayList wgspoint = (ArrayList) ((ArrayList) x.get(0)).get(0);
            double[] pointArray = CoordinateTransformUtil.wgs84togcj02((Double) wgspoint.get(0), (Double) wgspoint.get(1));
            SpatialReference SPATIAL_REFERENCE_WGS84 = SpatialReference.create(4326); // WGS84 空间参考
            Point point = new Point(pointArray[0], pointArray[1]);
            point = (Point) GeometryEngine.project(point, SPATIAL_REFERENCE_WGS84);
            getView().zoomByGeometry(point);
        }
    }

    /**
     * Sends an asynchronous GET to the group layer list endpoint; if building the request throws
     * IOException, it is printed and the callback is never called.
     */
    public void getGroupLayer(HashMap paramsMap, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, paramsMap, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request pattern as getGroupLayer, sent to the layer info endpoint.
     */
    public void getLayerInfo(HashMap paramsMap, MyStringCallback callback) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_info, paramsMap, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the navigation popup first, then requests the reverse geocode for the point. The
     * address is filled in once the response arrives, and the popup must already exist by then.
     * The location is sent as "x,y", which for a 4326 point is longitude then latitude.
     */
    public void openDaohangPopWithGcj20Point(final Point point84) {
        popDaoHang2(point84);

        //获取逆地址编码
        HashMap<String, String> averageStatisticsMap = new HashMap<>();
        averageStatisticsMap.put("location", String.valueOf(point84.getX()) + "," + String.valueOf(point84.getY()));
        averageStatisticsMap.put("key", AppConfig.LOCATION_KEY_VALUE);
        MyStringCallback responseStringCallback = new MyStringCallback() {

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
                    popDaohang(response, point84);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        getLocationValue(averageStatisticsMap, responseStringCallback);
    }

    /**
     * Reads regeocode.formatted_address; a missing key throws JSONException, which the caller
     * logs, and the popup keeps its initial location text.
     */
    private void popDaohang(String response, Point point) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        JSONObject mapJson = jsonObject.getJSONObject("regeocode");
        String title = mapJson.getString("formatted_address");
        bottomSelectPop.setLocation(title);
        bottomSelectPop.update();
    }

    /**
     * Offers two navigation choices with values "0" and "1"; the click handler branches on that
     * value.
     */
    private void popDaoHang2(final Point gcj20Point84) {
        ArrayList<KeyValueBean> datas = new ArrayList<>();
        datas.add(new KeyValueBean("百度导航", "0"));
        datas.add(new KeyValueBean("高德导航", "1"));
        bottomSelectPop = new NavigationSelectPop(getView().getContext(), datas, "");
        bottomSelectPop
                .setClickSucess(bean -> {
                    // Both routes need the current position; without it only a toast is shown.
                    if (getView().curPosition != null) {
                        if (bean.getValue().equals("1")) {
                            //高德导航
                            Transform.newInstance().wgs84togcj02(getView().curPosition.getX(), getView().curPosition.getY());
                            // AMapUtil.route receives the start and end as Y then X, which for
                            // 4326 points is latitude then longitude, with the popup's address as
                            // the destination label.
                            AMapUtil.route(getView().getContext(), String.valueOf(getView().curPosition.getY()), String.valueOf(getView().curPosition.getX()), String.valueOf(gcj20Point84.getY()), String.valueOf(gcj20Point84.getX()), bottomSelectPop.getLocation());
                        } else {
                            //百度导航：起终点转换为百度坐标
                            Point point = Transform.newInstance().gcj02tobd09(getView().curPosition.getX(), getView().curPosition.getY());
                            Point point2 = Transform.newInstance().gcj02tobd09(gcj20Point84.getX(), gcj20Point84.getY());
                            AMapUtil.openBaiDuNavi(getView().getContext(), point.getX(), point.getY(), "起点", point2.getX(), point2.getY(), bottomSelectPop.getLocation());
                        }
                    } else {
                        getView().showToast("当前位置获取失败，倾稍后重试");
                    }
                });
        bottomSelectPop
                .setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();
    }

    /**
     * Sends an asynchronous GET to the reverse-geocode endpoint; an IOException while building the
     * request is printed and the callback is not called.
     */
    public void getLocationValue(HashMap<String, String> averageStatisticsMap, MyStringCallback callBack) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.regeo, averageStatisticsMap, callBack, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Fetches the current group's marks from the server, adds the offline records stored for the
     * same group name and hands the merged list to the view for drawing. Without a current group
     * it returns before showing any loading indicator.
     */
    public void getGroupMarkachieve() {
        CurGoupInfo curGoupInfo = LWApplication.getInstance().getMCurGroupInfo();
        if (curGoupInfo == null) {
            return;
        }
        String group_name = curGoupInfo.getName();
        // The stored token is sent in the x-gistack-token header, and the progress dialog is
        // passed to the callback.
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
                        protected void onMySuccess(Response<String> response) {

                            com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response markachieveResponse = new Gson().fromJson(response.body(), com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response.class);

                            //判断离线库里是不是有这个群组
                            QueryBuilder<TbDiaoHui> builder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                            builder.equal(TbDiaoHui_.isGroup, true);
                            builder.equal(TbDiaoHui_.groupName, group_name);

                            Query<TbDiaoHui> allGroupFields = DBUtil.getInstance().buildQuery(TbDiaoHui.class, builder);
                            List<TbDiaoHui> tbDiaoHuis = allGroupFields.find();
                            List<DataItem> data = markachieveResponse.getData();
                            // Checking data in the loop condition means that when the server
                            // returns no data list, no offline records are merged and nothing is
                            // drawn below.
                            for (int i = 0; data != null && i < tbDiaoHuis.size(); i++) {
                                TbDiaoHui tbDiaoHui = tbDiaoHuis.get(i);
                                DataItem dataItem = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(tbDiaoHui);
                                dataItem.setTbDiaoHui(tbDiaoHui);
                                data.add(dataItem);
                            }

                            getView().hideLoading();

                            // The response is set on the view before drawChengguoOverlay and
                            // panduanJuhe(true) are called.
                            if (data != null) {
                                getView().setResponse(markachieveResponse);
                                getView().drawChengguoOverlay();
                                getView().panduanJuhe(true);
                            }
                        }

                    });
        }
    }

    /**
     * Measures the view with UNSPECIFIED specs so it takes its natural size, lays it out at that
     * size and renders it into its drawing cache. The resulting bitmap is then wrapped in a
     * drawable, which lets a view that is not attached be turned into an image.
     */
    public BitmapDrawable clipview(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache(); // 将视图缓存中的视图生成位图
        Bitmap bitmap = v.getDrawingCache();
        Drawable drawable = new BitmapDrawable(bitmap); // 将位图转换成Drawble
        return (BitmapDrawable) drawable;
    }

    /**
     * Makes one GeoPoint from the first two GCJ coordinates of each item. Items whose coordinate
     * list or first two entries are null are skipped, so the result can be shorter than the input
     * and its indices may not match the items.
     */
    public List<GeoPoint> displayMarkachieves(com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response response) {
        List<DataItem> datas = response.getData();
        List<GeoPoint> geoPoints = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            DataItem dataItem = datas.get(i);
            List<Double> coordinates = dataItem.getGeometry().getGcjCoordinates();
            if (coordinates == null) {
                continue;
            }
            if (coordinates.get(0) != null && coordinates.get(1) != null) {
                GeoPoint geoPoint = new GeoPoint(coordinates.get(0), coordinates.get(1));
                geoPoints.add(geoPoint);
            }
        }

        return geoPoints;
    }

    /**
     * Stamps every point with the geohash produced by a GeoHash built with position, which changes
     * the input points. It then groups the points that share a hash.
     */
    public List<List<GeoPoint>> handleGeopoints(List<GeoPoint> geoPoints, int position) {
        for (int i = 0; i < geoPoints.size(); i++) {
            GeoPoint geoPoint = geoPoints.get(i);
            String geohash = new GeoHash(position).encode(geoPoint);
            geoPoint.setGeoHash_calculate(geohash);
        }
        return handleData(geoPoints);
    }

    /**
     * 按 geohash 将点分组
     */

    public List<List<GeoPoint>> handleData(List<GeoPoint> geoPoints) {
        // Groups points with identical hashes, in order of each hash's first appearance and
        // keeping input order within a group. For hashes [a, b, a, c, b] it returns [[p0, p2],
        // [p1, p4], [p3]]; each new hash rescans the whole list.
        List<List<GeoPoint>> geoPointsLess = new ArrayList<>();
        for (int i = 0; i < geoPoints.size(); i++) {
            GeoPoint geoPoint = geoPoints.get(i);
            String geoHash_calculate = geoPoint.getGeoHash_calculate();
            boolean isSame = judgeGroupNameExist(geoHash_calculate, geoPointsLess);
            if (isSame) {
                continue;
            }
            List<GeoPoint> cur_geoPoints = new ArrayList<>();
            for (int j = 0; j < geoPoints.size(); j++) {
                GeoPoint geoPointTemp = geoPoints.get(j);
                String curgeoHash_calculate = geoPointTemp.getGeoHash_calculate();
                if (geoHash_calculate.equals(curgeoHash_calculate)) {
                    cur_geoPoints.add(geoPointTemp);
                }
            }
            geoPointsLess.add(cur_geoPoints);
        }
        return geoPointsLess;
    }

    /**
     * Returns true if any non-empty group's first point has the given hash; checking the first
     * point is enough because every point in a group shares one hash.
     */
    private boolean judgeGroupNameExist(String groupname, List<List<GeoPoint>> geoCenterCloudPoints) {
        boolean isSame = false;
        for (int i = 0; i < geoCenterCloudPoints.size(); i++) {
            List<GeoPoint> geoPointList = geoCenterCloudPoints.get(i);
            if (geoPointList.size() > 0) {
                GeoPoint geoPoint = geoPointList.get(0);
                String curGroupName = geoPoint.getGeoHash_calculate();
                if (groupname.equals(curGroupName)) {
                    isSame = true;
                    break;
                }
            }

        }
        return isSame;
    }

    /**
     * Collects, in set order, the points whose clusterID equals i.
     */
    private List<GeoPoint> getSet(GeoPointSet geoPointSet, int i) {
        List<GeoPoint> set = new ArrayList<>();
        for (GeoPoint geoPoint : geoPointSet.value) {
            if (geoPoint.clusterID == i) {
                set.add(geoPoint);
            }
        }
        return set;
    }

    /**
     * Same centre-point computation as getCenterPointandOpenDaohangpop, returning the WGS84 point
     * instead of opening the popup.
     */
    public Point getCenterPoint() {
        Point mapPoint = null;
        Rect rect = new Rect();
        getView().getSceneView().getLocalVisibleRect(rect);
        float width = rect.width();
        float height = rect.height();
        mapPoint = getView().getSceneView().screenToBaseSurface(new android.graphics.Point((int) width / 2, (int) height / 2));
        Point point84 = (Point) GeometryEngine.project(mapPoint, SpatialReference.create(4326));
        return point84;
    }

    /**
     * Builds the same location and key parameters as openDaohangPopWithGcj20Point, but hands the
     * response to the caller's callback.
     */
    public void getGcj20PointMessage(Point point84, MyStringCallback callback) {
        HashMap<String, String> averageStatisticsMap = new HashMap<>();
        averageStatisticsMap.put("location", String.valueOf(point84.getX()) + "," + String.valueOf(point84.getY()));
        averageStatisticsMap.put("key", AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(averageStatisticsMap, callback);
    }

    public void showDLlayer(Boolean isgroup) {

    }

    /**
     * 生成获取图层列表的事件
     */
    public DisplayDhTucengListEvent handleGroupInfoGetEvent(String layer_id, boolean showtucengLoading) {
        // Builds the layer list request with fixed start 0, limit 1000 and layer type 1, and
        // returns the event without posting it.
        try {
            GroupLayerListParams layerListParams = new GroupLayerListParams();
            layerListParams.setLayerId(layer_id);
            layerListParams.setLimit(1000);
            layerListParams.setStart(0);
            layerListParams.setLayerType(1);
            return new DisplayDhTucengListEvent(layerListParams, showtucengLoading);
        } finally {

        }
    }

    /**
     * 恢复数据缓存到 Layerlist
     *
     * @param rowsItems
     */
    private void restoreLayerListData(List<RowsItem> rowsItems) {
        // Resets the counter and replaces the list before any download starts, so results from an
        // earlier load are not mixed in. Downloads then finish in any order. With an empty row
        // list nothing starts and no completion event is posted.
        downloadCount = 0;
        layerListData = new ArrayList<>();
        for (int i = 0; i < rowsItems.size(); i++) {
            RowsItem rowsItem = rowsItems.get(i);
            String cJsonStr = rowsItem.getFullextent();
            Gson gson = new Gson();
            LayerFullExtent fullExtentBean = gson.fromJson(cJsonStr, LayerFullExtent.class);
            rowsItem.setFullextentBean(fullExtentBean);
            downloadFeatures(fullExtentBean, rowsItem, rowsItems);
        }
    }

    /**
     * 下载矢量图层
     *
     * @param fullExtentBean
     * @param rowsItem
     * @param rowsItems
     */
    private void downloadFeatures(LayerFullExtent fullExtentBean, final RowsItem rowsItem, final List<RowsItem> rowsItems) {
        // Builds an online layer from the row's GCJ02 service URL, given as both name and weburl.
        // The layer id becomes the row's layer id and the name becomes that URL, which the query
        // below uses. The description becomes the spot id field.
        HashMap<String, Object> mapData = new HashMap<>();
        mapData.put("name", fullExtentBean.getGcj02MapServiceUrl());
        mapData.put("weburl", fullExtentBean.getGcj02MapServiceUrl());

        final Layer layer = MapHelper.getInstance().createLayerOnline(mapData);
        layer.setId(rowsItem.getLayerid());
        layer.setName(fullExtentBean.getGcj02MapServiceUrl());
        layer.setDescription(rowsItem.getSpotidfield());

        try {
            // The work runs on a new thread because execute() is a blocking network call.
            // @SneakyThrows lets the checked IOException and JSONException leave run() without
            // being declared.
            new Thread(new Runnable() {
                @SneakyThrows
                @Override
                public void run() {
                    try {


                        if (layer instanceof FeatureLayer) {
                            FeatureLayer featureLayer = (FeatureLayer) layer;

                            // Queries sublayer 0 of the service. The parameters ask for JSON, all
                            // fields, every feature (where 1=1) and coordinates in and out in
                            // 4326.
                            GetRequest postRequest = OkGo.get(featureLayer.getName() + "/0/query");

                            postRequest.params("f", "json").params("geometryType", "esriGeometryEnvelope").params("inSR", "4326")
                                    .params("outFields", "*").params("outSR", "4326").params("spatialRel", "esriSpatialRelIntersects")
                                    .params("where", "1=1");

                            okhttp3.Response response = postRequest.execute();
                            if (null != response) {
                                response.body();
                                Log.e(TAG, "onMySuccess: " + response.body());
                                // The body is read once with string(); its "features" array is
                                // parsed by Gson into a Feature list.
                                final String jsonStr = new JSONObject(response.body().string()).getString("features");
                                Type type = new TypeToken<List<Feature>>() {
                                }.getType();
                                List<Feature> featureList = new Gson().fromJson(jsonStr, type);

                                if (null != featureList) {
                                    if (featureList.size() > 0) {
                                        // 缓存 featureList
                                        for (int i = 0; i < featureList.size(); i++) {
                                            Feature feature = featureList.get(i);
                                            if (null != feature) {
                                                feature.setLayerId(rowsItem.getLayerid());
                                            }
                                        }
                                        // The lock on the presenter keeps the counter and list
                                        // updates from concurrent download threads apart.
                                        // Whichever thread brings the count to the row total
                                        // publishes: with 3 rows, the third successful download
                                        // does.
                                        synchronized (GroupLayer3DPresenter.this) {
                                        downloadCount++;
                                        HashMap datamap = new HashMap();
                                        datamap.put("layer_id", rowsItem.getLayerid());
                                        datamap.put("featureList", featureList);
                                        layerListData.add(datamap);

                                        if (downloadCount == rowsItems.size()) {
                                            // 缓存成功
                                            LWApplication.getInstance().setLayerdata(layerListData);

                                            // The group load event is posted on the UI thread.
                                            getView().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    EventBus.getDefault().post(new Map3DGroupLayerLoadEvent(true));
                                                }
                                            });
                                        }
                                        }
                                    } else {
                                        // An empty result only hides the loading indicator and is
                                        // not counted. So the completion block runs only when
                                        // every row returns features.
                                        getView().hideLoading();
                                    }

                                } else {
                                    getView().hideLoading();
                                }
                            } else {
                                getView().hideLoading();
                            }
                        } else if (layer instanceof ArcGISMapImageLayer) {
                            // Map image layers are queried in the same way, at the service URL
                            // held in the layer's name plus "/0/query".
                            ArcGISMapImageLayer arcGISMapImageLayer = (ArcGISMapImageLayer) layer;
                            arcGISMapImageLayer.getSublayers();

                            GetRequest postRequest = OkGo.get(arcGISMapImageLayer.getName() + "/0/query");
                            postRequest.params("f", "json").params("geometryType", "esriGeometryEnvelope").params("inSR", "4326")
                                    .params("outFields", "*").params("outSR", "4326").params("spatialRel", "esriSpatialRelIntersects")
                                    .params("where", "1=1");
                            okhttp3.Response response = postRequest.execute();
                            if (null != response) {
                                response.body();
                                Log.e(TAG, "onMySuccess: " + response.body());
                                final String jsonStr = new JSONObject(response.body().string()).getString("features");
                                Type type = new TypeToken<List<Feature>>() {
                                }.getType();
                                List<Feature> featureList = new Gson().fromJson(jsonStr, type);

                                if (null != featureList) {
                                    if (featureList.size() > 0) {
                                        // 缓存 featureList
                                        for (int i = 0; i < featureList.size(); i++) {
                                            Feature feature = featureList.get(i);
                                            if (null != feature) {
                                                feature.setLayerId(rowsItem.getLayerid());
                                                // 给一个默认的 spotid
                                                feature.setSpotidfield(String.valueOf(feature.id));
                                                feature.id = 0L;
                                            }
                                        }
                                        // Same locked counting as the feature layer branch,
                                        // sharing the same counter and list.
                                        synchronized (GroupLayer3DPresenter.this) {
                                        downloadCount++;
                                        HashMap datamap = new HashMap();
                                        datamap.put("layer_id", rowsItem.getLayerid());
                                        datamap.put("featureList", featureList);
                                        layerListData.add(datamap);

                                        if (downloadCount == rowsItems.size()) {
                                            // 缓存成功
                                            LWApplication.getInstance().setLayerdata(layerListData);
                                            // In this branch the load event is posted straight
                                            // from the download thread, not through runOnUiThread.
                                            EventBus.getDefault().post(new Map3DLayerLoadEvent(true));
                                        }
                                        }
                                    } else {
                                        getView().hideLoading();
                                    }

                                } else {
                                    getView().hideLoading();
                                }
                            }
                        }
                    } finally {

                    }
                }
            }).start();
        } catch (Exception e) {
            // This catch covers only creating and starting the thread.
            getView().hideLoading();
        }
    }

    /**
     * Rotates the compass around its own centre from lastBearing to 360 minus bearing, and
     * fill-after keeps the final angle. For example, bearing 90 animates to 270 and a later
     * bearing of 45 animates from 270 to 315; bearing 0 ends at 360.
     */
    public void startIvCompass(float bearing) {
        // 创建旋转动画（反向转过 bearing 度）
        rotateAnimation = new RotateAnimation(lastBearing, -bearing + 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // 设置动画结束后保留结束状态
        rotateAnimation.setFillAfter(true);
        // 开始动画
        getView().btnZnz.startAnimation(rotateAnimation);
        //记录上一次的旋转角度
        lastBearing = -bearing + 360;
    }

}
