package com.torlanor.yunyao.model;

import java.util.HashMap;
import java.util.List;

import lombok.Data;

/**
 * A local file shown as a layer: its path, its geometries, and whether it is shown.
 */
@Data
public class FileLayer {
    private String filePath;
    private List<HashMap> geometries;
    private boolean select;
}
