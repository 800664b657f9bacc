/*
 * Accepts or rejects location-service responses by how far their best point lies from recently
 * accepted ones. Each response is reduced to its highest-confidence entry's GCJ coordinates. That
 * point is compared against up to 10 stored points, and history is discarded when more than 60 s
 * pass between accepted points. The boolean result says whether the response is accepted.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import com.didichuxing.bigdata.dp.locsdk.GeoMath;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class LocationFilter {
    private Queue<Point2> recentPoints = new LinkedList<>();

    private long lastAddTime;

    private final long timeWindowMs = 60000L;

    private final long maxDistanceMeters = 10000L;

    private final int maxPoints = 10;

    class Point2 {
        double lon;
        double lat;

        public Point2(double lon, double lat) {
            this.lon = lon;
            this.lat = lat;
        }
    }


    public LocationFilter() {
        recentPoints.clear();
        lastAddTime = 0;
    }

    public void clear() {
        recentPoints.clear();
        lastAddTime = 0;
    }

    public boolean addResponse(LocationServiceResponse response) {
        if (response == null) {
            return false;
        }

        if (response.locations.size() <= 0) {
            return false;
        }

        Point2 point = toPoint(response);

        // With no history, the first point is always accepted.
        if (recentPoints.size() <= 0) {
            lastAddTime = System.currentTimeMillis();
            recentPoints.add(point);
            return true;
        }

        long currentTime = System.currentTimeMillis();

        // The window is measured from the last accepted point; after a gap longer than 60 s,
        // history is replaced by the new point.
        if (currentTime - lastAddTime > timeWindowMs) {
            recentPoints.clear();
            recentPoints.add(point);
            lastAddTime = currentTime;
            return true;
        }

        int errCount = 0;
        for (Point2 p : recentPoints) {
            double distance = GeoMath.distance(point.lon, point.lat, p.lon, p.lat);
            if (distance > maxDistanceMeters) {
                errCount++;
            }
        }

        //point is ok.
        if (errCount <= 0) {
            addPoint(point);
            lastAddTime = currentTime;
            return true;
        }

        // If every stored point is over 10 km away, the point is rejected and history is kept. If
        // only some are, history is reset to the new point. Example: with stored points A and B, a
        // new point 12 km from A and 2 km from B gives errCount 1 < 2, so history becomes just the
        // new point.
        if(errCount==recentPoints.size()){
            return false;
        }else{
            recentPoints.clear();
            recentPoints.add(point);
            lastAddTime = currentTime;
            return true;
        }
    }

    private void addPoint(Point2 point) {
        // FIFO cap: at 10 points, the oldest is dropped before adding.
        if (recentPoints.size() >= maxPoints) {
            recentPoints.poll();
        }
        recentPoints.add(point);
    }


    private Point2 toPoint(LocationServiceResponse response){
        List<location_info_t> list = response.locations;
        // The caller has already checked that the list is non-empty; on equal confidence, the
        // earliest entry wins.
        location_info_t best = list.get(0);
        for(int i=1;i<list.size();i++){
            if(list.get(i).confidence>best.confidence){
                best = list.get(i);
            }
        }

        return new Point2(best.lon_gcj,best.lat_gcj);
    }
}
