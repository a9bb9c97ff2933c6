/*
 * Connects a MembersActivity to its layout: three views are looked up by ID into the activity's
 * fields, and four clickable views get listeners that all forward to onViewClicked, which tells
 * them apart by ID. Each clickable view is also kept in a field here so unbind can remove its
 * listener. unbind clears the activity's fields, detaches the four listeners and drops its own
 * references, and it can run only once.
 */
package com.torlanor.yunyao.pages.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class MembersActivity_ViewBinding implements Unbinder {
  private MembersActivity target;

  private View view7f0a0345;

  private View view7f0a07e6;

  private View view7f0a07e7;

  private View view7f0a07e5;

  @UiThread
  public MembersActivity_ViewBinding(MembersActivity target) {
    // The window's decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MembersActivity_ViewBinding(final MembersActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the ID or the view is not of the given
    // class.
    target.tvDetailDesc = Utils.findRequiredViewAsType(source, R.id.tv_detailDesc, "field 'tvDetailDesc'", TextView.class);
    target.recyPrivilege = Utils.findRequiredViewAsType(source, R.id.recy_privilege, "field 'recyPrivilege'", RecyclerView.class);
    target.recyVipPay = Utils.findRequiredViewAsType(source, R.id.recy_vip_pay, "field 'recyVipPay'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0a0345 = view;
    // Each listener filters rapid repeat clicks and passes the clicked view on, so onViewClicked
    // can branch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_members_privacy, "method 'onViewClicked'");
    view7f0a07e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_members_vip, "method 'onViewClicked'");
    view7f0a07e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_members_auto, "method 'onViewClicked'");
    view7f0a07e5 = view;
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
    MembersActivity target = this.target;
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetailDesc = null;
    target.recyPrivilege = null;
    target.recyVipPay = null;

    // The anonymous listeners hold the activity, so detaching them lets the views stop referencing
    // it.
    view7f0a0345.setOnClickListener(null);
    view7f0a0345 = null;
    view7f0a07e6.setOnClickListener(null);
    view7f0a07e6 = null;
    view7f0a07e7.setOnClickListener(null);
    view7f0a07e7 = null;
    view7f0a07e5.setOnClickListener(null);
    view7f0a07e5 = null;
  }
}
