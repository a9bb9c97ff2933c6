package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * An ArcGIS JSON point (Point.toJson()): x, y and its spatial reference.
 */
@Data
public class PointBean {
    private double x;
    private double y;
    private SpatialReference spatialReference;
}
