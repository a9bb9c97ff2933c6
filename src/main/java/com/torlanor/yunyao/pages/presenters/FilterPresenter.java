/*
 * Presenter bound to the spot filter fragment; both lifecycle hooks are empty and it sends no
 * requests.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.fragments.SpotFilterFragment;

public class FilterPresenter extends BasePresenter<SpotFilterFragment> {
    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
