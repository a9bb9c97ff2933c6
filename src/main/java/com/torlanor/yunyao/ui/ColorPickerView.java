/*
 * Paints a linear gradient along its width or height from the colour list and draws a line at the
 * current position. On touch the position is clamped into the view and mapped to a colour by
 * blending the two neighbouring list entries, and the listener hears start, changes, then stop.
 * colorAt and the drawn gradient both use evenly spaced stops, so the picked colour follows what
 * is painted under the line.
 */
package com.torlanor.yunyao.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour strip (the hues from red round to red, then white and black) with an indicator; a touch
 * or drag picks the colour under it and tells the listener.
 */
public class ColorPickerView extends View {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    /**
     * Default stops: the hues loop from red back to red, then white and black, giving nine entries
     * and eight equal segments.
     */
    private int[] colors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED, Color.WHITE, Color.BLACK};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Orientation orientation = Orientation.HORIZONTAL;
    private int indicatorColor = Color.WHITE;
    /**
     * Pixels along the active axis, not a fraction; touch divides it by length() to get one.
     */
    private float position;
    private int color = Color.RED;
    private OnColorPickerChangeListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The colours of the strip, in order; the picked colour is blended between them. */
    public void setColors(int... colors) {
        // Fewer than two colours are ignored because colorAt always blends a pair.
        if (colors.length >= 2) {
            this.colors = colors.clone();
            invalidate();
        }
    }

    /** The last picked colour. */
    public int getColor() {
        return color;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    /** Moves the indicator to the given point (pixels in the view). */
    public void setPosition(int x, int y) {
        // Moves the indicator only; color and the listener are untouched until the next touch.
        position = orientation == Orientation.VERTICAL ? y : x;
        invalidate();
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    private float length() {
        // At least 1, so the position / length() division in onTouchEvent never divides by zero
        // before layout.
        return Math.max(1, orientation == Orientation.VERTICAL ? getHeight() : getWidth());
    }

    /** The colour at a fraction (0..1) along the strip. */
    int colorAt(float fraction) {
        // Scales the clamped fraction onto segment indices: with nine colours, 0.5 gives f = 4.0,
        // i = 4, t = 0, which is pure blue.
        float f = Math.max(0, Math.min(1, fraction)) * (colors.length - 1);
        // At fraction 1, f is 8, and capping i at 7 keeps i + 1 inside the array, giving t = 1 and
        // the last colour.
        int i = Math.min((int) f, colors.length - 2);
        float t = f - i;
        int a = colors[i];
        int b = colors[i + 1];
        // Blends each channel linearly; alpha is dropped, so the result is always opaque.
        return Color.rgb(
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean vertical = orientation == Orientation.VERTICAL;
        paint.setStyle(Paint.Style.FILL);
        // The shader is rebuilt on each draw so new sizes, orientation or colours show at once.
        paint.setShader(new LinearGradient(0, 0, vertical ? 0 : getWidth(), vertical ? getHeight() : 0,
                colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        // A 3 dp line in the indicator colour across the strip at the current position.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(indicatorColor);
        if (vertical) {
            canvas.drawLine(0, position, getWidth(), position, paint);
        } else {
            canvas.drawLine(position, 0, position, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamped on every action, up and cancel included, so the indicator stays inside the view
        // even when the finger leaves it.
        position = Math.max(0, Math.min(length(), orientation == Orientation.VERTICAL ? event.getY() : event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over the drag once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through: the touch point picks a colour too
            case MotionEvent.ACTION_MOVE:
                // Example: width 800 and x 200 give 0.25, so f = 2 with nine colours, which is
                // green.
                color = colorAt(position / length());
                if (listener != null) {
                    listener.onColorChanged(this, color);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        invalidate();
        // Returns true to receive every later event of the gesture.
        return true;
    }
}
