// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.geometry;

public enum LinearUnitId {
    CENTIMETERS(0.01), FEET(0.3048), INCHES(0.0254), KILOMETERS(1000), METERS(1), MILES(1609.344),
    MILLIMETERS(0.001), NAUTICAL_MILES(1852), YARDS(0.9144), OTHER(1);

    final double meters;

    LinearUnitId(double meters) {
        this.meters = meters;
    }
}
