/*
 * Adapts MainMap3dFragment.rightRotate to DebouncerCallback, holding the fragment and calling
 * rightRotate when triggered.
 */
package com.torlanor.yunyao.pages.fragments.func;

class MainMap3dRightRotateCallback implements MainMap3dFragment.DebouncerCallback {
  final MainMap3dFragment fragment;

  MainMap3dRightRotateCallback(final MainMap3dFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void callback() {
    fragment.rightRotate();
  }
}
