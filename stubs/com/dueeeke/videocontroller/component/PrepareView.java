// Stand-in for DKPlayer 3.2 (com.dueeeke), written for this project:
// the served DKPlayer 3.3 (xyz.doikki) prepare view under its old package.
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;

public class PrepareView extends xyz.doikki.videocontroller.component.PrepareView {
    public PrepareView(Context context) {
        super(context);
    }

    public PrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
