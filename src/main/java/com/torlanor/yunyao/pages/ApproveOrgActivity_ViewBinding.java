/*
 * Connects ApproveOrgActivity's fields to views looked up by id and routes clicks on four of them
 * to its onClick. The constructor fills each field, throwing if a required view is missing or of
 * the wrong type. It also keeps the clickable views so unbind can clear their listeners later.
 * unbind nulls every field and listener and marks the binding cleared, so a second call throws.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;

public class ApproveOrgActivity_ViewBinding implements Unbinder {
  private ApproveOrgActivity target;

  private View viewBtnRegister;

  private View viewInfoHeaderImage;

  private View viewIvCaptcha;

  private View viewTvUpdateHeader;

  public ApproveOrgActivity_ViewBinding(ApproveOrgActivity target) {
    // Uses the window's decor view as the search root, so every id must be present in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  public ApproveOrgActivity_ViewBinding(final ApproveOrgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view is not of the given class.
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", EditText.class);
    target.edShortname = Utils.findRequiredViewAsType(source, R.id.ed_shortname, "field 'edShortname'", EditText.class);
    target.edCellphone = Utils.findRequiredViewAsType(source, R.id.ed_cellphone, "field 'edCellphone'", EditText.class);
    target.edContactPerson = Utils.findRequiredViewAsType(source, R.id.ed_contactPerson, "field 'edContactPerson'", EditText.class);
    target.edLegalPerson = Utils.findRequiredViewAsType(source, R.id.ed_legalPerson, "field 'edLegalPerson'", EditText.class);
    target.edRegistNumber = Utils.findRequiredViewAsType(source, R.id.ed_registNumber, "field 'edRegistNumber'", EditText.class);
    target.edAddress = Utils.findRequiredViewAsType(source, R.id.ed_address, "field 'edAddress'", EditText.class);
    target.edCode = Utils.findRequiredViewAsType(source, R.id.ed_code, "field 'edCode'", EditText.class);
    target.tvCaptcha = Utils.findRequiredViewAsType(source, R.id.tv_captcha, "field 'tvCaptcha'", TextView.class);
    // Clickable views are looked up once and then cast. The same view serves as the field value,
    // the listener host and the saved reference that unbind clears.
    view = Utils.findRequiredView(source, R.id.iv_captcha, "field 'ivCaptcha' and method 'onClick'");
    target.ivCaptcha = Utils.castView(view, R.id.iv_captcha, "field 'ivCaptcha'", ImageView.class);
    viewIvCaptcha = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // processed, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlCaptcha = Utils.findRequiredViewAsType(source, R.id.rl_captcha, "field 'rlCaptcha'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_header_image, "field 'infoHeaderImage' and method 'onClick'");
    target.infoHeaderImage = Utils.castView(view, R.id.info_header_image, "field 'infoHeaderImage'", ImageView.class);
    viewInfoHeaderImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_update_header has no field on the activity; it is kept here only so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.tv_update_header, "method 'onClick'");
    viewTvUpdateHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApproveOrgActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonHeader = null;
    target.edName = null;
    target.edShortname = null;
    target.edCellphone = null;
    target.edContactPerson = null;
    target.edLegalPerson = null;
    target.edRegistNumber = null;
    target.edAddress = null;
    target.edCode = null;
    target.tvCaptcha = null;
    target.ivCaptcha = null;
    target.rlCaptcha = null;
    target.btnRegister = null;
    target.infoHeaderImage = null;

    // Removing the listeners stops the views from holding listeners that reference the activity.
    viewIvCaptcha.setOnClickListener(null);
    viewIvCaptcha = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewInfoHeaderImage.setOnClickListener(null);
    viewInfoHeaderImage = null;
    viewTvUpdateHeader.setOnClickListener(null);
    viewTvUpdateHeader = null;
  }
}
