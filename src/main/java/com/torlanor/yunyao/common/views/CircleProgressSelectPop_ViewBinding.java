/*
 * Fills CircleProgressSelectPop's progress bar and percentage label from its layout, throwing if
 * either id is missing or of the wrong type. unbind, allowed once, nulls both, and no click
 * handling is involved.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.torlanor.yunyao.R;

public class CircleProgressSelectPop_ViewBinding implements Unbinder {
  private CircleProgressSelectPop target;

  public CircleProgressSelectPop_ViewBinding(CircleProgressSelectPop target, View source) {
    this.target = target;

    target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.circularProgressBar, "field 'circularProgressBar'", CircularProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    CircleProgressSelectPop target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circularProgressBar = null;
    target.tvProgress = null;
  }
}
