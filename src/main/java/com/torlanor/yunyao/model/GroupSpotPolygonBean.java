package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * A polygon spot: geom.coordinates is a list of rings of [lon, lat] pairs.
 */
@Data
public class GroupSpotPolygonBean extends GroupSpotBean {
    private Geom geom;

    @Data
    public static class Geom {
        private String type;
        private List<List<List<Double>>> coordinates;
    }
}
