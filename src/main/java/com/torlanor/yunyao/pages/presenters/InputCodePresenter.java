/*
 * Presenter with empty lifecycle hooks; it adds no requests or state.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;

public class InputCodePresenter extends BasePresenter {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {
        
    }
}
