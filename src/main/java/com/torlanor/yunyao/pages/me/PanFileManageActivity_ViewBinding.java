/*
 * Looks up the views of PanFileManageActivity's layout, stores twenty-five of them in the
 * activity's fields, and sends clicks on thirteen of them to the activity's single onClick(View)
 * method. The constructor does all the binding in one pass, and unbind() reverses it. Each
 * clickable view is also kept in a field of its own here, so unbind() can detach its listener
 * after the activity's fields have been cleared. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which filters out rapid repeat clicks before calling onClick.
 */
package com.torlanor.yunyao.pages.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;

public class PanFileManageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind() runs, then becomes null; unbind() treats null as
   * "already unbound" and throws.
   */
  private PanFileManageActivity target;

  /**
   * This field and the twelve view fields below each keep one clicked view, separate from the
   * activity's fields, so unbind() can still reach it to remove its listener.
   */
  private View view7f0a0371;

  private View view7f0a0495;

  private View view7f0a0496;

  private View view7f0a0834;

  private View view7f0a0445;

  private View view7f0a076e;

  private View view7f0a076c;

  private View view7f0a076d;

  private View view7f0a076b;

  private View view7f0a00d7;

  private View view7f0a0444;

  private View view7f0a076a;

  private View view7f0a0769;

  /**
   * Uses the window's decor view as the search root, so every view in the content is found. It
   * must run after the activity has set its content view, or the first required lookup throws.
   */
  public PanFileManageActivity_ViewBinding(PanFileManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order. If any id is missing or has the wrong type, ButterKnife throws at that
   * line, and the fields assigned before it stay set while none after it are.
   */
  public PanFileManageActivity_ViewBinding(final PanFileManageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step. The quoted description only goes into
    // the exception message when the view is missing or has the wrong type.
    target.iv_arrow_down1 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down1, "field 'iv_arrow_down1'", ImageView.class);
    target.iv_arrow_down2 = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down2, "field 'iv_arrow_down2'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_pan_file, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rv_pan_file = Utils.findRequiredViewAsType(source, R.id.rv_pan_file, "field 'rv_pan_file'", RecyclerView.class);
    // Clickable views are found once with findRequiredView, so the same instance can be cast into
    // the activity field, saved for unbind(), and given the listener. The description names both
    // the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.iv_file_select_all, "field 'iv_file_select_all' and method 'onClick'");
    target.iv_file_select_all = Utils.castView(view, R.id.iv_file_select_all, "field 'iv_file_select_all'", ImageView.class);
    view7f0a0371 = view;
    // The anonymous listener captures target and passes it the clicked view, so onClick has to
    // tell the thirteen sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_title_group, "field 'll_title_group' and method 'onClick'");
    target.ll_title_group = Utils.castView(view, R.id.ll_title_group, "field 'll_title_group'", LinearLayout.class);
    view7f0a0495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that take no click, such as this title text, are only stored in the activity and need
    // no listener cleanup.
    target.tv_title_group = Utils.findRequiredViewAsType(source, R.id.tv_title_group, "field 'tv_title_group'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_title_layer, "field 'll_title_layer' and method 'onClick'");
    target.ll_title_layer = Utils.castView(view, R.id.ll_title_layer, "field 'll_title_layer'", LinearLayout.class);
    view7f0a0496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_title_layer = Utils.findRequiredViewAsType(source, R.id.tv_title_layer, "field 'tv_title_layer'", TextView.class);
    target.iv_title_group = Utils.findRequiredViewAsType(source, R.id.iv_title_group, "field 'iv_title_group'", ImageView.class);
    target.iv_title_layer = Utils.findRequiredViewAsType(source, R.id.iv_title_layer, "field 'iv_title_layer'", ImageView.class);
    // tv_pan_file is a TextView, and clicks on it reach the same onClick as the layout containers
    // above.
    view = Utils.findRequiredView(source, R.id.tv_pan_file, "field 'tv_pan_file' and method 'onClick'");
    target.tv_pan_file = Utils.castView(view, R.id.tv_pan_file, "field 'tv_pan_file'", TextView.class);
    view7f0a0834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_file_filter_time, "field 'll_file_filter_time' and method 'onClick'");
    target.ll_file_filter_time = Utils.castView(view, R.id.ll_file_filter_time, "field 'll_file_filter_time'", LinearLayout.class);
    view7f0a0445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The time-filter content container is stored without a listener. Its start, end, reset and
    // confirm controls that follow are each clickable.
    target.ll_file_filter_content_time = Utils.findRequiredViewAsType(source, R.id.ll_file_filter_content_time, "field 'll_file_filter_content_time'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_file_filter_time_start, "field 'tv_file_filter_time_start' and method 'onClick'");
    target.tv_file_filter_time_start = Utils.castView(view, R.id.tv_file_filter_time_start, "field 'tv_file_filter_time_start'", TextView.class);
    view7f0a076e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file_filter_time_end, "field 'tv_file_filter_time_end' and method 'onClick'");
    target.tv_file_filter_time_end = Utils.castView(view, R.id.tv_file_filter_time_end, "field 'tv_file_filter_time_end'", TextView.class);
    view7f0a076c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file_filter_time_reset, "field 'tv_file_filter_time_reset' and method 'onClick'");
    target.tv_file_filter_time_reset = Utils.castView(view, R.id.tv_file_filter_time_reset, "field 'tv_file_filter_time_reset'", TextView.class);
    view7f0a076d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file_filter_time_confirm, "field 'tv_file_filter_time_confirm' and method 'onClick'");
    target.tv_file_filter_time_confirm = Utils.castView(view, R.id.tv_file_filter_time_confirm, "field 'tv_file_filter_time_confirm'", TextView.class);
    view7f0a076b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The delete control is cast to MaterialButton, so the layout view with this id has to be that
    // class or a subclass, or castView throws.
    view = Utils.findRequiredView(source, R.id.btn_delete_file, "field 'btn_delete_file' and method 'onClick'");
    target.btn_delete_file = Utils.castView(view, R.id.btn_delete_file, "field 'btn_delete_file'", MaterialButton.class);
    view7f0a00d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_file_filter_size, "field 'll_file_filter_size' and method 'onClick'");
    target.ll_file_filter_size = Utils.castView(view, R.id.ll_file_filter_size, "field 'll_file_filter_size'", LinearLayout.class);
    view7f0a0444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two size inputs are EditText fields the activity reads from directly. Unlike the size
    // filter's reset and confirm controls, they get no click handling here.
    target.et_file_size_start = Utils.findRequiredViewAsType(source, R.id.et_file_size_start, "field 'et_file_size_start'", EditText.class);
    target.et_file_size_end = Utils.findRequiredViewAsType(source, R.id.et_file_size_end, "field 'et_file_size_end'", EditText.class);
    target.ll_file_filter_content_size = Utils.findRequiredViewAsType(source, R.id.ll_file_filter_content_size, "field 'll_file_filter_content_size'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_file_filter_size_reset, "field 'tv_file_filter_size_reset' and method 'onClick'");
    target.tv_file_filter_size_reset = Utils.castView(view, R.id.tv_file_filter_size_reset, "field 'tv_file_filter_size_reset'", TextView.class);
    view7f0a076a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file_filter_size_confirm, "field 'tv_file_filter_size_confirm' and method 'onClick'");
    target.tv_file_filter_size_confirm = Utils.castView(view, R.id.tv_file_filter_size_confirm, "field 'tv_file_filter_size_confirm'", TextView.class);
    view7f0a0769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Calling this a second time throws IllegalStateException, because target is set to null before
   * any field is cleared.
   */
  @Override
  public void unbind() {
    PanFileManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so the activity keeps no views after unbinding.
    // The list has to match the constructor's assignments whenever views are added or removed.
    target.iv_arrow_down1 = null;
    target.iv_arrow_down2 = null;
    target.refreshLayout = null;
    target.rv_pan_file = null;
    target.iv_file_select_all = null;
    target.ll_title_group = null;
    target.tv_title_group = null;
    target.ll_title_layer = null;
    target.tv_title_layer = null;
    target.iv_title_group = null;
    target.iv_title_layer = null;
    target.tv_pan_file = null;
    target.ll_file_filter_time = null;
    target.ll_file_filter_content_time = null;
    target.tv_file_filter_time_start = null;
    target.tv_file_filter_time_end = null;
    target.tv_file_filter_time_reset = null;
    target.tv_file_filter_time_confirm = null;
    target.btn_delete_file = null;
    target.ll_file_filter_size = null;
    target.et_file_size_start = null;
    target.et_file_size_end = null;
    target.ll_file_filter_content_size = null;
    target.tv_file_filter_size_reset = null;
    target.tv_file_filter_size_confirm = null;

    // Removing each listener drops the views' reference to the anonymous listener, which holds the
    // activity. The saved view fields are then nulled too.
    view7f0a0371.setOnClickListener(null);
    view7f0a0371 = null;
    view7f0a0495.setOnClickListener(null);
    view7f0a0495 = null;
    view7f0a0496.setOnClickListener(null);
    view7f0a0496 = null;
    view7f0a0834.setOnClickListener(null);
    view7f0a0834 = null;
    view7f0a0445.setOnClickListener(null);
    view7f0a0445 = null;
    view7f0a076e.setOnClickListener(null);
    view7f0a076e = null;
    view7f0a076c.setOnClickListener(null);
    view7f0a076c = null;
    view7f0a076d.setOnClickListener(null);
    view7f0a076d = null;
    view7f0a076b.setOnClickListener(null);
    view7f0a076b = null;
    view7f0a00d7.setOnClickListener(null);
    view7f0a00d7 = null;
    view7f0a0444.setOnClickListener(null);
    view7f0a0444 = null;
    view7f0a076a.setOnClickListener(null);
    view7f0a076a = null;
    view7f0a0769.setOnClickListener(null);
    view7f0a0769 = null;
  }
}
