// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.pages.fragments.func;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.torlanor.yunyao.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Wires the views of a ToolsNavigationViewNewFragment layout to that fragment. The constructor
 * looks up each view by id under the given root, stores most of them in the fragment's fields, and
 * gives thirteen of them a debouncing click listener that calls menuSelect with the clicked view.
 * unbind reverses this: it nulls those fields, detaches every listener and forgets the fragment.
 * Each instance must be built once with a fully inflated layout and unbound at most once.
 */
public class ToolsNavigationViewNewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; unbind reads null here as "already cleared" and
   * throws.
   */
  private ToolsNavigationViewNewFragment target;

  /**
   * This and the twelve fields below each keep one view that got a click listener, so unbind can
   * detach it later; views without a listener are not kept here.
   */
  private View view7f0a033d;

  private View view7f0a033e;

  private View view7f0a033f;

  private View view7f0a0345;

  private View view7f0a0346;

  private View view7f0a0349;

  private View view7f0a0351;

  private View view7f0a01c0;

  private View view7f0a0352;

  private View view7f0a0353;

  private View view7f0a0340;

  private View view7f0a034a;

  private View view7f0a034b;

  /**
   * Must run on the UI thread. Any missing id makes findRequiredView throw, and a wrong view type
   * makes castView throw, with the quoted description in the message, so a layout change fails
   * here rather than later.
   */
  @UiThread
  public ToolsNavigationViewNewFragment_ViewBinding(final ToolsNavigationViewNewFragment target,
      View source) {
    this.target = target;

    View view;
    // The single local is reused for every lookup, so each listener is set on the view found just
    // before it.
    view = Utils.findRequiredView(source, R.id.tl_biaodian, "field 'tl_biaodian' and method 'menuSelect'");
    target.tl_biaodian = Utils.castView(view, R.id.tl_biaodian, "field 'tl_biaodian'", LinearLayout.class);
    view7f0a033d = view;
    // Butter Knife's debouncing listener drops a click that comes before the previous one has been
    // handled, so a burst of taps yields one menuSelect call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tl_biaomian, "field 'tl_biaomian' and method 'menuSelect'");
    target.tl_biaomian = Utils.castView(view, R.id.tl_biaomian, "field 'tl_biaomian'", LinearLayout.class);
    view7f0a033e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tl_biaoxian, "field 'tl_biaoxian' and method 'menuSelect'");
    target.tl_biaoxian = Utils.castView(view, R.id.tl_biaoxian, "field 'tl_biaoxian'", LinearLayout.class);
    view7f0a033f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tl_cemian, "field 'tl_cemian' and method 'menuSelect'");
    target.tl_cemian = Utils.castView(view, R.id.tl_cemian, "field 'tl_cemian'", LinearLayout.class);
    view7f0a0345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tl_cepodu, "field 'tl_cepodu' and method 'menuSelect'");
    target.tl_cepodu = Utils.castView(view, R.id.tl_cepodu, "field 'tl_cepodu'", LinearLayout.class);
    view7f0a0346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tl_gaojingdu, "field 'tl_gaojingdu' and method 'menuSelect'");
    target.tl_gaojingdu = Utils.castView(view, R.id.tl_gaojingdu, "field 'tl_gaojingdu'", LinearLayout.class);
    view7f0a0349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    // Bound as a plain View with no cast and no listener, so it has no view field and unbind only
    // nulls the fragment's field.
    target.view_yunchaxun = Utils.findRequiredView(source, R.id.view_yunchaxun, "field 'view_yunchaxun'");
    view = Utils.findRequiredView(source, R.id.tl_weizhi, "field 'tl_weizhi' and method 'menuSelect'");
    target.tl_weizhi = Utils.castView(view, R.id.tl_weizhi, "field 'tl_weizhi'", LinearLayout.class);
    view7f0a0351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    // Cast to AppCompatImageButton rather than LinearLayout; the layout must keep that type or
    // castView throws.
    view = Utils.findRequiredView(source, R.id.item_zuji_btn, "field 'item_zuji_btn' and method 'menuSelect'");
    target.item_zuji_btn = Utils.castView(view, R.id.item_zuji_btn, "field 'item_zuji_btn'", AppCompatImageButton.class);
    view7f0a01c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tl_yunchaxun, "field 'tl_yunchaxun' and method 'menuSelect'");
    target.tl_yunchaxun = Utils.castView(view, R.id.tl_yunchaxun, "field 'tl_yunchaxun'", LinearLayout.class);
    view7f0a0352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tl_zuji, "field 'tl_zuji' and method 'menuSelect'");
    target.tl_zuji = Utils.castView(view, R.id.tl_zuji, "field 'tl_zuji'", LinearLayout.class);
    view7f0a0353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tl_ceju, "field 'tl_ceju' and method 'menuSelect'");
    target.tl_ceju = Utils.castView(view, R.id.tl_ceju, "field 'tl_ceju'", LinearLayout.class);
    view7f0a0340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    // Only a listener is bound here, with no fragment field, so unbind detaches it but has nothing
    // on the fragment to null; the same holds for tl_juzheng below.
    view = Utils.findRequiredView(source, R.id.tl_gpk, "method 'menuSelect'");
    view7f0a034a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tl_juzheng, "method 'menuSelect'");
    view7f0a034b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuSelect(p0);
      }
    });
  }

  /**
   * Call once, after which the fragment's bound fields are null and must not be used; a second
   * call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ToolsNavigationViewNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so a second unbind fails at the check above instead of
    // running again.
    this.target = null;

    // Dropping these references lets the views be collected while the fragment object itself lives
    // on.
    target.tl_biaodian = null;
    target.tl_biaomian = null;
    target.tl_biaoxian = null;
    target.tl_cemian = null;
    target.tl_cepodu = null;
    target.tl_gaojingdu = null;
    target.view_yunchaxun = null;
    target.tl_weizhi = null;
    target.item_zuji_btn = null;
    target.tl_yunchaxun = null;
    target.tl_zuji = null;
    target.tl_ceju = null;

    // Each anonymous listener captures target, so leaving it on a view would keep the fragment
    // reachable from that view; removing it also stops clicks from calling menuSelect after
    // unbinding.
    view7f0a033d.setOnClickListener(null);
    view7f0a033d = null;
    view7f0a033e.setOnClickListener(null);
    view7f0a033e = null;
    view7f0a033f.setOnClickListener(null);
    view7f0a033f = null;
    view7f0a0345.setOnClickListener(null);
    view7f0a0345 = null;
    view7f0a0346.setOnClickListener(null);
    view7f0a0346 = null;
    view7f0a0349.setOnClickListener(null);
    view7f0a0349 = null;
    view7f0a0351.setOnClickListener(null);
    view7f0a0351 = null;
    view7f0a01c0.setOnClickListener(null);
    view7f0a01c0 = null;
    view7f0a0352.setOnClickListener(null);
    view7f0a0352 = null;
    view7f0a0353.setOnClickListener(null);
    view7f0a0353 = null;
    view7f0a0340.setOnClickListener(null);
    view7f0a0340 = null;
    view7f0a034a.setOnClickListener(null);
    view7f0a034a = null;
    view7f0a034b.setOnClickListener(null);
    view7f0a034b = null;
  }
}
