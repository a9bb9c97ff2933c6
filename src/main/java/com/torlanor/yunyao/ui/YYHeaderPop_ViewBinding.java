/*
 * ButterKnife binding for YYHeaderPop. The constructor finds the image view and the back button in
 * the source view and assigns them to the target's fields, and unbind clears those fields and the
 * stored target.
 */
package com.torlanor.yunyao.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class YYHeaderPop_ViewBinding implements Unbinder {
    private YYHeaderPop target;

    public YYHeaderPop_ViewBinding(YYHeaderPop target, View source) {
        this.target = target;

        target.ivDialogHeader = Utils.findRequiredViewAsType(source, R.id.iv_dialog_header, "field 'ivDialogHeader'", ImageView.class);
        target.btnDialogBack = Utils.findRequiredViewAsType(source, R.id.btn_dialog_back, "field 'btnDialogBack'", TextView.class);
    }

    @Override
    public void unbind() {
        YYHeaderPop target = this.target;
        // A second unbind call throws because the first one already cleared the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDialogHeader = null;
        target.btnDialogBack = null;
    }
}
