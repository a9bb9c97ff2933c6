/*
 * Holds a coordinate pair and a type string, and converts the WGS84 pair to GCJ-02 each time
 * gcjCoordinates is read.
 */
package com.torlanor.yunyao.model.Resp.GroupMarkachieve;

import com.esri.arcgisruntime.geometry.Point;
import com.torlanor.yunyao.common.utils.Transform;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * gcjCoordinates 坐标从wgs84转成了gcj02
 */
@Getter
@Setter
public class Geometry {
    /**
     * coordinates : [113.865717,22.541392]
     * type : Point
     */

    private List<Double> coordinates;
    private String type;
    private List<Double> gcjCoordinates = new ArrayList<>();

    public List<Double> getGcjCoordinates() {
        // With null coordinates the stored list is returned unchanged: empty at first, or the last
        // converted pair.
        if (coordinates != null) {
            // Reads index 0 and then index 1; a list shorter than two throws
            // IndexOutOfBoundsException.
            Point point = Transform.newInstance().wgs84togcj02(coordinates.get(0), coordinates.get(1));
            // Clearing the same list keeps it at exactly two values, and callers holding it see it
            // change on the next call.
            gcjCoordinates.clear();

            gcjCoordinates.add(point.getX());
            gcjCoordinates.add(point.getY());
        }

        return gcjCoordinates;
    }
}
