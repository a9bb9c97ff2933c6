/*
 * Connects a NavigationSelectPopNew to its inflated layout: finds rv, rl_cancel and tv_location in
 * source, stores them in the target's fields, and routes clicks on rl_cancel to onViewClicked.
 * unbind reverses this by nulling the fields and removing the click listener; calling it twice
 * throws IllegalStateException.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class NavigationSelectPopNew_ViewBinding implements Unbinder {
    private NavigationSelectPopNew target;

    private View rlCancelView;

    public NavigationSelectPopNew_ViewBinding(NavigationSelectPopNew target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        View view;
        // The view is looked up once as a plain View so the same reference can be cast into the
        // field and kept in rlCancelView, where unbind clears its listener. A missing id throws,
        // with this description in the message.
        view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rlCancel' and method 'onViewClicked'");
        target.rlCancel = Utils.castView(view, R.id.rl_cancel, "field 'rlCancel'", RelativeLayout.class);
        rlCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    }

    @Override
    public void unbind() {
        NavigationSelectPopNew target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.rlCancel = null;
        target.tvLocation = null;

        rlCancelView.setOnClickListener(null);
        rlCancelView = null;
    }
}
