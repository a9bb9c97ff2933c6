// Stand-in for the Google VR panorama widget (com.google.vr.sdk.widgets.pano, not served), written
// for this project: the 360-degree renderer is not rebuilt here; the view draws the loaded panorama image flat, scaled to fill it,
// and reports the load (onLoadSuccess, or onLoadError when there is no image) and taps. The info
// and stereo buttons of the real widget do not exist, so enabling them changes nothing.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VrPanoramaView extends ImageView {
    private VrPanoramaEventListener eventListener = new VrPanoramaEventListener();

    public VrPanoramaView(Context context) {
        super(context);
        init();
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        setOnClickListener(v -> eventListener.onClick());
    }

    public static class Options {
        /** One equirectangular image (not a stereo pair). */
        public static final int TYPE_MONO = 1;
        public int inputType = TYPE_MONO;
    }

    public void setEventListener(VrPanoramaEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        setImageBitmap(bitmap);
        post(() -> {
            if (bitmap == null) {
                eventListener.onLoadError("no image to load");
            } else {
                eventListener.onLoadSuccess();
            }
        });
    }
}
