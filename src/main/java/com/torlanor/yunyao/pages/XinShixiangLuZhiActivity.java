/*
 * Shows the recording layout, in its 3D form when the "mapType" extra is true, and pads the window
 * for the status bar.
 */
package com.torlanor.yunyao.pages;

import android.os.Bundle;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.pages.presenters.XieyiPresenter;

/**
 * 新实相录制界面
 */
public class XinShixiangLuZhiActivity extends BaseActivity<XieyiPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "mapType" reads as false and selects the plain layout. Null extras throw here.
        if (getIntent().getExtras().getBoolean("mapType")){
            setContentView(R.layout.activity_xin_shixiang_luzhi_3d);
        }else {
            setContentView(R.layout.activity_xin_shixiang_luzhi);
        }


        setBarPadding2(getWindow().getDecorView(), this);
    }


    @Override
    protected XieyiPresenter createPresent() {
        return new XieyiPresenter();
    }
}
