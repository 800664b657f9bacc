/*
 * Turns the driver parameters and the current navigation parameters into one serialized MapNaviReq
 * protobuf message for a route request. buildRequestBytes is the only public method. It logs both
 * inputs, fills the user, route, trace, SDK, session and switch sections through private builders,
 * and returns the encoded bytes. Most builders copy getters straight across. The route section
 * does the most work: it nests the start, end and pass points, the current fix, bind info, a
 * delta-encoded history track, times, dispatch info and a scene mapped from a numeric source. The
 * only state is the two parameter objects given to the constructor, so each call reads their
 * current values again.
 */
package com.didi.hawiinav.guidance;

import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.v2.pb.navi_api_proto.BindInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.DispatchInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.MapNaviReq;
import com.didi.hawiinav.v2.pb.navi_api_proto.NaviScene;
import com.didi.hawiinav.v2.pb.navi_api_proto.RouteInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.SdkInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.SessionInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.SwitchInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.Time;
import com.didi.hawiinav.v2.pb.navi_api_proto.TraceInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.UserInfo;
import com.didi.hawiinav.v2.pb.order_route_api_proto.DiffGeoPoints;
import com.didi.hawiinav.v2.pb.order_route_api_proto.DoublePoint;
import com.didi.hawiinav.v2.pb.order_route_api_proto.HisTraj;
import com.didi.hawiinav.v2.pb.order_route_api_proto.LocationSource;
import com.didi.hawiinav.v2.pb.order_route_api_proto.NaviStatus;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.util.ArrayList;
import java.util.List;

public class MapNaviReqBuilder {

    private DriverParams driverParams;

    private NaviParams naviParams;

    public MapNaviReqBuilder(DriverParams driverParams, NaviParams naviParams) {
        this.driverParams = driverParams;
        this.naviParams = naviParams;
    }

    /**
     * Both parameter objects must be non-null, because toString is called on each before any
     * section is built. Each call reads the parameters afresh, so changes made between calls show
     * up in the next request.
     */
    public byte[] buildRequestBytes() {
        HWLog.i("params", "driverParams = " + driverParams.toString());
        HWLog.i("params", "naviParams = " + naviParams.toString());
        MapNaviReq.Builder builder = new MapNaviReq.Builder();
        builder.userInfo = buildUserInfo();
        builder.routeInfo = buildRouteInfo();
        builder.traceInfo = buildTraceInfo();
        builder.sdkInfo = buildSdkInfo();
        builder.sessionInfo = buildSessionInfo();
        builder.switchInfo = buildSwitchInfo();
        return builder.build().toByteArray();
    }

    private UserInfo buildUserInfo() {
        UserInfo.Builder builder = new UserInfo.Builder();
        builder.ticket = driverParams.getTicket();
        builder.userId = driverParams.getUserId();
        builder.phone = driverParams.getPhone();
        return builder.build();
    }

    /**
     * Start and end POIs are required here, since buildPointInfo dereferences them. Pass points,
     * the current fix, the bind fix and the history may be null, and they then give empty or
     * partly filled sections. press_dia_link is always sent as zero.
     */
    private RouteInfo buildRouteInfo() {
        RouteInfo.Builder builder = new RouteInfo.Builder();
        builder.startPoint = buildPointInfo(naviParams.getStartPoi());
        builder.endPoint = buildPointInfo(naviParams.getEndPoi());
        builder.passPoint = buildPassPoints(naviParams.getPassPoints());
        builder.eventType = naviParams.getEventType();
        builder.naviStatus = buildNaviStatus(naviParams.getCurrentGps(), naviParams.getCurrentIndex());
        builder.lastRouteId = naviParams.getLastRouteId();
        builder.bindInfo = buildBindInfo(naviParams.getBindGps(), naviParams.getBindCoorStart());
        builder.routeCnt = naviParams.getRouteCount();
        builder.routeScene = naviParams.getRouteScene();
        builder.trajs = buildHisTraj(naviParams.getHistoryGps());
        builder.press_dia_link = 0L;
        // Only the last received GPS time is divided by 1000 before the int cast, so 5500 becomes
        // 5. The other two times are passed through unchanged.
        builder.time = buildTime(naviParams.getLastBindGpsTime(), naviParams.getPhoneTime(), (int) (naviParams.getLastRecGpsTime() / 1000));
        String adcode = driverParams.getCityId();
        // A missing city id is sent as the string 0 rather than left unset.
        if (adcode == null) {
            adcode = "0";
        }
        builder.cityId = adcode;
        builder.biztype = driverParams.getBizType();
        builder.yawVersion = naviParams.getYawVersion();
        builder.yawType = naviParams.getYawType();
        builder.dispatchInfo = buildDispatchInfo(driverParams.getDispatchId(), driverParams.getDispatchType());
        builder.naviScene = toNaviScene(driverParams.getSource());
        return builder.build();
    }

