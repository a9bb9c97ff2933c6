/*
 * Binds a YYEditPopPo: the constructor finds limitEditText and both buttons in the popup's content
 * view and routes each button's clicks to onViewClicked; unbind undoes this.
 */
package com.torlanor.yunyao.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class YYEditPopPo_ViewBinding implements Unbinder {
  private YYEditPopPo target;

  /**
   * Kept so unbind can clear the sure button's listener.
   */
  private View view7f0a066f;

  private View view7f0a066e;

  @UiThread
  public YYEditPopPo_ViewBinding(final YYEditPopPo target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw IllegalStateException naming the quoted field or method when
    // the id is absent from source.
    target.limitEditText = Utils.findRequiredViewAsType(source, R.id.limitEditText, "field 'limitEditText'", LimitEditText.class);
    view = Utils.findRequiredView(source, R.id.p_btn_sure, "method 'onViewClicked'");
    view7f0a066f = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.p_btn_cancel, "method 'onViewClicked'");
    view7f0a066e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YYEditPopPo target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.limitEditText = null;

    view7f0a066f.setOnClickListener(null);
    view7f0a066f = null;
    view7f0a066e.setOnClickListener(null);
    view7f0a066e = null;
  }
}
