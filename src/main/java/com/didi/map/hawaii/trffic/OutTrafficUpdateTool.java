/*
 * Polls a traffic service for the current route and hands the result to a listener on the main
 * thread. A TrafficUpdateController runs driverTrafficUpdateTask on its background thread at each
 * interval. The task reads the route id, ticket and phone number from the provider, posts a
 * protobuf request, parses the reply with Wire and converts it into NavigationData. The data is
 * posted to a main-looper Handler with the route id it was fetched for. The handler passes it on
 * only if the tool is not stopped and the provider still reports that route id.
 */
package com.didi.map.hawaii.trffic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.hawaii.DidiSCTXUrls;
import com.didi.map.hawaii.HawaiiApolloTools;
import com.didi.map.hawaii.NetUtils;
import com.didi.map.hawaii.Utils;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.NaviStatus;
import com.didi.map.sdk.proto.passenger.NaviTraffic;
import com.didi.map.sdk.proto.passenger.NaviTrafficSegment;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficStatusReq;
import com.didi.map.sdk.proto.passenger.TrafficStatusRes;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

// 乘客端拉堵点数据
public class OutTrafficUpdateTool {
    private static final int MSG_TAG_PROVIDE_TRAFFIC = 101;
    private TrafficUpdateController trafficUpdateController = null;
    private ITrafficRequestInfoProvider trafficRequestInfoProvider = null;
    private ITrafficResponseGetter trafficResponseGetter = null;
    private Context mContext;
    /**
     * Volatile because stopLoop writes it on the caller's thread while the main-thread handler
     * reads it.
     */
    private volatile boolean mStopped = false;
    /**
     * Bound to the main looper, so delivery to the getter always happens on the main thread,
     * whichever thread built the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (MSG_TAG_PROVIDE_TRAFFIC == msg.what) {
                // A message is dropped when the tool is stopped or when either the provider or the
                // getter is unset at delivery time.
                if (!mStopped && msg.obj instanceof NavigationData && trafficResponseGetter != null && trafficRequestInfoProvider != null){
                    String newestRouteId = trafficRequestInfoProvider.getRouteId();
                    if (TextUtils.isEmpty(newestRouteId)) {
                        return;
                    }
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return;
                    }
                    String lastRouteId = bundle.getString("routeId");
                    if (TextUtils.isEmpty(lastRouteId)) {
                        return;
                    }
                    // A route that changed while the request was in flight gives a different id,
                    // and its stale data is discarded rather than delivered.
                    if (newestRouteId.equals(lastRouteId)) { // 数据对上
                        trafficResponseGetter.provideTrafficData((NavigationData)msg.obj);
                    }
                }

            }

        }
    };

    /**
     * Network setup runs only when a context is given. The controller is always created, marked in
     * use but not yet running, so startLoop is still needed.
     */
    public OutTrafficUpdateTool(Context context) {
        if (context != null) {
            mContext = context;
            NetUtils.init(mContext.getApplicationContext());
        }

        trafficUpdateController = new TrafficUpdateController(driverTrafficUpdateTask);
    }

    public void startLoop(){
        // Clearing the flag first lets responses from the restarted loop pass the handler check
        // again.
        mStopped = false;
        if (trafficUpdateController != null) {
            trafficUpdateController.startLoop();
        }
    }

    public void stopLoop(){
        mStopped = true;
        if (trafficUpdateController != null) {
            trafficUpdateController.stopLoop();
        }
        if (handler != null) {
            // Marking the tool stopped and clearing queued messages keeps a response already in
            // flight from reaching the getter after stopping.
            handler.removeMessages(MSG_TAG_PROVIDE_TRAFFIC);
        }
    }

    public void setPause(boolean pause){
        if (trafficUpdateController != null) {
            trafficUpdateController.setPause(pause);
        }
    }

    /**
     * With no controller, the tool reports itself as released.
     */
    public boolean isRelease(){
        if (trafficUpdateController != null) {
            return trafficUpdateController.isRelease();
        }
        return true;
    }

    public boolean isRunning() {
        if (trafficUpdateController != null) {
            return trafficUpdateController.isRunning();
        }
        return false;
    }

    /**
     * Runs on the engine's background thread once per interval. Every early return only skips this
     * cycle, and the next tick tries again.
     */
    private Runnable driverTrafficUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (trafficRequestInfoProvider == null) {
                return;
            }

            String routeId = trafficRequestInfoProvider.getRouteId();
            if (TextUtils.isEmpty(routeId)) {
                return;
            }

