/*
 * Stand-in for the push SDK's client, whose long connection to the push server can't be had
 * here. It keeps the listeners registered for each PushKey and hands each message that the
 * connection delivers (deliver) to the listeners of its key, on the thread that each names.
 * With no push server to write to, nothing is sent up (send answers false) and the client never
 * connects: startPush keeps the option and the connection listeners hear no code;
 * mockPublishMessage delivers a message as if it had come over the connection.
 */
package com.didi.sdk.push;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PushClient {
    private static final PushClient CLIENT = new PushClient();

    private final Map<PushKey, List<ThreadModePushRcvListener<PushResponse>>> listeners = new ConcurrentHashMap<>();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<PushConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile PushOption option;

    private PushClient() {
    }

    public static PushClient getClient() {
        return CLIENT;
    }

    public void registerMessageListener(PushKey key, ThreadModePushRcvListener<PushResponse> listener) {
        List<ThreadModePushRcvListener<PushResponse>> list = listeners.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    public void unregisterMessageListener(PushKey key, ThreadModePushRcvListener<PushResponse> listener) {
        List<ThreadModePushRcvListener<PushResponse>> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** A message that came over the connection, for the listeners of its key. */
    public void deliver(PushKey key, final PushResponse response) {
        List<ThreadModePushRcvListener<PushResponse>> list = listeners.get(key);
        if (list == null) {
            return;
        }
        for (final ThreadModePushRcvListener<PushResponse> listener : list) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    listener.onReceive(response);
                }
            };
            switch (listener.getThreadMode()) {
                case ASYNC:
                    new Thread(task).start();
                    break;
                case BACKGROUND:
                    background.execute(task);
                    break;
                default:
                    main.post(task);
            }
        }
    }

    /** A message up the connection: there is no push server here, so it is not sent. */
    public boolean send(int msgType, byte[] data) {
        return false;
    }

    public PushOption getOption() {
        return option;
    }

    public void setOption(PushOption option) {
        this.option = option;
    }

    /** Connects with the option set: there is no push server here, so it stays unconnected. */
    public void startPush() {
    }

    public void stopPush() {
    }

    public boolean isConnected() {
        return false;
    }

    /** A request up the connection: there is no push server here, so it is not sent. */
    public void sendRequest(PushRequest request) {
        send(request.getMsgType(), request.getData());
    }

    public void registerConnectionListener(PushConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void unregisterConnectionListener(PushConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Hands a message to the listeners of its type as if the connection had delivered it. */
    public void mockPublishMessage(int msgType, byte[] data, byte[] seqIdOut) {
        deliver(PushKey.Creator.createPushMsgKey(msgType), new ByteArrayPushResponse(seqIdOut, data));
    }
}
