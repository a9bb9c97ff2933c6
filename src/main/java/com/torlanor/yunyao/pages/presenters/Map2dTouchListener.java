/*
 * Handles rotation, long presses and confirmed single taps on the 2D map view for
 * Map2dFragmentPresenter, reading and writing the presenter's view, callout views and query
 * executor directly. A confirmed tap first removes any open callouts. It then runs either the
 * offline or the online spot lookup, depending on a stored setting. After that it also runs the
 * file-overlay and search-overlay lookups when those overlays hold graphics, so one tap can start
 * several lookups. Each lookup turns the tap into a map point, resets shared app state such as
 * no-spot mode and the stored spot attributes, and passes asynchronous identify or query results
 * to helper runnables or threads. Two further methods look up spots in hidden feature layers: one
 * identifies at a screen point, the other queues a background query at a map point.
 */
package com.torlanor.yunyao.pages.presenters;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.LayerList;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.FileCalloutView;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.events.HideMoreEvent;
import com.torlanor.yunyao.model.events.SearchViewEvent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Keeps the presenter and passes the context and map view to the base listener, which exposes that
 * view as mMapView for every handler here.
 */
class Map2dTouchListener extends DefaultMapViewOnTouchListener{
    final Map2dFragmentPresenter presenter;
    Map2dTouchListener(Map2dFragmentPresenter presenter,Context context,MapView view) {
        super(context, view);
        this.presenter=presenter;
    }

