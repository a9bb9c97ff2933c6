package com.torlanor.yunyao.common.utils.GeoHashUtils.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The points that a clustering run works on.
 */
public class GeoPointSet {
    public List<GeoPoint> value = new ArrayList<>();
}
