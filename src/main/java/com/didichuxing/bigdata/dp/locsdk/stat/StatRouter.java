/*
 * Picks one process-wide LocationSink from SdkConfig: GpsWeakStat when statistics are enabled,
 * NoopStatListener otherwise. The flags are read when the class loads, and the Holder choice stays
 * fixed after that.
 */
package com.didichuxing.bigdata.dp.locsdk.stat;

import com.didichuxing.bigdata.dp.locsdk.SdkConfig;

public class StatRouter {
    public static LocationSink getStat() {
        return Holder.STAT;
    }

    static final boolean STAT_ENABLED = SdkConfig.getInstance().isStatEnabled();
    static final boolean STAT_WEAK_ENABLED = SdkConfig.getInstance().isWeakStatEnabled();
    static final boolean STAT_UNAVAILABLE_ENABLED = SdkConfig.getInstance().isUnavailableStatEnabled();

    private static class Holder {
        static final LocationSink STAT = STAT_ENABLED ? new GpsWeakStat() : new NoopStatListener();
    }
}
