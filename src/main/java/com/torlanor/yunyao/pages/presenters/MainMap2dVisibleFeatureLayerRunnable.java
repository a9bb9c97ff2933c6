/*
 * Applies one identified feature from a visible layer to the map screen. It records the spot's
 * attributes in the application with layer and spot ids, and draws a highlight graphic for the
 * feature's geometry in the result overlay. It then fills and shows the main callout, centres the
 * map on the feature at the current scale and hides the loading indicator. The fragment, presenter
 * and overlay are reached through the parent query runnable's touch listener, so the presenter's
 * mainCalloutView must be non-null when run is called.
 */
package com.torlanor.yunyao.pages.presenters;

import android.view.View;

import com.alibaba.fastjson2.JSONObject;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.common.utils.MyJsonUtils;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;

import java.util.HashMap;
import java.util.Map;

class MainMap2dVisibleFeatureLayerRunnable implements Runnable {

    /**
     * 点击图斑获取图斑信息
     */

    @Override
    public void run() {
        MainMap2dFragment mView=this.parent.touchListener.presenter.getView();
        mView.inNoSpotMode=true;
        this.parent.touchListener.presenter.getView().setbtnsVisible();
        this.parent.touchListener.presenter.getView().setCanOpenCamera(true);
        Map<String, Object> attributes = this.feature.getAttributes();
        KLog.e(MainMap2dFragmentPresenter.TAG,"attributes: "+new Gson().toJson(attributes));
        String id = this.featureLayer.getId();
        String description = this.featureLayer.getDescription();
        KLog.e(MainMap2dFragmentPresenter.TAG,"description: "+this.featureLayer.getDescription());
        // A null attribute map still yields an empty JSON object, so setSpot_attributes receives a
        // non-null value. Layer and spot ids are only added when attributes exist.
        JSONObject object = attributes != null ? new JSONObject(attributes) : new JSONObject();
        if (attributes != null) {
            attributes.put("layer_id",id);
            // fall back to the lower-case field name when the described field has no value
            String spot_id = "" + attributes.get(description);
            // For example, with description "DKBH" and no value under that key, "" + null gives
            // "null", so the id is read again from "dkbh". If that key is missing too, spot_id
            // stays "null".
            if (StringUtil.isEmpty(spot_id)|| "null".equals(spot_id)) {
                spot_id = "" + attributes.get(description.toLowerCase());
            }
            object.put("layer_id",id);
            object.put("spot_id",spot_id);
        }
        LWApplication.getInstance().setSpot_attributes(object);
        KLog.e(MainMap2dFragmentPresenter.TAG,"点击图斑获取图斑信息 : "+ (MyJsonUtils.toJSONString(object)));
        // The feature geometry is serialized with Gson and parsed back by Geometry.fromJson to get
        // a runtime Geometry.
        Geometry geometry = Geometry.fromJson(new Gson().toJson(this.feature.getGeometry()));
        Symbol symbol = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);
        Graphic graphic=new Graphic(geometry,symbol);
        // Earlier callouts and highlights are cleared so only this feature is shown.
        this.parent.touchListener.presenter.getView().frame.removeAllViews();
        this.parent.mapTapSearchResultOverley.getGraphics().clear();
        this.parent.mapTapSearchResultOverley.getGraphics().add(graphic);
        LWApplication.getInstance().setSelectedGraphic(graphic);
        this.parent.mapTapSearchResultOverley.selectGraphics(new MainMap2dVisibleFeatureLayerGraphicList(this, graphic));
        // formattedMap is built after layer_id was put into attributes, so the callout data also
        // carries layer_id.
        HashMap formattedMap = JsonUtil.objectToMap(attributes);
        KLog.e(MyJsonUtils.toJSONString(formattedMap));
        this.parent.touchListener.presenter.mainCalloutView.setDatas(new MainMap2dVisibleFeatureLayerCalloutData(this, geometry, formattedMap));
        this.parent.touchListener.presenter.mainCalloutView.setSelectedGraphic(graphic);
        this.parent.touchListener.presenter.getView().frame.addView(this.parent.touchListener.presenter.mainCalloutView);
        this.parent.touchListener.presenter.getView().frame.setVisibility(View.VISIBLE);
        this.parent.touchListener.presenter.getView().zoom(geometry.getExtent().getCenter(),this.parent.touchListener.presenter.getView().mapView.getMapScale());
        this.parent.touchListener.presenter.hideloading();
    }

    MainMap2dVisibleFeatureLayerRunnable(MainMap2dLayerQueryRunnable parent, Feature feature, FeatureLayer featureLayer) {
        this.parent = parent;
        this.feature = feature;
        this.featureLayer = featureLayer;
    }

    final MainMap2dLayerQueryRunnable parent;
    final Feature feature;
    final FeatureLayer featureLayer;
}
