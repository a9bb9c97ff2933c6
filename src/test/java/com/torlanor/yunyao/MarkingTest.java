/*
 * Runs the mark flows end to end under Robolectric, against a local server started once for the
 * class. Each test registers a user, then opens a main screen with a simulated GPS fix and
 * compass. It drives the photo picker and camera by hand and then saves the mark page. Online
 * marks are checked in the server's stored JSON and by a UserMarkChangeEvent on the EventBus. The
 * offline mark is checked as a new ObjectBox row with nothing uploaded. The helpers run in order:
 * loggedInMain, a map action that requests a photo, photo, and then save; each test registers its
 * own phone number.
 */
package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.events.UserMarkChangeEvent;
import com.torlanor.yunyao.pages.ImageMarkActivity;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.RegisterActivity;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;


/** Marks (jobs 1.5): a photo mark at the map centre, a drawn point or polygon, and an offline mark kept in ObjectBox. */
@RunWith(RobolectricTestRunner.class)
public class MarkingTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * EventBus subscriber that keeps the last UserMarkChangeEvent it receives; tests register it
     * just before saving and unregister it after, so the event seen is the save's.
     */
    public static class MarkListener {
        UserMarkChangeEvent event;

        @Subscribe
        public void on(UserMarkChangeEvent e) {
            event = e;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times, 25 ms apart, about 10 s in all. Each round idles the main looper
        // so callbacks posted by background work run. The final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean tap(View v, String text) {
        // Depth-first search for a TextView whose text equals the given text, Buttons included. It
        // clicks the first match and returns performClick's result, or false when no view matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Registers (which logs in) through the app's register screen, then opens the main screen with the device at lon/lat. */
    private static MainActivity loggedInMain(String phone, double lon, double lat) throws Exception {
        return loggedInMain(MainActivity.class, phone, lon, lat);
    }

    private static <T extends MainActivity> T loggedInMain(Class<T> screen, String phone, double lon, double lat) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.ed_phone)).setText(phone);
        ((EditText) register.findViewById(R.id.ed_name)).setText("李四");
        ((EditText) register.findViewById(R.id.ed_password)).setText("abc1234!");
        tap(register, R.id.tv_get_code);
        // The code reaches the server asynchronously, so this polls until the server has one
        // recorded for this phone.
        await(() -> server.lastCode(phone) != null);
        ((EditText) register.findViewById(R.id.ed_code)).setText(server.lastCode(phone));
        tap(register, R.id.iv_agree_xieyi);
        tap(register, R.id.btn_register);
        // A non-empty userName in preferences is what shows that registering also logged the user
        // in.
        await(() -> !"".equals(PreferencesUtil.get(LWApplication.getInstance(), "userName", "")));

        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the simulated fix are set before the main screen is built, so its
        // location code sees them from setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(lon);
        here.setLatitude(lat);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        PreferencesUtil.put(app, "IS_FIRST_ENTER", "1");
        // the device's compass: lying flat, its top to the east
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetometer);
        T main = Robolectric.buildActivity(screen).setup().get();
        idle();
        // Sent after setup, when the screen's listeners exist. Through
        // SensorManager.getRotationMatrix and getOrientation, gravity (0,0,9.81) and field
        // (-30,0,-40) give east H=(0,1,0) and north M=(-1,0,0). The azimuth is atan2(1,0) = 90°,
        // the orientation the upload test expects.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{-30, 0, -40}).build());
        // what registering started (the main screen) is behind us
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    private static void centreAt(MainActivity main, double lon, double lat) {
        MapView map = main.findViewById(R.id.mapView);
        // Centred at scale 50000 on a WGS84 point; the marking tools take their point from the map
        // centre.
        map.setViewpoint(new Viewpoint(new Point(lon, lat, SpatialReference.create(4326)), 50000));
    }

    /**
     * The photo the host's takePhoto asked for: PictureSelector's screen starts the camera, the camera writes
     * a picture where it was told and returns, the picker hands the media back to the main screen, which
     * opens the mark page.
     */
    private static ImageMarkActivity photo(MainActivity main) throws Exception {
        // FileProvider keeps the roots it read for the life of the process; each Robolectric test has other folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened by reflection and read with a null
        // receiver; once cleared, the provider reads its roots again for this test's folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The picker request queued by the main screen; it must target PictureSelectorActivity,
        // which is then built from that same intent.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        // Setting up the picker makes it start the camera at once; the EXTRA_OUTPUT Uri names the
        // file the camera would write.
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the file the app's FileProvider shares under that name, in the app's external Pictures folder
        File file = new File(picker.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        try (OutputStream os = new FileOutputStream(file)) {
            // A 40×30 JPEG at quality 90 is written to that file, as a camera would do.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        // Answers the camera with RESULT_OK and an empty Intent; the picker takes the picture from
        // the output file and must then be finishing.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent go back to the main screen as the answer to its
        // pick request, and the main screen then opens the mark page.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageMarkActivity.class.getName(), next.intent.getComponent().getClassName());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        ImageMarkActivity mark = Robolectric.buildActivity(ImageMarkActivity.class, next.intent).setup().get();
        idle();
        return mark;
    }

    private static void save(ImageMarkActivity mark, String note, String choice) {
        ((EditText) mark.findViewById(R.id.te_img_note_input)).setText(note);
        tap(mark, R.id.iv_mark_img_end);
        // The end button opens a popup; the assert fails if the latest popup's content holds no
        // view with the choice text.
        assertTrue(tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), choice));
        idle();
    }

    @Test
    public void photoAtMapCentreIsUploadedWithNoteAndPoint() throws Exception {
        MainActivity main = loggedInMain("13911110001", 112.95, 28.23);
        // The fix is at 112.95,28.23 but the map is centred at 112.9,28.2; the stored point must
        // equal the centre, not the fix.
        centreAt(main, 112.9, 28.2);
        tap(main, R.id.btn_camera);
        // The pick request starts asynchronously; peek leaves it queued for photo to take.
        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ImageMarkActivity mark = photo(main);

        MarkListener listener = new MarkListener();
        EventBus.getDefault().register(listener);
        // The count taken before saving is the index of the new mark in the server's list.
        int before = server.marks().size();
        save(mark, "水田边的水渠", "上传云盘");
        await(() -> listener.event != null);
        EventBus.getDefault().unregister(listener);
        assertEquals("add", listener.event.getMessage());
        assertTrue(mark.isFinishing());

        assertEquals(before + 1, server.marks().size());
        JsonObject stored = server.marks().get(before);
        JsonArray xy = stored.getAsJsonObject("geom").getAsJsonArray("coordinates");
        assertEquals(112.9, xy.get(0).getAsDouble(), 1e-6);
        assertEquals(28.2, xy.get(1).getAsDouble(), 1e-6);
        assertEquals("point", stored.getAsJsonObject("description").getAsJsonObject("geoSourceData").get("type").getAsString());
        // 90 ± 0.5°, the azimuth from the compass readings sent in loggedInMain.
        assertEquals(90, stored.getAsJsonObject("description").get("orientation").getAsDouble(), 0.5);
        assertTrue(stored.get("filesinfo").toString().contains("水田边的水渠"));
        assertTrue(stored.get("filename").getAsString().endsWith(".jpg"));
    }

    @Test
    public void drawnPointAndPolygonReachMarkPageAsGeometry() throws Exception {
        MainActivity main = loggedInMain("13911110002", 112.95, 28.23);
        tap(main, R.id.btn_gongju);
        tap(main, R.id.tl_biaodian);
        assertEquals("标点", ((TextView) main.findViewById(R.id.tv_dwar_type)).getText().toString());
        centreAt(main, 112.91, 28.21);
        // One point is added at the centre and then confirmed, which requests the photo.
        tap(main, R.id.tl_celiang_add);
        tap(main, R.id.tl_markImg_true);
        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        photo(main);
        // The geometry is read from the application object once photo returns, and must hold the
        // map centre exactly.
        Point point = (Point) LWApplication.getInstance().getGeometry();
        assertEquals(112.91, point.getX(), 1e-6);
        assertEquals(28.21, point.getY(), 1e-6);

        // Leaves the point tool before opening the polygon tool.
        tap(main, R.id.iv_draw_back);
        tap(main, R.id.btn_gongju);
        tap(main, R.id.tl_biaomian);
        double[][] corners = {{112.90, 28.20}, {112.92, 28.20}, {112.92, 28.22}};
        for (double[] c : corners) {
            centreAt(main, c[0], c[1]);
            tap(main, R.id.tl_celiang_add);
        }
        // Three corners are added and then ended; the polygon holds only those three points, and
        // point 2 is the last corner, (112.92, 28.22).
        tap(main, R.id.tl_mark_end);
        tap(main, R.id.tl_markImg_true);
        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        photo(main);
        Polygon polygon = (Polygon) LWApplication.getInstance().getGeometry();
        assertEquals(3, polygon.getParts().get(0).getPointCount());
        assertEquals(112.92, polygon.getParts().get(0).getPoint(2).getX(), 1e-6);
        assertEquals(28.22, polygon.getParts().get(0).getPoint(2).getY(), 1e-6);
    }

    /** Draws a line through the vertices on the new main screen and confirms it, which starts the photo. */
    private static void drawLine(Main2Activity main, double[][] vertices) throws Exception {
        tap(main, R.id.btn_location);
        tap(main, R.id.ln_right_tool);
        tap(main, R.id.tl_biaoxian);
        for (int i = 0; i < vertices.length; i++) {
            centreAt(main, vertices[i][0], vertices[i][1]);
            // Every vertex but the last uses the add button and the last uses the end button, so
            // three vertices give add, add, end.
            tap(main, i < vertices.length - 1 ? R.id.tl_celiang_add : R.id.tl_mark_end);
        }
        tap(main, R.id.tl_markImg_true);
        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
    }

    @Test
    public void drawnLineIsUploadedAsALine() throws Exception {
        Main2Activity main = loggedInMain(Main2Activity.class, "13911110004", 112.95, 28.23);
        double[][] vertices = {{112.90, 28.20}, {112.92, 28.20}, {112.92, 28.22}};
        drawLine(main, vertices);
        ImageMarkActivity mark = photo(main);

        MarkListener listener = new MarkListener();
        EventBus.getDefault().register(listener);
        int before = server.marks().size();
        save(mark, "田间机耕路", "上传云盘");
        await(() -> listener.event != null);
        EventBus.getDefault().unregister(listener);
        JsonObject stored = server.marks().get(before);
        assertEquals("polyline", stored.getAsJsonObject("description").getAsJsonObject("geoSourceData").get("type").getAsString());
        assertEquals("LineString", stored.getAsJsonObject("geom").get("type").getAsString());
        // The first element of coordinates is the path, holding all three vertices in drawing
        // order.
        JsonArray path = stored.getAsJsonObject("geom").getAsJsonArray("coordinates").get(0).getAsJsonArray();
        assertEquals(3, path.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(vertices[i][0], path.get(i).getAsJsonArray().get(0).getAsDouble(), 1e-6);
            assertEquals(vertices[i][1], path.get(i).getAsJsonArray().get(1).getAsDouble(), 1e-6);
        }
    }

    /** A drawn line's photo is taken when the address lookup answers a service error without an address. */
    @Test
    public void drawnLineIsPhotographedWithoutAnAddress() throws Exception {
        Main2Activity main = loggedInMain(Main2Activity.class, "13911110005", 112.95, 28.23);
        // The address lookup is set to answer with a service error before drawing; the only check
        // is the await inside drawLine, which needs the photo request within about 10 s.
        RegeoServiceError.install();
        drawLine(main, new double[][]{{112.90, 28.20}, {112.92, 28.20}, {112.92, 28.22}});
    }

    @Test
    public void offlineMarkIsStoredInObjectBoxNotUploaded() throws Exception {
        MainActivity main = loggedInMain("13911110003", 112.95, 28.23);
        // The offline setting is on before the photo is taken and the mark saved.
        PreferencesUtil.put(AppConfig.Settings.SETTING_OFFLINE_MAP, true);
        centreAt(main, 112.93, 28.24);
        tap(main, R.id.btn_camera);
        ImageMarkActivity mark = photo(main);
        // the task list Android gives the app for itself, whose top is the mark page
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(mark, ImageMarkActivity.class);
        shadowOf((ActivityManager) mark.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // Row and server counts taken before saving, for comparison afterwards.
        long rows = DBUtil.getInstance().buildBox(TbDiaoHui.class).getAll().size();
        int uploaded = server.marks().size();
        save(mark, "离线记录的塘坝", "本地保存");
        // No polling here: the row must exist and the page be finishing as soon as save's idle
        // returns.
        assertTrue(mark.isFinishing());
        List<TbDiaoHui> all = DBUtil.getInstance().buildBox(TbDiaoHui.class).getAll();
        assertEquals(rows + 1, all.size());
        // The newest row is taken as the last entry in getAll's list.
        TbDiaoHui stored = all.get(all.size() - 1);
        assertTrue(stored.getGeometry(), stored.getGeometry().contains("112.93"));
        assertTrue(stored.getFilesinfo().contains("离线记录的塘坝"));
        assertNotNull(stored.getFileParamsMap());
        // The server holds as many marks as before, so nothing was uploaded.
        assertEquals(uploaded, server.marks().size());
    }
}
