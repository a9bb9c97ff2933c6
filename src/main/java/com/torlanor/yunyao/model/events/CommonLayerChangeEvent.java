/*
 * Carries one raw HashMap of layer data, stored by reference and returned as-is by its getter.
 */
package com.torlanor.yunyao.model.events;

import java.util.HashMap;

public class CommonLayerChangeEvent {
    HashMap layerData;

    public HashMap getLayerData() {
        return layerData;
    }

    public CommonLayerChangeEvent(HashMap layerData) {
        this.layerData = layerData;
    }
}
