/*
 * Provides device-level location checks: four native booleans, a text test for mock locations and
 * a provider consistency test. log packs three of the native results as "t"/"f" strings for the
 * caller's report map.
 */
package com.didi.security.gps;

import android.location.Location;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaticChecker {

    public static native boolean nativeTLCHE();

    public static native boolean nativeTLGHE();

    public static native boolean nativeTITFE();

    public static native boolean nativeCAST();

    /**
     * Skips passive and returns true at the first provider whose parsed text names a provider
     * differing from either the Location's own provider or the name queried; for example, querying
     * gps and parsing network counts as a mismatch. Providers without a last location are skipped,
     * so if none has one the result is false.
     */
    public static boolean nativeTestProvider(LocationManager lm) {
        boolean isM = false;
        List<String> providers = lm.getAllProviders();
        for (String provider : providers) {
            if (provider.equals("passive")) {
                continue;
            }
            Location loc = lm.getLastKnownLocation(provider);
            if (loc != null) {
                ReliableLocation mLoc = new ReliableLocation(loc);
                if (!(mLoc.provider.equals(loc.getProvider()) && mLoc.provider.equals(provider))) {
                    isM = true;
                    break;
                }
            }
        }
        return isM;
    }

    /**
     * A case-sensitive substring test over the whole toString text.
     */
    public static boolean isF(Location l) {
        String s = l.toString();
        if (s.contains("mock")) {
            return true;
        }
        return false;
    }

    public static Map<String, Object> log() {
        Map<String, Object> r = new HashMap<String, Object>();
        r.put("nativeTLCHE", nativeTLCHE() ? "t" : "f");
        r.put("nativeTLGHE", nativeTLGHE() ? "t" : "f");
        r.put("nativeTITFE", nativeTITFE() ? "t" : "f");
        return r;
    }
}
