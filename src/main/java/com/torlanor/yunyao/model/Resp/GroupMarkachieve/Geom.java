package com.torlanor.yunyao.model.Resp.GroupMarkachieve;

import lombok.Data;

/**
 * The GeoJSON geometry of the spot a mark belongs to.
 */
@Data
public class Geom {
    private String type;
    private Object coordinates;
}
