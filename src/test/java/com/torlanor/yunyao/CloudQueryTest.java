/*
 * Tests the cloud-query, GPK-record and 3D-result screens against a StandInServer seeded with a
 * state file written before any test runs. Screens are opened through open, which records each
 * controller so that closeScreens tears them down after every test. Answers from the server arrive
 * on other threads, so await polls a condition while moving both the real and the looper clock.
 * The tree walkers (texts, wheel, header) read the screens, and fromPage calls the
 * JavaScript-bridge methods the way a WebView thread would. Most tests log in through
 * loggedInTools, then drive the map or the list screens and check what the next screen shows.
 */
package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.YxcResultResp;
import com.torlanor.yunyao.model.adapters.YcxRerultSelectAdapter;
import com.torlanor.yunyao.pages.GpkActivity;
import com.torlanor.yunyao.pages.LoginActivity;
import com.torlanor.yunyao.pages.ThreeDResultListActivity;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.pages.yunchaxun.Web3dActivity;
import com.torlanor.yunyao.pages.yunchaxun.WebActivity;
import com.torlanor.yunyao.pages.yunchaxun.WebGpkActivity;
import com.torlanor.yunyao.pages.yunchaxun.InputPointActivity;
import com.torlanor.yunyao.pages.yunchaxun.YunCXResultListActivity;
import com.torlanor.yunyao.pages.yunchaxun.YunChaXunNewWebActivity;
import com.torlanor.yunyao.standin.StandInServer;
import com.torlanor.yunyao.ui.YYEditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;


