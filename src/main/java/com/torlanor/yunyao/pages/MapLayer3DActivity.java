/*
 * Shows one group layer in an ArcGIS scene, with the group's marks, a navigation overlay, GPS
 * location, a compass reset and a camera for photo marks. onCreate builds the scene and adds the
 * two fixed overlays, runs the presenter's setup, then starts the download through bindData; the
 * load event replaces the layer overlays from LWApplication's selected rows and layer data. The
 * public fields and setters share state with the presenter: the marks come from the Response
 * passed to setResponse, and the camera button works only after setCanOpenCamera(true). The
 * road-label button toggles base_ano, which this class reads but never creates, so it must be set
 * before that button is used.
 */
package com.torlanor.yunyao.pages;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.Symbol;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.GlideEngine;
import com.torlanor.yunyao.common.utils.GpsNewUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.Transform;
import com.torlanor.yunyao.common.views.ChengguoPop;
import com.torlanor.yunyao.common.views.WhiteBackBtnCommonHeaderView;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.KeyValueBean;
import com.torlanor.yunyao.model.LayerFullExtent;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Description;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.Response;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.events.Map3DGroupLayerLoadEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.GroupLayer3DPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 3D twin of MapLayerActivity: one group layer in a scene. The "data" extra is the layer's map
 * (layername, groupid, layerid, fullextent and, from a spot, its "polygon" coordinates).
 * GroupLayer3DPresenter downloads the layer's features and posts Map3DGroupLayerLoadEvent, upon
 * which they are drawn; the group's marks show with the mark button.
 */
public class MapLayer3DActivity extends BaseActivity<GroupLayer3DPresenter> {
    public SceneView sceneView;
    public FrameLayout frame;
    public ImageButton btnCamera;
    public ImageView btnZnz;
    public ImageView imgLayermapCrosshair;
    public ImageButton markLocation;
    public ImageButton btnDaolulayer;
    WhiteBackBtnCommonHeaderView commonHeader;
    View mDecorView;

    public ArcGISScene scene;
    public WebTiledLayer base_ano;
    public List<String> gdSubDomains;
    public List<String> googleSubDomains;
    /**
     * Last GPS fix converted to GCJ-02; it stays null until the first fix arrives, and the
     * location button shows a toast while it is null.
     */
    public Point curPosition;
    public boolean inNoSpotMode;
    /**
     * Gate for the camera button; false until setCanOpenCamera sets it.
     */
    public boolean canOpenCamera;
    private Map layerdata;
    /**
     * Source of the marks drawn by drawChengguoOverlay; when it is null or has no data, the mark
     * overlay is just cleared.
     */
    private Response response;
    /** Colour of the layer's outlines. */
    private int linecolor = 0xFFff0000;
    /**
     * Overlays of the drawn layer features, kept so the next load event can take them out of the
     * scene before drawing again.
     */
    private final List<GraphicsOverlay> mGraphicsOverlayList = new ArrayList<>();
    /**
     * Geometry type of each layer overlay, so refreshLineColor can rebuild its symbol.
     */
    private final Map<GraphicsOverlay, String> mOverlayGeomtypes = new HashMap<>();
    private final GraphicsOverlay chengguoOverlay = new GraphicsOverlay();
    private final GraphicsOverlay daohangOverley = new GraphicsOverlay();

    public SceneView getSceneView() {
        return sceneView;
    }

    public GraphicsOverlay getChengguoOverlay() {
        return chengguoOverlay;
    }

    public GraphicsOverlay getDaohangOverley() {
        return daohangOverley;
    }

    public List<GraphicsOverlay> getMGraphicsOverlayList() {
        return mGraphicsOverlayList;
    }

