/*
 * Presenter bound to MySpotsActivity; both lifecycle hooks are empty, so it adds nothing beyond
 * BasePresenter.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.MySpotsActivity;

/**
 * @Decription 我的地标
 */
public class MySpotsPersenter extends BasePresenter<MySpotsActivity> {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
