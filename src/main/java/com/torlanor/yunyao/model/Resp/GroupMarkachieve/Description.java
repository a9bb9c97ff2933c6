/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString. orientation and area are
 * boxed, so values absent from the JSON stay null.
 */
package com.torlanor.yunyao.model.Resp.GroupMarkachieve;

import java.util.HashMap;

import lombok.Data;

@Data
public class Description {
    /**
     * area : 0
     * orientation : 0
     * info : ["Exception in XMLHttpRequest state: 4 status: 0"]
     */

    private String groupName;
    private Float orientation;
    private String layerId;
    private GeoSourceData geoSourceData;
    private String groupId;
    private HashMap attributes;
    private String info;
    private Double area;



}
