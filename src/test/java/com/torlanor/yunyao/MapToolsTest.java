/*
 * Drives the map screens under Robolectric, with one local server started for the whole class. The
 * tests cover street view from a tap, the snap-back of a small turn, geodesic distance and area,
 * and KML and zipped shapefile layers. Each test builds a fresh activity, idles the main looper so
 * posted work runs, and clicks views by id. It then reads the result from the map, the started
 * intents or the stored preferences. Layer files are written to temp folders and handed back
 * through the file chooser's activity result. The file-layer preference outlives an activity, and
 * the restart test relies on that.
 */
package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.Gson;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.PanoActivity;
import com.torlanor.yunyao.pages.fragments.Map2dFragment;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The map tools: street view from a tap on the 2D main map, distance and area measuring, files shown as layers. */
@RunWith(RobolectricTestRunner.class)
public class MapToolsTest {
    /**
     * One instance for the whole class, created before the first test and stopped after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void idle() {
        // Advances the paused main looper by 500 ms of simulated time, running every task due by
        // then, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Point wgs(double lon, double lat) {
        // Spatial reference 4326 is WGS84 longitude/latitude, so x is the longitude and y the
        // latitude.
        return new Point(lon, lat, SpatialReference.create(4326));
    }

    private static void touch(MapView map, int action, android.graphics.Point at) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with down time and event time both set to now and metastate 0;
        // obtain draws from a pool, hence the recycle after dispatch.
        MotionEvent e = MotionEvent.obtain(now, now, action, at.x, at.y, 0);
        map.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger's tap on the map at a screen point: down, then up. */
    static void fingerTap(MapView map, android.graphics.Point at) {
        touch(map, MotionEvent.ACTION_DOWN, at);
        touch(map, MotionEvent.ACTION_UP, at);
    }

