package com.torlanor.yunyao.common.views;

import com.esri.arcgisruntime.location.LocationDataSource;

/**
 * Location source of the map's location display that the page feeds itself (its position,
 * already converted to the map's coordinates) through UpdateLocation.
 */
public class CustomDataSource extends LocationDataSource {

    @Override
    protected void onStart() {
        onStartCompleted(null);
    }

    @Override
    protected void onStop() {
    }

    public void UpdateLocation(Location location) {
        updateLocation(location);
    }
}
