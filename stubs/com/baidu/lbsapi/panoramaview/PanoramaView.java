// Stand-in for the Baidu panorama SDK (com.baidu.lbsapi), written for this project: the panorama
// renderer and Baidu's panorama service are not rebuilt here; the panorama view shows a plain dark placeholder. There is no
// panorama data source, so setPanorama reports the load as begun and then failed with "no
// panorama" (onLoadPanoramaBegin, onLoadPanoramaError), on the UI thread.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {
    private PanoramaViewListener listener;
    private ImageDefinition imageLevel = ImageDefinition.ImageDefinitionMiddle;

    public enum ImageDefinition {
        ImageDefinitionMiddle
    }

    public PanoramaView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void setPanoramaImageLevel(ImageDefinition level) {
        this.imageLevel = level;
    }

    /** Shows the panorama nearest to the position (longitude first). */
    public void setPanorama(double lon, double lat, int coordType) {
        post(() -> {
            if (listener == null) return;
            listener.onLoadPanoramaBegin();
            listener.onLoadPanoramaError("no panorama at " + lon + "," + lat);
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        listener = null;
    }
}
