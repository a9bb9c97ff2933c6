/*
 * Geometry given as untyped coordinates plus a type string.
 */
package com.torlanor.yunyao.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class AcgisServerGeomtry {


    /**
     * A raw List, so fastjson2 fills it with nested lists as deep as the JSON requires.
     */
    @JSONField(name = "coordinates")
    public List coordinates;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "spatialReference")
    public ArcgisLine.SpatialReferenceDTO spatialReference;

    @NoArgsConstructor
    @Data
    public  static class SpatialReferenceDTO {

        @JSONField(name = "wkid")
        public Integer wkid;
        @JSONField(name = "latestWkid")
        public int latestWkid;

    }
}
