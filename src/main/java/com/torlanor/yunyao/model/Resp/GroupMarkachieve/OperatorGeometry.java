package com.torlanor.yunyao.model.Resp.GroupMarkachieve;

import java.util.List;

import lombok.Data;

/**
 * Where the operator stood when marking: a GeoJSON point, coordinates [lon, lat].
 */
@Data
public class OperatorGeometry {
    private List<Double> coordinates;
    private String type;
}
