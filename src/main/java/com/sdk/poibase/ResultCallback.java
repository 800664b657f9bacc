package com.sdk.poibase;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * The answer of an address service call: the result, or why there is none.
 */
public interface ResultCallback<T> extends RpcService.Callback<T> {
    @Override
    void onSuccess(T result);

    @Override
    void onFailure(IOException exception);
}
