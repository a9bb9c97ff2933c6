/*
 * Drives one new user through registration, password login and group creation on the app's
 * screens, then checks what the server recorded. Each step feeds the next. The SMS code is read
 * back from the server to fill the register form. The stored token is cleared so that only a real
 * login can set it again. The logged-in user's id must match the new group's owner. Every wait
 * polls through await, which idles the main looper so callbacks from network replies run on the
 * test thread.
 */
package com.torlanor.yunyao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.pages.GroupCreateActivity;
import com.torlanor.yunyao.pages.LoginActivity;
import com.torlanor.yunyao.pages.RegisterActivity;
import com.torlanor.yunyao.standin.StandInServer;
import com.torlanor.yunyao.ui.YYEditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** Register with an SMS code, log in by password and create a survey group, through the app's screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginGroupTest {
    /**
     * One server serves the whole class: it starts before the first test and stops after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // BuildConfig reads yunyao.server once, in its static initializer. Where the build sets it (the sandbox's
        // classes may already be loaded by another test), the server takes that port; else it picks one.
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls every 25 ms for at most 400 rounds, about ten seconds, idling the main looper each
     * round. The final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idling after the click lets work the click posted to the main looper finish before the next
     * step reads the screen.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The session token the app keeps in preferences. An empty string, the default, means no login
     * is stored.
     */
    private static String token() {
        return (String) PreferencesUtil.get(LWApplication.getInstance(), "x-gistack-token", "");
    }

    @Test
    public void registersLogsInAndCreatesGroup() throws Exception {
        String phone = "13912345678";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.ed_phone)).setText(phone);
        ((EditText) register.findViewById(R.id.ed_name)).setText("张三");
        ((EditText) register.findViewById(R.id.ed_password)).setText("abc1234!");
        // The server keeps the last code per phone, so polling lastCode waits exactly until the
        // code request has arrived.
        tap(register, R.id.tv_get_code);
        await(() -> server.lastCode(phone) != null);
        ((EditText) register.findViewById(R.id.ed_code)).setText(server.lastCode(phone));
        // The agreement box is ticked before the register tap, in the order a user would go.
        tap(register, R.id.iv_agree_xieyi);
        tap(register, R.id.btn_register);
        // registering ends after the name update and the profile request that follow the token
        await(() -> !token().isEmpty() && !"".equals(PreferencesUtil.get(LWApplication.getInstance(), "userName", "")));

        // Clearing the token that registration stored means the wait below can only end on a token
        // written by this login.
        PreferencesUtil.put(LWApplication.getInstance(), "x-gistack-token", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((YYEditText) login.findViewById(R.id.ed_phone)).setText(phone);
        ((YYEditText) login.findViewById(R.id.ed_password)).setText("abc1234!");
        tap(login, R.id.btn_login);
        await(() -> !token().isEmpty());
        // The app's user after login; its cellphone ties it to the account just registered.
        User user = LWApplication.getInstance().getUser_2();
        assertEquals(phone, user.getCellphone());

        GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_group_name)).setText("一号调绘队");
        tap(create, R.id.tv_group_create_add);
        // Waits for both the server's group record and the screen finishing, so the reply has also
        // been handled by the app.
        await(() -> server.groupByName("一号调绘队") != null && create.isFinishing());
        JsonObject group = server.groupByName("一号调绘队");
        // The group's owner is the logged-in user's id, and the server attached a code to it.
        assertEquals(user.getId(), group.get("userid").getAsString());
        assertNotNull(group.get("code"));
    }
}
