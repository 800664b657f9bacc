/*
 * Collects navigation-session statistics on GPS quality and sends them as two tracked events. The
 * weak-signal event goes out on weak-state changes and on each setBackgroundMode call; the
 * unavailable-duration event goes out when a session ends. Every callback posts its work to
 * TaskExecutor, and session state changes inside those tasks. setProvider opens a session by
 * resetting three source trackers (device fixes, AMap locations, navigation locations), and
 * setFallbackProvider closes it, adding the trailing gaps and reporting. In between, a valid
 * location records a gap when more than 3 s have passed and it moved more than 60 m. init must run
 * first to store the context and start the executor.
 */
package com.didichuxing.bigdata.dp.locsdk.stat;

import android.content.Context;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.k;
import com.didi.flp.FusionLocationProvider;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didi.vdr.entity.VDRLinkInfo;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.SdkConfig;
import com.didichuxing.bigdata.dp.locsdk.DeviceInfo;
import com.didichuxing.bigdata.dp.locsdk.impl.v2.GpsLocationSource;
import com.didichuxing.bigdata.dp.locsdk.impl.v2.TaskExecutor;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.List;

public class GpsWeakStat implements AppStateMonitor.OnAppStateChangedListener, LocationSink {
    @Override
    public void init(Context context) {
        ErrorLogger.log("GpsWeakStat STAT_ENABLED=" + StatRouter.STAT_ENABLED + " STAT_WEAK_ENABLED="
                + StatRouter.STAT_WEAK_ENABLED + " STAT_UNAVAILABLE_ENABLED=" + StatRouter.STAT_UNAVAILABLE_ENABLED);

        // The application context is kept so this long-lived singleton does not hold an Activity.
        this.context = context.getApplicationContext();

        // The executor is set up before any listener or callback below can post to it.
        TaskExecutor.getInstance().init();

        AppStateMonitor.getInstance().addOnAppStateChangedListener(this);
    }

