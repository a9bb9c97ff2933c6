/*
 * Binds QRCodePop's views. The constructor looks up the four views by id into the popup's fields
 * and wires the confirm button to onViewClicked. unbind nulls those fields and detaches the click
 * listener, and it may run only once.
 */
package com.torlanor.yunyao.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class QRCodePop_ViewBinding implements Unbinder {
  private QRCodePop target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View btnSure;

  public QRCodePop_ViewBinding(final QRCodePop target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.title_msg = Utils.findRequiredViewAsType(source, R.id.title_msg, "field 'title_msg'", TextView.class);
    target.content_info = Utils.findRequiredViewAsType(source, R.id.content_info, "field 'content_info'", TextView.class);
    target.qrCodeImage = Utils.findRequiredViewAsType(source, R.id.qrCodeImage, "field 'qrCodeImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onViewClicked'");
    btnSure = view;
    // The debouncing listener lets rapid repeated taps through as a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QRCodePop target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.title_msg = null;
    target.content_info = null;
    target.qrCodeImage = null;

    btnSure.setOnClickListener(null);
    btnSure = null;
  }
}
