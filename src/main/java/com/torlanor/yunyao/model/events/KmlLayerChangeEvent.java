/*
 * Carries a value string and a type string, both set once in the constructor and read through
 * getters.
 */
package com.torlanor.yunyao.model.events;

public class KmlLayerChangeEvent {
    String value;
    String type;
    public String getValue() {
        return value;
    }
    public String getType() {
        return type;
    }
    public KmlLayerChangeEvent(String value, String type) {
        this.value = value;
        this.type = type;
    }
}
