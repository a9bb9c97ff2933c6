/*
 * Connects GroupEditActivity's annotated fields and click handler to its layout views. The
 * constructor finds each required view, assigns the five fields, and attaches debounced listeners
 * that forward clicks on four views to onViewClicked. Those four views are kept so that unbind can
 * detach their listeners. unbind nulls both the target's fields and these references, and a second
 * unbind throws.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class GroupEditActivity_ViewBinding implements Unbinder {
  private GroupEditActivity target;

  private View ibGroupCreateImgView;

  private View ivGroupImgClearView;

  private View ivGroupCreateBackView;

  private View tvGroupCreateAddView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must be set
   * before binding.
   */
  public GroupEditActivity_ViewBinding(GroupEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupEditActivity_ViewBinding(final GroupEditActivity target, View source) {
    this.target = target;

    View view;
    target.et_group_create_desc = Utils.findRequiredViewAsType(source, R.id.et_group_create_desc, "field 'et_group_create_desc'", EditText.class);
    target.et_group_name = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'et_group_name'", EditText.class);
    // Found first as a plain View so the same reference can be cast into the field and also kept
    // for unbinding; findRequiredView fails if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.ib_group_create_img, "field 'ib_group_create_img' and method 'onViewClicked'");
    target.ib_group_create_img = Utils.castView(view, R.id.ib_group_create_img, "field 'ib_group_create_img'", ImageView.class);
    ibGroupCreateImgView = view;
    // The debouncing listener ignores a tap that arrives before the previous click has been
    // released, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_group_img_clear, "field 'iv_group_img_clear' and method 'onViewClicked'");
    target.iv_group_img_clear = Utils.castView(view, R.id.iv_group_img_clear, "field 'iv_group_img_clear'", ImageView.class);
    ivGroupImgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_desc_num = Utils.findRequiredViewAsType(source, R.id.tv_desc_num, "field 'tv_desc_num'", TextView.class);
    // The back and submit views have no field in the activity; they are kept here only so their
    // listeners can be removed.
    view = Utils.findRequiredView(source, R.id.iv_group_create_back, "method 'onViewClicked'");
    ivGroupCreateBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_create_add, "method 'onViewClicked'");
    tvGroupCreateAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupEditActivity target = this.target;
    // Target is set to null right after this check, so a repeated unbind call throws here instead
    // of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_group_create_desc = null;
    target.et_group_name = null;
    target.ib_group_create_img = null;
    target.iv_group_img_clear = null;
    target.tv_desc_num = null;

    ibGroupCreateImgView.setOnClickListener(null);
    ibGroupCreateImgView = null;
    ivGroupImgClearView.setOnClickListener(null);
    ivGroupImgClearView = null;
    ivGroupCreateBackView.setOnClickListener(null);
    ivGroupCreateBackView = null;
    tvGroupCreateAddView.setOnClickListener(null);
    tvGroupCreateAddView = null;
  }
}
