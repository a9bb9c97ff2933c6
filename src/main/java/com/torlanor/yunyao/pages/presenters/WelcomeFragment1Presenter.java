/*
 * Presenter whose onInitial and onDestroy hooks are both empty.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;

public class WelcomeFragment1Presenter extends BasePresenter {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
