/*
 * Holds a two-point slope result; fastjson2 binds JSON keys such as height_a to the fields, and
 * Lombok @Data adds accessors.
 */
package com.torlanor.yunyao.model.Resp;

import com.alibaba.fastjson2.annotation.JSONField;

import lombok.Data;

@Data
public class CalculateSlopeResp {
    //2点间距离
    @JSONField(name = "distance")
    public Double distance;
    //2点间坡度
    @JSONField(name = "slope")
    public Double slope;
    //a点海拔
    @JSONField(name = "height_a")
    public String heightA;
    //b点海拔
    @JSONField(name = "height_b")
    public String heightB;
}
