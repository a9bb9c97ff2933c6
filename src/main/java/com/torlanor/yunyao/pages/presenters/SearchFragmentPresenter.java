/*
 * Leaves both lifecycle hooks empty; it holds no state and sends no requests.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;

public class SearchFragmentPresenter extends BasePresenter {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
