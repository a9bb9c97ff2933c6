/*
 * Holds a paged list response parsed with fastjson2: top-level status fields, a total count and a
 * list of result records, each nesting description, geometry and operator-geometry objects. The
 * @JSONField names bind JSON keys to Java fields, so the key strings must match the payload
 * exactly while the Java field names may differ. Lombok @Data supplies accessors, equals, hashCode
 * and toString for every class, and the fields are also public.
 */
package com.torlanor.yunyao.model.Resp.ProofListPage;

import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.annotation.JSONField;
import lombok.Data;

import java.util.List;

@Data
public class ProofListPageResp {

    @JSONField(name = "code")
    public Integer code;
    @JSONField(name = "result")
    public List<ResultDTO> result;
    /**
     * total is read as its own JSON value; nothing here ties it to the size of result.
     */
    @JSONField(name = "total")
    public Integer total;
    @JSONField(name = "message")
    public String message;
    @JSONField(name = "success")
    public Boolean success;

    @Data
    public static class ResultDTO {
        @JSONField(name = "id")
        public String id;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "description")
        public DescriptionDTO description;
        @JSONField(name = "geometry")
        public GeometryDTO geometry;
        @JSONField(name = "type")
        public Integer type;
        @JSONField(name = "filename")
        public String filename;
        @JSONField(name = "userid")
        public String userid;
        @JSONField(name = "mtype")
        public Integer mtype;
        @JSONField(name = "regionname")
        public String regionname;
        /**
         * filesinfo and filestime stay as fastjson2 JSONObject values, so their keys are read
         * dynamically rather than through fixed fields.
         */
        @JSONField(name = "filesinfo")
        public JSONObject filesinfo;
        /**
         * The JSON key uses an underscore while the field is camelCase; only the annotation links
         * them, so renaming the field keeps the binding but editing the name string breaks it.
         */
        @JSONField(name = "operator_geometry")
        public OperatorGeometryDTO operatorGeometry;
        /**
         * Typed as Object, these fields keep whatever fastjson2 produces for the value, so callers
         * must check the runtime type before using it.
         */
        @JSONField(name = "operator_location")
        public Object operatorLocation;
        @JSONField(name = "sync_path")
        public Object syncPath;
        @JSONField(name = "distance")
        public Double distance;
        @JSONField(name = "thumb_saved")
        public Boolean thumbSaved;
        @JSONField(name = "plot")
        public Object plot;
        @JSONField(name = "filestime")
        public JSONObject filestime;
        @JSONField(name = "org_user")
        public List<String> orgUser;
        @JSONField(name = "status")
        public Integer status;
        /**
         * Timestamps are kept as raw strings and are not parsed into date types here.
         */
        @JSONField(name = "createdAt")
        public String createdAt;
        @JSONField(name = "updatedAt")
        public String updatedAt;
        @JSONField(name = "operator")
        public String operator;

        @Data
        public static class DescriptionDTO {
            @JSONField(name = "area")
            public Integer area;
            @JSONField(name = "info")
            public String info;
            @JSONField(name = "length")
            public Integer length;
            @JSONField(name = "orientation")
            public Double orientation;
            @JSONField(name = "geoSourceData")
            public GeoSourceDataDTO geoSourceData;

            @Data
            public static class GeoSourceDataDTO {
                /**
                 * The uppercase keys X and Y bind to the lowercase fields only through these
                 * annotations.
                 */
                @JSONField(name = "X")
                public Double x;
                @JSONField(name = "Y")
                public Double y;
                @JSONField(name = "type")
                public String type;
                @JSONField(name = "spatialReference")
                public SpatialReferenceDTO spatialReference;

                @Data
                public static class SpatialReferenceDTO {
                    @JSONField(name = "wkid")
                    public Integer wkid;
                }
            }
        }

        /**
         * GeometryDTO and OperatorGeometryDTO have identical fields; coordinates is a flat list of
         * numbers, so any grouping of its values is left to the caller.
         */
        @Data
        public static class GeometryDTO {
            @JSONField(name = "type")
            public String type;
            @JSONField(name = "coordinates")
            public List<Double> coordinates;
        }

        @Data
        public static class OperatorGeometryDTO {
            @JSONField(name = "type")
            public String type;
            @JSONField(name = "coordinates")
            public List<Double> coordinates;
        }
    }
}
