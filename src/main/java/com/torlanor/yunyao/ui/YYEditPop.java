package com.torlanor.yunyao.ui;

import android.content.Context;

/**
 * The name-edit popup of YYEditPopPo under the name the profile page uses.
 */
public class YYEditPop extends YYEditPopPo {

    public YYEditPop(Context context, String value) {
        super(context, value);
    }
}
