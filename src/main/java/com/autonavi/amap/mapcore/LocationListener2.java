/*
 * Single-method listener that is handed an Inner_3dMap_location object.
 */
package com.autonavi.amap.mapcore;

public interface LocationListener2 {
    void onLocationChanged(Inner_3dMap_location location);
}
