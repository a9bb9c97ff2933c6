/*
 * Robolectric tests that open settings and "me" screens, drive them with clicks, text entry and
 * activity results, then check their texts, toasts, dialogs and started activities. One static
 * StandInServer is shared by every test: startServer fills a temporary data folder with a tutorial
 * page and an update JSON, starts the server before any test runs, and points the system property
 * yunyao.update at that JSON. The helpers open screens fully set up, click and then drain the main
 * looper, and poll for results that come back from background work. whileTheServerAnswers puts a
 * fixed-answer server, or nothing, on the same port for the length of its steps.
 */
package com.torlanor.yunyao.pages.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrovik.sdk.out.data.LocationState;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.sun.net.httpserver.HttpServer;
import com.torlanor.yunyao.BuildConfig;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.model.PanFile;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.pages.SettingActivity;
import com.torlanor.yunyao.pages.me.CourseNewActivity;
import com.torlanor.yunyao.pages.me.CourseShowActivity;
import com.torlanor.yunyao.pages.me.PanFileDetailActivity;
import com.torlanor.yunyao.pages.main.Main2Activity;
import com.torlanor.yunyao.pages.me.PanFileManageActivity;
import com.torlanor.yunyao.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/** The settings and "me" screens, each opened the way its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensBTest {
    /**
     * Set once in startServer and stopped in stopServer. whileTheServerAnswers stops it and starts
     * it again on the same port, so every test finds it running.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // a tutorial page and the update JSON of a newer version in the server's data folder
        Path data = Files.createTempDirectory("yunyao-server");
        // Files.writeString does not create missing parent folders, so each folder is created
        // before its file is written.
        Files.createDirectories(data.resolve("course"));
        Files.writeString(data.resolve("course/video.html"), "<html><body>在线教程</body></html>");
        Files.createDirectories(data.resolve("apk-release"));
        // The test checkUpdateOffersTheNewerVersionTheServerHolds expects the VersionName 2.0.120
        // to appear in its dialog title.
        Files.writeString(data.resolve("apk-release/update.json"), "{\"UpdateStatus\":1,\"VersionCode\":120,"
                + "\"VersionName\":\"2.0.120\",\"ModifyContent\":\"修复问题\",\"DownloadUrl\":\"http://127.0.0.1/yunyao.apk\"}");
        server = new StandInServer(data).startWhereTheAppLooks();
        // Set only after the server starts, because the URL is built from the server's base URL.
        System.setProperty("yunyao.update", server.baseUrl() + "apk-release/update.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible. This
        // overload passes the extras that the screen's caller would send.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static String text(Activity a, int id) {
        // Throws if the id is not in the layout or the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int id) {
        // performClick runs the listener at once. The idle() that follows runs whatever the
        // listener posted to the main looper, such as toasts or view updates, before any
        // assertion.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times, 25 ms apart, so it waits roughly 10 s in all. Each round drains
        // the main looper so that callbacks posted from background threads can run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** Runs the steps while the server's address answers every request with the body (200), or, for null, while nothing answers there. */
    private static void whileTheServerAnswers(String body, Callable<?> steps) throws Exception {
        // The port is read before stopping so that the replacement server, and later the real one,
        // can bind to the same address.
        int port = server.port();
        server.stop();
        // A null body binds nothing, so requests to the port fail to connect. Backlog 0 asks for
        // the system default.
        HttpServer other = body == null ? null : HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        if (other != null) {
            other.createContext("/", ex -> {
                // The byte length is sent as the length, not the character count. "系统维护中" is 5
                // characters but 15 bytes in UTF-8.
                byte[] b = body.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
                ex.close();
            });
            other.start();
        }
        try {
            steps.call();
        } finally {
            if (other != null) other.stop(0);
            server.startOn(port);
        }
    }

    private static boolean toastEndsWith(String text) {
        // Null is checked first because getTextOfLatestToast gives null until a toast has been
        // shown.
        return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith(text);
    }

    private static void signIn(String json) {
        // Gson leaves any field absent from the JSON unset, so each test gives only the fields its
        // screen reads.
        LWApplication.getInstance().setUser(new Gson().fromJson(json, User.class));
    }

    @Test
    public void plainPagesShowTheAppsOwnTexts() {
        Activity about = open(AboutUsActivity.class);
        // contains rather than equals, since the label may wrap the version name in other text.
        assertTrue(text(about, R.id.tv_about_version).contains(BuildConfig.VERSION_NAME));
        assertEquals(about.getString(R.string.about_us_content), text(about, R.id.tv_page_content));
        assertEquals(about.getString(R.string.service_term_content), text(open(ServiceTermActivity.class), R.id.tv_page_content));
        assertEquals(about.getString(R.string.privacy_content), text(open(PrivacyActivity.class), R.id.tv_page_content));
        assertEquals(about.getString(R.string.company_profile_content), text(open(CompanyProfileActivity.class), R.id.tv_page_content));
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        FeedbackActivity a = open(FeedbackActivity.class);
        a.etFdQuestionDesc.setText("地图加载慢");
        tap(a, R.id.btn_feedback_submit);
        // The screen finishes only after the submission completes, so its toast is checked after
        // that.
        await(a::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(a.getString(R.string.feedback_submit_ok)));
    }

    @Test
    public void companyAuthAsksForAnOrganisationFirst() {
        CompanyAuthActivity a = open(CompanyAuthActivity.class);
        // Submitting with no organisation chosen must stop at that check.
        tap(a, R.id.btn_company_submit);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(a.getString(R.string.company_auth_select_org)));
    }

    @Test
    public void realNameTakesTheIdPhotosFromUploadCer() {
        RealNameAuthenticationActivity a = open(RealNameAuthenticationActivity.class);
        tap(a, R.id.tv_real_upload);
        // The started intent is kept so that receiveResult below can match its request.
        Intent upload = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(UploadCerActivity.class.getName(), upload.getComponent().getClassName());
        HashMap<String, LocalMedia> photos = new HashMap<>();
        // One entry per key, so the map holds 3 photos and the label must read the count 3.
        for (String key : new String[]{UploadCerActivity.UPLOAD_FRONT, UploadCerActivity.UPLOAD_BACK, UploadCerActivity.UPLOAD_FULL}) {
            photos.put(key, new LocalMedia());
        }
        shadowOf(a).receiveResult(upload, Activity.RESULT_OK,
                new Intent().putExtra(RealNameAuthenticationActivity.Auth_UploadList, photos));
        assertEquals(a.getString(R.string.real_name_upload_count, 3), text(a, R.id.tv_real_upload));
    }

    @Test
    public void resetPasswordShowsThePhoneAndChecksTheRepeat() {
        signIn("{\"id\":\"u-1\",\"cellphone\":\"13800000000\"}");
        ResetPasswordActivity a = open(ResetPasswordActivity.class);
        // endsWith, because the number follows a label.
        assertTrue(text(a, R.id.tv_reset_phone).endsWith("13800000000"));
        ((EditText) a.findViewById(R.id.et_reset_code)).setText("123456");
        ((EditText) a.findViewById(R.id.et_reset_pwd1)).setText("abc12345");
        ((EditText) a.findViewById(R.id.et_reset_pwd2)).setText("abc12346");
        tap(a, R.id.btn_reset_submit);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(a.getString(R.string.reset_password_mismatch)));
    }

    @Test
    public void resetPasswordSaysWhenTheCodeCannotBeSent() throws Exception {
        signIn("{\"id\":\"u-1\",\"cellphone\":\"13800000000\"}");
        ResetPasswordActivity a = open(ResetPasswordActivity.class);
        // With nothing answering on the port, asking for a code fails to connect.
        whileTheServerAnswers(null, () -> {
            tap(a, R.id.tv_reset_get_code);
            await(() -> toastEndsWith("服务器连接失败"));
            return null;
        });
        // The code button must be enabled again after the failure so the user can retry.
        assertTrue(a.findViewById(R.id.tv_reset_get_code).isEnabled());
    }

    @Test
    public void userNameUpdateAnsweredWithAPageIsShownAsFailed() throws Exception {
        signIn("{\"id\":\"u-1\",\"username\":\"zhangsan\",\"cellphone\":\"13800000000\"}");
        PreferencesUtil.put("userName", "zhangsan");
        ModifyUserNameActivity a = open(ModifyUserNameActivity.class);
        ((EditText) a.findViewById(R.id.editTextTextPersonName)).setText("lisi");
        // a 200 answer that is a web page, not the server's JSON
        whileTheServerAnswers("<html><body>系统维护中</body></html>", () -> {
            ((ViewGroup) a.findViewById(R.id.common_header)).getChildAt(2).performClick(); // the header's 保存
            await(() -> toastEndsWith("修改失败"));
            return null;
        });
        // On failure the screen stays open instead of finishing as it would after a save.
        assertFalse(a.isFinishing());
    }

    @Test
    public void nameTheServerRefusesIsNotShownAsChanged() throws Exception {
        signIn("{\"id\":\"u-1\",\"fullname\":\"张三\",\"cellphone\":\"13800000000\"}");
        PersonInfoActivity a = open(PersonInfoActivity.class);
        tap(a, R.id.info_ll_update_nickName);
        // The nickname editor is a popup window, not part of the activity's layout, so it is
        // looked up through the application's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.limitEditText)).setText("李四");
        pop.findViewById(R.id.p_btn_sure).performClick();
        // no session: the server answers 未登录
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("未登录"));
        // The shown nickname stays the old one when the server refuses the change.
        assertEquals("张三", text(a, R.id.tv_info_nickName));
    }

    @Test
    public void rtkSettingConnectsTheUsbAntennaThroughTheSdk() {
        signIn("{\"id\":\"u-1\"}");
        RtkSettingActivity a = open(RtkSettingActivity.class);
        tap(a, R.id.btn_usb_connect);
        // Robolectric's UsbManager lists no devices unless a test adds one, so connecting finds no
        // antenna.
        assertEquals("未检测到USB天线", text(a, R.id.tv_rtk_state));
    }

    @Test
    public void antennaFixPostedAsTheSdkDoesShowsOnTheMainMap() {
        Main2Activity main = open(Main2Activity.class);
        // Runs the work the main screen posted during setup before the fix is posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected line below shows 12 satellites from the eighth argument, 0.01 plane from
        // the fifth and 0.02 elevation from the fourth.
        LocationState fix = new LocationState(10.0, 50.0, 30.0, 0.02, 0.01, "1.2", "", 12, "", "");
        fix.setLocationStatusShow("固定解");
        EventBus.getDefault().post(fix);
        // Lets any delivery queued to the main thread update the view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("固定解 卫星:12 平面:0.01 高程:0.02", text(main, R.id.tv_cors_info));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_cors_info).getVisibility());
    }

    @Test
    public void courseOpensTheOnlineTutorial() throws Exception {
        CourseNewActivity a = open(CourseNewActivity.class);
        tap(a, R.id.ll_online_course);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseShowActivity.class.getName(), next.getComponent().getClassName());
        // the page the tutorial screen loads is there
        CourseShowActivity show = open(CourseShowActivity.class, next);
        // Robolectric's WebView records the URL but loads nothing, so the test fetches that URL
        // itself to check it serves the page written in startServer.
        String url = shadowOf((WebView) show.findViewById(R.id.course_webview)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("在线教程"));
        }
    }

    @Test
    public void checkUpdateOffersTheNewerVersionTheServerHolds() throws Exception {
        SettingActivity a = open(SettingActivity.class);
        tap(a, R.id.rl_check_update);
        // The check runs in the background, so the dialog appears only after the server has
        // answered.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("是否升级到2.0.120版本？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void panFileManageOpensItsTimeFilter() {
        PanFileManageActivity a = open(PanFileManageActivity.class);
        tap(a, R.id.ll_file_filter_time);
        // The time filter panel is shown after the tap.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_file_filter_content_time).getVisibility());
    }

    @Test
    public void panFileDetailShowsTheFileItIsGiven() {
        // Size 2048 is expected as "2.0KB" (2048 / 1024 = 2.0). The group shown is the name inside
        // the nested groups object.
        PanFile file = new Gson().fromJson("{\"id\":\"f1\",\"name\":\"a.jpg\",\"size\":2048,"
                + "\"groups\":{\"id\":\"g1\",\"name\":\"调查一组\"}}", PanFile.class);
        PanFileDetailActivity d = open(PanFileDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PanFileDetailActivity.class).putExtra(PanFileDetailActivity.EXTRA_FILE, file));
        assertEquals("a.jpg", text(d, R.id.tv_filename));
        assertEquals("2.0KB", text(d, R.id.tv_filesize));
        assertEquals("调查一组", text(d, R.id.tv_filegroup));
    }
}
