package com.torlanor.yunyao.model.net.request;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * The query of panoramas (quanjing): by area (geom) or by title.
 */
@Data
public class QuanJinRequest {
    private QueryGeomBean geom;
    private String title;

    /**
     * A GeoJSON polygon.
     */
    @Data
    public static class QueryGeomBean {
        private String type;
        private List<List<ArrayList<Double>>> coordinates;
    }
}
