// Plain stand-in for ArcGIS Runtime 100.x, written for this project (not the real SDK).
package com.esri.arcgisruntime.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

/** Positions from the device's LocationManager (GPS, else network), as WGS84 points. */
public class AndroidLocationDataSource extends LocationDataSource {
    private final Context context;
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            report(location, false);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AndroidLocationDataSource(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private void report(android.location.Location l, boolean lastKnown) {
        if (l == null) return;
        Point p = l.hasAltitude() ? new Point(l.getLongitude(), l.getLatitude(), l.getAltitude(), SpatialReference.create(4326))
                : new Point(l.getLongitude(), l.getLatitude(), SpatialReference.create(4326));
        updateLocation(new Location(p, l.getAccuracy(), l.getSpeed(), l.getBearing(), lastKnown));
    }

    @Override
    protected void onStart() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            onStartCompleted(new IllegalStateException("No location service"));
            return;
        }
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.getAllProviders().contains(provider)) {
                    report(manager.getLastKnownLocation(provider), true);
                    manager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
                }
            }
            onStartCompleted(null);
        } catch (SecurityException e) {
            onStartCompleted(e);
        }
    }

    @Override
    protected void onStop() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) manager.removeUpdates(listener);
    }
}
