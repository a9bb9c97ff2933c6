package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.SelectLayerActivity;
import com.torlanor.yunyao.pages.SplashActivity;
import com.torlanor.yunyao.pages.fragments.Map2dFragment;
import com.torlanor.yunyao.pages.fragments.ToolsNavigationViewFragment;
import com.torlanor.yunyao.pages.fragments.TucengNavigationViewFragment;
import com.torlanor.yunyao.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;

/** The first start: splash, privacy consent, welcome pages, then the main map with its guide and buttons; the next start skips to the map. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
        // long enough for the drawer to slide, well short of BaseActivity's 3 s network check
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static boolean tap(View v, String text) {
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

    @Test
    public void firstStartReachesMainMapThroughConsentAndWelcome() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LWApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle();

        PopupWindow consent = shadowOf(app).getLatestPopupWindow();
        assertTrue(consent.isShowing());
        assertTrue(tap(consent.getContentView(), app.getString(R.string.splash_privacy_agree)));
        idle();
        assertEquals(true, PreferencesUtil.get(AppConfig.Settings.PRIVACY_POP, false));

        View enter = splash.findViewById(R.id.btn_enter);
        assertEquals(View.INVISIBLE, enter.getVisibility());
        ((ConvenientBanner<?>) splash.findViewById(R.id.convenientBanner)).setCurrentItem(4, false);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Map2dFragment);
        for (int step = 0; step < 3; step++) {
            main.findViewById(R.id.fl_guide).performClick();
            idle();
        }
        assertNull(main.findViewById(R.id.fl_guide));

        // the layer and tools buttons show their drawer pages
        main.findViewById(R.id.btn_tuceng).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TucengNavigationViewFragment) assertFalse(f.isHidden());
            if (f instanceof ToolsNavigationViewFragment) assertTrue(f.isHidden());
        }
        // the imagery choice lists what the main screen fetched from the server
        main.findViewById(R.id.iv_basemap_more).performClick();
        Intent select = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectLayerActivity.class.getName(), select.getComponent().getClassName());
        RecyclerView layers = Robolectric.buildActivity(SelectLayerActivity.class, select).setup().get().findViewById(R.id.rv_layer_data);
        assertEquals(1, layers.getAdapter().getItemCount());
        main.findViewById(R.id.btn_gongju).performClick();
        idle();
        main.findViewById(R.id.tl_ceju).performClick();
        idle();
        assertEquals("测距", ((TextView) main.findViewById(R.id.tv_dwar_type)).getText().toString());

        // the next start goes straight on to the main screen
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
