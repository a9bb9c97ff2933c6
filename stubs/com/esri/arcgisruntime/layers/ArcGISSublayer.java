// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.loadable.LoadableBase;

/** A sublayer of a map image layer. */
public abstract class ArcGISSublayer extends LoadableBase {
    private long id;
    private String name = "";
    private boolean visible = true;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
