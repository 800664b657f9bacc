/*
 * Process-wide singleton that subscribes to the Android network location provider and caches its
 * last usable fix. init must supply a context before start, which requests updates every 1000 ms
 * on the shared location thread's looper; stop removes them. The listener filters each fix and
 * stores it with its arrival time, and getCachedLocation turns that cache into a LocationInfo
 * while it is at most 20 seconds old.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.didichuxing.bigdata.dp.locsdk.DeviceInfo;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.TimedLocation;

// 负责管理nlp定位返回点
class NlpLocationManager {

    private Context context;
    private LocationManager locationManager;

    private volatile TimedLocation lastLocation = null;
    private volatile boolean started = false;

    // 获得单例对象
    public static NlpLocationManager getInstance() {
        return InstanceHolder.instance;
    }

    private NlpLocationManager() {
    }

    // 用来完成初始化的方法
    void init(Context context) {
        this.context = context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    // 启动nlp定位
    synchronized void start() {
        // start and stop are synchronized and guarded by the flag, so repeated calls do nothing.
        if (started) {
            return;
        }
        // The flag is set before the request, so if the request throws, the manager still counts
        // as started and later start() calls return early until stop().
        started = true;
        try {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, listener,
                    TaskExecutor.getLocationThread().getLooper());
        } catch (SecurityException e) {
            ErrorLogger.logMessage("NLPManager#start: exception:" + e.getMessage());
        } catch (Exception e) {
            ErrorLogger.logMessage("NLPManager#start: exception:" + e.getMessage());
        }
    }

    // 停止nlp定位
    synchronized void stop() {
        if (!started) {
            return;
        }
        try {
            locationManager.removeUpdates(listener);
        } catch (SecurityException e) {
            ErrorLogger.logMessage("NLPManager#stop: exception:" + e.getMessage());
        } catch (Exception e) {
            ErrorLogger.logMessage("NLPManager#stop: exception:" + e.getMessage());
        }
        started = false;
    }

    // 获得（缓存中可用的）最近一个nlp定位点
    LocationInfo getCachedLocation(int score) {
        LocationInfo result = null;
        // An invalid cached fix yields null but stays cached, while a stale one is cleared. For a
        // fix received 15 s ago, the result is built with the given score; at 21 s, the cache is
        // dropped and null is returned.
        if (lastLocation != null && DeviceInfo.isValidLocation(lastLocation.getLocation())) {
            if (System.currentTimeMillis() - lastLocation.getTime() > 20 * 1000) {
                lastLocation = null;
            } else {
                result = LocationInfo.fromTimedLocation(lastLocation, true, score);
            }
        }
        return result;
    }

    // 监听nlp定位点的listener
    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!DeviceInfo.isValidLocation(location)) {
                return;
            }
            // 过滤不可用的定位点
            if (!NavigationSession.ignoreFilters
                    && (DeviceInfo.shouldDiscardForContext(context) || DeviceInfo.shouldDiscardAll()
                    || DeviceInfo.shouldDiscardLocation(location))) {
                return;
            }
            // Zero coordinates or a non-positive accuracy are rejected and logged, even when the
            // filters above are bypassed.
            if ((location.getLatitude() == 0 && location.getLongitude() == 0) || location.getAccuracy() <= 0) {
                ErrorLogger.logMessage("zero nlp location: " + location);
                return;
            }
            // A fix is recorded only after it passes every check, and it is recorded before it
            // replaces the cache.
            LocationRecorder.record(location);
            // 缓存定位点及其接收时间
            lastLocation = new TimedLocation(location, System.currentTimeMillis());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    // 用静态内部类来实现单例模式
    private static class InstanceHolder {
        /**
         * Created when getInstance first loads the holder class.
         */
        static NlpLocationManager instance = new NlpLocationManager();
    }

}
