/*
 * Lombok data object with a page name, a name and three raw maps; both strings default to "test".
 */
package com.torlanor.yunyao.model;

import java.util.Map;

import lombok.Data;

@Data
public class MarkAddParam extends BaseDTO {

    String markPageName = "test";
    String name = "test";
    Map projectedGeometry;
    Map description;
    Map geometry;

}
