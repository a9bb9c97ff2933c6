package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.SceneView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.events.CenterAndScale3DEvent;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.SelectLayerActivity;
import com.torlanor.yunyao.pages.XinShixiangActivity;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.pages.setting.StatelliteOrbitActivity;
import com.torlanor.yunyao.standin.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Imagery (jobs §1.4) from the main screen's right column: browse by timeline. */
@RunWith(RobolectricTestRunner.class)
public class ImageryTest {
    private static StandInServer server;
    private static Path data;

    /** A timeline image: id (sensor_...), service appid, day, resolution and footprint box. */
    private static String image(String id, String appid, long day, double res, double x0, double y0, double x1, double y1) {
        String ring = String.format("[[%s,%s],[%s,%s],[%s,%s],[%s,%s],[%s,%s]]", x0, y0, x1, y0, x1, y1, x0, y1, x0, y0);
        return "{\"id\":\"" + id + "\",\"appid\":\"" + appid + "\",\"imagedate\":\"" + day + "\",\"resolution\":" + res
                + ",\"satelliteid\":3,\"maxlevel\":18,\"geom\":{\"type\":\"MultiPolygon\",\"bbox\":[" + x0 + "," + y0 + "," + x1 + ","
                + y1 + "],\"coordinates\":[[" + ring + "]]}}";
    }

    private static String service(String name, String fullname) {
        return "{\"name\":\"" + name + "\",\"fullname\":\"" + fullname + "\",\"resturl\":\"https://xq.example/" + name
                + "\",\"props\":[{\"code\":\"servicetype\",\"value\":\"xq\"},{\"code\":\"maxlevel\",\"value\":\"17\"}]}";
    }

