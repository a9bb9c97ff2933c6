/*
 * Drives the app's group screens end to end under Robolectric against two local HTTP servers. One
 * is seeded from a JSON state folder holding users, tokens, groups, a managed group, a mark, a
 * form, three layers and spots. The other is a tiny feature service that answers its query path
 * with two point features. Each test logs a user in through preferences and OkGo's common headers,
 * opens the screens the app starts, polls the main looper until the screen settles, and checks
 * views, the app's shared state, the local database or the server's stored data. Both servers
 * start once for the whole class, so marks and membership changes made by one test stay visible to
 * later ones, and the survey-mode count allows for that. The helpers chain: groupList feeds
 * groupDetail, which feeds memberList, downloaded and referenceLayerMap, while surveyMode and
 * groupsTabOfMain2 prepare the two main screens.
 */
package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.sun.net.httpserver.HttpServer;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.Feature;
import com.torlanor.yunyao.model.GroupBean;
import com.torlanor.yunyao.model.RowsItem;
import com.torlanor.yunyao.model.TeamerBean;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.pages.EditImageMarkActivity;
import com.torlanor.yunyao.pages.GroupCankaoLayerActivity;
import com.torlanor.yunyao.model.adapters.GroupMapSpotAdapter;
import com.torlanor.yunyao.pages.GroupDetailActivity;
import com.torlanor.yunyao.pages.GroupFormListActivity;
import com.torlanor.yunyao.pages.GroupListActivity;
import com.torlanor.yunyao.pages.GroupMDetailActivity;
import com.torlanor.yunyao.pages.GroupMUserListActivity;
import com.torlanor.yunyao.pages.GroupUserListActivity;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.MapLayer3DActivity;
import com.torlanor.yunyao.pages.MapLayerActivity;
import com.torlanor.yunyao.pages.PlotSpotActivity;
import com.torlanor.yunyao.pages.ScreenControlsTest;
import com.torlanor.yunyao.pages.TrackMap3DActivity;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.pages.fragments.Map2dFragment;
import com.torlanor.yunyao.standin.StandInServer;
import com.torlanor.yunyao.ui.ColorPickerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Response;

