package com.sdk.poibase.model;

import java.io.IOException;

/**
 * The answer of a POI service call, on the main thread: the parsed result, or why there is none.
 */
public interface RpcCallback<T> {
    void onSuccess(T result);

    void onFail(IOException e);
}
