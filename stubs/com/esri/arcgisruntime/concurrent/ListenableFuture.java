// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.concurrent;

import java.util.concurrent.Future;

/** A future whose done listeners run on the main thread once it completes. */
public interface ListenableFuture<V> extends Future<V> {
    void addDoneListener(Runnable listener);

    boolean removeDoneListener(Runnable listener);
}
