/*
 * Pairs a count with a list of PanFile rows; Lombok supplies the accessors.
 */
package com.torlanor.yunyao.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PanFileResp implements Serializable {
    private Integer count;
    private List<PanFile> rows;
}
