package com.sdk.poibase;

import com.sdk.poibase.model.RpcCallback;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

/**
 * The POI service: places around a point, searched by text, and the user's common places.
 */
public interface PoiService {
    void reverseGeo(ReverseGeoParam param, RpcCallback<ReverseGeoResult> callback);
}
