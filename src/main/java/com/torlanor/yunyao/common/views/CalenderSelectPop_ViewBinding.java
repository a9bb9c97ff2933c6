/*
 * Attaches CalenderSelectPop to its layout. The calendar list is looked up and typed. The close
 * view is stored both in the popup and here, and its click is routed to onViewClicked so unbind,
 * which works once only, can remove it.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.ui.calendarlist.CalendarList;

public class CalenderSelectPop_ViewBinding implements Unbinder {
  private CalenderSelectPop target;

  private View viewCloseView;

  public CalenderSelectPop_ViewBinding(CalenderSelectPop target, View source) {
    this.target = target;

    View view;
    target.calendarList = Utils.findRequiredViewAsType(source, R.id.calendarList, "field 'calendarList'", CalendarList.class);
    view = Utils.findRequiredView(source, R.id.view_close, "field 'viewClose' and method 'onViewClicked'");
    // viewClose is declared as a plain View, so no cast is needed.
    target.viewClose = view;
    viewCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CalenderSelectPop target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarList = null;
    target.viewClose = null;

    // Clearing the listener drops its captured reference to the popup.
    viewCloseView.setOnClickListener(null);
    viewCloseView = null;
  }
}