/** Groups (jobs §1.10): join by code, detail and members, forms, survey mode, offline download. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    /**
     * The owner's user record: every group and the managed group in the seeded state name uA as
     * owner, token tA maps to it, and logIn parses the same JSON into the app's User.
     */
    private static final String ALICE = "{\"id\":\"uA\",\"username\":\"13900000001\",\"fullname\":\"王队长\",\"cellphone\":\"13900000001\"}";
    /**
     * Bob's record, token tB; he is the one listed member of 三号, 四号 and 五号调绘队 and the only one who
     * can still join 二号调绘队.
     */
    private static final String BOB = "{\"id\":\"uB\",\"username\":\"13900000002\",\"fullname\":\"李队员\",\"cellphone\":\"13900000002\"}";
    /**
     * One server instance for the whole class, so state written by any test (joins, removals,
     * marks) carries into the tests that run after it.
     */
    private static StandInServer server;
    /** The map service that a group layer's URL names (an outside ArcGIS server): two features of layer L1, with the server's ids. */
    private static HttpServer featureService;

    @BeforeClass
    public static void startServers() throws Exception {
        // Bound to the loopback address with port 0, so the OS picks a free port; the real port is
        // read back when the service URL is built.
        featureService = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Any request to this query path gets the same answer, whatever its parameters, so every
        // layer pointing at this service sees the same two features.
        featureService.createContext("/arcgis/rest/services/L1/FeatureServer/0/query", ex -> {
            // The features are in Web Mercator metres and carry OBJECTIDs 1 and 2, which match the
            // spot ids stored for layer L1 and the layers' spotidfield.
            byte[] body = ("{\"features\":[{\"id\":1,\"attributes\":{\"OBJECTID\":1,\"DLMC\":\"耕地\"},\"geometry\":{\"x\":12570000,\"y\":3270000}},"
                    + "{\"id\":2,\"attributes\":{\"OBJECTID\":2,\"DLMC\":\"林地\"},\"geometry\":{\"x\":12571000,\"y\":3271000}}]}").getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent, so the client gets a fixed-length response rather
            // than a chunked one.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        featureService.start();
        // Built from the live port; both L1 and L2 carry this URL inside their extent, which is
        // how the app finds the service.
        String service = "http://127.0.0.1:" + featureService.getAddress().getPort() + "/arcgis/rest/services/L1/FeatureServer";
        // Gson's toJson of a String yields a quoted JSON string with escaped quotes, so each
        // layer's fullextent is stored as a string holding the extent document, not as a nested
        // object. The extent, 12560000–12580000 by 3260000–3280000 in wkid 102100, contains both
        // features (12570000/3270000 and 12571000/3271000).
        String extent = new Gson().toJson("{\"gcj02_map_service_url\":\"" + service + "\",\"gcj02_fullextent\":{\"xmin\":12560000,"
                + "\"ymin\":3260000,\"xmax\":12580000,\"ymax\":3280000,\"spatialReference\":{\"wkid\":102100}}}");
        // The data folder as the portal leaves it: two users with their sessions, three groups, a layer of one of them.
        String group = "{\"id\":\"%s\",\"name\":\"%s\",\"desc\":\"\",\"code\":\"%s\",\"userid\":\"uA\",\"username\":\"13900000001\","
                + "\"fullname\":\"王队长\",\"cellphone\":\"13900000001\",\"avatar\":\"\",\"datatype\":\"1\",\"datetime\":\"1714521600000\","
                + "\"updatetime\":\"1714521600000\",\"users\":[%s],\"mcaptains\":[]}";
        // The tokens map lets a request carrying tA act as uA and tB as uB. The last format
        // argument fills each group's users array: empty for gJoin, so Bob joins it by code, and
        // uB for the rest, giving those groups two people each.
        String state = "{\"users\":{\"uA\":" + ALICE + ",\"uB\":" + BOB + "},\"tokens\":{\"tA\":\"uA\",\"tB\":\"uB\"},\"groups\":{"
                + "\"gJoin\":" + String.format(group, "gJoin", "二号调绘队", "JOIN23", "")
                + ",\"gTeam\":" + String.format(group, "gTeam", "三号调绘队", "TEAM45", "\"uB\"")
                + ",\"gMap\":" + String.format(group, "gMap", "四号调绘队", "MAP678", "\"uB\"")
                + ",\"gPop\":" + String.format(group, "gPop", "五号调绘队", "POP901", "\"uB\"") + "},"
                // a managed group of Alice's with Bob as its other admin, and a mark of Bob's in 五号调绘队
                + "\"mgroups\":{\"mg1\":{\"id\":\"mg1\",\"name\":\"湘江管理队\",\"desc\":\"\",\"code\":\"MG1234\",\"userid\":\"uA\",\"fullname\":\"王队长\","
                + "\"avatar\":\"\",\"datetime\":\"1714521600000\",\"updatetime\":\"1714521600000\",\"admins\":[\"uA\",\"uB\"],\"cgroups\":[]}},"
                + "\"marks\":{\"k1\":{\"id\":\"k1\",\"groupid\":\"gPop\",\"userid\":\"uB\",\"name\":\"界桩\"}},"
                + "\"forms\":{\"gTeam\":{\"id\":7,\"groupid\":\"gTeam\",\"type\":1,\"form\":[{\"fieldName\":\"地类\",\"controlType\":\"输入框\","
                + "\"multiChoice\":false,\"defaultValue\":\"\",\"alternativeOption\":[]}]}},"
                + "\"layers\":[{\"layerid\":\"L1\",\"layername\":\"耕地图斑\",\"groupid\":\"gMap\",\"groupname\":\"四号调绘队\",\"layertype\":1,"
                + "\"uploadtime\":\"1714521600000\",\"fullname\":\"王队长\",\"publishSuccess\":true,\"spotidfield\":\"OBJECTID\",\"geomtype\":\"point\",\"fullextent\":" + extent + "},"
                // a reference layer (type 2) of another group, on the same service
                + "{\"layerid\":\"L2\",\"layername\":\"参考图斑\",\"groupid\":\"gTeam\",\"groupname\":\"三号调绘队\",\"layertype\":2,"
                + "\"uploadtime\":\"1714521600000\",\"fullname\":\"王队长\",\"geomtype\":\"point\",\"fullextent\":" + extent + "},"
                // a survey layer of 二号调绘队 not published yet: it has no extent
                + "{\"layerid\":\"L3\",\"layername\":\"待发布图斑\",\"groupid\":\"gJoin\",\"groupname\":\"二号调绘队\",\"layertype\":1,"
                + "\"uploadtime\":\"1714521600000\",\"fullname\":\"王队长\",\"publishSuccess\":false,\"geomtype\":\"point\"}],"
                // the two spots of layer L1 (its features' OBJECTIDs)
                + "\"spots\":[{\"layerid\":\"L1\",\"spotid\":\"1\",\"attributes\":{\"DLMC\":\"耕地\"},\"geom\":{\"type\":\"Point\",\"coordinates\":[112.92,28.23]}},"
                + "{\"layerid\":\"L1\",\"spotid\":\"2\",\"geom\":{\"type\":\"Point\",\"coordinates\":[112.93,28.24]}}],\"seq\":10}";
        // A fresh temp folder per run, so stored state never leaks between runs.
        Path dir = Files.createTempDirectory("yunyao-groups");
        // Files.writeString writes UTF-8 by default, which keeps the Chinese names intact for the
        // server.
        Files.writeString(dir.resolve("state.json"), state);
        // The server takes the folder's state.json as its starting data; the tests then read it
        // back through server.groupByName and server.marks.
        server = new StandInServer(dir).startWhereTheAppLooks();
    }

    @AfterClass
    public static void stopServers() {
        // Both servers stop once all tests are done, mirroring their single start.
        server.stop();
        // A delay of 0 stops the feature service without waiting for open exchanges.
        featureService.stop(0);
    }

    /** A user whose session the app holds: the token in preferences (and OkGo's header, as the app sets it at start). */
    private static void logIn(String token, String user) {
        // The token goes into preferences under the header name as the app reads it, and into
        // OkGo's common headers so requests sent straight through OkGo (track uploads, addMark)
        // carry it too.
        PreferencesUtil.put(LWApplication.getInstance(), "x-gistack-token", token);
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", token);
        OkGo.getInstance().addCommonHeaders(headers);
        // The app-side user matches the server's record, so screens that compare the current user
        // with a group's owner see Alice as owner.
        LWApplication.getInstance().setUser(new Gson().fromJson(user, User.class));
    }

    /** Opens the group's page from my groups and downloads the group for offline use. */
    private static GroupDetailActivity downloaded(String groupName) throws Exception {
        // The group is taken from the list of groups the user created, so only the owner's groups
        // can be downloaded this way.
        GroupDetailActivity detail = groupDetail(R.id.rv_group_create, groupName);
        tap(detail.findViewById(R.id.tv_download_GroupInfo));
        // The operation bar showing is taken as the sign that the download finished; a download
        // that fails or stalls ends in await's failed assertion.
        await(() -> detail.findViewById(R.id.ll_oper_groupInfo).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * Polls up to 400 times with a 25 ms sleep, idling the main looper each round so callbacks
     * posted from network threads run. The worst case is about 400 × 25 ms = 10 s before failing.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so a state reached during the last
        // idle still passes.
        assertTrue(done.getAsBoolean());
    }

    /**
     * performClick runs the listener at once; the idle then runs whatever it posted, such as a
     * started popup or an adapter update.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen an intent names, its extras passed through a parcel as Android hands them over. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent is written to a parcel and read back, so its extras must survive
        // serialization as they do between screens on a device, instead of being handed over as
        // the same objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start, otherwise reading would begin past the written data.
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        // Recycled only after the new intent has been read from it.
        parcel.recycle();
        // The intent must name its component explicitly; an implicit intent has no component and
        // this line throws.
        Class<T> cls = (Class<T>) Class.forName(sent.getComponent().getClassName());
        // setup runs create, start, resume and makes the screen visible, so its views can be found
        // and tapped at once.
        T activity = Robolectric.buildActivity(cls, sent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Takes the oldest intent off the shadow's queue of started screens, so each call consumes
     * one; with none queued, open fails on the null intent.
     */
    private static <T extends Activity> T next(Activity from) throws Exception {
        return open(shadowOf(from).getNextStartedActivity());
    }

    /**
     * Counts adapter items rather than laid-out children, so it works before the list has been
     * laid out.
     */
    private static int rows(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        return rv.getAdapter().getItemCount();
    }

    /** The row of a list showing the text, laid out. */
    private static View row(Activity a, int list, String text) {
        // The list is laid out here, not by the test's window, so rows can be searched right after
        // data arrives.
        RecyclerView rv = a.findViewById(list);
        // Width is fixed at 1080 and height left unspecified, so the list lays out every item as a
        // child instead of only those fitting a screen; the child index then matches the adapter
        // position from the top.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // Returns the first row whose subtree shows the text.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (shows(rv.getChildAt(i), text)) return rv.getChildAt(i);
        }
        // Null means no row shows the text yet, which the awaiting callers treat as "not loaded".
        return null;
    }

    /**
     * Depth-first over the view tree; the whole text must match, so "图层名称:参考图斑" needs its label
     * prefix and a part of a text does not match.
     */
    private static boolean shows(View v, String text) {
        // contentEquals compares any CharSequence, so styled text matches on its characters.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * The same walk as shows, but it returns the first matching view, so a button can be tapped by
     * its label.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the button of the popup (a dialog) that shows last. */
    private static void confirm(String text) {
        // The latest popup of the application; if none has opened, this throws and the test fails.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Taps the view whose text is exactly the label, e.g. "确认".
        tap(find(popup.getContentView(), text));
    }

    private static GroupListActivity groupList() {
        // Built with no intent, as the app's group list opens in these tests.
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        // Idles so the list's first requests start before callers await their rows.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The group list, then a tap on the named group's row in one of its lists: the group's detail screen. */
    private static <T extends Activity> T groupDetail(int listId, String name) throws Exception {
        GroupListActivity list = groupList();
        // The rows arrive from the server after creation, so the row is awaited before tapping.
        await(() -> row(list, listId, name) != null);
        tap(row(list, listId, name));
        // The generic return type is chosen by the caller; the managed-group case asks for
        // GroupMDetailActivity, and a mismatch fails with a ClassCastException at the assignment.
        return next(list);
    }

    /** Alice on the main screen: 队伍, then 进入调绘 on her group's row; the list closes and hands the group to the main screen. */
    private static MainActivity surveyMode() throws Exception {
        logIn("tA", ALICE);
        // MainActivity is built directly with no intent, as at launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.btn_duiwu));
        // Kept so the result can later be delivered against this same intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        // Opens through the parcel round trip like any other started screen.
        GroupListActivity list = open(started);
        await(() -> row(list, R.id.rv_group_create, "四号调绘队") != null);
        // The tap targets the row's enter button, not the row, which would open the group's detail
        // instead.
        tap(row(list, R.id.rv_group_create, "四号调绘队").findViewById(R.id.tv_enter_diaohui));
        // Entering survey mode closes the list, which is checked before its result is handed back.
        assertTrue(list.isFinishing());
        // Robolectric does not deliver results between screens on its own, so the list's result
        // code and intent are passed to the main screen's result handler by hand.
        shadowOf(main).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return main;
    }

    /**
     * Bob joins 二号调绘队: a code without the terms agreed is refused, an unknown code is refused, the
     * right code adds him on the server and in the joined-groups list.
     */
    @Test
    public void joinsGroupByCode() throws Exception {
        logIn("tB", BOB);
        GroupListActivity list = groupList();
        tap(list.findViewById(R.id.tv_addgroup_code));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_groupcode_input)).setText("JOIN23");
        tap(popup.findViewById(R.id.tv_group_create_add));
        // The terms check comes before any request, so this toast is there right after the tap
        // with no waiting.
        assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast());
        tap(popup.findViewById(R.id.ib_groupcode_uncheck)); // agree to the terms
        ((EditText) popup.findViewById(R.id.et_groupcode_input)).setText("NOSUCH");
        tap(popup.findViewById(R.id.tv_group_create_add));
        // An unknown code is refused only after the server answers, so the toast is awaited.
        await(() -> "请输入有效的邀请码".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) popup.findViewById(R.id.et_groupcode_input)).setText("JOIN23");
        tap(popup.findViewById(R.id.tv_group_create_add));
        // A joined group shows in the list of groups the user joined, not in the list of groups
        // created.
        await(() -> row(list, R.id.rv_group_add, "二号调绘队") != null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_group_type_add).getVisibility());
        // The server's record of the group now lists Bob's id.
        assertTrue(server.groupByName("二号调绘队").getAsJsonArray("users").toString().contains("uB"));
    }

    /**
     * Two people count as "2名": owner Alice plus the one member Bob.
     */
    @Test
    public void groupDetailShowsCountsAndOwnerRemovesMember() throws Exception {
        logIn("tA", ALICE);
        GroupDetailActivity detail = groupDetail(R.id.rv_group_create, "三号调绘队");
        assertEquals("三号调绘队", ((TextView) detail.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("2名", ((TextView) detail.findViewById(R.id.tv_group_usercount)).getText().toString());
        assertEquals("TEAM45", ((TextView) detail.findViewById(R.id.tv_group_code)).getText().toString());
        assertEquals("解散队伍", ((TextView) detail.findViewById(R.id.tv_group_delete)).getText().toString());
        // An empty string from ScreenControlsTest.failures is taken as a pass for the screen.
        assertEquals("", ScreenControlsTest.failures(detail));
        tap(detail.findViewById(R.id.iv_group_edit));
        // The edit screen is opened and checked the same way, then left in place.
        assertEquals("", ScreenControlsTest.failures(next(detail)));

        tap(detail.findViewById(R.id.rv_group_userinfo));
        GroupUserListActivity users = next(detail);
        // The member list fills from the server, so its one member row is awaited; the owner sits
        // in a separate list.
        await(() -> rows(users, R.id.rv_group_duiyuan) == 1);
        assertEquals(1, rows(users, R.id.rv_group_duizhang));
        assertEquals("", ScreenControlsTest.failures(users));
        View member = row(users, R.id.rv_group_duiyuan, "李队员");
        assertNotNull(member);
        // The delete button of Bob's row, then the confirmation popup.
        tap(member.findViewById(R.id.iv_delete_user));
        confirm("确认");
        await(() -> rows(users, R.id.rv_group_duiyuan) == 0);
        // The server's record of the group ends with no members.
        assertEquals(0, server.groupByName("三号调绘队").getAsJsonArray("users").size());
        // the detail screen counts the member out
        assertEquals("1名", ((TextView) detail.findViewById(R.id.tv_group_usercount)).getText().toString());
    }

    /**
     * The managed group lists uA and uB as admins, so its count shows "2名": one creator row and
     * one other admin row.
     */
    @Test
    public void managedGroupShowsItsAdminsAndCreatorRemovesOne() throws Exception {
        logIn("tA", ALICE);
        GroupMDetailActivity detail = groupDetail(R.id.rv_group_create_m, "湘江管理队");
        // The count comes in after a request, so it is awaited rather than read once.
        await(() -> "2名".contentEquals(((TextView) detail.findViewById(R.id.tv_mgroup_leader_count)).getText()));
        assertEquals("", ScreenControlsTest.failures(detail));
        tap(detail.findViewById(R.id.rl_admin_count));
        GroupMUserListActivity admins = next(detail);
        assertEquals(1, rows(admins, R.id.rv_group_duizhang));
        assertEquals("", ScreenControlsTest.failures(admins));
        View bob = row(admins, R.id.rv_group_duiyuan, "李队员");
        // Bob's row has its own delete button id, unlike the plain member list.
        tap(bob.findViewById(R.id.iv_delete));
        confirm("确认");
        await(() -> rows(admins, R.id.rv_group_duiyuan) == 0);
    }

    /**
     * Bob has one mark (k1) in 五号调绘队 from the seeded state and one uploaded position, so his popup
     * shows a count and a time.
     */
    @Test
    public void memberPopupShowsMarkCountAndLastTime() throws Exception {
        logIn("tB", BOB); // Bob's phone uploads a position in 五号调绘队
        // execute() sends the request synchronously on the test thread under Bob's token; the
        // response is closed so its connection is released.
        OkGo.<String>post(AppConfig.Api.track_add).upJson("{\"groupid\":\"gPop\",\"pos\":[[112.95,28.2,\"2024-05-01 10:00:00\"]]}").execute().close();
        logIn("tA", ALICE);
        View popup = avatarPopup(memberList("五号调绘队"), "李队员");
        // "1" is the seeded mark k1, which belongs to Bob in this group.
        assertEquals("1", ((TextView) popup.findViewById(R.id.tv_group_user_markcount)).getText().toString());
        // Only the shape of the time is checked, four-digit year, two-digit fields, so the format
        // is pinned and not the clock value.
        assertTrue(((TextView) popup.findViewById(R.id.tv_group_userdetail_updatetime)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d+:\\d\\d:\\d\\d"));

        // in 四号调绘队 Bob has sent no position yet: his pop-up opens all the same
        View none = avatarPopup(memberList("四号调绘队"), "李队员");
        // The popup still fills in the name when the member has no position in the group.
        assertEquals("李队员", ((TextView) none.findViewById(R.id.tv_group_userdetail_name)).getText().toString());
    }

    /** A member's track in 3D with the group's marks shown: at street scale the marks, zoomed out their clusters. */
    @Test
    public void memberTrackIn3dClustersTheMarksWhenZoomedOut() throws Exception {
        // mark always files into 四号调绘队's layer L1, so the group has at least this mark when the
        // track screen loads.
        mark("tB", 113.9, 28.23);
        logIn("tA", ALICE);
        GroupUserListActivity users = memberList("四号调绘队");
        // The map type is read when the track detail is tapped, which picks the 3D track screen;
        // it is set back to 2D right after so later screens open in 2D.
        LWApplication.getInstance().setMapType("3D");
        tap(avatarPopup(users, "李队员").findViewById(R.id.tv_group_track_detail));
        LWApplication.getInstance().setMapType("2D");
        TrackMap3DActivity track = next(users);
        await(() -> !track.getChengguoOverlay().getGraphics().isEmpty());
        // Scale 1:9000, close in, where the marks themselves are drawn.
        track.sceneView.setViewpoint(new Viewpoint(new Point(113.9, 28.23, SpatialReference.create(4326)), 9000));
        // Shows the group's marks on the track map.
        tap(track.findViewById(R.id.mark_location));
        assertTrue(track.getChengguoOverlay().isVisible());
        // Scale 1:2,000,000: the marks give way to the cluster overlay.
        track.sceneView.setViewpoint(new Viewpoint(new Point(113.9, 28.23, SpatialReference.create(4326)), 2000000));
        await(() -> track.getJuheOverlay().isVisible() && !track.getJuheOverlay().getGraphics().isEmpty());
        assertFalse(track.getChengguoOverlay().isVisible());
    }

    /**
     * The operator's location is set directly, while the members' latest positions come from
     * uploads, so the distance on each row is measured between known points.
     */
    @Test
    public void memberRowsShowGroundDistanceFromTheOperator() throws Exception {
        logIn("tB", BOB);
        // Bob's latest position in 五号调绘队: 112.95, 28.2.
        OkGo.<String>post(AppConfig.Api.track_add).upJson("{\"groupid\":\"gPop\",\"pos\":[[112.95,28.2,\"2024-05-01 10:00:00\"]]}").execute().close();
        logIn("tA", ALICE);
        // Alice's latest position: 112.955, 28.205, uploaded under her own token.
        OkGo.<String>post(AppConfig.Api.track_add).upJson("{\"groupid\":\"gPop\",\"pos\":[[112.955,28.205,\"2024-05-01 10:00:00\"]]}").execute().close();
        LWApplication.getInstance().setOperator_location(new Point(112.95, 28.205, SpatialReference.create(4326)));
        GroupUserListActivity users = memberList("五号调绘队");
        // the operator stands 0.005° north of Bob and 0.005° west of Alice: metres on the ground, not on the Mercator plane
        assertEquals("554.1m", ((TextView) row(users, R.id.rv_group_duiyuan, "李队员").findViewById(R.id.tv_user_distance)).getText().toString());
        // Alice: 0.005° of longitude is about 111.3 km × cos 28.2° (≈0.881) × 0.005 ≈ 491 m. On
        // the Mercator plane both would come out about 1/0.881 ≈ 1.13 times longer.
        assertEquals("490.9m", ((TextView) row(users, R.id.rv_group_duizhang, "王队长").findViewById(R.id.tv_user_distance)).getText().toString());
    }

    /** The member list of one of Alice's groups, opened from its detail screen once its one member row shows. */
    private static GroupUserListActivity memberList(String group) throws Exception {
        GroupDetailActivity detail = groupDetail(R.id.rv_group_create, group);
        tap(detail.findViewById(R.id.rv_group_userinfo));
        GroupUserListActivity users = next(detail);
        // Each group opened this way has Bob as its one member, so one member row is the sign the
        // list has loaded.
        await(() -> rows(users, R.id.rv_group_duiyuan) == 1);
        return users;
    }

    /** Taps the member's avatar and gives the pop-up that opens. */
    private static View avatarPopup(GroupUserListActivity users, String name) {
        // The avatar inside the row opens the popup, not the row itself.
        tap(row(users, R.id.rv_group_duiyuan, name).findViewById(R.id.cv_user_image));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Alice on the new main screen (Main2Activity), its groups tab open and listing her group 四号调绘队. */
    private static Main2Activity groupsTabOfMain2() throws Exception {
        logIn("tA", ALICE);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The groups tab loads the user's groups into a list with the same id as the group list
        // screen's.
        tap(main.findViewById(R.id.tab_main_group));
        await(() -> row(main, R.id.rv_group_create, "四号调绘队") != null);
        return main;
    }

    @Test
    public void groupDetailOpensFromTheGroupsTabOfTheNewMainScreen() throws Exception {
        Main2Activity main = groupsTabOfMain2();
        tap(row(main, R.id.rv_group_create, "四号调绘队"));
        GroupDetailActivity detail = next(main);
        assertEquals("2名", ((TextView) detail.findViewById(R.id.tv_group_usercount)).getText().toString());
        // Of the three layers only L1 is a survey layer of 四号调绘队, so the count is 1.
        assertEquals("调绘图层列表(数量:1幅)", ((TextView) detail.findViewById(R.id.tv_group_diaohui)).getText().toString());
    }

    @Test
    public void groupFormListGetsAddedFieldFromServer() throws Exception {
        logIn("tA", ALICE);
        GroupDetailActivity detail = groupDetail(R.id.rv_group_create, "三号调绘队");
        tap(detail.findViewById(R.id.ll_group_form));
        GroupFormListActivity forms = next(detail);
        // 三号调绘队's stored form has one field, 地类; the form list reuses this list id.
        await(() -> rows(forms, R.id.rv_group_duizhang) == 1);
        assertEquals("", ScreenControlsTest.failures(forms));

        tap(forms.findViewById(R.id.tl_form_add));
        Activity add = next(forms);
        ((EditText) add.findViewById(R.id.et_field_name)).setText("备注");
        tap(add.findViewById(R.id.btn_form_save));
        // The new field comes back from the server into the list, which then holds two.
        await(() -> rows(forms, R.id.rv_group_duizhang) == 2);
        assertNotNull(row(forms, R.id.rv_group_duizhang, "备注"));
        // The add screen closes itself after saving.
        assertTrue(add.isFinishing());
    }

    /** Setup: a user's mark in a group's layer, with a photo, as the mark page uploads it; its id. */
    private static String mark(String token, double lon, double lat) throws Exception {
        // The description always names 四号调绘队 (gMap) with a WGS84 point, whichever user's token is
        // passed; geometry repeats the point as GeoJSON and layerid is L1.
        String[][] fields = {{"description", "{\"groupId\":\"gMap\",\"groupName\":\"四号调绘队\",\"orientation\":0,\"geoSourceData\":{\"type\":\"point\",\"x\":"
                + lon + ",\"y\":" + lat + ",\"spatialReference\":{\"wkid\":4326}}}"},
                {"geometry", "{\"type\":\"Point\",\"coordinates\":[" + lon + "," + lat + "]}"}, {"layerid", "L1"}};
        StringBuilder body = new StringBuilder();
        // Each part opens with the boundary "--xx" and a blank line between its header and value,
        // with CRLF line ends as multipart bodies require.
        for (String[] f : fields) body.append("--xx\r\nContent-Disposition: form-data; name=\"").append(f[0]).append("\"\r\n\r\n").append(f[1]).append("\r\n");
        // The one file part, a few bytes labelled as JPEG, then the closing boundary "--xx--".
        body.append("--xx\r\nContent-Disposition: form-data; name=\"media0\"; filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n\r\njpeg\r\n--xx--\r\n");
        // Posted with Java's own HTTP client, outside the app, so the token header alone selects
        // whose mark it is.
        HttpRequest post = HttpRequest.newBuilder(URI.create(server.baseUrl() + "api/v1/mark")).header("x-gistack-token", token)
                .header("Content-Type", "multipart/form-data; boundary=xx").POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        String answer = HttpClient.newHttpClient().send(post, HttpResponse.BodyHandlers.ofString()).body();
        // The server answers a JSON object whose result holds the new mark's id.
        return new Gson().fromJson(answer, JsonObject.class).getAsJsonObject("result").get("id").getAsString();
    }

    /**
     * Alice enters survey mode for 四号调绘队 from the main screen, then leaves it through the
     * confirmation popup.
     */
    @Test
    public void entersAndLeavesSurveyModeForGroup() throws Exception {
        MainActivity main = surveyMode();

        assertTrue(LWApplication.getInstance().isDiaohuizhong());
        assertEquals("gMap", LWApplication.getInstance().getCurGoupInfo().getId());
        // The group's survey layers arrive after a request, so their count is awaited.
        await(() -> LWApplication.getInstance().getDhLayerRowsItems().size() == 1);
        assertEquals("L1", LWApplication.getInstance().getDhLayerRowsItems().get(0).getLayerid());
        assertEquals("四号调绘队", ((TextView) main.findViewById(R.id.tv_group_name)).getText().toString());
        MapView map = main.findViewById(R.id.mapView);
        // The map shows only the group's layer, L1.
        assertEquals(1, map.getMap().getOperationalLayers().size());
        assertEquals("L1", map.getMap().getOperationalLayers().get(0).getId());

        // Leaving is confirmed in a popup; after it the flag, current group and map layers are all
        // cleared.
        tap(main.findViewById(R.id.btn_zudui_visible));
        confirm("确认");
        assertFalse(LWApplication.getInstance().isDiaohuizhong());
        assertNull(LWApplication.getInstance().getCurGoupInfo());
        assertTrue(map.getMap().getOperationalLayers().isEmpty());
    }

    @Test
    public void referenceLayerOpensIn3dWithItsFeatures() throws Exception {
        logIn("tA", ALICE);
        // The map type set to 3D makes the layer list open the 3D map screen.
        LWApplication.getInstance().setMapType("3D");
        GroupDetailActivity detail = groupDetail(R.id.rv_group_create, "三号调绘队");
        tap(detail.findViewById(R.id.rl_grouplayer_cankao));
        GroupCankaoLayerActivity layers = next(detail);
        await(() -> row(layers, R.id.recy_cankaolayer, "图层名称:参考图斑") != null);
        tap(row(layers, R.id.recy_cankaolayer, "图层名称:参考图斑").findViewById(R.id.tv_group_detail));
        MapLayer3DActivity map = next(layers);
        // L2's service is the loopback feature service, so the 3D map draws its two features,
        // summed over all overlays.
        await(() -> map.getMGraphicsOverlayList().stream().mapToInt(o -> o.getGraphics().size()).sum() == 2);
    }

    /** Offline, a downloaded reference layer opens in 2D from its stored features, and a colour picked on the strip recolours them. */
    @Test
    public void offlineReferenceLayerTakesThePickedColour() throws Exception {
        logIn("tA", ALICE);
        // The group is downloaded first, so its reference layer's features are stored locally.
        GroupDetailActivity detail = downloaded("三号调绘队");
        tap(detail.findViewById(R.id.rl_grouplayer_cankao));
        GroupCankaoLayerActivity layers = next(detail);
        await(() -> row(layers, R.id.recy_cankaolayer, "图层名称:参考图斑") != null);
        // Set only after the online list has loaded, so just the map screen works from stored
        // data.
        PreferencesUtil.put(LWApplication.getInstance(), AppConfig.Settings.SETTING_OFFLINE_MAP, true);
        tap(row(layers, R.id.recy_cankaolayer, "图层名称:参考图斑").findViewById(R.id.tv_group_detail));
        MapLayerActivity map = next(layers);
        tap(map.findViewById(R.id.iv_mark_color));
        ColorPickerView picker = map.findViewById(R.id.cp_maplayer);
        // A touch at the strip's left edge and vertical middle; the down and up pair completes a
        // pick, whose colour is then read back.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, picker.getHeight() / 2f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, picker.getHeight() / 2f, 0));
        int picked = picker.getColor();
        MapView view = map.findViewById(R.id.layer_mapView);
        // Both stored features must be redrawn as fills whose outline has the picked colour.
        await(() -> view.getGraphicsOverlays().stream().flatMap(o -> o.getGraphics().stream()).filter(g -> g.getSymbol() instanceof SimpleFillSymbol
                && ((SimpleFillSymbol) g.getSymbol()).getOutline().getColor() == picked).count() == 2);
    }

    /** A public layer chosen on the main map shows on a reference layer's 2D map too. */
    @Test
    public void referenceLayerMapShowsThePublicLayer() throws Exception {
        logIn("tA", ALICE);
        // Added to the app's public layer list before the map screen is built, which is when the
        // screen copies in the public layers.
        LWApplication.getInstance().getPublicLayerList().add(new WebTiledLayer("http://127.0.0.1:1/{level}/{col}/{row}.png"));
        GroupDetailActivity detail = groupDetail(R.id.rv_group_create, "三号调绘队");
        tap(detail.findViewById(R.id.rl_grouplayer_cankao));
        GroupCankaoLayerActivity layers = next(detail);
        await(() -> row(layers, R.id.recy_cankaolayer, "图层名称:参考图斑") != null);
        tap(row(layers, R.id.recy_cankaolayer, "图层名称:参考图斑").findViewById(R.id.tv_group_detail));
        MapLayerActivity map = next(layers);
        MapView view = map.findViewById(R.id.layer_mapView);
        // Only the presence of a tiled layer among the operational layers is checked, not that any
        // tile loads.
        await(() -> view.getMap().getOperationalLayers().stream().anyMatch(l -> l instanceof WebTiledLayer));
    }

    /** 三号调绘队's reference layer 参考图斑 opened in 2D from its group's detail screen. */
    private static MapLayerActivity referenceLayerMap() throws Exception {
        GroupDetailActivity detail = groupDetail(R.id.rv_group_create, "三号调绘队");
        tap(detail.findViewById(R.id.rl_grouplayer_cankao));
        GroupCankaoLayerActivity layers = next(detail);
        // The reference layers load from the server, so the row is awaited.
        await(() -> row(layers, R.id.recy_cankaolayer, "图层名称:参考图斑") != null);
        // The row's view button opens the layer's 2D map.
        tap(row(layers, R.id.recy_cankaolayer, "图层名称:参考图斑").findViewById(R.id.tv_group_detail));
        return next(layers);
    }

    /** The camera of a reference layer's 2D map, when the address lookup answers a service error without an address: the photo is taken all the same. */
    @Test
    public void referenceLayerMapTakesAPhotoWithoutAnAddress() throws Exception {
        logIn("tA", ALICE);
        // Installs the address-lookup answer this case needs before the map screen opens.
        RegeoServiceError.install();
        MapLayerActivity map = referenceLayerMap();
        map.findViewById(R.id.btn_camera).performLongClick();
        tap(map.findViewById(R.id.btn_camera));
        // peekNextStartedActivity leaves the intent queued; any started screen counts as the photo
        // going ahead.
        await(() -> shadowOf(map).peekNextStartedActivity() != null);
    }

    /** A group mark sent with no description (a bare point) shows on a reference layer's 2D map when its group's marks are shown. */
    @Test
    public void referenceLayerMapShowsAGroupMarkWithoutDescription() throws Exception {
        logIn("tA", ALICE);
        // Only groupid and geometry are sent, so the mark has no description; it is filed under
        // 三号调绘队.
        okhttp3.Response added = OkGo.<String>post(AppConfig.Api.addMark).params("groupid", "gTeam").params("geometry", "{\"type\":\"Point\",\"coordinates\":[112.92,28.23]}").execute();
        // The new mark's id, read from the result, is needed for the delete below.
        String id = new Gson().fromJson(added.body().string(), JsonObject.class).getAsJsonObject("result").get("id").getAsString();
        try {
            MapLayerActivity map = referenceLayerMap();
            tap(map.findViewById(R.id.mark_location));
            // Exactly one graphic: mark always files into 四号调绘队 and the seeded mark belongs to
            // 五号调绘队, so this is 三号调绘队's only mark.
            await(() -> map.getChengguoOverlay().getGraphics().size() == 1);
        } finally { // the other cases' lists hold only marks with a description
            // The mark is deleted by its id even if the assertions fail.
            OkGo.<String>delete(AppConfig.Api.group_mark_delete2 + "?mark_id=" + id).execute().close();
        }
    }

    @Test
    public void downloadsGroupForOfflineUse() throws Exception {
        logIn("tA", ALICE);
        GroupDetailActivity detail = groupDetail(R.id.rv_group_create, "四号调绘队");
        // The download button shows for a group not yet downloaded.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_download_GroupInfo).getVisibility());
        tap(detail.findViewById(R.id.tv_download_GroupInfo));
        await(() -> detail.findViewById(R.id.ll_oper_groupInfo).getVisibility() == View.VISIBLE);

        // The local database holds one group record with 四号调绘队's id.
        List<GroupBean> groups = DBUtil.getInstance().buildBox(GroupBean.class).getAll();
        assertEquals(1, groups.stream().filter(g -> "gMap".equals(g.getIdX())).count());
        List<RowsItem> layers = DBUtil.getInstance().buildBox(RowsItem.class).getAll();
        // One stored layer: L1 of that group.
        assertEquals(1, layers.stream().filter(l -> "gMap".equals(l.getGroupid()) && "L1".equals(l.getLayerid())).count());
        List<Feature> features = DBUtil.getInstance().buildBox(Feature.class).getAll();
        // The two features the feature service answers, stored under L1.
        assertEquals(2, features.stream().filter(f -> "L1".equals(f.getLayerId())).count());
        // The member records are written after the rest, so their count is awaited: owner and Bob
        // make 2.
        await(() -> DBUtil.getInstance().buildBox(TeamerBean.class).getAll().stream()
                .filter(t -> "gMap".equals(((TeamerBean) t).getGroupId())).count() == 2);

        // offline, the group list reads the stored group
        PreferencesUtil.put(LWApplication.getInstance(), AppConfig.Settings.SETTING_OFFLINE_MAP, true);
        GroupListActivity offline = groupList();
        // Offline, the stored group shows in the joined-groups list, not the created list.
        assertNotNull(row(offline, R.id.rv_group_add, "四号调绘队"));
    }

    /** A group whose survey layer is not published yet (no extent) downloads all the same. */
    @Test
    public void downloadsGroupWithAnUnpublishedLayer() throws Exception {
        logIn("tA", ALICE);
        // The download helper's await asserts that the operation bar shows, which is the whole
        // check here.
        downloaded("二号调绘队");
    }

    /** Two downloaded groups whose layers' services give their features the same ids keep the features of both layers. */
    @Test
    public void downloadsOfTwoGroupsKeepBothLayersFeatures() throws Exception {
        logIn("tA", ALICE);
        // Both layers use the same feature service, so their features arrive with the same ids, 1
        // and 2.
        downloaded("四号调绘队");
        downloaded("三号调绘队");
        List<Feature> features = DBUtil.getInstance().buildBox(Feature.class).getAll();
        // Two features per layer after both downloads show a feature is kept per layer, not by the
        // service's id alone.
        assertEquals(2, features.stream().filter(f -> "L1".equals(f.getLayerId())).count());
        assertEquals(2, features.stream().filter(f -> "L2".equals(f.getLayerId())).count());
    }

    @Test
    public void spotVideoReachesTheVideoPageHandler() throws Exception {
        logIn("tA", ALICE);
        // Two files separated by a comma, the second a video, so the screen shows two thumbnails.
        Intent intent = new Intent().putExtra("dataItem_str", "{\"id\":\"k1\",\"userid\":\"uA\",\"filename\":\"a.jpg,v.mp4\","
                + "\"description\":{\"groupName\":\"四号调绘队\"}}");
        // Built directly with the mark as a JSON extra, without the parcel round trip.
        EditImageMarkActivity edit = Robolectric.buildActivity(EditImageMarkActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView player = edit.findViewById(R.id.webVideoPlayer);
        // The player loads the bundled asset page.
        assertEquals("file:///android_asset/index.html", shadowOf(player).getLastLoadedUrl());
        try (InputStream page = edit.getAssets().open("index.html")) {
            // The asset page must register the handler name that the bridge calls below.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("registerHandler(\"functionInJs\""));
        }
        // the video's thumbnail, then the page done loading: the bridge hands the page's handler the video's uri
        RecyclerView thumbnails = edit.findViewById(R.id.rv_img_data);
        // Scrolled to the video so its view holder is bound and can be tapped.
        thumbnails.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(thumbnails.findViewHolderForAdapterPosition(1).itemView);
        // Robolectric's WebView does not load pages, so the page finishing is reported to the
        // screen's client by hand.
        shadowOf(player).getWebViewClient().onPageFinished(player, "file:///android_asset/index.html");
        // The bridge's call into the page is the last URL the WebView was asked to load.
        String call = shadowOf(player).getLastLoadedUrl();
        // The URL must name the handler and the video's full address: media_url with each '/'
        // escaped as '\/', as JSON encoders write it, then v.mp4.
        assertTrue(call, call.contains("\"handlerName\":\"functionInJs\"") && call.contains(AppConfig.Api.media_url.replace("/", "\\/") + "v.mp4"));
    }

    /** Survey mode's group results: at street scale each mark of the group at its place (a tap opens its pop-up), at a coarse scale the server's clusters. */
    @Test
    public void surveyModeShowsGroupMarksThenClusters() throws Exception {
        // Two near marks, Bob's at 112.93 and Alice's at 112.94, and one far mark of Bob's at
        // 113.9; Bob's first id is kept to find its graphic.
        String bobs = mark("tB", 112.93, 28.23);
        mark("tA", 112.94, 28.23);
        mark("tB", 113.9, 28.23);
        // the group's marks, with any the class's other tests made (the held marks of other groups do not show)
        long held = server.marks().stream().filter(m -> m.has("groupid") && "gMap".equals(m.get("groupid").getAsString())).count();
        MainActivity main = surveyMode();
        MapView map = main.findViewById(R.id.mapView);
        // the group's layer loaded and shown whole
        await(() -> map.getMap().getOperationalLayers().size() == 1 && map.getMap().getOperationalLayers().get(0).getLoadStatus() == LoadStatus.LOADED);
        shadowOf(Looper.getMainLooper()).idle();
        // Scale 1:9000 around Bob's near mark, where marks are drawn one by one.
        map.setViewpoint(new Viewpoint(new Point(112.93, 28.23, SpatialReference.create(4326)), 9000));
        Map2dFragment fragment = (Map2dFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        tap(main.findViewById(R.id.btn_biaomian));
        // Every one of the group's marks is drawn, one graphic per mark.
        await(() -> fragment.getChengguoOverlay().getGraphics().size() == held);
        // Bob's mark where he took it (1e-5° is about a metre); a finger tap there opens its pop-up with his name
        Point place = new Point(112.93, 28.23, SpatialReference.create(4326));
        Point drawn = (Point) fragment.getChengguoOverlay().getGraphics().stream()
                .filter(g -> g.getAttributes().get("msg").toString().contains(bobs)).findFirst().get().getGeometry();
        // The expected place is projected into the overlay's spatial reference before comparing.
        Point want = (Point) GeometryEngine.project(place, drawn.getSpatialReference());
        assertEquals(want.getX(), drawn.getX(), 1e-5);
        assertEquals(want.getY(), drawn.getY(), 1e-5);
        map.layout(0, 0, 720, 1280); // the test's screen leaves the map no height to tap
        // locationToScreen turns the map point into the pixel the finger taps.
        MapToolsTest.fingerTap(map, map.locationToScreen(place));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // past the double-tap wait: a single tap
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_oper_name) != null);
        assertEquals("李队员", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_oper_name)).getText().toString());

        // Scale 1:2,000,000: the marks give way to the server's clusters.
        map.setViewpoint(new Viewpoint(new Point(112.93, 28.23, SpatialReference.create(4326)), 2000000));
        // Two clusters: one for the two near marks and one for the marks around 113.9, including
        // those made by earlier tests.
        await(() -> fragment.getJuheOverlay().getGraphics().size() == 2);
        assertTrue(fragment.getJuheOverlay().isVisible());
        assertFalse(fragment.getChengguoOverlay().isVisible());
        // the two near marks make one cluster at their middle
        assertTrue(fragment.getJuheOverlay().getGraphics().stream()
                .anyMatch(g -> Math.abs(((Point) g.getGeometry()).getX() - 112.935) < 1e-6));
    }

    /** A survey layer's 查看图层 in its group's layer list makes it the current layer; in survey mode Main2's 图斑 lists its spots again. */
    @Test
    public void spotButtonOfMain2ListsTheChosenLayersSpots() throws Exception {
        // Main2's groups tab, listing Alice's 四号调绘队.
        Main2Activity main = groupsTabOfMain2();
        tap(row(main, R.id.rv_group_create, "四号调绘队"));
        GroupDetailActivity detail = next(main);
        // Opens the group's survey layers, which list L1 as 耕地图斑.
        tap(detail.findViewById(R.id.rl_grouplayer_diaohui));
        GroupCankaoLayerActivity layers = next(detail);
        await(() -> row(layers, R.id.recy_cankaolayer, "图层名称:耕地图斑") != null);
        // The view button makes L1 the current layer; the screen it starts is never opened.
        tap(row(layers, R.id.recy_cankaolayer, "图层名称:耕地图斑").findViewById(R.id.tv_group_detail));

        // Back on Main2, the row's enter button puts the app in survey mode for the group.
        tap(row(main, R.id.rv_group_create, "四号调绘队").findViewById(R.id.tv_enter_diaohui));
        assertTrue(LWApplication.getInstance().isDiaohuizhong());
        tap(main.findViewById(R.id.iv_spot_back));
        // The spot list is started for a result and opened with the parcel round trip.
        Activity spots = open(shadowOf(main).getNextStartedActivityForResult().intent);
        assertTrue(spots instanceof PlotSpotActivity);
        // L1's two spots show with their ids 1 and 2.
        await(() -> row(spots, R.id.list_plot_spot, "图斑编号: 1") != null && row(spots, R.id.list_plot_spot, "图斑编号: 2") != null);
    }

    /** The spot list's filter, open on the layer's attributes, stays open on them when the screen is rebuilt (a rotation). */
    @Test
    public void spotFilterKeepsTheLayersAttributesWhenTheScreenIsRebuilt() throws Exception {
        logIn("tA", ALICE);
        GroupDetailActivity detail = groupDetail(R.id.rv_group_create, "四号调绘队");
        tap(detail.findViewById(R.id.rl_grouplayer_diaohui));
        GroupCankaoLayerActivity layers = next(detail);
        await(() -> row(layers, R.id.recy_cankaolayer, "图层名称:耕地图斑") != null);
        tap(row(layers, R.id.recy_cankaolayer, "图层名称:耕地图斑").findViewById(R.id.tv_group_detail));
        // The intent is copied through a parcel by hand because the ActivityController it feeds is
        // needed below.
        Parcel parcel = Parcel.obtain(); // the extras as Android hands them over
        shadowOf(layers).getNextStartedActivityForResult().intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ActivityController<PlotSpotActivity> spots = Robolectric.buildActivity(PlotSpotActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup();
        // Spot 1 showing is the sign the spot list has loaded.
        await(() -> row(spots.get(), R.id.list_plot_spot, "图斑编号: 1") != null);
        tap(spots.get().findViewById(R.id.tv_filter));
        // The filter lists the layer's attribute DLMC, which spot 1 and the features carry.
        await(() -> row(spots.get(), R.id.list_attr_filter, "DLMC") != null);

        // recreate tears the screen down and builds a new one from the same intent, so the filter
        // must restore itself.
        spots.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(row(spots.get(), R.id.list_attr_filter, "DLMC"));
    }

    /** The group's spot list opens a mark's edit screen; a changed note reaches the server. */
    @Test
    public void spotListEditsMarkNote() throws Exception {
        // Alice's own mark at 113.9 in 四号调绘队, kept by id to find its row.
        String id = mark("tA", 113.9, 28.23);
        logIn("tA", ALICE);
        GroupDetailActivity detail = groupDetail(R.id.rv_group_create, "四号调绘队");
        tap(detail.findViewById(R.id.ll_group_mapspot));
        Activity spots = next(detail);
        RecyclerView rows = spots.findViewById(R.id.recy_mapspot);
        // The spot list loads from the server, so its adapter is awaited until this mark is in it.
        await(() -> ((GroupMapSpotAdapter) rows.getAdapter()).getData().stream().anyMatch(m -> id.equals(m.getId())));
        // An empty text matches no label that matters; the call is only there to lay the rows out.
        row(spots, R.id.recy_mapspot, ""); // lays the rows out
        int at = 0;
        while (!id.equals(((GroupMapSpotAdapter) rows.getAdapter()).getData().get(at).getId())) at++;
        // The capture button of that row opens the mark's edit screen for a result.
        tap(rows.getChildAt(at).findViewById(R.id.btn_plot_capture));
        Activity edit = open(shadowOf(spots).getNextStartedActivityForResult().intent);
        ((EditText) edit.findViewById(R.id.te_img_note_input)).setText("田埂已修");
        // Saving sends the note; the server stores it in the mark's filesinfo, which is awaited.
        tap(edit.findViewById(R.id.iv_mark_img_end));
        await(() -> server.marks().stream().anyMatch(m -> id.equals(m.get("id").getAsString()) && m.get("filesinfo").toString().contains("田埂已修")));
    }
}
