/*
 * Plans driver routes for navigation. It turns the start, end, via points and car state into
 * route-engine query strings or protobuf requests, posts them, and converts the returned bytes
 * into RouteSearchResult and NavigationData objects. The public searches (first plan, way-out
 * replan, dynamic search and arrival notice) all pass through searchRouteWithScene or
 * searchDefaultRoute, which append car-state parameters to a URL and hand off to doRouteRequest.
 * That method posts the query string itself for sources 5 to 8, wraps it in a DriverOrderRouteReq
 * for other sources, and then passes the response bytes to the downloader. A separate
 * traffic-status path builds a TrafficStatusReq, posts it and decodes the TrafficStatusRes. Route
 * options recorded by buildPlanPramaters are reused by the later way-out and dynamic searches, and
 * without a downloader the request methods give up and return null.
 */
package com.didi.hawiinav.outer.json;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.guidance.GuidanceCallback;
import com.didi.hawiinav.guidance.NavUtils;
import com.didi.hawiinav.guidance.CarState;
import com.didi.hawiinav.guidance.ParsedRoutes;
import com.didi.hawiinav.guidance.RoutePbParser;
import com.didi.hawiinav.guidance.RouteResponse;
import com.didi.hawiinav.guidance.NavResult;
import com.didi.hawiinav.guidance.NavPoiPoint;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.CoordUtil;
import com.didi.hawiinav.common.utils.HawaiiStatUtils;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.outer.navigation.NavSession;
import com.didi.hawiinav.outer.navigation.NavRouteResult;
import com.didi.hawiinav.outer.navigation.RouteSearchResult;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.PassPoint;
import com.didi.hawiinav.travel.TravelSearchParam_V2;
import com.didi.map.MapApolloHawaii;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.common.utils.NetSeqUtils;
import com.didi.map.constant.NavUrls;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.TravelSearchParam;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.util.CrashTryCatcher;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationSdk;
import com.proto.json.util.ProtoJsonUtil;
import com.google.gson.GsonBuilder;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import order_route_api_proto.Basic;
import order_route_api_proto.Basic.DiffGeoPoints;
import order_route_api_proto.Basic.DoublePoint;
import order_route_api_proto.Basic.OdPoint;
import order_route_api_proto.OrderRouteApi;
import order_route_api_proto.OrderRouteApi.DriverConfig;
import order_route_api_proto.OrderRouteApi.DriverOrderRouteReq;

/**
 * One instance is tied to the wrapper given at construction and to that wrapper's car state, which
 * is read for positions, indexes and timestamps while requests are built.
 */
public class NavigationPlannerJson {

    /**
     * Route options last recorded by buildPlanPramaters; doWayOutSearch_inner and doDynamicSearch
     * reuse them, so they keep their false/0 defaults until a plan has been built.
     */
    private boolean isSimpleRoute;
    private boolean isAvoidHighway;
    private int routeType;

    /**
     * An explicitly set downloader; getRouteDownloader prefers it over defaultDownloader, so the
     * default only applies while this one is null.
     */
    private OnNavigationDataDownloaderJson routeDownloader;
    private OnNavigationDataDownloaderJson defaultDownloader;
    /**
     * Picks event type 0 rather than 2 in doRouteRequest's default branch. parseDriverRouteRes
     * clears it after the first response whose ret is 0, and setIsFirstRoute can set it again.
     */
    private boolean isFirstRoute = true;

    /**
     * Copied point by point into each request's userPoints by buildPlanPramaters and
     * doWayOutSearch_inner. It stays null until a non-empty list is first set, and afterwards it
     * can be an empty list.
     */
    private List<LatLng> busUserPoints = null;
    /**
     * Shared by reference with the param built in buildPlanPramaters; the way-out and dynamic
     * searches do not send it.
     */
    private List<NavigationGpsDescriptor> userAttachPoints = null;
    /**
     * Worker for the latest arrival notice; postArriveRequest interrupts the previous worker
     * before it starts a new one.
     */
    private Thread arriveRequestThread;
    /**
     * Read by the polling loop in doWayOutSearch, which returns after its next attempt once this
     * is true. Nothing resets it except setCancel.
     */
    private boolean isCancelled = false;

    /**
     * lastPostTime is stamped after a successful task 6 post. doRouteRequest drops a task 5
     * request that arrives within 30 seconds of that post; lastRequestTime only serves that
     * comparison.
     */
    private long lastRequestTime = 0;
    private long lastPostTime = 0;

    private String mVehicle;

    private int cachedPassIndex = -1;

    /**
     * Runs guidance.updateRoute and setExtendEventData on the main thread, whichever thread
     * performed the search.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());

    private final NavigationWrapper_V2 navigationWrapper;
    /**
     * Supplies the car position, car index, bind and guide positions, bind timestamps and
     * navigation status that go into URLs and protobuf requests.
     */
    private final CarState navigationFlag;

    public NavigationPlannerJson(NavigationWrapper_V2 navigationWrapper) {
        this.navigationWrapper = navigationWrapper;
        // With a null wrapper a standalone CarState is used, so the car-state reads still have an
        // object, while the route count and the event-data callbacks are skipped because each is
        // guarded by a wrapper null check.
        if (navigationWrapper != null) {
            navigationFlag = navigationWrapper.getNavigationFlag();
        } else {
            navigationFlag = new CarState();
        }
    }
    /**
     * 获取路线下载器
     * @return 路线下载器
     */
    public synchronized OnNavigationDataDownloaderJson getRouteDownloader() {
        // Falls back in order: the explicit downloader, then the default one, then null. It is
        // synchronized with both setters, so a reader never sees a half-applied update.
        if(null != routeDownloader) {
            return routeDownloader;
        }
        if(null != defaultDownloader) {
            return defaultDownloader;
        }
        return null;
    }

    public synchronized void setDownloader(OnNavigationDataDownloaderJson routeDownloader) {
        this.routeDownloader = routeDownloader;
    }

    public synchronized void setDefaultDownloader(OnNavigationDataDownloaderJson defaultDownloader) {
        this.defaultDownloader = defaultDownloader;
    }

    /**
     * 设置是否是第一次算路
     * @param isFirst true:首次算路 false:非首次算路
     */
    public void setIsFirstRoute(boolean isFirst) {
        isFirstRoute = isFirst;
    }

    /**
     * 设置公交用户行，用于算路时上传
     * @param points 公交用户行
     */
    public void setBusUserPoints(List<LatLng> points) {
        // The stored list is cleared first, so passing null or an empty list removes earlier
        // points instead of keeping them. The list is created lazily, and the caller's elements
        // are copied in so later changes to the caller's list are not seen.
        if(null != busUserPoints) {
            busUserPoints.clear();
        }
        if(null == points || 0 == points.size()) {
            return;
        }
        if(null == busUserPoints) {
            busUserPoints = new ArrayList<>();
        }
        busUserPoints.addAll(points);
    }

    /**
     * 设置用户的贴路，用于算路时上传
     * @param points 用户的贴路点
     */
    public void setUserAttachPoints(List<NavigationGpsDescriptor> points) {
        // This clears the previous stored copy. The new list is then kept as a copy.
        if(null != userAttachPoints) {
            userAttachPoints.clear();
        }
        // buildPlanPramaters hands this same list object to its param, so the clear above also
        // empties the list held by any param built earlier.
        userAttachPoints = (null == points) ? null : new ArrayList<>(points);
    }

    /**
     * 算路
     * @param from      起点
     * @param to        终点
     * @param angle     方向角
     * @param isSimple  是否简单路线
     * @param isAvoidHighway    是否避免高速
     * @param isMulti   是否多路线
     * @param points    途经点
     * @param locAccury 位置精度
     * @param volecity  速度
     * @param vehicle 车型
     */
    public RouteSearchResult searchNavigationRoute(Context ctx, LatLng from, LatLng to, float angle,
                                                   boolean isSimple, boolean isAvoidHighway, boolean isMulti,
                                                   boolean isTrip, List<LatLng> points, int locAccury, float volecity,
                                                   String vehicle, int taskId, int passFork, String routeScene, long originRouteQueryId, int originRouteQueryBackendCost) throws Exception {

        // Building the parameters also records the route options on this planner. Search type 4
        // then runs on the non-simple URL path, where taskId, passFork, routeScene and the origin
        // query id shape the query string.
        NavigationPlanParamWrapperJson param = buildPlanPramaters(from, to, angle, isSimple, isAvoidHighway,
                isMulti, isTrip, points, locAccury, volecity, vehicle);
        NavResult navResult = searchRouteWithScene(
                4, param, false, taskId, passFork, routeScene, originRouteQueryId, originRouteQueryBackendCost);

        RouteResponse response = null;
        String scene = null;
        // The scene label for first-route tracking comes from the downloader's current params:
        // sources 5 to 8 are tagged "heat" and any other source leaves it null.
        OnNavigationDataDownloaderJson downloader = getRouteDownloader();
        DriverRouteParamReq rq = null;
        if(null != downloader) {
            rq = downloader.doParamGet();
        }
        if(null != rq
                && (rq.source == 5 || rq.source == 6
                || rq.source == 7 || rq.source == 8))
        {
            scene = "heat";
        }
        // Tracking runs only for taskId 0. A null result (no downloader, empty URL, failed request
        // or unparsable data) is reported as a failure and gives null.
        if(null == navResult) {
            if(taskId==0){
                NavigationGlobal.GlobalOmega.trackFirstRouteRequestFailed(scene);
            }
            return null;
        }
        if(taskId==0){
            NavigationGlobal.GlobalOmega.trackFirstRouteRequestSuccess(String.valueOf(navResult.code),scene);
        }
        response = (RouteResponse) navResult.response;

        // The raw navigation data, the message and the return code are filled in before any route
        // check, so callers get them even when no route list is built.
        RouteSearchResult res = new RouteSearchResult();
        res.naviData = navResult.naviData;
        if (null != navResult) {
            res.msg = navResult.msg;
        }
        res.retCode = navResult.code;

        if (null == response) {
            return res;
        }
        try {
            // Type 7 yields an empty route list, while any type other than 2, a null routes list
            // or an empty one returns with routeResults left unset, so callers can tell the two
            // cases apart.
            if (response.type == 7) {
                res.routeResults = new ArrayList<NavRouteResult>(0);
                return res;
            }

            if (response.type != 2) {
                return res;
            }
            if (null == response.routes) {
                return res;
            }
            final int nLen = response.routes.size();
            if (nLen == 0) {
                return res;

            }
            ArrayList<NavRouteResult> ners = new ArrayList<NavRouteResult>(nLen);

            // Null routes are skipped, so the result list can be shorter than response.routes.
            for (int i = 0; i < nLen; i++) {
                Route route = response.routes.get(i);
                if (null != route) {
                    ners.add(new NavRouteResult(route));
                }

            }
            res.routeResults = ners;

        } catch (Exception e2) {
            // A conversion failure is rethrown only when the server sent no message; with a
            // message it is logged and the result is returned without the route list.
            if (TextUtils.isEmpty(res.msg)) {
                throw e2;
            }
            CrashTryCatcher.logCrash(e2);
        }

        return res;
    }

