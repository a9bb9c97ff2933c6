/*
 * Looks up the group detail screen's views by ID in a given root view, stores them in fields of
 * the GroupDetailActivity, and attaches click listeners to fourteen of them that all forward to
 * the activity's one onViewClicked method. The binding keeps the activity and each clickable view
 * so that unbind can later null the activity's 27 view fields and detach every listener. The
 * constructor must run after the activity's layout exists, and unbind may be called only once; a
 * second call throws.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It stays non-null from construction until unbind, and unbind uses a
   * null value here to detect that bindings were already cleared.
   */
  private GroupDetailActivity target;

  /**
   * Each view field below holds one view that received a click listener, kept only so unbind can
   * remove that listener. Views bound without a listener get no such field.
   */
  private View view7f0a01e9;

  private View view7f0a035b;

  private View view7f0a0785;

  private View view7f0a044b;

  private View view7f0a0469;

  private View view7f0a037c;

  private View view7f0a0754;

  private View view7f0a088b;

  private View view7f0a0738;

  private View view7f0a037d;

  private View view7f0a05f0;

  private View view7f0a05ae;

  private View view7f0a05af;

  private View view7f0a044e;

  /**
   * Uses the window's decor view as the search root. If the content view has not been set yet, the
   * required lookups fail.
   */
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view. Every lookup is required, so a layout lacking any listed
   * ID stops construction with an exception. The exception message is built from the description
   * string passed with that lookup.
   */
  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the raw lookup result until it is cast into the
    // activity field and stored in this binding's own field.
    View view;
    // The description string names both the field and the handler, so a missing-view error says
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.cv_group_image, "field 'cv_group_image' and method 'onViewClicked'");
    // castView checks the found view against the declared type, here CircleImageView, and throws
    // on a mismatch instead of failing later with a ClassCastException.
    target.cv_group_image = Utils.castView(view, R.id.cv_group_image, "field 'cv_group_image'", CircleImageView.class);
    // Kept so unbind can clear this listener. The activity field alone would be nulled before
    // listeners are detached.
    view7f0a01e9 = view;
    // Every clickable view gets its own DebouncingOnClickListener, but all of them call the same
    // handler. The clicked view v is the only thing passed to onViewClicked that tells the
    // fourteen sources apart. The debouncing drops a second tap that arrives before the first has
    // been released, so rapid repeated taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that need no listener use findRequiredViewAsType, which does the lookup and the type
    // check in one call and leaves no reference in this binding.
    target.tv_group_detail_leader = Utils.findRequiredViewAsType(source, R.id.tv_group_detail_leader, "field 'tv_group_detail_leader'", TextView.class);
    target.tv_group_name = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
    target.tv_group_createtime = Utils.findRequiredViewAsType(source, R.id.tv_group_createtime, "field 'tv_group_createtime'", TextView.class);
    target.tv_group_updatetime = Utils.findRequiredViewAsType(source, R.id.tv_group_updatetime, "field 'tv_group_updatetime'", TextView.class);
    target.tv_group_code = Utils.findRequiredViewAsType(source, R.id.tv_group_code, "field 'tv_group_code'", TextView.class);
    target.tv_group_usercount = Utils.findRequiredViewAsType(source, R.id.tv_group_usercount, "field 'tv_group_usercount'", TextView.class);
    target.tv_group_cankao = Utils.findRequiredViewAsType(source, R.id.tv_group_cankao, "field 'tv_group_cankao'", TextView.class);
    target.tv_group_diaohui = Utils.findRequiredViewAsType(source, R.id.tv_group_diaohui, "field 'tv_group_diaohui'", TextView.class);
    target.tv_group_desc = Utils.findRequiredViewAsType(source, R.id.tv_group_desc, "field 'tv_group_desc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_copycode, "field 'iv_copycode' and method 'onViewClicked'");
    target.iv_copycode = Utils.castView(view, R.id.iv_copycode, "field 'iv_copycode'", ImageView.class);
    view7f0a035b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_delete, "field 'tv_group_delete' and method 'onViewClicked'");
    target.tv_group_delete = Utils.castView(view, R.id.tv_group_delete, "field 'tv_group_delete'", TextView.class);
    view7f0a0785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_form, "field 'll_group_form' and method 'onViewClicked'");
    target.ll_group_form = Utils.castView(view, R.id.ll_group_form, "field 'll_group_form'", LinearLayout.class);
    view7f0a044b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mgroup_add, "field 'll_mgroup_add' and method 'onViewClicked'");
    target.ll_mgroup_add = Utils.castView(view, R.id.ll_mgroup_add, "field 'll_mgroup_add'", LinearLayout.class);
    view7f0a0469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_group_edit, "field 'iv_group_edit' and method 'onViewClicked'");
    target.iv_group_edit = Utils.castView(view, R.id.iv_group_edit, "field 'iv_group_edit'", ImageView.class);
    view7f0a037c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here the activity fields are camel-cased while the IDs stay underscored. The ID
    // argument, not the field name, decides which view is found.
    view = Utils.findRequiredView(source, R.id.tv_download_GroupInfo, "field 'tvDownloadGroupInfo' and method 'onViewClicked'");
    target.tvDownloadGroupInfo = Utils.castView(view, R.id.tv_download_GroupInfo, "field 'tvDownloadGroupInfo'", TextView.class);
    view7f0a0754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_groupInfo, "field 'tvUpdateGroupInfo' and method 'onViewClicked'");
    target.tvUpdateGroupInfo = Utils.castView(view, R.id.tv_update_groupInfo, "field 'tvUpdateGroupInfo'", TextView.class);
    view7f0a088b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_groupInfo, "field 'tvClearGroupInfo' and method 'onViewClicked'");
    target.tvClearGroupInfo = Utils.castView(view, R.id.tv_clear_groupInfo, "field 'tvClearGroupInfo'", TextView.class);
    view7f0a0738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound without a listener, so nothing is stored for unbind to detach.
    target.llOperGroupInfo = Utils.findRequiredViewAsType(source, R.id.ll_oper_groupInfo, "field 'llOperGroupInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_group_erweima, "field 'ivGroupErweima' and method 'onViewClicked'");
    target.ivGroupErweima = Utils.castView(view, R.id.iv_group_erweima, "field 'ivGroupErweima'", ImageView.class);
    view7f0a037d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Required like the others, so the layout must contain iv_useless even though only a field is
    // assigned.
    target.ivUseless = Utils.findRequiredViewAsType(source, R.id.iv_useless, "field 'ivUseless'", ImageView.class);
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
    target.llGroupInfo = Utils.findRequiredViewAsType(source, R.id.ll_group_info, "field 'llGroupInfo'", LinearLayout.class);
    // Although bound to a field named rvGroupUserinfo, the view is cast to RelativeLayout, so the
    // layout element must be a RelativeLayout or subclass.
    view = Utils.findRequiredView(source, R.id.rv_group_userinfo, "field 'rvGroupUserinfo' and method 'onViewClicked'");
    target.rvGroupUserinfo = Utils.castView(view, R.id.rv_group_userinfo, "field 'rvGroupUserinfo'", RelativeLayout.class);
    view7f0a05f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_grouplayer_cankao, "field 'rlGrouplayerCankao' and method 'onViewClicked'");
    target.rlGrouplayerCankao = Utils.castView(view, R.id.rl_grouplayer_cankao, "field 'rlGrouplayerCankao'", RelativeLayout.class);
    view7f0a05ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_grouplayer_diaohui, "field 'rlGrouplayerDiaohui' and method 'onViewClicked'");
    target.rlGrouplayerDiaohui = Utils.castView(view, R.id.rl_grouplayer_diaohui, "field 'rlGrouplayerDiaohui'", RelativeLayout.class);
    view7f0a05af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group_mapspot, "field 'llGroupMapspot' and method 'onViewClicked'");
    // Cast to RelativeLayout as well, so the type check passes only if the layout uses a
    // RelativeLayout here, whatever the field prefix suggests.
    target.llGroupMapspot = Utils.castView(view, R.id.ll_group_mapspot, "field 'llGroupMapspot'", RelativeLayout.class);
    view7f0a044e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so the field can be cleared before the activity's views are released.
    GroupDetailActivity target = this.target;
    // A second unbind, or any call after clearing, fails here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer marks the activity as bound even while the rest of
    // the teardown runs.
    this.target = null;

    // Nulls every activity field this binding set, all 27 of them, including those bound without
    // listeners, so the activity stops referencing views of the released layout.
    target.cv_group_image = null;
    target.tv_group_detail_leader = null;
    target.tv_group_name = null;
    target.tv_group_createtime = null;
    target.tv_group_updatetime = null;
    target.tv_group_code = null;
    target.tv_group_usercount = null;
    target.tv_group_cankao = null;
    target.tv_group_diaohui = null;
    target.tv_group_desc = null;
    target.iv_copycode = null;
    target.tv_group_delete = null;
    target.ll_group_form = null;
    target.ll_mgroup_add = null;
    target.iv_group_edit = null;
    target.tvDownloadGroupInfo = null;
    target.tvUpdateGroupInfo = null;
    target.tvClearGroupInfo = null;
    target.llOperGroupInfo = null;
    target.ivGroupErweima = null;
    target.ivUseless = null;
    target.commonHeader = null;
    target.llGroupInfo = null;
    target.rvGroupUserinfo = null;
    target.rlGrouplayerCankao = null;
    target.rlGrouplayerDiaohui = null;
    target.llGroupMapspot = null;

    // Each anonymous listener captured the final target parameter, so a view that keeps its
    // listener also keeps the activity reachable. Clearing the listener and then the stored view
    // breaks both links. This must use the binding's own fields, because the activity fields were
    // already nulled above.
    view7f0a01e9.setOnClickListener(null);
    view7f0a01e9 = null;
    view7f0a035b.setOnClickListener(null);
    view7f0a035b = null;
    view7f0a0785.setOnClickListener(null);
    view7f0a0785 = null;
    view7f0a044b.setOnClickListener(null);
    view7f0a044b = null;
    view7f0a0469.setOnClickListener(null);
    view7f0a0469 = null;
    view7f0a037c.setOnClickListener(null);
    view7f0a037c = null;
    view7f0a0754.setOnClickListener(null);
    view7f0a0754 = null;
    view7f0a088b.setOnClickListener(null);
    view7f0a088b = null;
    view7f0a0738.setOnClickListener(null);
    view7f0a0738 = null;
    view7f0a037d.setOnClickListener(null);
    view7f0a037d = null;
    view7f0a05f0.setOnClickListener(null);
    view7f0a05f0 = null;
    view7f0a05ae.setOnClickListener(null);
    view7f0a05ae = null;
    view7f0a05af.setOnClickListener(null);
    view7f0a05af = null;
    view7f0a044e.setOnClickListener(null);
    view7f0a044e = null;
  }
}
