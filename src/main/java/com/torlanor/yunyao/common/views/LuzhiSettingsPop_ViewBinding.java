// Generated code from Butter Knife. Do not modify!
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.google.android.material.button.MaterialButton;
import com.torlanor.yunyao.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds views of the popup's layout to LuzhiSettingsPop's fields and sends clicks on five of them
 * to its onViewClicked. unbind reverses both steps.
 */
public class LuzhiSettingsPop_ViewBinding implements Unbinder {
  private LuzhiSettingsPop target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener.
   */
  private View view7f0a0333;

  private View view7f0a0331;

  private View view7f0a0332;

  private View view7f0a00dc;

  private View view7f0a0454;

  @UiThread
  public LuzhiSettingsPop_ViewBinding(final LuzhiSettingsPop target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source. The description string goes into
    // that exception's message.
    view = Utils.findRequiredView(source, R.id.switch_weixin, "field 'switchWeixin' and method 'onViewClicked'");
    // castView throws when the view is not of the given class.
    target.switchWeixin = Utils.castView(view, R.id.switch_weixin, "field 'switchWeixin'", Switch.class);
    view7f0a0333 = view;
    // DebouncingOnClickListener suppresses further clicks that arrive in quick succession after
    // one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five click listeners call the same method with the clicked view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_riqi, "field 'switchRiqi' and method 'onViewClicked'");
    target.switchRiqi = Utils.castView(view, R.id.switch_riqi, "field 'switchRiqi'", Switch.class);
    view7f0a0331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_shuiyin, "field 'switchShuiyin' and method 'onViewClicked'");
    target.switchShuiyin = Utils.castView(view, R.id.switch_shuiyin, "field 'switchShuiyin'", Switch.class);
    view7f0a0332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound without a listener are only looked up and cast.
    target.etCaijijiange = Utils.findRequiredViewAsType(source, R.id.et_caijijiange, "field 'etCaijijiange'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_recover, "field 'btnRecover' and method 'onViewClicked'");
    target.btnRecover = Utils.castView(view, R.id.btn_recover, "field 'btnRecover'", MaterialButton.class);
    view7f0a00dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.biaoqing = Utils.findRequiredViewAsType(source, R.id.biaoqing, "field 'biaoqing'", RadioButton.class);
    target.gaoqing = Utils.findRequiredViewAsType(source, R.id.gaoqing, "field 'gaoqing'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tv_resolution, "field 'tv_resolution' and method 'onViewClicked'");
    target.tv_resolution = Utils.castView(view, R.id.tv_resolution, "field 'tv_resolution'", TextView.class);
    view7f0a0454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.fl_optionView = Utils.findRequiredViewAsType(source, R.id.fl_optionView, "field 'fl_optionView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuzhiSettingsPop target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the popup's views be released once the binding ends.
    target.switchWeixin = null;
    target.switchRiqi = null;
    target.switchShuiyin = null;
    target.etCaijijiange = null;
    target.btnRecover = null;
    target.biaoqing = null;
    target.gaoqing = null;
    target.tv_resolution = null;
    target.radiogroup = null;
    target.fl_optionView = null;

    // Removing the listeners also drops the anonymous listeners' hold on the popup.
    view7f0a0333.setOnClickListener(null);
    view7f0a0333 = null;
    view7f0a0331.setOnClickListener(null);
    view7f0a0331 = null;
    view7f0a0332.setOnClickListener(null);
    view7f0a0332 = null;
    view7f0a00dc.setOnClickListener(null);
    view7f0a00dc = null;
    view7f0a0454.setOnClickListener(null);
    view7f0a0454 = null;
  }
}
