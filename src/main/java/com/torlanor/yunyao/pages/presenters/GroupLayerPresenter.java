/*
 * Drives the group-layer map screen of MapLayerActivity: it applies display settings, keeps a
 * compass image in step with map rotation, answers taps on graphics by looking up the tapped spot
 * in the local ObjectBox store and showing a callout, and rebuilds the web tiled basemap. It also
 * adds online layers with saved renderers, moves the map to the selected group spot, fetches group
 * and personal marks over HTTP and merges locally saved marks into them, and groups mark points by
 * geohash code for clustering. The UI-facing methods reach the screen through getView(), so they
 * need an attached view; initialSubDomains must run before changeOnlineMap, and onDestroy cancels
 * the shared rotation timer.
 */
package com.torlanor.yunyao.pages.presenters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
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
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.TbDiaoHuiUtils;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.common.views.NavigationSelectPop;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.Feature_;
import com.torlanor.yunyao.model.GroupLayerListParams;
import com.torlanor.yunyao.model.GroupLayerListResp;
import com.torlanor.yunyao.model.GroupSpotPointBean;
import com.torlanor.yunyao.model.GroupSpotPolygonBean;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.RendererBean;
import com.torlanor.yunyao.model.RendererBean_;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.RowsItem_;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.TbDiaoHui_;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.MapLayerActivity;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter bound to MapLayerActivity through BasePresenter; the state it keeps is only for the
 * compass, the rotation snap and the last tap callout, while layer and mark data live on the view
 * or on LWApplication.
 */
public class GroupLayerPresenter extends BasePresenter<MapLayerActivity> {
    /**
     * Last compass animation started; replaced on every startIvCompass call.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Angle in degrees where the compass image was left by the previous animation; it starts at 0
     * and is the from-angle of the next animation, so each turn continues from the shown position.
     */
    private float lastBearing;

