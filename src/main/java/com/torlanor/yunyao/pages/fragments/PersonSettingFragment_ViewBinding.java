/*
 * Connects PersonSettingFragment to its inflated view. The constructor looks up each required view
 * by id and casts it into the fragment's fields. For the three clickable rows it also installs a
 * debouncing listener that forwards to onViewClicked. Each clickable view is kept in a field of
 * its own so that unbind can detach its listener later. unbind clears the fragment's fields and
 * these listeners, and it can run only once per binding.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class PersonSettingFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null here marks the binding as already released.
   */
  private PersonSettingFragment target;

  private View certificationUnitClickView;

  private View authenticationClickView;

  private View modifyPasswordClickView;

  public PersonSettingFragment_ViewBinding(final PersonSettingFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception carrying this description if the layout lacks the id, so
    // a layout edit that drops a row breaks binding at creation time.
    view = Utils.findRequiredView(source, R.id.item_view_certificationUnit, "field 'itemViewCertificationUnit' and method 'onViewClicked'");
    target.itemViewCertificationUnit = Utils.castView(view, R.id.item_view_certificationUnit, "field 'itemViewCertificationUnit'", LinearLayout.class);
    certificationUnitClickView = view;
    // The listener passes the clicked view through, so onViewClicked can switch on its id, and the
    // debouncing base class filters rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAuthFlag = Utils.findRequiredViewAsType(source, R.id.tv_auth_flag, "field 'tvAuthFlag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_view_authentication, "field 'itemViewAuthentication' and method 'onViewClicked'");
    target.itemViewAuthentication = Utils.castView(view, R.id.item_view_authentication, "field 'itemViewAuthentication'", LinearLayout.class);
    authenticationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_view_modifyPassword, "field 'itemViewModifyPassword' and method 'onViewClicked'");
    target.itemViewModifyPassword = Utils.castView(view, R.id.item_view_modifyPassword, "field 'itemViewModifyPassword'", LinearLayout.class);
    modifyPasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonSettingFragment target = this.target;
    // A second unbind throws here instead of going on, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemViewCertificationUnit = null;
    target.tvAuthFlag = null;
    target.itemViewAuthentication = null;
    target.itemViewModifyPassword = null;

    // Detaching each listener drops the anonymous class's hold on the fragment it captured in the
    // constructor.
    certificationUnitClickView.setOnClickListener(null);
    certificationUnitClickView = null;
    authenticationClickView.setOnClickListener(null);
    authenticationClickView = null;
    modifyPasswordClickView.setOnClickListener(null);
    modifyPasswordClickView = null;
  }
}
