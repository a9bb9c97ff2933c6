/*
 * Adapts MainMap3dFragment.leftRotate to DebouncerCallback, holding the fragment and calling
 * leftRotate when triggered.
 */
package com.torlanor.yunyao.pages.fragments.func;

class MainMap3dLeftRotateCallback implements MainMap3dFragment.DebouncerCallback {
  final MainMap3dFragment fragment;

  MainMap3dLeftRotateCallback(final MainMap3dFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void callback() {
    fragment.leftRotate();
  }
}
