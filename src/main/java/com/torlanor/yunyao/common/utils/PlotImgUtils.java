package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.torlanor.yunyao.model.Resp.GroupMarkachieve.DataItem;
import com.torlanor.yunyao.model.TbDiaoHui;

/**
 * Map pins of marks, drawn in code: a round pin whose colour tells where the mark lives
 * (orange: saved on this device only, blue: a group's mark, green: the user's own mark).
 */
public class PlotImgUtils {

    private static final int PIN_DP = 24;

    /** The pin as a bitmap drawable for a picture marker symbol. */
    public static BitmapDrawable getBitmapDrawable(Context context, DataItem item) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(PIN_DP * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(pinColor(item));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - 2 * density, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The pin for an image view (the callout picture). */
    public static Drawable getDrawable(Context context, DataItem item) {
        return getBitmapDrawable(context, item);
    }

    static int pinColor(DataItem item) {
        TbDiaoHui local = item == null ? null : item.getTbDiaoHui();
        if (local != null) {
            return Color.rgb(0xF5, 0x7C, 0x00);
        }
        if (item != null && StringUtil.isNotEmpty(item.getGroupid())) {
            return Color.rgb(0x19, 0x76, 0xD2);
        }
        return Color.rgb(0x38, 0x8E, 0x3C);
    }
}
