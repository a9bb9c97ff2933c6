/*
 * Presenter bound to VideoPlayerActivity whose onInitial and onDestroy hooks are both empty.
 */
package com.torlanor.yunyao.pages.presenters;

import com.torlanor.yunyao.mvp.BasePresenter;
import com.torlanor.yunyao.pages.VideoPlayerActivity;

public class VideoPlayerPresenter extends BasePresenter<VideoPlayerActivity> {
    @Override
    public void onInitial() {
    }

    @Override
    public void onDestroy() {

    }
}
