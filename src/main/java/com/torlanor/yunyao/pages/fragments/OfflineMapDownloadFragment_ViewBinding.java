/*
 * Connects the fragment's two view fields to the views in the inflated layout and clears them on
 * unbind. Utils.findRequiredViewAsType throws if either id is missing or has the wrong type.
 * Calling unbind a second time throws, because the target reference is cleared on the first call.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class OfflineMapDownloadFragment_ViewBinding implements Unbinder {
  private OfflineMapDownloadFragment target;

  public OfflineMapDownloadFragment_ViewBinding(OfflineMapDownloadFragment target, View source) {
    this.target = target;

    target.llOfflineMapType = Utils.findRequiredViewAsType(source, R.id.ll_offline_map_type, "field 'llOfflineMapType'", LinearLayout.class);
    target.rvOfflineMapList = Utils.findRequiredViewAsType(source, R.id.rv_offline_map_list, "field 'rvOfflineMapList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OfflineMapDownloadFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llOfflineMapType = null;
    target.rvOfflineMapList = null;
  }
}
