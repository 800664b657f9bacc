/*
 * Listens for CellLocator location results, keeps the latest fix with its receive time and
 * forwards each fix to the stat sink. start and stop add and remove it as a listener, and describe
 * gives the semicolon snapshot used in weak events.
 */
package com.didichuxing.bigdata.dp.locsdk.stat;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.LocationError;
import com.didichuxing.bigdata.dp.locsdk.LocationInfo;
import com.didichuxing.bigdata.dp.locsdk.impl.v2.CellLocator;
import com.didichuxing.bigdata.dp.locsdk.impl.v2.LocationResultListener;

class ProviderCenter implements LocationResultListener {
    private ProviderCenter() {

    }

    public static ProviderCenter getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void onLocationResult(LocationInfo loc, long timestampInSystemClock) {
        // Stored before forwarding so a report built later sees this fix. The time is the wall
        // clock at receipt; timestampInSystemClock is not used.
        lastFix = loc;
        lastFixTime = System.currentTimeMillis();

        StatRouter.getStat().onLocation(loc);
    }

    @Override
    public void onSecondaryResult(LocationError error, long elapsedRealtime) {

    }

    void start(final Context context) {
        CellLocator.getInstance().addListener(this);
    }

    void stop(final Context context) {
        CellLocator.getInstance().removeListener(this);
    }

    /**
     * Format is lon;lat;provider code;accuracy;speed;bearing;fix time;receive time, or "" before
     * any fix.
     */
    String describe() {
        LocationInfo cloneLast = lastFix;
        long cTime = lastFixTime;
        if (cloneLast != null) {
            return cloneLast.getLongitude() + ";" + cloneLast.getLatitude() + ";" + LocationUtils.getProviderCode(cloneLast) + ";" +
                    cloneLast.getAccuracy() + ";" + cloneLast.getSpeed() + ";" + cloneLast.getBearing() + ";" + cloneLast.getTime() + ";" + cTime;
        }

        return "";
    }

    private static class Holder {
        static final ProviderCenter INSTANCE = new ProviderCenter();
    }

    private LocationInfo lastFix;
    private long lastFixTime;
}
