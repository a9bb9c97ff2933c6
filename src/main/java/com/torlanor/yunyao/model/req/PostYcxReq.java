/*
 * Request body for fastjson2 serialization. Each JSONField name matches its Java field, and Lombok
 * @Data adds accessors, equals, hashCode and toString. geom is built eagerly as an empty
 * FeatureCollection with a fixed named CRS, so a fresh instance already serializes with the full
 * nesting. Callers add FeaturesDTO entries to geom.features and fill each geometry's coordinates.
 * Each new FeaturesDTO arrives with empty properties and a MultiPolygon geometry already in place.
 */
package com.torlanor.yunyao.model.req;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class PostYcxReq {
    @JSONField(name = "geom")
    public GeomDTO geom = new GeomDTO();
    /**
     * Integer rather than int, so an unset zoom stays null instead of 0.
     */
    @JSONField(name = "zoom")
    public Integer zoom;
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "userId")
    public String userId;
    @JSONField(name = "location")
    public String location;
    /**
     * A flat list of doubles; its length and order are not checked here.
     */
    @JSONField(name = "boundary")
    public List<Double> boundary;

    @NoArgsConstructor
    @Data
    public static class GeomDTO {
        @JSONField(name = "type")
        public String type = "FeatureCollection";
        @JSONField(name = "name")
        public String name = "";

        @JSONField(name = "crs")
        public CrsDTO crs = new CrsDTO();

        /**
         * Starts empty, so a new request describes no shapes until features are added.
         */
        @JSONField(name = "features")
        public List<FeaturesDTO> features = new ArrayList<>();

        @NoArgsConstructor
        @Data
        public static class CrsDTO {
            @JSONField(name = "type")
            public String type = "name";

            @JSONField(name = "properties")
            public PropertiesDTO properties = new PropertiesDTO();

            @NoArgsConstructor
            @Data
            public static class PropertiesDTO {
                /**
                 * The fixed CRS name written under crs.properties.name. Every instance carries it
                 * unless it is replaced.
                 */
                @JSONField(name = "name")
                public String name = "urn:ogc:def:crs:EPSG::4490";
            }
        }

        @NoArgsConstructor
        @Data
        public static class FeaturesDTO {
            @JSONField(name = "type")
            public String type = "Feature";

            @JSONField(name = "properties")
            public PropertiesDTO properties = new PropertiesDTO();

            @JSONField(name = "geometry")
            public GeometryDTO geometry = new GeometryDTO();

            @NoArgsConstructor
            @Data
            public static class PropertiesDTO {
                /**
                 * Typed as Object, so any JSON value, such as a number or a string, can serve as
                 * the id.
                 */
                @JSONField(name = "id")
                public Object id;
            }

            @NoArgsConstructor
            @Data
            public static class GeometryDTO {
                @JSONField(name = "type")
                public String type = "MultiPolygon";
                @JSONField(name = "coordinates")
                public List coordinates = new ArrayList<List<List<List<Double>>>>();
            }
        }
    }
}
