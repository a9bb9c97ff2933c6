/*
 * Holds point coordinates x and y, raw ring and path lists, a type string and a spatial reference,
 * with Lombok-generated accessors. x and y stay 0 when absent.
 */
package com.torlanor.yunyao.model.Resp.GroupMarkachieve;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class GeoSourceData {
    /**
     * x : 8706816.424199999
     * y : 2657190.0508
     * type : esriSMSDiamond
     * spatialReference : {"wkid":102300}
     */

    private double x;
    private double y;
    private String type;
    private SpatialReference spatialReference;
    private ArrayList rings;
    private ArrayList paths;


}