    public NavigationPlanParamWrapperJson buildPlanPramaters(LatLng from, LatLng to, float angle,
                                                             boolean isSimpleRoute, boolean isAvoidHighway,
                                                             boolean isMultiRoute, boolean isTriper,
                                                             List<LatLng> points, int locAccury, float volecity,
                                                             String vehicle) {
        // Side effect: these fields and routeType stay on the planner and feed the later way-out
        // and dynamic searches. A multi-route request maps to routeType 0 and a single route to 2.
        this.isSimpleRoute = isSimpleRoute;
        this.isAvoidHighway = isAvoidHighway;
        mVehicle = vehicle;

        Poi from_poi = new Poi();
        from_poi.point = new LatLng(from);
        Poi to_poi = new Poi();
        to_poi.point = new LatLng(to);

        routeType = isMultiRoute ? 0 : 2;

        List<NavPoiPoint> pass_pois = null;

        // Via points: null entries are dropped, and a null or empty list leaves pass_pois null
        // instead of an empty list.
        if (null != points) {
            final int nLen = points.size();
            if (nLen > 0) {
                pass_pois = new ArrayList<NavPoiPoint>();

                for (int i = 0; i < nLen; i++) {
                    LatLng pos = points.get(i);
                    if (null != pos) {
                        Poi poi = new Poi();
                        poi.point = new LatLng(pos);
                        pass_pois.add(new NavPoiPoint(poi));
                    }
                }
            }
        }

        NavigationPlanParamWrapperJson param = new NavigationPlanParamWrapperJson(from_poi, to_poi, routeType, this.isSimpleRoute, this.isAvoidHighway, 0,
                "", angle, "", "", 0, isTriper, pass_pois, mVehicle);

        param.setLocationAccury(locAccury);
        param.setVolecity(volecity);

        // userPoints is cleared and refilled in order from busUserPoints, each point as a new
        // LatLng. userAttachPoints is assigned by reference only when the planner holds a list,
        // otherwise the param keeps its own value.
        param.userPoints.clear();
        if (null != busUserPoints) {
            int len = busUserPoints.size();
            for (int i = 0; i < len; i++) {
                LatLng usPoint = new LatLng(busUserPoints.get(i));
                param.userPoints.add(usPoint);
            }
        }
        if(null != userAttachPoints) {
            param.userAttachPoints = userAttachPoints;
        }
        return param;
    }

