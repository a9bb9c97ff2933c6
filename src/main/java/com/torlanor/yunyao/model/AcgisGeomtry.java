/*
 * fastjson2-mapped geometry that can hold a point (x, y), a polyline (paths) or a polygon (rings),
 * plus its spatial reference. Lombok generates the accessors, equals and hashCode.
 */
package com.torlanor.yunyao.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class AcgisGeomtry {

    public AcgisGeomtry() {
    }
   public AcgisGeomtry(  Number x,   Number y) {
        this.x = x;
        this.y = y;
    }
    /**
     * Nesting runs path, then vertex, then coordinate. For example, [[[1,2],[3,4]]] is one line
     * with two vertices.
     */
    public AcgisGeomtry(  List<List<List<Number>>> paths) {
        this.paths = paths;
    }

    @JSONField(name = "paths")
    private  List<List<List<Number>>> paths;
    @JSONField(name = "x")
    private  Number x;
    @JSONField(name = "y")
    private  Number y;
    @JSONField(name = "rings")
    private  List<List<List<Number>>> rings;


    @JSONField(name = "spatialReference")
    private  SpatialReferenceDTO spatialReference;



    @NoArgsConstructor
    @Data
    public  static class SpatialReferenceDTO {

        @JSONField(name = "wkid")
        private  Integer wkid;
        @JSONField(name = "latestWkid")
        public  int latestWkid;

    }
}