    @Override
    public void start() {
        // start and stop only attach or detach the three data sources; they do not open or close a
        // navigation session.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProviderCenter.getInstance().start(context);
                LocationCenter2.getInstance().start(context);
                GnssCenter.getInstance().start(context);
            }
        });
    }

    @Override
    public void stop() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ProviderCenter.getInstance().stop(context);
                LocationCenter2.getInstance().stop(context);
                GnssCenter.getInstance().stop(context);
            }
        });
    }

    @Override
    public void onLocation(final LocationInfo loc) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Locations outside a session are dropped, so lastFix stays null until the first
                // valid fix after setProvider.
                if (!navActive) {
                    return;
                }

                // An invalid fix neither records a gap nor advances lastFixTime, so the next valid
                // fix is measured from the last valid one.
                if (LocationUtils.isValidGpsLocation(loc)) {
                    recordLocDurations("dloc", naviStartTime, lastFixTime,
                            LocationUtils.distanceBetween(loc, lastFix), dlocUnavailable);

                    lastFix = loc;
                    lastFixTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Opens a session: it clears every source's last location, time and gap list, then stamps
     * naviStartTime so that first-fix gaps count from here. Calling it again mid-session discards
     * the earlier gaps without reporting them.
     */
    @Override
    public void setProvider(final String naviId) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ErrorLogger.log("onDiDiNaviStart oldState=" + navActive);

                GpsWeakStat.this.naviId = naviId;

                lastFix = null;
                lastFixTime = 0;
                dlocUnavailable.clear();

                lastAMapLocation = null;
                lastAlocTime = 0;
                alocUnavailable.clear();

                lastNaviLocation = null;
                lastNaviTime = 0;
                anaviUnavailable.clear();

                naviStartTime = System.currentTimeMillis();
                navActive = true;
            }
        });
    }

    /**
     * Closes the session: for each source it adds the gap from its last fix, or from the session
     * start if there was none, up to now. It then reports the totals and resets the weak state. It
     * does nothing without an active session, so a second call sends no second report.
     */
    @Override
    public void setFallbackProvider(String naviId) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
        ErrorLogger.log("onDiDiNaviStop oldState=" + navActive);

        if (!navActive) {
            return;
        }

        recordStopDurations("dloc", naviStartTime, lastFixTime, dlocUnavailable);
        recordStopDurations("aloc", naviStartTime, lastAlocTime, alocUnavailable);
        recordStopDurations("anavi", naviStartTime, lastNaviTime, anaviUnavailable);

        reportUnavailableEvent();

        // Resetting weakGps to false means the first setEnabled(true) in the next session always
        // reports.
        weakGps = false;
        navActive = false;
            }
        });
    }

    @Override
    public boolean isRunning() {
        // Read directly rather than through the executor, so it can lag setProvider or
        // setFallbackProvider tasks that are still queued.
        return navActive;
    }

    @Override
    public void setEnabled(final boolean isWeak) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ErrorLogger.log("onDiDiGpsWeakStateChanged isWeak=" + isWeak);

                // Only transitions are reported: two setEnabled(true) calls send one event.
                // Outside a session the state is still stored but no event is sent.
                if (navActive && isWeak != weakGps) {
                    reportWeakEvent(isWeak, 1);
                }

                weakGps = isWeak;
            }
        });
    }

    @Override
    public void onAmapLocation(final AMapLocation loc) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!navActive) {
                    return;
                }

                if (LocationUtils.isValidAmapLocation(loc)) {
                    recordLocDurations("aloc", naviStartTime, lastAlocTime,
                            LocationUtils.distanceBetween(loc, lastAMapLocation), alocUnavailable);

                    lastAMapLocation = loc;
                    lastAlocTime = System.currentTimeMillis();
                }
            }
        });
    }

    @Override
    public void onNaviLocation(final k loc) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!navActive) {
                    return;
                }

                // NaviCenter sees every navigation location in a session, whether valid or not,
                // before the validity filter below.
                NaviCenter.getInstance().onNaviLocation(loc);

                if (LocationUtils.isValidNaviLocation(loc)) {
                    recordLocDurations("anavi", naviStartTime, lastNaviTime,
                            LocationUtils.distanceBetween(loc, lastNaviLocation), anaviUnavailable);

                    lastNaviLocation = loc;
                    lastNaviTime = System.currentTimeMillis();
                }
            }
        });
    }

    @Override
    public void reportError(final String tts) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // TTS text is forwarded whether or not a session is active.
                NaviCenter.getInstance().onTts(tts);
            }
        });
    }

    @Override
    public void setBackgroundMode(final boolean isBackground) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Sends a source 2 weak event with the flag as its status on every call during a
                // session, with no change check. NaviCenter.setWeak calls this.
                if (navActive) {
                    reportWeakEvent(isBackground, 2);
                }
            }
        });
    }

    @Override
    public void onAppStateChanged(final AppStateMonitor.AppState state, String name) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // backgroundSince is restamped on every real change, including a return to the
                // foreground, but reportWeakEvent only uses it while the state is BACKGROUND.
                if (state != appState) {
                    appState = state;
                    backgroundSince = SystemClock.elapsedRealtime();

                    // Set only on the first foreground entry, so app_duration is measured from
                    // then.
                    if (appState == AppStateMonitor.AppState.FOREGROUND && foregroundSince == 0) {
                        foregroundSince = SystemClock.elapsedRealtime();
                    }
                }
            }
        });
    }

    /**
     * Adds the closing gap for one source. Example: naviStartTime 0, now 20000, lastTime 15000:
     * the session is longer than 3 s, and the stop gap of 5000 is over 3000, so 5000 is added.
     * With lastTime 0, the whole 20000 is added. A session of 3 s or less adds nothing.
     */
    private void recordStopDurations(String scene, long naviStartTime, long lastTime, List<Long> durations) {
        long j0 = System.currentTimeMillis();

        long startDuration = j0 - naviStartTime;
        if (startDuration > 3000) {
            if (lastTime > 0) {
                long stopDuration = j0 - lastTime;
                if (stopDuration > 3000) {
                    durations.add(stopDuration);
                    ErrorLogger.log("addUnavailableDurations scene=navistop source=" + scene +
                            " duration=" + stopDuration + " last=" + lastTime);
                }
            } else {
                durations.add(startDuration);
                ErrorLogger.log("addUnavailableDurations scene=navistop source=" + scene +
                        " duration=" + startDuration + " last=" + naviStartTime);
            }
        }
    }

    /**
     * Example: lastTime 10000, now 14500, distance 80: the gap of 4500 is over 3000 and the
     * distance over 60, so 4500 is added; with distance 40 nothing is added. With lastTime 0 the
     * distance is ignored, and the time since the session start is added if it exceeds 3000.
     */
    private void recordLocDurations(String scene, long naviStartTime, long lastTime, double distance, List<Long> durations) {
        long j0 = System.currentTimeMillis();

        if (lastTime > 0) {
            long offMilli = j0 - lastTime;
            if (offMilli > 3000 && distance > 60) {
                durations.add(offMilli);
                ErrorLogger.log("addUnavailableDurations scene=loc source=" + scene +
                        " duration=" + offMilli + " last=" + lastTime + " dist=" + distance);
            }
        } else {
            long offMilli = j0 - naviStartTime;
            if (offMilli > 3000) {
                durations.add(offMilli);
                ErrorLogger.log("addUnavailableDurations scene=firstloc source=" + scene +
                        " duration=" + offMilli + " last=" + naviStartTime);
            }
        }
    }

    /**
     * Source is 1 from setEnabled and 2 from setBackgroundMode. The event carries the latest
     * snapshots from the three location sources and GNSS, plus device, app-state and config
     * fields, and is sent only when STAT_WEAK_ENABLED is set.
     */
    private void reportWeakEvent(boolean weak, int source) {
        if (!StatRouter.STAT_WEAK_ENABLED) {
            return;
        }

        Event event = new Event("locsdk_stat_navi_gps_weak");
        event.putAttr("status", weak ? "1" : "0");
        event.putAttr("oid", String.valueOf(naviId));
        event.putAttr("source", source);
        event.putAttr("loc_dloc", ProviderCenter.getInstance().describe());
        event.putAttr("loc_aloc", LocationCenter2.getInstance().describe());
        event.putAttr("loc_anavi", NaviCenter.getInstance().describe());
        event.putAttr("routeid", getRouteId(context));
        FusionLocationProvider.getInstance(context).getLastMMInfo();
        event.putAttr("gps_satellite_num", GpsLocationSource.getInstance().getFixedSatelliteCount());
        event.putAttr("gps_snr", GpsLocationSource.getInstance().getSignalLevel());
        event.putAttr("gps_permission", DeviceInfo.hasLocationPermission(context));
        event.putAttr("gps_switch", DeviceInfo.isLocationSwitchOn(context));
        event.putAttr("gps_status", GpsLocationSource.getInstance().getGpsStatusCode());
        event.putAttr("gps_gnss_status", GnssCenter.getInstance().describe());
        event.putAttr("chip", DeviceInfo.getChip());

        boolean background = (appState == AppStateMonitor.AppState.BACKGROUND);
        event.putAttr("bg", background ? "1" : "0");
        // bg_duration is 0 outside the background. app_duration equals the whole elapsed time
        // since boot when the app never reached the foreground, because foregroundSince is then
        // still 0.
        event.putAttr("bg_duration", background ? SystemClock.elapsedRealtime() - backgroundSince : 0);
        event.putAttr("boot_duration", SystemClock.elapsedRealtime());
        event.putAttr("app_duration", SystemClock.elapsedRealtime() - foregroundSince);

        event.putMemInfo();
        event.putBatteryInfo();
        event.putNetType();
        event.putAttr("sdk_version", "2.5.133");
        event.putAttr("navi_collection_group", SdkConfig.getInstance().getNaviCollectionGroup());
        event.putAttr("navi_open_evaluation", SdkConfig.getInstance().isNaviOpenEvaluation() ? "1" : "0");
        OmegaSDK.trackEvent(event);
    }

    /**
     * Sends, for each source, the sum of its gaps and the gaps joined with semicolons, after
     * setFallbackProvider has added the closing gaps.
     */
    private void reportUnavailableEvent() {
        if (!StatRouter.STAT_UNAVAILABLE_ENABLED) {
            return;
        }

        Event event = new Event("locsdk_stat_navi_gps_unavailable");
        event.putAttr("oid", naviId);
        event.putAttr("navi_start_time", naviStartTime);
        event.putAttr("navi_end_time", System.currentTimeMillis());
        event.putAttr("duration_dloc", LocationUtils.sumOf(dlocUnavailable));
        event.putAttr("detail_dloc", LocationUtils.joinWithSemicolon(dlocUnavailable));
        event.putAttr("duration_aloc", LocationUtils.sumOf(alocUnavailable));
        event.putAttr("detail_aloc", LocationUtils.joinWithSemicolon(alocUnavailable));
        event.putAttr("duration_anavi", LocationUtils.sumOf(anaviUnavailable));
        event.putAttr("detail_anavi", LocationUtils.joinWithSemicolon(anaviUnavailable));
        event.putAttr("chip", DeviceInfo.getChip());
        event.putAttr("sdk_version", "2.5.133");
        event.putAttr("navi_collection_group", SdkConfig.getInstance().getNaviCollectionGroup());
        event.putAttr("navi_open_evaluation", SdkConfig.getInstance().isNaviOpenEvaluation() ? "1" : "0");
        OmegaSDK.trackEvent(event);
    }

    /**
     * Returns 0 when init has not stored a context or when no matched link info is available.
     */
    private long getRouteId(Context context) {
        if (context != null) {
            VDRLinkInfo lastLinkInfo = FusionLocationProvider.getInstance(context).getLastMMInfo();
            if (lastLinkInfo != null) {
                return lastLinkInfo.mPlanLinkID;
            }
        }

        return 0;
    }

    // gps weak
    private Context context;
    /**
     * Volatile because isRunning reads it outside the executor.
     */
    private volatile boolean navActive = false;
    private volatile boolean weakGps = false;
    private String naviId;
    private volatile AppStateMonitor.AppState appState = AppStateMonitor.AppState.UNKNOWN;
    private volatile long backgroundSince = 0L;
    private volatile long foregroundSince = 0L;

    // unavailable
    private long naviStartTime;

    /**
     * The last valid fix and its wall-clock time; a time of 0 means there has been none this
     * session. The AMap and navigation pairs below follow the same rule.
     */
    private LocationInfo lastFix;
    private long lastFixTime; // ms
    /**
     * Gap lengths in ms, cleared at each session start.
     */
    private ArrayList<Long> dlocUnavailable = new ArrayList<>();

    private AMapLocation lastAMapLocation;
    private long lastAlocTime;
    private ArrayList<Long> alocUnavailable = new ArrayList<>();

    private k lastNaviLocation;
    private long lastNaviTime;
    private ArrayList<Long> anaviUnavailable = new ArrayList<>();
}
