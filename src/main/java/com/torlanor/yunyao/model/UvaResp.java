package com.torlanor.yunyao.model;

import java.util.List;

import lombok.Data;

/**
 * The drone (UAV) pictures found in an area.
 */
@Data
public class UvaResp {
    private List<ResultBean> rows;

    /**
     * One picture: geom is its footprint as GeoJSON text, parsed by the app into geomBean
     * (MultiPolygon) or geomBeanPol (Polygon).
     */
    @Data
    public static class ResultBean {
        private String id;
        private String geom;
        private GeomBean geomBean;
        private GeomBeanPol geomBeanPol;
    }

    @Data
    public static class GeomBean {
        private String type;
        private List<List<List<List<Double>>>> coordinates;
    }

    @Data
    public static class GeomBeanPol {
        private String type;
        private List<List<List<Double>>> coordinates;
    }
}
