/*
 * Presenter for YunchaxunActivity, created through its createPresent hook. Its initial and destroy
 * hooks do nothing.
 */
package com.torlanor.yunyao.pages.yunchaxun.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.yunchaxun.YunchaxunActivity;

public class YunchaxunPresenter extends BasePresenter<YunchaxunActivity> {


    @Override
    public void onInitial() {

    }

    @Override
    public void onDestroy() {

    }
}
