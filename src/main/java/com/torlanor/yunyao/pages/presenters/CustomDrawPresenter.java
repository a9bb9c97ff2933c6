/*
 * Presenter bound to CustomDrawDownloadActivity; both of its lifecycle hooks are empty, so it adds
 * no behaviour.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.CustomDrawDownloadActivity;

public class CustomDrawPresenter extends BasePresenter<CustomDrawDownloadActivity> {

    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
