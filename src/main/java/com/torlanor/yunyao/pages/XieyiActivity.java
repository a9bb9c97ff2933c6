/*
 * Shows the fixed agreement layout with a light status bar, using a XieyiPresenter.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;

/**
 * 协议界面
 */
public class XieyiActivity extends BaseActivity<XieyiPresenter> {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xieyi);
        // Binding after setContentView lets ButterKnife find views in the inflated layout.
        ButterKnife.bind(this);

        setAndroidNativeLightStatusBar(this,true);
    }


    @Override
    protected XieyiPresenter createPresent() {
        // Returns a new presenter for each activity instance.
        return new XieyiPresenter();
    }
}
