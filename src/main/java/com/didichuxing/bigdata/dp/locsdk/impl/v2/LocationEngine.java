/*
 * Contract for a location engine: start/stop lifecycle, results pushed through setCallback, and
 * one-shot requestLocation queries.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

interface LocationEngine {

    void start();
    void setUpdateInterval(long updateInterval);
    void requestLocation(LocationRequester.LocationRequestCallback callback);
    void stop();
    void dump(StringBuilder sb);

    void setCallback(LocationResultListener callback);
}
