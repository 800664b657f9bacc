/*
 * Keeps the last navigation location and a weak-GPS flag driven by TTS text and navigation
 * locations. A TTS prompt containing the weak-GPS phrase sets the flag. While the flag is set, a
 * navigation location whose a() returns 0 clears it. Each change is pushed to the stat sink
 * through setBackgroundMode.
 */
package com.didichuxing.bigdata.dp.locsdk.stat;

import android.text.TextUtils;

import com.amap.api.navi.model.k;
import com.didichuxing.bigdata.dp.locsdk.ErrorLogger;

import java.util.Locale;

class NaviCenter {
    private NaviCenter() {

    }

    public static NaviCenter getInstance() {
        return Holder.INSTANCE;
    }

    public void onNaviLocation(k naviLoc) {
        lastNaviLocation = naviLoc;
        lastNaviTime = System.currentTimeMillis();

        ErrorLogger.log("ANaviCenter loc=" + describe());

        // Clearing happens only while weak is set, so a() results of 0 outside that state trigger
        // nothing.
        if (weakGps && naviLoc != null && naviLoc.a() == 0) {
            setWeak(false);
        }
    }

    public void onTts(String tts) {
        // Upper-casing lets a lowercase "gps" still match the phrase; null or empty text is
        // ignored.
        if (!TextUtils.isEmpty(tts) && tts.toUpperCase(Locale.CHINA).contains("GPS信号弱")) {
            ErrorLogger.log("ANaviCenter tts=" + tts);

            setWeak(true);
        }
    }

    /**
     * Notifies on every call, even with no change, so two weak prompts in a row send two weak
     * events.
     */
    private void setWeak(boolean weak) {
        ErrorLogger.log("ANaviCenter weak=" + weak);

        weakGps = weak;
        StatRouter.getStat().setBackgroundMode(weakGps);
    }

    String describe() {
        k clone = lastNaviLocation;
        long cloneTime = lastNaviTime;
        // Returns "" until a location whose j() is non-null has arrived.
        if (clone != null && clone.j() != null) {
            return clone.j().b() + ";" + clone.j().a() + ";" + LocationUtils.getNaviLocationCode(clone) + ";"
                    + clone.f() + ";" + clone.h() + ";" + clone.g() + ";" + clone.i() + ";" + cloneTime;
        }
        return "";
    }

    private static class Holder {
        static final NaviCenter INSTANCE = new NaviCenter();
    }

    private k lastNaviLocation;
    private long lastNaviTime;
    private boolean weakGps;
}
