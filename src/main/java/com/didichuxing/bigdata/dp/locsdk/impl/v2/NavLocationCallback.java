/*
 * Bridges location results to the app-level listener held by LocationController. Each result is
 * copied first. On the callback executor it may update the navigation session, and then it is
 * delivered and reported. On the calling thread it may feed track data, and only the first result
 * is logged.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.os.SystemClock;

import com.didi.mapbizinterface.track.MapTrackExtraDataProvider;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;
import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationReporter;

/**
 * 结果回调处理器
 */
class NavLocationCallback implements LocationResultListener {

    final LocationController controller;
    long lastReportTime;

    NavLocationCallback(LocationController controller) {
        this.controller = controller;
        this.lastReportTime = 0;
    }

    @Override
    public void onLocationResult(final LocationInfo result, long nanoTime) {
        // 定位结果判断线程，再把结果传给应用层的定位监听器
        final LocationInfo copy = LocationInfo.copyOf(result);
        // The listener and the reporter receive the copy, while the navigation session receives
        // the original result.
        TaskExecutor.getCallbackExecutor().post(new Runnable() {
            @Override
            public void run() {
                // The session only moves forward in time: a result no newer than the session's
                // last location is skipped, and a tracked-source result is skipped unless the
                // controller is navigating.
                if (NavigationSession.lastLocation == null
                        || result.getTimestamp() > NavigationSession.lastLocation.getTimestamp()) {
                    if (!(LocationInfo.TRACKED_SOURCE.equals(result.getSource())
                            && !controller.navigating)) {
                        NavigationSession.update(result, "navi");
                    }
                }

                DIDILocationListener c = controller.getCallback();
                if (c != null) {
                    // lastReportTime starts at 0, so the first report passes 0 as its previous
                    // time; it advances only when a listener exists.
                    long current = SystemClock.elapsedRealtime();
                    c.onLocationChanged(copy);
                    LocationReporter.report("v2", copy, current, lastReportTime, true);
                    lastReportTime = current;
                }
            }
        });

        // This runs on the calling thread and does not wait for the posted task.
        if (!controller.navigating) {
            if (LocationInfo.TRACKED_SOURCE.equals(copy.getSource())) {
                MapTrackExtraDataProvider.getInstance().updateBizInfo(0x1002, copy);
            }
        }

        // The flag lives on the controller and is not reset here, so only the first result after
        // construction is logged.
        if (!controller.navLocationLogged) {
            ErrorLogger.logMessage("receive loc for nav:" + result.getSource());
            controller.navLocationLogged = true;
        }
    }

    @Override
    public void onSecondaryResult(LocationError error, long nanoTime) {
    }

}
