package com.didi.sdk.store;

/** The answer of a store's fetch: the value, or the error code that stopped it. */
public interface FetchCallback<T> {
    void onSuccess(T value);

    void onFail(int error);
}
