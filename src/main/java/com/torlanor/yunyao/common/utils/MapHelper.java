/*
 * Builds map layers for the map and scene views from dictionaries that describe online services or
 * files in the disk cache, and answers taps by querying map-image sublayers on a background
 * thread. A URL is routed to a layer type by substring: MapServer, SceneServer and
 * VectorTileServer each pick their own layer type, and anything else becomes a feature layer over
 * a service table. Three of the four layer creators also register their result in the
 * application-wide cachedLayers map under a name, and later lookups reuse it. Tap handling reports
 * through the one OnMapTapListener kept on the singleton, whose callbacks arrive on the worker
 * thread; showCallout then fills the map view's callout with a found feature. Static helpers
 * convert degrees to and from degree-minute-second parts, project latitude and longitude to Gauss
 * plane coordinates, and launch an external navigation app.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.data.ShapefileFeatureTable;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.data.VectorTileCache;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.ArcGISMapImageSublayer;
import com.esri.arcgisruntime.layers.ArcGISSceneLayer;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.SublayerList;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.symbology.Symbol;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.mvp.BaseActivity;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Every instance method runs on the one object from getInstance, and the private constructor keeps
 * callers from making another. So the tap listener set on it is shared by all callers, and a later
 * setOnMapTapListener replaces an earlier one.
 */
public class MapHelper {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object: a thread that sees it non-null without taking the lock also sees its initialized
     * state.
     */
    private static volatile MapHelper mSingleton;

