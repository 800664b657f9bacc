package com.sdk.poibase;

import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

/**
 * The POI service: places around a point, searched by text, and the user's common places.
 */
public interface PoiService {
    void reverseGeo(ReverseGeoParam param, RpcCallback<ReverseGeoResult> callback);

    /** Places recommended around the param's target, with the user's home and company. */
    void queryRecSug(AddressParam param, RpcCallback<RpcRecSug> callback);

    /** Places found for the param's query. */
    void queryDestRecSug(AddressParam param, RpcCallback<RpcRecSug> callback);

    /** The place that a picked place stands for (its result list holds it first). */
    void queryRecSugForPoi(AddressParam param, RpcPoi poi, RpcCallback<RpcRecSug> callback);

    /** The user's home and company. */
    void queryCommonAddresses(AddressParam param, RpcCallback<RpcRecSug> callback);

    /** Saves the place as the user's common place of the param's address type. */
    void saveCommonPoi(AddressParam param, RpcPoi poi, RpcCallback<HttpResultBase> callback);

    /** Removes the user's common place of the param's address type. */
    void removeCommonAddress(AddressParam param, RpcCallback<HttpResultBase> callback);
}
