/*
 * Binds the rvMulti field of a MultiSelectPop to the rv_multi view in the given source and clears
 * it on unbind; a second unbind throws IllegalStateException because the first one nulls target.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class MultiSelectPop_ViewBinding implements Unbinder {
    private MultiSelectPop target;

    public MultiSelectPop_ViewBinding(MultiSelectPop target, View source) {
        this.target = target;

        target.rvMulti = Utils.findRequiredViewAsType(source, R.id.rv_multi, "field 'rvMulti'", MaxHeightRecyclerView.class);
    }

    @Override
    public void unbind() {
        MultiSelectPop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMulti = null;
    }
}
