/*
 * Starts or cancels device vibration through the system Vibrator service, and does nothing when
 * the service is unavailable.
 */
package com.didichuxing.rainbow.videoreview.util;

import android.content.Context;
import android.os.Vibrator;

import com.didichuxing.rainbow.RainbowAppDelegate;

public class VibrationUtil {

    public static void vibrate(long[] pattern, boolean isRepeat) {
        Vibrator vibrator = (Vibrator) RainbowAppDelegate.getAppContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // Repeat index 1 loops the pattern from its second element, skipping the leading delay. An
        // index of -1 plays the pattern once.
        vibrator.vibrate(pattern, isRepeat ? 1 : -1);
    }


    public static void cancelVibration() {
        Vibrator vibrator = (Vibrator) RainbowAppDelegate.getAppContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        vibrator.cancel();
    }

}
