/*
 * Copies the latest accelerometer and magnetometer readings on every sensor event, combines them
 * into a rotation matrix and turns the image by the azimuth it yields. compassView must be set
 * before start(), because it is rotated as soon as an event arrives with both readings.
 */
package com.torteren.number.tracker.location.gps.activity;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;

/**
 * Turns compassView by the device heading from the accelerometer and magnetic field sensors, so
 * north on the dial points north. Listens between start() and stop(); stop() may run twice.
 */
public class CompassHelper implements SensorEventListener {
    public ImageView compassView;
    private final SensorManager sensorManager;
    /**
     * Latest reading from each sensor; the two are combined even when they were taken at different
     * moments.
     */
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    /**
     * Scratch buffers reused on every event: a 3x3 rotation matrix, and azimuth, pitch and roll in
     * radians.
     */
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    public CompassHelper(Activity activity) {
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
        } else {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
        }
        // False until both sensors have reported usable values.
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is the azimuth in radians; negating it turns the dial against the
            // device, so facing 90° east rotates the image by -90°.
            compassView.setRotation(-(float) Math.toDegrees(orientation[0]));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
