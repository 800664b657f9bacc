/*
 * Collects location fixes and GPS status from a LocationSource2 and forwards filtered events to
 * one LocationListener2 between start and stop. Each fix updates the signal strength, and an
 * accepted fix replaces the stored last location. A single reset event is sent while no accepted
 * fix has arrived. Raw GPS status is reduced to an enabled flag and a level of 1 or 2, and later
 * statuses are reported only when one of them changes. getLocation prefers the source's last
 * location and otherwise builds one from the route's first points.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;

public class LocationProducer implements GpsStatusListener, LocationResultListener {

    //它的职能是收集gps和地图经纬度信息

    private boolean ignoreAccuracy = false;

    private boolean gpsStatusInitialized = false;    /* gps状态是否初始化过 */

    private boolean gpsFixReceived = false;    /* 是否收到有效gps fix */

    private boolean lastGpsEnabled = true;    /* 上次的gps可用状态 */

    private int lastGpsLevel = 2;    /* 上次的gps信号级别 */

    /**
     * Only returned by getLocationType; nothing else here reads it.
     */
    private int mType = 0;

    private LocationResult lastLocation = null;

    private LocationSource2 locationSource = null;

    private int lastRssi = 0;

    /**
     * With gpsFixReceived, this limits onLocationReset to at most once per producer; neither flag
     * is cleared by start or stop.
     */
    private boolean unvalidEventReported = false;

    private LocationListener2 observer;

    private boolean exited = false;

    public static boolean debugEnabled = false;

    public LocationProducer(int type, LocationSource2 locationSource, boolean ignoreAccuracy) {
        super();
        this.mType = type;
        this.ignoreAccuracy = ignoreAccuracy;

        this.locationSource = locationSource;
    }

    /**
     * Registers this object for both listener interfaces, so the casts pick the matching
     * addListener overloads. The listener callbacks are not synchronized; the exited flag makes
     * them ignore events that arrive after stop.
     */
    public synchronized void start(LocationListener2 observer) {
        this.observer = observer;
        exited = false;
        if (locationSource != null) {
            locationSource.addListener((GpsStatusListener) this);
            locationSource.addListener((LocationResultListener) this);
        }
    }

    public synchronized void stop() {
        exited = true;
        observer = null;
        if (locationSource != null) {
            locationSource.removeListener((GpsStatusListener) this);
            locationSource.removeListener((LocationResultListener) this);
        }
    }

    public LocationSource2 getLocationSource() {
        return locationSource;
    }

    /**
     * Returns null for a null route or one with fewer than two points; otherwise the source's last
     * location is used when there is one.
     */
    public LocationResult getLocation(Route route) {
        if (route == null || route.points.size() < 2)
            return null;
        LocationResult itsLocation = locationSource.getLastLocation();
        if (itsLocation != null) {
            HWLog.d(1, "LocProducer", "getLatestLocation=" + itsLocation);
            return itsLocation;
        } else {
            itsLocation = getFirstPoint(route);
            HWLog.d(1, "LocProducer", "getFirstPoint=" + itsLocation);
        }
        return itsLocation;
    }

    /**
     * Synthesizes a fix at the first route point, heading toward the first later point with
     * different coordinates; null points are skipped. For points A, A, B the direction is computed
     * from A to B. If no such point exists, or the direction comes out as 0, the direction becomes
     * 360. The speed is the source's getSpeed2, or 0 without a source.
     */
    private LocationResult getFirstPoint(Route route) {
        LatLng gl_nowPoint = null;
        if (route.points.size() > 0) {
            gl_nowPoint = route.points.get(0);
        }

        // 开始点为空
        if (gl_nowPoint == null)
            return null;

        LocationResult itsLocation = new LocationResult();
        itsLocation.latitude = gl_nowPoint.latitude;
        itsLocation.longitude = gl_nowPoint.longitude;

        // 查找第一个与开始点不同的点
        LatLng gl_nextPoint = null;
        if (route.points.size() >= 2) {
            for (int i = 1; i < route.points.size(); i++) {
                LatLng candidate = route.points.get(i);
                if (candidate == null)
                    continue;
                if (gl_nowPoint.latitude == candidate.latitude && gl_nowPoint.longitude == candidate.longitude) {
                    continue;
                }
                gl_nextPoint = candidate;
                break;
            }
        }
        float fdirection = 0;
        if (gl_nextPoint != null) {
            fdirection = TransformUtil.getDirection(gl_nowPoint, gl_nextPoint);
        }
        // 方向查找失败, 则默认为360
        if (fdirection == 0) {
            fdirection = 360f;
        }
        itsLocation.direction = fdirection;

        LocationSource2 itsLocationSource = locationSource;
        itsLocation.speed = (itsLocationSource == null ? 0 : itsLocationSource.getSpeed2());
        return itsLocation;
    }

    public LocationResult getLastLocation() {
        return lastLocation;
    }

    public int getLocationType() {
        return mType;
    }

    @Override
    public void onLocationResult(LocationResult location) {
        if (exited || location == null) {
            HWLog.i("hw", "mExit || location == null");
            return;
        }

        // A signal-strength change is reported before the validity check, so even rejected fixes
        // can trigger onStatusChanged.
        if (lastRssi != location.rssi) {
            lastRssi = location.rssi;

            if (observer != null) {
                observer.onStatusChanged(lastRssi);
            }
        }

        /* 我们要处理的是GPS result */
        if (location.status == 2 || isValidGps(location)) {
            gpsFixReceived = true;

            if (lastLocation == null) {
                lastLocation = new LocationResult();
            }

            /* set最新的定位 */
            lastLocation.setLocation(location);

            if (observer != null) {
                // The observer receives the incoming location object itself, not lastLocation.
                observer.onLocationChanged(location);
            } else {
                HWLog.i("hw", "mObserver == null");
            }
        } else if (!gpsFixReceived && !unvalidEventReported) {
            /* 若本次fix无效，则根据情况发送gps无效event */
            HWLog.i("hw", "!mHasGpsLocSuc && !mIsFirstUnvalidEventReported");
            if (observer != null) {
                observer.onLocationReset();
            }

            unvalidEventReported = true;
        }
    }

    /**
     * The status must be 0. With ignoreAccuracy true any accuracy is accepted; otherwise
     * accuracy must be below 300.
     */
    private boolean isValidGps(LocationResult location) {
        // Example: with ignoreAccuracy false, an accuracy of 299 is accepted and 300 is rejected.
        return location.status == 0 && (ignoreAccuracy || location.accuracy < 300);
    }

    @Override
    public void onGpsStatusChanged(int curStatus) {
        if (exited)
            return;

        /* 是否enable */
        boolean curGpsEnabled = (curStatus != 0);

        /* gps信号level */
        int curGpsLevel = (curStatus == 0 || curStatus == 4) ? 1 : 2;
        // When both the enabled flag and the level change, only onEnabledChanged is sent. Going
        // from enabled at level 2 to status 0 therefore reports just onEnabledChanged(false).
        if (gpsStatusInitialized) {
            if (lastGpsEnabled != curGpsEnabled || lastGpsLevel != curGpsLevel) {        /* 当前状态不同于上次状态 */
                if (lastGpsEnabled != curGpsEnabled) {
                    if (observer != null)
                        observer.onEnabledChanged(curGpsEnabled);
                } else if (lastGpsLevel != curGpsLevel) {
                    if (observer != null)
                        observer.onGpsStatusChanged(curGpsLevel);
                }
            }
        } else {
            // The first status always reports something: onEnabledChanged(false) if GPS is
            // disabled, otherwise the current level.
            gpsStatusInitialized = true;

            if (!curGpsEnabled) {
                if (observer != null)
                    observer.onEnabledChanged(curGpsEnabled);
            } else {
                if (observer != null)
                    observer.onGpsStatusChanged(curGpsLevel);
            }
        }

        // The state is stored even without an observer, so the next status is compared with the
        // latest one.
        lastGpsEnabled = curGpsEnabled;
        lastGpsLevel = curGpsLevel;
    }

}
