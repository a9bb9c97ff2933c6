/*
 * Holds one view reference for an MVP presenter: attachView sets it, and detachView clears it and
 * then calls onDestroy. After detachment getView returns null, and isViewAttached tells whether a
 * view is still there.
 */
package com.torlanor.yunyao.mvp;

/**
 * BasePresenter 用于承接所有BaseView的共用操作
 */
public abstract class BasePresenter<V extends IBaseView> {

    private V mvpView;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
    }

    public void detachView() {
        if (mvpView != null) {
            this.mvpView = null;
        }
        onDestroy();
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getView() {
        return mvpView;
    }

    // 初始化数据
    public abstract void onInitial();

    // 释放资源
    public abstract void onDestroy();


}
