/*
 * Registration changes run under the instance lock, while sensor events are delivered from an
 * unsynchronized loop over a copy-on-write list, so listeners may be added or removed while an
 * event is being passed on.
 */
package com.didi.common.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One process-wide reader of the device's heading: listens to the rotation-vector sensor while at
 * least one listener is registered and tells each listener the heading in degrees.
 */
public class OrientationManager implements SensorEventListener {

    private static OrientationManager instance;

    private final SensorManager sensorManager;
    private final List<OrientationListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Reused for every reading, so no arrays are made per event; only onSensorChanged touches
     * them.
     */
    private final float[] rotation = new float[9];
    private final float[] orientation = new float[3];

    private OrientationManager(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Only the first call's context is used, and only for its application context; later calls get
     * the same instance whatever context they pass.
     */
    public static synchronized OrientationManager getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationManager(context);
        }
        return instance;
    }

    public synchronized void addOrientationListener(OrientationListener listener) {
        // A null or already registered listener is ignored, so adding one twice needs only one
        // removal.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // The sensor is registered only on the change from zero listeners to one; on a device
        // without a rotation-vector sensor, listeners are kept but never called.
        if (listeners.size() == 1 && sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public synchronized void removeOrientationListener(OrientationListener listener) {
        // Removing a listener that was never added does nothing; the sensor stops only when the
        // last one leaves.
        if (listeners.remove(listener) && listeners.isEmpty() && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.getOrientation(rotation, orientation);
        // getOrientation gives the azimuth in radians from -π to π; adding 360 to the degrees and
        // taking the remainder maps it into [0, 360), e.g. -π/2 gives -90, then 270.
        float azimuth = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
        for (OrientationListener listener : listeners) {
            listener.onOrientationChanged(azimuth);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
