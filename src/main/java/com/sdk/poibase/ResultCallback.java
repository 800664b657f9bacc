package com.sdk.poibase;

import java.io.IOException;

/**
 * The answer of an address service call: the result, or why there is none.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(IOException exception);
}
