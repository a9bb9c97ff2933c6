// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages.me;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.MaxHeightRecyclerView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds PanActivity's views and click handlers on construction and releases them in unbind().
 * Every clickable view here routes to the same target.onClick(View), so PanActivity tells the
 * sources apart by view id.
 */
public class PanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private PanActivity target;

  /**
   * The view fields are held only so unbind() can detach their click listeners. The hex-like names
   * carry no meaning for the binding.
   */
  private View view7f0a048c;

  private View view7f0a0443;

  private View view7f0a0430;

  private View view7f0a01cb;

  private View view7f0a03b2;

  @UiThread
  public PanActivity_ViewBinding(PanActivity target) {
    // With no source view given, the activity's decor view is searched, so the layout has to be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PanActivity_ViewBinding(final PanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, so a layout change that drops
    // any of these ids fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.tv_wangPan_agreement, "field 'tvWangPanAgreement' and method 'onClick'");
    target.tvWangPanAgreement = Utils.castView(view, R.id.tv_wangPan_agreement, "field 'tvWangPanAgreement'", TextView.class);
    view7f0a048c = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives too soon after another,
    // so a fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy' and method 'onClick'");
    target.tvPrivacyPolicy = Utils.castView(view, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
    view7f0a0443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The price list is bound as a field only and gets no click listener here.
    target.rvWangPanPrice = Utils.findRequiredViewAsType(source, R.id.rv_wangPan_price, "field 'rvWangPanPrice'", MaxHeightRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_pan_space, "field 'tvPanSpace' and method 'onClick'");
    target.tvPanSpace = Utils.castView(view, R.id.tv_pan_space, "field 'tvPanSpace'", TextView.class);
    view7f0a0430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back and file-manage views get listeners but no field on the target, so PanActivity
    // reaches them only through onClick.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0a01cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_file_manage, "method 'onClick'");
    view7f0a03b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PanActivity target = this.target;
    // Calling unbind() twice throws here instead of failing on the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind() is caught by the check above even if a later
    // step throws.
    this.target = null;

    target.tvWangPanAgreement = null;
    target.tvPrivacyPolicy = null;
    target.rvWangPanPrice = null;
    target.tvPanSpace = null;

    // Removing each listener drops the anonymous class's reference to the activity, after which
    // the stored view is released.
    view7f0a048c.setOnClickListener(null);
    view7f0a048c = null;
    view7f0a0443.setOnClickListener(null);
    view7f0a0443 = null;
    view7f0a0430.setOnClickListener(null);
    view7f0a0430 = null;
    view7f0a01cb.setOnClickListener(null);
    view7f0a01cb = null;
    view7f0a03b2.setOnClickListener(null);
    view7f0a03b2 = null;
  }
}
