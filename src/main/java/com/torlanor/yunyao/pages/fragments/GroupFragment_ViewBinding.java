/*
 * Binds GroupFragment's view fields to views found in a source layout and routes clicks from five
 * of them to target.onViewClicked. The constructor looks up each required id, casts it to the
 * expected type and assigns it to the fragment. It keeps the five clickable views in its own
 * fields so that unbind can later detach their listeners. unbind clears every reference it set and
 * works only once; a second call throws IllegalStateException.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.common.views.CommonHeaderView;

public class GroupFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private GroupFragment target;

  /**
   * The clickable views are held here only so unbind can remove their listeners; the fragment's
   * own fields are nulled before that happens.
   */
  private View erweimaView;

  private View addgroupCodeView;

  private View createFlagView;

  private View manageFlagView;

  private View joinFlagView;

  public GroupFragment_ViewBinding(final GroupFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.rv_group_create = Utils.findRequiredViewAsType(source, R.id.rv_group_create, "field 'rv_group_create'", RecyclerView.class);
    target.rv_group_create_m = Utils.findRequiredViewAsType(source, R.id.rv_group_create_m, "field 'rv_group_create_m'", RecyclerView.class);
    target.rv_group_add = Utils.findRequiredViewAsType(source, R.id.rv_group_add, "field 'rv_group_add'", RecyclerView.class);
    target.ll_group_type_create = Utils.findRequiredViewAsType(source, R.id.ll_group_type_create, "field 'll_group_type_create'", LinearLayout.class);
    target.ll_group_type_createm = Utils.findRequiredViewAsType(source, R.id.ll_group_type_createm, "field 'll_group_type_createm'", LinearLayout.class);
    target.ll_group_type_add = Utils.findRequiredViewAsType(source, R.id.ll_group_type_add, "field 'll_group_type_add'", LinearLayout.class);
    target.commonHeader = Utils.findRequiredViewAsType(source, R.id.common_header, "field 'commonHeader'", CommonHeaderView.class);
    // The description names both the field and the click method, so a missing view is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.tv_group_erweima, "field 'tvGroupErweima' and method 'onViewClicked'");
    target.tvGroupErweima = Utils.castView(view, R.id.tv_group_erweima, "field 'tvGroupErweima'", TextView.class);
    erweimaView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share one handler, and the clicked view is passed along as p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addgroup_code, "field 'tvAddgroupCode' and method 'onViewClicked'");
    target.tvAddgroupCode = Utils.castView(view, R.id.tv_addgroup_code, "field 'tvAddgroupCode'", TextView.class);
    addgroupCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_create_flag, "field 'ivCreateFlag' and method 'onViewClicked'");
    target.ivCreateFlag = Utils.castView(view, R.id.iv_create_flag, "field 'ivCreateFlag'", ImageView.class);
    createFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_manage_flag, "field 'ivManageFlag' and method 'onViewClicked'");
    target.ivManageFlag = Utils.castView(view, R.id.iv_manage_flag, "field 'ivManageFlag'", ImageView.class);
    manageFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_join_flag, "field 'ivJoinFlag' and method 'onViewClicked'");
    target.ivJoinFlag = Utils.castView(view, R.id.iv_join_flag, "field 'ivJoinFlag'", ImageView.class);
    joinFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_group_search = Utils.findRequiredViewAsType(source, R.id.et_group_search, "field 'et_group_search'", EditText.class);
  }

  @Override
  public void unbind() {
    GroupFragment target = this.target;
    // Reading and clearing target first makes a second unbind fail fast instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the fragment drop its view references once its views are torn down.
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
    target.et_group_search = null;

    // Listeners are removed because each one captures target and would otherwise keep calling into
    // the fragment.
    erweimaView.setOnClickListener(null);
    erweimaView = null;
    addgroupCodeView.setOnClickListener(null);
    addgroupCodeView = null;
    createFlagView.setOnClickListener(null);
    createFlagView = null;
    manageFlagView.setOnClickListener(null);
    manageFlagView = null;
    joinFlagView.setOnClickListener(null);
    joinFlagView = null;
  }
}
