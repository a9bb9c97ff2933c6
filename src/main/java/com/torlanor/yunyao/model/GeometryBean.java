package com.torlanor.yunyao.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * An ArcGIS JSON polygon (Polygon.toJson()): rings of [x, y] pairs.
 */
@Data
public class GeometryBean {
    private List<List<ArrayList<Double>>> rings;
}