    private SdkInfo buildSdkInfo() {
        SdkInfo.Builder builder = new SdkInfo.Builder();
        builder.didiVersion = driverParams.getDidiVersion();
        builder.imei = naviParams.getImei();
        builder.os = naviParams.getOs();
        builder.reqTime = naviParams.getReqTime();
        builder.version = naviParams.getVersion();
        return builder.build();
    }

    private SessionInfo buildSessionInfo() {
        SessionInfo.Builder builder = new SessionInfo.Builder();
        builder.seq = naviParams.getSeq();
        builder.sessionId = naviParams.getSessionId();
        return builder.build();
    }

    private SwitchInfo buildSwitchInfo() {
        SwitchInfo.Builder builder = new SwitchInfo.Builder();
        builder.cameraDisplay = naviParams.getCameraDisplay();
        builder.diaUpgrade = naviParams.getDiaUpgrade();
        builder.fbRoadname = naviParams.getFbRoadname();
        builder.fishbone = naviParams.getFishbone();
        builder.multi = naviParams.getMulti();
        builder.ngFlag = naviParams.getNgFlag();
        builder.ngVersion = naviParams.getNgVersion();
        builder.vector = naviParams.getVector();
        // needMjo is read from a global ApolloHawaii flag, not from naviParams, so it reflects
        // that flag at the moment of the call.
        builder.needMjo = ApolloHawaii.MJO_ENABLED;
        builder.needMission = naviParams.getNeedMission();
        builder.needTrafficEvent = naviParams.getNeedTrafficEvent();
        return builder.build();
    }

    /**
     * Only the trace id varies. The hint code and span id are fixed at zero and the empty string.
     */
    private TraceInfo buildTraceInfo() {
        TraceInfo.Builder builder = new TraceInfo.Builder();
        builder.hintCode = 0L;
        builder.spanId = "";
        builder.traceId = naviParams.getTraceId();
        return builder.build();
    }

    /**
     * coorStart is always set, but the position and both times are filled only when a bind fix
     * exists. intValue keeps only the low 32 bits of each long time, so values above
     * Integer.MAX_VALUE wrap.
     */
    private BindInfo buildBindInfo(NavigationGpsDescriptor gps, int coorStart) {
        BindInfo.Builder builder = new BindInfo.Builder();
        builder.coorStart = coorStart;
        if (gps != null) {
            builder.bindPos = toDoublePoint(new LatLng(gps.latitude, gps.longitude));
            builder.gpsTime = Long.valueOf(gps.time).intValue();
            builder.phoneTime = Long.valueOf(gps.localTime).intValue();
        }
        return builder.build();
    }

    /**
     * Both coordinates are narrowed from double to float, so any precision beyond a float is
     * dropped, and name and uid stay unset.
     */
    private DoublePoint toDoublePoint(LatLng latLng) {
        DoublePoint.Builder p = new DoublePoint.Builder();
        p.lat = Double.valueOf(latLng.latitude).floatValue();
        p.lng = Double.valueOf(latLng.longitude).floatValue();
        return p.build();
    }

    private DoublePoint buildPointInfo(NaviPoi naviPoi) {
        DoublePoint.Builder builder = new DoublePoint.Builder();
        builder.lat = (float) naviPoi.point.latitude;
        builder.lng = (float) naviPoi.point.longitude;
        builder.name = naviPoi.name;
        builder.UID = naviPoi.uid;
        return builder.build();
    }

    /**
     * A null list gives an empty list, never null. Each LatLng becomes a float point with no name.
     */
    private List<DoublePoint> buildPassPoints(List<LatLng> passPoints) {
        List<DoublePoint> passPointList = new ArrayList<>();
        if (passPoints != null) {
            for (LatLng latLng : passPoints) {
                DoublePoint point = toDoublePoint(latLng);
                passPointList.add(point);
            }
        }
        return passPointList;
    }

