/*
 * Dead-reckons positions along a point list: a background thread, started by the constructor,
 * walks points from the data source at a fixed speed and hands one interpolated LocationResult to
 * the callback each second. interpolateLocations fills the locations queue with evenly spaced
 * steps between consecutive points, and run keeps at least MIN_WINDOW steps queued before taking
 * the head. destroy clears the volatile flag, which stops the loop after its current sleep.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;

public class InertialLocator extends Thread {
    /**
     * Minimum number of queued steps before one is emitted, and also the cap on seconds of backlog
     * dropped.
     */
    private static final int MIN_WINDOW = 5;
    private InertialDataSource dataSource;
    private LocationCallback callback;
    private ArrayList<LocationResult> locations;
    private volatile boolean running;
    public InertialLocator(InertialDataSource source, LocationCallback callback) {
        super("inertial");
        this.locations = new ArrayList<LocationResult>();
        this.dataSource = source;
        this.callback = callback;
        running = true;
        start();
    }

    public void destroy() {
        running = false;
    }

    @Override
    public void run() {
        int index = dataSource.getStartIndex();
        LatLng last = dataSource.getPoint(index);
        if (last == null) {
            return;
        }

        LatLng anchor = dataSource.getStartPoint();
        if (anchor != null) {
            last = anchor;
        }

        LatLng next;
        int speed = dataSource.getSpeed();
        // Speed is distance covered per one-second tick; zero or less gives no usable step count,
        // so the thread ends.
        if (speed <= 0) {
            return;
        }

        // Whole seconds since the source's timestamp, capped at 5: a fix 3.4 s old gives 3, so two
        // queued steps are dropped before the first emission.
        int behind = (int)((System.currentTimeMillis() - dataSource.getTimeStamp()) / 1000);
        behind = Math.min(behind, MIN_WINDOW);
        while (running) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }

            // A null point ends the walk: the flag drops and the outer loop exits without
            // emitting, even with steps still queued.
            while (locations.size() < MIN_WINDOW) {
                index++;
                next = dataSource.getPoint(index);
                if (next == null) {
                    running = false;
                    break;
                }

                interpolateLocations(last, next, speed);
                if (next != null) {
                    last = next;
                }
            }
            if (!running || callback == null) {
                continue;
            }

            // the backlog is skipped only once
            for (; behind > 1; behind--) {
                locations.remove(0);
            }
            LocationResult result = locations.remove(0);
            callback.onLocation(result);
        }
    }

    private void interpolateLocations(LatLng previous, LatLng current, int speed) {
        if (previous == null || current == null) {
            return;
        }
        if (previous.equals(current)) return;

        float[] distanceResults = new float[10];
        // Index 0 of the result is read as the distance and index 1 as the direction, which the
        // next line moves into 0 to 360.
        TransformUtil.distanceBetween(previous.latitude, previous.longitude,
                current.latitude, current.longitude, distanceResults);
        float distance = distanceResults[0];
        float direction = distanceResults[1];
        while (direction < 0)   direction += 360;

        // One step per second of travel: 35 m at speed 10 gives count 3, so points at one third
        // and two thirds, then the endpoint; a gap under one step adds only the endpoint.
        int count = (int)(distance / speed);
        if (count > 0) {
            double deltaLat = (current.latitude - previous.latitude) * 1000000;
            double deltaLng = (current.longitude - previous.longitude) * 1000000;
            double latStep = deltaLat / count;
            double lngStep = deltaLng / count;

            for (int i = 0; i < count-1; i++) {
                double latCurr = previous.latitude * 1000000 + latStep * (i + 1);
                double lngCurr = previous.longitude * 1000000 + lngStep * (i + 1);

                LocationResult location = new LocationResult();
                location.status = 2;
                location.speed = speed;
                location.direction = direction;
                location.latitude = latCurr / 1000000;
                location.longitude = lngCurr / 1000000;
                locations.add(location);
            }
        }

        LocationResult location = new LocationResult();
        location.status = 2;
        location.speed = speed;
        location.direction = direction;
        location.latitude = current.latitude;
        location.longitude = current.longitude;
        locations.add(location);
    }

    public static interface LocationCallback {
        void onLocation(LocationResult location);
    }

    public static interface InertialDataSource {
        int getSpeed();
        long getTimeStamp();
        int getStartIndex();
        LatLng getPoint(int index);
        LatLng getStartPoint();
    }
}
