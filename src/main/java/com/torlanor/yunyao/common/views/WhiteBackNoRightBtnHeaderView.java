package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title bar with a back button and a title and no right button: the common header with its
 * right side left empty.
 */
public class WhiteBackNoRightBtnHeaderView extends CommonHeaderView {

    public WhiteBackNoRightBtnHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
