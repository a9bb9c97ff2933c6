/*
 * Binds GroupListActivity's three RecyclerViews, three LinearLayouts, header view, two TextViews
 * and three ImageViews, and routes clicks on those five text and image views to its single
 * onViewClicked handler. The constructor looks up every view as required and casts each one to its
 * field type. unbind clears the fields and then the listeners. The five View fields keep the
 * clickable views so their listeners can be removed later.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;

public class GroupListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a repeated unbind is detected.
   */
  private GroupListActivity target;

  /**
   * Kept apart from the target's field so unbind can still detach the listener after that field is
   * cleared.
   */
  private View tvGroupErweimaView;

  private View tvAddgroupCodeView;

  private View ivCreateFlagView;

  private View ivManageFlagView;

  private View ivJoinFlagView;

  /**
   * Searches from the decor view, so any view in the activity's window can be bound.
   */
  public GroupListActivity_ViewBinding(GroupListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupListActivity_ViewBinding(final GroupListActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the field, stored, then given a
    // listener.
    View view;
    // The string names the field in the error raised when the id is not found in the layout.
    target.rv_group_create = Utils.findRequiredViewAsType(source, R.id.rv_group_create, "field 'rv_group_create'", RecyclerView.class);
    target.rv_group_create_m = Utils.findRequiredViewAsType(source, R.id.rv_group_create_m, "field 'rv_group_create_m'", RecyclerView.class);
    target.rv_group_add = Utils.findRequiredViewAsType(source, R.id.rv_group_add, "field 'rv_group_add'", RecyclerView.class);
    target.ll_group_type_create = Utils.findRequiredViewAsType(source, R.id.ll_group_type_create, "field 'll_group_type_create'", LinearLayout.class);
    target.ll_group_type_createm = Utils.findRequiredViewAsType(source, R.id.ll_group_type_createm, "field 'll_group_type_createm'", LinearLayout.class);
    target.ll_group_type_add = Utils.findRequiredViewAsType(source, R.id.ll_group_type_add, "field 'll_group_type_add'", LinearLayout.class);
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
    // The same view is both a field and a click source, so the lookup description names both.
    view = Utils.findRequiredView(source, R.id.tv_group_erweima, "field 'tvGroupErweima' and method 'onViewClicked'");
    // castView checks the view against TextView, so a view of another class under this id fails
    // here at bind time.
    target.tvGroupErweima = Utils.castView(view, R.id.tv_group_erweima, "field 'tvGroupErweima'", TextView.class);
    tvGroupErweimaView = view;
    // Every listener calls the same onViewClicked, which has to tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addgroup_code, "field 'tvAddgroupCode' and method 'onViewClicked'");
    target.tvAddgroupCode = Utils.castView(view, R.id.tv_addgroup_code, "field 'tvAddgroupCode'", TextView.class);
    tvAddgroupCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_create_flag, "field 'ivCreateFlag' and method 'onViewClicked'");
    target.ivCreateFlag = Utils.castView(view, R.id.iv_create_flag, "field 'ivCreateFlag'", ImageView.class);
    ivCreateFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_manage_flag, "field 'ivManageFlag' and method 'onViewClicked'");
    target.ivManageFlag = Utils.castView(view, R.id.iv_manage_flag, "field 'ivManageFlag'", ImageView.class);
    ivManageFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_join_flag, "field 'ivJoinFlag' and method 'onViewClicked'");
    target.ivJoinFlag = Utils.castView(view, R.id.iv_join_flag, "field 'ivJoinFlag'", ImageView.class);
    ivJoinFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupListActivity target = this.target;
    // Calling unbind twice throws rather than clearing everything a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field references are dropped so the activity no longer points at its views after unbinding.
    target.rv_group_create = null;
    target.rv_group_create_m = null;
    target.rv_group_add = null;
    target.ll_group_type_create = null;
    target.ll_group_type_createm = null;
    target.ll_group_type_add = null;
    target.commonHeader = null;
    target.tvGroupErweima = null;
    target.tvAddgroupCode = null;
    target.ivCreateFlag = null;
    target.ivManageFlag = null;
    target.ivJoinFlag = null;

    // Removing each listener breaks the link from the view back to the activity that the anonymous
    // listener holds.
    tvGroupErweimaView.setOnClickListener(null);
    tvGroupErweimaView = null;
    tvAddgroupCodeView.setOnClickListener(null);
    tvAddgroupCodeView = null;
    ivCreateFlagView.setOnClickListener(null);
    ivCreateFlagView = null;
    ivManageFlagView.setOnClickListener(null);
    ivManageFlagView = null;
    ivJoinFlagView.setOnClickListener(null);
    ivJoinFlagView = null;
  }
}
