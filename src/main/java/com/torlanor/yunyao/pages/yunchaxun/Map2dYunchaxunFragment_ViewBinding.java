/*
 * Binds the views of Map2dYunchaxunFragment's layout to its fields and sends clicks on five views
 * to its single onViewClicked method. The constructor looks up each id in source and fails at once
 * if a view is missing or has the wrong type. It keeps its own reference to every clickable view
 * so unbind can later clear the fragment's fields and detach each listener in one pass. Unbinding
 * is allowed only once.
 */
package com.torlanor.yunyao.pages.yunchaxun;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esri.arcgisruntime.mapping.view.MapView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;

public class Map2dYunchaxunFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind. It marks whether bindings are still live and guards against a second
   * unbind.
   */
  private Map2dYunchaxunFragment target;

  private View btnLocationView;

  private View tvJietuView;

  private View tvDituView;

  /**
   * btn_daolulayer and btn_daohang have no field on the fragment, so this reference and
   * btnDaohangView are the only handles unbind has to remove their listeners.
   */
  private View btnDaolulayerView;

  private View btnDaohangView;

  public Map2dYunchaxunFragment_ViewBinding(final Map2dYunchaxunFragment target, View source) {
    this.target = target;

    target.common_header = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'common_header'", CommonHeaderView.class);
    target.mapView2 = Utils.findRequiredViewAsType(source, R.id.mapView2, "field 'mapView2'", MapView.class);
    View view;
    // The description string is used only in the exception message when the id is missing. It
    // names both the field and the method because this view feeds both.
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageButton.class);
    btnLocationView = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call the same method with the clicked view, so the fragment
        // must tell them apart by that view.
        target.onViewClicked(p0);
      }
    });
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    target.rv_keys_values = Utils.findRequiredViewAsType(source, R.id.rv_keys_values, "field 'rv_keys_values'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_jietu, "field 'tv_jietu' and method 'onViewClicked'");
    target.tv_jietu = Utils.castView(view, R.id.tv_jietu, "field 'tv_jietu'", TextView.class);
    tvJietuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ditu, "field 'tv_ditu' and method 'onViewClicked'");
    target.tv_ditu = Utils.castView(view, R.id.tv_ditu, "field 'tv_ditu'", TextView.class);
    tvDituView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a click listener is bound here. The fragment keeps no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "method 'onViewClicked'");
    btnDaolulayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daohang, "method 'onViewClicked'");
    btnDaohangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Map2dYunchaxunFragment target = this.target;
    // target is nulled on the first call, so calling unbind again throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.common_header = null;
    target.mapView2 = null;
    target.btnLocation = null;
    target.rvData = null;
    target.iv_pic = null;
    target.rv_keys_values = null;
    target.tv_jietu = null;
    target.tv_ditu = null;

    // Each anonymous listener captures the fragment. Removing it stops the views from keeping the
    // fragment reachable after unbind.
    btnLocationView.setOnClickListener(null);
    btnLocationView = null;
    tvJietuView.setOnClickListener(null);
    tvJietuView = null;
    tvDituView.setOnClickListener(null);
    tvDituView = null;
    btnDaolulayerView.setOnClickListener(null);
    btnDaolulayerView = null;
    btnDaohangView.setOnClickListener(null);
    btnDaohangView = null;
  }
}
