/*
 * Shows one of two layouts, a 3D one when the "mapType" extra is true, and pads the window for the
 * status bar.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;

public class XinShixiangActivity extends BaseActivity<XieyiPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBoolean returns false when the key is absent, so the plain layout is the default.
        // Launching with no extras throws.
        boolean mapType = getIntent().getExtras().getBoolean("mapType");
        if (mapType){
            setContentView(R.layout.activity_xin_shixiang_3d);
        }else {
            setContentView(R.layout.activity_xin_shixiang);
        }
        setBarPadding2(getWindow().getDecorView(), this);

    }

    @Override
    protected XieyiPresenter createPresent() {
        return new XieyiPresenter();
    }
}
