/*
 * Carries one ArcGIS Point, fixed at construction and returned by getPoint.
 */
package com.torlanor.yunyao.model.events;

import com.esri.arcgisruntime.geometry.Point;

public class OpenDaohangPopEvent {
    Point point;

    public Point getPoint() {
        return point;
    }

    public OpenDaohangPopEvent(Point point) {
        this.point = point;
    }
}
