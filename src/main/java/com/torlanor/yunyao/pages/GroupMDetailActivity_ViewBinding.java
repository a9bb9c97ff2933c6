/*
 * Binds the views of the group detail screen from a root view into the activity's fields and wires
 * seven clickable views to the activity's single onViewClicked handler. The one-argument
 * constructor uses the window's decor view as the root, and the two-argument constructor does all
 * the lookups. Each clickable view is also kept in a private field so unbind can detach its
 * listener. unbind clears the activity fields and the listeners, and it may run only once per
 * binding.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupMDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, where a null value marks the binding as already cleared.
   */
  private GroupMDetailActivity target;

  /**
   * Views with click handling are held here, apart from the activity's fields. Three of them
   * (back, user info and erweima) have no activity field at all, and unbind needs each one to
   * remove its listener.
   */
  private View ivCopycodeView;

  private View tvGroupDeleteView;

  private View rlAdminCountView;

  private View ivGuanliCodeView;

  private View ivMgroupDetailBackView;

  private View rvGroupUserinfoView;

  private View ivMgroupErweimaView;

  public GroupMDetailActivity_ViewBinding(GroupMDetailActivity target) {
    // Binds against the whole window, so the activity's content view must already be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public GroupMDetailActivity_ViewBinding(final GroupMDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted text only names the field in that error message.
    target.cv_mgroup_image = Utils.findRequiredViewAsType(source, R.id.cv_mgroup_image, "field 'cv_mgroup_image'", CircleImageView.class);
    target.tv_mgroup_detail_leader = Utils.findRequiredViewAsType(source, R.id.tv_mgroup_detail_leader, "field 'tv_mgroup_detail_leader'", TextView.class);
    target.tv_mgroup_name = Utils.findRequiredViewAsType(source, R.id.tv_mgroup_name, "field 'tv_mgroup_name'", TextView.class);
    target.tv_mgroup_createtime = Utils.findRequiredViewAsType(source, R.id.tv_mgroup_createtime, "field 'tv_mgroup_createtime'", TextView.class);
    target.tv_mgroup_updatetime = Utils.findRequiredViewAsType(source, R.id.tv_mgroup_updatetime, "field 'tv_mgroup_updatetime'", TextView.class);
    target.tv_mgroup_code = Utils.findRequiredViewAsType(source, R.id.tv_mgroup_code, "field 'tv_mgroup_code'", TextView.class);
    target.tv_mgroup_desc = Utils.findRequiredViewAsType(source, R.id.tv_mgroup_desc, "field 'tv_mgroup_desc'", TextView.class);
    // For clickable views, the raw View is found first, then cast separately for the field, then
    // given a listener. All of them route to onViewClicked, which tells them apart by the view
    // passed in.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_copycode, "field 'iv_copycode' and method 'onViewClicked'");
    target.iv_copycode = Utils.castView(view, R.id.iv_copycode, "field 'iv_copycode'", ImageView.class);
    ivCopycodeView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the main thread's next
    // loop pass, so a quick double tap does not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_delete, "field 'tv_group_delete' and method 'onViewClicked'");
    target.tv_group_delete = Utils.castView(view, R.id.tv_group_delete, "field 'tv_group_delete'", TextView.class);
    tvGroupDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_mgroup_count = Utils.findRequiredViewAsType(source, R.id.tv_mgroup_count, "field 'tv_mgroup_count'", TextView.class);
    target.rl_cgroup_list = Utils.findRequiredViewAsType(source, R.id.rl_cgroup_list, "field 'rl_cgroup_list'", RelativeLayout.class);
    target.rv_cgroup_list = Utils.findRequiredViewAsType(source, R.id.rv_cgroup_list, "field 'rv_cgroup_list'", RecyclerView.class);
    target.ll_cgroup_list = Utils.findRequiredViewAsType(source, R.id.ll_cgroup_list, "field 'll_cgroup_list'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_admin_count, "field 'rl_admin_count' and method 'onViewClicked'");
    target.rl_admin_count = Utils.castView(view, R.id.rl_admin_count, "field 'rl_admin_count'", RelativeLayout.class);
    rlAdminCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_mgroup_leader_count = Utils.findRequiredViewAsType(source, R.id.tv_mgroup_leader_count, "field 'tv_mgroup_leader_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_guanliCode, "field 'ivGuanliCode' and method 'onViewClicked'");
    target.ivGuanliCode = Utils.castView(view, R.id.iv_guanliCode, "field 'ivGuanliCode'", ImageView.class);
    ivGuanliCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back, user info and erweima views are bound for clicks only, and the activity keeps no
    // reference to them.
    view = Utils.findRequiredView(source, R.id.iv_mgroup_detail_back, "method 'onViewClicked'");
    ivMgroupDetailBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_group_userinfo, "method 'onViewClicked'");
    rvGroupUserinfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mgroup_erweima, "method 'onViewClicked'");
    ivMgroupErweimaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupMDetailActivity target = this.target;
    // A second unbind throws here. Setting target to null first is what makes this guard work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the view tree. Activity code that
    // touches these fields after unbind will hit null.
    target.cv_mgroup_image = null;
    target.tv_mgroup_detail_leader = null;
    target.tv_mgroup_name = null;
    target.tv_mgroup_createtime = null;
    target.tv_mgroup_updatetime = null;
    target.tv_mgroup_code = null;
    target.tv_mgroup_desc = null;
    target.iv_copycode = null;
    target.tv_group_delete = null;
    target.tv_mgroup_count = null;
    target.rl_cgroup_list = null;
    target.rv_cgroup_list = null;
    target.ll_cgroup_list = null;
    target.rl_admin_count = null;
    target.tv_mgroup_leader_count = null;
    target.ivGuanliCode = null;

    // Removing the listeners drops the anonymous classes' captured reference to target, so views
    // that outlive this screen do not keep the activity reachable.
    ivCopycodeView.setOnClickListener(null);
    ivCopycodeView = null;
    tvGroupDeleteView.setOnClickListener(null);
    tvGroupDeleteView = null;
    rlAdminCountView.setOnClickListener(null);
    rlAdminCountView = null;
    ivGuanliCodeView.setOnClickListener(null);
    ivGuanliCodeView = null;
    ivMgroupDetailBackView.setOnClickListener(null);
    ivMgroupDetailBackView = null;
    rvGroupUserinfoView.setOnClickListener(null);
    rvGroupUserinfoView = null;
    ivMgroupErweimaView.setOnClickListener(null);
    ivMgroupErweimaView = null;
  }
}
