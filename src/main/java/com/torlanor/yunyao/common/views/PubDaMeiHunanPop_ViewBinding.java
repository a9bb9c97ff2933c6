/*
 * Connects a PubDaMeiHunanPop's view fields to the views of its inflated layout, sends confirm and
 * cancel clicks to its onViewClicked method, and undoes all of this on unbind. The constructor
 * finds each required view by id and casts it to the field's type. It also keeps the two clickable
 * views so unbind can detach their listeners later. unbind may run only once: it clears the target
 * reference, and a second call throws.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class PubDaMeiHunanPop_ViewBinding implements Unbinder {
  private PubDaMeiHunanPop target;

  /**
   * Held only so unbind can remove the confirm button's listener; the field below plays the same
   * role for the cancel button.
   */
  private View view2131361994;

  private View view2131361987;

  public PubDaMeiHunanPop_ViewBinding(PubDaMeiHunanPop target, View source) {
    this.target = target;

    View view;
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    view2131361994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both buttons call the same handler with the tapped view, so the target tells them apart
        // by its id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    view2131361987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PubDaMeiHunanPop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.etDescription = null;
    target.btnConfirm = null;
    target.btnCancel = null;
    target.llContent = null;

    view2131361994.setOnClickListener(null);
    view2131361994 = null;
    view2131361987.setOnClickListener(null);
    view2131361987 = null;
  }
}
