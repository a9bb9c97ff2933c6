/*
 * Wires SearchFragment's fields and click handling to its inflated view. The constructor finds
 * each view by id, casts it into the fragment's field where one exists, and attaches debouncing
 * click listeners. Ten of those views forward the clicked view to onViewClicked, while the clear
 * icon calls onClick with no argument. Four clickable views have no field on the fragment and are
 * held only in this class's click-view fields. unbind must run at most once; it nulls every
 * fragment field set here, then detaches and forgets each listener.
 */
package com.torlanor.yunyao.pages.fragments;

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

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it first so that a second call can be detected.
   */
  private SearchFragment target;

  /**
   * Each click-view field keeps a reference only so that unbind can remove the listener set on
   * that view.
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

  /**
   * Every lookup here is required, so the source view must contain all listed ids; the first
   * missing one stops binding with an exception whose message quotes the description string.
   */
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // The arrow is both a field and a click source, so it is found once with findRequiredView and
    // then cast, not looked up twice.
    view = Utils.findRequiredView(source, R.id.arrow, "field 'arrow' and method 'onViewClicked'");
    target.arrow = Utils.castView(view, R.id.arrow, "field 'arrow'", ImageView.class);
    arrowClickView = view;
    // Each listener captures the final target parameter, not this.target, so nulling the field in
    // unbind does not silence it; only removing the listener does.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // Views bound only as fields use findRequiredViewAsType, which does the lookup and the type
    // check in one call.
    target.etLocation = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'etLocation'", EditText.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.rlDatas = Utils.findRequiredViewAsType(source, R.id.rl_datas, "field 'rlDatas'", LinearLayout.class);
    target.tvLastPageArrow = Utils.findRequiredViewAsType(source, R.id.tv_last_page_arrow, "field 'tvLastPageArrow'", TextView.class);
    target.tvLastPageArrowValue = Utils.findRequiredViewAsType(source, R.id.tv_last_page_arrow_value, "field 'tvLastPageArrowValue'", TextView.class);
    // Same find, cast and listen sequence as the arrow; because all these views share
    // onViewClicked, the fragment must tell them apart by id.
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
    // Cast to MaxHeightRecyclerView rather than plain RecyclerView, so the layout must declare
    // that class at this id or the type check fails.
    target.rvSearchCacheResult = Utils.findRequiredViewAsType(source, R.id.rv_search_cache_result, "field 'rvSearchCacheResult'", MaxHeightRecyclerView.class);
    target.llCacheDatas = Utils.findRequiredViewAsType(source, R.id.ll_cache_datas, "field 'llCacheDatas'", LinearLayout.class);
    target.tvMaxPage = Utils.findRequiredViewAsType(source, R.id.tv_max_page, "field 'tvMaxPage'", TextView.class);
    // The description names method 'onClick' because this view routes to a different method on the
    // fragment than the others.
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'searchClear' and method 'onClick'");
    target.searchClear = Utils.castView(view, R.id.search_clear, "field 'searchClear'", ImageView.class);
    searchClearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no argument, so the clicked view is dropped here and the fragment cannot
        // learn which view fired it.
        target.onClick();
      }
    });
    // From here on the fragment's fields use underscore names, and each description string repeats
    // the field name exactly so error messages point at the right field.
    target.tv_cur_layer_page = Utils.findRequiredViewAsType(source, R.id.tv_cur_layer_page, "field 'tv_cur_layer_page'", TextView.class);
    target.rv_search_layer_result = Utils.findRequiredViewAsType(source, R.id.rv_search_layer_result, "field 'rv_search_layer_result'", RecyclerView.class);
    target.rl_data_type = Utils.findRequiredViewAsType(source, R.id.rl_data_type, "field 'rl_data_type'", RelativeLayout.class);
    target.ll_data_type = Utils.findRequiredViewAsType(source, R.id.ll_data_type, "field 'll_data_type'", LinearLayout.class);
    // These two text views both go to onViewClicked, where the fragment separates them by id.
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
    // None of these eight views gets a listener; they are bound only so the fragment can read or
    // update them.
    target.rl_layer_datas = Utils.findRequiredViewAsType(source, R.id.rl_layer_datas, "field 'rl_layer_datas'", LinearLayout.class);
    target.tv_next_page_arrow = Utils.findRequiredViewAsType(source, R.id.tv_next_page_arrow, "field 'tv_next_page_arrow'", TextView.class);
    target.tv_next_page_arrow_value = Utils.findRequiredViewAsType(source, R.id.tv_next_page_arrow_value, "field 'tv_next_page_arrow_value'", TextView.class);
    target.tv_last_layer_page_arrow = Utils.findRequiredViewAsType(source, R.id.tv_last_layer_page_arrow, "field 'tv_last_layer_page_arrow'", TextView.class);
    target.tv_last_layer_page_arrow_value = Utils.findRequiredViewAsType(source, R.id.tv_last_layer_page_arrow_value, "field 'tv_last_layer_page_arrow_value'", TextView.class);
    target.tv_next_layer_page_arrow = Utils.findRequiredViewAsType(source, R.id.tv_next_layer_page_arrow, "field 'tv_next_layer_page_arrow'", TextView.class);
    target.tv_next_layer_page_arrow_value = Utils.findRequiredViewAsType(source, R.id.tv_next_layer_page_arrow_value, "field 'tv_next_layer_page_arrow_value'", TextView.class);
    target.tv_max_layer_page = Utils.findRequiredViewAsType(source, R.id.tv_max_layer_page, "field 'tv_max_layer_page'", TextView.class);
    // The description mentions only the method because the fragment has no field for this view, so
    // the reference is kept only in llLastLayerPageClickView.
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
    // Bound for its click alone like the two layer paging controls above; lacking a field, the
    // fragment reaches this view only through the callback's argument.
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'onViewClicked'");
    tvClearCacheClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both ll_arrow and arrow forward to onViewClicked, so a tap on either reaches the same
    // handler, and their ids separate them.
    view = Utils.findRequiredView(source, R.id.ll_arrow, "method 'onViewClicked'");
    llArrowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases everything the constructor set: first the guard, then every fragment field including
   * those without listeners, then the listeners.
   */
  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // Calling unbind twice throws IllegalStateException here rather than failing later on the
    // already-null click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this any access to these fragment fields yields null, so fragment code that runs after
    // unbind must not touch them.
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

    // Listeners are removed after the fields, each followed by nulling its click-view field, and
    // the four views with no fragment field are let go only here.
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
    // Last of the eleven click views; any view given a listener in the constructor needs a
    // matching pair of lines here.
    llArrowClickView.setOnClickListener(null);
    llArrowClickView = null;
  }
}
