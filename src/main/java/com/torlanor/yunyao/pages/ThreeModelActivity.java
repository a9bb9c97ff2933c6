/*
 * Shows a page whose one control, the back view, closes the activity. The presenter factory
 * returns a new XieyiPresenter, and nothing in this class calls it.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;

/**
 * 3D model page; its only control is the back button.
 */
public class ThreeModelActivity extends BaseActivity<XieyiPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_model);
        // Binding must come after setContentView, because the back view is looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        setAndroidNativeLightStatusBar(this, true);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // Finishing is the whole action, so any view routed here ends the page.
        finish();
    }

    @Override
    protected XieyiPresenter createPresent() {
        return new XieyiPresenter();
    }
}