    private static final String TODAY = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());

    private static String frame(String time) {
        return "{\"time\":\"" + time + "\",\"url\":\"http://127.0.0.1/cloud/" + time.replace(' ', '_') + "/{level}/{col}/{row}.png\"}";
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // the imagery the real server takes from outside: three images over Changsha, one over Beijing, and
        // two mosaic services; one signed-in user
        String held = "{\"timeline\":[" + image("GF2_A1", "gf2a1", 1609459200000L, 0.8, 112.5, 27.8, 113.5, 28.7) + ","
                + image("BJ3_B2", "bj3b2", 1646092800000L, 0.5, 112.5, 27.8, 113.5, 28.7) + ","
                + image("GF1_C3", "gf1c3", 1677628800000L, 2.0, 112.5, 27.8, 113.5, 28.7) + ","
                + image("GF2_PK", "gf2pk", 1609459200000L, 0.8, 116, 39.5, 117, 40.5) + "],"
                + "\"services\":[" + service("2021_hn", "湖南2021年镶嵌") + "," + service("2023_hn", "湖南2023年镶嵌") + "],"
                // cloud frames: two of today (held out of order) and one of an earlier day
                + "\"cloud\":[" + frame(TODAY + " 09:00") + "," + frame("2020-01-01 08:00") + "," + frame(TODAY + " 08:00") + "],"
                // the first satellite is the orbit screen's one default, with a geostationary element set (over 105.6°E)
                + "\"satellites\":[{\"id\":\"1\",\"code\":\"GF2\",\"noradNumber\":\"40118\",\"type\":\"光学\",\"default\":true,"
                + "\"name\":\"GF2\",\"orbitalPeriod\":86164,"
                + "\"line2\":\"1 40118U 14049A   24001.50000000 -.00000312  00000-0  00000-0 0  9991\","
                + "\"line3\":\"2 40118   0.0300  80.0000 0001000 250.0000  56.2455  1.00273791 34111\"},"
                + "{\"id\":\"2\",\"code\":\"GF3\",\"noradNumber\":\"41727\",\"type\":\"雷达\"},"
                + "{\"id\":\"3\",\"code\":\"BJ3\",\"noradNumber\":\"48918\",\"type\":\"光学\"}]}";
        data = Files.createTempDirectory("yunyao-imagery");
        Files.writeString(data.resolve("state.json"), "{\"users\":{\"uA\":{\"id\":\"uA\",\"username\":\"13900000001\","
                + "\"cellphone\":\"13900000001\"}},\"tokens\":{\"tA\":\"uA\"},\"held\":" + held + "}");
        server = new StandInServer(data).startWhereTheAppLooks();
    }

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** The screens of a test go away with it, and with them their event subscriptions. */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        EventBus.getDefault().removeAllStickyEvents();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String layerName(MapView map) {
        java.util.List<Layer> layers = map.getMap().getOperationalLayers();
        return layers.isEmpty() ? "" : layers.get(layers.size() - 1).getName();
    }

    /** The main screen over Changsha at 1:50000; a tap on a right-column button opens the next screen as the app does. */
    private Activity openFromMain(int button) throws Exception {
        PreferencesUtil.put(RuntimeEnvironment.getApplication(), "x-gistack-token", "tA");
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity main = (MainActivity) opened.get(0).get();
        shadowOf(Looper.getMainLooper()).idle();
        ((MapView) main.findViewById(R.id.mapView)).setViewpoint(new Viewpoint(new Point(112.95, 28.2, SpatialReference.create(4326)), 50000));
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        opened.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
        return (Activity) opened.get(1).get();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void browseImageryByTimeline() throws Exception {
        Activity xsx = openFromMain(R.id.btn_duoshixiang);
        assertTrue(xsx instanceof XinShixiangActivity);
        MapView map = xsx.findViewById(R.id.mapView);
        // the mosaic services come first: the newest is on the map
        await(() -> "湖南2023年镶嵌".equals(layerName(map)));
        // the timeline: the images over the screen (not Beijing's), the first on the map
        xsx.findViewById(R.id.btn_rixin).performClick();
        // a pan asks the timeline of the new screen
        map.setViewpoint(new Viewpoint(new Point(112.97, 28.22, SpatialReference.create(4326)), 50000));
        map.setViewpoint(new Viewpoint(new Point(112.99, 28.24, SpatialReference.create(4326)), 50000));
        await(() -> layerName(map).equals("GF2_A1"));
        assertEquals("传感器: GF2", text(xsx, R.id.tv_chuanganqi));
        NumberPicker days = find(xsx.findViewById(R.id.fl_optionView), NumberPicker.class);
        assertEquals(3, days.getDisplayedValues().length);
        // a later day from the time picker
        days.setValue(1);
        xsx.findViewById(R.id.fl_optionView).findViewById(R.id.btn_picker_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BJ3_B2", layerName(map));
        assertEquals("传感器: BJ3", text(xsx, R.id.tv_chuanganqi));
        assertEquals("分辨率: 0.5m", text(xsx, R.id.tv_fenbianlv));
    }

    /** The swipe compare's maps made again while its screen lives on: both show their basemaps again. */
    @Test
    public void swipeCompareMapsMadeAgainShowTheirBasemaps() throws Exception {
        FragmentActivity swipe = (FragmentActivity) openFromMain(R.id.btn_juanlian);
        Fragment maps = swipe.getSupportFragmentManager().findFragmentById(R.id.container);
        swipe.getSupportFragmentManager().beginTransaction().detach(maps).commitNow();
        swipe.getSupportFragmentManager().beginTransaction().attach(maps).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((MapView) swipe.findViewById(R.id.mapView)).getMap().getBasemap().getBaseLayers().isEmpty());
        assertFalse(((MapView) swipe.findViewById(R.id.mapView2)).getMap().getBasemap().getBaseLayers().isEmpty());
    }

    /** The imagery tab's map made again while the new main screen lives on: it shows its basemap again. */
    @Test
    public void imageryTabMapMadeAgainShowsItsBasemap() throws Exception {
        PreferencesUtil.put(RuntimeEnvironment.getApplication(), "x-gistack-token", "tA");
        opened.add(Robolectric.buildActivity(Main2Activity.class).setup());
        Main2Activity main = (Main2Activity) opened.get(0).get();
        ((BottomNavigationView) main.findViewById(R.id.btv_main)).setSelectedItemId(R.id.tab_main_xinshixiang);
        Fragment map = main.getSupportFragmentManager().findFragmentByTag("slot1");
        main.getSupportFragmentManager().beginTransaction().detach(map).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(map).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((MapView) map.getView().findViewById(R.id.mapView)).getMap().getBasemap().getBaseLayers().isEmpty());
    }

    @Test
    public void cloudPlaybackStepsThroughTodaysFrames() throws Exception {
        LWApplication.getInstance().setMapType("3D");
        LWApplication.getInstance().setShowCloud(true);
        opened.add(Robolectric.buildActivity(Main2Activity.class).setup());
        Activity main = (Activity) opened.get(0).get();
        // the panel opens on the frames from today (no start day picked yet) to today
        tap(main, R.id.btn_cloud);
        await(() -> (TODAY + " 08:00").equals(text(main, R.id.tv_cloud_time)));
        tap(main, R.id.tv_play_start);
        await(() -> (TODAY + " 09:00").equals(text(main, R.id.tv_cloud_time)));
        tap(main, R.id.tv_play_start);
    }

    @Test
    public void newMainScreenLayerDrawerListsTheImageryServices() throws Exception {
        PreferencesUtil.put(RuntimeEnvironment.getApplication(), "x-gistack-token", "tA");
        opened.add(Robolectric.buildActivity(Main2Activity.class).setup());
        Main2Activity main = (Main2Activity) opened.get(0).get();
        await(() -> LWApplication.getInstance().getXiangqianDataList() != null);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.sv_main_tucen).performClick();
        main.findViewById(R.id.iv_basemap_more).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        opened.add(Robolectric.buildActivity(SelectLayerActivity.class, next).setup());
        RecyclerView layers = ((Activity) opened.get(1).get()).findViewById(R.id.rv_layer_data);
        // a header row, then the two services
        assertEquals(3, layers.getAdapter().getItemCount());
    }

    @Test
    public void newMainScreenLayerDrawerKeepsItsCommonLayersWhenRecreated() throws Exception {
        opened.add(Robolectric.buildActivity(Main2Activity.class).setup());
        // a rotation destroys the drawer's views and creates them again
        opened.get(0).recreate();
        Main2Activity main = (Main2Activity) opened.get(0).get();
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_common_layer)).getAdapter().getItemCount());
    }

    @Test
    public void imageryIn3dStartsWhereThe2dMapStoodBeforeTheSwitch() throws Exception {
        PreferencesUtil.put(RuntimeEnvironment.getApplication(), "x-gistack-token", "tA");
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity main = (MainActivity) opened.get(0).get();
        shadowOf(Looper.getMainLooper()).idle();
        ((MapView) main.findViewById(R.id.mapView)).setViewpoint(new Viewpoint(new Point(112.95, 28.2, SpatialReference.create(4326)), 50000));
        main.findViewById(R.id.btn_tuceng).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_sanwei_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the 3D map moves to the handed over centre a second after it opens
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        main.findViewById(R.id.btn_duoshixiang).performClick();
        assertTrue(shadowOf(main).peekNextStartedActivity().getBooleanExtra("mapType", false));
        // the camera the 3D imagery screen starts from looks at the 2D map's centre from a slant, south of it
        Point camera = EventBus.getDefault().getStickyEvent(CenterAndScale3DEvent.class).getCamera().getLocation();
        assertEquals(112.95, camera.getX(), 1e-3);
        assertEquals(28.2, camera.getY(), 0.05);
        // there the 3D imagery screen shows the newest mosaic, then the timeline's first image (its body read on a
        // thread of its own)
        opened.add(Robolectric.buildActivity(XinShixiangActivity.class, shadowOf(main).getNextStartedActivity()).setup());
        Activity xsx = (Activity) opened.get(1).get();
        java.util.List<Layer> layers = ((SceneView) xsx.findViewById(R.id.sceneView)).getScene().getOperationalLayers();
        await(() -> !layers.isEmpty() && "湖南2023年镶嵌".equals(layers.get(layers.size() - 1).getName()));
        tap(xsx, R.id.btn_rixin);
        await(() -> "传感器: GF2".equals(text(xsx, R.id.tv_chuanganqi)));
    }

    @Test
    public void orbitSearchListsTheHeldSatellites() throws Exception {
        // not made visible: its lists resize themselves on every layout pass, which never settles here
        opened.add(Robolectric.buildActivity(StatelliteOrbitActivity.class).create().start().resume());
        Activity orbit = (Activity) opened.get(0).get();
        orbit.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tles = orbit.findViewById(R.id.rvTles);
        await(() -> tles.getAdapter() != null && tles.getAdapter().getItemCount() == 3);
    }

    @Test
    public void orbitScreenShowsTheOneDefaultSatelliteWhereItStands() throws Exception {
        opened.add(Robolectric.buildActivity(StatelliteOrbitActivity.class).create().start().resume());
        Activity orbit = (Activity) opened.get(0).get();
        // the satellite markers are the last overlay; a geostationary satellite stays over its longitude at any hour
        java.util.List<GraphicsOverlay> overlays = ((SceneView) orbit.findViewById(R.id.sceneView)).getGraphicsOverlays();
        await(() -> !overlays.get(overlays.size() - 1).getGraphics().isEmpty());
        Point at = (Point) overlays.get(overlays.size() - 1).getGraphics().get(0).getGeometry();
        assertEquals(105.6, at.getX(), 0.5);
    }
}