    public void setCanOpenCamera(boolean canOpenCamera) {
        this.canOpenCamera = canOpenCamera;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_layer_3d);
        sceneView = findViewById(R.id.layer_sceneView);
        frame = findViewById(R.id.frame);
        btnCamera = findViewById(R.id.btn_camera);
        btnZnz = findViewById(R.id.btn_znz);
        imgLayermapCrosshair = findViewById(R.id.img_layermap_crosshair);
        markLocation = findViewById(R.id.mark_location);
        btnDaolulayer = findViewById(R.id.btn_daolulayer);
        commonHeader = findViewById(R.id.common_header);
        mDecorView = findViewById(R.id.mDecorView);
        findViewById(R.id.mark_location).setOnClickListener(this::onViewClicked);
        findViewById(R.id.btn_daolulayer).setOnClickListener(this::onViewClicked);
        findViewById(R.id.btn_location).setOnClickListener(this::onViewClicked);
        findViewById(R.id.btn_daohang).setOnClickListener(this::onViewClicked);
        findViewById(R.id.btn_camera).setOnClickListener(this::onViewClicked);
        findViewById(R.id.btn_znz).setOnClickListener(this::onViewClicked);
        // The spacer view gets the status bar's height, keeping the header below the status bar.
        setBarPadding2(getWindow().getDecorView(), this);
        mDecorView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(getContext())));
        EventBus.getDefault().register(this);
        // The launching intent must carry extras holding a "data" map, or this line fails.
        layerdata = (Map) getIntent().getExtras().get("data");
        sceneView.setAttributionTextVisible(false);
        // By this point the scene and the two fixed overlays are in place; the presenter's setup
        // calls come after them.
        mPresent.initialSubDomains();
        scene = new ArcGISScene(new Basemap());
        sceneView.setScene(scene);
        sceneView.getGraphicsOverlays().add(chengguoOverlay);
        sceneView.getGraphicsOverlays().add(daohangOverley);
        mPresent.changeOnlineMap();
        mPresent.initMapViewTouchListener();
        mPresent.loadPreferenceSettings();
        // The camera stays grey until a tap selects a spot of the layer.
        btnCamera.setBackgroundResource(R.drawable.camera_gray_bg);
        btnCamera.setClickable(false);
        btnDaolulayer.setBackgroundResource(R.drawable.shape_gray_round);
        // Location starts only when permission is already granted; this screen never asks for it.
        requestLocation();
        // The download starts last, after the scene, overlays and listeners are set up.
        bindData(layerdata);
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no load event reaches the activity while it is torn down; the
        // scene view is disposed after super.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        sceneView.dispose();
    }

    @Override
    protected GroupLayer3DPresenter createPresent() {
        return new GroupLayer3DPresenter();
    }

    public void bindData(Map data) {
        commonHeader.setMiddleTitle((String) data.get("layername"));
        // "fullextent" holds JSON text, parsed here into a LayerFullExtent.
        LayerFullExtent fullExtent = new Gson().fromJson((String) data.get("fullextent"), LayerFullExtent.class);
        // The load event's handler hides this loading state again, even when the download failed.
        showLoading();
        mPresent.displayDhLayer(fullExtent, true, null, null, (String) data.get("groupid"), (String) data.get("layerid"), data.get("polygon"));
    }

    private void requestLocation() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(getContext(), perms)) {
            return;
        }
        GpsNewUtils gpsNewUtils = new GpsNewUtils();
        // The location callback may run off the UI thread, so curPosition is written on it through
        // runOnUiThread.
        gpsNewUtils.setOnLocationListner(location -> runOnUiThread(() ->
                curPosition = Transform.newInstance().wgs84togcj02(location.getLongitude(), location.getLatitude(), SpatialReference.create(4326))));
        gpsNewUtils.getLocation(this, 5000);
    }

    /**
     * The downloaded features (LWApplication's layer data) of the selected layers are drawn, one
     * overlay per layer; each graphic keeps its attributes and layer_id for the tap query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGroupLayerLoadEvent(Map3DGroupLayerLoadEvent event) {
        // Loading is hidden before the checks, so a failed or empty load still clears the
        // indicator.
        hideLoading();
        // Only a value of exactly Boolean.TRUE counts; null or false leaves the layers already
        // drawn untouched.
        if (!Boolean.TRUE.equals(event.getValue()) || LWApplication.getInstance().getLayerdata() == null) {
            return;
        }
        for (GraphicsOverlay overlay : mGraphicsOverlayList) {
            sceneView.getGraphicsOverlays().remove(overlay);
        }
        mGraphicsOverlayList.clear();
        mOverlayGeomtypes.clear();
        // Each selected row is matched against every downloaded layer by layer_id; a layer with no
        // matching row is not drawn, and two layers sharing an id each get an overlay.
        for (RowsItem rowsItem : LWApplication.getInstance().getSelLayerRowsItems()) {
            for (HashMap layer : LWApplication.getInstance().getLayerdata()) {
                if (!rowsItem.getLayerid().equals(layer.get("layer_id"))) {
                    continue;
                }
                GraphicsOverlay overlay = new GraphicsOverlay();
                for (Feature feature : (List<Feature>) layer.get("featureList")) {
                    if (feature.getGeometry() == null) {
                        continue;
                    }
                    Map<String, Object> attributes = feature.getAttributes() == null ? new HashMap<>() : feature.getAttributes();
                    attributes.put("layer_id", rowsItem.getLayerid());
                    // The feature geometry goes to JSON through Gson and back through
                    // Geometry.fromJson, so it must serialise to the ArcGIS JSON geometry form.
                    overlay.getGraphics().add(new Graphic(Geometry.fromJson(new Gson().toJson(feature.getGeometry())), attributes));
                }
                overlay.setRenderer(new SimpleRenderer(layerSymbol(rowsItem.getGeomtype())));
                mGraphicsOverlayList.add(overlay);
                mOverlayGeomtypes.put(overlay, rowsItem.getGeomtype());
                // Inserting at index 0 keeps the mark and navigation overlays drawn above every
                // layer; with rows A then B the list becomes [B, A, marks, navigation], so B lies
                // beneath A.
                sceneView.getGraphicsOverlays().add(0, overlay);
            }
        }
    }

    /**
     * Point gives an 8-pixel circle and LineString a 1.5-pixel line; any other type, null
     * included, gives a transparent fill outlined in linecolor.
     */
    private Symbol layerSymbol(String geomtype) {
        SimpleLineSymbol line = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, linecolor, 1.5f);
        if ("Point".equals(geomtype)) {
            return new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, linecolor, 8);
        } else if ("LineString".equals(geomtype)) {
            return line;
        }
        return new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.TRANSPARENT, line);
    }

    /**
     * Re-applies the outline colour to the drawn layers.
     */
    public void refreshLineColor() {
        // Only overlays with a recorded geometry type are redrawn, each with a symbol built from
        // the current linecolor.
        for (GraphicsOverlay overlay : mGraphicsOverlayList) {
            if (mOverlayGeomtypes.containsKey(overlay)) {
                overlay.setRenderer(new SimpleRenderer(layerSymbol(mOverlayGeomtypes.get(overlay))));
            }
        }
    }

    /**
     * Flies the camera to 1000 m above the centre of the geometry. A y above 300 cannot be a
     * latitude, so it is taken as Web Mercator and projected first.
     */
    public void zoomByGeometry(Geometry geometry) {
        // A Web Mercator centre with y = 4,000,000 is projected to degrees; a centre with y = 30
        // is used as it is, and only its x and y are kept, with wkid 4326.
        Point center = geometry.getExtent().getCenter();
        if (center.getY() > 300) {
            center = (Point) GeometryEngine.project(new Point(center.getX(), center.getY(), SpatialReference.create(3857)), SpatialReference.create(4326));
        }
        // Heading, pitch and roll are 0, so the camera looks straight down; the flight takes one
        // second.
        sceneView.setViewpointCameraAsync(new Camera(new Point(center.getX(), center.getY(), 0, SpatialReference.create(4326)), 1000, 0, 0, 0), 1f);
    }

    public void drawChengguoOverlay() {
        // Clearing comes first, so the overlay never keeps stale marks, even when there is no
        // response.
        chengguoOverlay.getGraphics().clear();
        if (response == null || response.getData() == null) {
            return;
        }
        for (DataItem dataItem : response.getData()) {
            Description description = dataItem.getDescription();
            Map<String, Object> attributes = new HashMap<>();
            // Each graphic of a mark carries the whole item as JSON under "msg".
            attributes.put("msg", new Gson().toJson(dataItem));
            PictureMarkerSymbol marker = new PictureMarkerSymbol((BitmapDrawable) getResources().getDrawable(R.drawable.point_img));
            // A point mark is placed in its own spatial reference; any other type is read as
            // rings.
            if ("point".equals(description.getGeoSourceData().getType())) {
                Point point = new Point(description.getGeoSourceData().getX(), description.getGeoSourceData().getY(),
                        SpatialReference.create(description.getGeoSourceData().getSpatialReference().getWkid()));
                chengguoOverlay.getGraphics().add(new Graphic(point, attributes, marker));
            } else {
                // Each ring becomes a separate polygon with a marker at its extent centre;
                // vertices are read as Double pairs in WGS84.
                for (Object ring : description.getGeoSourceData().getRings()) {
                    PointCollection points = new PointCollection(SpatialReference.create(4326));
                    for (Object vertex : (ArrayList) ring) {
                        points.add(new Point((Double) ((ArrayList) vertex).get(0), (Double) ((ArrayList) vertex).get(1), SpatialReference.create(4326)));
                    }
                    Polygon polygon = new Polygon(points);
                    chengguoOverlay.getGraphics().add(new Graphic(polygon, attributes, new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, 0x332b8cee,
                            new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, 0xff2b8cee, 6.0f))));
                    chengguoOverlay.getGraphics().add(new Graphic(polygon.getExtent().getCenter(), attributes, marker));
                }
            }
        }
    }

    /**
     * The scene draws every mark at once (no clusters); they show while the mark button is
     * selected.
     */
    public void panduanJuhe(boolean isClick) {
        // The isClick argument is not used; the overlay's visibility just follows the mark
        // button's selection.
        chengguoOverlay.setVisible(markLocation.isSelected());
    }

    public void showChengguoPop(DataItem item) {
        // The popup is built on the UI thread, so this method may be called from another thread.
        runOnUiThread(() -> {
            ChengguoPop chengguoPop = new ChengguoPop(getContext(), item);
            chengguoPop.setClickSucess(new ChengguoPop.ClickSucess() {
                @Override
                public void onDeleteClick() {
                    // After a delete the marks are fetched again through showMark, and then the
                    // popup closes.
                    mPresent.showMark();
                    chengguoPop.dismiss();
                }

                @Override
                public void OnClickSucess(KeyValueBean keyValueBean) {
                }
            });
            chengguoPop.setAdjustInputMethod(true)
                    .setBackground(0)
                    .setAdjustInputMode(1048576)
                    .setPopupGravity(Gravity.BOTTOM | Gravity.RIGHT)
                    .showPopupWindow();
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mark_location:
                // The marks are requested only when the button turns on; turning it off just hides
                // the overlay.
                markLocation.setSelected(!markLocation.isSelected());
                if (markLocation.isSelected()) {
                    mPresent.showMark();
                }
                panduanJuhe(true);
                break;
            case R.id.btn_daolulayer:
                base_ano.setVisible(!base_ano.isVisible());
                // The button is grey while the labels show and black while they are hidden.
                btnDaolulayer.setBackgroundResource(base_ano.isVisible() ? R.drawable.shape_gray_round : R.drawable.shape_black_round);
                break;
            case R.id.btn_location:
                if (curPosition == null) {
                    showToast("当前位置获取失败，请稍后重试");
                } else {
                    zoomByGeometry(curPosition);
                }
                break;
            case R.id.btn_daohang:
                mPresent.getCenterPointandOpenDaohangpop();
                break;
            case R.id.btn_znz:
                // Turns the camera back to north.
                Camera camera = sceneView.getCurrentViewpointCamera();
                // Location, pitch and roll are kept and only the heading goes to 0, animated over
                // half a second.
                sceneView.setViewpointCameraAsync(new Camera(camera.getLocation(), 0, camera.getPitch(), camera.getRoll()), 0.5f);
                // The compass icon is turned back to 0 to match the camera.
                mPresent.startIvCompass(0);
                break;
            case R.id.btn_camera:
                // Only after a tap has selected a spot: the photo is marked at the scene centre.
                if (canOpenCamera) {
                    // The photo's mark position is the scene centre, stored in LWApplication
                    // before the camera opens.
                    LWApplication.getInstance().setGeometry(mPresent.getCenterPoint());
                    LWApplication.getInstance().setDiaohuizhong(true);
                    PictureSelector.create(this)
                            .openCamera(PictureMimeType.ofAll())
                            .compress(true)
                            .maxSelectNum(1)
                            .isSingleDirectReturn(true)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .forResult(188);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No null check on data is needed here: RESULT_OK from the picker is what leads on to the
        // mark page.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            Bundle bundle = new Bundle();
            bundle.putString("selectList", new Gson().toJson(selectList));
            // Orientation is passed as 0 here rather than a compass reading.
            bundle.putFloat("ori", 0f);
            NavigationUtil.pushWithResult(this, ImageMarkActivity.class, bundle, 1);
        }
    }
}
