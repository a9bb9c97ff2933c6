package com.torlanor.yunyao.model;

import lombok.Data;

/**
 * A filter option: its text, its value, and whether it is selected.
 */
@Data
public class StatusBean {
    private String text;
    private String value;
    private boolean selected;

    public StatusBean(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public StatusBean(String text, String value, boolean selected) {
        this.text = text;
        this.value = value;
        this.selected = selected;
    }
}
