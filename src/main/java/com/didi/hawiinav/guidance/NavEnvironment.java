/*
 * Supplies what NavContextHolder checks and passes to the engine: app id, HTTP client, network and
 * offline state, location source, engine type, callback and car config.
 */
package com.didi.hawiinav.guidance;

import com.didi.hawiinav.core.engine.car.CarNavConfig;

public interface NavEnvironment {

    String getAppId();

    NetworkClient getHttpClient();

    boolean isNetAvailable();

    LocationSource2 getParams();

    boolean isOfflineMode();

    int getEngineType();

    NavEngineListener getCallback();

    CarNavConfig getCarEngine();

}
