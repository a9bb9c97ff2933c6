/*
 * Animation step for BaseAnim that applies each value it is given as the target view's top
 * padding, keeping the other three paddings.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;

public class PaddingTopAnim extends BaseAnim{


    public PaddingTopAnim(View target, int start, int end) {

        super(target, start, end);
    }

    @Override
    protected void doAnim(int i) {
        target.setPadding(target.getPaddingLeft(), i, target.getPaddingRight(), target.getPaddingBottom());
    }






}
