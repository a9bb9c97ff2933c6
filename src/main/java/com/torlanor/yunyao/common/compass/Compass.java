/*
 * Turns accelerometer and magnetometer readings into a device heading. start registers this object
 * for both sensors. Each onSensorChanged smooths that sensor's vector into gravity or geomagnetic.
 * Once both have a reading, the rotation matrix gives an azimuth that goes to the listener.
 */
package com.torlanor.yunyao.common.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Heading of the device (degrees clockwise from magnetic north, 0-360) from the accelerometer and
 * the magnetometer, smoothed and sent to the listener while started.
 */
public class Compass implements SensorEventListener {

    public interface CompassListener {
        void onNewAzimuth(float azimuth);
    }

    /** Share of the new reading in the smoothed value. */
    private static final float ALPHA = 0.03f;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private final Sensor magnetometer;
    /**
     * Smoothed sensor vectors; r and orientation are scratch outputs of SensorManager, overwritten
     * on each event.
     */
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private final float[] r = new float[9];
    private final float[] orientation = new float[3];
    /**
     * False until the sensor's first event, which is copied as is rather than blended with the
     * zero start values.
     */
    private boolean hasGravity;
    private boolean hasGeomagnetic;
    private boolean started;
    private CompassListener listener;

    public Compass(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void setListener(CompassListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (sensorManager != null && accelerometer != null && magnetometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        }
        // Set even when a sensor is missing and nothing was registered, so isStart reports the
        // call, not that headings will arrive.
        started = true;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        started = false;
    }

    public boolean isStart() {
        return started;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] target = event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ? gravity : geomagnetic;
        boolean first = event.sensor.getType() == Sensor.TYPE_ACCELEROMETER ? !hasGravity : !hasGeomagnetic;
        for (int i = 0; i < 3; i++) {
            // Exponential smoothing: with ALPHA 0.03, an old value of 10 and a reading of 20 give
            // 10 + 0.03 × 10 = 10.3.
            target[i] = first ? event.values[i] : target[i] + ALPHA * (event.values[i] - target[i]);
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            hasGravity = true;
        } else {
            hasGeomagnetic = true;
        }
        // getRotationMatrix returns false when the two vectors give no valid orientation, such as
        // in free fall; no heading is sent then.
        if (hasGravity && hasGeomagnetic && SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
            SensorManager.getOrientation(r, orientation);
            // getOrientation gives the azimuth in -180..180 degrees; adding 360 and taking the
            // remainder maps -90 to 270 and leaves 90 at 90.
            float azimuth = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
            if (listener != null) {
                listener.onNewAzimuth(azimuth);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
