/*
 * Connects SpotFilterFragment's annotated fields and its onViewClicked handler to views in an
 * inflated layout, and undoes that on unbind. The constructor looks up each view by id and assigns
 * it to the fragment. It keeps separate references to the three clickable views so their listeners
 * can be removed later. unbind may run only once; it nulls the fragment's view fields and the
 * listeners.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.torlanor.yunyao.R;

public class SpotFilterFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here marks the bindings as released.
     */
    private SpotFilterFragment target;

    /**
     * Held apart from the target's fields so unbind can still reach the clickable views after the
     * fields are nulled.
     */
    private View hiddenViewRef;

    private View btnFilterResetRef;

    private View btnFilterConfirmRef;

    @UiThread
    public SpotFilterFragment_ViewBinding(final SpotFilterFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming this field and method when the id is
        // absent, so a layout without any of these views cannot bind.
        view = Utils.findRequiredView(source, R.id.hiddenView, "field 'hiddenView' and method 'onViewClicked'");
        target.hiddenView = view;
        hiddenViewRef = view;
        // Debouncing listeners drop a click that follows another too quickly, so a double tap on
        // confirm reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are only looked up and cast, and get no Ref field since
        // there is nothing to detach.
        target.tvBetweenArea = Utils.findRequiredViewAsType(source, R.id.tv_between_area, "field 'tvBetweenArea'", TextView.class);
        target.etFilterAreaStart = Utils.findRequiredViewAsType(source, R.id.et_filter_area_start, "field 'etFilterAreaStart'", EditText.class);
        target.etFilterAreaEnd = Utils.findRequiredViewAsType(source, R.id.et_filter_area_end, "field 'etFilterAreaEnd'", EditText.class);
        target.llPlotSpotArea = Utils.findRequiredViewAsType(source, R.id.ll_plot_spot_area, "field 'llPlotSpotArea'", ConstraintLayout.class);
        target.listStatus = Utils.findRequiredViewAsType(source, R.id.list_status, "field 'listStatus'", RecyclerView.class);
        target.listShowPlot = Utils.findRequiredViewAsType(source, R.id.list_show_plot, "field 'listShowPlot'", RecyclerView.class);
        target.llShowPlot = Utils.findRequiredViewAsType(source, R.id.ll_show_plot, "field 'llShowPlot'", LinearLayout.class);
        target.listAttrFilter = Utils.findRequiredViewAsType(source, R.id.list_attr_filter, "field 'listAttrFilter'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_filter_reset, "field 'btnFilterReset' and method 'onViewClicked'");
        // The view is found first and cast afterwards, so the same untyped reference can hold the
        // click listener.
        target.btnFilterReset = Utils.castView(view, R.id.btn_filter_reset, "field 'btnFilterReset'", MaterialButton.class);
        btnFilterResetRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_filter_confirm, "field 'btnFilterConfirm' and method 'onViewClicked'");
        target.btnFilterConfirm = Utils.castView(view, R.id.btn_filter_confirm, "field 'btnFilterConfirm'", MaterialButton.class);
        btnFilterConfirmRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SpotFilterFragment target = this.target;
        // A second unbind throws instead of running twice, which is why the fragment nulls its
        // Unbinder after calling this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hiddenView = null;
        target.tvBetweenArea = null;
        target.etFilterAreaStart = null;
        target.etFilterAreaEnd = null;
        target.llPlotSpotArea = null;
        target.listStatus = null;
        target.listShowPlot = null;
        target.llShowPlot = null;
        target.listAttrFilter = null;
        target.btnFilterReset = null;
        target.btnFilterConfirm = null;

        hiddenViewRef.setOnClickListener(null);
        hiddenViewRef = null;
        btnFilterResetRef.setOnClickListener(null);
        btnFilterResetRef = null;
        btnFilterConfirmRef.setOnClickListener(null);
        btnFilterConfirmRef = null;
    }
}
