/*
 * Shows a driver's live route and car position on a passenger's map for one order at a time. The
 * caller first sets the order with setOrderProperty or setOrderPropertyEX. It then sends the bytes
 * from getOrderRouteRequest and hands the server reply to setOrderRouteResponse. That reply draws
 * the route and the driven track, reports waypoints and feeds the driver position to a
 * DidiPassengerNavigationer as if it were a GPS fix. A TrafficUpdateController loop, started in
 * the constructor and stopped in destroy, repeatedly runs a task that posts a traffic request for
 * the current route and pushes the converted traffic into the same navigator. show and hide switch
 * the map overlays without discarding order or track state.
 */
package com.didi.map.hawaii;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.map.hawaii.logger.LoggerHelper;
import com.didi.map.hawaii.slidingdowngrade.api.CarSlidingRender;
import com.didi.map.hawaii.slidingdowngrade.api.CarSlidingRenderFactory;
import com.didi.map.hawaii.slidingdowngrade.model.Driver;
import com.didi.map.hawaii.slidingdowngrade.model.DriverCollection;
import com.didi.map.hawaii.slidingdowngrade.model.RenderParams;
import com.didi.map.hawaii.slidingdowngrade.model.RenderStrategy;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinate;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinateList;
import com.didi.map.hawaii.trffic.TrafficUpdateController;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.Polyline;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.NaviTraffic;
import com.didi.map.sdk.proto.passenger.NaviTrafficSegment;
import com.didi.map.sdk.proto.passenger.OdPoint;
import com.didi.map.sdk.proto.passenger.PassengerOrderRouteReq;
import com.didi.map.sdk.proto.passenger.RouteMsg;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficStatusReq;
import com.didi.map.sdk.proto.passenger.TrafficStatusRes;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationConfiguration;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationLogger;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didichuxing.omega.sdk.Omega;
import com.google.protobuf.InvalidProtocolBufferException;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per-instance state is shared between the public calls, the traffic task and the short delayed
 * thread in setOrderRouteResponse, so field meanings below must stay consistent across all three.
 */
public class DidiSCTXRoutePassenger {
    // current context
    private Context mContext = null;
    /**
     * Needed to draw the driven-track polyline and to create the sliding render; both read its map
     * lazily.
     */
    private MapView mMapView = null;
    /**
     * Created in the constructor and never reassigned here; most methods dereference it directly.
     */
    private DidiPassengerNavigationer navigationer = null;

    /**
     * Replaced by a new object on every accepted setOrderProperty call; scene 3 and 4 select the
     * pickup and on-trip branches throughout the class.
     */
    private NavigationExtendInfo mOrder = null;

    /**
     * Volatile because it is read by the delayed thread started in setOrderRouteResponse, which
     * skips the location update once the view is hidden.
     */
    private volatile boolean mIsShown = false;
    private String mPassengerPhoneNumber;
    private String mPassengerVersion = null;
    /**
     * Read when building both the order-route request and the traffic request; a null token
     * becomes "" in the traffic request.
     */
    private volatile String mToken;
    /**
     * Used as the driver key in the sliding-fallback render and sent in every order-route request.
     */
    private volatile long mDriverId;

    /**
     * A non-empty value marks a carpool order: it raises request versions, adds travel fields and
     * allows the sliding fallback.
     */
    private String mTravelId = null;
    /**
     * Sent in the order-route request only when non-empty.
     */
    private String mLastOrderId = null;

    // 绘制已行驶段的
    private Polyline mDrivedTrackLine = null;

    /**
     * Sent as the passenger end point of traffic requests while the scene is 3, and passed to the
     * navigator in show().
     */
    private LatLng mOrderStartPosition = null;
    /**
     * Sent as the pickup end point of each order-route request when not null.
     */
    private LatLng mOrderPickupPosition = null;
    /**
     * Sent as the order end point of order-route requests, and as the traffic passenger end point
     * while the scene is 4.
     */
    private LatLng mOrderDestPosition = null;

    /**
     * Decoded driven track, kept so show() can redraw it after hide() removed the polyline;
     * replaced on each decode.
     */
    private List<LatLng> mTrackPoints = null;

    /**
     * Keeps the last non-null, non-negative eta from a successful response; 0 until one arrives.
     */
    private int mEta;
    /**
     * Keeps the last non-null, non-negative distance from a successful response; 0 until one
     * arrives.
     */
    private int mDistance;

    /**
     * Last driver fix built from a response; stays null until a response carries a driver point,
     * and is kept when later ones do not.
     */
    private NavigationGpsDescriptor mLastLocation = null;

    // 自动路径回调
    private DidiSctxRouteChangeCallback mRouteCallback = null;
    /**
     * Receives the waypoint list after each response with ret 0, even an empty list.
     */
    private DidiSctxRoutePassPointInfoCallback mPassPointInfoCallback = null;
    /**
     * Receives at most one route message per new route, the first with type 1 or 2.
     */
    private DidiRoutePersonalCallback mRouteMsgCallback = null;

    /**
     * Owns the repeating traffic task; built with passengerTrafficUpdateTask in the constructor.
     */
    private TrafficUpdateController trafficDownloader = null;
    /**
     * Checked at the start of each traffic run; turning it off skips the work but leaves the loop
     * running.
     */
    private boolean isTrafficUpdateEnable = true;

    /**
     * Built in initLogger and passes every message to LoggerHelper.
     */
    private NavigationLogger innerLogger = null;
    /**
     * External logger; this class's own navKeyLog writes only while it is set.
     */
    private NavigationLogger mLogger = null;
    /**
     * Set by onPause and cleared by onResume; while true each traffic run returns without a
     * request.
     */
    private boolean isAppPause = false;


    /**
     * Returned by getSubBubbleInfo; only overwritten by non-empty text, so the last non-empty
     * value persists.
     */
    private String mGuidePointCopywriting = "";
    /**
     * -1 until a response parses with ret 0, then 0; reset to -1 at the start of each parse.
     */
    private int mOrderRouteParseRet = -1;  //响应数据解析结果


    /**
     * -1 means unset; the first getOrderRouteRequest copies the order bizType here and keeps it
     * from then on.
     */
    private int mPsgBizType = -1;  //乘客业务类型

    /**
     * Copied from each response's routeDbId and echoed in later carpool requests; cleared when
     * setOrderPropertyEX enters scene 3 or 4.
     */
    private long mRouteDbId = 0;  //拼车服务端映射routdId
    /**
     * True only when the last response had a non-zero routeDbId and the order has a travel id.
     */
    private boolean carPoolSlidingDownGrade = false; //拼车是否滑动降级

    /**
     * Created once by getCurrentInnerRneder and released in destroy.
     */
    private CarSlidingRender mDownGradeSlidingRender = null; //降级滑动
    /**
     * These one-shot flags mark the first occurrence in tracking events; each flips to false the
     * first time it is read.
     */
    private boolean isFristPassengerGetRouteData = true;
    private boolean isFristPassengerDrawRouteLine = true;
    private boolean isFristCarPoolSctxResponse = true;
    /**
     * Makes sure one fix reaches the navigator directly before the sliding fallback takes over the
     * car marker.
     */
    private boolean isFistGetDriverLoc = true;
    public interface DidiSctxRouteChangeCallback {
        /**
         * The driver point is the first driven-track point, or the route's first point when no
         * track was decoded; then the route start and destination.
         */
        void onRouteComing(LatLng driverLatLng, LatLng startPointLatLng, LatLng endPointLatLng);
    }

