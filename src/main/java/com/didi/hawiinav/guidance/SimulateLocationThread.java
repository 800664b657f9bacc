/*
 * Replays a planned route as a stream of simulated location fixes on its own thread. The route's
 * points become RoutePoints whose first and last are segment points. fillPoints walks them with a
 * cursor, interpolating each leg into a buffer of about 20 points, and getNextLocationPoint takes
 * one point from that buffer, skipping non-key points according to the speed multiplier. run sends
 * each point to the location listener and sleeps between fixes, for a shorter time on gentle turns
 * at segment points. The object's monitor carries pause, resume and reset, and addListener starts
 * the thread once.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.wrapper.NavigationSimulateCreator;
import com.didi.hawiinav.outer.navigation.NavRouteResult;
import com.didi.hawiinav.route.data.Route;

import java.util.ArrayList;

public class SimulateLocationThread extends Thread implements LocationProvider, NavigationSimulateCreator {

    protected LocationResultListener locationListener;

    protected GpsStatusListener gpsStatusListener;

    private boolean running;

    /**
     * Number of buffered points consumed per emitted fix outside step mode; it starts at 2,
     * doubles up to 32 and halves down to 1.
     */
    private int speedMultiplier = 2;

    /**
     * Static, so shared by every instance; fillPoints divides each leg length by it, so larger
     * values mean fewer interpolated points on legs buffered afterwards.
     */
    public static int speed = 1;  // 1 ~ 5

    @Override
    public void setSpeed(int s) {
        speed = s;
    }

    @Override
    public int getSpeed() {
        return speed;
    }

    /**
     * Once more than maxInterpolatedCount points have followed a segment point, an interpolated
     * point is kept only if it lies within twice nearRange of the next segment point.
     */
    private int nearRange = 28;
    private int maxInterpolatedCount = 35;

    /**
     * Buffer between route interpolation and emission; fillPoints tops it up while it holds fewer
     * than 20 entries, and a single leg may overshoot that.
     */
    private ArrayList<NavSimulatePointInfo> pendingPoints = new ArrayList<NavSimulatePointInfo>();

    /**
     * In step mode only key points are emitted.
     */
    private boolean stepMode = false;

    /**
     * Previously emitted point; its heading is compared with the next segment point's heading to
     * size the turn delay.
     */
    private NavSimulatePointInfo lastPoint;

    /**
     * Route points in order; mIndex is the leg start that fillPoints works on next, and it moves
     * past the end once the last point is buffered.
     */
    private ArrayList<RoutePoint> routePoints = new ArrayList<>();
    private int mIndex = 0;

    private class RoutePoint {
        boolean isSegmentPoint;
        LatLng point;
    }

    /**
     * Clears the pause flag and wakes a thread blocked in waitIfPaused.
     */
    @Override
    public void resumeSimu() {
        synchronized (this) {
            paused = false;
            notifyAll();
        }
    }

    /**
     * Takes effect only after the next fix is sent, when run calls waitIfPaused.
     */
    @Override
    public void pauseSimu() {
        synchronized (this) {
            paused = true;
        }
    }

    @Override
    public void resetSimu() {
        // Clears the flag and wakes a thread paused in waitIfPaused; the loop ends after its
        // current sleep.
        synchronized (this) {
            running = false;
            notifyAll();
        }
    }

    private boolean paused = false;

    /**
     * Points buffered since the last segment point; shouldKeepPoint uses it to thin long
     * stretches.
     */
    private int sinceSegmentCount = 0;

    Route routeData = null;

    public SimulateLocationThread(Route route) {
        this.routeData = route;
        buildRoutePoints();
    }

    public SimulateLocationThread(NavigationPlanDescriptor descriptor) {
        // The descriptor is cast to NavRouteResult, so any other type throws ClassCastException.
        this.routeData = ((NavRouteResult)descriptor).route;
        buildRoutePoints();
    }

    @Override
    public void accelerate() {
        if (speedMultiplier < 32) {
            speedMultiplier <<= 1;
        }
    }

    @Override
    public void decelerate() {
        if (speedMultiplier > 1) {
            speedMultiplier >>= 1;
        }
    }

    @Override
    public void restoreSpeed() {
        speedMultiplier = 1;
    }

    @Override
    public void setMode(boolean stepMode) {
        this.stepMode = stepMode;
    }

    @Override
    public int getPointSize() {
        return pendingPoints == null ? 0 : pendingPoints.size();
    }

    @Override
    public void navAccelerate() {
        if (speed < 5) {
            speed++;
        }
    }

    @Override
    public void navDecelerate() {
        if (speed > 1) {
            speed--;
        }
    }

    /**
     * Stores the listener and starts the thread the first time only; running is set before start
     * so that a second call returns early.
     */
    @Override
    public void addListener(LocationResultListener listener) {
        this.locationListener = listener;
        if (running || getState() != Thread.State.NEW) {
            return;
        }
        running = true;
        synchronized (SimulateLocationThread.this) {
            paused = false;
        }
        this.start();
    }

    @Override
    public void addListener(GpsStatusListener listener) {
        this.gpsStatusListener = listener;
        if (this.gpsStatusListener != null) {
            this.gpsStatusListener.onGpsStatusChanged(3);
        }
    }

    @Override
    public void removeListener(LocationResultListener listener) {
        this.locationListener = null;
        // Stops the loop as well; a listener added later is only stored, since a finished thread
        // cannot start again.
        resetSimu();
    }

    @Override
    public void removeListener(GpsStatusListener listener) {
        this.gpsStatusListener = null;
    }

    @Override
    public double getSpeed2() {
        return 30;
    }

    @Override
    public LocationResult getLastLocation() {
        return null;
    }

    /**
     * Each pass takes one point, reports it as a fix with a fixed speed of 30 and zero accuracy,
     * sleeps for computeDelay, then blocks if paused. The loop ends when the buffer is empty and
     * no point came back, when resetSimu clears running, or on an interrupt. Points without a
     * position are passed over without sleeping.
     */
    @Override
    public void run() {
        long sleep = 1000;
        while (running) {
            NavSimulatePointInfo latLng = getNextLocationPoint();
            // buffer 数据读完并且 latLng 为 null 时退出循环
            if (pendingPoints.isEmpty() && latLng == null) {
                running = false;
            }

            if (latLng != null && latLng.point != null) {
                // 模拟导航，计算间隔
                sleep = computeDelay(latLng);
                LocationResult locationInfo = new LocationResult();
                locationInfo.status = 2;
                locationInfo.speed = 30;
                locationInfo.direction = latLng.heading;
                // DoublePoint holds longitude as x and latitude as y, as built in fillPoints.
                locationInfo.latitude = latLng.point.y;
                locationInfo.longitude = latLng.point.x;
                locationInfo.timestamp = System.currentTimeMillis();
                locationInfo.accuracyRevised = 0;
                locationInfo.accuracy = 0;
                LocationResultListener listener = locationListener;
                if (listener != null) {
                    listener.onLocationResult(locationInfo);
                }
                try {
                    if (sleep > 0) {
                        Thread.sleep((long) sleep);
                    } else {
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag and ends the thread.
                    Thread.currentThread().interrupt();
                    return;
                }
                waitIfPaused();
            }
        }
    }

    /**
     * Only segment points after a first point change the delay, and in step mode only when the
     * last take consumed at most twice the multiplier in points. The turn is the absolute heading
     * difference mod 360: 10 degrees or more keeps 1000 ms, 5 degrees gives 500 ms, and under 2
     * degrees also keeps 1000 ms.
     */
    private long computeDelay(NavSimulatePointInfo latLng) {
        long sleep=1000;
        if (latLng.isSegmentPoint && lastPoint != null) {
            if (!stepMode || (stepMode && emittedCount <= speedMultiplier * 2)) {
                float heading = Math.abs(((latLng.heading - lastPoint.heading)) % 360);
                if (heading >= 10) {
                    sleep = 1000;
                } else if (heading >= 2) {
                    // Scales the delay with the turn, capped at 1000 ms.
                    sleep = (long) Math.min((heading * 1000f / 10), 1000);
                }
            }
        }
        lastPoint = latLng;
        return sleep;
    }

    /**
     * Consumes legs from mIndex until the buffer holds 20 or more points. Each leg adds its start
     * point, carrying the start's segment flag, then pointCount - 1 evenly spaced points with the
     * leg's heading, where pointCount is the leg length divided by speed and then by 2. A leg of
     * 100 at speed 1 gives the start plus 49 interpolated points; at speed 5 it gives the start
     * plus 9.
     */
    private void fillPoints() {
        float[] results = new float[10];
        float heading = 0;
        while ( mIndex < routePoints.size() - 1 && pendingPoints.size() < 20 ) {
            RoutePoint firstPoint = routePoints.get(mIndex);
            RoutePoint secondPoint = routePoints.get(mIndex + 1);
            if (firstPoint == null || secondPoint == null ||
                    firstPoint.point == null || secondPoint.point == null) {
                continue;
            }
            // A duplicate produces no leg; moving the segment flag forward keeps it on the copy
            // that does get buffered.
            if (secondPoint.point.equals(firstPoint.point)) {  //重复点
                if (firstPoint.isSegmentPoint && !secondPoint.isSegmentPoint) {  // 如果第一个是 segment 点，第二个不是，就以它为优先
                    secondPoint.isSegmentPoint = true;
                }
                mIndex++;
                continue;
            }
            double lat1 = firstPoint.point.latitude;
            double lng1 = firstPoint.point.longitude;
            double lat2 = secondPoint.point.latitude;
            double lng2 = secondPoint.point.longitude;
            // results[0] is read as the leg distance and results[1] as its heading, which is then
            // made non-negative by adding 360.
            TransformUtil.distanceBetween(lat1, lng1, lat2, lng2, results);
            float dist = results[0];
            heading = results[1];
            while (heading < 0) {
                heading += 360;
            }
            NavSimulatePointInfo startPoint = new NavSimulatePointInfo();
            startPoint.point = new DoublePoint(lng1, lat1);
            startPoint.heading = heading;
            startPoint.isKeyPoint = firstPoint.isSegmentPoint;
            startPoint.isSegmentPoint = firstPoint.isSegmentPoint;
            pendingPoints.add(startPoint);

            // Resets the stretch count at each segment point so that shouldKeepPoint restarts its
            // thinning.
            if (firstPoint.isSegmentPoint) {
                sinceSegmentCount = 0;
            } else {
                sinceSegmentCount++;
            }

            RoutePoint nextSegment = findNextSegmentPoint();
            // A leg shorter than 4 times speed yields a pointCount of 0 or 1, so only its start
            // point is buffered.
            int pointCount = (int) (dist / speed / 2);
            if (pointCount > 0) {
                // Steps are scaled by 1e6 and divided back out as each point is formed; point i
                // lies i+1 steps from the start, so the leg's end point is never generated here
                // and is instead buffered as the next leg's start.
                double latStep = (secondPoint.point.latitude - firstPoint.point.latitude) * 1e6 / pointCount;
                double lngStep = (secondPoint.point.longitude - firstPoint.point.longitude) * 1e6 / pointCount;
                for (int i = 0; i < pointCount - 1; i++) {
                    double latAdded = latStep * (i + 1);
                    double lngAdded = lngStep * (i + 1);

                    double lat = (firstPoint.point.latitude * 1e6 + latAdded) / 1e6;
                    double lng = (firstPoint.point.longitude * 1e6 + lngAdded) / 1e6;
                    NavSimulatePointInfo info = new NavSimulatePointInfo();
                    info.point = new DoublePoint(lng, lat);

                    info.heading = heading;
                    // Key points are always emitted; shouldKeepPoint decides for interpolated
                    // ones.
                    info.isKeyPoint = shouldKeepPoint(info.point, nextSegment);

                    info.isSegmentPoint = false;

                    sinceSegmentCount++;

                    pendingPoints.add(info);
                }
            }
            mIndex++;
        }
        // Builds the final route point and adds it to pendingPoints; mIndex moves past the
        // end so this runs once.
        if (mIndex == routePoints.size() - 1) {
            RoutePoint lastPoint = routePoints.get(mIndex);
            NavSimulatePointInfo info = new NavSimulatePointInfo();
            if (lastPoint != null && lastPoint.point != null) {
                info.point = new DoublePoint(lastPoint.point.longitude, lastPoint.point.latitude);
            }
            info.heading = heading;
            info.isKeyPoint = true;
            info.isSegmentPoint = true;
            pendingPoints.add(info);
            mIndex++;
        }
        return;
    }

    /**
     * Scans forward from the current leg's end point for the next segment point; returns null if
     * none remain.
     */
    private RoutePoint findNextSegmentPoint() {
        int index = mIndex;
        while (true) {
            index++;
            if (index >= routePoints.size()) {
                return null;
            }
            RoutePoint routePoint = routePoints.get(index);
            if (routePoint.isSegmentPoint) {
                return routePoint;
            }
        }
    }

    private int emittedCount;

    /**
     * Removes buffered points until one qualifies: a key point always does, and outside step mode
     * so does any point once speedMultiplier - 1 earlier ones were skipped in this call. With a
     * multiplier of 4 and no key points, three points are dropped and the fourth is returned.
     * emittedCount is left at the number removed, which computeDelay reads. Returns null only when
     * the buffer runs dry.
     */
    @Override
    public NavSimulatePointInfo getNextLocationPoint() {
        fillPoints();  //模拟导航的线路数据

        NavSimulatePointInfo latLng = null;
        emittedCount = 0;

        while (pendingPoints.size() > 0 && latLng == null) {
            NavSimulatePointInfo bufferedPoint = pendingPoints.remove(0);
            if (bufferedPoint == null) {
                continue;
            }
            if (bufferedPoint.isKeyPoint || !stepMode && emittedCount >= (speedMultiplier - 1)) {
                latLng = bufferedPoint;
            }
            emittedCount++;
        }
        // Refilling after the take means run's empty-buffer test signals the end of the route
        // rather than a momentary gap.
        fillPoints();  // fill up the buffer again
        return latLng;
    }

    /**
     * Marks the first and last route points as segment points and every point between them as
     * plain; a one-point route yields a single segment point. Does nothing once running or when
     * there are no route points.
     */
    private void buildRoutePoints() {
        if (running) {
            return;
        }
        if (routeData == null) {
            return;
        }
        ArrayList<com.didi.map.outer.model.LatLng> mapPoints = routeData.points;
        if (mapPoints == null || mapPoints.size() == 0) {
            return;
        }

        int startIndex = 0;

        for (int i = 0; i < 1; i++) {
            if (startIndex > 0) {
                break;
            } else if (mapPoints.size() > 0) {
                while (startIndex < 0) {
                    RoutePoint info = new RoutePoint();
                    info.point = mapPoints.get(startIndex);
                    info.isSegmentPoint = false;
                    routePoints.add(info);
                    startIndex++;
                }

                RoutePoint info = new RoutePoint();
                info.point = mapPoints.get(startIndex);
                info.isSegmentPoint = true;
                routePoints.add(info);
                startIndex++;
            }

        }
        if(startIndex < mapPoints.size()){
            while(startIndex < mapPoints.size() - 1){
                RoutePoint info = new RoutePoint();
                info.point = mapPoints.get(startIndex);
                info.isSegmentPoint = false;
                routePoints.add(info);
                startIndex++;
            }

            RoutePoint info = new RoutePoint();
            info.point = mapPoints.get(startIndex);
            info.isSegmentPoint = true;
            routePoints.add(info);
        }
    }

    /**
     * Blocks once while paused, until resumeSimu or resetSimu notifies. An interrupt restores the
     * flag, which makes run's next sleep throw and end the thread.
     */
    private void waitIfPaused() {
        synchronized (this) {
            if (paused) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Until more than maxInterpolatedCount points have followed the last segment point, every
     * interpolated point is kept. After that, only points within nearRange * 2 (56) of the next
     * segment point are kept.
     */
    private boolean shouldKeepPoint(DoublePoint point, RoutePoint nextSegment) {
        if (sinceSegmentCount > maxInterpolatedCount) {
            float[] results = new float[10];
            if (nextSegment != null && nextSegment.point != null && nextSegment.isSegmentPoint) {
                TransformUtil.distanceBetween(nextSegment.point.latitude, nextSegment.point.longitude,
                        point.y, point.x, results);
                if (results[0] <= nearRange * 2.0f) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
