/*
 * Decides whether the evaluation feature is on by hashing NavState.navPackage into one of 100
 * slots and comparing that slot with two limits read from config. Even slots are measured against
 * one limit and odd slots against the other, each clamped to 0–50. The result is 2, 1 or 0, or -1
 * when nothing applies. isEnabled is true only for bucket 1.
 */
package com.didichuxing.map.maprouter.sdk.base;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.i;
import com.didichuxing.apollo.sdk.k;

public class NavEvaluationGate {
    /**
     * Starts at -1, the same value getEvaluationBucket returns when no bucket applies.
     */
    public static int evaluationBucket = -1;

    public static boolean isEnabled() {
        return getEvaluationBucket(NavState.navPackage) == 1;
    }

    /**
     * Returns -1 for an empty package, a null lookup, c() being false, or a digest shorter than
     * two characters. It also returns -1 on any exception, such as a suffix that is not hex.
     */
    private static int getEvaluationBucket(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        int bucket = -1;
        try {
            k apolloToggle = a_2.a("driver_navigation_open_evaluation");
            if (apolloToggle != null && apolloToggle.c()) {
                String digest = DigestUtil.digest(str);
                if (!TextUtils.isEmpty(digest) && digest.length() >= 2) {
                    // last 2 hex chars to int
                    int hex = Integer.valueOf(digest.substring(digest.length() - 2), 16);
                    int mod = hex % 100;
                    i cfg = apolloToggle.d();
                    if (mod % 2 == 0) {
                        int didi = cfg.a("DiMapGroup", Integer.valueOf(0));
                        if (didi < 0) {
                            didi = 0;
                        }
                        if (didi > 50) {
                            didi = 50;
                        }
                        // Example: suffix "7a" is 122, which gives slot 22, even, index 11. With
                        // an even limit of 20, 11 < 20 gives bucket 2. A limit of 0 puts every
                        // even slot in bucket 0.
                        bucket = mod / 2 < didi ? 2 : 0;
                    } else {
                        int amap = cfg.a("AMapGroup", Integer.valueOf(0));
                        if (amap < 0) {
                            amap = 0;
                        }
                        if (amap > 50) {
                            amap = 50;
                        }
                        // Odd slots use (mod - 1) / 2 as the index. Suffix "7b" is 123, slot 23,
                        // index 11; with a limit of 20 the bucket is 1, which isEnabled accepts.
                        bucket = (mod - 1) / 2 < amap ? 1 : 0;
                    }
                }
            }
        } catch (Exception ignored) {
            // ignored
        }
        return bucket;
    }

}