    public interface DidiSctxRoutePassPointInfoCallback {
        //途经点信息更新
        void onPassPointInfoUpdate(List<PassPointInfo> points);
    }
    /**
     * Runs from the TrafficUpdateController loop: it checks the flags and the current route,
     * builds and posts a traffic request, parses the reply and converts it into NavigationData.
     * The result is applied only if the route is still the same.
     */
    private Runnable passengerTrafficUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (isTrafficUpdateEnable && !isAppPause) {
                if (null != navigationer && null != navigationer.getCurrentRoute()) {
                    String routeId = navigationer.getCurrentRoute().getRouteId();
                    // With no route id there is nothing to ask traffic for.
                    if (TextUtils.isEmpty(routeId)) {
                        return;
                    }
                    if (null != navigationer) {
                        Log.e("passenger_sctx", "-- \u5237\u65b0\u5f69\u8679\u86af\u8693 routeId = " + routeId + " --");
                        navigationer.navKeyLog("-- \u5237\u65b0\u5f69\u8679\u86af\u8693 routeId = " + routeId + " --", true);
                    }

                    // An empty or null request means the route id could not be used.
                    byte[] req = getTrafficRequest(routeId);
                    if (null == req || 0 == req.length) {
                        return;
                    }

                    byte[] data = null;
                    TrafficStatusRes res = null;

                    // Any network or parse failure ends this run quietly; the loop will try again
                    // on its next run.
                    try {
                        final Wire wire = new Wire();
                        String trafficUrl = Utils.appendCommonParam(DidiSCTXUrls.DidiPassengerTrafficUrl, mContext);
                        data = NetUtils.doPost(trafficUrl, req);
                        if (data == null || data.length == 0) {
                            return;
                        }
                        res = wire.parseFrom(data, TrafficStatusRes.class);
                    } catch (Exception e) {
                        if (null != navigationer) {
                            navigationer.navKeyLog("traffic data parse Exception", true);
                        }
                        e.printStackTrace();
                        return;
                    }

                    // A non-zero ret is a server-side failure, so nothing is applied.
                    if (null == res || res.ret != 0) {
                        return;
                    }

                    NavigationData trafficData = new NavigationData();
                    List<TrafficItem> trafficItems = res.traffic;
                    List<NaviTrafficSegment> segmentItems = res.traffic_segments;

                    // Without traffic items nothing is applied, even when segment times came back.
                    if (null == trafficItems || trafficItems.isEmpty()) {
                        return;
                    }

                    // Segment times are optional; when absent, trafficTimes is left unset on the
                    // data.
                    if (!(null == segmentItems || segmentItems.isEmpty())) {
                        List<RouteGuidanceTrafficTime> segmentTrafficTimes = new ArrayList<RouteGuidanceTrafficTime>();

                        for (NaviTrafficSegment pbSegment : segmentItems) {
                            RouteGuidanceTrafficTime trafficTime = new RouteGuidanceTrafficTime();
                            // A null segment still adds an empty entry, so the list length always
                            // equals the segment count.
                            if (pbSegment != null) {
                                trafficTime.segmentIndex = pbSegment.segidx;
                                trafficTime.trafficTime = pbSegment.time_s;
                            }
                            segmentTrafficTimes.add(trafficTime);
                        }

                        trafficData.trafficTimes = segmentTrafficTimes;
                    }

                    List<RouteGuidanceTrafficStatus> statuses = new ArrayList<RouteGuidanceTrafficStatus>();
                    for (TrafficItem pbItem : trafficItems) {
                        RouteGuidanceTrafficStatus trafficStatus = new RouteGuidanceTrafficStatus();
                        // A null item still adds an empty status, keeping one status per returned
                        // item.
                        if (pbItem != null) {
                            NaviTraffic naviTraffic = pbItem.navi_traffic;

                            if (naviTraffic != null) {
                                // event_id is boxed and may be absent; null becomes 0.
                                trafficStatus.eventId = (naviTraffic.event_id == null ? 0 : naviTraffic.event_id.intValue());
                                trafficStatus.eventType = naviTraffic.event_type;
                                trafficStatus.informType = naviTraffic.inform_type;
                                trafficStatus.shapeType = naviTraffic.shape_type;
                                trafficStatus.speed = naviTraffic.speed;
                            }
                            // Start and end indexes are copied unchanged from the reply.
                            trafficStatus.coorStart = pbItem.startIndex;
                            trafficStatus.coorEnd = pbItem.endIndex;

                            if (pbItem.startPoint != null) {
                                // The point is narrowed to float before conversion through
                                // NavigationWrapperUtil.
                                trafficStatus.startPoint = NavigationWrapperUtil.getGeoPointFromLatLng(
                                        pbItem.startPoint.lat.floatValue(), pbItem.startPoint.lng.floatValue());
                            }
                            if (pbItem.endPoint != null) {
                                trafficStatus.endPoint = NavigationWrapperUtil.getGeoPointFromLatLng(
                                        pbItem.endPoint.lat.floatValue(), pbItem.endPoint.lng.floatValue());
                            }
                        }
                        statuses.add(trafficStatus);
                    }
                    trafficData.trafficStatuses = statuses;

                    // The route may change during the network round trip. For example, if the
                    // request was for route 100 and the navigator has since switched to 200, the
                    // ids differ and the data is dropped.
                    if (null != navigationer && null != navigationer.getCurrentRoute()
                            && TextUtils.equals(routeId, navigationer.getCurrentRoute().getRouteId())) {
                        navigationer.setTrafficData(trafficData);
                    }
                }
            } else {
                if (navigationer != null) {
                    Log.e("passenger_sctx", "isTrafficUpdateEnable = false or isAppPause = true ,just return");
                    navigationer.navKeyLog("-- isTrafficUpdateEnable = false or isAppPause = true ,just return --", true);
                }
            }
        }

        // Builds the serialized TrafficStatusReq for one route. The route id string is parsed with
        // Long.valueOf, so it must be a decimal long; any other text throws NumberFormatException.
        private byte[] getTrafficRequest(String routeId) {
            if (StringUtil.isEmpty(routeId)) {
                if (null != navigationer) {
                    navigationer.navKeyLog("getTrafficRequest:routeid is empty", true);
                }
                return null;
            }

            TrafficStatusReq.Builder builder = new TrafficStatusReq.Builder();
            // Non-carpool requests use version "6"; the carpool branch below overrides it with
            // "7".
            builder = builder.routeId(Long.valueOf(routeId)).sdkmaptype("didi")
                    .version("6");
            // Carpool only: scene 3 sends the order start as the passenger end point, scene 4
            // sends the destination, and other scenes send none.
            if (!TextUtils.isEmpty(mTravelId)) {
                builder = builder.version("7").routeEngineType("didi");
                builder = builder.travelId(mTravelId);
                if (null != mOrder) {
                    if (mOrder.scene == 3) {
                        builder = builder.passengerEndPoint(new DoublePoint.Builder()
                                .lat((float) mOrderStartPosition.latitude)
                                .lng((float) mOrderStartPosition.longitude).build());
                    } else if (mOrder.scene == 4) {
                        builder = builder.passengerEndPoint(new DoublePoint.Builder()
                                .lat((float) mOrderDestPosition.latitude)
                                .lng((float) mOrderDestPosition.longitude).build());
                    }
                }
            }
            // Role 2 is sent on every traffic request; a missing phone number becomes "".
            builder = builder.ticket((TextUtils.isEmpty(mToken) ? "" : mToken)).role(2)
                    .phoneNum(null != mPassengerPhoneNumber ? mPassengerPhoneNumber : "")
                    .imei(NavigationGlobal.getImei());

            return builder.build().toByteArray();
        }
    };

    /**
     * Setup order matters: NetUtils and the logger are initialised first, then the application
     * context goes into NavigationGlobal before the navigator is created and configured with its
     * overlays hidden. The traffic loop starts right away, so its task can run before any order is
     * set and will return early until a route exists.
     */
    public DidiSCTXRoutePassenger(Context context, MapView mapView, String passengerPhoneNumber) {
        if (null == context || null == mapView) {
            navKeyLog("Passenger init context or mapView = null");
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.init, "Passenger init context or mapView = null");
        }
        mContext = context;
        NetUtils.init(mContext);
        initLogger(passengerPhoneNumber);
        mMapView = mapView;
        mPassengerPhoneNumber = passengerPhoneNumber;

        NavigationGlobal.context = mContext.getApplicationContext();
        navigationer = new DidiPassengerNavigationer(mContext);
        navigationer.setDidiDriverPhoneNumber(passengerPhoneNumber);
        trafficDownloader = new TrafficUpdateController(passengerTrafficUpdateTask);

        navigationer.setMapView(mMapView);
        navigationer.setNavOverlayVisible(false);
        navigationer.setMarkerOvelayVisible(false);
        navigationer.setCarSmoothEnable(true);
        navigationer.setUseDefaultRes(true);
        navigationer.setNavigationLineWidth(10);

        trafficDownloader.startLoop();
        // These are static fields of NavigationConfiguration, so the map mode, lane and camera
        // settings apply to every navigator in the process.
        NavigationConfiguration.curNaviMapMODE = 2;
        NavigationConfiguration.isShowNaviLane = false;
        NavigationConfiguration.isShowCamera = false;

        navigationer.navKeyLog("DidiSCTXRoutePassenger init called\uff0dHawaii, passengerPhoneNumber("
                + passengerPhoneNumber + ")", true);
    }

    /**
     * Sets the phone number before LoggerHelper.init and creates the inner logger that forwards
     * each message to LoggerHelper.
     */
    private void initLogger(String phone) {
        LoggerHelper.setPhonenum(phone);
        LoggerHelper.init(mContext);
        innerLogger = new NavigationLogger() {
            @Override
            public void onLog(int type, String msg) {
                LoggerHelper.bamaiLogForDriver(msg);
            }
        };
    }

    public void setNavigationLineMargin(int leftDistance, int rightDistance, int topDistance, int bottomDistance) {
        // Adds 100 to the bottom margin; for example a bottom of 50 is passed on as 150, while the
        // log records the caller's 50.
        navigationer.setNavigationLineMargin(leftDistance, rightDistance, topDistance, bottomDistance + 100);
        navKeyLog("setNavigationLineMargin called, left,right,top,bottom(" +
                leftDistance + "," + rightDistance + "," + topDistance + "," +
                bottomDistance + ")");
    }

    public void setCarMarkerBitmap(BitmapDescriptor descriptor) {
        navigationer.setCarMarkerBitmap(descriptor);
        navKeyLog("setCarMarkerBitmap called");
    }

    public void setCarAnimateDuration(int duration) {
        navigationer.setCarAnimateDuration(duration);
        navKeyLog("setCarAnimateDuration called");
    }

    public void setRouteChangeCallback(DidiSctxRouteChangeCallback callback) {
        mRouteCallback = callback;
        navKeyLog("setRouteChangeCallback called");
    }

    public void setPassPointInfoCallback( DidiSctxRoutePassPointInfoCallback callback) {
        mPassPointInfoCallback = callback;
    }

    /**
     * An empty orderId rejects the call with no state change. A stage event is sent when the scene
     * changes to 3 or 4, or on the first order if it starts in 3 or 4. For example, going from
     * scene 3 to 3 sends nothing, while going from 3 to 4 sends one. Travel and last-order ids are
     * not touched.
     */
    public void setOrderProperty(String orderId, int bizType, int scene,
                                 LatLng orderStartPosition, LatLng orderGetonPosition, LatLng orderDestPosition,
                                 String token, long driverId) {
        if (StringUtil.isEmpty(orderId)) {
            navigationer.navKeyLog("Passenger setOrderProperty orderId is empty", true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger setOrderProperty orderId is empty");
            return;
        }

        if (null != mOrder) {
            if (mOrder.scene != scene) {
                // 订单状态更换，推送一条omg
                if (scene == 3 || scene == 4) {
                    sendOmega(orderId, scene, "");
                }
            }
        } else {
            if (scene == 3 || scene == 4) {
                sendOmega(orderId, scene, "");
            }
        }
        // bizType is stored as a decimal string and parsed back with Integer.valueOf in
        // getOrderRouteRequest.
        mOrder = new NavigationExtendInfo(orderId, Integer.toString(bizType), scene);

        mToken = token;
        mDriverId = driverId;
        mOrderStartPosition = orderStartPosition;
        mOrderPickupPosition = orderGetonPosition;
        mOrderDestPosition = orderDestPosition;
        navigationer.navKeyLog("setOrderProperty-called, orderid(" + orderId
                + "),bizType(" + bizType + "),orderStage(" + scene + ")", true);
        navigationer.navKeyLog("setOrderProperty-orderStartPosition(" + orderStartPosition
                + "),orderGetonPostion(" + orderGetonPosition + "),orderDestPosition(" + orderDestPosition + ")", true);
        navigationer.navKeyLog("setOrderProperty-token(" + token + "),driverId(" + driverId + ")", true);
    }

    /**
     * Works like setOrderProperty but also stores the travel and last-order ids. On a change into
     * scene 3 or 4 it removes the drawn route and zeroes mRouteDbId, so the next request does not
     * carry the previous stage's db id.
     */
    public void setOrderPropertyEX(String orderId, int bizType, int scene,
                                   LatLng orderStartPosition, LatLng orderGetonPosition, LatLng orderDestPosition,
                                   String token, long driverId, String travleId, String lastOrderId) {
        if (StringUtil.isEmpty(orderId)) {
            navigationer.navKeyLog("Passenger-setOrderPropertyEX() orderId is empty", true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.setOrderProperty, "Passenger-setOrderPropertyEX() orderId is empty");
            return;
        }

        if (null != mOrder) {
            if (mOrder.scene != scene) {
                // 订单状态更换，推送一条omg
                if (scene == 3 || scene == 4) {
                    navigationer.removeLineFromMap();
                    this.mRouteDbId = 0;
                    sendOmega(orderId, scene, travleId);
                    if (null != navigationer) {
                        navigationer.navKeyLog("****** setOrderPropertyEx()-order stage changed form pickup to onTrip! clear route and routeDbId ******", true);
                    }
                }
            }
        } else {
            if (scene == 3 || scene == 4) {
                sendOmega(orderId, scene, travleId);
            }
        }
        mOrder = new NavigationExtendInfo(orderId, Integer.toString(bizType), scene);
        mToken = token;
        mDriverId = driverId;
        mTravelId = travleId;
        mLastOrderId = lastOrderId;
        mOrderStartPosition = orderStartPosition;
        mOrderPickupPosition = orderGetonPosition;
        mOrderDestPosition = orderDestPosition;

        navigationer.navKeyLog("setOrderPropertyEX-called, orderid(" + orderId
                + "),bizType(" + bizType + "),orderStage(" + scene + ")", true);
        navigationer.navKeyLog("setOrderPropertyEX-orderStartPosition(" + orderStartPosition
                + "),orderGetonPostion(" + orderGetonPosition + "),orderDestPosition(" + orderDestPosition + ")", true);
        navigationer.navKeyLog("setOrderPropertyEX-token(" + token + "),driverId(" + driverId + ")", true);

    }

    /**
     * Maps scene 3 to trip_step 0, scene 4 to 2 and anything else to 1, then tracks the event only
     * when HawaiiApolloTools.isUploadOmega allows uploads.
     */
    private void sendOmega(String orderId, int scene, String travelId) {
        Map<String, Object> orderAargMap = new HashMap<>();
        orderAargMap.put("order_id", orderId);
        int step = 1;
        if (scene == 3) {
            step = 0;
        } else if (scene == 4) {
            step = 2;
        }
        orderAargMap.put("trip_step", step);
        orderAargMap.put("timestamp", System.currentTimeMillis());
        orderAargMap.put("map_type", 1);
        orderAargMap.put("travelid", travelId);

        if (HawaiiApolloTools.isUploadOmega()) {
            Omega.trackEvent("com_map_InTripPickupPage_sw", orderAargMap);
        }
    }

    /**
     * Needs an order with non-empty orderId and bizType and does nothing if already shown; the
     * error counter is bumped only when not already shown. It then turns on the overlay, redraws
     * any cached track and registers an attach callback that reports invalid map matches.
     */
    public void show() {
        navigationer.navKeyLog("Passenger show start mIsShown:" + mIsShown, true);

        if (null == mOrder || StringUtil.isEmpty(mOrder.orderId) || StringUtil.isEmpty(mOrder.bizType) || mIsShown) {
            if (null == mOrder) {
                navigationer.navKeyLog("Passenger show mOrder: null");
            } else {
                navigationer.navKeyLog("Passenger show orderId:" + mOrder.orderId + " bizType:" + mOrder.bizType);
            }
            if (!mIsShown) {
                NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                        NavUserDataManager.SctxPassengerParam.show, "Passenger show order is error");
            }
            return;
        }

        navigationer.setNavigationOverlayEnable(true);
        navigationer.setOrderStartPosition(mOrderStartPosition);
        // Restores the track that hide() removed from the map while keeping the points.
        if (mTrackPoints != null && mTrackPoints.size() > 0) {
            showDriveTrackRoute();
        }
        navigationer.showNaviOverlay(false);

        navigationer.setNavigationLineWidth(10);
        mIsShown = true;
        navigationer.addMapGestureForZoom();

        // Each show registers a fresh callback on the navigator; invalid attaches are logged and
        // reported through com_map_PassengerMapMatch_fail.
        navigationer.setRouteAttachCallback(new AttachRouteCallback() {
            @Override
            public void onRouteAttach(NavigationAttachResult result) {
                if (null != result) {
                    LoggerHelper.bamaiLogForPassenger("isValidAttach=" + result.isValidAttach
                            + " | srcLocation=" + (result.location != null ? result.location.toString() : "null")
                            + " | attachedLocation="
                            + (result.attached != null ? result.attached.toString() : "null"));
                    if (!result.isValidAttach) {
                        com_map_PassengerMapMatch_fail();
                    }
                }
            }
        });
    }

    /**
     * Builds a map-match failure event from the current order and travel id, using "" for missing
     * values, and sends it only when uploads are enabled.
     */
    private void com_map_PassengerMapMatch_fail() {
        Map<String, Object> aargmap = new HashMap<>();
        aargmap.put("product_id", null != mOrder ? mOrder.bizType : "");
        aargmap.put("travelid", !TextUtils.isEmpty(mTravelId) ? mTravelId : "");
        aargmap.put("trip_step", getOrderStageForOmega());
        aargmap.put("timestamp", System.currentTimeMillis());
        aargmap.put("map_type", 1);
        aargmap.put("order_id", null != mOrder ? mOrder.orderId : "");

        if (HawaiiApolloTools.isUploadOmega()) {
            Omega.trackEvent("com_map_PassengerMapMatch_fail", aargmap);
        }
    }

    /**
     * Removes the car marker, zoom gesture, navigation overlay and driven-track polyline, then
     * clears mIsShown. mTrackPoints, the order and the route stay, so show() can restore the view.
     */
    public void hide() {
        navigationer.navKeyLog("Passenger hide sctx", true);

        if ( null != navigationer && null != navigationer.getCarMarker()) {
            navigationer.getCarMarker().remove();
        }
        navigationer.removeMapGestureForZoom();
        navigationer.setNavigationOverlayEnable(false);
        navigationer.removeNavigationOverlay();
        if (null != mDrivedTrackLine) {
            mDrivedTrackLine.remove();
            mDrivedTrackLine = null;
        }
        mIsShown = false;
    }

    public boolean isShown() {
        return mIsShown;
    }

    /**
     * 获取订单请求
     */
    public byte[] getOrderRouteRequest() {
        // Builds the PassengerOrderRouteReq bytes the caller sends; the reply goes to
        // setOrderRouteResponse. Without an order, id and stage default to "" and 0 and bizType to
        // 0.
        navigationer.navKeyLog("Passenger getOrderRouteRequest called, orderid("
                + (mOrder == null ? "" : mOrder.orderId) + ")", true);

        int bizType = mOrder == null ? 0 : Integer.valueOf(mOrder.bizType);
        PassengerOrderRouteReq.Builder requestBuilder = new PassengerOrderRouteReq.Builder();
        requestBuilder
                .orderId(mOrder == null ? "" : mOrder.orderId)
                .phoneNum(mPassengerPhoneNumber == null ? "" : mPassengerPhoneNumber)
                .driverId(mDriverId)
                .curRouteId(navigationer.getCurrentRouteId())
                .bizType(bizType)
                .orderStage(mOrder == null ? 0 : mOrder.scene)
                .imei(NavigationGlobal.getImei());
        // BEST_BOUND_SWITCH selects version "4" without trajectory or "2" with trajectory;
        // addDrivedTrack likewise ignores trajectories while the switch is on.
        if (DidiSCTXConfig.BEST_BOUND_SWITCH) {
            requestBuilder.version("4").isNeedTraj(false);
        } else {
            requestBuilder.version("2").isNeedTraj(true);
        }

        requestBuilder.isCarpool(false);


        //下发拼车travelId
        if (!TextUtils.isEmpty(mTravelId)) {
            if (null != navigationer) {
                navigationer.navKeyLog("****** getOrderRouteRequest-mTravelId not empty:this is a carpool order->mTravelId = " + mTravelId + " ******" , true);
            }
            // Carpool forces version "4" whatever the switch chose; the trajectory flag set above
            // is left unchanged.
            requestBuilder.version("4");
            // A non-zero db id from the previous response is echoed back so the server can keep
            // the carpool fallback mapping.
            if (0 != mRouteDbId) {
                if (null != navigationer) {
                    navigationer.navKeyLog("****** getOrderRouteRequest-mRouteDbId not 0 : this is a carpool down grade order->mRouteDbId = " + mRouteDbId + " ******" , true);
                }
                requestBuilder.routeDbId(mRouteDbId);
            }
            requestBuilder.travelId(mTravelId).isCarpool(true);
        }

        if (!TextUtils.isEmpty(mLastOrderId)) {
                requestBuilder.lastOrderId(mLastOrderId);
        }

        requestBuilder.timestamp(System.currentTimeMillis());

        if (null != mOrderPickupPosition) {
            DoublePoint.Builder dBuilder = new DoublePoint.Builder();
            dBuilder.lat((float) mOrderPickupPosition.latitude);
            dBuilder.lng((float) mOrderPickupPosition.longitude);
            requestBuilder.pickupEndPoint(dBuilder.build());
        }

        if (null != mOrderDestPosition) {
            DoublePoint.Builder dBuilder = new DoublePoint.Builder();
            dBuilder.lat((float) mOrderDestPosition.latitude);
            dBuilder.lng((float) mOrderDestPosition.longitude);
            requestBuilder.orderEndPoint(dBuilder.build());
        }

        // Without a token the request is still built and returned, only without the token field,
        // and the error is counted.
        if (null != mToken) {
            requestBuilder.token(mToken);
        } else {
            navigationer.navKeyLog("getOrderRouteRequest() error: mToken is null", true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.getOrderReq, "Passenger setOrderRouteResponse mToken is null");
        }

        //未设置乘客业务类型时使用订单bizType
        if (mPsgBizType < 0) {
            // Filled only once. For example, with setPsgBizType never called and order bizType 5,
            // the value becomes 5 and stays 5 even if a later order has another bizType.
            mPsgBizType = bizType;
        }
        requestBuilder.psgBizType(mPsgBizType);

        // 用于提Android客户端与Core的版本信息
        requestBuilder.sdkmaptype("didi");
        requestBuilder.didiVersion(mPassengerVersion != null ? mPassengerVersion : "");

        return requestBuilder.build().toByteArray();
    }

    // 埋点用订单阶段：接驾中为0，行程中为2，其余为-1
    private int getOrderStageForOmega() {
        int ret;
        if (null == mOrder) {
            ret = -1;
        } else if (mOrder.scene == 3) {
            ret = 0;
        } else if (mOrder.scene == 4) {
            ret = 2;
        } else {
            ret = -1;
        }

        return ret;
    }

    /**
     * Parses the order-route reply and drives the whole display update. It records routeDbId and
     * the fallback flag, reports replies without a route, stops on ret != 0, then publishes
     * waypoints. A new route replaces the old one and starts navigation; otherwise the current
     * route is kept. Finally it feeds the driver position and stores eta and distance.
     */
    public void setOrderRouteResponse(byte[] data) {
        if (null != navigationer) {
            navigationer.navKeyLog("Passenger setOrderRouteResponse called, data len("
                    + (data == null ? "" : data.length) + "), BEST_BOUND_SWITCH(" + DidiSCTXConfig.BEST_BOUND_SWITCH + ")", true);
        } else {
            navKeyLog("Passenger setOrderRouteResponse failed: navigationer is null");
            return;
        }
        if (data == null || data.length == 0) {
            navigationer.navKeyLog("Passenger setOrderRouteResponse error 1", true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse data is null");
            return;
        }


        Map<String, Object> aarg = new HashMap<>();
        aarg.put("order_id", null != mOrder ? mOrder.orderId : "order is null");
        aarg.put("travelid", TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
        // The first_time flags flip on the first call that has data, even if parsing then fails.
        if (isFristPassengerGetRouteData) {
            isFristPassengerGetRouteData = false;
            aarg.put("first_time", 1);
        } else {
            aarg.put("first_time", 0);
        }

        Map<String, Object> aarg2 = new HashMap<>();
        aarg2.put("order_id", null != mOrder ? mOrder.orderId : "order is null");
        aarg2.put("travelid", TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
        if (isFristPassengerDrawRouteLine) {
            isFristPassengerDrawRouteLine = false;
            aarg2.put("first_time", 1);
        } else {
            aarg2.put("first_time", 0);
        }

        // Set to -1 before parsing, so any failure below leaves getOrderRouteParseRet at -1.
        mOrderRouteParseRet = -1;
        Wire wire = new Wire();
        final MapPassengeOrderRouteRes res;
        try {
            res = wire.parseFrom(data, MapPassengeOrderRouteRes.class);
        } catch (InvalidProtocolBufferException e1) {
            navigationer.navKeyLog("Passenger setOrderRouteResponse error 2-1", true);
            e1.printStackTrace();
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse pb parse exception");
            return;
        } catch (IOException e2) {
            navigationer.navKeyLog("Passenger setOrderRouteResponse error 2-2", true);
            e2.printStackTrace();
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse io exception");
            return;
        }
        if (null != res && null != res.routeDbId) {
            mRouteDbId = res.routeDbId;
            // For example, routeDbId 88 with travel id "t1" turns the fallback on, while 88
            // without a travel id, or 0 with one, turns it off.
            if (0 != mRouteDbId && !TextUtils.isEmpty(mTravelId)) {
                carPoolSlidingDownGrade = true;
                if (null != navigationer) {
                    navigationer.navKeyLog("********* setOrderRouteResponse-routeDbId not 0 : down grade ,mRouteDbId: " + mRouteDbId + " | mTravelId = " + mTravelId + "***************", true);
                }
            } else {
                carPoolSlidingDownGrade = false;
            }
        } else {
            carPoolSlidingDownGrade = false;
        }

        // 拼车请求失败上报health
        if (null != res && (null == res.routeId || res.routeId == 0) ) {
            Map<String, Object> healthParams = new HashMap<>();
            healthParams.put("travel_id", TextUtils.isEmpty(mTravelId) ? "" : mTravelId);
            healthParams.put("order_id", null != mOrder ? mOrder.orderId : "");
            if (isFristCarPoolSctxResponse) {
                isFristCarPoolSctxResponse = false;
                healthParams.put("first_time", 1);
            } else {
                healthParams.put("first_time", 0);
            }
            healthParams.put("map_type", "didi");
            healthParams.put("trip_step", null != mOrder ? mOrder.scene: "order is null");
            if (null != res && null != res.driverPoint) {
                healthParams.put("lat", res.driverPoint.lat);
                healthParams.put("lng", res.driverPoint.lng);
            } else {
                healthParams.put("lat", "res or res.driverPoint is null");
                healthParams.put("lng", "res or res.driverPoint is null");
            }
            if (null != res && null != res.ret) {
                healthParams.put("errorcode", res.ret);
            } else {
                healthParams.put("errorcode", "res or res.ret is null");

            }

            if (null != res && null != res.msg) {
                healthParams.put("errmsg", res.msg);
            } else {
                healthParams.put("errmsg", "res or res.msg is null");
            }

            if (HawaiiApolloTools.isUploadOmega()) {
                Omega.trackEvent("com_home_carpool_sctx_passenger_response", healthParams);
            }
        }

        if (res == null || res.ret == null || res.ret != 0) {
            navigationer.navKeyLog("Passenger setOrderRouteResponse error 3,[ res.ret=" + res.ret + " ]", true);
            NavUserDataManager.getInstance().accumulateSctxPassengerParam(
                    NavUserDataManager.SctxPassengerParam.setOrderRes, "Passenger setOrderRouteResponse pb ret!=0");
            return;
        }
        // Only replies reaching this point count as parsed successfully.
        mOrderRouteParseRet = 0;
        navigationer.navKeyLog("Passenger setOrderRouteResponse routeid(" + res.routeId
                + "), currentRouteId(" + navigationer.getCurrentRouteId() + ")", true);

        List<PassPointInfo> passPointInfos = new ArrayList<PassPointInfo>();

        if (null != res) {
            // The last od point is skipped and entries with a null point are dropped; with 4
            // points, only indexes 0 to 2 are considered.
            List<OdPoint> odPosInfos = res.odPoints;

            if (null != odPosInfos) {
                for (int i = 0; i < odPosInfos.size(); i++) {
                    if ( i == odPosInfos.size() - 1) {
                        //跳过终点
                        break;
                    }
                    OdPoint odPosInfo = odPosInfos.get(i);
                    if (null != odPosInfo && null != odPosInfo.point) {
                        PassPointInfo passPointInfo = new PassPointInfo();
                        if (null != odPosInfo.orderId) {
                            passPointInfo.setOrderId(odPosInfo.orderId);
                        }
                        if (null != odPosInfo.odType) {
                            passPointInfo.setOdType(odPosInfo.odType);
                        }
                        if (null != odPosInfo.point.lat && null != odPosInfo.point.lng) {
                            passPointInfo.setLat(odPosInfo.point.lat.floatValue());
                            passPointInfo.setLng(odPosInfo.point.lng.floatValue());
                        }
                        if (null != odPosInfo.pointType) {
                            passPointInfo.setPointType(odPosInfo.pointType);
                        }
                        passPointInfos.add(passPointInfo);
                    }
                }
            }
        }

        // The callback gets the list even when it is empty, so listeners can clear stale
        // waypoints.
        if (null != mPassPointInfoCallback) {
            mPassPointInfoCallback.onPassPointInfoUpdate(passPointInfos);
        }

        if (null != res && !TextUtils.isEmpty(res.guidePointCopywriting.toString())) {
            mGuidePointCopywriting = res.guidePointCopywriting.toString();
        }
        boolean naviStarted = false;
        // A null or 0 route id, or one equal to the current id, means no new route. For example,
        // with current 100 and reply 100 the navigator keeps its route and only the location is
        // updated.
        if (res.routeId == null || res.routeId == navigationer.getCurrentRouteId() || res.routeId == 0) {
            if (res.routeId != null && res.routeId == 0) {
                navigationer.navKeyLog("Passenger setOrderRouteResponse else route null", true);

                // 下发路线为空时，清除之前的轨迹并重新绘制
                if (navigationer.getCurrentRouteId() == 0 && res.trajPoints != null && res.trajPoints.base != null) {
                    navigationer.navKeyLog("Passenger setOrderRouteResponse else draw traj.size():" + res.trajPoints.getSerializedSize(), true);
                    if (mDrivedTrackLine != null) {
                        mDrivedTrackLine.remove();
                        mDrivedTrackLine = null;
                    }
                    addDrivedTrack(res.trajPoints);
                }
                navigationer.navKeyLog("Passenger setOrderRouteResponse error routeId:"
                        + res.routeId, true);
            }

            aarg.put("route_id", null != res.routeId ? res.routeId : "null");
            aarg.put("effectiveness", 1);
            aarg.put("map_type", 1);
            aarg.put("is_have_route", 0);
            aarg.put("trip_step", getOrderStageForOmega());
            aarg.put("timestamp", System.currentTimeMillis());

            if (HawaiiApolloTools.isUploadOmega()) {
                Omega.trackEvent("com_map_PassengerGetRoute_sw", aarg);
            }

        } else {
            // Before the new route is set, the old track polyline is removed and navigation
            // stopped, but only if a route was active.
            if (navigationer.getCurrentRouteId() != 0) {
                if (mDrivedTrackLine != null) {
                    mDrivedTrackLine.remove();
                    mDrivedTrackLine = null;
                }
                navigationer.stopNavi();
            }

            aarg.put("route_id", res.routeId);
            aarg.put("effectiveness", 1);
            aarg.put("map_type", 1);
            aarg.put("is_have_route", 1);
            aarg.put("trip_step", getOrderStageForOmega());
            aarg.put("timestamp", System.currentTimeMillis());

            if (HawaiiApolloTools.isUploadOmega()) {
                Omega.trackEvent("com_map_PassengerGetRoute_sw", aarg);
            }

            aarg2.put("route_id", res.routeId);
            aarg2.put("success", 1);
            aarg2.put("fail_info", "no fail info");
            aarg2.put("map_type", 1);
            aarg2.put("trip_step", getOrderStageForOmega());
            aarg2.put("timestamp", System.currentTimeMillis());

            if (HawaiiApolloTools.isUploadOmega()) {
                Omega.trackEvent("com_map_PassengerDrawRoute_sw", aarg2);
            }

            // The track is decoded first so its first point can serve as the driver point in
            // onRouteComing. It is null when the switch is on or no trajectory came, and then the
            // route's first point is used instead.
            LatLng firstLatLng = addDrivedTrack(res.trajPoints);
            boolean routeSet = navigationer.setRouteData(res, false);
            if (routeSet && mRouteCallback != null) {
                if (firstLatLng == null) {
                    firstLatLng = navigationer.getRouteFirstPoint();
                }
                mRouteCallback.onRouteComing(firstLatLng, navigationer.getRouteStartPoint(), navigationer.getRouteDestPoint());
            }
            if (routeSet) {
                navigationer.showNaviOverlay(false);
            }

            // Navigation starts only if setRouteData left a non-zero current route id; naviStarted
            // then delays the location update below.
            if (navigationer.getCurrentRouteId() != 0) {
                navigationer.startNavi();
                naviStarted = true;
            }

            // Only the first message with type 1 or 2 reaches the callback; the others are
            // ignored.
            if (null != res && null != res.naviMsgs && res.naviMsgs.size() > 0) {
                if (null != mRouteMsgCallback) {
                    for (int i = 0; i < res.naviMsgs.size(); i++) {
                        RouteMsg msg = res.naviMsgs.get(i);
                        if (null != msg) {
                            if (1 == msg.type || 2 == msg.type) {
                                mRouteMsgCallback.onRoutePersonalResult(msg.type, msg.msgStr);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // After a navigation start the location is applied 50 ms later on a new thread and skipped
        // if the view was hidden meanwhile; otherwise it is applied at once.
        if (!naviStarted) {
            handleLocation(res);
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // 延迟更新司机位置
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                    }
                    if (mIsShown) {
                        handleLocation(res);
                    }
                }
            }.start();
        }

        // A null or negative value keeps the previous eta, and the same holds for distance.
        if (res.eta != null && res.eta >= 0) {
            mEta = res.eta;
        }

        if (res.distance != null && res.distance >= 0) {
            mDistance = res.distance;
        }
    }

    public int getOrderRouteParseRet() {
        return mOrderRouteParseRet;
    }

    // 位置直接当做GPS给
    private void handleLocation(MapPassengeOrderRouteRes res) {
        // Builds a synthetic GPS fix from the reply with fixed velocity 3 and accuracy 10 and the
        // current time. In carpool fallback mode the first fix goes straight to the navigator
        // once, and later fixes slide the car marker through the render. Otherwise each fix goes
        // to the navigator while shown.
        final NavigationGpsDescriptor location = new NavigationGpsDescriptor();
        if (null != res && null != res.driverPoint) {
            location.latitude = res.driverPoint.lat.floatValue();
            location.longitude = res.driverPoint.lng.floatValue();
            location.direction = res.direction.intValue();
            location.time = System.currentTimeMillis();
            location.velocity = 3;
            location.accuracy = 10;
            location.provider = "gps";
            boolean eraseRouteWhenCarPoolDownGrade = HawaiiApolloTools.isEraseRouteWhenCarPoolDownGrade();
            // The Apollo erase switch disables the fallback path, so fixes go straight to the
            // navigator instead.
            if (mIsShown && carPoolSlidingDownGrade && !TextUtils.isEmpty(mTravelId) && isFistGetDriverLoc && !eraseRouteWhenCarPoolDownGrade) {
                if (null != navigationer) {
                    isFistGetDriverLoc = false;
                    navigationer.onLocationChanged(location, 0, "");
                }
            }
            if (mIsShown && carPoolSlidingDownGrade && !TextUtils.isEmpty(mTravelId) && !eraseRouteWhenCarPoolDownGrade) {
                innerSlidingDownGradeHandler(location);
                if (null != navigationer) {
                    navigationer.navKeyLog("****** handleLocation()-carpool sctx down grade!!!!!!, run innerSlidingDownGradeHandler ******" , true);
                }
            } else {
                if (mIsShown) {
                    isFistGetDriverLoc = false;
                    navigationer.onLocationChanged(location, 0, "");
                }
            }
            // Saved even while hidden, so getCurrentDriverPosition reflects the latest reply.
            mLastLocation = location;
            if (null != navigationer) {
                navigationer.navKeyLog("****** handleLocation()-driver location is [ " + location.longitude + ","  + location.latitude +  " ] ******", true);
            }

            Map<String, Object> omg = new HashMap<>();
            omg.put("order_id", null != mOrder ? mOrder.orderId : "order is null");
            omg.put("route_id", null != navigationer ? navigationer.getCurrentRouteId() : "routeId is null");
            omg.put("map_type", 1);
            omg.put("trip_step", getOrderStageForOmega());
            omg.put("timestamp", System.currentTimeMillis());
            omg.put("lat", location.latitude);
            omg.put("lng", location.longitude);

            if (HawaiiApolloTools.isUploadOmega()) {
                Omega.trackEvent("com_map_PassengerReceiveDriverLocUpdate_sw", omg);
            }

            return;
        }

        // Without a driver point nothing changes and mLastLocation keeps its previous value.
        if (null != navigationer) {
            navigationer.navKeyLog("driver location - 2 >> handleLocation >>  driverPoint is null ");
        }
    }

    //拼车滑动降级时，按司机位置平滑移动车标
    private void innerSlidingDownGradeHandler(NavigationGpsDescriptor naviLocation) {
        // Wraps the single fix in a one-driver, one-coordinate collection stamped with the current
        // time, then asks the render to slide the car marker over 4000 ms with angle sensitivity.
        long now = System.currentTimeMillis();

        Driver driver = new Driver(String.valueOf(mDriverId));
        VectorCoordinate coordinate = new VectorCoordinate(naviLocation.latitude, naviLocation.longitude, naviLocation.direction, now);
        VectorCoordinateList list = new VectorCoordinateList();
        list.add(coordinate);
        driver.setVectorCoordinateList(list);
        DriverCollection driverCollection = new DriverCollection();
        driverCollection.add(driver);

        CarSlidingRender carSlidingRender = getCurrentInnerRneder();
        // The render is null while there is no map view, and then the fix is dropped.
        if (null != carSlidingRender) {
            RenderStrategy renderStrategy = RenderStrategy.SLIDE;
            RenderParams renderParams = new RenderParams.Builder().setAngleSensitive(true).setDriverCollection(driverCollection)
                                                                   .setRenderStrategy(renderStrategy).setSlidingTimeMillis(4000L)
                                                                   .setTimeStamp(now).create();
            carSlidingRender.render(navigationer.getCarMarker(), renderParams);
        }
    }

    private CarSlidingRender getCurrentInnerRneder() {
        // Creates the render once from the map view's map; it returns null as long as mMapView is
        // null.
        if (null == mDownGradeSlidingRender && null != mMapView) {
            mDownGradeSlidingRender = CarSlidingRenderFactory.createRender(mMapView.getMap());
        }
        return mDownGradeSlidingRender;
    }

    public long getCurrentRouteId() {
        navigationer.navKeyLog("Passenger getCurrentRouteId :" + navigationer.getCurrentRouteId());
        return navigationer.getCurrentRouteId();
    }

    public int getOrderStage() {
        if (null == mOrder) {
            // Returns 0 when no order has been set; otherwise the scene of the current order.
            return 0;
        }
        navigationer.navKeyLog("Passenger scene :" + mOrder.scene, true);
        return mOrder.scene;
    }

    public LatLng getCurrentDriverPosition() {
        // Returns null until a reply with a driver point arrives; each call builds a new LatLng
        // from the last fix.
        if (this.mLastLocation == null) {
            return null;
        }
        navigationer.navKeyLog("Passenger getCurrentDriverPosition", true);
        return new LatLng(this.mLastLocation.getLatitude(), this.mLastLocation.getLongitude());
    }

    // 解析已行驶轨迹并绘制，返回轨迹第一个点
    private LatLng addDrivedTrack(DiffGeoPoints trajPoints) {
        // Decodes the driven track and returns its first point, or null when there is no base
        // point or the switch is on.
        LatLng firstPoint = null;
        if (trajPoints == null || trajPoints.base == null) {
            return firstPoint;
        }

        // With the switch on the request asked for no trajectory, so nothing is decoded and
        // mTrackPoints keeps its previous contents.
        if (DidiSCTXConfig.BEST_BOUND_SWITCH) {
            return firstPoint;
        }

        mTrackPoints = new ArrayList<LatLng>();
        double baseLat = 0, baseLng = 0;
        if (null != trajPoints.base) {
            // The base is divided by 100000 and each delta by 100 before it is added up. For
            // example, a base lat of 3990000 gives 39.9, and a delta of 150 moves the running
            // value to 3990001.5, which is 39.900015.
            baseLat = trajPoints.base.lat.floatValue();
            baseLng = trajPoints.base.lng.floatValue();
            firstPoint = new LatLng(baseLat / 100000, baseLng / 100000);
            mTrackPoints.add(firstPoint);
        }
        // Deltas are used only when both lists exist with equal lengths; otherwise the track holds
        // only the base point.
        if (trajPoints.dlats != null && trajPoints.dlngs != null
                && trajPoints.dlats.size() == trajPoints.dlngs.size()) {
            for (int i = 0; i < trajPoints.dlats.size(); i++) {
                baseLat = baseLat + trajPoints.dlats.get(i).intValue() / 100.0;
                baseLng = baseLng + trajPoints.dlngs.get(i).intValue() / 100.0;
                mTrackPoints.add(new LatLng(baseLat / 100000, baseLng / 100000));
            }
        }

        // Drawn now only while shown; otherwise show() draws the stored points later.
        if (mIsShown) {
            showDriveTrackRoute();
        }
        return firstPoint;
    }

    /**
     * Adds a polyline through mTrackPoints, stores it for later removal, colours it with a single
     * colour index 0 ending at the last point index, and turns on arrows.
     */
    private void showDriveTrackRoute() {
        if (mMapView != null && mMapView.getMap() != null) {
            PolylineOptions options = new PolylineOptions();
            options.addAll(mTrackPoints);
            mDrivedTrackLine = mMapView.getMap().addPolyline(options);
            mDrivedTrackLine.setColors(new int[]{0}, new int[]{mTrackPoints.size() - 1});
            mDrivedTrackLine.setArrow(true);
        }
    }

    public void destroy() {
        navigationer.navKeyLog("Passenger destroy()" , true);

        // hide() runs first so the map objects are removed before the navigator is destroyed; then
        // the traffic loop and the sliding render are stopped.
        hide();
        navigationer.onDestroy();

        if ( null != trafficDownloader) {
            trafficDownloader.stopLoop();
        }
        if (null != mDownGradeSlidingRender) {
            mDownGradeSlidingRender.destory();
        }
    }

    public int getLeftEta() {
        // Last eta stored by setOrderRouteResponse; 0 before any reply.
        return mEta;
    }

    public int getLeftDistance() {
        return mDistance;
    }

    public Marker getCarMarker() {
        return navigationer.getCarMarker();
    }

    @Deprecated
    public void zoomToNaviRoute() {
        navigationer.navKeyLog("Passenger zoomToNaviRoute()" , true);

        long routeId = getCurrentRouteId();
        if (routeId != 0) {
            navigationer.zoomToNaviRoute();
        } else {
            navigationer.moveToCarPosition();
        }
    }

    /**
     * 定位在指定标点最高级别
     *
     * @param latLngs       标点list
     * @param mapElementist IMapElement list
     */
    public void zoomToNaviRoute(List<LatLng> latLngs, List<IMapElement> mapElementist) {
        navigationer.navKeyLog("Passenger zoomToNaviRoute(points, mapElements)", true);

        // Registers the zoom points and elements, then zooms at once; compare
        // setZoomPointsElements, which only registers them.
        navigationer.setPointsElementsForZoom(latLngs, mapElementist);
        navigationer.zoomToRouteOrCenter(true);
    }

    /**
     * 设置需要显示的点，不显示IMapElement点，如Marker，Polyline等
     *
     * @param latLngs 标点list
     */

    public void zoomToNaviRoute(List<LatLng> latLngs) {
        navigationer.navKeyLog("Passenger zoomToNaviRoute(points)", true);

        // Zooms to the points only, passing null elements.
        zoomToNaviRoute(latLngs, null);
    }

    /**
     * 设置需要显示的点，如Marker，Polyline等
     *
     * @param latLngs
     */
    public void setZoomPointsElements(List<LatLng> latLngs, List<IMapElement> mapElementist) {
        // Stores the points and elements on the navigator without zooming; null lists are logged
        // as size 0.
        navigationer.navKeyLog("Passenger setZoomPointsElements p-"
                + (null == latLngs ? 0 : latLngs.size()) + ", v-"
                + (null == mapElementist ? 0 : mapElementist.size()), true);

        // 支持外部显示marker等
        navigationer.setPointsElementsForZoom(latLngs, mapElementist);
    }

    public void setZoomPoints(List<LatLng> latLngs) {
        // Like setZoomPointsElements but with no map elements.
        setZoomPointsElements(latLngs, null);
    }

    /**
     * set navi log
     *
     * @param logger
     */
    public void setNavLogger(NavigationLogger logger) {
        // Kept here for this class's own navKeyLog and also handed to the navigator.
        mLogger = logger;
        navigationer.setNavLogger(mLogger);
    }

    public void setTrafficDownloaderEnabled(boolean enabled) {
        // Read on every traffic run; the loop itself keeps running while disabled.
        isTrafficUpdateEnable = enabled;
    }

    public void setRoutePersonalCallback(DidiRoutePersonalCallback callback) {
        mRouteMsgCallback = callback;
    }

    public void setClientVersion(String clientVersion) {
        mPassengerVersion = clientVersion;
    }

    public void setPsgBizType(int bizType) {
        // Overrides the order bizType in requests; a negative value is replaced by the order
        // bizType on the next request.
        mPsgBizType = bizType;
    }


    /**
     * 日志
     * @param msg
     */
    public void navKeyLog(String msg) {
        if (null != mLogger) {
            // Writes with type 1; nothing is logged while no logger is set.
            mLogger.onLog(1, msg);
        }
    }

    /**
     * 设置是否自动缩放到剩余路线
     * @param isClear
     */
    public void setAutoZoomToLeftRoute(boolean isClear) {
        if (null != navigationer) {
            // Forwarded to the navigator when it exists.
            navigationer.setAutoZoomToLeftRoute(isClear);
        }
    }

    public boolean isAutoZoomToLeftRoute() {
        // Reports true when there is no navigator.
        if (null != navigationer) {
            return navigationer.isAutoZoomToLeftRoute();
        }
        return true;
    }

    /**
     * 恢复路况刷新
     */
    public void onResume() {
        // Clears the pause flag so the next traffic run proceeds, then resumes the navigator.
        isAppPause = false;
        if (null != navigationer) {
            navigationer.onResume();
        }
    }

    public void onPause() {
        // Only pauses traffic refresh; the navigator itself is not paused here.
        isAppPause = true;
    }


    public String getSubBubbleInfo() {
        // Guide text from the last reply that had non-empty text; "" before any.
        return mGuidePointCopywriting;
    }

}
