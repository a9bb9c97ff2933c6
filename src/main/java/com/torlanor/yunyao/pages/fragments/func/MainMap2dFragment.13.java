package com.torlanor.yunyao.pages.fragments.func;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lzy.okgo.utils.HttpUtils;
import com.socks.library.KLog;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.ClusterLevelUtils;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.PixelUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.Feature_;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.NewResponse;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.MainMap2dFragmentPresenter;
import com.torlanor.yunyao.ui.WaterWaveView;
import io.objectbox.query.QueryBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

public class MainMap2dFragment extends BaseFragment<MainMap2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.mapView)
        public MapView mapView;

        public double mapScale;
        public Geometry geometry;
        private NewResponse newResponse;
        private NewResponse newSpotClusterResponse;
        private List<GraphicsOverlay> mGraphicsOverlayList;
        public ArcGISMap map;
        private int linecolor;
        private float opacity;

        private GraphicsOverlay graphicsOverlay;
        private List<RowsItem> localDataList;
        private Layer singleFeatureLayer;
        private RowsItem singleRowsItem;

        public boolean displayMarkachieveable = false;
    /**
     * Accumulates every item drawn at level 1 across calls. It is emptied only when
     * generateClusterData runs at level 1 with isRefreshNow set.
     */
    private volatile List<DataItem> data = new ArrayList<>();


    /**
         * 统计图标渲染
         *
         * @param sr
         */
        public void changeRender(final SimpleRenderer sr) {
            // Defaults to the online path when the setting was never stored.
            boolean readyForOffline = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false);

            if (readyForOffline) {
                // The offline path ignores sr and rebuilds the overlays from linecolor and opacity
                // on the UI thread.
                HttpUtils.runOnUiThread(() -> {
                    refreshLocalGraphicsLayerWithRender(localDataList, linecolor);
                });
            } else if (singleFeatureLayer instanceof FeatureLayer &&
                    !singleRowsItem.getGeomtype().toLowerCase().equals("point")) {
                ((FeatureLayer) singleFeatureLayer).setRenderer(sr);
            }
        }

        /**
         * Removes the overlays built last time and builds one new overlay per RowsItem from the
         * features stored locally under its layer id. The new overlays are only collected in
         * mGraphicsOverlayList; this method does not add them to mapView.
         */
        private void refreshLocalGraphicsLayerWithRender(List<RowsItem> rowsItemList, int linecolor) {
            for (int i = 0; i < mGraphicsOverlayList.size(); i++) {
                // Overlays must be taken off the map view before the list is cleared, or they stay
                // on the map with no reference left to remove them.
                mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
            }
            mGraphicsOverlayList.clear();
            int linecolr = Color.red(linecolor);//红
            int linecolg = Color.green(linecolor);//绿
            int linecolb = Color.blue(linecolor);//蓝
            // opacity is expected in 0..1. For example 0.5 * 255 = 127.5 truncates to alpha 127.
            int aopha = (int) (opacity * 255);    //透明

            // The outline keeps linecolor with its own alpha; only the fill takes the alpha
            // derived from opacity.
            SimpleLineSymbol outLine = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, linecolor, 1.5f);
            SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(aopha, linecolr, linecolg, linecolb), outLine);
            SimpleRenderer simpleRenderer = new SimpleRenderer(simpleFillSymbol);
            for (int i = 0; i < rowsItemList.size(); i++) {
                RowsItem dataItemListBean = rowsItemList.get(i);
                String layerId = dataItemListBean.getLayerid();
                QueryBuilder<Feature> queryBuilder = DBUtil.getInstance().buildQueryBuilder(Feature.class);
                queryBuilder.equal(Feature_.layerId, layerId, QueryBuilder.StringOrder.CASE_SENSITIVE);

                List<Feature> list = DBUtil.getInstance().buildQuery(Feature.class, queryBuilder).find();
                // The fill renderer stays the default for "Polygon" and for any geomtype other
                // than the exact strings "Point" and "LineString".
                Renderer render = simpleRenderer;
                // A fresh overlay is made per item, so after the loop this field refers only to
                // the last one built.
                graphicsOverlay = new GraphicsOverlay();
                //1、获取渲染render
                if ("Polygon".equals(dataItemListBean.getGeomtype())) {
                    // 面图层使用填充渲染
                } else if ("Point".equals(dataItemListBean.getGeomtype())) {
                    render = Renderer.fromJson("{\n" +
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
                            "}");
                } else if ("LineString".equals(dataItemListBean.getGeomtype())) {
                    render = Renderer.fromJson("{\n" +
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
                            "}");
                }
                render.toJson();
                Symbol symbol;
                TextSymbol textSymbol = new TextSymbol();
                textSymbol.setSize(10);
                textSymbol.setColor(Color.RED);
                for (int j = 0; j < list.size(); j++) {
                    Feature feature = list.get(j);
                    String geometry = new Gson().toJson(feature.getGeometry());
                    Geometry geometry1 = Geometry.fromJson(geometry);
                    //3、设置symbol(符号)
                    if ("Polygon".equals(dataItemListBean.getGeomtype())) {
                        symbol = simpleFillSymbol;
                    } else if ("Point".equals(dataItemListBean.getGeomtype())) {
                        symbol = Symbol.fromJson("{\n" +
                                "    \"type\": \"esriPMS\",\n" +
                                "    \"url\": \"04f8451f113ea4991094cddc0cd3359e\",\n" +
                                "    \"imageData\": \"iVBORw0KGgoAAAANSUhEUgAAABIAAAAcCAYAAABsxO8nAAAACXBIWXMAAA7EAAAOxAGVKw4bAAABHElEQVQ4jbWUu23DMBRFzwM8hCdITY+RBdJrgajOBKrtBVQnC3iMsM4C0RYvBT9mKFKk7OQChCQCOrjve+CPdPhXkIIBnv0BOAKfwAJM4p7bIIUBePM/pwrQQWEUmKsghTMO1NJZwQiMK5APpwcSNCjMAjZ3dNkBCfoAniLIuzF3gI4+RBscne6ABJ1IQHmF9sjALUf2AdCSgr4fAF0jSMCqI+8N0ZbKP+Eaco9id0eQwOzHo7cNrJRAiav3TtCUfvwCCVzVxdxyZcUnueYI4AX4aoBe84sVSGBRF3ttgOOgthwhMGoZtJDlZhPkNbJuh+J23AQV2sHmW7HXEbg9bZL3qlqgiVuuqm6aoKSClCq1x1HTSTeo5aQb1KsfZyRDZErh76cAAAAASUVORK5CYII=\",\n" +
                                "    \"contentType\": \"image/png\",\n" +
                                "    \"width\": 13,\n" +
                                "    \"height\": 21,\n" +
                                "    \"angle\": 0,\n" +
                                "    \"xoffset\": 0,\n" +
                                "    \"yoffset\": 0\n" +
                                "}");
                    } else if ("LineString".equals(dataItemListBean.getGeomtype())) {
                        symbol = Symbol.fromJson("{\n" +
                                "    \"type\": \"esriSLS\",\n" +
                                "    \"style\": \"esriSLSSolid\",\n" +
                                "    \"color\": [\n" +
                                "        255,\n" +
                                "        0,\n" +
                                "        0,\n" +
                                "        242\n" +
                                "    ],\n" +
                                "    \"width\": 1.5\n" +
                                "}");
                    } else {
                        // Geometry types other than the three exact names fall back to the fill
                        // symbol.
                        symbol = simpleFillSymbol;
                    }

                    Map<String, Object> attributes = feature.getAttributes();
                    // These keys are written into the map returned by getAttributes and overwrite
                    // any same-named entries.
                    attributes.put("layer_id", layerId);
                    // 将离线中的记录的objectId也保存进去
                    attributes.put("offlineid", feature.getId());
                    Graphic graphic = new Graphic(geometry1, attributes, symbol);
                    graphicsOverlay.getGraphics().add(graphic);
                }
                graphicsOverlay.setRenderer(render);
//                创建label文本标记
                Geometry geometry2 = Geometry.fromJson(new Gson().toJson(dataItemListBean.getFullextentBean().getGcj02Fullextent()));
                JsonObject jsonObject = new JsonObject();
                JsonObject labeling_info = new JsonObject();//创建文本 表达式对象并赋值
                labeling_info.add("expression", new JsonPrimitive("$feature.objectid"));

                jsonObject.add("labelExpressionInfo", labeling_info);
                jsonObject.add("labelPlacement", new JsonPrimitive("esriServerPolygonPlacementAlwaysHorizontal"));

                JsonObject deepCopy = jsonObject.deepCopy();
                // "1=1" applies the label definition to every graphic in the overlay.
                deepCopy.add("where", new JsonPrimitive("1=1"));
                deepCopy.add("symbol", JsonParser.parseString(textSymbol.toJson()));////创建文本 符号(颜色等信息)对象并赋值
                String labelDefDef = deepCopy.toString();
                LabelDefinition labelDefinition = LabelDefinition.fromJson(labelDefDef);
                graphicsOverlay.getLabelDefinitions().add(labelDefinition);
                graphicsOverlay.setLabelsEnabled(true);
                mGraphicsOverlayList.add(graphicsOverlay);
            }
            // Posted once after all overlays are built, also when rowsItemList is empty.
            EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(0));
        }

    //聚合
        public int cur_cluster_level;  //当前统计指数
        public int last_cluster_level; //上一次统计指数
        /**
         * Requests new cluster results only when the level changed since the last call. Hiding the
         * cluster overlay for levels above 1 runs on every call.
         */
        public void judgeGroupCluster() {

            if(last_cluster_level != cur_cluster_level){
                last_cluster_level = cur_cluster_level;
                if(cur_cluster_level != 1){
                    displayClusterOverlay(cur_cluster_level);
                    // Cluster graphics from the previous level are cleared before new results are
                    // requested, so the two levels never mix.
                    getJuheOverlay().getGraphics().clear();
                    mPresent.getClusterResult(true);
                }else{
                    mPresent.getClusterResult(true);
                }
            }

            if(cur_cluster_level > 1 && !displayMarkachieveable){
                getJuheOverlay().setVisible(false);
            }

        }


        /**
         * Hides both per-item overlays and shows the cluster overlay.
         */
        public void displayClusterOverlay(int level) {

            getChengguoOverlay().setVisible(false);
            getChengguoImgOverlay().setVisible(false);
            getJuheOverlay().setVisible(true);
        }

        /**
         * 现势性获取数据，进行聚合判断。
         * @param level
         */
        public void panDuanJuHeNew(int level, boolean isRefreshNow, String chengguoOrJuhe) {
            int cur_level = ClusterLevelUtils.getCurLevel(mapScale);  //当前统计指数

            // The level is recomputed from the current map scale. A result whose level no longer
            // matches the scale is dropped instead of drawn.
            if(cur_level != level) {
                return;
            }
            generateClusterData(cur_level, isRefreshNow, chengguoOrJuhe);
        }


        public void generateClusterData(int cur_level, boolean isRefreshNow, String chengguoOrJuhe) {

            // Level 1 draws individual items; any other level draws aggregated counts.
            if(cur_level == 1){
                //绘制成果
                getJuheOverlay().setVisible(false);
                getChengguoOverlay().setVisible(true);
                getChengguoImgOverlay().setVisible(true);
                if (isRefreshNow) {
                    // Clearing data lets drawChengguoOverlayNew start from scratch. Without a
                    // refresh, earlier items are kept and only unseen ids are added.
                    data.clear();
                    getChengguoImgOverlay().getGraphics().clear();
                    getChengguoOverlay().getGraphics().clear();
                }
                // drawChengguoOverlayNew is synchronized, so threads started by quick successive
                // calls run it one at a time.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        drawChengguoOverlayNew();
                    }
                }).start();
            }else{
                if("achieve".equals(chengguoOrJuhe)){
                    //绘制成果聚合
                    if (displayMarkachieveable) {
                        new Thread(()->{
                            // The cluster data is prepared off the UI thread; graphics are created
                            // on the UI thread.
                            List<NewResponse.DataBean.ResAggregatedBean> res_filtered = ((MainMap2dFragmentPresenter) mPresent).handleNewClusterData(newResponse);
                            displayClusterOverlay(1);
                                HttpUtils.runOnUiThread(()->{
                                    for (int i = 0; i < res_filtered.size(); i += 1) {
                                        NewResponse.DataBean.ResAggregatedBean item = res_filtered.get(i);
                                        String geoSourceData = new Gson().toJson(item.getGeoSourceData());
                                        Geometry geometry1 = Geometry.fromJson(geoSourceData);
                                        // The cast to Point assumes every geoSourceData holds a
                                        // point geometry. Any other geometry type throws
                                        // ClassCastException on the UI thread.
                                        Point finalCenter = (Point) GeometryEngine.project(geometry1, SpatialReference.create(4326));
                                        drawClusterOverlayGraphics(finalCenter, item.getCount());
                                    }
                                });
                        }).start();
                    }else{
                        getJuheOverlay().getGraphics().clear();
                        getJuheOverlay().setVisible(false);
                    }
                }else{
                    //绘制现势聚合
                    new Thread(()->{
                        KLog.d("cluster", "开始绘制: ");

                        // The field is read once into a local, so the loop works on one response
                        // even if the field is reassigned meanwhile. A null response or null data
                        // ends the thread without drawing anything.
                        NewResponse spotClusterResponse = newSpotClusterResponse;
                        if(spotClusterResponse == null){
                            return;
                        }
                        NewResponse.DataBean dataBean = spotClusterResponse.getData();
                        if(dataBean == null){
                            return;
                        }

                        List<NewResponse.DataBean.ResAggregatedBean> res_filtered = dataBean.getRes_aggregated();
                        for (int i = 0; i < res_filtered.size(); i += 1 ) {
                            NewResponse.DataBean.ResAggregatedBean item = res_filtered.get(i);
                            String geoSourceData = new Gson().toJson(item.getGeoSourceData());
                            Geometry geometry1 = Geometry.fromJson(geoSourceData);
                            Point finalCenter = (Point) GeometryEngine.project(geometry1, SpatialReference.create(4326));
                            // A failing item is logged and skipped; the remaining items are still
                            // drawn.
                            try {
                                int markedCount = (int)item.getMarkedCount();
                                // Unmarked is the total minus marked: count 12 with 5 marked gives
                                // 7. The long values are truncated by the int casts.
                                int unMarkedCount = (int)(item.getCount() - markedCount);
                                drawSpotClusterOverlayGraphics(finalCenter, unMarkedCount, markedCount);
                                // Only means the last symbol was submitted. Symbols load
                                // asynchronously, so graphics can appear after this log.
                                if(i == res_filtered.size() - 1){
                                    KLog.d("cluster", "绘制完成: ");
                                }
                            }catch (Exception e) {
                                KLog.e("Exception", e.getMessage());
                            }
                          }
                    }).start();
                }
            }

        }

        /**
         * 解析多边形并切割填充图层, 绘制标绘数据
         */
        public synchronized void drawChengguoOverlayNew(){
            //防止重复显示, 监测id是否已经存在, 存在则跳过
            HashMap<Number, DataItem> existIdsMap =new HashMap<>();


            // Nothing is drawn unless the response carries res_filtered.
            if(newResponse != null && newResponse.getData() != null && newResponse.getData().getRes_filtered() != null){
                List<DataItem>  list = new ArrayList<DataItem>();
                //从原有图层中取出旧的数据
                for (DataItem item: data
                        ) {
                    if (null != item){
                        // Only ids already held in data are skipped. The map is not updated while
                        // adding, so an id that appears twice in the response, or in both the
                        // response and the local data, is added twice.
                        existIdsMap.put(item.getId(), item);
                    }
                }

                //从网络获取到的并上
                for (DataItem item : newResponse.getData().getRes_filtered()
                ) {
                    if (!existIdsMap.containsKey(item.getId())){
                        list.add(item);
                    }
                }
                //从本地数据库获取到的并上
                for (DataItem item : newResponse.getLocalData()
                ) {
                    if (!existIdsMap.containsKey(item.getId())){
                        list.add(item);
                    }
                }
                if (list.size() > 0)
                    data.addAll(list);
                // Draws every item in data, including those kept from earlier calls, not only the
                // ones added now.
                HttpUtils.runOnUiThread(()->{
                    for (int i = 0; i < data.size(); i += 1) {

                        drawChengguoPoint(data.get(i));

                          }
                });

            }

        }


        public View spotClusterView;
        /**
         * Inflated once and reused. Measuring with UNSPECIFIED lets it take its content size, and
         * layout gives it bounds before it is rendered.
         */
        public View getSpotClusterView(){
            if( spotClusterView == null ){
                spotClusterView = View.inflate(getContext(), R.layout.layout_spot_cluster, null);
                spotClusterView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                spotClusterView.layout(0, 0, spotClusterView.getMeasuredWidth(), spotClusterView.getMeasuredHeight());

            }
            return spotClusterView;
        }
        private int i;
        private int mBorderWidth;
        //现势性聚合
        private void drawSpotClusterOverlayGraphics(Point finalCenter, int unmarkedCount, int markedCount) {
            // 找到布局里面的文本, 并更新数字
            View view = View.inflate(getContext(), R.layout.layout_spot_cluster_new, null);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            TextView tv_unMark = view.findViewById(R.id.tv_unMark);
            TextView tv_Mark = view.findViewById(R.id.tv_Mark);
            tv_unMark.setText(unmarkedCount + "");
            tv_Mark.setText(markedCount + "");

            LinearLayout.LayoutParams linLay1 = (LinearLayout.LayoutParams) tv_unMark.getLayoutParams();
            // The size in dp grows with the count and is capped at 200 items: 50 gives 30 + 5 = 35
            // dp, 57 gives 35.7 truncated to 35, and 200 or more gives 50 dp.
            linLay1.width = (int)(30 + 0.1 * Math.min(unmarkedCount, 200));
            linLay1.width = PixelUtils.dpToPxWidth(linLay1.width);
            linLay1.height = linLay1.width;
            // Both circles share one params object, so both are sized by the unmarked count.
            tv_Mark.setLayoutParams(linLay1);
            tv_unMark.setLayoutParams(linLay1);

            BitmapDrawable s = mPresent.clipview(view);
            PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(s);
            pictureMarkerSymbol.loadAsync();

                      // The graphic is added only after the symbol finishes loading, and always on
                      // the UI thread.
                      pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                          @Override
                          public void run() {
                                 getActivity().runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      Map<String, Object> attributes1 = new HashMap<>();
                                      Graphic graphic1 = new Graphic(finalCenter, attributes1, pictureMarkerSymbol);
                                      getSpotClusterOverlay().getGraphics().add(graphic1);
                                  }
                              });
                          }
                      });


        }

        private void drawSpotClusterOverlayGraphics2(Point finalCenter, int unmarkedCount, int markedCount) {
            View view = View.inflate(getContext(), R.layout.layout_spot_cluster, null);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            WaterWaveView waveView = view.findViewById(R.id.waveView);
            waveView.setWaveColor(Color.parseColor("#dd2196f3"),Color.parseColor("#dd2196f3"));
            int mBorderColor = Color.parseColor("#dd2196f3");
            waveView.setBorder(mBorderWidth, mBorderColor);
            // For example 3 marked and 1 unmarked gives 0.75. When both counts are 0 the float
            // division yields NaN.
            waveView.setWaterLevelRatio(1.0f * markedCount / (markedCount + unmarkedCount));
            waveView.setNumbers(markedCount, unmarkedCount);
            waveView.setShowWave(true);

            BitmapDrawable s = mPresent.clipview(view);
            PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(s);
            pictureMarkerSymbol.loadAsync();

            pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
                @Override
                public void run() {
                    // Skips adding the graphic when the fragment is no longer attached to an
                    // activity.
                    if(getActivity() != null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Map<String, Object> attributes1 = new HashMap<>();
                                Graphic graphic1 = new Graphic(finalCenter, attributes1, pictureMarkerSymbol);
                                getSpotClusterOverlay().getGraphics().add(graphic1);
                            }
                        });
                    }
                }
            });


        }

    //聚合render
    private void drawClusterOverlayGraphics(Point finalCenter, int size) {
        View view = View.inflate(getContext(), R.layout.apartment_location_callout, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        TextView textView = view.findViewById(R.id.tv_location_callout_name);
        textView.setText(size+"");
        LinearLayout.LayoutParams linLay = (LinearLayout.LayoutParams) textView.getLayoutParams();

        linLay.width = (int)(30 + 0.1 * Math.min(size, 200));
        linLay.width = PixelUtils.dpToPxWidth(linLay.width);
        linLay.height = linLay.width;
        textView.setLayoutParams(linLay);

        BitmapDrawable s = mPresent.clipview(view);
        PictureMarkerSymbol pictureMarkerSymbol = new PictureMarkerSymbol(s);
        pictureMarkerSymbol.loadAsync();
        pictureMarkerSymbol.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> attributes1 = new HashMap<>();
                            Graphic graphic1 = new Graphic(finalCenter, attributes1, pictureMarkerSymbol);
                            getJuheOverlay().getGraphics().add(graphic1);
                        }
                    });
                }

            }
        });

    }


}
