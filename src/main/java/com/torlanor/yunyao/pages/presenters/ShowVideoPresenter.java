/*
 * Binds ShowVideoActivity to the base presenter; both lifecycle hooks are empty and no requests
 * are made.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.ShowVideoActivity;

public class ShowVideoPresenter extends BasePresenter<ShowVideoActivity> {

    @Override
    public void onInitial() {
    }

    @Override
    public void onDestroy() {
    }

}
