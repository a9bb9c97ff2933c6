/*
 * Looks up ExtendRelativeLayout's arrow image and arrow button under a source view, stores them in
 * its fields and sends debounced button clicks to onViewClicked; unbind undoes all of this, once.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class ExtendRelativeLayout_ViewBinding implements Unbinder {
  private ExtendRelativeLayout target;

  /**
   * The button view, held so unbind can detach its listener.
   */
  private View view7f0a00af;

  @UiThread
  public ExtendRelativeLayout_ViewBinding(ExtendRelativeLayout target) {
    // Uses the target as its own search root.
    this(target, target);
  }

  @UiThread
  public ExtendRelativeLayout_ViewBinding(final ExtendRelativeLayout target, View source) {
    this.target = target;

    View view;
    target.ivDesArrow = Utils.findRequiredViewAsType(source, R.id.iv_des_arrow, "field 'ivDesArrow'", ImageView.class);
    // findRequiredView throws if btn_arrow is missing; castView then checks that the view is a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.btn_arrow, "field 'btnArrow' and method 'onViewClicked'");
    target.btnArrow = Utils.castView(view, R.id.btn_arrow, "field 'btnArrow'", LinearLayout.class);
    view7f0a00af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtendRelativeLayout target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDesArrow = null;
    target.btnArrow = null;

    view7f0a00af.setOnClickListener(null);
    view7f0a00af = null;
  }
}
