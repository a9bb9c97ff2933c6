package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * A point spot: geom.coordinates is [lon, lat].
 */
@Data
public class GroupSpotPointBean extends GroupSpotBean {
    private Geom geom;

    @Data
    public static class Geom {
        private String type;
        private Double[] coordinates;
    }
}
