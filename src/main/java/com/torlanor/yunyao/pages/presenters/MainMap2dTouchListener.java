/*
 * Handles touch gestures on the 2D map for the main map presenter. A confirmed single tap first
 * closes any open callout. It then starts identify work on the result overlay (offline or online,
 * per a saved setting), on the file and search-location overlays when they hold graphics, and on
 * the survey point overlays. Results arrive later in separate runnables or a thread, which receive
 * this listener to reach the presenter and its view. State is shared through the presenter
 * (callout views, selected point, polygon list) and the application singleton (selected graphic,
 * spot attributes, no-spot mode).
 */
package com.torlanor.yunyao.pages.presenters;

import android.content.Context;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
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
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.events.SearchViewEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class MainMap2dTouchListener extends DefaultMapViewOnTouchListener {
  /**
   * Holds the callout views and the fragment view. getView() can be null, and onTouch and
   * onSingleTapConfirmed check for that before touching the view.
   */
  final MainMap2dFragmentPresenter presenter;
  
  MainMap2dTouchListener(final MainMap2dFragmentPresenter presenter, Context context, MapView mapView) {
    super(context, mapView);
    this.presenter = presenter;
  }
  
  public boolean onRotate(MotionEvent event, double rotationAngle) {
    if (((Boolean)PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, Boolean.valueOf(true))).booleanValue())
      return false; 
    return super.onRotate(event, rotationAngle);
  }
  
  /**
   * Stores every action code on the view, so view code can tell a moving gesture from a lift, and
   * logs ACTION_UP. It always passes the event on to the default handler, so panning and zooming
   * keep working.
   */
  public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_HOVER_MOVE) {
      if (event.getAction() == MotionEvent.ACTION_UP)
        KLog.e("手指抬起:ACTION_UP"); 
    } 
    if (this.presenter.getView() != null)
      this.presenter.getView().motionEvent_Action = event.getAction(); 
    return super.onTouch(view, event);
  }
  
  public void onLongPress(MotionEvent event) { super.onLongPress(event); }
  
  /**
   * Callouts are removed and the frame hidden before any identify starts, so a result handler can
   * add its own callout to an empty frame. The layer handler runs next, followed by the file,
   * search and survey-point handlers, each starting its own async identify at the same point.
   */
  public boolean onSingleTapConfirmed(MotionEvent event) {
    // Without a view there is nowhere to show results, so only the default handling runs.
    if (this.presenter.getView() == null)
      return super.onSingleTapConfirmed(event); 
    // Offline mode is off when the setting has never been saved.
    boolean offlineMap = ((Boolean)PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, Boolean.valueOf(false))).booleanValue();
    if (this.presenter.mainCalloutView != null && this.presenter.getView() != null) {
      this.presenter.mainCalloutView.setSelectedGraphic(null);
      this.presenter.getView().frame.removeView(this.presenter.mainCalloutView);
      this.presenter.getView().frame.setVisibility(View.INVISIBLE);
    } 
    if (this.presenter.fileCalloutView != null && this.presenter.getView() != null) {
      this.presenter.fileCalloutView.setSelectedGraphic(null);
      this.presenter.getView().frame.removeView(this.presenter.fileCalloutView);
      this.presenter.getView().frame.setVisibility(View.INVISIBLE);
    } 
    if (offlineMap) {
      handleOfflineSingleTap(event);
    } else {
      handleOnlineSingleTap(event);
    } 
    // File and search-location identifies start only when those overlays hold graphics, which
    // avoids empty async queries. The survey-point handler runs on every tap.
    if (this.presenter.getView().getFileOverley().getGraphics().size() > 0)
      handleFileSingleTap(event); 
    if (this.presenter.getView().getSearchLocationOverlay().getGraphics().size() > 0)
      handleSearchSingleTap(event); 
    handleYunchaxunCHangePointSingleTap(event);
    return super.onSingleTapConfirmed(event);
  }
  
  /**
   * Offline taps identify on a new background thread rather than an async future, and the thread
   * gets both the screen point and its map location. Selection and callout are cleared first, so
   * no stale highlight stays up while the thread runs.
   */
  private void handleOfflineSingleTap(MotionEvent event) {
    LWApplication.getInstance().setInNoSpotMode(false);
    EventBus.getDefault().post(new SearchViewEvent(false));
    Point screenPoint = new Point(Math.round(event.getX()), Math.round(event.getY()));
    com.esri.arcgisruntime.geometry.Point mapPoint = this.mMapView.screenToLocation(screenPoint);
    this.presenter.switchPoint(mapPoint, true);
    this.presenter.getView().setbtnsVisible();
    this.presenter.getView().getChengguoOverlay().clearSelection();
    this.mMapView.getCallout().dismiss();
    this.presenter.getView().setCanOpenCamera(false);
    LWApplication.getInstance().setSpot_attributes(null);
    this.presenter.getView().getChengguoOverlay().clearSelection();
    new MainMap2dOfflineChengguoIdentifyThread(this, screenPoint, mapPoint).start();
  }
  
  /**
   * Online taps identify the result overlay asynchronously with a tolerance of 44 around the
   * rounded tap position. The result and the map point go to MainMap2dChengguoResultRunnable.
   */
  private void handleOnlineSingleTap(MotionEvent event) {
    LWApplication.getInstance().setInNoSpotMode(false);
    EventBus.getDefault().post(new SearchViewEvent(false));
    Point screenPoint = new Point(Math.round(event.getX()), Math.round(event.getY()));
    // A coordinate of exactly 0 on either axis, as with a tap on the view's top or left edge
    // pixel, ends the tap here. A missing map view also ends it.
    if (this.mMapView == null || screenPoint.x == 0 || screenPoint.y == 0)
      return; 
    com.esri.arcgisruntime.geometry.Point mapPoint = this.mMapView.screenToLocation(screenPoint);
    this.presenter.switchPoint(mapPoint, true);
    ListenableFuture<IdentifyGraphicsOverlayResult> result = this.presenter.getView().getMapView().identifyGraphicsOverlayAsync(this.presenter.getView().getChengguoOverlay(), screenPoint, 44.0D, false);
    this.presenter.getView().setbtnsVisible();
    this.presenter.getView().getChengguoOverlay().clearSelection();
    this.mMapView.getCallout().dismiss();
    if (LWApplication.getInstance().isDiaohuizhong())
      this.presenter.getView().setCanOpenCamera(false); 
    LWApplication.getInstance().setSpot_attributes(null);
    this.presenter.getView().getChengguoOverlay().clearSelection();
    // The tap-search overlay is cleared before the done listener is attached, so the result
    // handler starts from an emptied overlay.
    this.presenter.getView().getMapTapSearchResultOverley().getGraphics().clear();
    result.addDoneListener(new MainMap2dChengguoResultRunnable(this, result, mapPoint));
  }
  
  /**
   * Identifies the tapped screen point against feature layers, starting one async identify per
   * matching layer with tolerance 10 and at most one result. Each callback replaces the frame
   * contents, the overlay graphic and the callout. With several matching layers, the last one to
   * finish is what stays on screen.
   */
  private void queryTapSearchOverlay(Point screenPoint) {
    LWApplication.getInstance().setInNoSpotMode(false);
    this.presenter.getView().inNoSpotMode = false;
    this.presenter.getView().setbtnsVisible();
    // A new callout view replaces the presenter's previous one on each query.
    this.presenter.mainCalloutView = new MainCalloutView(this.presenter.getView().getActivity(), this.mMapView);
    Graphic graphic = this.presenter.mainCalloutView.getSelectedGraphic();
    GraphicsOverlay graphicsOverlay = this.presenter.mainCalloutView.getGraphicsOverlay();
    if (graphic != null && graphicsOverlay != null)
      graphicsOverlay.unselectGraphics(new MainMap2dTapSearchUnselectList(this, graphic)); 
    this.mMapView.getCallout().dismiss();
    final GraphicsOverlay mapTapSearchResultOverley = this.presenter.getView().getMapTapSearchResultOverley();
    mapTapSearchResultOverley.getGraphics().clear();
    LayerList layerList = this.presenter.getView().mapView.getMap().getOperationalLayers();
    int size = layerList.size();
    for (int i = 0; i < size; i++) {
      Layer operationalLayer = layerList.get(i);
      // only hidden feature layers are identified
      if (!operationalLayer.isVisible() && operationalLayer instanceof FeatureLayer) {
        final FeatureLayer layer = (FeatureLayer)operationalLayer;
        final ListenableFuture<IdentifyLayerResult> result = this.mMapView.identifyLayerAsync(operationalLayer, screenPoint, 10.0D, false, 1);
        result.addDoneListener(() -> {
          try {
            for (GeoElement geoElement : result.get().getElements()) {
              // Identified elements are cast to the model Feature. Any exception in the callback,
              // including a failed cast or identify, only hides the loading indicator.
              Feature feature = (Feature)geoElement;
              Map attributes = feature.getAttributes();
              String layerId = layer.getId();
              String description = layer.getDescription();
              // The JSON copy is made before layer_id is put into attributes, so layer_id and
              // spot_id are both added to it separately.
              JSONObject spotJson = new JSONObject(attributes);
              if (attributes != null) {
                attributes.put("layer_id", layerId);
                // The spot id comes from the attribute whose key is the layer description. A
                // missing key gives the string "null".
                String spotId = "" + attributes.get(description);
                spotJson.put("layer_id", layerId);
                spotJson.put("spot_id", spotId);
              } 
              LWApplication.getInstance().setSpot_attributes(spotJson);
              KLog.e(MainMap2dFragmentPresenter.TAG, "点击图斑获取图斑信息 : " + MyJsonUtils.toJSONString(spotJson));
              // The feature geometry is serialized with Gson and parsed by Geometry.fromJson to
              // get a runtime Geometry for the highlight and the callout.
              Geometry geometry = Geometry.fromJson(new Gson().toJson(feature.getGeometry()));
              Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);
              Graphic selected = new Graphic(geometry, symbol);
              this.presenter.getView().frame.removeAllViews();
              mapTapSearchResultOverley.getGraphics().clear();
              mapTapSearchResultOverley.getGraphics().add(selected);
              LWApplication.getInstance().setSelectedGraphic(selected);
              mapTapSearchResultOverley.selectGraphics(new MainMap2dTapSearchGraphicList(this, selected));
              HashMap map = JsonUtil.objectToMap(attributes);
              this.presenter.mainCalloutView.setDatas(new MainMap2dTapSearchCalloutData(this, geometry, map));
              this.presenter.mainCalloutView.setSelectedGraphic(selected);
              this.presenter.getView().frame.addView(this.presenter.mainCalloutView);
              this.presenter.getView().frame.setVisibility(View.VISIBLE);
              // Centres on the middle of the feature's extent and passes the current map scale.
              this.presenter.getView().zoom(geometry.getExtent().getCenter(), this.presenter.getView().mapView.getMapScale());
              this.presenter.hideloading();
            } 
          } catch (Exception exception) {
            this.presenter.hideloading();
          } 
        });
      } 
    } 
  }
  
  /**
   * Returns 3 for polygon layers and when the type is unknown or empty, and 10 for anything else,
   * so "Point" and "Polyline" both give 10.
   */
  final int getOutSize(String layerId) {
    String geometryType = getLayerGeometryType(layerId);
    if (StringUtil.isEmpty(geometryType))
      return 3; 
    if (geometryType.equals("Polygon"))
      return 3; 
    if (!geometryType.equals("Point"));
    return 10;
  }
  
  /**
   * Does a linear search of the application's layer rows by id. A missing list or no match yields
   * "", which getOutSize turns into 3.
   */
  private String getLayerGeometryType(String layerId) {
    List<RowsItem> list = LWApplication.getInstance().getDhLayerRowsItems();
    if (list == null)
      return ""; 
    for (int i = 0; i < list.size(); i++) {
      if (layerId.equals(list.get(i).getLayerid()))
        return list.get(i).getGeomtype(); 
    } 
    return "";
  }
  
  /**
   * Prepares the callout and overlay the same way as queryTapSearchOverlay, but queries by map
   * point on the presenter's query executor through MainMap2dLayerQueryRunnable, which gets the
   * cleared overlay. If handing off the task throws, loading is hidden and nothing else happens.
   */
  final void queryTapSearchOverlay2(com.esri.arcgisruntime.geometry.Point mapPoint) {
    LWApplication.getInstance().setInNoSpotMode(false);
    LWApplication.getInstance().setInNoSpotMode(false);
    this.presenter.getView().inNoSpotMode = false;
    this.presenter.getView().setbtnsVisible();
    this.presenter.mainCalloutView = new MainCalloutView(this.presenter.getView().getActivity(), this.mMapView);
    Graphic graphic = this.presenter.mainCalloutView.getSelectedGraphic();
    GraphicsOverlay graphicsOverlay = this.presenter.mainCalloutView.getGraphicsOverlay();
    if (graphic != null && graphicsOverlay != null)
      graphicsOverlay.unselectGraphics(new MainMap2dLayerQueryUnselectList(this, graphic)); 
    this.mMapView.getCallout().dismiss();
    GraphicsOverlay mapTapSearchResultOverley = this.presenter.getView().getMapTapSearchResultOverley();
    mapTapSearchResultOverley.getGraphics().clear();
    try {
      this.presenter.getQueryFeatureService().execute(new MainMap2dLayerQueryRunnable(this, mapPoint, mapTapSearchResultOverley));
    } catch (Exception exception) {
      this.presenter.hideloading();
      return;
    } 
  }
  
  /**
   * Identifies the file overlay with tolerance 44 and lets MainMap2dFileResultRunnable handle what
   * was hit.
   */
  private void handleFileSingleTap(MotionEvent event) {
    LWApplication.getInstance().setInNoSpotMode(false);
    EventBus.getDefault().post(new SearchViewEvent(false));
    Point point = new Point(Math.round(event.getX()), Math.round(event.getY()));
    this.presenter.switchPoint(this.mMapView.screenToLocation(point), true);
    ListenableFuture<IdentifyGraphicsOverlayResult> listenableFuture = this.presenter.getView().getMapView().identifyGraphicsOverlayAsync(this.presenter.getView().getFileOverley(), point, 44.0D, false);
    this.presenter.getView().setbtnsVisible();
    this.presenter.getView().getFileOverley().clearSelection();
    this.mMapView.getCallout().dismiss();
    this.presenter.getView().getFileOverley().clearSelection();
    listenableFuture.addDoneListener(new MainMap2dFileResultRunnable(this, listenableFuture));
  }
  
  /**
   * Same flow as the file handler, applied to the search-location overlay and handled by
   * MainMap2dSearchResultRunnable.
   */
  private void handleSearchSingleTap(MotionEvent event) {
    LWApplication.getInstance().setInNoSpotMode(false);
    EventBus.getDefault().post(new SearchViewEvent(false));
    Point point = new Point(Math.round(event.getX()), Math.round(event.getY()));
    this.presenter.switchPoint(this.mMapView.screenToLocation(point), true);
    ListenableFuture<IdentifyGraphicsOverlayResult> listenableFuture = this.presenter.getView().getMapView().identifyGraphicsOverlayAsync(this.presenter.getView().getSearchLocationOverlay(), point, 44.0D, false);
    this.presenter.getView().setbtnsVisible();
    this.presenter.getView().getSearchLocationOverlay().clearSelection();
    this.mMapView.getCallout().dismiss();
    this.presenter.getView().getSearchLocationOverlay().clearSelection();
    listenableFuture.addDoneListener(new MainMap2dSearchResultRunnable(this, listenableFuture));
  }
  
  /**
   * Starts two identifies at tolerance 45 for the same tap. One runs on the survey point overlay
   * to select a point. The other runs on the drawn point overlay, whose runnable removes a tapped
   * polygon. The two callbacks are independent and may finish in either order.
   */
  private void handleYunchaxunCHangePointSingleTap(MotionEvent event) {
    LWApplication.getInstance().setInNoSpotMode(false);
    EventBus.getDefault().post(new SearchViewEvent(false));
    Point point = new Point(Math.round(event.getX()), Math.round(event.getY()));
    this.presenter.switchPoint(this.mMapView.screenToLocation(point), true);
    ListenableFuture<IdentifyGraphicsOverlayResult> listenableFuture1 = this.presenter.getView().getMapView().identifyGraphicsOverlayAsync(this.presenter.getView().getYunchaxunDianOverlay(), point, 45.0D, false);
    this.presenter.getView().setbtnsVisible();
    this.presenter.getView().getYunchaxunDianOverlay().clearSelection();
    this.mMapView.getCallout().dismiss();
    this.presenter.getView().getYunchaxunDianOverlay().clearSelection();
    listenableFuture1.addDoneListener(new MainMap2dYunchaxunPointResultRunnable(this, listenableFuture1));
    ListenableFuture<IdentifyGraphicsOverlayResult> listenableFuture2 = this.presenter.getView().getMapView().identifyGraphicsOverlayAsync(this.presenter.getView().getYunchaxunDrawedDianOverlay(), point, 45.0D, false);
    listenableFuture2.addDoneListener(new MainMap2dYunchaxunPolygonRemoveRunnable(this, listenableFuture2));
  }
  
  /**
   * Takes an identify future that has finished. When at least one identified graphic is a point,
   * it clears the survey point overlay's selection, selects a graphic there, records it as the
   * application's selected graphic and stores its geometry as the presenter's select_piont, then
   * returns. Results with no point, or no graphics at all, change nothing. Errors from get() are
   * logged under the RoleModel tag.
   */
  final void handleGraphic(ListenableFuture<IdentifyGraphicsOverlayResult> identifyFuture) {
    try {
      List<Graphic> list = identifyFuture.get().getGraphics();
      this.presenter.getView().getYunchaxunDianOverlay().getGraphics();
      if (list.size() > 0) {
        for (int i = 0; i < list.size(); i++) {
          if (list.get(i).getGeometry() instanceof com.esri.arcgisruntime.geometry.Point) {
            Graphic graphic = list.get(list.size() - 1);
            this.presenter.getView().getYunchaxunDianOverlay().clearSelection();
            LWApplication.getInstance().setSelectedGraphic(graphic);
            this.presenter.getView().getYunchaxunDianOverlay().selectGraphics(new MainMap2dYunchaxunPointGraphicList(this, graphic));
            KLog.e(graphic.getGeometry().toJson());
            this.presenter.select_piont = (com.esri.arcgisruntime.geometry.Point)graphic.getGeometry();
            return;
          } 
        } 
        return;
      } 
    } catch (Exception exception) {
      KLog.e("RoleModel", exception.getMessage());
    } 
  }
}
