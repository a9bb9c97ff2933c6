/*
 * Shows the map settings screen: on creation it binds views, fills the toggles from stored
 * preferences and measures cache sizes on a background thread. Each toggle click stores the new
 * state, in PreferencesUtil or on LWApplication, and posts an EventBus event, so map screens can
 * react without a reference to this activity. Clearing caches and restoring defaults each go
 * through a confirmation popup first. Restoring defaults rewrites the stored values, reloads the
 * toggles from them and posts the same events a manual toggle would.
 */
package com.torlanor.yunyao.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.LWApplication;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.GlideCacheUtil;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.common.utils.StringUtil;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.model.events.Map2DRotateEvent;
import com.torlanor.yunyao.model.events.MapXQBorderEvent;
import com.torlanor.yunyao.model.events.RefreshDisplayDhLayersEvent;
import com.torlanor.yunyao.model.events.SpotClusterEvent;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.SettingPresenter;
import com.torlanor.yunyao.pages.setting.OfflineMapSettingActivity;
import com.torlanor.yunyao.pages.setting.TensileStrengthActivity;
import com.torlanor.yunyao.ui.YYDialog;
import com.torlanor.yunyao.ui.YYSheet;

import org.greenrobot.eventbus.EventBus;

//地图设置
public class MapSettingActivity extends BaseActivity<SettingPresenter> {
    @BindView(R.id.common_header)
    CommonHeaderView commonHeader;
    @BindView(R.id.item_view_tensileStrength)
    LinearLayout itemViewTensileStrength;
    @BindView(R.id.toggle_lockMapRotation)
    AppCompatToggleButton toggleLockMapRotation;
    @BindView(R.id.item_view_lockRotation)
    LinearLayout itemViewLockRotation;
    @BindView(R.id.toggle_hideXqkOutline)
    AppCompatToggleButton toggleHideXqkOutline;
    @BindView(R.id.tv_offline_map_size)
    TextView tvOfflineMapSize;
    @BindView(R.id.item_view_offline)
    LinearLayout itemViewOffline;
    @BindView(R.id.tv_offline_size)
    TextView tvOfflineSize;
    @BindView(R.id.item_view_clearCache)
    LinearLayout itemViewClearCache;
    @BindView(R.id.toggle_result_cluster)
    AppCompatToggleButton toggleResultCluster;
    @BindView(R.id.toggle_spot_cluster)
    AppCompatToggleButton toggleSpotCluster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks views up in the
        // window's decor view. loadPreference and setCacheView then use those bound fields.
        setContentView(R.layout.activity_map_setting);
        setAndroidNativeLightStatusBar(this, true);
        ButterKnife.bind(this);
        initUI();
        loadPreference();
        setCacheView();
    }

    /**
     * Cache sizes are measured off the main thread, and the labels are set back on it through
     * runOnUiThread, since views may only be touched from the UI thread. A size string of exactly
     * "0.00MB" is shown as "0M". Any other value, say "12.34MB", is shown as returned, giving a
     * label such as "<clearCache text> (12.34MB)".
     */
    public void setCacheView() {
        new Thread(() -> {
            String cacheSize = GlideCacheUtil.getInstance().getCacheSize(this);
            String offlineMapSize = GlideCacheUtil.getInstance().getOfflineMapSize(this);
            runOnUiThread(() -> {
                tvOfflineSize.setText(getString(R.string.clearCache) + " (" + (cacheSize.equals("0.00MB") ? "0M" : cacheSize) + ")");
                tvOfflineMapSize.setText(getString(R.string.offlineMap) + " (" + (offlineMapSize.equals("0.00MB") ? "0M" : offlineMapSize) + ")");
            });
        }).start();
    }

    @Override
    protected SettingPresenter createPresent() {
        return new SettingPresenter();
    }

    private void initUI() {
    }

    /**
     * The stored fallbacks are true for the rotation lock and false for spot clustering, the same
     * values resetDefaultConfig writes. setChecked does not run the click handlers, so reloading
     * here posts no events and writes nothing back.
     */
    private void loadPreference() {
        //地图8方向锁定
        Boolean mapRotation = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        toggleLockMapRotation.setChecked(mapRotation);
        toggleHideXqkOutline.setChecked(LWApplication.getInstance().getHiddenXQBorder());
        //spot 聚合
        Boolean spotCluster = (Boolean) PreferencesUtil.get(AppConfig.Settings.SETTING_SPOT_CLUSTER, false);
        toggleSpotCluster.setChecked(spotCluster);
    }


    /**
     * By the time this runs, a toggle button has already flipped its checked state, so isChecked()
     * returns the new value the user chose.
     */
    @OnClick({R.id.item_view_tensileStrength, R.id.toggle_lockMapRotation, R.id.item_view_offline, R.id.item_view_clearCache, R.id.toggle_hideXqkOutline, R.id.reset_default_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_view_tensileStrength://地图抗拉强度；
                startActivity(new Intent(this, TensileStrengthActivity.class));
                break;
            case R.id.toggle_lockMapRotation://地图锁定八方向
                // The value is saved first, so the preference already holds the new state when the
                // event is posted.
                PreferencesUtil.put(AppConfig.Settings.SETTING_MAP_ROTATION, toggleLockMapRotation.isChecked());
                EventBus.getDefault().post(new Map2DRotateEvent(toggleLockMapRotation.isChecked()));

                break;
            case R.id.item_view_offline://离线地图
                startActivity(new Intent(this, OfflineMapSettingActivity.class));
                break;
            case R.id.item_view_clearCache://清除缓存
                showClearCachesDialog();
                break;
            case R.id.toggle_hideXqkOutline://隐藏区块边线
                // The border flag lives on the application object rather than in preferences, and
                // loadPreference reads it back from there.
                LWApplication.getInstance().setHiddenXQBorder(toggleHideXqkOutline.isChecked());
                EventBus.getDefault().post(new MapXQBorderEvent(toggleHideXqkOutline.isChecked()));
                break;
            case R.id.reset_default_setting://重置地图默认设置
                showResetDialog();
                break;
        }
    }

    @OnClick({R.id.toggle_result_cluster, R.id.toggle_spot_cluster})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toggle_spot_cluster://spot聚合
                // Besides the cluster event, a RefreshDisplayDhLayersEvent with -1 is posted;
                // resetDefaultConfig sends the same pair.
                PreferencesUtil.put(AppConfig.Settings.SETTING_SPOT_CLUSTER, toggleSpotCluster.isChecked());
                EventBus.getDefault().post(new SpotClusterEvent(toggleSpotCluster.isChecked()));
                EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(-1));
                break;
        }
    }

    /**
     * clearCaches runs only from the sheet's positive button, which clears first and then
     * dismisses the sheet.
     */
    public void showClearCachesDialog() {
        YYSheet sheet = new YYSheet(this, "将清除所有个人缓存信息", "清除所有缓存", "取消");
        sheet.setPositiveButtonCallback(() -> {
            clearCaches();
            sheet.dismiss();
        });
        sheet.setAdjustInputMethod(true)
                .setAdjustInputMode(1048576).setPopupGravity(Gravity.BOTTOM)
                .showPopupWindow();

    }

    /**
     * The token and the privacy-popup flag are read before clearValues wipes the preferences, and
     * written back afterwards; in the reverse order they would be lost. An empty token is not
     * restored, so that key stays absent. Only the cache label is reset to "0M" here; the offline
     * map label keeps its old text.
     */
    private void clearCaches() {
        //清理glide数据
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        String token = (String) PreferencesUtil.get("x-gistack-token", "");
        Boolean isIntercept = (Boolean) PreferencesUtil.get(AppConfig.Settings.PRIVACY_POP, false);
        //清除SP值
        PreferencesUtil.clearValues(this);
        if (StringUtil.isNotEmpty(token)) {
            PreferencesUtil.put("x-gistack-token", token);
        }
        PreferencesUtil.put(AppConfig.Settings.PRIVACY_POP, isIntercept);
        tvOfflineSize.setText(getString(R.string.clearCache) + " (0M)");
        //清除sp中第一次更新版本的值
        PreferencesUtil.put(AppConfig.Settings.IS_FIRST_UPGRADE_VERSION_104, false);
    }

    private void showResetDialog() {
        // Confirming runs resetDefaultConfig and then dismisses the dialog.
        new YYDialog(this, 1)
                .setTitleText("恢复地图默认设置")
                .setContentText("是否恢复？")
                .setConfirmText("确认")
                .setConfirmClickListener(dialog -> {
                    resetDefaultConfig();
                    dialog.dismiss();
                }).setCancelText("取消")
                .showCancelButton(true)
                .show();

    }

    /**
     * The defaults are written first, and loadPreference then reads them back into the toggles, so
     * the screen and the stored state agree before the events go out. The events carry the default
     * values directly: rotation locked, borders hidden, clustering off.
     */
    private void resetDefaultConfig() {
        //重置地图8方向锁定
        PreferencesUtil.put(AppConfig.Settings.SETTING_MAP_ROTATION, true);
        //重置spot聚合
        PreferencesUtil.put(AppConfig.Settings.SETTING_SPOT_CLUSTER, false);
        //隐藏XQ边线
        LWApplication.getInstance().setHiddenXQBorder(true);
        //重置数据
        loadPreference();
        EventBus.getDefault().post(new Map2DRotateEvent(true));
        EventBus.getDefault().post(new MapXQBorderEvent(true));
        EventBus.getDefault().post(new SpotClusterEvent(false));
        EventBus.getDefault().post(new RefreshDisplayDhLayersEvent(-1));

    }

}
