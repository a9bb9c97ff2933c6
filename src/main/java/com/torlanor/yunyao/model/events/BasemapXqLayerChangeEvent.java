/*
 * Carries one String value set in the constructor and read through getValue.
 */
package com.torlanor.yunyao.model.events;

public class BasemapXqLayerChangeEvent {
    String value;

    public String getValue() {
        return value;
    }

    public BasemapXqLayerChangeEvent(String value) {
        this.value = value;
    }
}
