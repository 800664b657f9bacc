/*
 * Requests one location fix for a hybrid page and reports it through a LocationCallback.
 * startLocation checks the fine location permission and the system location setting, then starts
 * the shared LocationService and attaches a listener. The listener reports the first fix or error,
 * drops the callback and detaches itself. If location is unavailable, the callback receives zeros
 * instead. onPermissionResult either retries after a delay or reports denial.
 */
package com.didichuxing.rainbow.hybird.hybird;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.rainbow.utils.Logger2;
import com.didichuxing.rainbow.utils.PermissionUtils;

import didi.com.dicommon.location.LocationService;

public class LocationHelper2 {

    private final ShareableContainer hybridContainer;
    private HybridActivity hybridActivity;
    private LocationListener locationListener;
    private LocationCallback locationCallback;

    public LocationHelper2(Activity registry, ShareableContainer hybridContainer, LocationCallback locationCallback) {
        // The activity must be a HybridActivity; any other type fails here with a
        // ClassCastException.
        this.hybridActivity = (HybridActivity) registry;
        this.hybridContainer = hybridContainer;
        this.locationCallback = locationCallback;
        this.locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(LocationInfo locationInfo) {
                // The callback is nulled after the first report, so updates arriving before the
                // listener is removed do not reach the page again.
                if (LocationHelper2.this.locationCallback != null) {
                    LocationHelper2.this.locationCallback.onLocation(0, locationInfo.getLatitude(), locationInfo.getLongitude());
                    LocationHelper2.this.locationCallback = null;
                }
                stopLocation();
            }

            @Override
            public void onLocationError(int errorCode, LocationError locationError) {
                if (LocationHelper2.this.locationCallback != null) {
                    // Errors report the service's own error code with zero coordinates.
                    LocationHelper2.this.locationCallback.onLocation(locationError.getErrorCode(), 0.0, 0.0);
                    LocationHelper2.this.locationCallback = null;
                }
                stopLocation();
            }

            @Override
            public void onStatusUpdate(String provider, int status, String desc) {
                Logger2.logDebugWithTag("HybridLocationHelper", "onStatusUpdate, s=" + provider + "," + status + "," + desc);
                // Status updates are only logged.
                if (LocationManager.GPS_PROVIDER.equals(provider) && status == 0) {
                    Logger2.logDebugWithTag("HybridLocationHelper", "onStatusUpdate, GPS is on");
                }
            }
        };
    }

    public void startLocation() {
        boolean enableLocation = true;
        // From Marshmallow on, the permission is checked at runtime: through the activity when the
        // target SDK is Marshmallow or later, and through ContextCompat otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.getTargetSdkVersion(hybridActivity) >= Build.VERSION_CODES.M) {
                enableLocation = (hybridActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            } else {
                enableLocation = (ContextCompat.checkSelfPermission(hybridActivity,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            }
        }
        // Even with the permission granted, a system location mode of off prevents the request.
        enableLocation = enableLocation && isLocationEnabled(hybridActivity.getApplicationContext());

        if (enableLocation) {
            LocationService.getInstance().start();
            LocationService.getInstance().addListener(locationListener);
        } else if (locationCallback != null) {
            locationCallback.onLocation(0, 0, 0);
        }
    }

    public void stopLocation() {
        // Only detaches this listener; the service started in startLocation is not stopped here.
        LocationService.getInstance().removeListener(locationListener);
    }

    /**
     * On KitKat and later, reads the location mode; a missing setting leaves 0, which equals
     * LOCATION_MODE_OFF and counts as disabled. Earlier versions treat any non-empty
     * allowed-provider list as enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;
        boolean isEnabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            isEnabled = (locationMode != Settings.Secure.LOCATION_MODE_OFF);
        } else {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isEnabled = !TextUtils.isEmpty(locationProviders);
        }

        return isEnabled;
    }

    public void onPermissionResult(boolean granted) {
        Logger2.logDebugWithTag("HybridLocationHelper", "handleLocationPermissionResult, granted=" + granted);
        if (granted) {
            // The Handler binds to the calling thread's looper, so startLocation runs again on
            // that thread seven seconds later.
            new Handler().postDelayed(() -> retryLocation(), 7000);
        } else if (locationCallback != null) {
            // Denial is reported as error code 101 with zero coordinates; the callback is not
            // cleared.
            locationCallback.onLocation(101, 0.0, 0.0);
        }
    }

    private void retryLocation() {
        startLocation();
    }
}