    @Override
    public boolean onRotate(MotionEvent motionEvent, double v) {
        // The rotation setting defaults to true when unset, and true means fixed orientation;
        // returning false without calling super skips the base listener's rotation, so the map
        // keeps its heading.
        boolean setting_fix = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        // 设置地图固定方向时
        if (setting_fix) {
            return false;
            // 设置旋转地图时
        }else {
            return super.onRotate(motionEvent, v);
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {
        super.onLongPress(event);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Offline mode defaults to false, so without a stored setting taps take the online
        // identify path.
        boolean offline = (boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP,false);
        // Both callout views are cleared of their selected graphic, detached, and the host frame
        // hidden before any new lookup starts, so results from this tap are not shown beside an
        // old callout.
        if (presenter.mainCalloutView != null) {
            presenter.mainCalloutView.setSelectedGraphic(null);
            presenter.getView().frame.removeView(presenter.mainCalloutView);
            presenter.getView().frame.setVisibility(View.INVISIBLE);
        }
        if (presenter.fileCalloutView!=null){
            presenter.fileCalloutView.setSelectedGraphic(null);
            presenter.getView().frame.removeView(presenter.fileCalloutView);
            presenter.getView().frame.setVisibility(View.INVISIBLE);
        }

        // 离线单击事件
        if (offline) {
            handleOfflineSingleTap(motionEvent);
            // 在线单击事件
        }else {
            handleOnlineSingleTap(motionEvent);

        }

        // These checks run after the spot lookup, not instead of it, so a tap over a file marker
        // or search result also starts a spot lookup; empty overlays are skipped.
        if (presenter.getView().getFileOverleyOverley().getGraphics().size()>0){
            handleFileSingleTap(motionEvent);
        }
        if (presenter.getView().getSearchLocationOverlay().getGraphics().size()>0){
            handleSearchSingleTap(motionEvent);
        }
        // The base result is returned so the default tap handling still applies after the custom
        // lookups.
        return super.onSingleTapConfirmed(motionEvent);
    }

    /**
     * 处理离线单击事件
     *
     * @param event
     */
    private void handleOfflineSingleTap(MotionEvent event) {
        // 重置是否处于无图斑模式
        LWApplication.getInstance().setInNoSpotMode(false);
        // These events close the search view and hide the more panel, as the other tap handlers
        // here also do first.
        EventBus.getDefault().post(new SearchViewEvent(false));
        EventBus.getDefault().post(new HideMoreEvent(true));
        //单击位置的屏幕坐标
        android.graphics.Point screenPoint = new android.graphics.Point(Math.round(event.getX()),
                Math.round(event.getY()));

        // 根据屏幕坐标获取点击地图的坐标
        com.esri.arcgisruntime.geometry.Point mapPoint= mMapView.screenToLocation(screenPoint);

        // Hands the tapped map point to the presenter before any lookup starts.
        presenter.switchPoint(mapPoint,true);


        //设置 打卡 跟随 右下角按钮显示
        presenter.getView().setbtnsVisible();
        // 清空选择
        presenter.getView().getChengguoOverlay().clearSelection();

        mMapView.getCallout().dismiss();

        // 设置相机按钮显示为不可用
        presenter.getView().setCanOpenCamera(false);
        // Resource id 0 clears the camera icon, leaving only the gray background to show that the
        // button is disabled.
        presenter.getView().btn_camera.setBackgroundResource(R.drawable.camera_gray_bg);
        presenter.getView().btn_camera.setImageResource(0);

        // 清除app保存的图斑属性值
        LWApplication.getInstance().setSpot_attributes(null);
        // 清除图斑结果图层中的选择
        presenter.getView().getChengguoOverlay().clearSelection();

        //开启新的线程查询返回值
        Thread queryThread = new Map2dOfflineTapQueryThread(this, screenPoint, mapPoint);
        // The offline lookup runs on its own thread with both the screen and the map point, so the
        // tap callback returns at once; the thread gets this listener to reach the presenter.
        queryThread.start();
    }

    /**
     * 处理在线单击事件
     * @param event
     */
    private void handleOnlineSingleTap(MotionEvent event) {
        // 重置是否处于无图斑模式
        LWApplication.getInstance().setInNoSpotMode(false);
        EventBus.getDefault().post(new SearchViewEvent(false));
        EventBus.getDefault().post(new HideMoreEvent(true));
        //单击位置的屏幕坐标
        android.graphics.Point screenPoint = new android.graphics.Point(Math.round(event.getX()),
                Math.round(event.getY()));
        // 根据屏幕坐标获取点击地图的坐标
        com.esri.arcgisruntime.geometry.Point mapPoint= mMapView.screenToLocation(screenPoint);

        presenter.switchPoint(mapPoint,true);

        // The identify starts before the UI reset below, with a 44-pixel tolerance and all
        // graphics rather than popups only; its result is handled later by the done listener.
        final ListenableFuture<IdentifyGraphicsOverlayResult> future = presenter.getView().getMapView().identifyGraphicsOverlayAsync(presenter.getView().getChengguoOverlay(), screenPoint, 44, false);

        //设置 打卡 跟随 右下角按钮显示
        presenter.getView().setbtnsVisible();
        // 清空选择
        presenter.getView().getChengguoOverlay().clearSelection();

        mMapView.getCallout().dismiss();
        //调绘中时关闭拍照按钮
        if (LWApplication.getInstance().isDiaohuizhong()){
            presenter.getView().setCanOpenCamera(false);
            presenter.getView().btn_camera.setBackgroundResource(R.drawable.camera_gray_bg);
            presenter.getView().btn_camera.setImageResource(0);
        }

        // 清除app保存的图斑属性值
        LWApplication.getInstance().setSpot_attributes(null);
        // 清除图斑结果图层中的选择
        presenter.getView().getChengguoOverlay().clearSelection();
        // 清楚地图查询结果覆盖图层的graphic
        presenter.getView().getMapTapSearchResultOverley().getGraphics().clear();
        // 查询完成后处理返回值
        future.addDoneListener(new Map2dOnlineTapResultRunnable(this, future, mapPoint));
    }

    /**
     * 处理图斑查询覆盖图层的单击事件
     * @param screenPoint
     */
    private void queryTapSearchOverlay(Point screenPoint) {
        // Turns off no-spot mode in both the application and the view, then builds a new
        // MainCalloutView that the identify callbacks below fill and attach.
        LWApplication.getInstance().setInNoSpotMode(false);
        presenter.getView().inNoSpotMode = false;
        // 重置 坐标系,打卡 跟随 右下角按钮显示
        presenter.getView().setbtnsVisible();
        presenter.mainCalloutView = new MainCalloutView(presenter.getView().getActivity(),mMapView);

        // 取消选择
        Graphic selectedGraphic = presenter.mainCalloutView.getSelectedGraphic();
        GraphicsOverlay shuidaoOverlay = presenter.mainCalloutView.getGraphicsOverlay();

        // A freshly built callout may have no selection or overlay, so the unselect runs only when
        // both exist.
        if (selectedGraphic!=null&&shuidaoOverlay!=null){
            shuidaoOverlay.unselectGraphics(new Map2dLayerIdentifyUnselectGraphicList(this,selectedGraphic));
        }


        //移除标注窗
        mMapView.getCallout().dismiss();


        //清除之前的选择
        final GraphicsOverlay mapTapSearchResultOverley = presenter.getView().getMapTapSearchResultOverley();
        mapTapSearchResultOverley.getGraphics().clear();


        // 遍历所有的图层，找到点击位置的图斑
        ArcGISMap tpk = presenter.getView().mapView.getMap();
        // 获取地图的所有图层
        LayerList layers = tpk.getOperationalLayers();
        int size = layers.size();
        // Every hidden FeatureLayer gets its own identify; when several hit, each callback
        // overwrites the stored spot attributes and the callout, so the last callback to finish
        // decides what is shown.
        for (int layer_id = 0; layer_id < size; layer_id++) {
            // 只查询不可见的图层
            Layer layer = layers.get(layer_id);
            if (layer.isVisible()) {
                continue;
            }

            if (layer instanceof FeatureLayer){

                // 根据不同的图层类名进行不同的查询方式，featurelayer 方式可直接用identiflyLayerAsync方法查
                final FeatureLayer featureLayer = (FeatureLayer) layer;

                // Identify uses a 10-pixel tolerance and at most one element per layer, so the
                // element loop below does at most one pass per callback.
                final ListenableFuture<IdentifyLayerResult>  future = mMapView.identifyLayerAsync(layer, screenPoint, 10,false, 1);
                future.addDoneListener(() -> {
                    IdentifyLayerResult identifyResult = null;
                    try {
                        identifyResult = future.get();

                        List<GeoElement> mapElements = identifyResult.getElements();

                        for (GeoElement geoElement : mapElements) {

                            // Each element is cast to the map engine's Feature. Any other type
                            // throws, and the catch below only hides the loading indicator.
                            com.esri.arcgisruntime.data.Feature mapFeature = (com.esri.arcgisruntime.data.Feature) geoElement;
                            // 获得feature的属性值
                            Map<String, Object> map = mapFeature.getAttributes();
                            String layerId = featureLayer.getId();
                            // The layer description names the attribute that holds the spot id;
                            // for example, a description of OBJECTID makes spot_id the string form
                            // of that attribute, or the text null when the attribute is absent.
                            String spotIdKey = featureLayer.getDescription();

                            // The JSON copy is made before layer_id goes into the map, so layer_id
                            // and spot_id are added to it separately; the map also gains layer_id,
                            // which then reaches the callout data.
                            JSONObject spot = new JSONObject(map);
                            if (map != null) {
                                map.put("layer_id",layerId);
                                String spot_id = map.get(spotIdKey) + "";
                                spot.put("layer_id",layerId);
                                spot.put("spot_id", spot_id);
                            }
                            LWApplication.getInstance().setSpot_attributes(spot);
                            Log.e(Map2dFragmentPresenter.TAG,"点击图斑获取图斑信息 : "+new Gson().toJson(spot));


                            // 展示被点击到的图斑
                            Geometry geometry= com.esri.arcgisruntime.geometry.Geometry.fromJson(new Gson().toJson(mapFeature.getGeometry()));

                            Symbol sym = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);
                            Graphic selectGeometry = new Graphic(geometry, sym);

                            // Removing every view first keeps at most one callout attached to the
                            // frame.
                            presenter.getView().frame.removeAllViews();
                            //该覆盖图层中的所有graphic只保留最新的一个
                            mapTapSearchResultOverley.getGraphics().clear();
                            mapTapSearchResultOverley.getGraphics().add(selectGeometry);

                            //选择图形
                            mapTapSearchResultOverley.selectGraphics(new Map2dLayerIdentifySelectedGraphicList(this,selectGeometry));


                            java.util.HashMap<String, String> maps= JsonUtil.objectToMap(map);

                            //重新构造视图的数据
                            presenter.mainCalloutView.setDatas(new Map2dLayerIdentifyCalloutDataMap(this,geometry,maps));


                            // 设置选择的对象，并展示标注窗
                            presenter.mainCalloutView.setSelectedGraphic(selectGeometry);

                            presenter.getView().frame.addView(presenter.mainCalloutView);
                            //显示图斑属性弹出框
                            presenter.getView().frame.setVisibility(View.VISIBLE);


                            // 缩放到点击的图斑
                            presenter.getView().zoom(geometry.getExtent().getCenter(),presenter.getView().mapView.getMapScale());
                            // 隐藏加载框
                            presenter.getView().hideLoading();

                        }
                    } catch (Exception e) {
                        presenter.hideloading();
                    }
                });
            }
        }
    }

    /**
     * Returns a tap tolerance from the layer's geometry type in the layer catalog: Polygon gives
     * 3, Point gives 50, any other listed type gives 10, and an unknown layer or empty type gives
     * 3. For example, a layer listed with geomtype Point yields 50.
     */
    final int getOutSize(String layname){
        int size=3;
        //定义缓冲的默认值
        String geoType=getLayerGeometryType(layname);
        if (StringUtil.isEmpty(geoType)){
            return size=3;
        }
        if (geoType.equals("Polygon")){
            size=3;
        }else if (geoType.equals("Point")){
            size=50;
        }else {
            size=10;
        }
        return size;
    }

    /**
     * Searches the application's layer rows in order for the first row whose layer id equals the
     * name. It returns an empty string when the list is null or no row matches; the name must not
     * be null, since equals is called on it.
     */
    private String getLayerGeometryType(String layername) {
        List<RowsItem> list=LWApplication.getInstance().getDhLayerRowsItems();
        if (list==null){
            return "";
        }
        for (int i=0;i<list.size();i++){
            if (layername.equals(list.get(i).getLayerid())){
                return list.get(i).getGeomtype();
            }
        }
        return "";
    }

    /**
     * Map-point form of the hidden-layer lookup: it does the same reset of no-spot mode, buttons,
     * callout and previous result graphics, then queues Map2dLayerQueryRunnable on the presenter's
     * query executor with the map point and the result overlay.
     */
    final void queryTapSearchOverlay2(final com.esri.arcgisruntime.geometry.Point mapPoint) {
        LWApplication.getInstance().setInNoSpotMode(false);
        LWApplication.getInstance().setInNoSpotMode(false);
        presenter.getView().inNoSpotMode = false;
        // 重置 坐标系,打卡 跟随 右下角按钮显示
        presenter.getView().setbtnsVisible();
        presenter.mainCalloutView = new MainCalloutView(presenter.getView().getActivity(),mMapView);

        // 取消选择
        Graphic geometry = presenter.mainCalloutView.getSelectedGraphic();
        GraphicsOverlay shuidaoOverlay = presenter.mainCalloutView.getGraphicsOverlay();

        if (geometry!=null&&shuidaoOverlay!=null){
            shuidaoOverlay.unselectGraphics(new Map2dLayerQueryUnselectGraphicList(this,geometry));
        }


        //移除标注窗
        mMapView.getCallout().dismiss();


        //清除之前的选择
        final GraphicsOverlay mapTapSearchResultOverley = presenter.getView().getMapTapSearchResultOverley();
        mapTapSearchResultOverley.getGraphics().clear();


        try {
            // Only an exception thrown while submitting the task is caught here; failures inside
            // the runnable do not reach this catch.
            presenter.getQueryFeatureService().execute(new Map2dLayerQueryRunnable(this, mapPoint, mapTapSearchResultOverley));
        } catch (Exception e) {
            presenter.getView().hideLoading();
        }

    }

    /**
     * 处理文件覆盖层的单击事件
     * @param event
     */
    private void handleFileSingleTap(MotionEvent event) {
        // Does the same reset and identify as the online path, but against the file overlay and
        // without touching the stored spot attributes or the camera; Map2dFileTapResultRunnable
        // handles the result.
        LWApplication.getInstance().setInNoSpotMode(false);
        EventBus.getDefault().post(new SearchViewEvent(false));
        EventBus.getDefault().post(new HideMoreEvent(true));
        //单击位置的屏幕坐标
        android.graphics.Point screenPoint = new android.graphics.Point(Math.round(event.getX()),
                Math.round(event.getY()));
        // 根据屏幕坐标获取点击地图的坐标
        com.esri.arcgisruntime.geometry.Point mapPoint= mMapView.screenToLocation(screenPoint);


        presenter.switchPoint(mapPoint,true);


        final ListenableFuture<IdentifyGraphicsOverlayResult> future = presenter.getView().getMapView().identifyGraphicsOverlayAsync(presenter.getView().getFileOverleyOverley(), screenPoint, 44, false);

        //设置 打卡 跟随 右下角按钮显示
        presenter.getView().setbtnsVisible();
        // 清空选择
        presenter.getView().getFileOverleyOverley().clearSelection();

        mMapView.getCallout().dismiss();

        // 清除文件覆盖图层中的选择
        presenter.getView().getFileOverleyOverley().clearSelection();

        // 查询完成后处理返回值
        future.addDoneListener(new Map2dFileTapResultRunnable(this, future));
    }


    /**
     * 处理查询结果处的单击事件
     * @param event
     */
    private void handleSearchSingleTap(MotionEvent event) {
        // Does the same reset and 44-pixel identify against the search-location overlay, and shows
        // the hit graphic's attributes in a FileCalloutView.
        LWApplication.getInstance().setInNoSpotMode(false);
        EventBus.getDefault().post(new SearchViewEvent(false));
        EventBus.getDefault().post(new HideMoreEvent(true));
        //单击位置的屏幕坐标
        android.graphics.Point screenPoint = new android.graphics.Point(Math.round(event.getX()),
                Math.round(event.getY()));
        // 根据屏幕坐标获取点击地图的坐标
        com.esri.arcgisruntime.geometry.Point mapPoint= mMapView.screenToLocation(screenPoint);

        presenter.switchPoint(mapPoint,true);


        final ListenableFuture<IdentifyGraphicsOverlayResult> future = presenter.getView().getMapView().identifyGraphicsOverlayAsync(presenter.getView().getSearchLocationOverlay(), screenPoint, 44, false);

        //设置 打卡 跟随 右下角按钮显示
        presenter.getView().setbtnsVisible();
        // 清空选择
        presenter.getView().getSearchLocationOverlay().clearSelection();

        mMapView.getCallout().dismiss();

        // 清除查询结果图层中的选择
        presenter.getView().getSearchLocationOverlay().clearSelection();

        // 查询完成后处理返回值
        future.addDoneListener(new Runnable(){

            @Override
            public void run() {
                try {
                    List< Graphic > results = future.get().getGraphics();
                    // When several graphics hit, the last one in the result list is used; for
                    // example, with three hits the graphic at index 2 is selected.
                    if (results.size()>0){
                        Graphic reslut = results.get(results.size() - 1);
                        // 清除之前的选择
                        presenter.getView().getSearchLocationOverlay().clearSelection();
                        // 选择点击的文件
                      presenter.getView().getSearchLocationOverlay().selectGraphics(new Map2dSearchTapSelectedGraphicList(this,reslut));

                        Map<String, Object> map = reslut.getAttributes();

                        Geometry geometry = reslut.getGeometry();

                        // 创建文件信息展示框
                        presenter.fileCalloutView=new FileCalloutView(presenter.getView().getActivity(),presenter.getView().getMapView());

                        presenter.fileCalloutView.setDatas(new Map2dSearchTapCalloutDataMap(this,geometry,map));
                        // The callout is attached and shown only when the graphic has attributes;
                        // otherwise it is filled but stays off screen.
                        if (map.size()>0){
                            // 显示图斑框
                            presenter.getView().frame.addView(presenter.fileCalloutView);
                            presenter.getView().frame.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // 清除app保存的图斑属性值
                        LWApplication.getInstance().setSpot_attributes(null);

                        presenter.getView().getFileOverleyOverley().clearSelection();
                    }
                } catch (Exception e) {
                    // Failures in the identify or callout setup are only logged, under the tag
                    // RoleModel.
                    Log.e("RoleModel", e.getMessage());
                }
            }});
    }


}
