/*
 * Connects ToolsNavigationViewFragment's eight view fields and its menuSelect handler to an
 * inflated layout, and releases them in unbind. The constructor finds each view by id, stores it
 * on the fragment and keeps a Ref to it. It also gives each view a debouncing listener that
 * forwards the click to menuSelect. cl_item_zuji_btn gets a listener and a Ref but no field.
 * unbind works once, then nulls the eight fields and removes all nine listeners.
 */
package com.torlanor.yunyao.pages.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class ToolsNavigationViewFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to detect a repeated call.
     */
    private ToolsNavigationViewFragment target;

    /**
     * One Ref per clickable view, nine in all, kept so unbind can remove listeners after the
     * fragment's fields are cleared.
     */
    private View tlCejuRef;
    private View tlCemianRef;
    private View tlBiaodianRef;
    private View tlBiaomianRef;
    private View tlWeizhiRef;
    private View tlZujiRef;
    private View itemZujiBtnRef;
    private View tlGaojingduRef;
    private View clItemZujiBtnRef;

    @UiThread
    public ToolsNavigationViewFragment_ViewBinding(final ToolsNavigationViewFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing, so the layout must contain every one of
        // these nine views.
        view = Utils.findRequiredView(source, R.id.tl_ceju, "field 'tl_ceju' and method 'menuSelect'");
        // castView checks the found view against LinearLayout before it is stored, failing with
        // the field name in the message if the type differs.
        target.tl_ceju = Utils.castView(view, R.id.tl_ceju, "field 'tl_ceju'", LinearLayout.class);
        tlCejuRef = view;
        // Each listener calls menuSelect with the tapped view, which then branches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuSelect(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tl_cemian, "field 'tl_cemian' and method 'menuSelect'");
        target.tl_cemian = Utils.castView(view, R.id.tl_cemian, "field 'tl_cemian'", LinearLayout.class);
        tlCemianRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuSelect(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tl_biaodian, "field 'tl_biaodian' and method 'menuSelect'");
        target.tl_biaodian = Utils.castView(view, R.id.tl_biaodian, "field 'tl_biaodian'", LinearLayout.class);
        tlBiaodianRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuSelect(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tl_biaomian, "field 'tl_biaomian' and method 'menuSelect'");
        target.tl_biaomian = Utils.castView(view, R.id.tl_biaomian, "field 'tl_biaomian'", LinearLayout.class);
        tlBiaomianRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuSelect(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tl_weizhi, "field 'tl_weizhi' and method 'menuSelect'");
        target.tl_weizhi = Utils.castView(view, R.id.tl_weizhi, "field 'tl_weizhi'", LinearLayout.class);
        tlWeizhiRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuSelect(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tl_zuji, "field 'tl_zuji' and method 'menuSelect'");
        target.tl_zuji = Utils.castView(view, R.id.tl_zuji, "field 'tl_zuji'", LinearLayout.class);
        tlZujiRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuSelect(p0);
            }
        });
        // Bound as AppCompatImageButton so menuSelect can read and flip its selected state.
        view = Utils.findRequiredView(source, R.id.item_zuji_btn, "field 'item_zuji_btn' and method 'menuSelect'");
        target.item_zuji_btn = Utils.castView(view, R.id.item_zuji_btn, "field 'item_zuji_btn'", AppCompatImageButton.class);
        itemZujiBtnRef = view;
        // Debouncing drops a click that comes too soon after another, which keeps a fast double
        // tap from toggling the track twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuSelect(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tl_gaojingdu, "field 'tl_gaojingdu' and method 'menuSelect'");
        target.tl_gaojingdu = Utils.castView(view, R.id.tl_gaojingdu, "field 'tl_gaojingdu'", LinearLayout.class);
        tlGaojingduRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuSelect(p0);
            }
        });
        // Only the listener is bound here: the fragment has no field for this view, yet menuSelect
        // handles its id in the track branch.
        view = Utils.findRequiredView(source, R.id.cl_item_zuji_btn, "method 'menuSelect'");
        clItemZujiBtnRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.menuSelect(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolsNavigationViewFragment target = this.target;
        // A second unbind throws IllegalStateException rather than acting on views already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its views; cl_item_zuji_btn has no field and
        // so appears only in the listener clearing below.
        target.tl_ceju = null;
        target.tl_cemian = null;
        target.tl_biaodian = null;
        target.tl_biaomian = null;
        target.tl_weizhi = null;
        target.tl_zuji = null;
        target.item_zuji_btn = null;
        target.tl_gaojingdu = null;

        // Listeners are removed so the views no longer call back into the fragment, and each Ref
        // is nulled after its listener is cleared.
        tlCejuRef.setOnClickListener(null);
        tlCejuRef = null;
        tlCemianRef.setOnClickListener(null);
        tlCemianRef = null;
        tlBiaodianRef.setOnClickListener(null);
        tlBiaodianRef = null;
        tlBiaomianRef.setOnClickListener(null);
        tlBiaomianRef = null;
        tlWeizhiRef.setOnClickListener(null);
        tlWeizhiRef = null;
        tlZujiRef.setOnClickListener(null);
        tlZujiRef = null;
        itemZujiBtnRef.setOnClickListener(null);
        itemZujiBtnRef = null;
        tlGaojingduRef.setOnClickListener(null);
        tlGaojingduRef = null;
        clItemZujiBtnRef.setOnClickListener(null);
        clItemZujiBtnRef = null;
    }
}
