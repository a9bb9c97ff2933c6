/*
 * Wires MainSearchFragment to its layout: the constructor looks up each required view by id in the
 * source view, casts it into the fragment's matching field, and hooks twelve views to click
 * handlers, eleven calling onViewClicked(View) and one calling onClick(). The view behind each
 * listener is also kept in this object, so unbind can later detach it, including views that have
 * no field on the fragment. The constructor must run against an inflated layout that holds every
 * id, and unbind may be called only once after it; it nulls the twenty-eight fields and removes
 * all twelve listeners.
 */
package com.torlanor.yunyao.pages.fragments.func;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.MaxHeightRecyclerView;

/**
 * Implements ButterKnife's Unbinder so the fragment can hold one handle and release every binding
 * through unbind.
 */
public class MainSearchFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set in the constructor and cleared first in unbind, where a null value
   * means the bindings are already gone.
   */
  private MainSearchFragment target;

  /**
   * Each ClickView field keeps a view that received a listener, so unbind can call
   * setOnClickListener(null) on it; some of these views, such as the layer paging rows, are held
   * nowhere else.
   */
  private View arrowClickView;

  private View searchIconClickView;

  private View llLastPageClickView;

  private View llNextPageClickView;

  private View searchClearClickView;

  private View tvSelLayersClickView;

  private View tvSelMapClickView;

  private View llLastLayerPageClickView;

  private View llNextLayerPageClickView;

  private View tvClearCacheClickView;

  private View llArrowClickView;

  private View tvSearchCancelClickView;

  /**
   * Construction fails with an exception as soon as any id is missing from source or a view has
   * the wrong type, leaving the fragment partly bound; the quoted description strings only feed
   * those error messages.
   */
  public MainSearchFragment_ViewBinding(final MainSearchFragment target, View source) {
    this.target = target;

    // Reused for every view that both fills a field and gets a listener, so the same instance is
    // cast into the field and stored for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.arrow, "field 'arrow' and method 'onViewClicked'");
    target.arrow = Utils.castView(view, R.id.arrow, "field 'arrow'", ImageView.class);
    arrowClickView = view;
    // The debouncing listener drops a click that arrives before it has re-enabled itself after the
    // previous one, so a quick double tap reaches the handler once; the anonymous class captures
    // the constructor's final target, not this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, the only thing that lets the shared onViewClicked tell the
        // eleven sources apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_icon, "field 'searchIcon' and method 'onViewClicked'");
    target.searchIcon = Utils.castView(view, R.id.search_icon, "field 'searchIcon'", ImageView.class);
    searchIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound only as fields use findRequiredViewAsType, which finds and casts in one step and
    // adds no listener.
    target.etLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'etLocation'", EditText.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.rlDatas = Utils.findRequiredViewAsType(source, R.id.rl_datas, "field 'rlDatas'", LinearLayout.class);
    target.tvLastPageArrow = Utils.findRequiredViewAsType(source, R.id.tv_last_page_arrow, "field 'tvLastPageArrow'", TextView.class);
    target.tvLastPageArrowValue = Utils.findRequiredViewAsType(source, R.id.tv_last_page_arrow_value, "field 'tvLastPageArrowValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_last_page, "field 'llLastPage' and method 'onViewClicked'");
    target.llLastPage = Utils.castView(view, R.id.ll_last_page, "field 'llLastPage'", LinearLayout.class);
    llLastPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCurPage = Utils.findRequiredViewAsType(source, R.id.tv_cur_page, "field 'tvCurPage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_next_page, "field 'llNextPage' and method 'onViewClicked'");
    target.llNextPage = Utils.castView(view, R.id.ll_next_page, "field 'llNextPage'", LinearLayout.class);
    llNextPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Cast to MaxHeightRecyclerView, so the view at this id must be that class or a subclass, not
    // a plain RecyclerView, or the cast fails.
    target.rvSearchCacheResult = Utils.findRequiredViewAsType(source, R.id.rv_search_cache_result, "field 'rvSearchCacheResult'", MaxHeightRecyclerView.class);
    target.llCacheDatas = Utils.findRequiredViewAsType(source, R.id.ll_cache_datas, "field 'llCacheDatas'", LinearLayout.class);
    target.tvMaxPage = Utils.findRequiredViewAsType(source, R.id.tv_max_page, "field 'tvMaxPage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'searchClear' and method 'onClick'");
    target.searchClear = Utils.castView(view, R.id.search_clear, "field 'searchClear'", ImageView.class);
    searchClearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, onClick receives no view, so it cannot learn which view
        // fired; only the clear icon is routed here.
        target.onClick();
      }
    });
    target.tv_cur_layer_page = Utils.findRequiredViewAsType(source, R.id.tv_cur_layer_page, "field 'tv_cur_layer_page'", TextView.class);
    target.rv_search_layer_result = Utils.findRequiredViewAsType(source, R.id.rv_search_layer_result, "field 'rv_search_layer_result'", RecyclerView.class);
    target.rl_data_type = Utils.findRequiredViewAsType(source, R.id.rl_data_type, "field 'rl_data_type'", RelativeLayout.class);
    target.ll_data_type = Utils.findRequiredViewAsType(source, R.id.ll_data_type, "field 'll_data_type'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sel_layers, "field 'tv_sel_layers' and method 'onViewClicked'");
    target.tv_sel_layers = Utils.castView(view, R.id.tv_sel_layers, "field 'tv_sel_layers'", TextView.class);
    tvSelLayersClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sel_map, "field 'tv_sel_map' and method 'onViewClicked'");
    target.tv_sel_map = Utils.castView(view, R.id.tv_sel_map, "field 'tv_sel_map'", TextView.class);
    tvSelMapClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_layer_datas = Utils.findRequiredViewAsType(source, R.id.rl_layer_datas, "field 'rl_layer_datas'", LinearLayout.class);
    target.tv_next_page_arrow = Utils.findRequiredViewAsType(source, R.id.tv_next_page_arrow, "field 'tv_next_page_arrow'", TextView.class);
    target.tv_next_page_arrow_value = Utils.findRequiredViewAsType(source, R.id.tv_next_page_arrow_value, "field 'tv_next_page_arrow_value'", TextView.class);
    target.tv_last_layer_page_arrow = Utils.findRequiredViewAsType(source, R.id.tv_last_layer_page_arrow, "field 'tv_last_layer_page_arrow'", TextView.class);
    target.tv_last_layer_page_arrow_value = Utils.findRequiredViewAsType(source, R.id.tv_last_layer_page_arrow_value, "field 'tv_last_layer_page_arrow_value'", TextView.class);
    target.tv_next_layer_page_arrow = Utils.findRequiredViewAsType(source, R.id.tv_next_layer_page_arrow, "field 'tv_next_layer_page_arrow'", TextView.class);
    target.tv_next_layer_page_arrow_value = Utils.findRequiredViewAsType(source, R.id.tv_next_layer_page_arrow_value, "field 'tv_next_layer_page_arrow_value'", TextView.class);
    target.tv_max_layer_page = Utils.findRequiredViewAsType(source, R.id.tv_max_layer_page, "field 'tv_max_layer_page'", TextView.class);
    // From here on the views get only a listener and no fragment field, so the stored ClickView
    // reference is the sole handle unbind has on them.
    view = Utils.findRequiredView(source, R.id.ll_last_layer_page, "method 'onViewClicked'");
    llLastLayerPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_next_layer_page, "method 'onViewClicked'");
    llNextLayerPageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'onViewClicked'");
    tvClearCacheClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_arrow, "method 'onViewClicked'");
    llArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'onViewClicked'");
    tvSearchCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Order matters: this.target is nulled before anything else, so a second call hits the null
   * check and throws IllegalStateException instead of calling setOnClickListener on click-view
   * fields that are already null.
   */
  @Override
  public void unbind() {
    MainSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree, so the views can be
    // collected while the fragment object lives on.
    target.arrow = null;
    target.searchIcon = null;
    target.etLocation = null;
    target.rvSearchResult = null;
    target.rlDatas = null;
    target.tvLastPageArrow = null;
    target.tvLastPageArrowValue = null;
    target.llLastPage = null;
    target.tvCurPage = null;
    target.llNextPage = null;
    target.rvSearchCacheResult = null;
    target.llCacheDatas = null;
    target.tvMaxPage = null;
    target.searchClear = null;
    target.tv_cur_layer_page = null;
    target.rv_search_layer_result = null;
    target.rl_data_type = null;
    target.ll_data_type = null;
    target.tv_sel_layers = null;
    target.tv_sel_map = null;
    target.rl_layer_datas = null;
    target.tv_next_page_arrow = null;
    target.tv_next_page_arrow_value = null;
    target.tv_last_layer_page_arrow = null;
    target.tv_last_layer_page_arrow_value = null;
    target.tv_next_layer_page_arrow = null;
    target.tv_next_layer_page_arrow_value = null;
    target.tv_max_layer_page = null;

    // Each listener still holds the fragment through its captured target, so removing it is what
    // stops clicks from reaching the fragment after unbind; the field is then nulled to drop the
    // view itself.
    arrowClickView.setOnClickListener(null);
    arrowClickView = null;
    searchIconClickView.setOnClickListener(null);
    searchIconClickView = null;
    llLastPageClickView.setOnClickListener(null);
    llLastPageClickView = null;
    llNextPageClickView.setOnClickListener(null);
    llNextPageClickView = null;
    searchClearClickView.setOnClickListener(null);
    searchClearClickView = null;
    tvSelLayersClickView.setOnClickListener(null);
    tvSelLayersClickView = null;
    tvSelMapClickView.setOnClickListener(null);
    tvSelMapClickView = null;
    llLastLayerPageClickView.setOnClickListener(null);
    llLastLayerPageClickView = null;
    llNextLayerPageClickView.setOnClickListener(null);
    llNextLayerPageClickView = null;
    tvClearCacheClickView.setOnClickListener(null);
    tvClearCacheClickView = null;
    llArrowClickView.setOnClickListener(null);
    llArrowClickView = null;
    tvSearchCancelClickView.setOnClickListener(null);
    tvSearchCancelClickView = null;
  }
}
