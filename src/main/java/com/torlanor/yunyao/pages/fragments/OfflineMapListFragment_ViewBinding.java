/*
 * ButterKnife binder for OfflineMapListFragment: the constructor finds the required RecyclerView
 * in the inflated view and stores it in the fragment's field, and unbind() clears that field
 * again.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class OfflineMapListFragment_ViewBinding implements Unbinder {
  private OfflineMapListFragment target;

  public OfflineMapListFragment_ViewBinding(OfflineMapListFragment target, View source) {
    this.target = target;

    target.rv_offline_map_list = Utils.findRequiredViewAsType(source, R.id.rv_offline_map_list, "field 'rv_offline_map_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OfflineMapListFragment target = this.target;
    // A second unbind() throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_offline_map_list = null;
  }
}
