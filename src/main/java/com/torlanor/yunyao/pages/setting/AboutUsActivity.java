/*
 * Screen with a fixed layout and one version line filled in from the build's version name.
 * XieyiPresenter is created for it, but this screen calls none of its methods.
 */
package com.torlanor.yunyao.pages.setting;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlanor.yunyao.BuildConfig;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;

/**
 * 关于我们: the app's version and a short description, opened from the Me drawer.
 */
public class AboutUsActivity extends BaseActivity<XieyiPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);

        TextView tvVersion = findViewById(R.id.tv_about_version);
        // getString formats about_us_version with VERSION_NAME as its argument, so that resource
        // must hold a format placeholder.
        tvVersion.setText(getString(R.string.about_us_version, BuildConfig.VERSION_NAME));
    }

    @Override
    protected XieyiPresenter createPresent() {
        // Each activity instance gets its own new presenter.
        return new XieyiPresenter();
    }
}
