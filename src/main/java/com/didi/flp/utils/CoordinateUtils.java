/*
 * Converts points between longitude/latitude frames and planar measures so that location fixes can
 * be matched against road links. Distances come from a local flat-earth approximation
 * (calcdistance). Its east/north metres feed the bearings from computeLocAngle and the triangle
 * tests behind point-to-segment distance and clamped projection. The angle helpers then compare
 * those bearings in degrees. Link geometry arrives as integer Mercator points, which
 * transGeoPoint2GCJ turns into the "gcj" frame before any segment search, while transform and
 * transGcj2Wgs move points between the "wgs" and "gcj" frames. Every method is static and the
 * class holds only constants, so calls need no particular order.
 */
package com.didi.flp.utils;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.LinkBrief;
import com.didi.flp.data_structure.LinkGeoPoint;
import com.didi.flp.data_structure.LinkGeoPointGcj;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.Point2Link;
import com.didi.flp.data_structure.QualityLocation;
import com.didi.flp.data_structure.VirtualLink;
import com.didi.flp.data_structure.WifiMinDistWrapper;

import java.util.List;

public class CoordinateUtils {
    /**
     * Degrees-to-radians factor. Only xy2Lonlat uses it; the other methods multiply by pi / 180
     * inline.
     */
    private static final double DEG2RAD = (3.1415926535897932 / 180.0);
    // a: equatorial radius
    private static final double wgsEquatorialRadius = 6378137;
    // b: polar radius
    private static final double wgsPolarRadius = 6356725;
    /**
     * Semi-major axis and squared eccentricity used only by transform to turn its metre-like
     * offsets back into degree offsets.
     */
    private static final double krasovskySemiMajorAxis = 6378245;
    private static final double eccentricitySquared = 0.00669342162296594323;
    /**
     * Shared pi constant used by every degree/radian conversion except the one in xy2Lonlat.
     */
    private static final double pi = 3.1415926535897932384626;


