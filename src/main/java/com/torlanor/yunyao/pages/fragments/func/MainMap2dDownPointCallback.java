/*
 * Implements Map3dFragment's DebouncerCallback so that, when it fires, it calls downPoint on the
 * MainMap2dFragment it holds.
 */
package com.torlanor.yunyao.pages.fragments.func;

import com.torlanor.yunyao.pages.fragments.Map3dFragment;

class MainMap2dDownPointCallback implements Map3dFragment.DebouncerCallback {
    final MainMap2dFragment fragment;

    MainMap2dDownPointCallback(final MainMap2dFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback() {
        this.fragment.downPoint();
    }
}
