package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * The answer of a search in places (amap) and in the group's layers (group).
 */
@Data
public class SearchResp2 {
    private DataBean data;

    @Data
    public static class DataBean {
        private SearchResp amap;
        private Group group;
    }

    /**
     * The layer features found, and their count.
     */
    @Data
    public static class Group {
        private int count;
        private List<LayerData> rows;
    }

    /**
     * A layer feature found: its layer, spot id and centre point.
     */
    @Data
    public static class LayerData {
        private String layername;
        private String spotid;
        private CenterGeom center_geom;
    }

    /**
     * A GeoJSON point: coordinates [lon, lat].
     */
    @Data
    public static class CenterGeom {
        private String type;
        private List<Double> coordinates;
    }
}
