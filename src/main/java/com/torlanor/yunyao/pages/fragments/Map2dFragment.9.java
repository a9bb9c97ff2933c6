package com.torlanor.yunyao.pages.fragments;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.data.ShapefileFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ArcGISVectorTiledLayer;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lzy.okgo.utils.HttpUtils;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.SDCardUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.rangeseekbar.OnRangeChangedListener;
import com.torlanor.yunyao.common.views.rangeseekbar.RangeSeekBar;
import com.torlanor.yunyao.common.views.rangeseekbar.VerticalRangeSeekBar;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.Feature_;
import com.torlanor.yunyao.model.RendererBean;
import com.torlanor.yunyao.model.RendererBean_;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.ServiceQueryResp;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.MapXQBorderEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.Map2dFragmentPresenter;
import com.torlanor.yunyao.ui.ColorPickerView;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 2d地图基础图层显示和切换
 */
public class Map2dFragment  extends BaseFragment<Map2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    public static final String TAG = Map2dFragment.class.getSimpleName();
    @BindView(R.id.mapView) public MapView mapView;
    public ArcGISMap map;
    public Geometry geometry;
    public Double length ;
    private GraphicsOverlay graphicsOverlay;
    private ArcGISVectorTiledLayer borderLayer;
    private List<GraphicsOverlay> mGraphicsOverlayList;
    int count;
    private Layer singleFeatureLayer;
    @BindView(R.id.cl_dh_setting) ConstraintLayout clDhSetting;
    @BindView(R.id.cp_maplayer) ColorPickerView cpMaplayer;
    @BindView(R.id.opacity_seekbar) VerticalRangeSeekBar opacitySeekbar;
    private SimpleRenderer render;
    private int linecolor;
    private float opacity;
    private int i;


    /**
     * 设置图层颜色变化
     * @param linecolor
     */
    public void setLinecolor(int linecolor) {
        // Only stores the value, which the next initialRender or refresh reads; it does not
        // re-render by itself.
        this.linecolor = linecolor;
    }
    /**
     * 设置图层透明度变化
     * @param opacity
     */
    public void setOpacity(float opacity) {
        // Only stores the value, which is read as alpha = opacity*255 on the next render; it does
        // not re-render by itself.
        this.opacity = opacity;

    }


    private void handleShp(String layerInfo) {
        String cacheDir = SDCardUtil.getDiskCacheDir(getView().getContext()).getAbsolutePath()+"/"+ AppConfig.LOCAL_SHP_DIR;
        String fileDirName = cacheDir+"/"+layerInfo;
        File dir = new File(fileDirName);
        File[] files = dir.listFiles();
        for (int fileSize = 0; fileSize < files.length; fileSize++) {
            File itemFile = files[fileSize];
            File[] itemFiles = itemFile.listFiles();
            File shpFile = null;
            // When several paths in a subdirectory contain ".shp", the last one in listing order
            // wins, and listFiles does not define that order. A subdirectory with no match adds no
            // layer.
            for (int len = 0; len < itemFiles.length; len++) {
                File item = itemFiles[len];
                if(item.getAbsolutePath().contains(".shp")){
                    shpFile = item;
                }
            }
            if(shpFile!=null){

                itemFile.getAbsolutePath();
                ShapefileFeatureTable table = new ShapefileFeatureTable(shpFile.getAbsolutePath());
                FeatureLayer  shapefileFeatureLayer = new FeatureLayer(table);
                List<String> fieldList = new ArrayList<>();
                fieldList.add("status");
                fieldList.add("mainCategory");

                Symbol defaultSymbol = AppStyleConfig.defaultXunchaSymbol();
                UniqueValueRenderer renderer = new UniqueValueRenderer(fieldList,AppStyleConfig.xunchaUniqValues(),"待确认", defaultSymbol);
                shapefileFeatureLayer.setRenderer(renderer);
                shapefileFeatureLayer.setRenderingMode(FeatureLayer.RenderingMode.AUTOMATIC);
                // Loading the layer also loads its table. Done-loading listeners added after
                // loadAsync still run, because the runtime calls them even when loading has
                // already finished.
                shapefileFeatureLayer.loadAsync();
                table.addDoneLoadingListener(() -> {
                    if (table.getLoadStatus() != LoadStatus.LOADED) {
                        String error = "Shapefile feature table failed to load: " + table.getLoadError().toString();
                        Toast.makeText(  getActivity() , error, Toast.LENGTH_LONG).show();
                        Log.e(TAG,error);
                    }
                });


                shapefileFeatureLayer.addDoneLoadingListener(new Runnable() {
                    @Override
                    public void run() {
                        // The layer is added to the map inside the done-loading callback, so that
                        // getFullExtent is read only once loading has ended.
                        getMapView().getMap().getOperationalLayers().add(shapefileFeatureLayer);
                        Envelope originEPS = shapefileFeatureLayer.getFullExtent();
                        // The extent is projected to WGS84 (4326) first and then to Web Mercator
                        // (3857), so the centre passed to zoom is in Web Mercator.
                        Geometry originEPSGeo = GeometryEngine.project(originEPS, SpatialReference.create(4326));
                        Envelope mercator = (Envelope)  GeometryEngine.project(originEPSGeo, SpatialReference.create(3857));
                        if(mercator!=null){
                            Point centerPoint = mercator.getCenter();
                            zoom(centerPoint,31198);
                        }
                    }
                });
            }

        }

    }

    /**
     * @param mapXQBorderEvent
     */
    @Subscribe(sticky = false)
    public void handleHideXQ_BorderEvent(MapXQBorderEvent mapXQBorderEvent){

        // Any existing border layer is always removed first, so repeated events do not leave extra
        // border layers in the map.
        if(borderLayer!=null){
            map.getOperationalLayers().remove(borderLayer);
            borderLayer = null;
        }
        ServiceQueryResp.ContentBean contentBean = LWApplication.getInstance().getContentBean();
        if(!mapXQBorderEvent.isHide()&&contentBean!=null){  //显示界限
            List<ServiceQueryResp.ContentBean.PropsBean> props = contentBean.getProps();
            if(props!=null&&props.size()>0){
                for (int proSize = 0; proSize < props.size(); proSize++) {
                    ServiceQueryResp.ContentBean.PropsBean propsBean = props.get(proSize);
                    // Adds a vector tiled layer for every prop whose code is "xqkvectorserver" and
                    // whose value is not empty. Its name and id are both that value. If several
                    // props match, each is added, but borderLayer keeps only the last one.
                    if(propsBean.getCode().equals("xqkvectorserver")){
                        if(StringUtil.isNotEmpty(propsBean.getValue())){
                            borderLayer = new ArcGISVectorTiledLayer(propsBean.getValue());
                            borderLayer.setName(propsBean.getValue());
                            borderLayer.setId(propsBean.getValue());
                            borderLayer.loadAsync();
                            borderLayer.addDoneLoadingListener(new Runnable() {
                                @Override
                                public void run() {
                                    // A load error is only logged, and the layer stays in the
                                    // operational layers.
                                    ArcGISRuntimeException loadError = borderLayer.getLoadError();
                                    if(loadError!=null){
                                        LogUtil.e(TAG,loadError.getMessage());
                                    }
                                }
                            });
                            borderLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                                @Override
                                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                                    if(loadStatusChangedEvent.getNewLoadStatus()==LoadStatus.LOADED){
                                        Log.d(TAG, "loadStatusChanged: loaded");
                                    }
                                }
                            });
                            ArcGISMap currentMap = map;
                            currentMap.getOperationalLayers().add(borderLayer);
                        }
                    }
                }
            }
        }else{ //隐藏界限
            if(borderLayer!=null){
                map.getOperationalLayers().remove(borderLayer);
            }
        }
    }



    /**
     * 断点图层地图配置开关
     * @param displayDhTucengListEvent
     */
    private void setSingleDHLayerVisible(DisplayDhTucengListEvent displayDhTucengListEvent) {
        // The settings panel is shown only when the event carries non-empty layer info; a null
        // event or empty info hides it.
        if(displayDhTucengListEvent!=null&&StringUtil.isNotEmpty(displayDhTucengListEvent.getLayerInfo())){
            // The colour picker and the seekbar are set up only while mCount is 0.
            if(mCount==0){
                initColorPicker();
                initSingleDHViews();
                count++;
            }

            Boolean offlineMap = (Boolean)PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
            clDhSetting.setVisibility(View.VISIBLE);
        }else{
            clDhSetting.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化seekbar
     */
    private void initSingleDHViews() {
        ArrayList<String> scaleDescription = new ArrayList<>();
        scaleDescription.add("0");
        scaleDescription.add("0.1");
        scaleDescription.add("0.2");
        scaleDescription.add("0.3");
        scaleDescription.add("0.4");
        scaleDescription.add("0.5");
        scaleDescription.add("0.6");
        scaleDescription.add("0.7");
        scaleDescription.add("0.8");
        scaleDescription.add("0.9");
        scaleDescription.add("1");
        //刻度描述
        opacitySeekbar.setDrawIndicatorText(scaleDescription);
        opacitySeekbar.setSteps(9);
        opacitySeekbar.setProgress(0.0f);
        opacitySeekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Rounds the slider value to one decimal place, so opacity is always a multiple of
                // 0.1. For example, leftValue 45 gives 45/9 = 5, which becomes 0.5, and leftValue
                // 50 gives 5.56, which rounds to 6 and becomes 0.6.
                float result =  Math.round(leftValue/9)/10f;
                opacity = result;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // When the user releases the seekbar, the layer is re-rendered with the new
                // opacity and then the setting is saved.
                initialRender(linecolor);
                restoreRenderer();

            }
        });
    }
    /**
     * 初始化颜色选取器
     */
    private void initColorPicker() {
        cpMaplayer.setOrientation(ColorPickerView.Orientation.VERTICAL);

        int red = getContext().getResources().getColor(R.color.cp_red);
        int orange = getContext().getResources().getColor(R.color.cp_orange);
        int yellow = getContext().getResources().getColor(R.color.cp_yellow);
        int green = getContext().getResources().getColor(R.color.cp_green);
        int indigo = getContext().getResources().getColor(R.color.cp_indigo);
        int blue = getContext().getResources().getColor(R.color.cp_blue);
        int violet = getContext().getResources().getColor(R.color.cp_violet);
        // Red is both the first and the last colour, so the two ends of the gradient match.
        cpMaplayer.setPosition(0, 0);
        cpMaplayer.setColors(red,orange,yellow,green,indigo,blue,violet,red);
        cpMaplayer.setIndicatorColor(Color.WHITE);

        cpMaplayer.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                linecolor = picker.getColor();
                // A new thread is started for every colour change while dragging; saving waits
                // until onStopTrackingTouch.
                new  Thread(new Runnable() {
                    @Override
                    public void run() {
                        initialRender(linecolor);
                    }
                }).start();
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {


            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {
                restoreRenderer();

            }
        });

    }
    /**
     * 保存颜色与透明度设置
     */
    private void restoreRenderer() {
        // Runs only when singleFeatureLayer has a non-empty id; otherwise nothing is saved. All
        // stored rows for that id are deleted before the new one is put, so this method leaves at
        // most one row per layer. linecolor and opacity are read when the thread runs.
        new Thread(()->{
            if(singleFeatureLayer!=null&&StringUtil.isNotEmpty(singleFeatureLayer.getId())){
                QueryBuilder<RendererBean> queryBuilder = DBUtil.getInstance().buildQueryBuilder(RendererBean.class);
                queryBuilder.equal(RendererBean_.layerID,singleFeatureLayer.getId());
                Query<RendererBean> rendererBeanQuery = DBUtil.getInstance().buildQuery(RendererBean.class, queryBuilder);
                if(rendererBeanQuery!=null){
                    List<RendererBean> rendererBeans = rendererBeanQuery.find();
                    if(rendererBeans.size()>0){
                        Box<RendererBean> rendererBeanBox = DBUtil.getInstance().buildBox(RendererBean.class);
                        rendererBeanBox.remove(rendererBeans);
                    }
                }
                RendererBean rendererBean = new RendererBean();
                rendererBean.setColor(linecolor);
                rendererBean.setOpacity(opacity);
                rendererBean.setLayerID(singleFeatureLayer.getId());
                Box<RendererBean> rendererBeanBox = DBUtil.getInstance().buildBox(RendererBean.class);
                rendererBeanBox.put(rendererBean);
            }
        }).start();

    }

    private int mCount;

    public void initialRender(int linecolor){
        render = new SimpleRenderer();
        int red = android.graphics.Color.red(linecolor);
        int green = android.graphics.Color.green(linecolor);
        int blue = android.graphics.Color.blue(linecolor);
        // Converts opacity to an alpha by truncating. For example, opacity 0.5 gives (int)127.5 =
        // 127, and opacity 0 gives a fully transparent fill. Only the fill uses this alpha; the
        // outline keeps linecolor as picked.
        int alpha = (int)(opacity*255);
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, linecolor, 2);
        // Rebuilds the fill colour from the picked RGB, replacing the picked colour's own alpha
        // with the one derived from opacity.
        SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, android.graphics.Color.argb(alpha,red, green, blue), lineSymbol);

        changeRender(new SimpleRenderer(simpleFillSymbol));
    }

    public void changeRender(SimpleRenderer render) {
        // In offline mode the render argument is ignored and the overlays are rebuilt from
        // localDataList with the current linecolor and opacity. That work is posted to the UI
        // thread because this method is also called from a background thread when the colour
        // changes.
        boolean offlineMap = (boolean)PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
        if(offlineMap){

            HttpUtils.runOnUiThread(()->{
                refreshLocalGraphicsLayerWithRender(localDataList,linecolor);
            });

        }else{
           // Only a FeatureLayer can take the renderer. A null or other layer type fails
           // instanceof and is left unchanged.
           if(singleFeatureLayer instanceof FeatureLayer){
            ((FeatureLayer)singleFeatureLayer).setRenderer(render);
           }
        }

    }

    private List<RowsItem> localDataList;
    private void refreshLocalGraphicsLayerWithRender(List<RowsItem> rowsItemlist,int linecolor) {
        // Every overlay from the previous build is removed from the map and the list is cleared,
        // so repeated colour changes do not stack overlays.
        for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
            mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
        }
        mGraphicsOverlayList.clear();
        //进行单个颜色以面要素的形式显示，否则为单个显示，没有多个渲染模式
        int red = android.graphics.Color.red(linecolor);
        int green = android.graphics.Color.green(linecolor);
        int blue = android.graphics.Color.blue(linecolor);
        int alpha = (int)(opacity*255);
        SimpleLineSymbol lineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, linecolor, 1.5f);
        SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, android.graphics.Color.argb(alpha,red, green, blue), lineSymbol);
        SimpleRenderer simpleRenderer = new SimpleRenderer(simpleFillSymbol);

        // Builds one overlay per row. Its features are read from the local database by the row's
        // layer id, and a row with no stored features still gets an empty overlay.
        for (int i = 0; i < rowsItemlist.size(); i++) {
            RowsItem rowsItem = rowsItemlist.get(i);
            String layerId = rowsItem.getLayerid();
            QueryBuilder<Feature> queryBuilder = DBUtil.getInstance().buildQueryBuilder(Feature.class);
            queryBuilder.equal(Feature_.layerId,layerId);
            Query<Feature> featureQuery = DBUtil.getInstance().buildQuery(Feature.class, queryBuilder);
            List<Feature> featureList = featureQuery.find();
            graphicsOverlay = new GraphicsOverlay();
            Renderer render_l = simpleRenderer;
            String s  ="";
            // The geometry type picks the overlay renderer. Polygons use the picked colour, points
            // use an embedded 13 by 21 PNG marker, and lines use a fixed solid line of width 1.5
            // that ignores the picked colour. Any other type falls back to the polygon fill.
            if("Polygon".equals(rowsItem.getGeomtype())){
                render_l = simpleRenderer;
            }else if("Point".equals(rowsItem.getGeomtype())){
                s = "{\n" +
                        "    \"type\": \"simple\",\n" +
                        "    \"symbol\": {\n" +
                        "        \"type\": \"esriPMS\",\n" +
                        "        \"url\": \"04f8451f113ea4991094cddc0cd3359e\",\n" +
                        "        \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAABIAAAAcCAYAAABsxO8nAAAACXBIWXMAAA7EAAAOxAGVKw4bAAABHElEQVQ4jbWUu23DMBRFzwM8hCdITY+RBdJrgajOBKrtBVQnC3iMsM4C0RYvBT9mKFKk7OQChCQCOrjve+CPdPhXkIIBnv0BOAKfwAJM4p7bIIUBePM/pwrQQWEUmKsghTMO1NJZwQiMK5APpwcSNCjMAjZ3dNkBCfoAniLIuzF3gI4+RBscne6ABJ1IQHmF9sjALUf2AdCSgr4fAF0jSMCqI+8N0ZbKP+Eaco9id0eQwOzHo7cNrJRAiav3TtCUfvwCCVzVxdxyZcUnueYI4AX4aoBe84sVSGBRF3ttgOOgthwhMGoZtJDlZhPkNbJuh+J23AQV2sHmW7HXEbg9bZL3qlqgiVuuqm6aoKSClCq1x1HTSTeo5aQb1KsfZyRDZErh76cAAAAASUVORK5CYII=\",\n" +
                        "        \"contentType\": \"image/png\",\n" +
                        "        \"width\": 13,\n" +
                        "        \"height\": 21,\n" +
                        "        \"angle\": 0,\n" +
                        "        \"xoffset\": 0,\n" +
                        "        \"yoffset\": 0\n" +
                        "    }\n" +
                        "}";
                render_l = Renderer.fromJson(s);
            }else if("LineString".equals(rowsItem.getGeomtype())){
                s="{\n" +
                        "    \"type\": \"simple\",\n" +
                        "    \"symbol\": {\n" +
                        "        \"type\": \"esriSLS\",\n" +
                        "        \"style\": \"esriSLSSolid\",\n" +
                        "        \"color\": [\n" +
                        "            255,\n" +
                        "            0,\n" +
                        "            0,\n" +
                        "            242\n" +
                        "        ],\n" +
                        "        \"width\": 1.5\n" +
                        "    }\n" +
                        "}";
                render_l = Renderer.fromJson(s);
            }
            s = render_l.toJson();
            TextSymbol textSymbol = new TextSymbol();
            textSymbol.setSize(10);
            textSymbol.setColor(Color.RED);
            for (int j = 0; j < featureList.size(); j++) {
                Feature feature = featureList.get(j);
                String fatureGeomJson = new Gson().toJson(feature.getGeometry());
                Geometry geometry = Geometry.fromJson(fatureGeomJson);
                // Each graphic also gets its own symbol, chosen by the same geometry-type rules as
                // the overlay renderer. In the runtime a graphic's own symbol takes precedence
                // over the overlay renderer.
                Symbol symbol = simpleFillSymbol;
                if("Polygon".equals(rowsItem.getGeomtype())){
                    symbol = simpleFillSymbol;
                }else if("Point".equals(rowsItem.getGeomtype())){
                    s = "{\n" +
                            "    \"type\": \"esriPMS\",\n" +
                            "    \"url\": \"04f8451f113ea4991094cddc0cd3359e\",\n" +
                            "    \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAABIAAAAcCAYAAABsxO8nAAAACXBIWXMAAA7EAAAOxAGVKw4bAAABHElEQVQ4jbWUu23DMBRFzwM8hCdITY+RBdJrgajOBKrtBVQnC3iMsM4C0RYvBT9mKFKk7OQChCQCOrjve+CPdPhXkIIBnv0BOAKfwAJM4p7bIIUBePM/pwrQQWEUmKsghTMO1NJZwQiMK5APpwcSNCjMAjZ3dNkBCfoAniLIuzF3gI4+RBscne6ABJ1IQHmF9sjALUf2AdCSgr4fAF0jSMCqI+8N0ZbKP+Eaco9id0eQwOzHo7cNrJRAiav3TtCUfvwCCVzVxdxyZcUnueYI4AX4aoBe84sVSGBRF3ttgOOgthwhMGoZtJDlZhPkNbJuh+J23AQV2sHmW7HXEbg9bZL3qlqgiVuuqm6aoKSClCq1x1HTSTeo5aQb1KsfZyRDZErh76cAAAAASUVORK5CYII=\",\n" +
                            "    \"contentType\": \"image/png\",\n" +
                            "    \"width\": 13,\n" +
                            "    \"height\": 21,\n" +
                            "    \"angle\": 0,\n" +
                            "    \"xoffset\": 0,\n" +
                            "    \"yoffset\": 0\n" +
                            "}";
                    symbol = Symbol.fromJson(s);
                }else if("LineString".equals(rowsItem.getGeomtype())){
                    s="{\n" +
                            "    \"type\": \"esriSLS\",\n" +
                            "    \"style\": \"esriSLSSolid\",\n" +
                            "    \"color\": [\n" +
                            "        255,\n" +
                            "        0,\n" +
                            "        0,\n" +
                            "        242\n" +
                            "    ],\n" +
                            "    \"width\": 1.5\n" +
                            "}";
                    symbol = Symbol.fromJson(s);
                }
                // Adds the keys layer_id and offlineid to each feature's attributes, overwriting
                // any existing values under those names. A feature with null attributes throws
                // here.
                Map<String, Object> attributes = feature.getAttributes();

                attributes.put("layer_id",layerId);
                attributes.put("offlineid",feature.getId());
                Graphic graphic = new Graphic(geometry, attributes,symbol);
                graphicsOverlay.getGraphics().add(graphic);
            }
            graphicsOverlay.setRenderer(render_l);
            Geometry wgsGeo = Geometry.fromJson(new Gson().toJson(rowsItem.getFullextentBean().getGcj02Fullextent()));
            JsonObject labelJsonObj = new JsonObject();
            JsonObject labelExpressionInfo = new JsonObject();
            // Each graphic is labelled with its objectid attribute, placed horizontally.
            labelExpressionInfo.add("expression", new JsonPrimitive("$feature.objectid"));
            labelJsonObj.add("labelExpressionInfo",labelExpressionInfo);
            labelJsonObj.add("labelPlacement", new JsonPrimitive("esriServerPolygonPlacementAlwaysHorizontal"));
            // The where clause 1=1 applies the label to every graphic. The symbol is the size 10
            // red TextSymbol built above.
            JsonObject newJsonObj = labelJsonObj.deepCopy();
            newJsonObj.add("where",new JsonPrimitive("1=1"));
            newJsonObj.add("symbol",JsonParser.parseString(textSymbol.toJson()));
            LabelDefinition labelDefinition =  LabelDefinition.fromJson(newJsonObj.toString());
            graphicsOverlay.getLabelDefinitions().add(labelDefinition);
            graphicsOverlay.setLabelsEnabled(true);
            mGraphicsOverlayList.add(graphicsOverlay);

        }
        // Posted once, after every row's overlay has been added to mGraphicsOverlayList. This
        // method does not add the overlays to mapView itself.
        EventBus.getDefault().post( new RefreshDisplayDhLayersEvent(0));
    }


}
