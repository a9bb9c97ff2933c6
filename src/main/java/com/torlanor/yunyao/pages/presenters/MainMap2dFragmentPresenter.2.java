package com.torlanor.yunyao.pages.presenters;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import com.alibaba.fastjson2.JSONObject;
import com.baidu.lbsapi.model.BaiduPanoData;
import com.baidu.lbsapi.panoramaview.PanoramaRequest;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.CollectUtils;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.MapUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.Feature_;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.RowsItem_;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.PanoActivity;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

/**
 * Presenter for the 2D map fragment: handles compass rotation, tap selection of graphics with a
 * callout, GCJ-02/WGS84 point switching and rebuilding the online basemap.
 */
public class MainMap2dFragmentPresenter extends BasePresenter<MainMap2dFragment> {
    static final String TAG;
    public boolean clicked;
    public MainCalloutView mainCalloutView;
    /**
     * Time of the last accepted switchPoint call; it starts at 0 so the first call always passes
     * the 300 ms check.
     */
    private long switchPintTimeSpace = 0;

    /**
     * 地图旋转 手动旋转检测
     */
    private double mapRotation;
    private double lastMapRotation;

    @SuppressLint("ClickableViewAccessibility")
    public void initMapViewTouchListener() {
        getView().getMapView().addMapRotationChangedListener(event -> {
            getView().ll_znz.setVisibility(View.VISIBLE);
            lastMapRotation = mapRotation;
            mapRotation = event.getSource().getMapRotation();

            // Any positive change is folded to 360 - delta. Going from 10° to 15° gives 5, which
            // becomes 355 and is kept. Going from 15° to 10° gives -5, which stays -5 and is
            // snapped back.
            double delta = mapRotation - lastMapRotation;
            if (delta > 0) {
                delta = 360 - delta;
            }
            if (!clicked) {
                // Only changes strictly between -10 and 10 are reverted to the previous angle.
                // Larger changes are kept and drive the compass.
                if (delta > -10.0 && delta < 10.0) {
                    // 旋转幅度较小时恢复到上一次的旋转角度
                    getView().getMapView().setViewpointRotationAsync(lastMapRotation);
                    startIvCompass((float) lastMapRotation);
                } else {
                    startIvCompass((float) mapRotation);
                }
            } else {
                //在定位状态下  设置延迟
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                    }
                }, 500);
            }
        });
        getView().getMapView().setOnTouchListener(new DefaultMapViewOnTouchListener(getView().getContext(), getView().getMapView()) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Offline graphics, the open callout and the previous selection are cleared before
                // the query, so a tap on an empty spot leaves nothing selected.
                if (!CollectUtils.isEmpty(LWApplication.getInstance().mOffLineGraphicsOverlay.getGraphics())) {
                    LWApplication.getInstance().mOffLineGraphicsOverlay.getGraphics().clear();
                }
                if (mainCalloutView != null) {
                    mainCalloutView.dismiss();
                    mainCalloutView = null;
                }
                // 清除上次的选中图斑
                Graphic graphic = LWApplication.getInstance().getSelectedGraphic();
                if (graphic != null) {
                    graphic.setSelected(false);
                    LWApplication.getInstance().setSelectedGraphic(null);
                }
                // 查询 graphicOverlay 中的图斑
                Point mapPoint = getView().getMapView().screenToLocation(new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY())));
                KLog.e("tapfffffffffffff");
                queryTapmGraphicOverlay(mapPoint, new android.graphics.Point((int) e.getX(), (int) e.getY()));
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    /**
     * 查询选中图斑
     *
     * @param mapPoint 地图位置
     * @param screenPoint 屏幕位置
     */
    final void queryTapmGraphicOverlay(Point mapPoint, android.graphics.Point screenPoint) {
        List<GraphicsOverlay> mGraphicsOverlayList = getView().getMGraphicsOverlayList();
        String spotObjectId_field = null;
        List<IdentifyGraphicsOverlayResult> results = new ArrayList<>();
        // Overlays are identified one by one in list order. The results keep that order, so the
        // first overlay with a hit wins in the loop below.
        for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
            GraphicsOverlay graphicsOverlay = mGraphicsOverlayList.get(i);
            graphicsOverlay.clearSelection();//先清空之前的
            // Tolerance is 44 device-independent pixels around the tap, and popups are not
            // requested. get() blocks the calling thread until the identify finishes.
            final ListenableFuture<IdentifyGraphicsOverlayResult> identifyFuture = getView().getMapView().identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, 44, false);
            IdentifyGraphicsOverlayResult identifyResult = null;
            try {
                identifyResult = identifyFuture.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            results.add(identifyResult);
        }
        Graphic spotNew = null;
        // Only the first graphic of the first overlay that has a hit is selected, and the search
        // stops there.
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
        if (spotNew != null) {
            // The geometry is kept in a one-element final array so the anonymous map initializer
            // below can read it.
            final Geometry[] target = new Geometry[1];
            target[0] = spotNew.getGeometry();
            getView().inNoSpotMode = true;
            getView().setbtnsVisible();
            getView().setCanOpenCamera(true);
            final Map attributes = spotNew.getAttributes();
            KLog.e(TAG, "attributes: " + new Gson().toJson(attributes));
            // Every selectable graphic must carry a Long "offlineid" attribute. It is matched
            // against Feature.id in the local database.
            long offlineid = (Long) attributes.get("offlineid");
            QueryBuilder<Feature> builder = DBUtil.getInstance().buildQueryBuilder(Feature.class);
            builder.equal(Feature_.id, offlineid);
            Query<Feature> query = DBUtil.getInstance().buildQuery(Feature.class, builder);
            List<Feature> list = query.find();
            // When no local Feature matches, no callout is shown and the loading indicator is not
            // hidden here.
            if (list.size() > 0) {
                Feature f = list.get(0);
                String layer_id = f.getLayerId();
                QueryBuilder<RowsItem> rowsItemQueryBuilder = DBUtil.getInstance().buildQueryBuilder(RowsItem.class);
                // The layer id must match exactly, including case. The first matching RowsItem
                // names the attribute that holds the spot id.
                rowsItemQueryBuilder.equal(RowsItem_.layerid, layer_id, QueryBuilder.StringOrder.CASE_SENSITIVE);
                Query<RowsItem> rowsItemQuery = DBUtil.getInstance().buildQuery(RowsItem.class, rowsItemQueryBuilder);
                if (query != null) {
                    RowsItem rowsItem = rowsItemQuery.find().get(0);
                    spotObjectId_field = rowsItem.getSpotidfield();
                }
                JSONObject dataStr = new JSONObject(attributes);
                if (attributes != null) {
                    // String concatenation turns a missing attribute into the text "null" instead
                    // of throwing.
                    String spotObjectIdStr = "" + attributes.get(spotObjectId_field);
                    dataStr.put("layer_id", layer_id);
                    dataStr.put("spot_id", spotObjectIdStr);
                }
                LWApplication.getInstance().setSpot_attributes(dataStr);
                KLog.e(TAG, "点击图斑获取图斑信息 : " + MyJsonUtils.toJSONString(dataStr));
                getView().frame.removeAllViews();
                mainCalloutView = new MainCalloutView(getView().getActivity(), getView().getMapView());
                // "isOffline" is passed as the string "0", not as a boolean.
                mainCalloutView.setDatas(new HashMap<String, Object>() {{
                    put("geometry", target[0]);
                    put("attributes", attributes);
                    put("isOffline", "0");
                }});
                getView().frame.addView(mainCalloutView);
                getView().frame.setVisibility(View.VISIBLE);
                // The map zooms to the centre of the graphic's extent at the current scale, so it
                // only pans.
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
        // Calls within 300 ms of the last accepted one return null, and callers must handle that.
        // The timestamp only moves on accepted calls.
        if (currentTimeMillis - switchPintTimeSpace < 300) {
            KLog.e("zm   防抖");
            return null;
        }
        switchPintTimeSpace = currentTimeMillis;
        // Web Mercator input is projected to WGS84 first, because the transforms take longitude
        // and latitude in degrees. Any other spatial reference is passed through unchanged.
        if (p.getSpatialReference().equals(SpatialReference.create(3857))) {
            p = (Point) GeometryEngine.project(p, SpatialReference.create(4326));
        }
        SpatialReference spatialReference;
        Point geometry;

        KLog.e(TAG, "center: " + p.toJson());
        // isShowRixin is unboxed here and must not be null.
        if (isShowRixin) {
            // Both branches label the result as 4326. GCJ-02 has no WKID of its own, so GCJ-02
            // coordinates also carry 4326.
            spatialReference = SpatialReference.create(4326);
            double[] lonLat = CoordinateTransformUtil.gcj02towgs84(p.getX(), p.getY());
            Double lon = lonLat[0];
            Double lat = lonLat[1];
            geometry = GenerateGeomtryUtils.getP(lon, lat, p.getZ(), spatialReference);
            KLog.e(TAG, "center: " + geometry.toJson());
            if (getView().isShowStreetView()) {
                Bundle bundle = new Bundle();
                bundle.putDouble("lon", geometry.getX());
                bundle.putDouble("lat", geometry.getY());
                // These are copied into locals so the background thread reads fixed values.
                double lat1 = geometry.getY();
                double lon1 = geometry.getX();
                // PanoActivity opens with the converted lon/lat before the panorama lookup below
                // starts. The lookup result is only logged.
                NavigationUtil.push(getView().getActivity(), PanoActivity.class, bundle);
                // The panorama lookup is synchronous, so it runs on its own thread rather than the
                // caller's.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PanoramaRequest mPanoramaRequest;
                        mPanoramaRequest = PanoramaRequest.getInstance(getView().getContext());
                        // 根据经纬度获取全景信息，同步接口
                        BaiduPanoData baiduPanoData = mPanoramaRequest.getPanoramaInfoByLatLon(lat1, lon1);
                        KLog.e("baiduPanoData name:" + baiduPanoData.getName() + "," + "Description:" + baiduPanoData.getDescription());
                    }
                }).start();
            }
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
        if (getView() != null && getView().getActivity() != null) {
            // The view may be called from a worker thread, so hiding the loading indicator is
            // posted to the UI thread.
            getView().getActivity().runOnUiThread(() -> getView().hideLoading());
        }
    }

    /**
     * 切换在线底图
     */
    public void changeOnlineMap() {
        // Each Tianditu template is its layer URL with the key appended.
        String base_img_key = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);
        String base_ano_key = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);
        String base_vec_key = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY);
        String base_vec_ano_key = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER_ANO, AppConfig.Layers.TDT_KEY);
        String base_vec_xzx_key = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_VEC_XZX, AppConfig.Layers.TDT_KEY);
        String google_img_key = AppConfig.Layers.GOOGLE_IMG;
        String google_vec_key = AppConfig.Layers.GOOGLE_TER;
        String google_ano_key = AppConfig.Layers.GOOGLE_ANO;
        String gd_img_key = AppConfig.Layers.GD_IMG;
        String gd_vec_key = AppConfig.Layers.GD_VEC;
        String gd_ano_key = AppConfig.Layers.GD_ANO;
        String gd_vec_xzx_key = AppConfig.Layers.GD_VEC_XZX;
        String countourLine_key = AppConfig.Layers.GEOSERVER_CONTOURLINE_WTMS;
        String weatherRadar_key = AppConfig.Layers.WEATHER_RADAR_WTMS;
        String weatherRadar_key2 = AppConfig.Layers.WEATHER_RADAR_WTMS2;
        // Both types must be non-null. Any base type other than "google" or "gd" uses Tianditu,
        // and any map type other than "img" uses the vector layers.
        final String baseType = LWApplication.getInstance().getBaseLayerType();
        final String baseMoreType = LWApplication.getInstance().getBasemapType();
        final Basemap basemap = getView().map.getBasemap();
        // Both layer lists are cleared first so repeated calls replace the layers instead of
        // stacking them.
        basemap.getBaseLayers().clear();
        basemap.getReferenceLayers().clear();
        final WebTiledLayer baseLayers;
        //判断是哪个底图和注记
        if (baseType.equals("google")) {
            getView().base_ano = new WebTiledLayer(gd_ano_key, getView().gdSubDomains);
            getView().base_ano.setName("google_ano");
            getView().base_vec_xzx = new WebTiledLayer(gd_vec_xzx_key, getView().gdSubDomains);
            getView().base_vec_xzx.setName("google_vec_xzx");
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
                getView().base_vec_xzx = new WebTiledLayer(gd_vec_xzx_key, getView().gdSubDomains);
                getView().base_vec_xzx.setName("gd_vec_xzx");
                baseLayers = new WebTiledLayer(gd_img_key, getView().gdSubDomains);
                baseLayers.setName("gd_img");
            } else {
                getView().base_ano = new WebTiledLayer(base_vec_ano_key, getView().tdtbaseSubDomains);
                getView().base_ano.setName("tdt_ano");
                getView().base_vec_xzx = new WebTiledLayer(base_vec_xzx_key, getView().tdtbaseSubDomains);
                getView().base_vec_xzx.setName("tdt_vec_xzx");
                baseLayers = new WebTiledLayer(base_vec_key, getView().tdtbaseSubDomains);
                baseLayers.setName("tdt_vec");
            }
        } else {
            getView().base_ano = new WebTiledLayer(base_ano_key, getView().tdtbaseSubDomains);
            getView().base_ano.setName("tdt_ano");
            getView().base_vec_xzx = new WebTiledLayer(base_vec_xzx_key, getView().tdtbaseSubDomains);
            getView().base_vec_xzx.setName("tdt_vec_xzx");
            if (baseMoreType.equals("img")) {
                baseLayers = new WebTiledLayer(base_img_key, getView().tdtbaseSubDomains);
                baseLayers.setName("tdt_img");
            } else {
                baseLayers = new WebTiledLayer(base_vec_key, getView().tdtbaseSubDomains);
                baseLayers.setName("tdt_vec");
            }
        }
        getView().countourLine = new WebTiledLayer(countourLine_key, getView().contourLineSubDomains);
        getView().countourLine.setName("test:dgx50");
        // No subdomains are supplied for the radar tiles, so its template is used as given.
        getView().weatherRadar = new WebTiledLayer(weatherRadar_key, new ArrayList<>());// RainViewer瓦片
        getView().weatherRadar.setOpacity(0.65f);
        getView().weatherRadar.setName("RainViewer Radar");
        // The radar layer is not drawn when zoomed in past a scale of 1:577790.
        getView().weatherRadar.setMaxScale(577790);
        // The listener only logs the load outcome. A failed load leaves the layer in the list.
        getView().weatherRadar.addDoneLoadingListener(() -> {
            if (getView().weatherRadar.getLoadStatus() == LoadStatus.LOADED) {
                KLog.e("zm wmtsService", "加载成功" + getView().weatherRadar.getName());
            } else {
                KLog.e("zm wmtsService", getView().weatherRadar.getLoadError().getMessage());
            }
        });
        // 底图和注记请求加上referer请求头
        final WebTiledLayer defaultWebTiledLayer = MapUtils.getDefaultWebTiledLayer(baseLayers);
        RequestConfiguration requestConfiguration = new RequestConfiguration();
        // One RequestConfiguration is shared by the base layer and the annotation layer. The
        // contour, boundary and radar layers get no referer header.
        requestConfiguration.getHeaders().put("referer", "http://www.arcgis.com");
        defaultWebTiledLayer.setRequestConfiguration(requestConfiguration);
        // Tiles the server reports as having no data are still displayed.
        defaultWebTiledLayer.setNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior.SHOW);
        getView().base_ano.setRequestConfiguration(requestConfiguration);
        //将基础底图和网络底图添加进入底图当中
        basemap.getBaseLayers().add(defaultWebTiledLayer);
        basemap.getReferenceLayers().add(getView().base_ano);
        basemap.getReferenceLayers().add(getView().countourLine);
        basemap.getReferenceLayers().add(getView().base_vec_xzx);
        basemap.getReferenceLayers().add(getView().weatherRadar);
        // This runs only after all layers are in place in the basemap.
        getView().changeBasemapType();
    }
}
