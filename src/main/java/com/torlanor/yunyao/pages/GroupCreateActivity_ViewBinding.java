/*
 * Connects the group-creation screen's layout views to fields of a GroupCreateActivity and sends
 * clicks on six of those views to its single onViewClicked method. The constructor looks up every
 * view in the given root, assigns the typed fields and keeps a private reference to each clickable
 * view. unbind later reverses this by clearing the activity's fields and detaching the listeners.
 * A binding can be unbound only once.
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

/**
 * Holds the activity only between construction and unbind; a null target marks a binding that has
 * already been cleared.
 */
public class GroupCreateActivity_ViewBinding implements Unbinder {
  private GroupCreateActivity target;

  /**
   * These six view references exist only so that unbind can remove the click listeners, including
   * those on the back and add views that have no field in the activity.
   */
  private View ibGroupCreateImgView;

  private View tvGroupTypeDiaohuiView;

  private View tvGroupTypeGuanliView;

  private View ivGroupImgClearView;

  private View ivGroupCreateBackView;

  private View tvGroupCreateAddView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public GroupCreateActivity_ViewBinding(GroupCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is missing from the layout, or a view has the wrong type,
   * the library throws, and its message includes the quoted description string.
   */
  public GroupCreateActivity_ViewBinding(final GroupCreateActivity target, View source) {
    this.target = target;

    View view;
    target.et_group_create_desc = Utils.findRequiredViewAsType(source, R.id.et_group_create_desc, "field 'et_group_create_desc'", EditText.class);
    target.et_group_name = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'et_group_name'", EditText.class);
    // The view is fetched once and then cast separately, because the same view serves both the
    // typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.ib_group_create_img, "field 'ib_group_create_img' and method 'onViewClicked'");
    target.ib_group_create_img = Utils.castView(view, R.id.ib_group_create_img, "field 'ib_group_create_img'", ImageView.class);
    ibGroupCreateImgView = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable
    // step has run, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_type_diaohui, "field 'tv_group_type_diaohui' and method 'onViewClicked'");
    target.tv_group_type_diaohui = Utils.castView(view, R.id.tv_group_type_diaohui, "field 'tv_group_type_diaohui'", TextView.class);
    tvGroupTypeDiaohuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_type_guanli, "field 'tv_group_type_guanli' and method 'onViewClicked'");
    target.tv_group_type_guanli = Utils.castView(view, R.id.tv_group_type_guanli, "field 'tv_group_type_guanli'", TextView.class);
    tvGroupTypeGuanliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_group_img_clear, "field 'iv_group_img_clear' and method 'onViewClicked'");
    target.iv_group_img_clear = Utils.castView(view, R.id.iv_group_img_clear, "field 'iv_group_img_clear'", ImageView.class);
    ivGroupImgClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_group_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_group_type_desc, "field 'tv_group_type_desc'", TextView.class);
    target.tv_desc_num = Utils.findRequiredViewAsType(source, R.id.tv_desc_num, "field 'tv_desc_num'", TextView.class);
    // The back and add views are bound only to the click method, so the activity has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.iv_group_create_back, "method 'onViewClicked'");
    ivGroupCreateBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_create_add, "method 'onViewClicked'");
    tvGroupCreateAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GroupCreateActivity target = this.target;
    // Calling unbind a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_group_create_desc = null;
    target.et_group_name = null;
    target.ib_group_create_img = null;
    target.tv_group_type_diaohui = null;
    target.tv_group_type_guanli = null;
    target.iv_group_img_clear = null;
    target.tv_group_type_desc = null;
    target.tv_desc_num = null;

    // Clearing each listener removes the anonymous listener, which captures the activity, so the
    // views no longer hold a path back to it.
    ibGroupCreateImgView.setOnClickListener(null);
    ibGroupCreateImgView = null;
    tvGroupTypeDiaohuiView.setOnClickListener(null);
    tvGroupTypeDiaohuiView = null;
    tvGroupTypeGuanliView.setOnClickListener(null);
    tvGroupTypeGuanliView = null;
    ivGroupImgClearView.setOnClickListener(null);
    ivGroupImgClearView = null;
    ivGroupCreateBackView.setOnClickListener(null);
    ivGroupCreateBackView = null;
    tvGroupCreateAddView.setOnClickListener(null);
    tvGroupCreateAddView = null;
  }
}
