// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.esri.arcgisruntime.geometry.Point;

/** A view shown over a GeoView at a map location, its bottom centre on the location; it follows pans and zooms. */
public class Callout {
    private final GeoView geoView;
    private View content;
    private Point location;
    private boolean showing;

    Callout(GeoView geoView) {
        this.geoView = geoView;
    }

    public View getContent() {
        return content;
    }

    public void setContent(View content) {
        boolean wasShowing = showing;
        if (wasShowing) dismiss();
        this.content = content;
        if (wasShowing) show();
    }

    public Point getLocation() {
        return location;
    }

    public void setLocation(Point location) {
        this.location = location;
        reposition();
    }

    public void show() {
        if (content == null || location == null) return;
        if (content.getParent() instanceof ViewGroup && content.getParent() != geoView) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        if (content.getParent() == null) {
            // The content is added bare at WRAP_CONTENT size, without the frame and leader line
            // the SDK's callout draws around it.
            geoView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        showing = true;
        reposition();
    }

    public void show(View content, Point location) {
        setContent(content);
        this.location = location;
        show();
    }

    public void dismiss() {
        if (content != null && content.getParent() == geoView) geoView.removeView(content);
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    void reposition() {
        if (!showing || content == null || location == null) return;
        PointF p = geoView.toScreen(location);
        if (p == null) return;
        int w = content.getMeasuredWidth(), h = content.getMeasuredHeight();
        content.setTranslationX(p.x - w / 2f);
        content.setTranslationY(p.y - h);
    }
}
