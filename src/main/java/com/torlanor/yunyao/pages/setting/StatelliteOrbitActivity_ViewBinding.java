/*
 * Attaches a StatelliteOrbitActivity to its layout: the constructor looks up each required view by
 * id, stores it in the matching field of the target, and routes clicks on the btn_daolulayer and
 * btn_search views to the target's onSheetViewClicked. The two clicked views are also kept here so
 * unbind can detach their listeners. unbind undoes the binding once by nulling the target's
 * fields, and it must not be called a second time.
 */
package com.torlanor.yunyao.pages.setting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.esri.arcgisruntime.mapping.view.SceneView;
import com.google.android.material.navigation.NavigationView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.ui.SelectView;

public class StatelliteOrbitActivity_ViewBinding implements Unbinder {
  private StatelliteOrbitActivity target;

  private View viewBtnDaolulayer;

  private View viewBtnSearch;

  public StatelliteOrbitActivity_ViewBinding(StatelliteOrbitActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below must exist
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public StatelliteOrbitActivity_ViewBinding(final StatelliteOrbitActivity target, View source) {
    this.target = target;

    View view;
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    target.tvTitleWebShow = Utils.findRequiredViewAsType(source, R.id.tv_title_web_show, "field 'tvTitleWebShow'", CommonHeaderView.class);
    target.sceneView = Utils.findRequiredViewAsType(source, R.id.sceneView, "field 'sceneView'", SceneView.class);
    target.btnToggle = Utils.findRequiredViewAsType(source, R.id.btnToggle, "field 'btnToggle'", ImageButton.class);
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method to report in that failure. castView then checks that the view is a SelectView.
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onSheetViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", SelectView.class);
    viewBtnDaolulayer = view;
    // The debouncing listener drops a click that comes too soon after the previous one, then
    // passes the clicked view so onSheetViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSheetViewClicked(p0);
      }
    });
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.ll_tracks = Utils.findRequiredViewAsType(source, R.id.ll_tracks, "field 'll_tracks'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.rv_tracks = Utils.findRequiredViewAsType(source, R.id.rv_tracks, "field 'rv_tracks'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSheetViewClicked'");
    viewBtnSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSheetViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StatelliteOrbitActivity target = this.target;
    // Clearing target first makes it the guard: a second unbind finds null and throws instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawer = null;
    target.navigationView = null;
    target.tvTitleWebShow = null;
    target.sceneView = null;
    target.btnToggle = null;
    target.btnDaolulayer = null;
    target.tv_rate = null;
    target.ll_tracks = null;
    target.tvEmpty = null;
    target.rv_tracks = null;

    viewBtnDaolulayer.setOnClickListener(null);
    viewBtnDaolulayer = null;
    viewBtnSearch.setOnClickListener(null);
    viewBtnSearch = null;
  }
}
