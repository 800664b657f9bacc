/*
 * Runs a background "traffic" step that asks a MapDataUpdateHandler to update traffic data for a
 * GLBaseMapView, holding both only weakly. refreshImmediately notifies this thread's monitor,
 * optionally throttled, and onRun returns the handler's result or a fallback value.
 */
package com.didi.hawaii.mapsdkv2.core;

import com.didi.hawaii.mapsdkv2.common.PauseableThread;
import com.didi.map.common.ApolloHawaii;

import java.lang.ref.WeakReference;

class TrafficUpdateThread extends PauseableThread {
    private static final long TRAFFIC_UPDATE_INTERVAL = ApolloHawaii.getTrafficUpdateInterval();
    private final WeakReference<MapDataUpdateHandler> mapDataUpdateStrategyRef;
    private final WeakReference<GLBaseMapView> baseMapRefs;
    /**
     * Starting at -1 lets the first throttled call pass for any interval not near Long.MAX_VALUE.
     */
    private long lastUpdateTime = -1;

    TrafficUpdateThread(GLBaseMapView baseMap, MapDataUpdateHandler strategy) {
        super("traffic");
        mapDataUpdateStrategyRef = new WeakReference<>(strategy);
        baseMapRefs = new WeakReference<>(baseMap);
    }

    // With restraint set, wake-ups are limited to one per TRAFFIC_UPDATE_INTERVAL.
    void refreshImmediately(boolean restraint) {
        long current = System.currentTimeMillis();
        // Unthrottled calls always notify and still reset lastUpdateTime, so they also delay the
        // next throttled wake-up.
        if ((current - lastUpdateTime) >= TRAFFIC_UPDATE_INTERVAL || !restraint) {
            synchronized (this) {
                notify();
            }
            lastUpdateTime = current;
        }
    }

    @Override
    protected int onRun() throws InterruptedException {
        MapDataUpdateHandler strategy = mapDataUpdateStrategyRef.get();
        GLBaseMapView baseMap = baseMapRefs.get();

        // Once either referent is collected, the step throws Exit instead of updating.
        if (null == strategy || null == baseMap) {
            throw new PauseableThread.Exit();
        }

        int result = 600;

        BaseMapData mapData = baseMap.getBaseMapData();
        if (null != mapData) {
            result = strategy.onUpdateTrafficData(baseMap, mapData);
            // A non-positive handler result becomes Integer.MAX_VALUE; with no map data, 600 is
            // returned.
            if (result <= 0) {
                result = Integer.MAX_VALUE;
            }
        }

        return result;
    }
}
