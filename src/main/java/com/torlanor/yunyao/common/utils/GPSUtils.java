package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position, polled by the caller once one GPSUtils has been made with
 * a context.
 */
public class GPSUtils {

    private static LocationManager locationManager;

    public GPSUtils(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Last known GPS position, else network position; null when none is known. */
    public static Location getLocation() {
        if (locationManager == null) {
            return null;
        }
        try {
            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
