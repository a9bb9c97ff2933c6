// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written for this project: a view for
// large (long) images. It decodes the image subsampled to at most 2048 pixels a side and shows it
// whole (centre-inside) or cropped to fill (centre-crop); there is no tiling or pinch zoom.
package com.luck.picture.lib.widget.longimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class SubsamplingScaleImageView extends ImageView {
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    private static final int MAX_SIDE = 2048;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinimumScaleType(int scaleType) {
        setScaleType(scaleType == SCALE_TYPE_CENTER_INSIDE ? ScaleType.FIT_CENTER : ScaleType.CENTER_CROP);
    }

    public void setImage(ImageSource source) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(source.uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = getContext().getContentResolver().openInputStream(source.uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            setImageBitmap(bitmap);
        } catch (IOException e) {
            Log.w("SubsamplingScaleImage", "cannot read " + source.uri, e);
        }
    }
}
