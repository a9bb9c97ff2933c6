/*
 * Carries a boxed Boolean value, which can be null if null is passed in.
 */
package com.torlanor.yunyao.model.events;

public class Map3DLayerLoadEvent {
    Boolean value;
    public Boolean getValue() {
        return value;
    }
    public Map3DLayerLoadEvent(Boolean value) {
        this.value = value;
    }
}
