/*
 * Seeds a temporary folder with one signed-in user and one mark file, and starts a server on it.
 * Each app activity in the manifest is then opened alone, and check walks its view tree. A control
 * the code listens to is reported if it is under 40dp or carries no word. Screens that throw
 * without their caller's extras are printed and skipped, and the joined failures of all the others
 * must be empty. failures is public so screens opened with real data elsewhere run the same walk.
 * The other tests each drive one behaviour: login enabling, group creation, the cloud drive's
 * first load, the search key and the decimal filter.
 */
package com.torlanor.yunyao.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.pages.me.PanFileManageActivity;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.common.views.MEditText;
import com.torlanor.yunyao.common.views.MSearchView;
import com.torlanor.yunyao.standin.StandInServer;
import com.torlanor.yunyao.ui.YYEditText;

import java.nio.file.Files;
import java.nio.file.Path;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen of the manifest that opens: each shown control that the code listens to has a finger's size and a word. */
@RunWith(RobolectricTestRunner.class)
public class ScreenControlsTest {

    // The main map screens are left out here; StatelliteOrbitWebActivity lays its list out again after
    // every layout, so its looper never idles here.
    private static final List<String> LEFT_OUT = Arrays.asList("StatelliteOrbitWebActivity", "MainActivity", "Main2Activity", "CustomDrawDownloadActivity",
            "MapLayerActivity", "MapLayer3DActivity", "TrackGroupMapActivity", "TrackMap3DActivity", "OfflineMapShowActivity",
            "OfflineMapShow3DActivity", "StatelliteOrbitActivity", "TensileStrengthActivity", "TrackMapActivity");

    /**
     * One user JSON feeds both the seeded state.json and the User set on the application in
     * signIn, so ids and token agree.
     */
    private static final String USER = "{\"id\":\"uA\",\"username\":\"13900000001\",\"fullname\":\"王队长\",\"cellphone\":\"13900000001\"}";
    /**
     * Shared by every test in the class: started once before them and stopped once after.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // a signed-in user with one photo mark, whose file the cloud drive lists
        Path data = Files.createTempDirectory("yunyao-screens");
        Files.createDirectories(data.resolve("uploads"));
        // A 2048-byte upload named as mark m1's filename, so the cloud drive has exactly one file
        // to list.
        Files.write(data.resolve("uploads/m1_a.jpg"), new byte[2048]);
        // state.json maps token tA to user uA and gives uA the single mark m1 pointing at that
        // upload.
        Files.writeString(data.resolve("state.json"), "{\"users\":{\"uA\":" + USER + "},\"tokens\":{\"tA\":\"uA\"},"
                + "\"marks\":{\"m1\":{\"id\":\"m1\",\"userid\":\"uA\",\"filename\":\"m1_a.jpg\",\"createdAt\":\"2024-05-01T08:00:00\"}}}");
        server = new StandInServer(data).startWhereTheAppLooks();
    }

    @Before
    public void signIn() {
        // The token is put both in preferences and in OkGo's common headers so requests from any
        // screen carry it; the user object is set on the application too.
        PreferencesUtil.put(LWApplication.getInstance(), "x-gistack-token", "tA");
        HttpHeaders headers = new HttpHeaders();
        headers.put("x-gistack-token", "tA");
        OkGo.getInstance().addCommonHeaders(headers);
        LWApplication.getInstance().setUser(new Gson().fromJson(USER, User.class));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Activity open(Class<? extends Activity> cls) {
        // Only an empty Bundle is passed, so screens that need their caller's extras throw during
        // setup and the main test skips them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(new Bundle());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean hasWord(View view) {
        // Hidden or zero-sized views never count; a TextView counts with non-blank text or a
        // non-empty hint, and a group counts if any descendant does.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return false;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().toString().trim().length() > 0 || (text.getHint() != null && text.getHint().length() > 0)) return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasWord(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Its own text, a text inside it, or a label beside it (the next or previous view, shown, with text). */
    private static boolean worded(View view) {
        if (hasWord(view)) return true;
        ViewGroup parent = (ViewGroup) view.getParent();
        int at = parent.indexOfChild(view);
        // The range is clamped to the parent's children; e.g. for the first of three children it
        // visits indices 0 and 1 and skips the view itself.
        for (int i = Math.max(0, at - 1); i <= Math.min(parent.getChildCount() - 1, at + 1); i++) {
            View sibling = parent.getChildAt(i);
            if (sibling != view && hasWord(sibling)) return true;
        }
        return false;
    }

