package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * A GeoJSON point: coordinates [lon, lat] and type.
 */
@Data
public class Geometry {
    private List<Double> coordinates;
    private String type;
}
