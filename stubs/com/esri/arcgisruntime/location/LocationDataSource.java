// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.Point;

import java.util.ArrayList;
import java.util.List;

/** Where a LocationDisplay gets positions from; subclasses push positions with updateLocation. */
public abstract class LocationDataSource {
    /** One position report. */
    public static class Location {
        private final Point position;
        private final double horizontalAccuracy;
        private final double velocity;
        private final double course;
        private final boolean lastKnown;

        public Location(Point position) {
            this(position, Double.NaN, Double.NaN, Double.NaN, false);
        }

        public Location(Point position, double horizontalAccuracy, double velocity, double course, boolean lastKnown) {
            this.position = position;
            this.horizontalAccuracy = horizontalAccuracy;
            this.velocity = velocity;
            this.course = course;
            this.lastKnown = lastKnown;
        }

        public Point getPosition() {
            return position;
        }

        public double getHorizontalAccuracy() {
            return horizontalAccuracy;
        }

        public double getVelocity() {
            return velocity;
        }

        public double getCourse() {
            return course;
        }

        public boolean isLastKnown() {
            return lastKnown;
        }
    }

    /** Told of every new position. */
    public interface LocationChangedListener {
        void locationChanged(Location location);
    }

    private final List<LocationChangedListener> listeners = new ArrayList<>();
    private Location location;
    private boolean started;

    /** Starts producing positions; call onStartCompleted when ready. */
    protected abstract void onStart();

    protected abstract void onStop();

    protected void onStartCompleted(Throwable error) {
        started = error == null;
    }

    /**
     * Returns nothing and sets started to true on return. The SDK's startAsync returns a
     * ListenableFuture that completes when onStartCompleted is called.
     */
    public void startAsync() {
        if (!started) onStart();
        started = true;
    }

    public void stop() {
        if (started) onStop();
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public Location getLocation() {
        return location;
    }

    protected void updateLocation(Location newLocation) {
        location = newLocation;
        for (LocationChangedListener l : new ArrayList<>(listeners)) l.locationChanged(newLocation);
    }

    public void addLocationChangedListener(LocationChangedListener listener) {
        listeners.add(listener);
    }

    public void removeLocationChangedListener(LocationChangedListener listener) {
        listeners.remove(listener);
    }
}
