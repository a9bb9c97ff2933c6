/*
 * Connects a NewsPop to its inflated layout. The constructor looks up the cancel image, the poster
 * image and the enter button, stores them in the popup's fields, and routes clicks on the cancel
 * and enter views to onViewClicked and onViewClicked2. The two clickable views are also kept here
 * so unbind can remove their listeners and drop every reference.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class NewsPop_ViewBinding implements Unbinder {
  private NewsPop target;

  private View view7f0a0705;

  private View view7f0a0169;

  public NewsPop_ViewBinding(final NewsPop target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and this text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rlCancel' and method 'onViewClicked'");
    target.rlCancel = Utils.castView(view, R.id.rl_cancel, "field 'rlCancel'", ImageView.class);
    view7f0a0705 = view;
    // A debouncing listener ignores a click that follows another debounced click before the main
    // thread has re-enabled clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivPicNews = Utils.findRequiredViewAsType(source, R.id.iv_pic_news, "field 'ivPicNews'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_news_enter, "field 'btnNewsEnter' and method 'onViewClicked2'");
    target.btnNewsEnter = Utils.castView(view, R.id.btn_news_enter, "field 'btnNewsEnter'", TextView.class);
    view7f0a0169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked2();
      }
    });
  }

  @Override
  public void unbind() {
    NewsPop target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCancel = null;
    target.ivPicNews = null;
    target.btnNewsEnter = null;

    view7f0a0705.setOnClickListener(null);
    view7f0a0705 = null;
    view7f0a0169.setOnClickListener(null);
    view7f0a0169 = null;
  }
}
