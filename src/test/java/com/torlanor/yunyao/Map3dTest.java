package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Camera;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelectorActivity;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.MyMarkListResp;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.fragments.Map2dFragment;
import com.torlanor.yunyao.pages.fragments.Map3dFragment;
import com.torlanor.yunyao.pages.fragments.func.MainMap3dFragment;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.pages.setting.TensileStrengthActivity;
import com.torlanor.yunyao.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;


/** The 3D map of MainActivity: the layer drawer's 2D/3D switch, its basemap, 3D measuring and the way back to 2D, whose location button works. */
@RunWith(RobolectricTestRunner.class)
public class Map3dTest {
    private static StandInServer server;
    private MainActivity main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The main screen in 2D, switched to 3D by the layer drawer's toggle. */
    @Before
    public void switchTo3d() throws Exception {
        // screens of earlier tests stay subscribed to the app-wide bus: this test starts with a new one
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        toggle();
    }

    private void toggle() {
        main.findViewById(R.id.btn_tuceng).performClick();
        idle();
        main.findViewById(R.id.btn_sanwei_toggle).performClick();
        idle();
    }

    private Fragment map() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String names(java.util.List<Layer> layers) {
        StringBuilder s = new StringBuilder();
        for (Layer layer : layers) s.append(s.length() == 0 ? "" : ",").append(layer.getName());
        return s.toString();
    }

    @Test
    public void toggleShowsTheSceneWithItsBasemap() {
        assertTrue(map() instanceof Map3dFragment);
        SceneView scene = main.findViewById(R.id.sceneView);
        assertTrue(scene.isShown());
        Basemap basemap = scene.getScene().getBasemap();
        // the default Gaode imagery with its annotation over it
        assertEquals("gd_img", names(basemap.getBaseLayers()));
        assertEquals("gd_ano", names(basemap.getReferenceLayers()));

        main.findViewById(R.id.iv_basemap_vec).performClick();
        idle();
        assertEquals("tdt_vec", names(basemap.getBaseLayers()));
        assertEquals("gd_ano", names(basemap.getReferenceLayers()));
        main.findViewById(R.id.iv_basemap_img).performClick();
        idle();
        assertEquals("gd_img", names(basemap.getBaseLayers()));
    }

    /** Moves the camera to look straight down on the point, then taps the button. */
    private void addAt(SceneView scene, double lon, double lat, int button) {
        addAt(main, scene, lon, lat, button);
    }

    private static void addAt(MainActivity screen, SceneView scene, double lon, double lat, int button) {
        scene.setViewpointCamera(new Camera(new Point(lon, lat, 5000, SpatialReference.create(4326)), 0, 0, 0));
        if (button != 0) screen.findViewById(button).performClick();
    }

    @Test
    public void distanceAndAreaToolsMeasureGeodesicallyIn3d() {
        SceneView scene = main.findViewById(R.id.sceneView);
        TextView shown = main.findViewById(R.id.tv_dwar_type);

        main.findViewById(R.id.btn_gongju).performClick();
        main.findViewById(R.id.tl_ceju).performClick();
        idle();
        // 0.05° of the meridian north from the equator: 5528.71 m (Web Mercator's plane would give 5565.97 m)
        addAt(scene, 0, 0, R.id.tl_celiang_add);
        addAt(scene, 0, 0.05, 0);
        assertEquals("5528.7m", shown.getText().toString());
        main.findViewById(R.id.tl_celiang_endTrue).performClick();
        main.findViewById(R.id.iv_draw_back).performClick();

        main.findViewById(R.id.btn_gongju).performClick();
        main.findViewById(R.id.tl_cemian).performClick();
        idle();
        // the quadrangle of 0.005° by 0.005° on the equator: 307726.80 m² on the ellipsoid
        addAt(scene, 0, 0, R.id.tl_celiang_add);
        addAt(scene, 0.005, 0, R.id.tl_celiang_add);
        addAt(scene, 0.005, 0.005, R.id.tl_celiang_add);
        // due west of the last vertex: the same latitude, another longitude
        addAt(scene, 0, 0.005, R.id.tl_celiang_endTrue);
        String area = shown.getText().toString();
        assertTrue(area, area.endsWith("m²"));
        assertEquals(307726.80, Double.parseDouble(area.replace("m²", "")), 0.5);
        // that last corner is kept
        assertEquals(4, ((Map3dFragment) map()).pointCol.size());
    }

