package com.torlanor.yunyao.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The body of a query by geometry: {"queryGeometry":{...},"returnGeom":true}.
 */
@Data
public class QueryGeometry {
    private QueryGeometryBean queryGeometry;
    private boolean returnGeom;

    /**
     * A GeoJSON geometry: type and coordinates (a point, a line or polygon rings).
     */
    @Data
    public static class GeometryBean {
        private String type;
        private Object coordinates;
    }

    /**
     * A GeoJSON polygon to query with.
     */
    @Data
    public static class QueryGeometryBean {
        private String type;
        private List<List<ArrayList<Double>>> coordinates;
    }
}