    /**
     * When true, rotation events neither snap nor turn the compass; each such event instead
     * schedules a GroupLayerResetClickTask 500 ms later.
     */
    public boolean clicked;
    private static final String TAG = "GroupLayerPresenter";
    /**
     * Rotation seen before the current event, used to compute the change per event.
     */
    private double lastMapRotation;
    /**
     * Shared timer for the 500 ms tasks; created on first need by the rotation listener, cancelled
     * and cleared in onDestroy, after which the next need creates a fresh one.
     */
    private Timer rotationTimer;
    /**
     * Reads three boolean settings, each defaulting to true when unset, and applies the location
     * overlay visibility and the crosshair; the casts expect the stored values to be Booleans.
     */
    public void loadPreferenceSettings() {

        Boolean mapRotation = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        Boolean crossHair = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_CROSS_HAIR, true);
        Boolean location = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_LOCATION, true);

        //如果获得的Context不能用将不能进行后续操作
        if(getView()==null) return;
        // The crosshair uses INVISIBLE rather than GONE, so its layout space stays reserved when
        // hidden.
        getView().getDaohangOverley().setVisible(location);//设置定位点的图层位可见
        if (crossHair)
            getView().imgLayermapCrosshair.setVisibility(View.VISIBLE);
        else
            getView().imgLayermapCrosshair.setVisibility(View.INVISIBLE);
    }

    /**
     * Callout built by the latest successful tap lookup; replaced on each one and added to the
     * view's frame.
     */
    MainCalloutView mainCalloutView;
    /**
     * Current map rotation in degrees as accepted by the listener; a snap resets it to the
     * previous value.
     */
    private double mapRotation;
    /**
     * Installs the rotation listener and the touch listener; each call adds another rotation
     * listener, so it is meant to run once after the map view exists.
     */
    public void initMapViewTouchListener() {
        //地图旋转时候的监听
        getView().getMapView().addMapRotationChangedListener(mapRotationChangedEvent->   {
            // Any rotation event reveals the compass container llZnz.
            getView().llZnz.setVisibility(View.VISIBLE);
            // The previous value is shifted before the new rotation is read; the subtraction below
            // relies on this order.
            lastMapRotation=mapRotation;
            mapRotation=mapRotationChangedEvent.getSource().getMapRotation();
            double result=mapRotation-lastMapRotation;
            // The change is folded into -180..180, so a small turn either way lands in the snap
            // band. Example: 2 to 355 gives -7 and 10 to 5 gives -5, which snap back; 350 to 355
            // gives 5, which snaps back too.
            if(result>180){
                result-=360;
            }else if(result<-180){
                result+=360;
            }
            // The snap only applies while clicked is false; a change inside the band restores the
            // previous rotation both on the map and on the compass.
            if (!clicked){
                if(result > -10 && result < 10){// 校准指南针
                    mapRotation=lastMapRotation;
                    getView().getMapView().setViewpointRotationAsync(lastMapRotation);
                    startIvCompass((float) lastMapRotation);
                }else{
                    // Changes of 10 degrees or more are kept and the compass follows the new
                    // rotation.
                    startIvCompass((float) mapRotation);
                }
            }else {
                // While clicked is true, each rotation event adds one more task to the same timer.
                if (rotationTimer == null) rotationTimer = new Timer();
                rotationTimer.schedule(new GroupLayerResetClickTask(this), 500);// 500毫秒后执行
            }

        });

        // 地图触屏时候的监听
        getView().getMapView().setOnTouchListener(new GroupLayerMapTouchListener(this, getView().getContext(), getView().getMapView()));
    }


    /**
     * Finds the graphic under a tap and opens its callout. Every overlay in the view's list is
     * cleared of selection and identified at the screen point with a tolerance of 44; future.get()
     * waits for each identify in turn, so the method blocks until all overlays have answered.
     */
    final void queryTapmGraphicOverlay(Point mapPoint, android.graphics.Point screenPoint) {
        List<GraphicsOverlay> chengguoOverylayGroups = getView().getMGraphicsOverlayList();
        //清除选中的图斑
        List<IdentifyGraphicsOverlayResult> resultList = new ArrayList<>();
        for (int i = 0; i < chengguoOverylayGroups.size(); i++) {
            GraphicsOverlay graphicsOverlay = chengguoOverylayGroups.get(i);
            graphicsOverlay.clearSelection();

            final ListenableFuture<IdentifyGraphicsOverlayResult> future = getView().getMapView().identifyGraphicsOverlayAsync(graphicsOverlay,
                    screenPoint, 44, false);

            // A failed or interrupted identify leaves result null, and that overlay is skipped
            // instead of stopping the loop.
            IdentifyGraphicsOverlayResult result=null;
            try {
                result = future.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (result != null) resultList.add(result);

        }

        Graphic hitGraphic = null;
        for (int i = 0; i < resultList.size(); i++) {
            IdentifyGraphicsOverlayResult mIdentifyGraphicsOverlayResult = resultList.get(i);
            List<Graphic> graphics = mIdentifyGraphicsOverlayResult.getGraphics();
            // The first overlay in list order with any hit wins and only its first graphic is
            // selected; the other overlays stay unselected because every selection was cleared
            // above.
            if (graphics.size() > 0) {
                hitGraphic = graphics.get(0);
                List<Graphic> selectGraphic = new ArrayList<>();
                selectGraphic.add(hitGraphic);
                mIdentifyGraphicsOverlayResult.getGraphicsOverlay().selectGraphics(selectGraphic);
                break;//如果第一个结果中有graphic则跳出循环
            }
        }


        // With no hit nothing else changes, apart from the selections already cleared.
        if (hitGraphic != null) {//选中了图斑
            Geometry geometry = hitGraphic.getGeometry();
            // Spot mode is set and the camera button disabled before the lookups; the button is
            // enabled again only if the offline feature is found below, so a missing feature
            // leaves it grey and unclickable.
            LWApplication.getInstance().setInNoSpotMode(true);
            getView().setCanOpenCamera(false);
            getView().btnCamera.setClickable(false);
            getView().btnCamera.setBackgroundResource(R.drawable.camera_gray_bg);
            getView().btnCamera.setImageResource(0);
            Map<String, Object> attributes = hitGraphic.getAttributes();//图斑的属性信息
            Log.e(TAG, "attributes: "+new Gson().toJson(attributes));



            // Each tappable graphic must carry an offlineid attribute holding a Long; the cast
            // unboxes it and it keys the Feature lookup.
            long offlineid = (long) attributes.get("offlineid");
            QueryBuilder<Feature> featureQueryBuilder = DBUtil.getInstance().buildQueryBuilder(Feature.class);
            featureQueryBuilder.equal(Feature_.id, offlineid);//按离线ID查询feature表
            final Query<Feature> query = DBUtil.getInstance().buildQuery(
                    Feature.class,
                    featureQueryBuilder
            );

            List<Feature> features = query.find();
            if (features.size() > 0) {
                Feature feature = features.get(0);
                // The feature's layer ID finds the RowsItem for that layer, whose spot id field
                // names the attribute that holds this spot's ID.
                String layerId = feature.getLayerId();
                QueryBuilder<RowsItem> rowsItemQueryBuilder = DBUtil.getInstance().buildQueryBuilder(RowsItem.class);
                rowsItemQueryBuilder.equal(RowsItem_.layerid, layerId);//表里的图层ID与feature表里的图层ID匹配

                final Query<RowsItem> rowsItemQuery = DBUtil.getInstance().buildQuery(
                        RowsItem.class,
                        rowsItemQueryBuilder
                );
                String spot_id_field = null;
                if (query != null) {
                    List<RowsItem> rowsItems = rowsItemQuery.find();
                    spot_id_field=rowsItems.get(0).getSpotidfield();//spotid
                }
                //保存属性信息
                JSONObject spot_attributes = new JSONObject(attributes);
                if (attributes != null) {
                    String spot_id = attributes.get(spot_id_field) + "";

                    try {
                        spot_attributes.put("layer_id", layerId);
                        spot_attributes.put("spot_id", spot_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Kept on the application object so later code can read the attributes of the
                // current spot.
                LWApplication.getInstance().setSpot_attributes(spot_attributes);
                Log.e(TAG, "点击图斑获取图斑信息 : "+new Gson().toJson(spot_attributes));
                // The earlier callout is removed before the new one is added, so the frame holds a
                // single callout.
                getView().frame.removeAllViews();
                //传递图斑的类型与属性信息

                mainCalloutView = new MainCalloutView(getView().getContext(), getView().getMapView());
                // The callout receives the geometry, the raw attributes without layer_id and
                // spot_id, and isOffline set to "0".
                mainCalloutView.setDatas(new HashMap<String, Object>() {
                    {
                        put("geometry", geometry);
                        put("attributes", attributes);
                        put("isOffline", "0");
                    }
                });
                getView().setCanOpenCamera(true);
                getView().btnCamera.setClickable(true);
                getView().btnCamera.setBackgroundResource(R.drawable.shape_black_round);
                getView().btnCamera.setImageResource(R.drawable.icon_camera_white);
                getView().frame.addView(mainCalloutView);
                getView().frame.setVisibility(View.VISIBLE);
                // Centres on the middle of the graphic's extent, passing the map's current scale.
                getView().zoom(geometry.getExtent().getCenter(), getView().mapView.getMapScale());
                getView().hideLoading();

            }
        }
    }





    /**
     * Fills the subdomain lists that changeOnlineMap hands to WebTiledLayer, five entries for the
     * google list and four for the gd list; each call replaces both lists.
     */
    public void initialSubDomains() {
        //创建便于循环的源集合
        //创建google子域名集合
        getView().googleSubDomains = new ArrayList<>(5);
        getView().googleSubDomains.add("mt0");
        getView().googleSubDomains.add("mt1");
        getView().googleSubDomains.add("mt2");
        getView().googleSubDomains.add("mt3");
        getView().googleSubDomains.add("mt4");

        //创建高德子域名集合
        getView().gdSubDomains = new ArrayList<>(4);
        getView().gdSubDomains.add("wprd01");
        getView().gdSubDomains.add("wprd02");
        getView().gdSubDomains.add("wprd03");
        getView().gdSubDomains.add("wprd04");
    }

    @Override
    public void onInitial() {

    }

    /**
     * Cancelling the timer discards its pending 500 ms tasks; clearing the field lets a later
     * rotation event build a new timer.
     */
    @Override
    public void onDestroy() {
        if (rotationTimer != null) {
            rotationTimer.cancel();
            rotationTimer = null;
        }

    }

    /**
     * Posts the work to the UI thread, so it can be called from a background thread; it hides the
     * callout frame and the loading indicator.
     */
    final void hideloading() {
        getView().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getView().frame.setVisibility(View.GONE);
                getView().hideLoading();
            }
        });
    }


    /**
     * Rebuilds the basemap in place: both layer lists of the current Basemap are emptied, then one
     * base tile layer and one reference layer are added. baseLayerType "google" and "gd" pick
     * their branches and any other value takes the TDT URLs; basemapType "img" picks imagery and
     * any other value the second tile set. Both values come from LWApplication and must be
     * non-null, since equals is called on them.
     */
    public void changeOnlineMap() {
        //创建天地图的
        String tdtImgUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY);//影像图
        String tdtTerUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY);//地形图
        String tdtAnoUrl = String.format(Locale.CHINA, "%s%s", AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY);//标注图

        //google地址
        String google_img = AppConfig.Layers.GOOGLE_IMG;
        String google_ter = AppConfig.Layers.GOOGLE_TER;
        String google_ano = AppConfig.Layers.GOOGLE_ANO;

        //高德地址
        String gd_img = AppConfig.Layers.GD_IMG;
        String gd_vec = AppConfig.Layers.GD_VEC;
        String gd_ano = AppConfig.Layers.GD_ANO;

        String baseLayerType = LWApplication.getInstance().getBaseLayerType();//记录的地图类型
        String basemapType = LWApplication.getInstance().getBasemapType();//记录的是img还是vec

        //创建底图
        WebTiledLayer baseLayer;
        // Clearing both lists first keeps exactly one base layer and one reference layer, however
        // often the map type is switched.
        Basemap basemap = getView().map.getBasemap();
        basemap.getBaseLayers().clear();
        basemap.getReferenceLayers().clear();
        if(baseLayerType.equals("google")){
            getView().base_ano = new WebTiledLayer(gd_ano, getView().gdSubDomains);//标注
            getView().base_ano.setName("google_ano");
            if(basemapType.equals("img")){
                baseLayer = new WebTiledLayer(gd_img, getView().gdSubDomains);//底图
                baseLayer.setName("google_img");
            }else{
                baseLayer = new WebTiledLayer(google_ter, getView().googleSubDomains);//地形
                baseLayer.setName("google_vec");
            }
        }else if(baseLayerType.equals("gd")){
            getView().base_ano = new WebTiledLayer(gd_ano, getView().gdSubDomains);//标注
            getView().base_ano.setName("gd_ano");
            if(basemapType.equals("img")){
                baseLayer = new WebTiledLayer(gd_img, getView().gdSubDomains);//底图
                baseLayer.setName("gd_img");
            }else{
                baseLayer = new WebTiledLayer(gd_vec, getView().gdSubDomains);//矢量
                baseLayer.setName("gd_vec");
            }
        }else{
            getView().base_ano = new WebTiledLayer(tdtAnoUrl, getView().tdtbaseSubDomains);//标注
            getView().base_ano.setName("tdt_ano");
            if(basemapType.equals("img")){
                baseLayer = new WebTiledLayer(tdtImgUrl, getView().tdtbaseSubDomains);//底图
                baseLayer.setName("tdt_img");
            }else{
                baseLayer = new WebTiledLayer(tdtTerUrl, getView().tdtbaseSubDomains);//地形
                baseLayer.setName("tdt_vec");
            }
        }

        // The base layer goes in the base list; the reference layer added next is drawn above it.
        basemap.getBaseLayers().add(baseLayer);



        basemap.getReferenceLayers().add(getView().base_ano);


    }

    /**
     * Adds one online layer for a service. descripton serves as both opacity and zoom switch: its
     * absolute value is the opacity, and only -1.0 asks for the full-extent zoom, while
     * zoomOperator -1 skips all movement after loading. Example: descripton -1.0 gives opacity 1.0
     * and zooms to the full extent; 0.6 gives opacity 0.6 and no zoom. A selected group spot
     * overrides both.
     */
    public void displayDhLayer(LayerFullExtent coords, String caption, String id, float descripton, int zoomOperator) {

        // Null extent data adds nothing.
        if (coords == null)
            return;
        HashMap<String,Object> layerConfig=new HashMap<>();
        // The GCJ-02 service URL is used as the config name, the web URL and the layer's name; the
        // id passed in also keys the saved RendererBean lookup below.
        layerConfig.put("name",coords.getGcj02MapServiceUrl());
        layerConfig.put("weburl",coords.getGcj02MapServiceUrl());
        Layer mLayer = MapHelper.getInstance().createLayerOnline(layerConfig);//创建图层

        mLayer.setId(id);
        mLayer.setName(coords.getGcj02MapServiceUrl());
        mLayer.setDescription(caption);

        //把图层添加到地图中
        getView().getMapView().getMap().getOperationalLayers().add(mLayer);
        //设置图层透明度
        mLayer.setOpacity(Math.abs(descripton));
        

       // Only feature layers get a saved renderer and are registered with the view through
       // setSingleFeatureLayer; other layer types are left as created.
       if (mLayer instanceof FeatureLayer){
           //把图层添加到图层集合中去
           getView().setSingleFeatureLayer(mLayer);

           //设置初始颜色
           QueryBuilder<RendererBean> builder=DBUtil.getInstance().buildQueryBuilder(RendererBean.class);
           builder.equal(RendererBean_.layerID,id);
           final Query<RendererBean> query = DBUtil.getInstance().buildQuery(
                   RendererBean.class,
                   builder
           );
           // A saved RendererBean for this layer ID replaces the renderer; with none saved the
           // layer keeps its own.
           if (query!=null){
               List<RendererBean> find = query.find();
               if (find.size()>0){
                   RendererBean rendererBean = find.get(0);
                   int r = Color.red(rendererBean.getColor());   //r
                   int g = Color.green(rendererBean.getColor()); //g
                   int b = Color.blue(rendererBean.getColor());  //b
                   // Fill alpha is the saved opacity scaled to 0..255 and truncated, e.g. 0.5
                   // gives 127; the outline uses the saved colour as is, 2.0 wide.
                   int a = (int) (rendererBean.getOpacity()*255);    //a
                   //定义边界线符号
                   SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, rendererBean.getColor(), 2.0f);
                   //定义填充式样符号
                   SimpleFillSymbol fillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(a, r, g, b), lineSymbol);

                   //定义样式渲染
                   SimpleRenderer renderer = new SimpleRenderer(fillSymbol);
                   //为图层设置样式渲染
                   FeatureLayer featureLayer= (FeatureLayer) mLayer;
                   featureLayer.setRenderer(renderer);
                   // The saved colour and opacity are also stored on the view.
                   getView().setLinecolor(rendererBean.getColor());
                   getView().setOpacity(rendererBean.getOpacity());
               }
           }
       }


        // Only the LOADED state acts; failed or other states are ignored.
        mLayer.addLoadStatusChangedListener(loadStatusChangedEvent -> {
            LoadStatus loadStatus = loadStatusChangedEvent.getNewLoadStatus();
            if (loadStatus == LoadStatus.LOADED) {
                if (zoomOperator==-1)
                    return;
                // A selected group spot takes priority over the full-extent zoom.
                if (LWApplication.getInstance().getCurGroupSpotBean()!=null){
                    // The task runs on a new Timer rather than rotationTimer, so onDestroy does
                    // not cancel it.
                    new Timer().schedule(new GroupLayerMoveToPolygonTask(this), 800);// 800毫秒后移动到图斑位置
                    return;
                }
                if (descripton != -1.0f){//如果不需要缩放
                    return;
                }
                // The full extent object is turned back into JSON with Gson so it can be parsed as
                // an ArcGIS Geometry.
                Geometry geometry=Geometry.fromJson(new Gson().toJson(coords.getGcj02Fullextent()));
                getView().zoomByGeometry(geometry);
            }
        });
    }
    //移动到该那个图斑的位置
    final void moveToPolygon(){
        // Reads the current group spot kept on LWApplication; a missing spot or geom ends the call
        // without a toast.
        LinkedTreeMap<String, Object> curspotPointBeans = LWApplication.getInstance().getCurGroupSpotBean();
        if (curspotPointBeans==null){
            return;
        }
        LinkedTreeMap<String, Object> geom= (LinkedTreeMap<String, Object>) curspotPointBeans.get("geom");
        if (geom==null){
            return;
        }
        String  geomtype= (String) geom.get("type");
        // The raw map is serialised again and parsed into the typed bean matching its geom type,
        // capitalised or lower case; any other type skips the move but still shows the toast.
        String spotJson=new Gson().toJson(curspotPointBeans);
        if ("Point".equals(geomtype)||"point".equals(geomtype)){
             GroupSpotPointBean groupSpotPointBeans = new Gson().fromJson(spotJson, GroupSpotPointBean.class);
            moveTo(groupSpotPointBeans.getGeom().getCoordinates());
        }else if ("Polygon".equals(geomtype)||"polygon".equals(geomtype)){
            GroupSpotPolygonBean groupSpotPolygonBean = new Gson().fromJson(spotJson, GroupSpotPolygonBean.class);
            moveTo(groupSpotPolygonBean.getGeom().getCoordinates());
        }
        // The toast sits at the top, centred, 400 pixels down.
        Toast toast=Toast.makeText(getView().getContext(),"您已进入图层调绘", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP| Gravity.CENTER_HORIZONTAL, 0, 400);
        toast.show();
    }



    /**
     * Moves the map to a spot given in WGS84. A Double[] is one point; an ArrayList is a polygon,
     * and only the first vertex of its first ring is used, not its centre. Example:
     * [[[x0,y0],[x1,y1],...]] moves to (x0,y0) after conversion to GCJ-02. Any other type does
     * nothing.
     */
    public void moveTo(Object coordinates) {
        /**
         * 图斑暂且如下: 不用改造
         * type: "Polygon",
         *         coordinates: [[[wgs84],[内环wgs84]]
         *     多环是 [[外环wgs84], [这里外面在包一圈 12 [1.内环一wgs84]2.内环二..内环三..内环四]，多环]
         */
        if (coordinates instanceof Double[]){
            Double[] coordinate= (Double[]) coordinates;
            // Coordinates are converted from WGS84 to GCJ-02 before the point is built and
            // projected to 4326.
            double[] drawPoint = CoordinateTransformUtil.wgs84togcj02(coordinate[0], coordinate[1]);
            Point mPoint = new Point(drawPoint[0], drawPoint[1]);
            Point apply = (Point) GeometryEngine.project(mPoint, SpatialReference.create(4326));
            getView().zoom(apply, 6500.0);
        }else if (coordinates instanceof ArrayList){
            ArrayList<Object> coordinate= (ArrayList<Object>) coordinates;
            Log.d(TAG, "moveToPolygon: "+coordinate.toString());
            ArrayList<ArrayList<Object>> pointCollection = (ArrayList<ArrayList<Object>>) coordinate.get(0);
            ArrayList<Object> signPoint=pointCollection.get(0);
            double[] drawPoint = CoordinateTransformUtil.wgs84togcj02((Double) signPoint.get(0), (Double) signPoint.get(1));
            Point mPoint = new Point(drawPoint[0], drawPoint[1]);
            Point apply = (Point) GeometryEngine.project(mPoint, SpatialReference.create(4326));
            getView().zoom(apply, 6500.0);
        }
    }

    /**
     * Same moves as moveTo, but the view's layerdata decides whether the coordinates are already
     * GCJ-02; when isGcjData is true the raw values replace the converted point. A missing
     * isGcjData key counts as false, and layerdata itself must be non-null.
     */
    public void moveToPolygon(Object coordinates) {
        HashMap layerdata = getView().getLayerdata();
        boolean isGcjData=false;
        if (layerdata.get("isGcjData")!=null){
            isGcjData= (boolean) layerdata.get("isGcjData");
        }

        /**
         * 图斑暂且如下: 不用改造
         * type: "Polygon",
         *         coordinates: [[[wgs84],[内环wgs84]]
         *     多环是 [[外环wgs84], [这里外面在包一圈 12 [1.内环一wgs84]2.内环二..内环三..内环四]，多环]
         */
        if (coordinates instanceof Double[]){
            Double[] coordinate= (Double[]) coordinates;
            double[] drawPoint = CoordinateTransformUtil.wgs84togcj02(coordinate[0], coordinate[1]);
            Point mPoint = new Point(drawPoint[0], drawPoint[1]);
            if (isGcjData){
                mPoint = new Point(coordinate[0], coordinate[1]);
            }
            Point apply = (Point) GeometryEngine.project(mPoint, SpatialReference.create(4326));
            getView().zoom(apply, 6500.0);
        }else if (coordinates instanceof ArrayList){
            ArrayList<Object> coordinate= (ArrayList<Object>) coordinates;
            Log.d(TAG, "moveToPolygon: "+coordinate.toString());
            ArrayList<ArrayList<Object>> pointCollection = (ArrayList<ArrayList<Object>>) coordinate.get(0);
            ArrayList<Object> signPoint=pointCollection.get(0);
            double[] drawPoint = CoordinateTransformUtil.wgs84togcj02((Double) signPoint.get(0), (Double) signPoint.get(1));
            Point mPoint = new Point(drawPoint[0], drawPoint[1]);
            Point apply = (Point) GeometryEngine.project(mPoint, SpatialReference.create(4326));
            if (isGcjData){
                // For GCJ-02 data the point is built straight from the raw first vertex in 4326,
                // replacing the projected one.
                apply = new Point((Double) signPoint.get(0), (Double) signPoint.get(1),SpatialReference.create(4326));
            }
            getView().zoom(apply, 6500.0);
        }
    }
    /**
     * Adds platform=app to the caller's map, then sends a GET to the group layer list; an
     * IOException is only printed and nothing reaches callback from this method.
     */
    public void getGroupLayer(HashMap params, MyStringCallback callback) {
        params.put("platform", "app");

        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends params unchanged as a GET to the layer info endpoint; unlike getGroupLayer it adds no
     * platform key.
     */
    public void getLayerInfo(HashMap params, MyStringCallback callback) {

        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_info, params, callback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse-geocodes the map centre and opens the navigation popup. The centre is half the
     * visible rect's size, e.g. 1080 by 1920 gives screen point (540, 960), turned into a map
     * location and projected to 4326. The loading shown here is hidden in both callbacks.
     */
    public void getCenterPointandOpenDaohangpop() {
        getView().showLoading();
        //地图的范围
        Rect mapRect = new Rect();
        getView().getMapView().getLocalVisibleRect(mapRect);
        //屏幕像素高度，以像素为单位。
        float heightPixels = mapRect.height();
        //屏幕像素宽度，以像素为单位。
        float widthPixels = mapRect.width();
        //地图中心的屏幕点 转成经纬度
        android.graphics.Point point = new android.graphics.Point((int) widthPixels / 2, (int) heightPixels / 2);
        Point mapPoint = getView().getMapView().screenToLocation(point);
        //gcj02坐标系点
        Point gcj02Point = (Point) GeometryEngine.project(mapPoint, SpatialReference.create(4326));
        openDaohangPopWithGcj20Point(gcj02Point);
    }

    /**
     * Sends location as "x,y", x first, plus the key to the regeo endpoint; a response opens the
     * popup with the same point as destination.
     */
    public void openDaohangPopWithGcj20Point(Point gcjPoint) {

        HashMap<String, String> params = new HashMap<>();
        params.put("location", gcjPoint.getX() + "," + gcjPoint.getY());//坐标可通过getX，getY得到
        params.put("key", AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(params, new MyStringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                getView().hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e(TAG, "onResponse: " + response);
                    // Loading is hidden before parsing, so a JSONException still leaves the
                    // indicator hidden.
                    getView().hideLoading();
                    popDaohang(response, gcjPoint);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Takes regeocode.formatted_address from the response, with missing keys throwing
     * JSONException to the caller, and offers two choices valued "0" and "1". The click handler
     * needs the operator location from LWApplication; without it only a toast is shown.
     */
    private void popDaohang(String reponseData, Point gcjPoint) throws JSONException {

        JSONObject jsonObject = new JSONObject(reponseData);
        JSONObject regeocode = jsonObject.getJSONObject("regeocode");
        String formatted_address = regeocode.getString("formatted_address");
        ArrayList<KeyValueBean> keyValueBeans = new ArrayList<>();
        keyValueBeans.add(new KeyValueBean("百度导航", "0"));
        keyValueBeans.add(new KeyValueBean("高德导航", "1"));

        NavigationSelectPop navigationSelectPop =
                new NavigationSelectPop(getView(), keyValueBeans, formatted_address);
        navigationSelectPop.setClickSucess(keyValueBean -> {
            Point operator_location = LWApplication.getInstance().getOperator_location();
            if (operator_location != null) {
                //终点坐标
                Point endPoint = gcjPoint;
                // Value "1" passes both ends to AMapUtil.route as strings with Y before X for each
                // point; every other value takes the BD-09 branch.
                if (keyValueBean.getValue().equals("1")) {//高德地图
                    //当前坐标
                    Point curPoint = new Point(operator_location.getX(), operator_location.getY());
                    Transform.newInstance().wgs84togcj02(curPoint.getX(), curPoint.getY());
                    AMapUtil.route(getView(), curPoint.getY() + "", curPoint.getX() + "",
                            gcjPoint.getY() + "", gcjPoint.getX() + "", formatted_address);

                } else {//百度地图
                    // Both ends are converted from GCJ-02 to BD-09 and passed with X before Y, the
                    // reverse of the order used in the other branch.
                    Point startBDPoint = Transform.newInstance().gcj02tobd09(operator_location.getX(), operator_location.getY());//起点坐标也要转化成百度地图的坐标系
                    Point endBDPoint = Transform.newInstance().gcj02tobd09(endPoint.getX(), endPoint.getY());//从百度地图上获取的要导航的点
                    AMapUtil.openBaiDuNavi(getView(), startBDPoint.getX(), startBDPoint.getY(), "起点", endBDPoint.getX(), endBDPoint.getY(), formatted_address);
                }
            } else {
                getView().showToast("当前位置获取失败，倾稍后重试");
            }

        });
        // The popup opens from the bottom with input adjustment switched on.
        navigationSelectPop
                .setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();
    }

    /**
     * Shared by both reverse-geocode paths: a GET to the regeo endpoint, with an IOException only
     * printed.
     */
    public void getLocationValue(HashMap<String, String> params, MyStringCallback stringCallback) {

        try {
            HttpManager.asyncRequest(AppConfig.Api.regeo, params, stringCallback, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads the current group's marks and draws them. The server list is parsed, then each locally
     * saved TbDiaoHui with isGroup true and this group's name is converted and appended, carrying
     * its TbDiaoHui record. With no current group the method returns before showing loading.
     */
    public void getGroupMarkachieve(){
        CurGoupInfo mCurGroupInfo = LWApplication.getInstance().getMCurGroupInfo();
        if (mCurGroupInfo==null){
            return;
        }
        String name = mCurGroupInfo.getName();
        // The token stored under x-gistack-token, or an empty string when unset, goes into the
        // request header of the same name.
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);
        getView().showLoading();
        if (mCurGroupInfo!=null){
            OkGo.get(AppConfig.Api.annotation_group_markachieve)
                    .headers(headers).params("group_id", mCurGroupInfo.getId()).execute(new MyOkgoStringCallback(getView().getmKProgressHUD()) {

                @Override
                protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                    Gson gson = new Gson();
                    com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response markachieve = gson.fromJson(response.body(), com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response.class);

                    QueryBuilder<TbDiaoHui> queryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                    queryBuilder.equal(TbDiaoHui_.isGroup,true);
                    queryBuilder.equal(TbDiaoHui_.groupName,name);
                    final Query<TbDiaoHui> query = DBUtil.getInstance().buildQuery(
                            TbDiaoHui.class,
                            queryBuilder
                    );
                    List<TbDiaoHui> find = query.find();
                    List<DataItem> data = markachieve.getData();
                    // Local marks are appended only when the server list exists; with null data
                    // nothing is merged and nothing is drawn.
                    for (int i = 0; data != null && i < find.size(); i++) {
                        TbDiaoHui tbDiaoHui = find.get(i);
                        DataItem parseTbDiaoHuiToDataItem = TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(tbDiaoHui);
                        parseTbDiaoHuiToDataItem.setTbDiaoHui(tbDiaoHui);
                        data.add(parseTbDiaoHuiToDataItem);
                    }

                    getView().hideLoading();
                    if (data != null) {
                        // Group data is set and the personal mark response cleared before
                        // drawChengguoOverlay and panduanJuhe(true) run.
                        getView().setResponse(markachieve);
                        getView().setMarkresponse(null);
                        getView().drawChengguoOverlay();//Cluster
                        getView().panduanJuhe(true);

                    }
                }


            });

        }

    }

    /**
     * Loads marks for the given group ID only: no local marks are merged and the personal response
     * is not cleared. Nothing is drawn unless the list has at least one item, and an empty ID
     * returns before any request.
     */
    public void getGroupMarkachieve(String gorupid){
        if (StringUtil.isEmpty(gorupid)){
            return;
        }
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);
        getView().showLoading();
        OkGo.get(AppConfig.Api.annotation_group_markachieve)
                .headers(headers).params("group_id", gorupid).execute(new MyOkgoStringCallback(getView().getmKProgressHUD()) {

            @Override
            protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                Gson gson = new Gson();
                com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response markachieve = gson.fromJson(response.body(), com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response.class);
                if (markachieve!=null){
                    List<DataItem> data = markachieve.getData();

                    if (data != null&&data.size()>0) {
                        getView().setResponse(markachieve);
                        // 绘制成果图层
                        getView().drawChengguoOverlay();
                        getView().panduanJuhe(true);
                    }
                }


            }
        });


    }


    /**
     * 将view转换为一个bitmapdrawable
     * @param view
     * @return
     *
     */
    public BitmapDrawable clipview(View view) {

        //Measure and layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED lets the view take its own preferred size; laying it out at
        // 0,0 with that size gives the drawing cache real bounds.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        // The cache is built from the layout above, so both steps must come before this read.
        Bitmap bitmap = view.getDrawingCache();

        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

        return bitmapDrawable;
    }


    /**
     * Reduces each group mark to one WGS84 point for clustering. Points keep their coordinates and
     * are skipped if either value is null. Other geometries use the bounding-box centre of their
     * first ring, and are skipped without geoSourceData; for example, the square (0,0)-(2,2) gives
     * (1,1).
     */
    public List<GeoPoint> displayMarkachieves(com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response markachieve){


        List<DataItem> data = markachieve.getData();
        List<GeoPoint> geoPointList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {


            DataItem dataItem = data.get(i);
            // Only the exact type "Point" is read as a point; any other value, including lower
            // case, goes to the ring branch.
            if (dataItem.getGeometry().getType().equals("Point")) {//点成果单独处理
                List<Double> doubles = dataItem.getGeometry().getCoordinates();
                if (doubles != null) {
                    if (doubles.get(0) == null || doubles.get(1) == null) {
                        continue;
                    }
                    GeoPoint geoPoint = new GeoPoint(doubles.get(0), doubles.get(1));
                    geoPointList.add(geoPoint);
                }
            } else {
                if (dataItem.getDescription()==null)continue;
                if (dataItem.getDescription().getGeoSourceData()==null)continue;
                ArrayList rings = dataItem.getDescription().getGeoSourceData().getRings();
                // Each vertex of that ring must be a list whose first two entries are Doubles, or
                // the casts fail.
                ArrayList pathss = (ArrayList) rings.get(0);
                PointCollection points = new PointCollection(SpatialReference.create(4326));
                for (int j = 0; j < pathss.size(); j++) {
                    ArrayList pathsListsItem = (ArrayList) pathss.get(j);
                    double lng = (double) pathsListsItem.get(0);
                    double lat = (double) pathsListsItem.get(1);
                    points.add(lng, lat);

                }
                Polygon polygon = new Polygon(points);// 图斑集合
                Point center = polygon.getExtent().getCenter();
                GeoPoint geoPoint = new GeoPoint(center.getX(), center.getY());
                geoPointList.add(geoPoint);
            }
        }
        return geoPointList;
    }


    /**
     * Encodes each point with a GeoHash of the given length, stores the code on the point itself,
     * and then groups points with equal codes through handleData.
     */
    public List<List<GeoPoint>> handleGeopoints(List<GeoPoint> geoPointList, int length) {

        for (int i = 0; i < geoPointList.size(); i++) {

            GeoPoint geoPoint = geoPointList.get(i);

            GeoHash geoHash = new GeoHash(length);

            geoPoint.setGeoHash_calculate(geoHash.encode(geoPoint));

        }

        return handleData(geoPointList);
    }

    /**
     * Groups points by identical geohash code in order of first appearance. For each point whose
     * code has no group yet, a second pass over the whole list collects every point with that
     * code. Example: codes [a, b, a] give [[p0, p2], [p1]]. Every point needs a non-null code,
     * since equals is called on it; the scan is quadratic in the list size.
     */
    public List<List<GeoPoint>> handleData(List<GeoPoint> geoPointList) {

        List<List<GeoPoint>> geoSetList = new ArrayList<>();
        for (int i = 0; i < geoPointList.size(); i++) {

            GeoPoint geoPoint = geoPointList.get(i);

            String geoHash_calculate = geoPoint.getGeoHash_calculate();

            if (!judgeGroupNameExist(geoHash_calculate, geoSetList)) {

                List<GeoPoint> geoPoints = new ArrayList<>();

                for (int j = 0; j < geoPointList.size(); j++) {

                    GeoPoint geoPoint1 = geoPointList.get(j);

                    if (geoHash_calculate.equals(geoPoint1.getGeoHash_calculate())) {

                        geoPoints.add(geoPoint1);

                    }


                }

                geoSetList.add(geoPoints);

            }


        }
        return geoSetList;
    }

    /**
     * Returns true when some group's first point has this code; each group holds one code, so its
     * first point stands for it. Empty groups are skipped.
     */
    private boolean judgeGroupNameExist(String groupNameResponse, List<List<GeoPoint>> geoSetList) {

        for (List<GeoPoint> geoSetList1 : geoSetList) {

            if (geoSetList1.size() > 0) {

                String geoHash = geoSetList1.get(0).getGeoHash_calculate();

                if (groupNameResponse.equals(geoHash)) {

                    return true;
                }

            }

        }

        return false;
    }

    /**
     * Returns, in set order, the points of pointSet whose clusterID equals cluster; the list is
     * empty when none match.
     */
    private List<GeoPoint> getSet(GeoPointSet pointSet, int cluster) {

        List<GeoPoint> points = new ArrayList<>();

        for (GeoPoint geoPoint : pointSet.value
        ) {

            if (geoPoint.clusterID == cluster) {

                points.add(geoPoint);

            }


        }

        return points;
    }

    /**
     * Same centre computation as getCenterPointandOpenDaohangpop, returning the 4326 point without
     * a request or loading indicator.
     */
    public Point getCenterPoint() {//经纬度
        //地图的范围
        Rect mapRect = new Rect();
        getView().getMapView().getLocalVisibleRect(mapRect);
        //屏幕像素高度，以像素为单位。
        float heightPixels = mapRect.height();
        //屏幕像素宽度，以像素为单位。
        float widthPixels = mapRect.width();
        //地图中心的屏幕点 转成经纬度
        android.graphics.Point point = new android.graphics.Point((int) widthPixels / 2, (int) heightPixels / 2);
        Point mapPoint = getView().getMapView().screenToLocation(point);
        //gcj02坐标系点
        Point gcj02Point = (Point) GeometryEngine.project(mapPoint, SpatialReference.create(4326));
        return gcj02Point;
    }

    /**
     * Builds the same location and key parameters as openDaohangPopWithGcj20Point but hands the
     * response to the caller's callback.
     */
    public void getGcj20PointMessage(Point gcjPoint, MyStringCallback stringCallback) {


        HashMap<String, String> params = new HashMap<>();
        params.put("location", gcjPoint.getX() + "," + gcjPoint.getY());//坐标可通过getX，getY得到
        params.put("key", AppConfig.LOCATION_KEY_VALUE);
        getLocationValue(params,stringCallback);
    }
    /**
     * Builds a request event only: layer type 1, start 0 and limit 1000 for the given layer ID,
     * with needOpen passed through; nothing is sent here.
     */
    public DisplayDhTucengListEvent handleGroupInfoGetEvent(String id, boolean needOpen){
        try {
            GroupLayerListParams layerParams = new GroupLayerListParams();// 获取图层数据
            layerParams.setLayerId(id);
            layerParams.setLimit(1000);
            layerParams.setStart(0);
            layerParams.setLayerType(1);
            DisplayDhTucengListEvent displayDhTucengListEvent = new DisplayDhTucengListEvent(layerParams, needOpen);
            return displayDhTucengListEvent;
        } finally {
        }
    }

    /**
     * Fetches a layer list in two chained requests. Type 1 rows come first and are all marked
     * selected; the second request, sent only after the first answers, fetches type 2 rows marked
     * unselected and appends them. Each row's fullextent JSON is then parsed into a
     * LayerFullExtent, and the alias map is rebuilt.
     */
    public void handleEventInPresenter( DisplayDhTucengListEvent event){
            GroupLayerListParams groupLayerListParams = event.getGroupLayerListParams();
            getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int id)  {
                }

                @Override
                public void onResponse(String reponseData, int id) {
                    Gson gson = new Gson();
                    GroupLayerListResp groupLayerListResp = gson.fromJson(reponseData, GroupLayerListResp.class);
                    List<RowsItem> rows_all = groupLayerListResp.getData().getRows();
                    for (RowsItem rowsItem : rows_all) {
                        rowsItem.setSelected(true);
                    }
                    // 2.专题图层
                    groupLayerListParams.setLayerType(2);

                    getGroupLayer(groupLayerListParams.toJson(), new MyStringCallback() {
                        @Override
                        public void onResponse(String reponseData, int id) {
                            Log.e(TAG, "onResponse: "+reponseData );
                            Gson gson = new Gson();
                            GroupLayerListResp groupLayerListResp = gson.fromJson(reponseData, GroupLayerListResp.class);
                            List<RowsItem> rows = groupLayerListResp.getData().getRows();

                            for (RowsItem rowsItem : rows) {
                                rowsItem.setSelected(false);
                            }
                            // rows_all is the list inside the first response, so the combined list
                            // is type 1 rows followed by type 2 rows.
                            rows_all.addAll(rows);


                            for (int j=0;j<rows_all.size();j++){
                                RowsItem rowsItem= rows_all.get(j);
                                String fullextent = rowsItem.getFullextent();
                                LayerFullExtent layerFullExtent = new Gson().fromJson(fullextent, LayerFullExtent.class);//解析
                                rowsItem.setFullextentBean(layerFullExtent);
                            }

                            // The old alias map is emptied and then replaced by a new one keyed by
                            // layer ID; rows with no config get no entry, and a later duplicate
                            // layer ID overwrites an earlier one.
                            LWApplication.getInstance().getAlias().clear();
                            LinkedTreeMap linkedTreeMap = new LinkedTreeMap<>();
                            for (RowsItem rowsItem : rows_all) {
                                // 按图层ID保存字段别名
                                if (rowsItem.getConfig()!=null){
                                    linkedTreeMap.put(rowsItem.getLayerid(),rowsItem.getConfig().getAlias());
                                }
                            }
                            LWApplication.getInstance().setAlias(linkedTreeMap);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id)  {
                        }
                    });

                }
            });

    }
    /**
     * Turns the compass image opposite to the map: bearing is 360 minus curBearing, animated from
     * the previous angle. Example: rotation 90 gives 270, and a later rotation of 100 animates
     * from 270 to 260; rotation 0 gives 360, which looks the same as 0. setFillAfter keeps the
     * image at the end angle.
     */
    public void startIvCompass(float curBearing) {

        float bearing = 360-curBearing;

        rotateAnimation = new RotateAnimation(lastBearing, bearing, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        getView().btnZnz.startAnimation(rotateAnimation);
        // Saving the end angle lets the next animation start where this one stopped.
        lastBearing = bearing;
    }
    /**
     * Shows group marks through getGroupMarkachieve(), so it does nothing without a current group.
     */
    public void showMark() {

        getGroupMarkachieve();//获取群组批注

    }

    /**
     * Loads the user's marks with all=1 and limit 10000 and draws them as the personal layer.
     * Locally saved TbDiaoHui records with isGroup false are converted and appended after the
     * server items, without attaching the record as the group path does. Drawing happens only for
     * a non-empty result, and group data is set to null first.
     */
    public void getUserMarkachieve(){

        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);
        getView().showLoading();
        OkGo.get(AppConfig.Api.track_mark_list).headers(headers).params("all", "1"
        ).params("limit","10000").execute(new MyOkgoStringCallback() {

            @Override
            protected void onMySuccess(com.lzy.okgo.model.Response<String> response) {
                //获取保存到数据库中的个人批注，然后转化为个人批注

                QueryBuilder<TbDiaoHui> queryBuilder = DBUtil.getInstance().buildQueryBuilder(TbDiaoHui.class);
                queryBuilder.equal(TbDiaoHui_.isGroup,false);
                final Query<TbDiaoHui> query = DBUtil.getInstance().buildQuery(
                        TbDiaoHui.class,
                        queryBuilder
                );
                List<TbDiaoHui> find = query.find();
                Gson gson = new Gson();
                MyMarkListResp myMarkListResp = gson.fromJson(response.body(), MyMarkListResp.class);
                // A missing response or result leaves result null, so nothing is merged or drawn.
                List<DataItem> result = myMarkListResp != null ? myMarkListResp.getResult() : null;
                for (int i = 0; result != null && i < find.size(); i++) {
                    TbDiaoHui tbDiaoHui = find.get(i);
                    result.add(TbDiaoHuiUtils.parseTbDiaoHuiToDataItem(tbDiaoHui));
                }


                getView().hideLoading();
                if (result!=null&&myMarkListResp!=null&&result.size()>0){
                    getView().setResponse(null);
                    getView().setMarkresponse(myMarkListResp);
                    getView().drawUserChengguoOverlay();//Cluster
                    getView().panUserduanJuhe(true);

                }
            }
        });

    }

    /**
     * 计算个人批注的坐标点，用于网格聚合
     *
     * @param markachieve
     */
    public List<GeoPoint> displayUserMarkachieves(MyMarkListResp markachieve){
        List<DataItem> result = markachieve.getResult();
        List<GeoPoint> geoPointList = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {

            DataItem dataItem = result.get(i);
            // Point marks pass their first two coordinates straight to GeoPoint.
            if (dataItem.getGeometry().getType().equals("Point")) {//点成果单独处理
                List<Double> doubles = dataItem.getGeometry().getCoordinates();
                if (doubles != null) {
                    GeoPoint geoPoint = new GeoPoint(doubles.get(0), doubles.get(1));
                    geoPointList.add(geoPoint);
                }
            } else {
                if (dataItem.getDescription()==null)continue;
                if (dataItem.getDescription().getGeoSourceData()==null)continue;
                ArrayList rings = dataItem.getDescription().getGeoSourceData().getRings();
                // Any WKID other than 102100 is read directly as 4326 coordinates, and entries of
                // the first ring that are not lists are skipped. Example: vertices (0,0), (4,0),
                // (4,2) give centre (2,1).
                if (dataItem.getDescription().getGeoSourceData().getSpatialReference().getWkid() != 102100) {

                    ArrayList pathss = (ArrayList) rings.get(0);
                    PointCollection points = new PointCollection(SpatialReference.create(4326));
                    for (int l = 0; l < pathss.size(); l++) {
                        if (pathss.get(l) instanceof ArrayList){
                            ArrayList pathsListsItem = (ArrayList) pathss.get(l);
                            double lng = (double) pathsListsItem.get(0);
                            double lat = (double) pathsListsItem.get(1);
                            points.add(lng, lat);
                        }


                    }
                    Polygon polygon = new Polygon(points);// 图斑集合
                    Point center = polygon.getExtent().getCenter();
                    com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint geoPoint = new com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint(center.getX(), center.getY());
                    geoPointList.add(geoPoint);
                } else {

                    // The first 102100 ring is read as lon/lat pairs in Web Mercator, then projected
                    // to 4326 before taking the centre.
                    ArrayList pathss = (ArrayList) rings.get(0);
                    PointCollection points = new PointCollection(SpatialReference.create(102100));
                    for (int l = 0; l < pathss.size(); l++) {
                        ArrayList pathsListsItem = (ArrayList) pathss.get(l);
                        double lng = (double) pathsListsItem.get(0);
                        double lat = (double) pathsListsItem.get(1);
                        points.add(lng, lat);

                    }
                    Polygon polygon = new Polygon(points);// 图斑集合
                    // Projecting the whole polygon before taking its extent gives the centre of
                    // the 4326 extent, which can differ from projecting the Mercator centre.
                    Polygon p = (Polygon) GeometryEngine.project(polygon, SpatialReference.create(4326));
                    Point center = p.getExtent().getCenter();
                    com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint geoPoint = new com.torlanor.yunyao.common.utils.GeoHashUtils.bean.GeoPoint(center.getX(), center.getY());
                    geoPointList.add(geoPoint);
                }
            }
        }
        return geoPointList;
    }


    public void showDLlayer(final Boolean show) {
    }

}
