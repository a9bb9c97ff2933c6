// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

public class LinearUnit {
    private final LinearUnitId unitId;

    public LinearUnit(LinearUnitId unitId) {
        this.unitId = unitId;
    }

    public LinearUnitId getLinearUnitId() {
        return unitId;
    }

    /** Converts a length in meters to this unit. */
    public double fromMeters(double meters) {
        return meters / unitId.meters;
    }
}
