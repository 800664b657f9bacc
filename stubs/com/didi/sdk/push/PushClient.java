/*
 * Stand-in for the push SDK's client, whose long connection to the push server can't be had
 * here. It keeps the listeners registered for each PushKey and hands each message that the
 * connection delivers (deliver) to the listeners of its key, on the thread that each names.
 * With no push server to write to, nothing is sent up (send answers false).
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
}
