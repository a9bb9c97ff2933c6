/*
 * ButterKnife binding for YYSheet. The constructor finds the title, positive and negative views,
 * stores them in the sheet's fields, and wires each to onViewClicked through a debouncing
 * listener; the divider line is only bound. unbind reverses this by nulling the fields, removing
 * the three listeners and dropping the kept view references.
 */
package com.torlanor.yunyao.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class YYSheet_ViewBinding implements Unbinder {
    private YYSheet target;

    /**
     * Kept so unbind can remove the click listeners after the sheet's own fields have been nulled.
     */
    private View titleButton;
    private View positiveButton;
    private View negativeButton;

    public YYSheet_ViewBinding(final YYSheet target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.yy_sheet_title, "field 'yySheetTitle' and method 'onViewClicked'");
        target.yySheetTitle = Utils.castView(view, R.id.yy_sheet_title, "field 'yySheetTitle'", TextView.class);
        titleButton = view;
        // DebouncingOnClickListener drops repeat taps that arrive in quick succession, so a double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.yy_sheet_positive, "field 'yySheetPositive' and method 'onViewClicked'");
        target.yySheetPositive = Utils.castView(view, R.id.yy_sheet_positive, "field 'yySheetPositive'", TextView.class);
        positiveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.yy_sheet_negative, "field 'yySheetNegative' and method 'onViewClicked'");
        target.yySheetNegative = Utils.castView(view, R.id.yy_sheet_negative, "field 'yySheetNegative'", TextView.class);
        negativeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    }

    @Override
    public void unbind() {
        YYSheet target = this.target;
        // Throws on a second call, since the first one already cleared the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.yySheetTitle = null;
        target.yySheetPositive = null;
        target.yySheetNegative = null;
        target.line = null;

        // The listeners are removed after the fields are nulled; the views are still reachable
        // through these references until each is cleared.
        titleButton.setOnClickListener(null);
        titleButton = null;
        positiveButton.setOnClickListener(null);
        positiveButton = null;
        negativeButton.setOnClickListener(null);
        negativeButton = null;
    }
}
