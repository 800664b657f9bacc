/*
 * Wraps a native route-guidance engine reached through SWIG-generated bindings and converts its
 * structs and arrays into Java models such as LatLng lists, Route, traffic statuses, markers and
 * intersection info. createNavEngine creates the engine handle kept in nativeHandle, and destroy
 * releases it and clears the field; some methods then return early, while others pass the null
 * handle to native code. Most list queries share one pattern: a one-element int array receives the
 * count, a pointer-to-pointer holder receives the native array, and the array is wrapped and read
 * for exactly count items. Most public methods are synchronized and first check they run on the
 * main thread. getMjoLinkInfos fills originalLinkIds, which indexOfOriginalLinkId later searches.
 */
package com.didi.hawiinav.guidance;

import android.util.Log;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.CoordUtil;
import com.didi.hawiinav.core.model.LonLatPoint;
import com.didi.hawiinav.core.model.NavCallback;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.GpsHealth_t;
import com.didi.hawiinav.swig.LinkBrief_t;
import com.didi.hawiinav.swig.LinkBrief_tArray;
import com.didi.hawiinav.swig.LinkBrief_t_pp;
import com.didi.hawiinav.swig.RGAppActionType;
import com.didi.hawiinav.swig.RGAvoidJamTypeEnum;
import com.didi.hawiinav.swig.RGBIArrvie_t;
import com.didi.hawiinav.swig.RGCameraDisplayStyle;
import com.didi.hawiinav.swig.RGDIHint_t;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGDILane_t;
import com.didi.hawiinav.swig.RGDIMarker_t;
import com.didi.hawiinav.swig.RGDIMarker_tArray;
import com.didi.hawiinav.swig.RGDIMarker_t_pp;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_LonLat_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGGeoPoint_t_pp;
import com.didi.hawiinav.swig.RGMJOLinkModel_t;
import com.didi.hawiinav.swig.RGMJOLinkModel_tArray;
import com.didi.hawiinav.swig.RGMJOLinkModel_t_pp;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_tArray;
import com.didi.hawiinav.swig.RGMapRoutePoint_t_pp;
import com.didi.hawiinav.swig.RGMarkerSection_t;
import com.didi.hawiinav.swig.RGMarkerSection_tArray;
import com.didi.hawiinav.swig.RGMarkerSection_t_pp;
import com.didi.hawiinav.swig.RGMatchedRouteInfo_t;
import com.didi.hawiinav.swig.RGRemainTime_tArray;
import com.didi.hawiinav.swig.RGRemainTime_t_pp;
import com.didi.hawiinav.swig.RGRoadName_t;
import com.didi.hawiinav.swig.RGRoadName_tArray;
import com.didi.hawiinav.swig.RGRoadName_t_pp;
import com.didi.hawiinav.swig.RGRouteRequestOptionEnum;
import com.didi.hawiinav.swig.RGRouteRequestOption_t;
import com.didi.hawiinav.swig.RGRouteTag_t;
import com.didi.hawiinav.swig.RGRouteTag_tArray;
import com.didi.hawiinav.swig.RGRouteTag_t_pp;
import com.didi.hawiinav.swig.RGSafeNotifyInfo_t;
import com.didi.hawiinav.swig.RGSafeNotifyTypeEnum;
import com.didi.hawiinav.swig.RGToastInfo_t;
import com.didi.hawiinav.swig.RGToastInfo_tArray;
import com.didi.hawiinav.swig.RGToastInfo_t_pp;
import com.didi.hawiinav.swig.RGTrafficIconPoint_t;
import com.didi.hawiinav.swig.RGTrafficLine_t;
import com.didi.hawiinav.swig.RGTrafficLine_tArray;
import com.didi.hawiinav.swig.RGTrafficLine_t_pp;
import com.didi.hawiinav.swig.RGVISentenceScenceEnum;
import com.didi.hawiinav.swig.RGVoiceAssistantStateEnum;
import com.didi.hawiinav.swig.RGZoneDayNightMode;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_char;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.TunnelGeoInfo_t;
import com.didi.hawiinav.swig.TunnelGeoInfo_tArray;
import com.didi.hawiinav.swig.TunnelGeoInfo_t_pp;
import com.didi.hawiinav.swig.VPMode_t;
import com.didi.hawiinav.swig.ng_charArray;
import com.didi.hawiinav.swig.ng_uint64Array;
import com.didi.hawiinav.swig.ng_uint64_pp;
import com.didi.hawiinav.swig.ng_wcharArray;
import com.didi.hawiinav.swig.ng_wchar_pp;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.util.CrashTryCatcher;
import com.didi.vdr.entity.GeoPoint;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteGuidanceJniWrapper {

    /**
     * Opaque pointer to the native engine. It is null until createNavEngine runs and null again
     * after destroy. Methods that guard on it return early; the rest pass it through to native
     * code unchanged.
     */
    private SWIGTYPE_p_void nativeHandle = null;
    /**
     * Last value given to setMJOEnabled while a handle existed. hasMjoEvent reports an event only
     * when this flag and the engine's own answer are both true.
     */
    private boolean mjoEnabled;
    /**
     * Rebuilt by each getMjoLinkInfos call that finds links. Slot i holds the original link id of
     * the i-th info in the list that call returned, and indexOfOriginalLinkId searches it. Stays
     * null until the first such call.
     */
    private String[] originalLinkIds;
    /**
     * One marker section of a route as built by getMarkerSections: converted start and end
     * coordinates plus their shape-point indices taken from the engine's coorIdx values.
     */
    public static class RouteSection {
        public long routeId;
        public LatLng startPoint;
        public int startNum;
        public LatLng endPoint;
        public int endNum;
    }

    /**
     * Built by getMarkers, which sets msg and position; markerId is not assigned there, so it
     * keeps its default of 0.
     */
    public static class DisplayMarker {
        public long markerId;
        public String msg;
        public LatLng position;
    }
    /**
     * Result holder for getLastIntersectionInfo. Fields not reached by that method keep the
     * defaults below, so callers see zeros or the default road name when the engine lacks
     * destination, lane or hint data.
     */
    public static class IntersectionInfo {

        /**
         * Placeholder road name that getLastIntersectionInfo overwrites with the decoded out-road
         * name; the value can become null if the native character array is null or empty.
         */
        public String outRoadName = "\u65e0\u540d\u8def";
        public int intersectionId = 1;
        public long[] newIntersectionIds;
        public int timeToDestination = 0;
        public int distanceToDestination = 0;
        public int distanceToVehicle = 0;
        public int coorIdx = 0;
        public double shapeOffset = 0;
        /**
         * Final, so CoordUtil.toLatLng writes the target coordinates into this same instance
         * instead of replacing it.
         */
        public final LatLng targetPoint = new LatLng(0, 0);
        public int actionLength = 0;
        public long connectLength = 0;
        public LaneInfo2 lane;
        /**
         * One slot per active hint display item; a slot stays 0 when its item has no segment hint
         * type.
         */
        public int[] hintTypes;
        public int hint = -1;
    }

    /**
     * Registers the callback with the native engine. It is silently dropped when no engine exists
     * yet, so it must be called after createNavEngine.
     */
    public synchronized void setCallback(NavCallback callback) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null) {
            return;
        }
        swig_hawiinav_didi.rg_api_setcallback(nativeHandle, callback);
    }

    /**
     * Creates the native engine once; a second call while a handle exists is ignored and keeps the
     * first engine.
     */
    public synchronized void createNavEngine(CarState carState) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle != null) {
            return;
        }

        // JNI log settings are handed over before RG_Create so the engine's logging follows them
        // from creation on.
        swig_hawiinav_didi.LogJavaConfig(HWLog.getJniLogControl(), HWLog.jniLogOpen());
        HWLog.i("jni_log_control", "jni_log_level=" + HWLog.getJniLogControl());
        // The engine is created with the car state's order id and the engine version read from
        // ApolloHawaii settings.
        nativeHandle = swig_hawiinav_didi.RG_Create(carState.getOrderId(), ApolloHawaii.getNavEngineVersion());

        // The camera display style is fixed once at creation from an ApolloHawaii flag; later flag
        // changes do not reach this engine.
        if (ApolloHawaii.isUseNewCameraDisplayStyle()) {
            swig_hawiinav_didi.RG_SetCameraDisplayStyle(nativeHandle, RGCameraDisplayStyle.Camera_Display_Style_New);
        } else {
            swig_hawiinav_didi.RG_SetCameraDisplayStyle(nativeHandle, RGCameraDisplayStyle.Camera_Display_Style_Old);
        }
    }

    /**
     * Converts the route's native traffic segments into RouteGuidanceTrafficStatus entries. It
     * returns null when the engine reports zero segments or when any exception is thrown while
     * reading; otherwise one status per segment, in engine order.
     */
    public synchronized List<RouteGuidanceTrafficStatus> getTrafficLines(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        List<RouteGuidanceTrafficStatus> trafficStatuses = null;
        try {
            // One-element array used as an out-parameter; the native call writes the segment count
            // into slot 0.
            final int[] lineCount = new int[1];

            // Holds a pointer to the native segment array; cast() passes its address so the native
            // call can set the pointer.
            final RGTrafficLine_t_pp pp = new RGTrafficLine_t_pp();

            swig_hawiinav_didi.RG_GetTrafficLines(nativeHandle, BigInteger.valueOf(routeId), lineCount, pp.cast());

            int cnt = lineCount[0];
            if (0 == cnt) {
                return null;
            }

            // frompointer wraps the raw pointer without any length, so all reads below are bounded
            // only by cnt.
            RGTrafficLine_tArray trafficLines = RGTrafficLine_tArray.frompointer(pp.value());

            trafficStatuses = new ArrayList<>();
            for (int i = 0; i < cnt; i++) {
                RGTrafficLine_t trafficLine = trafficLines.getitem(i);
                RouteGuidanceTrafficStatus status = new RouteGuidanceTrafficStatus();
                // Every entry gets shapeType 1, and status and eventType both take the SWIG value
                // of the segment's status enum.
                status.shapeType = 1;
                status.color = trafficLine.getColor();
                status.status = trafficLine.getStatus().swigValue();
                status.eventType = trafficLine.getStatus().swigValue();
                RGMapRoutePoint_t beginPos = trafficLine.getTargetBeginPos();
                // coorStart and coorEnd are the shape-point indices of the segment's begin and
                // end, the same indices getTrafficLineCodes emits.
                status.coorStart = beginPos.getCoorIdx();
                RGMapRoutePoint_t endPos = trafficLine.getTargetEndPos();
                status.coorEnd = endPos.getCoorIdx();
                RGGeoPoint_t geoPoint = trafficLine.getTargetBeginPos().getGeoPoint();
                // CoordUtil.toLatLng takes longitude first and writes into the LatLng already held
                // by the status object.
                CoordUtil.toLatLng(geoPoint.getLng(), geoPoint.getLat(), status.startPoint);
                RGGeoPoint_t geoPoint2 = trafficLine.getTargetEndPos().getGeoPoint();
                CoordUtil.toLatLng(geoPoint2.getLng(), geoPoint2.getLat(), status.endPoint);
                trafficStatuses.add(status);
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
        return trafficStatuses;
    }

    /**
     * Flattened traffic lines: status, begin index and end index for each line.
     */
    public synchronized List<Integer> getTrafficLineCodes(long routeId) {
        // Uses the same native traffic-line query as getTrafficLines but keeps only integers. Null
        // is returned for zero lines or on any exception.
        MainThreadChecker.checkMainThread("nav_sdk");
        List<Integer> statusCodes = null;
        try {
            final int[] lineCount = new int[1];

            final RGTrafficLine_t_pp pp = new RGTrafficLine_t_pp();

            swig_hawiinav_didi.RG_GetTrafficLines(nativeHandle, BigInteger.valueOf(routeId), lineCount, pp.cast());

            int cnt = lineCount[0];
            if (0 == cnt) {
                return null;
            }

            RGTrafficLine_tArray trafficLines = RGTrafficLine_tArray.frompointer(pp.value());

            // The list holds three integers per line in the order status, begin index, end index.
            // For example, lines (status 2, indices 0 to 15) and (status 3, indices 15 to 40) give
            // [2, 0, 15, 3, 15, 40], so entry i starts at position 3 * i.
            statusCodes = new ArrayList<>();
            for (int i = 0; i < cnt; i++) {
                RGTrafficLine_t trafficLine = trafficLines.getitem(i);
                statusCodes.add(Integer.valueOf(trafficLine.getStatus().swigValue()));

                RGMapRoutePoint_t beginPos = trafficLine.getTargetBeginPos();

                statusCodes.add(Integer.valueOf(beginPos.getCoorIdx()));

                RGMapRoutePoint_t endPos = trafficLine.getTargetEndPos();
                statusCodes.add(Integer.valueOf(endPos.getCoorIdx()));
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
        return statusCodes;
    }

    /**
     * Builds an IntersectionInfo from the last matched intersection, then adds destination, lane
     * and hint data. One RGDIInfo_t is reused for every native query, so each query's fields are
     * read before the next query overwrites the struct. Returns null with no engine, when the last
     * matched item is not an intersection, or on any exception.
     */
    public synchronized IntersectionInfo getLastIntersectionInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null) {
            return null;
        }

        try {
            final RGDIInfo_t rgdiInfo = new RGDIInfo_t();

            swig_hawiinav_didi.RG_GetLastMatchedDisplayIntersectionItem(nativeHandle, rgdiInfo);
            RGDIKindEnum intersectionInfoKind = rgdiInfo.getInfoKind();
            // Only an intersection item can produce a result; any other kind ends here with null.
            if (intersectionInfoKind != RGDIKindEnum.RGDIKind_Intersection) {
                return null;
            }
            RouteGuidanceJniWrapper.IntersectionInfo info = new RouteGuidanceJniWrapper.IntersectionInfo();

            final RGDIIntersection_t intersection = rgdiInfo.getInfoDIIntersection();
            // The intersection id is narrowed to int; values beyond int range wrap.
            info.intersectionId = (int) intersection.getIntersection();
            info.newIntersectionIds = intersection.getNewIntersections();

            info.coorIdx = intersection.getTargetPos().getCoorIdx();
            info.shapeOffset = intersection.getTargetPos().getShapeOffset();

            RGGeoPoint_t geoPoint = intersection.getTargetPos().getGeoPoint();
            CoordUtil.toLatLng(geoPoint.getLng(), geoPoint.getLat(), info.targetPoint);
            // The out-road name is read from the native int array up to a 0, bounded by
            // RG_MAX_SIZE_ROUTE_NAME.
            info.outRoadName = charsToString(intersection.getOutRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
            info.distanceToVehicle = rgdiInfo.getDistanceOfVehicleToTarget();
            info.actionLength = (int) intersection.getActionLength();
            info.connectLength = intersection.getConnectLength();

            // Second query into the same struct. When the engine has no destination item, the info
            // returns here with zero distance and time to destination, and lane and hint data are
            // skipped as well.
            swig_hawiinav_didi.RG_GetLastMatchedDisplayDestinationItem(nativeHandle, rgdiInfo);
            intersectionInfoKind = rgdiInfo.getInfoKind();
            if (intersectionInfoKind != RGDIKindEnum.RGDIKind_Destination) {
                return info;
            }
            info.distanceToDestination = rgdiInfo.getDistanceOfVehicleToTarget();
            info.timeToDestination = rgdiInfo.getTimeOfVehicleToTarget();

            // Only the first active lane item, at index 0, is turned into LaneInfo2 even when
            // several are active.
            int count = swig_hawiinav_didi.RG_GetCurActiveDisplayItemCnt(nativeHandle, RGDIKindEnum.RGDIKind_Lane);
            if (count > 0) {
                swig_hawiinav_didi.RG_GetCurActiveDisplayItem(nativeHandle, RGDIKindEnum.RGDIKind_Lane, 0, rgdiInfo);
                RGDILane_t rgdiLane = rgdiInfo.getInfoDILane();
                if (rgdiLane != null) {
                    info.lane = LaneInfo2.fromRgLane(rgdiLane);
                }
            }

            // Every active hint item is read in order, so hintTypes[i] matches the engine's hint
            // item i.
            count = swig_hawiinav_didi.RG_GetCurActiveDisplayItemCnt(nativeHandle, RGDIKindEnum.RGDIKind_Hint);
            if (count > 0) {
                info.hintTypes = new int[count];
                for (int i = 0; i < count; i++) {
                    swig_hawiinav_didi.RG_GetCurActiveDisplayItem(nativeHandle, RGDIKindEnum.RGDIKind_Hint, i, rgdiInfo);
                    RGDIHint_t rgdiHint = rgdiInfo.getInfoDIHint();
                    if (null != rgdiHint && null != rgdiHint.getSegHintType()) {
                        info.hintTypes[i] = rgdiHint.getSegHintType().swigValue();
                    }
                }
            }
            return info;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Assembles a Route for one route id from many separate native queries. Each helper may return
     * null on its own, and only non-null results are added, so the Route can be partly filled.
     * Null is returned only when an exception escapes the helpers.
     */
    public synchronized Route getRouteInfo(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            // The engine's traffic time is divided by 60 with integer truncation; for example 150
            // becomes 2 and 59 becomes 0.
            final int times = getTrafficTime(routeId) / 60;
            // The terminal distance is narrowed from long to int before it goes into the Route.
            final int distance = (int) getDistanceToTerminal(routeId);

            Route route = new Route(times, distance);
            route.setRouteId(String.valueOf(routeId));
            final List<LatLng> points = getMapPoints(routeId);
            if (points != null) {
                route.points.addAll(points);
            }

            // The summary is the value of the routeTraitName tag and is an empty string when the
            // tag is absent.
            route.summary = getRouteTag(routeId, "routeTraitName");
            // The center is the position of the tollPos tag and stays null when the tag is absent.
            route.center = getRouteTagPoint(routeId, "tollPos");

            final List<RouteSectionWithName> roadNames = getRoadNames(routeId);
            if (roadNames != null) {
                route.sections.addAll(roadNames);
            }
            final List<RouteSectionWithName> linkBriefs = getLinkBriefs(routeId);
            if (linkBriefs != null) {
                route.sectionSet.addAll(linkBriefs);
            }
            // routeKey is derived only from the route distance, so two routes of equal distance
            // get the same key.
            route.routeKey = DistanceFormatter.formatDistance(route.distance);

            final List<LatLng> coordinates = getTrafficLightPoints(routeId);
            if (coordinates != null) {
                route.coordinates.addAll(coordinates);
                // pathType is set to the number of traffic-light points and keeps its previous
                // value when the route has none.
                route.pathType = coordinates.size();
            }

            final List<RouteGuidanceTrafficStatus> statuses = getTrafficLines(routeId);
            if (statuses != null) {
                route.traffics.addAll(statuses);
            }

            final List<Integer> codes = getTrafficLineCodes(routeId);
            if (codes != null) {
                route.indices.addAll(codes);
            }

            // The KeyRoadName tag becomes the guide text; with no such tag an empty string is set.
            String keyRoadName = getRouteTag(routeId, "KeyRoadName");
            HWLog.i("wrapper", "KeyRoadName = " + keyRoadName + " id: " + routeId);
            route.setGuideText(keyRoadName);

            return route;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Scans the route's tags in engine order for the first tag whose key equals tagKey and whose
     * value is non-null. A matching tag with a null value is skipped, so a later duplicate key can
     * still match. Returns an empty string when there are no tags, no match, or an exception.
     */
    public synchronized String getRouteTag(long routeId, String tagKey) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            final int[] tagCount = new int[1];
            final RGRouteTag_t_pp pp = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(nativeHandle, BigInteger.valueOf(routeId), tagCount, pp.cast());
            int cnt = tagCount[0];
            if (0 == cnt) {
                return "";
            }
            RGRouteTag_tArray tags = RGRouteTag_tArray.frompointer(pp.value());
            for (int i = 0; i < cnt; i++) {
                RGRouteTag_t tag = tags.getitem(i);
                String key = tag.getKey();
                // A tag with a null key throws here; the exception is logged below and the method
                // returns an empty string.
                if (key.equals(tagKey)) {
                    String value = tag.getValue();
                    if (value != null) {
                        return value;
                    }
                }
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return "";
    }

    /**
     * Same tag scan as getRouteTag, but it returns the converted position of the first tag whose
     * key matches, whatever its value. Null when there are no tags, no match, or an exception.
     */
    public synchronized LatLng getRouteTagPoint(long routeId, String tagKey) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            final int[] tagCount = new int[1];
            final RGRouteTag_t_pp pp = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(nativeHandle, BigInteger.valueOf(routeId), tagCount, pp.cast());
            int cnt = tagCount[0];
            if (0 == cnt) {
                return null;
            }
            RGRouteTag_tArray tags = RGRouteTag_tArray.frompointer(pp.value());
            for (int i = 0; i < cnt; i++) {
                RGRouteTag_t tag = tags.getitem(i);
                String key = tag.getKey();
                if (key.equals(tagKey)) {
                    RGGeoPoint_t point = tag.getPos();
                    LatLng latLng = new LatLng(0, 0);
                    CoordUtil.toLatLng(point.getLng(), point.getLat(), latLng);
                    return latLng;
                }
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return null;
    }

    /**
     * Reads the remaining distance to the terminal point through a one-element out array; 0 is
     * returned when an exception is thrown.
     */
    public long getDistanceToTerminal(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            final long[] distance = new long[1];
            swig_hawiinav_didi.RG_GetDistanceToTerminalPoint(nativeHandle, BigInteger.valueOf(routeId), distance);
            return distance[0];
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return 0;
        }
    }

    /**
     * Reads the traffic-light count with the native flag argument set to true and narrows it to
     * int; 0 on exception.
     */
    public int getTrafficLightsCount(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            final long[] count = new long[1];
            swig_hawiinav_didi.RG_GetTrafficLightsCnt(nativeHandle, BigInteger.valueOf(routeId), count, true);
            return (int) count[0];
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return 0;
        }
    }

    /**
     * Reads the route's jam cost through an out array and narrows it to int; 0 on exception.
     */
    public int getRouteJamCost(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            final long[] result = new long[1];
            swig_hawiinav_didi.RG_GetRouteJamCost(nativeHandle, BigInteger.valueOf(routeId), result);
            return (int) result[0];
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return 0;
        }
    }

    /**
     * Converts the route's map shape points into LatLng objects in engine order, with the list
     * presized to the count. Null for zero points or on any exception.
     */
    public synchronized List<LatLng> getMapPoints(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            List<LatLng> result = null;
            final int[] pointCount = new int[1];
            final RGGeoPoint_t_pp pp = new RGGeoPoint_t_pp();
            swig_hawiinav_didi.RG_GetMapPoints(nativeHandle, BigInteger.valueOf(routeId), pointCount, pp.cast());
            int cnt = pointCount[0];
            if (0 == cnt) {
                return null;
            }

            result = new ArrayList<>(cnt);
            RGGeoPoint_tArray pointArray = RGGeoPoint_tArray.frompointer(pp.value());

            for (int i = 0; i < cnt; i++) {
                RGGeoPoint_t navPoint = pointArray.getitem(i);
                LatLng point = new LatLng(0, 0);
                CoordUtil.toLatLng(navPoint.getLng(), navPoint.getLat(), point);
                result.add(point);
            }
            return result;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Returns the converted geographic points of the route's traffic lights, dropping their route
     * index and offset. Null for zero lights or on exception.
     */
    public synchronized List<LatLng> getTrafficLightPoints(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            List<LatLng> result = null;
            final int[] pointCount = new int[1];
            final RGMapRoutePoint_t_pp pp = new RGMapRoutePoint_t_pp();
            swig_hawiinav_didi.RG_GetTrafficLights(nativeHandle, BigInteger.valueOf(routeId), pointCount, pp.cast());
            final int cnt = pointCount[0];
            if (cnt == 0) {
                return null;
            }
            result = new ArrayList<>(cnt);
            RGMapRoutePoint_tArray pointArray = RGMapRoutePoint_tArray.frompointer(pp.value());
            for (int i = 0; i < cnt; i++) {
                RGMapRoutePoint_t routePoint = pointArray.getitem(i);
                RGGeoPoint_t navPoint = routePoint.getGeoPoint();
                LatLng point = new LatLng(0, 0);
                CoordUtil.toLatLng(navPoint.getLng(), navPoint.getLat(), point);
                result.add(point);
            }
            return result;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * A non-zero native return code means no matched point, and null is returned; zero returns the
     * struct the engine filled. No exception handling is done here.
     */
    public synchronized RGGPSPoint_t getMatchedPoint(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGGPSPoint_t matchedPoint = new RGGPSPoint_t();
        if (0 != swig_hawiinav_didi.RG_GetMatchedPoint(nativeHandle, BigInteger.valueOf(routeId), matchedPoint)) {
            return null;
        }
        return matchedPoint;
    }

    /**
     * Feeds one GPS fix to the engine, which writes its map-matched result into a fresh struct
     * that is converted back to a MatchedGpsPoint. buildWithServer is passed straight through as a
     * native array argument.
     */
    public synchronized MatchedGpsPoint setGpsPoint(MatchedGpsPoint matchedGpsPoint, int[] buildWithServer) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGGPSPoint_t rgPoint = matchedGpsPoint.toRgPoint();
        RGGPSPoint_t matchedPoint = new RGGPSPoint_t();
        swig_hawiinav_didi.RG_SetGPSPoint(nativeHandle, rgPoint, matchedPoint, buildWithServer);

        return MatchedGpsPoint.fromRgPoint(matchedPoint);
    }

    /**
     * Returns a MatchedGpsPoint converted from a newly constructed RGGPSPoint_t, so its fields
     * hold whatever that native struct starts with.
     */
    public synchronized MatchedGpsPoint createEmptyGpsPoint(MatchedGpsPoint base) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGGPSPoint_t dst = base.toRgPoint();
        RGGPSPoint_t rgPoint = new RGGPSPoint_t();
        return MatchedGpsPoint.fromRgPoint(rgPoint);
    }


    /**
     * Maps the scene integer to the SWIG sentence-scene enum and asks the engine to play the
     * opening voice for the given point; the native return code is returned as is.
     */
    public synchronized int openVoice(MatchedGpsPoint matchedPoint, int scene) {
        MainThreadChecker.checkMainThread("nav_sdk");
        final RGVISentenceScenceEnum sentenceScence = RGVISentenceScenceEnum.swigToEnum(scene);
        RGGPSPoint_t pNavPoint = matchedPoint.toRgPoint();
        return swig_hawiinav_didi.RG_OpeningVoice(nativeHandle, matchedPoint.toRgPoint(), sentenceScence);
    }

    /**
     * Passes count traffic-icon points for the route to the engine and returns its code.
     */
    public synchronized int setTrafficIconPoints(long routeId, int count, RGTrafficIconPoint_t point) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_SetTrafficIconPoints(nativeHandle, BigInteger.valueOf(routeId), count, point);
    }

    /**
     * Engine-wide call that takes no handle, so it works even before createNavEngine.
     */
    public synchronized int RG_UpdateApolloPara() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_UpdateApolloPara();
    }

    /**
     * Sets the guide type through a call that takes no handle, so it affects the engine globally
     * rather than this instance.
     */
    public synchronized int setGuideType(int emType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_SetGuideType(emType);
    }

    /**
     * The native call takes only the handle, so the result does not depend on routeId; -1 is
     * returned on exception.
     */
    public synchronized int getRouteType(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            final int[] type = new int[1];
            swig_hawiinav_didi.RG_GetRouteType(nativeHandle, type);
            return type[0];
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return -1;
        }
    }

    /**
     * Returns the time of the first ETA entry for the route. -1 is returned for zero entries, a
     * null wrapper, or an exception.
     */
    public synchronized long getRemainTimes(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            final int[] pointCount = new int[1];
            final RGRemainTime_t_pp pp = new RGRemainTime_t_pp();
            swig_hawiinav_didi.RG_GetEtas(nativeHandle, BigInteger.valueOf(routeId), pointCount, pp.cast());
            final int cnt = pointCount[0];
            if (cnt == 0) {
                return -1;
            }
            RGRemainTime_tArray remainTimes = RGRemainTime_tArray.frompointer(pp.value());
            if (remainTimes == null) {
                return -1;
            }
            // This check guards against a negative count, which falls through to the final return
            // of -1.
            if (cnt > 0) {
                return remainTimes.getitem(0).getTime();
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return -1;
    }

    /**
     * True only when a tag keyed charge has the exact value 1; missing tags, other values or an
     * exception give false.
     */
    public synchronized boolean hasChargeTag(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            final int[] tagCount = new int[1];
            final RGRouteTag_t_pp pp = new RGRouteTag_t_pp();
            swig_hawiinav_didi.RG_GetRouteTags(nativeHandle, BigInteger.valueOf(routeId), tagCount, pp.cast());
            final int cnt = tagCount[0];
            if (cnt == 0) {
                return false;
            }
            RGRouteTag_tArray tags = RGRouteTag_tArray.frompointer(pp.value());
            for (int i = 0; i < cnt; i++) {
                RGRouteTag_t tag = tags.getitem(i);
                String key = tag.getKey();
                if (key.equals("charge")) {
                    String value = tag.getValue();
                    if (value != null && "1".equals(value)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return false;
    }

    /**
     * Builds one RouteSection per native marker section, copying begin and end shape indices and
     * converted coordinates. The route id reaches native code through its decimal string, which
     * gives the same BigInteger as BigInteger.valueOf. Null for zero sections or on exception.
     */
    public synchronized List<RouteSection> getMarkerSections(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            final int[] count = new int[1];
            final RGMarkerSection_t_pp pp = new RGMarkerSection_t_pp();
            swig_hawiinav_didi.RG_GetMarkerSections(nativeHandle, new BigInteger(String.valueOf(routeId)), count, pp.cast());
            int markers = count[0];
            if (0 == markers) {
                return null;
            }
            List<RouteSection> result = new ArrayList<>();
            RGMarkerSection_tArray bubbles = RGMarkerSection_tArray.frompointer(pp.value());
            for (int i = 0; i < markers; i++) {
                RGMarkerSection_t marker = bubbles.getitem(i);
                RGMapRoutePoint_t beginPos = marker.getBeginPos();
                RGMapRoutePoint_t endPos = marker.getEndPos();
                RGGeoPoint_t geoPoint = beginPos.getGeoPoint();
                LatLng beginP = new LatLng(0, 0);
                CoordUtil.toLatLng(geoPoint.getLng(), geoPoint.getLat(), beginP);
                geoPoint = endPos.getGeoPoint();
                LatLng endP = new LatLng(0, 0);
                CoordUtil.toLatLng(geoPoint.getLng(), geoPoint.getLat(), endP);
                RouteSection section = new RouteSection();
                section.routeId = routeId;
                section.startNum = beginPos.getCoorIdx();
                section.endNum = endPos.getCoorIdx();
                section.startPoint = beginP;
                section.endPoint = endP;
                result.add(section);
            }
            return result;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Converts each native marker into a DisplayMarker with its message, bounded by
     * RG_MAX_SIZE_MSG, and converted target position. Null for zero markers or on exception.
     */
    public synchronized List<DisplayMarker> getMarkers(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            final int[] markerCount = new int[1];
            final RGDIMarker_t_pp pp = new RGDIMarker_t_pp();
            swig_hawiinav_didi.RG_GetMarkers(nativeHandle, new BigInteger(String.valueOf(routeId)), markerCount, pp.cast());
            int cnt = markerCount[0];
            if (0 == cnt) {
                return null;
            }
            List<DisplayMarker> result = new ArrayList<>();
            RGDIMarker_tArray markers = RGDIMarker_tArray.frompointer(pp.value());
            for (int i = 0; i < cnt; i++) {
                DisplayMarker marker = new DisplayMarker();
                RGDIMarker_t rgdiMarker = markers.getitem(i);
                marker.msg = charsToString(rgdiMarker.getMsg(), swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
                RGGeoPoint_t geoPoint = rgdiMarker.getTargetPos().getGeoPoint();
                LatLng position = new LatLng(0, 0);
                CoordUtil.toLatLng(geoPoint.getLng(), geoPoint.getLat(), position);
                marker.position = position;
                result.add(marker);
            }
            return result;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Turns the engine's ready-to-add-route callback on or off.
     */
    public synchronized void setDynamicRouteState(boolean enable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.rg_api_SetReadyToAddRouteCallback(nativeHandle, enable);
    }

    /**
     * Get LinkBriefs
     */
    public synchronized List<RouteSectionWithName> getLinkBriefs(long routeId) {
        // Link briefs carry names only; the same RouteSectionWithName type is used as for
        // getRoadNames, with the index fields left at zero.
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            final int[] roadNameCount = new int[1];
            final LinkBrief_t_pp pp = new LinkBrief_t_pp();
            swig_hawiinav_didi.RG_GetLinkBriefs(nativeHandle, new BigInteger(String.valueOf(routeId)), roadNameCount, pp.cast());
            int cnt = roadNameCount[0];
            if (0 == cnt) {
                return null;
            }
            List<RouteSectionWithName> result = new ArrayList<>(cnt);
            LinkBrief_tArray roadNames = LinkBrief_tArray.frompointer(pp.value());
            for (int i = 0; i < cnt; i++) {
                RouteSectionWithName section = new RouteSectionWithName();
                LinkBrief_t roadName = roadNames.getitem(i);
                section.startNum = 0;
                section.endNum = 0;
                // The road name is copied as raw little-endian two-byte units plus a two-byte
                // terminator, unlike getRoadNames, which goes through a Java String.
                section.roadName = wideStringToBytes(roadName.getRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_NAME);
                result.add(section);
            }
            return result;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * Converts each native road name range into a RouteSectionWithName with begin and end shape
     * indices. Null for zero names or on exception.
     */
    public synchronized List<RouteSectionWithName> getRoadNames(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            final int[] roadNameCount = new int[1];
            final RGRoadName_t_pp pp = new RGRoadName_t_pp();
            swig_hawiinav_didi.RG_GetRoadNames(nativeHandle, new BigInteger(String.valueOf(routeId)), roadNameCount, pp.cast());
            int cnt = roadNameCount[0];
            if (0 == cnt) {
                return null;
            }
            List<RouteSectionWithName> result = new ArrayList<>(cnt);
            RGRoadName_tArray roadNames = RGRoadName_tArray.frompointer(pp.value());
            for (int i = 0; i < cnt; i++) {
                RouteSectionWithName section = new RouteSectionWithName();
                RGRoadName_t roadName = roadNames.getitem(i);
                RGMapRoutePoint_t beginPos = roadName.getBeginPos();
                RGMapRoutePoint_t endPos = roadName.getEndPos();
                section.startNum = beginPos.getCoorIdx();
                section.endNum = endPos.getCoorIdx();
                // The wide name is read into a Java String, bounded by RG_MAX_SIZE_NAME, then
                // serialized by MapSerializeUtil.stringToBytesEndNull.
                section.roadName = MapSerializeUtil.stringToBytesEndNull(readWideString(roadName.getRoadName(), swig_hawiinav_didiConstants.RG_MAX_SIZE_NAME));
                result.add(section);
            }
            return result;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
            return null;
        }
    }

    /**
     * The native unsigned 64-bit id is converted with longValue, so ids above Long.MAX_VALUE come
     * back negative.
     */
    public synchronized long getCurRouteId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_GetCurRouteId(nativeHandle).longValue();
    }

    /**
     * Converts the route's tunnel points into GeoPoint objects. There is no try block here, so
     * native or conversion exceptions reach the caller.
     */
    public synchronized GeoPoint[] getTunnelGeoPoints(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        final int[] bubbleCount = new int[1];
        final TunnelGeoInfo_t_pp pp = new TunnelGeoInfo_t_pp();
        swig_hawiinav_didi.RG_GetTunnelGeoPoints(nativeHandle, BigInteger.valueOf(routeId), bubbleCount, pp.cast());
        TunnelGeoInfo_tArray bubbles = TunnelGeoInfo_tArray.frompointer(pp.value());
        GeoPoint[] pointList = new GeoPoint[bubbleCount[0]];
        for (int i = 0; i < bubbleCount[0]; i++) {
            TunnelGeoInfo_t tunnelGeoInfo_t = bubbles.getitem(i);
            // Longitude and latitude are truncated to int before building the GeoPoint, and the
            // point keeps its route coordinate index.
            GeoPoint point = new GeoPoint((int) tunnelGeoInfo_t.getGeoPoint().getLng(), (int) tunnelGeoInfo_t.getGeoPoint().getLat(), tunnelGeoInfo_t.getCoor_index());
            // The end marker of the tunnel point is stored as a short flag, and the tunnel's
            // default speed as the limit speed.
            point.setFlag((short) tunnelGeoInfo_t.getEnd());
            point.setTunnelLimitSpeed(tunnelGeoInfo_t.getDefaultSpeed());
            pointList[i] = point;
        }

        return pointList;
    }

    /**
     * Returns the candidate route ids as a raw list of Long values in engine order. Zero routes
     * give an empty list rather than null; null only follows an exception.
     */
    public synchronized List getAllRouteIds() {
        MainThreadChecker.checkMainThread("nav_sdk");

        try {
            List result = new LinkedList();
            int[] routeCount = new int[1];
            ng_uint64_pp pp = new ng_uint64_pp();
            swig_hawiinav_didi.RG_GetCanRouteIds(nativeHandle, routeCount, pp.cast());

            ng_uint64Array routeIds = ng_uint64Array.frompointer(pp.value());

            for (int i = 0; i < routeCount[0]; i++) {
                BigInteger routeId = routeIds.getitem(i);
                result.add(routeId.longValue());
            }
            return result;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return null;
    }

    /**
     * Hands serialized route data to the engine. A null data array throws at the logging line,
     * which is outside the try block, while native exceptions are logged and swallowed.
     */
    public synchronized void addNewRouteData(byte[] data, int collisions, int calcIntervalMs) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.d("jeremy","RouteGuidanceJniWrapper-RG_AddNewRouteData");
        HWLog.i("hw","jni RG_AddNewRouteData,data size :" + data.length);
        try {
            swig_hawiinav_didi.RG_AddNewRouteData(nativeHandle, data, data.length, collisions, calcIntervalMs);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
    }

    /**
     * A null route is ignored; otherwise the native parser held by the route is passed to the
     * engine.
     */
    public synchronized void addRouteDataV2(Route route) {
        MainThreadChecker.checkMainThread("nav_sdk");

        if (route != null) {
            HWLog.i("hw","jni RG_AddNewRouteDataV2 route = " + route.getRouteId());
            try {
                swig_hawiinav_didi.RG_AddNewRouteDataV2(nativeHandle, route.getNativeHandle().getNativeParser());
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }
        }
    }

    /**
     * Selects this route exclusively in the engine.
     */
    public synchronized void chooseRoute(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.i("hw","jni RG_ChooseRoute,routeID :" + routeId);
        swig_hawiinav_didi.RG_ExclusiveSelectRoute(nativeHandle, new BigInteger(String.valueOf(routeId)));
    }

    /**
     * Selects this route without deselecting routes chosen earlier.
     */
    public synchronized void multiChooseRoute(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.i("hw","jni RG_MultiChooseRoute,routeID :" + routeId);
        swig_hawiinav_didi.RG_NonExclusiveSelectRoute(nativeHandle, new BigInteger(String.valueOf(routeId)));
    }

    /**
     * Engine-wide setting that takes no handle.
     */
    public synchronized void setVpAccLimit(int count) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.i("hw","jni RG_SetVpAccLimit,acc :" + count);
        swig_hawiinav_didi.RG_SetVpAccLimit(count);
    }

    /**
     * Engine-wide setting that takes no handle.
     */
    public synchronized void setVpOutWayDis(int dis) {
        MainThreadChecker.checkMainThread("nav_sdk");
        HWLog.i("hw","jni RG_SetVpOutWayDis,dis :" + dis);
        swig_hawiinav_didi.RG_SetVpOutWayDis(dis);
    }


    /**
     * Writes the engine's along-route distance into result[0], or -1 when no engine exists. The
     * start point is given index 0 and offset 0, the end point the caller's index and offset, and
     * the native call receives the end point before the start point.
     */
    public synchronized void distanceOfTwoRoutePoints(LatLng pointStart, LatLng pointEnd,
                                                      int coorIdx, double shapeOffset, int[] result) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null == nativeHandle) {
            result[0] = -1;
            return;
        }
        final RGMapRoutePoint_t nativeStartPoint = new RGMapRoutePoint_t();
        RGGeoPoint_t startPoint = RouteGuidanceJniWrapper.toNativePoint(CoordUtil.toLonLatPoint(pointStart));
        nativeStartPoint.setCoorIdx(0);
        nativeStartPoint.setShapeOffset(0);
        nativeStartPoint.setGeoPoint(startPoint);
        final RGMapRoutePoint_t nativeEndPoint = new RGMapRoutePoint_t();
        final RGGeoPoint_t endPoint = RouteGuidanceJniWrapper.toNativePoint(CoordUtil.toLonLatPoint(pointEnd));
        nativeEndPoint.setCoorIdx(coorIdx);
        nativeEndPoint.setShapeOffset(shapeOffset);
        nativeEndPoint.setGeoPoint(endPoint);
        swig_hawiinav_didi.RG_DistanceOfTwoRoutePoint(nativeHandle, nativeEndPoint, nativeStartPoint, result);
    }

    /**
     * Copies longitude and latitude from a LonLatPoint into a new native geo point.
     */
    private static RGGeoPoint_t toNativePoint(final LonLatPoint point) {
        final RGGeoPoint_t nativePoint = new RGGeoPoint_t();
        nativePoint.setLng(point.longitude);
        nativePoint.setLat(point.latitude);
        return nativePoint;
    }

    /**
     * Releases the native engine and clears the handle, so a second call does nothing. No
     * main-thread check is done here.
     */
    public synchronized void destroy() {
        if (nativeHandle != null) {
            swig_hawiinav_didi.RG_Destroy(nativeHandle);
            nativeHandle = null;
        }
    }

    /**
     * Copies code points from the native int array until the first 0, maxSize, or the array end.
     * For example [72, 105, 0, 65] with maxSize 10 gives Hi. A null or empty array, or an invalid
     * code point that makes the String constructor throw, gives null.
     */
    public static String charsToString(int[] srcChars, int maxSize) {
        if (srcChars == null) {
            return null;
        }
        int len = 0;
        try {
            if (srcChars == null || srcChars.length == 0) {
                return null;
            }
            for (int i = 0; i < srcChars.length && i < maxSize && srcChars[i] != 0; i++) {
                len++;
            }
            return new String(srcChars, 0, len);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return null;
    }

    /**
     * Copies exactly length bytes from native memory with no terminator check, so the caller must
     * know the real length. Exceptions are logged and give null.
     */
    public static byte[] readByteArray(SWIGTYPE_p_unsigned_char str, int length) {
        if (str == null) {
            return null;
        }
        try {
            ng_charArray chars = ng_charArray.frompointer(str);
            byte[] result = new byte[length];
            for (int i = 0; i < length; i++) {
                result[i] = (byte) (chars.getitem(i) & 0xff);
            }
            return result;
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return null;
    }

    /**
     * Reads wide characters until a 0, but at most maxLen - 1 of them, because the loop appends
     * the previous character before reading index i. For example ABCDE with maxLen 4 gives ABC,
     * and a first character of 0 gives an empty string.
     */
    public static String readWideString(SWIGTYPE_p_unsigned_short str, int maxLen) {
        if (str == null) {
            return null;
        }
        ng_wcharArray chars = ng_wcharArray.frompointer(str);
        int ch = chars.getitem(0);
        StringBuffer sb = new StringBuffer(maxLen);
        for (int i = 1; 0 != ch && i < maxLen; ++i) {
            sb.append((char) ch);
            ch = chars.getitem(i);
        }
        return sb.toString();
    }

    /**
     * Copies a null-terminated wide string into little-endian two-byte units, followed by a two-byte terminator.
     */
    public static byte[] wideStringToBytes(SWIGTYPE_p_unsigned_short str, int maxLen) {
        // A null pointer gives null; otherwise the result is never shorter than the two-byte
        // terminator.
        if (str == null) {
            return null;
        }
        ng_wcharArray chars = ng_wcharArray.frompointer(str);
        int ch = chars.getitem(0);
        int len = 0;
        // First pass counts characters before the terminator, capped at maxLen - 1. For AB with a
        // large maxLen, len ends at 2 and the array below gets 6 bytes.
        for (int i = 1; 0 != ch && i < maxLen; ++i, ++len) {
            ch = chars.getitem(i);
        }
        // Two bytes per character plus two for the terminator.
        byte[] result = new byte[(len << 1) + 2];
        int j;
        ch = chars.getitem(0);
        for (j = 1; j <= len; ++j) {
            // Low byte first, then high byte; for AB the bytes are 0x41, 0, 0x42, 0, then 0, 0.
            result[((j - 1) << 1)] = (byte) ch;
            result[((j - 1) << 1) + 1] = (byte) (ch >> 8);
            ch = chars.getitem(j);
        }
        //add string end
        result[((j - 1) << 1)] = 0;
        // After the loop j equals len + 1, so the terminator lands right after the last character.
        result[((j - 1) << 1) + 1] = 0;
        return result;
    }

    /**
     * Sends the original GPS bytes to the engine with the server time difference converted by
     * integer division by 1000, e.g. 2500 becomes 2. Returns 0 with no engine, null GPS bytes, or
     * a runtime exception; otherwise the native result.
     */
    public synchronized int setRgData(byte[] digest, byte[] locGpsOriginal, long localServerDiff, int locSource, boolean gpsReliable, long currentRouteId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            Log.v("jeremy", "RouteGuidanceJniWrapper-setNavData");
            if (null == nativeHandle) {
                return 0;
            }

            if (locGpsOriginal == null) {
                return 0;
            }
            return swig_hawiinav_didi.RG_SetRgData(nativeHandle,
                    locGpsOriginal,
                    locGpsOriginal.length,
                    (int) (localServerDiff / 1000),
                    locSource,
                    gpsReliable,
                    BigInteger.valueOf(currentRouteId));
        } catch (RuntimeException e) {
            CrashTryCatcher.logCrash(e);
        }
        return 0;
    }

    /**
     * Hands the route's native parser and its id to the engine. Returns 0 with no engine, a null
     * route or parser, or a runtime exception, which includes a route id that does not parse as a
     * long.
     */
    public synchronized int setRgDataV2(Route route, boolean gpsReliable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            if (null == nativeHandle) {
                return 0;
            }

            if (route == null) {
                return 0;

            }

            RoutePbParser routeParser = route.getNativeHandle();
            if(routeParser == null){
                return 0;
            }
            return swig_hawiinav_didi.RG_SetRgDataV2(nativeHandle,
                    routeParser.getNativeParser(),
                    gpsReliable,
                    BigInteger.valueOf(Long.valueOf(route.getRouteId())));
        } catch (RuntimeException e) {
            CrashTryCatcher.logCrash(e);
        }
        return 0;
    }

    /**
     * Passes the traffic buffer with the caller's size, and the time divided by 1000 and narrowed
     * to int. It does nothing without an engine or with a null buffer.
     */
    public synchronized void setTrafficStatus(byte[] buffer, int size, long time) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null == nativeHandle) {
            return;
        }

        if (buffer == null) {
            return;
        }
        swig_hawiinav_didi.RG_SetTrafficStatus(nativeHandle, buffer, size, (int) (time / 1000));
    }

    /**
     * Passes all given ETA times for the route; it does nothing without an engine or with a null
     * array.
     */
    public synchronized void updateTrafficEtas(long routeId, int[] times) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null == nativeHandle) {
            return;
        }
        if (times == null) {
            return;
        }
        swig_hawiinav_didi.RG_UpdateTrafficEtas(nativeHandle, BigInteger.valueOf(routeId), times.length, times);
    }

    /**
     * Zero selects automatic via-point passing and any other value manual passing. The return is 1
     * whether or not an engine exists.
     */
    public synchronized int setVpMode(int iEnable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != nativeHandle) {
            if (0 == iEnable) {
                swig_hawiinav_didi.RG_SetVPMode(nativeHandle, VPMode_t.AutoPassViaPointMode);
            } else {
                swig_hawiinav_didi.RG_SetVPMode(nativeHandle, VPMode_t.ManualPassViaPointMode);
            }
        }
        return 1;
    }

    /**
     * Returns the engine's code, or 1 when no engine exists.
     */
    public synchronized int passViaPoint() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (null != nativeHandle) {
            return swig_hawiinav_didi.RG_PassViaPoint(nativeHandle);
        }
        return 1;
    }

    /**
     * Both the local flag and the engine are updated only when an engine exists, so a call before
     * createNavEngine leaves mjoEnabled unchanged.
     */
    public synchronized void setMJOEnabled(boolean enabled) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle != null) {
            this.mjoEnabled = enabled;
            swig_hawiinav_didi.RG_SetMjoEnable(nativeHandle,enabled);
        }
    }

    public synchronized void closeCurrentMJO() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if(nativeHandle != null) {
            swig_hawiinav_didi.RG_CloseCurrentMjo(nativeHandle);
        }
    }

    /**
     * Converts the engine's MJO link models for a route into MJOLinkInfo objects and records each
     * original link id. Returns null without an engine or when the count is zero; in that case
     * originalLinkIds keeps its previous contents.
     */
    public synchronized ArrayList<DidiMapExt.MJOLinkInfo> getMjoLinkInfos(BigInteger routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle != null) {
            ArrayList<DidiMapExt.MJOLinkInfo> infos = new ArrayList<>();
            RGMJOLinkModel_t_pp mjoLinkModel_t_pp = new RGMJOLinkModel_t_pp();
            int[] count = new int[1];
            swig_hawiinav_didi.RG_GetMjoLinkData(nativeHandle, routeId, count, mjoLinkModel_t_pp.cast());
            RGMJOLinkModel_tArray mjoLinkModelArray = RGMJOLinkModel_tArray.frompointer(mjoLinkModel_t_pp.value());
            int cnt = count[0];

            if (cnt == 0 || mjoLinkModelArray == null) {
                return null;
            }
            // The array is sized to the full count and refilled on every call. Ids are stored at
            // their position in the infos list, so trailing slots stay null when a null model is
            // skipped below.
            originalLinkIds = new String[cnt];
            for (int i = 0; i < cnt; i++) {
                RGMJOLinkModel_t mjoLinkModel_t = mjoLinkModelArray.getitem(i);
                if (mjoLinkModel_t == null) {
                    continue;
                }
                BigInteger linkId = mjoLinkModel_t.getLinkId();
                // longValue keeps the low 64 bits of the link id.
                long link_id = linkId.longValue();
                int direction = mjoLinkModel_t.getDirection();
                double linkDistance = mjoLinkModel_t.getLinkDistance();
                DidiMapExt.MJOLinkInfo linkInfo = new DidiMapExt.MJOLinkInfo(link_id, direction, linkDistance);
                String originalLinkId = mjoLinkModel_t.getOriginalinkId().toString();
                // The position here matches the info's position in the returned list.
                // indexOfOriginalLinkId returns that position.
                originalLinkIds[infos.size()] = originalLinkId;
                infos.add(linkInfo);
            }
            return infos;
        }
        return null;
    }

    /**
     * Returns the position of the first matching original link id from the last getMjoLinkInfos
     * call, which is the index of that link's info in the list it returned. -1 when no ids have
     * been recorded or none match.
     */
    public synchronized int indexOfOriginalLinkId(String originalLinkId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        int location = -1;
        if (originalLinkIds == null) {
            return location;
        }
        for (int i = 0; i < originalLinkIds.length; i++) {
            if (originalLinkIds[i] != null && originalLinkIds[i].equals(originalLinkId)) {
                location = i;
                break;
            }
        }
        return location;
    }

    /**
     * True only when an engine exists, the engine reports an MJO event for the link, and
     * mjoEnabled is set.
     */
    public synchronized boolean hasMjoEvent(BigInteger linkId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        boolean[] hasMjoEvent = new boolean[1];
        if (nativeHandle != null) {
            swig_hawiinav_didi.RG_IsHaveMJOEvent(nativeHandle, linkId, hasMjoEvent);
            boolean hasEvent = hasMjoEvent[0];
            HWLog.i("JniWrapperMJO", "hasMJOEvent:" + hasEvent + ",mjoEnable:" + mjoEnabled);
            if (!(hasEvent && mjoEnabled)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Engine-wide switch with no handle; always returns 0.
     */
    public synchronized int setSimTickCountCallback(boolean enable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.rg_api_SetSimTickCountCallback(enable);
        return 0;
    }

    /**
     * Advances the engine-wide simulated tick count; always returns 0.
     */
    public synchronized int increaseSimTickCount() {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.rg_api_SimTickCountIncrease();
        return 0;
    }

    /**
     * Asks the engine to play the manual voice and returns its code.
     */
    public synchronized int playManualVoice() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_MannalVoice(nativeHandle);
    }

    /**
     * Forwards the app action enum to the engine.
     */
    public synchronized void notifyAppAction(RGAppActionType appActionType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.RG_NotifyAppAction(nativeHandle, appActionType);
    }

    /**
     * Only type 1 is handled: the JSON is parsed into a safety notification and added to the
     * engine. Other types are ignored. Any missing or mistyped key throws JSONException, which is
     * logged, and nothing reaches the engine.
     */
    public synchronized void navPushData(int type, String data) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (type == 1) {
            RGSafeNotifyInfo_t rgSafeNotifyInfo = new RGSafeNotifyInfo_t();
            try {
                JSONObject obj = new JSONObject(data);
                String strateaction = obj.getString("text");
                rgSafeNotifyInfo.setTtsContent(strateaction);
                JSONObject extra = obj.getJSONObject("extra_info");
                RGGeoPoint_LonLat_t carPos = new RGGeoPoint_LonLat_t();
                carPos.setLng(extra.getDouble("longitude"));
                carPos.setLat(extra.getDouble("latitude"));
                rgSafeNotifyInfo.setGeoPoint(carPos);
                rgSafeNotifyInfo.setAiUsedSpeed((float) extra.getDouble("speed"));
                rgSafeNotifyInfo.setLimitSpeed(extra.getInt("speed_lmt"));
                rgSafeNotifyInfo.setLinkId(BigInteger.valueOf(extra.getLong("link_id")));
                // The action_level integer becomes the notification's intervene type through the
                // SWIG enum lookup.
                rgSafeNotifyInfo.setInterveneType(RGSafeNotifyTypeEnum.swigToEnum(extra.getInt("action_level")));
                rgSafeNotifyInfo.setMapVersion(extra.getString("map_version"));
                rgSafeNotifyInfo.setTimestamp(extra.getInt("strategy_ready_timestamp"));
                swig_hawiinav_didi.RG_AddSafeNotifyInfo(this.nativeHandle, rgSafeNotifyInfo);
            } catch (JSONException e) {
                CrashTryCatcher.logCrash(e);
            }
        }
    }

    public synchronized int getNavVersion() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_GetNavVersion();
    }

    public synchronized void setRejectAvoidJam(boolean bAvoidJam) {
        MainThreadChecker.checkMainThread("nav_sdk");
        swig_hawiinav_didi.RG_SetRejectAvoidJam(nativeHandle, bAvoidJam);
    }

    /**
     * Straight-line distance computed by the engine without a handle, so it works before
     * createNavEngine.
     */
    public int distanceBetweenPoints(LatLng pStart, LatLng pEnd) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return swig_hawiinav_didi.RG_DistanceBetweenPoints(toNativePoint(CoordUtil.toLonLatPoint(pStart)), toNativePoint(CoordUtil.toLonLatPoint(pEnd)));
    }

    /**
     * Maps 0 to not shown, 1 to the new mode and 2 to the old mode; any other value keeps the
     * AVOID_JAM_USE_NEW default.
     */
    public synchronized void setAvoidJamType(int avoid_jam_type) {
        MainThreadChecker.checkMainThread("nav_sdk");
        RGAvoidJamTypeEnum type = RGAvoidJamTypeEnum.AVOID_JAM_USE_NEW;
        HWLog.d("navi", "setAvoidJamType flag=" + avoid_jam_type);
        switch (avoid_jam_type) {
            case 0:
                type = RGAvoidJamTypeEnum.AVOID_JAM_NOT_SHOW;
                break;
            case 1:
                type = RGAvoidJamTypeEnum.AVOID_JAM_USE_NEW;
                break;
            case 2:
                type = RGAvoidJamTypeEnum.AVOID_JAM_USE_OLD;
                break;
            default:
                break;
        }

        swig_hawiinav_didi.RG_SetAvoidJamType(nativeHandle, type);
    }

    /**
     * Reads the route's traffic time through an out array and narrows it to int; getRouteInfo
     * divides this by 60. No exception handling here.
     */
    public synchronized int getTrafficTime(long routeId) {
        MainThreadChecker.checkMainThread("nav_sdk");
        long[] times = new long[1];
        swig_hawiinav_didi.RG_GetTrafficTime(nativeHandle, BigInteger.valueOf(routeId), times);
        return (int) times[0];
    }

    /**
     * Value 1 requests no new route; 0 and every other value request a new route. Nothing happens
     * without an engine.
     */
    public synchronized void setRouteRequestOption(int routeRequestOption) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null){
            return;
        }
        RGRouteRequestOptionEnum option = RGRouteRequestOptionEnum.NEW_ROUTE;
        switch (routeRequestOption){
            case 0:
                option = RGRouteRequestOptionEnum.NEW_ROUTE;
                break;
            case 1:
                option = RGRouteRequestOptionEnum.NO_NEW_ROUTE;
                break;
            default:
                option = RGRouteRequestOptionEnum.NEW_ROUTE;
        }
        RGRouteRequestOption_t routeRequestOption_t = new RGRouteRequestOption_t();
        routeRequestOption_t.setRoute_scene_type(option);
        swig_hawiinav_didi.RG_SetRouteRequestOption(nativeHandle, routeRequestOption_t);
    }

    /**
     * Builds the arrival info from the engine's original, matched and destination points. The
     * callback type is fixed to 1, and the route id comes from getCurRouteId, a nested
     * synchronized call allowed because Java monitors are reentrant.
     */
    public synchronized NavArrivedEventBackInfo getArrivedInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null) {
            return null;
        }
        RGBIArrvie_t arrvie = new RGBIArrvie_t();
        swig_hawiinav_didi.RG_GetArrvieInfo(nativeHandle, arrvie);

        LatLng mOriginalPoint = new LatLng(0, 0);
        CoordUtil.toLatLng(arrvie.getOriginalPoint().getLng(), arrvie.getOriginalPoint().getLat(), mOriginalPoint);
        LatLng mMatchedPoint = new LatLng(0, 0);
        CoordUtil.toLatLng(arrvie.getMatchedPoint().getLng(), arrvie.getMatchedPoint().getLat(), mMatchedPoint);
        LatLng mDestPoint = new LatLng(0, 0);
        CoordUtil.toLatLng(arrvie.getDestPoint().getLng(), arrvie.getDestPoint().getLat(), mDestPoint);


        NavArrivedEventBackInfo navArrivedEventBackInfo = new NavArrivedEventBackInfo();
        navArrivedEventBackInfo.setOriginalPoint(mOriginalPoint);
        navArrivedEventBackInfo.setMatchedPoint(mMatchedPoint);
        navArrivedEventBackInfo.setDestPoint(mDestPoint);
        navArrivedEventBackInfo.setDestNo((int) arrvie.getDestNo());
        navArrivedEventBackInfo.setRouteId(String.valueOf(getCurRouteId()));
        navArrivedEventBackInfo.setCallBackType(1);
        return navArrivedEventBackInfo;
    }

    /**
     * Converts the engine's matched route info into NavMatchedRouteInfo; the provider is always
     * reported as gps. Returns null without an engine.
     */
    public synchronized NavMatchedRouteInfo getMatchedRouteInfo() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (nativeHandle == null) {
            return null;
        }

        final RGMatchedRouteInfo_t matchedRouteInfo = new RGMatchedRouteInfo_t();
        swig_hawiinav_didi.RG_GetMatchedRouteInfo(nativeHandle, matchedRouteInfo);
        String mLinkId = matchedRouteInfo.getLinkId().toString();
        String mLinkIdRaw = matchedRouteInfo.getLinkIdRaw().toString();

        final RGGPSPoint_t pt = matchedRouteInfo.getMatchPoint();
        final RGMapRoutePoint_t routeMapPos = pt.getRouteMapPos();

        final RGGeoPoint_t matchGeoPoint = routeMapPos.getGeoPoint();

        int mCoorIdx = routeMapPos.getCoorIdx();
        double mShapeOffset = routeMapPos.getShapeOffset();

        LatLng mMatchLatlng = new LatLng(0, 0);
        CoordUtil.toLatLng(matchGeoPoint.getLng(), matchGeoPoint.getLat(), mMatchLatlng);
        float mHeading = pt.getHeading();
        float mSpeed = pt.getVelocity();
        long mTime = pt.getTimestamp();
        float mAccuracy = pt.getLocationAccuracy();
        String mProvider = "gps";

        NavMatchedRouteInfo navMatchedRouteInfo = new NavMatchedRouteInfo(

                mLinkId,
                mLinkIdRaw,
                mCoorIdx,
                mShapeOffset,
                mMatchLatlng,
                mHeading,
                mAccuracy,
                mSpeed,
                mTime,
                mProvider,
                matchedRouteInfo.getRouteId().toString());
        return navMatchedRouteInfo;
    }

    /**
     * Returns the text of the first toast whose kind matches, read up to the first 0. It returns
     * null when the route has no toasts at all, but an empty string when none match, the text is
     * empty, or an exception occurs.
     */
    public synchronized String getToastText(long routeId, int kind) {
        MainThreadChecker.checkMainThread("nav_sdk");
        try {
            final int[] markerCount = new int[1];
            final RGToastInfo_t_pp pp = new RGToastInfo_t_pp();
            swig_hawiinav_didi.RG_GetToastInfos(nativeHandle, BigInteger.valueOf(routeId), markerCount, pp.cast());
            int cnt = markerCount[0];
            if (0 == cnt) {
                return null;
            }
            RGToastInfo_tArray markers = RGToastInfo_tArray.frompointer(pp.value());
            for (int i = 0; i < cnt; i++) {
                RGToastInfo_t marker = markers.getitem(i);
                if (marker.getKind().swigValue() == kind) {
                    int[] text = marker.getText();
                    int len = text.length;
                    if(len == 0){
                        return "";
                    }
                    StringBuffer sb = new StringBuffer(text.length);
                    for (int j = 0; j < len && 0 != text[j] ; ++j) {
                        sb.append((char) (text[j]));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        return "";
    }

    /**
     * 设置导航模式
     */
    public synchronized boolean setDayNightMode(boolean isNightMode) {
        // True only when the engine returns 0 for the chosen mode; false without an engine or on
        // any non-zero code.
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.nativeHandle == null) {
            return false;
        }
        RGZoneDayNightMode rgZoneDayNightMode;
        if (isNightMode) {
            rgZoneDayNightMode = RGZoneDayNightMode.RGZone_Night_Mode;
        }else {
            rgZoneDayNightMode = RGZoneDayNightMode.RGZone_Day_Mode;
        }

        int result = swig_hawiinav_didi.RG_SetDayNightMode(this.nativeHandle, rgZoneDayNightMode);
        if (result == 0) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Copies the engine's GPS health counters into a map; note the point_back key holds the
     * back_gps counter. Null without an engine.
     */
    public synchronized Map<String, Long> getGpsHealth() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (this.nativeHandle == null) {
            return null;
        }

        GpsHealth_t gpsHealth_t = new GpsHealth_t();
        swig_hawiinav_didi.RG_GetGpsHealth(this.nativeHandle, gpsHealth_t);
        Map<String, Long> healthMap = new HashMap<>();
        healthMap.put("all_gps", gpsHealth_t.getAll_gps());
        healthMap.put("angle_gps", gpsHealth_t.getAngle_gps());
        healthMap.put("av_gps", gpsHealth_t.getAv_gps());
        healthMap.put("point_back", gpsHealth_t.getBack_gps());
        healthMap.put("no_gps", gpsHealth_t.getNo_gps());
        return healthMap;
    }



    /**
     * Shape points of whichever route the engine currently has selected.
     */
    public synchronized List<LatLng> getCurrentMapPoints() {
        long routeId = getCurRouteId();

        return getMapPoints(routeId);
    }

    /**
     * Only voice type 1 reads the next action's voice text, bounded by RG_MAX_SIZE_MSG; any other
     * type returns null.
     */
    public synchronized String getNGVoiceContent(int voiceType) {

        MainThreadChecker.checkMainThread("nav_sdk");
        String str = null;
        if (voiceType == 1) {
            ng_wchar_pp pp = new ng_wchar_pp();
            swig_hawiinav_didi.RG_GetNextActionVoiceContent(nativeHandle, pp.cast());
            str = readWideString(pp.value(), swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
        }
        return str;
    }


    public synchronized void setVoiceAssistantState(int voiceAssistantState) {
        MainThreadChecker.checkMainThread("nav_sdk");

        // Only states 0 and 1 are forwarded; other values are ignored.
        if (voiceAssistantState == 0 || voiceAssistantState == 1) {
            swig_hawiinav_didi.RG_SetVoiceAssistantState(
                    this.nativeHandle,
                    RGVoiceAssistantStateEnum.swigToEnum(voiceAssistantState));
        }

    }

    /**
     * distance and time are out arrays filled by the engine for the given coordinate index; the
     * engine's return code is returned. No main-thread or handle check is done here.
     */
    public synchronized int getEtaToDestinationIdx(int coor_index,int [] distance,int [] time){
        return swig_hawiinav_didi.RG_GetEtaEdaToIdxDestination(nativeHandle,coor_index,distance,time);
    }


}
