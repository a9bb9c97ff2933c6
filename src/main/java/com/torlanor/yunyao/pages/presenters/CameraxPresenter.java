/*
 * Presenter for CameraXLoginActivity whose lifecycle hooks are empty; it issues no requests.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.CameraXLoginActivity;

public class CameraxPresenter extends BasePresenter<CameraXLoginActivity> {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
