/*
 * Shows the user's profile header in the side menu and sends taps on its items to other screens.
 * When the view is created, the header is filled first from the first locally stored User and the
 * cached header image. If the network is up and the user is logged in, it then asks the server for
 * the profile and the image and redraws from the replies. Event bus messages about profile changes
 * or logout trigger a new fetch or a reset to the logged-out header. One static instance is kept
 * per MainActivity, and QR codes scanned from here are matched and passed to the presenter.
 */
package com.torlanor.yunyao.pages.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.zxing.activity.CaptureActivity;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.DateUtil;
import com.torlanor.yunyao.common.utils.JudgeLoginUtils;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.NetWorkUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.utils.UserUtils;
import com.torlanor.yunyao.http.HttpManager;
import com.torlanor.yunyao.http.MyStringCallback;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.events.DrawerEvent;
import com.torlanor.yunyao.model.events.LogoutEvent;
import com.torlanor.yunyao.model.events.UserInfoChangeEvent;
import com.torlanor.yunyao.mvp.BaseFragment;
import com.torlanor.yunyao.pages.LoginActivity;
import com.torlanor.yunyao.pages.MainActivity;
import com.torlanor.yunyao.pages.MySpotsActivity;
import com.torlanor.yunyao.pages.SettingActivity;
import com.torlanor.yunyao.pages.me.BeautyNatureActivity;
import com.torlanor.yunyao.pages.me.CourseNewActivity;
import com.torlanor.yunyao.pages.me.FavoriteNatureActivity;
import com.torlanor.yunyao.pages.me.MembersActivity;
import com.torlanor.yunyao.pages.me.MyShareActivity;
import com.torlanor.yunyao.pages.me.PanActivity;
import com.torlanor.yunyao.pages.me.ProductionActivity;
import com.torlanor.yunyao.pages.me.TrackActivity;
import com.torlanor.yunyao.pages.presenters.MeNavigationPresenter;
import com.torlanor.yunyao.pages.setting.AboutUsActivity;
import com.torlanor.yunyao.pages.setting.FeedbackActivity;
import com.torlanor.yunyao.pages.setting.PersonInfoActivity;
import com.torlanor.yunyao.pages.setting.RealNameAuthenticationActivity;
import com.torlanor.yunyao.pages.setting.ServiceTermActivity;
import com.torlanor.yunyao.ui.YYDialog;
import com.torlanor.yunyao.ui.YYSheet;

import de.hdodenhof.circleimageview.CircleImageView;

import io.objectbox.query.Query;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The presenter type given to BaseFragment is built by createPresent, and onActivityResult reaches
 * its joinGroup and joinMgroup through mPresent.
 */
public class MeNavigationViewFragment extends BaseFragment<MeNavigationPresenter> {

    private static final String TAG = "MeNavigationViewFragment";

