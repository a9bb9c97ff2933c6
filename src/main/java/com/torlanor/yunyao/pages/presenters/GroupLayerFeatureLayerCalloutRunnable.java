/*
 * Shows the callout for the first feature that a tap query found in a feature layer. The tap-query
 * worker runs it on the UI thread. It stores the feature's attributes as the application's current
 * spot, tagged with the layer id and a spot id. It then draws the feature's geometry as the only
 * graphic in the tap-result overlay and selects it, fills the presenter's shared callout view and
 * adds it to the frame, enables the camera button and recenters the map. All view access goes
 * through the query task's listener and its presenter.
 */
package com.torlanor.yunyao.pages.presenters;

import android.util.Log;
import android.view.View;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.model.Feature;

import java.util.Map;

import org.json.JSONObject;

//我们自己的图层查询
class GroupLayerFeatureLayerCalloutRunnable implements Runnable {
    /**
     * Gives access to the touch listener, its presenter and the tap-result overlay that the
     * graphic is drawn into.
     */
    final  GroupLayerTapQueryRunnable queryTask;
    final   Feature feature;
    final   FeatureLayer featureLayer;
    GroupLayerFeatureLayerCalloutRunnable(GroupLayerTapQueryRunnable queryTask, Feature feature, FeatureLayer featureLayer) {
        this.queryTask = queryTask;
        this.feature = feature;
        this.featureLayer = featureLayer;
    }
    public void run() {
        try {
            queryTask.listener.presenter.getView().setCanOpenCamera(true);
            //图斑信息
            Map<String, Object> attributes = feature.getAttributes();
            Log.e("GroupLayerPresenter","attributes: " +new Gson().toJson(attributes));
            // The layer description names the attribute used as the spot id: for a description
            // "NAME" and attributes {NAME: "A1"}, spot_id becomes "A1", and a missing key yields
            // the text "null" through the string concatenation.
            String layer_id = featureLayer.getId();
            String displayFieldName = featureLayer.getDescription();
            // The JSON object is built from the map before layer_id is added to the map, which is
            // why layer_id is put into both separately below.
            JSONObject spot_attributes = attributes != null ? new JSONObject(attributes) : new JSONObject();
            if(attributes!=null){ //如果为空，代表该点是空点位,没有数据
                attributes.put("layer_id", layer_id);
                String spot_id =  attributes.get(displayFieldName)+ "";
                spot_attributes.put("layer_id", layer_id);
                spot_attributes.put("spot_id",spot_id);
            }

            LWApplication.getInstance().setSpot_attributes(spot_attributes);
            Log.e("GroupLayerPresenter","点击图斑获取图斑信息 : " +new Gson().toJson(spot_attributes));
            //创建选中图层的点位，添加到图层上进行显示
            Geometry geometry = Geometry.fromJson(new Gson().toJson(feature.getGeometry()));
            Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);
            Graphic graphic = new Graphic(geometry, symbol);
            // Clearing the frame and the overlay graphics before adding one graphic keeps at most
            // one highlighted result and one callout on screen.
            queryTask.listener.presenter.getView().frame.removeAllViews();
            queryTask.mapTapSearchResultOverlay.getGraphics().clear();
            queryTask.mapTapSearchResultOverlay.getGraphics().add(graphic);
            queryTask.mapTapSearchResultOverlay.selectGraphics(new GroupLayerCalloutGraphicList(this, graphic));
            // The callout data is built from the attributes map, which by now also holds layer_id.
            queryTask.listener.presenter.mainCalloutView.setDatas(new GroupLayerCalloutDataMap(this, geometry, JsonUtil.objectToMap(attributes)));
            queryTask.listener.presenter.mainCalloutView.setSelectedGraphic(graphic);
            queryTask.listener.presenter.getView().frame.addView(queryTask.listener.presenter.mainCalloutView);
            queryTask.listener.presenter.getView().frame.setVisibility(View.VISIBLE);
            LWApplication.getInstance().setInNoSpotMode(false);
            queryTask.listener.presenter.getView().setCanOpenCamera(true);
            queryTask.listener.presenter.getView().btnCamera.setClickable(true);
            queryTask.listener.presenter.getView().btnCamera.setBackgroundResource(R.drawable.shape_black_round);
            queryTask.listener.presenter.getView().btnCamera.setImageResource(R.drawable.icon_camera_white);
            // Recenters on the centre of the feature's extent while keeping the current map scale.
            queryTask.listener.presenter.getView().zoom(geometry.getExtent().getCenter(), queryTask.listener.presenter.getView().mapView.getMapScale());
            // 隐藏正在加载页面等待
            queryTask.listener.presenter.getView().hideLoading();
        } catch (Exception e) {
            // Because run() cannot declare checked exceptions, the generic cast in rethrow lets a
            // JSONException from put leave this UI-thread runnable as it is, without wrapping.
            throw rethrow(e);
        }
    }

    // Rethrows the exception unchanged, checked ones included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
