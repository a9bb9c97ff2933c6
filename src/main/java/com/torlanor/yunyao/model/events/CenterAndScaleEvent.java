/*
 * Pairs an ArcGIS Point center with a map scale. Both are set by the constructor and can be
 * replaced afterwards through setters, so any holder of the event can alter it.
 */
package com.torlanor.yunyao.model.events;

import com.esri.arcgisruntime.geometry.Point;

public class CenterAndScaleEvent {
    Point center;
    double mapScale;

    public CenterAndScaleEvent(Point center, double mapScale) {
        this.center = center;
        this.mapScale = mapScale;
    }

    public Point getCenter() {
        return center;
    }

    public void setCenter(Point center) {
        this.center = center;
    }

    public double getMapScale() {
        return mapScale;
    }

    public void setMapScale(double mapScale) {
        this.mapScale = mapScale;
    }
}
