// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** The parts of a polyline or polygon. */
public class ImmutablePartCollection extends AbstractList<ImmutablePart> {
    private final List<List<Point>> parts;
    private final boolean closed;

    ImmutablePartCollection(List<List<Point>> parts, boolean closed) {
        this.parts = parts;
        this.closed = closed;
    }

    @Override
    public ImmutablePart get(int index) {
        return new ImmutablePart(parts.get(index), closed);
    }

    @Override
    public int size() {
        return parts.size();
    }

    /** Every vertex of every part, in order. */
    public Iterable<Point> getPartsAsPoints() {
        List<Point> all = new ArrayList<>();
        for (List<Point> p : parts) all.addAll(p);
        return all;
    }
}
