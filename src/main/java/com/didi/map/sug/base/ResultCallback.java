/*
 * Adapts the RPC callback to two abstract methods, success and failure; failure accepts any
 * Throwable, although the RPC layer passes an IOException.
 */
package com.didi.map.sug.base;

import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public abstract class ResultCallback<T> implements RpcService.Callback<T> {
    @Override
    public void onSuccess(T t) {
        success(t);
    }

    @Override
    public void onFailure(IOException e) {
        failure(e);
    }


    public abstract void success(T result);

    public abstract void failure(Throwable error);
}
