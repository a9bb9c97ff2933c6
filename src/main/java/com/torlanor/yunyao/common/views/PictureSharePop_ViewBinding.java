/*
 * Wires a PictureSharePop to its layout. Three views are stored in the target's fields, and three
 * buttons held only in this binding get debounced click listeners that call onShareClicked,
 * onbtn_uploadClicked and onViewClicked. unbind nulls the target's fields, removes each listener
 * and drops the button references; because it nulls target first, a second call throws
 * IllegalStateException.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlanor.yunyao.R;

public class PictureSharePop_ViewBinding implements Unbinder {
    private PictureSharePop target;

    private View btnShareView;
    private View btnUploadView;
    private View btnCancelView;

    public PictureSharePop_ViewBinding(PictureSharePop target, View source) {
        this.target = target;

        target.rlCancel = Utils.findRequiredViewAsType(source, R.id.rl_cancel, "field 'rlCancel'", RelativeLayout.class);
        target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        View view;
        // The buttons have no fields in the target, so their views are kept here for detaching the
        // listeners on unbind. A missing id throws, with the method name in the description.
        view = Utils.findRequiredView(source, R.id.btn_share_btn, "method 'onShareClicked'");
        btnShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onbtn_uploadClicked'");
        btnUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onbtn_uploadClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
        btnCancelView = view;
        // Debouncing ignores clicks that arrive in quick succession, so a double tap on cancel
        // dismisses only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PictureSharePop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlCancel = null;
        target.ivPic = null;
        target.llContainer = null;

        btnShareView.setOnClickListener(null);
        btnShareView = null;
        btnUploadView.setOnClickListener(null);
        btnUploadView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
