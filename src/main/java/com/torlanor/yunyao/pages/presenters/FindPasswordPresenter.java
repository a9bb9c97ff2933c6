/*
 * Presenter with no view type and empty lifecycle hooks; it sends no requests.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;

public class FindPasswordPresenter extends BasePresenter {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