    /**
     * Builds parallel per-fix lists (accuracy, bearing, source, speed, time, satellite count, flp
     * data) and a delta-encoded track. Bearing and speed are truncated to int. Null fixes are
     * skipped, so list positions may not match input indices. When there is no history, the base
     * keeps the zero point set below.
     */
    private HisTraj buildHisTraj(List<NavigationGpsDescriptor> gpsDescriptors) {
        HisTraj.Builder builder = new HisTraj.Builder();
        builder.hisAccuracy = new ArrayList<Float>();
        builder.hisDirection = new ArrayList<Integer>();
        builder.hisLocationSource = new ArrayList<LocationSource>();
        builder.hisSpeed = new ArrayList<Integer>();
        builder.hisTimestamp = new ArrayList<Long>();
        builder.satellitesNum = new ArrayList<>();
        builder.flpExt = new ArrayList<>();
        DiffGeoPoints.Builder builderPoints = new  DiffGeoPoints.Builder();
        builderPoints.dlats = new ArrayList<Integer>();
        builderPoints.dlngs = new ArrayList<Integer>();
        builderPoints.base = toDoublePoint(new LatLng(0, 0));
        if (gpsDescriptors != null && gpsDescriptors.size() > 0) {
            for (int i = 0; i < gpsDescriptors.size(); i++) {
                NavigationGpsDescriptor gps = gpsDescriptors.get(i);
                if (gps != null) {
                    builder.hisAccuracy.add(gps.accuracy);
                    builder.hisDirection.add(Integer.valueOf((int) gps.getBearing()));
                    builder.hisLocationSource.add(toLocationSource(gps.getSource()));
                    builder.hisSpeed.add(Integer.valueOf((int) gps.getSpeed()));
                    builder.hisTimestamp.add(gps.time);

                    builder.satellitesNum.add(gps.satellitesNum);
                    builder.flpExt.add(gps.flpPoint);
                    // 与上一点的经纬度差,放大1e7后取整
                    if (i > 0 && gpsDescriptors.get(i - 1) != null) {
                        // The factor 1e5*100 equals 1e7, so a step of 0.0000123 degrees gives
                        // about 123. The int cast truncates toward zero.
                        int dLat = (int) ((gps.latitude - gpsDescriptors.get(i -1).latitude) * 1e5*100);
                        int dLng = (int) ((gps.longitude - gpsDescriptors.get(i -1).longitude) * 1e5*100);
                        builderPoints.dlats.add(dLat);
                        builderPoints.dlngs.add(dLng);
                    } else if (i == 0) {
                        DoublePoint.Builder baseBuilder = new DoublePoint.Builder();
                        baseBuilder.lat = (float)(gps.latitude * 1e5);
                        baseBuilder.lng = (float)(gps.longitude * 1e5);
                        baseBuilder.dlat = (gps.latitude * 1e5);
                        baseBuilder.dlng = (gps.longitude * 1e5);
                        builderPoints.base = baseBuilder.build();
                    }
                }
            }
        }
        builder.historyTraj = builderPoints.build();

        return builder.build();
    }

    private NaviStatus buildNaviStatus(NavigationGpsDescriptor gps, int coorStart) {
        NaviStatus.Builder builder = new NaviStatus.Builder();
        builder.coorStart = coorStart;
        if (gps != null) {
            builder.accuracy = Float.valueOf(gps.accuracy).doubleValue();
            builder.angle = Float.valueOf(gps.getBearing()).doubleValue();
            builder.position = toDoublePoint(new LatLng(gps.latitude, gps.longitude));
            builder.speed = Float.valueOf(gps.getSpeed()).doubleValue();
        }
        return builder.build();
    }

    private Time buildTime(int lastBindGpsTime, int phoneTime, int lastRecGpsTime) {
        Time.Builder builder = new Time.Builder();
        builder.lastBindGpsTime = lastBindGpsTime;
        builder.phoneTime = phoneTime;
        builder.lastRecGpsTime = lastRecGpsTime;
        return builder.build();
    }

    /**
     * Matching is case-insensitive and by substring, tried in order, so a source containing both
     * gps and wifi maps to GPS. source must be non-null.
     */
    private LocationSource toLocationSource(String source) {
        source = source.toLowerCase();
        if (source.contains("gps")) {
            return LocationSource.GPS;
        } else if (source.contains("vdr")) {
            return LocationSource.VDR;
        } else if (source.contains("wifi") || source.contains("cell")) {
            return LocationSource.Network;
        } else {
            return LocationSource.Unknown;
        }
    }

    /**
     * A null or empty type gives 0. Any other text must parse as a decimal int, otherwise
     * Integer.valueOf throws NumberFormatException and the whole request build fails.
     */
    private DispatchInfo buildDispatchInfo(String id, String type) {
        DispatchInfo.Builder builder = new DispatchInfo.Builder();
        builder.dispatchId = id;

        if (TextUtils.isEmpty(type)) {
            builder.dispatchType = 0;
        } else {
            builder.dispatchType = Integer.valueOf(type);
        }
        return builder.build();
    }

    /**
     * Codes 9001 to 9006 map to their scenes, and any other value, including 0, gives Unknown.
     */
    private NaviScene toNaviScene(int source) {
        switch (source) {
            case 9001:
                return NaviScene.Hotnavi;
            case 9002:
                return NaviScene.Aftermarket;
            case 9003:
                return NaviScene.HomepageDispatch;
            case 9004:
                return NaviScene.Intervene;
            case 9005:
                return NaviScene.Xversion;
            case 9006:
                return NaviScene.Selfnavi;
            default:
                return NaviScene.Unknown;
        }
    }
}
