/*
 * Fills ShowVideoActivity's two view fields with views found by id under a root view, and nulls
 * them again on unbind.
 */
package com.torlanor.yunyao.pages;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class ShowVideoActivity_ViewBinding implements Unbinder {
    private ShowVideoActivity target;

    public ShowVideoActivity_ViewBinding(ShowVideoActivity target) {
        // The one-argument form searches the activity's window decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ShowVideoActivity_ViewBinding(ShowVideoActivity target, View source) {
        this.target = target;

        // A required lookup fails at bind time when the id is absent or has the wrong type; it
        // does not leave a null field.
        target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'viewPager2'", ViewPager2.class);
        target.mDecorView = Utils.findRequiredView(source, R.id.mDecorView, "field 'mDecorView'");
    }

    @Override
    public void unbind() {
        ShowVideoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager2 = null;
        target.mDecorView = null;
    }
}
