/*
 * Accumulates GPS health figures between reports: weak-signal hits, and lag samples as a sum and a
 * count. Figures grow through onEvent or the inc and add methods, and markStart stamps the window
 * start on the elapsed-since-boot clock. report writes everything into the caller's map, clears
 * the counters, then sends the map as a stat event, in that order.
 */
package com.didi.hawiinav.guidance;

import android.os.SystemClock;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.HawaiiStatUtils;

import java.util.Map;

public final class GpsHealthStats {
    private long weakGpsCount = 0L;
    private long totalLag = 0L;
    private long lagCount = 0L;
    private long startTime = 0L;

    public void incWeakGps() {
        weakGpsCount++;
    }

    public void addLag(long lag) {
        this.totalLag += lag;
        this.lagCount++;
    }

    public void markStart() {
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void report(Map<String, Long> params, String event) {
        if (params == null) {
            HWLog.i("nv", "Gps Health is null.");
            return;
        }
        //bad gps 次数
        params.put("weak_gps", weakGpsCount);
        //average lag
        params.put("lag_av", lagCount == 0 ? -1 : totalLag / lagCount);
        params.put("lag_cnt", lagCount);
        params.put("start_time", startTime);
        params.put("end_time", SystemClock.elapsedRealtime());

        // Clearing after the puts starts a fresh window, so the next report counts only later
        // events and shows start_time 0 unless markStart runs again.
        weakGpsCount = 0L;
        totalLag = 0L;
        lagCount = 0L;
        startTime = 0L;

        HawaiiStatUtils.trackEvent(event, params);
    }

    public void onEvent(int what, Object extra) {
        switch (what) {
            case 1:
                incWeakGps();
                break;
            case 2:
                // Only a Long extra is added, so an Integer extra is dropped without effect.
                if (extra instanceof Long) {
                    addLag((Long)extra);
                }
                break;
            default:
                break;
        }
    }
}
