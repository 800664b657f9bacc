package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The location SDK's entry: listeners register with an update option and get each fix, on the
 * main thread, from the device's GPS and network providers. The providers run at the shortest
 * interval that any listener asks for, and stop when the last listener is removed.
 */
public class LocationManager2 {
    public static final int STATUS_PROVIDER_ENABLED = 0;
    public static final int STATUS_PROVIDER_DISABLED = 1;

    private static volatile LocationManager2 instance;

    private final Context context;
    private final LocationManager system;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, DIDILocationUpdateOption> listeners = new LinkedHashMap<>();
    private LocationInfo lastLocation;
    private long runningInterval = -1;
    private File dataDir;
    private String appToken;
    private String deviceId;
    private String callFrom;

    private final android.location.LocationListener systemListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            LocationInfo info = new LocationInfo(location);
            synchronized (LocationManager2.this) {
                lastLocation = info;
            }
            for (LocationListener listener : snapshot()) {
                listener.onLocationChanged(info);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            for (LocationListener listener : snapshot()) {
                listener.onStatusUpdate(provider, STATUS_PROVIDER_ENABLED, "");
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            for (LocationListener listener : snapshot()) {
                listener.onStatusUpdate(provider, STATUS_PROVIDER_DISABLED, "");
            }
        }
    };

    private LocationManager2(Context context) {
        this.context = context;
        system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The application context of the instance made so far, or null before the first getInstance.
     */
    static Context appContext() {
        LocationManager2 made = instance;
        return made == null ? null : made.context;
    }

    public static LocationManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationManager2.class) {
                if (instance == null) {
                    instance = new LocationManager2(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The folder for the SDK's own files.
     */
    public synchronized void setDataDir(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Who asks for locations: the user's token, the device and the calling app. The device's
     * providers need none of them; they name the caller to a network location service.
     */
    public synchronized void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public synchronized void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public synchronized void setCallFrom(String callFrom) {
        this.callFrom = callFrom;
    }

    public DIDILocationUpdateOption getDefaultLocationUpdateOption() {
        return new DIDILocationUpdateOption();
    }

    /**
     * Registers the listener (again with the new option if it already was) and starts the
     * providers. Returns 0, or the error code that the listener is also told of when no provider
     * can run.
     */
    public synchronized int requestLocationUpdates(LocationListener listener, DIDILocationUpdateOption option) {
        if (listener == null) {
            return 0;
        }
        listeners.put(listener, option != null ? option : getDefaultLocationUpdateOption());
        final LocationError error = startProviders();
        if (error == null) {
            return 0;
        }
        listeners.remove(listener);
        final LocationListener failed = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                failed.onLocationError(error.getErrorCode(), error);
            }
        });
        return error.getErrorCode();
    }

    public synchronized void removeLocationUpdates(LocationListener listener) {
        if (listeners.remove(listener) != null) {
            if (listeners.isEmpty()) {
                stopProviders();
            } else {
                startProviders();
            }
        }
    }

    /**
     * The last fix delivered, else the newest fix that the device's providers still hold.
     */
    public synchronized LocationInfo getLastKnownLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        Location newest = null;
        try {
            for (String provider : system.getProviders(true)) {
                Location location = system.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest == null ? null : new LocationInfo(newest);
    }

    public synchronized LocationInfo getLastLocation() {
        return lastLocation;
    }

    private synchronized List<LocationListener> snapshot() {
        return new ArrayList<>(listeners.keySet());
    }

    private LocationError startProviders() {
        long interval = Long.MAX_VALUE;
        for (DIDILocationUpdateOption option : listeners.values()) {
            interval = Math.min(interval, option.getInterval().getValue());
        }
        if (interval == runningInterval) {
            return null;
        }
        boolean started = false;
        try {
            boolean enabled = false;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                enabled |= system.getAllProviders().contains(provider) && system.isProviderEnabled(provider);
            }
            if (enabled) {
                stopProviders();
            }
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (enabled && system.getAllProviders().contains(provider)) {
                    system.requestLocationUpdates(provider, interval, 0, systemListener, Looper.getMainLooper());
                    started = true;
                }
            }
        } catch (SecurityException e) {
            stopProviders();
            return new LocationError(LocationError.ERROR_NO_PERMISSION, "no location permission");
        }
        if (!started) {
            return new LocationError(LocationError.ERROR_NO_PERMISSION, "location is switched off");
        }
        runningInterval = interval;
        return null;
    }

    private void stopProviders() {
        system.removeUpdates(systemListener);
        runningInterval = -1;
    }
}
