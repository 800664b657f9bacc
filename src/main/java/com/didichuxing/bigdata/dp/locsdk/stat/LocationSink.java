/*
 * Contract for a statistics sink with init, start and stop lifecycle calls. It receives fixes
 * through three feed methods, plus provider names, a background flag, an enable switch and error
 * messages.
 */
package com.didichuxing.bigdata.dp.locsdk.stat;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.k;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;

public interface LocationSink {
    void init(Context context);

    void start();

    boolean isRunning();

    void setProvider(String provider);

    void setFallbackProvider(String provider);

    void setBackgroundMode(boolean mode);

    void onLocation(LocationInfo li);

    void onAmapLocation(AMapLocation li);

    void onNaviLocation(k li);

    void setEnabled(boolean enabled);

    void reportError(String message);

    void stop();
}
