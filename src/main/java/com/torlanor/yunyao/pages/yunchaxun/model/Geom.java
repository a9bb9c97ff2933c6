/*
 * Holds a parsed geometry: its type string and coordinates nested four lists deep, innermost being
 * one coordinate pair.
 */
package com.torlanor.yunyao.pages.yunchaxun.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

import lombok.Data;

@Data
public class Geom {

    @JSONField(name = "type")
    public String type;
    @JSONField(name = "coordinates")
    public List<List<List<List<Double>>>> coordinates;
}
