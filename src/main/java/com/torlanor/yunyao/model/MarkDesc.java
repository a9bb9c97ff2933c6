/*
 * Serializable mark description: its strings default to empty, orientation to 0.0, and the ArcGIS
 * geometry to null.
 */
package com.torlanor.yunyao.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class MarkDesc implements Serializable {
    String info = "";
    String groupId = "";
    String groupName = "";
    Double orientation = 0.0;
    com.esri.arcgisruntime.geometry.Geometry geoSourceData;
}
