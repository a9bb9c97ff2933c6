/*
 * Holds an ArcGIS Runtime Point together with a ListenableFuture that yields a second Point. It
 * offers plain getters and setters and a constructor that sets both.
 */
package com.torlanor.yunyao.model;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;

public class PointsBean {
    Point point;
    /**
     * This may still be pending, and getPoint2 returns it without waiting for it.
     */
    ListenableFuture<Point> point2;

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public ListenableFuture<Point> getPoint2() {
        return point2;
    }

    public void setPoint2(ListenableFuture<Point> point2) {
        this.point2 = point2;
    }

    public PointsBean(Point point, ListenableFuture<Point> point2) {
        this.point = point;
        this.point2 = point2;
    }
}
