package com.torlanor.yunyao.common.views;

import android.view.View;
import android.view.ViewGroup;

public class HeightAnim extends BaseAnim {

    public HeightAnim(View target, int start, int end) {
        super(target, start, end);
    }

    @Override
    protected void doAnim(int i) {
        // The layout height follows i; the view is laid out again at each step.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = i;
        target.setLayoutParams(params);
    }
}
