/*
 * Exercises NavigationUtil with plain Activity classes under a bare Application, so none of the
 * app's own startup runs. popToRoot must finish the current screen and start the root with
 * clear-top and new-task set. pushWithResult must send its bundle and request code, and
 * popWithResult must finish the screen with the given result code and data.
 */
package com.torlanor.yunyao.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** popToRoot clears the stack above the root; results go out with their request code and come back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationUtilTest {

    /** Stand-ins for the app's screens. */
    public static class RootActivity extends Activity {
    }

    public static class DetailActivity extends Activity {
    }

    @Test
    public void popToRootStartsRootOnClearedStack() {
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // login is added to ActivityCollectorUtil and the collected list is finished before
        // popToRoot runs, so popToRoot acts on an activity already passed to finishAllActivity.
        ActivityCollectorUtil.addActivity(login);
        ActivityCollectorUtil.finishAllActivity();
        NavigationUtil.popToRoot(login, RootActivity.class);

        assertTrue(login.isFinishing());
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), started.getComponent().getClassName());
        // Only these two bits are compared; any other flags popToRoot sets are masked out.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, started.getFlags() & flags);
    }

    @Test
    public void resultsTravelWithRequestCode() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", "g1");
        // The request code and the bundle's groupId must both arrive in the recorded
        // IntentForResult.
        NavigationUtil.pushWithResult(list, DetailActivity.class, bundle, 10200);

        ShadowActivity.IntentForResult sent = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(10200, sent.requestCode);
        assertEquals("g1", sent.intent.getStringExtra("groupId"));

        // detail is built from the sent intent, as the system would start it.
        Activity detail = Robolectric.buildActivity(DetailActivity.class, sent.intent).setup().get();
        Intent data = new Intent().putExtra("enter", true);
        // Robolectric records the result code and data on detail's shadow; nothing is delivered
        // back to list here.
        NavigationUtil.popWithResult(detail, 3, data);
        assertTrue(detail.isFinishing());
        assertEquals(3, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("enter", false));
    }
}
