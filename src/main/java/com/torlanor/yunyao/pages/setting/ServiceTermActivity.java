package com.torlanor.yunyao.pages.setting;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;

/**
 * 服务条款 (terms of service), opened from the Me drawer and from the register page.
 */
public class ServiceTermActivity extends BaseActivity<XieyiPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_term);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
    }

    @Override
    protected XieyiPresenter createPresent() {
        return new XieyiPresenter();
    }
}
