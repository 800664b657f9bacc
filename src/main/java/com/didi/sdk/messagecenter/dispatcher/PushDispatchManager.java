/*
 * Process-wide singleton that owns both the interceptor pipeline and the listener registry. Each
 * incoming push is wrapped in a PushData and run through a fresh chain: monitoring,
 * de-duplication, externally added interceptors in insertion order, and finally
 * DispatchInterceptor, which calls back into dispatchPush. Listeners register under their push
 * type's name and are notified for that type, and again for every type if they registered under
 * the external-push key.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.messagecenter.model.ExternalMessage;
import com.didi.sdk.messagecenter.util.MLog;
import com.didi.sdk.push.manager.DPushType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PushDispatchManager {
    private List<Interceptor> mInterceptors = new ArrayList<>();
    /**
     * Maps a push type name to its listeners; the inner HashSets are guarded by this object's
     * lock.
     */
    private final ConcurrentHashMap<String, Set<IPushListener>> pushMap = new ConcurrentHashMap<String, Set<IPushListener>>();

    private static class SingletonHolder {
        private static final PushDispatchManager INSTANCE = new PushDispatchManager();
    }

    private PushDispatchManager() {
    }

    public static PushDispatchManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    void dispatchMessage(Context context, String message,
                         String pushType, ExternalMessage.Action action) {
        PushData pushData = new PushData(message, pushType, action);
        // A new list per message means interceptors added or removed during a dispatch affect only
        // later messages.
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new MonitorInterceptor());
        interceptors.add(new DistinctInterceptor());
        synchronized (this) {
            interceptors.addAll(mInterceptors);
        }
        // The dispatch step must come last, because it never proceeds and RealInterceptorChain
        // throws if proceed runs past the end.
        interceptors.add(new DispatchInterceptor());
        RealInterceptorChain chain = new RealInterceptorChain(context, pushData, interceptors, 0);
        chain.proceed(pushData);
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        // Adding an interceptor that is already present (by equals) is a no-op.
        if (mInterceptors.contains(interceptor)) {
            return;
        }
        mInterceptors.add(interceptor);
    }

    public synchronized void removeInterceptor(Interceptor interceptor) {
        mInterceptors.remove(interceptor);
    }

    public synchronized void registerPush(IPushListener push) {
        if (push == null || push.pushType() == null) return;
        DPushType pushType = push.pushType();
        MLog.d("PushDispatcherManger#registerPush pushType= " + pushType + ", listener=" + push);
        String type = pushType.getName();
        Set<IPushListener> pushListeners = pushMap.get(type);
        if (pushListeners == null) {
            pushListeners = new HashSet<>();
            pushMap.put(type, pushListeners);
        }
        pushListeners.add(push);
    }

    public synchronized boolean unregisterPush(IPushListener push) {
        if (push == null || push.pushType() == null) return false;
        String pushType = push.pushType().getName();
        MLog.d("PushDispatcherManger#unregisterPush listener = " + push + ", pushType=" + pushType);
        Set<IPushListener> pushListeners = pushMap.get(pushType);
        // Returns false when no listener set exists for the type or the type name is empty.
        if (pushListeners == null || TextUtils.isEmpty(pushType)) return false;
        return pushListeners.remove(push);
    }

    synchronized void dispatchPush(final String pushType, final String content, ExternalMessage.Action action) {
        doDispatch(pushType, pushType, content, action);
        // Catch-all listeners receive the real type as their third argument; if the push type is
        // itself the external-push name, those listeners are notified twice.
        doDispatch(DPushType.EXTERNAL_PUSH.getName(), pushType, content, action);
    }

    private void doDispatch(String pushType, String realType, final String content, ExternalMessage.Action action) {
        Set<IPushListener> pushListeners = pushMap.get(pushType);
        MLog.d("PushDispatcherManger#dispatcherPush key=" + pushType + ", pushType=" + realType + ", content=" + content);
        if (pushListeners == null || pushListeners.isEmpty()) return;
        // Iterating a copy lets a listener register or unregister during its callback without a
        // ConcurrentModificationException.
        Set<IPushListener> cache = new HashSet<>(pushListeners);
        Iterator iterator = cache.iterator();
        while (iterator.hasNext()) {
            IPushListener listener = (IPushListener) iterator.next();
            listener.pushBody(content, action, realType);
        }
    }
}
