/*
 * Displays the activity_privacy layout under a light status bar; onCreate binds the layout's views
 * after setting it, and createPresent gives BaseActivity a new XieyiPresenter.
 */
package com.torlanor.yunyao.pages.setting;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;

/**
 * 隐私政策 (privacy notice), opened from the group pages' join popup.
 */
public class PrivacyActivity extends BaseActivity<XieyiPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
    }

    @Override
    protected XieyiPresenter createPresent() {
        return new XieyiPresenter();
    }
}
