/*
 * Sends a route-planning request over HTTP and hands the parsed routes to subclass hooks on the
 * main thread, retrying with growing delays. The constructor picks the endpoint and fills
 * requestParams with session data, remote-flag values and recent GPS fixes. execute then posts
 * onStart and sendRequest to the main-looper handler, in that order. Every reply or failure first
 * passes ensureActive, so a cancelled request reports code 90000 instead of being parsed.
 * retryCount is shared by the retry header, the delay table and the retry limit.
 */
package com.didi.hawiinav.guidance;

import android.os.Handler;
import android.os.Looper;

import com.didi.hawaii.utils.AsyncNetUtils;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.HawaiiStatUtils;
import com.didi.hawiinav.outer.json.NavigationPlanner;
import com.didi.hawiinav.outer.navigation.NavRouteResult;
import com.didi.hawiinav.outer.navigation.NavSession;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.map.MapApolloHawaii;
import com.didi.map.common.utils.NetSeqUtils;
import com.didi.map.constant.NavUrls;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationSdk;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRouteRequest {
    /**
     * Number of retries scheduled so far. scheduleRetry increments it before the delay is looked
     * up, and any value above zero makes sendRequest add the retry header.
     */
    protected int retryCount = 0;
    protected DriverParams driverParams;
    protected NaviParams requestParams;
    /**
     * Built once in execute and reused by every retry, since sendRequest calls buildRequestBytes
     * on it; execute must therefore run before any send.
     */
    private MapNaviReqBuilder requestBody;
    /**
     * Set by cancel and never cleared. Once set, every later reply or failure is reported as 90000
     * and no retry is scheduled.
     */
    private boolean isCancel = false;
    /**
     * Every hook call and every send is posted here, so onStart, onResult, onRetryAttempt and
     * sendRequest all run on the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    private String url;

    public BaseRouteRequest(DriverParams driverParams, NaviParams requestParams) {
        this.driverParams = driverParams;
        this.requestParams = requestParams;


        // Sources 9000 to 9998 use the hot-map endpoint when the remote flag is on. Source 9006 in
        // that range, and every source outside it, use the self-drive endpoint. For example,
        // source 9100 with the flag on goes to DidiSelfDriveForHotMapUrl.
        if (driverParams.getSource() >= 9000 && driverParams.getSource() < 9999) {
            if(driverParams.getSource() == 9006){
                url = NavUrls.DidiSelfDriveUrl;
            }else if (ApolloHawaii.selfDriveingDiDiRouteURLEnable()) {
                url = NavUrls.DidiSelfDriveForHotMapUrl;
            } else {
                url = NavUrls.DidiSelfDriveUrl;
            }
        } else {
            url = NavUrls.DidiSelfDriveUrl;
        }
        NavigationGlobal.setTraceId();
        requestParams.setUserId(NavSession.getUserId());
        requestParams.setReqTime(System.currentTimeMillis());
        // Same timestamp in whole seconds; integer division drops the milliseconds, so 12,345 ms
        // becomes 12 s.
        requestParams.setReqTimeSec((int)(requestParams.getReqTime()/1000));
        requestParams.setVersion("6");
        requestParams.setImei(NavSession.getImei());
        requestParams.setTraceId(NavSession.getTraceId());
        // Boolean remote flags are sent as 1 or 0.
        requestParams.setNewCameraStyle(ApolloHawaii.isUseNewCameraDisplayStyle() ? 1 : 0);
        requestParams.setVecEnlargeMap(ApolloHawaii.useVecEnlargeMap()?1:0);
        requestParams.setDiaVersion(ApolloHawaii.getDIAVersion());
        requestParams.setFbRoadName(MapApolloHawaii.isOpenFbRoadName()?1:0);
        requestParams.setFishBoneData(ApolloHawaii.isUseFishBoneData()?1:0);
        requestParams.setMultiRoute(ApolloHawaii.isUseMultiRoute()?1:0);
        requestParams.setRouteVersion(4);
        requestParams.setNgVersion(NavigationPlanner.NG_VERSION);
        requestParams.setTrafficDepth(1);
        requestParams.setNeedMission(ApolloHawaii.isNeedMission);

        // Converts each fix that the location SDK returns for the argument 20 into a GPS
        // descriptor, keeps their order, and sends them with the request.
        List<LocationInfo> locations = LocationSdk.getInstance().getRecentLocations(20);
        List<NavigationGpsDescriptor> navigationGPS = new ArrayList<>();
        for (LocationInfo locationInfo : locations) {
            navigationGPS.add(NavUtils.toGpsDescriptor(locationInfo));
        }
        requestParams.setGpsPoints(navigationGPS);
    }

    /**
     * Posted to the main thread before the first send.
     */
    abstract void onStart();

    //主线程
    abstract void onResult(ArrayList<NavigationPlanDescriptor> routes, String errMsg);

    /**
     * Chooses which response codes may trigger a retry; a retry also needs empty routes, a count
     * below the limit and the kill switch off.
     */
    abstract boolean isRetryCode(int errCode);

    /**
     * Called on the main thread with the new count, just before each retried send.
     */
    abstract void onRetryAttempt(int retryCount);

    /**
     * Limit on retryCount, checked before each retry. With 10 there are at most ten retries after
     * the first attempt, so eleven sends in all.
     */
    public int getMaxRetryCount() {
        return 10;
    }

    /**
     * Both posts go to the same main-looper handler, so onStart runs before the first send; the
     * body is built on the calling thread between them. Calling execute after cancel still sends,
     * but ensureActive drops the reply.
     */
    public void execute() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onStart();
            }
        });

        requestBody = new MapNaviReqBuilder(driverParams, requestParams);
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendRequest();
            }
        });
    }

    /**
     * Removes every pending post, including a scheduled retry and results not yet delivered. A
     * reply still in flight then posts onResult with 90000 through ensureActive, after this
     * removal.
     */
    public void cancel() {
        if (!isCancel) {
            isCancel = true;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * True once a retry has been scheduled; sendRequest uses it to mark retried sends with a
     * header.
     */
    public boolean canRetry() {
        return retryCount > 0;
    }

    /**
     * Runs on the main thread, from execute or from a retry. seq and sessionId are refreshed on
     * every attempt, so a retry never reuses the previous attempt's sequence number.
     */
    private void sendRequest() {
        requestParams.setSeq(NetSeqUtils.getSeqNumber());
        requestParams.setSessionId(NetSeqUtils.getSessionId());
        Map<String, String> headers = new HashMap<>();
        if (canRetry()) {
            headers.put("DidiMap-Retry", String.valueOf(1));
        }
        AsyncNetUtils.doPost(url, requestBody.buildRequestBytes(),
                new AsyncNetUtils.Callback() {
                    @Override
                    public void onSuccess(final byte[] response) {
                        if (!ensureActive()) {
                            return;
                        }

                        RouteParser parser = new RouteParser(requestParams);
                        long responseTime = System.currentTimeMillis();
                        final ArrayList<Route> routeList;
                        final int code;
                        // The remote flag chooses the parser. The protobuf parser needs the
                        // request's start and end points copied into new Poi objects; RouteParser
                        // parses the bytes directly. Both give a route list and a return code.
                        if (ApolloHawaii.isParserDataFromNative()) {
                            RoutePbParser routePbParser = new RoutePbParser(response);
                            Poi fromLatLng = new Poi();
                            fromLatLng.point = new LatLng(requestParams.getFrom().point.latitude, requestParams.getFrom().point.longitude);
                            Poi toLatLng = new Poi();
                            toLatLng.point = new LatLng(requestParams.getTo().point.latitude, requestParams.getTo().point.longitude);
                            ParsedRoutes parsedRoutes = routePbParser.parseRoutes(requestParams.getEventType(), fromLatLng, toLatLng);
                            routeList = parsedRoutes.routes;
                            code = parsedRoutes.retCode;
                        } else {
                            RouteResponse routeResponse = parser.parseRouteData(response, responseTime);
                            routeList = routeResponse.routes;
                            code = routeResponse.ret_code;
                        }

                        // A null route list becomes an empty list, so neither onResult nor
                        // checkRetryNeeded sees null after a successful reply.
                        final ArrayList<NavigationPlanDescriptor> navRoutes = new ArrayList<>();
                        if (routeList != null) {
                            for (Route route : routeList) {
                                NavRouteResult result = new NavRouteResult(route);
                                navRoutes.add(result);
                            }
                        }
                        // onResult is posted for every reply, including ones that then schedule a
                        // retry, so a subclass can get several results from one execute.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                BaseRouteRequest.this.onResult(navRoutes, String.valueOf(code));
                                // Code 40000 also reports AsyncNetUtils' request map as JSON. HTML
                                // escaping is off, so characters such as < and & stay literal.
                                if (code == 40000) {
                                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                                    HawaiiStatUtils.reportRequestInfo(requestParams.getEventType(), gson.toJson(AsyncNetUtils.netRequestMap));
                                }

                                if (routeList != null && routeList.size() > 0) {
                                    for (Route roue : routeList) {
                                        // route.time is multiplied by 60 before it is reported
                                        // with the distance.
                                        HawaiiStatUtils.reportEtaEda(roue.time * 60, roue.distance, "hawaii_sdk_first_etaeda_error");
                                    }
                                }
                            }
                        });

                        // The raw reply is recorded whatever the code, before the retry decision.
                        RouteParser.recordToFile(response, requestParams.getEventType(), responseTime);

                        if (checkRetryNeeded(navRoutes, code)) {
                            scheduleRetry();
                        }

                    }

                    @Override
                    public void onFailed(int errorState, Exception e) {
                        if (!ensureActive()) {
                            return;
                        }

                        // A transport failure is retried under the same limit and kill switch,
                        // without asking isRetryCode. Once those checks refuse, onResult gets null
                        // routes and code 90001.
                        if (shouldRetryOnFailure()) {
                            scheduleRetry();
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onResult(null, String.valueOf(90001));
                                }
                            });
                        }
                    }
                }, headers);
    }


    /**
     * Increments first, so the delay matches this retry: the first retry uses getRetryDelay(1),
     * which is 2,000 ms, and onRetryAttempt sees 1.
     */
    private void scheduleRetry() {
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRetryAttempt(retryCount);
                sendRequest();
            }
        }, getRetryDelay(retryCount));
    }

    /**
     * Every condition must hold. For example, a retryable code with empty routes and retryCount 10
     * under the default limit gives false, so the reply to the tenth retry is final.
     */
    private boolean checkRetryNeeded(ArrayList<NavigationPlanDescriptor> routes, int errCode) {
        return isRetryCode(errCode)
                && isActive()
                && routes.isEmpty()
                && retryCount < getMaxRetryCount()
                && !ApolloHawaii.allRetryDisable();
    }

    private boolean shouldRetryOnFailure() {
        return isActive()
                && retryCount < getMaxRetryCount()
                && !ApolloHawaii.allRetryDisable();
    }

    private boolean isActive() {
        return !isCancel;
    }

    /**
     * After cancel it returns false and posts onResult(null, "90000"), so the subclass still gets
     * a final result for the attempt that was in flight.
     */
    private boolean ensureActive() {
        if (!isActive()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult(null, String.valueOf(90000));
                }
            });
            return false;
        } else {
            return true;
        }
    }

    // Delay before the next attempt grows with the number of retries
    protected long getRetryDelay(int retryCount) {
        // Delays in ms: counts 1 to 3 give 2,000, 4 to 5 give 5,000 and 6 to 10 give 10,000. Under
        // the default limit of 10 the retries wait 3×2 + 2×5 + 5×10 = 66 s in total. The 20 s and
        // longer steps apply only if getMaxRetryCount returns more than 10. scheduleRetry never
        // passes 0.
        if (retryCount == 0) {
            return 0;
        } else if (retryCount < 4) {
            return 1000 * 2;
        } else if (retryCount < 6) {
            return 1000 * 5;
        } else if (retryCount < 11) {
            return 1000 * 10;
        } else if (retryCount < 16) {
            return 1000 * 20;
        } else if (retryCount < 21) {
            return 1000 * 30;
        } else if (retryCount < 26) {
            return 1000 * 60;
        } else {
            return 1000 * 60 * 2;
        }
    }

}
