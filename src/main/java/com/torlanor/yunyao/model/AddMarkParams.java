package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * The body of an add-mark request.
 */
@Data
public class AddMarkParams {
    private String name;
    private Description description;
    private QueryGeometry.GeometryBean geometry;
}
