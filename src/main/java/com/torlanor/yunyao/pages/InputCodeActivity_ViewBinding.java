/*
 * Binds InputCodeActivity's views with ButterKnife. The code view and phone label are stored in
 * fields, and the resend TextView is stored and given a debouncing click listener that calls the
 * no-argument onViewClicked. unbind nulls the three fields and detaches the listener. It works
 * once, then throws IllegalStateException.
 */
package com.torlanor.yunyao.pages;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;
import com.torlanor.yunyao.ui.VerifyCodeView;

public class InputCodeActivity_ViewBinding implements Unbinder {
    private InputCodeActivity target;

    private View view7f0a084f;

    public InputCodeActivity_ViewBinding(InputCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InputCodeActivity_ViewBinding(final InputCodeActivity target, View source) {
        this.target = target;

        target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'verifyCodeView'", VerifyCodeView.class);
        target.tvPhoneName = Utils.findRequiredViewAsType(source, R.id.tv_phone_name, "field 'tvPhoneName'", TextView.class);
        // tvResend is both a field and a click source, so it is found once and then type-checked
        // with castView.
        View view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'onViewClicked'");
        target.tvResend = Utils.castView(view, R.id.tv_resend, "field 'tvResend'", TextView.class);
        view7f0a084f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The activity's handler takes no View, so the clicked view is dropped here.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        InputCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.verifyCodeView = null;
        target.tvPhoneName = null;
        target.tvResend = null;

        // Detaching the listener drops the captured reference to the activity held by the
        // anonymous listener.
        view7f0a084f.setOnClickListener(null);
        view7f0a084f = null;
    }
}
