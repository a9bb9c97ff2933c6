package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.WebTiledLayer;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.google.android.material.tabs.TabLayout;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.http.localserver.handler.DownloadImageHandler;
import com.torlanor.yunyao.http.localserver.server.ImageServer;
import com.torlanor.yunyao.model.OfflineMapBean;
import com.torlanor.yunyao.pages.LoginActivity;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.OfflineMapManageActivity;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.pages.me.TrackActivity;
import com.torlanor.yunyao.standin.StandInServer;
import com.torlanor.yunyao.ui.YYEditText;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Offline map packages (request, download, use on the 2D map) and track recording, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTrackTest {
    private static StandInServer server;

    /** A district whose box lies in one tile at each level, a held tile of level 10 there, and a user. */
    @BeforeClass
    public static void startServer() throws Exception {
        Path dir = Files.createTempDirectory("yunyao-server");
        Files.writeString(dir.resolve("state.json"), "{\"places\":[{\"name\":\"岳麓区\",\"adcode\":\"430104\","
                + "\"extent\":[112.90,28.20,112.91,28.21]}],"
                + "\"held\":{\"regions\":[{\"name\":\"长沙市\",\"pac\":\"430100\",\"level\":3,\"parent\":\"430000\"},"
                + "{\"name\":\"岳麓区\",\"pac\":\"430104\",\"level\":2,\"parent\":\"430100\"}]},"
                + "\"users\":{\"u1\":{\"id\":\"u1\",\"cellphone\":\"13900000001\",\"username\":\"13900000001\","
                + "\"fullname\":\"李四\",\"role\":\"user\",\"pan\":{\"used\":\"0\",\"capacity\":\"1024\",\"unit\":\"MB\"}}},"
                + "\"passwords\":{\"u1\":\"abc1234!\"},"
                // two marks of a group and one of no group
                + "\"marks\":{\"k1\":{\"id\":\"k1\",\"userid\":\"u1\",\"description\":{\"groupName\":\"一号调绘队\"},\"filesinfo\":{\"a\":{}}},"
                + "\"k2\":{\"id\":\"k2\",\"userid\":\"u1\",\"description\":{},\"filesinfo\":{\"b\":{}}},"
                + "\"k3\":{\"id\":\"k3\",\"userid\":\"u1\",\"description\":{\"groupName\":\"一号调绘队\"},\"filesinfo\":{\"c\":{}}}},\"seq\":10}");
        Path tile = Files.createDirectories(dir.resolve("tiles/10/833")).resolve("428.png");
        Files.write(tile, new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        server = new StandInServer(dir).startWhereTheAppLooks();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The screens a test opened, closed after it so that none of them hears the next test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        opened.add(0, controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the view showing the text, or its nearest parent that takes taps (a list row). */
    private static boolean tapText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void pickRegion(String name) throws InterruptedException {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // taps once: await checks its condition again at the end, and a second tap would ask for the list again
        boolean[] tapped = {false};
        await(() -> tapped[0] || (tapped[0] = tapText(pop.getContentView(), name)));
    }

    /** Drags a thumb of the zoom bar from one level to another (progress is (level - 1) * 10 of 170). */
    private static void drag(View bar, int fromLevel, int toLevel) {
        float start = 12 * bar.getResources().getDisplayMetrics().density;
        float length = bar.getWidth() - 2 * start;
        long t = SystemClock.uptimeMillis();
        float[] xs = {start + length * (fromLevel - 1) / 17f, start + length * (toLevel - 1) / 17f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t, actions[i], xs[i == 0 ? 0 : 1], bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private OfflineMapManageActivity openManager() {
        OfflineMapManageActivity manager = open(OfflineMapManageActivity.class);
        // the screen starts the local tile server on its fixed port; this test reads tiles from their folder instead
        ImageServer.stop();
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    private static void selectTab(OfflineMapManageActivity manager, int position) {
        ((TabLayout) manager.findViewById(R.id.tableLayout)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the area tab, the region chooser opened and 长沙市, then 岳麓区, picked in it. */
    private static TextView openYueluInRegionChooser(OfflineMapManageActivity manager) throws InterruptedException {
        selectTab(manager, 2);
        TextView estimate = manager.findViewById(R.id.tv_estimate_size);
        // the first estimate: levels 3 to 10 of a district the server doesn't know
        await(() -> estimate.getText().toString().endsWith("0B"));
        manager.findViewById(R.id.ll_offline_xqmap_area).performClick();
        pickRegion("长沙市");
        pickRegion("岳麓区");
        return estimate;
    }

    /** On the area tab: district 岳麓区, levels 10 to 12, then submit. */
    private static void requestPackage(OfflineMapManageActivity manager) throws InterruptedException {
        TextView estimate = openYueluInRegionChooser(manager);
        pickRegion("全区");
        // one tile of 20 KB at each of the levels 3 to 10
        await(() -> estimate.getText().toString().equals("当前所选离线地图包约160KB"));
        View bar = manager.findViewById(R.id.sb_steps_zoom);
        drag(bar, 10, 12);
        // levels 3 to 12 answered before the next drag asks again (two open estimates may answer in either order)
        await(() -> estimate.getText().toString().equals("当前所选离线地图包约200KB"));
        drag(bar, 3, 10);
        // one tile at each of the levels 10 to 12
        await(() -> estimate.getText().toString().equals("当前所选离线地图包约60KB"));
        manager.findViewById(R.id.tv_offlinep_map_add).performClick();
    }

    private static View page(OfflineMapManageActivity manager, int position) {
        return manager.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    /** Waits until the list tab has downloaded and unpacked the new package and the downloaded tab has stored it. */
    private static OfflineMapBean awaitDownloaded() throws InterruptedException {
        File folder = DownloadImageHandler.getPicturesDir(RuntimeEnvironment.getApplication());
        OfflineMapBean[] found = new OfflineMapBean[1];
        await(() -> {
            List<OfflineMapBean> stored = DBUtil.getInstance().buildBox(OfflineMapBean.class).getAll();
            for (OfflineMapBean bean : stored) {
                if (bean.getStatus() == 2 && new File(folder, bean.getZip() + "/10_833_428.png").isFile()) found[0] = bean;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Jobs 1 to 3 as the app chains them: submitting a package makes the list tab download it at once, and
     * the download fills the downloaded tab.
     */
    @Test
    public void requestedPackageIsDownloadedStoredAndShownOnThe2dMap() throws Exception {
        MainActivity main = open(MainActivity.class);
        OfflineMapManageActivity manager = openManager();
        requestPackage(manager);
        assertEquals("湖南省,长沙市,岳麓区", text(manager.getWindow().getDecorView(), R.id.tv_offline_xqmap_area));
        assertEquals("10-12级", text(manager.getWindow().getDecorView(), R.id.tv_offline_map_zoom));
        // the list tab opens on the package the server now holds
        RecyclerView list = page(manager, 1).findViewById(R.id.rv_offline_map_list);
        await(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tv_offline_map_level).equals("层级:10~12级"));

        // downloaded and unpacked into the local offline folder, kept in ObjectBox, the zip removed
        OfflineMapBean bean = awaitDownloaded();
        String zip = bean.getZip();
        assertEquals(10, bean.getMinZoom());
        assertEquals(12, bean.getMaxZoom());
        File folder = DownloadImageHandler.getPicturesDir(RuntimeEnvironment.getApplication());
        assertTrue(new File(folder, zip + "/package.json").isFile());
        assertTrue(!new File(folder, zip + ".zip").exists());
        await(() -> text(list.getChildAt(0), R.id.tv_offline_map_status).equals("已下载"));

        selectTab(manager, 0);
        RecyclerView downloaded = page(manager, 0).findViewById(R.id.rv_offline_map_list);
        await(() -> downloaded.getChildCount() == 1);
        assertEquals(bean.getName() + " 层级:10~12级", text(downloaded.getChildAt(0), R.id.tv_offline_map_name));
        View check = downloaded.getChildAt(0).findViewById(R.id.iv_offline_map_check);
        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Layer> layers = ((MapView) main.findViewById(R.id.mapView)).getMap().getOperationalLayers();
        WebTiledLayer tiles = null;
        for (Layer layer : layers) if (zip.equals(layer.getName())) tiles = (WebTiledLayer) layer;
        // the local tile server's folder is the package's unpacked folder, where the tile of level 10 lies
        assertEquals("http://127.0.0.1:1996/image?dir=" + zip + "&filename={level}_{col}_{row}.png", tiles.getTemplateUri());
        // unchecked, the map drops it again
        check.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Layer layer : layers) assertTrue(!zip.equals(layer.getName()));
    }

    /** A package kept in ObjectBox before the offline map folder exists: the manager opens on an empty downloaded tab. */
    @Test
    public void managerOpensWhileAStoredPackageHasNoMapFolderYet() {
        OfflineMapBean stored = new OfflineMapBean();
        stored.setZip("cs");
        stored.setStatus(2);
        DBUtil.getInstance().buildBox(OfflineMapBean.class).put(stored);
        OfflineMapManageActivity manager = openManager();
        assertEquals(0, ((RecyclerView) page(manager, 0).findViewById(R.id.rv_offline_map_list)).getAdapter().getItemCount());
    }

    /** The region chooser's district tab while the server can't be reached: the chosen district's rows go, none is left to pick. */
    @Test
    public void districtTabWithoutServerLeavesNoRowsOfTheOldList() throws Exception {
        openYueluInRegionChooser(openManager());
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rows = pop.findViewById(R.id.recy_region);
        await(() -> rows.getAdapter().getItemCount() == 1); // 岳麓区 holds no streets: 全区 alone
        int port = server.port();
        server.stop();
        try {
            pop.findViewById(R.id.tv_area).performClick();
            await(() -> rows.getAdapter().getItemCount() == 0);
        } finally {
            server.startOn(port);
        }
    }

    private void logIn() throws InterruptedException {
        LoginActivity login = open(LoginActivity.class);
        ((YYEditText) login.findViewById(R.id.ed_phone)).setText("13900000001");
        ((YYEditText) login.findViewById(R.id.ed_password)).setText("abc1234!");
        login.findViewById(R.id.btn_login).performClick();
        await(() -> !((String) PreferencesUtil.get(RuntimeEnvironment.getApplication(), "x-gistack-token", "")).isEmpty());
    }

    @Test
    public void trackListShowsAGroupsMarksAndAMarkWithoutGroup() throws Exception {
        logIn();
        RecyclerView rows = open(TrackActivity.class).findViewById(R.id.rv_my_track_list);
        await(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        assertEquals("一号调绘队", text(rows.getChildAt(0), R.id.tv_my_track_title));
        assertEquals("", text(rows.getChildAt(1), R.id.tv_my_track_title));
        // the pictures of the group's two marks, and of the mark without a group
        assertEquals(2, ((RecyclerView) rows.getChildAt(0).findViewById(R.id.rv_my_track_img)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) rows.getChildAt(1).findViewById(R.id.rv_my_track_img)).getAdapter().getItemCount());
    }

    @Test
    public void trackSwitchMakesMapUploadPositionsThatTheTrackListReads() throws Exception {
        logIn();

        Map3dTest.foregroundLocationAt10E50N();

        Main2Activity main = open(Main2Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_location).performClick();
        main.findViewById(R.id.ln_right_tool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tl_zuji).performClick();
        assertEquals(true, PreferencesUtil.get(AppConfig.Settings.SETTING_ZUJI_ENABLE, false));

        // the map's timer sends the first position 5 s after the switch; the track list then holds it
        ArrayList<?> rows = null;
        for (int attempt = 0; attempt < 12 && (rows == null || rows.isEmpty()); attempt++) {
            Thread.sleep(1000);
            ArrayList<?> before = LWApplication.getInstance().getUserLoaction();
            open(TrackActivity.class);
            await(() -> LWApplication.getInstance().getUserLoaction() != before);
            rows = LWApplication.getInstance().getUserLoaction();
        }
        Map<?, ?> position = (Map<?, ?>) ((List<?>) ((Map<?, ?>) rows.get(0)).get("position")).get(0);
        assertEquals(10.0, (Double) position.get("longitude"), 1e-9);
        assertEquals(50.0, (Double) position.get("latitude"), 1e-9);
    }

    @Test
    public void trackSwitchStaysOnWhenTheToolsDrawerIsShownAgain() {
        Main2Activity main = open(Main2Activity.class);
        main.findViewById(R.id.ln_right_tool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tl_zuji).performClick();
        // the layer drawer hides the Tools drawer; opening Tools again shows it (a tap a frame)
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.sv_main_tucen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ln_right_tool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.item_zuji_btn).isSelected());
    }
}
