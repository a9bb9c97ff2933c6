/*
 * Connects the views of StatelliteOrbitWebActivity's layout to its fields and sends clicks on
 * three of them to the activity's onSheetViewClicked method. Constructing the binding does all of
 * the lookups at once, and each lookup throws if its id is missing from the layout or the view has
 * an unexpected type. The three clickable views are kept in private fields so that unbind can
 * detach their listeners. unbind clears every injected field and works only once; a second call
 * throws.
 */
package com.torlanor.yunyao.pages.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;
import com.torlanor.yunyao.ui.SelectView;

public class StatelliteOrbitWebActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind sees the null and throws.
   */
  private StatelliteOrbitWebActivity target;

  /**
   * Holds the clickable view that also fills target.btnDaolulayer. unbind needs it to remove the
   * click listener after the target's fields have been cleared.
   */
  private View btnDaolulayerView;

  private View btnSearchView;

  private View tvPlayView;

  public StatelliteOrbitWebActivity_ViewBinding(StatelliteOrbitWebActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's content view
    // must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public StatelliteOrbitWebActivity_ViewBinding(final StatelliteOrbitWebActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description is used only to build the exception message when the view is missing
    // or has the wrong type.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    target.tvTitleWebShow = Utils.findRequiredViewAsType(source, R.id.tv_title_web_show, "field 'tvTitleWebShow'", CommonHeaderView.class);
    target.wvWebShow = Utils.findRequiredViewAsType(source, R.id.wv_web_show, "field 'wvWebShow'", WebView.class);
    target.pbWebShow = Utils.findRequiredViewAsType(source, R.id.pb_web_show, "field 'pbWebShow'", ProgressBar.class);
    target.btnTrackToggle = Utils.findRequiredViewAsType(source, R.id.btnTrackToggle, "field 'btnTrackToggle'", ImageButton.class);
    target.btnDetailToggle = Utils.findRequiredViewAsType(source, R.id.btnDetailToggle, "field 'btnDetailToggle'", ImageButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvCounty = Utils.findRequiredViewAsType(source, R.id.tvCounty, "field 'tvCounty'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvResolution = Utils.findRequiredViewAsType(source, R.id.tvResolution, "field 'tvResolution'", TextView.class);
    target.tvHigh = Utils.findRequiredViewAsType(source, R.id.tvHigh, "field 'tvHigh'", TextView.class);
    target.tvOrbitPeriod = Utils.findRequiredViewAsType(source, R.id.tvOrbitPeriod, "field 'tvOrbitPeriod'", TextView.class);
    target.tvRevisitPeriod = Utils.findRequiredViewAsType(source, R.id.tvRevisitPeriod, "field 'tvRevisitPeriod'", TextView.class);
    target.tvBreadth = Utils.findRequiredViewAsType(source, R.id.tvBreadth, "field 'tvBreadth'", TextView.class);
    // The lookup and the cast are separate steps here because this view fills a field and also
    // gets a listener. The description names both uses, so an error message points to each.
    view = Utils.findRequiredView(source, R.id.btn_daolulayer, "field 'btnDaolulayer' and method 'onSheetViewClicked'");
    target.btnDaolulayer = Utils.castView(view, R.id.btn_daolulayer, "field 'btnDaolulayer'", SelectView.class);
    btnDaolulayerView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // main thread re-enables clicks after this one. This keeps a double tap from calling
    // onSheetViewClicked twice.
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
    // The search button and tvPlay get no activity field; they are looked up only so that they can
    // route clicks to the same handler.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSheetViewClicked'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSheetViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPlay, "method 'onSheetViewClicked'");
    tvPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSheetViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StatelliteOrbitWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a repeat call fails at the guard
    // rather than partway through.
    this.target = null;

    target.drawer = null;
    target.navigationView = null;
    target.tvTitleWebShow = null;
    target.wvWebShow = null;
    target.pbWebShow = null;
    target.btnTrackToggle = null;
    target.btnDetailToggle = null;
    target.tvName = null;
    target.tvType = null;
    target.tvCounty = null;
    target.tvTime = null;
    target.tvResolution = null;
    target.tvHigh = null;
    target.tvOrbitPeriod = null;
    target.tvRevisitPeriod = null;
    target.tvBreadth = null;
    target.btnDaolulayer = null;
    target.tv_rate = null;
    target.ll_tracks = null;
    target.tvEmpty = null;
    target.rv_tracks = null;

    // Removing each listener drops the anonymous class's hold on the activity, because that class
    // captures the target.
    btnDaolulayerView.setOnClickListener(null);
    btnDaolulayerView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    tvPlayView.setOnClickListener(null);
    tvPlayView = null;
  }
}
