/*
 * Wraps Android's GPS provider as a singleton that runs only while addListener's set is non-empty.
 * Fixes arrive on the work thread's looper, and each valid, non-rejected fix feeds NtpSync and
 * LocationCache. It is then wrapped as a GpsFix with source 0 and pushed to both listener sets. A
 * polling task backs this up by reading the last known GPS location every second, starting 35 s
 * after start or 30 s after the latest live fix, and accepting only fresh, newer fixes as source
 * 1. Satellite status events refresh the satellite counts and SNR sum, which the getters expose
 * only while under 5 s old. setContext must be called before addListener, or startGps returns
 * without registering.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.didichuxing.bigdata.dp.locsdk.DeviceInfo;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;
import com.didichuxing.bigdata.dp.locsdk.GpsFix;
import com.didichuxing.bigdata.dp.locsdk.LocationSettings;
import com.didichuxing.bigdata.dp.locsdk.ntp.NtpSync;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeSource;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class GpsLocationSource {
    private static class InstanceHolder {
        /**
         * Holder class: the instance is created on the first getInstance call, and the JVM's class
         * initialization makes that creation happen once.
         */
        static final GpsLocationSource INSTANCE = new GpsLocationSource();
    }

    public static GpsLocationSource getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Newest fix from either the live callback or the polling task; both write it on the work
     * thread.
     */
    GpsFix lastLocation;

    private LocationManager locationManager;

    private long gpsStartTime;

    /**
     * 0 means no satellite scan has run yet; isScanThrottled treats 0 as not throttled.
     */
    private long satelliteScanTime = 0;

    private long satelliteLogTime = 0;

    private GpsStatus gpsStatus = null;

    /**
     * -1 until the first scan; afterwards it holds the sum of all satellites' SNR, not an average.
     */
    private float signalLevel = -1;

    private int satelliteCount = 0;

    private int fixedSatelliteCount = -1;

    private boolean listening = false;

    /**
     * Volatile so getGpsStatusCode sees values written by the provider callback; stopGps resets it
     * to -1.
     */
    private  volatile int gpsStatusCode = -1;

    /**
     * Set by both status events and location callbacks, including invalid locations, so it marks
     * provider activity rather than a usable fix.
     */
    private long lastUpdateTime = 0;

    private GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener() {

        @Override
        public void onGpsStatusChanged(int event) {
            lastUpdateTime = DeviceInfo.currentTime();
            onGpsEvent(event);
        }
    } ;

    private long lastLogTime = 0;

    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            lastUpdateTime = DeviceInfo.currentTime();

            // lastUpdateTime is already set, so an invalid location still counts as provider
            // activity.
            if (!DeviceInfo.isValidLocation(location)) {
                return;
            }

            //check mock
            boolean isMock = DeviceInfo.isMockLocation(location);
            // Mock state is recorded before the decision, so it is updated even when the fix is
            // then dropped.
            DeviceInfo.recordMockState(isMock);
            if(isMock && !MockLocationConfig.allowMock){
                ErrorLogger.log("on gps callback, mock loc and disable mock!");
                return;
            }

            NtpSync.getInstance().update(TimeSource.GPS, location.getTime());
            LocationCache.update(location);

            // Each live fix cancels the pending poll and reposts it 30 s later, so polling only
            // starts once live fixes have stopped for 30 s.
            TaskExecutor.getWorkThread().removeCallbacks(lastKnownLocationTask);

            long millis = System.currentTimeMillis();
            // Position logging is throttled to at most once every 15 s of wall-clock time.
            if (millis - lastLogTime > 15 * 1000L) {
                ErrorLogger.log("-onLocationChanged-: type gps, location: "+location.getLongitude() +","+location.getLatitude()+ ", "
                        + location.getSpeed() + ", " + location.getBearing() +", " + location.getAccuracy());
                lastLogTime = millis;
            }

            // accuracyTime is the local receipt time, not location.getTime(); it is also what
            // markLocationTime records.
            long accuracyTime = System.currentTimeMillis();
            lastLocation = new GpsFix(location, accuracyTime);
            // Source 0 marks a fix from this live callback; the polling task sets 1.
            lastLocation.setSource(0);
            notifyListeners(lastLocation);
            notifyUpdateListeners(lastLocation);
            TaskExecutor.getWorkThread().postDelayed(lastKnownLocationTask, 30 * 1000L);

            LocationSettings.getInstance(context).markLocationTime(accuracyTime);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                // Only GPS provider statuses are stored, and each known status is broadcast as
                // 256*3, 256*4 or 256*5.
                gpsStatusCode = status;
                switch (status) {
                    case LocationProvider.AVAILABLE:
                        reportError("gps", 256*3);
                        ErrorLogger.log("gps provider available");
                        break;
                    case LocationProvider.OUT_OF_SERVICE:
                        reportError("gps", 256*4);
                        ErrorLogger.log("gps provider out of service");
                        break;
                    case LocationProvider.TEMPORARILY_UNAVAILABLE:
                        reportError("gps", 256*5);
                        ErrorLogger.log("gps provider temporarily unavailable");
                        break;
                }
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            ErrorLogger.log("gps provider enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            ErrorLogger.log("gps provider disabled");
        }
    };

    private Runnable lastKnownLocationTask = new Runnable() {

        @Override
        public void run() {
            // After stopGps clears locationManager, the task returns without reposting, which ends
            // the polling loop.
            if (locationManager != null) {
                try {
                    Location cache = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (cache != null) {
                        // Unless mocks are allowed, a cached fix is skipped if it is itself a mock
                        // or if system-wide mock locations are enabled.
                        boolean skip = (DeviceInfo.isMockLocation(cache) || DeviceInfo.isSystemMockEnabled(context)) && !MockLocationConfig.allowMock;
                        if (!skip) {
                            long systemTime = NtpSync.getInstance().currentTime();
                            // Accepted only if valid, less than 8 s old by NTP time, and strictly
                            // newer than lastLocation. Example: NTP time 100000, fix time 95000:
                            // age 5000 < 8000, so it is accepted if newer.
                            if (DeviceInfo.isValidLocation(cache) && systemTime - cache.getTime() < 8 * 1000L &&
                                    (lastLocation == null || cache.getTime() > lastLocation.getFixTime().getTime())) {
                                LocationCache.update(cache);
                                lastLocation = new GpsFix(cache, System.currentTimeMillis());
                                lastLocation.setSource(1);
                                notifyListeners(lastLocation);
                                notifyUpdateListeners(lastLocation);
                                ErrorLogger.log("updateFromLastKnownLocation for gps success");
                            }
                        }
                    }

                    // Reposts every second whether or not a fix was accepted; an exception earlier
                    // in the block skips this line and stops the loop.
                    TaskExecutor.getWorkThread().postDelayed(this, 1000L);
                } catch (Exception ignored) {
                }
            }
        }
    };

    /**
     * Only listeners drives start and stop; updateListeners is just notified. Copy-on-write sets
     * let the notify loops iterate while callbacks are added or removed from other threads, and
     * duplicate callbacks are ignored.
     */
    CopyOnWriteArraySet<LocationCallback> listeners = new CopyOnWriteArraySet<>();

    CopyOnWriteArraySet<LocationCallback> updateListeners = new CopyOnWriteArraySet<>();

    private GpsLocationSource() {
    }

    private void startGps() {


        if (context == null) {
            return;
        }

        if (listening) {
            return;
        }
        // locationManager is assigned before the provider check, so with no GPS provider it stays
        // set while listening remains false.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (!DeviceInfo.isProviderAvailable(locationManager)) {
            ErrorLogger.log("initGpsListeners: does not found gps provider");
            return;
        }

        try {
            // The result of the assisted-GPS command is only logged; a failure is swallowed and
            // does not stop startup.
            boolean s = locationManager.sendExtraCommand("gps", "force_xtra_injection", null);
            ErrorLogger.log("using agps: " + s);
        } catch (Exception  e) {

        }

        try {
            locationManager.addGpsStatusListener(gpsStatusListener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    1000, 0.0f, locationListener, TaskExecutor.getWorkThread().getLooper());
            OmegaSDK.gpsRegister(new HashMap<>());
        } catch (Throwable t) {
            ErrorLogger.log("initGpsListeners exception, " + t.getMessage());
            String type = "gps";
            if (t instanceof SecurityException) {
                reportError(type, 2*256);
            } else {
                reportError(type, 256*4);
            }
        }
        gpsStartTime = DeviceInfo.currentTime();

        // The first poll of the last known location runs 35 s after start.
        TaskExecutor.getWorkThread().postDelayed(lastKnownLocationTask, (long) (35 * 1000));
        listening = true;
    }


    private void reportError(String provider, int confidence) {
        LocalStatusBroadcaster.getInstance().sendStatus(provider, confidence);
    }


    public GpsFix getLastLocation() {
        return lastLocation;
    }

    /**
     * 回调所有的update监听
     */
    private void notifyUpdateListeners(GpsFix l) {
        // Both notify loops run on the calling thread, which is the work thread for live fixes and
        // for polled fixes alike.
        for (LocationCallback cb : updateListeners) {
            cb.onLocation(l);
        }
    }

    /**
     * 回调所有的监听
     */
    private void notifyListeners(GpsFix l) {
        for (LocationCallback cb : listeners) {
            cb.onLocation(l);
        }
    }

    /**
     * gps的4个事件 监听
     */
    private void onGpsEvent(int e) {
        // All events are ignored while stopped, while the GPS provider is disabled, or when the
        // enabled check throws.
        if (locationManager == null) {
            return;
        }
        boolean enabled;
        try {
            enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Throwable t) {
            return;
        }
        if (!enabled) {
            return;
        }

        switch (e) {
            case GpsStatus.GPS_EVENT_STARTED:
                ErrorLogger.log("gps event started");
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                ErrorLogger.log("gps event stopped");
                break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                ErrorLogger.log("gps event first fix");
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

                //如果1s内统计过就不统计了
                if (isScanThrottled()) {
                    return;
                }

                try {
                    // The scan time is set before getGpsStatus, so a failing call still throttles
                    // the next scan and leaves signalLevel at 0.
                    satelliteScanTime = DeviceInfo.currentTime();
                    signalLevel = 0;
                    gpsStatus = locationManager.getGpsStatus(null);
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                    satelliteCount = 0;
                    fixedSatelliteCount = 0;
                    while (iters.hasNext() && satelliteCount <= maxSatellites) {
                        GpsSatellite s = iters.next();
                        signalLevel += s.getSnr();
                        satelliteCount++;
                        if (s.usedInFix()) {
                            fixedSatelliteCount++;
                        }
                    }
                    // The satellite summary is logged at most once every 10 s, independently of
                    // the 950 ms scan throttle.
                    if (!isLogThrottled()) {
                        satelliteLogTime = DeviceInfo.currentTime();
                        ErrorLogger.log("gps satellite number:("+fixedSatelliteCount+")/" +satelliteCount +" level:"+signalLevel);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     *  距上次扫描时间小于950ms则不开始扫描
     */
    private boolean isScanThrottled() {
        if (satelliteScanTime == 0) {
            return false;
        }

        return DeviceInfo.currentTime() - satelliteScanTime < 950;
    }

    /**
     * 距离上次日志时间小于10s则不打印日志
     */
    private boolean isLogThrottled() {
        if (satelliteLogTime == 0) {
            return false;
        }

        return DeviceInfo.currentTime() - satelliteLogTime < 10 * 1000;
    }

    public int getFixedSatelliteCount() {

        // Satellite data older than 5 s is reported as -1 rather than returning stale counts.
        if(DeviceInfo.currentTime() - satelliteScanTime < 5 * 1000){
            return fixedSatelliteCount;
        }

        return -1;
    }

    public float getSignalLevel() {

        if(DeviceInfo.currentTime() - satelliteScanTime < 5 * 1000){
            return signalLevel;
        }

        return -1;
    }

    public int getGpsStatusCode() {
        return gpsStatusCode;
    }

    /**
     * Returns early unless it is actually listening with a context and a manager. Clearing
     * locationManager also ends the polling loop and makes onGpsEvent ignore events.
     */
    private void stopGps() {
        if (context == null) {
            return;
        }

        if (locationManager == null) {
            return;
        }

        if (!listening) {
            return;
        }
        try {
            locationManager.removeGpsStatusListener(gpsStatusListener);
            locationManager.removeUpdates(locationListener);
            OmegaSDK.gpsUnregister(new HashMap<>());
        } catch (Throwable t) {
            ErrorLogger.log("destroy exception, " + t.getMessage());
        }
        locationManager = null;

        TaskExecutor.getWorkThread().removeCallbacks(lastKnownLocationTask);
        gpsStatusCode = -1;
        listening = false;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public long getGpsStartTime() {
        return gpsStartTime;
    }

    /**
     * Returns false while stopped, and also when the check throws a SecurityException.
     */
    public boolean isGpsEnabled() {
        if (locationManager != null) {
            try {
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (SecurityException e) {
                ErrorLogger.logException(e);
            }
        }
        return false;
    }

    public interface LocationCallback {
        void onLocation(GpsFix loc);
    }

    /**
     * Synchronized with addListener and restart so start and stop decisions see a consistent set
     * size; removing the last callback stops GPS.
     */
    public synchronized void removeListener(LocationCallback cb) {
        listeners.remove(cb);
        if (listeners.size() == 0) {
            stopGps();
        }
    }

    public synchronized void addListener(LocationCallback cb) {
        // Start runs before the add, only for the first callback; if startGps returns early, later
        // addListener calls do not retry it because the set is no longer empty.
        if (listeners.size() == 0) {
            startGps();
        }
        listeners.add(cb);
    }

    /**
     * Stops now and starts again 2 s later on the work thread, only if listeners still remain
     * then; the Runnable takes the same lock before checking.
     */
    public synchronized void restart() {
        if (listeners.size() > 0) {
            stopGps();
            TaskExecutor.getWorkThread().postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (GpsLocationSource.this) {
                        if (listeners.size() > 0) {
                            ErrorLogger.log("restart gps->start");
                            startGps();
                        }
                    }
                }
            }, 2000L);
        }
    }
}
