package com.didi.sdk.push.manager;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.dpush.AbsPushRcvDataListener;
import com.didi.sdk.dpush.PushRecvDataManager;
import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.messagecenter.dispatcher.PushDispatcherImpl;
import com.didi.sdk.push.http.MsgGateRequest;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push manager: keeps the listeners of each channel and topic and hands each push to them.
 * Long-connection listeners hear the app push messages (PushRecvDataManager) of the payload type
 * their topic names (the payload of its BinaryMsg); the other channels' pushes come in through dispatcherPush. startPush and
 * stopPush open and close the long connection's receiving.
 */
public class DPushManager {

    private static final DPushManager INSTANCE = new DPushManager();

    private final Map<String, List<DPushLisenter>> listeners = new ConcurrentHashMap<>();
    private final Map<DPushLisenter, AbsPushRcvDataListener> connectionListeners = new ConcurrentHashMap<>();
    private volatile Context context;
    private volatile boolean started;

    private DPushManager() {
    }

    public static DPushManager getInstance() {
        return INSTANCE;
    }

    public void initPushConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void initPush(Context context) {
        if (this.context == null) {
            initPushConfig(context);
        }
    }

    /** Long-connection listeners registered before or after this start hearing their pushes. */
    public synchronized void startPush() {
        started = true;
        for (List<DPushLisenter> list : listeners.values()) {
            for (DPushLisenter listener : list) {
                connect(listener);
            }
        }
    }

    public synchronized void stopPush() {
        started = false;
        for (AbsPushRcvDataListener listener : connectionListeners.values()) {
            PushRecvDataManager.getInstance().unRegRcvDataListener(listener);
        }
        connectionListeners.clear();
    }

    public boolean isConnected() {
        return started;
    }

    /** Tells the message gate which account this device's pushes are for. */
    public void connectAccount(Context context) {
        MsgGateRequest.connectAccount(context, null);
    }

    public synchronized void registerPush(DPushLisenter listener) {
        if (listener == null || listener.pushType() == null) {
            return;
        }
        String key = key(listener.pushType().getName(), listener.topic());
        List<DPushLisenter> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
            if (started) {
                connect(listener);
            }
        }
    }

    public synchronized void unregisterPush(DPushLisenter listener) {
        if (listener == null || listener.pushType() == null) {
            return;
        }
        List<DPushLisenter> list = listeners.get(key(listener.pushType().getName(), listener.topic()));
        if (list != null) {
            list.remove(listener);
        }
        AbsPushRcvDataListener connection = connectionListeners.remove(listener);
        if (connection != null) {
            PushRecvDataManager.getInstance().unRegRcvDataListener(connection);
        }
    }

    /** A push of channel type under topic, for its listeners. */
    public void dispatcherPush(String type, DPushBody body, String topic) {
        List<DPushLisenter> list = listeners.get(key(type, topic));
        if (list == null) {
            return;
        }
        body.setTopic(topic);
        for (DPushLisenter listener : list) {
            listener.pushBody(body);
        }
    }

    /** A push of channel type that names no topic. */
    public void dispatcherPush(String type, DPushBody body) {
        dispatcherPush(type, body, null);
    }

    /** A push that the phone shows as a notice: it arrives at the message centre as such. */
    public void onNotice(byte[] data, Context context) {
        if (data != null) {
            new PushDispatcherImpl().dispatchMessageArrived(context, new String(data), DPushType.GEITUI_PUSH.getName());
        }
    }

    private void connect(final DPushLisenter listener) {
        if (listener.pushType() != DPushType.TENCENT_PUSH || connectionListeners.containsKey(listener)
                || TextUtils.isEmpty(listener.topic()) || !TextUtils.isDigitsOnly(listener.topic())) {
            return;
        }
        final String topic = listener.topic();
        AbsPushRcvDataListener connection = new AbsPushRcvDataListener(
                MsgType.kMsgTypeAppPushMessageReq.getValue(), Integer.parseInt(topic)) {
            @Override
            public void onReceive(byte[] data) {
                DPushBody body = new DPushBody();
                body.setData(payload(data));
                body.setTopic(topic);
                listener.pushBody(body);
            }
        };
        connectionListeners.put(listener, connection);
        PushRecvDataManager.getInstance().regRcvDataListener(connection);
    }

    /** The payload of an app push message (a BinaryMsg); the bytes as they are where they are none. */
    private static byte[] payload(byte[] data) {
        try {
            BinaryMsg msg = new Wire().parseFrom(data, BinaryMsg.class);
            if (msg.payload != null) {
                return msg.payload.toByteArray();
            }
        } catch (IOException | RuntimeException e) {
            // not a BinaryMsg: handed on as it came
        }
        return data;
    }

    private static String key(String type, String topic) {
        return type + "|" + (topic == null ? "" : topic);
    }
}
