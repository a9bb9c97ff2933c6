/*
 * Shows the offline-map-priority setting as a toggle and stores it: onCreate sets the toggle from
 * the saved preference, and each tap writes the toggle's state back.
 */
package com.torlanor.yunyao.pages.setting;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.AppConfig;
import com.torlanor.yunyao.common.utils.PreferencesUtil;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;

public class OfflineMapSettingActivity extends BaseActivity<XieyiPresenter> {
    @BindView(R.id.toggle_offline_priority)
    AppCompatToggleButton toggleOfflinePriority;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map_setting);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);

        // Defaults to off when the preference has never been saved.
        boolean flag = (boolean) PreferencesUtil.get(AppConfig.Settings.OFFLINE_MAP_PRIORITY, false);
        toggleOfflinePriority.setChecked(flag);
    }

    @Override
    protected XieyiPresenter createPresent() {
        return new XieyiPresenter();
    }

    @OnClick(R.id.toggle_offline_priority)
    public void onViewClicked() {
        // The toggle flips its checked state before the click is delivered, so isChecked already
        // gives the new value.
        PreferencesUtil.put(AppConfig.Settings.OFFLINE_MAP_PRIORITY, toggleOfflinePriority.isChecked());
    }

}
