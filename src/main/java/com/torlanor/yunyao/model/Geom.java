package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The GeoJSON geometry of a spot.
 */
@Data
public class Geom {
    private String type;
    private Object coordinates;
}
