/*
 * Declares asynchronous address queries and common-address updates that report through a
 * ResultCallback, plus a synchronous read and write of a cached RpcCommon per user.
 */
package com.sdk.address.address.service;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.recsug.RpcRecSug;

public interface AddressService2 {

    void queryCommonAddresses(AddressParam addressParam, ResultCallback<RpcCommon> callback);

    void queryRecSug(AddressParam addressParam, ResultCallback<RpcRecSug> callback);

    void queryDestRecSug(AddressParam addressParam, ResultCallback<RpcRecSug> callback);

    void queryRecSugForPoi(AddressParam addressParam, RpcPoi poi, ResultCallback<RpcRecSug> callback);

    void saveCommonPoi(AddressParam addressParam, RpcPoi poi, ResultCallback<RpcCommon> callback);

    void removeCommonAddress(AddressParam addressParam, String uid, ResultCallback<RpcCommon> callback);

    /**
     * Synchronous and keyed by user id: it reads local storage and makes no network call.
     */
    RpcCommon getCommonAddress(String uid);

    void saveCommonAddress(String uid, RpcCommon rpcCommon);

}
