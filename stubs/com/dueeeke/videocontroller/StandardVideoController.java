// Stand-in for DKPlayer 3.2 (com.dueeeke), written for this project:
// the served DKPlayer 3.3 (xyz.doikki) standard controller under its old package.
package com.dueeeke.videocontroller;

import android.content.Context;
import android.util.AttributeSet;

public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {
    public StandardVideoController(Context context) {
        super(context);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
