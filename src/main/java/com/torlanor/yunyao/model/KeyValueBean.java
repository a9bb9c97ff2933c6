package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * A label (key) with its value, for the option lists; select marks the chosen one.
 */
@Data
public class KeyValueBean {
    private String key;
    private String value;
    private boolean select;

    public KeyValueBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
