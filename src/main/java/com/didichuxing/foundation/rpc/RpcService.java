package com.didichuxing.foundation.rpc;

import java.io.IOException;

/** A remote service; its calls answer through a Callback. */
public interface RpcService {

    /** The answer of one call: the decoded response, or the I/O failure that stopped it. */
    interface Callback<T> {
        void onSuccess(T response);

        void onFailure(IOException e);
    }
}