    /** A point drawn in 3D is photographed when the address lookup answers a service error without an address. */
    @Test
    public void pointDrawnIn3dIsPhotographedWithoutAnAddress() throws Exception {
        RegeoServiceError.install();
        // marking asks for a login, which a stored token stands for
        PreferencesUtil.put(LWApplication.getInstance(), "x-gistack-token", "t1");
        SceneView scene = main.findViewById(R.id.sceneView);
        main.findViewById(R.id.btn_gongju).performClick();
        main.findViewById(R.id.tl_biaodian).performClick();
        idle();
        addAt(scene, 112.9, 28.2, R.id.tl_celiang_add);
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        main.findViewById(R.id.tl_markImg_true).performClick();
        for (int i = 0; i < 200 && shadowOf(main).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The new main screen, opened in 3D where the switch left the map type, measures the same way. */
    @Test
    public void newMainScreenMeasuresGeodesicallyIn3d() {
        Main2Activity main2 = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle();
        SceneView scene = main2.findViewById(R.id.sceneView);
        TextView shown = main2.findViewById(R.id.tv_dwar_type);

        // the screen's click bindings take one tap a frame: the looper runs between taps
        main2.findViewById(R.id.ln_right_tool).performClick();
        idle();
        main2.findViewById(R.id.tl_ceju).performClick();
        idle();
        addAt(main2, scene, 0, 0, R.id.tl_celiang_add);
        addAt(main2, scene, 0, 0.05, 0);
        assertEquals("5528.7m", shown.getText().toString());
        main2.findViewById(R.id.iv_draw_back).performClick();
        idle();
        main2.findViewById(R.id.ln_right_tool).performClick();
        idle();
        main2.findViewById(R.id.tl_cemian).performClick();
        idle();
        addAt(main2, scene, 0, 0, R.id.tl_celiang_add);
        addAt(main2, scene, 0.005, 0, R.id.tl_celiang_add);
        addAt(main2, scene, 0.005, 0.005, R.id.tl_celiang_add);
        addAt(main2, scene, 0, 0.005, 0);
        assertEquals(307726.80, Double.parseDouble(shown.getText().toString().replace("m²", "")), 0.5);
        // the last corner shares its latitude with the one before it and is kept
        main2.findViewById(R.id.tl_celiang_endTrue).performClick();
        assertEquals(4, ((MainMap3dFragment) main2.getSupportFragmentManager().findFragmentByTag("slot4")).pointCol.size());
    }

    /** Grants what Android 11 and later grant together (fine and coarse location, without background location) and a GPS fix at 10°E 50°N. */
    static void foregroundLocationAt10E50N() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // outside China, where the app's WGS84 to GCJ-02 step leaves a point as it is
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(10.0);
        fix.setLatitude(50.0);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void locationButtonShowsThePositionWithForegroundLocationGranted() {
        foregroundLocationAt10E50N();
        // the heading the 2D map's compass keeps for the location arrow
        LWApplication.getInstance().setCurrentAzimuth(0f);
        toggle();
        toggle();
        main.findViewById(R.id.btn_location).performClick();
        idle();
        SceneView scene = main.findViewById(R.id.sceneView);
        boolean shown = false;
        for (GraphicsOverlay overlay : scene.getGraphicsOverlays()) {
            for (Graphic graphic : overlay.getGraphics()) {
                shown |= graphic.getGeometry() instanceof Point && Math.abs(((Point) graphic.getGeometry()).getX() - 10.0) < 1e-6;
            }
        }
        assertTrue(shown);
    }

    @Test
    public void locationButtonOf2dMapCentresThePositionWithForegroundLocationGranted() {
        foregroundLocationAt10E50N();
        toggle();
        main.findViewById(R.id.btn_location).performClick();
        idle();
        MapView map = main.findViewById(R.id.mapView);
        Point centre = (Point) GeometryEngine.project(map.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry(), SpatialReference.create(4326));
        assertEquals(10.0, centre.getX(), 1e-6);
        assertEquals(50.0, centre.getY(), 1e-6);
    }

    @Test
    public void compassTurnsTheSceneToNorth() {
        SceneView scene = main.findViewById(R.id.sceneView);
        scene.setViewpointCamera(new Camera(new Point(112.9, 28.2, 0, SpatialReference.create(4326)), 2000, 40, 45, 0));
        main.findViewById(R.id.ivCompass).performClick();
        idle();
        assertEquals(0, scene.getCurrentViewpointCamera().getHeading(), 1e-6);
        assertEquals(45, scene.getCurrentViewpointCamera().getPitch(), 1e-6);
    }

    /** The user's own polygon mark as the app saves it (one ring of [x, y] in Web Mercator): zoomed out, it shows as one cluster at its middle. */
    @Test
    public void ownPolygonMarkClustersAtItsMiddleWhenZoomedOut() throws Exception {
        Map3dFragment fragment = (Map3dFragment) map();
        fragment.setMarkresponse(new Gson().fromJson("{\"result\":[{\"geometry\":{\"type\":\"Polygon\"},\"description\":{\"geoSourceData\":"
                + "{\"type\":\"Polygon\",\"rings\":[[[12570000,3270000],[12572000,3270000],[12572000,3272000],[12570000,3270000]]],"
                + "\"spatialReference\":{\"wkid\":102100}}}}]}", MyMarkListResp.class));
        SceneView scene = main.findViewById(R.id.sceneView);
        scene.setViewpoint(new Viewpoint(new Point(112.93, 28.23, SpatialReference.create(4326)), 300000));
        for (int i = 0; i < 200 && fragment.getJuheOverlay().getGraphics().isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, fragment.getJuheOverlay().getGraphics().size());
        assertTrue(fragment.getJuheOverlay().isVisible());
        Point middle = (Point) GeometryEngine.project(new Point(12571000, 3271000, SpatialReference.create(102100)), SpatialReference.create(4326));
        Point cluster = (Point) fragment.getJuheOverlay().getGraphics().get(0).getGeometry();
        assertEquals(middle.getX(), cluster.getX(), 1e-3);
        assertEquals(middle.getY(), cluster.getY(), 1e-3);
    }

    @Test
    public void terrainExaggerationSetInSettingsIsOnTheScene() {
        TensileStrengthActivity settings = Robolectric.buildActivity(TensileStrengthActivity.class).setup().get();
        ((SeekBar) settings.findViewById(R.id.seekBar_strength)).setProgress(250);
        toggle();
        toggle();
        SceneView scene = main.findViewById(R.id.sceneView);
        assertEquals(2.5f, scene.getScene().getBaseSurface().getElevationExaggeration(), 1e-6);
    }

    @Test
    public void toggleAgainReturnsTo2d() {
        toggle();
        assertTrue(map() instanceof Map2dFragment);
        assertEquals("2D", LWApplication.getInstance().getMapType());
        MapView map = main.findViewById(R.id.mapView);
        assertTrue(map.isShown());
        assertNull(main.findViewById(R.id.sceneView));
    }
}
