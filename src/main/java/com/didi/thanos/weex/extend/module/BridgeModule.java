/*
 * Exposes native services to Weex script: a loading indicator, phone dialing, package info,
 * analytics reporting, and an event bus built on LocalBroadcastManager. Script listeners are kept
 * per event name in mCallbacks. One shared receiver gets an intent filter the first time a name is
 * registered. fireEvent broadcasts an intent whose action is the event name, and the receiver
 * passes its data to every callback kept for that name. Analytics calls share one OmegaTH tracker
 * created on first use, and all listeners and filters are dropped by clearEventListener, which
 * onActivityDestroy calls.
 */
package com.didi.thanos.weex.extend.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.didi.thanos.weex.ThanosPageActivity;
import com.didi.thanos.weex.util.AppUtil;
import com.didi.thanos.weex.util.ThanosOmegaReporter;
import com.didi.thanos.weex.util.ThanosRecorder;
import com.didichuxing.omega.sdk.analysis.OmegaTH;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.performance.WXInstanceApm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BridgeModule extends ThanosModule implements IBridgeModule {
    public static final String EVENT = "event";
    public static final String DATA = "data";
    /**
     * Maps an event name to the script callbacks waiting for it; a list that is present but empty
     * still counts as registered, so registerEventListener adds no second filter for that name.
     */
    private Map<String, List<JSCallback>> mCallbacks = new HashMap<String, List<JSCallback>>();
    /**
     * A single receiver serves every event name; each new name adds one more filter to it, and
     * unregisterReceiver removes all of them at once.
     */
    private WeexBroadcastReceiver mReceiver = new WeexBroadcastReceiver();
    /**
     * Set by the first recordCustomPageEnd call, so the page-end metric is reported at most once
     * per module instance.
     */
    private boolean isRecordPageEnd;
    /**
     * Null until getOmegaTH first runs; the tracking methods go through getOmegaTH rather than
     * reading this field.
     */
    private OmegaTH omegaTH;

    @JSMethod
    public void statisticsPageLoad(String itemInfo, JSCallback callback) {
        try {
            // Empty input returns quietly; malformed JSON throws and is only printed.
            if (TextUtils.isEmpty(itemInfo)) return;
            JSONObject jsonObject = new JSONObject(itemInfo);
            String url = jsonObject.optString("url");
            String loadTime = jsonObject.optString("loadTime");
            // Both values must be non-empty, e.g. {"url":"a","loadTime":"120"} is reported while a
            // missing loadTime sends nothing.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(loadTime)) {
                ThanosRecorder.reportLoadTimeFromJSBridge(url, loadTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void showHub(String msg, JSCallback callback) {
        try {
            Context context = getContext();
            // Only the Thanos page activity has a loading indicator; under any other context the
            // call does nothing.
            if (context instanceof ThanosPageActivity) {
                ((ThanosPageActivity) context).showLoading(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void hideHub(JSCallback callback) {
        try {
            Context context = getContext();
            if (context instanceof ThanosPageActivity) {
                ((ThanosPageActivity) context).hideLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void call(String num, JSCallback callback) {
        try {
            Context context = getContext();
            if (null != context) {
                // The number is sent as a tel: URI, so "123" becomes "tel:123".
                AppUtil.call(context, "tel:" + num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void getAppInfo(JSCallback callback){
        if (null != callback) {
            try {
                String p = AppUtil.getPackageName(getContext());
                Map<String,String> map = new HashMap<>();
                map.put("packageName", p);
                // Replies with a JSON string of the form {"packageName":"..."}; invokeAndKeepAlive
                // leaves the callback usable for later replies.
                callback.invokeAndKeepAlive(new JSONObject(map).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JSMethod
    public void trackEvent(String event, JSCallback callback){
        try {
            JSONObject jsonObject = new JSONObject(event);
            String eventId = jsonObject.optString("eventId");
            // optJSONObject gives null when params is missing or not an object, and params then
            // reaches the tracker as null.
            JSONObject object = jsonObject.optJSONObject("params");
            Map<String, Object> params = null;
            if(object != null){
                params = new HashMap<>();
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    // Every value is stored in its string form, so {"count":3} becomes "count" ->
                    // "3".
                    params.put(key, object.optString(key));
                }
            }
            // An event without an eventId is parsed but not sent.
            if(!TextUtils.isEmpty(eventId)){
                getOmegaTH().trackEvent(eventId, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void recordCustomPageEnd() {
        if (!isRecordPageEnd) {
            isRecordPageEnd = true;
            // Page identifiers come from the instance's container info and are cast to String, so
            // a value of another type throws ClassCastException here.
            String url = (String) mWXSDKInstance.getContainerInfo().get("thanos_page_url");
            String pageId = (String) mWXSDKInstance.getContainerInfo().get("thanos_module_id");
            String bizType = (String) mWXSDKInstance.getContainerInfo().get("thanos_page_type");
            // Duration runs from the instance's render start to this call, e.g. a render start at
            // 1000 ms and a call at 3500 ms give 2500.
            long duration = System.currentTimeMillis() - mWXSDKInstance.mRenderStartTime;

            getOmegaTH().trackEvent("OMGTHPageLoad",
                    ThanosOmegaReporter.pageLoadEnd(
                            url
                            , pageId
                            , "pageEnd"
                            , "success"
                            , bizType
                            , duration));

            // The same duration is also added to the Weex APM stats when the instance has an APM
            // object.
            WXInstanceApm apm = mWXSDKInstance.getApmForInstance();
            if (apm != null) {
                apm.addStats("customPageEnd", Long.valueOf(duration).doubleValue());
            }
        }
    }

    @JSMethod
    public void trackError(String event, String business, String errorCode, String errorMsg, Map<String, Object> params) {
        getOmegaTH().trackError(event, business, errorCode, errorMsg, params);
    }

    /**
     * Built from the current Weex instance on first use, then reused by trackEvent, trackError and
     * recordCustomPageEnd.
     */
    private OmegaTH getOmegaTH() {
        if (null == omegaTH) {
            omegaTH = ThanosOmegaReporter.getOmegaTH(mWXSDKInstance);
        }
        return omegaTH;
    }

    @JSMethod
    public void registerEventListener(String eventName, JSCallback callback) {
        if (!TextUtils.isEmpty(eventName) && null != callback) {
            // The first listener for a name adds a broadcast filter, and later ones only join the
            // list, so one broadcast reaches them all; a list emptied by unregisterEventListener
            // is reused without a new filter.
            if (mCallbacks.get(eventName) == null) {
                registerBroadcast(eventName);
                List<JSCallback> list = new ArrayList<>();
                list.add(callback);
                mCallbacks.put(eventName, list);
            } else {
                mCallbacks.get(eventName).add(callback);
            }
        }
    }

    /**
     * This removes the callbacks but leaves the receiver's filter in place; broadcasts for the
     * name still arrive and are dropped because the entry's list is empty.
     */
    @JSMethod
    public void unregisterEventListener(String eventName) {
        if (null != eventName) {
            List<JSCallback> list = mCallbacks.get(eventName);
            if (null != list) list.clear();
        }
    }

    @JSMethod
    public void clearEventListener() {
        // Removes every filter of the shared receiver, then empties each list and the map, so the
        // next registration for any name starts over with a fresh filter.
        unregisterBroadcast();
        for (List<JSCallback> list : mCallbacks.values()) {
            if (null != list) list.clear();
        }
        mCallbacks.clear();
    }

    @JSMethod
    public void fireEvent(String eventName, String data) {
        try {
            // The event name becomes the intent action, so every receiver in the process
            // registered for that name gets it, whether in this module or another; any failure is
            // swallowed.
            Intent intent = new Intent(eventName);
            intent.putExtra(EVENT, eventName);
            intent.putExtra(DATA, data);
            LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    public boolean invokeOnBack(){
        // Calls each activity_back listener with no data and returns true when at least one is
        // registered; with none, or only removed ones, it returns false.
        List<JSCallback> callbacks = mCallbacks.get("activity_back");
        if(callbacks != null && !callbacks.isEmpty()){
            for(JSCallback callback : callbacks){
                callback.invokeAndKeepAlive(null);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Clearing the listeners here also removes the receiver's filters when the activity is
        // destroyed.
        clearEventListener();
    }

    private void registerBroadcast(String eventName) {
        // Without an instance context no filter is added, though registerEventListener still keeps
        // the callback.
        if (!TextUtils.isEmpty(eventName) && mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).registerReceiver(
                    mReceiver, new IntentFilter(eventName));
        }
    }

    private void unregisterBroadcast() {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).unregisterReceiver(mReceiver);
        }
    }

    private class WeexBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String eventName = intent.getAction();
            // Names with no listener, including those emptied by unregisterEventListener, are
            // ignored before any parsing.
            if (mCallbacks.get(eventName) == null || mCallbacks.get(eventName).isEmpty()) return;
            try {
                com.alibaba.fastjson.JSONObject jsonObject = null;
                if (intent.getExtras() != null) {
                    // The data extra is parsed with fastjson and the same object goes to every
                    // listener; a parse failure is swallowed and no listener is called.
                    jsonObject = JSON.parseObject(intent.getExtras().getString(DATA));
                }
                List<JSCallback> list = mCallbacks.get(eventName);
                if (list != null) {
                    for (JSCallback callback : list)
                        callback.invokeAndKeepAlive(jsonObject);
                }
            } catch (Exception e) {
            }
        }
    }
}
