package com.torlanor.yunyao.pages.fragments;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;
import android.view.Gravity;

import butterknife.BindView;
import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.model.AliasItem;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.Feature_;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.model.OfflineMapBean;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.RowsItem_;
import com.torlanor.yunyao.model.events.OfflineMapChangeEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.presenters.Map2dFragmentPresenter;

import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import pub.devrel.easypermissions.EasyPermissions;

import razerdp.basepopup.BasePopupWindow;

/**
 * Fragment hosting the 2D map: offline tile layers, locally stored group layers with their feature
 * overlays, location updates and the result popup.
 */
public class Map2dFragment extends BaseFragment<Map2dFragmentPresenter> implements EasyPermissions.PermissionCallbacks{
    public static final String TAG = Map2dFragment.class.getSimpleName();

    @BindView(R.id.mapView)
    public MapView mapView;

    public ArcGISMap map;

    private GraphicsOverlay graphicsOverlay;

    private List<GraphicsOverlay> mGraphicsOverlayList;


    public Point curPosition;

    private ChengguoPop chengguoPop;

    public Geometry geometry;

    private MyMarkListResp markresponse;

    private int i;

    Location location;


    /**
     * Before showing the popup, the collected flag is copied from the cached mark list entry with
     * the same id. Without a cached list the item keeps its own flag.
     */
    public void showChengguoPop(DataItem item){
        if(markresponse!=null&&markresponse.getResult()!=null){
            for (DataItem result:markresponse.getResult()) {
                if(result.getId().equals(item.getId())){
                    item.setCollected(result.isCollected());
                }
            }

        }
        chengguoPop = new ChengguoPop(getActivity(),item);
        chengguoPop.setClickSucess(new ChengguoPop.ClickSucess() {
            @Override
            public void OnClickSucess(KeyValueBean keyValueBean) {

            }

            @Override
            public void onDeleteClick() {
                // Reloads the cluster result after a delete and then closes the popup.
                mPresent.getClusterResult(true);
                chengguoPop.dismiss();
            }

        });

        chengguoPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup clears the stored spot attributes and the highlighted graphic
                // in the result overlay.
                LWApplication.getInstance().setSpot_attributes(null);
                getChengguoOverlay().clearSelection();
            }
        });


        chengguoPop.setAdjustInputMethod(true)
                .setBackground(0)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.RIGHT|Gravity.BOTTOM)
                .showPopupWindow();
    }

    private void requestLocation() {
        if(curPosition!=null){
            Log.e(TAG, curPosition.toString());
        }

        GpsNewUtils gpsNewUtils = new GpsNewUtils();
        gpsNewUtils.setOnLocationListner(new GpsNewUtils.OnLocationListner() {
            @Override
            public void sendLocation(final Location location) {
                if(getActivity()!=null){
                    // The location callback is moved onto the UI thread before the map is updated.
                    // When the fragment has no activity the location is dropped.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateLocation(location);
                        }
                    });

                }
            }
        });
         gpsNewUtils.getLocation(getActivity(),0x00c8);
    }



    @Subscribe(sticky = false)
    public void handleDataItemStar(DataItem dataItem) {

        for(int i=0;i<markresponse.getResult().size();i++){
            DataItem item=markresponse.getResult().get(i);
            if(dataItem.getId().equals(item.getId())){
                item.setCollected(dataItem.isCollected());
            }
        }

    }





    @Subscribe(sticky = false)
    public void handleOfflineMapSelectEvent(OfflineMapChangeEvent event) {
        OfflineMapBean treeMap = event.getTreeMap();
        boolean checked =treeMap.isChecked();
        String zipKey=treeMap.getZip();
        if(checked){
            // 本地切片服务
            String url = "http://127.0.0.1:1996/image?dir="+zipKey+"&filename={level}_{col}_{row}.png";
            WebTiledLayer webTiledLayer = new WebTiledLayer(url);
            webTiledLayer.setName(zipKey);
            int size=LWApplication.getInstance().getPublicAndMyLayerList().size();
            map.getOperationalLayers().add(webTiledLayer);
            webTiledLayer.addLoadStatusChangedListener(new LoadStatusChangedListener() {
                @Override
                public void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent) {
                    Log.d(TAG, "loadStatusChanged: "+loadStatusChangedEvent);
                }
            });
            LWApplication.getInstance().getOfflineMapSelectedList().add(treeMap);
            LWApplication.getInstance().getPublicLayerList().add(webTiledLayer);
            // 重新添加线上图层，使其位于离线切片图层之上
            if(size>0){
                for (int i=0;i<size;i++){
                    Layer layer=LWApplication.getInstance().getPublicAndMyLayerList().get(i);
                    LayerList  layers=map.getOperationalLayers();
                   for (int j=0;j<layers.size();j++){
                       Layer layer1=layers.get(j);
                       // Layers are matched by name, not identity, so every operational layer
                       // sharing a name with a registered layer is taken out before the re-add.
                       if(layer1.getName().equals(layer.getName())){
                           map.getOperationalLayers().remove(layer1);
                       }
                   }

                }
                for (int i=0;i<size;i++){
                    Layer layer=LWApplication.getInstance().getPublicAndMyLayerList().get(i);
                    map.getOperationalLayers().add(layer);
                }
            }

        }else{
            LayerList  layers=map.getOperationalLayers();
            for (int j=0;j<layers.size();j++){
                Layer layer1=layers.get(j);
                if(layer1.getName().equals(zipKey)){
                    map.getOperationalLayers().remove(layer1);
                    LWApplication.getInstance().getPublicLayerList().remove(layer1);
                }
            }
            for (int i=0;i<LWApplication.getInstance().getOfflineMapSelectedList().size();i++){
                OfflineMapBean offlineMapBean=LWApplication.getInstance().getOfflineMapSelectedList().get(i);
                // Stops at the first bean with this zip key, so only one record is removed per
                // event.
                if(offlineMapBean.getZip().equals(zipKey)){
                    LWApplication.getInstance().getOfflineMapSelectedList().remove(offlineMapBean);
                    break;
                }

            }
        }

    }

    private List<RowsItem> localDataList;
    /**
     * When layerjson is given, the query narrows to that single layer and the spot attributes are
     * stored application-wide; otherwise every layer of the group is loaded.
     */
    public void displayLocalGroupShpLayer(String groupId, String layerjson,String spotItem) {
        String layerid ="";
        if(StringUtil.isNotEmpty(layerjson)){
            LinkedTreeMap spot_attributes=new Gson().fromJson(spotItem,LinkedTreeMap.class);
            RowsItem rowsItem=new Gson().fromJson(layerjson,RowsItem.class);
            layerid=rowsItem.getLayerid();
            LWApplication.getInstance().setCurGroupSpotBean(spot_attributes);
        }
        QueryBuilder qb = DBUtil.getInstance().buildQueryBuilder(RowsItem.class);
        qb.equal(RowsItem_.groupid, groupId);
        if(StringUtil.isNotEmpty(layerid)){
            qb.equal(RowsItem_.layerid, layerid);
        }
        Query<RowsItem> query = DBUtil.getInstance().buildQuery(RowsItem.class,qb);
        if(query!=null){
            List<RowsItem> itemList=query.find();
            List<RowsItem> resultList=new ArrayList<>();
            if(itemList.size()>0){

            }

            for(int i=0;i<itemList.size();i++){
                RowsItem item = itemList.get(i);
                String fullextent = item.getFullextent();
                // Parses the stored full extent JSON once per item so later steps can read it from
                // the bean.
                LayerFullExtent layerFullExtent = new Gson().fromJson(fullextent, LayerFullExtent.class);
                item.setFullextentBean(layerFullExtent);
            }
            LWApplication.getInstance().getAlias().clear();
            LinkedTreeMap<String,List<AliasItem>> aliasMap=new LinkedTreeMap<>();
            for(RowsItem item:itemList){
                item.setSelected(false);
                if(item.getConfig()!=null){
                    // The alias map is keyed by layer id and rebuilt from scratch on each call;
                    // layers without config contribute no entry.
                    aliasMap.put(item.getLayerid(),item.getConfig().getAlias());
                }
                // Only layers flagged as published take part in selection and are stored as the
                // current group's layer list.
                if(item.isPublishSuccess()){
                    resultList.add(item);
                }

            }
            String groups=(String) PreferencesUtil.get(AppConfig.Settings.OFFLINE_SELECT_GROUPLIST,"");
            if(StringUtil.isNotEmpty(groups)){

                // Gson maps this JSON into a HashMap whose values are lists of the saved layer ids
                // for each group id.
                HashMap<String,List<String>> hashMap = new Gson().fromJson(groups,HashMap.class);
                boolean containsKey = hashMap.containsKey(groupId);
                if(containsKey){
                    List<String> selectLayer = hashMap.get(groupId);
                    for(int i=0;i<resultList.size();i++){
                        RowsItem item = resultList.get(i);
                        for(int j=0;j<selectLayer.size();j++){
                            Object selectedId = selectLayer.get(j);
                            // Selection follows the saved id list for this group. Layers whose ids
                            // are not in the list stay unselected.
                            if(item.getLayerid().equals(selectedId)){
                                item.setSelected(true);
                            }
                        }
                    }

                }else{
                    // With no saved choice for this group, only the first published layer starts
                    // selected. Example: three published layers select index 0 only; one layer
                    // selects that one; none selects nothing.
                    if(resultList.size()>1){
                        for(int i=0;i<resultList.size();i++){
                            RowsItem item = resultList.get(i);
                            item.setSelected(i==0);
                        }
                    }else{
                        for(RowsItem item:resultList){
                            item.setSelected(true);
                        }
                    }
                }

            }else{
                if(resultList.size()>1){
                    for(int i=0;i<resultList.size();i++){
                        RowsItem item = resultList.get(i);
                        item.setSelected(i==0);
                    }
                }else{
                    for(RowsItem item:resultList){
                        item.setSelected(true);
                    }
                }
            }
            LWApplication.getInstance().setAlias(aliasMap);
            LWApplication.getInstance().getDhLayerRowsItems().clear();
            LWApplication.getInstance().setDhLayerRowsItems(resultList);//保存当前分组已发布的图层列表
            this.localDataList=resultList;

            // This receives itemList, not resultList, so overlays are built for unpublished layers
            // as well as published ones.
            refreshLocalGraphicsLayer(itemList,spotItem);//生成各图层的要素图形并通知刷新

    }
    }

    private void refreshLocalGraphicsLayer(List<RowsItem> itemList,String spotJson) {
        // Previous overlays are removed from the map view and the list is cleared first, so
        // repeated calls do not stack overlays for the same group.
        for(int i=0;i<mGraphicsOverlayList.size();i++){
            mapView.getGraphicsOverlays().remove(mGraphicsOverlayList.get(i));
        }
        mGraphicsOverlayList.clear();

            for (int i=0;i<itemList.size();i++){
            RowsItem item = itemList.get(i);
            LayerFullExtent fullextentBean = item.getFullextentBean();
            // Items whose full extent JSON did not parse into a bean get no overlay at all.
            if(fullextentBean!=null) {
                String layerId = item.getLayerid();
                QueryBuilder qb = DBUtil.getInstance().buildQueryBuilder(Feature.class);
                qb.equal(Feature_.layerId, layerId);
                Query<Feature> query = DBUtil.getInstance().buildQuery(Feature.class, qb);
                List<Feature> featureList = query.find();
                graphicsOverlay = new GraphicsOverlay();
                // 定义简单线符号
                SimpleLineSymbol simpleLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.RED, 1.5F);
                SimpleFillSymbol simpleFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.TRANSPARENT, simpleLineSymbol);
                Renderer renderer = new SimpleRenderer(simpleFillSymbol);
                // Any geometry type other than Point or LineString keeps the transparent fill with
                // the red outline.
                if("Polygon".equals(item.getGeomtype())){
                    renderer = new SimpleRenderer(simpleFillSymbol);
                }else if("Point".equals(item.getGeomtype())){
                    renderer= Renderer.fromJson("{\n" +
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
                }else if("LineString".equals(item.getGeomtype())){
                    renderer= Renderer.fromJson("{\n" +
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

                renderer.toJson();

                TextSymbol textSymbol = new TextSymbol();
                textSymbol.setSize(10f);
                textSymbol.setColor(Color.RED);

                for (int m = 0; m < featureList.size(); m++) {
                    Feature feature = featureList.get(m);
                    Map geomMap = feature.getGeometry();
                    Geometry geometry;
                    try {
                        geometry = Geometry.fromJson(new Gson().toJson(geomMap));
                    } catch (Exception e) {
                        // A feature whose stored geometry cannot be parsed is skipped without an
                        // error, so a bad record does not stop the rest of the layer.
                        continue;
                    }
                        // The per-graphic symbol repeats the renderer choice. In ArcGIS Runtime a
                        // graphic's own symbol takes precedence over the overlay renderer, so this
                        // symbol is what is drawn.
                        Symbol symbol= simpleFillSymbol;
                        if("Polygon".equals(item.getGeomtype())){
                            symbol= simpleFillSymbol;
                        }else if("Point".equals(item.getGeomtype())){
                            symbol= Symbol.fromJson("{\n" +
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
                        }else if("LineString".equals(item.getGeomtype())){
                            symbol= Symbol.fromJson("{\n" +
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
                        }


                        if (geometry != null) {
                            Map attrMap = feature.getAttributes();
                            // Each graphic carries its source layer id and stored feature id among
                            // its attributes.
                            attrMap.put("layer_id", layerId);
                            attrMap.put("offlineid", feature.getId());

                            Graphic graphic = new Graphic(geometry, attrMap, symbol);
                            graphicsOverlay.getGraphics().add(graphic);


                        }

                }
                graphicsOverlay.setRenderer(renderer);
                // The gcj02 full extent of the layer is the zoom target when no spot is given.
                Geometry geometry = Geometry.fromJson(new Gson().toJson(fullextentBean.getGcj02Fullextent()));
            // 一个空的JsonObject对象
                JsonObject jsonObject = new JsonObject();

            // 创建表达式对象并添加到JsonObject中
            JsonObject expressionObject = new JsonObject();
            // Labels show each graphic's objectid attribute. The where clause "1=1" applies the
            // label to every graphic in the overlay.
            expressionObject.add("expression", new JsonPrimitive("$feature.objectid"));
                jsonObject.add("labelExpressionInfo", expressionObject);

            // 添加其他属性到JsonObject中
            jsonObject.add("labelPlacement", new JsonPrimitive("esriServerPolygonPlacementAlwaysHorizontal"));
            JsonObject defObj = jsonObject.deepCopy();


            defObj.add("where", new JsonPrimitive("1=1"));
            JsonElement symbolElement = JsonParser.parseString(textSymbol.toJson());
            defObj.add("symbol", symbolElement);


                LabelDefinition json = LabelDefinition.fromJson(defObj.toString());
                // 添加标签定义到图层的标签定义列表中
                graphicsOverlay.getLabelDefinitions().add(json);
                // 启用图层的标签
                graphicsOverlay.setLabelsEnabled(true);
                // New overlays are only collected in mGraphicsOverlayList here; this method does
                // not add them to mapView itself.
                mGraphicsOverlayList.add(graphicsOverlay);
                // Only the first entry of itemList drives the zoom. A spot feature wins over that
                // layer's extent. If the first entry has no full extent, the loop skips it and no
                // zoom happens.
                if(i==0){
                    if(StringUtil.isNotEmpty(spotJson)) {
                        Feature feature = new Gson().fromJson(spotJson, Feature.class);
                        Geometry spotGeometry= Geometry.fromJson(new Gson().toJson(feature.getGeometry()));
                        zoomByGeometry(spotGeometry);
                    }else{
                        zoomByGeometry(geometry);
                    }
                }
                }
        }
            // The refresh event is posted even when no layer produced an overlay.
            EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(0));
    }
}
