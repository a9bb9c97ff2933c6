package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.PanoActivity;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.time.Duration;

/** The map tools: street view from a tap on the 2D main map (issue 3), distance and area measuring (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class MapToolsTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        String set = System.getProperty("yunyao.server");
        server = StandInServer.start(set == null ? 0 : URI.create(set).getPort());
        System.setProperty("yunyao.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Point wgs(double lon, double lat) {
        return new Point(lon, lat, SpatialReference.create(4326));
    }

    private static void touch(MapView map, int action, android.graphics.Point at) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, at.x, at.y, 0);
        map.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void streetViewModeOpensPanoramaAtTappedPoint() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle();
        main.findViewById(R.id.btn_streetView).performClick();
        MapView map = main.findViewById(R.id.mapView);
        // outside China, where the app's GCJ-02 to WGS84 step leaves a point as it is
        map.setViewpoint(new Viewpoint(wgs(10, 50), 50000));
        android.graphics.Point at = map.locationToScreen(wgs(10.01, 50.005));
        touch(map, MotionEvent.ACTION_DOWN, at);
        touch(map, MotionEvent.ACTION_UP, at);
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PanoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10.01, next.getDoubleExtra("lon", 0), 1e-4);
        assertEquals(50.005, next.getDoubleExtra("lat", 0), 1e-4);
    }

    /** Pans the map so that the cross in its middle sits on the point, then taps the button. */
    private static void addAt(MainActivity main, MapView map, double lon, double lat, int button) {
        map.setViewpoint(new Viewpoint(wgs(lon, lat), 50000));
        if (button != 0) main.findViewById(button).performClick();
    }

    @Test
    public void distanceAndAreaToolsShowGeodesicLengthAndArea() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        MapView map = main.findViewById(R.id.mapView);
        TextView shown = main.findViewById(R.id.tv_dwar_type);

        main.findViewById(R.id.btn_gongju).performClick();
        main.findViewById(R.id.tl_ceju).performClick();
        idle();
        // 0.05° of the meridian north from the equator: 5528.71 m (Web Mercator's plane would give 5565.97 m)
        addAt(main, map, 0, 0, R.id.tl_celiang_add);
        addAt(main, map, 0, 0.05, 0);
        assertEquals("5528.7m", shown.getText().toString());
        main.findViewById(R.id.tl_celiang_endTrue).performClick();
        main.findViewById(R.id.iv_draw_back).performClick();

        main.findViewById(R.id.btn_gongju).performClick();
        main.findViewById(R.id.tl_cemian).performClick();
        idle();
        // the quadrangle of 0.005° by 0.005° on the equator: 307726.80 m² on the ellipsoid
        addAt(main, map, 0, 0, R.id.tl_celiang_add);
        addAt(main, map, 0.005, 0, R.id.tl_celiang_add);
        addAt(main, map, 0.005, 0.005, R.id.tl_celiang_add);
        addAt(main, map, 0, 0.005, R.id.tl_celiang_endTrue);
        String area = shown.getText().toString();
        assertTrue(area, area.endsWith("m²"));
        assertEquals(307726.80, Double.parseDouble(area.replace("m²", "")), 0.5);
    }
}
