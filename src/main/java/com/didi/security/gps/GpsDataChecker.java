/*
 * Sets up one process-wide checker that installs a native hook, compares location sources and
 * gathers flags into string-keyed maps for reporting. init builds the single instance, keeps it
 * only if Hooker.nativeHook returns nonzero, then calls detectAndReport, which asks for one
 * network and one GPS update and passes the static check flags to report. Each update that arrives
 * is merged with the newest location the hook has captured. That location is read from marshalled
 * Location bytes and becomes a ReliableLocation unless its text contains "mock".
 * isFakeLocationReceived is set on that path and read when each report map is built.
 */
package com.didi.security.gps;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import com.didi.security.gps.chook.Hooker;

import java.util.HashMap;
import java.util.Map;

public class GpsDataChecker {
    private static GpsDataChecker _instance;
    private static String TAG = "GDC";

    /**
     * Static and never reset here, so once any location is rejected as mock, every later report
     * carries "t" for isF.
     */
    public static boolean isFakeLocationReceived = false;

    private GpsDataChecker() {

    }

    /**
     * A nonzero result from nativeHook counts as success; zero makes init drop the instance.
     */
    private boolean _init() {
        Hooker h = new Hooker();
        return h.nativeHook() != 0;
    }

    /**
     * Listener setup needs the instance, so when init failed only the static flags are passed on,
     * with GDCLoaded set to "f".
     */
    public static void detectAndReport(LocationManager locMgr) {
        if (_instance != null) {
            _instance.setupReporterListener(locMgr);
        }
        Map<String, Object> e = StaticChecker.log();
        e.put("GDCLoaded", _instance != null ? "t" : "f");
        report("static_checker", e);
    }

    /**
     * Must run before getInstance returns anything; calling it again replaces the instance and
     * registers new one-shot listeners.
     */
    public static void init(LocationManager locMgr) {
        _instance = new GpsDataChecker();
        if (!_instance._init()) {
            _instance = null;
            Log.e(TAG, "failed!");
        } else {
            Log.d(TAG, "loaded!");
        }
        detectAndReport(locMgr);
    }

    public static GpsDataChecker getInstance() {
        return _instance;
    }

    private ReliableLocation loc = null;

    /**
     * Returns the last accepted location when the hook has no fresh bytes, so it is null until one
     * has been accepted.
     */
    public ReliableLocation getLocation() {
        byte[] l = Hooker.getB();
        if (l == null) {
            return loc;
        }

        // The bytes are read as a marshalled Location, so the position must be rewound to 0 before
        // CREATOR reads them; the Parcel is recycled afterwards.
        Parcel p = Parcel.obtain();
        p.unmarshall(l, 0, l.length);
        p.setDataPosition(0);
        Location res = Location.CREATOR.createFromParcel(p);
        p.recycle();

        // setLoc keeps the old value when the new one is a mock, so the result can be older than
        // the bytes just read.
        setLoc(res);

        return loc;
    }

    /**
     * Null is ignored; a location whose text contains "mock" only sets the flag and leaves the
     * stored value unchanged.
     */
    public void setLoc(Location loc) {
        if (loc == null) {
            return;
        }

        if (StaticChecker.isF(loc)) {
            isFakeLocationReceived = true;
            return;
        }
        this.loc = new ReliableLocation(loc);
    }

    private static void report(String event, Map<String, Object> extra) {
        Thread t = new Thread() {
            @Override
            public void run() {
            }
        };
        t.start();
    }

    /**
     * One listener serves both requests, and each request has its own try so that a provider that
     * throws does not stop the other from being asked.
     */
    private void setupReporterListener(final LocationManager locMgr) {
        if (locMgr == null) {
            return;
        }
        LocationListener ll = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Map<String, Object> ex = new HashMap<String, Object>();
                ex.put("checkP", StaticChecker.nativeTestProvider(locMgr) ? "t" : "f");
                ex.put("locS", location.toString());
                Map<String, Object> e = GpsDataChecker.onLocationChanged(location, ex);
                report("report_listener", e);
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };

        // A null Looper makes the callback run on the calling thread's looper, so the caller's
        // thread needs one.
        try {
            locMgr.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, ll, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            locMgr.requestSingleUpdate(LocationManager.GPS_PROVIDER, ll, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills extra in place and returns that same map, creating one when null; the r-prefixed keys
     * appear only when the instance exists and holds a location.
     */
    public static Map<String, Object> onLocationChanged(Location location, Map<String, Object> extra) {
        if (extra == null) {
            extra = new HashMap<String, Object>();
        }
        extra.put("provider", location.getProvider());
        extra.put("getLat", location.getLatitude());
        extra.put("getLng", location.getLongitude());
        extra.put("nativeCAST", StaticChecker.nativeCAST() ? "t" : "f");
        extra.put("isF", isFakeLocationReceived ? "t" : "f");
        ReliableLocation mLoc = getInstance() != null ? getInstance().getLocation() : null;
        if (mLoc != null) {
            extra.put("rProvider", mLoc.provider);
            extra.put("rLat", mLoc.lat);
            extra.put("rLng", mLoc.lng);
        }
        return extra;
    }
}
