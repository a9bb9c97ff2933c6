package com.torlanor.yunyao.pages.fragments.func;
import android.graphics.Color;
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
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GeometryUtils;
import com.torlanor.yunyao.common.utils.LogUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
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
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;
import com.torlanor.yunyao.ui.ColorPickerView;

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
 * 2d地图
 */
public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {

    public static final String TAG;

    public ArcGISMap map;
    @BindView(R.id.mapView)
    public MapView mapView;
    @BindView(R.id.cp_maplayer)
    ColorPickerView cpMaplayer;
    @BindView(R.id.cl_dh_setting)
    ConstraintLayout clDhSetting;
    @BindView(R.id.opacity_seekbar)
    VerticalRangeSeekBar opacitySeekbar;

    public Geometry geometry;
    public Double length;
    private GraphicsOverlay graphicsOverlay;
    private ArcGISVectorTiledLayer borderLayer;//研究区范围矢量

    private Layer singleFeatureLayer;

    private int i;
    private List<GraphicsOverlay> mGraphicsOverlayList;
    int count;
    private SimpleRenderer render;
    /**
     * Expected between 0 and 1 in 0.1 steps when set from the seek bar.
     */
    private float opacity;//透明度
    private int linecolor;//线的颜色
    private int mCount;    //控制初始化



    /**
     * 刷新本地标注的图层
     */
    private void refreshLocalGraphicsLayer(List<RowsItem> list, String groupSpotInfo) {

        // clear mapview overlays
        for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
            // The tracking list holds the overlays built by the previous call. Removing them from
            // the map view first keeps a refresh from stacking duplicate overlays.
            mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
        }
        // Cleared only after every old overlay has been taken off the map view.
        mGraphicsOverlayList.clear();

        for (int i = 0; i < list.size(); i++) {

            RowsItem item = list.get(i);
            // Entries without a full extent are skipped completely: no overlay, no labels and no
            // zoom.
            if (item.getFullextentBean() == null) {
                continue;
            }

            String layerID = item.getLayerid();
            QueryBuilder<Feature> builder = DBUtil.getInstance().buildQueryBuilder(Feature.class);
            // Only features whose layerId matches exactly, case included, are drawn for this
            // entry.
            builder.equal(Feature_.layerId, layerID, QueryBuilder.StringOrder.CASE_SENSITIVE);
            Query<Feature> query = DBUtil.getInstance().buildQuery(Feature.class, builder);
            List<Feature> featureList = query.find();
            // New graphics overlay layer.
            graphicsOverlay = new GraphicsOverlay();

            SimpleLineSymbol rightOutline = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 1.5f);
            Symbol rightSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.TRANSPARENT, rightOutline);
            Renderer simpleRenderer = new SimpleRenderer(rightSymbol);


            // The geometry type string picks the overlay renderer. Any type other than Point or
            // LineString keeps the transparent fill with the 1.5 red outline.
            if ("Polygon".equals(item.getGeomtype())) {
                simpleRenderer = new SimpleRenderer(rightSymbol);
            } else if ("Point".equals(item.getGeomtype())) {

                String image = "{\n    \"type\": \"esriPMS\",\n    \"url\": \"04f8451f113ea4991094cddc0cd3359e\",\n    \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAABIAAAAcCAYAAABsxO8nAAAACXBIWXMAAA7EAAAOxAGVKw4bAAABHElEQVQ4jbWUu23DMBRFzwM8hCdITY+RBdJrgajOBKrtBVQnC3iMsM4C0RYvBT9mKFKk7OQChCQCOrjve+CPdPhXkIIBnv0BOAKfwAJM4p7bIIUBePM/pwrQQWEUmKsghTMO1NJZwQiMK5APpwcSNCjMAjZ3dNkBCfoAniLIuzF3gI4+RBscne6ABJ1IQHmF9sjALUf2AdCSgr4fAF0jSMCqI+8N0ZbKP+Eaco9id0eQwOzHo7cNrJRAiav3TtCUfvwCCVzVxdxyZcUnueYI4AX4aoBe84sVSGBRF3ttgOOgthwhMGoZtJDlZhPkNbJuh+J23AQV2sHmW7HXEbg9bZL3qlqgiVuuqm6aoKSClCq1x1HTSTeo5aQb1KsfZyRDZErh76cAAAAASUVORK5CYII=\",\n    \"contentType\": \"image/png\",\n    \"width\": 13,\n    \"height\": 21,\n    \"angle\": 0,\n    \"xoffset\": 0,\n    \"yoffset\": 0\n}";
                String renderJson = "{\n    \"type\": \"simple\",\n    \"symbol\": " + image + "\n}";
                simpleRenderer = Renderer.fromJson(renderJson);
            } else if ("LineString".equals(item.getGeomtype())) {

                // Solid red line, alpha 242, width 1.5, which matches the per-graphic line symbol
                // further down.
                String simpleJson = "{\n    \"type\": \"esriSLS\",\n    \"style\": \"esriSLSSolid\",\n    \"color\": [\n        255,\n        0,\n        0,\n        242\n    ],\n    \"width\": 1.5\n}";
                String renderJson = "{\n    \"type\": \"simple\",\n    \"symbol\": " + simpleJson + "\n}";
                simpleRenderer = Renderer.fromJson(renderJson);
            }
            simpleRenderer.toJson();
            TextSymbol textSymbol = new TextSymbol();
            textSymbol.setSize(10f);
            textSymbol.setColor(Color.RED);
            for (int m = 0; m < featureList.size(); m++) {
                Feature feature = featureList.get(m);
                Symbol symbol = null;
                Map featureGeom = feature.getGeometry();

                Geometry featureGeometry = null;
                Gson gson = new Gson();
                try {
                    // A feature whose stored geometry map cannot be parsed is skipped, and the
                    // rest of the layer still draws.
                    featureGeometry = Geometry.fromJson(gson.toJson(featureGeom));
                } catch (Exception e) {
                    continue;
                }
                // Each graphic gets its own symbol matching the geometry type. In ArcGIS Runtime a
                // graphic's symbol takes precedence over the overlay renderer, so the renderer
                // only covers graphics without one.
                if ("Polygon".equals(item.getGeomtype())) {
                    symbol = rightSymbol;
                } else if ("Point".equals(item.getGeomtype())) {
                    String image = "{\n    \"type\": \"esriPMS\",\n    \"url\": \"04f8451f113ea4991094cddc0cd3359e\",\n    \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAABIAAAAcCAYAAABsxO8nAAAACXBIWXMAAA7EAAAOxAGVKw4bAAABHElEQVQ4jbWUu23DMBRFzwM8hCdITY+RBdJrgajOBKrtBVQnC3iMsM4C0RYvBT9mKFKk7OQChCQCOrjve+CPdPhXkIIBnv0BOAKfwAJM4p7bIIUBePM/pwrQQWEUmKsghTMO1NJZwQiMK5APpwcSNCjMAjZ3dNkBCfoAniLIuzF3gI4+RBscne6ABJ1IQHmF9sjALUf2AdCSgr4fAF0jSMCqI+8N0ZbKP+Eaco9id0eQwOzHo7cNrJRAiav3TtCUfvwCCVzVxdxyZcUnueYI4AX4aoBe84sVSGBRF3ttgOOgthwhMGoZtJDlZhPkNbJuh+J23AQV2sHmW7HXEbg9bZL3qlqgiVuuqm6aoKSClCq1x1HTSTeo5aQb1KsfZyRDZErh76cAAAAASUVORK5CYII=\",\n    \"contentType\": \"image/png\",\n    \"width\": 13,\n    \"height\": 21,\n    \"angle\": 0,\n    \"xoffset\": 0,\n    \"yoffset\": 0\n}";
                    symbol = Symbol.fromJson(image);
                } else if ("LineString".equals(item.getGeomtype())) {
                    String symbolJson = "{\n    \"type\": \"esriSLS\",\n    \"style\": \"esriSLSSolid\",\n    \"color\": [\n        255,\n        0,\n        0,\n        242\n    ],\n    \"width\": 1.5\n}";
                    symbol = Symbol.fromJson(symbolJson);
                } else {
                    symbol = rightSymbol;
                }
                if (featureGeometry != null) {
                    Map<String, Object> attribute = feature.getAttributes();
                    // These keys are written into the feature's own attribute map, so a graphic
                    // can be traced back to its layer and its local record.
                    attribute.put("layer_id", layerID);
                    attribute.put("offlineid", feature.getId());
                    // add graphic to overlay
                    Graphic graphic = null;
                    // If building the graphic throws, the error is logged and only that feature is
                    // left out.
                    try {
                        KLog.e(featureGeometry.toJson());
                        Map<String, Object> stringObjectMap = GeometryUtils.removeBigDecimal(attribute);
                        graphic = new Graphic(featureGeometry, stringObjectMap, symbol);
                    } catch (Exception e) {
                        KLog.e(e.getMessage());
                    }
                    if (symbol != null) {
                        KLog.e(symbol.toJson());
                    }
                    if (graphic != null) {
                        graphicsOverlay.getGraphics().add(graphic);
                    }
                }

            }


            graphicsOverlay.setRenderer(simpleRenderer);

            // The entry's GCJ-02 full extent is the zoom target when no group spot is given.
            Geometry geomNew = Geometry.fromJson(MyJsonUtils.toJSONString(item.getFullextentBean().getGcj02Fullextent()));
            JsonObject jsonObject = new JsonObject();
            JsonObject labelExpressionInfoObj = new JsonObject();
            labelExpressionInfoObj.add("expression", new JsonPrimitive("$feature.objectid"));
            jsonObject.add("labelExpressionInfo", labelExpressionInfoObj);
            jsonObject.add("labelPlacement", new JsonPrimitive("esriServerPolygonPlacementAlwaysHorizontal"));
            JsonObject labelFinal = jsonObject.deepCopy();
            // "1=1" applies the label to every graphic. The text is the objectid attribute, drawn
            // horizontally with the red size-10 text symbol.
            labelFinal.add("where", new JsonPrimitive("1=1"));
            labelFinal.add("symbol", JsonParser.parseString(textSymbol.toJson()));
            LabelDefinition labelD = LabelDefinition.fromJson(labelFinal.toString());
            KLog.e(labelD.toJson());
            graphicsOverlay.getLabelDefinitions().add(labelD);
            graphicsOverlay.setLabelsEnabled(true);
            mGraphicsOverlayList.add(graphicsOverlay);


            // This i is the loop index, not the field, so only the first list entry decides the
            // zoom. If that entry was skipped for lacking an extent, no zoom happens. A non-empty
            // groupSpotInfo takes priority over the entry's extent.
            if (i == 0) {
                if (StringUtil.isNotEmpty(groupSpotInfo)) {
                    Feature feature = MyJsonUtils.parseObject(groupSpotInfo, Feature.class);
                    Gson gson = new Gson();
                    Geometry geometry = Geometry.fromJson(gson.toJson(feature.getGeometry()));
                    zoomByGeometry(geometry);
                } else {
                    zoomByGeometry(geomNew);
                }
            }

        }

        // Posted once, after all overlays have been rebuilt.
        EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(0));
    }


    /**
     * Expects the record directory to hold subdirectories, each with a shapefile. Each one found
     * becomes its own feature layer.
     */
    private void handleShp(String recordid) {

        String shpCacheDir = SDCardUtil.getDiskCacheDir(getContext()).getAbsolutePath() + "/" + AppConfig.LOCAL_SHP_DIR;
        String unzippedCacheDir = shpCacheDir + "/" + recordid;
        File shpFile = new File(unzippedCacheDir);
        File[] files = shpFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            File[] files1 = file.listFiles();
            String shpPath = null;
            for (int j = 0; j < files1.length; j++) {
                File file1 = files1[j];
                // Matches any path containing ".shp", and the last such file in the subdirectory
                // wins.
                if (file1.getAbsolutePath().contains(".shp")) {
                    shpPath = file1.getAbsolutePath();
                }
            }
            if (shpPath != null) {
                file.getAbsolutePath();
                final ShapefileFeatureTable shapefileFeatureTable =
                        new ShapefileFeatureTable(shpPath);

                // create shapefile layer from shapefile feature table
                FeatureLayer shapefileFeatureLayer = new FeatureLayer(shapefileFeatureTable);
                List<String> listUniqueValueField = new ArrayList<>();
                listUniqueValueField.add("status");
                listUniqueValueField.add("mainCategory");

                Symbol symbol = AppStyleConfig.defaultXunchaSymbol();

                // Features are classed by the status and mainCategory pair. Pairs with no match
                // fall back to the default symbol under the label "待确认".
                UniqueValueRenderer uniqueValueRenderer = new UniqueValueRenderer(listUniqueValueField, AppStyleConfig.xunchaUniqValues(), "待确认", symbol);
                shapefileFeatureLayer.setRenderer(uniqueValueRenderer);
                shapefileFeatureLayer.setRenderingMode(FeatureLayer.RenderingMode.AUTOMATIC);

                // start loading asynchronously
                shapefileFeatureLayer.loadAsync();
                shapefileFeatureTable.addDoneLoadingListener(() -> {
                    // check load status
                    if (shapefileFeatureTable.getLoadStatus() != LoadStatus.LOADED) {
                        String error = "Shapefile feature table failed to load: " + shapefileFeatureTable.getLoadError().toString();
                        Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                        KLog.e(TAG, error);
                        return;
                    }
                });

                // The layer is added only after loading finishes, so its full extent is available
                // for centring.
                shapefileFeatureLayer.addDoneLoadingListener(new Runnable() {
                    @Override
                    public void run() {
                        getMapView().getMap().getOperationalLayers().add(shapefileFeatureLayer);
                        // The extent is projected to WGS 84 and then to Web Mercator, and its
                        // centre is taken in 3857 coordinates.
                        Envelope envelopeTempt2 = (Envelope) GeometryEngine.project(shapefileFeatureLayer.getFullExtent(), SpatialReference.create(4326));
                        Envelope envelopeTempt = (Envelope) GeometryEngine.project(envelopeTempt2, SpatialReference.create(3857));
                        if (envelopeTempt != null) {
                            Point center = envelopeTempt.getCenter();
                            zoom(center, 31198);
                        }
                    }
                });

            }
        }

    }

    @Subscribe(sticky = false)
    public void handleHideXQ_BorderEvent(MapXQBorderEvent event) {
        // The previous border layer is removed first, so repeated events replace it instead of
        // adding another.
        if (borderLayer != null) {
            map.getOperationalLayers().remove(borderLayer);
            borderLayer = null;
        }
        ServiceQueryResp.ContentBean contentBean = LWApplication.getInstance().getContentBean();
        if (event.isHide() || contentBean == null) {
            if (borderLayer != null) {
                map.getOperationalLayers().remove(borderLayer);
            }
        } else {
            List<ServiceQueryResp.ContentBean.PropsBean> propsBeanList = contentBean.getProps();
            if (propsBeanList != null && propsBeanList.size() > 0) {
                for (int i = 0; i < propsBeanList.size(); i++) {
                    ServiceQueryResp.ContentBean.PropsBean propsBean = propsBeanList.get(i);
                    // Only the prop coded xqkvectorserver with a non-empty value is used, and that
                    // value serves as the tile service URL, the layer name and the layer id.
                    if (propsBean.getCode().equals("xqkvectorserver")) {
                        if (StringUtil.isNotEmpty(propsBean.getValue())) {
                            borderLayer = new ArcGISVectorTiledLayer(propsBean.getValue());
                            borderLayer.setName(propsBean.getValue());
                            borderLayer.setId(propsBean.getValue());
                            borderLayer.loadAsync();

                            borderLayer.addDoneLoadingListener(new Runnable() {
                                @Override
                                public void run() {
                                    ArcGISRuntimeException arcGISRuntimeException = borderLayer.getLoadError();
                                    if (arcGISRuntimeException != null) {
                                        LogUtil.e(TAG, arcGISRuntimeException.getMessage());
                                    }
                                }
                            });

                            borderLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                                @Override
                                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                                    // check that status of layer or task is loaded
                                    if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED) {
                                        KLog.d(TAG, "loadStatusChanged: loaded");
                                    }
                                }
                            });

                            // add layer to map
                            map.getOperationalLayers().add(borderLayer);
                        }
                    }
                }
            }
        }
    }

    //控制单个地图图层显示
    private void setSingleDHLayerVisible(DisplayDhTucengListEvent event) {
        if (event != null && StringUtil.isNotEmpty(event.getLayerInfo())) {
            if (mCount == 0) {
                initColorPicker();
                initSingleDHViews();
                count++;
            }
            Boolean isOfflineMap = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);
            clDhSetting.setVisibility(View.VISIBLE);
        } else {
            clDhSetting.setVisibility(View.GONE);
        }
    }

    private void initSingleDHViews() {
        List<String> list = new ArrayList<>();
        list.add("0");
        list.add("0.1");
        list.add("0.2");
        list.add("0.3");
        list.add("0.4");
        list.add("0.5");
        list.add("0.6");
        list.add("0.7");
        list.add("0.8");
        list.add("0.9");
        list.add("1");
        opacitySeekbar.setDrawIndicatorText(list);
        // Nine steps across eleven labels, from 0 to 1.
        opacitySeekbar.setSteps(9);
        opacitySeekbar.setProgress(0f);
        opacitySeekbar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Snaps the bar value to one decimal between the labelled stops, e.g. leftValue 45
                // gives round(5.0) / 10 = 0.5, and 40 gives round(4.44) / 10 = 0.4.
                float opacity = Math.round(leftValue / 9f) / 10f;
                MainMap2dFragment.this.opacity = opacity;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                // Releasing the bar applies the renderer with the current colour and opacity, then
                // stores them.
                initialRender(linecolor);
                restoreRenderer();
            }
        });
    }

    //线的颜色
    public void setLinecolor(final int color) {
        linecolor = color;
    }

    //透明度调整
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    private void initColorPicker() {
        cpMaplayer.setOrientation(ColorPickerView.Orientation.VERTICAL);
        int color_red = getContext().getResources().getColor(R.color.cp_red);
        int color_orange = getContext().getResources().getColor(R.color.cp_orange);
        int color_yellow = getContext().getResources().getColor(R.color.cp_yellow);
        int color_green = getContext().getResources().getColor(R.color.cp_green);
        int color_indigo = getContext().getResources().getColor(R.color.cp_indigo);
        int color_blue = getContext().getResources().getColor(R.color.cp_blue);
        int color_violet = getContext().getResources().getColor(R.color.cp_violet);
        cpMaplayer.setPosition(0, 0);
        // The list starts and ends with red, so both ends of the picker yield red.
        cpMaplayer.setColors(color_red, color_orange, color_yellow, color_green, color_indigo, color_blue, color_violet, color_red);
        cpMaplayer.setIndicatorColor(Color.WHITE);
        cpMaplayer.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onStartTrackingTouch(ColorPickerView colorPickerView) {

            }

            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                linecolor = picker.getColor();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread. Every colour change starts a new thread.
                        initialRender(linecolor);
                    }
                }).start();

            }


            @Override
            public void onStopTrackingTouch(ColorPickerView colorPickerView) {

                // The colour is stored only when the drag ends, not on every change.
                restoreRenderer();
            }
        });
    }

    /**
     * Replaces the stored style for the single layer: all rows with its id are deleted before one
     * new row is put. This runs on a background thread and does nothing without a layer that has a
     * non-empty id.
     */
    private void restoreRenderer() {
        new Thread(() -> {
            if (singleFeatureLayer != null && StringUtil.isNotEmpty(singleFeatureLayer.getId())) {
                QueryBuilder<RendererBean> builder1 = DBUtil.getInstance().buildQueryBuilder(RendererBean.class);
                builder1.equal(RendererBean_.layerID, singleFeatureLayer.getId(), QueryBuilder.StringOrder.CASE_SENSITIVE);
                Query<RendererBean> query1 = DBUtil.getInstance().buildQuery(RendererBean.class, builder1);
                if (query1 != null) {
                    List<RendererBean> list2 = query1.find();
                    if (list2.size() > 0) {
                        DBUtil.getInstance().buildBox(RendererBean.class).remove(list2);
                    }
                }
                RendererBean rendererBean = new RendererBean();
                rendererBean.setColor(linecolor);
                rendererBean.setOpacity(opacity);
                rendererBean.setLayerID(singleFeatureLayer.getId());
                DBUtil.getInstance().buildBox(RendererBean.class).put(rendererBean);
            }
        }).start();
    }


    /**
     * 初始化render
     */
    public void initialRender(int color) {
        render = new SimpleRenderer();
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // The opacity field becomes the fill alpha, truncated: 0.5 gives (int) 127.5 = 127, 1
        // gives 255, and 0 leaves the fill fully transparent.
        int alpha = (int) (opacity * 255);
        // The outline keeps the picked colour as it is, alpha included, so only the fill follows
        // the opacity setting.
        SimpleLineSymbol markerSymbol1 = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, color, 2.0f);
        SimpleFillSymbol rightSymbol1 = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(alpha, red, green, blue), markerSymbol1);
        changeRender(new SimpleRenderer(rightSymbol1));
    }
}
