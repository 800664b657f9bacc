/*
 * Lazily created singleton that runs one PointsManager replay at a time. start stops any running
 * replay before loading the new points. stop discards the PointsManager, so the next start builds
 * a fresh one.
 */
package com.didichuxing.map.maprouter.sdk.simulation;

import android.content.Context;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class SimulationManager {

    private static SimulationManager instance;
    private PointsManager pointsManager;

    public static SimulationManager getInstance() {
        synchronized (SimulationManager.class) {
            if (instance == null) instance = new SimulationManager();
        }
        return instance;
    }

    public void start(Context context, List<LatLng> points, String s, GpsListener listener) {
        if (pointsManager == null) {
            pointsManager = new PointsManager();
        } else {
            pointsManager.stop();
        }
        pointsManager.setPoints(points, s);
        pointsManager.start(listener, context);
    }

    public void stop() {
        if (pointsManager != null) {
            pointsManager.stop();
            pointsManager = null;
        }
    }
}
