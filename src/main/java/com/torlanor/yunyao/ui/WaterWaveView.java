/*
 * Draws a round fill gauge. onDraw clips to a circle inset by the border width and fills it with
 * behindWaveColor. It then fills the part under a sine curve at the water level with
 * frontWaveColor. The border ring and the centred text are drawn last, outside the clip. Each
 * setter stores its value and calls invalidate, so the setters can be called in any order. While
 * showWave is on and the view is shown, every frame advances phase and posts the next frame.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge of the marked share of a cluster's spots: water filled to the given level (with a
 * moving wave while shown), a border, and "marked/unmarked" written in the middle.
 */
public class WaterWaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float waterLevelRatio;
    private boolean showWave;
    private int frontWaveColor = Color.parseColor("#dd2196f3");
    private int behindWaveColor = Color.parseColor("#882196f3");
    private float borderWidth;
    private int borderColor = Color.WHITE;
    private String text = "";
    private float phase;

    public WaterWaveView(Context context) {
        super(context);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWaveColor(int frontWaveColor, int behindWaveColor) {
        this.frontWaveColor = frontWaveColor;
        this.behindWaveColor = behindWaveColor;
        invalidate();
    }

    public void setWaterLevelRatio(float ratio) {
        // Math.min and Math.max pass NaN through unchanged, hence the separate check; 1.3 becomes
        // 1 and -0.2 becomes 0.
        this.waterLevelRatio = Float.isNaN(ratio) ? 0 : Math.max(0, Math.min(1, ratio));
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setNumbers(int marked, int unmarked) {
        this.text = marked + "/" + unmarked;
        invalidate();
    }

    public void setBorder(float width, int color) {
        this.borderWidth = width;
        this.borderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The border lies outside this radius: a 200 by 200 view with a 4 px border gives radius
        // 96, and the ring stroked at 98 covers 96 to 100, which is the view edge.
        float radius = Math.min(w, h) / 2f - borderWidth;
        float cx = w / 2f;
        float cy = h / 2f;
        Path circle = new Path();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(behindWaveColor);
        canvas.drawRect(0, 0, w, h, paint);
        // Ratio 0 puts the level at the circle's bottom and 1 at its top; with cy 100, radius 96
        // and ratio 0.25 the level is 100 + 96 - 48 = 148.
        float level = cy + radius - 2 * radius * waterLevelRatio;
        float amplitude = showWave ? radius * 0.08f : 0;
        Path water = new Path();
        water.moveTo(0, h);
        for (float x = 0; x <= w; x += 2) {
            water.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase));
        }
        water.lineTo(w, h);
        water.close();
        paint.setColor(frontWaveColor);
        canvas.drawPath(water, paint);
        canvas.restore();
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawCircle(cx, cy, radius + borderWidth / 2f, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius * 0.5f);
        // ascent is negative, so this lowers the baseline by half the glyph height and centres the
        // text on cy.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        if (showWave && isShown()) {
            // One wave period is about 42 frames of 50 ms; once the view is hidden no frame is
            // posted until the next invalidate.
            phase += 0.15f;
            postInvalidateDelayed(50);
        }
    }
}
