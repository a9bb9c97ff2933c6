package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * A field of a layer with its display label.
 */
@Data
public class AliasItem {
    private String fieldName;
    private String label;
}
