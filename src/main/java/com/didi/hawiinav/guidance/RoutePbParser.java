/*
 * Wraps a native protobuf route parser created through the SWIG bindings and turns its output into
 * Java Route objects. The constructor hands the raw bytes to native code. parseRoutes then reads
 * the order-level data (return code, mandatory flag, traffic-event bytes, confidence). For each
 * navigation-guide entry it builds a Route with shape points, pass points and traffic segments.
 * Each route receives this parser via setNativeHandle. The native parser is freed only by
 * destroy(), which parseRoutes itself calls when parsing yields no routes.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.route.data.PassPoint;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_tArray;
import com.didi.hawiinav.swig.RGNaviGuidePbData_t;
import com.didi.hawiinav.swig.RGNaviGuidePbData_tArray;
import com.didi.hawiinav.swig.RGOrderPbData_t;
import com.didi.hawiinav.swig.RGPassingPoint_t;
import com.didi.hawiinav.swig.RGPassingPoint_tArray;
import com.didi.hawiinav.swig.RGPbData_t;
import com.didi.hawiinav.swig.RGPbData_tArray;
import com.didi.hawiinav.swig.RGPbData_t_pp;
import com.didi.hawiinav.swig.RGTrafficLine_t;
import com.didi.hawiinav.swig.RGTrafficLine_tArray;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.swig.ng_charArray;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.outer.model.LatLng;
import com.didi.hawiinav.common.utils.CoordUtil;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;

import java.util.ArrayList;

public class RoutePbParser {

    /**
     * Native handle; it becomes null after destroy(), and parseRoutes and getNativeParser then see
     * null.
     */
    private SWIGTYPE_p_void nativeParser;

    public RoutePbParser(byte[] data) {
        // Passes the current time as whole seconds since the epoch, cast to int; a null data array
        // throws at data.length before any native call.
        nativeParser = swig_hawiinav_didi.Nav_CreatePbParser(data, data.length, (int)(System.currentTimeMillis() / 1000));
    }

    /**
     * Frees the native parser once; later calls find null and do nothing.
     */
    public void destroy() {
        if (nativeParser != null) {
            swig_hawiinav_didi.Nav_DestroyPbParser(nativeParser);
            nativeParser = null;
        }
    }

    public ParsedRoutes parseRoutes(int requestType, Poi startPoi, Poi endPoi) {
        ParsedRoutes parsedRoutes = new ParsedRoutes();
        if (nativeParser != null) {
            // The native call fills a pointer-to-pointer holder, from which value() yields the
            // parsed data.
            RGPbData_t_pp RGPbData_t_pp = new RGPbData_t_pp();
            swig_hawiinav_didi.Nav_GetPbData(nativeParser, RGPbData_t_pp.cast());
            RGPbData_t pbData = RGPbData_t_pp.value();
            RGOrderPbData_t orderPbData = pbData.getOrderPbData();
            parsedRoutes.retCode = orderPbData.getRet_code();
            parsedRoutes.mandatory = orderPbData.getMandatory();
            RGPbData_tArray RGPbData_tArray = com.didi.hawiinav.swig.RGPbData_tArray.frompointer(pbData);
            if (null != RGPbData_tArray) {
                // The traffic-event buffer is copied byte by byte into one Java array, which every
                // route below receives as pathData; with size 0 the array is empty.
                int trafficEventSize = orderPbData.getTrafficEventSize();
                ng_charArray ng_charArray = com.didi.hawiinav.swig.ng_charArray.frompointer(orderPbData.getTrafficEvent());
                byte[] trafficEventArray = new byte[trafficEventSize];
                if (ng_charArray != null) {
                    for (int i = 0; i < trafficEventSize; i++) {
                        trafficEventArray[i] = (byte)ng_charArray.getitem(i);
                    }
                }
                double confidence = orderPbData.getConfidence();
                ArrayList<Route> routes = new ArrayList<>();
                // The route count comes from pbData, while the guide entries are read from element
                // 0 of the array view over pbData.
                int ngPbCnt = pbData.getNgInfos().getNgPbCnt();
                RGNaviGuidePbData_tArray rgNaviGuidePbData_tArray = com.didi.hawiinav.swig.RGNaviGuidePbData_tArray.frompointer(RGPbData_tArray.getitem(0).getNgInfos().getNgPbData());
                if (rgNaviGuidePbData_tArray != null) {
                    for (int i = 0; i < ngPbCnt; i++) {
                        RGNaviGuidePbData_t rgNaviGuidePbData_t = rgNaviGuidePbData_tArray.getitem(i);
                        // The ETA value is divided by 60 before reaching Route, and the numeric
                        // route id is stored as its decimal string.
                        Route route = new Route(rgNaviGuidePbData_t.getEta() / 60, rgNaviGuidePbData_t.getEda());
                        route.setNativeHandle(this);
                        route.setRequestType(requestType);
                        route.costTime = System.currentTimeMillis() / 1000;
                        route.pathData = trafficEventArray;
                        route.setConfidence(confidence);
                        route.setRouteId(String.valueOf(rgNaviGuidePbData_t.getRouteId()));
                        route.setStartPoi(startPoi);
                        route.setEndPoi(endPoi);
                        int mapPointsCnt = rgNaviGuidePbData_t.getMapPointsCnt();
                        RGGeoPoint_tArray rgGeoPoint_tArray = RGGeoPoint_tArray.frompointer(rgNaviGuidePbData_t.getMapPoints());
                        if (rgGeoPoint_tArray != null) {
                            for (int j = 0; j < mapPointsCnt; j++) {
                                RGGeoPoint_t rgGeoPoint_t = rgGeoPoint_tArray.getitem(j);
                                // toLatLng takes longitude first, the same argument order used for
                                // every coordinate converted in this method.
                                LatLng latLng = CoordUtil.toLatLng(rgGeoPoint_t.getLng(), rgGeoPoint_t.getLat());
                                route.points.add(latLng);
                            }
                        }
                        // Built from route.distance with DistanceFormatter, e.g. 1500 gives
                        // "1.5公里" and 20 gives an empty string.
                        route.routeKey = DistanceFormatter.formatDistance(route.distance);
                        route.pathType = rgNaviGuidePbData_t.getLightCnt();
                        route.summary = rgNaviGuidePbData_t.getRouteTraitNameTag();
                        route.center = CoordUtil.toLatLng(rgNaviGuidePbData_t.getTollPos().getLng(),
                                                   rgNaviGuidePbData_t.getTollPos().getLat());
                        RGPassingPoint_tArray rgPassingPoint_tArray = RGPassingPoint_tArray.frompointer(rgNaviGuidePbData_t.getPassPoints());
                        if (rgPassingPoint_tArray != null) {
                            int passPointsCnt = rgNaviGuidePbData_t.getPassPointsCnt();
                            // Adds every pass point, including the last one.
                            for (int j = 0; j < passPointsCnt; j++) {
                                RGPassingPoint_t rgPassingPoint_t = rgPassingPoint_tArray.getitem(j);
                                PassPoint passPoint = new PassPoint();
                                passPoint.coorIndex = (int)rgPassingPoint_t.getCoorIdx();
                                passPoint.pointIndex = (int)rgPassingPoint_t.getIndex();
                                passPoint.point = CoordUtil.toLatLng(rgPassingPoint_t.getGeoPoint().getLng(), rgPassingPoint_t.getGeoPoint().getLat());
                                route.addPassPoint(passPoint, 0, 0);
                            }
                        }
                        RGTrafficLine_tArray rgTrafficLine_tArray = RGTrafficLine_tArray.frompointer(rgNaviGuidePbData_t.getTrafficLine());
                        if (rgTrafficLine_tArray != null) {
                            int trafficLineCnt = rgNaviGuidePbData_t.getTrafficLineCnt();
                            ArrayList<RouteGuidanceTrafficStatus> rgTrafficStatus = new ArrayList<>();
                            ArrayList<Integer> indices = new ArrayList<>();
                            for (int j = 0; j < trafficLineCnt; j++) {
                                RGTrafficLine_t rgTrafficLine_t = rgTrafficLine_tArray.getitem(j);
                                RouteGuidanceTrafficStatus ts = new RouteGuidanceTrafficStatus();
                                // Every segment gets shapeType 1, and status and eventType both
                                // take the same status enum value.
                                ts.shapeType = 1;
                                ts.color = rgTrafficLine_t.getColor();
                                ts.status = rgTrafficLine_t.getStatus().swigValue();
                                ts.eventType = rgTrafficLine_t.getStatus().swigValue();
                                ts.coorStart = rgTrafficLine_t.getTargetBeginPos().getCoorIdx();
                                ts.coorEnd = rgTrafficLine_t.getTargetEndPos().getCoorIdx();
                                ts.startPoint = CoordUtil.toLatLng(rgTrafficLine_t.getTargetBeginPos().getGeoPoint().getLng(),
                                                            rgTrafficLine_t.getTargetBeginPos().getGeoPoint().getLat());
                                ts.endPoint = CoordUtil.toLatLng(rgTrafficLine_t.getTargetEndPos().getGeoPoint().getLng(),
                                                          rgTrafficLine_t.getTargetEndPos().getGeoPoint().getLat());
                                rgTrafficStatus.add(ts);
                                // indices holds one triple per segment (status, begin coordinate
                                // index, end coordinate index), so two segments give six integers.
                                indices.add(rgTrafficLine_t.getStatus().swigValue());
                                indices.add(rgTrafficLine_t.getTargetBeginPos().getCoorIdx());
                                indices.add(rgTrafficLine_t.getTargetEndPos().getCoorIdx());
                            }
                            route.traffics = rgTrafficStatus;
                            route.indices = indices;
                        }
                        routes.add(route);
                    }
                }
                parsedRoutes.routes = routes;
            }
        }
        // With no routes the native parser is freed here, so a second parseRoutes call on this
        // instance returns retCode -1 and null routes; when routes exist, the parser stays alive
        // until destroy() is called.
        if (parsedRoutes.routes == null || parsedRoutes.routes.isEmpty()) {
            destroy();
        }
        return parsedRoutes;
    }

    public SWIGTYPE_p_void getNativeParser() {
        return nativeParser;
    }
}
