/*
 * Expands and collapses this layout between a minimum and a maximum height, both read from XML
 * attributes, each time the arrow button is tapped. At the same time the arrow image turns 180
 * degrees over the same 350 ms. Content is inflated and views are bound only in the attribute-set
 * constructor. The arrow rotation's listener drives isPlaying, which blocks taps until that
 * rotation ends, and isExtend records which direction the next tap takes.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.torlanor.yunyao.R;

public class ExtendRelativeLayout2 extends RelativeLayout {


    @BindView(R.id.iv_des_arrow)
    ImageView ivDesArrow;
    @BindView(R.id.btn_arrow)
    LinearLayout btnArrow;
    private int minHeight = 250;
    private int maxHeight = 700;

    /**
     * False means collapsed; it is flipped right after each height animation starts.
     */
    boolean isExtend = false;
    boolean isPlaying=false;

    public ExtendRelativeLayout2(Context context) {
        super(context);
    }

    public ExtendRelativeLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = inflate(getContext(), R.layout.extend_rl, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExtendRelativeLayout);
        if (ta != null){
            // The defaults match the field initializers, so a layout with no attributes still
            // toggles between 250 and 700.
            minHeight = ta.getInteger(R.styleable.ExtendRelativeLayout_erl_min_height,250);
            maxHeight = ta.getInteger(R.styleable.ExtendRelativeLayout_erl_max_height,700);
            ta.recycle();
        }

        // Binding must follow the inflate call above, because the ids it looks up only exist once
        // the content is inflated.
        ButterKnife.bind(this,rootView);
    }

    public ExtendRelativeLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @OnClick(R.id.btn_arrow)
    public void onViewClicked() {
        // Without this guard, a second tap mid-animation would flip isExtend and start a height
        // animation in the opposite direction over the running one.
        if (isPlaying){
            return;
        }


        HeightAnim anim;
        if (isExtend){
            //收缩
            anim = new HeightAnim(this, maxHeight, minHeight);

        }else{
            //展开
            anim = new HeightAnim(this, minHeight, maxHeight);
        }
        anim.start(350);

        isExtend=!isExtend;


        // rotationBy adds to the current angle, so the arrow alternates between two orientations,
        // e.g. 0 to 180, then 180 to 360.
        ViewPropertyAnimator.animate(ivDesArrow)
                .rotationBy(180)
                .setListener(new MyAnimListener())
                .setDuration(350)
                .start();
    }

    class MyAnimListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            isPlaying=true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isPlaying=false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }


}
