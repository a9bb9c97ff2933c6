/*
 * fastjson2-mapped point with nullable Double coordinates and a spatial reference, and accessors
 * generated by Lombok.
 */
package com.torlanor.yunyao.model;

import com.alibaba.fastjson2.annotation.JSONField;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class ArcgisPoint {

    @JSONField(name = "x")
    private Double x;
    @JSONField(name = "y")
    private Double y;
    @JSONField(name = "spatialReference")
    private SpatialReferenceDTO spatialReference;

    @NoArgsConstructor
    @Data
    public static class SpatialReferenceDTO {
        @JSONField(name = "wkid")
        private Integer wkid;
        /**
         * As a primitive, this defaults to 0 when missing, whereas wkid stays null.
         */
        @JSONField(name = "latestWkid")
        public int latestWkid;

    }

}
