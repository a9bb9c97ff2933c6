package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * An attribute of a layer offered as a filter.
 */
@Data
public class AttrFilterBean {
    private String key;
}
