/*
 * Shows the settings screen and handles its taps. On creation it binds the views, registers with
 * EventBus, copies stored booleans into four toggles and the login button label, and measures
 * cache and offline-map sizes on a background thread. It then embeds a PersonSettingFragment in
 * the container. Every tap goes through onViewClicked, which writes toggle states to
 * PreferencesUtil, posts EventBus events, opens other screens or shows confirmation dialogs.
 * Clearing caches and logging out both wipe all preferences, but first read a few values and write
 * them back afterwards.
 */
package com.torlanor.yunyao.pages;

import static com.torlanor.yunyao.common.AppConfig.Settings.PRIVACY_POP;
import static com.torlanor.yunyao.common.AppConfig.Settings.SETTING_CROSS_HAIR;
import static com.torlanor.yunyao.common.AppConfig.Settings.SETTING_LOCATION;
import static com.torlanor.yunyao.common.AppConfig.Settings.SETTING_MAP_ROTATION;
import static com.torlanor.yunyao.common.AppConfig.Settings.SETTING_OFFLINE_MAP;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.DBUtil;
import com.torlanor.yunyao.common.utils.GlideCacheUtil;
import com.torlanor.yunyao.common.utils.NavigationUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.SDCardUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.OfflineMapBean;
import com.torlanor.yunyao.model.OnlineGroupBean;
import com.torlanor.yunyao.model.User;
import com.torlanor.yunyao.model.events.GroupExitBiaohuiEvent;
import com.torlanor.yunyao.model.events.HideNetWorkDialogEvent;
import com.torlanor.yunyao.model.events.LogoutEvent;
import com.torlanor.yunyao.model.events.Map2DRotateEvent;
import com.torlanor.yunyao.model.events.OfflineModeChangeEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.fragments.PersonSettingFragment;
import com.torlanor.yunyao.pages.presenters.SettingPresenter;
import com.torlanor.yunyao.pages.setting.CompanyAuthActivity;
import com.torlanor.yunyao.pages.setting.OfflineMapSettingActivity;
import com.torlanor.yunyao.pages.setting.TensileStrengthActivity;
import com.torlanor.yunyao.ui.YYDialog;
import com.torlanor.yunyao.ui.YYSheet;
import com.wanjian_local.MainAct;
import com.xuexiang.xupdate.easy.EasyUpdate;

import io.objectbox.query.Query;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Builds its presenter in createPresent; the inherited mPresent is used here only to log out.
 */
public class SettingActivity extends BaseActivity<SettingPresenter> {
    // The system property yunyao.update points the update check at another update JSON, such as the stand-in
    // server's; the given address stays the default.
    private static final String UPDATE_JSON_URL = System.getProperty("yunyao.update", "https://updates.example/apk-release/update.json");

    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;
    @BindView(R.id.item_view_tensileStrength)
    LinearLayout itemViewTensileStrength;
    @BindView(R.id.toggle_lockMapRotation)
    AppCompatToggleButton toggleLockMapRotation;
    @BindView(R.id.item_view_lockRotation)
    LinearLayout itemViewLockRotation;
    @BindView(R.id.toggle_showCrossHair)
    AppCompatToggleButton toggleShowCrossHair;
    @BindView(R.id.toggle_showLocation)
    AppCompatToggleButton toggleShowLocation;
    @BindView(R.id.toggle_offlineMode)
    AppCompatToggleButton toggleOfflineMode;
    @BindView(R.id.tv_offline_map_size)
    TextView tvOfflineMapSize;
    @BindView(R.id.item_view_offline)
    LinearLayout itemViewOffline;
    @BindView(R.id.tv_offline_size)
    TextView tvOfflineSize;
    @BindView(R.id.item_view_clearCache)
    LinearLayout itemViewClearCache;
    @BindView(R.id.item_resetSetting_btn)
    TextView itemResetSettingBtn;

