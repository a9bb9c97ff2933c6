package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The expandable card of ExtendRelativeLayout2 under the name that its binding uses.
 */
public class ExtendRelativeLayout extends ExtendRelativeLayout2 {

    public ExtendRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