/** Cloud query (jobs 1.8): area drawn, statistics job, its results list; GPK records and 3D results (jobs 1.9). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CloudQueryTest {
    /**
     * Shared by every test of the class; started once in startServer and stopped in stopServer.
     */
    private static StandInServer server;

    /** A user, a district holding the query area, ground sample classes and samples, regions and 3D results. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The state names one place whose extent, longitude 9.9 to 10.1 and latitude 49.9 to 50.1,
        // holds every area the tests draw. It also holds two counting layers: layer 7 has 耕地 at
        // 9.999 to 10.001 and 林地 at 10.003 to 10.004, and layer 8 has one square covering the
        // whole extent. Sample m3 carries a creation time after today, which the date filter is
        // expected to drop.
        Path dir = Files.createTempDirectory("yunyao-server");
        Files.writeString(dir.resolve("state.json"), "{\"places\":[{\"name\":\"测试区\",\"adcode\":\"990101\","
                + "\"extent\":[9.9,49.9,10.1,50.1]}],\"held\":{"
                + "\"ms_types\":[{\"id\":1,\"value\":1,\"label\":\"植被\",\"children\":[{\"id\":11,\"value\":11,\"label\":\"乔木\",\"children\":[]}]},"
                + "{\"id\":2,\"value\":2,\"label\":\"水体\",\"children\":[]}],"
                + "\"ms\":[{\"id\":\"m1\",\"dot_mark\":\"A1\",\"feature_type\":\"乔木\",\"classify\":[1,11],\"img\":\"[\\\"a.jpg\\\"]\",\"created_at\":\"2024-05-01 10:00:00\","
                + "\"data\":[[450,0.05],[550,0.09],[850,0.41]]},"
                + "{\"id\":\"m2\",\"dot_mark\":\"B2\",\"feature_type\":\"河流\",\"classify\":[2],\"img\":\"[\\\"b.jpg\\\"]\",\"created_at\":\"2024-06-02 10:00:00\"},"
                + "{\"id\":\"m3\",\"dot_mark\":\"C3\",\"feature_type\":\"乔木\",\"classify\":[1,11],\"img\":\"[\\\"c.jpg\\\"]\",\"created_at\":\"2999-01-01 10:00:00\"}],"
                + "\"regions\":[{\"name\":\"湖北省\",\"pac\":\"420000\",\"level\":3},{\"name\":\"湖南省\",\"pac\":\"430000\",\"level\":3},"
                + "{\"name\":\"长沙市\",\"pac\":\"430100\",\"level\":2,\"parent\":\"430000\"},{\"name\":\"株洲市\",\"pac\":\"430200\",\"level\":2,\"parent\":\"430000\"}],"
                + "\"count_layers\":[{\"id\":7,\"title\":\"土地利用\",\"features\":[" + feature("{\"地类\":\"耕地\"}", 9.999, 10.001)
                + "," + feature("{\"地类\":\"林地\"}", 10.003, 10.004) + "]},{\"id\":8,\"title\":\"规划\",\"features\":["
                + feature("{\"用途\":\"建设\"}", 9.9, 10.1) + "]}],"
                + "\"threed\":[{\"id\":1,\"user_see_file_name\":\"岳麓山\",\"province_name\":\"湖南省\",\"city_name\":\"长沙市\",\"district_name\":\"岳麓区\"},"
                + "{\"id\":2,\"user_see_file_name\":\"株洲站\",\"publish_url_address\":\"http://127.0.0.1/zz/tileset.json\","
                + "\"location_center\":{\"coordinates\":[113.13,27.83]},\"province_name\":\"湖南省\",\"city_name\":\"株洲市\",\"district_name\":\"芦淞区\"},"
                + "{\"id\":3,\"user_see_file_name\":\"黄鹤楼\",\"province_name\":\"湖北省\",\"city_name\":\"武汉市\",\"district_name\":\"武昌区\"}]},"
                + "\"users\":{\"u1\":{\"id\":\"u1\",\"cellphone\":\"13900000001\",\"username\":\"13900000001\","
                + "\"fullname\":\"李四\",\"role\":\"user\",\"pan\":{\"used\":\"0\",\"capacity\":\"1024\",\"unit\":\"MB\"}}},"
                + "\"passwords\":{\"u1\":\"abc1234!\"},\"seq\":10}");
        server = new StandInServer(dir).startWhereTheAppLooks();
        // The GPK and 3D web screens load their pages from these properties; the tests later
        // assert the loaded URL equals these values.
        System.setProperty("yunyao.gpk.page", server.baseUrl() + "anroidpage/");
        System.setProperty("yunyao.web3d.page", server.baseUrl() + "3d/");
    }

    /** A held layer's feature: its attributes and a square from lon x0 to x1 and lat 50 - (x1 - x0) / 2 up. */
    private static String feature(String attributes, double x0, double x1) {
        // Half the width is taken below and above latitude 50, so the square is centred on it. For
        // example, x0 9.999 and x1 10.001 give a side of 0.002 and y0 49.999, y1 50.001. The ring
        // repeats its first corner to close.
        double y0 = 50 - (x1 - x0) / 2, y1 = 50 + (x1 - x0) / 2;
        return String.format("{\"attributes\":%s,\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[%s,%s],[%s,%s],[%s,%s],[%s,%s],[%s,%s]]]}}",
                attributes, x0, y0, x1, y0, x1, y1, x0, y1, x0, y0);
    }

    /** A page of the app's assets (what the APK packs), or of the stand-in server. */
    private static String page(String assetOrUrl) throws Exception {
        // Anything starting with "http" is fetched over the network; anything else is read from
        // the application's assets. The whole stream is decoded as UTF-8.
        try (InputStream in = assetOrUrl.startsWith("http") ? new URL(assetOrUrl).openStream()
                : RuntimeEnvironment.getApplication().getAssets().open(assetOrUrl)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The screens a test opened, closed after it so that none of them hears the next test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Adding at index 0 keeps the list newest first, so closeScreens tears the screens down in
     * reverse order of opening.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(0, controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        // The final idle runs whatever the teardown posted before the next test starts.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Allows at most 400 rounds of 25 ms, about 10 s of real time and the same of looper time. The
     * last check fails the test if the condition still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // the clock moves on too, so that the screens lay out what arrived
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts a view shows, depth first. */
    private static List<String> texts(View v, List<String> into) {
        // Only the view's own visibility is checked, not its parents'. Unlike print in the
        // start-up run, empty texts are collected too.
        if (v.getVisibility() != View.VISIBLE) return into;
        if (v instanceof TextView) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    private static String shown(Activity a) {
        return String.join("|", texts(a.findViewById(R.id.rv_data), new ArrayList<>()));
    }

    /** Logs in through the login screen, then opens the 2D main screen's Tools drawer. */
    private Main2Activity loggedInTools() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = open(LoginActivity.class, null);
        ((YYEditText) login.findViewById(R.id.ed_phone)).setText("13900000001");
        ((YYEditText) login.findViewById(R.id.ed_password)).setText("abc1234!");
        login.findViewById(R.id.btn_login).performClick();
        // The login is done once the token key in preferences holds a non-empty value.
        await(() -> !((String) PreferencesUtil.get(app, "x-gistack-token", "")).isEmpty());
        Main2Activity main = open(Main2Activity.class, null);
        // Lets the main screen run its posted start-up work. The loop after this drains every
        // activity it started on its own, so later checks see only starts caused by the test's
        // clicks.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.ln_right_tool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Pans the map so that the cross in its middle sits on the point, then taps the button. */
    private static void addAt(Main2Activity main, double lon, double lat, int button) {
        // Spatial reference 4326 is WGS84 longitude and latitude; 50000 is the viewpoint's scale.
        MapView map = main.findViewById(R.id.mapView);
        map.setViewpoint(new Viewpoint(new Point(lon, lat, SpatialReference.create(4326)), 50000));
        main.findViewById(button).performClick();
    }

    @Test
    public void drawnAreaStartsStatisticsJobThatTheResultsListShows() throws Exception {
        Main2Activity main = loggedInTools();
        main.findViewById(R.id.tl_yunchaxun).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // outside China, where the app's GCJ-02 to WGS84 step leaves a point as it is
        addAt(main, 10.000, 50.000, R.id.tl_celiang_add);
        addAt(main, 10.002, 50.000, R.id.tl_celiang_add);
        addAt(main, 10.002, 50.002, R.id.tl_celiang_add);
        // Three add taps and the end tap give the four corners of a 0.002° square.
        addAt(main, 10.000, 50.002, R.id.tl_celiang_endTrue);
        main.findViewById(R.id.btn_start_yunchaxun).performClick();
        // peek leaves the intent queued, so the next line can still take it.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(YunCXResultListActivity.class.getName(), next.getComponent().getClassName());

        YunCXResultListActivity list = open(YunCXResultListActivity.class, next);
        // the location is the district the reverse geocoding named
        await(() -> shown(list).contains("测试区"));
        YxcResultResp.DataDTO.RowsDTO row = ((YcxRerultSelectAdapter) ((androidx.recyclerview.widget.RecyclerView)
                list.findViewById(R.id.rv_data)).getAdapter()).getData().get(0);
        assertEquals("u1", row.userId);
        // the polygon the server received, as a MultiPolygon: one closed ring of the four corners
        JsonArray ring = JsonParser.parseString(row.geom).getAsJsonObject().getAsJsonArray("coordinates").get(0).getAsJsonArray().get(0).getAsJsonArray();
        // Four corners plus the repeated first one.
        assertEquals(5, ring.size());
        double[][] corners = {{10, 50}, {10.002, 50}, {10.002, 50.002}, {10, 50.002}, {10, 50}};
        for (int i = 0; i < 5; i++) {
            assertEquals(corners[i][0], ring.get(i).getAsJsonArray().get(0).getAsDouble(), 1e-6);
            assertEquals(corners[i][1], ring.get(i).getAsJsonArray().get(1).getAsDouble(), 1e-6);
        }

        // the row opens the statistics page, whose getJson() gives a table per held layer, of the ground it shares
        ((ViewGroup) list.findViewById(R.id.rv_data)).getChildAt(0).performClick();
        WebActivity web = open(WebActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("file:///android_asset/dist/index.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(page("dist/index.html").contains("android.getJson()"));
        // The JSON stays empty until the statistics answer has arrived.
        await(() -> !web.getJson().isEmpty());
        JsonArray layers = JsonParser.parseString(web.getJson()).getAsJsonArray();
        assertEquals(2, layers.size());
        double[] mu = new double[2];
        for (int i = 0; i < 2; i++) {
            JsonObject table = layers.get(i).getAsJsonObject().getAsJsonObject("myTableColJson");
            JsonArray rows = table.getAsJsonArray("tableData");
            // One row per layer: 林地 starts at 10.003, east of the area's 10.002 edge, so only 耕地
            // counts for layer 7. Layer 8's single square covers the whole area.
            assertEquals(1, rows.size());
            assertEquals("面积(亩)", table.getAsJsonObject("tableHeader").get("area").getAsString());
            mu[i] = rows.get(0).getAsJsonObject().get("area").getAsDouble();
        }
        assertEquals("土地利用", layers.get(0).getAsJsonObject().get("title").getAsString());
        assertTrue(layers.get(0).toString(), layers.get(0).toString().contains("\"耕地\"") && !layers.get(0).toString().contains("林地"));
        // 耕地 covers a quarter of the area; the area is 71.7 m by 111.2 m of 0.001° at 50°N, 666.67 m² a mu
        assertEquals(11.96, mu[0], 0.05);
        // Layer 8 is clipped to the drawn square, four quarters of 耕地's share: about 4 × 11.96 =
        // 47.8 mu.
        assertEquals(4 * mu[0], mu[1], 0.05);
    }


    /** A drawn area whose district lookup answers a service error without an address starts no statistics job. */
    @Test
    public void drawnAreaWithoutAnAddressStartsNoStatisticsJob() throws Exception {
        Main2Activity main = loggedInTools();
        RegeoServiceError.install();
        main.findViewById(R.id.tl_yunchaxun).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        addAt(main, 10.000, 50.000, R.id.tl_celiang_add);
        addAt(main, 10.002, 50.000, R.id.tl_celiang_add);
        addAt(main, 10.002, 50.002, R.id.tl_celiang_endTrue);
        main.findViewById(R.id.btn_start_yunchaxun).performClick();
        // The map fragment is registered under the tag "slot0". Once its progress HUD closes, the
        // lookup round is over, and by then no results screen may have been started.
        MainMap2dFragment map = (MainMap2dFragment) main.getSupportFragmentManager().findFragmentByTag("slot0");
        await(() -> !map.getmKProgressHUD().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
    @Test
    public void cloudQueryPageShowsTheMapCentre() throws Exception {
        Main2Activity main = loggedInTools();
        // This button opens the web query screen straight away, centred on the point the map was
        // panned to.
        addAt(main, 10.001, 50.001, R.id.btn_2d_yunchaxun2);
        YunChaXunNewWebActivity web = open(YunChaXunNewWebActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("file:///android_asset/dist/index.html#/yunchaxun", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The bundled page must call each of these bridge names for the screen's side of the
        // exchange to be used.
        for (String called : new String[]{"window.onAndroidSearch", "window.showTimeline", "window.onSearchNow", "window.onSearchHis", "android.searchTimeLine("}) {
            assertTrue(called, page("dist/index.html").contains(called));
        }
        // the page gets the map's centre in degrees, the centre of a square of about 1 km
        JsonObject centre = JsonParser.parseString(web.getCenter()).getAsJsonObject();
        assertEquals(10.001, centre.get("x").getAsDouble(), 1e-6);
        assertEquals(50.001, centre.get("y").getAsDouble(), 1e-6);
        Envelope square = Geometry.fromJson(web.getPolygonString()).getExtent();
        // Degrees are turned into metres at 111320 m per degree, scaled by the cosine of the
        // latitude for width. A 1000 m square at 50.001° is about 0.01398° wide and 0.00898° high,
        // within 20 m either way.
        assertEquals(1000, square.getWidth() * 111320 * Math.cos(Math.toRadians(50.001)), 20);
        assertEquals(1000, square.getHeight() * 111320, 20);
    }

    @Test
    public void typedCornersStartStatisticsJob() throws Exception {
        Main2Activity main = loggedInTools();
        main.findViewById(R.id.tl_yunchaxun).performClick();
        main.findViewById(R.id.btn_xy_xy).performClick();
        // The for-result start is taken first. The loop after it empties the plain
        // started-activity queue, so the later await sees only the results screen's start.
        ShadowActivity.IntentForResult typed = shadowOf(main).getNextStartedActivityForResult();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        InputPointActivity input = open(InputPointActivity.class, typed.intent);
        ((EditText) input.findViewById(R.id.et_points)).setText("10 50,10.002 50,10.002 50.002,10 50.002");
        ((ViewGroup) input.findViewById(R.id.header)).getChildAt(2).performClick(); // the header's right button
        // Hands the input screen's result code and intent to the main screen's onActivityResult,
        // which the system would do when the input screen finishes.
        shadowOf(main).receiveResult(typed.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(YunCXResultListActivity.class.getName(), next.getComponent().getClassName());
        YunCXResultListActivity list = open(YunCXResultListActivity.class, next);
        await(() -> shown(list).contains("测试区"));
    }

    /** Calls the screen as its page does through the "android" interface: on a thread of the WebView's own. */
    private static void fromPage(Runnable call) throws Exception {
        // get() waits for the call and rethrows its failure wrapped in an ExecutionException. The
        // idle then runs whatever the call posted to the main thread before the test asserts.
        FutureTask<Void> task = new FutureTask<>(call, null);
        new Thread(task, "JavaBridge").start();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timelineTakesWholeNumberCoordinates() throws Exception {
        YunChaXunNewWebActivity web = open(YunChaXunNewWebActivity.class, null);
        // a point as JSON writes whole numbers
        fromPage(() -> web.searchTimeLine("[10,50]"));
        // The screen logs the parsed point under the tag searchTimeLine as JSON with x and y; the
        // first entry is read.
        JsonObject point = JsonParser.parseString(ShadowLog.getLogsForTag("searchTimeLine").get(0).msg).getAsJsonObject();
        assertEquals(10, point.get("x").getAsDouble(), 0);
        assertEquals(50, point.get("y").getAsDouble(), 0);
    }

    @Test
    public void datePickerAndLoadingFollowThePage() throws Exception {
        YunChaXunNewWebActivity web = open(YunChaXunNewWebActivity.class, null);
        View picker = web.findViewById(R.id.fl_yunchaxun_optionView);
        // showDatePicker(true) shows the option view, and showDatePicker2 hides it again.
        fromPage(() -> web.showDatePicker(true));
        assertEquals(View.VISIBLE, picker.getVisibility());
        fromPage(web::showDatePicker2);
        assertEquals(View.GONE, picker.getVisibility());

        fromPage(web::showAndroidLoading);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A note both shows a toast and closes the loading dialog opened just before.
        fromPage(() -> web.showNote("未选择查询位置"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未选择查询位置"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Turns a picker wheel on by one entry as a user does (the key the wheel takes). */
    private static void turn(NumberPicker wheel) {
        // The first idle lets the freshly opened wheel settle. A DPAD_DOWN press and release moves
        // it by one entry. Then 100 steps of 20 ms, 2 s of looper time, with computeScroll after
        // each, carry the scroll animation to its end so the wheel reports its new value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        wheel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            wheel.computeScroll();
        }
    }

    private static NumberPicker wheel(View v) {
        // Depth first; returns the first shown NumberPicker, or null when there is none.
        if (v instanceof NumberPicker && v.isShown()) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker w = wheel(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** A view of the screen's own layout beside its list, whose rows hold views of the same ids. */
    private static View header(Activity a, int id) {
        // The first child of the content frame is the root of the screen's own layout. Only its
        // direct children are searched, so rows inside the list that reuse the same ids are never
        // matched.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) return root.getChildAt(i);
        }
        return null;
    }

    @Test
    public void gpkRecordsFilterByTypeAndDate() throws Exception {
        Main2Activity main = loggedInTools();
        main.findViewById(R.id.tl_gpk).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GpkActivity.class.getName(), next.getComponent().getClassName());
        GpkActivity gpk = open(GpkActivity.class, next);
        // With no filter set, all three seeded samples are listed.
        await(() -> shown(gpk).contains("地物名称：A1乔木") && shown(gpk).contains("地物名称：B2河流")
                && shown(gpk).contains("地物名称：C3乔木"));

        // type 植被 (all of its kinds)
        header(gpk, R.id.tv_dwlx).performClick();
        turn(wheel(gpk.getWindow().getDecorView()));
        gpk.findViewById(R.id.btn_picker_confirm).performClick();
        // Only B2 is classed under 2, so only it must drop out; A1 and C3, both classed under 1,
        // stay.
        await(() -> !shown(gpk).contains("B2河流"));
        assertTrue(shown(gpk), shown(gpk).contains("A1乔木") && shown(gpk).contains("C3乔木"));

        // dates from the first day offered to today
        header(gpk, R.id.tv_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.tv_file_filter_time_confirm).performClick();
        // C3's creation time lies after today, so the default range ending today drops it.
        await(() -> !shown(gpk).contains("C3乔木"));
        assertTrue(shown(gpk), shown(gpk).contains("A1乔木") && shown(gpk).contains("测量时间：2024年5月1日"));

        // the record's page, from the stand-in, and the series it charts
        ((ViewGroup) gpk.findViewById(R.id.rv_data)).getChildAt(0).performClick();
        WebGpkActivity web = open(WebGpkActivity.class, shadowOf(gpk).getNextStartedActivity());
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // This is the page URL set as a system property in startServer.
        assertEquals(server.baseUrl() + "anroidpage/", url);
        assertTrue(page(url).contains("android.getRows()") && page(url).contains("android.echartsDate()"));
        // The series is sample m1's data array, passed through unchanged.
        assertEquals("[[450,0.05],[550,0.09],[850,0.41]]", JsonParser.parseString(web.echartsDate()).getAsJsonObject().get("data").toString());
    }

    @Test
    public void threeDResultsFollowTheRegionPickers() throws Exception {
        ThreeDResultListActivity list = open(ThreeDResultListActivity.class, null);
        // the province list starts on 湖南省
        await(() -> shown(list).contains("岳麓山") && shown(list).contains("株洲站"));
        assertEquals("湖南省", ((TextView) list.findViewById(R.id.tv_shen)).getText().toString());
        // 黄鹤楼 is under 湖北省, so the province filter leaves it out.
        assertTrue(shown(list), !shown(list).contains("黄鹤楼"));

        // the city wheel from 长沙市 on to 株洲市
        list.findViewById(R.id.tv_shi).performClick();
        // The seeded cities under 湖南省 are 长沙市 and then 株洲市, so one turn moves from the first to
        // the second.
        turn(wheel(list.getWindow().getDecorView()));
        await(() -> !shown(list).contains("岳麓山"));
        assertEquals("株洲市", ((TextView) list.findViewById(R.id.tv_shi)).getText().toString());
        assertTrue(shown(list), shown(list).contains("株洲站"));

        // the result's 3D page, from the stand-in, and the tileset it shows
        ((ViewGroup) list.findViewById(R.id.rv_data)).getChildAt(0).performClick();
        Web3dActivity web = open(Web3dActivity.class, shadowOf(list).getNextStartedActivity());
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "3d/", url);
        assertTrue(page(url).contains("android.getUrl()"));
        // Both values are 株洲站's: its publish URL and the first coordinate of its location centre,
        // as a string.
        assertEquals("http://127.0.0.1/zz/tileset.json", web.getUrl());
        assertEquals("113.13", web.getLng());
    }
}
