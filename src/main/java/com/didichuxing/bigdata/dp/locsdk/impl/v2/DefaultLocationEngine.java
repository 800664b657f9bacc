/*
 * Adapts the shared LocationSourceManager to the LocationEngine interface. start() registers a
 * listener that reposts each result onto the callback thread and forwards it to whatever listener
 * setCallback stored. requestLocation reads the manager's current location synchronously; when
 * there is none, it builds a LocationError whose code depends on permission, the location setting
 * and network state. start must run before requestLocation, because locator stays null until then.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DeviceInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationSettings;
import com.didichuxing.bigdata.dp.locsdk.net.HttpRpcHelper;

public class DefaultLocationEngine implements LocationEngine {
    private Context context;
    private LocationResultListener callback;
    private LocationSourceManager locator;

    DefaultLocationEngine(Context context) {
        // The application context is kept instead of the one passed in; it is what
        // LocationSourceManager.getInstance and the permission, settings and network checks
        // receive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void start() {
        locator = LocationSourceManager.getInstance(context);
        locator.setListener(new ResultCallback2() {
            @Override
            public void onResult(final LocationInfo info) {
                // callback is read when the Runnable runs, not when it is posted, so the listener
                // current at delivery time gets the result; with no listener set, the result is
                // dropped.
                TaskExecutor.getCallbackThread().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLocationResult(info, 0L);
                        }
                    }
                });
            }
        });
        locator.start();
    }

    @Override
    public void setUpdateInterval(long updateInterval) {

    }

    @Override
    public void requestLocation(LocationRequester.LocationRequestCallback callback) {
        LocationInfo p = locator.getLocation();
        if(p!=null){
            callback.onLocation(p);
        }else{
            LocationError error = applyErrorInfo(new LocationError());
            callback.onError(error.getErrorCode(), error);
        }
    }

    @Override
    public void stop() {
        if (locator != null) {
            locator.stop();
            // Clearing locator makes a second stop() a no-op, and a later start() fetches the
            // manager again.
            locator = null;
        }
    }

    @Override
    public void dump(StringBuilder sb) {

    }

    @Override
    public void setCallback(LocationResultListener callback) {
        this.callback = callback;
    }

    /**
     * Permission and the location switch are checked first (code 101). Only if both pass does
     * network state matter: disconnected gives 301; connected keeps a non-zero code already on the
     * error or, for one still at 0, sets 1000. Example: permission granted, location on, network
     * up, code 0, gives 1000.
     */
    private LocationError applyErrorInfo(LocationError error) {
        if (error == null) {
            return null;
        }
        if (DeviceInfo.hasLocationPermission(context) && LocationSettings.getInstance(context).isLocationEnabled()) {
            if (!HttpRpcHelper.isNetworkConnected(context)) {
                error.setErrorCode(301);
                error.setErrorMessage("网络连接错误，请检查网络。");
            } else {
                if (error.getErrorCode() == 0) {
                    error.setErrorCode(1000);
                    error.setErrorMessage("其他原因引起的定位失败。");
                }
            }
        } else {
            error.setErrorCode(101);
            error.setErrorMessage("无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。");
        }
        return error;
    }
}
