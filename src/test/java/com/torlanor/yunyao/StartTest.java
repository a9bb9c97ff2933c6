/*
 * Drives the app through Robolectric from launch to the main map: the launch intent is resolved to
 * SplashActivity, the consent popup and welcome banner are tapped through, and each next activity
 * is built by hand from the intent the previous one recorded as started, because Robolectric only
 * records starts and does not run them. One StandInServer serves both tests. Every user action is
 * followed by idle(), which advances the main looper's clock so posted work and animations finish
 * before assertions read the views. Drawer entries are reached through tapWord, which draws frames
 * until the sliding page shows and then clicks the nearest listening ancestor of the matching
 * text.
 */
package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.pages.GaussXYDealActivity;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.MapSettingActivity;
import com.torlanor.yunyao.pages.SelectLayerActivity;
import com.torlanor.yunyao.pages.SplashActivity;
import com.torlanor.yunyao.pages.fragments.Map2dFragment;
import com.torlanor.yunyao.pages.fragments.ToolsNavigationViewFragment;
import com.torlanor.yunyao.pages.fragments.TucengNavigationViewFragment;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.pages.me.CourseNewActivity;
import com.torlanor.yunyao.pages.setting.RtkSettingActivity;
import com.torlanor.yunyao.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The first start: splash, privacy consent, welcome pages, then the main map with its guide and buttons; the next start skips to the map. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * One instance for the whole class, created in startServer before either test and stopped in
     * stopServer after both.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // If start throws, JUnit fails every test in the class without running it.
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after both tests, whether they passed or failed.
        server.stop();
    }

    private static void idle() {
        // long enough for the drawer to slide, well short of BaseActivity's 3 s network check
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly, returning performClick's
     * result; a match whose click calls no listener returns false and the search moves on to its
     * siblings, and a tree with no match gives false.
     */
    private static boolean tap(View v, String text) {
        // contentEquals compares characters only, so styled or spanned text still matches a plain
        // String.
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

    /** Taps, as a finger would, the shown text that reads the word: the first view under it that listens to taps takes it. */
    private static String tapWord(MainActivity main, String word) {
        // frames, in which the drawer slides open
        View decor = main.getWindow().getDecorView();
        // Sized to the decor view, so the window must already be laid out with a nonzero width and
        // height, or createBitmap throws.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Twenty frames 50 ms apart give the drawer 1000 ms of looper time to finish sliding
        // before the text is looked up.
        for (int i = 0; i < 20; i++) {
            decor.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // find skips views that are not shown, so a word on a closed or hidden page is not
        // matched; from the match the loop below climbs to the first ancestor with a click
        // listener, so a tap on a label reaches the row that handles it.
        View v = find(decor, word);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // call reports only the start caused by this tap; a tap that starts nothing makes this
        // line throw.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Same depth-first order as tap, but a match also needs isShown, which is true only when the
     * view and all its ancestors are visible and attached; returns the first match or null.
     */
    private static View find(View v, String word) {
        if (v instanceof TextView && v.isShown() && word.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), word);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void drawerEntriesOpenByTheirWordsAndMain2MapFillsItsScreen() throws InterruptedException {
        // setup() runs create, start, resume and makes the window visible, so the decor view has a
        // size before tapWord draws it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btn_gongju).performClick();
        idle();
        // Compared as class names because tapWord reads the started intent's component, not the
        // class.
        assertEquals(GaussXYDealActivity.class.getName(), tapWord(main, "位置定位"));
        // The tools button is pressed again before the second tools entry so its page is open for
        // this tap whatever the previous tap left showing.
        main.findViewById(R.id.btn_gongju).performClick();
        idle();
        assertEquals(RtkSettingActivity.class.getName(), tapWord(main, "高精度定位"));
        main.findViewById(R.id.btn_tuceng).performClick();
        idle();
        assertEquals(MapSettingActivity.class.getName(), tapWord(main, "图层设置"));
        // the Me drawer opens from the start edge
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        idle();
        assertEquals(CourseNewActivity.class.getName(), tapWord(main, "使用教程"));

        // Started from an explicit intent, as another screen would send it, rather than through a
        // tap.
        Main2Activity main2 = Robolectric.buildActivity(Main2Activity.class, new Intent(main, Main2Activity.class)).setup().get();
        idle();
        MapView map = main2.findViewById(R.id.mapView);
        View content = main2.findViewById(android.R.id.content);
        // The map view must match the content area's width and height exactly.
        assertEquals(content.getWidth(), map.getWidth());
        assertEquals(content.getHeight(), map.getHeight());
        // outside China, where the app's GCJ-02 to WGS84 step leaves a point as it is; the map starts reporting its
        // centre 3 s after it opens
        TextView centre = main2.findViewById(R.id.tv_LatitudeAndLatitude);
        // Up to 60 rounds of 100 ms real sleep give the map about 6 s of wall time, past its 3 s
        // start; each round sets the viewpoint again and drains the main looper so a posted text
        // update lands, and the loop stops early once the text matches.
        for (int i = 0; i < 60 && !"10.5000,50.2500".contentEquals(centre.getText()); i++) {
            // Longitude 10.5, latitude 50.25 in spatial reference 4326 at scale 50000; the label
            // shows longitude first with four decimals, so 10.5 reads 10.5000 and 50.25 reads
            // 50.2500.
            map.setViewpoint(new Viewpoint(new Point(10.5, 50.25, SpatialReference.create(4326)), 50000));
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Tapping the centre label must copy its text, so the clipboard's first item equals the
        // expected centre.
        centre.performClick();
        ClipboardManager clipboard = (ClipboardManager) main2.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10.5000,50.2500", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void firstStartReachesMainMapThroughConsentAndWelcome() {
        Application app = RuntimeEnvironment.getApplication();
        // The runner creates the manifest's application class, so LWApplication is in place before
        // the splash starts.
        assertTrue(app instanceof LWApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher must be SplashActivity; the same launch intent is reused for the
        // second start at the end.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle();

        // getLatestPopupWindow returns the last popup shown in this application, so the consent
        // popup must be the newest one once the splash is idle.
        PopupWindow consent = shadowOf(app).getLatestPopupWindow();
        assertTrue(consent.isShowing());
        // The agree button is found by its string resource's text; tap returns false, failing the
        // assertion, when no view with that text has a listener.
        assertTrue(tap(consent.getContentView(), app.getString(R.string.splash_privacy_agree)));
        idle();
        // Agreeing must store PRIVACY_POP as true; with the default false, a key that was never
        // written fails the check.
        assertEquals(true, PreferencesUtil.get(AppConfig.Settings.PRIVACY_POP, false));

        View enter = splash.findViewById(R.id.btn_enter);
        assertEquals(View.INVISIBLE, enter.getVisibility());
        ((ConvenientBanner<?>) splash.findViewById(R.id.convenientBanner)).setCurrentItem(4, false);
        // Jumping the banner to item 4 without animation must reveal the enter button, which
        // stayed invisible on the earlier pages.
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself after starting the main screen.
        assertTrue(splash.isFinishing());

        // Built from the recorded intent so MainActivity receives whatever extras the splash put
        // in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Map2dFragment);
        // Three taps step through the guide overlay; after the third the overlay is gone from the
        // view tree, so findViewById returns null.
        for (int step = 0; step < 3; step++) {
            main.findViewById(R.id.fl_guide).performClick();
            idle();
        }
        assertNull(main.findViewById(R.id.fl_guide));

        // the layer and tools buttons show their drawer pages
        main.findViewById(R.id.btn_tuceng).performClick();
        idle();
        // After the layer button only the layer page may be visible and the tools page must stay
        // hidden; a fragment type absent from the manager skips its check.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TucengNavigationViewFragment) assertFalse(f.isHidden());
            if (f instanceof ToolsNavigationViewFragment) assertTrue(f.isHidden());
        }
        // the imagery choice lists what the main screen fetched from the server
        main.findViewById(R.id.iv_basemap_more).performClick();
        // The imagery button starts SelectLayerActivity at once, with no idle in between.
        Intent select = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectLayerActivity.class.getName(), select.getComponent().getClassName());
        RecyclerView layers = Robolectric.buildActivity(SelectLayerActivity.class, select).setup().get().findViewById(R.id.rv_layer_data);
        // A count of exactly 1 ties this check to the layer list the server returns.
        assertEquals(1, layers.getAdapter().getItemCount());
        main.findViewById(R.id.btn_gongju).performClick();
        idle();
        // The distance tool in the tools page must set the mode label tv_dwar_type to the expected
        // word.
        main.findViewById(R.id.tl_ceju).performClick();
        idle();
        assertEquals("测距", ((TextView) main.findViewById(R.id.tv_dwar_type)).getText().toString());

        // the next start goes straight on to the main screen
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle();
        // With PRIVACY_POP now stored as true, a fresh splash built from the same launch intent
        // must start MainActivity without the consent and welcome steps.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
