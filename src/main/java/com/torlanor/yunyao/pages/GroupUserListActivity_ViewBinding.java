/*
 * Binds GroupUserListActivity's views with ButterKnife. The constructor finds three RecyclerViews,
 * the search EditText and three LinearLayouts in the source view and writes them into the
 * activity's fields. It then attaches debouncing click listeners to the back and location views,
 * and both listeners forward to the activity's onViewClicked with the clicked view. unbind undoes
 * all of this once: it clears target first, so a second call throws IllegalStateException.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class GroupUserListActivity_ViewBinding implements Unbinder {
    private GroupUserListActivity target;

    /**
     * Kept only so unbind can detach the back view's listener; view7f0a0381 plays the same role
     * for the location view.
     */
    private View view7f0a0383;
    private View view7f0a0381;

    /**
     * Searches from the window's decor view, so the activity must have set its content view first;
     * otherwise the required lookups throw for the missing views.
     */
    public GroupUserListActivity_ViewBinding(GroupUserListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupUserListActivity_ViewBinding(final GroupUserListActivity target, View source) {
        this.target = target;

        View view;
        target.rv_group_guanli = Utils.findRequiredViewAsType(source, R.id.rv_group_guanli, "field 'rv_group_guanli'", RecyclerView.class);
        target.rv_group_duizhang = Utils.findRequiredViewAsType(source, R.id.rv_group_duizhang, "field 'rv_group_duizhang'", RecyclerView.class);
        target.et_user_search = Utils.findRequiredViewAsType(source, R.id.et_user_search, "field 'et_user_search'", EditText.class);
        target.rv_group_duiyuan = Utils.findRequiredViewAsType(source, R.id.rv_group_duiyuan, "field 'rv_group_duiyuan'", RecyclerView.class);
        target.ll_group_mleader = Utils.findRequiredViewAsType(source, R.id.ll_group_mleader, "field 'll_group_mleader'", LinearLayout.class);
        target.ll_group_leader = Utils.findRequiredViewAsType(source, R.id.ll_group_leader, "field 'll_group_leader'", LinearLayout.class);
        target.ll_group_worker = Utils.findRequiredViewAsType(source, R.id.ll_group_worker, "field 'll_group_worker'", LinearLayout.class);
        // The back and location views share one handler, so onViewClicked must tell them apart by
        // the id of the view it receives. Neither view is stored in an activity field.
        view = Utils.findRequiredView(source, R.id.iv_group_user_back, "method 'onViewClicked'");
        view7f0a0383 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_group_location, "method 'onViewClicked'");
        view7f0a0381 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupUserListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_group_guanli = null;
        target.rv_group_duizhang = null;
        target.et_user_search = null;
        target.rv_group_duiyuan = null;
        target.ll_group_mleader = null;
        target.ll_group_leader = null;
        target.ll_group_worker = null;

        // The anonymous listeners capture target, so they are detached here; otherwise the views
        // would keep the activity reachable after unbind.
        view7f0a0383.setOnClickListener(null);
        view7f0a0383 = null;
        view7f0a0381.setOnClickListener(null);
        view7f0a0381 = null;
    }
}