    public static MapHelper getInstance() {
        // The unsynchronized first check skips the lock once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (null == mSingleton) {
            synchronized (MapHelper.class) {
                if (null == mSingleton) {
                    mSingleton = new MapHelper();
                }
            }
        }
        return mSingleton;
    }


    private MapHelper() {

    }

    /**
     * Returns null when dic is null, has no name, or has a null or empty weburl; otherwise it
     * returns a new layer named after name, with weburl as its id. Unlike createLayerOnline, this
     * method does not touch cachedLayers and hands weburl to the feature table unchanged.
     */
    public Layer createMapServerLayerOnline(Map<String, Object> dic) {
        if (dic == null) {
            return null;
        }
        // The name must be a String; any other value stored under name throws ClassCastException
        // before a layer is made.
        if (((String) (dic.get("name"))) == null) {
            return null;
        }
        String name = (String) (dic.get("name"));
        String weburl = (String) (dic.get("weburl"));
        Layer returnLayer = null;

        if (StringUtil.isNotEmpty(weburl)) {
            // The order of the substring tests decides the type: a URL such as .../MapServer/3 is
            // caught here and becomes an image layer built from that full URL, not a feature
            // layer.
            if (weburl.contains("MapServer")) {
                returnLayer = new ArcGISMapImageLayer(weburl);
                ArcGISMapImageLayer imAgr = (ArcGISMapImageLayer) returnLayer;
                // No loadAsync is called on the image layer here, so this listener runs once the
                // layer is loaded elsewhere, for example when a map displays it. It then loads
                // every sublayer, and the tap handlers below depend on that when they read each
                // sublayer's table.
                imAgr.addDoneLoadingListener(() -> {
                    if (imAgr.getLoadStatus() == LoadStatus.LOADED) {
                        SublayerList sublayers = imAgr.getSublayers();
                        int count = sublayers.size();
                        for (int i = 0; i < count; i++) {
                            sublayers.get(i).loadAsync();
                        }
                    }
                });
            } else if (weburl.contains("SceneServer")) {
                returnLayer = new ArcGISSceneLayer(weburl);
                ArcGISSceneLayer agrslayer = (ArcGISSceneLayer) returnLayer;
                returnLayer.loadAsync();
                returnLayer.addDoneLoadingListener(() -> {
                    if (agrslayer.getLoadStatus() == LoadStatus.LOADED) {
                        agrslayer.loadAsync();
                    }
                });
            } else if (weburl.contains("VectorTileServer")) {
                returnLayer = new ArcGISVectorTiledLayer(weburl);
                ArcGISVectorTiledLayer treSublayer = (ArcGISVectorTiledLayer) returnLayer;
                treSublayer.loadAsync();
                treSublayer.addDoneLoadingListener(() -> {
                    if (treSublayer.getLoadStatus() == LoadStatus.LOADED) {
                        treSublayer.loadAsync();
                    }
                });
            } else {
                // Any URL that matches none of the three service names is taken as a feature
                // service table; the table is not loaded here.
                ServiceFeatureTable mServiceFeatureTable = new ServiceFeatureTable(weburl);
                returnLayer = new FeatureLayer(mServiceFeatureTable);
            }
        }
        // setId stores the URL, so two layers built from the same weburl share an id while their
        // names come from the dictionary.
        if (returnLayer != null) {
            returnLayer.setName(name);
            returnLayer.setId(weburl);
        }
        if (returnLayer != null) {
            Layer finalReturnLayer = returnLayer;
            returnLayer.addDoneLoadingListener(() -> {
                finalReturnLayer.getLoadError();
                LogUtil.e("", "");
            });
            returnLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent event) {
                    LogUtil.e("", "");
                    finalReturnLayer.getLoadError();
                }
            });

        }
        return returnLayer;

    }

    //加载网络图层
    public Layer createLayerOnline(Map<String, Object> dic) {
        // Uses the same routing as createMapServerLayerOnline, but the fallback feature table is
        // opened at weburl plus /0, so .../FeatureServer becomes .../FeatureServer/0. The layer is
        // also offered to cachedLayers under its name. A new layer is built on every call, even
        // when that name is already cached.
        if (dic == null) {
            return null;
        }
        if (dic.get("name") == null) {
            return null;
        }
        String name = (String) dic.get("name");
        String weburl = (String) dic.get("weburl");
        Layer returnLayer = null;
        if (StringUtil.isNotEmpty(weburl)) {
            if (weburl.indexOf("MapServer") >= 0) {
                returnLayer = new ArcGISMapImageLayer(weburl);
                ArcGISMapImageLayer imAgr = (ArcGISMapImageLayer) returnLayer;
                imAgr.addDoneLoadingListener(() -> {
                    if (imAgr.getLoadStatus() == LoadStatus.LOADED) {
                        SublayerList sublayers = imAgr.getSublayers();
                        int count = sublayers.size();
                        for (int i = 0; i < count; i++) {
                            sublayers.get(i).loadAsync();
                        }
                    }
                });


            } else if (weburl.indexOf("SceneServer") >= 0) {

                returnLayer = new ArcGISSceneLayer(weburl);
                ArcGISSceneLayer agrslayer = (ArcGISSceneLayer) returnLayer;
                returnLayer.loadAsync();
                returnLayer.addDoneLoadingListener(new Runnable() {
                    public void run() {
                        if (agrslayer.getLoadStatus() == LoadStatus.LOADED) {
                            agrslayer.loadAsync();
                        }


                    }
                });


            } else if (weburl.indexOf("VectorTileServer") >= 0) {

                returnLayer = new ArcGISVectorTiledLayer(weburl);
                ArcGISVectorTiledLayer treSublayer = (ArcGISVectorTiledLayer) returnLayer;
                treSublayer.loadAsync();
                treSublayer.addDoneLoadingListener(() -> {
                    if (treSublayer.getLoadStatus() == LoadStatus.LOADED) {
                        treSublayer.loadAsync();
                    }
                });
            } else {
                // Appends sublayer index 0 to reach the first layer of the service; the id set
                // below still holds weburl without the suffix.
                String url = weburl + "/0";
                ServiceFeatureTable mServiceFeatureTable = new ServiceFeatureTable(url);
                returnLayer = new FeatureLayer(mServiceFeatureTable);
            }
        }
        if (returnLayer != null) {
            returnLayer.setName(name);
            returnLayer.setId(weburl);
        }
        if (returnLayer != null) {
            // Only an absent name is stored. When the name is already cached, the entry keeps the
            // earlier layer, and the layer returned here is not the cached object.
            if (LWApplication.getInstance().cachedLayers.get(name) == null) {
                LWApplication.getInstance().cachedLayers.put(name, returnLayer);
            }
        }
        if (returnLayer != null) {
            Layer finalReturnLayer = returnLayer;
            returnLayer.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    finalReturnLayer.getLoadError();
                    LogUtil.e("", "");
                }
            });
            returnLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent event) {
                    LogUtil.e("", "");
                    finalReturnLayer.getLoadError();

                }
            });

        }
        return returnLayer;
    }

    /**
     * 创建图层真三维
     *
     * @param dic 图层字典
     */
    public Layer createLayerOnline3D(Map<String, Object> dic) {
        // Returns the layer cached under name when there is one, so repeated calls for one name
        // give the same object. Otherwise it builds a layer like createLayerOnline, except that
        // the fallback feature table uses weburl unchanged, and then caches it. A null dic or a
        // missing name returns null, and so does an empty weburl on a cache miss.
        if (dic == null) {
            return null;
        }

        String keyValue = (String) dic.get("name");

        if (keyValue == null) {
            return null;
        }
        String name = (String) dic.get("name");
        String weburl = (String) dic.get("weburl");
        Layer returnLayer = null;
        // The cache key is the name, the same key createLayerOnline writes, so a layer made by
        // either method is found here.
        returnLayer = LWApplication.getInstance().cachedLayers.get(keyValue);
        boolean wasCached = returnLayer != null;
        if (returnLayer == null) {
            if (StringUtil.isNotEmpty(weburl)) {
                if (weburl.indexOf("MapServer") >= 0) {
                    returnLayer = new ArcGISMapImageLayer(weburl);
                    ArcGISMapImageLayer imAgr = (ArcGISMapImageLayer) returnLayer;
                    imAgr.addDoneLoadingListener(() -> {
                        if (imAgr.getLoadStatus() == LoadStatus.LOADED) {
                            SublayerList sublayers = imAgr.getSublayers();
                            int count = sublayers.size();
                            for (int i = 0; i < count; i++) {
                                sublayers.get(i).loadAsync();
                            }
                        }
                    });
                } else if (weburl.indexOf("SceneServer") >= 0) {
                    returnLayer = new ArcGISSceneLayer(weburl);
                    ArcGISSceneLayer agrslayer = (ArcGISSceneLayer) returnLayer;
                    returnLayer.loadAsync();
                    returnLayer.addDoneLoadingListener(new Runnable() {
                        public void run() {
                            if (agrslayer.getLoadStatus() == LoadStatus.LOADED) {
                                agrslayer.loadAsync();
                            }

                        }
                    });
                } else if (weburl.indexOf("VectorTileServer") >= 0) {
                    returnLayer = new ArcGISVectorTiledLayer(weburl);
                    ArcGISVectorTiledLayer treSublayer = (ArcGISVectorTiledLayer) returnLayer;
                    treSublayer.loadAsync();
                    treSublayer.addDoneLoadingListener(() -> {
                        if (treSublayer.getLoadStatus() == LoadStatus.LOADED) {
                            treSublayer.loadAsync();
                        }
                    });
                } else {
                    String url = weburl;
                    ServiceFeatureTable mServiceFeatureTable = new ServiceFeatureTable(url);
                    returnLayer = new FeatureLayer(mServiceFeatureTable);
                }
            }
            // Name and id are assigned only to newly built layers; a cached layer keeps whatever
            // it was given when it was stored.
            if (returnLayer != null) {
                returnLayer.setName(name);
                returnLayer.setId(weburl);
            }
        }
        if (returnLayer != null) {
            if (LWApplication.getInstance().cachedLayers.get(name) == null) {
                LWApplication.getInstance().cachedLayers.put(name, returnLayer);
            }
        }
        // This runs only for newly created layers, so a cached layer keeps a single pair of log
        // listeners.
        if (returnLayer != null && !wasCached) {
            Layer finalReturnLayer = returnLayer;
            returnLayer.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    finalReturnLayer.getLoadError();
                    LogUtil.e("", "");
                }
            });
            returnLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent event) {
                    LogUtil.e("", "");
                    finalReturnLayer.getLoadError();
                }
            });
        }
        return returnLayer;
    }

    // 当前位置由 WGS84 转换为 GCJ02
    public Point handle2000() {
        // Reads the application's current location and passes its x then its y to CoordinateUtils,
        // returning the point that comes back. When no location is known yet, it returns null.
        Point location = LWApplication.getInstance().getCurrentLocation();
        if (location != null) {
            Point pt = CoordinateUtils.gps84_To_Gcj02(location.getX(), location.getY());
            return pt;
        }
        return location;
    }

    /**
     * Resolves a layer in three steps: first a cachedLayers entry stored under the url string,
     * then a file at url inside the disk cache directory, then the online service at weburl.
     * Returns null for a null dic or url, and also when nothing matches, for example a missing
     * file with an empty weburl.
     */
    public Layer createLayer(Context context, Map<String, Object> dic) {
        if (dic == null) {
            return null;
        }
        String url = (String) dic.get("url");
        if (url == null) {
            return null;
        }
        File fileDir = SDCardUtil.getDiskCacheDir(context);
        String fileLocation = fileDir.getAbsolutePath();
        // Builds the local path by plain joining: with cache directory /data/cache and url
        // maps/base.tpk, the file checked is /data/cache/maps/base.tpk.
        String recordLocation = String.format(Locale.CHINA, "%s/%s", fileLocation, url);
        dic.get("opacity");
        String key = (String) dic.get("key");
        String type = (String) dic.get("type");
        String weburl = (String) dic.get("weburl");
        String tables = (String) dic.get("tables");
        // The extension of url, not of weburl, picks the local layer type below.
        String extensiton = FileUtil.fileExtension(url);
        Layer returnLayer = null;
        // The cache is read here with the url string but written further down with key, so a hit
        // here needs an entry stored under the url itself.
        returnLayer = LWApplication.getInstance().cachedLayers.get(url);
        if (returnLayer == null) {
            // The online service is used only when no file exists at the local path; an existing
            // file always takes precedence over weburl.
            if (!(new File(recordLocation).exists())) {
                if (StringUtil.isNotEmpty(weburl)) {
                    if (weburl.indexOf("MapServer") >= 0) {
                        returnLayer = new ArcGISMapImageLayer(weburl);
                        ArcGISMapImageLayer imAgr = (ArcGISMapImageLayer) returnLayer;
                        imAgr.addDoneLoadingListener(() -> {
                            if (imAgr.getLoadStatus() == LoadStatus.LOADED) {
                                SublayerList sublayers = imAgr.getSublayers();
                                int count = sublayers.size();
                                for (int i = 0; i < count; i++) {
                                    sublayers.get(i).loadAsync();
                                }
                            }
                        });
                    } else {
                        ServiceFeatureTable mServiceFeatureTable = new ServiceFeatureTable(weburl);
                        returnLayer = new FeatureLayer(mServiceFeatureTable);
                        FeatureLayer mLayer = (FeatureLayer) returnLayer;
                        // Only keys containing this marker get the time filter and the renderer.
                        // key must be non-null on this path, because indexOf is called on it.
                        if (key.indexOf("liangwei") >= 0) {
                            try {
                                // Both bounds come from DateUtil as longs and are written into the
                                // expression with %d. If that call throws ParseException, neither
                                // the filter nor the renderer is applied, since both follow it
                                // inside the try.
                                long[] timeRang = DateUtil.curYearBeginEnd();
                                long start = timeRang[0];
                                long end = timeRang[1];
                                mLayer.setDefinitionExpression(String.format(Locale.CHINA, "1=1 and status='success' and createdTime between %d and %d", start, end));
                                mLayer.setRenderer(AppStyleConfig.baseMapCommonRender());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {//本地图层
                // Matching is exact and case-sensitive. An extension such as TPK, or any type
                // other than tpk, vtpk and shp, leaves returnLayer null, though the tables below
                // are still loaded.
                if (extensiton.equals("tpk")) {
                    TileCache tileCache = new TileCache(recordLocation);
                    returnLayer = new ArcGISTiledLayer(tileCache);
                } else if (extensiton.equals("vtpk")) {
                    VectorTileCache vectorTileCache = new VectorTileCache(recordLocation);
                    returnLayer = new ArcGISVectorTiledLayer(vectorTileCache);
                } else if (extensiton.equals("shp")) {
                    ShapefileFeatureTable fileFeatureTable = new ShapefileFeatureTable(recordLocation);
                    returnLayer = new FeatureLayer(fileFeatureTable);
                }
                // tables is a comma-separated list, so a,b gives two names. Once the database load
                // reports no error, each name is passed as both arguments to loadFeatureTable, and
                // those per-table results are ignored.
                if (StringUtil.isNotEmpty(tables)) {//存在地做表
                    String[] tablesName = tables.split(",");
                    GDBUtil.getInstance().loadDB(context, Arrays.asList(tablesName), false, new GDBUtil.GDBCallback() {
                        @Override
                        public void LoadComplete(Object result, Error e) {
                            if (e == null) {
                                int count = tablesName.length;
                                for (int i = 0; i < count; i++) {
                                    String tableName = tablesName[i];
                                    GDBUtil.getInstance().loadFeatureTable(tableName, tableName, new GDBUtil.GDBCallback() {
                                        @Override
                                        public void LoadComplete(Object result, Error e) {

                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
            // Only newly built layers are named, and they take key rather than url as their name.
            if (returnLayer != null) {
                returnLayer.setName(key);
            }
        }
        // Whenever tables is non-empty it is copied into the description, on cached layers as well
        // as new ones.
        if (returnLayer != null) {
            if (LWApplication.getInstance().cachedLayers.get(key) == null) {
                LWApplication.getInstance().cachedLayers.put(key, returnLayer);
            }
            if (StringUtil.isNotEmpty(tables)) {
                returnLayer.setDescription(tables);
            }
        }
        return returnLayer;
    }


    /**
     * True when the navigation app's package is installed, as reported by AppUtil.
     */
    private static boolean isGDInstaller(Context context) {
        return AppUtil.hasAppInstalled(context, "com.autonavi.minimap");
    }

    //打开高德地图
    public static void openGaoDeNavi(BaseActivity context, double slat, double slon, String sname, double dlat,
                                     double dlon, String dname) {

        // Launches a route-planning screen in the external navigation app through an ACTION_VIEW
        // intent limited to that app's package. If the app is not installed, the activity shows an
        // error message instead and nothing is launched.
        if (isGDInstaller(context)) {
            StringBuilder sourceApplication = new StringBuilder();
            sourceApplication.append("amapuri://route/plan");
            sourceApplication.append("?sourceApplication=").append("maxuslife");
            // A start latitude of exactly 0 drops the start name and coordinates from the URI, so
            // callers pass 0 to leave the start point out; slon on its own is never checked.
            if (0 != slat) {

                sourceApplication.append("&sname=").append(sname);
                sourceApplication.append("&slat=").append(slat);
                sourceApplication.append("&slon=").append(slon);
            }
            // Values are appended with StringBuilder's default number formatting: dlat 31.2 and
            // dlon 121.5 give &dlat=31.2&dlon=121.5.
            sourceApplication.append("&dlat=").append(dlat);
            sourceApplication.append("&dlon=").append(dlon);
            sourceApplication.append("&dname=").append(dname);
            sourceApplication.append("&dev=").append("0");
            sourceApplication.append("&t=").append("0");
            // setPackage makes the intent resolve only inside that app, so the system shows no
            // chooser.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(sourceApplication.toString()));
//启动高德地图燃机页面
            context.startActivity(intent);

        } else {
            context.showErrorInfo("请先下载高德地图");
        }
    }

    /**
     * Approximates a circle with 10 vertices spaced 36 degrees apart, counter-clockwise from the
     * positive x axis, in the units of the center's spatial reference. With center (0, 0) and
     * radius 10, the first two vertices are (10, 0) and about (8.09, 5.88). The collection holds
     * no closing copy of the first vertex.
     */
    public PointCollection circleWithCenter(Point point, double radius) {
        int segment = 10;
        List<Point> list = new ArrayList<>();
        double angleStep = Math.PI * 2 / segment;
        for (int i = 0; i < segment; i++) {
            double angle = i * angleStep;
            double cx = point.getX() + Math.cos(angle) * radius;
            double cy = point.getY() + Math.sin(angle) * radius;
            Point p;
            // Each vertex carries the center's spatial reference; a center without one gets Web
            // Mercator (3857), and radius is then read in that system's units.
            if (point.getSpatialReference() != null) {
                p = new Point(cx, cy, point.getSpatialReference());
            } else {
                p = new Point(cx, cy, SpatialReference.create(3857));
            }
            list.add(p);
        }
        return new PointCollection(list);

    }

    /**
     * Builds one 1=1 query filtered by geometry and returns the result list at once, before any
     * query has finished. Only the done listeners attached to map-image sublayer queries add to
     * the list, each adding at most the first feature its sublayer returns, so entries appear in
     * the list after the caller already holds it.
     */
    private List<Feature> queryLayer(Layer layer, Geometry geometry) {
        List<ListenableFuture<FeatureQueryResult>> listenableFutures = new ArrayList<>();
        List<Feature> findedResults = new ArrayList<>();

        QueryParameters query = new QueryParameters();
        query.setWhereClause("1=1");
        query.setGeometry(geometry);
        query.setReturnGeometry(true);
        if (layer instanceof FeatureLayer) {
            FeatureLayer fLayer = (FeatureLayer) layer;
            // Requires a layer backed by a ServiceFeatureTable; the cast throws ClassCastException
            // for other table types, such as the shapefile tables that createLayer builds.
            ServiceFeatureTable sfTable = (ServiceFeatureTable) fLayer.getFeatureTable();
            ListenableFuture<FeatureQueryResult> queryResultListenableFuture =
                    sfTable.queryFeaturesAsync(query, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
            listenableFutures.add(queryResultListenableFuture);

        } else if (layer instanceof ArcGISMapImageLayer) {
            ArcGISMapImageLayer imAgr = (ArcGISMapImageLayer) layer;
            SublayerList sublayers = imAgr.getSublayers();
            int count = sublayers.size();
            for (int i = 0; i < count; i++) {
                ArcGISMapImageSublayer sub = (ArcGISMapImageSublayer) sublayers.get(i);
                ServiceFeatureTable sfTable = sub.getTable();
                if (sfTable != null) {
                    ListenableFuture<FeatureQueryResult> queryResultListenableFuture =
                            sfTable.queryFeaturesAsync(query,
                                    ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
                    queryResultListenableFuture.addDoneListener(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FeatureQueryResult result = queryResultListenableFuture.get();
                                Iterator<Feature> iterator = result.iterator();
                                // Only the first feature of each sublayer's result is kept, even
                                // when the geometry hits several.
                                if (iterator.hasNext()) {
                                    Feature feature = iterator.next();
                                    findedResults.add(feature);
                                }

                            } catch (Throwable e) {
                                // Any failure from get, including an ExecutionException, escapes
                                // run unwrapped instead of being handled here, so it surfaces on
                                // whichever thread runs the done listener.
                                throw rethrow(e);
                            }
                        }

                        // 不经包装地抛出受检异常
                        @SuppressWarnings("unchecked")
                        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                            // The cast to the type variable T is erased at run time, and T is
                            // inferred as RuntimeException at the call, so the compiler accepts a
                            // checked Throwable here and the same object is thrown unchanged. The
                            // method never returns normally, which lets the caller write throw
                            // rethrow(e).
                            throw (T) thrown;
                        }
                    });
                }
            }
        }

        return findedResults;
    }

    /**
     * Guesses the spatial reference of nested coordinate lists from the first x value at
     * data[0][0][0]. A longitude never lies outside -180..180, so any x outside that range returns
     * 3857: 12950000 gives 3857, and 116.4 gives 4326. Null or empty data, or any exception while
     * reading such as a wrong nesting, also gives 4326.
     */
    public SpatialReference spatialReference(List data) {
        try {
            if (data != null && data.size() > 0) {
                List poit = (List) data.get(0);
                List xy = (List) poit.get(0);
                // Unboxing from Object requires a Double. An Integer element such as 120 throws
                // ClassCastException and falls to the catch, which returns 4326.
                double x = (double) xy.get(0);
                if (x > 180 || x < -180) {
                    return SpatialReference.create(3857);
                } else {
                    return SpatialReference.create(4326);
                }
            }
        } catch (Exception exception) {
            Log.e("Exception", exception.getMessage());
            return SpatialReference.create(4326);
        }
        return SpatialReference.create(4326);
    }

    // 度转换成度分秒
    public static HashMap D2Dms(double value) {
        // The map holds Integer values under the keys d, m and s. As a worked case, value 28.2
        // gives t = 101520 whole seconds, so d is 28, the remainder 720 seconds gives m = 12, and
        // s is 0.
        HashMap hashMap = new HashMap();
        // Split from the whole number of seconds, so that binary fractions such as 28.2 do not
        // lose a second. Each part keeps the sign of the input: 30.75 gives d 30, m 45, s 0, and
        // -30.75 gives d -30, m -45, s 0.
        long t = Math.round(value * 3600);
        int d = (int) (t / 3600);
        int m = (int) (t % 3600 / 60);
        int s = (int) (t % 60);
        hashMap.put("d", d);
        hashMap.put("m", m);
        hashMap.put("s", s);
        return hashMap;
    }

    // 度分秒转换成度
    public static double Dms2D(double d, double m, double s) {
        // Adds minutes and seconds to degrees with their own signs, so it reverses D2Dms when all
        // three parts share a sign: (30, 45, 0) gives 30.75 and (-30, -45, 0) gives -30.75, while
        // (-30, 45, 0) gives -29.25.
        double value = d + m / 60 + s / 60 / 60;
        return value;
    }

    // 高斯投影正算：经纬度转换成高斯平面坐标
    // y 经度，x 纬度，dh 带宽，cs 椭球类型
    public static HashMap GaussToBLToGauss(double y, double x, int dh, int cs) {
        // Selects semi-major axis a and flattening f by cs. Values 0 and 1 set both directly; 2
        // sets a to 6378137 with its own f; 3 keeps semiMajor at 6378137 with another f while a
        // stays 0. Any other cs leaves a and f at 0, so N and the arc are 0, and the result is 0
        // for y and only the zone offset for x.
        double a;
        double f;
        if (cs == 0) {
            a = 6378245.0;
            f = 0.003352329869259135;
        } else if (cs == 1) {
            a = 6378140.0;
            f = 0.0033528131778969143;
        } else {
            a = 0.0;
            f = 0.0;
        }
        double semiMajor = 6378137.0;
        if (cs == 2) {
            f = 0.0033528106647474805;
            a = 6378137.0;
        }
        if (cs == 3) {
            f = 0.003352810681182319;
        } else {
            semiMajor = a;
        }
        // ProjNo is the zone number less one. A 6° zone n spans 6n-6..6n with its central meridian
        // at 6n-3: with y 117, ProjNo 19 and central meridian 19*6+3 = 117 degrees, so l is 0. A
        // 3° zone n spans 3n-1.5..3n+1.5 with its central meridian at 3n.
        int ProjNo = dh == 3 ? (int) Math.round(y / 3) - 1 : (int) (y / dh);
        // dh / 2 is integer division, so a 6 degree band gives an offset of 3. For dh 3 the
        // central meridian reduces to 3 * round(y / 3): y 118.7 rounds to zone 40, ProjNo 39,
        // central meridian 120 degrees. The factor converts degrees to radians.
        double longitude0 = (dh == 3 ? ProjNo * 3 + 3 : ProjNo * dh + dh / 2) * 0.0174532925199433; // 中央经线，弧度
        System.out.println(0.0);
        double bf = 0.0174532925199433 * x; // 纬度，弧度
        // ee is 2f minus f squared, the squared first eccentricity of the ellipsoid; eII is (1 -
        // ee) times ee, and it feeds eta2 and the higher-order terms below.
        double ee = f * 2.0 - f * f;
        double eII = (1.0 - ee) * ee;
        // N is the prime-vertical radius of curvature at latitude bf, semiMajor divided by the
        // square root of 1 - ee sin²bf; it scales both plane coordinates.
        double N = semiMajor / Math.sqrt(1.0 - Math.sin(bf) * ee * Math.sin(bf));
        double t2 = Math.tan(bf) * Math.tan(bf);
        double eta2 = Math.cos(bf) * eII * Math.cos(bf);
        // l is the longitude offset from the central meridian in radians, already multiplied by
        // cos(bf). With y 117 on the 6 degree band it is 0, so the easting is exactly the false
        // easting and the northing is just the meridian arc.
        double l = (y * 0.0174532925199433 - longitude0) * Math.cos(bf);
        double ee3 = 3.0 * ee;
        double ee3e = ee3 * ee;
        double ee45 = 45.0 * ee * ee * ee / 1024.0;
        // 子午线弧长
        double arc = semiMajor * ((1.0 - ee / 4.0 - ee3e / 64.0 - ee * 5.0 * ee * ee / 256.0) * bf
                - (ee3 / 8.0 + ee3e / 32.0 + ee45) * Math.sin(bf * 2.0)
                + (15.0 * ee * ee / 256.0 + ee45) * Math.sin(bf * 4.0)
                - 35.0 * ee * ee * ee / 3072.0 * Math.sin(bf * 6.0));
        double t4 = t2 * t2;
        // The northing is the meridian arc from the equator plus a series in even powers of l, up
        // to l to the sixth.
        double northing = arc + N * Math.tan(bf) * (l * l / 2.0
                + (5.0 - t2 + 9.0 * eta2 + 4.0 * eta2 * eta2) * l * l * l * l / 24.0
                + (61.0 - t2 * 58.0 + t4 + eta2 * 600.0 - eII * 330.0) * l * l * l * l * l * l / 720.0);
        // 横坐标，百万位为带号
        double easting = ((1.0 - t2 + eta2) * l * l * l / 6.0 + l
                + (5.0 - 18.0 * t2 + t4 + 72.0 * eta2 - eII * 58.0) * l * l * l * l * l / 120.0) * N
                + ((ProjNo + 1) * 1000000L + 500000L);
        double LBX = northing + 0.0;
        System.out.println("x：" + easting);
        System.out.println("y：" + LBX);
        HashMap map = new HashMap();
        // The x key holds the easting, with the zone prefix, and y holds the northing, the reverse
        // of the parameter names. With y 117 on the 6 degree band, x is 20500000 plus the series
        // term, where the leading 20 is ProjNo + 1.
        map.put("x", easting);
        map.put("y", LBX);
        return map;
    }


    /**
     * One listener serves all tap handlers. Their worker threads read it without synchronization,
     * so it should be set before taps are handled.
     */
    private OnMapTapListener onMapTapListener;

    public void setOnMapTapListener(OnMapTapListener onMapTapListener) {
        this.onMapTapListener = onMapTapListener;
    }

    /**
     * Both callbacks are invoked on the background thread that the tap handlers start, so
     * implementations that touch views must hand that work to the UI thread.
     */
    public interface OnMapTapListener {
        void hideLoading();

        void showCallout(Feature feature, ArcGISMapImageLayer imageLayer);
    }

    /**
     * Runs on a new thread and queries, at the tapped point, every table of every map-image layer
     * whose isVisible is false, in layer then sublayer order. The first feature found is passed to
     * showCallout with its layer, and the thread stops. Each query is waited on with a blocking
     * get, so the sublayers are searched one after another.
     */
    public void handleMapTap(Point mapPoint, MapView mapView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ListenableFuture<FeatureQueryResult>> listenableFutures = new ArrayList<>();

                QueryParameters query = new QueryParameters();
                query.setGeometry(mapPoint);

                PolygonBuilder polygonBuilders = new PolygonBuilder(circleWithCenter(mapPoint, 10));
                Geometry geometry = polygonBuilders.toGeometry();

                LayerList layerList = mapView.getMap().getOperationalLayers();
                int countLayer = layerList.size();
                for (int j = 0; j < countLayer; j++) {
                    Layer layer = layerList.get(j);
                    // The test is negated, so only hidden layers are searched here;
                    // handleMapTapInvisible searches the visible ones.
                    if (!layer.isVisible()) {
                        if (layer instanceof ArcGISMapImageLayer) {
                            //查询图层
                            ArcGISMapImageLayer imAgr = (ArcGISMapImageLayer) layer;
                            SublayerList sublayers = imAgr.getSublayers();
                            int count = sublayers.size();
                            for (int i = 0; i < count; i++) {

                                QueryParameters queryx = new QueryParameters();
                                queryx.setWhereClause("1=1");
                                queryx.setGeometry(mapPoint);
                                queryx.setReturnGeometry(true);
                                ArcGISMapImageSublayer sub = (ArcGISMapImageSublayer) sublayers.get(i);
                                ServiceFeatureTable sfTable = sub.getTable();
                                if (sfTable != null) {
                                    try {
                                        ListenableFuture<FeatureQueryResult> queryResultListenableFuture = sfTable
                                                .queryFeaturesAsync(queryx, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
                                        // hideLoading fires right after each query is issued and
                                        // before its result is awaited, so it can be called once
                                        // per queried sublayer rather than once per tap.
                                        if (onMapTapListener != null) {
                                            onMapTapListener.hideLoading();
                                        }
                                        FeatureQueryResult result = queryResultListenableFuture.get();
                                        Iterator<Feature> iterator = result.iterator();
                                        // The return happens only when a listener is set; without
                                        // one, the loop keeps querying the remaining sublayers.
                                        if (iterator.hasNext()) {
                                            Feature feature = iterator.next();
                                            if (onMapTapListener != null) {
                                                onMapTapListener.showCallout(feature, imAgr);
                                                return;
                                            }
                                        }

                                    } catch (ExecutionException e) {
                                        e.getCause();
                                        e.printStackTrace();
                                        // A failed or interrupted query ends the whole search
                                        // after hiding the loading state, so later sublayers are
                                        // not tried; with no listener, the search continues.
                                        if (onMapTapListener != null) {
                                            onMapTapListener.hideLoading();
                                            return;
                                        }
                                    } catch (InterruptedException ey) {
                                        ey.printStackTrace();
                                        if (onMapTapListener != null) {
                                            onMapTapListener.hideLoading();
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }).start();
    }

    /**
     * Runs the same search as handleMapTap but over layers whose isVisible is true; the first
     * feature found goes to showCallout and ends the thread.
     */
    public void handleMapTapInvisible(Point mapPoint, MapView mapView) {
        new Thread(() -> {
            List<ListenableFuture<FeatureQueryResult>> listenableFutures = new ArrayList<>();
            QueryParameters query = new QueryParameters();
            query.setGeometry(mapPoint);
            PolygonBuilder polygonBuilders = new PolygonBuilder(circleWithCenter(mapPoint, 10));
            Geometry geometry = polygonBuilders.toGeometry();
            LayerList layerList = mapView.getMap().getOperationalLayers();
            int countLayer = layerList.size();
            for (int j = 0; j < countLayer; j++) {
                Layer layer = layerList.get(j);
                if (layer.isVisible()) {
                    if (layer instanceof ArcGISMapImageLayer) {
                        //查询图层
                        ArcGISMapImageLayer imAgr = (ArcGISMapImageLayer) layer;
                        SublayerList sublayers = imAgr.getSublayers();
                        int count = sublayers.size();
                        for (int i = 0; i < count; i++) {

                            QueryParameters queryx = new QueryParameters();
                            queryx.setWhereClause("1=1");
                            queryx.setGeometry(mapPoint);
                            queryx.setReturnGeometry(true);
                            ArcGISMapImageSublayer sub = (ArcGISMapImageSublayer) sublayers.get(i);
                            ServiceFeatureTable sfTable = sub.getTable();
                            if (sfTable != null) {
                                try {
                                    ListenableFuture<FeatureQueryResult> queryResultListenableFuture = sfTable
                                            .queryFeaturesAsync(queryx, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
                                    if (onMapTapListener != null) {
                                        onMapTapListener.hideLoading();
                                    }
                                    FeatureQueryResult result = queryResultListenableFuture.get();
                                    Iterator<Feature> iterator = result.iterator();
                                    if (iterator.hasNext()) {
                                        Feature feature = iterator.next();
                                        if (onMapTapListener != null) {
                                            onMapTapListener.showCallout(feature, imAgr);
                                            return;
                                        }
                                    }

                                } catch (ExecutionException e) {
                                    e.getCause();
                                    e.printStackTrace();
                                    if (onMapTapListener != null) {
                                        onMapTapListener.hideLoading();
                                        return;
                                    }
                                } catch (InterruptedException ey) {
                                    ey.printStackTrace();
                                    if (onMapTapListener != null) {
                                        onMapTapListener.hideLoading();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * The SceneView version of the visible-layer search reads the scene's operational layers, so
     * only map-image layers added to the scene are queried.
     */
    public void handleMapTapInvisible(Point mapPoint, SceneView mapView) {

        new Thread(() -> {
            List<ListenableFuture<FeatureQueryResult>> listenableFutures = new ArrayList<>();
            QueryParameters query = new QueryParameters();
            query.setGeometry(mapPoint);
            PolygonBuilder polygonBuilders = new PolygonBuilder(circleWithCenter(mapPoint, 10));
            Geometry geometry = polygonBuilders.toGeometry();
            LayerList layerList = mapView.getScene().getOperationalLayers();
            int countLayer = layerList.size();
            for (int j = 0; j < countLayer; j++) {
                Layer layer = layerList.get(j);
                if (layer.isVisible()) {
                    if (layer instanceof ArcGISMapImageLayer) {
                        //查询图层
                        ArcGISMapImageLayer imAgr = (ArcGISMapImageLayer) layer;
                        SublayerList sublayers = imAgr.getSublayers();
                        int count = sublayers.size();
                        for (int i = 0; i < count; i++) {

                            QueryParameters queryx = new QueryParameters();
                            queryx.setWhereClause("1=1");
                            queryx.setGeometry(mapPoint);
                            queryx.setReturnGeometry(true);
                            ArcGISMapImageSublayer sub = (ArcGISMapImageSublayer) sublayers.get(i);
                            ServiceFeatureTable sfTable = sub.getTable();
                            if (sfTable != null) {
                                try {
                                    ListenableFuture<FeatureQueryResult> queryResultListenableFuture = sfTable
                                            .queryFeaturesAsync(queryx, ServiceFeatureTable.QueryFeatureFields.LOAD_ALL);
                                    if (onMapTapListener != null) {
                                        onMapTapListener.hideLoading();
                                    }
                                    // get blocks this worker thread until the sublayer's query
                                    // completes, so one slow service delays every sublayer queried
                                    // after it.
                                    FeatureQueryResult result = queryResultListenableFuture.get();
                                    Iterator<Feature> iterator = result.iterator();
                                    if (iterator.hasNext()) {
                                        Feature feature = iterator.next();
                                        if (onMapTapListener != null) {
                                            onMapTapListener.showCallout(feature, imAgr);
                                            return;
                                        }
                                    }
                                } catch (ExecutionException e) {
                                    e.getCause();
                                    e.printStackTrace();
                                    if (onMapTapListener != null) {
                                        onMapTapListener.hideLoading();
                                        return;
                                    }
                                } catch (InterruptedException ey) {
                                    ey.printStackTrace();
                                    if (onMapTapListener != null) {
                                        onMapTapListener.hideLoading();
                                        return;
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }).start();
    }


    /**
     * Dismisses any callout already showing, then reuses its current content; if that content is
     * not a MainCalloutView, nothing is shown. For a Feature result, the passed geometry is drawn
     * and selected, and the view receives the feature's own geometry and attributes. For any other
     * result, only the anchor point is prepared.
     */
    public void showCallout(MapView mMapView, Point pt, Object result, GraphicsOverlay mGraphicsOverlay, Geometry geometry) {
        Callout currentCallout = mMapView.getCallout();
        if (currentCallout.isShowing()) {
            currentCallout.dismiss();
        }
        View contentView = currentCallout.getContent();
        if (contentView instanceof MainCalloutView) {
            MainCalloutView calloutView = (MainCalloutView) contentView;
            if (result instanceof Feature) {
                Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);
                Graphic graphic = new Graphic(geometry, symbol);
                // Clearing first keeps the overlay to a single highlighted graphic, the one that
                // is selected and handed to the callout view.
                mGraphicsOverlay.getGraphics().clear();
                mGraphicsOverlay.getGraphics().add(graphic);
                mGraphicsOverlay.selectGraphics(new ArrayList<Graphic>() {{
                    add(graphic);
                }});
                Feature feature = (Feature) result;
                Geometry geometry1 = feature.getGeometry();
                Map attributes = feature.getAttributes();
                // Attributes go through JsonUtil.objectToMap before reaching the view; isOffline
                // is the string 0, not a number.
                Map formttedMap = JsonUtil.objectToMap(attributes);
                calloutView.setDatas(new HashMap<String, Object>() {{
                    put("geometry", geometry1);
                    put("attributes", formttedMap);
                    put("isOffline", "0");
                }});
                calloutView.setSelectedGraphic(graphic);
            } else {
                // Non-feature results anchor the callout at pt projected to Web Mercator (3857).
                // pt must carry a spatial reference, since getWkid is read from it. In the feature
                // branch, pt is used as given.
                if (pt.getSpatialReference().getWkid() != 3857) {
                    pt = (Point) GeometryEngine.project(pt, SpatialReference.create(3857));
                }
            }
            // The overlay is passed to the view after every show, in both branches.
            currentCallout.show(contentView, pt);
            calloutView.setGraphicsOverlay(mGraphicsOverlay);
        }
    }

}
