/*
 * Reads one process's memory figures through ActivityManager and turns them into a percentage.
 * getPrivateDirtyMemory queries Debug.MemoryInfo for a single pid. getDalvikPrivateDirtyKb takes
 * its Dalvik entry divided by 1024. getDalvikPrivateDirtyPercent divides that by
 * getAppMemoryClass, truncates the result to two decimals through roundFloat and scales it by 100.
 * Failures come back as null, 0 or -1 rather than as exceptions.
 */
package com.didichuxing.omega.sdk.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.didichuxing.omega.sdk.analysis.Tracker;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MemoryUtils {
    /**
     * getPrivateDirtyMemory
     * @return  nativeHeap , dalvikHeap, total
     */
    public static long[] getPrivateDirtyMemory(Context context, final int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        int[] myMempid = new int[] { pid };
        try {
            Debug.MemoryInfo[] infos = manager.getProcessMemoryInfo(myMempid);
            // Only the first entry is read, since a single pid was passed in.
            Debug.MemoryInfo info = (infos != null && infos.length > 0) ? infos[0] : null;
            if (info != null) {
                // Callers read these values by position: index 0 is native, 1 is Dalvik and 2 is
                // the total.
                return new long[] { info.nativePrivateDirty, info.dalvikPrivateDirty, info.getTotalPrivateDirty() };
            }
        } catch (Exception e) {
            // 获取失败时返回 null
        }
        return null;
    }

    /**
     * 获取 Dalvik 脏内存（除以 1024）
     */
    public static long getDalvikPrivateDirtyKb(Context context, final int pid) {
        long[] privateDirtyMemory = getPrivateDirtyMemory(context, pid);
        // A failed lookup returns null, which becomes 0 here instead of an exception.
        if (privateDirtyMemory == null || privateDirtyMemory.length <= 0) {
            return 0;
        }

        // Integer division truncates, so 5000 becomes 4.
        return privateDirtyMemory[1] / 1024;
    }

    /**
     * 获取应用程序最大可用内存，失败时返回 -1
     */
    public static int getAppMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int appMemClassSize = -1;
        try {
            appMemClassSize = am.getMemoryClass();
        } catch (Exception e) {
            Tracker.trackGood("getAppProcessMaxMem error!", e);
        }
        return appMemClassSize;
    }

    /**
     * 获取 Dalvik 脏内存占应用最大可用内存的百分比
     */
    public static float getDalvikPrivateDirtyPercent(Context context, final int pid) {
        try {
            float dalvikKb = getDalvikPrivateDirtyKb(context, pid);

            // If the memory class is 0, a zero numerator gives NaN, which roundFloat turns into 0.
            // A nonzero numerator gives Infinity, which BigDecimal cannot parse, so the catch
            // returns 0f.
            float rate = roundFloat(dalvikKb / getAppMemoryClass(context), 2);
            return rate * 100;
        } catch (Exception e) {
            return 0f;
        }
    }

    public static float roundFloat(float value, int scale) {
        // NaN is replaced because Float.toString would give "NaN", which BigDecimal cannot parse.
        if (Float.isNaN(value)) {
            value = 0;
        }
        // DOWN truncates toward zero, so 0.297 becomes 0.29 and -0.297 becomes -0.29.
        return roundToBigDecimal(value, scale, RoundingMode.DOWN).floatValue();
    }

    public static BigDecimal roundToBigDecimal(float value, int scale, RoundingMode mode) {
        // The shortest decimal form of the float is used, so 0.29f stays 0.29 when truncated.
        return new BigDecimal(Float.toString(value)).setScale(scale, mode);
    }
}
