/*
 * fastjson2-mapped polyline with untyped paths and a spatial reference. The no-arg constructor
 * serves deserialization, and the other builds a line from paths.
 */
package com.torlanor.yunyao.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ArcgisLine {
    @JSONField(name = "paths")
    private List paths;
    @JSONField(name = "spatialReference")
    private SpatialReferenceDTO spatialReference;

    public ArcgisLine(List paths) {
        this.paths = paths;
    }


    @NoArgsConstructor
    @Data
    public static class SpatialReferenceDTO {

        /**
         * wkid is nullable, while the primitive latestWkid defaults to 0 when absent.
         */
        @JSONField(name = "wkid")
        private Integer wkid;
        @JSONField(name = "latestWkid")
        public int latestWkid;

    }
}