    @BindView(R.id.item_login_btn)
    TextView itemLoginBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTablet()) {
            setContentView(R.layout.tablet_activity_setting);
        } else {
            setContentView(R.layout.activity_setting);
        }
        // Binding must follow setContentView so the views exist, and must precede loadPreference
        // and setCacheView, which write to the bound fields.
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
        // Registration here is paired with unregister in onDestroy; while registered,
        // HandleHideNetworkDialogEvent can receive events.
        EventBus.getDefault().register(this);
        initUI();
        loadPreference();
        setCacheView();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // replace swaps whatever fragment is already in the container for a new
        // PersonSettingFragment.
        fragmentTransaction.replace(R.id.container, new PersonSettingFragment());
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initUI() {

    }

    public void setCacheView(){
        // Size calculation reads the database and lists a directory, so it runs on its own thread;
        // only the final label updates go back to the UI thread, which is the only thread allowed
        // to touch views.
        Thread thread = new Thread(() -> {
            String tempSize = GlideCacheUtil.getInstance().getCacheSize(SettingActivity.this);
            String downloadMapSize = formatFileSize(getDownLoadMapSize());
            runOnUiThread(() -> {
                // A Glide result of exactly "0.00MB" is shown as "0M"; any other string is shown
                // unchanged.
                tvOfflineSize.setText(getString(R.string.clearCache)+" ("+(tempSize.equals("0.00MB")?"0M":tempSize)+")");
                tvOfflineMapSize.setText(getString(R.string.offlineMap)+" ("+downloadMapSize+")");
            });
        });thread.start();

    }


    //获取已下载离线地图文件在本地文件夹总大小
    private long getDownLoadMapSize() {
        // Adds the byte count recorded in the database for an offline map once for every file in
        // the 2D map directory whose name contains that map's zip name. It does not read the sizes
        // of the files on disk.
        DBUtil dbUtil = DBUtil.getInstance();
        Query query = dbUtil.buildQuery(OfflineMapBean.class);
        long zipsSize = 0;
        String filePath = SDCardUtil.getDiskCacheDir(getContext()).getAbsolutePath() + "/" + AppConfig.LOCAL_DITU_2D_DIR;
        File file = new File(filePath);

        // A null query, an empty result, or a missing directory (listFiles returns null) all leave
        // the total at 0.
        if (query != null) {
                List<OfflineMapBean> offlineMapBeans = query.find();
                if (!offlineMapBeans.isEmpty()){
                    for (int i = 0; i < offlineMapBeans.size(); i++) {
                        OfflineMapBean offlineMapBean = offlineMapBeans.get(i);
                        File[] files = file.listFiles();
                        for(int k=0;files != null && k<files.length;k++){
                            if (files[k].getName().contains(offlineMapBean.getZip())){
                                // The stored size is a string, so a value that is not a decimal
                                // number makes Long.parseLong throw on the background thread.
                                zipsSize = zipsSize + Long.parseLong(offlineMapBean.getSize());
                            }
                        }
                    }
                }
        }
        return zipsSize;
    }

    /**
     * 格式化文件大小.
     */
    private static String formatFileSize(long value) {
        // Picks the largest unit below 1024 of the next one. For example, 1536 gives 1536 / 1024.0
        // = 1.5, which formats as "1.50KB", and 512 formats as "512.00B".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // Zero is caught before formatting, because "#.00" would otherwise render it as ".00B".
        if(value==0){
            return "0MB";
        }
        if (value < 1024) {
            return decimalFormat.format(value) + "B";
        } else if (value < 1024 * 1024) {
            return decimalFormat.format(value / 1024.0) + "KB";
        } else if (value < 1024 * 1024 * 1024) {
            return decimalFormat.format(value / (1024.0 * 1024)) + "MB";
        } else {
            return decimalFormat.format(value / (1024.0 * 1024 * 1024)) + "GB";
        }
    }
    @Override
    protected SettingPresenter createPresent() {
        return new SettingPresenter();
    }

    private void loadPreference() {
        // Defaults apply when a key is absent, for example after the preferences are cleared:
        // rotation lock, crosshair and location are on, offline mode is off. Each stored value
        // must be a Boolean for the cast to succeed.
        Boolean lockMapRotation = (Boolean) PreferencesUtil.get(SETTING_MAP_ROTATION, true);
        Boolean showCrossHair = (Boolean) PreferencesUtil.get(SETTING_CROSS_HAIR, true);
        Boolean showLocation = (Boolean) PreferencesUtil.get(SETTING_LOCATION, true);
        Boolean offlineMap = (Boolean) PreferencesUtil.get(SETTING_OFFLINE_MAP, false);
        // setChecked does not fire the click listener, so loading does not rewrite preferences or
        // post events.
        toggleLockMapRotation.setChecked(lockMapRotation);
        toggleShowCrossHair.setChecked(showCrossHair);
        toggleShowLocation.setChecked(showLocation);
        toggleOfflineMode.setChecked(offlineMap);
        if (isLogin()) {
            itemLoginBtn.setText(R.string.logout);
        } else {
            itemLoginBtn.setText(R.string.login);
        }
    }

    @OnClick({R.id.item_view_tensileStrength, R.id.toggle_lockMapRotation, R.id.toggle_showCrossHair, R.id.toggle_showLocation, R.id.toggle_offlineMode, R.id.item_login_btn, R.id.item_view_clearCache, R.id.item_resetSetting_btn, R.id.item_view_offline, R.id.rl_check_update, R.id.item_view_test_crash})
    public void onViewClicked(View view) {
        // By the time this runs, a toggle has already flipped its checked state, so isChecked()
        // returns the new value that gets saved.
        switch (view.getId()) {
            case R.id.item_view_tensileStrength:
                startActivity(new Intent(this, TensileStrengthActivity.class));
                break;
            case R.id.toggle_lockMapRotation:
                PreferencesUtil.put(SETTING_MAP_ROTATION, toggleLockMapRotation.isChecked());
                //发送事件到二维矢量图
                EventBus.getDefault().post(new Map2DRotateEvent(toggleLockMapRotation.isChecked()));
                break;
            case R.id.toggle_showCrossHair:
                PreferencesUtil.put(SETTING_CROSS_HAIR, toggleShowCrossHair.isChecked());
                break;
            case R.id.toggle_showLocation:
                PreferencesUtil.put(SETTING_LOCATION, toggleShowLocation.isChecked());
                break;
            case R.id.toggle_offlineMode:
                // Any change of offline mode first posts a group-exit event, then updates the
                // application-wide flags. The change event is posted only when offline mode is
                // switched off.
                PreferencesUtil.put(SETTING_OFFLINE_MAP, toggleOfflineMode.isChecked());

                // 退出标会
                EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
                LWApplication.getInstance().setOfflineMode(toggleOfflineMode.isChecked());
                LWApplication.getInstance().setDismissRemind(false);

                if (!toggleOfflineMode.isChecked()) {
                    EventBus.getDefault().post(new OfflineModeChangeEvent(false));
                }

                break;
            case R.id.item_view_offline:
                startActivity(new Intent(this, OfflineMapSettingActivity.class));
                break;
            case R.id.item_view_clearCache:
                showClearCachesDialog();
                break;
            case R.id.item_login_btn:
                loginOrLogout();
                break;
            case R.id.item_resetSetting_btn:
                showResetDialog();
                break;
            case R.id.rl_check_update:
                // The update check does network I/O, which Android forbids on the main thread, so
                // it runs on a separate thread.
                Thread checkUpdateThread = new Thread(() -> {
                    checkUpdate();
                });checkUpdateThread.start();
                break;
            case R.id.item_view_test_crash:
                NavigationUtil.push(getContext(), MainAct.class);
                break;
            default:
                break;
        }
    }

    /**
     * 接口验证版本号更新
     */
    private void checkUpdate() {
        // Whatever happens, the user sees either the update flow or the "already latest" toast.
        StringBuilder builder = new StringBuilder();
        String versionName = null;
        try {
            URL url = new URL(UPDATE_JSON_URL);
            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
            String line;
            // Lines are joined without separators, which keeps a JSON body intact.
            while ((line = in.readLine()) != null) {
                builder.append(line);
            }
            in.close();
            versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String checkUpdateJson = builder.toString();
        if (StringUtil.isNotEmpty(checkUpdateJson) && StringUtil.isNotEmpty(versionName)) {
            Gson gson = new Gson();
            Map<String, String> checkUpdateMap = gson.fromJson(checkUpdateJson, Map.class);
            String releaseVersionName = checkUpdateMap.get("VersionName");
            // Versions are compared only as strings. Any difference triggers the update flow: an
            // installed "1.0.4" against a served "1.0.3" still calls EasyUpdate.
            if (StringUtil.isNotEmpty(releaseVersionName) && !releaseVersionName.equals(versionName)) {
                EasyUpdate.checkUpdate(getContext(), UPDATE_JSON_URL);
            } else {
                runOnUiThread(() -> {
                    showYYToast("当前已是最新版本");
                });
            }
        } else {
            runOnUiThread(() -> {
                showYYToast("当前已是最新版本");
            });
        }
    }


    /**
     * 清除全部缓存
     */
    public void showClearCachesDialog() {
        YYSheet sheet = new YYSheet(SettingActivity.this, "将清除所有个人缓存信息", "清除所有缓存", "取消");
        // clearCaches runs before the sheet closes; the sheet is dismissed only from this
        // callback.
        sheet.setPositiveButtonCallback(() -> {
            clearCaches();
            sheet.dismiss();
        });
        sheet.setAdjustInputMethod(true)
                .setAdjustInputMode(1048576)
                .setPopupGravity(Gravity.BOTTOM).showPopupWindow();
    }

    public void goToCompanyAuth(){
        if (isLogin()){
            User user= LWApplication.getInstance().getUser_2();
            // A null user counts the same as one without identity authentication.
            if (user != null&&user.isIdentityAuth()){
                startActivity(new Intent(this,CompanyAuthActivity.class));
            }else {
                showErrorInfo("请先进行身份认证");
            }
        }else {
            showNotLoginDialog();
        }
    }
    /**
     * Opens the given screen only for a logged-in user; otherwise it shows the same login prompt
     * as goToCompanyAuth.
     */
    private void authentication(Class activity){
        if (isLogin()){
            Intent intent = new Intent(this,activity);
            startActivity(intent);
        }else {
            showNotLoginDialog();
        }
    }

    private void showNotLoginDialog(){
        new YYDialog(getContext(), 1)
                .setTitleText("确认")
                .setContentText("该功能需要登录")
                .setConfirmText("去登录")
                .setConfirmClickListener(sweetAlertDialog -> {
                    NavigationUtil.push(getContext(), LoginActivity.class);
                    sweetAlertDialog.dismiss();
                })
                .setCancelText("取消")
                .showCancelButton(true)
                .show();
    }

    private void loginOrLogout() {
        // LoginActivity is opened in both branches; only a logged-in user is logged out first.
        if (isLogin()) {
            // 已登录
            itemLoginBtn.setText(R.string.login);
            mPresent.logout();
            // PRIVACY_POP is read before clearValues wipes it, then written back after the other
            // logout steps, so a logout does not reset it.
            boolean popUpNotices = (Boolean)PreferencesUtil.get(PRIVACY_POP,false);
            PreferencesUtil.clearValues(SettingActivity.this);
            LWApplication.getInstance().setUser(null);
            DBUtil.getInstance().buildBox(User.class).removeAll();
            DBUtil.getInstance().buildBox(OnlineGroupBean.class).removeAll();
            // 退出登录时、退出标会
            EventBus.getDefault().post(new GroupExitBiaohuiEvent(false));
            EventBus.getDefault().post(new LogoutEvent(true));
            PreferencesUtil.put(PRIVACY_POP,popUpNotices);
            // Also stored as false after the wipe, the same as in clearCaches.
            PreferencesUtil.put(AppConfig.Settings.IS_FIRST_UPGRADE_VERSION_104, false);
        }
        startActivity(new Intent(this, LoginActivity.class));

    }

    private void clearCaches()  {
        GlideCacheUtil.getInstance().clearImageAllCache(SettingActivity.this);
        // The token and PRIVACY_POP are read before the wipe. The token is written back only when
        // it was non-empty; every other preference, including the map toggles, falls back to its
        // default.
        String cloudToken = (String) PreferencesUtil.get("x-gistack-token", "");
        boolean popUpNotices = (boolean)PreferencesUtil.get(PRIVACY_POP,false);
        PreferencesUtil.clearValues(SettingActivity.this);
        if (StringUtil.isNotEmpty(cloudToken)) {
            PreferencesUtil.put("x-gistack-token", cloudToken);
        }
        PreferencesUtil.put(PRIVACY_POP,popUpNotices);
        PreferencesUtil.put(AppConfig.Settings.IS_FIRST_UPGRADE_VERSION_104, false);
        // Runs on the UI thread from the sheet callback, so the label is set directly without
        // recomputing the size.
        tvOfflineSize.setText(getString(R.string.clearCache) + " (0M)");
    }

    private void showResetDialog() {
        new YYDialog(this, 1)
                .setTitleText("恢复地图默认设置")
                .setContentText("是否恢复？")
                .setConfirmText("确认")
                .setConfirmClickListener(sweetAlertDialog -> {
                    resetDefaultConfig();
                    sweetAlertDialog.dismiss();
                })
                .setCancelText("取消")
                .showCancelButton(true)
                .show();
    }

    private void resetDefaultConfig() {
        // Only the three map display settings are reset; offline mode keeps its stored value.
        // loadPreference then brings the toggles up to date.
        PreferencesUtil.put(SETTING_MAP_ROTATION, true);
        PreferencesUtil.put(SETTING_CROSS_HAIR, true);
        PreferencesUtil.put(SETTING_LOCATION, true);
        loadPreference();
    }


    /**
     * Not sticky, so only events posted while the activity is registered, between onCreate and
     * onDestroy, arrive here; they refresh the toggles and the login label.
     */
    @Subscribe(sticky = false)
    public void HandleHideNetworkDialogEvent(HideNetWorkDialogEvent event) {
        loadPreference();
    }
}