            byte[] params = getTrafficRequest(routeId);
            if (params == null || params.length == 0) {
                return;
            }
            TrafficStatusRes res;
            try {
                // The request goes to the passenger traffic URL with common parameters appended.
                // Any network or parse exception is printed, and the cycle is skipped.
                byte[] resultByte = NetUtils.doPost(Utils.appendCommonParam(DidiSCTXUrls.DidiPassengerTrafficUrl, mContext), params);
                if (resultByte == null || resultByte.length == 0) {
                    return;
                }

                Wire wire = new Wire();
                res = wire.parseFrom(resultByte, TrafficStatusRes.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Only a reply whose ret is 0 is used.
            if (res == null || res.ret.intValue() != 0) {
                return;
            }

            NavigationData data = new NavigationData();
            List<TrafficItem> items = res.traffic;
            List<NaviTrafficSegment> trafficSegments = res.traffic_segments;
            // Nothing is delivered when the traffic list is empty, even if segments or events came
            // back.
            if (items != null && !items.isEmpty()) {

                if (trafficSegments != null && !trafficSegments.isEmpty()) {
                    List<RouteGuidanceTrafficTime> times = new ArrayList<>();
                    for (NaviTrafficSegment trafficSegment : trafficSegments) {
                        // A null segment still adds a default entry, so the times list has one
                        // entry per segment.
                        RouteGuidanceTrafficTime time = new RouteGuidanceTrafficTime();
                        if (trafficSegment != null) {
                            time.segmentIndex = trafficSegment.segidx;
                            time.trafficTime = trafficSegment.time_s;
                        }
                        times.add(time);
                    }
                    data.trafficTimes = times;
                }

                // The broadcast feature switch picks the payload. With it on, the raw naviEvents
                // bytes go into data.data. With it off, each traffic item is converted into a
                // status entry.
                if (HawaiiApolloTools.getNaviBroadCastFeature()) {
                    if (res != null && res.naviEvents != null) {
                        data.data = res.naviEvents.toByteArray();
                    }

                } else {
                    List<RouteGuidanceTrafficStatus> list = new ArrayList<>();
                    for (TrafficItem item : items) {
                        // As with segments, a null item still adds an empty status entry, so
                        // positions stay aligned with the reply's list.
                        RouteGuidanceTrafficStatus trafficStatus = new RouteGuidanceTrafficStatus();
                        if (item != null) {
                            if (item.navi_traffic != null) {
                                NaviTraffic traffic = item.navi_traffic;
                                // A missing event id becomes 0.
                                trafficStatus.eventId = traffic.event_id == null ? 0 : traffic.event_id.intValue();
                                trafficStatus.eventType = traffic.event_type;
                                trafficStatus.informType = traffic.inform_type;
                                trafficStatus.shapeType = traffic.shape_type;
                                trafficStatus.speed = traffic.speed;
                            }
                            trafficStatus.coorStart = item.startIndex;
                            trafficStatus.coorEnd = item.endIndex;
                            if (item.startPoint != null) {
                                trafficStatus.startPoint = NavigationWrapperUtil.getGeoPointFromLatLng(item.startPoint.lat.floatValue(), item.startPoint.lng.floatValue());
                            }

                            if (item.endPoint != null) {
                                trafficStatus.endPoint = NavigationWrapperUtil.getGeoPointFromLatLng(item.endPoint.lat.floatValue(), item.endPoint.lng.floatValue());
                            }
                        }

                        list.add(trafficStatus);
                    }
                    data.trafficStatuses = list;
                }

                // The route id used for this request travels in the bundle, so the handler can
                // compare it with the route that is current at delivery.
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("routeId", routeId);
                message.what = MSG_TAG_PROVIDE_TRAFFIC;
                message.obj = data;
                message.setData(bundle);
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        }

        // Long.valueOf requires a numeric route id. An empty ticket or phone number is sent as an
        // empty string instead of being left unset.
        private byte[] getTrafficRequest(String routeId){
            if (TextUtils.isEmpty(routeId)) {
                return null;
            }
            TrafficStatusReq.Builder builder = new TrafficStatusReq.Builder()
                    .routeId(Long.valueOf(routeId)).sdkmaptype("didi").routeEngineType("didi").version("6");

            if (trafficRequestInfoProvider != null && !TextUtils.isEmpty(trafficRequestInfoProvider.getDriverTicket())) {
                builder = builder.ticket(trafficRequestInfoProvider.getDriverTicket());
            } else {
                builder = builder.ticket("");
            }

            builder = builder.role(1);
            if (trafficRequestInfoProvider != null && !TextUtils.isEmpty(trafficRequestInfoProvider.getDriverPhoneNum())) {
                builder = builder.phoneNum(trafficRequestInfoProvider.getDriverPhoneNum());
            } else {
                builder = builder.phoneNum("");
            }

            if (HawaiiApolloTools.getNaviBroadCastFeature()) {
                builder = builder.is_navi(2);
            } else {
                builder = builder.is_navi(1);
            }
            builder = builder.imei(NavigationGlobal.getImei());

            // The car's position and index from NavigationGlobal are added only when the broadcast
            // feature is on, the same switch that sets is_navi above.
            if (HawaiiApolloTools.getNaviBroadCastFeature()) {
                GeoPoint carpos = NavigationGlobal.carpos;
                DoublePoint position = new DoublePoint.Builder().lat(carpos.getLatitudeE6() / (float) (10L))
                        .lng(carpos.getLongitudeE6() / (float) (10L)).build();
                builder.status = new NaviStatus.Builder().coorStart(NavigationGlobal.carindex).position(position).build();
            }

            return builder.build().toByteArray();
        }
    };

    /**
     * The provider and the getter are read fresh on every cycle and every delivery, so they can be
     * set or replaced at any time, including after startLoop.
     */
    public void setTrafficRequestInfoProvider(ITrafficRequestInfoProvider trafficRequestInfoProvider) {
        this.trafficRequestInfoProvider = trafficRequestInfoProvider;
    }

    public void setTrafficResponseGetter(ITrafficResponseGetter trafficResponseGetter) {
        this.trafficResponseGetter = trafficResponseGetter;
    }


    public interface ITrafficRequestInfoProvider {
        public String getRouteId();

        public String getDriverTicket() ;

        public String getDriverPhoneNum() ;
    }

    public interface ITrafficResponseGetter {

        public void provideTrafficData(NavigationData data);
    }
}
