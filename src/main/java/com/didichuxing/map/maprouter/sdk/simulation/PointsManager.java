/*
 * Replays a list of coordinates as simulated GPS fixes, at a speed derived from a route-length
 * string. setPoints must run before start, and start needs at least one point. start posts
 * stepTask on the main looper; each run moves the current position toward the next point, reports
 * a GpsLocation and reposts after 700 ms while running. Past the last point the task reports the
 * final position once more and stops posting.
 */
package com.didichuxing.map.maprouter.sdk.simulation;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.GpsLocation;
import com.didichuxing.map.maprouter.sdk.log.Logger2;

import java.util.List;
import java.util.Locale;

public class PointsManager {

    private Handler handler;
    private List<LatLng> points;
    /**
     * Index of the point being approached; start sets 1 because point 0 is the starting position.
     */
    private int index;
    private LatLng current;
    private LatLng fixedTarget;
    private GpsListener listener;//位置点接受者
    private boolean running;
    private boolean useFixedTarget;
    private double bearing;
    private double speed;//m/s 米每秒

    /**
     * Km divided by 0.4 gives km/h, clamped to 30..60. Example: 20公里 gives 50 km/h, about 13.9
     * m/s; 500米 gives 1.25, raised to 30; an unparsable number gives 0, hence 30.
     */
    public void setPoints(List<LatLng> list, String s) {
        stop();
        points = list;
        double ws;
        try {
            if (s.endsWith("公里"))
                ws = Double.parseDouble(s.split("公里")[0]);
            else
                ws = Double.parseDouble(s.split("米")[0]) / 1000;//统一换算为公里
        } catch (NumberFormatException e) {
            ws = 0;
            Logger2.log("PointsManager", "PointsManager input:" + e.toString());
        }
        speed = ws / 0.4;
        if (speed <= 30)
            speed = 30;
        if (speed >= 60)
            speed = 60;
        speed = speed / 3.6;//km/h -> m/s
    }

    public void start(GpsListener listener, Context context) {
        if (running) {
            stop();
        }
        this.listener = listener;
        handler = new Handler(context.getMainLooper());
        useFixedTarget = false;
        running = true;
        index = 1;
        current = points.get(0);
        handler.post(stepTask);
    }

    public void stop() {
        if (handler != null && running) {
            handler.removeCallbacks(stepTask);
        }
        running = false;
        index = 0;
    }

    private double computeDistance(LatLng ll1, LatLng ll2) {
        double lat1 = Math.PI * ll1.latitude / 180d;
        double tlon1 = Math.PI * ll1.longitude / 180d;
        double lat2 = Math.PI * ll2.latitude / 180d;
        double tlon2 = Math.PI * ll2.longitude / 180d;
        // Radius runs from 6378137 m at the equator to 6356725 m at the poles; longitude is scaled
        // by cos of the start latitude.
        double r = 6356725.0 + 21412.0 * (90.0 - ll1.latitude) / 90d;
        double x = (tlon2 - tlon1) * (r * Math.cos(lat1));
        double y = (lat2 - lat1) * r;
        return Math.sqrt(x * x + y * y);
    }

    private double computeBearing(LatLng start, LatLng end) {
        double distance = computeDistance(start, end);
        // Below 1 m the direction is unreliable, so the previous bearing is kept.
        if (distance < 1) return this.bearing;
        // da is the angle between the north-south leg and the straight line, turned below into
        // degrees clockwise from north. Example: due east gives a zero north leg, acos(0) = 90,
        // unchanged by both branches.
        double da = Math.acos(computeDistance(start, new LatLng(end.latitude, start.longitude)) / distance) / Math.PI * 180;
        double bearing;
        if (start.latitude > end.latitude) {
            bearing = 180 - da;
        } else {
            bearing = da;
        }
        if (start.longitude > end.longitude) {
            bearing = 360 - bearing;
        }
        return bearing;
    }

    private LatLng interpolate(LatLng start, LatLng end, double p) {
        double lat = start.latitude + (end.latitude - start.latitude) * p;
        double lon = start.longitude + (end.longitude - start.longitude) * p;
        return new LatLng(lat, lon);
    }

    private void notifyLocation(LatLng latLng) {
        GpsLocation gpsLocation = new GpsLocation();
        gpsLocation.time = System.currentTimeMillis();
        // Locale.CHINA formats with a dot decimal separator, so parseDouble reads the rounded text
        // back.
        gpsLocation.longitude = Double.parseDouble(String.format(Locale.CHINA, "%.6f", latLng.longitude));
        gpsLocation.latitude = Double.parseDouble(String.format(Locale.CHINA, "%.6f", latLng.latitude));
        gpsLocation.accuracy = 5;
        gpsLocation.altitude = 5.0;
        gpsLocation.direction = Float.parseFloat(String.format(Locale.CHINA, "%.1f", bearing));
        gpsLocation.provider = LocationManager.GPS_PROVIDER;
        gpsLocation.velocity = Float.parseFloat(String.format(Locale.CHINA, "%.1f", speed));

        GpsListener listener = this.listener;
        if (listener != null) {
            listener.onLocationChanged(gpsLocation);
        }
    }

    private Runnable stepTask = new Runnable() {
        @Override
        public void run() {
            if (index >= points.size()) {
                notifyLocation(current);
                return;
            }

            LatLng target = useFixedTarget ? fixedTarget : points.get(index);
            final double meters = computeDistance(current, target);
            bearing = computeBearing(current, target);

            final long delay = (long) (meters / speed * 1000);
            // 每秒刷新一次位置
            if (delay > 1000) {
                // Advances one second of travel. Example: 100 m at 8.33 m/s gives delay 12000, p
                // about 0.083, a step near 8.3 m.
                double p = 1000.0 / delay;
                current = interpolate(current, target, p);
                notifyLocation(current);
            } else {
                current = target;
                if (useFixedTarget) {
                    // 到达了规定位置
                    notifyLocation(current);
                    return;
                } else {
                    index++;
                    notifyLocation(current);
                }
            }

            // stop clears running, so a task already executing does not repost.
            if (handler != null && running)
                handler.postDelayed(this, 700);
        }
    };
}
