/*
 * Singleton that runs three location sources at once and merges them into one LocationInfo. start
 * requests fused Google Play updates once the API client connects, plus Tencent updates and
 * network updates through NlpLocationManager, all delivered on the shared location thread's
 * looper; each source caches its latest fix in a volatile field. getLocation polls those caches in
 * a fixed priority order, while the GMS listener pushes only the first accepted fix to the
 * ResultCallback2. stop removes every subscription and resets the caches, the last result and the
 * result listener.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.DeviceInfo;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.TimedLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * 负责维护各个定位源，并管理和分发定位点
 */
class LocationSourceManager {

    private static volatile LocationSourceManager instance = null;


    private final Context context;
    private GoogleApiClient apiClient;
    private volatile TimedLocation lastGmsLocation;

    private TencentLocationManager tencentManager;
    private volatile TencentLocation tencentLocation;
    private volatile long tencentLocationTime;

    private volatile NlpLocationManager nlpManager;
    private ResultCallback2 listener;

    public static LocationSourceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationSourceManager.class) {
                if (instance == null) {
                    instance = new LocationSourceManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private LocationSourceManager(Context context) {
        this.context = context;
    }

    // 监听gms定位
    private LocationListener gmsListener = new LocationListener() {

        @Override
        public void onLocationChanged(android.location.Location location) {
            if (!DeviceInfo.isValidLocation(location)) {
                return;
            }

            ErrorLogger.logWithTag("gms location", "location result is: " + location.toString());
            // The fix is stamped with its wall-clock arrival time, which isFresh later checks
            // against its 20-second window.
            lastGmsLocation = new TimedLocation(location, System.currentTimeMillis());

            // Only the first fix after start or stop is pushed to the listener; once lastResult is
            // set, here or by getLocation, later GMS fixes are only cached for polling.
            if (lastResult == null) {
                if (NavigationSession.ignoreFilters ||
                        (!DeviceInfo.shouldDiscardLocation(lastGmsLocation.getLocation())
                                && !DeviceInfo.shouldDiscardForContext(context))) {
                    LocationInfo result;
                    // A fix with accuracy of 30 meters or better passes false as the second
                    // argument of fromTimedLocation, and a coarser one passes true; for example,
                    // 25 m gives false and 45 m gives true. getLocation applies the same split.
                    if (lastGmsLocation.getLocation().getAccuracy() <= 30) {
                        result = LocationInfo.fromTimedLocation(lastGmsLocation, false, 0);

                        lastResult  = result;
                    } else {
                        result = LocationInfo.fromTimedLocation(lastGmsLocation, true, 0);

                        lastResult = result;
                    }

                    if (result != null && listener != null) {
                        listener.onResult(result);
                    }
                }
            }

        }
    };
    // 监听腾讯定位
    private TencentLocationListener tencentListener = new TencentLocationListener() {

        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {

            // A failed or null Tencent callback clears the cache, so getLocation skips Tencent
            // until the next good fix.
            if (error == TencentLocation.ERROR_OK && location != null) {
                tencentLocation = location;
                tencentLocationTime = DeviceInfo.currentTime();

                ErrorLogger.logWithTag("gms location", "tencent location: " + tencentLocation.toString() + " Extra: " + tencentLocation.getElapsedRealtime() + "; " + tencentLocation.getDirection());
            } else {
                tencentLocation = null;
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {
            StringBuilder sb = new StringBuilder(s);

            // convertStatus may rewrite the builder's text and returns -1 for statuses that are
            // not forwarded; an empty resulting type is dropped as well.
            int status = DeviceInfo.convertStatus(sb, i);
            if (status != -1) {
                if (!TextUtils.isEmpty(sb)) {
                    LocalStatusBroadcaster.getInstance().sendStatus(sb.toString(), status);
                }
            }
        }
    };

    /**
     * Start sampling google play location update. <br/>
     * 开始google play的取样定位更新
     */
    public void start() {
        // Fused updates can only be requested after the client connects, so the request is made
        // inside onConnected with a 1000 ms interval and delivered on the location thread's
        // looper.
        apiClient = new GoogleApiClient.Builder(this.context)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        // 负责判断APIclient并请求定位
                        try {
                            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                                    createRequest(1000), gmsListener, TaskExecutor.getLocationThread().getLooper());
                        } catch (SecurityException e) {
                            // A permission error is logged rather than thrown, leaving GMS without
                            // fixes while the other sources keep running.
                            ErrorLogger.logWithTag("gms location", "request location exception: " + e.getMessage());
                            e.printStackTrace();
                        } catch (Exception e) {
                            ErrorLogger.logWithTag("gms location", "request location exception: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                    }
                })
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();

        // Tencent updates use a one-second interval without cached fixes and arrive on the same
        // looper as the GMS updates.
        TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(1000)
                .setAllowCache(false)
                .setRequestLevel(0);
        tencentManager = TencentLocationManager.getInstance(context);
        tencentManager.setCoordinateType(0);
        tencentManager.requestLocationUpdates(request, tencentListener, TaskExecutor.getLocationThread().getLooper());

        NlpLocationManager m = nlpManager;
        // The NLP manager is a process-wide singleton; init must precede start, and start returns
        // early if it is already running.
        nlpManager = NlpLocationManager.getInstance();
        nlpManager.init(context);
        nlpManager.start();
    }

    /**
     * Stop gms location updates. <br/>
     * 停止定位更新
     */
    public void stop() {
        if (apiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, gmsListener);
            apiClient.disconnect();
            apiClient = null;
        }

        if (tencentManager != null) {
            tencentManager.removeUpdates(tencentListener);
        }

        if (nlpManager != null) {
            nlpManager.stop();
        }

        // With the caches reset, getLocation returns null until new fixes arrive. Clearing
        // lastResult re-enables the first-fix push, and clearing the listener means setListener
        // must be called again before anything can be pushed.
        tencentLocationTime = 0;
        lastGmsLocation = null;
        tencentLocation = null;
        nlpManager = null;
        lastResult = null;
        listener = null;
    }

    protected LocationRequest createRequest(long interval) {
        LocationRequest request = new LocationRequest();

        // The interval is capped at the low-frequency mode value: a request for 1000 ms yields
        // whichever of 1000 and that value is smaller, while the fastest interval stays at 1000
        // ms.
        long i = DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY.getValue();
        request.setInterval(interval < i ? interval : i);
        request.setFastestInterval(1000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        return request;
    }

    /**
     * Holds the last LocationInfo from either the push or the poll path; it gates the GMS push and
     * is cleared by stop().
     */
    private volatile LocationInfo lastResult = null;

    /**
     * 获取定位点（LocationInfo)
     * @return LocationInfo 包含位置点全部信息的类
     */
    public LocationInfo getLocation() {
        // Sources are tried in order: a GMS fix under 20 seconds old, then a valid Tencent fix,
        // then the cached NLP fix.
        LocationInfo l = null;

        if (isFresh(lastGmsLocation)) {
            // When a fresh GMS fix fails the filters, null is returned at once, without trying
            // Tencent or NLP.
            if (!NavigationSession.ignoreFilters) {
                if (DeviceInfo.shouldDiscardLocation(lastGmsLocation.getLocation())
                        || DeviceInfo.shouldDiscardForContext(context)) {
                    return null;
                }
            }

            if (lastGmsLocation.getLocation().getAccuracy() <= 30) {
                l = LocationInfo.fromTimedLocation(lastGmsLocation, false, 0);
            } else {
                l = LocationInfo.fromTimedLocation(lastGmsLocation, true, 0);
            }
        } else if (DeviceInfo.isValidTencentLocation(tencentLocation, tencentLocationTime)) {
            // A Tencent fix from GPS is used directly. Otherwise the NLP cache is preferred and
            // Tencent is the fallback, and when nlpManager is null no result is produced for a
            // non-GPS Tencent fix.
            if ("gps".equals(tencentLocation.getProvider())) {
                l = LocationInfo.fromTencentLocation(tencentLocation);
            } else if (nlpManager != null) {
                l = nlpManager.getCachedLocation(0);

                if (l == null) {
                    l = LocationInfo.fromTencentLocation(tencentLocation);
                }
            }
        } else if (nlpManager != null) {
            l = nlpManager.getCachedLocation(0);
        }

        // Only a non-null result overwrites lastResult, so an empty poll leaves the previous one
        // in place.
        if (l != null) {
            lastResult = l;
        }

        return l;
    }

    private boolean isFresh(TimedLocation loc) {
        boolean f = false;

        if (loc == null) {
            return f;
        }

        // The boundary is inclusive: a fix 20000 ms old is fresh, and one 20001 ms old is not.
        if ((System.currentTimeMillis() - loc.getTime()) <= 20 * 1000) {
            f = true;
        }

        return f;
    }

    /**
     * 设置定位结果回调
     * @param listener 回调函数
     */
    public void setListener(ResultCallback2 listener) {
        this.listener = listener;
    }
}
