/*
 * Lets many listeners share one forwarding listener. The first addListener builds the forwarder
 * and passes it to g.a(context).b under the tag "HawaiiSDK", while later calls only join the list
 * and skip duplicates. Each changed, error or status callback on the forwarder is handed to every
 * non-null listener in the list. When removeListener leaves the list empty, it calls d() on
 * g.a(NavigationGlobal.context) and drops the forwarder, so the next addListener builds and passes
 * a new one.
 */
package com.didi.hawiinav.guidance;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.HawaiiStatUtils;
import com.didi.navi.outer.navigation.NavigationGlobal;

import java.util.ArrayList;
import java.util.List;

public class NavLocationWrapper {
    private List<com.didichuxing.bigdata.dp.locsdk.f> listeners = new ArrayList<>();
    private com.didichuxing.bigdata.dp.locsdk.f locationListener;

    /**
     * Holder idiom: the instance is created on the first getInstance call, once, by class
     * initialization.
     */
    private static class InstanceHolder {
        private static final NavLocationWrapper instance = new NavLocationWrapper();
    }

    public static NavLocationWrapper getInstance() {
        return InstanceHolder.instance;
    }

    private NavLocationWrapper() {

    }

    public void addListener(Context mContext, final com.didichuxing.bigdata.dp.locsdk.f listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // size() > 0 always holds right after the add, so only a null forwarder decides whether to
        // build one.
        if (listeners.size() > 0 && locationListener == null) {
            locationListener = new com.didichuxing.bigdata.dp.locsdk.f() {
                @Override
                public void onLocationChanged(com.didichuxing.bigdata.dp.locsdk.e locationInfo) {
                    dispatchLocationChanged(locationInfo);
                }

                @Override
                public void onLocationError(int id, com.didichuxing.bigdata.dp.locsdk.h locationError) {
                    dispatchLocationError(id, locationError);
                }

                @Override
                public void onStatusUpdate(String s, int i, String s1) {
                    dispatchStatusUpdate(s, i, s1);
                }
            };
            int ret = com.didichuxing.bigdata.dp.locsdk.g.a(mContext)
                    .b(locationListener,
                            "HawaiiSDK");
            // A non-zero result is reported to stats, but the forwarder stays set, so later
            // addListener calls do not pass it again.
            if (ret != 0) {
                HawaiiStatUtils.trackStartLocateError(ret);
            }
            HWLog.i("hw", "NavigationWrapper startNavLocate = " + ret);
        }
    }

    public void removeListener(com.didichuxing.bigdata.dp.locsdk.f listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
        if (locationListener != null && listeners.size() <= 0) {
            // Uses NavigationGlobal.context, not the context given to addListener.
            com.didichuxing.bigdata.dp.locsdk.g.a(NavigationGlobal.context).d();
            locationListener = null;
        }
    }

    private void dispatchLocationChanged(com.didichuxing.bigdata.dp.locsdk.e locationInfo) {
        // Dispatch iterates a snapshot of the list, so adding or removing from inside a callback
        // is safe.
        for (com.didichuxing.bigdata.dp.locsdk.f listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                listener.onLocationChanged(locationInfo);
            }
        }
    }

    private void dispatchLocationError(int id, com.didichuxing.bigdata.dp.locsdk.h locationError) {
        for (com.didichuxing.bigdata.dp.locsdk.f listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                listener.onLocationError(id, locationError);
            }
        }
    }

    private void dispatchStatusUpdate(String s, int i, String s1) {
        for (com.didichuxing.bigdata.dp.locsdk.f listener : new ArrayList<>(listeners)) {
            if (listener != null) {
                listener.onStatusUpdate(s, i, s1);
            }
        }
    }
}
