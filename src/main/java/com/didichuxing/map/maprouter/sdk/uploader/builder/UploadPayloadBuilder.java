/*
 * Turns the current order session and navigation route, guidance and event objects into JSON
 * upload bodies with Gson. buildLocationPayload must run first: it creates the static session id
 * that every other builder stamps as the path id, so payloads built before it carry a null path
 * id. Builders whose required input is null or empty return "" instead of JSON. buildRoutePayload
 * delegates per segment to buildSegmentPayload, which delegates per link to buildStepPayload.
 * getNaviType maps the session's order status into the page status field.
 */
package com.didichuxing.map.maprouter.sdk.uploader.builder;

import android.text.TextUtils;

import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.j;
import com.amap.api.navi.model.m;
import com.amap.api.navi.model.n;
import com.amap.api.navi.model.q;
import com.amap.api.navi.model.r;
import com.amap.api.navi.model.z;
import com.didichuxing.map.maprouter.sdk.log.AMapUtil;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.didichuxing.map.maprouter.sdk.uploader.payload.EnlargeImageRequest;
import com.didichuxing.map.maprouter.sdk.uploader.payload.JamRerouteRequest;
import com.didichuxing.map.maprouter.sdk.uploader.payload.LaneImageRequest;
import com.didichuxing.map.maprouter.sdk.uploader.payload.OrderTrackRequest;
import com.didichuxing.map.maprouter.sdk.uploader.payload.RouteResult;
import com.didichuxing.map.maprouter.sdk.uploader.payload.ServiceAreaRequest;
import com.didichuxing.map.maprouter.sdk.uploader.payload.TrafficStatusRequest;
import com.didichuxing.map.maprouter.sdk.uploader.payload.TtsPlayRequest;
import com.didichuxing.map.maprouter.sdk.uploader.payload.YawRerouteRequest;
import com.didichuxing.map.maprouter.sdk.uploader.payload.model.Coordinate;
import com.didichuxing.map.maprouter.sdk.uploader.payload.model.IntersectionPayload;
import com.didichuxing.map.maprouter.sdk.uploader.payload.model.PointPayload;
import com.didichuxing.map.maprouter.sdk.uploader.payload.model.RestrictionInfo;
import com.didichuxing.map.maprouter.sdk.uploader.payload.model.RouteLink;
import com.didichuxing.map.maprouter.sdk.uploader.payload.model.RouteSegment;
import com.didichuxing.map.maprouter.sdk.uploader.payload.model.TrafficLightPayload;
import com.didichuxing.map.maprouter.sdk.uploader.payload.point.ServiceArea;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class UploadPayloadBuilder {

    /**
     * Shared by all builders and replaced on every buildLocationPayload call, so later payloads
     * link to the most recent location upload.
     */
    private static String sessionId;

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Builds the order track body from the given start and end coordinates plus session state. The
     * driver id is set only when driver info exists. The GD-map flag is 1 or 0 from
     * AMapUtil.isAMapShown.
     */
    public static String buildLocationPayload(double latS, double lonS, double latD, double lonD) {
        OrderTrackRequest orderTrackRequest = new OrderTrackRequest();
        if (OrderSession.getInstance().getDriverInfo() != null) {
            orderTrackRequest.setDriverId(String.valueOf(OrderSession.getInstance().getDriverInfo().driverId));
        }
        orderTrackRequest.setFromLocationLatitude(latS);
        orderTrackRequest.setFromLocationLongitude(lonS);
        orderTrackRequest.setToLocationLatitude(latD);
        orderTrackRequest.setToLocationLongitude(lonD);
        orderTrackRequest.setOrderId(OrderSession.getInstance().getOrderId());
        orderTrackRequest.setTravelId(OrderSession.getInstance().getTravelId());
        orderTrackRequest.setPageStatus(getNaviType());
        orderTrackRequest.setIsGdMapShown(AMapUtil.isAMapShown ? 1 : 0);
        orderTrackRequest.setPlatform("android");

        // The new session id is the order id, an underscore and the current epoch millis, e.g.
        // "123_" followed by the millis. It is set after the request fields, so this payload
        // itself does not carry it.
        sessionId = OrderSession.getInstance().getOrderId() + "_" + System.currentTimeMillis();
        return new Gson().toJson(orderTrackRequest);
    }

    /**
     * A null route yields only the failure flag 0 and the caller's error code. Otherwise the flag
     * is 1, the error code is forced to 0 and the route details are copied in. The path id comes
     * from the current session id.
     */
    public static String buildRoutePayload(m route, int errorCode) {
        RouteResult result = new RouteResult();
        result.setOrderId(OrderSession.getInstance().getOrderId());
        result.setPathId(getSessionId());
        if (route == null) {
            result.setHaveCalculateResult(0);
            result.setErrorCode(errorCode);
        } else {
            result.setHaveCalculateResult(1);
            result.setErrorCode(0);
            result.setAllLength(route.i());
            result.setAllTime(route.k());
            result.setCost(route.m());
            // The route-level light count is fixed at 0; per-segment counts are set in
            // buildSegmentPayload.
            result.setTrafficLightCount(0);
            result.setStrategyLabel(route.o());

            // A RestrictionInfo is always attached, with unset fields when route.p() is null.
            RestrictionInfo restrictionInfo = new RestrictionInfo();
            if (route.p() != null) {
                restrictionInfo.setTitle(route.p().a());
                restrictionInfo.setDesc(route.p().b());
                restrictionInfo.setTitleType(route.p().c());
            }
            result.setRestrictionInfo(restrictionInfo);

            ArrayList<RouteSegment> segmentsPayload = new ArrayList<>();
            // A null segment list gives an empty list, not a missing field. Null elements become
            // empty RouteSegment objects, so positions stay aligned with the source.
            if (route.g() != null) {
                for (n segment : route.g()) {
                    segmentsPayload.add(buildSegmentPayload(segment));
                }
            }
            result.setRouteSegments(segmentsPayload);

            ArrayList<PointPayload> wayPointsPayload = new ArrayList<>();
            if (route.c() != null) {
                for (NaviLatLng latLng : route.c()) {
                    PointPayload pointPayload = new PointPayload();
                    pointPayload.setLatitude(latLng.a());
                    pointPayload.setLongitude(latLng.b());
                    wayPointsPayload.add(pointPayload);
                }
            }
            result.setWayPoints(wayPointsPayload);

            ArrayList<TrafficLightPayload> trafficStatusesPayload = new ArrayList<>();
            if (route.n() != null) {
                for (r progressInfo : route.n()) {
                    TrafficLightPayload trafficLightPayload = new TrafficLightPayload();
                    // Same mapping as buildTrafficLightsPayload: remaining comes from b() and
                    // total from a().
                    trafficLightPayload.setRemaining(progressInfo.b());
                    trafficLightPayload.setTotal(progressInfo.a());
                    trafficStatusesPayload.add(trafficLightPayload);
                }
            }
            result.setTrafficStatuses(trafficStatusesPayload);

            ArrayList<IntersectionPayload> routeCamerasPayload = new ArrayList<>();
            if (route.b() != null) {
                for (com.amap.api.navi.model.e e : route.b()) {
                    IntersectionPayload intersectionPayload = new IntersectionPayload();
                    intersectionPayload.setType(e.c());
                    intersectionPayload.setX(e.b());
                    intersectionPayload.setY(e.a());
                    intersectionPayload.setSpeed(e.d());
                    intersectionPayload.setDistance(e.e());
                    routeCamerasPayload.add(intersectionPayload);
                }
            }
            result.setRouteCameras(routeCamerasPayload);

            ArrayList<RouteSegment> routeGroupSegmentsPayload = new ArrayList<>();
            result.setRouteGroupSegments(routeGroupSegmentsPayload);
        }
        return new Gson().toJson(result);
    }

    /**
     * Produces the same body as buildRoutePayload's null-route branch, for reporting an error
     * without a route.
     */
    public static String buildStatusPayload(int errorCode) {
        RouteResult result = new RouteResult();
        result.setOrderId(OrderSession.getInstance().getOrderId());
        result.setPathId(getSessionId());

        result.setHaveCalculateResult(0);
        result.setErrorCode(errorCode);
        return new Gson().toJson(result);
    }

    /**
     * Returns "" without a current guide object, because link and segment indices come from it.
     * Only whether info is null matters: 1 when present, 0 when absent; its contents are not read.
     */
    public static String buildCrossPayload(AMapNaviCross info, z currentGuideBase) {
        if (currentGuideBase == null) {
            return "";
        }
        EnlargeImageRequest request = new EnlargeImageRequest();
        request.setPathId(getSessionId());
        request.setLinkIndex(currentGuideBase.l());
        request.setSegmentIndex(currentGuideBase.k());
        if (info == null) {
            request.setIsEnlargeImageShown(0);
        } else {
            request.setIsEnlargeImageShown(1);
        }
        return new Gson().toJson(request);
    }

    /**
     * Builds the same EnlargeImageRequest shape as buildCrossPayload, keyed on whether this event
     * object is present.
     */
    public static String buildEventPayload(com.amap.api.navi.model.d info, z currentGuideBase) {
        if (currentGuideBase == null) {
            return "";
        }
        EnlargeImageRequest request = new EnlargeImageRequest();
        request.setPathId(getSessionId());
        request.setLinkIndex(currentGuideBase.l());
        request.setSegmentIndex(currentGuideBase.k());
        if (info == null) {
            request.setIsEnlargeImageShown(0);
        } else {
            request.setIsEnlargeImageShown(1);
        }
        return new Gson().toJson(request);
    }

    /**
     * When lane info exists, its id is split only if it is exactly two characters: the first
     * becomes the background and the second the foreground. For example "ab" gives "a" and "b". A
     * null id or any other length, such as "abc", leaves both as empty strings.
     */
    public static String buildLaneInfoPayload(com.amap.api.navi.model.c laneInfo, z currentGuideBase) {
        if (currentGuideBase == null) {
            return "";
        }

        LaneImageRequest request = new LaneImageRequest();
        request.setPathId(getSessionId());
        request.setLinkIndex(currentGuideBase.l());
        request.setSegmentIndex(currentGuideBase.k());
        if (laneInfo == null) {
            request.setIsLaneImageShown(0);
        } else {
            request.setIsLaneImageShown(1);

            StringBuffer sb1 = new StringBuffer();
            StringBuffer sb2 = new StringBuffer();
            String laneImageId = laneInfo.a();
            if (laneImageId != null && laneImageId.length() == 2) {
                sb1.append(laneImageId.charAt(0));
                sb2.append(laneImageId.charAt(1));
            }

            request.setLaneLineBackground(sb1.toString());
            request.setLaneLineForeground(sb2.toString());

        }
        return new Gson().toJson(request);
    }

    /**
     * Here empty or null text is the only reason to return "". The guide object is optional, and
     * when it is null the link and segment indices keep their defaults.
     */
    public static String buildTextPayload(String text, z currentGuideBase) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        TtsPlayRequest request = new TtsPlayRequest();
        request.setPathId(getSessionId());
        request.setPlayTtsString(text);
        if (currentGuideBase != null) {
            request.setLinkIndex(currentGuideBase.l());
            request.setSegmentIndex(currentGuideBase.k());
        }

        return new Gson().toJson(request);
    }

    /**
     * A null or zero-length array returns "". Otherwise each entry becomes one ServiceArea with
     * its name from b() and its type from a(), in array order.
     */
    public static String buildRoutePointsPayload(q[] segmentInfos) {
        if (segmentInfos == null || segmentInfos.length <= 0) {
            return "";
        }
        ServiceAreaRequest request = new ServiceAreaRequest();
        request.setPathId(getSessionId());
        ArrayList<ServiceArea> serviceAreas = new ArrayList<>();
        for (q segmentInfo : segmentInfos) {
            ServiceArea serviceArea = new ServiceArea();
            serviceArea.setName(segmentInfo.b());
            serviceArea.setType(segmentInfo.a());
            serviceAreas.add(serviceArea);
        }
        request.setServiceAreaInfos(serviceAreas);

        return new Gson().toJson(request);
    }


    /**
     * A null or empty list returns "". Each entry maps total from a() and remaining from b().
     */
    public static String buildTrafficLightsPayload(List<r> trafficLights) {
        if (trafficLights == null || trafficLights.isEmpty()) {
            return "";
        }
        TrafficStatusRequest request = new TrafficStatusRequest();
        request.setPathId(getSessionId());
        ArrayList<TrafficLightPayload> trafficLightsPayload = new ArrayList<>();
        for (r progressInfo : trafficLights) {
            TrafficLightPayload trafficLightPayload = new TrafficLightPayload();
            trafficLightPayload.setTotal(progressInfo.a());
            trafficLightPayload.setRemaining(progressInfo.b());
            trafficLightsPayload.add(trafficLightPayload);
        }
        request.setTrafficStatuses(trafficLightsPayload);

        return new Gson().toJson(request);
    }

    /**
     * Reports a reroute caused by congestion, with the flag fixed at 1 under the current path id.
     */
    public static String buildTypePayload() {
        JamRerouteRequest request = new JamRerouteRequest();
        request.setPathId(getSessionId());
        request.setRecalculateRouteForJam(1);

        return new Gson().toJson(request);
    }


    /**
     * Reports a reroute caused by yaw, with the flag fixed at 1 under the current path id.
     */
    public static String buildModePayload() {
        YawRerouteRequest request = new YawRerouteRequest();
        request.setPathId(getSessionId());
        request.setRecalculateRouteForYaw(1);
        return new Gson().toJson(request);
    }

    /**
     * Order status 1 maps to 1 and status 4 maps to 3; every other status, e.g. 2, yields 0.
     */
    public static int getNaviType() {
        int naviType = 0;

        switch (OrderSession.getInstance().getOrderStatus()) {
            case 1:
                naviType = 1;
                break;
            case 4:
                naviType = 3;
                break;
            default:
                break;
        }
        return naviType;
    }

    /**
     * A null segment still yields an empty RouteSegment, so the caller's list keeps one entry per
     * source element. Toll cost is fixed at 0. Links are built by buildStepPayload, with an empty
     * list when f() is null.
     */
    private static RouteSegment buildSegmentPayload(n segment) {
        if (segment == null) {
            return new RouteSegment();
        }
        RouteSegment routeSegment = new RouteSegment();
        routeSegment.setLength(segment.b());
        routeSegment.setTime(segment.c());
        routeSegment.setIconType(segment.h());
        routeSegment.setChargeLength(segment.d());
        routeSegment.setTollCost(0);
        routeSegment.setTrafficLightCount(segment.g());

        ArrayList<RouteLink> links = new ArrayList<>();
        if (segment.f() != null) {
            for (j link : segment.f()) {
                links.add(buildStepPayload(link));
            }
        }
        routeSegment.setLinks(links);
        return routeSegment;
    }

    /**
     * A null step returns an empty RouteLink instead of failing. The traffic-light boolean from
     * f() is encoded as 1 or 0.
     */
    private static RouteLink buildStepPayload(j step) {
        RouteLink routeLink = new RouteLink();
        if (step != null) {
            routeLink.setRoadName(step.b());
            routeLink.setTime(step.d());
            routeLink.setLength(step.a());
            routeLink.setRoadClass(step.e());
            routeLink.setFormWay(step.g());
            routeLink.setHaveTrafficLight(step.f() ? 1 : 0);

            ArrayList<Coordinate> coordinates = new ArrayList<>();
            if (step.c() != null) {
                // Null points are skipped, so the coordinate list can be shorter than the source
                // list.
                for (NaviLatLng latLng : step.c()) {
                    if (latLng != null) {
                        Coordinate coordinate = new Coordinate();
                        coordinate.setLatitude(latLng.a());
                        coordinate.setLongitude(latLng.b());
                        coordinates.add(coordinate);
                    }
                }
            }
            routeLink.setCoordinates(coordinates);
        }
        return routeLink;
    }
}
