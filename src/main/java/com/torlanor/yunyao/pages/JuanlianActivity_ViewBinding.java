/*
 * Binds JuanlianActivity's container field to R.id.container as a ConstraintLayout, and unbind
 * nulls it. There are no click listeners, so only target is tracked, and a second unbind throws
 * IllegalStateException.
 */
package com.torlanor.yunyao.pages;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class JuanlianActivity_ViewBinding implements Unbinder {
    private JuanlianActivity target;

    /**
     * Looks the view up from the decor view, so the content view must already be set.
     */
    public JuanlianActivity_ViewBinding(JuanlianActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public JuanlianActivity_ViewBinding(JuanlianActivity target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        JuanlianActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
    }
}
