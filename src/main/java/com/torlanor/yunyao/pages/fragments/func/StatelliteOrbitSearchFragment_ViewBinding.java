/*
 * Connects the layout of StatelliteOrbitSearchFragment to that fragment through ButterKnife. The
 * constructor looks up each view under the given root view. It stores ten of these views in the
 * fragment's fields and routes clicks on eleven of them to the fragment's menuSelect. The view
 * references this object keeps are used only so that unbind can later detach those click
 * listeners. The constructor runs once the fragment's view exists, and unbind may be called at
 * most once afterwards, because a second call throws.
 */
package com.torlanor.yunyao.pages.fragments.func;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class StatelliteOrbitSearchFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private StatelliteOrbitSearchFragment target;

  /**
   * This and each following *View field is kept only so unbind can remove the click listener set
   * on that view.
   */
  private View tvResolutionView;

  private View tvCoutryView;

  private View tvTypeView;

  private View tvSTimeView;

  private View tvETimeView;

  private View tvProvinceView;

  private View tvCityView;

  private View tvCountyView;

  private View btnLoadView;

  private View btnClearView;

  private View btnResultView;

  /**
   * Every lookup uses findRequiredView. A layout lacking any of these ids therefore fails here
   * with an exception whose message carries the quoted description, instead of leaving a field
   * null.
   */
  public StatelliteOrbitSearchFragment_ViewBinding(final StatelliteOrbitSearchFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_resolution, "field 'tv_resolution' and method 'menuSelect'");
    target.tv_resolution = Utils.castView(view, R.id.tv_resolution, "field 'tv_resolution'", TextView.class);
    tvResolutionView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches menuSelect once. menuSelect receives the clicked view and tells the
    // eleven sources apart only by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coutry, "field 'tv_coutry' and method 'menuSelect'");
    target.tv_coutry = Utils.castView(view, R.id.tv_coutry, "field 'tv_coutry'", TextView.class);
    tvCoutryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tv_type' and method 'menuSelect'");
    target.tv_type = Utils.castView(view, R.id.tv_type, "field 'tv_type'", TextView.class);
    tvTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sTime, "field 'tv_sTime' and method 'menuSelect'");
    target.tv_sTime = Utils.castView(view, R.id.tv_sTime, "field 'tv_sTime'", TextView.class);
    tvSTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_eTime, "field 'tv_eTime' and method 'menuSelect'");
    target.tv_eTime = Utils.castView(view, R.id.tv_eTime, "field 'tv_eTime'", TextView.class);
    tvETimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tv_province' and method 'menuSelect'");
    target.tv_province = Utils.castView(view, R.id.tv_province, "field 'tv_province'", TextView.class);
    tvProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tv_city' and method 'menuSelect'");
    target.tv_city = Utils.castView(view, R.id.tv_city, "field 'tv_city'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_county, "field 'tv_county' and method 'menuSelect'");
    target.tv_county = Utils.castView(view, R.id.tv_county, "field 'tv_county'", TextView.class);
    tvCountyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    // The checkbox and the list are stored but get no listener here, so unbind only clears their
    // fields.
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cbSelectAll, "field 'cbSelectAll'", CheckBox.class);
    target.rvTles = Utils.findRequiredViewAsType(source, R.id.rvTles, "field 'rvTles'", RecyclerView.class);
    // The three buttons are not stored in the fragment; only this object holds them, for detaching
    // their listeners.
    view = Utils.findRequiredView(source, R.id.btn_load, "method 'menuSelect'");
    btnLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'menuSelect'");
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_result, "method 'menuSelect'");
    btnResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read and cleared first, so any later unbind call fails with the exception
    // below instead of repeating the work.
    StatelliteOrbitSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields means code that touches them after unbind sees null rather
    // than views of a discarded layout.
    target.tv_resolution = null;
    target.tv_coutry = null;
    target.tv_type = null;
    target.tv_sTime = null;
    target.tv_eTime = null;
    target.tv_province = null;
    target.tv_city = null;
    target.tv_county = null;
    target.cbSelectAll = null;
    target.rvTles = null;

    // Each anonymous listener holds the fragment, so removing it stops these views from keeping
    // the fragment reachable.
    tvResolutionView.setOnClickListener(null);
    tvResolutionView = null;
    tvCoutryView.setOnClickListener(null);
    tvCoutryView = null;
    tvTypeView.setOnClickListener(null);
    tvTypeView = null;
    tvSTimeView.setOnClickListener(null);
    tvSTimeView = null;
    tvETimeView.setOnClickListener(null);
    tvETimeView = null;
    tvProvinceView.setOnClickListener(null);
    tvProvinceView = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    tvCountyView.setOnClickListener(null);
    tvCountyView = null;
    btnLoadView.setOnClickListener(null);
    btnLoadView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnResultView.setOnClickListener(null);
    btnResultView = null;
  }
}
