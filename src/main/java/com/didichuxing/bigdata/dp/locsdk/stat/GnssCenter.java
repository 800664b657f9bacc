/*
 * Keeps one GNSS status callback registered with the location manager and turns its latest
 * satellite snapshot into compact text for statistics events. start and stop return early below
 * API 24 or unless the ACCESS_FINE_LOCATION check equals PERMISSION_GRANTED. start also needs the
 * task executor to be enabled, and it delivers callbacks on that executor's handler. Each status
 * update builds a new list of the satellites used in the fix and swaps it in whole, so describe
 * can copy it from another thread without seeing a half-built list. describe returns an empty
 * string while no callback is set.
 */
package com.didichuxing.bigdata.dp.locsdk.stat;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Build;
import android.util.SparseArray;

import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;
import com.didichuxing.bigdata.dp.locsdk.impl.v2.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class GnssCenter {
    /**
     * Private constructor; the single instance comes from Holder and is created on the first
     * getInstance call.
     */
    private GnssCenter() {

    }

    public static GnssCenter getInstance() {
        return Holder.INSTANCE;
    }

    public void start(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        if (androidx.core.app.a_2.b(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (!TaskExecutor.getInstance().isEnabled()) {
            return;
        }

        // The label table is refilled on every start; put on the same keys just overwrites the
        // entries.
        CONSTELLATION_NAMES.put(GnssStatus.CONSTELLATION_UNKNOWN, "UNKNOWN");
        CONSTELLATION_NAMES.put(GnssStatus.CONSTELLATION_GPS, "GPS");
        CONSTELLATION_NAMES.put(GnssStatus.CONSTELLATION_SBAS, "SBAS");
        CONSTELLATION_NAMES.put(GnssStatus.CONSTELLATION_GLONASS, "GLONASS");
        CONSTELLATION_NAMES.put(GnssStatus.CONSTELLATION_QZSS, "QZSS");
        CONSTELLATION_NAMES.put(GnssStatus.CONSTELLATION_BEIDOU, "BEIDOU");
        CONSTELLATION_NAMES.put(GnssStatus.CONSTELLATION_GALILEO, "GALILEO");

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            try {
                // Unregistering the old callback first means repeated start calls leave only one
                // callback registered.
                if (callback != null) {
                    lm.unregisterGnssStatusCallback(callback);
                }
                // callback is assigned before registration, so if registration throws, the field
                // still holds the new, unregistered object.
                callback = new GnssCallback();
                lm.registerGnssStatusCallback(callback, TaskExecutor.getInstance().getHandler());
            } catch (Exception e) {
                ErrorLogger.log("registerGnssStatusCallback error msg=" + e.getMessage());
            }
        }
    }

    public void stop(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        if (androidx.core.app.a_2.b(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Nothing to unregister if start never set a callback or stop already cleared it.
        if (callback == null) {
            return;
        }

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            try {
                lm.unregisterGnssStatusCallback(callback);
                // Cleared only after a successful unregister; if unregister throws, the field
                // stays set and describe keeps returning the last snapshot.
                callback = null;
            } catch (Exception e) {
                ErrorLogger.log("unregisterGnssStatusCallback error msg=" + e.getMessage());
            }
        }
    }

    /**
     * Read by GpsWeakStat when it builds the weak-GPS event. The field is copied to a local so
     * that stop nulling it between the check and the call cannot cause a NullPointerException.
     */
    String describe() {
        GnssCallback current = callback;
        return current != null ? current.describeSatellites() : "";
    }

    @TargetApi(Build.VERSION_CODES.N)
    private class GnssCallback extends GnssStatus.Callback {
        /**
         * Replaced, never changed after it is published, so a reader always sees a complete list.
         */
        private volatile List<Satellite> satellites = new ArrayList<>();
        /**
         * Wall-clock ms of the last status update; it is set even when no satellite was used in
         * the fix.
         */
        volatile long lastFixTime = 0;

        @Override
        public void onStarted() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onFirstFix(int ttffMillis) {

        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            try {
                List<Satellite> records = new ArrayList<>();

                int satelliteCount = status.getSatelliteCount();
                for (int i = 0; i != satelliteCount; ++i) {
                    // Satellites not used in the fix are skipped, so every stored record has used
                    // set to true.
                    if (status.usedInFix(i)) {
                        Satellite satellite = new Satellite();
                        satellite.used = true;
                        satellite.constellation = status.getConstellationType(i);
                        satellite.svid = status.getSvid(i);
                        satellite.azimuth = status.getAzimuthDegrees(i);
                        satellite.cn0 = status.getCn0DbHz(i);
                        satellite.elevation = status.getElevationDegrees(i);
                        records.add(satellite);
                    }
                }

                satellites = records;
                lastFixTime = System.currentTimeMillis();
            } catch (Exception e) {
                ErrorLogger.log("onSatelliteStatusChanged error msg=" + e.getMessage());
            }
        }

        /**
         * Output has the form time;constellation,svid,azimuth,cn0,elevation with one such group
         * per satellite, each separated by ";". For example, two satellites at time 1000 give
         * "1000;1,5,120.0,38.5,45.0;3,12,80.0,30.0,20.0". With no satellites, neither the time nor
         * any record is written and the result is "".
         */
        private String describeSatellites() {
            long satelliteTime = lastFixTime;
            // Copying gives the loop a fixed snapshot even if a new list is swapped in meanwhile.
            List<Satellite> currentSatellites = new ArrayList<>(satellites);

            StringBuilder sb = new StringBuilder();
            if (currentSatellites.size() > 0) {
                sb.append(satelliteTime);
                sb.append(";");
            }
            for (Satellite s : currentSatellites) {
                sb.append(s.constellation);
                sb.append(",");
                sb.append(s.svid);
                sb.append(",");
                sb.append(s.azimuth);
                sb.append(",");
                sb.append(s.cn0);
                sb.append(",");
                sb.append(s.elevation);
                sb.append(";");
            }

            // Deletes the ";" left after the last record.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }

            return sb.toString();
        }
    }

    /**
     * One satellite used in the fix, with its angles in degrees and its carrier-to-noise density
     * in dB-Hz as reported by GnssStatus.
     */
    private class Satellite {
        int constellation; // a GnssStatus.CONSTELLATION_*** constant
        int svid; //would be the PRN number for GPS
        float azimuth;
        float cn0;
        float elevation;
        boolean used;
    }

    private static class Holder {
        static final GnssCenter INSTANCE = new GnssCenter();
    }

    /**
     * Set by start, cleared by stop, and read by describe.
     */
    private GnssCallback callback;

    /**
     * Maps GnssStatus constellation constants to labels; filled by start.
     */
    private static final SparseArray<String> CONSTELLATION_NAMES = new SparseArray<>();
}
