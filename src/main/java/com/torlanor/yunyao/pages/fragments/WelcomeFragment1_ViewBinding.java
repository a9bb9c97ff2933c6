/*
 * Binds WelcomeFragment1's banner, enter button and label to views found in the source root. A
 * debounced listener on the enter button calls onViewClicked() with no arguments. unbind clears
 * the three fields, removes that listener and throws if it is called a second time.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torlanor.yunyao.R;

public class WelcomeFragment1_ViewBinding implements Unbinder {
  private WelcomeFragment1 target;

  /**
   * Kept only so unbind can detach the enter button's click listener.
   */
  private View view7f090033;

  public WelcomeFragment1_ViewBinding(final WelcomeFragment1 target, View source) {
    this.target = target;

    View view;
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'convenientBanner'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.btn_enter, "field 'btnEnter' and method 'onViewClicked'");
    target.btnEnter = Utils.castView(view, R.id.btn_enter, "field 'btnEnter'", TextView.class);
    view7f090033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target method takes no view argument, because only one button is wired to it.
        target.onViewClicked();
      }
    });
    target.tvShowLabel = Utils.findRequiredViewAsType(source, R.id.tv_show_label, "field 'tvShowLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    WelcomeFragment1 target = this.target;
    // A null target means unbind has already run once, so the call fails instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.convenientBanner = null;
    target.btnEnter = null;
    target.tvShowLabel = null;

    view7f090033.setOnClickListener(null);
    view7f090033 = null;
  }
}
