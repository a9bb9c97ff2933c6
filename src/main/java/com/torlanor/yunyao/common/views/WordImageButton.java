package com.torlanor.yunyao.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * An icon button that writes its word (android:contentDescription) under its icon, so that a plain
 * placeholder icon still says what the button does; the word shows and hides with the button and
 * stays readable on a white strip whatever background the code gives the button.
 */
public class WordImageButton extends AppCompatImageButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strip = new Paint();

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#333333"));
        strip.setColor(Color.WHITE);
        setPadding((int) (6 * density), (int) (3 * density), (int) (6 * density), (int) (14 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            float top = getHeight() - paint.descent() + paint.ascent() - 4;
            canvas.drawRect(0, top, getWidth(), getHeight(), strip);
            canvas.drawText(word.toString(), getWidth() / 2f, getHeight() - paint.descent() - 2, paint);
        }
    }
}
