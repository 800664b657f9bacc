package com.didichuxing.foundation.rpc;

import java.io.IOException;

/** One call of an RpcClient: run it here (execute) or on the client's workers (enqueue). */
public interface Rpc<Req, Res> {

    Req getRequest();

    Res execute() throws IOException;

    void enqueue(Callback<Req, Res> callback);

    void cancel();

    /** The answer of a call, or the I/O failure that stopped it. */
    interface Callback<Req, Res> {
        void onSuccess(Res response);

        void onFailure(Req request, IOException e);
    }
}
