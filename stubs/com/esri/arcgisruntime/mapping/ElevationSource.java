// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.loadable.LoadableBase;

/** A source of ground heights for a scene surface. */
public abstract class ElevationSource extends LoadableBase {
    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
