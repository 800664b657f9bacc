/*
 * Decodes a binary route-planning response into a RouteResponse that holds one Route per guidance
 * entry. The bytes are first read as a DriverOrderRouteRes wrapper, whose embedded engine pack is
 * unpacked through NavigationJson and then decoded as RouteGuidanceInfos. If the wrapper cannot be
 * read, the original bytes are decoded directly. Each RouteGuidanceInfo supplies a route's shape,
 * road-name sections, traffic-light points, traffic status lines and tags. The request's pass
 * points are shared across routes and are matched by order to the destination events found in each
 * route. The NaviParams given at construction supply the event type and the start and end
 * coordinates for every route.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.CoordUtil;
import com.didi.hawiinav.outer.json.NavigationJson;
import com.didi.hawiinav.route.data.PassPoint;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.DIDestination;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.DIKindEnum;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.Event;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.EventKindEnum;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.GeoPoint;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.LinkBrief;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.MapRoutePoint;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.RouteGuidanceInfo;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.RouteGuidanceInfos;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.RoutePOI;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.RouteRoadName;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.RouteTrafficInfo;
import com.didi.hawiinav.v2.pb.navi_guide_apply_service.TrafficStatusLine;
import com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteRes;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.json.NavigationData;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class RouteParser {

    /**
     * Read on every route: its event type drives logging, the type-5 tag rule and
     * Route.setRequestType, and its start and end POIs give each route's endpoints.
     */
    private NaviParams requestParams;
    /**
     * Orders destinations ascending by destination number, so index 2 sorts before index 3
     * whatever order the events arrived in.
     */
    private Comparator<DestinationIndex> indexComparator = new Comparator<DestinationIndex>() {
        @Override
        public int compare(DestinationIndex o1, DestinationIndex o2) {
            return o1.index - o2.index;
        }
    };

    /**
     * The params must return non-null start and end POIs with points, because parseRouteData
     * dereferences them for every route without checking.
     */
    public RouteParser(NaviParams params){
        this.requestParams = params;
    }

    /**
     * Returns a RouteResponse whose routes list is filled and whose type is 2 when parsing
     * finishes. Any exception escaping the inner decodes, such as a bad ETA tag number, is logged
     * and leaves routes and type as they were initialized.
     */
    RouteResponse parseRouteData(byte[] routeResponse, long searchCostTime) {
        ArrayList<Route> routes;
        RouteResponse routeRes = new RouteResponse();
        // Stays 0 unless the wrapper reports a non-zero ret.
        routeRes.ret_code = 0;
        Wire wire;
        DriverOrderRouteRes driverOrderRouteRes;
        RouteGuidanceInfos res;
        int index;
        try {
            wire = new Wire();
            driverOrderRouteRes = null;
            try {
                // A failed wrapper decode is only logged; driverOrderRouteRes stays null and the
                // raw bytes are then tried as RouteGuidanceInfos directly.
                driverOrderRouteRes = (DriverOrderRouteRes) wire.parseFrom(routeResponse, DriverOrderRouteRes.class);
            } catch (Exception re1) {
                HWLog.i("parseRoute", "error1: " + re1.getMessage());
            }
            if (driverOrderRouteRes != null) {
                // A non-zero ret is recorded, but parsing still goes on when an engine pack is
                // present, so routes can come back alongside an error code.
                if (driverOrderRouteRes.ret.intValue() != 0) {
                    routeRes.ret_code = driverOrderRouteRes.ret;
                    HWLog.i("parseRoute", "msg=" + driverOrderRouteRes.msg);
                }
                // With a wrapper but no engine pack, the response is returned before routes or
                // type are set.
                if (driverOrderRouteRes.routeEngineResPack == null) {
                    return routeRes;
                }
                NavigationData navigationData = new NavigationData();
                // The packed engine result is unpacked in place and replaces routeResponse, so the
                // second decode and every route's geometry use the unpacked bytes.
                navigationData.data = driverOrderRouteRes.routeEngineResPack.toByteArray();
                NavigationJson.unpack(navigationData);
                routeResponse = navigationData.data;

            }
            res = null;
            try {
                // A failed decode here gives res null, which yields an empty routes list with type
                // 2.
                res = (RouteGuidanceInfos) wire.parseFrom(routeResponse, RouteGuidanceInfos.class);
            } catch (Exception re2) {
                HWLog.i("parseRoute", "error2: " + re2.getMessage());
            }
            routes = new ArrayList();
            if (res != null) {
                LinkedList<PassPoint> passPoints = new LinkedList();
                // Pass points keep the server's order, and pointIndex is their position in
                // passingPoint.
                for (index = 0; index < res.passingPoint.size(); index++) {
                    PassPoint poi = toRoutePoint((RoutePOI) res.passingPoint.get(index));
                    poi.pointIndex = index;
                    passPoints.add(poi);
                }
                // Declared outside the route loop and reset to 0 at the end of each route, so
                // every route scans its own event list from the start.
                int eventIndex = 0;
                for (int routeIndex = 0; routeIndex < res.rginfo.size(); routeIndex++) {
                    RouteGuidanceInfo info = res.rginfo.get(routeIndex);
                    List<DestinationIndex> destinationIndices = new ArrayList<>();
                    // Only display events that carry destination info are collected, pairing the
                    // destination number with the coordinate index of its target position.
                    while (eventIndex < info.event.size()) {
                        Event e = (Event) info.event.get(eventIndex);
                        if (e.eventKind == EventKindEnum.EventKind_Display &&
                                e.diInfo.infoKind == DIKindEnum.DIKind_Destination) {
                            DIDestination diDest = e.diInfo.infoDIDest;
                            int geoIndex = diDest.targetPos.coorIdx;
                            int destinationIndex = diDest.destNo;
                            DestinationIndex destinationIndex1 = new DestinationIndex();
                            destinationIndex1.index = destinationIndex;
                            destinationIndex1.coorIndex = geoIndex;
                            destinationIndices.add(destinationIndex1);
                        }
                        eventIndex++;
                    }
                    // Sorting by destination number before the last entry is dropped ensures the
                    // final destination is removed, not whichever came last in the event list.
                    ensureDestinationInfoOrder(destinationIndices);
                    if(! destinationIndices.isEmpty()) {
                        // the last destination is not used as a pass point
                        destinationIndices.remove(destinationIndices.size() - 1);
                    }
                    // The traffic time is divided by 60 with integer division before building the
                    // Route, so 150 becomes 2 and 59 becomes 0; missing values count as 0.
                    int duration = info.traffictime == null ? 0 : info.traffictime.intValue();
                    Route rt = new Route(duration / 60, info.distance == null ? 0 : info.distance.intValue());
                    // Confidence comes from the wrapper only and is 0.0 when the direct decode
                    // path was used.
                    double confidence = (driverOrderRouteRes == null || driverOrderRouteRes.confidence == null) ? 0.0d : driverOrderRouteRes.confidence.doubleValue();
                    rt.setConfidence(confidence);
                    rt.extraData = null;
                    // Every route shares the same whole decoded byte array as its geometry.
                    rt.geometry = routeResponse;
                    // driverOrderRouteRes is checked for null here, like the confidence line
                    // above. When only the direct RouteGuidanceInfos decode worked, the wrapper
                    // fields are skipped.
                    if (driverOrderRouteRes != null && driverOrderRouteRes.extendData != null) {
                        rt.extendData = driverOrderRouteRes.extendData.toByteArray();
                        HWLog.i("mjo", "extendDataSize=" + rt.extendData.length);
                    }
                    if (driverOrderRouteRes != null && driverOrderRouteRes.event != null) {
                        rt.pathData = driverOrderRouteRes.event.toByteArray();
                        HWLog.i("parse event", "eventDataSize=" + rt.pathData.length);
                    }
                    rt.setRequestType(requestParams.getEventType());
                    if (info.startNavi != null) {
                        rt.setStartNaviSentence(info.startNavi.sentence);
                        HWLog.i("hw", "RouteStartNaviSentence_" + rt.getStartNaviSentence());
                    }
                    Poi startPoi = new Poi();
                    // Start and end come from the request, not from the route data, and new LatLng
                    // objects are built for each route.
                    startPoi.point = new LatLng(this.requestParams.getStartPoi().point.latitude, this.requestParams.getStartPoi().point.longitude);
                    rt.setStartPoi(startPoi);
                    Poi endPoi = new Poi();
                    endPoi.point = new LatLng(this.requestParams.getEndPoi().point.latitude, this.requestParams.getEndPoi().point.longitude);
                    rt.setEndPoi(endPoi);
                    // Pass points can only be tied to shape positions when their count equals the
                    // number of non-final destinations; for example, 2 pass points and 3
                    // destination events give 2 after the drop, so point i gets the i-th sorted
                    // coordinate index.
                    if (passPoints.size() == destinationIndices.size()) {
                        for (int i = 0; i < passPoints.size(); i++) {
                            PassPoint newPP = new PassPoint(passPoints.get(i));
                            newPP.pointIndex = i;
                            newPP.coorIndex = destinationIndices.get(i).coorIndex;
                            rt.addPassPoint(newPP, 0, 0);
                        }
                    } else {
                        // On a count mismatch the pass points are still added, but with coorIndex
                        // -1 to mark that their position on the shape is unknown.
                        HWLog.e(1, "passNodeBug", "Data inconsistence of passPoint and passPointIndex");
                        for (int i = 0; i < passPoints.size(); i++) {
                            PassPoint newPP = new PassPoint(passPoints.get(i));
                            newPP.pointIndex = i;
                            newPP.coorIndex = -1;
                            rt.addPassPoint(newPP, 0, 0);
                        }
                    }
                    // The route key is derived from the route distance alone, so routes of equal
                    // distance get the same key.
                    rt.routeKey = DistanceFormatter.formatDistance(rt.distance);
                    // Both branches add the same shape points; the non -1 branch also logs every
                    // point and the marker section count.
                    if (requestParams.getEventType() != -1) {
                        HWLog.i("hw", "route parse time:" + rt.time);
                        HWLog.i("hw", "\n\n\n");
                        HWLog.i("hw", "print all point in route start");
                        String list = "Route_" + Long.toString(info.routeid.longValue()) + "_points:";
                        if (info.coor != null) {
                            for (int i = 0; i < info.coor.size(); i++) {
                                // CoordUtil receives integer longitude and latitude in that order,
                                // matching the lng-then-lat order used for every GeoPoint in this
                                // class.
                                LatLng point = CoordUtil.toLatLng(info.coor.get(i).lng.intValue(), info.coor.get(i).lat.intValue());
                                rt.points.add(point);
                                list = list + point.longitude + "," + point.latitude + ";";
                            }
                        }
                        HWLog.i("hw", list);
                        HWLog.i("hw", "print all point in route end");
                        HWLog.i("hw", "\n\n\n");
                        HWLog.i("mul", "Route_" + info.routeid + "_MarkerSectionCount:" + info.markerSection.size());
                    } else {
                        if (info.coor != null) {
                            for (int i = 0; i < info.coor.size(); i++) {
                                rt.points.add(CoordUtil.toLatLng(info.coor.get(i).lng.intValue(), info.coor.get(i).lat.intValue()));
                            }
                        }
                    }
                    // Each road name becomes a section spanning shape indices beginPos to endPos,
                    // stored as bytes ending in a null.
                    rt.sections.clear();
                    if (info.roadName != null) {
                        for (int i = 0; i < info.roadName.size(); i++) {
                            RouteSectionWithName section = new RouteSectionWithName();
                            RouteRoadName roadName = (RouteRoadName) info.roadName.get(i);
                            section.roadName = MapSerializeUtil.stringToBytesEndNull(roadName.name);
                            section.startNum = roadName.beginPos.coorIdx;
                            section.endNum = roadName.endPos.coorIdx;
                            rt.sections.add(section);
                        }
                    }
                    // Fishbone links are kept only when they have a non-empty road name, and their
                    // range is set to 0 to 0 because they carry no shape position.
                    rt.sectionSet.clear();
                    if (info.fishbone != null) {
                        for (int i = 0; i < info.fishbone.size(); i++) {
                            RouteSectionWithName section = new RouteSectionWithName();
                            LinkBrief linkBrief = (LinkBrief) info.fishbone.get(i);
                            if (linkBrief.roadName != null && linkBrief.roadName.length() > 0) {
                                section.roadName = MapSerializeUtil.stringToBytesEndNull(linkBrief.roadName);
                                section.startNum = 0;
                                section.endNum = 0;
                                rt.sectionSet.add(section);
                            }
                        }
                    }
                    // Traffic-light points are appended to coordinates, and pathType is set to the
                    // list size after each append, so it ends equal to that size.
                    if (info.trafficLight != null) {
                        for (int i = 0; i < info.trafficLight.size(); i++) {
                            MapRoutePoint p = (MapRoutePoint) info.trafficLight.get(i);
                            rt.coordinates.add(toLatLng(p));
                            rt.pathType = rt.coordinates.size();
                        }
                    }
                    if (info.routeid != null) {
                        rt.setRouteId(String.valueOf(info.routeid));
                    }
                    rt.args = info.args;
                    RouteTrafficInfo trafficInfo = info.trafficInfo;
                    // Traffic status lines fill two structures: flat index triples and full
                    // RouteGuidanceTrafficStatus records with positions, offsets and points.
                    if (trafficInfo != null) {
                        for (int i = 0; i < trafficInfo.lineStatus.size(); i++) {
                            TrafficStatusLine line = (TrafficStatusLine) trafficInfo.lineStatus.get(i);
                            // Each line adds three values in order (status, start index, end
                            // index); a status 2 line from index 10 to 25 appends 2, 10, 25.
                            rt.indices.add(Integer.valueOf(line.status.getValue()));
                            rt.indices.add(line.beginPos.coorIdx);
                            rt.indices.add(line.endPos.coorIdx);
                            RouteGuidanceTrafficStatus s = new RouteGuidanceTrafficStatus();
                            s.color = line.color;
                            s.status = line.status.getValue();
                            s.shapeType = 1;
                            s.eventType = line.status.getValue();
                            s.coorStart = line.beginPos.coorIdx;
                            s.coorStartShapeOffset = line.beginPos.shapeOffset;
                            s.coorEnd = line.endPos.coorIdx;
                            s.coorEndShapeOffset = line.endPos.shapeOffset;
                            s.startPoint = CoordUtil.toLatLng(line.beginPos.geoPoint.lng.intValue(), line.beginPos.geoPoint.lat.intValue());
                            s.endPoint = CoordUtil.toLatLng(line.endPos.geoPoint.lng.intValue(), line.endPos.geoPoint.lat.intValue());
                            rt.traffics.add(s);
                        }
                    }
                    // Routes decoded without a wrapper always report 0, while wrapped routes copy
                    // the wrapper's code, which may be non-zero.
                    rt.ret_code = 0;
                    if (driverOrderRouteRes != null) {
                        rt.ret_code = routeRes.ret_code;
                    }
                    // Every route records the same search cost time passed in by the caller.
                    rt.costTime = searchCostTime;
                    // ETA and key road tags are only read for the first route of a multi-route type 5 request
                    boolean needGetOriginTime = routeIndex == 0 && Math.abs(requestParams.getEventType()) == 5 && res.rginfo.size() > 1;
                    // Tags are read in order; originETA and dynamicETA stay 0 unless the type-5
                    // rule applies.
                    if (info.tag != null && info.tag.size() > 0) {
                        long originETA = 0L;
                        long dynamicETA = 0L;
                        for (int ind = 0; ind < info.tag.size(); ind++) {
                            if (!(info.tag.get(ind) == null || info.tag.get(ind).key == null)) {
                                switch (info.tag.get(ind).key) {
                                    case "KeyRoadName":
                                        if (needGetOriginTime) {
                                            String roadName1 = info.tag.get(ind).value;
                                            rt.setGuideText(roadName1);
                                            HWLog.i("hw", "KeyRoadName = " + roadName1);
                                            break;
                                        }
                                        break;
                                    case "originRouteETA":
                                        if (needGetOriginTime) {
                                            originETA = Long.valueOf(info.tag.get(ind).value).longValue();
                                            HWLog.i("parseRoute", "originRouteETA = $originETA");
                                            break;
                                        }
                                        break;
                                    case "dynamicRouteETA":
                                        if (needGetOriginTime) {
                                            dynamicETA = Long.valueOf(info.tag.get(ind).value).longValue();
                                            HWLog.i("parseRoute", "dynamicRouteETA = $dynamicETA");
                                            break;
                                        }
                                        break;
                                    // Toll position and route trait name apply to every route, not
                                    // just the first type-5 route.
                                    case "tollPos":
                                        GeoPoint tollPos = info.tag.get(ind).pos;
                                        rt.center = CoordUtil.toLatLng(tollPos.lng.intValue(), tollPos.lat.intValue());
                                        break;
                                    case "routeTraitName":
                                        rt.summary = info.tag.get(ind).value;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Recomputed after each tag, so the final value uses whichever ETAs
                            // have been seen; origin 1200 and dynamic 900 give 300, and outside
                            // the type-5 rule it stays 0.
                            rt.timestamp = originETA - dynamicETA;
                            HWLog.i("parseRoute","originETA="+originETA+" - dynamicETA="+dynamicETA+"---rt.dynamicETA="+rt.timestamp);
                        }
                    }
                    routes.add(rt);
                    eventIndex = 0;
                }
            }
            // Type 2 is set only when no exception reached the outer catch, including when no
            // route was decoded.
            routeRes.type = 2;
            routeRes.routes = routes;
        } catch (Exception e) {
            // Exceptions from the wrapper unpack or from route building end up here; the partially
            // built route list is dropped.
            HWLog.i("parseRoute", "error3: " + e.getMessage());
        }

        return routeRes;
    }

    /**
     * Builds a pass point holding only address, name and location; pointIndex and coorIndex are
     * filled in by the caller.
     */
    private PassPoint toRoutePoint(RoutePOI poi) {
        PassPoint rp = new PassPoint();
        rp.addr = poi.addr;
        rp.name = poi.name;
        rp.point = CoordUtil.toLatLng(poi.geoPoint.lng.intValue(), poi.geoPoint.lat.intValue());
        return rp;
    }

    /**
     * Converts a route point's integer geo coordinates to a LatLng.
     */
    private LatLng toLatLng(MapRoutePoint p) {
        LatLng pp = CoordUtil.toLatLng(p.geoPoint.lng.intValue(), p.geoPoint.lat.intValue());
        return pp;
    }


    /**
     * Logs only when PB logging is enabled and data is non-null, writing the type as a 4-byte
     * prefix followed by the data, so the record is data.length + 4 bytes long.
     */
    static void recordToFile(byte[] data, int type, long tripId) {
        if (ApolloHawaii.isEnablePBLog() && data != null) {
            byte[] bytes = new byte[(data.length + 4)];
            System.arraycopy(MapSerializeUtil.intToBytes(type), 0, bytes, 0, 4);
            System.arraycopy(data, 0, bytes, 4, data.length);
            HWLog.binary_i((byte) 1, bytes, tripId);
        }
    }

    /**
     * Sorts in place, ascending by destination number; a null list is ignored.
     */
    private void ensureDestinationInfoOrder(List<DestinationIndex> destinationIndexList) {
        if (destinationIndexList != null) {
            Collections.sort(destinationIndexList, indexComparator);
        }
    }

    /**
     * Pairs a destination number from a display event with the shape coordinate index of its
     * target position.
     */
    public static class DestinationIndex {
        int index = 0;
        int coorIndex = 0;
    }
}
