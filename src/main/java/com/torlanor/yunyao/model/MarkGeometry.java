/*
 * Serializable geometry: a type string, empty by default, and a raw coordinate list that starts
 * null.
 */
package com.torlanor.yunyao.model;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class MarkGeometry implements Serializable {
    String type = "";
    ArrayList coordinates;
}
