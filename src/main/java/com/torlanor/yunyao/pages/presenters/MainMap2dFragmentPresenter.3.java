package com.torlanor.yunyao.pages.presenters;

import android.view.View;

import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.CoordinateTransformUtil;
import com.torlanor.yunyao.common.utils.GenerateGeomtryUtils;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.CurGoupInfo;
import com.torlanor.yunyao.model.GroupLayerListParams;
import com.torlanor.yunyao.model.GroupLayerListResp;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.MyOkgoStringCallback;
import com.torlanor.yunyao.model.Resp.CalculateSlopeResp;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.events.DisplayDhTucengListEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MainMap2dFragmentPresenter extends BasePresenter<MainMap2dFragment> {

    static final String TAG;


    public void handleEventInPresenter(DisplayDhTucengListEvent event) {
        if (event.isEnterDH()) {
            Boolean filter = event.getFilter();
            GroupLayerListParams groupLayerListParams = event.getGroupLayerListParams();
            if (filter == null || !filter) {
                groupLayerListParams.setPlatform("app");
            }
            groupLayerListParams.setLimit(1000);
            groupLayerListParams.setLayerType(1);
            String groupName = groupLayerListParams.getGroupName();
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
                    if(StringUtil.isNotEmpty(event.getLayerInfo())) {
                        JSONObject object = MyJsonUtils.parseObject(event.getSpotInfo(), JSONObject.class);
                        LWApplication.getInstance().setCurGroupSpotBean(object);
                        RowsItem rowsItem = MyJsonUtils.parseObject(event.getLayerInfo(), RowsItem.class);
                        for (int i=0;i<rows.size();i++) {
                            RowsItem rowsItem1 = rows.get(i);
                            if(rowsItem1.getLayerid().equals(rowsItem.getLayerid())){
                                // The matched layer is marked selected only when it was first in
                                // the returned list; otherwise it keeps whatever selection state
                                // the server sent.
                                rowsItem1.setSelected(i == 0);
                                rows_all.add(rowsItem1);
                                break;
                            }
                        }
                    }else{
                        rows_all.addAll(rows);
                    }
                    // The same params object is reused for the second request, now asking for
                    // layer type 2. Platform, limit and group stay as set above.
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
                            for (RowsItem rowsItem1 : rows1) {
                                rowsItem1.setSelected(false);
                            }
                            // Type-2 layers are joined only when the event names no single layer.
                            // With a layer named, the list holds at most that one matched type-1
                            // layer, and is empty if no row matched.
                            if(StringUtil.isEmpty(event.getLayerInfo())) {
                                rows_all.addAll(rows1);
                            }

                            //reset fullextent to  layerfullextent
                            for (int i=0;i<rows_all.size();i++) {
                                RowsItem rowsItem1 = rows_all.get(i);
                                LayerFullExtent layerFullExtent = MyJsonUtils.parseObject(rowsItem1.getFullextent(), LayerFullExtent.class);
                                rowsItem1.setFullextentBean(layerFullExtent);
                            }
                            // The alias map is cleared here but only refilled at the end. If the
                            // early return below is taken, aliases stay empty, the stored layer
                            // list is unchanged and no refresh event is posted.
                            LWApplication.getInstance().getAlias().clear();
                            LinkedTreeMap<String, String> stringStringMap = new LinkedTreeMap<>();
                            for (RowsItem rowsItem1 : rows_all) {
                                if(rowsItem1.getConfig() != null){
                                    stringStringMap.put(rowsItem1.getLayerid(), rowsItem1.getConfig().getAlias());
                                }
                                // With the offline map setting on, every layer is kept whatever
                                // its publish state; otherwise only successfully published layers
                                // are kept.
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
                            // Selection restore needs the current group id; without a current
                            // group nothing further is applied.
                            if(curGoupInfo == null){
                                return;
                            }
                            String groupId = curGoupInfo.getId();
                            String stringListMap = (String) PreferencesUtil.get(AppConfig.Settings.SELECT_GROUPLIST, "");
                            // Saved selections are a JSON map from group id to a list of layer
                            // ids. They are used only when no single layer was requested.
                            if (StringUtil.isNotEmpty(stringListMap) && StringUtil.isEmpty(event.getLayerInfo())) {
                                HashMap<String, List<String>> selectedListMap = MyJsonUtils.parseObject(stringListMap, HashMap.class);
                                //之前选中过的
                                if (selectedListMap.containsKey(groupId)) {
                                    List<String> layerIds = selectedListMap.get(groupId);
                                    int count = 0;
                                    for (int i=0;i<success_list.size();i++) {
                                        RowsItem rowsItem1 = success_list.get(i);
                                        for (int j=0;j<layerIds.size();j++) {
                                            if (rowsItem1.getLayerid().equals(layerIds.get(j))) {
                                                rowsItem1.setSelected(true);
                                                // The current layer is the first selected one in
                                                // success_list order, not in the saved order. If no
                                                // saved id matches, the current layer is left as it
                                                // was.
                                                if(count == 0){
                                                    LWApplication.getInstance().setCurLayer(rowsItem1.getLayerid());
                                                    count++;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // More than one layer: only the first is selected and becomes
                                    // current. Exactly one: it is selected. None: no layer is
                                    // selected and the current layer is not changed.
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

                            KLog.e("/layer/list接口配置字段 :" + MyJsonUtils.toJSONString(stringStringMap));
                            LWApplication.getInstance().setAlias(stringStringMap);
                            LWApplication.getInstance().getDhLayerRowsItems().clear();
                            LWApplication.getInstance().setDhLayerRowsItems(success_list);
                            // Posted only after the alias map and layer list are stored, so
                            // subscribers read the new values.
                            EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(0));
                        }
                    });
                }

                // A failure of the first request is ignored. The group name and inset view shown
                // above stay visible.
                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        }
    }

    /**
     * Each call replaces the view's subdomain lists with new instances. Callers holding the old
     * lists keep the old contents.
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
        getView().contourLineSubDomains = new ArrayList<>(3);
        getView().contourLineSubDomains.add("");
        getView().contourLineSubDomains.add("");
        getView().contourLineSubDomains.add("");

    }


    /**
     * Only a true value sets up measuring. A null Boolean throws on unboxing.
     */
    public void drawPoduLine(Boolean type) {
        if (type) {
            getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
            // Placed points are collected in the map's spatial reference so they can be mixed with
            // the map centre below.
            getView().pointCol = new PointCollection(getView().mapView.getSpatialReference());
            getView().btn_camera.setVisibility(View.GONE);
            getView().btn_daohang.setVisibility(View.GONE);
            getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
            getView().tl_celiang_add.setVisibility(View.VISIBLE);
            // Draws a line from all placed points to the current map centre and recomputes its
            // length on every pan or zoom.
            getView().viewpointLineChangedListener = new ViewpointChangedListener() {
                @Override
                public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
                    getView().drawcatchOverlay.getGraphics().clear();
                    getView().pointCatchCol = new PointCollection(getView().mapView.getSpatialReference());
                    Point centerPoint = getView().mapView.getVisibleArea().getExtent().getCenter();
                    for (int i = 0; i < getView().pointCol.size(); i++) {
                        getView().pointCatchCol.add(getView().pointCol.get(i));
                    }
                    getView().pointCatchCol.add(centerPoint);
                    Polyline polyline = new Polyline(getView().pointCatchCol);
                    // 获取地理坐标系Polyline
                    Polyline polyline1 = (Polyline) GeometryEngine.project(polyline, SpatialReference.create(4326));
                    //构建线Graphic
                    Graphic lineGraphic = new Graphic(polyline, AppStyleConfig.distinctSymbol());

                    // 计算长度（测地线，单位米）
                    getView().length = GeometryEngine.lengthGeodetic(polyline1, new LinearUnit(LinearUnitId.METERS), GeodeticCurveType.valueOf("GEODESIC"));
                    // Rounded to 0.1 m first. Above 10000 m it is shown in km to 0.01, e.g.
                    // 12345.67 m gives 12345.7, then 12.3457, then 12.35 km. In that case the
                    // view's length field holds km, not m.
                    DecimalFormat df = new DecimalFormat("0.0");//格式化小数
                    getView().length = Double.parseDouble(df.format(getView().length));
                    if (getView().length > 10000) {
                        DecimalFormat df1 = new DecimalFormat("0.00");//格式化小数
                        getView().length = getView().length / 1000;
                        getView().length = Double.parseDouble(df1.format(getView().length));
                        getView().setCeliang("距离: " + getView().length + "km");
                    } else {
                        getView().setCeliang("距离: " + getView().length + "m");
                    }
                    getView().drawcatchOverlay.getGraphics().add(lineGraphic);
                    getView().tl_celiang_endTrue.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.GONE);
                }
            };
            getView().tl_celiang_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView().addLinePoint();
                    // The listener is attached once the first point exists. Removing it before
                    // adding keeps it from being registered twice.
                    if (getView().pointCol.size() == 1) {
                        getView().mapView.removeViewpointChangedListener(getView().viewpointLineChangedListener);
                        getView().mapView.addViewpointChangedListener(getView().viewpointLineChangedListener);
                    }
                    // Hidden after the first tap, so in this flow the add button places a single
                    // start point.
                    getView().tl_celiang_add.setVisibility(View.INVISIBLE);
                }
            });

            getView().tl_celiang_endTrue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The end button places the final point and freezes the line. pointCatchCol
                    // still holds the last rubber-band line: placed points plus the centre at the
                    // last viewpoint change.
                    getView().addLinePoint();
                    getView().mapView.removeViewpointChangedListener(getView().viewpointLineChangedListener);
                    getView().tl_celiang_add.setVisibility(View.GONE);
                    getView().tl_celiang_delete.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endFalse.setVisibility(View.VISIBLE);
                    getView().tl_celiang_endTrue.setVisibility(View.GONE);
                    getView().mainActivity().iv_draw_chexiao.setVisibility(View.GONE);
                    PointCollection pointCol = getView().pointCatchCol;
                    // A slope is requested only for exactly two points, i.e. one start point plus
                    // the end. Longer lines show distance only.
                    if (pointCol.size() == 2) {
                        // The WGS-84-projected coordinates are treated as GCJ-02 and converted to
                        // WGS-84 before being sent. Point A is the first point and B the last.
                        Point pAgcj = (Point) GeometryEngine.project(pointCol.get(0), SpatialReference.create(4326));
                        double[] PAwgs = CoordinateTransformUtil.gcj02towgs84(pAgcj.getX(), pAgcj.getY());
                        Point PAwgsBase = GenerateGeomtryUtils.getP(
                                PAwgs[0], PAwgs[1], SpatialReference.create(4326));

                        Point pBgcj = (Point) GeometryEngine.project(pointCol.get(1), SpatialReference.create(4326));
                        double[] PBwgs = CoordinateTransformUtil.gcj02towgs84(pBgcj.getX(), pBgcj.getY());
                        Point PBwgsBase = GenerateGeomtryUtils.getP(
                                PBwgs[0], PBwgs[1], SpatialReference.create(4326));
                        double ha_lon = PAwgsBase.getX();
                        double ha_lat = PAwgsBase.getY();
                        double hb_lon = PBwgsBase.getX();
                        double hb_lat = PBwgsBase.getY();
                        // The loading indicator is hidden in both the success and the error
                        // callback.
                        getView().showLoading("坡度计算中");
                        OkGo.<String>get(AppConfig.Api.calculateSlope)
                                .params("hb_lon", hb_lon)
                                .params("hb_lat", hb_lat)
                                .params("ha_lon", ha_lon)
                                .params("ha_lat", ha_lat)
                                .execute(new MyOkgoStringCallback() {
                                    @Override
                                    protected void onMySuccess(Response<String> response) {
                                        KLog.e(response.body());
                                        CalculateSlopeResp slopeResp = MyJsonUtils.parseObject(response.body(), CalculateSlopeResp.class);
                                        Double slope = slopeResp.getSlope();
                                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                                        // The slope is rounded to two decimals, e.g. 3.14159 shows
                                        // as 3.14°.
                                        double v = Double.parseDouble(df.format(slope));
                                        // Appended to the current distance text, so that text must
                                        // already be set.
                                        getView().setCeliang(getView().getCeliang()+" 坡度: "+v+"°");
                                        hideloading();
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        hideloading();
                                        getView().showToast("测量坡度失败，请重试");
                                    }
                                });
                    }
                }
            });
            // Resets the drawing for a new measurement: both overlays, both point lists, the last
            // point and the readout. The add button is shown again.
            getView().tl_celiang_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getView().tl_celiang_delete.setVisibility(View.GONE);
                    getView().drawcatchOverlay.getGraphics().clear();
                    getView().drawOverlay.getGraphics().clear();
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


}
