// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Base of polylines and polygons: parts of vertices. */
public abstract class Multipart extends Geometry {
    final List<List<Point>> parts;

    Multipart(Iterable<Point> points, SpatialReference spatialReference) {
        super(spatialReference != null ? spatialReference
                : points instanceof PointCollection && ((PointCollection) points).getSpatialReference() != null
                ? ((PointCollection) points).getSpatialReference() : Multipoint.firstReference(points));
        List<Point> list = new ArrayList<>();
        for (Point p : points) list.add(p);
        this.parts = copyGroups(list.isEmpty() ? Collections.emptyList() : Collections.singletonList(list));
    }

    Multipart(List<List<Point>> parts, SpatialReference spatialReference) {
        super(spatialReference);
        List<List<Point>> nonEmpty = new ArrayList<>();
        for (List<Point> p : parts) if (!p.isEmpty()) nonEmpty.add(p);
        this.parts = copyGroups(nonEmpty);
    }

    abstract boolean closedParts();

    public ImmutablePartCollection getParts() {
        return new ImmutablePartCollection(parts, closedParts());
    }

    @Override
    List<List<Point>> vertexGroups() {
        return parts;
    }
}
