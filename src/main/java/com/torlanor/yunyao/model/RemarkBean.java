package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * A remark: its key and value.
 */
@Data
public class RemarkBean {
    private String key;
    private String value;

    public RemarkBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
