/*
 * Declares the callbacks through which base-map tile data and traffic data are pushed in, fetched
 * and cancelled, keyed by string ids or tile coordinates.
 */
package com.didi.hawaii.mapsdkv2.core;

public interface BaseMapData {

    void refreshBaseMapData(byte[] data, String keyid);

    int refreshTrafficData(byte[] key, byte[] data, int skey);

    int fetchTrafficBlockData(byte[] data, int x, int y, int z, int city_id, int size);

    void cancelBaseMapDataTask(String keyid);

}
