/*
 * Applies light-status-bar styling to an activity, controlled by a boolean dark flag.
 */
package com.didi.commoninterfacelib.statuslightning;

import android.app.Activity;

public interface ILightningCompat {
    void setLightStatusBar(Activity activity, boolean dark);
}
