/*
 * Shows a tapped feature of a map image layer. It switches the fragment into no-spot mode and
 * stores the feature's attributes, plus layer and spot ids, as the application's spot attributes.
 * It then draws the feature's geometry as the only graphic on the query runnable's tap-result
 * overlay and selects it. Finally it fills the presenter's main callout, puts it in the fragment's
 * frame and recenters the map at the current scale. All shared state is reached through the query
 * runnable, whose listener leads to the presenter and its view.
 */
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

        Map2dLayerQueryRunnable queryRunnable;

        Map2dImageLayerFeatureRunnable(Map2dLayerQueryRunnable queryRunnable, Feature feature, ArcGISMapImageLayer imageLayer) {
            this.queryRunnable = queryRunnable;
            this.feature = feature;
            this.imageLayer = imageLayer;
        }

        /**
         * JSONObject.put declares the checked JSONException; SneakyThrows lets it escape run()
         * without a throws clause.
         */
        @SneakyThrows
        @Override
        public void run() {
            ((Map2dFragment)queryRunnable.listener.presenter.getView()).inNoSpotMode = true;
            queryRunnable.listener.presenter.getView().setbtnsVisible();
            queryRunnable.listener.presenter.getView().setCanOpenCamera(true);

            Map<String, Object> attributesMap = feature.getAttributes();

            Log.e(Map2dFragmentPresenter.TAG,"attributes: " + new Gson().toJson(attributesMap));

            String layerid = imageLayer.getId();
            // The layer description names the attribute that holds the spot id.
            String GEOIDdata = imageLayer.getDescription();
            // The JSONObject copies the map's entries here, so layer_id added to the map below
            // must also be put into the JSONObject explicitly.
            JSONObject jsonObject = attributesMap != null ? new JSONObject(attributesMap) : new JSONObject();

            if (attributesMap != null) {
                attributesMap.put("layer_id", layerid);
                String ids = attributesMap.get(GEOIDdata) + "";
                // Concatenating a missing value with an empty string gives the text "null", hence
                // that check; the lower-cased key is then tried, e.g. description GEOID falls back
                // to attribute geoid.
                if (StringUtil.isEmpty(ids) || "null".equals(ids)) ids = attributesMap.get(GEOIDdata.toLowerCase()) + "";

                jsonObject.put("layer_id", layerid);
                jsonObject.put("spot_id", ids);
            }

            LWApplication.getInstance().setSpot_attributes(jsonObject);
            Log.e(Map2dFragmentPresenter.TAG,"点击图斑获取图斑信息 : " + new Gson().toJson(jsonObject));

            // The feature geometry is serialized by Gson and parsed back as an ArcGIS geometry.
            Geometry geometry = Geometry.fromJson(new Gson().toJson(feature.getGeometry()));

            Symbol graphicsSymbolFinal = AppStyleConfig.defaultCalloutGeometrySymbol(geometry);
            Graphic searchedPolygonGraphic = new Graphic(geometry, graphicsSymbolFinal);

            ((Map2dFragment)queryRunnable.listener.presenter.getView()).frame.removeAllViews();

            // Clearing first leaves the tapped feature as the overlay's only graphic.
            queryRunnable.mapTapSearchResultOverley.getGraphics().clear();
            queryRunnable.mapTapSearchResultOverley.getGraphics().add(searchedPolygonGraphic);

            queryRunnable.mapTapSearchResultOverley.selectGraphics(new Map2dImageLayerSelectedGraphicList(this, searchedPolygonGraphic));

            Map formttedMap = JsonUtil.objectToMap(attributesMap);
            queryRunnable.listener.presenter.mainCalloutView.setDatas(new Map2dImageLayerCalloutDataMap(this, geometry, formttedMap));
            queryRunnable.listener.presenter.mainCalloutView.setSelectedGraphic(searchedPolygonGraphic);
            ((Map2dFragment)queryRunnable.listener.presenter.getView()).frame.addView(queryRunnable.listener.presenter.mainCalloutView);
            ((Map2dFragment)queryRunnable.listener.presenter.getView()).frame.setVisibility(View.VISIBLE);

            // Centers on the middle of the geometry's extent, passing the map's current scale.
            queryRunnable.listener.presenter.getView().zoom(geometry.getExtent().getCenter(), ((Map2dFragment)queryRunnable.listener.presenter.getView()).mapView.getMapScale());

            queryRunnable.listener.presenter.getView().hideLoading();

        }
    }
