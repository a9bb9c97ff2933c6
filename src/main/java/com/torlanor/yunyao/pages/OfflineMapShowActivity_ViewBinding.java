/*
 * Assigns the activity's three bound view fields from a view tree and nulls them on unbind. The
 * one-argument constructor uses the window's decor view as the root.
 */
package com.torlanor.yunyao.pages;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.WhiteBackNoRightBtnHeaderView;

public class OfflineMapShowActivity_ViewBinding implements Unbinder {
  private OfflineMapShowActivity target;

  public OfflineMapShowActivity_ViewBinding(OfflineMapShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OfflineMapShowActivity_ViewBinding(OfflineMapShowActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the source view; the typed lookups also require the
    // view to match the field's class.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.layer_mapView, "field 'mapView'", MapView.class);
    target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", WhiteBackNoRightBtnHeaderView.class);
  }

  @Override
  public void unbind() {
    OfflineMapShowActivity target = this.target;
    // unbind may run only once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.mDecorView = null;
    target.commonHeader = null;
  }
}
