/*
 * Binds Camera2Fragment to the base presenter; both lifecycle hooks are empty and no requests are
 * made.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.Camera2Fragment;

public class ShualianPersenter extends BasePresenter<Camera2Fragment > {

    @Override
    public void onInitial() {
    }

    @Override
    public void onDestroy() {
    }
}
