/*
 * Binds the map spot list, header and refresh layout of the group map spot screen into the
 * activity's fields, with no click handling, and clears them in unbind. Lookups throw if an id is
 * missing or of the wrong type. A second unbind throws because target is already null.
 */
package com.torlanor.yunyao.pages;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;

public class GroupNoMapSpotActivity_ViewBinding implements Unbinder {
  private GroupNoMapSpotActivity target;

  public GroupNoMapSpotActivity_ViewBinding(GroupNoMapSpotActivity target) {
    // Binds against the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public GroupNoMapSpotActivity_ViewBinding(GroupNoMapSpotActivity target, View source) {
    this.target = target;

    target.recyMapspot = Utils.findRequiredViewAsType(source, R.id.recy_mapspot, "field 'recyMapspot'", RecyclerView.class);
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GroupNoMapSpotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyMapspot = null;
    target.commonHeader = null;
    target.refreshLayout = null;
  }
}
