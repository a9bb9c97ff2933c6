/*
 * Popup with no content view: onCreateContentView returns null, so nothing is inflated.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.view.View;

import razerdp.basepopup.BasePopupWindow;

public class YYSelectView extends BasePopupWindow {

    public YYSelectView(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return null;
    }
}
