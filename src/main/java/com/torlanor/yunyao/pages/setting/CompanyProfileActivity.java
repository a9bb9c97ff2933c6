package com.torlanor.yunyao.pages.setting;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;

/**
 * 公司简介 (company profile with the membership and storage terms), opened from the membership and storage pages.
 */
public class CompanyProfileActivity extends BaseActivity<XieyiPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_profile);
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
    }

    @Override
    protected XieyiPresenter createPresent() {
        return new XieyiPresenter();
    }
}
