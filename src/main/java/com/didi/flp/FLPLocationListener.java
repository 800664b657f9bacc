/*
 * Callback for each fused location update, or an integer error code.
 */
package com.didi.flp;

import com.didi.flp.data_structure.FLPLocation;

public interface FLPLocationListener {
    void onLocationChanged(FLPLocation location);

    void onLocationError(int err);
}
