/*
 * Gives the navigation layer two ways to send binary data over the TPush connection: a
 * traffic-request listener and a general PushSender. Both wrap the body in a BinaryMsg with a type
 * and serialize it. Both then pass it to forwardRequest, which parses it back and sends the type
 * and payload as a dispatch request that expects no response. Nothing is sent while TPush is not
 * connected, and encoding failures are caught.
 */
package com.didichuxing.map.maprouter.sdk.modules.traffic;

import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.tpush.contrl.TPushManager;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didichuxing.map.maprouter.sdk.log.OrderSession;
import com.squareup.wire.Wire;

import okio.ByteString;

public class TrafficPushManager {
    private static volatile TrafficPushManager instance;
    /**
     * Returns true only when connected and the message was encoded and forwarded. A null body
     * throws on body.length inside the try, so the result is false.
     */
    private ITrafficForPushListener trafficListener = new ITrafficForPushListener() {
        @Override
        public boolean onRequestTraffic(long orderId, byte[] body) {
            if (TPushManager.getInstance().isConnected()) {
                byte[] socketMsg;
                try {

                    BinaryMsg.Builder binaryMsg = new BinaryMsg.Builder();
                    binaryMsg.payload(ByteString.of(body, 0, body.length));
                    // Traffic requests use this fixed type. PushSender takes its type from the
                    // caller.
                    binaryMsg.type(29);

                    socketMsg = binaryMsg.build().toByteArray();

                    if (socketMsg != null) {
                        // The analytics event is recorded before forwarding, with the session's
                        // user, order and route ids.
                        MapSettingOmega.add("map_navi_TTLtraffic_request")
                                .add("userid",OrderSession.getInstance().getUserId())
                                .add("orderid",OrderSession.getInstance().getOrderId())
                                .add("routeid",OrderSession.getInstance().getRouteId())
                                .add("Navitype","3")
                                .report();
                        forwardRequest(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), socketMsg);
                        return true;
                    }
                } catch (Exception e) {
                }
            }
            return false;
        }
    };
    /**
     * Same encoding as the traffic listener, but the type comes from the caller and there is no
     * result to report success.
     */
    private PushSender pushSender = new PushSender() {
        @Override
        public void send(int type, byte[] body) {
            if (TPushManager.getInstance().isConnected()) {
                byte[] socketMsg;
                try {

                    BinaryMsg.Builder binaryMsg = new BinaryMsg.Builder();
                    binaryMsg.payload(ByteString.of(body, 0, body.length));
                    binaryMsg.type(type);

                    socketMsg = binaryMsg.build().toByteArray();

                    if (socketMsg != null) {
                        forwardRequest(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), socketMsg);
                    }
                } catch (Exception e) {
                }
            }
        }
    };
    private TrafficCallback listener;

    private TrafficPushManager() {
    }

    /**
     * Double-checked lazy init; the field is volatile.
     */
    public static TrafficPushManager getInstance() {
        if (instance == null) {
            synchronized (TrafficPushManager.class) {
                if (instance == null) {
                    instance = new TrafficPushManager();
                }
            }
        }
        return instance;
    }

    public void setListener(TrafficCallback listener) {
        this.listener = listener;
    }

    public ITrafficForPushListener getTrafficListener() {
        return trafficListener;
    }

    public PushSender getPushSender() {
        return pushSender;
    }

    // Re-wraps the encoded message and sends it over the push channel without expecting a response
    private void forwardRequest(int msgType, byte[] body) {

        try {
            BinaryMsg.Builder toSend;
            // Parsing the bytes just built gives back the same type and payload, which go into a
            // fresh message. Parse or send errors are printed, not thrown.
            BinaryMsg decodePayload = new Wire().parseFrom(body, BinaryMsg.class);
            if (decodePayload != null) {
                byte[] socketNoRspMsg = new byte[8];
                toSend = new BinaryMsg.Builder()
                        .type(decodePayload.type)
                        .payload(decodePayload.payload);
                TPushManager.getInstance().sendRequest(msgType, toSend.build().toByteArray(), socketNoRspMsg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public interface TrafficCallback {

    }

    /**
     * The type passed in becomes the BinaryMsg type. The outer push request type is always the
     * dispatch no-response type.
     */
    public interface PushSender {
        void send(int msgType, byte[] body);
    }
}
