// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.util;

import java.util.List;

/** A list that tells its owner when items come and go. */
public interface ListenableList<E> extends List<E> {
}