    private static void check(View view, String screen, List<View> fragmentViews, List<String> failures) {
        // list rows, the fragments' own layouts and the widgets of libraries (players, panoramas, tabs, search) aside
        String type = view.getClass().getName();
        // Besides the app's own classes, the "android" prefix also admits androidx; any other
        // library view is skipped together with its whole subtree, since the return comes before
        // recursion.
        boolean ours = type.startsWith("com.torlanor.") || type.startsWith("android") || type.startsWith("com.android.") || type.startsWith("com.google.android.material.");
        // Lists, search views and fragment roots return here too, so nothing inside them is
        // walked.
        if (!view.isShown() || !ours || view instanceof AdapterView || view instanceof RecyclerView || view instanceof SearchView || fragmentViews.contains(view)) return;
        float dp = view.getResources().getDisplayMetrics().density;
        if (view.hasOnClickListeners()) {
            // A control is named by its id's entry name, or by its class's simple name when it has
            // no id (id not above 0).
            String name = screen + " " + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName());
            // a text's width follows its text, which Robolectric's plain graphics doesn't measure
            boolean ownText = view instanceof TextView && ((TextView) view).getText().length() > 0;
            // Example: at density 2 a control 36dp tall is 72px, under 80px, and is reported as
            // "Screen name 90x36dp" with both sides rounded back to dp.
            if ((!ownText && view.getWidth() < 40 * dp) || view.getHeight() < 40 * dp) {
                failures.add(name + " " + Math.round(view.getWidth() / dp) + "x" + Math.round(view.getHeight() / dp) + "dp");
            }
            if (!worded(view)) failures.add(name + " has no word");
        }
        if (view instanceof CommonHeaderView) {
            // the right text and icon get the code's listener together: one of them shows
            ViewGroup header = (ViewGroup) view;
            // The check reads fixed child indices 2 and 3, so it depends on the header layout's
            // child order.
            if (header.getChildAt(2).hasOnClickListeners() && !header.getChildAt(2).isShown() && !header.getChildAt(3).isShown()) {
                failures.add(screen + " header's right button hidden");
            }
        }
        if (view instanceof ViewGroup) {
            // Recursion continues into children even when the parent itself was clickable and
            // checked.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(((ViewGroup) view).getChildAt(i), screen, fragmentViews, failures);
        }
    }

    /** What the check finds on an open screen (its fragments' own layouts aside), a line a control; screens opened with their caller's data use it too. */
    public static String failures(Activity activity) {
        List<View> fragmentViews = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            // Only fragments of the support manager are collected; their root views are then
            // skipped in check.
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) fragmentViews.add(f.getView());
        }
        List<String> failures = new ArrayList<>();
        // The walk starts at the decor view so the whole window is covered; the activity's simple
        // name prefixes each line.
        check(activity.getWindow().getDecorView(), activity.getClass().getSimpleName(), fragmentViews, failures);
        return String.join("\n", failures);
    }

    @Test
    public void everyShownControlHasSizeAndWord() throws Exception {
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        for (ActivityInfo info : activities) {
            String simple = info.name.substring(info.name.lastIndexOf('.') + 1);
            // Activities from other packages and those in LEFT_OUT are passed over without
            // opening.
            if (!info.name.startsWith("com.torlanor.yunyao") || LEFT_OUT.contains(simple)) continue;
            Activity activity;
            try {
                // Throwable is caught so errors during class loading or setup skip that screen
                // too, not just exceptions.
                activity = open(Class.forName(info.name).asSubclass(Activity.class));
            } catch (Throwable needsItsCaller) {
                System.out.println("not opened alone: " + simple + " " + needsItsCaller);
                continue;
            }
            opened.add(simple);
            String found = failures(activity);
            // Each screen adds one joined block only when it found something, so the final join
            // stays empty when every screen passes.
            if (!found.isEmpty()) failures.add(found);
        }
        System.out.println("opened: " + opened);
        assertEquals("", String.join("\n", failures));
    }

    @Test
    public void loginStaysDisabledUntilBothFieldsHoldText() {
        Activity login = open(LoginActivity.class);
        View button = login.findViewById(R.id.btn_login);
        // The button starts disabled, stays so with only the phone filled, and enables once the
        // password is filled too.
        assertFalse(button.isEnabled());
        ((YYEditText) login.findViewById(R.id.ed_phone)).setText("13912345678");
        assertFalse(button.isEnabled());
        ((YYEditText) login.findViewById(R.id.ed_password)).setText("abc1234!");
        assertTrue(button.isEnabled());
    }

    @Test
    public void groupListCreateOpensGroupCreate() {
        Activity list = open(GroupListActivity.class);
        ViewGroup header = list.findViewById(R.id.common_header);
        // Child 2 of the common header is the right-hand text the screen listens to for creating a
        // group.
        View create = header.getChildAt(2);
        assertTrue(create.isShown());
        create.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity gives the intent the click started, whose component must be
        // GroupCreateActivity.
        assertEquals(GroupCreateActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cloudDriveListsHeldFileOnFirstLoad() throws Exception {
        Activity files = open(PanFileManageActivity.class);
        RecyclerView list = files.findViewById(R.id.rv_pan_file);
        // Polls at most 400 times at 25ms (about 10s), idling the main looper each round so the
        // server's answer is delivered; it stops as soon as a row appears.
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One row, matching the single mark file seeded in startServer.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void numberSearchBarSearchesOnTheSearchKey() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MSearchView bar = new MSearchView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.search_input_type, "2").build());
        List<String> searched = new ArrayList<>();
        bar.setOnSearchListener(searched::add);
        bar.setEditText("12");
        // The search action on the inner edit text must hand its current text "12" to the
        // listener, and do so once.
        bar.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("12"), searched);
    }

    @Test
    public void pointFilterReplacesTheSelectedDigits() {
        MEditText field = new MEditText(Robolectric.buildActivity(Activity.class).setup().get());
        field.setPointFilter();
        // each time the last or only digit is selected and "5" typed over it
        field.setText("12");
        field.getText().replace(1, 2, "5");
        assertEquals("15", field.getText().toString());
        field.setText("1.23");
        field.getText().replace(3, 4, "5");
        assertEquals("1.25", field.getText().toString());
        // A lone digit selected and overtyped must also be accepted, leaving just "5".
        field.setText("0");
        field.getText().replace(0, 1, "5");
        assertEquals("5", field.getText().toString());
    }
}
