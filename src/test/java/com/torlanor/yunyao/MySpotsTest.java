/*
 * Runs the app's screens under Robolectric against a local HTTP server that is started once for
 * the whole class, to check the user's own marks end to end. Most tests first register a new phone
 * number through the real register screen, which leaves a login token in preferences. They then
 * seed marks, either by calling the server directly with that token or by writing TbDiaoHui rows
 * into the local database the way the mark page stores offline marks. Screens are opened by
 * catching the intent a click starts and building the next activity from it. Background network
 * answers are awaited by polling the main looper until the screen or the server shows the expected
 * state.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.HttpParams;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.TbDiaoHui;
import com.torlanor.yunyao.model.adapters.SpotsListAdapter;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.MySpotsActivity;
import com.torlanor.yunyao.pages.MySpotsMapModeActivity;
import com.torlanor.yunyao.pages.ProofListPageActivity;
import com.torlanor.yunyao.pages.RegisterActivity;
import com.torlanor.yunyao.pages.SpotsListActivity;
import com.torlanor.yunyao.model.adapters.FavoriteMarkListAdapter;
import com.torlanor.yunyao.pages.me.FavoriteMarkFragment;
import com.torlanor.yunyao.pages.me.FavoriteNatureActivity;
import com.torlanor.yunyao.pages.fragments.Map2dFragment;
import com.torlanor.yunyao.pages.fragments.Map2dMySpotsMapModeFragment;
import com.torlanor.yunyao.pages.fragments.func.MainMap2dFragment;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** My marks (jobs 1.5): the Me drawer's list by date, one date's list with sync and delete, the marks on a map, a mark's pop-up. */
@RunWith(RobolectricTestRunner.class)
public class MySpotsTest {
    /**
     * Day group names with the month and day written without leading zeros; tests also seed
     * "2024年05月03日 岳麓区" and expect it to fall into the same group as DAY3.
     */
    private static final String DAY3 = "2024年5月3日 岳麓区";
    private static final String DAY4 = "2024年5月4日 岳麓区";
    /**
     * Shared by every test in the class, so its marks and users add up across tests; each test
     * therefore looks only at its own user's data or counts relative to a size read beforehand.
     */
    private static StandInServer server;

    /**
     * Runs once before all tests, so every activity built in the tests talks to the same running
     * server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Advances the main looper's clock by half a second, so tasks posted with a delay up to that
     * long also run, not only those already due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, so about ten seconds of wall time, because network
     * answers arrive on other threads. Each round drains the main looper so their posted callbacks
     * run and update the views.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A condition still false after the last round fails the test here instead of letting it
        // go on with stale views.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly
     * (contentEquals also matches styled text). It returns true only when a click listener
     * actually ran. A false result makes the parent loop go on with the next sibling.
     */
    private static boolean tap(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            // a finger on the text lands on the view that takes clicks: the text or the row holding it
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            // If no ancestor up to the root has a listener, performClick returns false and the
            // search continues elsewhere.
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Taps a text in the pop-up (dialog, bottom list) last shown. */
    private static void tapPopup(String text) {
        // Drains the looper first so the dialog or list shown by the preceding click exists before
        // it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The pop-up's content gets no size from a real window here, and list views create their
        // row views only during layout, so it is measured 720 px wide and at most 1280 px tall.
        // Without this step the search could not find the row text.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 720, content.getMeasuredHeight());
        // The text is used as the assertion message, so a failure names the label that was
        // missing.
        assertTrue(text, tap(content, text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Goes through the real sign-up form. It asks for a code, waits until the server has recorded
     * one for this phone, types it in, ticks the agreement and submits. It then waits until a
     * non-empty userName is saved, which marks the login as finished and leaves the token that the
     * setup requests send.
     */
    private static void register(String phone) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.ed_phone)).setText(phone);
        ((EditText) register.findViewById(R.id.ed_name)).setText("王五");
        ((EditText) register.findViewById(R.id.ed_password)).setText("abc1234!");
        register.findViewById(R.id.tv_get_code).performClick();
        idle();
        // The code request is answered on a network thread, so the server is polled instead of
        // reading its code right away.
        await(() -> server.lastCode(phone) != null);
        ((EditText) register.findViewById(R.id.ed_code)).setText(server.lastCode(phone));
        register.findViewById(R.id.iv_agree_xieyi).performClick();
        idle();
        register.findViewById(R.id.btn_register).performClick();
        idle();
        await(() -> !"".equals(PreferencesUtil.get(LWApplication.getInstance(), "userName", "")));
        PreferencesUtil.put(RuntimeEnvironment.getApplication(), "IS_FIRST_ENTER", "1");
    }

    /** A point as the mark page describes it (ArcGIS JSON of the point, typed "point"). */
    private static String source(double x, double y) {
        // Returns a key and value to splice into a description object, not a complete JSON object.
        // Here x is the longitude and y the latitude in WKID 4326; for example source(112.93,
        // 28.23) yields "x":112.93,"y":28.23.
        return "\"geoSourceData\":{\"type\":\"point\",\"x\":" + x + ",\"y\":" + y + ",\"spatialReference\":{\"wkid\":4326}}";
    }

    /** Setup: a mark the server already holds for the logged-in user, in a date group. */
    private static String serverMark(String groupName, double x, double y) throws Exception {
        // The group name sits inside the description and the point again as GeoJSON with [x, y],
        // so one mark carries both. The server's answer wraps the new mark in result, and its id
        // is returned so tests can find or delete that exact mark.
        String body = "{\"name\":\"岳麓区\",\"type\":0,\"description\":{\"groupName\":\"" + groupName + "\",\"orientation\":0," + source(x, y) + "},"
                + "\"geometry\":{\"type\":\"Point\",\"coordinates\":[" + x + "," + y + "]}}";
        // The mark is posted straight to the server, not through the app, so the app only sees it
        // when a screen fetches the user's marks.
        HttpRequest post = HttpRequest.newBuilder(URI.create(server.baseUrl() + "api/v1/mark"))
                .header("Content-Type", "application/json")
                .header("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", ""))
                .POST(HttpRequest.BodyPublishers.ofString(body)).build();
        String answer = HttpClient.newHttpClient().send(post, HttpResponse.BodyHandlers.ofString()).body();
        return new Gson().fromJson(answer, JsonObject.class).getAsJsonObject("result").get("id").getAsString();
    }

