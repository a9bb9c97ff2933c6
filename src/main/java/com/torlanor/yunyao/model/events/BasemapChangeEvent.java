/*
 * Carries two strings, a value and a type, set once in the constructor and read through getters.
 */
package com.torlanor.yunyao.model.events;

public class BasemapChangeEvent {
    String value;
    String type;

    public String getValue() {
        return value;
    }
    public String getType() {
        return type;
    }

    public BasemapChangeEvent(String value, String type) {
        this.value = value;
        this.type = type;
    }
}
