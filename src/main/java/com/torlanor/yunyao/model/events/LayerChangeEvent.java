/*
 * Carries a value and a type string together with two raw HashMaps of old and new layer data, all
 * set in the constructor. The maps are kept by reference, so later changes the sender makes to
 * them show through the getters.
 */
package com.torlanor.yunyao.model.events;

import java.util.HashMap;

public class LayerChangeEvent {
    String value;
    String type;
    HashMap oldlayerData;
    HashMap newlayerData;

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public HashMap getOldlayerData() {
        return oldlayerData;
    }

    public HashMap getNewlayerData() {
        return newlayerData;
    }

    public LayerChangeEvent(String value, String type, HashMap oldlayerData, HashMap newlayerData) {
        this.value = value;
        this.type = type;
        this.oldlayerData = oldlayerData;
        this.newlayerData = newlayerData;
    }
}
