/*
 * Connects the phone's location service to logging and RTK. Two callbacks forward each GPS fix and
 * each raw measurement batch, first to RawGNSSLogger and then to RTKMsgMedium. The constructor
 * opens a fresh log in the medium's log folder and publishes itself in RTKMsgMedium.gnssContainer.
 * The service's onDestroy uses that reference to call unregister, which stops both callbacks and
 * closes the log.
 */
package com.dortanor.pridertkalpha;

import android.content.Context;
import android.location.GnssMeasurementsEvent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Registers the phone's GPS locations and raw GNSS measurements and feeds them on, to the RTK service
 * (RTKMsgMedium) and to the raw log (RawGNSSLogger).
 */
public class GnssContainer {
    /** Scales the variance of the horizontal position (PosInfo.getSdp). */
    public static double sdp_coefficient = 1.0;

    private final LocationManager locationManager;
    private final RTKMsgMedium medium;
    private final RawGNSSLogger logger;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Logging comes first, so each fix is recorded even when the service is stopped and
            // medium.onLocation drops it.
            logger.onLocationChanged(location);
            medium.onLocation(location);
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

    private final GnssMeasurementsEvent.Callback measurementsCallback = new GnssMeasurementsEvent.Callback() {
        @Override
        public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
            logger.onGnssMeasurementsReceived(event);
            // Only the count is passed on; onLocation uses it as the satellite count of the
            // broadcast position.
            medium.onMeasurements(event.getMeasurements().size());
        }
    };

    public GnssContainer(Context context, RTKMsgMedium medium, RawGNSSLogger logger) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.medium = medium;
        this.logger = logger;
        // getLogDir reads the static folder that RTKMsgMedium.init sets, so init must run before
        // this constructor.
        logger.startNewLog(medium.getLogDir());
        // Overwrites any earlier instance in the static field, so only the newest container is
        // unregistered when the service is destroyed.
        RTKMsgMedium.gnssContainer = this;
    }

    /** GPS locations every second; the caller holds the location permission. */
    @SuppressWarnings("MissingPermission")
    public void registerLocation() {
        // Uses a 1000 ms minimum interval and a 0 m minimum distance, so a fix can arrive each
        // second even when the phone stands still.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
    }

    @SuppressWarnings("MissingPermission")
    public void registerMeasurements() {
        locationManager.registerGnssMeasurementsCallback(measurementsCallback);
    }

    public void unregister() {
        locationManager.removeUpdates(locationListener);
        locationManager.unregisterGnssMeasurementsCallback(measurementsCallback);
        // After this, write finds a null writer and drops any callback still in flight.
        logger.close();
    }
}
