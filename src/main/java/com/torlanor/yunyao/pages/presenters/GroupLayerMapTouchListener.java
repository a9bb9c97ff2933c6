/*
 * Handles touch gestures on the group-layer map: rotation follows a preference, and a confirmed
 * single tap runs either an offline identify handler or an online lookup. Both tap paths first
 * clear any selection, callout and camera button, then asynchronously identify graphics in the
 * Chengguo overlay near the tap. Online, a hit shows that graphic's pop-up from its JSON "msg"
 * attribute. A miss falls back to an envelope query of the map's operational layers on a
 * background thread. The application's no-spot flag and current spot attributes are the state
 * shared with the rest of the app.
 */
package com.torlanor.yunyao.pages.presenters;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.model.GeomtryReqBean;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.SpatialReference;
import com.torlanor.yunyao.model.events.HideMoreEvent;
import com.torlanor.yunyao.model.events.SearchViewEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class GroupLayerMapTouchListener extends DefaultMapViewOnTouchListener {
    /**
     * Gives the helper runnables and lists access to the view, the shared callout view and the
     * loading state.
     */
    final GroupLayerPresenter presenter;
    GroupLayerMapTouchListener(GroupLayerPresenter groupLayerPresenter, Context context, MapView mapView) {
        super(context, mapView);
        this.presenter = groupLayerPresenter;
    }

    /**
     * When the map-rotation preference is true, which is also the value used when it is unset, the
     * gesture is consumed with false and the default rotation handling is skipped. Only a false
     * preference passes it to the superclass.
     */
    public boolean onRotate(MotionEvent event, double rotationAngle) {
        boolean isRotation = ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, Boolean.TRUE)).booleanValue();
        return isRotation ? false : super.onRotate(event, rotationAngle);
    }

    /**
     * The offline-map preference defaults to false, so the online path runs unless it is set. In
     * both cases the default tap handling still runs afterwards and its result is returned.
     */
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean offline_online = ((Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_OFFLINE_MAP, false)).booleanValue();
        if (offline_online) {
            handleOfflineSingleTap(e);
        } else {
            handleOnlineSingleTap(e);
        }

        return super.onSingleTapConfirmed(e);
    }

    /**
     * Offline counterpart of the online tap: it does the same reset of selection, callout and
     * camera button, then hands the identify future, map point and screen point to
     * GroupLayerOfflineIdentifyRunnable.
     */
    private void handleOfflineSingleTap(MotionEvent motionEvent) {
        // The no-spot flag is set to false here and to true a few lines later, so it ends up true.
        LWApplication.getInstance().setInNoSpotMode(false);
        EventBus.getDefault().post(new SearchViewEvent(false));
        EventBus.getDefault().post(new HideMoreEvent(true));
        // Screen pixels are rounded to integers for the Android Point used by screenToLocation and
        // identify.
        Point screenCoord = new Point(Math.round(motionEvent.getX()), Math.round(motionEvent.getY()));
        LWApplication.getInstance().setInNoSpotMode(true);
        com.esri.arcgisruntime.geometry.Point mapPoint = this.mMapView.screenToLocation(screenCoord);
        //判断当前点是否击中该图层上的要素
        ListenableFuture identifyFuture =  this.presenter.getView().getMapView().identifyGraphicsOverlayAsync(this.presenter.getView().getChengguoOverlay(), screenCoord, 44.0D, false);
        // 清除掉在图层上添加的高亮的选择的要素
        this.presenter.getView().getChengguoOverlay().clearSelection();
        // 隐藏弹出式窗口，如果存在
        this.mMapView.getCallout().dismiss();
        // The camera flag is turned off both before and after the callout cleanup. The callout
        // view is removed only if one has been created, and the frame that holds it is hidden.
        this.presenter.getView().setCanOpenCamera(false);
        if (this.presenter.mainCalloutView != null) {
            this.presenter.mainCalloutView.setSelectedGraphic(null);
            this.presenter.getView().frame.removeView(this.presenter.mainCalloutView);
            this.presenter.getView().frame.setVisibility(View.GONE);
        }

        this.presenter.getView().setCanOpenCamera(false);
        this.presenter.getView().btnCamera.setClickable(false);
        this.presenter.getView().btnCamera.setBackgroundResource(R.drawable.camera_gray_bg);
        this.presenter.getView().btnCamera.setImageResource(0);
        // The camera stays disabled until GroupLayerOfflineIdentifyRunnable handles the completed
        // identify.
        identifyFuture.addDoneListener(new  GroupLayerOfflineIdentifyRunnable(this,  identifyFuture,  mapPoint,screenCoord));
    }

    /**
     * Starts an identify on the Chengguo overlay with a tolerance of 44 and returnPopupsOnly
     * false, and resets selection, callout and camera button while it runs. The done listener then
     * decides whether a Chengguo graphic or an envelope query supplies the spot.
     */
    private void handleOnlineSingleTap(MotionEvent motionEvent) {
        Point screenCoord = new Point(Math.round(motionEvent.getX()), Math.round(motionEvent.getY()));
        // Set back to false only when a Chengguo graphic is hit below; on the envelope path the
        // feature-layer callout runnable clears it.
        LWApplication.getInstance().setInNoSpotMode(true);
        com.esri.arcgisruntime.geometry.Point mapPoint = this.mMapView.screenToLocation(screenCoord);
        //判断当前点是否击中该图层上的要素
        ListenableFuture<IdentifyGraphicsOverlayResult> identifyFuture =  this.presenter.getView().getMapView().identifyGraphicsOverlayAsync(this.presenter.getView().getChengguoOverlay(), screenCoord, 44.0D, false);
        // 清除掉在图层上添加的高亮的选择的要素
        this.presenter.getView().getChengguoOverlay().clearSelection();
        // 隐藏弹出式窗口，如果存在
        this.mMapView.getCallout().dismiss();
        this.presenter.getView().setCanOpenCamera(false);
        if (this.presenter.mainCalloutView != null) {
            this.presenter.mainCalloutView.setSelectedGraphic(null);
            this.presenter.getView().frame.removeView(this.presenter.mainCalloutView);
            this.presenter.getView().frame.setVisibility(View.GONE);
        }

        this.presenter.getView().setCanOpenCamera(false);
        this.presenter.getView().btnCamera.setClickable(false);
        this.presenter.getView().btnCamera.setBackgroundResource(R.drawable.camera_gray_bg);
        this.presenter.getView().btnCamera.setImageResource(0);
        identifyFuture.addDoneListener(()->{
            try{
                List<Graphic> identifyGraphics = identifyFuture.get().getGraphics();
                if (identifyGraphics.size() > 0) {
                    // When several graphics lie near the tap, the last one in the identify result
                    // is taken.
                    Graphic graphic = identifyGraphics.get(identifyGraphics.size() - 1);
                    this.presenter.getView().getChengguoOverlay().selectGraphics(new GroupLayerIdentifiedGraphicList(this, graphic));
                    // The graphic's "msg" attribute holds a DataItem as JSON. Its layer id and id
                    // become the spot's layer_id and mark_id, replacing any earlier spot
                    // attributes.
                    String msg = (String)graphic.getAttributes().get("msg");
                    Log.e("GroupLayerPresenter","DataItem: " +msg);
                    DataItem dataItem= new Gson().fromJson(msg,DataItem.class);
                    JSONObject spot_attributes = new JSONObject();
                    spot_attributes.put("layer_id",dataItem.getLayerid());
                    spot_attributes.put("mark_id",dataItem.getId());
                    LWApplication.getInstance().setSpot_attributes(spot_attributes);
                    // The no-spot flag is cleared only after the pop-up has been shown.
                    this.presenter.getView().showChengguoPop(dataItem);
                    LWApplication.getInstance().setInNoSpotMode(false);
                } else {
                    // No Chengguo graphic lies near the tap, so the operational layers are queried
                    // around the map point instead.
                    queryTapSearchOverlay2(mapPoint);
                }
            }catch (Exception e){
                // Any failure, such as unparsable msg JSON or a failed identify, is only printed,
                // and the camera stays disabled.
                e.printStackTrace();
            }
        });
    }
    /**
     * Tap lookup through MapHelper: builds a fresh callout view, resets the camera and clears the
     * current spot attributes and the result overlay. It then has MapHelper handle the tap and
     * report through GroupLayerMapTapListener, and hides loading if that throws.
     */
    private void queryTapSearchOverlay(com.esri.arcgisruntime.geometry.Point mapPoint) {
        this.presenter.mainCalloutView = new MainCalloutView(this.presenter.getView().getContext(), this.mMapView);
        // The newly created callout view is checked for a selected graphic and an overlay before
        // anything is unselected.
        Graphic selectedGraphic = this.presenter.mainCalloutView.getSelectedGraphic();
        GraphicsOverlay calloutGraphicsOverlay = this.presenter.mainCalloutView.getGraphicsOverlay();
        if (selectedGraphic != null && calloutGraphicsOverlay != null) {
            calloutGraphicsOverlay.unselectGraphics(new GroupLayerMapTapUnselectList(this, selectedGraphic));
        }

        // 隐藏弹出式窗口，如果存在
        this.mMapView.getCallout().dismiss();
        this.presenter.getView().setCanOpenCamera(false);
        LWApplication.getInstance().setSpot_attributes(null);
        this.presenter.getView().btnCamera.setClickable(false);
        this.presenter.getView().btnCamera.setBackgroundResource(R.drawable.camera_gray_bg);
        this.presenter.getView().btnCamera.setImageResource(0);
        GraphicsOverlay mapTapSearchResultOverlay = this.presenter.getView().getMapTapSearchResultOverlay();
        mapTapSearchResultOverlay.getGraphics().clear();

        try {
            MapHelper instance = MapHelper.getInstance();
            instance.handleMapTapInvisible(mapPoint, this.presenter.getView().getMapView());
            instance.setOnMapTapListener(new  GroupLayerMapTapListener( this,  mapTapSearchResultOverlay));
        } catch (Exception e) {
            this.presenter.getView().hideLoading();
        }

    }



    /**
     * Builds a square search envelope reaching 6 map units on each side of the tap. For a tap at
     * (1000, 2000) it spans x 994 to 1006 and y 1994 to 2006, tagged with spatial reference
     * 102100.
     */
    private void queryTapSearchOverlay2(com.esri.arcgisruntime.geometry.Point mapPoint) {
        GeomtryReqBean geomtryReqBean = new GeomtryReqBean();
        geomtryReqBean.setXmax(mapPoint.getX() + 6.0D);
        geomtryReqBean.setXmin(mapPoint.getX() - 6.0D);
        geomtryReqBean.setYmax(mapPoint.getY() + 6.0D);
        geomtryReqBean.setYmin(mapPoint.getY() - 6.0D);
        SpatialReference spatialReference = new SpatialReference(102100);
        geomtryReqBean.setSpatialReference(spatialReference);
        // Replaces the presenter's shared callout view, which the feature-layer callout runnable
        // later fills and adds to the frame.
        this.presenter.mainCalloutView = new MainCalloutView(this.presenter.getView(), this.mMapView);
        Graphic selectedGraphic = this.presenter.mainCalloutView.getSelectedGraphic();
        GraphicsOverlay calloutGraphicsOverlay = this.presenter.mainCalloutView.getGraphicsOverlay();
        if (selectedGraphic != null && calloutGraphicsOverlay != null) {
            calloutGraphicsOverlay.unselectGraphics(new GroupLayerTapQueryUnselectList(this, selectedGraphic));
        }

        // 隐藏弹出式窗口，如果存在
        this.mMapView.getCallout().dismiss();
        this.presenter.getView().setCanOpenCamera(false);
        this.presenter.getView().btnCamera.setClickable(false);
        this.presenter.getView().btnCamera.setBackgroundResource(R.drawable.camera_gray_bg);
        this.presenter.getView().btnCamera.setImageResource(0);
        GraphicsOverlay mapTapSearchResultOverlay = this.presenter.getView().getMapTapSearchResultOverlay();
        // Clears the previous result selection and graphics so that only the new query result
        // appears.
        mapTapSearchResultOverlay.clearSelection();
        mapTapSearchResultOverlay.getGraphics().clear();
        try {
            // The layer queries make blocking HTTP calls, so they run on a new thread. If starting
            // it throws, loading is hidden.
            new Thread(new GroupLayerTapQueryRunnable(this,geomtryReqBean,mapTapSearchResultOverlay)).start();
        } catch (Exception e) {
            this.presenter.getView().hideLoading();
        }

    }

}
