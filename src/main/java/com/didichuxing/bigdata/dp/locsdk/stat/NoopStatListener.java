/*
 * A LocationSink that does nothing, chosen by StatRouter when statistics are disabled, so callers
 * can always forward events without a null check.
 */
package com.didichuxing.bigdata.dp.locsdk.stat;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.k;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;

public class NoopStatListener implements LocationSink {
    @Override
    public void init(Context context) {

    }

    @Override
    public void start() {

    }

    @Override
    public void setProvider(String providerName) {

    }

    @Override
    public void setFallbackProvider(String providerName) {

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setBackgroundMode(boolean enabled) {

    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isRunning() {
        // Never running, so LocationCenter2 skips its per-location log.
        return false;
    }

    @Override
    public void onAmapLocation(AMapLocation loc) {

    }

    @Override
    public void onNaviLocation(k loc) {

    }

    @Override
    public void onLocation(LocationInfo info) {

    }

    @Override
    public void reportError(String tts) {

    }
}
