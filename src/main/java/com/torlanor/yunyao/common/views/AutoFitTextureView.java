/*
 * A TextureView that, once given a width:height ratio, measures itself to the largest size with
 * that ratio that fits inside the space its parent offers. With no ratio set, it takes the full
 * offered size.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AutoFitTextureView extends TextureView {

    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context context){
        this(context,null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * 设置比例
     * @param width
     * @param height
     */
    public void setAspectRatio(int width, int height){
        // Zero is accepted and means "no ratio", which onMeasure treats as unconstrained.
        if(width < 0 || height < 0){
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = width;
        mRatioHeight = height;
        // Forces a new measure pass so the new ratio takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if(mRatioWidth == 0 || mRatioHeight == 0){
            setMeasuredDimension(width,height);
        }else{
            // Example: offered 1080x1920 with ratio 3:4 gives 1920*3/4 = 1440. Since 1080 < 1440,
            // width is the limit and height becomes 1080*4/3 = 1440. Integer division truncates,
            // so results can fall a pixel short.
            if(width < height * mRatioWidth / mRatioHeight){  //按比例计算最终的宽高
                setMeasuredDimension(width,width * mRatioHeight / mRatioWidth);
            }else{
                setMeasuredDimension(height * mRatioWidth / mRatioHeight,height);
            }
        }
    }
}
