/*
 * Presenter bound to MySpotsMapModeActivity; its onInitial and onDestroy hooks are empty, so it
 * adds nothing beyond BasePresenter.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.MySpotsMapModeActivity;

/**
 * @Decription 我的地标模式
 */
public class MySpotsMapModePresenter extends BasePresenter<MySpotsMapModeActivity> {

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
