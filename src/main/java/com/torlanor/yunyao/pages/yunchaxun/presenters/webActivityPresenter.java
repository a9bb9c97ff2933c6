package com.torlanor.yunyao.pages.yunchaxun.presenters;

import com.torlanor.yunyao.mvp.BaseActivity;
import com.torlanor.yunyao.mvp.BasePresenter;

/**
 * Presenter of the web page screens (Web, Web2, Web3d, WebGpk, YunChaXunNewWeb). The pages load
 * their URLs themselves, so both lifecycle hooks are empty.
 */
public class webActivityPresenter extends BasePresenter<BaseActivity> {

    @Override
    public void onInitial() {
    }

    @Override
    public void onDestroy() {
    }
}
