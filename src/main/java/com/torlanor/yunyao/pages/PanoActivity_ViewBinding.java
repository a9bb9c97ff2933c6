/*
 * Connects PanoActivity's back button, found by R.id.iv_back under the window's decor view, to its
 * onViewClicked handler through a debounced click listener, and unbind undoes this. The
 * single-argument constructor must run after the layout is set, because findRequiredView throws
 * when the view is missing.
 */
package com.torlanor.yunyao.pages;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class PanoActivity_ViewBinding implements Unbinder {
    private PanoActivity target;
    private View view7f0a0402;

    public PanoActivity_ViewBinding(PanoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PanoActivity_ViewBinding(final PanoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f0a0402 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call throws, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f0a0402.setOnClickListener(null);
        view7f0a0402 = null;
    }
}
