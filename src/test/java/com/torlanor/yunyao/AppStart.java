/*
 * Runs the app's real start-up flow under Robolectric and prints each screen's texts. One test
 * drives it, with a server started before it and stopped after it. Every screen change goes
 * through launch, and every click through idle, so that work posted to the main looper has run
 * before the next screen is read. print and tap both walk a view tree depth first: print reads
 * texts, and tap clicks the TextViews that match a given text.
 */
package com.torlanor.yunyao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torlanor.yunyao.standin.StandInServer;

import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does, under Robolectric: the Application from the manifest, then the
 * launcher activity from the package manager's launch intent, each next screen from the intent the
 * previous one started, all on the main looper. It walks splash → privacy consent (agreed) → welcome
 * pages → "enter" → main screen → guide, prints what each screen shows and writes a screenshot of
 * the main screen (target/screenshot.png, or -Dscreenshot=FILE). Its name matches no surefire
 * pattern, so only `mvn -q -B test-compile exec:java` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {
    /**
     * Static because JUnit's class-level hooks are static; startServer sets it and stopServer uses
     * it.
     */
    private static StandInServer server;

    public static void main(String[] args) {
        // Robolectric leaves a non-daemon main thread behind
        System.exit(new JUnitCore().run(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    /** The stand-in server on loopback; the app reaches it through yunyao.server (BuildConfig). */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.out.println("Stand-in server: " + server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The package manager answers from the manifest's launcher entry, so the first screen is
        // whatever activity the manifest marks as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = launch(launch);
        print(splash.getWindow().getDecorView());

        // The latest popup the app has shown, or null; if none is showing, the consent step is
        // skipped.
        PopupWindow consent = shadowOf(app).getLatestPopupWindow();
        if (consent != null && consent.isShowing()) {
            System.out.println("Privacy consent:");
            print(consent.getContentView());
            // Clicks every TextView in the popup whose text equals the agree string, and idles
            // after each click.
            tap(consent.getContentView(), app.getString(R.string.splash_privacy_agree));
        }

        // If the splash layout has no banner, the welcome pages are skipped and the flow goes
        // straight to the next started activity.
        ConvenientBanner<?> banner = splash.findViewById(R.id.convenientBanner);
        if (banner != null) {
            View enter = splash.findViewById(R.id.btn_enter);
            // Pages count from 1 and banner indexes from 0, so setCurrentItem(page) brings in the
            // page printed on the next round. The check comes after printing, so at most 11 pages
            // are printed: page 11 always ends the loop, even if the enter button never shows.
            for (int page = 1; ; page++) {
                System.out.println("Welcome page " + page + ":");
                print(splash.getWindow().getDecorView());
                if (enter.isShown() || page > 10) break;
                banner.setCurrentItem(page, false);
                idle();
            }
            System.out.println("  (tap) " + ((TextView) enter).getText());
            enter.performClick();
            idle();
        }
        Activity main = splash;
        // Takes the next intent the splash started, if there is one. With none, the guide steps
        // and the screenshot are taken of the splash itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            main = launch(next);
        }
        View guide = main.findViewById(R.id.fl_guide);
        // The guide view is looked up again after each click, because the click may hide it or
        // remove it from the layout; either way the loop ends.
        for (int step = 1; guide != null && guide.isShown(); step++) {
            System.out.println("Guide step " + step + ":");
            guide.performClick();
            idle();
            guide = main.findViewById(R.id.fl_guide);
        }
        View root = main.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size. With the mdpi qualifier, one dp is one
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        String out = System.getProperty("screenshot", "target/screenshot.png");
        try (FileOutputStream f = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("Screenshot: " + out + " (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /**
     * The class named in the intent's component must be an Activity, or asSubclass throws. setup()
     * takes the activity through create, start and resume and makes it visible, and the intent is
     * passed on so its extras reach the screen.
     */
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        System.out.println("Screen: " + cls.getSimpleName());
        return activity;
    }

    /**
     * Answers from the server come back on other threads and are then posted to the main looper.
     * Eight rounds of draining the looper and sleeping 25 ms give them about 200 ms, and a last
     * drain runs what arrived in the final sleep.
     */
    private static void idle() throws InterruptedException {
        // let the requests to the stand-in server answer
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Does not stop at the first match: every matching TextView in the tree is clicked.
     */
    private static void tap(View v, String text) throws InterruptedException {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            System.out.println("  (tap) " + text);
            v.performClick();
            idle();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tap(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /**
     * Once a view is not shown, its whole subtree is skipped. Empty texts are not printed.
     */
    private static void print(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
