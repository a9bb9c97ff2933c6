/*
 * Presenter whose initial and destroy hooks do nothing.
 */
package com.torlanor.yunyao.pages.yunchaxun.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;

public class InputPointActivityPresenter extends BasePresenter {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
