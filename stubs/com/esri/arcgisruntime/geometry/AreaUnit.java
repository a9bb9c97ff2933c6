// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

public class AreaUnit {
    private final AreaUnitId unitId;

    public AreaUnit(AreaUnitId unitId) {
        this.unitId = unitId;
    }

    public AreaUnitId getAreaUnitId() {
        return unitId;
    }

    /** Converts an area in square meters to this unit. */
    public double fromSquareMeters(double squareMeters) {
        return squareMeters / unitId.squareMeters;
    }
}
