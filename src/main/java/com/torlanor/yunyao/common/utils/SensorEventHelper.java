/*
 * Moves a panorama view by following the device's rotation-vector sensor. After
 * registerSensorListener starts events, each onSensorChanged turns the reading into azimuth and
 * pitch in degrees and subtracts the previous reading. drag then replays that change as a
 * down-move-up touch gesture at the target's centre. The web view takes these gestures when one is
 * set, otherwise the scroll view does. Events keep arriving until unRegisterSensorListener is
 * called.
 */
package com.torlanor.yunyao.common.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * Turns the panorama with the phone: each change of the device's heading and pitch is played
 * into the panorama page as a drag, so the view follows where the phone points.
 */
public class SensorEventHelper implements SensorEventListener {

    /** Pixels dragged per degree of turn. */
    private static final float PX_PER_DEGREE = 8f;

    private final SensorManager sensorManager;
    /**
     * These buffers are reused for every event, so no arrays are allocated per reading.
     */
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];
    private WebView webView;
    private View scrollView;
    /**
     * NaN marks that no reading has been taken yet, so the first event only records a baseline and
     * does not drag.
     */
    private float lastAzimuth = Float.NaN;
    private float lastPitch;

    public SensorEventHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void registerSensorListener() {
        // Without a sensor manager or a rotation-vector sensor, registering does nothing and no
        // drags ever happen.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unRegisterSensorListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The rotation vector becomes a 3x3 matrix, and getOrientation takes azimuth and pitch in
        // radians from it.
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        float azimuth = (float) Math.toDegrees(orientation[0]);
        float pitch = (float) Math.toDegrees(orientation[1]);
        if (!Float.isNaN(lastAzimuth)) {
            float dAzimuth = azimuth - lastAzimuth;
            // Azimuth jumps between 180 and -180, so the difference is wrapped into that range.
            // Turning from 179 to -179 gives a raw difference of -358, which becomes +2.
            if (dAzimuth > 180) {
                dAzimuth -= 360;
            } else if (dAzimuth < -180) {
                dAzimuth += 360;
            }
            // The azimuth change is negated, so turning one way drags the content the opposite
            // way. At 8 px per degree, a 2-degree turn drags 16px.
            drag(-dAzimuth * PX_PER_DEGREE, (pitch - lastPitch) * PX_PER_DEGREE);
        }
        lastAzimuth = azimuth;
        lastPitch = pitch;
    }

    private void drag(float dx, float dy) {
        // The web view wins when both targets are set.
        View target = webView != null ? webView : scrollView;
        // A change under 1px on both axes, about 0.125 degrees, sends no gesture.
        if (target == null || (Math.abs(dx) < 1 && Math.abs(dy) < 1)) {
            return;
        }
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The three events share one down time and are 10ms apart, so the target sees them as a
        // single short drag starting at its centre.
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent move = MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0);
        target.dispatchTouchEvent(down);
        target.dispatchTouchEvent(move);
        target.dispatchTouchEvent(up);
        // The events come from MotionEvent's pool and are returned only after all three have been
        // dispatched.
        down.recycle();
        move.recycle();
        up.recycle();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
