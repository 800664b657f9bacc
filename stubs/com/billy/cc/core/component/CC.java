// Stand-in for com.billy.cc.core.component.CC (CC component bus, which no registry here serves):
// a call to a component by name with an action and parameters, run at once (call) or on a worker
// thread (callAsync). Components are found by name among those the bus knows: the build plugin of
// the real bus registers every IComponent of the app; here the app's component classes are named
// in KNOWN_COMPONENTS and made on first use. A call to an unknown component gets an error result.
package com.billy.cc.core.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each call goes through run(). findComponent makes the KNOWN_COMPONENTS classes once, on the
 * first call. onCall runs on the caller's thread for call() and on a pooled worker for callAsync.
 * The first result to reach the synchronized finish is kept: a result from the component through
 * sendCCResult, the timeout, cancel, an exception or an interrupt. A call is held in RUNNING only
 * from just before onCall until finish, so sendCCResult or cancel finds it only in that window.
 * Anything sent for its callId earlier, such as a cancel before the worker reaches onCall, or
 * later, is dropped (and logged when debug is on).
 */
public class CC {
    private static final String TAG = "ComponentCaller";
    private static final String[] KNOWN_COMPONENTS = {"com.didi.comlab.horcrux.chat.ComponentIM",
            "com.didichuxing.rainbow.ComponentMain"};
    private static final Map<String, IComponent> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, CC> RUNNING = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static boolean debug;
    private static boolean knownLoaded;
    private static boolean verboseLog;

    private final String componentName;
    private final String actionName;
    private final Map<String, Object> params;
    private final Context context;
    private final long timeout;
    private final String callId;
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile CCResult result;
    private IComponentCallback callback;
    private boolean callbackOnMainThread;

    private CC(Builder builder) {
        componentName = builder.componentName;
        actionName = builder.actionName;
        params = new HashMap<>(builder.params);
        context = builder.context;
        timeout = builder.timeout;
        callId = componentName + ":" + NEXT_ID.incrementAndGet();
    }

    public static Builder obtainBuilder(String componentName) {
        return new Builder(componentName);
    }

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void enableVerboseLog(boolean enable) {
        verboseLog = enable;
    }

    public static void registerComponent(IComponent component) {
        COMPONENTS.put(component.getName(), component);
    }

    public static void sendCCResult(String callId, CCResult result) {
        CC cc = RUNNING.get(callId);
        if (cc != null) {
            cc.finish(result);
        } else if (debug) {
            Log.w(TAG, "no running call " + callId + " for " + result);
        }
    }

    /** Ends a running call with a canceled result. */
    public static void cancel(String callId) {
        sendCCResult(callId, CCResult.error(CCResult.CODE_ERROR_CANCELED, "canceled"));
    }

    public String getComponentName() {
        return componentName;
    }

    public String getActionName() {
        return actionName;
    }

    public String getCallId() {
        return callId;
    }

    /** The caller's context, or the application's when the caller set none (as the real bus does). */
    public Context getContext() {
        if (context != null) {
            return context;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParamItem(String key) {
        return (T) params.get(key);
    }

    /** Runs the call on this thread and waits for its result. */
    public CCResult call() {
        run();
        return result;
    }

    public String callAsync() {
        return callAsync(null);
    }

    public String callAsync(IComponentCallback callback) {
        this.callback = callback;
        EXECUTOR.execute(this::run);
        return callId;
    }

    public String callAsyncCallbackOnMainThread(IComponentCallback callback) {
        callbackOnMainThread = true;
        return callAsync(callback);
    }

    private void run() {
        if (verboseLog) {
            Log.d(TAG, "call " + callId + " action=" + actionName + " params=" + params);
        }
        IComponent component = findComponent(componentName);
        if (component == null) {
            finish(CCResult.error(CCResult.CODE_ERROR_NO_COMPONENT_FOUND, "no component named " + componentName));
            return;
        }
        RUNNING.put(callId, this);
        boolean later;
        try {
            later = component.onCall(this);
        } catch (RuntimeException e) {
            finish(CCResult.error(e.toString()));
            return;
        }
        try {
            if (!later && result == null) {
                // the component neither answered nor promised to: the call ends without data
                finish(CCResult.success());
            } else if (!done.await(timeout > 0 ? timeout : Long.MAX_VALUE, TimeUnit.MILLISECONDS)) {
                finish(CCResult.error(CCResult.CODE_ERROR_TIMEOUT, "timeout"));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            finish(CCResult.error(CCResult.CODE_ERROR_CANCELED, "interrupted"));
        }
    }

    private synchronized void finish(CCResult ccResult) {
        if (result != null) {
            return;
        }
        result = ccResult;
        RUNNING.remove(callId);
        done.countDown();
        final IComponentCallback cb = callback;
        if (cb != null) {
            if (callbackOnMainThread) {
                new Handler(Looper.getMainLooper()).post(() -> cb.onResult(this, ccResult));
            } else {
                cb.onResult(this, ccResult);
            }
        }
    }

    private static synchronized IComponent findComponent(String name) {
        if (knownLoaded) {
            return COMPONENTS.get(name);
        }
        knownLoaded = true;
        for (String className : KNOWN_COMPONENTS) {
            try {
                IComponent known = (IComponent) Class.forName(className).getDeclaredConstructor().newInstance();
                COMPONENTS.putIfAbsent(known.getName(), known);
            } catch (ReflectiveOperationException | LinkageError e) {
                // not in this build
            }
        }
        return COMPONENTS.get(name);
    }

    public static class Builder {
        private final String componentName;
        private String actionName;
        private final Map<String, Object> params = new HashMap<>();
        private Context context;
        private long timeout;

        private Builder(String componentName) {
            this.componentName = componentName;
        }

        public Builder setActionName(String actionName) {
            this.actionName = actionName;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            this.params.clear();
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder addParam(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public CC build() {
            return new CC(this);
        }
    }
}
