/*
 * Copies an InternalLocation into a flat record of quality values: the position converted by
 * CoordinateUtils.transform, speed, bearing, accuracy and the VDR fields. The link-distance and
 * projection fields keep their defaults in this constructor.
 */
package com.didi.flp.data_structure;

import com.didi.flp.utils.CoordinateUtils;

public class QualityLocation {
    public long timeStamp = 0;
    public double lon = 0;
    public double lat = 0;
    public float speed = 0;
    public float bearing = 0;
    public float accuracy = 0;
    public int vdrBearingSrc = 0;
    /**
     * Defaults of -1 here and 361 on vdrAngleChange lie outside any valid distance or 0–360 angle,
     * so they read as not set.
     */
    public float minDistPlanLinks = -1;
    public float minDistAllLinks = -1;
    public float planLinkProjX = -1;
    public float planLinkProjY = -1;
    public LinkGeoPointGcj startProj = null;
    public LinkGeoPointGcj endProj = null;
    public float percentDist50 = -1;
    public float vdrAngle = -1;
    public float vdrAngleChange = 361;
    public int qualityOut = 0;

    public QualityLocation(InternalLocation loc){
        double[] locWgs = CoordinateUtils.transform(loc.getLongitude(), loc.getLatitude());
        // The stamp is wall-clock seconds at construction, not the fix's own time.
        timeStamp = System.currentTimeMillis() / 1000;
        lon = locWgs[0];
        lat = locWgs[1];
        speed = loc.getSpeed();
        bearing = loc.getBearing();
        accuracy = loc.getAccuracy();
        vdrBearingSrc = loc.getVdrBearingSrc();
        vdrAngle = (float)loc.getVdrBearing();
        // The angle change is copied only for recall states 0, 2 and 3; otherwise it stays 361.
        if (loc.getVdrRecallState() == 0 || loc.getVdrRecallState() == 2 || loc.getVdrRecallState()
                == 3){
            vdrAngleChange = (float)loc.getVdrAngleDiff();
        }
    }
}
