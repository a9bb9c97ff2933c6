/*
 * Wraps an ArcGIS PointCollection given to the constructor. The setter can swap it later, and the
 * getter returns the same reference.
 */
package com.torlanor.yunyao.model.events;

import com.esri.arcgisruntime.geometry.PointCollection;

public class CustomDrawEvent {

    PointCollection pointCollection;

    public CustomDrawEvent(PointCollection pointCollection) {
        this.pointCollection = pointCollection;
    }

    public PointCollection getPointCollection() {
        return pointCollection;
    }

    public void setPointCollection(PointCollection pointCollection) {
        this.pointCollection = pointCollection;
    }
}
