/*
 * Base for simple int animations on a view: the constructor builds a ValueAnimator from from to
 * to, and on each frame the current int is passed to the subclass's doAnim, which applies it to
 * target.
 */
package com.torlanor.yunyao.common.views;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

public abstract class BaseAnim {

    protected View target;
    private ValueAnimator animator;

    public BaseAnim(View target,int from,int to) {
        this.target = target;
        int fromDegress = from;
        int toDegree = to;
        animator = ValueAnimator.ofInt(fromDegress,toDegree);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int)animator.getAnimatedValue();
                doAnim(value);
            }
        });
    }


    public void start(int duration){
        // Duration is in milliseconds and is set on the same animator each time, so every call
        // replays the range fixed in the constructor.
        animator.setDuration(duration).start();
    }

    protected abstract void doAnim(int value);
}
