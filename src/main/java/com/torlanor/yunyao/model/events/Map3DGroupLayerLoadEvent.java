/*
 * Carries a boxed Boolean value, which is null when null is passed in.
 */
package com.torlanor.yunyao.model.events;

public class Map3DGroupLayerLoadEvent {
    Boolean value;
    public Boolean getValue() {
        return value;
    }
    public Map3DGroupLayerLoadEvent(Boolean value) {
        this.value = value;
    }
}
