// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.concurrent.DoneFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.location.AndroidLocationDataSource;
import com.esri.arcgisruntime.location.LocationDataSource;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

/** Shows the device position on a MapView (a dot) and can keep the map centred on it. */
public class LocationDisplay {
    public enum AutoPanMode { OFF, RECENTER, NAVIGATION, COMPASS_NAVIGATION }

    /** A new position. */
    public static class LocationChangedEvent extends EventObject {
        private final LocationDataSource.Location location;

        LocationChangedEvent(LocationDisplay source, LocationDataSource.Location location) {
            super(source);
            this.location = location;
        }

        public LocationDataSource.Location getLocation() {
            return location;
        }
    }

    public interface LocationChangedListener {
        void onLocationChanged(LocationChangedEvent event);
    }

    private final MapView mapView;
    private final List<LocationChangedListener> listeners = new ArrayList<>();
    private LocationDataSource dataSource;
    private AutoPanMode autoPanMode = AutoPanMode.OFF;
    private LocationDataSource.Location location = new LocationDataSource.Location(null);
    private boolean started;
    private final LocationDataSource.LocationChangedListener sourceListener = this::onSourceLocation;

    LocationDisplay(MapView mapView) {
        this.mapView = mapView;
    }

    public LocationDataSource getLocationDataSource() {
        if (dataSource == null) setLocationDataSource(new AndroidLocationDataSource(mapView.getContext()));
        return dataSource;
    }

    public void setLocationDataSource(LocationDataSource source) {
        if (dataSource != null) dataSource.removeLocationChangedListener(sourceListener);
        dataSource = source;
        if (source != null) source.addLocationChangedListener(sourceListener);
    }

    private void onSourceLocation(LocationDataSource.Location newLocation) {
        location = newLocation;
        Point map = getMapLocation();
        // Every mode other than OFF only recentres the map on the position here. In the real SDK,
        // NAVIGATION keeps the symbol near the bottom of the view, and COMPASS_NAVIGATION also
        // rotates the map to the device heading.
        if (started && autoPanMode != AutoPanMode.OFF && map != null && !map.isEmpty()) mapView.setViewpointCenterAsync(map);
        mapView.postInvalidate();
        LocationChangedEvent event = new LocationChangedEvent(this, newLocation);
        for (LocationChangedListener l : new ArrayList<>(listeners)) l.onLocationChanged(event);
    }

    public ListenableFuture<Void> startAsync() {
        started = true;
        getLocationDataSource().startAsync();
        // The returned future is already complete and never reports a failure. It ignores whatever
        // the data source's own startAsync does. The real LocationDisplay completes its future
        // only once the data source has started or failed.
        return DoneFuture.of(null);
    }

    public void stop() {
        started = false;
        if (dataSource != null) dataSource.stop();
        mapView.postInvalidate();
    }

    public boolean isStarted() {
        return started;
    }

    public AutoPanMode getAutoPanMode() {
        return autoPanMode;
    }

    public void setAutoPanMode(AutoPanMode autoPanMode) {
        this.autoPanMode = autoPanMode;
    }

    public LocationDataSource.Location getLocation() {
        return location;
    }

    /** The last position in the map's spatial reference (an empty point before the first fix). */
    public Point getMapLocation() {
        Point p = location == null ? null : location.getPosition();
        if (p == null) return new Point(Double.NaN, Double.NaN, mapView.getSpatialReference());
        Point projected = (Point) GeometryEngine.project(p, mapView.getSpatialReference());
        return projected == null ? p : projected;
    }

    public void addLocationChangedListener(LocationChangedListener listener) {
        listeners.add(listener);
    }

    public void removeLocationChangedListener(LocationChangedListener listener) {
        listeners.remove(listener);
    }
}