    /**
     * Root of the inflated layout; getHeaderPic and initView pass it to Glide.with, so they rely
     * on onCreateView having already run.
     */
    View view;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.me_header_image)
    CircleImageView meHeaderImage;
    @BindView(R.id.me_header_username)
    TextView meHeaderUsername;
    @BindView(R.id.me_header_userType)
    TextView meHeaderUserType;
    @BindView(R.id.me_header_times)
    TextView meHeaderTimes;
    @BindView(R.id.header_times)
    TextView headerTimes;
    @BindView(R.id.tv_pan_capacity)
    TextView tvPanCapacity;

    /**
     * Set only by the one-argument constructor; newInstance compares it by reference to decide
     * whether the held instance can be reused.
     */
    private MainActivity activity;

    /**
     * Leaves activity null, so newInstance never reuses an instance built this way for a non-null
     * MainActivity.
     */
    public MeNavigationViewFragment() {

    }

    public MeNavigationViewFragment(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Holds the last instance made by newInstance; onDestroy clears it only when the destroyed
     * fragment is this same object, so a newer instance for another activity is kept.
     */
    public static MeNavigationViewFragment meNavigationViewFragment = null;

    /**
     * A call builds the fragment when none is held or the held one belongs to another activity.
     * Later calls with the same activity return that same instance.
     */
    public static MeNavigationViewFragment newInstance(MainActivity activity) {
        if (meNavigationViewFragment == null || meNavigationViewFragment.activity != activity) {
            meNavigationViewFragment = new MeNavigationViewFragment(activity);
        }

        return meNavigationViewFragment;

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Both layouts must contain every id bound by the fields above and listed in the click
        // handlers, because ButterKnife binds the same fields to either one.
        if (isTablet()) {
            view = inflater.inflate(R.layout.left_menu_me_tablet, null);
        } else {
            view = inflater.inflate(R.layout.left_menu_me, null);
        }
        // Binding has to happen here, because onViewCreated calls loadFromDB right after and that
        // method writes to the bound views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the two Subscribe handlers below receive
        // events from onCreate until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (meNavigationViewFragment == this) {
            meNavigationViewFragment = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, which setViews and Glide need.
        loadFromDB();
    }

    /**
     * Local data comes first so the header shows at once, and the network refresh then overwrites
     * it. If the query is null or finds no User, the header and image stay as they are.
     */
    public void loadFromDB() {
        final Query<User> userQuery = DBUtil.getInstance().buildQuery(User.class);
        if (userQuery != null) {
            List<User> users = userQuery.find();
            if (!users.isEmpty()) {
                setViews(users.get(0));

                // The cached image is read only when a local User exists; it is the text that
                // getHeaderPic saved from an earlier successful reply.
                String s = (String) PreferencesUtil.get("userImage", "");
                if (StringUtil.isNotEmpty(s)) {
                    // For a value shaped "prefix,payload" only "payload" is decoded; indexOf
                    // returns -1 when there is no comma, so substring(0) keeps the whole value.
                    final byte[] decode = Base64.decode(s.substring(s.indexOf(",") + 1), Base64.DEFAULT);
                    Bitmap decodedImage = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    // The decoded bitmap is stored on the application object as well as drawn into
                    // the header.
                    LWApplication.getInstance().setDecodedByte(decodedImage);

                    Glide.with(this).load(decodedImage)
                            .placeholder(R.drawable.header_placeholder)
                            .into(meHeaderImage);
                }
            }
        }

        // if the network is available, get user info from network
        if (NetWorkUtil.isNetworkAvailable(getActivity())) {
            // The network check runs even when no local User was found; requestPersonInfo itself
            // returns early when not logged in.
            requestPersonInfo();
        }
    }

    /**
     * The image request and the profile request are started one after the other and complete
     * independently, so their replies can arrive in either order.
     */
    private void requestPersonInfo() {
        if (!isLogin()){
            return;
        }
        getHeaderPic();
        try {
            HttpManager.asyncRequest(AppConfig.Api.self_api, null, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.d(TAG, "onError: " + call.toString());
                }

                @Override
                public void onResponse(String s, int i) {
                    Log.d(TAG, "onResponse: " + s);
                    // The reply text is turned into a User by UserUtils.saveUser, and setViews
                    // redraws the header from it.
                    User user = UserUtils.saveUser(s);
                    MeNavigationViewFragment.this.setViews(user);
                }

            }, HttpManager.HttpType.GET
            );
        } catch (IOException e) {
            // A failure to start the request is only printed; the header keeps whatever loadFromDB
            // showed.
            e.printStackTrace();
        }
    }

    /**
     * Preferences and the application's user are updated before any view is written. The subtitle
     * prefers the stored organisation name and falls back to the user type.
     */
    private void setViews(User user) {
        PreferencesUtil.put("userName", user.getUsername());
        PreferencesUtil.put("telephone", user.getCellphone());
        LWApplication.getInstance().setUser(user);
        meHeaderUsername.setText(user.getFullname());
        String s = (String) PreferencesUtil.get("orgName", "");
        if (StringUtil.isNotEmpty(s)) {
            meHeaderUserType.setText(s);
        } else {
            meHeaderUserType.setText(user.getUserType());
        }
        meHeaderTimes.setText("时光:");
        // The count is shown with a 天 suffix, so if getDiffTime returns 30 the label reads "30天";
        // headerTimes is made visible here because initView hides it.
        final long diffTime = DateUtil.getDiffTime(user.getRegdate(), new Date());
        headerTimes.setVisibility(View.VISIBLE);
        headerTimes.setText(diffTime + "天");

        // With used 2, capacity 10 and unit "GB" the label reads "2/10GB"; with no Pan the label
        // keeps its previous text.
        User.Pan pan = user.getPan();
        if (pan != null) {
            tvPanCapacity.setText(pan.getUsed() + "/" + pan.getCapacity() + pan.getUnit());
        }
    }

    public void getHeaderPic() {
        HashMap<String, String> params = new HashMap<>();
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        // With no stored token no request is made, so the image stays as loaded from the cache or
        // placeholder.
        if (token.isEmpty()) {
            return;
        }
        params.put("token", token);
        try {
            HttpManager.asyncRequest(AppConfig.Api.get_pic, params, new MyStringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    Log.d(TAG, "onError: ");
                }

                @SneakyThrows
                @Override
                public void onResponse(String response, int i) {
                    // Only bodies whose first character is a brace or bracket are parsed; any
                    // other text is ignored.
                    if (!(response.startsWith("{") || response.startsWith("["))) {
                        return;
                    }
                    JSONObject result = new JSONObject(response);
                    // code is cast to String, so the reply must carry it as a JSON string; a
                    // number there would fail the cast, and SneakyThrows lets that exception leave
                    // onResponse.
                    String retCode = (String) result.get("code");
                    boolean succeed = result.getBoolean("succeed");
                    String content = result.optString("content");

                    Log.d(TAG, "onResponse: " + content);
                    // The content is saved only for a successful reply, and loadFromDB
                    // decodes whatever was saved last on its next run.
                    if (retCode.equals("200") && succeed && StringUtil.isNotEmpty(content)) {
                        PreferencesUtil.put("userImage", content);
                        // Only the text after the first comma is decoded. A value with no comma
                        // is decoded whole.
                        byte[] decode = Base64.decode(content.substring(content.indexOf(",") + 1), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                        LWApplication.getInstance().setDecodedByte(bitmap);

                        // Glide is bound to the root view rather than to the fragment, which needs
                        // onCreateView to have set view before this reply arrives.
                        Glide.with(view).load(bitmap)
                                .placeholder(R.drawable.header_placeholder)
                                .into(meHeaderImage);
                    }
                }

            },
                    HttpManager.HttpType.GET
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(2131361970)
    public void onViewClicked() {
        // Closing the drawer is left to whoever subscribes to DrawerEvent; this fragment only
        // posts the "close" event.
        EventBus.getDefault().post(DrawerEvent.getInstance("close"));
    }

    @OnClick({R.id.me_header_username, R.id.me_header_times, R.id.me_header_userType, R.id.header_times,
            R.id.item_left_share, R.id.item_left_plotting,
            R.id.item_left_tracks, R.id.item_left_works, R.id.item_left_collection, R.id.item_left_beautifulHunan,
            R.id.frag_me_course, R.id.frag_me_feedback, R.id.frag_me_setting, R.id.frag_me_contact_admin,
            R.id.me_termsOfService, R.id.me_aboutUs, R.id.me_header_image, R.id.iv_scan, R.id.tv_header_vip_left,
            R.id.tv_header_vip_right})
    public void onViewClicked(View view) {
        // Targets fall into three groups: those opened always, those that need login and show the
        // login dialog otherwise, and the two VIP items, which do nothing at all when logged out.
        switch (view.getId()) {
            case R.id.me_header_username:
            case R.id.me_header_times:
            case R.id.header_times:
                // Tapping the name or time labels opens login only when logged out; when logged in
                // the tap does nothing.
                if (!isLogin()) {
                    NavigationUtil.push(getContext(), LoginActivity.class);
                }
                break;
            case R.id.item_left_share:
                startToActivity(MyShareActivity.class, true);
                break;
            case R.id.item_left_plotting:
                startToActivity(MySpotsActivity.class, true);
                break;
            case R.id.item_left_tracks:
                // The login check for tracks is handed to JudgeLoginUtils; its listener opens
                // TrackActivity on success and does nothing on failure.
                JudgeLoginUtils judgeLoginUtils = JudgeLoginUtils.getInstance(new JudgeLoginUtils.OnJudgeLoginListner() {
                    @Override
                    public void onSuccess() {
                        NavigationUtil.push(getActivity(), TrackActivity.class);
                    }

                    @Override
                    public void onFails() {
                    }
                });
                judgeLoginUtils.judgeAndGotoLogin(getContext());
                break;

            case R.id.item_left_works:
                startToActivity(ProductionActivity.class, true);
                break;
            case R.id.item_left_collection:
                startToActivity(FavoriteNatureActivity.class, true);
                break;
            case R.id.item_left_beautifulHunan:
                startToActivity(BeautyNatureActivity.class, false);
                break;
            case R.id.frag_me_course:
                NavigationUtil.push(getContext(), CourseNewActivity.class);
                break;
            case R.id.frag_me_feedback:
                startToActivity(FeedbackActivity.class, true);
                break;
            case R.id.frag_me_setting:
                NavigationUtil.push(getContext(), SettingActivity.class);
                break;

            case R.id.frag_me_contact_admin:
                showContactAdminDialog();
                break;

            case R.id.me_termsOfService:
                startToActivity(ServiceTermActivity.class, false);
                break;
            case R.id.me_aboutUs:
                startToActivity(AboutUsActivity.class, false);
                break;
            case R.id.me_header_image:
                startToActivity(PersonInfoActivity.class, true);
                break;
            case R.id.iv_scan:
                // scanQR
                Intent openCameraIntent = new Intent(getContext(), CaptureActivity.class);
                // This request code must match the one checked in onActivityResult, or the scan
                // result is ignored.
                startActivityForResult(openCameraIntent, 11002);
                break;
            case R.id.tv_header_vip_left:
                if (isLogin()) {
                    startToActivity(MembersActivity.class, false);
                }
                break;

            case R.id.tv_header_vip_right:
                if (isLogin()) {
                    startToActivity(PanActivity.class, false);
                }
                break;
        }

    }

    private void showContactAdminDialog() {
        // The phone permission is requested only when no rationale is due, and the sheet is shown
        // either way.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CALL_PHONE)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 0);
        }
        YYSheet sheet = new YYSheet(getContext(), "", "张三 13800000000", "返回");
        sheet.setPositiveButtonCallback(() -> {
            // ACTION_DIAL opens the system dialer with the number filled in and does not place the
            // call itself.
            Intent phoneintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "13800000000"));
            //开启系统拨号器
            startActivity(phoneintent);
            sheet.dismiss();

        });
        sheet.setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();
    }

    // 相机扫描结果响应
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11002) {
            if (resultCode == Activity.RESULT_OK) {//扫码
                // The scanned text is read from the "qr_scan_result" extra of the returned intent.
                Bundle extras = data.getExtras();
                String result = extras.getString("qr_scan_result");
                Log.d(TAG, "onActivityResult: " + result);
                // 需要判断目标二维码类型
                User user = LWApplication.getInstance().getUser_2();
                if (user == null) {
                    showInfo("账号不一致或未登录,请登录正确账户");
                    return;
                }

                if (!StringUtil.isNotEmpty(result)) {
                    return;
                }

                // Cases are tried in order: a text equal to the user's id opens real-name
                // authentication, even if it also starts with "t|"; then the "t|" prefix; then any
                // text containing "mi|".
                if (user.getId() != null
                        && !result.isEmpty()
                        && result.equals(user.getId())) {
                    startToActivity(RealNameAuthenticationActivity.class, false);
                } else if (result.startsWith("t|") && result.length() >= 3) {
                    // The first two characters are dropped, so "t|abc" sends "abc" to joinGroup.
                    // The check uses startsWith, so the tag must be at the very start of the
                    // text.
                    String s1 = result.substring(2);

                    // 服务器
                    mPresent.joinGroup(s1);

                } else if (result.contains("mi|") && result.length() >= 3) {
                    // Three characters are dropped, so "mi|42" passes "42" to joinMgroup.
                    String s1 = result.substring(3);

                    // 服务器
                    mPresent.joinMgroup(s1);
                } else {
                    // Any text matching none of the cases above only shows this message.
                    showInfo("无法识别的二维码(调绘队伍加入管理队伍，请在队伍详情中加入)");
                }
            }
        }
    }

    /**
     * needLogin false always opens the screen; needLogin true while logged out shows the login
     * dialog instead of opening it.
     */
    private void startToActivity(Class activityClass, boolean needLogin) {
        if (needLogin && !isLogin()) {
            showNotLoginDialog();
        } else {
            Intent intent = new Intent(getContext(), activityClass);
            startActivity(intent);
        }
    }

    /**
     * Confirm opens LoginActivity and then dismisses the dialog; the cancel button is given only a
     * label.
     */
    private void showNotLoginDialog() {
        new YYDialog(getContext(), 1)
                .setTitleText("确认")
                .setContentText("该功能需要登录")
                .setConfirmText("去登录")
                .setConfirmClickListener((sweetAlertDialog) -> {
                    NavigationUtil.push(getContext(), LoginActivity.class);
                    sweetAlertDialog.dismiss();
                })
                .setCancelText("取消")
                .show();
    }

    @Override
    protected MeNavigationPresenter createPresent() {
        return new MeNavigationPresenter();
    }


    /**
     * An image change fetches only the header picture. A text change fetches the full profile,
     * which starts the picture request as well. Other types, or events whose isChange is false,
     * are ignored.
     */
    @Subscribe(sticky = false)
    public void handleUserInfoChangeEvent(UserInfoChangeEvent event) {
        if (event.isChange()) {
            if ("image".equals(event.getType())) {
                getHeaderPic();
            } else if ("text".equals(event.getType())) {
                requestPersonInfo();
            }
        }
    }

    @Subscribe(sticky = false)
    public void handleLogoutEvent(LogoutEvent event) {
        // Logout resets the header locally with no network call.
        if (event.isLogout()) {
            initView();
        }
    }

    /**
     * Returns every header view to the logged-out state, undoing what setViews and the image loads
     * wrote.
     */
    private void initView() {
        meHeaderUsername.setText(R.string.should_login);
        meHeaderUserType.setText(R.string.customer);
        meHeaderTimes.setText(R.string.not_register_tips);
        headerTimes.setText("");
        // The storage label shows "0/0MB", and the time label is hidden until setViews shows it
        // again.
        tvPanCapacity.setText("0/0MB");
        headerTimes.setVisibility(View.INVISIBLE);

        Glide.with(view).load(R.drawable.header_placeholder)
                .placeholder(R.drawable.header_placeholder)
                .into(meHeaderImage);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