    /**
     * Shifts a "wgs" longitude/latitude into the "gcj" frame that the rest of this class works in,
     * returning {lon, lat}. Points outside the box tested by outOfChina come back unchanged.
     */
    public static double[] transform(double wgsLon, double wgsLat) {
        double[] gps = new double[2];
        // outOfChina takes latitude first, so the arguments are swapped relative to this method's
        // own signature.
        if (outOfChina(wgsLat, wgsLon)) {
            gps[0] = wgsLon;
            gps[1] = wgsLat;
            return gps;
        }
        // Both polynomial offsets are evaluated relative to a reference of 105 degrees longitude
        // and 35 degrees latitude.
        double dLat = transformLat(wgsLon - 105.0, wgsLat - 35.0);
        double dLon = transformLon(wgsLon - 105.0, wgsLat - 35.0);
        double radLat = wgsLat / 180.0 * pi;
        double magic = Math.sin(radLat);
        // magic becomes 1 - e^2 sin^2(lat). Together with its square root it gives the ellipsoid's
        // meridian and prime-vertical radii, which turn the offsets into degrees.
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((krasovskySemiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (krasovskySemiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = wgsLat + dLat;
        double mgLon = wgsLon + dLon;
        gps[0] = mgLon;
        gps[1] = mgLat;
        return gps;
    }


    /**
     * Returns the approximate distance in metres between two points, treating the neighbourhood of
     * the source as flat. The earth radius b is interpolated linearly from the polar radius at 90
     * degrees latitude to the equatorial radius at 0 degrees, and the east component is scaled by
     * cos(source latitude). For example, at latitude 0 a longitude difference of 0.001 degrees
     * gives 0.001 * pi / 180 * 6378137, about 111.3 m.
     */
    public static double calcdistance(double srclon, double srclat, double decLon, double decLat) {
        double srcLatInRad = srclat * pi / 180;
        double b = wgsPolarRadius + (90 - srclat) * (wgsEquatorialRadius - wgsPolarRadius) / 90;
        double lonInRad = decLon * pi / 180;
        double decLanInRad = decLat * pi / 180;
        double xDistance = lonInRad * Math.cos(srcLatInRad) * b - srclon * pi / 180 * Math.cos(srcLatInRad) * b;
        double yDistance = decLanInRad * b - srclat * pi / 180 * b;
        return Math.sqrt(xDistance * xDistance + yDistance * yDistance);

    }

    /**
     * Same approximation as calcdistance, but returns the signed {east, north} components in
     * metres instead of their length. computeLocAngle uses these to get a bearing.
     */
    private static double[] calcdistanceDxDy(double srclon, double srclat, double decLon, double decLat) {
        double srcLatInRad = srclat * pi / 180;
        double b = wgsPolarRadius + (90 - srclat) * (wgsEquatorialRadius - wgsPolarRadius) / 90;
        double lonInRad = decLon * pi / 180;
        double decLanInRad = decLat * pi / 180;
        double xDistance = lonInRad * Math.cos(srcLatInRad) * b - srclon * pi / 180 * Math.cos(srcLatInRad) * b;
        double yDistance = decLanInRad * b - srclat * pi / 180 * b;
        return new double[]{xDistance, yDistance};
    }

    /**
     * Latitude offset polynomial for transform. x and y are longitude and latitude already shifted
     * by the reference point.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Longitude offset polynomial for transform, taking the same shifted inputs as transformLat.
     */
    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * compute angle between source coordinate and target coordinate [0, 360)
     *
     * @return angle, or -1 when both points nearly coincide
     */
    public static double computeLocAngle(double lonFrom, double latFrom, double lonTo, double latTo) {
        // The deltas are metres east (x) and north (y) from the source point.
        double[] deltaDxDy = calcdistanceDxDy(lonFrom, latFrom, lonTo, latTo);
        double deltaX = deltaDxDy[0];
        double deltaY = deltaDxDy[1];
        // If both components are within 0.1 m, the points count as coinciding and no bearing is
        // defined. Callers then receive -1 instead of an angle.
        if (Math.abs(deltaX) <= 0.1 && Math.abs(deltaY) <= 0.1) {
            return -1;
        }
        // atan2 is called with (east, north), so the angle is measured clockwise from north. A
        // point due east gives pi/2, which is 90 degrees. A point due west gives -pi/2, which
        // formatAngle maps to 3pi/2, so the result is 270 degrees.
        double angle = Math.atan2(deltaX, deltaY);
        angle = formatAngle(angle);
        return angle * 180 / pi;
    }

    /**
     * Returns the metre distance from point (lon, lat) to the segment from start to end, using
     * only the three pairwise distances. Each near-equality test uses a 0.1 m tolerance. For
     * example, with start-end 4, start-point 3 and end-point 5, no early case fires and Heron
     * gives an area of 6, so the result is 2 * 6 / 4 = 3.
     */
    public static double computePoint2LinkDist(double slon, double slat, double elon, double elat, double lon, double lat) {
        double s2eDist = CoordinateUtils.calcdistance(slon, slat, elon, elat);
        double s2cDist = CoordinateUtils.calcdistance(slon, slat, lon, lat);
        double e2cDist = CoordinateUtils.calcdistance(elon, elat, lon, lat);
        double DISTANCE_THRESHOLD = 0.1;
        // For a segment shorter than the tolerance, the distance to its start is used.
        if (s2eDist < DISTANCE_THRESHOLD) {
            return s2cDist;
        } else {
            if (s2cDist < DISTANCE_THRESHOLD) {
                return 0;
            }
            if (e2cDist < DISTANCE_THRESHOLD) {
                return 0;
            }
            // When the triangle inequality is nearly tight with the point between the ends, the
            // point lies on the segment.
            if (s2cDist + e2cDist - s2eDist < DISTANCE_THRESHOLD) {
                return 0;
            }
            // Here the start lies between the point and the end, so the point sits on the
            // extension beyond the start and its nearest segment point is the start.
            if (s2cDist + s2eDist - e2cDist < DISTANCE_THRESHOLD) {
                return s2cDist;
            } else if (e2cDist + s2eDist - s2cDist < DISTANCE_THRESHOLD) {
                return e2cDist;
            } else {
                // 钝角
                if (Math.pow(e2cDist, 2) + Math.pow(s2eDist, 2) < Math.pow(s2cDist, 2)) {
                    return e2cDist;
                }
                // 钝角
                else if (Math.pow(s2cDist, 2) + Math.pow(s2eDist, 2) < Math.pow(e2cDist, 2)) {
                    return s2cDist;
                }
                // 锐角
                else {
                    // Heron's formula gives the triangle area, and twice the area divided by the
                    // base length is the height from the point to the segment's line.
                    double ss = (s2cDist + e2cDist + s2eDist) * 0.5D;
                    double dd = Math.sqrt(ss * (ss - s2cDist) * (ss - e2cDist) * (ss - s2eDist)) * 2 / s2eDist;
                    return dd;
                }
            }
        }
    }

    /**
     * Returns the metre distance from the fix to the link. A link with no end node is treated as a
     * segment starting at sNode and heading along its direction. sNode must be non-null.
     */
    public static double calcGPS2LinkDist(GPSInternalWrapper g1, VirtualLink linkInfo) {
        if (linkInfo.eNode != null) {
            NetLocation netLocation1 = linkInfo.sNode;
            NetLocation netLocation2 = linkInfo.eNode;
            double slon = netLocation1.getLon();
            double slat = netLocation1.getLat();
            double elon = netLocation2.getLon();
            double elat = netLocation2.getLat();
            return computePoint2LinkDist(slon, slat, elon, elat, g1.lon, g1.lat);
        }
        NetLocation n = linkInfo.sNode;
        // The synthetic end lies 0.1 degrees from sNode along the bearing, with sin used for
        // longitude and cos for latitude, matching the clockwise-from-north convention of
        // computeLocAngle.
        double elon = n.getLon() + Math.sin(Math.toRadians(linkInfo.direction)) * 0.1D;
        double elat = n.getLat() + Math.cos(Math.toRadians(linkInfo.direction)) * 0.1D;
        return computePoint2LinkDist(n.getLon(), n.getLat(), elon, elat, g1.lon, g1.lat);
    }


    /**
     * Decides whether the fix lies between the link's two nodes as seen along the link direction.
     * Both sNode and eNode are dereferenced, so the link needs both.
     */
    public static boolean isVerticalProjection(GPSInternalWrapper gps, VirtualLink linkInfo) {
        double angle1 = computeLocAngle(gps.lon, gps.lat, linkInfo.sNode.getLon(), linkInfo.sNode.getLat());
        double angle2 = computeLocAngle(gps.lon, gps.lat, linkInfo.eNode.getLon(), linkInfo.eNode.getLat());
        double diff = getAbsDiffAngle(angle1, linkInfo.direction);
        boolean vertical;
        // If the bearing from the fix to the start node is within 90 degrees of the link
        // direction, the start is still ahead of the fix. The fix is therefore before the link and
        // is not vertical.
        if (diff < 90) {
            vertical = false;
        } else {
            diff = getAbsDiffAngle(angle2, linkInfo.direction);
            // The fix is past the start, so it counts as vertical only while the end node is still
            // no more than 90 degrees from the link direction, that is, still ahead of it.
            vertical = !(diff > 90);
        }
        return vertical;
    }


    /**
     * Returns the metre distance from (x3, y3) to its foot on the unbounded line through the first
     * two points. The foot is computed in raw degree space, treating longitude and latitude as
     * equal units.
     */
    public static double computePoint2LineDistWithoutLimit(double x1, double y1, double x2, double y2,
                                                           double x3, double y3) {
        // An exact cross-product test, with no tolerance. It also holds when the first two points
        // coincide, so a degenerate line returns -1 as well.
        if ((y1 - y3) * (x2 - x3) == (x1 - x3) * (y2 - y3)) { //三点一线
            return -1;
        }
        double xinit, yinit;

        // These two expressions give the foot of the perpendicular from (x3, y3) onto the line.
        // The same formula is repeated in calcProjLine, calaProjCoord and calcProjExtend.
        xinit = ((x1 - x2) * ((x1 - x2) * x3 + (y1 - y2) * y3) - (x1 * y2 - x2 * y1) * (y1 - y2))
                / ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

        yinit = ((y1 - y2) * ((y1 - y2) * y3 + (x1 - x2) * x3) + (x1 * y2 - x2 * y1) * (x1 - x2))
                / ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

        return calcdistance(x3, y3, xinit, yinit);
    }


    /**
     * Returns the foot of (x3, y3) on the unbounded line through the first two points, without
     * clamping to the segment.
     */
    public static double[] calcProjLine(double x1, double y1, double x2, double y2,
                                        double x3, double y3) {
        double[] onePoint = new double[2];
        // When the line is a single point, the query point itself is returned. calcPoint2LineDist
        // then yields 0.
        if (y1 == y2 && x1 == x2) {
            onePoint[0] = x3;
            onePoint[1] = y3;
            return onePoint;
        }

        double xinit, yinit;

        xinit = ((x1 - x2) * ((x1 - x2) * x3 + (y1 - y2) * y3) - (x1 * y2 - x2 * y1) * (y1 - y2))
                / ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

        yinit = ((y1 - y2) * ((y1 - y2) * y3 + (x1 - x2) * x3) + (x1 * y2 - x2 * y1) * (x1 - x2))
                / ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

        onePoint[0] = xinit;
        onePoint[1] = yinit;

        return onePoint;
    }

    /**
     * Returns the metre distance from (x3, y3) to its unclamped foot on the line, as computed by
     * calcProjLine.
     */
    public static double calcPoint2LineDist(double x1, double y1, double x2, double y2,
                                            double x3, double y3) {
        double[] projPoint = calcProjLine(x1, y1, x2, y2, x3, y3);

        return CoordinateUtils.calcdistance(x3, y3, projPoint[0], projPoint[1]);
    }

    /**
     * Inverse of calcdistanceDxDy: moves (lon, lat) by delX metres east and delY metres north,
     * using the radius and cosine of the starting latitude. For example, at latitude 0 a delX of
     * 111.32 m adds about 0.001 degrees of longitude.
     */
    public static double[] xy2Lonlat(double lon, double lat, double delX, double delY) {
        // Offsets below 1e-7 m on both axes leave the point unchanged, which avoids a round trip
        // through radians.
        if ((Math.abs(delX) < 1e-7) && (Math.abs(delY) < 1e-7)) {
            return new double[]{lon, lat};
        }

        double longInRad = DEG2RAD * lon;
        double latInRad = DEG2RAD * lat;
        double b = wgsPolarRadius + (90.0 - lat) * (wgsEquatorialRadius - wgsPolarRadius) / 90.0;
        double x = delX / (b * Math.cos(latInRad)) + longInRad;
        double y = delY / b + latInRad;

        return new double[]{x / DEG2RAD, y / DEG2RAD};
    }

    /**
     * Returns the projection of (lon, lat) onto the segment, clamped to the nearer endpoint when
     * the foot would fall outside it.
     */
    public static double[] calaProjCoord(double sLon, double sLat, double eLon, double eLat,
                                         double lon, double lat) {
        // A zero-length segment projects every point onto its start.
        if (sLon == eLon && sLat == eLat) {
            double[] onePoint = new double[2];
            onePoint[0] = sLon;
            onePoint[1] = sLat;
            return onePoint;
        }
        double xinit, yinit;
        // An exact collinearity test. A point on the segment's line is returned as it is, without
        // clamping.
        if ((sLat - lat) * (eLon - lon) == (sLon - lon) * (eLat - lat)) {
            double[] onePoint = new double[2];
            onePoint[0] = lon;
            onePoint[1] = lat;
            return onePoint;
        } else {
            double angle1 = CoordinateUtils.computeLocAngle(sLon, sLat, lon, lat); // [0-360)
            double angle2 = CoordinateUtils.computeLocAngle(sLon, sLat, eLon, eLat);

            double angle3 = getAbsDiffAngle(angle1, angle2); // [0-180]
            // An angle at the start of more than 90 degrees between "to point" and "to end" means
            // the foot lies before the start, so the result is clamped to the start.
            if (angle3 > 90) {
                double[] onePoint = new double[2];
                onePoint[0] = sLon;
                onePoint[1] = sLat;
                return onePoint;
            }
            angle1 = CoordinateUtils.computeLocAngle(eLon, eLat, lon, lat); // [0-360)
            angle2 = CoordinateUtils.computeLocAngle(eLon, eLat, sLon, sLat);
            angle3 = getAbsDiffAngle(angle1, angle2); // [0-180]
            // The same test at the end node: an obtuse angle there clamps the result to the end.
            if (angle3 > 90) {

                double[] onePoint = new double[2];
                onePoint[0] = eLon;
                onePoint[1] = eLat;
                return onePoint;
            }

            xinit = ((sLon - eLon) * ((sLon - eLon) * lon + (sLat - eLat) * lat) - (sLon * eLat - eLon * sLat) * (sLat - eLat))
                    / ((sLon - eLon) * (sLon - eLon) + (sLat - eLat) * (sLat - eLat));

            yinit = ((sLat - eLat) * ((sLat - eLat) * lat + (sLon - eLon) * lon) + (sLon * eLat - eLon * sLat) * (sLon - eLon))
                    / ((sLon - eLon) * (sLon - eLon) + (sLat - eLat) * (sLat - eLat));
        }
        double[] onePoint = new double[2];
        onePoint[0] = xinit;
        onePoint[1] = yinit;
        return onePoint;
    }

    /**
     * Returns the fix's clamped projection onto the link, or the raw fix when it lies beyond
     * either node along the link direction. Both nodes must be present when the link is non-null.
     */
    public static double[] getGpsProjPoint2Link(GPSInternalWrapper gps, VirtualLink linkInfo) {
        if (linkInfo == null) {
            return new double[]{gps.lon, gps.lat};
        }

        double[] coords = calaProjCoord(linkInfo.sNode.getLon(), linkInfo.sNode.getLat(), linkInfo.eNode.getLon(), linkInfo.eNode.getLat(), gps.lon, gps.lat);
        // The bearings from each node to the fix are compared with the link direction to tell
        // which side of each node the fix is on.
        double eangle = computeLocAngle(linkInfo.eNode.getLon(), linkInfo.eNode.getLat(), gps.lon, gps.lat);
        double sangle = computeLocAngle(linkInfo.sNode.getLon(), linkInfo.sNode.getLat(), gps.lon, gps.lat);
        double adiff = getAbsDiffAngle(linkInfo.direction, eangle);
        // 判断终点和原始gps是否垂直
        if (adiff < 90) {
            // The coords array from calaProjCoord is overwritten in place, so the clamped
            // projection is discarded.
            coords[0] = gps.lon;
            coords[1] = gps.lat;
            return coords;
        }
        adiff = getAbsDiffAngle(linkInfo.direction, sangle);
        // 判断起点和原始gps是否垂直
        if (adiff > 90) {
            coords[0] = gps.lon;
            coords[1] = gps.lat;
        }
        return coords;
    }


    /**
     * Returns the element with the highest confidence, or null for an empty list or when that best
     * confidence is not above 1.
     */
    public static NetLocation getMaxConfidencePoint(List<NetLocation> locationList) {
        int ci = -1;
        if (locationList.size() > 0) {
            ci = 0;
            for (int i = 1; i < locationList.size(); i++) {
                // Only later elements must be below 99 to be chosen; element 0 is the starting
                // candidate without that check. Strict > keeps the earliest element on ties.
                if (locationList.get(i).getConfidence() < 99
                        && locationList.get(i).getConfidence() > locationList.get(ci).getConfidence()) {
                    ci = i;
                }
            }
            if (locationList.get(ci).getConfidence() > 1) {
                return locationList.get(ci);
            }
        }
        return null;

    }

    /**
     * Returns the triangle's area in square metres by Heron's formula on the three flat-earth side
     * lengths.
     */
    public static double calcArea(double lon0, double lat0, double lon1, double lat1, double lon2, double lat2) {
        double a = CoordinateUtils.calcdistance(lon0, lat0, lon1, lat1);
        double b = CoordinateUtils.calcdistance(lon0, lat0, lon2, lat2);
        double c = CoordinateUtils.calcdistance(lon1, lat1, lon2, lat2);
        double t = 0.5D * (a + b + c);
        // abs keeps rounding error on nearly collinear points from producing sqrt of a negative
        // number.
        return Math.sqrt(Math.abs(t * (t - a) * (t - b) * (t - c)));
    }

    /**
     * Approximate inverse of transform: it computes the forward shift at the "gcj" point and
     * subtracts it once, giving 2 * gcj - transform(gcj).
     */
    private static double[] transGcj2Wgs(double lon, double lat) {
        double[] pt = transform(lon, lat);
        pt[0] = lon * 2 - pt[0];
        pt[1] = lat * 2 - pt[1];
        return pt;
    }

    /**
     * Converts a point to integer spherical Mercator metres. "wgs" input is first shifted to
     * "gcj", "gcj" is used as given, and any other string returns null. A null coord throws.
     */
    public static int[] transLonLat2Mercator(double lon, double lat, String coord) {
        double[] pt = null;
        if (coord.equals("wgs")) {
            pt = transform(lon, lat);
        } else if (coord.equals("gcj")) {
            pt = new double[]{lon, lat};
        }
        if (pt == null) {
            return null;
        } else {
            lon = pt[0];
            lat = pt[1];
            // 111319.49077777778 is 6378137 * pi / 180, the metres per degree at the equator for
            // the equatorial radius.
            double xx = lon * 111319.49077777778D;
            // Mercator northing in degrees, ln(tan(45 + lat / 2)), with the angle converted via pi
            // / 360 and the result divided by pi / 180.
            double yy = Math.log(Math.tan((90.0D + lat) * 3.141592653589793D / 360.0D)) / 0.017453292519943295D;
            yy = yy * 111319.49077777778D;
            // The int casts truncate toward zero, so the result loses any fraction of a metre.
            return new int[]{(int) xx, (int) yy};
        }
    }

    /**
     * Inverse of transLonLat2Mercator. "gcj" returns the frame as it is, and every other string,
     * including "wgs", is shifted back through transGcj2Wgs.
     */
    public static double[] transMercator2LonLat(int mercatorX, int mercatorY, String coord) {
        double lat = (double) mercatorY / 111319.49077777778D;
        double lon = (double) mercatorX / 111319.49077777778D;
        // Inverse Mercator: lat = 2 * atan(exp(y in radians)) - 90 degrees, written as atan(...) /
        // (pi / 360) - 90.
        lat = Math.atan(Math.exp(lat * 0.017453292519943295D)) / 0.008726646259971648D - 90.0D;
        if (coord.equals("gcj")) {
            double[] pt = new double[]{lon, lat};
            return pt;
        } else {
            return transGcj2Wgs(lon, lat);
        }
    }

    /**
     * Returns {minX, minY, maxX, maxY} in Mercator metres for a square extending distance metres
     * each way around the point. It returns null when coord is unrecognised or when anything
     * throws, since the catch discards the error.
     */
    public static int[] genRecBoundary(double pLon, double pLat, int distance, String coord) {
        int[] mercatorBoundary = null;
        try {

            double[] pLonLat1 = CoordinateUtils.xy2Lonlat(pLon, pLat, -distance, 0.0D);
            double[] pLonLat2 = CoordinateUtils.xy2Lonlat(pLon, pLat, (double) distance, 0.0D);
            double[] pLonLat3 = CoordinateUtils.xy2Lonlat(pLon, pLat, 0.0D, (double) (-distance));
            double[] pLonLat4 = CoordinateUtils.xy2Lonlat(pLon, pLat, 0.0D, (double) distance);

            // The corners are paired as west longitude with south latitude and east longitude with
            // north latitude, so the first pair is the lower-left corner.
            int[] mercator1 = CoordinateUtils.transLonLat2Mercator(pLonLat1[0], pLonLat3[1], coord);
            int[] mercator2 = CoordinateUtils.transLonLat2Mercator(pLonLat2[0], pLonLat4[1], coord);
            if (null != mercator1 && null != mercator2)
                mercatorBoundary = new int[]{mercator1[0], mercator1[1], mercator2[0], mercator2[1]};
        } catch (Throwable e) {
        }
        return mercatorBoundary;
    }


    /**
     * Link geometry points hold integer Mercator values. They are converted here to "gcj"
     * longitude/latitude before any distance or angle is taken.
     */
    public static LinkGeoPointGcj transGeoPoint2GCJ(LinkGeoPoint point) {
        LinkGeoPointGcj net = new LinkGeoPointGcj();
        double[] gcj = CoordinateUtils.transMercator2LonLat(point.lon, point.lat, "gcj");
        net.lon = gcj[0];
        net.lat = gcj[1];
        return net;
    }


    /**
     * 判断qualityLocation到linkBrief中的投影点是否不为垂点
     *
     * @param linkBrief       Link信息
     * @param qualityLocation location信息
     * @return 投影点是否落在最近线段的link端点上
     */
    public static boolean isNotVerticalForLink(LinkBrief linkBrief, QualityLocation qualityLocation) {
        // index stays 0 when no segment has distinct endpoints.
        int index = 0; // To store the index of the nearest line segment

        // Find closest line segments among geoPreLink
        float tempMin = Float.MAX_VALUE;
        // The search covers the whole geoPreLink array and skips segments whose converted
        // endpoints coincide. The later duplicate scan is bounded by geoPreLinkCnt instead.
        for (int i = 0; i < linkBrief.geoPreLink.length - 1; i++) {
            LinkGeoPointGcj closePointStart = transGeoPoint2GCJ(linkBrief.geoPreLink[i]);
            LinkGeoPointGcj closePointEnd = transGeoPoint2GCJ(linkBrief.geoPreLink[i + 1]);
            if (closePointStart.lon != closePointEnd.lon || closePointStart.lat != closePointEnd.lat) {
                float distance = (float) computePoint2LinkDist(closePointStart.lon, closePointStart.lat, closePointEnd.lon, closePointEnd.lat, qualityLocation.lon, qualityLocation.lat);
                if (distance < tempMin) {
                    tempMin = distance;
                    index = i;
                }
            }
        }

        // Process the nearest line segments
        LinkGeoPointGcj pre = transGeoPoint2GCJ(linkBrief.geoPreLink[index]);
        int ptrStart, ptrEnd;
        // The loop skips points with the same raw Mercator values as geoPreLink[index]. It stops
        // with ptrStart at the first differing point, or at the last index it tried, and ptrEnd
        // one past it.
        for (ptrStart = index + 1, ptrEnd = index + 2; linkBrief.geoPreLink[index].lon == linkBrief.geoPreLink[ptrStart].lon && linkBrief.geoPreLink[index].lat == linkBrief.geoPreLink[ptrStart].lat && ptrEnd < linkBrief.geoPreLinkCnt; ptrStart = ptrEnd, ptrEnd++) {
            ;
        }
        // If ptrEnd has reached geoPreLinkCnt, it is pulled back to the last valid point.
        if (ptrEnd == linkBrief.geoPreLinkCnt) {
            ptrEnd--;
        }
        LinkGeoPointGcj initPoint = transGeoPoint2GCJ(linkBrief.geoPreLink[ptrEnd]);
        double[] coords = calaProjCoord(pre.lon, pre.lat, initPoint.lon, initPoint.lat, qualityLocation.lon, qualityLocation.lat);

        boolean isNotVertical = false;
        // The result is true only when the fix clamps onto the polyline's very first point or onto
        // its very last point, meaning its projection falls off one end of the link.
        if ((index == 0 && pre.lon == coords[0] && pre.lat == coords[1]) || (ptrStart == linkBrief.geoPreLinkCnt - 1 && initPoint.lon == coords[0] && initPoint.lat == coords[1]))  // 垂点
        {
            isNotVertical = true;
        }

        return isNotVertical;
    }


    /**
     * Builds a Point2Link for the fix from the nearest non-degenerate segment: its index range,
     * the clamped projection, the segment bearing, the distance along from the segment start and
     * the same end-of-link flag as isNotVerticalForLink.
     */
    public static Point2Link calcPoint2LinkInfo2(LinkBrief linkBrief, GPSInternalWrapper gps) {
        Point2Link point2Link = new Point2Link();

        int index = 0;

        // Find closest line segments among preLinks
        float tempMin = Float.MAX_VALUE;
        for (int i = 0; i < linkBrief.geoPreLink.length - 1; i++) {
            LinkGeoPointGcj closePointStart = transGeoPoint2GCJ(linkBrief.geoPreLink[i]);
            LinkGeoPointGcj closePointEnd_0 = transGeoPoint2GCJ(linkBrief.geoPreLink[i + 1]);
            if (closePointStart.lon != closePointEnd_0.lon || closePointStart.lat != closePointEnd_0.lat) {
                float distance = (float) computePoint2LinkDist(closePointStart.lon, closePointStart.lat, closePointEnd_0.lon, closePointEnd_0.lat, gps.lon, gps.lat);
                if (distance < tempMin) {
                    tempMin = distance;
                    index = i;
                }
            }
        }

        // Process the nearest line segments
        LinkGeoPointGcj pre = transGeoPoint2GCJ(linkBrief.geoPreLink[index]);
        int ptrStart, ptrEnd;
        // Same duplicate skip as in isNotVerticalForLink. ptrStart becomes the first point after
        // index that differs from it, or the last index tried.
        for (ptrStart = index + 1, ptrEnd = index + 2; linkBrief.geoPreLink[index].lon == linkBrief.geoPreLink[ptrStart].lon && linkBrief.geoPreLink[index].lat == linkBrief.geoPreLink[ptrStart].lat && ptrEnd < linkBrief.geoPreLinkCnt; ptrStart = ptrEnd, ptrEnd++) {
            ;
        }
        if (ptrEnd == linkBrief.geoPreLinkCnt) {
            ptrEnd--;
        }
        LinkGeoPointGcj initPoint = transGeoPoint2GCJ(linkBrief.geoPreLink[ptrEnd]);
        double[] coords = calaProjCoord(pre.lon, pre.lat, initPoint.lon, initPoint.lat, gps.lon, gps.lat);
        // distFraction is measured from the segment start to the clamped projection on the span
        // ending at geoPreLink[ptrEnd].
        float distFraction = (float)calcdistance(pre.lon,pre.lat,coords[0],coords[1]);

        boolean isNotVertical = false;
        if ((index == 0 && pre.lon == coords[0] && pre.lat == coords[1]) || (ptrStart == linkBrief.geoPreLinkCnt - 1 && initPoint.lon == coords[0] && initPoint.lat == coords[1]))  // 垂点
        {
            isNotVertical = true;

        }
        point2Link.notVertical = isNotVertical;

        LinkGeoPointGcj closePointStart = transGeoPoint2GCJ(linkBrief.geoPreLink[index]);
        LinkGeoPointGcj closePointEnd = transGeoPoint2GCJ(linkBrief.geoPreLink[ptrStart]);
        // The stored projection uses the span from index to ptrStart. That span can differ from
        // the one used for distFraction, which ends at ptrEnd.
        double[] projCoords = calaProjCoord(closePointStart.lon, closePointStart.lat, closePointEnd.lon, closePointEnd.lat, gps.lon, gps.lat);

        // This remains Float.MAX_VALUE when every segment was degenerate.
        point2Link.minDistGps = tempMin;
        point2Link.closeIndex = index;
        point2Link.closeIndexEnd = ptrStart;
        point2Link.distFraction = distFraction; // 从link起始点到垂点的距离
        point2Link.closeProjLon = (float) projCoords[0];
        point2Link.closeProjLat = (float) projCoords[1];
        point2Link.startCoordPLon = (float)closePointStart.lon; // 垂点所在link的起始点坐标
        point2Link.startCoordPLat = (float)closePointStart.lat;
        point2Link.endCoordPLon = (float)closePointEnd.lon;
        point2Link.endCoorRLat = (float)closePointEnd.lat;
        point2Link.lineDirection = (float)CoordinateUtils.computeLocAngle(closePointStart.lon, closePointStart.lat, closePointEnd.lon, closePointEnd.lat);
        point2Link.distOfClosedIndex = linkBrief.distVec[point2Link.closeIndex]; // 缓存link的累积距离

        return point2Link;
    }

    /**
     * Returns the nearest clamped projection of the point over the first geoPreLinkCnt points,
     * together with its metre distance and the segment's converted endpoints.
     */
    public static WifiMinDistWrapper calcPoint2LinkDist(double lon, double lat, LinkBrief linkBrief) {
        WifiMinDistWrapper wrapper = new WifiMinDistWrapper();
        float distance = Float.MAX_VALUE;
        LinkGeoPointGcj startPt = null;
        LinkGeoPointGcj endPt = null;

        for (int i = 0; i < linkBrief.geoPreLinkCnt - 1; i++) {
            LinkGeoPointGcj preStartPt = transGeoPoint2GCJ(linkBrief.geoPreLink[i]);
            LinkGeoPointGcj preEndPt = transGeoPoint2GCJ(linkBrief.geoPreLink[i + 1]);
            double[] coords1 = calaProjCoord(preStartPt.lon, preStartPt.lat, preEndPt.lon, preEndPt.lat, lon, lat);
            float currD = (float) calcdistance(coords1[0], coords1[1], lon, lat);
            // Strict < keeps the first segment on ties. With fewer than two points, dist stays
            // Float.MAX_VALUE and both endpoints stay null.
            if (currD < distance) {
                distance = currD;
                wrapper.projLon = (float) coords1[0];
                wrapper.projLat = (float) coords1[1];
                startPt = preStartPt;
                endPt = preEndPt;
            }
        }

        wrapper.dist = distance;
        wrapper.startPorj = startPt;
        wrapper.endProj = endPt;

        return wrapper;
    }

    /**
     * @return float[2], dim1: the minimal distance between location to linkBrief
     * dim2: the condition match (location.bearing with linkBrief) otherwise
     */
    public static float[] calcGPS2LinkFeatures(QualityLocation location, LinkBrief linkBrief) {
        float tempMin = Float.MAX_VALUE;
        float sameDirection = 0.f;
        for (int i = 0; i < linkBrief.geoPreLinkCnt - 1; i++) {
            LinkGeoPointGcj closePointStart = transGeoPoint2GCJ(linkBrief.geoPreLink[i]);
            LinkGeoPointGcj closePointEnd = transGeoPoint2GCJ(linkBrief.geoPreLink[i + 1]);
            float dist = (float) computePoint2LinkDist(closePointStart.lon, closePointStart.lat, closePointEnd.lon, closePointEnd.lat, location.lon, location.lat);
            float angleLine = (float) computeLocAngle(closePointStart.lon, closePointStart.lat, closePointEnd.lon, closePointEnd.lat);
            // A bearing of exactly 0 is ignored by the > 0 test. One segment within 45 degrees of
            // the bearing is enough to set the flag, and it is never cleared.
            if (location.bearing > 0.f && getAbsDiffAngle(location.bearing, angleLine) < 45.0) {
                sameDirection = 1.f;
            }
            if (dist < tempMin) {
                tempMin = dist;
            }
        }

        final float[] result = new float[2];
        result[0] = (float) tempMin;
        result[1] = sameDirection;

        return result;
    }

    /**
     * Returns {footLon, footLat, extend}. The foot is the unclamped perpendicular foot, and extend
     * is 1 when the foot lies beyond either endpoint, found by the same obtuse-angle tests as
     * calaProjCoord.
     */
    public static float[] calcProjExtend(double x1, double y1, double x2, double y2,
                                         double x3, double y3) {
        float extend = 0.f;
        double angle1 = CoordinateUtils.computeLocAngle(x1, y1, x3, y3); // [0-360)
        double angle2 = CoordinateUtils.computeLocAngle(x1, y1, x2, y2);
        double angle3 = getAbsDiffAngle(angle1, angle2); // [0-180]
        if (angle3 > 90) {
            extend = 1.f;
        }
        angle1 = CoordinateUtils.computeLocAngle(x2, y2, x3, y3); // [0-360)
        angle2 = CoordinateUtils.computeLocAngle(x2, y2, x1, y1);
        angle3 = getAbsDiffAngle(angle1, angle2); // [0-180]
        if (angle3 > 90) {
            extend = 1.f;
        }

        double xinit, yinit;

        xinit = ((x1 - x2) * ((x1 - x2) * x3 + (y1 - y2) * y3) - (x1 * y2 - x2 * y1) * (y1 - y2))
                / ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        yinit = ((y1 - y2) * ((y1 - y2) * y3 + (x1 - x2) * x3) + (x1 * y2 - x2 * y1) * (x1 - x2))
                / ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));

        float[] onePoint = new float[3];
        onePoint[0] = (float) xinit;
        onePoint[1] = (float) yinit;
        onePoint[2] = extend;

        return onePoint;
    }

    /**
     * Adds two bearings in degrees. Each input is lifted by 360 once if negative, and the sum is
     * wrapped once. For example, 350 + 20 = 370 gives 10. A sum of exactly 360 stays 360 because
     * the test is strict.
     */
    public static double addAngle(double angle1, double angle2) {
        if (angle1 < 0) {
            angle1 += 360.0;
        }
        if (angle2 < 0) {
            angle2 += 360.0;
        }
        double result = angle1 + angle2;
        if (result > 360.0) {
            result = result - 360.0;
        }
        if (result < 0) {
            result = result + 360.0;
        }
        return result;
    }

    /**
     * convert angle to [0, 2*pi) radian
     *
     * @return angle|0<=angle<2*pi
     */
    public static double formatAngle(double angle) {
        double tmpAngle = angle;
        // Whole turns are removed by truncating the turn count. For example, 5pi gives 2.5 turns,
        // so 4pi is subtracted, leaving pi. A negative remainder such as -pi/2 is then raised to
        // 3pi/2.
        double times2pi = angle / (2 * pi);
        if (times2pi >= 1) {
            tmpAngle -= ((int) times2pi) * (2 * pi);
        } else if (times2pi <= -1) {
            tmpAngle -= ((int) times2pi) * (2 * pi);
        }
        tmpAngle = tmpAngle < 0 ? tmpAngle + (2 * pi) : tmpAngle;
        return tmpAngle;
    }

    /**
     * return the abs diff angle between angle1 and angle2
     *
     * @param angle1  [0,360)
     * @return [0,180]
     */
    public static double getAbsDiffAngle(double angle1, double angle2) {
        double abs;

        // The smaller of the direct and wrap-around differences is returned. For example, 350 and
        // 10 give 340 directly and 20 around the circle, so the result is 20.
        double maxAngle = angle1 >= angle2 ? angle1 : angle2;
        double minAngle = (maxAngle == angle1 ? angle2 : angle1);

        double tmp0 = maxAngle - minAngle;
        double tmp1 = minAngle - maxAngle + 360;
        abs = tmp0 < tmp1 ? tmp0 : tmp1;

        return abs;
    }

    /**
     * Signed shortest turn from angle1 to angle2 in degrees. It is positive when angle2 is reached
     * by increasing the angle. For example, 350 to 10 gives +20 and 10 to 350 gives -20. A
     * difference of exactly 180 is taken as the direct difference.
     */
    public static double getRelativeDiffAngle(double angle1, double angle2) {
        double abs;

        double maxAngle = angle1;
        double minAngle = angle2;
        int sym;
        if (angle2 >= angle1) {
            maxAngle = angle2;
            minAngle = angle1;
            sym = 1;
        } else {
            sym = -1;
        }

        double tmp0 = maxAngle - minAngle;
        double tmp1 = minAngle - maxAngle + 360;
        if (tmp0 <= tmp1) {
            abs = tmp0;
        } else {
            abs = tmp1;
            // Taking the wrap-around path reverses the turn direction, so the sign flips.
            sym *= -1;
        }

        abs *= sym;
        return abs;
    }

    /**
     * Plain bounding box in degrees. Anything outside it is left unshifted by transform.
     */
    private static boolean outOfChina(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347)
            return true;
        if (lat < 0.8293 || lat > 55.8271)
            return true;
        return false;
    }

    /**
     * 返回从angle1到angle2的clockwise角度，
     *
     * @return [-180, 180]
     */
    public static float subAngle(double angle1, double angle2) {
        // Gives the same signed shortest turn as getRelativeDiffAngle, returned as a float. For
        // example, subAngle(350, 10) is +20.
        double abs;

        double maxAngle = angle1;
        double minAngle = angle2;
        int sym = -1;
        if (angle2 > angle1) {
            maxAngle = angle2;
            minAngle = angle1;
            sym = 1;
        }

        double tmp0 = maxAngle - minAngle;
        double tmp1 = minAngle - maxAngle + 360;
        if (tmp0 <= tmp1) {
            abs = tmp0;
        } else {
            abs = tmp1;
            sym *= -1;
        }

        return (float) (abs * sym);
    }
}
