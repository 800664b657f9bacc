/*
 * Callback interface that receives one LocationResult per notification.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.location.LocationResult;

public interface LocationResultListener {

    void onLocationResult(LocationResult locationResult);
}
