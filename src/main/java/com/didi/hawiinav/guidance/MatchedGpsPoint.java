/*
 * Carries one map-matched GPS point and converts it to and from the engine's RGGPSPoint_t,
 * swapping coordinates through CoordUtil. It also formats the point for display, key=value logs
 * and CSV rows.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.common.utils.CoordUtil;
import com.didi.hawiinav.core.model.LonLatPoint;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.map.outer.model.LatLng;

public class MatchedGpsPoint {
    // 属于哪个segment
    public int segmentIndex;

    /** 当前gps点是否偏航,0-未偏航; 1-偏航 */
    public int offRoute;

    /** Matched point coordinate. */
    public LatLng point = new LatLng(0, 0);

    /** Matched accuracy. */
    public float accuracy;

    /** 方向 */
    public float heading;

    /** 速度 */
    public float velocity;

    /** timestamp in seconds */
    public long timestamp;

    public int source;
    public double shapeOffset;
    
    /**
     * The flp fields and gpsProvider are written to the engine by toRgPoint but not read back by
     * fromRgPoint, so a converted engine point keeps these defaults.
     */
    public float flpBearing = -1;
    public float flpConfidence = -1;
    public int flpVdrConfidence = 0;
    public int flpStatus = -1;
    public int gpsProvider = -1;

    @Override
    public String toString() {
        return "index:" + segmentIndex +
                ",pt(" + point.toString() + ")" +
                ",dir:" + heading +
                ",timestamp:" + timestamp +
                ",speed:" + velocity+
                ",src:"+source+
                ",accuracy:"+accuracy
                + "," +
                "flpBearing:"+flpBearing + "," +
                "flpConfidence:"+flpConfidence + "," +
                "flpVdrConfidence:"+flpVdrConfidence + "," +
                "flpStatus:"+flpStatus
                ;
    }

    public String getLogStr(){
        return "cooridx=" + segmentIndex +
                "||lng=" + point.longitude +
                "||lat=" + point.latitude +
                "||dir=" + heading +
                "||timestamp=" + timestamp +
                "||speed=" + velocity;
    }

    /**
     * Columns: point, accuracy, heading, velocity, timestamp, the four flp values, a constant 0.0,
     * source and gpsProvider.
     */
    public String toCsvString(){
        return point.toString() + "," + accuracy + "," + heading + "," + velocity + "," + timestamp + "," + 
                flpBearing  + "," + flpConfidence  + "," + flpVdrConfidence + "," + flpStatus  + "," + 
                "0.0" + "," + source  + "," + gpsProvider
                ;
    }

    /**
     * Generate a point from engine data.
     */
    public static MatchedGpsPoint fromRgPoint(RGGPSPoint_t p1) {
        MatchedGpsPoint p2 = new MatchedGpsPoint();

        p2.segmentIndex = p1.getRouteMapPos().getCoorIdx();
        // A coordinate index of -1 marks the point as off-route, for example index -1 gives
        // offRoute 1 and index 12 gives 0.
        if (-1 == p2.segmentIndex) {
            p2.offRoute = 1;
        } else {
            p2.offRoute = 0;
        }
        p2.point = CoordUtil.toLatLng(
                p1.getRouteMapPos().getGeoPoint().getLng(),
                p1.getRouteMapPos().getGeoPoint().getLat()
        );
        p2.heading = p1.getHeading();
        p2.accuracy = p1.getLocationAccuracy();
        p2.velocity = p1.getVelocity();
        p2.timestamp = p1.getTimestamp();
        p2.source = p1.getSource();
        p2.shapeOffset = p1.getRouteMapPos().getShapeOffset();

        return p2;
    }

    /**
     * Convert this point to engine data.
     */
    public RGGPSPoint_t toRgPoint() {
        // Shape offset is always sent as -1.0, whatever shapeOffset holds, and offRoute is not
        // sent.
        RGGPSPoint_t p = new RGGPSPoint_t();

        p.setHeading(heading);
        p.setLocationAccuracy(accuracy);

        LonLatPoint ui_gpsPt = CoordUtil.toLonLatPoint(point);
        p.getRouteMapPos().getGeoPoint().setLng(ui_gpsPt.longitude);
        p.getRouteMapPos().getGeoPoint().setLat(ui_gpsPt.latitude);

        p.getRouteMapPos().setCoorIdx(segmentIndex);
        p.getRouteMapPos().setShapeOffset(-1.0);
        p.setSource(source);
        // The timestamp is narrowed to int, so values beyond the int range do not survive.
        p.setTimestamp((int)timestamp);
        p.setVelocity(velocity);
        
        p.setFlpBearing(flpBearing);
        p.setFlpConfidence(flpConfidence);
        p.setVdrConf(flpVdrConfidence);
        p.setFlpStatus(flpStatus);
        p.setGpsProvider(gpsProvider);

        return p;
    }
}
