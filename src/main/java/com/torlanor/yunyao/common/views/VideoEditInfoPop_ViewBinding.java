/*
 * Binds VideoEditInfoPop's title and description fields, character counter and both buttons from
 * its layout. Confirm and cancel clicks go to onViewClicked along with the tapped view. The two
 * clickable views are kept so unbind can remove their listeners after nulling every bound field.
 * unbind throws if the bindings were already cleared.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class VideoEditInfoPop_ViewBinding implements Unbinder {
  private VideoEditInfoPop target;

  /**
   * The confirm button, held for unbind; the next field holds the cancel button.
   */
  private View view2131363664;

  private View view2131363633;

  public VideoEditInfoPop_ViewBinding(VideoEditInfoPop target, View source) {
    this.target = target;

    View view;
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    target.tvDescNum = Utils.findRequiredViewAsType(source, R.id.tv_desc_num, "field 'tvDescNum'", TextView.class);
    // Looked up as a plain View first, so the same instance gets both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_determine, "field 'tvDetermine' and method 'onViewClicked'");
    target.tvDetermine = Utils.castView(view, R.id.tv_determine, "field 'tvDetermine'", TextView.class);
    view2131363664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131363633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VideoEditInfoPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any repeat call throw above.
    this.target = null;

    target.etTitle = null;
    target.etDesc = null;
    target.tvDescNum = null;
    target.tvDetermine = null;
    target.tvCancel = null;

    view2131363664.setOnClickListener(null);
    view2131363664 = null;
    view2131363633.setOnClickListener(null);
    view2131363633 = null;
  }
}
