/*
 * Presenter for the track-group map screen. It sets up tap identification on the results overlay,
 * fills the tile subdomain lists, switches the online basemap, adds a group's map-image and
 * vector-tile layers, and forwards GET requests for group layers, users, marks and tracks. It
 * writes fields straight onto the activity, such as googleSubDomains, gdSubDomains, base_ano and
 * layer. initialSubDomains must therefore run before changeOnlineMap, which passes those lists
 * into WebTiledLayer. A confirmed tap on a graphic decodes its "msg" attribute and stores the
 * layer and mark ids on the application singleton.
 */
package com.torlanor.yunyao.pages.presenters;

import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.MapHelper;
import com.torlanor.yunyao.common.views.MainCalloutView;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.Config;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.TrackGroupMapActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class TrackGroupMapPresenter extends BasePresenter<TrackGroupMapActivity> {

    private static final String TAG = "GroupLayerPresenter";

    private MainCalloutView mainCalloutView;

    /**
     * Replaces the map view's touch listener, so the activity's map view must already exist when
     * this is called.
     */
    public void intMapViewTouchListener() {
        this.getView().getMapView().setOnTouchListener(new DefaultMapViewOnTouchListener(this.getView()
                .getContext(), this.getView().getMapView()) {
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Point clickPoint = new Point(Math.round(e.getX()), Math.round(e.getY()));
                mMapView.screenToLocation(clickPoint);
                // Identifies only graphics in the results overlay, within a tolerance of 22*2 = 44
                // pixels around the tap. Popups are not limited to popup-only results.
                final ListenableFuture<IdentifyGraphicsOverlayResult> querychengguodataFuture = TrackGroupMapPresenter.this.getView().getMapView().identifyGraphicsOverlayAsync(TrackGroupMapPresenter.this.getView().getChengguoOverlay(), clickPoint, 22.0D * 2D, false);
                querychengguodataFuture.addDoneListener(new Runnable() {
                    public void run() {
                        // Loading is hidden as soon as the identify finishes, whatever the
                        // outcome. The catch below hides it again.
                        TrackGroupMapPresenter.this.getView().hideLoading();
                        IdentifyGraphicsOverlayResult result1 = null;

                        try {
                            result1 = querychengguodataFuture.get();
                            List<Graphic> identifiedGraphics = result1.getGraphics();
                            if (identifiedGraphics.size() > 0) {
                                // When several graphics overlap the tap, the last one in the
                                // result list is taken. The selection is cleared first so that
                                // only this graphic ends up selected.
                                final Graphic searched_offline_graphic = identifiedGraphics.get(identifiedGraphics.size() - 1);
                                TrackGroupMapPresenter.this.getView().getChengguoOverlay().clearSelection();
                                TrackGroupMapPresenter.this.getView().getChengguoOverlay().selectGraphics(new ArrayList<Graphic>() {
                                    {
                                        this.add(searched_offline_graphic);
                                    }
                                });
                                // The "msg" attribute must hold a DataItem as JSON. If it is
                                // missing or does not parse, the calls below throw, and the catch
                                // logs the error.
                                String msg = (String)searched_offline_graphic.getAttributes().get("msg");
                                Log.e(TAG, "DataItem: "+msg);
                                DataItem dataItem = new Gson().fromJson(msg, DataItem.class);
                                JSONObject spot_attributes = new JSONObject();
                                spot_attributes.put("layer_id", dataItem.getLayerid());

                                spot_attributes.put("mark_id", dataItem.getId());

                                // Replaces whatever spot was stored before. This happens only
                                // after a successful decode, with keys layer_id and mark_id.
                                LWApplication.getInstance().setSpot_attributes(spot_attributes);



                            }
                        } catch (Exception ex) {
                            Log.e("RoleModel", ex.getMessage());
                            TrackGroupMapPresenter.this.getView().hideLoading();
                        }

                    }
                });
                // Returns the default listener's result so that normal tap handling still runs.
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    public void initialSubDomains() {
        // WebTiledLayer puts one of these host prefixes into the URL template. Tiles come from
        // five Google hosts, mt0 to mt4, or four GD hosts, wprd01 to wprd04.
        getView().googleSubDomains = new ArrayList(5);
        getView().googleSubDomains.add("mt0");
        getView().googleSubDomains.add("mt1");
        getView().googleSubDomains.add("mt2");
        getView().googleSubDomains.add("mt3");
        getView().googleSubDomains.add("mt4");
        getView().gdSubDomains = new ArrayList(4);
        getView().gdSubDomains.add("wprd01");
        getView().gdSubDomains.add("wprd02");
        getView().gdSubDomains.add("wprd03");
        getView().gdSubDomains.add("wprd04");
    }

    public void changeOnlineMap() {
        // Each URL is the layer template followed directly by the key, joined by "%s%s".
        String tdt_img_url = String.format(Locale.CHINA, "%s%s", new Object[]{AppConfig.Layers.TDT_IMG, AppConfig.Layers.TDT_KEY});
        String tdt_ter_url = String.format(Locale.CHINA, "%s%s", new Object[]{AppConfig.Layers.TDT_TER, AppConfig.Layers.TDT_KEY});
        String tdt_ano_url = String.format(Locale.CHINA, "%s%s", new Object[]{AppConfig.Layers.TDT_ANO, AppConfig.Layers.TDT_KEY});
        String google_img_url = AppConfig.Layers.GOOGLE_IMG;
        String google_vec_url = AppConfig.Layers.GOOGLE_TER;
        String google_ano_url = AppConfig.Layers.GOOGLE_ANO;
        String gd_img_url = AppConfig.Layers.GD_IMG;
        String gd_vec_url = AppConfig.Layers.GD_VEC;
        String gd_ano_url = AppConfig.Layers.GD_ANO;
        // Must not be null. The value "img" selects imagery, and any other value selects the
        // vector map.
        String basemapType = LWApplication.getInstance().getBasemapType();
        Basemap basemap = TrackGroupMapPresenter.this.getView().map.getBasemap();
        // Clearing both layer lists first means repeated calls swap the basemap instead of
        // stacking tile layers.
        basemap.getBaseLayers().clear();
        basemap.getReferenceLayers().clear();
        // The reference annotation layer always comes from the GD annotation template, whichever
        // basemap type is chosen.
        this.getView().base_ano = new WebTiledLayer(gd_ano_url, this.getView().gdSubDomains);
        this.getView().base_ano.setName("google_ano");
        WebTiledLayer base;
        // "img" gives GD imagery over the GD subdomains. Anything else gives Google vector tiles
        // over the Google subdomains.
        if (basemapType.equals("img")) {
            base = new WebTiledLayer(gd_img_url, this.getView().gdSubDomains);
            base.setName("google_img");
        } else {
            base = new WebTiledLayer(google_vec_url, this.getView().googleSubDomains);
            base.setName("google_vec");
        }

        basemap.getBaseLayers().add(base);
        basemap.getReferenceLayers().add(this.getView().base_ano);
    }

    /**
     * Adds two operational layers for one group layer. The first is a map-image layer from the
     * GCJ-02 map service URL, which starts hidden. The second is a layer from the vector-tile URL,
     * which is visible only when zoom is true. When zoom is true, each one zooms to the full
     * extent once it has loaded.
     */
    public void displayDhLayer(LayerFullExtent layerFullExtent, boolean zoom, Config config, String ServiceName, String layerid) {
        HashMap i = new HashMap();
        i.put("name", layerFullExtent.getGcj02MapServiceUrl());
        i.put("weburl", layerFullExtent.getGcj02MapServiceUrl());
        // Both "name" and "weburl" are set to the service URL. The cast requires MapHelper to
        // return an ArcGISMapImageLayer for this URL.
        this.getView().layer = (ArcGISMapImageLayer) MapHelper.getInstance().createLayerOnline(i);
        // The id and description let other code find this layer again by layer id and service
        // name.
        this.getView().layer.setId(layerid);
        this.getView().layer.setDescription(ServiceName);
        this.getView().getMapView().getMap().getOperationalLayers().add(this.getView().layer);
        this.getView().layer.setVisible(false);
        this.getView().layer.addLoadStatusChangedListener((loadStatusChangedEvent) -> {
            if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED && zoom) {
                // The extent is serialized with Gson and then parsed by Geometry.fromJson, so it
                // must already have the ArcGIS JSON geometry shape.
                Geometry envelope = Geometry.fromJson((new Gson()).toJson(layerFullExtent.getGcj02Fullextent()));
                this.getView().zoomByGeometry(envelope);
            }

        });
        HashMap map2 = new HashMap();
        map2.put("name", layerFullExtent.getGcj02VectortileServiceUrl());
        map2.put("weburl", layerFullExtent.getGcj02VectortileServiceUrl());
        Layer layer2 = MapHelper.getInstance().createLayerOnline(map2);
        this.getView().getMapView().getMap().getOperationalLayers().add(layer2);
        layer2.setVisible(zoom);
        layer2.addLoadStatusChangedListener((loadStatusChangedEvent) -> {
            // Both listeners zoom to the same extent, so the order in which the layers finish
            // loading does not change where the view ends up.
            if (loadStatusChangedEvent.getNewLoadStatus() == LoadStatus.LOADED && zoom) {
                Geometry envelope = Geometry.fromJson((new Gson()).toJson(layerFullExtent.getGcj02Fullextent()));
                this.getView().zoomByGeometry(envelope);
            }

        });
    }


    /**
     * Every request method below catches IOException from asyncRequest and only prints it. The
     * listener gets results only from requests that were actually sent.
     */
    public void getGroupLayer(HashMap params, MyStringCallback listener) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_list, params, listener, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
    }

    public void onInitial() {
    }

    /**
     * GET to the group layer info endpoint with the caller's parameters.
     */
    public void getLayerInfo(HashMap param, MyStringCallback listener) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_layer_info, param, listener, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void showDLlayer(Boolean zoom) {
    }

    /**
     * Uses the same track_list endpoint as getUserTrack.
     */
    public void getGrouoUserTrack(HashMap mparam, MyStringCallback listener) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.track_list, mparam, listener, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * GET to the group user mark endpoint.
     */
    public void getGrouoUserMark(HashMap mparam, MyStringCallback listener) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.group_user_mark, mparam, listener, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void getGroupUser(HashMap param, MyStringCallback listener) {
        try {
            // The "id" value is appended to the path and also stays in the query parameters. If it
            // is absent, the path ends in "/null".
            String path = (String) param.get("id");
            HttpManager.asyncRequest(AppConfig.Api.group_user_list + "/" + path, param, listener, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same endpoint and behaviour as getGrouoUserTrack.
     */
    public void getUserTrack(HashMap param, MyStringCallback listener) {
        try {
            HttpManager.asyncRequest(AppConfig.Api.track_list, param, listener, HttpManager.HttpType.GET);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
