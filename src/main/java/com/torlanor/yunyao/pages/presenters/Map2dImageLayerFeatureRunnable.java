package com.torlanor.yunyao.pages.presenters;

import android.util.Log;
import android.view.View;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppStyleConfig;
import com.torlanor.yunyao.common.utils.JsonUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.pages.fragments.Map2dFragment;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

class Map2dImageLayerFeatureRunnable  implements Runnable {

        final Feature feature;

        final ArcGISMapImageLayer imageLayer;

        Map2dLayerQueryRunnable outer;

        Map2dImageLayerFeatureRunnable(Map2dLayerQueryRunnable outer, Feature feature, ArcGISMapImageLayer imageLayer) {
            this.outer = outer;
            this.feature = feature;
            this.imageLayer = imageLayer;
        }

        /**
         * Shows a tapped map image layer feature. It records the ids as spot attributes,
         * highlights the shape, fills the callout and centers the map.
         */
        @SneakyThrows
        @Override
        public void run() {
            ((Map2dFragment)outer.outer.presenter.getView()).inNoSpotMode = true;
            outer.outer.presenter.getView().setbtnsVisible();
            outer.outer.presenter.getView().setCanOpenCamera(true);

            Map<String, Object> attributesMap = feature.getAttributes();

            Log.e(Map2dFragmentPresenter.TAG,"attributes: " + new Gson().toJson(attributesMap));

            // The layer description names the attribute that holds the spot id.
            String layerid = imageLayer.getId();
            String GEOIDdata = imageLayer.getDescription();
            JSONObject jsonObject = attributesMap != null ? new JSONObject(attributesMap) : new JSONObject();

            if (attributesMap != null) {
                attributesMap.put("layer_id", layerid);
                // Concatenation turns a missing value into the text "null". That text is checked
                // along with empty before retrying the lower-case key.
                String ids = attributesMap.get(GEOIDdata) + "";
                if (StringUtil.isEmpty(ids) || "null".equals(ids)) ids = attributesMap.get(GEOIDdata.toLowerCase()) + "";

                jsonObject.put("layer_id", layerid);
                jsonObject.put("spot_id", ids);
            }

            LWApplication.getInstance().setSpot_attributes(jsonObject);
            Log.e(Map2dFragmentPresenter.TAG,"点击图斑获取图斑信息 : " + new Gson().toJson(jsonObject));

            // The feature geometry is converted through its JSON form into a runtime geometry.
            Geometry geometry = Geometry.fromJson(new Gson().toJson(feature.getGeometry()));

            Symbol graphicsSymbolFinal = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);
            Graphic searchedPolygonGraphic = new Graphic(geometry, graphicsSymbolFinal);

            ((Map2dFragment)outer.outer.presenter.getView()).frame.removeAllViews();

            // Old search graphics are cleared first, so only this feature is drawn and selected.
            outer.mapTapSearchResultOverley.getGraphics().clear();
            outer.mapTapSearchResultOverley.getGraphics().add(searchedPolygonGraphic);

            outer.mapTapSearchResultOverley.selectGraphics(new Map2dImageLayerSelectedGraphicList(this, searchedPolygonGraphic));

            // The callout receives a formatted copy of the attributes, including the added
            // layer_id.
            Map formttedMap = JsonUtil.objectToMap(attributesMap);
            outer.outer.presenter.mainCalloutView.setDatas(new Map2dImageLayerCalloutDataMap(this, geometry, formttedMap));
            outer.outer.presenter.mainCalloutView.setSelectedGraphic(searchedPolygonGraphic);
            ((Map2dFragment)outer.outer.presenter.getView()).frame.addView(outer.outer.presenter.mainCalloutView);
            ((Map2dFragment)outer.outer.presenter.getView()).frame.setVisibility(View.VISIBLE);

            // Centers on the middle of the geometry's extent and keeps the current map scale.
            outer.outer.presenter.getView().zoom(geometry.getExtent().getCenter(), ((Map2dFragment)outer.outer.presenter.getView()).mapView.getMapScale());

            // The loading indicator is hidden only after the callout and map are updated.
            outer.outer.presenter.getView().hideLoading();

        }
    }
