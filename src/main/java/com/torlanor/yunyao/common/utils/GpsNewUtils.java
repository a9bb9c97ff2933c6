/*
 * Starts location updates from each enabled provider, sends a last known fix to the caller's
 * listener at once, then forwards every update until stop(). One LocationListener instance is
 * shared by all providers, so a single removeUpdates call in stop() cancels them all. Calling
 * stop() before getLocation() does nothing.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Device location from Android's LocationManager (GPS and network providers), delivered to the
 * listener at the given interval until stop().
 */
public class GpsNewUtils {

    public interface OnLocationListner {
        void sendLocation(Location location);
    }

    private OnLocationListner onLocationListner;
    private LocationManager locationManager;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Drops null fixes, and updates that arrive before a listener is set.
            if (onLocationListner != null && location != null) {
                onLocationListner.sendLocation(location);
            }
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

    public void setOnLocationListner(OnLocationListner onLocationListner) {
        this.onLocationListner = onLocationListner;
    }

    /** Sends the last known position at once, then every update, at most every intervalMs. */
    public void getLocation(Context context, long intervalMs) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            Location last = null;
            // GPS is tried before network, so when both have a last known fix the GPS one is sent.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    // A minDistance of 0 leaves time as the only limit. The main looper makes the
                    // callbacks arrive on the UI thread.
                    locationManager.requestLocationUpdates(provider, intervalMs, 0, listener, Looper.getMainLooper());
                    Location known = locationManager.getLastKnownLocation(provider);
                    if (last == null && known != null) {
                        last = known;
                    }
                }
            }
            if (last != null && onLocationListner != null) {
                onLocationListner.sendLocation(last);
            }
        } catch (SecurityException e) {
            LogUtil.e("GpsNewUtils", e.getMessage());
        }
    }

    public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
