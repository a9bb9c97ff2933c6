/*
 * Adapts MainMap3dFragment.headMap to DebouncerCallback, holding the fragment and calling headMap
 * when triggered.
 */
package com.torlanor.yunyao.pages.fragments.func;

class MainMap3dHeadMapCallback implements MainMap3dFragment.DebouncerCallback {
  final MainMap3dFragment fragment;

  MainMap3dHeadMapCallback(final MainMap3dFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void callback() {
    fragment.headMap();
  }
}
