/*
 * Serializable Lombok data holder whose single info string defaults to empty.
 */
package com.torlanor.yunyao.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class MarkFileInfo implements Serializable {
    String info = "";
}