    @Test
    public void streetViewModeOpensPanoramaAtTappedPoint() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle();
        // Street-view mode is switched on first; the tap below is then expected to start
        // PanoActivity rather than act as an ordinary map tap.
        main.findViewById(R.id.btn_streetView).performClick();
        MapView map = main.findViewById(R.id.mapView);
        // outside China, where the app's GCJ-02 to WGS84 step leaves a point as it is
        map.setViewpoint(new Viewpoint(wgs(10, 50), 50000));
        // Screen position of a point about 0.01° east and 0.005° north of the centre, so the tap
        // lands inside the view at a known location.
        android.graphics.Point at = map.locationToScreen(wgs(10.01, 50.005));
        fingerTap(map, at);
        idle();
        // The first intent queued since the screen was built; its extras must match the tapped
        // point within 1e-4°, about 11 m of latitude.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PanoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10.01, next.getDoubleExtra("lon", 0), 1e-4);
        assertEquals(50.005, next.getDoubleExtra("lat", 0), 1e-4);
    }

    /** A turn of a few degrees clockwise is undone on both main screens, and undoing it ends there. */
    @Test
    public void smallClockwiseMapTurnIsSnappedBack() {
        MapView map2 = Robolectric.buildActivity(Main2Activity.class).setup().get().findViewById(R.id.mapView);
        MapView map = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.mapView);
        idle();
        for (MapView m : Arrays.asList(map2, map)) {
            // Turns the view 5° clockwise; after idling, the rotation must be back at 0 within
            // 1e-9, not stopped part way.
            m.setViewpointRotationAsync(5);
            idle();
            assertEquals(0, m.getMapRotation(), 1e-9);
        }
    }

    /** Pans the map so that the cross in its middle sits on the point, then taps the button. */
    private static void addAt(MainActivity main, MapView map, double lon, double lat, int button) {
        // Scale 50000 centred on the point; the vertex is placed by panning because the tool takes
        // it from the cross at the map centre.
        map.setViewpoint(new Viewpoint(wgs(lon, lat), 50000));
        // A button of 0 only pans, as measureMeridianStep does for its second point; the shown
        // length is then read after the pan alone.
        if (button != 0) main.findViewById(button).performClick();
    }

    /** Opens the distance tool and measures from the equator 0.05° north along the prime meridian. */
    private static void measureMeridianStep(MainActivity main, MapView map) {
        main.findViewById(R.id.btn_gongju).performClick();
        main.findViewById(R.id.tl_ceju).performClick();
        // Idles so the distance tool is ready before the first vertex is added at the origin.
        idle();
        addAt(main, map, 0, 0, R.id.tl_celiang_add);
        addAt(main, map, 0, 0.05, 0);
    }

    @Test
    public void distanceAndAreaToolsShowGeodesicLengthAndArea() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MapView map = main.findViewById(R.id.mapView);
        TextView shown = main.findViewById(R.id.tv_dwar_type);

        // 0.05° of the meridian north from the equator: 5528.71 m (Web Mercator's plane would give 5565.97 m)
        measureMeridianStep(main, map);
        // One decimal place with no space before the unit: 5528.71 shows as 5528.7m.
        assertEquals("5528.7m", shown.getText().toString());
        main.findViewById(R.id.tl_celiang_endTrue).performClick();
        // Ends the measurement and leaves the tool, so the area tool starts with no vertices left
        // over from the distance run.
        main.findViewById(R.id.iv_draw_back).performClick();

        main.findViewById(R.id.btn_gongju).performClick();
        main.findViewById(R.id.tl_cemian).performClick();
        idle();
        // the quadrangle of 0.005° by 0.005° on the equator: 307726.80 m² on the ellipsoid
        addAt(main, map, 0, 0, R.id.tl_celiang_add);
        addAt(main, map, 0.005, 0, R.id.tl_celiang_add);
        addAt(main, map, 0.005, 0.005, R.id.tl_celiang_add);
        // The fourth corner is placed by the end button, closing the ring (0,0), (0.005,0),
        // (0.005,0.005), (0,0.005).
        addAt(main, map, 0, 0.005, R.id.tl_celiang_endTrue);
        String area = shown.getText().toString();
        assertTrue(area, area.endsWith("m²"));
        // Strips the unit and parses the rest; the 0.5 m² tolerance accepts the value rounded to
        // whole or tenth square metres.
        assertEquals(307726.80, Double.parseDouble(area.replace("m²", "")), 0.5);
        main.findViewById(R.id.iv_draw_back).performClick();

        // a phone set to German writes decimals with a comma; the rounded length still reads back
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            measureMeridianStep(main, map);
            assertEquals("5528.7m", shown.getText().toString());
        } finally {
            // Restored in finally, so a failed assert cannot leave German formatting for later
            // tests in the same JVM.
            Locale.setDefault(phone);
        }
    }

    /** A KML with a point and a polygon, outside China where the app's WGS84 to GCJ-02 step leaves them as they are. */
    private static File kml() throws IOException {
        // A fresh temp folder for each call, so two calls in one run never write the same file.
        Path file = Files.createTempDirectory("kml").resolve("marks.kml");
        // Polygon B's ring ends on its first vertex; one point plus one polygon means a drawn
        // layer holds exactly two graphics.
        Files.writeString(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<name>marks</name><Placemark><name>A</name><Point><coordinates>10.0,50.0,0</coordinates></Point></Placemark>"
                + "<Placemark><name>B</name><Polygon><outerBoundaryIs><LinearRing><coordinates>10.0,50.0,0 10.01,50.0,0 10.01,50.01,0 "
                + "10.0,50.0,0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark></Document></kml>");
        return file.toFile();
    }

    /** Picks the file in the layer drawer's file chooser. */
    private static void choose(Activity main, File file) {
        main.findViewById(R.id.iv_kmllayer_add).performClick();
        // receiveResult answers the exact chooser intent that the add button queued, with
        // RESULT_OK and a file Uri, as a user's pick would; the idle lets reading and drawing
        // finish.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    @Test
    public void kmlChosenInTheLayerDrawerIsDrawnAndAgainAtTheNextStart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btn_tuceng).performClick();
        choose(main, kml());
        // The 2D map fragment in the container owns the overlay that file layers are drawn on.
        Map2dFragment map = (Map2dFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(2, map.getFileOverleyOverley().getGraphics().size());

        // A second activity, built without choosing the file again, must redraw both graphics from
        // what the first one stored.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        map = (Map2dFragment) again.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(2, map.getFileOverleyOverley().getGraphics().size());
    }

    /** The map's view made again while the map screen lives on: the basemap and the chosen file show in it again. */
    @Test
    public void mapViewMadeAgainShowsItsBasemapAndFile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btn_tuceng).performClick();
        choose(main, kml());
        Map2dFragment map = (Map2dFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Detaching and then attaching, each committed at once, rebuilds the fragment's view while
        // the fragment and its overlay object live on.
        main.getSupportFragmentManager().beginTransaction().detach(map).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(map).commitNow();
        idle();
        MapView view = main.findViewById(R.id.mapView);
        assertFalse(view.getMap().getBasemap().getBaseLayers().isEmpty());
        // The same overlay object must be added to the new MapView.
        assertTrue(view.getGraphicsOverlays().contains(map.getFileOverleyOverley()));
        assertEquals(2, map.getFileOverleyOverley().getGraphics().size());
    }

    /** A placemark with no geometry after a point draws nothing of its own. */
    @Test
    public void kmlPlacemarkWithNoGeometryDrawsNothing() throws Exception {
        Path file = Files.createTempDirectory("kml").resolve("notes.kml");
        Files.writeString(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<Placemark><name>A</name><Point><coordinates>10.0,50.0,0</coordinates></Point></Placemark>"
                + "<Placemark><name>B</name><description>水渠</description></Placemark></Document></kml>");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btn_tuceng).performClick();
        choose(main, file.toFile());
        Map2dFragment map = (Map2dFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Placemark B has only a description, so only A's point is drawn: one graphic, and no
        // error.
        assertEquals(1, map.getFileOverleyOverley().getGraphics().size());
    }

    @Test
    public void unreadableKmlIsNotKeptAsALayer() throws Exception {
        File broken = Files.createTempDirectory("kml").resolve("broken.kml").toFile();
        // Truncated XML: the root and placemark elements are never closed.
        Files.writeString(broken.toPath(), "<kml><Document><Placemark>");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btn_tuceng).performClick();
        choose(main, broken);
        // The file-layer preference still reads as the fallback passed in, so the broken file's
        // path was not saved.
        assertEquals("", PreferencesUtil.get(AppConfig.Settings.FILE_LAYER, ""));
    }

    @Test
    public void newMainScreenDrawsChosenKmlAndZippedShpAndListsThem() throws Exception {
        // a point shapefile (100-byte header, one record) with its PRJ, zipped
        ByteBuffer shp = ByteBuffer.allocate(128).putInt(0, 9994).putInt(24, 64).putInt(100, 1).putInt(104, 10);
        // order() switches the same buffer to little-endian for these puts: shape type 1 (point)
        // at 32 in the header and at 108 in the record, then x 10.02 and y 50.02. Absolute puts
        // leave the position alone, and array() returns all 128 bytes.
        shp.order(ByteOrder.LITTLE_ENDIAN).putInt(32, 1).putInt(108, 1).putDouble(112, 10.02).putDouble(120, 50.02);
        File zip = Files.createTempDirectory("shp").resolve("wells.zip").toFile();
        // try-with-resources closes the stream, which writes the zip's central directory before
        // the app reads the file.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("wells.shp"));
            out.write(shp.array());
            out.putNextEntry(new ZipEntry("wells.prj"));
            out.write("GEOGCS[\"GCS_WGS_1984\"]".getBytes(StandardCharsets.UTF_8));
        }
        File kml = kml();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.sv_main_tucen).performClick();
        choose(main, kml);
        choose(main, zip);
        // On the new main screen the map fragment is found by the tag slot0, not by container id.
        MainMap2dFragment map = (MainMap2dFragment) main.getSupportFragmentManager().findFragmentByTag("slot0");
        // Two graphics from the KML come first, then the shapefile's one point, in the order the
        // files were chosen; index 2 is that point, with y 50.02.
        assertEquals(3, map.getFileOverley().getGraphics().size());
        assertEquals(50.02, ((Point) map.getFileOverley().getGraphics().get(2).getGeometry()).getY(), 1e-9);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_files_layers)).getAdapter().getItemCount());
        // Both paths are stored as a JSON array in the order chosen, KML first, matching the two
        // rows in the file list.
        assertEquals(new Gson().toJson(Arrays.asList(kml.getPath(), zip.getPath())), PreferencesUtil.get(AppConfig.Settings.FILE_LAYER, ""));
    }
}
