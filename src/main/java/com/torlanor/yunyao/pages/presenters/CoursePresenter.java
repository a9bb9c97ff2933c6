/*
 * Presenter with empty lifecycle hooks; it makes no requests and holds no state.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;

public class CoursePresenter extends BasePresenter {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