    public RouteSearchResult doWayOutSearch(
            final int flag, Route route, Route currentRoute, GuidanceCallback guidance, Object dataListener,
                                            int taskId, long originRouteQueryId, int originRouteQueryBackendCost) {
        // The loop runs again only while flag is 0 and the inner search returns 30009. The inner
        // search returns a bare 30009 result when no routes came back and a full result when
        // routes did. Any other code, or a null result, returns at once, and 31005 is also counted
        // as a server recalculation first.
        while (true) {
            final RouteSearchResult res = doWayOutSearch_inner(route, currentRoute, guidance, taskId, originRouteQueryId, originRouteQueryBackendCost);
            //是否需要继续等待下一个点
            if ((0 == flag)
                    && (null != res)
                    && (30009 == res.retCode)) {
                guidance.setPassIndex(res.retCode);
                // Returns as soon as routes arrive or the planner is cancelled. The cancel flag is
                // only checked after an attempt, so a cancel during a wait takes effect after one
                // more search.
                if ((null != res.routeResults && res.routeResults.size() > 0) || isCancel()) {
                    return res;
                }
                try {
                    // wait needs this object's monitor, hence the block. Each pause lasts at most
                    // 3000 ms, and a notify on this planner ends it early.
                    synchronized (this) {
                        wait(3000L);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // The interrupt flag is restored and the loop stops.
                    Thread.currentThread().interrupt();
                    return res;
                }
            } else {
                if (res != null && 31005 == res.retCode) {
                    HawaiiStatUtils.trackServerRecalc();
                }
                return res;
            }
        }
    }


    public NavigationData parseTrafficData(byte[] data) {
        // A parse failure or a nonzero ret gives null. Otherwise the expiry, server timestamp,
        // ETAs and each byte payload are copied into a fresh NavigationData.
        NavigationData navigationData = new NavigationData();

        OrderRouteApi.TrafficStatusRes trafficStatusRes = null;
        try {
            trafficStatusRes = OrderRouteApi.TrafficStatusRes.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (trafficStatusRes != null && trafficStatusRes.getRet() == 0) {
            navigationData.expireTime = trafficStatusRes.getRainbowExpireTimeMS();
            navigationData.serverTimestamp = trafficStatusRes.getServerTimestampNS();
            if (trafficStatusRes.getEtasList() != null)
                navigationData.etas = trafficStatusRes.getEtasList();

            // With standard generated protobuf classes, an absent bytes field reads as an empty
            // ByteString, so these branches store empty arrays rather than leaving the fields
            // unset.
            if (trafficStatusRes.getEvent() != null) {
                HWLog.i("hw", "setTrafficEventData size=" + trafficStatusRes.getEvent().size());
                navigationData.trafficEvent = trafficStatusRes.getEvent().toByteArray();
            }
            if (trafficStatusRes.getExtendData() != null) {
                HWLog.i("navsdk", "extendData=" + trafficStatusRes.getExtendData().size());
                navigationData.extendData = trafficStatusRes.getExtendData().toByteArray();
            }
            if (trafficStatusRes.getNaviEvents() != null) {
                navigationData.data = trafficStatusRes.getNaviEvents().toByteArray();
                HWLog.i("hw", "Get TrafficData FromServer " + navigationData.data.length);
                // The same timestamp goes to the binary log and to pblogTimeStamp, so a saved
                // response can be matched to its log record.
                long timeStamp=System.currentTimeMillis();
                HWLog.i("pblog", "pblog3 save time:" +System.currentTimeMillis());
                logTrafficPblog(navigationData.data,timeStamp);
                navigationData.pblogTimeStamp = timeStamp;
            }
            return navigationData;
        } else {
            return null;
        }
    }

    public byte[] doSearchTrafficDataTest(String routeId, boolean trafficEvent, boolean isInHawaiiMap, List<Long> optionalRouteIds) {

        // Uses the same request and post as doSearchTrafficData but hands back the raw response
        // bytes without parsing. It returns null when no request can be built, when the post
        // throws, or when the body is empty.
        byte[] request = getTrafficRequest(routeId, trafficEvent, isInHawaiiMap, optionalRouteIds);
        if (request == null || request.length == 0) {
            return null;
        }

        String url = NavUrls.DidiPassengerTrafficUrl;
        NetUtil.NetResponse netRes = null;
        try {
            netRes = NetUtil.doPost(NavigationGlobal.appendCommonParam(url), request);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (null == netRes || null == netRes.bytResponse || 0 == netRes.bytResponse.length) {
            return null;
        }
        byte[] byResponse = netRes.bytResponse;


        return byResponse;
    }

    public NavigationData doSearchTrafficData(String routeId, boolean trafficEvent, boolean isInHawaiiMap, List<Long> optionalRouteIds) {

        // A null request covers an empty routeId, a missing downloader or a missing ticket, and
        // the method then returns null without touching the network.
        byte[] request = getTrafficRequest(routeId, trafficEvent, isInHawaiiMap, optionalRouteIds);
        if (request == null || request.length == 0) {
            return null;
        }

        String url = NavUrls.DidiPassengerTrafficUrl;
        NetUtil.NetResponse netRes = null;
        try {
            // The post goes to the passenger traffic URL with the common query parameters
            // appended; any exception is printed and ends the call with null.
            netRes = NetUtil.doPost(NavigationGlobal.appendCommonParam(url), request);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (null == netRes || null == netRes.bytResponse || 0 == netRes.bytResponse.length) {
            return null;
        }
        byte[] byResponse = netRes.bytResponse;

        NavigationData metaData = parseTrafficData(byResponse);
        if (null == metaData) {
            return null;
        }
        // hasExtendData records whether traffic event data was asked for, which getTrafficRequest
        // sends as the inverse of noNeedRainbow.
        metaData.hasExtendData = trafficEvent;
        return metaData;
    }

    public byte[] getTrafficRequest(String routeId, boolean trafficEvent, boolean isInHawaiiMap, List<Long> optionalRouteIds) {
        // Returns null when routeId is empty or no downloader is set. The ticket is the
        // downloader's own ticket when it is non-empty, otherwise the global driver ticket; with
        // neither, an error is tracked and the request is abandoned.
        OnNavigationDataDownloaderJson downloader = getRouteDownloader();

        if (TextUtils.isEmpty(routeId) || null == downloader) {
            return null;
        }
        OrderRouteApi.TrafficStatusReq.Builder builder = OrderRouteApi.TrafficStatusReq.newBuilder();
        DriverRouteParamReq rq = downloader.doParamGet();
        if ((null == rq) || (null == rq.ticket) || rq.ticket.equals("")) {
            String token = NavigationGlobal.getDriverTicket();
            if (token == null || token.equals("")) {
                HawaiiStatUtils.trackError("driverTicket is null,server return 20002");
                HWLog.i("nv", "token get failed");
                return null;
            }
            builder = builder.setTicket(token);
        } else {
            builder = builder.setTicket(rq.ticket);
        }

        // The params are read again after the ticket step. bizType, and for bizType 1000 the
        // mission flag, come from this second read.
        rq = downloader.doParamGet();
        if (rq != null) {
            builder = builder.setBizType(rq.bizType);
        }

        if (rq != null && rq.bizType == 1000) {
            builder = builder.setNeedMission(ApolloHawaii.isNeedMission);
        }
        // Long.valueOf throws NumberFormatException for a non-numeric routeId, and the exception
        // propagates to the caller.
        builder = builder.setNgVersion(NavigationPlanner.NG_VERSION)
                .setRouteId(Long.valueOf(routeId))
                .setSdkmaptype("didi")
                .setVersion("6")
                .setRouteEngineType("didi")
                .setRole(1)
                .setPhoneNum(NavigationGlobal.getPhoneNumber());
        if (null != optionalRouteIds && optionalRouteIds.size() > 0) {
            for (Long id : optionalRouteIds) {
                builder.addOptionalRouteIds(id);
            }
        }

        builder.setIsNavi(2)
                .setImei(NavigationGlobal.getImei())
                .setNoNeedRainbow(!trafficEvent)//设置是否需要请求彩虹条数据
                .setShowEvent(true);

        // The car position is sent scaled by 100000 and cast to float, so latitude 39.9 becomes
        // 3990000.0. The car's index on the route is sent as coorStart.
        LatLng carPosition = navigationFlag.getCarPos();
        Basic.DoublePoint carPos = Basic.DoublePoint.newBuilder()
                .setLat((float) (carPosition.latitude * 100000.0))
                .setLng((float) (carPosition.longitude * 100000.0))
                .build();
        Basic.NaviStatus naviStatus = Basic.NaviStatus.newBuilder()
                .setCoorStart(navigationFlag.getCarindex())
                .setPosition(carPos)
                .build();
        builder.setStatus(naviStatus);

        builder.setNeedMjo(isInHawaiiMap);

        byte[] request = builder.build().toByteArray();
        return request;
    }

    public RouteSearchResult doWayOutSearch_inner(Route route,
                                                  Route currentRoute,
                                                  final GuidanceCallback guidance,
                                                  int taskId,
                                                  long originRouteQueryId,
                                                  int originRouteQueryBackendCost) {
        LatLng pos;
        // The start comes from guidance's last location. Without one, it falls back to the car
        // position when both coordinates are nonzero, then to the current route's start, then to
        // null, and direction, accuracy and speed are sent as zero.
        LocationResult loc = guidance.getLastLocation();
        if (null == loc) {
            NavUtils.trackEvent(null, "doWayOutSearch_inner", "location == null ");
            pos = navigationFlag.getCarPos();
            if (pos != null && pos.latitude != 0 && pos.longitude != 0) {
                HWLog.i("hw", "LocationResult==null_carpos");
            } else {
                if (currentRoute != null && currentRoute.getStartPoi() != null) {
                    pos = currentRoute.getStartPoi().point;
                } else {
                    pos = null;
                }
                HWLog.i("hw", "LocationResult==null_currentRoute");
            }
            loc = new LocationResult();
            loc.direction = 0;
            loc.accuracy = 0;
            loc.speed = 0;
        } else {
            pos = new LatLng(loc.latitude, loc.longitude);
        }
        // Tasks 6 and 8 always replace the start with the last bound position, even when a fresh
        // location exists.
        if (taskId == 6 || taskId == 8) {
            pos = navigationFlag.getLastBindPos();
        }
        Poi fromPoi = new Poi();
        fromPoi.point = pos;

        // Only via points whose pointIndex is beyond the most recently passed index are sent
        // again. With recent index 1 and via points at 0, 1 and 2, only the one at 2 remains. Null
        // pass points are skipped.
        int nRecentlyPassPoint = guidance.getRecentlyPassPointIndex();
        List<NavPoiPoint> passPoints = new ArrayList<NavPoiPoint>();
        int pass_count = route.getPassPointCount();
        if (pass_count > 0) {
            passPoints = new ArrayList<NavPoiPoint>();
            for (int i = 0; i < pass_count; i++) {
                PassPoint pass_p = route.getPassPoint(i);
                if (pass_p == null) {
                    continue;
                }
                if (pass_p.pointIndex > nRecentlyPassPoint) {
                    Poi pass = new Poi();
                    pass.point = pass_p.point;
                    pass.name = pass_p.name;
                    passPoints.add(new NavPoiPoint(pass));
                }
            }
        }
        // route and currentRoute must both be non-null: the via points and the previous route id
        // come from route, and the destination and current route id come from currentRoute.
        WayOutParamJson param = new WayOutParamJson(fromPoi, currentRoute.getEndPoi(), routeType, this.isSimpleRoute, this.isAvoidHighway,
                40, "", (float) loc.direction, route.getRouteId(), currentRoute.getRouteId(), nRecentlyPassPoint, false, passPoints, mVehicle);
        // Accuracy and speed are truncated by the casts, so an accuracy of 12.7 is sent as 12.
        param.setLocationAccury((int) loc.accuracy);
        param.setVolecity((float) loc.speed);
        param.setArgs(route.args);
        // Segment data is forwarded only when the current route has a segment; route.args is
        // always passed through.
        if (null != currentRoute.segment) {
            param.setSegmentData(currentRoute.segment.segmentData);
        }

        // Bus points are sent on a replan too, but attach points are not.
        param.userPoints.clear();
        if (null != busUserPoints) {
            int len = busUserPoints.size();
            for (int i = 0; i < len; i++) {
                LatLng usPoint = new LatLng(busUserPoints.get(i));
                param.userPoints.add(usPoint);
            }
        }

        NavResult content = null;
        try {
            // Search type 9 on the simple URL path with passFork 1. Any exception is logged and
            // treated as no result, which returns null.
            content = searchRoute(9, param, true, taskId, 1, originRouteQueryId, originRouteQueryBackendCost);
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        if (null == content) {
            return null;
        }
        RouteResponse response = null;
        if (null != content.response && content.response instanceof RouteResponse) {
            response = (RouteResponse) content.response;
        }

        // 30009 without routes returns a result that carries only the code, which lets
        // doWayOutSearch retry. 30009 with routes falls through and is built like a normal answer.
        if (content.code == 30009 && (!(null != response && null != response.routes && response.routes.size() > 0))) {
            RouteSearchResult rrs = new RouteSearchResult();
            rrs.retCode = content.code;
            return rrs;
        }

        // 31005 likewise returns only its code, and doWayOutSearch counts it before returning.
        if (content.code == 31005) {
            RouteSearchResult rrs = new RouteSearchResult();
            rrs.retCode = content.code;
            return rrs;
        }


        final RouteResponse fullResponse = (RouteResponse) content.response;


        RouteSearchResult res = new RouteSearchResult();
        if (null != content) {
            res.msg = content.msg;
            res.retCode = content.code;
        }


        if (null == fullResponse) {
            return res;
        }
        try {
            // Type 7 gives an empty list. Types 2 and 6 give the route list, and a null or empty
            // routes list or any other type returns null instead of the partly filled result.
            if (fullResponse.type == 7) {
                res.routeResults = new ArrayList<NavRouteResult>(0);
                return res;
            }

            if ((fullResponse.type == 2) || (fullResponse.type == 6)) {
                if (null == fullResponse.routes) {
                    return null;
                }

                final int nLen = fullResponse.routes.size();
                if (nLen == 0) {
                    return null;
                }
                ArrayList<NavRouteResult> ners = new ArrayList<NavRouteResult>(nLen);
                for (int i = 0; i < nLen; i++) {
                    Route route1 = fullResponse.routes.get(i);
                    if (null != route1) {
                        ners.add(new NavRouteResult(route1));
                    }
                }
                final NavResult navResult = content;
                // The first route is handed to guidance on the main thread. This runs after the
                // method returns, using the response captured here.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        guidance.updateRoute(fullResponse.routes.get(0), navResult.code);
                    }
                });
                res.routeResults = ners;
            } else {
                return null;
            }
        } catch (Exception e) {
        }

        // If building the list threw, the exception was dropped above and res still carries the
        // code and message but may lack routeResults.
        return res;
    }

    private NavResult searchRoute(int type, NavigationPlanParamWrapperJson param, boolean isSimple, int taskId, int passFork, long originRouteQueryId, int originRouteQueryBackendCost) throws Exception {
        // Same as searchRouteWithScene with no route scene, so no routescene parameter is added on
        // tasks 5 and -5.
        return searchRouteWithScene(type, param, isSimple, taskId, passFork, null, originRouteQueryId, originRouteQueryBackendCost);
    }

    private NavResult searchRouteWithScene(int type, NavigationPlanParamWrapperJson param, boolean isSimple, int taskId,
                                           int passFork, String scene, long originRouteQueryId, int originRouteQueryBackendCost) throws Exception {
        // A missing param or downloader is tracked and returns null before any URL work.
        OnNavigationDataDownloaderJson downloader = getRouteDownloader();
        if (null == param || null == downloader) {
            NavUtils.trackEvent(null, "search", "param == null || mDownloader == null");
            return null;
        }
        String url = param.getUrl(isSimple, taskId);
        if (StringUtil.isEmpty(url)) {
            NavUtils.trackEvent(null, "search", "url== null");
            return null;
        }
        // rt starts as 2 for simple and 1 otherwise. Task 20001 forces 20001, task 7 gives 7 and
        // task 3 gives 9; later branches set 5, -5, 6 or 8 for those tasks. A simple search with
        // taskId 3 ends with rt 9.
        int rt = isSimple ? 2 : 1;
        TravelSearchParam_V2 searchParam = buildTravelParam(param);

        if (20001 == taskId) {
            rt = 20001;
        } else {
            if (0 != taskId) {
                if (7 == taskId) {
                    rt = 7;
                } else if (3 == taskId) {
                    rt = 9;
                }
            }

        }

        // A null search param means the param had no start point, and the search stops with null.
        if (null == searchParam) {
            return null;
        }
        url = searchParam.packageUrl(url);

        LatLng loc = navigationFlag.getCarPos();
        // Non-simple path: lastrouteid is 0 on the first route and the origin query id otherwise.
        // The first route sends curpoint "0,0,0". Tasks 5 and -5 send the car point in converted
        // coordinates plus the car index, and only when a car position exists.
        if (!isSimple) {
            url += "&lastrouteid=" + (taskId == 0 ? 0 : originRouteQueryId);

            if (taskId == 0) {
                url = url + "&curpoint=" + "0,0,0";
                url += "&passfork=" + passFork;
            } else if (taskId == 5) {
                if (loc != null) {
                    Point curPoint = CoordUtil.latLngToPoint(loc);
                    url += "&curpoint=" + curPoint.x + ","
                            + curPoint.y + "," + navigationFlag.getCarindex();
                }
                url += "&passfork=" + passFork;

                if (null != scene) {
                    url += "&routescene=" + scene;
                }

                rt = 5;
            } else if (taskId == -5) {
                if (loc != null) {
                    Point curPoint = CoordUtil.latLngToPoint(loc);
                    url += "&curpoint=" + curPoint.x + ","
                            + curPoint.y + "," + navigationFlag.getCarindex();
                }
                url += "&passfork=" + passFork;

                if (null != scene) {
                    url += "&routescene=" + scene;
                }

                rt = -5;
            }

        } else {//isSimple
            // Simple path: tasks 6 and 8 send the last bound position both as curpoint and in
            // lastbindpos, with GPS and phone times. Other tasks send the guide position with
            // server, order and device times, plus the yaw type.
            url += "&lastrouteid=" + originRouteQueryId;

            if (taskId == 6
                    || taskId == 8) {
                if (navigationFlag.getLastBindPos() != null) {
                    Point bindPoint = CoordUtil.latLngToPoint(navigationFlag.getLastBindPos());
                    url += "&curpoint=" + bindPoint.x + ","
                            + bindPoint.y + "," + navigationFlag.getCarindex();
                    url += "&lastbindpos=" + bindPoint.x + "," + bindPoint.y + "," + navigationFlag.getCarindex() + "," + navigationFlag.getCarBindGpsTime() + "," + navigationFlag.getCarBindPhoneTime();
                }
                rt = taskId;
            } else {
                if (navigationFlag.getGuidePos() != null) {
                    Point bindPoint = CoordUtil.latLngToPoint(navigationFlag.getGuidePos());
                    url += "&lastbindpos=" + bindPoint.x + "," + bindPoint.y + "," + navigationFlag.getCarBindServerTime() + "," + navigationFlag.getCarBindOrderTime() + "," + navigationFlag.getCarBindDeviceTime();
                }
                url += "&yawtype=" + navigationFlag.getMainSideYaw();
            }
            // yaw_v is "2" only when both the ApolloHawaii switch and the car state enable it,
            // otherwise "1".
            boolean enable = ApolloHawaii.yawResidentialEnable() && navigationFlag.isYawResidentialEnable();
            String version = enable ? "2" : "1";
            url += "&yaw_v=" + version;

            url += "&passfork=" + passFork;
            url += "&traceid=" + NavigationGlobal.getTraceId();

            String dia_version = ApolloHawaii.getDIAVersion();
            url += "&dia_upgrade=" + dia_version;
        }


        boolean isOpenTrafficEvent = ApolloHawaii.isTrafficEventOpen();
        if (isOpenTrafficEvent) {
            url += "&trfcevent=1";
        }

        // Three values joined by commas: the car bind GPS time, the current epoch seconds and the
        // call state. A bind time of 123 and call state 0 give "123,<now in seconds>,0".
        String time = navigationFlag.getCarBindGpsTime() + "," + System.currentTimeMillis() / 1000 + "," + navigationFlag.getCallState();
        url += "&time=" + time;
        // routecnt is added only when the wrapper has a current route.
        if (navigationWrapper != null && navigationWrapper.getCurrentRoute() != null) {
            url += "&routecnt=" + navigationWrapper.getAllRouteCount();
        }

        boolean isOpenFBRoadName = MapApolloHawaii.isOpenFbRoadName();
        if (isOpenFBRoadName) {
            url += "&fb_roadname=1";
        } else {
            url += "&fb_roadname=0";
        }

        // Recomputes the "heat" label for first-route tracking from the downloader's params, with
        // the same rule as in searchNavigationRoute.
        DriverRouteParamReq rq = downloader.doParamGet();
        String scenes = null;
        if (null != rq
                && (rq.source == 5 || rq.source == 6
                || rq.source == 7 || rq.source == 8)) {
            scenes = "heat";
        }
        if (taskId == 0) {
            NavigationGlobal.GlobalOmega.trackFirstRouteRequest(scenes);
        }
        NavigationData metaData = null;
        // With sequence numbers initialized, the session id and sequence number are appended, and
        // doRouteRequest reports its event type through the one-element array so that a 40000 code
        // can be tracked with it. A null result in this branch returns null at once.
        if (NetSeqUtils.isInited()) {
            String session = NetSeqUtils.getSessionId();
            String seq = NetSeqUtils.getSeqNumber();
            url = url + "&sessionId=" + session + "&seq=" + seq;
            HWLog.i("hw", "doRouteGet:" + url);
            int[] requestEventType=new int[1];
            try {
                // Math.abs folds rt -5 into 5 before doRouteRequest, so there it behaves like task
                // 5. The signed rt is still used for the 30011 check and the log record.
                metaData = doRouteRequest(rq, Math.abs(rt), url, searchParam,requestEventType, originRouteQueryBackendCost);
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }
            if (null == metaData) {
                return null;
            }
            if(metaData.ret_code == 40000){
                HawaiiStatUtils.trackRequestMap(requestEventType[0], new GsonBuilder().disableHtmlEscaping().create().toJson(AsyncNetUtils.netRequestMap));
            }

            // Traffic event bytes go to the wrapper on this thread, while extend data is copied
            // into a final array and posted to the main thread. A parse failure is printed and
            // ignored, and the route bytes still flow on.
            if (metaData.data != null) {
                try {
                    OrderRouteApi.DriverOrderRouteRes response = OrderRouteApi.DriverOrderRouteRes.parseFrom(metaData.data);
                    if (navigationWrapper != null && response != null && response.getEvent() != null) {
                        navigationWrapper.setTrafficEventData(response.getEvent().toByteArray());
                    }
                    if (navigationWrapper != null && response != null && response.getExtendData() != null) {
                        final byte[] extendData = response.getExtendData().toByteArray();
                        HWLog.i("mjo", "outway in order setExtendData in seq");
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                navigationWrapper.setExtendEventData(extendData);
                            }
                        });
                    } else {
                        HWLog.i("mjo", "outway in order setExtendData is null in seq");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Without sequence numbers the params are read again and no event type is collected. A
            // null result falls through to the checks below, which also return null.
            rq = downloader.doParamGet();
            try {
                metaData = doRouteRequest(rq, Math.abs(rt), url, searchParam, null, originRouteQueryBackendCost);
            } catch (Exception e) {
                CrashTryCatcher.logCrash(e);
            }
            if (null != metaData) {
                if (metaData.data != null) {
                    try {
                        OrderRouteApi.DriverOrderRouteRes response = OrderRouteApi.DriverOrderRouteRes.parseFrom(metaData.data);
                        if (navigationWrapper != null && response != null && response.getEvent() != null) {
                            navigationWrapper.setTrafficEventData(response.getEvent().toByteArray());
                        }
                        if (navigationWrapper != null && response != null && response.getExtendData() != null) {
                            final byte[] extendData = response.getExtendData().toByteArray();
                            HWLog.i("mjo", "outway in order setExtendData");
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    navigationWrapper.setExtendEventData(extendData);
                                }
                            });
                        } else {
                            HWLog.i("mjo", "outway in order setExtendData is null");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // For rt 2, code 30011 is reported as 30012. The same remap is applied to the parsed
        // result below whatever rt is.
        if (rt == 2 && null != metaData) {
            if (metaData.ret_code == 30011) {
                metaData.ret_code = 30012;
            }
        }
        // A response with a code but no data becomes a NavResult with that code and a null
        // response, so callers still see server errors.
        if (null != metaData && metaData.data == null) {
            HWLog.i("nv", "search result ret code : " + metaData.ret_code);
            return new NavResult(metaData.ret_code, null);
        }

        if (null == metaData || null == metaData.data || 0 == metaData.data.length) {
            return null;
        }

        // The route bytes are logged with rt as a prefix, and the same timestamp is kept on
        // metaData.
        long timeStamp=System.currentTimeMillis();
        HWLog.i("pblog", "pblog2 save time:" +timeStamp);
        logPblog(metaData.data,rt,timeStamp);
        metaData.pblogTimeStamp = timeStamp;

        NavResult result;
        // With the ApolloHawaii native-parser flag set, the parsed code and mandatory flag
        // overwrite metaData's values and the response is always typed 2. Otherwise
        // RouteDataParser builds the result from the search type and the param.
        if (ApolloHawaii.isParserDataFromNative()) {
            RoutePbParser routePbParser = new RoutePbParser(metaData.data);
            ParsedRoutes parsedRoutes = routePbParser.parseRoutes(taskId, param.from, param.to);
            RouteResponse res = new RouteResponse();
            res.routes = parsedRoutes.routes;
            res.type = 2;
            metaData.ret_code = parsedRoutes.retCode;
            metaData.mandatory = parsedRoutes.mandatory;
            result = new NavResult(parsedRoutes.retCode, res);
        }
        else {
            result = RouteDataParser.parse(type, param, metaData, taskId, navigationWrapper);
        }
        if (null == result) {
            return null;
        }
        // A result code of 0 is replaced by metaData's code, so the code on metaData is not lost
        // when the result itself carries 0.
        if (result.code == 0) {
            result.code = metaData.ret_code;
        }

        if (result.code == 30011) {
            result.code = 30012;
        }
        HWLog.i("nv", "search result ret code : " + result.code);
        result.naviData = metaData;

        RouteResponse res = (RouteResponse) result.response;
        // Each route's time is multiplied by 60 and tracked together with its distance.
        if (res.routes != null && res.routes.size() > 0) {
            for (Route r : res.routes) {
                HawaiiStatUtils.trackEtaEda(r.time * 60, r.distance, "hawaii_sdk_first_etaeda_error");
            }
        }
        return result;
    }

    private TravelSearchParam_V2 buildTravelParam(NavigationPlanParamWrapperJson param) {
        TravelSearchParam_V2 searchParam = null;
        // Returns null when the param, its start or its start point is missing. Otherwise it
        // copies the start point, angle, speed, accuracy and current route id, plus every via
        // point that has a point.
        if (null != param && null != param.from && null != param.from.point) {
            LatLng from = new LatLng(param.from.point);
            float angle = param.angle;
            float volecity = param.getVolecity();
            int locAccury = param.getLocationAccury();
            String currentRouteId = param.currentRouteId;

            searchParam = new TravelSearchParam_V2();
            searchParam.fromPoint = from;
            searchParam.fromAngle = angle;
            searchParam.dromVelocity = volecity;
            searchParam.fromAccuracy = locAccury;
            searchParam.curRouteid = currentRouteId;

            if (null != param.passes && !param.passes.isEmpty()) {
                searchParam.passedPoint = new ArrayList<LatLng>();
                for (NavPoiPoint cp : param.passes) {
                    if (null != cp && null != cp.poi && null != cp.poi.point) {
                        searchParam.passedPoint.add(new LatLng(cp.poi.point));
                    }
                }
            }
        }

        // Dynamic params also carry their attach result as lastAttached.
        if (null != param && param instanceof DynamicRouteParamJson) {
            if (null != searchParam) {
                DynamicRouteParamJson drp = (DynamicRouteParamJson) param;
                searchParam.lastAttached = drp.attachResult;
            }
        }

        // The end point is read from param.to without a check, so param.to must be non-null
        // whenever a search param is built. The param itself is kept for packageUrl.
        if (null != searchParam) {
            if (null != param) {
                searchParam.toPoint = param.to.point;
            }
            searchParam.param = param;
        }
        return searchParam;
    }

    public RouteSearchResult doDynamicSearch(Route route, NavigationAttachResult attachResult) {
        // Needs a route with a non-empty id. The dynamic param is built from that route's start
        // and end with the stored options, and userPoints is emptied, so no bus points are sent.
        if (null == route || StringUtil.isEmpty(route.getRouteId())) {
            return null;
        }

        DynamicRouteParamJson param = new DynamicRouteParamJson(route.getStartPoi(), route.getEndPoi(), routeType,
                this.isSimpleRoute, this.isAvoidHighway, 0, "", 0,
                "", route.getRouteId(), 0, true, null, mVehicle, attachResult);

        param.userPoints.clear();
        NavResult content = null;
        // Search type 24 through searchDefaultRoute. Any exception is dropped and treated as no
        // result.
        try {
            content = searchDefaultRoute(24, param);
        } catch (Exception e) {
        }
        if (null == content) {
            return null;
        }
        RouteResponse response = (RouteResponse) content.response;

        RouteSearchResult res = new RouteSearchResult();
        if (null != content) {
            res.msg = content.msg;
            res.retCode = content.code;
        }

        if (null == response) {
            return res;
        }
        try {
            // Unlike searchNavigationRoute, type 7, an empty route list and any type other than 2
            // or 6 all give null here.
            if (response.type == 7) {
                return null;
            }

            if (response.type == 2 || response.type == 6) {
                if (null == response.routes) {
                    return null;
                }

                final int nLen = response.routes.size();
                if (nLen == 0) {
                    return null;
                }
                ArrayList<NavRouteResult> ners = new ArrayList<NavRouteResult>(nLen);
                for (int i = 0; i < nLen; i++) {
                    Route r = response.routes.get(i);
                    if (null != r) {
                        ners.add(new NavRouteResult(r));
                    }
                }
                res.routeResults = ners;
            } else {
                return null;
            }
        } catch (Exception e) {
        }

        return res;
    }

    private NavResult searchDefaultRoute(int type, NavigationPlanParamWrapperJson param) throws Exception {
        // A missing param or downloader, an empty URL or a missing start point each give null.
        OnNavigationDataDownloaderJson downloader = getRouteDownloader();
        if (null == param || null == downloader) {
            return null;
        }
        String url = param.getUrl(false, 0);
        if (StringUtil.isEmpty(url)) {
            return null;
        }

        // doRouteRequest gets taskId 4. For sources other than 0 and 5 to 8 it returns null for
        // task 4, so this path yields data only for sources 5 to 8.
        int rs = Math.abs(4);

        NavigationData metaData = null;
        try {
            TravelSearchParam_V2 searchParam = buildTravelParam(param);
            if (null == searchParam) {
                return null;
            }
            String urlValue = searchParam.packageUrl(url);
            HWLog.i("hw", "doRouteGet:" + urlValue);
            // No event-type array and a backend cost of 0, so no retry header is added.
            metaData = doRouteRequest(downloader.doParamGet(), rs, urlValue, searchParam, null, 0);
            byte[] res = null;
            if (null != metaData) {
                res = metaData.data;
            }
        } catch (Exception e) {
            CrashTryCatcher.logCrash(e);
        }
        // No data or empty data gives null; otherwise the parser builds the result with taskId 0.
        if (null == metaData) {
            return null;
        }
        if (null == metaData.data || 0 == metaData.data.length) {
            return null;
        }
        return RouteDataParser.parse(type, param, metaData, 0, navigationWrapper);
    }

    public void postArriveRequest() {
        // Nothing is sent without a downloader.
        final OnNavigationDataDownloaderJson downloader = getRouteDownloader();
        if (null == downloader) {
            return;
        }
        try {
            final Runnable job = new Runnable() {

                @Override
                public void run() {
                    try {
                        // The query is "?rt=4&lastrouteid=" followed by the current route id, or
                        // by nothing when the wrapper has no current route. doRouteRequest then
                        // runs as task 3 with no search param, so the start comes from the
                        // downloader's params.
                        String cui = "?rt=4&lastrouteid=";
                        String str = "";
                        if(navigationWrapper != null && navigationWrapper.getCurrentRoute()!= null){
                            str = navigationWrapper.getCurrentRoute().getRouteId();
                        }

                        String tmp = cui + str;
                        DriverRouteParamReq rq = downloader.doParamGet();
                        doRouteRequest(rq, 3, tmp, null, null, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The previous worker is interrupted and forgotten. Interrupting does not wait for it
            // to stop, so an earlier request can still finish.
            if (null != arriveRequestThread) {
                arriveRequestThread.interrupt();
                arriveRequestThread = null;
            }
            arriveRequestThread = new Thread(job, "HAWAII ARRIVE DEST");
            arriveRequestThread.start();
        } catch (Exception exp) {
            CrashTryCatcher.logCrash(exp);
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private List<NavigationGpsDescriptor> DIDILocationToGpsDescriptorTrans(List<LocationInfo> locationInfoList)
    {
        // A null list gives null. Null fixes are skipped, so the output can be shorter than the
        // input.
        if (locationInfoList == null)
        {
            return null;
        }

        List<NavigationGpsDescriptor> listGpsDescriptor = new ArrayList<>();
        for (LocationInfo info : locationInfoList)
        {
            if (info == null)
            {
                continue;
            }
            NavigationGpsDescriptor descriptor = new NavigationGpsDescriptor();
            descriptor.latitude = info.getLatitude();
            descriptor.longitude = info.getLongitude();
            descriptor.time = info.getTime();
            descriptor.direction = info.getDirection();
            descriptor.accuracy = info.getAccuracy();
            descriptor.velocity = info.getVelocity();
            descriptor.altitude = info.getAltitude();
            descriptor.provider = info.getProvider();
            descriptor.localTime = info.getLocalTime();

            descriptor.source = info.getSource();

            Bundle bundle = info.getExtras();
            if(null != bundle){
                // The raw extra is stored first and then replaced by its UTF-8 URL encoding, so
                // the raw value remains only if encoding fails. Java always supports UTF-8, so in
                // practice the encoded form is kept.
                descriptor.flpPoint = bundle.getString("EXTRA_KEY_FLP_STRATEGY", "");
                try {
                    descriptor.flpPoint = URLEncoder.encode(bundle.getString("EXTRA_KEY_FLP_STRATEGY", ""), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The satellite count defaults to -1 when the extra is absent. Without an extras
                // bundle, both fields keep the descriptor's own defaults.
                descriptor.satellitesNum = bundle.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1);
            }

            listGpsDescriptor.add(descriptor);
        }

        // The log line lists each descriptor, its FLP value and its satellite count.
        StringBuilder builder = new StringBuilder();
        for (NavigationGpsDescriptor ii : listGpsDescriptor) {
            builder.append(ii.toString());
            builder.append(", "+ii.flpPoint);
            builder.append(", "+ii.satellitesNum);
            builder.append(",");
        }

        HWLog.i("navsdk", "20 gps points vdrsdk cache : "+ builder.toString());
        return listGpsDescriptor;
    }

    private NavigationData doRouteRequest(DriverRouteParamReq metaParam,
                                          int taskId,
                                          String cui,
                                          TravelSearchParam param,
                                          int[] requestEventType,
                                          int originRouteBackendCost) throws Exception {

        // Missing params give null. The driver id is appended as userid, with an empty value when
        // it is blank.
        if (null == metaParam) {
            return null;
        }
        HWLog.i("nv", metaParam.toString() + "       " + cui);
        cui = cui + ((metaParam != null && !TextUtils.isEmpty(metaParam.driverId)) ? ("&userid=" + metaParam.driverId) : "&userid=");

        // The scene is recorded on the car state before the source checks, so even source 0, which
        // returns null just below, updates it.
        navigationFlag.setScene(metaParam.source);
        byte[] byResponse = null;
        if (metaParam.source == 0) {
            return null;
        }

        else if (metaParam.source == 5 || metaParam.source == 6
                || metaParam.source == 7 || metaParam.source == 8) {
            // Sources 5 to 8 send the query string itself. The fishbone value is appended when its
            // ApolloHawaii flag is set, and task 20001 switches to the draw-line URL and adds the
            // order id when extend data is requested.
            if (ApolloHawaii.isUseFishBoneData()) {
                cui = cui + "&fishbone=" + ApolloHawaii.getFishBoneValue();
            }

            String drawLineRequestUrl = NavUrls.DidiRouteUrl;
            if (taskId == 20001) {
                drawLineRequestUrl = NavUrls.DiDiDrawLineRequesturl;
                if (metaParam.requestExtendData) {
                    cui +="&oid=" + metaParam.orderId;
                }
            }

            // A blank phone number or a bizType of 0 still adds the key with an empty value.
            cui += ((metaParam != null && !TextUtils.isEmpty(metaParam.phoneNum)) ? ("&phone=" + metaParam.phoneNum) : ("&phone="));
            cui += ((metaParam != null && metaParam.bizType != 0) ? ("&biztype=" + metaParam.bizType) : ("&biztype="));
            // Each of sources 5 to 8 gets its own scene label; no other source reaches this
            // switch.
            switch (metaParam.source) {
                case 5:
                    cui += "&scene=heat";
                    break;
                case 6:
                    cui += "&scene=h5";
                    break;
                case 7:
                    cui += "&scene=other";
                    break;
                case 8:
                    cui += "&scene=ordercard";
                    break;
            }
            // A null dispatch id or type still adds the key with an empty value.
            cui += ("&dispatchid=" + (metaParam.dispatchid == null ? "" : metaParam.dispatchid));
            cui += ("&dispatchtype=" + (metaParam.dispatchtype == null ? "" : metaParam.dispatchtype));
            // Task 20001 is a plain GET of the URL plus query string, without any trajectory.
            if (taskId == 20001) {
                NetUtil.NetResponse netRes = NetUtil.doGet(drawLineRequestUrl + cui);
                if (netRes == null || netRes.bytResponse == null
                        || netRes.bytResponse.length == 0) {
                    HWLog.i("nv", "get route return null");
                    return null;
                }
                byResponse = netRes.bytResponse;
            } else {
                // Up to 20 recent fixes come from the location SDK. When it has none, the global
                // GPS queue is used instead.
                int count = 20;
                List<NavigationGpsDescriptor> gpsList;
                //列表形式返回最多20个定位点
                List<LocationInfo> gpsInfoList = LocationSdk.getInstance().getRecentLocations(count);

                if (gpsInfoList == null || gpsInfoList.size() == 0)
                {
                    gpsList = NavigationGlobal.getNowGpsLooperQueue();
                }
                else {
                    //转换list的数据类型
                    gpsList = DIDILocationToGpsDescriptorTrans(gpsInfoList);
                }

                // The trajectory is added as JSON text, and an empty JSON string still adds an
                // empty trajs key.
                if (null != gpsList && gpsList.size() > 0) {
                    Basic.HisTraj hisTrajProto = getHisTrajProto(gpsList);
                    if (null != hisTrajProto) {
                        String hisTrajProtoStr = ProtoJsonUtil.toJson(hisTrajProto);

                        hisTrajProtoStr = hisTrajProtoStr.trim();
                        cui += TextUtils.isEmpty(hisTrajProtoStr) ? "&trajs=" : ("&trajs=" + hisTrajProtoStr);
                    }
                }

                // The whole query string, including its leading "?" and every "&" separator, is
                // URL-encoded as one value and posted as the UTF-8 body.
                cui = URLEncoder.encode(cui, "utf-8");
                Map<String, String> headers = new HashMap<>();
                // The retry header is added only when the backend cost is above 1: a cost of 2
                // adds it and a cost of 1 does not.
                if(originRouteBackendCost > 1) headers.put("DidiMap-Retry", String.valueOf(1));
                NetUtil.NetResponse netRes = NetUtil.doPost(drawLineRequestUrl, cui.getBytes("utf-8"),headers);
                if (netRes == null || netRes.bytResponse == null
                        || netRes.bytResponse.length == 0) {
                    HWLog.i("nv", "get route return null");
                    return null;
                }
                byResponse = netRes.bytResponse;
            }
        } else {
            // Sources other than 0 and 5 to 8: task 4 gives null, and so does task 5 for sources 3
            // and 4.
            if (taskId == 4) {
                return null;
            }
            boolean isSIntentionServer = false;
            if (metaParam != null && (metaParam.source == 0x3 || metaParam.source == 0x04)
                    && taskId == 0x5) {
                isSIntentionServer = true;
            }
            if(isSIntentionServer){
                return null;
            }

            lastRequestTime = System.currentTimeMillis();
            // The difference is divided as a long before it becomes a float, so 12.9 s after a
            // task 6 post gives 12. Anything in 1 to 30 drops a task 5 request. While lastPostTime
            // is still 0 the interval is huge and nothing is dropped.
            float interval = (lastRequestTime - lastPostTime)/1000;
            if(taskId == 5 && interval > 0 && interval <= 30){
                return null;
            }

            // The order id and driver id are recorded globally before the request is built, even
            // if a later check returns null.
            NavigationGlobal.setOrderId(metaParam.orderId);
            navigationFlag.setOrderId(metaParam.orderId);
            NavSession.setDriverId(metaParam.driverId);
            DriverOrderRouteReq.Builder builder;

            DoublePoint.Builder point;
            // With a search param, the start comes from it: latitude and longitude as unscaled
            // floats, speed and direction truncated to int, and accuracy multiplied by 100, so
            // 12.5 is sent as 1250.
            if (param != null) {
                LatLng from = param.fromPoint;
                float angle = param.fromAngle;
                float volecity = param.dromVelocity;
                int locAccury = param.fromAccuracy;
                point = DoublePoint.newBuilder();
                point.setLat((float) from.latitude);
                point.setLng((float) from.longitude);
                builder = OrderRouteApi.DriverOrderRouteReq.newBuilder()
                        .setOrderId((metaParam != null && metaParam.orderId != null) ? metaParam.orderId : "")
                        .setPhoneNum((metaParam != null && metaParam.phoneNum != null) ? metaParam.phoneNum : "")
                        .setOrderStage((metaParam == null) ? 0 : metaParam.orderStage)
                        .setBizType((metaParam == null) ? 0 : metaParam.bizType)
                        .setStartPoint(point.build())
                        .setStartPointSpeed((int) volecity)
                        .setStartPointDirection((int) angle)
                        .setStartPointAccuracy((int) (locAccury * 100.0));
            } else {
                // Without a search param, the start comes from the downloader's own from point,
                // which isNoNull must vouch for.
                if (!metaParam.isNoNull()) {
                    HWLog.i("nv", "null param ++ " + metaParam.toString());
                    return null;
                }

                point = DoublePoint.newBuilder();
                point.setLat((float) metaParam.from.latitude);
                point.setLng((float) metaParam.from.longitude);
                builder = OrderRouteApi.DriverOrderRouteReq.newBuilder()
                        .setOrderId((metaParam != null && metaParam.orderId != null) ? metaParam.orderId : "")
                        .setPhoneNum((metaParam != null && metaParam.phoneNum != null) ? metaParam.phoneNum : "")
                        .setOrderStage((metaParam == null) ? 0 : metaParam.orderStage)
                        .setBizType((metaParam == null) ? 0 : metaParam.bizType)
                        .setStartPoint(point.build())
                        .setStartPointSpeed((int) metaParam.from.velocity)
                        .setStartPointDirection((int) metaParam.from.direction)
                        .setStartPointAccuracy((int) (metaParam.from.accuracy * 100.0));
            }
            // Checked again because the search-param branch above skipped it. The destination
            // fields below come from these params.
            if (!metaParam.isNoNull()) {
                return null;
            }
            DoublePoint.Builder point2 = DoublePoint.newBuilder();
            point2.setLat((float) metaParam.to.latitude);
            point2.setLng((float) metaParam.to.longitude);
            point2.setName(metaParam.toName);
            point2.setUID(metaParam.toUID);
            point2.setChooseFlag(metaParam.toChooseFlag);
            builder = builder
                    .setEndPoint(point2.build());
            int event_type;
            // Maps the task to the event type: 3 to 4, 2 to 1, 9 to 3, 5 to 5, 7 to 7 (and it also
            // sends the multi-route trace id), 6 to 6 and 8 to 8. Any other task gives 0 on the
            // first route and 2 afterwards, so the first-plan task 0 with rt 1 sends 0.
            switch (taskId) {
                case 3: {
                    event_type = 4;
                    break;
                }
                case 2: {
                    event_type = 1;
                    break;
                }
                case 9: {
                    event_type = 3;
                    break;
                }
                case 5: {
                    event_type = 5;
                    break;
                }
                case 7: {
                    builder.setPsgMultiRouteTraceId((metaParam == null || metaParam.multiRouteTraceId == null) ? "" : metaParam.multiRouteTraceId);
                    event_type = 7;
                    break;
                }
                case 6: {
                    event_type = 6;
                    break;
                }
                case 8: {
                    event_type = 8;
                    break;
                }
                default: {
                    event_type = isFirstRoute ? 0 : 2;
                    break;
                }
            }

            // Light navigation is 1 only while the navigation status is 0.
            if (navigationFlag.getNavigationStatus() == 0) {
                builder = builder.setLightNavi(1);
            } else {
                builder = builder.setLightNavi(0);
            }
            builder = builder.setEventType(event_type);
            HWLog.i("navsdk","calculate event type="+event_type);

            if (null != requestEventType) {
                requestEventType[0] = event_type;
            }
            // Task 2 parses the current route id with Long.valueOf, and a non-numeric id throws
            // out of this method.
            if (taskId == 2 && param != null) {
                builder = builder.setLastDiDiRouteId(Long.valueOf(param.curRouteid).longValue());
            }
            builder = builder.setTimestamp(System.currentTimeMillis());
            builder = builder.setImei(NavigationGlobal.getImei());

            // With the fishbone flag set, sources 3 and 4 get the configured value only when
            // share-car matching is enabled and 0 otherwise. Other sources always get the
            // configured value.
            if (ApolloHawaii.isUseFishBoneData()) {
                if (metaParam.source == 3 || metaParam.source == 4) {
                    if(ApolloHawaii.isShareCarUseMM()) cui += "&fishbone=" + ApolloHawaii.getFishBoneValue();
                    else cui += "&fishbone=0";
                } else cui += "&fishbone=" + ApolloHawaii.getFishBoneValue();
            }

            // The route URL constant plus the accumulated query string is carried as UTF-8 bytes
            // inside the protobuf.
            builder = builder.setRouteEngineReqPack(ByteString.copyFromUtf8(NavUrls.DidiRouteUrl + cui));
            // Sources 3 and 4 send version "6" with the traver id, and other sources send "5".
            if (metaParam.source == 3 || metaParam.source == 4) {
                builder = builder.setVersion("6")
                        .setTraverId((metaParam != null && metaParam.traverId != null) ? metaParam.traverId : "");
            } else {
                builder = builder.setVersion("5");
            }

            // Null way points are skipped, and an order id, order type or point type of -1 leaves
            // that field unset.
            if (metaParam.wayPoints != null) {
                List<OdPoint> ods = new ArrayList<>();
                for (DriverRouteParamReq.OrderPoint order : metaParam.wayPoints) {
                    if (order == null) {
                        continue;
                    }
                    OdPoint.Builder odPoint = OdPoint.newBuilder();
                    DoublePoint.Builder point3 = DoublePoint.newBuilder();
                    point3.setLat((float) order.point.latitude);
                    point3.setLng((float) order.point.longitude);
                    point3.setName(order.Name);
                    point3.setUID(order.UID);
                    point3.setChooseFlag(order.ChooseFlag);
                    odPoint.setPoint(point3.build());
                    if (order.orderId != -1) {
                        odPoint.setOrderId(order.orderId);
                    }
                    if (order.orderType != -1) {
                        odPoint.setOdType(order.orderType);
                    }
                    if (order.pointType != -1) {
                        odPoint.setPointType(order.pointType);
                    }
                    ods.add(odPoint.build());
                }
                builder = builder.addAllOdPoints(ods);
            }
            // Long.valueOf on the driver id throws when it is null or non-numeric, and the
            // exception propagates to the caller.
            builder = builder
                    .setTicket((metaParam.ticket == null) ? "" : metaParam.ticket)
                    .setSdkmaptype("didi")
                    .setDidiVersion((metaParam.clientVersion == null) ? "" : metaParam.clientVersion)
                    .setDriverId(Long.valueOf(metaParam.driverId));
            DriverConfig.Builder config = DriverConfig.newBuilder();
            config.setAutoStartNavi(metaParam.autoNav);
            // A null navigation engine falls back to the "didi-native" literal.
            if (null == metaParam.naviEngine) {
                config.setDefaultNaviEngine("didi-native");
            } else {
                config.setDefaultNaviEngine(metaParam.naviEngine);
            }
            builder = builder.setConfig(config.build());

            {
                // Same trajectory source as the query-string path, but here it is attached as a
                // proto message.
                int count = 20;
                List<NavigationGpsDescriptor> gpsList;
                //列表形式返回最多20个定位点
                List<LocationInfo> gpsInfoList = LocationSdk.getInstance().getRecentLocations(count);

                if (gpsInfoList == null || gpsInfoList.size() == 0)
                {
                    gpsList = NavigationGlobal.getNowGpsLooperQueue();
                }
                else {
                    //转换list的数据类型
                    gpsList = DIDILocationToGpsDescriptorTrans(gpsInfoList);
                }
                if (gpsList != null && gpsList.size() > 0) {
                    HWLog.i("hw", "histroyPoint = " + gpsList.toString());
                    Basic.HisTraj hisTrajProto = getHisTrajProto(gpsList);
                    if (null != hisTrajProto) {
                        builder = builder.setTrajs(hisTrajProto);
                    }
                }
            }

            final DriverOrderRouteReq req = builder.build();

            HWLog.i("navsdk","Request orderRoute doPost "+ taskId);
            Map<String, String> headers = new HashMap<>();
            if(originRouteBackendCost > 1) headers.put("DidiMap-Retry", String.valueOf(1));
            // Posts the request to the driver route URL with the common parameters, adding the
            // retry header under the same cost rule. Only task 6 stamps lastPostTime, and only
            // after a non-empty response.
            NetUtil.NetResponse netRes = NetUtil.doPost(NavigationGlobal.appendCommonParam(NavUrls.DidiDriverRouteRequestUrl),
                    req.toByteArray(),headers);
            if (null == netRes || null == netRes.bytResponse || 0 == netRes.bytResponse.length) {
                return null;
            }
            byResponse = netRes.bytResponse;
            if(taskId == 6)
                lastPostTime = System.currentTimeMillis();
        }

        if (null == byResponse || 0 == byResponse.length) {
            return null;
        }

        // The downloader is fetched again after the request. If it is now null the response is
        // discarded and null is returned.
        OnNavigationDataDownloaderJson downloader = getRouteDownloader();
        if (null == downloader) {
            return null;
        }

        // Sources 5, 6 and 7 return the raw bytes unparsed. Source 8 and all other sources go
        // through the parsing step below.
        if (metaParam.source == 5 || metaParam.source == 6 || metaParam.source == 7) {
            downloader.onRouteGet(byResponse);
            NavigationData metaData = new NavigationData();
            metaData.data = byResponse;
            metaData.charset = "utf-8";
            return metaData;
        }
        downloader.onRouteGet(byResponse);

        NavigationData metaData = null;
        // With the ApolloHawaii native-parser flag the bytes are wrapped unparsed. Otherwise
        // parseDriverRouteRes decodes them and sets ret_code.
        if (ApolloHawaii.isParserDataFromNative()) {
            metaData = new NavigationData();
            metaData.data = byResponse;
            metaData.charset = "utf-8";
        }
        else {
            metaData = parseDriverRouteRes(byResponse);
        }
        return metaData;
    }

    private Basic.HisTraj getHisTrajProto(List<NavigationGpsDescriptor> listGpsDescriptor) {
        // An empty or null list, or a null first fix, gives null. The first fix is the base point,
        // scaled by 100000, as float lat/lng and as double dlat/dlng.
        if (null != listGpsDescriptor && listGpsDescriptor.size() > 0) {
            NavigationGpsDescriptor base = listGpsDescriptor.get(0);
            if (null == base) {
                return null;
            }

            DoublePoint.Builder baseBuilder = DoublePoint.newBuilder();
            if (null == baseBuilder) {
                return null;
            }
            DoublePoint basePoint = baseBuilder.setLat((float) (base.getLatitude() * 100000.0))
                    .setLng((float) (base.getLongitude() * 100000.0))
                    .setDlng(base.getLongitude() * 100000.0)
                    .setDlat(base.getLatitude() * 100000.0)
                    .build();

            List<Long> hisTimestamp = new ArrayList<>();
            List<Integer> hisDirection = new ArrayList<>();
            List<Integer> hisSpeed = new ArrayList<>();
            List<Float> hisAccuracy = new ArrayList<>();
            List<String> flpExt = new ArrayList<>();
            List<Integer> satellitesNum = new ArrayList<>();
            List<Basic.LocationSource> locationSource = new ArrayList<>();

            List<Integer> dlats = new ArrayList<>();
            List<Integer> dlngs = new ArrayList<>();


            // Per-fix lists hold the time, the truncated direction and speed, the accuracy, the
            // FLP value, the satellite count and the source. A null fix contributes nothing to
            // them.
            for (int i = 0; i < listGpsDescriptor.size(); i++) {
                NavigationGpsDescriptor gps = listGpsDescriptor.get(i);
                if (null == gps || !(gps instanceof NavigationGpsDescriptor)) {
                    continue;
                }
                hisTimestamp.add(gps.getTime());
                hisDirection.add((int) gps.direction);
                hisSpeed.add((int) gps.getSpeed());
                hisAccuracy.add(gps.getAccuracy());

                flpExt.add(gps.flpPoint);
                satellitesNum.add(gps.satellitesNum);
                locationSource.add(toLocationSource(gps.getSource()));

                // Deltas are stored in units of 1e-7 degrees, truncated toward zero: a latitude
                // step from 39.90000 to 39.90012 gives about 1200. A delta is added only when both
                // neighbours are non-null, so a null fix removes the deltas on both sides of it.
                if (i > 0 && null != listGpsDescriptor.get(i) && null != listGpsDescriptor.get(i - 1)) {
                    double dlng = listGpsDescriptor.get(i).getLongitude() - listGpsDescriptor.get(i - 1).getLongitude();
                    double dlat = listGpsDescriptor.get(i).getLatitude() - listGpsDescriptor.get(i - 1).getLatitude();
                    dlng = dlng * 100000.0 * 100.0;
                    dlat = dlat * 100000.0 * 100.0;
                    dlats.add((int) dlat);
                    dlngs.add((int) dlng);
                }
            }

            DiffGeoPoints.Builder dgBuilder = DiffGeoPoints.newBuilder();
            dgBuilder.setBase(basePoint);
            dgBuilder.addAllDlats(dlats);
            dgBuilder.addAllDlngs(dlngs);

            Basic.HisTraj.Builder builder = Basic.HisTraj.newBuilder();
            builder.setHistoryTraj(dgBuilder.build());
            builder.addAllHisTimestamp(hisTimestamp);
            builder.addAllHisDirection(hisDirection);
            builder.addAllHisSpeed(hisSpeed);
            builder.addAllHisAccuracy(hisAccuracy);
            builder.addAllFlpExt(flpExt);
            builder.addAllSatellitesNum(satellitesNum);
            builder.addAllHisLocationSource(locationSource);
            return builder.build();
        }
        return null;
    }

    private Basic.LocationSource toLocationSource(String str) {
        // Matching is a case-insensitive substring check, and "gps" wins over "vdr", then over
        // "wifi" and "cell". A null source throws NullPointerException.
        String source = str.toLowerCase();
        if (source.contains("gps")) {
            return Basic.LocationSource.GPS;
        } else if (source.contains("vdr")) {
            return Basic.LocationSource.VDR;
        } else if (source.contains("wifi") || source.contains("cell")) {
            return Basic.LocationSource.Network;
        } else {
            return Basic.LocationSource.Unknown;
        }
    }

    private NavigationData parseDriverRouteRes(byte[] input) {
        // Empty input or undecodable bytes give null.
        if (null == input || input.length == 0) {
            return null;
        }

        OrderRouteApi.DriverOrderRouteRes res = null;
        try {
            res = OrderRouteApi.DriverOrderRouteRes.parseFrom(input);
        } catch (Exception e1) {// 解析不了直接返回
            return null;
        }
        NavigationData md = new NavigationData();

        // A nonzero ret is stored as ret_code. The data is kept only for the codes in the comment
        // below, and those keep the mandatory flag too.
        if (null != res && res.getRet() != 0) {
            md.ret_code = res.getRet();
            // 返回错误码30009,31010,31012 依然要获取路线
            if (res.getRet() == 30009 || res.getRet() == 31010 || res.getRet() == 31012) {
                md.data = input;
                md.charset = "UTF-8";
                md.mandatory =  res.getMandatory();
                HWLog.i("nv","parse 30009 navi data mandatory ++++ "+ res.getMandatory()+"++++"+md.mandatory);
            }
            return md;
        }
        // The first success, meaning ret 0, clears isFirstRoute, so the next default request sends
        // event type 2.
        isFirstRoute = false;

        if (null != res && null != res.getRouteEngineResPack()) {
            md.data = input;
            md.charset = "UTF-8";
            md.mandatory =  res.getMandatory();
            HWLog.i("nv","parse navi data mandatory ++++ "+ res.getMandatory()+"++++"+md.mandatory);
            md.ret_code = res.getRet();
        }
        return md;
    }

    public boolean setCancel(boolean cancel) {
        // Returns the value just set. It is never reset automatically, so once it is true the
        // polling loop in doWayOutSearch stops after one attempt until it is set back to false.
        return isCancelled = cancel;
    }

    public boolean isCancel() {
        return isCancelled;
    }

    public RouteSearchResult setTestData(byte[] data) {
        // Parses the given bytes with search type 0 and no param, then shapes the result like
        // searchNavigationRoute.
        NavigationData metaData = new NavigationData();
        metaData.data = data;
        metaData.charset = "utf-8";
        if (null == metaData.data || 0 == metaData.data.length) {
            return null;
        }

        NavResult content = null;
        try {
            content = RouteDataParser.parse(0, null, metaData, 0, navigationWrapper);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == content) {
            return null;
        }
        content.naviData = metaData;
        RouteResponse response = (RouteResponse) content.response;

        RouteSearchResult res = new RouteSearchResult();
        res.naviData = content.naviData;
        if (null != content) {
            res.msg = content.msg;
        }
        res.retCode = content.code;

        if (null == response) {
            return res;
        }
        try {
            if (response.type == 7) {
                res.routeResults = new ArrayList<NavRouteResult>(0);
                return res;
            }

            if (response.type != 2) {
                return res;
            }
            if (null == response.routes) {
                return res;
            }
            final int nLen = response.routes.size();
            // Unlike searchNavigationRoute, an empty routes list yields an empty routeResults list
            // instead of leaving it unset.
            ArrayList<NavRouteResult> ners = new ArrayList<NavRouteResult>(nLen);

            for (int i = 0; i < nLen; i++) {
                Route route = response.routes.get(i);
                if (null != route) {
                    ners.add(new NavRouteResult(route));
                }

            }
            res.routeResults = ners;

        } catch (Exception e2) {
            if (TextUtils.isEmpty(res.msg)) {
                throw e2;
            }
            CrashTryCatcher.logCrash(e2);
        }

        return res;
    }

    private static void logPblog(byte[] bytes, int type, long timeStamp) {
        // Skipped when the ApolloHawaii flag is off or there are no bytes.
        if (!ApolloHawaii.isEnablePBLog() || null == bytes) {
            return;
        }

        // The record is a 4-byte type prefix followed by the payload, so a 100-byte response
        // becomes a 104-byte record under binary tag 1.
        byte[] record = new byte[bytes.length + 4];
        System.arraycopy(MapSerializeUtil.intToBytes(type), 0, record, 0, 4);
        System.arraycopy(bytes, 0, record, 4, bytes.length);
        HWLog.binary_i((byte) 1, record, timeStamp);
    }

    private static void logTrafficPblog(byte[] bytes, long timeStamp) {
        // Traffic payloads are logged unprefixed under binary tag 3, behind their own ApolloHawaii
        // flag.
        if (!ApolloHawaii.isEnableTrafficPBLog()) {
            return;
        }
        HWLog.binary_i((byte) 3, bytes, timeStamp);
    }
}