    /** Setup: a change to a held mark (multipart or JSON); the mark as the server answers it. */
    private static JsonObject patchMark(String id, String type, String body) throws Exception {
        // The token comes from the preferences that register filled. The caller picks the content
        // type, so the same request serves both the multipart upload and the JSON change.
        HttpRequest patch = HttpRequest.newBuilder(URI.create(server.baseUrl() + "api/v1/mark/" + id))
                .header("Content-Type", type)
                .header("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", ""))
                .method("PATCH", HttpRequest.BodyPublishers.ofString(body)).build();
        String answer = HttpClient.newHttpClient().send(patch, HttpResponse.BodyHandlers.ofString()).body();
        return new Gson().fromJson(answer, JsonObject.class).getAsJsonObject("result");
    }

    /** Setup: a photo added to a held mark, with its note under the photo's name as the server lists it. */
    private static void photoWithNote(String id, String note) throws Exception {
        // The boundary "xx" in the content type must match the part delimiters in the body. The
        // first PATCH uploads one tiny part named media0, and the filename the server gives it is
        // then used as the key of filesinfo in a second, JSON PATCH carrying the 备注 note.
        String file = patchMark(id, "multipart/form-data; boundary=xx", "--xx\r\nContent-Disposition: form-data; name=\"media0\"; "
                + "filename=\"a.jpg\"\r\nContent-Type: image/jpeg\r\n\r\njpeg\r\n--xx--\r\n").get("filename").getAsString();
        patchMark(id, "application/json", "{\"filesinfo\":{\"" + file + "\":{\"备注\":\"" + note + "\"}}}");
    }

    /** Setup: a mark kept offline, as the mark page stores it (its day padded, no group name in its description). */
    private static TbDiaoHui localMark(String groupName, double x, double y) {
        // Builds the same form parameters the app would send for a new point mark. It copies the
        // first value of each into a JSON object so Gson fills the TbDiaoHui fields with matching
        // names, then sets the fields the form lacks and stores the row.
        HttpParams params = new HttpParams();
        params.put("description", "{\"orientation\":0.0," + source(x, y) + "}");
        params.put("geometry", "{\"type\":\"Point\",\"coordinates\":[" + x + "," + y + "]}");
        params.put("operator_geometry", "{\"type\":\"Point\",\"coordinates\":[" + x + "," + y + "]}");
        params.put("location", "岳麓区");
        params.put("name", "岳麓区");
        params.put("type", "0");
        params.put("filesinfo", "{}");
        params.put("filestime", "{}");
        JsonObject row = new JsonObject();
        // Each parameter maps to a list of values, and only the first is copied; every key here is
        // put exactly once.
        params.urlParamsMap.forEach((k, v) -> row.addProperty(k, v.get(0)));
        TbDiaoHui local = new Gson().fromJson(row, TbDiaoHui.class);
        local.setGroupName(groupName);
        // Besides the copied fields, the whole parameter set is stored on the row as JSON.
        local.setParams(new Gson().toJson(params));
        local.setFileParamsMap("{}");
        local.setOperator("王五");
        // A fixed creation time on the 3rd of May, matching the padded day in the group names the
        // tests pass.
        local.setCreatedAt("2024-05-03 10:00:00");
        // Tests later look the row up by its id after this put, for example to see it vanish after
        // a sync.
        DBUtil.getInstance().buildBox(TbDiaoHui.class).put(local);
        return local;
    }

    /**
     * Lays the list out 720 by 4000 px so its rows exist as child views, then reads the text of
     * the view with the given id in each child, top to bottom. Only rows that fit in 4000 px are
     * read; the tests show at most eleven.
     */
    private static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The Me drawer's "my marks" opens the list of my marks grouped by day; the offline mark joins its day. */
    private static MySpotsActivity openMySpots() throws Exception {
        // Builds the main screen, opens the Me drawer's my-marks entry and builds MySpotsActivity
        // from the intent that click started, since Robolectric does not launch activities by
        // itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Start-up may already have queued other started activities; the loop above empties that
        // queue, so the next intent read is the one from this click.
        main.findViewById(R.id.item_left_plotting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MySpotsActivity.class.getName(), next.getComponent().getClassName());
        MySpotsActivity spots = Robolectric.buildActivity(MySpotsActivity.class, next).setup().get();
        idle();
        return spots;
    }

    @Test
    public void meDrawerListsMyMarksByDayWithOfflineOnes() throws Exception {
        // Each test registers its own phone number, so the marks counted belong only to this user.
        register("13911120001");
        serverMark(DAY3, 112.93, 28.23);
        serverMark("2024年05月03日 岳麓区", 112.94, 28.23);
        Thread.sleep(1100); // the server dates marks to the second
        serverMark(DAY4, 112.95, 28.24);
        // Zero-padded day with no group name in its description; the list must still put it under
        // DAY3.
        localMark("2024年05月03日 岳麓区", 112.96, 28.25);

        MySpotsActivity spots = openMySpots();
        RecyclerView rows = spots.findViewById(R.id.rv_data);
        // Two day groups are expected: DAY4 and DAY3, which also takes in the padded name.
        await(() -> rows.getAdapter().getItemCount() == 2);
        // the day group added last comes first; the day written with and without leading zeros is one group
        assertEquals(List.of(DAY4, DAY3), texts(rows, R.id.tv_group_name));
        // DAY4 has its single server mark, while DAY3 has 3: two server marks, one with each
        // spelling of the day, plus the offline mark.
        assertEquals(List.of("1", "3"), texts(rows, R.id.tv_number));
    }

    /** Opens the 3 May row's list. */
    private static SpotsListActivity openDay(MySpotsActivity spots) throws Exception {
        RecyclerView rows = spots.findViewById(R.id.rv_data);
        await(() -> rows.getAdapter().getItemCount() == 2);
        // texts has just laid out every row, so the child index found by name is also the row's
        // position.
        rows.getChildAt(texts(rows, R.id.tv_group_name).indexOf(DAY3)).performClick();
        Intent next = shadowOf(spots).getNextStartedActivity();
        assertEquals(SpotsListActivity.class.getName(), next.getComponent().getClassName());
        SpotsListActivity list = Robolectric.buildActivity(SpotsListActivity.class, next).setup().get();
        idle();
        return list;
    }

    /** A group name with 日 but no date before it is a row of its own, and its list opens with its mark. */
    @Test
    public void undatedGroupNameWithDayCharListedAndOpens() throws Exception {
        register("13911120009");
        String patrol = "岳麓区日常巡查";
        serverMark(DAY3, 112.93, 28.23);
        serverMark(patrol, 112.94, 28.23);
        MySpotsActivity spots = openMySpots();
        RecyclerView rows = spots.findViewById(R.id.rv_data);
        // One row for DAY3 and one for the undated name, which the 日 in it must not merge into a
        // date.
        await(() -> rows.getAdapter().getItemCount() == 2);
        rows.getChildAt(texts(rows, R.id.tv_group_name).indexOf(patrol)).performClick();
        SpotsListActivity list = Robolectric.buildActivity(SpotsListActivity.class, shadowOf(spots).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView marks = list.findViewById(R.id.rv_data);
        // Only the one mark posted under that name is listed.
        await(() -> marks.getAdapter().getItemCount() == 1);
    }

    @Test
    public void dayListFiltersUploadsOfflineMarksAndDeletes() throws Exception {
        register("13911120002");
        // Two server marks of DAY3: one is kept and one is deleted later. The DAY4 mark must not
        // show up in the day's list.
        String kept = serverMark(DAY3, 112.93, 28.23);
        String gone = serverMark(DAY3, 112.94, 28.23);
        serverMark(DAY4, 112.95, 28.24);
        TbDiaoHui offline = localMark("2024年05月03日 岳麓区", 112.96, 28.25);
        SpotsListActivity list = openDay(openMySpots());
        RecyclerView rows = list.findViewById(R.id.rv_data);
        // Three rows: the two DAY3 server marks and the offline one with the padded day.
        await(() -> rows.getAdapter().getItemCount() == 3);
        // the offline mark first
        assertEquals(List.of("未同步", "已同步", "已同步"), texts(rows, R.id.tv_async_status));

        // The status filter opens a pop-up list; choosing 未同步 leaves only the offline row, and
        // choosing 全部 restores all three.
        list.findViewById(R.id.tv_status).performClick();
        tapPopup("未同步");
        assertEquals(List.of("未同步"), texts(rows, R.id.tv_async_status));
        list.findViewById(R.id.tv_status).performClick();
        tapPopup("全部");
        await(() -> rows.getAdapter().getItemCount() == 3);

        // The server's count is read before the sync, because marks from earlier tests are still
        // held.
        int before = server.marks().size();
        list.findViewById(R.id.tv_tongbuy).performClick();
        tapPopup("同步");
        // The offline row leaves the local database once the upload has succeeded.
        await(() -> DBUtil.getInstance().buildBox(TbDiaoHui.class).get(offline.id) == null);
        assertEquals(before + 1, server.marks().size());
        // The new mark is expected right after the marks that existed before, and its stored point
        // under geom must be the offline mark's longitude, 112.96.
        JsonObject uploaded = server.marks().get(before);
        assertEquals(112.96, uploaded.getAsJsonObject("geom").getAsJsonArray("coordinates").get(0).getAsDouble(), 1e-9);

        // delete a synced mark of the day
        await(() -> rows.getAdapter().getItemCount() >= 2);
        // Called only so the rows are laid out as children again after the sync reloaded the list.
        texts(rows, R.id.tv_async_status);
        int at = -1;
        // Searches the adapter's data for the server mark being deleted; only DataItem rows carry
        // a server id. Its position is used as the child index, which holds because all rows are
        // laid out.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            Object item = ((SpotsListAdapter) rows.getAdapter()).getData().get(i);
            if (item instanceof DataItem && gone.equals(((DataItem) item).getId())) at = i;
        }
        rows.getChildAt(at).findViewById(R.id.iv_delete).performClick();
        tapPopup("确认");
        // Once the server no longer holds the deleted mark, the other mark of the same day must
        // still be there.
        await(() -> server.marks().stream().noneMatch(m -> gone.equals(m.get("id").getAsString())));
        assertTrue(server.marks().stream().anyMatch(m -> kept.equals(m.get("id").getAsString())));
    }

    @Test
    public void starredMarkListedInFavouritesMarksTab() throws Exception {
        register("13911120007");
        serverMark(DAY3, 112.93, 28.23);
        serverMark(DAY4, 112.95, 28.24);
        SpotsListActivity list = openDay(openMySpots());
        RecyclerView rows = list.findViewById(R.id.rv_data);
        // Only DAY3's single mark is in this day's list, so it is row 0.
        await(() -> rows.getAdapter().getItemCount() == 1);
        texts(rows, R.id.tv_async_status);
        rows.getChildAt(0).findViewById(R.id.iv_star).performClick();
        // The star is sent to the server; the row's data turns collected only after the answer
        // comes back.
        await(() -> ((DataItem) ((SpotsListAdapter) rows.getAdapter()).getData().get(0)).isCollected());

        // Me drawer → 收藏 → the marks tab
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As in openMySpots, intents queued at start-up are dropped before the click so the next
        // one read is the favourites screen.
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        main.findViewById(R.id.item_left_collection).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FavoriteNatureActivity.class.getName(), next.getComponent().getClassName());
        FavoriteNatureActivity favourites = Robolectric.buildActivity(FavoriteNatureActivity.class, next).setup().get();
        idle();
        // The favourites screen opens on another tab; the mark tab is reached by tapping its label
        // inside the tab bar.
        assertTrue(tap(favourites.findViewById(R.id.tl_1), "标绘收藏"));
        idle();
        RecyclerView marks = favourites.findViewById(R.id.recycler_mark);
        await(() -> marks.getAdapter().getItemCount() == 1);
        // The starred mark is listed with its location name as the district set in serverMark.
        assertEquals(List.of("行政区域： 岳麓区"), texts(marks, R.id.tv_oper_location));
    }

    /** The favourites' marks tab asked for its second page after the first: the eleventh mark joins the ten, none comes twice. */
    @Test
    public void favouriteMarksSecondPageAddsTheRest() throws Exception {
        register("13911120010");
        // Eleven marks, each made a favourite directly on the server, one more than the first page
        // holds.
        for (int i = 0; i < 11; i++) {
            HttpRequest star = HttpRequest.newBuilder(URI.create(server.baseUrl() + "api/v1/mark/favorite?id=" + serverMark(DAY3, 112.93, 28.23)))
                    .header("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", "")).POST(HttpRequest.BodyPublishers.noBody()).build();
            HttpClient.newHttpClient().send(star, HttpResponse.BodyHandlers.ofString());
        }
        // Built without an intent, since this screen needs no extras here.
        FavoriteNatureActivity favourites = Robolectric.buildActivity(FavoriteNatureActivity.class).setup().get();
        idle();
        assertTrue(tap(favourites.findViewById(R.id.tl_1), "标绘收藏"));
        idle();
        RecyclerView marks = favourites.findViewById(R.id.recycler_mark);
        // The first page shows ten of the eleven.
        await(() -> marks.getAdapter().getItemCount() == 10);
        // Asks the fragment's presenter for page 2 directly, as scrolling to the end would.
        fragment(favourites, FavoriteMarkFragment.class).getMPresent().getNatureData(2, true);
        await(() -> marks.getAdapter().getItemCount() == 11);
        Set<Object> ids = new HashSet<>();
        // Adapter rows are maps; eleven distinct ids among eleven rows mean every favourite is
        // listed once and none is repeated.
        for (Object row : ((FavoriteMarkListAdapter) marks.getAdapter()).getData()) ids.add(((Map) row).get("id"));
        assertEquals(11, ids.size());
    }

    /** The marks list of a group's layer (or of my day), opened offline. */
    private static ProofListPageActivity proofList(String groupName, boolean isGroup, String layerId) {
        // The offline-map setting is saved before the activity is built, so the list is read from
        // the local database while the screen is created. The group id g1 is the same for every
        // call.
        PreferencesUtil.put(LWApplication.getInstance(), AppConfig.Settings.SETTING_OFFLINE_MAP, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProofListPageActivity.class)
                .putExtra("groupName", groupName).putExtra("isGroup", isGroup).putExtra("groupId", "g1").putExtra("layerId", layerId);
        ProofListPageActivity list = Robolectric.buildActivity(ProofListPageActivity.class, intent).setup().get();
        idle();
        return list;
    }

    /** Offline, a group layer's marks list shows the mark kept on the phone for that layer, and not one of another layer. */
    @Test
    public void offlineLayerMarksListShowsItsUnsyncedMark() throws Exception {
        register("13911120011");
        // One offline mark in each of two layers of the same group, so the list must filter by
        // layer and not only by group name.
        for (String layer : List.of("L1", "L2")) {
            TbDiaoHui local = localMark("四号调绘队", 112.96, 28.25);
            local.setIsGroup(true);
            local.setLayer_id(layer);
            // Stored again so the saved row carries the group flag and layer set after localMark
            // had already stored it.
            DBUtil.getInstance().buildBox(TbDiaoHui.class).put(local);
        }
        ProofListPageActivity list = proofList("四号调绘队", true, "L1");
        // Only the L1 mark appears, and it shows as not yet synced.
        assertEquals(List.of("未同步"), texts(list.findViewById(R.id.rv_data), R.id.tv_async_status));
    }

    /** My marks list of a name with 日 but no date before it opens. */
    @Test
    public void offlineMarksListOfUndatedNameWithDayCharOpens() {
        // No user and no marks; the list only has to open with no rows for a name like this.
        ProofListPageActivity list = proofList("岳麓区日常巡查", false, null);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_data)).getAdapter().getItemCount());
    }

    /**
     * Returns the last child of the header that takes clicks, scanning from the right end; null if
     * none does.
     */
    private static View rightButton(View header) {
        ViewGroup g = (ViewGroup) header;
        for (int i = g.getChildCount() - 1; i >= 0; i--) {
            if (g.getChildAt(i).hasOnClickListeners()) return g.getChildAt(i);
        }
        return null;
    }

    /**
     * Opens the day's marks on the map through the header's right button and returns the map
     * fragment placed in the container.
     */
    private static Map2dMySpotsMapModeFragment mapMode(SpotsListActivity list) throws Exception {
        rightButton(list.findViewById(R.id.common_header)).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MySpotsMapModeActivity.class.getName(), next.getComponent().getClassName());
        MySpotsMapModeActivity map = Robolectric.buildActivity(MySpotsMapModeActivity.class, next).setup().get();
        idle();
        return (Map2dMySpotsMapModeFragment) map.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void dayOnMapShowsItsMarks() throws Exception {
        register("13911120003");
        String a = serverMark(DAY3, 112.93, 28.23);
        String b = serverMark(DAY3, 112.94, 28.23);
        serverMark(DAY4, 112.95, 28.24);
        Map2dMySpotsMapModeFragment map = mapMode(openDay(openMySpots()));
        // Only the two DAY3 marks are drawn; the DAY4 mark must be left out.
        await(() -> markIds(map).equals(Set.of(a, b)));
    }

    /** The marks the map's result layer draws (each graphic carries its mark). */
    private static Set<String> markIds(Map2dMySpotsMapModeFragment map) {
        // Iterates over a copy of the overlay's graphics, so changes to the overlay during the
        // loop do not disturb it.
        Set<String> ids = new HashSet<>();
        for (Graphic g : new ArrayList<>(map.getChengguoOverlay().getGraphics())) {
            // Each graphic's msg attribute holds the mark as a JSON string, from which the id is
            // read.
            ids.add(new Gson().fromJson((String) g.getAttributes().get("msg"), JsonObject.class).get("id").getAsString());
        }
        return ids;
    }

    /** Shows my marks on a main screen's map (mark_location) and taps the one it draws: the pop-up that opens. */
    private static View tapMyMark(Activity main, GraphicsOverlay marks) throws Exception {
        MapView map = main.findViewById(R.id.mapView);
        // Centres the map at 112.93, 28.23, where each test places its mark, at scale 9000 so the
        // mark falls on screen.
        map.setViewpoint(new Viewpoint(new Point(112.93, 28.23, SpatialReference.create(4326)), 9000));
        main.findViewById(R.id.mark_location).performClick();
        idle();
        // Exactly one mark must be drawn, so the graphic tapped is this user's only mark.
        await(() -> marks.getGraphics().size() == 1);
        map.layout(0, 0, 720, 1280); // the test's screen leaves the map no height to tap
        // The mark's map point is converted to screen pixels and tapped there, as a finger would.
        MapToolsTest.fingerTap(map, map.locationToScreen((Point) marks.getGraphics().get(0).getGeometry()));
        idle();
        // The wait ends only when the latest pop-up has a star button, so an earlier, unrelated
        // pop-up is not taken for the mark's.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_star) != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Searches only the activity's own fragment manager, not child fragments, and returns the
     * first fragment of the type, or null.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Main2's map: a tap on my mark opens its pop-up with its operator, time and photo note. */
    @Test
    public void tapOnMarkOnMain2MapOpensItsPopup() throws Exception {
        register("13911120004");
        // The mark gets a photo with the note 水渠, which the pop-up must list under the photo.
        photoWithNote(serverMark(DAY3, 112.93, 28.23), "水渠");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        idle();
        View pop = tapMyMark(main, fragment(main, MainMap2dFragment.class).getChengguoOverlay());
        assertEquals("王五", ((TextView) pop.findViewById(R.id.tv_oper_name)).getText().toString());
        RecyclerView notes = pop.findViewById(R.id.recy_remarks);
        assertEquals(List.of("备注: 水渠"), texts(notes, R.id.tv_pre_remark));
        // The pop-up's time starts with the first ten characters of the server's createdAt for the
        // newest mark, which is the one just posted.
        assertTrue(((TextView) pop.findViewById(R.id.tv_time)).getText().toString().startsWith(server.marks().get(server.marks().size() - 1).get("createdAt").getAsString().substring(0, 10)));
    }

    /** The main map's pop-up deletes my server mark: gone from the server and the map. */
    @Test
    public void popupDeletesServerMark() throws Exception {
        register("13911120005");
        String id = serverMark(DAY3, 112.93, 28.23);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GraphicsOverlay marks = fragment(main, Map2dFragment.class).getChengguoOverlay();
        // Delete is confirmed in a second pop-up before the request is sent.
        tapMyMark(main, marks).findViewById(R.id.btn_delete).performClick();
        tapPopup("确认");
        await(() -> server.marks().stream().noneMatch(m -> id.equals(m.get("id").getAsString())));
        // Besides leaving the server, the mark must also vanish from the map overlay.
        await(() -> marks.getGraphics().isEmpty());
    }

    /** A mark the server no longer holds (deleted on another phone): the pop-up's delete tells of no success. */
    @Test
    public void popupDeleteOfMarkGoneFromServerShowsNoSuccess() throws Exception {
        register("13911120008");
        String id = serverMark(DAY3, 112.93, 28.23);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        GraphicsOverlay marks = fragment(main, Map2dFragment.class).getChengguoOverlay();
        View pop = tapMyMark(main, marks);
        // The mark is deleted on the server after the pop-up is open, so the app still shows it
        // when delete is tapped.
        HttpRequest delete = HttpRequest.newBuilder(URI.create(server.baseUrl() + "api/v1/mark/" + id))
                .header("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", "")).DELETE().build();
        HttpClient.newHttpClient().send(delete, HttpResponse.BodyHandlers.ofString());
        // Toasts shown earlier are cleared so the check below looks only at what this delete
        // shows.
        ShadowToast.reset();
        pop.findViewById(R.id.btn_delete).performClick();
        tapPopup("确认");
        // The map still drops the mark even though the server no longer had it.
        await(() -> marks.getGraphics().isEmpty());
        assertFalse(ShadowToast.showedToast("删除成功"));
    }

    /**
     * Fetches the user's favourites and checks whether the raw response body contains the id
     * anywhere.
     */
    private static boolean isFavourite(String id) {
        HttpRequest get = HttpRequest.newBuilder(URI.create(server.baseUrl() + "api/v1/mark/favorite"))
                .header("x-gistack-token", (String) PreferencesUtil.get("x-gistack-token", "")).build();
        try {
            return HttpClient.newHttpClient().send(get, HttpResponse.BodyHandlers.ofString()).body().contains(id);
        } catch (Exception e) {
            // BooleanSupplier cannot throw checked exceptions, so request failures are wrapped and
            // end the test.
            throw new IllegalStateException(e);
        }
    }

    /** The pop-up's star, tapped twice, makes the mark a favourite on the server and takes it back. */
    @Test
    public void popupStarTwiceLeavesNoFavourite() throws Exception {
        register("13911120006");
        String id = serverMark(DAY3, 112.93, 28.23);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View star = tapMyMark(main, fragment(main, Map2dFragment.class).getChengguoOverlay()).findViewById(R.id.btn_star);
        star.performClick();
        idle(); // a tap's frame ends (ButterKnife takes taps again after it)
        // The server must list the mark as a favourite before the second tap, otherwise that tap
        // could be sent before the first one is done.
        await(() -> isFavourite(id));
        star.performClick();
        idle();
        // The second tap must take the favourite back on the server.
        await(() -> !isFavourite(id));
    }
}
