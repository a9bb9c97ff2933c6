/*
 * Builds popups and list rows with the app's own popup and adapter classes and lays them out under
 * Robolectric. assertUsable then checks chosen controls: each must show, be at least 40dp on both
 * sides and carry text of its own, inside it or in an adjacent sibling. showVideoPagesTwoVideos
 * instead opens ShowVideoActivity with two media paths and hands the whole screen to
 * ScreenControlsTest.failures. Each step that posts work is followed by idle, so views exist
 * before they are looked up.
 */
package com.torlanor.yunyao.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.luck.picture.lib.entity.LocalMedia;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.BottomSelectMsgPop;
import com.torlanor.yunyao.model.VerifyUser;
import com.torlanor.yunyao.model.adapters.GroupMUserAdapter;
import com.torlanor.yunyao.model.adapters.VerifyUserAdapter;
import com.torlanor.yunyao.ui.YYEditPop;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** List rows and popups, made by the app's own adapters and popups: each listened-to control shows, is finger-sized and worded. */
@RunWith(RobolectricTestRunner.class)
public class RowsPopupsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showVideoPagesTwoVideos() {
        ArrayList<LocalMedia> data = new ArrayList<>();
        for (String path : new String[]{"/sdcard/a.mp4", "/sdcard/b.mp4"}) {
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            data.add(media);
        }
        // The two media entries travel as a parcelable list under the "data" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoActivity.class).putParcelableArrayListExtra("data", data);
        Activity activity = Robolectric.buildActivity(ShowVideoActivity.class, intent).setup().get();
        idle();
        ViewPager2 pager = activity.findViewById(R.id.viewPager2);
        assertEquals(2, pager.getAdapter().getItemCount());
        // The pager's only child is its inner RecyclerView, whose first child is the first page;
        // the page must fill the pager's full height.
        View page = ((RecyclerView) pager.getChildAt(0)).getChildAt(0);
        assertEquals(pager.getHeight(), page.getHeight());
        assertTrue(page.findViewById(R.id.webView).isShown());
        // failures returns one line per failing control, so an empty string means the whole screen
        // passed.
        assertEquals("", ScreenControlsTest.failures(activity));
    }

    @Test
    public void popupsAndRowsHaveWordedTapTargets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The popup opens with an empty initial text, so the field must offer a hint as its word.
        new YYEditPop(activity, "").showPopupWindow();
        View edit = laidOutPopup();
        assertUsable(edit, R.id.p_btn_sure, R.id.p_btn_cancel);
        EditText field = edit.findViewById(R.id.limitEditText);
        assertEquals("", field.getText().toString());
        assertTrue(field.getHint().length() > 0);

        new BottomSelectMsgPop(activity).showPopupWindow();
        assertUsable(laidOutPopup(), R.id.tv_delete_file, R.id.rl_cancel);

        // A one-item list gives exactly one row, which row returns at index 0.
        VerifyUser user = new Gson().fromJson("{\"fullname\":\"张三\",\"cellphone\":\"13800000000\",\"updated_at\":\"1700000000000\"}", VerifyUser.class);
        assertUsable(row(activity, new VerifyUserAdapter(R.layout.item_group_verify, Arrays.asList(user))), R.id.tv_verift_pass, R.id.tv_verift_unpass);
        LinkedTreeMap<String, Object> member = new LinkedTreeMap<>();
        member.put("fullname", "李四");
        GroupMUserAdapter members = new GroupMUserAdapter(R.layout.item_mgroup_user, Arrays.asList(member));
        // Member type with owner set is the row state in which the phone and delete icons are
        // checked.
        members.setType(GroupMUserAdapter.MUser_Type.MEMBER);
        members.setOwner(true);
        assertUsable(row(activity, members), R.id.iv_group_phone, R.id.iv_delete);
    }

    private static View laidOutPopup() {
        idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup content is measured and laid out by hand at an exact 720x1280, because the
        // size checks need real widths and heights.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 1280);
        return content;
    }

    /**
     * The list becomes the activity's content so the layout manager lays it out on idle; the first
     * row is returned, or null if the adapter gave none.
     */
    private static View row(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        idle();
        return list.getChildAt(0);
    }

    private static void assertUsable(View root, int... ids) {
        // Density converts 40dp into pixels, e.g. at density 1.5 a control needs at least 60px
        // each way.
        float dp = root.getResources().getDisplayMetrics().density;
        for (int id : ids) {
            View v = root.findViewById(id);
            String name = root.getResources().getResourceEntryName(id);
            assertTrue(name + " shows", v.isShown());
            assertTrue(name + " is finger-sized", v.getWidth() >= 40 * dp && v.getHeight() >= 40 * dp);
            assertTrue(name + " has a word", worded(v));
        }
    }

    /** Its own text, a text inside it, or a label beside it. */
    private static boolean worded(View v) {
        if (hasText(v)) return true;
        // Only the immediately next or previous sibling can serve as a label; the parent is cast,
        // so a view must sit in a ViewGroup.
        ViewGroup parent = (ViewGroup) v.getParent();
        int i = parent.indexOfChild(v);
        return i + 1 < parent.getChildCount() && hasText(parent.getChildAt(i + 1))
                || i > 0 && hasText(parent.getChildAt(i - 1));
    }

    private static boolean hasText(View v) {
        // Hidden views never count, so a gone label cannot word a control; a TextView needs
        // non-blank text, and a hint does not count here.
        if (!v.isShown()) return false;
        if (v instanceof TextView) return ((TextView) v).getText().toString().trim().length() > 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
