/*
 * Binds ThreeDResultListActivity's views into its package-visible fields and sends clicks on the
 * time, province, city and district labels to onViewClicked, which chooses the action by view id.
 * Each lookup goes through ButterKnife's Utils, which throws if the id is absent or the view has
 * the wrong type, and puts the quoted description in the message. The single-argument constructor
 * searches the window's decor view, so it must run after setContentView, as the activity's
 * onCreate does. unbind reverses every field assignment and listener once, and a second call
 * throws.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlanor.yunyao.R;

public class ThreeDResultListActivity_ViewBinding implements Unbinder {
    private ThreeDResultListActivity target;

    private View view2131364516;

    private View view2131364485;

    private View view2131364490;

    private View view2131364445;

    public ThreeDResultListActivity_ViewBinding(ThreeDResultListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ThreeDResultListActivity_ViewBinding(final ThreeDResultListActivity target, View source) {
        this.target = target;

        View view;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'recyclerView'", RecyclerView.class);
        // Each label is looked up once and used twice: it is cast into its field and given a
        // debounced listener, and the raw view is kept so unbind can remove that listener.
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'tv_time' and method 'onViewClicked'");
        target.tv_time = Utils.castView(view, R.id.tv_time, "field 'tv_time'", TextView.class);
        view2131364516 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shen, "field 'tv_shen' and method 'onViewClicked'");
        target.tv_shen = Utils.castView(view, R.id.tv_shen, "field 'tv_shen'", TextView.class);
        view2131364485 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shi, "field 'tv_shi' and method 'onViewClicked'");
        target.tv_shi = Utils.castView(view, R.id.tv_shi, "field 'tv_shi'", TextView.class);
        view2131364490 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_qu, "field 'tv_qu' and method 'onViewClicked'");
        target.tv_qu = Utils.castView(view, R.id.tv_qu, "field 'tv_qu'", TextView.class);
        view2131364445 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.searchViewSpot = Utils.findRequiredViewAsType(source, R.id.searchView_spot, "field 'searchViewSpot'", SearchView.class);
    }

    @Override
    public void unbind() {
        // Clearing this.target marks the binding as spent, while the local copy is still needed to
        // null the activity's fields below.
        ThreeDResultListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
        target.tv_time = null;
        target.tv_shen = null;
        target.tv_shi = null;
        target.tv_qu = null;
        target.searchViewSpot = null;

        // Removing the listeners releases the anonymous classes that captured target, so these
        // views no longer keep the activity reachable.
        view2131364516.setOnClickListener(null);
        view2131364516 = null;
        view2131364485.setOnClickListener(null);
        view2131364485 = null;
        view2131364490.setOnClickListener(null);
        view2131364490 = null;
        view2131364445.setOnClickListener(null);
        view2131364445 = null;
    }
}
