/*
 * Declares start, stop and destroy calls, option and listener setters, and a query for the last
 * location.
 */
package com.autonavi.amap.mapcore;

public interface LocationService {
    void start();

    void setOption(Inner_3dMap_locationOption option);

    void setListener(LocationListener2 listener);

    void stop();

    void destroy();

    Inner_3dMap_location getLastLocation();
}
