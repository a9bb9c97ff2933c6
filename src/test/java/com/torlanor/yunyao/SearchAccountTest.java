/*
 * Exercises place search, the coordinate tool and the account flows on the app's screens, against
 * a server whose data folder is seeded before the class runs. Setup writes a gazetteer into
 * state.json, starts the server where the app looks for it, and registers two accounts over plain
 * HTTP. The first account's token is kept for the test that starts with a stored login. Tests
 * share the server and both accounts, but each builds its own activities. Each waits by polling,
 * idling the main looper so network callbacks run. Only the password test touches the second
 * account, so the first account keeps old12345 throughout.
 */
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.PoisBean;
import com.torlanor.yunyao.pages.GaussXYDealActivity;
import com.torlanor.yunyao.pages.InputCodeActivity;
import com.torlanor.yunyao.pages.LoginActivity;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.SettingActivity;
import com.torlanor.yunyao.pages.setting.ResetPasswordActivity;
import com.torlanor.yunyao.standin.StandInServer;
import com.torlanor.yunyao.ui.YYEditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/** Place search on the main map, coordinate conversion, remembered and SMS-code login, logout, and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class SearchAccountTest {
    /**
     * Registered in setup with password old12345 and username lisi; its token becomes
     * sessionToken.
     */
    private static final String PHONE = "13700001111";
    /** A second account, whose password the last test changes. */
    private static final String PHONE2 = "13700002222";
    /**
     * Started once for the class; every test reaches the same server and its accounts.
     */
    private static StandInServer server;
    /** The session of the account registered below, as a start with a stored login finds it. */
    private static String sessionToken;

    @BeforeClass
    public static void startServer() throws Exception {
        // a gazetteer in the server's data folder: a place, twelve along the river, ten on the island, and the province and city that hold them
        Path data = Files.createTempDirectory("yunyao-server");
        StringBuilder places = new StringBuilder("{\"name\":\"岳麓书院\",\"address\":\"长沙市岳麓区\",\"location\":\"112.9365,28.1826\"}");
        // Names 湘江1 to 湘江12 give twelve matches for 湘江, with latitudes 28.11 to 28.22 from 28.
        // followed by 10 + i.
        for (int i = 1; i <= 12; i++) places.append(",{\"name\":\"湘江").append(i).append("\",\"address\":\"沿江路\",\"location\":\"112.96,28.").append(10 + i).append("\"}");
        // Ten names 橘子洲1 to 橘子洲10 fill exactly one page of results, which the one-page test relies
        // on.
        for (int i = 1; i <= 10; i++) places.append(",{\"name\":\"橘子洲").append(i).append("\",\"address\":\"橘子洲头\",\"location\":\"112.95,28.").append(10 + i).append("\"}");
        places.append(",{\"name\":\"湖南省\",\"adcode\":\"430000\",\"location\":\"112.98,28.19\",\"extent\":[108.8,24.6,114.3,30.2]}");
        places.append(",{\"name\":\"长沙市\",\"adcode\":\"430100\",\"location\":\"112.98,28.19\",\"extent\":[111.9,27.8,114.3,28.7]}");
        Files.writeString(data.resolve("state.json"), "{\"places\":[" + places + "]}");
        server = new StandInServer(data).startWhereTheAppLooks();
        // Both accounts exist before any activity is built. The first token is kept for
        // LoggedInApp, which starts the app already logged in.
        sessionToken = register(PHONE);
        register(PHONE2);
    }

    /**
     * Signs up in two requests: ask for a register code, then send the user as URL-encoded JSON
     * carrying the code read back from the server. Both accounts get username lisi, full name 李四
     * and password old12345. The method returns content.token from the reply.
     */
    private static String register(String phone) throws Exception {
        post("sms/code", "telephone=" + phone + "&type=register");
        String user = "{\"telephone\":\"" + phone + "\",\"code\":\"" + server.lastCode(phone)
                + "\",\"username\":\"lisi\",\"fullname\":\"李四\",\"password\":\"old12345\"}";
        return post("register", "user=" + URLEncoder.encode(user, StandardCharsets.UTF_8))
                .getAsJsonObject("content").get("token").getAsString();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Posts a form to api/v1/ plus the path under the server's base URL and parses the JSON reply.
     * getInputStream throws on an HTTP error status, so a failed call surfaces as an exception.
     */
    private static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The app started with the registered account's session stored, as after an earlier login. */
    public static class LoggedInApp extends LWApplication {
        @Override
        public void onCreate() {
            PreferencesUtil.put(this, "x-gistack-token", sessionToken);
            super.onCreate();
        }
    }

    /**
     * Polls every 25 ms for at most 400 rounds, about ten seconds, idling the main looper each
     * round so posted callbacks run.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after setText lets work started by the text change, such as a search, be posted and
     * run.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the activity named by an intent that a screen started, passing the intent so its
     * extras reach that screen. The class is loaded from the component's name.
     */
    private static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String token() {
        return (String) PreferencesUtil.get("x-gistack-token", "");
    }

    /**
     * The viewpoint's centre is in the map's own spatial reference. Projecting it to WGS84 (4326)
     * gives longitude as x and latitude as y, in the units the test typed.
     */
    private static Point centre(MapView map) {
        Viewpoint vp = map.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE);
        return (Point) GeometryEngine.project(vp.getTargetGeometry(), SpatialReference.create(4326));
    }

    /**
     * The token is cleared after the screen is built and just before the tap, so the wait can only
     * end on a token this login wrote. The last line checks that the login screen went on to
     * MainActivity.
     */
    private static void logIn(String phone, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((YYEditText) login.findViewById(R.id.ed_phone)).setText(phone);
        ((YYEditText) login.findViewById(R.id.ed_password)).setText(password);
        PreferencesUtil.put("x-gistack-token", "");
        tap(login, R.id.btn_login);
        await(() -> !token().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void placeSearchListsPoisZoomsAndKeepsHistory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView map = main.findViewById(R.id.mapView);
        type(main, R.id.et_location, "岳麓");
        RecyclerView results = main.findViewById(R.id.rv_search_result);
        // Of the seeded names only 岳麓书院 contains 岳麓, so exactly one row is expected, with the
        // results panel shown.
        await(() -> results.getAdapter().getItemCount() == 1 && main.findViewById(R.id.rl_datas).isShown());
        // The list is measured and laid out by hand, 720 px wide with unbounded height, so that
        // its rows get view holders that can be looked up by position.
        results.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        results.layout(0, 0, 720, results.getMeasuredHeight());
        View row = results.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("岳麓书院", ((TextView) row.findViewById(R.id.tv_location_name)).getText().toString());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the row centres the map on its location, 112.9365,28.1826, and stores the place
        // in the PoisBean box as history.
        assertEquals(112.9365, centre(map).getX(), 1e-6);
        assertEquals(28.1826, centre(map).getY(), 1e-6);
        assertEquals("岳麓书院", ((PoisBean) DBUtil.getInstance().buildBox(PoisBean.class).getAll().get(0)).getName());

        // emptied search text offers the history; clearing it empties the box
        type(main, R.id.et_location, "");
        // Clearing the search text shows the history panel.
        assertTrue(main.findViewById(R.id.ll_cache_datas).isShown());
        tap(main, R.id.tv_clear_cache);
        assertEquals(0, DBUtil.getInstance().buildBox(PoisBean.class).getAll().size());
        assertFalse(main.findViewById(R.id.ll_cache_datas).isShown());

        // a typed coordinate (outside China, where the WGS84 to GCJ-02 step leaves it) centres the map on it
        type(main, R.id.et_location, "10.5,50.25");
        tap(main, R.id.search_icon);
        assertEquals(10.5, centre(map).getX(), 1e-6);
        assertEquals(50.25, centre(map).getY(), 1e-6);
    }

    @Test
    public void placeSearchPagesNamedRows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.et_location, "湘江");
        RecyclerView results = main.findViewById(R.id.rv_search_result);
        // Twelve matches show ten on the first page, so the page count reads 2, that is 12 / 10
        // rounded up.
        await(() -> results.getAdapter().getItemCount() == 10);
        assertEquals("2", text(main, R.id.tv_max_page));
        assertEquals("湖南省-长沙市-沿江路", rowText(results, 0, R.id.tv_location_details));
        tap(main, R.id.ll_next_page);
        // The second page holds the remaining two rows, starting with 湘江11.
        await(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("湘江11", rowText(results, 0, R.id.tv_location_name));
    }

    /** Ten places fill one page, and the page count offers no empty second one. */
    @Test
    public void placeSearchOfTenRowsHasOnePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.et_location, "橘子洲");
        RecyclerView results = main.findViewById(R.id.rv_search_result);
        await(() -> results.getAdapter().getItemCount() == 10);
        // Ten rows give 10 / 10 = 1 page.
        assertEquals("1", text(main, R.id.tv_max_page));
    }

    /**
     * Lays the list out again before each lookup, because its adapter may have changed since the
     * last layout.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void coordinateToolConvertsDmsAndGaussZones() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.btn_gongju);
        tap(main, R.id.tl_weizhi);
        // The tools button and then the position tool start the coordinate screen, which is built
        // here from the captured intent.
        GaussXYDealActivity a = open(shadowOf(main).getNextStartedActivity());

        type(a, R.id.et_lonTodeg, "112.9375");
        tap(a, R.id.iv_lonTodegree);
        // 112.9375° splits as 112°, then 0.9375 × 60 = 56.25′, so 56′, then 0.25 × 60 = 15″.
        assertEquals("112 56 15", text(a, R.id.et_lon_deg) + " " + text(a, R.id.et_lon_min) + " " + text(a, R.id.et_lon_sec));
        type(a, R.id.et_lauTodeg, "28.2");
        tap(a, R.id.iv_latTodegree);
        // 28.2° is 28°, then 0.2 × 60 = 12′ and no seconds left.
        assertEquals("28 12 0", text(a, R.id.et_lau_deg) + " " + text(a, R.id.et_lau_min) + " " + text(a, R.id.et_lau_sec));
        type(a, R.id.et_lau_deg1, "28");
        type(a, R.id.et_lau_min1, "10");
        type(a, R.id.et_lau_sec1, "30");
        tap(a, R.id.iv_latTodegree1);
        // 28 + 10/60 + 30/3600 = 28.175, shown to four decimals.
        assertEquals("28.1750", text(a, R.id.et_lauTodeg1));

        // CGCS2000, 112.9°E 28.2°N; expected values from the Krüger series (Karney 2011, 6th order)
        type(a, R.id.et_lonToXY, "112.9");
        type(a, R.id.et_lauToXY, "28.2");
        // In 6° zones, floor(112.9 / 6) + 1 = 19, with central meridian 19 × 6 − 3 = 111°E.
        tap(a, R.id.tv_xy6);
        tap(a, R.id.iv_guassXY);
        // 6° zone 19, central meridian 111°E
        assertEquals(19686560.42, number(a, R.id.et_guassX), 0.05);
        assertEquals(3122068.04, number(a, R.id.et_guassY), 0.05);
        // In 3° zones, 112.9 / 3 ≈ 37.63 rounds to zone 38, with central meridian 114°E. The point
        // lies west of it, so the easting 391998.67 m is below 500 km.
        tap(a, R.id.tv_xy3);
        tap(a, R.id.iv_guassXY);
        // 3° zone 38, central meridian 114°E
        assertEquals(38391998.67, number(a, R.id.et_guassX), 0.05);
        assertEquals(3121095.91, number(a, R.id.et_guassY), 0.05);
    }

    /**
     * Strips thousands separators before parsing; the asserts above allow 5 cm either way.
     */
    private static double number(Activity a, int id) {
        return Double.parseDouble(text(a, id).replace(",", ""));
    }

    @Test
    public void passwordLoginIsRememberedAndSmsCodeLoginReachesMain() throws Exception {
        logIn(PHONE, "old12345");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh login screen fills the phone field with the number of the last password login.
        assertEquals(PHONE, ((YYEditText) again.findViewById(R.id.ed_phone)).getText());

        // Cleared so that the check at the end proves the code login stored a token.
        PreferencesUtil.put("x-gistack-token", "");
        tap(again, R.id.tv_yzm);
        // Switching to code login and asking for a code makes the screen start the code entry
        // screen, which is then built from the captured intent.
        tap(again, R.id.btn_get_login_code);
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        InputCodeActivity input = open(shadowOf(again).getNextStartedActivity());
        assertTrue(text(input, R.id.tv_phone_name).endsWith(PHONE));
        ViewGroup verify = input.findViewById(R.id.verify_code_view);
        // The code goes into the verify view's last child, an EditText; no button is tapped, so
        // entering the code alone submits it.
        EditText code = (EditText) verify.getChildAt(verify.getChildCount() - 1);
        code.setText(server.lastCode(PHONE));
        await(() -> shadowOf(input).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        assertFalse(token().isEmpty());
        // The username lisi comes from the profile registered in setup.
        assertEquals("lisi", PreferencesUtil.get("userName", ""));
    }

    @Test
    @Config(application = LoggedInApp.class)
    public void logoutClearsSessionAndMeDrawerShowsLoggedOut() throws Exception {
        // Set before logging out and checked afterwards, to show that logout keeps this setting
        // while it drops the session.
        PreferencesUtil.put(AppConfig.Settings.PRIVACY_POP, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // LoggedInApp's stored token lets the main screen load the profile, whose full name 李四
        // fills the me drawer's header.
        await(() -> "李四".equals(text(main, R.id.me_header_username)));

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.item_login_btn);
        assertEquals("", token());
        assertEquals(true, PreferencesUtil.get(AppConfig.Settings.PRIVACY_POP, false));
        // The same main screen, still open, now shows the logged-out text in its header.
        assertEquals(main.getString(R.string.should_login), text(main, R.id.me_header_username));
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // the server ended the session: its token no longer logs in
        await(() -> {
            try {
                // Checked exceptions are rethrown unchecked because BooleanSupplier can't throw
                // them. Polling leaves time for the logout request to reach the server.
                return !post("login/token", "token=" + sessionToken).get("succeed").getAsBoolean();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void changePasswordFromAccountSettings() throws Exception {
        // Uses the second account, so changing its password leaves the first account's old12345
        // for the other tests.
        logIn(PHONE2, "old12345");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(setting, R.id.item_view_modifyPassword);
        ResetPasswordActivity reset = open(shadowOf(setting).getNextStartedActivity());
        tap(reset, R.id.tv_reset_get_code);
        // The code button turning disabled is taken as the sign that the code request was sent, so
        // the server holds a code to read back.
        await(() -> !reset.findViewById(R.id.tv_reset_get_code).isEnabled());
        type(reset, R.id.et_reset_code, server.lastCode(PHONE2));
        type(reset, R.id.et_reset_pwd1, "new67890");
        type(reset, R.id.et_reset_pwd2, "new67890");
        tap(reset, R.id.btn_reset_submit);
        // The screen finishes once the reset has been submitted and answered.
        await(reset::isFinishing);
        // Logging in with the new password proves the server stored it.
        logIn(PHONE2, "new67890");
    }
}
