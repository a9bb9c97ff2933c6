/*
 * Adapts MainMap3dFragment.downMap to DebouncerCallback, holding the fragment and calling downMap
 * when triggered.
 */
package com.torlanor.yunyao.pages.fragments.func;

class MainMap3dDownMapCallback implements MainMap3dFragment.DebouncerCallback {
  final MainMap3dFragment fragment;

  MainMap3dDownMapCallback(final MainMap3dFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void callback() {
    fragment.downMap();
  }
}
