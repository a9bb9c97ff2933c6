/*
 * Draws a solid white triangle pointing up, with its base along the bottom edge and its apex at
 * the top center. Its size is fixed at 10 by 6 dp, which initView turns into pixels. onMeasure
 * reports that size whatever the parent allows.
 */
package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.torlanor.yunyao.common.utils.ScreenUtil;

/**
 * 代码描述：三角行
 */
public class TriangleView extends View {
    /**
     * Starts in dp and is replaced by its pixel value in initView.
     */
    private int mWidth=10;
    private int mHeight=6;

    private Context mContext;

    public TriangleView(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext=context;
        initView();

    }


    /**
     * This constructor and the next skip initView, so the size stays at 10 by 6 raw pixels.
     */
    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView()
    {
        mWidth= ScreenUtil.dp2px(mContext,mWidth);
        mHeight= ScreenUtil.dp2px(mContext,mHeight);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured, so layout_width and layout_height have no effect on
        // the final size.
        setMeasuredDimension(mWidth, mHeight); //用于指定View的大小
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //创建画笔
        Paint p = new Paint();
        p.setColor(Color.parseColor("#FFFFFF"));//颜色
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);//实心
        //创建路径
        Path path = new Path();
        path.moveTo(0, mHeight);//给路径一个初始位置
        path.lineTo(mWidth, mHeight);//从上一个点画一条线道指定坐标
        // Apex at the horizontal middle; with a width of 21, integer division puts it at x = 10.
        path.lineTo(mWidth/2, 0);
        path.close();//闭合路径
        canvas.drawPath(path, p);
    }
}
