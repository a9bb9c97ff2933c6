package com.torlanor.yunyao.model;

import java.io.Serializable;

import lombok.Data;

/**
 * An attribute of a layer offered as a filter.
 */
@Data
public class AttrFilterBean implements Serializable {
    private String key;
}
